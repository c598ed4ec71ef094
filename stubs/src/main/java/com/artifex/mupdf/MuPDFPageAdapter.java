/*
 * Stand-in (see README) for the MuPDF viewer's page adapter: a page view for each PDF page of the
 * pages list and a web page view for each other page (HTML or advertisement).
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MuPDFPageAdapter extends BaseAdapter {

	private final Context mContext;
	private final MuPDFCore mCore;
	private final ArrayList<Page> mPages;

	public MuPDFPageAdapter(Context context, MuPDFCore core, String path, ArrayList<Page> pages,
			int addPagesCount, String screenType, String isRightLeft) {
		mContext = context;
		mCore = core;
		mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public Object getItem(int position) {
		return mPages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Page page = mPages.get(position);
		if ("pdf".equals(page.getType())) {
			// before the reader is laid out, its page fits the screen
			DisplayMetrics screen = mContext.getResources().getDisplayMetrics();
			MuPDFPageView view = new MuPDFPageView(mContext, mCore,
					new Point(parent.getWidth() > 0 ? parent.getWidth() : screen.widthPixels,
							parent.getHeight() > 0 ? parent.getHeight() : screen.heightPixels));
			view.setPage(Integer.parseInt(page.getDevicePath()));
			return view;
		}
		WebPageView view = new WebPageView(mContext);
		view.setPage(page.getUrl());
		return view;
	}
}
