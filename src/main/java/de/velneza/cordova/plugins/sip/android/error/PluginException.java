/*
 * Unchecked exception carrying an ErrorCode; no message reaches the superclass, so getMessage
 * returns null and the code is the only detail.
 */
package de.velneza.cordova.plugins.sip.android.error;

public class PluginException extends RuntimeException {

  private static final long serialVersionUID = -2478384231577090750L;

  private final ErrorCode errorCode;

  public PluginException(ErrorCode errorCode) {
    this.errorCode = errorCode;
  }

  public ErrorCode getErrorCode() {
    return errorCode;
  }
}
