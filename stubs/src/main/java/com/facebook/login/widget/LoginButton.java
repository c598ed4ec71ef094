/*
 * Stand-in (see README) for the Facebook login button: a button that, after the app's own click
 * listener, runs the stand-in login.
 */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.List;

public class LoginButton extends Button {

	public LoginButton(Context context) {
		super(context);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setReadPermissions(List<String> permissions) {
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		LoginManager.getInstance().logIn();
		return handled;
	}
}
