/*
 * Builds a horizontal strip of text tabs, each tagged with a category id, and an optional second
 * row of "my collection" tabs, and reports taps to listeners. setTabs and setTabMycollections each
 * call setDisplay first. setDisplay derives the row height and the tab padding from the screen's
 * rounded diagonal and its orientation, and the collection row is then 70% as tall as the main
 * row. Each row marks one tab as selected by its index (MAIN_SELECTION or
 * MAIN_SELECTION_MYCOLLECTION). A tap restores the child at the stored index, stores the tapped
 * child's id, highlights that child, then calls the listener. Taps change nothing while the
 * matching listener is null, so set the listeners before use.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

public class SingleLayeredTabView extends LinearLayout {

	private Context context;
	private LinearLayout tab_DummyShade_linear_layout,
			tab_DummyGradient_linear_layout, tab_linear_MyCollection,
			tab_linear_layout;
	private FrameLayout tab_frame_layout;
	private OnTabClickListener onTabClickListener;
	private OnTabClickListenerMycollection onTabClickListenerMycollection;
	/**
	 * Indexes of the highlighted child in tab_linear_layout and tab_linear_MyCollection. They work
	 * as indexes because each tab's view id equals its loop index.
	 */
	private int MAIN_SELECTION = 0, MAIN_SELECTION_MYCOLLECTION = 0;
	/**
	 * Highlight colour. Main tabs use it as a background; collection tabs use it for both the text
	 * and the underline.
	 */
	private String color_selected_bg = "#FE0000";

	private Typeface mFlamaSemicondensedBook, mFlamaSemicondensedLight;
	private int screenOrientation;
	/**
	 * Screen diagonal, rounded to whole inches by setDisplay. The thresholds test this rounded
	 * value, so a 9.4 inch screen counts as 9 and falls into the middle band.
	 */
	private float screenInches;
	int layout_Height;
	int myCollectionLayout_Height;
	/**
	 * Left and right padding of each main tab's text, set by setDisplay as a percentage of the
	 * screen width.
	 */
	int marginSize=0;

	public SingleLayeredTabView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public SingleLayeredTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Both constructors call this. The two typefaces loaded here are swapped in and out as
	 * collection tabs are selected.
	 */
	public void init() {
		setOrientation(LinearLayout.HORIZONTAL);

		/**
		 * Initialize the custom fonts.
		 * */
		mFlamaSemicondensedBook = Typeface.createFromAsset(
				context.getAssets(), "FlamaSemicondensed-Book.otf");
		mFlamaSemicondensedLight = Typeface.createFromAsset(
				context.getAssets(), "flamasemicondensed-light.ttf");
		 
	}
	/**
	 * The context must be an Activity, because it is cast to reach the window manager.
	 */
	public void setDisplay() {
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Pixels divided by dpi is float division, so each side comes out in inches. Example:
		// 1080x1920 px at 420 dpi gives 2.57 and 4.57 inches, squares of 6.61 and 20.90, a
		// diagonal of 5.24, rounded to 5.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		int screenWidth = dm.widthPixels;
		int heightPixels = dm.heightPixels;
		double s = Math.sqrt(x + y);

		double screen_Inches = Math.round(s);
		screenInches=(float) screen_Inches;

		screenOrientation = getResources().getConfiguration().orientation;
		// Each branch picks a row height and a padding. For the 5-inch portrait example, the last
		// branch gives 40dp and 1080*2/100 = 21 px of padding. Landscape uses larger percentages
		// for the same screen sizes.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 9) {
				layout_Height = (int) Utility.convertDpToPixel(50, context);
				marginSize=(screenWidth*1) / 100;
				
			} else if (screenInches > 6) {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				marginSize=(screenWidth*1) / 100;
			} else {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				marginSize=(screenWidth*2) / 100;
			}
		} else {

			if (screenInches > 9) {
				layout_Height = (int) Utility.convertDpToPixel(50, context);
				marginSize=(screenWidth*2) / 100;
			} else if (screenInches > 6) {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				marginSize=(screenWidth*2) / 100;
			} else {
				layout_Height = (int) Utility.convertDpToPixel(40, context);
				marginSize=(screenWidth*3) / 100;
			}
		}
		// Example: 40dp at density 2.625 is 105 px, and 70% of that is 73 px.
		myCollectionLayout_Height=(layout_Height*70)/100;
	}
	/**
	 * Same as the three-argument form, with the first tab selected.
	 */
	public void setTabs(final String[] tabs,final String[] category_id) {
		setTabs(tabs, category_id, 0);
	}

	/**
	 * Rebuilds the view from scratch: removeAllViews drops earlier rows, any collection row
	 * included. mainSelection must be a valid index into tabs, because the chosen tab is
	 * highlighted by index at the end. category_id needs at least as many entries as tabs, because
	 * each tab reads category_id[i].
	 */
	@SuppressLint("NewApi")
	public void setTabs(final String[] tabs,final String[] category_id, int mainSelection) {
		this.MAIN_SELECTION = mainSelection;
		
		removeAllViews();
		// Must run before any layout params are built, since they read layout_Height and
		// marginSize.
		setDisplay();
		tab_linear_layout = new LinearLayout(context);
		tab_linear_layout.setOrientation(LinearLayout.HORIZONTAL);
		tab_linear_layout.setGravity(Gravity.LEFT);

		tab_DummyGradient_linear_layout = new LinearLayout(context);
		tab_DummyGradient_linear_layout.setOrientation(LinearLayout.HORIZONTAL);
		tab_DummyGradient_linear_layout.setGravity(Gravity.LEFT);
		// The id is taken from this view's hashCode.
		tab_DummyGradient_linear_layout.setId(hashCode());

		tab_DummyShade_linear_layout = new LinearLayout(context);
		tab_DummyShade_linear_layout.setOrientation(LinearLayout.HORIZONTAL);
		tab_DummyShade_linear_layout.setGravity(Gravity.LEFT);
		tab_DummyShade_linear_layout.setBackgroundColor(Color.WHITE);
		tab_DummyShade_linear_layout.setAlpha(0.5f);

		// Frame layout class
		tab_frame_layout = new FrameLayout(context);

		LinearLayout.LayoutParams firstScrollParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, layout_Height);

		tab_linear_layout.setHorizontalScrollBarEnabled(false);
		tab_linear_layout.setLayoutParams(firstScrollParams);
		tab_frame_layout.setLayoutParams(firstScrollParams);
		tab_DummyGradient_linear_layout.setLayoutParams(firstScrollParams);
		tab_DummyShade_linear_layout.setLayoutParams(firstScrollParams);

		// A FrameLayout draws later children on top. This order puts the gradient layer at the
		// bottom, the half-transparent white shade above it, and the tabs over both.
		tab_frame_layout.addView(tab_DummyGradient_linear_layout);
		tab_frame_layout.addView(tab_DummyShade_linear_layout);
		tab_frame_layout.addView(tab_linear_layout);

		addView(tab_frame_layout);
		/*
		 * Add the separator line between tabList and subcategorywise contents.
		 */
		View v = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 2);
		v.setLayoutParams(params);
		v.setBackgroundColor(Color.BLACK);
		addView(v);
		
	
		for (int i = 0; i < tabs.length; i++) {
			final LinearLayout childLayout = new LinearLayout(
					context);
			LinearLayout.LayoutParams sixTabParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, layout_Height);

			childLayout.setLayoutParams(sixTabParams);
			childLayout.setBackgroundResource(R.drawable.tab_selector);
			childLayout.setGravity(Gravity.CENTER);
			// The id is the tab's index; click handling reads it back into MAIN_SELECTION and
			// passes it to getChildAt. The tag carries the category id that is handed to the
			// listener.
			childLayout.setId(i);
			childLayout.setPadding(10, 6, 10, 6);
			childLayout.setTag(category_id[i]);
			
			tab_linear_layout.addView(childLayout);

		
			MagzterTextViewPTSans_Regular childText = new MagzterTextViewPTSans_Regular(
					context);
			childText.setText(tabs[i]);
			childText.setGravity(Gravity.CENTER);
			childText.setTextSize(15);
			childText.setTextColor(Color.parseColor("#1D1D1D"));
			childText.setPadding(marginSize, 0, marginSize, 0);

			LinearLayout.LayoutParams childTabParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, layout_Height);

			childText.setLayoutParams(childTabParams);
			childLayout.addView(childText);
			childLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The selection only changes while a listener is set; with none, taps leave
					// the highlight where it is.
					if (onTabClickListener != null) {

						/**
						 * Set the Previous Selection Tab Views background and
						 * text colors.
						 * */
						((LinearLayout) tab_linear_layout
								.getChildAt(MAIN_SELECTION))
								.setBackgroundResource(R.drawable.tab_selector);
						((MagzterTextViewPTSans_Regular) ((LinearLayout) tab_linear_layout
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setTextColor(Color.BLACK);

						MAIN_SELECTION = childLayout.getId();

						/**
						 * Set the Selected Tab's Views background and text
						 * colors.
						 * */

						((LinearLayout) tab_linear_layout
								.getChildAt(MAIN_SELECTION))
								.setBackgroundColor(Color
										.parseColor(color_selected_bg));
						((MagzterTextViewPTSans_Regular) ((LinearLayout) tab_linear_layout
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.setTextColor(Color.WHITE);

						final String selectedTabId = (String) childLayout.getTag();

						// The label is read back from the tapped tab's text view, which is the
						// first child of its layout.
						final String selectedTab = ((MagzterTextViewPTSans_Regular) ((LinearLayout) tab_linear_layout
								.getChildAt(MAIN_SELECTION)).getChildAt(0))
								.getText().toString();

						// This view passes -1 as the sub-tab value.
						onTabClickListener.onTabClicked(MAIN_SELECTION, -1,
								selectedTab, selectedTabId);
					}

				}
			});

		}
				
		/**
		 * Set the default selection on loading the tablayout.
		 * */
		((LinearLayout) tab_linear_layout.getChildAt(MAIN_SELECTION))
				.setBackgroundColor(Color.parseColor(color_selected_bg));
		((MagzterTextViewPTSans_Regular) ((LinearLayout) tab_linear_layout
				.getChildAt(MAIN_SELECTION)).getChildAt(0)).setTextColor(Color.WHITE);

	}

	/**
	 * Earlier views are not cleared, so each call adds another row and tab_linear_MyCollection
	 * points at the newest one. MAIN_SELECTION_MYCOLLECTION is reset to 0 here, because the loop
	 * below reads it from the first pass.
	 */
	public void setTabMycollections(String[] Mycollectiontabs) {
		MAIN_SELECTION_MYCOLLECTION = 0;
		setDisplay();		
		LinearLayout tab_mFirstChild = new LinearLayout(context);

		LinearLayout.LayoutParams myParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		tab_mFirstChild.setLayoutParams(myParams);
		// The wrapper, the row and the divider get the fixed ids 2, 1 and 3 on every call.
		tab_mFirstChild.setId(2);
		tab_mFirstChild.setOrientation(LinearLayout.VERTICAL);
		
		tab_linear_MyCollection = new LinearLayout(context);
		tab_linear_MyCollection.setId(1);
		tab_linear_MyCollection.setOrientation(LinearLayout.HORIZONTAL);
		tab_linear_MyCollection.setGravity(Gravity.CENTER);
		
		View v=new View(context);
		v.setId(3);
		LinearLayout.LayoutParams params=new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		v.setLayoutParams(params);
		v.setBackgroundColor(Color.parseColor("#D8D8D8"));
		
		LinearLayout.LayoutParams firstScrollParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				myCollectionLayout_Height);
		tab_linear_MyCollection.setHorizontalScrollBarEnabled(false);
		tab_linear_MyCollection.setLayoutParams(firstScrollParams);
		
		tab_mFirstChild.addView(tab_linear_MyCollection);
		tab_mFirstChild.addView(v);
		addView(tab_mFirstChild);

		
		// Each collection tab's id is its index in tab_linear_MyCollection, the same rule as for
		// the main tabs.
		for (int i = 0; i < Mycollectiontabs.length; i++) {

			final LinearLayout childLayout = new LinearLayout(
					context);
			
			LinearLayout.LayoutParams sixTabParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, myCollectionLayout_Height);
			
			childLayout.setLayoutParams(sixTabParams);

			childLayout.setGravity(Gravity.CENTER);
			childLayout.setId(i);

			tab_linear_MyCollection.addView(childLayout);
			MagzterTextViewFlamaSemicondensedLight childText = new MagzterTextViewFlamaSemicondensedLight(
					context);
			childText.setText(Mycollectiontabs[i]);
			childText.setBackgroundColor(Color.WHITE);
			childText.setGravity(Gravity.CENTER);
			childText.setTextSize(16);
			childText.setTextColor(Color.BLACK);
			// Horizontal padding is 50% of the row height on screens over 6 inches and 30%
			// otherwise; vertical padding is 5%. With a 73 px row that is 36 and 3 px, or 21 and 3
			// px.
			if(screenInches>6){
			childText.setPadding(((myCollectionLayout_Height*50)/100), ((myCollectionLayout_Height*5)/100), (myCollectionLayout_Height*50)/100, ((myCollectionLayout_Height*5)/100));
			}else
			{
				childText.setPadding(((myCollectionLayout_Height*30)/100), ((myCollectionLayout_Height*5)/100), (myCollectionLayout_Height*30)/100, ((myCollectionLayout_Height*5)/100));	
			}
			LinearLayout.LayoutParams childTabParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, myCollectionLayout_Height);
			// The bottom margin lets the parent's background show as an underline.
			childTabParams.setMargins(0, 0, 0, 5);
			
			
			
			
			childText.setLayoutParams(childTabParams);
			childLayout.addView(childText);

			childLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// As with the main tabs, the highlight only moves while a collection listener
					// is set.
					if (onTabClickListenerMycollection != null) {

						/**
						 * Set the Previous Selection Tab Views background and
						 * text colors.
						 * */
						MagzterTextViewFlamaSemicondensedLight previousSelectedTab = (MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) tab_linear_MyCollection
								.getChildAt(MAIN_SELECTION_MYCOLLECTION))
								.getChildAt(0);

						// Unselected look: light typeface, black text and a white parent, so no
						// underline shows below the text.
						previousSelectedTab
								.setTypeface(mFlamaSemicondensedLight);
						previousSelectedTab.setTextColor(Color.BLACK);
						((LinearLayout) previousSelectedTab.getParent()).setBackgroundColor(Color.WHITE);

						MAIN_SELECTION_MYCOLLECTION = childLayout.getId();

						/**
						 * Set the Selected Tab's Views background and text
						 * colors.
						 * */

						MagzterTextViewFlamaSemicondensedLight currentSelectedTab = (MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) tab_linear_MyCollection
								.getChildAt(MAIN_SELECTION_MYCOLLECTION))
								.getChildAt(0);
						// Selected look: book typeface, text in the highlight colour, and the
						// parent filled in the highlight colour so that it shows through the
						// text's bottom margin.
						currentSelectedTab
								.setTypeface(mFlamaSemicondensedBook);
						currentSelectedTab.setTextColor(Color
								.parseColor(color_selected_bg));
						((LinearLayout) currentSelectedTab.getParent()).setBackgroundColor(Color
								.parseColor(color_selected_bg));

						final String selectedTab = currentSelectedTab.getText()
								.toString();

						onTabClickListenerMycollection.onTabClickedMyCollection(
								MAIN_SELECTION_MYCOLLECTION, -1, selectedTab);
					}

				}
			});

			// This runs inside the loop, so after each tab is added, the child at
			// MAIN_SELECTION_MYCOLLECTION (0 after the reset) is styled as selected. After the
			// loop the first tab is the highlighted one. With an empty array the loop body never
			// runs and no tab is highlighted.
			MagzterTextViewFlamaSemicondensedLight currentSelectedTab = (MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) tab_linear_MyCollection
					.getChildAt(MAIN_SELECTION_MYCOLLECTION)).getChildAt(0);
			currentSelectedTab
					.setTypeface(mFlamaSemicondensedBook);
			currentSelectedTab.setTextColor(Color
					.parseColor(color_selected_bg));
			((LinearLayout) currentSelectedTab.getParent()).setBackgroundColor(Color.parseColor(color_selected_bg));

			
		}
		
	}

	/**
	 * Set the Tab selectionListener.
	 * */
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		this.onTabClickListener = onTabClickListener;
	}

	public void setOnTabClickListenerMyCollection(
			OnTabClickListenerMycollection onTabClickListener) {
		this.onTabClickListenerMycollection = onTabClickListener;
	}

	/**
	 * Receives callbacks when a tab of the SingleLayered Tab View is clicked.
	 * */
	public interface OnTabClickListener {
		/**
		 * TAB_VALUE is the tapped tab's index, selectedTab its label, and selectedTabId the
		 * category id from its tag.
		 */
		public void onTabClicked(final int TAB_VALUE, final int SUB_TAB_VALUE,
				String selectedTab, final String selectedTabId);
	}

	/**
	 * Receives callbacks when a My Collection tab of the SingleLayered Tab
	 * View is clicked.
	 * */
	public interface OnTabClickListenerMycollection {
		/**
		 * TAB_VALUE is the tapped collection tab's index and selectedTab its label.
		 */
		public void onTabClickedMyCollection(final int TAB_VALUE,
				final int SUB_TAB_VALUE, String selectedTab);
	}
}
