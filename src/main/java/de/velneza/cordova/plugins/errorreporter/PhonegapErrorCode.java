package de.velneza.cordova.plugins.errorreporter;

/**
 * A PhoneGap Error Code with Code and Description.
 */
public enum PhonegapErrorCode {
  /**
   * These code strings are what the web side receives in the "code" field.
   */
  REPORTMANAGER_ERR_INVALID_ACTION("REPORTMANAGER_ERR_001", "Invalid ErrorReporter Action"), 
  REPORTMANAGER_ERR_UNHANDLED_ERROR("REPORTMANAGER_ERR_002", "Unhandled Error"), 
  REPORTMANAGER_ERR_PARSING_FAILED("REPORTMANAGER_ERR_003", "Parsing failed"), 
  REPORTMANAGER_ERR_REPORT_BEFORE_INIT("REPORTMANAGER_ERR_004", "Called 'report' before 'init'"), 
  /**
   * Fallback used by PhonegapErrorUtil when a PluginException carries no code.
   */
  INTERNAL_ERROR("INTERAL_ERROR", "Internal Error");

  private final String code;
  private final String description;

  /**
   * Code and Description.
   * @param code
   *          the Error Code
   * @param description
   *          the Description of the Error.
   */
  PhonegapErrorCode(String code, String description) {
    this.code = code;
    this.description = description;
  }

  public String getCode() {
    return code;
  }

  public String getDescription() {
    return description;
  }

}
