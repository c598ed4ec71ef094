/*
 * Builds a white, vertical bottom bar entirely in code: a 1-pixel divider line on top, then one
 * horizontal row with a settings icon on the left, two text tabs (magazines and books) in the
 * middle between thin vertical dividers, and a collection icon on the right. Heights, icon sizes
 * and margins are pixel values taken from the screen's rounded physical diagonal and its
 * orientation. Both constructors run init() to create the views and then onClick() to wire them,
 * so that order is required. Every tap goes to the single bottomBaronClickListener registered
 * through setOnClickListener, and the two tabs also swap the highlight between themselves.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.SyncUserData;

@SuppressLint("NewApi")
public class BottomBar  extends LinearLayout	 {
	/*
	 * Tab Bar layout Design
	 */
	private Context context;
	LinearLayout  linear_Friends , linear_Settings , linear_MyCollection;
	MagzterTextViewFlamaSemicondensedLight text_Magazine,text_Books;
	ImageView img_Settings,image_Friends,image_Sync,image_MyInterest;
	/**
	 * Stays null until setOnClickListener is called; each handler checks for null, so early taps
	 * still change the tab highlight but notify no one.
	 */
	private bottomBaronClickListener tapListener;
	private String color_lightblue = "#585858",color_view = "#C4C4C4",
			color_selected_bg = "#FE0000",color_textcolor = "#757575";
	/**
	 * Pixel sizes filled in once by init() from the screen metrics; they are not recomputed when
	 * the orientation changes later.
	 */
	int imageHeight,layout_Height,imageSize,marginSize;
	private int screenOrientation;

	/**
	 * Measured natural width of the magazines tab, reused as the fixed width of the books tab so
	 * both tabs come out about the same width.
	 */
	private int textMag_width;
	Utility.SharedPreferenceUtility sharePref;
	private MagzterDbHelper db;
	// for Synchronization
	private Dialog dialog;
	/**
	 * Static, so every BottomBar shares one animation object, and each new instance's init()
	 * replaces it.
	 */
	public static Animation rotateAnimation ;
	float screenInches;

	/**
	 * Callers can tell the tabs apart by the type codes passed in: 1 for magazines, 2 for books
	 * and 3 for the collection icon.
	 */
	public interface bottomBaronClickListener {

		void onMagazineTapped(int type);

		void onBookTapped(int type);

		void onSettingsTapped();

		void onMyCollection(int type);

	}

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);

		setBackgroundColor(Color.WHITE);
		// init() must run before onClick(), because onClick() attaches listeners to views that
		// only init() creates.
		init();
		onClick();
	}

	public BottomBar(Context context) {
		super(context);
		this.context=context;
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		init();
		onClick();
	}


	@SuppressWarnings("deprecation")
	private void init(){
		sharePref = Utility.SharedPreferenceUtility.getInstance(context);
		db = new MagzterDbHelper(context);
		// Opens the database helper only when it is not already open, so creating the bar never
		// reopens a live connection.
		if (!db.getDB().isOpen()) {
			db.open();
		}
		Point size = Utility.getScreenSize(context);
		// Full screen height, used below as the requested height of the vertical dividers between
		// the tabs.
		int height = size.y;

		//for dialog for Synchronization

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.my_interest_popup);



		// End Dialog

		DisplayMetrics dm = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
	    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
	    int screenWidth = dm.widthPixels;
	    int screenHeight = dm.heightPixels;
	    // Diagonal in inches is sqrt((width/xdpi)^2 + (height/ydpi)^2); for example, 1080x1920 at
	    // 440 dpi gives sqrt(6.03 + 19.04), which is about 5.01 and rounds to 5.
	    double screen_Inches = Math.sqrt(x+y);
	    screen_Inches = Math.round(screen_Inches);
	    screenInches =  (float)screen_Inches;
	    screenOrientation = getResources().getConfiguration().orientation;
	    // The diagonal is rounded to a whole number, so this larger-screen branch runs only for
	    // diagonals that round to 7 inches or more.
	    if(screenInches > 6){
	    	if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
	    		layout_Height = screenHeight * 5/100;
	    		imageSize = screenWidth * 3/100;
	    		marginSize = screenWidth * 2/100;
			}else{
				layout_Height = screenHeight * 6/100;
				imageSize = screenWidth * 2/100;
				marginSize = screenWidth * 2/100;
			}
		}else{
			// Worked example for a 5-inch, 1080x1920 portrait screen: margin 1080*4/100 = 43, bar
			// height 1920*5/100 = 96 and icon 1920*4/100 = 76 pixels; multiplying before dividing
			// keeps integer division from truncating to zero.
			marginSize = screenWidth * 4/100;
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				layout_Height = screenHeight * 5/100;
				imageSize = screenHeight * 4/100;
			}else{
				layout_Height = screenHeight * 7/100;
				imageSize = screenWidth * 3/100;
			}
		}


		// for Sync
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);

		//Parent layout
		LinearLayout linear_Sub_Parent =new LinearLayout(context);
		linear_Sub_Parent.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams linearParam_Sub_Parent = new LayoutParams(LayoutParams.MATCH_PARENT, layout_Height);
		// These params, with the computed height, go on the BottomBar itself, not on the inner row
		// built above.
		setLayoutParams(linearParam_Sub_Parent);

		LinearLayout.LayoutParams layoutParamslinear_Above_Footer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		View viewAbove_Footer = new View(context);

		viewAbove_Footer.setBackgroundColor(Color.parseColor(color_view));
		// A MATCH_PARENT by 1-pixel view added first, which draws the thin divider across the top
		// of the bar.
		addView(viewAbove_Footer,layoutParamslinear_Above_Footer);

		
		//for settings and My interest
		LinearLayout linear_Settings_MyInterest = new LinearLayout(context);
		linear_Settings_MyInterest.setOrientation(LinearLayout.HORIZONTAL);
		linear_Settings_MyInterest.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		LayoutParams layoutParamslinear_Settings = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		
		//for settings
		linear_Settings = new LinearLayout(context);
		linear_Settings.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams_Settings = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		img_Settings = new ImageView(context);
		LayoutParams layoutParam_img_Settings = new LayoutParams(imageSize,imageSize);
		layoutParam_img_Settings.gravity = Gravity.CENTER;
		layoutParam_img_Settings.setMargins(marginSize, 0, 0, 0);
		// A fixed id of 1 on the settings icon; the click is taken by its wrapping layout,
		// linear_Settings.
		img_Settings.setId(1);
		img_Settings.setBackgroundResource(R.drawable.settings);
		linear_Settings.addView(img_Settings,layoutParam_img_Settings);
		linear_Settings_MyInterest .addView(linear_Settings, layoutParams_Settings);
		linear_Sub_Parent.addView(linear_Settings_MyInterest,layoutParamslinear_Settings);
		
		
		//for Magazine and Books
		LinearLayout linear_Magazine_Books = new LinearLayout(context);
		linear_Magazine_Books.setOrientation(LinearLayout.HORIZONTAL);
		linear_Magazine_Books.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams layoutParamslinear_Magaiznes_Books = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		layoutParamslinear_Magaiznes_Books.gravity = Gravity.CENTER_HORIZONTAL;
		// Weight 1 lets the middle group take all width left over by the two icon groups, which
		// pushes the collection icon to the right edge while the tabs sit centred.
		layoutParamslinear_Magaiznes_Books.weight = 1;
		View view = new View(context);
		LayoutParams layoutParamsView = new android.widget.LinearLayout.LayoutParams(2, height);
		view.setBackgroundColor(Color.parseColor(color_view));
		
		
		text_Magazine = new MagzterTextViewFlamaSemicondensedLight(context);
		LayoutParams layoutParamstext_Magazine = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParamstext_Magazine.gravity = Gravity.CENTER;
		text_Magazine.setPadding(25, 5, 25 ,5);
		text_Magazine.setTextSize(15);
		text_Magazine.setGravity(Gravity.CENTER);
		text_Magazine.setTextColor(Color.parseColor(color_textcolor));
		text_Magazine.setText(R.string.magazines);
		
		View view1 = new View(context);
		LayoutParams layoutParamsView1 = new android.widget.LinearLayout.LayoutParams(2, height);
		view1.setBackgroundColor(Color.parseColor(color_view));
		// measure(0, 0) passes UNSPECIFIED specs, so the tab reports its natural width, including
		// its 25-pixel side paddings, before any layout has happened.
		text_Magazine.measure(0, 0);
		textMag_width=text_Magazine.getMeasuredWidth();
		
		text_Books = new MagzterTextViewFlamaSemicondensedLight(context);
		LayoutParams layoutParamstext_Books = new LayoutParams(textMag_width, LayoutParams.FILL_PARENT); //width
		layoutParamstext_Books.gravity = Gravity.CENTER;
		text_Books.setPadding(25, 5, 25 ,5);
		text_Books.setTextSize(15);
		text_Books.setGravity(Gravity.CENTER);
		text_Books.setTextColor(Color.parseColor(color_textcolor));
		text_Books.setText(R.string.books);
		
		View view2 = new View(context);
		LayoutParams layoutParamsView2 = new android.widget.LinearLayout.LayoutParams(2, height);
		view2.setBackgroundColor(Color.parseColor(color_view));
		
		// The children go in as divider, magazines, divider, books, divider, so each tab is framed
		// by 2-pixel lines.
		linear_Magazine_Books.addView(view,layoutParamsView);
		linear_Magazine_Books.addView(text_Magazine,layoutParamstext_Magazine);
		linear_Magazine_Books.addView(view1,layoutParamsView1);
		linear_Magazine_Books.addView(text_Books,layoutParamstext_Books);
		linear_Magazine_Books.addView(view2,layoutParamsView2);
		
		linear_Sub_Parent.addView(linear_Magazine_Books,layoutParamslinear_Magaiznes_Books);
		
		//for my friends and Sync
		LinearLayout linear_Friends_Sync = new LinearLayout(context);
		linear_Friends_Sync.setOrientation(LinearLayout.HORIZONTAL);
		linear_Friends_Sync.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		LayoutParams layoutParamslinear_Friends_Sync = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);

		//for Sync
		linear_MyCollection = new LinearLayout(context);
		linear_MyCollection.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams layoutParams_SyncLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.FILL_PARENT);
		image_Sync = new ImageView(context);
		LayoutParams layoutParams_Sync = new LayoutParams(imageSize, imageSize);
		layoutParams_Sync.gravity = Gravity.CENTER;
		layoutParams_Sync.setMargins(0, 0, marginSize, 0);
		// Unlike the settings icon, which is set as a background, this one uses setImageDrawable,
		// so it respects the ImageView's scaling.
		image_Sync.setImageDrawable(context.getResources().getDrawable(R.drawable.my_collection));
		linear_MyCollection .addView(image_Sync, layoutParams_Sync);
		linear_Friends_Sync.addView(linear_MyCollection, layoutParams_SyncLayout);
		
		
		linear_Sub_Parent.addView(linear_Friends_Sync,layoutParamslinear_Friends_Sync);

		addView(linear_Sub_Parent);
	}
	private void onClick(){
		text_Magazine.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the books tab before highlighting the magazines tab, so at most one tab
				// appears selected.
				text_Books.setBackgroundColor(Color.WHITE);
				text_Books.setTextColor(Color.parseColor(color_textcolor));
				text_Magazine.setBackgroundColor(Color.parseColor(color_selected_bg));
				text_Magazine.setTextColor(Color.WHITE);
				if (tapListener != null) {
					tapListener.onMagazineTapped(1);
				}
			}
		});


		text_Books.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				text_Magazine.setBackgroundColor(Color.WHITE);
				text_Magazine.setTextColor(Color.parseColor(color_textcolor));
				text_Books.setBackgroundColor(Color.parseColor(color_selected_bg));
				text_Books.setTextColor(Color.WHITE);
				if (tapListener != null) {
					tapListener.onBookTapped(2);
				}
			}
		});
		// The whole settings wrapper is clickable, not just the icon, which gives a larger touch
		// target.
		linear_Settings.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onSettingsTapped();
				}
				
			}
		});
		
		linear_MyCollection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (tapListener != null) {
					tapListener.onMyCollection(3);
				}
				
			}
		});
	}


	/**
	 * Overloads View's setOnClickListener with a different parameter type; only one listener is
	 * kept, so each call replaces the previous one.
	 */
	public void setOnClickListener(bottomBaronClickListener listener) {
		this.tapListener = listener;
	}
	// for Synchronize
	private void showSynchronization() {

		UserDetails user = db.getUserDetails();
		// Sync runs only for a stored, non-empty user id; otherwise the user gets a login prompt
		// toast instead.
		if (user.getUserID() != null && !user.getUserID().equals("")) {
			if (Utility.isOnline(context)) {

				// The sync icon starts spinning with the shared rotate animation, and
				// SyncUserData.getDDB() starts the sync.
				image_Sync.startAnimation(rotateAnimation);
				SyncUserData sync = new SyncUserData(context);
				sync.getDDB();
			} else {
				Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "Please login to continue...", Toast.LENGTH_SHORT).show();
		}
	}
}
