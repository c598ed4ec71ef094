package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose touch handling follows a paging flag that starts false. Both touch hooks defer
 * to ViewPager only while the flag is set.
 */
public class NoSwipeableViewPager extends ViewPager {
	private float x1;
	private boolean enabled = false;

	public NoSwipeableViewPager(Context context) {
		super(context);

	}

	public NoSwipeableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return this.isEnabled() && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return this.isEnabled() && super.onTouchEvent(ev);
	}

	/**
	 * Reports the paging flag rather than the View's enabled state, so setEnabled has no effect on
	 * it.
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	public void setPagingEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
