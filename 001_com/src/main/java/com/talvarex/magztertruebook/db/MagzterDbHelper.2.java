package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubCategory;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method is synchronized on this instance, so calls through one helper never overlap. Each
 * method uses sqliteDatabase directly and expects it to be open. Failures are caught and logged
 * inside each method, so reads return whatever was gathered so far and writes simply return.
 */
public class MagzterDbHelper {

	private SQLiteDatabase sqliteDatabase;

	/**
	 * Returns rows for the given magazine ids, in the order of the ids. An id with no row adds
	 * nothing, and a repeated id adds its rows again.
	 */
	public synchronized ArrayList<Magazines> getMagazines(String[] magazineID) throws SQLiteException {
		ArrayList<Magazines> getMag = new ArrayList<Magazines>();
		Cursor cur = null;
		Magazines getMagazines;
		try {
			// One query per id rather than an IN list, so any number of ids can be passed. An
			// empty array returns an empty list.
			for (String magazines : magazineID) {
				String whereCondition = "mid=?";
				cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE " + whereCondition, new String[] { magazines });
				if (cur.moveToFirst()) {
					do {
						getMagazines = new Magazines();
						getMagazines.setAn_lmi(cur.getString(cur.getColumnIndex("and_lst_mag_img")));
						getMagazines.setAr(cur.getString(cur.getColumnIndex("age_rate")));
						getMagazines.setSt(cur.getString(cur.getColumnIndex("status")));
						getMagazines.setLud(cur.getString(cur.getColumnIndex("lastupddate")));
						getMagazines.setMiv(cur.getString(cur.getColumnIndex("mag_iss_ver")));
						getMagazines.setAn_fid(cur.getString(cur.getColumnIndex("and_frst_iss_date")));
						getMagazines.setAn_lid(cur.getString(cur.getColumnIndex("and_lst_iss_date")));
						getMagazines.setAn_lii(cur.getString(cur.getColumnIndex("and_lst_iss_id")));
						getMagazines.setMn(cur.getString(cur.getColumnIndex("mag_name")));
						getMagazines.setMcv(cur.getString(cur.getColumnIndex("mag_cdn_ver")));
						getMagazines.setMv(cur.getString(cur.getColumnIndex("mag_ver")));
						getMagazines.setMid(cur.getString(cur.getColumnIndex("mid")));
						getMagazines.setMmv(cur.getString(cur.getColumnIndex("mag_meta_ver")));
						getMagazines.setMg(cur.getString(cur.getColumnIndex("magzter_gold")));
						getMag.add(getMagazines);
					} while (cur.moveToNext());
				}
			}
			if (cur != null) cur.close();
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
			if (cur != null) cur.close();
		}
		return getMag;
	}

	/**
	 * Upserts top-level categories and their subcategories for one item type. Each row has its own
	 * try, so one failing row does not stop the rest.
	 */
	public synchronized void insert_Categories(String itemType, List<Category> categoryList) {
		Cursor cursor;
		Cursor subcursor;
		try {
			if (categoryList != null && categoryList.size() > 0) {
				for (int i = 0; i < categoryList.size(); i++) {
					// Top-level rows are matched on both category_id and item_type, so the same id
					// can exist once per item type.
					cursor = sqliteDatabase.query("category_table", null, "category_id=? AND item_type=?", new String[] { categoryList.get(i).getCategory_id(), itemType }, null, null, null, null);
					ContentValues initialValues = new ContentValues();
					initialValues.put("category_id", categoryList.get(i).getCategory_id());
					initialValues.put("item_type", itemType);
					initialValues.put("name", categoryList.get(i).getName());
					initialValues.put("image", categoryList.get(i).getImage());
					initialValues.put("is_fav", categoryList.get(i).getIs_fav());
					// A main_cat_id of 0 marks a top-level row. getCategories and getFavCategories
					// select on "0", so this value must stay in step with them.
					initialValues.put("main_cat_id", 0);
					try {
						if (cursor.moveToFirst()) {
							sqliteDatabase.update("category_table",initialValues, "category_id=? AND item_type=?", new String[] { categoryList.get(i).getCategory_id(), itemType });
						} else {
							sqliteDatabase.insert("category_table", null,initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
					// getSubcategory() must not be null. If it is, the outer catch ends the whole
					// call, and later categories are not written.
					if(categoryList.get(i).getSubcategory().size()>0){
						for (int j = 0; j < categoryList.get(i).getSubcategory().size(); j++) {
							// Subcategories are matched on category_id alone, without item_type.
							// An existing row with that id is updated, item_type included,
							// whatever type it held before.
							subcursor = sqliteDatabase.query("category_table", null, "category_id=?", new String[] { categoryList.get(i).getSubcategory().get(j).getCategory_id() }, null, null, null, null);
							ContentValues initialValuesSubCategory = new ContentValues();
							initialValuesSubCategory.put("item_type", itemType);
							initialValuesSubCategory.put("category_id", categoryList.get(i).getSubcategory().get(j).getCategory_id());
							initialValuesSubCategory.put("name", categoryList.get(i).getSubcategory().get(j).getName());
							initialValuesSubCategory.put("image", categoryList.get(i).getSubcategory().get(j).getImage());
							// main_cat_id links this row to its parent's category_id, which is the
							// key getCategories uses to nest it.
							initialValuesSubCategory.put("main_cat_id", categoryList.get(i).getSubcategory().get(j).getMaincategory());
							try {
								if (subcursor.moveToFirst()) {
									sqliteDatabase.update("category_table", initialValuesSubCategory, "category_id=?", new String[] { categoryList.get(i).getSubcategory().get(j).getCategory_id() });
								} else {
									sqliteDatabase.insert("category_table", null, initialValuesSubCategory);
								}
							} catch (Exception e) {
								e.printStackTrace();
								MException.logException(e);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}

	/**
	 * Builds a two-level tree for one item type: top-level rows (main_cat_id "0"), each with the
	 * rows whose main_cat_id equals its category_id.
	 */
	public synchronized ArrayList<Category> getCategories(String item_id) throws SQLiteException {
		ArrayList<Category> getCat = new ArrayList<Category>();
		ArrayList<SubCategory> getSubCat =  new ArrayList<SubCategory>();
		Category getCategories;
		Cursor cur = null;
		Cursor subCur = null;
		SubCategory getSubCategories;
		try {
			cur = sqliteDatabase.query(true, "category_table", null, "main_cat_id=? AND item_type=?", new String[] { "0", item_id }, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					// A fresh list for each parent, so children are never shared between
					// categories.
					getSubCat = new ArrayList<SubCategory>();
					getCategories = new Category(null, null, null, null);
					String catId = cur.getString(cur.getColumnIndex("category_id"));
					getCategories.setCategory_id(catId);
					getCategories.setItem_type(cur.getString(cur.getColumnIndex("item_type")));
					getCategories.setName(cur.getString(cur.getColumnIndex("name")));
					getCategories.setImage(cur.getString(cur.getColumnIndex("image")));
					getCategories.setIs_fav(cur.getString(cur.getColumnIndex("is_fav")));
					// The child query also filters on item_type, so children stored under another
					// type are not attached here.
					subCur = sqliteDatabase.query(true, "category_table", null, "main_cat_id=? AND item_type=?", new String[] { catId, item_id }, null, null, null, null);
					if (subCur.moveToFirst()) {
						do {
							getSubCategories = new SubCategory(null, null, null, null);
							getSubCategories.setCategory_id(subCur.getString(subCur.getColumnIndex("category_id")));
							getSubCategories.setName(subCur.getString(subCur.getColumnIndex("name")));
							getSubCategories.setImage(subCur.getString(subCur.getColumnIndex("image")));
							getSubCategories.setMaincategory(subCur.getString(subCur.getColumnIndex("main_cat_id")));
							getSubCat.add(getSubCategories);
						} while (subCur.moveToNext());
					}
					getCategories.setSubcategory(getSubCat);
					getCat.add(getCategories);
				} while (cur.moveToNext());
			}
			if (subCur != null) subCur.close();
			if (cur != null) cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (subCur != null) subCur.close();
			if (cur != null) cur.close();
		}
		return getCat;
	}

	/**
	 * Only top-level categories of this item type whose is_fav is "1". Subcategories are never
	 * returned.
	 */
	public synchronized ArrayList<Category> getFavCategories(String itemType) throws SQLiteException {
		ArrayList<Category> getCat = new ArrayList<Category>();
		Category getCategories;
		Cursor cur = null;
		try {
			String[] args = { "0", "1", itemType};
			cur = sqliteDatabase.query(true, "category_table", null, "main_cat_id=? AND is_fav=? AND item_type=?", args, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					getCategories = new Category(null, null, null, null);
					String catId = cur.getString(cur.getColumnIndex("category_id"));
					getCategories.setCategory_id(catId);
					getCategories.setName(cur.getString(cur.getColumnIndex("name")));
					getCategories.setImage(cur.getString(cur.getColumnIndex("image")));
					getCategories.setIs_fav(cur.getString(cur.getColumnIndex("is_fav")));
					getCat.add(getCategories);
				} while (cur.moveToNext());
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (cur != null) cur.close();
		}
		return getCat;
	}

	/**
	 * Looks up a name only among top-level favourites. Returns "" when the id is not one of them
	 * or the query fails, and the last row's name if several match.
	 */
	public synchronized String getCategoriesName(String id) throws SQLiteException {
		Cursor cur = null;
		String catName = "";
		try {
			String[] args = { "0", "1", id};
			cur = sqliteDatabase.query(true, "category_table", null, "main_cat_id=? AND is_fav=? AND category_id=?",args, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					catName=cur.getString(cur.getColumnIndex("name"));
				} while (cur.moveToNext());
			}
			if (cur != null) cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (cur != null) cur.close();
		}
		return catName;
	}

	/**
	 * Upserts purchases keyed on iss_id alone, so a repeated issue overwrites uid, ad and mid of
	 * the stored row. A null list is caught and logged, and nothing is written.
	 */
	public synchronized void insert_Purchase_Magazines(List<PurchasedMagazine> purchaseMagazineList) {
		Cursor cursor = null;
		ContentValues initialValues;
		try {
			if (purchaseMagazineList.size() > 0) {
				for (int i = 0; i < purchaseMagazineList.size(); i++) {
					cursor = sqliteDatabase.query("purchase_table", null, "iss_id=?", new String[] { purchaseMagazineList.get(i).getIss_id() }, null, null, null, null);
					initialValues = new ContentValues();
					initialValues.put("uid", purchaseMagazineList.get(i).getUid());
					initialValues.put("ad", purchaseMagazineList.get(i).getAd());
					initialValues.put("mid", purchaseMagazineList.get(i).getMid());
					initialValues.put("iss_id", purchaseMagazineList.get(i).getIss_id());
					try {
						if (cursor.moveToFirst()) {
							sqliteDatabase.update("purchase_table",initialValues,"iss_id=?", new String[] { purchaseMagazineList.get(i).getIss_id() });
						} else {
							sqliteDatabase.insert("purchase_table", null,initialValues);
						}
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					} finally {
						if (cursor != null) cursor.close();
					}
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			MException.logException(e);
		} finally {
			if (cursor != null) cursor.close();
		}
	}

	/**
	 * Returns every purchase row for the user, or an empty list on no match or error.
	 */
	public synchronized ArrayList<PurchasedMagazine> getPurchasedMagazines(String user_id) throws SQLiteException {
		ArrayList<PurchasedMagazine> getPurchasedMag = new ArrayList<PurchasedMagazine>();
		Cursor cur = null;
		PurchasedMagazine getPurchasedMagazines;
		try {
			cur = sqliteDatabase.query(true, "purchase_table", null, "uid=?", new String[] { user_id }, null, null, null, null);
			if (cur.moveToFirst()) {
				do {
					getPurchasedMagazines = new PurchasedMagazine();
					getPurchasedMagazines.setUid(cur.getString(cur.getColumnIndex("uid")));
					getPurchasedMagazines.setAd(cur.getString(cur.getColumnIndex("ad")));
					getPurchasedMagazines.setMid(cur.getString(cur.getColumnIndex("mid")));
					getPurchasedMagazines.setIss_id(cur.getString(cur.getColumnIndex("iss_id")));
					getPurchasedMag.add(getPurchasedMagazines);
				} while (cur.moveToNext());
			}
			if (cur != null) cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (cur != null) cur.close();
		}
		return getPurchasedMag;
	}

	/**
	 * Every entry is appended, with no check for an existing row. Sending the same subscriptions
	 * twice stores them twice.
	 */
	public synchronized void insert_Subscribed_Magazines(List<SubscribedMagazines> subscribedMagazineList) {
		ContentValues initialValues;
		Cursor cursor = null;
		try {
			if (subscribedMagazineList.size() > 0) {
				for (int i = 0; i < subscribedMagazineList.size(); i++) {
					cursor = sqliteDatabase.query("subscription_table", null, null, null, null, null, null,null);
					try {
						initialValues = new ContentValues();
						initialValues.put("sd", subscribedMagazineList.get(i).getSd());
						initialValues.put("uid", subscribedMagazineList.get(i).getUid());
						initialValues.put("ad", subscribedMagazineList.get(i).getAd());
						initialValues.put("id", subscribedMagazineList.get(i).getId());
						initialValues.put("mid", subscribedMagazineList.get(i).getMid());
						initialValues.put("ed", subscribedMagazineList.get(i).getEd());
						sqliteDatabase.insert("subscription_table", null,initialValues);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					}
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	/**
	 * Appends every bookmark, with no duplicate check. A bookmark that throws (for example, a null
	 * pi) is skipped, and the rest are still inserted.
	 */
	public synchronized void insert_Bookmarks(List<Bookmarks> bookmarksList) {
		ContentValues initialValues;
		try {
			if (bookmarksList.size() > 0) {
				for (int i = 0; i < bookmarksList.size(); i++) {
					try {
						// Only the part of pi before the first "-" is stored. For example, "12-13"
						// is stored as "12", and a value with no "-" is stored whole.
						String[] pgno=bookmarksList.get(i).getPi().split("-");
						initialValues = new ContentValues();
						initialValues.put("uid", bookmarksList.get(i).getUid());
						initialValues.put("bp", bookmarksList.get(i).getBp());
						initialValues.put("it", bookmarksList.get(i).getIt());
						initialValues.put("id", bookmarksList.get(i).getId());
						initialValues.put("tit", bookmarksList.get(i).getTit());
						initialValues.put("mid", bookmarksList.get(i).getMid());
						initialValues.put("ft", bookmarksList.get(i).getFt());
						initialValues.put("pi", pgno[0]);
						initialValues.put("bd", bookmarksList.get(i).getBd());
						initialValues.put("iss_id", bookmarksList.get(i).getIss_id());
						initialValues.put("bt", bookmarksList.get(i).getBt());
						sqliteDatabase.insert("bookmarks_table", null,initialValues);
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
	 * Filter depth depends on which arguments are non-empty. A non-empty issue_id filters by user,
	 * item type and issue. Otherwise, a non-empty item_id filters by user and item type.
	 * Otherwise, the filter is by user only. Results are always newest bd first. A null item_id or
	 * issue_id is caught, and an empty list is returned.
	 */
	public synchronized ArrayList<Bookmarks> getBookmarks(String user_id, String item_id, String issue_id, String ageRating) throws SQLiteException {
		ArrayList<Bookmarks> getBookmarks = new ArrayList<Bookmarks>();
		Cursor cur = null;
		Bookmarks getUserBookmarked;
		try {
			if (!issue_id.equalsIgnoreCase("")) {
				// For item type "1", bookmarks are joined to magazine_table. Rows whose magazine
				// is absent there, or whose age_rate exceeds ageRating, are left out.
				if (item_id.equals("1")) {
					cur = sqliteDatabase.rawQuery("SELECT * FROM bookmarks_table INNER JOIN magazine_table ON bookmarks_table.mid=magazine_table.mid where magazine_table.age_rate<=? AND bookmarks_table.uid=? AND bookmarks_table.it=? AND bookmarks_table.iss_id=? ORDER BY bookmarks_table.bd DESC", new String[] { ageRating, user_id, item_id, issue_id });
				} else {
					cur = sqliteDatabase.query("bookmarks_table", null, "uid=? AND it=? AND iss_id=?", new String[] { user_id, item_id, issue_id }, null, null, "bd DESC");
				}
			} else if (!item_id.equalsIgnoreCase("")) {
				if (item_id.equals("1")) {
					cur = sqliteDatabase.rawQuery("SELECT * FROM bookmarks_table INNER JOIN magazine_table ON bookmarks_table.mid=magazine_table.mid where magazine_table.age_rate<=? AND bookmarks_table.uid=? AND bookmarks_table.it=? ORDER BY bookmarks_table.bd DESC", new String[] { ageRating, user_id, item_id });
				} else {
					cur = sqliteDatabase.query("bookmarks_table", null, "uid=? AND it=?", new String[] { user_id, item_id }, null, null, "bd DESC");
				}
			} else {
				if (item_id.equals("1")) {
					cur = sqliteDatabase.rawQuery("SELECT * FROM bookmarks_table INNER JOIN magazine_table ON bookmarks_table.mid=magazine_table.mid where magazine_table.age_rate<=? AND bookmarks_table.uid=? ORDER BY bookmarks_table.bd DESC", new String[] { ageRating, user_id });
				} else {
					cur = sqliteDatabase.query(true, "bookmarks_table", null, "uid=?", new String[] { user_id }, null, null, "bd DESC", null);
				}
			}
			if (cur.moveToFirst()) {
				do {
					getUserBookmarked = new Bookmarks();
					getUserBookmarked.setUid(cur.getString(cur.getColumnIndex("uid")));
					getUserBookmarked.setBp(cur.getString(cur.getColumnIndex("bp")));
					getUserBookmarked.setIt(cur.getString(cur.getColumnIndex("it")));
					getUserBookmarked.setId(cur.getString(cur.getColumnIndex("id")));
					getUserBookmarked.setTit(cur.getString(cur.getColumnIndex("tit")));
					getUserBookmarked.setMid(cur.getString(cur.getColumnIndex("mid")));
					getUserBookmarked.setFt(cur.getString(cur.getColumnIndex("ft")));
					getUserBookmarked.setPi(cur.getString(cur.getColumnIndex("pi")));
					getUserBookmarked.setBd(cur.getString(cur.getColumnIndex("bd")));
					getUserBookmarked.setIss_id(cur.getString(cur.getColumnIndex("iss_id")));
					getUserBookmarked.setBt(cur.getString(cur.getColumnIndex("bt")));
					getBookmarks.add(getUserBookmarked);
				} while (cur.moveToNext());
			}
			if (cur != null)
				cur.close();
		} catch (Exception e) {
			MException.logException(e);
			e.printStackTrace();
			if (cur != null) cur.close();
		}
		return getBookmarks;
	}

	/**
	 * Keeps user_details as a single record. If any row exists, the update has no where clause and
	 * so rewrites every row; otherwise, the values are inserted as the first row.
	 */
	public synchronized void insert_UserDetails(ContentValues inContentValues) {
		Cursor cur = null;
		try {
			// Only the existence of a row matters here, so one column is enough.
			cur = sqliteDatabase.query(true, "user_details",new String[]{"key_id"}, null,null, null, null, null, null);
			if (cur.moveToFirst()) {
				sqliteDatabase.update("user_details", inContentValues,null, null);
			} else {
				sqliteDatabase.insert("user_details", null, inContentValues);
			}
		} catch (Exception e) {
			MException.logException(e);
		}
		if (cur != null)
			cur.close();
	}
}
