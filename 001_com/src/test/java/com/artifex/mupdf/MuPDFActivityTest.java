package com.artifex.mupdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.galneren.ebook.true_bookstore.phone.HomeScreen;
import com.galneren.ebook.true_bookstore.phone.HomeScreenTest;
import com.galneren.ebook.true_bookstore.phone.IssueScreen;
import com.galneren.ebook.true_bookstore.phone.IssueScreenTest;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.SettingsScreenNew;
import com.galneren.ebook.true_bookstore.phone.VideoPlayer;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MagzterApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class MuPDFActivityTest {

	@Test
	public void previewOfAnIssueNotBoughtShowsOnlyThePreviewPages() throws Exception {
		HomeScreen home = Screens.home();
		IssueScreen issues = Robolectric.buildActivity(IssueScreen.class,
				new Intent(home, IssueScreen.class).putExtra("magazineid", "1")).setup().get();
		Screens.idle(100);
		Screens.tap(issues.getWindow().getDecorView(), "Preview");
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, Screens.next(issues)).setup();
		MuPDFActivity reader = controller.get();
		Screens.idle(100);
		View screen = reader.getWindow().getDecorView();

		// issue 100 has 3 pages, of which 1 and 2 are its preview
		assertNotNull(Screens.find(screen, "1/2"));
		ImageView page = (ImageView) Screens.find(Screens.find(screen, MuPDFPageView.class), ImageView.class);
		assertNotNull(page.getDrawable());
		File pages = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/1/1/100");
		assertTrue(new File(pages, "1.pdf").length() > 0);
		assertFalse(new File(pages, "2.pdf").exists());

		// bookmarks need a signed-in reader
		reader.findViewById(R.id.bookmarklay).performClick();
		Intent login = Screens.next(reader);
		assertEquals(SettingsScreenNew.class.getName(), login.getComponent().getClassName());
		controller.pause().stop().destroy();
	}

	@Test
	public void aBoughtIssueOpensWithTheServersEntitlementAndItsPagesWork() throws Exception {
		HomeScreen home = Screens.home(HomeScreenTest.signedIn()).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		IssueScreen issues = IssueScreenTest.boughtOnThisDevice(home, db, "1", "100");
		Screens.tap(issues.getWindow().getDecorView(), "Read");
		Intent read = Screens.next(issues);
		File pages = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/1/1/100");

		// bought on this device only: the services refuse it, the pages go and the reader closes
		ActivityController<MuPDFActivity> refusing = Robolectric.buildActivity(MuPDFActivity.class, read).setup();
		MuPDFActivity refused = refusing.get();
		for (int i = 0; i < 30; i++) {
			Screens.runServices();
			Screens.idle(3);
		}
		assertNotNull(Screens.find(refused.getWindow().getDecorView(), refused.getString(R.string.buy_to_read_full_page)));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(refused.isFinishing());
		assertFalse(new File(pages, "0.pdf").exists());
		refusing.pause().stop().destroy();

		TestServices.markBought("42", "100");
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, read).setup();
		MuPDFActivity reader = controller.get();
		for (int i = 0; i < 30; i++) {
			Screens.runServices();
			Screens.idle(3);
		}
		assertNotNull(Screens.find(reader.getWindow().getDecorView(), "1/3"));
		assertTrue(new File(pages, "2.pdf").length() > 0);

		// the page's links: a web link opens the web page, a page link jumps to its page
		ReaderView view = (ReaderView) Screens.find(reader.getWindow().getDecorView(), ReaderView.class);
		tap(view, 50, 50);
		Intent web = Screens.next(reader);
		assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.com/road-test", web.getStringExtra("url"));
		tap(view, 50, 400);
		Screens.idle(20);
		assertNotNull(Screens.find(reader.getWindow().getDecorView(), "3/3"));
		// a MagFly link of the page opens its web page
		tap(view, 50, 50);
		tap(view, 50, 300); // (a tap off the links shows the reader's bars; this one hides them again)
		Intent magfly = Screens.next(reader);
		assertEquals(MagflyWebPageActivity.class.getName(), magfly.getComponent().getClassName());
		assertEquals("http://www.example.com/magfly", magfly.getStringExtra("url"));

		// a thumbnail moves to its page, and the reader opens there next time
		Gallery thumbnails = (Gallery) Screens.find(reader.getWindow().getDecorView(), Gallery.class);
		thumbnails.performItemClick(thumbnails.getAdapter().getView(1, null, thumbnails), 1, 1);
		Screens.idle(20);
		assertNotNull(Screens.find(reader.getWindow().getDecorView(), "2/3"));
		// its media link plays the page's film
		tap(view, 50, 50);
		Intent film = Screens.next(reader);
		assertEquals(VideoPlayer.class.getName(), film.getComponent().getClassName());
		assertEquals("one lap on board", new String(Files.readAllBytes(Paths.get(film.getStringExtra("path"))),
				StandardCharsets.ISO_8859_1));
		controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MuPDFActivity.class, read).setup();
		reader = controller.get();
		Screens.idle(50);
		assertNotNull(Screens.find(reader.getWindow().getDecorView(), "2/3"));

		// the page is bookmarked, then its bookmark deleted
		UserDetails user = db.getUserDetails();
		View bookmark = reader.findViewById(R.id.bookmarklay);
		bookmark.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.addbookmark_yes).performClick();
		assertEquals(1, db.getBookmarks(user.getUuID(), "1", "100", user.getAgeRating()).size());
		bookmark.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.addbookmark_yes).performClick();
		assertTrue(db.getBookmarks(user.getUuID(), "1", "100", user.getAgeRating()).isEmpty());

		// the page is shared by mail as a picture
		reader.findViewById(R.id.reader_share_email_layout).performClick();
		Thread.sleep(300);
		Screens.idle(20);
		Intent mail = Screens.next(reader).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		Uri picture = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(picture.getPath()).length() > 0);

		// and on Facebook, when its app is on the device
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		shadowOf(reader.getPackageManager()).installPackage(facebook);
		reader.findViewById(R.id.reader_share_facebook_layout).performClick();
		Thread.sleep(300);
		Screens.idle(20);
		assertEquals(reader.getString(R.string.success), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		Uri photo = ((SharePhotoContent) ShareDialog.lastShared).getPhotos().get(0).getImageUrl();
		assertTrue(new File(photo.getPath()).length() > 0);


		reader.findViewById(R.id.closeButton_layout).performClick();
		// closing hands the issue screen the read issue's progress, saved for on my device
		assertEquals(150, shadowOf(reader).getResultCode());
		assertEquals("100", shadowOf(reader).getResultIntent().getStringExtra("download"));
		assertEquals("100", db.getMagazineIssue("1", "1", "0", "100").get(0).getDownloadPercentage());
		// the reader's events went to Kinesis
		assertTrue(TestServices.records("MagEventStream").contains("|100|0|0|1|Mobile|Android|"));
		assertTrue(TestServices.records("MagEventStream").contains("|WebLink|http://www.example.com/road-test"));
		controller.pause().stop().destroy();
	}

	@Test
	public void anIssueKeptInS3IsReadFromItsBucket() throws Exception {
		HomeScreen home = Screens.home(HomeScreenTest.signedIn()).get();
		MagzterDbHelper db = new MagzterDbHelper(home);
		db.open();
		TestServices.markBought("42", "300");
		IssueScreen issues = IssueScreenTest.boughtOnThisDevice(home, db, "3", "300");
		Screens.tap(issues.getWindow().getDecorView(), "Read");
		ActivityController<MuPDFActivity> controller = Robolectric.buildActivity(MuPDFActivity.class, Screens.next(issues)).setup();
		File pages = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/3/3/300");
		Screens.until(300, () -> new File(pages, "1.pdf").exists());
		assertTrue(new File(pages, "1.pdf").length() > 0);
		assertNotNull(Screens.find(controller.get().getWindow().getDecorView(), "1/2"));
		controller.pause().stop().destroy();
	}

	private static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
