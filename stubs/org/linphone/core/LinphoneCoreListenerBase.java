/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

/**
 * Receives the engine's news; every method does nothing unless overridden.
 */
public class LinphoneCoreListenerBase {

	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state, String message) {
	}

	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
	}

	public void messageReceived(LinphoneCore lc, LinphoneChatRoom room, LinphoneChatMessage message) {
	}

	public void ecCalibrationStatus(LinphoneCore lc, LinphoneCore.EcCalibratorStatus status, int delay_ms, Object data) {
	}
}
