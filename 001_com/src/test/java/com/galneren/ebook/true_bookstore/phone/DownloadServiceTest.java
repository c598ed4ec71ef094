/*
 * Drives DownloadService directly through onStart intents and checks that an issue's pages are
 * written to disk and that the download's stored progress reaches 100. The issue row is seeded
 * through MagzterDbHelper before the service is built. Two commands are then sent in order, and
 * the test polls download_per_table while idling the main looper and sleeping between checks, so
 * both main-thread and background work can progress.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.Issues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

	/**
	 * Builds a command with the action string and an integer "type" extra; that extra is the only
	 * difference between the two commands the test sends.
	 */
	private static Intent command(int type) {
		Intent intent = new Intent("com.galneren.ebook.true_bookstore.phone.IDownloadService");
		intent.putExtra("type", type);
		return intent;
	}

	@Test
	public void issuePagesAreDownloadedAndTheReceiverRecordsCompletion() throws Exception {
		String url = TestServices.start().url();
		MagzterDbHelper db = new MagzterDbHelper(RuntimeEnvironment.getApplication());
		db.open();
		db.create_table_MYMagazineTable();
		Issues issue = new Issues();
		issue.setEditionId("100");
		issue.setFormats(new ArrayList<Formats>(Arrays.asList(new Formats())));
		db.insertIssueDetails("1", "1", "0", Arrays.asList(issue));
		// The same path goes to the service as fileRoot, and the final assertions look for the
		// page files in it.
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Magzter/1/1/100");

		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		// The type 2 command is sent with start id 1, before the type 6 command with start id 2.
		service.onStart(command(2), 1);
		Intent add = command(6);
		add.putExtra("url", url + "/pages/100");
		add.putExtra("zero_pdf_position", "100,1,1,1");
		add.putExtra("bulk_download", true);
		add.putExtra("edition_title", "Cars_Issue 100");
		add.putExtra("fileRoot", root.getPath());
		// With a pageCount of "3", the asserted files 0.pdf and 2.pdf show that pages are numbered
		// from 0, so the last of three is 2.pdf.
		add.putExtra("pageCount", "3");
		add.putExtra("bucket_name", "");
		service.onStart(add, 2);

		// Polls up to 500 times with a 10 ms sleep, about 5 seconds in all. A timeout is not an
		// error here; the assertion after the loop reports it.
		for (int i = 0; i < 500 && !"100".equals(percentage(db)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals("100", percentage(db));
		assertTrue(new File(root, "0.pdf").length() > 0);
		assertTrue(new File(root, "2.pdf").length() > 0);
		// Once finished, the magazine keeps no pending download entry.
		assertTrue(db.getDownloadForMagazine("1", "1").isEmpty());
	}

	/**
	 * Returns download_per for edition 100 as a string, or null while no row exists yet;
	 * try-with-resources closes the cursor on every poll.
	 */
	private static String percentage(MagzterDbHelper db) {
		try (Cursor c = db.getDB().rawQuery(
				"SELECT download_per FROM download_per_table WHERE edition_id=?", new String[] { "100" })) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}
}
