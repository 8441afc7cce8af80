/*
 * Builds the JSON text of two ErrorCode values and checks the code and description fields, the
 * action passed in, and that a null action leaves out the action key entirely.
 */
package de.velneza.cordova.plugins.errors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorCodeTest {

	@Test
	public void jsonCarriesCodeDescriptionAndActionAndDropsANullAction() throws Exception {
		JSONObject json = new JSONObject(ErrorCode.PHONE_DIALER_ERR_PERMISSION_DENIED.toJsonString("dial"));
		assertEquals("PHONE_DIALER_ERR_003", json.getString("code"));
		assertEquals("Permission denied", json.getString("description"));
		assertEquals("dial", json.getString("action"));

		// A null action has to drop the key, not write it as a JSON null.
		assertFalse(new JSONObject(ErrorCode.SENDSMS_PLUGIN_ERR_MISSING_NUMBER.toJsonString(null)).has("action"));
	}
}
