// Stand-in for Android's contacts provider (authority com.android.contacts), which Robolectric
// lacks. It keeps the address book in an in-memory SQLite database and serves only the URIs,
// columns, selections and sort orders the app reads. The host fills it through addContact.
package stub.contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Contacts provider on SQLite. Table contacts and table data carry the real ContactsContract
 * column names, so the app's own selection and sort strings run unchanged as SQL.
 */
public class ContactsProvider extends ContentProvider {

	private static final int CONTACTS = 1;
	private static final int CONTACTS_FILTER = 2;
	private static final int CONTACT_PHOTO = 3;
	private static final int DATA = 4;
	private static final int DATA_ID = 5;
	private static final int PHONES = 6;
	private static final int PHONE_ID = 7;
	private static final int PHONE_LOOKUP = 8;

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/filter", CONTACTS_FILTER);
		MATCHER.addURI(a, "contacts/filter/*", CONTACTS_FILTER);
		MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/#", DATA_ID);
		MATCHER.addURI(a, "data/phones", PHONES);
		MATCHER.addURI(a, "data/phones/#", PHONE_ID);
		MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
	}

	private SQLiteDatabase db;
	private File placeholderPhoto;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		// sort_key sorts without regard to case, as the phonebook collation does.
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, lookup TEXT,"
				+ " display_name TEXT, sort_key TEXT COLLATE NOCASE, photo_thumb_uri TEXT,"
				+ " photo_uri TEXT, in_visible_group INTEGER NOT NULL DEFAULT 1,"
				+ " has_phone_number INTEGER NOT NULL DEFAULT 0)");
		// Data columns are untyped, as on Android: data2 is a given name or a phone type. data4
		// holds a phone's digits (Phone.NORMALIZED_NUMBER); PhoneLookup compares them.
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
				+ " data1, data2, data3, data4)");
		// Written now, on the main thread: under native graphics a first PNG coding on the image
		// loader's thread aborts the process (java/nio/FloatBuffer not found).
		try {
			placeholderPhoto();
		} catch (FileNotFoundException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	/**
	 * Adds one contact. Each phone is {number, type}, type a Phone.TYPE_* number as text. The
	 * display name is "first last"; without names Android shows the first phone number, and a
	 * contact without either has none. Returns the new contact id.
	 */
	public long addContact(String first, String last, List<String[]> phones, boolean photo) {
		first = first == null ? "" : first.trim();
		last = last == null ? "" : last.trim();
		String name = (first + " " + last).trim();
		String displayName = !name.isEmpty() ? name : phones.isEmpty() ? null : phones.get(0)[0];
		long id;
		db.beginTransaction();
		try {
			ContentValues contact = new ContentValues();
			contact.put("display_name", displayName);
			contact.put("sort_key", displayName);
			contact.put("in_visible_group", 1);
			contact.put("has_phone_number", phones.isEmpty() ? 0 : 1);
			id = db.insertOrThrow("contacts", null, contact);
			contact.clear();
			contact.put("lookup", "lookup-" + id);
			if (photo) {
				String photoUri = photoUri(id).toString();
				contact.put("photo_thumb_uri", photoUri);
				contact.put("photo_uri", photoUri);
			}
			db.update("contacts", contact, "_id = ?", new String[] { String.valueOf(id) });
			if (!name.isEmpty()) {
				ContentValues row = new ContentValues();
				row.put("contact_id", id);
				row.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
				row.put("data1", name);
				row.put("data2", first.isEmpty() ? null : first);
				row.put("data3", last.isEmpty() ? null : last);
				db.insertOrThrow("data", null, row);
			}
			for (String[] phone : phones) {
				ContentValues row = new ContentValues();
				row.put("contact_id", id);
				row.put("mimetype", Phone.CONTENT_ITEM_TYPE);
				row.put("data1", phone[0]);
				row.put("data2", phone.length > 1 && phone[1] != null ? Integer.parseInt(phone[1]) : Phone.TYPE_OTHER);
				row.put("data4", digits(phone[0]));
				db.insertOrThrow("data", null, row);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		getContext().getContentResolver().notifyChange(ContactsContract.AUTHORITY_URI, null);
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor;
		switch (MATCHER.match(uri)) {
		case CONTACTS:
			cursor = query("contacts", projection, null, null, selection, selectionArgs, sortOrder);
			break;
		case CONTACTS_FILTER:
			String filter = uri.getPathSegments().size() > 2 ? uri.getLastPathSegment() : "";
			// As on Android, the filter matches the start of any word of the name.
			String pattern = filter.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
			cursor = query("contacts", projection, "display_name LIKE ? ESCAPE '\\' OR display_name LIKE ? ESCAPE '\\'",
					new String[] { pattern, "% " + pattern }, selection, selectionArgs, sortOrder);
			break;
		case DATA:
			cursor = query("data", projection, null, null, selection, selectionArgs, sortOrder);
			break;
		case DATA_ID:
			cursor = query("data", projection, "_id = ?", new String[] { uri.getLastPathSegment() },
					selection, selectionArgs, sortOrder);
			break;
		case PHONES:
			cursor = query("data", projection, "mimetype = ?", new String[] { Phone.CONTENT_ITEM_TYPE },
					selection, selectionArgs, sortOrder);
			break;
		case PHONE_ID:
			cursor = query("data", projection, "mimetype = ? AND _id = ?",
					new String[] { Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment() },
					selection, selectionArgs, sortOrder);
			break;
		case PHONE_LOOKUP:
			cursor = query("contacts", projection,
					"_id IN (SELECT contact_id FROM data WHERE mimetype = ? AND data4 <> '' AND data4 = ?)",
					new String[] { Phone.CONTENT_ITEM_TYPE, digits(uri.getLastPathSegment()) },
					selection, selectionArgs, sortOrder);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		cursor.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
		return cursor;
	}

	/**
	 * Runs "(where) AND (selection)" on the table, the provider's own arguments first.
	 */
	private Cursor query(String table, String[] projection, String where, String[] whereArgs,
			String selection, String[] selectionArgs, String sortOrder) {
		List<String> args = new ArrayList<String>();
		if (whereArgs != null)
			args.addAll(Arrays.asList(whereArgs));
		if (selectionArgs != null)
			args.addAll(Arrays.asList(selectionArgs));
		String combined = where == null ? selection
				: selection == null || selection.trim().isEmpty() ? where
				: "(" + where + ") AND (" + selection + ")";
		return db.query(table, projection, combined, args.toArray(new String[0]), null, null, sortOrder);
	}

	/**
	 * contacts/ID/photo, which is also the thumbnail URI, opens a placeholder PNG for contacts
	 * that have a photo.
	 */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (MATCHER.match(uri) != CONTACT_PHOTO || !"r".equals(mode))
			throw new FileNotFoundException("No file at " + uri + " for mode " + mode);
		long id = Long.parseLong(uri.getPathSegments().get(1));
		Cursor cursor = db.query("contacts", new String[] { "_id" },
				"_id = ? AND photo_thumb_uri IS NOT NULL", new String[] { String.valueOf(id) },
				null, null, null);
		try {
			if (!cursor.moveToFirst())
				throw new FileNotFoundException("No photo for contact " + id);
		} finally {
			cursor.close();
		}
		return ParcelFileDescriptor.open(placeholderPhoto(), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/**
	 * A 96x96 single-colour PNG in the cache dir, written once.
	 */
	private synchronized File placeholderPhoto() throws FileNotFoundException {
		if (placeholderPhoto != null)
			return placeholderPhoto;
		File file = new File(getContext().getCacheDir(), "contacts-placeholder-photo.png");
		Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x33, 0x99, 0xCC));
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new FileNotFoundException("Cannot write " + file + ": " + e);
		} finally {
			bitmap.recycle();
		}
		placeholderPhoto = file;
		return file;
	}

	private static Uri photoUri(long contactId) {
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(contactId));
		return Uri.withAppendedPath(contact, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
	}

	private static String digits(String number) {
		return number == null ? "" : number.replaceAll("[^0-9]", "");
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("The contacts stand-in is filled through addContact");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The contacts stand-in is read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The contacts stand-in is read-only");
	}
}
