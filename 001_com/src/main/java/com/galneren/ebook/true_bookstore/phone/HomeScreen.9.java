package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

	private String [] mag_tabs;
	private String [] mag_categoryId  = { "MI", "FE", "IF", "TF", "NA", "TI", "MC"};
	private String [] book_tabs;
	private String [] book_categoryId  = {"FE", "TP", "NA", "TI", "IB", "MC"};
	private String [] MyCollectiontabs = new String [4];
	// "1" selects magazine tabs and age-rated device items, "2" selects book tabs, and "0" shows
	// no category tabs.
	String itemType = "1";
	private String selectedMyCollectionTab = "",selectedMainTab = "";
	private String selectedTabCategoryName;

	private BannerViewNew bannerView;
	private CustomGridAdapter adapter;
	private OnMyDeviceGridAdapter onMydeviceAdapter;
	private float screenInches;
	private int screenOrientation;
	private DisplayMetrics metrics;

	private FrameLayout splashImgFrame;
	private GridView homePageGrid, bookmarkListView, onMydeviceGrid, favGrid;
	private LinearLayout mMenuPanel, layoutSearch, btnLogin, btnLogin_mobile;
	private MagzterTextViewFlamaSemicondensedLight profileUserName,profileName,mNothingFound;
	private Button mBtnLogin;
	private ImageView mFilter_Img;
	private MagzterProgress mProgressDialog;
	private LinearLayout mPurchaseHeaderContainer;
	private LinearLayout mPurchaseSubscribeGridLinear;
	private HorizontalScrollView mHorizontalSingleLayerScrollView;
	private Dialog dialogGoldLite;

	private UserDetails userDetails=null;
	private ArrayList<OnMyDevice> onMyDevList  = new ArrayList<OnMyDevice>();
	private ArrayList<String> onMyDevId  = new ArrayList<String>();
	private ArrayList<String> downloadingArrayList = new ArrayList<String>();
	private MagzterDbHelper db; 
	private Utility.SharedPreferenceUtility sharePref;

	private MyReceiver mReceiver = null;
	private IntentFilter filter = null;
	private int mTabSelectedChild;
	private boolean isOnMyGridVisible = false, singleIssueGridVisible = false, isOnCreate = false;
	private SingleLayeredTabView singleLayeredTabView;
	private ConnectivityChangeReceiver mConnectivityReceiver;

	IntentFilter intentFilter;
	MyReceiverUIUpdate MyReceiverUIUpdate;

	@Override
	protected void onPause(){
		try
        {
         if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }     
         if (MyReceiverUIUpdate != null) {
                unregisterReceiver(MyReceiverUIUpdate);
            }
 
        }
        catch (Exception e)
        {
          MException.logException(e);
          mReceiver =null;
          MyReceiverUIUpdate =null;
        }
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerReceiver(mReceiver, filter);
        registerReceiver(MyReceiverUIUpdate, intentFilter);
		super.onResume();
		AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(this,"YOUR_ADWORDS_CONVERSION_ID");
		// Views, db and sharePref are only used once isOnCreate is true. Until then, resuming only
		// registers the two receivers.
		if(isOnCreate){
			userDetails = db.getUserDetails();
			setProfile();
			// Above 6 inches the layout uses btnLogin, and above 7 it also shows profileUserName.
			// At 6 inches or less, btnLogin_mobile takes its place.
			if(screenInches > 6){
				// A user counts as logged in only with a non-null user ID and a non-empty email.
				if(userDetails.getUserID()!=null&&!userDetails.getUsrEmail().isEmpty()){
					btnLogin.setVisibility(View.GONE);
					if(screenInches > 7)
						profileUserName.setVisibility(View.VISIBLE);
					btnLogin_mobile.setVisibility(View.GONE);
					// When getIsFBUser is "1", the first name is shown. Otherwise the email and
					// display name are shown.
					if(userDetails.getIsFBUser().equals("1")){profileUserName.setText(userDetails.getUsrFName());
					
					profileName.setText(userDetails.getUsrFName());	}else{
							profileUserName.setText(userDetails.getUsrEmail());
							profileName.setText(userDetails.getDisplay_name());
						}
						
				}
				else{
					profileUserName.setVisibility(View.GONE);
					btnLogin.setVisibility(View.VISIBLE);
					profileName.setText(R.string.guest);
					btnLogin_mobile.setVisibility(View.GONE);
				}
			}
			else{
				if(userDetails.getUserID()!=null&&!userDetails.getUsrEmail().isEmpty()){
					btnLogin.setVisibility(View.GONE);
					profileUserName.setVisibility(View.GONE);
					btnLogin_mobile.setVisibility(View.GONE);
					if(userDetails.getIsFBUser().equals("1")){profileName.setText(userDetails.getUsrFName());}else{
						profileName.setText(userDetails.getDisplay_name());
					}
				}
				else{
					profileUserName.setVisibility(View.GONE);
					btnLogin.setVisibility(View.GONE);
					profileName.setText(R.string.guest);
					btnLogin_mobile.setVisibility(View.VISIBLE);
				}
			}

			// The filter icon is green only when filteredMagazines is not "2", the store language
			// still equals the first-time language, and the age rating is "4". Any other mix gives
			// orange. The ""+ prefix turns a missing first-time value into the text "null" instead
			// of throwing.
			if(!sharePref.getString("filteredMagazines").equals("2")&&sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time"))&&userDetails.getAgeRating().equals("4")){
				mFilter_Img.setBackgroundResource(R.drawable.filter_green);}else{
					mFilter_Img.setBackgroundResource(R.drawable.filter_orange);	
				}
			
			// This is a one-shot flag, cleared before the refresh so each setting causes exactly
			// one Uirefresh.
			if(sharePref.getBoolean("okrestclicked")){
				sharePref.setBoolean("okrestclicked", false);
					if(!sharePref.getString("filteredMagazines").equals("2")&&sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time"))&&userDetails.getAgeRating().equals("4")){
					mFilter_Img.setBackgroundResource(R.drawable.filter_green);
					Uirefresh();}else{
						mFilter_Img.setBackgroundResource(R.drawable.filter_orange);	
						Uirefresh();
					}
			}

			// This is a one-shot flag. The db is reopened if closed, then only the open My
			// Collections sub-tab is reloaded.
			if(sharePref.getBoolean("magazineBackPressed")){
				sharePref.setBoolean("magazineBackPressed", false);
				if(!db.getDB().isOpen())
					db.open();
				userDetails = db.getUserDetails();
				if(selectedTabCategoryName!=null&&selectedTabCategoryName.equalsIgnoreCase(getResources().getString(R.string.my_collections))){
					// MyCollectiontabs is used by index: 0 purchased(0), 1 on my device, 2
					// purchased(1), 3 bookmarks.
					if(selectedMyCollectionTab!=null &&selectedMyCollectionTab.equalsIgnoreCase(""+MyCollectiontabs[0]))
						getPurchased(0);
					if(selectedMyCollectionTab!=null &&selectedMyCollectionTab.equalsIgnoreCase(""+MyCollectiontabs[1]))
						getOnMyDev();
					else if(selectedMyCollectionTab!=null &&selectedMyCollectionTab.equalsIgnoreCase(""+MyCollectiontabs[2]))
						getPurchased(1);
					else if(selectedMyCollectionTab!=null &&selectedMyCollectionTab.equalsIgnoreCase(""+MyCollectiontabs[3]))
						getBookmark();
				}
			}

			// This receiver is registered here and unregistered in onDestroy.
			registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			initLibUser();
			magzterGoldLiteUi();
			// This is a one-shot flag that reloads banners for the current itemType.
			if(sharePref.getBoolean("bannerrefresh")){
				sharePref.setBoolean("bannerrefresh", false);
				setBanners(itemType);
			}
		}
	}
 
	// Failures while unregistering are logged and not rethrown.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if(mConnectivityReceiver != null)
				unregisterReceiver(mConnectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
			MException.logException(e);
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(isOnCreate){
			setListView();
			if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
				splashImgFrame.setBackgroundResource(R.drawable.splash_bg);
			else
				splashImgFrame.setBackgroundResource(R.drawable.splash_ls);
			
			MLog.e("config","####"+getResources().getString(R.string.featured)+ ","+selectedMainTab);
			if(selectedMainTab.equalsIgnoreCase(getResources().getString(R.string.featured))){
				adapter.notifyDataSetChanged();
				if(itemType.equalsIgnoreCase("0")||itemType.equalsIgnoreCase("1")||!itemType.equalsIgnoreCase("2")){}
				adapter.notifyDataSetChanged();
				onMydeviceAdapter.notifyDataSetChanged();
			}
			
			bannerView.removeAllViews();
			bannerView.showExistBanner();
			
			// An open gold dialog is closed and shown again so it is built for the new
			// configuration.
			if(dialogGoldLite!=null && dialogGoldLite.isShowing()){
				dialogGoldLite.dismiss();
				showMagzterGoldSubscribe();
			}

			// The tab strip is rebuilt from scratch. mTabSelectedChild keeps the previously
			// selected tab.
			mHorizontalSingleLayerScrollView.removeAllViews();
			singleLayeredTabView = new SingleLayeredTabView(this);
			singleLayeredTabView.setOnTabClickListener(this);
			if(!itemType.equals("0")){
				if(itemType.equals("1"))
					singleLayeredTabView.setTabs(mag_tabs, mag_categoryId, mTabSelectedChild);
				else if(itemType.equals("2"))
					singleLayeredTabView.setTabs(book_tabs, book_categoryId, mTabSelectedChild);
			}
			mHorizontalSingleLayerScrollView.addView(singleLayeredTabView);

			// Widths come from the stored screenOrientation and metrics, not from newConfig. For
			// example, 1080 px in portrait gives a search width of 810 on screens of 6 inches or
			// less, 540 on larger ones, and a menu width of 540. 1920 px in landscape gives 640
			// for both.
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT){
				if(screenInches <= 6)
					layoutSearch.getLayoutParams().width  = metrics.widthPixels/4*3;
				else
					layoutSearch.getLayoutParams().width  = metrics.widthPixels/2;
				mMenuPanel.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels/2,
						LinearLayout.LayoutParams.MATCH_PARENT));		
			}
			else{
				layoutSearch.getLayoutParams().width  = metrics.widthPixels/3;
				mMenuPanel.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels/3,
						LinearLayout.LayoutParams.MATCH_PARENT));		
					
			}
		}
	}

	// Loads on-device items for itemType off the UI thread, then shows either the grid or a
	// "nothing found" message.
	protected void getOnMyDev() {
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected void onPreExecute() {
				if(!mProgressDialog.isShowing())
					mProgressDialog.show();
				gridGone();
			}		
			@Override
			protected Void doInBackground(Void... params) {
				userDetails = db.getUserDetails();
				onMyDevList.clear();
				onMyDevId.clear();
				downloadingArrayList.clear();
				if(itemType.equals("1"))
					onMyDevList = db.getOnMyDev(itemType,userDetails.getAgeRating());
				else 
					onMyDevList = db.getOnMyDev(itemType,"");
				try {
					// Items are ordered by OnMyDevice's own ordering before their ids are
					// collected.
					if(onMyDevList.size()>0)
						Collections.sort(onMyDevList);
					downloadingArrayList = db.getDownloadForMagazine("", itemType);
					// onMyDevId follows the sorted order of onMyDevList.
					for(int i=0; i < onMyDevList.size() ; i++){
						onMyDevId.add(onMyDevList.get(i).getEid());
					}
				}
				catch(Exception e){
					e.printStackTrace();
					MException.logException(e);
				}
				
				// This runs the adapter refresh on the UI thread before onPostExecute.
				publishProgress();
				return null;
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				onMydeviceAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute(Void result) {		
				// The flag is set even when the list is empty.
				isOnMyGridVisible = true;
				if(onMyDevList.size() > 0) {
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.GONE);
					onMydeviceGrid.setVisibility(View.VISIBLE);
				}
				else	{
					onMydeviceGrid.setVisibility(View.GONE);
					if(itemType.equalsIgnoreCase("1"))
						mNothingFound.setText(R.string.no_magazines_found);
					else
						mNothingFound.setText(R.string.no_books_found);
					mNothingFound.setVisibility(View.VISIBLE);
					mBtnLogin.setVisibility(View.GONE);
				}
				if(mProgressDialog != null && mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());
		
	}

	// Hides every content grid and clears both visibility flags. Callers then show the one they
	// need.
	protected void gridGone() {
		singleIssueGridVisible = false;
		isOnMyGridVisible = false;
		homePageGrid.setVisibility(View.GONE);
		bookmarkListView.setVisibility(View.GONE);
		onMydeviceGrid.setVisibility(View.GONE);
		favGrid.setVisibility(View.GONE);
		mPurchaseSubscribeGridLinear.setVisibility(View.GONE);
		mPurchaseHeaderContainer.setVisibility(View.GONE);
	}

	// Builds the local path of a book file from its encrypted download URL.
	private String getFileNameFromUrlForBook(String pdfPath, String eid){
		String tempFileName ="";
		String decryptedURL=Security.getD(pdfPath, eid);
		// Keeps only the text after the last slash. For example, a decrypted ".../x/a.pdf" with
		// eid "12" becomes ROOT_DIRECTORY/Books/12/12/12/a.pdf. With no slash, lastIndexOf gives
		// -1, so the whole decrypted string is kept.
		tempFileName = decryptedURL.substring(decryptedURL.lastIndexOf("/")+1);
		tempFileName = MagzterApp.ROOT_DIRECTORY + "/Books/" + eid + "/" + eid + "/"+eid+"/"+tempFileName;
		return tempFileName;
	}


}
