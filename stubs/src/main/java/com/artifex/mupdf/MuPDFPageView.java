/*
 * Stand-in (see README) for the MuPDF viewer's PDF page view: the page, its links, and a bar
 * showing how much of the page has been downloaded.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.widget.ProgressBar;

public class MuPDFPageView extends PageView {

	private final ProgressBar mProgress;

	public MuPDFPageView(Context context, MuPDFCore core, Point parentSize) {
		super(context, core, parentSize);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgress.setVisibility(GONE);
		addView(mProgress);
	}

	/** The link at the tapped point: its target and page number, or null. */
	public String[] hitLinkPage(float x, float y) {
		if (mSize.x <= 0)
			return null;
		PointF page = mCore.getPageSize(mPageNumber, 1);
		float scale = mSize.x / page.x;
		for (MuPDFCore.LinkInfo link : mCore.getPageLinks(mPageNumber))
			if (link.rect.contains(x / scale, y / scale))
				return new String[] { link.uri, String.valueOf(mPageNumber) };
		return null;
	}

	/** Shows the download progress of the page (or, in a spread, of its left or right half). */
	public void updateProgress(int progress, int max, boolean left, int index) {
		mProgress.setVisibility(progress < 100 ? VISIBLE : GONE);
		mProgress.setProgress(progress);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mProgress.layout(0, 0, r - l, 20);
	}
}
