/*
 * Answers two actions with a country ISO code from the telephony service. getCountryIsoCode
 * returns the code of the network the device is registered on, and getCarrierCountryIsoCode
 * returns the code of the SIM provider. Every action string returns true.
 */
package de.velneza.cordova.plugins.locationcountryiso;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class LocationCountryIso extends CordovaPlugin {


    private static final String GET_LOCATION_ISO_CODE = "getCountryIsoCode";
    private static final String GET_CARRIER_COUNTRY_ISO_CODE = "getCarrierCountryIsoCode";

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.w("DEBUG", "Location Plugin started");
        String countryCode;
        if (action.equals(GET_LOCATION_ISO_CODE)) {
            TelephonyManager tm = (TelephonyManager) this.cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Reports where the device is currently registered, so while roaming it can differ
            // from the SIM country.
            countryCode = tm.getNetworkCountryIso();
            callbackContext.success(countryCode);
        }
        if (action.equals(GET_CARRIER_COUNTRY_ISO_CODE)) {
            TelephonyManager tm = (TelephonyManager) this.cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // Comes from the SIM, so it stays the same while roaming.
            countryCode = tm.getSimCountryIso();
            callbackContext.success(countryCode);
        }
        return true;
    }

}
