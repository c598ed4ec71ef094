/*
 * Fetches magazines through DynamoDB, passing the stored mag_lst_ad_dt value, and inserts them
 * into the local database. It then records the current time in seconds as the new mag_lst_ad_dt,
 * all on a background thread.
 */
package com.talvarex.magztertruebook.tasks;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.utils.MException;

import java.util.ArrayList;

public class SyncMagazines extends AsyncTask<String, Void, Void> {

	private Context context;

	public SyncMagazines(Context context) {
		this.context = context;
	}
	
	@Override
	protected Void doInBackground(String... magazineId) {
		MagzterDbHelper db = new MagzterDbHelper(context);
		DynamoDB ddb = new DynamoDB(context);
		if(!db.getDB().isOpen())
		{
			db.open();
		}
		try { 
			ArrayList<Magazines> magazinesList = ddb.getMagazines(db.getUserDetails().getMag_lst_ad_dt());
			db.insert_Magazines(magazinesList);
			ContentValues cv = new ContentValues();
			// Stored in seconds, e.g. 1700000000123 ms becomes "1700000000". It is written only
			// once the magazines are inserted.
			cv.put("mag_lst_ad_dt", ""+System.currentTimeMillis() / 1000);
			db.insert_UserDetails(cv);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
		return null;
	}

}
