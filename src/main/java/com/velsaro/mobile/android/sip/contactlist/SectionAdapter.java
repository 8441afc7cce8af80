/*
 * Feeds a contact list from the Contacts provider through a CursorLoader, which queries contacts
 * that have a display name, are in a visible group and have a phone number, sorted by sort key.
 * Each finished load is swapped in on the UI thread, and the same cursor is handed to an
 * AlphabetIndexer that answers fast-scroll section queries. Rows show the display name and a
 * thumbnail that an ImageLoader decodes through loadContactPhotoThumbnail. Search text goes
 * through the adapter's own filter, whose runQuery points the loader at the filter URI so that new
 * rows arrive later through onLoadComplete. init must run before anything else, because it creates
 * the loader, the image loader and the indexer.
 */
package com.velsaro.mobile.android.sip.contactlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.app2call.R;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class SectionAdapter extends CursorAdapter implements SectionIndexer, AdapterView.OnItemClickListener,
																Loader.OnLoadCompleteListener<Cursor>, SearchView.OnQueryTextListener, FilterQueryProvider {
	private static final String DEBUG_TAG = "DEBUG";
	private
	String mSearchTerm;
	protected Activity context;
	protected CursorLoader mCursorLoader;
    private ImageLoader mImageLoader;
	private AlphabetIndexer mAlphabetIndexer;
	private
			ContactSelectionCallback callback;

	/**
	 * Leaves every field null; a subclass using this constructor must call init itself once its
	 * own fields are set, as SectionAdapterFavorites does.
	 */
	public SectionAdapter(Activity context) {
		super(context, null, 0);
	}
	public SectionAdapter(Activity context, ContactSelectionCallback pCallback) {
		super(context, null, 0);
		init(context, pCallback);
	}

	/**
	 * context must be assigned first because getCursorLoader and getListPreferredItemHeight read
	 * it; registering under QUERY_ID is what lets onLoadComplete accept this loader's results.
	 */
	protected void init(Activity pContext, ContactSelectionCallback pCallback) {
		this.context = pContext;
		this.callback = pCallback;

		mCursorLoader = getCursorLoader(context, ContactsQuery.CONTENT_URI);
		mCursorLoader.registerListener(ContactsQuery.QUERY_ID, this);

    // Thumbnails are sized to the theme's list item height; processBitmap receives the string that
    // bindView passes to loadImage.
    mImageLoader = new ImageLoader(context, getListPreferredItemHeight()) {
			@Override
			protected Bitmap processBitmap(Object data) {
				return loadContactPhotoThumbnail((String) data, getImageSize());
			}
    };
    mImageLoader.setLoadingImage(R.drawable.ic_contact_picture_holo_light);

		// ContactsQuery.SORT_KEY is the sort column in PROJECTION. The indexer has no
		// cursor until swapCursor supplies one.
		mAlphabetIndexer = new AlphabetIndexer(null, ContactsQuery.SORT_KEY, "ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		// Makes runQuery below the query used by getFilter() in onQueryTextChange.
		this.setFilterQueryProvider(this);
	}

	/**
	 * Overridable hook that init calls to build the loader; the subclass replaces it with a
	 * favorites selection and ignores the uri argument.
	 */
	protected CursorLoader getCursorLoader(Activity pContext, Uri uri) {
		return new CursorLoader(pContext, uri, ContactsQuery.PROJECTION, ContactsQuery.SELECTION, null, ContactsQuery.SORT_ORDER) {
			@Override
			public void cancelLoadInBackground() {
			}
		};
	}

	/**
	 * The isStarted guard makes repeated calls harmless; rows arrive later through onLoadComplete.
	 */
	public void startLoading() {
		if (!mCursorLoader.isStarted())
			mCursorLoader.startLoading();
	}

	@Override
	public Cursor swapCursor(Cursor newCursor) {
		mAlphabetIndexer.setCursor(newCursor);
		return super.swapCursor(newCursor);
	}

    /**
     * Section header hooks return fixed defaults: no header view or item, one view type each, type
     * 0; getViewTypeCount adds the two counts, giving 2.
     */
    public View getSectionHeaderView(int pSection, View pConvertView, ViewGroup pParent) {
        return null;
    }

    public Object getSectionHeaderItem(int pSectionIndex) {
        return null;
    }

    public int getRowViewTypeCount() {
        return 1;
    }

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    public int getRowItemViewType(int pSectionIndex, int pRowPosition) {
        return 0;
    }

	public int getSectionHeaderItemViewType(int pSectionIndex) {
        return 0;
    }

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the click position as a cursor row and reads column ID (_ID), leaving the shared
        // cursor moved to that row.
        getCursor().moveToPosition(position);
        callback.contactSelected(getCursor().getInt(ContactsQuery.ID));
    }

    @Override
    public int getCount() {
		return getCursor() == null ? 0 : super.getCount();
    }

    @Override
    public boolean isEmpty() {
        return getCount() == 0;
    }

    @Override
    public final int getViewTypeCount() {
        return getRowViewTypeCount() + getSectionHeaderViewTypeCount();
    }

    @Override
    public View newView(Context pContext, Cursor pCursor, ViewGroup pParent) {
		// Inflates with the stored activity rather than pContext; attachToRoot is false so the
		// list attaches the row itself.
		return LayoutInflater.from(context).inflate(R.layout.contact_list_item, pParent, false);
    }

    @Override
    public void bindView(View v, Context pContext, Cursor pCursor) {
        TextView contact_list_item_text = (TextView)v.findViewById(R.id.contact_list_item_text);
        ImageView contact_list_item_image = (ImageView)v.findViewById(R.id.contact_list_item_image);

        String photo;
        String username;

        // Column 3 is a thumbnail URI string on Honeycomb and later, but the contact _ID before
        // that; loadContactPhotoThumbnail interprets it by the same version test.
        photo = pCursor.getString(ContactsQuery.PHOTO_THUMBNAIL_DATA);
        username = pCursor.getString(ContactsQuery.DISPLAY_NAME);

				contact_list_item_text.setText(username);
        mImageLoader.loadImage(photo, contact_list_item_image);
    }

	/**
	 * Converts the theme's listPreferredItemHeight into pixels with the display metrics, so a 64dp
	 * value at density 2.0 yields 128.
	 */
	private int getListPreferredItemHeight() {
		final TypedValue typedValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeight, typedValue, true);

		final DisplayMetrics metrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return (int) typedValue.getDimension(metrics);
	}

	/**
	 * On Honeycomb and later the value is parsed as a URI; earlier it is an id, so "42" becomes
	 * the Contacts content URI plus "/42/photo". The thumbnail is decoded to fit an imageSize
	 * square; a missing file or a null descriptor yields null, and the descriptor is closed in
	 * every case.
	 */
	private Bitmap loadContactPhotoThumbnail(String photoData, int imageSize) {
        AssetFileDescriptor afd = null;
		Bitmap bm;
		try {
            Uri thumbUri;
            if (Utils.hasHoneycomb()) {
                thumbUri = Uri.parse(photoData);
            } else {
                final Uri contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, photoData);
                thumbUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
            }
			afd = context.getContentResolver().openAssetFileDescriptor(thumbUri, "r");
			final FileDescriptor fileDescriptor = afd.getFileDescriptor();
			if (fileDescriptor != null) {
                bm = ImageLoader.decodeSampledBitmapFromDescriptor(fileDescriptor, imageSize, imageSize);
            } else {
                bm = null;
            }
		} catch (FileNotFoundException e) {
			Log.d(DEBUG_TAG, "Contact photo thumbnail not found for contact " + photoData + ": " + e.toString());
			bm = null;
		} finally {
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					Log.d(DEBUG_TAG, e.getMessage());
				}
			}
		}
		return bm;
	}

	@Override
	public Object[] getSections() {
		return mAlphabetIndexer.getSections();
	}
	@Override
	public int getPositionForSection(int section) {
		// Without a cursor every section maps to position 0, and in getSectionForPosition every
		// position maps to section 0.
		return getCursor() == null ? 0 : mAlphabetIndexer.getPositionForSection(section);
	}
	@Override
	public int getSectionForPosition(int position) {
		return getCursor() == null ? 0 : mAlphabetIndexer.getSectionForPosition(position);
	}

	/**
	 * Results from any other loader id are ignored; the swap is posted to the UI thread, where the
	 * list may be touched.
	 */
	@Override
	public void onLoadComplete(Loader<Cursor> loader, final Cursor data) {
		if (loader.getId() == ContactsQuery.QUERY_ID) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					swapCursor(data);
				}
			});
		}
	}
	@Override
	public boolean onQueryTextSubmit(String query) {
		return true;
	}
	@Override
	public boolean onQueryTextChange(String newText) {
		// Filters only when the text really changes; the first empty text still differs from the
		// initial null term, so it filters once.
		if (!TextUtils.equals(mSearchTerm, newText)) {
			mSearchTerm = newText;
			getFilter().filter(mSearchTerm);
		}
		return true;
	}
	@Override
	public Cursor runQuery(CharSequence query) {
		Uri uri = ContactsQuery.CONTENT_URI;

		if (query.toString().trim().length() >= 1) {
			uri = Uri.withAppendedPath(ContactsQuery.FILTER_URI, Uri.encode(query.toString()));
		}
		// The filter runs this on its worker thread; the loader is changed on the UI thread.
		final Uri loaderUri = uri;
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mCursorLoader.setUri(loaderUri);
				// onContentChanged reloads at once if the loader is started, otherwise marks it so
				// the next start loads the new URI.
				mCursorLoader.onContentChanged();
			}
		});
		return getCursor();
	}

	/**
	 * Query constants shared with the subclass; the indexes at the end must match the order of
	 * PROJECTION.
	 */
	public interface ContactsQuery {
		// An identifier for the loader
		final static int QUERY_ID = 1;

		// A content URI for the Contacts table
		final static Uri CONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
		final static Uri FILTER_URI = ContactsContract.Contacts.CONTENT_FILTER_URI;

		@SuppressLint("InlinedApi")
		// The selection clause for the CursorLoader query. The search criteria defined here
		// restrict results to contacts that have a display name and are linked to visible groups.
		// Notice that the search on the string provided by the user is implemented by appending
		// the search string to CONTENT_FILTER_URI.
		final static String SELECTION = buildSelection();

		/**
		 * Produces "<name column><>'' AND in_visible_group=1 AND has_phone_number=1", with the
		 * name column chosen by API level.
		 */
		private static String buildSelection() {
			final StringBuilder result = new StringBuilder();

            result.append((Utils.hasHoneycomb()? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY :
                    ContactsContract.Contacts.DISPLAY_NAME) + "<>''")
                    .append(" AND " + ContactsContract.Contacts.IN_VISIBLE_GROUP + "=1")
                    .append(" AND " + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1");
			return result.toString();
		}

		// The sort order for the returned Cursor
		@SuppressLint("InlinedApi")
		final static String SORT_ORDER = Utils.hasHoneycomb() ? ContactsContract.Contacts.SORT_KEY_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME;

		// The projection for the CursorLoader query. This is a list of columns that the Contacts
		// Provider should return in the Cursor.
		@SuppressLint("InlinedApi")
		final static String[] PROJECTION = buildProjection();

		/**
		 * Before Honeycomb, column 3 repeats _ID so a photo URI can be built from it. SORT_ORDER
		 * is declared above PROJECTION, so it is already set when this runs.
		 */
		private static String[] buildProjection() {
            return new String[]{
                    ContactsContract.Contacts._ID,

                    ContactsContract.Contacts.LOOKUP_KEY,

                    Utils.hasHoneycomb() ? ContactsContract.Contacts.DISPLAY_NAME_PRIMARY : ContactsContract.Contacts.DISPLAY_NAME,

                    Utils.hasHoneycomb() ? ContactsContract.Contacts.PHOTO_THUMBNAIL_URI : ContactsContract.Contacts._ID,

                    // The sort order column for the returned Cursor, used by the AlphabetIndexer.
                    SORT_ORDER,
            };
		}

		final static int ID = 0;
		final static int LOOKUP_KEY = 1;
		final static int DISPLAY_NAME = 2;
		final static int PHOTO_THUMBNAIL_DATA = 3;
		final static int SORT_KEY = 4;
	}

	/**
	 * Receives the _ID of the clicked contact row.
	 */
	public static interface ContactSelectionCallback {
		void contactSelected(int id);
	};

}
