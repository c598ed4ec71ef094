/*
 * Stand-in (see README) for the Facebook login manager. logIn() signs in the account on this
 * device (see Profile) and answers the registered callbacks, one for each callback manager (a new
 * registration replaces the manager's earlier one); with no account the login is cancelled.
 */
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class LoginManager {

	private static final LoginManager INSTANCE = new LoginManager();
	private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new LinkedHashMap<CallbackManager, FacebookCallback<LoginResult>>();

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		callbacks.put(callbackManager, callback);
	}

	public void logIn() {
		Profile profile = Profile.fromAccount();
		Profile.setCurrentProfile(profile);
		for (FacebookCallback<LoginResult> callback : new ArrayList<FacebookCallback<LoginResult>>(callbacks.values())) {
			if (profile == null)
				callback.onCancel();
			else
				callback.onSuccess(new LoginResult());
		}
	}

	public void logOut() {
		Profile.setCurrentProfile(null);
	}
}
