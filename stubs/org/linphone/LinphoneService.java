/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See org.linphone.core.LinphoneCore.
 */
package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the engine running while the app lives.
 */
public class LinphoneService extends Service {

	private static LinphoneService instance;

	public static boolean isReady() {
		return instance != null && LinphoneManager.isInstanciated();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.createAndStart(getApplicationContext());
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		instance = null;
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
