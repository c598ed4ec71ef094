/*
 * Hosts the settings screen. From the computed screen diagonal it picks either a phone layout,
 * where a grid of menu tiles swaps with one section fragment at a time, or a tablet layout, with a
 * vertical tab panel beside a fragment area. Taps from either layout go through clicked(), which
 * shows one of the prebuilt section fragments and records it in tempFragment so back and
 * completion callbacks can remove it. Interest edits are checked against a snapshot of the saved
 * order in shared preferences and uploaded on save. A successful login posts user details to the
 * auth service, stores the returned user row, then waits for user data sync before finishing with
 * a result code.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.fragment.AccFragment;
import com.talvarex.magztertruebook.fragment.ContactFragment;
import com.talvarex.magztertruebook.fragment.FamilySharingFragment;
import com.talvarex.magztertruebook.fragment.GridFragment;
import com.talvarex.magztertruebook.fragment.LangFragment;
import com.talvarex.magztertruebook.fragment.ManageNotificationFragment;
import com.talvarex.magztertruebook.fragment.ParentalFragment;
import com.talvarex.magztertruebook.fragment.PrivilegeFragment;
import com.talvarex.magztertruebook.fragment.StoreFragment;
import com.talvarex.magztertruebook.model.LoginDetails;
import com.talvarex.magztertruebook.model.TrueLoginModel;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredVerticalTabView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.flurry.android.FlurryAgent;
import com.google.gson.GsonBuilder;
import com.tdcm.truelifelogin.interfaces.LoginServiceListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsScreenNew extends FragmentActivity implements OnClickListener,
		SingleLayeredVerticalTabView.ISettingClick, GridFragment.IGridFragment, StoreFragment.StoreFragmentListener,
		LangFragment.LangFragmentListener, ParentalFragment.ParentalFragmentListener,
		ManageNotificationFragment.ManageNotificationFragmenttListener, LoginServiceListener {

	/**
	 * Preference keys. commonInit resets the change and login/logout flags to false on every
	 * visit, and later code sets some of them true after a save or login, so the calling screen
	 * can read them after this activity finishes.
	 */
	public static final String PREF_LANGUAGE_FIRST_TIME = "store_language_first_time";
	public static final String PREF_LANGUAGE = "store_language";
	public static final String PREF_COUNTRY_CODE = "country_code";
	public static final String PREF_COUNTRY_NAME = "country_name";
	public static final String PREF_STORE_ID = "store_id";
	public static final String PREF_LANG_SELECTED_POS = "lang_selected_pos";
	public static final String PREF_PARENTAL_AGE = "parental_age";
	public static final String PREF_TEMP_PARENTAL_AGE = "temp_parental_control";
	public static final String PREF_YOUR_PASS = "your_password";
	public static final String PREF_PARENTAL_CONTROL_CHANGED = "parental_control_changed";
	public static final String PREF_MYINTEREST_CHANGED = "myinterest_changed";
	public static final String PREF_LOCATION_CHANGED = "location_changed";
	public static final String PREF_LANGUAGE_CHANGED = "language_changed";
	public static final String PREF_LOGIN_LOGOUT = "login_logout";

	/**
	 * Obtained in commonInit, so anything that reads preferences must run after that call.
	 */
	private Utility.SharedPreferenceUtility sharePref;

	private LinearLayout mPanelContainer, mTitleHeader, mainLayout;
	private LinearLayout mFragmentContainer;
	private LinearLayout mLinearAcc, mLinearInterest, mLinearStore,
			mLinearLang, mLinearParental, mLinearContact, mLinearNotification,mLinearFamilySharing,
			mLinearPrivilege;
	private MagzterTextViewFlamaSemicondensedLight mTxtTitle;

	private LayoutInflater mInflater;
	private View contentView;

	/**
	 * Last tab item tapped on tablet; its id is passed to the rebuilt tab view in
	 * onConfigurationChanged so the new view can start from that item.
	 */
	private View mLastClickedMenuView;

	private MagzterDbHelper db;
	private CustomFillToast customToast;
	private CustomFillToast internetToast;
	/**
	 * Static, so its value outlives this instance and is overwritten only when the intent carries
	 * "fromActivity"; finishPage compares it to choose the result code.
	 */
	public static String mActivityFrom = "";
	private GetSingleIssuePurchase mSingleIssuePurchase;
	private DynamoDB ddb;

	private MagzterProgress mProgressDialog, mProgressBarDark;
	/**
	 * When it equals "IssueScreen", goBack just finishes, without restoring the interest snapshot
	 * or stepping back to the menu.
	 */
	public String mFromIssueScreen = "";
	/**
	 * Set once an interest save starts, and cleared by selectedCount and by a failed save; while
	 * it is false, leaving the screen restores the snapshot held in TEMP_INTREST_ORDER.
	 */
	private boolean isSaveBtnClicked = false;
	/**
	 * Snapshot of "mag_orderid" taken at creation and refreshed after a successful upload.
	 */
	private String TEMP_INTREST_ORDER;

	/**
	 * Category ids selected or deselected since the last upload; saveInterest sends data only when
	 * either list has entries, and both lists are cleared after the call.
	 */
	private ArrayList<String> currentAddInterest = new ArrayList<String>();
	private ArrayList<String> currentDeleteInterest = new ArrayList<String>();

	private Fragment accFragment, myInterestFragment, storeFragment,	
			langFragmnet, paraentalFragment, privilegeFragment,manageNotification,
			contactFragment,familySharingFragment;

	private SettingsScreenNew myActivity;

	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	/**
	 * Rounded screen diagonal in inches; 6 or below selects the phone layout and portrait lock,
	 * and anything larger selects the tablet layout.
	 */
	float screenInches;
	int screenWidth, screenHeight;
	private CallbackManager callbackManager;
	/**
	 * Section fragment most recently passed to setFragment; phone back and completion callbacks
	 * remove it, and tablet switching compares its class name.
	 */
	Fragment tempFragment = null;

	private LoginDetails loginDetails;
	ArrayList<TrueLoginModel> loginDetailsList = new ArrayList<TrueLoginModel>();
	GsonBuilder gsonBuilder;
	/**
	 * True when the intent has the boolean extra "Login"; on phone this opens the account section
	 * straight away instead of the menu grid.
	 */
	boolean login = false;
	private String usrLoginId;
	private String loginType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The SDK is initialized before the callback manager is created; onActivityResult later
		// feeds that manager.
		FacebookSdk.sdkInitialize(this);
		callbackManager = CallbackManager.Factory.create();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		gsonBuilder = new GsonBuilder();
		// Diagonal from physical size: 1080x1920 px at 420 dpi gives 2.57 and 4.57 inches, and
		// 6.61 + 20.90 = 27.51, whose root 5.24 rounds to 5, so phone. 1600x2560 at 320 dpi gives
		// 5 and 8 inches; the root of 89 is 9.43, which rounds to 9, so tablet. Because of
		// rounding, a 6.4 diagonal still counts as phone, while 6.5 becomes 7.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = Math.round((float) Math.sqrt(x + y));

		Point mScreenSize = Utility.getScreenSize(this);
		screenWidth = mScreenSize.x;
		screenHeight = mScreenSize.y;
		// Phones are locked to portrait; tablets keep their free orientation.
		if (screenInches <= 6.0F) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		mInflater = LayoutInflater.from(this);
		mainLayout = new LinearLayout(this); 
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT)); 
		mainLayout.setBackgroundColor(Color.parseColor("#ffffff")); 
		setContentView(mainLayout);

		// commonInit must run first: it creates sharePref, which getSavedInterest reads, and it
		// shows the progress dialog that initFragment dismisses.
		commonInit();
		getSavedInterest();

		// The inflated layout must be attached before setTitle and the init methods, since they
		// look up views by id inside it.
		if (screenInches <= 6.0F) {
			contentView = mInflater.inflate(R.layout.setting_mobile_activity,
					null);
			mainLayout.addView(contentView);
			initMobile();
		} else {
			contentView = mInflater.inflate(R.layout.setting_activity, null);
			mainLayout.addView(contentView);
			initTab();
		}
		setTitle();
		// initFragment needs mPanelContainer and mFragmentContainer, which initMobile or initTab
		// has just set.
		initFragment();
		// These extras are read after the fragments are built, so nothing above sees this intent's
		// mActivityFrom or mFromIssueScreen.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("fromActivity") != null) {
				mActivityFrom = getIntent().getExtras().getString(
						"fromActivity");
			}
		}
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getString("fromIssueActivity") != null) {
				mFromIssueScreen = getIntent().getExtras().getString(
						"fromIssueActivity");
			}
		}
		// Separate progress indicator for the login and sync flow; mProgressDialog covers startup
		// and interest saving.
		mProgressBarDark = new MagzterProgress(this, false);
	}

	/**
	 * Adapts the shared title bar to this screen: it hides search, menu and title bar pieces,
	 * shows the back arrow and the text title, and makes the whole header act as back.
	 */
	private void setTitle() {
		findViewById(R.id.searchLinear).setVisibility(View.GONE);
		findViewById(R.id.menuButton).setVisibility(View.GONE);
		findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
		if (screenInches <= 6.0F) {
			findViewById(R.id.MagzterLogo).setVisibility(View.GONE);
			findViewById(R.id.MagzterLogo2).setVisibility(View.GONE);
		}
		findViewById(R.id.truebooktitlebar).setVisibility(View.GONE);
		mTxtTitle = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.mTxtTitle);
		mTxtTitle.setVisibility(View.VISIBLE);

		mTitleHeader = (LinearLayout) findViewById(R.id.titleHeader);
		mTitleHeader.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-method")
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}

	/**
	 * Called once at creation and again after a successful interest upload.
	 */
	private void getSavedInterest() {
		TEMP_INTREST_ORDER = sharePref
				.getString("mag_orderid");
	}

	/**
	 * Runs when the screen is left. If no save started and no login/logout happened, the key is
	 * put back to the snapshot, undoing any change to it since then; for example, snapshot
	 * "3,7,9,12" with current "3,7" ends as "3,7,9,12".
	 */
	private void setTempSelectedCategory() {
		if ((!isSaveBtnClicked)
				&& !sharePref.getBooleanSettings(PREF_LOGIN_LOGOUT)) {
			sharePref.removeString("mag_orderid");
			sharePref
					.putString("mag_orderid", TEMP_INTREST_ORDER);
		}
	}

	/**
	 * Builds every section fragment once, up front; clicked() reuses them, except the interest
	 * grid, which it rebuilds on each tap. Tablet starts on the account section, while phone
	 * starts on the menu grid unless "Login" is set.
	 */
	private void initFragment() {
		accFragment = new AccFragment(screenInches, new Point(screenWidth,
				screenHeight));
		myInterestFragment = new GridFragment(myActivity);
		storeFragment = new StoreFragment(screenInches, this);
		langFragmnet = new LangFragment(screenInches, this);
		paraentalFragment = new ParentalFragment(screenInches, this);
		manageNotification = new ManageNotificationFragment(screenInches, this);
		contactFragment = new ContactFragment(screenInches);
		privilegeFragment = new PrivilegeFragment(screenInches, this);
		familySharingFragment = new FamilySharingFragment(screenInches, new Point(screenWidth,
				screenHeight));
		login = (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("Login"));
		if (screenInches > 6.0F) {
			setFragment(true, accFragment);
		} else if (screenInches <= 6.0F && login) {
			mPanelContainer.setVisibility(View.GONE);
			mFragmentContainer.setVisibility(View.VISIBLE);
			setFragment(true, accFragment);
		}

		// Closes the startup progress dialog opened in commonInit.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/*
	 * Initialization of common elements for both mobile and tablet
	 */
	private void commonInit() {
		// myActivity must be set here, before initFragment hands it to GridFragment and before
		// callbacks use it.
		myActivity = this;
		mProgressDialog = new MagzterProgress(myActivity);
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
		db = new MagzterDbHelper(this);
		db.open();
		ddb = new DynamoDB(this);
		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		Context ctx = getApplicationContext();
		ctx.getResources();

		customToast = new CustomFillToast(this,
				Color.parseColor("#8AD57C"), 0, CustomFillToast.DURATION_4000);
		internetToast = new CustomFillToast(this,
				getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);
		// The change flags start false on each visit; later code sets some of them true so the
		// calling screen can tell what changed.
		sharePref.setBoolean(PREF_LOCATION_CHANGED, false);
		sharePref.setBoolean(PREF_LANGUAGE_CHANGED, false);
		sharePref.setBoolean(PREF_MYINTEREST_CHANGED, false);
		sharePref.setBoolean(PREF_PARENTAL_CONTROL_CHANGED, false);
		sharePref.setBoolean(PREF_LOGIN_LOGOUT, false);
	}

	/**
	 * Finishes with result code 111, the same code used after logout and after most logins.
	 */
	public void onCouponRedeemed() {

		myActivity.setResult(111, new Intent());
		myActivity.finish();

	}

	/**
	 * Registers the Facebook login callback only when online. Success asks the account fragment to
	 * load the user's data; error, cancel and the offline case are only logged.
	 */
	public void facebookTask() {

		if (Utility.isOnline(this)) {
			AppEventsLogger.activateApp(this);
			LoginManager.getInstance().registerCallback(callbackManager,
					new FacebookCallback<LoginResult>() {
						public void onSuccess(LoginResult loginResult) {
							((AccFragment) accFragment).getFBUserData();
						}

						@Override
						public void onError(FacebookException exception) {
							Log.v("ERROR", "error");
						}

						public void onCancel() {
							Log.v("ERROR", "error");
						}
					});

		} else {
			Log.v("ERROR", "error");
		}

	}

	/**
	 * Tablet initialization
	 */
	private void initTab() {
		// On tablet, the tab panel holds a SingleLayeredVerticalTabView, and its item taps arrive
		// at onItemClick.
		mPanelContainer = (LinearLayout) findViewById(R.id.tabPanel);
		SingleLayeredVerticalTabView mSingleLayerTabView = new SingleLayeredVerticalTabView(
				this, this);
		mPanelContainer.addView(mSingleLayerTabView);

		mFragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);

	}

	/**
	 * Mobile initialisation
	 */
	private void initMobile() {

		MLog.i("Magzter" + screenWidth, "@@@@ screen h= " + screenHeight);

		// On phone, the menu tiles found here are sized and wired in setParams, and their taps
		// arrive at onClick.
		mLinearAcc = (LinearLayout) findViewById(R.id.mLinearAcc);
		mLinearInterest = (LinearLayout) findViewById(R.id.mLinearInterest);
		mLinearStore = (LinearLayout) findViewById(R.id.mLinearStore);
		mLinearLang = (LinearLayout) findViewById(R.id.mLinearLanguage);
		mLinearParental = (LinearLayout) findViewById(R.id.mLinearParental);

		mLinearNotification = (LinearLayout) findViewById(R.id.mLinearNotification);
		mLinearContact = (LinearLayout) findViewById(R.id.mLinearContact);
		mLinearPrivilege = (LinearLayout) findViewById(R.id.mLinearprivilege);

		mPanelContainer = (LinearLayout) findViewById(R.id.tabPanel);
		mFragmentContainer = (LinearLayout) findViewById(R.id.fragmentContainer);

		setParams();
	}

	/**
	 * Set the fragments
	 */
	private void setFragment(boolean isAdd, Fragment newFragment) {

		// isAdd true adds the fragment unconditionally, as at startup. Otherwise, tablet replaces
		// the content only when the new fragment's class name differs from tempFragment's, so
		// re-tapping the current tab does nothing. Phone always adds, because returning to the
		// menu removes tempFragment first. tempFragment is updated in every case.
		MLog.v("onclick", isAdd + "@@@@@ DDDDD = "
				+ newFragment.getClass().getSimpleName());
		if (isAdd) {
			getSupportFragmentManager()
					.beginTransaction()
					.add(mFragmentContainer.getId(), newFragment, "")
					.commit();
		} else {
			if (screenInches > 6.0F) {
				if (!tempFragment.getClass().getSimpleName()
						.equals(newFragment.getClass().getSimpleName())) {
					getSupportFragmentManager()
							.beginTransaction()
							.replace(mFragmentContainer.getId(), newFragment,
									"").commit();
				}
			} else {
				getSupportFragmentManager()
						.beginTransaction()
						.add(mFragmentContainer.getId(), newFragment, "")
						.commit();
			}

		}
		tempFragment = newFragment;
	}

	/**
	 * Each tile is screenWidth/3 tall with weight 1, so a 1080 px wide screen gives 360 px tiles;
	 * the 1 px margins leave small gaps between neighbouring tiles.
	 */
	private void setParams() {
		LinearLayout.LayoutParams lpacc = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpint = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpstore = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lplang = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpparent = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpnotification = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpfamilySharing = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpprivilege = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		LinearLayout.LayoutParams lpcontact = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) screenWidth / 3);
		lpacc.weight = 1;
		lpint.weight = 1;
		lpstore.weight = 1;
		lplang.weight = 1;
		lpparent.weight = 1;
		lpprivilege.weight = 1;
		lpnotification.weight = 1;
		lpfamilySharing.weight=1;
		lpcontact.weight = 1;

		lpacc.setMargins(1, 1, 0, 1);
		lpint.setMargins(1, 1, 1, 1);
		lpstore.setMargins(1, 0, 0, 1);
		lplang.setMargins(1, 0, 1, 1);
		lpparent.setMargins(1, 0, 0, 1);
		lpprivilege.setMargins(1, 0, 0, 1);
		lpnotification.setMargins(1, 0, 0, 1);
		lpfamilySharing.setMargins(1, 0, 1, 1);
		lpcontact.setMargins(1, 0, 1, 1);

		mLinearAcc.setLayoutParams(lpacc);
		mLinearInterest.setLayoutParams(lpint);
		mLinearStore.setLayoutParams(lpstore);
		mLinearLang.setLayoutParams(lplang);
		mLinearParental.setLayoutParams(lpparent);
		mLinearNotification.setLayoutParams(lpnotification);
		mLinearPrivilege.setLayoutParams(lpprivilege);
		mLinearContact.setLayoutParams(lpcontact);

		mLinearAcc.setGravity(Gravity.CENTER);
		mLinearInterest.setGravity(Gravity.CENTER);
		mLinearStore.setGravity(Gravity.CENTER);
		mLinearLang.setGravity(Gravity.CENTER);
		mLinearParental.setGravity(Gravity.CENTER);
		mLinearNotification.setGravity(Gravity.CENTER);
		mLinearPrivilege.setGravity(Gravity.CENTER);
		mLinearContact.setGravity(Gravity.CENTER);

		// Every tile routes to onClick, which passes the view id to clicked(), so the ids set
		// below decide which section opens.
		mLinearAcc.setOnClickListener(this);
		mLinearInterest.setOnClickListener(this);
		mLinearStore.setOnClickListener(this);
		mLinearLang.setOnClickListener(this);
		mLinearParental.setOnClickListener(this);
		mLinearNotification.setOnClickListener(this);
		mLinearPrivilege.setOnClickListener(this);
		mLinearContact.setOnClickListener(this);

		// ids match the menu ids handled in clicked()
		mLinearAcc.setId(1);
		mLinearPrivilege.setId(2);
		mLinearInterest.setId(3);
		mLinearStore.setId(4);
		mLinearLang.setId(5);
		mLinearParental.setId(6);
		mLinearContact.setId(7);
		mLinearNotification.setId(8);
	}

	/**
	 * Closes any open account dialog, then adds a fresh tab view to the panel, starting from the
	 * last tapped item when there is one. On tablet the old tab view is removed first, so only one
	 * remains.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		((AccFragment) accFragment).dismissDialog();
		if (screenInches > 6.0F) {
			mPanelContainer.removeAllViews();
		}
		SingleLayeredVerticalTabView mSingleLayerTabView;
		if (mLastClickedMenuView != null)
			mSingleLayerTabView = new SingleLayeredVerticalTabView(this, this,
					mLastClickedMenuView.getId());
		else
			mSingleLayerTabView = new SingleLayeredVerticalTabView(this, this);
		mPanelContainer.addView(mSingleLayerTabView);
	}

	@Override
	public void onBackPressed() {
		// Hardware back and the header both go through goBack.
		goBack();
		return;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the startup or save dialog from outliving the activity.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();

		}
	}

	// Handles back button action
	private void goBack() {

		// When coming from the issue screen, the activity just closes. Otherwise, a phone showing
		// a section returns to the menu by removing tempFragment, while a phone on the menu, or a
		// tablet, finishes and restores the interest snapshot.
		if (!mFromIssueScreen.equalsIgnoreCase("IssueScreen")) {
			if (screenInches <= 6.0F) {
				if (mPanelContainer.getVisibility() == View.VISIBLE) {
					finish();
					setTempSelectedCategory();
				} else {
					mTxtTitle.setText(R.string.settings);
					getSupportFragmentManager().beginTransaction()
							.remove(tempFragment).commit();
					mPanelContainer.setVisibility(View.VISIBLE);
					mFragmentContainer.setVisibility(View.GONE);
				}
			} else {
				finish();
				setTempSelectedCategory();
			}
		} else {
			finish();
		}
	}

	/**
	 * set transaparent view to the views
	 * 
	 * @param view
	 *            it is a tab click event, hence only the selected view only should
	 *            be highlighted
	 */
	private void setTransprentView(View view) {

		// Highlights the tapped item by comparing ids among the children of its parent: the
		// matching child gets a light grey background and all others become transparent.
		int viewID = view.getId();
		LinearLayout childLayout = (LinearLayout) view.getParent();
		int childCount = childLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (childLayout.getChildAt(i).getId() != viewID) {
				childLayout.getChildAt(i).setBackgroundColor(
						Color.TRANSPARENT);
			} else {
				childLayout.getChildAt(i).setBackgroundColor(
						Color.parseColor("#F6F6F6"));
			}
		}
	}

	/**
	 * id is 1 to 8, as set in setParams or supplied by the tab view. isTab 0 is a phone tile tap,
	 * which hides the menu and sets the title; 1 keeps the tab panel visible. Any other id shows
	 * the empty container and logs a null position.
	 */
	private void clicked(int id, int isTab) {
		String clickedPosition = null; // for flurry
		if (isTab == 0) {
			mPanelContainer.setVisibility(View.GONE);
		}
		mFragmentContainer.setVisibility(View.VISIBLE);

		switch (id) {
		case 1:
			if (isTab == 0)
				mTxtTitle.setText(R.string.settings_account);
			setFragment(false, accFragment);
			clickedPosition = "Account";
			break;
		case 2:
			if (isTab == 0)
				mTxtTitle.setText(R.string.privilege);
			setFragment(false, privilegeFragment);
			clickedPosition = "Privilege";
			break;
		case 3:
			if (isTab == 0)
				mTxtTitle.setText(R.string.my_interest_title);
			// A fresh grid is built on each tap, replacing the field that isFinished styles.
			myInterestFragment = new GridFragment(myActivity);
			setFragment(false, myInterestFragment);
			clickedPosition = "My Interest";

			break;
		case 4:
			if (isTab == 0)
				mTxtTitle.setText(R.string.select_country);
			setFragment(false, storeFragment);
			clickedPosition = "Location";
			break;
		case 5:
			if (isTab == 0)
				mTxtTitle.setText(R.string.select_language);
			setFragment(false, langFragmnet);
			clickedPosition = "Language";
			break;
		case 6:
			if (isTab == 0)
				mTxtTitle.setText(R.string.settings_parental);
			setFragment(false, paraentalFragment);
			clickedPosition = "Parental Control";
			break;

		case 7:
			if (isTab == 0)
				mTxtTitle.setText(R.string.contact_us);
			setFragment(false, contactFragment);
			clickedPosition = "Help";
			break;

		case 8:
			if (isTab == 0)
				mTxtTitle.setText(R.string.manage_notofiaction);
			setFragment(false, manageNotification);
			clickedPosition = "Manage Live Notification";
			break;
		}
		// Flurry event
		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		new FlurryLogEvent(this).flurrySettingsClicked(clickedPosition);
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onClick(View v) {
		MLog.v("onclick", "@@@@@ mobile id = " + v.getId());
		clicked(v.getId(), 0);
	}

	@Override
	public void onItemClick(View v) {
		MLog.v("onclick", "@@@@@tab id = " + v.getId());
		// Stored for onConfigurationChanged before the tap is handled.
		mLastClickedMenuView = v;
		setTransprentView(v);

		clicked(v.getId(), 1);
	}

	@Override
	public void selectedCount(int length) {
		// Each count report from the grid clears the saved state, so leaving without saving again
		// restores the snapshot.
		isSaveBtnClicked = false;
	}

	@Override
	public void selectedCat(String categoryID, boolean isSelected) {
		// Moves the id between the lists: selecting takes it out of delete and into add, and
		// deselecting does the reverse. For example, deselecting "5" and then reselecting it
		// leaves "5" in add only. The lists matter only as a non-empty check before upload.
		if (isSelected) {

			if (currentDeleteInterest.contains(categoryID)) {
				currentDeleteInterest.remove(categoryID);
			}
			currentAddInterest.add(categoryID);
		} else {

			if (currentAddInterest.contains(categoryID)) {
				currentAddInterest.remove(categoryID);
			}
			currentDeleteInterest.add(categoryID);
		}

	}

	/**
	 * Called when a fragment is ready. For the grid, it restyles the view for settings: a grey
	 * background, label and divider shown only on tablet, the proceed strip, indicator, line and
	 * top layout hidden, and the save button shown and wired. It does nothing when the grid has no
	 * view yet.
	 */
	@Override
	public void isFinished(String fragmentName) {
		View v2;
		MLog.v("interest", "@@@@");
		if (fragmentName.equalsIgnoreCase(GridFragment.class.getName())) {
			if (myInterestFragment != null) {
				v2 = myInterestFragment.getView();
				if (v2 != null) {
					v2.findViewById(R.id.container).setBackgroundColor(
							Color.parseColor("#F6F6F6"));
					if (screenInches <= 6.0F) {
						v2.findViewById(R.id.mTxtLabel).setVisibility(
								View.GONE);
						v2.findViewById(R.id.titleDivider).setVisibility(
								View.GONE);
					} else {
						v2.findViewById(R.id.mTxtLabel).setVisibility(
								View.VISIBLE);
						v2.findViewById(R.id.titleDivider).setVisibility(
								View.VISIBLE);
					}
					v2.findViewById(R.id.dynamic_grid_1).setBackgroundColor(
							Color.parseColor("#F6F6F6"));
					v2.findViewById(R.id.downStripLayoutForProceed)
							.setVisibility(View.GONE);
					v2.findViewById(R.id.gridIndicator).setVisibility(
							View.GONE);
					v2.findViewById(R.id.gridLineView).setVisibility(View.GONE);
					v2.findViewById(R.id.topLayout).setVisibility(View.GONE);
					v2.findViewById(R.id.mBtnSave)
							.setVisibility(View.VISIBLE);

					v2.findViewById(R.id.mBtnSave).setOnClickListener(
							new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									// Saving needs a connection; offline, a warning toast appears
									// and the pending selections are kept.
									if (Utility.isOnline(SettingsScreenNew.this))
										saveInterest();
									else
										internetToast.show(getResources().getString(
												R.string.please_check_your_internet));

								}
							});

				}

			}

		}
	}

	/**
	 * perform the task for saving the user interest
	 */
	private void saveInterest() {
		// The saved order is a comma-separated id list that needs at least 4 entries: "12,5,9,30"
		// passes, while "12,5,9" shows the choose-four toast. An empty string splits into one
		// empty entry and also fails.
		String[] currentSelectedList = sharePref
				.getString("mag_orderid")
				.split(",");
		final String currentSelected = sharePref.getString("mag_orderid");
		if (currentSelectedList != null && currentSelectedList.length >= 4) {
			isSaveBtnClicked = true;

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			// Set before the upload runs, so it stays true even when the upload later fails.
			sharePref.setBooleanSettings(PREF_MYINTEREST_CHANGED, true);
			// Whole seconds since the epoch: 1234567890123 ms becomes "1234567890".
			long date = System.currentTimeMillis() / 1000;
			final String currentSeconds = String.valueOf(date);
			final String uid = db.getUserDetails().getUuID();

			new AsyncTask<String, Void, Void>() {
				private boolean saveFailed = false;

				@Override
				protected Void doInBackground(String... paramVarArgs) {
					// Uploads only when the add or delete list has entries and a user id exists.
					// Otherwise no call is made and saveFailed stays false, so onPostExecute takes
					// the success path.
					if ((currentAddInterest.size() > 0 || currentDeleteInterest
							.size() > 0)
							&& paramVarArgs[0] != null
							&& !paramVarArgs[0].equalsIgnoreCase("")) {
						try {
							ddb.insertMyinterest(paramVarArgs[0],
									paramVarArgs[1], paramVarArgs[2]);
							currentDeleteInterest.clear();
							currentAddInterest.clear();
							// Refreshes the snapshot so a later restore on exit keeps the order
							// just saved.
							getSavedInterest();
						} catch (Exception e) {
							saveFailed = true;
							e.printStackTrace();

							MException.logException(e);
						}

					}
					return null;
				}

				// On failure, resets isSaveBtnClicked so exit restores the snapshot, and shows the
				// connection warning. On success, confirms and, on phone, returns to the menu.
				@Override
				protected void onPostExecute(Void result) {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					if (saveFailed) {
						isSaveBtnClicked = false;
						internetToast.show(getResources().getString(
								R.string.please_check_your_internet));
						return;
					}
					customToast.show(getResources().getString(
							R.string.interest_changed));
					if (screenInches <= 6.0F) {
						mTxtTitle.setText(R.string.settings);
						getSupportFragmentManager().beginTransaction()
								.remove(tempFragment).commit();
						mPanelContainer.setVisibility(View.VISIBLE);
						mFragmentContainer.setVisibility(View.GONE);
					}
				}
			}.execute(new String[] { uid, currentSelected, currentSeconds });
		} else {
			Toast.makeText(myActivity, R.string.choose_atleast_4category,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onParanetalComplete() {
		MLog.v("Parnet", "@@@@");
		// On phone, a finished section returns to the menu grid; on tablet, the section stays
		// shown.
		if (screenInches <= 6.0F) {
			mTxtTitle.setText(R.string.settings);
			getSupportFragmentManager().beginTransaction()
					.remove(tempFragment).commit();
			mPanelContainer.setVisibility(View.VISIBLE);
			mFragmentContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onLangComplete() {
		MLog.v("Lang", "@@@@");
		// Same return-to-menu step as after parental control.
		if (screenInches <= 6.0F) {
			mTxtTitle.setText(R.string.settings);
			getSupportFragmentManager().beginTransaction()
					.remove(tempFragment).commit();
			mPanelContainer.setVisibility(View.VISIBLE);
			mFragmentContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onStoreComplete() {
		MLog.v("Store", "@@@@");
		// Same return-to-menu step as after parental control.
		if (screenInches <= 6.0F) {
			mTxtTitle.setText(R.string.settings);
			getSupportFragmentManager().beginTransaction()
					.remove(tempFragment).commit();
			mPanelContainer.setVisibility(View.VISIBLE);
			mFragmentContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCanceled() {
		// Cancel and error from the login service are only logged.
		Log.v("@@@ Login cancel", "");
	}

	@Override
	public void onLoginError(String arg0) {
		Log.v("@@@ Login Error", "" + arg0);
	}

	/*
	 * Builds the login details from the True ID user JSON and logs in
	 */
	@Override
	public void onLoginSuccess(String arg0, int ExpiredTimeInSecond) {

		// arg0 is the user JSON, parsed with Gson into TrueLoginModel; its fields are copied into
		// a new LoginDetails, which is passed to loginTask.
		TrueLoginModel trueLoginDeatil = gsonBuilder.create().fromJson(arg0,
				TrueLoginModel.class);
		String email = (trueLoginDeatil.getEmail());
		String empId = (trueLoginDeatil.getEmpId());

		String udid = (trueLoginDeatil.getUid());
		String fname = (trueLoginDeatil.getFirstName());
		String lname = (trueLoginDeatil.getLastName());

		String dob = (trueLoginDeatil.getBirthday());

		String gender = (trueLoginDeatil.getGender());

		String city = (trueLoginDeatil.getCity());

		String country = (trueLoginDeatil.getCountry());

		String state = (trueLoginDeatil.getState());

		String fid = (trueLoginDeatil.getFacebookId());

		String device = (trueLoginDeatil.getDevice());

		String displayname = (trueLoginDeatil.getDisplayName());
		String empMob = (trueLoginDeatil.getMobileContact());

		if (email.equalsIgnoreCase("")) {
			email = "m" + empMob + "@mobile.example";
		}

		loginDetails = new LoginDetails();

		// Prefixing "" turns any null field into the text "null" rather than null.
		loginDetails.setEmail("" + email);
		// Marks this as a non-Facebook login.
		loginDetails.setIs_fb("0");
		loginDetails.setUdid("" + udid);
		loginDetails.setFirst_name("" + fname);
		loginDetails.setLast_name("" + lname);
		loginDetails.setDob("" + dob);
		loginDetails.setGender("" + gender);
		loginDetails.setCity("" + city);
		loginDetails.setCountry("" + country);
		loginDetails.setState("" + state);
		loginDetails.setFid("" + fid);
		loginDetails.setDevice_name("" + device);
		loginDetails.setEmpId("" + empId);
		loginDetails.setDisplayName("" + displayname);

		// loginDetails is also kept in the field, which JsonLoginTask reads for the emp id and
		// display name.
		loginTask(loginDetails);

		Log.i("@@@ Login Success", "");
	}

	/**
	 * b reports whether logout succeeded: success finishes with result 111, and failure shows a
	 * toast and stays on the screen.
	 */
	@Override
	public void onLogoutRespond(boolean b, String s) {

		Log.i("@@@ Log out", "" + b);
		if (b) {
			Log.i("@@@ Log out", "####");
			Toast.makeText(getApplicationContext(), R.string.success_looged_out,
					Toast.LENGTH_LONG).show();
			myActivity.setResult(111, new Intent());
			myActivity.finish();
		} else {
			Toast.makeText(getApplicationContext(), "Log out error",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onRefreshAccessToken(boolean arg0) {

	}

	@Override
	public void onFindTrueIDApp(boolean b) {

	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("@@@ Login Resume", "####");
	}

	/*
	 * user registration or login
	 */
	public void loginTask(LoginDetails loginDetails) {

		// Shows the dark progress, adds device data to loginDetails in place, then starts the auth
		// task only when online; offline, it just closes the progress again.
		if (mProgressBarDark != null && !mProgressBarDark.isShowing()) {
			mProgressBarDark.show();
		}
		// The return value is the same object passed in, so it can be ignored.
		getUserData(1, loginDetails);
		if (Utility.isOnline(myActivity))
			new JsonLoginTask().execute(loginDetails);
		else if (mProgressBarDark != null && mProgressBarDark.isShowing()) {
			mProgressBarDark.dismiss();
		}
	}

	/**
	 * Overwrites the device name and country taken from the login JSON with Build.DEVICE and the
	 * SIM country ISO; language is the display name of the current locale, such as "English".
	 */
	private LoginDetails getUserData(int flag, LoginDetails loginDetails) {

		TelephonyManager tm = (TelephonyManager) myActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		loginDetails.setDevice_name(Build.DEVICE);
		loginDetails.setDevice_model(Build.MODEL);
		loginDetails.setManufacturer(Build.MANUFACTURER);
		loginDetails.setDevice_hardware(Build.HARDWARE);
		loginDetails.setFingerprint(Build.FINGERPRINT);
		loginDetails.setImei(tm.getDeviceId());
		loginDetails.setOs_version(Build.VERSION.RELEASE);
		loginDetails.setLanguage(getResources().getConfiguration().locale
				.getDisplayLanguage());
		loginDetails.setDevice_id(Build.ID);
		loginDetails.setDevice_type(Build.TYPE);
		loginDetails.setUser_source("");
		loginDetails.setCountry_code("");
		loginDetails.setCountry(tm.getSimCountryIso());
		loginDetails.setDev("andoird");

		return loginDetails;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results so a Facebook login result reaches the callback registered in
		// facebookTask.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs only when the stored user row has a user id; it starts the sync and finishes the screen
	 * once the sync reports completion.
	 */
	public void callsync() {
		String uid = db.getUserDetails().getUserID();
		if (uid != null && !uid.equalsIgnoreCase("")) {

			SyncUserData sync = new SyncUserData(myActivity);
			sync.getDDB();
			// Each completion callback forwards its running count to finishPage.
			sync.onCompleteListener(new SyncUserData.onCompleteListener() {

				@Override
				public void onMagPurchaseCompleted(int c) {

					finishPage(c);
				}

				@Override
				public void onMagFavoriteCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onMagBookmarkCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onBookPurchaseCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onBookFavoriteCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onBookBookmarkCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onMagGoldCompleted(int c) {
					finishPage(c);
				}

				@Override
				public void onLibraryCompleted(int c) {
					finishPage(c);
				}

				// finishes once all 9 sync tasks have reported
				private void finishPage(int c) {
					// Only the report with count 9 acts: it closes the progress, sets up the
					// single-issue purchase instance and picks the result. SplashActivity callers
					// get 5300 with no flags set; all others get 111, with the login/logout and
					// interest-changed flags set.
					if (c == 9) {
						try {
							if (mProgressBarDark != null && mProgressBarDark.isShowing()) {

								mProgressBarDark.dismiss();
							}
						} catch (Exception e) {
							MException.logException(e);
						}

						mSingleIssuePurchase.getInstance().createInstance(myActivity);

						if (mActivityFrom.equalsIgnoreCase("")) {
							sharePref.setBooleanSettings(PREF_LOGIN_LOGOUT,
									true);
							sharePref.setBooleanSettings(
									PREF_MYINTEREST_CHANGED, true);
							myActivity.setResult(111, new Intent());
						} else if (mActivityFrom
								.equalsIgnoreCase("SplashActivity")) {
							myActivity.setResult(5300, new Intent());
						} else {
							sharePref.setBooleanSettings(PREF_LOGIN_LOGOUT,
									true);
							sharePref.setBooleanSettings(
									PREF_MYINTEREST_CHANGED, true);
							myActivity.setResult(111, new Intent());
						}
						myActivity.finish();

					}
				}

			});

		}
	}

	/**
	 * Blocking HTTP helper called from the task's background thread; it returns the response body
	 * as a string.
	 */
	public class JSONHandlerLogin {
		public static final int GET = 1;
		public static final int POST = 2;
		/**
		 * Kept as a field, so after a failed call the method returns the previous call's body, or
		 * null when there was none.
		 */
		String response = null;

		public JSONHandlerLogin() {

		}

		/**
		 * Same call with no parameters.
		 */
		public String makeServiceCall(String url, int method) {
			return this.makeServiceCall(url, method, null);
		}

		public String makeServiceCall(String url, int method,
				List<NameValuePair> params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = null;

				if (method == POST) {
					HttpPost httpPost = new HttpPost(url);

					if (params != null) {
						httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					}

					httpResponse = httpClient.execute(httpPost);

				} else if (method == GET) {
					// appending params to url
					if (params != null) {
						String paramString = URLEncodedUtils.format(params,
								"utf-8");
						url += "?" + paramString;
					}
					HttpGet httpGet = new HttpGet(url);

					httpResponse = httpClient.execute(httpGet);

				}
				// Reads the whole entity as a string, using the charset the response declares or
				// the library default.
				response = EntityUtils.toString(httpResponse.getEntity());

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				MException.logException(e);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				MException.logException(e);
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			return response;

		}
	}

	/*
	 * User registration or login with the True ID account details
	 */
	private class JsonLoginTask extends
			AsyncTask<LoginDetails, Void, Boolean> {
		/**
		 * One handler per task; nvp is filled once, since an AsyncTask instance runs only once.
		 */
		JSONHandlerLogin jsonHandler = new JSONHandlerLogin();

		String jsonStr;

		JSONObject js; // Response JSONObject

		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
		LoginDetails logDetails;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress again if it was closed; any failure while showing it is logged,
			// not thrown.
			try {
				if (mProgressBarDark != null && !mProgressBarDark.isShowing()) {
					mProgressBarDark.show();
				}
			} catch (Exception e) {
				MException.logException(e);
			}

		}

		@Override
		protected Boolean doInBackground(LoginDetails... params) {
			logDetails = params[0];
			String url = ServiceHost.url("https://service.example/truebookservice/nl/tbUserAuth.php");
			// Form fields for the auth service; oauth_type is fixed at "1" and fid is always sent
			// empty.
			nvp.add(new BasicNameValuePair("email", ""
					+ logDetails.getEmail().trim()));
			nvp.add(new BasicNameValuePair("oauth_type", "1"));
			nvp.add(new BasicNameValuePair("udid", "" + logDetails.getUdid()));

			nvp.add(new BasicNameValuePair("first_name", ""
					+ logDetails.getFirst_name()));
			nvp.add(new BasicNameValuePair("last_name", ""
					+ logDetails.getLast_name()));
			nvp.add(new BasicNameValuePair("dob", "" + logDetails.getDob()));
			nvp.add(new BasicNameValuePair("gender", ""
					+ logDetails.getGender()));
			nvp.add(new BasicNameValuePair("city", "" + logDetails.getCity()));
			nvp.add(new BasicNameValuePair("country", ""
					+ logDetails.getCountry()));
			nvp.add(new BasicNameValuePair("state", ""
					+ logDetails.getState()));
			nvp.add(new BasicNameValuePair("fid", ""));
			nvp.add(new BasicNameValuePair("device", ""
					+ logDetails.getDevice_name()));

			// 2 is JSONHandlerLogin.POST.
			jsonStr = jsonHandler.makeServiceCall(url, 2, nvp);
			try {
				jsonStr = jsonStr != null ? jsonStr.trim() : null;
				if (jsonStr != null && !jsonStr.equalsIgnoreCase("")) {
					js = new JSONObject(jsonStr);

					// A response without userId throws JSONException, which is caught below, so
					// the task returns false. Both ids pass through Security.getD before use.
					if (js != null && !js.get("userId").equals(null)) {

						JSONObject c = js;
						usrLoginId = Security.getD(c.getString("userId"),"");

						String uuid = Security.getD(c.getString("uuid"),"");

						String profilepicUid = logDetails.getUdid();

						// These four userId values count as failed logins; any other value saves
						// the user row and succeeds.
						if (usrLoginId.equals("-1") || usrLoginId.equals("-2")
								|| usrLoginId.equals("0")
								|| usrLoginId.equals("-3")) {
							return false;
						} else {

							// One row of user details goes into the local database, and callsync
							// later reads its user id.
							ContentValues initialValues = new ContentValues();

							initialValues.put("uuid", uuid);
							initialValues.put("user_id", usrLoginId);
							initialValues.put("is_fb_usr",
									"" + logDetails.getIs_fb());
							initialValues.put("usr_f_name",
									"" + logDetails.getFirst_name());
							initialValues.put("usr_email",
									"" + logDetails.getEmail()); // set email
							initialValues.put("usr_img",
									"" + logDetails.getUsr_img());
							initialValues.put("fb_graph_id",
									"" + logDetails.getFbGraphgId());
							initialValues.put("emp_id",
									"" + loginDetails.getEmpId());
							// The profile picture id is the login's udid.
							initialValues.put("true_pic_id", profilepicUid);
							initialValues.put("display_name",
									"" + loginDetails.getDisplayName());

							db.insert_UserDetails(initialValues);
							return true;

						}

					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// On success, hands off to the sync. On failure, closes the progress and shows the
			// incorrect-credentials toast only while still online.
			if (result) {

				// The progress dialog stays open until the sync has reported 9 completions.
				callsync();

				// Recorded as the login type for the analytics login event.
				loginType = "TrueBook";
				FlurryAgent.onStartSession(myActivity, FLURRY_API_KEY);
				new FlurryLogEvent(myActivity).flurryLogin(loginType);
				FlurryAgent.onEndSession(myActivity);


			} else {
				try {
					if (mProgressBarDark != null && mProgressBarDark.isShowing()) {
						mProgressBarDark.dismiss();
					}
					if (jsonStr != null && jsonStr
							.equalsIgnoreCase("")) {
					}
					if (Utility.isOnline(myActivity)) {
						Toast.makeText(
								myActivity,
								getResources().getString(
										R.string.username_password_incorrect),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					MException.logException(e);
				}
			}
		}
	}
}
