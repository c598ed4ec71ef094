/*
 * TextView that sets the FlamaSemicondensed-Ultralight.otf asset typeface; with only the
 * AttributeSet constructor, it cannot be built from a Context alone.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewFlamaSemicondensedUltraLight extends TextView {
	private Typeface typeFace;

	public MagzterTextViewFlamaSemicondensedUltraLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Ultralight.otf");
		setTypeface(typeFace);
	}
}
