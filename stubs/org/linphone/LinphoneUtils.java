/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See org.linphone.core.LinphoneCore.
 */
package org.linphone;

import android.view.KeyEvent;

public final class LinphoneUtils {

	private LinphoneUtils() {
	}

	/**
	 * During a call the volume keys change the call volume and are consumed.
	 */
	public static boolean onKeyVolumeAdjust(int keyCode) {
		if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
				|| !LinphoneManager.isInstanciated() || LinphoneManager.getLc().getCalls().length == 0) {
			return false;
		}
		LinphoneManager.getLc().adjustVolume(keyCode == KeyEvent.KEYCODE_VOLUME_UP ? 1 : -1);
		return true;
	}
}
