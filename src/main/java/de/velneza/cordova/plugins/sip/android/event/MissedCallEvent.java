/*
 * Cachable marker event with no fields; only its type signals a missed call.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.CachableEvent;

public class MissedCallEvent extends CachableEvent {
}
