/*
 * Checks isRegisteredDomain before and after an account is configured, and with no domain extra at
 * all. It then drives two incoming calls to show that only the one from the account's domain
 * brings up the call screen.
 */
package com.velsaro.mobile.android.sip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velsaro.mobile.android.sip.call.IncallActivity;

import org.junit.Test;

import scenario.AppTest;

/**
 * Incoming-call broadcasts count only for the registered account's domain.
 */
public class DomainSpecificBroadcastReceiverTest extends AppTest {

	@Test
	public void onlyTheAccountsDomainIsRegistered() {
		IncallReceiver receiver = new IncallReceiver();
		Intent ours = new Intent().putExtra(DomainSpecificBroadcastReceiver.DOMAIN_EXTRA, "sip.example.org");
		assertEquals(false, receiver.isRegisteredDomain(ours, host.app()));
		host.exec("Sip", "updateSettings", "[{\"username\":\"alice\",\"password\":\"pw\",\"domain\":\"sip.example.org\"}]");
		assertEquals(true, receiver.isRegisteredDomain(ours, host.app()));
		// An intent without the domain extra gives false, even with an account set.
		assertEquals(false, receiver.isRegisteredDomain(new Intent(), host.app()));
		host.incomingCall("sip:eve@other.example.net", "0309999:DE");
		// A call from a foreign domain leaves the main activity in front.
		assertEquals(Mobile42.class, host.front().getClass());
		host.remote("hangup");
		host.incomingCall("sip:bob@sip.example.org", "0309999:DE");
		assertEquals(IncallActivity.class, host.front().getClass());
	}
}
