/*
 * Builds chat rooms and messages on a LinphoneCore created here and checks the JSON ChatRoomUtils
 * makes of them. For a conversation that is the peer, unread count, last message and activity
 * time; for each message it is the account, direction, header and text. Times are checked only
 * against the TIME pattern.
 */
package de.velneza.cordova.plugins.sip.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.robolectric.RobolectricTestRunner;

/**
 * Chat rooms and messages as the page receives them.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomUtilsTest {

	/**
	 * Two-digit day and month, a four-digit year, then hours and minutes, as a regex.
	 */
	private static final String TIME = "\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d";

	/**
	 * A new core per test instance, with a listener that does nothing.
	 */
	private final LinphoneCore core = new LinphoneCore(new LinphoneCoreListenerBase());

	@Test
	public void conversationShowsPeerUnreadCountAndLastMessage() throws Exception {
		LinphoneChatRoom room = core.getOrCreateChatRoom("sip:4930555@sip.example.org");
		// An empty room reports zero unread and empty strings, not missing keys, for last message
		// and activity.
		assertEquals("{\"account\":\"4930555\",\"unreadMessageCount\":0,\"lastMessage\":\"\",\"lastActivity\":\"\"}",
				ChatRoomUtils.fromChatRoom(room).toString());
		core.receiveMessage("sip:4930555@sip.example.org", "first", null);
		core.receiveMessage("sip:4930555@sip.example.org", "second", null);
		JSONObject conversation = ChatRoomUtils.fromChatRoom(room);
		assertEquals(2, conversation.getInt("unreadMessageCount"));
		assertEquals("second", conversation.getString("lastMessage"));
		assertTrue(conversation.getString("lastActivity").matches(TIME));
	}

	@Test
	public void messagesCarryAccountDirectionHeaderAndTextInOrder() {
		core.receiveMessage("sip:4930555@sip.example.org", "hi", "4930555:AT");
		LinphoneChatRoom room = core.getOrCreateChatRoom("sip:4930555@sip.example.org");
		// A message with null text is sent with a no-op callback. It is expected back with text ""
		// and account "anonymous".
		LinphoneChatMessage noText = room.createLinphoneChatMessage(null);
		room.sendMessage(noText, (msg, state) -> { });
		String json = new Gson().toJson(ChatRoomUtils.fromChatMessages(room.getHistory()));
		// The order follows the room's history, received then sent; the sent message has no
		// phoneNumberAndCountry key.
		assertTrue(json, json.matches("\\[\\{\"account\":\"4930555\",\"text\":\"hi\",\"time\":\"" + TIME
				+ "\",\"outgoing\":false,\"phoneNumberAndCountry\":\"4930555:AT\"\\},"
				+ "\\{\"account\":\"anonymous\",\"text\":\"\",\"time\":\"" + TIME + "\",\"outgoing\":true\\}\\]"));
	}
}
