/*
 * TextView that loads the FlamaSemicondensed-Bold.ttf asset typeface in both constructors,
 * creating it anew for each instance; MHorizontalScroll uses it for the subscription period label.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextviewFlamaSemicondensedBold extends TextView {
	private Typeface typeFace;

	public MagzterTextviewFlamaSemicondensedBold(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Bold.ttf");
		setTypeface(typeFace);
	}

	  public MagzterTextviewFlamaSemicondensedBold(Context context) {
	        super(context);
	        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Bold.ttf");
			setTypeface(typeFace);
	    }
}
