/*
 * Supplies one DetailArticleWebView per article to the reader's ViewPager and caches each by
 * position, so a page the pager rebuilds reuses its existing view. Every view shares one detail
 * map. For video feeds, each time a page is built the cached pages two positions away are blanked.
 * ReaderActivity reads and clears the public cache when it is destroyed.
 */
package com.drarotor.live;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.talvarex.magztertruebook.model.GetArticles;
import com.drarotor.live.parser.DetailArticleValues;

import java.util.ArrayList;
import java.util.HashMap;

public class ReaderViewAdapter extends PagerAdapter {

	private int noOfArtilesCount;
	private Context mContext;
	private ArrayList<GetArticles> articleArrayList;
	/**
	 * One map shared by every web view this adapter creates.
	 */
	private HashMap<String, DetailArticleValues> detailArticleHashMap = new HashMap<>();
	/**
	 * Keyed by page position. destroyItem does not remove entries; only ReaderActivity clears it.
	 */
	public SparseArray<DetailArticleWebView> detailArticleWebArray = new SparseArray<DetailArticleWebView>();
	private String viewFormat, feedId;

	ReaderViewAdapter(Activity mActivity, 
			int noOfArticles, ArrayList<GetArticles> articleArray, String viewFormat, String feedID) {
		mContext = mActivity;
		noOfArtilesCount= noOfArticles;
		articleArrayList = articleArray;
		this.viewFormat = viewFormat;
		this.feedId = feedID;
	}

	@Override
	public int getCount() {
		return noOfArtilesCount;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Detaches the view but leaves it in detailArticleWebArray, so instantiateItem can reuse it.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final DetailArticleWebView mDetail;
		// On first use, the view is built from the article's URL and format and checkForValue is
		// called once before caching. Cached views are reused as they are.
		if (detailArticleWebArray.get(position) == null) {
			mDetail = new DetailArticleWebView(mContext,
					detailArticleHashMap, articleArrayList.get(position)
							.getURL(), articleArrayList.get(position)
							.getFormat(), feedId);
			mDetail.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mDetail.checkForValue();
			detailArticleWebArray.put(position, mDetail);
		} else {
			mDetail = detailArticleWebArray.get(position);
		}
		
		// Building page 5 blanks 3 and 7, then reruns checkForValue on them. SparseArray.get
		// returns null for absent or negative keys, so pages 0 and 1 need no bounds check.
		if (viewFormat.equalsIgnoreCase("video")) {
			if (detailArticleWebArray.get(position - 2) != null) {
				detailArticleWebArray.get(position - 2).loadUrl("about:blank");
				detailArticleWebArray.get(position - 2).checkForValue();
			}
			if (detailArticleWebArray.get(position + 2) != null) {
				detailArticleWebArray.get(position + 2).loadUrl("about:blank");
				detailArticleWebArray.get(position + 2).checkForValue();
			}
		}
		container.addView(mDetail);
		return mDetail;
	}
}
