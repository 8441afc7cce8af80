/*
 * Feeds setContactDetails a series of contact objects on a single outgoing call screen and checks
 * the name shown for each one.
 */
package com.velsaro.mobile.android.sip.call;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import scenario.AppTest;

/**
 * The caller's name on the call screens.
 */
public class CallActivityTest extends AppTest {

	@Test
	public void nameIsFirstLastThenFirstThenLastThenFirstNumberThenBlank() throws Exception {
		host.exec("Outcall", "newOutgoingCall", "[{\"phoneNumber\":\"0309999\",\"contactId\":\"\",\"currentBalance\":\"\","
				+ "\"isCriticalBalance\":false,\"myPhoneNumber\":\"+4915112345678\"}]");
		CallActivity screen = (CallActivity) host.front();
		// Blank names count as missing. A first name with an all-space last name shows just the
		// first name. A space-only first name falls through to the first phone number. With no
		// name and no number, the view shows a single space.
		String[][] cases = {{"{\"firstName\":\"Ann\",\"lastName\":\"Lee\"}", "Ann Lee"},
				{"{\"firstName\":\"Ann\",\"lastName\":\"  \"}", "Ann"}, {"{\"lastName\":\"Lee\"}", "Lee"},
				{"{\"firstName\":\" \",\"phoneNumbers\":[{\"value\":\"0301234\"},{\"value\":\"0402\"}]}", "0301234"},
				{"{\"phoneNumbers\":[]}", " "}, {"{}", " "}};
		for (String[] c : cases) {
			screen.setContactDetails(new JSONObject(c[0]));
			assertEquals(c[0], c[1], screen.contactView.getText().toString());
		}
	}
}
