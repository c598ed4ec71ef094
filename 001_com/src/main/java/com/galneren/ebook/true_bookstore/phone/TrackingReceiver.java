/*
 * Saves the install referrer from an incoming broadcast in shared preferences and forwards it to
 * Flurry within a session opened and closed inside onReceive.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.Utility;
import com.flurry.android.FlurryAgent;

public class TrackingReceiver extends BroadcastReceiver {

	Utility.SharedPreferenceUtility sharePref;
	SharedPreferences pref;
	/**
	 * Static, so the last value received is shared by all receiver instances.
	 */
	private static String referrer = "";
	SharedPreferences.Editor edit;

	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	public static final String PREF_ADD_REFERRER = "PREF_ADD_REFERRER";

	boolean isExistingUser = false;




	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent != null) {

			sharePref = Utility.SharedPreferenceUtility
					.getInstance(context);

			// Stored as received; a missing extra gives null.
			referrer = intent.getStringExtra("referrer");


			sharePref.putString(PREF_ADD_REFERRER, referrer);

			// Start a Flurry session with the receiver's context
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);

			// Method to pass the lead source to FlurryAnalytics
			new FlurryLogEvent(context).flurryReferrer(referrer);

			FlurryAgent.onEndSession(context);

		} else {
			// With no intent, the fixed value "Play Store" is stored and Flurry isn't called.
			Utility.SharedPreferenceUtility.getInstance(context).putString(PREF_ADD_REFERRER, "Play Store");
		}
	}
}
