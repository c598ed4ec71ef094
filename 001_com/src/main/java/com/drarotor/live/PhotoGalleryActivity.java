/*
 * Shows the thumb image of each article from the intent, one per swipeable page, starting at the
 * tapped position. Images come through an image loader that this activity creates in onCreate,
 * with its disk cache in the basePath extra directory, and destroys in onDestroy.
 */
package com.drarotor.live;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galneren.ebook.true_bookstore.phone.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talvarex.magztertruebook.model.GetArticles;

import java.io.File;
import java.util.ArrayList;

/**
 * The photos of the live articles (the extra "Artilces"), one per page, from the tapped one on.
 */
public class PhotoGalleryActivity extends Activity {

	private ImageLoader loader;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<GetArticles> articles = (ArrayList<GetArticles>) getIntent()
				.getSerializableExtra("Artilces");
		// This loader's disk cache is an unlimited cache in the basePath directory given by this
		// intent.
		loader = new ImageLoader();
		loader.init(new ImageLoaderConfiguration.Builder(this).diskCache(
				new UnlimitedDiskCache(new File(getIntent().getStringExtra("basePath")))).build());
		// The same placeholder shows while an image loads and when it fails, and loaded images are
		// kept on disk.
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.livedefaultnew).showImageOnFail(R.drawable.livedefaultnew)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return articles.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView photo = new ImageView(PhotoGalleryActivity.this);
				String thumb = articles.get(position).getThumb();
				// The second argument is the last path segment of the thumb; for example,
				// "img/a1.jpg" gives "a1.jpg".
				loader.displayImage(thumb, new File(thumb).getName(), photo, options);
				container.addView(photo);
				return photo;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages are not reused: instantiateItem builds each page and this method drops it.
				container.removeView((View) object);
			}
		});
		setContentView(pager);
		// Without the tapPosition extra the gallery opens at the first photo.
		pager.setCurrentItem(getIntent().getIntExtra("tapPosition", 0));
	}

	@Override
	protected void onDestroy() {
		// The null check covers an onDestroy that runs before onCreate has made the loader.
		if (loader != null) {
			loader.destroy();
		}
		super.onDestroy();
	}
}
