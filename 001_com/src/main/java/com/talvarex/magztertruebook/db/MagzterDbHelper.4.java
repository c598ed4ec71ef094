package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.MagazineMetaData;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method synchronizes on this helper, so calls made through one instance use sqliteDatabase
 * one at a time.
 */
public class MagzterDbHelper {

    private SQLiteDatabase sqliteDatabase;

    /**
     * Counts the magazines listed for a category in mag_cat that pass the issue-date, age, gold
     * and language filters.
     */
    public synchronized int getMagazinesForCategoryCount(String catId, String storeID, String Age, String ContentSetting, String sort) throws SQLiteException {
        int count = 0;
        String[] mid = null;
        // ContentSetting is an SQL condition on the language column, e.g. "mag_lang='All'"
        String ContSet = "(" + ContentSetting + ")";
        Cursor c = null;
        try {
            if (!storeID.equalsIgnoreCase("")) {
                c = sqliteDatabase.query(true, "mag_cat", null, "categoryid=? AND store_id=?", new String[]{String.valueOf(catId), storeID},
                        null, null, null, null);
            } else {
                c = sqliteDatabase.query(true, "mag_cat", null, "categoryid=? AND store_id=?", new String[]{String.valueOf(catId), storeID},
                        null, null, null, null);
            }
            if (c.moveToFirst()) {
                mid = c.getString(c.getColumnIndex("mag_ids")).split(",");
            }
            // Each id costs one query and adds at most one to the count. For mag_ids "12,34,56"
            // where only 12 and 56 pass the filters, the result is 2. The split does not trim, so
            // "12, 34" looks up " 34".
            for (int i = 0; i < mid.length; i++) {
                Cursor cur = null;
                // The language filter is text spliced into the SQL rather than bound, so
                // ContentSetting must be a complete condition. Exactly "(mag_lang='All')", with
                // case ignored, skips the language filter altogether.
                if (!ContSet.equalsIgnoreCase("(mag_lang='All')")) {
                    if (sort.equalsIgnoreCase("")) {
                        // Rows with and_lst_iss_date equal to 0 never count, and age_rate must not
                        // exceed Age.
                        cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE mid =? AND and_lst_iss_date!=0 AND age_rate<=? AND " + ContSet,
                                new String[]{mid[i], String.valueOf(Age)}
                        );
                    } else if (sort.equalsIgnoreCase("1")) {
                        // With sort "1" only rows whose magzter_gold equals "1" are counted; sort
                        // "" leaves magzter_gold unfiltered.
                        cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE mid =? AND and_lst_iss_date!=0 AND magzter_gold =? AND age_rate<=? AND " + ContSet,
                                new String[]{mid[i], sort, String.valueOf(Age)}
                        );
                    }
                } else {
                    if (sort.equalsIgnoreCase("")) {
                        cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE mid =? AND and_lst_iss_date!=0 AND age_rate<=?",
                                new String[]{mid[i], String.valueOf(Age)}
                        );
                    } else if (sort.equalsIgnoreCase("1")) {
                        cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE mid =? AND and_lst_iss_date!=0 AND magzter_gold =? AND age_rate<=?",
                                new String[]{mid[i], sort, String.valueOf(Age)}
                        );
                    }
                }

                if (cur.moveToFirst()) {
                    count++;
                }
                if (cur != null) {
                    cur.close();
                }
            }
            if (c != null)
                c.close();
        } catch (Exception e) {
            // The failure is logged and the count reached so far is returned.
            e.printStackTrace();
            MException.logException(e);
            if (c != null)
                c.close();
        }
        return count;
    }

    /**
     * Returns one GetBooks per distinct book_cat row matching all three keys. The list is empty
     * when none match or the query fails.
     */
    public synchronized ArrayList<GetBooks> getBooksForCategoryCount(String catId, String cat_name, String storeID) throws SQLiteException {

        ArrayList<GetBooks> getBook = new ArrayList<GetBooks>();
        GetBooks getBooks = null;

        Cursor cur = null;
        try {
            // String.valueOf turns a null argument into "null", so a null key matches only that
            // literal text.
            cur = sqliteDatabase.query(true, "book_cat", null, "cat_id=? AND cat_name=? AND store_id=?",
                    new String[]{String.valueOf(catId), String.valueOf(cat_name), String.valueOf(storeID)},
                    null, null, null, null);
            if (cur.moveToFirst()) {
                do {

                    // A new object per row keeps the list entries independent.
                    getBooks = new GetBooks();

                    getBooks.setC_id(cur.getString(cur.getColumnIndex("cat_id")));
                    getBooks.setBookId(cur.getString(cur.getColumnIndex("bookid")));
                    getBooks.setBookName(cur.getString(cur.getColumnIndex("bookname")));
                    getBooks.setBookImage(cur.getString(cur.getColumnIndex("bookimg")));
                    getBooks.setVersionNumber(cur.getString(cur.getColumnIndex("versionnum")));
                    getBooks.setPageNo(cur.getString(cur.getColumnIndex("page")));

                    getBook.add(getBooks);

                } while (cur.moveToNext());
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            if (cur != null)
                cur.close();
        }
        return getBook;
    }

    /**
     * Keeps one mag_cat row per categoryid. An existing row has all four columns replaced,
     * including store_id, so the last store written for a category wins.
     */
    public synchronized void insertCategoryMagazines(String arrayString, String category_id, String catDesc, String storeId) {
        try {
            // The outer catch covers a failed lookup; the inner finally closes the cursor once it
            // exists.
            Cursor c = sqliteDatabase.query(true, "mag_cat", null, "categoryid=?", new String[]{String.valueOf(category_id)}, null, null, null, null);
            try {
                ContentValues catContentValues = new ContentValues();
                catContentValues.put("categoryid", category_id);
                catContentValues.put("mag_ids", arrayString);
                catContentValues.put("cat_desc", catDesc);
                catContentValues.put("store_id", storeId);

                if (c.moveToFirst()) {
                    sqliteDatabase.update("mag_cat", catContentValues, "categoryid=?", new String[]{String.valueOf(category_id)});
                } else {
                    sqliteDatabase.insert("mag_cat", null, catContentValues);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            } finally {
                c.close();
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Upserts the metadata row for one magazine from the first list element only; later elements
     * are ignored.
     */
    public synchronized void insertMagazineMetaData(String magazineID, List<MagazineMetaData> metaData) {
        Cursor c;
        try {
            c = sqliteDatabase.query(true, "magazine_metadata_table", null, "magazineid=?", new String[]{String.valueOf(magazineID)}, null, null, null, null);
        } catch (Exception e1) {
            MException.logException(e1);
            // If the lookup fails, the failure is logged and no write is attempted.
            return;
        }
        // Any failure from here on, including an empty list, is dropped without logging and leaves
        // the table unchanged.
        try {
            ContentValues catValues = new ContentValues();

            catValues.put("magazineid", magazineID);
            // "" + value stores a null getter result as the text "null", not as SQL NULL.
            catValues.put("magazineName", "" + metaData.get(0).getMagazineName());
            catValues.put("magazineDescription", "" + metaData.get(0).getMagazineDescription());
            // Notes are stored with a leading space, which the readers below trim off.
            catValues.put("notes", " " + metaData.get(0).getNotes());
            catValues.put("isCouponAvailable", metaData.get(0).getIsCouponAvailable());
            catValues.put("isSpecialEditionAvailable", metaData.get(0).getIsSpecialEditionAvailable());
            catValues.put("publisherName", "" + metaData.get(0).getPublisherName());
            catValues.put("magazine_language", "" + metaData.get(0).getMagazine_language());
            catValues.put("country", "" + metaData.get(0).getCountry());
            catValues.put("versionNumber", "" + metaData.get(0).getVersionNumber());
            catValues.put("isSubscriptionAvailable", metaData.get(0).getIsSubscriptionAvailable());
            // trim() runs before the concatenation, so a null newsfeed id throws here and nothing
            // is written.
            catValues.put("newsFeedId", "" + metaData.get(0).getNewsfeedID().trim());
            catValues.put("geoblock", "" + metaData.get(0).getGeoblock());
            if (c.moveToFirst()) {
                sqliteDatabase.update("magazine_metadata_table", catValues, "magazineid=?", new String[]{String.valueOf(magazineID)});
            } else {
                sqliteDatabase.insert("magazine_metadata_table", null, catValues);
            }
        } catch (Exception e) {

        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Returns the trimmed mag_meta_ver of the first row for the id. It returns "" when there is no
     * row, the column is null, or the query fails.
     */
    public synchronized String getMagMetaVersion(String mag_id) {
        String meta_version = "";
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query("magazine_table", new String[]{"mag_meta_ver"},
                    "mid=?", new String[]{mag_id}, null, null, null);

            if (cur.moveToFirst() && cur.getString(0) != null) {
                meta_version += "" + cur.getString(0);
                meta_version = meta_version.trim();
            }
        } catch (Exception e) {
            MException.logException(e);
        } finally {
            if (cur != null)
                cur.close();
        }
        return meta_version;
    }

    /**
     * Returns at most one entry, holding only mag_cdn_ver and the first and last issue dates,
     * copied untrimmed. The other fields stay "".
     */
    public synchronized ArrayList<getMagazineData> getmagMetaForSingleIssue(String MagId) {
        ArrayList<getMagazineData> magzter_gold_array = new ArrayList<getMagazineData>();
        Cursor categoryCursor = null;

        try {
            categoryCursor = sqliteDatabase.query("magazine_table",
                    null, "mid=?", new String[]{MagId}, null, null, null);

            if (categoryCursor.moveToFirst()) {
                getMagazineData getMag_data = new getMagazineData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                getMag_data.setMag_cdn_ver(categoryCursor.getString(categoryCursor.getColumnIndex("mag_cdn_ver")));
                getMag_data.setAnd_first_issue_date(categoryCursor.getString(categoryCursor.getColumnIndex("and_frst_iss_date")));
                getMag_data.setAnd_last_issue_date(categoryCursor.getString(categoryCursor.getColumnIndex("and_lst_iss_date")));
                magzter_gold_array.add(getMag_data);
            }
        } catch (Exception e) {
            MException.logException(e);
        } finally {
            if (categoryCursor != null)
                categoryCursor.close();
        }
        return magzter_gold_array;
    }

    /**
     * Returns one entry per joined row. With isPublisher and no joined row, entries come from the
     * metadata table alone. The list is empty on no match or on failure.
     */
    public synchronized ArrayList<getMagazineData> getMagazineMetadata(String magid, boolean isPublisher) {
        ArrayList<getMagazineData> magzter_gold_array = new ArrayList<getMagazineData>();
        Cursor categoryCursor = null;

        try {

            // The inner join yields rows only when both magazine_table and magazine_metadata_table
            // hold this id.
            categoryCursor = sqliteDatabase.rawQuery("SELECT * FROM magazine_table"
                            + " INNER JOIN magazine_metadata_table"
                            + " ON magazine_table.mid = magazine_metadata_table.magazineid"
                            + " WHERE magazine_table.mid =?"
                    , new String[]{magid});

            if (categoryCursor.moveToFirst()) {

                do {
                    getMagazineData getMag_dataF = new getMagazineData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    // trim() runs before the "" + concatenation, so a null in any of these columns
                    // throws. The catch logs it and returns the rows built so far.
                    getMag_dataF.setAnd_lst_mag_img("" + categoryCursor.getString(categoryCursor.getColumnIndex("and_lst_mag_img")).trim());
                    getMag_dataF.setAge_rate("" + categoryCursor.getString(categoryCursor.getColumnIndex("age_rate")).trim());
                    getMag_dataF.setStatus("" + categoryCursor.getString(categoryCursor.getColumnIndex("status")).trim());
                    getMag_dataF.setLastUpDate("" + categoryCursor.getString(categoryCursor.getColumnIndex("lastupddate")).trim());
                    getMag_dataF.setMag_iss_ver("" + categoryCursor.getString(categoryCursor.getColumnIndex("mag_iss_ver")).trim());
                    getMag_dataF.setAnd_first_issue_date("" + categoryCursor.getString(categoryCursor.getColumnIndex("and_frst_iss_date")).trim());
                    getMag_dataF.setAnd_last_issue_date("" + categoryCursor.getString(categoryCursor.getColumnIndex("and_lst_iss_date")).trim());
                    getMag_dataF.setLatest_issue_id("" + categoryCursor.getString(categoryCursor.getColumnIndex("and_lst_iss_id")).trim());
                    getMag_dataF.setMag_Name("" + categoryCursor.getString(categoryCursor.getColumnIndex("mag_name")).trim());
                    getMag_dataF.setMag_version("" + categoryCursor.getString(categoryCursor.getColumnIndex("mag_ver")).trim());
                    // A blank or null meta version falls back to "1.0". The same default applies
                    // to versionNumber and mag_cdn_ver below.
                    if (categoryCursor.getString(categoryCursor.getColumnIndex("mag_meta_ver")) != null && !categoryCursor.getString(categoryCursor.getColumnIndex("mag_meta_ver")).equals(""))
                        getMag_dataF.setMag_meta_version("" + categoryCursor.getString(categoryCursor.getColumnIndex("mag_meta_ver")).trim());
                    else
                        getMag_dataF.setMag_meta_version("1.0");
                    getMag_dataF.setMag_gold("" + categoryCursor.getString(categoryCursor.getColumnIndex("magzter_gold")).trim());

                    getMag_dataF.setMag_description("" + categoryCursor.getString(categoryCursor.getColumnIndex("magazineDescription")).trim());
                    getMag_dataF.setMag_Notes("" + categoryCursor.getString(categoryCursor.getColumnIndex("notes")).trim());
                    getMag_dataF.setIsCouponAvailable("" + categoryCursor.getString(categoryCursor.getColumnIndex("isCouponAvailable")).trim());
                    getMag_dataF.setIsSpecialIssueAvailable("" + categoryCursor.getString(categoryCursor.getColumnIndex("isSpecialEditionAvailable")).trim());
                    getMag_dataF.setPublisherName("" + categoryCursor.getString(categoryCursor.getColumnIndex("publisherName")).trim());
                    getMag_dataF.setMagLanguage("" + categoryCursor.getString(categoryCursor.getColumnIndex("magazine_language")).trim());
                    getMag_dataF.setMagCountry("" + categoryCursor.getString(categoryCursor.getColumnIndex("country")).trim());

                    if (categoryCursor.getString(categoryCursor.getColumnIndex("versionNumber")) != null && !categoryCursor.getString(categoryCursor.getColumnIndex("versionNumber")).equals(""))
                        getMag_dataF.setMag_Meta_Version_No_LDB("" + categoryCursor.getString(categoryCursor.getColumnIndex("versionNumber")).trim());
                    else
                        getMag_dataF.setMag_Meta_Version_No_LDB("1.0");
                    getMag_dataF.setIsSubAvailable("" + categoryCursor.getString(categoryCursor.getColumnIndex("isSubscriptionAvailable")).trim());
                    getMag_dataF.setNewsFeedId("" + categoryCursor.getString(categoryCursor.getColumnIndex("newsFeedId")).trim());
                    if (categoryCursor.getString(categoryCursor.getColumnIndex("mag_cdn_ver")) != null && !categoryCursor.getString(categoryCursor.getColumnIndex("mag_cdn_ver")).equals(""))
                        getMag_dataF.setMag_cdn_ver("" + categoryCursor.getString(categoryCursor.getColumnIndex("mag_cdn_ver")).trim());
                    else
                        getMag_dataF.setMag_cdn_ver("1.0");

                    // geoblock is copied untrimmed and may be null.
                    getMag_dataF.setGeoBlock(categoryCursor.getString(categoryCursor.getColumnIndex("geoblock")));

                    magzter_gold_array.add(getMag_dataF);
                } while (categoryCursor.moveToNext());
            } else if (isPublisher) {
                // No magazine row yet: fall back to the metadata table alone
                if (categoryCursor != null) {
                    // The join cursor is closed before the variable is reused, because the finally
                    // block only sees the second cursor.
                    categoryCursor.close();
                }
                categoryCursor = sqliteDatabase.query("magazine_metadata_table",
                        null, "magazineid=?", new String[]{magid}, null, null, null);

                if (categoryCursor.moveToFirst()) {

                    do {
                        getMagazineData getMag_data = new getMagazineData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

                        // The fallback fills only metadata fields, and everything else keeps the
                        // empty strings from the constructor. Notes are trimmed here; description
                        // and the other fields are not.
                        getMag_data.setMag_description(categoryCursor.getString(categoryCursor.getColumnIndex("magazineDescription")));
                        getMag_data.setMag_Notes(categoryCursor.getString(categoryCursor.getColumnIndex("notes")).trim());
                        getMag_data.setIsCouponAvailable(categoryCursor.getString(categoryCursor.getColumnIndex("isCouponAvailable")));
                        getMag_data.setIsSpecialIssueAvailable(categoryCursor.getString(categoryCursor.getColumnIndex("isSpecialEditionAvailable")));
                        getMag_data.setPublisherName(categoryCursor.getString(categoryCursor.getColumnIndex("publisherName")));
                        getMag_data.setMagLanguage(categoryCursor.getString(categoryCursor.getColumnIndex("magazine_language")));
                        getMag_data.setMagCountry(categoryCursor.getString(categoryCursor.getColumnIndex("country")));
                        getMag_data.setMag_Meta_Version_No_LDB(categoryCursor.getString(categoryCursor.getColumnIndex("versionNumber")));
                        getMag_data.setIsSubAvailable(categoryCursor.getString(categoryCursor.getColumnIndex("isSubscriptionAvailable")));
                        getMag_data.setNewsFeedId("" + categoryCursor.getString(categoryCursor.getColumnIndex("newsFeedId")).trim());

                        magzter_gold_array.add(getMag_data);

                    } while (categoryCursor.moveToNext());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        } finally {
            if (categoryCursor != null) categoryCursor.close();
        }
        return magzter_gold_array;
    }
}
