/*
 * Builds a book detail screen entirely in code: a scroll view wraps a vertical column holding a
 * title row with a favourite icon, a cover image beside an info and buy/read column, an inflated
 * code-entry card, an offer line and a description. The constructor removes padding from the given
 * width and height, and createView sizes every child as a fraction of those reduced values.
 * Callers then fill the view with setTexts, switch it between the buy and read states with
 * isBookPurchased, and push download progress through updateDownloadingPercentage,
 * updateDownloadPercentage and setTextOfDownloadView. Taps on the image, favourite icon, buttons
 * and download area go to the one listener stored by setOnClickListener.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

/**
 * The root LinearLayout holds only the scroll view, so all content added later goes into
 * parentLayout inside it and can scroll vertically.
 */
public class BookMobileView extends LinearLayout{
	
	/**
	 * Kept so setTexts and the download update methods can read string resources after
	 * construction.
	 */
	private Context context=null;

	//Main layout Variables
	private LinearLayout parentLayout=null;
	
	
	//Magazine Details layout main variables
	private LinearLayout functionalityLayout=null;
	/**
	 * Vertical column to the right of the cover; holds the four info lines, a divider and the
	 * buy/read area.
	 */
	private LinearLayout buttonsLayout=null;
	private LinearLayout buyReadParentLayout=null;
	private LinearLayout readViewMainLayout=null;
	private LinearLayout readPercentageLayout=null;
	private LinearLayout.LayoutParams functionalityLayoutParams=null;
	private LinearLayout.LayoutParams readViewMainLayoutParams=null;
	
	
	//Magazine title layout main variables.
	private RelativeLayout magazineTitleLayout=null;
	/**
	 * Stacks the download icon, progress bar and completed icon in one cell, and swaps between
	 * them by visibility as progress changes.
	 */
	private RelativeLayout readProgress=null;
	private ImageView favouriteImageView=null;
	/**
	 * Set with content only in setTexts; createView just styles and places them.
	 */
	private TextView magazineTitleTextView=null,authourTextView=null;
	private TextView publisherTextView=null,lanCountryTextView=null,categoryTextView=null;
	private TextView buyTextView=null,downloadProgressTextView=null,readNowTextView=null;
	private TextView descriptionTextView=null,descriptionValueTextView=null;
	private TextView offerTextView=null;
	private Button btn_ivr=null;
	private LinearLayout ivr_layout=null;
	private CardView card_view=null;
	private EditText edit_ivr=null;
	/**
	 * Found in the inflated layout, not created here; shows the code prompt text that setTexts
	 * builds.
	 */
	private MagzterTextviewFlamaSemicondensedBold ivr_code=null;
	private RelativeLayout.LayoutParams magazineTiltleLayoutParams=null,magazineTitleTextViewParams=null;
	private RelativeLayout.LayoutParams favouriteImageViewParams=null;
	
	
	/**
	 * Its click listener is set in setTexts, not createView, because it has to capture the code
	 * passed there.
	 */
	private ImageButton call_ivr=null;			
	//Book purchase layout variables
	private ImageView issueImageView=null;
	/**
	 * Runs from 0 to 100 (setMax in createView), so parsed percentages go straight into
	 * setProgress.
	 */
	private ProgressBar downloadProgressBar=null;
	
	//Size Variables
	private int parentLayoutHeight=0;
	/**
	 * Holds the width left after horizontal padding, not the raw width given to the constructor;
	 * every width fraction in createView uses this value.
	 */
	private int parentLayoutWidth=0;
	private int functionalityLayoutHeight=0;
	/**
	 * Starts at -1 so the first setTextOfDownloadView call always differs from it and applies its
	 * styling, whatever status it passes.
	 */
	private int status=-1;
	//Color code varibales
	private final String grayColour="#939393";
	private final String drakgrayColour="#3E3E3E";
	private final String offerTextColour="#E27501";
	//Font typeface Variables
	private Typeface bookFontTypeFace;
	private Typeface liteFontTypeFace;
	private Typeface basicFontTypeFace;
	//Downloading view variables
	private ImageView downloadCompletedImageView=null;
	private ImageView downloadImageView=null;
	
	/**
	 * One-pixel horizontal divider lines; the first sits under the info lines and the second under
	 * the description heading.
	 */
	private View dummyView=null,dummyView1=null;
	private ScrollView descriptionScrollview=null;
	/**
	 * The only link to the host; it stays null until setOnClickListener is called.
	 */
	private mobileBookViewClickListener onClickListener;


	//Initializing the current view. 
	public BookMobileView(Context context,int parentLayoutWidth,int parentLayoutHeight,Typeface bookFontTypeFace,
			Typeface liteFontTypeFace,Typeface basicFontTypeFace,boolean isLollipop) {
		
		super(context);
		this.context=context;		
		// The scroll view is attached first and parentLayout goes inside it, because a ScrollView
		// takes a single direct child.
		descriptionScrollview=new ScrollView(context);
		descriptionScrollview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		descriptionScrollview.setVerticalScrollBarEnabled(false);
		descriptionScrollview.setHorizontalScrollBarEnabled(false);
		addView(descriptionScrollview);
		parentLayout=new LinearLayout(context);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		descriptionScrollview.addView(parentLayout);
		this.bookFontTypeFace=bookFontTypeFace;
		this.liteFontTypeFace=liteFontTypeFace;
		this.basicFontTypeFace=basicFontTypeFace;
		// Padding is 4% of the width on each side, 1% of the height on top and 2% at the bottom.
		parentLayout.setPadding((int)(parentLayoutWidth*0.04), (int)(parentLayoutHeight*0.01), (int) (parentLayoutWidth*0.04), (int) (parentLayoutHeight*0.02));
		// Stores the usable size left after that padding. For example, width 1000 and height 2000
		// give 40+40 horizontal padding, so parentLayoutWidth becomes 920, and 20+40 vertical
		// padding, so parentLayoutHeight becomes 1940.
		this.parentLayoutWidth=parentLayoutWidth-((int)(parentLayoutWidth*0.04)+(int) (parentLayoutWidth*0.04));
		this.parentLayoutHeight=parentLayoutHeight-((int) (parentLayoutHeight*0.01)+(int) (parentLayoutHeight*0.02));
		
		// Has to run after the size and typeface fields above are set, because createView reads
		// all of them.
		createView(context,isLollipop);
	}


	
	//Creating the view for the current context.
	private void createView(Context context,boolean isLollipop)
	{
		
		//Magazine Title Layout
		magazineTiltleLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(parentLayoutHeight*0.08));
		// The title row is 8% of the usable height. The title takes 80% of the width on the left,
		// and the 30dp favourite icon is pinned to the right edge.
		magazineTitleLayout=new RelativeLayout(context);
		magazineTitleLayout.setLayoutParams(magazineTiltleLayoutParams);
		magazineTitleTextViewParams=new RelativeLayout.LayoutParams((int)(parentLayoutWidth*0.80),RelativeLayout.LayoutParams.WRAP_CONTENT);
		magazineTitleTextViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		magazineTitleTextView=new TextView(context);
		magazineTitleTextView.setTypeface(basicFontTypeFace);
		magazineTitleTextView.setTextSize(20);
		magazineTitleTextView.setSingleLine(true);
		magazineTitleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// A marquee only scrolls while the view is selected, so this call makes a long single-line
		// title move instead of stopping at the edge.
		magazineTitleTextView.setSelected(true);
						
		// The icon size is given in dp and converted to pixels, so it stays the same physical size
		// on every screen density, unlike the fraction-based sizes around it.
		int imageWidth=(int)Utility.convertDpToPixel(30,context);
		int imageHeight=imageWidth;
		favouriteImageViewParams=new RelativeLayout.LayoutParams(imageWidth,imageHeight);
		favouriteImageViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
		favouriteImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		favouriteImageView=new ImageView(context);
		magazineTitleLayout.addView(magazineTitleTextView,magazineTitleTextViewParams);
		magazineTitleLayout.addView(favouriteImageView,favouriteImageViewParams);
		parentLayout.addView(magazineTitleLayout);
		
		//Functionality layout.
		functionalityLayoutHeight=(int) (parentLayoutHeight*0.35);
		// The cover-and-buttons row is 35% of the usable height. With 1940 that is 679 pixels, and
		// the heights below are fractions of it.
		functionalityLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,functionalityLayoutHeight);
		functionalityLayout=new LinearLayout(context);
		functionalityLayout.setOrientation(LinearLayout.HORIZONTAL);
		functionalityLayout.setLayoutParams(functionalityLayoutParams);
		parentLayout.addView(functionalityLayout);
		
		//Magazine Image view
		issueImageView=new ImageView(context);
		// The cover takes 45% of the usable width; buttonsLayout then fills the rest of the row
		// with MATCH_PARENT.
		LinearLayout.LayoutParams magazineImageViewParams=new LinearLayout.LayoutParams((int)(parentLayoutWidth*0.45),ViewGroup.LayoutParams.MATCH_PARENT);
		issueImageView.setLayoutParams(magazineImageViewParams);
		issueImageView.setBackgroundResource(R.drawable.thumb_image);
		issueImageView.setScaleType(ScaleType.FIT_XY);
		functionalityLayout.addView(issueImageView);
		
		//Buttons layout
		buttonsLayout=new LinearLayout(context);
		buttonsLayout.setOrientation(LinearLayout.VERTICAL);
		buttonsLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// Left padding only, to keep the text column away from the cover.
		buttonsLayout.setPadding((int)(parentLayoutWidth*0.04), 0, 0, 0);
		functionalityLayout.addView(buttonsLayout);
		
		//Authour name textview
		authourTextView=new TextView(context);
		// Each of the four info lines is 15% of the row height, so with 679 each is 101 pixels and
		// together they use 60% of the row.
		authourTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.15)));
		authourTextView.setTypeface(bookFontTypeFace);
		authourTextView.setGravity(Gravity.CENTER_VERTICAL);
		authourTextView.setTextColor(Color.parseColor(grayColour));
		authourTextView.setSingleLine(true);
		authourTextView.setTextSize(16);
		
		//Publisher textview
		publisherTextView=new TextView(context);
		publisherTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.15)));
		publisherTextView.setTypeface(liteFontTypeFace);
		publisherTextView.setGravity(Gravity.CENTER_VERTICAL);
		publisherTextView.setTextColor(Color.parseColor(drakgrayColour));
		publisherTextView.setSingleLine(true);
		publisherTextView.setTextSize(16);	
		
		//Language and country Textview
		lanCountryTextView=new TextView(context);
		lanCountryTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.15)));
		lanCountryTextView.setTypeface(bookFontTypeFace);
		lanCountryTextView.setGravity(Gravity.CENTER_VERTICAL);
		lanCountryTextView.setTextColor(Color.parseColor(drakgrayColour));
		lanCountryTextView.setSingleLine(true);
		lanCountryTextView.setTextSize(16);		

		//Category Textview
		categoryTextView=new TextView(context);
		categoryTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.15)));
		categoryTextView.setTypeface(liteFontTypeFace);
		categoryTextView.setGravity(Gravity.CENTER_VERTICAL);
		categoryTextView.setTextColor(Color.parseColor(drakgrayColour));
		categoryTextView.setSingleLine(true);
		categoryTextView.setTextSize(16);
		
		// One-pixel divider added after the info lines.
		dummyView=new View(context);
		dummyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
		dummyView.setBackgroundColor(Color.parseColor("#D1D1D1"));
		
		//Adding the functionality components to the Buttons layout.
		buttonsLayout.addView(authourTextView);
		buttonsLayout.addView(publisherTextView);
		buttonsLayout.addView(lanCountryTextView);
		buttonsLayout.addView(categoryTextView);
		buttonsLayout.addView(dummyView);
		
		//Buy and Read layout
		buyReadParentLayout=new LinearLayout(context);
		buyReadParentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		// Bottom gravity pushes the buy label or read row to the foot of the column, below the
		// info lines and divider.
		buyReadParentLayout.setGravity(Gravity.BOTTOM);
		buyReadParentLayout.setOrientation(LinearLayout.VERTICAL);		
		buttonsLayout.addView(buyReadParentLayout);
		
		//Buy Textview
		buyTextView=new TextView(context);
		// The price label is 20% of the row height and starts hidden; isBookPurchased(false) shows
		// it.
		buyTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.2)));
		buyTextView.setBackgroundResource(R.drawable.borderxml_red);
		buyTextView.setGravity(Gravity.CENTER);
		buyTextView.setTextColor(Color.WHITE);
		buyTextView.setTextSize(16);
		buyTextView.setVisibility(View.GONE);
		
		//Read layout
		readViewMainLayoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.3));
		// The read row is 30% of the row height and holds the read button with its status text on
		// the left and the download cell on the right.
		readViewMainLayout=new LinearLayout(context);
		readViewMainLayout.setLayoutParams(readViewMainLayoutParams);
		readViewMainLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		//Read percentage layout
		LinearLayout.LayoutParams readPercentageLayoutParams=new LinearLayout.LayoutParams((int)(parentLayoutWidth*0.30),ViewGroup.LayoutParams.MATCH_PARENT);
		// 30% of the usable width; it stacks the read button (20% of row height) over the status
		// text (10%), which together fill the 30% row.
		readPercentageLayout=new LinearLayout(context);
		readPercentageLayout.setLayoutParams(readPercentageLayoutParams);
		readPercentageLayout.setOrientation(LinearLayout.VERTICAL);
		
			//Read Textview
			readNowTextView=new TextView(context);
			readNowTextView.setGravity(Gravity.CENTER);
			readNowTextView.setTextSize(16);
			readNowTextView.setTypeface(basicFontTypeFace);
			readNowTextView.setText(context.getString(R.string.read));
			readNowTextView.setTextColor(Color.WHITE);
			readNowTextView.setBackgroundResource(R.drawable.borderxml_green);
			LinearLayout.LayoutParams readNowTextViewParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.2));
			readNowTextView.setLayoutParams(readNowTextViewParams);
			//Downloading Percentage textview
			LinearLayout.LayoutParams downloadProgressTextViewParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(functionalityLayoutHeight*0.1));
			downloadProgressTextView=new TextView(context);
			downloadProgressTextView.setLayoutParams(downloadProgressTextViewParams);
			downloadProgressTextView.setTextSize(12);
			downloadProgressTextView.setGravity(Gravity.CENTER);
			downloadProgressTextView.setTypeface(liteFontTypeFace,Typeface.ITALIC);
			downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
			downloadProgressTextView.setSingleLine(true);
			downloadProgressTextView.setText(context.getString(R.string.waitingtodownload));
			
			readPercentageLayout.addView(readNowTextView);
			readPercentageLayout.addView(downloadProgressTextView);
			
			//Downloading Image layout
			readProgress=new RelativeLayout(context);
			// The download cell is 25% wide and 20% of the row height. Its children share the
			// whole cell and are layered in the order they are added.
			readProgress.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams readProgressPrams=new RelativeLayout.LayoutParams((int)(parentLayoutWidth*0.25),(int)(functionalityLayoutHeight*0.2));
			readProgress.setLayoutParams(readProgressPrams);
			
			
			//Download image
			LinearLayout.LayoutParams readImageViewParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			readImageViewParams.gravity=Gravity.CENTER_VERTICAL;
			downloadImageView=new ImageView(context);
			downloadImageView.setPadding(12, 12, 12, 12);
			downloadImageView.setLayoutParams(readImageViewParams);
			downloadImageView.setImageResource(R.drawable.download);
			downloadImageView.setScaleType(ScaleType.CENTER_INSIDE);
			downloadImageView.setId(10);
			
			RelativeLayout.LayoutParams downloadCompletedImageViewParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			downloadCompletedImageViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			downloadCompletedImageView=new ImageView(context);
			downloadCompletedImageView.setLayoutParams(downloadCompletedImageViewParams);
			downloadCompletedImageView.setImageDrawable(getResources().getDrawable(R.drawable.downloadcomplete));
			downloadCompletedImageView.setScaleType(ScaleType.CENTER);
			downloadCompletedImageView.setVisibility(View.GONE);
			
			//Download Progress
			downloadProgressBar=new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
			// The maximum of 100 lets the update methods pass a parsed percentage to setProgress
			// without scaling.
			downloadProgressBar.setMax(100);
			downloadProgressBar.setProgress(0);
			
			// The flag picks which of the two progress drawables the bar uses.
			if(isLollipop)
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green));
			else
				downloadProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.circular_progressbar_green_4));
			
			LinearLayout.LayoutParams readProgressBarParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			downloadProgressBar.setLayoutParams(readProgressBarParams);
			
			// All three children are added; at 100% the update methods hide the icon and the bar
			// and show the completed image in their place.
			readProgress.addView(downloadImageView);
			readProgress.addView(downloadProgressBar);
			readProgress.addView(downloadCompletedImageView);
			
			readViewMainLayout.addView(readPercentageLayout);
			readViewMainLayout.addView(readProgress);
			
			buyReadParentLayout.addView(buyTextView);
			buyReadParentLayout.addView(readViewMainLayout);
			// The read row stays hidden until isBookPurchased(true) shows it, so at first neither
			// buy nor read is visible.
			readViewMainLayout.setVisibility(View.GONE);
			
			// The offer line is 10% of the usable height, wraps to at most two lines with an
			// ellipsis, and stays hidden unless setTexts gets a non-empty offer.
			offerTextView=new TextView(context);
			offerTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(parentLayoutHeight*0.10)));
			offerTextView.setGravity(Gravity.CENTER_VERTICAL);
			offerTextView.setEllipsize(TextUtils.TruncateAt.END);
			offerTextView.setMaxLines(2);
			offerTextView.setTypeface(bookFontTypeFace);
			offerTextView.setTextSize(14);
			offerTextView.setTextColor(Color.parseColor("#E27501"));
			offerTextView.setVisibility(View.GONE);
		
			//Description textview
			descriptionTextView=new TextView(context);
			descriptionTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(parentLayoutHeight*0.075)));
			descriptionTextView.setGravity(Gravity.CENTER_VERTICAL);
			descriptionTextView.setTypeface(basicFontTypeFace);
			descriptionTextView.setTextSize(20);
			descriptionTextView.setTextColor(Color.parseColor(drakgrayColour));
			descriptionTextView.setText("Description");
		
		// The inflated code-entry card sits between the cover row and the offer line, because
		// parentLayout keeps views in the order they are added.
		LayoutInflater mInflater = LayoutInflater.from(context);
         // Inflate the layout
		View customView = mInflater.inflate(R.layout.ivr_layout, null, false);
		parentLayout.addView(customView);
		
		// These lookups search this view's descendants, so they only work after customView has
		// been added to parentLayout above. Moving them earlier would return null.
		ivr_code = (MagzterTextviewFlamaSemicondensedBold)findViewById(R.id.ivr_code);
		
		edit_ivr = (EditText)findViewById(R.id.edit_ivr);
		edit_ivr.setTextSize(15);
		btn_ivr = (Button)findViewById(R.id.btn_ivr);
				
		ivr_layout=(LinearLayout)findViewById(R.id.ivr_layout);
		// Forces the inflated card to the usable width, because the layout is inflated with no
		// parent and so has no LayoutParams of its own.
		LinearLayout.LayoutParams ivr_layoutParams=new LinearLayout.LayoutParams(parentLayoutWidth,ViewGroup.LayoutParams.MATCH_PARENT);		
		customView.setLayoutParams(ivr_layoutParams);
		call_ivr = (ImageButton)findViewById(R.id.call_ivr);
		
		card_view= (CardView)findViewById(R.id.card_view);
		Button ivr_cancel = (Button)findViewById(R.id.ivr_cancel);
		// INVISIBLE hides the cancel button but keeps its space, so the rest of the inflated
		// layout does not shift.
		ivr_cancel.setVisibility(View.INVISIBLE);
			dummyView1=new View(context);
			dummyView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1));
			dummyView1.setBackgroundColor(Color.parseColor("#D1D1D1"));
			
			parentLayout.addView(offerTextView);
			parentLayout.addView(descriptionTextView);
			parentLayout.addView(dummyView1);
			descriptionValueTextView=new TextView(context);
			descriptionValueTextView.setPadding(0, (int)(functionalityLayoutHeight*0.02), 0, 0);
			
			descriptionValueTextView.setTypeface(liteFontTypeFace);
			descriptionValueTextView.setTextSize(16);
			parentLayout.addView(descriptionValueTextView);
			// The code is read from the text box when the button is clicked, not when the listener
			// is set, so the listener always gets the current input.
			btn_ivr.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(onClickListener!=null){
						String ivr_code=edit_ivr.getText().toString();
						onClickListener.onIvrSubmit(ivr_code);
					}
						
					}
				});
			// The cover, favourite, read and download listeners each do nothing while no listener
			// is registered, so taps before setOnClickListener are ignored.
			issueImageView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(onClickListener!=null)
						onClickListener.onImageClick();
				}
			});
			
			favouriteImageView.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					if(onClickListener!=null)
						onClickListener.onFavoriteClicked();
					
				}
			});
			
			readNowTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickListener!=null)
						onClickListener.onReadLayoutTapped();
					
				}
			});
			// A tap anywhere in the download cell counts, not only on the icon, because the
			// listener is on the container.
			readProgress.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onClickListener!=null)
						onClickListener.onDownloadLayoutTapped();
					
				}
			});
	}
	
	
	/**
	 * Fills every text field, sets the visibility of the offer, code card and category, and sets
	 * the download state from a percentage string. Call it before isBookPurchased, because it can
	 * show the code card again after isBookPurchased(true) has hidden it.
	 */
	public void setTexts(String magazineName,String authourName,String publisherName,String languageCountry,String description,
			final String price,String downloadPercentage,String category,String offer,final String ivr_code) {
		magazineTitleTextView.setText(magazineName);
		authourTextView.setText(authourName);
		publisherTextView.setText(publisherName);
		lanCountryTextView.setText(languageCountry);
		// Adds the code after the prompt from the string resource, separated by a space.
		this.ivr_code.setText(context.getString(R.string.ivr_press)+" "+ivr_code);		
		// A non-empty offer shows the line. An empty offer leaves its visibility unchanged, so it
		// stays hidden only if it was never shown.
		if(!offer.equals("")){
			offerTextView.setVisibility(View.VISIBLE);
			offerTextView.setText(offer);
		}
		// The card is shown only when there is a code. An empty code hides both the outer layout
		// and the card.
		if(!ivr_code.equals("")){
			ivr_layout.setVisibility(View.VISIBLE);
			card_view.setVisibility(View.VISIBLE);
		}else{
			ivr_layout.setVisibility(View.GONE);
			card_view.setVisibility(View.GONE);
		}
		// A null or empty category hides the line, so the other info lines keep their fixed
		// heights and the row below does not move.
		if(!(category==null||category.equalsIgnoreCase("")))
			categoryTextView.setText(category);
		else
			categoryTextView.setVisibility(GONE);
		descriptionValueTextView.setText(description);
		buyTextView.setText(price);
		// Each call replaces the earlier listener, so a tap reports the price from the latest
		// setTexts call.
		buyTextView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClickListener!=null)
					onClickListener.onPriceLayoutTapped(price);
				
			}
		});
		
		 // Captures the code passed to this call, not the text typed into the box, unlike the
		 // submit button.
		 call_ivr.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onClickListener.onCallIvr(ivr_code);
				}
			});
		// A string that cannot be parsed is logged and leaves per at 0, and then falls through to
		// the last branch. For example, "abc" sets the progress to 0 and shows "abc% " followed by
		// the downloaded text.
		int per=0;
		try {
			per=Integer.parseInt(downloadPercentage);
		} catch (Exception e) {
			MException.logException(e);
		}
		// The exact string "0" means not downloaded. It is checked before the 100 test, and per is
		// 0 here anyway.
		if(downloadPercentage.equalsIgnoreCase("0"))
		{
			downloadProgressBar.setProgress(per);
			downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
		}
		else if(per==100){
			// At 100 the icon and bar are hidden and the completed image is shown in the same
			// cell.
			downloadProgressBar.setVisibility(View.GONE);
			downloadImageView.setVisibility(View.GONE);
			downloadCompletedImageView.setVisibility(View.VISIBLE);
			downloadProgressTextView.setText("100% "+context.getString(R.string.downloaded));
		}
		else{
		// For example, "45" sets the bar to 45 and shows "45% " followed by the downloaded text.
		downloadProgressBar.setProgress(per);
		downloadProgressTextView.setText(downloadPercentage+"% "+context.getString(R.string.downloaded));
		}
	}
	
	
	public ImageView getImageView()
	 {
	 	return issueImageView;
	 }
	
	public ImageView getFavoriteImageView()
	 {
	 	return favouriteImageView;
	 }
	
	/**
	 * Switches between buy and read mode. true hides the price label and the code card and shows
	 * the read row; false shows the price label and hides the read row.
	 */
	public void isBookPurchased(boolean isPurchased)
	 {
	 	if(isPurchased){
			buyTextView.setVisibility(View.GONE);
			readViewMainLayout.setVisibility(View.VISIBLE);
			ivr_layout.setVisibility(View.GONE);
			card_view.setVisibility(View.GONE);
	 	}
		else{
			// The false branch leaves the code card as it is, so whether it shows depends on the
			// code last passed to setTexts.
			readViewMainLayout.setVisibility(View.GONE);
			buyTextView.setVisibility(View.VISIBLE);
		}
	 }
	 
	 /**
	  * Registers one listener for all the callbacks in mobileBookViewClickListener; a later call
	  * replaces the earlier one.
	  */
	 public void setOnClickListener(mobileBookViewClickListener onBookViewClickListener)
	 {
	 	onClickListener=onBookViewClickListener;
	 }
	 
	 /**
	  * Callbacks raised by this view. The price and code callbacks receive the strings captured in
	  * setTexts or read from the text box.
	  */
	 public interface mobileBookViewClickListener{
		 public void onFavoriteClicked();
		 public void onReadLayoutTapped();
		 public void onDownloadLayoutTapped();
		 public void onIvrSubmit(String ivr_code);
		 public void onCallIvr(String ivr_code);
		 public void onPriceLayoutTapped(String price);		 
		 public void onImageClick();
	 }
	 
	 /**
	  * Progress updates during a download, which show the downloading text instead of the
	  * downloaded text.
	  */
	 public void updateDownloadingPercentage(String downloadPercentage)
		{
		 // "100" is matched as a string before any parsing, so it switches to the completed image
		 // even though the parse below is skipped.
		 if(downloadPercentage.equalsIgnoreCase("100")){
			downloadProgressBar.setVisibility(View.GONE);
			downloadImageView.setVisibility(View.GONE);
			downloadCompletedImageView.setVisibility(View.VISIBLE);
			downloadProgressTextView.setText("100% "+context.getString(R.string.downloaded));
		 }
		 else{
			 // A string that cannot be parsed is logged, and the bar and text keep their previous
			 // values, because both setters are inside the try.
			 try {
			 int downloadPerCentage=Integer.parseInt(downloadPercentage);
			downloadProgressBar.setProgress(downloadPerCentage);
			downloadProgressTextView.setText(downloadPercentage+"% "+context.getString(R.string.downloading));
			} catch (Exception e) {
				MException.logException(e);
			}
		 }
		}
	 
	 /**
	  * Like updateDownloadingPercentage, but it parses first and returns on failure, so a bad
	  * string changes nothing. It shows the downloaded text and handles "0" as not downloaded.
	  */
	 public void updateDownloadPercentage(String downloadPercentage)
		{
		 int tempDownloadPerCentage=0;
		  try {
			   tempDownloadPerCentage=Integer.parseInt(downloadPercentage);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				return;
			}
		 // The 100 case also resets the status text to the lite typeface, undoing a bold style
		 // that setTextOfDownloadView may have set for status 1.
		 if(downloadPercentage.equalsIgnoreCase("100")){
			downloadProgressBar.setVisibility(View.GONE);
			downloadImageView.setVisibility(View.GONE);
			downloadProgressTextView.setTypeface(liteFontTypeFace);
			downloadProgressTextView.setText("100% "+context.getString(R.string.downloaded));
			downloadCompletedImageView.setVisibility(View.VISIBLE);
			}
		 else if(downloadPercentage.equals("0")){
			 downloadProgressBar.setProgress(tempDownloadPerCentage);
			 downloadProgressTextView.setText(context.getString(R.string.notdownloaded));
		 }
		 else{
		  downloadProgressBar.setProgress(tempDownloadPerCentage);
		  downloadProgressTextView.setText(downloadPercentage+"% "+context.getString(R.string.downloaded));
		 }
		}
	 
	 
		/**
		 * Sets the colour, typeface and icon of the status line for a status code, and shows the
		 * given text. Nothing happens, not even a text change, when status equals the stored one.
		 */
		public void setTextOfDownloadView(String toDisplay, int status) 
		{
			// Repeated calls with the same status skip the restyling and the image reload. For
			// example, calls with status 1, then 1, then 0 restyle the view only on the first and
			// third calls.
			if(this.status!=status)
			{
					
				this.status=status;
				
				// Statuses 0 and 1 both show the downloadstop icon and differ only in text colour
				// and typeface. Any other value shows the download icon again.
				if(status==0)
				{
					downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
					downloadProgressTextView.setTypeface(liteFontTypeFace);
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
				else if(status==1)
				{
					downloadProgressTextView.setTextColor(Color.parseColor("#353535"));
					downloadProgressTextView.setTypeface(basicFontTypeFace);
					downloadImageView.setImageResource(R.drawable.downloadstop);
				}
				else
				{
					downloadProgressTextView.setTextColor(Color.parseColor("#727272"));
					downloadProgressTextView.setTypeface(liteFontTypeFace);
					downloadImageView.setImageResource(R.drawable.download);
				}
	
				// The text is set only inside the status-change check, so a new message with an
				// unchanged status is not shown.
				downloadProgressTextView.setText(toDisplay);
	
			}
		}
		
		/**
		 * Replaces the read button label that createView set from a string resource.
		 */
		public void setButtonText(String toDisplay) 
		{
			readNowTextView.setText(toDisplay);
		}
}
