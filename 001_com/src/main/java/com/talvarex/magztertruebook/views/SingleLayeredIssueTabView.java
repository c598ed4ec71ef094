/*
 * Builds a horizontally scrolling strip of text tabs for issue sections and tracks which one is
 * selected. The constructors size the strip by device type and orientation, then build a scroller
 * that holds the inner row `firstTab`. `setTabs(String[], boolean)` later fills that row with one
 * wrapper-plus-text cell per label. A click restyles the old and new cells and reports the new
 * index to the registered listener. `MAIN_SELECTION` and `colorDifference` are shared between
 * building and click handling, so any `setTextColor` calls must come before `setTabs` to affect
 * the initial colours.
 */
package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.Utility;

import java.util.HashMap;

public class SingleLayeredIssueTabView extends LinearLayout {
	/**
	 * Index of the selected tab. It doubles as a child position in `firstTab`, because every
	 * cell's id equals its index in the label list.
	 */
	private int MAIN_SELECTION = 0;
	private int NORMAL_COLOR = Color.LTGRAY;
	private String BG_COLOR = "#F3F3F3";
	private int HIGHLIGHT_COLOR = Color.WHITE;
	private String color_selected_bg = "#FE0000";
	private int NORMAL_TEXT_COLOR = Color.BLACK;
	private float TAB_HEIGHT = 40f;
	private float height;
	private Context mContext;
	private LinearLayout firstTab;
	private HorizontalScrollView firstTabScroller;
	private LinearLayout.LayoutParams SELECT_PARAMS, NORMAL_PARAMS;
	private Typeface bookTypeface;
	private Typeface liteTypeface;
	private int screenOrientation;
	/**
	 * Per-position text colour strings, parsed with `Color.parseColor` whenever a tab is built or
	 * deselected. Positions without an entry get "#000000" when the tabs are built.
	 */
	private HashMap<Integer, String> colorDifference = new HashMap<>();

	private String magazineName;
	private boolean isMobile;
	private int layout_Height;


	public interface OnTabClickListener {
		void onTabClicked(int position);
	}

	private OnTabClickListener onTabClickListener;

	/**
	 * Inflation-style constructor. `isMobile` keeps its default false here, so `setTabs(Context)`
	 * always takes the tablet sizing branch.
	 */
	public SingleLayeredIssueTabView(Context context,AttributeSet attrs,String magName) {
		super(context, attrs);
		mContext = context;
		magazineName = magName;
		setOrientation(HORIZONTAL);
		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_HEIGHT, getResources().getDisplayMetrics());
		SELECT_PARAMS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		NORMAL_PARAMS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		setBackgroundColor(Color.parseColor(BG_COLOR));
		setTabs(context);

	}

	public SingleLayeredIssueTabView(Context context, String magName, Typeface bookTypeface, Typeface liteTypeFace,boolean isMobile) {
		super(context);
		mContext = context;
		magazineName = magName;
		this.bookTypeface = bookTypeface;
		this.liteTypeface = liteTypeFace;
		this.isMobile = isMobile;
		setOrientation(HORIZONTAL);

		height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_HEIGHT, getResources().getDisplayMetrics());
		SELECT_PARAMS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		NORMAL_PARAMS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		setBackgroundColor(Color.parseColor(BG_COLOR));
		setTabs(context);
	}

	/**
	 * Casts `context` to `Activity` to read display metrics, so both constructors must be given an
	 * `Activity` or this throws `ClassCastException`.
	 */
	private void setTabs(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		int screenWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		screenOrientation = this.getResources().getConfiguration().orientation;

		// Picks the strip height: tablets get 45dp in portrait and 55dp otherwise, while phones
		// get 40dp in either orientation.
		if (!isMobile) {
			//tablet

			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				layout_Height = (int)Utility.convertDpToPixel(45, context);
				int paddingSide = (screenWidth * 1)/100;

			}else {
				layout_Height = (int)Utility.convertDpToPixel(55, context);
				int paddingSide = (screenWidth * 2)/100;
			}


		}else {

			//phone

			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){

				layout_Height = (int)Utility.convertDpToPixel(40, context);
				int paddingSide = (screenWidth * 4)/100;

			}else {

				layout_Height = (int)Utility.convertDpToPixel(40, context);
				int paddingSide = (screenWidth * 3)/100;
			}
		}
		firstTabScroller = new HorizontalScrollView(context);
		// Weight 1 lets the scroller take the row's free width, and `layout_Height` fixes its
		// height.
		LinearLayout.LayoutParams firstScrollParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layout_Height, 1);
		firstTabScroller.setHorizontalScrollBarEnabled(false);
		firstTabScroller.setLayoutParams(firstScrollParams);

		firstTab = new LinearLayout(context);
		LinearLayout.LayoutParams firstTabParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, layout_Height);
		firstTab.setLayoutParams(firstTabParams);

		// `firstTab` is the only child of the scroller, and it is the row that holds every tab
		// cell.
		firstTabScroller.addView(firstTab);

		addView(firstTabScroller);

	}

	public void setTabs(String[] list, boolean isPublisher) {
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Bottom margin is 10% of the row height computed in `setTabs(Context)`; for example, a
		// 120px row gives 12px.
		textViewParams.setMargins(0,0,0,(firstTab.getLayoutParams().height * 10) / 100);
		for (int i = 0; i < list.length; i++) {
			final MagzterTextViewFlamaSemicondensedLight tv = (MagzterTextViewFlamaSemicondensedLight) getTextView();
			final LinearLayout linearParent = new LinearLayout(mContext);
			// Wrapper and text view share id `i`. The click handler later reads the id back as a
			// child index, which matches only when `firstTab` started empty.
			linearParent.setId(i);
			linearParent.setOrientation(HORIZONTAL);
			tv.setText(list[i]);
			tv.setTextSize(16);
			// Storing the default colour in the map here lets the deselect path below find a
			// colour entry for every built position.
			if (colorDifference.containsKey(i) == false) {
				setTextColor(i, "#000000");
			}
			tv.setTextColor(Color.parseColor(colorDifference.get(i).toString()));

			tv.setId(i);

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {


					((MagzterTextViewFlamaSemicondensedLight)((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(null, 0);
					if (onTabClickListener != null) {


						((MagzterTextViewFlamaSemicondensedLight)((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setLayoutParams(textViewParams);

						((MagzterTextViewFlamaSemicondensedLight)((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(liteTypeface);
						((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).setBackgroundColor(Color.parseColor(BG_COLOR));
						if (colorDifference.containsKey(MAIN_SELECTION) == false) {

							((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTextColor(NORMAL_TEXT_COLOR);
						} else {
							((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTextColor(Color.parseColor(colorDifference.get(MAIN_SELECTION)));
						}

						// Deselection above must finish before this reassignment, since every
						// `getChildAt(MAIN_SELECTION)` after it addresses the clicked cell
						// instead.
						MAIN_SELECTION = tv.getId();





						linearParent.setBackgroundColor(Color.parseColor(color_selected_bg));
						((MagzterTextViewFlamaSemicondensedLight)((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setLayoutParams(textViewParams);

						((MagzterTextViewFlamaSemicondensedLight)((LinearLayout) firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(bookTypeface);

						linearParent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

						// The newly selected label turns red only when its text is exactly "LIVE!"
						// and black otherwise, overriding any colour in `colorDifference` until it
						// is deselected.
						if(tv.getText().equals("LIVE!")){
							tv.setTextColor(Color.RED);
						}else{
							tv.setTextColor(Color.BLACK);
						}
						// The listener receives the index in the original label array.
						onTabClickListener.onTabClicked(MAIN_SELECTION);
					}


				}


			});
			tv.setLayoutParams(textViewParams);
			tv.setBackgroundColor(Color.parseColor(BG_COLOR));
			linearParent.setBackgroundColor(Color.parseColor(BG_COLOR));
			linearParent.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			linearParent.addView(tv);
			firstTab.addView(linearParent);
		}


		// Marks the tab at `MAIN_SELECTION` as selected once all cells exist; this is 0 unless an
		// earlier click changed it. With an empty list, `getChildAt` returns null here.
		firstTab.getChildAt(MAIN_SELECTION).setBackgroundColor(Color.parseColor(color_selected_bg));
		firstTab.getChildAt(MAIN_SELECTION).setLayoutParams(SELECT_PARAMS);
		((MagzterTextViewFlamaSemicondensedLight)((LinearLayout)firstTab.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTypeface(bookTypeface);

	}


	private TextView getTextView() {
		TextView tv = new MagzterTextViewFlamaSemicondensedLight(mContext);
		// Padding is 20 raw pixels on each side, not density-scaled.
		tv.setPadding(20, 0, 20, 0);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundColor(Color.parseColor(BG_COLOR));
		return tv;
	}

	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	/**
	 * Only read when tabs are built or deselected, so calling this after `setTabs` leaves existing
	 * tabs unchanged until they lose selection. An unparseable string surfaces then as
	 * `IllegalArgumentException` from `Color.parseColor`.
	 */
	public void setTextColor(int pos, String color) {
		colorDifference.put(pos, color);
	}
}
