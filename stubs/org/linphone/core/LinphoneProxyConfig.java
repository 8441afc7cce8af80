/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See LinphoneCore.
 */
package org.linphone.core;

/**
 * A SIP account as the engine registers it.
 */
public class LinphoneProxyConfig {

	final String userName;
	final String domain;
	final String password;
	final String proxy;
	final LinphoneAddress.TransportType transport;
	final String expires;
	final boolean outboundProxyEnabled;
	LinphoneCore.RegistrationState state = LinphoneCore.RegistrationState.RegistrationNone;

	public LinphoneProxyConfig(String userName, String domain, String password, String proxy,
			LinphoneAddress.TransportType transport, String expires, boolean outboundProxyEnabled) {
		this.userName = userName;
		this.domain = domain;
		this.password = password;
		this.proxy = proxy;
		this.transport = transport;
		this.expires = expires;
		this.outboundProxyEnabled = outboundProxyEnabled;
	}

	public LinphoneCore.RegistrationState getState() {
		return state;
	}

	public String getDomain() {
		return domain;
	}

	public String getIdentity() {
		return "sip:" + userName + "@" + domain;
	}
}
