/*
 * Thin front for the DynamoDB access layer: the constructor loads a named implementation class
 * through reflection and creates it with the Context. Every public method then hands its arguments
 * straight to that DynamoInterface instance and returns its result. Arguments keep their order
 * except in insertToken. Threading, networking and error handling are left to the implementation;
 * the methods here catch nothing.
 */
package com.talvarex.magztertruebook.amazon;

import android.annotation.SuppressLint;
import android.content.Context;

import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GoldAnalytics;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.utils.MException;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class DynamoDB {

	/**
	 * Set only by the constructor; it stays null if the implementation class cannot be found or
	 * built, and every delegate method then throws NullPointerException.
	 */
	private DynamoInterface mDynamoDBInterface;
	private DynamoInterfaceLive mDynamoDBInterfaceLive;
	@SuppressLint("NewApi")
	public DynamoDB(Context con) {

		// The Context's class loader resolves the class from the app's own code.
		ClassLoader classLoader = con.getClassLoader();
		// The implementation is loaded by name and created through its Context constructor
		try {
			// Loading by name means a class with exactly this name must exist in the app and
			// declare a constructor taking a single Context.
			Class<?> objectClass = classLoader.loadClass("com.talvarex.magztertruebook.amazon.DynamoDB1"); 
			Constructor<?> constructor = null;
			Class<?>[] clarray = new Class<?>[]{Context.class};
			try {
				// Any failure finding or invoking the constructor, or casting the result to
				// DynamoInterface, is logged and swallowed here.
				constructor = objectClass.getDeclaredConstructor(clarray);
				mDynamoDBInterface = (DynamoInterface)constructor.newInstance(con);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
		} catch (ClassNotFoundException e) {
			MException.logException(e);
			e.printStackTrace();
		}
	}

	/**
	 * currentSeconds is passed unchanged into the interface's mp_id parameter.
	 */
	public ArrayList<Magazines> getMagazines(String currentSeconds) {
		return mDynamoDBInterface.getMagazines(currentSeconds);
	}

	/**
	 * Purchase and subscription lookups both take KEY_mp_id and the device's Android id.
	 */
	public ArrayList<PurchasedMagazine> getPurchasedMagazines(String KEY_mp_id,
			String KEY_ANDROID_ID) {
		return mDynamoDBInterface.getPurchasedMagazines(KEY_mp_id, KEY_ANDROID_ID);
	}

	public ArrayList<SubscribedMagazines> getSubscribedMagazines(String KEY_mp_id,
			String KEY_ANDROID_ID) {
		return mDynamoDBInterface.getSubscribedMagazines(KEY_mp_id, KEY_ANDROID_ID);
	}
	public ArrayList<Bookmarks> getBookmarks(String KEY_mp_id) {
		return mDynamoDBInterface.getBookmarks(KEY_mp_id);
	}
	/**
	 * Bookmarks are stored as entries keyed by id plus a separate version string written with
	 * insertBookmarkVersion; deleteBookmarks also takes a rand_key.
	 */
	public String getBookmarkVersion(String KEY_mp_id) {
		return mDynamoDBInterface.getBookmarkVersion(KEY_mp_id);
	}
	public void insertBookmarks(String KEY_id, Bookmarks obj) {
		mDynamoDBInterface.insertBookmarks(KEY_id, obj);
	}
	public String getRandamKey() {
		return mDynamoDBInterface.getRandamKey();
	}

	public void insertBookmarkVersion(String KEY_id, String rand_key) {
		mDynamoDBInterface.insertBookmarkVersion(KEY_id, rand_key);
	}
	public void deleteBookmarks(String KEY_id, String rand_key) {
		mDynamoDBInterface.deleteBookmarks(KEY_id, rand_key);
	}
	public void loadItemsByScan() {
		mDynamoDBInterface.loadItemsByScan();
	}
	public void insertItems() {
		mDynamoDBInterface.insertItems();
	}

	/**
	 * The favorites read takes the current time as a long, while the insert and delete calls take
	 * it as a String, so callers must convert.
	 */
	public ArrayList<PurchasedMagazine> getFavoriteMagazines(String KEY_id,long currentsecs) {
		return mDynamoDBInterface.getFavoriteMagazines(KEY_id, currentsecs);
	}
	public void deleteFavorites(String KEY_id,String KEY_MAGID,String CURRENT_SECONDS) {
		mDynamoDBInterface.deleteFavorites(KEY_id, KEY_MAGID, CURRENT_SECONDS);
	}
	public void insertLastReadMag(String KEY_id,String KEY_MAGID,String page_number) {
		mDynamoDBInterface.insertLastReadMag(KEY_id, KEY_MAGID, page_number);
	}

	public String getLastReadMag(String KEY_mp_id,String KEY_ANDROID_ID) {
		return mDynamoDBInterface.getLastReadMag(KEY_mp_id,KEY_ANDROID_ID);
	}
	
	public void insertFavorites(String KEY_id,String KEY_MAGID,String CURRENT_SECONDS) {
		mDynamoDBInterface.insertFavorites(KEY_id, KEY_MAGID, CURRENT_SECONDS);
	}

	/**
	 * Full and lite reads take the same user id and LUD and differ only in which implementation
	 * method runs.
	 */
	public ArrayList<GetMagGold> getMagGold(String KEY_uid, String LUD) {
		return mDynamoDBInterface.getMagGold(KEY_uid, LUD);
	}
	public ArrayList<GetMagGold> getMagGoldLite(String KEY_uid, String LUD) {
		return mDynamoDBInterface.getMagGoldLite(KEY_uid, LUD);
	}

	public void insertGoldAnalytics(String user_id, GoldAnalytics Obj) {
		mDynamoDBInterface.insertGoldAnalytics(user_id, Obj);		
	}
	
	public ArrayList<PurchasedMagazine> getMyinterest(String KEY_id) {
		return mDynamoDBInterface.getMyinterest(KEY_id);
	}
	public void insertMyinterest(String KEY_id,String KEY_MAGID,String CURRENT_SECONDS) {
		mDynamoDBInterface.insertMyinterest(KEY_id, KEY_MAGID, CURRENT_SECONDS);
	}
	public void deleteMyinterest(String KEY_id,String KEY_MAGID,String CURRENT_SECONDS) {
		mDynamoDBInterface.deleteMyinterest(KEY_id, KEY_MAGID, CURRENT_SECONDS);
	}
	
	/**
	 * The push record mixes string fields with two int values, badgeCount and breaking, passed
	 * through unchanged.
	 */
	public void insertMag_And_Art__Push(String country,String language,
			String deviceType,String mpid,String notId,String alertStatus,int badgeCount,int breaking) {
		mDynamoDBInterface.insertMag_And_Art__Push(country, language, deviceType,mpid,notId,
				alertStatus,badgeCount,breaking);		
	}
	
	public ArrayList<GetLiveNotification> getMag_And_Art__Push(String deviceId) {
		return mDynamoDBInterface.getMag_And_Art__Push(deviceId);
	}
	
	public void insertMag_Art_Settings(String country, String language,
			String alertStatus, String deviceId, String mpid) {
		mDynamoDBInterface.insertMag_Art_Settings(country, language, alertStatus, deviceId, mpid);	
	}
	/**
	 * Apart from the first two, each argument goes to the same-named slot of the implementation.
	 */
	public void insertToken(String alertStatus, String deviceId,String country,
			String language,String time_zone,String udid,String usrGMT,String push_enable,String SelectedTime, String breakLimit, String breaking,String mpid) {
		// The first two arguments are passed to the implementation in swapped order
		mDynamoDBInterface.insertToken(deviceId, alertStatus, country, language,time_zone,udid,usrGMT,
				push_enable, SelectedTime,breakLimit,breaking,mpid);	
	}


}
