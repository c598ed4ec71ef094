/*
 * Stand-in (see README) for the download library's settings store.
 */
package com.yyxu.download.utils;

import android.content.Context;

public class ConfigUtils {

	private static final String PREFS = "download_config";

	public static void setString(Context context, String key, String value) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value)
				.apply();
	}
}
