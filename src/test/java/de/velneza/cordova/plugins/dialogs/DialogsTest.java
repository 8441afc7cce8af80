/*
 * Drives the Dialogs plugin through the host, taps buttons by their text and matches each answer
 * to its call through the callback id that exec returns.
 */
package de.velneza.cordova.plugins.dialogs;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import scenario.AppTest;

/**
 * alert, confirm and progress dialogs answer the page with the button the user taps.
 */
public class DialogsTest extends AppTest {

	@Test
	public void answersTheTappedButtonAndReusesTheProgressDialog() {
		String alert = host.exec("Dialogs", "alert", "[{\"titleText\":\"Hi\",\"messageText\":\"Saved\",\"okButtonText\":\"OK\"}]");
		assertPrinted("dialog shown: Hi \\| Saved \\[OK\\]");
		host.click("OK");
		// The positive button answers 0. Pattern.quote makes the bracketed callback id match
		// literally.
		assertPrinted(Pattern.quote("[" + alert + "] OK: 0"));
		String yes = host.exec("Dialogs", "confirm", "[{\"titleText\":\"Sure?\",\"messageText\":\"Delete?\",\"okButtonText\":\"Yes\",\"cancelButtonText\":\"No\"}]");
		host.click("Yes");
		String no = host.exec("Dialogs", "confirm", "[{\"titleText\":\"Sure?\",\"messageText\":\"Delete?\",\"okButtonText\":\"Yes\",\"cancelButtonText\":\"No\"}]");
		host.click("No");
		assertPrinted(Pattern.quote("[" + yes + "] OK: 0"));
		// In confirm, the cancel button answers -1.
		assertPrinted(Pattern.quote("[" + no + "] OK: -1"));

		String progress = host.exec("Dialogs", "showprogress", "[{\"titleText\":\"Loading\",\"cancelable\":true}]");
		Dialog first = ShadowDialog.getLatestDialog();
		// Back cancels a cancelable progress dialog, and the call answers -1.
		host.back();
		assertPrinted(Pattern.quote("[" + progress + "] OK: -1"));
		host.exec("Dialogs", "showprogress", "[{\"titleText\":\"Again\",\"cancelable\":false}]");
		assertPrinted("dialog shown: Again$");
		// A second showprogress reuses the same dialog object and only changes its title.
		assertSame(first, ShadowDialog.getLatestDialog());
		int from = lines.size();
		host.exec("Dialogs", "hideprogress", "[{}]");
		// hideprogress closes the shown progress dialog.
		assertTrue(since(from).contains("dialog closed"));
	}

	@Test
	public void eachMissingOptionAnswersItsCode() {
		host.exec("Dialogs", "alert", "[]");
		host.exec("Dialogs", "alert", "[{\"messageText\":\"m\",\"okButtonText\":\"OK\"}]");
		host.exec("Dialogs", "alert", "[{\"titleText\":\"t\",\"okButtonText\":\"OK\"}]");
		host.exec("Dialogs", "alert", "[{\"titleText\":\"t\",\"messageText\":\"m\"}]");
		host.exec("Dialogs", "confirm", "[{\"titleText\":\"t\",\"messageText\":\"m\",\"okButtonText\":\"OK\"}]");
		host.exec("Dialogs", "showprogress", "[{\"titleText\":\"t\"}]");
		// The codes pair in order with the six calls above: no options object, then missing title,
		// missing message, missing OK text, missing cancel text and missing cancelable.
		for (String code : new String[] {"002", "005", "006", "003", "004", "007"}) {
			assertPrinted("ERROR: .*DIALOGS_PLUGIN_ERR_" + code);
		}
		// The cancelable error also names the missing option in its message.
		assertPrinted("showprogress .*ERROR: .*'cancelable'");
	}
}
