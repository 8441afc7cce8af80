/*
 * Stand-in for the Linphone SIP engine (org.linphone), which no registry serves: called members
 * only. See org.linphone.core.LinphoneCore.
 */
package org.linphone;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

/**
 * The engine's settings: accounts are the engine's proxy configs; every other setting is logged.
 */
public class LinphonePreferences {

	private static final LinphonePreferences INSTANCE = new LinphonePreferences();

	public static LinphonePreferences instance() {
		return INSTANCE;
	}

	private LinphoneCore lc() {
		return LinphoneManager.getLc();
	}

	public int getAccountCount() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		return lc == null ? 0 : lc.getProxyConfigs().length;
	}

	/**
	 * Throws when there is no account n.
	 */
	public String getAccountDomain(int n) {
		return lc().getProxyConfigs()[n].getDomain();
	}

	public void deleteAccount(int n) {
		lc().removeProxyConfig(lc().getProxyConfigs()[n]);
	}

	public void setDefaultAccount(int n) {
		lc().setDefaultProxyConfig(lc().getProxyConfigs()[n]);
	}

	/**
	 * Every setter below only logs in this stub, whereas Linphone's preferences write the value
	 * into the engine's configuration.
	 */
	private void set(String name, Object value) {
		LinphoneCore.log("setting " + name + " = " + value);
	}

	public void setStunServer(String stunServer) {
		set("stun server", stunServer);
	}

	public void useRandomPort(boolean random) {
		set("random port", random);
	}

	public void setAutoStart(boolean autoStart) {
		set("auto start", autoStart);
	}

	public void setDebugEnabled(boolean debug) {
		set("debug", debug);
	}

	public void setEchoCancellation(boolean echoCancellation) {
		set("echo cancellation", echoCancellation);
	}

	public void setWifiOnlyEnabled(boolean wifiOnly) {
		set("wifi only", wifiOnly);
	}

	public void setPushNotificationEnabled(boolean push) {
		set("push notifications", push);
	}

	public void setIceEnabled(boolean ice) {
		set("ice", ice);
	}

	public void sendDtmfsAsRfc2833(boolean rfc2833) {
		set("dtmf as rfc2833", rfc2833);
	}

	public void setBackgroundModeEnabled(boolean background) {
		set("background mode", background);
	}

	public void enableVideo(boolean video) {
		set("video", video);
	}

	public void useIpv6(boolean ipv6) {
		set("ipv6", ipv6);
	}

	public void setMediaEncryption(LinphoneCore.MediaEncryption encryption) {
		set("media encryption", encryption);
	}

	/**
	 * Builds an account; saveNewAccount hands it to the engine, which registers it when it is the
	 * default one.
	 */
	public static class AccountBuilder {
		private final LinphoneCore lc;
		private String username;
		private String domain;
		private String password;
		private String proxy;
		private LinphoneAddress.TransportType transport = LinphoneAddress.TransportType.LinphoneTransportUdp;
		private String expires;
		private boolean outboundProxyEnabled;

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			this.username = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public AccountBuilder setPassword(String password) {
			this.password = password;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			this.proxy = proxy;
			return this;
		}

		public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
			this.transport = transport;
			return this;
		}

		public AccountBuilder setExpires(String expires) {
			this.expires = expires;
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			this.outboundProxyEnabled = enabled;
			return this;
		}

		public void saveNewAccount() throws LinphoneCoreException {
			lc.addProxyConfig(new LinphoneProxyConfig(username, domain, password, proxy, transport, expires, outboundProxyEnabled));
		}
	}
}
