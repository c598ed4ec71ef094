/*
 * Builds a horizontal row of subscription price cards from SubscriptionPrice entries and passes a
 * tapped price to a registered subscriptionPriceBtn. The constructor measures the display and
 * loads the price typeface once. addView(ArrayList) then inflates one card per entry, using the
 * larger layout when the rounded diagonal is over 6 inches, and wraps the cards in a single
 * LinearLayout. Click handlers look up the listener only when tapped, so setSubOnClickListener can
 * be called before or after addView.
 */
package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;

public class MHorizontalScroll  extends HorizontalScrollView {
	Context mContext;
	 LinearLayout mLinearLayout;
     View convertView;
     LayoutInflater inflater;
     LinearLayout.LayoutParams layoutParams;
     private subscriptionPriceBtn onClickListener;
     private  int mScreenWidth;
     private  int mScreenHeight;
     private int screenOrientation;
     private DisplayMetrics metrics;
 	private float screenInches;
   	Typeface mPriceButton;

	public MHorizontalScroll(Context context) {
		super(context);
		this.mContext = context;
	
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 // The Context must be an Activity, since the cast is needed to read the display metrics.
	 metrics = new DisplayMetrics();
	((Activity) mContext).getWindowManager().getDefaultDisplay()
			.getMetrics(metrics);
	mScreenWidth = metrics.widthPixels;
	mScreenHeight = metrics.heightPixels;
	  screenOrientation = getResources().getConfiguration().orientation;
	  
	  // Diagonal in inches, from pixels divided by dpi on each axis. Example: 1080 by 1920 pixels
	  // at 480 dpi gives 2.25 and 4, sqrt(21.06) is about 4.59, which rounds to 5, so the mobile
	  // card layout is used.
	  double x = Math.pow((metrics.widthPixels / metrics.xdpi), 2);
		double y = Math.pow((metrics.heightPixels / metrics.ydpi), 2);
		screenInches = Math.round((float) Math.sqrt(x + y));
		
		mPriceButton = Typeface.createFromAsset(mContext.getApplicationContext().getAssets(), "flamasemicondensed-light.ttf");

	}

	public void addView(ArrayList<SubscriptionPrice> susDetails) {
		// HorizontalScrollView holds one direct child, so a second call throws
		// IllegalStateException when the new row is added; an empty list adds an empty row.
		mLinearLayout = new LinearLayout(mContext);
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		layoutParams = new LinearLayout.LayoutParams(
				(int) LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// These margins and the card padding below are raw pixels; one params object is shared by
		// every card and by the row.
		layoutParams.setMargins(10, 10, 10, 10);
		for (final SubscriptionPrice subscriptionDetails : susDetails) {
			
			if (screenInches > 6) {
				convertView = inflater.inflate(
						R.layout.subsc_txt, null);

			} else {
				convertView = inflater.inflate(
						R.layout.subsc_txt_mobile, null);
			}
			MagzterTextViewFlamaSemicondensedBasic subscribeNoOfIssue = (MagzterTextViewFlamaSemicondensedBasic) convertView
					.findViewById(R.id.no_of_issues);
			MagzterTextviewFlamaSemicondensedBold subscribeIssueTime = (MagzterTextviewFlamaSemicondensedBold) convertView
					.findViewById(R.id.subscription_period);
			MagzterTextViewSemicondensedBook savePercentage   = (MagzterTextViewSemicondensedBook) convertView
					.findViewById(R.id.save);
			TextView subscribeIssue = (TextView) convertView
					.findViewById(R.id.subscription_rate);
			subscribeIssue.setTypeface(mPriceButton);
				
					
			subscribeIssueTime.setText(""+subscriptionDetails.getSubscriptionDuration());
			savePercentage.setText(""+subscriptionDetails.getSavePercentage());
			subscribeIssue.setText("" +subscriptionDetails.getSubscriptionPrice());
			subscribeNoOfIssue.setText(subscriptionDetails.getSubscriptionNoOfIssue());
			// Only the price text is clickable. Each handler captures its own entry, and string
			// concatenation turns a null value into "null".
			subscribeIssue.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (v != null) {
						String subUsdPrice = ""+subscriptionDetails.getUsdSubPrice();
						String subPrice = ""+subscriptionDetails.getSubscriptionPrice();
						String subDuration = ""+subscriptionDetails.getSubscriptionDuration();
						String subPriceRident = ""+subscriptionDetails.getPriceRident();
						if (onClickListener != null)
							onClickListener.onSubscriptionPriceListiner(subUsdPrice, subPrice, subDuration,subPriceRident);

					}
				}
			});
			convertView.setPadding(20, 10, 20, 10);
			mLinearLayout.addView(convertView, layoutParams);

		}
		addView(mLinearLayout, layoutParams);

		
	}

	public void setSubOnClickListener(subscriptionPriceBtn onItemClickListner) {
		onClickListener = onItemClickListner;
	}
	
	public interface subscriptionPriceBtn {
		public void onSubscriptionPriceListiner(String subUsdPrice,
				String subPrice,String subDuration, String subPriceRident);
	}
}
