/*
 * TextView that loads the euphemia.ttf asset as its typeface in both constructors, creating a new
 * Typeface for each instance; createFromAsset throws if the asset is missing.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextVieweuphemia extends TextView {
	private Typeface typeFace;
	public MagzterTextVieweuphemia(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "euphemia.ttf");
		setTypeface(typeFace);
	}
	   public MagzterTextVieweuphemia(Context context) {
	        super(context);
	        typeFace = Typeface.createFromAsset(context.getAssets(), "euphemia.ttf");
			setTypeface(typeFace);
	    }
}
