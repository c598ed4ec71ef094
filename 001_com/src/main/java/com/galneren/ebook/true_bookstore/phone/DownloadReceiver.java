/*
 * Turns download broadcasts into changes to the local download tables. Each broadcast carries an
 * integer type and a comma-separated zero_pdf_position string. handleIntent splits that string
 * into edition id, magazine id, percentage and format. Then, by type, it inserts a pending
 * download row, marks the edition complete, or records resume progress, opening a fresh database
 * helper for each and closing it afterwards.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.MException;

public class DownloadReceiver extends BroadcastReceiver {

	/**
	 * 下载接收器
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		handleIntent(intent, context);
	}

	/**
	 * Updates the local download records for the received download event.
	 * @param intent
	 */
	private void handleIntent(Intent intent, Context context) {
		
		if(intent == null)
			return;

		int type = intent.getIntExtra("type", -1);
		String downloaded_editionid = "";
		String downloaded_magazineid = "";
		String downloaded_downpercentage = "";
		String downloaded_format = "";
		String downloaded_downurl = "";

		try {

			String zeroUrl_pdf = intent
					.getStringExtra("zero_pdf_position");
			// Fields are read in order, so a short string fills the leading ones and leaves the
			// rest empty: "e1,m2" sets edition "e1" and magazine "m2", then index 2 throws and is
			// logged, so percentage, format and url all stay "".
			downloaded_editionid = zeroUrl_pdf.split(",")[0];
			downloaded_magazineid = zeroUrl_pdf.split(",")[1];
			downloaded_downpercentage = zeroUrl_pdf.split(",")[2];
			downloaded_format = zeroUrl_pdf.split(",")[3];
			downloaded_downurl = intent.getStringExtra("url");
		} catch (NumberFormatException e) {
			e.printStackTrace();
			MException.logException(e);
		} catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
		switch (type) {
		case 6:
			// Add Download issue on local Db

			MagzterDbHelper db = new MagzterDbHelper(context);
			if (!db.getDB().isOpen()) {
				db.open();
			}
			db.addDownloadDb(downloaded_magazineid, downloaded_editionid,

			downloaded_downpercentage,

			downloaded_format, downloaded_downurl);
			db.close();

			break;
		case 1:

			// Mark the edition as fully downloaded and remove it from Download_Db
			MagzterDbHelper dbDownEdition = new MagzterDbHelper(
					context);
			if (!dbDownEdition.getDB().isOpen()) {
				dbDownEdition.open();
			}

			// Records the edition at 100 percent before its pending row is deleted.
			dbDownEdition.updateIsuuePercentage(downloaded_magazineid, downloaded_editionid,
					downloaded_downpercentage, "100", "0");
			dbDownEdition.deleteDownloadDb(downloaded_magazineid,downloaded_editionid, downloaded_downpercentage);
			dbDownEdition.close();

			break;

		case 4:

			boolean hasToUpdateResume = intent.getBooleanExtra(
					"has_to_update", true);

			MagzterDbHelper dbDownResume = new MagzterDbHelper(
					context);
			if (!dbDownResume.getDB().isOpen()) {
				dbDownResume.open();
			}
			// Progress is written only when process_progress is non-empty, is not "0", and
			// has_to_update is true (its default); the pending row is deleted either way.
			if (intent.getStringExtra("process_progress") != null
					&& !intent.getStringExtra("process_progress").equals("")
					&& hasToUpdateResume) {
				if (!intent.getStringExtra("process_progress").equals("0"))
					dbDownResume.updateIsuuePercentage(downloaded_magazineid, downloaded_editionid,
							downloaded_downpercentage, intent
									.getStringExtra("process_progress"), "0");

			}

			dbDownResume.deleteDownloadDb(downloaded_magazineid,downloaded_editionid, downloaded_downpercentage);
			dbDownResume.close();

			break;

		}

	}
}
