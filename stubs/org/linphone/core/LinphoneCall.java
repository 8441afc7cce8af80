/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

/**
 * One call, incoming or outgoing, with its state and the custom headers it carries.
 */
public class LinphoneCall {

	public enum State {
		Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, OutgoingEarlyMedia,
		Connected, StreamsRunning, Pausing, Paused, Resuming, Refered, Error, CallEnd, PausedByRemote,
		CallUpdatedByRemote, CallIncomingEarlyMedia, CallUpdating, CallReleased
	}

	final LinphoneAddress remoteAddress;
	final boolean incoming;
	final LinphoneCallParams params;
	State state = State.Idle;
	private Object userData;

	LinphoneCall(LinphoneAddress remoteAddress, boolean incoming, LinphoneCallParams params) {
		this.remoteAddress = remoteAddress;
		this.incoming = incoming;
		this.params = params;
	}

	public Object getUserData() {
		return userData;
	}

	public void setUserData(Object userData) {
		this.userData = userData;
		LinphoneCore.log(this + ": user data " + userData);
	}

	public State getState() {
		return state;
	}

	public LinphoneAddress getRemoteAddress() {
		return remoteAddress;
	}

	public String getCustomHeader(String name) {
		return params.customHeaders.get(name);
	}

	@Override
	public String toString() {
		return (incoming ? "incoming call from " : "call to ") + remoteAddress.asStringUriOnly();
	}
}
