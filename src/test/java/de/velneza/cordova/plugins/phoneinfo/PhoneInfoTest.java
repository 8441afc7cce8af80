/*
 * Calls getPhoneInfo and resolves the READ_PHONE_STATE prompt as granted, denied or cancelled.
 * Only a grant yields AppHost's line number.
 */
package de.velneza.cordova.plugins.phoneinfo;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import scenario.AppHost;
import scenario.AppTest;

/**
 * getPhoneInfo answers the SIM's number once READ_PHONE_STATE is granted.
 */
public class PhoneInfoTest extends AppTest {

	@Test
	public void answersTheLineNumberAfterThePermission() {
		host.exec("PhoneInfo", "getPhoneInfo", "[]");
		host.permissions(true, "READ_PHONE_STATE");
		// The backslash escapes the first character of AppHost.LINE1_NUMBER inside the pattern.
		assertPrinted("PhoneInfo.getPhoneInfo .* OK: \\{\"phoneNumber\":\"\\" + AppHost.LINE1_NUMBER + "\"\\}");
	}

	@Test
	public void deniedPermissionAnswersTheErrorAndANextCallAsksAgain() {
		host.exec("PhoneInfo", "getPhoneInfo", "[]");
		host.permissions(false, "READ_PHONE_STATE");
		// A denial is not remembered: the second call prompts again, is denied again, and gets its
		// own error.
		host.exec("PhoneInfo", "getPhoneInfo", "[]");
		host.permissions(false, "READ_PHONE_STATE");
		assertPrinted("PhoneInfo1\\] ERROR: .*PHONE_INFO_ERR_001");
		assertPrinted("PhoneInfo2\\] ERROR: .*PHONE_INFO_ERR_001");
	}

	@Test
	public void aCancelledPromptAnswersTheDenialWithoutTheNumber() {
		host.exec("PhoneInfo", "getPhoneInfo", "[]");
		host.cancelPermissions();
		assertPrinted("PhoneInfo1\\] ERROR: .*PHONE_INFO_ERR_001");
		// since(0) spans the whole log, so the number must appear nowhere in it.
		assertFalse(since(0).contains(AppHost.LINE1_NUMBER));
	}
}
