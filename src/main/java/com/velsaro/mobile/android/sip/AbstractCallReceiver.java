/*
 * An activity with no screen of its own: each time it starts, it posts the event its subclass
 * builds to the caching event bus, opens Mobile42 in a new task and finishes itself. getNumber
 * gives subclasses the text after the first colon of the intent's data URI.
 */
package com.velsaro.mobile.android.sip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import de.velneza.cordova.plugins.events.CachingEventBus;
import de.velneza.cordova.plugins.events.NativeEvent;

public abstract class AbstractCallReceiver extends Activity
{

    public final static String VOIP_TYPE ="voip";


    public final static String SMS_TYPE ="sms";


    public final static String CALLTHROUGH_TYPE ="ct";



    @Override
    protected void onStart()
    {
        super.onStart();
        Intent intent = new Intent(this, Mobile42.class);
        // The event comes from the subclass's getEvent and is posted before Mobile42 is launched.
        CachingEventBus.instance(this).post(getEvent());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    protected abstract NativeEvent getEvent();


    /**
     * Returns null when the intent has no data or its URI has no colon; "tel:%2B123" gives "+123",
     * and only the second piece is kept, so "a:b:c" gives "b".
     */
    protected String getNumber(Intent intent)
    {
        Uri uri = intent.getData();
        String number = null;
        if (uri != null && uri.toString().split(":").length > 1)
        {
            String[] split = uri.toString().split(":");
            number = Uri.decode(split[1]);
        }
        return number;
    }

}
