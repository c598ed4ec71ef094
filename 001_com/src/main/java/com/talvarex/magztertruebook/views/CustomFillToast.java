/*
 * Shows a temporary banner inside the host Activity's content frame. A constructor inflates the
 * toast layout into android.R.id.content, and init(View) wires up the container, the icon, the
 * message and two slide animations. show() makes the banner visible, slides it in and schedules
 * mHideRunnable on mHandler. That runnable starts the slide-out, and the slide-out's end listener
 * sets the container back to GONE. Either constructor needs an Activity as its Context, because
 * both cast it.
 */
package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galneren.ebook.true_bookstore.phone.R;

public class CustomFillToast {
	/**
	 * Durations in milliseconds for the four-argument constructor's mduration, which sets how long
	 * after show() the slide-out begins.
	 */
	public static int DURATION_2000=2000;
	public static int DURATION_3000=3000;
	public static int DURATION_4000=4000;
	public static int DURATION_5000=5000;
	public static int DURATION_6000=6000;
	private Context mContext;

	private View mContainer;
	
	private MagzterTextViewSemicondensedBook mMessageText;
	private MagzterTextViewSemicondensedBook mTitleText;
	private TranslateAnimation mTransLateInAnimation;
	private TranslateAnimation mTransLateOutAnimation;
	private Handler mHandler;
	private static final int ANIMATION_DURATION = 1500;

	private int gravity=Gravity.CENTER;
	private int mBackgroundColor = Color.parseColor("#8AD57C");
	private ImageView mDrawbleToast ;
	private int mDrawable = R.drawable.white_tick;
	private int mDuration=DURATION_4000;
	
	  private int mScreenHeight ;
	    private  int mScreenWidth;
		
	public CustomFillToast(Context context) {
		
		mContext = context;
		init();
		// Inflating with a non-null root attaches the layout to the content frame and returns that
		// root, so init(v) searches the whole content frame for the toast views.
		ViewGroup root = (ViewGroup)((Activity) mContext).findViewById(android.R.id.content);
		View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_toast, root);
		init(v);
	}
	
	public CustomFillToast(Context context,int mBackgroundColor,int mDrawable, int mduration) {
		this.mBackgroundColor = mBackgroundColor;
		mContext = context;
		this.mDrawable = mDrawable;
		mDuration=mduration;
		init();
		ViewGroup root = (ViewGroup)((Activity) mContext).findViewById(android.R.id.content);
		View v = ((Activity) mContext).getLayoutInflater().inflate(R.layout.custom_toast, root);
		init(v);
	}
	private void init() {		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
	}
	
	
	private void init(View v) {
		mContainer = v.findViewById(R.id.custom_toast_layout);
		mContainer.setBackgroundColor(mBackgroundColor);
		mContainer.setVisibility(View.GONE);

		mDrawbleToast = (ImageView) v.findViewById(R.id.drawbleToast);
		// The default tick comes from the layout, so only another non-zero resource is set here;
		// show() applies mDrawable again on every call.
		if(mDrawable!=R.drawable.white_tick && mDrawable!=0)
			mDrawbleToast.setImageResource(mDrawable);
		mMessageText = (MagzterTextViewSemicondensedBook)v.findViewById(R.id.custom_toast_message);
		
		// Moves vertically from five of the view's own heights above its place down to that place;
		// its duration is set in show().
		mTransLateInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF, -5.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		mTransLateOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -5.0f);
	

		mTransLateOutAnimation.setDuration(ANIMATION_DURATION);

		// An animation does not leave the view at its end position, so without setting GONE when
		// it ends, the banner would show again in place after sliding out.
		mTransLateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				mContainer.setVisibility(View.GONE);
				
				
			}
		});

		// Handler() binds to the Looper of the thread that builds it, so the hide runs on that
		// thread; build this object on a thread with a Looper, normally the UI thread.
		mHandler = new Handler();
	}

	
	/**
	 * The 1500 ms slide-in runs inside mDuration. With the default 4000, slide-out starts at 4000
	 * ms and the view is gone at 5500 ms. Each call replaces any pending hide with its own.
	 */
	public void show(final String message) {
		mContainer.setBackgroundColor(mBackgroundColor);
		mDrawbleToast.setImageResource(mDrawable);
		mContainer.setVisibility(View.VISIBLE);
		((LinearLayout) mContainer).setGravity(gravity | Gravity.CENTER_VERTICAL);
		mMessageText.setText(message);

		mTransLateInAnimation.setDuration(ANIMATION_DURATION);
		mContainer.startAnimation(mTransLateInAnimation);
		mHandler.removeCallbacks(mHideRunnable);
		mHandler.postDelayed(mHideRunnable, mDuration);
	}
	
	
	private final Runnable mHideRunnable = new Runnable() {
		public void run() {
			mContainer.startAnimation(mTransLateOutAnimation);
		}
	};

}
