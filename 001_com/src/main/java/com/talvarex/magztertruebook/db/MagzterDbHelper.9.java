package com.talvarex.magztertruebook.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.utils.MException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wraps one SQLiteDatabase and keeps magazine, issue, format and book rows in step with lists
 * built elsewhere. Most methods are synchronized on this helper, so writes from different threads
 * do not interleave.
 */
public class MagzterDbHelper {

    private SQLiteDatabase sqliteDatabase;


    /**
     * Upserts each magazine by magazineId: a lookup query, then an update if a row exists, else an
     * insert. An empty list writes nothing.
     */
    public synchronized void insertPublisherMagazines(
            List<PublishersMagazines> pMagazines) {
        Cursor magzCursor= null;
        try {
            if(pMagazines.size() > 0) {
                for (int i = 0; i < pMagazines.size(); i++) {
                    // A distinct query on magazineId. Only whether it returns any row matters, not
                    // its columns.
                    magzCursor = sqliteDatabase.query(true,
                            "publisher_magazine_table",
                            null,
                            "magazineId=?",
                            new String[] { pMagazines.get(i).getMagazineId() }, null, null, null, null);

                    // A failure on one magazine is swallowed here, so the rest of the list is
                    // still written.
                    try {
                        ContentValues values = new ContentValues();
                        values.put("magazineId", pMagazines
                                .get(i).getMagazineId());
                        values.put ("magazineName",pMagazines.get(i)
                                .getMagazineName());
                        values.put("magazineImage",pMagazines.get(i)
                                .getMagazineImage());
                        values.put("firstDate",pMagazines.get(i)
                                .getFirstDate());
                        values.put("lastDate", pMagazines.get(i)
                                .getLastDate());
                        values.put("versionNumber", pMagazines.get(i)
                                .getVersionNumber());
                        values.put("age_rating", pMagazines.get(i)
                                .getAge_rating());
                        values.put("latest_issue_id", pMagazines.get(i).getLatest_issue_id());

                        // A row with this id already exists, so the update keeps one row per
                        // magazineId instead of adding a second.
                        if (magzCursor.moveToFirst()) {
                            sqliteDatabase.update("publisher_magazine_table",
                                    values, "magazineId=?",
                                    new String[] { pMagazines.get(i).getMagazineId() });
                        } else {
                            sqliteDatabase.insert("publisher_magazine_table", null,
                                    values);
                        }
                    } catch (Exception e) {
                        // skip this magazine and continue with the next one
                    }

                }
            }


        } catch (Exception e) {
            MException.logException(e);

        }finally {
            if (magzCursor != null) {
                magzCursor.close();
            }
        }
    }

    /**
     * Returns every stored magazine, or an empty list if the query fails. Errors are logged, not
     * thrown.
     */
    public synchronized ArrayList<PublishersMagazines> getPublishersMagazines() throws SQLiteException {
        ArrayList<PublishersMagazines> getPublishersMagazines = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query(true,
                    "publisher_magazine_table", null, null,
                    null, null, null, null, null);
            if (cur.moveToFirst()){
                do {
                    PublishersMagazines getPubMagazines = new PublishersMagazines();
                    getPubMagazines.setMagazineId(cur
                            .getString(cur.getColumnIndex("magazineId")));
                    getPubMagazines.setMagazineName(cur
                            .getString(cur.getColumnIndex("magazineName")));
                    getPubMagazines.setMagazineImage(cur
                            .getString(cur.getColumnIndex("magazineImage")));
                    getPubMagazines.setFirstDate(cur
                            .getString(cur.getColumnIndex("firstDate")));
                    getPubMagazines.setLastDate(cur
                            .getString(cur.getColumnIndex("lastDate")));
                    getPubMagazines.setVersionNumber(cur
                            .getString(cur.getColumnIndex("versionNumber")));
                    getPubMagazines.setAge_rating(cur
                            .getString(cur.getColumnIndex("age_rating")));
                    getPubMagazines.setLatest_issue_id(cur
                            .getString(cur.getColumnIndex("latest_issue_id")));
                    getPublishersMagazines.add(getPubMagazines);
                } while (cur.moveToNext());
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

        return getPublishersMagazines;
    }

    /**
     * Removes every issue row for this magazine, whatever its itemId or edition.
     */
    public synchronized void deletePublisherIssueForUpdation(String magid) {
        sqliteDatabase.delete("publisher_magazine_issues_table", "magazineId=?",
                new String[] { magid });
    }

    /**
     * Upserts every issue of one magazine under the key (magazineId, itemId, editionId), then
     * upserts the issue's first format into formats_table. Every issue in the list is stamped with
     * the same special_issue_status. Any exception stops the loop, and issues already written stay
     * written.
     */
    public synchronized void insertPublishersIssues(
            String mid,
            String pubId,
            String special_issue_status,
            List<Issues> issueArray) {

        Cursor cur = null;
        Cursor formatCursor = null;
        try {
            for (int i = 0; i < issueArray.size(); i++) {

                String iId = issueArray.get(i).getEditionId();

                // Lookup on the full three-part key, so the same editionId under another magazine
                // or item is a separate row.
                cur = sqliteDatabase.query(
                        "publisher_magazine_issues_table", null,
                        "magazineId=? AND itemId=? AND editionId=?",
                        new String[] { mid,
                                pubId,
                                iId }, null, null, null);

                ContentValues values = new ContentValues();

                values.put("magazineId", mid);
                values.put("itemId", pubId);
                values
                        .put("isSpecialIssue",
                                special_issue_status);
                values.put("editionId", iId);
                values.put(
                        "editionName",
                        issueArray.get(i).getEditionName());
                values.put(
                        "editionDescription",
                        issueArray.get(i).getEditionDescription());
                values.put(
                        "editionImage",
                        issueArray.get(i).getEditionImage());
                values.put("highRes",
                        issueArray.get(i).getHighRes());
                values.put(
                        "editionPublished",
                        issueArray.get(i).getEditionPublished());
                values
                        .put(
                                "numberofSupplements",
                                issueArray.get(i)
                                        .getNumberofSupplements());
                values.put("is_portrait", issueArray.get(i).getIs_portrait());
                values.put("is_lndscape", issueArray.get(i).getIs_lndscape());
                values.put("is_sharing", issueArray.get(i).getIs_sharing());
                values.put("isPreviewAvailable", issueArray.get(i).getIsPreviewAvailable());
                values.put("ismagfly", issueArray.get(i).getIsmagfly());
                values.put("editionPriceIdentifier", issueArray.get(i).getEditionPriceIdentifier());
                values.put("editionPrice", issueArray.get(i).getEditionPrice());

                // Differential prices are flattened into one text column. Each entry holds seven
                // fields joined by ";# " and ends with " :#". Two entries give "o1;# c1;# k1;#
                // y1;# s1;# t1;# m1 :#o2;# ... :#". getPubMagazineIssue splits on exactly these
                // markers. If a field itself holds ";#" or " :#", the fields shift on read.
                if(issueArray.get(i).getDiffPrice().size() > 0){
                    StringBuffer differPriceBuffer = new StringBuffer();
                    for(int y = 0 ;y < issueArray.get(i).getDiffPrice().size();y++){
                        differPriceBuffer.append(issueArray.get(i).getDiffPrice().get(y).getOrigin()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getCurrencycode()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getCountrycode()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getOneyearsub()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getSixmonthsub()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getThreemonthsub()+";# "+
                                issueArray.get(i).getDiffPrice().get(y).getOnemonthsub()+" :#");

                    }
                    values.put("diffPrice", differPriceBuffer.toString());
                }else {
                    // An empty string, not null, marks "no prices", which is what the reader tests
                    // for.
                    values.put("diffPrice", "");
                }

                // Ad pages use the same encoding with four fields per entry: title, page, url and
                // pagetype. Each entry also starts with a space, which the reader removes with
                // trim().
                if(issueArray.get(i).getAdvPages().size() > 0 ) {

                    StringBuffer adPageBuffer = new StringBuffer();
                    for (int j = 0; j < issueArray.get(i).getAdvPages().size(); j++) {

                        adPageBuffer.append(" "+issueArray.get(i).getAdvPages().get(j).getTitle() + ";# " +
                                 issueArray.get(i).getAdvPages().get(j).getPage() + ";# " +
                                 issueArray.get(i).getAdvPages().get(j).getUrl() + ";# " +
                                 issueArray.get(i).getAdvPages().get(j).getPagetype() + " :#");
                    }
                    values.put("advPages", adPageBuffer.toString());
                }else{
                    values.put("advPages", "");
                }

                // Update when the lookup found the key, otherwise insert, so that there is at most
                // one row per key.
                if(cur.moveToFirst()){

                    sqliteDatabase.update(
                            "publisher_magazine_issues_table",
                            values,
                            "magazineId=? AND itemId=? AND editionId=?",
                            new String[] { mid,
                                    pubId,
                                    iId });

                } else{
                    sqliteDatabase.insert(
                            "publisher_magazine_issues_table",
                            null, values);
                }
                if (cur != null) {
                    cur.close();
                }


                // inserting the formats
                 formatCursor = sqliteDatabase.query(
                        "formats_table", null,
                        "edition_id=? AND itemid=?",
                        new String[] { iId,
                                pubId }, null, null, null);

                // Only getFormats().get(0) is stored, so each issue keeps one format row. An issue
                // with an empty format list throws IndexOutOfBoundsException here, and the method
                // stops.
                ContentValues formatValues = new ContentValues();

                formatValues.put("magazineId", mid);
                formatValues.put("edition_id", iId);
                formatValues.put("itemid", pubId);
                formatValues
                        .put("format_type",
                                issueArray.get(i).getFormats().get(0)
                                        .getFormat_type());
                formatValues.put("path", issueArray.get(i)
                        .getFormats().get(0).getPath());
                formatValues.put("number_pages",
                        issueArray.get(i).getFormats().get(0)
                                .getNumber_pages());
                formatValues.put("preview", issueArray
                        .get(i).getFormats().get(0).getPreview());
                formatValues.put("version", issueArray.get(i)
                        .getFormats().get(0).getVersion());
                formatValues.put("minversion",
                        issueArray.get(i).getFormats().get(0)
                                .getMinversion());
                formatValues.put("is_rht_lft",
                        issueArray.get(i).getFormats().get(0)
                                .getIs_rht_lft());
                formatValues.put("issthree", issueArray
                        .get(i).getFormats().get(0).getIssthree());
                formatValues.put("is_sei", issueArray.get(i)
                        .getFormats().get(0).getIs_sei());
                formatValues.put("bucketname", issueArray.get(i)
                        .getFormats().get(0).getBucketname());
                formatValues.put("enc_pwd", issueArray.get(i)
                        .getFormats().get(0).getEnc_pwd());
                formatValues.put("strPreviewPath",issueArray.get(i)
                        .getFormats().get(0).getStrPreviewPath());

                if(formatCursor.moveToFirst()){

                    sqliteDatabase.update("formats_table",
                            formatValues,
                            "magazineId=? AND edition_id=? AND itemid=?",
                            new String[] { mid,
                                    iId,
                                    pubId});

                } else{
                    sqliteDatabase.insert("formats_table",
                            null,
                            formatValues);
                }

                if (formatCursor != null) {
                    formatCursor.close();
                }
            }

        } catch (Exception e) {
            MException.logException(e);

        } finally {
            if (cur != null) {
                cur.close();
            }
            if (formatCursor != null) {
                formatCursor.close();
            }
        }

    }

    /**
     * Reads issues joined with their format rows. This method is not synchronized, unlike the
     * writers. issueId must not be null: a non-empty value selects that single edition, and ""
     * selects every issue whose isSpecialIssue equals specialIssueStatus.
     */
    public ArrayList<Issues> getPubMagazineIssue(
            String mid,
            String pid,
            String specialIssueStatus,
            String issueId) {
        ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
        Cursor cur = null;
        if (!issueId.equalsIgnoreCase("")) {
            // The join matches on editionId alone, so a format row with the same edition_id from
            // any item joins here.
            String QUERY_STRING = "SELECT * FROM publisher_magazine_issues_table"
                    + " INNER JOIN formats_table"
                    + " ON publisher_magazine_issues_table.editionId= formats_table.edition_id"
                    + " WHERE publisher_magazine_issues_table.magazineId =?"
                    + " AND publisher_magazine_issues_table.editionId =?";
            cur = sqliteDatabase.rawQuery(QUERY_STRING,
                    new String[] { mid, issueId });
        } else {
            String QUERY_STRING = "SELECT * FROM publisher_magazine_issues_table"
                    + " INNER JOIN formats_table"
                    + " ON publisher_magazine_issues_table.editionId= formats_table.edition_id"
                    + " WHERE publisher_magazine_issues_table.magazineId =?"
                    + " AND publisher_magazine_issues_table.isSpecialIssue =?";
            cur = sqliteDatabase.rawQuery(QUERY_STRING,
                    new String[]{mid, specialIssueStatus});
        }
        if (cur.moveToFirst()) {
            do {
                ArrayList<Formats> issueFormat = new ArrayList<>();
                ArrayList<AdvertisementPage> adPageArray = new ArrayList<>();
                ArrayList<DifferentialPrice> diffPriceArray = new ArrayList<>();
                Issues mIssue = new Issues();
                Formats mFormats = new Formats();

                mIssue.setEditionId(cur.getString(cur.getColumnIndex("editionId")));
                mIssue.setEditionName(cur.getString(cur.getColumnIndex("editionName")));
                mIssue.setEditionDescription(cur.getString(cur.getColumnIndex("editionDescription")));
                mIssue.setEditionImage(cur.getString(cur.getColumnIndex("editionImage")));
                mIssue.setHighRes(cur.getString(cur.getColumnIndex("highRes")));
                mIssue.setEditionPublished(cur.getString(cur.getColumnIndex("editionPublished")));
                mIssue.setNumberofSupplements(cur.getString(cur.getColumnIndex("numberofSupplements")));
                mIssue.setIs_portrait(cur.getString(cur.getColumnIndex("is_portrait")));
                mIssue.setIs_lndscape(cur.getString(cur.getColumnIndex("is_lndscape")));
                mIssue.setIs_sharing(cur.getString(cur.getColumnIndex("is_sharing")));
                mIssue.setIsPreviewAvailable(cur.getString(cur.getColumnIndex("isPreviewAvailable")));
                mIssue.setIsmagfly(cur.getString(cur
                        .getColumnIndex("ismagfly")));
                mIssue.setEditionPriceIdentifier(cur.getString(cur
                        .getColumnIndex("editionPriceIdentifier")));
                mIssue.setEditionPrice(cur.getString(cur
                        .getColumnIndex("editionPrice")));

                // Download Percentage
                mIssue.setDownnloadPercentage("0");

                // Each joined row becomes one Issues object holding a single Formats, the same as
                // the one stored by insertPublishersIssues.
                mFormats.setFormat_type(cur.getString(cur.getColumnIndex("format_type")));
                mFormats.setPath(cur.getString(cur.getColumnIndex("path")));
                mFormats.setNumber_pages(cur.getString(cur.getColumnIndex("number_pages")));
                mFormats.setPreview(cur.getString(cur.getColumnIndex("preview")));
                mFormats.setVersion(cur.getString(cur.getColumnIndex("version")));
                mFormats.setMinversion(cur.getString(cur.getColumnIndex("minversion")));
                mFormats.setIs_rht_lft(cur.getString(cur.getColumnIndex("is_rht_lft")));
                mFormats.setIssthree(cur.getString(cur.getColumnIndex("issthree")));
                mFormats.setIs_sei(cur.getString(cur.getColumnIndex("is_sei")));
                mFormats.setBucketname(cur.getString(cur.getColumnIndex("bucketname")));
                mFormats.setEnc_pwd(cur.getString(cur.getColumnIndex("enc_pwd")));
                mFormats.setStrPreviewPath(cur.getString(cur.getColumnIndex("strPreviewPath")));
                String adPageStr = cur.getString(cur.getColumnIndex("advPages"));

                // Decodes the ad-page text written by insertPublishersIssues. String.split drops
                // trailing empty strings, so the final " :#" adds no extra entry. For example, "
                // A;# 3;# u;# p :#" gives one page: "A", "3", "u", "p". Every entry must have four
                // fields, or indexing tempstr1 throws.
                if(!adPageStr.equals("")){
                    String[] tempStr = adPageStr.split(" :#");
                    for(int z= 0 ;z<tempStr.length;z++ ){
                        AdvertisementPage adPage = new AdvertisementPage();
                        String[] tempstr1 = tempStr[z].split(";#");
                        adPage.setTitle(""+tempstr1[0].trim());
                        adPage.setPage(""+tempstr1[1].trim());
                        adPage.setUrl(""+tempstr1[2].trim());
                        adPage.setPagetype(""+tempstr1[3].trim());
                        adPageArray.add(adPage);
                    }
                    mIssue.setAdvPages(adPageArray);
                } else{
                    mIssue.setAdvPages(adPageArray);
                }

                String diffPriceStr = cur.getString(cur.getColumnIndex("diffPrice"));

                // The same decoding for prices, with seven fields per entry, in the order they
                // were written.
                if(!diffPriceStr.equals("")){
                    String[] tempStr = diffPriceStr.split(" :#");
                    for(int z= 0 ;z<tempStr.length;z++ ){
                        DifferentialPrice diffPrice = new DifferentialPrice();
                        String[] tempstr1 = tempStr[z].split(";#");
                        diffPrice.setOrigin(""+tempstr1[0].trim());
                        diffPrice.setCurrencycode(""+tempstr1[1].trim());
                        diffPrice.setCountrycode(""+tempstr1[2].trim());
                        diffPrice.setOneyearsub(""+tempstr1[3].trim());
                        diffPrice.setSixmonthsub(""+tempstr1[4].trim());
                        diffPrice.setThreemonthsub(""+tempstr1[5].trim());
                        diffPrice.setOnemonthsub(""+tempstr1[6].trim());
                        diffPriceArray.add(diffPrice);
                    }
                    mIssue.setDiffPrice(diffPriceArray);
                } else{
                    mIssue.setDiffPrice(diffPriceArray);
                }

                issueFormat.add(mFormats);
                mIssue.setFormats(issueFormat);
                // Rows with an empty editionId are dropped from the result.
                if (!mIssue.getEditionId().equals("")) {
                    issueArrayList.add(mIssue);
                }
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }

        return issueArrayList;
    }




    /**
     * Upserts each book by bookId, with the same query-then-update-or-insert steps as the
     * magazines. A failure on one book is logged, and the loop goes on.
     */
    public synchronized void insertPublisherBooks(List<PublishersBooks> pBook) {
        Cursor bookcur = null;
        try {
            if(pBook.size() > 0) {
                for (int i = 0; i < pBook.size(); i++) {
                    bookcur = sqliteDatabase.query(true,
                            "publisher_book_table",
                            null,
                            "bookId=?",
                            new String[] { pBook.get(i).getBookId() }, null, null, null, null);

                    try {
                        ContentValues values = new ContentValues();
                        values.put("bookId", pBook.get(i).getBookId());
                        values.put ("bookName",pBook.get(i).getBookName());
                        values.put("bookImage",pBook.get(i).getBookImage());
                        values.put("ageRating",pBook.get(i).getAgeRating());
                        values.put("versionNumber", pBook.get(i).getVersionNumber());
                        values.put("pageNo", pBook.get(i).getPageNo());

                        // An existing bookId is updated in place so that the table holds one row
                        // per book.
                        if (bookcur.moveToFirst()) {
                            sqliteDatabase.update("publisher_book_table",
                                    values, "bookId=?",
                                    new String[] { pBook.get(i).getBookId() });
                        } else {
                            sqliteDatabase.insert("publisher_book_table", null,
                                    values);
                        }
                    }catch (Exception e){
                        MException.logException(e);

                    }

                }
            }


        } catch (Exception e) {
            MException.logException(e);

        }finally {
            if (bookcur != null) {
                bookcur.close();
            }
        }
    }



    /**
     * Pages through the books. limitTo is the page size and limitfrom is the number of rows to
     * skip, so (20, 10) returns the 21st to 30th rows. Failures are logged, and whatever was read
     * so far is returned.
     */
    public synchronized ArrayList<PublishersBooks> getPublishersBooks( int limitfrom,int limitTo) throws SQLiteException {
        ArrayList<PublishersBooks> getPublishersBooks = new ArrayList<>();
        Cursor cur = null;
        try {
            // "WHERE bookId" keeps only rows whose bookId is true in SQLite. A NULL bookId, or one
            // that converts to the number 0, is left out. The two ints are concatenated into the
            // SQL, not bound as arguments.
            String q="SELECT * FROM publisher_book_table"+
                    " WHERE bookId"
                    +" limit "+limitTo+" offset "+limitfrom;

            cur = sqliteDatabase.rawQuery(q,null);
            if (cur.moveToFirst()){
                do {
                    PublishersBooks getPubBooks = new PublishersBooks();
                    getPubBooks.setBookId(cur
                            .getString(cur.getColumnIndex("bookId")));
                    getPubBooks.setBookName(cur
                            .getString(cur.getColumnIndex("bookName")));
                    getPubBooks.setBookImage(cur
                            .getString(cur.getColumnIndex("bookImage")));
                    getPubBooks.setAgeRating(cur
                            .getString(cur.getColumnIndex("ageRating")));
                    getPubBooks.setVersionNumber(cur
                            .getString(cur.getColumnIndex("versionNumber")));
                    getPubBooks.setPageNo(cur
                            .getString(cur.getColumnIndex("pageNo")));

                    getPublishersBooks.add(getPubBooks);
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

        return getPublishersBooks;
    }




    /**
     * Returns the number of rows in publisher_book_table, read from the single column of the COUNT
     * query.
     */
    public synchronized int getPublishersBooksCount() throws SQLiteException {

        Cursor cur = null;
        try {
            String q="SELECT COUNT (*) FROM publisher_book_table";

            cur = sqliteDatabase.rawQuery(q,null);
            // The cursor starts before its first row, so it has to be moved onto the one result
            // row before getInt(0) can read it.
            cur.moveToFirst();

        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }
        }

        return cur.getInt(0);
    }
}
