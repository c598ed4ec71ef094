/*
 * Lists the operations DynamoDB forwards to its reflectively loaded backend: reads return
 * ArrayLists of model objects or single strings, and writes return nothing, so no success or
 * failure reaches callers through this interface.
 */
package com.talvarex.magztertruebook.amazon;

import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GoldAnalytics;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;

import java.util.ArrayList;

/**
 * An implementation also needs a constructor taking one Context, since DynamoDB creates it that
 * way.
 */
public interface DynamoInterface {
  
	/**
	 * DynamoDB passes its currentSeconds argument into this mp_id parameter.
	 */
	ArrayList<Magazines> getMagazines(String mp_id);
	ArrayList<PurchasedMagazine> getPurchasedMagazines(String KEY_mp_id,String ANDROID_ID);
	ArrayList<SubscribedMagazines> getSubscribedMagazines(String KEY_mp_id,String ANDROID_ID);
	ArrayList<Bookmarks> getBookmarks(String KEY_mp_id);
	String getBookmarkVersion(String KEY_mp_id);
	void insertBookmarks(String KEY_mp_id, Bookmarks obj);
	void insertBookmarkVersion(String KEY_mp_id, String rand_key);
	void deleteBookmarks(String KEY_mp_id, String rand_key);
	public void loadItemsByScan();
	public void insertItems();
	public String getRandamKey();
	/**
	 * Time arrives here as a long, but as a String for the favorite insert and delete calls.
	 */
	ArrayList<PurchasedMagazine> getFavoriteMagazines(String KEY_mp_id,long currentsecs);
	void deleteFavorites(String KEY_id, String KEY_MAGID,String CURRENT_SECONDS);
	void insertFavorites(String KEY_id, String KEY_MAGID,String CURRENT_SECONDS);
	void insertLastReadMag(String KEY_id, String KEY_MAGID,String page_number);
	String getLastReadMag(String KEY_mp_id,String ANDROID_ID);
	ArrayList<GetMagGold> getMagGold(String KEY_uid, String LUD);
	ArrayList<GetMagGold> getMagGoldLite(String KEY_uid, String LUD);
	void insertGoldAnalytics(String user_id, GoldAnalytics obj);
	ArrayList<PurchasedMagazine> getMyinterest(String KEY_id);
	void insertMyinterest(String KEY_id, String KEY_MAGID,String CURRENT_SECONDS);
	void deleteMyinterest(String KEY_id, String KEY_MAGID,String CURRENT_SECONDS);
	
	void insertMag_And_Art__Push(String country,String language,
			String deviceType,String mpid,String notId,String alertStatus,int badgeCount,int breaking);
	
	ArrayList<GetLiveNotification> getMag_And_Art__Push(String deviceId);

	void insertMag_Art_Settings(String country, String language,
			String alertStatus, String deviceId, String mpid);
	
	/**
	 * DynamoDB.insertToken passes its deviceId in the alertStatus slot and its alertStatus in the
	 * deviceId slot, so implementations receive them crossed relative to the wrapper's names.
	 */
	void insertToken(String alertStatus, String deviceId,String country,
			String language, String time_zone,String udid,String usr_gmt,String push_enable,String SelectedTime, String breakLimit, String breaking,String mpid);
	
	
}
