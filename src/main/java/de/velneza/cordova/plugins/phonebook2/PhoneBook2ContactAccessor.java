/*
 * Reads contacts from the Android contacts provider and turns each one into a JSON object with its
 * id, names, phone numbers and a photo URI. Each public lookup (by id, by a list of id and name
 * pairs, by stored favorites or by phone number) ends in findContactByIdInternal. That method
 * works on a cursor over the contact's Data rows, which its caller opens and closes. Phone-number
 * lookups record the contact id each number resolved to in an instance-level map, so a repeated
 * number can skip the provider's phone lookup. Errors while building JSON are raised as
 * PluginException.
 */
package de.velneza.cordova.plugins.phonebook2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class PhoneBook2ContactAccessor {

	private static final String ID_KEY = "id";
	public static final String FIRST_NAME_KEY = "firstName";
	public static final String LAST_NAME_KEY = "lastName";
	public static final String PHONE_NUMBERS_KEY = "phoneNumbers";
	public static final String PHOTO_KEY = "photo";
	public static final String PHONENUMBER_TYPE_KEY = "type";
	public static final String PHONENUMBER_VALUE_KEY = "value";
	public static final String PHONENUMBER_CONTACT_ID_KEY = "contactId";
	
	private final Activity context;
	/**
	 * Cache from phone number to contact id, filled by findContactByPhoneNumber. Entries are only
	 * added or overwritten, never removed, so the cache lasts as long as this accessor.
	 */
	private final Map<String, String> phoneNumberToContactIdMap = new HashMap<String, String>();
	
	private static final String CONTACT_OPTIONS_ID = "id";
	private static final String FIRST_NAME = "firstName";
	private static final String LAST_NAME = "lastName";
	/**
	 * Created on first use by getOldFavorites and reused after that.
	 */
	private FavoritesDbHelper favoritesDbHelper;
	
	/**
	 * Fields a caller can leave out through the excludes list. Only PHONENUMBERS and PHOTO are
	 * checked in this class.
	 */
	public static enum ContactField {
		PHONENUMBERS, PHOTO, METADATA;
	}

	public PhoneBook2ContactAccessor(final Activity context) {
		this.context = context;
	}

	/**
	 * Opens a cursor over all Data rows of the contact and delegates to findContactByIdInternal.
	 * The cursor is closed even when building fails. Returns null when the contact has no Data
	 * rows, and wraps JSONException in PluginException.
	 */
	public JSONObject findContactById(String id, final List<ContactField> excludes) {
		Cursor contactCursor = getCursor(id, Data.CONTENT_URI);
		try {
			return findContactByIdInternal(id, excludes, contactCursor);
		} catch (JSONException e) {
			throw new PluginException(ErrorCode.PHONEBOOK2_ERR_CONSTRUCTING_JSON_CONTACT);
		} finally {
			contactCursor.close();
		}
	}
	/**
	 * Precondition: contactCursor sits before the first Data row of contact id and belongs to the
	 * caller. A name is looked for in three stages, each run only while no name key is set: the
	 * StructuredName rows of this cursor, then a second StructuredName query ordered by given
	 * name, then the first phone number used as firstName.
	 */
	private JSONObject findContactByIdInternal(String id, final List<ContactField> excludes,
			Cursor contactCursor) throws JSONException {
		// Zero rows means there is no such contact, which is signalled by null instead of an
		// exception.
		if (!contactCursor.moveToFirst())
			return null;
		
		final JSONObject contact = new JSONObject();
		contact.put(ID_KEY, id);
		if(!excludes.contains(ContactField.PHONENUMBERS)) {
			JSONArray phones = new JSONArray();
			// A separate Phone query for the same contact. Each row becomes one object with
			// contactId, value and type, in the order the provider returns them.
			Cursor phoneNumberCursor = getCursor(id, Phone.CONTENT_URI);
			try{
				while (phoneNumberCursor.moveToNext()) {
					phones.put(getPhoneNumberObject(id, phoneNumberCursor));
				}
			} finally {
				phoneNumberCursor.close();
			}
			contact.put(PHONE_NUMBERS_KEY, phones);
		}
		if(!excludes.contains(ContactField.PHOTO)) {
			// Integer.valueOf throws NumberFormatException for a non-numeric id, so ids must be
			// decimal strings.
			String photoUrl = getPhotoUrl(Integer.valueOf(id));
			if(photoUrl != null) {
				contact.put(PHOTO_KEY, photoUrl);
			}
		}
		
		// A do-while is needed because moveToFirst above already placed the cursor on the first
		// row, and a plain while loop would skip it. When there are several StructuredName rows,
		// each one overwrites the names, so the last row wins.
		do {
			String mime = contactCursor.getString(contactCursor.getColumnIndex(Data.MIMETYPE));

			if (mime.equals(StructuredName.CONTENT_ITEM_TYPE)) {
				String firstName = contactCursor.getString(contactCursor.getColumnIndex(StructuredName.GIVEN_NAME));
				String lastName = contactCursor.getString(contactCursor.getColumnIndex(StructuredName.FAMILY_NAME));
				String displayName = contactCursor.getString(contactCursor.getColumnIndex(StructuredName.DISPLAY_NAME));
				if (!nullOrEmpty(firstName)) {
					contact.put(FIRST_NAME_KEY, firstName);
				}
				if (!nullOrEmpty(lastName)) {
					contact.put(LAST_NAME_KEY, lastName);
				}
				// The display name becomes firstName only when both parts are blank. For example,
				// given null, family "  " and display "Ann Lee" give firstName "Ann Lee" and no
				// lastName.
				if (nullOrEmpty(firstName) && nullOrEmpty(lastName) &&! nullOrEmpty(displayName)) {
					contact.put(FIRST_NAME_KEY,displayName);
				}
				}
			} while (contactCursor.moveToNext());
		if(!contact.has(FIRST_NAME_KEY) && !contact.has(LAST_NAME_KEY)) {
			// use first last name if name hasnt been set..
			String[] whereNameParams = new String[] {
					StructuredName.CONTENT_ITEM_TYPE, id };
			// Only the first row, ordered by given name, is used. Null parts become empty strings
			// before they are stored. If both parts are blank, the display name replaces
			// firstName.
			Cursor nameCur = context.getContentResolver().query(Data.CONTENT_URI,null,
			    Data.MIMETYPE+" = ? AND "+Data.CONTACT_ID+" = ?",whereNameParams,
			    StructuredName.GIVEN_NAME);
			try {
				if (nameCur.moveToNext()) {
				    String firstName = nameCur.getString(nameCur.getColumnIndex(StructuredName.GIVEN_NAME));
				    String lastName = nameCur.getString(nameCur.getColumnIndex(StructuredName.FAMILY_NAME));
				    String displayName = nameCur.getString(nameCur.getColumnIndex(StructuredName.DISPLAY_NAME));
				    if(firstName == null) firstName = "";
				    if(lastName == null) lastName = "";
				    if(nullOrEmpty(firstName) && nullOrEmpty(lastName)) {
				    	firstName = displayName;
				    }
				    contact.put(FIRST_NAME_KEY, firstName);
				    contact.put(LAST_NAME_KEY, lastName);
				}
			} finally {
				nameCur.close();
			}
		}
		if(!contact.has(FIRST_NAME_KEY) && !contact.has(LAST_NAME_KEY)) {
			// if still no name is set... use number....
			Cursor phoneCursor = getCursor(id, Phone.CONTENT_URI);
			try {
				if (phoneCursor.moveToNext()) {
					contact.put(FIRST_NAME_KEY, phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER)));
				}
			} finally {
				phoneCursor.close();
			}
		}
		
		return contact;
	}

	/**
	 * Strings of only whitespace count as empty, so "  " is treated like null.
	 */
	private boolean nullOrEmpty(String value) {
		return value == null || value.trim().isEmpty();
	}
	
	/**
	 * The result has one slot per input entry, in input order, so callers can match results by
	 * index. A JSONException from reading id, firstName or lastName on an entry propagates as
	 * declared. One raised while building the contact becomes a PluginException.
	 */
	public JSONArray findContactsWithOptions(JSONArray contactsJsonArray, final List<ContactField> excludes) throws JSONException {
		JSONArray contactsResultJsonArray = new JSONArray();
		for(int i = 0; i < contactsJsonArray.length(); i++){
			JSONObject jsonObject = contactsJsonArray.getJSONObject(i);
			String id = jsonObject.getString(CONTACT_OPTIONS_ID);
			String firstName = jsonObject.getString(FIRST_NAME);
			String lastName = jsonObject.getString(LAST_NAME);
			Cursor contactCursor = getCursor(id, Data.CONTENT_URI);
			try {
				JSONObject contactObject = findContactByIdInternal(id, excludes, contactCursor);
				if(contactObject == null) {
					contactsResultJsonArray.put((JSONObject)null);
					continue;
				}
				// A missing name on the result is compared as "", using exact, case-sensitive
				// equals. For example, input firstName "Ann" with lastName "" matches a contact
				// with firstName "Ann" and no lastName. Input lastName "Lee" against that same
				// contact puts null in the slot.
				final String resultFirstName = contactObject.optString(FIRST_NAME, null);
				final String resultLastName = contactObject.optString(LAST_NAME, null);
				final String resultFirstNameWithDefault = resultFirstName == null?"":resultFirstName;
				final String resultLastNameWithDefault = resultLastName == null?"":resultLastName;
				if(resultFirstNameWithDefault.equals(firstName) && resultLastNameWithDefault.equals(lastName))
					contactsResultJsonArray.put(contactObject);
				else
					contactsResultJsonArray.put((JSONObject)null);
			} catch (JSONException e) {
				throw new PluginException(ErrorCode.PHONEBOOK2_ERR_CONSTRUCTING_JSON_CONTACT);
			} finally {
				contactCursor.close();
			}
		}
		return contactsResultJsonArray;
	}
	
	/**
	 * Each stored favorite id is resolved with findContactById, and results are appended in the
	 * order the store returns the ids. An id whose lookup throws PluginException is deleted from
	 * the favorites store and left out of the result.
	 */
	public JSONArray getOldFavorites(final List<ContactField> excludes) {
		if(favoritesDbHelper == null) {
			favoritesDbHelper = new FavoritesDbHelper(context);
		}
		List<String> allFavorites = favoritesDbHelper.getAllFavorites();
		JSONArray contacts = new JSONArray();
		for(final String contactId : allFavorites) {
			try {
				contacts.put(findContactById(contactId, excludes));
			} catch(PluginException e) {
				favoritesDbHelper.remove(contactId);
			}
		}
		return contacts;
	}
	
	/**
	 * Tries the cached contact id first. If that lookup throws PluginException, it falls through
	 * to a query on the provider's PhoneLookup filter and tries each returned id in turn. The
	 * first id that resolves without PluginException is returned. Returns null when no id
	 * resolves.
	 */
	public JSONObject findContactByPhoneNumber(final String number, final List<ContactField> excludes) {
		final String contactId = phoneNumberToContactIdMap.get(number);
		if (contactId != null) {
			try {
				return findContactById(contactId, excludes);
			} catch (PluginException e) {
			}
		}
		// Uri.encode keeps characters such as '+' or '#' inside the single appended path segment.
		Cursor contactLookupCursor = context.getContentResolver()
										.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
									      new String[]{ ContactsContract.PhoneLookup._ID },
									      null, null, null);
		try {
		  while(contactLookupCursor.moveToNext()){
		    try {
		      String contactsId = contactLookupCursor.getString(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
		  	  // The cache is written before the lookup, so a later id that resolves overwrites an
		  	  // earlier one that failed. The key is the exact input string.
		  	  phoneNumberToContactIdMap.put(number, contactsId);
		      return findContactById(contactsId, excludes);
		    } catch (PluginException e) {
		    }
		  }
		}
		finally {
		    contactLookupCursor.close();
		}
		return null;
	}
	
	/**
	 * A null or empty number adds a null slot without any query, which keeps the output aligned
	 * with the input list.
	 */
	public JSONArray findContactByPhoneNumbers(List<String> numbers, List<ContactField> excludes) {
		JSONArray result = new JSONArray();
		for (String number : numbers) {
			if(number == null || number.length() < 1)
				result.put((JSONObject)null);
			else
				result.put(findContactByPhoneNumber(number, excludes));
		}
		return result;
	}

	private String getPhotoUrl(final int id) {
		Uri dataUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
				id);
		Uri photoUri = Uri.withAppendedPath(dataUri,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		return photoUri.toString();

	}

	private JSONObject getPhoneNumberObject(String id, Cursor phoneNumberCursor)
			throws JSONException {
		final JSONObject result = new JSONObject();
		result.put(PHONENUMBER_CONTACT_ID_KEY, id);
		String phoneNumber = phoneNumberCursor.getString(phoneNumberCursor
				.getColumnIndex(Phone.NUMBER));
		result.put(PHONENUMBER_VALUE_KEY, phoneNumber);
		int type = phoneNumberCursor.getInt(phoneNumberCursor
				.getColumnIndex(Phone.TYPE));
		result.put(PHONENUMBER_TYPE_KEY, getPhoneType(type));
		return result;
	}

	private Cursor getCursor(final String id, final Uri uri) {
		return getCursor(id, uri, null);
	}

	/**
	 * Selects the rows of one contact by CONTACT_ID, with the id bound as a query argument. A null
	 * projection returns all columns.
	 */
	private Cursor getCursor(final String id, final Uri uri, final String[] projection) {
		return context.getContentResolver().query(uri, projection,
				ContactsContract.Data.CONTACT_ID + " = ? ",
				new String[] { id }, Phone.CONTACT_ID + " ASC");
	}

	/**
	 * Maps Phone.TYPE codes to labels. Unknown codes fall back to "other", the same label as
	 * TYPE_OTHER.
	 */
	private String getPhoneType(int type) {
		String typeString;
		switch (type) {
		case Phone.TYPE_CUSTOM:
			typeString = "custom";// Notice that this specific type has no
			// discernable means of
			// determining the type name :)
			break;
		case Phone.TYPE_HOME:
			typeString = "home";
			break;
		case Phone.TYPE_MOBILE:
			typeString = "mobile";
			break;
		case Phone.TYPE_WORK:
			typeString = "work";
			break;
		case Phone.TYPE_FAX_WORK:
			typeString = "work fax";
			break;
		case Phone.TYPE_FAX_HOME:
			typeString = "home fax";
			break;
		case Phone.TYPE_PAGER:
			typeString = "pager";
			break;
		case Phone.TYPE_OTHER:
			typeString = "other";
			break;
		case Phone.TYPE_CALLBACK:
			typeString = "callback";
			break;
		case Phone.TYPE_CAR:
			typeString = "car";
			break;
		case Phone.TYPE_COMPANY_MAIN:
			typeString = "company main";
			break;
		case Phone.TYPE_ISDN:
			typeString = "isdn";
			break;
		case Phone.TYPE_OTHER_FAX:
			typeString = "other fax";
			break;
		case Phone.TYPE_RADIO:
			typeString = "radio";
			break;
		case Phone.TYPE_TELEX:
			typeString = "telex";
			break;
		case Phone.TYPE_TTY_TDD:
			typeString = "tty tdd";
			break;
		case Phone.TYPE_WORK_MOBILE:
			typeString = "work mobile";
			break;
		case Phone.TYPE_WORK_PAGER:
			typeString = "work pager";
			break;
		case Phone.TYPE_ASSISTANT:
			typeString = "assistant";
			break;
		case Phone.TYPE_MMS:
			typeString = "mms";
			break;
		default:
			typeString = "other";
		}
		return typeString;
	}
	
}
