/*
 * Native event carrying the new registration state as one string, with no account or reason
 * attached.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.NativeEvent;

public class RegisterStateChangedEvent extends NativeEvent {
  private final String state;

  public RegisterStateChangedEvent(String state) {
    this.state = state;
  }

  public String getState() {
    return state;
  }
}
