/*
 * Immutable record of an incoming call that went unanswered, passed on as a PersistingEvent; it
 * keeps only the number and start time, with no end or duration fields.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.PersistingEvent;

public class AddCdrForMissedIncallEvent extends PersistingEvent {
  private final String phoneNumber;
  private final String start;

  public AddCdrForMissedIncallEvent(String phoneNumber, String start) {
    this.phoneNumber = phoneNumber;
    this.start = start;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getStart() {
    return start;
  }
}
