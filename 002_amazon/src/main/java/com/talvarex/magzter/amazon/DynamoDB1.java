/*
 * Wraps one lazily built DynamoDB client and turns app-level reads and writes into PutItem,
 * UpdateItem, DeleteItem, Query and Scan requests against fixed table names. The data covers last
 * read pages, interests, favourites, bookmarks and their version stamp, subscriptions, purchases,
 * gold entries, magazine listings and read analytics. Every DynamoDB call goes through
 * getInstance, which builds the client with Cognito credentials on first use and reuses it
 * afterwards. Query methods page by passing each response's last evaluated key back as the next
 * exclusive start key until none comes back, and copy attributes into model objects by
 * case-insensitive name. Most failures are caught and printed, so writers return normally and
 * readers return whatever they gathered before the failing page.
 */
package com.talvarex.magzter.amazon;

import android.content.Context;
import android.util.Log;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.dynamodbv2.AmazonDynamoDBClient;
import com.amazonaws.services.dynamodbv2.model.AttributeAction;
import com.amazonaws.services.dynamodbv2.model.AttributeValue;
import com.amazonaws.services.dynamodbv2.model.AttributeValueUpdate;
import com.amazonaws.services.dynamodbv2.model.ComparisonOperator;
import com.amazonaws.services.dynamodbv2.model.Condition;
import com.amazonaws.services.dynamodbv2.model.DeleteItemRequest;
import com.amazonaws.services.dynamodbv2.model.DeleteItemResult;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemResult;
import com.talvarex.magzter.model.Bookmarks;
import com.talvarex.magzter.model.GetMagGold;
import com.talvarex.magzter.model.GoldAnalytics;
import com.talvarex.magzter.model.Magazines;
import com.talvarex.magzter.model.PurchasedMagazine;
import com.talvarex.magzter.model.SubscribedMagazines;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Implements DynamoInterface, so callers reach these table operations through that interface. Each
 * method makes blocking network calls through the SDK, so on Android it has to run off the main
 * thread.
 */
public class DynamoDB1 implements DynamoInterface {
    /**
     * Context handed to the Cognito credentials provider when the client is first built.
     */
    private Context mContext;
    /**
     * Cached client, null until getInstance first runs, then shared by every request this object
     * makes.
     */
    private AmazonDynamoDBClient ddbClient;


    /**
     * Only stores the context, so no network or credential work happens until the first DynamoDB
     * call.
     */
    public DynamoDB1(Context context) {
        mContext = context;
    }

    /**
     * Builds the client on the first call and returns the same instance on later calls, so
     * credentials and configuration are set up once per DynamoDB1 object.
     */
    private AmazonDynamoDBClient getInstance() {

        if (ddbClient == null) {
            // The Cognito provider caches the identity and temporary credentials it obtains, so
            // later clients on the same device can reuse them. Only an unauthenticated role is
            // given; the authenticated role argument is null.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    mContext,    // get the context for the current activity
                    "YOUR_AWS_ACCOUNT_ID", // AWS Account ID
                    "YOUR_IDENTITY_POOL_ID", // Identity Pool ID
                    "YOUR_UNAUTH_ROLE_ARN", //Role ARN for Unauthenticated Users
                    null, // Role ARN for Authenticated Users
                    Regions.EU_WEST_1 // Region
            );
            // Credentials come through the EU_WEST_1 Cognito setup, while all table requests go to
            // AP_SOUTHEAST_1, the region set on the client below.
            Region rr = Region.getRegion(Regions.AP_SOUTHEAST_1);
            ClientConfiguration config = new ClientConfiguration();
            // In the AWS SDK a socket timeout of 0 means no timeout, so a stalled response blocks
            // the calling thread with no time limit.
            config.setSocketTimeout(0);
            ddbClient = new AmazonDynamoDBClient(credentialsProvider,config);
            // The region has to be set before the first request, because requests go to the
            // endpoint the client holds at that moment.
            ddbClient.setRegion(rr);

            // Both branches return the cached field, so the value after the first build is always
            // the same object.
            return ddbClient;
        } else {
            return ddbClient;
        }
    }


    /**
     * Writes one fixed item to android_news_push. PutItem replaces any existing item with the same
     * key as a whole, so repeated calls leave one item, not several.
     */
    @Override
    public void insertItems() {
        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        item.put("userNo", new AttributeValue().withN(String.valueOf(11)));
        item.put("googleid", new AttributeValue().withS("Test_Magzter"));
        // Number attributes are sent as decimal strings through withN; the service rejects a value
        // that is not a valid number.
        item.put("status", new AttributeValue().withN("1234567890"));
        // Data is stored as a string set, so its three values keep no order and cannot hold
        // duplicates.
        item.put("Data", new AttributeValue().withSS("Green", "Red", "Black"));


        PutItemRequest putItemRequest = new PutItemRequest("android_news_push", item);
        try {
            getInstance().putItem(putItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Scans android_news_push with no filter.
     */
    @Override
    public void loadItemsByScan() {
        ScanRequest scanRequest = new ScanRequest();
        scanRequest.setTableName("android_news_push" + "");
        // These entries go into a local map that is not attached to the scan request, so they do
        // not narrow what the scan returns.
        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        item.put("googleid", new AttributeValue().withS("Test"));
        item.put("status", new AttributeValue().withN("177"));
        try {
            getInstance().scan(scanRequest);
        } catch (AmazonServiceException ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Stores the page a user reached in an issue. getLastReadMag queries lst_page with equality on
     * uid and iss_id as key conditions, so those two form the item key. A later call for the same
     * pair therefore overwrites the earlier page rather than adding a row.
     */
    @Override
    public void insertLastReadMag(String uid, String iss_id, String page_no) {
        try {
            Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
            item.put("uid", new AttributeValue().withS(uid));
            item.put("iss_id", new AttributeValue().withS(iss_id));
            // page_no is kept as a string attribute, and getLastReadMag reads it back with getS to
            // match.
            item.put("page_no", new AttributeValue().withS(page_no));

            // put it in the database
            PutItemRequest putItemRequest = new PutItemRequest("lst_page", item);
            // The inner catch absorbs request failures. The outer catch only sees errors thrown
            // while the item map is built.
            try {
                getInstance().putItem(putItemRequest);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns the stored page for the user and issue pair, or an empty string when no item matches
     * or the first query fails.
     */
    @Override
    public String getLastReadMag(String uid, String iss_id) {
        String page_no = "";
        Map<String, Condition> condition = new HashMap<String, Condition>();
        // Key conditions in a Query must name key attributes: uid is matched by equality as the
        // hash key and iss_id by equality as the range key. At most one item can therefore match.
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(iss_id));
        condition.put("uid", hashKeyCondition);
        condition.put("iss_id", rangeKeyCondition);
        // A null start key makes the first request read from the beginning. Each later pass
        // continues after the key the previous page ended on.
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("lst_page")

                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated);
            QueryResult result = null;
            try {
                // On a failure the loop breaks before result is read, so the null result is never
                // dereferenced and the method returns whatever page_no already holds.
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
            List<Map<String, AttributeValue>> res = result.getItems();

            Log.e("get last read ", "@@@@from DDB:::" + res);
            // Only the first item of a page is read. With both key parts fixed there is at most
            // one item anyway, and an empty page leaves page_no unchanged.
            if (res.size() > 0) {


                for (Map.Entry<String, AttributeValue> map : res.get(0).entrySet()) {
                    // Attribute names are matched ignoring case, so an attribute stored as PAGE_NO
                    // would also be picked up.
                    if (map.getKey().equalsIgnoreCase("page_no")) {
                        page_no = map.getValue().getS();
                    }

                }
            }
            // DynamoDB sends a last evaluated key when a page stops short of the full result. A
            // null key ends the loop.
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);
        return page_no;
    }

    /**
     * Adds one category id to the user's interest set in my_interest and stamps the update time.
     * UpdateItem creates the item if no item with that uid exists yet.
     */
    @Override
    public void insertMyinterest(String uid, String catid, String time) {

        Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
        key.put("uid", new AttributeValue().withS(uid));
        Map<String, AttributeValueUpdate> item1 = new HashMap<String, AttributeValueUpdate>();
        // ADD on a string set merges the value into the existing set. Adding an id already present
        // leaves the set unchanged, so repeated calls do not create duplicates.
        item1.put("cids", new AttributeValueUpdate().withAction(AttributeAction.ADD).withValue(new AttributeValue().withSS(catid)));
        // PUT overwrites lud on every call. time must be a numeric string, or the service rejects
        // the whole update and nothing is changed.
        item1.put("lud", new AttributeValueUpdate().withAction(AttributeAction.PUT).withValue(new AttributeValue().withN(time)));
        // UPDATED_NEW asks the service to return only the attributes this update changed; here
        // that result is only logged.
        UpdateItemRequest updateItemRequest = new UpdateItemRequest().withTableName("my_interest").withKey(key).withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(item1);
        UpdateItemResult updateItemResult = null;

        try {
            updateItemResult = getInstance().updateItem(updateItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The result stays null when the update failed, so the log then shows "null".
        Log.v("insertMyinterest", "" + updateItemResult);
    }

    /**
     * Turns the user's interest item into a flat list with one PurchasedMagazine per category id
     * in the cids set.
     */
    @Override
    public ArrayList<PurchasedMagazine> getMyinterest(String uid) {
        ArrayList<PurchasedMagazine> catarray = new ArrayList<PurchasedMagazine>();
        Map<String, Condition> condition = new HashMap<String, Condition>();
        // Only the hash key is constrained, so every item stored under the uid is returned.
        // insertMyinterest keys my_interest by uid alone, which gives one item per user.
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        condition.put("uid", hashKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("my_interest")

                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated);
            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {
                Log.v("saofjsdxfviajd", "@@@" + res.get(i).size() + "," + res.get(i));
                PurchasedMagazine purchasedData = new PurchasedMagazine();
                // The entry set of the returned map has no guaranteed order. uid and lud are
                // written into the current object, which is only added to the list when the cids
                // branch runs.
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    if (map.getKey().equalsIgnoreCase("uid")) {
                        purchasedData.setUid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("lud")) {
                        purchasedData.setLud(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("cids")) {
                        // one entry per category id in the string set
                        String catids = map.getValue().getSS().toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                        String[] split = catids.split(",");
                        for (int k = 0; k < split.length; k++) {
                            Log.v("str", "str" + split[k]);
                            // Each id is set on its own object, which is added, and then a fresh
                            // object is started. Every id therefore ends up in a separate list
                            // entry.
                            purchasedData.setCids(split[k]);
                            catarray.add(purchasedData);
                            purchasedData = new PurchasedMagazine();
                        }

                    }

                }
            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);


        Log.v("MYINTEREST", "" + catarray.size());

        return catarray;

    }

    /**
     * Loads every bookmark for the user from tbl_bks through the uid-mid-index, one Bookmarks
     * object per item.
     */
    @Override
    public ArrayList<Bookmarks> getBookmarks(String uid) {
        ArrayList<Bookmarks> bookmarksArrayList = new ArrayList<Bookmarks>();

        Map<String, Condition> condition = new HashMap<String, Condition>();

        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        condition.put("uid", hashKeyCondition);

        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("tbl_bks")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated)
                    .withIndexName("uid-mid-index");

            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
            List<Map<String, AttributeValue>> res = result.getItems();


            for (int i = 0; i < res.size(); i++) {
                Bookmarks bookmarksData = new Bookmarks();

                // Each attribute name is compared case-insensitively against the known names.
                // Unknown attributes are ignored, and a missing attribute leaves that field at the
                // Bookmarks default.
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {

                    if (map.getKey().equalsIgnoreCase("uid")) {
                        bookmarksData.setUid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("bp")) {
                        bookmarksData.setBp(map.getValue().getS());


                    } else if (map.getKey().equalsIgnoreCase("it")) {
                        bookmarksData.setIt(map.getValue().getS());


                    } else if (map.getKey().equalsIgnoreCase("Id")) {
                        bookmarksData.setId(map.getValue().getS());

                    } else if (map.getKey().equalsIgnoreCase("tit")) {
                        bookmarksData.setTit(map.getValue().getS());


                    } else if (map.getKey().equalsIgnoreCase("mid")) {
                        bookmarksData.setMid(map.getValue().getS());


                    } else if (map.getKey().equalsIgnoreCase("ft")) {
                        bookmarksData.setFt(map.getValue().getS());

                    } else if (map.getKey().equalsIgnoreCase("pi")) {
                        bookmarksData.setPi(map.getValue().getS());


                    } else if (map.getKey().equalsIgnoreCase("bd")) {
                        bookmarksData.setBd(map.getValue().getS());

                    } else if (map.getKey().equalsIgnoreCase("iss_id")) {
                        bookmarksData.setIss_id(map.getValue().getS());

                    } else if (map.getKey().equalsIgnoreCase("bt")) {
                        bookmarksData.setBt(map.getValue().getS());

                    }


                }

                // Every returned item produces an entry, even when none of its attributes matched
                // a known name.
                bookmarksArrayList.add(bookmarksData);
            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("Bookmark", "" + bookmarksArrayList.size());
        return bookmarksArrayList;
    }

    /**
     * Reads the bookmark version stamp for the user, which insertBookmarkVersion writes as the
     * number attribute ad. Returns an empty string when no item exists or the first query fails.
     */
    @Override
    public String getBookmarkVersion(String uid) {

        String adTime = "";
        Map<String, Condition> condition = new HashMap<String, Condition>();
        // Equality on uid alone returns every item under that key. insertBookmarkVersion writes
        // only uid and ad, which makes uid the key and gives one item per user.
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        condition.put("uid", hashKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("tbl_bookmarks_version")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated);
            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
            List<Map<String, AttributeValue>> res = result.getItems();
            Log.i("Magzter", "@@@@ get Bookmark version RESULT: " + result.getItems());
            for (int i = 0; i < res.size(); i++) {

                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    if (map.getKey().equalsIgnoreCase("uid")) {
                        String issid = "" + map.getValue().getS();
                    } else if (map.getKey().equalsIgnoreCase("ad")) {

                        // Prefixing with an empty string turns the number text into a String. If
                        // several items came back, the last one read would win.
                        adTime = "" + map.getValue().getN();

                    }

                }
            }

            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("Bookmarkupdatetime", "" + adTime);


        return adTime;
    }

    /**
     * Expands the user's single my_fav item into one PurchasedMagazine per magazine id in its mid
     * set.
     */
    @Override
    public ArrayList<PurchasedMagazine> getFavoriteMagazines(String uid, long updatetime) {
        ArrayList<PurchasedMagazine> favoriterray = new ArrayList<PurchasedMagazine>();
        Map<String, Condition> condition = new HashMap<String, Condition>();
        // The query is built from uid alone; updatetime does not take part in it.
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        condition.put("uid", hashKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("my_fav")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated);
            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }
            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {
                Log.v("saofjsdxfviajd", "@@@" + res.get(i).size() + "," + res.get(i));
                PurchasedMagazine purchasedData = new PurchasedMagazine();
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    if (map.getKey().equalsIgnoreCase("uid")) {
                        purchasedData.setUid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("lud")) {
                        purchasedData.setLud(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("mid")) {
                        // one entry per magazine id in the string set
                        String mids = map.getValue().getSS().toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll("\\s+", "");
                        String[] split = mids.split(",");
                        for (int k = 0; k < split.length; k++) {
                            Log.v("str", "str" + split[k]);
                            // A new object is started after each add, so each magazine id is its
                            // own list entry.
                            purchasedData.setMid(split[k]);
                            favoriterray.add(purchasedData);

                            purchasedData = new PurchasedMagazine();
                        }

                    }

                }

            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("favorite", "" + favoriterray.size());
        return favoriterray;
    }

    /**
     * Returns the user's subscriptions from user_subs whose ad value is strictly greater than
     * adTime, which lets a caller fetch only rows added after a known stamp.
     */
    @Override
    public ArrayList<SubscribedMagazines> getSubscribedMagazines(String uid, String adTime) {
        ArrayList<SubscribedMagazines> subscribedArray = new ArrayList<SubscribedMagazines>();
        Map<String, Condition> condition = new HashMap<String, Condition>();
        // GT excludes equality. With adTime "1500", an item with ad 1501 is returned but one with
        // ad 1500 is not. A null adTime becomes the text "null", which the service rejects as a
        // number, so the catch below stops the loop and an empty list is returned.
        Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withN("" + adTime));
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        condition.put("uid", hashKeyCondition);
        condition.put("ad", rangeKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("user_subs")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated)
                    .withIndexName("uid-ad-index");
            QueryResult result = null;

            try {
                result = getInstance().query(queryRequest);
            } catch (Exception e) {
                e.printStackTrace();
                break;

            }


            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {
                SubscribedMagazines purchasedData = new SubscribedMagazines();
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    // sd, ad and ed are read as numbers and the others as strings. An attribute
                    // stored with the other type gives null from the getter used here.
                    if (map.getKey().equalsIgnoreCase("sd")) {

                        purchasedData.setSd(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("uid")) {
                        purchasedData.setUid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("ad")) {
                        purchasedData.setAd(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("Id")) {
                        purchasedData.setId(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("mid")) {
                        purchasedData.setMid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("ed")) {
                        purchasedData.setEd(map.getValue().getN());
                    }
                }
                subscribedArray.add(purchasedData);
            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("subscription", "" + subscribedArray.size());
        return subscribedArray;
    }

    /**
     * Returns issues from user_issues for the user whose ad value is strictly greater than time,
     * read through the ad-index.
     */
    @Override
    public ArrayList<PurchasedMagazine> getPurchasedMagazines(String uid, String time) {
        ArrayList<PurchasedMagazine> purchaseArray = new ArrayList<PurchasedMagazine>();
        Map<String, Condition> condition = new HashMap<String, Condition>();
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        // "" + time keeps a String; a null time becomes "null", which the service rejects, leaving
        // the list empty.
        Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withN("" + time));
        condition.put("uid", hashKeyCondition);
        condition.put("ad", rangeKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("user_issues")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated)
                    .withIndexName("ad-index");
            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {
                PurchasedMagazine purchasedData = new PurchasedMagazine();
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    if (map.getKey().equalsIgnoreCase("uid")) {
                        purchasedData.setUid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("ad")) {
                        purchasedData.setAd(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("mid")) {
                        purchasedData.setMid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("iss_id")) {
                        purchasedData.setIss_id(map.getValue().getS());
                    }
                }
                purchaseArray.add(purchasedData);
            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("purchase", "" + purchaseArray.size());
        return purchaseArray;

    }

    /**
     * Removes one bookmark by its full key, Id plus uid, in tbl_bks. Deleting a key that does not
     * exist still succeeds in DynamoDB and leaves the table as it was.
     */
    @Override
    public void deleteBookmarks(String uid, String bks_id) {

        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        item.put("Id", new AttributeValue().withS(bks_id));
        item.put("uid", new AttributeValue().withS(uid));


        // The key map must hold exactly the table's key attributes; an extra or missing attribute
        // makes the service reject the request.
        DeleteItemRequest deleteItemRequest = new DeleteItemRequest("tbl_bks", item);
        DeleteItemResult deleteItemResult = null;
        try {
            deleteItemResult = getInstance().deleteItem(deleteItemRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.v("DeleteBookmark", "" + deleteItemResult);


    }

    /**
     * Removes one magazine id from the user's my_fav set and stamps lud in the same UpdateItem, so
     * both changes apply together or not at all.
     */
    @Override
    public void deleteFavorites(String uid, String mid, String lud) {
        Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
        key.put("uid", new AttributeValue().withS(uid));
        Map<String, AttributeValueUpdate> item1 = new HashMap<String, AttributeValueUpdate>();
        // DELETE with a set value removes just those members. Removing an id not in the set leaves
        // the set unchanged.
        item1.put("mid", new AttributeValueUpdate().withAction(AttributeAction.DELETE).withValue(new AttributeValue().withSS(mid)));
        // A null lud turns into "null" and fails the number check, which rejects the whole update,
        // including the set removal.
        item1.put("lud", new AttributeValueUpdate().withAction(AttributeAction.PUT).withValue(new AttributeValue().withN("" + lud)));
        UpdateItemRequest updateItemRequest = new UpdateItemRequest().withTableName("my_fav").withKey(key).withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(item1);
        UpdateItemResult favresult = null;
        try {
            favresult = getInstance().updateItem(updateItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }


        Log.v("deleteresult", "" + favresult);
    }

    /**
     * Removes one category id from the interest set in my_interest. This is the counterpart of
     * insertMyinterest and updates lud in the same call.
     */
    @Override
    public void deleteMyinterest(String uid, String catid, String updatetime) {

        Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
        key.put("uid", new AttributeValue().withS(uid));
        Map<String, AttributeValueUpdate> item1 = new HashMap<String, AttributeValueUpdate>();
        // Only the given id is taken out of cids; the other members stay.
        item1.put("cids", new AttributeValueUpdate().withAction(AttributeAction.DELETE).withValue(new AttributeValue().withSS(catid)));
        item1.put("lud", new AttributeValueUpdate().withAction(AttributeAction.PUT).withValue(new AttributeValue().withN(updatetime)));
        UpdateItemRequest updateItemRequest = new UpdateItemRequest().withTableName("my_interest").withKey(key).withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(item1);
        UpdateItemResult updateItemResult = null;
        try {
            updateItemResult = getInstance().updateItem(updateItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }


        Log.v("deleteMyinterestresult", "" + updateItemResult);
    }

    /**
     * Writes one read-analytics record to tbl_magazine_reads keyed by user_id. Each value is
     * converted to text with + "", so a null getter value is stored as the text "null" for string
     * attributes.
     */
    @Override
    public void insertGoldAnalytics(String uid, GoldAnalytics mData) {
        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        item.put("user_id", new AttributeValue().withS(uid));
        // status and lud are sent as numbers, so their getters must produce numeric text; anything
        // else, including "null", makes the service reject the put.
        item.put("status", new AttributeValue().withN(mData.getStatus() + ""));
        item.put("lud", new AttributeValue().withN(mData.getLud() + ""));
        item.put("Id", new AttributeValue().withS(mData.getId() + ""));
        item.put("iss_id", new AttributeValue().withS(mData.getIss_id() + ""));
        item.put("iss_type", new AttributeValue().withS(mData.getIss_type() + ""));
        item.put("mag_id", new AttributeValue().withS(mData.getMag_id() + ""));
        item.put("pagereads", new AttributeValue().withS(mData.getPage_reads() + ""));
        item.put("type", new AttributeValue().withS(mData.getType() + ""));

        // PutItem replaces any existing item with the same key as a whole, so a repeated write for
        // the same key keeps only the latest record.
        PutItemRequest putItemRequest = new PutItemRequest("tbl_magazine_reads", item);
        PutItemResult putItemResult = null;
        try {
            putItemResult = getInstance().putItem(putItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // The log tag carries the page-read value, which makes entries easy to pick out per page
        // count.
        Log.e("DDDB" + mData.getPage_reads(), "@@@@ insert MAg read info result: " + putItemResult);
    }

    /**
     * Stores the user's bookmark version stamp as the number attribute ad. Each call replaces the
     * previous item for the uid, so getBookmarkVersion reads back only the latest stamp.
     */
    @Override
    public void insertBookmarkVersion(String uid, String adTime) {
        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        item.put("uid", new AttributeValue().withS(uid));
        item.put("ad", new AttributeValue().withN(adTime));

        PutItemRequest putItemRequest = new PutItemRequest("tbl_bookmarks_version", item);
        PutItemResult putItemResult = null;
        try {
            putItemResult = getInstance().putItem(putItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }
        Log.v("Magzter", "@@@@ insert bookmark version result: " + putItemResult);
    }

    /**
     * Writes one bookmark to tbl_bks. Id and uid make up the key used by deleteBookmarks, so
     * writing an existing Id for the same user replaces that bookmark.
     */
    @Override
    public void insertBookmarks(String uid, Bookmarks bookmarksData) {


        Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
        // Every Bookmarks field is stored as a string attribute. This matches getBookmarks, which
        // reads each one back with getS.
        item.put("Id", new AttributeValue().withS(bookmarksData.getId()));
        item.put("uid", new AttributeValue().withS(uid));
        item.put("bp", new AttributeValue().withS(bookmarksData.getBp()));
        item.put("it", new AttributeValue().withS(bookmarksData.getIt()));
        item.put("tit", new AttributeValue().withS(bookmarksData.getTit()));
        item.put("mid", new AttributeValue().withS(bookmarksData.getMid()));
        item.put("ft", new AttributeValue().withS(bookmarksData.getFt()));
        item.put("pi", new AttributeValue().withS(bookmarksData.getPi()));
        item.put("bd", new AttributeValue().withS(bookmarksData.getBd()));
        item.put("iss_id", new AttributeValue().withS(bookmarksData.getIss_id()));
        item.put("bt", new AttributeValue().withS(bookmarksData.getBt()));


        PutItemRequest putItemRequest = new PutItemRequest("tbl_bks", item);
        PutItemResult putItemResult = null;
        try {
            putItemResult = getInstance().putItem(putItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }


        Log.v("BookmarkInsert", "" + putItemResult);
    }

    /**
     * Adds one magazine id to the user's favourites set in my_fav and updates lud. The item is
     * created if the user has none yet.
     */
    @Override
    public void insertFavorites(String uid, String mid, String time) {

        Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();
        key.put("uid", new AttributeValue().withS(uid));
        Map<String, AttributeValueUpdate> item1 = new HashMap<String, AttributeValueUpdate>();
        // ADD merges into the set, so adding a favourite that is already present leaves the set
        // unchanged.
        item1.put("mid", new AttributeValueUpdate().withAction(AttributeAction.ADD).withValue(new AttributeValue().withSS(mid)));
        item1.put("lud", new AttributeValueUpdate().withAction(AttributeAction.PUT).withValue(new AttributeValue().withN(time)));
        UpdateItemRequest updateItemRequest = new UpdateItemRequest().withTableName("my_fav").withKey(key).withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(item1);
        UpdateItemResult favresult = null;
        try {
            favresult = getInstance().updateItem(updateItemRequest);
        } catch (Exception e) {
            e.printStackTrace();

        }

        Log.v("updateresult", favresult + "," + "time" + time);
    }

    /**
     * Returns the gold entries from mag_gold_sub for the user whose lud is strictly greater than
     * time, with the number conditions built from the normalised time.
     */
    @Override
    public ArrayList<GetMagGold> getMagGold(String uid, String time) {
        Map<String, Condition> condition = new HashMap<String, Condition>();
        ArrayList<GetMagGold> goldData =new ArrayList<>();
        // An empty string or the text "null", in any case, becomes "0", so a caller with no
        // previous stamp gets every entry with a positive lud. A null time throws
        // NullPointerException here, before any request is made.
        String updatetime =(time.equalsIgnoreCase("")||time.equalsIgnoreCase("null"))?"0":time;
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withS(uid));
        // lud is the range key of this table, so the GT condition is applied by the query itself
        // rather than as a filter afterwards.
        Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withN(updatetime));

        condition.put("uid", hashKeyCondition);
        condition.put("lud", rangeKeyCondition);
        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("mag_gold_sub")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated);
            QueryResult result = null;

            try {
                result = getInstance().query(queryRequest);
            } catch (Exception e) {
                e.printStackTrace();
                break;

            }


            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {
                Map<String, AttributeValue> item;
                item = res.get(i);
                GetMagGold mData =new GetMagGold();
                for(Map.Entry<String, AttributeValue> map:item.entrySet()){

                    // These are separate checks rather than an else chain. Since an attribute name
                    // equals at most one of them, each attribute still sets at most one field.
                    if(map.getKey().equalsIgnoreCase("sd")){
                        mData.setSd(map.getValue().getN());

                    }
                    if(map.getKey().equalsIgnoreCase("lud")){
                        mData.setLud(map.getValue().getN());
                    }
                    if(map.getKey().equalsIgnoreCase("type")){
                        // type is read as a number here, while getMagazines reads its own number
                        // attributes the same way.
                        mData.setType(map.getValue().getN());
                    }
                    if(map.getKey().equalsIgnoreCase("ed")){
                        mData.setEd(map.getValue().getN());
                    }
                    if(map.getKey().equalsIgnoreCase("mid")){
                        // mid is read as a single string here, not as a set as in my_fav, and it
                        // goes into the mids field.
                        mData.setMids(map.getValue().getS());
                    }

                }

                goldData.add(mData);
                Log.e("get mag GOLD " ,"@@@@from DDB:::"+mData.getSd()+", "+mData.getEd()+", "+mData.getLud()+","+mData.getMids()+","+mData.getType());

            }
            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        return goldData;
    }

    /**
     * Lists magazine records from tbl_mag_details whose lud is strictly greater than time, limited
     * to items whose st equals 1.
     */
    @Override
    public ArrayList<Magazines> getMagazines(String time) {

        ArrayList<Magazines> eBooksMagazinesArray = new ArrayList<Magazines>();


        Map<String, Condition> condition = new HashMap<String, Condition>();

        // st is the hash key of the st-lud-index and is compared as the number 1, so items with
        // any other st value are never returned.
        Condition hashKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.EQ).withAttributeValueList(new AttributeValue().withN("1"));
        // A null time becomes "null" and is rejected as a number, so the first query fails and an
        // empty list comes back.
        Condition rangeKeyCondition = new Condition().withComparisonOperator(ComparisonOperator.GT).withAttributeValueList(new AttributeValue().withN("" + time));
        condition.put("st", hashKeyCondition);
        condition.put("lud", rangeKeyCondition);

        Map<String, AttributeValue> lastKeyEvaluated = null;
        do {

            QueryRequest queryRequest = new QueryRequest()
                    .withTableName("tbl_mag_details")
                    .withKeyConditions(condition)
                    .withExclusiveStartKey(lastKeyEvaluated)
                    .withIndexName("st-lud-index");

            QueryResult result = null;
            try {
                result = getInstance().query(queryRequest);

            } catch (Exception e) {
                e.printStackTrace();
                break;

            }



            List<Map<String, AttributeValue>> res = result.getItems();
            for (int i = 0; i < res.size(); i++) {

                Magazines eBooksObj = new Magazines();
                for (Map.Entry<String, AttributeValue> map : res.get(i).entrySet()) {
                    // Text fields use getS and the counters mg, st and tpc use getN. Each getter
                    // has to match how the attribute is stored, or the field is left null.
                    if (map.getKey().equalsIgnoreCase("mid")) {
                        eBooksObj.setMid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("lud")) {
                        eBooksObj.setLud(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("mv")) {
                        eBooksObj.setMv(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("mn")) {
                        eBooksObj.setMn(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("mg")) {
                        eBooksObj.setMg(map.getValue().getN());
                    } else if (map.getKey().equalsIgnoreCase("ar")) {
                        eBooksObj.setAr(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("miv")) {
                        eBooksObj.setMiv(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("mcv")) {
                        eBooksObj.setMcv(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("mmv")) {
                        eBooksObj.setMmv(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("st")) {
                        eBooksObj.setSt(map.getValue().getN());

                    } else if (map.getKey().equalsIgnoreCase("anlid")) {
                        eBooksObj.setAn_lid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("anfid")) {
                        eBooksObj.setAn_fid(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("anlii")) {
                        eBooksObj.setAn_lii(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("anlmi")) {
                        eBooksObj.setAn_lmi(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("lang")) {
                        eBooksObj.setLang(map.getValue().getS());
                    } else if (map.getKey().equalsIgnoreCase("tpc")) {
                        eBooksObj.setTpc(map.getValue().getN());

                    }
                }
                // Every item is added, even one whose attributes matched none of the known names.
                eBooksMagazinesArray.add(eBooksObj);
                Log.v("Magazine", "@@@@" + eBooksObj.getMn());
            }

            lastKeyEvaluated = result.getLastEvaluatedKey();
        } while (lastKeyEvaluated != null);

        Log.v("Magazine", "@@@@" + eBooksMagazinesArray.size());
        return eBooksMagazinesArray;

    }

    /**
     * Builds a 5-character string from 26 lowercase letters and 10 digits, giving 36 to the power
     * 5, which is 60,466,176 possible values.
     */
    public String getRandamKey() {
        StringBuilder sb = new StringBuilder();
        String chars = "abcdefghijklmnopqrstuvwxyz1234567890";
        // A new Random is created on each call, and it is not a cryptographic generator, so the
        // result only gives variety and two calls can return the same string.
        Random rnd = new Random();
        for (int i = 0; i < 5; i++) {
            // nextInt(36) returns 0 to 35, which is always a valid index into chars.
            sb.append(chars.charAt(rnd.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
