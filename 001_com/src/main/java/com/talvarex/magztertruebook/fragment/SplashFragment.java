/*
 * Shows the splash layout and, on each onStart, passes its own class name to the IGridFragment
 * listener given in the constructor. While building the view it reads the display metrics and
 * works out the screen diagonal in inches from pixel counts and dpi.
 */
package com.talvarex.magztertruebook.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

public class SplashFragment extends Fragment{
	private Context mContext;
	private int mScreenHeight;
	private int mScreenWidth;
	private DisplayMetrics metrics;
	private int screenOrientation;
	private float screenInches;
	private GridFragment.IGridFragment mListner;
	
	/**
	 * The no-argument constructor leaves the listener null, and onStart then reports nothing.
	 */
	public SplashFragment(GridFragment.IGridFragment listner) {
		this.mListner = listner;
	}
	public SplashFragment() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.splash_fragment, null);
		findViews(view);
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		if(mListner !=null){
			// Runs on every onStart, so the listener is told again each time the fragment becomes
			// visible.
			mListner.isFinished(SplashFragment.class.getName());
		}
	}
	
	private void findViews(View view) {
		if (view != null) {
			metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
			screenOrientation = getResources().getConfiguration().orientation;
			// Pixels divided by dpi gives inches per side. For example, 1080x1920 at 480 dpi gives
			// 2.25 and 4.0; the square root of 5.0625 + 16 is about 4.59, which rounds to 5.
			double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
			double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
			screenInches = (float) Math.sqrt(x + y);
			screenInches = Math.round(screenInches);
			Utility.getScreenSize(mContext);
		}
	}

}
