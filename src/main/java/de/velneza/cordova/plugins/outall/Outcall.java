/*
 * Turns the JavaScript action newOutgoingCall into an intent for an activity inside the same app.
 * execute reads the option object at index 0, and newOutgoingCall copies five required values into
 * intent extras. get and getBool map a missing or mistyped value to that key's own error code. A
 * PluginException is sent to JavaScript as JSON with code, description and action, and execute
 * then returns false.
 */
package de.velneza.cordova.plugins.outall;

import android.content.Intent;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Outcall extends CordovaPlugin {
	
	/**
	 * These option keys are used both to read the JavaScript object and as the extra names on the
	 * intent, so the receiving activity reads the same keys.
	 */
	public static final String CURRENT_BALANCE = "currentBalance";
	public static final String IS_CRITICAL_BALANCE = "isCriticalBalance";
	public static final String MY_PHONE_NUMBER = "myPhoneNumber";
	public static final String NUMBER = "phoneNumber";
	public static final String CONTACT_ID = "contactId";
	static final String OUTCALL_INTENT_ACTION = "de.velneza.cordova.plugins.outall.NEW_OUTCALL";

	enum Action {
		newOutgoingCall;
	}

	

	
	@Override
	public boolean execute(String actionString, JSONArray pData, CallbackContext pCallbackContext) {
		boolean success = false;
		// valueOf matches the exact constant name, so the action string must be newOutgoingCall.
		Action action = Action.valueOf(actionString);
		try {
			JSONObject options; 
			try{
				// A missing first argument, or one that is not an object, maps to the
				// missing-arguments code.
				options = pData.getJSONObject(0);
			}catch (JSONException e) {
				throw new PluginException(ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENTS);
			}
			
			switch (action) {
				case newOutgoingCall:
					this.newOutgoingCall(options, pCallbackContext);
					// On success no callback is sent, and true is the only reply.
					success=true;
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
				pCallbackContext.error(jsonObject.toString());
			} catch (JSONException e1) {
				throw new RuntimeException("Creating Error Message Failed!!", e1);
			}
		}
		return success;

	}

	private void newOutgoingCall(JSONObject options, CallbackContext pCallbackContext) {
		Intent intent = new Intent();
		
		// Values are read in this order, so the first absent key decides the error code; for
		// example, an object lacking both contactId and myPhoneNumber reports the contact-id code.
		intent.putExtra(NUMBER, get(options, NUMBER, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_NUMBER));
		intent.putExtra(CONTACT_ID, get(options, CONTACT_ID, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CONTACT_ID));
		intent.putExtra(CURRENT_BALANCE, get(options, CURRENT_BALANCE, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_CURRENT_BALANCE));
		intent.putExtra(IS_CRITICAL_BALANCE, getBool(options, IS_CRITICAL_BALANCE, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_IS_CRITICAL_BALANCE));
		intent.putExtra(MY_PHONE_NUMBER, get(options, MY_PHONE_NUMBER, ErrorCode.OUTCALL_PLUGIN_ERR_MISSING_ARGUMENT_MY_PHONE_NUMBER));
		
		intent.setAction(OUTCALL_INTENT_ACTION);
		// Setting the package limits delivery to this app, even if another app declares the same
		// action.
		intent.setPackage(this.cordova.getActivity().getApplicationContext().getPackageName());
		cordova.getActivity().startActivity(intent);
	}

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
