/*
 * Robolectric tests of the list screens: a category's grid of magazines or books, search and the
 * Gold filter within a category, a library shelf, and the Gold catalogue. Each test builds the
 * activity with the extras its caller would pass and gives the background loading time through
 * Screens.idle. It then counts the rows in the adapters and taps a row or a cover. The check is on
 * the Intent the screen starts next, read with Screens.next, so the screen being opened is never
 * built. The helpers category and tapCover hold the steps the category tests share.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.talvarex.magztertruebook.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

	/** A category's screen, opened with the extras HomeScreen's drawer gives it. */
	static MagazinesForCategories category(HomeScreen home, String id, String name) throws Exception {
		// setup() takes the activity through create, start and resume. The extras "catid" and
		// "categoryname" are the only input the screen gets about which category to load.
		MagazinesForCategories screen = Robolectric.buildActivity(MagazinesForCategories.class,
				new Intent(home, MagazinesForCategories.class).putExtra("catid", id).putExtra("categoryname", name))
				.setup().get();
		// Loading finishes after resume, so the grid is empty until this wait lets it complete.
		Screens.idle(100);
		return screen;
	}

	/** Taps the cover of the grid's item. */
	static void tapCover(GridView grid, int position) {
		// A null convertView makes the adapter inflate and bind a fresh item, so the cover's click
		// listener can be reached without laying out or measuring the grid.
		View item = grid.getAdapter().getView(position, null, grid);
		item.findViewById(R.id.img_Category_Mag).performClick();
	}

	@Test
	public void aCategoryShowsItsMagazinesAndACoverOpensTheMagazine() throws Exception {
		MagazinesForCategories screen = category(Screens.home(), "11", "Cars");
		GridView grid = (GridView) screen.findViewById(R.id.magazinesForCategoriesGrid);
		// Category "11" yields exactly one magazine from the test services, so position 0 is the
		// only cover.
		assertEquals(1, grid.getAdapter().getCount());
		tapCover(grid, 0);
		Intent issues = Screens.next(screen);
		assertEquals(IssueScreen.class.getName(), issues.getComponent().getClassName());
		assertEquals("3", issues.getStringExtra("magazineid"));
	}

	@Test
	public void aBookCategoryShowsItsBooksAndABookOpensItsScreen() throws Exception {
		HomeScreen home = Screens.home();
		// the books store chosen on the home screen
		Utility.SharedPreferenceUtility.getInstance(home).putString("itemtype", "2");
		MagazinesForCategories screen = category(home, "20", "Stories");
		GridView grid = (GridView) screen.findViewById(R.id.magazinesForCategoriesGrid);
		// Category "20" holds two books. The cover at position 1 is book "502", which reaches
		// BookIssueScreen as the "bookId" extra.
		assertEquals(2, grid.getAdapter().getCount());
		tapCover(grid, 1);
		Intent book = Screens.next(screen);
		assertEquals(BookIssueScreen.class.getName(), book.getComponent().getClassName());
		assertEquals("502", book.getStringExtra("bookId"));
	}

	@Test
	public void searchInACategoryOpensTheFoundMagazine() throws Exception {
		MagazinesForCategories screen = category(Screens.home(), "10", "Lifestyle");
		// Tapping the search button brings up the search field. Setting its text starts the
		// search, and the short idle lets the results arrive in searchListView.
		screen.findViewById(R.id.btnSearchButton).performClick();
		((EditText) screen.findViewById(R.id.edittextSearch)).setText("motor");
		Screens.idle(10);
		android.widget.ListView found = (android.widget.ListView) screen.findViewById(R.id.searchListView);
		assertEquals(1, found.getAdapter().getCount());
		// The row is tapped through its text "Motor World", which must be inside the inflated row.
		// The result is magazine "3", the same one category "11" opens.
		Screens.tap(found.getAdapter().getView(0, null, found), "Motor World");
		Intent issues = Screens.next(screen);
		assertEquals("3", issues.getStringExtra("magazineid"));
	}

	@Test
	public void theFilterKeepsOnlyGoldMagazines() throws Exception {
		MagazinesForCategories screen = category(Screens.home(), "10", "Lifestyle");
		GridView grid = (GridView) screen.findViewById(R.id.magazinesForCategoriesGrid);
		int all = grid.getAdapter().getCount();
		screen.findViewById(R.id.mFilterImg).performClick();
		// The filter icon opens a dialog, and getLatestDialog returns it so its buttons can be
		// pressed.
		android.app.Dialog filter = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		filter.findViewById(R.id.mBtnOnlyMagzterGold).performClick();
		filter.findViewById(R.id.mBtnOk).performClick();
		Screens.idle(20);
		// The same grid is read again after OK. In category "10", keeping only Gold magazines
		// leaves one.
		assertEquals(1, grid.getAdapter().getCount());
	}

	@Test
	public void aLibraryShelfOpensItsMagazinesAsLibraryIssues() throws Exception {
		HomeScreen home = Screens.home();
		// "magazineids" is the comma-separated list "1,3", so the shelf shows two magazines.
		// "titleName" and "libraryId" come along with it.
		MagazinesForLibrary shelf = Robolectric.buildActivity(MagazinesForLibrary.class,
				new Intent(home, MagazinesForLibrary.class).putExtra("magazineids", "1,3")
						.putExtra("titleName", "City library").putExtra("libraryId", "5")).setup().get();
		Screens.idle(50);
		android.widget.GridView grid = (android.widget.GridView) shelf.findViewById(R.id.magazinesForCategoriesGrid);
		assertEquals(2, grid.getAdapter().getCount());
		tapCover(grid, 0);
		Intent issues = Screens.next(shelf);
		assertEquals(IssueScreen.class.getName(), issues.getComponent().getClassName());
		// A library cover sends IssueScreen the "isLib" flag "1" and passes the shelf's
		// "libraryId" "5" through unchanged.
		assertEquals("1", issues.getStringExtra("isLib"));
		assertEquals("5", issues.getStringExtra("libraryId"));
	}

	@Test
	public void theGoldCatalogueListsGoldMagazinesAndSearchesThem() throws Exception {
		// the catalogue lists the Gold magazines of the reader's age rating
		android.content.ContentValues parental = new android.content.ContentValues();
		// The age rating is stored with the user record that Screens.home writes before the home
		// screen starts, so the catalogue filters by it.
		parental.put("age_rating", "1");
		HomeScreen home = Screens.home(parental).get();
		MagzterGoldMagazines gold = Robolectric.buildActivity(MagzterGoldMagazines.class,
				new Intent(home, MagzterGoldMagazines.class)).setup().get();
		Screens.idle(50);
		GridView catalogue = (GridView) gold.findViewById(R.id.goldMagazinesGrid);
		assertEquals(1, catalogue.getAdapter().getCount());
		((EditText) gold.findViewById(R.id.editTextSearch)).setText("cars");
		Screens.idle(10);
		GridView found = (GridView) gold.findViewById(R.id.goldMagazinesGridSearch);
		assertEquals(1, found.getAdapter().getCount());
		tapCover(found, 0);
		// The single match for "cars" is magazine "1", and its id is what the issue screen
		// receives.
		assertEquals("1", Screens.next(gold).getStringExtra("magazineid"));
	}

	@Test
	public void aGoldCatalogueWithNothingForTheReadersAgeEndsItsProgress() throws Exception {
		HomeScreen home = Screens.home();
		MagzterGoldMagazines gold = Robolectric.buildActivity(MagzterGoldMagazines.class,
				new Intent(home, MagzterGoldMagazines.class)).setup().get();
		Screens.idle(50);
		assertEquals(0, ((GridView) gold.findViewById(R.id.goldMagazinesGrid)).getAdapter().getCount());
		// Even when the list comes back empty, the progress dialog shown during loading must be
		// dismissed rather than left on screen.
		assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
	}
}
