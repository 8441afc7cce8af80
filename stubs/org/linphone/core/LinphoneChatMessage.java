/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

/**
 * A chat message, sent or received, with its custom headers.
 */
public class LinphoneChatMessage {

	public enum State {
		Idle, InProgress, Delivered, NotDelivered
	}

	public interface StateListener {
		void onLinphoneChatMessageStateChanged(LinphoneChatMessage msg, State state);
	}

	private final LinphoneAddress from;
	private final String text;
	private final long time;
	private final boolean outgoing;
	private final Map<String, String> customHeaders = new HashMap<String, String>();
	State state = State.Idle;

	LinphoneChatMessage(LinphoneAddress from, String text, long time, boolean outgoing) {
		this.from = from;
		this.text = text;
		this.time = time;
		this.outgoing = outgoing;
	}

	public LinphoneAddress getFrom() {
		return from;
	}

	public String getText() {
		return text;
	}

	public long getTime() {
		return time;
	}

	public boolean isOutgoing() {
		return outgoing;
	}

	public String getCustomHeader(String name) {
		return customHeaders.get(name);
	}

	public void addCustomHeader(String name, String value) {
		customHeaders.put(name, value);
	}
}
