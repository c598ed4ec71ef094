package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view with a sizing mode. Mode 1 takes the height it is given and makes its width follow
 * the image's aspect ratio; mode 0 sizes as a plain ImageView.
 */
public class MImageView extends ImageView {

	private int imageMode;

	public MImageView(Context context) {
		super(context);
	}

	public MImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageMode(int mode) {
		imageMode = mode;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		if (imageMode == 1 && d != null && d.getIntrinsicHeight() > 0) {
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int width = height * d.getIntrinsicWidth() / d.getIntrinsicHeight();
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
