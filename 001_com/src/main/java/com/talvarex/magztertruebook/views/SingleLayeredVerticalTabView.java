/*
 * Builds a scrollable menu of settings tiles, each an icon above a one-line label, and forwards
 * each tile tap to an ISettingClick listener. The constructors store the context, an optional
 * listener and an optional highlighted id, then call init. init lays the tiles out in a row on
 * screens up to 6 inches and in a column otherwise. setTabs sizes the tiles from orientation and
 * screen size and builds each one through addLinearLayout, addImageView and addTextView, which all
 * read the shared tile size. Taps pass through onClick and callListner with the tapped tile, whose
 * view id (1 to 9) identifies the item.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

public class SingleLayeredVerticalTabView extends ScrollView implements
		View.OnClickListener {

	private Context mContext;
	private ISettingClick _listner;
	LinearLayout ll;
	/**
	 * Id of the tile highlighted when the tiles are built; 0 selects the default first tile. Only
	 * the three-argument constructor sets it, and taps do not change it.
	 */
	int mPreviousClick = 0;

	/**
	 * Tile size in pixels, set by setTabs. addTextView also uses layout_Width as the label width.
	 */
	int layout_Width, layout_Height;

	public interface ISettingClick {
		public void onItemClick(View v);
	}

	public SingleLayeredVerticalTabView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public SingleLayeredVerticalTabView(Context context, ISettingClick _listner) {
		super(context);
		this.mContext = context;
		this._listner = _listner;
		init();
	}

	public SingleLayeredVerticalTabView(Context context, ISettingClick _listner,
			int id) {
		super(context);
		this.mContext = context;
		this._listner = _listner;
		this.mPreviousClick = id;
		init();
	}

	/**
	 * The context must be an Activity, because setTabs casts it to reach the window manager.
	 */
	@SuppressLint("NewApi")
	public void init() {
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(View.OVER_SCROLL_NEVER);
		ll = new LinearLayout(mContext);

		// Screens of 6 inches or less lay the tiles side by side; larger screens stack them.
		if(Utility.getScreenInch(mContext)<=6.0){
			ll.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			ll.setOrientation(LinearLayout.VERTICAL);
		}
		setTabs(mContext);
		// A passed listener is kept. With no listener passed, the context is used if it implements
		// ISettingClick; otherwise _listner stays null and clicks are ignored.
		if (_listner == null && mContext instanceof ISettingClick) {
			_listner = (ISettingClick) mContext;
		}
	}

	/**
	 * Tiles are added in the order 1 to 6, then 8 and 9 hidden with GONE, then 7. The last visible
	 * tile therefore keeps id 7.
	 */
	@SuppressLint("NewApi")
	private void setTabs(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int orientation = getResources().getConfiguration().orientation;
		// Portrait up to 6 inches gives 80x80 dp tiles, larger portrait screens 120x100 dp, and
		// landscape 160x90 dp at any size.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (Utility.getScreenInch(mContext)<=6.0) {
				layout_Width = (int) Utility.convertDpToPixel(80, context);
				layout_Height = (int) Utility.convertDpToPixel(80, context);
			} else {
				layout_Width = (int) Utility.convertDpToPixel(120, context);
				layout_Height = (int) Utility.convertDpToPixel(100, context);
			}
		} else {
			layout_Width = (int) Utility.convertDpToPixel(160, context);
			layout_Height = (int) Utility.convertDpToPixel(90, context);
		}
		// One params object is set on every tile and passed to the helpers, which read only its
		// width and height.
		FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(layout_Width, layout_Height);

		// Only this tile passes a nonzero colour, which addLinearLayout uses to mark it as the
		// default highlight.
		LinearLayout linearChild1 = addLinearLayout(mContext, rootParams,
				Color.parseColor("#F6F6F6"), 1);
		linearChild1.setOnClickListener(this);
		linearChild1.addView(addImageView(mContext,rootParams,R.drawable.account));
		linearChild1.addView(addTextView(mContext,rootParams,getResources().getString(R.string.settings_account)));
		
		ll.addView(linearChild1);


		LinearLayout linearChild2 = addLinearLayout(mContext, rootParams, 0, 2);
		linearChild2.setOnClickListener(this);

		linearChild2.addView(addImageView(mContext,rootParams,R.drawable.privilege));
		linearChild2.addView(addTextView(mContext,rootParams,getResources().getString(R.string.privilege)));
		
		ll.addView(linearChild2);

		LinearLayout linearChild3 = addLinearLayout(mContext, rootParams, 0, 3);
		linearChild3.setOnClickListener(this);
		
		linearChild3.addView(addImageView(mContext,rootParams,R.drawable.myinterest_red));
		linearChild3.addView(addTextView(mContext,rootParams,getResources().getString(R.string.myinterest)));
		
		ll.addView(linearChild3);

		LinearLayout linearChild4 = addLinearLayout(mContext, rootParams, 0, 4);
		linearChild4.setOnClickListener(this);
		
		linearChild4.addView(addImageView(mContext,rootParams,R.drawable.store));
		linearChild4.addView(addTextView(mContext,rootParams,getResources().getString(R.string.loaction)));
		
		ll.addView(linearChild4);
		
		LinearLayout linearChild5 = addLinearLayout(mContext, rootParams, 0, 5);
		linearChild5.setOnClickListener(this);
		
		linearChild5.addView(addImageView(mContext,rootParams,R.drawable.lang));
		linearChild5.addView(addTextView(mContext,rootParams,getResources().getString(R.string.language)));
		
		
		
		ll.addView(linearChild5);
		
		
		LinearLayout linearChild6 = addLinearLayout(mContext, rootParams, 0, 6);
		linearChild6.setOnClickListener(this);
	
		
		linearChild6.addView(addImageView(mContext,rootParams,R.drawable.parental));
		linearChild6.addView(addTextView(mContext,rootParams,getResources().getString(R.string.settings_parental)));
		
		ll.addView(linearChild6);

		

		LinearLayout linearChild8 = addLinearLayout(mContext, rootParams, 0, 8);
		
		linearChild8.setOnClickListener(this);
		linearChild8.addView(addImageView(mContext,rootParams,R.drawable.manage_notifications));
		linearChild8.addView(addTextView(mContext,rootParams,getResources().getString(R.string.notification)));
		// A GONE tile takes no space but still exists with its id and click listener.
		linearChild8.setVisibility(View.GONE);
		ll.addView(linearChild8);
		
		LinearLayout linearchild9 = addLinearLayout(mContext, rootParams,
				0, 9);
		linearchild9.setOnClickListener(this);
		linearchild9.addView(addImageView(mContext,rootParams,R.drawable.family));
		linearchild9.addView(addTextView(mContext,rootParams,getResources().getString(R.string.family)));
		linearchild9.setVisibility(View.GONE);
		ll.addView(linearchild9);
		
		LinearLayout linearChild7 = addLinearLayout(mContext, rootParams, 0, 7);
		linearChild7.setOnClickListener(this);
		
		linearChild7.addView(addImageView(mContext,rootParams,R.drawable.help_new));
		linearChild7.addView(addTextView(mContext,rootParams,getResources().getString(R.string.help)));
		
		ll.addView(linearChild7);
		
		
		
		addView(ll);

	}
	
	public LinearLayout addLinearLayout(Context context,FrameLayout.LayoutParams rootParams,int backgroundColor,int id){
		LinearLayout linearChild = new LinearLayout(context);
		linearChild.setOrientation(LinearLayout.VERTICAL);
		linearChild.setGravity(Gravity.CENTER);
		linearChild.setHorizontalScrollBarEnabled(false);
		linearChild.setLayoutParams(rootParams);
		linearChild.setId(id);
		
		// Highlight the first tab by default, otherwise the previously clicked one.
		if (backgroundColor != 0 && mPreviousClick == 0) {
			linearChild.setBackgroundColor(Color.parseColor("#F6F6F6"));
		} else if (mPreviousClick == id) {
			linearChild.setBackgroundColor(Color.parseColor("#F6F6F6"));
		}
		
		return linearChild;
		
	}
	
	public ImageView addImageView(Context context,FrameLayout.LayoutParams rootParams,int drawable){
		ImageView imageView = new ImageView(context);

		FrameLayout.LayoutParams firstTabParams;
		// The icon takes 36% of the tile height; its width is 36% of the tile in portrait and 50%
		// in landscape. Example: a 160x90 dp landscape tile at density 2 is 320x180 px, which
		// gives a 160x64 px icon.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			firstTabParams = new FrameLayout.LayoutParams(
					(rootParams.width * 36) / 100,
					(rootParams.height * 36) / 100);

		} else {
			firstTabParams = new FrameLayout.LayoutParams(
					(rootParams.width * 50) / 100,
					(rootParams.height * 36) / 100);


		}

		imageView.setLayoutParams(firstTabParams);
		imageView.setImageResource(drawable);
		imageView.setPadding(5, 0, 5, 5);

		// Gravity is set on the params object already attached to the image view.
		firstTabParams.gravity = Gravity.CENTER;

		return imageView;
		
	}
	
	public TextView addTextView(Context context,FrameLayout.LayoutParams rootParams,String text){
		MagzterTextViewFlamaSemicondensedLight textView = new MagzterTextViewFlamaSemicondensedLight(
				context);
		textView.setText(text);
		textView.setTextColor(Color.parseColor("#595959"));
		textView.setSingleLine(true);

		// Text size is in sp: 10 on screens up to 6 inches, 16 otherwise.
		if(Utility.getScreenInch(mContext)<=6.0){
			textView.setTextSize(10);
		} else {
			textView.setTextSize(16);
		}

		textView.setGravity(Gravity.CENTER_HORIZONTAL);
		// The label spans the full tile width and 30% of the tile height. Icon (36%) and label
		// together fill 66% of the height and are centred by the tile's gravity.
		FrameLayout.LayoutParams accountTabParams = new FrameLayout.LayoutParams(
				layout_Width,
				(rootParams.height * 30) / 100);
		textView.setLayoutParams(accountTabParams);

		return textView;
		
	}
	/**
	 * With no listener, taps are dropped.
	 */
	public void callListner(View v) {
		if (_listner != null) {
			_listner.onItemClick(v);
		}
	}

	/**
	 * Every tile registers this view as its click listener, so each tap arrives here with the tile
	 * itself as v.
	 */
	@Override
	public void onClick(View v) {
		callListner(v);

	}
}
