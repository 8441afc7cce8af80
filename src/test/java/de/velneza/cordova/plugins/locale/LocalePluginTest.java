/*
 * Runs LocalePlugin through the app host and checks its answers and the front activity's
 * configuration.
 */
package de.velneza.cordova.plugins.locale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import scenario.AppTest;

/**
 * setLocale stores and applies the language, getLocale answers it.
 */
public class LocalePluginTest extends AppTest {

	@Test
	public void setLocaleStoresAndAppliesTheLanguage() {
		host.exec("LocalePlugin", "getLocale", "[]");
		host.exec("LocalePlugin", "setLocale", "[\"de\"]");
		host.exec("LocalePlugin", "getLocale", "[]");
		// The first call answers the default "en"; the third, after setLocale, answers "de".
		assertPrinted("LocalePlugin1\\] OK: \"en\"");
		assertPrinted("LocalePlugin3\\] OK: \"de\"");
		assertEquals("de", host.front().getResources().getConfiguration().getLocales().get(0).getLanguage());
	}

	@Test
	public void setLocaleWithoutArgumentAnswersItsCode() {
		host.exec("LocalePlugin", "setLocale", "[]");
		// An empty argument array fails with the plugin's first error code.
		assertPrinted("LocalePlugin1\\] ERROR: .*LOCALE_PLUGIN_ERR_001");
	}
}
