/*
 * Lists the plugin's error codes, each pairing a code string with a readable description, and
 * turns one into JSON text together with the name of the failed action.
 */
package de.velneza.cordova.plugins.sip.android.error;

import org.json.JSONException;
import org.json.JSONObject;

public enum ErrorCode {

  /**
   * The code strings leave gaps and do not follow declaration order, so a constant's ordinal does
   * not stand for its code.
   */
  UNKNOWN_ERROR("SIP_ERR_000", "Unknown Error"),
  UNKNOWN_ACTION("SIP_ERR_001", "Unknown Action"),
  LC_NOT_INITIALIZED("SIP_ERR_002", "Linphone Core not initialized"),

  CALL_ERR_COULD_NOT_INITIALIZE_CALL("SIP_ERR_003","Could not initialize call"),
  CALL_ERR_COULD_NOT_FIND_INCOMING_CALL("SIP_ERR_007","Could not find incoming call for the given callId"),

  JSON_PARSE_ERROR("SIP_ERR_008","Error parsing the required parameters as JSON."),

  LINPHONE_CORE_ERROR("SIP_ERR_009","An unknown error occured in linphone core.See linphone logs for details."),
  
  ECHO_CALIBRATION_FAILED("SIP_ERR_010","Echo calibration failed."),

  CALL_ERR_COULD_NOT_FIND_CALL("SIP_ERR_011","Could not find call."),
  
  PERMISSION_DENIED("SIP_ERR_022","Required Permission denied");


  private final String code;
  private final String description;

  private ErrorCode(String code, String description) {
    this.code = code;
    this.description = description;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

  /**
   * A null action leaves the action key out, since org.json removes a mapping when put gets null;
   * JSONException is rethrown unchecked so callers need no handler.
   */
  public String toJsonString(String action) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("code", getCode());
      jsonObject.put("description", getDescription());
      jsonObject.put("action", action);

    } catch (JSONException e) {
      throw new RuntimeException("Creating Error Message Failed!!", e);
    }

    return jsonObject.toString();
  }
}
