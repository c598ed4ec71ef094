package com.galneren.ebook.true_bookstore.phone;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.LibraryDownload;
import com.talvarex.magztertruebook.model.OfferStatus;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.tasks.InsertTokenToDynamoDB;
import com.talvarex.magztertruebook.tasks.SyncMagazines;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

	String itemType = "1";
	private MagzterProgress mProgressDialog;
	public static SimpleSideDrawer mSlideDrawer;
	private GestureDetector mGestureScanner;
	private WebView webView;
	private int screenOrientation;
	private ApiServices ap;
	private FrameLayout splashImgFrame;
	private DynamoDB ddb;

	private Utility.SharedPreferenceUtility sharePref;

	private Animation fade_in;
	private Animation mFadeAnim;
	private MagzterDbHelper db;

	public class ConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)
					&& intent.getBooleanExtra("connected", false)) {
			}
		}
	}

	private ConnectivityChangeReceiver mConnectivityReceiver;
	private LinearLayout mainPanel;
	private String language = "English";
	private UserDetails userDetails = null;
	private IntentFilter filter = null;
	private boolean isOnCreate = false;
	private String readDateTime = "";
	private String androidID = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow()
				.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		setContentView(R.layout.activity_home_screen);
		mProgressDialog = new MagzterProgress(this, false);
		sharePref = Utility.SharedPreferenceUtility.getInstance(HomeScreen.this);
		mainPanel = (LinearLayout) findViewById(R.id.mainPanel);
		mConnectivityReceiver = new ConnectivityChangeReceiver();

		CheckcampaignDialog();
		registerReceivers();

		androidID = Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
		screenOrientation = getResources().getConfiguration().orientation;
		splashImgFrame = (FrameLayout) findViewById(R.id.splashImgFrame);
		language = getResources().getConfiguration().locale
				.getDisplayLanguage();
		filter = new IntentFilter();
		filter.addAction("com.galneren.ebook.true_bookstore.phone");

		// first launch: show the splash screen and register the device token
		if (!sharePref.getBoolean("APP_FIRST_TIME")) {
			if (sharePref.getBoolean("APP_FIRST_TIME_LAUNCH")) {
				splashImgFrame.setVisibility(View.VISIBLE);
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					splashImgFrame.setBackgroundResource(R.drawable.splash_bg);
				} else {
					splashImgFrame.setBackgroundResource(R.drawable.splash_ls);
				}

				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mainPanel.setAlpha(0);
					mainPanel.animate().alpha(100).setDuration(2000)
							.setListener(null);
				} else {
					mainPanel.setAlpha(1.0f);
				}

				// for hide splash screen with fade
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					splashImgFrame.animate().alpha(0).setDuration(2000)
							.setListener(new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(Animator animation) {
									splashImgFrame.setVisibility(View.GONE);
								}
							});
				} else {
					Handler delayHandler = new Handler();
					delayHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							splashImgFrame.setVisibility(View.GONE);
						}
					}, 2000);
				}

				InsertTokenToDynamoDB insertToken = new InsertTokenToDynamoDB(this);
				insertToken.prepareTask();
			}
		}

		if(mProgressDialog != null && !mProgressDialog.isShowing())
			mProgressDialog.show();
		sharePref.setBoolean("APP_FIRST_TIME_LAUNCH", false);

		sharePref.setBoolean("APP_FIRST_TIME", false);

		SimpleDateFormat readSdf = new SimpleDateFormat("dd-MMM-yyyy");
		readDateTime = readSdf.format(new Date());

		// deferred setup once the layout is shown
		Handler hand = new Handler();
		hand.postDelayed(new Runnable() {

			@Override
			public void run() {
				itemType = sharePref.getString("itemtype");
				mGestureScanner = new GestureDetector(HomeScreen.this,
						HomeScreen.this);
				mSlideDrawer = new SimpleSideDrawer(HomeScreen.this);

				db = new MagzterDbHelper(HomeScreen.this);
				if (!db.getDB().isOpen()) {
					db.open();
				}

				mFadeAnim = AnimationUtils.loadAnimation(HomeScreen.this,
						R.anim.fade_in);

				init();
				createUI();
				onClickListeners();

				AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(Void... params) {

						// Initialize DynamoDB
						ddb = new DynamoDB(HomeScreen.this);

						if (Utility.isOnline(HomeScreen.this)
								&& userDetails.getTrue_emp_id() != null
								&& !userDetails.getTrue_emp_id().equals("")) {
							ap = MagzterService
									.getCloudFrontServicesTrueBook(HomeScreen.this);
							List<CategoryMagazines> catergoryMagzineListTrue = ap
									.getMagazineForCategoriesTrueiBook("1");
							if (catergoryMagzineListTrue != null
									&& catergoryMagzineListTrue.size() > 0) {
								db.insertCategoryMagazines(
										catergoryMagzineListTrue.get(0).getMid(),
										"TI", catergoryMagzineListTrue.get(0)
												.getCat_desc(),
										userDetails.getStoreID());
							}
							List<GetBooks> catTrueiBook = ap
									.getBookForCategoriesTrueiBook("2");
							if (catTrueiBook != null && catTrueiBook.size() > 0) {
								db.deleteCategoryBooks("TI");
								db.insertCategoryBooks("TI",
										getResources().getString(
												R.string.true_id),
										(ArrayList<GetBooks>) catTrueiBook,
										userDetails.getStoreID());
							}
							ap = MagzterService
									.getCloudFrontServicesTrueBook(HomeScreen.this);
							List<GetBooks> catbookInternalbooks = ap
									.getBookForCategoriesInternalTrueiBook("2");
							if (catbookInternalbooks != null
									&& catbookInternalbooks.size() > 0) {
								db.deleteCategoryBooks("IB");
								db.insertCategoryBooks(
										"IB",
										getResources().getString(
												R.string.internal_books),
										(ArrayList<GetBooks>) catbookInternalbooks,
										userDetails.getStoreID());
							}
						}

						if (userDetails.getUuID() != null
								&& !userDetails.getUuID().equals("")
								&& Utility.isOnline(HomeScreen.this)) {
							new GetMagGoldRefreshTask()
									.executeOnExecutor(new ThreadPerTaskExecutor());
						}

						checkLoginActivity();

						if (Utility.isOnline(HomeScreen.this)) {
							SyncMagazines sync = new SyncMagazines(
									HomeScreen.this);
							sync.execute("");
						}

						return null;
					}
				};
				task.executeOnExecutor(new ThreadPerTaskExecutor());

				if (userDetails.getIsPublisher() != null
						&& userDetails.getIsPublisher().equals("1")) {
					PublisherFunctionality();
				}

				checkLibraryFiles();

				isOnCreate = true;

				if (userDetails.getUpdate_mag_banner_cat() != null
						&& !userDetails.getUpdate_mag_banner_cat()
								.equalsIgnoreCase("")) {
					if (check_last_updated_time(System.currentTimeMillis(),
							Long.parseLong(userDetails
									.getUpdate_mag_banner_cat()))
							&& Utility.isOnline(HomeScreen.this))
						getUpdatedMagazine();

				} else {
					ContentValues cv = new ContentValues();
					cv.put("update_mag_banner_cat",
							System.currentTimeMillis() + "");
					db.insert_UserDetails(cv);
				}
				if (userDetails.getUpdate_magazines_for_category() != null
						&& !userDetails.getUpdate_magazines_for_category()
								.equalsIgnoreCase("")) {
					if (check_last_updated_timeMagazineCategory(
							System.currentTimeMillis(),
							Long.parseLong(userDetails
									.getUpdate_magazines_for_category()))
							&& Utility.isOnline(HomeScreen.this))
						getUpdatedMagazineForCategories();
				} else {
					ContentValues cv = new ContentValues();
					cv.put("update_magazines_for_category",
							System.currentTimeMillis() + "");
					db.insert_UserDetails(cv);
				}

				if (userDetails.getLast_sync_time() != null
						&& !userDetails.getLast_sync_time()
								.equalsIgnoreCase("")) {
					if (check_last_updated_time(System.currentTimeMillis(),
							Long.parseLong(userDetails.getLast_sync_time()))
							&& Utility.isOnline(HomeScreen.this))
						showSynchronization();
				} else {
					ContentValues cv = new ContentValues();
					cv.put("last_sync_time",
							System.currentTimeMillis() + "");
					db.insert_UserDetails(cv);
				}

				if (sharePref.getBoolean("old_user")
						&& Utility.isOnline(HomeScreen.this))
					showSynchronization();

				if(isCampaignDialog)
					checkCampaign();
			}
		}, 1000);

	}

	private void CheckTrueIBook() {
		if (userDetails.getTrue_emp_id() != null
				&& !userDetails.getTrue_emp_id().equals("")) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

				@Override
				protected Void doInBackground(Void... params) {
					ap = MagzterService
							.getCloudFrontServicesTrueBook(HomeScreen.this);
					List<CategoryMagazines> catergoryMagzineListTrue = ap
							.getMagazineForCategoriesTrueiBook("1");
					if (catergoryMagzineListTrue != null
							&& catergoryMagzineListTrue.size() > 0) {
						db.insertCategoryMagazines(catergoryMagzineListTrue
								.get(0).getMid(), "TI",
								catergoryMagzineListTrue.get(0).getCat_desc(),
								userDetails.getStoreID());
					}

					List<GetBooks> catTrueiBook = ap
							.getBookForCategoriesTrueiBook("2");
					if (catTrueiBook != null && catTrueiBook.size() > 0) {
						db.insertCategoryBooks(
								"TI",
								getResources().getString(R.string.true_id),
								(ArrayList<GetBooks>) catTrueiBook,
								userDetails.getStoreID());
					}

					ap = MagzterService
							.getCloudFrontServicesTrueBook(HomeScreen.this);
					List<GetBooks> catbookInternalbooks = ap
							.getBookForCategoriesInternalTrueiBook("2");
					if (catbookInternalbooks != null
							&& catbookInternalbooks.size() > 0) {
						db.insertCategoryBooks(
								"IB",
								getResources().getString(
										R.string.internal_books),
								(ArrayList<GetBooks>) catbookInternalbooks,
								userDetails.getStoreID());
					}
					return null;
				}
			};
		}
	}

	// show the campaign popup on at most five launches
	private void CheckcampaignDialog() {
		if (sharePref.getInt("truecampaign") < 5) {
			isCampaignDialog = true;
			sharePref.putInt("truecampaign", sharePref.getInt("truecampaign") + 1);
		}
	}

	boolean isCampaignDialog = false;

	private void checkCampaign() {
		if (Utility.isOnline(HomeScreen.this)) {

			ApiServices ap = MagzterService
					.getCloudFrontServicesTrueBook(HomeScreen.this);
			ap.getPopupStuts(new Callback<List<OfferStatus>>() {

				@Override
				public void success(List<OfferStatus> offerStatus,
						Response response) {
					if (offerStatus != null && !offerStatus.isEmpty()
							&& offerStatus.get(0).getIs_enabled() == 1) {
						campaignDialog();
					}
				}

				@Override
				public void failure(RetrofitError error) {

				}
			});
		}
	}

	private void campaignDialog() {

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.campaign_truebook);

		webView = (WebView) dialog.findViewById(R.id.webView);

		int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
		dialog.getWindow().setLayout(width, LayoutParams.WRAP_CONTENT);

		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl("http://promo.example/ebook/popup/index_close.php");
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
				} else {
					resize();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if (url.contains("http://www.google.co.th")) {
					TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
					trueBookPackageAsyncTask.execute();
					dialog.dismiss();
				} else if (url.contains("http://shop.example/")) {
					dialog.dismiss();
				}
			}

		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			webView.addJavascriptInterface(this, "MyApp");
		}

		dialog.show();

	}

	@JavascriptInterface
	public void resize() {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				int width = (int) (getResources().getDisplayMetrics().widthPixels * .9);
				int height = (int) (getResources().getDisplayMetrics().heightPixels * .9);
				webView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
			}
		});

	}

	private int getScale() {
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		int width = display.getWidth();
		Double val = new Double(width) / new Double(10f);
		val = val * 100d;
		return val.intValue();
	}

	int height, width;

	// removes library downloads older than five days
	private void checkLibraryFiles() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				ArrayList<LibraryDownload> lDownloadList = db.getLibraryDownloads();
				if (lDownloadList != null && lDownloadList.size() > 0) {
					for (int i = 0; i < lDownloadList.size(); i++) {
						long downlaodTime = Long.parseLong(lDownloadList.get(i)
								.getCurrentMilliTime());
						long diffTimeInDownloaded = System.currentTimeMillis()
								- downlaodTime;
						if (diffTimeInDownloaded > 432000000) {
							String path = MagzterApp.ROOT_DIRECTORY + "/Magzter/"
									+ "Library" + "/"
									+ lDownloadList.get(i).getMagazineId() + "/"
									+ lDownloadList.get(i).getMagazineId() + "/"
									+ lDownloadList.get(i).getEditionId();

							deleteFiles(new File(path));
							db.updateIsuuePercentage(lDownloadList
									.get(i).getMagazineId(),
									lDownloadList.get(i).getEditionId(), "1",
									"0", "0");
						}
					}
				}
				return null;
			}
		};
		task.executeOnExecutor(new ThreadPerTaskExecutor());
	}

	// renames the folder first, then deletes the renamed copy
	private void deleteFiles(File f) {
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}

	private void deleteFolder(File f) {
		if (f.exists()) {
			File[] files;
			if ((files = f.listFiles()) == null) {
				return;
			}
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		f.delete();
	}

}
