/*
 * Checks LinphoneUtils against a LinphoneCore built here. Registration and call states map to the
 * names the page expects, each codec flag in Settings turns on its single codec, and call ids stay
 * stable per call but differ between calls.
 */
package de.velneza.cordova.plugins.sip.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.google.gson.Gson;

import de.velneza.cordova.plugins.sip.android.core.Settings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.PayloadType;
import org.robolectric.RobolectricTestRunner;

/**
 * The state names the page receives, the codecs the settings enable, and call ids.
 */
@RunWith(RobolectricTestRunner.class)
public class LinphoneUtilsTest {

	/**
	 * A new core per test instance; its getAudioCodecs list is what enabled walks.
	 */
	private final LinphoneCore core = new LinphoneCore(new LinphoneCoreListenerBase());

	@Test
	public void registrationAndCallStatesGetTheNamesThePageKnows() {
		// Each name is the state prefixed by "Linphone" and its kind, e.g. RegistrationOk becomes
		// LinphoneRegistrationOk.
		assertEquals("LinphoneRegistrationOk", LinphoneUtils.linphoneRegistrationStateToLinphoneRegistrationStateIosString(LinphoneCore.RegistrationState.RegistrationOk));
		assertEquals("LinphoneRegistrationFailed", LinphoneUtils.linphoneRegistrationStateToLinphoneRegistrationStateIosString(LinphoneCore.RegistrationState.RegistrationFailed));
		assertEquals("LinphoneCallOutgoingRinging", LinphoneUtils.linphoneCallStateToLinphoneCallStateIosString(LinphoneCall.State.OutgoingRinging));
		assertEquals("LinphoneCallStreamsRunning", LinphoneUtils.linphoneCallStateToLinphoneCallStateIosString(LinphoneCall.State.StreamsRunning));
		// A state already starting with Call gets no second Call, e.g. CallEnd becomes
		// LinphoneCallEnd.
		assertEquals("LinphoneCallEnd", LinphoneUtils.linphoneCallStateToLinphoneCallStateIosString(LinphoneCall.State.CallEnd));
		assertEquals("LinphoneCallIncomingEarlyMedia", LinphoneUtils.linphoneCallStateToLinphoneCallStateIosString(LinphoneCall.State.CallIncomingEarlyMedia));
	}

	/**
	 * Each codec flag of the settings enables its own codec and no other.
	 */
	@Test
	public void eachCodecFlagEnablesExactlyItsCodec() {
		// Each entry is a flag suffix and the expected codec text, e.g. "silk16=silk/16000" sets
		// codec_silk16 and expects only silk/16000. Silk has four rates, each with its own flag.
		String[] flags = {"speex16=speex/16000", "speex8=speex/8000", "ilbc=ilbc/8000", "amr=amr/8000", "gsm=gsm/8000",
				"pcmu=pcmu/8000", "pcma=pcma/8000", "g722=g722/8000", "g729=g729/8000", "amrwb=amrwb/16000",
				"silk24=silk/24000", "silk16=silk/16000", "silk12=silk/12000", "silk8=silk/8000"};
		// Default settings enable no codec.
		assertEquals("[]", enabled(new Settings()));
		for (String flag : flags) {
			String[] parts = flag.split("=");
			// Gson builds Settings from one-key JSON, so every other flag keeps its default.
			Settings settings = new Gson().fromJson("{\"codec_" + parts[0] + "\":true}", Settings.class);
			// The flag entry doubles as the failure message.
			assertEquals(flag, "[" + parts[1] + "]", enabled(settings));
		}
	}

	/**
	 * Lists, as one string and in the core's order, the codecs that isPayloadEnabledByConfig
	 * accepts for these settings.
	 */
	private String enabled(Settings settings) {
		List<String> enabled = new ArrayList<>();
		for (PayloadType pt : core.getAudioCodecs()) {
			if (LinphoneUtils.isPayloadEnabledByConfig(settings, pt)) {
				enabled.add(pt.toString());
			}
		}
		return enabled.toString();
	}

	@Test
	public void aCallKeepsItsIdAndEachCallHasItsOwn() {
		// Two incoming calls with no header, so each has its own call object.
		LinphoneCall first = core.receiveCall("sip:1@example.org", null);
		LinphoneCall second = core.receiveCall("sip:2@example.org", null);
		String id = LinphoneUtils.getCallId(first);
		// Asking twice for the same call gives the same id.
		assertEquals(id, LinphoneUtils.getCallId(first));
		assertNotEquals(id, LinphoneUtils.getCallId(second));
	}
}
