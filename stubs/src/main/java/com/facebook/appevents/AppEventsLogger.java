/*
 * Stand-in (see README) for Facebook app-event logging: nothing is sent.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	public static void activateApp(Context context) {
	}
}
