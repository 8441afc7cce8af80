package de.velneza.cordova.plugins.errorreporter;

import android.util.Log;

import org.acra.ACRA;
import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility Class for Reporting and Throwing Errors.
 */
public class PhonegapErrorUtil {
  /**
   * Throws an Error with the given CallbackContext and Action and reports it,
   * whether it's a PluginException or not.
   * 
   * @param callback
   *          the CallbackContext for throwing the error
   * @param action
   *          the Action that has been executed when error occurred
   * @param exception
   *          the Exception that occurred
   * @return always false
   */
  public static boolean throwAndReportError(CallbackContext callback, String action, Exception exception) {
    return reportError(callback, action, exception, true);
  }

  /**
   * Throws an Error with the given CallbackContext and Action.
   * PluginExceptions are not reported, other Exceptions are.
   * 
   * @param callback
   *          the CallbackContext for throwing the error
   * @param action
   *          the Action that has been executed when error occurred
   * @param exception
   *          the Exception that occurred
   * @return always false
   */
  public static boolean throwError(CallbackContext callback, String action, Exception exception) {
    return reportError(callback, action, exception, false);
  }

  /**
   * Always returns false, so execute can return the result directly.
   */
  private static boolean reportError(CallbackContext callback, String action, Exception exception, boolean reportPluginException) {
    if (exception instanceof PluginException) {
      PluginException e = (PluginException) exception;
      PhonegapErrorCode ecode = e.getErrorCode();
      // A PluginException built with a null code is reported as INTERNAL_ERROR.
      if (ecode==null) {
        ecode = PhonegapErrorCode.INTERNAL_ERROR;
      }
      logError("PluginException: " + ecode.getDescription() + " (" + ecode.getCode() + ")");
      JSONObject err = new JSONObject();
      try {
        err.put("code", ecode.getCode());
        err.put("description", ecode.getDescription());
        err.put("action", action);
        callback.error(err.toString());        
      } catch (JSONException jsonException) {
        ACRA.getErrorReporter().putCustomData("title", jsonException.getMessage());
        ACRA.getErrorReporter().handleSilentException(jsonException);
      }
      // The callback is sent either way. Only this flag decides whether a PluginException also
      // reaches ACRA.
      if (reportPluginException) {
        if (e.getCustomTitle() != null) {
          // For example, the title "Upload" with PARSING_FAILED gives "Upload:Parsing failed".
          ACRA.getErrorReporter().putCustomData("title", e.getCustomTitle() + ":" + ecode.getDescription());
        } else {
          ACRA.getErrorReporter().putCustomData("title", ecode.getDescription());
        }
        ACRA.getErrorReporter().handleSilentException(exception);
      }
    } else {
      // Other exceptions get no error callback. Only ACRA and the log see them.
      ACRA.getErrorReporter().putCustomData("title", exception.getMessage());
      ACRA.getErrorReporter().handleSilentException(exception);
      logError("Unhandeled Exception: " + exception.getMessage());
    }
    return false;
  }

  private static void logError(String msg) {
    Log.e(PhonegapErrorUtil.class.getSimpleName(), msg);
  }
}
