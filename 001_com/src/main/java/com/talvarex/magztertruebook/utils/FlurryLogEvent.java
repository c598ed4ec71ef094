/*
 * Sends named analytics events to Flurry, each built as a map of string parameters. The
 * constructor reads user details from the local database, device fields from Build and the app's
 * PackageInfo once. Each event method combines those cached values with its own arguments, the
 * current date and time where needed, and the stored payment mode. It then passes the map to
 * FlurryAgent.logEvent. Values are prefixed with "", so a null argument is sent as the text
 * "null".
 */
package com.talvarex.magztertruebook.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.UserDetails;
import com.flurry.android.FlurryAgent;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class FlurryLogEvent {
	SharedPreferences pref;
	PackageInfo pInfo = null;
	/**
	 * Read once in the constructor, so events report the user id and country as they were when
	 * this object was built.
	 */
	private UserDetails userDetails = null;
	Context mContext;
	MagzterDbHelper db;
	Utility.SharedPreferenceUtility sharePref;
	/**
	 * Captured from Build in the constructor. deviceid holds Build.ID, the build identifier, and
	 * is sent under the device_Id keys.
	 */
	String device_model,manufacturer,osVersion,deviceid; 
	/**
	 * Shared-preference key whose stored value the payment events report as payment_Mode.
	 */
	public static final String PAYMENT_MODE = "PAYMENT_MODE";

	/**
	 * Opens the database only if it is closed. It then snapshots the user details, preferences,
	 * Build fields and package info that every event method reads.
	 */
	public FlurryLogEvent(Context c) {
		super();
		mContext=c;
		db = new MagzterDbHelper(c);
		if(!db.getDB().isOpen()){
			db.open();
		}
		userDetails = db.getUserDetails();
		sharePref = Utility.SharedPreferenceUtility.getInstance(c);
		
		// Build values stay fixed on a device, so reading them once is enough.
		device_model = Build.MODEL;
		manufacturer = Build.MANUFACTURER;
		osVersion=Build.VERSION.RELEASE;
		deviceid = Build.ID;		
		// If the package lookup throws, pInfo stays null and the exception goes to MException.
		// Methods that read pInfo.versionName need pInfo to be set.
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
	}
		
	/**
	 * Some keys pack several values into one comma-joined entry. For manufacturer "M", model "X1"
	 * and build "B7", the value is "M,X1,B7". app_Version,date joins the version name and the
	 * yyyy/MM/dd date. The converted price goes under pricein_Bath here and in
	 * flurryPaymentBrainTree, but under pricein_usd in the other payment events.
	 */
	public void flurryPaymentSuccessfull(String edition_price,String edition_name,String mag_Name,String mPriceinUSD){
		
		// Creates a new SimpleDateFormat on each call, since that class is not thread-safe and
		// nothing is shared between events.
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		 
		Map<String, String> params = new HashMap<String, String>();
		 
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_Bath", ""+mPriceinUSD);
		params.put("mag_Name", ""+mag_Name);
		params.put("manufacture,device_model,device_Id", manufacturer+","+device_model+","+deviceid);
		params.put("issue_Name", ""+edition_name);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		// Read at send time rather than cached, so it reflects the payment mode most recently
		// stored under PAYMENT_MODE.
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		
		// Renaming the event or any key sends the data under a new name.
		FlurryAgent.logEvent("Payment Successfull", params);
		
	}
	
	/**
	 * Logs Login with the date and time in separate keys, plus the caller's loginType.
	 */
	public void flurryLogin(String loginType){
	
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		 
		// Unlike the other events, this pattern starts with a space, so the time value begins with
		// one, e.g. " 09:05:30".
		SimpleDateFormat sdfDateLogin  = new SimpleDateFormat(" HH:mm:ss");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_Id",""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("device_Id",""+deviceid); 
		params.put("manufacture,device_model",manufacturer+","+device_model); 
		params.put("date",""+dateFormat.format(date));
		// The date and the time come from two separate Date objects. A call that spans midnight
		// can therefore pair one day's date with the next day's time.
		params.put("time",""+sdfDateLogin.format(new Date()));
		params.put("app_Version",""+pInfo.versionName);
		params.put("store", "Play Store");
		// Country comes from the user details cached at construction, not from the device locale.
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("loginType", ""+loginType);
		 
		FlurryAgent.logEvent("Login", params);
		
	}
	
	/**
	 * Same keys as the login event, without loginType. Here the time uses HH:mm:ss with no leading
	 * space.
	 */
	public void flurryRegistration(){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		SimpleDateFormat sdfDateRegistration = new SimpleDateFormat("HH:mm:ss");
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("date", ""+dateFormat.format(date));
		params.put("time", ""+sdfDateRegistration.format(new Date()));
		params.put("app_Version", ""+pInfo.versionName);
		params.put("store", "Play Store");
		params.put("country",""+userDetails.getCountry_Code());
		FlurryAgent.logEvent("Registration", params);
	}
	
	/**
	 * Sends no user id or country. Manufacturer and model go under separate keys named
	 * manufacturel and device_mode, not under the combined key used elsewhere.
	 */
	public void flurryReferrer(String referrer){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		SimpleDateFormat sdfReferrer = new SimpleDateFormat("HH:mm:ss");
		
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("referrer", ""+referrer);
		params.put("os_Version", ""+osVersion);
		params.put("device_Id", ""+deviceid);
		params.put("manufacturel", ""+manufacturer);
		params.put("device_mode", ""+device_model);
		params.put("date", ""+dateFormat.format(date));
		params.put("time", ""+sdfReferrer.format(new Date()));
		params.put("app_Version", ""+pInfo.versionName);
		params.put("store", "Play Store");
		
		FlurryAgent.logEvent("Referrer", params);
		
	}
	
	/**
	 * Reports only the device, date, time, version and store, with no user or country fields.
	 */
	public void flurryInstallation(){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
		SimpleDateFormat sdfInstallation = new SimpleDateFormat("HH:mm:ss");
	
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("os_Version", ""+osVersion);
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("date", ""+dateFormat.format(date));
		params.put("time", ""+sdfInstallation.format(new Date()));
		params.put("app_Version", ""+pInfo.versionName);
		params.put("store",  "Play Store");
		
		FlurryAgent.logEvent("Installs", params);
		
	}
	
	/**
	 * Passes the reader details through as given, with the user id and country taken from the
	 * cached details. flurryMagazineReaderPurchased and flurryMagazineReaderPreview send the same
	 * keys under different event names.
	 */
	public void flurryMagazineReader(String magazineName, String magazineId, String editionId, String pdfTitle, String isPreview, String readTypeName){
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("magazine_name", ""+magazineName);
		params.put("magazine_id", ""+magazineId);
		params.put("issue_name", ""+pdfTitle);
		params.put("issue_id", ""+editionId);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("is_preview",  ""+isPreview);
		params.put("item", "1"); //1= magazine
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("store", "Play Store");
		params.put("readTypeName", ""+readTypeName);
		
		FlurryAgent.logEvent("MagazineReader", params);
		
	}
	
	/**
	 * Same keys and values as flurryPaymentSuccessfull, logged as BrainTree.
	 */
	public void flurryPaymentBrainTree(String edition_price,String edition_name,String mag_Name,String mPriceinUSD){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
	
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_Bath", ""+mPriceinUSD);
		params.put("mag_Name", ""+mag_Name);
		params.put("manufacture,device_model,device_Id", manufacturer+","+device_model+","+deviceid);
		params.put("issue_Name", ""+edition_name);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		
		FlurryAgent.logEvent("BrainTree", params);
		
	}
	
	/**
	 * Same as the BrainTree event, except that the converted price key is pricein_usd. Logged as
	 * PayPal.
	 */
	public void flurryPaymentPayPal(String edition_price,String edition_name,String mag_Name,String mPriceinUSD){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
	
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_usd", ""+mPriceinUSD);
		params.put("mag_Name", ""+mag_Name);
		params.put("manufacture,device_model,device_Id", manufacturer+","+device_model+","+deviceid);
		params.put("issue_Name", ""+edition_name);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		
		FlurryAgent.logEvent("PayPal", params);
		
	}
	
	/**
	 * Same keys as flurryPaymentPayPal, logged as GoogleInapp.
	 */
	public void flurryPaymentGoogleInapp(String edition_price,String edition_name,String mag_Name,String mPriceinUSD){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
	
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_usd", ""+mPriceinUSD);
		params.put("mag_Name", ""+mag_Name);
		params.put("manufacture,device_model,device_Id", manufacturer+","+device_model+","+deviceid);
		params.put("issue_Name", ""+edition_name);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		
		FlurryAgent.logEvent("GoogleInapp", params);
		
	}
	
	/**
	 * Same keys as flurryPaymentPayPal, logged as Book Payment.
	 */
	public void flurryBookPayment(String edition_price,String edition_name,String mag_Name,String mPriceinUSD){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
	
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_usd", ""+mPriceinUSD);
		params.put("mag_Name", ""+mag_Name);
		params.put("manufacture,device_model,device_Id", manufacturer+","+device_model+","+deviceid);
		params.put("issue_Name", ""+edition_name);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		
		FlurryAgent.logEvent("Book Payment", params);
		
	}
	
	/**
	 * Has no date, device or payment fields. item is fixed at "2".
	 */
	public void flurryBookReader(String bookName, String bookId){
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("book_name", ""+bookName);
		params.put("book_id", ""+bookId);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("item", "2"); //1= magazine, 2 = book
		params.put("store", "Play Store"); 
		params.put("country", ""+userDetails.getCountry_Code());
		
		FlurryAgent.logEvent("BookReader", params);
		
	}
	
	/**
	 * Has no magazine or issue fields. device_Id and manufacture,device_model are separate keys
	 * here.
	 */
	public void flurryGoldPayment(String price,String mPriceinUSD){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();
	
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+price);
		params.put("pricein_usd", ""+mPriceinUSD);
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		// Unlike the edition payment events, the gold events also report country.
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		params.put("country", ""+userDetails.getCountry_Code());
		
		FlurryAgent.logEvent("Gold Payment", params);
		
	}
	
	/**
	 * Same keys as flurryGoldPayment, logged as GoldLite Payment.
	 */
	public void flurryGoldLitePayment(String edition_price ,String mPriceinUSD ){

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("amount", ""+edition_price);
		params.put("pricein_usd", ""+mPriceinUSD);
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("payment_Mode", ""+sharePref.getString(PAYMENT_MODE));
		params.put("country", ""+userDetails.getCountry_Code());
		
		FlurryAgent.logEvent("GoldLite Payment", params);
		
	}
	
	/**
	 * Sends clickedPosition as given under SettingsClicked, alongside the usual user, device,
	 * version,date and country fields.
	 */
	public void flurrySettingsClicked(String clickedPosition){

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();

		Map<String, String> params = new HashMap<String, String>();
		
	params.put("user_Id", ""+userDetails.getUserID());
	params.put("os_Version", ""+osVersion);
	params.put("device_Id", ""+deviceid);
	params.put("manufacture,device_model", manufacturer+","+device_model);
	params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
	params.put("store", "Play Store");
	params.put("country", ""+userDetails.getCountry_Code());
	params.put("SettingsClicked", ""+clickedPosition);
	
	FlurryAgent.logEvent("Settings", params);
	
	}
	
	/**
	 * Adds the caller's category, item type and item name to the common user, device, version and
	 * country fields.
	 */
	public void flurryCategoryClicked(String titleName, String itemType, String itemName){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("category_name", ""+titleName); // title name
		params.put("item_type", ""+itemType); // 1 =mag but if 2 then book
		params.put("item_name", ""+itemName); // name Mag or book
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("country", ""+userDetails.getCountry_Code());
		
		FlurryAgent.logEvent("Category", params);
		
	}
	
	/**
	 * Same as flurryCategoryClicked without item_name, logged as Library.
	 */
	public void flurryLibraryUser(String titleName, String itemType){
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
		Date date = new Date();

		Map<String, String> params = new HashMap<String, String>();
		
		params.put("user_Id", ""+userDetails.getUserID());
		params.put("os_Version", ""+osVersion);
		params.put("category_name", ""+titleName); // title name
		params.put("item_type", ""+itemType); // 1 =mag but if 2 then book
		params.put("device_Id", ""+deviceid);
		params.put("manufacture,device_model", manufacturer+","+device_model);
		params.put("app_Version,date", pInfo.versionName +","+dateFormat.format(date));
		params.put("store", "Play Store");
		params.put("country", ""+userDetails.getCountry_Code());		
		FlurryAgent.logEvent("Library", params);
	
	}
	
	public void flurryMagazineReaderPurchased(String magazineName, String magazineId, String editionId, String pdfTitle, String isPreview, String readTypeName){
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("magazine_name", ""+magazineName);
		params.put("magazine_id", ""+magazineId);
		params.put("issue_name", ""+pdfTitle);
		params.put("issue_id", ""+editionId);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("is_preview",  ""+isPreview);
		params.put("item", "1"); //1= magazine
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("store", "Play Store");
		params.put("readTypeName", ""+readTypeName);
		
		FlurryAgent.logEvent("Magazine Reader Purchased", params);
		
	}
	
	public void flurryMagazineReaderPreview(String magazineName, String magazineId, String editionId, String pdfTitle, String isPreview, String readTypeName){
		
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("magazine_name", ""+magazineName);
		params.put("magazine_id", ""+magazineId);
		params.put("issue_name", ""+pdfTitle);
		params.put("issue_id", ""+editionId);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("is_preview",  ""+isPreview);
		params.put("item", "1"); //1= magazine
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("store", "Play Store");
		params.put("readTypeName", ""+readTypeName);
		
		FlurryAgent.logEvent("Magazine Reader Preview", params);
		
	}
	
	/**
	 * Sends feedId under article_id, with item fixed at "1".
	 */
	public void flurryMagazineLive(String feedId, String magazineId){
		
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("article_id", ""+feedId);
		params.put("magazine_id", ""+magazineId);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("item", "1"); //1= magazine
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("store", "Play Store");
		
		FlurryAgent.logEvent("Magazine Live", params);
		
	}
	
	/**
	 * Sends reason and type as given. item is always "1" in this event.
	 */
	public void flurryCancelSubscription(String reason, String type){
		
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("reason", ""+reason);
		params.put("type", ""+type);
		params.put("user_id", ""+userDetails.getUserID());
		params.put("item", "1"); //1= magazine
		params.put("country", ""+userDetails.getCountry_Code());
		params.put("store", "Play Store");
		
		FlurryAgent.logEvent("Cancel Subscription", params);
		
	}
	
	/**
	 * The only event that also writes its map to the verbose log before sending. It has no user,
	 * device or date fields.
	 */
	public void flurryInteractivePage(String magazine_id, String edition_id , String page_no, String url){
		
		Map<String, String> params = new HashMap<String, String>();
	
		params.put("magazine_id", ""+magazine_id);
		params.put("edition_id", ""+edition_id);
		params.put("page_no", ""+page_no);
		params.put("URL",""+url);
		params.put("app_version",""+pInfo.versionName);
		
		MLog.v("InteractivePage", "@@@@@@@@@@@@@@@@@"+params);
		
		FlurryAgent.logEvent("InteractivePage", params);
	}

}
