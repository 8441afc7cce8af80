/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of a call: its custom SIP headers and whether video is on.
 */
public class LinphoneCallParams {

	final Map<String, String> customHeaders = new LinkedHashMap<String, String>();
	boolean videoEnabled;

	public void addCustomHeader(String name, String value) {
		customHeaders.put(name, value);
	}

	public void setVideoEnabled(boolean enabled) {
		videoEnabled = enabled;
	}
}
