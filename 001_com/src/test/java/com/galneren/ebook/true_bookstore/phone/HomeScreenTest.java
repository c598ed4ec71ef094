package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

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

	@Test
	public void booksStoreShowsTheBookBannerOpeningItsBook() throws Exception {
		HomeScreen home = Screens.home();
		Screens.tap(home.findViewById(R.id.bottombar), home.getString(R.string.books));
		Screens.idle(50);
		ViewPager banner = (ViewPager) home.findViewById(R.id.banner);
		((ViewGroup) banner.getChildAt(0)).performClick();
		Intent opened = Screens.next(home);
		assertEquals(BookIssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("501", opened.getStringExtra("bookId"));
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
		home.findViewById(R.id.btnSearchButton).performClick();
		((EditText) home.findViewById(R.id.edittextSearch)).setText(text);
		ListView results = (ListView) home.findViewById(R.id.searchListView);
		for (int i = 0; i < 300 && results.getAdapter().getCount() == 0; i++)
			Screens.idle(1);
		View row = results.getAdapter().getView(0, null, results);
		((ViewGroup) row).getChildAt(0).performClick();
		return Screens.next(home);
	}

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
