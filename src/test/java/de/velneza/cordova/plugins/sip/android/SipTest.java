/*
 * Exercises the Sip plugin through the app host and Linphone's core: registration with the chosen
 * codecs, outgoing and incoming calls, audio routing, echo calibration, chat and missed-call
 * notifications. Engine news reaches the page as kept results on the Events listener, so most
 * tests first set that listener and register ACCOUNT. Results are read back from the host's log
 * lines, by callback id or by regex. The call actions here proceed only after RECORD_AUDIO is
 * granted.
 */
package de.velneza.cordova.plugins.sip.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;

import scenario.AppTest;

/**
 * The Sip plugin's actions as the page calls them, with the engine's news coming back as
 * events; then the call id matching and the RECORD_AUDIO request.
 */
public class SipTest extends AppTest {

	/**
	 * Account settings with two codec flags and echo cancellation. Its domain is where calls and
	 * messages are addressed below.
	 */
	private static final String ACCOUNT = "[{\"username\":\"4989111\",\"password\":\"pw\",\"domain\":\"sip.example.org\","
			+ "\"codec_pcmu\":true,\"codec_silk16\":true,\"echoCancellation\":true}]";

	/** The page's event listener is set and an account is registered. */
	private void listenAndRegister() {
		host.exec("Events", "setEventListener", "[]");
		host.exec("Sip", "updateSettings", ACCOUNT);
	}

	/** The payload of the latest result for that callback. */
	private String answer(String callbackId) {
		// Scans from the end so the latest line wins, e.g. echoCalibration's "Done" after its kept
		// "InProgress". Strips everything up to the id, leaving e.g. OK: "OK". Returns null while
		// the callback has no line.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (lines.get(i).contains("[" + callbackId + "] ")) {
				return lines.get(i).replaceFirst(".*?\\[" + callbackId + "\\] ", "");
			}
		}
		return null;
	}

	private String printed(String regex) {
		// Searches the whole log and returns the first match's first group; with no match, the
		// failure message shows the log.
		Matcher m = Pattern.compile(regex).matcher(since(0));
		assertTrue("no match for " + regex + " in:\n" + since(0), m.find());
		return m.group(1);
	}

	@Test
	public void accountRegistersWithItsCodecsAndUnregisters() throws Exception {
		listenAndRegister();
		// Only flagged codecs are enabled, so pcmu is on and pcma is off.
		assertPrinted("codec pcmu/8000 enabled");
		assertPrinted("codec pcma/8000 disabled");
		assertPrinted("OK \\(kept\\): \\{\"state\":\"LinphoneRegistrationOk\",\"type\":\"RegisterStateChangedEvent\"\\}");
		assertEquals("OK: \"LinphoneRegistrationOk\"", answer(host.exec("Sip", "getRegisterState", "[]")));
		// Saves a second account straight into preferences; unregister has to remove it as well,
		// which the zero count checks.
		new LinphonePreferences.AccountBuilder(LinphoneManager.getLc()).setUsername("old").setDomain("old.example.org").saveNewAccount();
		host.exec("Sip", "unregister", "[]");
		assertPrinted("\"LinphoneRegistrationCleared\"");
		assertEquals("OK: \"LinphoneRegistrationNone\"", answer(host.exec("Sip", "getRegisterState", "[]")));
		assertEquals(0, LinphonePreferences.instance().getAccountCount());
	}

	@Test
	public void callGoesToTheAccountsDomainAndEndsByHangup() {
		listenAndRegister();
		host.permissions(true, "RECORD_AUDIO");
		// The call's result is its id; dropping the "OK: " prefix and the quotes leaves the bare
		// id.
		String callId = answer(host.exec("Sip", "call", "[{\"number\":\"0301234\",\"myPhoneNumber\":\"+4915100\"}]")).replaceAll("OK: |\"", "");
		// The number is sent to the registered account's domain. The own number goes in a header
		// with a country suffix, DE here.
		assertPrinted("calling sip:0301234@sip.example.org with headers \\{PHONE_NUMBER_AND_COUNTRY=\\+4915100:DE\\}");
		assertPrinted("\"callId\":\"" + callId + "\",\"state\":\"LinphoneCallOutgoingRinging\"");
		// The remote side answers, which moves the call to streams running.
		host.remote("answer");
		assertPrinted("\"callId\":\"" + callId + "\",\"state\":\"LinphoneCallStreamsRunning\"");
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "hangup", "[\"" + callId + "\"]")));
		assertPrinted("\"callId\":\"" + callId + "\",\"state\":\"LinphoneCallEnd\"");
		// After hangup, no call remains in the core.
		assertEquals(0, LinphoneManager.getLc().getCalls().length);
	}

	@Test
	public void acceptIncallAnswersTheRingingCall() {
		listenAndRegister();
		host.permissions(true, "RECORD_AUDIO");
		// The second argument is the header the remote sends. It comes back as
		// phoneNumberAndCountry in IncomingCallEvent, whose callId is captured for acceptIncall.
		host.incomingCall("sip:4930777@other.example.com", "4930777:AT");
		String callId = printed("OK \\(kept\\): \\{\"callId\":\"([^\"]+)\",\"account\":\"4930777\","
				+ "\"phoneNumberAndCountry\":\"4930777:AT\",\"type\":\"IncomingCallEvent\"\\}");
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "acceptIncall", "[\"" + callId + "\"]")));
		assertPrinted("\"callId\":\"" + callId + "\",\"state\":\"LinphoneCallStreamsRunning\"");
	}

	@Test
	public void speakerMicrophoneAndProximitySensor() {
		AudioManager audio = (AudioManager) host.app().getSystemService(Context.AUDIO_SERVICE);
		host.exec("Sip", "enableSpeaker", "[]");
		assertTrue(audio.isSpeakerphoneOn());
		host.exec("Sip", "disableSpeaker", "[]");
		assertFalse(audio.isSpeakerphoneOn());
		host.exec("Sip", "muteMic", "[]");
		assertTrue(LinphoneManager.getLc().isMicMuted());
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "unmuteMic", "[]")));
		assertFalse(LinphoneManager.getLc().isMicMuted());
		host.exec("Sip", "enableProximitySensor", "[]");
		host.exec("Sip", "disableProximitySensor", "[]");
		// Both toggles are expected in the log, on and then off, with the same name.
		assertPrinted("proximity sensor on for Mobile42");
		assertPrinted("proximity sensor off for Mobile42");
	}

	@Test
	public void echoCalibrationReportsProgressThenTheResult() {
		host.permissions(true, "RECORD_AUDIO");
		// echoCalibration keeps its callback: first a kept "InProgress", then the final "Done",
		// which answer picks as the latest line.
		String cb = host.exec("Sip", "echoCalibration", "[]");
		assertPrinted("\\[" + cb + "\\] OK \\(kept\\): \"InProgress\"");
		assertEquals("OK: \"Done\"", answer(cb));
		// Finishing calibration turns echo cancellation on.
		assertPrinted("setting echo cancellation = true");
	}

	@Test
	public void chatMessagesConversationsHistoryAndUnreadCounts() {
		listenAndRegister();
		host.incomingMessage("sip:4930555@sip.example.org", "Hello", "4930555:AT");
		assertPrinted("\\{\"message\":\\{\"account\":\"4930555\",\"text\":\"Hello\",\"time\":\"[^\"]+\",\"outgoing\":false,"
				+ "\"phoneNumberAndCountry\":\"4930555:AT\"\\},\"type\":\"ChatMessageReceivedEvent\"\\}");
		// sendChatMessage takes peer, own number and text, in that order.
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "sendChatMessage", "[\"4930555\",\"+4915100\",\"Hi back\"]")));
		assertPrinted("message to sip:4930555@sip.example.org: \"Hi back\"");
		host.incomingMessage("sip:4930666@sip.example.org", "Other", null);
		// One unread message in each of two conversations makes 2; the outgoing reply adds
		// nothing.
		assertEquals("OK: 2", answer(host.exec("Sip", "getUnreadMessageCount", "[]")));
		assertTrue(answer(host.exec("Sip", "getConversations", "[]")).matches(
				".*account.*4930555.*unreadMessageCount.*1.*lastMessage.*Hi back.*account.*4930666.*unreadMessageCount.*1.*"));
		assertTrue(answer(host.exec("Sip", "getConversation", "[\"4930666\"]")).startsWith(
				"OK: {\"account\":\"4930666\",\"unreadMessageCount\":1,\"lastMessage\":\"Other\""));
		// The history is JSON text inside the answer, so its quotes arrive escaped and the regex
		// matches the backslashes. The outgoing message carries the account's own username and the
		// own number with DE.
		String history = answer(host.exec("Sip", "getChatHistory", "[\"4930555\"]"));
		assertTrue(history, history.matches(".*\"text\\\\\":\\\\\"Hello.*\"account\\\\\":\\\\\"4989111.*\"text\\\\\":\\\\\"Hi back.*"
				+ "\"outgoing\\\\\":true,\\\\\"phoneNumberAndCountry\\\\\":\\\\\"\\+4915100:DE.*"));
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "markConversationAsRead", "[\"4930666\"]")));
		// After reading 4930555's history and marking 4930666 read, the total is expected to drop
		// from 2 to 0.
		assertEquals("OK: 0", answer(host.exec("Sip", "getUnreadMessageCount", "[]")));
	}

	@Test
	public void missedCallNotificationCountsAndTappingItResets() throws Exception {
		host.exec("Events", "setEventListener", "[]");
		// setTranslations supplies the title and text; "[0]" in the text is replaced by the count
		// of missed calls.
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "setTranslations",
				"[{\"MISSED_CALLS_TITLE_KEY\":\"Verpasst\",\"MISSED_CALLS_TEXT_KEY\":\"[0] Anrufe verpasst\"}]")));
		assertEquals("OK: \"OK\"", answer(host.exec("Sip", "onMissedCall", "[]")));
		host.exec("Sip", "onMissedCall", "[]");
		// Two missed calls update one notification with the same id, now reading 2.
		assertPrinted("notification 347823648 shown: Verpasst / 2 Anrufe verpasst");
		// Tapping removes the notification, posts MissedCallEvent to the listener and resets the
		// count, so the next missed call shows 1.
		host.tapNotification(347823648);
		assertPrinted("notification 347823648 removed");
		assertPrinted("OK \\(kept\\): \\{\"type\":\"MissedCallEvent\"\\}");
		// From here on, only log lines added after this point are checked.
		int from = lines.size();
		host.exec("Sip", "onMissedCall", "[]");
		assertTrue(since(from).contains("shown: Verpasst / 1 Anrufe verpasst"));
	}

	/**
	 * acceptIncall and hangup act only on the call whose id is given; an accepted call cannot be
	 * accepted again.
	 */
	@Test
	public void callIdsMustMatchInAcceptIncallAndHangup() {
		listenAndRegister();
		host.permissions(true, "RECORD_AUDIO");
		host.incomingCall("sip:4930777@other.example.com", null);
		// The call id is captured from the log's user data line.
		String callId = printed("user data (\\S+)");
		// Unknown ids: acceptIncall fails with 007, hangup fails with 011, and the ringing call
		// stays.
		assertTrue(answer(host.exec("Sip", "acceptIncall", "[\"other\"]")).contains("SIP_ERR_007"));
		assertTrue(answer(host.exec("Sip", "hangup", "[\"other\"]")).contains("SIP_ERR_011"));
		assertEquals(1, LinphoneManager.getLc().getCalls().length);
		host.exec("Sip", "acceptIncall", "[\"" + callId + "\"]");
		// Accepting the same call a second time fails with 009.
		assertTrue(answer(host.exec("Sip", "acceptIncall", "[\"" + callId + "\"]")).contains("SIP_ERR_009"));
		// hangup with no id fails with 008.
		assertTrue(answer(host.exec("Sip", "hangup", "[]")).contains("SIP_ERR_008"));
	}

	/**
	 * Without RECORD_AUDIO the action waits for the user's answer: a denial fails it with SIP_ERR_022,
	 * a grant replays it with its own arguments, even when other actions ran meanwhile.
	 */
	@Test
	public void recordAudioIsAskedThenTheActionIsReplayedOrDenied() {
		String echo = host.exec("Sip", "echoCalibration", "[]");
		// No grant yet, so the permission request activity starts and echoCalibration waits for
		// it.
		assertPrinted("start activity: android.content.pm.action.REQUEST_PERMISSIONS");
		host.permissions(false, "RECORD_AUDIO");
		assertTrue(answer(echo).matches("ERROR: .*SIP_ERR_022.*echoCalibration.*"));
		host.exec("Sip", "updateSettings", ACCOUNT);
		String call = host.exec("Sip", "call", "[{\"number\":\"0307777\",\"myPhoneNumber\":\"+4915100\"}]");
		// The call has no answer while the prompt is pending.
		assertEquals(null, answer(call));
		// Another action meanwhile must not disturb the pending call's replay.
		host.exec("Sip", "getUnreadMessageCount", "[]");
		host.permissions(true, "RECORD_AUDIO");
		assertPrinted("calling sip:0307777@sip.example.org");
		// The replayed call answers its id to the original callback.
		assertTrue(answer(call).startsWith("OK: \""));
	}
}
