/*
 * Shows a notification through the plugin, taps it, checks that the app's activity starts, then
 * clears it; each step is checked on the line the host prints when it sees the change.
 */
package de.velneza.cordova.plugins.statusbarnotification;

import org.junit.Test;

import scenario.AppTest;

/**
 * newNotification shows notification 12345 that reopens the app; clearNotifications removes it.
 */
public class StatusbarNotificationTest extends AppTest {

	@Test
	public void showsTheNotificationThatReopensTheAppAndClearsIt() throws Exception {
		host.exec("StatusbarNotification", "newNotification", "[{\"title\":\"News\",\"message\":\"You have mail\"}]");
		// After "icon" the host prints the resource entry name of the notification's small icon.
		assertPrinted("^  notification 12345 shown: News / You have mail \\(icon icon\\)$");
		host.tapNotification(12345);
		assertPrinted("start activity: -> com.velsaro.mobile.android.sip.Mobile42$");
		host.exec("StatusbarNotification", "clearNotifications", "[]");
		assertPrinted("^  notification 12345 removed$");
	}
}
