/*
 * Application subclass that, on process start, marks the first-launch flag, opens the local
 * database, drops the magazine metadata table once if a stored preference asks for it, and calls
 * the table-creation method for the my-magazine table. It then picks a root directory and starts
 * DownloadService with type 2. checkGCM registers a broadcast receiver for one message action, and
 * unregister or unRegister removes it. Each broadcast the receiver gets acquires a screen-waking
 * wake lock and releases it at once, through the single wakeLock field shared by acquireWakeLock
 * and releaseWakeLock.
 */
package com.talvarex.magztertruebook.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.support.multidex.MultiDex;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.galneren.ebook.true_bookstore.phone.DownloadService;
import com.galneren.ebook.true_bookstore.phone.HomeScreen;

import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;

public class MagzterApp extends ZLAndroidApplication {

	public HomeScreen mainActivity;
	PackageInfo pInfo = null;
	String sub = "0";
	private MagzterDbHelper db;
	private Utility.SharedPreferenceUtility sharePref;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Null until onCreate runs; after that it holds the external storage root when that storage is
	 * mounted, and otherwise the app's internal files directory.
	 */
	public static String ROOT_DIRECTORY;
	final public static String APP_FIRST_TIME_LAUNCH = "APP_FIRST_TIME_LAUNCH";

	@Override
	public void onCreate() {
		super.onCreate();

		sharePref = Utility.SharedPreferenceUtility.getInstance(this);

		// Set to true on every start, not only the first one.
		sharePref.setBoolean(APP_FIRST_TIME_LAUNCH, true);

		db = new MagzterDbHelper(this);
		if (!db.getDB().isOpen())
			db.open();

		// One-shot flag, cleared before the table check so the delete runs on a single start even
		// when the table is absent.
		if (sharePref.getBoolean("meta_table_delete")) {
			sharePref.setBoolean("meta_table_delete", false);
			if (db.isMetaTableExists("magazine_metadata_table")) {
				db.deleteMetaData_Table();
			}
		}
		db.create_table_MYMagazineTable();

		if (isSdPresent()) {
			ROOT_DIRECTORY = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		} else {
			ROOT_DIRECTORY = getFilesDir().getAbsolutePath();
		}
		Intent it = new Intent(this, DownloadService.class);
		it.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
		it.putExtra("type", 2);
		startService(it);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing MultiDex here, before onCreate, lets classes from secondary dex files load on
		// older platforms.
		MultiDex.install(this);
	}

	public boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public void register(Context context, String name_or_email) {
	}

	public void unregister(Context context, String name_or_email) {
		try {
			// unregisterReceiver throws when the receiver is not registered; that is caught and
			// logged, so calling this twice is harmless.
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	final public BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it
			// on briefly after the immediate release.
			acquireWakeLock(getApplicationContext());
			releaseWakeLock();
		}
	};

	public void acquireWakeLock(Context context) {
		// Releases any lock still held before the field is replaced, so no earlier lock stays
		// held.
		if (wakeLock != null)
			wakeLock.release();

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "WakeLock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (wakeLock != null)
			wakeLock.release();
		wakeLock = null;
	}

	public void unRegister() {
		try {
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	public void checkGCM() {
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				"com.magzter.gcm.DISPLAY_MESSAGE"));
	}
}
