package com.velsaro.mobile.android.sip.contactlist;

import android.os.Build;

/**
 * Platform version checks for the contact list.
 */
public class Utils {

	/**
	 * True from Honeycomb (API 11) on, where contacts carry display_name_primary, sort_key_primary
	 * and photo_thumb_uri.
	 */
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
