/*
 * Each test configures the account, listens for events and fakes an incoming call from the
 * account's domain. It then taps buttons and matches the call record event printed as the screen
 * closes. An answered call gives AddCdrForIncallEvent with start, end and seconds. A call declined
 * before answering, or ended after the microphone permission is refused, gives
 * AddCdrForMissedIncallEvent. A call without the number header gives no record.
 */
package com.velsaro.mobile.android.sip.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import de.app2call.R;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;

import scenario.AppTest;

/**
 * An incoming call for the account's domain opens the incoming call screen, which posts a
 * call record when it is left.
 */
public class IncallActivityTest extends AppTest {

	@Test
	public void answeredCallShowsTheCallerAndPostsTheCallRecord() throws Exception {
		host.exec("Sip", "updateSettings", OutcallActivityTest.ACCOUNT);
		host.contact(new JSONObject("{\"first\":\"Ann\",\"last\":\"Lee\",\"phones\":[{\"number\":\"0301234\"}]}"));
		host.exec("Events", "setEventListener", "[]");
		host.incomingCall("sip:bob@sip.example.org", "0301234:DE");
		IncallActivity screen = (IncallActivity) host.front();
		// The caller's name comes from the contact whose number matches the one in the header,
		// with the country part after the colon.
		assertEquals("Ann Lee", screen.contactView.getText().toString());
		assertEquals("ringing", screen.callStatus.getText().toString());
		host.click("accept_button");
		host.permissions(true, "RECORD_AUDIO");
		assertPrinted("accepting incoming call from sip:bob@sip.example.org");
		// Waiting just over one second makes the record report callSeconds 1 and pCallMinutes 0.
		host.waitFor(1100);
		host.click("hangup_button");
		// Start and end must each be 19 characters of digits, dashes, spaces and colons, meaning a
		// date and a time to the second.
		assertPrinted("\\{\"phoneNumber\":\"0301234\",\"start\":\"[-\\d :]{19}\",\"end\":\"[-\\d :]{19}\",\"pCallMinutes\":0,"
				+ "\"callSeconds\":1,\"type\":\"AddCdrForIncallEvent\"\\}");
	}

	@Test
	public void declinedOrUnansweredCallsAreMissedAndTheHeaderGivesTheNumber() {
		host.exec("Sip", "updateSettings", OutcallActivityTest.ACCOUNT);
		host.exec("Events", "setEventListener", "[]");
		host.incomingCall("sip:bob@sip.example.org", "0407777");
		host.click("hangup_button");
		assertPrinted("\\{\"phoneNumber\":\"0407777\",\"start\":\"[-\\d :]{19}\",\"type\":\"AddCdrForMissedIncallEvent\"\\}");
		host.incomingCall("sip:bob@sip.example.org", "0301234:DE");
		host.click("accept_button");
		host.permissions(false, "RECORD_AUDIO");
		// Refusing the microphone permission hides the accept button.
		assertEquals(View.GONE, host.front().findViewById(R.id.accept_button).getVisibility());
		host.remote("hangup");
		host.waitFor(3100);
		assertPrinted("\\{\"phoneNumber\":\"0301234\",\"start\":\"[^\"]+\",\"type\":\"AddCdrForMissedIncallEvent\"\\}");
		int from = lines.size();
		// Without the number header, hanging up posts no call record at all.
		host.incomingCall("sip:bob@sip.example.org", null);
		host.click("hangup_button");
		assertFalse(since(from).contains("AddCdr"));
	}

	@Test
	public void callRecordsTellAfternoonFromMorning() {
		TimeZone zone = TimeZone.getDefault();
		// A zone where it is 15:00 now.
		int offset = Math.floorMod(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
		try {
			host.exec("Sip", "updateSettings", OutcallActivityTest.ACCOUNT);
			host.exec("Events", "setEventListener", "[]");
			host.incomingCall("sip:bob@sip.example.org", "0407777");
			host.click("hangup_button");
			// Hour 15 or 16 is accepted, in case the clock passes the hour between choosing the
			// zone and placing the call. A 12-hour format would print 03 and fail.
			assertPrinted("\\{\"phoneNumber\":\"0407777\",\"start\":\"[-\\d]{10} 1[56]:");
		}
		finally {
			// Restores the zone even if an assertion fails, because the default zone is global to
			// the JVM and later tests would see it.
			TimeZone.setDefault(zone);
		}
	}
}
