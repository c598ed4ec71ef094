/*
 * Reports how close the user has scrolled to the end of the content, and asks the host IssueScreen
 * to load more when the gap is 300 pixels or less. onScrollChanged measures the gap and hands it
 * to the inner EndlessScrollListener, which casts mContext to IssueScreen.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.talvarex.magztertruebook.utils.MException;
import com.galneren.ebook.true_bookstore.phone.IssueScreen;

public class CustomScrollView extends ScrollView {
	
	private EndlessScrollListener scrollViewListener = null;
	
	Context mContext;
	public CustomScrollView(Context context) {
		super(context);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}
	
	public void setScrollViewListener(Context context) {
		mContext = context;
		scrollViewListener = new EndlessScrollListener();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no child, getChildAt(-1) returns null, so diff stays 0 and the listener still asks
		// for more.
		View view = (View) getChildAt(getChildCount() - 1);
		int diff = 0; 
		// If mContext is not an IssueScreen, the cast throws ClassCastException, which is caught
		// and logged here; every scroll event inside the threshold calls checkForLoadMore again.
		try {
			// Example: a child bottom of 2000, a height of 800 and a scrollY of 1000 give a diff
			// of 200, which is under 300 and triggers a load.
			if(view !=null)
				diff = (view.getBottom()-(getHeight()+getScrollY()));
			
			if (scrollViewListener != null) {
				scrollViewListener.onScrollChanged(this, diff, l, t, oldl, oldt);
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	
	}

	public class EndlessScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			
		}
		
		// diff is the remaining distance to the bottom of the last child
		public void onScrollChanged(CustomScrollView scrollView, int diff, int l, int t, int oldl, int oldt) {
			if(diff <= 300)
				((IssueScreen)mContext).checkForLoadMore();
		}
		
	}
}
