/*
 * Opens the outgoing call screen through the Outcall plugin with options from one helper, then
 * checks what the screen shows and prints. The first test follows a call from the permission grant
 * through ringing, a running timer, the speaker and mute toggles, a remote hang-up and the screen
 * closing. The second checks how the shown name is chosen, and when the balance line is visible
 * and in which colour.
 */
package com.velsaro.mobile.android.sip.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.linphone.LinphoneManager;

import scenario.AppTest;

/**
 * The Outcall plugin opens the outgoing call screen, which places the call and follows it.
 */
public class OutcallActivityTest extends AppTest {

	/**
	 * Account settings JSON, shared with IncallActivityTest through package-private access.
	 */
	static final String ACCOUNT = "[{\"username\":\"alice\",\"password\":\"pw\",\"domain\":\"sip.example.org\"}]";

	/**
	 * Builds the one-element JSON argument array by string concatenation, so values must not
	 * contain quotes. The critical flag goes in as a bare JSON boolean.
	 */
	private static String options(String number, String contactId, String balance, boolean critical) {
		return "[{\"phoneNumber\":\"" + number + "\",\"contactId\":\"" + contactId + "\",\"currentBalance\":\"" + balance
				+ "\",\"isCriticalBalance\":" + critical + ",\"myPhoneNumber\":\"+4915112345678\"}]";
	}

	@Test
	public void placesTheCallWithTheHeaderShowsStatesAndTimerAndClosesAfterTheEnd() throws Exception {
		host.exec("Sip", "updateSettings", ACCOUNT);
		long ann = host.contact(new JSONObject("{\"first\":\"Ann\",\"last\":\"Lee\",\"phones\":[{\"number\":\"0301234\"}]}"));
		host.exec("Outcall", "newOutgoingCall", options("0301234", String.valueOf(ann), "0,10 EUR", true));
		OutcallActivity screen = (OutcallActivity) host.front();
		assertEquals("Ann Lee", screen.contactView.getText().toString());
		// A critical balance is shown in red; a non-critical one is white, as the last check below
		// shows.
		assertEquals(Color.RED, screen.balance.getCurrentTextColor());
		assertEquals(View.VISIBLE, screen.balance.getVisibility());
		host.permissions(true, "RECORD_AUDIO");
		assertPrinted("permissions granted: android.permission.RECORD_AUDIO");
		// The call goes to the dialled number at the account's domain. A header pairs the caller's
		// own number with a country code.
		assertPrinted("calling sip:0301234@sip.example.org with headers \\{PHONE_NUMBER_AND_COUNTRY=\\+4915112345678:DE\\}");
		assertEquals("ringing", screen.callStatus.getText().toString());
		host.remote("answer");
		host.waitFor(1100);
		// The status switches from the call state to an mm:ss timer once the call is answered.
		assertEquals("00:01", screen.callStatus.getText().toString());
		host.click("speaker");
		host.click("mic");
		assertTrue(((AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
		assertTrue(LinphoneManager.getLc().isMicMuted());
		host.remote("hangup");
		assertEquals("hung up", screen.callStatus.getText().toString());
		// The screen is still in front after 2.5 s and gone after 3.2 s, which pins its closing
		// delay between those two times.
		host.waitFor(2500);
		assertSame(screen, host.front());
		host.waitFor(700);
		assertNotSame(screen, host.front());
	}

	@Test
	public void showsContactByIdElseByNumberElseTheNumberAndBalanceOnlyWhenGiven() throws Exception {
		long ann = host.contact(new JSONObject("{\"first\":\"Ann\",\"phones\":[{\"number\":\"0301234\"}]}"));
		host.contact(new JSONObject("{\"last\":\"Berg\",\"phones\":[{\"number\":\"0401111\"}]}"));
		// Each case is number, contactId and expected name. A known id wins over the number's own
		// contact. An empty id falls back to a lookup by number. An unknown number, or an id with
		// no contact, shows the raw number.
		String[][] cases = {{"0401111", String.valueOf(ann), "Ann"}, {"0401111", "", "Berg"}, {"0309999", "", "0309999"},
				{"0401111", "77", "0401111"}};
		for (String[] c : cases) {
			host.exec("Outcall", "newOutgoingCall", options(c[0], c[1], "", false));
			OutcallActivity screen = (OutcallActivity) host.front();
			assertEquals(c[2], screen.contactView.getText().toString());
			// An empty balance keeps the line invisible but still taking up space in the layout.
			assertEquals(View.INVISIBLE, screen.balance.getVisibility());
		}
		host.exec("Outcall", "newOutgoingCall", options("0309999", "", "5 EUR", false));
		assertEquals(Color.WHITE, ((OutcallActivity) host.front()).balance.getCurrentTextColor());
	}
}
