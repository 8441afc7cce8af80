/*
 * Serves the contact list's two pager pages: page 0 lists all contacts and every other position
 * lists favorites. Each page is a ListView built from one of two SectionAdapter instances created
 * once in the constructor. When the primary page changes, the single shared SearchView is rebound
 * to that page's adapter, the current query is reapplied and loading starts. A picked contact
 * hides the keyboard and is reported to ContactList after a delay.
 */
package com.velsaro.mobile.android.sip.contactlist;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.SearchView;

import de.app2call.R;

public class ContactListPagerAdapter extends PagerAdapter implements SectionAdapter.ContactSelectionCallback {

    private final ContactList contactList;
    private final Activity context;
    private final SearchView searchView;
    private final SectionAdapter sectionAdapter;
    private final SectionAdapterFavorites sectionAdapterFavorites;

    /**
     * Starting at -1 makes the first setPrimaryItem call always count as a page change.
     */
    private int position;

    public ContactListPagerAdapter(final ContactList contactList, final SearchView searchView) {
        this.contactList = contactList;
        this.context = contactList.cordova.getActivity();
        this.searchView = searchView;
        this.sectionAdapter = new SectionAdapter(context, this);
        this.sectionAdapterFavorites = new SectionAdapterFavorites(context, this, contactList);
        this.position = -1;
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, int position, final Object object) {
        super.setPrimaryItem(container, position, object);

        // ViewPager calls this repeatedly for the same page, so the adapter is rebound only when
        // the page actually changes.
        if (this.position != position) {
            this.position = position;

            SectionAdapter adapter = getAdapter(position);
            searchView.setOnQueryTextListener(adapter);
            // Reapplying the current query keeps the search filter when switching tabs.
            adapter.onQueryTextChange(searchView.getQuery().toString());
            adapter.startLoading();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return o == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0) ? context.getResources().getString(R.string.contactlist_contacts) :
                context.getResources().getString(R.string.contactlist_favorites);
    }

    @Override
    @SuppressLint("InflateParams")
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and added to the container below.
        final View view = LayoutInflater.from(context).inflate(R.layout.contact_list, null);
        final ListView lw = (ListView) view.findViewById(R.id.contactListView);

        // A recreated page reuses the same adapter instance, so its loaded data survives the page
        // being destroyed.
        final SectionAdapter adapter = getAdapter(position);
        lw.setAdapter(adapter);
        lw.setOnItemClickListener(adapter);
        lw.setFastScrollEnabled(true);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private SectionAdapter getAdapter(int position)
    {
        return (position == 0) ? sectionAdapter : sectionAdapterFavorites;
    }

    @Override
    public void contactSelected(final int contactId) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        // The Handler uses the calling thread's looper, and the int id is reported as a string one
        // second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                contactList.onContactSelected(String.valueOf(contactId));
            }
        }, 1000);
    }

}
