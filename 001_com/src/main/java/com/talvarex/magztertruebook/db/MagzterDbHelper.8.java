package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.Html;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GoldAnalytics;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access for book details, favourites, gold entries and analytics. sqliteDatabase must be
 * open before any call. Every public method except getPreviousMagLite synchronizes on this
 * instance. Most failures are logged and turned into an empty list, false or "", rather than
 * thrown.
 */
public class MagzterDbHelper {

    private SQLiteDatabase sqliteDatabase;


    public synchronized void insert_PublisherBookDetails(List<BookDetails> bookDetailsList, String bookPubId) {
        Cursor cursor = null;
        try {
            // Upsert keyed on book_id: the lookup here decides below between update and insert, so
            // each book keeps at most one row when saved through this method.
            cursor = sqliteDatabase.query("pub_Book_Details",
                    new String[]{"book_id"}, "book_id=?",
                    new String[]{String.valueOf(bookPubId)}, null, null, null,
                    null);
            ContentValues initialValues = new ContentValues();
            initialValues.put("book_id", bookPubId);
            // Only the first element of the list is saved. An empty list throws, which is caught
            // and logged, and nothing is written.
            initialValues.put("book_name", bookDetailsList.get(0)
                    .getBookName());
            // The description is stored as plain text with HTML markup removed, so readers get it
            // back without tags.
            initialValues.put("book_desc", Html.fromHtml(
                    bookDetailsList.get(0).getBookDescription()).toString());
            initialValues.put("publish_date", bookDetailsList.get(0)
                    .getBookPublishDate());
            initialValues.put("book_img", bookDetailsList.get(0)
                    .getBookImage());
            initialValues.put("book_price", bookDetailsList.get(0).getPrice());
            initialValues.put("version", bookDetailsList.get(0)
                    .getBookVersion());
            initialValues
                    .put("lang", bookDetailsList.get(0).getBookLanguage());
            initialValues.put("age_rating", bookDetailsList.get(0)
                    .getAgeRating());
            initialValues.put("book_publisher",
                    bookDetailsList.get(0).getBookPublisher());
            initialValues.put("country",
                    bookDetailsList.get(0).getBookCountry());
            initialValues.put("book_author",
                    bookDetailsList.get(0).getBookAuthor());
            initialValues.put("is_preview_avail",
                    bookDetailsList.get(0).getIsPreviewAvailable());
            initialValues.put("is_coupon_avail",
                    bookDetailsList.get(0).getIsCouponAvailable());
            initialValues.put("is_sharing",
                    bookDetailsList.get(0).getIs_sharing());

            initialValues.put("cat_name",
                    bookDetailsList.get(0).getCategory());
            // for Format save
            ArrayList<Formats> formatList = new ArrayList<Formats>();
            formatList = bookDetailsList.get(0).getFormatList();
            // When the book has no formats, format_list is left out of the values. An update then
            // keeps the stored list, and an insert takes the column default.
            if (formatList.size() > 0) {
                StringBuffer formatBuff = new StringBuffer();
                for (int i = 0; i < formatList.size(); i++) {
                    Formats format = formatList.get(i);
                    // Each format is written as eleven fields joined by " ;", each ending in "
                    // ::". The readers split on "::" and then ";", trim each piece and take
                    // indexes 0 to 10 by position. So the field order here must match theirs, and
                    // no field value may contain ";" or "::". For example, two formats give "f ;p
                    // ;...;s ::f2 ;p2 ;...;s2 ::".
                    formatBuff.append(format.getFormat_type() + " ;"
                            + format.getPath() + " ;"
                            + format.getNumber_pages() + " ;"
                            + format.getPreview() + " ;" + format.getVersion()
                            + " ;" + format.getMinversion() + " ;"
                            + format.getIs_rht_lft() + " ;" + format.getEnc_pwd()
                            + " ;" + format.getIssthree() + " ;" + format.getBucketname()
                            + " ;"
                            + format.getIs_sei() + " ::");
                }

                initialValues.put("format_list", formatBuff.toString());
            }
            initialValues.put("book_identifier",
                    bookDetailsList.get(0).getBookIdentifier());
            // diffPrice is reset to an empty string on every save, which overwrites any earlier
            // value on update.
            initialValues.put("diffPrice", "");

            if (cursor.moveToFirst()) {
                sqliteDatabase.update("pub_Book_Details", initialValues,
                        "book_id=?", new String[]{String.valueOf(bookPubId)});
            } else {
                sqliteDatabase.insert("pub_Book_Details", null, initialValues);
            }

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
            MException.logException(e);
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Although SQLiteException is declared, failures inside the body are caught and logged, so
     * callers get a list that may be empty or partial.
     */
    public synchronized ArrayList<BookDetails> getBookDetails(String bookid)
            throws SQLiteException {

        ArrayList<BookDetails> getbookDetail = new ArrayList<BookDetails>();
        Cursor cur = null;
        try {

            // The inner join returns a row only when download_per_table has an entry whose
            // edition_id equals the book_id. A book without one yields an empty list. thaiPrice,
            // ivr_code and download_per come from this joined result.
            String getbooksql = "SELECT * FROM BookDetails INNER JOIN download_per_table ON BookDetails.book_id = download_per_table.edition_id WHERE BookDetails.book_id =?";

            cur = sqliteDatabase.rawQuery(getbooksql,
                    new String[]{bookid});

            BookDetails issues = new BookDetails();

            if (cur != null && cur.moveToFirst()) {

                do {
                    issues = new BookDetails();

                    issues.setBookId(cur.getString(cur.getColumnIndex("book_id")));

                    issues.setBookName(cur.getString(cur
                            .getColumnIndex("book_name")));
                    issues.setBookDescription(cur.getString(cur
                            .getColumnIndex("book_desc")));
                    issues.setBookPublishDate(cur.getString(cur
                            .getColumnIndex("publish_date")));
                    issues.setBookImage(cur.getString(cur
                            .getColumnIndex("book_img")));
                    issues.setPrice(cur.getString(cur.getColumnIndex("book_price")));
                    issues.setBookVersion(cur.getString(cur
                            .getColumnIndex("version")));
                    issues.setBookLanguage(cur.getString(cur
                            .getColumnIndex("lang")));
                    issues.setAgeRating(cur.getString(cur
                            .getColumnIndex("age_rating")));
                    issues.setBookPublisher(cur.getString(cur
                            .getColumnIndex("book_publisher")));
                    issues.setBookCountry(cur.getString(cur
                            .getColumnIndex("country")));
                    issues.setBookAuthor(cur.getString(cur
                            .getColumnIndex("book_author")));
                    issues.setIsPreviewAvailable(cur.getString(cur
                            .getColumnIndex("is_preview_avail")));
                    issues.setIsCouponAvailable(cur.getString(cur
                            .getColumnIndex("is_coupon_avail")));
                    issues.setIs_sharing(cur.getString(cur
                            .getColumnIndex("is_sharing")));

                    String formatStr = cur.getString(cur
                            .getColumnIndex("format_list"));
                    ArrayList<Formats> formatList = new ArrayList<Formats>();

                    // A null format_list throws here rather than taking the empty branch. The
                    // exception is caught below, and any rows collected so far are returned.
                    if (formatStr.length() <= 0) {
                        issues.setFormatList(formatList);
                    } else {
                        // String.split drops trailing empty strings, so the final "::" yields no
                        // empty record. A record with fewer than eleven fields throws here, which
                        // stops the scan, and the rows already built are returned.
                        String[] tempStr = formatStr.split("::");

                        for (int z = 0; z < tempStr.length; z++) {
                            Formats format = new Formats();
                            String[] tempstr1 = tempStr[z].split(";");
                            format.setFormat_type(tempstr1[0].trim() + "");
                            format.setPath(tempstr1[1].trim() + "");
                            format.setNumber_pages(tempstr1[2].trim() + "");
                            format.setPreview(tempstr1[3].trim() + "");
                            format.setVersion(tempstr1[4].trim() + "");
                            format.setMinversion(tempstr1[5].trim() + "");
                            format.setIs_rht_lft(tempstr1[6].trim() + "");
                            format.setEnc_pwd(tempstr1[7].trim() + "");
                            format.setIssthree(tempstr1[8].trim() + "");
                            format.setBucketname(tempstr1[9].trim() + "");
                            format.setIs_sei(tempstr1[10].trim() + "");
                            formatList.add(format);
                        }
                        issues.setFormatList(formatList);
                    }
                    issues.setBookIdentifier(cur.getString(cur
                            .getColumnIndex("book_identifier")));
                    String diffPriceStr = cur.getString(cur
                            .getColumnIndex("diffPrice"));
                    issues.setDiffPrice(diffPriceStr);
                    issues.setCategory(cur.getString(cur
                            .getColumnIndex("cat_name")));

                    issues.setThaiPrice(cur.getString(cur
                            .getColumnIndex("thaiPrice")));
                    issues.setIvr_code(cur.getString(cur
                            .getColumnIndex("ivr_code")));

                    issues.setDownloadPer(cur.getString(cur
                            .getColumnIndex("download_per")));

                    getbookDetail.add(issues);
                } while (cur.moveToNext());
            }

            if (cur != null)
                cur.close();
        } catch (Exception ex) {
            MException.logException(ex);
            ex.printStackTrace();
            if (cur != null)
                cur.close();
        }
        return getbookDetail;
    }

    /**
     * Same parsing as getBookDetails, but reads pub_Book_Details alone with no join, so a saved
     * book is returned even without a download entry.
     */
    public synchronized ArrayList<BookDetails> getPubBookDetails(String bookid)
            throws SQLiteException {
        ArrayList<BookDetails> getbookDetail = new ArrayList<BookDetails>();
        Cursor cur = null;
        try {
            cur = sqliteDatabase
                    .query("pub_Book_Details", null, "book_id=?",
                            new String[]{bookid}, null, null, null);
            BookDetails issues = new BookDetails();
            if (cur.moveToFirst()) {
                do {
                    issues = new BookDetails();
                    issues.setBookId(cur
                            .getString(cur.getColumnIndex("book_id")));

                    issues.setBookName(cur.getString(cur
                            .getColumnIndex("book_name")));
                    issues.setBookDescription(cur.getString(cur
                            .getColumnIndex("book_desc")));
                    issues.setBookPublishDate(cur.getString(cur
                            .getColumnIndex("publish_date")));
                    issues.setBookImage(cur.getString(cur
                            .getColumnIndex("book_img")));
                    issues.setPrice(cur.getString(cur.getColumnIndex("book_price")));
                    issues.setBookVersion(cur.getString(cur
                            .getColumnIndex("version")));
                    issues.setBookLanguage(cur.getString(cur
                            .getColumnIndex("lang")));
                    issues.setAgeRating(cur.getString(cur
                            .getColumnIndex("age_rating")));
                    issues.setBookPublisher(cur.getString(cur
                            .getColumnIndex("book_publisher")));
                    issues.setBookCountry(cur.getString(cur
                            .getColumnIndex("country")));
                    issues.setBookAuthor(cur.getString(cur
                            .getColumnIndex("book_author")));
                    issues.setIsPreviewAvailable(cur.getString(cur
                            .getColumnIndex("is_preview_avail")));
                    issues.setIsCouponAvailable(cur.getString(cur
                            .getColumnIndex("is_coupon_avail")));
                    issues.setIs_sharing(cur.getString(cur
                            .getColumnIndex("is_sharing")));

                    String formatStr = cur.getString(cur
                            .getColumnIndex("format_list"));
                    ArrayList<Formats> formatList = new ArrayList<Formats>();

                    if (formatStr.length() <= 0) {
                        issues.setFormatList(formatList);
                    } else {
                        String[] tempStr = formatStr.split("::");

                        for (int z = 0; z < tempStr.length; z++) {
                            Formats format = new Formats();
                            String[] tempstr1 = tempStr[z].split(";");
                            format.setFormat_type(tempstr1[0].trim() + "");
                            format.setPath(tempstr1[1].trim() + "");
                            format.setNumber_pages(tempstr1[2].trim() + "");
                            format.setPreview(tempstr1[3].trim() + "");
                            format.setVersion(tempstr1[4].trim() + "");
                            format.setMinversion(tempstr1[5].trim() + "");
                            format.setIs_rht_lft(tempstr1[6].trim() + "");
                            format.setEnc_pwd(tempstr1[7].trim() + "");
                            format.setIssthree(tempstr1[8].trim() + "");
                            format.setBucketname(tempstr1[9].trim() + "");
                            format.setIs_sei(tempstr1[10].trim() + "");
                            formatList.add(format);
                        }
                        issues.setFormatList(formatList);
                    }
                    issues.setBookIdentifier(cur.getString(cur
                            .getColumnIndex("book_identifier")));
                    // pub_Book_Details has no download progress, so it is reported as "0".
                    issues.setDownloadPer("0");
                    String diffPriceStr = cur.getString(cur
                            .getColumnIndex("diffPrice"));
                    issues.setDiffPrice(diffPriceStr);
                    issues.setCategory(cur.getString(cur
                            .getColumnIndex("cat_name")));
                    getbookDetail.add(issues);
                } while (cur.moveToNext());
            }
            if (cur != null)
                cur.close();
        } catch (Exception ex) {
            MException.logException(ex);
            ex.printStackTrace();
            if (cur != null)
                cur.close();
        }
        return getbookDetail;
    }


    // Favorite method


    private ContentValues addContent(ContentValues initialValues, GetBooks get_Books) {
        initialValues.put("bookid", get_Books.getBookId());
        initialValues.put("bookname", get_Books.getBookName());
        initialValues.put("bookimg", get_Books.getBookImage());
        initialValues.put("agerating", get_Books.getAgeRating());
        initialValues.put("versionnum", get_Books.getVersionNumber());
        initialValues.put("page", get_Books.getPageNo());
        return initialValues;
    }


    /**
     * Any matching row counts as a favourite. A query failure is logged and reported as false, the
     * same as "not a favourite".
     */
    public synchronized boolean checkIfFavoriteBookExist(String bookid) {
        Cursor cursor = null;
        int cursorCount = 0;
        try {

            cursor = sqliteDatabase.query(true, "book_favorite_table", null,
                    "bookid=?", new String[]{String.valueOf(bookid)}, null, null, null,
                    null);
            cursorCount = cursor.getCount();

            if (cursorCount > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            MException.logException(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return false;
    }


    // Gold Method


    public synchronized void insertMagGold(String uid, ArrayList<GetMagGold> get_magzter_goldlist) {
        // An empty list writes nothing. A null list throws and is logged by the outer catch.
        try {
            if (get_magzter_goldlist.size() > 0) {
                for (int i = 0; i < get_magzter_goldlist.size(); i++) {
                    // Rows are matched on the pair ed and id, where id holds getType(). uid is
                    // written with the row but is not part of the match.
                    Cursor cursor = sqliteDatabase.query("mag_gold_table", null,
                            "ed=? AND id=? ",
                            new String[]{get_magzter_goldlist.get(i).getEd(),
                                    get_magzter_goldlist.get(i).getType(),}, null, null, null, null);

                    try {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put("uid", uid);
                        initialValues.put("sd", get_magzter_goldlist.get(i).getSd());
                        initialValues.put("ad", get_magzter_goldlist.get(i).getLud());
                        initialValues.put("id", get_magzter_goldlist.get(i).getType());
                        initialValues.put("ed", get_magzter_goldlist.get(i).getEd());
                        initialValues.put("mids", get_magzter_goldlist.get(i).getMids());

                        if (cursor != null && cursor.moveToFirst()) {
                            sqliteDatabase.update("mag_gold_table", initialValues,
                                    "ed=? AND id=? ",
                                    new String[]{get_magzter_goldlist.get(i).getEd(), get_magzter_goldlist.get(i).getType()});
                        } else {
                            sqliteDatabase.insert("mag_gold_table", null,
                                    initialValues);
                        }
                    } catch (Exception e) {
                        MException.logException(e);
                        e.printStackTrace();
                    } finally {
                        if (cursor != null)
                            cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        }
    }

    public synchronized boolean isGoldUser(String uid, String type) throws SQLiteException {
        // ed is compared as seconds since the epoch, hence the division of milliseconds by 1000.
        // With now = 1000 and ed = "1500" the entry counts as active; ed = "1000" does not, since
        // the test is strict.
        long upDatetime = System.currentTimeMillis() / 1000;
        long endDatetime = 0l;
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query(true, "mag_gold_table", null, "uid=? AND id=?",
                    new String[]{String.valueOf(uid), String.valueOf(type)}, null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    // A non-numeric ed throws NumberFormatException. It is caught below, so the
                    // method answers false even if a later row would be active.
                    endDatetime = Long.parseLong(cur.getString(cur
                            .getColumnIndex("ed")));
                    if (upDatetime < endDatetime) {
                        return true;
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            MException.logException(ex);
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * A bad ed in any row ends the scan, and entries collected up to that point are returned.
     */
    public synchronized ArrayList<GetMagGold> getGoldUser(String uid, String gold_type)
            throws SQLiteException {
        long upDatetime = System.currentTimeMillis() / 1000;
        long endDatetime = 0l;

        ArrayList<GetMagGold> goldList = new ArrayList<GetMagGold>();
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query(true, "mag_gold_table", null,
                    "uid=? AND id=?",
                    new String[]{String.valueOf(uid), String.valueOf(gold_type)}, null, null, null, null);

            if (cur.moveToFirst()) {
                do {
                    GetMagGold goldUser = new GetMagGold();

                    goldUser.setSd(cur.getString(cur
                            .getColumnIndex("sd")));
                    goldUser.setLud(cur.getString(cur
                            .getColumnIndex("ad")));
                    goldUser.setType(cur.getString(cur
                            .getColumnIndex("id")));
                    goldUser.setEd(cur.getString(cur
                            .getColumnIndex("ed")));
                    goldUser.setMids(cur.getString(cur
                            .getColumnIndex("mids")));

                    endDatetime = Long.parseLong(cur.getString(cur
                            .getColumnIndex("ed")));
                    // Only entries whose ed is still in the future are returned. Expired rows stay
                    // in the table and are skipped here on every read.
                    if (upDatetime < endDatetime) {
                        goldList.add(goldUser);
                    }
                } while (cur.moveToNext());
            }
            if (cur != null)
                cur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            MException.logException(ex);
            if (cur != null)
                cur.close();
        }
        return goldList;
    }

    /**
     * Returns the mids of the entry that preceded the currently active one when the active one
     * carries no mids of its own; otherwise "".
     */
    public String getPreviousMagLite(String uid) {
        String mids = "";
        long upDatetime = System.currentTimeMillis() / 1000;
        long endDatetime = 0l;

        Cursor cur = null;

        try {
            // Only rows with id "2" are used, sorted by ed cast to an integer, so "900" sorts
            // before "1000" even though ed is stored as text.
            String getMagLitesql = "select * from " + "mag_gold_table" + " where uid=? AND id =\"2\" ORDER BY (CAST((ed) AS INTEGER)) ASC";

            cur = sqliteDatabase.rawQuery(getMagLitesql, new String[]{String.valueOf(uid)});

            // At least two rows are needed, since the result is always taken from the row before a
            // match. With zero or one row the method returns "".
            if (cur.getCount() > 1) {
                if (cur.moveToFirst()) {
                    do {
                        endDatetime = Long.parseLong(cur.getString(cur
                                .getColumnIndex("ed")));
                        // Matches a row that is active now (sd before now, ed after now) and has
                        // empty mids, then reads mids from the row just before it, which ends
                        // earlier under the ed ordering. moveToNext puts the cursor back so the
                        // loop goes on; if several rows match, the last one's neighbour wins.
                        if (upDatetime < endDatetime && upDatetime > Long.parseLong(cur.getString(cur.getColumnIndex("sd"))) && cur.getString(cur
                                .getColumnIndex("mids")).equals("")) {
                            // Take the mids of the row before the active one
                            cur.moveToPrevious();
                            mids = cur.getString(cur
                                    .getColumnIndex("mids"));
                            cur.moveToNext();
                        }
                    } while (cur.moveToNext());
                }

            }
            if (cur != null)
                cur.close();
        } catch (Exception ex) {
            MException.logException(ex);
            ex.printStackTrace();
            if (cur != null)
                cur.close();
        }
        return mids;
    }


    //Update analytics


    /**
     * Storing analytics in database
     */
    public synchronized void insertGoldAnalytics(String user_id, GoldAnalytics get_issuelist) {
        try {

            Cursor c = null;
            // Nothing is stored when iss_id is empty or user_id is the literal text "null" (any
            // case). A null iss_id throws and is logged by the outer catch.
            if (!get_issuelist.getIss_id().equals("") && !user_id.equalsIgnoreCase("null")) {
                // Upsert keyed on uid and iss_id, so each user keeps one row per issue, and later
                // calls replace status, lud and page_reads.
                c = sqliteDatabase.query("gold_analytics_table", null,
                        "uid=? AND iss_id=?",
                        new String[]{user_id, get_issuelist.getIss_id()}, null, null, null, null);

                try {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("uid", user_id);
                    initialValues.put("status",
                            get_issuelist.getStatus());
                    initialValues.put("lud", get_issuelist.getLud());
                    initialValues.put("id", get_issuelist.getId());
                    initialValues.put("iss_id", get_issuelist.getIss_id());
                    initialValues.put("iss_type", get_issuelist.getIss_type());
                    initialValues.put("mag_id",get_issuelist.getMag_id());
                    initialValues.put("page_reads",get_issuelist.getPage_reads());
                    initialValues.put("type",get_issuelist.getType());

                    // Update and insert use the same values, so a new row and a refreshed row end
                    // up with identical columns.
                    if (c.moveToFirst()) {
                        sqliteDatabase.update("gold_analytics_table",
                                initialValues, "uid=? AND iss_id=?",
                                new String[]{user_id, get_issuelist.getIss_id()});
                    } else {
                        sqliteDatabase.insert("gold_analytics_table", null,
                                initialValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MException.logException(e);
                }

                c = sqliteDatabase.query("gold_analytics_table",
                        null, null, null, null, null,
                        null, null);
            }
            if (c != null)
                c.close();
        } catch (Exception ex) {
            MException.logException(ex);
        }
    }


    /**
     * Get analytics of issue from database
     */
    public synchronized ArrayList<GoldAnalytics> getGoldAnalytics() throws SQLiteException {
        ArrayList<GoldAnalytics> analyticsList = new ArrayList<GoldAnalytics>();
        Cursor cur = null;
        try {
            // Returns rows for every uid. uid is not read into the model, so callers cannot tell
            // users apart.
            cur = sqliteDatabase.query(true, "gold_analytics_table", null, null, null, null, null, null, null);

            if (cur.moveToFirst()) {

                do {
                    GoldAnalytics analytics = new GoldAnalytics();

                    analytics.setStatus(cur.getString(cur
                            .getColumnIndex("status")));
                    analytics.setLud(cur.getString(cur
                            .getColumnIndex("lud")));
                    analytics.setId(cur.getString(cur
                            .getColumnIndex("id")));
                    analytics.setIss_id(cur.getString(cur
                            .getColumnIndex("iss_id")));
                    analytics.setIss_type(cur.getString(cur
                            .getColumnIndex("iss_type")));
                    analytics.setMag_id(cur.getString(cur
                            .getColumnIndex("mag_id")));

                    analytics.setPage_reads(cur.getString(cur
                            .getColumnIndex("page_reads")));

                    analytics.setType(cur.getString(cur
                            .getColumnIndex("type")));

                    analyticsList.add(analytics);
                } while (cur.moveToNext());
            }

            if (cur != null)
                cur.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            MException.logException(ex);
            if (cur != null)
                cur.close();
        }
        return analyticsList;
    }

    /**
     * Remove issue row from database
     */
    public synchronized void removeGoldAnalyticRow(String eid) {
        try {
            // Deletes rows for this iss_id across all users. The query that follows only feeds the
            // log line with the remaining count.
            sqliteDatabase.delete("gold_analytics_table", "iss_id=?", new String[]{String.valueOf(eid)});
            Cursor c = sqliteDatabase.query(true, "gold_analytics_table",
                    null, null, null, null, null,
                    null, null);
            if (c != null && c.moveToFirst()) {
                MLog.i("DB remove gold row:::" + c.getCount(), "@@@ id " + eid);
            }
        } catch (SQLException e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }

}
