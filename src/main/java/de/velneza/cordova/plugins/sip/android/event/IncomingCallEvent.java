/*
 * Cachable event announcing an incoming call with three immutable strings: the call id, the
 * account the call reached, and one value that combines the phone number with its country rather
 * than holding them apart.
 */
package de.velneza.cordova.plugins.sip.android.event;

import de.velneza.cordova.plugins.events.CachableEvent;

public class IncomingCallEvent extends CachableEvent {
  private final String callId;
  private final String account;
  private final String phoneNumberAndCountry;

  public IncomingCallEvent(String callId, String account, String phoneNumberAndCountry) {
    this.callId = callId;
    this.account = account;
    this.phoneNumberAndCountry = phoneNumberAndCountry;
  }

  public String getCallId() {
    return callId;
  }

  public String getAccount() {
    return account;
  }

  public String getPhoneNumberAndCountry() {
    return phoneNumberAndCountry;
  }
}
