package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.DownloadingList;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

public class MagzterDbHelper {

	private SQLiteDatabase sqliteDatabase;

	/**
	 * This holds subscribed and single purchases separately. Both lists start empty, so callers
	 * never get null lists.
	 */
	public class GetPurchaseList {
		public ArrayList<Purchases> singlePurchases = new ArrayList<Purchases>();
		public ArrayList<Purchases> subscribedPurchases = new ArrayList<Purchases>();
	}

	public synchronized Category getCategoriesId(String catName) throws SQLiteException {
		Category getCategoriesId = null;
		Cursor cur = null;
		try {
			// Only rows with main_cat_id "0" and is_fav "1" are considered, and the name must
			// match exactly.
			String[] where = new String[] { "0", "1", catName };
			cur = sqliteDatabase.query(true, "category_table",
					null, "main_cat_id=? AND is_fav=? AND name=?", where, null,
					null, null, null);
			String catId;
			String name;
			String image;
			String isFav;
			// Each matching row replaces the previous one, so the last row wins. The result is
			// null when no row matches or the query fails.
			if (cur.moveToFirst()) {
				do {
					getCategoriesId = new Category(null, null, null, null);
					catId = cur.getString(cur
							.getColumnIndex("category_id"));
					getCategoriesId.setCategory_id(catId);
					name = cur.getString(cur
							.getColumnIndex("name"));
					getCategoriesId.setName(name);
					image = cur.getString(cur
							.getColumnIndex("image"));
					getCategoriesId.setImage(image);
					isFav = cur.getString(cur
							.getColumnIndex("is_fav"));
					getCategoriesId.setIs_fav(isFav);

				} while (cur.moveToNext());
			}

			if (cur != null)
				cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (cur != null)
				cur.close();
		}
		return getCategoriesId;
	}

	public ArrayList<String> searchMagazines(CharSequence name, String maxAge) {

		ArrayList<String> searchResultMags = new ArrayList<String>();
		// Magazines with and_lst_iss_date 0 are left out. GROUP BY mid keeps one row per magazine,
		// ordered by mag_tpc read as an integer, highest first.
		String query = "SELECT * FROM magazine_table WHERE  CAST (age_rate AS INTEGER)<="
				+ maxAge
				+ " AND and_lst_iss_date!=0 AND (mag_name LIKE  ? OR mag_name LIKE ?) GROUP BY mid ORDER BY CAST (mag_tpc AS INTEGER) DESC";

		// The first pattern is a prefix match and the second a substring match, so "Car" gives
		// "Car%" and "%Car%". Every prefix match is also a substring match.
		Cursor cursor = sqliteDatabase.rawQuery(query, new String[] {
				name + "%", "%" + name + "%" });

		if (cursor.moveToFirst()) {
			do {
				// each entry is "name,@@@&&#id"
				searchResultMags.add(cursor.getString(cursor
						.getColumnIndex("mag_name"))
						+ ",@@@&&#"
						+ cursor.getString(cursor
								.getColumnIndex("mid")));
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}

		return searchResultMags;
	}

	public GetPurchaseList getPurchases(String max_age) {

		Cursor purchase = null;

		Cursor downloadPercentCursor = null;

		GetPurchaseList getPurchaseList = new GetPurchaseList();

		String sqlQueryForSubs = "SELECT magazine_table.and_lst_mag_img, magazine_table.mag_name, magazine_table.and_lst_iss_id, subscription_table.mid, subscription_table.ad FROM magazine_table INNER JOIN subscription_table ON subscription_table.mid=magazine_table.mid where magazine_table.age_rate<="
				+ max_age + " GROUP BY magazine_table.mid";

		purchase = sqliteDatabase.rawQuery(sqlQueryForSubs, null);

		try {
			if (purchase != null) {
				if (purchase.moveToFirst()) {
					do {
						Purchases purchases = new Purchases();
						String magName = purchase
								.getString(purchase
										.getColumnIndex("mag_name"));
						purchases.setMagName(magName);
						String magImage = purchase
								.getString(purchase
										.getColumnIndex("and_lst_mag_img"));
						purchases.setImagePath(magImage);
						String issue_id = purchase.getString(purchase
								.getColumnIndex("and_lst_iss_id"));
						purchases.setIssueId(issue_id);

						String magId = purchase.getString(purchase
								.getColumnIndex("mid"));
						purchases.setMagId(magId);

						String added_date = purchase
								.getString(purchase
										.getColumnIndex("ad"));
						purchases.setMagAdddedDate(added_date);

						purchases.setSubscription(true);

						getPurchaseList.subscribedPurchases.add(purchases);

					} while (purchase.moveToNext());
				}
				purchase.close();
			}

			// This query has no GROUP BY, so a magazine yields one entry per purchase row.
			// Subscriptions above are grouped by mid and yield one entry per magazine.
			String liststandards = "SELECT magazine_table.and_lst_mag_img, magazine_table.mag_name, purchase_table.iss_id, purchase_table.mid, purchase_table.ad FROM magazine_table INNER JOIN purchase_table ON purchase_table.mid=magazine_table.mid where magazine_table.age_rate<="
					+ max_age;
			// Reusing this variable means the finally block closes only this second cursor. The
			// first cursor is closed just above.
			purchase = sqliteDatabase.rawQuery(liststandards, null);

			if (purchase != null) {
				if (purchase.moveToFirst()) {
					do {
						Purchases purchases = new Purchases();

						String mag_id = purchase.getString(purchase
								.getColumnIndex("mid"));
						purchases.setMagId(mag_id);
						String magName = purchase
								.getString(purchase
										.getColumnIndex("mag_name"));
						purchases.setMagName(magName);
						String magImage = purchase
								.getString(purchase
										.getColumnIndex("and_lst_mag_img"));
						purchases.setImagePath(magImage);
						String issue_id = purchase.getString(purchase
								.getColumnIndex("iss_id"));
						purchases.setIssueId(issue_id);
						String added_date = purchase
								.getString(purchase
										.getColumnIndex("ad"));
						purchases.setMagAdddedDate(added_date);
						purchases.setSubscription(false);
						getPurchaseList.singlePurchases.add(purchases);

						// Download progress is looked up only for single purchases, always with
						// item_id "1". When no row matches, the percentage falls back to "0".
						downloadPercentCursor = sqliteDatabase.query(
								"download_per_table", null,
								"mag_id=? AND edition_id=? AND item_id=?",
								new String[] { purchases.getMagId(),
										purchases.getIssueId(), "1" }, null,
								null, null);

						if (downloadPercentCursor != null
								&& downloadPercentCursor.getCount() != 0
								&& downloadPercentCursor.moveToFirst()) {
							String downloadPercentString = ""
									+ downloadPercentCursor
											.getString(downloadPercentCursor
													.getColumnIndex("download_per"));
							purchases
									.setDownloadPercentage(downloadPercentString);

						} else {
							purchases.setDownloadPercentage("0");
						}

						if (downloadPercentCursor != null) {
							downloadPercentCursor.close();
						}
					} while (purchase.moveToNext());

				}

			}

		} catch (Exception e) {
			// On failure, the lists keep whatever rows were read before the error and are returned
			// as they stand.
			e.printStackTrace();
		} finally {
			if (purchase != null) {
				purchase.close();
			}

			// This covers an exception thrown between opening a progress cursor and closing it
			// inside the loop.
			if (downloadPercentCursor != null) {
				downloadPercentCursor.close();
			}
		}

		return getPurchaseList;
	}

	public synchronized void insert_BookmarkSub(List<Bookmarks> bookmarksList,
			String process) {
		try {
			if (bookmarksList.size() > 0) {
				for (int i = 0; i < bookmarksList.size(); i++) {
					// Each insert has its own try, so one failing row does not stop the rest. Rows
					// are inserted one by one and are not grouped into a single transaction.
					try {
						ContentValues initialValues = new ContentValues();
						initialValues.put("uid",
								bookmarksList.get(i).getUid());
						initialValues.put("bp",
								bookmarksList.get(i).getBp());
						initialValues.put("it",
								bookmarksList.get(i).getIt());
						initialValues.put("id",
								bookmarksList.get(i).getId());
						initialValues.put("tit",
								bookmarksList.get(i).getTit());
						initialValues.put("mid",
								bookmarksList.get(i).getMid());
						initialValues.put("ft",
								bookmarksList.get(i).getFt());
						initialValues.put("pi",
								bookmarksList.get(i).getPi());
						initialValues.put("bd",
								bookmarksList.get(i).getBd());
						initialValues.put("iss_id",
								bookmarksList.get(i).getIss_id());
						initialValues.put("bt",
								bookmarksList.get(i).getBt());
						// Every row in this batch is stamped with the same process value. An empty
						// list inserts nothing.
						initialValues.put("process",
								process);

						sqliteDatabase.insert("bookmarksub_table",
								null, initialValues);

					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
				}
			}
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	public synchronized ArrayList<Bookmarks> getBookmarkSub(String user_id,
			String process) throws SQLiteException {
		Bookmarks getUserBookmarked;

		ArrayList<Bookmarks> getBookmarks = new ArrayList<Bookmarks>();
		Cursor cur = null;

		try {
			// An empty process returns every distinct row for the user. Otherwise only rows tagged
			// with that process are returned.
			if (!process.equalsIgnoreCase("")) {
				cur = sqliteDatabase.query("bookmarksub_table", null,
						"uid=? AND process=?",
						new String[] { user_id, process }, null, null, null);
			} else {
				cur = sqliteDatabase.query(true, "bookmarksub_table",
						null, "uid=?", new String[] { user_id }, null, null,
						null, null);
			}

			if (cur.moveToFirst()) {
				do {
					getUserBookmarked = new Bookmarks();

					String uId = cur.getString(cur
							.getColumnIndex("uid"));
					getUserBookmarked.setUid(uId);

					String bp = cur.getString(cur
							.getColumnIndex("bp"));
					getUserBookmarked.setBp(bp);

					String it = cur.getString(cur
							.getColumnIndex("it"));
					getUserBookmarked.setIt(it);

					String id = cur.getString(cur
							.getColumnIndex("id"));
					getUserBookmarked.setId(id);

					String tit = cur.getString(cur
							.getColumnIndex("tit"));
					getUserBookmarked.setTit(tit);

					String mid = cur.getString(cur
							.getColumnIndex("mid"));
					getUserBookmarked.setMid(mid);

					String ft = cur.getString(cur
							.getColumnIndex("ft"));
					getUserBookmarked.setFt(ft);

					String pi = cur.getString(cur
							.getColumnIndex("pi"));
					getUserBookmarked.setPi(pi);

					String bd = cur.getString(cur
							.getColumnIndex("bd"));
					getUserBookmarked.setBd(bd);

					String iss = cur.getString(cur
							.getColumnIndex("iss_id"));
					getUserBookmarked.setIss_id(iss);

					String pr = cur.getString(cur
							.getColumnIndex("process"));
					getUserBookmarked.setPr(pr);

					String bt = cur.getString(cur
							.getColumnIndex("bt"));
					getUserBookmarked.setBt(bt);

					getBookmarks.add(getUserBookmarked);

				} while (cur.moveToNext());
			}

			if (cur != null)
				cur.close();
		} catch (Exception e) {
			// On failure, the rows read so far are still returned.
			e.printStackTrace();
			MException.logException(e);
			if (cur != null)
				cur.close();
		}

		return getBookmarks;
	}

	public synchronized boolean checkIfBookmarkExist(String user_id,
			String mag_id, String issue_id, String pgno, String item_type,
			String formatType) {
		Cursor cur = null;
		boolean result = false;
		try {

			// item type or format "1" bookmarks by page index, otherwise by page number
			if (item_type.equals("1") || formatType.equals("1")) {
				cur = sqliteDatabase.query(true,
						"bookmarks_table", null,
						"uid=? AND mid=? AND iss_id=? AND pi=?",
						new String[] { user_id, mag_id, issue_id, pgno },
						null, null, null, null);

			} else {
				cur = sqliteDatabase.query(true,
						"bookmarks_table", null,
						"uid=? AND mid=? AND iss_id=? AND bp=?",
						new String[] { user_id, mag_id, issue_id, pgno },
						null, null, null, null);
			}

			if (cur.getCount() > 0)
				result = true;
			else
				result = false;

			if (cur != null)
				cur.close();
		} catch (Exception e) {
			MException.logException(e);
			if (cur != null)
				cur.close();
			// Any query failure reports that no bookmark exists.
			result = false;
		} finally {
			if (cur != null)
				cur.close();
		}

		return result;
	}

	public synchronized void insertissueVersion(String magId, String issueVersion) {
		Cursor cur = null;
		try {
			String MagId_issueVersion = "magazineId=?";
			cur = sqliteDatabase.query("issueversion_table", null,
					MagId_issueVersion, new String[] { magId }, null, null,
					null);

			ContentValues values = new ContentValues();
			values.put("issueVersion", issueVersion);

			// This keeps at most one version row per magazineId. The id is written only on insert,
			// because the update already selects by it.
			if (!cur.moveToFirst()) {
				values.put("magazineId", magId);
				sqliteDatabase.insert("issueversion_table", null,
						values);
			} else {
				sqliteDatabase.update("issueversion_table", values,
						MagId_issueVersion, new String[] { magId });
			}
		} catch (Exception e) {
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();
		}
	}

	public synchronized String getIssueVersion(String magId) {

		// The result is "" when no version is stored. Only the first matching row is read.
		String issueversion = "";

		Cursor cur = sqliteDatabase.query("issueversion_table",
				new String[] { "issueVersion" },
				"magazineId=?", new String[] { magId }, null,
				null, null);

		if (cur.moveToFirst()) {

			issueversion = cur.getString(0);
		}
		cur.close();

		return issueversion;

	}

	public synchronized void addDownloadDb(String magId, String editionId,
			String itemId, String formetType,String downloadUrl) {

		ContentValues values = new ContentValues();
		values.put("magazineId", magId);
		values.put("editionId", editionId);
		values.put("itemId", itemId);
		values.put("formatType", formetType);
		values.put("url", downloadUrl);

		// Nothing checks for an existing row, so repeated calls add duplicate rows for the same
		// magazine, edition and item.
		sqliteDatabase.insert("download_progress_table", null, values);
	}

	public synchronized void deleteDownloadDb(String magId, String editionId,
			String itemId) {

		// This removes every row matching all three ids, including duplicates.
		sqliteDatabase.delete("download_progress_table",
				"magazineId=? AND editionId=? AND itemId=?", new String[] {
						magId, editionId, itemId });

	}

	public synchronized ArrayList<String> getDownloadForMagazine(String magId,
			String itemId) {

		ArrayList<String> downloadArrayList = new ArrayList<String>();

		Cursor cur = null;
		try {
			// A non-empty magId takes priority and must be paired with itemId. When both are
			// empty, the result is an empty list.
			if (!magId.equalsIgnoreCase("")) {
				cur = sqliteDatabase.query("download_progress_table",
						new String[] { "editionId" },
						"magazineId=? AND itemId=?", new String[] {magId, itemId}, null,
						null, null);

				if (cur.moveToFirst()) {
					do {
						downloadArrayList.add(cur.getString(0));
					} while (cur.moveToNext());
				}
			} else if (!itemId.equalsIgnoreCase("")) {
				cur = sqliteDatabase.query("download_progress_table",
						new String[] { "editionId" },
						"itemId=?", new String[] { itemId },
						null, null, null);

				if (cur.moveToFirst()) {
					do {
						downloadArrayList.add(cur.getString(0));
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return downloadArrayList;
	}

	public synchronized String getDownloadingURL(String magId, String itemId, String editionId) {

		String editionURL = "";

		Cursor cur = null;
		try {
				cur = sqliteDatabase.query("download_progress_table",
						new String[] { "url" },
						"magazineId=? AND itemId=? AND editionId=?",
						new String[] {magId, itemId, editionId}, null,
						null, null);

				// When several rows match, the url of the last one is kept. The result is "" when
				// none match.
				if (cur.moveToFirst()) {
					do {
						editionURL = cur.getString(0);
					} while (cur.moveToNext());
				}
		} catch (Exception e) {
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return editionURL;
	}

	/**
	 * This returns every pending download row. On failure, it returns the rows read before the
	 * error.
	 */
	public synchronized ArrayList<DownloadingList> getDownloadingList() {
		Cursor cur = null;

		ArrayList<DownloadingList> list = new ArrayList<DownloadingList>();

		try {
				cur = sqliteDatabase.query("download_progress_table",
						null, null,
						null, null, null, null);

				if (cur.moveToFirst()) {
					do {

						DownloadingList dList = new DownloadingList();
						dList.setEditionId(cur.getString(cur
				        .getColumnIndex("editionId")));

						dList.setMagazineId(cur.getString(cur
						        .getColumnIndex("magazineId")));

						dList.setItemId(cur.getString(cur
						        .getColumnIndex("itemId")));

						dList.setFormatType(cur.getString(cur
						        .getColumnIndex("formatType")));

						dList.setUrl(cur.getString(cur
						        .getColumnIndex("url")));

						list.add(dList);

					} while (cur.moveToNext());
				}
		} catch (Exception e) {
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return list;
	}

	public synchronized void deleteIssueForUpdation(String magId, String itemId) {

		// Issues are removed for a single item, but the version row is removed for the whole
		// magazine. The next insertissueVersion call for that magazine will therefore insert
		// rather than update.
		sqliteDatabase.delete("issues_table", "magazineId=? AND itemId=?",
				new String[] { magId, itemId });

		sqliteDatabase.delete("issueversion_table",
				"magazineId=?", new String[] { magId });
	}

	public synchronized void deleteMetaForUpdation(String magId) {

		// SQLite column names are case-insensitive, so "magazineid" matches the "magazineId"
		// spelling used elsewhere.
		sqliteDatabase.delete("magazine_metadata_table", "magazineid=?",
				new String[] { magId });
	}

	public synchronized void insertOnMyDev(String magId, String editionId,
			String itemId, String time, String editionName, String magName,
			String formatType, String currentMilliSec, String author,
			String downloadType) {
		Cursor cur = null;
		try {
			ContentValues values = new ContentValues();
			String selection = "magazineId=? AND editionId=? AND itemId=?";

			cur = sqliteDatabase.query("onmydevice_table", null,
					selection, new String[] { magId, editionId, itemId }, null,
					null, null);

			// An existing row is updated only when time is non-empty, and a new row is inserted
			// only when currentMilliSec is non-empty; other calls change nothing.
			if (cur.moveToFirst()) {
				if (!time.equalsIgnoreCase("")) {
					values.put("lastread", time);
					values.put("formatType", formatType);
					if (!currentMilliSec.equalsIgnoreCase(""))
						values.put("lastReadMilliSec",
								currentMilliSec);
					// An empty or "-1" downloadType keeps the stored value. An update never
					// changes editionName, magName or bookAuthor, which are set only on insert.
					if(!downloadType.equalsIgnoreCase("") && !downloadType.equals("-1"))
						values.put("downloadtype", downloadType);
					sqliteDatabase.update("onmydevice_table", values,
							selection, new String[] { magId, editionId, itemId });
				}
			} else {

				if(!currentMilliSec.equalsIgnoreCase("")){
					values.put("magazineId", magId);
					values.put("editionId", editionId);
					values.put("itemId", itemId);
					values.put("lastread", time);
					values.put("editionName", editionName);
					values.put("magName", magName);
					values.put("formatType", formatType);
					values.put("lastReadMilliSec", currentMilliSec);
					values.put("bookAuthor", author);
					values.put("downloadtype", downloadType);
					sqliteDatabase.insert("onmydevice_table", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();

		}
	}

}
