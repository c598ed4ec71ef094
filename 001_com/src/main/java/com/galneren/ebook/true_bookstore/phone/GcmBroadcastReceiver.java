/*
 * Receives Google Cloud Messaging pushes and turns them into status-bar notifications. onReceive
 * passes the intent on only when the showNotification preference is set. onHandleIntent keeps
 * regular messages, reads the string type extra and calls one of the generate methods. Each of
 * those builds an explicit intent for a target activity, wraps it in a PendingIntent, and posts it
 * under an id taken from the shared notifyID counter, which it then increments. Static helpers
 * also format a timestamp and download a URL into an images folder.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.widget.RemoteViews;

import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
	/**
	 * Read once per receiver instance and used for the Flurry session opened on type "3" pushes.
	 */
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	NotificationManager mNotificationManager;
	/**
	 * Shared by all callers; getFileFromURL rewrites it on each download.
	 */
	static String SDCardRoot;

	@Override
	public void onReceive(Context context, Intent intent) {
		// With the preference off, onHandleIntent is skipped, so completeWakefulIntent is not
		// reached for this intent.
		if (Utility.SharedPreferenceUtility.getInstance(context).getBoolean(
				"showNotification"))
			// Only handle pushes while notifications are enabled.
			onHandleIntent(context, intent);
	}

	protected void onHandleIntent(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		// The getMessageType() intent parameter must be the intent you received
		// in your BroadcastReceiver.
		String messageType = gcm.getMessageType(intent);

		if (!extras.isEmpty()) { // has effect of unparcelling Bundle
			/*
			 * Filter messages based on message type; any message types other
			 * than regular messages are ignored.
			 */
			if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
					.equals(messageType)) {
				String type = extras.getString("type");
				String message;
				String title;
				String magID;
				String catID;
				// A push without a type extra posts nothing. Types "4", "2" and "3" are matched
				// exactly, "1", "5" and "6" ignoring case, and any other value falls through to
				// the plain notification.
				if (type != null) {
					if (type.equals("4")) {
						message = intent.getExtras().getString("message");
						String art_id = intent.getExtras().getString("art_id");
						String format = intent.getExtras().getString("format");
						title = intent.getExtras().getString("title");
						String fd = intent.getExtras().getString("src_id");

						// Type "4" pushes post a notification only for the news and video formats;
						// other formats are dropped.
						if (format.equals("news") || format.equals("video"))
							generateNotification(context, message, art_id,
									format, title, fd);

					} else if (type.equals("2")) {
						message = intent.getExtras().getString("message");
						title = intent.getExtras().getString("title");
						magID = intent.getExtras().getString("mag_id");
						generateNotificationNewIssue(context, message, title,
							magID);

					} else if (type.equals("3")) {
						message = intent.getExtras().getString("message");
						String art_id = intent.getExtras().getString("art_id");
						String format = intent.getExtras().getString("format");
						title = intent.getExtras().getString("title");
						String sourceID = intent.getExtras().getString(
								"src_id");
						String time = intent.getExtras().getString("time");
						String thumb_url = intent.getExtras().getString(
								"thumb_url");
						String source = intent.getExtras().getString(
								"source_name");
						String author = intent.getExtras().getString("author");

						// A Flurry session is opened and closed at once, before the notification
						// is sent.
						FlurryAgent.onStartSession(context, FLURRY_API_KEY);
						FlurryAgent.onEndSession(context);
						sendNotification(context, message, art_id, format,
								title, sourceID, time, thumb_url, source,
								author);
					}else if(type.equalsIgnoreCase("1")){
						message = intent.getExtras().getString("message");
						catID = intent.getExtras().getString("cid");
						String CategoryName=intent.getExtras().getString("cname");
						generateNotificationOffer(context, message, "Magzter",catID,CategoryName);
					}else if(type.equalsIgnoreCase("5")){
						message = intent.getExtras().getString("message");
						catID = intent.getExtras().getString("libraryId");
						String libraryName = intent.getExtras().getString("libraryName");
						generateNotificationLibrary(context, message, "Magzter",catID,libraryName);
					}else if(type.equalsIgnoreCase("6")){
						message = intent.getExtras().getString("message");
						String keyword = intent.getExtras().getString("keyword");
					} else {
						message = intent.getExtras().getString("message");
						title = intent.getExtras().getString("title");
						generateNotification(context, message, title);
					}
				}
			}
		}
		// Releases any wake lock taken for this intent through startWakefulService; for intents
		// not started that way it does nothing.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Posts a notification with a fixed title that opens the splash activity. The id comes from
	 * the notifyID preference, and the stored value is then bumped. With notifyID 7, this
	 * notification uses id 7 and the next uses 8, so neither replaces the other.
	 */
	public static void generateNotification(Context context, String message,
			String title) {
		int icon = R.drawable.truebook_logo;
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility
				.getInstance(context);
		int notify_ID = sharePref.getInt("notifyID");

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName("com.galneren.ebook.true_bookstore.phone",
                "com.galneren.ebook.true_bookstore.phone.SplashActivity"));
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the activity at the top of its
		// task rather than stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// The request code is always 0 and PendingIntent matching ignores extras, so notifications
		// that open the same activity share one PendingIntent; FLAG_UPDATE_CURRENT gives all of
		// them the most recent extras.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle("TrueBook").setContentText(message)
				.setTicker(message).setWhen(System.currentTimeMillis())
				.setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).setSmallIcon(icon);
		notificationManager.notify(notify_ID, mBuilder.build());
		sharePref.putInt("notifyID", notify_ID + 1);
	}

	private synchronized void sendNotification(Context context, String msg,
			String art_id, String format, String title, String sourceId,
			String time, String thumb_url, String source, String author) {

	}

	/**
	 * Formats the time with the given SimpleDateFormat pattern in the default locale and time
	 * zone, then uppercases the result so month and day names come out in capitals. An invalid
	 * pattern throws IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat) {
		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in
		// milliseconds to date.

		Calendar calendar = Calendar.getInstance();

		calendar.setTimeInMillis(milliSeconds);

		return formatter.format(calendar.getTime()).toUpperCase();
	}

	/**
	 * Posts a notification with a custom RemoteViews layout. It keeps its own counter, notifyId in
	 * the "notify" preferences file, starting at 0 and separate from the notifyID counter the
	 * generate methods use. It commits the incremented value after posting.
	 */
	private void buildNotification(Context context, PendingIntent contentIntent, RemoteViews notifyView) {
		SharedPreferences pref = context.getSharedPreferences("notify",
				Context.MODE_PRIVATE);
		int NOTIFICATION_ID = pref.getInt("notifyId", 0);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.truebook_logo)
				.setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
		mBuilder.setContentIntent(contentIntent);
		mBuilder.setContent(notifyView);
		mBuilder.setShowWhen(true);
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		NOTIFICATION_ID++;
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("notifyId", NOTIFICATION_ID);
		edit.commit();
	}

	/**
	 * Builds an article notification whose intent carries feedId, articleId and Format extras for
	 * the target activity. Title and text come from the push, and the notifyID counter is used and
	 * bumped as in the three-argument version.
	 */
	public static void generateNotification(Context context, String message,
			String articleId, String format, String title, String fd) {
		int icon = R.drawable.truebook_logo;
		long when = System.currentTimeMillis();
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility
				.getInstance(context);
		int notify_ID = sharePref.getInt("notifyID");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName("com.galneren.ebook.true_bookstore.phone",
                "com.drarotor.live.NotificationActivity"));

		notificationIntent.putExtra("feedId", fd);
		notificationIntent.putExtra("articleId", articleId);
		notificationIntent.putExtra("Format", format);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(title).setContentText(message)
				.setTicker(message).setWhen(when).setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(icon);

		notificationManager.notify(notify_ID, mBuilder.build());
		sharePref.putInt("notifyID", notify_ID + 1);
	}
	
	/**
	 * Opens the issue screen for one magazine, passing magazineid and isPush set to "1", with the
	 * push's own title and text.
	 */
	public static void generateNotificationNewIssue(Context context, String message,
			String title,String magId) {
		int icon = R.drawable.truebook_logo;
		long when = System.currentTimeMillis();
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility
				.getInstance(context);
		int notify_ID = sharePref.getInt("notifyID");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName("com.galneren.ebook.true_bookstore.phone",
                "com.galneren.ebook.true_bookstore.phone.IssueScreen"));
		notificationIntent.putExtra("magazineid", magId);
		notificationIntent.putExtra("isPush","1");
		
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(title).setContentText(message)
				.setTicker(message).setWhen(when).setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(icon);

		notificationManager.notify(notify_ID, mBuilder.build());
		sharePref.putInt("notifyID", notify_ID + 1);
	}
	
	/*Category*/
	public static void generateNotificationOffer(Context context, String message,
			String title,String catId,String categoryName) {
		// Opens the category listing with categoryname, catid and isPush extras; onHandleIntent
		// passes a constant title here.
		int icon = R.drawable.truebook_logo;
		long when = System.currentTimeMillis();
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility
				.getInstance(context);
		int notify_ID = sharePref.getInt("notifyID");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName("com.galneren.ebook.true_bookstore.phone",
                "com.galneren.ebook.true_bookstore.phone.MagazinesForCategories"));
		notificationIntent.putExtra("categoryname", categoryName);
		notificationIntent.putExtra("catid", catId);
		notificationIntent.putExtra("isPush","1");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(title).setContentText(message)
				.setTicker(message).setWhen(when).setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(icon);

		
		notificationManager.notify(notify_ID, mBuilder.build());
		sharePref.putInt("notifyID", notify_ID + 1);
	}
	
	/*Library*/
	public static void generateNotificationLibrary(Context context, String message,
			String title,String libraryId,String libraryName) {
		// Opens the library listing with titleName, libraryId and isPush extras; only the target
		// activity and extras differ from the category version.
		int icon = R.drawable.truebook_logo;
		long when = System.currentTimeMillis();
		Utility.SharedPreferenceUtility sharePref = Utility.SharedPreferenceUtility
				.getInstance(context);
		int notify_ID = sharePref.getInt("notifyID");

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(Intent.ACTION_MAIN);
		notificationIntent.setComponent(new ComponentName("com.galneren.ebook.true_bookstore.phone",
                "com.galneren.ebook.true_bookstore.phone.MagazinesForLibrary"));
		notificationIntent.putExtra("titleName", libraryName);
		notificationIntent.putExtra("libraryId", libraryId);
		notificationIntent.putExtra("isPush","1");
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setContentTitle(title).setContentText(message)
				.setTicker(message).setWhen(when).setContentIntent(intent)
				.setDefaults(Notification.DEFAULT_SOUND).setAutoCancel(true).setSmallIcon(icon);

		
		notificationManager.notify(notify_ID, mBuilder.build());
		sharePref.putInt("notifyID", notify_ID + 1);
	}

	/**
	 * Downloads url into an images subfolder of the app's root directory, creating the folder if
	 * needed. It is synchronized on the class, so only one download runs at a time and the static
	 * SDCardRoot is not rewritten mid-call. It returns the file path when the bytes read equal the
	 * Content-Length, an empty string when they differ, and null when any step throws.
	 */
	public synchronized static String getFileFromURL(String url) {
		String path = null;
		HttpURLConnection c = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {

			c = (HttpURLConnection) new URL(url)
					.openConnection();
			c.setDoInput(true);
			c.connect();
			SDCardRoot = MagzterApp.ROOT_DIRECTORY + "/MagzterImages";
			File Dir = new File(SDCardRoot);
			if (!Dir.exists()) {
				Dir.mkdirs();
			}

			// get a filename from url
			String filenameWithExtension = url.replace(" ", "%20")
					.replace("\'", "\\'")
					.substring(url.replace(" ", "%20").replace("\'", "\\'")
							.lastIndexOf('/') + 1);

			// The file name is the text after the last slash, once spaces become %20 and
			// apostrophes are escaped with a backslash. A url ending in /covers/my cover.jpg is
			// saved as my%20cover.jpg, and the same name from two urls overwrites one file.
			path = Dir.getAbsolutePath() + "/" + filenameWithExtension;
			fos = new FileOutputStream(path);
			is = c.getInputStream();

			// getContentLength returns -1 when the server sends no length; the totals then never
			// match and the result is empty.
			int size = c.getContentLength();
			int total = 0;
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len1);
				total += len1;
			}
			fos.close();
			// An incomplete download yields an empty path
			if (total == size) {
				return path;
			}
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(fos);
			closeQuietly(is);
			if (c != null) {
				c.disconnect();
			}
		}
		return null;
	}

	/**
	 * Closes a stream if present, printing and swallowing any close error so cleanup in finally
	 * cannot throw.
	 */
	private static void closeQuietly(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
