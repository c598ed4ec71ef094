/*
 * TextView that sets the FlamaSemicondensed-Basic.otf asset typeface in both its XML and code
 * constructors. Each instance loads the font anew, and Typeface.createFromAsset throws if the
 * asset cannot be read.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewFlamaSemicondensedBasic extends TextView {
	private Typeface typeFace;
	public MagzterTextViewFlamaSemicondensedBasic(Context context, AttributeSet attrs) {
		super(context, attrs);
		typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
		setTypeface(typeFace);
	}
	   public MagzterTextViewFlamaSemicondensedBasic(Context context) {
	        super(context);
	        typeFace = Typeface.createFromAsset(context.getAssets(), "FlamaSemicondensed-Basic.otf");
			setTypeface(typeFace);
	    }
}
