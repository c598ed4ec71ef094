/*
 * TextView that loads the FlamaSemicondensed-Book.otf asset typeface in both constructors;
 * CustomFillToast uses it for its message and MHorizontalScroll for the savings label.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewSemicondensedBook extends TextView {
	private Typeface typeFace;

	public MagzterTextViewSemicondensedBook(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
		setTypeface(typeFace);
	}

	public MagzterTextViewSemicondensedBook(Context context) {
		super(context);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Book.otf");
		setTypeface(typeFace);
	}
}
