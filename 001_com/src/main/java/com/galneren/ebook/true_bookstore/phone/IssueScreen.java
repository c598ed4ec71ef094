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

/**
 * Activity showing a magazine's issues under a title bar. It prices items in the user's local
 * currency from the stored forex data and handles in-app purchases.
 */
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
@SuppressWarnings("deprecation")
public class IssueScreen extends Activity implements View.OnClickListener {

	// For amazon KINESIS
	private Kinesis kinesis;
	private String uid, gender, age, country, device, os, dateTime;

	// Sharedpreference
	private Utility.SharedPreferenceUtility sharePref;

	// currency symbol and code
	private String[] identifierArray, priceArray, currCodeArray, currSignArray;
	private SubscriptionPrice subscriptionPrice;
	double[] arrDouble;
	Dialog dialog, dialogSub,dialogGoldLite,dialogTerms;
	public static final String PREF_GOLD_LITE = "gold_lite";
	private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<>();
	private ArrayList<String> identifier = new ArrayList<>();
	private ArrayList<String> subPriceList = new ArrayList<>();
	private ArrayList<String> currCode = new ArrayList<>();
	private ArrayList<String> currSign = new ArrayList<>();
	private String EDITION_PRICE = "";
	private String edition_name = "";
	private MagzterProgress mIssueProgress = null;

	// currency
	private String currencyCodes, currencySymbol, forexPrice, forexDcr;
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	public static final String PAYMENT_MODE = "PAYMENT_MODE";
	public static final String PAYPAL_PURCHASE_RESPONSE = "PAYPAL_PURCHASE_RESPONSE";
	public String editionPrice;
	// Static, so the value is shared by every instance of this screen and outlives it.
	public static String PURCHASE_ISSUEID = "";
	private static String PURCHASE_ISSUEPRICE = "";

	private boolean isMobile;
	private boolean isLollipop = false;

	private ProgressDialog mProgressDialog;
	private ProgressDialog mProgress;
	private int screenOrientation;

	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<>();

	private ArrayList<GetSubscribedIssues> subscribedIssueList = new ArrayList<>();
	private ArrayList<Issues> gridArrayList = new ArrayList<>();
	private ArrayList<Issues> issueArrayList = new ArrayList<>();
	private ArrayList<Issues> specialIssueArrayList = new ArrayList<>();
	private ArrayList<String> purchasedIssueList = new ArrayList<>();

	private ArrayList<String> freeIssueList = new ArrayList<>();
	private ArrayList<String> editionIdArray = new ArrayList<>();
	private ArrayList<String> specialEditionIdArray = new ArrayList<>();
	private ArrayList<String> downloadArrayList = new ArrayList<>();
	private ArrayList<String> subscribedArrayList = new ArrayList<>();

	private HashMap<String, IssueView> viewSparse = new HashMap<>();

	private IssueScreen mContext;
	private ApiServices ap;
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
	private UserDetails userDetails = null;
	public static String PAYMENTMODE = "";
	public static String ITEM_SKU = "";
	private String mSubscriptionType = "";
	private String paymentPrice = "";
	private boolean isSubscribed = false;
	private MagzterTextViewSemicondensedBook previousIssueTextView;
	private LinearLayout mainLayout;
	private LinearLayout container;
	private View titleView;
	private int screenWidth, screenHeight;
	int width, height;
	private SingleLayeredIssueTabView tabView = null;
	private IssueLatestView mLatestIssueView = null;
	private IssueLatestMobileView mLatestMobileView = null;
	private Dialog paymentDialog;
	private LinearLayout dummyLayout = null;
	private RelativeLayout mContentView;
	private MagzterTextViewFlamaSemicondensedLight mMessageTextView = null;
	private CustomFillToast internetToast;
	IabHelper mHelper;
	private String subscriprionPrice;
	String bathPrice = "";
	private MainActivity liveActivity = null;
	private MagzterDbHelper db;
	private DynamoDB ddb;
	private Values valuesObj;
	private IntentFilter filter = null;
	private MyReceiver mReceiver = null;

	private Dialog renewalDialog;
	private String subscrPrice = "", subscriprionDuration = "";
	private boolean isPublisher = false;
	private int mainscrollerY = 0;
	private boolean isGold = false;
	private String mPriceinUSD, priceinUSD;

	private String[] mGoldLiteMagID;
	private boolean isGoldPresentLite = false;
	private boolean isGoldLite = false;
	private boolean showSubscriptionDialog = true;

	private Dialog mIssueDescriptionDialog = null;
	private MagzterTextViewFlamaSemicondensedLight mMag = null;
	private AdjustSizeScroll mMagDescriptionScrollView = null;
	private LinearLayout mDummyBtnLayout = null;
	private SimpleDateFormat readSDF = null;
	private String mGoldCountryPrice;
	private String mGoldPriceinUSD;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private ArrayList<GetMagGold> getMagGold = new ArrayList<>();
	private boolean hasToShowGoldLitePopup = false;
	boolean subOrPurchase = false;
	boolean availableIGoldLite = false;
	private boolean showGoldLiteDialog = true;
	private ArrayList<GetMagazineSeiSample> getSei = new ArrayList<>();
	private String androidID = "";
	private String mGoldLite = "";
	private String mGoldPrice = "";
	private String mPriceUSD;
	private int displayCount=0;
	private int previousCount=0;
	private String libraryId="";
	private String screenType="";
	private ArrayList<AdPages>adPages = new ArrayList<>();
	private boolean paymentDialogClicked=true;
	private ArrayList<Magazines> getMagzinesForGoldLite = new ArrayList<>();
	String roundedPrice="";
	private String roundedGoldPrice;
	private String roundedPriceGoldLite;

	// magazine state
	private String magazine_id = "";
	private String mag_name;
	private String magLiteIssueId;
	private String isSpecialIssue = "0";
	private String item_Id = "1";
	private String tabSelected = "maintab";
	private String[] mainTabs;
	private boolean isSpecialIssueAvailable = false;
	private boolean taskStarted = false;
	private boolean isLib = false;
	private boolean hasToDeleteIssueTable = false;
	private boolean hasToDeleteMetaTable = false;
	private boolean canCheckForUpdation = true;

	// magzter gold views
	MHorizontalScroll mHScrollView;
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
	private ImageButton call_ivr;
	private EditText edit_ivr;
	private Dialog ivrDialog;
	private MagzterTextviewFlamaSemicondensedBold ivr_code;
	private LinearLayout ivr_layout;
	private LinearLayout.LayoutParams iVRLayoutParams = null;
	private LinearLayout ivrLayout = null;
	private MagzterTextViewFlamaSemicondensedLight addMagzterIVR = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		magazine_id = getIntent().getStringExtra("magazineid");

		isLib = getIntent().getExtras().getBoolean("isLib");
		libraryId=getIntent().getStringExtra("libraryId");
		mProgress = new ProgressDialog(this);

		// Concatenating with "" turns a missing extra into the text "null" rather than a null
		// reference, so trim and equalsIgnoreCase never throw here. This lets a string "1" switch
		// library mode on even when the boolean extra above is absent or false.
		if (("" + getIntent().getStringExtra("isLib")).trim()
				.equalsIgnoreCase("1")) {
			isLib = true;
			libraryId=getIntent().getStringExtra("libraryId");
		}
		mContext = this;
		mReceiver = new MyReceiver();
		filter = new IntentFilter();
		// Only broadcasts carrying exactly this action string match the filter.
		filter.addAction("com.galneren.ebook.true_bookstore.phone");
		db = new MagzterDbHelper(mContext);

		// The helper's database is opened only when it is not already open.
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
		for(int i=0;i<subPriceList.size();i++){
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);

		//Dialogs for Subscription Screen
		dialogSub=new Dialog(this);
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets the layout's own shape show instead of the default
		// dialog frame.
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialogSub.setContentView(R.layout.subscription);

		// Issue Description Dialog
		mIssueDescriptionDialog = new Dialog(mContext);
		mIssueDescriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mIssueDescriptionDialog.setCanceledOnTouchOutside(true);
		mIssueDescriptionDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(0));
		mIssueDescriptionDialog.setContentView(R.layout.issue_description);

		// The title bar and message area are built first. The grid and scroller are created next,
		// because initIssueActivity configures both and needs them to exist.
		setcontentview();
		
		mGridView = new ExpandedGridView(mContext);
		mainScroller = new CustomScrollView(mContext);
		
		checkMagIssues();

		// This local ap shadows the field of the same name. adPages is replaced only by a
		// non-empty result, so a failure or an empty reply keeps the current list. The cast
		// requires the returned list to be an ArrayList.
		ApiServices ap = MagzterService.getAdServices(this);
		ap.getAds(magazine_id, db.getUserDetails().getCountry_Code(), "androidTablet","4",new Callback<List<AdPages>>() {
            @Override
            public void failure(RetrofitError error){

            }
            @Override
            public void success(List<AdPages> status, Response response1) {
                if(status!=null && status.size()>0) {
                    adPages = (ArrayList<AdPages>) status;
                }
            }
        });

	}
	private void googleInApp()
	{
		String base64EncodedPublicKey = valuesObj.jGetEncodedKey();
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// A failed setup takes no action. mHelper is still assigned.
				if (!result.isSuccess()) {


				}
			}
		});
	}

    @SuppressLint("NewApi")
	private void setcontentview() {


		container = new LinearLayout(mContext);
		ViewGroup.LayoutParams containerlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerlp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);

		titleView = LayoutInflater.from(mContext).inflate(R.layout.home_titlebar, null);
		titleView.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
		titleView.findViewById(R.id.searchLinear).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnSearchButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnLogin).setVisibility(View.GONE);
		titleView.findViewById(R.id.menuButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.magzter_gold);
		titleView.findViewById(R.id.magzter_gold_lite_title);
		container.addView(titleView);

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
		magzterGoldLiteUi();
		internetToast = new CustomFillToast(
				this,getResources().getColor(R.color.toast_internet),R.drawable.caution,4000);
	}
	
	// dummyLayout starts as GONE. Showing it puts the message below the title bar and border.
	private void displayDummyLayout(String textToDisplay){
		dummyLayout.setVisibility(View.VISIBLE);
		mMessageTextView.setText(textToDisplay);
	}
	
	private View getBorderView(){
		View view = new View(mContext);
		view.setBackgroundColor(Color.parseColor("#e5e5e5"));
		// A full-width separator 1 px high.
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		return view;
	}
	
	private void initIssueActivity(){
		userDetails = db.getUserDetails();
		// Publishers skip the forex lookup, so currencyCodes, forexPrice, forexDcr and
		// currencySymbol stay unset for them.
		if (userDetails.getIsPublisher() != null&& userDetails.getIsPublisher().equals("1")) {
			isPublisher = true;
		} else {
		    forex = db.getForex(userDetails.getCountry_Code());
		    // With no rate stored for the user's country, prices are treated as USD at a 1:1 rate.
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
			currencySymbol=currSign.get(index);
		}
		// The pattern is a two-digit day, an abbreviated month name in the default locale, and a
		// four-digit year.
		readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		mImageLoader = new ImageLoader();
		// Images load on three threads into an unbounded disk cache under /sdcard/MagzterImages.
		// The display options below turn memory caching off, so decoded images are kept only on
		// disk.
		mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY)
				.diskCache(
						new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory().build());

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

		// xdpi and ydpi are floats, so the division is not truncated. The diagonal in inches is
		// rounded to a whole number. For example, 1080x1920 px at 480 dpi gives 2.25 and 4.0
		// inches, sqrt(5.0625 + 16) ≈ 4.59, stored as 5.
		double x = Math.pow(screenWidth/displayMetrics.xdpi, 2);
		double y = Math.pow(screenHeight/displayMetrics.ydpi, 2);
		screenInches = (float) Math.sqrt(x+y);
		screenInches=Math.round(screenInches); // set nearest integer value

		mainLayout = new LinearLayout(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		mainLayout.setLayoutParams(lp);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		previousIssueTextView = new MagzterTextViewSemicondensedBook(this);
		previousIssueTextView.setTextSize(16f);
		previousIssueTextView.setBackgroundColor(Color.parseColor("#666666"));
		previousIssueTextView.setGravity(Gravity.CENTER_VERTICAL);
		previousIssueTextView.setTextColor(Color.parseColor("#ffffff"));
		previousIssueTextView.setPadding(0, 10, 0, 10);
		previousIssueTextView
				.setText(mContext.getString(R.string.previousissue));
		// In library mode the previous-issues header is hidden.
		if (isLib) {
			previousIssueTextView.setVisibility(View.GONE);
		}

		mainScroller.setOverScrollMode(CustomScrollView.OVER_SCROLL_NEVER);
		mainScroller.setFadingEdgeLength(0);
		mainScroller.setVerticalScrollBarEnabled(false);
		mainScroller.setHorizontalScrollBarEnabled(false);

		// Grid spacing is 1% of screen width. For example, a 1080 px wide screen gives 10 px.
		mGridView.setHorizontalSpacing((int) (screenWidth * 0.01));
		mGridView.setVerticalSpacing((int) (screenWidth * 0.01));
		mGridView.setExpanded(true);
		mGridView.setFocusableInTouchMode(true);

		screenType = mContext.getString(R.string.screen_type);

		// A screen_type of "1" marks a phone layout: the screen is locked to portrait with one
		// column. Otherwise the column count follows the orientation read before this point: two
		// columns in portrait, three otherwise.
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

		if (!isMobile) {
			mGridView.setPadding((int) (screenWidth * 0.01),
					(int) (screenWidth * 0.01), (int) (screenWidth * 0.01),
					(int) (screenWidth * 0.01));
		} else {
			// On phones there is no side padding. The top padding is 2% of width and the bottom
			// 1%, e.g. 21 px and 10 px at 1080 px wide.
			mGridView.setPadding(0, (int) (screenWidth * 0.02),
					0, (int) (screenWidth * 0.01));
		}

		mAdapter = new CustomAdapter(mContext);
		subscriptionPrice = new SubscriptionPrice();

		// KITKAT_WATCH is API 20, so this is true from Lollipop (API 21) onward.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			isLollipop = true;
		}

		androidID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

		onclickz();

		kinesis=new Kinesis(mContext);

		uid=db.getUserDetails().getUserID();
		// An empty or missing user id is reported as "0".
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
		// Seconds since the epoch, fixed when the screen is initialised, not per event.
		dateTime = System.currentTimeMillis() / 1000 + "";
	}
	// Failed purchases are ignored. A successful purchase is consumed only when its SKU equals the
	// static ITEM_SKU, so that item can be bought again. The null listener means the outcome of
	// consuming is not observed.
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

}
