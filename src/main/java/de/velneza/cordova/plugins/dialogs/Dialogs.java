/*
 * Cordova plugin that shows native alert, confirm and indeterminate progress dialogs on request
 * from JavaScript. execute turns the action string into an Action, takes the first argument as the
 * options object and dispatches to one helper. The option getters throw PluginException when a key
 * is missing, and execute turns that into a JSON error for the callback. Dialogs are built on the
 * calling thread and shown on the UI thread. The progress field carries the one progress dialog
 * from showprogress to hideprogress.
 */
package de.velneza.cordova.plugins.dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dialogs extends CordovaPlugin {
	/**
	 * Holds the open progress dialog between showprogress and hideprogress; it is read and written
	 * only inside UI-thread runnables, and null means none has been built.
	 */
	ProgressDialog progress;

	/**
	 * Constant names must match the action strings exactly, because execute maps them with
	 * valueOf; for example "showprogress" selects showprogress.
	 */
	enum Action {
		alert, confirm, showprogress, hideprogress
	}

	private static final String MESSAGE_TEXT_KEY = "messageText";
	private static final String TITLE_TEXT_KEY = "titleText";
	private static final String CANCELABLE_KEY = "cancelable";
	private static final String OK_BUTTON_TEXT_KEY = "okButtonText";
	private static final String CANCEL_BUTTON_TEXT_KEY = "cancelButtonText";

	@Override
	public boolean execute(String actionString, JSONArray pData, final CallbackContext pCallbackContext) {
		boolean result = false;
		final Action action = Action.valueOf(actionString);
		try {
			JSONObject options;
			try {
				// Every action, hideprogress included, needs an object at index 0; a missing or
				// non-object first argument becomes the missing-options error.
				options = pData.getJSONObject(0);
			} catch (JSONException e) {
				throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_OPTIONS);
			}
			switch (action) {
				case alert:
					alert(options, pCallbackContext);
					break;
				case confirm:
					confirm(options, pCallbackContext);
					break;
				case showprogress:
					progress(options, pCallbackContext);
					break;
				case hideprogress:
					hideprogress(options, pCallbackContext);
					break;
				default:
					throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_UNKNOWN_ACTION);
			}
			// Reached only when the helper returned without throwing; the callback itself is
			// answered later, from a dialog button or a UI-thread runnable.
			result = true;
		} catch (PluginException e) {
			// JavaScript receives the error as a JSON string with code, description and action,
			// and execute returns false.
			try {
				ErrorCode errorCode = e.getErrorCode();
				JSONObject jsonError = new JSONObject();
				jsonError.put("code", errorCode.getCode());
				jsonError.put("description", errorCode.getDescription());
				jsonError.put("action", action.name());
				pCallbackContext.error(jsonError.toString());
			} catch (JSONException e1) {
				throw new RuntimeException("Creating Error Message Failed!!", e1);
			}
		}
		return result;
	}

	private void confirm(final JSONObject options, final CallbackContext pCallbackContext) {
		// The options are read on the calling thread, so a missing one answers its error from
		// execute. The dialog is created and shown on the UI thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity())
				.setTitle(getTitle(options))
				.setMessage(getMesage(options))
				.setPositiveButton(getOkButtonText(options),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// OK answers 0 and the negative button answers -1, so JavaScript
								// tells the choice apart by number.
								pCallbackContext.success(0);
							}
						})
				.setNegativeButton(getCancelButtonText(options),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								pCallbackContext.success(-1);
							}
						});
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				builder.show();
			}
		});
	}

	private void progress(final JSONObject options, final CallbackContext pCallbackContext) {
		final String title = getTitle(options);
		// Read before posting to the UI thread so that a missing title or cancelable flag throws
		// here and reaches execute's error path.
		final boolean cancelable = isCancelable(options);
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// A dialog left from an earlier showprogress is reused; only its message,
				// outside-touch cancelling and cancel listener are replaced.
				if (progress == null) {
					progress = new ProgressDialog(cordova.getActivity());
					progress.setIndeterminate(true);
				}
				progress.setMessage(title);
				progress.setCanceledOnTouchOutside(cancelable);
				// Each show installs a listener bound to the newest callback, so a cancel answers
				// -1 to the latest showprogress call; the field is not cleared here, so the next
				// showprogress reuses this dialog.
				progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface di) {
						di.dismiss();
						pCallbackContext.success(-1);
					}
				});
				progress.show();
			}
		});

	}

	/**
	 * The options are read but not used. The callback is answered whether or not a dialog is
	 * open. Clearing the field makes the next showprogress build a new dialog.
	 */
	private void hideprogress(JSONObject options, final CallbackContext pCallbackContext) {
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
				pCallbackContext.success();
			}
		});
	}


	/**
	 * Needs title, message and OK button text; the single button answers 0.
	 */
	private void alert(JSONObject options, final CallbackContext pCallbackContext) {
		// As in confirm, the options are read here and the dialog is shown on the UI thread.
		final AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity())
				.setTitle(getTitle(options))
				.setMessage(getMesage(options))
				.setPositiveButton(getOkButtonText(options),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								pCallbackContext.success(0);
							}
						});
		cordova.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				builder.show();
			}
		});
	}

	/**
	 * Each getter rethrows a failed lookup with its key's own error code; PluginException is
	 * thrown here without a throws clause and reaches execute's catch.
	 */
	private String getOkButtonText(JSONObject options) {
		try {
			return options.getString(OK_BUTTON_TEXT_KEY);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_OK_BUTTON_TEXT);
		}
	}

	private String getCancelButtonText(JSONObject options) {
		try {
			return options.getString(CANCEL_BUTTON_TEXT_KEY);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_CANCEL_BUTTON_TEXT);
		}
	}

	private String getMesage(JSONObject options) {
		try {
			return options.getString(MESSAGE_TEXT_KEY);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_MESSAGE_TEXT);
		}
	}

	private String getTitle(JSONObject options) {
		try {
			return options.getString(TITLE_TEXT_KEY);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_TITLE_TEXT);
		}
	}

	/**
	 * A missing key or a value that is not a boolean gives the missing-cancelable error.
	 */
	private boolean isCancelable(JSONObject options) {
		try {
			return options.getBoolean(CANCELABLE_KEY);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.DIALOGS_PLUGIN_ERR_MISSING_CANCELABLE);
		}
	}
}
