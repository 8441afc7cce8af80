package de.velneza.cordova.plugins.errorreporter;

/**
 * An Exception of this Plugin.
 * 
 */
public class PluginException extends RuntimeException {
  /**
   * SerialVersionUID.
   */
  private static final long serialVersionUID = -2478384231577090750L;

  private final PhonegapErrorCode errorCode;
  /**
   * May be null. Then the ACRA title is the code description alone.
   */
  private final String customTitle;

  /**
   * Creates a new PluginExpcetion with given Error Code.
   * 
   * @param errorCode
   *          the Error Code
   */
  public PluginException(PhonegapErrorCode errorCode) {
    this(null, errorCode);
  }

  /**
   * Creates a new PluginException with the given Error Code.
   * 
   * @param errorCode
   *          the Error Code
   * @param customTitle
   *          the Custom Title
   */
  public PluginException(String customTitle, PhonegapErrorCode errorCode) {
    this.customTitle = customTitle;
    this.errorCode = errorCode;
  }

  public PhonegapErrorCode getErrorCode() {
    return errorCode;
  }

  public String getCustomTitle() {
    return customTitle;
  }
}
