/*
 * TextView that loads the PT_Sans_Regular.ttf asset as its typeface in both constructors, creating
 * a new Typeface for each instance; createFromAsset throws if the asset is missing.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewPTSans_Regular extends TextView {
	private Typeface typeFace;

	public MagzterTextViewPTSans_Regular(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "PT_Sans_Regular.ttf");
		setTypeface(typeFace);
	}

	public MagzterTextViewPTSans_Regular(Context context) {
		super(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "PT_Sans_Regular.ttf");
		setTypeface(typeFace);
	}
}
