/*
 * Hosts the Cordova app and makes sure the Linphone service is running. It also lets Linphone
 * handle volume keys, reacts to the missed call intent, and hands plugins one lazily created
 * Linphone adapter. Sip reads that adapter through LinphoneProvider in its initialize, so an
 * activity hosting Sip must supply one.
 */
package de.velneza.cordova.plugins.sip.android;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import de.velneza.cordova.plugins.events.CachingEventBus;
import de.velneza.cordova.plugins.sip.android.core.Linphone;
import de.velneza.cordova.plugins.sip.android.core.LinphoneAdapter;
import de.velneza.cordova.plugins.sip.android.event.MissedCallEvent;
import de.velneza.cordova.plugins.sip.android.util.Constants;

import org.apache.cordova.CordovaActivity;
import org.linphone.LinphoneService;
import org.linphone.LinphoneUtils;

public class SipActivity extends CordovaActivity implements LinphoneProvider {

    private LinphoneAdapter instance;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        // The service is started only when it is not ready yet, and before the Cordova activity
        // setup in super.onCreate.
        if (!LinphoneService.isReady()) {
            startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A true result means Linphone took the key for volume adjustment, so the event is
        // consumed and not passed on.
        if(LinphoneUtils.onKeyVolumeAdjust(keyCode)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The extra is removed so this intent is not treated as a missed call again. The stored
        // missed call count is then cleared, listeners get a MissedCallEvent, and the missed call
        // notification is cancelled.
        if(intent.hasExtra(Constants.MISSED_CALLS)) {
            intent.removeExtra(Constants.MISSED_CALLS);

            //reset missed call counter
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            prefs.edit().remove(Constants.MISSED_CALLS).commit();

            CachingEventBus.instance(this).post(new MissedCallEvent());

            //remove notification
            NotificationManager manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(Linphone.MISSED_CALL_NOTIF_ID);
        }
    }

    @Override
    public Linphone getLinphone() {
        // Created on the first call and reused afterwards, so every caller shares one adapter.
        if(instance == null) {
            instance = new LinphoneAdapter(this);
        }
        return instance;
    }

}
