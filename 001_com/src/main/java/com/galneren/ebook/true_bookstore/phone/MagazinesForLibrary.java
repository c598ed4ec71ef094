/*
 * Shows a library's magazines as a grid of cover images and opens the issue screen for a tapped
 * cover. onCreate measures the screen, locks small devices to portrait and picks the column count.
 * It then calls init, which reads the intent extras, loads the magazines from the local database
 * and binds the grid to CustomGrid. setImageLoader configures cover loading, and onClick attaches
 * the header, touch and progress handlers. CustomGrid reads the activity's list, screen metrics
 * and image loader each time it builds a cell, so these must be set before the grid lays out.
 * Every gesture callback returns false or does nothing, so the grid's own click and scroll
 * handling still applies.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.ExpandedGridView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

public class MagazinesForLibrary extends Activity implements
		GestureDetector.OnGestureListener {

	private String magazineids;
	String titleName;
	private String libraryId;

	private ImageView mMenuButton;
	private LinearLayout mMenuPanel;
	private MagzterProgress mProgressBar;
	private FrameLayout mMmenu_layout;
	private MagzterTextViewFlamaSemicondensedBasic mTitleTextView;
	private ArrayList<Magazines> magForLibrary = new ArrayList<Magazines>();
	private ExpandedGridView magazinesForCategoriesGrid;
	private CustomGrid adapter;
	private ImageView mBackArrow;
	private LinearLayout mTitleHeader;
	private int mScreenOrientation;
	private GestureDetector mGestureScanner;
	private MagzterTextViewFlamaSemicondensedBasic mMsgTextView;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	private ImageView magzterLogo;
	private LinearLayout mSearchLinear;
	
	/**
	 * These statics are rewritten by each onCreate, so they hold the values of the most recently
	 * created screen.
	 */
	public static int magazineWidth;
	public static int magazineHeight;
	public static int mScreenHeight;
	public static int mScreenWidth;
	public static boolean isTablet;
	public static int mColumns;
	DisplayMetrics metrics;
	MagzterDbHelper db;
	private LinearLayout mainPanel;
	String age;
	String image;
	private Utility.SharedPreferenceUtility sharePref;
	String titleMsg;
	private float screenInches;
	String itemType;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.magazines_for_library);

		// This codes is used for getting Screen Dimension of the Phone.
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		sharePref = Utility.SharedPreferenceUtility.getInstance(this);

		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// This code is used for getting the device diagonal in inches
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = (float) Math.sqrt(x + y);
		// Math.round makes this a whole number, so 5.25 becomes 5 and anything under 6.5 counts as
		// 6 or less, which means a phone.
		screenInches = Math.round(screenInches);
		if (screenInches <= 6) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		mScreenOrientation=this.getResources().getConfiguration().orientation;
		// Portrait uses 4 columns above 6 inches and 3 otherwise. Landscape uses 6 above 6 inches
		// (both branches) and 4 otherwise. For example, a 10-inch tablet in landscape gets 6
		// columns.
		if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6.0) {
				mColumns = 4;
				isTablet = true;
			} else {
				mColumns = 3;
				isTablet = false;
			}
		} else {
			if(screenInches >= 9.0){
				isTablet=true;
				mColumns=6;	
			}
			else if (screenInches > 6.0) {
				isTablet = true;
				mColumns = 6;
			} else {
				mColumns = 4;
				isTablet = false;
			}
		}
		age = sharePref.getString("parental_age");

		init();
		setImageLoader();
		onClick();
	}

	/**
	 * The progress dialog shown here is dismissed after a fixed delay set in onClick, not when
	 * loading ends.
	 */
	private void init() {
		mProgressBar = new MagzterProgress(this);
		mProgressBar.show();
		mGestureScanner = new GestureDetector(this);

		mTitleTextView = (MagzterTextViewFlamaSemicondensedBasic) findViewById(R.id.titleName);
		mMsgTextView = (MagzterTextViewFlamaSemicondensedBasic) findViewById(R.id.titleMsg);
		mTitleTextView.setTypeface(Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"FlamaSemicondensed-Basic.otf"));

		magazineids = getIntent().getStringExtra("magazineids");
		titleName = getIntent().getStringExtra("titleName");
		libraryId = getIntent().getStringExtra("libraryId");
		titleMsg=getIntent().getStringExtra("msg");
		itemType=sharePref.getString("itemtype");
		mMsgTextView.setText(titleMsg);
		mTitleTextView.setText(titleName);
		// Null or empty messages hide the message line instead of leaving a blank row.
		if(TextUtils.isEmpty(titleMsg))
		{
			mMsgTextView.setVisibility(View.GONE);
		}
		db = new MagzterDbHelper(this);
		if (!db.getDB().isOpen())
			db.open();
		magzterLogo = (ImageView) findViewById(R.id.truebooktitlebar);
		mSearchLinear = (LinearLayout) findViewById(R.id.searchLinear);
		mSearchLinear.setVisibility(View.INVISIBLE);
		adapter = new CustomGrid(this);
		magazinesForCategoriesGrid = (ExpandedGridView) findViewById(R.id.magazinesForCategoriesGrid);
		magazinesForCategoriesGrid.setExpanded(true);
		magazinesForCategoriesGrid.setNumColumns(mColumns);
		magazinesForCategoriesGrid.setColumnWidth(mScreenWidth / mColumns);
		magazinesForCategoriesGrid.setAdapter(adapter);
		magForLibrary.clear();
		// magazineids is a comma-separated id list. The adapter attached above reads this field on
		// every call, so it sees the replacement list.
		// a library push sends the library's name and id only: its magazines are the ones stored
		if (magazineids == null && db.getLibraryMagazines(titleName, libraryId).size() > 0)
			magazineids = db.getLibraryMagazines(titleName, libraryId).get(0).getMid();
		// If magazineids is still null, String.valueOf yields the text "null", so the query gets
		// that single id.
		magForLibrary = db.getMagazines(String.valueOf(magazineids).split(","));

		mMenuButton = (ImageView) findViewById(R.id.menuButton);
		mMenuButton.setVisibility(View.GONE);
		mBackArrow = (ImageView) findViewById(R.id.backArrow);
		mBackArrow.setVisibility(View.VISIBLE);
		mMmenu_layout = (FrameLayout) findViewById(R.id.menu_layout);
		mTitleHeader = (LinearLayout) findViewById(R.id.titleHeader);
		
		// The Flurry session is opened and closed around just this one library-view event.
		FlurryAgent.onStartSession(MagazinesForLibrary.this,
				FLURRY_API_KEY);
		FlurryLogEvent fle = new FlurryLogEvent(MagazinesForLibrary.this);
		fle.flurryLibraryUser(titleName, itemType);
		FlurryAgent.onEndSession(MagazinesForLibrary.this);

	}

	private void onClick() {

		// A tap anywhere on the title header closes the screen.
		mTitleHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MagazinesForLibrary.this.finish();
			}
		});
		magazinesForCategoriesGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureScanner.onTouchEvent(event);
			}
		});
		Handler handler = new Handler();
		// The progress dialog is dismissed 1500 ms after onCreate on the main thread, whether or
		// not the grid has drawn.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				mProgressBar.dismiss();
			}
		}, 1500);
	}

	private void setImageLoader() {

		mImageLoader = new ImageLoader();

		// Covers are cached on disk under a fixed folder with no size limit. The display options
		// below keep them out of memory and show the same placeholder while loading, for an empty
		// URI and on failure.
		mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCache(
						new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory().build());
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumb_image)
				.showImageForEmptyUri(R.drawable.thumb_image)
				.showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	}

	/**
	 * Custom grid to bind magazines in GridView.
	 * */
	public class CustomGrid extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public CustomGrid(Context c) {

			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// The count comes from the current list, so an empty result shows an empty grid.
			return magForLibrary.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself, not the magazine.
			return pos;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			private ImageView img_Mag;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
			private MagzterTextViewFlamaSemicondensedLight txt_Show_More;
			private ImageView mag_Gold;
			private ImageView img_Mag_Gold;
			private LinearLayout imglay;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {

				convertView = mInflater.inflate(R.layout.home_fav_imageview,
						null);
				holder = new ViewHolder();
				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);
				holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.txt_Magname);
				holder.txt_MagName.setSingleLine(true);
				int paddingValue;

				// A value of 1 is Configuration.ORIENTATION_PORTRAIT. Sizes and padding are
				// computed only when a cell is inflated, so recycled cells keep them.
				if (mScreenOrientation==1) {
					if (screenInches > 6.0) {
						// Each cover is a fixed fraction of the screen width, and the leftover
						// width is shared as padding over two sides per column. For example, a
						// width of 1200 gives covers of 266 px and padding of (1200 - 1066) / 8,
						// about 16 px.
						paddingValue = (int) (((metrics.widthPixels - (((metrics.widthPixels / 4.5) * 4))) / 8));
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								(int) (metrics.widthPixels / 4.5),
								(int) (metrics.heightPixels / 5.2));

						holder.img_Mag.setLayoutParams(params);
						holder.mag_Gold.setLayoutParams(params);
					} else {
						// Three covers of width/3.5 leave room for six padding sides. For example,
						// a width of 1080 gives covers of 308 px and padding of about 25 px.
						paddingValue = (int) (((metrics.widthPixels - (((metrics.widthPixels / 3.5) * 3))) / 6));
						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
								(int) (metrics.widthPixels / 3.5),
								(int) (metrics.heightPixels / 4.2));

						holder.img_Mag.setLayoutParams(params);
						holder.mag_Gold.setLayoutParams(params);
					}
				} else {
					// Landscape always sizes six covers, each width/6.5, with twelve padding
					// sides.
					paddingValue = (int) (((metrics.widthPixels - (((metrics.widthPixels / 6.5) * 6))) / 12));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 6.5),
							(int) (metrics.heightPixels / 3));

					holder.img_Mag.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}
				convertView.setPadding(paddingValue, paddingValue,
						paddingValue, paddingValue);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);
			holder.txt_MagName.setText((magForLibrary.get(position).getMn()));
			// The cover URL comes from getAn_lmi. The second argument is built from the magazine
			// id and getAn_lii.
			mImageLoader.displayImage(
					(magForLibrary.get(position).getAn_lmi()), magForLibrary
							.get(position).getMid()
							+ "_"
							+ magForLibrary.get(position).getAn_lii(),
					holder.img_Mag, options);

			// A new listener is attached on every bind and captures the current position, so a
			// recycled cell opens the magazine it now shows. The id is passed as a string, with
			// isLib "1" and the library id.
			holder.img_Mag.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					Intent i = new Intent(MagazinesForLibrary.this,
							IssueScreen.class);
					i.putExtra("magazineid", magForLibrary.get(position)
							.getMid() + "");
					i.putExtra("isLib", "1");
					i.putExtra("libraryId", libraryId);
					startActivity(i);

				}
			});

			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		// Dismisses the dialog in case the screen closes before the delayed dismiss runs.
		mProgressBar.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}
