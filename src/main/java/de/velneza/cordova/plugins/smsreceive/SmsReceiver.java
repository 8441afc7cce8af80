package de.velneza.cordova.plugins.smsreceive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import de.velneza.cordova.plugins.events.CachingEventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.cordova.CallbackContext;

public class SmsReceiver extends BroadcastReceiver {
    private static final Pattern SMS_PIN_PATTERN = Pattern.compile(".*?APP-PIN: ([0-9]+).*?", Pattern.DOTALL);
    private boolean isReceiving = true;
    private CallbackContext callback_receive;

    public static final String SMS_EXTRA_NAME = "pdus";

    public void onReceive(Context context, Intent intent) {

        // Retrieve the sms message received
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Retrieve the SMS Messages received
            Object[] pdus = (Object[]) bundle.get(SMS_EXTRA_NAME);


            if (isReceiving && callback_receive != null) {

                // For every SMS message received
                String receivedMessage = "";
                for (Object element : pdus) {
                    // Convert Object array

                    byte[] pdu = (byte[]) element;

                    SmsMessage smsMessage = SmsMessage.createFromPdu(pdu);
                    // Fetch the text message
                    receivedMessage+=(smsMessage.getMessageBody().toString());

                }

                // Verify if it contains a PIN and post an event if so
                Matcher pinMatcher = SMS_PIN_PATTERN.matcher(receivedMessage);

                if(pinMatcher.matches()) {
                    String receivedPin = pinMatcher.group(1);

                    // In order to process the event in this app, we post it on this application's event bus
                    CachingEventBus.instance(context).post(new ReceivedSmsEvent(receivedPin));
                }
            }
        }
    }

    public void startReceiving(CallbackContext ctx) {
        this.callback_receive = ctx;
        this.isReceiving = true;
    }

    public void stopReceiving() {
        callback_receive = null;
        this.isReceiving = false;
    }
}
