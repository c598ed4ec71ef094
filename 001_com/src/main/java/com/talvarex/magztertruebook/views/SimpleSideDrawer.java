package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu behind an activity's content: the drawer takes the activity's content view on top
 * of a menu layout; opening it slides the content aside to show the menu on the left.
 */
public class SimpleSideDrawer extends FrameLayout {

	private final FrameLayout mBehind;
	private final FrameLayout mAbove;
	private boolean mClosed = true;

	public SimpleSideDrawer(Activity activity) {
		super(activity);
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		mBehind = new FrameLayout(activity);
		mAbove = new FrameLayout(activity);
		mAbove.addView(content);
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.GONE);
		decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu layout behind the content and returns it. */
	public View setLeftBehindContentView(int layoutId) {
		mBehind.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layoutId, mBehind, true);
	}

	public boolean isClosed() {
		return mClosed;
	}

	public void toggleLeftDrawer() {
		if (mClosed) {
			mBehind.setVisibility(View.VISIBLE);
			mAbove.setTranslationX(getWidth() * 0.8f);
		} else {
			mAbove.setTranslationX(0);
			mBehind.setVisibility(View.GONE);
		}
		mClosed = !mClosed;
	}
}
