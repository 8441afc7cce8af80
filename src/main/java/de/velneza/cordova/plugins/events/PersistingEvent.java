/*
 * Marker base for cachable events the bus writes to shared preferences.
 */
package de.velneza.cordova.plugins.events;

public abstract class PersistingEvent extends CachableEvent {

}
