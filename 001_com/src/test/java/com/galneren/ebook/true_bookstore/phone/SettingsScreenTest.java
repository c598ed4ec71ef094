/*
 * Tests of the account flows of SettingsScreenNew: login through the true_login or fbLogin
 * buttons, refusal of a closed account, logout, password change, and the sync the home screen
 * runs. Device accounts are given as JSON in the system properties LoginService.ACCOUNT and
 * com.facebook.Profile.ACCOUNT. Data held by the services is seeded through TestServices.putItem
 * and markBought before the screen opens. Once the screen finishes, each test opens its own
 * MagzterDbHelper and checks what the login or sync wrote to the local tables and shared
 * preferences.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.Utility;
import com.tdcm.truelifelogin.authentication.LoginService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

	@After
	public void signOutOfTheDeviceAccounts() {
		// System properties live for the whole JVM, so an account left set would sign in the next
		// test's device.
		System.clearProperty(LoginService.ACCOUNT);
		System.clearProperty(com.facebook.Profile.ACCOUNT);
	}

	/** The settings as HomeScreen's login button opens them, on the account section. */
	static SettingsScreenNew login(ContentValues user) throws Exception {
		// A null user starts the home screen with nobody signed in. HomeScreenTest.signedIn()
		// gives a stored user.
		HomeScreen home = Screens.home(user).get();
		home.findViewById(R.id.btnLogin_mobile).performClick();
		// The settings screen is built from the Intent the login button started, so it opens on
		// whatever section that Intent's extras choose.
		SettingsScreenNew settings = Robolectric.buildActivity(SettingsScreenNew.class, Screens.next(home)).setup().get();
		Screens.idle(30);
		return settings;
	}

	/** Waits until the screen has finished, letting the services answer meanwhile. */
	static void waitForFinish(SettingsScreenNew settings) throws Exception {
		// The callable is polled until it returns true or the bound of 1500 runs out. Callers then
		// assert isFinishing themselves.
		Screens.until(1500, settings::isFinishing);
	}

	/** User 43 has bought issue 101 on its own, subscribed to magazine 3 and taken Gold. */
	static void purchasesOfUser43() throws Exception {
		// The items use the typed attribute JSON of DynamoDB, where "S" marks a string and "N" a
		// number. All three rows are keyed by uid "43": an issue bought alone, a subscription to
		// magazine "3", and a Gold row of type 1.
		TestServices.putItem("user_issues_tb",
				"{\"uid\":{\"S\":\"43\"},\"iss_id\":{\"S\":\"101\"},\"mid\":{\"S\":\"1\"},\"ad\":{\"N\":\"1765000000\"}}");
		TestServices.putItem("user_subs_tb", "{\"uid\":{\"S\":\"43\"},\"Id\":{\"S\":\"s43\"},\"mid\":{\"S\":\"3\"},"
				+ "\"ad\":{\"N\":\"1765000000\"},\"sd\":{\"N\":\"1760000000\"},\"ed\":{\"N\":\"1890000000\"}}");
		TestServices.putItem("mag_gold_sub_tb", "{\"uid\":{\"S\":\"43\"},\"lud\":{\"N\":\"1765000000\"},"
				+ "\"sd\":{\"N\":\"1760000000\"},\"ed\":{\"N\":\"1890000000\"},\"type\":{\"N\":\"1\"},\"mid\":{\"S\":\"\"}}");
	}

	@Test
	public void trueIdLoginStoresTheUserAndSyncsTheirData() throws Exception {
		// The account's uid "T-43" becomes local user id "43", as the assertions below check. That
		// is what ties it to the seeded rows.
		System.setProperty(LoginService.ACCOUNT,
				"{\"uid\":\"T-43\",\"email\":\"traveller@mail.example\",\"firstName\":\"Tara\",\"displayName\":\"Tara\"}");
		// This marks book "501" as bought by user 43, and getPurchasedBooks("43") later returns
		// exactly ["501"].
		TestServices.markBought("43", "501");
		purchasesOfUser43();
		SettingsScreenNew settings = login(null);
		settings.findViewById(R.id.true_login).performClick();
		waitForFinish(settings);
		assertTrue(settings.isFinishing());
		// The screen finishes with result code 111 only after the login and the sync have
		// completed.
		assertEquals(111, shadowOf(settings).getResultCode());
		// the screen closes when all nine sync jobs have reported
		assertEquals("false", Utility.SharedPreferenceUtility.getInstance(settings).getString("sync"));

		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		assertEquals("43", db.getUserDetails().getUserID());
		assertEquals("Tara", db.getUserDetails().getDisplay_name());
		// The user_issues_tb row has mid "1" and iss_id "101", so the purchased issues of magazine
		// "1" are ["101"].
		assertEquals(Arrays.asList("101"), db.getPurchasedIssue("1"));
		assertEquals(Arrays.asList("501"), db.getPurchasedBooks("43"));
		assertEquals(1, db.getSubscribedIssueDates("3").size());
		// The mag_gold_sub_tb row of type 1 is what makes isGoldUser("43", "1") true.
		assertTrue(db.isGoldUser("43", "1"));
		assertTrue(db.checkIfFavoriteExist("3"));
		assertTrue(db.checkIfFavoriteBookExist("502"));
		assertTrue(db.checkIfBookmarkExist("43", "1", "100", "2", "1", "1"));
		// The interest order in preferences is replaced by the one the sync fetched for the user.
		assertEquals("FE,NA,TF,20,21,22,23",
				Utility.SharedPreferenceUtility.getInstance(settings).getString("mag_orderid"));
		// issue 101 was bought on its own: its details are fetched after the sync
		Screens.until(300, () -> !db.getMagazineIssue("1", "1", "0", "101").isEmpty());
		assertEquals("101", db.getMagazineIssue("1", "1", "0", "101").get(0).getEditionId());
	}

	@Test
	public void aClosedAccountIsRefused() throws Exception {
		// The account "T-44" is refused: the only signs of it are a toast, the screen staying
		// open, and no user id being stored (null).
		System.setProperty(LoginService.ACCOUNT, "{\"uid\":\"T-44\",\"email\":\"closed@mail.example\"}");
		SettingsScreenNew settings = login(null);
		settings.findViewById(R.id.true_login).performClick();
		Screens.until(300, () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(settings.getString(R.string.username_password_incorrect), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		assertNull(db.getUserDetails().getUserID());
	}

	@Test
	public void facebookLoginSyncsThenFetchesTheIssuesOfSingleIssuePurchases() throws Exception {
		System.setProperty(com.facebook.Profile.ACCOUNT, "{\"id\":\"fb-9\",\"first_name\":\"Tara\","
				+ "\"email\":\"traveller@mail.example\",\"gender\":\"female\",\"link\":\"https://fb.example/tara\"}");
		purchasesOfUser43();
		SettingsScreenNew settings = login(null);
		// a first tap with no account on the device is cancelled; the next one signs in once
		String account = System.clearProperty(com.facebook.Profile.ACCOUNT);
		settings.findViewById(R.id.fbLogin).performClick();
		System.setProperty(com.facebook.Profile.ACCOUNT, account);
		settings.findViewById(R.id.fbLogin).performClick();
		waitForFinish(settings);
		assertEquals(111, shadowOf(settings).getResultCode());
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		assertEquals("43", db.getUserDetails().getUserID());
		// A login through fbLogin marks the stored user with isFBUser "1".
		assertEquals("1", db.getUserDetails().getIsFBUser());
		// issue 101 was bought on its own: its details are fetched after the sync
		Screens.until(300, () -> !db.getMagazineIssue("1", "1", "0", "101").isEmpty());
		assertEquals("101", db.getMagazineIssue("1", "1", "0", "101").get(0).getEditionId());
	}

	@Test
	public void logoutWipesTheUsersData() throws Exception {
		SettingsScreenNew settings = login(HomeScreenTest.signedIn());
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		// A pending favourite and a bought book "501" are seeded for user 42 so that logout has
		// data of the user to wipe.
		db.insert_FavoriteUpdate("42", "501", "2", "1");
		db.insertUserBooks("42", "1", new java.util.ArrayList<com.talvarex.magztertruebook.model.GetBooks>(Arrays.asList(
				new com.talvarex.magztertruebook.model.GetBooks("", "501", "River Tales", "", "1", "1", "1"))));
		settings.findViewById(R.id.btnLogout).performClick();
		Screens.idle(20);
		assertEquals(111, shadowOf(settings).getResultCode());
		assertTrue(settings.isFinishing());
		// After logout the user id is the empty string, whereas a database that never had a
		// signed-in user returns null, as in the closed-account test.
		assertEquals("", db.getUserDetails().getUserID());
		assertFalse(db.checkIfFavoriteBookExist("501"));
	}

	@Test
	public void changePasswordNeedsTheCurrentOne() throws Exception {
		SettingsScreenNew settings = login(HomeScreenTest.signedIn());
		// the first commit hides the button for signed-in users; the task behind it is driven here
		settings.findViewById(R.id.changePwdBtn).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(R.id.current_password)).setText("wrong");
		((android.widget.EditText) dialog.findViewById(R.id.newSet_password)).setText("river2");
		((android.widget.EditText) dialog.findViewById(R.id.reEnter_password)).setText("river2");
		dialog.findViewById(R.id.save_password).performClick();
		// The wrong current password only raises a toast and leaves the dialog open, so the same
		// dialog is retried with "river1" and then closes.
		waitForToast(settings.getString(R.string.old_password_is_wrong));
		((android.widget.EditText) dialog.findViewById(R.id.current_password)).setText("river1");
		dialog.findViewById(R.id.save_password).performClick();
		waitForToast(settings.getString(R.string.successfully_updated));
		assertFalse(dialog.isShowing());
	}

	/**
	 * Polls until the latest toast has exactly this text, then asserts it, so a timeout fails here
	 * and shows the text that was there instead.
	 */
	private static void waitForToast(String text) throws Exception {
		Screens.until(300, () -> text.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void homeSyncSendsPendingFavouritesFirstThenFetchesTheUsersData() throws Exception {
		ContentValues user = HomeScreenTest.signedIn();
		user.put("last_sync_time", "1");
		// The callback writes to the database before the home screen starts. It queues two pending
		// favourites for user 42: magazine "3" of type "1" and book "501" of type "2".
		HomeScreen home = Screens.home(user, stored -> {
			stored.insert_FavoriteUpdate("42", "3", "1", "1");
			stored.insert_FavoriteUpdate("42", "501", "2", "1");
		}).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		// The "sync" preference turns to "false" when the home screen's sync has finished. The
		// extra idle lets the last writes settle.
		Screens.until(500, () -> "false".equals(Utility.SharedPreferenceUtility.getInstance(home).getString("sync")));
		Screens.idle(20);
		// The pending favourites reached the services' my_fav_tb table before the user's data was
		// fetched back, so they appear locally as well.
		assertTrue(TestServices.table("my_fav_tb").contains("\"42\""));
		assertTrue(db.checkIfFavoriteExist("3"));
		assertTrue(db.checkIfFavoriteBookExist("501"));
		// Once sent, the queue of pending book favourites is empty.
		assertTrue(db.getFavoriteUpdate("42", "2", "1").isEmpty());
		// The same sync also stores the user's library membership.
		assertEquals("City library", db.getLibraryUserDetails(1).get(0).libName);
	}
}
