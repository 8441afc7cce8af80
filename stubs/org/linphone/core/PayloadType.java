/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

/**
 * An audio codec of the engine; LinphoneCore keeps whether it is enabled.
 */
public class PayloadType {

	private final String mime;
	private final int rate;
	boolean enabled = true;

	PayloadType(String mime, int rate) {
		this.mime = mime;
		this.rate = rate;
	}

	public String getMime() {
		return mime;
	}

	public int getRate() {
		return rate;
	}

	@Override
	public String toString() {
		return mime + "/" + rate;
	}
}
