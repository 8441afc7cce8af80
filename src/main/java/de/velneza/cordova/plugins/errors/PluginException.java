package de.velneza.cordova.plugins.errors;

/**
 * Carries only an ErrorCode; the plugins turn it into an error callback.
 */
public class PluginException extends RuntimeException {

    private static final long serialVersionUID = 6328472611087406823L;

    private final ErrorCode errorCode;

    public PluginException(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
