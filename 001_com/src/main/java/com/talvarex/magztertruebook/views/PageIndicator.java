/*
 * Contract for a page indicator bound to a ViewPager: it receives page changes, jumps to items,
 * refreshes, and forwards changes to another listener.
 */
package com.talvarex.magztertruebook.views;

import android.support.v4.view.ViewPager;

interface PageIndicator extends ViewPager.OnPageChangeListener {
	
	public void setViewPager(ViewPager view);

	public void setViewPager(ViewPager view, int initialPosition);
	
	public void setCurrentItem(int item);

	public void notifyDataSetChanged();
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
