/*
 * Marker base for events the bus stores when no listener is registered.
 */
package de.velneza.cordova.plugins.events;

public abstract class CachableEvent extends NativeEvent{
	
}
