package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.flurry.android.FlurryAgent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen activity; it takes banner clicks, gestures and tab clicks through the interfaces it
 * implements.
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener,GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener{
	private Utility.SharedPreferenceUtility sharePref;
 	// Public static, so the column count and screen width are shared with other classes and
 	// instances.
 	public static int mColumns;
	public static int mScreenWidth;
	private SingleLayeredTabView singleLayeredTabView;
	private GridView mPurchaseSubscribeGrid;
	private ApiServices ap;
	private CustomFillToast internetToast;
 	private float screenInches;
	private int screenOrientation;
	private MagzterDbHelper db;
 	// One value per filter entry: subscription, single issues and gold lite.
 	public enum FILTER { SUBSCRIBE, SINGLE ,MAGZTERGOLDLITE };
	private String selectedMyCollectionTab = "";
	private String selectedMainTab="";
	private String selectedTabCategoryName;
 
  	private String[] mag_tabs;
	private String[] book_tabs;
 	private String[] MyCollectiontabs = new String[4];
 	// Seven ids, as many as the mag_tabs array built when an employee id is set.
 	private String[] mag_categoryId = new String[] { "MI", "FE", "IF", "TF","NA", "TI", "MC" };
	private String[] book_categoryId = new String[] { "FE","TP", "NA", "TI", "IB", "MC"};
	private UserDetails userDetails = null;
	// "2" switches the tab bar to book_tabs.
	String itemType = "1";
	private String item="";
	public String[] mSortingTitle = new String[3];
	public String[] mFilterTitle = new String[2];
 	private FILTER mCurrentFilter = FILTER.SUBSCRIBE;
	private String mGoldLite="";
	private String mGoldPrice="";
	private String mPriceinUSD="";
	private String FLURRY_API_KEY =  FlurryKey.getFlurryKey();
	private ListView language_list;
 	private GetLanguages languages;
	private CustomAdapterLanguage arrayLanguageAdapter;
	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
	ArrayList<String> languageArrayList = new ArrayList<String>();
	String languageName;

	/**
	 * Set Sort Title Array for the Filter in the HomeScreen - places into the
	 * mFilterTitle array
	 */
	private void setSortFilter() {

		if (db.isGoldUser(userDetails.getUuID(), "1")) {

			// The gold-lite filter entry is stripped only while the array still holds three
			// entries, so repeated calls leave two.
			if (mFilterTitle.length > 2)
				mFilterTitle = removeItemFromArray(
						mFilterTitle,getResources().getString(R.string.truebook_gold_lite_alert));

			// Three sort titles are rebuilt, restoring "latest" if an earlier call removed it.
			mSortingTitle = new String[3];
			mSortingTitle[0] = getResources().getString(R.string.title_az);
			mSortingTitle[1] = getResources().getString(R.string.title_za);
			mSortingTitle[2] = getResources().getString(R.string.latest);
			mCurrentFilter = FILTER.SUBSCRIBE;

		} else if (db.isGoldUser(userDetails.getUuID(), "2")) {

			// Gold-lite users lose the "latest" sort, going from three titles to two, and get a
			// third filter entry for gold lite.
			if (mSortingTitle.length > 2)
				mSortingTitle = removeItemFromArray(
						mSortingTitle,
						getResources()
								.getString(R.string.latest));

			mFilterTitle = new String[3];
			mFilterTitle[0] = getResources().getString(R.string.subscription);
			mFilterTitle[1] = getResources()
					.getString(R.string.single_issues);
			mFilterTitle[2] = getResources().getString(R.string.truebook_gold_lite_alert);
			mCurrentFilter = FILTER.MAGZTERGOLDLITE;

		} else {
			if (mFilterTitle.length > 2)
				mFilterTitle = removeItemFromArray(
						mFilterTitle,
						getResources()
								.getString(R.string.truebook_gold_lite_alert));

			mSortingTitle = new String[3];
			mSortingTitle[0] = getResources().getString(R.string.title_az);
			mSortingTitle[1] = getResources().getString(R.string.title_za);
			mSortingTitle[2] = getResources().getString(R.string.latest);
			mCurrentFilter = FILTER.SUBSCRIBE;
		}

	}

	/**
	 * Remove a item from array and return string array
	 *
	 * @param inputArray
	 *            - Array where the items are checked and item is removed and
	 *            return array is populated the array
	 * @param item
	 *            - To check and remove input
	 * @return String[] - the response array
	 */
	public String[] removeItemFromArray(String[] inputArray, String item) {

		// A null array gives null back, and an empty array is returned unchanged.
		if (inputArray == null) {
			return null;
		} else if (inputArray.length <= 0) {
			return inputArray;
		} else {

			// The output is sized one shorter than the input, so the item is expected to appear
			// exactly once; entries are compared with equals, so none may be null.
			String[] output = new String[inputArray.length - 1];

			int count = 0;
			for (String i1 : inputArray) {
				if (!i1.equals(item)) {
					output[count++] = i1;
				}
			}
			return output;
		}
	}

	private void singleLayerTitle() {

		userDetails = db.getUserDetails();
 		selectedMyCollectionTab = getResources().getString(R.string.purchased);
		selectedMainTab = getResources().getString( R.string.my_interest);
		selectedTabCategoryName = getResources().getString(R.string.my_interest);

		if (userDetails.getTrue_emp_id() != null && !userDetails.getTrue_emp_id().equals("")) {
			// With an employee id there are seven tabs, as many as mag_categoryId holds; without
			// it the true_id tab is left out and six remain.
			mag_tabs = new String[7];
			mag_tabs[0] = getResources().getString( R.string.my_interest);
			
			mag_tabs[1] = getResources().getString(R.string.featured);
			mag_tabs[2] = getResources().getString(
					R.string.international);
			mag_tabs[3] = getResources().getString(R.string.top_free);
			mag_tabs[4] = getResources().getString(
					R.string.new_arrivals);
			mag_tabs[5] = getResources().getString(R.string.true_id);
			mag_tabs[6] = getResources().getString(
					R.string.my_collections);
		} else {
			mag_tabs = new String[6];
			mag_tabs[0] = getResources().getString( R.string.my_interest);
			
			mag_tabs[1] = getResources().getString(R.string.featured);
			mag_tabs[2] = getResources().getString(
					R.string.international);
			mag_tabs[3] = getResources().getString(R.string.top_free);
			mag_tabs[4] = getResources().getString(
					R.string.new_arrivals);
			mag_tabs[5] = getResources().getString(
					R.string.my_collections);
		}
		singleLayeredTabView.setTabs(mag_tabs, mag_categoryId);

		if(userDetails.getTrue_emp_id()!=null && !userDetails.getTrue_emp_id().equals("")){
			// Six book tabs with an employee id, as many as book_categoryId holds; four otherwise.
			book_tabs = new String[6];
			book_tabs[0] = getResources().getString(R.string.featured);
			book_tabs[1] = getResources().getString(R.string.top_paid);
 			book_tabs[2] = getResources().getString(R.string.new_arrivals);
			book_tabs[3] = getResources().getString(R.string.true_id);
			book_tabs[4] = getResources().getString(
					R.string.internal_books);
			book_tabs[5] = getResources().getString(
					R.string.my_collections);
		}else{
			book_tabs = new String[4];
			book_tabs[0] = getResources().getString(R.string.featured);
			book_tabs[1] = getResources().getString(R.string.top_paid);
 			book_tabs[2] = getResources().getString(R.string.new_arrivals);
			book_tabs[3] = getResources().getString(
					R.string.my_collections);
		}
		// Book tabs replace the magazine tabs set above only when itemType is "2".
		if(itemType.equals("2"))
		singleLayeredTabView.setTabs(book_tabs, book_categoryId);

		MyCollectiontabs[0] = getResources().getString( R.string.purchased);
		MyCollectiontabs[1] = getResources().getString(
				R.string.on_my_device);
		MyCollectiontabs[2] = getResources().getString(R.string.favorites);
		MyCollectiontabs[3] = getResources().getString(
				R.string.bookmarks);
 
 		// Written in place, so mFilterTitle needs two slots and mSortingTitle three at this point.
 		mFilterTitle[0] = getResources().getString( R.string.subscription);
		mFilterTitle[1] = getResources().getString(
				R.string.single_issues);

		mSortingTitle[0] = getResources().getString( R.string.title_az);
		mSortingTitle[1] = getResources().getString( R.string.title_za);
		mSortingTitle[2] = getResources().getString( R.string.latest);

	}


	

	/**
	 * Sets the column count, spacing and column width of the purchase grid
	 * for the given item type, the current filter and the screen.
	 * 
	 * @param itemTyp
	 *            itemType pass
	 */
	private void purchaseGridColumnCount(String itemTyp) {

		if (itemTyp.equals("1")) {

			// Checks both the argument and the itemType field; fixed column counts apply only to
			// single issues for item type "1".
			if (mCurrentFilter == FILTER.SINGLE && itemType.equals("1")) {

 				// 9 inches or more: 2 columns in portrait, 3 in landscape; smaller screens: 1 and
 				// 2.
 				if (screenInches >= 9) {
					if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
						mPurchaseSubscribeGrid.setNumColumns(2);
					else
						mPurchaseSubscribeGrid.setNumColumns(3);
				} else {

					if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
						mPurchaseSubscribeGrid.setNumColumns(1);
					else
						mPurchaseSubscribeGrid.setNumColumns(2);
				}
				mPurchaseSubscribeGrid.setHorizontalSpacing(15);

			} else {
				mPurchaseSubscribeGrid.setHorizontalSpacing(0);
				mPurchaseSubscribeGrid.setNumColumns(mColumns);
				// Width divides by one more than the column count, leaving spare width: 1080 px
				// and 3 columns give 270 px each, 810 px in all.
				mPurchaseSubscribeGrid.setColumnWidth(mScreenWidth
						/ (mColumns + 1));
			}
		} else {
			mPurchaseSubscribeGrid.setHorizontalSpacing(0);
			mPurchaseSubscribeGrid.setNumColumns(mColumns);
			mPurchaseSubscribeGrid.setColumnWidth(mScreenWidth
					/ (mColumns + 1));
		}
	}
	
	/**
	 * Payment function to send Gold and GoldLite transaction Data on Flurry
	 * Analytics.
	 */
	private void payment() {

		// Each event is sent inside its own session start and end.
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent flurry = new FlurryLogEvent(this);
		// mGoldLite is passed for two arguments.
		flurry.flurryPaymentSuccessfull(mGoldPrice, mGoldLite, mGoldLite,
				mPriceinUSD);
		FlurryAgent.onEndSession(this);

		// Only the exact values "Gold" and "GoldLite" send a second event; any other value sends
		// the general payment event alone.
		if (mGoldLite.equals("Gold")) {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurryCoupon = new FlurryLogEvent(this);
			flurryCoupon.flurryGoldPayment(mGoldPrice, mPriceinUSD);
			FlurryAgent.onEndSession(this);

		} else if (mGoldLite.equals("GoldLite")) {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurryGoldLite = new FlurryLogEvent(this);
			flurryGoldLite.flurryGoldLitePayment(mGoldPrice, mPriceinUSD);
			FlurryAgent.onEndSession(this);
		}
	}


	private void getUpdatedMagazine() {

		new AsyncTask<Void, Void, Void>() {

			@Override
 			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... params) {

				try {

					// Reloaded on the background thread before the callbacks below read it.
					userDetails = db.getUserDetails();

					// Banner rows are deleted before new ones are requested; a failed banner call
					// only logs, so the table stays empty until a later refresh succeeds.
					db.delete_BannerTable();

					ApiServices ap = MagzterService
							.getNormalServicesTrueBook(HomeScreen.this);
					ApiServices cloudfrontapi = MagzterService
							.getCloudFrontServicesTrueBook(HomeScreen.this);

					cloudfrontapi.getCategories("1",
							new Callback<List<Category>>() {
								@Override
								public void failure(RetrofitError arg0) {
									MLog.v("Category 1","### error = "+ arg0.getMessage());
									MException.logException(arg0);
								}

								@Override
								public void success(List<Category> result,
										Response arg1) {

									db.insert_Categories("1", result);
								}
							});
					cloudfrontapi.getCategories("2",
							new Callback<List<Category>>() {
								@Override
								public void failure(RetrofitError arg0) {
									MLog.v("Category 2","### error = "+ arg0.getMessage());
									MException.logException(arg0);
								}

								@Override
								public void success(List<Category> result,
										Response arg1) {

									db.insert_Categories("2", result);
								}
							});
					cloudfrontapi.getBanners("1",
							new Callback<List<Banners>>() {
								@Override
								public void failure(RetrofitError arg0) {
 									MLog.v("Banners 1","### error = "+ arg0.getMessage());
									MException.logException(arg0);
								}

								@Override
								public void success(List<Banners> result,
										Response arg1) {

									// userDetails is read when the callback runs, not when the
									// request was queued.
									db.insert_Banners(result, "1",
											userDetails.getStoreID());
								}
							});

					cloudfrontapi.getBanners("2",
							new Callback<List<Banners>>() {
								@Override
								public void failure(RetrofitError arg0) {
									MLog.v("Banners 2","### error = "+ arg0.getMessage());
 									MException.logException(arg0);
								}

								@Override
								public void success(List<Banners> result,
										Response arg1) {

 									db.insert_Banners(result, "2",
											userDetails.getStoreID());
								}
							});


					cloudfrontapi.getLanguage(new Callback<List<GetLanguages>>() {
						@Override
						public void failure(RetrofitError arg0) {
							MLog.v("Getlanguages ","### error = "+ arg0.getMessage());
							MException.logException(arg0);
						}

						@Override
						public void success(List<GetLanguages> arg0,
                                            Response arg1) {
							db.insertLanguages(arg0);
						}
					});

					ap.getForexRates(new Callback<List<Forex>>() {
						@Override
 						public void failure(RetrofitError error) {
							MLog.v("GetFores ","### error = "+ error.getMessage());
 							MException.logException(error);
						}

						@Override
						public void success(List<Forex> result,Response arg1) {
 							db.insert_Forex(result,
									Utility.getCurrentMilliSeconds());
						}
					});

					// update banner categories time
					ContentValues cv = new ContentValues();
					cv.put("update_mag_banner_cat",
							"" + System.currentTimeMillis());
					db.insert_UserDetails(cv);

				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
				return null;
			};

			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			};

		}.execute();
	}

	// To get updated magazines for each category.
	private void getUpdatedMagazineForCategories() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
 					ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);

 					// These calls return their lists directly and block, which is why they run in
 					// doInBackground; only the first element of each list is stored.
 					List<CategoryMagazines> catergoryMagzineList = ap.getMagazineForCategories(userDetails.getCountry_Code(),userDetails.getStoreID(), String.valueOf("FE"), "android");
 					if (catergoryMagzineList != null && catergoryMagzineList.size() > 0)
						db.insertCategoryMagazines(
								catergoryMagzineList.get(0).getMid(),
								catergoryMagzineList.get(0).getCid(),
								catergoryMagzineList.get(0).getCat_desc(),
								userDetails.getStoreID());

 					List<CategoryMagazines> catergoryMagzineListfree = ap.getMagazineForCategories(userDetails.getCountry_Code(),userDetails.getStoreID(), String.valueOf("TF"), "android");
 					if (catergoryMagzineListfree != null && catergoryMagzineListfree.size() > 0)
						db.insertCategoryMagazines(
								catergoryMagzineListfree.get(0).getMid(),
								catergoryMagzineListfree.get(0).getCid(),
								catergoryMagzineListfree.get(0).getCat_desc(),
								userDetails.getStoreID());

 					List<CategoryMagazines> catergoryMagzineListnewArrivals = ap.getMagazineForCategories(userDetails.getCountry_Code(),userDetails.getStoreID(), String.valueOf("NA"), "android");
 					if (catergoryMagzineListnewArrivals != null && catergoryMagzineListnewArrivals.size() > 0)
						db.insertCategoryMagazines(
								catergoryMagzineListnewArrivals.get(0).getMid(),
								catergoryMagzineListnewArrivals.get(0).getCid(),
								catergoryMagzineListnewArrivals.get(0).getCat_desc(),
								userDetails.getStoreID());

 					List<CategoryMagazines> catergoryMagzineListInternational = ap.getMagazineForCategories(userDetails.getCountry_Code(),userDetails.getStoreID(), String.valueOf("IF"), "android");
 					if (catergoryMagzineListInternational != null && catergoryMagzineListInternational.size() > 0)
						db.insertCategoryMagazines(
								catergoryMagzineListInternational.get(0).getMid(),
								catergoryMagzineListInternational.get(0).getCid(),
								catergoryMagzineListInternational.get(0).getCat_desc(),
								userDetails.getStoreID());

					List<GetBooks> catbook = ap.getBookForCategories(
							userDetails.getCountry_Code(),
							userDetails.getStoreID(), "FE", "1");
					MLog.v("insert books ","FEATURED" + catbook.size()+",FE" );
					db.insertCategoryBooks("FE",
							getResources().getString(R.string.featured),
							(ArrayList<GetBooks>) catbook,
							userDetails.getStoreID());

					List<GetBooks> catbookTopPaid = ap.getBookForCategories(
							userDetails.getCountry_Code(),
							userDetails.getStoreID(), "TP", "1");

					MLog.v("insert books ","TOP PAID" + catbookTopPaid.size()+",TP" );
					db.insertCategoryBooks("TP",
							getResources().getString(R.string.top_paid),
							(ArrayList<GetBooks>) catbookTopPaid,
							userDetails.getStoreID());

					List<GetBooks> catbookNewArrivals = ap.getBookForCategories(
							userDetails.getCountry_Code(),
							userDetails.getStoreID(), "NA", "1");
					MLog.v("insert books homescreen","ARRIVALS" + catbookNewArrivals.size()+",NA" );
					db.insertCategoryBooks("NA",
							getResources().getString(R.string.new_arrivals),
							(ArrayList<GetBooks>) catbookNewArrivals,
							userDetails.getStoreID());


					// update magazines for category time
					ContentValues cv = new ContentValues();
					cv.put("update_magazines_for_category", "" + System.currentTimeMillis());
					db.insert_UserDetails(cv);

				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
				return null;
			};

		}.execute();
	}

	/**
	 * check updated time is great or less then
	 * 
	 * @param currentMilliSeconds
	 *            current milliSeconds
	 * @param last_updated_time
	 *            last_updated_time
	 * @return true and false
	 */
	protected boolean check_last_updated_time(long currentMilliSeconds,
                                              long last_updated_time) {
		/**
		 * 4 * 60 * 60 * 1000 = 14400000 4 Hours in ms
		 */
		if ((currentMilliSeconds - last_updated_time) >= 14400000) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * check updated time is great or less then
	 * 
	 * @param currentMilliSeconds
	 *            current milliSeconds
	 * @param last_updated_time
	 *            last_updated_time
	 * @return true and false
	 */
	protected boolean check_last_updated_timeMagazineCategory(
			long currentMilliSeconds, long last_updated_time) {
		/**
		 * 3 * 60 * 60 * 1000 = 10800000 3 Hours in ms
		 */
		if ((currentMilliSeconds - last_updated_time) >= 10800000) {
			return true;
		} else {
			return false;
		}
	}

	/** Syncs the user's data when a user is logged in and no sync has been done yet. */
	private void showSynchronization() {
 		 
 
		// Nothing happens when no user id is stored; the offline toast shows only for a logged-in
		// user.
		if (userDetails.getUserID() != null
				&& !userDetails.getUserID().equals("")) {

			if (Utility.isOnline(this)) {

 
				SyncUserData sync = new SyncUserData(HomeScreen.this);
				// Sync runs only when the "sync" preference is missing, empty or "false".
				if (sharePref.getString("sync", "").equals("")
						|| sharePref.getString("sync", "").equals("false")) {

 
					sync.getDDB();
					
 					 
				}
			} else {
				internetToast
						.show(getResources().getString( R.string.please_check_your_internet));
			}
		}
	}
	
	private void langTask(){
		// The adapter is set before the data reload, and is notified of the change at 642.
		language_list.setAdapter(arrayLanguageAdapter);
		getLanguage.clear();
		// The list is loaded from db here and again at 605 before sorting.
		getLanguage=db.getLanguages();

		if(getLanguage.size()>0){
			languages=new GetLanguages();
			languages.setLang("All");
			getLanguage=db.getLanguages();
			Collections.sort(getLanguage);
		    // "All" is inserted at index 0 after sorting, so saved positions count it as position
		    // 0 and the languages from 1.
		    getLanguage.add(0,languages);
		    // The saved value is a comma-separated list of positions; an empty string splits to
		    // one empty entry, which selects "All".
		    String[] item=sharePref.getString("lang_selected_pos").split(",");
			for(int j=0;j<getLanguage.size();j++){
				languageName=getLanguage.get(j).getLang().trim();
				languageArrayList.add(languageName);

				// A single saved position is applied once, on the first pass; several positions
				// are reapplied on every pass of the loop.
				if(item.length==1){
					if(j==0){
						if(item[j].toString().equals("")){
							language_list.setSelected(true);
							language_list.setSelection(j);
							language_list.setItemChecked(j, true);
						}else{
							language_list.setSelected(true);
							language_list.setSelection(Integer.parseInt(item[j].toString()));
							language_list.setItemChecked(Integer.parseInt(item[j].toString()), true);
						}

					}
				}else if(item.length>1){
					for(int k=0;k<item.length;k++){
						String c=item[k].toString();
						language_list.setSelected(true);
						language_list.setSelection(Integer.parseInt(c));
						language_list.setItemChecked(Integer.parseInt(c), true);
					}
				}else{
					language_list.setSelected(false);
					language_list.setSelection(j);
					language_list.setItemChecked(j, false);
				}



			}
			arrayLanguageAdapter.notifyDataSetChanged();


		}
	}

	private void SelectLanguageFunction(){

		language_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView,
									View selectedItemView, int pos, long id) {

				// "All" excludes the single languages: picking any language unchecks "All", and
				// picking "All" unchecks every language.
				if(pos != 0){
					language_list.setSelected(false);
					language_list.setSelection(0);
					language_list.setItemChecked(0, false);
				}else{
					for(int j=1;j<getLanguage.size();j++){
						language_list.setSelected(false);
						language_list.setSelection(j);
						language_list.setItemChecked(j, false);
					}
				}
			}
		});
	}
}
