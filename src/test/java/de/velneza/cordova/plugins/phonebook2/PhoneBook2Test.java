/*
 * Seeds contacts through the app host, calls PhoneBook2's actions as the page would, and reads
 * each result from the host's log by callback id. Other tests call PhoneBook2ContactAccessor
 * directly on the front activity to pin down name fallbacks, phone type names, slot-by-slot
 * matching and excluded fields. The asserted ids show that contacts are numbered from 1 in
 * insertion order within each test.
 */
package de.velneza.cordova.plugins.phonebook2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.velneza.cordova.plugins.phonebook2.PhoneBook2ContactAccessor.ContactField;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;

import scenario.AppTest;

/**
 * PhoneBook2's look-ups, the contact picker and the old favorites, and the rules of
 * PhoneBook2ContactAccessor they rest on.
 */
public class PhoneBook2Test extends AppTest {

	/**
	 * An empty exclude list, so the accessor returns every field.
	 */
	private static final List<ContactField> NONE = Collections.emptyList();

	/**
	 * Adds a contact built from the JSON to the host and returns its row id.
	 */
	private long contact(String json) throws Exception {
		return host.contact(new JSONObject(json));
	}

	/**
	 * The page's answer to that call: "OK " or "ERROR " and the JSON text it was given.
	 */
	private String answer(String callbackId) throws Exception {
		// Returns the first log line for the callback as its status word and re-serialised
		// payload, e.g. "OK {...}". A literal null payload yields "OK null". Returns null when no
		// such line exists.
		for (String line : lines) {
			// Only plain result lines match; a "(kept)" status fails the \w+ group, so those lines
			// are skipped.
			Matcher m = Pattern.compile("^  <- \\S+ \\[" + callbackId + "\\] (\\w+): (.*)$").matcher(line);
			if (m.matches()) {
				return m.group(1) + " " + (m.group(2).equals("null") ? null : new JSONTokener(m.group(2)).nextValue());
			}
		}
		return null;
	}

	/**
	 * A new accessor on each call, bound to the host's current front activity.
	 */
	private PhoneBook2ContactAccessor accessor() {
		return new PhoneBook2ContactAccessor(host.front());
	}

	@Test
	public void findsAContactByItsPhoneNumber() throws Exception {
		contact("{\"first\":\"Ann\",\"last\":\"Lee\",\"phones\":[{\"number\":\"+49 30 123\",\"type\":2}]}");
		// The search number has no spaces yet must match the stored "+49 30 123". PHOTO is
		// excluded, so the answer has no photo key.
		String call = host.exec("PhoneBook2", "findContactByPhoneNumber", "[{\"number\":{\"value\":\"+4930123\"},\"excludes\":[\"PHOTO\"]}]");
		assertEquals("OK {\"id\":\"1\",\"phoneNumbers\":[{\"contactId\":\"1\",\"value\":\"+49 30 123\",\"type\":\"mobile\"}],"
				+ "\"firstName\":\"Ann\",\"lastName\":\"Lee\"}", answer(call));
	}

	@Test
	public void pickerAnswersThePickedContactOrNull() throws Exception {
		contact("{\"first\":\"Bob\",\"phones\":[{\"number\":\"+4917011\",\"type\":3}]}");
		String pick = host.exec("PhoneBook2", "chooseContact", "[{\"excludes\":[\"PHONENUMBERS\",\"PHOTO\"]}]");
		// chooseContact opens a pick activity on the phone list; host.pick then supplies the
		// chosen row or a cancel.
		assertPrinted("start activity: android.intent.action.PICK type=vnd.android.cursor.dir/phone_v2");
		host.pick("1");
		// With phone numbers and photo excluded, contact 1 keeps only its id and first name.
		assertEquals("OK {\"id\":\"1\",\"firstName\":\"Bob\"}", answer(pick));
		String cancel = host.exec("PhoneBook2", "chooseContact", "[]");
		host.pick("cancel");
		// A cancelled pick still succeeds, with null as its payload.
		assertEquals("OK null", answer(cancel));
	}

	@Test
	public void oldFavoritesAreTheStoredContactsAndAGoneOneIsNull() throws Exception {
		contact("{\"first\":\"Ann\",\"phones\":[{\"number\":\"1\"}]}");
		contact("{\"first\":\"Bob\",\"phones\":[{\"number\":\"2\"}]}");
		// The stored favorites are ids 2 and 77. Only 2 exists, so the answer holds Bob, then
		// null, in stored order.
		host.favoritesDb("2", "77");
		String call = host.exec("PhoneBook2", "getOldFavorites", "[{\"excludes\":[\"PHONENUMBERS\",\"PHOTO\"]}]");
		assertEquals("OK {\"contacts\":[{\"id\":\"2\",\"firstName\":\"Bob\"},null]}", answer(call));
	}

	@Test
	public void missingKeysAnswerTheirErrorCodes() throws Exception {
		// Each row is an action, arguments lacking what it needs, and the digits of its error
		// code. Here number is a plain string, not the object with a value that the first test
		// sends.
		String[][] calls = {{"findContactById", "[{}]", "002"}, {"findContactByPhoneNumber", "[{\"number\":\"1\"}]", "003"},
				{"findContactsByPhoneNumbers", "[{}]", "007"}, {"findContactsWithOptions", "[{\"options\":[{\"id\":\"1\"}]}]", "008"}};
		for (String[] call : calls) {
			String answer = answer(host.exec("PhoneBook2", call[0], call[1]));
			assertTrue(answer, answer.startsWith("ERROR {\"code\":\"PHONEBOOK2_ERR_" + call[2] + "\""));
		}
	}

	@Test
	public void namesFallBackToTheNameRowOrTheFirstNumberAndPhoneTypesAreNamed() throws Exception {
		long last = contact("{\"last\":\"Zorn\",\"phones\":[{\"number\":\"5\",\"type\":0},{\"number\":\"6\",\"type\":12},{\"number\":\"7\",\"type\":20}]}");
		// A contact with neither first nor last name.
		long none = contact("{\"phones\":[{\"number\":\"+4989777\",\"type\":17}]}");
		JSONObject zorn = accessor().findContactById(String.valueOf(last), NONE);
		assertFalse(zorn.has("firstName"));
		assertEquals("Zorn", zorn.getString("lastName"));
		JSONArray phones = zorn.getJSONArray("phoneNumbers");
		// The stored types 0, 12 and 20 are expected back by name, in stored order, as custom,
		// other and mms.
		assertEquals("custom other mms", phones.getJSONObject(0).getString("type") + " "
				+ phones.getJSONObject(1).getString("type") + " " + phones.getJSONObject(2).getString("type"));
		JSONObject number = accessor().findContactById(String.valueOf(none), NONE);
		// With no name at all, the first phone number is used as firstName and lastName is left
		// out.
		assertEquals("+4989777", number.getString("firstName"));
		assertFalse(number.has("lastName"));
		assertEquals("work mobile", number.getJSONArray("phoneNumbers").getJSONObject(0).getString("type"));
	}

	@Test
	public void optionsMatchIdAndBothNamesSlotBySlotAndExcludesDropFields() throws Exception {
		contact("{\"first\":\"Ann\",\"last\":\"Lee\",\"phones\":[{\"number\":\"1\"}],\"photo\":true}");
		contact("{\"first\":\"Bob\",\"phones\":[{\"number\":\"2\"}]}");
		// Four slots: an exact match, the same id with a wrong last name, Bob with an empty last
		// name, and an unknown id.
		JSONArray options = new JSONArray("[{\"id\":\"1\",\"firstName\":\"Ann\",\"lastName\":\"Lee\"},"
				+ "{\"id\":\"1\",\"firstName\":\"Ann\",\"lastName\":\"X\"},{\"id\":\"2\",\"firstName\":\"Bob\",\"lastName\":\"\"},"
				+ "{\"id\":\"9\",\"firstName\":\"\",\"lastName\":\"\"}]");
		JSONArray found = accessor().findContactsWithOptions(options, Arrays.asList(ContactField.PHONENUMBERS, ContactField.PHOTO));
		// The result keeps one slot per option, holding either the matched contact or null.
		assertEquals(4, found.length());
		assertEquals("{\"id\":\"1\",\"firstName\":\"Ann\",\"lastName\":\"Lee\"}", found.get(0).toString());
		assertTrue(found.isNull(1));
		// An empty lastName in the option still matches Bob, who has none.
		assertEquals("2", found.getJSONObject(2).getString("id"));
		assertTrue(found.isNull(3));
		// Without excludes, the same contact carries its photo URI and its single phone number.
		JSONObject full = accessor().findContactById("1", NONE);
		assertEquals("content://com.android.contacts/contacts/1/photo", full.getString("photo"));
		assertEquals(1, full.getJSONArray("phoneNumbers").length());
	}

	@Test
	public void numbersAreLookedUpSlotBySlot() throws Exception {
		contact("{\"first\":\"Bob\",\"phones\":[{\"number\":\"030-555\"}]}");
		// "030555" matches the stored "030-555"; the empty and unknown numbers give null in their
		// slots.
		JSONArray found = accessor().findContactByPhoneNumbers(Arrays.asList("030555", "", "999"), NONE);
		assertEquals("1", found.getJSONObject(0).getString("id"));
		assertTrue(found.isNull(1));
		assertTrue(found.isNull(2));
	}
}
