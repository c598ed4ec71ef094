/*
 * Builds two horizontally scrolling rows of text tabs. setTabs fills the main row and shows the
 * child tabs of main tab 0. Tapping a main tab rebuilds the child row for that tab and marks it
 * selected. Every tap, main or child, goes to the listener with its main and child index.
 */
package com.drarotor.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two rows of tabs: the main tabs, and under them the child tabs of the selected main tab.
 */
public class TwoLayeredTabView extends LinearLayout {

	private final LinearLayout mMainRow;
	private final LinearLayout mChildRow;
	/**
	 * Holds the child tab titles keyed by main tab index, and a main tab with no entry has no
	 * child tabs.
	 */
	private SparseArray<String[]> mChildTabs = new SparseArray<String[]>();
	private OnTabClickListener mListener;

	public TwoLayeredTabView(Context context) {
		this(context, null);
	}

	public TwoLayeredTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mMainRow = row();
		// The row created first sits above the second, so creating the main row first puts it on
		// top.
		mChildRow = row();
	}

	private LinearLayout row() {
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		LinearLayout row = new LinearLayout(getContext());
		scroll.addView(row);
		addView(scroll);
		return row;
	}

	public void setOnTabClickListener(OnTabClickListener listener) {
		mListener = listener;
	}

	public void setTabs(String[] mainTabs, SparseArray<String[]> childTabs) {
		mChildTabs = childTabs;
		mMainRow.removeAllViews();
		for (int i = 0; i < mainTabs.length; i++)
			mMainRow.addView(tab(mainTabs[i], i, -1));
		// This also marks main tab 0 as selected, and when there are no main tabs nothing is
		// selected.
		showChildren(0);
	}

	private void showChildren(int mainTab) {
		mChildRow.removeAllViews();
		// The empty default means a main tab missing from the array shows an empty child row
		// instead of causing a null error.
		String[] children = mChildTabs.get(mainTab, new String[0]);
		for (int j = 0; j < children.length; j++)
			mChildRow.addView(tab(children[j], mainTab, j));
		for (int i = 0; i < mMainRow.getChildCount(); i++)
			mMainRow.getChildAt(i).setSelected(i == mainTab);
	}

	private TextView tab(String title, final int mainTab, final int childTab) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		// Gives 8 dp of padding on every side, for example 16 px at density 2.0.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		tab.setPadding(pad, pad, pad, pad);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Child taps leave both rows as they are, and only a main tap rebuilds the child
				// row.
				if (childTab == -1)
					showChildren(mainTab);
				if (mListener != null)
					mListener.onTabClicked(mainTab, childTab);
			}
		});
		return tab;
	}
}
