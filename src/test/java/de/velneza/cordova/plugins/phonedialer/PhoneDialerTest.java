/*
 * Calls dial through the app host and answers the permission prompt by hand. Checks the CALL
 * intent and the result on a grant, and the error codes for a denial, a wrong key and a cancelled
 * prompt.
 */
package de.velneza.cordova.plugins.phonedialer;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import scenario.AppTest;

/**
 * dial places the call to the trimmed number once CALL_PHONE is granted.
 */
public class PhoneDialerTest extends AppTest {

	@Test
	public void callsTheTrimmedNumberAfterThePermission() {
		host.exec("PhoneDialer", "dial", "[{\"number\":\"  +4930123  \"}]");
		// The dial waits for this grant; only then does the CALL activity start, with the number's
		// spaces trimmed.
		host.permissions(true, "CALL_PHONE");
		assertPrinted("^  start activity: android.intent.action.CALL tel:\\+4930123$");
		assertPrinted("PhoneDialer1\\] OK");
	}

	@Test
	public void badInputAndDenialAnswerTheirCodes() {
		host.exec("PhoneDialer", "dial", "[{\"number\":\"+4930123\"}]");
		host.permissions(false, "CALL_PHONE");
		// This grant comes after the denial was already answered, and must not dial that first
		// call.
		host.permissions(true, "CALL_PHONE");
		// "nummer" is not the key dial reads, so this call answers error 002 without dialing.
		host.exec("PhoneDialer", "dial", "[{\"nummer\":\"+4930123\"}]");
		assertPrinted("PhoneDialer1\\] ERROR: .*PHONE_DIALER_ERR_003");
		assertPrinted("PhoneDialer2\\] ERROR: .*PHONE_DIALER_ERR_002");
		assertFalse(String.join("\n", lines).contains("action.CALL"));
	}

	@Test
	public void aCancelledPromptAnswersTheDenialAndDoesNotDial() {
		host.exec("PhoneDialer", "dial", "[{\"number\":\"+4930123\"}]");
		// Cancelling the prompt counts as a denial, answering 003.
		host.cancelPermissions();
		assertPrinted("PhoneDialer1\\] ERROR: .*PHONE_DIALER_ERR_003");
		assertFalse(String.join("\n", lines).contains("action.CALL"));
	}
}
