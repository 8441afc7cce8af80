/*
 * Calls the SendSms plugin through the host's bridge and checks the printed lines: the activity
 * started for a valid number and body, and the error code for each empty or missing argument.
 */
package de.velneza.cordova.plugins.smssend;

import org.junit.Test;

import scenario.AppTest;

/**
 * sendSms opens the SMS app with the number and the text.
 */
public class SendSmsTest extends AppTest {

	@Test
	public void opensTheSmsAppWithNumberAndBody() {
		host.exec("SendSms", "sendSms", "[\"+4930123\",\"Hello Ann\"]");
		// The host describes a started intent as its action, its data URI, then its extras in
		// braces.
		assertPrinted("^  start activity: android.intent.action.VIEW sms:\\+4930123 \\{sms_body=Hello Ann\\}$");
	}

	@Test
	public void emptyOrMissingArgumentsAnswerTheirCodes() {
		host.exec("SendSms", "sendSms", "[\"\",\"Hello\"]");
		host.exec("SendSms", "sendSms", "[\"+4930123\",\"\"]");
		host.exec("SendSms", "sendSms", "[\"+4930123\"]");
		// Callback ids are the service name plus one running count, so 1, 2 and 3 are the three
		// calls above in order: empty number, empty body, missing body.
		assertPrinted("SendSms1\\] ERROR: .*SENDSMS_PLUGIN_ERR_003");
		assertPrinted("SendSms2\\] ERROR: .*SENDSMS_PLUGIN_ERR_004");
		assertPrinted("SendSms3\\] ERROR: .*SENDSMS_PLUGIN_ERR_002");
	}
}
