package de.velneza.cordova.plugins.statusbarnotification;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import de.velneza.cordova.plugins.R;
import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusbarNotification extends CordovaPlugin {

	private static final String MESSAGE_PROP = "message";
	private static final String TITLE_PROP = "title";
	private static final String NEW_NOTIFICATION = "newNotification";

	public StatusbarNotification() {

	}

	private final String CLEAR_NOTIFICATION = "clearNotifications";

	/**
	 * Wird durch PhoneGap / cordova automatisch aufgerufen. Die Methode enthält
	 * als Parameter alle Parameter die durch den JS Aufruf der Funktion
	 * uebergeben wurden. Zusätzlich wird als letter Parameter der Event Sink
	 * geliefert
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		Log.w("DEBUG", "StatusbarNotification Plugin started");
		boolean result = false;
		try {
			// Aktion welche ausgeführt wurde prüfen und weiterleiten
			if (action.equals(NEW_NOTIFICATION)) {
				// Get the Arguments and query
				final JSONObject callTarget = args.getJSONObject(0);
				// A missing field throws IllegalArgumentException. This is not caught below, so it
				// leaves execute and no error callback is sent.
				if (!callTarget.has(TITLE_PROP)) {
					throw new IllegalArgumentException("json array contains object. but object has no '" + TITLE_PROP + "' field.");
				}
				String title = callTarget.getString(TITLE_PROP);
				if (!callTarget.has(MESSAGE_PROP)) {
					throw new IllegalArgumentException("json array contains object. but object has no '" + MESSAGE_PROP + "' field.");
				}
				String message = callTarget.getString(MESSAGE_PROP);

				Context context = cordova.getActivity();

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(title).setContentText(message).setSmallIcon(R.drawable.icon);

				// creates new intent for "context" with the current activity class as handler of click
				Intent newIntent = new Intent(context, cordova.getActivity().getClass());
				// make pendingIntent for notification, on click on notify, the parameter intent will be passed
				PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, newIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
				// Tapping the notification reopens the current activity class. Request code 0 is
				// the same for every notification.
				mBuilder.setContentIntent(pendingIntent);

				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NATIV, Activity.MODE_PRIVATE);
				// Each new notification records "missed_call" as the last type in the private
				// preferences. commit() writes synchronously before the notification is shown.
				sharedPreferences.edit().putString(TYPE_KEY_NATIVE, NOTIFICATION_MISSED_CALLS_TYPE).commit();

				// The fixed id 12345 makes each new notification replace the previous one rather
				// than stack.
				mNotificationManager.notify(12345, mBuilder.getNotification());
				callbackContext.success();
			} else if (action.equals(CLEAR_NOTIFICATION)) {
				// clearAll Notification
				NotificationManager mNotificationManager = (NotificationManager) cordova.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
				// This clears every notification of this app, not only id 12345.
				mNotificationManager.cancelAll();
				callbackContext.success();
			} else {
				// Any other action string returns false, which Cordova answers as an invalid action.
				return false;
			}
			result = true;
		} catch (PluginException e) {
			try {
				ErrorCode errorCode = e.getErrorCode();
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("code", errorCode.getCode());
				jsonObject.put("description", errorCode.getDescription());
				jsonObject.put("action", action);
				callbackContext.error(jsonObject.toString());
			} catch (JSONException jsonError) {
				throw new RuntimeException("Creating Error Message Failed!!", jsonError);
			}
		} catch (JSONException e) {
			throw new RuntimeException("Creating Error Message Failed!!", e);
		}
		return result;
	}

	/**
	 * setKeepCallback leaves the callback open so later results can still be delivered to it.
	 */
	PluginResult newPluginResult(PluginResult.Status status, String message) {
		PluginResult result = new PluginResult(status, message);
		result.setKeepCallback(true);
		return result;
	}

	/**
	 * Der Name der SharedPreferences des Plugins
	 */
	public final static String PREF_FILE_NATIV = StatusbarNotification.class.getName();

	/**
	 * Key für die SharedPreference für den Notification Type des letzten
	 * Eintrags
	 */
	public final static String TYPE_KEY_NATIVE = PREF_FILE_NATIV + ".TYPE";

	public static final String NOTIFICATION_MISSED_CALLS_TYPE = "missed_call";
}
