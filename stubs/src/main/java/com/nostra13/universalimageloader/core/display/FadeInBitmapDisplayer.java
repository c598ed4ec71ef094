/*
 * Stand-in image loader (see README): sets the bitmap and fades its view in.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class FadeInBitmapDisplayer implements BitmapDisplayer {

	private final int durationMillis;

	public FadeInBitmapDisplayer(int durationMillis) {
		this.durationMillis = durationMillis;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(bitmap);
		View view = imageAware.getWrappedView();
		if (view != null) {
			// The fade runs at a linear rate here, whereas Universal Image Loader's fade
			// decelerates.
			AlphaAnimation fade = new AlphaAnimation(0, 1);
			fade.setDuration(durationMillis);
			view.startAnimation(fade);
		}
	}
}
