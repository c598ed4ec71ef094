package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Infinite pager that moves to the next page by itself every interval, with the page change
 * animation slowed by the duration factor.
 */
public class AutoScrollViewPager extends InfiniteViewPager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 1500;
	private boolean autoScroll;
	private DurationScroller scroller;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (!autoScroll)
				return;
			if (getAdapter() != null && getAdapter().getCount() > 1)
				setCurrentItem(getCurrentItem() + 1, true);
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
		setScroller();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScroller();
	}

	/** Starts moving on after the given delay, then every interval. */
	public void startAutoScroll(int delayTimeInMills) {
		autoScroll = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, delayTimeInMills);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setAutoScrollDurationFactor(double factor) {
		if (scroller != null)
			scroller.factor = factor;
	}

	@Override
	protected void onDetachedFromWindow() {
		autoScroll = false;
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	private void setScroller() {
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			scroller = new DurationScroller(getContext(), (Interpolator) interpolator.get(null));
			field.set(this, scroller);
		} catch (Exception e) {
			scroller = null;
		}
	}

	private static class DurationScroller extends Scroller {
		double factor = 1;

		DurationScroller(Context context, Interpolator interpolator) {
			super(context, interpolator);
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int duration) {
			super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
		}
	}
}
