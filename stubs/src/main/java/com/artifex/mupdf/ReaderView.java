/*
 * Stand-in (see README) for the MuPDF viewer's reader view: shows one page of its adapter at a
 * time. A fling moves to the next or previous page, a tap is handed to onSingleTapUp, a pinch
 * changes the zoom (mScale, never below MIN_SCALE); the subclass hooks tell it when a page is set
 * up, moved to, settled, left, and no longer used.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ReaderView extends AdapterView<Adapter> implements GestureDetector.OnGestureListener,
		ScaleGestureDetector.OnScaleGestureListener {

	public static float MIN_SCALE = 1.0f;
	public static float mScale = 1.0f;
	private static final float MAX_SCALE = 5.0f;

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleGestureDetector;
	private Adapter mAdapter;
	private int mCurrent;
	private View mView;

	public ReaderView(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		resetupChildren();
	}

	@Override
	public View getSelectedView() {
		return mView;
	}

	@Override
	public void setSelection(int position) {
		setDisplayedViewIndex(position);
	}

	public View getDisplayedView() {
		return mView;
	}

	public int getDisplayedViewIndex() {
		return mCurrent;
	}

	public void setDisplayedViewIndex(int i) {
		if (mAdapter == null || i < 0 || i >= mAdapter.getCount())
			return;
		mCurrent = i;
		onMoveToChild(i);
		resetupChildren();
	}

	public void moveToNext() {
		setDisplayedViewIndex(mCurrent + 1);
	}

	public void moveToPrevious() {
		setDisplayedViewIndex(mCurrent - 1);
	}

	/** Builds the displayed page again, e.g. after its file has arrived. */
	public void refreshView(MuPDFPageAdapter adapter, int i) {
		if (i == mCurrent)
			resetupChildren();
	}

	/** Builds the displayed page view anew from the adapter. */
	public void resetupChildren() {
		if (mView != null) {
			onUnsettle(mView);
			onNotInUse(mView);
			removeViewInLayout(mView);
			mView = null;
		}
		if (mAdapter == null || mAdapter.getCount() == 0)
			return;
		mCurrent = Math.min(mCurrent, mAdapter.getCount() - 1);
		mView = mAdapter.getView(mCurrent, null, this);
		addViewInLayout(mView, 0, generateDefaultLayoutParams(), true);
		onChildSetup(mCurrent, mView);
		requestLayout();
		// settled once laid out, as the viewer does, after its caller has built its own views
		final View settling = mView;
		post(new Runnable() {
			@Override
			public void run() {
				if (mView == settling)
					onSettle(settling);
			}
		});
	}

	protected void onChildSetup(int i, View v) {
	}

	protected void onMoveToChild(int i) {
	}

	protected void onSettle(View v) {
	}

	protected void onUnsettle(View v) {
	}

	protected void onNotInUse(View v) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleGestureDetector.onTouchEvent(event);
		if (!mScaleGestureDetector.isInProgress())
			mGestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (mScale > MIN_SCALE)
			return false;
		if (velocityX < 0)
			moveToNext();
		else
			moveToPrevious();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (mView != null)
			onSettle(mView);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mView != null)
			mView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mView != null)
			mView.layout(0, 0, right - left, bottom - top);
	}
}
