package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.AdjustSizeScroll;
import com.talvarex.magztertruebook.views.CustomScrollView;
import com.talvarex.magztertruebook.views.ExpandedGridView;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredIssueTabView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"Recycle", "NewApi","SimpleDateFormat"})
public class IssueScreen extends Activity implements View.OnClickListener {
	
	private MagzterDbHelper db;
	private ImageLoader mImageLoader = null;
	private Utility.SharedPreferenceUtility sharePref;
	private ArrayList<getMagazineData> magazineMetaDataArray= new ArrayList<>();
	private ArrayList<GetSubscribedIssues>subscribedIssueList=new ArrayList<>();
	private ArrayList<Issues> gridArrayList = new ArrayList<>();
	private ArrayList<Issues> issueArrayList = new ArrayList<>();
	private ArrayList<Issues>specialIssueArrayList=new ArrayList<>();
	private ArrayList<String> purchasedIssueList=new ArrayList<String>();
	private ArrayList<String>editionIdArray=new ArrayList<>();
	private ArrayList<String> specialEditionIdArray = new ArrayList<>();
	private ArrayList<String>downloadArrayList=new ArrayList<>();
	private ArrayList<String>subscribedArrayList=new ArrayList<String>();
	private CustomScrollView mainScroller = null;
	private CustomAdapter mAdapter = null;
	private UserDetails userDetails = null ;
	private MagzterProgress mIssueProgress= null;
	private String magazine_id = "";
	private String item_Id = "1";
	private ExpandedGridView mGridView;
	private String tabSelected="maintab";
	private String mGoldLiteMagID[];
	private boolean isGoldPresentLite=false;
	private boolean taskStarted = false;
	private boolean isLib=false;
	private boolean hasToDeleteIssueTable = false;
	private boolean hasToDeleteMetaTable = false;
	private boolean canCheckForUpdation = true;
	private boolean isSubscribed=false;
	private MagzterTextViewSemicondensedBook previousIssueTextView;
	private SingleLayeredIssueTabView tabView = null;
	private IssueLatestView mLatestIssueView = null;
	private IssueLatestMobileView mLatestMobileView = null;
	private LinearLayout mainLayout;
	private int screenHeight;
	private View titleView;
	private IssueScreen mContext;
	private LinearLayout container;
	private LinearLayout dummyLayout = null;
	private boolean isPublisher = false;
	private boolean isMobile;
	private int mainscrollerY = 0;
	private boolean isGold=false;
	private boolean isGoldLite=false;
	private Dialog mIssueDescriptionDialog = null;
	private MagzterTextViewFlamaSemicondensedLight mMag = null;
	private AdjustSizeScroll mMagDescriptionScrollView = null;
	private LinearLayout mDummyBtnLayout = null;
	private ArrayList<GetMagGold> getMagGold=new ArrayList<>();
	private boolean hasToShowGoldLitePopup = false;
	private int displayCount = 0;
	private int previousCount = 0;
	private void deleteFiles(final File f){
		AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
		builder1.setTitle("Warning!!");	
		builder1.setMessage(R.string.confirmarchive_book);

		builder1.setCancelable(true);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						new AsyncTask<Void, Void, Void>(){
							protected void onPreExecute(){

								if(!mIssueProgress.isShowing())
									mIssueProgress.show();
								super.onPreExecute();
							}
							protected Void doInBackground( final Void... params ){
								confirmdelete(f);
								return null;
							}
							protected void onPostExecute( final Void result ){
								if(mIssueProgress.isShowing())
									mIssueProgress.dismiss();
								super.onPostExecute(result);
							}
						}.executeOnExecutor(new ThreadPerTaskExecutor());
					}
				});
		builder1.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						return;
					}
				}).show();
	}

	private void confirmdelete(final File f){
		// Rename first, with a millisecond suffix, so the original path is free at once and the
		// slow recursive delete works on a name nothing else uses.
		final File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
		
	}
	private void deleteFolder(final File f) {

		if (f.exists()) {
			final File[] files = f.listFiles();
			// listFiles gives null when f is not a directory or cannot be read, and the method
			// then returns without deleting f.
			if(files==null){
				return;
			}
			for (int i = 0; i < files.length; i++) {
				// Children go first because File.delete fails on a directory that is not empty.
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		f.delete(); 

	}

	private void displayDescription(String magazinetitle, String magDescription, String issueTitle, String issueDescription) {
		if(mMagDescriptionScrollView == null) {
			mMagDescriptionScrollView = (AdjustSizeScroll) mIssueDescriptionDialog.findViewById(R.id.mag_description_scroll_view);
			mMagDescriptionScrollView.setVerticalScrollBarEnabled(false);
			mMagDescriptionScrollView.setHorizontalScrollBarEnabled(false);

			// Cap the description scroll at three quarters of the screen, so a 1920 px screen
			// gives 1440 px.
			mMagDescriptionScrollView.setMaxHeight((int) (screenHeight * 0.75));//75% of screen of height
		}
		
		if(mMag == null)
			mMag = (MagzterTextViewFlamaSemicondensedLight) mIssueDescriptionDialog.findViewById(R.id.mag_description_value);
	
		// Reset to the top so a reused dialog does not open at the previous scroll position.
		mMagDescriptionScrollView.scrollTo(0, 0);
		String toDisplay = "<b>" + magazinetitle + "</b> <br /> <br />";
		toDisplay += magDescription;
		
		// The issue title and text are appended only when an issue description is present.
		if(!issueDescription.equalsIgnoreCase("")) {
			toDisplay += "<br /> <br /> <b>" + issueTitle + "</b> <br /> <br />" + issueDescription;
		}
		
		mMag.setText(Html.fromHtml(toDisplay));
		
		if(mDummyBtnLayout == null) {
			mDummyBtnLayout = (LinearLayout) mIssueDescriptionDialog.findViewById(R.id.dummyBtnLayout);
			mDummyBtnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mIssueDescriptionDialog.dismiss();
				}
			});
		}
		
		mIssueDescriptionDialog.show();
	}

	private void checkMagIssues(){
	new AsyncTask<Void,Void,Void>(){
			protected void onPreExecute() {
				if(mIssueProgress == null ) {
					mIssueProgress = new MagzterProgress(mContext, false);
					mIssueProgress.setCancelable(false);
					mIssueProgress.setCanceledOnTouchOutside(false);
				}
				if(!mIssueProgress.isShowing()) {
					mIssueProgress.show();
				}
				// Lists are cleared on the main thread before the background work starts. The
				// publisher path keeps its already loaded lists.
				if(!isPublisher){
					gridArrayList.clear();
					subscribedIssueList.clear();
					magazineMetaDataArray.clear();
					issueArrayList.clear();
					purchasedIssueList.clear();
					editionIdArray.clear();
					downloadArrayList.clear();
					specialEditionIdArray.clear();
					subscribedArrayList.clear();
				}
			};
		@Override
		protected Void doInBackground(Void... params) {
			if( mImageLoader == null ) {
				initIssueActivity();
			}
			// In the publisher path every listed edition counts as purchased, and the grid again
			// skips the first issue.
			if(isPublisher){
				if(magazineMetaDataArray.size()==0){
					hasToDeleteMetaTable=true;
					hasToDeleteIssueTable=true;
					fetchMetaFromServer();
				}else{
					Collections.sort(issueArrayList);
					for(int i=1;i < issueArrayList.size();i++){
						gridArrayList.add(issueArrayList.get(i));
					}

					editionIdArray.clear();
					for(int i=0;i < issueArrayList.size();i++){
						editionIdArray.add(issueArrayList.get(i).getEditionId());
					}
					purchasedIssueList.clear();
					for(int i=0;i < editionIdArray.size();i++){
				    	purchasedIssueList.add(editionIdArray.get(i));
				    }
				}
			}else{
				getPurchases();
				downloadArrayList=db.getDownloadForMagazine(magazine_id, item_Id);

				magazineMetaDataArray= fetchMagazineMetaData();

				issueArrayList = fetchFromLocalDb();
				if(magazineMetaDataArray.size() > 0){
					if(issueArrayList.size()==0){
						getMagazineIssue("","");
					}else{
						Collections.sort(issueArrayList);
						// When the default store appears in the geo-block string, publishProgress
						// shows the blocked message and clears the lists, so onPostExecute skips
						// building the UI.
						if(magazineMetaDataArray.get(0).getGeoBlock()!=null&&!magazineMetaDataArray.get(0).getGeoBlock().equals("")){
							if(magazineMetaDataArray.get(0).getGeoBlock().contains(sharePref.getString( "defaultStore"))){
								publishProgress();
							}else{
								// A true result means the lists were cleared. With no metadata
								// left, the meta is fetched again; otherwise only the issues are
								// refetched.
								if(checkForupdation()){

									if(magazineMetaDataArray.size()==0){
										fetchMetaFromServer();
									}else{
										getMagazineIssue("","");
									}

								}else{


									checkForSubscription();

									// Both counters at zero means this is the first load, so show
									// up to 30 issues. Later loads keep the count already set.
									if(displayCount == 0 && previousCount == 0) { 
										displayCount = 30;
									}

									// Cap at the number of local issues, so 12 stored issues with
									// a count of 30 gives 12, and the loops below stay in range.
									if(issueArrayList.size() < displayCount)
										displayCount = issueArrayList.size();

									for(int i=0;i < displayCount;i++){
										editionIdArray.add(issueArrayList.get(i).getEditionId());
									}

									// For library entries and Gold users, every displayed edition
									// counts as purchased and the subscription list is dropped.
									if(isLib){
										subscribedArrayList.clear();
										purchasedIssueList.clear();
										for(int i=0;i < editionIdArray.size();i++)
									    	purchasedIssueList.add(editionIdArray.get(i));
									}else{
										// Gold is checked only when the magazine is Gold-enabled
										// and a user id exists; otherwise access comes from
										// subscriptions.
										if(magazineMetaDataArray.get(0).getMag_gold().equalsIgnoreCase("1") && userDetails.getUserID() != null && !userDetails.getUserID().equals("") )
										{
										    isGold = db.isGoldUser(userDetails.getUuID(), "1");
											if(!isGold){
											   checkForGoldLite();
										   }else{
											  if(isGold)
											  {
												  subscribedArrayList.clear();
												  purchasedIssueList.clear();
												  for(int i=0;i < editionIdArray.size();i++)
													  purchasedIssueList.add(editionIdArray.get(i));
												}
											}

										}else{
											checkForSubscription();
										}
									}

									// Start at 1 because the first issue after sorting is left out
									// of the grid. setUi shows a separate latest-issue view above
									// the grid.
									for(int i = 1; i < displayCount; i++){
										gridArrayList.add(issueArrayList.get(i));
									}


									// Special issues come from the local db first and are fetched
									// only when none are stored.
									if(magazineMetaDataArray.get(0).getIsSpecialIssueAvailable().equals("1")){
										specialIssueArrayList=db.getMagazineIssue(magazine_id, item_Id, "1","");
										Collections.sort(specialIssueArrayList);
										if(specialIssueArrayList.size()==0){
											getMagazineSpecialIssue();
										}else{
											for(int i=0;i < specialIssueArrayList.size();i++){
												specialEditionIdArray.add(specialIssueArrayList.get(i).getEditionId());
											}
										}
									}
								}
							}
						}else{
							if(checkForupdation()){

								if(magazineMetaDataArray.size()==0){
									fetchMetaFromServer();
								}else{
									getMagazineIssue("","");
								}

							}else{


								checkForSubscription();

								if(displayCount == 0 && previousCount == 0) { 
									displayCount = 30;
								}

								if(issueArrayList.size() < displayCount)
									displayCount = issueArrayList.size();

								for(int i=0;i < displayCount;i++){
									editionIdArray.add(issueArrayList.get(i).getEditionId());
								}

								if(isLib){
									subscribedArrayList.clear();
									purchasedIssueList.clear();
									for(int i=0;i < editionIdArray.size();i++)
								    	purchasedIssueList.add(editionIdArray.get(i));
								}else{
									if(magazineMetaDataArray.get(0).getMag_gold().equalsIgnoreCase("1") && userDetails.getUserID() != null && !userDetails.getUserID().equals("") )
									{
									    isGold = db.isGoldUser(userDetails.getUuID(), "1");
										if(!isGold){
										   checkForGoldLite();
									   }else{
										  if(isGold)
										  {
											  subscribedArrayList.clear();
											  purchasedIssueList.clear();
											  for(int i=0;i < editionIdArray.size();i++)
												  purchasedIssueList.add(editionIdArray.get(i));
											}
										}

									}else{
										checkForSubscription();
									}
								}

								for(int i = 1; i < displayCount; i++){
									gridArrayList.add(issueArrayList.get(i));
								}


								if(magazineMetaDataArray.get(0).getIsSpecialIssueAvailable().equals("1")){
									specialIssueArrayList=db.getMagazineIssue(magazine_id, item_Id, "1","");
									Collections.sort(specialIssueArrayList);
									if(specialIssueArrayList.size()==0){
										getMagazineSpecialIssue();
									}else{
										for(int i=0;i < specialIssueArrayList.size();i++){
											specialEditionIdArray.add(specialIssueArrayList.get(i).getEditionId());
										}
									}
								}
							}
						}
					}

				}else{
					fetchMetaFromServer();
				}
			}

		    return null;
	      }
		protected void onProgressUpdate(Void[] values) {
			displayDummyLayout("This magazine is blocked in your region");
			magazineMetaDataArray.clear();
			issueArrayList.clear();
			if(mIssueProgress.isShowing())
				mIssueProgress.dismiss();
		};
		protected void onPostExecute(final Void result) {
			// The adapter is attached only once; later runs just notify it.
			if( mAdapter != null && mGridView.getAdapter() == null )
				mGridView.setAdapter( mAdapter );

			if(magazineMetaDataArray.size() == 0 || issueArrayList.size() == 0){

			} else {
				// The layout is built on the first successful load only. Later loads refresh the
				// grid and restore the saved scroll position.
				if(mainScroller.getChildCount() == 0){
					setUi();
				} else {
					mAdapter.notifyDataSetChanged();
					mGridView.post(new Runnable(){
						public void run() {
							mainScroller.smoothScrollTo(0, mainscrollerY);
							if(mIssueProgress.isShowing())
								mIssueProgress.dismiss();
						}
					});
				}
			}
			
			taskStarted = false;
		}
	}.executeOnExecutor(new ThreadPerTaskExecutor());
    }


	private void checkForGoldLite() {
		isGoldLite = db.isGoldUser(userDetails.getUuID(), "2");
		if(isGoldLite)
		{
			getMagGold.clear();
		    getMagGold = db.getGoldUser(userDetails.getUuID(), "2");
			if(getMagGold.size() > 0)
			{
				// Mids is a comma-separated list, so "12,34,56" gives three ids. It is only
				// examined when it holds at most five entries.
				mGoldLiteMagID = getMagGold.get(0).getMids().split(",");
				boolean availableInGoldLite = false;
				if(mGoldLiteMagID.length <= 5)
				{
					for(int k=0;k < mGoldLiteMagID.length;k++)
					{
						if(mGoldLiteMagID[k].equals("" + magazine_id))
						{
							availableInGoldLite = true;
							isGoldPresentLite=true;
							// Add editions without duplicating ones already marked purchased.
							for(int i=0;i < editionIdArray.size();i++){	    	
								if(!purchasedIssueList.contains(editionIdArray.get(i))){
									purchasedIssueList.add(editionIdArray.get(i));
								}
							}
							break;
						}
					}
					
					if(!availableInGoldLite)
					{
						// The popup is offered only when this magazine is not listed and fewer
						// than five slots are used.
						if(mGoldLiteMagID.length < 5)
						{
							hasToShowGoldLitePopup = true;
						}
					}
				}
			}
		}
	}

	private boolean checkForupdation(){

		// This runs once per activity instance. After the first call it always returns false, so a
		// refetch cannot trigger another update check.
		if(canCheckForUpdation){
			canCheckForUpdation = false;
		    // Both lists must be non-empty here. The date and issue-version parses are not
		    // guarded, unlike the meta versions below, which fall back to 1.
		    Long metaLatestDate = Long.parseLong(magazineMetaDataArray.get(0).getAnd_last_issue_date());
		    Long latestDateDb = Long.parseLong(issueArrayList.get(0).getEditionPublished());
		    
		    float dynamoDbIssueVersion = Float.parseFloat(magazineMetaDataArray.get(0).getMag_iss_ver());
			float localDbIssueVersion = Float.parseFloat(db.getIssueVersion(magazine_id));

			float dynamoDbMetaVersion = 1, localDbMetaVersion = 1; //default
			
			if(magazineMetaDataArray.get(0).getMag_Meta_Version_No_LDB() != null && !magazineMetaDataArray.get(0).getMag_Meta_Version_No_LDB().equals("")) {
				try {
					localDbMetaVersion = Float.parseFloat(magazineMetaDataArray.get(0).getMag_Meta_Version_No_LDB());
				} catch (Exception e) {
					MException.logException(e);
				}
			}
			
			if(magazineMetaDataArray.get(0).getMag_meta_version() != null && !magazineMetaDataArray.get(0).getMag_meta_version().equals("")) {
				try {
					dynamoDbMetaVersion = Float.parseFloat(magazineMetaDataArray.get(0).getMag_meta_version());
				} catch (Exception e) {
					MException.logException(e);
				}
			}

		    // A newer last-issue date in the metadata (for example 20 against 10 stored) clears
		    // the issues so the caller refetches them. Higher server versions also mark the tables
		    // for deletion.
		    if(metaLatestDate.compareTo(latestDateDb) > 0){
		     issueArrayList.clear();

		     if(dynamoDbIssueVersion > localDbIssueVersion){
				hasToDeleteIssueTable=true;
			 }

		     if(dynamoDbMetaVersion > localDbMetaVersion){
		    	 magazineMetaDataArray.clear();
		    	 hasToDeleteMetaTable=true;
		     }
		     return true;
		    }else{
				if(dynamoDbIssueVersion > localDbIssueVersion){
					issueArrayList.clear();
					hasToDeleteIssueTable=true;

					if(dynamoDbMetaVersion > localDbMetaVersion){
						magazineMetaDataArray.clear();
						hasToDeleteMetaTable=true;
					}

					return true;
				}else{
					// Only the meta version is newer. The metadata is cleared, so the caller calls
					// fetchMetaFromServer instead of getMagazineIssue.
					if(dynamoDbMetaVersion > localDbMetaVersion){
						 magazineMetaDataArray.clear();
						 hasToDeleteMetaTable=true;
						 return true;
					 }
				}
		    }

		}

	  return false;
    }

	private void fetchMetaFromServer(){
		getMagazineMetaData();
	}

	private void setUi() {
		
		if(tabView == null) {
			tabView = getTabView();
			// Remove and re-add dummyLayout so it stays below the tab view and border. The tab
			// view is built only once.
			container.removeView(dummyLayout);
			container.addView(tabView);
			container.addView(getBorderView());
			container.addView(dummyLayout);
		}
		
		if(isMobile){
			if(mLatestMobileView == null) {
				mLatestMobileView = getLatestMobileView();
			}
		}
		else {
			if(mLatestIssueView == null) {
				mLatestIssueView = getLatestIssue();
			}
		}
		if(isMobile){
			mainLayout.addView(mLatestMobileView);
			mLatestMobileView.setVisibility(View.VISIBLE);
		}else{
			mainLayout.addView(mLatestIssueView);
			mLatestIssueView.setVisibility(View.VISIBLE);
		}
		previousIssueTextView.setFocusableInTouchMode(true);
		mainLayout.addView(previousIssueTextView);
		mainLayout.addView(mGridView);
		
		// With a single issue there is nothing for the previous-issues label to head.
		if(issueArrayList.size()==1){
			previousIssueTextView.setVisibility(View.GONE);
		}

		mainScroller.removeAllViews();
		mainScroller.addView(mainLayout);

		// Android rejects adding a view that already has a parent, so the scroller is attached
		// only once.
		if(mainScroller.getParent() == null)
			container.addView(mainScroller);

		if(issueArrayList.size() != 0) {
			// Dismiss the progress after the grid's pending layout has run.
			mGridView.post(new Runnable(){
				@Override
				public void run() {
					if(mIssueProgress.isShowing())
						mIssueProgress.dismiss();
				}
			});
		}
		
		if(tabSelected.equals("specialtab"))
			refreshSpecialIssueTab();
		else if(tabSelected.equals("purchasetab"))
			refreshPurchaseTab();
	}

	private void checkForSubscription() {
		
		if(subscribedIssueList.size()>0){
			subscribedArrayList.clear();
			for(int z=0 ; z < subscribedIssueList.size() ; z++){
				for(int i=0 ; i < issueArrayList.size() ; i++){
					try{
					
					 Long editionDate=Long.parseLong(issueArrayList.get(i).getEditionPublished());
					 int sd_Status = editionDate.compareTo(subscribedIssueList.get(z).getStartDate());
				     int ed_Status = editionDate.compareTo(subscribedIssueList.get(z).getEndDate());
				   
				     // the edition counts as subscribed when it lies strictly between start and end date
		            if(sd_Status == 1 && ed_Status == -1){
		        	subscribedArrayList.add(issueArrayList.get(i).getEditionId());
		        	
		        	// Index 0 is the latest issue after sorting. Only that one sets isSubscribed,
		        	// and nothing here resets it to false.
		        	if(i == 0)
		        		isSubscribed = true;
		            }
					}catch (Exception e) {
						MException.logException(e);
					}

		        }
		    }

		}
		
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu_layout:
			// Both the menu and the title bar return result code 104 to the caller before closing.
			setResult(104, new Intent());
			finish();
			break;
		case R.id.truebooktitlebar:
			setResult(104, new Intent());
			finish();
			break;
		default:
			break;
		}

	}


	private void onclickz() {
		titleView.findViewById(R.id.menu_layout).setOnClickListener(this);
		titleView.findViewById(R.id.truebooktitlebar).setOnClickListener(this);
	}
	
	
}
