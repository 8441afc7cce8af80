/*
 * Overlays a native contact list on top of the Cordova web view, with a search field, tabs and a
 * two-page pager, and reports picked contacts back to JavaScript. execute dispatches on the action
 * name. The first call builds the views once on the UI thread. show needs READ_CONTACTS, merges
 * the favorite ids passed in and attaches the overlay. setVisible attaches or detaches it.
 * setSelectionHandler holds a callback open so onContactSelected can deliver the chosen id. The
 * favorite ids reach the favorites page through the FavoritesProvider methods, and the registered
 * change callback tells that page to refresh.
 */
package com.velsaro.mobile.android.sip.contactlist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.velsaro.mobile.android.sip.contactlist.view.SlidingTabLayout;

import de.velneza.cordova.plugins.errors.ErrorCode;
import de.velneza.cordova.plugins.errors.PluginException;

import java.util.HashSet;
import java.util.Set;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.contacts.PermissionHelper;
import org.apache.cordova.engine.SystemWebView;
import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("InflateParams")
public class ContactList extends CordovaPlugin implements SectionAdapterFavorites.FavoritesProvider {

    public static final String READ = Manifest.permission.READ_CONTACTS;
    /**
     * This code is passed to the permission request, but onRequestPermissionResult does not check
     * it.
     */
    protected final static int REQ_CODE = 0;

    /**
     * Ids from each show call are added here and none are removed, so repeated calls build up a
     * union.
     */
    final Set<String> favoriteIds = new HashSet<String>();

    private AbsoluteLayout layout;
    private LinearLayout linearLayout;
    SearchView searchView;

    protected CallbackContext selectionCallbackContext;

    private boolean initialized = false;
    /**
     * Each execute call overwrites this field, so sendError always answers the most recent call.
     */
    private CallbackContext callbackContext;
    private Action action;
    private JSONArray data;
    private Runnable favoritesChangeCallback;

    /**
     * The constant names must match the JavaScript action strings exactly, because execute looks
     * them up with valueOf.
     */
    enum Action {
        show,
        setVisible,
        setSelectionHandler
    }


    @Override
    public boolean execute(final String actionString, final JSONArray pData, final CallbackContext pCallbackContext) throws JSONException {

        Log.d("contacts", "ContactList.execute " + actionString + " " + pData.toString(1));
        this.callbackContext = pCallbackContext;
        // An unknown action string makes valueOf throw IllegalArgumentException here, outside the
        // PluginException handling below.
        this.action = Action.valueOf(actionString);

        try {
            // init only posts its work to the UI thread. Any show or setVisible runnable posted
            // later runs after it, because that queue runs in order, so layout already exists when
            // they run.
            if (!initialized) {
                init();
                initialized = true;
            }

            switch (action) {
                case show:
                    Log.d("contacts", "ContactList.execute case 'show'");
                    // The ids are stored because show may run later, from
                    // onRequestPermissionResult once the user grants access.
                    this.data = pData;
                    if (!PermissionHelper.hasPermission(this, READ)) {

                        getReadPermission(REQ_CODE);
                    } else {
                        show();
                    }
                    break;
                case setVisible:
                    setVisible(pData);
                    break;
                case setSelectionHandler:
                    Log.d("contacts", "ContactList.execute case 'setSelectionHandler'");
                    selectionCallbackContext = pCallbackContext;
                    setSelectionHandler();
                    break;
                default:
                    throw new PluginException(ErrorCode.CONTACT_LIST_ERR_UNKNOWN_ACTION);
            }
        } catch (PluginException e) {
            try {
                sendError(e);
            } catch (JSONException e1) {
                throw new RuntimeException("Creating Error Message Failed!!", e1);
            }
        }

        // Returning true in every handled case means Cordova never reports the action as unknown
        // itself.
        return true;
    }


    private void init() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.d("contacts", "ContactList.init");
                final Activity context = cordova.getActivity();

                // Order matters: layout must exist before populateBaseLayout adds into it, and
                // searchView must exist before the pager adapter receives it.
                createBaseLayout(context);
                createInnerLayoutAndSearchView(context);
                populateBaseLayout(context);
            }
        });
    }

    @SuppressLint("InflateParams")
    private void show() {
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // Favorites are refreshed before the overlay is attached, so the favorites page
                // never shows a stale set.
                populateFavoritesIds(data);
                setVisibleInternal(true);
            }
        });
    }

    private void setVisible(final JSONArray visibleData) {
        // The context is captured now because a later execute may replace callbackContext before
        // the runnable runs.
        final CallbackContext visibleCallbackContext = callbackContext;
        cordova.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                try {
                    // A missing or non-boolean value at index 0 answers the caller with the
                    // missing-parameter error.
                    boolean visible = visibleData.getBoolean(0);
                    setVisibleInternal(visible);
                    visibleCallbackContext.success();
                } catch (JSONException e) {
                    visibleCallbackContext.error(ErrorCode.CONTACT_LIST_ERR_MISSING_PARAMETER_VISIBLE.toJsonString(Action.setVisible.toString()));
                }
            }
        });
    }

    private void setVisibleInternal(boolean visible) {
        // Checking the parent makes both branches idempotent; adding a view that already has a
        // parent would throw IllegalStateException.
        if (visible && layout != null && layout.getParent() == null) {
            Log.d("contacts", "ContactList.setVisibleInternal visible:" + visible + " -> added");
            getSystemWebView().addView(layout);
        }

        if (!visible && layout != null && layout.getParent() != null) {
            Log.d("contacts", "ContactList.setVisibleInternal visible:" + visible + " -> removed");
            getSystemWebView().removeView(layout);
        }
    }

    private void createInnerLayoutAndSearchView(final Activity context) {
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        searchView = new SearchView(context);
        searchView.setIconifiedByDefault(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing clears and submits an empty query so the list is unfiltered; returning
                // true consumes the default close behaviour.
                searchView.setQuery("", true);
                return true;
            }
        });
    }

    private void populateBaseLayout(final Context context) {
        ViewPager viewPager = new ViewPager(context);

        viewPager.setAdapter(new ContactListPagerAdapter(this, searchView));

        SlidingTabLayout slidingTabLayout = new SlidingTabLayout(context);
        slidingTabLayout.setViewPager(viewPager);

        linearLayout.addView(searchView);
        linearLayout.addView(slidingTabLayout);
        linearLayout.addView(viewPager);

        layout.addView(linearLayout);
    }

    private void createBaseLayout(final Activity context) {
        layout = new AbsoluteLayout(context);

        Rect rect = new Rect();
        Window win = context.getWindow();
        win.getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is the status bar height, and the title bar is whatever
        // lies between it and the content view's top.
        int statusBarHeight = rect.top;
        int titleBarHeight = win.findViewById(android.R.id.content).getTop() - statusBarHeight;

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        // Example: a 1920-pixel-high screen, status bar 75, no title bar and scale 3 give 1920 -
        // (75 + 144) = 1701. With top = 150, the overlay is 1551 pixels high and placed at y =
        // 150.
        int layoutHeight = screenHeight - (titleBarHeight + statusBarHeight + contentToView(48));
        int top = contentToView(50);

        AbsoluteLayout.LayoutParams absParams = new AbsoluteLayout.LayoutParams(screenWidth, layoutHeight - top, 0, top);

        layout.setLayoutParams(absParams);
    }

    private void populateFavoritesIds(JSONArray pData) {
        Log.d("contacts", "ContactList.populateFavoritesIds");

        if (pData != null) {
            for (int i = 0; i < pData.length(); i++) {
                try {
                    // Entries that getString cannot return are skipped, and the rest of the array
                    // is still read.
                    favoriteIds.add(pData.getString(i));
                }
                catch(JSONException ex) { /* do nothing */ }
            }
        }
        // The callback is the one registered through setChangeCallback, so the favorites page
        // refreshes after every show.
        if (favoritesChangeCallback != null) {
            favoritesChangeCallback.run();
        }
    }


    private void setSelectionHandler() {
        PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
        // Keeping the callback open with NO_RESULT leaves the JavaScript handler registered until
        // onContactSelected sends a result through it.
        result.setKeepCallback(true);
        selectionCallbackContext.sendPluginResult(result);
    }

    private SystemWebView getSystemWebView() {
        return (SystemWebView) webView.getView();
    }

    private int contentToView(long d) {
        // Converts content units to view pixels, for example 48 at scale 2.0 becomes 96.
        return Math.round(d * getSystemWebView().getScale());
    }

    public void onContactSelected(String contactId) {
        // Selections made before any handler is registered are dropped.
        if (selectionCallbackContext != null) {
            selectionCallbackContext.success(contactId);
        }
    }


    @Override
    public String[] getFavoritesIds() {
        // Returns a new array, so callers cannot modify the set through it.
        return favoriteIds.toArray(new String[]{});
    }

    @Override
    public void setChangeCallback(Runnable favoritesChangeCallback) {
        this.favoritesChangeCallback = favoritesChangeCallback;
    }

    protected void getReadPermission(int requestCode) {
        PermissionHelper.requestPermission(this, requestCode, READ);
    }

    /**
     * A single denied permission fails the request, and so does an empty result array, which an
     * interrupted or cancelled prompt delivers.
     */
    @Override
    public void onRequestPermissionResult(int pRequestCode, String[] permissions, int[] grantResults) throws JSONException {
        if(grantResults.length == 0)
        {
            sendError(new PluginException(ErrorCode.CONTACT_LIST_ERR_PERMISSION_DENIED));
            return;
        }
        for(int r:grantResults)
        {
            if(r == PackageManager.PERMISSION_DENIED)
            {
                sendError(new PluginException(ErrorCode.CONTACT_LIST_ERR_PERMISSION_DENIED));
                return;
            }
        }
        show();
    }

    private void sendError(PluginException e) throws JSONException {
        // The error JSON is tagged with the name of the most recent action.
        callbackContext.error(e.getErrorCode().toJsonString(action.toString()));
    }
}
