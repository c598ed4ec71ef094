/*
 * Stand-in image loader (see README): its configuration.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

public class ImageLoaderConfiguration {

	final Context context;
	final int threadPoolSize;
	final int threadPriority;
	final UnlimitedDiskCache diskCache;

	private ImageLoaderConfiguration(Builder b) {
		context = b.context;
		threadPoolSize = b.threadPoolSize;
		threadPriority = b.threadPriority;
		diskCache = b.diskCache;
	}

	public static class Builder {
		private final Context context;
		private int threadPoolSize = 3;
		private int threadPriority = Thread.NORM_PRIORITY;
		private UnlimitedDiskCache diskCache;

		public Builder(Context context) {
			this.context = context.getApplicationContext();
		}

		public Builder threadPoolSize(int size) {
			threadPoolSize = size;
			return this;
		}

		public Builder threadPriority(int priority) {
			threadPriority = priority;
			return this;
		}

		public Builder diskCache(UnlimitedDiskCache cache) {
			diskCache = cache;
			return this;
		}

		/** Only one size of an image is kept in memory; this loader keeps one anyway. */
		public Builder denyCacheImageMultipleSizesInMemory() {
			return this;
		}

		/**
		 * The byte count is ignored in this stub, whereas Universal Image Loader sizes its memory
		 * cache from it.
		 */
		public Builder memoryCacheSize(int bytes) {
			return this;
		}

		public ImageLoaderConfiguration build() {
			return new ImageLoaderConfiguration(this);
		}
	}
}
