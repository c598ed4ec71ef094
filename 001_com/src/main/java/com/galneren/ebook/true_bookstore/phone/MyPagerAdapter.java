/*
 * Supplies banner pages to a ViewPager: each page is a vertical LinearLayout holding one
 * MImageView whose image loads asynchronously, with a single placeholder page when the banner list
 * is empty. The constructor copies the list, builds a private image loader with a disk cache, then
 * measures the screen once to derive the banner height that every page uses. When an image
 * finishes loading, its page background becomes a three-colour gradient sampled from the bitmap,
 * and that page is remembered as the current view. The context must be an Activity that also
 * implements BannerViewNew.OnItemBannerClickListener, which receives the banner index of a tapped
 * page.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {

	public Context mContext;
	private ArrayList<Banners> mImageURL = new ArrayList<Banners>();
	private BannerViewNew.OnItemBannerClickListener onItemClickListener;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private float mScreenWidth, mScreenHeight;
	private boolean isInfiniteLoop;
	private boolean isTablet;
	private int mOrientation;
	private View mCurrentView;
	private String screenType;
	private int size;
	private final String ANDROID_RESOURCE = "android.resource://";
	private final String FORESLASH = "/";

	public MyPagerAdapter(Context pContext, ArrayList<Banners> pImageURL) {
		super();
		this.mContext = pContext;
		this.mImageURL = pImageURL;
		// ArrayList.clone is a shallow copy, so later adds or removes on the caller's list do not
		// change the pages, while the Banners objects stay shared; a null list throws here.
		this.mImageURL = (ArrayList<Banners>) mImageURL.clone();
		setImageLoader();
		init();
	}

	@Override
	public int getCount() {

		// Worked cases: 0 banners gives 1 (the placeholder page), 1 banner gives 1 even in
		// infinite mode, and 3 banners give Integer.MAX_VALUE when infinite or 3 otherwise.
		return mImageURL.size() == 1 ? mImageURL.size()
				: mImageURL.size() == 0 ? 1 : isInfiniteLoop ? Integer.MAX_VALUE
						: mImageURL.size();
	}

	public int getRealCount() {

		return mImageURL.size();
	}

	@Override
	public int getItemPosition(Object object) {

		// The default PagerAdapter result is POSITION_UNCHANGED, so notifyDataSetChanged does not
		// rebuild pages that already exist.
		return super.getItemPosition(object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	private void setImageLoader() {

		// Each adapter gets its own loader: three worker threads, an unlimited disk cache in a
		// fixed folder on external storage, and one cached size per image.
		mImageLoader = new ImageLoader();
		mImageLoader.init(new ImageLoaderConfiguration.Builder(mContext)
				.threadPoolSize(3).threadPriority(5)
				.diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory().build());
		// The cover placeholder shows while loading, for an empty URI and on failure; images are
		// kept on disk only, not in memory, and scaled exactly to the view.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.coverholder)
				.showImageForEmptyUri(R.drawable.coverholder)
				.showImageOnFail(R.drawable.coverholder).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.imageScaleType(ImageScaleType.EXACTLY).build();
	}

	@SuppressLint("NewApi")
	private void init() {

		DisplayMetrics dm = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// getRealSize exists only from API 17 and includes system bars; if it throws
		// NoSuchMethodError, width and height stay 0, giving a banner height of 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

			Point size = new Point();
			try {
				((Activity) mContext).getWindowManager().getDefaultDisplay()
						.getRealSize(size);
				mScreenWidth = size.x;
				mScreenHeight = size.y;
			} catch (NoSuchMethodError e) {
				MException.logException(e);
				MLog.i("error", "it can't work");
			}

		} else {

			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) mContext).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		}

		// Throws ClassCastException if the context does not implement the banner click listener.
		onItemClickListener = (BannerViewNew.OnItemBannerClickListener) this.mContext;
		
		screenType = mContext.getString(R.string.screen_type);
		// Any screen_type other than "1" counts as a tablet.
		if (!screenType.equalsIgnoreCase("1"))
			isTablet = true;
		
		// Orientation is read once here, so the height stays as computed until a new adapter is
		// built.
		mOrientation = mContext.getResources().getConfiguration().orientation;

		// Scale the banner height relative to a reference screen height
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (isTablet) {

				// Portrait tablet: a 2048-pixel screen gives 2048 / 1024 * 240 = 480 pixels of
				// banner.
				mScreenHeight = (mScreenHeight / 1024.0f) * 240.0f;

			} else {

				// Portrait phone: a 1920-pixel screen gives 1920 / 1024 * 210 = 393.75, cast to
				// 393 where used.
				mScreenHeight = (mScreenHeight / 1024.0f) * 210.0f;

			}

		} else {

			// Landscape uses a 768 reference: 1080 / 768 * 240 = 337.5, cast to 337.
			mScreenHeight = (mScreenHeight / 768.0f) * 240.0f;

		}

	}

	private int getPosition(int position) {
		return isInfiniteLoop ? position % size : position;
	}

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	/**
	 * Returns the adapter so the call can be chained onto the constructor.
	 */
	public MyPagerAdapter setInfiniteLoop(boolean infiniteLoop) {
		this.isInfiniteLoop = infiniteLoop;
		return this;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		LinearLayout layout;

		// The placeholder page gets a grey background and no click listener, so taps on it report
		// nothing.
		if (mImageURL.size() == 0) {

			MImageView imageView = new MImageView(mContext);
			imageView.setId(position + 9000);
			imageView.setImageMode(1);
			imageView.setTag("coverholder");

			LayoutParams imageParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, (int) mScreenHeight);
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;
			imageView.setLayoutParams(imageParams);
			// The placeholder drawable is loaded through an android.resource URI so it goes
			// through the same loader and gradient callback as real banners.
			mImageLoader.displayImage(resIdToUri(mContext,
					R.drawable.coverholder).toString(),
					"/sdcard/MagzterImages/", imageView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							if (loadedImage != null) {

								((LinearLayout) view.getParent())
										.setBackgroundDrawable(getGradientColor(loadedImage));
								mCurrentView = (LinearLayout) view.getParent();
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					}, null);

			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setBackgroundColor(Color.parseColor("#666666"));
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) mScreenHeight));
			layout.setId(position);
			layout.addView(imageView);

			container.addView(layout);
		} else {

			// Wraps the pager position onto the list: with 3 banners, position 7 gives 7 % 3 = 1.
			int pos = position % getRealCount();
			MImageView imageView = new MImageView(mContext);
			imageView.setId(pos + 9000);
			imageView.setImageMode(1);
			imageView.setTag(mImageURL.get(pos).getImage());

			LayoutParams imageParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, (int) mScreenHeight);
			imageParams.gravity = Gravity.CENTER_HORIZONTAL;
			imageView.setLayoutParams(imageParams);
			// The second argument is the file name taken from the banner's image URL.
			mImageLoader.displayImage(mImageURL.get(pos).getImage(),
					new File(mImageURL.get(pos).getImage()).getName(),
					imageView, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// The callback reaches the page through the image's parent, so the
							// image must already sit inside its LinearLayout when this runs.
							if (loadedImage != null) {
								((LinearLayout) view.getParent())
										.setBackgroundDrawable(getGradientColor(loadedImage));
								mCurrentView = (LinearLayout) view.getParent();
							}

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					}, null);

			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, (int) mScreenHeight));
			// The layout id holds the real banner index, which the click handler reports instead
			// of the pager position.
			layout.setId(pos);

			layout.addView(imageView);

			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// For position 7 with 3 banners this is 1, the index into the banner list.
					int pp = v.getId();


					if (onItemClickListener != null) {
						onItemClickListener.onSingleTapListener(pp);
					}

				}
			});
			container.addView(layout);

		}

		return layout;
	}

	/**
	 * Samples three pixels along the middle row: the left edge, the centre and the second-to-last
	 * column, e.g. (0,25), (50,25) and (98,25) for a 100x50 bitmap; a null bitmap falls back to
	 * fixed colours.
	 */
	public GradientDrawable getGradientColor(Bitmap bitmap) {

		int MColorLeft;
		int MColorCenter;
		int MColorRight;
		if (bitmap != null) {

			MColorLeft = bitmap.getPixel(0, bitmap.getHeight() / 2);
			MColorCenter = bitmap
					.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
			MColorRight = bitmap.getPixel(bitmap.getWidth() - 2,
					bitmap.getHeight() / 2);

		} else {

			MColorLeft = 0xFF7B6E5A;
			MColorCenter = 0xFFE3D0B8;
			MColorRight = 0xFFA99787;

		}

		return drawGradient(MColorLeft, MColorCenter, MColorRight);
	}

	public GradientDrawable drawGradient(int MColorLeft, int MColorCenter,
			int MColorRight) {

		// The three colours run left to right as a linear gradient with square corners.
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
						MColorLeft, MColorCenter, MColorRight });
		gd.setLevel(0);
		gd.setCornerRadius(0f);
		return gd;
	}

	@Override
	public void finishUpdate(View container) {

		super.finishUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {

		super.finishUpdate(container);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {

		super.setPrimaryItem(container, position, object);
	}

	/**
	 * Holds the last page whose image finished loading, not necessarily the page on screen; null
	 * until any load completes.
	 */
	public View getCurrentView() {
		return mCurrentView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the LinearLayout returned by instantiateItem, matching the identity check
		// in isViewFromObject.
		container.removeView((LinearLayout) object);
	}

	private static class ViewHolder {
		ImageView imageView;
	}

	public Uri resIdToUri(Context ctx, int resourceId) {
		return Uri.parse(ANDROID_RESOURCE + ctx.getPackageName() + FORESLASH
				+ resourceId);
	}
}
