/*
 * A LinearLayout that adds one gray divider from each constructor, spanning its width, so the line
 * sits ahead of any later children.
 */
package com.talvarex.magztertruebook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class RegisterScreenWidgets extends LinearLayout {

	private Context context;
	
	public RegisterScreenWidgets(Context context) {
		super(context);
		this.context = context;
		
		line();
	}
	
	
	public RegisterScreenWidgets(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		line();
	}
	
	
	public RegisterScreenWidgets(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context = context;
		line();
	}
	
	private void line(){
		
		View v = new View(context);
		// Height 1 and top margin 5 are raw pixels, not dp, so the line stays one pixel thick on
		// every density.
		LayoutParams viewLp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		viewLp.setMargins(0, 5, 0, 0);
		v.setLayoutParams(viewLp);
		v.setBackgroundColor(0xFF808080);
		
		addView(v);
	}
}
