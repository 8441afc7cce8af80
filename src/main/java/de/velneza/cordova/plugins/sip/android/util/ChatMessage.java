/*
 * Plain holder of one chat message's fields, with setters only. Under Gson's default settings the
 * private field names become the JSON keys, so renaming a field changes what is serialized.
 */
package de.velneza.cordova.plugins.sip.android.util;

/**
 * A chat message as the page receives it (serialized with Gson), built by ChatRoomUtils.
 */
public class ChatMessage {

    private String account;
    private String text;
    private String time;
    /**
     * Stays false unless setOutgoing is called.
     */
    private boolean outgoing;
    private String phoneNumberAndCountry;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOutgoing(boolean outgoing) {
        this.outgoing = outgoing;
    }

    public void setPhoneNumberAndCountry(String phoneNumberAndCountry) {
        this.phoneNumberAndCountry = phoneNumberAndCountry;
    }
}
