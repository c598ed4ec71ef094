/*
 * Reads and writes the app's DynamoDB tables: the magazine catalog, a user's purchases,
 * subscriptions, bookmarks and their version stamp, favorites, interests, last-read page, gold
 * subscriptions, read analytics and per-device push settings. Every table call goes through
 * getInstance, which builds one client on first use and hands the same one to all later calls on
 * this object. Each read method pages the same way: it builds key conditions, queries with the
 * previous page's LastEvaluatedKey as the exclusive start key, copies attributes into a model
 * object by case-insensitive name, and repeats until no key comes back or a call fails. Failed
 * calls are printed and, in all methods except insertToken, also passed to MException; they are
 * not thrown on. Reads then return whatever they collected, and writes simply end.
 */
package com.talvarex.magztertruebook.amazon;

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
import com.amazonaws.services.dynamodbv2.model.GetItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemRequest;
import com.amazonaws.services.dynamodbv2.model.PutItemResult;
import com.amazonaws.services.dynamodbv2.model.QueryRequest;
import com.amazonaws.services.dynamodbv2.model.QueryResult;
import com.amazonaws.services.dynamodbv2.model.ReturnValue;
import com.amazonaws.services.dynamodbv2.model.ScanRequest;
import com.amazonaws.services.dynamodbv2.model.UpdateItemRequest;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GoldAnalytics;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.Values;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * One instance owns one client, created lazily and then reused by every method; the Context is
 * needed only to build the Cognito credentials provider.
 */
public class DynamoDB1 implements DynamoInterface {

	/**
	 * Null until the first getInstance call; after that it is never reassigned, so every request
	 * shares its region, endpoint and credentials.
	 */
	private AmazonDynamoDBClient ddbClient;

	private Context mContext;

	/**
	 * Supplies the key passed to the credentials provider; it is fetched again in getInstance if
	 * it is still null at that point.
	 */
	private Values valuesObj = null;

	public DynamoDB1(Context context) {
		mContext = context;
		valuesObj = Values.getInstance();
	}

	// synchronized: the jobs of one sync share this object and its client, which must be fully set up
	// (region, service host) before any of them uses it
	private synchronized AmazonDynamoDBClient getInstance() {
		// Only the first call builds the client; every later call skips straight to the return.
		if (ddbClient == null) {
			if (valuesObj == null) {
				valuesObj = Values.getInstance();
			}

			// keyA fills the first string position of the provider constructor, ahead of the pool
			// id and role arguments; the authenticated role is passed as null, so only the
			// unauthenticated role is given.
			String keyA = valuesObj.jGetKey_K_A();

			CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
					mContext, keyA,
					"YOUR_IDENTITY_POOL_ID",
					"YOUR_UNAUTH_ROLE_ARN", null,
					Regions.EU_WEST_1);
			// Credentials are resolved through Cognito in EU_WEST_1, while the table requests
			// themselves are sent to AP_SOUTHEAST_1; the two regions are set independently.
			Region region = Region.getRegion(Regions.AP_SOUTHEAST_1);
			ClientConfiguration configuration = new ClientConfiguration();
			// bound each read so a stalled response fails instead of blocking the sync
			configuration.setSocketTimeout(ClientConfiguration.DEFAULT_SOCKET_TIMEOUT);
			ddbClient = new AmazonDynamoDBClient(credentialsProvider, configuration);
			ddbClient.setRegion(region);
			// setEndpoint runs after setRegion, so a non-null ServiceHost.base() replaces the
			// regional endpoint; when it is null, the AP_SOUTHEAST_1 endpoint stays.
			if (ServiceHost.base() != null)
				ddbClient.setEndpoint(ServiceHost.base());

		}
		return ddbClient;
	}

	@Override
	public ArrayList<Magazines> getMagazines(String currentSeconds) {
		String MAG_TABLE_NAME = "tbl_tb_mag_details";
		ArrayList<Magazines> magazineList = new ArrayList<Magazines>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(
						new AttributeValue().withN("1"));
		Condition rangeKeyCondition = new Condition()
				.withComparisonOperator(
						ComparisonOperator.GT)
				.withAttributeValueList(
						new AttributeValue().withN("" + currentSeconds));

		keyConditions.put("st", hashKeyCondition);
		keyConditions.put("lud", rangeKeyCondition);

		// A null start key asks for the first page; each later request starts after the key the
		// previous page returned.
		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(MAG_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey).withIndexName("st-lud-index");
			QueryResult queryResult = null;

			if (queryRequest != null) {
				try {
					// When the query throws, queryResult stays null and the key is cleared, so the
					// loop ends and the pages read so far are returned.
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
					lastEvaluatedKey = null;
				}

			}
			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				if (items.size() > 0) 
				{
					for (int i = 0; i < items.size(); i++) 
					{ 
						Magazines mag = new Magazines();

						Map<String, AttributeValue> item = items.get(i);
						// Names are matched ignoring case, unknown attributes are skipped, and
						// absent ones leave the field unset. Numeric attributes are read with getN
						// and text attributes with getS; reading the other type would yield null.
						for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
						{
							if (entry.getKey().equalsIgnoreCase("mid")) 
							{
								mag.setMid(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("lud")) 
							{
								mag.setLud(entry.getValue().getN());
							} 
							else if (entry.getKey().equalsIgnoreCase("mv")) 
							{
								mag.setMv(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("mn")) 
							{
								mag.setMn(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("mg")) 
							{
								mag.setMg(entry.getValue().getN());
							}
							else if (entry.getKey().equalsIgnoreCase("ar")) 
							{
								mag.setAr(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("miv")) 
							{
								mag.setMiv(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("mcv")) 
							{
								mag.setMcv(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("mmv")) 
							{
								mag.setMmv(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("st")) 
							{
								mag.setSt(entry.getValue().getN());
							}
							else if (entry.getKey().equalsIgnoreCase("anlid")) 
							{
								mag.setAn_lid(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("anfid")) 
							{
								mag.setAn_fid(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("anlii")) 
							{
								mag.setAn_lii(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("anlmi")) 
							{
								mag.setAn_lmi(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("lang")) 
							{
								mag.setLang(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("tpc")) 
							{
								mag.setTpc(entry.getValue().getN());
							}
						}
						magazineList.add(mag);
					}
				}
				// A null key from DynamoDB means this was the last page and ends the do-while.
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return magazineList;
	}

	
	@Override
	public ArrayList<PurchasedMagazine> getPurchasedMagazines(String uid, String currentSeconds) {
		String PURCHASE_TABLE_NAME = "user_issues_tb";

		ArrayList<PurchasedMagazine> magazineList = new ArrayList<PurchasedMagazine>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(
						new AttributeValue().withS(uid));
		Condition rangeKeyCondition = new Condition()
				.withComparisonOperator(
						ComparisonOperator.GT)
				.withAttributeValueList(
						new AttributeValue().withN("" + currentSeconds));

		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("ad", rangeKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(PURCHASE_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey).withIndexName(
									"ad-index");

			QueryResult queryResult = null;

			if (queryRequest != null) {
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
					lastEvaluatedKey = null;
				}
			}

			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						PurchasedMagazine mag = new PurchasedMagazine();

						Map<String, AttributeValue> item = items.get(i);
						for (Map.Entry<String, AttributeValue> entry : item
								.entrySet()) {
							// Only uid, ad, mid and iss_id are copied; any other attribute on the
							// row is ignored.
							if (entry.getKey().equalsIgnoreCase("uid")) 
							{
								mag.setUid(entry.getValue().getS());

							} 
							else if (entry.getKey().equalsIgnoreCase("ad")) 
							{
								mag.setAd(entry.getValue().getN());

							} 
							else if (entry.getKey().equalsIgnoreCase("mid")) 
							{
								mag.setMid(entry.getValue().getS());

							}
							else if (entry.getKey().equalsIgnoreCase("iss_id")) 
							{
								mag.setIss_id(entry.getValue().getS());
							}


						}
						magazineList.add(mag);
					}

				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return magazineList;
	}
	

	@Override
	public ArrayList<SubscribedMagazines> getSubscribedMagazines(String uid, String currentSeconds) {
		String SUBSCRIPTION_TABLE_NAME = "user_subs_tb";
		ArrayList<SubscribedMagazines> magazineList = new ArrayList<SubscribedMagazines>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.GT)
				.withAttributeValueList(
						new AttributeValue().withN(""
								+ currentSeconds));
		Condition rangeKeyCondition = new Condition()
				.withComparisonOperator(
						ComparisonOperator.EQ)
				.withAttributeValueList(
						new AttributeValue().withS(uid));

		keyConditions.put("uid", rangeKeyCondition);
		keyConditions.put("ad", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(SUBSCRIPTION_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey).withIndexName(
									"uid-ad-index");
			QueryResult queryResult = null;
			if (queryRequest != null) {
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
					lastEvaluatedKey = null;
				}
			}

			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						SubscribedMagazines mag = new SubscribedMagazines();

						Map<String, AttributeValue> item = items.get(i);
						for (Map.Entry<String, AttributeValue> entry : item
								.entrySet()) 
						{
							// sd, ad and ed are read as numbers; uid, Id and mid are read as
							// strings.
							if (entry.getKey().equalsIgnoreCase("sd")) 
							{
								mag.setSd(entry.getValue().getN());

							} 
							else if (entry.getKey().equalsIgnoreCase("uid")) 
							{
								mag.setUid(entry.getValue().getS());

							} 
							else if (entry.getKey().equalsIgnoreCase("ad")) 
							{
								mag.setAd(entry.getValue().getN());
							} 
							else if (entry.getKey().equalsIgnoreCase("Id")) 
							{
								mag.setId(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("mid")) 
							{
								mag.setMid(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("ed")) 
							{
								mag.setEd(entry.getValue().getN());
							}
						}
						magazineList.add(mag);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);
		return magazineList;
	}
	

	@Override
	public ArrayList<Bookmarks> getBookmarks(String uid) {
		String BOOKMARK_TABLE_NAME = "tbl_bks_tb";

		ArrayList<Bookmarks> bookList = new ArrayList<Bookmarks>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));
		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(BOOKMARK_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey).withIndexName("uid-mid-index");
			QueryResult queryResult = null;
			if (queryRequest != null) {
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
					lastEvaluatedKey = null;
				}
			}

			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Bookmarks book = new Bookmarks();

						Map<String, AttributeValue> item = items.get(i);

						for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
						{
							if (entry.getKey().equalsIgnoreCase("uid")) 
							{
								book.setUid(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("bp")) 
							{
								book.setBp(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("it")) 
							{
								book.setIt(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("Id")) 
							{
								book.setId(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("tit")) 
							{
								book.setTit(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("mid")) 
							{
								book.setMid(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("ft")) 
							{
								book.setFt(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("pi")) 
							{
								book.setPi(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("bd")) 
							{
								book.setBd(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("iss_id")) 
							{
								book.setIss_id(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("bt")) 
							{
								book.setBt(entry.getValue().getS());
							}
						}
						bookList.add(book);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return bookList;
	}
	
	@Override
	public String getBookmarkVersion(String uid) {
		String BOOKMARK_VERSION_TABLE_NAME = "tbl_tb_bookmarks_version";
		String strAd = "";
		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));
		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(BOOKMARK_VERSION_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey);
			QueryResult queryResult = null;
			if (queryRequest != null) {
				try {
					queryResult = getInstance().query(queryRequest);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
					lastEvaluatedKey = null;
				}
			}

			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				if (items.size() > 0) {
					for (int i = 0; i < items.size(); i++) {
						Map<String, AttributeValue> item = items.get(i);

						for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
						{
							if (entry.getKey().equalsIgnoreCase("ad")) 
							{
								// getN returns the number as DynamoDB's decimal string; prefixing
								// "" turns a missing value into the text "null" instead of a null
								// reference.
								strAd = "" + entry.getValue().getN();
							}
						}
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);
		return strAd;
	}
	
	@Override
	public void insertBookmarks(String uid, Bookmarks bookmarks) {
		String BOOKMARK_TABLE_NAME = "tbl_bks_tb";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		// Id and uid are the two attributes deleteBookmarks uses as the key, so together they
		// identify this bookmark row.
		item.put("Id", new AttributeValue().withS(bookmarks.getId()));
		item.put("uid", new AttributeValue().withS(uid));
		item.put("bp", new AttributeValue().withS(bookmarks.getBp()));
		item.put("it", new AttributeValue().withS(bookmarks.getIt()));
		item.put("tit", new AttributeValue().withS(bookmarks.getTit()));
		item.put("mid", new AttributeValue().withS(bookmarks.getMid()));
		item.put("ft", new AttributeValue().withS(bookmarks.getFt()));
		item.put("pi", new AttributeValue().withS(bookmarks.getPi()));
		item.put("bd", new AttributeValue().withS(bookmarks.getBd()));
		item.put("iss_id", new AttributeValue().withS(bookmarks.getIss_id()));
		item.put("bt", new AttributeValue().withS(bookmarks.getBt()));

		PutItemRequest putItemRequest = new PutItemRequest(BOOKMARK_TABLE_NAME,
				item);

		try {
			getInstance().putItem(putItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public String getRandamKey() {
		String alphaNumeric = "abcdefghijklmnopqrstuvwxyz1234567890";
		StringBuilder sb = new StringBuilder();
		Random random = new Random();
		int length = 5;
		for (int i = 0; i < length; i++) {

			int index = random.nextInt(alphaNumeric.length());

			char randomChar = alphaNumeric.charAt(index);

			sb.append(randomChar);
		}

		String randomString = sb.toString();
		return randomString;
	}
	
	@Override
	public void insertBookmarkVersion(String uid, String ad) 
	{
		String INSERT_BOOKMARK_TABLE_NAME = "tbl_tb_bookmarks_version";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("uid", new AttributeValue().withS(uid));
		item.put("ad", new AttributeValue().withN(ad));

		PutItemRequest putItemRequest = new PutItemRequest(
				INSERT_BOOKMARK_TABLE_NAME, item);
		try {
			getInstance().putItem(putItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public void deleteBookmarks(String uid, String id) {
		String BOOKMARK_TABLE_NAME = "tbl_bks_tb";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("Id", new AttributeValue().withS(id));
		item.put("uid", new AttributeValue().withS(uid));

		DeleteItemRequest deleteItemRequest = new DeleteItemRequest(
				BOOKMARK_TABLE_NAME, item);
		try {
			getInstance().deleteItem(deleteItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public void loadItemsByScan() 
	{
		String MAG_TABLE_NAME = "android_news_push"; 
		ScanRequest scanRequest = new ScanRequest();
		scanRequest.setTableName(""+MAG_TABLE_NAME);
		Map<String, AttributeValue> scanFilter = new HashMap<String, AttributeValue>();

		scanFilter.put("googleid",new AttributeValue().withS("Test"));
		scanFilter.put("status", new AttributeValue().withN("177"));
		
		// Only AmazonServiceException is caught here, whereas the other methods catch Exception,
		// so other runtime failures from the client or from getInstance reach the caller.
		try {
			getInstance().scan(scanRequest);
		} catch (AmazonServiceException e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public void insertItems() {
		String MAG_TABLE_NAME = "android_news_push";

		String i="11";
		
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();
		AttributeValue userNo = new AttributeValue().withN(String.valueOf(i));
		
		item.put("userNo",userNo);
		item.put("googleid", new AttributeValue().withS("Test_Sample"));
		item.put("status", new AttributeValue().withN("1234567890"));
		item.put("Data", new AttributeValue().withSS("Green", "Red", "Black"));

		PutItemRequest putItemRequest = new PutItemRequest(MAG_TABLE_NAME,
				item);
		
		try {
			getInstance().putItem(putItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}

	@Override
	public ArrayList<PurchasedMagazine> getFavoriteMagazines(String uid, long currentSeconds) 
	{
		String FAVORITE_TABLE_NAME = "my_fav_tb";

		ArrayList<PurchasedMagazine> favMagazineList = new ArrayList<PurchasedMagazine>();
		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;

		do 
		{
			QueryResult queryResult = null;
			try 
			{
				QueryRequest queryRequest = new QueryRequest()
				.withTableName(FAVORITE_TABLE_NAME)
				.withKeyConditions(keyConditions).withExclusiveStartKey(lastEvaluatedKey);
				queryResult = getInstance().query(queryRequest);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				MException.logException(e);
				lastEvaluatedKey = null;
			}

			if (queryResult != null) {
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				// A row without a "mid" attribute adds nothing to the list, because entries are
				// added only inside the mid branch.
				for (int i = 0; i < items.size(); i++) {
					PurchasedMagazine mag = new PurchasedMagazine();

					Map<String, AttributeValue> item = items.get(i);
					for (Map.Entry<String, AttributeValue> entry : item
							.entrySet()) 
					{
						if (entry.getKey().equalsIgnoreCase("uid")) 
						{
							mag.setUid(entry.getValue().getS());
						} 
						else if (entry.getKey().equalsIgnoreCase("lud")) 
						{
							mag.setLud(entry.getValue().getN());
						} 
						else if (entry.getKey().equalsIgnoreCase("mid")) 
						{
							// the string set is flattened from its "[a, b]" form into single ids
							String magid = entry.getValue().getSS().toString();
							// Continuing the example, "[12, 34]" loses its brackets to become "12,
							// 34", loses its whitespace to become "12,34", and is then split into
							// "12" and "34".
							magid = magid.replaceAll("\\[", "").replaceAll("\\]",
							"");
							magid = magid.replaceAll("\\s+", "");
							String[] str = magid.split(",");

							for (int j = 0; j < str.length; j++) 
							{
								mag.setMid("" + str[j]);
								// uid and lud are read straight from the row because map iteration
								// order is not fixed. If lud came after mid in the loop, it would
								// only land on the fresh object that is never added.
								if (item.get("uid") != null) mag.setUid(item.get("uid").getS());
								if (item.get("lud") != null) mag.setLud(item.get("lud").getN());
								favMagazineList.add(mag);
								mag = new PurchasedMagazine();
							}
						}
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return favMagazineList;
	}
	

	@Override
	public void deleteFavorites(String uid, String magid, String currentseconds) {

		String FAVORITE_TABLE_NAME = "my_fav_tb";

		Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();

		key.put("uid", new AttributeValue().withS(uid));

		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();

		// The value has to be a string set containing magid; a DELETE action with a set removes
		// just those elements rather than the whole attribute.
		updateItems.put("mid", new AttributeValueUpdate().withAction(
				AttributeAction.DELETE).withValue(
						new AttributeValue().withSS(magid)));
		updateItems.put("lud", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(
						new AttributeValue().withN("" + currentseconds)));

		UpdateItemRequest updateItemRequest = new UpdateItemRequest()
		.withTableName(FAVORITE_TABLE_NAME).withKey(key).withReturnValues(
				ReturnValue.UPDATED_NEW).withAttributeUpdates(updateItems);
		try {
			getInstance().updateItem(updateItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}

	@Override
	public void insertFavorites(String uid, String magid, String currentSeconds) {
		String INSERT_FAVORITE_TABLE_NAME = "my_fav_tb";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("uid", new AttributeValue().withS(uid));

		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();
		
		updateItems.put("mid", new AttributeValueUpdate().withAction(
				AttributeAction.ADD).withValue(
						new AttributeValue().withSS(magid)));

		// PUT replaces lud outright, while ADD on mid merges into the existing set; mixing the two
		// actions this way keeps earlier favorites.
		updateItems.put("lud", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(
						new AttributeValue().withN(currentSeconds)));

		UpdateItemRequest updateItemRequest = new UpdateItemRequest()
		.withTableName(INSERT_FAVORITE_TABLE_NAME).withKey(item)
		.withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(
				updateItems);

		try {
			getInstance().updateItem(updateItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public void insertLastReadMag(String uid, String iss_id, String page_no)
	{
		try 
		{
			// The outer try also covers getInstance and the building of the request, so a failure
			// there is logged rather than thrown.
			AmazonDynamoDBClient ddbClientcon = getInstance();
			String LAST_READ_TABLE_NAME = "lst_page";

			Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

			item.put("uid", new AttributeValue().withS(uid));
			item.put("iss_id",new AttributeValue().withS(iss_id));
			item.put("page_no",new AttributeValue().withS(page_no));
			
			PutItemRequest putItemRequest = new PutItemRequest(LAST_READ_TABLE_NAME,
					item);

			try {
				ddbClientcon.putItem(putItemRequest);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			MException.logException(e);
		}

	}
	
	
	@Override
	public String getLastReadMag(String uid, String iss_id) {
		String LAST_READ_TABLE_NAME = "lst_page";
		String page_no = "";

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		Condition rangeKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(iss_id));
		
		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("iss_id", rangeKeyCondition);


		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(LAST_READ_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey);

			QueryResult queryResult = null;

			try {
				queryResult = getInstance().query(queryRequest);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			
			// A null result, which means the query failed, or an empty page stops the loop at once
			// and leaves page_no unchanged.
			if (queryResult == null || queryResult.getItems() == null || queryResult.getItems().isEmpty()) {
				break;
			}
			Map<String, AttributeValue> item = queryResult.getItems().get(0);
			for (Map.Entry<String, AttributeValue> entry : item
					.entrySet()) 
			{
				if (entry.getKey().equalsIgnoreCase("page_no")) 
				{
					page_no = entry.getValue().getS();
				}
			}
			
			lastEvaluatedKey = queryResult.getLastEvaluatedKey();
		} while (lastEvaluatedKey != null);
		return page_no;
	}
	
	@Override
	public ArrayList<GetMagGold> getMagGold(String uid,String lud) {
		String MAG_GOLD_TABLE_NAME = "mag_gold_sub_tb";

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();
		ArrayList<GetMagGold> gold = new ArrayList<GetMagGold>();
		
		// An empty or "null" lud becomes "0", so the query then matches every row with a positive
		// lud instead of failing on a number that cannot be parsed.
		if (lud.equalsIgnoreCase("")||lud.equalsIgnoreCase("null")) 
		{
			lud = "0";
		} 


		Condition hashKeyCondition = new Condition().withComparisonOperator(
				ComparisonOperator.EQ).withAttributeValueList(
						new AttributeValue().withS(uid));

		Condition rangeKeyCondition = new Condition().withComparisonOperator(
				ComparisonOperator.GT).withAttributeValueList(
						new AttributeValue().withN(lud));

		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("lud", rangeKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(MAG_GOLD_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey);
			QueryResult queryResult = null;
			try 
			{
				queryResult = getInstance().query(queryRequest);

			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			// A failed query ends the loop with the rows gathered so far, instead of retrying the
			// same page.
			if (queryResult == null) {
				break;
			}

			List<Map<String, AttributeValue>> items = queryResult.getItems();

			for (int i = 0; i < items.size(); i++) {

				Map<String, AttributeValue> item = items.get(i);
				GetMagGold mag = new GetMagGold();

				for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
				{
					if (entry.getKey().equalsIgnoreCase("sd")) 
					{
						mag.setSd(entry.getValue().getN());

					} 
					else if (entry.getKey().equalsIgnoreCase("lud")) 
					{
						mag.setLud(entry.getValue().getN());

					} 
					else if (entry.getKey().equalsIgnoreCase("type")) 
					{
						mag.setType(entry.getValue().getN());

					} 
					else if (entry.getKey().equalsIgnoreCase("ed")) 
					{
						mag.setEd(entry.getValue().getN());

					} 
					else if (entry.getKey().equalsIgnoreCase("mid")) 
					{
						// mid is read as a single string and stored through setMids, unlike the
						// favorites table, where mid is a string set.
						mag.setMids(entry.getValue().getS());
					}
				}
				gold.add(mag);
			}
			lastEvaluatedKey = queryResult.getLastEvaluatedKey();
		} while (lastEvaluatedKey != null);
		return gold;
	}
	
	
	@Override
	public ArrayList<GetMagGold> getMagGoldLite(String uid,String lud) {
		String MAG_GOLD_TABLE_NAME = "mag_gold_sub_tb";

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();
		ArrayList<GetMagGold> gold = new ArrayList<GetMagGold>();

		if (lud.equalsIgnoreCase("")||lud.equalsIgnoreCase("null")) {
			lud = "0";
		}

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		Condition rangeKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.GT)
				.withAttributeValueList(new AttributeValue().withN(lud));

		keyConditions.put("uid", hashKeyCondition);
		keyConditions.put("lud", rangeKeyCondition);
		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(MAG_GOLD_TABLE_NAME)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey);
			QueryResult queryResult = null;
			try 
			{
				queryResult = getInstance().query(queryRequest);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				MException.logException(e);
			}
			if (queryResult == null) {
				break;
			}
			
			List<Map<String, AttributeValue>> items = queryResult.getItems();
			
			for (int i = 0; i < items.size(); i++) {
				
				Map<String, AttributeValue> item = items.get(i);
				GetMagGold mag = new GetMagGold();

				for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
				{
					if (entry.getKey().equalsIgnoreCase("sd")) 
					{
						mag.setSd(entry.getValue().getN());
					} 
					else if (entry.getKey().equalsIgnoreCase("lud")) 
					{
						mag.setLud(entry.getValue().getN());
					} 
					else if (entry.getKey().equalsIgnoreCase("type")) 
					{
						mag.setType(entry.getValue().getN());
					} 
					else if (entry.getKey().equalsIgnoreCase("ed")) 
					{
						mag.setEd(entry.getValue().getN());
					} 
					else if (entry.getKey().equalsIgnoreCase("mid")) 
					{
						mag.setMids(entry.getValue().getS());
					}
				}
				gold.add(mag);
			}
			lastEvaluatedKey = queryResult.getLastEvaluatedKey();
		} while (lastEvaluatedKey != null);

		return gold;
	}
	
	@Override
	public void insertGoldAnalytics(String userId, GoldAnalytics gold) {
		String MAGAZINE_READS_TABLE_NAME = "tbl_magazine_reads";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("user_id", new AttributeValue().withS(userId));
		// status and lud are sent as numbers, so their string forms must parse as numbers;
		// otherwise the put is rejected, and the error is only logged.
		item.put("status", new AttributeValue().withN("" + gold.getStatus()));
		item.put("lud", new AttributeValue().withN("" + gold.getLud()));
		item.put("Id", new AttributeValue().withS("" + gold.getId()));
		item.put("iss_id", new AttributeValue().withS("" + gold.getIss_id()));
		item.put("iss_type", new AttributeValue().withS("" + gold.getIss_type()));
		item.put("mag_id", new AttributeValue().withS("" + gold.getMag_id()));
		item.put("pagereads", new AttributeValue().withS("" + gold.getPage_reads()));
		item.put("type", new AttributeValue().withS("" + gold.getType()));

		PutItemRequest putItemRequest = new PutItemRequest(
				MAGAZINE_READS_TABLE_NAME, item);

		try {
			getInstance().putItem(putItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}

	// This function is used to get My interest list from dynamoDB
	@Override
	public ArrayList<PurchasedMagazine> getMyinterest(String uid) {
		String MYINTEREST_TABLE_NAME = "my_interest_tb";

		ArrayList<PurchasedMagazine> MyinterestList = new ArrayList<PurchasedMagazine>();
		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(new AttributeValue().withS(uid));

		keyConditions.put("uid", hashKeyCondition);

		Map<String, AttributeValue> lastEvaluatedKey = null;

		do 
		{
			QueryResult queryResult = null;
			try 
			{
				QueryRequest queryRequest = new QueryRequest()
				.withTableName(MYINTEREST_TABLE_NAME)
				.withKeyConditions(keyConditions).withExclusiveStartKey(lastEvaluatedKey);
				queryResult = getInstance().query(queryRequest);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				MException.logException(e);
				lastEvaluatedKey = null;
			}

			if (queryResult != null) 
			{
				List<Map<String, AttributeValue>> items = queryResult
				.getItems();

				if (items != null && items.size() > 0) 
				{
					for (int i = 0; i < items.size(); i++) 
					{
						PurchasedMagazine mag = new PurchasedMagazine();

						Map<String, AttributeValue> item = items.get(i);
						for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
						{
							if (entry.getKey().equalsIgnoreCase("uid")) 
							{
								mag.setUid(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("lud")) 
							{
								mag.setLud(entry.getValue().getN());
							} 
							else if (entry.getKey().equalsIgnoreCase("selected")) 
							{
								String magid = "";
								if(entry.getValue() != null && entry.getValue().getS() != null){
									magid = entry.getValue().getS().toString().trim();
								}
								
								// A missing or empty "selected" leaves magid as "", and
								// "".split(",") returns one empty element, so such a row still
								// yields one entry whose cids is "".
								String[] str = magid.toString().split(",");
								for (int j = 0; j < str.length; j++) 
								{
									mag.setCids(str[j].trim());
									if (item.get("uid") != null) mag.setUid(item.get("uid").getS());
									if (item.get("lud") != null) mag.setLud(item.get("lud").getN());
									MyinterestList.add(mag);
									mag = new PurchasedMagazine();
								}
							}
						}
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return MyinterestList;
	}

	@Override
	public void insertMyinterest(String uid, String cid, String currentSeconds) {
		String INSERT_MYINTEREST_TABLE = "my_interest_tb";
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("uid", new AttributeValue().withS(uid));

		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();

		updateItems.put("selected", new AttributeValueUpdate().withValue(
				new AttributeValue().withS(cid)));

		updateItems.put("lud", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(
						new AttributeValue().withN(currentSeconds)));

		UpdateItemRequest updateItemRequest = new UpdateItemRequest()
		.withTableName(INSERT_MYINTEREST_TABLE).withKey(item)
		.withReturnValues(ReturnValue.UPDATED_NEW).withAttributeUpdates(
				updateItems);

		try {
			getInstance().updateItem(updateItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}

	//This methode to delete myinterest from dynamodb
	@Override
	public void deleteMyinterest(String uid, String cid, String currentseconds) 
	{

		String MYINTEREST_TABLE = "my_interest_tb";

		Map<String, AttributeValue> key = new HashMap<String, AttributeValue>();

		key.put("uid", new AttributeValue().withS(uid));

		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();

		String remaining = "";
		try {
			Map<String, AttributeValue> current = getInstance().getItem(
					new GetItemRequest(MYINTEREST_TABLE, key)).getItem();
			AttributeValue selected = current == null ? null : current.get("selected");
			if (selected != null && selected.getS() != null) {
				// Pieces are trimmed, blank pieces are dropped, and every piece equal to cid is
				// removed. For example, "3, 7,,9" with cid "7" becomes "3,9".
				for (String id : selected.getS().split(",")) {
					if (id.trim().length() > 0 && !id.trim().equals(cid.trim())) {
						remaining = remaining.length() > 0 ? remaining + "," + id.trim() : id.trim();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
			// If the read fails, no update is sent, so the list is never replaced based on an
			// empty read.
			return;
		}
		// An empty result deletes the attribute instead of storing "". A missing or empty row
		// therefore ends up with no "selected" attribute at all.
		if (remaining.length() > 0) {
			updateItems.put("selected", new AttributeValueUpdate().withAction(
					AttributeAction.PUT).withValue(
							new AttributeValue().withS(remaining)));
		} else {
			updateItems.put("selected", new AttributeValueUpdate().withAction(
					AttributeAction.DELETE));
		}
		updateItems.put("lud", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(
						new AttributeValue().withN(currentseconds)));

		UpdateItemRequest updateItemRequest = new UpdateItemRequest()
		.withTableName(MYINTEREST_TABLE).withKey(key).withReturnValues(
				ReturnValue.UPDATED_NEW).withAttributeUpdates(updateItems);
		try {
			getInstance().updateItem(updateItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	@Override
	public void insertMag_And_Art__Push(String country,String language,String token,String androidID,String selected,String alertselected,int limitRange,int breakingNews) {
		String MAG_ART_AND__PUSH = "tb_and_push";

		Calendar cal = Calendar.getInstance();
		TimeZone currentTimeZone = cal.getTimeZone();
		// This is the short standard-time name of the device's default zone; passing false means
		// the daylight-saving name is not used, even in summer.
		String timezone = currentTimeZone.getDisplayName(false, TimeZone.SHORT,
				Locale.getDefault());
		Log.d("Time zone", "" + timezone);
		
		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("con", new AttributeValue().withS(country));
		item.put("lang", new AttributeValue().withS(language));
		item.put("limit", new AttributeValue().withN(""+limitRange));
		item.put("sel", new AttributeValue().withS(selected));
		item.put("status", new AttributeValue().withN("1"));
		// "time" is a string set with the single element alertselected, which therefore must not
		// be null.
		item.put("time", new AttributeValue().withSS(alertselected));
		item.put("timezone", new AttributeValue().withS(timezone));
		item.put("token", new AttributeValue().withS(token));
		item.put("udid", new AttributeValue().withS(androidID));
		item.put("uid", new AttributeValue().withS("0"));
		item.put("bn", new AttributeValue().withN(""+breakingNews));
		item.put("istruebook", new AttributeValue().withS("0"));

		PutItemRequest putItemRequest = new PutItemRequest(
				MAG_ART_AND__PUSH, item);
		
		try {
			getInstance().putItem(putItemRequest);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
	
	
	@Override
	public void insertToken(String udid, String token, String country, String language,
			String timezone, String lud, String usr_gmt, String selected, String time,
            String limit, String breakingNews, String userId) {
		String table_name = "tb_and_push";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		item.put("udid", new AttributeValue().withS(udid));
		item.put("status", new AttributeValue().withN("1"));
		item.put("token", new AttributeValue().withS(token));
		item.put("con", new AttributeValue().withS(country));
		item.put("lang", new AttributeValue().withS(language));
		item.put("timezone", new AttributeValue().withS(timezone));
		item.put("lud", new AttributeValue().withN(lud));
		item.put("usr_gmt", new AttributeValue().withS(usr_gmt));
		item.put("time", new AttributeValue().withSS("" + System.currentTimeMillis()));
		item.put("limit", new AttributeValue().withN("0"));
		item.put("sel", new AttributeValue().withS("1"));
		item.put("bn", new AttributeValue().withN("0"));
		item.put("uid", new AttributeValue().withS(""+userId));

		PutItemRequest putItemRequest = new PutItemRequest(table_name, item);

		try {
			PutItemResult putItemResult = getInstance().putItem(putItemRequest);
			Log.v("Result", "@@@@" + putItemResult);
		} catch (Exception e) {
			// Unlike the other methods, a failure here is only printed and is not passed to
			// MException.
			e.printStackTrace();
		}
	}
	
	@Override
	public ArrayList<GetLiveNotification> getMag_And_Art__Push(String udid) {
		String MAG_AND_ART__PUSH = "tb_and_push";
		
		ArrayList<GetLiveNotification> notificationLiveList = new ArrayList<GetLiveNotification>();

		Map<String, Condition> keyConditions = new HashMap<String, Condition>();

		Condition hashKeyCondition = new Condition()
				.withComparisonOperator(ComparisonOperator.EQ)
				.withAttributeValueList(
						new AttributeValue().withS(""
								+ udid));
		
		keyConditions.put("udid", hashKeyCondition);
		
		Map<String, AttributeValue> lastEvaluatedKey = null;
		do {
			QueryRequest queryRequest = new QueryRequest()
					.withTableName(MAG_AND_ART__PUSH)
					.withKeyConditions(keyConditions).withExclusiveStartKey(
							lastEvaluatedKey);
			
			QueryResult queryResult = null;
			
			try {
				queryResult = getInstance().query(queryRequest);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				lastEvaluatedKey = null;
			}
			
			if (queryResult != null) 
			{
				List<Map<String, AttributeValue>> items = queryResult
						.getItems();
				
				if (items != null && items.size() > 0)
				{
					for (int i = 0; i < items.size(); i++) 
					{
						GetLiveNotification liveNotification = new GetLiveNotification();
						Map<String, AttributeValue> item = items.get(i);
						
						for (Map.Entry<String, AttributeValue> entry : item.entrySet()) 
						{
							if (entry.getKey().equalsIgnoreCase("status")) 
							{
								liveNotification.setStatus(entry.getValue().getN());
							} 
							else if (entry.getKey().equalsIgnoreCase("limit")) 
							{
								liveNotification.setLimit(entry.getValue().getN());
							} 
							else if (entry.getKey().equalsIgnoreCase("timezone")) 
							{
								liveNotification.setTimezone(entry.getValue().getS());
							} 
							else if (entry.getKey().equalsIgnoreCase("sel")) 
							{
								liveNotification.setSel(entry.getValue().getS());
							}
							else if (entry.getKey().equalsIgnoreCase("bn")) 
							{
								liveNotification.setBn(entry.getValue().getN());
							}
							
						}
						notificationLiveList.add(liveNotification);
					}
				}
				lastEvaluatedKey = queryResult.getLastEvaluatedKey();
			}
		} while (lastEvaluatedKey != null);

		return notificationLiveList;
	}
	
	@Override
	public void insertMag_Art_Settings(String country, String language,
			String token, String androidID, String uid) {
		
		String MAG_ART_AND__PUSH = "tb_and_push";

		Map<String, AttributeValue> item = new HashMap<String, AttributeValue>();

		// Integer division truncates milliseconds to whole seconds; for example, 1,500,000,123,456
		// ms becomes 1,500,000,123.
		long date = System.currentTimeMillis()/1000L;
		String currentSeconds = String.valueOf(date);
		
		item.put("udid", new AttributeValue().withS(androidID));
		Map<String, AttributeValueUpdate> updateItems = new HashMap<String, AttributeValueUpdate>();
		// Here lud is written as a string, whereas insertToken writes it as a number, so code
		// reading lud from this table may find either type.
		updateItems.put("lud", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS(currentSeconds)));
		updateItems.put("store", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS("Google")));
		updateItems.put("con", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS(country)));
		updateItems.put("lang", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS(language)));
		updateItems.put("token", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS(token)));
		updateItems.put("uid", new AttributeValueUpdate().withAction(
				AttributeAction.PUT).withValue(new AttributeValue().withS(uid)));
		
		try 
		{
			UpdateItemRequest updateItemRequest = new UpdateItemRequest()
			.withTableName(MAG_ART_AND__PUSH).withKey(item)
			.withAttributeUpdates(updateItems);

			if(updateItemRequest != null)
			{
				getInstance().updateItem(updateItemRequest);
			}
			
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			MException.logException(e);
		}
	}

}
