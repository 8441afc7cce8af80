/*
 * Checked exception that carries a JavaScript stack trace as its message so ACRA can report it.
 */
package de.velneza.cordova.plugins.errorreporter;

public class GWTException extends Exception {

	private static final long serialVersionUID = -7068467465299484320L;

	public GWTException(String message) {
		super(message);
		
	}
}
