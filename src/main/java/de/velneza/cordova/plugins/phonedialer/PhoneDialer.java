/*
 * Cordova plugin with a single dial action that starts a direct phone call to a number passed from
 * JavaScript. execute stores the arguments, callback and action in fields, so dial can run either
 * at once when CALL_PHONE is already held or later from onRequestPermissionResult after the user
 * answers the prompt. Errors are sent through sendError as the error code's JSON, tagged with the
 * action name.
 */
package de.velneza.cordova.plugins.phonedialer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import de.velneza.cordova.plugins.PermissionHelper;
import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDialer extends CordovaPlugin {
    /**
     * Request code passed along with the CALL_PHONE prompt.
     */
    protected static final int REQ_CODE = 0;

    /**
     * This field, args and action are overwritten by every execute call. A permission result
     * therefore acts on whichever call was stored last.
     */
    private CallbackContext callbackContext;

    private enum Action {
        dial
    }

    private JSONArray args;
    private Action action;

    @Override
    public boolean execute(String actionName, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.args = args;
        this.callbackContext = callbackContext;
        // valueOf throws IllegalArgumentException for a name not in Action. This happens before
        // the try, so it is not turned into an error callback.
        this.action = Action.valueOf(actionName);
        boolean result = true;

        try {
            switch (action) {
                case dial:
                    if(PermissionHelper.hasPermission(this, Manifest.permission.CALL_PHONE)) {
                        dial();
                    } else {
                        // No result is sent here. The callback is completed later, in
                        // onRequestPermissionResult.
                        PermissionHelper.requestPermissions(this, REQ_CODE, new String[] {Manifest.permission.CALL_PHONE});
                    }
                    break;
                default:
                    throw new PluginException(ErrorCode.PHONE_DIALER_ERR_UNKNOWN_ACTION);

            }
        } catch(PluginException e) {
            sendError(e);
            result = false;
        }
        return result;
    }

    /**
     * Any denial sends the error and skips the call, and so does an empty grantResults, which an
     * interrupted or cancelled prompt delivers. requestCode is not checked because only REQ_CODE
     * is ever used.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions,
                                          int[] grantResults) throws JSONException
    {
        if(grantResults.length == 0)
        {
            sendError(new PluginException(ErrorCode.PHONE_DIALER_ERR_PERMISSION_DENIED));
            return;
        }
        for(int r:grantResults)
        {
            if(r == PackageManager.PERMISSION_DENIED)
            {
                sendError(new PluginException(ErrorCode.PHONE_DIALER_ERR_PERMISSION_DENIED));
                return;
            }
        }
        // Permission granted
        dial();
    }

    private void dial() {
        try {
            // Expects args such as [{"number": "123"}]. A missing first element, a non-object or a
            // missing "number" throws JSONException, which is reported as
            // PHONE_DIALER_ERR_INVALID_JSON.
            JSONObject input = args.getJSONObject(0);
            if (input == null) {
                sendError(new PluginException(ErrorCode.PHONE_DIALER_ERR_INVALID_JSON));
            } else {
                String number = input.getString("number");
                if (number == null) {
                    sendError(new PluginException(ErrorCode.PHONE_DIALER_ERR_INVALID_JSON));
                } else {
                    // Surrounding whitespace is trimmed, so " 123 " becomes tel:123.
                    String uri = "tel:" + number.trim();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                    // ACTION_CALL places the call without a confirmation screen, which is why
                    // CALL_PHONE is required. OK is sent once the activity has been started, not
                    // when the call connects.
                    cordova.getActivity().startActivity(intent);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }
            }
        } catch (JSONException e) {
            sendError(new PluginException(ErrorCode.PHONE_DIALER_ERR_INVALID_JSON));
        }
    }

    /**
     * Relies on action having been set by execute.
     */
    private void sendError(PluginException e) {
        callbackContext.error(e.getErrorCode().toJsonString(action.toString()));
    }
}
