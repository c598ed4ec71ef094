/*
 * Shows one magazine's issues: a tab strip, a large view of the newest issue, a grid of older ones
 * and an optional live tab. checkMagIssues reads metadata, issues and purchases from the local
 * database on a worker thread. When data is missing or stale it calls getMagazineMetaData or
 * getMagazineIssue, whose callbacks store the reply and rerun checkMagIssues until setUi can build
 * the views. Purchased, subscribed, free and gold lists decide which buy, read and download
 * controls each issue shows. Downloads go through DownloadService and report back to MyReceiver;
 * payments go through TruePayment or the IVR dialog and end in onActivityResult, which reloads
 * purchases.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.artifex.mupdf.AdPages;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.utils.Values;
import com.talvarex.magztertruebook.views.AdjustSizeScroll;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.CustomScrollView;
import com.talvarex.magztertruebook.views.ExpandedGridView;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.IssueView;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.MagzterTextviewFlamaSemicondensedBold;
import com.talvarex.magztertruebook.views.SingleLayeredIssueTabView;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.googleinappbilling.util.Purchase;
import com.drarotor.live.MainActivity;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import java.util.Collections;
import android.content.res.Configuration;
import com.talvarex.magztertruebook.model.IssueVersion;
import com.talvarex.magztertruebook.model.MagazineMetaData;
import java.util.Iterator;
import java.util.Set;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import java.util.Locale;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import java.util.Date;
import android.content.ContentValues;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magztertruebook.utils.IOUtils;
import org.json.JSONObject;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import java.net.URI;
import java.net.URL;
import android.content.DialogInterface.OnDismissListener;
import android.view.View.OnClickListener;
import android.widget.TextView.BufferType;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import android.net.Uri;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.talvarex.magztertruebook.model.IvrPaymentModel;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.model.TrueBookPackage;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.flurry.android.FlurryAgent;
import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Activity showing a magazine's issues under a title bar. It prices items in the user's local
 * currency from the stored forex data and handles in-app purchases.
 *
 * Activity listing the issues of one magazine in up to three tabs (issues, special issues, live),
 * fed from the local database and refreshed from the cloud API.
 *
 * Issue screen for one magazine. It starts and deletes issue downloads through DownloadService,
 * and checks entitlement with the server before an issue's first download.
 *
 * Screen that builds the subscription dialog, with its Gold and Gold Lite offers and terms popup,
 * and starts payments through TruePayment.
 *
 * Activity holding the subscription dialog state. The currency fields, forex rates, userDetails,
 * dialogSub and mHScrollView must be set before insertValue is called.
 */
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
@SuppressWarnings("deprecation")
public class IssueScreen extends Activity implements View.OnClickListener {

	// For amazon KINESIS
	private Kinesis kinesis;
	// Event attributes filled once in initIssueActivity. uid falls back to "0" when the stored
	// user id is null or empty. gender and age are fixed at "0", device is "Mobile" or "Tablet"
	// from isMobile, and dateTime is the Unix time in whole seconds when the screen was set up.
	private String uid, gender, age, country, device, os, dateTime;

	// Sharedpreference
	private Utility.SharedPreferenceUtility sharePref;

	// currency symbol and code
	private String[] identifierArray, priceArray, currCodeArray, currSignArray;
	// Scratch entry used while insertValue builds the price list. insertValue gives it a fresh
	// SubscriptionPrice before filling each duration, so every entry appended to
	// subscriptionPriceList is a separate object.
	private SubscriptionPrice subscriptionPrice;
	// Every value of R.array.price, with comma-separated entries flattened, parsed to double and
	// sorted ascending in onCreate. purchasePrice scans it from the start for the first value not
	// below a given price.
	double[] arrDouble;
	// dialogSub holds the subscription offer; dialogGoldLite, dialogTerms and dialog are rebuilt
	// each time their popup opens.
	Dialog dialog, dialogSub,dialogGoldLite,dialogTerms;
	public static final String PREF_GOLD_LITE = "gold_lite";
	// Filled by insertValue with one entry per subscription duration, at most four (one year, six
	// months, three months, one month), then handed to mHScrollView.
	private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<>();
	// identifier, subPriceList, currCode and currSign hold the resource arrays flattened in
	// onCreate. currCode and currSign are parallel: the symbol for a currency code sits at the
	// same index, and initIssueActivity relies on that to pick currencySymbol.
	private ArrayList<String> identifier = new ArrayList<>();
	private ArrayList<String> subPriceList = new ArrayList<>();
	private ArrayList<String> currCode = new ArrayList<>();
	private ArrayList<String> currSign = new ArrayList<>();
	// Price chosen for the last purchase, read by paymentType when it logs a finished payment. Set
	// from the tapped issue's base price or from the chosen subscription price.
	private String EDITION_PRICE = "";
	private String edition_name = "";
	private MagzterProgress mIssueProgress = null;

	// currency
	private String currencyCodes, currencySymbol, forexPrice, forexDcr;
	// Forex rows for one country. initIssueActivity fills it with the user's country and BathPrice
	// overwrites it with the "TH" rows, so its content depends on which ran last. Only index 0 is
	// ever read.
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	public static final String PAYMENT_MODE = "PAYMENT_MODE";
	public static final String PAYPAL_PURCHASE_RESPONSE = "PAYPAL_PURCHASE_RESPONSE";
	public String editionPrice;
	// Static fields keep their values across instances of this screen for the life of the process.
	public static String PURCHASE_ISSUEID = "";
	private static String PURCHASE_ISSUEPRICE = "";

	// True when R.string.screen_type is "1". Chooses the one-column portrait layout, the
	// IssueLatestMobileView and the full-screen subscription dialog.
	private boolean isMobile;
	private boolean isLollipop = false;

	// mProgressDialog shows purchase verification and Gold Lite additions; mProgress is used only
	// by the single-use renewal dialog.
	private ProgressDialog mProgressDialog;
	private ProgressDialog mProgress;
	private int screenOrientation;

	// Metadata rows for this magazine. Code reads only index 0, and an empty list means metadata
	// is not loaded yet, which makes checkMagIssues fetch it.
	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<>();

	// Subscription periods read by getPurchases; checkForSubscription turns them into edition ids
	// in subscribedArrayList.
	private ArrayList<GetSubscribedIssues> subscribedIssueList = new ArrayList<>();
	// Backing list of the grid adapter. On the main tab it holds issueArrayList from index 1 to
	// displayCount - 1, because index 0 is shown in the latest-issue view; other tabs replace its
	// content.
	private ArrayList<Issues> gridArrayList = new ArrayList<>();
	// Regular issues of this magazine, sorted with the Issues ordering. Index 0 is treated
	// everywhere as the newest issue shown in the large view.
	private ArrayList<Issues> issueArrayList = new ArrayList<>();
	private ArrayList<Issues> specialIssueArrayList = new ArrayList<>();
	// Edition ids the user may read. getPurchases loads them from the database; Gold, Gold Lite
	// and library access add every loaded edition id.
	private ArrayList<String> purchasedIssueList = new ArrayList<>();

	// Edition ids whose price text contains "free" or "Free". Ids are added while views are built,
	// so an issue counts as free here only after its view has been created.
	private ArrayList<String> freeIssueList = new ArrayList<>();
	// Edition ids of the paged-in regular issues in the same order as issueArrayList, so indexOf
	// on this list gives the issue's position in issueArrayList. specialEditionIdArray plays the
	// same role for specialIssueArrayList.
	private ArrayList<String> editionIdArray = new ArrayList<>();
	private ArrayList<String> specialEditionIdArray = new ArrayList<>();
	// Edition ids that the database lists as queued or downloading for this magazine. Reloaded
	// after each download broadcast in MyReceiver.
	private ArrayList<String> downloadArrayList = new ArrayList<>();
	// Edition ids that fall inside one of the user's subscription periods, filled by
	// checkForSubscription.
	private ArrayList<String> subscribedArrayList = new ArrayList<>();

	// Cache of grid issue views keyed by edition id. getView returns the cached view for an
	// edition, so the adapter never reuses convertView, and broadcasts and purchase refreshes
	// update these views directly.
	private HashMap<String, IssueView> viewSparse = new HashMap<>();

	private IssueScreen mContext;
	private ApiServices ap;
	// Screen diagonal in inches rounded to a whole number, passed to issue views for sizing.
	private float screenInches;
	private CustomScrollView mainScroller = null;
	private CustomAdapter mAdapter = null;
	private Point mScreenSize;

	private DisplayImageOptions options;
	private ImageLoader mImageLoader = null;
	private Typeface issueTitleTypeFace, issueDescriptionTypeFace,
			buttonTypeFace;
	private DisplayMetrics displayMetrics;
	private ExpandedGridView mGridView;
	// User row read from the database. Reloaded after login or Gold changes in onActivityResult.
	private UserDetails userDetails = null;
	// ITEM_SKU is the product of the running in-app purchase; mPurchaseFinishedListener consumes a
	// finished purchase only when its SKU matches.
	public static String PAYMENTMODE = "";
	public static String ITEM_SKU = "";
	private String mSubscriptionType = "";
	private String paymentPrice = "";
	// Set when the newest issue (index 0) lies inside a subscription period; drives the subscribed
	// state of the large view.
	private boolean isSubscribed = false;
	private MagzterTextViewSemicondensedBook previousIssueTextView;
	private LinearLayout mainLayout;
	private LinearLayout container;
	private View titleView;
	// Display size in pixels, updated on tablets in onConfigurationChanged.
	private int screenWidth, screenHeight;
	// Scratch size used while sizing the Gold Lite popup and the subscription dialog.
	int width, height;
	private SingleLayeredIssueTabView tabView = null;
	private IssueLatestView mLatestIssueView = null;
	private IssueLatestMobileView mLatestMobileView = null;
	// Payment method picker; paymentDialogClicked keeps a second one from opening while it is up.
	private Dialog paymentDialog;
	// Centered message area shown through displayDummyLayout for blocked, empty or offline states.
	// setUi moves it below the tab strip.
	private LinearLayout dummyLayout = null;
	private RelativeLayout mContentView;
	private MagzterTextViewFlamaSemicondensedLight mMessageTextView = null;
	private CustomFillToast internetToast;
	// In-app billing helper. paymentDialog launches purchases through it and onDestroy disposes
	// it.
	IabHelper mHelper;
	private String subscriprionPrice;
	// Last converted price, shared by every price calculation on this screen. IVR payments send
	// whatever value it holds when submitted.
	String bathPrice = "";
	// Live tab content, used as a child view of container. Built once in refreshLiveTab and reused
	// after that.
	private MainActivity liveActivity = null;
	/**
     * Database variables
     */
	private MagzterDbHelper db;
	// Remote store used by the background tasks to reload Gold, purchased and subscribed rows
	// after a payment.
	private DynamoDB ddb;
	private Values valuesObj;
	private IntentFilter filter = null;
	// Registered in onResume and unregistered in onPause, so download broadcasts reach this screen
	// only while it is in front.
	private MyReceiver mReceiver = null;

	// Renewal dialog for the two-argument magzterGoldRenewalDialog, built only once per screen.
	private Dialog renewalDialog;
	private String subscrPrice = "", subscriprionDuration = "";
	// Publisher accounts see their own issues with no prices and skip currency setup.
	private boolean isPublisher = false;
	// Scroll offset saved before a load-more reload and restored after the grid refreshes.
	private int mainscrollerY = 0;
	// Gold membership (db type "1"), which makes every loaded edition readable.
	private boolean isGold = false;
	private String mPriceinUSD, priceinUSD;

	// Magazine ids picked for Gold Lite, split from the stored comma-separated list.
	private String[] mGoldLiteMagID;
	// Set when this magazine is one of the Gold Lite picks; selects paytype "2" in the download
	// check.
	private boolean isGoldPresentLite = false;
	private boolean isGoldLite = false;
	// Guard so taps on the subscription button open only one dialog; every dismiss or close sets
	// it back to true.
	private boolean showSubscriptionDialog = true;

	private Dialog mIssueDescriptionDialog = null;
	private MagzterTextViewFlamaSemicondensedLight mMag = null;
	private AdjustSizeScroll mMagDescriptionScrollView = null;
	private LinearLayout mDummyBtnLayout = null;
	// Day format for the "read date" stored with on-device rows, for example 05-Mar-2021.
	private SimpleDateFormat readSDF = null;
	private String mGoldCountryPrice;
	private String mGoldPriceinUSD;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private ArrayList<GetMagGold> getMagGold = new ArrayList<>();
	// Set by checkForGoldLite when the user has Gold Lite with fewer than five picks and this
	// magazine is not one of them; views then show the add-to-Gold-Lite control instead of a
	// price.
	private boolean hasToShowGoldLitePopup = false;
	boolean subOrPurchase = false;
	boolean availableIGoldLite = false;
	private boolean showGoldLiteDialog = true;
	private ArrayList<GetMagazineSeiSample> getSei = new ArrayList<>();
	// Device id sent with the download entitlement check.
	private String androidID = "";
	private String mGoldLite = "";
	private String mGoldPrice = "";
	private String mPriceUSD;
	// Number of regular issues currently paged in. It starts at 30, grows by 30 in
	// checkForLoadMore and by the page size after a server page, and is capped at
	// issueArrayList.size().
	private int displayCount=0;
	// displayCount before the last load-more step. Together with displayCount == 0 it marks the
	// very first load.
	private int previousCount=0;
	private String libraryId="";
	private String screenType="";
	// Ad pages for this magazine, handed to the reader with each issue.
	private ArrayList<AdPages>adPages = new ArrayList<>();
	// Cleared while the payment dialog is up; cancel and dismiss set it back.
	private boolean paymentDialogClicked=true;
	private ArrayList<Magazines> getMagzinesForGoldLite = new ArrayList<>();
	// Local price of the newest issue as a string, written by getLatestIssue; purchasePrice also
	// writes it.
	String roundedPrice="";
	// Gold and Gold Lite prices from TrueBookPackageAsyncTask; null until that task succeeds, and
	// showSubscribe only sets the button labels when they are not null.
	private String roundedGoldPrice;
	private String roundedPriceGoldLite;

	// magazine state
	private String magazine_id = "";
	private String mag_name;
	private String magLiteIssueId;
	// Issue type flag for database queries: "0" selects regular issues, "1" special issues.
	private String isSpecialIssue = "0";
	private String item_Id = "1";
	// Current tab: "maintab", "specialtab", "purchasetab" or "livetab". setUi reopens the special
	// or purchase tab after a rebuild.
	private String tabSelected = "maintab";
	private String[] mainTabs;
	private boolean isSpecialIssueAvailable = false;
	// True while a load-more step runs, so checkForLoadMore does not start a second one. Cleared
	// at the end of checkMagIssues and when a page request fails.
	private boolean taskStarted = false;
	private boolean isLib = false;
	// Set by checkForupdation when the stored issues or metadata are outdated; the next successful
	// fetch deletes the old rows and clears the flag.
	private boolean hasToDeleteIssueTable = false;
	private boolean hasToDeleteMetaTable = false;
	// One-shot switch: checkForupdation compares versions only on its first call for this screen,
	// so later reloads use the stored data.
	private boolean canCheckForUpdation = true;

	// magzter gold views
	MHorizontalScroll mHScrollView;
	// Views of the subscription dialog that showSubscribe looks up.
	private CardView card_view;
	private MagzterTextViewFlamaSemicondensedLight mMaggold_Desc_Txt;
	LinearLayout mMagzterGoldShadow;
	LinearLayout mMagztergold_Layout;
	LinearLayout mMagztergold_Lite_Layout;
	private ScrollView mTermScroller;
	private View mView_Magzter_Gold;
	private View mView_Terms_Conditions;

	// IVR
	private Button btn_ivr;
	// IVR dialog views; edit_ivr holds the code the user types.
	private ImageButton call_ivr;
	private EditText edit_ivr;
	private Dialog ivrDialog;
	private MagzterTextviewFlamaSemicondensedBold ivr_code;
	private LinearLayout ivr_layout;
	private LinearLayout.LayoutParams iVRLayoutParams = null;
	private LinearLayout ivrLayout = null;
	private MagzterTextViewFlamaSemicondensedLight addMagzterIVR = null;

	// Reads the magazine and library extras, opens the database, loads the price and currency
	// resources, prebuilds the dialogs and the root layout, then starts the issue load and the ad
	// request.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView call, or the framework rejects the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		magazine_id = getIntent().getStringExtra("magazineid");

		// The "isLib" extra can arrive as a boolean or, below, as the string "1"; the string check
		// can only turn library mode on, never off.
		isLib = getIntent().getExtras().getBoolean("isLib");
		libraryId=getIntent().getStringExtra("libraryId");
		mProgress = new ProgressDialog(this);

		if (("" + getIntent().getStringExtra("isLib")).trim()
				.equalsIgnoreCase("1")) {
			isLib = true;
			libraryId=getIntent().getStringExtra("libraryId");
		}
		mContext = this;
		// The action here matches the one handleIntent checks, so only download broadcasts for
		// this screen reach MyReceiver.
		mReceiver = new MyReceiver();
		filter = new IntentFilter();
		filter.addAction("com.galneren.ebook.true_bookstore.phone");
		db = new MagzterDbHelper(mContext);

		// The helper's database may already be open; it is opened only when closed.
		if (!db.getDB().isOpen())
			db.open();
		mProgressDialog = new ProgressDialog(mContext);

		ddb = new DynamoDB(this);
		valuesObj = Values.getInstance();
		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		//get currency code and symbol
		identifierArray = this.getResources().getStringArray(R.array.identifier);
		priceArray=this.getResources().getStringArray(R.array.price);
		currCodeArray=this.getResources().getStringArray(R.array.currencycode);
		currSignArray=this.getResources().getStringArray(R.array.currencysign);

		//Identifier currency code
		for(String key : identifierArray)
		{
			// An item "1.99,2.99" becomes two list entries, "1.99" and "2.99".
			String[] s = key.split(",");
			for (String result : s)
			{
				identifier.add(result);
			}
		}
		//price
		for(String key : priceArray)
		{
			String[] s = key.split(",");
			for (String result : s)
			{
				subPriceList.add(result);
			}
		}
		//currencyCode
		for(String key : currCodeArray)
		{
			String[] s = key.split(",");
			for (String result : s)
			{
				currCode.add(result);
			}
		}
		//currencySign
		for(String key : currSignArray)
		{
			String[] s = key.split(",");
			for (String result : s)
			{
				currSign.add(result);
			}
		}
		//Convert String Array Price to double array and sort

		arrDouble = new double[subPriceList.size()];
		// Double.parseDouble throws on any entry that is not a number, which would stop onCreate.
		for(int i=0;i<subPriceList.size();i++){
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		// Ascending order lets purchasePrice stop at the first tier at or above the asked price.
		Arrays.sort(arrDouble);

		//Dialogs for Subscription Screen
		dialogSub=new Dialog(this);
		// dialogSub exists from the start so refreshUiForPurcahse can call isShowing before the
		// user has opened a subscription offer; showSubscribe replaces it with a new dialog.
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogSub.setContentView(R.layout.subscription);

		// Issue Description Dialog
		mIssueDescriptionDialog = new Dialog(mContext);
		// Built once here; displayDescription looks up its views lazily and only changes the text.
		mIssueDescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mIssueDescriptionDialog.setCanceledOnTouchOutside(true);
		mIssueDescriptionDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		mIssueDescriptionDialog.setContentView(R.layout.issue_description);

		// Title bar and message area go in first, before any data is loaded, so messages can be
		// shown while loading.
		setcontentview();
		
		// Both views must exist before checkMagIssues, because initIssueActivity configures them
		// from the background step.
		mGridView = new ExpandedGridView(mContext);
		mainScroller = new CustomScrollView(mContext);
		
		// Starts the load chain that ends in setUi.
		checkMagIssues();

		// Ads are fetched in parallel with the issue load; a failure is ignored and adPages stays
		// empty, so the reader simply gets no ads.
		ApiServices ap = MagzterService.getAdServices(this);
		ap.getAds(magazine_id, db.getUserDetails().getCountry_Code(), "androidTablet","4",new Callback<List<AdPages>>() {
            @Override
            public void failure(RetrofitError error){

            }
            @Override
            public void success(List<AdPages> status, Response response1) {
                // Only a non-empty reply replaces the list.
                if(status!=null && status.size()>0) {
                    adPages = (ArrayList<AdPages>) status;
                }
            }
        });

	}
	// Creates the billing helper with the key from Values and starts its asynchronous setup.
	// mHelper must be set by this method before paymentDialog can launch a purchase through it.
	private void googleInApp()
	{
		String base64EncodedPublicKey = valuesObj.jGetEncodedKey();
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {


				}
			}
		});
	}

    // Builds the root vertical layout: title bar, one-pixel divider and the hidden message area.
    // setUi later inserts the tab strip and the scroller and moves the message area below them.
    @SuppressLint("NewApi")
	private void setcontentview() {


		container = new LinearLayout(mContext);
		ViewGroup.LayoutParams containerlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerlp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);

		titleView = LayoutInflater.from(mContext).inflate(R.layout.home_titlebar, null);
		// The title bar here shows only the back arrow; search, login and menu are hidden.
		titleView.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
		titleView.findViewById(R.id.searchLinear).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnSearchButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnLogin).setVisibility(View.GONE);
		titleView.findViewById(R.id.menuButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.magzter_gold);
		titleView.findViewById(R.id.magzter_gold_lite_title);
		container.addView(titleView);

		// getBorderView returns a new view each time because a view can have only one parent.
		container.addView(getBorderView());

		LinearLayout.LayoutParams dummyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dummyLayoutParams.gravity = Gravity.CENTER;
		dummyLayout = new LinearLayout(mContext);
		dummyLayout.setGravity(Gravity.CENTER);
		dummyLayout.setLayoutParams(dummyLayoutParams);
		dummyLayout.setVisibility(View.GONE);

		mMessageTextView = new MagzterTextViewFlamaSemicondensedLight(this);
		dummyLayout.addView(mMessageTextView);
		container.addView(dummyLayout);
		setContentView(container);
		// Sets the Gold and Gold Lite badges in the title bar from the stored membership, and may
		// open the Gold Lite renewal dialog.
		magzterGoldLiteUi();
		internetToast = new CustomFillToast(
				this,getResources().getColor(R.color.toast_internet),R.drawable.caution,4000);
	}
	
	// Shows the message area with the given text; it does not hide the other views, so callers
	// hide the grid or the live view themselves when needed.
	private void displayDummyLayout(String textToDisplay){
		dummyLayout.setVisibility(View.VISIBLE);
		mMessageTextView.setText(textToDisplay);
	}
	
	// One-pixel light grey divider that fills the width.
	private View getBorderView(){
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#e5e5e5"));
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return view;
	}
	
	// First-time setup, called from checkMagIssues while mImageLoader is still null, so it runs
	// once per screen. It sets currency, image loading, fonts, screen measures, grid layout and
	// the event attributes.
	private void initIssueActivity(){
		userDetails = db.getUserDetails();
		// Publishers see no prices, so currency setup is skipped for them.
		if (userDetails.getIsPublisher() != null&& userDetails.getIsPublisher().equals("1")) {
			isPublisher = true;
		} else {
		    // No forex row for the user's country means prices stay in USD with rate "1" and dcr
		    // "1".
		    forex = db.getForex(userDetails.getCountry_Code());
		    if (forex.size() == 0) {
				currencyCodes = "USD";
				forexPrice = "1";
				forexDcr = "1";
				MLog.v("forexDcr", "####" + forexDcr);
		    } else {
			    try{
				    if (forex.size() > 0) {
						currencyCodes = forex.get(0).getCurrencyCode();
						forexPrice = forex.get(0).getRate();
						forexDcr = forex.get(0).getDcr();
						MLog.v("forexDcr", "####" + forexDcr);
					}
			    }catch (Exception e) {
			    	MException.logException(e);
					// fall back to USD
					currencyCodes = "USD";
					forexPrice = "1";
					forexDcr = "1";
					MLog.v("forexDcr", "####" + forexDcr);
				}
		    }
			//get Index of currency code
			int index=currCode.indexOf(currencyCodes);
			// Looks up the symbol at the same index as the code, for example the code at index 3
			// in currCode takes the symbol at index 3 in currSign.
			currencySymbol=currSign.get(index);
		}
		readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		// Three loader threads with a disk cache and no in-memory copies of the same image at
		// several sizes.
		mImageLoader = new ImageLoader();
		mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCache(
						new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory().build());

		// The thumb image stands in while loading, for empty URLs and on failure; images are
		// cached on disk only.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumb_image)
				.showImageForEmptyUri(R.drawable.thumb_image)
				.showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		issueTitleTypeFace = Typeface.createFromAsset(mContext
				.getApplicationContext().getAssets(),
				"FlamaSemicondensed-Basic.otf");
		issueDescriptionTypeFace = Typeface.createFromAsset(mContext
				.getApplicationContext().getAssets(),
				"flamasemicondensed-light.ttf");
		buttonTypeFace = Typeface.createFromAsset(mContext
				.getApplicationContext().getAssets(),
				"FlamaSemicondensed-Basic.otf");

		displayMetrics = getResources().getDisplayMetrics();

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		screenOrientation = getResources().getConfiguration().orientation;

		// Diagonal in inches from pixels over dpi. Example: 1080 x 1920 at 420 dpi gives 2.571 and
		// 4.571 inches, sqrt(6.61 + 20.90) = 5.24, rounded to 5.
		double x = Math.pow(screenWidth/displayMetrics.xdpi, 2);
		double y = Math.pow(screenHeight/displayMetrics.ydpi, 2);
		screenInches = (float) Math.sqrt(x+y);
		screenInches=Math.round(screenInches); // set nearest integer value

		mainLayout = new LinearLayout(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(lp);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// Grey header above the grid; library mode hides it because the grid is empty there.
		previousIssueTextView = new MagzterTextViewSemicondensedBook(this);
		previousIssueTextView.setTextSize(16f);
		previousIssueTextView.setBackgroundColor(Color.parseColor("#666666"));
		previousIssueTextView.setGravity(Gravity.CENTER_VERTICAL);
		previousIssueTextView.setTextColor(Color.parseColor("#ffffff"));
		previousIssueTextView.setPadding(0, 10, 0, 10);
		previousIssueTextView
				.setText(mContext.getString(R.string.previousissue));
		if (isLib) {
			previousIssueTextView.setVisibility(View.GONE);
		}

		// No overscroll glow, no fading edge and no scroll bars on the main scroller.
		mainScroller.setOverScrollMode(CustomScrollView.OVER_SCROLL_NEVER);
		mainScroller.setFadingEdgeLength(0);
		mainScroller.setVerticalScrollBarEnabled(false);
		mainScroller.setHorizontalScrollBarEnabled(false);

		// Grid gaps are 1% of the screen width, 10 px on a 1080 px wide screen.
		mGridView.setHorizontalSpacing((int) (screenWidth * 0.01));
		mGridView.setVerticalSpacing((int) (screenWidth * 0.01));
		mGridView.setExpanded(true);
		mGridView.setFocusableInTouchMode(true);

		screenType = mContext.getString(R.string.screen_type);

		// Screen type "1" is the phone build: portrait is locked and the grid has one column. On
		// tablets, screenOrientation comes from Configuration, whose portrait value 1 equals
		// ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, giving two columns in portrait and three in
		// landscape.
		if (screenType.equalsIgnoreCase("1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mGridView.setNumColumns(1);
			isMobile = true;
		} else {
			isMobile = false;
			if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				mGridView.setNumColumns(2);
			} else {
				mGridView.setNumColumns(3);
			}
		}

		// Tablets get 1% padding on all sides; phones get 2% on top and 1% at the bottom with no
		// side padding.
		if (!isMobile) {
			mGridView.setPadding((int) (screenWidth * 0.01),
					(int) (screenWidth * 0.01), (int) (screenWidth * 0.01),
					(int) (screenWidth * 0.01));
		} else {
			mGridView.setPadding(0, (int) (screenWidth * 0.02),
					0, (int) (screenWidth * 0.01));
		}

		mAdapter = new CustomAdapter(mContext);
		subscriptionPrice = new SubscriptionPrice();

		// isLollipop is true for API 21 and above; it is passed to the issue views.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			isLollipop = true;
		}

		// Sent with every download entitlement request in startDownloadService.
		androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		// Wires the two title-bar controls that close this screen.
		onclickz();

		kinesis=new Kinesis(mContext);

		// Anonymous users are reported with uid "0".
		uid=db.getUserDetails().getUserID();
		if (uid == null || uid.isEmpty())
			uid = "0";

		gender = "0";
		age = "0";

		country = sharePref
				.getString("country_code");

		if (isMobile) {
			device = "Mobile";
		} else {
			device = "Tablet";
		}

		os = "Android";
		// Seconds, not milliseconds.
		dateTime = System.currentTimeMillis() / 1000 + "";
	}
	// On a failed purchase nothing happens; on success the purchase is consumed only when its SKU
	// is the one launched, so the same product can be bought again.
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result,
				Purchase purchase) {
			if (result.isFailure()) {

				return;
			} else if (purchase.getSku().equals(ITEM_SKU)) {
				mHelper.consumeAsync(purchase, null);
			}
		}
	};
	// Asks before removing a downloaded issue. On OK it deletes the folder on a background thread,
	// then on the UI thread resets the issue's download percentage to "0" and redraws the views
	// through refreshUiForPurcahse. Cancel does nothing.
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
								// The folder name is the edition id, because callers pass
								// .../magazine_id/magazine_id/editionId.
								String id = f.getName();
								// The reset goes to whichever list holds the edition, regular or
								// special.
								if (editionIdArray.contains(id))
									issueArrayList.get(editionIdArray.indexOf(id)).setDownnloadPercentage("0");
								else if (specialEditionIdArray.contains(id))
									specialIssueArrayList.get(specialEditionIdArray.indexOf(id)).setDownnloadPercentage("0");
								refreshUiForPurcahse();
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

	// Renaming first takes the edition path away in one step; the recursive delete then works on
	// the renamed copy, named with the current time so two deletes never collide. The database
	// rows for the issue are updated after the files are gone.
	private void confirmdelete(final File f){
		final File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
		// the issue is no longer on the device: its stored download goes too, as home's Remove does
		db.removeOnMyDevRow(f.getName());
		db.updateIsuuePercentage(magazine_id, f.getName(), "1", "0", "0");
		
	}
	// Deletes a folder tree depth first: files and subfolders go first, then the folder itself,
	// because a non-empty folder cannot be deleted.
	private void deleteFolder(final File f) {

		if (f.exists()) {
			final File[] files = f.listFiles();
			// listFiles gives null when the folder cannot be listed; the method then stops.
			if(files==null){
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

	// Shows magazine and issue text in the shared description dialog. The scroll view is capped at
	// 75% of the screen height; the text is HTML with bold titles.
	private void displayDescription(String magazinetitle, String magDescription, String issueTitle, String issueDescription) {
		if(mMagDescriptionScrollView == null) {
			mMagDescriptionScrollView = (AdjustSizeScroll) mIssueDescriptionDialog.findViewById(R.id.mag_description_scroll_view);
			mMagDescriptionScrollView.setVerticalScrollBarEnabled(false);
			mMagDescriptionScrollView.setHorizontalScrollBarEnabled(false);

			mMagDescriptionScrollView.setMaxHeight((int) (screenHeight * 0.75));//75% of screen of height
		}
		
		if(mMag == null)
			mMag = (MagzterTextViewFlamaSemicondensedLight) mIssueDescriptionDialog.findViewById(R.id.mag_description_value);
	
		// Each opening starts at the top, not where the last text was scrolled to.
		mMagDescriptionScrollView.scrollTo(0, 0);
		// Example: title "About", description "Monthly" and no issue text give "<b>About</b> <br
		// /> <br />Monthly".
		String toDisplay = "<b>" + magazinetitle + "</b> <br /> <br />";
		toDisplay += magDescription;
		
		// The issue part is added only when an issue description is given.
		if(!issueDescription.equalsIgnoreCase("")) {
			toDisplay += "<br /> <br /> <b>" + issueTitle + "</b> <br /> <br />" + issueDescription;
		}
		
		mMag.setText(Html.fromHtml(toDisplay));
		
		// The close area is wired once, the first time the dialog is filled.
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

	// Central loader. It clears the lists, reads local data on a worker thread, picks the data
	// source (local, server, or blocked), works out who owns what and fills the grid lists, then
	// builds or refreshes the views on the UI thread. Server callbacks rerun it after they store
	// their data.
	private void checkMagIssues(){
	new AsyncTask<Void,Void,Void>(){
			protected void onPreExecute() {
				// The progress indicator is created once and cannot be cancelled by the user.
				if(mIssueProgress == null ) {
					mIssueProgress = new MagzterProgress(mContext, false);
					mIssueProgress.setCancelable(false);
					mIssueProgress.setCanceledOnTouchOutside(false);
				}
				if(!mIssueProgress.isShowing()) {
					mIssueProgress.show();
				}
				// Non-publishers rebuild every derived list from scratch; publishers keep
				// issueArrayList, which publisherIssues fills before calling this.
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
					// The grid is told at once, so it reads no rows of the emptied list.
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
				}
			};
		// Runs off the UI thread: all database reads and list building happen here.
		@Override
		protected Void doInBackground(Void... params) {
			// First run only: mImageLoader is null until initIssueActivity has run.
			if( mImageLoader == null ) {
				initIssueActivity();
			}
			// Publishers: with no metadata yet, both tables are marked for replacement and
			// metadata is fetched; otherwise every edition is listed and treated as owned.
			if(isPublisher){
				if(magazineMetaDataArray.size()==0){
					hasToDeleteMetaTable=true;
					hasToDeleteIssueTable=true;
					fetchMetaFromServer();
				}else{
					Collections.sort(issueArrayList);
					gridArrayList.clear();
					// Index 0 belongs to the latest-issue view, so the grid starts at 1.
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
				// Regular users: purchases, downloads, metadata and stored issues all come from
				// the local database first.
				getPurchases();
				downloadArrayList=db.getDownloadForMagazine(magazine_id, item_Id);

				magazineMetaDataArray= fetchMagazineMetaData();

				issueArrayList = fetchFromLocalDb();
				if(magazineMetaDataArray.size() > 0){
					// Metadata but no stored issues: fetch issues, and the callback reruns this
					// loader.
					if(issueArrayList.size()==0){
						getMagazineIssue("","");
					}else{
						// Later code treats index 0 of the sorted list as the newest issue.
						Collections.sort(issueArrayList);
						if(magazineMetaDataArray.get(0).getGeoBlock()!=null&&!magazineMetaDataArray.get(0).getGeoBlock().equals("")){
							// When the metadata's geo-block text contains the user's default
							// store, the UI step shows the blocked message and nothing is built.
							if(magazineMetaDataArray.get(0).getGeoBlock().contains(sharePref.getString( "defaultStore"))){
								publishProgress();
							}else{
								// Stale data: the lists were cleared by checkForupdation, so the
								// matching fetch runs and its callback reruns this loader.
								if(checkForupdation()){

									if(magazineMetaDataArray.size()==0){
										fetchMetaFromServer();
									}else{
										getMagazineIssue("","");
									}

								}else{


									checkForSubscription();

									// First load shows 30 issues; later loads keep the count set
									// by checkForLoadMore.
									if(displayCount == 0 && previousCount == 0) { 
										displayCount = 30;
									}

									// Clamp to what exists: 12 stored issues give displayCount 12.
									if(issueArrayList.size() < displayCount)
										displayCount = issueArrayList.size();

									// Only paged-in editions get ids, so later lookups by id cover
									// the visible issues only.
									for(int i=0;i < displayCount;i++){
										editionIdArray.add(issueArrayList.get(i).getEditionId());
									}

									// Library access owns every loaded edition and ignores
									// subscriptions.
									if(isLib){
										subscribedArrayList.clear();
										purchasedIssueList.clear();
										for(int i=0;i < editionIdArray.size();i++)
									    	purchasedIssueList.add(editionIdArray.get(i));
									}else{
										// Gold applies only to Gold magazines and logged-in users;
										// Gold users own every loaded edition, others are checked
										// for Gold Lite.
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
											// Non-Gold magazines fall back to the subscription
											// periods.
											checkForSubscription();
										}
									}

									// Grid gets issues 1 to displayCount - 1; index 0 is in the
									// large view.
									for(int i = 1; i < displayCount; i++){
										gridArrayList.add(issueArrayList.get(i));
									}


									// Special issues are read from the database with type "1";
									// when none are stored they are fetched from the server.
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
							// Same steps as the branch above, for magazines without a geo-block
							// list.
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
					// No stored metadata at all: fetch it, and its callback reruns this loader.
					fetchMetaFromServer();
				}
			}

		    return null;
	      }
		// UI step for the blocked case: the message is shown and both lists cleared so
		// onPostExecute builds nothing.
		protected void onProgressUpdate(Void[] values) {
			displayDummyLayout("This magazine is blocked in your region");
			magazineMetaDataArray.clear();
			issueArrayList.clear();
			if(mIssueProgress.isShowing())
				mIssueProgress.dismiss();
		};
		// The adapter is attached once, the first time the loader finishes.
		protected void onPostExecute(final Void result) {
			if( mAdapter != null && mGridView.getAdapter() == null )
				mGridView.setAdapter( mAdapter );

			// With no metadata or no issues nothing is built here; any fetch still running will
			// call this loader again.
			if(magazineMetaDataArray.size() == 0 || issueArrayList.size() == 0){

			} else {
				// No content yet means the first build through setUi; otherwise only the grid
				// refreshes and the saved scroll offset is restored after layout.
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
			
			// Allows the next load-more step.
			taskStarted = false;
		}
	}.executeOnExecutor(new ThreadPerTaskExecutor());
    }


	// Gold Lite is db type "2". The magazine counts as covered when its id is among at most five
	// picked ids; then every loaded edition becomes readable. Example: picks "12,34" and magazine
	// 56 are not a match, and since 2 is below 5, hasToShowGoldLitePopup is set so the user can
	// add it.
	private void checkForGoldLite() {
		isGoldLite = db.isGoldUser(userDetails.getUuID(), "2");
		if(isGoldLite)
		{
			getMagGold.clear();
		    getMagGold = db.getGoldUser(userDetails.getUuID(), "2");
			if(getMagGold.size() > 0)
			{
				mGoldLiteMagID = getMagGold.get(0).getMids().split(",");
				boolean availableInGoldLite = false;
				// Pick lists longer than five entries are not checked at all.
				if(mGoldLiteMagID.length <= 5)
				{
					for(int k=0;k < mGoldLiteMagID.length;k++)
					{
						if(mGoldLiteMagID[k].equals("" + magazine_id))
						{
							availableInGoldLite = true;
							isGoldPresentLite=true;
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
						if(mGoldLiteMagID.length < 5)
						{
							hasToShowGoldLitePopup = true;
						}
					}
				}
			}
		}
	}

	// Runs once per screen. It compares the newest issue date in the metadata with the newest
	// stored issue and the server's issue and metadata versions with the stored ones. When
	// anything is newer it clears the stale list, sets the delete flag for the table and returns
	// true so the caller refetches. Example: metadata date 1700000000 against stored 1690000000
	// clears the issues and returns true.
	private boolean checkForupdation(){

		if(canCheckForUpdation){
			canCheckForUpdation = false;
		    // Both dates are whole numbers stored as strings; a non-number here throws.
		    Long metaLatestDate = Long.parseLong(magazineMetaDataArray.get(0).getAnd_last_issue_date());
		    Long latestDateDb = Long.parseLong(issueArrayList.get(0).getEditionPublished());
		    
		    float dynamoDbIssueVersion = Float.parseFloat(magazineMetaDataArray.get(0).getMag_iss_ver());
			// No stored version ("") counts as 0, older than any the services send.
			String storedIssueVersion = db.getIssueVersion(magazine_id);
			// Example: stored "" counts as 0, so a server version "1.2" is newer and the issue
			// table will be replaced.
			float localDbIssueVersion = storedIssueVersion.equals("") ? 0 : Float.parseFloat(storedIssueVersion);

			// Missing or unparsable metadata versions stay at 1, so two defaults never look newer
			// than each other.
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

		    // A newer issue on the server always clears the issue list, but the stored table is
		    // replaced only when the issue version also rose; otherwise new rows are added to it.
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
				// Same dates but a higher issue version: the whole issue table is replaced.
				if(dynamoDbIssueVersion > localDbIssueVersion){
					issueArrayList.clear();
					hasToDeleteIssueTable=true;

					if(dynamoDbMetaVersion > localDbMetaVersion){
						magazineMetaDataArray.clear();
						hasToDeleteMetaTable=true;
					}

					return true;
				}else{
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

	// Kept as the single entry point for refetching metadata.
	private void fetchMetaFromServer(){
		getMagazineMetaData();
	}

	// Builds the issue screen once data exists. Called only when the scroller is empty: on the
	// first load, or after the live tab emptied it. The tab strip is made once; the large view and
	// grid are re-added to mainLayout each time.
	private void setUi() {
		
		if(tabView == null) {
			tabView = getTabView();
			// The message area is moved after the tab strip so it shows below it.
			container.removeView(dummyLayout);
			container.addView(tabView);
			container.addView(getBorderView());
			container.addView(dummyLayout);
		}
		
		// The large view is built once per device type and then reused.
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
		
		// With a single issue there are no older ones, so the header is hidden.
		if(issueArrayList.size()==1){
			previousIssueTextView.setVisibility(View.GONE);
		}

		mainScroller.removeAllViews();
		mainScroller.addView(mainLayout);

		// The scroller joins the container only once; a rebuild only swaps its content.
		if(mainScroller.getParent() == null)
			container.addView(mainScroller);

		if(issueArrayList.size() != 0) {
			// Posting waits for the grid's layout pass before the progress indicator is dismissed.
			mGridView.post(new Runnable(){
				@Override
				public void run() {
					if(mIssueProgress.isShowing())
						mIssueProgress.dismiss();
				}
			});
		}
		
		// A rebuild shows the main tab content, so a selected special or purchase tab is reopened.
		if(tabSelected.equals("specialtab"))
			refreshSpecialIssueTab();
		else if(tabSelected.equals("purchasetab"))
			refreshPurchaseTab();
	}

	// Marks each stored issue whose published date lies strictly between a subscription's start
	// and end. Example: a period from 100 to 200 covers an edition dated 150 but not ones dated
	// 100 or 200. When the covered issue is index 0, isSubscribed is set.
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
		        	// One id is added per matching period.
		        	subscribedArrayList.add(issueArrayList.get(i).getEditionId());
		        	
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


	// Both title-bar controls close the screen with result 104, as the back button does.
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.menu_layout:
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


	// Title-bar listeners go to onClick above.
	private void onclickz() {
		titleView.findViewById(R.id.menu_layout).setOnClickListener(this);
		titleView.findViewById(R.id.truebooktitlebar).setOnClickListener(this);
	}

    // Tablets only: phones are locked to portrait. Recomputes sizes for the new orientation and
    // resizes the description dialog, the grid, the large view and every cached issue view.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isMobile) {
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            screenOrientation = newConfig.orientation;

            if (mMagDescriptionScrollView != null) {
                // The description dialog takes 75% of each side.
                mMagDescriptionScrollView.getLayoutParams().width = (int) (0.75 * screenWidth);
                mMagDescriptionScrollView.getLayoutParams().height = (int) (0.75 * screenHeight);
            }

            int width = 0;
            if (mGridView != null) {
                mGridView.setPadding((int) (0.01 * screenWidth),
                        (int) (0.01 * screenHeight), (int) (0.01 * screenWidth),
                        (int) (0.01 * screenHeight));

                mGridView.setHorizontalSpacing((int) (0.01 * screenWidth));
                mGridView.setVerticalSpacing((int) (0.01 * screenWidth));

                // Landscape: three columns of (width - 4%) / 3, e.g. 1920 px gives (1920 - 76) / 3
                // = 614. Portrait: two columns of (width - 3%) / 2.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mGridView.setNumColumns(3);
                    width = (screenWidth - (int) (0.04 * screenWidth)) / 3;
                } else {
                    mGridView.setNumColumns(2);
                    width = (screenWidth - (int) (0.03 * screenWidth)) / 2;
                }
            }

            if (mLatestIssueView != null) {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    // The large view keeps width / 1.8 in portrait and width / 2.2 in landscape.
                    mLatestIssueView
                            .setMyLayoutParams(screenWidth, (int) (screenWidth / 1.8), screenOrientation);
                } else {
                    mLatestIssueView
                            .setMyLayoutParams(screenWidth, (int) (screenWidth / 2.2), screenOrientation);
                }
            }

            // Cached grid views are resized in place; their height is width / 1.55, e.g. 614 gives
            // 396.
            if (viewSparse.size() > 0) {
                Set<String> coverFlowViewSet = viewSparse.keySet();
                Iterator<String> coverFlowViewIterator = coverFlowViewSet
                        .iterator();

                String key = "";
                while (coverFlowViewIterator.hasNext()) {
                    key = coverFlowViewIterator.next();

                    IssueView v = viewSparse.get(key);
                    v.setMyLayoutParams(width, (int) (width / 1.55),
                            screenOrientation);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Broadcasts sent while another screen is in front are not seen here; the reader reports
        // download progress back through onActivityResult instead.
        registerReceiver(mReceiver, filter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        unregisterReceiver(mReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        // Billing helper first, then the database; pending server callbacks check db != null and
        // isOpen before writing, so they skip their work after this.
        disposeBillingHelper();

        db.close();
        db = null;
        mImageLoader = null;


        viewSparse.clear();
        viewSparse = null;

        mAdapter = null;

        super.onDestroy();
    }

    
    // Regular issues (type "0") of this magazine from the database.
    private ArrayList<Issues> fetchFromLocalDb() {
        return db.getMagazineIssue(magazine_id, item_Id, isSpecialIssue, "");
    }

    private ArrayList<getMagazineData> fetchMagazineMetaData() {
        return db.getMagazineMetadata(magazine_id, isPublisher);
    }

    // Asks the server for metadata, sending the stored metadata version or "1.0" when none is
    // stored. On failure it retries with local data; on success it replaces or adds rows and
    // continues with the issue fetch or the loader.
    private void getMagazineMetaData() {
        String magMetaVersion = db.getMagMetaVersion(magazine_id);

        if (magMetaVersion == null || magMetaVersion.equals("")) {
            magMetaVersion = "1.0";
        }

        ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
        ap.getMagazineMetaData(magazine_id, "android", magMetaVersion, new Callback<List<MagazineMetaData>>() {

            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
            	MException.logException(e);
                // Offline fallback: with both metadata and issues stored the loader reruns,
                // otherwise the no-internet message is shown.
                magazineMetaDataArray = fetchMagazineMetaData();
                issueArrayList = fetchFromLocalDb();
                if (magazineMetaDataArray.size() > 0 && issueArrayList.size() > 0) {
                    checkMagIssues();

                } else {
                    displayDummyLayout("  "
                            + getString(R.string.please_check_your_internet)
                            + "  ");
                    if (mIssueProgress.isShowing()) {
                        mIssueProgress.dismiss();
                    }
                }
            }

            @Override
            public void success(List<MagazineMetaData> arg0, Response arg1) {
                // The database may already be closed if the screen was destroyed while the call
                // was running.
                if (db != null && db.getDB().isOpen()) {
                    // Old metadata rows are deleted only when checkForupdation asked for it.
                    if (hasToDeleteMetaTable) {
                        hasToDeleteMetaTable = false;
                        db.deleteMetaForUpdation(magazine_id);
                    }

                    db.insertMagazineMetaData(magazine_id, arg0);

                    magazineMetaDataArray = fetchMagazineMetaData();
                    if (magazineMetaDataArray.size() != 0) {

                        // Blocked magazines show the message and stop here.
                        if ((magazineMetaDataArray.get(0).getGeoBlock() != null && !magazineMetaDataArray.get(0).getGeoBlock().equals(""))
                                && magazineMetaDataArray.get(0).getGeoBlock().contains(sharePref.getString("defaultStore"))) {
                            displayDummyLayout("This magazine is blocked in your region");
                            if (mIssueProgress.isShowing()) {
                                mIssueProgress.dismiss();
                            }
                        } else {
                            // No issues in memory: publishers fetch their own list, others the
                            // public one; with issues already present the loader simply reruns.
                            if (issueArrayList.size() == 0) {
                                if (isPublisher) {
                                    publisherIssues();
                                } else {
                                    getMagazineIssue("", "");
                                }
                            } else {
                                checkMagIssues();
                            }
                        }
                    }
                }
            }

        });
    }

    // Fetches issues in one of two modes. A non-empty oldestIssueDate asks for a page older than
    // that date during load-more; an empty one fetches the full list and records the issue
    // version. Without metadata it fetches metadata first.
    private void getMagazineIssue(String oldestIssueDate, String latestIssueDate) {
        ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);

        if (!oldestIssueDate.equalsIgnoreCase("")) {
            ap.getIssues(magazine_id, oldestIssueDate, latestIssueDate, magazineMetaDataArray.get(0).getMag_cdn_ver(), "android", new Callback<IssueVersion>() {

                @Override
                public void failure(RetrofitError arg0) {
                    MException.logException(arg0);
                    if (mIssueProgress.isShowing()) {
                        mIssueProgress.dismiss();
                    }

                    taskStarted = false;
                    // A failed page clears taskStarted so the user can trigger load-more again.
                    internetToast.show(getResources().getString(R.string.please_check_your_internet));
                }

                @Override
                public void success(IssueVersion arg0, Response arg1) {
                    if (db != null && db.getDB().isOpen()) {
                        // The visible count grows by the page size so the new issues show: 75
                        // displayed plus a page of 20 gives 95.
                        displayCount = displayCount + arg0.getEdt_details().size();
                        db.insertIssueDetails(magazine_id, item_Id, "0", arg0.getEdt_details());
                        checkMagIssues();
                    }
                }

            });
        } else if (magazineMetaDataArray != null && magazineMetaDataArray.size() > 0) {
            ap.getIssues(magazine_id, oldestIssueDate, latestIssueDate, magazineMetaDataArray.get(0).getMag_cdn_ver(), "android", new Callback<IssueVersion>() {

                @Override
                public void failure(RetrofitError arg0) {
                	MException.logException(arg0);
                    // On failure the stored issues are used if there are any.
                    issueArrayList = fetchFromLocalDb();

                    if (issueArrayList.size() > 0) {
                        checkMagIssues();

                    } else {
                        displayDummyLayout("  "
                                + getString(R.string.please_check_your_internet)
                                + "  ");
                        if (mIssueProgress.isShowing()) {
                            mIssueProgress.dismiss();
                        }
                    }
                }

                @Override
                public void success(IssueVersion arg0, Response arg1) {
                    MLog.v("Magzter", "response for getissue");
                    if (db != null && db.getDB().isOpen()) {
                        // The old issue table is dropped only once, on the first reply after
                        // checkForupdation flagged it.
                        if(hasToDeleteIssueTable){
                        	hasToDeleteIssueTable =false;
                        	db.deleteIssueForUpdation(magazine_id, item_Id);
                        }

                        db.insertissueVersion(magazine_id, arg0.getMag_iss_ver());

                        db.insertIssueDetails(magazine_id, item_Id, "0", arg0.getEdt_details());
                        checkMagIssues();
                    }
                }

            });
        } else {
            getMagazineMetaData();
        }
    }

    // Fetches special issues, stores the first reply entry's editions with type "1", then reloads
    // them from the database so specialEditionIdArray matches specialIssueArrayList. The tab
    // refreshes only if it is showing.
    private void getMagazineSpecialIssue() {
        ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
        ap.getSpecialIssues(magazine_id, "", "", magazineMetaDataArray.get(0).getMag_cdn_ver(), "android", new Callback<List<IssueVersion>>() {

            @Override
            public void failure(RetrofitError arg0) {
            	MException.logException(arg0);
                // The error message is shown only when the special tab is on screen.
                if (tabSelected.equals("specialtab")) {
                    displayDummyLayout("  "
                            + getString(R.string.please_check_your_internet)
                            + "  ");
                }
                if (mIssueProgress.isShowing()) {
                    mIssueProgress.dismiss();
                }
            }

            @Override
            public void success(List<IssueVersion> arg0, Response arg1) {
                if (db != null && db.getDB().isOpen()) {
                    db.insertIssueDetails(magazine_id, item_Id, "1", arg0.get(0).getEdt_details());
                    specialEditionIdArray.clear();

                    specialIssueArrayList.clear();
                    specialIssueArrayList = db.getMagazineIssue(magazine_id, item_Id, "1", "");
                    Collections.sort(specialIssueArrayList);

                    for (int i = 0; i < specialIssueArrayList.size(); i++) {
                        specialEditionIdArray.add(specialIssueArrayList.get(i).getEditionId());
                    }

                    if (tabSelected.equals("specialtab")) {
                        refreshSpecialIssueTab();
                    }
                }
            }

        });
    }

    // Builds the tab strip from the metadata: "SPECIAL ISSUES" when special issues exist and
    // "LIVE!" when a news feed id is set. Example: specials and a feed give three tabs, with LIVE!
    // at index 2 drawn in red.
    private SingleLayeredIssueTabView getTabView() {

        if (magazineMetaDataArray.get(0).getIsSpecialIssueAvailable().equals("1")) {
            if (magazineMetaDataArray.get(0).getNewsFeedId().equals("")) {
                mainTabs = new String[]{"ISSUES", "SPECIAL ISSUES"};
            } else {
                mainTabs = new String[]{"ISSUES", "SPECIAL ISSUES", "LIVE!"};
            }
            isSpecialIssueAvailable = true;
        } else {
            if (magazineMetaDataArray.get(0).getNewsFeedId().equals("")) {
                mainTabs = new String[]{"ISSUES"};
            } else {
                mainTabs = new String[]{"ISSUES", "LIVE!"};
            }
            isSpecialIssueAvailable = false;
        }

        SingleLayeredIssueTabView singleTab = new SingleLayeredIssueTabView(mContext, magazineMetaDataArray.get(0).getMag_Name(), issueTitleTypeFace, issueDescriptionTypeFace, isMobile);
        if (!magazineMetaDataArray.get(0).getNewsFeedId().equals("")) {
            singleTab.setTextColor((mainTabs.length - 1), "#ff2323");
        }
        singleTab.setTabs(mainTabs, isPublisher);

        singleTab.setOnTabClickListener(new SingleLayeredIssueTabView.OnTabClickListener() {
            @Override
            public void onTabClicked(int mainTab) {
                // Tab indexes depend on the labels: with specials, 0 is issues, 1 special and 2
                // live; without, 0 is issues and 1 live. Tapping the tab already selected does
                // nothing.
                if (isSpecialIssueAvailable) {
                    if (mainTab == 0) {
                        if (!tabSelected.equalsIgnoreCase("maintab")) {

                            tabSelected = "maintab";
                            refreshMainTab();

                        }
                    } else if (mainTab == 1) {
                        if (!tabSelected.equalsIgnoreCase("specialtab")) {
                            tabSelected = "specialtab";
                            refreshSpecialIssueTab();
                        }
                    } else if (mainTab == 2) {
                        if (!tabSelected.equalsIgnoreCase("livetab")) {
                            tabSelected = "livetab";
                            refreshLiveTab();
                        }
                    } else if (mainTab == 3) {
                        if (!tabSelected.equalsIgnoreCase("livetab")) {
                            tabSelected = "livetab";
                            refreshLiveTab();
                        }
                    }
                } else {
                    if (mainTab == 0) {
                        if (!tabSelected.equalsIgnoreCase("maintab")) {
                            tabSelected = "maintab";
                            refreshMainTab();

                        }
                    } else if (mainTab == 1) {
                        if (!tabSelected.equalsIgnoreCase("livetab")) {
                            tabSelected = "livetab";
                            refreshLiveTab();

                        }
                    } else if (mainTab == 2) {
                        if (!tabSelected.equalsIgnoreCase("livetab")) {
                            refreshLiveTab();
                            tabSelected = "livetab";
                        }
                    }
                }
            }
        });

        return singleTab;
    }

    // displaying the issues
    private void refreshMainTab() {
        // Shows the main tab. An empty scroller means the live tab removed the content, so the
        // live view is taken down and the loader rebuilds everything. Otherwise the grid is
        // refilled from issues 1 to displayCount - 1 and the view scrolls to the top.
        if (mainScroller.getChildCount() == 0) {
            if (dummyLayout.getVisibility() == View.VISIBLE) {
                dummyLayout.setVisibility(View.GONE);
            }
            if (liveActivity != null && liveActivity.getParent() != null) {
                liveActivity.removeAllViews();
                container.removeView(liveActivity);
            }
            checkMagIssues();
        } else {

            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    if (!mIssueProgress.isShowing()) {
                        mIssueProgress.show();
                    }
                    dummyLayout.setVisibility(View.GONE);

                    if (isMobile) {
                        mLatestMobileView.setVisibility(View.VISIBLE);
                    } else {
                        mLatestIssueView.setVisibility(View.VISIBLE);
                    }
                    previousIssueTextView.setVisibility(View.VISIBLE);
                    // Cleared on the UI thread before the background step refills it.
                    gridArrayList.clear();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // the first issue is shown in the latest-issue view, the rest go to the grid
                    for (int i = 1; i < displayCount; i++) {
                        // Uses displayCount, so only the paged-in issues come back.
                        gridArrayList.add(issueArrayList.get(i));
                    }
                    // The adapter must be told on the UI thread, which publishProgress reaches.
                    publishProgress();
                    return null;
                }

                protected void onProgressUpdate(Void... values) {
                    if (gridArrayList.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mGridView.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (gridArrayList.size() > 0) {
                        if (gridArrayList.size() == 1) {
                            previousIssueTextView.setVisibility(View.GONE);
                        }

                        // Posting lets the grid lay out before scrolling to the top.
                        mGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                mainScroller.scrollTo(0, 0);
                                if (mIssueProgress.isShowing()) {
                                    mIssueProgress.dismiss();
                                }
                            }
                        });
                    } else if (mIssueProgress.isShowing()) {
                        mIssueProgress.dismiss();
                    }
                }

            }.executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

    // Shows the special issues: the large view, header and grid are hidden, then the grid is
    // filled with every special issue. With none stored it fetches them, and that callback calls
    // this method again. An empty scroller means the live tab was showing, so the loader rebuilds
    // first.
    private void refreshSpecialIssueTab() {
        if (dummyLayout.getVisibility() == View.VISIBLE) {
            dummyLayout.setVisibility(View.GONE);
        }

        if (mainScroller.getChildCount() == 0) {
            if (liveActivity != null && liveActivity.getParent() != null) {
                liveActivity.removeAllViews();
                container.removeView(liveActivity);
            }
            checkMagIssues();
        } else {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected void onPreExecute() {
                    if (!mIssueProgress.isShowing()) {

                        mIssueProgress.show();
                    }

                    if (isMobile) {
                        mLatestMobileView.setVisibility(View.GONE);
                    } else {
                        mLatestIssueView.setVisibility(View.GONE);
                    }
                    previousIssueTextView.setVisibility(View.GONE);
                    if (dummyLayout.getVisibility() == View.VISIBLE) {
                        dummyLayout.setVisibility(View.GONE);
                    }
                    // The grid stays hidden until there is something to show.
                    mGridView.setVisibility(View.GONE);
                    gridArrayList.clear();
                }

                @Override
                protected Void doInBackground(Void... arg0) {
                    for (int i = 0; i < specialIssueArrayList.size(); i++) {
                        gridArrayList.add(specialIssueArrayList.get(i));
                    }
                    publishProgress();
                    return null;
                }

                protected void onProgressUpdate(Void... values) {
                    super.onProgressUpdate(values);

                    if (gridArrayList.size() > 0) {

                        mAdapter.notifyDataSetChanged();

                        mGridView.setVisibility(View.VISIBLE);
                        mGridView.setFocusable(false);
                        mGridView.setFocusableInTouchMode(false);
                    }
                }

                protected void onPostExecute(Void aVoid) {
                    if (gridArrayList.size() > 0) {
                        mGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mIssueProgress.isShowing()) {
                                    mIssueProgress.dismiss();
                                }
                            }
                        });

                    } else {
                        getMagazineSpecialIssue();
                    }
                }
            }.executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

	// Shows owned issues: regular ones whose ids are in purchasedIssueList, except for Gold users,
	// plus owned special issues. Because the id lists and issue lists share order, indexOf gives
	// the issue; e.g. ids ["9","8","7"] with "8" owned picks issueArrayList.get(1).
	private void refreshPurchaseTab() {
		if (mainScroller.getChildCount() == 0) {
			if (liveActivity != null) {
				if (liveActivity.getParent() != null) {
					liveActivity.removeAllViews();
					container.removeView(liveActivity);
				}
				
			}

			checkMagIssues();

		} else {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					if (!mIssueProgress.isShowing())
						mIssueProgress.show();
					if (isMobile) {
						mLatestMobileView.setVisibility(View.GONE);
					} else {
						mLatestIssueView.setVisibility(View.GONE);
					}
					previousIssueTextView.setVisibility(View.GONE);
					gridArrayList.clear();
				}

				@Override
				protected Void doInBackground(Void... params) {
					if (purchasedIssueList.size() > 0) {
						if (!isGold) {
							for (int i = 0; i < editionIdArray.size(); i++) {
								String tempEditionId = editionIdArray.get(i);
								if (purchasedIssueList.contains(tempEditionId)) {
									int tempPosition = editionIdArray
											.indexOf(tempEditionId);
									gridArrayList
											.add(issueArrayList
													.get(tempPosition));
								}
							}
						}
					}
					if (specialEditionIdArray.size() > 0) {
						for (int i = 0; i < specialEditionIdArray.size(); i++) {
							String tempEditionId = specialEditionIdArray.get(i);
							if (purchasedIssueList.contains(tempEditionId)) {
								int tempPosition = specialEditionIdArray
										.indexOf(tempEditionId);
								gridArrayList
										.add(specialIssueArrayList
												.get(tempPosition));
							}
						}
					}
					publishProgress();
					return null;
				}

				@Override
				protected void onProgressUpdate(Void... values) {
					super.onProgressUpdate(values);
					// Nothing owned: the grid is hidden and the message area shown.
					if (purchasedIssueList.size() > 0) {
						if (dummyLayout.getVisibility() == View.VISIBLE) {
							dummyLayout.setVisibility(View.GONE);
							mGridView.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						mGridView.setVisibility(View.GONE);
						displayDummyLayout("  "
								+ getString(R.string.please_check_your_internet)
								+ "  ");
						if (userDetails.getUserID() != null
								&& userDetails.getUserID().equals("")) {
						}
					}
					// Gold users get the message area on this tab as well.
					if (isGold) {
						displayDummyLayout("  "
								+ getString(R.string.please_check_your_internet)
								+ "  ");
					}
				}

				@Override
				protected void onPostExecute(Void result) {
					if (purchasedIssueList.size() > 0) {
						mGridView.post(new Runnable() {
							@Override
							public void run() {
								if (mIssueProgress.isShowing())
									mIssueProgress.dismiss();
							}
						});
					} else {
						if (mIssueProgress.isShowing())
							mIssueProgress.dismiss();
					}

				}

			}.executeOnExecutor(new ThreadPerTaskExecutor());
		}
	}

	// Shows the live tab. Emptying the scroller is what the other tab methods detect (child count
	// 0) to know they must rebuild through the loader. The live view is made once in the
	// background and added and started on the UI thread.
	private void refreshLiveTab() {
		if (dummyLayout.getVisibility() == View.VISIBLE) {
			dummyLayout.setVisibility(View.GONE);
		}
		mainLayout.removeAllViews();
		mainScroller.removeAllViews();

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				if (!mIssueProgress.isShowing())
					mIssueProgress.show();

			}

			@Override
			protected Void doInBackground(Void... params) {
				if (liveActivity == null) {
					liveActivity = new MainActivity(mContext,
							magazineMetaDataArray.get(0).getNewsFeedId(), db,
							isMobile, screenType);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				container.addView(liveActivity);
				if (mIssueProgress.isShowing())
					mIssueProgress.dismiss();
				liveActivity.init();
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());
	}

	// Converts the given price to Thai baht using the stored "TH" forex rate.
	private void BathPrice(final String price){
		// Works from the "TH" row, not the user's country, so the result is always in the "TH"
		// currency.
		String bathforexPrice = "";
		forex =db.getForex("TH");	
		// With no stored "TH" rate, bathPrice keeps whatever the previous call left in it.
		if(forex.size()>0){
			try {
				if (forex.size() > 0)

					bathforexPrice = forex
							.get(0)
							.getRate();
			} catch (Exception e) {
				MException.logException(e);
				// A failed read uses rate 1, so bathPrice becomes the price unchanged.
				bathforexPrice = "1";
			}
		// Example: price "2.99" at rate "35" gives 104.65, rounded to two decimals.
		float forexRate = Float.parseFloat(price)
				* Float.parseFloat(bathforexPrice);
		bathPrice = String
				.valueOf(Math.round(forexRate * 100.0) / 100.0);
	  }
	}
	
	

	// Builds the phone's large view of the newest issue. Price: a differential price for the
	// user's country when one exists, otherwise the base price times the forex rate, rounded to
	// two decimals; e.g. base "2" at rate "33.5" gives "67.0". It then sets owned, free and
	// subscribed states, the cover, the favourite icon and the waiting label.
	private IssueLatestMobileView getLatestMobileView() {
		String roundedPrice = "";
		boolean isSub = false;
		String offer = "";
		mag_name = magazineMetaDataArray.get(0).getMag_Name();
		if (!issueArrayList.get(0).getEditionPrice().contains("free")
				&& !issueArrayList.get(0).getEditionPrice().contains("Free")) {
			if (!isPublisher) {

				if (issueArrayList.get(0).getDiffPrice().size() > 0) {
					boolean isMatched = false;
					ArrayList<DifferentialPrice> mPrice = issueArrayList.get(0)
							.getDiffPrice();

					for (int i = 0; i < mPrice.size(); i++) {
						if (mPrice.get(i)
								.getCountrycode()
								.equals("" + userDetails.getCountry_Code())) {

							roundedPrice = String
									.valueOf(Math.round(Float.parseFloat(mPrice.get(i).getPrice()) * 100.0) / 100.0);
							isMatched = true;	
							// Users outside "TH" get bathPrice converted with the "TH" rate; "TH"
							// users reuse the price just computed.
							if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
							BathPrice(mPrice.get(i).getPrice());
							else
								bathPrice=roundedPrice;
							break;
						}
					}
					if (!isMatched) {
						roundedPrice = String
								.valueOf(Math.round(Float
										.parseFloat(issueArrayList.get(0)
												.getEditionPrice())
										* Float.parseFloat(forexPrice) * 100.0) / 100.0);
						
						if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
						BathPrice(issueArrayList.get(0).getEditionPrice());
						else
							bathPrice=roundedPrice;
					}

				}else {
					roundedPrice = String.valueOf(Math.round(Float
							.parseFloat(issueArrayList.get(0).getEditionPrice())
							* Float.parseFloat(forexPrice)
							* 100.0) / 100.0);
					
					if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
					BathPrice(issueArrayList.get(0).getEditionPrice());
					else
						bathPrice=roundedPrice;
				}
			}

		}

		if (!magazineMetaDataArray.get(0).getMag_Notes().equals("")) {
			offer = magazineMetaDataArray.get(0).getMag_Notes();
		}

		// isSub marks that no subscription offer should show: subscriptions are off for the
		// magazine, or the user is subscribed, Gold, in a library, or on Gold Lite with this
		// magazine picked.
		if (magazineMetaDataArray.get(0).getIsSubAvailable().equals("0")
				|| isSubscribed || isGold || isLib || isGoldLite) {

			if (isGoldLite) {
				if (isGoldLite()) {
					isSub = true;
				}
			} else
				isSub = true;
		}

		// Height is 1.25 times the width: 1080 px wide gives 1350 px.
		IssueLatestMobileView mIssue = new IssueLatestMobileView(mContext,
				screenWidth, screenWidth + (screenWidth / 4),
				isLollipop, buttonTypeFace, issueDescriptionTypeFace,
				isPublisher, isLib);
		mIssue.setText(magazineMetaDataArray.get(0).getMag_Name(),
				currencySymbol + " " + roundedPrice, issueArrayList.get(0)
						.getEditionName(), offer, magazineMetaDataArray.get(0)
						.getMag_gold(), issueArrayList.get(0)
						.getDownloadPercentage(), issueArrayList.get(0)
						.getEditionDescription(), bathPrice, issueArrayList
						.get(0).getIvr_code(), issueArrayList.get(0)
						.getEditionId().toString(), issueArrayList.get(0)
						.getEditionPrice());


		// Unowned paid issues show the buy controls, owned ones the read controls; either way a
		// pending Gold Lite prompt replaces the price area.
		if (!issueArrayList.get(0).getEditionPrice().contains("free")
				&& !issueArrayList.get(0).getEditionPrice().contains("Free")) {
			if (!purchasedIssueList.contains(issueArrayList.get(0)
					.getEditionId())
					&& !subscribedArrayList.contains(issueArrayList.get(0)
							.getEditionId())) {
				mIssue.isIssuePurchased(false, isSub, magazineMetaDataArray
						.get(0).getIsSubAvailable());

				if (hasToShowGoldLitePopup) {
					mIssue.displayGoldLiteUI(magazineMetaDataArray.get(0)
							.getIsSubAvailable());
				}

			} else {

				mIssue.isIssuePurchased(true, isSub, magazineMetaDataArray
						.get(0).getIsSubAvailable());

				if (hasToShowGoldLitePopup) {
					mIssue.displayGoldLiteUI(magazineMetaDataArray.get(0)
							.getIsSubAvailable());
				}
			}
		} else {

			// Free issues are recorded so image taps ask for login before reading.
			freeIssueList.add(issueArrayList.get(0).getEditionId());

			hasToShowGoldLitePopup = false;
			mIssue.isIssuePurchased(true, true, magazineMetaDataArray.get(0)
					.getIsSubAvailable());

			mIssue.setFreeText(true);
		}

		// The cache key is magazine id and edition id, e.g. "45_123".
		mImageLoader.displayImage(issueArrayList.get(0).getHighRes(),
				magazine_id + "_" + issueArrayList.get(0).getEditionId(),
				mIssue.getIssueImageView(), options);

		if (db.checkIfFavoriteExist(magazine_id)) {
			mIssue.getFavouriteImageView().setBackgroundResource(
					R.drawable.favourite_red);
		} else {

			mIssue.getFavouriteImageView().setBackgroundResource(
					R.drawable.favourite);
		}

		// A queued download shows the waiting label straight away.
		if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) {

			mIssue.setTextOfDownloadView(getString(R.string.waitingtodownloadmobile),
					0);
		}

		mobileLatestViewTap(mIssue);

		return mIssue;

	}

	// Wires the phone large view's actions to payments, reading, favourites, downloads and Gold
	// Lite. Actions that need an account send anonymous users to gotoLoginScreen.
	private void mobileLatestViewTap(IssueLatestMobileView v) {

		v.setOnClickListener(new IssueLatestMobileView.latestIssueViewClickListener() {

			@Override
			public void onSubscriptionClick(View v) {

				if (Utility.isOnline(mContext)) {
					// Only one subscription dialog at a time; TrueBookPackageAsyncTask loads the
					// package prices and then opens it.
					if (showSubscriptionDialog) {
						showSubscriptionDialog = false;
										TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
										trueBookPackageAsyncTask.execute();

					}
				} else {
					internetToast
							.show(getResources()
									.getString(
											R.string.please_check_your_internet));
				}

			}

			@Override
			public void onReadLayoutTapped() {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					gotoReaderScreen(
							Integer.parseInt((issueArrayList.get(0))
									.getEditionId()), true);
				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onPriceLayoutTapped(String singleIssuePrice) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					// The base price is kept for logging; TruePayment gets the price shown on the
					// view.
					priceinUSD = issueArrayList.get(0).getEditionPrice();
					EDITION_PRICE = priceinUSD;

					if (mIssueProgress != null && !mIssueProgress.isShowing()) {
						mIssueProgress.show();
					}

					TruePayment(userDetails.getUserID(), "2", issueArrayList
							.get(0).getEditionId(), "", singleIssuePrice);

				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onIvrTapped(String ivrCode, String issueId) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					IvrPaymentDialog(ivrCode, issueId);

				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onPreLayoutTapped() {

				gotoReaderScreen(Integer.parseInt((issueArrayList.get(0))
						.getEditionId()), true);

			}

			@Override
			public void onMagDescriptionTapped() {

				displayDescription(
						getString(R.string.magdescription),
						magazineMetaDataArray.get(0).getMag_description(),
						"", "");

			}

			@Override
			public void onIssueDescriptionTapped() {

				displayDescription(getString(R.string.magdescription),
						magazineMetaDataArray.get(0).getMag_description(),
						getString(R.string.issuedescription),
						issueArrayList.get(0).getEditionDescription());

			}

			@Override
			public void onImageClick() {


				// Issues that are neither free nor owned open as a preview without login; owned or
				// free issues need a login before reading.
				if (!freeIssueList.contains(issueArrayList.get(0)
						.getEditionId())
						&& !purchasedIssueList.contains(issueArrayList.get(0)
								.getEditionId())) {
					gotoReaderScreen(
							Integer.parseInt((issueArrayList.get(0))
									.getEditionId()), true);
				} else {
					if (userDetails.getUserID() != null
							&& !userDetails.getUserID().equals("")) {
						gotoReaderScreen(
								Integer.parseInt((issueArrayList.get(0))
										.getEditionId()), true);
					} else
						gotoLoginScreen();
				}

			}

			@Override
			public void onFavoriteClicked() {

				favouriteFunction();

			}

			@Override
			public void onDownloadLayoutTapped() {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					// Only regular paged-in editions can download from here: a queued one is
					// cancelled, an incomplete one started.
					if (editionIdArray.contains(issueArrayList.get(0)
							.getEditionId())) {

						if (downloadArrayList.contains(issueArrayList.get(0)
								.getEditionId())) {

							deleteDownloadService(Integer
									.parseInt((issueArrayList.get(0))
											.getEditionId()));

						} else {
							if (!issueArrayList.get(0).getDownloadPercentage()
									.equalsIgnoreCase("100")) {
								startDownloadService(Integer
										.parseInt((issueArrayList.get(0))
												.getEditionId()), true);
							}
						}
					}
				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onGoldLiteTapped() {

				showGoldLitePopup(Integer.parseInt((issueArrayList.get(0))
						.getEditionId()), "1");

			}

			@Override
			public void onRemoveTapped() {
				// Same folder layout as startDownload uses for non-library issues.
				deleteFiles(new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/"
						+ magazine_id + "/" + magazine_id + "/"
						+ issueArrayList.get(0).getEditionId()));

			}
		});
	}

	/**
	 * Builds the view of the latest issue.
	 * @return the latest issue view.
	 */
	private IssueLatestView getLatestIssue() 
	{
		// Label such as "EN | IN" from language and country in upper case, or the country alone;
		// if upper-casing fails the same text is used as it is.
		String country;
		try 
		{
			if (magazineMetaDataArray.get(0).getMagLanguage() != null && !magazineMetaDataArray.get(0).getMagLanguage().equals("")) 
			{
				country = magazineMetaDataArray.get(0).getMagLanguage().toUpperCase(Locale.getDefault()) + " | "
						+ magazineMetaDataArray.get(0).getMagCountry().toUpperCase(Locale.getDefault());
			} 
			else 
			{
				country = magazineMetaDataArray.get(0).getMagCountry().toUpperCase(Locale.getDefault());
			}

		} 
		catch (Exception e) 
		{
			MException.logException(e);
			if (magazineMetaDataArray.get(0).getMagLanguage() != null && !magazineMetaDataArray.get(0).getMagLanguage().equals("")) 
			{
				country = magazineMetaDataArray.get(0).getMagLanguage() + " | "
						+ magazineMetaDataArray.get(0).getMagCountry();
			} 
			else 
			{
				country = magazineMetaDataArray.get(0).getMagCountry();
			}
		}
		String offer = "";
		boolean isMatched = false;

		if (!magazineMetaDataArray.get(0).getMag_Notes().equals("")) 
		{
			offer = magazineMetaDataArray.get(0).getMag_Notes();
		}

		// Free issues and publisher accounts show no price; free ones are recorded and cancel the
		// Gold Lite prompt.
		if (issueArrayList.get(0).getEditionPrice().contains("free") || issueArrayList.get(0).getEditionPrice().contains("Free") || isPublisher) 
		{
			
			if (!isPublisher) 
			{
				freeIssueList.add(issueArrayList.get(0).getEditionId());
				hasToShowGoldLitePopup = false;
			}
		} 
		else 
		{
			// Same price rule as the phone view: country differential price, else base price times
			// forex rate.
			if (issueArrayList.get(0).getDiffPrice().size() > 0) 
			{
				ArrayList<DifferentialPrice> mPrice = issueArrayList.get(0).getDiffPrice();
				for (int i = 0; i <mPrice.size(); i++) 
				{
					if (mPrice.get(i).getCountrycode().equals("" + userDetails.getCountry_Code())) 
					{

						roundedPrice = String.valueOf(Math.round(Float.parseFloat(mPrice.get(i).getPrice()) * 100.0) / 100.0);
						if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
						{
							bathPrice = roundedPrice;
						} 
						else 
						{
							BathPrice(mPrice.get(i).getPrice());
						}
						isMatched = true;
						break;
					}

				}
				if (!isMatched) 
				{
					float finalPrice = Float.parseFloat(issueArrayList.get(0).getEditionPrice()) * Float.parseFloat(forexPrice);
					roundedPrice = String.valueOf(Math.round(finalPrice * 100.0) / 100.0);
					if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
					{
						bathPrice = roundedPrice;
					} 
					else 
					{
						BathPrice(issueArrayList.get(0).getEditionPrice());
					}
				}
			} 
			else 
			{
				float finalPrice = Float.parseFloat(issueArrayList.get(0).getEditionPrice()) * Float.parseFloat(forexPrice);
				roundedPrice = String.valueOf(Math.round(finalPrice * 100.0) / 100.0);
				if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
				{
					bathPrice = roundedPrice;
				} 
				else 
				{
					BathPrice(issueArrayList.get(0).getEditionPrice());
				}
			}
		}

		IssueLatestView mIssue = null;
		// 1 is Configuration.ORIENTATION_PORTRAIT: height width / 1.8 in portrait, width / 2.2
		// otherwise, e.g. 1200 px gives 666, 1920 px gives 872.
		if (screenOrientation == 1) 
		{
			mIssue = new IssueLatestView(mContext, screenWidth, (int) ((double) screenWidth / 1.8), issueTitleTypeFace,
							issueDescriptionTypeFace, buttonTypeFace);
		} 
		else 
		{
			mIssue = new IssueLatestView(mContext, screenWidth, (int) ((double) screenWidth / 2.2),
							issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace);
		}

		mag_name = magazineMetaDataArray.get(0).getMag_Name();
		mIssue.createView(magazineMetaDataArray.get(0).getMag_Name(), issueArrayList.get(0).getEditionName(),
				magazineMetaDataArray.get(0).getPublisherName(), country, magazineMetaDataArray.get(0)
						.getMag_description(), offer, currencySymbol + " " + roundedPrice, screenOrientation,
				magazineMetaDataArray.get(0).getIsSubAvailable(), magazineMetaDataArray.get(0).getMag_gold(),
				issueArrayList.get(0).getDownloadPercentage(), issueArrayList.get(0).getEditionDescription(),
				screenInches, isLib, screenType, bathPrice, issueArrayList.get(0).getIvr_code(), magazineMetaDataArray
						.get(0).getLatest_issue_id(), issueArrayList.get(0).getEditionPrice());
		mImageLoader.displayImage(issueArrayList.get(0).getHighRes(), magazine_id + "_"
				+ issueArrayList.get(0).getEditionId(), mIssue.getImageView(), options);

		if (db.checkIfFavoriteExist(magazine_id)) 
		{
			mIssue.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
		} 
		else 
		{
			mIssue.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
		}

		// Gold users get read access and the subscribed state whatever the price, and the method
		// returns early.
		if (isGold || isGoldLite) 
		{
			if (isGold) 
			{
				if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
				{
					mIssue.isPreView(false, true);
				} 
				else 
				{
					mIssue.isPreView(false, false);
				}
				mIssue.isSubscribed(true);
				mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
				if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
				{
					mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
				}
				latestIssueClickListener(mIssue);
				return mIssue;
			} 
			else if (isGoldLite) 
			{
				// Gold Lite covering this magazine acts like Gold; otherwise the issue's own
				// ownership decides, and a pending prompt offers to add the magazine.
				if (isGoldLite()) 
				{
					if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.isPreView(false, true);
					} 
					else 
					{
						mIssue.isPreView(false, false);
					}

					mIssue.isSubscribed(true);
					mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
					if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
					}

				} 
				else 
				{
					if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.isPreView(false, true);
					} 
					else 
					{
						// editionIdArray.get(0) is the id of issueArrayList.get(0), since both
						// lists share order.
						if (subscribedArrayList.contains(editionIdArray.get(0)) || purchasedIssueList.contains(editionIdArray.get(0))) 
						{
							mIssue.isPreView(false, false);
						} 
						else 
						{
							mIssue.isPreView(true, false);
						}

						if (hasToShowGoldLitePopup) 
						{
							mIssue.displayGoldLiteUi();
						} 
						else 
						{
							if (subscribedArrayList.contains(editionIdArray.get(0))) 
							{
								mIssue.isSubscribed(true);
							} 
							else 
							{
								mIssue.isSubscribed(false);
							}
						}
					}
					mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
					if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
					}
				}
				latestIssueClickListener(mIssue);
				return mIssue;
			}
		}

		// Everyone else: free issues, owned or subscribed issues, and a preview for the rest.
		if (issueArrayList.get(0).getEditionPrice().contains("free") || issueArrayList.get(0).getEditionPrice().contains("Free")) 
		{
			mIssue.isPreView(false, true);
			if (isPublisher) 
			{
				mIssue.isPublisher(isPublisher, isLib);
			} 
			else if (isSubscribed) 
			{
				mIssue.isSubscribed(true);
			}
		} 
		else 
		{
			if (purchasedIssueList.contains(issueArrayList.get(0).getEditionId()) || subscribedArrayList.contains(issueArrayList.get(0).getEditionId())) 
			{
				mIssue.isPreView(false, false);
				if (isPublisher || isLib) 
				{

					mIssue.isPublisher(isPublisher, isLib);
				} 
				else 
				{
					if (isSubscribed) 
					{
						mIssue.isSubscribed(true);
					} 
					else 
					{
						mIssue.isSubscribed(false);
					}
				}
			} 
			else 
			{
				mIssue.isPreView(true, false);
				mIssue.isSubscribed(false);
			}
		}
		mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
		if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
		{
			mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
		}

		latestIssueClickListener(mIssue);
		return mIssue;
	}

	// Rounds a price up to the next tier from R.array.price. Example: tiers 0.99, 1.99, 2.99 and
	// price "1.5" set roundedPrice to "1.99"; with no tier high enough roundedPrice stays as it
	// was.
	private void purchasePrice(String tems) 
	{
		for (int i = 0; i < arrDouble.length; i++) 
		{
			if (arrDouble[i] >= Double.parseDouble(tems)) 
			{
				roundedPrice = "" + arrDouble[i];
				break;
			}

		}

	}

	// ------------isGoldLite------------
	private boolean isGoldLite() 
	{
		// Reads the Gold Lite row again and returns true only when this magazine is among at most
		// five picks; availableIGoldLite records a match.
		getMagGold.clear();
		getMagGold = db.getGoldUser(userDetails.getUuID(), "2");
		if (getMagGold.size() > 0) 
		{
			mGoldLiteMagID = getMagGold.get(0).getMids().split(",");
			if (mGoldLiteMagID.length <= 5) 
			{
				for (int i = 0; i < mGoldLiteMagID.length; i++) 
				{

					if (mGoldLiteMagID[i].equals("" + magazine_id)) 
					{
						availableIGoldLite = true;
						return true;
					}

				}
				if (!availableIGoldLite) 
				{
					return false;
				}

			}
		}
		return false;
	}

	// Tablet counterpart of mobileLatestViewTap with the same rules: login for owned content,
	// previews for the rest, and downloads only for regular paged-in editions.
	private void latestIssueClickListener(IssueLatestView v) {
		v.setOnClickListener(new IssueLatestView.latestIssueView() 
		{

			@Override
			public void onSubscriptionClick(View v) {
				if (Utility.isOnline(mContext)) 
				{
					if (showSubscriptionDialog) 
					{

						showSubscriptionDialog = false;
						TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
						trueBookPackageAsyncTask.execute();
					}
				} 
				else 
				{
					internetToast.show(getResources().getString(R.string.please_check_your_internet));
				}
			}

			@Override
			public void onImageClick() 
			{
				if (freeIssueList.contains(issueArrayList.get(0).getEditionId()) || purchasedIssueList.contains(issueArrayList.get(0).getEditionId())) 
				{
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
					{
						gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
					} 
					else 
					{
						gotoLoginScreen();
					}

				} 
				else 
				{
					gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
				}
			}

			@Override
			public void onFavoriteClicked() {
				favouriteFunction();
			}

			@Override
			public void onPreLayoutTapped() 
			{
				gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
			}

			@Override
			public void onReadLayoutTapped() 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
				} 
				else 
				{
					gotoLoginScreen();
				}

			}

			@Override
			public void onIvrTapped(String ivrCode, String issueId) 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					IvrPaymentDialog(ivrCode, issueId);
				} 
				else 
				{
					gotoLoginScreen();
				}

			}

			@Override
			public void onPriceLayoutTapped(String singleIssuePrice) 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					priceinUSD = issueArrayList.get(0).getEditionPrice();
					EDITION_PRICE = priceinUSD;
					if (mIssueProgress != null && !mIssueProgress.isShowing()) 
					{
						mIssueProgress.show();
					}

					TruePayment(userDetails.getUserID(), "2", issueArrayList.get(0).getEditionId(), "", singleIssuePrice);

				} 
				else 
				{
					gotoLoginScreen();
				}
			}

			@Override
			public void onDownloadLayoutTapped() 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					if (editionIdArray.contains(issueArrayList.get(0).getEditionId())) 
					{
						if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
						{
							deleteDownloadService(Integer.parseInt(issueArrayList.get(0).getEditionId()));
						} 
						else 
						{
							if (!issueArrayList.get(0).getDownloadPercentage().equalsIgnoreCase("100")) 
							{
								startDownloadService(Integer.parseInt(issueArrayList.get(0).getEditionId()),
										true);
							}
						}
					}

				} 
				else 
				{
					gotoLoginScreen();
				}
			}

			@Override
			public void onIssueDescriptionTapped(String issueDescription) 
			{
				displayDescription(getString(R.string.magdescription), magazineMetaDataArray.get(0)
						.getMag_description(), getString(R.string.issuedescription), issueArrayList.get(0)
						.getEditionDescription());
			}

			@Override
			public void onRemoveTapped() 
			{
				deleteFiles(new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/"
						+ magazine_id + "/" + issueArrayList.get(0).getEditionId()));
			}

			@Override
			public void onGoldLiteTapped() 
			{
				showGoldLitePopup(Integer.parseInt(issueArrayList.get(0).getEditionId()), "1");
			}

		});

	}

	// ------------Favourite Click Functionality------------

	private void favouriteFunction() 
	{
		// Toggles the favourite. The icon is flipped through publishProgress before the database
		// writes, "1" meaning removed and "2" added; a row is also written to the favourite update
		// table. Users without a uuid are sent to login.
		if (userDetails.getUuID() != null && !userDetails.getUuID().equalsIgnoreCase("")) 
		{
			AsyncTask<Void, String, Void> task = new AsyncTask<Void, String, Void>() 
			{

				@Override
				protected void onPreExecute() 
				{
					if (!mIssueProgress.isShowing()) 
					{
						mIssueProgress.show();
					}
				}

				@Override
				protected Void doInBackground(Void... params) 
				{
					String currentUpdateTime = "" + (System.currentTimeMillis() / 1000);
					String uuid = userDetails.getUuID();
					if (db.checkIfFavoriteExist(magazine_id)) 
					{
						// we will remove from favourite magazine.
						publishProgress("1");
						db.deleterow_FavoriteUpdateTable(magazine_id, "1");
						db.deleterow_FavoriteTable(magazine_id);
						db.insert_FavoriteUpdate(uuid, magazine_id, "1", "2");

					} 
					else 
					{
						PurchasedMagazine fav = new PurchasedMagazine();
						fav.setMid(magazine_id);
						fav.setLud(currentUpdateTime);
						ArrayList<PurchasedMagazine> mFavoriteArray = new ArrayList<PurchasedMagazine>();
						mFavoriteArray.add(fav);
						publishProgress("2");
						db.deleterow_FavoriteUpdateTable(magazine_id, "1");
						db.insert_FavoriteUpdate(uuid, magazine_id, "1", "1");
						db.insert_Favorite_Magazines(mFavoriteArray);

					}
					return null;
				}

				@Override
				protected void onProgressUpdate(String... values) 
				{
					if (isMobile) 
					{
						if (values[0].equals("1")) 
						{
							mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite);
						} 
						else 
						{
							mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite_red);
						}
					} 
					else 
					{
						if (values[0].equals("1")) 
						{
							mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
						} 
						else 
						{
							mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
						}
					}
				}

				@Override
				protected void onPostExecute(Void result) 
				{
					if (mIssueProgress.isShowing()) 
					{
						mIssueProgress.dismiss();
					}
				}

			};
			task.executeOnExecutor(new ThreadPerTaskExecutor());
		} 
		else 
		{
			gotoLoginScreen();
		}
	}

	// ------------gotoLoginScreen--------

	private void gotoLoginScreen()
	{
		// Request code 175 is GOLD_MEMBER_SUBSCRIBED_APP; onActivityResult refreshes the user and
		// the views when login returns 111.
		Intent i = new Intent(mContext, SettingsScreenNew.class);
		i.putExtra("fromIssueActivity", "IssueScreen");
		i.putExtra("Login", true);
		startActivityForResult(i, 175);
	}

	// Loads more issues on the main tab in two stages. While more stored issues exist than are
	// shown, displayCount grows by 30 and the loader reruns; e.g. 75 stored go 30, 60, 75. Once
	// all are shown, and the oldest is not the magazine's first issue, the next older page is
	// fetched from the server.
	public void checkForLoadMore() 
	{
		if (!isPublisher && !taskStarted && tabSelected.equals("maintab")) 
		{
			if (issueArrayList.size() != displayCount && !taskStarted) 
			{
				taskStarted = true;
				previousCount = displayCount;
				displayCount = displayCount + 30;
				if (displayCount > issueArrayList.size()) 
				{
					displayCount = issueArrayList.size();
				}
				// The current offset is restored after the grid refreshes.
				mainscrollerY = mainScroller.getScrollY();
				checkMagIssues();
			} 
			else 
			{
				if (!isPublisher && !issueArrayList.get(issueArrayList.size() - 1).getEditionPublished().equals(magazineMetaDataArray.get(0).getAnd_first_issue_date())) 
				{
					mIssueProgress.show();
					taskStarted = true;
					getMagazineIssue(issueArrayList.get(issueArrayList.size() - 1).getEditionPublished(),"");
					mainscrollerY = mainScroller.getScrollY();
				}
			}
		}
	}
   // Cancels a queued download: the edition must be in downloadArrayList and have a stored URL.
   // The service action carries type 4 with that URL.
   private void deleteDownloadService(int editionID) {

      if (downloadArrayList.contains(editionID + "")) {
         String urlForDelete = db.getDownloadingURL(magazine_id, item_Id,
               editionID + "");

         if (!urlForDelete.equals("")) {
            Intent downloadIntent = new Intent(IssueScreen.this,
                  DownloadService.class);
            downloadIntent
                  .setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
            downloadIntent.putExtra("type", 4); // DELETE
            downloadIntent.putExtra("url", urlForDelete);
            downloadIntent.putExtra("bulk_download", true);
            startService(downloadIntent);

         }

      }
   }

   // Starts a download for a regular or special edition that is not at 100%. Publishers and
   // library users skip this method. A fresh issue (percentage "0") first asks the server to
   // confirm access on a worker thread; a partly downloaded one resumes at once.
   private void startDownloadService(final int editionID, boolean isDownloadNow) {
      if (!isPublisher && !isLib) {

         if (editionIdArray.contains(editionID + "")) {
            final int pos;
            pos = editionIdArray.indexOf(editionID + "");

            if (!issueArrayList.get(pos).getDownloadPercentage()
                  .equalsIgnoreCase("100")) {
               AsyncTask<Void, Void, String> checkWithServer = new AsyncTask<Void, Void, String>() {

                  @Override
                  protected void onPreExecute() {
                     super.onPreExecute();
                     if (!mIssueProgress.isShowing())
                        mIssueProgress.show();
                  }

                  @Override
                  protected String doInBackground(Void... params) {

                     // The first matching rule sets paytype: Gold "1", Gold Lite "2", free "5",
                     // subscribed "3", purchased "4", otherwise "-1". A free issue for a Gold user
                     // reports "1".
                     String paytype = "-1";
                     if (isGold) {
                        paytype = "1";
                     } else if (isGoldPresentLite) {
                        paytype = "2";
                     } else if (freeIssueList.contains(editionID+""))
                     {
                        paytype = "5";
                     } else if (subscribedArrayList.contains(editionID + ""))
                     {
                        paytype = "3";
                     } else if (purchasedIssueList.contains(editionID + ""))
                     {
                        paytype = "4";
                     }

                     ApiServices apiServices = MagzterService
                           .getNormalServicesTrueBook(mContext);

                     List<IsIssuePurchased> isIssuePurchased = null;
                     try {
                        // Blocking call, allowed here because it runs in the background step.
                        isIssuePurchased = apiServices
                              .getIsUserPurchasedForDownload(item_Id,
                                    userDetails.getUserID(), magazine_id,
                                    editionID + "", "", "0", androidID,"android","android",paytype, sharePref
                                          .getString("reg_id", ""));
                     } catch (RetrofitError e) {

                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";

                     } catch (Exception e) {

                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     }

                     // "-2" stands for any failure or empty reply and shows the connection toast.
                     if (isIssuePurchased == null
                           || isIssuePurchased.size() == 0) {
                        return "-2";
                     } else {

                        if (isIssuePurchased.get(0).getResult()
                              .equals("1") && isDownloadNow) {
                           String readDate = readSDF
                                 .format(new Date());
                           long readDateMilli = System
                                 .currentTimeMillis();
                           db.insertOnMyDev(
                                 magazine_id,
                                 issueArrayList.get(pos)
                                       .getEditionId(), item_Id,
                                 readDate,
                                 issueArrayList.get(pos)
                                       .getEditionName(),
                                 magazineMetaDataArray.get(0)
                                       .getMag_Name(), "1",
                                 readDateMilli + "", "", paytype);
                        }
                        // For SEI
                        if (!isIssuePurchased.get(0).getFp()
                              .equalsIgnoreCase("")) {
                           // The path and password from the reply pass through Security.getE with
                           // the edition id before being stored for startDownload.
                           String fp = Security.getE(
                                 isIssuePurchased.get(0).getFp(),
                                 editionID + "",
                                 "YOUR_SEI_PATH_KEY");
                           String pw = Security.getE(
                                 isIssuePurchased.get(0).getPw(),
                                 editionID + "",
                                 "YOUR_SEI_PASSWORD_KEY");
                           db.insertMagazineSei(editionID + "",
                                 fp, pw);
                        }
                        return isIssuePurchased.get(0).getResult();
                     }
                  }

                  @Override
                  protected void onPostExecute(String result) {

                     super.onPostExecute(result);
                     MLog.v("Magzter", result);
                     if (result.equalsIgnoreCase("-2")) {
                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                        internetToast
                              .show(getResources()
                                    .getString(
                                          R.string.please_check_your_internet));

                     } else if (result.equalsIgnoreCase("1")) {
                        // Marks the edition as downloading before the service starts.
                        db.updateIsuuePercentage(magazine_id,
                              issueArrayList.get(pos).getEditionId(),
                              "1", "1", "0");
                        // The first format of the issue is the one downloaded.
                        startDownload(((Formats) issueArrayList.get(pos)
                              .getFormats().get(0)).getPath(),
                              editionID + "", ((Formats) issueArrayList
                                    .get(pos).getFormats()
                                    .get(0)).getIssthree(),
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getNumber_pages(),
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getBucketname(),
                              issueArrayList.get(pos)
                                    .getEditionName(),
                              item_Id, ((Formats) issueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getFormat_type(), isLib,
                              ((Formats) issueArrayList.get(pos).getFormats()
                                    .get(0)).getIs_sei());

                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                     } else {
                        if (mIssueProgress.isShowing()) {
                           mIssueProgress.dismiss();
                        }
                     }
                  }
               };

               // Fresh issues go through the server check and stop here; only resumed downloads
               // reach the direct startDownload below.
               if (issueArrayList.get(pos).getDownloadPercentage()
                     .equalsIgnoreCase("0")) {
                  checkWithServer.executeOnExecutor(
                        new ThreadPerTaskExecutor(), new Void[0]);
                  return;
               } else {
                  // Resumes recompute paytype locally for the on-device row.
                  String paytype = "-1";

                  if (isGold) {
                     paytype = "1";
                  } else if (isGoldPresentLite) {
                     paytype = "2";
                  } else if (freeIssueList.contains(editionID+""))
                  {
                     paytype = "5";
                  } else if (subscribedArrayList.contains(editionID + ""))
                  {
                     paytype = "3";
                  } else if (purchasedIssueList.contains(editionID + ""))
                  {
                     paytype = "4";
                  }
                  if (isDownloadNow) {
                     String readDate = readSDF.format(new Date());
                     long readDateMilli = System.currentTimeMillis();
                     db.insertOnMyDev(magazine_id,
                           issueArrayList.get(pos).getEditionId(),
                           item_Id, readDate,
                           issueArrayList.get(pos).getEditionName(),
                           magazineMetaDataArray.get(0)
                                 .getMag_Name(), "1", readDateMilli
                                 + "", "", paytype);
                  }

               }

               startDownload(((Formats) issueArrayList.get(pos).getFormats().get(0))
                     .getPath(), editionID + "", ((Formats) issueArrayList.get(pos)
                     .getFormats().get(0)).getIssthree(), ((Formats) issueArrayList
                     .get(pos).getFormats().get(0)).getNumber_pages(),
                     ((Formats) issueArrayList.get(pos).getFormats().get(0))
                           .getBucketname(), issueArrayList.get(pos)
                           .getEditionName(), item_Id, ((Formats) issueArrayList
                           .get(pos).getFormats().get(0))
                           .getFormat_type(), isLib,
                     ((Formats) issueArrayList.get(pos).getFormats().get(0))
                           .getIs_sei());

            }
         } else if (specialEditionIdArray.contains(editionID + "")) {
            // Special issues only know free "5" and purchased "4" for paytype and always download
            // outside the library folder.
            final int pos;
            pos = specialEditionIdArray.indexOf(editionID + "");

            if (!specialIssueArrayList.get(pos).getDownloadPercentage()
                  .equalsIgnoreCase("100")) {

               AsyncTask<Void, Void, String> checkWithServer = new AsyncTask<Void, Void, String>() {

                  @Override
                  protected void onPreExecute() {
                     if (!mIssueProgress.isShowing())
                        mIssueProgress.show();
                  }

                  @Override
                  protected String doInBackground(Void... params) {
                     String paytype = "-1";
                     if (freeIssueList.contains(editionID+""))
                     {
                        paytype = "5";
                     } else if (purchasedIssueList.contains(editionID + ""))
                     {
                        paytype = "4";
                     }
                     ApiServices apiServices = MagzterService
                           .getNormalServicesTrueBook(mContext);

                     List<IsIssuePurchased> isIssuePurchased = null;

                     try {
                        isIssuePurchased = apiServices
                              .getIsUserPurchasedForDownload(item_Id,
                                    userDetails.getUserID(), magazine_id,
                                    editionID + "", "", "0", androidID,"android","android", paytype, sharePref
                                          .getString("reg_id", ""));
                     } catch (RetrofitError e) {
                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                        return "-2";
                     }
                     if (isIssuePurchased == null
                           || isIssuePurchased.size() == 0) {

                        return "-2";
                     } else {
                        if (isIssuePurchased.get(0).getResult().equals("1")
                              && isDownloadNow) {
                           String readDate = readSDF
                                 .format(new Date());
                           long readDateMilli = System
                                 .currentTimeMillis();
                           db.insertOnMyDev(
                                 magazine_id,
                                 specialIssueArrayList.get(pos)
                                       .getEditionId(), item_Id,
                                 readDate,
                                 specialIssueArrayList.get(pos)
                                       .getEditionName(),
                                 magazineMetaDataArray.get(0)
                                       .getMag_Name(), "1",
                                 readDateMilli + "", "", paytype);
                        }
                        // For SEI
                        if (!isIssuePurchased.get(0).getFp()
                              .equalsIgnoreCase("")) {
                           String fp = Security.getE(
                                 isIssuePurchased.get(0).getFp(),
                                 editionID + "",
                                 "YOUR_SEI_PATH_KEY");
                           String pw = Security.getE(
                                 isIssuePurchased.get(0).getPw(),
                                 editionID + "",
                                 "YOUR_SEI_PASSWORD_KEY");
                           db.insertMagazineSei(editionID + "",
                                 fp, pw);
                           db.updateIsuuePercentage(magazine_id,
                                 specialIssueArrayList.get(pos)
                                       .getEditionId(), "1",
                                 "1", "0");
                        }
                        return isIssuePurchased.get(0).getResult();
                     }
                  }

                  @Override
                  protected void onPostExecute(String result) {
                     if (mIssueProgress.isShowing()) {
                        mIssueProgress.dismiss();
                     }
                     if (result.equalsIgnoreCase("-2")) {
                        internetToast
                              .show(getResources()
                                    .getString(
                                          R.string.please_check_your_internet));
                     } else if (result.equalsIgnoreCase("1")) {

                        // Downloading for the first time
                        startDownload(((Formats) specialIssueArrayList.get(pos)
                              .getFormats().get(0)).getPath(),
                              editionID + "", ((Formats) specialIssueArrayList
                                    .get(pos).getFormats().get(0))
                                    .getIssthree(),
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getNumber_pages(),
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getBucketname(),
                              specialIssueArrayList.get(pos)
                                    .getEditionName(), item_Id,
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getFormat_type(), false,
                              ((Formats) specialIssueArrayList.get(pos)
                                    .getFormats().get(0))
                                    .getIs_sei());
                     }

                  }
               };

               // Same split as regular issues: "0" means a fresh download that needs the server
               // check.
               if (specialIssueArrayList.get(pos).getDownloadPercentage()
                     .equals("0")) {

                  checkWithServer.executeOnExecutor(
                        new ThreadPerTaskExecutor(), new Void[0]);
                  return;
               } else {
                  String paytype = "-1";
                  if (freeIssueList.contains(editionID+""))
                  {
                     paytype = "5";
                  } else if (purchasedIssueList.contains(editionID + ""))
                  {
                     paytype = "4";
                  }
                  if (isDownloadNow) {
                     String readDate = readSDF.format(new Date());
                     long readDateMilli = System.currentTimeMillis();
                     db.insertOnMyDev(magazine_id,
                           specialIssueArrayList.get(pos).getEditionId(),
                           item_Id, readDate,
                           specialIssueArrayList.get(pos).getEditionName(),
                           magazineMetaDataArray.get(0)
                                 .getMag_Name(), "1", readDateMilli
                                 + "", "", paytype);
                  }

               }

               startDownload(((Formats) specialIssueArrayList.get(pos).getFormats()
                     .get(0)).getPath(), editionID + "", ((Formats) specialIssueArrayList
                     .get(pos).getFormats().get(0)).getIssthree(),
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getNumber_pages(),
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getBucketname(), specialIssueArrayList.get(pos)
                           .getEditionName(), item_Id,
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getFormat_type(), false,
                     ((Formats) specialIssueArrayList.get(pos).getFormats().get(0))
                           .getIs_sei());
            }
         }
      }
   }

    // Builds the Gold Lite prompt each time: this magazine's cover, the number of picks, and up to
    // five picked magazines with covers and names. "Yes" asks the server to add this magazine; on
    // success GetMagGoldLiteTask reloads the picks and refreshes the screen.
    private void showGoldLitePopup(final int issueId, final String hasToReader) {

        showGoldLiteDialog = false;
        dialogGoldLite = new Dialog(IssueScreen.this);
        dialogGoldLite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGoldLite.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        if (screenType.equalsIgnoreCase("1")) {
            dialogGoldLite.setContentView(R.layout.magzter_gold_lite_alert_mobile);
        }else{
            dialogGoldLite.setContentView(R.layout.mag_gold_lite_alert);
        }

        dialogGoldLite.show();

        mScreenSize = Utility.getScreenSize(mContext);
        int screenOrientation = getResources().getConfiguration().orientation;
        // Portrait width is 85% on tablets and 80% on phones, landscape 50%: a 1080 px phone gives
        // 864.
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isMobile == false) {
                width = (mScreenSize.x * 85) / 100;
            } else {
                width = (mScreenSize.x * 80) / 100;
            }
        } else {
            width = (mScreenSize.x * 50) / 100;
        }

        MagzterTextViewFlamaSemicondensedLight delete_yes = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magzter_gold_lite_yes);
        MagzterTextViewFlamaSemicondensedLight delete_no = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magzter_gold_lite_no);

        MagzterTextViewFlamaSemicondensedLight magazineCount = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.magazineCount);
        MagzterTextViewFlamaSemicondensedLight txtGoldLiteDesc = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.txtGoldLiteDesc);

        ImageView mImgGold = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold);
        MagzterTextViewFlamaSemicondensedLight mMagGold1Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold1Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold2Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold2Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold3Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold3Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold4Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold4Name);
        MagzterTextViewFlamaSemicondensedLight mMagGold5Name = (MagzterTextViewFlamaSemicondensedLight) dialogGoldLite
                .findViewById(R.id.mMagGold5Name);

        LinearLayout magzterGold_lite_popup = (LinearLayout) dialogGoldLite
                .findViewById(R.id.magzterGold_lite_popup);
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                width, FrameLayout.LayoutParams.WRAP_CONTENT);
        magzterGold_lite_popup.setLayoutParams(lp);

        ImageView mImgGold1 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold1);
        ImageView mImgGold2 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold2);
        ImageView mImgGold3 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold3);
        ImageView mImgGold4 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold4);
        ImageView mImgGold5 = (ImageView) dialogGoldLite
                .findViewById(R.id.mImgGold5);
        // Covers are 80 x 110 dp on phones and 115 x 150 dp on tablets.
        if (screenType.equalsIgnoreCase("1")) {
            mImgGold1.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold1.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold2.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold2.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold3.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold3.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold4.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold4.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold5.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold5.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mImgGold.getLayoutParams().width = (int) Utility.convertDpToPixel(80, IssueScreen.this);
            mImgGold.getLayoutParams().height = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold1Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold2Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold3Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold4Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
            mMagGold5Name.getLayoutParams().width = (int) Utility.convertDpToPixel(75, IssueScreen.this);
        }else{
            mImgGold1.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold1.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold2.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold2.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold3.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold3.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold4.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold4.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold5.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold5.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mImgGold.getLayoutParams().width = (int) Utility.convertDpToPixel(115, IssueScreen.this);
            mImgGold.getLayoutParams().height = (int) Utility.convertDpToPixel(150, IssueScreen.this);
            mMagGold1Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold2Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold3Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold4Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
            mMagGold5Name.getLayoutParams().width = (int) Utility.convertDpToPixel(110, IssueScreen.this);
        }
        final String mLiteText = "<strong>" + magazineMetaDataArray.get(0).getMag_Name() + "</strong>" + " " + getResources().getString(R.string.truebook_gold_lite);

        txtGoldLiteDesc.setText(Html.fromHtml(mLiteText),
                TextView.BufferType.SPANNABLE);

        getMagzinesForGoldLite.clear();
        /** Get Magazine Values as an array from Database */
        getMagzinesForGoldLite = db
                .getMagazinesForGoldLite(magazine_id);

        // The magazine being viewed gets the large cover at the top.
        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
                magazine_id + "_" + magazine_id + "_" + getMagzinesForGoldLite.get(0).getAn_lii(),
                mImgGold, options);

        LinearLayout litePopupclose = (LinearLayout) dialogGoldLite.findViewById(R.id.litePopupclose);
        litePopupclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                showGoldLiteDialog = true;
            }
        });

        // An empty first id means no picks yet: "".split(",") gives one empty entry, so the count
        // reads 0. Otherwise each slot i in 0..4 shows the pick at index i.
        if (mGoldLiteMagID.length <= 5) {
            for (int i = 0; i < mGoldLiteMagID.length; i++) {
                if (mGoldLiteMagID[i].equalsIgnoreCase("")) {
                    magazineCount.setText("0 " + getResources().getString(R.string.magazine_count));
                    break;
                } else {

                    magazineCount.setText(mGoldLiteMagID.length + " " + getResources().getString(R.string.magazine_count));
                    getMagzinesForGoldLite.clear();
                    /** Get Magazine Values as an array from Database */
                    getMagzinesForGoldLite = db
                            .getMagazinesForGoldLite(mGoldLiteMagID[i]);

                    if (i == 0) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold1, options);
                        mMagGold1Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 1) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold2, options);
                        mMagGold2Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 2) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold3, options);
                        mMagGold3Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 3) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold4, options);
                        mMagGold4Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                    if (i == 4) {
                        mImageLoader.displayImage(getMagzinesForGoldLite.get(0).getAn_lmi(),
										getMagzinesForGoldLite.get(0).getMid()
												+ "_" + getMagzinesForGoldLite.get(0).getMid() +
												getMagzinesForGoldLite.get(0).getAn_lii(),
                                mImgGold5, options);
                        mMagGold5Name.setText(getMagzinesForGoldLite.get(0).getMn());
                    }
                }
            }
        }

		/* Clicking yes option calls the gold lite web service and, on success, adds the magazine */
        delete_yes.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings({"unused", "deprecation"})
            @Override
            public void onClick(View v) {

                // Sends the Gold Lite period's start and end with the user and magazine ids.
                // Status "1" stores the returned "lud" date and reloads the Gold Lite rows;
                // failures are only logged.
                ApiServices ap = MagzterService.getNormalServicesTrueBook(mContext);
                if (Utility.isOnline(mContext)) {
                    getMagGold.clear();
                    getMagGold = db.getGoldUser(db
                            .getUserDetails().getUuID(), "2");
                    if (getMagGold.size() > 0) {

                        ap.isMagLite(getMagGold.get(0).getSd() + "",
                                getMagGold.get(0).getEd() + "",
                                userDetails.getUuID(),
                                magazine_id + "", new Callback<Response>() {
                                    @SuppressLint("NewApi")
                                    @Override
                                    public void success(Response paymentSuccess,
                                                        Response paramResponse) {
                                        if (paymentSuccess != null) {
                                            try {
                                                String respoenseData = IOUtils
                                                        .toString(paymentSuccess
                                                                .getBody().in());
                                                MLog.d("respoenseData MagGOLD",
                                                        respoenseData);

                                                JSONObject jParser = new JSONObject(
                                                        respoenseData);
                                                String respStatus = jParser
                                                        .getString("status");
                                                if (respStatus
                                                        .equalsIgnoreCase("1")) {
                                                    dialogGoldLite.dismiss();

                                                    mProgressDialog
                                                            .setMessage(getString(R.string.adding_to_truebook_lite));
                                                    mProgressDialog
                                                            .setCanceledOnTouchOutside(false);
                                                    mProgressDialog
                                                            .setIndeterminate(true);
                                                    mProgressDialog.show();
                                                    ContentValues initialValues = new ContentValues();

                                                    initialValues
                                                            .put("mag_gold_lst_ad_dt",
                                                                    new JSONObject(
                                                                            respoenseData)
                                                                            .getString("lud"));

                                                    db.insert_UserDetails(initialValues);
                                                    new GetMagGoldLiteTask()
                                                            .executeOnExecutor(
                                                                    new ThreadPerTaskExecutor(),
                                                                    new String[]{
                                                                            Integer.toString(issueId),
                                                                            hasToReader});

                                                }
                                            } catch (final Exception e) {
                                                e.printStackTrace();
                                                MException.logException(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError errors) {
                                        MException.logException(errors);

                                    }
                                });
                    }

                }

            }
        });

		/* Clicking no option from the popup */
        delete_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialogGoldLite.dismiss();
                showGoldLiteDialog = true;

            }
        });

        // Closing by any means allows the prompt to open again.
        dialogGoldLite.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface p) {
                showGoldLiteDialog = true;
            }
        });

    }

    private void gotoReaderScreen(int issueId, boolean subOrPurchase) {
        // A queued download of this edition is cancelled first; nothing happens if it is not
        // queued.
        deleteDownloadService(issueId);
        Intent readerintent = new Intent(mContext, MuPDFActivity.class);
        readerintent.putExtra("magazineName", magazineMetaDataArray
                .get(0).getMag_Name());
        readerintent.putExtra("magazineId", magazine_id);
        readerintent.putExtra("editionId", issueId + "");
        // Sent as a Parcelable list, the way the reader reads it.
        readerintent.putParcelableArrayListExtra("ads", adPages);

        // isSub is false for magazines without subscriptions, otherwise true; callers passing
        // false add no extra.
        if (subOrPurchase) {
            if (magazineMetaDataArray.get(0).getIsSubAvailable().equalsIgnoreCase("0")) {
                readerintent.putExtra("isSub", false);
            } else {
                readerintent.putExtra("isSub", subOrPurchase);
            }
        }

        // Library details go only with regular issues.
        if (isLib) {
            if (!specialEditionIdArray.contains(issueId + "")) {
                libraryId = getIntent().getStringExtra("libraryId");
                readerintent.putExtra("isLib", isLib);
                readerintent.putExtra("libraryId", libraryId);
            }
        }
        readerintent.setAction(android.content.Intent.ACTION_VIEW);

        /*
         * The FLAG_ACTIVITY_CLEAR_TOP flag, when set in an Intent object,
		 * causes all activities that are above the target activity to be
		 * destroyed. For example, suppose a task consists of the activities: A,
		 * B, C, D. If D calls startActivity() with an Intent that resolves to
		 * the component of activity B, then C and D will be finished and B
		 * receive the given Intent, resulting in the stack now being: A, B.
		 */
        readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(readerintent, 250);
        overridePendingTransition(R.anim.push_left_in, R.anim.abc_slide_out_bottom);
    }
    // Request and result codes for onActivityResult: e.g. payments start with ACTIVITY_PURCHASED
    // and return ACTIVITY_RETURN_TO_THE_APP, and the reader starts with ACTIVITY_DOWNLOAD and
    // returns PURCHASE_COMPLETED_GOLD.
    private final int ACTIVITY_PURCHASE = 130;
    private final int ACTIVITY_PURCHASED = 120;
    private final int ACTIVITY_RETURN_TO_THE_APP = 101;
    private final int ACTIVITY_DOWNLOAD = 250;
    private final int PURCHASE_COMPLETED_GOLD = 150;
    private final int PURCHASE_GOLD_MEMBER = 190;
    private final int GOLD_MEMBER_SUBSCRIBED_APP = 175;
    private final int PURCHASED_ISSUE = 140;
    private final int PURCHASED_SUBSCRIPTION = 10001;
    private final int NEW_GOLD_MEMBER_SUBSCRIBED_APP = 111;

    // Re-reads purchases, subscriptions and Gold state from the database and pushes them into the
    // views: the favourite icon, the large view and every cached grid view whose edition is now
    // owned. Gold and Gold Lite return early once they are applied. The subscription dialog is
    // closed at the end.
    private void refreshUiForPurcahse() {
        getPurchases();
        checkForSubscription();
        
        if(magazineMetaDataArray.get(0).getMag_gold().equalsIgnoreCase("1")){
        	if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
        		isGold = db.isGoldUser(userDetails.getUuID(), "1");
        		if(!isGold){
        			checkForGoldLite();
        		}else if(isGold){
                	for(int i = 0;i<editionIdArray.size();i++){
                		if(!purchasedIssueList.contains(editionIdArray.get(i))){
                			purchasedIssueList.add(editionIdArray.get(i));
                		}
                	}
                }
        	}
        }
       
        
        if (db.checkIfFavoriteExist(magazine_id)) {
            if (isMobile) {
                mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite_red);
            } else {
                mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
            }
        } else {
            if (isMobile) {
                mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite);
            } else {
                mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
            }
        }
        if(isGold || isGoldLite){
        	if (isMobile) {
        		if(isGold){
	        		mLatestMobileView.isIssuePurchased(true, true, magazineMetaDataArray.get(0).getIsSubAvailable());
	        		mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
	        		
	        		// Only cached grid views are updated here; views created later read the lists
	        		// in getView.
	        		Set<String> keys = viewSparse.keySet();
	                Iterator<String> iterator = keys.iterator();
	                while (iterator.hasNext()) {
	                    String key = iterator.next();
	                    if (purchasedIssueList.contains(key)) {
	                        viewSparse.get(key).isIssuePurchased(false, false);
	                    }
	                }
	                
	                if (dialogSub.isShowing()) {
	                    dialogSub.dismiss();
	                }
	        		
	        		return;
        		}else if(isGoldLite){
        			if(isGoldLite()){
        				mLatestMobileView.isIssuePurchased(true, true, magazineMetaDataArray.get(0).getIsSubAvailable());
            			
                		Set<String> keys = viewSparse.keySet();
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if (purchasedIssueList.contains(key)) {
                                viewSparse.get(key).isIssuePurchased(false, false);
                            }
                        }
                        
                        if (dialogSub.isShowing()) {
                            dialogSub.dismiss();
                        }
                		return;
        			}
        		}
            } else {
                if(isGold){
                    mLatestIssueView.isPreView(false, false);
                    mLatestIssueView.isSubscribed(true);
                    mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                    
                    Set<String> keys = viewSparse.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (purchasedIssueList.contains(key)) {
                            viewSparse.get(key).isIssuePurchased(false, false);
                        }
                    }
                    
                    if (dialogSub.isShowing()) {
                        dialogSub.dismiss();
                    }
                    return;
                }else if(isGoldLite()){
                	mLatestIssueView.isPreView(false, false);
                    mLatestIssueView.isSubscribed(true);
                    mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                    
                    Set<String> keys = viewSparse.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (purchasedIssueList.contains(key)) {
                            viewSparse.get(key).isIssuePurchased(false, false);
                        }
                    }
                    
                    if (dialogSub.isShowing()) {
                        dialogSub.dismiss();
                    }
                    return;
                }
            }
        }
        // The large view switches to read mode when the newest issue is now owned or subscribed.
        if (purchasedIssueList.contains(issueArrayList.get(0).getEditionId())
                || subscribedArrayList.contains(issueArrayList.get(0).getEditionId())) {

            if (isMobile) {
                if (mLatestMobileView != null) {
                    mLatestMobileView.isIssuePurchased(true, isSubscribed, magazineMetaDataArray.get(0).getIsSubAvailable());
                    mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                }
            } else {
                if(mLatestIssueView == null){
                    return;
                }
                mLatestIssueView.isPreView(false, false);
                if (isSubscribed) {
                    mLatestIssueView.isSubscribed(true);
                } else {
                    mLatestIssueView.isSubscribed(false);
                }
                mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
            }
        }

        Set<String> keys = viewSparse.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (purchasedIssueList.contains(key)
                    || subscribedArrayList.contains(key)) {
                viewSparse.get(key).isIssuePurchased(false, false);
            }
        }
        if (dialogSub.isShowing()) {
            dialogSub.dismiss();
        }
        
    }

    // Replaces both lists with the database's current rows for this magazine.
    private void getPurchases() {
        subscribedIssueList.clear();
        purchasedIssueList.clear();
        subscribedIssueList = db.getSubscribedIssueDates(magazine_id);
        purchasedIssueList = db.getPurchasedIssue(magazine_id);
    }

    // Handles returns from the reader, the payment web views and login. The reader returns
    // download state for one edition. Payments trigger a reload of the matching purchase table,
    // and login refreshes the user and badges.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_CANCELED) {
            if (resultCode != 0) {
                super.onActivityResult(requestCode, resultCode, data);
                if (requestCode == ACTIVITY_DOWNLOAD && resultCode == PURCHASE_COMPLETED_GOLD) {
                    if (data != null && issueArrayList.size() > 0) {
                        String id = data.getExtras().getString("editionId");
                        String downloadPer = data.getExtras().getString("download");
                        boolean hasToUpdate = data.getExtras().getBoolean("hasToUpdate");
                        boolean isPreview = data.getExtras().getBoolean("isPreview");
                        // Returning from a Gold upgrade: reload the user, refresh ownership and
                        // the title badges.
                        if (hasToUpdate) {
                            userDetails = db.getUserDetails();
                            refreshUiForPurcahse();
                            magzterGoldLiteUi();
                        }
                        if (isPreview || isPublisher) {
                        } else {
                            if (editionIdArray.contains(id)) {
                                issueArrayList.get(editionIdArray.indexOf(id)).setDownnloadPercentage(downloadPer);
                            } else if (specialEditionIdArray.contains(id)) {
                                if (specialIssueArrayList.size() > 0) {
                                    specialIssueArrayList.get(specialEditionIdArray.indexOf(id)).setDownnloadPercentage(downloadPer);
                                }
                            }
                            // Newest issue: 100 shows it done, anything else updates the bar and
                            // resumes the download; since the percentage is no longer "0" it
                            // resumes without the server check.
                            if (id.equalsIgnoreCase(issueArrayList.get(0).getEditionId())) {
                                if (isMobile) {
                                    if (downloadPer.equals("100")) {
                                        mLatestMobileView.setTextOfDownloadView("", 2);
                                        mLatestMobileView.updateDownloadPercentage("100");
                                    } else {
                                        mLatestMobileView.updateDownloadPercentage(downloadPer);
                                        startDownloadService(Integer.parseInt(id), false);
                                    }
                                } else {
                                    if (downloadPer.equals("100")) {
                                        mLatestIssueView.setTextOfDownloadView("", 2);
                                        mLatestIssueView.updateDownloadPercentage("100");
                                    } else {
                                        mLatestIssueView.updateDownloadPercentage(downloadPer);
                                        startDownloadService(Integer.parseInt(id), false);
                                    }
                                }
                            } else {
                                if (viewSparse.containsKey(id)) {
                                    // 0% is shown as 1% so the bar appears; an unparsable value
                                    // stays 0.
                                    int percentage = 0;
                                    try {
                                        percentage = Integer.parseInt(downloadPer);
                                        if (percentage == 0) {
                                            percentage = 1;
                                        }
                                    } catch (Exception e) {
                                        MException.logException(e);
                                    }
                                    if (downloadPer.equals("100")) {
                                        viewSparse.get(id).setTextOfDownloadView("", 2);
                                        viewSparse.get(id).updateDownloadPercentage(percentage);
                                    } else {
                                        viewSparse.get(id).updateDownloadPercentage(percentage);
                                        if (editionIdArray.contains(id)) {
                                            if (!downloadPer.equals("100")) {
                                                startDownloadService(Integer.parseInt(id), false);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (requestCode == ACTIVITY_PURCHASED
                            && resultCode == ACTIVITY_RETURN_TO_THE_APP) {
                        // The "subscription" extra says what was paid: "2" a single issue, "1" a
                        // subscription, any other value Gold. The matching task reloads that table
                        // and refreshes the screen.
                        if (data != null) {
                            String subscription = data.getExtras().getString("subscription");
                            if (subscription.equals("2")) {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.setIndeterminate(false);
                                        mProgressDialog.show();

                                        // Reports a conversion with value "0.00" before the
                                        // reload.
                                        AdWordsConversionReporter.reportWithConversionId(IssueScreen.this,
                                                "YOUR_CONVERSION_ID",
                                                "YOUR_CONVERSION_LABEL", "0.00", true);

                                        new GetPurchasedMagazines().execute();
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            } else if (subscription.equals("1")) {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog.setCanceledOnTouchOutside(false);
                                        mProgressDialog.setIndeterminate(false);
                                        mProgressDialog.show();

                                        AdWordsConversionReporter.reportWithConversionId(IssueScreen.this,
                                                "YOUR_CONVERSION_ID",
                                                "YOUR_CONVERSION_LABEL", "0.00", true);

                                        new GetSubscribedMagazines().execute();
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }else {
                                try {
                                    if (Utility.isOnline(this)) {
                                        mProgressDialog
                                                .setMessage(getString(R.string.verfying_your_purchase));
                                        mProgressDialog
                                                .setCanceledOnTouchOutside(false);
                                        mProgressDialog
                                                .setIndeterminate(false);
                                        mProgressDialog.show();

                                        String issId = data.getExtras().getString("issueId");
                                        String[] params = new String[2];
                                        params[0] = ""+issId;
                                        params[1] = "1";

                                        MLog.e("on ACTIVITY RESULT" , "@@@!!! EDITION id = "+issId);
                                        AdWordsConversionReporter
                                                .reportWithConversionId(
                                                        IssueScreen.this,
                                                        "YOUR_CONVERSION_ID",
                                                        "YOUR_CONVERSION_LABEL",
                                                        "0.00", true);

                                        // Passes the issue id and "1"; GetMagGoldTask returns "1",
                                        // so isGoldPresentLite is not set here.
                                        new GetMagGoldTask().execute(params);
                                    } else {
                                        internetToast
                                                .show(getResources().getString(R.string.please_check_your_internet));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }

                        }
                    } else if (requestCode == PURCHASED_ISSUE
                            && resultCode == PURCHASED_ISSUE) {
                        // Records an in-app issue purchase with the server; flag "1" in the reply
                        // reloads purchases.
                        String id = data.getExtras().getString("editionId");
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();
                                ApiServices ap = MagzterService
                                        .getNormalServicesTrueBook(this);
                                ap.insertPurchase(
                                        id,
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetPurchasedMagazines().execute();
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                        MException.logException(e);
                                                    }

                                                }
                                            }

                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == ACTIVITY_PURCHASE
                            && resultCode == ACTIVITY_PURCHASE) {
                        // Records a subscription with the server using the duration and USD price
                        // chosen earlier and the saved payment mode and response.
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();

                                ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
                                ap.insertSubscription(
                                        magazine_id,
                                        subscriprionDuration,
                                        mPriceUSD,
                                        sharePref.getString("PAYMENT_MODE"),
                                        sharePref
                                                .getString("PAYPAL_PURCHASE_RESPONSE"),
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils
                                                                .toString(paymentSuccess
                                                                        .getBody()
                                                                        .in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetSubscribedMagazines().execute();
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
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == PURCHASED_SUBSCRIPTION
                            && resultCode == RESULT_OK) {
                        // Billing return: the purchase data is sent as the receipt. Flag "1"
                        // reloads subscriptions; flag "0" only closes the progress dialog.
                        String purchaseData = data
                                .getStringExtra("INAPP_PURCHASE_DATA");
                        if (Utility.isOnline(this)) {
                            try {
                                mProgressDialog
                                        .setMessage(getString(R.string.verfying_your_purchase));
                                mProgressDialog
                                        .setCanceledOnTouchOutside(false);
                                mProgressDialog.setIndeterminate(false);
                                mProgressDialog.show();

                                ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
                                ap.insertSubscription(
                                        magazine_id,
                                        subscriprionDuration,
                                        mPriceUSD,
                                        sharePref.getString("PAYMENT_MODE"),
                                        purchaseData,
                                        userDetails.getUserID(),
                                        "Play Store",
                                        "live",
                                        new retrofit.Callback<Response>() {
                                            @Override
                                            public void failure(
                                                    RetrofitError e) {
                                                MException.logException(e);
                                            }

                                            @Override
                                            public void success(
                                                    Response paymentSuccess,
                                                    Response arg1) {
                                                if (paymentSuccess != null) {
                                                    String respoenseData;
                                                    try {
                                                        respoenseData = IOUtils
                                                                .toString(paymentSuccess
                                                                        .getBody()
                                                                        .in());
                                                        if (new JSONObject(
                                                                respoenseData)
                                                                .getString(
                                                                        "flag")
                                                                .equalsIgnoreCase(
                                                                        "1")) {
                                                            AdWordsConversionReporter.reportWithConversionId(IssueScreen.this, "YOUR_CONVERSION_ID",
                                                                    "YOUR_CONVERSION_LABEL", "0.00", true);
                                                            new GetSubscribedMagazines().execute();
                                                        } else {
                                                            if (new JSONObject(
                                                                    respoenseData)
                                                                    .getString(
                                                                            "flag")
                                                                    .equalsIgnoreCase(
                                                                            "0")) {
                                                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                                                    mProgressDialog.dismiss();
                                                                }
                                                            }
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
                        } else {
                            internetToast
                                    .show(getResources().getString(R.string.please_check_your_internet));
                        }

                    } else if (requestCode == ACTIVITY_DOWNLOAD
                            && resultCode == PURCHASE_GOLD_MEMBER) {
                        // Gold bought from the reader: refresh ownership.
                        refreshUiForPurcahse();
                    } else if (requestCode == GOLD_MEMBER_SUBSCRIBED_APP
                            && resultCode == NEW_GOLD_MEMBER_SUBSCRIBED_APP) {
                        // Back from login: refresh if a user is now logged in, and the badges
                        // either way.
                        userDetails = db.getUserDetails();
                        if ((userDetails.getUserID() != null)
                                && (!userDetails.getUserID().equals(""))) {
                            refreshUiForPurcahse();
                        }
                        magzterGoldLiteUi();
                    }else if (requestCode == GOLD_MEMBER_SUBSCRIBED_APP
                            && resultCode == NEW_GOLD_MEMBER_SUBSCRIBED_APP) {
                        userDetails = db.getUserDetails();
                        if ((userDetails.getUserID() != null)
                                && (!userDetails.getUserID().equals(""))) {
                            refreshUiForPurcahse();
                        }
                        magzterGoldLiteUi();
                    }
                }
            }
        }
    }
    
    // Starts DownloadService (type 6) for one edition. The path is decoded with Security.getD and
    // the edition id; SEI issues need their stored SEI row, else nothing starts, and append its
    // path. Non-S3 URLs are re-encoded, turning a space into %20; S3 downloads decode the bucket
    // name instead. "zero_pdf_position" packs edition, magazine, item and format as
    // "123,45,1,<format>", which MyReceiver splits.
    protected void startDownload(String pdfPath, String editionId,
            String isS3, String noOfPages, String bucketName, String editionName,
            String itemId, String formatType, boolean isLib, String isSei) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent
                .setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 6);
        String bucketname = "";
        
        String decryptedURL = Security.getD(pdfPath, editionId);
        
        // Without a stored SEI row there is nothing to append, so the download is not started.
        if(isSei.equalsIgnoreCase("1")){
        	if(!db.checkIfseiExist(editionId)){
        		return;
        	}
        	 getSei = db.getMagazineSei(editionId);
			 String seiFilePath = getSei.get(0).getFp();
			 decryptedURL = decryptedURL + "/" + seiFilePath;
        }

        if (!isS3.equalsIgnoreCase("1")) {
            try {
                URL url = new URL(decryptedURL);

                // The multi-argument URI constructor escapes characters not allowed in a URL.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(),
                        url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef());
                decryptedURL = uri.toURL().toString();
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        } else {
            bucketname = Security.getD(bucketName, editionId);
        }
        try {
            downloadIntent.putExtra("url", decryptedURL);
            downloadIntent.putExtra("zero_pdf_position", editionId + "," + magazine_id + "," + itemId + "," + formatType);
            downloadIntent.putExtra("is_special_issue", false);
            downloadIntent.putExtra("bulk_download", true);
            downloadIntent.putExtra("edition_title", magazineMetaDataArray.get(0).getMag_Name() + "_" + editionName);
            // Library issues download under a separate Library folder.
            if (isLib) {
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/Library/" + magazine_id + "/" + magazine_id + "/" + editionId);
            } else {
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/" + magazine_id + "/" + editionId);
            }
            downloadIntent.putExtra("pageCount", noOfPages);
            downloadIntent.putExtra("bucket_name", bucketname);

            startService(downloadIntent);

        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }

	// Builds the subscription dialog after TrueBookPackageAsyncTask has fetched the Gold prices.
	// It asks the server for the price table, turns it into price entries with insertValue, then
	// shows the dialog. Gold offers and terms show only for Gold magazines, in a form that depends
	// on the user's Gold state.
	private void showSubscribe() {
		mHScrollView = new MHorizontalScroll(mContext);

		mScreenSize = Utility.getScreenSize(mContext);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!isMobile) {
				width = mScreenSize.x * 90 / 100;
				height = mScreenSize.y * 90 / 100;
			} else {
				width = mScreenSize.x * 90 / 100;
				height = mScreenSize.y * 80 / 100;
			}
		} else {
			width = mScreenSize.x * 40 / 100;
			height = mScreenSize.y * 50 / 100;
		}

		// custom dialog
		dialogSub = new Dialog(this);
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		if (!isMobile)
			dialogSub.setContentView(R.layout.subscription);
		else {
			// Phones replace the dialog just made with a full-screen one using the mobile layout
			// and 100 dp logos.
			dialogSub = new Dialog(this,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialogSub.setContentView(R.layout.subscription_mobile);

			ImageView mMagzter_Gold_Logo = (ImageView) dialogSub
					.findViewById(R.id.magzter_gold_logo);
			ImageView mMagzter_Gold_Lite_Logo = (ImageView) dialogSub
					.findViewById(R.id.magzter_gold_lite_logo);

			LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
					(int) Utility.convertDpToPixel(100, IssueScreen.this),
					(int) Utility.convertDpToPixel(100, IssueScreen.this));
			
			layParam.gravity = Gravity.CENTER;
			mMagzter_Gold_Logo.setLayoutParams(layParam);
			mMagzter_Gold_Lite_Logo.setLayoutParams(layParam);
		}
		if (Utility.isOnline(mContext)) {
			ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
			ap.getSubscriptionPrice(magazine_id, magazineMetaDataArray.get(0)
					.getMag_cdn_ver(), new Callback<SubscriptionPrice>() {
				@Override
				public void failure(RetrofitError arg0) {
					MLog.v("Subscriptionssssss", "@@@@@@@@@@@@@" + arg0);
					MException.logException(arg0);
				}

				@Override
				public void success(SubscriptionPrice arg0, Response response) {

					// Three reply shapes: country prices plus a country issue price, country
					// prices only, or no country prices, where base prices are converted with the
					// forex rate.
					if (arg0.getDiffPrice().size() > 0
							&& arg0.getCurIssPrice().get(0)
									.getIssDiffPrice().size() > 0) {

						insertValue(
								arg0.getDiffPrice().get(0).getCurrencycode(),
								arg0.getDiffPrice().get(0).getOneyearsub(),
								arg0.getDiffPrice().get(0).getSixmonthsub(),
								arg0.getDiffPrice().get(0).getThreemonthsub(),
								arg0.getDiffPrice().get(0).getOnemonthsub(),
								arg0.getNumOfIss().get(0).getOne_year(), arg0
										.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), arg0
										.getCurIssPrice().get(0)
										.getIssDiffPrice().get(0).getPrice());

						dialogSub.show();

					} else if (arg0.getDiffPrice().size() > 0) {
						insertValue(
								arg0.getDiffPrice().get(0).getCurrencycode(),
								arg0.getDiffPrice().get(0).getOneyearsub(),
								arg0.getDiffPrice().get(0).getSixmonthsub(),
								arg0.getDiffPrice().get(0).getThreemonthsub(),
								arg0.getDiffPrice().get(0).getOnemonthsub(),
								arg0.getNumOfIss().get(0).getOne_year(), arg0
										.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), "");

						dialogSub.show();
					} else if (arg0.getDiffPrice().size() <= 0) {

						insertValue(
								"",
								"",
								"",
								"",
								"",
								arg0.getNumOfIss().get(0).getOne_year(),
								arg0.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), "");
						dialogSub.show();

					}
				}
			});
		}

		// Every dismissal lets the subscription button open the dialog again.
		dialogSub.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				showSubscriptionDialog = true;
			}
		});

		LinearLayout dialogclsButton = (LinearLayout) dialogSub
				.findViewById(R.id.subscription_closebtn);
		MagzterTextViewSemicondensedBook maggold_btn = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.maggold_btn);

		MagzterTextViewFlamaSemicondensedLight mTxt_Gold = (MagzterTextViewFlamaSemicondensedLight) dialogSub
				.findViewById(R.id.txt_gold);

		MagzterTextViewFlamaSemicondensedLight mTxt_gold_lite = (MagzterTextViewFlamaSemicondensedLight) dialogSub
				.findViewById(R.id.txt_gold_lite);
		MagzterTextViewSemicondensedBook mMaggold_Btn_Lite = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.maggold_btn_lite);
		MagzterTextViewFlamaSemicondensedBasic terms_txt = (MagzterTextViewFlamaSemicondensedBasic) dialogSub
				.findViewById(R.id.terms_txt);

		mMagztergold_Layout = (LinearLayout) dialogSub
				.findViewById(R.id.linear_magzter_gold_lay);
		mMagztergold_Lite_Layout = (LinearLayout) dialogSub
				.findViewById(R.id.linear_magzter_gold_lite_lay);

		mView_Magzter_Gold = dialogSub.findViewById(R.id.view_Magzter_Gold);

		// Gold members see no Gold offers, Gold Lite members see only the upgrade to Gold, and
		// everyone else, including anonymous users, sees both as free trials.
		if (magazineMetaDataArray.get(0).getMag_gold().equals("1")) {

			if (db.getUserDetails().getUuID() != null) {
				if (!db.getUserDetails().getUuID().equals("")) {

					if (db.isGoldUser(db.getUserDetails().getUuID(), "1")) {
						mMagztergold_Layout.setVisibility(View.GONE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
					} else if (db
							.isGoldUser(db.getUserDetails().getUuID(), "2")) {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
						maggold_btn
								.setText(getResources().getString(R.string.upgrade));
					} else {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
						maggold_btn.setText(getResources().getString(
								R.string.try_free));
					}

				} else {
					mMagztergold_Layout.setVisibility(View.VISIBLE);
					mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
					maggold_btn.setText(getResources().getString(
							R.string.try_free));
				}
			} else {
				mMagztergold_Layout.setVisibility(View.VISIBLE);
				mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
				maggold_btn.setText(getResources().getString(R.string.try_free));
			}

			// Opens the terms popup; its "view all" entry is numbered 6 and is hidden for Gold
			// members and for magazines outside Gold.
			terms_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogTerms = new Dialog(IssueScreen.this);
					dialogTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogTerms.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					dialogTerms.setContentView(R.layout.terms_condition_popup);

					LinearLayout mSubscription_Closebtn = (LinearLayout) dialogTerms
							.findViewById(R.id.subscription_closebtn);
					MagzterTextViewSemicondensedBook mview_all_magzter_gold = (MagzterTextViewSemicondensedBook) dialogTerms
							.findViewById(R.id.view_all_magzter_gold);

					String styledTextViewAll = "<font color='grey'>" + 6
							+ "</font>. "
							+ getResources().getString(R.string.view_all_truebook_goldmagazines);

					mview_all_magzter_gold.setText(
							Html.fromHtml(styledTextViewAll),
							BufferType.SPANNABLE);

					if (magazineMetaDataArray.get(0).getMag_gold().equals("1")) {

						if (db.getUserDetails().getUuID() != null) {
							if (!db.getUserDetails().getUuID().equals("")) {

								if (db.isGoldUser(db.getUserDetails().getUuID(),
										"1")) {
									mMagztergold_Layout.setVisibility(View.GONE);
									mMagztergold_Lite_Layout
											.setVisibility(View.GONE);

									mview_all_magzter_gold
											.setVisibility(View.GONE);
								} else if (db.isGoldUser(db.getUserDetails()
										.getUuID(), "2")) {
									mMagztergold_Layout
											.setVisibility(View.VISIBLE);
									mMagztergold_Lite_Layout
											.setVisibility(View.GONE);

									mview_all_magzter_gold
											.setVisibility(View.VISIBLE);

									maggold_btn.setText(getResources()
											.getString(R.string.upgrade));
								} else {

									mview_all_magzter_gold
											.setVisibility(View.VISIBLE);
								}

							} else {

								mview_all_magzter_gold
										.setVisibility(View.VISIBLE);
							}
						} else {

							mview_all_magzter_gold.setVisibility(View.VISIBLE);
						}
					} else {

						mview_all_magzter_gold.setVisibility(View.GONE);
					}

					mSubscription_Closebtn
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogTerms.dismiss();
								}
							});

					dialogTerms.show();

					mview_all_magzter_gold
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogTerms.dismiss();

									Intent i = new Intent(IssueScreen.this,
											MagzterGoldMagazines.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								}
							});

				}
			});

		} else {
			// Non-Gold magazines hide the Gold parts and show the terms section instead.
			mMagztergold_Layout.setVisibility(View.GONE);
			mMagztergold_Lite_Layout.setVisibility(View.GONE);

			mView_Terms_Conditions = dialogSub
					.findViewById(R.id.view_terms_conditions);
			mTermScroller = (ScrollView) dialogSub
					.findViewById(R.id.mTermScroller);
			mMagzterGoldShadow = (LinearLayout) dialogSub
					.findViewById(R.id.magzterGoldShadow);

			mView_Magzter_Gold = dialogSub.findViewById(R.id.view_Magzter_Gold);

			mView_Terms_Conditions.setVisibility(View.VISIBLE);
			mTermScroller.setVisibility(View.VISIBLE);

			mMagzterGoldShadow.setVisibility(View.GONE);
			mView_Magzter_Gold.setVisibility(View.GONE);

			mMaggold_Desc_Txt = (MagzterTextViewFlamaSemicondensedLight) dialogSub
					.findViewById(R.id.maggold_desc_txt);
			mMaggold_Desc_Txt.setVisibility(View.GONE);
		}

		dialogclsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSub.dismiss();
				showSubscriptionDialog = true;
			}
		});

		String styledTextGold = "<font color='red'>" + 
				getResources().getString(R.string.get_gold_dec)
				+ "</font> "
				+ getResources().getString(R.string.per_month);

		mTxt_Gold.setText(Html.fromHtml(styledTextGold), BufferType.SPANNABLE);

		// Gold prices are labelled in THB.
		if (roundedGoldPrice != null) {
			maggold_btn.setText("THB " + roundedGoldPrice + " "
					+ getResources().getString(R.string.get_gold_permonth));
		}

		String styledTextLite = getResources().getString(R.string.get_gold_dec_lite)
				+ " <font color='red'>฿" + roundedPriceGoldLite + "</font> "
				+ getResources().getString(R.string.per_month_lite);

		mTxt_gold_lite.setText(Html.fromHtml(styledTextLite),
				BufferType.SPANNABLE);

		if (roundedPriceGoldLite != null) {
			mMaggold_Btn_Lite.setText("THB " + roundedPriceGoldLite + " "
					+ getResources().getString(R.string.get_gold_permonth));
		}

		// Gold purchase: TruePayment type "0" with item "1". mGoldLite and mGoldPrice let
		// paymentType log the right event afterwards.
		maggold_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					dialogSub.dismiss();
					mGoldLite = "Gold";
					mGoldPrice = mGoldCountryPrice + " " + roundedGoldPrice;

					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}

					TruePayment(userDetails.getUserID(), "0", "1", "",
							roundedGoldPrice);
				} else {
					gotoLoginScreen();
				}

			}
		});

		mMaggold_Btn_Lite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					dialogSub.dismiss();

					mGoldLite = "GoldLite";
					mGoldPrice = mGoldCountryPrice + " "
							+ roundedPriceGoldLite;

					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}
					// Sets bathPrice from the fixed amount 2.99 with the "TH" rate before the Gold
					// Lite payment, item "2".
					BathPrice("2.99");
					TruePayment(userDetails.getUserID(), "0", "2", "",
							roundedPriceGoldLite);
				} else {
					gotoLoginScreen();
				}

			}
		});

		subPriceonClick(mHScrollView);
	}

	/**
	 * Handles clicks on the subscription price buttons.
	 */
	private void subPriceonClick(MHorizontalScroll v) {

		// Starts payment for the tapped subscription length. Anonymous users go to login.
		v.setSubOnClickListener(new MHorizontalScroll.subscriptionPriceBtn() {
			@Override
			public void onSubscriptionPriceListiner(String usdPrice,
							String subPrice, String subDuration,
							String subPriceRident) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					// The tier name uses the whole-dollar part: "4.99" gives
					// "com.magzterv4.tier4"; it is only logged here.
					String[] usdPriceTier = usdPrice.split("\\.");
					String tierPrice = "";

					if (usdPriceTier.length > 0) {
						tierPrice = "com.magzterv4.tier" + usdPriceTier[0];
					} else {
						tierPrice = "com.magzterv4.tier" + usdPrice;
					}

					MLog.v("tierPrice", "###" + tierPrice);

					priceinUSD = usdPrice;
					MLog.v("priceinUSD", "###" + priceinUSD);

					// Price text is "<symbol> <amount>", so "X 350.0" gives "350.0".
					subscriprionPrice = subPrice.trim().split(" ")[1];
					MLog.v("subscriprionPrice", "###" + subscriprionPrice);

					// Outside "TH" the USD price is converted with the "TH" rate; "TH" users pay
					// the displayed amount.
					if (!userDetails.getCountry_Code().equalsIgnoreCase("TH")) {
						BathPrice(priceinUSD);
						EDITION_PRICE = priceinUSD;

					} else {

						bathPrice = subscriprionPrice;
						EDITION_PRICE = bathPrice;

					}

					// Map the chosen duration to its payment plan code
					if (subDuration.equals(""
							+ getResources().getString(R.string.one_year))) {

						// Length codes sent to the payment service: one year 6, six months 5,
						// three months 4, one month 2.
						subscriprionDuration = "6";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.six_months))) {

						subscriprionDuration = "5";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.three_months))) {

						subscriprionDuration = "4";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.one_month))) {

						subscriprionDuration = "2";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.one_month))) {

						subscriprionDuration = "2";

					}
					
					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}

					// TruePayment type "1" is a subscription; the magazine id is the item.
					TruePayment(userDetails.getUserID(), "1", magazine_id,
							subscriprionDuration, bathPrice);

					if (dialogSub != null) {
						dialogSub.dismiss();
					}

				} else {
					gotoLoginScreen();

				}

			}

		});
	}

	/**
	 * Builds the subscription price entries (one year, six months, three
	 * months, one month) and shows them in the horizontal scroll view of the
	 * subscription dialog.
	 */
	@SuppressLint("DefaultLocale")
	public void insertValue(String currencyCode, String oneYearDiffPrice,
			String sixMonthsDiffPrice, String threeMonthsDiffPrice,
			String oneMonthDiffPrice, String noOfIssOneYr,
			String noOfIssSixMns, String noOfIssThreeMns, String noOfIssoneMn,
			String singleIssPrice, String oneYearPrice, String sixMonthsPrice,
			String threeMonthsPrice, String oneMonthPrice, String oneYearRident,
			String sixMonthRident, String threeMonthRident,
			String oneMonthRident, String issueDiffPrice) {
		// Builds one price entry per subscription length. A length appears when it has a country
		// price or a base price. Country prices in the user's currency are shown as given; base
		// prices are converted with forexPrice. Each entry gets a USD price for payment and a
		// saving label. Needs dialogSub, mHScrollView, the forex fields and currencySymbol set
		// first.
		String allValues = "currencyCode : " + currencyCode + "\n" + "oneYearDiffPrice : "
				+ oneYearDiffPrice + "\n" + "sixMonthsDiffPrice : "
				+ sixMonthsDiffPrice + "\n" + "threeMonthsDiffPrice : "
				+ threeMonthsDiffPrice + "\n" + "oneMonthDiffPrice : "
				+ oneMonthDiffPrice + "\n" + "noOfIssOneYr : " + noOfIssOneYr
				+ "\n" + "noOfIssSixMns : " + noOfIssSixMns + "\n"
				+ "noOfIssThreeMns : " + noOfIssThreeMns + "\n"
				+ "noOfIssoneMn : " + noOfIssoneMn + "\n" + "singleIssPrice : "
				+ singleIssPrice + "\n" + "oneYearPrice : " + oneYearPrice
				+ "\n" + "sixMonthsPrice : " + sixMonthsPrice + "\n"
				+ "threeMonthsPrice : " + threeMonthsPrice + "\n"
				+ "oneMonthPrice : " + oneMonthPrice + "\n" + "oneYearRident : "
				+ oneYearRident + "\n" + "sixMonthRident : " + sixMonthRident
				+ "\n" + "threeMonthRident : " + threeMonthRident + "\n"
				+ "oneMonthRident : " + oneMonthRident + "\n"
				+ "issueDiffPrice : " + issueDiffPrice + "\n" + "magazine_id : "
				+ magazine_id + "\n" + "mag_name : " + mag_name + "\n"
				+ "userDetails.getCountry_Code() : "
				+ userDetails.getCountry_Code();

		// The list is rebuilt from scratch on each call.
		subscriptionPriceList.clear();

		if (!oneYearDiffPrice.equals("")) {

			subscriptionPrice = new SubscriptionPrice();

			// Saving = (issue rate × issues − subscription price) / (issue rate × issues) × 100,
			// rounded to whole percent. Example: issue 1.00 at rate 30 is 30; 12 issues cost 360;
			// a price of 270 gives 25, so the label reads the save text and "25%". Results
			// starting with "-" or "0" show no label.
			if ((!noOfIssOneYr.equals("")) && issueDiffPrice.equals("")) {

				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssOneYr) - Float
						.parseFloat(oneYearDiffPrice))
						/ (singleIssRate * Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssOneYr.equals("")) && (!issueDiffPrice.equals(""))) {

				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssOneYr) - Float
						.parseFloat(oneYearDiffPrice))
						/ (Float.parseFloat(issueDiffPrice)
								* Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_year));

			// A country price in the user's currency is shown as given when it has a decimal
			// point; "300" becomes "300.0". Otherwise the base price is converted.
			if (currencyCode.equals("" + currencyCodes)) {
				if (oneYearDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ oneYearDiffPrice);
				} else {
					String oneYearDiffIssueRate = String
							.valueOf(Math
									.round(Double.parseDouble(oneYearDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ oneYearDiffIssueRate);
				}

			} else {
				Float IssRate = Float.parseFloat(oneYearPrice)
						* Float.parseFloat(forexPrice);
				String oneYearIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssueRate);
			}

			// Payment needs USD: the local price times forexDcr, e.g. "300" at "0.03" gives "9.0";
			// base prices are already USD.
			if (currencyCode.equals("" + currencyCodes)) {

				Float IssRate = Float.parseFloat(oneYearDiffPrice)
						* Float.parseFloat(forexDcr);
				String oneYearIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("oneYearIssueRate", "" + oneYearIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneYearIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			}
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if (!oneYearPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(oneYearPrice)
					* Float.parseFloat(forexPrice);
			String oneYearIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssOneYr.equals("")) {

				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssOneYr) - IssRate)
						/ (singleIssRate * Integer.parseInt(noOfIssOneYr)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssOneYr
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_year));

			if (oneYearIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssueRate);
			} else {
				String oneYearIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(oneYearIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneYearIssuePrice);

			}
			subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// Six months follows the same rules as one year.
		if (!sixMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if ((!noOfIssSixMns.equals("")) && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssSixMns) - Float
						.parseFloat(sixMonthsDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssSixMns.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssSixMns) - Float
						.parseFloat(sixMonthsDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.six_months));
			if (currencyCode.equals("" + currencyCodes)) {
				if (sixMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ sixMonthsDiffPrice);
				} else {
					String sixMonthsDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(sixMonthsDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ sixMonthsDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(sixMonthsPrice)
						* Float.parseFloat(forexPrice);
				String sixMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(sixMonthsDiffPrice)
						* Float.parseFloat(forexDcr);
				String sixMonthsIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("sixMonthsIssueRate", "" + sixMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + sixMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			}
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if (!sixMonthsPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(sixMonthsPrice)
					* Float.parseFloat(forexPrice);
			String sixMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssSixMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssSixMns) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssSixMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssSixMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.six_months));
			if (sixMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssueRate);
			} else {
				String sixMonthIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(sixMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ sixMonthIssuePrice);
			}

			subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// Three months follows the same rules as one year.
		if (!threeMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if ((!noOfIssThreeMns.equals("")) && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssThreeMns) - Float
						.parseFloat(threeMonthsDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssThreeMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssThreeMns.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssThreeMns) - Float
						.parseFloat(threeMonthsDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssThreeMns)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.three_months));
			if (currencyCode.equals("" + currencyCodes)) {
				if (threeMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ threeMonthsDiffPrice);
				} else {
					String threeMonthsDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(threeMonthsDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ threeMonthsDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(threeMonthsPrice)
						* Float.parseFloat(forexPrice);
				String threeMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(threeMonthsDiffPrice)
						* Float.parseFloat(forexDcr);
				String threeMonthsIssueRate = String.valueOf(Math
						.round(IssRate.floatValue() * 100.0) / 100.0);
				MLog.v("threeMonthsIssueRate", "" + threeMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + threeMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			}
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);

		} else if (!threeMonthsPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			Float IssRate = Float.parseFloat(threeMonthsPrice)
					* Float.parseFloat(forexPrice);
			String threeMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);
			if (!noOfIssThreeMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);

				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssThreeMns) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssThreeMns)) * 100);

				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}

				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssThreeMns
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.three_months));

			if (threeMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthIssueRate);
			} else {
				String threeMonthsIssuPrice = String
						.valueOf(Math
								.round(Double.parseDouble(threeMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ threeMonthsIssuPrice);
			}

			subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// One month follows the same rules as one year.
		if (!oneMonthDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			if (!noOfIssoneMn.equals("") && (issueDiffPrice.equals(""))) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssoneMn) - Float
						.parseFloat(oneMonthDiffPrice)) / (singleIssRate * Integer
						.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else if ((!noOfIssoneMn.equals(""))
					&& (!issueDiffPrice.equals(""))) {
				double offerPrice = ((Float.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssoneMn) - Float
						.parseFloat(oneMonthDiffPrice)) / (Float
						.parseFloat(issueDiffPrice)
						* Integer.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}
				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));

			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_month));
			if (currencyCode.equals("" + currencyCodes)) {
				if (oneMonthDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
							+ oneMonthDiffPrice);
				} else {
					String oneMonthDiffRate = String
							.valueOf(Math
									.round(Double.parseDouble(oneMonthDiffPrice) * 100.0) / 100.0);
					subscriptionPrice
							.setSubscriptionPrice(currencySymbol + " "
									+ oneMonthDiffRate);
				}
			} else {
				Float IssRate = Float.parseFloat(oneMonthPrice)
						* Float.parseFloat(forexPrice);
				String oneMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssueRate);
			}

			if (currencyCode.equals("" + currencyCodes)) {
				Float IssRate = Float.parseFloat(oneMonthDiffPrice)
						* Float.parseFloat(forexDcr);
				String oneMonthIssueRate = String.valueOf(Math.round(IssRate
						.floatValue() * 100.0) / 100.0);
				MLog.v("oneMonthIssueRate", "" + oneMonthIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneMonthIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			}

			subscriptionPrice.setPriceRident(oneMonthRident);

			subscriptionPriceList.add(subscriptionPrice);
		} else if (!oneMonthPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();

			Float IssRate = Float.parseFloat(oneMonthPrice)
					* Float.parseFloat(forexPrice);
			String oneMonthIssueRate = String.valueOf(Math.round(IssRate
					.floatValue() * 100.0) / 100.0);

			if (!noOfIssoneMn.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice)
						* Float.parseFloat(forexPrice);
				double offerPrice = ((singleIssRate
						* Integer.parseInt(noOfIssoneMn) - IssRate) / (singleIssRate * Integer
						.parseInt(noOfIssoneMn)) * 100);
				String newPrice = String.format("%.0f", offerPrice);
				if (newPrice.startsWith("-") || newPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("");
				} else {
					subscriptionPrice.setSavePercentage(""
							+ getResources().getString(R.string.save) + " "
							+ "" + newPrice + "%");
				}

				subscriptionPrice.setSubscriptionNoOfIssue(""
						+ noOfIssoneMn
						+ " "
						+ " "
						+ ""
						+ getResources().getString(R.string.no_of_issues));
			} else {
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}

			subscriptionPrice.setSubscriptionDuration(""
					+ getResources().getString(R.string.one_month));

			if (oneMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssueRate);
			} else {
				String oneMonthIssuePrice = String
						.valueOf(Math
								.round(Double.parseDouble(oneMonthIssueRate) * 100.0) / 100.0);
				subscriptionPrice.setSubscriptionPrice(currencySymbol + " "
						+ oneMonthIssuePrice);
			}

			subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}

		// The entries go into the horizontal scroller, which is placed in the dialog's content
		// area.
		mHScrollView.addView(subscriptionPriceList);
		mContentView = (RelativeLayout) dialogSub
				.findViewById(R.id.contentView);
		mContentView.addView(mHScrollView);
	}

	// IVR payment dialog: shows the code, dials it on request and submits the code the user types
	// for the given issue. ACTION_CALL needs the phone-call permission.
	private void IvrPaymentDialog(String ivrcode,final String issueID ) {

		ivrDialog = new Dialog(this);
		ivrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ivrDialog.setContentView(R.layout.ivr_layout);

		MagzterTextviewFlamaSemicondensedBold ivrTextView = (MagzterTextviewFlamaSemicondensedBold) ivrDialog
				.findViewById(R.id.ivr_code);

		ivrTextView.setText("IVR " + ivrcode);

		ImageButton call_button = (ImageButton) ivrDialog
				.findViewById(R.id.call_ivr);

		Button ivr_cancel = (Button) ivrDialog.findViewById(R.id.ivr_cancel);

		edit_ivr = (EditText) ivrDialog.findViewById(R.id.edit_ivr);

		Button btn_submit_ivr = (Button) ivrDialog.findViewById(R.id.btn_ivr);

		MagzterTextviewFlamaSemicondensedBold title = (MagzterTextviewFlamaSemicondensedBold) ivrDialog
				.findViewById(R.id.txt_title_ivr);
		title.setText(getString(R.string.ivr_title_mag));

		ivr_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivrDialog.dismiss();
			}
		});

		call_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + ivrcode));
				startActivity(intent);
			}
		});

		btn_submit_ivr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String latestIvrCode = edit_ivr.getText().toString();
				onIvrSubmit(latestIvrCode,issueID);
			}
		});

		ivrDialog.show();

	}

	private void onIvrSubmit(String ivr,String issueID) {
		// An empty code shows a toast and sends nothing; otherwise the current bathPrice goes with
		// the payment.
		if (!ivr.equals("")) {

			IvrPayment(userDetails.getUserID(), issueID, item_Id, bathPrice,
					"android", ivr);

		} else {
			Toast.makeText(this, R.string.cupon_code_empty, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Function For IvrPayment
	private void IvrPayment(String user_id, String product_id, String item_id,
			String product_price, String dev, String ivr_code) {

		// Sends the IVR payment when online. Status "1" records the payment mode and reloads
		// purchases; any other status shows the server's message.
		if (Utility.isOnline(IssueScreen.this)) {
			try {
				ap = MagzterService.getNormalServicesTrueBook(this);

				ap.ivrPayment(user_id, product_id, item_id,
						product_price, dev, ivr_code,
						new retrofit.Callback<IvrPaymentModel>() {

							@Override
							public void failure(RetrofitError arg0) {
								Toast.makeText(IssueScreen.this, "Try Again",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void success(IvrPaymentModel ivrpayment,
									Response arg1) {
								if (ivrpayment.getStatus().equals("1")) {
									ivrDialog.dismiss();
									
									// PAYMENT_MODE tells us which payment was done
									sharePref.putString("PAYMENT_MODE", "Ivr Payment");
									
									try {
										mProgressDialog
												.setMessage(getString(R.string.verfying_your_purchase));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(false);
										mProgressDialog.show();
										new GetPurchasedMagazines().execute();
									} catch (Exception e) {
										MException.logException(e);
										e.printStackTrace();
									}

								} else {
									Toast.makeText(IssueScreen.this,
											ivrpayment.getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}

						});
			} catch (Exception E) {
			}
		}
	}

	

	private void TruePayment(String uid, final String type,
			final String IssueID, String subDuration, final String issueprice) {

		// Requests a payment page for an item when online. type is "0" for Gold, "1" for a
		// subscription and "2" for a single issue; onActivityResult reads the same code back. On
		// success TrueBookWebViewActivity opens the URL reported by the response with request 120,
		// and the type and price are kept for paymentType.
		if (Utility.isOnline(IssueScreen.this)) {
			try {
				ap = MagzterService.geTrueBookPayment(this);
				ap.trueBookPayment(uid, type, IssueID, subDuration,
						issueprice, "android", new retrofit.Callback<Response>() {

							@Override
							public void failure(RetrofitError arg0) {
								Log.v("payment Error", "" + arg0);
								if (mIssueProgress != null
										&& mIssueProgress.isShowing())
									mIssueProgress.dismiss();
							}

							@Override
							public void success(Response arg0, Response arg1) {
								Log.v("Payment success", "" + arg1.getUrl());
								mSubscriptionType = type;
								paymentPrice = issueprice;
								
								// PAYMENT_MODE tells us which payment was done
								sharePref.putString("PAYMENT_MODE", "True Payment");

								if (mIssueProgress != null
										&& mIssueProgress.isShowing())
									mIssueProgress.dismiss();
								Intent intent = new Intent(mContext,
										TrueBookWebViewActivity.class);
								intent.putExtra("url", arg1.getUrl());
								intent.putExtra("subscription", type);
								intent.putExtra("issueId", "" + IssueID);
								intent.putExtra("itemId", "1");
								startActivityForResult(intent,
										120);
							}
						});
			} catch (Exception e) {
			}
		}

	}

	private void paymentDialog(final String USDPrice,final String subscription,final int issueID,final String issueTitle,final String issuePrice, final String tierPrice,String subDuration,final String subPriceRident,final String goldType) {
		// Payment method picker for issue, subscription or Gold purchases. Brain Tree opens
		// WebViewActivity with a USD price from the local amount × forexDcr; Google billing
		// launches the subscription SKU with request 10001. paymentDialogClicked stops a second
		// dialog while this one is up.
		if(paymentDialogClicked){
			paymentDialogClicked=false;
		paymentDialog = new Dialog(this);
		paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paymentDialog.setContentView(R.layout.paymentdialog);
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			paymentDialog.getWindow().setLayout((screenWidth / 2),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			paymentDialog.getWindow().setLayout(
					screenWidth - (screenWidth / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final RadioGroup radioGroup = (RadioGroup) paymentDialog
				.findViewById(R.id.radioPay);
		ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
		Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);

		final RadioButton google = (RadioButton) paymentDialog
				.findViewById(R.id.radioGoogle);
		final RadioButton paypal = (RadioButton) paymentDialog
				.findViewById(R.id.radioPaypal);

		final RadioButton brainTree = (RadioButton) paymentDialog
				.findViewById(R.id.radioBrainTree);

		TextView paypaltxt = (TextView) paymentDialog
				.findViewById(R.id.paypaltxt);
		TextView googletxt = (TextView) paymentDialog
				.findViewById(R.id.googletxt);

		if(subscription=="1"){
			//Subscription issue
			google.setVisibility(View.VISIBLE);
			googletxt.setVisibility(View.VISIBLE);
		}
		if(subscription=="0" && item_Id.equals("1")){
			//item Id 1 idicate single issue
			String usdprice=USDPrice;
			if(usdprice==null){
				//Hiding paypal because USD price not there
				
				paypaltxt.setVisibility(View.GONE);
				paypal.setVisibility(View.GONE);
				brainTree.setChecked(true);
			}
		}
		if(subscription=="2"){
			//MAgzter Gold Subscription
			
			paypal.setVisibility(View.GONE);
			paypaltxt.setVisibility(View.GONE);
			google.setVisibility(View.GONE);
			googletxt.setVisibility(View.GONE);
		}
		
		// Same length codes as subPriceonClick: 6, 5, 4 and 2.
		if(subDuration.equals(""+getResources().getString(R.string.one_year))){
			subscriprionDuration="6";
		}else if(subDuration.equals(""+getResources().getString(R.string.six_months))){
			subscriprionDuration="5";
		}else if(subDuration.equals(""+getResources().getString(R.string.three_months))){
			subscriprionDuration="4";
		}else if(subDuration.equals(""+getResources().getString(R.string.one_month))){
			subscriprionDuration="2";
		}else if(subDuration.equals(""+getResources().getString(R.string.one_month))){
			subscriprionDuration="2";
		}
		
		ok.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				int selectedId = radioGroup.getCheckedRadioButtonId();
				UserDetails user=db.getUserDetails();
				if (selectedId == brainTree.getId()) {
					
					// PAYMENT_MODE tells us which payment was done
					// BrainTree
					sharePref.putString("PAYMENT_MODE", "Brain Tree");
					
					if (subscription == "0") {
						//0 indicates Single Issue purchase
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = issueTitle;
						
						// issuePrice is "<symbol> <amount>": "X 100" gives "100", times forexDcr
						// and rounded to cents.
						String priceid=issuePrice.split(" ")[1].trim();
						float forexRate=Float.parseFloat(priceid)*Float.parseFloat(forexDcr);
						String singleIssueRate=String.valueOf(Math.round(forexRate * 100.0) / 100.0);
						Intent intent = new Intent(mContext,WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId",""+magazine_id);
						intent.putExtra("issueId",""+issueID);
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "USD "+singleIssueRate);
						intent.putExtra("subscription", "0");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent, 120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
						
					} else if (subscription == "1") {
						//1 indicates Subscription purchase
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazine_id;
						
						String priceid=issuePrice.split(" ")[1].trim();
						float forexRate=Float.parseFloat(priceid)*Float.parseFloat(forexDcr);
						String subRate=String.valueOf(Math.round(forexRate * 100.0) / 100.0);
						Intent intent = new Intent(mContext,WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId",""+magazine_id);
						intent.putExtra("issueId","");
						intent.putExtra("subscDuration", ""+subscriprionDuration);
						intent.putExtra("editionPrice", "USD "+subRate);
						intent.putExtra("subscription", "1");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent,   120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
						
					} else if (subscription == "2") {
						// 2 indicates magzter gold subscription
						
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						
						Intent intent = new Intent(mContext,
								WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "");
						intent.putExtra("issueId", "0");
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "");
						intent.putExtra("subscription",	"2");
						intent.putExtra("itemId","3");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", subPriceRident);
						intent.putExtra("countryCode", user.getCountry_Code());
						startActivityForResult(intent,120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
					}
					
				} else if (selectedId != paypal.getId() && selectedId == google.getId()) {
					
					// GoogleInApp
					PAYMENTMODE = "Google InApp";
					// PAYMENT_MODE tells us which payment was done
					sharePref.putString("PAYMENT_MODE", "Google InApp");
					PURCHASE_ISSUEPRICE=issuePrice;
					if (subscription == "1") {
						//1 indicates Subscription Purchase
					
						mPriceinUSD = USDPrice;

						// The USD price keeps its whole part and ends in .99: "4.49" becomes
						// "4.99".
						String price[]=mPriceinUSD.split("\\.");
						mPriceUSD=price[0]+".99";
						
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazine_id;
						subscrPrice=PURCHASE_ISSUEPRICE;

						ITEM_SKU = tierPrice;
						mHelper.launchPurchaseFlow(
								mContext, ITEM_SKU, 10001,
								mPurchaseFinishedListener, "mypurchasetoken");
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
					}

				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paymentDialogClicked=true;
				if (paymentDialog != null && paymentDialog.isShowing()) {
					paymentDialog.dismiss();
				}
			}
		});

		
		paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				paymentDialogClicked=true;
				
			}
		});
		
		paymentDialog.show();
		}
	}
	
	/** Disposes the in-app billing helper. **/
	private void disposeBillingHelper() {
		// Safe to call when billing was never set up; the field is cleared either way.
		if (mHelper != null) {
			mHelper.dispose();
		}
		mHelper = null;
	}

	private void publisherIssues() {
		// Publisher issue list: on success it replaces the stored rows if flagged, reloads them
		// and reruns the loader; failures are only logged.
		ApiServices ap = MagzterService.getNormalServices(this);

		UserDetails user = db.getUserDetails();
		ap.getPubIssues(magazine_id, user.getUserID(),
				new retrofit.Callback<IssueVersion>() {

					@Override
					public void failure(RetrofitError e) {
						MLog.v("failure", "" + e);
						MException.logException(e);

					}

					@Override
					public void success(IssueVersion arg0, Response arg1) {
						
						if (db != null && db.getDB().isOpen()) {
							if(hasToDeleteIssueTable){
			                    hasToDeleteIssueTable = false;
			                    db.deletePublisherIssueForUpdation(magazine_id);
			                }
							
							db.insertPublishersIssues(magazine_id, item_Id, "0",
									arg0.getEdt_details());
							issueArrayList.clear();
							
							issueArrayList = db.getPubMagazineIssue(magazine_id,
									item_Id, "0", "");
						}
						checkMagIssues();
					}
				});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		setResult(104, intent);
		IssueScreen.this.finish();
		super.onBackPressed();
	}

	public void displayDummyView() {
		// Removes the live view and shows the message area in its place.
		liveActivity.removeAllViews();
		container.removeView(liveActivity);
		
		String nothingtoShow = "  "+getString(R.string.please_check_your_internet)+"  ";

		displayDummyLayout(nothingtoShow);

	}
	
	private void magzterGoldLiteUi() {
		//Magzter Gold and Gold Lite badges
		if(db.getUserDetails().getUuID()!=null){
			
			if(!db.getUserDetails().getUuID().equals("")){
				
				if(db.isGoldUser(db.getUserDetails().getUuID(), "1")){
					//Gold User
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.VISIBLE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
				} else if(db.isGoldUser(db.getUserDetails().getUuID(), "2")){
					// Gold Lite User
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.VISIBLE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.VISIBLE);
					String previousMagazine=db.getPreviousMagLite(db.getUserDetails().getUuID());
					if(!previousMagazine.equalsIgnoreCase(""))
					magzterGoldRenewalDialog(previousMagazine,"1");
				} else{
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
				}
			} else{
				titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
				titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
			}
		} else{
			//when uuid is null value
			titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
			titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
			
		}
	}

	@SuppressLint("NewApi")
	private void magzterGoldRenewalDialog(final String previousId, String from) {

		// Built and shown only the first time. "Keep" sends the last Gold Lite row's period with
		// the previous magazine id; status "1" stores "lud" and reloads the picks in the
		// background. "Ok" only closes it.
		if (renewalDialog == null) {
			renewalDialog = new Dialog(this);
			renewalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			renewalDialog.setContentView(R.layout.magzterlite_renewal);
			renewalDialog.show();

			TextView keepTextView = (TextView) renewalDialog
					.findViewById(R.id.goldLite_keep);
			TextView okTextView = (TextView) renewalDialog
					.findViewById(R.id.goldLite_Ok);

			keepTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ApiServices ap = MagzterService
							.getNormalServicesTrueBook(IssueScreen.this);
					if (Utility.isOnline(IssueScreen.this)) {
						getMagGold.clear();

						getMagGold = db.getGoldUser(db.getUserDetails()
								.getUuID(), "2");
						if (getMagGold.size() > 0) {
							ap.isMagLite(
									"" + getMagGold.get(getMagGold.size() - 1).getSd(),
									""
											+ getMagGold.get(
													getMagGold.size() - 1)
													.getEd(),
									userDetails.getUuID(), previousId,
									new Callback<Response>() {

										@Override
										public void failure(RetrofitError arg0) {
											MException.logException(arg0);
										}

										@Override
										public void success(
												Response paymentSuccess,
												Response arg1) {
											if (paymentSuccess != null) {
												try {
													String respoenseData = IOUtils
															.toString(paymentSuccess
																	.getBody()
																	.in());
													MLog.d(
															"respoenseData MagGOLD",
															respoenseData);
													renewalDialog.dismiss();
													if (new JSONObject(
															respoenseData)
															.getString(
																	"status")
															.equalsIgnoreCase(
																	"1")) {
														mProgress
																.setMessage(getString(R.string.adding_to_truebook_lite));
														mProgress
																.setCanceledOnTouchOutside(false);
														mProgress
																.setIndeterminate(true);
														mProgress.show();

														ContentValues values = new ContentValues();
														values.put(
																"mag_gold_lst_ad_dt",
																new JSONObject(
																		respoenseData)
																		.getString("lud"));

														db.insert_UserDetails(values);

														new AsyncTask<Void, Void, Void>() {
															@Override
															protected Void doInBackground(
																	Void... params) {
																try {
																	ArrayList<GetMagGold> MagGoldList = ddb
																			.getMagGoldLite(
																					userDetails
																							.getUuID(),
																					"0");
																	if (MagGoldList
																			.size() > 0) {
																		MLog.d("respoenseData MagGOLD",
																				MagGoldList
																						.get(0)
																						.getMids());
																		MLog.v("MagGoldList",
																				""
																						+ MagGoldList
																								.size());
																		db.insertMagGold(
																				userDetails
																						.getUuID(),
																				MagGoldList);
																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																	MException.logException(ex);
																} finally {
																	if (mProgress != null
																			&& mProgress
																					.isShowing())
																		mProgress
																				.dismiss();
																}
																return null;
															}
														}.executeOnExecutor(
																new ThreadPerTaskExecutor(),
																new Void[0]);
													}
												} catch (Exception ex) {
													ex.printStackTrace();
													MException.logException(ex);
												}
											}
										}
									});

						}

					}

				}
			});

			okTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					renewalDialog.dismiss();

				}
			});
		}
	}

	private void paymentType() {
		// Logs a finished payment once the screen is refreshed, picking the event from the saved
		// payment mode, the payment type and the Gold choice. Each log opens and closes its own
		// analytics session.
		if (sharePref.getString("PAYMENT_MODE").equals("True Payment")) {
			if (mSubscriptionType.equals("1")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryPaymentSuccessfull(
						EDITION_PRICE, edition_name, mag_name, paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mSubscriptionType.equals("2")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryPaymentSuccessfull(
						EDITION_PRICE, edition_name, mag_name, paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mGoldLite.equals("Gold")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryGoldPayment(mGoldPrice,
						paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mGoldLite.equals("GoldLite")) {
				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryGoldLitePayment(mGoldPrice,
						paymentPrice);
				FlurryAgent.onEndSession(mContext);
			}
		} else if (sharePref.getString("PAYMENT_MODE").equals("Ivr Payment")) {

			FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
			new FlurryLogEvent(mContext).flurryPaymentSuccessfull(EDITION_PRICE,
					edition_name, mag_name, paymentPrice);
			FlurryAgent.onEndSession(mContext);
		}
	}

	// Renewal dialog tied to an issue: "Keep" re-adds the previous magazine and continues with
	// GetMagGoldLiteTask for the issue, while "Ok" opens the Gold Lite prompt for the issue.
	private void magzterGoldRenewalDialog(final String previousId,
			final int issueId, final String hasToReader) {

		final Dialog renewalDialog = new Dialog(mContext);
		renewalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		renewalDialog.setContentView(R.layout.magzterlite_renewal);
		renewalDialog.show();

		TextView keepTextView = (TextView) renewalDialog
				.findViewById(R.id.goldLite_keep);
		TextView okTextView = (TextView) renewalDialog
				.findViewById(R.id.goldLite_Ok);

		keepTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiServices ap = MagzterService
						.getNormalServicesTrueBook(mContext);
				if (Utility.isOnline(mContext)) {
					getMagGold.clear();

					getMagGold = db.getGoldUser(db.getUserDetails().getUuID(),
							"2");
					if (getMagGold.size() > 0) {
						ap.isMagLite("" + getMagGold.get(0).getSd(),
								"" + getMagGold.get(0).getEd(),
								userDetails.getUuID(), previousId,
								new Callback<Response>() {

									@Override
									public void failure(RetrofitError arg0) {
										MException.logException(arg0);
									}

									@Override
									public void success(
											Response paymentSuccess, Response arg1) {

										if (paymentSuccess != null) {

											try {
												String respoenseData = IOUtils
														.toString(paymentSuccess
																.getBody()
																.in());

												MLog.d("respoenseData MagGOLD",
														respoenseData);
												if (new JSONObject(
														respoenseData)
														.getString("status")
														.equalsIgnoreCase("1")) {

													dialogGoldLite.dismiss();
													mProgressDialog
															.setMessage(getString(R.string.adding_to_truebook_lite));
													mProgressDialog
															.setCanceledOnTouchOutside(false);
													mProgressDialog
															.setIndeterminate(true);
													mProgressDialog.show();

													ContentValues values = new ContentValues();
													values.put(
															"mag_gold_lst_ad_dt",
															new JSONObject(
																	respoenseData)
																	.getString("lud"));

													db.insert_UserDetails(values);

													new GetMagGoldLiteTask()
															.executeOnExecutor(
																	new ThreadPerTaskExecutor(),
																	Integer.toString(issueId),
																	hasToReader);

												}
											} catch (Exception ex) {
												ex.printStackTrace();
												MException.logException(ex);
											}

										}
									}
								});
					}

				}

			}
		});

		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renewalDialog.dismiss();
				showGoldLitePopup(issueId, hasToReader);

			}
		});
	}

	// Reloads the Gold Lite rows from ddb after a magazine was added, refreshes the screen, clears
	// the Gold Lite prompt and logs the payment. params are the issue id and a second value
	// returned as the result.
	private class GetMagGoldLiteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			magLiteIssueId = params[0];
			try {
				ArrayList<GetMagGold> MagGoldList = ddb
						.getMagGoldLite(userDetails.getUuID(), "0");
				if (MagGoldList.size() > 0) {
					MLog.d("respoenseData MagGOLD", MagGoldList.get(0)
							.getMids());
					MLog.v("MagGoldList", "" + MagGoldList.size());
					db.insertMagGold(userDetails.getUuID(), MagGoldList);
				}
			} catch (Exception ex) {
				MException.logException(ex);
				ex.printStackTrace();
			}

			return params[1];

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			refreshUiForPurcahse();
			hasToShowGoldLitePopup = false;
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}

			paymentType();
		}
	}

	// Reloads Gold rows after a Gold payment and stores the time of the update. A result other
	// than "1" sets isGoldPresentLite.
	private class GetMagGoldTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			magLiteIssueId = params[0];
			try {
				ArrayList<GetMagGold> MagGoldList = ddb
						.getMagGold(userDetails.getUuID(), "0");
				if (MagGoldList.size() > 0) {
					MLog.d("respoenseData MagGOLD", MagGoldList.get(0)
							.getMids());
					MLog.v("MagGoldList", "" + MagGoldList.size());
					db.insertMagGold(userDetails.getUuID(), MagGoldList);
					ContentValues values = new ContentValues();
					values.put("mag_gold_lst_ad_dt", ""
							+ (System.currentTimeMillis() / 1000));

					db.insert_UserDetails(values);

				}
			} catch (Exception ex) {
				MException.logException(ex);
				ex.printStackTrace();
			}

			return params[1];

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			refreshUiForPurcahse();
			hasToShowGoldLitePopup = false;
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}

			if (!result.equals("1")) {
				isGoldPresentLite = true;
			}

			paymentType();
		}
	}

	// Reloads purchased magazines from ddb after an issue payment, stores the update time, then
	// refreshes the views and logs the payment.
	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<PurchasedMagazine> purchasedMagazinesList = ddb
						.getPurchasedMagazines(userDetails.getUuID() + "", "0");
				MLog.v("purchasedMagazinesList", ""
						+ purchasedMagazinesList.size());
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues values = new ContentValues();
				values.put("pur_lst_ad_dt", ""
						+ (System.currentTimeMillis() / 1000));

				db.insert_UserDetails(values);
			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}
			refreshUiForPurcahse();
			paymentType();

		}
	}

	// Same as GetPurchasedMagazines for subscriptions.
	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<SubscribedMagazines> subscribedMagazinesList = ddb
						.getSubscribedMagazines(userDetails.getUuID() + "", "0");
				MLog.v("subscribedMagazinesList", ""
						+ subscribedMagazinesList.size());

				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues values = new ContentValues();
				values.put("sub_lst_ad_dt", ""
						+ (System.currentTimeMillis() / 1000));

				db.insert_UserDetails(values);

			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}

			refreshUiForPurcahse();
			paymentType();

		}
	}

	// Fetches the Gold and Gold Lite package prices, then opens the subscription dialog even if
	// the fetch failed, in which case the prices keep their earlier values.
	private class TrueBookPackageAsyncTask extends
			android.os.AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mIssueProgress != null) {
				if (!mIssueProgress.isShowing())
					mIssueProgress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ApiServices apiPackage = MagzterService
						.getNormalServicesTrueBook(IssueScreen.this);
				List<TrueBookPackage> trueBookPackage = apiPackage
						.getTrueBookPackage();
				if (trueBookPackage != null && trueBookPackage.size() > 0) {

					roundedGoldPrice = trueBookPackage.get(0).getTruebookall();
					roundedPriceGoldLite = trueBookPackage.get(0)
							.getTruebooksave();

					Log.v("TrueBookPackage", "" + roundedGoldPrice + "/"
							+ roundedPriceGoldLite);
				}
			} catch (Exception ex) {
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (mIssueProgress != null) {
				if (mIssueProgress.isShowing())
					mIssueProgress.dismiss();
			}

			showSubscribe();

		}
	}

	// Grid adapter over gridArrayList. Library mode reports no items, so the grid stays empty.
	private class CustomAdapter extends BaseAdapter {

		private Context mContext;

		public CustomAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			return (isLib) ? 0 : gridArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each edition gets one view for the screen's life; later calls return the cached view
			// from viewSparse.
			final String EDITION_ID = gridArrayList.get(position).getEditionId();

			final IssueView issueView;

			if (viewSparse.get(EDITION_ID) == null) {
				int issueWidth = 0;

				// Phones: width minus 3%, 1080 gives 1048. Tablets: two or three columns, e.g.
				// portrait 1200 gives (1200 − 36) / 2 = 582, and height = width / 1.55 = 375.
				if (isMobile)
					issueWidth = screenWidth - (int) (screenWidth * 0.03);
				else {
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
						issueWidth = (screenWidth - (int) (screenWidth * 0.04)) / 3;
					else
						issueWidth = (screenWidth - (int) (screenWidth * 0.03)) / 2;
				}

				final int ISSUE_WIDTH = issueWidth;

				final int ISSUE_HEIGHT = (int) (ISSUE_WIDTH / 1.55);

				issueView = new IssueView(mContext, ISSUE_WIDTH, ISSUE_HEIGHT,
						issueDescriptionTypeFace, issueTitleTypeFace,
						buttonTypeFace, isMobile, screenType);

				// Publishers see no price and read controls only.
				if (isPublisher) {
					issueView.setIssueView(gridArrayList.get(position)
							.getEditionName(), gridArrayList.get(position)
							.getEditionDescription(), "",
							Integer.parseInt(EDITION_ID), "", gridArrayList
									.get(position).getDownloadPercentage(),
							isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib, screenInches,
							isPublisher, "","");

					issueView.isIssuePurchased(false, false);

				} else if (gridArrayList.get(position).getEditionPrice()
						.contains("free")
						|| gridArrayList.get(position).getEditionPrice()
								.contains("Free")) {
					// Free issues are recorded, shown as owned and show their download state.
					issueView.setIssueView(gridArrayList.get(position)
							.getEditionName(), gridArrayList.get(position)
							.getEditionDescription(), "",
							Integer.parseInt(EDITION_ID), "", gridArrayList
									.get(position).getDownloadPercentage(),
							isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib,
							screenInches, isPublisher, "","");

					freeIssueList.add(EDITION_ID);

					issueView.isIssuePurchased(false, true);

					try {
						issueView.updateDownloadPercentage(Integer
								.parseInt(gridArrayList.get(position)
										.getDownloadPercentage()));
					} catch (Exception e) {
						e.printStackTrace();

						MException.logException(e);
					}

					if (downloadArrayList.contains(EDITION_ID)) {
						issueView.setTextOfDownloadView(
								getResources()
										.getString(R.string.waitingtodownload),
								0);

					}
				} else {
					// Unowned paid issues get the same price rule as the large view, or the Gold
					// Lite prompt when one is pending.
					if (!purchasedIssueList.contains(EDITION_ID)&&
							!subscribedArrayList.contains(EDITION_ID)) {
						String mAmt = "";
						if (gridArrayList.get(position).getDiffPrice().size() > 0) {
							boolean isMatched = false;

							ArrayList<DifferentialPrice> mPrice = gridArrayList
									.get(position).getDiffPrice();

							for (int i = 0; i < mPrice.size(); i++) {
								if (mPrice.get(i).getCountrycode()
										.equals(userDetails.getCountry_Code() + "")) {
									isMatched = true;

									float tmp = Float.parseFloat(mPrice.get(i)
											.getPrice());

									mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

									if (!userDetails.getCountry_Code()
											.equalsIgnoreCase("TH")) {
										BathPrice(mPrice.get(i).getPrice());
									} else {
										bathPrice = mAmt;
									}
									break;
								}
							}

							if (!isMatched) {
								float tmp = (Float.parseFloat(gridArrayList
										.get(position).getEditionPrice()) * Float
										.parseFloat(forexPrice));

								mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

								if (!userDetails.getCountry_Code()
										.equalsIgnoreCase("TH")) {
									BathPrice(gridArrayList.get(position)
											.getEditionPrice());
								} else {
									bathPrice = mAmt;
								}
							}
						} else {
							float tmp = (Float.parseFloat(gridArrayList.get(
									position).getEditionPrice()) * Float
									.parseFloat(forexPrice));

							mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

							if (!userDetails.getCountry_Code()
									.equalsIgnoreCase("TH")) {
								BathPrice(gridArrayList.get(position)
										.getEditionPrice());
							} else {
								bathPrice = mAmt;
							}
						}

						issueView
								.setIssueView(
										gridArrayList.get(position).getEditionName(),
										gridArrayList.get(position)
												.getEditionDescription(),
										currencySymbol + " " + mAmt,
										Integer.parseInt(EDITION_ID),
										gridArrayList.get(position)
												.getEditionPrice(), gridArrayList
												.get(position).getDownloadPercentage(),
										isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib,
										screenInches, isPublisher,bathPrice,gridArrayList
												.get(position).getIvr_code());

						if (!hasToShowGoldLitePopup) {
							issueView.isIssuePurchased(true, false);
						} else {
							issueView.displayGoldLiteUi();
						}
					}

					else {
						// Owned issues show read controls and their download state.
						issueView.setIssueView(gridArrayList.get(position)
								.getEditionName(), gridArrayList.get(position)
								.getEditionDescription(), currencySymbol
								+ " ", Integer.parseInt(EDITION_ID),
								gridArrayList.get(position).getEditionPrice(),
								gridArrayList.get(position)
										.getDownloadPercentage(), isLollipop,
								magazineMetaDataArray.get(0).getMag_gold(), isLib, screenInches,
								isPublisher, "","");

						issueView.isIssuePurchased(false, false);

						try {
							issueView.updateDownloadPercentage(Integer
									.parseInt(gridArrayList.get(position)
											.getDownloadPercentage()));
						} catch (Exception e) {
							e.printStackTrace();

							MException.logException(e);
						}

						if (downloadArrayList.contains(EDITION_ID)) {
							issueView.setTextOfDownloadView(
									getResources().getString(
											R.string.waitingtodownload), 0);
						}
					}
				}

				mImageLoader.displayImage(gridArrayList.get(position).getHighRes(),
						magazine_id + "_" + EDITION_ID, issueView
								.getImageView(), options);

				clickListener(issueView);

				// Cached so broadcasts and refreshes can update this view by edition id.
				viewSparse.put(EDITION_ID, issueView);
			} else {
				issueView = viewSparse.get(EDITION_ID);
			}

			return issueView;
		}

		/**
		 * Wires a grid view's actions. Reading and downloading need a login; previews do not.
		 */
		private void clickListener(IssueView issueView) {
			issueView.setOnClickListener(new IssueView.onClickListener() {

				@Override
				public void onRemoveButtonTapped(int editionID) {
					File rootDirectory = new File(MagzterApp.ROOT_DIRECTORY
							+ "/Magzter/" + magazine_id + "/" + magazine_id
							+ "/" + editionID);

					deleteFiles(rootDirectory);

				}

				@Override
				public void onReadNowLayoutTapped(int editionID) {
					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						boolean isPaid = false;
						gotoReaderScreen(editionID, isPaid);
					}

				}

				@Override
				public void onDescriptionTapped(String issueDescription) {
					displayDescription(getString(R.string.issuedescription),
							issueDescription, "", "");
				}

				@Override
				public void onPriceViewLayoutTapped(int editionID,
						String issuePrice, String isslePriceQuater, String newPrice) {
					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						priceinUSD = issuePrice;
						EDITION_PRICE = priceinUSD;

						if (mIssueProgress != null
								&& !mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}

						// TruePayment type "2" buys the single issue at the price the view shows.
						TruePayment(userDetails.getUserID(), "2", editionID + "",
								"", newPrice);
					}
				}

				@Override
				public void onIvrTapped(String ivr, int editionID) {
					String issueID = Integer.toString(editionID);

					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						IvrPaymentDialog(ivr, issueID);
					}
				}

				@Override
				public void onPreviewLayoutTapped(int editionID) {
					boolean isPaid = false;
					gotoReaderScreen(editionID, isPaid);
				}

				@Override
				public void onImageViewTapped(int editionID) {
					if (purchasedIssueList.contains("" + editionID)
							|| freeIssueList.contains("" + editionID) || subscribedArrayList.contains("" + editionID)) {
						if (userDetails.getUserID() == null
								|| userDetails.getUserID().equals("")) {
							gotoLoginScreen();
						} else {
							boolean isPaid = false;
							gotoReaderScreen(editionID, isPaid);
						}
					} else {
						boolean isPaid = false;
						gotoReaderScreen(editionID, isPaid);
					}

				}

				@Override
				public void onDownloadLayoutTapped(int editionID) {

					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						// Downloads toggle: a queued edition is cancelled, otherwise started, for
						// regular and special editions alike.
						if (editionIdArray.contains("" + editionID)) {
							if (downloadArrayList.contains(editionID + "")) {
								deleteDownloadService(editionID);
							} else {
								startDownloadService(editionID, true);
							}
						} else if (specialEditionIdArray.contains("" + editionID)) {
							if (downloadArrayList.contains(editionID + "")) {
								deleteDownloadService(editionID);
							} else {
								startDownloadService(editionID, true);
							}
						}
					}
				}
			});
		}
	}


    // Receives download state broadcasts and updates the issue views and the download list.
    public class MyReceiver extends DownloadReceiver{

        /**
         * Lets DownloadReceiver handle the broadcast first, then updates this screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            handleIntent(intent);
        }

        /**
         * Reads edition and magazine ids from "zero_pdf_position" and updates the matching view by
         * type: 0 progress, 1 complete, 6 waiting, 4 a stop that restores the stored percentage.
         * Broadcasts without both ids, or before issues load, are ignored.
         */
        private void handleIntent(Intent intent) {
            if(intent != null){
                if(intent.getAction().equals("com.galneren.ebook.true_bookstore.phone")){
                    int type = intent.getIntExtra("type", -1);
                    String editionId="";
                    String magid="";
                    int downloadedPercentage=0;

                    try{
                        // A missing extra throws inside the try, leaving the ids empty so the
                        // broadcast is ignored.
                        String tempStr = intent.getStringExtra("zero_pdf_position");
                        if(!tempStr.equalsIgnoreCase("")){
                            editionId = tempStr.split(",")[0];
                            magid = tempStr.split(",")[1];

                        }
                    }catch(NumberFormatException e){
                        e.printStackTrace();
                        MException.logException(e);
                    }catch(ArrayIndexOutOfBoundsException e){
                        e.printStackTrace();
                        MException.logException(e);
                    }catch(Exception e){
                        e.printStackTrace();
                        MException.logException(e);
                    }

                    if(!editionId.equals("") && !magid.equals("") && issueArrayList.size() !=0){
                        switch (type) {
                            case 0: // download in progress
                                // Progress applies only to this magazine; the large view updates
                                // only while the main tab shows.
                                if(magazine_id.equalsIgnoreCase(magid)){
                                    if(issueArrayList.size() > 0){

                                    if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){

                                            if(tabSelected.equals("maintab")){
                                                mLatestIssueView.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                                mLatestIssueView.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
                                            }
                                        }else{
                                            if(tabSelected.equals("maintab")){
                                                mLatestMobileView.setTextOfDownloadView(getResources().getString(R.string.downloading), 1);
                                                mLatestMobileView.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
                                            }
                                        }
                                       }else{
                                           if(viewSparse.size() > 0){
                                               if(viewSparse.containsKey(editionId)){
                                                   viewSparse.get(editionId).setTextOfDownloadView(getResources().getString(R.string.downloading), 1);

                                                   try{
                                                       // A progress value that is not a number is logged
                                                       // and the view keeps its last value.
                                                       downloadedPercentage = Integer.parseInt(intent.getStringExtra("process_progress"));
                                                       viewSparse.get(editionId).updateProgress(downloadedPercentage);
                                                   }catch(Exception e){
                                                       MException.logException(e);
                                                   }

                                               }
                                           }
                                       }
                                    }
                                }


                                break;
                            case 1: // download complete
                                if(magazine_id.equals(magid)){
                                    if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){
                                            if(tabSelected.equals("maintab")){
                                                mLatestIssueView.setTextOfDownloadView("", 2);
                                                mLatestIssueView.updateDownloadPercentage("100");
                                            }
                                        }else{
                                            if(tabSelected.equals("maintab")){
                                                mLatestMobileView.setTextOfDownloadView("", 2);
                                                mLatestMobileView.updateDownloadPercentage("100");
                                            }
                                        }
                                }else{

                                    if(viewSparse.size() > 0){
                                        if(viewSparse.containsKey(editionId)){
                                            viewSparse.get(editionId).setTextOfDownloadView("", 2);
                                            try{
                                                viewSparse.get(editionId).updateDownloadPercentage(100);
                                            }catch(Exception e){
                                                MException.logException(e);
                                            }
                                        }
                                    }
                                }
                                // After a finished download the queue list is reloaded from the
                                // database.
                                downloadArrayList.clear();
                                    downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                }
                                break;
                            case 6: // waiting to download
                                // Waiting matches by edition id only.
                                if(editionId.equals(issueArrayList.get(0).getEditionId())){
                                    if(isMobile){
                                        if(tabSelected.equals("maintab")){
                                            mLatestMobileView.setTextOfDownloadView(getResources().getString(R.string.waitingtodownloadmobile), 0);
                                        }
                                    }else{
                                        if(tabSelected.equals("maintab")){
                                            mLatestIssueView.setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                                        }
                                    }
                                }else{

                                    if(viewSparse.size() > 0){
                                        if(viewSparse.containsKey(editionId)){
                                            viewSparse.get(editionId).setTextOfDownloadView(getResources().getString(R.string.waitingtodownload), 0);
                                        }
                                    }
                                }
                                downloadArrayList.clear();
                                downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                break;

                            case 4:
                                if(magazine_id.equalsIgnoreCase(magid)){
                                    if(editionId.equalsIgnoreCase(issueArrayList.get(0).getEditionId())){
                                        if(!isMobile){
                                            mLatestIssueView.setTextOfDownloadView("", 2);
                                            // "0" from the service means no fresh value, so the
                                            // percentage stored with the issue is shown.
                                            if(!intent.getStringExtra("process_progress").equals("0")){
                                                mLatestIssueView.updateDownloadPercentage(intent.getStringExtra("process_progress"));
                                            }else{

                                                mLatestIssueView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                                            }

                                        }else{
                                            mLatestMobileView.setTextOfDownloadView("", 2);
                                            if(!intent.getStringExtra("process_progress").equals("0")){
                                                mLatestMobileView.updateDownloadPercentage(intent.getStringExtra("process_progress"));
                                            }else{
                                                mLatestMobileView.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
                                            }
                                        }
                                    }else{

                                        if(viewSparse.size() > 0){
                                            if(viewSparse.containsKey(editionId)){

                                                viewSparse.get(editionId).setTextOfDownloadView("", 2);
                                                try{
                                                    if(!intent.getStringExtra("process_progress").equals("0")){
                                                        downloadedPercentage = Integer.parseInt(intent.getStringExtra("process_progress"));
                                                        viewSparse.get(editionId).updateDownloadPercentage(downloadedPercentage);
                                                    }else{
                                                        // The stored percentage is looked up in whichever
                                                        // list holds the edition.
                                                        if(editionIdArray.contains(editionId)){
                                                            int tempPosition=editionIdArray.indexOf(editionId);
                                                            downloadedPercentage = Integer.parseInt(issueArrayList.get(tempPosition).getDownloadPercentage());
                                                        }else if(specialEditionIdArray.contains(editionId)) {
                                                            int tempPosition=specialEditionIdArray.indexOf(editionId);
                                                            downloadedPercentage = Integer.parseInt(specialIssueArrayList.get(tempPosition).getDownloadPercentage());
                                                        }
                                                        viewSparse.get(editionId).updateDownloadPercentage(downloadedPercentage);

                                                    }
                                                }catch(Exception e){
                                                    MException.logException(e);
                                                }
                                            }
                                        }
                                    }
                                }
                                downloadArrayList.clear();
                                downloadArrayList = db.getDownloadForMagazine(magazine_id,item_Id);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }

    }

}
