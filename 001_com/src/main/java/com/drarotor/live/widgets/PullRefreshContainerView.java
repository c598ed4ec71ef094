/*
 * Wraps a GridView in a vertical layout and adds pull-to-refresh. Touch interception takes over a
 * downward drag that starts at the top of the grid. onTouchEvent then sizes a header to the drag
 * distance and moves through the pull, release and refreshing states, and it reports each change
 * to the listener. A header must be set before pulling works, and the caller calls completeRefresh
 * when its refresh ends.
 */
package com.drarotor.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A grid with a refresh header above it. Pulling down from the top of the grid opens the header
 * (state 1, pulling), far enough to refresh (state 2, release to refresh), and letting go there
 * starts the refresh (state 3) until completeRefresh closes the header.
 */
public class PullRefreshContainerView extends LinearLayout {

	/**
	 * State 0, which completeRefresh sets, means idle.
	 */
	public static final int STATE_PULL = 1, STATE_RELEASE = 2, STATE_REFRESHING = 3;

	public interface OnChangeStateListener {
		void onChangeState(PullRefreshContainerView view, int state);
	}

	private final GridView mList;
	private TextView mHeader;
	private OnChangeStateListener mListener;
	/**
	 * Holds the Y of the ACTION_DOWN that began at the top of the grid, or -1 while no pull can
	 * start.
	 */
	private float mStartY = -1;
	private int mState;

	public PullRefreshContainerView(Context context) {
		this(context, null);
	}

	public PullRefreshContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mList = new GridView(context);
		addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GridView getList() {
		return mList;
	}

	public void setRefreshHeader(TextView header) {
		mHeader = header;
		mHeader.setVisibility(View.GONE);
		// The header goes above the grid at height 0, and onTouchEvent sets its height from the
		// drag.
		addView(mHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
	}

	public void setOnChangeStateListener(OnChangeStateListener listener) {
		mListener = listener;
	}

	public void completeRefresh() {
		mHeader.setVisibility(View.GONE);
		// mState is set directly instead of through setState, so the listener is not told about
		// this return to idle.
		mState = 0;
	}

	private void setState(int state) {
		// Only real changes reach the listener, so a drag that stays past the threshold reports
		// STATE_RELEASE once.
		if (state != mState) {
			mState = state;
			if (mListener != null)
				mListener.onChangeState(this, state);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The grid counts as at the top when it is empty, or when its first item is showing and
		// its top edge is not scrolled above the grid.
		boolean atTop = mList.getChildCount() == 0
				|| (mList.getFirstVisiblePosition() == 0 && mList.getChildAt(0).getTop() >= 0);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			mStartY = atTop ? ev.getY() : -1;
		// Only a downward move from a recorded start is taken from the grid, and every other
		// gesture scrolls the grid as usual.
		return mStartY >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() > mStartY;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// No new pull can begin while a refresh is running.
		if (mStartY < 0 || mHeader == null || mState == STATE_REFRESHING)
			return false;
		float pulled = ev.getY() - mStartY;
		// This is 60 dp in pixels: at density 2.0, a pull of 120 px or more switches to
		// STATE_RELEASE.
		int refreshAt = (int) (60 * getResources().getDisplayMetrics().density);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mHeader.setVisibility(View.VISIBLE);
			mHeader.getLayoutParams().height = (int) Math.max(0, pulled);
			mHeader.requestLayout();
			setState(pulled >= refreshAt ? STATE_RELEASE : STATE_PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Letting go past the threshold starts the refresh and keeps the header open, and
			// letting go before it closes the header at once.
			if (mState == STATE_RELEASE)
				setState(STATE_REFRESHING);
			else
				completeRefresh();
			return true;
		}
		return true;
	}
}
