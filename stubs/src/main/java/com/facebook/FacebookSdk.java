/*
 * Stand-in (see README) for the Facebook SDK entry point.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
	public static void sdkInitialize(Context context) {
	}
}
