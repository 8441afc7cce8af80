/*
 * Immutable record of an answered incoming call, passed on as a PersistingEvent: the caller's
 * number, start and end as preformatted strings, and the call length split into minutes and
 * seconds.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.PersistingEvent;

public class AddCdrForIncallEvent extends PersistingEvent {
  private final String phoneNumber;
  private final String start;
  private final String end;
  /**
   * Minutes and seconds are stored as given; the constructor does not check that seconds stay
   * below 60 or that they agree with start and end.
   */
  private final int pCallMinutes;
  private final int callSeconds;

  public AddCdrForIncallEvent(String phoneNumber, String start, String end, int pCallMinutes, int callSeconds) {
    this.phoneNumber = phoneNumber;
    this.start = start;
    this.end = end;
    this.pCallMinutes = pCallMinutes;
    this.callSeconds = callSeconds;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getStart() {
    return start;
  }

  public String getEnd() {
    return end;
  }

  public int getpCallMinutes() {
    return pCallMinutes;
  }

  public int getCallSeconds() {
    return callSeconds;
  }
}
