/*
 * TextView that loads the TBoldSpecial.ttf asset as its typeface in both constructors, creating a
 * new Typeface for each instance; createFromAsset throws if the asset is missing.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewHandGotB extends TextView {
	private Typeface typeFace;

	public MagzterTextViewHandGotB(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "TBoldSpecial.ttf");
		setTypeface(typeFace);
	}

	public MagzterTextViewHandGotB(Context context) {
		super(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "TBoldSpecial.ttf");
		setTypeface(typeFace);
	}
}
