/*
 * Auto-scrolling banner pager that sizes itself from the screen and shows banner images through a
 * looping pager adapter. Construction measures the screen, starts auto-scroll with a 4000 ms
 * interval and attaches a shared image loader. showBanner takes a new list, while showExistBanner
 * reuses the stored one. Both re-measure the screen, set the layout height, load the first
 * banner's image into a measuring view and rebuild the adapter. Page changes reported through
 * onPageChanged update currentPageNumber, which the flipController runnable reads and advances.
 */
package com.talvarex.magztertruebook.views;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.utils.MException;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.galneren.ebook.true_bookstore.phone.MyPagerAdapter;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements the banner listener so page changes arrive through onPageChanged.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class BannerViewNew extends AutoScrollViewPager implements
		com.talvarex.magztertruebook.views.InfiniteViewPager.IBannerListner {

	private Context context;
	int mScreenWidth;
	int mScreenHeight;
	float layout_Height;
	float layout_Width;
	private Handler myHandler = new Handler();
	private ArrayList<Banners> mBannerList = new ArrayList<Banners>();
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	private OnItemBannerClickListener onItemClickListener;
	private AutoScrollViewPager mViewPagger;
	int mMeasuredHeight;
	private ImageLoader mImageLoader;
	private static ImageLoader sSharedImageLoader;
	private DisplayImageOptions options;
	private boolean isTablet;
	private String screenType;
	private int screenOrientation;
	/**
	 * Zero is read by flipController as "not yet known"; any other value is the next page it will
	 * show.
	 */
	private int currentPageNumber = 0;
	int mMeasuredWidth;

	public BannerViewNew(Context context) {
		super(context);
		this.context = context;
		// Refers to this view itself, so the runnable and setAdapter drive this pager.
		this.mViewPagger = this;
		initialInit();
		// Only this constructor keeps up to five pages alive on each side of the current one; the
		// XML constructor keeps the ViewPager default.
		this.setOffscreenPageLimit(5);
	}

	public BannerViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.mViewPagger = this;
		initialInit();
	}

	public void initialInit() {
		init();
		setAutoScroll();
		this.startAutoScroll(4000);
		this.setAutoScrollDurationFactor(10);
		this.setInterval(4000L);
		setImageLoader();
	}

	/*
	 * called for sets standard property of Banner View
	 */
	@SuppressLint("NewApi")
	private void init() {
		// The context must be an Activity, or this cast and those below throw ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Point size = new Point();
			// getRealSize includes system bars. If the method is missing, width and height fall
			// back to the display metrics.
			try {
				((Activity) context).getWindowManager().getDefaultDisplay()
						.getRealSize(size);
				mScreenWidth = size.x;
				mScreenHeight = size.y;
			} catch (NoSuchMethodError nme) {
				MException.logException(nme);
				mScreenWidth = dm.widthPixels;
				mScreenHeight = dm.heightPixels;
			}
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		}

		screenType = context.getString(R.string.screen_type);
		// Any screen_type value other than "1" marks a tablet; the flag is never reset to false.
		if (!screenType.equalsIgnoreCase("1")) {
			isTablet = true;
		}

		// orientation of device
		screenOrientation = getResources().getConfiguration().orientation;
		// Height scales from reference sizes, e.g. a 1920 px tall portrait phone gives
		// 1920/1024*210 = 393.75, cast to 393 px; a 1080 px tall landscape screen gives
		// 1080/768*240 = 337.5, cast to 337.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (isTablet) {
				// 240
				layout_Height = ((mScreenHeight / 1024f) * 240f);
			} else {
				// 210
				layout_Height = ((mScreenHeight / 1024f) * 210f);
			}
		} else {
			// 240
			layout_Height = ((mScreenHeight / 768f) * 240f);
		}
	}

	private void setAutoScroll() {
	}

	/*
	 * calls if banner already exists this will set the banner view size with
	 * adjustment in banner view suitable for device
	 */
	public void showExistBanner() {
		// Measured again so an orientation change since construction is picked up.
		init();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) layout_Height);
		this.setLayoutParams(params);
		this.setClipToPadding(false);

		// sets image view
		MImageView image = new MImageView(context);
		image.setImageMode(1);
		// Only the first banner is loaded, and the file-name part of its image string is passed
		// along, e.g. a path ending in /banners/b1.jpg gives b1.jpg; an empty list skips the load.
		if (mBannerList.size() > 0)
			mImageLoader.displayImage(mBannerList.get(0).getImage(), new File(
					mBannerList.get(0).getImage()).getName(), image, options);

		// sets adjustment view
		image.measure(0, (int) layout_Height);

		// Both specs passed to measure carry the UNSPECIFIED mode, since 0 and a plain height have
		// no mode bits set.
		mMeasuredWidth = image.getMeasuredWidth();
		mMeasuredHeight = image.getMeasuredHeight();
		int mPadding = mScreenWidth - mMeasuredWidth;

		// For example, a 1080 px wide screen and a 600 px wide image give (1080-600)/2.5 = 192 in
		// portrait, or 480/2.65 cast to 181 in landscape.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPadding = (int) (mPadding / 2.65);
		} else {
			mPadding = (int) (mPadding / 2.5);
		}

		// sets adapters
		setAdapter();
	}

	/*
	 * this method call if banner not exists this will set the banner view size
	 * with proper adjustment suitable for device
	 */
	public void showBanner(ArrayList<Banners> bannersArrayList) {
		// Keeps the caller's list reference, which setAdapter and showExistBanner later read.
		mBannerList = bannersArrayList;
		init();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) layout_Height);
		this.setLayoutParams(params);
		this.setClipToPadding(false);
		MImageView image = new MImageView(context);
		image.setImageMode(1);
		if (mBannerList.size() > 0)
			mImageLoader.displayImage(mBannerList.get(0).getImage(), new File(
					mBannerList.get(0).getImage()).getName(), image, options);
		image.measure(0, (int) layout_Height);

		mMeasuredWidth = image.getMeasuredWidth();
		mMeasuredHeight = image.getMeasuredHeight();
		int mPadding = mScreenWidth - mMeasuredWidth;

		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			mPadding = (int) (mPadding / 2.65);
		} else {
			mPadding = (int) (mPadding / 2.5);
		}

		setAdapter();
	}

	public void setAdapter() {
		// A fresh looping adapter is built on every call over the current mBannerList.
		MyPagerAdapter adap_test = new MyPagerAdapter(context, mBannerList);
		adap_test.setInfiniteLoop(true);
		this.setAdapter(adap_test);
		// Starts at the position equal to the banner count, e.g. 5 for five banners, instead of 0,
		// leaving earlier positions for swiping back.
		mViewPagger.setCurrentItem(mBannerList.size());
	}

	public interface OnItemBannerClickListener {
		void onSingleTapListener(int position);
	}

	public void setOnItemClickListener(OnItemBannerClickListener lis) {
		this.onItemClickListener = lis;
	}

	/*
	 * set image loader properties
	 */
	private void setImageLoader() {
		// All banner views share one loader with 3 threads and an unbounded disk cache in a
		// fixed directory on external storage.
		if (sSharedImageLoader == null) {
			sSharedImageLoader = new ImageLoader();
			sSharedImageLoader.init(new ImageLoaderConfiguration.Builder(context)
					.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
					.diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
					.denyCacheImageMultipleSizesInMemory().build());
		}
		mImageLoader = sSharedImageLoader;

		// Uses the cover placeholder while loading, for an empty URI and on failure; images are
		// cached on disk only, not in memory.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.coverholder)
				.showImageForEmptyUri(R.drawable.coverholder)
				.showImageOnFail(R.drawable.coverholder).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY).build();

	}

	/**
	 * Once posted, it reposts itself on every run. With a zero page it reads the current item and
	 * checks again after 1000 ms. Otherwise it scrolls smoothly to that page, schedules the next
	 * run in 5000 ms and steps the counter, e.g. 5, then 6, then 7.
	 */
	private Runnable flipController = new Runnable() {
		public void run() {
			if (currentPageNumber != 0) {
				mViewPagger.setCurrentItem(currentPageNumber, true);
				myHandler.postDelayed(flipController, 5000);
				currentPageNumber++;
			} else {

				currentPageNumber = mViewPagger.getCurrentItem();
				myHandler.postDelayed(flipController, 1000);
			}

		}
	};

	@Override
	public void onPageChanged(int pageNumber) {
		// Overwrites the counter, so flipController continues from the page reached by a swipe or
		// by auto-scroll.
		currentPageNumber = pageNumber;

	}

}
