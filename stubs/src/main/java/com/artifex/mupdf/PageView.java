/*
 * Stand-in (see README) for the MuPDF viewer's page view: shows the page's bitmap, drawn by the
 * core at the page's size fitted to the view.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.ViewGroup;
import android.widget.ImageView;

public abstract class PageView extends ViewGroup {

	protected final MuPDFCore mCore;
	protected final ImageView mImage;
	protected int mPageNumber = -1;
	/** The page's size on screen. */
	public Point mSize = new Point();
	public BitmapHolder mEntireBm = new BitmapHolder();
	private final Point mParentSize;

	public PageView(Context context, MuPDFCore core, Point parentSize) {
		super(context);
		mCore = core;
		mParentSize = parentSize;
		mImage = new ImageView(context);
		addView(mImage);
	}

	/** Shows the page: fitted to the parent, drawn by the core. */
	public void setPage(int page) {
		mPageNumber = page;
		PointF size = mCore.getPageSize(page, 1);
		float scale = Math.min(mParentSize.x / size.x, mParentSize.y / size.y);
		mSize = new Point((int) (size.x * scale), (int) (size.y * scale));
		update();
		requestLayout();
	}

	public void update() {
		if (mPageNumber < 0 || mSize.x <= 0 || mSize.y <= 0)
			return;
		mCore.drawPage(mEntireBm, mPageNumber, mSize.x, mSize.y, 0, 0, mSize.x, mSize.y, 1);
		mImage.setImageBitmap(mEntireBm.getBm());
	}

	/** The sharper patch of a zoomed page: this viewer draws the whole page sharp already. */
	public void addHq(boolean update) {
	}

	public void removeHq() {
	}

	public void releaseResources() {
		mImage.setImageBitmap(null);
		mEntireBm.setBm(null);
	}

	/** The MagFly galleries of the page, which this viewer does not draw. */
	public void updateGallery() {
	}

	public void updateGalleryLandScape() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		mImage.measure(MeasureSpec.makeMeasureSpec(mSize.x, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(mSize.y, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = Math.max(0, (r - l - mSize.x) / 2);
		mImage.layout(left, 0, left + mSize.x, mSize.y);
	}
}
