/*
 * Calls newOutgoingCall with option objects that each lack one key and checks the error each
 * answers. It then tries an empty argument list and finally checks that no activity was started in
 * any of these calls.
 */
package de.velneza.cordova.plugins.outall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import scenario.AppTest;

/**
 * Outcall.newOutgoingCall answers each missing option key with its error and opens nothing.
 */
public class OutcallTest extends AppTest {

	@Test
	public void eachMissingKeyAnswersItsError() throws Exception {
		// Each pair is the removed key and text its error must contain. For isCriticalBalance that
		// text is a message, not a code.
		String[][] cases = {{"phoneNumber", "OUTCALL_PLUGIN_ERR_003"}, {"contactId", "OUTCALL_PLUGIN_ERR_004"},
				{"currentBalance", "OUTCALL_PLUGIN_ERR_005"}, {"isCriticalBalance", "'isCriticalBalance' missing"},
				{"myPhoneNumber", "OUTCALL_PLUGIN_ERR_006"}};
		for (String[] c : cases) {
			// A full object is rebuilt each round, so exactly one key is missing per call.
			JSONObject options = new JSONObject("{\"phoneNumber\":\"0301\",\"contactId\":\"\",\"currentBalance\":\"\","
					+ "\"isCriticalBalance\":false,\"myPhoneNumber\":\"+49151\"}");
			options.remove(c[0]);
			host.exec("Outcall", "newOutgoingCall", "[" + options + "]");
			String answer = lines.get(lines.size() - 1);
			assertTrue(answer, answer.contains("ERROR") && answer.contains(c[1]));
		}
		host.exec("Outcall", "newOutgoingCall", "[]");
		assertTrue(lines.get(lines.size() - 1).contains("OUTCALL_PLUGIN_ERR_002"));
		// since(0) covers the whole log, so none of the calls above may have started an activity.
		assertFalse(since(0).contains("start activity"));
	}
}
