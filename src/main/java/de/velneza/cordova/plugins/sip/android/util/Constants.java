/*
 * Shared string keys for notifications, the chat-message broadcast and the phone-number field.
 * ChatRoomUtils reads the header key from messages.
 */
package de.velneza.cordova.plugins.sip.android.util;

public class Constants {
    public static final String MISSED_CALLS_TITLE_KEY = "MISSED_CALLS_TITLE_KEY";
    public static final String MISSED_CALLS_TEXT_KEY = "MISSED_CALLS_TEXT_KEY";
    public static final String UNREAD_MESSAGES_TITLE_KEY = "UNREAD_MESSAGES_TITLE_KEY";
    public static final String UNREAD_MESSAGES_TEXT_KEY = "UNREAD_MESSAGES_TEXT_KEY";
    /**
     * Name of the custom header read from each chat message.
     */
    public static final String PHONE_NUMBER_AND_COUNTRY_HEADER_KEY = "PHONE_NUMBER_AND_COUNTRY";
    public static final String PHONE_NUMBER_AND_COUNTRY_JSON_KEY = "phoneNumberAndCountry";
    public static final String MISSED_CALLS = "MISSED_CALLS";
    public static final String MESSAGE_INTENT_MESSAGE_KEY = "de.velneza.cordova.plugins.sip.android.ChatMessageReceived";

    /**
     * Private constructor so the holder is never instantiated.
     */
    private Constants() {

    }

}
