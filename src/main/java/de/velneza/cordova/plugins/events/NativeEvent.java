/*
 * Base event whose type field records the runtime class's simple name.
 */
package de.velneza.cordova.plugins.events;

public class NativeEvent {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	public final String getType(){
		return type;
	}
	
	private final String type = getClass().getSimpleName();
	
}
