/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one peer: its history, oldest first, and its unread count.
 */
public class LinphoneChatRoom {

	private final LinphoneCore core;
	private final LinphoneAddress peer;
	final List<LinphoneChatMessage> history = new ArrayList<LinphoneChatMessage>();
	int unread;

	LinphoneChatRoom(LinphoneCore core, LinphoneAddress peer) {
		this.core = core;
		this.peer = peer;
	}

	public LinphoneAddress getPeerAddress() {
		return peer;
	}

	public int getUnreadMessagesCount() {
		return unread;
	}

	public void markAsRead() {
		if (unread > 0) {
			LinphoneCore.log("chat with " + peer.asStringUriOnly() + " marked as read (" + unread + " unread)");
		}
		unread = 0;
	}

	public LinphoneChatMessage[] getHistory() {
		return history.toArray(new LinphoneChatMessage[0]);
	}

	/**
	 * The last n messages, oldest first.
	 */
	public LinphoneChatMessage[] getHistory(int n) {
		int from = Math.max(0, history.size() - n);
		return history.subList(from, history.size()).toArray(new LinphoneChatMessage[0]);
	}

	public LinphoneChatMessage createLinphoneChatMessage(String text) {
		return new LinphoneChatMessage(core.localAddress(), text, System.currentTimeMillis(), true);
	}

	/**
	 * Stores the message as outgoing and tells the listener of its delivery.
	 */
	public void sendMessage(final LinphoneChatMessage message, final LinphoneChatMessage.StateListener listener) {
		history.add(message);
		LinphoneCore.log("message to " + peer.asStringUriOnly() + ": \"" + message.getText() + "\"");
		core.later(new Runnable() {
			public void run() {
				message.state = LinphoneChatMessage.State.InProgress;
				listener.onLinphoneChatMessageStateChanged(message, message.state);
				message.state = LinphoneChatMessage.State.Delivered;
				listener.onLinphoneChatMessageStateChanged(message, message.state);
			}
		});
	}
}
