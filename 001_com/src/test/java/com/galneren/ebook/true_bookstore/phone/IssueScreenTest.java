/*
 * Robolectric tests of IssueScreen, which is built with a magazineid extra from an Intent made on
 * an already opened HomeScreen. Helpers open it for a guest, for a signed-in user, or after a
 * purchase row is inserted; each idles 100 rounds so the issue list loads before tests search it
 * for text. Tests tap views found by text or picture through Screens and check the next started
 * Intent. They also read back the database, page files under the app's root directory and service
 * state set through TestServices, such as recorded purchases and held page responses.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.drarotor.live.DetailArticleWebView;
import com.drarotor.live.PhotoGalleryActivity;
import com.drarotor.live.ReaderActivity;
import com.drarotor.live.widgets.PullRefreshContainerView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.utils.MagzterApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class IssueScreenTest {

	/** The issue screen of the magazine, opened from home as a cover tap opens it. */
	static IssueScreen open(String magazineId) throws Exception {
		return open(magazineId, null);
	}

	/** The magazine's issue screen, opened from home after user 42 bought the issue on this device. */
	public static IssueScreen boughtOnThisDevice(HomeScreen home, MagzterDbHelper db, String magazineId, String issueId)
			throws Exception {
		// The purchase row is written before the issue screen is built, so the screen can treat
		// issueId as bought when it loads.
		PurchasedMagazine bought = new PurchasedMagazine();
		bought.setUid("42");
		bought.setMid(magazineId);
		bought.setIss_id(issueId);
		db.insert_Purchase_Magazines(Arrays.asList(bought));
		IssueScreen issues = Robolectric.buildActivity(IssueScreen.class,
				new Intent(home, IssueScreen.class).putExtra("magazineid", magazineId)).setup().get();
		Screens.idle(100);
		return issues;
	}

	static IssueScreen open(String magazineId, ContentValues user) throws Exception {
		// setup() takes the activity through create, start and resume; the idles then let its
		// loading finish.
		HomeScreen home = Screens.home(user).get();
		IssueScreen issues = Robolectric.buildActivity(IssueScreen.class,
				new Intent(home, IssueScreen.class).putExtra("magazineid", magazineId)).setup().get();
		Screens.idle(100);
		return issues;
	}

	@Test
	public void issueListShowsTheLatestIssueAndThePreviousOnes() throws Exception {
		HomeScreen home = Screens.home();
		// on a device the issues task's thread may run only once the screen is laid out: here it does
		List<Runnable> waiting = new ArrayList<>();
		// overrideExecutor collects the AsyncTask runnables instead of running them, so setup
		// completes before any task starts. Resetting the executor to null and running the
		// collected runnables on SERIAL_EXECUTOR then gives that order.
		ShadowPausedAsyncTask.overrideExecutor(waiting::add);
		IssueScreen issues = Robolectric.buildActivity(IssueScreen.class,
				new Intent(home, IssueScreen.class).putExtra("magazineid", "1")).setup().get();
		ShadowPausedAsyncTask.overrideExecutor(null);
		waiting.forEach(AsyncTask.SERIAL_EXECUTOR::execute);
		Screens.idle(100);
		android.view.View screen = issues.getWindow().getDecorView();
		assertNotNull(Screens.find(screen, "Cars Weekly"));
		assertNotNull(Screens.find(screen, "December 2026"));
		// 0.99 USD at the store's rate of 35.5
		assertNotNull(Screens.find(screen, "฿ 35.15"));
		GridView previous = (GridView) Screens.find(screen, com.talvarex.magztertruebook.views.ExpandedGridView.class);
		assertEquals(1, previous.getAdapter().getCount());
		assertNotNull(Screens.find(previous, "November 2026"));

		// scrolling to the end of the list loads the page of older issues
		android.widget.ScrollView list = (android.widget.ScrollView) Screens.find(screen,
				com.talvarex.magztertruebook.views.CustomScrollView.class);
		// ScrollView clamps the scroll to its bottom, so 10000 simply reaches the end of the list.
		list.scrollTo(0, 10000);
		Screens.idle(100);
		assertEquals(2, previous.getAdapter().getCount());
		assertNotNull(Screens.find(previous, "October 2026"));

		// Tapping the issue summary opens a dialog whose description starts with the magazine's
		// text and ends with the tapped summary.
		Screens.tap(screen, "Ten electric cars tested on the road.");
		String description = ((android.widget.TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.mag_description_value)).getText().toString();
		assertTrue(description.contains("Cars, tests and road trips every week."));
		assertTrue(description.endsWith("Ten electric cars tested on the road."));
	}

	@Test
	public void favouriteToggleNeedsASignedInUser() throws Exception {
		IssueScreen guest = open("1");
		// A guest's tap on the heart starts SettingsScreenNew with Login set to true instead of
		// saving a favourite.
		Screens.withPicture(guest.getWindow().getDecorView(), R.drawable.favourite).performClick();
		Intent login = Screens.next(guest);
		assertEquals(SettingsScreenNew.class.getName(), login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("Login", false));

		IssueScreen reader = open("1", HomeScreenTest.signedIn());
		MagzterDbHelper db = new MagzterDbHelper(reader);
		db.open();
		View heart = Screens.withPicture(reader.getWindow().getDecorView(), R.drawable.favourite);
		heart.performClick();
		Screens.idle(30);
		// Each toggle also queues an update: getFavoriteUpdate with "1" after adding and with "2"
		// after removing returns the magazine id.
		assertTrue(db.checkIfFavoriteExist("1"));
		assertEquals(Arrays.asList("1"), db.getFavoriteUpdate("42", "1", "1"));
		heart.performClick();
		Screens.idle(30);
		assertFalse(db.checkIfFavoriteExist("1"));
		assertEquals(Arrays.asList("1"), db.getFavoriteUpdate("42", "1", "2"));
	}

	@Test
	public void downloadNeedsTheServersEntitlementThenFetchesThePages() throws Exception {
		ContentValues user = HomeScreenTest.signedIn();
		HomeScreen home = Screens.home(user).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		IssueScreen issues = boughtOnThisDevice(home, db, "1", "100");
		File pages = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/1/1/100");
		View download = (View) Screens.withPicture(issues.getWindow().getDecorView(), R.drawable.download).getParent();

		// the services have no purchase of it on record: nothing is downloaded
		download.performClick();
		Screens.idle(50);
		// runServices is called after each tap, before the result on disk is checked.
		Screens.runServices();
		Screens.idle(50);
		assertFalse(new File(pages, "0.pdf").exists());

		TestServices.markBought("42", "100");
		// a second tap while the first page is on its way cancels the download
		CountDownLatch pagesHeld = TestServices.holdPages();
		download.performClick();
		Screens.idle(50);
		Screens.runServices();
		Screens.idle(50);
		assertFalse(db.getDownloadForMagazine("1", "1").isEmpty());
		download.performClick();
		Screens.runServices();
		// Releasing the latch after the cancel lets the blocked page request return so the stopped
		// thread can end; the sleep gives it time to do so.
		pagesHeld.countDown();
		Thread.sleep(500); // the stopped download's thread ends
		Screens.idle(50);
		assertTrue(db.getDownloadForMagazine("1", "1").isEmpty());
		assertFalse(new File(pages, "0.pdf").exists());

		download.performClick();
		// until polls up to 300 rounds for the last page file before the stored percentage is
		// checked.
		Screens.until(300, () -> new File(pages, "2.pdf").exists());
		Screens.idle(50);
		assertTrue(new File(pages, "2.pdf").length() > 0);
		assertTrue(db.getDownloadForMagazine("1", "1").isEmpty());
		assertEquals("100", db.getMagazineIssue("1", "1", "0", "100").get(0).getDownloadPercentage());

		// The remove action is found by its label and needs confirmation; once confirmed, the page
		// files are deleted and the stored percentage resets.
		Screens.tap(issues.getWindow().getDecorView(), issues.getString(R.string.remove));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle(50);
		assertFalse(new File(pages, "2.pdf").exists());
		// removed, it counts as not downloaded and downloads again
		assertEquals("0", db.getMagazineIssue("1", "1", "0", "100").get(0).getDownloadPercentage());
		download.performClick();
		Screens.until(300, () -> new File(pages, "2.pdf").exists());
		assertTrue(new File(pages, "2.pdf").length() > 0);
	}

	@Test
	public void buyingAnIssueByCardOrIvrEndsUnpaid() throws Exception {
		IssueScreen issues = open("1", HomeScreenTest.signedIn());
		View screen = issues.getWindow().getDecorView();
		// Tapping the price starts card payment, which lands in the web view activity on a
		// /payment/failure URL.
		Screens.tap(screen, "฿ 35.15");
		Intent payment = Screens.next(issues);
		assertEquals(TrueBookWebViewActivity.class.getName(), payment.getComponent().getClassName());
		assertTrue(payment.getStringExtra("url").contains("/payment/failure"));

		Screens.tap(screen, "Purchase with *IVR");
		Dialog ivr = ShadowDialog.getLatestDialog();
		((EditText) ivr.findViewById(R.id.edit_ivr)).setText("5521");
		// The IVR code goes to the services, whose unpaid answer appears in the toast; no purchase
		// is then recorded for magazine 1.
		ivr.findViewById(R.id.btn_ivr).performClick();
		Screens.idle(50);
		assertEquals("IVR code 5521 is not paid", ShadowToast.getTextOfLatestToast());
		MagzterDbHelper db = new MagzterDbHelper(issues);
		db.open();
		assertTrue(db.getPurchasedIssue("1").isEmpty());
	}

	@Test
	public void subscribingOrTakingGoldEndsUnpaid() throws Exception {
		IssueScreen issues = open("1", HomeScreenTest.signedIn());
		Screens.tap(issues.getWindow().getDecorView(), issues.getString(R.string.subscribenow));
		Screens.idle(100);
		View offers = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		// 12 issues at 35.15 against 350 a year
		assertNotNull(Screens.find(offers, "Save 17%"));
		// Twelve issues at 35.15 cost 421.8, and 350 is about 83% of that, so the offer reads 17%
		// off.
		Screens.tap(offers, "฿ 350.0");
		Intent payment = Screens.next(issues);
		assertTrue(payment.getStringExtra("url").contains("/payment/failure"));
		// The yearly offer passes subscription "1" and the monthly offer passes "0"; both end at
		// /payment/failure.
		assertEquals("1", payment.getExtras().get("subscription").toString());

		Screens.tap(issues.getWindow().getDecorView(), issues.getString(R.string.subscribenow));
		Screens.idle(100);
		Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "THB 199 a month");
		payment = Screens.next(issues);
		assertTrue(payment.getStringExtra("url").contains("/payment/failure"));
		assertEquals("0", payment.getExtras().get("subscription").toString());
		MagzterDbHelper db = new MagzterDbHelper(issues);
		db.open();
		// Neither payment completed, so the signed-in user is still not gold for this magazine.
		assertFalse(db.isGoldUser(db.getUserDetails().getUuID(), "1"));
	}

	@Test
	public void specialIssuesTabAndLiveTabWhoseArticlesAndPhotosOpen() throws Exception {
		IssueScreen issues = open("3");
		View screen = issues.getWindow().getDecorView();
		Screens.tap(screen, "SPECIAL ISSUES");
		Screens.idle(100);
		// The special issues tab reuses an ExpandedGridView, which now holds one special issue.
		GridView special = (GridView) Screens.find(screen, com.talvarex.magztertruebook.views.ExpandedGridView.class);
		assertEquals(1, special.getAdapter().getCount());
		assertNotNull(Screens.find(special, "Le Mans Special"));

		Screens.tap(screen, "LIVE!");
		Screens.idle(100);
		PullRefreshContainerView feed = (PullRefreshContainerView) Screens.find(screen, PullRefreshContainerView.class);
		GridView articles = feed.getList();
		assertEquals(1, articles.getAdapter().getCount());
		// pulling the list down fetches the feed again in place of the shown one
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			feed.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 400, 0));
		// The drag goes from y 10 down to y 400, 390 pixels. The count stays at one after the
		// refetch, so the new feed was not appended to the old one.
		Screens.idle(100);
		assertEquals(1, articles.getAdapter().getCount());
		Screens.tap(articles.getAdapter().getView(0, null, articles), "Season opener");
		Intent article = Screens.next(issues);
		assertEquals(ReaderActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("news", article.getStringExtra("Format"));
		// The article Intent is used to build ReaderActivity itself, whose web view must have
		// loaded the article body as data with a base URL.
		ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, article).setup().get();
		Screens.idle(100);
		DetailArticleWebView page = (DetailArticleWebView) Screens.find(reader.getWindow().getDecorView(),
				DetailArticleWebView.class);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The season starts with a night race."));

		// The Photos tab reuses the same grid; its item opens PhotoGalleryActivity, whose pager
		// holds one photo.
		Screens.tap(screen, "Photos");
		Screens.idle(100);
		Screens.tap(articles.getAdapter().getView(0, null, articles), "Paddock pictures");
		Intent photos = Screens.next(issues);
		assertEquals(PhotoGalleryActivity.class.getName(), photos.getComponent().getClassName());
		PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, photos).setup().get();
		assertEquals(1, ((ViewPager) Screens.find(gallery.getWindow().getDecorView(), ViewPager.class)).getAdapter()
				.getCount());
	}
}
