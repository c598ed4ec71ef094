package com.talvarex.magztertruebook.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Small helpers for network state, screen metrics and the app's preferences.
 */
public class Utility {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The SSID of the Wi-Fi network, without quotes; "" when there is none. */
	public static String getWifiName(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		if (info == null || info.getSSID() == null)
			return "";
		return info.getSSID().replace("\"", "");
	}

	public static Point getScreenSize(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);
		return size;
	}

	/** The diagonal of the screen in inches. */
	public static double getScreenInch(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		double x = dm.widthPixels / (double) dm.xdpi;
		double y = dm.heightPixels / (double) dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}

	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dp * (dm.densityDpi / 160f);
	}

	public static long getCurrentMilliSeconds() {
		return System.currentTimeMillis();
	}

	public static void showAlertDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * The app's preferences, one store. A missing string reads as "", a missing flag of
	 * getBoolean as true (the first-run flags are only ever set false) and one of
	 * getBooleanSettings as false (the *_changed flags are set there and cleared by setBoolean).
	 */
	public static class SharedPreferenceUtility {
		private static SharedPreferenceUtility instance;
		private final SharedPreferences prefs;

		private SharedPreferenceUtility(Context context) {
			prefs = context.getApplicationContext().getSharedPreferences("magzter_prefs",
					Context.MODE_PRIVATE);
		}

		public static synchronized SharedPreferenceUtility getInstance(Context context) {
			if (instance == null)
				instance = new SharedPreferenceUtility(context);
			return instance;
		}

		public String getString(String key) {
			return prefs.getString(key, "");
		}

		public String getString(String key, String defValue) {
			return prefs.getString(key, defValue);
		}

		public void putString(String key, String value) {
			prefs.edit().putString(key, value).apply();
		}

		public void removeString(String key) {
			prefs.edit().remove(key).apply();
		}

		public boolean getBoolean(String key) {
			return prefs.getBoolean(key, true);
		}

		public void setBoolean(String key, boolean value) {
			prefs.edit().putBoolean(key, value).apply();
		}

		public boolean getBooleanSettings(String key) {
			return prefs.getBoolean(key, false);
		}

		public void setBooleanSettings(String key, boolean value) {
			prefs.edit().putBoolean(key, value).apply();
		}

		public int getInt(String key) {
			return prefs.getInt(key, 0);
		}

		public void putInt(String key, int value) {
			prefs.edit().putInt(key, value).apply();
		}
	}
}
