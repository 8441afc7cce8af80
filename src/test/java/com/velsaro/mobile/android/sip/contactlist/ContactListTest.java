/*
 * Adds four contacts through the host, shows the native list and reads its rows back from the view
 * dump that the host prints. It checks which contacts appear, the search filter, the favorites tab
 * and the answer given to the selection handler.
 */
package com.velsaro.mobile.android.sip.contactlist;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import scenario.AppTest;

/**
 * The native contact list over the page, its tabs, search and selection handler.
 */
public class ContactListTest extends AppTest {

	private void contacts() throws Exception {
		// Only Ann has a photo. Nophone has no number and is expected to be left out of every
		// list.
		host.contact(new JSONObject("{\"first\":\"Ann\",\"last\":\"Lee\",\"phones\":[{\"number\":\"1\"}],\"photo\":true}"));
		host.contact(new JSONObject("{\"first\":\"Bob\",\"phones\":[{\"number\":\"2\"}]}"));
		host.contact(new JSONObject("{\"first\":\"Nophone\"}"));
		host.contact(new JSONObject("{\"last\":\"Zorn\",\"phones\":[{\"number\":\"3\"}]}"));
	}

	/**
	 * The rows the front screen shows now: each row's picture and name.
	 */
	private List<String> rows() {
		// Only lines printed by this show call are parsed, so earlier dumps don't leak in.
		int from = lines.size();
		host.show();
		List<String> rows = new ArrayList<>();
		for (String line : lines.subList(from, lines.size())) {
			if (line.contains("contact_list_item")) {
				// An image row becomes its drawable name, or "image" for a loaded photo, and a
				// text row becomes its quoted name. So Ann reads "image, Ann Lee" and a contact
				// without a photo reads "ic_contact_picture_holo_light, Bob".
				rows.add(line.trim().replaceAll("^\\[contact_list_item_image (.*)]$", "$1").replaceAll("^contact_list_item_text: \"(.*)\".*", "$1"));
			}
		}
		return rows;
	}

	@Test
	public void tappedContactAnswersTheSelectionHandler() throws Exception {
		contacts();
		host.exec("ContactList", "setSelectionHandler", "[]");
		host.exec("ContactList", "show", "[]");
		host.permissions(true, "READ_CONTACTS");
		host.click("Bob");
		host.waitFor(1100);
		// The answer goes to the earlier setSelectionHandler call, not to show. The answer is "2",
		// and Bob was the second contact added.
		assertPrinted("<- ContactList.setSelectionHandler \\[ContactList1\\] OK: \"2\"$");
		host.exec("ContactList", "setVisible", "[false]");
		// A hidden list prints no rows.
		assertEquals(0, rows().size());
		host.exec("ContactList", "setVisible", "[]");
		// setVisible without an argument answers CONTACT_LIST_ERR_002.
		assertPrinted("<- ContactList.setVisible \\[ContactList\\d+\\] ERROR: .*CONTACT_LIST_ERR_002");
	}

	@Test
	public void deniedReadContactsAnswersErr004() {
		host.exec("ContactList", "show", "[]");
		host.permissions(false, "READ_CONTACTS");
		assertPrinted("<- ContactList.show \\[ContactList1\\] ERROR: .*CONTACT_LIST_ERR_004");
	}

	@Test
	public void listsContactsWithPhonesAndPhotosAndFiltersByWordStart() throws Exception {
		contacts();
		host.permissions(true, "READ_CONTACTS");
		host.exec("ContactList", "show", "[]");
		String all = "[image, Ann Lee, ic_contact_picture_holo_light, Bob, ic_contact_picture_holo_light, Zorn]";
		assertEquals(all, rows().toString());
		// The filter matches word starts, so "le" finds Lee but no other name, and only Ann
		// remains. Clearing the text brings back every row.
		host.type("le");
		assertEquals("[image, Ann Lee]", rows().toString());
		host.type("");
		assertEquals(all, rows().toString());
	}

	@Test
	public void favoritesTabShowsOnlyTheGivenIds() throws Exception {
		contacts();
		host.permissions(true, "READ_CONTACTS");
		host.exec("ContactList", "show", "[]");
		host.click("Favorites");
		host.waitFor(700);
		// The favorites tab is empty until show is given ids.
		assertEquals(0, rows().size());
		// Ids may be strings or numbers. Rows keep name order, not the order the ids were given.
		// Id 3 is left out because Nophone has no phone.
		host.exec("ContactList", "show", "[\"4\",2,\"3\"]");
		assertEquals("[ic_contact_picture_holo_light, Bob, ic_contact_picture_holo_light, Zorn]", rows().toString());
	}
}
