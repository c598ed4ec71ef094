package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.talvarex.magztertruebook.model.Library;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;

/**
 * Database helper with query and update methods for the magazine, library and
 * on-device tables, plus the nested holder classes and the SQLite open helper
 * used to manage the schema.
 */
public class MagzterDbHelper {

	private static DatabaseHelper instance = null;
	private static int NEW_DATABASE_VERSION = 1;

	private SQLiteDatabase sqliteDatabase;

	/**
	 * Non-static inner holders, so creating one needs an instance of MagzterDbHelper.
	 * previousCount starts at 0.
	 */
	public class GetGoldMagazines
	{
		public ArrayList<Magazines> getGoldMagzineyArrayList=new ArrayList<Magazines>();
		public int previousCount=0;
	}

	public class GetPurchaseList
	{
		public ArrayList<Purchases> subscribedPurchases=new ArrayList<Purchases>();
		public ArrayList<Purchases> singlePurchases=new ArrayList<Purchases>();
	}

	public class GetMagazinesForCatergory
	{
		public ArrayList<Magazines> getMagzineForCategoryArrayList=new ArrayList<Magazines>();
		public int previousCount=0;
	}

	/**
	 * Returns the matching rows themselves, not a count. The query is DISTINCT over all columns,
	 * and the gold flag is matched as text.
	 */
	public synchronized ArrayList<Magazines> getGoldMagazinesCount(String magzterGold) throws SQLiteException {
		ArrayList<Magazines> getGoldMag = new ArrayList<Magazines>();
	
		Cursor cur = null;
	
		try
		{
			cur = sqliteDatabase.query(true, "magazine_table", null, "magzter_gold=?",
					new String[] { String.valueOf(magzterGold) }, null, null, null, null);

			// looping through all rows and adding to list
			if (cur.moveToFirst()) {
				do {
					Magazines getMagazines = new Magazines();
	
					getMagazines.setAn_lmi(cur.getString(cur
							.getColumnIndex("and_lst_mag_img")));
					getMagazines.setAr(cur.getString(cur
							.getColumnIndex("age_rate")));
					getMagazines.setSt(cur.getString(cur
							.getColumnIndex("status")));
					getMagazines.setLud(cur.getString(cur
							.getColumnIndex("lastupddate")));
					getMagazines.setMiv(cur.getString(cur
							.getColumnIndex("mag_iss_ver")));
					getMagazines.setAn_fid(cur.getString(cur
							.getColumnIndex("and_frst_iss_date")));
					getMagazines.setAn_lid(cur.getString(cur
							.getColumnIndex("and_lst_iss_date")));
					getMagazines.setAn_lii(cur.getString(cur
							.getColumnIndex("and_lst_iss_id")));
					getMagazines.setMn(cur.getString(cur
							.getColumnIndex("mag_name")));
					getMagazines.setMcv(cur.getString(cur
							.getColumnIndex("mag_cdn_ver")));
					getMagazines.setMv(cur.getString(cur
							.getColumnIndex("mag_ver")));
					getMagazines.setMid(cur.getString(cur
							.getColumnIndex("mid")));
					getMagazines.setMmv(cur.getString(cur
							.getColumnIndex("mag_meta_ver")));
					getMagazines.setMg(cur.getString(cur
							.getColumnIndex("magzter_gold")));
					getMagazines.setLang(cur.getString(cur
							.getColumnIndex("mag_lang")));
					getMagazines.setTpc(cur.getString(cur
							.getColumnIndex("mag_tpc")));

					// Adding magazine to list
					getGoldMag.add(getMagazines);
				} while (cur.moveToNext());
	
			}
	
			
			
			// The cursor is closed on both the normal path and the error path. After an error, the
			// rows read before it are still returned.
			if (cur != null)
			{
				cur.close();
	
			}
		}catch(Exception e){
			e.printStackTrace();
			MException.logException(e);
			if (cur != null)
			{
				cur.close();
	
			}
		}
		return getGoldMag;
	}

	/**
	 * Same row mapping as the gold query, filtered by magazine id. If an id appears on several
	 * distinct rows, each of them is returned.
	 */
	public synchronized ArrayList<Magazines> getMagazinesForGoldLite(String magazineID) throws SQLiteException {
		ArrayList<Magazines> getMagForGoldLite = new ArrayList<Magazines>();

		Cursor cur = null;
		try {
			cur = sqliteDatabase.query(true, "magazine_table", null, "mid=?",
					new String[] { String.valueOf(magazineID) }, null, null, null, null);

			// looping through all rows and adding to list
			if (cur.moveToFirst()) {
				do {
					Magazines getMagazines = new Magazines();

					getMagazines.setAn_lmi(cur.getString(cur
							.getColumnIndex("and_lst_mag_img")));
					getMagazines.setAr(cur.getString(cur
							.getColumnIndex("age_rate")));
					getMagazines.setSt(cur.getString(cur
							.getColumnIndex("status")));
					getMagazines.setLud(cur.getString(cur
							.getColumnIndex("lastupddate")));
					getMagazines.setMiv(cur.getString(cur
							.getColumnIndex("mag_iss_ver")));
					getMagazines.setAn_fid(cur.getString(cur
							.getColumnIndex("and_frst_iss_date")));
					getMagazines.setAn_lid(cur.getString(cur
							.getColumnIndex("and_lst_iss_date")));
					getMagazines.setAn_lii(cur.getString(cur
							.getColumnIndex("and_lst_iss_id")));
					getMagazines.setMn(cur.getString(cur
							.getColumnIndex("mag_name")));
					getMagazines.setMcv(cur.getString(cur
							.getColumnIndex("mag_cdn_ver")));
					getMagazines.setMv(cur.getString(cur
							.getColumnIndex("mag_ver")));
					getMagazines.setMid(cur.getString(cur
							.getColumnIndex("mid")));
					getMagazines.setMmv(cur.getString(cur
							.getColumnIndex("mag_meta_ver")));
					getMagazines.setMg(cur.getString(cur
							.getColumnIndex("magzter_gold")));
					getMagazines.setLang(cur.getString(cur
							.getColumnIndex("mag_lang")));
					getMagazines.setTpc(cur.getString(cur
							.getColumnIndex("mag_tpc")));

					// Adding magazine to list
					getMagForGoldLite.add(getMagazines);
				} while (cur.moveToNext());

			}



			if (cur != null)
			{
				cur.close();

			}
		}catch(Exception e){
			MException.logException(e);
			e.printStackTrace();
			if (cur != null)
			{
				cur.close();

			}
		}
		return getMagForGoldLite;
	}


	/**
	 * Any itemId "1" row on the device with downloadtype "2" has it set to "-1". All rows are read
	 * and the cursor is closed before any update runs.
	 */
	public  void updateOnMyDeviceTableGoldLite()
	{

		Cursor cursor = null;
		ArrayList<OnMyDevice> onMyDev = new ArrayList<OnMyDevice>();

		try {
			cursor = sqliteDatabase.query("onmydevice_table", null, "itemId =? ", new String[] {
					"1" }, null, null, null);

			if (cursor.moveToFirst()) {
				do {
					OnMyDevice myDevice = new OnMyDevice("","","","","","","","","");
					// The "" prefix turns a SQL NULL into the text "null", so getDownloadType()
					// below is never null when equals is called.
					myDevice.setMid(""+cursor.getString(cursor
							.getColumnIndex("magazineId")));
					myDevice.setMn(""+cursor.getString(cursor
							.getColumnIndex("magName")));
					myDevice.setEid(""+cursor.getString(cursor
							.getColumnIndex("editionId")));
					myDevice.setEn(""+cursor.getString(cursor
							.getColumnIndex("editionName")));
					myDevice.setLastreadissue(""+cursor.getString(cursor
							.getColumnIndex("lastread")));
					myDevice.setFormatType(""+cursor.getString(cursor
							.getColumnIndex("formatType")));
					myDevice.setLastReadMilliSec(""+cursor.getString(cursor
							.getColumnIndex("lastReadMilliSec")));
					myDevice.setAuthour(""+cursor.getString(cursor
							.getColumnIndex("bookAuthor")));
					myDevice.setDownloadType(""+cursor.getString(cursor
							.getColumnIndex("downloadtype")));
					// Adding device entry to list
					onMyDev.add(myDevice);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {

			// If the read fails, the list holds only the rows read so far, and only those can be
			// reset.
			e.printStackTrace();
		}
		finally{
			if (cursor != null)
			{
				cursor.close();

			}
		}
		// Reset entries with download type 2 to -1
		if (onMyDev.size() > 0) {
			for (int i = 0; i < onMyDev.size(); i++) {
				if (onMyDev.get(i).getDownloadType().equals("" + 2)) {
					ContentValues values = new ContentValues();
					values.put("downloadtype", "-1");
					// The key is magazine id plus edition id within itemId "1", so only that one
					// edition's row changes.
					sqliteDatabase.update("onmydevice_table",
							values, "magazineId =? AND itemId =? AND editionId =?",
									new String[] { onMyDev.get(i).getMid(), "1",
											onMyDev.get(i).getEid() });
						}
					}

				}

		onMyDev.clear();
			}


	public ArrayList<Magazines> searchMagazinesForGold(CharSequence name,
													   String mageAgeRate, String magzterGold) {
		ArrayList<Magazines> magazineNames = new ArrayList<Magazines>();
	
		// One row per magazine id, most popular first by numeric mag_tpc. Age ratings are compared
		// as integers, so "9" passes a limit of "12", which text comparison would reject. Rows
		// whose and_lst_iss_date is 0 are excluded.
		String strSql = "SELECT * FROM magazine_table"
				+ " WHERE  CAST (age_rate AS INTEGER)<=CAST (? AS INTEGER)"
				+ " AND and_lst_iss_date!=0 AND magzter_gold=?"
				+ " AND (mag_name LIKE ? OR mag_name LIKE ?)"
				+ " GROUP BY mid ORDER BY CAST (mag_tpc AS INTEGER) DESC";
		String searchName = String.valueOf(name);
		// The text is bound as a starts-with pattern and as a contains pattern; "vog" becomes
		// "vog%" and "%vog%". A null name is turned into the text "null" by String.valueOf.
		Cursor cursor = sqliteDatabase.rawQuery(strSql, new String[] {
				String.valueOf(mageAgeRate), String.valueOf(magzterGold),
				searchName + "%", "%" + searchName + "%" });
	
		if (cursor.moveToFirst()) {
			do {
				Magazines getMagazines = new Magazines();
	
				getMagazines
						.setAn_lmi(cursor
								.getString(cursor
										.getColumnIndex("and_lst_mag_img")));
				getMagazines.setAr(cursor.getString(cursor
						.getColumnIndex("age_rate")));
				getMagazines.setSt(cursor.getString(cursor
						.getColumnIndex("status")));
				getMagazines.setLud(cursor.getString(cursor
						.getColumnIndex("lastupddate")));
				getMagazines
						.setMiv(cursor.getString(cursor
								.getColumnIndex("mag_iss_ver")));
				getMagazines
						.setAn_fid(cursor
								.getString(cursor
										.getColumnIndex("and_frst_iss_date")));
				getMagazines.setAn_lid(cursor.getString(cursor
						.getColumnIndex("and_lst_iss_date")));
				getMagazines.setAn_lii(cursor.getString(cursor
						.getColumnIndex("and_lst_iss_id")));
				getMagazines
						.setMn(cursor.getString(cursor
								.getColumnIndex("mag_name")));
				getMagazines
						.setMcv(cursor.getString(cursor
								.getColumnIndex("mag_cdn_ver")));
				getMagazines.setMv(cursor.getString(cursor
						.getColumnIndex("mag_ver")));
				getMagazines
						.setMid(cursor.getString(cursor
								.getColumnIndex("mid")));
				getMagazines
						.setMmv(cursor.getString(cursor
								.getColumnIndex("mag_meta_ver")));
				getMagazines
						.setMg(cursor.getString(cursor
								.getColumnIndex("magzter_gold")));
				getMagazines.setLang(cursor.getString(cursor
						.getColumnIndex("mag_lang")));
				getMagazines.setTpc(cursor.getString(cursor
						.getColumnIndex("mag_tpc")));
	
				// Adding magazine to list
				magazineNames.add(getMagazines);
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return magazineNames;
	}


	/**
	 * Returns true when sqlite_master has any entry whose tbl_name matches.
	 */
	public synchronized boolean isMetaTableExists(String tableName) {
		Cursor cur = sqliteDatabase.rawQuery(
				"select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
				new String[] { String.valueOf(tableName) });
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.close();
				return true;
			}
			cur.close();
		}
	
		return false;
	}


	/**
	 * Upsert keyed on title plus library_id: an existing match is overwritten, otherwise a new row
	 * is added. Failures are logged and not rethrown, so a caller cannot tell whether the write
	 * happened.
	 */
	public synchronized void insertLibraryMagazines(String magazines,
													String library_id, String title, String message) {
		Cursor cursor = null;

		try {
			cursor = sqliteDatabase.query(true,
					"library_table", null,
					"title=? AND library_id=?",
					new String[] { String.valueOf(title), String.valueOf(library_id) },
					null, null, null, null);


			try {
				ContentValues values = new ContentValues();

				values.put("magazines", magazines);
				values.put("library_id", library_id);
				values.put("title", title);
                values.put("message", message);

				// Update the existing row, otherwise insert a new one
				if (cursor.moveToFirst()) {

					// The update also writes title and library_id, with the values already used to
					// find the row, so the key does not change.
					sqliteDatabase
							.update("library_table",
									values,
									"title=? AND library_id=?",
									new String[] { String.valueOf(title), String.valueOf(library_id) });

				} else {
					sqliteDatabase.insert(
							"library_table", null, values);
				}
			} catch (Exception e) {

				MException.logException(e);
			}
		} catch (Exception e) {
			MException.logException(e);

		} finally {
			if (cursor != null)
				cursor.close();
		}

	}


	
	/**
	 * The user_id argument is matched against the library_id column. Each row's magazines value is
	 * stored through setMid.
	 */
	public synchronized ArrayList<Library> getLibraryMagazines(String title,
             String user_id) throws SQLiteException {
		ArrayList<Library> getLibraryMag = new ArrayList<Library>();
	
		Cursor cur = null;
	
		try
		{
			cur = sqliteDatabase.query(true, "library_table", null,
					"title=? AND library_id=?",
					new String[] { String.valueOf(title), String.valueOf(user_id) },
					null, null, null, null);
	
			// looping through all rows and adding to list
			if (cur.moveToFirst()) {
				do {
					Library getLibraryMagazines = new Library();
	
					getLibraryMagazines.setMid(cur.getString(cur
							.getColumnIndex("magazines")));
					getLibraryMagazines.setTitle(cur.getString(cur
							.getColumnIndex("title")));
					getLibraryMagazines.setMsg(cur.getString(cur
							.getColumnIndex("message")));

					// Adding library entry to list
					getLibraryMag.add(getLibraryMagazines);
				} while (cur.moveToNext());
	
			}
		}catch(Exception e){
			MException.logException(e);
			e.printStackTrace();
		}finally
		{
			if (cur != null)
			{
				cur.close();
	
			}
		}
		return getLibraryMag;
	}


	/**
	 * Raising NEW_DATABASE_VERSION is the only trigger for onUpgrade on devices that already have
	 * "magzter.db".
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
	
		DatabaseHelper(Context context) {
			super(context, "magzter.db", null,
					NEW_DATABASE_VERSION);
		}
		
		/**
		 * The first Context passed in is kept for the life of the process. Later calls return the
		 * same helper and ignore their argument.
		 */
		public static DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}
	
		/**
		 * No tables are created here. A new database has none of the tables used above until
		 * something else creates them.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Every upgrade, from any old version, drops all cached tables. Stored library,
			// purchase and on-device data are lost, not migrated.
			db.execSQL("DROP TABLE IF EXISTS magazine_table");
			db.execSQL("DROP TABLE IF EXISTS category_table");
			db.execSQL("DROP TABLE IF EXISTS purchase_table");
			db.execSQL("DROP TABLE IF EXISTS favorites_table");
			db.execSQL("DROP TABLE IF EXISTS favorites_update_table");
			db.execSQL("DROP TABLE IF EXISTS subscription_table");
			db.execSQL("DROP TABLE IF EXISTS mag_gold_table");
			db.execSQL("DROP TABLE IF EXISTS bookmarks_table");
			db.execSQL("DROP TABLE IF EXISTS user_details");
			db.execSQL("DROP TABLE IF EXISTS banners_table");
			db.execSQL("DROP TABLE IF EXISTS forex");
			db.execSQL("DROP TABLE IF EXISTS mag_cat");
			db.execSQL("DROP TABLE IF EXISTS book_cat");
			db.execSQL("DROP TABLE IF EXISTS issues_table");
			db.execSQL("DROP TABLE IF EXISTS formats_table");
			db.execSQL("DROP TABLE IF EXISTS onmydevice_table");
			db.execSQL("DROP TABLE IF EXISTS issueversion_table");
			db.execSQL("DROP TABLE IF EXISTS bookmarksub_table");
			db.execSQL("DROP TABLE IF EXISTS download_progress_table");
			db.execSQL("DROP TABLE IF EXISTS BookDetails");
			db.execSQL("DROP TABLE IF EXISTS book_purchase_table");
			db.execSQL("DROP TABLE IF EXISTS book_favorite_table");

			db.execSQL("DROP TABLE IF EXISTS gold_analytics_table");


			db.execSQL("DROP TABLE IF EXISTS publisher_magazine_table");
			db.execSQL("DROP TABLE IF EXISTS publisher_magazine_issues_table");
			db.execSQL("DROP TABLE IF EXISTS publisher_book_table");

            db.execSQL("DROP TABLE IF EXISTS library_user_table");
            db.execSQL("DROP TABLE IF EXISTS language_table");
            db.execSQL("DROP TABLE IF EXISTS library_download_table");
			db.execSQL("DROP TABLE IF EXISTS download_per_table");
			db.execSQL("DROP TABLE IF EXISTS mag_gold_lite_table");
			db.execSQL("DROP TABLE IF EXISTS live_notifiaction_table");
			db.execSQL("DROP TABLE IF EXISTS pub_Book_Details");
			db.execSQL("DROP TABLE IF EXISTS library_table");
			// This goes through the empty onCreate, so the database is left with no tables after
			// an upgrade.
			onCreate(db);
	
		}
		
		@Override
	    public synchronized void onOpen(SQLiteDatabase db) {
	        super.onOpen(db);
	    }
	}

}
