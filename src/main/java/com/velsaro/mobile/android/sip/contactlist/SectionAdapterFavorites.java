/*
 * Narrows the contact list to favorites by adding an "_ID IN (?,...)" clause with one placeholder
 * per id that FavoritesProvider returns. The provider's change callback calls refresh, which
 * rebuilds the selection and args and reloads the loader. The provider must be stored before init
 * runs, because init calls getCursorLoader, which reads it; this is why the constructor uses the
 * superclass constructor that skips init.
 */
package com.velsaro.mobile.android.sip.contactlist;

import android.app.Activity;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.util.Log;

public class SectionAdapterFavorites extends SectionAdapter
{
	private final FavoritesProvider favoritesProvider;

	public SectionAdapterFavorites(Activity context, ContactSelectionCallback callback, FavoritesProvider favoritesProvider) {
		super(context);
		this.favoritesProvider = favoritesProvider;
		init(context, callback);
		favoritesProvider.setChangeCallback(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}
	/**
	 * Replaces only the selection and args, so a URI set by a search stays; a started loader
	 * reloads at once, otherwise loading starts now.
	 */
	public void refresh() {
		String makeSelection = makeSelection();
		final String[] selectionArgs = getSelectionArgs();
		// Built only for the log line, so ids {"3","7"} log as "3,7,".
		String args = "";
		for (String selectionArg : selectionArgs)
			args += selectionArg + ",";
		Log.d("contacts", "SectionAdapterFavorites.refresh makeSelection:'"+makeSelection+"' selectionArgs:'"+args+"'");
		mCursorLoader.setSelection(makeSelection);
		mCursorLoader.setSelectionArgs(selectionArgs);
		if (mCursorLoader.isStarted()) {
				mCursorLoader.forceLoad();
		} else {
			mCursorLoader.startLoading();
		}
	}

	@Override
	protected CursorLoader getCursorLoader( Activity pContext, Uri uri) {
		// Ignores uri and always queries CONTENT_URI with the current favorites.
		return new CursorLoader(pContext, ContactsQuery.CONTENT_URI, ContactsQuery.PROJECTION, makeSelection(), getSelectionArgs(), ContactsQuery.SORT_ORDER) {
        @Override
		public void cancelLoadInBackground() {
		}
    };
}

	private String makeSelection() {
        // The selection clause for the CursorLoader query. The search criteria defined here
        // restrict results to contacts that have a display name and are linked to visible groups.
        // Notice that the search on the string provided by the user is implemented by appending
        // the search string to CONTENT_FILTER_URI.
        final StringBuilder result = new StringBuilder();

        result.append((Utils.hasHoneycomb()? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                ContactsContract.Contacts.DISPLAY_NAME) + "<>''")
                .append(" AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1")
                .append(" AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1")

				.append(" AND " + ContactsContract.Contacts._ID + " IN (" + makePlaceholders(favoritesProvider.getFavoritesIds().length) + ")");
        return result.toString();
	}

	private String[] getSelectionArgs() {
		// With no ids, one Integer.MIN_VALUE argument fills the single placeholder from
		// makePlaceholders, so the IN list is never empty and the counts match.
		return favoritesProvider.getFavoritesIds().length < 1 ?
				new String[] {String.valueOf(Integer.MIN_VALUE)} :
				favoritesProvider.getFavoritesIds();
	}

	/**
	 * Gives n comma-separated marks, so 3 gives "?,?,?", whose length 2n-1 is the builder
	 * capacity; zero or negative gives one "?".
	 */
	private static String makePlaceholders(int length) {
		if (length < 1) {
			return "?";
		} else {
			StringBuilder sb = new StringBuilder(length * 2 - 1);
			sb.append("?");
			for (int i = 1; i < length; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
	}

	static interface FavoritesProvider {
		String[] getFavoritesIds();
		void setChangeCallback(Runnable callback);
	}
}
