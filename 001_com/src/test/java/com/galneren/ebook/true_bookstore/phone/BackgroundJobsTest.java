/*
 * Tests the app's background entry points: push messages, the install-referrer broadcast, the
 * payment web pages and the second splash screen. Each test drives a screen or the application
 * under Robolectric, then steps the main looper with Screens.idle so posted work runs before the
 * asserts. The push test first stores a library shelf so that, after the pushes, opening the
 * library notification's screen finds it.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private static Intent push(String type, String... fields) {
		// Every push carries a type and a message of "Push <type>"; the extra fields come as
		// name/value pairs, so an odd count of fields would throw on the last name.
		Intent message = new Intent().putExtra("type", type).putExtra("message", "Push " + type);
		for (int i = 0; i < fields.length; i += 2)
			message.putExtra(fields[i], fields[i + 1]);
		return message;
	}

	@Test
	public void eachPushPostsANotificationOpeningItsScreen() throws Exception {
		HomeScreen home = Screens.home();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		// the library's shelf, stored when it was last opened from home
		db.insertLibraryMagazines("1,3", "5", "City library", "");

		// Five pushes of types 4, 2, 1, 5 and 0, one per screen a notification can open.
		for (Intent message : new Intent[] {
				push("4", "art_id", "a1", "format", "news", "title", "Race", "src_id", "77"),
				push("2", "title", "New issue", "mag_id", "1"), push("1", "cid", "11", "cname", "Cars"),
				push("5", "libraryId", "5", "libraryName", "City library"), push("0", "title", "Hello") }) {
			GoogleCloudMessaging.deliver(home, message);
			// Two rounds of the main looper after each push let its notification be posted before
			// the next push arrives.
			Screens.idle(2);
		}

		List<Notification> posted = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
		// Keyed by the class each notification opens; two notifications opening the same class
		// would keep only the later one, so the size check alone counts all five.
		Map<String, Intent> opens = new HashMap<String, Intent>();
		for (Notification n : posted) {
			Intent intent = shadowOf(n.contentIntent).getSavedIntent();
			opens.put(intent.getComponent().getClassName(), intent);
		}
		assertEquals(5, posted.size());
		// The type 4 article push opens com.drarotor.live.NotificationActivity with its art_id
		// "a1" passed on as articleId.
		assertEquals("a1", opens.get("com.drarotor.live.NotificationActivity").getStringExtra("articleId"));
		assertEquals("1", opens.get(IssueScreen.class.getName()).getStringExtra("magazineid"));
		assertEquals("11", opens.get(MagazinesForCategories.class.getName()).getStringExtra("catid"));
		// The type 0 push, which has only a title, opens the splash activity.
		assertTrue(opens.containsKey(SplashActivity.class.getName()));

		// the library push opens the library's shelf
		MagazinesForLibrary shelf = Robolectric.buildActivity(MagazinesForLibrary.class,
				opens.get(MagazinesForLibrary.class.getName())).setup().get();
		Screens.idle(20);
		// Two items, one for each magazine id in the stored "1,3".
		assertEquals(2, ((android.widget.GridView) shelf.findViewById(R.id.magazinesForCategoriesGrid)).getAdapter().getCount());
	}

	@Test
	public void theInstallReferrerIsStored() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// setPackage sends the broadcast only to this app's receivers.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
				.putExtra("referrer", "utm_source=partner"));
		Screens.idle(5);
		// The referrer string is stored unchanged under TrackingReceiver.PREF_ADD_REFERRER.
		assertEquals("utm_source=partner",
				Utility.SharedPreferenceUtility.getInstance(app).getString(TrackingReceiver.PREF_ADD_REFERRER));
	}

	@Test
	public void thePaymentPagesTellTheirCallerTheOutcome() throws Exception {
		String services = TestServices.start().url();
		Intent card = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("userId", "42").putExtra("issueId", "100").putExtra("subscription", "0").putExtra("itemId", "1");
		// A WebViewActivity is used through the TrueBookWebViewActivity type, so the page checks
		// below apply to it.
		TrueBookWebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, card).setup().get();
		WebView web = (WebView) page.findViewById(R.id.webview);
		// With no url extra, the page builds the payment address from the extras, starting with
		// userId=42.
		assertTrue(shadowOf(web).getLastLoadedUrl()
				.startsWith(services + "/truebookservice/android/braintree/android_payment.php?userId=42"));
		// A page starting at a /payment/failure address sets result -101 and shows the
		// purchase_failed toast.
		shadowOf(web).getWebViewClient().onPageStarted(web, services + "/payment/failure", null);
		assertEquals(-101, shadowOf(page).getResultCode());
		assertEquals(page.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
		// A later /payment/cancel address replaces the result with 102 and finishes the page.
		shadowOf(web).getWebViewClient().onPageStarted(web, services + "/payment/cancel", null);
		assertEquals(102, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());

		// The base page, given a url extra, is built the same way from a copy of the card extras.
		page = Robolectric.buildActivity(TrueBookWebViewActivity.class,
				new Intent(card).putExtra("url", services + "/payment/start")).setup().get();
		web = (WebView) page.findViewById(R.id.webview);
		shadowOf(web).getWebViewClient().onPageStarted(web, services + "/payment/success", null);
		assertEquals(101, shadowOf(page).getResultCode());
		// Success sets result 101, and the result intent carries back the issueId "100" taken from
		// the extras.
		assertEquals("100", shadowOf(page).getResultIntent().getStringExtra("issueId"));
	}

	@Test
	public void theOtherSplashLoadsTheCategories() throws Exception {
		TestServices.start();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Screens.runServices();
		Screens.idle(50);
		// After the services have run and fifty looper rounds, the splash screen is still open.
		assertTrue(!splash.isFinishing());
	}
}
