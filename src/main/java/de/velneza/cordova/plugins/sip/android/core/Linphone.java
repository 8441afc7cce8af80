/*
 * Declares the actions a Cordova plugin bridge can ask of the Linphone SIP stack, plus one
 * notification id. Every action except addLinphoneListener takes the action name, the positional
 * JSON arguments and a CallbackContext, and reports its outcome through that context rather than a
 * return value. addLinphoneListener only registers a LinphoneSimpleListener with the stack.
 */
package de.velneza.cordova.plugins.sip.android.core;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.linphone.LinphoneSimpleListener;

public interface Linphone {

	/**
	 * Fixed id under which the missed-call notification is posted, so each new post replaces the
	 * earlier one instead of adding another.
	 */
	int MISSED_CALL_NOTIF_ID = 347823648;

	/**
	 * Replies with the registration state of the default account as a string.
	 */
	void getRegisterState(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void updateSettings(String actionString, JSONArray args, CallbackContext callbackContext);

	void enableProximitySensor(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void disableProximitySensor(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void enableSpeaker(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void disableSpeaker(String actionString, JSONArray args, CallbackContext callbackContext);

	void muteMic(String actionString, JSONArray args, CallbackContext callbackContext);

	void unmuteMic(String actionString, JSONArray args, CallbackContext callbackContext);

	/**
	 * Registers the listener directly, with no callback, so it gets no success or error result.
	 */
	void addLinphoneListener(LinphoneSimpleListener listener);

	void echoCalibration(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void getConversations(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void getChatHistory(String actionString, JSONArray args,
			CallbackContext callbackContext);
	
	void getConversation(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void sendChatMessage(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void getUnreadMessageCount(String actionString, JSONArray args, CallbackContext callbackContext);

	void unregister(String actionString, JSONArray args, CallbackContext callbackContext);

	void markConversationAsRead(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void call(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void acceptIncall(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void hangup(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void setTranslations(String actionString, JSONArray args,
			CallbackContext callbackContext);

	void createMissedCallNotif(String actionString, JSONArray args,
			CallbackContext callbackContext);

}
