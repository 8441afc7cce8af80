/*
 * Forwards SIP calling and chat actions from JavaScript to a Linphone object supplied by the host
 * activity, and relays Linphone events back through CachingEventBus. initialize must run first: it
 * takes the Linphone from the activity, which has to implement LinphoneProvider, and registers
 * this plugin as its listener. execute maps each action name to the matching Linphone method.
 * call, acceptIncall and echoCalibration also need RECORD_AUDIO; when it is missing, the request
 * is parked in fields until onRequestPermissionResult replays or fails it. The registration,
 * message and call state callbacks turn Linphone types into event objects for the bus.
 */
package de.velneza.cordova.plugins.sip.android;

import android.Manifest;
import android.content.pm.PackageManager;

import de.velneza.cordova.plugins.PermissionHelper;
import de.velneza.cordova.plugins.events.CachingEventBus;
import de.velneza.cordova.plugins.sip.android.core.Linphone;
import de.velneza.cordova.plugins.sip.android.error.ErrorCode;
import de.velneza.cordova.plugins.sip.android.error.PluginException;
import de.velneza.cordova.plugins.sip.android.event.CallStateChangedEvent;
import de.velneza.cordova.plugins.sip.android.event.ChatMessageReceivedEvent;
import de.velneza.cordova.plugins.sip.android.event.IncomingCallEvent;
import de.velneza.cordova.plugins.sip.android.event.RegisterStateChangedEvent;
import de.velneza.cordova.plugins.sip.android.util.ChatMessage;
import de.velneza.cordova.plugins.sip.android.util.ChatRoomUtils;
import de.velneza.cordova.plugins.sip.android.util.Constants;
import de.velneza.cordova.plugins.sip.android.util.LinphoneUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.linphone.LinphoneSimpleListener;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

public class Sip extends CordovaPlugin implements LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener, LinphoneSimpleListener.LinphoneOnMessageReceivedListener, LinphoneSimpleListener.LinphoneOnCallStateChangedListener {

    /**
     * Supported API (= Actions) for the plugin.
     */
    private static enum Action {
        setTranslations,
        updateSettings,
        getRegisterState,
        unregister,
        call,
        acceptIncall,
        hangup,
        onMissedCall,
        echoCalibration,
        enableProximitySensor,
        disableProximitySensor,
        enableSpeaker,
        disableSpeaker,
        muteMic,
        unmuteMic,
        getUnreadMessageCount,
        getConversations,
        getConversation,
        sendChatMessage,
        markConversationAsRead,
        getChatHistory
    }

    /**
     * The requestCode used to describe the requesting plugin when requesting permissions.
     */
    protected static final int REQ_CODE = 0;

    /**
     * Kept from the execute call that asked for RECORD_AUDIO so a delayed permission result can
     * replay that action with the same arguments and callback.
     */
    private String actionString;
    private JSONArray args;
    private CallbackContext callbackContext;

    /**
     * Set in initialize and shared with the host activity; every action in execute is delegated to
     * it.
     */
    private Linphone linphone;

    @Override
    public void initialize(CordovaInterface pCordova, CordovaWebView pWebView) {
        super.initialize(pCordova, pWebView);

        // Without a LinphoneProvider activity there is no Linphone to drive, so loading the plugin
        // fails with an Error instead of leaving linphone null.
        if(!(pCordova.getActivity() instanceof LinphoneProvider)) {
            throw new ExceptionInInitializerError("Activity must be an instance of 'LinphoneProvider'");
        }
        linphone = ((LinphoneProvider)pCordova.getActivity()).getLinphone();

        // Registers this plugin so the Linphone object can call the three listener methods below.
        linphone.addLinphoneListener(this);
    }

    @Override
    public boolean execute(String actionString, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean action_executed = false;

        // The enum constant names are the JavaScript action names; a name not in Action makes
        // valueOf throw IllegalArgumentException, which is not caught here.
        Action action = Action.valueOf(actionString);

        try {
            // Each case hands the action string, arguments and callback to Linphone unchanged;
            // execute itself sends nothing to the callback on success.
            switch (action) {
                case updateSettings:
                    linphone.updateSettings(actionString, args, callbackContext);
                    break;
                case getRegisterState:
                    linphone.getRegisterState(actionString, args, callbackContext);
                    break;
                case unregister:
                    linphone.unregister(actionString, args, callbackContext);
                    break;
                case call:
                    // Audio capture actions need RECORD_AUDIO; without it the request is stored,
                    // the prompt is shown, and the callback is answered later from
                    // onRequestPermissionResult.
                    if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                        linphone.call(actionString, args, callbackContext);
                    } else {
                        requestRecordAudio(actionString, args, callbackContext);
                    }
                    break;
                case acceptIncall:
                    if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                        linphone.acceptIncall(actionString, args, callbackContext);
                    } else {
                        requestRecordAudio(actionString, args, callbackContext);
                    }
                    break;
                case hangup:
                    linphone.hangup(actionString, args, callbackContext);
                    break;
                case onMissedCall:
                    linphone.createMissedCallNotif(actionString, args, callbackContext);
                    break;
                case echoCalibration:
                    if (PermissionHelper.hasPermission(this, Manifest.permission.RECORD_AUDIO)) {
                        linphone.echoCalibration(actionString, args, callbackContext);
                    } else {
                        requestRecordAudio(actionString, args, callbackContext);
                    }
                    break;
                case enableProximitySensor:
                    linphone.enableProximitySensor(actionString, args, callbackContext);
                    break;
                case disableProximitySensor:
                    linphone.disableProximitySensor(actionString, args, callbackContext);
                    break;
                case enableSpeaker:
                    linphone.enableSpeaker(actionString, args, callbackContext);
                    break;
                case disableSpeaker:
                    linphone.disableSpeaker(actionString, args, callbackContext);
                    break;
                case muteMic:
                    linphone.muteMic(actionString, args, callbackContext);
                    break;
                case unmuteMic:
                    linphone.unmuteMic(actionString, args, callbackContext);
                    break;
                case getConversations:
                    linphone.getConversations(actionString, args, callbackContext);
                    break;
                case getConversation:
                    linphone.getConversation(actionString, args, callbackContext);
                    break;
                case getUnreadMessageCount:
                    linphone.getUnreadMessageCount(actionString, args, callbackContext);
                    break;
                case sendChatMessage:
                    linphone.sendChatMessage(actionString, args, callbackContext);
                    break;
                case markConversationAsRead:
                    linphone.markConversationAsRead(actionString, args, callbackContext);
                    break;
                case getChatHistory:
                    linphone.getChatHistory(actionString, args, callbackContext);
                    break;
                case setTranslations:
                    linphone.setTranslations(actionString, args, callbackContext);
                    break;
                default:
                    throw new PluginException(ErrorCode.UNKNOWN_ACTION);
            }
            // True tells Cordova the action was taken, including when only the permission prompt
            // was started.
            action_executed = true;
        } catch (PluginException e) {
            // A PluginException raised in the switch becomes an error JSON naming the action, and
            // execute then returns false.
            callbackContext.error(e.getErrorCode().toJsonString(actionString));
        }
        return action_executed;
    }

    private void requestRecordAudio(String pActionString, JSONArray pArgs, CallbackContext pCallbackContext) {
        // Only one pending request is held: calling this again before the result arrives replaces
        // the stored action, arguments and callback.
        actionString = pActionString;
        args = pArgs;
        callbackContext = pCallbackContext;
        PermissionHelper.requestPermission(this, REQ_CODE, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * The request code is not checked, since every request here uses REQ_CODE. Any denied entry
     * fails the pending action, and so does an empty grantResults array, which an interrupted or
     * cancelled prompt delivers.
     */
    @Override
    public void onRequestPermissionResult(int pRequestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (grantResults.length == 0) {
            // The error names the action stored by requestRecordAudio, not the current execute
            // call.
            callbackContext.error(ErrorCode.PERMISSION_DENIED.toJsonString(actionString));
            return;
        }
        for (int r:grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                callbackContext.error(ErrorCode.PERMISSION_DENIED.toJsonString(actionString));
                return;
            }
        }

        // Replays with the action, args and callback stored by requestRecordAudio.
        switch (Action.valueOf(actionString)) {
            case call:
                linphone.call(actionString, args, callbackContext);
                break;
            case acceptIncall:
                linphone.acceptIncall(actionString, args, callbackContext);
                break;
            case echoCalibration:
                linphone.echoCalibration(actionString, args, callbackContext);
                break;
            default: //only the actions above request permissions (see execute)
        }
    }

    //-----------------------------------
    // Callbacks for LinphoneCore events:
    //-----------------------------------

    @Override
    public void onRegistrationStateChanged(LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String message) {
        // The registration state is converted through LinphoneUtils into its iOS-style string
        // before it is posted on the activity's event bus.
        CachingEventBus.instance(cordova.getActivity()).post(
                new RegisterStateChangedEvent(LinphoneUtils.linphoneRegistrationStateToLinphoneRegistrationStateIosString(state))
        );
    }

    @Override
    public void onMessageReceived(LinphoneAddress from, LinphoneChatMessage message, int pId) {
        // fromChatMessage can yield null; such messages are dropped and no event is posted.
        ChatMessage fromChatMessage = ChatRoomUtils.fromChatMessage(message);
        if (fromChatMessage != null) {
            CachingEventBus.instance(cordova.getActivity()).post(
                    new ChatMessageReceivedEvent(fromChatMessage)
            );
        }
    }

    @Override
    public void onCallStateChanged(LinphoneCall call, LinphoneCall.State state, String message) {
        // A call for which getCallId returns null produces no event of either kind.
        String callId = LinphoneUtils.getCallId(call);
        if (callId != null) {
            // incoming calls are not forwarded as call state events but as IncomingCallEvent
            if (state != LinphoneCall.State.IncomingReceived) {
                CachingEventBus.instance(cordova.getActivity()).post(
                        new CallStateChangedEvent(callId, LinphoneUtils.linphoneCallStateToLinphoneCallStateIosString(state))
                );
            } else {
                // The incoming event carries the call id, the remote user name and the value of
                // the phone number and country header.
                CachingEventBus.instance(cordova.getActivity()).post(new IncomingCallEvent(callId,
                        call.getRemoteAddress().getUserName(), call.getCustomHeader(Constants.PHONE_NUMBER_AND_COUNTRY_HEADER_KEY)));
            }

        }
    }

}
