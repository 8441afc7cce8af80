/*
 * Starts the event listener, sends launch intents with two different actions and checks only the
 * lines printed after each step. It then places a call and presses volume up.
 */
package com.velsaro.mobile.android.sip;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import scenario.AppTest;

/**
 * The app opened with the action "chatMessage" tells the page; volume keys in a call go to
 * the SIP engine.
 */
public class Mobile42Test extends AppTest {

	@Test
	public void chatMessageIntentPostsItsEventAndVolumeKeysAdjustTheCall() {
		host.exec("Events", "setEventListener", "[]");
		// Marks where the output stands, so since(from) looks only at what this step printed.
		int from = lines.size();
		host.intent("chatMessage");
		assertTrue(since(from).contains("{\"type\":\"StartWithChatMessageEvent\"}"));
		from = lines.size();
		host.intent("android.intent.action.VIEW");
		assertFalse(since(from).contains("StartWithChatMessageEvent"));
		host.exec("Sip", "updateSettings", "[{\"username\":\"alice\",\"password\":\"pw\",\"domain\":\"sip.example.org\"}]");
		host.permissions(true, "RECORD_AUDIO");
		host.exec("Sip", "call", "[{\"number\":\"0301234\",\"myPhoneNumber\":\"+4915112345678\"}]");
		from = lines.size();
		host.key("KEYCODE_VOLUME_UP");
		// The (?s) flag lets .* cross line breaks. The key must be reported as consumed before the
		// call volume line appears.
		assertTrue(since(from).matches("(?s).*consumed\n.*call volume 1.*"));
	}
}
