/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves. It keeps the
 * engine's state (accounts and registration, calls, chat rooms, codecs, mute) and tells its
 * listener of every change on the main thread; it logs each change it is told of under the tag
 * "Linphone". The far end (a call ringing in, a message arriving, the callee answering or hanging
 * up) is the network's part: the host drives it through the methods under "Network side". Audio
 * devices (echo calibration, audio routing, volume) are a plain stand-in.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinphoneCore {

	public enum RegistrationState {
		RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
	}

	public enum MediaEncryption {
		None, SRTP, ZRTP
	}

	public enum EcCalibratorStatus {
		InProgress, Done, Failed, DoneNoEcho
	}

	private static final String TAG = "Linphone";
	private static final int EC_DELAY_MS = 60;

	private final LinphoneCoreListenerBase listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LinphoneProxyConfig> accounts = new ArrayList<LinphoneProxyConfig>();
	private LinphoneProxyConfig defaultProxy;
	private final List<LinphoneCall> calls = new ArrayList<LinphoneCall>();
	private final Map<String, LinphoneChatRoom> chatRooms = new LinkedHashMap<String, LinphoneChatRoom>();
	private final PayloadType[] audioCodecs = {
			new PayloadType("speex", 16000), new PayloadType("speex", 8000), new PayloadType("ilbc", 8000),
			new PayloadType("amr", 8000), new PayloadType("gsm", 8000), new PayloadType("pcmu", 8000),
			new PayloadType("pcma", 8000), new PayloadType("g722", 8000), new PayloadType("g729", 8000),
			new PayloadType("amrwb", 16000), new PayloadType("silk", 24000), new PayloadType("silk", 16000),
			new PayloadType("silk", 12000), new PayloadType("silk", 8000) };
	private boolean micMuted;
	private int volume;

	public LinphoneCore(LinphoneCoreListenerBase listener) {
		this.listener = listener;
	}

	public static void log(String message) {
		Log.i(TAG, message);
	}

	void later(Runnable r) {
		handler.post(r);
	}

	// ----- Accounts and registration -----

	public LinphoneProxyConfig[] getProxyConfigs() {
		return accounts.toArray(new LinphoneProxyConfig[0]);
	}

	public LinphoneProxyConfig getDefaultProxyConfig() {
		return defaultProxy;
	}

	public void addProxyConfig(LinphoneProxyConfig cfg) {
		accounts.add(cfg);
		log("account " + cfg.getIdentity() + " saved");
		if (defaultProxy == null) {
			setDefaultProxyConfig(cfg);
		}
	}

	/**
	 * The default account registers: RegistrationOk when it has a user and a domain,
	 * RegistrationFailed otherwise.
	 */
	public void setDefaultProxyConfig(final LinphoneProxyConfig cfg) {
		if (cfg == defaultProxy) {
			return;
		}
		defaultProxy = cfg;
		setRegistrationState(cfg, RegistrationState.RegistrationProgress, "Registration in progress");
		boolean complete = cfg.userName != null && !cfg.userName.isEmpty() && cfg.domain != null && !cfg.domain.isEmpty();
		setRegistrationState(cfg, complete ? RegistrationState.RegistrationOk : RegistrationState.RegistrationFailed,
				complete ? "Registration successful" : "Account has no user or domain");
	}

	public void removeProxyConfig(LinphoneProxyConfig cfg) {
		accounts.remove(cfg);
		log("account " + cfg.getIdentity() + " deleted");
		if (cfg == defaultProxy) {
			defaultProxy = null;
		}
		setRegistrationState(cfg, RegistrationState.RegistrationCleared, "Unregistered");
	}

	private void setRegistrationState(final LinphoneProxyConfig cfg, final RegistrationState state, final String message) {
		later(new Runnable() {
			public void run() {
				cfg.state = state;
				log("registration of " + cfg.getIdentity() + ": " + state);
				listener.registrationState(LinphoneCore.this, cfg, state, message);
			}
		});
	}

	LinphoneAddress localAddress() {
		LinphoneProxyConfig cfg = defaultProxy;
		return cfg == null ? new LinphoneAddress("anonymous", null, null) : new LinphoneAddress(cfg.userName, cfg.domain, null);
	}

	private String defaultDomain() {
		return defaultProxy == null ? null : defaultProxy.domain;
	}

	// ----- Codecs and audio -----

	public PayloadType[] getAudioCodecs() {
		return audioCodecs.clone();
	}

	public void enablePayloadType(PayloadType pt, boolean enable) throws LinphoneCoreException {
		pt.enabled = enable;
		log("codec " + pt + (enable ? " enabled" : " disabled"));
	}

	public void muteMic(boolean muted) {
		micMuted = muted;
		log("microphone " + (muted ? "muted" : "on"));
	}

	public boolean isMicMuted() {
		return micMuted;
	}

	public void adjustVolume(int step) {
		volume += step;
		log("call volume " + volume);
	}

	/**
	 * Audio devices are a stand-in: calibration always ends Done with a fixed delay.
	 */
	public void startEchoCalibration(final LinphoneCoreListenerBase calibrationListener) throws LinphoneCoreException {
		log("echo calibration started");
		later(new Runnable() {
			public void run() {
				calibrationListener.ecCalibrationStatus(LinphoneCore.this, EcCalibratorStatus.InProgress, 0, null);
				log("echo calibration done, delay " + EC_DELAY_MS + " ms");
				calibrationListener.ecCalibrationStatus(LinphoneCore.this, EcCalibratorStatus.Done, EC_DELAY_MS, null);
			}
		});
	}

	// ----- Calls -----

	public LinphoneCallParams createCallParams(LinphoneCall call) {
		return new LinphoneCallParams();
	}

	/**
	 * A number or user becomes sip:NUMBER@<the account's domain>; a full SIP address stays.
	 */
	public LinphoneAddress interpretUrl(String destination) throws LinphoneCoreException {
		LinphoneAddress address = LinphoneAddress.parse(destination, defaultDomain());
		if (address.getUserName().isEmpty() || address.getDomain() == null) {
			throw new LinphoneCoreException("Cannot make a SIP address of " + destination);
		}
		return address;
	}

	public LinphoneCall inviteAddressWithParams(LinphoneAddress to, LinphoneCallParams params) throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(to, false, params);
		calls.add(call);
		log("calling " + to.asStringUriOnly() + " with headers " + params.customHeaders);
		// As a SIP engine does, the new call's first state is reported on the caller's thread
		// before the call is returned; the later states come from the main loop.
		call.state = LinphoneCall.State.OutgoingInit;
		reportCallState(call, LinphoneCall.State.OutgoingInit);
		setCallState(call, LinphoneCall.State.OutgoingProgress);
		setCallState(call, LinphoneCall.State.OutgoingRinging);
		return call;
	}

	public LinphoneCall[] getCalls() {
		return calls.toArray(new LinphoneCall[0]);
	}

	public void terminateCall(LinphoneCall call) {
		if (call != null && calls.contains(call)) {
			log("hanging up " + call);
			endCall(call);
		}
	}

	public void terminateAllCalls() {
		for (LinphoneCall call : getCalls()) {
			terminateCall(call);
		}
	}

	public boolean acceptCall(LinphoneCall call) {
		if (call == null || call.state != LinphoneCall.State.IncomingReceived) {
			return false;
		}
		log("accepting " + call);
		setCallState(call, LinphoneCall.State.Connected);
		setCallState(call, LinphoneCall.State.StreamsRunning);
		return true;
	}

	/**
	 * The latest incoming call that still rings.
	 */
	public LinphoneCall getPendingIncomingCall() {
		for (int i = calls.size() - 1; i >= 0; i--) {
			LinphoneCall call = calls.get(i);
			if (call.incoming && call.state == LinphoneCall.State.IncomingReceived) {
				return call;
			}
		}
		return null;
	}

	private void endCall(LinphoneCall call) {
		calls.remove(call);
		setCallState(call, LinphoneCall.State.CallEnd);
		setCallState(call, LinphoneCall.State.CallReleased);
	}

	private void setCallState(final LinphoneCall call, final LinphoneCall.State state) {
		call.state = state;
		later(new Runnable() {
			public void run() {
				reportCallState(call, state);
			}
		});
	}

	private void reportCallState(LinphoneCall call, LinphoneCall.State state) {
		log(call + ": " + state);
		listener.callState(this, call, state, state.name());
	}

	// ----- Chat -----

	public LinphoneChatRoom[] getChatRooms() {
		return chatRooms.values().toArray(new LinphoneChatRoom[0]);
	}

	public LinphoneChatRoom getOrCreateChatRoom(String to) {
		LinphoneAddress peer = LinphoneAddress.parse(to, defaultDomain());
		LinphoneChatRoom room = chatRooms.get(peer.asStringUriOnly());
		if (room == null) {
			room = new LinphoneChatRoom(this, peer);
			chatRooms.put(peer.asStringUriOnly(), room);
		}
		return room;
	}

	// ----- Network side: what the far end does -----

	/**
	 * A call rings in from the given SIP address, carrying an optional PHONE_NUMBER_AND_COUNTRY
	 * header.
	 */
	public LinphoneCall receiveCall(String from, String phoneNumberAndCountry) {
		LinphoneCallParams params = new LinphoneCallParams();
		if (phoneNumberAndCountry != null) {
			params.addCustomHeader("PHONE_NUMBER_AND_COUNTRY", phoneNumberAndCountry);
		}
		LinphoneCall call = new LinphoneCall(LinphoneAddress.parse(from, defaultDomain()), true, params);
		calls.add(call);
		setCallState(call, LinphoneCall.State.IncomingReceived);
		return call;
	}

	/**
	 * A message arrives from the given SIP address; it is stored unread.
	 */
	public void receiveMessage(String from, String text, String phoneNumberAndCountry) {
		final LinphoneChatRoom room = getOrCreateChatRoom(from);
		final LinphoneChatMessage message = new LinphoneChatMessage(room.getPeerAddress(), text, System.currentTimeMillis(), false);
		if (phoneNumberAndCountry != null) {
			message.addCustomHeader("PHONE_NUMBER_AND_COUNTRY", phoneNumberAndCountry);
		}
		room.history.add(message);
		room.unread++;
		later(new Runnable() {
			public void run() {
				log("message from " + room.getPeerAddress().asStringUriOnly() + ": \"" + message.getText() + "\"");
				listener.messageReceived(LinphoneCore.this, room, message);
			}
		});
	}

	/**
	 * The callee of the latest outgoing call answers.
	 */
	public void remoteAnswer() {
		for (int i = calls.size() - 1; i >= 0; i--) {
			LinphoneCall call = calls.get(i);
			if (!call.incoming && call.state.name().startsWith("Outgoing")) {
				setCallState(call, LinphoneCall.State.Connected);
				setCallState(call, LinphoneCall.State.StreamsRunning);
				return;
			}
		}
		log("no outgoing call to answer");
	}

	/**
	 * The far end of the latest call hangs up.
	 */
	public void remoteHangup() {
		if (calls.isEmpty()) {
			log("no call to hang up");
			return;
		}
		LinphoneCall call = calls.get(calls.size() - 1);
		log("far end hung up " + call);
		endCall(call);
	}
}
