/*
 * Tests of the settings sections of SettingsScreenNew, reached from the home drawer, and of
 * MyInterestPopUp. The sections covered are store, language, parental control, contact,
 * notifications, coupon redemption and interests. menu opens the screen through menuButton and
 * linear_menu_profile. section then taps a tile whose view id is a plain integer from 2 to 8, so a
 * test can tap the same tile again with findViewById of that number. The assertions read shared
 * preferences, the local database and the raw tables of TestServices.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class SettingsSectionsTest {

	/** The settings menu as the drawer's profile entry opens it. */
	static ActivityController<SettingsScreenNew> menu(ContentValues user) throws Exception {
		HomeScreen home = Screens.home(user).get();
		home.findViewById(R.id.menuButton).performClick();
		home.findViewById(R.id.linear_menu_profile).performClick();
		// The controller is returned rather than the activity so that a test can call recreate()
		// on it.
		ActivityController<SettingsScreenNew> settings = Robolectric.buildActivity(SettingsScreenNew.class, Screens.next(home)).setup();
		Screens.idle(20);
		return settings;
	}

	/** The same, with one section tapped. */
	static SettingsScreenNew section(ContentValues user, int tile) throws Exception {
		SettingsScreenNew settings = menu(user).get();
		settings.findViewById(tile).performClick();
		Screens.idle(50);
		return settings;
	}

	/**
	 * Polls the condition up to a bound of 500 and then asserts it, so a wait that runs out fails
	 * at the wait itself.
	 */
	static void until(java.util.concurrent.Callable<Boolean> done) throws Exception {
		Screens.until(500, done);
		assertTrue(done.call());
	}

	static Utility.SharedPreferenceUtility preferences(SettingsScreenNew settings) {
		return Utility.SharedPreferenceUtility.getInstance(settings);
	}

	@Test
	public void storeSectionMovesToAnotherStore() throws Exception {
		SettingsScreenNew settings = section(null, 4);
		ListView stores = (ListView) settings.findViewById(R.id.country_list);
		until(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 2);
		// The two stores can come back in either order. If the row built for position 0 contains
		// "India", position 0 is tapped. Otherwise it is position 1.
		int india = Screens.find(stores.getAdapter().getView(0, null, stores), "India") != null ? 0 : 1;
		// A null view is accepted; only the position and id reach the list's item click listener.
		// Nothing changes until btnLocSubmit is pressed.
		stores.performItemClick(null, india, india);
		settings.findViewById(R.id.btnLocSubmit).performClick();
		// The store change is complete when tabPanel is shown again, and only then are the stored
		// user and preferences read.
		until(() -> settings.findViewById(R.id.tabPanel).getVisibility() == View.VISIBLE);
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		// India is saved as country code "IN" and store "8", both on the user record and in the
		// "country_code" preference.
		assertEquals("IN", db.getUserDetails().getCountry_Code());
		assertEquals("8", db.getUserDetails().getStoreID());
		assertEquals("IN", preferences(settings).getString("country_code"));
	}

	@Test
	public void languageSectionKeepsTheChosenLanguagesAsTheCatalogueFilter() throws Exception {
		SettingsScreenNew settings = section(null, 5);
		ListView languages = (ListView) settings.findViewById(R.id.language_list);
		// Three languages are listed. Choosing row 2, "Thai", stores the catalogue filter as the
		// clause "mag_lang='Thai'" and the chosen position as "2".
		assertEquals(3, languages.getAdapter().getCount());
		languages.performItemClick(null, 2, 2);
		settings.findViewById(R.id.btnLangSubmit).performClick();
		Screens.idle(20);
		assertEquals("mag_lang='Thai'", preferences(settings).getString("store_language"));
		assertEquals("2", preferences(settings).getString("lang_selected_pos"));
	}

	@Test
	public void parentalSectionSetsTheAgeBehindAPassword() throws Exception {
		SettingsScreenNew settings = section(null, 6);
		ListView ages = (ListView) settings.findViewById(R.id.parentalControl_option_list);
		// Choosing row 1 and saving first asks for a new password typed twice. Only after
		// save_password is the age "2" written, to the preference and to the user record.
		ages.performItemClick(null, 1, 1);
		settings.findViewById(R.id.btnSave).performClick();
		android.app.Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.new_password)).setText("1234");
		((EditText) create.findViewById(R.id.reType_password)).setText("1234");
		create.findViewById(R.id.save_password).performClick();
		Screens.idle(10);
		assertEquals("2", preferences(settings).getString("parental_age"));
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		assertEquals("2", db.getUserDetails().getAgeRating());

		// a later change asks for that password
		settings.findViewById(6).performClick();
		Screens.idle(20);
		ages.performItemClick(null, 0, 0);
		settings.findViewById(R.id.btnSave).performClick();
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		((EditText) confirm.findViewById(R.id.password)).setText("4321");
		confirm.findViewById(R.id.save).performClick();
		assertEquals(settings.getString(R.string.do_not_match), ShadowToast.getTextOfLatestToast());
		assertEquals("2", preferences(settings).getString("parental_age"));
	}

	@Test
	public void contactSectionMailsCallsAndShowsTheTerms() throws Exception {
		SettingsScreenNew settings = section(null, 7);
		settings.findViewById(R.id.feedbackButton).performClick();
		Intent mail = Screens.next(settings);
		// The feedback button starts an intent with a mailto URI, and the support button starts
		// ACTION_CALL for a fixed tel URI.
		assertEquals("mailto", mail.getData().getScheme());
		settings.findViewById(R.id.customer_support_Button).performClick();
		Intent call = Screens.next(settings);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:+10000000000"), call.getData());
		settings.findViewById(R.id.mBtnAbout).performClick();
		android.app.Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.txt_terms).performClick();
		android.webkit.WebView page = (android.webkit.WebView) about.findViewById(R.id.webview);
		// The terms page is loaded inside the about dialog's WebView, from the services' base URL
		// with the path /webview/terms_and_conditions/.
		assertEquals(TestServices.start().url() + "/webview/terms_and_conditions/",
				org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void notificationSettingsAreSavedToTheServicesAndReadBack() throws Exception {
		// the device's id, under which the services keep its settings
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "device-7");
		SettingsScreenNew settings = section(null, 8);
		// Tapping the morning option and submitting produces the selection string "0,1,1,1". It is
		// stored locally and sent to the tb_and_push table.
		settings.findViewById(R.id.imageMorningLinear).performClick();
		settings.findViewById(R.id.btnLiveNotificationSubmit).performClick();
		MagzterDbHelper db = new MagzterDbHelper(settings);
		db.open();
		until(() -> !db.getLiveNotifiaction().isEmpty() && db.getLiveNotifiaction().get(0).getSel().equals("0,1,1,1"));
		assertTrue(TestServices.table("tb_and_push").contains("0,1,1,1"));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w960dp-h600dp-land-mdpi")
	public void notificationSettingsOnASevenInchTabletTurnedWhileSending() throws Exception {
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID, "device-8");
		// an earlier first registration never came back, so nothing is stored on the device
		Utility.SharedPreferenceUtility.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
				.setBoolean("notification_first_time", false);
		ActivityController<SettingsScreenNew> screen = menu(null);
		Screens.tap(screen.get().findViewById(R.id.tabPanel), screen.get().getString(R.string.notification));
		Screens.idle(50);
		// A non-zero height means the time range rows are expanded on this layout before anything
		// is sent.
		assertTrue(screen.get().findViewById(R.id.morning_midday).getLayoutParams().height != 0);
		screen.get().findViewById(R.id.btnLiveNotificationSubmit).performClick();
		// The activity is destroyed and rebuilt while the submit is in flight. The database helper
		// is then opened from the new activity.
		screen.recreate();
		MagzterDbHelper db = new MagzterDbHelper(screen.get());
		db.open();
		until(() -> !db.getLiveNotifiaction().isEmpty());
		// the range shown as chosen, the first one, is what was sent
		assertEquals("1", db.getLiveNotifiaction().get(0).getLimit());
	}

	@Test
	public void aCouponTheServicesDoNotKnowIsRefused() throws Exception {
		SettingsScreenNew settings = section(HomeScreenTest.signedIn(), 2);
		settings.findViewById(R.id.true_redeem).performClick();
		// An empty coupon field is refused with a toast before any request is made.
		assertEquals(settings.getString(R.string.cupon_code_empty), ShadowToast.getTextOfLatestToast());
		((EditText) settings.findViewById(R.id.edit_coupon)).setText("WELCOME");
		settings.findViewById(R.id.true_redeem).performClick();
		// The refusal text comes from the services, and the field is cleared afterwards.
		until(() -> "Coupon WELCOME is not valid".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((EditText) settings.findViewById(R.id.edit_coupon)).getText().toString().isEmpty());
	}

	@Test
	public void myInterestIsSavedToTheServices() throws Exception {
		SettingsScreenNew settings = section(HomeScreenTest.signedIn(), 3);
		android.widget.GridView grid = (android.widget.GridView) settings.findViewById(R.id.dynamic_grid_1);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Clicking category 1 rewrites "mag_orderid". It is read after the click so that order is
		// exactly the value Save must send.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		String order = preferences(settings).getString("mag_orderid");
		settings.findViewById(R.id.mBtnSave).performClick();
		// The row in my_interest_tb holds the order as a quoted JSON string, hence the quotes
		// around it.
		until(() -> TestServices.table("my_interest_tb").contains("\"" + order + "\""));
	}

	@Test
	public void myInterestPopUpFromHomeSavesTheInterests() throws Exception {
		HomeScreen home = Screens.home(HomeScreenTest.signedIn()).get();
		home.findViewById(R.id.add_more_interest).performClick();
		com.talvarex.magztertruebook.views.MyInterestPopUp popUp = pickFirstInterest(home);
		String order = Utility.SharedPreferenceUtility.getInstance(popUp).getString("mag_orderid");
		popUp.findViewById(R.id.continueBtn).performClick();
		// Continue saves the interests and then finishes the pop-up with result code 111.
		until(popUp::isFinishing);
		assertEquals(111, org.robolectric.Shadows.shadowOf(popUp).getResultCode());
		assertTrue(TestServices.table("my_interest_tb").contains("\"" + order + "\""));
	}

	@Test
	public void myInterestPopUpSavesFourInterests() throws Exception {
		HomeScreen home = Screens.home(HomeScreenTest.signedIn()).get();
		home.findViewById(R.id.add_more_interest).performClick();
		// Setting the order to three entries before the pop-up opens means picking its first
		// category makes four: "FE,NA,TF" plus one.
		Utility.SharedPreferenceUtility.getInstance(home).putString("mag_orderid", "FE,NA,TF");
		com.talvarex.magztertruebook.views.MyInterestPopUp popUp = pickFirstInterest(home);
		String order = Utility.SharedPreferenceUtility.getInstance(popUp).getString("mag_orderid");
		assertEquals(4, order.split(",").length);
		popUp.findViewById(R.id.continueBtn).performClick();
		until(popUp::isFinishing);
		assertTrue(TestServices.table("my_interest_tb").contains("\"" + order + "\""));
	}

	/** Opens the interest pop-up that home started and picks its first category. */
	private static com.talvarex.magztertruebook.views.MyInterestPopUp pickFirstInterest(HomeScreen home)
			throws Exception {
		// The pop-up is built from the Intent that the add_more_interest button started on the
		// home screen.
		com.talvarex.magztertruebook.views.MyInterestPopUp popUp = Robolectric.buildActivity(
				com.talvarex.magztertruebook.views.MyInterestPopUp.class, Screens.next(home)).setup().get();
		Screens.idle(50);
		android.widget.GridView grid = (android.widget.GridView) popUp.findViewById(R.id.dynamic_grid_1);
		until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		return popUp;
	}
}
