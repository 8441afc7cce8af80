/*
 * The main SIP activity that loads the bundled web app, passing the app's language as a query
 * parameter. Volume keys go to Linphone first. A small lifecycle state decides where a
 * "chatMessage" intent raises StartWithChatMessageEvent: in onNewIntent while running, otherwise
 * in onResume from the stored intent.
 */
package com.velsaro.mobile.android.sip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import de.velneza.cordova.plugins.events.CachingEventBus;
import de.velneza.cordova.plugins.locale.LocaleHelper;
import de.velneza.cordova.plugins.sip.android.SipActivity;
import de.velneza.cordova.plugins.sip.android.event.StartWithChatMessageEvent;

import org.linphone.LinphoneUtils;

public class Mobile42 extends SipActivity
{
    private static final String START_URL = "file:///android_asset/www/index.html";
    private static final String LANG_PARAMETER = "?locale=";
    private static final String CORDOVA_SPLASHSCREEN = "splashscreen";

    private enum LifeCycleState
    {
        NEW, PAUSED, RUNNING
    };

    /**
     * NEW until the first onResume; after that, onPause and onResume switch it between PAUSED and
     * RUNNING.
     */
    private LifeCycleState state = LifeCycleState.NEW;

    @SuppressLint ("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // WebView debugging is switched on only from KitKat onward and only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        LocaleHelper localeHelper = new LocaleHelper(this);
        String language = localeHelper.getLang();
        String target = START_URL + LANG_PARAMETER + language;

        loadUrl(target);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A key that Linphone uses for volume adjustment is consumed here and does not reach the
        // default handling.
        if (LinphoneUtils.onKeyVolumeAdjust(keyCode)) return true;
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only a running activity posts here; when it is new or paused, onResume posts instead
        // from the intent stored below.
        if (state.equals(LifeCycleState.RUNNING) && intent.getAction() != null && intent.getAction().equals("chatMessage"))
        {
            CachingEventBus.instance(this).post(new StartWithChatMessageEvent());
        }
        super.onNewIntent(intent);

        // Storing the intent lets the getIntent call in onResume see the newest action, not the
        // one that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onPause()
    {
        state = LifeCycleState.PAUSED;
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        // Marked RUNNING before the check, so a chat intent arriving later goes through
        // onNewIntent.
        state = LifeCycleState.RUNNING;

        if (getIntent().getAction() != null && getIntent().getAction().equals("chatMessage"))
        {
            CachingEventBus.instance(this).post(new StartWithChatMessageEvent());
        }
        super.onResume();
    }

}
