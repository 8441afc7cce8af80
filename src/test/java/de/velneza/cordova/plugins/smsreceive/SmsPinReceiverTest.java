/*
 * Drives the SMS PIN plugin through the host as the page would: an Events listener is set,
 * receive_sms starts, and the permission request it raises is answered. Incoming SMS broadcasts
 * are then checked against the lines the host prints, including that nothing more is posted after
 * stop_receive_sms and that a denial answers with an error.
 */
package de.velneza.cordova.plugins.smsreceive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import scenario.AppTest;

/**
 * After receive_sms and RECEIVE_SMS, an SMS holding "APP-PIN: n" posts ReceivedSmsEvent.
 */
public class SmsPinReceiverTest extends AppTest {

	/**
	 * A regex, not plain text: the braces are escaped because printed lines are matched as
	 * patterns, and %s takes the pin, e.g. 1234.
	 */
	private static final String EVENT = "\\{\"pin\":\"%s\",\"type\":\"ReceivedSmsEvent\"\\}";

	@Test
	public void pinSmsPostsTheEventUntilStopped() {
		host.exec("Events", "setEventListener", "[]");
		host.exec("SmsPinReceiver", "receive_sms", "[]");
		host.permissions(true, "RECEIVE_SMS");
		host.sms("+4917000000", "Your code: APP-PIN: 1234 thanks");
		assertPrinted("Events.setEventListener .*OK \\(kept\\): " + String.format(EVENT, "1234"));
		host.exec("SmsPinReceiver", "stop_receive_sms", "[]");
		assertPrinted("SmsPinReceiver.stop_receive_sms .* OK");
		// Marks how many lines exist now, so the check below looks only at what the second SMS
		// produces.
		int from = lines.size();
		host.sms("+4917000000", "APP-PIN: 9999");
		assertFalse(since(from).contains("ReceivedSmsEvent"));
	}

	@Test
	public void onlyTextsHoldingThePinPatternPostAnEvent() {
		host.exec("Events", "setEventListener", "[]");
		host.exec("SmsPinReceiver", "receive_sms", "[]");
		host.permissions(true, "RECEIVE_SMS");
		// The checks below expect exactly one event, carrying 42, so a missing space, lower case
		// or letters in place of digits post nothing, while the pattern still counts on a middle
		// line.
		for (String text : new String[] {"Hello", "APP-PIN:1234", "app-pin: 1234", "APP-PIN: abc", "Line 1\nAPP-PIN: 42\nbye"}) {
			host.sms("+4917000000", text);
		}
		assertEquals(1, lines.stream().filter(l -> l.contains("ReceivedSmsEvent")).count());
		assertPrinted(String.format(EVENT, "42"));
	}

	@Test
	public void deniedPermissionAnswersTheError() {
		host.exec("SmsPinReceiver", "receive_sms", "[]");
		host.permissions(false, "RECEIVE_SMS");
		assertPrinted("SmsPinReceiver.receive_sms .* ERROR: .*PHONE_INFO_ERR_001");
	}
}
