/*
 * Cordova plugin that starts and stops listening for SMS PINs. execute maps the action name to
 * ActionType. Receiving needs the RECEIVE_SMS permission; when it is missing, the request is sent
 * and onRequestPermissionResult resumes receiveSms once everything is granted. One SmsReceiver is
 * registered with the activity on the first receive and stays registered until onDestroy; start
 * and stop only switch its callback. Only one receive callback is held: a new receive or a stop
 * closes the previous one.
 */
package de.velneza.cordova.plugins.smsreceive;

import android.content.IntentFilter;
import android.content.pm.PackageManager;

import de.velneza.cordova.plugins.PermissionHelper;
import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import java.util.Locale;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class SmsPinReceiver extends CordovaPlugin {
    protected static final int REQ_CODE = 0;
    public static final String RECEIVE_SMS_PERMISSION = "android.permission.RECEIVE_SMS"; //$NON-NLS-1$

    public enum ActionType {
        RECEIVE_SMS,
        STOP_RECEIVE_SMS
    }

    private CallbackContext callbackContext;
    private CallbackContext callback_receive;
    private PluginResult pluginResult;

    private ActionType action;

    private SmsReceiver smsReceiver;
    private boolean isReceiving = false;


    @Override
    public boolean execute(String pAction, JSONArray args, CallbackContext pCallbackContext) throws JSONException {
        boolean result = false;
        // The name is upper-cased with the default locale; any name other than the two enum
        // constants makes valueOf throw IllegalArgumentException.
        this.action = ActionType.valueOf(pAction.toUpperCase(Locale.getDefault()));
        // Stored so that sendError and the permission result answer this latest call.
        this.callbackContext = pCallbackContext;

        try {
            switch (this.action) {
                case RECEIVE_SMS: {
                    if (PermissionHelper.hasPermission(this, RECEIVE_SMS_PERMISSION)) {
                        receiveSms();
                    } else {
                        // Nothing is sent yet; the reply comes from onRequestPermissionResult.
                        PermissionHelper.requestPermission(this, REQ_CODE, RECEIVE_SMS_PERMISSION);
                    }
                    break;
                }
                case STOP_RECEIVE_SMS: {
                    stopReceiveSms();
                    break;
                }
            }
            // The result is false only after a PluginException has been reported through
            // sendError.
            result = true;
        } catch (PluginException e) {
            this.sendError(e);
        }
        return result;
    }

    /**
     * The receiver stays registered but loses its callback. The old receive callback is closed,
     * then the stop call itself gets OK.
     */
    private void stopReceiveSms() {
        if(smsReceiver != null){
            smsReceiver.stopReceiving();
        }
        this.isReceiving = false;

        // There can only be one receive callback
        pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(false); // Don't keep - no more messages
        if (callback_receive != null) {
            callback_receive.sendPluginResult(pluginResult);
        }

        pluginResult = new PluginResult(PluginResult.Status.OK);
        callbackContext.sendPluginResult(pluginResult);
    }

    private void receiveSms() {
        // Closes the earlier receive callback so its JavaScript side stops waiting before the new
        // one takes over.
        if (isReceiving) {
            // There can only be one receive callback
            pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
            pluginResult.setKeepCallback(false); // Don't keep - no more messages
            callback_receive.sendPluginResult(pluginResult);
        }

        this.isReceiving = true;
        // Registration happens only once, for SMS_RECEIVED broadcasts at system-high priority.
        if(smsReceiver == null) {
            smsReceiver = new SmsReceiver();

            IntentFilter fp = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            fp.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            cordova.getActivity().registerReceiver(smsReceiver, fp);
        }
        smsReceiver.startReceiving(callbackContext);

        // NO_RESULT with keepCallback leaves the JavaScript callback open for later results.
        pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        pluginResult.setKeepCallback(true); // Keep callback
        callbackContext.sendPluginResult(pluginResult);

        // Remembered so that a later receive or stop can close it.
        callback_receive = callbackContext;
    }

    /**
     * Answers through the stored callbackContext, so the pending receive call gets either the
     * permission error or receiveSms's result. Any single denied entry is enough to fail.
     */
    @Override
    public void onRequestPermissionResult(int pRequestCode, String[] permissions, int[] grantResults) throws JSONException {
        // An interrupted or cancelled prompt delivers no results: nothing was granted.
        if (grantResults.length == 0) {
            this.sendError(new PluginException(ErrorCode.PHONE_INFO_ERR_PERMISSION_DENIED));
            return;
        }
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                this.sendError(new PluginException(ErrorCode.PHONE_INFO_ERR_PERMISSION_DENIED));
                return;
            }
        }
        this.receiveSms();
    }

    /**
     * The receiver stays registered from the first receive_sms on; it is released with the
     * activity.
     */
    @Override
    public void onDestroy() {
        // Nulling the field means a later receiveSms would create and register a fresh receiver.
        if (smsReceiver != null) {
            cordova.getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    /**
     * The error payload is built from the error code and the name of the current action, so
     * execute must have set action first.
     */
    private void sendError(PluginException e) throws JSONException {
        this.callbackContext.error(e.getErrorCode().toJsonString(this.action.toString()));
    }
}
