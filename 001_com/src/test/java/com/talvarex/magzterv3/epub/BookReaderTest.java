/*
 * Drives the EPUB BookReader activity through its reading-settings popup. The book is fetched from
 * TestServices into the app's files directory and opened with an ACTION_VIEW intent whose data is
 * the file path. The test finds the page TextView by its full text, taps "Aa" and clicks buttons
 * in the latest popup window. After each click it checks the text size, typeface, background
 * colour or the static page-turning animation.
 */
package com.talvarex.magzterv3.epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.galneren.ebook.true_bookstore.phone.R;

import org.geometerplus.zlibrary.core.view.ZLView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import standin.Screens;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

	@Test
	public void readingSettingsChangeFontSizeTypefaceColoursAndPageTurning() throws Exception {
		// the book's file as BookIssueScreen downloads it and hands it to the reader
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "501.epub");
		try (InputStream in = new URL(TestServices.start().url() + "/books/501.epub").openStream()) {
			// REPLACE_EXISTING lets a file left by an earlier run be overwritten instead of making
			// the copy fail.
			Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), BookReader.class)
				.setAction(Intent.ACTION_VIEW).setData(Uri.parse(book.getPath()));
		BookReader reader = Robolectric.buildActivity(BookReader.class, open).setup().get();
		View screen = reader.getWindow().getDecorView();
		// Screens.find compares the whole text exactly, so the page must show both chapters as one
		// string.
		TextView page = (TextView) Screens.find(screen, "The Ferry\n\nThe ferryman waited for the morning mist to lift.\n\n"
				+ "The Flood\n\nThat spring the river rose over the rice fields.");
		assertNotNull(page);
		float size = page.getTextSize();

		Screens.tap(screen, "Aa");
		// The settings view is taken from the latest popup Robolectric recorded for the
		// application, so the tap on "Aa" must be what opened it.
		View settings = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		settings.findViewById(R.id.large_font).performClick();
		assertTrue(page.getTextSize() > size);
		settings.findViewById(R.id.small_font).performClick();
		// Choosing small after large must bring the size back to its starting value, within 0.01.
		assertEquals(size, page.getTextSize(), 0.01f);

		settings.findViewById(R.id.text_georgia).performClick();
		// The chosen typeface is kept in the static BookReader.TYPEFACE, and the page must use
		// that very object.
		assertNotNull(BookReader.TYPEFACE);
		assertSame(BookReader.TYPEFACE, page.getTypeface());

		settings.findViewById(R.id.night).performClick();
		assertEquals(Color.BLACK, ((ColorDrawable) page.getBackground()).getColor());
		settings.findViewById(R.id.sapia).performClick();
		assertEquals(Color.rgb(244, 236, 216), ((ColorDrawable) page.getBackground()).getColor());

		settings.findViewById(R.id.curl_animation).performClick();
		// The curl choice is read from a static field of QuickAction_Epub rather than from the
		// reader's view.
		assertEquals(ZLView.Animation.curl, QuickAction_Epub.pageTurningAnimation);
	}
}
