package de.velneza.cordova.plugins.phoneinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import de.velneza.cordova.plugins.PermissionHelper;
import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the phone number of the device's line 1.
 */
public class PhoneInfo extends CordovaPlugin {

    private static final String PHONE_NUMBER = "phoneNumber";

    private Action action;
    /**
     * Overwritten by every execute call, so a permission result is answered on whichever callback
     * was stored last.
     */
    private CallbackContext callbackContext;

    protected static final int REQ_CODE = 0;

    public static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";

    private enum Action { getPhoneInfo }

    @Override
    public boolean execute(String actionString, JSONArray pArgs, CallbackContext pCallbackContext) throws JSONException {
        boolean action_executed = false;
        this.callbackContext = pCallbackContext;
        // valueOf throws IllegalArgumentException for a name with no matching constant, and only
        // PluginException is caught below.
        this.action = Action.valueOf(actionString);

        try {
            switch (this.action) {
                case getPhoneInfo:
                    if (PermissionHelper.hasPermission(this, READ_PHONE_STATE )) {
                        getPhoneInfo();
                    } else {
                        PermissionHelper.requestPermission(this, REQ_CODE, READ_PHONE_STATE);
                    }
                    break;
                default:
                    break;
            }
            // True is also returned when only the permission prompt was started, since the reply
            // then comes from onRequestPermissionResult.
            action_executed = true;
        } catch (PluginException e) {
            sendError(e);
        }

        return action_executed;
    }

    @SuppressWarnings("MissingPermission") //all permissions handled in execute
    private void getPhoneInfo() throws JSONException {
        TelephonyManager tMgr = (TelephonyManager) this.cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // getLine1Number can return null, and JSONObject.put with a null value leaves the key out,
        // so the success object is then empty.
        String mPhoneNumber = tMgr.getLine1Number();

        JSONObject returnObject = new JSONObject();
        returnObject.put(PHONE_NUMBER, mPhoneNumber);

        this.callbackContext.success(returnObject);
    }

    /**
     * The request code is not checked. Any denied entry ends with an error, and so does an empty
     * grantResults array, which an interrupted or cancelled prompt delivers.
     */
    @Override
    public void onRequestPermissionResult(int pRequestCode, String[] permissions, int[] grantResults) throws JSONException {
        if (grantResults.length == 0) {
            sendError(new PluginException(ErrorCode.PHONE_INFO_ERR_PERMISSION_DENIED));
            return;
        }
        for (int r : grantResults) {
            if (r == PackageManager.PERMISSION_DENIED) {
                sendError(new PluginException(ErrorCode.PHONE_INFO_ERR_PERMISSION_DENIED));
                return;
            }
        }

        getPhoneInfo();
    }

    private void sendError(PluginException pException) throws JSONException {
        // The error JSON is built from the error code and the stored action name, so action must
        // already be set by execute.
        this.callbackContext.error(pException.getErrorCode().toJsonString(this.action.toString()));
    }
}
