/*
 * Stand-in (see README) for the TrueID sign-in service. There is no TrueID server here: the
 * account that is signed in on this device is the JSON profile in the system property
 * "trueid.account" (set by the start command or a test). login() answers the activity, which
 * implements LoginServiceListener, with that profile, or with an error when none is set.
 */
package com.tdcm.truelifelogin.authentication;

import android.app.Activity;

import com.tdcm.truelifelogin.interfaces.LoginServiceListener;

public class LoginService {

	public static final String ACCOUNT = "trueid.account";

	private final Activity activity;

	public LoginService(Activity activity) {
		this.activity = activity;
	}

	private LoginServiceListener listener() {
		return (LoginServiceListener) activity;
	}

	public void login(String language) {
		String account = System.getProperty(ACCOUNT);
		if (account == null || account.isEmpty())
			listener().onLoginError("No TrueID account on this device");
		else
			listener().onLoginSuccess(account, 3600);
	}

	public void logout() {
		listener().onLogoutRespond(true, "");
	}

	public void onResume() {
	}
}
