package com.talvarex.magztertruebook.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one writable SQLiteDatabase handle per object and runs all table work through it. Every
 * table method is synchronized on the object, so calls through one object run one at a time.
 * Tables are created with CREATE TABLE IF NOT EXISTS, so a column added to a statement here does
 * not reach a table that already exists on the device.
 */
public class MagzterDbHelper {
    // ------------------------ Tables: MAGAZINE TABLE BEGIN---------------//
    private static final String MAGAZINES_TABLE = "magazine_table";

    // ------------------------ Tables Names---------------//
    private static final String CATEGORY_TABLE = "category_table";
    private static final String PURCHASE_TABLE = "purchase_table";
    private static final String FAVORITES_TABLE = "favorites_table";
    private static final String FAVORITES_UPDATE_TABLE = "favorites_update_table";
    private static final String SUBSCRIPTION_TABLE = "subscription_table";
    private static final String BOOKMARKS_TABLE = "bookmarks_table";
    private static final String BOOKMARKSUB_TABLE = "bookmarksub_table";
    private static final String USER_DETAILS = "user_details";
    private static final String BANNERS_TABLE = "banners_table";
    private static final String Forex_TABLE = "forex";
    private static final String METADATA_TABLE = "magazine_metadata_table";
    private static final String MAG_CAT_TABLE = "mag_cat";
    private static final String BOOK_CAT_TABLE = "book_cat";
    private static final String ISSUES_TABLE = "issues_table";
    private static final String FORMAT_TABLE = "formats_table";
    private static final String ONMYDEVICE_TABLE = "onmydevice_table";
    private static final String ISSUEVERSION_TABLE = "issueversion_table";
    private static final String DOWNLOAD_PROGRESS_TABLE = "download_progress_table";
    private static final String DOWNLOAD_PER_TABLE = "download_per_table";
    private static final String BOOK_PURCHASE_TABLE = "book_purchase_table";
    private static final String BOOK_FAVORITE_TABLE = "book_favorite_table";
    private static final String MAGGOLD_TABLE = "mag_gold_table";
    private static final String GOLD_ANALYTICS_TABLE = "gold_analytics_table";
    private static final String PUBLISHER_MAGAZINE_TABLE = "publisher_magazine_table";// Publisher Magazine Table
    private static final String PUBLISHER_MAGAZINE_ISSUES_TABLE = "publisher_magazine_issues_table";// Publisher Magazine ISSUES Table
    private static final String PUBLISHER_BOOKS_TABLE = "publisher_book_table";// Publisher Book Table
    private static final String LIBRARY_USER_TABLE = "library_user_table";// Library User Table
    private static final String LANGUAGE_TABLE = "language_table";// Languages Table
    private static final String LIBRARY_DOWNLOAD_TABLE = "library_download_table";// Library Download Table
    private static final String MAGGOLD_LITE_TABLE = "mag_gold_lite_table";
    private static final String ARTICLE_TABLE = "article_Table";
    private static final String FEED_CATEGORY_TABLE = "feed_category_Table";
    private static final String MAGAZINE_SEITABLE = "Magazine_Sei";
    private static final String BOOK_DETAILS_TABLE = "BookDetails";
    private static final String PUBLISHER_BOOK_DETAILS_TABLE = "pub_Book_Details"; //copy of book details
    private static final String LIVE_NOTIFICATION_TABLE = "live_notifiaction_table";
    private static final String LIBRARY_TABLE = "library_table";

    private static final String DATABASE_NAME = "magzter.db";
    private static String DATABASE_PATH;
    private static int NEW_DATABASE_VERSION = 1;
    /**
     * Static, so every MagzterDbHelper shares one reference, and each new MagzterDbHelper(context)
     * overwrites it for all existing objects.
     */
    private static DatabaseHelper instance = null;

    /**
     * Stays null until open() or getDB() runs. Every table method below dereferences it and needs
     * one of those calls first.
     */
    private SQLiteDatabase sqliteDatabase;

    // Constructor
    public MagzterDbHelper(Context context) {
        // This writes the shared static field, not a per-object one.
        instance = DatabaseHelper.getInstance(context);
    }

    /**
     * Opens the read/write database.
     */
    public MagzterDbHelper open() throws SQLException {
        // Locks on this object, which is the same monitor as the synchronized table methods. So
        // opening cannot interleave with a query on this same object, though separate
        // MagzterDbHelper objects do not block each other.
        synchronized (this) {
            // When instance is null, sqliteDatabase keeps its previous value, which may be null,
            // and this is still returned. Later calls then fail rather than open().
            if (instance != null)
                sqliteDatabase = this.instance.getWritableDatabase();
            return this;
        }
    }

    /**
     * Gets the writable database.
     *
     * @return Database instance
     */

    public SQLiteDatabase getDB() throws SQLException {

        synchronized (this) {
            // Unlike open(), there is no null check on instance here, and the handle is fetched
            // again on every call.
            sqliteDatabase = this.instance.getWritableDatabase();
            return this.sqliteDatabase;
        }
    }
    /**
     * Only takes the lock. sqliteDatabase is neither closed nor cleared, so the object stays
     * usable afterwards.
     */
    public void close() {
        synchronized (this) {
        }
    }

    /**
     * Creates Magazine Tables.
     */
    public synchronized void create_table_MYMagazineTable() {
        // Create Magazine Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MAGAZINES_TABLE + " ("
                + "and_lst_mag_img" + " text, "
                + "age_rate" + " text, "
                + "status" + " text, "
                + "lastupddate" + " text,"
                + "mag_iss_ver" + " text, "
                + "and_frst_iss_date" + " text, "
                + "and_lst_iss_date" + " text,"
                + "and_lst_iss_id" + " text, "
                + "mag_name" + " text, "
                + "mag_cdn_ver" + " text, "
                + "mag_ver" + " text, "
                + "mid" + " text primary key, "
                + "mag_meta_ver" + " text, "
                + "magzter_gold" + " text, "
                + "mag_lang" + " text, "
                + "mag_tpc" + " text "
                + ");");

        // Todo Create Category Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE + " ("
                + "category_id" + " text, "
                + "item_type" + " text, "
                + "name" + " text, "
                + "image" + " text, "
                + "is_fav" + " text,"
                + "main_cat_id" + " text "
                + ");");

        //Todo Create Purchase Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PURCHASE_TABLE + " ("
                + "uid" + " text, "
                + "ad" + " text, "
                + "mid" + " text, "
                + "iss_id" + " text primary key "
                + ");");

        //Todo Create Favorites Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITES_TABLE + " ("
                + "lud" + " text, "
                + "mid" + " text primary key "
                + ");");

        //Todo Create Favorites UPDATE Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + FAVORITES_UPDATE_TABLE + " ("
                + "userid" + " text, "
                + "mid" + " text, "
                + "itemtype" + " text, "
                + "process" + " text "
                + ");");

        //Todo Create Subscription Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + SUBSCRIPTION_TABLE + " ("
                + "sd" + " text, "
                + "uid" + " text, "
                + "ad" + " text, "
                + "id" + " text, "
                + "mid" + " text, "
                + "ed" + " text "
                + ");");

        //Todo Create Bookmarks Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARKS_TABLE + " ("
                + "uid" + " text, "
                + "bp" + " text, "
                + "it" + " text, "
                + "id" + " text, "
                + "tit" + " text, "
                + "mid" + " text, "
                + "ft" + " text, "
                + "pi" + " text, "
                + "bd" + " text, "
                + "iss_id" + " text, "
                + "bt" + " text "
                + ");");

        //Todo Create User Details Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + USER_DETAILS + " ("
                + "key_id" + " integer primary key, "
                + "age_rating" + " text, "
                + "uuid" + " text, "
                + "store_id" + " text, "
                + "bookmark_lst_ad_dt" + " text, "
                + "fav_lst_ad_dt" + " text, "
                + "mag_lst_ad_dt" + " text, "
                + "pur_lst_ad_dt" + " text, "
                + "sub_lst_ad_dt" + " text, "
                + "mag_gold_lst_ad_dt" + " text, "
                + "country_code" + " text, "
                + "user_id" + " text, "
                + "is_publisher" + " text, "
                + "lib_usr_id" + " text, "
                + "is_fb_usr" + " text, "
                + "usr_f_name" + " text, "
                + "usr_email" + " text, "
                + "fb_graph_id" + " text, "
                + "usr_img" + " text, "
                + "update_mag_banner_cat" + " text, "
                + "display_name" + " text, "
                + "last_sync_time" + " text, "
                + "update_magazines_for_category" + " text, "
                + "emp_id" + " text, "
                + "true_pic_id" + " text"
                + ");");

        //Todo Create Banners Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BANNERS_TABLE + " ("
                + "ban_id" + " text primary key, "
                + "name" + " text, "
                + "image" + " text, "
                + "unit_id" + " text, "
                + "type" + " text, "
                + "start_date" + " text, "
                + "end_date" + " text, "
                + "item_type" + " text, "
                + "age_rating" + " text, "
                + "store_id" + " text, "
                + "device" + " text "
                + ");");

        //Todo Create Forex Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + Forex_TABLE + " ("
                + "cc" + " text primary key, "
                + "cur_code" + " text, "
                + "cdr" + " text, "
                + "dcr" + " text, "
                + "time" + " text "
                + ");");

        //Todo Create Meta Data Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + METADATA_TABLE + " ("
                + "magazineid" + " text primary key, "
                + "magazineName" + " text, "
                + "magazineDescription" + " text, "
                + "notes" + " text, "
                + "isCouponAvailable" + " text, "
                + "isSpecialEditionAvailable" + " text, "
                + "publisherName" + " text, "
                + "magazine_language" + " text, "
                + "country" + " text, "
                + "versionNumber" + " text, "
                + "isSubscriptionAvailable" + " text, "
                + "newsFeedId" + " text, "
                + "isPublisher" + " text, "
                + "geoblock" + " text "
                + ");");

        //Todo Create Mag Cat Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MAG_CAT_TABLE + " ("
                + "categoryid" + " text, "
                + "mag_ids" + " text, "
                + "cat_desc" + " text, "
                + "store_id" + " text "
                + ");");

        // No primary key, so the same book can appear once per category and store.
        // deleteCategoryBooks removes every row sharing a cat_id.
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOK_CAT_TABLE + " ("
                + "bookid" + " text, "
                + "cat_id" + " text, "
                + "cat_name" + " text, "
                + "bookname" + " text, "
                + "bookimg" + " text, "
                + "agerating" + " text, "
                + "versionnum" + " text, "
                + "page" + " text, "
                + "store_id" + " text "
                + ");");
        //Todo Create Issues Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ISSUES_TABLE + " ("
                + "magazineId" + " text, "
                + "editionId" + " text, "
                + "itemId" + " text, "
                + "isSpecialIssue" + " text, "
                + "editionName" + " text, "
                + "editionDescription" + " text, "
                + "editionImage" + " text, "
                + "highRes" + " text, "
                + "editionPublished" + " text, "
                + "numberofSupplements" + " text, "
                + "is_portrait" + " text, "
                + "is_lndscape" + " text, "
                + "is_sharing" + " text, "
                + "isPreviewAvailable" + " text, "
                + "ismagfly" + " text, "
                + "editionPriceIdentifier" + " text, "
                + "editionPrice" + " text, "
                + "diffPrice" + " text, "
                + "ivr_code" + " text, "
                + "advPages" + " text "
                + ");");

        //Todo Create Formats Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + FORMAT_TABLE + " ("
                + "edition_id" + " text primary key, "
                + "magazineId" + " text, "
                + "itemid" + " text, "
                + "format_type" + " text, "
                + "path" + " text, "
                + "number_pages" + " text, "
                + "preview" + " text, "
                + "version" + " text, "
                + "minversion" + " text, "
                + "is_rht_lft" + " text, "
                + "issthree" + " text, "
                + "is_sei" + " text, "
                + "bucketname" + " text, "
                + "enc_pwd" + " text, "
                + "strPreviewPath" + " text "
                + ");");

        //Todo Create OnMyDevice Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ONMYDEVICE_TABLE + " ("
                + "magazineId" + " text, "
                + "editionId" + " text, "
                + "itemId" + " text, "
                + "lastread" + " text, "
                + "editionName" + " text, "
                + "magName" + " text, "
                + "formatType" + " text, "
                + "bookAuthor" + " text,"
                + "lastReadMilliSec" + " text, "
                + "downloadtype" + " text "
                + ");");

        //Todo Create IssuesVersion Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ISSUEVERSION_TABLE + " ("
                + "magazineId" + " text primary key, "
                + "issueVersion" + " text "
                + ");");

        //Todo Create Bookmarks sub Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOKMARKSUB_TABLE + " ("
                + "uid" + " text, "
                + "bp" + " text, "
                + "it" + " text, "
                + "id" + " text, "
                + "tit" + " text, "
                + "mid" + " text, "
                + "ft" + " text, "
                + "pi" + " text, "
                + "bd" + " text, "
                + "iss_id" + " text, "
                + "process" + " text, "
                + "bt" + " text "
                + ");");

        //Todo Create Download Progress Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + DOWNLOAD_PROGRESS_TABLE + " ("
                + "magazineId" + " text, "
                + "editionId" + " text, "
                + "itemId" + " text, "
                + "formatType" + " text, "
                + "url" + " text "
                + ");");


        //Todo Create Book Details Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOK_DETAILS_TABLE + " ("
                + "book_id" + " text primary key, "
                + "book_name" + " text, "
                + "book_desc" + " text,"
                + "publish_date" + " text,"
                + "book_img" + " text,"
                + "version" + " text, "
                + "lang" + " text, "
                + "age_rating" + " text,"
                + "book_publisher" + " text,"
                + "country" + " text, "
                + "book_author" + " text,"
                + "is_preview_avail" + " text,"
                + "is_coupon_avail" + " text,"
                + "is_sharing" + " text,"
                + "format_list" + " text,"
                + "cat_name" + " text,"
                + "book_identifier" + " text,"
                + "book_price" + " text,"
                + "diffPrice" + " text,"
                + "ivr_code" + " text,"
                + "thaiPrice" + " text "
                + ");");

        //Todo Create Book Purchase Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOK_PURCHASE_TABLE + " ("
                + "user_id" + " text, "
                + "bookid" + " text primary key, "
                + "bookname" + " text,"
                + "bookimg" + " text, "
                + "agerating" + " text, "
                + "versionnum" + " text, "
                + "page" + " text"
                + ");");

        //Todo Create Book Favorite Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + BOOK_FAVORITE_TABLE + " ("
                + "user_id" + " text, "
                + "bookid" + " text primary Key, "
                + "bookname" + " text,"
                + "bookimg" + " text, "
                + "agerating" + " text, "
                + "page" + " text, "
                + "versionnum" + " text"
                + ");");


        //Todo Create Mag Gold Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MAGGOLD_TABLE + " ("
                + "uid" + " text, "
                + "sd" + " text, "
                + "ad" + " text, "
                + "id" + " text, "
                + "ed" + " text, "
                + "mids" + " text "
                + ");");

        //Todo Create Analytics Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + GOLD_ANALYTICS_TABLE + " ("
                + "uid" + " text, "
                + "status" + " text, "
                + "lud" + " text, "
                + "id" + " text, "
                + "iss_id" + " text, "
                + "iss_type" + " text, "
                + "mag_id" + " text, "
                + "type" + " text, "
                + "page_reads" + " text "
                + ");");

        //Todo Create Publisher Magazine Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PUBLISHER_MAGAZINE_TABLE + " ("
                + "magazineId" + " text primary key, "
                + "magazineName" + " text, "
                + "magazineImage" + " text, "
                + "firstDate" + " text, "
                + "lastDate" + " text, "
                + "versionNumber" + " text, "
                + "age_rating" + " text, "
                + "latest_issue_id" + " text "
                + ");");

        //Todo Create Publisher Magazine Issues Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PUBLISHER_MAGAZINE_ISSUES_TABLE + " ("
                + "magazineId" + " text, "
                + "editionId" + " text, "
                + "itemId" + " text, "
                + "isSpecialIssue" + " text, "
                + "editionName" + " text, "
                + "editionDescription" + " text, "
                + "editionImage" + " text, "
                + "highRes" + " text, "
                + "editionPublished" + " text, "
                + "numberofSupplements" + " text, "
                + "is_portrait" + " text, "
                + "is_lndscape" + " text, "
                + "is_sharing" + " text, "
                + "isPreviewAvailable" + " text, "
                + "ismagfly" + " text, "
                + "editionPriceIdentifier" + " text, "
                + "editionPrice" + " text, "
                + "diffPrice" + " text, "
                + "advPages" + " text "
                + ");");

        //Todo Create Publisher Book Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PUBLISHER_BOOKS_TABLE + " ("
                + "bookId" + " text primary key, "
                + "bookName" + " text, "
                + "bookImage" + " text, "
                + "ageRating" + " text, "
                + "versionNumber" + " text, "
                + "pageNo" + " text "
                + ");");

        //Todo Create Library User Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LIBRARY_USER_TABLE + " ("
                + "lib_id" + " text primary key, "
                + "lib_name" + " text, "
                + "lib_type" + " text "
                + ");");

        //Todo Create Language Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LANGUAGE_TABLE + " ("
                + "lang" + " text primary key, "
                + "lang_code" + " text"
                + ");");

        //Todo Create Library Download Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LIBRARY_DOWNLOAD_TABLE + " ("
                + "item_id" + " text, "
                + "mag_id" + " text, "
                + "edition_id" + " text, "
                + "format_type" + " text, "
                + "current_milli_sec" + " text "
                + ");");

        //Todo Create Mag Gold Lite Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MAGGOLD_LITE_TABLE + " ("
                + "sd" + " text, "
                + "ed" + " text, "
                + "uid" + " text, "
                + "mag_id" + " text primary key"
                + ");");

        //Todo Create Download Per  Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + DOWNLOAD_PER_TABLE + " ("
                + "mag_id" + " text, "
                + "edition_id" + " text, "
                + "item_id" + " text, "
                + "download_per" + " text "
                + ");");

        //Todo Create ARTICLE_TABLE  Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + ARTICLE_TABLE + "(" + "categoryid" + " TEXT, "
                + "title" + " TEXT, " + "desc" + " TEXT, "
                + "thumb" + " TEXT, " + "url" + " TEXT, "
                + "date" + " TEXT, " + "author" + " TEXT, "
                + "format" + " TEXT" + ");");

        //Todo Create FEED_CATEGORY_TABLE  Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + FEED_CATEGORY_TABLE + "(" + "category_Id" + " text,"
                + "category_Name" + " text," + "subcategory" + " text" + ");");

        //Todo Create Magazine Sei Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MAGAZINE_SEITABLE + " "
                + "(" + "id" + " "
                + "integer primary key autoincrement,"
                + " " + "edition_id" + " text, " + "sei_fp" + " text, "
                + "sei_pw" + " text " + ");");

        //Todo Create Publisher Book Details  Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + PUBLISHER_BOOK_DETAILS_TABLE + " ("
                + "book_id" + " text primary key, "
                + "book_name" + " text, "
                + "book_desc" + " text,"
                + "publish_date" + " text,"
                + "book_img" + " text,"
                + "version" + " text, "
                + "lang" + " text, "
                + "age_rating" + " text,"
                + "book_publisher" + " text,"
                + "country" + " text, "
                + "book_author" + " text,"
                + "is_preview_avail" + " text,"
                + "is_coupon_avail" + " text,"
                + "is_sharing" + " text,"
                + "format_list" + " text,"
                + "cat_name" + " text,"
                + "book_identifier" + " text,"
                + "book_price" + " text,"
                + "diffPrice" + " text "
                + ");");

        //Todo LIVE NOTIFICATIONS Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LIVE_NOTIFICATION_TABLE + " ("
                + "sel" + " text, "
                + "limitrange" + " text, "
                + "breaking_news" + " text "
                + ");");

        //Todo LIBRARY Table
        sqliteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + LIBRARY_TABLE + " ("
                + "magazines" + " text, "
                + "library_id" + " text, "
                + "message" + " text, "
                + "title" + " text "
                + ");");
    }

    /**
     * Deletes MagazineTable.
     */
    public synchronized void delete_MagazinesTable() {
        // A null where clause deletes every row but keeps the table and its schema.
        sqliteDatabase.delete(MAGAZINES_TABLE, null, null);
    }

    public synchronized void delete_CategoryTable() {
        sqliteDatabase.delete(CATEGORY_TABLE, null, null);
    }

    public synchronized void delete_PurchaseTable() {
        sqliteDatabase.delete(PURCHASE_TABLE, null, null);
    }

    public synchronized void delete_FavoriteTable() {
        sqliteDatabase.delete(FAVORITES_TABLE, null, null);
    }

    public synchronized void delete_FavoriteUpdateTable() {
        sqliteDatabase.delete(FAVORITES_UPDATE_TABLE, null, null);
    }

    public synchronized void delete_SubscriptionTable() {
        sqliteDatabase.delete(SUBSCRIPTION_TABLE, null, null);
    }

    public synchronized void delete_MagGoldTable() {
        sqliteDatabase.delete(MAGGOLD_TABLE, null, null);
    }

    /**
     * Clears the gold analytics table. Each row's columns describe a read issue.
     */
    public synchronized void delete_LastReadIssueTable() {
        sqliteDatabase.delete(GOLD_ANALYTICS_TABLE, null, null);
    }

    public synchronized void delete_BookmarkTable() {
        sqliteDatabase.delete(BOOKMARKS_TABLE, null, null);
    }

    /**
     * The bookmarks table has no primary key, so every row with this id is removed, not just the
     * first one.
     */
    public synchronized void deleterow_BookmarkTable(String id) {
        sqliteDatabase.delete(BOOKMARKS_TABLE, "id"
                + "=?", new String[]{id});
    }

    public synchronized void delete_BookmarkSubTable() {
        sqliteDatabase.delete(BOOKMARKSUB_TABLE, null, null);
    }

    /**
     * Removes every pending sub-table row with this id, because id is not unique here.
     */
    public synchronized void deleterow_BookmarkSubTable(String id) {
        sqliteDatabase.delete(BOOKMARKSUB_TABLE, "id"
                + "=?", new String[]{id});
    }

    /**
     * This drops the table itself, not just its rows. create_table_MYMagazineTable() must run
     * again before the issues table is read or written, or SQLite reports that the table does not
     * exist.
     */
    public synchronized void delete_existIssueTable() {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + ISSUES_TABLE);
    }

    /**
     * Drops the book details table outright. It has to be recreated before its next use.
     */
    public synchronized void delete_existBookTable() {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + BOOK_DETAILS_TABLE);
    }

    public synchronized void delete_UserDetails() {
        sqliteDatabase.delete(USER_DETAILS, null, null);
    }

    public synchronized void delete_BannerTable() {
        sqliteDatabase.delete(BANNERS_TABLE, null, null);
    }

    public synchronized void delete_ForexTable() {
        sqliteDatabase.delete(Forex_TABLE, null, null);
    }

    public synchronized void delete_OnMyDevTable() {
        sqliteDatabase.delete(ONMYDEVICE_TABLE, null, null);
    }

    public synchronized void delete_BookPurchaseTable() {
        sqliteDatabase.delete(BOOK_PURCHASE_TABLE, null, null);
    }

    public synchronized void delete_BookFavoriteTable() {
        sqliteDatabase.delete(BOOK_FAVORITE_TABLE, null, null);
    }

    /**
     * bookid is the primary key of this table, so at most one row is removed.
     */
    public synchronized void deleterow_FavBook(String BookiD) {
        sqliteDatabase.delete(BOOK_FAVORITE_TABLE, "bookid"
                + "=?", new String[]{BookiD});
    }

    public synchronized void deletePublisher_Magazines() {
        sqliteDatabase.delete(PUBLISHER_MAGAZINE_TABLE, null, null);
    }

    public synchronized void deletePublisher_Maga_Issues() {
        sqliteDatabase.delete(PUBLISHER_MAGAZINE_ISSUES_TABLE, null, null);
    }

    public synchronized void deletePublisher_Books() {
        sqliteDatabase.delete(PUBLISHER_BOOKS_TABLE, null, null);
    }

    public synchronized void deleteLibraryUser_Table() {
        sqliteDatabase.delete(LIBRARY_USER_TABLE, null, null);
    }

    public synchronized void deleteLanguages_Table() {
        sqliteDatabase.delete(LANGUAGE_TABLE, null, null);
    }

    public synchronized void deleteGold_Lite_Table() {
        sqliteDatabase.delete(MAGGOLD_LITE_TABLE, null, null);
    }

    public synchronized void deleteLive_Notification_Table() {
        sqliteDatabase.delete(LIVE_NOTIFICATION_TABLE, null, null);
    }

    public synchronized void deleteMetaData_Table() {
        // Drops the metadata table rather than emptying it. Recreate it before inserting again.
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + METADATA_TABLE);

    }

    public synchronized void deleteLibrary_Table() {
        sqliteDatabase.delete(LIBRARY_TABLE, null, null);
    }

    /**
     * Removes all book_cat rows for this category across every store_id.
     */
    public synchronized void deleteCategoryBooks(String cat_id) {
        sqliteDatabase.delete(BOOK_CAT_TABLE, "cat_id"
                + "=?", new String[]{cat_id});
    }

    /**
     * Insert MagazineTable.
     */

    public synchronized void insert_Magazines(List<Magazines> MagazineList) {
        MLog.i("Begin transaction", System.currentTimeMillis() + "@@@@");
        // REPLACE INTO first deletes any row with the same primary key (mid) and then inserts, so
        // syncing a magazine again overwrites its row instead of adding a duplicate or failing on
        // the key. The column list must stay in the same order as bind indexes 1 to 16 below.
        final String mag_insert_statement = "REPLACE INTO " + MAGAZINES_TABLE + " ("
                + "and_lst_mag_img" + ", "
                + "age_rate" + ", "
                + "status" + ", "
                + "lastupddate" + ", "
                + "mag_iss_ver" + ", "
                + "and_frst_iss_date" + ", "
                + "and_lst_iss_date" + ", "
                + "and_lst_iss_id" + ", "
                + "mag_name" + ", "
                + "mag_cdn_ver" + ", "
                + "mag_ver" + ", "
                + "mid" + ", "
                + "mag_meta_ver" + ", "
                + "magzter_gold" + ", "
                + "mag_lang" + ", "
                + "mag_tpc"
                + ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        // All rows go in one transaction, so the batch is committed once rather than once per row.
        // An empty list still begins and commits a transaction, with no rows written.
        sqliteDatabase.beginTransaction();
        SQLiteStatement stmt1 = sqliteDatabase.compileStatement(mag_insert_statement);
        for (int i = 0; i < MagazineList.size(); i++) {
            // Prefixing with "" turns a null getter result into the four-letter text "null", so
            // bindString never receives null, which it would reject. A magazine whose getMid()
            // returns null is therefore stored under the key "null", and a second such magazine
            // replaces it.
            stmt1.bindString(1, "" + MagazineList.get(i).getAn_lmi());
            stmt1.bindString(2, "" + MagazineList.get(i).getAr());
            stmt1.bindString(3, "" + MagazineList.get(i).getSt());
            stmt1.bindString(4, "" + MagazineList.get(i).getLud());
            stmt1.bindString(5, "" + MagazineList.get(i).getMiv());
            stmt1.bindString(6, "" + MagazineList.get(i).getAn_fid());
            stmt1.bindString(7, "" + MagazineList.get(i).getAn_lid());
            stmt1.bindString(8, "" + MagazineList.get(i).getAn_lii());
            stmt1.bindString(9, "" + MagazineList.get(i).getMn());
            stmt1.bindString(10, "" + MagazineList.get(i).getMcv());
            stmt1.bindString(11, "" + MagazineList.get(i).getMv());
            stmt1.bindString(12, "" + MagazineList.get(i).getMid());
            stmt1.bindString(13, "" + MagazineList.get(i).getMmv());
            stmt1.bindString(14, "" + MagazineList.get(i).getMg());
            stmt1.bindString(15, "" + MagazineList.get(i).getLang());
            stmt1.bindString(16, "" + MagazineList.get(i).getTpc());

            // For a REPLACE, executeInsert returns the new rowid. That value is discarded here.
            stmt1.executeInsert();
            // Clears this row's values before the compiled statement is reused for the next
            // magazine.
            stmt1.clearBindings();
        }
        // Marks the batch successful so that endTransaction commits it instead of rolling back.
        sqliteDatabase.setTransactionSuccessful();
        sqliteDatabase.endTransaction();
        // Together with the log line at the start, the two timestamps give the time taken by one
        // batch insert.
        MLog.i("End transaction", System.currentTimeMillis() + "@@@@");
    }

    /**
     * Get Magazine Details
     */
    public synchronized ArrayList<Magazines> getMagazines()
            throws SQLiteException {

        // Each row is mapped to a new Magazines object with the same sixteen fields that
        // insert_Magazines writes.
        ArrayList<Magazines> getMag = new ArrayList<Magazines>();
        Cursor cur = null;

        try {
            // distinct is true and the column list is null, meaning all columns are read. Because
            // mid is the primary key, stored rows are already distinct.
            cur = sqliteDatabase
                    .query(true, MAGAZINES_TABLE, null, null, null,
                            null, null, null, null);

            // An empty table skips the loop and returns an empty list.
            if (cur.moveToFirst()) {
                do {
                    Magazines getMagazines = new Magazines();

                    // getColumnIndex returns -1 for a column that is missing from the table.
                    // getString(-1) then throws, the catch below handles it, and the list built so
                    // far is returned.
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
                    getMag.add(getMagazines);
                } while (cur.moveToNext());
            }
            // cur is always non-null at this point, because query() either returned a cursor or
            // threw into the catch.
            if (cur != null)
                cur.close();
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            if (cur != null)
                cur.close();
        }
        // Rows keep the order SQLite returned them in. No ORDER BY is applied.
        return getMag;
    }
}
