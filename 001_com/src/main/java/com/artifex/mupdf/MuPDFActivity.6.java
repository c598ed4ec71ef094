package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;
import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetKinesis;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.facebook.CallbackManager;
import com.galneren.ebook.true_bookstore.phone.R;
import java.util.ArrayList;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity
{
	final Context context = this;
	/* The core rendering instance */
	public MuPDFCore core;
	private String mFileName;
	private ReaderView mDocView;
	/* The pages view adapter */
	private MuPDFPageAdapter pdfAdapter;
	/* The thumbnail view adapter */
	private ImageAdapter mImageAdapter;
	/* The horizontal page view gallery for navigating the pages */
	private Gallery mthumbnailGallery;
	// The top bar layout 
	private ViewSwitcher mTopBarSwitcher;
	//The page number labels shown for the thumbnail gallery
	private String[] pageNumbersL;
	//The current page number view
	private MagzterTextViewFlamaSemicondensedLight mPageNumberView;
	//The bottom layout
	private RelativeLayout mBottomLayout;
	//The interactive button
	public Button mInteractiveButton;
	//The flag to display top and bottom bar
	private boolean mButtonsVisible;
	//The task releasing the core
	private AsyncTask<Void, Void, Void> mDestroyTask;
	//The bookmark button
	Button mbookmarkButton;
	public int pageno;
	private int count = 0;
	private int displayedNo = 0;
	//no of pages variable
	public int noOfPages;
	public int screenOrientation;
	public boolean isCoreNull;
	//subscribe button
	private Button mBtnSubscribe;
	private String pdfPages;
	//set right to left / left to right reading mode
	private String isRightLeft = "0";
	//The currently displayed page view
	MuPDFPageView pageView;
	BitmapHolder mEntire;
	//boolean to show the preview mode
	public boolean isPreview = true;
	private MagzterDbHelper db;
	//AsyncTask to load pdf pages
	private LoadPDFAsyncTask mPDFTask = null;
	//The layout to display the share options
	private LinearLayout shareLayout;
	//The no of ad pages count
	public int addPagesCount = 0;
	//The purchased list
	private ArrayList<String> purchasedList = new ArrayList<String>();
	//The user details
	private UserDetails userDetails;
	private boolean isLogin = false;
	private CallbackManager callbackManager;
	private boolean hasToUpdate = false;
	private String subscriprionDuration = "";
	private String mPriceUSD = "";
	private Utility.SharedPreferenceUtility sharePref;
	private dynamicDownload dDownload = null;
	public	boolean isEasyMode;
    public String readType = "7";
	private Kinesis kinesis;
	public String magazineId,editionId,uid,device,os,dateTime,weekDay,time,country,gender,age,mFormatType;
	public String androidID;
	public String isLatest = "0";
    private CustomFillToast internetToast;
	public String isNewsstand = "2";
	private String lastDateTime;
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<>();
	ArrayList<String> timeIntervel = new ArrayList<>();
	private boolean isSetInterval = false;
	private boolean isEventType = false;
	private boolean isPublisher = false;
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<>();
	ArrayList<String> eventTimeIntervel = new ArrayList<>();
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<>();
	public ArrayList<Page> pagesList = new ArrayList<>();


	public void onThumbClicked(int page,int Position) {
		// Only a full, non-preview issue whose page load has started downloads on a thumbnail tap,
		// and never while a web page is shown.
		if(!isPreview && mPDFTask!= null) {
			if(!(mDocView.getDisplayedView() instanceof WebPageView)) {
				if(dDownload!=null)
				{
					// The earlier download is stopped before a new one starts, so at most one runs
					// per tap.
					dDownload.running = false;
					dDownload.cancel(true);
					dDownload = null;
				}
				dDownload = new dynamicDownload();
				dDownload.running =true;
				dDownload.executeOnExecutor(new ThreadPerTaskExecutor(), page + "", Position + "");
			}
		}
	}
	//onactivity result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 skips every branch below, including the call to super and the 160
		// duration handling; the Facebook callback above still gets every result.
		if(resultCode ==0 && resultCode ==0);
		else{

		super.onActivityResult(requestCode, resultCode, data);
		// After login the user id is re-read from the database, and purchases are checked only if
		// an id is present.
		if(requestCode == 175 && resultCode == 111){
			userDetails = db.getUserDetails();
			if(userDetails.getUserID()!=null  && !userDetails.getUserID().equals("")) {
				uid = userDetails.getUserID();
				isLogin = true;
				hasToUpdate = true;
				checkForPurchase();
			}
		}else if(requestCode == 120 && resultCode == 101){
			if(data !=null){
				hasToUpdate = true;
				String subscription = data.getExtras().getString("subscription");
				// "0" refreshes single purchases, "1" refreshes subscriptions, and any other value
				// runs the gold task.
				if(subscription.equals("0")){
					if(Utility.isOnline(context)) {
						try {
							new GetPurchasedMagazines().execute();
						} catch (Exception e) {
							MException.logException(e);
						}
					}else{
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}
				}else if(subscription.equals("1")){
					if(Utility.isOnline(context)) {
						try {
							new GetSubscribedMagazines().execute();
						} catch (Exception e) {
							MException.logException(e);
						}
					}else{
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
					}
				}else{
					if(Utility.isOnline(context)) {
						try {
							new GetMagGoldTask().execute();
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}else{
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
					}
				}
			}
		}else if(requestCode == 140 && resultCode == 140){
			if(data !=null){
				String id = data.getExtras().getString("editionId");
				if(Utility.isOnline(this)) {
					try {
						ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
						ap.insertPurchase(id, userDetails.getUserID(), "Play Store", "live", new Callback<Response>() {
							@Override
							public void failure(RetrofitError error) {
							}
							@Override
							public void success(Response model1,
											retrofit.client.Response response) {
								if (model1 != null) {
									try {
										String respoenseData = IOUtils.toString(model1.getBody().in());
										JSONObject jObj = new JSONObject(respoenseData);
										String flag = jObj.getString("flag");
										// The purchase list is refetched only when the server
										// replies with flag "1"; failures and other flags leave
										// the state as it was.
										if(flag.equalsIgnoreCase("1")){
											hasToUpdate = true;
											new GetPurchasedMagazines().execute();
										}
									} catch (Exception e) {
										e.printStackTrace();
										MException.logException(e);
									}
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
				}else{
					internetToast.show(getResources().getString(R.string.please_check_your_internet));
				}
			}
		}else if(requestCode == 130 && resultCode == 130){
			if(Utility.isOnline(this) && data != null) {
				try {
					ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
					// This subscription uses the payment mode and response stored in preferences,
					// while the 10001 branch sends the purchase data from the intent.
					ap.insertSubscription(magazineId, subscriprionDuration, mPriceUSD, sharePref.getString("PAYMENT_MODE"), sharePref.getString("PAYPAL_PURCHASE_RESPONSE"), userDetails.getUserID(), "Play Store","live",
							new Callback<Response>() {

								@Override
								public void success(Response paymentSuccess,
												Response arg1) {
									try {
										String respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
										JSONObject jObj = new JSONObject(respoenseData);
										String flag = jObj.getString("flag");
										if (flag.equalsIgnoreCase("1")) {
											hasToUpdate = true;
											new GetSubscribedMagazines().execute();
										}
									} catch (Exception e) {
										e.printStackTrace();
										MException.logException(e);
									}
								}
								@Override
								public void failure(RetrofitError arg0) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}else{
				internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}
        }else if(requestCode == 10001 && resultCode == RESULT_OK){
			if(data != null){
				String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
				if(Utility.isOnline(this)) {
					try {
						ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
						ap.insertSubscription(magazineId, subscriprionDuration, mPriceUSD, sharePref.getString("PAYMENT_MODE"), purchaseData, userDetails.getUserID(), "Play Store","live",
								new Callback<Response>() {
									@Override
									public void success(Response paymentSuccess,
													Response arg1) {
										if (paymentSuccess != null) {
											try {
												String respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
												JSONObject jObj = new JSONObject(respoenseData);
												String flag = jObj.getString("flag");
												if (flag.equalsIgnoreCase("1")) {
													hasToUpdate = true;
													new GetSubscribedMagazines().execute();
												}
											} catch (Exception e) {
												e.printStackTrace();
												MException.logException(e);
											}
										}
									}
									@Override
									public void failure(RetrofitError arg0) {
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
				}
			}else{
				internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}
		}

			if(requestCode == 160 && resultCode == 160){
				if(data != null) {
					String durationTime = data.getExtras().getString("durationTime");
					// Each duration is read in onPause at the same index as magazineEvent, so the
					// two lists must grow in step or get throws.
					eventTimeIntervel.add("" + durationTime);
				}
			}
		}
	}

	//check for purchase
	private void checkForPurchase() {
		purchasedList.clear();
        // The list is replaced from the database, not merged, and the reader reloads only if the
        // check leaves preview mode.
        purchasedList = db.getPurchasedIssue(magazineId);
		checkPurchasedType();
		if(!isPreview) {
			refreshActivity();
		}
	}
	//to refresh the activity
	private void refreshActivity()
	{
		// A running page load is stopped first so two loaders never fill the adapters together.
		if(mPDFTask !=null) {
			mPDFTask.running = false;
			mPDFTask.cancel(true);
		}
		mPDFTask = null;
		mBtnSubscribe.setVisibility(View.GONE);
        // Throws if pdfPages is not a whole number once trimmed.
        noOfPages = Integer.parseInt(pdfPages.trim());
		isPreview = false;
		addPagesCount = 0;
		// The page count, preview flag and extra-page count are set before the thumbnail labels
		// are rebuilt and the adapters are told to redraw.
		getThumbpageNumbers();
		pdfAdapter.notifyDataSetChanged();
		mImageAdapter.notifyDataSetChanged();
		mPDFTask = new LoadPDFAsyncTask();
		mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor());
	}
	//once pause called send the reading analytics and save the current page position
	@Override
	protected void onPause()
	{
		super.onPause();
			if(mDocView != null) {
				count = 0;
				displayedNo = 0;
				if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
					displayedNo = mDocView.getDisplayedViewIndex();
					// Easy mode in landscape is stored as orientation 1, so the saved index is
					// read back as a single-page index.
					screenOrientation = 1;
				} else {
					// In two-page mode a spread index maps to its right-hand page, e.g. spread 3
					// gives page 5; spread 0 gives -1.
					displayedNo = ((mDocView.getDisplayedViewIndex() * 2) - 1);
				}
				if (addPagesCount == 0) {
					count = 0;
				} else {
					// count is the number of entries before the shown page whose device path is
					// empty, and it is subtracted from the saved index.
					for (int k = 0; k < displayedNo && k < pagesList.size(); k++) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							count = count + 1;
						}
					}
				}
				try {
					if (!isPublisher) {
						if (isSetInterval) {
							setInterval(lastDateTime);
							// The loop reads timeIntervel at the same index as kinesisArray, so
							// both must hold the same number of entries by the time setInterval
							// returns.
							for (int i = 0; i < kinesisArray.size(); i++) {
								kinesis.putMagazinePages(magazineId, editionId, uid, readType, kinesisArray.get(i).getOrientation(), kinesisArray.get(i).getIsInteractive(), timeIntervel.get(i), kinesisArray.get(i).getPageNo(), device, os, kinesisArray.get(i).getDateTime(), country, gender, age, mFormatType, isNewsstand);
							}
							kinesis.putMagazineSession(magazineId, editionId, uid, androidID, readType, getSessionTime(), "" + kinesisArray.size(), device, os, dateTime, weekDay, time, country, gender, age, mFormatType, isLatest, isNewsstand);
							kinesisArray.clear();
						}
						if(isEventType){
							for(int i=0;i<magazineEvent.size(); i++){
								kinesis.putMagazineEvent(magazineId, uid, editionId, magazineEvent.get(i).getIsInteractive(), eventTimeIntervel.get(i), magazineEvent.get(i).getPageNo(), device, os, magazineEvent.get(i).getDateTime(), mFormatType, magazineEvent.get(i).getEventName(), magazineEvent.get(i).getValue());
							}
						}
						// Page events are dropped even when isEventType is false, while
						// kinesisArray is cleared only in the interval branch.
						magazineEvent.clear();
					}
				}catch(Exception e){
					e.printStackTrace();
					MException.logException(e);
				}
				if (mFileName != null && mDocView != null) {
					SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();
					//save index with reference to orientation and magazineId
					if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
						// The saved key combines magazine and edition ids, so each issue keeps its
						// own last page.
						edit.putInt("page" + magazineId + editionId, displayedNo - count);
					} else {
						edit.putInt("page" + magazineId + editionId, mDocView.getDisplayedViewIndex() - count);
					}
					edit.putInt("currentAddPageCount", count);
					edit.putInt("currentOrientation" + magazineId + editionId, screenOrientation);
					// commit writes synchronously, so the position is on disk before the activity
					// can be killed after pausing.
					edit.commit();
				}
			}

	}
	@Override
	public void onDestroy()
	{
		// Set first so other code checking this flag stops using the core during teardown.
		isCoreNull = true;
		if(mDocView!=null) {
			if (mDocView.getDisplayedView() instanceof PageView) {
				pageView = (MuPDFPageView) mDocView.getDisplayedView();
				pageView.releaseResources();
			}
		}
		if(mPDFTask != null && mPDFTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPDFTask.running = false;
			mPDFTask.cancel(true);
			mPDFTask = null;
		}
		if (mEntire !=null){
			mEntire = null;
		}
		// The database is closed and nulled here, so any later callback that reads db would throw.
		db.close();
		db = null;
		if (core != null) {
			// The core is destroyed off the main thread and nulled only after that finishes.
			mDestroyTask = new AsyncTask<Void,Void,Void>() {
				@Override
				protected Void doInBackground(Void... arg0) {
					core.onDestroy();
					return null;
				}
				@Override
				protected void onPostExecute(Void result) {
					core = null;
					mDestroyTask = null;
				}
			};

			mDestroyTask.execute();
		}
		super.onDestroy();
	}
	//To show the top and bottom bar
	void showButtons() {
		// Does nothing without a core, or when the bars are already shown, so a repeated call
		// never restarts the animation.
		if (core == null || mButtonsVisible)
			return;
		mButtonsVisible = true;
		int index = mDocView.getDisplayedViewIndex();
        updatePageNumView(index);
		// The top bar slides down from one bar height above its place over 600 ms.
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
		anim.setDuration(600);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Made visible as the slide starts so it is seen entering.
				mTopBarSwitcher.setVisibility(View.VISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			}
		});
		mTopBarSwitcher.startAnimation(anim);
		Animation anim1 = new TranslateAnimation(0, 0, mthumbnailGallery.getHeight(), 0);
		anim1.setDuration(600);
		anim1.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				mImageAdapter.notifyDataSetChanged();
				// Thumbnails are refreshed and the current page selected before the gallery
				// appears.
				setSelectedPositionThumb();
				mInteractiveButton.setBackgroundResource(R.drawable.hide);
				mthumbnailGallery.setVisibility(View.VISIBLE);
			}
			public void onAnimationRepeat(Animation animation) {
			}
			public void onAnimationEnd(Animation animation) {
			}
		});
		mBottomLayout.startAnimation(anim1);
	}
	//Hide the top and bottom layout
	void hideButtons() {
		if (mButtonsVisible) {
			// The share options close at once, while the bars hide only after their slide ends.
			shareLayout.setVisibility(View.GONE);
			mButtonsVisible = false;
			Animation anim = new TranslateAnimation(0, 0, 0,-mTopBarSwitcher.getHeight());
			anim.setDuration(600);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					// Hidden only when the slide ends so the bar stays drawn while it moves out.
					mTopBarSwitcher.setVisibility(View.INVISIBLE);
				}
			});
			mTopBarSwitcher.startAnimation(anim);
			Animation anim1 = new TranslateAnimation(0, 0, 0,mthumbnailGallery.getHeight());
			anim1.setDuration(600);
			anim1.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}
				public void onAnimationRepeat(Animation animation) {
				}
				public void onAnimationEnd(Animation animation) {
					mInteractiveButton.setBackgroundResource(R.drawable.show);
					mthumbnailGallery.setVisibility(View.GONE);
				}
			});
			mBottomLayout.startAnimation(anim1);
		}
	}
	//updated the page number associated with right left reading settings
	private void updatePageNumView(int index) {
        if (core == null)
            return;
		try {
			if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
			mPageNumberView.setText(pagesList.get(index).getTitle()+"/"+ noOfPages);
			} else {
				if(isRightLeft.equals("0")){
					if(index == 0){
						mPageNumberView.setText("1"+"/"+ noOfPages);
					}else {
						// In two-page mode the last spread index is noOfPages / 2 plus the extra
						// pages, e.g. 20 pages and no extras put 20/20 on spread 10.
						if (index == (noOfPages / 2)+addPagesCount) {
							mPageNumberView.setText(noOfPages+"/"+ noOfPages);
						} else {
							mPageNumberView.setText(pageNumbersL[index]+"/"+ noOfPages);
						}
					}
				}else{
					// Right-to-left reverses the ends: spread 0 shows the last page and the last
					// spread shows page 1.
					if(index == 0){
						mPageNumberView.setText(noOfPages+"/"+ noOfPages);
					}else if(index == (noOfPages / 2)+addPagesCount){
						mPageNumberView.setText("1"+"/"+ noOfPages);
					}else{
						mPageNumberView.setText(pageNumbersL[index]+"/"+ noOfPages);
					}
				}
			}
		}catch (Exception e){
			e.printStackTrace();
			MException.logException(e);
		}
	}

	public void checkbookmark() {
		if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
			pageno = (mDocView.getDisplayedViewIndex());
		} else {
			if(mDocView.getDisplayedViewIndex() ==0){
				pageno = (mDocView.getDisplayedViewIndex() * 2) ;
			}else{
				// Spread index becomes a page index minus the extra-page count, e.g. spread 3 with
				// one extra page gives 4.
				pageno = ((mDocView.getDisplayedViewIndex() * 2)-1)-adPageCount();
			}
		}

			if(pagesList.get(pageno).getType().equals("pdf")){
				// pdf entries use their title as the page number and other entries use their ad
				// page number; either must parse as an integer.
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			}else{
				pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}
			int pg_no;
			// pg_no is the facing page: an even page pairs with the next one, an odd page with the
			// previous one, e.g. 4 with 5.
			if (pageno % 2 == 0) {
				pg_no = pageno + 1;
			} else {
				pg_no = (pageno) - 1;
			}
		 	String currentPg = Integer.toString(pg_no);
			// The button turns red when either page of the facing pair is bookmarked.
			if(bookmarkPgnoArray.contains("" + pageno) || bookmarkPgnoArray.contains(currentPg)){

				if(pageno<=pagesList.size() && pg_no<=pagesList.size()) {
					if(pageno<pagesList.size() && pagesList.get(pageno).getType().equals("pdf")) {
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
					}if(pg_no<pagesList.size() && pagesList.get(pg_no).getType().equals("pdf")) {
						mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
					}
				}else{
					mbookmarkButton.setBackgroundResource(R.drawable.bookmark_red);
				}
			}else{
				mbookmarkButton.setBackgroundResource(R.drawable.bookmark_gray);
			}
	}

}
