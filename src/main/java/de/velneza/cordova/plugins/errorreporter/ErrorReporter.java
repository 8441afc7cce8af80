/*
 * Cordova plugin through which JavaScript reports errors via ACRA. execute maps the action to a
 * method, caches the default shared preferences and hands any exception to PhonegapErrorUtil,
 * which answers the callback with an error and reports it. setCustomData and report store custom
 * data as JSON in shared preferences, where RedmineSender reads it when building an issue. When
 * the ERROR_REPORTING_ENABLED resource is false, both do nothing and leave the callback
 * unanswered.
 */
package de.velneza.cordova.plugins.errorreporter;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import org.acra.ACRA;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReporter extends CordovaPlugin {
  private SharedPreferences sharedPreferences;

  private enum METHODS {
    setCustomData, report, isErrorReportingEnabled;
  }

  @Override
  public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
    // Fetched on the first call and reused for every later one.
    if (this.sharedPreferences == null) {
      sharedPreferences = PreferenceManager.getDefaultSharedPreferences(cordova.getActivity());
    }
    boolean success;
    
    METHODS method = METHODS.valueOf(action);
    
    try {
      switch (method) {
        case report:
          report(args, callbackContext);
          break;
        case setCustomData:
          setCustomData(args, callbackContext);
          break;
        case isErrorReportingEnabled:
          isErrorReportingEnabled(args, callbackContext);
          break;
        default:
          throw new PluginException(PhonegapErrorCode.REPORTMANAGER_ERR_INVALID_ACTION);
      }
      success = true;
    } catch (Exception e) {
      success = PhonegapErrorUtil.throwAndReportError(callbackContext, method.name(), e);
    }
    return success;
  }
  
  private void isErrorReportingEnabled(JSONArray args, CallbackContext callbackContext) {
    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, isErrorReportingEnabled()));
  }

  private boolean isErrorReportingEnabled() {
    return cordova.getActivity().getResources().getBoolean(R.bool.ERROR_REPORTING_ENABLED);
  }
  
  private void setCustomData(JSONArray args, CallbackContext callbackContext) {
    if (isErrorReportingEnabled()) {
      try {
        JSONObject data = args.getJSONObject(0);
        saveCustomData(data);
        callbackContext.success();
      } catch (JSONException e) {
        throw new PluginException(PhonegapErrorCode.REPORTMANAGER_ERR_PARSING_FAILED);
      }
    }
  }

  private void saveCustomData(JSONObject data) {
    // commit writes synchronously, so the data is stored before the callback is answered.
    this.sharedPreferences.edit().putString(Constants.CUSTOM_DATA_SHARED_PREF_KEY, data.toString()).commit();
  }

  private void report(JSONArray args, CallbackContext callbackContext) {
    if (isErrorReportingEnabled()) {
      try {
        JSONObject report = args.getJSONObject(0);
        String stackTrace = report.getString(Constants.STACK_TRACE_KEY);
        String title = report.getString(Constants.TITLE_KEY);
        // When the ERROR_REPORTING_PRODUCTION resource is false the stack trace is only shown in a
        // dialog; nothing goes to ACRA and the callback is not answered.
        if (!cordova.getActivity().getResources().getBoolean(R.bool.ERROR_REPORTING_PRODUCTION)) {
          new AlertDialog.Builder(cordova.getActivity()).setTitle(title).setMessage(stackTrace).setPositiveButton("Ok", null).create().show();
        } else {
          if (report.has(Constants.CUSTOM_DATA_KEY)) {
            saveCustomData(report.getJSONObject(Constants.CUSTOM_DATA_KEY));
          }
          // RedmineSender later looks for the "title = " prefix in ACRA's custom data text to use
          // this as the issue subject.
          ACRA.getErrorReporter().putCustomData("title", title);
          // The JavaScript stack trace travels as the exception message, and handleSilentException
          // sends the report without ending the app.
          ACRA.getErrorReporter().handleSilentException(new GWTException(stackTrace));
          callbackContext.success();
        }
      } catch (JSONException e) {
        logError(e.getMessage());
        throw new PluginException(PhonegapErrorCode.REPORTMANAGER_ERR_PARSING_FAILED);
      }
    }
  }

  private void logError(String msg) {
    Log.e(ErrorReporter.class.getSimpleName(), msg);
  }
}
