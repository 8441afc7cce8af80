package com.velsaro.mobile.android.sip;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.linphone.LinphoneService;
import org.robolectric.annotation.Config;

import scenario.AppTest;

/**
 * J1: the app starts from the launcher, the SIP engine's service runs, the page loads with the
 * language, and plugin calls answer through the bridge.
 */
public class StartTest extends AppTest {

	@Test
	public void startsWithDeviceLanguageAndAnswersThroughTheBridge() {
		assertPrinted("^page: file:///android_asset/www/index.html\\?locale=en$");
		assertEquals(true, LinphoneService.isReady());
		host.exec("LocationCountryIso", "getCountryIsoCode", "[]");
		assertPrinted("LocationCountryIso.getCountryIsoCode \\[\\w+\\] OK: \"at\"");
	}

	@Test
	@Config(qualifiers = "de")
	public void pageCarriesTheStoredLanguageOnTheNextStart() throws Exception {
		assertPrinted("locale=de$");
		host.exec("LocalePlugin", "setLocale", "[\"fr\"]");
		host.stop();
		lines.clear();
		host = new scenario.AppHost(lines::add);
		host.start();
		assertPrinted("locale=fr$");
	}
}
