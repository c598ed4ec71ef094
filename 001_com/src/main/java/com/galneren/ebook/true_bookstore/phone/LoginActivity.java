package com.galneren.ebook.true_bookstore.phone;

import android.os.Bundle;

/**
 * The sign-in screen: the settings screen opened at its login.
 */
public class LoginActivity extends SettingsScreenNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("Login", true);
		super.onCreate(savedInstanceState);
	}
}
