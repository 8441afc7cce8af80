/*
 * Converts Linphone chat rooms and chat messages into the plugin's own shapes: a JSONObject
 * summary for each room and a ChatMessage for each message. Both conversions format the message's
 * getTime value through the same date pattern, treating it as epoch milliseconds. fromChatMessages
 * simply applies fromChatMessage to each array element.
 */
package de.velneza.cordova.plugins.sip.android.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneChatRoom;

@SuppressLint("SimpleDateFormat")
public final class ChatRoomUtils {

    private static final String ACCOUNT_KEY = "account";
    private static final String UNREAD_MESSAGE_COUNT_KEY = "unreadMessageCount";
    private static final String LAST_MESSAGE_KEY = "lastMessage";
    private static final String LAST_ACTIVITY_KEY = "lastActivity";
    /**
     * Pattern gives two-digit day and month, four-digit year and a 24-hour clock, in the device's
     * default time zone, and is shared by every conversion here.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd.MM.yyyy HH:mm");

    /**
     * Returns null instead of a partly filled object when any put throws JSONException, so callers
     * must handle null.
     */
    public static JSONObject fromChatRoom(LinphoneChatRoom chatRoom) {
        JSONObject conversation = new JSONObject();

        try {
            conversation.put(ACCOUNT_KEY, chatRoom.getPeerAddress().getUserName());
            conversation.put(UNREAD_MESSAGE_COUNT_KEY, chatRoom.getUnreadMessagesCount());
            // Only the newest message is requested; with an empty history both last-message keys
            // are still written as empty strings, so a successful result always has all four keys.
            LinphoneChatMessage[] history = chatRoom.getHistory(1);
            if (history.length > 0) {
                LinphoneChatMessage lastMessage = history[0];
                conversation.put(LAST_MESSAGE_KEY, lastMessage.getText());
                conversation.put(LAST_ACTIVITY_KEY, DATE_FORMAT.format(new Date(lastMessage.getTime())));
            }
            else {
                conversation.put(LAST_MESSAGE_KEY, "");
                conversation.put(LAST_ACTIVITY_KEY, "");
            }
        }
        catch (JSONException e) {
            conversation = null;
        }

        return conversation;
    }

    /**
     * The phone header is copied only when present, and a null text becomes an empty string, so
     * the returned text is never null.
     */
    public static ChatMessage fromChatMessage(LinphoneChatMessage message) {
        ChatMessage result = new ChatMessage();

        String phoneNumberAndCountry = message.getCustomHeader(Constants.PHONE_NUMBER_AND_COUNTRY_HEADER_KEY);
        if (phoneNumberAndCountry != null) {
            result.setPhoneNumberAndCountry(phoneNumberAndCountry);
        }

        // Takes the user name of the message's sender, whereas fromChatRoom uses the room's peer
        // address.
        result.setAccount(message.getFrom().getUserName());
        result.setTime(DATE_FORMAT.format(new Date(message.getTime())));
        result.setOutgoing(message.isOutgoing());
        if (message.getText() == null) {
            result.setText("");
        }
        else {
            result.setText(message.getText());
        }

        return result;
    }

    /**
     * Keeps the array order; an empty array yields an empty list.
     */
    public static List<ChatMessage> fromChatMessages(LinphoneChatMessage[] messages) {
        List<ChatMessage> result = new LinkedList<ChatMessage>();

        for (LinphoneChatMessage message : messages) {
            ChatMessage chatMessage = fromChatMessage(message);
            result.add(chatMessage);
        }

        return result;
    }
}
