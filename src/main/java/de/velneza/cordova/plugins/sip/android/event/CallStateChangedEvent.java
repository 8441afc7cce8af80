/*
 * Native event telling that the call with the given id moved to a new state; the state is a free
 * string, so its values are set by whoever raises the event.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.NativeEvent;

public class CallStateChangedEvent extends NativeEvent {
  private final String callId;
  private final String state;

  public CallStateChangedEvent(String callId, String state) {
    this.callId = callId;
    this.state = state;
  }

  public String getCallId() {
    return callId;
  }

  public String getState() {
    return state;
  }
}
