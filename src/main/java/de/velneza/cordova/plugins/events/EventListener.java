/*
 * Callback contract through which the bus hands over each posted event.
 */
package de.velneza.cordova.plugins.events;

public interface EventListener {
    public void onEvent(NativeEvent e);
}
