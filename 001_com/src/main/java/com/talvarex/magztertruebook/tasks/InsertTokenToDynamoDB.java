/*
 * Registers the device for push messages and stores its token, with device and user details,
 * through DynamoDB. A caller builds the task with a Context and then calls prepareTask.
 * prepareTask gathers the time zone, device id, country, language, user id and two timestamps on
 * the calling thread and hands them to execute. doInBackground checks Play Services, fetches a
 * registration id, saves it under the reg_id preference and passes it with the gathered values to
 * insertToken.
 */
package com.talvarex.magztertruebook.tasks;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class InsertTokenToDynamoDB extends AsyncTask<String, Void, Void> {

	private DynamoDB dynamoDb;
	private Context c;
	private final String PREF_LANG_SELECTED = "lang_selected";
	private MagzterDbHelper db;
	private Utility.SharedPreferenceUtility sharePref;
	private UserDetails userDetails;
	private GoogleCloudMessaging gcm;
	private ArrayList<GetLiveNotification> getLive;

	/**
	 * Leaves the Context, database and preferences null, so prepareTask and doInBackground need
	 * the Context constructor instead.
	 */
	public InsertTokenToDynamoDB() {
	}

	public InsertTokenToDynamoDB(Context c) {
		this.c = c;
		db = new MagzterDbHelper(c);
		// Opens the database only when it is closed, because prepareTask reads user details from
		// it.
		if (!db.getDB().isOpen()) {
			db.open();
		}
		sharePref = Utility.SharedPreferenceUtility.getInstance(c);
		getLive = new ArrayList<GetLiveNotification>();
	}

	/**
	 * Does nothing when offline. User details load on the first call and are reused after that. A
	 * null, empty or "0" uuid gives user id "0".
	 */
	public void prepareTask() {
		if (Utility.isOnline(c)) {
			String regId = sharePref.getString("reg_id");
			TimeZone tz = TimeZone.getDefault();
			String timeZone = tz.getID();
			if (userDetails == null) {
				userDetails = db.getUserDetails();
			}
			String userId;
			if (userDetails.getUuID() != null && !userDetails.getUuID().equals("")
					&& !userDetails.getUuID().equals("0")) {
				userId = userDetails.getUuID();
			} else {
				userId = "0";
			}

			String country = userDetails.getCountry_Code();

			String lang = sharePref.getString(PREF_LANG_SELECTED);
			String currentTime = System.currentTimeMillis() + "";
			String udid = Settings.Secure.getString(c.getContentResolver(),
					Settings.Secure.ANDROID_ID)
					+ "";
			// Epoch milliseconds do not depend on the calendar's zone, so time equals currentTime
			// up to the gap between the two reads.
			Calendar cal = Calendar.getInstance(
					TimeZone.getTimeZone("GMT"));
			long time = cal.getTimeInMillis();
			// Passes twelve values in the order doInBackground indexes them. Slot 0 holds the
			// stored reg_id, and slots 7 to 10 are empty strings.
			this.execute(regId, timeZone, udid, country, lang, currentTime,
					time + "", "", "", "", "", userId);

		}
	}

	@Override
	protected Void doInBackground(String... params) {
		dynamoDb = new DynamoDB(c);
		// If Play Services does not report SUCCESS, no token is inserted.
		if (checkPlayServices()) {
			String reg_Id = getRegistrationId();

			// Uses the freshly fetched id rather than params[0]. The arguments go in a different
			// order from execute: udid, country, language, time zone, then the two timestamps.
			dynamoDb.insertToken(reg_Id, params[2], params[3], params[4],
					params[1], params[5], params[6], params[7], params[8],
					params[9], params[10], params[11]);

		}
		return null;
	}

	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(c);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		}
		return false;
	}

	private String getRegistrationId() {

		String reg_Id = "";
		if (gcm == null) {
			gcm = GoogleCloudMessaging.getInstance(c);
		}

		try {
			reg_Id = gcm.register("YOUR_GCM_SENDER_ID");
		} catch (IOException e) {
			e.printStackTrace();
		}
		sharePref.putString("reg_id", reg_Id);
		return reg_Id;
	}

	private int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
}
