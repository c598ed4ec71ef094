package com.talvarex.magztertruebook.views;

import android.support.v4.view.PagerAdapter;

/**
 * Pager adapter that loops over its pages: it reports many more positions than it has pages,
 * and InfiniteViewPager maps positions back onto the real pages.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

	/** The number of real pages. */
	public abstract int getRealCount();
}
