/*
 * Shows the articles passed in the launching Intent as a swipeable pager, opening at the tapped
 * position, with a bottom thumbnail gallery that slides in and out for jumping between articles.
 * Reading time is tracked in three parallel lists (article URL, seconds spent, epoch seconds at
 * start). onCreate, onPageSelected and onResume open entries, getDuration closes them against
 * startTime, and onPause sends every entry through the Kinesis helper and then empties the lists.
 * Pages come from ReaderViewAdapter, whose cached web views onDestroy releases.
 */
package com.drarotor.live;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galneren.ebook.true_bookstore.phone.BookIssueScreen;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class ReaderActivity extends Activity {

	public ViewPager myPager;
	private MagzterDbHelper db;
	private Kinesis kinesis;
	private ImageLoader mImageLoader;
	private CustomFillToast internetToast;
	private ArrayList<GetArticles> articleArrayList;
	private ReaderViewAdapter adapter;
	private Gallery thumbnailGallery;
	private Button articleDisplayButton;
	private LinearLayout button_colour, arctileViewSwitcher;
	private DisplayImageOptions mOptions;
	private View tapView;
	private ImageView feedMagazineName;
	private Utility.SharedPreferenceUtility sharePref;
	private ImageAdapter thumbNailGalleryAdapter;
	private String startTime, userId, gender, age, country, device, os,
			isNewsstand = "0";
	/**
	 * thumbWidth and thumbHeight size every gallery cell. currentDisplayPosition is the page now
	 * on screen and is read by the gallery, onResume and onDestroy.
	 */
	private int	noOfArticles = 0, currentPosition, tappedPosition = 0, screenWidth, screenHeight, thumbWidth, 
			thumbHeight, screenOrientation, currentDisplayPosition;
	private float screenInches;
	private String baseFilePath = "", viewFormat = "", feedId = "";
	/**
	 * Flipped at the start of showOrHideButtons, before its animation runs, so a second tap during
	 * the slide reverses it.
	 */
	private boolean thumbVisible = false;
	/**
	 * Index i of these three lists describes the same viewing. The duration list is filled one
	 * step later than the other two, when that viewing ends.
	 */
	private ArrayList<String> articleIdForKinesis = new ArrayList<String>();
	private ArrayList<String> durationArrayForKinesis = new ArrayList<String>();
	private ArrayList<String> dateTimeArrayForKinesis = new ArrayList<String>();
	private String articleId = "";
	
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reader_activity_xml);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		// Diagonal in inches from pixels over dpi. For 1080x1920 at 440 dpi: 2.45² + 4.36² ≈
		// 25.06, sqrt ≈ 5.006, rounded to 5.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
		double screenInch = Math.sqrt(x + y);
		double screen_Inches = Math.round(screenInch);
		screenInches = (float) screen_Inches;
		internetToast = new CustomFillToast(this, getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);
		screenOrientation = getResources().getConfiguration().orientation;
		// Value 1 is Configuration.ORIENTATION_PORTRAIT. The swap keeps the thumbnail size the
		// same in both orientations: 1080x1920 gives 480 high by 360 wide whether portrait or
		// landscape.
		if (screenOrientation == 1) {
			thumbHeight = screenHeight / 4;
			thumbWidth = screenWidth / 3;
		} else {
			thumbHeight = screenWidth / 4;
			thumbWidth = screenHeight / 3;
		}

		// The extra keys must match what the launching screen puts in. The article list is assumed
		// present, and noOfArticles is taken from its size.
		articleArrayList = (ArrayList<GetArticles>) getIntent()
				.getSerializableExtra("Artilces");

		tappedPosition = getIntent().getIntExtra("tapPosition", 0);
		viewFormat = getIntent().getStringExtra("Format");
		feedId = getIntent().getStringExtra("feedId");
		baseFilePath = getIntent().getStringExtra("basePath");
		noOfArticles = articleArrayList.size();

		arctileViewSwitcher = (LinearLayout) findViewById(R.id.bottomLayout);
		thumbnailGallery = (Gallery) findViewById(R.id.gallery_thumbnails);

		thumbnailGallery.getLayoutParams().height = thumbHeight;
		thumbNailGalleryAdapter = new ImageAdapter(this);
		thumbnailGallery.setAdapter(thumbNailGalleryAdapter);
		button_colour = (LinearLayout) findViewById(R.id.button_colour);
		articleDisplayButton = (Button) findViewById(R.id.displayArticleButton);

		// The disk cache is rooted at the caller's basePath; ImageAdapter loads the thumbnails
		// through this loader.
		mImageLoader = new ImageLoader();
		mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(new UnlimitedDiskCache(new File(baseFilePath)))
				.denyCacheImageMultipleSizesInMemory().build());
		// The same placeholder drawable is shown while loading, for an empty URI and on failure.
		// Images are cached on disk only, not in memory.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.livedefaultnew)
				.showImageForEmptyUri(R.drawable.livedefaultnew)
				.showImageOnFail(R.drawable.livedefaultnew).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		db = new MagzterDbHelper(this);
		if (!db.getDB().isOpen()) {
			db.open();
		}
		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		kinesis = new Kinesis(this);
		// Missing user IDs are sent as "0"; gender and age are always sent as "0".
		userId = db.getUserDetails().getUserID();
		if (userId == null || userId.isEmpty())
			userId = "0";
		gender = "0";
		age = "0";
		country = sharePref.getString("country_code");
		// Uses the rounded diagonal, so a 6.4-inch screen (rounds to 6) still counts as Mobile.
		if (screenInches <= 6)
			device = "Mobile";
		else
			device = "Tablet";

		os = "Android";
		
		tapView = (View) findViewById(R.id.semiTransparentView);
		feedMagazineName = (ImageView) findViewById(R.id.backbtn_reader);

		adapter = new ReaderViewAdapter(this, noOfArticles,
				articleArrayList, viewFormat, feedId);
		myPager = (ViewPager) findViewById(R.id.viewpager);
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(tappedPosition);
		// getDuration parses startTime back with this exact pattern, so both must stay identical.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");
	
		myPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onPageSelected(int arg0) {
				// To post thumbnail data to kinesis
				durationArrayForKinesis.add(getDuration());
				
				articleId = articleArrayList.get(arg0).getURL();
				articleIdForKinesis.add(articleId);
				dateTimeArrayForKinesis.add("" + (System.currentTimeMillis() / 1000L));
				currentDisplayPosition = arg0;
				// Only syncs the gallery while it is shown; showOrHideButtons syncs it again when
				// revealing.
				if(thumbVisible)
					thumbnailGallery.setSelection(currentDisplayPosition);
				startTime = sdf.format(new Date());
			}

		});
		currentDisplayPosition = tappedPosition;
		onClicks();
		articleId = articleArrayList.get(tappedPosition).getURL();
		articleIdForKinesis.add(articleId);
		startTime = sdf.format(new Date());
		dateTimeArrayForKinesis.add("" + (System.currentTimeMillis() / 1000L));
		
		
		
		/**
		 * Flurry Event
		 */
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		new FlurryLogEvent(this).flurryMagazineLive(feedId, articleId);
		FlurryAgent.onEndSession(this);
	}

	public void displayToast() {
		internetToast.show(getResources().getString(R.string.please_check_your_internet));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// For video feeds, loading about:blank into the visible page's web view replaces its
		// content, ending any playback before the cache is dropped.
		if (viewFormat.equalsIgnoreCase("video")) {
			if(adapter.detailArticleWebArray.get(currentDisplayPosition) != null)
				adapter.detailArticleWebArray.get(currentDisplayPosition).loadUrl("about:blank");
		}
		adapter.detailArticleWebArray.clear();
	}

	@Override
	protected void onPause() {
		// Closes the current entry first, so every id now has a matching duration. After sending,
		// the lists are cleared so the next pause does not resend them.
		super.onPause();
		
		// To post thumbnail data to kinesis
		durationArrayForKinesis.add(getDuration());
		for(int i = 0; i < articleIdForKinesis.size(); i++)
			kinesis.putArticle(articleIdForKinesis.get(i), userId, feedId,
					durationArrayForKinesis.get(i), device, os, dateTimeArrayForKinesis.get(i), 
					country, gender, age, isNewsstand);
		articleIdForKinesis.clear();
		durationArrayForKinesis.clear();
		dateTimeArrayForKinesis.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only true after onPause has flushed the lists; it restarts tracking for the article
		// still on screen. On the first resume after onCreate the lists already hold an entry, so
		// nothing is added.
		if (articleIdForKinesis.isEmpty()) {
			articleIdForKinesis.add(articleArrayList.get(currentDisplayPosition).getURL());
			dateTimeArrayForKinesis.add("" + (System.currentTimeMillis() / 1000L));
			startTime = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS").format(new Date());
		}
	}

	/**
	 * The toggle button, its coloured container and the semi-transparent overlay all toggle the
	 * gallery; the magazine image closes the screen. A gallery tap moves the pager, which runs
	 * onPageSelected and so records the switch.
	 */
	private void onClicks() {
		articleDisplayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();
			}

		});
		button_colour.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();
			}

		});
		tapView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showOrHideButtons();
			}

		});
		feedMagazineName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		thumbnailGallery
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						myPager.setCurrentItem(position);
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void showOrHideButtons() {
		if (thumbVisible) {
			thumbVisible = false;
			Animation anim = new TranslateAnimation(0, 0, 0,
					thumbnailGallery.getHeight());
			anim.setDuration(500);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					thumbnailGallery.setVisibility(View.GONE);
					articleDisplayButton.setVisibility(View.VISIBLE);
					tapView.setVisibility(View.GONE);
					articleDisplayButton
							.setBackgroundResource(R.drawable.up);
				}
			});
			arctileViewSwitcher.startAnimation(anim);
		} else {
			thumbVisible = true;
			Animation anim = new TranslateAnimation(0, 0,
					thumbnailGallery.getHeight(), 0);
			anim.setDuration(500);
			anim.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					thumbnailGallery.setSelection(currentDisplayPosition);
					articleDisplayButton
							.setBackgroundResource(R.drawable.down);
					thumbnailGallery.setVisibility(View.VISIBLE);
					tapView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}
			});
			arctileViewSwitcher.startAnimation(anim);
		}
	}

	/**
	 * One thumbnail per article; items and ids are just positions, so the gallery click position
	 * maps directly to a pager page.
	 */
	class ImageAdapter extends BaseAdapter {

		public class ViewHolder {

			private LinearLayout thumb_layout;
			private ImageView thumb_image;
			private TextView thumb_Description;
		}

		private Context mContext;
		public LayoutInflater mInflater;
		/**
		 * Holder shared across calls; getView reassigns it before each use.
		 */
		ViewHolder holder;

		public ImageAdapter(Context context) {
			this.mContext = context;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			return noOfArticles;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New cells are sized once: the image gets 60% of the thumbnail height and the title
			// 40%, so 480 gives 288 and 192. Text is 15sp above 6 inches, otherwise 13sp.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.readeractivity_thumbnail, null);

				holder.thumb_layout = (LinearLayout) convertView
						.findViewById(R.id.layout_thumnail_gallery);
				holder.thumb_layout
						.setLayoutParams(new Gallery.LayoutParams(thumbWidth,
								thumbHeight));

				holder.thumb_image = (ImageView) convertView
						.findViewById(R.id.thumb_image);
				holder.thumb_image.getLayoutParams().width = thumbWidth;
				holder.thumb_image.getLayoutParams().height = (int) (thumbHeight * 0.6);
				holder.thumb_Description = (TextView) convertView
						.findViewById(R.id.thumb_description);
				holder.thumb_Description.setGravity(Gravity.CENTER);
				holder.thumb_Description.getLayoutParams().width = thumbWidth;
				holder.thumb_Description
						.getLayoutParams().height = (int) (thumbHeight * 0.4);
				holder.thumb_Description.setEllipsize(TextUtils.TruncateAt.END);
				if (screenInches > 6) {
					holder.thumb_Description.setTextSize(15);
				} else {
					holder.thumb_Description.setTextSize(13);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Bound on every call, including recycled cells, so a reused view shows this
			// position's article.
			holder.thumb_Description.setText(articleArrayList.get(position).getTitle());
			mImageLoader.displayImage(articleArrayList.get(position).getThumb(),
					articleArrayList.get(position).getURL(),
					holder.thumb_image, mOptions);
			return convertView;
		}
	}
	
	/**
	 * Formats now with the same pattern as startTime and parses both back, so both are compared at
	 * millisecond precision. The difference in ms is divided by 1000 and rounded to two places:
	 * 7256 ms gives 7.256 s before rounding.
	 */
	public String getDuration(){
		Date d1 = null;
		Date d2 = null;
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-d  HH:mm:ss.SSS");
		String currentDateandTime = sdf.format(new Date());
		try {
			d1 = sdf.parse(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}
		try {
			d2 = sdf.parse(currentDateandTime);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}

		// in milliseconds
		long diff = d2.getTime() - d1.getTime();
		
		float duration = (diff/1000F);
		
		String durationString = String.valueOf((BookIssueScreen.DecimalUtils.round(duration, 2)));
		
		return durationString;
	}
}
