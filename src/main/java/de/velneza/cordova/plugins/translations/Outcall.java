/*
 * Handles one Cordova action that passes an outgoing-call request to another activity through an
 * intent. execute takes the first argument as an options object, hands it to newOutgoingCall, and
 * reports any PluginException to the callback as a JSON error with code, description and action.
 * newOutgoingCall copies five fields from the options into intent extras under the same key names.
 * It reads them through get and getBool, which turn a missing or unreadable field into a
 * PluginException carrying that field's own error code.
 */
package de.velneza.cordova.plugins.translations;

import android.content.Intent;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Outcall extends CordovaPlugin {

	public static final String CONTACT_ID = "contactId";
	public static final String NUMBER = "phoneNumber";
  public static final String CURRENT_BALANCE = "currentBalance";
  public static final String IS_CRITICAL_BALANCE = "isCriticalBalance";
  public static final String MY_PHONE_NUMBER = "myPhoneNumber";
  /**
   * The intent carries only this action and no component, so startActivity reaches whichever
   * activity declares a filter for it.
   */
  static final String OUTCALL_INTENT_ACTION = "de.velneza.cordova.plugins.outall.NEW_OUTCALL";

	/**
	 * Mögliche Aktionen
	 *
	 */
	enum Action {
		newOutgoingCall
	}

	@Override
	public boolean execute(String actionString, JSONArray data, CallbackContext callbackContext) {
		boolean result = false;
		Action action = Action.valueOf(actionString);

		try {
			// Parameter des Aufrufes auf gültige Werte prüfen
			JSONObject options;
			try {
				// This runs before the action switch, so an empty data array fails as missing
				// arguments no matter which action was asked for.
				options = data.getJSONObject(0);
			} catch (JSONException e) {
				throw new PluginException(ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENTS);
			}

			// Aktion welche ausgeführt wurde prüfen und weiterleiten
			switch (action) {
				case newOutgoingCall:
					newOutgoingCall(options, callbackContext);
					result = true;
					break;
				default:
					throw new PluginException(ErrorCode.OUTCALL_PLUGIN_ERR_UNKNOWN_ACTION);
			}
		} catch (PluginException e) {
			try {
				ErrorCode errorCode = e.getErrorCode();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", errorCode.getCode());
				jsonObject.put("description", errorCode.getDescription());
				jsonObject.put("action", action.name());
				callbackContext.error(jsonObject.toString());
			} catch(JSONException jsonError) {
				throw new RuntimeException("Creating Error Message Failed!!", jsonError);
			}
		}
		return result;
	}

	private void newOutgoingCall(JSONObject options, CallbackContext callbackContext) {
		Intent intent = new Intent();
		// Fields are read in this order, and the first one that fails stops the call before
		// startActivity. With no phoneNumber, for example, the error names the number even if
		// other fields are absent too.
		intent.putExtra(NUMBER, get(options, NUMBER, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_NUMBER));
		intent.putExtra(CONTACT_ID, get(options, CONTACT_ID, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CONTACT_ID));
    intent.putExtra(CURRENT_BALANCE, get(options, CURRENT_BALANCE, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CURRENT_BALANCE));
    // The only extra stored as a boolean; the other four are stored as strings.
    intent.putExtra(IS_CRITICAL_BALANCE, getBool(options, IS_CRITICAL_BALANCE, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_IS_CRITICAL_BALANCE));
    intent.putExtra(MY_PHONE_NUMBER, get(options, MY_PHONE_NUMBER, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_MY_PHONE_NUMBER));
		intent.setAction(OUTCALL_INTENT_ACTION);
		cordova.getActivity().startActivity(intent);
	}

  /**
   * Turns the JSONException for an absent or unreadable key into the given field-specific
   * PluginException, which execute's catch then sends to the callback.
   */
  private String get(JSONObject options, String key, ErrorCode errorOnFailure) {
    try {
      return options.getString(key);
    } catch (JSONException e) {
      throw new PluginException(errorOnFailure);
    }
  }

  private boolean getBool(JSONObject options, String key, ErrorCode errorOnFailure) {
    try {
      return options.getBoolean(key);
    } catch (JSONException e) {
      throw new PluginException(errorOnFailure);
    }
  }

}
