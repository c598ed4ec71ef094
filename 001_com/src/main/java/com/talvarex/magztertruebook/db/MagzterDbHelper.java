/*
 * Stores and reads the app's catalogue, user, purchase, bookmark, download, analytics and
 * publisher data in one SQLite file. A MagzterDbHelper gets the shared DatabaseHelper in its
 * constructor, and open() or getDB() then puts a writable handle in sqliteDatabase, which every
 * table method uses. On a new file, tables come either from create_table_MYMagazineTable or from
 * createDB, which copies a bundled magzter.db asset when magazine_table is missing. Writers mostly
 * look a row up and then update or insert it; readers walk a Cursor into model objects and log
 * failures through MException, returning what they built. Several columns hold lists flattened
 * into delimited text that a matching reader splits again.
 */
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
import android.content.ContentValues;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubCategory;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.MagazineMetaData;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import com.talvarex.magztertruebook.model.DownloadingList;
import com.talvarex.magztertruebook.model.Purchases;
import android.text.Html;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GoldAnalytics;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.model.GetCategoriesFeed;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubCategories;
import com.talvarex.magztertruebook.model.LibraryDownload;
import android.database.sqlite.SQLiteOpenHelper;
import com.talvarex.magztertruebook.model.Library;

/**
 * Keeps one writable SQLiteDatabase handle per object and runs all table work through it. Every
 * table method is synchronized on the object, so calls through one object run one at a time.
 * Tables are created with CREATE TABLE IF NOT EXISTS, so a column added to a statement here does
 * not reach a table that already exists on the device.
 *
 * Every method is synchronized on this instance, so calls through one helper never overlap. Each
 * method uses sqliteDatabase directly and expects it to be open. Failures are caught and logged
 * inside each method, so reads return whatever was gathered so far and writes simply return.
 *
 * Every public method is synchronized on this helper, so calls made through one instance never
 * overlap on sqliteDatabase.
 *
 * Every method synchronizes on this helper, so calls made through one instance use sqliteDatabase
 * one at a time.
 *
 * Database methods that insert and read issue, format, purchase and subscription rows, update
 * download progress, and copy and check the local database file.
 *
 * Reads and writes the app's SQLite tables. Most methods are synchronized on this instance, but
 * getFavorites, getUserBooks and getPurchasedBooks are not.
 *
 * SQLite access for book details, favourites, gold entries and analytics. sqliteDatabase must be
 * open before any call. Every public method except getPreviousMagLite synchronizes on this
 * instance. Most failures are logged and turned into an empty list, false or "", rather than
 * thrown.
 *
 * Wraps one SQLiteDatabase and keeps magazine, issue, format and book rows in step with lists
 * built elsewhere. Most methods are synchronized on this helper, so writes from different threads
 * do not interleave.
 *
 * Every method here reads or writes through sqliteDatabase, which must already be open before any
 * of them is called; only insertMagazineSei opens it on its own.
 *
 * Database helper with query and update methods for the magazine, library and
 * on-device tables, plus the nested holder classes and the SQLite open helper
 * used to manage the schema.
 */
public class MagzterDbHelper {
    // ------------------------ Tables: MAGAZINE TABLE BEGIN---------------//
    private static final String MAGAZINES_TABLE = "magazine_table";

    // ------------------------ Tables Names---------------//
    private static final String CATEGORY_TABLE = "category_table";
    /**
     * Only the schema builder, the delete methods after it, insert_Magazines and the no-argument
     * getMagazines read these constants; most query and insert methods further down spell the same
     * table names as string literals, so renaming a table here also means changing those literals
     * and the DROP statements in onUpgrade.
     */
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
    /**
     * SQLite matches table names without regard to case, so this mixed-case name and the
     * "article_Table" literal used by insertArticles, getArticles and deleteArticles address one
     * table; feed_category_Table and the BookDetails literals work the same way.
     */
    private static final String ARTICLE_TABLE = "article_Table";
    private static final String FEED_CATEGORY_TABLE = "feed_category_Table";
    /**
     * Magazine_Sei is the only table here with an autoincrement integer key, so insertMagazineSei
     * can add several rows for one edition_id; checkIfseiExist and getMagazineSei look rows up by
     * edition_id rather than by that key.
     */
    private static final String MAGAZINE_SEITABLE = "Magazine_Sei";
    private static final String BOOK_DETAILS_TABLE = "BookDetails";
    /**
     * pub_Book_Details repeats the BookDetails columns except thaiPrice and ivr_code, which
     * insert_PublisherBookDetails and getPubBookDetails neither write nor read.
     */
    private static final String PUBLISHER_BOOK_DETAILS_TABLE = "pub_Book_Details"; //copy of book details
    /**
     * This spelling of the table name also appears as a literal in insertLiveNotifiaction,
     * getLiveNotifiaction and onUpgrade, so any respelling must change all of them together or
     * those methods address a different table.
     */
    private static final String LIVE_NOTIFICATION_TABLE = "live_notifiaction_table";
    private static final String LIBRARY_TABLE = "library_table";

    /**
     * DatabaseHelper, copyDataBase and createDB each write "magzter.db" as a literal instead of
     * reading this constant, so the file name is held in four places that must agree.
     */
    private static final String DATABASE_NAME = "magzter.db";
    /**
     * Filled only by createDB from Context.getDatabasePath; copyDataBase writes to it and
     * databaseExist builds a File from it, so both depend on createDB having run first in this
     * process, because a null path makes the File constructor throw.
     */
    private static String DATABASE_PATH;
    /**
     * Passed to SQLiteOpenHelper as the schema version. Raising it makes the helper run onUpgrade
     * on an existing file, which drops most tables and then calls the empty onCreate, so the
     * tables must be rebuilt with create_table_MYMagazineTable before use.
     */
    private static int NEW_DATABASE_VERSION = 1;
    /**
     * Static, so every MagzterDbHelper shares one reference, and each new MagzterDbHelper(context)
     * overwrites it for all existing objects.
     *
     * isTableExists takes read handles from this when asked to open the database, so it must be
     * set before that call.
     */
    private static DatabaseHelper instance = null;

    /**
     * Stays null until open() or getDB() runs. Every table method below dereferences it and needs
     * one of those calls first.
     *
	 * Must be open before any method is called. Every method uses it without a null check.
     */
    private SQLiteDatabase sqliteDatabase;

    // Constructor
    public MagzterDbHelper(Context context) {
        // getInstance checks and assigns this same static field, so only the first Context handed
        // to any MagzterDbHelper creates the DatabaseHelper; later constructions store that same
        // helper again and their Context is not used.
        instance = DatabaseHelper.getInstance(context);
    }

    /**
     * Opens the read/write database.
     */
    public MagzterDbHelper open() throws SQLException {
        // Locking on this matches the synchronized table methods, so the handle is not swapped
        // while one of them runs on the same object. When instance is null the previous handle,
        // possibly null, is kept and this is still returned.
        synchronized (this) {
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
            // Unlike open(), instance is not checked for null. SQLiteOpenHelper keeps the database
            // it opened, so repeated calls normally return the same open handle, and the result is
            // also stored in sqliteDatabase for the table methods to use.
            sqliteDatabase = this.instance.getWritableDatabase();
            return this.sqliteDatabase;
        }
    }
    /**
     * The synchronized block holds no statements, so sqliteDatabase stays open after this call;
     * insertMagazineSei and insertLiveNotifiaction call it, and later methods on this object go on
     * using the same handle.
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

        // book_cat has no key column, so uniqueness of a cat_id and bookid pair rests on
        // insertCategoryBooks, which queries that pair before choosing update or insert;
        // deleteCategoryBooks clears one category by cat_id across all stores.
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
        // delete with a null where clause removes every row but keeps the table and its columns,
        // unlike delete_existIssueTable and delete_existBookTable, which drop the table definition
        // itself.
        sqliteDatabase.delete(MAGAZINES_TABLE, null, null);
    }

    public synchronized void delete_CategoryTable() {
        sqliteDatabase.delete(CATEGORY_TABLE, null, null);
    }

    /**
     * Clears purchases of every user at once; getPurchasedIssue and the single-purchase half of
     * getPurchases report nothing until insert_Purchase_Magazines refills the table.
     */
    public synchronized void delete_PurchaseTable() {
        sqliteDatabase.delete(PURCHASE_TABLE, null, null);
    }

    /**
     * Clears every favourite magazine; pending changes queued in favorites_update_table are kept
     * and are cleared separately by delete_FavoriteUpdateTable.
     */
    public synchronized void delete_FavoriteTable() {
        sqliteDatabase.delete(FAVORITES_TABLE, null, null);
    }

    public synchronized void delete_FavoriteUpdateTable() {
        sqliteDatabase.delete(FAVORITES_UPDATE_TABLE, null, null);
    }

    /**
     * insert_Subscribed_Magazines adds rows without a lookup, so clearing here is what stops a
     * full resync from storing each subscription twice.
     */
    public synchronized void delete_SubscriptionTable() {
        sqliteDatabase.delete(SUBSCRIPTION_TABLE, null, null);
    }

    /**
     * Clears Gold entries for every user; isGoldUser and getGoldUser then report no active Gold
     * until insertMagGold writes new rows.
     */
    public synchronized void delete_MagGoldTable() {
        sqliteDatabase.delete(MAGGOLD_TABLE, null, null);
    }

    /**
     * Clears gold_analytics_table, the table insertGoldAnalytics fills and getGoldAnalytics reads,
     * for all users and issues at once.
     */
    public synchronized void delete_LastReadIssueTable() {
        sqliteDatabase.delete(GOLD_ANALYTICS_TABLE, null, null);
    }

    /**
     * Removes bookmarks of all users; the pending rows queued by insert_BookmarkSub live in
     * bookmarksub_table and are not touched.
     */
    public synchronized void delete_BookmarkTable() {
        sqliteDatabase.delete(BOOKMARKS_TABLE, null, null);
    }

    /**
     * The id column of bookmarks_table has no unique constraint and the condition has no user
     * filter, so every row carrying this id is removed, whatever uid it belongs to.
     */
    public synchronized void deleterow_BookmarkTable(String id) {
        sqliteDatabase.delete(BOOKMARKS_TABLE, "id"
                + "=?", new String[]{id});
    }

    public synchronized void delete_BookmarkSubTable() {
        sqliteDatabase.delete(BOOKMARKSUB_TABLE, null, null);
    }

    /**
     * Same match on id alone as deleterow_BookmarkTable, applied to the pending rows that
     * insert_BookmarkSub stores.
     */
    public synchronized void deleterow_BookmarkSubTable(String id) {
        sqliteDatabase.delete(BOOKMARKSUB_TABLE, "id"
                + "=?", new String[]{id});
    }

    /**
     * Dropping removes the table definition, so create_table_MYMagazineTable must run again before
     * insertIssueDetails, getIssueCount or getMagazineIssue touch issues_table; until then their
     * queries fail on the missing table.
     */
    public synchronized void delete_existIssueTable() {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + ISSUES_TABLE);
    }

    /**
     * Drops BookDetails entirely; insert_BookDetails and getBookDetails need the table recreated
     * by create_table_MYMagazineTable before their next call, since their queries fail on a
     * missing table.
     */
    public synchronized void delete_existBookTable() {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + BOOK_DETAILS_TABLE);
    }

    /**
     * Empties the single-row user table; the next insert_UserDetails finds no row and inserts
     * instead of updating, and getUserDetails returns an object holding only its default values.
     */
    public synchronized void delete_UserDetails() {
        sqliteDatabase.delete(USER_DETAILS, null, null);
    }

    /**
     * insert_Banners only updates or adds banners, so this clear is the only way banners that left
     * the feed disappear from getBanners.
     */
    public synchronized void delete_BannerTable() {
        sqliteDatabase.delete(BANNERS_TABLE, null, null);
    }

    public synchronized void delete_ForexTable() {
        sqliteDatabase.delete(Forex_TABLE, null, null);
    }

    /**
     * Removes every on-device entry for all items; getOnMyDev then returns an empty list and
     * updateOnMyDeviceTableGoldLite finds nothing to change.
     */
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
     * bookid is the primary key of book_favorite_table, so at most one row is removed.
     */
    public synchronized void deleterow_FavBook(String BookiD) {
        sqliteDatabase.delete(BOOK_FAVORITE_TABLE, "bookid"
                + "=?", new String[]{BookiD});
    }

    /**
     * The publisher deletes are independent of each other; issues and books are not removed when
     * magazines are, so each table to be refreshed must be cleared on its own.
     */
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

    /**
     * Drops magazine_metadata_table rather than emptying it; insertMagazineMetaData then catches
     * the failed lookup on the missing table and returns without writing, so the table must be
     * recreated first.
     */
    public synchronized void deleteMetaData_Table() {
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + METADATA_TABLE);

    }

    public synchronized void deleteLibrary_Table() {
        sqliteDatabase.delete(LIBRARY_TABLE, null, null);
    }

    /**
     * Removes the rows of one category across every store_id, since the condition names only
     * cat_id.
     */
    public synchronized void deleteCategoryBooks(String cat_id) {
        sqliteDatabase.delete(BOOK_CAT_TABLE, "cat_id"
                + "=?", new String[]{cat_id});
    }

    /**
     * Insert MagazineTable.
     */

    public synchronized void insert_Magazines(List<Magazines> MagazineList) {
        // The two log lines stamp the current time in milliseconds before and after the
        // transaction, so their difference in the log is the time the batch took.
        MLog.i("Begin transaction", System.currentTimeMillis() + "@@@@");
        // mid is the primary key of magazine_table, so REPLACE deletes any existing row with the
        // same mid and inserts the new one; the list can mix known and new magazines without a
        // lookup, and a mid repeated inside the list keeps its last occurrence.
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
        // The whole batch shares one transaction: if a bind or insert throws,
        // setTransactionSuccessful is never reached, endTransaction rolls back every row of this
        // call, and the exception leaves the method because there is no catch.
        sqliteDatabase.beginTransaction();
        SQLiteStatement stmt1 = null;
        try {
            // Compiled once and reused for every row, which avoids parsing the statement per
            // magazine; the sixteen placeholders are filled in the column order listed above.
            stmt1 = sqliteDatabase.compileStatement(mag_insert_statement);
        for (int i = 0; i < MagazineList.size(); i++) {
            // bindString does not accept null, so each getter value is prefixed with an empty
            // string; a null field is stored as the text "null" instead of failing the bind and
            // rolling back the batch.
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

            // clearBindings right after each executeInsert resets all sixteen parameters, so no
            // value from one magazine carries into the next.
            stmt1.executeInsert();
            stmt1.clearBindings();
        }
        // Reached only after every magazine has been inserted, which lets endTransaction commit
        // instead of rolling back.
        sqliteDatabase.setTransactionSuccessful();
        } finally {
            if (stmt1 != null) {
                stmt1.close();
            }
            // Runs in finally so the transaction is closed on both success and failure; the
            // compiled statement is released just before it.
            sqliteDatabase.endTransaction();
        }
        MLog.i("End transaction", System.currentTimeMillis() + "@@@@");
    }

    /**
     * Get Magazine Details
     */
    public synchronized ArrayList<Magazines> getMagazines()
            throws SQLiteException {

        // Returns every magazine row in table order. On a query failure the error is logged and
        // the list built so far is returned, so an empty list can mean either no rows or a failed
        // read.
        ArrayList<Magazines> getMag = new ArrayList<Magazines>();
        Cursor cur = null;

        try {
            cur = sqliteDatabase
                    .query(true, MAGAZINES_TABLE, null, null, null,
                            null, null, null, null);

            // moveToFirst is false for an empty table, which skips the loop and returns the empty
            // list.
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
                    getMag.add(getMagazines);
                } while (cur.moveToNext());
            }
            if (cur != null)
                cur.close();
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            if (cur != null)
                cur.close();
        }
        return getMag;
    }

	/**
	 * One query per requested mid, so results follow the order of magazineID, an id with no row
	 * adds nothing and a repeated id adds a duplicate entry. Unlike the no-argument getMagazines,
	 * mag_lang and mag_tpc are not copied, so those fields keep what a new Magazines holds.
	 */
	public synchronized ArrayList<Magazines> getMagazines(String[] magazineID) throws SQLiteException {
		ArrayList<Magazines> getMag = new ArrayList<Magazines>();
		Cursor cur = null;
		Magazines getMagazines;
		try {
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
				// Each per-id cursor is closed before the next loop pass reassigns cur.
				cur.close();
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
	 * Categories are written one entry at a time as update-or-insert. Top-level entries are keyed
	 * on category_id plus item_type and stored with main_cat_id 0; each subcategory is keyed on
	 * category_id alone and stored with its parent id in main_cat_id, which is how getCategories
	 * later rebuilds the tree.
	 */
	public synchronized void insert_Categories(String itemType, List<Category> categoryList) {
		Cursor cursor;
		Cursor subcursor;
		try {
			if (categoryList != null && categoryList.size() > 0) {
				for (int i = 0; i < categoryList.size(); i++) {
					// Looked up first so an existing category is updated in place; category_table
					// has no key, so an insert without this check would add a second row for the
					// same id and item type.
					cursor = sqliteDatabase.query("category_table", null, "category_id=? AND item_type=?", new String[] { categoryList.get(i).getCategory_id(), itemType }, null, null, null, null);
					ContentValues initialValues = new ContentValues();
					initialValues.put("category_id", categoryList.get(i).getCategory_id());
					initialValues.put("item_type", itemType);
					initialValues.put("name", categoryList.get(i).getName());
					initialValues.put("image", categoryList.get(i).getImage());
					initialValues.put("is_fav", categoryList.get(i).getIs_fav());
					// 0 marks a top-level row; getCategories, getFavCategories, getCategoriesName
					// and getCategoriesId all filter on main_cat_id "0" to find such rows.
					initialValues.put("main_cat_id", 0);
					try {
						// A failed write for one category is logged here and the loop continues,
						// so one bad entry does not stop the others from being stored.
						if (cursor.moveToFirst()) {
							sqliteDatabase.update("category_table",initialValues, "category_id=? AND item_type=?", new String[] { categoryList.get(i).getCategory_id(), itemType });
						} else {
							sqliteDatabase.insert("category_table", null,initialValues);
						}
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
					cursor.close();
					// getSubcategory() must return a list; a null there throws, the outer catch
					// logs it, and the categories after this one are not written.
					if(categoryList.get(i).getSubcategory().size()>0){
						for (int j = 0; j < categoryList.get(i).getSubcategory().size(); j++) {
							// The subcategory lookup and update use category_id without item_type,
							// so a subcategory id already stored under another item type is
							// rewritten with this itemType instead of gaining a second row.
							subcursor = sqliteDatabase.query("category_table", null, "category_id=?", new String[] { categoryList.get(i).getSubcategory().get(j).getCategory_id() }, null, null, null, null);
							// is_fav is not set for subcategories, so an insert leaves it null and
							// an update keeps the value already stored.
							ContentValues initialValuesSubCategory = new ContentValues();
							initialValuesSubCategory.put("item_type", itemType);
							initialValuesSubCategory.put("category_id", categoryList.get(i).getSubcategory().get(j).getCategory_id());
							initialValuesSubCategory.put("name", categoryList.get(i).getSubcategory().get(j).getName());
							initialValuesSubCategory.put("image", categoryList.get(i).getSubcategory().get(j).getImage());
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
							subcursor.close();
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
	 * Two levels: the outer query picks top-level rows (main_cat_id "0") for the item type, and
	 * for each one an inner query fetches rows whose main_cat_id equals its category_id. For
	 * example, rows (12, main 0) and (30, main 12) with the same item type give category 12
	 * holding one subcategory, 30.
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
					// A fresh list per category, so subcategories of one parent never carry over
					// into the next parent.
					getSubCat = new ArrayList<SubCategory>();
					getCategories = new Category(null, null, null, null);
					String catId = cur.getString(cur.getColumnIndex("category_id"));
					getCategories.setCategory_id(catId);
					getCategories.setItem_type(cur.getString(cur.getColumnIndex("item_type")));
					getCategories.setName(cur.getString(cur.getColumnIndex("name")));
					getCategories.setImage(cur.getString(cur.getColumnIndex("image")));
					getCategories.setIs_fav(cur.getString(cur.getColumnIndex("is_fav")));
					// The inner query also filters by item_type, so a subcategory only appears
					// under its parent when both were stored with the same item type.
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
	 * Only top-level rows whose is_fav equals "1" for this item type are returned; the subcategory
	 * list of each returned Category is left unset.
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
	 * Same top-level and is_fav "1" filter as getFavCategories, matched on one category_id; if
	 * several rows match the last name read wins, and "" is returned when none match or the read
	 * fails.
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
	 * Purchases are upserted by iss_id, the primary key of purchase_table: an issue already
	 * present has uid, ad and mid overwritten, otherwise a row is added. The list must not be
	 * null, since size() is called on it directly.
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
						// A failed write for one purchase is logged and the inner finally closes
						// this row's cursor, so the loop goes on with the next entry.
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

	public synchronized ArrayList<PurchasedMagazine> getPurchasedMagazines(String user_id) throws SQLiteException {
		ArrayList<PurchasedMagazine> getPurchasedMag = new ArrayList<PurchasedMagazine>();
		Cursor cur = null;
		PurchasedMagazine getPurchasedMagazines;
		try {
			// Returns one user's purchases with all four columns; distinct collapses identical
			// rows, though iss_id being the key already keeps rows apart.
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
	 * Each subscription is inserted as a new row with no lookup, and subscription_table has no
	 * key, so passing the same entries twice stores them twice; a full resync needs
	 * delete_SubscriptionTable first.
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
						// A failed insert for one entry is logged and the loop continues with the
						// next subscription.
						sqliteDatabase.insert("subscription_table", null,initialValues);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					}
					cursor.close();
				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	/**
	 * Bookmarks are appended without a duplicate check; bookmarks_table has no key, so clearing
	 * old rows first is what keeps a resync from doubling them.
	 */
	public synchronized void insert_Bookmarks(List<Bookmarks> bookmarksList) {
		ContentValues initialValues;
		try {
			if (bookmarksList.size() > 0) {
				for (int i = 0; i < bookmarksList.size(); i++) {
					try {
						// Only the part before the first "-" of pi is stored: "12-13" becomes
						// "12", and a value with no "-" is kept whole. A null pi throws inside the
						// per-row try, so only that bookmark is skipped.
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
	 * The filter narrows with the arguments given: a non-empty issue_id restricts to that issue,
	 * otherwise a non-empty item_id restricts to that item type, otherwise all of the user's
	 * bookmarks are read. Every branch orders by bd descending.
	 */
	public synchronized ArrayList<Bookmarks> getBookmarks(String user_id, String item_id, String issue_id, String ageRating) throws SQLiteException {
		ArrayList<Bookmarks> getBookmarks = new ArrayList<Bookmarks>();
		Cursor cur = null;
		Bookmarks getUserBookmarked;
		try {
			if (!issue_id.equalsIgnoreCase("")) {
				if (item_id.equals("1")) {
					// For item type "1" the bookmarks are joined to magazine_table and filtered by
					// its age_rate, so a bookmark whose magazine row is missing or over the age
					// limit is left out.
					cur = sqliteDatabase.rawQuery("SELECT * FROM bookmarks_table INNER JOIN magazine_table ON bookmarks_table.mid=magazine_table.mid where magazine_table.age_rate<=? AND bookmarks_table.uid=? AND bookmarks_table.it=? AND bookmarks_table.iss_id=? ORDER BY bookmarks_table.bd DESC", new String[] { ageRating, user_id, item_id, issue_id });
				} else {
					// Other item types have no magazine row to join, so only user, item type and
					// issue are matched.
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
			// In the joined queries both tables have a mid column; the join condition makes them
			// equal, so whichever index getColumnIndex returns gives the same value.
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
	 * user_details is kept as one row: if any row exists, update with a null where clause rewrites
	 * every row with these values, otherwise a row is inserted and SQLite assigns key_id. Keys in
	 * inContentValues must be user_details column names, and columns absent from it keep their old
	 * values on update.
	 */
	public synchronized void insert_UserDetails(ContentValues inContentValues) {
		Cursor cur = null;
		try {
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

	/**
	 * Result holder for getMagazinesForCategory: the list collects matched magazines and
	 * previousCount records the mag_ids index reached when the page filled, staying 0 if it never
	 * did.
	 */
	public class GetMagazinesForCatergory {
		public ArrayList<Magazines> getMagzineForCategoryArrayList = new ArrayList<Magazines>();
		public int previousCount = 0;

	}

	/**
	 * Column indexes are looked up once before the loop. Every row overwrites the same
	 * UserDetails, so with more than one row the last read wins; with none, or on a failure, the
	 * object keeps its default values.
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
					// The empty-string prefix turns a null is_publisher or lib_usr_id into the
					// text "null", while the other fields here pass null through unchanged.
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
	 * Upserted on the lib_id inside the supplied values; String.valueOf turns a missing lib_id
	 * into the text "null" for the lookup, and the values are written as given.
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
	 * libraryType is written into the SQL as a quoted literal, so 2 becomes lib_type='2'; being an
	 * int, it cannot carry other SQL text.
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
	 * Banners are upserted by ban_id. item_type and store_id come from the arguments rather than
	 * the banner, so one call files the whole list under a single item type and store, and a
	 * banner id seen again under another store is moved to it.
	 */
	public synchronized void insert_Banners(List<Banners> banners_list,
			String item_type, String storeID) {
		try {
			// A null or empty list writes nothing; a failure on one banner is logged by the inner
			// catch and the next banner is still processed.
			if (banners_list != null && banners_list.size() > 0) {
				for (int i = 0; i < banners_list.size(); i++) {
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
	 * Returns banners active at currentSeconds: start_date at or before it and end_date after it,
	 * for the given item type, store and age limit, leaving out rows whose device equals the
	 * device argument. bannerType picks an extra condition on the type column.
	 */
	public synchronized ArrayList<Banners> getBanners(String item_type,
			String ageRating, String currentSeconds, String storeID,
			String bannerType, String device) throws SQLiteException {
		ArrayList<Banners> getBan = new ArrayList<Banners>();
		Cursor cur = null;
		String bannerTyp = "";
		String queryForBanner = "";
		try {
			// The six values line up with the placeholders in every branch: item type, age,
			// currentSeconds twice (start and end checks), store, then device.
			String[] bannerArgs = new String[] { String.valueOf(item_type),
					String.valueOf(ageRating), String.valueOf(currentSeconds),
					String.valueOf(currentSeconds), String.valueOf(storeID),
					String.valueOf(device) };
			// Worked example: the builder yields "type !='3' AND type !='5' AND "; cutting four
			// characters removes the trailing "AND ", and wrapping gives "(type !='3' AND type
			// !='5' )", which is appended after the last AND of the query.
			if (bannerType.equals("3,5")) {
				bannerTyp += "type" + " !='3' AND "
						+ "type" + " !='5' AND ";

				// drop the trailing "AND " before wrapping the type filter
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
			} else if (bannerType.equals("3")) {
				// "3" adds no type condition at all, so every type passes as long as the other
				// filters do.
				cur = sqliteDatabase.query(true, "banners_table",
						null, "item_type" + "=? AND " + "age_rating" + "<=? AND "
						+ "start_date" + "<=? AND "
						+ "end_date" + ">? AND "
						+ "store_id" + "=? AND " + "device" + "!=?", bannerArgs, null,
								null, null, null);

			} else if (bannerType.equals("3,2")) {
				// Same construction as the "3,5" branch, producing "(type !='3' AND type !='2' )".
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
				// Here the pieces are joined with OR, so after the trailing "AND " is cut the
				// condition is "(type ='5' OR type ='2' )", keeping only those two types; the
				// parentheses stop the OR from escaping the earlier ANDs.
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
				// Any other bannerType value, including "", leaves out type 5 only.
				cur = sqliteDatabase.query(true, "banners_table",
						null, "item_type" + "=? AND " + "age_rating" + "<=? AND "
						+ "start_date" + "<=? AND "
						+ "end_date" + ">? AND "
						+ "store_id" + "=? AND " + "type"
						+ "!=\"5\" AND " + "device" + "!=?", bannerArgs, null,
								null, null, null);
			}
			// Column indexes are read once from the first row and reused for every row of the same
			// cursor.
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
	 * Rates are upserted by country code; every row written in one call gets the same time value,
	 * which getForex hands back as text.
	 */
	public synchronized void insert_Forex(List<Forex> forexRate_list, long time) {
		try {
			if (forexRate_list != null && forexRate_list.size() > 0) {
				for (int i = 0; i < forexRate_list.size(); i++) {
					String[] ccArgs = new String[] { String.valueOf(forexRate_list
							.get(i).getCountryCode()) };
					// The cursor is opened before the inner try, and its finally closes it even
					// when the write fails.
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
						cursor.close();
					}
				}

			}
		} catch (Exception e) {
			MException.logException(e);
		}
	}

	/**
	 * A null code is replaced with "USD" and matched against the cc column; an empty code returns
	 * every stored rate.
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
	 * Unlike most readers here, the query sits outside any try, so an SQLite error reaches the
	 * caller; only the first matching row's cat_desc is used, and "" means no row.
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
	 * Pages through one category's magazines. The comma-joined mag_ids stored by
	 * insertCategoryMagazines for the category and store are split, then each id from index start
	 * is queried on its own with age, language, gold and last-issue filters, and the method
	 * returns as soon as end magazines are collected.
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
				// Only the first mag_cat row is used. "12,34,56" splits into three ids, and the
				// loop follows that order, so the page order is the stored order rather than name
				// or popularity.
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
			// The age filter lists every rating from 1 up to age. For age "3" the loop builds
			// "age_rate ='1' OR age_rate ='2' OR age_rate ='3' OR ", and dropping the last three
			// characters gives "(age_rate ='1' OR age_rate ='2' OR age_rate ='3' )".
			int age_rate = Integer.parseInt(age);
			for (int i = 1; i < (age_rate + 1); i++) {
				queryForAge += "age_rate" + " ='" + i + "' OR ";
			}
			queryForAge = "("
					+ queryForAge.substring(0, queryForAge.length() - 3) + ")";
			// lang is raw SQL, not a bound value; it is expected to be a condition such as
			// mag_lang='All' and is only wrapped in parentheses here.
			queryForLang = "(" + lang + ")";
		} catch (Exception ex) {
			// If age is not a number, or is 0 so the builder stays empty and substring gets a
			// negative end, the exception lands here and both filters stay "", so each per-id
			// query below is malformed, fails inside its own try, and the result stays empty.
			MException.logException(ex);

		}
		if (newstr != null && newstr.length > 0) {
			// Starts at index start rather than 0, so a later call can skip the ids an earlier
			// page already consumed.
			for (int i = start; i < newstr.length; i++) {
				try {
					// When the language filter is exactly (mag_lang='All'), language is not
					// filtered and searchWord is applied as a name prefix instead; in the other
					// branch searchWord is not used at all.
					if (queryForLang.equalsIgnoreCase("(" + "mag_lang" + "='"
							+ "All" + "'" + ")")) {
						if (sort.equalsIgnoreCase("")) {
							// searchWord + "%" matches names starting with it, and an empty search
							// word matches every name. and_lst_iss_date!=0 leaves out magazines
							// with no latest issue date.
							cur = sqliteDatabase.rawQuery("SELECT * FROM "
									+ "magazine_table" + " WHERE "
									+ "mid" + " =? AND " + queryForAge + " AND "
											+ "and_lst_iss_date"
											+ "!=" + 0 + " AND "
											+ "mag_name"
											+ " LIKE ?",
											new String[] { newstr[i], searchWord + "%" });

						} else if (sort.equalsIgnoreCase("1")) {
							// sort "1" adds magzter_gold='1'; sort "" applies no gold filter.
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

					// Indexes are recomputed for each cursor because every id has its own query.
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
						// i is the index of the id just read, not the next one. With start 0, end
						// 10 and every id matching, the tenth magazine arrives at i 9, so
						// previousCount is 9. end counts collected magazines, not an index: start
						// 20 with end 10 returns after ten more matches.
						mMagzineCategory.previousCount = i;
						return mMagzineCategory;
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				} finally {
					// Runs for every id, including the early return above, so each per-id cursor
					// is closed.
					if (cur != null)
						cur.close();
				}
			}
		}
		// Reached when the ids run out before end magazines were found; previousCount then stays
		// 0.
		return mMagzineCategory;
	}

    /**
     * Counts how many ids in the category's mag_ids have at least one magazine row passing the
     * last-issue, age, gold and language filters. Unlike getMagazinesForCategory, age is bound as
     * a single upper value in age_rate<=? instead of a list of ratings.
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
            // With no mag_cat row mid stays null, the length read in the loop throws, the
            // exception is logged, and 0 is returned.
            if (c.moveToFirst()) {
                mid = c.getString(c.getColumnIndex("mag_ids")).split(",");
            }
            for (int i = 0; i < mid.length; i++) {
                Cursor cur = null;
                // The exact text "(mag_lang='All')" means no language filter; any other content
                // setting is appended to the SQL as written.
                if (!ContSet.equalsIgnoreCase("(mag_lang='All')")) {
                    if (sort.equalsIgnoreCase("")) {
                        cur = sqliteDatabase.rawQuery("SELECT * FROM magazine_table WHERE mid =? AND and_lst_iss_date!=0 AND age_rate<=? AND " + ContSet,
                                new String[]{mid[i], String.valueOf(Age)}
                        );
                    } else if (sort.equalsIgnoreCase("1")) {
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

                // Adds one per id with a match, so an id repeated in mag_ids is counted twice.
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
            e.printStackTrace();
            MException.logException(e);
            if (c != null)
                c.close();
        }
        return count;
    }

    /**
     * Returns the book_cat rows matching category id, category name and store; the count is the
     * list size. agerating is not copied onto the GetBooks objects, though the other book columns
     * are.
     */
    public synchronized ArrayList<GetBooks> getBooksForCategoryCount(String catId, String cat_name, String storeID) throws SQLiteException {

        ArrayList<GetBooks> getBook = new ArrayList<GetBooks>();
        GetBooks getBooks = null;

        Cursor cur = null;
        try {
            cur = sqliteDatabase.query(true, "book_cat", null, "cat_id=? AND cat_name=? AND store_id=?",
                    new String[]{String.valueOf(catId), String.valueOf(cat_name), String.valueOf(storeID)},
                    null, null, null, null);
            if (cur.moveToFirst()) {
                do {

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
     * One mag_cat row per category id: the lookup ignores the store, so storing a category for a
     * second store overwrites mag_ids, cat_desc and store_id of the first. arrayString is the
     * comma-joined id list that getMagazinesForCategory splits.
     */
    public synchronized void insertCategoryMagazines(String arrayString, String category_id, String catDesc, String storeId) {
        try {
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
                // The cursor is closed whether the write succeeded or not, before the outer catch
                // could run.
                c.close();
            }
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Only metaData.get(0) is written, upserted by magazineid. An empty list or a null newsfeed id
     * throws inside the second try, whose catch is empty, so nothing is written and nothing is
     * logged; the isPublisher column is not set here.
     */
    public synchronized void insertMagazineMetaData(String magazineID, List<MagazineMetaData> metaData) {
        Cursor c;
        try {
            // A failed lookup, for instance after deleteMetaData_Table dropped the table, is
            // logged and ends the call before any values are built.
            c = sqliteDatabase.query(true, "magazine_metadata_table", null, "magazineid=?", new String[]{String.valueOf(magazineID)}, null, null, null, null);
        } catch (Exception e1) {
            MException.logException(e1);
            return;
        }
        try {
            ContentValues catValues = new ContentValues();

            catValues.put("magazineid", magazineID);
            // The empty-string prefix stores a null field as the text "null" rather than SQL NULL.
            catValues.put("magazineName", "" + metaData.get(0).getMagazineName());
            catValues.put("magazineDescription", "" + metaData.get(0).getMagazineDescription());
            // Notes get a leading space, so the stored text is never empty; getMagazineMetadata
            // trims it off again.
            catValues.put("notes", " " + metaData.get(0).getNotes());
            catValues.put("isCouponAvailable", metaData.get(0).getIsCouponAvailable());
            catValues.put("isSpecialEditionAvailable", metaData.get(0).getIsSpecialEditionAvailable());
            catValues.put("publisherName", "" + metaData.get(0).getPublisherName());
            catValues.put("magazine_language", "" + metaData.get(0).getMagazine_language());
            catValues.put("country", "" + metaData.get(0).getCountry());
            catValues.put("versionNumber", "" + metaData.get(0).getVersionNumber());
            catValues.put("isSubscriptionAvailable", metaData.get(0).getIsSubscriptionAvailable());
            // trim() is called on the getter result before concatenation, so a null newsfeed id
            // throws here and aborts this metadata write.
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
     * Returns the trimmed mag_meta_ver for the magazine, or "" when the magazine is missing, the
     * column is null or the read fails.
     */
    public synchronized String getMagMetaVersion(String mag_id) {
        String meta_version = "";
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query("magazine_table", new String[]{"mag_meta_ver"},
                    "mid=?", new String[]{mag_id}, null, null, null);

            // getString(0) is mag_meta_ver, the only column requested.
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
     * Builds at most one entry holding only the CDN version and the first and last issue dates;
     * every other field keeps the empty string given to the constructor.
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
     * Reads one magazine joined with its metadata. When the join yields nothing and isPublisher is
     * true, a second query reads the metadata table alone, so publisher magazines without a
     * magazine_table row still get description, notes and flags.
     */
    public synchronized ArrayList<getMagazineData> getMagazineMetadata(String magid, boolean isPublisher) {
        ArrayList<getMagazineData> magzter_gold_array = new ArrayList<getMagazineData>();
        Cursor categoryCursor = null;

        try {

            categoryCursor = sqliteDatabase.rawQuery("SELECT * FROM magazine_table"
                            + " INNER JOIN magazine_metadata_table"
                            + " ON magazine_table.mid = magazine_metadata_table.magazineid"
                            + " WHERE magazine_table.mid =?"
                    , new String[]{magid});

            if (categoryCursor.moveToFirst()) {

                do {
                    getMagazineData getMag_dataF = new getMagazineData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
                    // trim() runs on the column value before the empty-string prefix is added, so
                    // a null in any of these columns throws, the catch logs it, and the list is
                    // returned without this row.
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
                    // An empty or null meta version is reported as "1.0"; versionNumber and
                    // mag_cdn_ver below get the same default, so callers comparing versions never
                    // get an empty string for them.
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

                    // geoblock is passed through untrimmed and may be null, unlike the fields
                    // above.
                    getMag_dataF.setGeoBlock(categoryCursor.getString(categoryCursor.getColumnIndex("geoblock")));

                    magzter_gold_array.add(getMag_dataF);
                } while (categoryCursor.moveToNext());
            } else if (isPublisher) {
                // No magazine row yet: fall back to the metadata table alone
                if (categoryCursor != null) {
                    // The empty join cursor is closed before the variable is reused, so the
                    // finally only needs to close the second cursor.
                    categoryCursor.close();
                }
                categoryCursor = sqliteDatabase.query("magazine_metadata_table",
                        null, "magazineid=?", new String[]{magid}, null, null, null);

                if (categoryCursor.moveToFirst()) {

                    do {
                        getMagazineData getMag_data = new getMagazineData("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

                        getMag_data.setMag_description(categoryCursor.getString(categoryCursor.getColumnIndex("magazineDescription")));
                        // Trimmed here because insertMagazineMetaData stores notes with a leading
                        // space; the other metadata fields in this branch are passed through
                        // untrimmed.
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

    /**
     * For each issue three tables are brought in step: issues_table is upserted on magazine, item
     * and edition id; formats_table is upserted with the issue's first format; and a
     * download_per_table row holding "0" is added only if none exists, so progress saved by
     * updateIsuuePercentage survives a re-sync of the same issue.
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
                // Differential prices are flattened into one text column: each entry is origin;#
                // currency;# country;# price followed by " :#". Entries A, USD, US, 1.99 and B,
                // INR, IN, 99 give "A;# USD;# US;# 1.99 :#B;# INR;# IN;# 99 :#", which
                // getMagazineIssue splits on " :#" and then on ";#".
                if (issueArray.get(i).getDiffPrice().size() > 0) {
                    StringBuffer differPriceBuffer = new StringBuffer();
                    for (int d = 0; d < issueArray.get(i).getDiffPrice().size(); d++) {
                        differPriceBuffer.append(issueArray.get(i).getDiffPrice().get(d).getOrigin() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getCurrencycode() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getCountrycode() + ";# "
                                + issueArray.get(i).getDiffPrice().get(d).getPrice() + " :#");
                    }
                    values.put("diffPrice", differPriceBuffer.toString());
                } else {
                    values.put("diffPrice", "");
                }
                values.put("ivr_code", issueArray.get(i).getIvr_code());
                // Advert pages use the same separators with four fields: title, page, url and page
                // type. Each entry starts with a space that the reader removes with trim(); values
                // must not contain ";#" or " :#", or they split into extra fields on read.
                if (issueArray.get(i).getAdvPages().size() > 0) {
                    StringBuffer adPageBuffer = new StringBuffer();
                    for (int l = 0; l < issueArray.get(i).getAdvPages().size(); l++) {
                        adPageBuffer.append(" " + issueArray.get(i).getAdvPages().get(l).getTitle() + ";# " + issueArray.get(i).getAdvPages().get(l).getPage() + ";# "
                                + issueArray.get(i).getAdvPages().get(l).getUrl() + ";# "
                                + issueArray.get(i).getAdvPages().get(l).getPagetype() + " :#");
                    }
                    values.put("advPages", adPageBuffer.toString());
                } else {
                    values.put("advPages", "");
                }
                // c was queried before the values were built, so the choice between update and
                // insert reflects the table as it stood when this issue was reached.
                if (c.moveToFirst()) {
                    sqliteDatabase.update("issues_table", values, "magazineId=? AND itemId=? AND editionId=?",
                            new String[]{magazineId, itemId, editionId});
                } else {
                    sqliteDatabase.insert("issues_table", null, values);
                }
                if (c != null) {
                    c.close();
                }

                // Only getFormats().get(0) is stored; an issue with an empty format list throws
                // here, the catch below logs it, and the issues after it in the list are not
                // written.
                c1 = sqliteDatabase.query("formats_table", null, "edition_id=? AND itemid=?",
                        new String[]{editionId, itemId}, null, null, null);
                ContentValues value1 = new ContentValues();
                value1.put("magazineId", magazineId);
                value1.put("edition_id", editionId);
                value1.put("itemid", itemId);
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

                // Insert-only on purpose: an existing row is left alone so a partly or fully
                // downloaded issue keeps its percentage across refreshes.
                c2 = sqliteDatabase.query("download_per_table", null, "mag_id=? AND edition_id=? AND item_id=?",
                        new String[]{magazineId, editionId, itemId}, null, null, null);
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
            // There is no transaction, so after a failure the rows already written for earlier
            // issues stay and the rest of the list is skipped.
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


    /**
     * Counts issue rows for the magazine, item and special-issue flag; returns 0 when none exist
     * or the query fails.
     */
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
     * Rebuilds Issues from three tables joined on edition id: an issue appears only when
     * issues_table, formats_table and download_per_table all have a row for it, which
     * insertIssueDetails creates together. A non-empty issueId selects that edition, otherwise all
     * issues with the given special-issue flag. The queries run outside the try, so SQLite errors
     * there reach the caller.
     */
    public ArrayList<Issues> getMagazineIssue(String magazineId, String itemId, String isSpecialIssue, String issueId) {
        ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
        Cursor magIssueCursor = null;
        String query = "";
        if (!issueId.equalsIgnoreCase("")) {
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
            // A cursor with no rows skips straight to the finally, returning an empty list.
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
                    // download_per comes from the joined progress row, so each issue carries its
                    // own download percentage.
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
                    // An empty advPages string gives an empty list. Decoding example: " T;# 3;#
                    // u;# 1 :#" splits on " :#" into " T;# 3;# u;# 1", then on ";#" into four
                    // parts trimmed to T, 3, u and 1; the empty text after the last separator is
                    // dropped by split.
                    if (!adPageStr.equals("")) {
                        String tempStr[] = adPageStr.split(" :#");
                        for (int z = 0; z < tempStr.length; z++) {
                            AdvertisementPage adPage = new AdvertisementPage();
                            String tempstr1[] = tempStr[z].split(";#");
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
                    // Same two-step split as the advert pages, reading the four price fields in
                    // the order insertIssueDetails wrote them.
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
                    // Issues whose editionId is empty text are left out of the result.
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

    /**
     * Returns the issue ids bought for one magazine, for any user; a null id becomes the text
     * "null" through the prefix.
     */
    public ArrayList<String> getPurchasedIssue(String magazineId) {
        ArrayList<String> purcahsedIssue = new ArrayList<String>();
        Cursor cur = null;

        try {
            cur = sqliteDatabase.query("purchase_table", new String[]{"iss_id"}, "mid=?",
                    new String[]{magazineId}, null, null, null
            );

            if (cur.moveToFirst()) {
                do {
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


    /**
     * Returns the start and end of every subscription row for the magazine, for any user, in table
     * order.
     */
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

    /**
     * Only updates; if no download_per_table row exists for the three ids nothing is written, so
     * insertIssueDetails or insert_BookDetails must have created the row first.
     */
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

        // Copies the bundled magzter.db asset byte for byte over whatever file is at
        // DATABASE_PATH, 1024 bytes at a time.
        InputStream myInput = context.getAssets().open("magzter.db");

        String outFileName = DATABASE_PATH;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);

        //transfer bytes from the input file to the output file
        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at the end of the stream, which ends the loop; each pass writes only the
        // bytes actually read.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        // flush before close pushes the last buffered bytes into the file before the handle is
        // released.
        myOutput.close();
        myInput.close();
    }

    //copy the bundled magzter database, if it's not already created
    public void createDB(Context context) throws IOException {
        try {

            // The path must be set before isTableExists, which opens the database, and before
            // copyDataBase, which writes to that path.
            DATABASE_PATH = context.getDatabasePath("magzter.db").getAbsolutePath();
            // openDb true makes isTableExists open a handle. When magazine_table is missing, that
            // handle is closed so the asset copy replaces the file while nothing holds it open;
            // afterwards sqliteDatabase is closed, so open() or getDB() must run before any table
            // method.
            if (!isTableExists("magazine_table", true)) {
                try {
                    if (sqliteDatabase != null && sqliteDatabase.isOpen()) {
                        sqliteDatabase.close();
                    }
                    copyDataBase(context);

                } catch (IOException e) {
                    MException.logException(e);
                    // Error is not an Exception, so the outer catch does not take it; a failed
                    // copy reaches the caller as an Error even though the method declares only
                    // IOException.
                    throw new Error("Error copying database");
                }
            }

        } catch (Exception e) {
            MException.logException(e);
        }

    }

    //checks if the database already exists
    public static boolean databaseExist() {
        // Depends on DATABASE_PATH set by createDB; reports only whether the file exists, not
        // whether it holds any tables.
        File dbFile = new File(DATABASE_PATH);
        return dbFile.exists();
    }

    //checks whether the table exists, reopening the database read-only first if asked
    public boolean isTableExists(String tableName, boolean openDb) {
        // With openDb true the method makes sure sqliteDatabase is open, and swaps a handle that
        // is not read-only for one from getReadableDatabase. The swapped handle stays in the
        // field, so code that writes afterwards should get a fresh one through open() or getDB().
        if (openDb) {
            if (sqliteDatabase == null || !sqliteDatabase.isOpen()) {
                sqliteDatabase = instance.getReadableDatabase();
            }

            if (!sqliteDatabase.isReadOnly()) {
                sqliteDatabase.close();
                sqliteDatabase = instance.getReadableDatabase();
            }
        }

        // sqlite_master holds one row per table, index or trigger, each carrying the tbl_name it
        // belongs to, so DISTINCT reduces the match to one row when the table exists.
        Cursor cursor = sqliteDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
                new String[]{String.valueOf(tableName)});
        // The cursor is closed on both paths before the method returns.
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

	/**
	 * Holder returned by getPurchases: singlePurchases holds issues bought one by one,
	 * subscribedPurchases one entry per subscribed magazine.
	 */
	public class GetPurchaseList {
		public ArrayList<Purchases> singlePurchases = new ArrayList<Purchases>();
		public ArrayList<Purchases> subscribedPurchases = new ArrayList<Purchases>();
	}

	/**
	 * Returns null when no top-level favourite category has this name; with several matches the
	 * last row read wins.
	 */
	public synchronized Category getCategoriesId(String catName) throws SQLiteException {
		Category getCategoriesId = null;
		Cursor cur = null;
		try {
			String[] where = new String[] { "0", "1", catName };
			cur = sqliteDatabase.query(true, "category_table",
					null, "main_cat_id=? AND is_fav=? AND name=?", where, null,
					null, null, null);
			String catId;
			String name;
			String image;
			String isFav;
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

	/**
	 * CAST makes the age test numeric, so an age_rate of "12" passes for maxAge 16; maxAge is
	 * placed into the SQL text directly. The contains pattern also covers the prefix one, and
	 * GROUP BY mid leaves one row per magazine, ordered by mag_tpc as a number, highest first.
	 */
	public ArrayList<String> searchMagazines(CharSequence name, String maxAge) {

		ArrayList<String> searchResultMags = new ArrayList<String>();
		String query = "SELECT * FROM magazine_table WHERE  CAST (age_rate AS INTEGER)<="
				+ maxAge
				+ " AND and_lst_iss_date!=0 AND (mag_name LIKE  ? OR mag_name LIKE ?) GROUP BY mid ORDER BY CAST (mag_tpc AS INTEGER) DESC";

		// name is bound, so quote characters in it cannot break the SQL, though % and _ in it
		// still act as LIKE wildcards.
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

	/**
	 * Two passes: first one entry per subscribed magazine, using its latest issue id and the
	 * subscription's added date; then one entry per purchased issue, each with a download
	 * percentage looked up under item id "1", or "0" when no progress row exists. max_age is
	 * placed into both SQL strings directly.
	 */
	public GetPurchaseList getPurchases(String max_age) {

		Cursor purchase = null;

		Cursor downloadPercentCursor = null;

		GetPurchaseList getPurchaseList = new GetPurchaseList();

		// GROUP BY magazine_table.mid keeps one row per subscribed magazine even when several
		// subscription rows exist for it.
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
				// Closed here before the variable is reused for the single-purchase query.
				purchase.close();
			}

			String liststandards = "SELECT magazine_table.and_lst_mag_img, magazine_table.mag_name, purchase_table.iss_id, purchase_table.mid, purchase_table.ad FROM magazine_table INNER JOIN purchase_table ON purchase_table.mid=magazine_table.mid where magazine_table.age_rate<="
					+ max_age;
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

						// One lookup per purchased issue; the cursor is closed at the end of each
						// pass, so at most one stays open.
						downloadPercentCursor = sqliteDatabase.query(
								"download_per_table", null,
								"mag_id=? AND edition_id=? AND item_id=?",
								new String[] { purchases.getMagId(),
										purchases.getIssueId(), "1" }, null,
								null, null);

						// The getCount check and moveToFirst both guard the read, so an issue
						// never downloaded gets "0" instead of a null percentage.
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
			// Only printed, not logged through MException as elsewhere; the lists filled so far
			// are still returned.
			e.printStackTrace();
		} finally {
			if (purchase != null) {
				purchase.close();
			}

			if (downloadPercentCursor != null) {
				downloadPercentCursor.close();
			}
		}

		return getPurchaseList;
	}

	/**
	 * Queues bookmark changes under a process tag. Unlike insert_Bookmarks, pi is stored unchanged
	 * with no cut at "-", and nothing is checked for duplicates.
	 */
	public synchronized void insert_BookmarkSub(List<Bookmarks> bookmarksList,
			String process) {
		try {
			if (bookmarksList.size() > 0) {
				for (int i = 0; i < bookmarksList.size(); i++) {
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

	/**
	 * An empty process returns every queued row for the user; otherwise only rows with that tag.
	 * The tag is copied back onto each Bookmarks through setPr.
	 */
	public synchronized ArrayList<Bookmarks> getBookmarkSub(String user_id,
			String process) throws SQLiteException {
		Bookmarks getUserBookmarked;

		ArrayList<Bookmarks> getBookmarks = new ArrayList<Bookmarks>();
		Cursor cur = null;

		try {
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
			e.printStackTrace();
			MException.logException(e);
			if (cur != null)
				cur.close();
		}

		return getBookmarks;
	}

	/**
	 * true when at least one bookmark matches user, magazine, issue and page; failures give false.
	 * Which page column pgno is compared with depends on the item and format type.
	 */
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

			// getCount avoids moving the cursor; any positive count counts as existing.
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
			result = false;
		} finally {
			if (cur != null)
				cur.close();
		}

		return result;
	}

	/**
	 * Upserted by magazineId; the id is added to the values only for the insert, since the update
	 * already selects the row by it.
	 */
	public synchronized void insertissueVersion(String magId, String issueVersion) {
		Cursor cur = null;
		try {
			String MagId_issueVersion = "magazineId=?";
			cur = sqliteDatabase.query("issueversion_table", null,
					MagId_issueVersion, new String[] { magId }, null, null,
					null);

			ContentValues values = new ContentValues();
			values.put("issueVersion", issueVersion);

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

	/**
	 * Returns the stored issue version, or "" when none; the query is outside a try, so errors
	 * reach the caller. deleteIssueForUpdation removes the row, which makes the next call return
	 * "".
	 */
	public synchronized String getIssueVersion(String magId) {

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

	/**
	 * Plain insert with no duplicate check; queuing the same edition twice leaves two rows, and
	 * deleteDownloadDb removes both since it matches all three ids.
	 */
	public synchronized void addDownloadDb(String magId, String editionId,
			String itemId, String formetType,String downloadUrl) {

		ContentValues values = new ContentValues();
		values.put("magazineId", magId);
		values.put("editionId", editionId);
		values.put("itemId", itemId);
		values.put("formatType", formetType);
		values.put("url", downloadUrl);

		sqliteDatabase.insert("download_progress_table", null, values);
	}

	public synchronized void deleteDownloadDb(String magId, String editionId,
			String itemId) {

		// Removes the queue entry for one magazine, edition and item; download_per_table is not
		// touched, so recorded progress remains.
		sqliteDatabase.delete("download_progress_table",
				"magazineId=? AND editionId=? AND itemId=?", new String[] {
						magId, editionId, itemId });

	}

	/**
	 * A non-empty magId filters by magazine and item; otherwise a non-empty itemId filters by item
	 * alone; with both empty the list stays empty.
	 */
	public synchronized ArrayList<String> getDownloadForMagazine(String magId,
			String itemId) {

		ArrayList<String> downloadArrayList = new ArrayList<String>();

		Cursor cur = null;
		try {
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

	/**
	 * Returns the url of the last matching queued download, or "" when none is queued or the read
	 * fails.
	 */
	public synchronized String getDownloadingURL(String magId, String itemId, String editionId) {

		String editionURL = "";

		Cursor cur = null;
		try {
				cur = sqliteDatabase.query("download_progress_table",
						new String[] { "url" },
						"magazineId=? AND itemId=? AND editionId=?",
						new String[] {magId, itemId, editionId}, null,
						null, null);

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
	 * Returns every queued download in table order with all five stored fields.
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

	/**
	 * Removes the magazine's issues for one item and its stored issue version, so getIssueVersion
	 * returns "" until insertissueVersion runs again. formats_table and download_per_table rows
	 * are kept, which preserves download progress across the refresh.
	 */
	public synchronized void deleteIssueForUpdation(String magId, String itemId) {

		sqliteDatabase.delete("issues_table", "magazineId=? AND itemId=?",
				new String[] { magId, itemId });

		sqliteDatabase.delete("issueversion_table",
				"magazineId=?", new String[] { magId });
	}

	/**
	 * Removes the stored metadata so the next insertMagazineMetaData inserts a fresh row rather
	 * than updating.
	 */
	public synchronized void deleteMetaForUpdation(String magId) {

		sqliteDatabase.delete("magazine_metadata_table", "magazineid=?",
				new String[] { magId });
	}

	/**
	 * For an existing entry, an update happens only when time is non-empty: lastread and
	 * formatType are replaced, lastReadMilliSec only when currentMilliSec is non-empty, and
	 * downloadtype only when downloadType is neither empty nor "-1". A new entry is inserted only
	 * when currentMilliSec is non-empty.
	 */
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

			if (cur.moveToFirst()) {
				// A call with time "" therefore never changes an existing entry, whatever the
				// other arguments hold.
				if (!time.equalsIgnoreCase("")) {
					values.put("lastread", time);
					values.put("formatType", formatType);
					if (!currentMilliSec.equalsIgnoreCase(""))
						values.put("lastReadMilliSec",
								currentMilliSec);
					if(!downloadType.equalsIgnoreCase("") && !downloadType.equals("-1"))
						values.put("downloadtype", downloadType);
					sqliteDatabase.update("onmydevice_table", values,
							selection, new String[] { magId, editionId, itemId });
				}
			} else {

				// Example: a first call with currentMilliSec "" writes nothing; a later call with
				// a value inserts the entry with all ten columns.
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
/*======================== OnMyDevice =============================*/
	
	//get OnMyDevice data from table

	public synchronized ArrayList<OnMyDevice> getOnMyDev(String item_id,String age) {
		Cursor cur = null;
		// Item "1" entries are joined to magazine_table and kept only when its age_rate is at most
		// age, so entries without a magazine row drop out; other items are read directly. age and
		// item_id are placed into the SQL text, and both queries run before the try, so their
		// errors reach the caller.
		if(item_id.equals("1")){
			cur = sqliteDatabase.rawQuery("SELECT * FROM onmydevice_table INNER JOIN magazine_table ON onmydevice_table.magazineId=magazine_table.mid where magazine_table.age_rate<="+age+" AND itemId=\""+item_id+"\"", null);
		}else{
			cur =sqliteDatabase.query("onmydevice_table",null, "itemId=?", new String[]{item_id}, null, null, null );
		}
		ArrayList<OnMyDevice> MAGZlist = new ArrayList<OnMyDevice>();
		try{
			if (cur != null) {

				if (cur.moveToFirst()) {
					do {
						OnMyDevice magz = new OnMyDevice();
						// The empty-string prefix turns null columns into the text "null" on the
						// OnMyDevice objects.
						magz.setMid(""+cur.getString(cur.getColumnIndex("magazineId")));
						magz.setMn(""+cur.getString(cur.getColumnIndex("magName")));
						magz.setEid(""+cur.getString(cur.getColumnIndex("editionId")));
						magz.setEn(""+cur.getString(cur.getColumnIndex("editionName")));
						magz.setLastreadissue(""+cur.getString(cur.getColumnIndex("lastread")));
						magz.setFormatType(""+cur.getString(cur.getColumnIndex("formatType")));
						magz.setLastReadMilliSec(""+cur.getString(cur.getColumnIndex("lastReadMilliSec")));
						magz.setAuthour(""+cur.getString(cur.getColumnIndex("bookAuthor")));
						magz.setDownloadType(""+cur.getString(cur.getColumnIndex("downloadtype")));
						// The percentage is looked up per entry using the item_id argument; with
						// no progress row the entry reports "0".
						Cursor dcursor = sqliteDatabase.query("download_per_table",new String[]{"download_per"}, "mag_id=? AND edition_id =? AND item_id=?",new String[]{magz.getMid(),magz.getEid(),item_id},null,null,null);
						if(dcursor.moveToFirst()){
							magz.setDownloadPercentage(dcursor.getString(0));
						}else{
							magz.setDownloadPercentage("0");
						}
						if(dcursor!=null){
							dcursor.close();
						}
						MAGZlist.add(magz);
					} while (cur.moveToNext());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}finally{
			if(cur!=null)
				cur.close();
		}
		return MAGZlist;
	}






	//delete OnMyDevice data from table

	public synchronized Boolean removeOnMyDevRow(String eid) {

		boolean b = false;

		try {
			// Removes the entry for this edition id in every magazine and item; true is returned
			// whenever the delete did not throw, even if no row matched.
			sqliteDatabase.delete("onmydevice_table", "editionId=?", new String[]{String.valueOf(eid)});
			b = true;

		} catch (SQLException e) {
			MException.logException(e);
			e.printStackTrace();
		}

		return b;

	}


/*=========================== Favorites And Updates Table =========================*/
	
	//Insert Favorite Data
	public synchronized void insert_Favorite_Magazines(List<PurchasedMagazine> favoriteMagazineList) {

		// Favourites are upserted by mid, the primary key, storing only lud and mid; the list must
		// not be null.
		Cursor cursor = null;
		try{
			if (favoriteMagazineList.size() > 0) {
				for (int i = 0; i < favoriteMagazineList.size(); i++) {
					cursor = sqliteDatabase.query("favorites_table", null,"mid=?", new String[]{String.valueOf(favoriteMagazineList.get(i).getMid())}, null,null, null, null);
					ContentValues initialValues = new ContentValues();

					initialValues.put("lud",favoriteMagazineList.get(i).getLud());
					initialValues.put("mid",favoriteMagazineList.get(i).getMid());

					try {
						if (cursor.moveToFirst()) {
							sqliteDatabase.update("favorites_table",initialValues,"mid=?",new String[]{String.valueOf(favoriteMagazineList.get(i).getMid())});
						} else {
							sqliteDatabase.insert("favorites_table", null,initialValues);
						}
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
					}
					cursor.close();
				}
			}
			if(cursor!=null){
				cursor.close();
			}

		}catch (Exception e) {
			MException.logException(e);
		}
	}
	
	//Insert Update Favorite Data
	public synchronized void insert_FavoriteUpdate(String userid, String mid,String itemtype,String process) {

		// Appends one pending favourite change; there is no duplicate check, so
		// deleterow_FavoriteUpdateTable is how entries leave the table.
		try{
			Cursor cursor = null;

			ContentValues initialValues = new ContentValues();
			initialValues.put("userid",userid);
			initialValues.put("mid",mid);
			initialValues.put("itemtype",itemtype);
			initialValues.put("process",process);

			try {
				sqliteDatabase.insert("favorites_update_table", null,initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			if(cursor!=null){
				cursor.close();
			}

		}catch (Exception e) {
			MException.logException(e);
		}
	}
	
	//Get Favorite List
	public ArrayList<Purchases> getFavorites(String age) {

		// age is placed into the SQL text. The join keeps only favourites with a magazine row, and
		// GROUP BY returns one row per magazine.
		ArrayList<Purchases> favourlist = new ArrayList<Purchases>();
		Cursor cursor = sqliteDatabase.rawQuery("SELECT magazine_table.and_lst_mag_img, magazine_table.mag_name, magazine_table.and_lst_iss_id, favorites_table.mid FROM magazine_table INNER JOIN favorites_table ON favorites_table.mid=magazine_table.mid where magazine_table.age_rate<="+age+" GROUP BY magazine_table.mid", null);

		if (cursor.moveToFirst()) {
			do {
				Purchases magz = new Purchases();
				magz.setMagId(cursor.getString(cursor.getColumnIndex("mid")));
				magz.setMagName(cursor.getString(cursor.getColumnIndex("mag_name")));
				magz.setImagePath(cursor.getString(cursor.getColumnIndex("and_lst_mag_img")));
				magz.setIssueId(cursor.getString(cursor.getColumnIndex("and_lst_iss_id")));
				magz.setSubscription(false);
				if(!favourlist.contains(magz)){
					favourlist.add(magz);
				}
			} while (cursor.moveToNext());

		}
		if(cursor!=null){
			cursor.close();
		}

		return favourlist;
	}
	
	//Get Favorite Update List
	public synchronized ArrayList<String> getFavoriteUpdate(String userid, String itemtype, String process) {
		// Returns only the mids of pending changes matching user, item type and process, in table
		// order.
		ArrayList<String> favourlist = new ArrayList<String>();
		Cursor cursor = sqliteDatabase.query("favorites_update_table", null,  "userid=? AND itemtype=? AND process=?",new String[]{userid,itemtype,process}, null,null, null);

		if (cursor.moveToFirst()) {
			do {
				favourlist.add(cursor.getString(cursor.getColumnIndex("mid")));
			} while (cursor.moveToNext());

		}
		if(cursor!=null){
			cursor.close();
		}


		return favourlist;
	}

	
	// Remove Favorite row from Favorite Table using MagazineID
	public synchronized void deleterow_FavoriteTable(String magid) {
		
				// mid is the primary key of favorites_table, so at most one favourite is removed.
				sqliteDatabase.delete("favorites_table", "mid=?",new String[]{magid});
	       
	}

	//	 Remove Favorite row from Update Table using MagazineID and item type
	public synchronized void deleterow_FavoriteUpdateTable(String magid, String itemtype) {

		// Removes every pending change for the magazine and item type, whatever user or process it
		// was queued under.
		sqliteDatabase.delete("favorites_update_table", "mid=? AND itemtype=?",new String[]{magid,itemtype});
	
	}
	
	//	 Check If Favorite Exists in Table or Not
	public synchronized boolean checkIfFavoriteExist(String magId) {
		// true when the magazine is in favorites_table; failures give false.
		Cursor cursor = null;
		try{
			
			cursor = sqliteDatabase.query(true,"favorites_table", null, "mid=?",new String[]{String.valueOf(magId)}, null, null, null, null);
			if(cursor.getCount() > 0) {
				if(cursor!=null){
					cursor.close();
				}
				return true;
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return false;
	}

	/*========================BOOKS ======================*/
	
	
	/*========= Book category ======== */
	
	//Get Book category data
		public synchronized ArrayList<GetBooks> getBookForCategory(String c_id, String c_name,
																   String page, String condition, String storeID) throws SQLiteException{
			
			// The age limit comes from the first user_details row, with "4" used when it is
			// missing or empty. An empty condition filters by category, age and store; a non-empty
			// condition is passed as the LIMIT argument of query and only the category is
			// filtered.
			Cursor cursor = null;
			ArrayList<GetBooks>  bookcat = new ArrayList<GetBooks>();
			String age = "";
			Cursor crs = null;
			try{
				crs = sqliteDatabase.query("user_details", null, null, null,null, null,null, null);
				if(crs != null) {
					if(crs.moveToFirst()){
						age = crs.getString(crs.getColumnIndex("age_rating"));
					}
				}
				if(age == null || age.equalsIgnoreCase("")) {
					age = "4";
				}
				if(condition.equalsIgnoreCase("")){
					cursor =sqliteDatabase.query("book_cat", null, "cat_id=? AND agerating<=? AND store_id=?", new String[]{String.valueOf(c_id), age, String.valueOf(storeID)}, null, null, null, null);
				}else{
					cursor =sqliteDatabase.query("book_cat", null, "cat_id=?", new String[]{String.valueOf(c_id)}, null, null, null, condition);
				}
				if(cursor.moveToFirst()){
					do {
						GetBooks book = new GetBooks();
						// c_id is set from the argument because addtoBookList does not read
						// cat_id.
						book = addtoBookList(cursor);
						book.setC_id(c_id);
						bookcat.add(book);
					} while (cursor.moveToNext());
				}
				if(cursor!=null){
					cursor.close();
				}
				if(crs != null){
					crs.close();
				}

			  // Returning inside try still runs finally, which closes both cursors again.
			  return bookcat;
			}catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
				return bookcat;
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if(crs != null) {
					crs.close();
				}
			}
			
		}
		
		//Insert Category Book Data
		
		public synchronized void insertCategoryBooks(String c_id,String c_name,ArrayList<GetBooks>  bookcat, String storeID) {

			// Books with an empty id are skipped. Each remaining book is upserted on cat_id and
			// bookid, with cat_name and store_id taken from the arguments and the book fields
			// filled by addContent.
			Cursor cursor = null;
			try{
				if (bookcat != null && bookcat.size() > 0) {
					for (int i = 0; i < bookcat.size(); i++) {
						if (!bookcat.get(i).getBookId().equals("")) {
							cursor = sqliteDatabase.query(true, "book_cat", null, "cat_id=?  AND bookid=?", new String[]{String.valueOf(c_id), bookcat.get(i).getBookId()},null,null, null, null);
							ContentValues initialValues = new ContentValues();
							initialValues.put("cat_id", c_id);
							initialValues.put("cat_name",c_name);
							initialValues.put("store_id",storeID);
							addContent(initialValues, bookcat.get(i));
							if (cursor.moveToFirst()) {
								sqliteDatabase.update("book_cat",initialValues, "cat_id=? AND bookid=?", new String[]{String.valueOf(c_id), bookcat.get(i).getBookId()});
							} else {
								sqliteDatabase.insert("book_cat",null, initialValues);
							}
							if(cursor!=null){
								cursor.close();
							}


						}
					}
				}

			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		//Get the stored page of a category, or an empty string if it is not in the table
		public synchronized String isBookCategoryExist(String c_id, String storeID) throws SQLiteException {
			// Returns "" when the category has no rows for the store; otherwise the page of the
			// first row, which may be null.
			Cursor cursor = null;
			String pageNumber = "";
			try{
				cursor = sqliteDatabase.query("book_cat", null, "cat_id=? AND store_id=?", new String[]{String.valueOf(c_id), String.valueOf(storeID)}, null, null, null, null);
				if (cursor != null) {
					  if(cursor.moveToFirst()){
						  if(cursor.getCount() > 0){
							  pageNumber = cursor.getString(cursor.getColumnIndex("page"));
						  }
					  }
					}
				if(cursor!=null){
					cursor.close();
				}
				
			}catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			
			
			return pageNumber;
		}
		
		/*=========== User Books ============ */
		
		
		//Insert User Books
		
		public synchronized void insertUserBooks(String user_id,String isFav,ArrayList<GetBooks> bookList) {
			// isFav "0" writes to book_purchase_table, any other value to book_favorite_table.
			// Both are keyed by bookid, so a book already present is updated, its user_id
			// included, and books with an empty id are skipped.
			Cursor c = null;
			try {
				for(int i=0; i < bookList.size(); i++) {
					if (!bookList.get(i).getBookId().equals("")) {
						if (isFav.equals("0")) {
							c = sqliteDatabase.query("book_purchase_table", null, "bookid=?", new String[]{bookList.get(i).getBookId()},null, null, null, null);
						} else {
							c = sqliteDatabase.query("book_favorite_table", new String[] {"bookid"}, "bookid=?", new String[]{bookList.get(i).getBookId()}, null,null, null, null);
						}
						ContentValues initialValues = new ContentValues();
						initialValues.put("user_id",user_id);
						addContent(initialValues,bookList.get(i));

						if (c.moveToFirst()) {
							if (isFav.equals("0")) {
								sqliteDatabase.update( "book_purchase_table", initialValues, "bookid=?", new String[]{bookList.get(i).getBookId()});
							} else {
								sqliteDatabase.update( "book_favorite_table", initialValues, "bookid=?", new String[]{bookList.get(i).getBookId()});
							}
						} else {
							if (isFav.equals("0")) {
								sqliteDatabase.insert("book_purchase_table", null, initialValues);
							} else {
								sqliteDatabase.insert("book_favorite_table", null, initialValues);
							}
						}
						c.close();
					}
				}
				if( c != null) {
					c.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}finally {
				if (c != null) {
					c.close();
				}
			}
		}
		
		
		//Get User List Depending Upon isFav 1 Or 0

		public ArrayList<GetBooks> getUserBooks(String userId, String isFav) throws SQLiteException{

			// Purchased books come back sorted by name ascending, favourite books in table order;
			// both are limited to the given user.
			Cursor cursor = null;
			Cursor crs = null;
			ArrayList<GetBooks>  bookcat = new ArrayList<GetBooks>();
			String age = "";

			try{
				crs = sqliteDatabase.query("user_details", null, null, null,null, null,null, null);
				if(crs != null) {
					if(crs.moveToFirst()){
						age = crs.getString(crs.getColumnIndex("age_rating"));
					}
				}
				if(age != null) {

				}

				if (isFav.equals("0")) {
					cursor = sqliteDatabase.query(true,"book_purchase_table", null, "user_id=?", new String[]{String.valueOf(userId)},null, null, "bookname"+" "+"ASC", null);
				} else {
					cursor = sqliteDatabase.query(true,"book_favorite_table", null, "user_id=?", new String[]{String.valueOf(userId)},null, null, null, null);
				}
				if(cursor.moveToFirst()){
					do {
						GetBooks book = addtoBookList(cursor);
						bookcat.add(book);

					} while (cursor.moveToNext());
				}
				if( cursor != null) {
					cursor.close();
				}

			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if(crs != null){
					crs.close();
				}
			}
			return bookcat;

		}
		
		/**
		 * Returns only the ids of books purchased by the user; failures are logged and the ids
		 * read so far returned.
		 */
		public ArrayList<String> getPurchasedBooks(String userId) {

			ArrayList<String>  purchasedBooks = new ArrayList<String>();
			Cursor cursor = null;
			try{
                cursor =sqliteDatabase.query("book_purchase_table",new String[]{"bookid"}, "user_id=?", new String[]{userId}, null, null, null);
                if(cursor.moveToFirst()){
                    do {
                        purchasedBooks.add(cursor.getString(0));

                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                MException.logException(e);
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
            }
			return purchasedBooks;
		}
		


//SET BOOK DATA FROM CURSOR
		private GetBooks addtoBookList(Cursor cursor) {
			// The cursor must come from a table with bookid, bookname, bookimg, agerating,
			// versionnum and page columns, which book_cat, book_purchase_table and
			// book_favorite_table all have; cat_id is not read here.
			GetBooks book = new GetBooks();
			book.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
			book.setBookName(cursor.getString(cursor.getColumnIndex("bookname")));
			book.setBookImage(cursor.getString(cursor.getColumnIndex("bookimg")));
			book.setAgeRating(cursor.getString(cursor.getColumnIndex("agerating")));
			book.setVersionNumber(cursor.getString(cursor.getColumnIndex("versionnum")));
			book.setPageNo(cursor.getString(cursor.getColumnIndex("page")));
			return book;
		}
		
		/*========= BOOK DETAILS ======*/



		public synchronized void insert_BookDetails(List<BookDetails> bookList, String bookId) {

			// Writes only bookList.get(0), upserted by book_id, then makes sure a
			// download_per_table row exists with mag_id and edition_id both set to the book id and
			// item_id "2"; getBookDetails joins on that row, so a book without it is not returned.
			Cursor cursor = null;Cursor cursor2=null;
			try{
				cursor = sqliteDatabase.query("BookDetails", new String[] {"book_id"},"book_id=?", new String[]{String.valueOf(bookId)}, null, null, null, null);
				ContentValues egmContentValues = new ContentValues();
				egmContentValues.put("book_id", bookId);
				egmContentValues.put("book_name", bookList.get(0).getBookName());
				// Html.fromHtml turns the description's markup into plain text before it is
				// stored.
				egmContentValues.put("book_desc",Html.fromHtml(bookList.get(0).getBookDescription()).toString());
				egmContentValues.put("publish_date",bookList.get(0).getBookPublishDate());
				egmContentValues.put("book_img", bookList.get(0).getBookImage());
				egmContentValues.put("book_price",bookList.get(0).getPrice());
				egmContentValues.put("version",bookList.get(0).getBookVersion());
				egmContentValues.put("lang",bookList.get(0).getBookLanguage());
				egmContentValues.put("age_rating",bookList.get(0).getAgeRating());
				egmContentValues.put("book_publisher",bookList.get(0).getBookPublisher());
				egmContentValues.put("country",bookList.get(0).getBookCountry());
				egmContentValues.put("book_author",bookList.get(0).getBookAuthor());
				egmContentValues.put("is_preview_avail",bookList.get(0).getIsPreviewAvailable());
				egmContentValues.put("is_coupon_avail",bookList.get(0).getIsCouponAvailable());
				egmContentValues.put("is_sharing",bookList.get(0).getIs_sharing());
				egmContentValues.put("cat_name",bookList.get(0).getCategory());
				egmContentValues.put("thaiPrice",bookList.get(0).getThaiPrice());
				egmContentValues.put("ivr_code",bookList.get(0).getIvr_code());
				ArrayList<Formats> formatsArrayList=new ArrayList<>();
				formatsArrayList=bookList.get(0).getFormatList();
				// With an empty format list format_list is left out of the values, so an insert
				// stores null and an update keeps the list already stored.
				if(formatsArrayList.size()>0)
				{
					StringBuffer buf=new StringBuffer();
					for(int i=0;i<formatsArrayList.size();i++)
					{
						Formats formats=formatsArrayList.get(i);
						// Each format is flattened in a fixed order of eleven fields: type ;path
						// ;pages ;preview ;version ;minversion ;is_rht_lft ;enc_pwd ;issthree
						// ;bucketname ;is_sei, ending in " ::". getBookDetails reads them back by
						// position, so the order here and there must match.
						buf.append(formats.getFormat_type()+" ;"+formats.getPath()+" ;"+formats.getNumber_pages()+" ;"
								+formats.getPreview()+" ;"+formats.getVersion()+" ;"+formats.getMinversion()+" ;"+formats.getIs_rht_lft()+" ;"+formats.getEnc_pwd()+" ;"
								+formats.getIssthree()+" ;"+formats.getBucketname()+" ;"+formats.getIs_sei()+" ::");
					}
					egmContentValues.put("format_list",buf.toString());
				}
				egmContentValues.put("book_identifier",bookList.get(0).getBookIdentifier());
				// diffPrice is always stored empty for books.
				egmContentValues.put("diffPrice","");

				if (cursor.moveToFirst()) {
					sqliteDatabase.update("BookDetails", egmContentValues, "book_id=?", new String[]{String.valueOf(bookId)});
				} else {
					sqliteDatabase.insert("BookDetails", null, egmContentValues);
				}

				// Looked up with mag_id and edition_id both equal to the book id under item "2";
				// inserted with "0" only when missing, so existing progress is kept.
				cursor2 = sqliteDatabase.query("download_per_table",null, "mag_id=? AND edition_id=? AND item_id=?",new String[]{bookId,bookId,"2"},null,null,null);
				if(!cursor2.moveToFirst()){
					ContentValues ctv = new ContentValues();
					ctv.put("mag_id",bookId);
					ctv.put("edition_id",bookId);
					ctv.put("item_id","2");
					ctv.put("download_per","0");
					sqliteDatabase.insert("download_per_table",null,ctv);
				}

				if(cursor2!=null){
					cursor2.close();
				}
				if(cursor!=null){
					cursor.close();
				}

			}
			catch (Exception e) {
				MException.logException(e);
			}finally {
				if (cursor != null) {
					cursor.close();
				}
				if (cursor2 != null) {
					cursor2.close();
				}
			}
		}


    /**
     * Same flattening as insert_BookDetails but into pub_Book_Details, without thaiPrice, ivr_code
     * or a download_per_table row; getPubBookDetails reports progress as "0" instead.
     */
    public synchronized void insert_PublisherBookDetails(List<BookDetails> bookDetailsList, String bookPubId) {
        Cursor cursor = null;
        try {
            cursor = sqliteDatabase.query("pub_Book_Details",
                    new String[]{"book_id"}, "book_id=?",
                    new String[]{String.valueOf(bookPubId)}, null, null, null,
                    null);
            ContentValues initialValues = new ContentValues();
            initialValues.put("book_id", bookPubId);
            initialValues.put("book_name", bookDetailsList.get(0)
                    .getBookName());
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
            if (formatList.size() > 0) {
                StringBuffer formatBuff = new StringBuffer();
                for (int i = 0; i < formatList.size(); i++) {
                    Formats format = formatList.get(i);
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
     * The inner join on edition_id = book_id returns a book only when insert_BookDetails created
     * its progress row; the percentage is read from that row.
     */
    public synchronized ArrayList<BookDetails> getBookDetails(String bookid)
            throws SQLiteException {

        ArrayList<BookDetails> getbookDetail = new ArrayList<BookDetails>();
        Cursor cur = null;
        try {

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

                    // An empty format_list gives an empty format list; a non-empty one must follow
                    // the eleven-field layout written by insert_BookDetails.
                    if (formatStr.length() <= 0) {
                        issues.setFormatList(formatList);
                    } else {
                        // Decoding example: "1 ;p ;10 ;0 ;2 ;1 ;0 ;e ;0 ;b ;0 ::" splits on "::"
                        // into one entry, the empty tail being dropped, then on ";" into eleven
                        // parts, trimmed into the Formats fields in the order they were written.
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
                    // diffPrice is passed through as raw text; insert_BookDetails always stores it
                    // empty.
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
     * Same decoding as getBookDetails over pub_Book_Details, without a join; the download
     * percentage is fixed at "0", and thaiPrice and ivr_code are not read.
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
        // Fills and returns the same ContentValues it was given; the six keys match the columns
        // shared by book_cat, book_purchase_table and book_favorite_table.
        initialValues.put("bookid", get_Books.getBookId());
        initialValues.put("bookname", get_Books.getBookName());
        initialValues.put("bookimg", get_Books.getBookImage());
        initialValues.put("agerating", get_Books.getAgeRating());
        initialValues.put("versionnum", get_Books.getVersionNumber());
        initialValues.put("page", get_Books.getPageNo());
        return initialValues;
    }


    /**
     * true when the book id is in book_favorite_table for any user; failures give false.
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
        // Gold entries are upserted on the pair of end time and type, so two entries with the same
        // ed and type collapse into one row. getType goes into the id column and getLud into ad;
        // uid comes from the argument.
        try {
            if (get_magzter_goldlist.size() > 0) {
                for (int i = 0; i < get_magzter_goldlist.size(); i++) {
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

    /**
     * Times are in seconds: now is currentTimeMillis divided by 1000, and ed is parsed as a long.
     * Returns true on the first row of this user and type whose ed is later than now; now 1000
     * with ed "1500" gives true. A non-numeric ed throws, is logged, and the result is false.
     */
    public synchronized boolean isGoldUser(String uid, String type) throws SQLiteException {
        long upDatetime = System.currentTimeMillis() / 1000;
        long endDatetime = 0l;
        Cursor cur = null;
        try {
            cur = sqliteDatabase.query(true, "mag_gold_table", null, "uid=? AND id=?",
                    new String[]{String.valueOf(uid), String.valueOf(type)}, null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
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
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    /**
     * Same user, type and time test as isGoldUser, but every still-active entry is returned rather
     * than stopping at the first; expired ones are skipped.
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
     * Looks at type "2" rows sorted by numeric end time. With more than one row, each row active
     * now (start before now, end after now) whose mids is empty takes its mids from the row sorted
     * just before it. Example: rows ending at 500 with mids "a,b" and running 900 to 2000 with ""
     * give "a,b" at time 1000; otherwise "".
     */
    public String getPreviousMagLite(String uid) {
        String mids = "";
        long upDatetime = System.currentTimeMillis() / 1000;
        long endDatetime = 0l;

        Cursor cur = null;

        try {
            String getMagLitesql = "select * from " + "mag_gold_table" + " where uid=? AND id =\"2\" ORDER BY (CAST((ed) AS INTEGER)) ASC";

            cur = sqliteDatabase.rawQuery(getMagLitesql, new String[]{String.valueOf(uid)});

            if (cur.getCount() > 1) {
                if (cur.moveToFirst()) {
                    do {
                        endDatetime = Long.parseLong(cur.getString(cur
                                .getColumnIndex("ed")));
                        if (upDatetime < endDatetime && upDatetime > Long.parseLong(cur.getString(cur.getColumnIndex("sd"))) && cur.getString(cur
                                .getColumnIndex("mids")).equals("")) {
                            // Take the mids of the row before the active one
                            cur.moveToPrevious();
                            mids = cur.getString(cur
                                    .getColumnIndex("mids"));
                            // Moves back to the active row so the loop's moveToNext continues
                            // after it instead of revisiting it.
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
        // Skipped when the issue id is empty or user_id is the text "null"; otherwise upserted on
        // user and issue id.
        try {

            Cursor c = null;
            if (!get_issuelist.getIss_id().equals("") && !user_id.equalsIgnoreCase("null")) {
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

                    // One row per user and issue is kept, so repeated reports for the same issue
                    // overwrite status, page_reads and the other fields.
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
        // Returns every analytics row; uid is not copied onto the objects, so rows of different
        // users are indistinguishable to the caller.
        ArrayList<GoldAnalytics> analyticsList = new ArrayList<GoldAnalytics>();
        Cursor cur = null;
        try {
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
        // Removes the issue's analytics rows for every user, then logs how many rows remain when
        // any do.
        try {
            sqliteDatabase.delete("gold_analytics_table", "iss_id=?", new String[]{String.valueOf(eid)});
            Cursor c = sqliteDatabase.query(true, "gold_analytics_table",
                    null, null, null, null, null,
                    null, null);
            if (c != null && c.moveToFirst()) {
                MLog.i("DB remove gold row:::" + c.getCount(), "@@@ id " + eid);
            }
            if (c != null)
                c.close();
        } catch (SQLException e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }


    /**
     * Publisher magazines are upserted by magazineId; a failed write for one entry is dropped
     * silently and the loop moves on.
     */
    public synchronized void insertPublisherMagazines(
            List<PublishersMagazines> pMagazines) {
        Cursor magzCursor= null;
        try {
            if(pMagazines.size() > 0) {
                for (int i = 0; i < pMagazines.size(); i++) {
                    magzCursor = sqliteDatabase.query(true,
                            "publisher_magazine_table",
                            null,
                            "magazineId=?",
                            new String[] { pMagazines.get(i).getMagazineId() }, null, null, null, null);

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
                    magzCursor.close();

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
     * Returns every publisher magazine row with all eight columns, in table order.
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
     * Removes all stored issues of one publisher magazine before a refresh; formats_table rows are
     * kept.
     */
    public synchronized void deletePublisherIssueForUpdation(String magid) {
        sqliteDatabase.delete("publisher_magazine_issues_table", "magazineId=?",
                new String[] { magid });
    }

    /**
     * Like insertIssueDetails, but rows go to publisher_magazine_issues_table, differential prices
     * carry seven fields and no download_per_table row is created. Formats share formats_table
     * with regular issues, looked up by edition_id and itemid.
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

                // Seven-field price entries: origin;# currency;# country;# one-year;# six-month;#
                // three-month;# one-month :#, which getPubMagazineIssue reads back in that order.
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
                    values.put("diffPrice", "");
                }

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

                // cur was queried before the values were built, so the update-or-insert choice
                // reflects the table as it stood when this issue was reached.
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

                // Only the first format is stored; an issue with no formats throws, the catch logs
                // it, and the remaining issues are skipped.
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
            // Rows already written stay, since there is no transaction around the loop.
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
     * Joins publisher issues with formats only, so the download percentage is fixed at "0". The
     * query runs outside any try, so SQLite errors reach the caller; a non-empty issueId selects
     * that edition, otherwise the special-issue flag filters.
     */
    public ArrayList<Issues> getPubMagazineIssue(
            String mid,
            String pid,
            String specialIssueStatus,
            String issueId) {
        ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
        Cursor cur = null;
        if (!issueId.equalsIgnoreCase("")) {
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

                // Same advert decoding as getMagazineIssue: split on " :#", then on ";#", four
                // trimmed fields.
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

                // Seven fields per entry, matching the order insertPublishersIssues wrote.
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
                // Issues whose editionId is empty text are not added.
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
     * Publisher books are upserted by bookId; a failed write is logged and the loop continues.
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
                    bookcur.close();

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



    public synchronized ArrayList<PublishersBooks> getPublishersBooks( int limitfrom,int limitTo) throws SQLiteException {
        ArrayList<PublishersBooks> getPublishersBooks = new ArrayList<>();
        Cursor cur = null;
        try {
            // WHERE bookId keeps rows whose bookId is true when SQLite converts it to a number, so
            // non-numeric or zero ids drop out. limitTo is the row count and limitfrom the offset:
            // getPublishersBooks(20, 10) returns rows 21 to 30.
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
     * COUNT(*) always yields one row, so moveToFirst then getInt(0) gives 0 for an empty table.
     */
    public synchronized int getPublishersBooksCount() throws SQLiteException {

        Cursor cur = null;
        int count = 0;
        try {
            String q="SELECT COUNT (*) FROM publisher_book_table";

            cur = sqliteDatabase.rawQuery(q,null);
            cur.moveToFirst();
            count = cur.getInt(0);
            cur.close();

        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
            if (cur != null) {
                cur.close();
            }
        }

        return count;
    }

    public synchronized ArrayList<GetBooks> getCatBooks(int start, int end, String cat_id, String age_rating, String storeID) throws SQLiteException {

        ArrayList<GetBooks> getCategoryBooks = new ArrayList<GetBooks>();

        Cursor cur = null;

        try {

            // end is a row count, not an end index: start 20 and end 10 return matching rows 21 to
            // 30.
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
     * Languages are upserted by lang, the primary key; a null or empty list is ignored, and a
     * failure on one entry is logged without stopping the rest.
     */
    public synchronized void insertLanguages(List<GetLanguages> list) {

        try {
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {

                    Cursor cursor = null;
                    try {
                        cursor = sqliteDatabase.query("language_table", null, "lang=?", new String[]{String.valueOf(list.get(i).getLang())}, null, null, null, null);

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
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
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

            // Returns every stored language and its code in table order.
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
     * Only inserts when no row has the same item, magazine and edition; an existing row keeps its
     * original format type and time.
     */
    public synchronized void insertLibraryDownload(String item_Id, String magazine_Id, String edition_Id, String format_Type, String currentMilliSec) {
        Cursor cur = null;
        try {
            String where = "item_id=? AND mag_id=? AND edition_id=?";
            cur = sqliteDatabase.query("library_download_table", null, where, new String[]{item_Id, magazine_Id, edition_Id}, null, null, null);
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

    /**
     * Returns every recorded library download in table order with all five fields.
     */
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

    /**
     * Same mapping as getMagazines, limited to one mid; mid is the primary key, so the list has at
     * most one entry.
     */
    public synchronized ArrayList<Magazines> getMagazinesByMagID(String mag_id) throws SQLiteException {

        ArrayList<Magazines> getMag = new ArrayList<Magazines>();

        Cursor cur = null;
        try {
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
     * Subcategories are flattened as "id ;name" entries each ending in "::": ids 7 and 9 named A
     * and B give "7 ;A::9 ;B::". Plain insert with no lookup, so deleteCategory clears the table
     * before a reload.
     */
    public void insertCategory(GetCategoriesFeed categories) {
        ContentValues values = new ContentValues();
        values.put("category_Id", categories.getCategoryId());
        values.put("category_Name", categories.getCategoryName());

        // Subcategories are stored as "id ;name::" entries
        if (categories.getSubCategoryArray().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < categories.getSubCategoryArray().size(); i++) {
                stringBuffer.append(categories.getSubCategoryArray().get(i).getId() + " ;" + categories.getSubCategoryArray().get(i).getName() + "::");
            }
            values.put("subcategory", stringBuffer.toString());
        } else {
            values.put("subcategory", "");
        }

        sqliteDatabase.insert("feed_category_Table", null, values);

    }

    public void deleteCategory() {
        sqliteDatabase.delete("feed_category_Table", null, null);
    }

    /**
     * Reverses insertCategory's flattening: split on "::", then on ";", trimming each part.
     * Subcategory names must not contain ";" or "::", or they split into the wrong fields.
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
                    String[] subCategoryArray = subCategoryString.split("::");
                    for (int z = 0; z < subCategoryArray.length; z++) {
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

    /**
     * Plain insert; deleteArticles with the same category id is what keeps a reload from
     * duplicating rows.
     */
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

    /**
     * The empty-string prefix turns null columns into the text "null".
     */
    public ArrayList<GetArticles> getArticles(String category_ID) {
        ArrayList<GetArticles> articleArrayList = new ArrayList<GetArticles>();
        Cursor cur = sqliteDatabase.query("article_Table", null, "categoryid=?", new String[]{category_ID}, null, null, null);
        if (cur.moveToFirst()) {
            do {
                GetArticles gArticles = new GetArticles("", "", "", "", "", "", "");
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
        cur.close();
        return articleArrayList;
    }

    public void deleteArticles(String category_ID) {
        sqliteDatabase.delete("article_Table", "categoryid=?", new String[]{category_ID});
    }

    /**
     * No catch: a failed query reaches the caller, while finally still closes the cursor.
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
     * getDB() itself stores a writable handle in sqliteDatabase before the isOpen check, so the
     * insert runs on that handle. Each call adds a new row, even for an edition already stored.
     * close() has an empty body, so the handle stays open after the write.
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

            // Returns every stored row for the edition in table order.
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
     * Plain insert; rows accumulate until deleteLive_Notification_Table clears them.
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
            // Returns every stored notification row; distinct drops rows identical in all three
            // columns.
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

    /**
     * Unlike the category queries, age_rate must equal ageRating exactly; results are ordered by
     * mag_tpc as a number, highest first.
     */
    public synchronized ArrayList<Magazines> getGoldMagazines(String magzterGold, String ageRating) throws SQLiteException {


        ArrayList<Magazines> getGoldMag = new ArrayList<Magazines>();

        Cursor cur = null;

        try {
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

	/**
	 * Holder shaped like GetMagazinesForCatergory, pairing a magazine list with a previousCount
	 * index.
	 */
	public class GetGoldMagazines
	{
		public ArrayList<Magazines> getGoldMagzineyArrayList=new ArrayList<Magazines>();
		public int previousCount=0;
	}

	/**
	 * Returns every magazine with this gold flag, with no age or issue filter; the count is the
	 * list size.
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
	 * Same mapping as getMagazinesByMagID: at most one magazine, since mid is the primary key.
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
	 * Reads all item "1" entries into memory and closes the cursor before updating, so no update
	 * runs while the cursor is being walked; then every entry whose download type is "2" is set to
	 * "-1".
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
					// The nine empty strings are overwritten field by field below.
					OnMyDevice myDevice = new OnMyDevice("","","","","","","","","");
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
				// "" + 2 is the text "2"; the prefix above turned a null download type into
				// "null", which does not match.
				if (onMyDev.get(i).getDownloadType().equals("" + 2)) {
					ContentValues values = new ContentValues();
					values.put("downloadtype", "-1");
					sqliteDatabase.update("onmydevice_table",
							values, "magazineId =? AND itemId =? AND editionId =?",
									new String[] { onMyDev.get(i).getMid(), "1",
											onMyDev.get(i).getEid() });
						}
					}

				}

		onMyDev.clear();
			}


	/**
	 * Both sides of the age test are cast to integers, so "12" passes for mageAgeRate "16";
	 * and_lst_iss_date!=0 drops magazines with no latest issue. Names match by prefix or
	 * substring, one row per mid, ordered by mag_tpc as a number, highest first.
	 */
	public ArrayList<Magazines> searchMagazinesForGold(CharSequence name,
													   String mageAgeRate, String magzterGold) {
		ArrayList<Magazines> magazineNames = new ArrayList<Magazines>();
	
		String strSql = "SELECT * FROM magazine_table"
				+ " WHERE  CAST (age_rate AS INTEGER)<=CAST (? AS INTEGER)"
				+ " AND and_lst_iss_date!=0 AND magzter_gold=?"
				+ " AND (mag_name LIKE ? OR mag_name LIKE ?)"
				+ " GROUP BY mid ORDER BY CAST (mag_tpc AS INTEGER) DESC";
		String searchName = String.valueOf(name);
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
	 * Same sqlite_master check as isTableExists but without opening or swapping the handle, so
	 * sqliteDatabase must already be open.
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
	 * Upserted on title and library_id together; magazines holds whatever text is passed, stored
	 * as one value.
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
	 * user_id is matched against the library_id column, together with the title.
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
	 * Opens "magzter.db" at NEW_DATABASE_VERSION; table creation is left to the outer class.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
	
		DatabaseHelper(Context context) {
			super(context, "magzter.db", null,
					NEW_DATABASE_VERSION);
		}
		
		/**
		 * The field checked and set is the outer class's static instance, so every MagzterDbHelper
		 * shares this one helper.
		 */
		public static DatabaseHelper getInstance(Context context) {
			if (instance == null) {
				instance = new DatabaseHelper(context);
			}
			return instance;
		}
	
		/**
		 * Empty: a brand-new file gets no tables from the helper; create_table_MYMagazineTable or
		 * the asset copy in createDB supplies them.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Drops the listed tables and calls the empty onCreate, so after an upgrade they stay
			// gone until create_table_MYMagazineTable recreates them. magazine_metadata_table,
			// Magazine_Sei, article_Table and feed_category_Table are not in the list and keep
			// their rows.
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
			onCreate(db);
	
		}
		
		@Override
	    public synchronized void onOpen(SQLiteDatabase db) {
	        // Adds nothing beyond the base class behaviour.
	        super.onOpen(db);
	    }
	}
}
