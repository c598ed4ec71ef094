/*
 * Stand-in image loader (see README): the view an image goes into.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.view.View;

public interface ImageAware {
	View getWrappedView();

	boolean setImageBitmap(Bitmap bitmap);
}
