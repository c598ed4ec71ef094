/*
 * Backs a reorderable grid of category tiles: each row view is inflated fresh, sized from the
 * parent width and the physical screen diagonal, then filled by a holder that loads the tile image
 * and tints an overlay by selection state. The holder writes its image views into adapter fields
 * that build then reads, so each holder must be built right after it is constructed, as getView
 * does. Images go through an ImageLoader set up once per adapter with a disk cache and a shared
 * placeholder. Nested helpers grey out an image, remove a tapped item, and reorder or swap list
 * entries.
 */
package com.talvarex.magztertruebook.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.GridViewItem;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class GridDynamicAdapter extends BaseDynamicGridAdapter {

	private Point mScreenSize;
	private Context mContext;

	/**
	 * Same list reference handed to the base adapter constructor; getmListItems and getListitems
	 * both return it.
	 */
	private List<?> mListItems;
	/**
	 * Shared across holders: each CheeseViewHolder overwrites these with the views of the row it
	 * was built for, so they point at the most recently created row.
	 */
	private ImageView mMoveInterest, mRemoveInterest, mMainImage;
	private ImageLoader mImageLoader;
	private DisplayImageOptions options;
	double mMeasuredWidth;
	double mMeasuredHeight;
	/**
	 * Diagonal rounded to whole inches, recomputed on every getView call.
	 */
	float screenInches;
	Typeface typeFacetitleText;
	/**
	 * getView later casts the stored context to Activity, so it must be an Activity context; the
	 * image loader is configured here before any row is drawn.
	 */
	public GridDynamicAdapter(Context context, List<?> items, int columnCount) {
		super(context, items, columnCount);
		this.mContext = context;
		this.mListItems = items;
		mScreenSize = Utility.getScreenSize(context);

		setImageLoader();

	}

	public List<?> getmListItems() {
		return mListItems;
	}

	public void setmListItems(List<?> mListItems) {
		this.mListItems = mListItems;
	}

	/**
	 * Creates a loader for this adapter with three worker threads at normal priority, an unlimited
	 * disk cache in a fixed folder on external storage, and one cached size per image in memory.
	 * The display options show interest_bg while loading, for an empty URI and on failure, and
	 * cache each result in memory and on disk as ARGB_8888.
	 */
	private void setImageLoader() {
		this.mImageLoader = new ImageLoader();

		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(
				mContext).threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory().build();
		mImageLoader.init(configuration);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.interest_bg)
				.showImageForEmptyUri(R.drawable.interest_bg)
				.showImageOnFail(R.drawable.interest_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	}

	public List<?> getListitems() {
		return mListItems;
	}
	/**
	 * Adds through the base adapter, then notifies so the grid redraws with the new tile.
	 */
	public void addItem(final GridViewItem selectedItem) {
		add(selectedItem);
		notifyDataSetChanged();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every position, so convertView is not reused and each row gets
		// its own holder.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_grid, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.item_img);

		ImageView im = (ImageView) view.findViewById(R.id.trasculent_img);
		ImageView removeImage = ((ImageView) view.findViewById(R.id.item_remove));

		// Tile heights are fractions of the parent width: a third for phones in portrait, a fifth
		// otherwise. For a 1080 px parent that is 360 px or 216 px.
		float width = parent.getWidth();
		int withPortrait = (int) (width / 5);
		int withLandscape = (int) (width / 5);
		int withPortraitMobile = (int) (width / 3);
		int withLandscapeMobile = (int) (width / 5);

		// Screen diagonal in inches, used to tell phones from tablets
		DisplayMetrics metric1 = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(metric1);

		// Inches per axis are pixels divided by dpi; for example 1080x1920 at 440 dpi gives about
		// 2.45 and 4.36 in, a diagonal of about 5.0, which rounds to 5 and takes the phone branch.
		double x = Math.pow(metric1.widthPixels / metric1.xdpi, 2);
		double y = Math.pow(metric1.heightPixels / metric1.ydpi, 2);
		screenInches = Math.round((float) Math.sqrt(x + y));
		int screenOrientation = mContext.getResources().getConfiguration().orientation;

		MLog.v("screenInchesgrid", "" + screenInches);

		// Phones (6 in or less) in landscape get square tiles of width/5; every other case keeps
		// the overlay image's layout width and sets only the height.
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches <= 6) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						im.getLayoutParams().width, (int) withPortraitMobile);
				imageView.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						im.getLayoutParams().width, (int) withPortrait);
				imageView.setLayoutParams(params);
			}

		} else {
			if (screenInches <= 6) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						withLandscapeMobile, (int) withLandscapeMobile);
				imageView.setLayoutParams(params);
			} else {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						im.getLayoutParams().width, (int) withLandscape);
				imageView.setLayoutParams(params);
			}
		}

		// Constructing the holder points the shared mMainImage at this row, which build then loads
		// into; the holder is also stored as the view's tag.
		CheeseViewHolder holder = new CheeseViewHolder(view);
		view.setTag(holder);
		holder.build(getItem(position));
		return view;
	}



	/**
	 * Looks up a row's views once; the title is a per-holder field, while the main, remove and
	 * move images go into the adapter's shared fields.
	 */
	private class CheeseViewHolder {


		private MagzterTextViewSemicondensedBook titleText;

		private ImageView item_transculent,item_transculent_tick;

		private CheeseViewHolder(View convertView) {

			titleText = (MagzterTextViewSemicondensedBook) convertView.findViewById(R.id.item_title);

			// A TextView must be selected for marquee scrolling to run without focus.
			titleText.setSelected(true);
			mMainImage = (ImageView) convertView
					.findViewById(R.id.item_img);
			mRemoveInterest = (ImageView) convertView
					.findViewById(R.id.item_remove);
			mMoveInterest = (ImageView) convertView
					.findViewById(R.id.item_move);

			mMoveInterest = (ImageView) convertView
					.findViewById(R.id.item_move);

			item_transculent= (ImageView) convertView.findViewById(R.id.trasculent_img);
			item_transculent_tick= (ImageView) convertView.findViewById(R.id.trasculent_img_tick);

		}
		@SuppressLint("NewApi")
		void build(Object title) {

			if (title instanceof Category) {
				Category currentItem = (Category) title;
				
				// Upper-casing with the English locale keeps the result independent of the device
				// language.
				titleText.setText(currentItem.getName().toUpperCase(Locale.ENGLISH));
				titleText.setTextSize(16);
				// The category image URL is loaded into the shared mMainImage with the adapter's
				// options, along with a name made from the category id plus .png, for example
				// 12.png for id 12.
				mImageLoader.displayImage(currentItem.getImage(), ((Category) title).getCategory_id() + ".png", mMainImage, options);

				// Both branches set background, alpha and tick, so the overlay matches the current
				// selection: a reddish tint at 70% opacity with a tick, or black at 50% with the
				// tick cleared.
				if (currentItem.isSelected()){
					item_transculent.setBackgroundColor(Color.parseColor("#B44F53"));
					item_transculent.setAlpha(.7f);
					item_transculent_tick.setImageResource(R.drawable.interest_tickmark);
				}else{
					item_transculent.setBackgroundColor(Color.parseColor("#000000"));
					item_transculent.setAlpha(.5f);
					item_transculent_tick.setImageDrawable(null);
				}

			}


		}

	}
	/**
	 * A true flag restores the original colors by clearing the filter; false applies a grayscale
	 * matrix.
	 */
	public static void setBlackAndWhite(ImageView imageView, boolean isEffect) {
		if(isEffect){
			imageView.clearColorFilter();
		}else{
			// Each output color channel is 0.33 of R+G+B plus 20 on the 0 to 255 scale, with alpha
			// unchanged; a pure red pixel (255,0,0) becomes about (104,104,104).
			float brightness = 20.0f;
	    	float[] colorTransform = {0.33f, 0.33f, 0.33f, 0, brightness, 0.33f, 0.33f, 0.33f, 0, brightness,
		    	0.33f, 0.33f, 0.33f, 0, brightness, 0, 0, 0, 1, 0};
	    	ColorFilter colorFilter = new ColorMatrixColorFilter(colorTransform);
	    	imageView.setColorFilter(colorFilter);
		}
	}
	/**
	 * Reads the GridViewItem from the clicked view's tag at click time, so the tapped view must
	 * carry that item as its tag or the cast throws.
	 */
	public class RemoveInterest implements View.OnClickListener {

		GridViewItem mGridViewModel;

		public RemoveInterest(GridViewItem gridViewModel) {
		}

		@Override
		public void onClick(View v) {

			mGridViewModel = (GridViewItem) v.getTag();
			Toast.makeText(mContext,
					"Removed :" + mGridViewModel.itemName.toString(),
					Toast.LENGTH_SHORT).show();
			// Removal goes through the base adapter after the toast names the item.
			remove(mGridViewModel);
		}

	}

	/**
	 * Static helpers for moving list entries and finding a view's centre offset.
	 */
	public static class DynamicGridUtils {

		/**
		 * Removing first shifts later entries left before the insert; for [A,B,C,D], reorder(0,2)
		 * gives [B,C,A,D].
		 */
		public static void reorder(List list, int oldIndex, int newIndex) {
			Object temp = list.remove(oldIndex);
			list.add(newIndex, temp);
		}

		/**
		 * Exchanges two entries in place; the unchecked cast lets set accept Object values on a
		 * wildcard list. Equal indices leave the list unchanged.
		 */
		public static void swap(List<?> list, int oldIndex, int newIndex) {
			Object a = list.get(oldIndex);
			Object b = list.get(newIndex);
			@SuppressWarnings("unchecked")
			List<Object> list1 = (List<Object>) list;
			list1.set(oldIndex, b);
			list1.set(newIndex, a);
		}

		/**
		 * Half the view's width in pixels, computed in int arithmetic before widening; left 10 and
		 * right 111 give 50.
		 */
		public static float getViewX(View v) {
			return Math.abs((v.getRight() - v.getLeft()) / 2);
		}

		public static float getViewY(View v) {
			return Math.abs((v.getBottom() - v.getTop()) / 2);
		}
	}

}
