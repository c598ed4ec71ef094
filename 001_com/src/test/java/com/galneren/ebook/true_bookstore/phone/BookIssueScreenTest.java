package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magzterv3.epub.BookReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class BookIssueScreenTest {

	/** The book screen, opened from home as a book banner tap opens it. */
	static BookIssueScreen open(HomeScreen home, String bookId) throws Exception {
		// A hundred looper rounds give the screen time to load its details from the services
		// before it is returned.
		BookIssueScreen book = Robolectric.buildActivity(BookIssueScreen.class,
				new Intent(home, BookIssueScreen.class).putExtra("bookId", bookId)).setup().get();
		Screens.idle(100);
		return book;
	}

	/** Home of the signed-in user, who has bought the book on this device only. */
	static HomeScreen boughtOnThisDevice(String bookId) throws Exception {
		HomeScreen home = Screens.home(HomeScreenTest.signedIn()).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		GetBooks bought = new GetBooks();
		bought.setBookId(bookId);
		bought.setBookName("");
		bought.setBookImage("");
		bought.setVersionNumber("1");
		bought.setAgeRating("1");
		// Only the local row is written; the services keep no purchase until markBought adds one.
		db.insertUserBooks("42", "0", new ArrayList<GetBooks>(Arrays.asList(bought)));
		return home;
	}

	@Test
	public void bookDetailsComeFromTheServicesThenFromTheDatabase() throws Exception {
		HomeScreen home = Screens.home();
		Intent open = new Intent(home, BookIssueScreen.class).putExtra("bookId", "501");
		View screen = Robolectric.buildActivity(BookIssueScreen.class, open).setup().get().getWindow().getDecorView();
		Screens.idle(100);
		// Title, author, description, IVR code and price all have to show from the services'
		// answer.
		assertNotNull(Screens.find(screen, "River Tales"));
		assertNotNull(Screens.find(screen, "Mai Chan"));
		assertNotNull(Screens.find(screen, "Stories told along the river."));
		assertNotNull(Screens.find(screen, "Ivr press *455*501#"));
		assertNotNull(Screens.find(screen, "THB 99"));

		// with the services out of reach the details stored on the first visit are shown
		String services = System.getProperty(ServiceHost.PROPERTY);
		// Port 1 on the loopback address refuses connections, so the second visit can show only
		// what the first one stored.
		System.setProperty(ServiceHost.PROPERTY, "http://127.0.0.1:1");
		try {
			screen = Robolectric.buildActivity(BookIssueScreen.class, open).setup().get().getWindow().getDecorView();
			Screens.idle(100);
		} finally {
			// Restored in finally so a failure here does not leave later tests pointing at a
			// closed port.
			System.setProperty(ServiceHost.PROPERTY, services);
		}
		assertNotNull(Screens.find(screen, "River Tales"));
		assertNotNull(Screens.find(screen, "THB 99"));
	}

	@Test
	public void favouriteNeedsASignedInReaderAndToggles() throws Exception {
		BookIssueScreen guest = open(Screens.home(), "501");
		// A guest's tap on the heart opens the settings screen to sign in rather than changing
		// anything.
		Screens.withPicture(guest.getWindow().getDecorView(), R.drawable.favourite).performClick();
		Intent login = Screens.next(guest);
		assertEquals(SettingsScreenNew.class.getName(), login.getComponent().getClassName());

		BookIssueScreen book = open(Screens.home(HomeScreenTest.signedIn()).get(), "501");
		MagzterDbHelper db = new MagzterDbHelper(book);
		db.open();
		View heart = Screens.withPicture(book.getWindow().getDecorView(), R.drawable.favourite);
		heart.performClick();
		Screens.idle(30);
		// The favourite is stored locally and also queued as a change for user 42 under "1".
		assertTrue(db.checkIfFavoriteBookExist("501"));
		assertEquals(Arrays.asList("501"), db.getFavoriteUpdate("42", "2", "1"));
		// The heart picture changes to the red one while the book is a favourite.
		assertNotNull(Screens.withPicture(book.getWindow().getDecorView(), R.drawable.favourite_red));
		heart.performClick();
		Screens.idle(30);
		// A second tap removes the favourite, and the removal is queued under "2" for the same
		// book.
		assertFalse(db.checkIfFavoriteBookExist("501"));
		assertEquals(Arrays.asList("501"), db.getFavoriteUpdate("42", "2", "2"));
	}

	@Test
	public void buyingABookByTrueIdOrIvrEndsUnpaid() throws Exception {
		BookIssueScreen book = open(Screens.home(HomeScreenTest.signedIn()).get(), "501");
		View screen = book.getWindow().getDecorView();
		Screens.tap(screen, "THB 99");
		Intent payment = Screens.next(book);
		assertEquals(TrueBookWebViewActivity.class.getName(), payment.getComponent().getClassName());
		assertTrue(payment.getStringExtra("url").contains("/payment/failure"));

		((EditText) book.findViewById(R.id.edit_ivr)).setText("5521");
		book.findViewById(R.id.btn_ivr).performClick();
		Screens.idle(50);
		// The IVR code entered is checked with the services, which report it unpaid.
		assertEquals("IVR code 5521 is not paid", ShadowToast.getTextOfLatestToast());
		MagzterDbHelper db = new MagzterDbHelper(book);
		db.open();
		// Neither way records a purchase for user 42.
		assertTrue(db.getPurchasedBooks("42").isEmpty());
	}

	@Test
	public void anEpubBookIsCheckedWithTheServicesDownloadedAndRead() throws Exception {
		BookIssueScreen book = open(boughtOnThisDevice("501"), "501");
		View screen = book.getWindow().getDecorView();

		// the services have no purchase of it on record: nothing is downloaded
		File epub = new File(MagzterApp.ROOT_DIRECTORY + "/Books/501/501/501/501.epub");
		Screens.tap(screen, book.getString(R.string.read));
		Screens.idle(50);
		// Without a purchase on the services, the read tap leaves a purchase button and downloads
		// nothing.
		assertNotNull(Screens.find(screen, book.getString(R.string.purchase_book)));
		assertFalse(epub.exists());

		TestServices.markBought("42", "501");
		Screens.tap(screen, book.getString(R.string.read));
		Intent read = null;
		// Up to 300 rounds, each running the started download service and one looper round, until
		// the screen opens its reader.
		for (int i = 0; i < 300 && read == null; i++) {
			Screens.runServices();
			Screens.idle(1);
			read = org.robolectric.Shadows.shadowOf(book).getNextStartedActivity();
		}
		assertTrue(epub.length() > 0);
		assertEquals(BookReader.class.getName(), read.getComponent().getClassName());
		BookReader reader = Robolectric.buildActivity(BookReader.class, read).setup().get();
		// The reader shows both chapters, each a title followed by its text.
		assertNotNull(Screens.find(reader.getWindow().getDecorView(),
				"The Ferry\n\nThe ferryman waited for the morning mist to lift.\n\n"
						+ "The Flood\n\nThat spring the river rose over the rice fields."));
	}

	@Test
	public void aBoughtPdfBookOpensInThePdfReader() throws Exception {
		BookIssueScreen book = open(boughtOnThisDevice("502"), "502");
		Screens.tap(book.getWindow().getDecorView(), book.getString(R.string.read));
		// A PDF book opens the PDF reader instead of the epub reader.
		Intent read = Screens.next(book);
		assertEquals(MuPDFActivity.class.getName(), read.getComponent().getClassName());
		ActivityController<MuPDFActivity> reader = Robolectric.buildActivity(MuPDFActivity.class, read).setup();
		File pages = new File(MagzterApp.ROOT_DIRECTORY + "/Books/502/502/502");
		// Its pages download as numbered PDF files into Books/502/502/502; the wait allows up to
		// 300 rounds for the first.
		Screens.until(300, () -> new File(pages, "1.pdf").exists());
		assertTrue(new File(pages, "1.pdf").length() > 0);
		// Taking the reader through pause, stop and destroy lets it release what it holds before
		// the next test.
		reader.pause().stop().destroy();
	}
}
