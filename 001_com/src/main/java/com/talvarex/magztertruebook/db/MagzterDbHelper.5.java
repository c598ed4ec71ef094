package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.utils.MException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Database methods that insert and read issue, format, purchase and subscription rows, update
 * download progress, and copy and check the local database file.
 */
public class MagzterDbHelper {

    /**
     * Set only by createDB, and shared by every instance. databaseExist needs createDB to have run
     * first, since a null path throws there.
     */
    private static String DATABASE_PATH;
    /**
     * isTableExists takes read handles from this when asked to open the database, so it must be
     * set before that call.
     */
    private static DatabaseHelper instance = null;
    private SQLiteDatabase sqliteDatabase;

    /**
     * Each issue is upserted into issues_table and formats_table, and a download row is added for
     * it, all keyed by magazineId, itemId and editionId. Each write commits on its own, so an
     * exception partway through keeps the rows written before it. The whole list is handled under
     * this object's lock.
     */
    public synchronized void insertIssueDetails(String magazineId, String itemId, String isSpecialIssue, List<Issues> issueArray) {
        Cursor c = null, c1 = null, c2 = null;
        try {
            String editionId;
            for (int i = 0; i < issueArray.size(); i++) {
                editionId = issueArray.get(i).getEditionId();
                c = sqliteDatabase.query("issues_table", null, "magazineId=? AND itemId=? AND editionId=?",
                        new String[]{magazineId, itemId, editionId}, null, null, null);
                ContentValues values = new ContentValues();
                values.put("magazineId", magazineId);
                values.put("itemId", itemId);
                values.put("isSpecialIssue", isSpecialIssue);
                values.put("editionId", editionId);
                values.put("editionName", issueArray.get(i).getEditionName());
                values.put("editionDescription", issueArray.get(i).getEditionDescription());
                values.put("editionImage", issueArray.get(i).getEditionImage());
                values.put("highRes", issueArray.get(i).getHighRes());
                values.put("editionPublished", issueArray.get(i).getEditionPublished());
                values.put("numberofSupplements", issueArray.get(i).getNumberofSupplements());
                values.put("is_portrait", issueArray.get(i).getIs_portrait());
                values.put("is_lndscape", issueArray.get(i).getIs_lndscape());
                values.put("is_sharing", issueArray.get(i).getIs_sharing());
                values.put("isPreviewAvailable", issueArray.get(i).getIsPreviewAvailable());
                values.put("ismagfly", issueArray.get(i).getIsmagfly());
                values.put("editionPriceIdentifier", issueArray.get(i).getEditionPriceIdentifier());
                values.put("editionPrice", issueArray.get(i).getEditionPrice());
                if (issueArray.get(i).getDiffPrice().size() > 0) {
                    StringBuffer differPriceBuffer = new StringBuffer();
                    for (int d = 0; d < issueArray.get(i).getDiffPrice().size(); d++) {
                        // Each price is stored as four fields joined by ";# " and ended by " :#",
                        // which getMagazineIssue splits apart again. For example, origin "A",
                        // currency "USD", country "US" and price "1.99" become "A;# USD;# US;#
                        // 1.99 :#". A field containing ";#" or " :#" would split into the wrong
                        // parts on read.
                        differPriceBuffer.append(issueArray.get(i).getDiffPrice().get(d).getOrigin() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getCurrencycode() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getCountrycode() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getPrice() + " :#");
                    }
                    values.put("diffPrice", differPriceBuffer.toString());
                } else {
                    // An empty list is stored as "", which the reader treats as having no entries
                    // and does not split.
                    values.put("diffPrice", "");
                }
                values.put("ivr_code", issueArray.get(i).getIvr_code());
                if (issueArray.get(i).getAdvPages().size() > 0) {
                    StringBuffer adPageBuffer = new StringBuffer();
                    for (int l = 0; l < issueArray.get(i).getAdvPages().size(); l++) {
                        // Same layout as diffPrice, but each entry starts with an extra space. For
                        // example, title "T", page "3", url "u" and type "p" become " T;# 3;# u;#
                        // p :#". The reader trims every field, so the leading space is not kept.
                        adPageBuffer.append(" " + issueArray.get(i).getAdvPages().get(l).getTitle() + ";# " + issueArray.get(i).getAdvPages().get(l).getPage() + ";# "
                                + issueArray.get(i).getAdvPages().get(l).getUrl() + ";# "
                                + issueArray.get(i).getAdvPages().get(l).getPagetype() + " :#");
                    }
                    values.put("advPages", adPageBuffer.toString());
                } else {
                    values.put("advPages", "");
                }
                // A match on magazineId, itemId and editionId means the issue is already stored,
                // so it is updated in place instead of added a second time.
                if (c.moveToFirst()) {
                    sqliteDatabase.update("issues_table", values, "magazineId=? AND itemId=? AND editionId=?",
                            new String[]{magazineId, itemId, editionId});
                } else {
                    sqliteDatabase.insert("issues_table", null, values);
                }
                // Closed each pass so the cursor is released before the variable is reused. The
                // finally block covers the cursor left open when an exception ends the loop.
                if (c != null) {
                    c.close();
                }

                c1 = sqliteDatabase.query("formats_table", null, "edition_id=? AND itemid=?",
                        new String[]{editionId, itemId}, null, null, null);
                ContentValues value1 = new ContentValues();
                value1.put("magazineId", magazineId);
                value1.put("edition_id", editionId);
                value1.put("itemid", itemId);
                // Only the first format is stored. An issue with no formats throws here, and the
                // catch below logs it and skips the rest of the list.
                value1.put("format_type", issueArray.get(i).getFormats().get(0).getFormat_type());
                value1.put("path", issueArray.get(i).getFormats().get(0).getPath());
                value1.put("number_pages", issueArray.get(i).getFormats().get(0).getNumber_pages());
                value1.put("preview", issueArray.get(i).getFormats().get(0).getPreview());
                value1.put("version", issueArray.get(i).getFormats().get(0).getVersion());
                value1.put("minversion", issueArray.get(i).getFormats().get(0).getMinversion());
                value1.put("is_rht_lft", issueArray.get(i).getFormats().get(0).getIs_rht_lft());
                value1.put("issthree", issueArray.get(i).getFormats().get(0).getIssthree());
                value1.put("is_sei", issueArray.get(i).getFormats().get(0).getIs_sei());
                value1.put("bucketname", issueArray.get(i).getFormats().get(0).getBucketname());
                value1.put("enc_pwd", issueArray.get(i).getFormats().get(0).getEnc_pwd());
                value1.put("strPreviewPath", issueArray.get(i).getFormats().get(0).getStrPreviewPath());
                if (c1.moveToFirst()) {
                    sqliteDatabase.update("formats_table", value1, "magazineId=? AND edition_id=? AND itemid=?",
                            new String[]{magazineId, editionId, itemId});
                } else {
                    sqliteDatabase.insert("formats_table", null, value1);
                }
                if (c1 != null) {
                    c1.close();
                }

                c2 = sqliteDatabase.query("download_per_table", null, "mag_id=? AND edition_id=? AND item_id=?",
                        new String[]{magazineId, editionId, itemId}, null, null, null);
                // The progress row is inserted only when missing, so re-syncing an issue never
                // resets its saved download_per to "0". getMagazineIssue inner-joins this table,
                // so an issue without this row would not be returned.
                if (!c2.moveToFirst()) {
                    ContentValues value3 = new ContentValues();
                    value3.put("mag_id", magazineId);
                    value3.put("edition_id", editionId);
                    value3.put("item_id", itemId);
                    value3.put("download_per", "0");
                    sqliteDatabase.insert("download_per_table", null, value3);
                }
                if (c2 != null) {
                    c2.close();
                }
            }
        } catch (Exception e) {
            MException.logException(e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (c1 != null) {
                c1.close();
            }
            if (c2 != null) {
                c2.close();
            }
        }
    }


    public int getIssueCount(String magazineId, String itemId, String isSpecialIssue) {
        int curCount = 0;
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query("issues_table", null, "magazineId =? AND itemId =? AND isSpecialIssue=?",
                    new String[]{magazineId, itemId, isSpecialIssue}, null, null, null);
            curCount = cur.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return curCount;
    }


    /**
     * A non-empty issueId selects that one edition and ignores isSpecialIssue. An empty issueId
     * selects every edition with the given isSpecialIssue flag. A null issueId throws here,
     * outside the try.
     */
    public ArrayList<Issues> getMagazineIssue(String magazineId, String itemId, String isSpecialIssue, String issueId) {
        ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
        Cursor magIssueCursor = null;
        String query = "";
        if (!issueId.equalsIgnoreCase("")) {
            // The inner joins leave out any issue that has no formats_table row or no
            // download_per_table row.
            query = "SELECT * FROM issues_table INNER JOIN formats_table ON issues_table.editionId = formats_table.edition_id"
                    + " INNER JOIN download_per_table ON issues_table.editionId = download_per_table.edition_id"
                    + " WHERE issues_table.magazineId =? AND issues_table.editionId =?";
            magIssueCursor = sqliteDatabase.rawQuery(query, new String[]{
                            magazineId, issueId
                    }
            );
        } else {
            query = "SELECT * FROM issues_table INNER JOIN formats_table ON issues_table.editionId = formats_table.edition_id"
                    + " INNER JOIN download_per_table ON issues_table.editionId = download_per_table.edition_id"
                    + " WHERE issues_table.magazineId =? AND issues_table.isSpecialIssue =?";
            magIssueCursor = sqliteDatabase.rawQuery(query, new String[]{
                            magazineId, isSpecialIssue
                    }
            );
        }

        try {
            if (magIssueCursor != null && magIssueCursor.moveToFirst()) {
                do {
                    ArrayList<Formats> issueFormat = new ArrayList<Formats>();
                    ArrayList<AdvertisementPage> adPageArray = new ArrayList<AdvertisementPage>();
                    ArrayList<DifferentialPrice> diffPriceArray = new ArrayList<DifferentialPrice>();
                    Issues mIssue = new Issues();
                    Formats mFormats = new Formats();
                    mIssue.setEditionId(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionId")));
                    mIssue.setEditionName(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionName")));
                    mIssue.setEditionDescription(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionDescription")));
                    mIssue.setEditionImage(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionImage")));
                    mIssue.setHighRes(magIssueCursor.getString(magIssueCursor.getColumnIndex("highRes")));
                    mIssue.setEditionPublished(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionPublished")));
                    mIssue.setNumberofSupplements(magIssueCursor.getString(magIssueCursor.getColumnIndex("numberofSupplements")));
                    mIssue.setIs_portrait(magIssueCursor.getString(magIssueCursor.getColumnIndex("is_portrait")));
                    mIssue.setIs_lndscape(magIssueCursor.getString(magIssueCursor.getColumnIndex("is_lndscape")));
                    mIssue.setIs_sharing(magIssueCursor.getString(magIssueCursor.getColumnIndex("is_sharing")));
                    mIssue.setIsPreviewAvailable(magIssueCursor.getString(magIssueCursor.getColumnIndex("isPreviewAvailable")));
                    mIssue.setIsmagfly(magIssueCursor.getString(magIssueCursor.getColumnIndex("ismagfly")));
                    mIssue.setEditionPriceIdentifier(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionPriceIdentifier")));
                    mIssue.setEditionPrice(magIssueCursor.getString(magIssueCursor.getColumnIndex("editionPrice")));
                    mIssue.setIsSpecialIssue(magIssueCursor.getString(magIssueCursor.getColumnIndex("isSpecialIssue")));
                    mIssue.setIvr_code(magIssueCursor.getString(magIssueCursor.getColumnIndex("ivr_code")));
                    mIssue.setDownnloadPercentage(magIssueCursor.getString(magIssueCursor.getColumnIndex("download_per")));
                    mFormats.setFormat_type(magIssueCursor.getString(magIssueCursor.getColumnIndex("format_type")));
                    mFormats.setPath(magIssueCursor.getString(magIssueCursor.getColumnIndex("path")));
                    mFormats.setNumber_pages(magIssueCursor.getString(magIssueCursor.getColumnIndex("number_pages")));
                    mFormats.setPreview(magIssueCursor.getString(magIssueCursor.getColumnIndex("preview")));
                    mFormats.setVersion(magIssueCursor.getString(magIssueCursor.getColumnIndex("version")));
                    mFormats.setMinversion(magIssueCursor.getString(magIssueCursor.getColumnIndex("minversion")));
                    mFormats.setIs_rht_lft(magIssueCursor.getString(magIssueCursor.getColumnIndex("is_rht_lft")));
                    mFormats.setIssthree(magIssueCursor.getString(magIssueCursor.getColumnIndex("issthree")));
                    mFormats.setIs_sei(magIssueCursor.getString(magIssueCursor.getColumnIndex("is_sei")));
                    mFormats.setBucketname(magIssueCursor.getString(magIssueCursor.getColumnIndex("bucketname")));
                    mFormats.setEnc_pwd(magIssueCursor.getString(magIssueCursor.getColumnIndex("enc_pwd")));
                    mFormats.setStrPreviewPath(magIssueCursor.getString(magIssueCursor.getColumnIndex("strPreviewPath")));
                    String adPageStr = magIssueCursor.getString(magIssueCursor.getColumnIndex("advPages"));
                    if (!adPageStr.equals("")) {
                        // Splitting on " :#" drops the trailing empty piece, so "a;# b;# c;# d :#"
                        // gives one entry, not two.
                        String tempStr[] = adPageStr.split(" :#");
                        for (int z = 0; z < tempStr.length; z++) {
                            AdvertisementPage adPage = new AdvertisementPage();
                            String tempstr1[] = tempStr[z].split(";#");
                            // Each entry must have four ";#" parts. A shorter entry throws, and
                            // the rows parsed before it are still returned.
                            adPage.setTitle("" + tempstr1[0].trim());
                            adPage.setPage("" + tempstr1[1].trim());
                            adPage.setUrl("" + tempstr1[2].trim());
                            adPage.setPagetype("" + tempstr1[3].trim());
                            adPageArray.add(adPage);
                        }
                        mIssue.setAdvPages(adPageArray);
                    } else {
                        mIssue.setAdvPages(adPageArray);
                    }
                    String diffPriceStr = magIssueCursor.getString(magIssueCursor.getColumnIndex("diffPrice"));
                    if (!diffPriceStr.equals("")) {
                        String tempStr[] = diffPriceStr.split(" :#");
                        for (int z = 0; z < tempStr.length; z++) {
                            DifferentialPrice diffPrice = new DifferentialPrice();
                            String tempstr1[] = tempStr[z].split(";#");
                            diffPrice.setOrigin("" + tempstr1[0].trim());
                            diffPrice.setCurrencycode("" + tempstr1[1].trim());
                            diffPrice.setCountrycode("" + tempstr1[2].trim());
                            diffPrice.setPrice("" + tempstr1[3].trim());
                            diffPriceArray.add(diffPrice);
                        }
                        mIssue.setDiffPrice(diffPriceArray);
                    } else {
                        mIssue.setDiffPrice(diffPriceArray);
                    }
                    issueFormat.add(mFormats);
                    mIssue.setFormats(issueFormat);
                    // Rows with an empty editionId are left out of the result.
                    if (!mIssue.getEditionId().equals(""))
                        issueArrayList.add(mIssue);
                } while (magIssueCursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        } finally {
            if (magIssueCursor != null) {
                magIssueCursor.close();
            }
        }
        return issueArrayList;
    }

    public ArrayList<String> getPurchasedIssue(String magazineId) {
        ArrayList<String> purcahsedIssue = new ArrayList<String>();
        Cursor cur = null;

        try {
            cur = sqliteDatabase.query("purchase_table", new String[]{"iss_id"}, "mid=?",
                    new String[]{magazineId}, null, null, null
            );

            if (cur.moveToFirst()) {
                do {
                    // Prefixing with "" turns a null iss_id into the string "null".
                    purcahsedIssue.add("" + cur.getString(0));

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
        return purcahsedIssue;
    }


    public ArrayList<GetSubscribedIssues> getSubscribedIssueDates(String magazineId) {
        ArrayList<GetSubscribedIssues> subscribedIssueArray = new ArrayList<GetSubscribedIssues>();
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query("subscription_table", new String[]{"sd", "ed"}, "mid=?",
                    new String[]{magazineId}, null, null, null
            );

            if (cur.moveToFirst()) {
                do {
                    GetSubscribedIssues subIssue = new GetSubscribedIssues();
                    subIssue.setStartDate(cur.getString(cur.getColumnIndex("sd")));
                    subIssue.setEndDate(cur.getString(cur.getColumnIndex("ed")));
                    subscribedIssueArray.add(subIssue);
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
        return subscribedIssueArray;
    }

    public void updateIsuuePercentage(String magazineId, String editionId, String itemId, String downloadPer, String readPer) {
        Cursor cur = null;
        try {
            ContentValues updateValues = new ContentValues();
            updateValues.put("download_per", downloadPer);
            sqliteDatabase.update("download_per_table", updateValues, "mag_id=? AND edition_id=? AND item_id=?",
                    new String[]{magazineId, editionId, itemId
            });

        } catch (Exception e) {
            MException.logException(e);
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
    }

    //copy the database file to device storage
    private static void copyDataBase(Context context) throws IOException {

        // Overwrites whatever file is at DATABASE_PATH with the bundled asset, so DATABASE_PATH
        // must already be set.
        InputStream myInput = context.getAssets().open("magzter.db");

        String outFileName = DATABASE_PATH;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream, which stops the loop. Only the bytes actually read are
        // written, so the last partial buffer is not padded.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    //copy the bundled magzter database, if it's not already created
    public void createDB(Context context) throws IOException {
        try {

            DATABASE_PATH = context.getDatabasePath("magzter.db").getAbsolutePath();
            // The presence of magazine_table is the sign that the database is already filled in.
            // Without it, the bundled copy replaces the file.
            if (!isTableExists("magazine_table", true)) {
                try {
                    copyDataBase(context);

                } catch (IOException e) {
                    MException.logException(e);
                    // Error is not an Exception, so the outer catch does not swallow it, and a
                    // failed copy reaches the caller.
                    throw new Error("Error copying database");
                }
            }

        } catch (Exception e) {
            // Any other failure, including a failed table check, is only logged, and createDB
            // returns normally.
            MException.logException(e);
        }

    }

    //checks if the database already exists
    public static boolean databaseExist() {
        // Checks only that the file exists, not that it holds the expected tables.
        File dbFile = new File(DATABASE_PATH);
        return dbFile.exists();
    }

    //checks whether the table exists, reopening the database read-only first if asked
    public boolean isTableExists(String tableName, boolean openDb) {
        if (openDb) {
            if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
                // Reopens when no handle is held yet or the held one has been closed.
                sqliteDatabase = instance.getReadableDatabase();
            }

            // A writable handle is closed and reopened through getReadableDatabase before the
            // check.
            if (!sqliteDatabase.isReadOnly()) {
                sqliteDatabase.close();
                sqliteDatabase = instance.getReadableDatabase();
            }
        }

        // sqlite_master also lists indexes and triggers under their table's tbl_name. DISTINCT
        // collapses them into one row per table, so any count above zero means the table exists.
        Cursor cursor = sqliteDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        // A null cursor is treated the same as the table being absent.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

}
