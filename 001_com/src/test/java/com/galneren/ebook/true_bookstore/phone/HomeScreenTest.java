/*
 * Robolectric tests of HomeScreen. Each opens the screen through the Screens helper, optionally
 * with a user row and a database-seeding callback, then taps views and checks the Intent the
 * screen starts next or what it wrote to the database and shared preferences. The helpers
 * collection, pick, filter, search and nameAt hold tap sequences that several tests share. Lists
 * fill only after background loading from the services TestServices starts, so many tests loop on
 * Screens.idle or Screens.until before they assert.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	/**
	 * Screens.next hands back the Intent the home screen started, so the check is on the launch
	 * request and its magazineid extra, not on a running IssueScreen.
	 */
	@Test
	public void storeHomeShowsBannersAndABannerTapOpensItsMagazine() throws Exception {
		HomeScreen home = Screens.home();
		ViewPager banner = (ViewPager) home.findViewById(R.id.banner);
		assertEquals(1, ((com.galneren.ebook.true_bookstore.phone.MyPagerAdapter) banner.getAdapter()).getRealCount());
		((ViewGroup) banner.getChildAt(0)).performClick();
		Intent opened = Screens.next(home);
		assertEquals(IssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("magazineid"));
	}

	/**
	 * The user row holds update_mag_banner_cat "1" and the seeding callback empties the banner
	 * table, so the screen must fetch banners again. The test waits up to 300 rounds for rows and
	 * checks that the stored value moved above 1.
	 */
	@Test
	public void homeRefreshesTheCatalogueWhenItIsOld() throws Exception {
		ContentValues user = new ContentValues();
		user.put("update_mag_banner_cat", "1");
		HomeScreen home = Screens.home(user, MagzterDbHelper::delete_BannerTable).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		Screens.until(300, () -> android.database.DatabaseUtils.queryNumEntries(db.getDB(), "banners_table") > 0);
		assertTrue(android.database.DatabaseUtils.queryNumEntries(db.getDB(), "banners_table") > 0);
		assertTrue(Long.parseLong(db.getUserDetails().getUpdate_mag_banner_cat()) > 1);
	}

	/**
	 * Finds the row by the magazine's name and clicks the cover inside the name's grandparent, the
	 * row view that holds both the name and the cover.
	 */
	@Test
	public void myInterestRowsShowCoversThatOpenTheirIssues() throws Exception {
		HomeScreen home = Screens.home();
		// the first run's interests include category 11, whose row holds Motor World
		View name = Screens.find(home.getWindow().getDecorView(), "Motor World");
		((View) name.getParent().getParent()).findViewById(R.id.img_Category_Mag).performClick();
		Intent opened = Screens.next(home);
		assertEquals(IssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("3", opened.getStringExtra("magazineid"));
	}

	/**
	 * The cover of an item built with getView(0, null, grid) is clicked directly, without the grid
	 * laying the item out; the grid must hold two magazines with Cars Weekly first.
	 */
	@Test
	public void aCategoryTabShowsItsMagazinesAndACoverOpensTheMagazine() throws Exception {
		HomeScreen home = Screens.home();
		Screens.tap(home.findViewById(R.id.single_layered_tab), "Featured");
		Screens.idle(50);
		GridView grid = (GridView) home.findViewById(R.id.homePageGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Cars Weekly", nameAt(grid, 0));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_Category_Mag).performClick();
		assertEquals("1", Screens.next(home).getStringExtra("magazineid"));
	}

	/**
	 * Switching the bottom bar to the books label loads the books store in the background. The
	 * banner there opens BookIssueScreen with a bookId extra rather than a magazineid.
	 */
	@Test
	public void booksStoreShowsTheBookBannerOpeningItsBook() throws Exception {
		HomeScreen home = Screens.home();
		Screens.tap(home.findViewById(R.id.bottombar), home.getString(R.string.books));
		Screens.idle(50);
		// the Featured tab shows its books
		Screens.until(300, () -> Screens.find(home.findViewById(R.id.homePageGrid), "River Tales") != null);
		assertNotNull(Screens.find(home.findViewById(R.id.homePageGrid), "River Tales"));
		ViewPager banner = (ViewPager) home.findViewById(R.id.banner);
		((ViewGroup) banner.getChildAt(0)).performClick();
		Intent opened = Screens.next(home);
		assertEquals(BookIssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("501", opened.getStringExtra("bookId"));
	}

	/** A user signed in with TrueID, as the login stores it. */
	public static ContentValues signedIn() {
		// The same id 42 fills user_id, uuid and lib_usr_id. Other tests reuse these values and
		// override user_id and is_publisher on the returned object.
		ContentValues user = new ContentValues();
		user.put("user_id", "42");
		user.put("uuid", "42");
		user.put("lib_usr_id", "42");
		user.put("usr_email", "reader@mail.example");
		user.put("usr_f_name", "Reader");
		user.put("usr_img", "");
		user.put("is_fb_usr", "0");
		user.put("is_publisher", "0");
		user.put("display_name", "Reader");
		user.put("true_pic_id", "");
		return user;
	}

	/**
	 * idleFor moves the main looper's clock two seconds on so the delayed popup is posted. The
	 * popup's WebView must have loaded a URL under the services' /ebook/popup/ path before it is
	 * dismissed.
	 */
	@Test
	public void campaignPopupAndGoldSubscriptionEndUnpaid() throws Exception {
		HomeScreen home = Screens.home(signedIn()).get();
		// the campaign popup the services have switched on comes a second after home opens
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Screens.idle(20);
		WebView campaign = (WebView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
		assertTrue(shadowOf(campaign).getLastLoadedUrl().startsWith(TestServices.start().url() + "/ebook/popup/"));
		ShadowDialog.getLatestDialog().dismiss();

		// The save button brings up the gold offer dialog; buying from it leads to a payment page
		// whose URL contains /payment/failure, and the user is still not gold afterwards.
		home.findViewById(R.id.truebook_Savebtn).performClick();
		Screens.idle(50);
		Dialog gold = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) gold.findViewById(R.id.txt_gold_lite)).getText().toString().contains("99"));
		gold.findViewById(R.id.goldPurchaseBtn).performClick();
		Intent payment = Screens.next(home);
		assertEquals(TrueBookWebViewActivity.class.getName(), payment.getComponent().getClassName());
		assertTrue(payment.getStringExtra("url").contains("/payment/failure"));
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		assertFalse(db.isGoldUser("42", "1"));
	}

	/**
	 * The favourite is inserted only after the screen has opened, so the favourites grid must read
	 * the database when its tab is chosen.
	 */
	@Test
	public void myCollectionsShowsFavouritesThatOpenTheirMagazine() throws Exception {
		ActivityController<HomeScreen> controller = Screens.home(signedIn());
		HomeScreen home = controller.get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		PurchasedMagazine favourite = new PurchasedMagazine();
		favourite.setMid("1");
		favourite.setLud("1765300000");
		db.insert_Favorite_Magazines(Arrays.asList(favourite));

		collection(home, R.string.favorites);
		GridView favourites = (GridView) home.findViewById(R.id.favGrid);
		assertEquals(1, favourites.getAdapter().getCount());
		View cover = favourites.getAdapter().getView(0, null, favourites);
		cover.findViewById(R.id.img).performClick();
		Intent opened = Screens.next(home);
		assertEquals(IssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("magazineid"));
	}

	/** Opens My Collections from the bottom bar and one of its tabs. */
	private static void collection(HomeScreen home, int tab) throws Exception {
		((View) Screens.withPicture(home.findViewById(R.id.bottombar), R.drawable.my_collection).getParent()).performClick();
		// The bottom-bar item is found by its picture and its parent is clicked. The short idles
		// let each switch settle before the next lookup.
		Screens.idle(20);
		Screens.tap(home.findViewById(R.id.single_layered_tabMycollections), home.getString(tab));
		Screens.idle(50);
	}

	/** The name on the grid's item. */
	private static String nameAt(GridView grid, int position) {
		// Builds the item view afresh and reads the first TextView that Screens.find returns, so
		// the name must be the item's first TextView.
		View item = grid.getAdapter().getView(position, null, grid);
		return String.valueOf(((TextView) Screens.find(item, TextView.class)).getText());
	}

	/** Picks the row of the sort or filter list the home screen shows. */
	private static void pick(HomeScreen home, int row) throws Exception {
		// The sort and filter lists are shown as a support DialogFragment tagged "dialog".
		// performItemClick uses the row as both position and id, and the idles let the list close
		// and the grid refresh.
		Screens.idle(5);
		android.support.v4.app.DialogFragment list = (android.support.v4.app.DialogFragment) home
				.getSupportFragmentManager().findFragmentByTag("dialog");
		ListView rows = (ListView) list.getDialog().findViewById(R.id.listView1);
		rows.performItemClick(null, row, row);
		Screens.idle(5);
	}

	/**
	 * Seeds three records on two magazines: subscriptions to 3 and 1 and one single-issue purchase
	 * of magazine 1. The purchases grid shows two entries for them.
	 */
	@Test
	public void myCollectionsPurchasesSortAndFilter() throws Exception {
		ActivityController<HomeScreen> screen = Screens.home(signedIn(), db -> {
			for (String mid : new String[] { "3", "1" }) {
				com.talvarex.magztertruebook.model.SubscribedMagazines sub = new com.talvarex.magztertruebook.model.SubscribedMagazines();
				sub.setUid("42");
				sub.setMid(mid);
				// The concatenation gives 1765000003 for magazine 3 and 1765000001 for magazine 1,
				// so magazine 3 has the later value.
				sub.setAd("176500000" + mid);
				sub.setSd("1760000000");
				sub.setEd("1890000000");
				db.insert_Subscribed_Magazines(Arrays.asList(sub));
			}
			PurchasedMagazine single = new PurchasedMagazine();
			single.setUid("42");
			single.setMid("1");
			single.setIss_id("100");
			single.setAd("1765000000");
			db.insert_Purchase_Magazines(Arrays.asList(single));
			Issues issue = new Issues();
			issue.setEditionId("100");
			issue.setEditionName("December");
			issue.setFormats(new ArrayList<Formats>(Arrays.asList(new Formats())));
			db.insertIssueDetails("1", "1", "0", Arrays.asList(issue));
		});
		HomeScreen home = screen.get();
		collection(home, R.string.purchased);
		GridView bought = (GridView) home.findViewById(R.id.purchaseSubscribeGrid);
		assertEquals(2, bought.getAdapter().getCount());
		assertEquals("Cars Weekly", nameAt(bought, 0));

		home.findViewById(R.id.purchaseSortingContainer).performClick();
		// Row 1 of the sort list puts Motor World first, where the default order put Cars Weekly
		// first.
		pick(home, 1);
		assertEquals("Motor World", nameAt(bought, 0));

		home.findViewById(R.id.purchaseFilterContainer).performClick();
		// Row 1 of the filter list cuts the grid from two entries to one.
		pick(home, 1);
		assertEquals(1, bought.getAdapter().getCount());

		// the phone turns while the list is open: the screen comes back and the list has closed
		home.findViewById(R.id.purchaseSortingContainer).performClick();
		Screens.idle(5);
		// recreate destroys and rebuilds the activity as a configuration change does; the tagged
		// dialog must not come back with the new activity.
		screen.recreate();
		Screens.idle(5);
		assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("dialog"));
	}

	@Test
	public void myCollectionsOnMyDeviceReadsAndRemovesAnIssue() throws Exception {
		HomeScreen home = Screens.home(signedIn(), db -> {
			Issues issue = new Issues();
			issue.setEditionId("100");
			issue.setFormats(new ArrayList<Formats>(Arrays.asList(new Formats())));
			db.insertIssueDetails("1", "1", "0", Arrays.asList(issue));
			db.insertOnMyDev("1", "100", "1", "01-Dec-2026", "December", "Cars Weekly", "1", "1765000000000", "", "4");
			// The stored percentage of "100" lets the row offer reading from the device.
			db.updateIsuuePercentage("1", "100", "1", "100", "100");
		}).get();
		collection(home, R.string.on_my_device);
		GridView device = (GridView) home.findViewById(R.id.onMyDeviceGrid);
		assertEquals(1, device.getAdapter().getCount());
		View row = device.getAdapter().getView(0, null, device);
		row.findViewById(R.id.mBtnRead).performClick();
		Intent reader = Screens.next(home);
		// The reader is checked by its class name string, together with the edition id extra.
		assertEquals("com.artifex.mupdf.MuPDFActivity", reader.getComponent().getClassName());
		assertEquals("100", reader.getStringExtra("editionId"));

		row.findViewById(R.id.mBtnRemove).performClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
				.performClick();
		// The removal is confirmed with the alert's positive button. After idling, the same
		// adapter reports no rows, so the list shown updates in place.
		Screens.idle(50);
		assertEquals(0, device.getAdapter().getCount());
	}

	@Test
	public void myCollectionsBookmarkOpensTheReaderAtItsPage() throws Exception {
		HomeScreen home = Screens.home(signedIn()).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		Issues issue = new Issues();
		issue.setEditionId("100");
		issue.setFormats(new ArrayList<Formats>(Arrays.asList(new Formats())));
		db.insertIssueDetails("1", "1", "0", Arrays.asList(issue));
		Bookmarks mark = new Bookmarks();
		mark.setUid("42");
		mark.setIt("1");
		mark.setMid("1");
		mark.setIss_id("100");
		// The page set here reaches the reader unchanged as its "page" extra, asserted as "5"
		// below.
		mark.setPi("5");
		mark.setFt("1");
		mark.setTit("Cars Weekly");
		mark.setBd("1765300000");
		db.insert_Bookmarks(Arrays.asList(mark));

		collection(home, R.string.bookmarks);
		GridView marks = (GridView) home.findViewById(R.id.bookmarkList);
		marks.getAdapter().getView(0, null, marks).findViewById(R.id.bookmark_image).performClick();
		Intent reader = Screens.next(home);
		assertEquals("com.artifex.mupdf.MuPDFActivity", reader.getComponent().getClassName());
		assertEquals("100", reader.getStringExtra("editionId"));
		assertEquals("5", reader.getStringExtra("page"));
	}

	/** Chooses in the home screen's store filter: the magazines row, then a language row. */
	private static void filter(HomeScreen home, int magazines, int language) throws Exception {
		// magazines is a view id inside the filter dialog, and language is a row position in its
		// language list. OK confirms the choice and the idles let the store reload.
		home.findViewById(R.id.mFilterImg).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(magazines).performClick();
		filter.findViewById(R.id.mFilterLanguages).performClick();
		ListView languages = (ListView) filter.findViewById(R.id.language_list);
		languages.performItemClick(null, language, language);
		filter.findViewById(R.id.mBtnOk).performClick();
		Screens.idle(50);
	}

	@Test
	public void storeFilterKeepsGoldMagazinesOrTheChosenLanguage() throws Exception {
		HomeScreen home = Screens.home();
		View screen = home.getWindow().getDecorView();
		assertTrue(Screens.find(screen, "Motor World") != null);
		// languages: All, English, Thai
		filter(home, R.id.mBtnOnlyMagzterGold, 0);
		// The lookup covers the whole window, so Motor World is absent from every list shown.
		assertTrue(Screens.find(screen, "Motor World") == null);
		filter(home, R.id.mBtnallMagazines, 2);
		// Picking row 2 stores the SQL-style condition mag_lang='Thai' under store_language. Motor
		// World stays hidden until row 1 is picked.
		assertEquals("mag_lang='Thai'", Utility.SharedPreferenceUtility.getInstance(home).getString("store_language"));
		assertTrue(Screens.find(screen, "Motor World") == null);
		filter(home, R.id.mBtnallMagazines, 1);
		assertTrue(Screens.find(screen, "Motor World") != null);
	}

	/**
	 * A stored your_password makes choosing an age ask for it. A wrong entry shows do_not_match
	 * and leaves parental_age at "4"; the right entry stores "2" for row 1.
	 */
	@Test
	public void parentalAgeNeedsTheParentalPassword() throws Exception {
		HomeScreen home = Screens.home();
		Utility.SharedPreferenceUtility prefs = Utility.SharedPreferenceUtility.getInstance(home);
		prefs.putString("your_password", "1234");
		home.findViewById(R.id.mFilterImg).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.mFilterParentalControl).performClick();
		ListView ages = (ListView) filter.findViewById(R.id.parentalControl_option_list);
		ages.performItemClick(null, 1, 1);
		Dialog password = ShadowDialog.getLatestDialog();

		((EditText) password.findViewById(R.id.password)).setText("0000");
		password.findViewById(R.id.save).performClick();
		assertEquals(home.getString(R.string.do_not_match), ShadowToast.getTextOfLatestToast());
		assertEquals("4", prefs.getString("parental_age"));

		((EditText) password.findViewById(R.id.password)).setText("1234");
		password.findViewById(R.id.save).performClick();
		assertEquals("2", prefs.getString("parental_age"));
	}

	/**
	 * No password is stored here, so choosing an age asks for a new one. Abcd and abcd differ only
	 * in case, the pair is rejected, and your_password still reads as the empty string.
	 */
	@Test
	public void aNewParentalPasswordMustBeRetypedInTheSameCase() throws Exception {
		HomeScreen home = Screens.home();
		home.findViewById(R.id.mFilterImg).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.mFilterParentalControl).performClick();
		((ListView) filter.findViewById(R.id.parentalControl_option_list)).performItemClick(null, 1, 1);
		Dialog create = ShadowDialog.getLatestDialog();
		((EditText) create.findViewById(R.id.new_password)).setText("Abcd");
		((EditText) create.findViewById(R.id.reType_password)).setText("abcd");
		create.findViewById(R.id.save_password).performClick();
		assertEquals("", Utility.SharedPreferenceUtility.getInstance(home).getString("your_password"));
	}

	/**
	 * User 43 is marked as a publisher. receiveResult hands the started Intent back with request
	 * code 111 and an empty result Intent, as if that screen had returned. The publisher grid then
	 * fills from the services within 300 idles, and its single cover opens magazine 2.
	 */
	@Test
	public void publisherSignInShowsThePublishersOwnMagazines() throws Exception {
		ContentValues publisher = signedIn();
		publisher.put("user_id", "43");
		publisher.put("is_publisher", "1");
		HomeScreen home = Screens.home(publisher).get();
		home.findViewById(R.id.menuButton).performClick();
		home.findViewById(R.id.linear_menu_profile).performClick();
		shadowOf(home).receiveResult(Screens.next(home), 111, new Intent());
		GridView own = (GridView) home.findViewById(R.id.publisherGridView);
		for (int i = 0; i < 300 && own.getAdapter().getCount() == 0; i++)
			Screens.idle(1);
		assertEquals(1, own.getAdapter().getCount());
		own.getAdapter().getView(0, null, own).findViewById(R.id.img_Category_Mag).performClick();
		assertEquals("2", Screens.next(home).getStringExtra("magazineid"));
	}

	@Test
	public void drawerOpensTheProfileAndALibraryShelf() throws Exception {
		ActivityController<HomeScreen> controller = Screens.home(signedIn());
		HomeScreen home = controller.get();
		home.findViewById(R.id.menuButton).performClick();
		home.findViewById(R.id.linear_menu_profile).performClick();
		assertEquals(SettingsScreenNew.class.getName(), Screens.next(home).getComponent().getClassName());
		controller.pause().resume(); // back from the settings

		home.findViewById(R.id.menuButton).performClick();
		home.findViewById(R.id.linear_menu_library).performClick();
		ListView libraries = (ListView) home.findViewById(R.id.libListView);
		// The library list's adapter can still be null while loading, so the loop checks for null
		// as well as for empty.
		for (int i = 0; i < 300 && (libraries.getAdapter() == null || libraries.getAdapter().isEmpty()); i++)
			Screens.idle(1);
		libraries.performItemClick(libraries.getAdapter().getView(0, null, libraries), 0, 0);
		Intent shelf = Screens.next(home);
		assertEquals(MagazinesForLibrary.class.getName(), shelf.getComponent().getClassName());
		// The shelf gets the library's magazine ids joined by commas, "1,3", and library id 5.
		assertEquals("1,3", shelf.getStringExtra("magazineids"));
		assertEquals("5", shelf.getStringExtra("libraryId"));
	}

	@Test
	public void drawerOpensATappedSubCategory() throws Exception {
		HomeScreen home = Screens.home();
		home.findViewById(R.id.menuButton).performClick();
		ExpandableListView categories = (ExpandableListView) home.findViewById(R.id.lvExp);
		categories.expandGroup(0);
		// the first category's children: "All", then its sub-categories
		categories.performItemClick(null, 2, 0);
		Intent opened = Screens.next(home);
		assertEquals(MagazinesForCategories.class.getName(), opened.getComponent().getClassName());
		assertEquals("12", opened.getStringExtra("catid"));
		assertEquals("Travel", opened.getStringExtra("categoryname"));
	}

	/** Types into the search and taps the first result once it shows. */
	private static Intent search(HomeScreen home, String text) throws Exception {
		// Waits up to 300 idles for results, then clicks the first child of the first row rather
		// than the row itself.
		home.findViewById(R.id.btnSearchButton).performClick();
		((EditText) home.findViewById(R.id.edittextSearch)).setText(text);
		ListView results = (ListView) home.findViewById(R.id.searchListView);
		for (int i = 0; i < 300 && results.getAdapter().getCount() == 0; i++)
			Screens.idle(1);
		View row = results.getAdapter().getView(0, null, results);
		((ViewGroup) row).getChildAt(0).performClick();
		return Screens.next(home);
	}

	/**
	 * "Mo" finds Motor World, magazine 3, in the magazine store. After switching to books,
	 * lower-case "river" finds River Tales and opens book 501.
	 */
	@Test
	public void searchFindsMagazinesHereAndBooksOnTheServer() throws Exception {
		HomeScreen home = Screens.home();
		assertEquals("3", search(home, "Mo").getStringExtra("magazineid"));
		Screens.tap(home.findViewById(R.id.bottombar), home.getString(R.string.books));
		Screens.idle(20);
		Intent book = search(home, "river");
		assertEquals(BookIssueScreen.class.getName(), book.getComponent().getClassName());
		assertEquals("501", book.getStringExtra("bookId"));
	}
}
