/*
 * Starts the app through the shared test host and checks what the first launch prints. It also
 * checks that one launch creates exactly one activity, and that a language set through
 * LocalePlugin replaces the device's language on a fresh start.
 */
package com.velsaro.mobile.android.sip;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.linphone.LinphoneService;
import org.robolectric.annotation.Config;

import scenario.AppTest;

/**
 * The app starts from the launcher, the SIP engine's service runs, the page loads with the
 * language, and plugin calls answer through the bridge.
 */
public class StartTest extends AppTest {

	@Test
	public void startsWithDeviceLanguageAndAnswersThroughTheBridge() {
		// The page URL carries the locale as a query parameter. The pattern is anchored at both
		// ends, so nothing else may follow it.
		assertPrinted("^page: file:///android_asset/www/index.html\\?locale=en$");
		assertEquals(true, LinphoneService.isReady());
		host.exec("LocationCountryIso", "getCountryIsoCode", "[]");
		assertPrinted("LocationCountryIso.getCountryIsoCode \\[\\w+\\] OK: \"at\"");
	}

	@Test
	public void mainScreenIsCreatedOnce() throws Exception {
		// Stops the host started for this test, so the lifecycle callback registered below sees
		// only the next start.
		host.stop();
		List<Activity> created = new ArrayList<>();
		host.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) { created.add(activity); }
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		// The new host prints into the same list, so assertions keep working across the restart.
		host = new scenario.AppHost(lines::add);
		host.start();
		// A single created activity shows that the launch does not open the main screen twice.
		assertEquals(1, created.size());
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
