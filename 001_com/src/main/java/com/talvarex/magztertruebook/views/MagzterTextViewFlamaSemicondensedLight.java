/*
 * TextView that sets the flamasemicondensed-light.ttf asset typeface, loaded anew for each
 * instance, and also holds a categoryid string for callers to set and read.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MagzterTextViewFlamaSemicondensedLight extends TextView {
	private Typeface typeFace;
	/**
	 * Empty until setCategoryid is called; it has no effect on what is displayed.
	 */
	private String categoryid = "";

	   public MagzterTextViewFlamaSemicondensedLight(Context context) {
	        super(context);
	        typeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
			setTypeface(typeFace);
	    }
	   public MagzterTextViewFlamaSemicondensedLight(Context context, AttributeSet attrs) {
			super(context, attrs);
			typeFace = Typeface.createFromAsset(context.getAssets(), "flamasemicondensed-light.ttf");
			setTypeface(typeFace);
		}
	   public String getCategoryid() {
			return categoryid;
		}
		public void setCategoryid(String categoryid) {
			this.categoryid = categoryid;
		}
}
