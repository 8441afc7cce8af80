/*
 * Cachable event carrying the PIN digits extracted from an SMS, posted on the event bus.
 */
package de.velneza.cordova.plugins.smsreceive;

import de.velneza.cordova.plugins.events.CachableEvent;

public class ReceivedSmsEvent extends CachableEvent {
    private final String pin;

    public ReceivedSmsEvent(String pin) {

        this.pin = pin;
    }

    public String getPin() {
        return pin;
    }
}
