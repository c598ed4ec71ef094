/*
 * Tests MagzterDbHelper directly on a fresh Robolectric application. Each test opens the helper
 * and creates the my-magazine table, inserts rows through the insert methods and checks what the
 * query methods return. The mag, owned, bookmark and oneIssue helpers fill in only the fields the
 * queries look at. Together the cases cover the age rating, language, gold and store filters,
 * paging, duplicate inserts, rows replaced by key, and the tables of pending favourite and
 * bookmark changes.
 */
package com.talvarex.magztertruebook.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetCategoriesFeed;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetSubCategories;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.Library;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.SubscribedMagazines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data rules the jobs rest on, through the helper as MagzterApp sets it up. */
@RunWith(RobolectricTestRunner.class)
public class MagzterDbHelperTest {

	/**
	 * A new helper for each test. TestApp clears the helper's static instance between tests, so no
	 * helper carries over from an earlier application.
	 */
	private MagzterDbHelper db;

	@Before
	public void setUp() {
		db = new MagzterDbHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.create_table_MYMagazineTable();
	}

	/**
	 * Maps each parameter onto its setter. A lastIssueDate of "0" marks a magazine with no issue,
	 * which the category and search queries leave out.
	 */
	private static Magazines mag(String mid, String name, String age, String lang, String gold,
			String lastIssueDate, String tpc) {
		Magazines m = new Magazines();
		m.setMid(mid);
		m.setMn(name);
		m.setAr(age);
		m.setLang(lang);
		m.setMg(gold);
		m.setAn_lid(lastIssueDate);
		m.setTpc(tpc);
		return m;
	}

	private static List<String> mids(List<Magazines> list) {
		List<String> ids = new ArrayList<String>();
		for (Magazines m : list)
			ids.add(m.getMid());
		return ids;
	}

	@Test
	public void catalogueByCategoryFiltersAgeLanguageGoldAndPages() {
		// Traced for age 2: magazine 3 is rated 4 and magazine 4 has no issue, so both are
		// dropped, leaving 1, 2 and 5 in insertion order.
		db.insert_Magazines(Arrays.asList(
				mag("1", "Cars Weekly", "1", "English", "1", "20260101", "5"),
				mag("2", "Cooking", "2", "Thai", "0", "20260101", "9"),
				mag("3", "Adult", "4", "English", "1", "20260101", "1"),
				mag("4", "No issue yet", "1", "English", "1", "0", "1"),
				mag("5", "Camping", "1", "English", "0", "20260101", "7")));
		// Links the comma-separated mids to category 10 in store 7. The store id takes part in the
		// lookup, so store 8 finds nothing below.
		db.insertCategoryMagazines("1,2,3,4,5", "10", "Lifestyle", "7");

		// age 2, all languages: the adult and the issue-less magazines are left out
		assertEquals(Arrays.asList("1", "2", "5"), mids(db.getMagazinesForCategory("10", "", 0, 10,
				"2", "7", "mag_lang='All'", "").getMagzineForCategoryArrayList));
		// a search word matches the start of the name
		assertEquals(Arrays.asList("1", "5"), mids(db.getMagazinesForCategory("10", "Ca", 0, 10,
				"2", "7", "mag_lang='All'", "").getMagzineForCategoryArrayList));
		// Gold only
		assertEquals(Arrays.asList("1"), mids(db.getMagazinesForCategory("10", "", 0, 10, "2", "7",
				"mag_lang='All'", "1").getMagzineForCategoryArrayList));
		// a language clause
		assertEquals(Arrays.asList("2"), mids(db.getMagazinesForCategory("10", "", 0, 10, "4", "7",
				"mag_lang='Thai'", "").getMagzineForCategoryArrayList));
		// a page of two remembers where it stopped; another store has nothing
		MagzterDbHelper.GetMagazinesForCatergory page = db.getMagazinesForCategory("10", "", 0, 2,
				"2", "7", "mag_lang='All'", "");
		assertEquals(Arrays.asList("1", "2"), mids(page.getMagzineForCategoryArrayList));
		// A page of two from offset 0 returns mids 1 and 2 of the three that qualify, and reports
		// previousCount as 1.
		assertEquals(1, page.previousCount);
		assertTrue(db.getMagazinesForCategory("10", "", 0, 10, "2", "8", "mag_lang='All'", "")
				.getMagzineForCategoryArrayList.isEmpty());

		// search: age limit, prefix or substring, most popular first, issue-less left out
		assertEquals(Arrays.asList("Cooking,@@@&&#2", "Camping,@@@&&#5"),
				db.searchMagazines("ing", "2"));
		// "Ca" matches Camping (tpc 7) ahead of Cars Weekly (tpc 5). The adult magazine never
		// matches at age 2.
		assertEquals(Arrays.asList("Camping,@@@&&#5", "Cars Weekly,@@@&&#1"),
				db.searchMagazines("Ca", "2"));
	}

	@Test
	public void booksOfACategoryKeepTheUsersAgeAndStore() {
		ContentValues user = new ContentValues();
		// Only the stored user age of 2 is set, and it is what shuts out the book rated 4 while
		// the book rated 1 stays.
		user.put("age_rating", "2");
		db.insert_UserDetails(user);
		GetBooks kids = new GetBooks();
		kids.setBookId("b1");
		kids.setBookName("Kids");
		kids.setAgeRating("1");
		GetBooks adult = new GetBooks();
		adult.setBookId("b2");
		adult.setBookName("Adult");
		adult.setAgeRating("4");
		GetBooks noId = new GetBooks();
		// A book with an empty id is inserted too and is never returned, which the counts of 1 and
		// 2 below confirm.
		noId.setBookId("");
		db.insertCategoryBooks("20", "Stories", new ArrayList<GetBooks>(Arrays.asList(kids, adult, noId)), "7");

		List<GetBooks> books = db.getBookForCategory("20", "Stories", "1", "", "7");
		assertEquals(1, books.size());
		assertEquals("b1", books.get(0).getBookId());
		// The returned book carries the category id it was inserted under.
		assertEquals("20", books.get(0).getC_id());
		assertTrue(db.getBookForCategory("20", "Stories", "1", "", "8").isEmpty());
		// a row limit lists the category whatever the age
		assertEquals(2, db.getBookForCategory("20", "Stories", "1", "5", "7").size());
	}

	@Test
	public void userDetailsAreOneRowUpdatedInPlace() {
		ContentValues user = new ContentValues();
		user.put("user_id", "42");
		user.put("store_id", "7");
		user.put("age_rating", "4");
		user.put("country_code", "TH");
		// The second insert carries only age_rating, yet user 42, store 7 and TH survive while the
		// age goes from 4 to 2. The one row is therefore updated, not duplicated.
		db.insert_UserDetails(user);
		ContentValues later = new ContentValues();
		later.put("age_rating", "2");
		db.insert_UserDetails(later);

		assertEquals("42", db.getUserDetails().getUserID());
		assertEquals("7", db.getUserDetails().getStoreID());
		assertEquals("2", db.getUserDetails().getAgeRating());
		assertEquals("TH", db.getUserDetails().getCountry_Code());
	}

	private static PurchasedMagazine owned(String uid, String mid, String issue) {
		PurchasedMagazine p = new PurchasedMagazine();
		p.setUid(uid);
		p.setMid(mid);
		p.setIss_id(issue);
		p.setAd("20260101");
		return p;
	}

	/**
	 * Gives the magazine one issue with the given edition id and one format, so later percentage
	 * updates have an issue row to change.
	 */
	private void oneIssue(String mid, String edition) {
		Formats format = new Formats();
		format.setPath("p");
		Issues issue = new Issues();
		issue.setEditionId(edition);
		issue.setEditionName("Issue " + edition);
		issue.setFormats(new ArrayList<Formats>(Arrays.asList(format)));
		db.insertIssueDetails(mid, "1", "0", Arrays.asList(issue));
	}

	@Test
	public void purchasesSubscriptionsAndGoldEndDate() {
		db.insert_Magazines(Arrays.asList(mag("1", "Cars", "1", "English", "0", "1", "1"),
				mag("2", "Adult", "4", "English", "0", "1", "1")));
		// The third row repeats the first, so user 42 ends up with 2 purchased magazines, not 3.
		db.insert_Purchase_Magazines(Arrays.asList(owned("42", "1", "100"), owned("42", "2", "200"),
				owned("42", "1", "100")));
		SubscribedMagazines sub = new SubscribedMagazines();
		sub.setUid("42");
		sub.setMid("1");
		sub.setSd("1000");
		sub.setEd("2000");
		db.insert_Subscribed_Magazines(Arrays.asList(sub));
		oneIssue("1", "100");
		// Sets 40 percent on issue 100, which getPurchases later reports on the single purchase.
		db.updateIsuuePercentage("1", "100", "1", "40", "");

		assertEquals(2, db.getPurchasedMagazines("42").size());
		assertEquals(Arrays.asList("100"), db.getPurchasedIssue("1"));
		assertEquals(Long.valueOf(1000), db.getSubscribedIssueDates("1").get(0).getStartDate());
		assertEquals(Long.valueOf(2000), db.getSubscribedIssueDates("1").get(0).getEndDate());
		// At age 2 the adult magazine's purchase is left out, leaving one single purchase and one
		// subscription. At age 4 both single purchases are listed.
		MagzterDbHelper.GetPurchaseList list = db.getPurchases("2");
		assertEquals(1, list.subscribedPurchases.size());
		assertEquals(1, list.singlePurchases.size());
		Purchases single = list.singlePurchases.get(0);
		assertEquals("100", single.getIssueId());
		assertEquals("40", single.getDownloadPercentage());
		assertEquals(2, db.getPurchases("4").singlePurchases.size());

		// Gold times are in seconds. The type 1 period spans now, while the type 2 period ended an
		// hour ago, so only type 1 counts as gold; user 43 has no rows at all.
		long now = System.currentTimeMillis() / 1000;
		GetMagGold gold = new GetMagGold();
		gold.setType("1");
		gold.setSd("" + (now - 10));
		gold.setEd("" + (now + 3600));
		db.insertMagGold("42", new ArrayList<GetMagGold>(Arrays.asList(gold)));
		GetMagGold lapsed = new GetMagGold();
		lapsed.setType("2");
		lapsed.setSd("" + (now - 7200));
		lapsed.setEd("" + (now - 3600));
		db.insertMagGold("42", new ArrayList<GetMagGold>(Arrays.asList(lapsed)));
		assertTrue(db.isGoldUser("42", "1"));
		assertFalse(db.isGoldUser("42", "2"));
		assertFalse(db.isGoldUser("43", "1"));
	}

	@Test
	public void favouritesAndTheirUpdateQueue() {
		db.insert_Magazines(Arrays.asList(mag("1", "Cars", "1", "English", "0", "1", "1"),
				mag("2", "Adult", "4", "English", "0", "1", "1")));
		PurchasedMagazine fav = owned("42", "1", "");
		// fav is passed twice, yet age 2 shows one favourite and age 4 shows two, so the duplicate
		// is not stored twice.
		db.insert_Favorite_Magazines(Arrays.asList(fav, owned("42", "2", ""), fav));
		assertTrue(db.checkIfFavoriteExist("1"));
		assertEquals(1, db.getFavorites("2").size());
		assertEquals(2, db.getFavorites("4").size());
		db.deleterow_FavoriteTable("1");
		assertFalse(db.checkIfFavoriteExist("1"));

		// Queued changes are read back by user, a type value and an action. Deleting the entry for
		// mid 1 clears the delete queue but leaves the add entry for mid 3.
		db.insert_FavoriteUpdate("42", "1", "1", "delete");
		db.insert_FavoriteUpdate("42", "3", "1", "add");
		assertEquals(Arrays.asList("1"), db.getFavoriteUpdate("42", "1", "delete"));
		db.deleterow_FavoriteUpdateTable("1", "1");
		assertTrue(db.getFavoriteUpdate("42", "1", "delete").isEmpty());
		assertEquals(Arrays.asList("3"), db.getFavoriteUpdate("42", "1", "add"));
	}

	@Test
	public void bookmarksAndTheirPendingSubTable() {
		db.insert_Magazines(Arrays.asList(mag("1", "Cars", "1", "English", "0", "1", "1"),
				mag("2", "Adult", "4", "English", "0", "1", "1")));
		Bookmarks first = bookmark("1", "100", "3-4", "20260101");
		Bookmarks later = bookmark("1", "100", "7", "20260102");
		Bookmarks adult = bookmark("2", "200", "1", "20260103");
		db.insert_Bookmarks(Arrays.asList(first, later, adult));

		// The later bookmark (page 7) comes first, and the "3-4" entry is reported as page 3, the
		// start of its range.
		List<Bookmarks> marks = db.getBookmarks("42", "1", "100", "2");
		assertEquals(2, marks.size());
		assertEquals("7", marks.get(0).getPi());
		assertEquals("3", marks.get(1).getPi());
		// Without an issue id the count depends on the age value: two marks at age 2, and three at
		// age 4 once the adult magazine's mark is allowed.
		assertEquals(2, db.getBookmarks("42", "1", "", "2").size());
		assertEquals(3, db.getBookmarks("42", "1", "", "4").size());
		// Page 3 matches the bookmark saved as "3-4", while page 5 matches none.
		assertTrue(db.checkIfBookmarkExist("42", "1", "100", "3", "1", ""));
		assertFalse(db.checkIfBookmarkExist("42", "1", "100", "5", "1", ""));

		db.insert_BookmarkSub(Arrays.asList(first), "add");
		db.insert_BookmarkSub(Arrays.asList(later), "delete");
		// The pending table keeps the raw "3-4" string, and an empty action returns both the add
		// entry and the delete entry.
		assertEquals("3-4", db.getBookmarkSub("42", "add").get(0).getPi());
		assertEquals(2, db.getBookmarkSub("42", "").size());
	}

	private static Bookmarks bookmark(String mid, String issue, String page, String date) {
		Bookmarks b = new Bookmarks();
		b.setUid("42");
		b.setIt("1");
		b.setMid(mid);
		b.setIss_id(issue);
		b.setPi(page);
		b.setBd(date);
		return b;
	}

	@Test
	public void downloadProgressAndOnMyDevice() {
		db.insert_Magazines(Arrays.asList(mag("1", "Cars", "1", "English", "0", "1", "1")));
		oneIssue("1", "100");
		db.addDownloadDb("1", "100", "1", "1", "http://pages/100");
		assertEquals(Arrays.asList("100"), db.getDownloadForMagazine("1", "1"));
		db.updateIsuuePercentage("1", "100", "1", "60", "");
		db.insertOnMyDev("1", "100", "1", "", "Issue 100", "Cars", "1", "111", "", "1");
		// no time: an existing row is left as it is
		db.insertOnMyDev("1", "100", "1", "", "Issue 100", "Cars", "2", "222", "", "1");
		List<OnMyDevice> onDevice = db.getOnMyDev("1", "2");
		assertEquals(1, onDevice.size());
		// The on-device row reports the 60 percent set on the issue just before, rather than a
		// value of its own.
		assertEquals("60", onDevice.get(0).getDownloadPercentage());
		assertEquals("111", onDevice.get(0).getLastReadMilliSec());
		// A non-empty fourth argument does update the existing row: the last-read issue becomes 5
		// and the time becomes 333.
		db.insertOnMyDev("1", "100", "1", "5", "Issue 100", "Cars", "1", "333", "", "1");
		assertEquals("5", db.getOnMyDev("1", "2").get(0).getLastreadissue());
		assertEquals("333", db.getOnMyDev("1", "2").get(0).getLastReadMilliSec());
		// A second argument of 0 yields an empty list, where 2 yields the row.
		assertTrue(db.getOnMyDev("1", "0").isEmpty());

		db.deleteDownloadDb("1", "100", "1");
		assertTrue(db.getDownloadForMagazine("1", "1").isEmpty());
		// Returns true when the row for edition 100 was removed.
		assertTrue(db.removeOnMyDevRow("100"));
		assertTrue(db.getOnMyDev("1", "2").isEmpty());
	}

	@Test
	public void publisherAndLibraryTables() {
		PublishersMagazines pm = new PublishersMagazines();
		pm.setMagazineId("9");
		pm.setMagazineName("Own");
		db.insertPublisherMagazines(Arrays.asList(pm));
		pm.setMagazineName("Own, renamed");
		// The same magazine id inserted twice leaves one row holding the later name.
		db.insertPublisherMagazines(Arrays.asList(pm));
		assertEquals(1, db.getPublishersMagazines().size());
		assertEquals("Own, renamed", db.getPublishersMagazines().get(0).getMagazineName());

		List<PublishersBooks> books = new ArrayList<PublishersBooks>();
		for (int i = 1; i <= 3; i++) {
			PublishersBooks b = new PublishersBooks();
			b.setBookId("" + i);
			books.add(b);
		}
		db.insertPublisherBooks(books);
		assertEquals(3, db.getPublishersBooksCount());
		// Of the three books, the call with arguments 1 and 1 returns just book 2.
		assertEquals("2", db.getPublishersBooks(1, 1).get(0).getBookId());

		ContentValues lib = new ContentValues();
		lib.put("lib_id", "5");
		lib.put("lib_name", "City library");
		lib.put("lib_type", "1");
		db.insert_LibUserDetails(lib);
		lib.put("lib_name", "Town library");
		// The same lib_id inserted twice leaves one row with the later name. Type 1 selects it and
		// type 2 finds none.
		db.insert_LibUserDetails(lib);
		assertEquals(1, db.getLibraryUserDetails(1).size());
		assertEquals("Town library", db.getLibraryUserDetails(1).get(0).libName);
		assertTrue(db.getLibraryUserDetails(2).isEmpty());

		db.insertLibraryMagazines("1,2", "5", "Shelf", "Welcome");
		// A second insert for the same library and shelf replaces the mid list rather than adding
		// a row.
		db.insertLibraryMagazines("1,2,3", "5", "Shelf", "Welcome");
		List<Library> shelf = db.getLibraryMagazines("Shelf", "5");
		assertEquals(1, shelf.size());
		assertEquals("1,2,3", shelf.get(0).getMid());
	}

	@Test
	public void liveFeedCategoriesAndArticlesCache() {
		// Subcategories are stored under their parent and read back in order. A category with none
		// reads back as an empty list.
		db.insertCategory(new GetCategoriesFeed("1", "News", new ArrayList<GetSubCategories>(
				Arrays.asList(new GetSubCategories("11", "World"), new GetSubCategories("12", "Sport")))));
		db.insertCategory(new GetCategoriesFeed("2", "Photos", new ArrayList<GetSubCategories>()));
		List<GetCategoriesFeed> categories = db.getCategories();
		assertEquals(2, categories.size());
		assertEquals("Sport", categories.get(0).getSubCategoryArray().get(1).getName());
		assertEquals("12", categories.get(0).getSubCategoryArray().get(1).getId());
		assertTrue(categories.get(1).getSubCategoryArray().isEmpty());

		// The article is stored under category 1. deleteArticles then clears it, and
		// deleteCategory empties the category list.
		db.insertArticles("1", new GetArticles("Headline", "Body", "t.jpg", "http://a/1", "d", "me", "1"));
		assertEquals("Headline", db.getArticles("1").get(0).getTitle());
		db.deleteArticles("1");
		assertTrue(db.getArticles("1").isEmpty());
		db.deleteCategory();
		assertTrue(db.getCategories().isEmpty());
	}
}
