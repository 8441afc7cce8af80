/*
 * Builds a horizontally scrolling row of equal-width text tabs from a ViewPager's adapter and
 * keeps the row and the pager in step in both directions. setViewPager rebuilds the tabs and hooks
 * a page-change listener. Both a tap and a page turn end in select, which restyles every tab,
 * scrolls the chosen one to the left edge and requests a redraw. The strip's own dispatchDraw
 * paints the underline under the child at the shared selected index, so select must invalidate the
 * strip after changing that index.
 */
package com.velsaro.mobile.android.sip.contactlist.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager, one per page title. The selected tab is bold and underlined;
 * tapping a tab turns the pager to it, and turning the pager moves the selection.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final int SELECTED_COLOR = Color.rgb(0x33, 0xB5, 0xE5);

	private final LinearLayout tabStrip;
	private final Paint indicatorPaint = new Paint();
	private final int indicatorHeight;
	/**
	 * Index into tabStrip's children. It can point past the last tab, for example with an empty
	 * adapter; getChildAt then gives null and no underline is drawn.
	 */
	private int selected;

	public SlidingTabLayout(Context context) {
		super(context);
		// Fill viewport stretches the strip to the scroll view's width, so the weighted tabs share
		// the full width when they fit.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setBackgroundColor(Color.WHITE);
		indicatorHeight = dp(3);
		indicatorPaint.setColor(SELECTED_COLOR);
		// The underline is drawn after the children so it sits on top of them. It spans the
		// selected tab's left and right edges across the bottom indicatorHeight pixels of the
		// strip.
		tabStrip = new LinearLayout(context) {
			@Override
			protected void dispatchDraw(Canvas canvas) {
				super.dispatchDraw(canvas);
				View tab = getChildAt(selected);
				if (tab != null)
					canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
			}
		};
		tabStrip.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setViewPager(final ViewPager viewPager) {
		tabStrip.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(dp(16), dp(12), dp(16), dp(12));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 splits the strip evenly: with three tabs, each gets a third.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		// Marks the pager's current page at once, because onPageSelected fires only on later
		// changes.
		select(viewPager.getCurrentItem());
	}

	private void select(int position) {
		selected = position;
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView tab = (TextView) tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
			tab.setTextColor(i == position ? SELECTED_COLOR : Color.DKGRAY);
		}
		// Scrolling to the tab's left edge brings the selected tab into view when the tabs are
		// wider than the screen.
		View tab = tabStrip.getChildAt(position);
		if (tab != null)
			smoothScrollTo(tab.getLeft(), 0);
		tabStrip.invalidate();
	}

	/**
	 * Converts density-independent pixels to pixels for this display: 16 dp on a 2x screen gives
	 * 32.
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}
}
