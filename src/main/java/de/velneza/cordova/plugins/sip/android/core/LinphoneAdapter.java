/*
 * Turns each plugin action into calls on the Linphone core, LinphonePreferences or Android system
 * services, and answers through the given CallbackContext. Most actions read positional values
 * from args, and a JSONException becomes a JSON_PARSE_ERROR result. The core is reached through
 * getLcOrThrow, whose PluginException escapes to the caller unless a broad catch absorbs it; some
 * actions call LinphoneManager.getLc() directly. The activity in context supplies system services
 * and the UI thread. simCountry is read once at construction and is added to the phone number in a
 * custom header on outgoing calls and chat messages. updateSettings replaces every stored account
 * with one built from the settings, and unregister deletes them all.
 */
package de.velneza.cordova.plugins.sip.android.core;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;

import de.velneza.cordova.plugins.sip.android.R;
import de.velneza.cordova.plugins.sip.android.SipActivity;
import de.velneza.cordova.plugins.sip.android.error.ErrorCode;
import de.velneza.cordova.plugins.sip.android.error.PluginException;
import de.velneza.cordova.plugins.sip.android.util.ChatRoomUtils;
import de.velneza.cordova.plugins.sip.android.util.Constants;
import de.velneza.cordova.plugins.sip.android.util.LinphoneUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneSimpleListener;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.PayloadType;

@SuppressLint("DefaultLocale")
public class LinphoneAdapter implements Linphone {

	/**
	 * Key in the call-target object that call() reads for the caller's own number, which goes into
	 * the custom header.
	 */
	private static final String MY_PHONE_NUMBER_PROP = "myPhoneNumber";
	/**
	 * Key in the call-target object that call() reads for the number to dial.
	 */
	private static final String NUMBER_PROP = "number";
	/**
	 * Passed as a string because that is the type AccountBuilder.setExpires takes here.
	 */
	private static final String REGEXPIRES = "300"; //5 minutes
	private static final Logger LOGGER = Logger
			.getLogger(LinphoneAdapter.class.getName());
	private final SipActivity context;
	/**
	 * Upper-cased SIM country code. call() and sendChatMessage() add it after a colon in the
	 * phone-number header.
	 */
	private final String simCountry;

	public LinphoneAdapter(SipActivity context) {
		this.context = context;
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.simCountry = tm.getSimCountryIso().toUpperCase();
	}

	/**
	 * Because getLcOrThrow is not caught here, PluginException is unchecked, and it reaches the
	 * caller instead of an error callback when the core is gone.
	 */
	@Override
	public void getRegisterState(final String actionString, final JSONArray args,
			final CallbackContext callbackContext) throws PluginException {
		LinphoneProxyConfig defaultProxyConfig = getLcOrThrow()
				.getDefaultProxyConfig();
		// With no default proxy, the state is reported as RegistrationNone rather than as an
		// error, so a successful call always answers with a state string.
		if (defaultProxyConfig == null) {
			callbackContext
					.success(LinphoneUtils
							.linphoneRegistrationStateToLinphoneRegistrationStateIosString(LinphoneCore.RegistrationState.RegistrationNone));
		} else {
			callbackContext
					.success(LinphoneUtils
							.linphoneRegistrationStateToLinphoneRegistrationStateIosString(defaultProxyConfig
									.getState()));
		}
	}

	@Override
	public void updateSettings(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			LinphonePreferences mPrefs = LinphonePreferences.instance();
			// args[0] is a JSON object that Gson maps onto Settings through its string form.
			JSONObject jsonObject = args.getJSONObject(0);
			Gson gson = new Gson();
			Settings settings = gson.fromJson(jsonObject.toString(),
					Settings.class);

			// Accounts are cleared before the new one is saved, so the new account sits at index
			// 0, which setDefaultAccount(0) below depends on.
			deleteAllAccounts(mPrefs);

			// Transport is always TLS and expiry always REGEXPIRES, whatever the settings say.
			new LinphonePreferences.AccountBuilder(getLcOrThrow())
					.setUsername(settings.getUsername())
					.setDomain(settings.getDomain())
					.setPassword(settings.getPassword())
					.setProxy(settings.getProxy())
					.setTransport(LinphoneAddress.TransportType.LinphoneTransportTls)
					.setExpires(REGEXPIRES)
					.setOutboundProxyEnabled(
							settings.getEnableOutboundProxy())
					.saveNewAccount();

			mPrefs.setStunServer(settings.getStunServer());
			// Inverts the flag: standard ports true turns random ports off, and false turns them
			// on.
			mPrefs.useRandomPort(settings.getTransportUseStandardPorts() ? false
					: true);
			mPrefs.setAutoStart(true);
			mPrefs.setDebugEnabled(settings.getDebug());
			mPrefs.setEchoCancellation(settings.getEchoCancellation());
			mPrefs.setWifiOnlyEnabled(settings.getWifiOnly());

			// update audioCodecs
			for (PayloadType pt : getLcOrThrow().getAudioCodecs()) {
				LinphoneManager
						.getLcIfManagerNotDestroyedOrNull()
						.enablePayloadType(pt,
								LinphoneUtils.isPayloadEnabledByConfig(settings, pt));
			}

			mPrefs.setPushNotificationEnabled(false);

			mPrefs.setIceEnabled(true);
			mPrefs.sendDtmfsAsRfc2833(true);

			// Hardcoded
			mPrefs.setBackgroundModeEnabled(true);
			mPrefs.enableVideo(false);
			mPrefs.useIpv6(false);
			mPrefs.setMediaEncryption(LinphoneCore.MediaEncryption.SRTP);

			// Index 0 is the account saved above, because every older account was deleted first.
			mPrefs.setDefaultAccount(0);

			callbackContext.success();
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.JSON_PARSE_ERROR);
		} catch (LinphoneCoreException e) {
			throw new PluginException(ErrorCode.LINPHONE_CORE_ERROR);
		}
	}

	@Override
	public void enableProximitySensor(final String actionString,
			final JSONArray args, final CallbackContext callbackContext) {
		// The sensor must be started on the UI thread, so success is sent from there and reaches
		// JavaScript after this method has returned.
		context.runOnUiThread(new Runnable() {
			public void run() {
				LinphoneManager.startProximitySensorForActivity(context);
				callbackContext.success();
			}
		});
	}

	@Override
	public void disableProximitySensor(String actionString, JSONArray args,
			final CallbackContext callbackContext) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				LinphoneManager.stopProximitySensorForActivity(context);
				callbackContext.success();
			}
		});
	}

	@Override
	public void enableSpeaker(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		// Speaker routing goes through Android's AudioManager, not the Linphone core.
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(true);
		callbackContext.success();
	}

	@Override
	public void disableSpeaker(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		callbackContext.success();
	}

	@Override
	public void muteMic(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		LinphoneManager.getLc().muteMic(true);
		callbackContext.success();
	}

	@Override
	public void unmuteMic(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		LinphoneManager.getLc().muteMic(false);
		callbackContext.success();
	}
	
	@Override
	public void echoCalibration(final String actionString, JSONArray args,
			final CallbackContext callbackContext) {
		LOGGER.log(Level.INFO, "ECHO CALIBRATION ON LINPHONE ADAPTER...");
		try {
			// The result arrives later through the listener. The callback is only completed when
			// the status is Done, DoneNoEcho or Failed.
			LinphoneManager.getInstance().startEcCalibration(
					new LinphoneCoreListenerBase() {
						@Override
						public void ecCalibrationStatus(LinphoneCore lc,
								LinphoneCore.EcCalibratorStatus status, int delay_ms,
								Object data) {
							// Audio is routed back to the receiver on every status report,
							// including InProgress.
							LinphoneManager.getInstance()
									.routeAudioToReceiver();
							// No echo was found, so echo cancellation is switched off; Done turns
							// it on.
							if (status == LinphoneCore.EcCalibratorStatus.DoneNoEcho) {
								callbackContext.success(status.toString());
								LinphonePreferences.instance().setEchoCancellation(false);
							} else if (status == LinphoneCore.EcCalibratorStatus.Done) {
								callbackContext.success(status.toString());
								LinphonePreferences.instance().setEchoCancellation(true);
							} else if (status == LinphoneCore.EcCalibratorStatus.Failed) {
								callbackContext.error(ErrorCode.ECHO_CALIBRATION_FAILED
										.toJsonString(actionString));
								// Even after a failed calibration, echo cancellation is left on.
								LinphonePreferences.instance().setEchoCancellation(true);
							} else if (status == LinphoneCore.EcCalibratorStatus.InProgress) {
								PluginResult result = new PluginResult(
										PluginResult.Status.OK, status.toString());
								// keepCallback keeps the same callback open, so the final status
								// can still be sent after this progress update.
								result.setKeepCallback(true);
								callbackContext.sendPluginResult(result);
							}
						}
					});
		} catch (LinphoneCoreException e) {
			// Only an exception thrown while starting calibration lands here; a later failure
			// comes in as the Failed status instead.
			callbackContext.error(ErrorCode.LINPHONE_CORE_ERROR
					.toJsonString(actionString));
		}
	}

	@Override
	public void getConversations(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		LinphoneChatRoom[] chatRooms = LinphoneManager.getLc().getChatRooms();
		JSONArray conversations = new JSONArray();
		// Only rooms whose peer domain LinphoneUtils treats as registered are listed, and rooms
		// that ChatRoomUtils turns into null are dropped. With no matches, the reply is "[]".
		for (LinphoneChatRoom linphoneChatRoom : chatRooms) {
			if (LinphoneUtils.isRegisteredDomain(linphoneChatRoom
					.getPeerAddress().getDomain())) {
				JSONObject conversation = ChatRoomUtils
						.fromChatRoom(linphoneChatRoom);
				if (conversation != null) {
					conversations.put(conversation);
				}
			}
		}
		// Sent as a JSON string, not as a JSONArray object.
		callbackContext.success(conversations.toString());
	}
	
	@Override
	public void getConversation(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			// args[0] is the SIP account whose chat room is looked up.
			String sipAccount = args.getString(0);
			LinphoneChatRoom chatRoom = LinphoneUtils.getChatRoom(sipAccount);
			JSONObject conversation = ChatRoomUtils.fromChatRoom(chatRoom);
			callbackContext.success(conversation);
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}
	}

	@Override
	public void getChatHistory(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			String sipAccount = args.getString(0);
			LinphoneChatRoom chatRoom = LinphoneUtils.getChatRoom(sipAccount);
			// Reading the history marks the room as read first, so its unread count no longer adds
			// to getUnreadMessageCount.
			chatRoom.markAsRead();
			LinphoneChatMessage[] history = chatRoom.getHistory();
			Gson gson = new Gson();
			callbackContext.success(gson.toJson(ChatRoomUtils
					.fromChatMessages(history)));
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}
	}

	@Override
	public void getUnreadMessageCount(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		// Unlike getConversations, this sums every chat room with no domain filter. For example,
		// rooms with 2 and 3 unread messages give 5.
		LinphoneChatRoom[] chatRooms = LinphoneManager.getLc().getChatRooms();
		int unreadMessages = 0;
		for (LinphoneChatRoom linphoneChatRoom : chatRooms) {
			unreadMessages += linphoneChatRoom.getUnreadMessagesCount();
		}
		callbackContext.success(unreadMessages);
	}

	@Override
	public void sendChatMessage(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			// Positional args: SIP account, then the phone number to place in the header, then the
			// message text.
			String sipAccount = args.getString(0);
			String phoneNumber = args.getString(1);
			String message = args.getString(2);

			LinphoneChatRoom chatRoom = LinphoneUtils.getChatRoom(sipAccount);
			String addressAsString = chatRoom.getPeerAddress().asString();
			LOGGER.warning("Sending message: " + message + ", to: "
					+ addressAsString + " with phoneNumber: " + phoneNumber
					+ " and country " + simCountry);
			LinphoneChatMessage chatMessage = chatRoom
					.createLinphoneChatMessage(message);
			// Header value is "number:COUNTRY", for example "12345:DE".
			chatMessage.addCustomHeader(Constants.PHONE_NUMBER_AND_COUNTRY_HEADER_KEY,
					phoneNumber + ":" + simCountry);
			// The state listener only logs. Success is sent as soon as the message is handed over,
			// not after it is delivered.
			chatRoom.sendMessage(chatMessage,
					new LinphoneChatMessage.StateListener() {
						@Override
						public void onLinphoneChatMessageStateChanged(
								LinphoneChatMessage lcm, LinphoneChatMessage.State state) {
							LOGGER.warning("LinphoneChatMessageStateChanged: "
									+ state.toString());
						}
					});
			callbackContext.success();
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}

	}

	@Override
	public void unregister(final String actionString, JSONArray args,
			final CallbackContext callbackContext) {
		// Only the stored accounts are removed; the core is not otherwise told to unregister.
		deleteAllAccounts(LinphonePreferences.instance());
		callbackContext.success();
	}

	@Override
	public void markConversationAsRead(String actionString, JSONArray args,
			CallbackContext callbackContext) {

		try {
			String sipAccount = args.getString(0);
			LinphoneUtils.getChatRoom(sipAccount).markAsRead();
			callbackContext.success();
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}
	}

	@Override
	public void call(String actionString, JSONArray args,
			final CallbackContext callbackContext) {
		try {
			// args[0] must contain both the number and myPhoneNumber keys; if either is missing,
			// the JSONException gives a parse error.
			JSONObject callTarget = args.getJSONObject(0);
			String number = callTarget.getString(NUMBER_PROP);
			String myPhoneNumber = callTarget.getString(MY_PHONE_NUMBER_PROP);

			// Every current call is ended before the new one is placed. If the core is missing,
			// the PluginException is caught below as a call-initialization error.
			getLcOrThrow().terminateAllCalls();
			LinphoneCallParams params = LinphoneManager.getLc()
					.createCallParams(null);
			params.addCustomHeader(Constants.PHONE_NUMBER_AND_COUNTRY_HEADER_KEY, myPhoneNumber
					+ ":" + simCountry);
			// interpretUrl turns the dialed number into a SIP address.
			LinphoneAddress lAddress = LinphoneManager.getLc().interpretUrl(
					number);

			LinphoneCall linphoneCall = LinphoneManager.getLc()
					.inviteAddressWithParams(lAddress, params);
			// The reply is the new call's id, which hangup and acceptIncall later match against.
			callbackContext.success(LinphoneUtils.getCallId(linphoneCall));

		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		} catch (Exception e) {
			callbackContext
					.error(ErrorCode.CALL_ERR_COULD_NOT_INITIALIZE_CALL
							.toJsonString(actionString));
		}

	}

	@Override
	public void acceptIncall(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			String callIdToAccept = args.getString(0);
			// Searches the live calls for the first one whose id equals args[0]. A missing core is
			// not caught here, so its PluginException escapes.
			for (LinphoneCall call : getLcOrThrow().getCalls()) {
				String callId = LinphoneUtils.getCallId(call);
				if (callId.equals(callIdToAccept)){
					LinphoneCallParams params = LinphoneManager.getLc().createCallParams(null);
					// Calls are always accepted with video off, which matches updateSettings
					// disabling video.
					params.setVideoEnabled(false);
					// A false result from acceptance is reported as a core error, and the return
					// after it ends the search.
					if (LinphoneManager.getInstance().acceptCallWithParams(call, params)){
						callbackContext.success();
					} else{
						callbackContext.error(ErrorCode.LINPHONE_CORE_ERROR.toJsonString(actionString));
					}
					return;
				}
			}
			
			// Reached only when no live call has the requested id.
			callbackContext
					.error(ErrorCode.CALL_ERR_COULD_NOT_FIND_INCOMING_CALL
							.toJsonString(actionString));
			
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}
	}

	private void deleteAllAccounts(LinphonePreferences mPrefs) {
		// Deleting from the last index down keeps the remaining indices valid. For example, with 3
		// accounts it deletes index 2, then 1, then 0.
		for (int i = mPrefs.getAccountCount() - 1; i >= 0; i--) {
			mPrefs.deleteAccount(i);
		}
	}

	/**
	 * Turns a destroyed or never-started manager into LC_NOT_INITIALIZED, so callers are never
	 * handed a null core.
	 */
	private LinphoneCore getLcOrThrow() throws PluginException {
		LinphoneCore lc = LinphoneManager
				.getLcIfManagerNotDestroyedOrNull();
		if (lc == null) {
			throw new PluginException(ErrorCode.LC_NOT_INITIALIZED);
		}
		return lc;
	}

	@Override
	public void addLinphoneListener(LinphoneSimpleListener listener) {
		LinphoneManager.addListener(listener);
	}

	@Override
	public void hangup(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			String callIdToTerminate = args.getString(0);
			LinphoneCore lc = getLcOrThrow();
			// Ends only the first call whose id matches; with no match,
			// CALL_ERR_COULD_NOT_FIND_CALL is sent.
			for (LinphoneCall call : lc.getCalls()) {
				String callId = LinphoneUtils.getCallId(call);
				if (callId.equals(callIdToTerminate)) {
					lc.terminateCall(call);
					callbackContext.success();
					return;
				}
			}
			
			callbackContext
					.error(ErrorCode.CALL_ERR_COULD_NOT_FIND_CALL
							.toJsonString(actionString));

		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}
	}

	@Override
	public void setTranslations(final String actionString, JSONArray args,
			CallbackContext callbackContext) {
		try {
			// args[0] is an object that may hold any of four text keys. Keys not included keep
			// their stored values, and other keys are ignored.
			JSONObject translations = args.getJSONObject(0);
			SharedPreferences defaultSharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(context);
			putTranslationToSharedPreferences(
					Constants.UNREAD_MESSAGES_TEXT_KEY, translations,
					defaultSharedPreferences);
			putTranslationToSharedPreferences(
					Constants.UNREAD_MESSAGES_TITLE_KEY, translations,
					defaultSharedPreferences);
			putTranslationToSharedPreferences(
					Constants.MISSED_CALLS_TEXT_KEY, translations,
					defaultSharedPreferences);
			putTranslationToSharedPreferences(
					Constants.MISSED_CALLS_TITLE_KEY, translations,
					defaultSharedPreferences);
			callbackContext.success();
		} catch (JSONException e) {
			callbackContext.error(ErrorCode.JSON_PARSE_ERROR
					.toJsonString(actionString));
		}

	}

	private void putTranslationToSharedPreferences(String key,
			JSONObject translations, SharedPreferences prefs)
			throws JSONException {
		// commit() writes each key synchronously, one edit per key.
		if (translations.has(key)) {
			prefs.edit().putString(key, translations.getString(key)).commit();
		}
	}

	@Override
	public void createMissedCallNotif(String actionString, JSONArray args,
			CallbackContext callbackContext) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The stored counter is raised before the text is built. For example, a stored 2 becomes
		// 3, giving "You missed 3 calls!" from the default text.
		int missedCalls = defaultSharedPreferences.getInt(Constants.MISSED_CALLS, 0);
		defaultSharedPreferences.edit().putInt(Constants.MISSED_CALLS, ++missedCalls).commit();

		// Stored translations are used when present, with built-in English defaults otherwise;
		// "[0]" in the text is replaced by the count.
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setContentTitle(
						defaultSharedPreferences.getString(
								Constants.MISSED_CALLS_TITLE_KEY,
								"Missed calls!"))
				.setContentText(
						defaultSharedPreferences.getString(
								Constants.MISSED_CALLS_TEXT_KEY,
								"You missed [0] calls!").replace("[0]",
								String.valueOf(missedCalls)))
				.setSmallIcon(R.drawable.icon);
		// Tapping the notification opens the same activity class with the MISSED_CALLS extra set
		// to true.
		Intent newIntent = new Intent(context, context.getClass());
		newIntent.putExtra(Constants.MISSED_CALLS, true);
		newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				newIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		mBuilder.setContentIntent(pendingIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the fixed id replaces any earlier missed-call notification with the
		// updated count.
		mNotificationManager.notify(MISSED_CALL_NOTIF_ID, mBuilder.getNotification());
		callbackContext.success();
	}
	

}
