/*
 * Stand-in (see README) for the TrueID login callbacks.
 */
package com.tdcm.truelifelogin.interfaces;

public interface LoginServiceListener {
	void onLoginSuccess(String json, int expiresIn);

	void onLoginError(String message);

	void onLogoutRespond(boolean success, String message);

	void onCanceled();

	void onRefreshAccessToken(boolean success);

	void onFindTrueIDApp(boolean found);
}
