/*
 * Bridges the JavaScript actions setLocale and getLocale to a LocaleHelper that is built fresh on
 * each call from the activity. setLocale stores and applies the first argument, and getLocale
 * answers with the stored language or the device language. A failure becomes a PluginException,
 * which is sent to JavaScript as a JSON string with code, description and action.
 */
package de.velneza.cordova.plugins.locale;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalePlugin extends CordovaPlugin {

    private static final String SET_LOCALE = "setLocale";
    private static final String GET_LOCALE = "getLocale";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Stays false only when a PluginException is caught; every other path, including action
        // strings that match neither constant, returns true.
        boolean success = false;
        try {
          try {
            LocaleHelper localeHelper = new LocaleHelper(cordova.getActivity());
            if (action.equals(SET_LOCALE)) {
                // args.getString throws JSONException when index 0 is absent, and the inner catch
                // turns that into the invalid-JSON code.
                String locale = args.getString(0);
                // An empty string leaves the stored language unchanged; setLocale sends no
                // callback and replies only through the return value.
                if (locale != null && locale.length() > 0) {
                    localeHelper.setIso(locale);
                }
            }
            if (action.equals(GET_LOCALE)) {
                String iso = localeHelper.getIso();
                callbackContext.success(iso);
            }
            success = true;
          } catch (JSONException e) {
            throw new PluginException(ErrorCode.LOCALE_PLUGIN_ERR_INVALID_JSON);
          }
        } catch (PluginException e) {
            try {
                ErrorCode errorCode = e.getErrorCode();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("code", errorCode.getCode());
                jsonObject.put("description", errorCode.getDescription());
                jsonObject.put("action", action);
                callbackContext.error(jsonObject.toString());
            } catch (JSONException e1) {
                throw new RuntimeException("Creating Error Message Failed!!", e1);
            }
        }
        return success;
    }

}
