/*
 * Groups string key constants into nested interfaces, one per kind of record, so other code can
 * refer to a key by name instead of repeating its text. Every field in an interface is implicitly
 * public, static and final, and each is set from a string literal, so it is a compile-time
 * constant that Java copies into the code that uses it. After changing a value, recompile every
 * class that uses it, not just this one. The outer class has no members of its own and serves only
 * as a namespace.
 */
package com.talvarex.magztertruebook.db;

public class DbStructure {

    public interface GetLibraryMagazines {
        String LIBRARY_ID = "library_id";
        String TITLE = "title";
        String MESSAGE = "message";
        String MAGAZINES = "magazines";
    }

    /**
     * LIMIT's value is "limitrange", not "limit", so code that builds or reads this key by its
     * text must use the full value.
     */
    public interface GetLiveNotifications {
        String SEL = "sel";
        String LIMIT = "limitrange";
        String BREAKING_NEWS = "breaking_news";
    }

    /**
     * EDITION_ID here is "edition_id" with an underscore, the same text as in
     * IssueDownloadPercentage, LibraryMagazineDownload and FormatsTable, while the issue,
     * download-progress and on-device interfaces use "editionId"; take the constant from the
     * matching interface rather than any EDITION_ID.
     */
    public interface GetMagazineSei {
        String ID = "id";
        String EDITION_ID = "edition_id";
        String SEI_FP = "sei_fp";
        String SEI_PW = "sei_pw";
    }

    /**
     * Values mix case ("category_Id", "category_Name"), and Java string comparison is case
     * sensitive, so these never equal "category_id" from GetCategories.
     */
    public interface Feed_Category_Table {
        String CATEGORYID = "category_Id";
        String CATEGORYNAME = "category_Name";
        String SUBCATEGORY = "subcategory";

    }

    /**
     * CATEGORYID here is "categoryid", all lower case with no underscore, matching
     * GetMagazineForCategories.CATEGORY_ID but neither Feed_Category_Table nor GetCategories.
     */
    public interface Article_Table {
        String CATEGORYID = "categoryid";
        String TITLE = "title";
        String AUTHOR = "author";
        String DATE = "date";
        String FORMAT = "format";
        String DESC = "desc";
        String THUMB = "thumb";
        String URL = "url";

    }

    /**
     * MAGAZINE_ID is "mag_id" here, as in LibraryMagazineDownload, MagGoldLite and GoldAnalytic,
     * while other interfaces use "magazineId" or "magazineid"; the same idea has different key
     * text depending on the interface.
     */
    public interface IssueDownloadPercentage {
        String MAGAZINE_ID = "mag_id";
        String EDITION_ID = "edition_id";
        String DOWNLOAD_PER = "download_per";
        String ITEM_ID = "item_id";
    }

    /**
     * SD and ED share their text with MagGold and GetSubscription, so the same literals appear in
     * three interfaces.
     */
    public interface MagGoldLite {
        String UID = "uid";
        String SD = "sd";
        String ED = "ed";
        String MAG_ID = "mag_id";
    }

    /**
     * CURRENTMILLISEC holds "current_milli_sec"; the constant name drops the underscores but the
     * value keeps them.
     */
    public interface LibraryMagazineDownload {
        String MAGAZINE_ID = "mag_id";
        String EDITION_ID = "edition_id";
        String ITEM_ID = "item_id";
        String FORMAT_TYPE = "format_type";
        String CURRENTMILLISEC = "current_milli_sec";
    }

    /**
     * LANGUAGE is "lang", the same text as PublisherBookDetail.LANG and BookDetail.LANG.
     */
    public interface Languages {
        String LANGUAGE_CODE = "lang_code";
        String LANGUAGE = "lang";
    }

    /**
     * Values here are camelCase, so AGE_RATING is "ageRating", unlike "age_rating" in
     * PublisherMagazines, the two book detail interfaces, GetBanners and GetUserDetails, and
     * "agerating" in Books.
     */
    public interface PublisherBooks {
        String PAGE_NO = "pageNo";
        String BOOK_ID = "bookId";
        String BOOK_NAME = "bookName";
        String VERSION_NUMBER = "versionNumber";
        String BOOK_IMAGE = "bookImage";
        String AGE_RATING = "ageRating";
    }

    /**
     * Each of these nineteen keys has the same name and value in IssuesTable, which also adds
     * IVR_CODE; editing a shared key in one interface leaves the other with its old text.
     */
    public interface PublisherMagIssues {
        String MAGAZINE_ID = "magazineId";
        String EDITION_ID = "editionId";
        String ITEM_ID = "itemId";
        String EDITION_NAME = "editionName";
        String EDITION_DESCRIPTION = "editionDescription";
        String EDITION_IMAGE = "editionImage";
        String EDITION_HIGH_RES = "highRes";
        String PRICE_IDENTIFIER = "editionPriceIdentifier";
        String EDITION_PRICE = "editionPrice";
        String DIFFER_PRICE = "diffPrice";
        String IS_SPECIAL_ISSUE = "isSpecialIssue";
        String EDITION_PUBLISHED = "editionPublished";
        String IS_LANDSCAPE = "is_lndscape";
        String IS_PORTRAIT = "is_portrait";
        String IS_MAGFLY = "ismagfly";
        String ADV_PAGES = "advPages";
        String IS_SHARING = "is_sharing";
        String IS_PREVIEW = "isPreviewAvailable";
        String NO_OF_SUPPLEMENTS = "numberofSupplements";
    }

    /**
     * MAGAZINE_ID and VERSION_NUMBER reuse the camelCase text of PublisherMagIssues and
     * PublisherBooks, while AGE_RATING switches to the underscore form "age_rating".
     */
    public interface PublisherMagazines {
        String MAGAZINE_ID = "magazineId";
        String MAGAZINE_NAME = "magazineName";
        String VERSION_NUMBER = "versionNumber";
        String MAGAZINE_IMAGE = "magazineImage";
        String FIRST_DATE = "firstDate";
        String LAST_DATE = "lastDate";
        String LAST_ISS_ID = "latest_issue_id";
        String AGE_RATING = "age_rating";
    }

    /**
     * ID is "id", the same text as GetMagazineSei.ID, GetBookmarks.ID, GetSubscription.ID and
     * MagGold.TYPE, so a constant's name does not show which other interfaces share its value.
     */
    public interface GoldAnalytic {
        String ID = "id";
        String MAG_ID = "mag_id";
        String ISS_ID = "iss_id";
        String PAGE_READS = "page_reads";
        String UID = "uid";
        String STATUS = "status";
        String ISS_TYPE = "iss_type";
        String TYPE = "type";
        String LUD = "lud";
    }

    /**
     * Every key here has the same name and value in BookDetail, which also adds BOOK_THAI_PRICE,
     * IVR_CODE and KEY_ID.
     */
    public interface PublisherBookDetail {
        String AGE_RATING = "age_rating";
        String BOOK_AUTHOR = "book_author";
        String BOOK_DESC = "book_desc";
        String BOOK_DIFFPRICE = "diffPrice";
        String BOOK_ID = "book_id";
        String BOOK_IDENTIFIER = "book_identifier";
        String BOOK_IMG = "book_img";
        String BOOK_NAME = "book_name";
        String BOOK_PRICE = "book_price";
        String BOOK_PUBLISHER = "book_publisher";
        String BOOK_PUBLISH_DATE = "publish_date";
        String BOOK_VERSION = "version";
        String CAT_NAME = "cat_name";
        String COUNTRY = "country";
        String FORMAT_LIST = "format_list";
        String IS_COUPON_AVAIL = "is_coupon_avail";
        String IS_PREVIEW_AVAIL = "is_preview_avail";
        String IS_SHARING = "is_sharing";
        String LANG = "lang";
    }

    /**
     * BOOK_DIFFPRICE and BOOK_THAI_PRICE are camelCase ("diffPrice", "thaiPrice"), while the other
     * book keys use underscores.
     */
    public interface BookDetail {
        String AGE_RATING = "age_rating";
        String BOOK_AUTHOR = "book_author";
        String BOOK_DESC = "book_desc";
        String BOOK_DIFFPRICE = "diffPrice";
        String BOOK_ID = "book_id";
        String BOOK_IDENTIFIER = "book_identifier";
        String BOOK_IMG = "book_img";
        String BOOK_NAME = "book_name";
        String BOOK_PRICE = "book_price";
        String BOOK_PUBLISHER = "book_publisher";
        String BOOK_PUBLISH_DATE = "publish_date";
        String BOOK_THAI_PRICE = "thaiPrice";
        String BOOK_VERSION = "version";
        String CAT_NAME = "cat_name";
        String COUNTRY = "country";
        String FORMAT_LIST = "format_list";
        String IS_COUPON_AVAIL = "is_coupon_avail";
        String IS_PREVIEW_AVAIL = "is_preview_avail";
        String IS_SHARING = "is_sharing";
        String IVR_CODE = "ivr_code";
        String KEY_ID = "key_id";
        String LANG = "lang";
    }

    /**
     * FORMATTYPE and ITEMID have names without underscores but values "formatType" and "itemId",
     * the same text as OnMyDeviceTable.FORMAT_TYPE and ITEM_ID.
     */
    public interface DownloadProgressTable {
        String EDITION_ID = "editionId";
        String FORMATTYPE = "formatType";
        String ITEMID = "itemId";
        String MAGAZINE_ID = "magazineId";
        String URL = "url";
    }

    /**
     * MAGAZINE_ID uses the camelCase "magazineId" also found in the issue, download-progress and
     * on-device interfaces.
     */
    public interface IssueVersionTable {
        String ISSUE_VERSION = "issueVersion";
        String MAGAZINE_ID = "magazineId";
    }

    /**
     * MAGAZINE_NAME is "magName" here but "magazineName" in PublisherMagazines and MetaData;
     * DOWNLOADTYPE and LASTREAD are all lower case, while LASTREADMILLISEC is "lastReadMilliSec".
     */
    public interface OnMyDeviceTable {
        String BOOKAUTHOR = "bookAuthor";
        String DOWNLOADTYPE = "downloadtype";
        String EDITION_ID = "editionId";
        String EDITION_NAME = "editionName";
        String FORMAT_TYPE = "formatType";
        String ITEM_ID = "itemId";
        String LASTREAD = "lastread";
        String LASTREADMILLISEC = "lastReadMilliSec";
        String MAGAZINE_ID = "magazineId";
        String MAGAZINE_NAME = "magName";
    }

    /**
     * Styles mix within this one interface: EDITION_ID and FORMAT_TYPE use underscores,
     * MAGAZINE_ID uses camelCase, ITEM_ID is "itemid", and PREVIEW_PATH is "strPreviewPath".
     */
    public interface FormatsTable {
        String BUCKET_NAME = "bucketname";
        String EDITION_ID = "edition_id";
        String ENC_PWD = "enc_pwd";
        String FORMAT_TYPE = "format_type";
        String IS_RHT_LFT = "is_rht_lft";
        String IS_S3 = "issthree";
        String IS_SEI = "is_sei";
        String ITEM_ID = "itemid";
        String MAGAZINE_ID = "magazineId";
        String MIN_VERSION = "minversion";
        String NO_OF_PAGES = "number_pages";
        String PATH = "path";
        String PREVIEW = "preview";
        String PREVIEW_PATH = "strPreviewPath";
        String VERSION = "version";
    }

    /**
     * IVR_CODE is the only key here that PublisherMagIssues lacks; its value "ivr_code" also
     * appears in BookDetail.
     */
    public interface IssuesTable {
        String ADV_PAGES = "advPages";
        String DIFFER_PRICE = "diffPrice";
        String EDITION_DESCRIPTION = "editionDescription";
        String EDITION_HIGH_RES = "highRes";
        String EDITION_ID = "editionId";
        String EDITION_IMAGE = "editionImage";
        String EDITION_NAME = "editionName";
        String EDITION_PRICE = "editionPrice";
        String EDITION_PUBLISHED = "editionPublished";
        String IS_LANDSCAPE = "is_lndscape";
        String IS_MAGFLY = "ismagfly";
        String IS_PORTRAIT = "is_portrait";
        String IS_PREVIEW = "isPreviewAvailable";
        String IS_SHARING = "is_sharing";
        String IS_SPECIAL_ISSUE = "isSpecialIssue";
        String ITEM_ID = "itemId";
        String IVR_CODE = "ivr_code";
        String MAGAZINE_ID = "magazineId";
        String NO_OF_SUPPLEMENTS = "numberofSupplements";
        String PRICE_IDENTIFIER = "editionPriceIdentifier";
    }

    /**
     * MAGAZINE_ID is "magazineid" in lower case, not the "magazineId" used elsewhere; because
     * String.equals and HashMap lookups are case sensitive, the two never match.
     */
    public interface MetaData {
        String MAGAZINE_ID = "magazineid";
        String MAGAZINE_NAME = "magazineName";
        String MAG_DESCRIPTION = "magazineDescription";
        String COUNTRY = "country";
        String PUBLISHER_NAME = "publisherName";
        String META_VERSION_NUMBER = "versionNumber";
        String IS_SUBSCRIPTION_AVAILABLE = "isSubscriptionAvailable";
        String IS_SPECIAL_ISSUE_AVAILABLE = "isSpecialEditionAvailable";
        String MAG_LANGUAGE = "magazine_language";
        String NEWS_FEEDID = "newsFeedId";
        String MAG_NOTES = "notes";
        String IS_COUPON_AVAILABLE = "isCouponAvailable";
        String IS_PUBLISHER = "isPublisher";
        String GEOBLOCKING = "geoblock";
    }

    /**
     * CUR_CODE is the only value here with an underscore; the other four are single short
     * lower-case words.
     */
    public interface ForexRate {
        String CC = "cc";
        String CDR = "cdr";
        String CUR_CODE = "cur_code";
        String DCR = "dcr";
        String TIME = "time";
    }

    /**
     * Values drop separators where other interfaces keep them: B_ID is "bookid" against "book_id"
     * in BookDetail. C_NAME is "cat_name", the same text as BookDetail.CAT_NAME.
     */
    public interface Books {
        String A_RATE = "agerating";
        String B_ID = "bookid";
        String B_IMG = "bookimg";
        String B_NAME = "bookname";
        String C_ID = "cat_id";
        String C_NAME = "cat_name";
        String KEY_ID = "key_id";
        String PAGE = "page";
        String STORE_ID = "store_id";
        String U_ID = "user_id";
        String V_NUM = "versionnum";
    }

    /**
     * STORE_ID is "store_id", the same text as in Books, GetBanners and GetUserDetails.
     */
    public interface GetMagazineForCategories {
        String CATEGORY_ID = "categoryid";
        String CAT_DESC = "cat_desc";
        String MAG_IDS = "mag_ids";
        String STORE_ID = "store_id";
    }

    /**
     * START_DATE and END_DATE are spelled out as "start_date" and "end_date", unlike the short
     * "sd" and "ed" in MagGold and GetSubscription.
     */
    public interface GetBanners {
        String AGE_RATING = "age_rating";
        String BAN_ID = "ban_id";
        String DEVICE = "device";
        String END_DATE = "end_date";
        String IMAGE = "image";
        String ITEM_TYPE = "item_type";
        String NAME = "name";
        String START_DATE = "start_date";
        String STORE_ID = "store_id";
        String TYPE = "type";
        String UNIT_ID = "unit_id";
    }

    /**
     * This is the largest group, with 25 keys. Of the three constants whose names start with
     * TRUE_, only TRUE_ID_PIC has that prefix in its value ("true_pic_id"); the others are
     * "display_name" and "emp_id".
     */
    public interface GetUserDetails {
        String AGE_RATING = "age_rating";
        String BOOKMARK_LST_AD_DT = "bookmark_lst_ad_dt";
        String COUNTRY_CODE = "country_code";
        String FAV_LST_AD_DT = "fav_lst_ad_dt";
        String FB_GRAPH_ID = "fb_graph_id";
        String IS_FB_USR = "is_fb_usr";
        String IS_PUBLISHER = "is_publisher";
        String KEY_ID = "key_id";
        String LAST_SYNC_TIME = "last_sync_time";
        String LIB_USR_ID = "lib_usr_id";
        String MAG_GOLD_LST_AD_DT = "mag_gold_lst_ad_dt";
        String MAG_LST_AD_DT = "mag_lst_ad_dt";
        String PUR_LST_AD_DT = "pur_lst_ad_dt";
        String STORE_ID = "store_id";
        String SUB_LST_AD_DT = "sub_lst_ad_dt";
        String TRUE_DISPLAY_NAME = "display_name";
        String TRUE_EMP_ID = "emp_id";
        String TRUE_ID_PIC = "true_pic_id";
        String UPDATE_MAGAZINES_FOR_CATEGORY = "update_magazines_for_category";
        String UPDATE_MAG_BANNER_CAT = "update_mag_banner_cat";
        String USER_ID = "user_id";
        String USR_EMAIL = "usr_email";
        String USR_F_NAME = "usr_f_name";
        String USR_IMG = "usr_img";
        String UUID = "uuid";
    }

    /**
     * PR holds "process", spelled out, while the other keys here are short; GetFavorite.PROCESS
     * uses the same text.
     */
    public interface GetBookmarks {
        String BD = "bd";
        String BP = "bp";
        String BT = "bt";
        String FT = "ft";
        String ID = "id";
        String ISS_ID = "iss_id";
        String IT = "it";
        String MID = "mid";
        String PI = "pi";
        String PR = "process";
        String TIT = "tit";
        String UID = "uid";
    }

    /**
     * LIB_ID is "lib_id", unlike "library_id" in GetLibraryMagazines.
     */
    public interface GetLibraryUser {
        String LIB_ID = "lib_id";
        String LIB_NAME = "lib_name";
        String LIB_TYPE = "lib_type";
    }

    /**
     * Two constant names differ from their values: TYPE is "id" and LUD is "ad", so LUD here does
     * not equal GetFavorite.LUD or GoldAnalytic.LUD, which are "lud".
     */
    public interface MagGold {
        String ED = "ed";
        String LUD = "ad";
        String MIDS = "mids";
        String SD = "sd";
        String TYPE = "id";
        String UID = "uid";
    }

    /**
     * Each value is the lower-case form of its constant name; AD, ED and SD share their text with
     * MagGold's LUD, ED and SD.
     */
    public interface GetSubscription {
        String AD = "ad";
        String ED = "ed";
        String ID = "id";
        String MID = "mid";
        String SD = "sd";
        String UID = "uid";
    }

    /**
     * UID here is "userid" and IT is "itemtype", while GetBookmarks uses "uid" and "it" for
     * constants with the same names.
     */
    public interface GetFavorite {
        String IT = "itemtype";
        String LUD = "lud";
        String MID = "mid";
        String PROCESS = "process";
        String UID = "userid";
    }

    /**
     * ISS_ID is "iss_id", matching GoldAnalytic.ISS_ID and GetBookmarks.ISS_ID.
     */
    public interface GetPurchase {
        String AD = "ad";
        String ISS_ID = "iss_id";
        String MID = "mid";
        String UID = "uid";
    }

    /**
     * ITEM_TYPE equals GetBanners.ITEM_TYPE ("item_type") but not GetFavorite.IT ("itemtype").
     */
    public interface GetCategories {
        String CATEGORY_ID = "category_id";
        String CAT_DESC = "cat_desc";
        String IMAGE = "image";
        String IS_FAV = "is_fav";
        String ITEM_TYPE = "item_type";
        String MAIN_CAT_ID = "main_cat_id";
        String NAME = "name";
    }

    /**
     * Most values start with "mag_" or "and_", but MAG_MID ("mid"), MAG_STATUS ("status"),
     * MAG_AGE_RATE and MAG_LASTUPDDATE have neither prefix.
     */
    public interface GetMagazines {
        String MAGZTER_GOLD = "magzter_gold";
        String MAG_AGE_RATE = "age_rate";
        String MAG_AND_FRST_ISS_DATE = "and_frst_iss_date";
        String MAG_AND_LST_ISS_DATE = "and_lst_iss_date";
        String MAG_AND_LST_ISS_ID = "and_lst_iss_id";
        String MAG_AND_LST_MAG_IMG = "and_lst_mag_img";
        String MAG_LANG = "mag_lang";
        String MAG_LASTUPDDATE = "lastupddate";
        String MAG_MAG_CDN_VER = "mag_cdn_ver";
        String MAG_MAG_ISS_VER = "mag_iss_ver";
        String MAG_MAG_NAME = "mag_name";
        String MAG_MAG_VER = "mag_ver";
        String MAG_META_VER = "mag_meta_ver";
        String MAG_MID = "mid";
        String MAG_STATUS = "status";
        String MAG_TPC = "mag_tpc";
    }

}
