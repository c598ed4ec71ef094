package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method is synchronized on this helper, so calls made through one instance never
 * overlap on sqliteDatabase.
 */
public class MagzterDbHelper {
	private SQLiteDatabase sqliteDatabase;

	/**
	 * Paged result of getMagazinesForCategory: the magazines collected so far, plus the index into
	 * the category's mag_ids at which the page filled.
	 */
	public class GetMagazinesForCatergory {
		public ArrayList<Magazines> getMagzineForCategoryArrayList = new ArrayList<Magazines>();
		/**
		 * Stays 0 when the id list runs out before the page fills.
		 */
		public int previousCount = 0;

	}

	/**
	 * Each row overwrites the same object, so the last row read wins. An empty table or any error
	 * yields an empty UserDetails, never null; errors are logged and not rethrown.
	 */
	public synchronized UserDetails getUserDetails() throws SQLiteException {
		UserDetails userDetails = new UserDetails();
		Cursor cur = null;
		try {
			cur = sqliteDatabase.query(true, "user_details",
					null, null, null, null, null, null, null);
			if (cur.moveToFirst()) {
				final int index_agerating = cur
						.getColumnIndex("age_rating");
				final int index_uuid = cur.getColumnIndex("uuid");
				final int index_storeid = cur
						.getColumnIndex("store_id");
				final int index_bookmark_lst_ad_dt = cur
						.getColumnIndex("bookmark_lst_ad_dt");
				final int index_fav_lst_ad_dt = cur
						.getColumnIndex("fav_lst_ad_dt");
				final int index_mag_lst_ad_dt = cur
						.getColumnIndex("mag_lst_ad_dt");
				final int index_pur_lst_ad_dt = cur
						.getColumnIndex("pur_lst_ad_dt");
				final int index_sub_lst_ad_dt = cur
						.getColumnIndex("sub_lst_ad_dt");
				final int index_mag_gold_lst_ad_dt = cur
						.getColumnIndex("mag_gold_lst_ad_dt");
				final int index_cc = cur
						.getColumnIndex("country_code");
				final int index_user_id = cur
						.getColumnIndex("user_id");
				final int index_is_publisher = cur
						.getColumnIndex("is_publisher");
				final int index_lib_usr_id = cur
						.getColumnIndex("lib_usr_id");
				final int index_is_fb_usr = cur
						.getColumnIndex("is_fb_usr");
				final int index_usr_f_name = cur
						.getColumnIndex("usr_f_name");
				final int index_usr_email = cur
						.getColumnIndex("usr_email");
				final int index_usr_img = cur
						.getColumnIndex("usr_img");
				final int index_fb_graph_id = cur
						.getColumnIndex("fb_graph_id");
				final int index_update_mag_banner_cat = cur
						.getColumnIndex("update_mag_banner_cat");
				final int index_update_magazines_for_category = cur
						.getColumnIndex("update_magazines_for_category");
				final int index_last_sync_time = cur
						.getColumnIndex("last_sync_time");
				final int index_true_emp_id = cur.getColumnIndex("emp_id");
				final int index_true_id_pic = cur.getColumnIndex("true_pic_id");
				final int index_display_name = cur.getColumnIndex("display_name");
				do {
					userDetails.setAgeRating(cur.getString(index_agerating));
					userDetails.setUuID(cur.getString(index_uuid));
					userDetails.setStoreID(cur.getString(index_storeid));
					userDetails.setBookmark_lst_ad_dt(cur
							.getString(index_bookmark_lst_ad_dt));
					userDetails.setFav_lst_ad_dt(cur
							.getString(index_fav_lst_ad_dt));
					userDetails.setMag_lst_ad_dt(cur
							.getString(index_mag_lst_ad_dt));
					userDetails.setPur_lst_ad_dt(cur
							.getString(index_pur_lst_ad_dt));
					userDetails.setSub_lst_ad_dt(cur
							.getString(index_sub_lst_ad_dt));
					userDetails.setMag_gold_lst_ad_dt(cur
							.getString(index_mag_gold_lst_ad_dt));
					userDetails.setCountry_Code(cur.getString(index_cc));
					userDetails.setUserID(cur.getString(index_user_id));
					// String concatenation turns a NULL column into the text "null", not a null
					// reference.
					userDetails.setIsPublisher(""
							+ cur.getString(index_is_publisher));
					userDetails.setLibUsrId(""
							+ cur.getString(index_lib_usr_id));
					userDetails.setIsFBUser(cur
							.getString(index_is_fb_usr));
					userDetails.setUsrFName(cur
							.getString(index_usr_f_name));
					userDetails.setUsrEmail(cur
							.getString(index_usr_email));
					userDetails.setUsrImg(cur
							.getString(index_usr_img));
					userDetails.setFb_graphid(cur
							.getString(index_fb_graph_id));
					userDetails.setUpdate_mag_banner_cat(cur
							.getString(index_update_mag_banner_cat));
					userDetails.setUpdate_magazines_for_category(cur
							.getString(index_update_magazines_for_category));
					userDetails.setLast_sync_time(cur
							.getString(index_last_sync_time));
					userDetails.setTrue_emp_id(cur.getString(index_true_emp_id));
					userDetails.setTrue_id_pic(cur.getString(index_true_id_pic));
					userDetails.setDisplay_name(cur.getString(index_display_name));
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return userDetails;
	}

	/**
	 * Upsert keyed on lib_id: the row is updated if one exists, otherwise inserted. If lib_id is
	 * absent, String.valueOf(null) makes the key the text "null". Errors are logged and swallowed.
	 */
	public synchronized void insert_LibUserDetails(ContentValues inContentValues) {
		Cursor cur = null;
		try {
			String[] libIdArgs = new String[] { String.valueOf(inContentValues
					.get("lib_id")) };
			cur = sqliteDatabase.query(true, "library_user_table", null,
					"lib_id=?", libIdArgs, null, null, null, null);
			if (cur.moveToFirst())
				sqliteDatabase
						.update("library_user_table", inContentValues,
								"lib_id=?", libIdArgs);
			else
				sqliteDatabase.insert("library_user_table", null,
						inContentValues);
		} catch (Exception ex) {
			MException.logException(ex);
		} finally {
			if (cur != null)
				cur.close();
		}

	}

	/**
	 * Returns every library user whose lib_type matches, or an empty list when nothing matches or
	 * the query fails.
	 */
	public synchronized ArrayList<LibUser> getLibraryUserDetails(
			int libraryType) throws SQLiteException {
		ArrayList<LibUser> libUserArrayList = new ArrayList<LibUser>();
		Cursor cur = null;
		try {
			cur = sqliteDatabase.rawQuery("select * from "
					+ "library_user_table" + " where "
					+ "lib_type" + "='" + libraryType + "'", null);
			if (cur.moveToFirst()) {
				final int index_lib_id = cur.getColumnIndex("lib_id");
				final int index_lib_name = cur
						.getColumnIndex("lib_name");
				final int index_lib_type = cur
						.getColumnIndex("lib_type");

				do {
					LibUser libUser = new LibUser();
					libUser.setLibId(cur.getString(index_lib_id));
					libUser.setLibName(cur.getString(index_lib_name));
					libUser.setLibraryType(cur.getString(index_lib_type));
					libUserArrayList.add(libUser);
				} while (cur.moveToNext());
			}
		} catch (Exception ex) {
			MException.logException(ex);
			ex.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return libUserArrayList;
	}

	/**
	 * Upserts each banner by ban_id. The item_type and storeID arguments replace whatever the
	 * banners carry, so every row written gets the same pair. A null or empty list writes nothing.
	 */
	public synchronized void insert_Banners(List<Banners> banners_list,
			String item_type, String storeID) {
		try {
			if (banners_list != null && banners_list.size() > 0) {
				for (int i = 0; i < banners_list.size(); i++) {
					// Per-banner try, so one failing banner is logged and the remaining ones are
					// still written.
					try {
						String[] banIdArgs = new String[] { String
								.valueOf(banners_list.get(i).getBan_id()) };
						Cursor cursor = sqliteDatabase.query(true,
								"banners_table", null,
								"ban_id=?", banIdArgs, null, null, null, null);
						ContentValues initialValues = new ContentValues();
						initialValues.put("ban_id",
								banners_list.get(i).getBan_id());
						initialValues.put("name", banners_list.get(i)
								.getName());
						initialValues.put("image", banners_list.get(i)
								.getImage());
						initialValues.put("unit_id",
								banners_list.get(i).getUnit_id());
						initialValues.put("type", banners_list.get(i)
								.getType());
						initialValues.put("start_date",
								banners_list.get(i).getStart_date());
						initialValues.put("end_date",
								banners_list.get(i).getEnd_date());
						initialValues.put("item_type", item_type);
						initialValues.put("age_rating", banners_list
								.get(i).getAge_rating());
						initialValues.put("store_id", storeID);
						initialValues.put("device", banners_list.get(i).getDevice());
						if (cursor.moveToFirst())
							sqliteDatabase.update("banners_table",
									initialValues,
									"ban_id=?", banIdArgs);
						else
							sqliteDatabase.insert("banners_table",
									null, initialValues);
						cursor.close();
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

	/**
	 * Returns banners that match item_type and storeID, have age_rating <= ageRating, are live at
	 * currentSeconds (start_date <= now < end_date) and whose device differs from the given
	 * device. bannerType adds an extra filter on type.
	 */
	public synchronized ArrayList<Banners> getBanners(String item_type,
			String ageRating, String currentSeconds, String storeID,
			String bannerType, String device) throws SQLiteException {
		ArrayList<Banners> getBan = new ArrayList<Banners>();
		Cursor cur = null;
		String bannerTyp = "";
		String queryForBanner = "";
		try {
			// Order must match the six placeholders used in every branch below. currentSeconds
			// appears twice because it is compared with both start_date and end_date.
			String[] bannerArgs = new String[] { String.valueOf(item_type),
					String.valueOf(ageRating), String.valueOf(currentSeconds),
					String.valueOf(currentSeconds), String.valueOf(storeID),
					String.valueOf(device) };
			// bannerType "3,5" excludes types 3 and 5; "3" adds no type filter; "3,2" excludes 3
			// and 2; "5,2" keeps only 5 or 2; any other value excludes only type 5. A null
			// bannerType throws here, which is logged, and an empty list is returned.
			if (bannerType.equals("3,5")) {
				bannerTyp += "type" + " !='3' AND "
						+ "type" + " !='5' AND ";

				// drop the trailing "AND " before wrapping the type filter
				queryForBanner = "(" + bannerTyp.substring(0, bannerTyp.length() - 4)
				+ ")";
				// With "3,5" the appended fragment is "(type !='3' AND type !='5' )".
				cur = sqliteDatabase.rawQuery("SELECT * FROM "
						+ "banners_table" + " WHERE "
						+ "item_type" + " =? AND "
						+ "age_rating" + " <=? AND "
						+ "start_date" + " <=? AND "
						+ "end_date" + " >? AND "
						+ "store_id" + " =? AND " + "device" + " !=? AND "
						+ queryForBanner, bannerArgs);
			} else if (bannerType.equals("3")) {
				cur = sqliteDatabase.query(true, "banners_table",
						null, "item_type" + "=? AND " + "age_rating" + "<=? AND "
						+ "start_date" + "<=? AND "
						+ "end_date" + ">? AND "
						+ "store_id" + "=? AND " + "device" + "!=?", bannerArgs, null,
								null, null, null);

			} else if (bannerType.equals("3,2")) {
				bannerTyp += "type" + " !='3' AND "
						+ "type" + " !='2' AND ";

				queryForBanner = "(" + bannerTyp.substring(0, bannerTyp.length() - 4)
				+ ")";
				cur = sqliteDatabase.rawQuery("SELECT * FROM "
						+ "banners_table" + " WHERE "
						+ "item_type" + " =? AND "
						+ "age_rating" + " <=? AND "
						+ "start_date" + " <=? AND "
						+ "end_date" + " >? AND "
						+ "store_id" + " =? AND " + "device" + " !=? AND "
						+ queryForBanner, bannerArgs);
			} else if (bannerType.equals("5,2")) {
				// Dropping the trailing "AND " leaves "(type ='5' OR type ='2' )". The parentheses
				// stop the OR from binding to the AND terms before it.
				bannerTyp += "type" + " ='5' OR "
						+ "type" + " ='2' AND ";

				queryForBanner = "(" + bannerTyp.substring(0, bannerTyp.length() - 4)
				+ ")";
				cur = sqliteDatabase.rawQuery("SELECT * FROM "
						+ "banners_table" + " WHERE "
						+ "item_type" + " =? AND "
						+ "age_rating" + " <=? AND "
						+ "start_date" + " <=? AND "
						+ "end_date" + " >? AND "
						+ "store_id" + " =? AND " + "device" + " !=? AND "
						+ queryForBanner, bannerArgs);
			} else {
				// Default branch: identical to the "3" branch except that type 5 is excluded.
				cur = sqliteDatabase.query(true, "banners_table",
						null, "item_type" + "=? AND " + "age_rating" + "<=? AND "
						+ "start_date" + "<=? AND "
						+ "end_date" + ">? AND "
						+ "store_id" + "=? AND " + "type"
						+ "!=\"5\" AND " + "device" + "!=?", bannerArgs, null,
								null, null, null);
			}
			if (cur.moveToFirst()) {
				final int index_ban_id = cur
						.getColumnIndex("ban_id");
				final int index_name = cur.getColumnIndex("name");
				final int index_image = cur.getColumnIndex("image");
				final int index_unit_id = cur
						.getColumnIndex("unit_id");
				final int index_type = cur.getColumnIndex("type");
				final int index_start_date = cur
						.getColumnIndex("start_date");
				final int index_end_date = cur
						.getColumnIndex("end_date");
				final int index_item_type = cur
						.getColumnIndex("item_type");
				final int index_age_rating = cur
						.getColumnIndex("age_rating");
				final int index_device = cur
						.getColumnIndex("device");
				do {
					Banners getBanners = new Banners();
					getBanners.setBan_id(cur.getString(index_ban_id));
					getBanners.setName(cur.getString(index_name));
					getBanners.setImage(cur.getString(index_image));
					getBanners.setUnit_id(cur.getString(index_unit_id));
					getBanners.setType(cur.getString(index_type));
					getBanners.setStart_date(cur.getString(index_start_date));
					getBanners.setEnd_date(cur.getString(index_end_date));
					getBanners.setItem_type(cur.getString(index_item_type));
					getBanners.setAge_rating(cur.getString(index_age_rating));
					getBanners.setDevice(cur.getString(index_device));
					getBan.add(getBanners);
				} while (cur.moveToNext());

			}
		} catch (Exception ex) {
			MException.logException(ex);
			ex.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}
		return getBan;
	}

	/**
	 * Upserts each rate by cc and stamps every row with the same time. A failure while writing one
	 * row is logged and the loop continues. A failure in the lookup query itself ends the whole
	 * loop.
	 */
	public synchronized void insert_Forex(List<Forex> forexRate_list, long time) {
		try {
			if (forexRate_list != null && forexRate_list.size() > 0) {
				for (int i = 0; i < forexRate_list.size(); i++) {
					String[] ccArgs = new String[] { String.valueOf(forexRate_list
							.get(i).getCountryCode()) };
					Cursor cursor = sqliteDatabase.query(true,
							"forex", null, "cc" + "=?", ccArgs,
							null, null, null, null);
					try {
						ContentValues initialValues = new ContentValues();
						initialValues.put("cc", forexRate_list.get(i)
								.getCountryCode());
						initialValues.put("cur_code",
								forexRate_list.get(i).getCurrencyCode());
						initialValues.put("cdr", forexRate_list.get(i)
								.getRate());
						initialValues.put("dcr", forexRate_list.get(i)
								.getDcr());
						initialValues.put("time", time);
						if (cursor.moveToFirst())
							sqliteDatabase.update("forex",
									initialValues, "cc" + "=?", ccArgs);
						else
							sqliteDatabase.insert("forex", null,
									initialValues);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					} finally {
						// Closed in finally so a failed write does not leave this row's cursor
						// open.
						cursor.close();
					}
				}

			}
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	/**
	 * A null code falls back to "USD" as the cc filter. An empty string returns every forex row.
	 */
	public synchronized ArrayList<Forex> getForex(String countrycode)
			throws SQLiteException {
		ArrayList<Forex> getForex = new ArrayList<Forex>();
		Cursor cur = null;
		try {
			if (countrycode == null) {
				countrycode = "USD";
			}
			if (!countrycode.equalsIgnoreCase("")) {
				cur = sqliteDatabase.query(true, "forex", null,
						"cc" + "=?", new String[] { countrycode },
						null, null, null, null);
			} else {
				cur = sqliteDatabase.query(true, "forex", null, null,
						null, null, null, null, null);
			}

			if (cur.moveToFirst()) {
				final int index_cc = cur.getColumnIndex("cc");
				final int index_curCode = cur.getColumnIndex("cur_code");
				final int index_cdr = cur.getColumnIndex("cdr");
				final int index_dcr = cur.getColumnIndex("dcr");
				final int index_time = cur.getColumnIndex("time");
				do {
					Forex getForexPrice = new Forex();
					getForexPrice.setCountryCode(cur.getString(index_cc));
					getForexPrice
					.setCurrencyCode(cur.getString(index_curCode));
					getForexPrice.setRate(cur.getString(index_cdr));
					getForexPrice.setDcr(cur.getString(index_dcr));
					getForexPrice.setTime(cur.getString(index_time));
					getForex.add(getForexPrice);
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		} finally {
			if (cur != null)
				cur.close();
		}
		return getForex;
	}

	/**
	 * Returns "" when the category has no row. Unlike the other readers, exceptions here propagate
	 * to the caller.
	 */
	public synchronized String getCatDesc(String mCategotyId)
			throws SQLiteException {
		String catDesc = "";
		Cursor cur = sqliteDatabase.query(true, "mag_cat",
				null, "categoryid" + "=?",
				new String[] { String.valueOf(mCategotyId) },
				null, null, null, null);
		try {
			if (cur.moveToFirst()) {
				catDesc = cur.getString(cur
						.getColumnIndex("cat_desc"));
			}
		} finally {
			cur.close();
		}
		return catDesc;
	}

	/**
	 * Looks up the category's comma-separated mag_ids for the given store, then queries
	 * magazine_table one id at a time from index start. It stops once at least end magazines have
	 * been collected. Because end is compared with the list size, it is a count rather than an
	 * index. Example: start=10, end=20 scans ids from index 10 and returns after the id that
	 * brings the list to 20 or more.
	 */
	public synchronized GetMagazinesForCatergory getMagazinesForCategory(
			String categoryID, CharSequence searchWord, int start, int end,
			String age, String storeID, String lang, String sort)
					throws SQLiteException {
		GetMagazinesForCatergory mMagzineCategory = new GetMagazinesForCatergory();
		String queryForAge = "";
		String queryForLang = "";
		Cursor cur = null;
		String[] newstr = null;
		try {
			cur = sqliteDatabase.query(true, "mag_cat",
					null, "categoryid" + "=? AND " + "store_id" + "=?",
					new String[] { String.valueOf(categoryID),
							String.valueOf(storeID) }, null, null, null, null);

			if (cur.moveToFirst()) {
				final int mmids = cur
						.getColumnIndex("mag_ids");
				// Only the first matching category row is used. An empty mag_ids value still gives
				// one empty id. A NULL value throws, is logged, and leaves newstr null, so the
				// result is empty.
				String[] mag_ids = cur.getString(mmids).split(",");
				newstr = mag_ids;
			}
		} catch (Exception ex) {
			MException.logException(ex);
			ex.printStackTrace();
		} finally {
			if (cur != null)
				cur.close();
		}

		try {
			// Builds a filter for ratings 1..age. For age "3" it is "(age_rate ='1' OR age_rate
			// ='2' OR age_rate ='3' )", after the trailing "OR " is cut. If age is not a number or
			// is below 1, an exception is logged and both fragments stay empty.
			int age_rate = Integer.parseInt(age);
			for (int i = 1; i < (age_rate + 1); i++) {
				queryForAge += "age_rate" + " ='" + i + "' OR ";
			}
			queryForAge = "("
					+ queryForAge.substring(0, queryForAge.length() - 3) + ")";
			// lang must already be an SQL condition, because it is inserted into the query
			// unchanged.
			queryForLang = "(" + lang + ")";
		} catch (Exception ex) {
			MException.logException(ex);

		}
		if (newstr != null && newstr.length > 0) {
			for (int i = start; i < newstr.length; i++) {
				try {
					// When lang is exactly "mag_lang='All'", the language filter is dropped and
					// searchWord becomes a mag_name prefix match. Otherwise searchWord is ignored.
					// A null searchWord becomes the pattern "null%".
					if (queryForLang.equalsIgnoreCase("(" + "mag_lang" + "='"
							+ "All" + "'" + ")")) {
						// sort "" applies no gold filter; "1" keeps only rows with magzter_gold
						// '1'.
						if (sort.equalsIgnoreCase("")) {
							cur = sqliteDatabase.rawQuery("SELECT * FROM "
									+ "magazine_table" + " WHERE "
									+ "mid" + " =? AND " + queryForAge + " AND "
											+ "and_lst_iss_date"
											+ "!=" + 0 + " AND "
											+ "mag_name"
											+ " LIKE ?",
											new String[] { newstr[i], searchWord + "%" });

						} else if (sort.equalsIgnoreCase("1")) {
							cur = sqliteDatabase.rawQuery("SELECT * FROM "
									+ "magazine_table" + " WHERE "
									+ "mid" + " =? AND " + queryForAge + " AND "
											+ "and_lst_iss_date"
											+ "!=" + 0 + " AND "
											+ "magzter_gold" + " ='"
											+ sort + "' AND "
											+ "mag_name"
											+ " LIKE ?",
											new String[] { newstr[i], searchWord + "%" });
						}
					} else {
						if (sort.equalsIgnoreCase("")) {
							cur = sqliteDatabase.rawQuery("SELECT * FROM "
									+ "magazine_table" + " WHERE "
									+ "mid" + " =? AND " + queryForAge + " AND "
											+ "and_lst_iss_date"
											+ "!=" + 0 + " AND "
											+ queryForLang, new String[] { newstr[i] });

						} else if (sort.equalsIgnoreCase("1")) {
							cur = sqliteDatabase.rawQuery("SELECT * FROM "
									+ "magazine_table" + " WHERE "
									+ "mid" + " =? AND " + queryForAge + " AND "
											+ "and_lst_iss_date"
											+ "!=" + 0 + " AND "
											+ "magzter_gold" + " ='"
											+ sort + "' AND "
											+ queryForLang, new String[] { newstr[i] });
						}
					}

					if (cur.moveToFirst()) {
						final int indexId = cur
								.getColumnIndex("mid");
						final int mag_name = cur
								.getColumnIndex("mag_name");
						final int mag_tpc = cur
								.getColumnIndex("mag_tpc");
						final int mag_ver = cur
								.getColumnIndex("mag_ver");
						final int mag_cnd_etag = cur
								.getColumnIndex("mag_cdn_ver");
						final int mag_meta_etag = cur
								.getColumnIndex("mag_meta_ver");
						final int mag_iss_ver = cur
								.getColumnIndex("mag_iss_ver");
						final int and_frst_iss_date = cur
								.getColumnIndex("and_frst_iss_date");
						final int and_lst_iss_date = cur
								.getColumnIndex("and_lst_iss_date");
						final int and_lst_iss_id = cur
								.getColumnIndex("and_lst_iss_id");
						final int and_lst_mag_img = cur
								.getColumnIndex("and_lst_mag_img");
						final int row_iddd = cur
								.getColumnIndex("lastupddate");
						final int age_rate = cur
								.getColumnIndex("age_rate");
						final int status = cur
								.getColumnIndex("status");
						final int magazineGold = cur
								.getColumnIndex("magzter_gold");
						// One id can return several rows, so the list can grow past end.
						do {
							Magazines getMagazines = new Magazines();
							getMagazines.setAn_lmi(cur.getString(and_lst_mag_img));
							getMagazines.setAr(cur.getString(age_rate));
							getMagazines.setSt(cur.getString(status));
							getMagazines.setLud(cur.getString(row_iddd));
							getMagazines.setMiv(cur.getString(mag_iss_ver));
							getMagazines.setAn_fid(cur.getString(and_frst_iss_date));
							getMagazines.setAn_lid(cur.getString(and_lst_iss_date));
							getMagazines.setAn_lii(cur.getString(and_lst_iss_id));
							getMagazines.setMn(cur.getString(mag_name));
							getMagazines.setMcv(cur.getString(mag_cnd_etag));
							getMagazines.setMv(cur.getString(mag_ver));
							getMagazines.setMid(cur.getString(indexId));
							getMagazines.setMmv(cur.getString(mag_meta_etag));
							getMagazines.setMg(cur.getString(magazineGold));
							getMagazines.setTpc(cur.getString(mag_tpc));
							mMagzineCategory.getMagzineForCategoryArrayList
							.add(getMagazines);

						} while (cur.moveToNext());

					}
					// page is full: remember where to resume on the next call
					if (mMagzineCategory.getMagzineForCategoryArrayList.size() >= end) {
						// Records the index of the id whose rows filled the page.
						mMagzineCategory.previousCount = i;
						return mMagzineCategory;
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				} finally {
					// Runs on every iteration, including the early return, so each per-id cursor
					// is closed.
					if (cur != null)
						cur.close();
				}
			}
		}
		return mMagzineCategory;
	}
}
