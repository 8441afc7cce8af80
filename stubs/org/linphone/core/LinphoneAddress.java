/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

/**
 * A SIP address: sip:user@domain, optionally with a display name.
 */
public class LinphoneAddress {

	public enum TransportType {
		LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls
	}

	private final String userName;
	private final String domain;
	private final String displayName;

	LinphoneAddress(String userName, String domain, String displayName) {
		this.userName = userName;
		this.domain = domain;
		this.displayName = displayName == null || displayName.isEmpty() ? null : displayName;
	}

	/**
	 * Reads "sip:user@domain", "user@domain", "\"Name\" <sip:user@domain>" or a bare "user",
	 * which takes the given default domain.
	 */
	static LinphoneAddress parse(String address, String defaultDomain) {
		String displayName = null;
		String uri = address.trim();
		int open = uri.indexOf('<');
		if (open >= 0 && uri.endsWith(">")) {
			displayName = uri.substring(0, open).replace("\"", "").trim();
			uri = uri.substring(open + 1, uri.length() - 1);
		}
		if (uri.startsWith("sip:")) {
			uri = uri.substring(4);
		}
		int at = uri.indexOf('@');
		if (at < 0) {
			return new LinphoneAddress(uri, defaultDomain, displayName);
		}
		return new LinphoneAddress(uri.substring(0, at), uri.substring(at + 1), displayName);
	}

	public String getUserName() {
		return userName;
	}

	public String getDomain() {
		return domain;
	}

	public String asStringUriOnly() {
		return "sip:" + userName + (domain == null ? "" : "@" + domain);
	}

	public String asString() {
		return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
	}

	@Override
	public String toString() {
		return asString();
	}
}
