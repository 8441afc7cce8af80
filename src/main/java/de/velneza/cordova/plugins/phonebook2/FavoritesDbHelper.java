package de.velneza.cordova.plugins.phonebook2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The favorites database of the app's old version: one table holding the favorite contact ids.
 * PhoneBook2ContactAccessor reads it for getOldFavorites and removes ids that fail to load.
 */
public class FavoritesDbHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "favorites.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_FAVORITES = "favorites";
	public static final String COLUMN_CONTACT_ID = "contact_id";

	public FavoritesDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " (" + COLUMN_CONTACT_ID + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * The stored contact ids, in insertion order.
	 */
	public List<String> getAllFavorites() {
		List<String> favorites = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_FAVORITES, new String[] { COLUMN_CONTACT_ID },
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				favorites.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return favorites;
	}

	public void remove(String id) {
		getWritableDatabase().delete(TABLE_FAVORITES, COLUMN_CONTACT_ID + " = ?", new String[] { id });
	}
}
