/*
 * Checks that LocaleHelper reports the JVM default locale's language until setIso stores a code.
 * After that, a new helper still reads the stored code and the app's resource configuration uses
 * it.
 */
package de.velneza.cordova.plugins.locale;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleHelperTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void deviceLanguageIsOnlyTheFallbackUntilAnIsoIsSet() {
		LocaleHelper helper = new LocaleHelper(app);
		Locale.setDefault(Locale.ITALY);
		assertEquals("it", helper.getLang());
		Locale.setDefault(Locale.JAPAN);
		assertEquals("ja", helper.getIso());

		// From here on, changing the default to Germany no longer changes what a helper reports.
		helper.setIso("pt");
		Locale.setDefault(Locale.GERMANY);
		assertEquals("pt", new LocaleHelper(app).getIso());
		assertEquals("pt", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
	}
}
