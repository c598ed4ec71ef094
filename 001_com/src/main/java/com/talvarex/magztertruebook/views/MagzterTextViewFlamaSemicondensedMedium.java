/*
 * TextView that sets the FlamaSemicondensed-Medium.ttf asset typeface; with only the AttributeSet
 * constructor, it cannot be built from a Context alone.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewFlamaSemicondensedMedium extends TextView {
	private Typeface typeFace;

	public MagzterTextViewFlamaSemicondensedMedium(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Medium.ttf");
		setTypeface(typeFace);
	}
}
