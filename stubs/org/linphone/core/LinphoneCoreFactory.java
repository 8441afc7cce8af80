/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

public class LinphoneCoreFactory {

	private static final LinphoneCoreFactory INSTANCE = new LinphoneCoreFactory();

	public static LinphoneCoreFactory instance() {
		return INSTANCE;
	}

	public LinphoneAddress createLinphoneAddress(String username, String domain, String displayName) {
		return new LinphoneAddress(username, domain, displayName);
	}
}
