/*
 * Handles a single Cordova action that opens the device's messaging app with a recipient and text
 * already filled in; the message itself is not sent here. execute maps the action string to the
 * enum and hands off to sendSms. Any PluginException raised along the way becomes a JSON error
 * string, holding code, description and action, that is passed to the callback's error.
 */
package de.velneza.cordova.plugins.smssend;

import android.content.Intent;
import android.net.Uri;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the SMS app with a prefilled number and message.
 */
public class SendSms extends CordovaPlugin {

	/**
	 * Mögliche Aktionen
	 * 
	 */
	enum Action {
		sendSms
	}

	@Override
	public boolean execute(String actionString, JSONArray data, CallbackContext callbackContext) {
		boolean result = false;
		Action action = Action.valueOf(actionString);

		try {
			// Aktion welche ausgeführt wurde prüfen und weiterleiten
			switch (action) {
				case sendSms:
					sendSms(data, callbackContext);
					result = true;
					break;
				default:
					throw new PluginException(ErrorCode.SENDSMS_PLUGIN_ERR_UNKNOWN_ACTION);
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

	/**
	 * Expects data as [number, body]. A missing index makes getString throw JSONException, which
	 * is reported as the parse-failure code. An empty number or body is rejected before any intent
	 * is built.
	 */
	private void sendSms(JSONArray data, CallbackContext callbackContext) {
		try {
			String number = data.getString(0);
			String smsBody = data.getString(1);
			if (number == null || number.isEmpty()) {
				throw new PluginException(ErrorCode.SENDSMS_PLUGIN_ERR_MISSING_NUMBER);
			}
			if (smsBody == null || smsBody.isEmpty()) {
				throw new PluginException(ErrorCode.SENDSMS_PLUGIN_ERR_MISSING_SMS_BODY);
			}

			// ACTION_VIEW on an sms: URI lets the system pick the messaging app, and the sms_body
			// extra fills in the text. For example, "0123" and "Hi" open a draft to sms:0123 that
			// reads Hi.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
			intent.putExtra("sms_body", smsBody);
			cordova.getActivity().startActivity(intent);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.SENDSMS_PLUGIN_ERR_JSON_PARSE_FAILED);
		}
	}
}
