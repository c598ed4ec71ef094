package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetCategoriesFeed;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubCategories;
import com.talvarex.magztertruebook.model.LibraryDownload;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method here reads or writes through sqliteDatabase, which must already be open before any
 * of them is called; only insertMagazineSei opens it on its own.
 */
public class MagzterDbHelper {

    private SQLiteDatabase sqliteDatabase;

    public synchronized ArrayList<GetBooks> getCatBooks(int start, int end, String cat_id, String age_rating, String storeID) throws SQLiteException {

        ArrayList<GetBooks> getCategoryBooks = new ArrayList<GetBooks>();

        Cursor cur = null;

        try {

            // end is a row count, not an end index. For example, start=20 and end=10 returns rows
            // 21 to 30. Only books rated at or below age_rating are included.
            String q = "SELECT * FROM book_cat WHERE cat_id=? AND store_id=? AND agerating<=? limit " + end + " offset " + start;

            cur = sqliteDatabase.rawQuery(q, new String[]{String.valueOf(cat_id), String.valueOf(storeID), String.valueOf(age_rating)});

            if (cur.moveToFirst()) {

                do {
                    GetBooks getCatBooks = new GetBooks();
                    getCatBooks.setBookId(cur.getString(cur.getColumnIndex("bookid")));
                    getCatBooks.setBookName(cur.getString(cur.getColumnIndex("bookname")));
                    getCatBooks.setBookImage(cur.getString(cur.getColumnIndex("bookimg")));
                    getCatBooks.setAgeRating(cur.getString(cur.getColumnIndex("agerating")));
                    getCatBooks.setVersionNumber(cur.getString(cur.getColumnIndex("versionnum")));
                    getCatBooks.setPageNo(cur.getString(cur.getColumnIndex("page")));
                    getCategoryBooks.add(getCatBooks);
                }
                while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {

            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }

        }

        return getCategoryBooks;

    }

    /**
     * Upserts on lang: an existing row with the same lang is updated in place, so repeated feeds
     * never add duplicates. A null or empty list does nothing.
     */
    public synchronized void insertLanguages(List<GetLanguages> list) {

        try {
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {

                    // The inner try keeps one failing entry from stopping the rest of the list.
                    try {
                        Cursor cursor = sqliteDatabase.query("language_table", null, "lang=?", new String[]{String.valueOf(list.get(i).getLang())}, null, null, null, null);

                        ContentValues initialValues = new ContentValues();

                        initialValues.put("lang", list.get(i).getLang());
                        initialValues.put("lang_code", list.get(i).getLang_code());

                        if (cursor.moveToFirst()) {
                            sqliteDatabase.update("language_table", initialValues, "lang=?", new String[]{String.valueOf(list.get(i).getLang())});
                        } else {
                            sqliteDatabase.insert("language_table", null, initialValues);
                        }

                    } catch (Exception e) {
                        MException.logException(e);
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            MException.logException(e);
        }

    }

    public synchronized ArrayList<GetLanguages> getLanguages() throws SQLiteException {

        ArrayList<GetLanguages> getLang = new ArrayList<GetLanguages>();

        Cursor cur = null;

        try {

            // distinct=true folds identical rows into one.
            cur = sqliteDatabase.query(true, "language_table", null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetLanguages getLangs = new GetLanguages();
                    getLangs.setLang(cur.getString(cur.getColumnIndex("lang")));
                    getLangs.setLang_code(cur.getString(cur.getColumnIndex("lang_code")));
                    getLang.add(getLangs);
                } while (cur.moveToNext());

            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }
        }
        return getLang;
    }

    /**
     * Inserts only when no row has this item_id, mag_id and edition_id together. An existing row
     * keeps its original format_type and current_milli_sec.
     */
    public synchronized void insertLibraryDownload(String item_Id, String magazine_Id, String edition_Id, String format_Type, String currentMilliSec) {
        Cursor cur = null;
        try {
            String where = "item_id=? AND mag_id=? AND edition_id=?";
            cur = sqliteDatabase.query("library_download_table", null, where, new String[]{item_Id, magazine_Id, edition_Id}, null, null, null);
            // getCount() forces the query to run, so the existence check happens before the
            // insert.
            if (cur.getCount() == 0) {
                ContentValues values = new ContentValues();
                values.put("item_id", item_Id);
                values.put("mag_id", magazine_Id);
                values.put("edition_id", edition_Id);
                values.put("format_type", format_Type);
                values.put("current_milli_sec", currentMilliSec);
                sqliteDatabase.insert("library_download_table", null, values);
            }

        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    public synchronized ArrayList<LibraryDownload> getLibraryDownloads() {
        Cursor cur = null;
        ArrayList<LibraryDownload> lDownloadArrayList = new ArrayList<LibraryDownload>();
        try {
            cur = sqliteDatabase.query("library_download_table", null, null, null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    LibraryDownload lDownload = new LibraryDownload();
                    lDownload.setItemId(cur.getString(cur.getColumnIndex("item_id")));
                    lDownload.setMagazineId(cur.getString(cur.getColumnIndex("mag_id")));
                    lDownload.setEditionId(cur.getString(cur.getColumnIndex("edition_id")));
                    lDownload.setFormatType(cur.getString(cur.getColumnIndex("format_type")));
                    lDownload.setCurrentMilliTime(cur.getString(cur.getColumnIndex("current_milli_sec")));
                    lDownloadArrayList.add(lDownload);
                } while (cur.moveToNext());

            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return lDownloadArrayList;
    }

    public synchronized ArrayList<Magazines> getMagazinesByMagID(String mag_id) throws SQLiteException {

        ArrayList<Magazines> getMag = new ArrayList<Magazines>();

        Cursor cur = null;
        try {
            // Several rows with the same mid can come back; identical rows are folded into one by
            // distinct=true.
            cur = sqliteDatabase.query(true, "magazine_table", null, "mid=?", new String[]{String.valueOf(mag_id)}, null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    Magazines getMagazines = new Magazines();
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
                    getMagazines.setLang(cur.getString(cur.getColumnIndex("mag_lang")));
                    getMagazines.setTpc(cur.getString(cur.getColumnIndex("mag_tpc")));
                    getMag.add(getMagazines);
                }
                while (cur.moveToNext());

            }

            if (cur != null) {
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            if (cur != null) {
                cur.close();
            }
        }

        return getMag;

    }

    /**
     * Entry order follows getSubCategoryArray(). getCategories() parses the stored string back by
     * splitting on "::" and ";", so neither id nor name may contain those sequences.
     */
    public void insertCategory(GetCategoriesFeed categories) {
        ContentValues values = new ContentValues();
        values.put("category_Id", categories.getCategoryId());
        values.put("category_Name", categories.getCategoryName());

        // Subcategories are stored as "id ;name::" entries
        if (categories.getSubCategoryArray().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < categories.getSubCategoryArray().size(); i++) {
                // For example, ids 5 and 7 with names News and Tech are stored as "5 ;News::7
                // ;Tech::". The space before ";" is removed again by trim() when reading.
                stringBuffer.append(categories.getSubCategoryArray().get(i).getId() + " ;" + categories.getSubCategoryArray().get(i).getName() + "::");
            }
            values.put("subcategory", stringBuffer.toString());
        } else {
            // Storing "" rather than null lets getCategories() tell "no subcategories" apart with
            // a plain string compare.
            values.put("subcategory", "");
        }

        sqliteDatabase.insert("feed_category_Table", null, values);

    }

    public void deleteCategory() {
        sqliteDatabase.delete("feed_category_Table", null, null);
    }

    /**
     * Each row is parsed back into a GetCategoriesFeed. There is no catch here, so a malformed row
     * throws to the caller.
     */
    public ArrayList<GetCategoriesFeed> getCategories() {
        Cursor cur = sqliteDatabase.query("feed_category_Table", null, null, null, null, null, null);
        ArrayList<GetCategoriesFeed> categoryArrayList = new ArrayList<GetCategoriesFeed>();
        if (cur.moveToFirst()) {
            do {
                ArrayList<GetSubCategories> subCategories = new ArrayList<GetSubCategories>();
                GetCategoriesFeed getCategories = new GetCategoriesFeed("", "", subCategories);
                getCategories.setCategoryId(cur.getString(cur.getColumnIndex("category_Id")));
                getCategories.setCategoryName(cur.getString(cur.getColumnIndex("category_Name")));

                String subCategoryString = cur.getString(cur.getColumnIndex("subcategory"));

                if (subCategoryString.equalsIgnoreCase("")) {
                    getCategories.setSubCategoryArray(subCategories);
                } else {
                    // String.split drops trailing empty strings, so the final "::" does not
                    // produce an empty entry.
                    String[] subCategoryArray = subCategoryString.split("::");
                    for (int z = 0; z < subCategoryArray.length; z++) {
                        // Every entry must contain ";". Without it, subStrArray has a single
                        // element and index 1 throws.
                        String[] subStrArray = subCategoryArray[z].split(";");
                        GetSubCategories subCategoryObj = new GetSubCategories("", "");
                        subCategoryObj.setId(subStrArray[0].trim());
                        subCategoryObj.setName(subStrArray[1].trim());
                        subCategories.add(subCategoryObj);
                    }
                    getCategories.setSubCategoryArray(subCategories);
                }
                categoryArrayList.add(getCategories);
            } while (cur.moveToNext());

        }
        if (cur != null) {
            cur.close();
        }
        return categoryArrayList;
    }

    public void insertArticles(String category_ID, GetArticles articles) {
        ContentValues values = new ContentValues();
        values.put("categoryid", category_ID);
        values.put("title", articles.getTitle());
        values.put("desc", articles.getDesc());
        values.put("thumb", articles.getThumb());
        values.put("url", articles.getURL());
        values.put("date", articles.getDate());
        values.put("author", articles.getAuthour());
        values.put("format", articles.getFormat());
        sqliteDatabase.insert("article_Table", null, values);

    }

    public ArrayList<GetArticles> getArticles(String category_ID) {
        ArrayList<GetArticles> articleArrayList = new ArrayList<GetArticles>();
        Cursor cur = sqliteDatabase.query("article_Table", null, "categoryid=?", new String[]{category_ID}, null, null, null);
        if (cur.moveToFirst()) {
            do {
                GetArticles gArticles = new GetArticles("", "", "", "", "", "", "");
                // Concatenating with "" turns a NULL column into the text "null" rather than a
                // null reference.
                gArticles.setTitle("" + cur.getString(cur.getColumnIndex("title")));
                gArticles.setDesc("" + cur.getString(cur.getColumnIndex("desc")));
                gArticles.setThumb("" + cur.getString(cur.getColumnIndex("thumb")));
                gArticles.setURL("" + cur.getString(cur.getColumnIndex("url")));
                gArticles.setDate("" + cur.getString(cur.getColumnIndex("date")));
                gArticles.setAuthour("" + cur.getString(cur.getColumnIndex("author")));
                gArticles.setFormat("" + cur.getString(cur.getColumnIndex("format")));
                articleArrayList.add(gArticles);
            } while (cur.moveToNext());
        }
        return articleArrayList;
    }

    public void deleteArticles(String category_ID) {
        sqliteDatabase.delete("article_Table", "categoryid=?", new String[]{category_ID});
    }

    /**
     * There is no catch here, so a query failure reaches the caller. finally still closes the
     * cursor either way.
     */
    public synchronized boolean checkIfseiExist(String edition_Id) {

        Cursor cursor = null;
        boolean publishExists = false;

        try {

            cursor = sqliteDatabase.query(true, "Magazine_Sei", null, "edition_id=? ", new String[]{String.valueOf(edition_Id)}, null, null, null, null);

            if (cursor.getCount() > 0) {
                publishExists = true;
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }

        return publishExists;

    }

    /**
     * The database is opened on demand, and close() is then called after the insert whether or not
     * this method was the one that opened it. Callers that need the connection afterwards must
     * reopen it.
     */
    public synchronized void insertMagazineSei(String edition_id, String fp, String pw) {
        try {
            if (!getDB().isOpen()) {
                open();
            }
            ContentValues initialValues = new ContentValues();
            initialValues.put("edition_id", edition_id);
            initialValues.put("sei_fp", fp);
            initialValues.put("sei_pw", pw);
            sqliteDatabase.insert("Magazine_Sei", null, initialValues);

            if (getDB().isOpen()) {
                close();
            }
        } catch (Exception e) {
            MException.logException(e);
            if (getDB().isOpen()) {
                close();
            }

        }
    }

    public synchronized ArrayList<GetMagazineSeiSample> getMagazineSei(String edition_id) throws SQLiteException {

        ArrayList<GetMagazineSeiSample> getSei = new ArrayList<GetMagazineSeiSample>();

        Cursor cur = null;

        try {

            cur = sqliteDatabase.query(true, "Magazine_Sei", null, "edition_id=?", new String[]{String.valueOf(edition_id)}, null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    GetMagazineSeiSample getMagazinesei = new GetMagazineSeiSample();
                    getMagazinesei.setEdition_id(cur.getString(cur.getColumnIndex("edition_id")));
                    getMagazinesei.setFp(cur.getString(cur.getColumnIndex("sei_fp")));
                    getMagazinesei.setPw(cur.getString(cur.getColumnIndex("sei_pw")));
                    getSei.add(getMagazinesei);
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }
        }
        return getSei;
    }

    /**
     * Each call adds a new row. Nothing is replaced, so repeated calls accumulate entries that
     * getLiveNotifiaction() returns.
     */
    public synchronized void insertLiveNotifiaction(String limit, String selectedNotification, String breakingNews) {
        try {
            ContentValues initialValues = new ContentValues();
            initialValues.put("limitrange", limit);
            initialValues.put("sel", selectedNotification);
            initialValues.put("breaking_news", breakingNews);
            sqliteDatabase.insert("live_notifiaction_table", null, initialValues);
        } catch (Exception e) {
            MException.logException(e);
            if (getDB().isOpen()) {
                close();
            }

        }
    }

    public synchronized ArrayList<GetLiveNotification> getLiveNotifiaction() throws SQLiteException {
        ArrayList<GetLiveNotification> getLiveNotifiaction = new ArrayList<GetLiveNotification>();
        Cursor cur = null;
        try {
            // distinct=true collapses rows whose limitrange, sel and breaking_news are all equal.
            cur = sqliteDatabase.query(true, "live_notifiaction_table", null, null, null, null, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    GetLiveNotification getNotification = new GetLiveNotification();
                    getNotification.setLimit(cur.getString(cur.getColumnIndex("limitrange")));
                    getNotification.setSel(cur.getString(cur.getColumnIndex("sel")));
                    getNotification.setBn(cur.getString(cur.getColumnIndex("breaking_news")));
                    getLiveNotifiaction.add(getNotification);
                } while (cur.moveToNext());
            }
            if (cur != null) {
                cur.close();
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }
        }
        return getLiveNotifiaction;
    }

    public synchronized ArrayList<Magazines> getGoldMagazines(String magzterGold, String ageRating) throws SQLiteException {


        ArrayList<Magazines> getGoldMag = new ArrayList<Magazines>();

        Cursor cur = null;

        try {
            // The CAST gives numeric ordering. For example, "100" sorts ahead of "20", where text
            // ordering would put "20" first.
            String query = "SELECT * FROM magazine_table WHERE magzter_gold =? AND age_rate=? ORDER BY CAST (mag_tpc AS INTEGER) DESC";
            cur = sqliteDatabase.rawQuery(query, new String[]{String.valueOf(magzterGold), String.valueOf(ageRating)});

            if (cur.moveToFirst()) {

                do {
                    Magazines getMagazines = new Magazines();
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
                    getMagazines.setLang(cur.getString(cur.getColumnIndex("mag_lang")));
                    getMagazines.setTpc(cur.getString(cur.getColumnIndex("mag_tpc")));
                    getGoldMag.add(getMagazines);
                }
                while (cur.moveToNext());

            }

            if (cur != null) {
                cur.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);

            if (cur != null) {
                cur.close();
            }
        }

        return getGoldMag;

    }
}
