/*
 * Shows an issue or book page by page, choosing preview or full access from local purchase,
 * subscription, Gold and library records. onCreate loads the edition record (fetchDB), settles
 * access (checkPurchasedType), builds pagesList from PDF and ad entries (getThumbpageNumbers) and
 * builds the ReaderView (createUI). It then resolves the edition URL and starts LoadPDFAsyncTask,
 * which downloads each page PDF and renders a JPEG plus a one-fifth thumbnail. Portrait and easy
 * mode show one pagesList entry per view and landscape shows two-page spreads, so most methods
 * convert indices using pagesList, addPagesCount, screenOrientation and isEasyMode. onPause sends
 * reading analytics and saves the position, and server purchase checks can delete the local copy
 * and close the screen.
 */
package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.amazon.S3;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetKinesis;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.utils.Values;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.googleinappbilling.util.Purchase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.galneren.ebook.true_bookstore.phone.R;
import java.util.ArrayList;
import java.util.List;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.view.Window;
import android.view.WindowManager;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import android.content.Intent;
import android.content.res.Configuration;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.utils.MLog;
import com.galneren.ebook.true_bookstore.phone.VideoPlayer;
import android.graphics.Color;
import android.widget.ImageView;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import java.io.IOException;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.utils.IOUtils;
import org.json.JSONObject;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Toast;
import com.galneren.ebook.true_bookstore.phone.SettingsScreenNew;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;
import com.talvarex.magztertruebook.model.Authorised;
import android.os.CountDownTimer;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import java.util.Random;
import android.content.DialogInterface;
import android.text.Html;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.galneren.ebook.true_bookstore.phone.MagzterGoldMagazines;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.galneren.ebook.true_bookstore.phone.BookIssueScreen;
import com.galneren.ebook.true_bookstore.phone.WebViewActivity;
import java.text.ParseException;
import java.util.Arrays;
import android.content.ContentValues;
import android.net.Uri;
import com.talvarex.magztertruebook.zipdownload.DecompressZip;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.utils.MSoap;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import java.io.FileNotFoundException;
import android.graphics.BitmapFactory;
import com.facebook.Profile;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import java.io.BufferedOutputStream;

/**
 * These suppress lint warnings for default-locale formatting, SimpleDateFormat and newer-API
 * calls. They have no effect at runtime.
 *
 * Reader screen that loads an edition or book and builds its page list and thumbnail gallery.
 *
 * Activity that lists subscription periods with their prices and saving percentages, and turns a
 * tapped price into a payment request.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity
{
	
	// S3 client. Page PDFs, ad zips and the link zip are read from the bucket through it when
	// issthree is "1", and downloadFile closes it after each mode-0 download.
	private S3 s3;
    // DynamoDB client that the purchase, subscription and Gold sync tasks read new records from,
    // passing the last sync timestamp kept in the user details.
    private DynamoDB ddb;
    // Receives the per-page reading records, one session record and the tap events, all sent from
    // onPause.
    private Kinesis kinesis;
    String s3ObjectKey;
    public String issueId;
	public String magazineId;
	public String magazineName;
	public String editionId;
	public String eventName;
	// Configuration orientation value: 1 for portrait, 2 for landscape. onPause writes 1 while
	// easy mode is on, so a saved orientation treats easy mode as portrait.
	public int screenOrientation;
	// Landscape shown one page per view, as in portrait, with ReaderView.MIN_SCALE raised to 2.1.
	// Every index conversion tests this flag together with screenOrientation.
	public boolean isEasyMode;
	// Access code string; onCreate turns it into the label sent to analytics. It starts as "7",
	// the preview code, and checkPurchasedType may replace it.
	public String readType = "7";
	// Number of PDF pages in the page list. While previewing it is the count of preview page
	// numbers; otherwise it is the format's page count.
	public int noOfPages;
	// Shared scratch value. Tap handling, bookmarks and analytics each write it, and it holds a
	// pagesList index or a printed page number depending on the last writer.
	public int pageno;
	public String isInteractive;
	public String gender;
	public String age;
	public String weekDay;
	public String time;
	public String dateTime;
	public String os;
	public String value;
	public String devOrientation;
	public String device;
	public String country;
	public String androidID;
	public String uid;
	public int screenHeight;
	public int screenHeightForView;
	public String path;
	public int screenWidth;
    public int screenWidthForView;
	public float deviceInch;
	int tempPageNo;
	// Link rectangles produced by the most recent parser call; the per-page arrays are kept in
	// magfly.
	public MagFlyLinks[] magFlyLinks;
	// Native document handle. It stays null until openFile succeeds, and createUI builds no view
	// without it; onDestroy frees it on a background thread.
	public MuPDFCore core;
	public ImageLoader bImageLoader;
	public DisplayImageOptions bOptions;	
	public DisplayImageOptions galleryTemp;
	public int bookmark_pageno;
	// Sent with the session record: "1" when the intent marks the reader as opened from a
	// subscription, otherwise "0".
	public String isLatest = "0";
	public BookmarkAdapter bookmarkAdapter;
	public int bookmarkpgno_check;
	public int bookmark_pageno1;
	public boolean isThumbClicked = false;
	public String specialIssue;	
	PageReadEnity values;	
	private String editionPublishedDate;
	private String editionPrice;
	public String mEdition_Prcie;
	public String mStrpreviewPages;
	// When "1", page files are fetched under seiFilePath and the document is opened with
	// seiPassword. Both come from the server answer or from the local cache.
	private String issei="";
	float ssTime=0f;
	
	private static final String PERMISSION = "publish_actions";
	public boolean isCoreNull;
	private LinearLayout shareLayout, mMagzterGoldShadow, mEmailShareLayout, mFacebookShareLayout;
	private MagzterTextViewFlamaSemicondensedLight mMaggold_Desc_Txt;
	private LinearLayout mMagztergold_Layout;
	private LinearLayout mMagztergold_Lite_Layout;
	private CustomFillToast internetToast;
	private View mView_Magzter_Gold;
	private View mView_Terms_Conditions;
	private ScrollView mTermScroller;
	private Button mBtnSubscribe;
	private ArrayList<GetSubscribedIssues> subscribedIssueList = new ArrayList<GetSubscribedIssues>();
	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
	private ArrayList<Bookmarks> getBookmarksList = new ArrayList<Bookmarks>();
	private boolean isLogin = false;
	private LinearLayout mshareButton;
	private boolean hasToUpdate = false;
	private ToggleButton bModeSwitcher;
	public static final String PAYPAL_PURCHASE_RESPONSE = "PAYPAL_PURCHASE_RESPONSE";
	public static final String PAYMENT_MODE = "PAYMENT_MODE";
	public static String PURCHASE_ISSUEID = "";
	private static String PURCHASE_ISSUEPRICE = "";
	public static String PAYMENTMODE = "";
	private String EDITION_PRICE = "";
	// Product id of the in-app purchase in progress. mPurchaseFinishedListener consumes a purchase
	// only when its SKU equals this value.
	public static String ITEM_SKU = "";
	public String mFormatType;
	public String priceInUsd;
	public Button mInteractiveButton;
	private MagzterTextViewFlamaSemicondensedLight mPageNumberView;
	private MagzterTextViewFlamaSemicondensedLight mFilenameView,mDownloadedPercentage;
	private String mFileName;
	private View mButtonsView;
	private ReaderView mDocView;	
	private RelativeLayout mBottomLayout,mContentView;	
	// True while the top bar and thumbnail strip are shown. showButtons and hideButtons return
	// early when the state already matches.
	private boolean mButtonsVisible;
	private boolean mTopBarIsSearch;
	private ViewSwitcher mTopBarSwitcher;
	private String edition_name="", subscriprionDuration="";
	// Blocks a second subscription dialog while one is open. The close button and the dismiss
	// listener set it back to true.
	private boolean showSubscriptionDialog = true;
	private Dialog dialogSub,dialogTerms;
	private String pdfPages,pdfTitle;
	MuPDFPageView pageView;
	private Button mChatButton;
	private UserDetails userDetails;
	private boolean isSubOrPur;	
	private MagzterProgress mProgress;
	private String user;
	private MuPDFPageAdapter pdfAdapter;
	public int totalNoOfPages;
	Button mbookmarkButton;
	private LinearLayout bookmarklay;
	private boolean isSetInterval=false;
	MHorizontalScroll mHScrollView;
	private Gallery mthumbnailGallery;
	
	private ShareDialog shareDialog;
	private ProgressDialog mProgressDialog,mProgressDialogSei;
	private Values valuesObj;
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	private ImageLoader imageLoaderbookmark;
	private DisplayImageOptions optionsbookmark;
	
	private ImageAdapter mImageAdapter;
	private DisplayMetrics metrics;
	
	int pgno, pgnoEven;
	
	List<GetBooks> catbook;
	
	private Dialog bookmark_dialog;
	public ListView bookmarkListView;
	IabHelper mHelper;	
	// "1" for a magazine issue and "2" for a book. fetchDB sets it, and the purchase check,
	// bookmark queries and bookmark thumbnail paths depend on it.
	private String itemType="1";
	private String mSubscriptionType="";
	private String readDateTime="";
	private String lastDateTime;
	private long currentMilliSec;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private ShareAsyncTack mShareAsyncTask;
	private String isGold="";
	public String isNewsstand="2";
	// Base address of the page files, produced in getDecryptedURL's background step. Every page,
	// zip and link URL is built on it, so downloads start only after that step.
	private String editionPdfURL;
	private boolean isFree=false;
	private boolean isToastDisplayed=false;
	// Highest overall download percentage shown so far; onProgressUpdate only ever raises it.
	private int downloadingPercentage=0;
	// Count of page PDFs present, used for the percentage stored on close. In full reads,
	// downloadFile sets it to the number in the last completed file name.
	private int totalDownloadedPages=0;
	String pdfURLEncrypted="";
	private int count = 0;
	private int displayedNo=0;
	// "0" means left-to-right reading. Any other value makes getThumbpageNumbers build pagesList
	// from the last page backwards.
	private String isRightLeft = "0";
	private String screenType;
	private String preview;
	private String urlfromnative;
	private String checkMagfly;
	private int magPage;
	// Starts true. Only checkPurchasedType, the readType "2" path in onCreate and refreshActivity
	// turn it off.
	public boolean isPreview=true;
	// 1-based page numbers parsed from the edition's preview string; the array is set only while
	// previewing.
	public String[] previewPageNumbers = null;
	private LoadPDFAsyncTask mPDFTask = null;
	private dynamicDownload dDownload = null;
	private AsyncTask<String, Void, Void> mDecryptURL;
	ArrayList<getMagazineData> mData;
	// Number of advertisement entries inserted into pagesList. Many methods use zero as a shortcut
	// meaning view indices need no ad correction.
	public int addPagesCount=0;
	private boolean bookmarkDynamicDownload=false;
	private int topMargin = 0;
	private int padding = 0;
	private Dialog paymentDialog;
	private String mGoldCountryPrice="";
	private String roundedGoldPrice="";
	private String roundedPriceGoldLite="";
	// Set when the stored download percentage is "0". The first full-read download then publishes
	// "-3" so the purchase is confirmed with the server once.
	private boolean hasToCheckWithServer =false;
	private AsyncTask<Void, Void, Void> mDestroyTask;
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	private ArrayList<BookDetails> bd = new ArrayList<BookDetails>();
	// Landscape page labels such as "4-5", indexed by spread. Index 0 stays unset because
	// updatePageNumView labels the cover spread directly.
	private String[] pageNumbersL;
	// "1" means files come from the S3 bucket, and bucketname then also goes through
	// Security.getD; any other value fetches over HTTP.
	private String issthree="";
	private String bucketname="";
	private String readTypeName="";
	private String librayrId="";
	private String isSpecialIssue;
	private boolean isLib=false;
	private int pageNumberLandscape=0;
	private String mPriceinUSD="";
	float sourceScale;
	PointF viewSize;
	private String subscriprionPrice;
	private String forexPrice;
	private String priceinUSD;
	private SubscriptionPrice subscriptionPrice;
	private String currencyCodes;
	private String currencySymbol;
	private String forexDcr;
	/**
	 * Magzter Gold
	 */
	String mGoldPriceIdentifier;
	private int mCurrent_HTMLAD_Download=0;
	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private MagFlyLinks[] magflyLinksLeft;
	private Boolean deleteBookmark=false;
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<String>();
	byte[] derPrivateKey;
	// Shift applied while labeling spreads. Each non-numeric title (an ad) fills one spread alone
	// and moves every later spread back by one entry.
	private int mCorrector=0;
	ArrayList<GetMagazineSeiSample> getSei = new ArrayList<GetMagazineSeiSample>();
	private String seiFilePath = "";
	private String seiPassword = "";
	private String mPriceUSD="";
	private String mGoldPriceinUSD="";
	private ArrayList<String> purchasedList = new ArrayList<String>(); 
	private MagFlyLinks [] magflyLinks;
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	private ArrayList<String> identifier = new ArrayList<String>();
	private ArrayList<String> subPriceList = new ArrayList<String>();
	private ArrayList<String> currCode = new ArrayList<String>();
	private ArrayList<String> currSign = new ArrayList<String>();
	private ArrayList<SubscriptionPrice> subscriptionPriceList = new ArrayList<SubscriptionPrice>();

	private CallbackManager callbackManager;
	private String mGoldPrice = "";
	private String mGoldLite="";
	// Number of ad entries before the position restored at startup. It is added whenever a printed
	// page position is turned into a view index.
	private int currentInteractivePageCount;
	// View index last reported by onMoveToChild. Orientation and easy-mode changes convert it to
	// the index in the new layout.
	private int mCurrentDisplayingPage = 0;
	private int lastDisplayedPage = 0;
	public boolean isMagFly = false;
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	// Link rectangles keyed by 1-based page number, one entry for each page<j>.xml parsed in
	// xmlParsingPortrait.
	SparseArray<MagFlyLinks[]> magfly = new SparseArray<MagFlyLinks[]>();
	// Advertisement pages (URL or zip) from the issue record; books get an empty list.
	private ArrayList<AdvertisementPage> list;
	List<XmlValuesModel> myData = new ArrayList<XmlValuesModel>();
	// Ad pages passed in the intent; their page numbers are 0-based positions in pagesList.
	private ArrayList<AdPages> adList = new ArrayList<AdPages>();
	private boolean isPublisher=false;
	private boolean isEventType=false;
	// kinesisArray and timeIntervel are parallel. Entry i of timeIntervel is the seconds spent on
	// the page recorded at entry i of kinesisArray, closed by the next page change or by onPause.
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<GetKinesis>();
	// magazineEvent and eventTimeIntervel are parallel. Non-media events add "0" at once; media
	// events get the playback duration when the player returns with code 160.
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<GetKinesis>();
	// True until the first xmlPageNo call, which only starts the timer.
	private boolean firstTime = true;
	ArrayList<String> timeIntervel = new ArrayList<String>();
	ArrayList<String> eventTimeIntervel = new ArrayList<String>();
	private String author = "";
	private float currentProgressLength=0;
	private MagzterDbHelper db;
	int pause=0;
	// Subscription price values from the resources, sorted ascending in subscriptionPrice.
	double[] arrDouble;
	String CurrencyCode;
	String Price;
	Integer key2;
	ProgressBar progress;
	private MuPDFActivity myActivity;
	private Utility.SharedPreferenceUtility sharePref;
	// Version string passed to the subscription price request; it comes from the magazine
	// metadata.
	private String cdnVersion = "";

	// Facebook share results. A cancel is only logged, an error shows its message in a dialog, and
	// a success shows a dialog only when a post id is returned.
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.d("HelloFacebook", "Canceled");
		}

		@Override
		public void onError(FacebookException error) {
			Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
			String title = "Error";
			String alertMessage = error.getMessage();
			showResult(title, alertMessage);
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.d("HelloFacebook", "Success!");
			if (result.getPostId() != null) {
				String title = MuPDFActivity.this.getString(R.string.success);
				result.getPostId();
				String alertMessage = "";
				showResult(title, alertMessage);
			}
		}

		private void showResult(String title, String alertMessage) {
			new AlertDialog.Builder(MuPDFActivity.this).setTitle(title).setMessage(alertMessage)
					.setPositiveButton(R.string.ok, null).show();
		}
	};

	// Fades images in unless they come straight from the memory cache
	BitmapDisplayer displayer = new FadeInBitmapDisplayer(200) {
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
				super.display(bitmap, imageAware, loadedFrom);
			} else {
				imageAware.setImageBitmap(bitmap);
			}
		}
	};

	// A successful purchase of the current SKU is consumed at once with no listener for the
	// consume result, so the same product can be bought again.
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (!result.isFailure() && purchase.getSku().equals(MuPDFActivity.ITEM_SKU)) {
				MuPDFActivity.this.mHelper.consumeAsync(purchase, null);
			}
		}
	};

	// Opens the document folder without a password. mFileName keeps the text after the last slash,
	// so "/root/x/1/1/2/" gives an empty name. On success the core field is set as well; on any
	// exception the field keeps its old value, the error is logged and null is returned.
	private MuPDFCore openFile(String path, int isSei, String screenType, String isRightLeft, int addPageCount)
	{
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		try {
			core = new MuPDFCore(path, 0, this, screenType, isRightLeft, addPageCount);
		} catch (Exception e) {
			MException.logException(e);
			return null;
		}
		return core;
	}
	
	// Same as the other overload, but passes seiPassword and flag 1 to the core, for editions
	// whose issei is "1".
	private MuPDFCore openFile(String path,String seiPassword, int isSei, String screenType, String isRightLeft, int addPageCount)
	{
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		try {
			core = new MuPDFCore(path,seiPassword, 1, this, screenType, isRightLeft, addPageCount);
		} catch (Exception e) {
			MException.logException(e);
			return null;
		}
		return core;
	}

	// Also acts as a liveness flag. onDestroy sets it to null, and createImageFromPDF renders
	// nothing once it is null.
	BitmapHolder mEntire;
	Bitmap mEntireBm;
	final Context context = this;
	
	public ListView addCommentListView;
	String signedUrlCanned="";
	String editionPdfCloudFrontURL="";
	String editionPdfPath="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isEasyMode = false;
		// Window features must be requested before any content view is set, and that only happens
		// later in createUI.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mProgressDialogSei = new ProgressDialog(context);

		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		myActivity = this;

		// The SDK is initialized before the callback manager that share results pass through.
		FacebookSdk.sdkInitialize(myActivity);
		callbackManager = CallbackManager.Factory.create();

		magazineName = getIntent().getStringExtra("magazineName");
		magazineId = getIntent().getStringExtra("magazineId");
		editionId = getIntent().getStringExtra("editionId");
		isLib = getIntent().getBooleanExtra("isLib", false);

		// Opened here and closed in onDestroy. Every method that reads purchases, bookmarks or
		// prices uses this connection.
		db = new MagzterDbHelper(this);
		db.open();

		if (getIntent().hasExtra("ads")) {
			adList = getIntent().getParcelableArrayListExtra("ads");
		}

		if (getIntent().hasExtra("readType")) {
			readType = getIntent().getStringExtra("readType");
		}

		if (isLib)
			librayrId = getIntent().getStringExtra("libraryId");

		kinesis = new Kinesis(this);

		// The values below are used only in analytics records.
		country = sharePref.getString("country_code");
		os = "Android";
		androidID = Secure.getString(myActivity.getContentResolver(),
				Secure.ANDROID_ID);
		gender = "0";
		age = "0";
		Calendar calendar = Calendar.getInstance();
		// Day of week runs from 1 (Sunday) to 7 and hour from 0 to 23; both are captured once at
		// startup.
		weekDay = "" + calendar.get(Calendar.DAY_OF_WEEK);
		time = "" + calendar.get(Calendar.HOUR_OF_DAY);

		isSubOrPur = getIntent().getBooleanExtra("isSub", false);

		// Concatenating with "" turns a missing extra into "null", so the later
		// equalsIgnoreCase("bookmark") checks never see null.
		user = "" + getIntent().getStringExtra("user_selected");

		mProgress = new MagzterProgress(this);

		if (isSubOrPur) {
			isLatest = "1";
		} else {
			isLatest = "0";
		}

		// Books (magazineId equals editionId) live under /Books and issues under /Magzter:
		// magazine 12, edition 34 gives ROOT/Magzter/12/12/34. Page PDFs, rendered images,
		// thumbnails and image caches all go into this folder.
		if (magazineId.equals(editionId))

			path = MagzterApp.ROOT_DIRECTORY + "/Books/" + magazineId + "/"
					+ magazineId + "/" + editionId;
		else
			path = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
					+ magazineId + "/" + editionId;

		// Thumbnail loader. Its disk cache is the edition folder itself, it keeps no memory cache,
		// and it shows a placeholder while loading or on failure.
		imageLoader = new ImageLoader();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(new UnlimitedDiskCache(new File(path)))
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pageplaceholder)
				.showImageForEmptyUri(R.drawable.adddefault)
				.showImageOnFail(R.drawable.pageplaceholder).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(displayer)
				.build();

		// Second loader for bookmark thumbnails, with its own fixed cache folder and a bookmark
		// placeholder image.
		imageLoaderbookmark = new ImageLoader();
		ImageLoaderConfiguration configbk = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(
						new UnlimitedDiskCache(new File(
								"/sdcard/Magzter/Bookmark/")))
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoaderbookmark.init(configbk);

		optionsbookmark = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bookmark_default)
				.showImageForEmptyUri(R.drawable.bookmark_default)
				.showImageOnFail(R.drawable.bookmark_default).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		/* Universal Image loader */
		bImageLoader = new ImageLoader();
		// Gallery loader running at a lower thread priority, with a 50000-byte memory cache over
		// the same edition folder.
		ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY-2)
				.memoryCacheSize(50000).diskCache(new UnlimitedDiskCache(new File(path)))
				.denyCacheImageMultipleSizesInMemory().build();

		bImageLoader.init(config1);

		galleryTemp = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.gallerytemp)
				.showImageForEmptyUri(R.drawable.gallerytemp)
				.cacheInMemory()
				.build();

		mEntire = new BitmapHolder();
		valuesObj = Values.getInstance();
		// Date of this reading, formatted as day, short month and year. It is stored with the
		// device record on close, together with the start time below.
		SimpleDateFormat readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		readDateTime = readSDF.format(new Date());

		currentMilliSec = System.currentTimeMillis();

		topMargin = (int) Utility.convertDpToPixel(15, this);
		padding = (int) Utility.convertDpToPixel(3, this);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Find screen dimensions
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		double screen_Inches = Math.round(Math.sqrt(x + y));
		deviceInch = (float) screen_Inches;

		screenType = getString(R.string.screen_type);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		screenOrientation = this.getResources().getConfiguration().orientation;

		// The render target is always given in portrait terms. In landscape, width and height are
		// swapped, so page bitmaps have the same size in both orientations.
		if (screenOrientation == 1) {
			// Get width according to orientation
			screenWidthForView = screenWidth;
			screenHeightForView = screenHeight;

		} else {

			screenWidthForView = screenHeight;
			screenHeightForView = screenWidth;
		}

		// Analytics orientation: "1" portrait, "2" landscape spreads, "3" landscape easy mode.
		// isEasyMode is false here, so "3" is only set later by the mode switch.
		if (screenOrientation == 1)
			devOrientation = "1";
		else if (screenOrientation == 2 && isEasyMode)
			devOrientation = "3";
		else
			devOrientation = "2";

		if (screenType.equals("1")) {
			// Handset

			device = "Mobile";

		} else {
			// Tablet Or PC
			device = "Tablet";

		}

		ddb = new DynamoDB(this);
		s3 = new S3(this);
		userDetails = db.getUserDetails();
		// Exchange rates for the user's country. An empty list makes subscriptionPrice fall back
		// to USD with rates of 1.
		forex = db.getForex(userDetails.getCountry_Code());

		// Runs on its own thread and fills currencyCodes, forexPrice, forexDcr and currencySymbol,
		// which the price dialogs read later; nothing waits for it.
		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... data) {
				subscriptionPrice();
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());

		// Publishers and logged-in users send their user id and everyone else sends "0". isLogin
		// is set only for logged-in non-publishers.
		if (userDetails.getIsPublisher() != null
				&& userDetails.getIsPublisher().equals("1")) {

			isPublisher = true;
			uid = "" + db.getUserDetails().getUserID();

		} else if (userDetails.getUserID() != null) {
			if (!userDetails.getUserID().equals("")) {
				uid = "" + db.getUserDetails().getUserID();
				isLogin = true;
			} else {
				uid = "0";
			}
		} else {
			uid = "0";
		}

		// Must run before the access check and page counting, which read mEdition_Prcie,
		// editionPublishedDate, isSpecialIssue, pdfPages and list, all set here.
		fetchDB();

		// Code "2" opens the full edition at once. Code "7" or an empty code goes through the
		// local access check, and any other code is used as given.
		if (readType.equals("2")) { // 2 = Magzter Lite
			isPreview = false;
		} else if (readType.equals("7") || readType.equals("")) { // 7 = Preview
			checkPurchasedType();
		}

		// Loads this edition's bookmarks before the UI exists, so checkbookmark can color the
		// button on the first settle.
		drawBookmarks();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));

		isCoreNull = false;

		// A preview string such as "1, 2, 5." becomes "1,2,5" after spaces and dots are removed,
		// giving three pages. A full read parses the format's page count instead.
		if (isPreview) {
			previewPageNumbers = mStrpreviewPages.trim().replace(" ", "")
					.replace(".", "").split(",");
			noOfPages = previewPageNumbers.length;
		} else {
			noOfPages = Integer.parseInt(pdfPages.trim());
		}

		totalNoOfPages = noOfPages + list.size() + adList.size();

		File f = new File(path);
		// If the edition path exists as a plain file, it is deleted and recreated as a folder,
		// since every download writes into it.
		if (!f.exists()) {
			f.mkdirs();
		}

		if (!f.isDirectory()) {
			f.delete();
			f.mkdirs();
		}

		// pagesList must exist before createUI, because both the page adapter and the thumbnail
		// adapter read it.
		getThumbpageNumbers();
		if (!issei.equals("1")) {
			// Non-sei editions open the document only for a VIEW intent; otherwise core stays null
			// and createUI builds nothing.
			if (core == null) {
				if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
					core = openFile(path + "/", 0, screenType, isRightLeft,
							addPagesCount);
				}
			}
		}
		// With this extra, the UI waits for the server authorization in getSeiPath, which builds
		// the UI itself on success.
		if (getIntent().hasExtra("hasToRunSei")) {
			getSeiPath();
		} else {

			// Previews and non-sei editions build the UI now. A book first asks the server when
			// the user has an employee id, and the answer starts URL resolution. Otherwise the URL
			// is resolved at once, with the magazine id for books and the edition id for issues.
			if (isPreview || !issei.equals("1")) {
				createUI(savedInstanceState);

				setIssueDetail(isFree);

				if (magazineId.equalsIgnoreCase(editionId)) {

					if (userDetails.getTrue_emp_id() != null
							&& !userDetails.getTrue_emp_id().equals("")){
						soapParseDownloadStarted(itemType, uid, editionId,
								"0", androidID, "android", "android",
								readType, magazineId, librayrId);
					}else{
						getDecryptedURL(pdfURLEncrypted, magazineId);
					}

				} else {
					getDecryptedURL(pdfURLEncrypted, editionId);
				}

			} else {

				// A full sei read uses the path and password cached in the database when present.
				// Otherwise the server check supplies them and builds the UI itself.
				if (db.checkIfseiExist(editionId)) {
					getSei = db.getMagazineSei(editionId);
					seiFilePath = getSei.get(0).getFp();
					seiPassword = getSei.get(0).getPw();
					createUI(null);
					setIssueDetail(isFree);
					getDecryptedURL(pdfURLEncrypted, editionId);
				} else {
					if (isPublisher) {
						soapParseDownloadStarted(itemType, uid, editionId,
								"1", androidID, "android", "android", "",
								magazineId, librayrId);
					} else {
						soapParseDownloadStarted(itemType, uid, editionId,
								"0", androidID, "android", "android",
								readType, magazineId, librayrId);
					}
				}
			}

		}

		// Analytics flag: "0" while previewing, "1" for full access.
		if (isPreview)
			preview = "0";
		else
			preview = "1";

		// Turns the access code into the label sent to analytics; an unknown code leaves the label
		// empty.
		if (readType.equals("1"))
			readTypeName = "Magzter Gold";
		else if (readType.equals("2"))
			readTypeName = "Magzter Lite";
		else if (readType.equals("3"))
			readTypeName = "Subscription";
		else if (readType.equals("4"))
			readTypeName = "Single Issue";
		else if (readType.equals("5"))
			readTypeName = "Free Issue";
		else if (readType.equals("6"))
			readTypeName = "Public Library";
		else if (readType.equals("7"))
			readTypeName = "Preview";

		/* For FLURRY */
		if (isPreview) {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurry = new FlurryLogEvent(this);
			flurry.flurryMagazineReaderPreview(magazineName, magazineId,
					editionId, pdfTitle, preview, readTypeName);
			FlurryAgent.onEndSession(this);

		} else {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurry = new FlurryLogEvent(this);
			flurry.flurryMagazineReaderPurchased(magazineName, magazineId,
					editionId, pdfTitle, preview, readTypeName);
			FlurryAgent.onEndSession(this);
		}

		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent flurry = new FlurryLogEvent(this);
		flurry.flurryMagazineReader(magazineName, magazineId, editionId,
				pdfTitle, preview, readTypeName);
		FlurryAgent.onEndSession(this);

		// Offline warning toast shown for 4000 ms.
		internetToast = new CustomFillToast(this,
				getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);

	}

	// Decides access from local data and can only turn the preview off, never on. Library or
	// publisher reads get code 6, and a purchased book or issue gets 4. An issue whose price text
	// contains "free" in lower, capitalized or upper case gets 5 for logged-in users. A
	// non-special issue dated inside a subscription gets 3, a Gold subscriber 1, and a lite
	// subscriber whose list holds this magazine 2.
	private void checkPurchasedType() {
		if (isLib || isPublisher) {
			isPreview = false;
			readType = "6";
		} else {

			if (magazineId.equals(editionId)) {

				purchasedList.clear();
				purchasedList = db.getPurchasedBooks(userDetails.getUserID());

				if (purchasedList.contains(magazineId)) {
					isPreview = false;
					readType = "4";
				}
			} else {
				purchasedList.clear();
				purchasedList = db.getPurchasedIssue(magazineId);
				if (purchasedList.contains(editionId)) {
					isPreview = false;
					readType = "4";
				} else {

					if (mEdition_Prcie.contains("free")
							|| mEdition_Prcie.contains("Free")
							|| mEdition_Prcie.contains("FREE")) {
						isFree = true;
						if (isLogin) {
							isPreview = false;
							readType = "5";
						}
					} else {

						if (isSpecialIssue.equalsIgnoreCase("0")) {

							Long editionDate = Long.parseLong(editionPublishedDate);
							subscribedIssueList.clear();
							subscribedIssueList = db
									.getSubscribedIssueDates(magazineId);

							for (int z = 0; z < subscribedIssueList.size(); z++) {
								int sd_Status = editionDate
										.compareTo(subscribedIssueList.get(z)
												.getStartDate());
								int ed_Status = editionDate
										.compareTo(subscribedIssueList.get(z)
												.getEndDate());

								// Both ends are exclusive. With start 100 and end 200, an edition
								// dated 100 or 200 is not covered; only comparison results of 1
								// and -1 together match.
								if (sd_Status == 1 && ed_Status == -1) {
									isPreview = false;
									readType = "3";
									break;
								}
							}

							if (isPreview) {
								if (isGold.equalsIgnoreCase("1")) {
									if (isLogin) {
										if (db.isGoldUser(
												userDetails.getUuID(), "1")) {
											isPreview = false;
											readType = "1";
										} else {
											ArrayList<GetMagGold> getMagGoldLite = db.getGoldUser(
													userDetails.getUuID(),
													"2");

											if (getMagGoldLite.size() > 0) {

												// Lite records hold a comma-separated list of
												// magazine ids, and this magazine's id must equal
												// one entry exactly.
												String[] mGoldLiteMagID = getMagGoldLite
														.get(0).getMids()
														.split(",");

												for (int i = 0; i < mGoldLiteMagID.length; i++) {
													if (mGoldLiteMagID[i]
															.equals(magazineId)) {
														isPreview = false;
														readType = "2";
														break;
													}
												}
											}
										}
									}
								}
							}

						}
					}
				}
			}
		}
	}
	
	private void getThumbpageNumbers()  
	{
		addPagesCount = 0;
		mCorrector = 0;
		pagesList.clear();
			if(isRightLeft.equalsIgnoreCase("0"))
			{
				for (int i = 0; i < noOfPages; i++) {
					Page page = null;
					if (isPreview) {
						// In preview the title is the preview page number and the file index is
						// one less: preview page "3" becomes title "3", device path "2" and
						// thumbnail file "2_1".
						page = new Page(previewPageNumbers[i], "pdf", (Integer.parseInt(previewPageNumbers[i]) - 1) + "","", "file://" + path + "/" + (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1", (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1","");
					}
					else {
						page = new Page("" + (i + 1), "pdf", i + "","", "file://" + path + "/" + i + "_1", i + "_1","");
					}
					pagesList.add(page);
				}
				
				
				// An intent ad whose page number j is below noOfPages is inserted before the entry
				// currently at j. Earlier inserts are not offset, so each position refers to the
				// list as already grown.
				for (int i = 0; i < adList.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(adList.get(i).getPageNumber()) == j) {
							AdPages adPage = adList.get(i); 
							Page page = new Page(adPage.getAdTitle(), adPage.getAdType(),"",adPage.getAdpath(),"", "", adList.get(i).getPageNumber());
							pagesList.add(j, page);
							addPagesCount++;
						}
					}
				}

				// Issue ads are offset by the number already inserted from this list, so page
				// numbers 2 and 5 land at positions 2 and 6. The break stops at the first match,
				// since j is unique.
				int tempCount = 0;
				
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages+ adList.size(); j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advPage = list.get(i); 
							Page page = null;
							if (advPage.getPagetype().contains("2")) {
								page = new Page(advPage.getTitle(), "zip","", advPage.getUrl(), "", "", list.get(i).getPage());
							} else {
								page = new Page(advPage.getTitle(), "url","", advPage.getUrl(), "", "", list.get(i).getPage());
							}
							pagesList.add(j + tempCount, page);
							addPagesCount++;
							tempCount++;
							break;
						}
					}
				}
				// Spread k, counting from 1, starts at entry 2k-1-mCorrector. With 10 pages and no
				// ads, k=1 reads title "2" and stores "2-3", and k=5 reads "10" and stores
				// "10-11", which updatePageNumView replaces with "10/10". A non-numeric title
				// throws, is stored as is and increments mCorrector; index errors are logged and
				// ignored.
				pageNumbersL = new String[noOfPages + addPagesCount];
				for (int k = 1; k < (noOfPages / 2) + addPagesCount + 1; k++) 
				{
					try {
						pageNumberLandscape = Integer.parseInt(pagesList.get(k*2-1-mCorrector).getTitle());
						pageNumbersL[k] = pageNumberLandscape + "-" + (pageNumberLandscape + 1);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
						try {
							pageNumbersL[k] = "" + pagesList.get(k*2-1-mCorrector).getTitle();
							mCorrector++;
						} catch (Exception e2) {
							MException.logException(e2);
							e2.printStackTrace();
						}
					}
				}
			}
			else
			{
				// Right-to-left reading adds entries from the last page down, so entry 0 holds the
				// highest page number and the cover sits at the end.
				for (int i = noOfPages - 1; i >= 0; i--) {
					Page page = null;
					
					if (isPreview) {
						page = new Page(previewPageNumbers[i], "pdf", (Integer.parseInt(previewPageNumbers[i]) - 1) + "","", "file://" + path + "/" + (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1", (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1","");
					}
					else {
						page = new Page("" + (i + 1), "pdf", i + "","", "file://" + path + "/" + i + "_1", i + "_1","");
					}
					pagesList.add(page);
				}


				// Positions are counted from the end (size minus j), so an ad stays in front of
				// the same page in reversed order. This loop starts at j = 1.
				for (int i = 0; i < adList.size(); i++) {
					for (int j = 1; j < noOfPages; j++) {
						if (Integer.parseInt(adList.get(i).getPageNumber()) == j) {
							AdPages adPage = adList.get(i); 
							Page page = new Page(adPage.getAdTitle(), adPage.getAdType(),"",adPage.getAdpath(),"", "", adList.get(i).getPageNumber());
							pagesList.add(pagesList.size()-j, page);
							addPagesCount++;
						}
					}
				}
				
				// Issue ads use the same end-relative position, without the running offset used in
				// the left-to-right branch.
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages+ adList.size(); j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advPage = list.get(i); 
							Page page = null;
							if (advPage.getPagetype().contains("2")) {
								page = new Page(advPage.getTitle(), "zip","", advPage.getUrl(), "", "", list.get(i).getPage());
							} else {
								page = new Page(advPage.getTitle(), "url","", advPage.getUrl(), "", "", list.get(i).getPage());
							}
							pagesList.add(pagesList.size()-j, page);
							addPagesCount++;
						}
					}
				}
				pageNumbersL = new String[noOfPages + addPagesCount];
				// Labels run downward: with 10 pages, entry 1 has title "9", giving "9-8".
				for (int k = 1; k < (noOfPages / 2) + addPagesCount + 1; k++) 
				{
					try {
						pageNumberLandscape = Integer.parseInt(pagesList.get(k*2-1-mCorrector).getTitle());
						pageNumbersL[k] = pageNumberLandscape + "-" + (pageNumberLandscape - 1);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
						try {
							pageNumbersL[k] = "" + pagesList.get(k*2-1-mCorrector).getTitle();
							mCorrector++;
						} catch (Exception e2) {
							MException.logException(e2);
							e2.printStackTrace();
						}
					}
				}
			}
			
	}
	
	
	/**
	 * Life Cycle Method
	 */
	@Override
	protected void onResume() {
		MLog.v("mupdf ","@@@ onresume calling");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	// Hides the subscribe button whatever isFree holds.
	private void setIssueDetail(boolean isFree) {
		mBtnSubscribe.setVisibility(View.GONE);
	}
	// Resolves editionPdfURL off the main thread, then starts page loading on the main thread.
	// Security.getD takes the stored value and editionId (magazineId for books); with issthree "1"
	// the bucket name goes through the same call. For link-overlay editions, the link zip is
	// fetched once if magflyxml is missing, and every page XML is parsed before loading starts.
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void getDecryptedURL(final String encryptedURL, final  String editionId) {

		final String [] params = {encryptedURL, editionId, issthree};
		mDecryptURL = new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				// An issthree value other than "0" or "1" leaves editionPdfURL unchanged.
				if (params[2].equals("0"))
				{
					editionPdfURL = Security.getD(params[0], params[1]);
				}
				else if (params[2].equals("1"))
				{
					editionPdfURL = Security.getD(params[0], params[1]);
					bucketname = Security.getD(bucketname, params[1]);
				}
				if (isMagFly) {
					final File file = new File(path + "/magflyxml");
					if (!file.exists()) {
						download_Magfly_File(editionPdfURL + "/XML/magflyxml.zip");
					}
					xmlParsingPortrait();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try {
					MLog.v("Magzter",editionPdfURL);
					mProgressDialogSei.dismiss();
					mPDFTask = new LoadPDFAsyncTask();
					//For Bookmark Dynamic Download
					if (user.equalsIgnoreCase("bookmark") &&!isPreview) {
						bookmarkDynamicDownload = true;
						
						
						// Portrait: the page index is the view index minus the ads before it.
						// Landscape: the page comes from the intent's 1-based "page" extra, so "7"
						// gives 6, and "0" maps to page 0.
						if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
						{
							int tempPosition = mDocView.getDisplayedViewIndex();
							int tempPage = mDocView.getDisplayedViewIndex() - getHtmlCountBetweenPageNo(mDocView.getDisplayedViewIndex());
							onThumbClicked(
									tempPage, tempPosition);
						}
						else
						{
							int tempPosition = mDocView.getDisplayedViewIndex();
							if(getIntent().getStringExtra("page").equals("0"))
							{
								onThumbClicked(0,0);
							}
							else
							{
								int tempPage = Integer.parseInt(getIntent().getStringExtra("page"))-1;
								
								onThumbClicked(
										tempPage, tempPosition);
							}
						}
					} else {
						mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor(), new Void[0]);
					}
					mDecryptURL = null;
				} catch (Exception e) {
					MException.logException(e);
					e.printStackTrace();
				}
			};
		};
		mDecryptURL.execute(params);
	}
	// Copies the edition record into fields. Books take the first format of the first book record
	// and get an empty ad list. Issues take the first issue record from the publisher or normal
	// table, with its first format; normal users also get the Gold flag and CDN version from the
	// magazine metadata. Nothing is set when no record is found.
	private void fetchDB() 
	{
		if (magazineId.equals(editionId)) {
			bd.clear();
			if (isPublisher) {
				bd = db.getPubBookDetails(magazineId);
			} else {
				bd = db.getBookDetails(magazineId);
			}
			itemType = "2";
			pdfTitle = magazineName;
			if (bd.size() > 0) {
				author = bd.get(0).getBookAuthor();
				issthree = bd.get(0).getFormatList().get(0).getIssthree();
				issei = bd.get(0).getFormatList().get(0).getIs_sei();
				bucketname = bd.get(0).getFormatList().get(0).getBucketname();
				pdfURLEncrypted = bd.get(0).getFormatList().get(0).getPath();
				pdfPages = bd.get(0).getFormatList().get(0).getNumber_pages();
				mFormatType = bd.get(0).getFormatList().get(0).getFormat_type();
				isRightLeft = bd.get(0).getFormatList().get(0).getIs_rht_lft();
			}
			list = new ArrayList<AdvertisementPage>();
		} else {
			getMagIssueList_DB.clear();
			itemType = "1";
			if (!isPublisher) {
				getMagIssueList_DB = db.getMagazineIssue(magazineId, "1", "0", editionId);
				if (getMagIssueList_DB != null && getMagIssueList_DB.size() > 0) {
					pdfTitle = getMagIssueList_DB.get(0).getEditionName();
					mStrpreviewPages = getMagIssueList_DB.get(0).getFormats().get(0).getPreview();
					editionPublishedDate = getMagIssueList_DB.get(0).getEditionPublished();
					issthree = getMagIssueList_DB.get(0).getFormats().get(0).getIssthree();
					issei = getMagIssueList_DB.get(0).getFormats().get(0).getIs_sei();
					bucketname = getMagIssueList_DB.get(0).getFormats().get(0).getBucketname();
					pdfURLEncrypted = getMagIssueList_DB.get(0).getFormats().get(0).getPath();
					pdfPages = getMagIssueList_DB.get(0).getFormats().get(0).getNumber_pages();
					mFormatType = getMagIssueList_DB.get(0).getFormats().get(0).getFormat_type();
					mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
					list = getMagIssueList_DB.get(0).getAdvPages();
					isSpecialIssue = getMagIssueList_DB.get(0).getIsSpecialIssue();
					isRightLeft = getMagIssueList_DB.get(0).getFormats().get(0).getIs_rht_lft();
					// A stored percentage of "0" means nothing was downloaded before, so the first
					// full download also confirms the purchase with the server.
					if(getMagIssueList_DB.get(0).getDownloadPercentage().equals("0"))
					{
						hasToCheckWithServer = true;
					}
					checkMagfly = "" + getMagIssueList_DB.get(0).getIsmagfly();
					if(checkMagfly.equals("1"))
					{
						isMagFly = true;
					}

				}
				mData = db.getMagazineMetadata(magazineId, isPublisher);
				if(mData!=null && mData.size()>0)
				{
					isGold = mData.get(0).getMag_gold();
					cdnVersion = mData.get(0).getMag_cdn_ver();
				}
			} else {
				getMagIssueList_DB = db.getPubMagazineIssue(magazineId, "1", "0", editionId);
				if (getMagIssueList_DB != null && getMagIssueList_DB.size() > 0) {
					pdfTitle = getMagIssueList_DB.get(0).getEditionName();
					mStrpreviewPages = getMagIssueList_DB.get(0).getFormats().get(0).getPreview();
					editionPublishedDate = getMagIssueList_DB.get(0).getEditionPublished();
					issthree = getMagIssueList_DB.get(0).getFormats().get(0).getIssthree();
					issei = getMagIssueList_DB.get(0).getFormats().get(0).getIs_sei();
					bucketname = getMagIssueList_DB.get(0).getFormats().get(0).getBucketname();
					pdfURLEncrypted = getMagIssueList_DB.get(0).getFormats().get(0).getPath();
					pdfPages = getMagIssueList_DB.get(0).getFormats().get(0).getNumber_pages();
					mFormatType = getMagIssueList_DB.get(0).getFormats().get(0).getFormat_type();
					mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
					list = getMagIssueList_DB.get(0).getAdvPages();
					isRightLeft = getMagIssueList_DB.get(0).getFormats().get(0).getIs_rht_lft();
					checkMagfly = "" + getMagIssueList_DB.get(0).getIsmagfly();
					if(checkMagfly.equals("1"))
					{
						isMagFly = true;
					}
				}
			}
		}
		// A missing reading direction defaults to left-to-right.
		if(isRightLeft == null || isRightLeft.equals(""))
		{
			isRightLeft = "0";
		}
	}
	// The text after the first ':' is the media file name, so "MEDIA:clip.mp4" gives "clip.mp4".
	// An existing copy in the edition folder is played; otherwise the core first writes the
	// embedded stream for the given page into that folder.
	protected void checkForAutoPlayOfVideo(String fileName, int pageNumber) {
		final String mediaPath;
		String mTempFileName = fileName.substring(fileName.indexOf(':') + 1, fileName.length());
		if (new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/" + mTempFileName).exists())
		{
			mediaPath = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/" + mTempFileName;
		}
		else
		{
			mediaPath = core.writeMediaStream(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/", mTempFileName, pageNumber);
		}

		Intent videointent = new Intent(this, VideoPlayer.class);
		videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		videointent.putExtra("path", mediaPath);
		videointent.putExtra("duration", 0);
		videointent.putExtra("source", 0);
		MuPDFActivity.this.startActivity(videointent);
	}

	// Moves the thumbnail strip to the current page. In landscape, spreads in the first half
	// select entry 2v minus the ads before it, so spread 3 with no ads selects entry 6; later
	// spreads select 2v-1 minus all ads. The highlight is posted so it runs after the gallery lays
	// out its children.
	protected void setSelectedPositionThumb() {

		final int adCount = adPageCount();
		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
		{
			mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex());

		}
		else
		{
			if(mDocView.getDisplayedViewIndex() < (noOfPages / 2))
			{
				mthumbnailGallery.setSelection((mDocView.getDisplayedViewIndex() * 2) - adCount);
			}
			else
			{
				try {
					mthumbnailGallery.setSelection((mDocView.getDisplayedViewIndex() * 2)-1-addPagesCount);
				} catch (Exception e) {
					MException.logException(e);
				}
			}
		}
		mthumbnailGallery.post(new Runnable() {
			@Override
			public void run() {
				highLightGallery(adCount);
			}
		});
	}

	// Counts ad entries before the current view. Landscape scans up to entry 2v-1 minus the count
	// so far, so the bound shrinks as ads are found: view 3 with an ad at entry 0 lowers the bound
	// from 5 to 4 and returns 1.
	protected int adPageCount()
	{
		int count  = 0;
		if (addPagesCount == 0)
		{
			return count;
		}
		else
		{
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
			{
				for(int k=0; k<mDocView.getDisplayedViewIndex(); k++)
				{
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				return count;
			}
			else
			{
				for(int k=0; k<(mDocView.getDisplayedViewIndex()*2-1-count); k++)
				{
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				return count;
			}
			
		}
	}
	
	// Left-to-right counts ads at entries below currentItem, skipping indices past the list end.
	// Right-to-left counts from currentItem down to 0 inclusive, because the reversed list places
	// earlier pages at higher indices.
	protected int getHtmlCountBetweenPageNo(int currentItem)
	{
		int count = 0;
		if (addPagesCount == 0){
			return count;
		}
		else
		{
			if(isRightLeft.equals("0")) // for LTR
			{
				for(int k=0; k<currentItem; k++)
				{
					if(k<pagesList.size())
					{
						if(pagesList.get(k).getDevicePath().equals(""))
						{
							count++;
						}
					}
				}
				return count;
			}
			else
			{
				for(int k=currentItem; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				
				return count;
			}
		}
	}

    /*
     * Works out which pages are on screen and colours the matching thumbnail
     * borders in the gallery.
     */
    protected void highLightGallery(int adCount) {
        // Paints only while the bars are visible and a PDF page is shown; otherwise the method
        // does nothing.
        int viewPosition, index, pagenumber = 0, totalPageCount = 0;
        int one, two, three, four, five, six;
        int count = adCount; // number of ad pages inserted before the first page
        if (mButtonsVisible) {
            if (!(mDocView.getDisplayedView() instanceof WebPageView)) {
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
                        || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
                    // Portrait: index is the page's own entry. A title that does not parse leaves
                    // pagenumber at 0.
                    viewPosition = mDocView.getDisplayedViewIndex();
                    index = mDocView.getDisplayedViewIndex();
                    try {
                        totalPageCount = pagesList.size();
                        pagenumber = Integer.parseInt(pagesList.get(index).getTitle()) - 1;
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        MException.logException(nfe);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }
                } else {
                    viewPosition = mDocView.getDisplayedViewIndex();
                    // Landscape: index is 2v minus the ads before it, the right page of the
                    // spread. totalPageCount is compared with viewPosition below to detect the
                    // final spread.
                    index = (mDocView.getDisplayedViewIndex() * 2) - count;
                    try {
                        totalPageCount = ((noOfPages / 2) + addPagesCount) + 1;
                        pagenumber = Integer.parseInt(pagesList.get(index).getTitle()) - 1;
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                        MException.logException(nfe);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }

                }
                // pagenumber is the 0-based page index. An even value (odd printed page, such as
                // 3) pairs the entry with the one before (pages 2 and 3); an odd value (page 2)
                // pairs it with the one after. one and two turn blue, and the neighbours three to
                // six and a few beyond turn white to clear earlier highlights.
                if ((pagenumber % 2) == 0) {
                    one = index - 1;
                    two = index;
                    three = index - 2;
                    four = index - 3;
                    five = index + 1;
                    six = index + 2;
                } else {
                    one = index;
                    two = index + 1;
                    three = index - 1;
                    four = index - 2;
                    five = index + 2;
                    six = index + 3;
                }
                // The cover has no partner, so only its own entry turns blue and the next two are
                // cleared.
                if (index == 0) {
                    // The gallery has child views only for visible items, so positions are shifted
                    // by the first visible position. A null child is off-screen and skipped.
                    View mView1 = mthumbnailGallery.getChildAt(two- mthumbnailGallery.getFirstVisiblePosition());
                    if (mView1 != null) {
                        ImageView mImg = (ImageView) mView1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }
                    View mView2 = mthumbnailGallery.getChildAt(five - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView2 != null) {
                        ImageView mImg = (ImageView) mView2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    View mView3 = mthumbnailGallery.getChildAt(six - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView3 != null) {
                        ImageView mImg = (ImageView) mView3.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }

                } else if (viewPosition == totalPageCount) {
                    // Final spread: the entry before one turns blue, with padding 4 on screens up
                    // to 6 inches and 2 above; the two entries before it turn white.
                    View mView3 = mthumbnailGallery.getChildAt(one - 1 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView3 != null) {
                        ImageView mImg = (ImageView) mView3.findViewById(R.id.thumb_image);
                        if (deviceInch <= 6.0) {
                            mImg.setPadding(4, 4, 4, 4);
                        } else {
                            mImg.setPadding(2, 2, 2, 2);
                        }
                        mImg.setBackgroundColor(Color.BLUE);
                    }
                    View mViewthree = mthumbnailGallery.getChildAt(one - 2 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewthree != null) {
                        ImageView mImg = (ImageView) mViewthree.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    View mViewFour = mthumbnailGallery.getChildAt(one - 3 - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewFour != null) {
                        ImageView mImg = (ImageView) mViewFour.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                } else {

                    // For one
                    View mView = mthumbnailGallery.getChildAt(one - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView != null) {
                        ImageView mImg = (ImageView) mView.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }

                    // For two
                    View mView1 = mthumbnailGallery.getChildAt(two
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView1 != null) {
                        ImageView mImg = (ImageView) mView1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.BLUE);
                    }

                    // For three
                    View mViewthree = mthumbnailGallery.getChildAt(three
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewthree != null) {
                        ImageView mImg = (ImageView) mViewthree.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four
                    View mViewFour = mthumbnailGallery.getChildAt(four
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mViewFour != null) {
                        ImageView mImg = (ImageView) mViewFour.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four-1
                    View mView4_1 = mthumbnailGallery.getChildAt(four - 1
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView4_1 != null) {
                        ImageView mImg = (ImageView) mView4_1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For four-2
                    View mView4_2 = mthumbnailGallery.getChildAt(four - 2
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView4_2 != null) {
                        ImageView mImg = (ImageView) mView4_2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five
                    View mView5 = mthumbnailGallery.getChildAt(five
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5 != null) {
                        ImageView mImg = (ImageView) mView5.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+1
                    View mView5_1 = mthumbnailGallery.getChildAt(six
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_1 != null) {
                        ImageView mImg = (ImageView) mView5_1.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+2
                    View mView5_2 = mthumbnailGallery.getChildAt((six + 1)
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_2 != null) {
                        ImageView mImg = (ImageView) mView5_2.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }
                    // For five+3
                    View mView5_3 = mthumbnailGallery.getChildAt((six + 2)
                            - mthumbnailGallery.getFirstVisiblePosition());
                    if (mView5_3 != null) {
                        ImageView mImg = (ImageView) mView5_3.findViewById(R.id.thumb_image);
                        mImg.setBackgroundColor(Color.WHITE);
                    }

                }
            }
        }
    }

	// Builds the reading view only when a document is open; sei editions open it here with the
	// password. The ReaderView subclass maps taps to links, keeps overlays and thumbnails in step
	// on page changes, and frees page bitmaps that leave use. The start page comes from the
	// bookmark extra or from the preferences saved in onPause, converted between layouts.
	@SuppressLint("DefaultLocale")
	public void createUI(Bundle savedInstanceState) {

		if (issei.equals("1") && core == null) {
			Intent intent = getIntent();

			if (core == null) {
				if (Intent.ACTION_VIEW.equals(intent.getAction())) {
					core = openFile(path + "/", seiPassword, 1, screenType, isRightLeft, addPagesCount);
				}
			}
		}

		if (core != null) {
			mDocView = new ReaderView(this) {
				// Tap coordinates in view pixels and in PDF units, plus the PDF page size taken
				// from the link data.
				float x, y, xa, ya, pdfWidth, pdfHeight;
				private int pgno;
				private int htmlCount;

				@Override
				public boolean onSingleTapUp(MotionEvent e) {

					if (mDocView.getDisplayedView() instanceof PageView) {
						pageView = (MuPDFPageView) mDocView.getDisplayedView();
						String[] link = null;

						// Entry under the tap: the view index in portrait, 0 for the cover spread,
						// otherwise the left page 2v-1 minus the ads.
						if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
								|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
							pgno = mDocView.getDisplayedViewIndex();
						else if (mDocView.getDisplayedViewIndex() == 0)
							pgno = mDocView.getDisplayedViewIndex() * 2;
						else
							pgno = (mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount();

						// Ad entries keep the previous pageno.
						if (pagesList.get(pgno).getType().equals("pdf"))
							pageno = Integer.parseInt(pagesList.get(pgno).getTitle());

						Log.v("tag", mDocView.getDisplayedViewIndex() + "," + pageno);

						if (isMagFly) {
							if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
									|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
								// Link rectangles are in PDF units. The tap position relative to
								// the page is divided by the zoom, then scaled by pdfWidth over
								// the view width: PDF width 600, view 1200 and a tap at 300 give
								// 150.
								if (magfly.size() > 0) {
									magflyLinks = magfly.get(pageno);
									if (magflyLinks != null && magflyLinks.length > 0) {
										pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
										pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
									}
								}

								// At base zoom raw screen coordinates are used; when zoomed, the
								// page view's own scale is removed first.
								if (ReaderView.mScale == 1.0f) {
									x = e.getRawX();
									y = e.getRawY() - pageView.getTop();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / pageView.mSize.x) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									x = e.getX() - pageView.getLeft();
									y = e.getY() - pageView.getTop();

									x = x / pageView.getScaleX();
									y = y / pageView.getScaleY();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / pageView.mSize.x) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinks != null)
									magflyOnSingleTap(magflyLinks, xa, ya);
							} else {
								// Landscape spread: the left page's links come from pageno and the
								// right page's from pageno+1. Each half of the view counts as one
								// page width.
								magPage = pageno;

								if (magfly.size() > 0) {
									magflyLinksLeft = magfly.get(magPage);
									magflyLinks = magfly.get(magPage + 1);

									if (magflyLinksLeft != null && magflyLinksLeft.length > 0) {
										pdfWidth = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfWidth());
										pdfHeight = Float.parseFloat(magflyLinksLeft[0].getxmlValues().getPdfHeight());
									}
								}

								if (ReaderView.mScale == 1.0f) {
									x = e.getRawX() - pageView.getLeft();
									y = e.getRawY() - pageView.getTop();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									x = e.getX() - pageView.getLeft();
									y = e.getY() - pageView.getTop();

									x = x / pageView.getScaleX();
									y = y / pageView.getScaleY();

									x = x / ReaderView.mScale;
									y = y / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinksLeft != null)
									magflyOnSingleTap(magflyLinksLeft, xa, ya);

								if (magflyLinks != null && magflyLinks.length > 0) {
									pdfWidth = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfWidth());
									pdfHeight = Float.parseFloat(magflyLinks[0].getxmlValues().getPdfHeight());
								}

								// For the right page, the tap x is measured from the middle of the
								// page view.
								int leftMar = pageView.mSize.x / 2;

								if (ReaderView.mScale == 1.0f) {
									x = (e.getRawX() / ReaderView.mScale) - (pageView.getLeft() + leftMar);
									y = (e.getRawY() - pageView.getTop()) / ReaderView.mScale;
								
									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								} else {
									int leftMargin = pageView.getLeft() + pageView.getWidth() / 2;

									x = (e.getRawX() - leftMargin) / ReaderView.mScale;
									y = (e.getRawY() - pageView.getTop()) / ReaderView.mScale;

									xa = (pdfWidth / (pageView.mSize.x / 2)) * x;
									ya = (pdfHeight / pageView.mSize.y) * y;
								}

								if (magflyLinks != null)
									magflyOnSingleTap(magflyLinks, xa, ya);
							}
						}
						
						// Embedded PDF links. hitLinkPage returns the target and a second value
						// used below as a page number or event value; no hit leaves urlfromnative
						// empty.
						if (pageView != null) {
							urlfromnative = "";
							link = pageView.hitLinkPage(e.getX(), e.getY());
							if (link != null && link.length > 0)
								urlfromnative = link[0];
						}

						if (!urlfromnative.equalsIgnoreCase("")) {

							// Media links play the file named after "MEDIA:". The name must
							// resolve inside the edition folder, or the tap falls through to
							// default handling.
							if (urlfromnative.startsWith("MEDIA:")) {
								String path;
								final String videoUrl;
								videoUrl = urlfromnative;
								String mTempFileName = videoUrl.substring(videoUrl.indexOf(':') + 1, videoUrl.length());

								if (!isInsideFolder(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
										+ magazineId + "/" + editionId + "/", mTempFileName))
									return super.onSingleTapUp(e);

								File file = new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
										+ magazineId + "/" + editionId + "/" + mTempFileName);
								if (file.exists())
									path = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId
											+ "/" + editionId + "/" + mTempFileName;
								else
									path = core.writeMediaStream(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId
											+ "/" + magazineId + "/" + editionId + "/", mTempFileName,
											Integer.parseInt(link[1]));

								// The event value is the file path; the playing time is added
								// through onActivityResult code 160.
								eventArrayList(urlfromnative, path, false);

								Intent videointent = new Intent(MuPDFActivity.this, VideoPlayer.class);
								videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								videointent.putExtra("path", path);
								videointent.putExtra("duration", 0);
								videointent.putExtra("source", 0);
								startActivityForResult(videointent, 160);

							} else if (urlfromnative.startsWith("https://") || urlfromnative.startsWith("http://")
									|| urlfromnative.startsWith("www") || urlfromnative.startsWith("Http://")
									|| urlfromnative.startsWith("Https://")) {
								if (urlfromnative.startsWith("www"))
									urlfromnative = "http://" + urlfromnative;
								else if (urlfromnative.startsWith("Http://") || urlfromnative.startsWith("Https://"))
									urlfromnative = urlfromnative.replace("Http", "http");

								eventArrayList(urlfromnative, link[1], false);

								Intent i = new Intent(MuPDFActivity.this, WebPageActivity.class);
								i.putExtra("url", urlfromnative);
								startActivity(i);

								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_in);

							} else if (urlfromnative.startsWith("pageto") || urlfromnative.startsWith("mailto")
									|| isMailId(urlfromnative)) {

								// "pageto:12" splits into the target "12"; a bare address with no
								// scheme is used whole.
								String[] interLinkStrings = urlfromnative.split(":");
								// A bare mail id has no "scheme:" prefix
								String linkTarget = interLinkStrings.length > 1 ? interLinkStrings[1] : urlfromnative;

								/*
								 * If the Internal link is Mail Id. Else
								 * redirecting to the desired page
								 */

								if (isMailId(linkTarget)) {
									eventArrayList(urlfromnative, link[1], false);
									initShareItent(linkTarget);
								} else {
									try {

										isThumbClicked = true;

										// The 1-based target page n becomes a view index: n-1 in
										// portrait or n/2 in landscape, plus the ads before it. A
										// landscape link to page 7 with no ads gives spread 3,
										// which holds pages 6 and 7.
										htmlCount = 0;
										int mSetPageNumber = Integer.parseInt(linkTarget);

										if (addPagesCount == 0)
											htmlCount = 0;
										else {
											for (int i = 0; i < mSetPageNumber && i < pagesList.size(); i++)
												if (pagesList.get(i).getDevicePath().equals(""))
													htmlCount++;
										}

										if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
												|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
											mSetPageNumber -= 1;
										else
											mSetPageNumber = mSetPageNumber / 2;

										eventArrayList(urlfromnative, htmlCount + mSetPageNumber + "", false);

										mDocView.setDisplayedViewIndex(htmlCount + mSetPageNumber);
										mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex() + htmlCount);

									} catch (NumberFormatException e1) {
										MException.logException(e1);
									}
								}
							}

						} else {
							// A tap that hits no link toggles the bars.
							if (!mButtonsVisible)
								showButtons();
							else
								hideButtons();
						}
					}

					return super.onSingleTapUp(e);
				}

				// Compares canonical paths, so "../x" or a link leading out of the folder returns
				// false. A path that cannot be resolved also returns false.
				private boolean isInsideFolder(String folder, String name) {
					try {
						String base = new File(folder).getCanonicalPath();
						String target = new File(folder, name).getCanonicalPath();
						return target.startsWith(base + File.separator);
					} catch (IOException ex) {
						return false;
					}
				}

				// Matches a local part of word characters, '-', '_', '.' and '+', then '@' and a
				// domain of dotted word groups ending in at least two word characters.
				private boolean isMailId(String str) {
					final String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
					Boolean b = str.matches(EMAIL_REGEX);
					return b;
				}

				// Sends to the first installed app whose package or class name contains "mail"; if
				// none matches, nothing happens.
				@SuppressLint("DefaultLocale")
				private void initShareItent(String mailAdress) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("plain/text");
					boolean found = false;

					// gets the list of activities that can handle the intent.
					List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);

					if (!resInfo.isEmpty()) {
						for (ResolveInfo info : resInfo) {
							if (info.activityInfo.packageName.toLowerCase().contains("mail")
									|| info.activityInfo.name.toLowerCase().contains("mail")) {
								share.putExtra(Intent.EXTRA_EMAIL, new String[] { mailAdress });
								share.setPackage(info.activityInfo.packageName);
								found = true;
								break;
							}
						}
						if (!found)
							return;

						startActivity(Intent.createChooser(share, "Select"));
					}
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
					return super.onScroll(e1, e2, distanceX, distanceY);
				}

				@Override
				public boolean onScaleBegin(ScaleGestureDetector d) {
					return super.onScaleBegin(d);
				}

				@Override
				protected void onChildSetup(int i, View v) {
					if (v instanceof PageView) {
					}
				}

				// Called when the displayed view changes. Children are re-laid out, the label
				// updated, mCurrentDisplayingPage recorded for orientation changes and the share
				// menu closed. In easy landscape the view's top is pinned to 0 on Honeycomb and
				// later.
				@SuppressLint("NewApi")
				@Override
				protected void onMoveToChild(int i) {
					if (core != null) {

						mDocView.resetupChildren();

						updatePageNumView(i);

						mCurrentDisplayingPage = i;

						shareLayout.setVisibility(View.GONE);

						try {
							if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode
									&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
								mDocView.getDisplayedView().setTop(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}
				}

				// At base zoom a PDF page refreshes its rendering, plus a high-quality tile in
				// easy mode; the bookmark icon is updated and the interactive button hidden. A
				// zoomed page only adds the high-quality tile and returns, leaving thumbnails
				// alone. Web pages reset the zoom, update the bookmark icon and show the show/hide
				// button.
				@Override
				protected void onSettle(View v) {
					if (v instanceof PageView) {

						// Link overlay markers are refreshed for a single page or for a spread.
						if (isMagFly) {
							if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
									|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
								((PageView) v).updateGallery();
							else
								((PageView) v).updateGalleryLandScape();
						}

						// when layer canvas is not zoomed
						if (mScale == MIN_SCALE
								|| ((screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode) && ReaderView.mScale < MIN_SCALE + 0.05)) {
							{
								((PageView) v).update();
								if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)
									((PageView) v).addHq(false);
							}

							checkbookmark();
							mInteractiveButton.setVisibility(View.GONE);
						} else {
							((PageView) v).addHq(false);
							return;
						}

					} else {
						mScale = 1f;
						((WebPageView) v).settled();
						checkbookmark();
						if (!mButtonsVisible)
							mInteractiveButton.setBackgroundResource(R.drawable.show);
						else
							mInteractiveButton.setBackgroundResource(R.drawable.hide);

						mInteractiveButton.setVisibility(View.VISIBLE);
					}

					// Thumbnails follow the page only while the strip is visible.
					if (mButtonsVisible) {

						setSelectedPositionThumb();

					}
				}

				// The high-quality tile of a page that starts moving is dropped.
				@Override
				protected void onUnsettle(View v) {
					if (v instanceof PageView)
						((PageView) v).removeHq();
				}

				// Views leaving use free their bitmaps; web pages are reset to a blank page.
				@Override
				protected void onNotInUse(View v) {
					if (v instanceof PageView)
						((PageView) v).releaseResources();
					else
						((WebPageView) v).setPage("0");
				}
			};

			// The adapter turns pagesList into page views. It receives addPagesCount and the
			// direction so its indices match the ones used in this class.
			pdfAdapter = new MuPDFPageAdapter(this, core, path, pagesList, addPagesCount, screenType, isRightLeft);

			mDocView.setAdapter(pdfAdapter);

			// The scale limits are static and shared. Easy mode sets MIN_SCALE to 2.1, so both are
			// reset for a new view.
			ReaderView.MIN_SCALE = 1.0f;
			ReaderView.mScale = 1.0f;
			makeButtonsView();

			// Report the title of the document.
			mFilenameView.setText(pdfTitle);

			// Keys written in onPause: "page"+ids holds the saved position,
			// "currentOrientation"+ids the orientation it was saved in, and "currentAddPageCount"
			// the ads before it; the close button clears "isConfigChanged".
			SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);

			int lastSavedOrientation = prefs.getInt("currentOrientation" + magazineId + editionId, screenOrientation);
			if (addPagesCount == 0)
				currentInteractivePageCount = 0;
			else {
				// Counts ads before the saved position. A landscape save is a spread s, which is
				// converted to entry 2s-1 first.
				int previousAddPageCount = prefs.getInt("currentAddPageCount", 0), i1 = 0;
				if (lastSavedOrientation == Configuration.ORIENTATION_PORTRAIT)
					i1 = prefs.getInt("page" + magazineId + editionId, 0);
				else
					i1 = (prefs.getInt("page" + magazineId + editionId, 0) * 2) - 1;

				for (int i = 0; i < (i1 + previousAddPageCount) && i < pagesList.size(); i++) {
					if (pagesList.get(i).getDevicePath().equals(""))
						currentInteractivePageCount++;
				}
			}

			if (screenType.equals("1") && screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				mFilenameView.getLayoutParams().width = 180;

			// Bookmark launch: the 1-based page becomes an index, looked up among the preview
			// pages while previewing. Portrait adds the ads before it; landscape maps to spreads,
			// so index 6 (page 7) gives 3 and index 7 (page 8) gives 4.
			if (user.equalsIgnoreCase("bookmark")) {
				lastDisplayedPage = Integer.parseInt(getIntent().getStringExtra("page")) - 1;

				if (isPreview) {
					for (int i = 0; i < previewPageNumbers.length; i++) {
						if (lastDisplayedPage == (Integer.parseInt(previewPageNumbers[i]) - 1)) {
							lastDisplayedPage = i;
							break;
						}
					}
				}

				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
				} else {
					if (lastDisplayedPage % 2 == 0) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + currentInteractivePageCount);
					} else
						mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);

				}

			} else if (isRightLeft.equals("0")) {
				// The saved page is only used when the edition's first page file exists
				File clearFile = new File(path + "/" + "0" + ".pdf");
				if (clearFile.exists())
					lastDisplayedPage = prefs.getInt("page" + magazineId + editionId, 0);
				else
					lastDisplayedPage = 0;

				// The position was saved in the other orientation. Portrait turns spread s into
				// entry 2s-1, and landscape turns an entry into its spread. A preview saved in the
				// other orientation starts at 0 unless isConfigChanged is set.
				if (prefs.getBoolean("isConfigChanged", false) || lastSavedOrientation != screenOrientation) {

					if (prefs.getBoolean("isConfigChanged", false) || !isPreview) {

						if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
							mDocView.setDisplayedViewIndex(((lastDisplayedPage * 2) - 1) + currentInteractivePageCount);
						} else {
							if (lastDisplayedPage % 2 == 0)
								mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + currentInteractivePageCount);
							else
								mDocView.setDisplayedViewIndex((lastDisplayedPage / 2) + 1 + currentInteractivePageCount);
						}
					} else {
						mDocView.setDisplayedViewIndex(0);
					}
				} else {
					// Same orientation: previews always start at the first page, and full reads
					// start at the saved position plus the ads.
					if (isPreview)
						mDocView.setDisplayedViewIndex(0);
					else
						mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
				}
			} else {
				// Right-to-left lists end with the first page, so reading starts at the last view.
				if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
					mDocView.setDisplayedViewIndex(pagesList.size() - 1);
				} else {
					mDocView.setDisplayedViewIndex((pagesList.size() / 2) + 1);
				}
			}

			if (savedInstanceState == null || !savedInstanceState.getBoolean("ButtonsHidden", false))
				showButtons();

			// RelativeLayout for main content.
			RelativeLayout mainLayout = new RelativeLayout(this);
			mainLayout.setBackgroundResource(R.drawable.tiled_background);
			mainLayout.addView(mDocView);

			mainLayout.addView(mButtonsView);

			setContentView(mainLayout);

		}
	}


	// Fetches and renders one page, or a spread, on demand. This happens only in full reads, while
	// the loader task exists and a PDF page is shown. A running on-demand task is stopped first so
	// only one runs; the page and view position are passed as strings.
	public void onThumbClicked(int page,int Position) {
		if(!isPreview && mPDFTask!= null) {
			if(!(mDocView.getDisplayedView() instanceof WebPageView)) {
				if(dDownload!=null)
				{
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
		// Facebook share results are routed first. A result code of 0 skips all other handling.
		callbackManager.onActivityResult(requestCode, resultCode, data);
		if(resultCode ==0 && resultCode ==0);
		else{

		super.onActivityResult(requestCode, resultCode, data);
		// The login screen (175) returning 111 with a user id: the user is now logged in, so
		// access is re-checked and the screen refreshed if it became full.
		if(requestCode == 175 && resultCode == 111){
			userDetails = db.getUserDetails();
			if(userDetails.getUserID()!=null  && !userDetails.getUserID().equals("")) {
				uid = userDetails.getUserID();
				isLogin = true;
				hasToUpdate = true;
				checkForPurchase();
			}
		}else if(requestCode == 120 && resultCode == 101){
			// Web payment (120) returning 101. The "subscription" extra picks which records to
			// sync: "0" purchases, "1" subscriptions, anything else Gold. Each sync ends in
			// checkForPurchase.
			if(data !=null){
				hasToUpdate = true;
				String subscription = data.getExtras().getString("subscription");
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
			// Result 140 carries an edition id. The purchase is posted to the server, and a reply
			// with flag "1" triggers a purchase sync.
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
			// Result 130: the subscription is posted with the payment mode and response saved in
			// preferences, and flag "1" triggers a subscription sync.
			if(Utility.isOnline(this) && data != null) {
				try {
					ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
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
			// In-app billing (10001) success. The purchase data is posted as a subscription with
			// the chosen duration code and the ".99" price built in paymentDialog.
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

			// The video player (160) returns the watched time, which completes the event added
			// when the media link was tapped.
			if(requestCode == 160 && resultCode == 160){
				if(data != null) {
					String durationTime = data.getExtras().getString("durationTime");
					eventTimeIntervel.add("" + durationTime);
				}
			}
		}
	}

	//check for purchase
	private void checkForPurchase() {
		// Reloads purchases and recomputes access; the screen is refreshed only when the preview
		// was turned off.
		purchasedList.clear();
        purchasedList = db.getPurchasedIssue(magazineId);
		checkPurchasedType();
		if(!isPreview) {
			refreshActivity();
		}
	}
	//to refresh the activity
	private void refreshActivity()
	{
		// Restarts loading for the full edition. The running loader is stopped, the page count
		// switches to the format's count, and pagesList is rebuilt. Both adapters are notified
		// before a new loader starts.
		if(mPDFTask !=null) {
			mPDFTask.running = false;
			mPDFTask.cancel(true);
		}
		mPDFTask = null;
		mBtnSubscribe.setVisibility(View.GONE);
        noOfPages = Integer.parseInt(pdfPages.trim());
		isPreview = false;
		addPagesCount = 0;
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
		// Runs only once the view exists: computes the position to save and sends the analytics.
		super.onPause();
			if(mDocView != null) {
				count = 0;
				displayedNo = 0;
				// displayedNo is the entry index: the view index in single-page layouts, otherwise
				// the spread's left page 2v-1. The ads before it are counted so the saved value
				// leaves them out.
				if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
					displayedNo = mDocView.getDisplayedViewIndex();
					screenOrientation = 1;
				} else {
					displayedNo = ((mDocView.getDisplayedViewIndex() * 2) - 1);
				}
				if (addPagesCount == 0) {
					count = 0;
				} else {
					for (int k = 0; k < displayedNo && k < pagesList.size(); k++) {
						if (pagesList.get(k).getDevicePath().equals("")) {
							count = count + 1;
						}
					}
				}
				try {
					if (!isPublisher) {
						// isSetInterval becomes true after the first page view. Closing the
						// current interval here gives one duration per page record; the page
						// records and one session record with the summed time are sent, then both
						// lists are cleared.
						if (isSetInterval) {
							setInterval(lastDateTime);
							for (int i = 0; i < kinesisArray.size(); i++) {
								kinesis.putMagazinePages(magazineId, editionId, uid, readType, kinesisArray.get(i).getOrientation(), kinesisArray.get(i).getIsInteractive(), timeIntervel.get(i), kinesisArray.get(i).getPageNo(), device, os, kinesisArray.get(i).getDateTime(), country, gender, age, mFormatType, isNewsstand);
							}
							kinesis.putMagazineSession(magazineId, editionId, uid, androidID, readType, getSessionTime(), "" + kinesisArray.size(), device, os, dateTime, weekDay, time, country, gender, age, mFormatType, isLatest, isNewsstand);
							kinesisArray.clear();
							timeIntervel.clear();
						}
						// Each event is sent with the duration at the same index; both event lists
						// are cleared even when nothing was sent.
						if(isEventType){
							for(int i=0;i<magazineEvent.size(); i++){
								kinesis.putMagazineEvent(magazineId, uid, editionId, magazineEvent.get(i).getIsInteractive(), eventTimeIntervel.get(i), magazineEvent.get(i).getPageNo(), device, os, magazineEvent.get(i).getDateTime(), mFormatType, magazineEvent.get(i).getEventName(), magazineEvent.get(i).getValue());
							}
						}
						magazineEvent.clear();
						eventTimeIntervel.clear();
					}
				}catch(Exception e){
					e.printStackTrace();
					MException.logException(e);
				}
				// The saved value is the entry index minus ads in single-page layouts, or the
				// spread index minus ads in landscape. The orientation stored with it lets
				// createUI convert on the next launch.
				if (mFileName != null && mDocView != null) {
					SharedPreferences preferences = getPreferences(Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = preferences.edit();
					//save index with reference to orientation and magazineId
					if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
						edit.putInt("page" + magazineId + editionId, displayedNo - count);
					} else {
						edit.putInt("page" + magazineId + editionId, mDocView.getDisplayedViewIndex() - count);
					}
					edit.putInt("currentAddPageCount", count);
					edit.putInt("currentOrientation" + magazineId + editionId, screenOrientation);
					edit.commit();
				}
			}

	}
	@Override
	public void onDestroy()
	{
		// isCoreNull is set first so running tasks stop rendering. The loader is cancelled and the
		// database closed; the core is destroyed on a background thread and the field cleared only
		// afterwards.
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
		db.close();
		db = null;
		if (core != null) {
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
		// No bars without a document. Both bars slide in over 600 ms, and the thumbnail strip is
		// refreshed and positioned when its animation starts.
		if (core == null || mButtonsVisible)
			return;
		mButtonsVisible = true;
		int index = mDocView.getDisplayedViewIndex();
        updatePageNumView(index);
		Animation anim = new TranslateAnimation(0, 0, -mTopBarSwitcher.getHeight(), 0);
		anim.setDuration(600);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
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
		// Both bars slide out over 600 ms and are hidden when the animations end; the share menu
		// closes at once.
		if (mButtonsVisible) {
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
        // Portrait shows "title/total". Landscape left-to-right shows "1/N" for the cover, "N/N"
        // for the last spread and the pageNumbersL label otherwise, so view 2 of 10 pages gives
        // "4-5/10". Right-to-left swaps the cover and last cases, and a missing label or index is
        // logged.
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
						if (index == (noOfPages / 2)+addPagesCount) {
							mPageNumberView.setText(noOfPages+"/"+ noOfPages);
						} else {
							mPageNumberView.setText(pageNumbersL[index]+"/"+ noOfPages);
						}
					}
				}else{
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

	// Colors the bookmark button red when the current page or its spread partner is bookmarked.
	// pageno becomes the printed number (an ad's own number for ads). The partner is pageno+1 when
	// even and pageno-1 when odd, so 4 and 5 pair.
	public void checkbookmark() {
		if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
			pageno = (mDocView.getDisplayedViewIndex());
		} else {
			if(mDocView.getDisplayedViewIndex() ==0){
				pageno = (mDocView.getDisplayedViewIndex() * 2) ;
			}else{
				pageno = ((mDocView.getDisplayedViewIndex() * 2)-1)-adPageCount();
			}
		}

			if(pagesList.get(pageno).getType().equals("pdf")){
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			}else{
				pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}
			int pg_no;
			if (pageno % 2 == 0) {
				pg_no = pageno + 1;
			} else {
				pg_no = (pageno) - 1;
			}
		 	String currentPg = Integer.toString(pg_no);
			if(bookmarkPgnoArray.contains("" + pageno) || bookmarkPgnoArray.contains(currentPg)){

				// Within range, red is set only when one of the two indexed entries is a PDF page;
				// otherwise the color stays as it was.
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

	// Inflates the bar layout for phones (up to 6 inches, marquee title, 180 px wide in portrait)
	// or for tablets, finds every control and wires its listener. The easy-mode switch appears
	// only in landscape.
	void makeButtonsView() {
		if (deviceInch <= 6) {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons_mobile, null);
			mFilenameView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.docNameText);
			mFilenameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mFilenameView.setSelected(true);
			if(screenOrientation==1){
				mFilenameView.getLayoutParams().width = 180;
			}
		} else {
			mButtonsView = getLayoutInflater().inflate(R.layout.mupdfactivity_buttons, null);
			mFilenameView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.docNameText);
		}

		mPageNumberView = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.pageNumber1);
		mTopBarSwitcher = (ViewSwitcher) mButtonsView.findViewById(R.id.switcher);
		mTopBarSwitcher.setVisibility(View.INVISIBLE);
		mDownloadedPercentage = (MagzterTextViewFlamaSemicondensedLight) mButtonsView.findViewById(R.id.downloadShow);
		LinearLayout mCloseButton = (LinearLayout) mButtonsView.findViewById(R.id.closeButton_layout);
		progress = (ProgressBar) mButtonsView.findViewById(R.id.progress);
		mshareButton = (LinearLayout) mButtonsView.findViewById(R.id.shareButton);
		shareLayout = (LinearLayout) mButtonsView.findViewById(R.id.shareLayout);
		mFacebookShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_facebook_layout);
		mEmailShareLayout = (LinearLayout) mButtonsView.findViewById(R.id.reader_share_email_layout);
		bookmarklay = (LinearLayout) mButtonsView.findViewById(R.id.bookmarklay);
		mbookmarkButton = (Button) mButtonsView.findViewById(R.id.bookmarkButton);
		mthumbnailGallery = (Gallery)mButtonsView.findViewById(R.id.gallery_thumbnails);
		mBtnSubscribe = (Button) mButtonsView.findViewById(R.id.btn_subscribe);
		mImageAdapter = new ImageAdapter(MuPDFActivity.this);
		mthumbnailGallery.setAdapter(mImageAdapter);
		mBottomLayout = (RelativeLayout) mButtonsView.findViewById(R.id.lowerButtons);
		mChatButton = (Button) mButtonsView.findViewById(R.id.chatButton);
		mChatButton.setVisibility(View.GONE);
		mInteractiveButton = (Button) mButtonsView.findViewById(R.id.interactive_button);
		mInteractiveButton.setVisibility(View.GONE);
		bModeSwitcher = (ToggleButton) mButtonsView.findViewById(R.id.toggleButton1);
		bModeSwitcher.setChecked(false);
		if(screenOrientation==2){
			bModeSwitcher.setVisibility(View.VISIBLE);
		}else{
			bModeSwitcher.setVisibility(View.GONE);
		}

		// The button text depends on whether the reader was opened from a subscription.
		if (isSubOrPur) {
			mBtnSubscribe.setText(R.string.subscribe_to_read_full_page);
		} else {
			mBtnSubscribe.setText(R.string.buy_to_read_full_page);
		}


		mthumbnailGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A thumbnail tap also resets the zoom to the minimum.
				isThumbClicked=true;
				ReaderView.mScale = ReaderView.MIN_SCALE;
				// Offset for blank filler pages before the tapped thumbnail when pages are shown in pairs
				int mAdder=0;
				int counter=0;
				if(addPagesCount==0){
					mAdder=0;
				}else{
					// counter counts the ads before the tapped thumbnail. mAdder grows on the 1st,
					// 3rd and 5th ad, so it is half the count rounded up: three ads give 2.
					for(int k=0;k<position;k++){
						if(pagesList.get(k).getDevicePath().equals("")){
							counter = counter+1;
							if(counter % 2 != 0 ){
								mAdder=mAdder+1;
							}
						}
					}
				}
				// Single-page layouts jump straight to the position. Spreads send an odd position
				// p to p/2+1 and an even one to p/2, so positions 5 and 6 both open spread 3.
				// mAdder is added for even positions, and for odd ones only when more than one ad
				// precedes.
				if(screenOrientation==1||(screenOrientation==2&&isEasyMode==true)){
					if(position!=mDocView.getDisplayedViewIndex()){
						mDocView.resetupChildren();
						mDocView.setDisplayedViewIndex(position);
					}
				}else{
					mDocView.resetupChildren();
					if(position % 2 != 0 ){
						mDocView.setDisplayedViewIndex(position / 2 + 1 + (counter>1?mAdder:0));
					}
					else{
						mDocView.setDisplayedViewIndex(position / 2 + (mAdder));
					}
				}
			}
		});

		mshareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareLayout.setVisibility(View.VISIBLE);
			}
		});

		mFacebookShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareCurrentPage("1");
			}
		});

		mEmailShareLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareCurrentPage("2");
			}
		});

		bookmarklay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDocView.getDisplayedView() instanceof PageView){
					if (isLogin) {
						eventArrayList("Bookmark", "" + pageno, true);
						addBookmark();
					}else {
						gotoLoginScreen();
					}
				}else {
					Toast.makeText(MuPDFActivity.this, R.string.this_page_cannot_be_bookmarked, Toast.LENGTH_SHORT).show();
				}

			}
		});


		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing clears the config-change flag and stores the orientation. Bookmark
				// launches return 104; others return 150 with the download result from
				// checkPercentage.
				SharedPreferences sharedpreferences = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedpreferences.edit();
				edit.putBoolean("isConfigChanged", false);

				edit.putInt("currentOrientation" + magazineId + editionId, screenOrientation);
				edit.commit();

				if (user.equalsIgnoreCase("bookmark")) {
					checkPercentage();
					setResult(104, new Intent());
					finish(); 

				} else {
					Intent i = checkPercentage();
					setResult(150, i);
					finish();

				}

			}

		});

		mBtnSubscribe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires login. Subscription launches open the price dialog once, when online.
				// Otherwise the issue is bought: a price listed for the user's country is rounded
				// to cents, or else the USD price is multiplied by forexPrice (2.99 × 75 = 224.25)
				// and shown with the currency symbol.
				if (userDetails.getUserID() == null
						|| userDetails.getUserID().equals("")) {
					gotoLoginScreen();
				} else {
					if (isSubOrPur == true) {

						if (Utility.isOnline(MuPDFActivity.this)) {
							if (showSubscriptionDialog) {
								showSubscriptionDialog = false;
								showSubscribe();
							}
						} else {
							internetToast.show(getResources().getString(
									R.string.please_check_your_internet));
						}
					} else {
						StringBuffer price = new StringBuffer(40);
						String finalPrice;
						if (getMagIssueList_DB.get(0).getDiffPrice().size()>0&&getMagIssueList_DB.get(0).getDiffPrice().get(0).getCountrycode().equals(""+userDetails.getCountry_Code())) {
							finalPrice = String.valueOf(Math.round(Double.parseDouble(getMagIssueList_DB.get(0).getDiffPrice().get(0).getPrice())*100.0)/100.0);
						} else {
							float currencyInfloat1 = (Float.parseFloat(getMagIssueList_DB.get(0).getEditionPrice()) * Float.parseFloat(forexPrice));
							finalPrice = String.valueOf(Math.round(currencyInfloat1*100.0)/100.0);
						}
						// priceinUSD such as "USD 2.99" is kept in a field for the payment
						// analytics.
						priceinUSD = price.append("USD").append(" ").append(getMagIssueList_DB.get(0).getEditionPrice()).toString();
						paymentDialog(priceinUSD, "0", Integer.parseInt(getMagIssueList_DB.get(0).getEditionId()),
								getMagIssueList_DB.get(0).getEditionName(),
								currencySymbol + " " + finalPrice, "", "", "","");
					}

				}
			}
		});

		mInteractiveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!mButtonsVisible) {
					mInteractiveButton.setBackgroundResource(R.drawable.show);
					showButtons();
				}
				else {
					mInteractiveButton.setBackgroundResource(R.drawable.hide);
					hideButtons();
				}
			}
		});

		bModeSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Easy mode raises MIN_SCALE to 2.1 and sets the analytics orientation to "3";
				// turning it off restores 1.0 and "2". refreshViewForEasyMode then maps the
				// position.
				if (isChecked) {
					isEasyMode = true;
					if(screenOrientation==2&&isEasyMode){
						devOrientation = "3";
					}
					ReaderView.MIN_SCALE  = 2.1f;
				}else{
					isEasyMode = false;
					if(screenOrientation==2){
						devOrientation = "2";
					}
					ReaderView.MIN_SCALE  = 1.0f;
				}
				refreshViewForEasyMode();
			}
		});
	}

	// Shares only a PDF page whose full bitmap is rendered. A previous share task is cancelled;
	// "1" shares to Facebook and "2" by email.
	private void shareCurrentPage(String shareoption) {
		if (mDocView.getDisplayedView() instanceof PageView) {
			pageView = (MuPDFPageView) mDocView.getDisplayedView();
			mEntireBm = ((MuPDFPageView) pageView).mEntireBm.getBm();
			if(mEntireBm!=null){
				eventArrayList("PageShared", "" + pageno, true);
				if (mShareAsyncTask != null) {
					mShareAsyncTask.cancel(true);
					mShareAsyncTask = null;
				}

				mShareAsyncTask = new ShareAsyncTack();
				mShareAsyncTask.executeOnExecutor(new ThreadPerTaskExecutor(), shareoption);
			}else{
				Toast.makeText(MuPDFActivity.this, R.string.page_not_yet_downloaded, Toast.LENGTH_SHORT).show();
			}

		} else {
			Toast.makeText(MuPDFActivity.this, R.string.this_page_cannot_be_shared, Toast.LENGTH_SHORT).show();
		}

	}

	// The login screen's result comes back with request code 175.
	private void gotoLoginScreen() {
		Intent i_main_menu = new Intent(MuPDFActivity.this, SettingsScreenNew.class);
		i_main_menu.putExtra("fromIssueActivity", "IssueScreen");
		startActivityForResult(i_main_menu, 175);
	}
	
	/** Bookmarks **/
	
	public void addBookmark() {
		// Nothing happens while the dialog is showing. The page in view becomes a printed page
		// number, with ads using their own number. The yes button deletes the bookmark of this
		// page or its spread partner, or adds a new one.
		if (bookmark_dialog != null && bookmark_dialog.isShowing()) {
		} else {
			bookmark_dialog = new Dialog(MuPDFActivity.this);
			bookmark_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ColorDrawable cd=new ColorDrawable(0);
			bookmark_dialog.getWindow().setBackgroundDrawable(cd);
			bookmark_dialog.setContentView(R.layout.addbookmark);
			bookmark_dialog.setCanceledOnTouchOutside(true);
			bookmarkAdapter = new BookmarkAdapter(this);
			LinearLayout bookmarkLay = (LinearLayout) bookmark_dialog.findViewById(R.id.layout_bookmarklist);
			bookmarkListView = (ListView) bookmark_dialog.findViewById(R.id.addbookmarkList);
			if (!screenType.equals("1")) {
				ViewGroup.LayoutParams layoutParams = bookmarkLay.getLayoutParams();
				((ViewGroup.MarginLayoutParams) layoutParams).setMargins(30, 1, 30, 20); // left,top,right,bottom

				bookmarkLay.setLayoutParams(layoutParams);
				bookmarkListView.setDividerHeight((int) Utility.convertDpToPixel(20, MuPDFActivity.this));
			}
			bookmarkListView.setAdapter(bookmarkAdapter);

			UserDetails user = db.getUserDetails();
			if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					pageno = (mDocView.getDisplayedViewIndex() * 2 - 1) -adPageCount() ;
				}
			}
			if (pagesList.get(pageno).getType().equals("pdf"))
			{
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			}
			else
			{
				pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}

			final String currentPg;
			if ((pageno % 2) == 0) {
				currentPg = Integer.toString(pageno + 1);
			} else {
				currentPg = Integer.toString(pageno - 1);
			}
			final String selectedPgNo = Integer.toString(pageno);
			Button dialogyesbtn = (Button) bookmark_dialog.findViewById(R.id.addbookmark_yes);
			if (bookmarkPgnoArray.contains(selectedPgNo) || bookmarkPgnoArray.contains(currentPg)){
				((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.delete_this_bookmark);	
			dialogyesbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					deleteBookmark=false;
					int delPos=0;
					// When several bookmarks match, the last one is deleted. Its id is removed
					// from both tables, and a sub-table row marked "2" records the deletion.
					for (int i = 0; i < getBookmarksList.size(); i++) {
						final String bookmarkPgno = getBookmarksList.get(i).getPi();

						if ((selectedPgNo.equals(bookmarkPgno) || currentPg.equalsIgnoreCase(bookmarkPgno))) {
							bookmarksList.clear();
							Bookmarks bookmarks = getBookmarksList.get(i);
							bookmarksList.add(bookmarks);
							delPos=i;
							deleteBookmark=true;
						}
					}
					if (deleteBookmark){
						try {
							db.deleterow_BookmarkTable(bookmarksList.get(0).getId());						
							db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
							db.insert_BookmarkSub(bookmarksList, "2");						
							getBookmarksList.remove(delPos);
							bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}					
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();
					bookmark_dialog.dismiss();
				}
			});
		}else {
			((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.bookmark_this_page);
			dialogyesbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// New bookmark: a random 14-character id, the time in seconds and the page as
					// text. Any sub row with this id is replaced by one marked "1", and the main
					// row is inserted. The in-memory lists are updated so checkbookmark sees the
					// change at once.
					Bookmarks bookmarks = new Bookmarks();
					long milliseconds =  System.currentTimeMillis() / 1000;
					bookmarksList.clear();
					bookmarks.setUid(user.getUuID());
					bookmarks.setBp("1");
					bookmarks.setIt(itemType);
					bookmarks.setId(getRandamKey());
					bookmarks.setTit(magazineName);
					bookmarks.setMid(magazineId);
					bookmarks.setFt(mFormatType);
					bookmarks.setPi(selectedPgNo);
					bookmarks.setBd(Long.toString(milliseconds));
					bookmarks.setIss_id(editionId);
					bookmarks.setBt("1");
					bookmarksList.add(bookmarks);
					db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
					db.insert_BookmarkSub(bookmarksList, "1");
					db.insert_Bookmarks(bookmarksList);
					getBookmarksList.add(bookmarks);
					bookmarkPgnoArray.add(selectedPgNo);
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();
					bookmark_dialog.dismiss();	
					
					}
				});
		}
		LinearLayout dialogclsbtn = (LinearLayout) bookmark_dialog.findViewById(R.id.closebtn);
		dialogclsbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				bookmark_dialog.dismiss();

			}
		});

		bookmark_dialog.show();

		}
	}
	private void drawBookmarks()
	{
		// Reloads the user's bookmarks for this edition and item type, filtered by age rating, and
		// keeps their page numbers for quick lookup.
		getBookmarksList.clear();
		bookmarkPgnoArray.clear();
		userDetails = db.getUserDetails();
		getBookmarksList = db.getBookmarks(db.getUserDetails().getUuID() ,itemType, editionId,userDetails.getAgeRating());
		for (int i=0;i<getBookmarksList.size();i++)	{
			bookmarkPgnoArray.add(getBookmarksList.get(i).getPi());
		}
		
	}

	// True when the package manager finds the package, false on NameNotFoundException.
	public boolean isPackageExisted(String targetPackage){
		PackageManager pm=getPackageManager();
		boolean installed =false;
		try {
	       pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
	       installed =true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed =false;
	    }
		return installed;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu key toggles the bars.
		if (mButtonsVisible && !mTopBarIsSearch) {
			hideButtons();
		} else {
			showButtons();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	// Builds the result for the calling screen and, in full reads, records the edition in the
	// device table. A totalDownloadedPages of noOfPages-1 counts as 100; otherwise the value is
	// pages × 100 / total in integer math, so 12 of 40 gives 30. Zero is never stored, and
	// previews report "0".
	private Intent checkPercentage() {
		int downPercentage;
		Intent i = new Intent();
		if (!isPreview) {
			if (totalDownloadedPages==(noOfPages-1))
			{
				downPercentage=100;
			}
			else
			{
				downPercentage= (totalDownloadedPages * 100) / noOfPages;
			}
			if (magazineId.equals(editionId)) {
				if (isLib || isPublisher) {
					db.insertOnMyDev(magazineId, magazineId, "2", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", author, "");
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, magazineId, "2", downPercentage + "" , "");
				} else {
					db.insertOnMyDev(magazineId, magazineId, "2", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", author, "");
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, magazineId, "2", downPercentage + "","");
				}
			} else {
				// Library issues also get a library download record; publisher issues get no
				// record here.
				if (isLib) {
					db.insertLibraryDownload("1", magazineId, editionId, "1", currentMilliSec + "");
					db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", "" , readType);
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, editionId, "1", downPercentage + "", "");
				} else {
					if (!isPublisher) {
						db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", "" , readType);
						if (downPercentage != 0)
							db.updateIsuuePercentage(magazineId, editionId, "1", downPercentage + "", "");
					}
				}
			}
			i.putExtra("download", downPercentage + "");
		} else {
			i.putExtra("download", "0");
		}
		i.putExtra("editionId", editionId);
		i.putExtra("hasToUpdate", hasToUpdate);
		i.putExtra("isPreview", isPreview);
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys turn pages at base zoom. Back (code 4) closes like the close button, then
		// default handling still runs.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			ReaderView.mScale = ReaderView.MIN_SCALE;
			mDocView.moveToPrevious();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ReaderView.mScale = ReaderView.MIN_SCALE;
			mDocView.moveToNext();
			return true;
		} else if (keyCode == 4) {
			if(user.equalsIgnoreCase("bookmark")) {
				checkPercentage();
				setResult(104, new Intent());
				finish();
			} else {
				Intent intent = checkPercentage();
				setResult(150, intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		// Runs only once a view exists. Easy mode is switched off and sizes re-read; adcount
		// counts ads before the current entry in the old layout, where spread v reaches entry
		// 2v-1. After the neighbouring views refresh, mCurrentDisplayingPage maps to portrait as
		// 2m-1 minus ads (at least 0), so spread 3 gives 5. Landscape halves even m-ads and adds
		// one for odd, so 6 gives 3 and 7 gives 4.
		super.onConfigurationChanged(newConfig);
		if(mDocView != null) {
			isEasyMode = false;
			ReaderView.MIN_SCALE = 1f;
			ReaderView.mScale = ReaderView.MIN_SCALE;
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			int oldConfig = 0;
			bModeSwitcher.setChecked(false);
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				screenOrientation = 1;
				oldConfig = 2;
				bModeSwitcher.setVisibility(View.GONE);
			} else {
				screenOrientation = 2;
				oldConfig = 1;
				bModeSwitcher.setVisibility(View.VISIBLE);
			}
			if (screenOrientation == 1)
				devOrientation = "1";
			else if (screenOrientation == 2 && isEasyMode)
				devOrientation = "3";
			else
				devOrientation = "2";
			int adcount = 0, currentpos;

			if (addPagesCount==0)
			{
				adcount=0;
			}
			else
			{
				if (oldConfig == 2) {
					currentpos = (mDocView.getDisplayedViewIndex() * 2) - 1;
				} else {
					currentpos = mDocView.getDisplayedViewIndex();
				}

				if (pagesList != null) {
					for (int k = 0; k < currentpos && k < pagesList.size(); k++) {
						if (pagesList.get(k).getDevicePath().equals(""))
							adcount++;
					}
				}
			}

			if (mDocView.getDisplayedViewIndex() == 0) {
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
				pdfAdapter.notifyDataSetChanged();
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
				pdfAdapter.notifyDataSetChanged();
				
			}
			else
			{
				if (screenOrientation==2)
				{
					if (mDocView.getDisplayedViewIndex() == (noOfPages+addPagesCount)/2) {
						
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
						pdfAdapter.notifyDataSetChanged();
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
						pdfAdapter.notifyDataSetChanged();
						
					}
				}
				else
				{
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
					pdfAdapter.notifyDataSetChanged();
				}
			}

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				int viewToBeDisplayed=(mCurrentDisplayingPage * 2) - 1 - adcount;
				if (viewToBeDisplayed < 0)
					viewToBeDisplayed = 0;
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			} else {
				int viewToBeDisplayed;
				if (((mCurrentDisplayingPage - adcount) % 2) == 0)
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + adcount;
				else
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + 1 + adcount;

				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}
		}
	}

	private void refreshViewForEasyMode() {
		// The same remapping for the easy-mode switch, which stays in landscape. Entering easy
		// mode treats the old layout as spreads; leaving it treats the old layout as single pages.
		ReaderView.mScale = ReaderView.MIN_SCALE;
		screenOrientation = 2;
		int adcount = 0,currentpos;
		if (addPagesCount==0) {
			adcount=0;
		} else {
			if (!isEasyMode) {
				currentpos = mDocView.getDisplayedViewIndex();
			} else {
				currentpos = (mDocView.getDisplayedViewIndex() * 2) - 1;
			}

			for (int k = 0; k < currentpos && k < pagesList.size(); k++) {
				if (pagesList.get(k).getDevicePath().equals(""))
					adcount++;
			}

		}
		if (mDocView.getDisplayedViewIndex() == 0) {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		} else {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}
		if (isEasyMode) {
			int viewToBeDisplayed=(mCurrentDisplayingPage * 2) - 1 - adcount;
			if (viewToBeDisplayed < 0)
				viewToBeDisplayed = 0;
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		} else {
			int viewToBeDisplayed;
			if (((mCurrentDisplayingPage - adcount) % 2) == 0)
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + adcount;
			else
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + 1 + adcount;
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		}
	}
	private void confirmdelete(File f) {
		// Rename first so the original path is free while the contents are removed
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}


	// Deletes files depth first. A folder whose listing fails is left in place.
	private void deleteFolder(File f) {
		if (f.exists()) {
			File[] files = f.listFiles();
			if (files == null)
				return;
			int length = files.length;
			for (int i = 0; i < length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		f.delete();
	}
	private void getSeiPath() {
		// Asks the authorization service about this edition. "0" or "-1" stops loading, deletes
		// the edition folder and closes. "1" on an sei edition derives the path and password with
		// Security.getE, caches them, builds the UI and resolves the URL, but only when none were
		// known. Failures are ignored.
		String userId = "";
		if (userDetails != null) {
			if (userDetails.getUserID() != null) {
				userId = userDetails.getUserID();
			}
		}
		ApiServices ap= MagzterService.getArticleAuthorised();
		ap.getAuthorised(userId, editionId, magazineId, androidID, "Android", new Callback<Authorised>() {
			@Override
			public void success(Authorised aut, Response response) {

				if (aut.getResult().equals("0") || aut.getResult().equals("-1")) {
					isCoreNull=true;
					if (mPDFTask != null) {
						mPDFTask.running=false;
						mPDFTask.cancel(true);
						mPDFTask = null;
					}

					confirmdelete(new File(path));
					internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
					finish();
				} else if (aut.getResult().equals("1") && issei.equals("1")) {
					if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {

						seiFilePath = Security.getE(aut.getFp(), editionId, "<SEI_PATH_KEY>");
						seiPassword = Security.getE(aut.getPw(), editionId, "<SEI_PASSWORD_KEY>");
						db.insertMagazineSei(editionId, seiFilePath, seiPassword);
						createUI(null);

						setIssueDetail(isFree);
						getDecryptedURL(pdfURLEncrypted, editionId);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});	}

    // Asks the server whether the issue is purchased; on denial the local copy is removed and the
    // reader closes, on success the encrypted file path and password are stored and decryption starts.
    public void soapParseDownloadStarted(final String item_id, final String user_id, final String issue_id, final String is_publisher,
                                         final String udid, final String device_name, final String dev, final String downloadType,
                                         final String magazineId, final String library_id) {


        final String empId = userDetails.getTrue_emp_id();

        // Publisher path. "0" or "-1" removes the local copy and closes at once; "1" supplies the
        // sei path and password when they are missing.
        if (is_publisher.equals("1")) {

            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserBookPurchased(item_id, user_id, issue_id, is_publisher, udid, device_name, dev, new Callback<List<IsIssuePurchased>>() {
                @Override
                public void success(final List<IsIssuePurchased> isPurchased, Response response) {
                    if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                        isCoreNull = true;
                        if (mPDFTask != null) {
                            mPDFTask.running = false;
                            mPDFTask.cancel(true);
                            mPDFTask = null;
                        }
                        confirmdelete(new File(path));
                        internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                        finish();
                    } else if (isPurchased.get(0).getResult().equals("1")) {
                        if (issei.equals("1")) {
                            if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                createUI(null);
                                setIssueDetail(isFree);
                                getDecryptedURL(pdfURLEncrypted, editionId);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });

        } else if (userDetails.getTrue_emp_id() != null && !userDetails.getTrue_emp_id().equals("")) {

            // Employee-id path. "0" and "-1" deny with the standard message, "-2" denies with the
            // server's message, and "1" and "3" allow; "3" also stores the purchase locally.
            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserPurchased(item_id, user_id, magazineId, issue_id, librayrId, is_publisher, udid, device_name, dev, downloadType,
                    sharePref.getString("reg_id", ""), empId, new Callback<List<IsIssuePurchased>>() {
                        @Override
                        public void success(final List<IsIssuePurchased> isPurchased, Response response) {

                            if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                                // Loading stops on the main thread before the folder is deleted
                                // and the percentage reset in the background. The toast shows for
                                // 2.5 s before the screen closes.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        isCoreNull = true;
                                        if (mPDFTask != null) {
                                            mPDFTask.running = false;
                                            mPDFTask.cancel(true);
                                            mPDFTask = null;
                                        }
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        confirmdelete(new File(path));
                                        totalDownloadedPages = 0;
                                        db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                                        new CountDownTimer(2500, 2500) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {

                                                finish();
                                            }
                                        }.start();

                                    }
                                }.executeOnExecutor(new ThreadPerTaskExecutor());

                            } else if (isPurchased.get(0).getResult().equals("-2")) {
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected void onPreExecute() {
                                        isCoreNull = true;
                                        if (mPDFTask != null) {
                                            mPDFTask.running = false;
                                            mPDFTask.cancel(true);
                                            mPDFTask = null;
                                        }
                                    }

                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        confirmdelete(new File(path));
                                        totalDownloadedPages = 0;
                                        db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {
                                        internetToast.show(isPurchased.get(0).getMsg());
                                        new CountDownTimer(2500, 2500) {
                                            public void onTick(long millisUntilFinished) {
                                            }

                                            public void onFinish() {

                                                finish();
                                            }
                                        }.start();

                                    }
                                }.executeOnExecutor(new ThreadPerTaskExecutor());
                            } else if (isPurchased.get(0).getResult().equals("1") || isPurchased.get(0).getResult().equals("3")) {


                                // For books, the purchased-book list is fetched in the background
                                // so a local record can use the last book's image.
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    protected Void doInBackground(Void... params) {
                                        if (item_id.equals("2")) {
                                            userDetails = db.getUserDetails();
                                            ApiServices ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);
                                            catbook = ap.getBookPurchase(userDetails.getUserID(), userDetails.getCountry_Code());
                                        }
                                        return null;
                                    }

                                    @Override
                                    protected void onPostExecute(Void result) {

                                        // sei issues set up the view here unless the screen is
                                        // already closing. Other items go straight to URL
                                        // resolution with the magazine id.
                                        if (issei.equals("1") && item_id.equals("1")) {
                                            if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                                seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                                seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                                if (!isCoreNull) {
                                                    db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                                    createUI(null);
                                                    setIssueDetail(isFree);
                                                    getDecryptedURL(pdfURLEncrypted, editionId);
                                                }
                                            }
                                        } else {
                                            getDecryptedURL(pdfURLEncrypted, magazineId);
                                        }
                                        if (isPurchased.get(0).getResult().equals("3")) {
                                            if (item_id.equals("2")) {

                                                if (!db.getPurchasedIssue(magazineId).contains(editionId)) {

                                                    ArrayList<GetBooks> catbook1 = new ArrayList<>();
                                                    if (catbook.size() != 0) {
                                                        // The cover image comes from the last entry of the
                                                        // fetched list; an empty list stores no image.
                                                        int catposition = catbook.size() - 1;
                                                        GetBooks getBooks = new GetBooks("", magazineId, magazineName, catbook.get(
                                                                catposition).getBookImage(), "", "", "");
                                                        catbook1.add(getBooks);

                                                    } else {
                                                        GetBooks getBooks = new GetBooks("", magazineId, magazineName,
                                                                "", "", "", "");
                                                        catbook1.add(getBooks);
                                                    }
                                                    db.insertUserBooks(userDetails.getUserID(), "0", catbook1);
                                                }
                                            } else {
                                                if (!db.getPurchasedIssue(magazineId).contains(editionId)) {
                                                    PurchasedMagazine purchasedMagazine = new PurchasedMagazine(udid, "" + System.currentTimeMillis() / 1000, magazineId, editionId, "");
                                                    ArrayList<PurchasedMagazine> purchasedMagazinesList = new ArrayList<>();
                                                    purchasedMagazinesList.add(purchasedMagazine);
                                                    db.insert_Purchase_Magazines(purchasedMagazinesList);
                                                }
                                            }
                                        }

                                    }


                                }.executeOnExecutor(new ThreadPerTaskExecutor());

                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        } else {

            // Default path: the same results without the "-2" case and without book handling. A
            // null list is ignored.
            ApiServices ap = MagzterService.getNormalServicesTrueBook(this);
            ap.getIsUserPurchased(item_id, user_id, magazineId, issue_id, library_id, is_publisher, udid, device_name, dev, downloadType,
                    sharePref.getString("reg_id", ""), empId, new Callback<List<IsIssuePurchased>>() {
                        @Override
                        public void success(final List<IsIssuePurchased> isPurchased, Response response) {

                            if (isPurchased != null) {

                                if (isPurchased.get(0).getResult().equals("0") || isPurchased.get(0).getResult().equals("-1")) {
                                    new AsyncTask<Void, Void, Void>() {
                                        @Override
                                        protected void onPreExecute() {
                                            isCoreNull = true;
                                            if (mPDFTask != null) {
                                                mPDFTask.running = false;
                                                mPDFTask.cancel(true);
                                                mPDFTask = null;
                                            }
                                        }

                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            confirmdelete(new File(path));
                                            totalDownloadedPages = 0;
                                            db.updateIsuuePercentage(magazineId, editionId, "1", "0", "0");
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void result) {
                                            internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
                                            new CountDownTimer(2500, 2500) {
                                                public void onTick(long millisUntilFinished) {
                                                }

                                                public void onFinish() {

                                                    finish();
                                                }
                                            }.start();

                                        }
                                    }.executeOnExecutor(new ThreadPerTaskExecutor());

                                } else if (isPurchased.get(0).getResult().equals("1") || isPurchased.get(0).getResult().equals("3")) {

                                    if (issei.equals("1")) {
                                        if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {
                                            seiFilePath = Security.getE(isPurchased.get(0).getFp(), editionId, "SEI_FILE_PATH_KEY");
                                            seiPassword = Security.getE(isPurchased.get(0).getPw(), editionId, "SEI_PASSWORD_KEY");
                                            if (!isCoreNull) {
                                                db.insertMagazineSei(editionId, seiFilePath, seiPassword);
                                                createUI(null);
                                                setIssueDetail(isFree);
                                                getDecryptedURL(pdfURLEncrypted, editionId);
                                            }
                                        }
                                    }
                                    if (isPurchased.get(0).getResult().equals("3")) {
                                        if (!db.getPurchasedIssue(magazineId).contains(editionId)) {

                                            PurchasedMagazine purchasedMagazine = new PurchasedMagazine(udid, "" + System.currentTimeMillis() / 1000, magazineId, editionId, "");
                                            ArrayList<PurchasedMagazine> purchasedMagazinesList = new ArrayList<>();
                                            purchasedMagazinesList.add(purchasedMagazine);
                                            db.insert_Purchase_Magazines(purchasedMagazinesList);

                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {

                        }
                    });
        }

    }

    // Five random characters from the 36 letters and digits, followed by the first nine digits of
    // the current millisecond time, giving 14 characters.
    private static String getRandamKey() {
        String alphaNumeric = "abcdefghijklmnopqrstuvwxyz1234567890";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            sb.append(alphaNumeric.charAt(random.nextInt(alphaNumeric.length())));
        }

        long time = System.currentTimeMillis();
        String str = String.valueOf(time);
        if (str.length() > 9) {
            str = str.substring(0, 9);
        }

        sb.append(str);
        return sb.toString();
    }

	// Builds the subscription dialog: loads the prices, shows or hides the Magzter Gold
	// sections by user state and currency, and wires the buttons.
	private void showSubscribe() {

		// Tablets (over 6 inches) get a dialog layout; phones get a full-screen one with 150-px
		// logos.
		mHScrollView = new MHorizontalScroll(MuPDFActivity.this);
		dialogSub = new Dialog(MuPDFActivity.this);
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (deviceInch > 6) {

			dialogSub.setContentView(R.layout.subscription);

		} else {
			dialogSub = new Dialog(MuPDFActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogSub.setContentView(R.layout.subscription_mobile);

			ImageView mMagzter_Gold_Logo = (ImageView) dialogSub.findViewById(R.id.magzter_gold_logo);
			ImageView mMagzter_Gold_Lite_Logo = (ImageView) dialogSub.findViewById(R.id.magzter_gold_lite_logo);

			mMagzter_Gold_Logo.getLayoutParams().width = 150;
			mMagzter_Gold_Logo.getLayoutParams().height = 150;

			mMagzter_Gold_Lite_Logo.getLayoutParams().width = 150;
			mMagzter_Gold_Lite_Logo.getLayoutParams().height = 150;

		}

		ApiServices api = MagzterService.getCloudFrontServicesTrueBook(MuPDFActivity.this);

		// The dialog is shown only from the price callback, so offline it never appears, though
		// its views are still wired below. Prices come in three shapes: local prices with a local
		// issue price, local prices only, or base prices only (local values empty).
		if (Utility.isOnline(MuPDFActivity.this)) {
			api.getSubscriptionPrice(magazineId, cdnVersion, new Callback<SubscriptionPrice>() {
				@Override
				public void failure(RetrofitError error) {
					MLog.v("Subscriptionssssss", "@@@@@@@@@@@@@" + error);
				}

				@Override
				public void success(SubscriptionPrice price, Response response) {
					if (price.getDiffPrice().size() > 0 && price.getCurIssPrice().get(0).getIssDiffPrice().size() > 0) {

						insertValue(price.getDiffPrice().get(0).getCurrencycode(), price.getDiffPrice().get(0)
								.getOneyearsub(), price.getDiffPrice().get(0).getSixmonthsub(), price.getDiffPrice()
								.get(0).getThreemonthsub(), price.getDiffPrice().get(0).getOnemonthsub(), price
								.getNumOfIss().get(0).getOne_year(), price.getNumOfIss().get(0).getSix_month(), price
								.getNumOfIss().get(0).getThree_month(), price.getNumOfIss().get(0).getOne_month(),
								price.getCurIssPrice().get(0).getStandardPrice(), price.getOneyearsub(), price
										.getSixmonthsub(), price.getThreemonthsub(), price.getOnemonthsub(), price
										.getOneyearident(), price.getSixmonthident(), price.getThreemonthident(),
								price.getOnemonthident(), price.getCurIssPrice().get(0).getIssDiffPrice().get(0)
										.getPrice());

						dialogSub.show();
					} else if (price.getDiffPrice().size() > 0) {

						insertValue(price.getDiffPrice().get(0).getCurrencycode(), price.getDiffPrice().get(0)
								.getOneyearsub(), price.getDiffPrice().get(0).getSixmonthsub(), price.getDiffPrice()
								.get(0).getThreemonthsub(), price.getDiffPrice().get(0).getOnemonthsub(), price
								.getNumOfIss().get(0).getOne_year(), price.getNumOfIss().get(0).getSix_month(), price
								.getNumOfIss().get(0).getThree_month(), price.getNumOfIss().get(0).getOne_month(),
								price.getCurIssPrice().get(0).getStandardPrice(), price.getOneyearsub(), price
										.getSixmonthsub(), price.getThreemonthsub(), price.getOnemonthsub(), price
										.getOneyearident(),

								price.getSixmonthident(), price.getThreemonthident(), price.getOnemonthident(), "");

						dialogSub.show();
					} else if (price.getDiffPrice().size() <= 0) {

						insertValue("", "", "", "", "", price.getNumOfIss().get(0).getOne_year(), price.getNumOfIss()
								.get(0).getSix_month(), price.getNumOfIss().get(0).getThree_month(), price
								.getNumOfIss().get(0).getOne_month(), price.getCurIssPrice().get(0).getStandardPrice(),
								price.getOneyearsub(), price.getSixmonthsub(), price.getThreemonthsub(),
								price.getOnemonthsub(), price.getOneyearident(), price.getSixmonthident(),
								price.getThreemonthident(), price.getOnemonthident(), "");

						dialogSub.show();
					}

				}
			});

		}
		LinearLayout dialogclsButton = (LinearLayout) dialogSub.findViewById(R.id.subscription_closebtn);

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

		MagzterTextViewSemicondensedBook mview_all_magzter_gold = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.view_all_magzter_gold);

		mview_all_magzter_gold.setVisibility(View.GONE);

		mMagztergold_Layout = (LinearLayout) dialogSub.findViewById(R.id.linear_magzter_gold_lay);
		mMagztergold_Lite_Layout = (LinearLayout) dialogSub.findViewById(R.id.linear_magzter_gold_lite_lay);

		// Gold sections are hidden for Gold subscribers. Lite subscribers see only the Gold
		// section, with the button relabelled "upgrade"; everyone else sees both with "try free".
		// Magazines outside Gold hide both sections and show the terms instead.
		if (mData.get(0).getMag_gold().equals("1")) {
			if (db.getUserDetails().getUuID() != null) {
				if (!db.getUserDetails().getUuID().equals("")) {

					if (db.isGoldUser(db.getUserDetails().getUuID(), "1")) {

						mMagztergold_Layout.setVisibility(View.GONE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);

					} else if (db.isGoldUser(db.getUserDetails().getUuID(), "2")) {

						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
						maggold_btn.setText(getResources().getString(R.string.upgrade));

					} else {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
						maggold_btn.setText(getResources().getString(R.string.try_free));

					}

				} else {
					mMagztergold_Layout.setVisibility(View.VISIBLE);
					mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
					maggold_btn.setText(getResources().getString(R.string.try_free));

				}
			}

			else {

				mMagztergold_Layout.setVisibility(View.VISIBLE);
				mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
				maggold_btn.setText(getResources().getString(R.string.try_free));

			}

			terms_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogTerms = new Dialog(MuPDFActivity.this);
					dialogTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogTerms.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					dialogTerms.setContentView(R.layout.terms_condition_popup);
					LinearLayout mSubscription_Closebtn = (LinearLayout) dialogTerms
							.findViewById(R.id.subscription_closebtn);
					mSubscription_Closebtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogTerms.dismiss();
						}
					});

					dialogTerms.show();
				}
			});
		} else {

			mMagztergold_Layout.setVisibility(View.GONE);
			mMagztergold_Lite_Layout.setVisibility(View.GONE);

			mView_Terms_Conditions = (View) dialogSub.findViewById(R.id.view_terms_conditions);
			mTermScroller = (ScrollView) dialogSub.findViewById(R.id.mTermScroller);
			mView_Terms_Conditions.setVisibility(View.VISIBLE);
			mTermScroller.setVisibility(View.VISIBLE);
			mMaggold_Desc_Txt = (MagzterTextViewFlamaSemicondensedLight) dialogSub.findViewById(R.id.maggold_desc_txt);

			mView_Magzter_Gold = (View) dialogSub.findViewById(R.id.view_Magzter_Gold);
			mMagzterGoldShadow = (LinearLayout) dialogSub.findViewById(R.id.magzterGoldShadow);
			mMagzterGoldShadow.setVisibility(View.GONE);

			mView_Magzter_Gold.setVisibility(View.GONE);
			mMaggold_Desc_Txt.setVisibility(View.GONE);

		}

		mview_all_magzter_gold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MuPDFActivity.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

		dialogclsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSub.dismiss();
				showSubscriptionDialog = true;

			}
		});

		// Fixed Gold price and product id per currency; unlisted currencies use the USD figures.
		// The USD value is the local price × forexDcr rounded to cents: 9.99 × 1.1 gives 10.99.
		if (currencyCodes.equals("INR")) {
			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldinr";
			roundedGoldPrice = "499.00";
			mGoldCountryPrice = "INR";

			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u20b9 "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("ZAR")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldzar";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "ZAR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>R "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("AUD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldaud";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "AUD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("CAD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldcad";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "CAD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("SGD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldsgd";
			roundedGoldPrice = "12.99";
			mGoldCountryPrice = "SGD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("GBP")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldgbp";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "GBP";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u00a3 "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("USD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldusd";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedGoldPrice;
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("EUR")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldeur";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "EUR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u20ac "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldusd";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedGoldPrice;
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		}

		// ********************************* Magzter
		// Gold lite*************************************//

		if (currencyCodes.equals("INR")) {

			// Lite price per currency. This block runs last, so mGoldCountryPrice and
			// mGoldPriceinUSD end up holding the lite figures.
			roundedPriceGoldLite = "249.00";
			mGoldCountryPrice = "INR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u20b9 "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("ZAR")) {

			roundedPriceGoldLite = "49.99";
			mGoldCountryPrice = "ZAR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>R "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("AUD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "AUD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("CAD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "CAD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("SGD")) {

			roundedPriceGoldLite = "5.99";
			mGoldCountryPrice = "SGD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("GBP")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "GBP";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u00a3 "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("USD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedPriceGoldLite;
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("EUR")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "EUR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u20ac "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedPriceGoldLite;
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		}

		// Gold
		maggold_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					dialogSub.dismiss();
					mGoldLite = "Gold";
					// A Gold purchase goes through paymentDialog with subscription "2", which
					// leaves only the Brain Tree option.
					mGoldPrice = mGoldCountryPrice + " " + roundedGoldPrice;
					paymentDialog("", "2", 0, "", "", "", "", "gold", "");

				} else {

					gotoLoginScreen();
				}
			}
		});

		// Gold Lite
		mMaggold_Btn_Lite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					dialogSub.dismiss();
					mGoldLite = "GoldLite";
					mGoldPrice = mGoldCountryPrice + " " + roundedPriceGoldLite;
					paymentDialog("", "2", 0, "", "", "", "", "lite", "");

				} else {

					gotoLoginScreen();
				}

			}
		});

		dialogSub.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				showSubscriptionDialog = true;
			}
		});

		// Wires taps on the price scroll view, which insertValue fills once the prices arrive.
		subPriceonClick(mHScrollView);
	}
	
	// A tapped price starts payment for logged-in users. The product id ends in "tier" plus the
	// whole-dollar part, so "4.99" gives tier4; priceinUSD becomes "USD 4.99".
	private void subPriceonClick(MHorizontalScroll v) {
		v.setSubOnClickListener(new MHorizontalScroll.subscriptionPriceBtn() {
			@Override
			public void onSubscriptionPriceListiner(String usdPrice,
					String subPrice, String SubType, String subPriceRident) {
				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					String usdPriceTier[];
					StringBuffer puchaseamt = new StringBuffer(40);
					usdPriceTier = usdPrice.split("\\.");
					// Product id is built from the whole-dollar part of the USD price
					String PdtID = "";
					if (usdPriceTier.length>0) {
							PdtID = "com.magzterv4.tier" + usdPriceTier[0] ;
					} else
						PdtID = "com.magzterv4.tier" +  usdPrice;
					MLog.v("tierPrice","###" + PdtID );
					priceinUSD = puchaseamt .append("USD").append(" ")
							 .append(usdPrice).toString();
					MLog.v("priceinUSD", "###" + priceinUSD);
					subscriprionPrice = subPrice;
					MLog.v("subscriprionPrice", "###" + subscriprionPrice);
					paymentDialog(priceinUSD, "1", 0, "", subscriprionPrice, PdtID,
							SubType, subPriceRident,"");
					if (dialogSub != null) {
						dialogSub.dismiss();
					}
				} else {
					gotoLoginScreen();
				}
			}
		});
	}
	
// Builds one entry per subscription period, in the order one year, six months, three months, one
// month. A period is skipped when both its local and base prices are empty. Each entry carries the
// saving text, issue count, displayed price, USD price and price identifier.
@SuppressLint("DefaultLocale")
	public void insertValue(String currencyCode,String oneYearDiffPrice,String sixMonthsDiffPrice,String threeMonthsDiffPrice,String oneMonthDiffPrice,
			String noOfIssOneYr,String noOfIssSixMns ,String noOfIssThreeMns,String noOfIssoneMn,String singleIssPrice
			,String oneYearPrice,String sixMonthsPrice,String threeMonthsPrice,String oneMonthPrice,String oneYearRident, String sixMonthRident,
			String threeMonthRident,String oneMonthRident,String issueDiffPrice){
		subscriptionPriceList.clear();
		// Each period shows its saving in percent against buying the same issues one by one
		if (!oneYearDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			// Saving = (issue rate × issues − period price) / (issue rate × issues) × 100, printed
			// with no decimals. Issues at 2.00, 12 issues and a price of 18.00 give 25, shown as
			// "Save 25%". A printed value starting with "-" or "0" shows nothing.
			if (!noOfIssOneYr.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssOneYr)) - (Float.parseFloat(oneYearDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			} else if(!noOfIssOneYr.equals("") && !issueDiffPrice.equals("")){
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssOneYr)) - (Float.parseFloat(oneYearDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice = String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_year));
			// When the server's currency is the user's currency, the local price is shown as given
			// if it has a decimal point, otherwise rounded to cents. In any other case the USD
			// price is converted with forexPrice.
			if (currencyCode.equals(""+currencyCodes)) {
				if (oneYearDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " + oneYearDiffPrice);
					} else {
					String oneYearIssueRate = String.valueOf((double) Math.round(Double.parseDouble(oneYearDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				}
				} else {
				Float IssRate = Float.parseFloat(oneYearPrice) * Float.parseFloat(forexPrice);
				String oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				}
			String oneYearIssueRate = null;
			// USD value for payment: the local price × forexDcr rounded to cents, or the base
			// price when the currencies differ.
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(oneYearDiffPrice) * Float.parseFloat(forexDcr);	
				oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("oneYearIssueRate",  "" + oneYearIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneYearIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneYearPrice);
			}
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		} else if(!oneYearPrice.equals("")){
			// Base prices only: the displayed price is the USD price × forexPrice, and the saving
			// uses the converted single-issue price.
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(oneYearPrice) * Float.parseFloat(forexPrice);
			String oneYearIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssOneYr.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssOneYr)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssOneYr)))) * 100;
				String oldPrice = String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssOneYr +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_year));
			if (oneYearIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssueRate);
				} else {
				String oneYearIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(oneYearIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneYearIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+oneYearPrice);
			subscriptionPrice.setPriceRident(oneYearRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// Six-month entry, built by the same rules as the one-year entry.
		if (!sixMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssSixMns.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssSixMns)) - (Float.parseFloat(sixMonthsDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " + "" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " + "" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssSixMns.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssSixMns)) - (Float.parseFloat(sixMonthsDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " + "" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " + "" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.six_months));
			if (currencyCode.equals(""+currencyCodes)) {
				if (sixMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthsDiffPrice);
					}else {
					String sixMonthsDiffRate = String.valueOf((double) Math.round(Double.parseDouble(sixMonthsDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthsDiffRate);
					}
			} else {
				Float IssRate = Float.parseFloat(sixMonthsPrice) * Float.parseFloat(forexPrice);
				String sixMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssueRate);
			}
			String sixMonthsIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(sixMonthsDiffPrice) * Float.parseFloat(forexDcr);
				sixMonthsIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("sixMonthsIssueRate",  "" + sixMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + sixMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + sixMonthsPrice);
			}
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!sixMonthsPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(sixMonthsPrice) * Float.parseFloat(forexPrice);
			String sixMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssSixMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssSixMns)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssSixMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssSixMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.six_months));
			if (sixMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssueRate);
				} else {
				String sixMonthIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(sixMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +sixMonthIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+sixMonthsPrice);
			subscriptionPrice.setPriceRident(sixMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// Three-month entry, built by the same rules.
		if (!threeMonthsDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssThreeMns.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssThreeMns)) - (Float.parseFloat(threeMonthsDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssThreeMns.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssThreeMns)) - (Float.parseFloat(threeMonthsDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.three_months));
			if (currencyCode.equals(""+currencyCodes)) {
				if (threeMonthsDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsDiffPrice);
					}else {
					String threeMonthsDiffRate = String.valueOf((double) Math.round(Double.parseDouble(threeMonthsDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsDiffRate);
				}
			}else {
				Float IssRate = Float.parseFloat(threeMonthsPrice) * Float.parseFloat(forexPrice);
				String threeMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthIssueRate);
				}
			String threeMonthsIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(threeMonthsDiffPrice) * Float.parseFloat(forexDcr);	
				threeMonthsIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("threeMonthsIssueRate",  "" + threeMonthsIssueRate);
				subscriptionPrice.setUsdSubPrice("" + threeMonthsIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + threeMonthsPrice);
			}
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!threeMonthsPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(threeMonthsPrice) * Float.parseFloat(forexPrice);
			String threeMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssThreeMns.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssThreeMns)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssThreeMns)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssThreeMns +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.three_months));
			if (threeMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthIssueRate);
				} else {
				String threeMonthsIssuPrice = String.valueOf((double) Math.round(Double.parseDouble(threeMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +threeMonthsIssuPrice);
				}
			subscriptionPrice.setUsdSubPrice(""+threeMonthsPrice);
			subscriptionPrice.setPriceRident(threeMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// One-month entry, built by the same rules.
		if (!oneMonthDiffPrice.equals("")) {
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			if (!noOfIssoneMn.equals("") && issueDiffPrice.equals("")) {
				Float IssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((IssRate * (Integer.parseInt(noOfIssoneMn)) - (Float.parseFloat(oneMonthDiffPrice))) / (IssRate * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else if (!noOfIssoneMn.equals("") && !issueDiffPrice.equals("")) {
				noOfIssue = ((Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssoneMn)) - (Float.parseFloat(oneMonthDiffPrice))) / (Float.parseFloat(issueDiffPrice) * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_month));
			if (currencyCode.equals(""+currencyCodes)) {
				if (oneMonthDiffPrice.contains(".")) {
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthDiffPrice);
					}else {
					String oneMonthDiffRate = String.valueOf((double) Math.round(Double.parseDouble(oneMonthDiffPrice) * 100) / 100);
					subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthDiffRate);
					}
			}else {
				Float IssRate = Float.parseFloat(oneMonthPrice) * Float.parseFloat(forexPrice);		
				String oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssueRate);
				}
			String oneMonthIssueRate = null;
			if (currencyCode.equals(""+currencyCodes)) {
				Float IssRate = Float.parseFloat(oneMonthDiffPrice) * Float.parseFloat(forexDcr);			
				oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
				MLog.v("oneMonthIssueRate",  "" + oneMonthIssueRate);
				subscriptionPrice.setUsdSubPrice("" + oneMonthIssueRate);
			} else {
				subscriptionPrice.setUsdSubPrice("" + oneMonthPrice);
			}
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}else if(!oneMonthPrice.equals("")){
			subscriptionPrice = new SubscriptionPrice();
			double noOfIssue;
			Float IssRate = Float.parseFloat(oneMonthPrice) * Float.parseFloat(forexPrice);		
			String oneMonthIssueRate = String.valueOf((double) Math.round(IssRate * 100.0) / 100);
			if (!noOfIssoneMn.equals("")) {
				Float singleIssRate = Float.parseFloat(singleIssPrice) * Float.parseFloat(forexPrice);					
				noOfIssue = ((singleIssRate * (Integer.parseInt(noOfIssoneMn)) - IssRate) / (singleIssRate * (Integer.parseInt(noOfIssoneMn)))) * 100;
				String oldPrice =  String.format("%.0f", noOfIssue);
				if (!oldPrice.startsWith("-") && !oldPrice.startsWith("0")) {
					subscriptionPrice.setSavePercentage("" + getResources().getString(R.string.save) + " " +"" + oldPrice +"%");
				}else
					subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue(""+ noOfIssoneMn +" " + " " +"" + getResources().getString(R.string.no_of_issues));
			}else{
				subscriptionPrice.setSavePercentage("");
				subscriptionPrice.setSubscriptionNoOfIssue("");
			}
			subscriptionPrice.setSubscriptionDuration("" +getResources().getString(R.string.one_month));
			if (oneMonthIssueRate.contains(".")) {
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssueRate);
				} else {
				String oneMonthIssuePrice = String.valueOf((double) Math.round(Double.parseDouble(oneMonthIssueRate) * 100) / 100);
				subscriptionPrice.setSubscriptionPrice(""+ currencySymbol +" " +oneMonthIssuePrice);
				}
			subscriptionPrice.setUsdSubPrice(""+oneMonthPrice);
			subscriptionPrice.setPriceRident(oneMonthRident);
			subscriptionPriceList.add(subscriptionPrice);
		}
		// The entries go into the scroll view, which is added to the dialog's content area on
		// every call.
		mHScrollView.addView(subscriptionPriceList);
		mContentView = (RelativeLayout) dialogSub.findViewById(R.id.contentView);
		mContentView.addView(mHScrollView);
	}
;

	// Lets the user pick a payment method. subscription "0" is a single issue, "1" a subscription
	// and "2" a Gold plan, and the visible options follow from it.
	private void paymentDialog(final String USDPrice, final String subscription, final int issueID,
			final String issueTitle, final String issuePrice, String tierPrice, String subDuration,
			final String subPriceRident, final String goldType) {
		paymentDialog = new Dialog(MuPDFActivity.this);
		paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paymentDialog.setContentView(R.layout.paymentdialog);
		// Dialog width depends on orientation
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			paymentDialog.getWindow().setLayout(((screenWidth) / 2), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			paymentDialog.getWindow().setLayout((screenWidth - (screenWidth / 4)),
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		final RadioGroup radioGroup = (RadioGroup) paymentDialog.findViewById(R.id.radioPay);
		ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
		Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);
		final RadioButton google = (RadioButton) paymentDialog.findViewById(R.id.radioGoogle);
		final RadioButton paypal = (RadioButton) paymentDialog.findViewById(R.id.radioPaypal);
		final RadioButton brainTree = (RadioButton) paymentDialog.findViewById(R.id.radioBrainTree);
		TextView googletxt = (TextView) paymentDialog.findViewById(R.id.googletxt);
		final TextView paypaltxt = (TextView) paymentDialog.findViewById(R.id.paypaltxt);
		/** If subscription equals "1" then subscription is applicable */
		if (subscription == "1") {
			google.setVisibility(View.VISIBLE);
			googletxt.setVisibility(View.VISIBLE);
		}
		/**
		 * If subscription equal 0 & if Item Type is one means magazine tab,
		 * Issue Price is USD activesElse Paypal is invisible
		 */
		if (subscription == "0" && itemType.equals("1")) {
			if (USDPrice == null) {
				paypaltxt.setVisibility(View.GONE);
				paypal.setVisibility(View.GONE);
				brainTree.setChecked(true);
			}
		}
		/**
		 * If subscription equals "2" then it is applicable for Paid Tags(Test &
		 * Quiz)
		 */
		if (subscription == "2") {
			paypal.setVisibility(View.GONE);
			paypaltxt.setVisibility(View.GONE);
			google.setVisibility(View.GONE);
			googletxt.setVisibility(View.GONE);
		}
		// The period label becomes the duration code sent to the server: one year 6, six months 5,
		// three months 4, one month 2.
		if (subDuration.equals("" + getResources().getString(R.string.one_year))) {
			subscriprionDuration = "6";
		} else if (subDuration.equals("" + getResources().getString(R.string.six_months))) {
			subscriprionDuration = "5";
		} else if (subDuration.equals("" + getResources().getString(R.string.three_months))) {
			subscriprionDuration = "4";
		} else if (subDuration.equals("" + getResources().getString(R.string.one_month))) {
			subscriprionDuration = "2";
		} else if (subDuration.equals("" + getResources().getString(R.string.one_month))) {
			subscriprionDuration = "2";
		}
		/**
		 * Payment DialogBox Ok click implementation here decide paymentmode
		 * based on user selection MagazineId, issueId
		 */
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Brain Tree opens the web payment page (result 120). PayPal does nothing here,
				// and Google In-App handles only subscriptions.
				int selectedId = radioGroup.getCheckedRadioButtonId();
				UserDetails user = db.getUserDetails();

				/** if braintree is selected , save brain tree as the payment mode */
				if (selectedId == brainTree.getId()) {
					sharePref.putString("PAYMENT_MODE", "Brain Tree");
					if (subscription == "0") {
						mPriceinUSD = priceinUSD;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = issueTitle;

						// issuePrice has the form "<symbol> <amount>", so the amount after the
						// space is converted to USD with forexDcr and rounded to cents.
						String priceid = (issuePrice.split(" "))[1].trim();

						Float forexRate = Float.parseFloat(priceid) * Float.parseFloat(forexDcr);
						String singleIssueRate = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "" + magazineId);
						intent.putExtra("issueId", "" + issueID);
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "USD " + singleIssueRate);
						intent.putExtra("subscription", "0");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					} else if (subscription == "1") {
						mPriceinUSD = priceinUSD;
						mSubscriptionType = subscription;
						edition_name = magazineId;
						EDITION_PRICE = issuePrice;
						// brain tree subscription mode
						String priceid = (issuePrice.split(" "))[1].trim();

						Float forexRate = Float.parseFloat(priceid) * Float.parseFloat(forexDcr);
						String subRate = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "" + magazineId);
						intent.putExtra("issueId", "");
						intent.putExtra("subscDuration", "" + subscriprionDuration);
						intent.putExtra("editionPrice", "USD " + subRate);
						intent.putExtra("subscription", "1");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					} else if (subscription == "2") {
						// paid tags purchase
						mSubscriptionType = subscription;
						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "");
						intent.putExtra("issueId", "");
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "");
						intent.putExtra("subscription", "2");
						intent.putExtra("itemId", "3");
						intent.putExtra("isNewstand", "0");
						
						
						// A Gold plan passes its identifier and the user's country to the payment
						// page.
						intent.putExtra("priceIdentifier", subPriceRident);
						intent.putExtra("countryCode", user.getCountry_Code());
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					}
				} else if (selectedId == paypal.getId()) {

				} else if (selectedId == google.getId()) {
					PAYMENTMODE = "Google InApp";
					sharePref.putString("PAYMENT_MODE", "Google InApp");
					/** For Both Subscription and Issue Purchase */
					PURCHASE_ISSUEPRICE = issuePrice;

					if (subscription == "1") {
						mPriceinUSD = priceinUSD;
						// The USD price keeps its whole part and gets ".99": "USD 4.49" becomes
						// "USD 4.99", which is later posted with the purchase.
						String[] price = mPriceinUSD.split("\\.");
						mPriceUSD = price[0] + ".99";
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazineId;
						ITEM_SKU = tierPrice;
						mHelper.launchPurchaseFlow(MuPDFActivity.this, ITEM_SKU, 10001,
								mPurchaseFinishedListener, "mypurchasetoken");
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (paymentDialog != null) {
					if (paymentDialog.isShowing()) {
						paymentDialog.dismiss();
					}
				}
			}
		});
		paymentDialog.show();
	}

	/** GoogleInapp */
	private void googleInApp() {
		// Creates the billing helper with the key from Values. Setup is asynchronous, and a failed
		// setup only returns.
		String base64EncodedPublicKey = valuesObj.jGetEncodedKey();
		mHelper = new IabHelper(MuPDFActivity.this, base64EncodedPublicKey);
		// Start setup. This is asynchronous and the specified listener
		// Will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}
			}
		});
	}

	/** Bill Helper */
	private void disposeBillingHelper() {
		// Releases the billing helper if one exists and clears the field.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	// Both times use the same pattern with two spaces, so the difference is exact to the
	// millisecond. 250.4 s is capped to 100, and the value is rounded to two decimals by
	// BookIssueScreen.DecimalUtils before being appended.
	public void setInterval(String lastSessionTime) {

		Date d1 = null;
		Date d2 = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");

		String currentDateandTime = sdf.format(new Date());
		String one = lastSessionTime;
		String two = currentDateandTime;

		try {
			d1 = sdf.parse(one);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}
		try {
			d2 = sdf.parse(two);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}

		float diffSeconds = (float) (d2.getTime() - d1.getTime()) / 1000;

		// Cap a single interval at 100 seconds
		if (diffSeconds > 100) {
			diffSeconds = 100;
		}

		timeIntervel.add("" + BookIssueScreen.DecimalUtils.round(diffSeconds, 2));

	}

	// Records the current page for analytics. Web pages send "1" and the ad's own number; PDF
	// pages send "0" and the printed number, each with orientation and time in seconds. The index
	// mapping is the same as for taps.
	public void writeKinesis() {
		if (mDocView.getDisplayedView() instanceof WebPageView) {
			isInteractive = "1";
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					pageno = ((mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount());
				}
			}
			pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
		} else {
			isInteractive = "0";
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					pageno = ((mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount());
				}
			}
			pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
		}
		dateTime = "" + ((System.currentTimeMillis()) / 1000);

		GetKinesis getKinesis = new GetKinesis();

		getKinesis.setOrientation(devOrientation);
		getKinesis.setIsInteractive(isInteractive);
		getKinesis.setPageNo("" + pageno);
		getKinesis.setDateTime(dateTime);
		kinesisArray.add(getKinesis);

	}

	// Publishers are not tracked. The first call starts the clock and enables sending in onPause.
	// Each later call first stores the time spent on the previous page, then restarts the clock
	// and records the current page.
	public void xmlPageNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");
		if (!isPublisher) {
			if (!firstTime) {
				String currentDateandTime = lastDateTime;
				setInterval(currentDateandTime);
				lastDateTime = format.format(new Date());
			} else {
				firstTime = false;
				lastDateTime = format.format(new Date());
				isSetInterval = true;
			}

			lastDateTime = format.format(new Date());

			writeKinesis();

		}
	}

	// Builds a tap event. Share and bookmark events use the name as given. Media links become
	// AudioTapped (name contains "mp3") or VideoTapped and get their duration later; page, mail
	// and web links get a "0" duration at once. The page number is the current pageno.
	private void eventArrayList(String name, String pageNo, boolean isFromShare) {
		isEventType = true;
		if (isFromShare) {
			eventName = name;
			value = pageNo;
			eventTimeIntervel.add("0");
		} else if (name.startsWith("MEDIA:")) {
			if (name.contains("mp3")) {
				eventName = "AudioTapped";
			} else {
				eventName = "VideoTapped";
			}
			value = pageNo;
		} else {
			if (name.startsWith("pageto")) {
				eventName = "PageLink";
				value = pageNo;
			} else if (name.startsWith("mailto")) {
				eventName = "Mail";
				value = "" + name;
			} else {
				eventName = "WebLink";
				value = "" + name;
			}
			eventTimeIntervel.add("0");
		}
		if (mDocView.getDisplayedView() instanceof WebPageView) {
			isInteractive = "1";
		} else {
			isInteractive = "0";
		}
		GetKinesis magEvent = new GetKinesis();
		magEvent.setOrientation(devOrientation);
		magEvent.setIsInteractive(isInteractive);
		magEvent.setPageNo("" + pageno);
		magEvent.setDateTime("" + ((System.currentTimeMillis()) / 1000));
		magEvent.setValue(value);
		magEvent.setEventName(eventName);
		magazineEvent.add(magEvent);

	}

	/*
	 * For Flurry SDK payment event
	 */
	private void paymentType() {
		/** If payment mode equals braintree then event strats here */
		if (sharePref.getString("PAYMENT_MODE").equals("Brain Tree")) {
			// Gold plans (type "2") log the Gold price, label and a plan-specific event; other
			// purchases log the edition price and name.
			if (!mSubscriptionType.equals("2")) {
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
						mPriceinUSD);
				FlurryAgent.onEndSession(context);
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentBrainTree(EDITION_PRICE, edition_name, magazineName,
						mPriceinUSD);
				FlurryAgent.onEndSession(context);
			} else {
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(mGoldPrice, mGoldLite, magazineName, mPriceinUSD);
				FlurryAgent.onEndSession(context);
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentBrainTree(mGoldPrice, mGoldLite, magazineName, mPriceinUSD);
				FlurryAgent.onEndSession(context);
				if (mGoldLite.equals("Gold")) {
					FlurryAgent.onStartSession(context, FLURRY_API_KEY);
					new FlurryLogEvent(context).flurryGoldPayment(mGoldPrice, mGoldPriceinUSD);
					FlurryAgent.onEndSession(context);
				} else if (mGoldLite.equals("GoldLite")) {
					FlurryAgent.onStartSession(context, FLURRY_API_KEY);
					new FlurryLogEvent(context).flurryGoldLitePayment(mGoldPrice, mGoldPriceinUSD);
					FlurryAgent.onEndSession(context);
				}
			}
		} else if (sharePref.getString("PAYMENT_MODE").equals("PAYPAL")) {
			/** If payment mode equals paypal then event strats here */
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentPayPal(EDITION_PRICE, edition_name, magazineName, mPriceinUSD);
			FlurryAgent.onEndSession(context);
		} else if (sharePref.getString("PAYMENT_MODE").equals("Google InApp")) {
			/** If payment mode equals google then event strats here */
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentGoogleInapp(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
		}
	}

	// Inject Price Identifier & Currency Code
	protected void subscriptionPrice() {
		// Resource entries may hold comma-separated values; all of them are flattened into lists.
		String[] subIdentifer = getResources().getStringArray(R.array.identifier);
		String[] subPrice = getResources().getStringArray(R.array.price);
		String[] currencyCode = getResources().getStringArray(R.array.currencycode);
		String[] currencySign = getResources().getStringArray(R.array.currencysign);
		subscriptionPrice = new SubscriptionPrice();

		for (String identifer : subIdentifer) {
			String[] results = identifer.split(",");
			for (String result : results) {
				identifier.add(result);
			}
		}
		for (String priceVal : subPrice) {
			String[] results = priceVal.split(",");
			for (String result : results) {
				subPriceList.add(result);
			}
		}

		for (String currency : currencyCode) {
			String[] results = currency.split(",");
			for (String result : results) {
				currCode.add(result);
			}
		}

		for (String sign : currencySign) {
			String[] results = sign.split(",");
			for (String result : results) {
				currSign.add(result);
			}
		}
		/** Sorting Price Array */
		arrDouble = new double[subPriceList.size()];
		// Prices are parsed as doubles and sorted ascending into arrDouble.
		for (int i = 0; i < subPriceList.size(); i++) {
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);
		/** End of Sorting the Suscription price */
		/** Forex Prices */
		if (forex.size() == 0) {
			// With no rates stored, the currency is USD and both rates are "1".
			currencyCodes = "USD";
			forexPrice = "1";
			forexDcr = "1";
		} else {
			currencyCodes = forex.get(0).getCurrencyCode();
			forexPrice = forex.get(0).getRate();
			forexDcr = forex.get(0).getDcr();
		}

		// The symbol is taken at the same index as the currency code, so currencyCodes must appear
		// in the currency code array.
		int index = currCode.indexOf(currencyCodes);
		MLog.v("index", "" + index);
		/** Currency symbol matching the current currency code */
		currencySymbol = currSign.get(index);
	}

	// for calculating total book interval time
	private String getSessionTime() {
		// Sums all intervals: 12.35 and 100 give 112.35.
		float calculatedTime = 0;
		for (int i = 0; i < timeIntervel.size(); i++) {
			calculatedTime += Float.parseFloat(timeIntervel.get(i));
		}
		return String.valueOf(BookIssueScreen.DecimalUtils.round(calculatedTime, 2));
	}
        // Fetches the link zip into the edition folder, unzips it (creating magflyxml) and deletes
        // the zip in every case. When the size differs from the reported length, the file is
        // deleted before unzipping.
        private void download_Magfly_File(String url)
        {
                String Magfly_Path = MagzterApp.ROOT_DIRECTORY + "/Magzter/"
                                + magazineId+"/"+magazineId+"/"+editionId;
                File mainFolder = new File(Magfly_Path);
                if (!mainFolder.exists()) {
                        mainFolder.mkdirs();
                }
                File filename =  new File(mainFolder.getPath() + "/" + getFileNameFromUrl(url));
                int count;
                long lenghtOfFile = 0L;
                InputStream input = null;
                OutputStream output = null;
                try {
                        if(issthree.equals("1"))
                        {
                                try {
                                        input = s3.getDataForObject(bucketname, url);
                                        lenghtOfFile = s3.getContentLength();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                        MException.logException(e);
                                }
                        }
                        else
                        {
                                URL murl = new URL(url);

                                 murl = new URI(murl.getProtocol(), murl.getUserInfo(), murl.getHost(),
                                         murl.getPort(), murl.getPath(), murl.getQuery(), murl.getRef()).toURL();
                                HttpURLConnection conexion;
                                 conexion = (HttpURLConnection) murl.openConnection();
                                 // Redirects are not followed automatically; a single 301 is
                                 // followed by hand.
                                 conexion.setInstanceFollowRedirects(false);
                                 conexion.connect();

                                // follow a single permanent redirect (301) manually
                                if(conexion.getResponseCode() == 301){
                                 String tempUrl = conexion.getHeaderField("Location");
                                 conexion.disconnect();
                                 murl = new URL(tempUrl);
                                 conexion = (HttpURLConnection) murl.openConnection();
                                 conexion.setInstanceFollowRedirects(false);
                                 conexion.connect();
                                }
                                InputStream bufferedInput = new BufferedInputStream(murl.openStream());
                                lenghtOfFile = conexion.getContentLength();
                                input = bufferedInput;
                        }

                filename.createNewFile();
                output = new FileOutputStream(filename);

                byte data[] = new byte[8192];
                while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                }
                if (filename.length()!= lenghtOfFile) {
                        filename.delete();
                }

                // Unzipping the file
                unzipFile(filename);
                } catch (Exception e) {
                                e.printStackTrace();
                } finally {
                        filename.delete();
                        try {
                                output.flush();
                                output.close();
                                input.close();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /*
         * getFileNameFromUrl() method gives the name of the file
         */
        private String getFileNameFromUrl(String url) {
                String filename;

                final int index = url.lastIndexOf('?');
                if (index > 1) {
                        filename = url.substring(url.lastIndexOf('/') + 1, index);
                } else {
                        filename = url.substring(url.lastIndexOf('/') + 1);
                }

                return filename;
        }

        /*
         * Unzipping the downloaded content
         */
        public void unzipFile(File zipFile) {
                DecompressZip decomp = new DecompressZip(zipFile.getPath());
                decomp.unzip();
        }

        public void xmlParsingPortrait() {

                // Parses page1.xml through pageN.xml, where N is the edition's page count.
                int noPg = Integer.parseInt(pdfPages);
                for (int j = 1; j <= noPg; j++) {

                        String openpg = "page" + j + ".xml";
                        parser(openpg,j);
                }
        }

        // Parses the XML for page j and stores the resulting rectangles in magfly under j.
        public void parser(String openpg,int j) {
                int i;
                FileInputStream xmlFileInputStream = null;
                try {
                        // XML Parsing
                        File xmlFile = new File(path + "/magflyxml/" + openpg);
                        xmlFileInputStream = new FileInputStream(
                                        xmlFile);

                        InputSource inputSource = new InputSource(xmlFileInputStream);

                        XMLParser parser = new XMLParser();
                        SAXParser sp = SAXParserFactory.newInstance()
                                        .newSAXParser();
                        XMLReader xmlReader = sp.getXMLReader();
                        xmlReader.setContentHandler(parser);
                        xmlReader.parse(inputSource);
                        // myData now points at the parser's own list.
                        myData = parser.list;

                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        if (xmlFileInputStream != null) {
                                try {
                                        xmlFileInputStream.close();
                                } catch (IOException e) {
                                        e.printStackTrace();
                                }
                        }
                }

                // A failed parse leaves myData as the previous list, which was already cleared, so
                // page j then gets an empty array.
                if (myData != null) {
                        magFlyLinks = new MagFlyLinks[myData.size()];
                        for (i = 0; i < myData.size(); i++) {
                                XmlValuesModel xmlRowData = (XmlValuesModel) myData
                                                .get(i);
                                if (xmlRowData != null) {

                                        // A rectangle from origin and size: x1 = 10 with width 50
                                        // gives a right edge of 60.
                                        float linkx1 = Float.parseFloat(xmlRowData.getLinkx1());
                                        float linky1 = Float.parseFloat(xmlRowData.getLinky1());
                                        float width = Float.parseFloat(xmlRowData.getWidth());
                                        float height = Float.parseFloat(xmlRowData.getHeight());

                                        // The PDF size values are parsed here only so a malformed
                                        // entry throws before the link is stored.
                                        Float.parseFloat(xmlRowData.getPdfWidth());
                                        Float.parseFloat(xmlRowData.getPdfHeight());
                                        magFlyLinks[i] = new MagFlyLinks(linkx1, linky1, linkx1+width, linky1+height, xmlRowData);

                                }
                        }
                        myData.clear();
                        setMagFlyLinks(magFlyLinks);
                        magfly.put(j, magFlyLinks);
                }
        }

        public MagFlyLinks[] getMagFlyLinks() {
                return magFlyLinks;
        }

        public void setMagFlyLinks(MagFlyLinks[] magFlyLinks) {
                this.magFlyLinks = magFlyLinks;
        }
        // Checks every link; all links that contain the point act, not only the first.
        public void magflyOnSingleTap(MagFlyLinks[] magflyLinks, float xa, float ya) {

                for (int i = 0; i < magflyLinks.length; i++)
                {
                        if (magflyLinks[i].contains(xa, ya)) {
                                String type = magflyLinks[i].getxmlValues().getType();
                                String videopath = magflyLinks[i].getxmlValues().getUploadedFile();

                                // Audio or video without an uploaded file opens its address
                                // externally. Otherwise the file is downloaded to the edition
                                // folder and played.
                                if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("audio")) {
                                        if (videopath.isEmpty()) {
                                                videopath = magflyLinks[i].getxmlValues().getAddress();
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videopath)));
                                        } else {
                                                String fileName = videopath.substring(videopath.lastIndexOf('/') + 1, videopath.length());
                                                String params[] = {videopath, fileName};
                                                DownloadFileAsyncTask downloadFile = new DownloadFileAsyncTask();
                                                downloadFile.executeOnExecutor(new ThreadPerTaskExecutor(), params);
                                        }
                                } else if (type.equalsIgnoreCase("page")) {
                                        // "page: 12" gives index 11. It is then looked up among
                                        // preview pages and mapped to a single page or spread, as
                                        // for bookmarks.
                                        String pg1[] = magflyLinks[i].getxmlValues().getAddress().split(":");
                                        pg1[1] = pg1[1].trim();
                                        lastDisplayedPage = Integer.parseInt(pg1[1]) - 1;

                                        if (isPreview) {
                                                for (int j = 0; j < previewPageNumbers.length; j++) {
                                                        if (lastDisplayedPage == Integer.parseInt(previewPageNumbers[j]) - 1) {
                                                                lastDisplayedPage = j;
                                                                break;
                                                        }
                                                }
                                        }

                                        if ((screenOrientation == 1) || (screenOrientation == 2 && isEasyMode))
                                                mDocView.setDisplayedViewIndex(lastDisplayedPage + currentInteractivePageCount);
                                        else {
                                                if (lastDisplayedPage % 2 == 0)
                                                        mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + currentInteractivePageCount);
                                                else
                                                        mDocView.setDisplayedViewIndex(lastDisplayedPage / 2 + 1 + currentInteractivePageCount);
                                        }

                                } else if (type.equalsIgnoreCase("web")) {
                                        String address = magflyLinks[i].getxmlValues().getAddress();
                                        // PDF, market and youtube addresses go to external apps;
                                        // all others open in the in-app web page.
                                        if (!(address.endsWith(".pdf")||address.startsWith("market")||address.contains("youtube.com")))
                                        {
                                                Intent web = new Intent(this, MagflyWebPageActivity.class);
                                                web.putExtra("url",magflyLinks[i].getxmlValues().getAddress());
                                                startActivity(web);
                                        }
                                        else {
                                                Uri uri = Uri.parse(address);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                startActivity(intent);
                                        }
                                }
                                else if (type.equalsIgnoreCase("email")) {
                                        String interLinkStrings[] = magflyLinks[i].getxmlValues().getAddress().split(":");
                                        if (isMailId(interLinkStrings[1])) {
                                                initShareItent(interLinkStrings[1]);
                                        }
                                }
                        }
                }
        }

        // Uses the same pattern as the tap handler's check.
        private boolean isMailId(String mailId) {
                String EMAIL_REGEX = "^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";
                String email = mailId;
                Boolean isMatch = email.matches(EMAIL_REGEX);
                return isMatch;
        }

        // Opens a mail composer through a mailto URI with an empty subject and body.
        @SuppressLint("DefaultLocale")
        public void initShareItent(String mailAddress) {
                Intent share = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse("mailto:?subject=" + "" + "&body=" + "" + "&to=" + mailAddress);
                share.setData(data);
                startActivity(share);
        }
/**
         * Download the VIDEO & AUDIO content
         */
        private long downloadFileFromUrl(String murl, String fileName) {
                // Writes to "temp"+name and renames it to name only when the size matches the
                // reported length or no length is reported. Returns the reported length, -1 when
                // unknown.
                File f;
                int count;
                long lenghtOfFile = 0L;
                InputStream input = null;
                OutputStream output = null;
                try {
                        URL url = new URL(murl);


                        url = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(),
                                url.getPort(), url.getPath(), url.getQuery(), url.getRef()).toURL();

                        URLConnection conexion = url.openConnection();
                        conexion.connect();

                        input = new BufferedInputStream(url.openStream());
                        lenghtOfFile = conexion.getContentLength();
                        f = new File(path + "/temp" + fileName);
                        f.createNewFile();
                        output = new FileOutputStream(path + "/temp" + fileName);


                        byte data[] = new byte[8192];
                        while ((count = input.read(data)) != -1) {
                                output.write(data, 0, count);
                        }
                        if (lenghtOfFile >= 0 && f.length() != lenghtOfFile) {
                                f.delete();
                        } else {
                                f.renameTo(new File(path + "/" + fileName));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                } finally {
                        try {
                                output.flush();
                                output.close();
                                input.close();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                return lenghtOfFile;
        }
        class DownloadFileAsyncTask extends AsyncTask<String, Void, Void> {

                /**
                 * The dialog is created with the activity context when the task is constructed.
                 */
                ProgressDialog mDialog = new ProgressDialog(context);
                String filePath;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        mDialog.setMessage(getString(R.string.com_facebook_loading));
                        mDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {

                        // An existing non-empty file is reused and an empty one is replaced. The
                        // player starts afterwards whether or not the download worked.
                        filePath = path + "/" + params[1];
                        if (!new File(filePath).exists()) {
                                try {
                                        downloadFileFromUrl(params[0], params[1]);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        } else {
                                if (new File(filePath).exists() && new File(filePath).length() == 0) {
                                        try {
                                                new File(filePath).delete();
                                                downloadFileFromUrl(params[0], params[1]);
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (mDialog != null)
                                mDialog.dismiss();

                        Intent videointent = new Intent(MuPDFActivity.this,
                                        VideoPlayer.class);
                        videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        videointent.putExtra("path", filePath);
                        videointent.putExtra("duration", 0);
                        videointent.putExtra("source", 0);
                        startActivity(videointent);
                }

        }

        /**
         * Used method to download the Mag Gold Data from Amazon DB */
        private class MagGoldTask extends AsyncTask<Void, Void, Void> {

                /**
                 * Pulls Gold records newer than the last sync time, stores them, and saves the
                 * current time in seconds as the new sync time.
                 */
                @Override
                protected Void doInBackground(Void... params) {

                        try {
                                ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(
                                                userDetails.getUuID(),
                                                userDetails.getMag_gold_lst_ad_dt());
                                MLog.v("MagGoldList", "" + MagGoldList.size());

                                db.insertMagGold(userDetails.getUuID(), MagGoldList);

                                ContentValues initialValues = new ContentValues();
                                initialValues.put("mag_gold_lst_ad_dt",
                                                "" + (System.currentTimeMillis() / 1000));
                                db.insert_UserDetails(initialValues);

                        } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                        }
                        return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        try {
                                if (mProgressDialog != null)
                                        mProgressDialog.dismiss();

                        } catch (Exception e) {
                                MException.logException(e);
                        }
                }

        }

        /**
         * Method used to download the Mag gold*/
        private class GetMagGoldTask extends AsyncTask<Void, Void, Void> {


                /**
                 * The same sync, followed by a plan check for lite users.
                 */
                @Override
                protected Void doInBackground(Void... params) {
                        // downloading and storing the MagLite data in local database
                        try {

                                ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(
                                                userDetails.getUuID(),
                                                userDetails.getMag_gold_lst_ad_dt());
                                MLog.v("MagGoldList", "" + MagGoldList.size());

                                db.insertMagGold(userDetails.getUuID(), MagGoldList);

                                ContentValues initialValues = new ContentValues();
                                initialValues.put("mag_gold_lst_ad_dt",
                                                "" + (System.currentTimeMillis() / 1000));

                                db.insert_UserDetails(initialValues);

                        } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                        }
                        return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        try {
                                if (mProgressDialog != null)
                                        mProgressDialog.dismiss();
                                // Lite users: the server is asked whether this magazine is in
                                // their plan; status "1" shows a progress dialog and syncs again.
                                if (db.isGoldUser(db.getUserDetails().getUuID(),"2")) {
                                        ApiServices ap;
                                        ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);

                                        if (Utility.isOnline(MuPDFActivity.this)) {
                                                getMagGold.clear();
                                                getMagGold = db.getGoldUser(db.getUserDetails().getUuID(),"2");
                                                if (getMagGold.size() > 0) {
                                                        ap.isMagLite("" + getMagGold.get(0).getSd(), "" + getMagGold.get(0).getEd(), userDetails.getUuID(), "" + magazineId, new Callback<Response>() {
                                                                @Override
                                                                public void success(Response paymentSuccess, Response arg1) {
                                                                        if (paymentSuccess != null) {
                                                                                try {

                                                                                        String respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
                                                                                        JSONObject mainJsonObject = new JSONObject(respoenseData);
                                                                                        String status = mainJsonObject.getString("status");
                                                                                        if (status.equalsIgnoreCase("1")) {
                                                                                                mProgressDialog.setMessage(getString(R.string.adding_to_truebook_lite));
                                                                                                mProgressDialog.setCanceledOnTouchOutside(false);
                                                                                                mProgressDialog.setIndeterminate(true);
                                                                                                mProgressDialog.show();
                                                                                                new MagGoldTask().execute(new Void[0]);

                                                                                        }

                                                                                } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                        MException.logException(e);
                                                                                }
                                                                        }

                                                                }


                                                                @Override
                                                                public void failure(RetrofitError error) {
                                                                }
                                                        });
                                                }
                                        }
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                        }

                        // These run right after the request is sent, not after its answer.
                        checkForPurchase();

                        paymentType();

                }
        }

	// Parameters in order: publisher flag, device id, issue id, country, device name, language,
	// store id. The user id is always "0".
	public class SoapParseDownloadCompleted extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			MSoap request = new MSoap("downloadCompleted", false);
			request.addProperty("is_publisher", params[0]);
			request.addProperty("udid", params[1]);
			request.addProperty("issue_id", params[2]);
			request.addProperty("country_code", params[3]);
			request.addProperty("device_name", params[4]);
			request.addProperty("language", params[5]);
			request.addProperty("store_id", params[6]);
			request.addProperty("user_id", "0");
			request.generateXML();
			request.callSOAPServer();
			return null;
		}
	}

	private class GetPurchasedBook extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected Void doInBackground(Void... params) {

			userDetails = db.getUserDetails();
			ApiServices ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);
			// The purchased books land in catbook.
			catbook = ap.getBookPurchase(userDetails.getUserID(), userDetails.getCountry_Code());

			return null;
		}
	}


	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// Only purchases newer than the stored timestamp are fetched; the current time in
				// seconds becomes the new timestamp.
				ArrayList<PurchasedMagazine> purchasedMagazinesList = ddb.getPurchasedMagazines("" + userDetails.getUuID(), "" + userDetails.getPur_lst_ad_dt());
				MLog.v("purchasedMagazinesList", "" + purchasedMagazinesList.size());
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues initialValues = new ContentValues();
				initialValues.put("pur_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			} catch (Exception e) {
				MException.logException(e);
			}
			checkForPurchase();
		}
	}

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Same pattern for subscriptions, using their own timestamp.
				ArrayList<SubscribedMagazines> subscribedMagazinesList = ddb.getSubscribedMagazines("" + userDetails.getUuID(), "" + userDetails.getSub_lst_ad_dt());
				MLog.v("subscribedMagazinesList", "" + subscribedMagazinesList.size());
				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues initialValues = new ContentValues();
				initialValues.put("sub_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception e) {
				MException.logException(e);
			}
			checkForPurchase();
			paymentType();
		}
	}

	// Walks pagesList in reading order, from the end for right-to-left, downloading each missing
	// page PDF and rendering its image and thumbnail; left-to-right also fetches zip ad pages.
	// Progress messages: four values (entry, bytes done, total bytes, mode) for byte progress,
	// "-1,view,thumb" after a thumbnail is saved, "-3" to confirm the purchase with the server,
	// "-5" after a network error.
	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		/**
		 * Cleared to stop the task between pages and inside a copy loop.
		 */
		boolean running = true;
		int tempPreviewPage = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The percentage replaces the page number while loading.
			mPageNumberView.setVisibility(View.INVISIBLE);
			mDownloadedPercentage.setVisibility(View.VISIBLE);
			downloadingPercentage = 0;
			if (screenType.equals("1")) {
				mDownloadedPercentage.setText(downloadingPercentage + "%");
			} else {
				mDownloadedPercentage.setText(getString(R.string.com_facebook_loading) + " " + downloadingPercentage + "%");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (isRightLeft.equals("0")) {
				for (int i = 0; i < pagesList.size(); i++) {
					if (running) {
						if (!pagesList.get(i).getDevicePath().equals("")) {

							// File n is stored as "<n>.pdf" but fetched as n+1: device path "0"
							// comes from ".../1.pdf".
							File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");
							if (!file.exists()) {
								// Previews use the sei path only when opened through the
								// authorization extra.
								if (isPreview == true) {
									if (getIntent().hasExtra("hasToRunSei")) {
										if (issei.equals("1")) {
											downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
										} else {
											downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
										}
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								} else {
									// The first full-read page triggers the one-time server check.
									if (i == 0) {
										if (hasToCheckWithServer) {
											hasToCheckWithServer = false;
											publishProgress("-3");
										}
									}
									if (issei.equals("1")) {
										downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								}
							}

							// Once the PDF is present, it is rendered when no image exists or the
							// image is empty. Otherwise its size and links are loaded into the
							// core and a missing thumbnail is made from the stored image.
							// isCoreNull stops rendering after destroy.
							if (file.exists()) {
								totalDownloadedPages++;

								try {
									File f = new File(path + "/" + pagesList.get(i).getDevicePath());
									if (f.exists() == false && isCoreNull == false) {
										createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
									} else if (isCoreNull == false) {
										if (f.length() == 0) {
											f.delete();
											createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
										} else {
											core.getPageSize(Integer.parseInt(pagesList.get(i).getDevicePath()), 1);
											core.getPageLinks(Integer.parseInt(pagesList.get(i).getDevicePath()));
											File imageFile = new File(path + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");
											if (!imageFile.exists() && isCoreNull == false)
												storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									MException.logException(e);
								}
							}
						} else {
							// A zip ad counts as present when any sub-folder of ads/<number> has
							// an index.html; otherwise it is downloaded and unzipped.
							if (pagesList.get(i).getType().equals("zip")) {
								File hFile = new File(path + "/ads/" + pagesList.get(i).getAdPageNo());
								boolean fileHasToDownload = true;
								if (hFile.exists() && hFile.isDirectory()) {
									for (int z = 0; z < hFile.list().length; z++) {
										if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
											fileHasToDownload = false;
											break;
										}
									}
									if (fileHasToDownload) {
										String HTML_download_url;
										if (issei.equalsIgnoreCase("1")) {
											HTML_download_url = editionPdfURL + '/' + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
											download_HTML_File(HTML_download_url);
										} else {
											HTML_download_url = editionPdfURL + '/' + pagesList.get(i).getAdPageNo() + ".zip";
											download_HTML_File(HTML_download_url);
										}
									}
								} else {
									String HTML_download_url;
									if (issei.equalsIgnoreCase("1")) {
										HTML_download_url = editionPdfURL + '/' + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
										download_HTML_File(HTML_download_url);
									} else {
										HTML_download_url = editionPdfURL + '/' + pagesList.get(i).getAdPageNo() + ".zip";
										download_HTML_File(HTML_download_url);
									}
								}
							}
						}
					}
				}
			} else {
				// Right-to-left handles PDF entries only, and previews never use the sei path
				// here.
				for (int i = pagesList.size() - 1; i >= 0; i--) {
					if (running) {
						if (!pagesList.get(i).getDevicePath().equals("")) {
							File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");
							if (!file.exists()) {
								if (isPreview == true) {
									downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
								} else {
									if (i == (pagesList.size() - 1)) {
										if (hasToCheckWithServer) {
											MLog.v("Magzter", "Check with server");
											hasToCheckWithServer = false;
											publishProgress("-3");
										}
									}
									if (issei.equals("1")) {
										downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								}
							}

							if (file.exists()) {
								totalDownloadedPages++;

								try {
									File f = new File(path + "/" + pagesList.get(i).getDevicePath());
									if (f.exists() == false && isCoreNull == false) {
										createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
									} else if (isCoreNull == false) {
										if (f.length() == 0) {
											f.delete();
											createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
										} else {
											core.getPageSize(Integer.parseInt(pagesList.get(i).getDevicePath()), 1);
											core.getPageLinks(Integer.parseInt(pagesList.get(i).getDevicePath()));
											File imageFile = new File(path + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");
											if (!imageFile.exists() && isCoreNull == false)
												storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									MException.logException(e);
								}
							}
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			if(values !=null && values.length > 1){

				// While an on-demand download runs, only the page overlay is updated, so the
				// overall figure does not jump.
				if(dDownload != null && dDownload.running == true){

					setIndividualPageProgress(values[0],values[1],values[2]);

				}else{

					setIndividualPageProgress(values[0],values[1],values[2]);

					// Overall percent = entry × 100/N + fraction × 100/N. With N = 20, entry 4
					// half done gives 20 + 2.5 = 22. The value only increases, and only mode-0
					// downloads move it.
					currentProgressLength = Float.parseFloat(values[0]) * (100/(float)noOfPages);

					float mPercentage = (float)Integer.parseInt(values[1]) / Integer.parseInt(values[2]);
					float currentPercentage = (mPercentage * (100/(float)noOfPages));
					
					if((int)(currentProgressLength + currentPercentage) > downloadingPercentage){

						if(values[values.length-1].equalsIgnoreCase("0")){

							downloadingPercentage = (int) (currentProgressLength + currentPercentage);
							
							if((screenType.equals("1")))
								mDownloadedPercentage.setText(String.valueOf(downloadingPercentage)+" %");
							else
								mDownloadedPercentage.setText("Loading "+downloadingPercentage+" %");
							
						}
					}
				}

			}else{

				// "-1,view,thumb": in single-page layouts the view is refreshed if it is current
				// or adjacent. In spreads, the last entry refreshes the last spread and an even
				// entry refreshes spread entry/2. The displayed page and its thumbnail are then
				// updated.
				if(values[0].startsWith("-1")){

					int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);

					int thumbViewPosition = Integer.parseInt(values[0].split(",")[2]);
					//-1, viewPosition, thumbViewPosition

					if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

						if(refreshViewNo == mDocView.getDisplayedViewIndex() || refreshViewNo == (mDocView.getDisplayedViewIndex()-1) || refreshViewNo == (mDocView.getDisplayedViewIndex()+1)){
							mDocView.refreshView(pdfAdapter, refreshViewNo);

						}

					}else{

						if(refreshViewNo == pagesList.size()-1){

							mDocView.refreshView(pdfAdapter,((pagesList.size()/2)+1));

						}else if(refreshViewNo % 2 == 0){

							mDocView.refreshView(pdfAdapter,refreshViewNo /2);
						}
					}

					//update the displayed page view with the newly stored page

					if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

						if(refreshViewNo == mDocView.getDisplayedViewIndex() && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}
					}else{

						if(refreshViewNo == mDocView.getDisplayedViewIndex() *2 && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}else if(refreshViewNo == pagesList.size()-1 && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}
					}

					if(mButtonsVisible){

						try{

							// A thumb of -1 means the thumbnail index equals the view index.
							if(thumbViewPosition == -1){

								View v = mthumbnailGallery.getChildAt(refreshViewNo - mthumbnailGallery.getFirstVisiblePosition());
								ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);
								iv.setImageURI(Uri.parse(pagesList.get(refreshViewNo).getThumbNailURL()));

							}else{
								View v = mthumbnailGallery.getChildAt(thumbViewPosition - mthumbnailGallery.getFirstVisiblePosition());
								ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);
								iv.setImageURI(Uri.parse(pagesList.get(thumbViewPosition).getThumbNailURL()));
							}

							mthumbnailGallery.post(new Runnable() {

								@Override
								public void run() {
									highLightGallery(adPageCount());
								}
							});
						}catch(Exception e){
							MException.logException(e);
						}
					}

				}else if(values[0].equals("-3")){

					if(isPublisher)
						soapParseDownloadStarted(itemType,uid,editionId,"1",androidID,"android","android","",magazineId,librayrId);
					else
						soapParseDownloadStarted(itemType,uid,editionId,"0",androidID,"android","android",readType,magazineId,librayrId);

				}else if(values[0].equals("-5")){

					// The offline toast appears at most once every 20 s.
					if(!isToastDisplayed && !Utility.isOnline(myActivity)){

						isToastDisplayed = true;
						internetToast.show(getResources().getString(R.string.please_check_your_internet));

						new CountDownTimer(20000, 1000) {

							public void onTick(long millisUntilFinished) {
								// not implemented
							}

							public void onFinish() {

								isToastDisplayed = false;
							}
						}.start();

					}
				}

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			// The loader field is cleared. onThumbClicked needs it, so on-demand downloads stop
			// once loading ends.
			super.onPostExecute(result);

			mDownloadedPercentage.setVisibility(View.GONE);
			mPageNumberView.setVisibility(View.VISIBLE);

			pdfAdapter.notifyDataSetChanged();
			mPDFTask = null;
		}

		/**
		 * Overlay progress on the displayed page: entry number plus percent minus 2, at least 0,
		 * shown only below 100 (entry 3 half done gives 51). Spreads match the left entry 2v-1 or
		 * the right entry 2v.
		 */
		private void setIndividualPageProgress(String pageIndex, String downloadedBytes, String totalBytes) {
			
			if(!(mDocView.getDisplayedView() instanceof WebPageView) && mDocView.getDisplayedView() != null){
				
				String displayedIndex = mDocView.getDisplayedViewIndex()+"";

				float singlePage_currentProgressLength = Float.parseFloat(pageIndex);

				float singlePage_currentPercentage = ((float)Integer.parseInt(downloadedBytes) / Integer.parseInt(totalBytes)) * 100;

				int status = (int) (singlePage_currentProgressLength + singlePage_currentPercentage);
				status = status-2;
				
				if(status <= 0)
					status = 0;
				
				if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

					if(Integer.parseInt(displayedIndex) == Integer.parseInt(pageIndex)){

						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());

					}

				}else{

					int mLeftView = (mDocView.getDisplayedViewIndex() *2)-1;
					int mRightView = (mDocView.getDisplayedViewIndex() *2);

					if(mLeftView == Integer.parseInt(pageIndex)){
						
						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());

					}else if(mRightView == Integer.parseInt(pageIndex)){

						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, false, mDocView.getDisplayedViewIndex());

					}
				}

			}

		}

		/**
		 * Renders a page to a bitmap and stores it. On-demand downloads render on their own
		 * thread; the loader uses execute.
		 */
		private void createImageFromPDF(final int pageNo, final int viewPosition, boolean isDynamicDownload, final int thumbPosition) {

			AsyncTask<Void, Void, Void> createImageFromPdf = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					
					if(mEntire != null && isCoreNull == false){
						
						try{	
							
							// Each render uses its own holder, whose bitmap is cleared after
							// storing, so no page image stays held between renders.
							BitmapHolder pageHolder = new BitmapHolder();

							// Fit scale = min(view width / page width, view height / page height):
							// a 600x800 page on 1080x1920 gives 1.8, i.e. 1080x1440. The fitted
							// size is used when it is larger than the page, or for the four
							// magazine ids listed; otherwise the page's own size is used.
							PointF mSize = core.getPageSize(pageNo,1);					 
							sourceScale = Math.min((float)screenWidthForView/(float)mSize.x,(float)screenHeightForView/(float) mSize.y);	
							viewSize = new PointF((int)(mSize.x*sourceScale), (int)(mSize.y * sourceScale));
						
							
							if(viewSize.x > mSize.x || viewSize.y > mSize.y || magazineId.equalsIgnoreCase("1318") || magazineId.equalsIgnoreCase("7244") || magazineId.equalsIgnoreCase("7395") || magazineId.equalsIgnoreCase("4801"))
								mSize = viewSize;
							
							core.drawPage(pageHolder, pageNo, (int)mSize.x, (int)mSize.y, 0, 0, (int)mSize.x, (int)mSize.y, 1);	
							core.getPageLinks(pageNo);
							storeImage(pageHolder.getBm(), pageNo, viewPosition, thumbPosition);
							pageHolder.setBm(null);

						}catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}	
					}						 
					return null;
				}
			};

			if(isDynamicDownload){
				createImageFromPdf.executeOnExecutor(new ThreadPerTaskExecutor());
			}else{
				createImageFromPdf.execute();	
			}
		}

		/**
		 * Copies one file to "temp"+name in 8 KB chunks, publishing byte progress per chunk;
		 * left-to-right reports the entry and right-to-left the page count. The file is renamed
		 * only when its size matches the reported length, so a stopped or short copy is deleted.
		 * Any failure publishes "-5", and the method always returns "".
		 */
		public String downloadFile(String fileUrl, String fileName, int pageNo, int downloadMode) {

			InputStream input = null;
			OutputStream output = null;
			String imageFilePath = "";
			long fileLength = 0;

			try {

				if(issthree.equals("1")){

					try {

						input = s3.getDataForObject(bucketname, fileUrl);
						fileLength = s3.getContentLength();

					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}

				}else{
					URL url = new URL(fileUrl);

					url = new URI(url.getProtocol(), url.getUserInfo(),
							url.getHost(), url.getPort(), url.getPath(),
							url.getQuery(), url.getRef()).toURL();

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setInstanceFollowRedirects(false);
					connection.connect();

					// A single 301 redirect is followed by hand.
					if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {

						String location = connection.getHeaderField("Location");
						connection.disconnect();

						url = new URL(location);
						connection = (HttpURLConnection) url.openConnection();
						connection.setInstanceFollowRedirects(false);
						connection.connect();

					}

					input = new BufferedInputStream(url.openStream());

					fileLength = connection.getContentLength();

					connection.disconnect();
				}

				File pdfFile = new File(path+"/temp"+fileName);

				pdfFile.createNewFile();

				output = new FileOutputStream(path+"/temp"+fileName);

				//copy the file
				byte data[] = new byte[8192];
				int count;

				while ((count = input.read(data)) != -1) {
					if(!running) 
						break;

					output.write(data, 0, count);

					if(isRightLeft.equals("0")){

						publishProgress(pageNo+"", pdfFile.length()+"", fileLength+"", downloadMode+"");

					}else{

						publishProgress(totalDownloadedPages+"", pdfFile.length()+"", fileLength+"", downloadMode+"");
					}

				}

				if(pdfFile.length() != fileLength){

					pdfFile.delete();

				}else{
					pdfFile.renameTo(new File(path+"/"+fileName));

					if(!isPreview){
						if(downloadMode == 0){
							// In full reads with mode 0, the counter becomes the file number:
							// "12.pdf" gives 12.
							totalDownloadedPages = Integer.parseInt(fileName.split("\\.")[0]);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				//internet error
				publishProgress("-5");

			} finally {

				try {
					if (output != null){
						output.flush();
						output.close();
					}
					if (input != null){
						input.close();
					}

					// The S3 client is closed only after mode-0 downloads.
					if(issthree.equals("1")){
						if(downloadMode == 0)
							s3.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}

			return imageFilePath;
		}
	

		/**
		 * Writes a quality-100 JPEG at <path>/<page> and deletes it if empty. A thumbnail is made
		 * from the same bitmap when missing or empty. The bitmap is recycled at the end, so
		 * callers must not reuse it.
		 */
		private void storeImage(Bitmap mEntireBm, int pageNo, int viewPosition, int thumbPosition) {	

			if(mEntireBm == null)
				return;

			FileOutputStream fileOutputStream = null;
			File file = new File(path,pageNo+"");

			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); 

			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			if(file.length() == 0)
				file.delete();

			//store thumbnail images

			File mFile = new File(path+"/"+pageNo+"_1");

			if(!mFile.exists()){

				storeThumbImage(mEntireBm, pageNo, viewPosition, thumbPosition);

			}else{

				if(mFile.length() == 0){
					mFile.delete();
					storeThumbImage(mEntireBm, pageNo, viewPosition, thumbPosition);

				}
			}

			mEntireBm.recycle();

		}

		/**
		 * Without a bitmap, the stored image is decoded and recycled afterwards. The thumbnail is
		 * one fifth per side (1080x1440 gives 216x288) at <page>_1. Out of memory skips it without
		 * publishing; otherwise "-1,view,thumb" is published.
		 */
		private void storeThumbImage(Bitmap mBitmap,
				int tempPageNo,int viewPosition, int thumbPosition) {
			FileOutputStream fileOutputStream = null;
			boolean hastoRecycle = false;
			if (mBitmap == null) {
				mBitmap = BitmapFactory.decodeFile(path + "/"
						+ tempPageNo);
				hastoRecycle = true;
			}
			File thumbimage = new File(path, tempPageNo + "_1");
			try {
				fileOutputStream = new FileOutputStream(
						thumbimage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}
			Bitmap mTempBitmap = null;
			try {
				mTempBitmap = Bitmap.createScaledBitmap(mBitmap,
						(int) (mBitmap.getWidth() / (double) 5),
						(int) (mBitmap.getHeight() / (double) 5), true);
			} catch (OutOfMemoryError e) {
				System.gc();
				MException.logException(e);
				return;
			}
			mTempBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					fileOutputStream);
			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			if (thumbimage.length() == 0) {
				thumbimage.delete();
			}

			mTempBitmap.recycle();
			if (hastoRecycle) {
				mBitmap.recycle();
			}
			publishProgress(-1 + "," + viewPosition + ","
					+ thumbPosition);
		}

		/**
		 * Fetches an ad zip into the edition's ads folder, unzips it there and deletes the zip in
		 * every case. A size mismatch deletes the zip before unzipping.
		 */
		private void download_HTML_File(String uri) {
			String HTML_Path = MagzterApp.ROOT_DIRECTORY + "/Magzter"
					+ "/" + magazineId + "/" + magazineId + "/" + editionId
					+ "/ads";
			File mainFolder = new File(HTML_Path);

			if (!mainFolder.exists()) {
				mainFolder.mkdirs();
			}

			File filename = new File(mainFolder.getPath() + "/"
					+ getFileNameFromUrl(uri));
			InputStream input = null;
			OutputStream output = null;
			long lenghtOfFile = 0l;

			try {
				if (issthree.equals("1")) {
					try {
						input = s3.getDataForObject(bucketname, uri);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
				} else {

					URL url = new URL(uri);
					URI uri1 = new URI(url.getProtocol(), url.getUserInfo(),
							url.getHost(), url.getPort(), url.getPath(),
							url.getQuery(), url.getRef());
					url = uri1.toURL();
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setInstanceFollowRedirects(false);
					connection.connect();

					int response = connection.getResponseCode();

					if (response == HttpURLConnection.HTTP_MOVED_PERM) {
						String newUrl = connection.getHeaderField("Location");
						connection.disconnect();

						url = new URL(newUrl);
						connection = (HttpURLConnection) url.openConnection();
						connection.setInstanceFollowRedirects(false);
						connection.connect();
					}

					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(
							url.openStream());

					lenghtOfFile = connection.getContentLength();
				}

				// output stream to write file
				filename.createNewFile();
				OutputStream fileOutPut = new FileOutputStream(filename);
				output = fileOutPut;

				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					fileOutPut.write(data, 0, count);
				}

				if (filename.length() != lenghtOfFile) {
					filename.delete();
				}
				unzipFile(filename);

			} catch (Exception e) {
				MException.logException(e);
			} finally {
				filename.delete();
				try {
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}
		}

		/**
		 * Same rule as the outer helper: text between the last '/' and the last '?'.
		 */
		private String getFileNameFromUrl(String uri) {
			String fileName = null;

			int index = uri.lastIndexOf('?');

			if (index > 1) {
				fileName = uri.substring(uri.lastIndexOf('/') + 1, index);
			} else {
				fileName = uri.substring(uri.lastIndexOf('/') + 1);
			}

			return fileName;
		}

		public void unzipFile(File filename) {
			DecompressZip decomp = new DecompressZip(filename.getPath());
			decomp.unzip();
		}

	}

	// One thumbnail per pagesList entry, with no placeholder for ads. Layout and alignment are set
	// only when a row is first inflated.
	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public LayoutInflater mInflater;
		ViewHolder holder;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return pagesList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				try {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.mupdfactivity_thumbnail, null);
					holder.layout_thumbnail_gallery = (LinearLayout) convertView.findViewById(R.id.layout_thumnail_gallery);

					int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125.0F, getResources().getDisplayMetrics());
					int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0F, getResources().getDisplayMetrics());
					holder.thumb_image = (ImageView) convertView.findViewById(R.id.thumb_image);
					holder.page_no = (TextView) convertView.findViewById(R.id.page_no1);
					holder.imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					holder.imageLayoutParams.topMargin = topMargin;
					holder.layoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140.0F, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195.0F, getResources().getDisplayMetrics()));

					// Spread pages are pulled together. Left-to-right, odd file indices (left
					// pages) align right with no right padding and even ones align left with no
					// left padding; the cover and the last entry keep full padding. Right-to-left
					// flips the alignment.
					if (!pagesList.get(position).getDevicePath().equals("")) {
						if (isRightLeft.equalsIgnoreCase("0")) {
							if (Integer.parseInt(pagesList.get(position).getDevicePath()) % 2 == 0) {
								// Even numbered pages
								if (position == 0) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(0, padding, padding, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							} else {
								// Odd numbered pages
								if (position == (pagesList.size() - 1)) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(padding, padding, 0, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							}
						} else {
							if (Integer.parseInt(pagesList.get(position).getDevicePath()) % 2 == 0) {
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							} else {
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				} finally {
					holder.layout_thumbnail_gallery.setLayoutParams(holder.layoutParams);
					holder.thumb_image.setLayoutParams(holder.imageLayoutParams);
					if (!pagesList.get(position).getDevicePath().equals(""))
						holder.thumb_image.setImageResource(R.drawable.pageplaceholder);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.page_no.setText(pagesList.get(position).getTitle());
				// Each row loads the stored thumbnail for its entry from the edition folder.
				imageLoader.displayImage(pagesList.get(position).getThumbNailURL(), pagesList.get(position).getFilePosition(), holder.thumb_image, options);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}

			return convertView;
		}

	}

	public static class ViewHolder {
		private LinearLayout layout_thumbnail_gallery;
		private LinearLayout.LayoutParams layoutParams, imageLayoutParams;
		private ImageView thumb_image;
		private TextView page_no;
	}

	// Writes mEntireBm as JPEG data into SharedImages/<millis>.png off the main thread, then
	// shares it. "0" goes to any app, "1" opens the Facebook photo dialog when the app is
	// installed, and "2" opens an email chooser. The bitmap field is cleared after writing.
	private class ShareAsyncTack extends AsyncTask<String, Void, String> {
		private long imgName = 1234567890;

		@Override
		protected void onPreExecute() {

			progress.setVisibility(View.GONE);

		}

		@Override
		protected void onPostExecute(String type) {
			progress.setVisibility(View.GONE);

			String pageNo = "";
			if (screenOrientation == 1
					|| (screenOrientation == 2 && isEasyMode)) {
				if (addPagesCount != 0) {
					int tempPageNo = mDocView.getDisplayedViewIndex() + 1;
					pageNo = (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo))
							+ "";
				} else {
					pageNo = (mDocView.getDisplayedViewIndex() + 1) + "";
				}
			} else {
				if (addPagesCount != 0) {
					int tempPageNo = (mDocView.getDisplayedViewIndex() * 2) - 1;
					pageNo = (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo))
							+ "";
				} else {
					pageNo = ((mDocView.getDisplayedViewIndex() * 2) - 1) + "";
				}
			}

			String APP_URL = "https://play.google.com/store/apps/details?id=com.galneren.ebook.true_bookstore.phone&hl=en";


			String subject = "Read "+magazineName+" on TrueBook "+APP_URL;

		
			if (type.equals("0")) {

				try {

					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("image/*");
					email.putExtra(android.content.Intent.EXTRA_TEXT, subject);
					email.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.parse("file://" + MagzterApp.ROOT_DIRECTORY
									+ "/Magzter/" + "SharedImages/" + imgName
									+ ".png"));
					MuPDFActivity.this
							.startActivity(Intent.createChooser(email,
									"Share image"));
				} catch (Exception e) {
					MException.logException(e);
				}

			} else if (type.equals("1")) {
				if (isPackageExisted("com.facebook.katana")) {
					shareDialog = new ShareDialog(myActivity);
					shareDialog.registerCallback(callbackManager, shareCallback);
					boolean canPresentShareDialog = ShareDialog
							.canShow(SharePhotoContent.class);
					boolean canShareLink = ShareDialog.canShow(ShareLinkContent.class);
					Profile profile = Profile.getCurrentProfile();

					String imgPath = "file://" + MagzterApp.ROOT_DIRECTORY
							+ "/Magzter/" + "SharedImages/" + imgName + ".png";

					SharePhoto sharePhoto = new SharePhoto.Builder()
							.setImageUrl(Uri.parse(imgPath)).build();

					ArrayList<SharePhoto> lst = new ArrayList<SharePhoto>();
					lst.add(sharePhoto);

					SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
							.setPhotos(lst)
							.setRef("Read "+magazineName+" on TrueBook ")
							.build();
					
					if (canPresentShareDialog) {
						shareDialog.show(sharePhotoContent);
					} 
				
				} else {
					Toast.makeText(MuPDFActivity.this,"Facebook not found.", Toast.LENGTH_SHORT).show();
				}

			} else if (type.equals("2")) {

				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/* Fill it with Data */
				emailIntent.setType("vnd.android.cursor.item/email");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject);
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.parse("file://" + MagzterApp.ROOT_DIRECTORY
								+ "/Magzter/" + "SharedImages/" + imgName
								+ ".png"));

				/* Send it off to the Activity-Chooser */
				MuPDFActivity.this
						.startActivity(Intent.createChooser(emailIntent,
								"Send mail using..."));
			}
		}

		@Override
		protected String doInBackground(String... args) {
			FileOutputStream fileOutputStream = null;
			String filePath = MagzterApp.ROOT_DIRECTORY + "/Magzter/"
					+ "SharedImages/";
			File f = new File(filePath);
			imgName = System.currentTimeMillis();

			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(filePath, imgName + ".png");

			if (file.exists()) {
				file.delete();
			}

			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			// JPEG data goes into the file despite the .png name, at quality 100.
			mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			try {
				bos.flush();
				bos.close();
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			mEntireBm = null;

			return args[0];
		}
	}


	// Each row shows the spread holding the bookmarked page. "7" (odd) shows entries 5 and 6 with
	// "Page:6-7"; "8" shows 7 and 8 with "Page:8-9". Stored dates longer than 10 digits are
	// milliseconds, others seconds. Delete removes the bookmark from both tables and lists, and
	// tapping either image jumps to the page.
	private class BookmarkAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		private BookmarkAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return getBookmarksList.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;


			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mupdfactivity_bookmark,
						null);
				holder = new ViewHolder();
				holder.bMagazineName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_magazinename);
				holder.bMagazineImage = (ImageView) convertView
						.findViewById(R.id.bookmark_image);

				holder.bMagazineImage1 = (ImageView) convertView
						.findViewById(R.id.bookmark_image1);
				holder.bPageNo = (MagzterTextViewSemicondensedBook) convertView
						.findViewById(R.id.bookmark_page);
				holder.bBookmarkedDate = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_date);
				holder.bdelete = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String pg[] = getBookmarksList.get(position).getPi().split("-");
			pg[0] = pg[0].trim();
			bookmark_pageno = Integer.parseInt(pg[0]);
			if (screenType.equals("1")) {
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(
						80.0F, mContext), (int) Utility.convertDpToPixel(120.0F,
						mContext));
				holder.bMagazineImage.setLayoutParams(layoutParams);
				holder.bMagazineImage1.setLayoutParams(layoutParams);
			}


			// The thumbnails show the spread that holds the bookmarked page
			if (bookmark_pageno % 2 == 0) {
				bookmark_pageno = Integer.parseInt(pg[0]) - 1;
				bookmark_pageno1 = Integer.parseInt(pg[0]);
			} else {
				bookmark_pageno = Integer.parseInt(pg[0]) - 2;
				bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;

			}
			holder.bMagazineImage.setTag(Integer.valueOf(position));
			holder.bMagazineImage1.setTag(Integer.valueOf(position));

			String imagepath;
			String imagepath1;
			if (itemType.equals("1")) {
				imagepath = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Magzter/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno) + "_1";
				imagepath1 = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Magzter/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno1) + "_1";
			} else {

				imagepath = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno) + "_1";
				imagepath1 = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno1) + "_1";

			}
			imageLoader.displayImage(imagepath, getBookmarksList.get(position)
					.getIss_id()
					+ "_"
					+ Integer.toString(bookmark_pageno) + "_1",
					holder.bMagazineImage, optionsbookmark);

			imageLoader.displayImage(imagepath1, getBookmarksList.get(position)
					.getIss_id()
					+ "_"
					+ Integer.toString(bookmark_pageno1) + "_1",
					holder.bMagazineImage1, optionsbookmark);

			holder.bdelete.setTag(Integer.valueOf(position));


				holder.bMagazineName.setText(getBookmarksList.get(position)
						.getTit());
			holder.bPageNo.setText("Page:" + (bookmark_pageno + 1) + "-"
					+ (bookmark_pageno1 + 1));
			SimpleDateFormat formatter;
			String dateString;

			String getdate[] = null;
			try {
				if (getBookmarksList.get(position).getBd() != null) {
					getdate = getBookmarksList.get(position).getBd()
							.split("\\.");
				}

				if (getdate != null) {
					formatter = new SimpleDateFormat("MMM dd, yyyy");

					// Longer values are already milliseconds, shorter ones are seconds
					if (getdate[0].length() > 10) {
						dateString = formatter.format((Long
								.valueOf(getdate[0])));
					} else {
						dateString = formatter.format((Long
								.valueOf(getdate[0])) * 1000);
					}
					holder.bBookmarkedDate.setText(dateString);
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				MException.logException(ex);
				holder.bBookmarkedDate.setText(getBookmarksList
						.get(position).getBd());
			}

			// Deletion also writes a sub-table row marked "2" for the removed bookmark and
			// refreshes the button color.
			holder.bdelete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					String delete_bookmarkid=getBookmarksList
							.get(position).getId();
					bookmarksList.clear();
					Bookmarks bookmarks = new Bookmarks();
					bookmarks = getBookmarksList
							.get(position);
					bookmarksList.add(bookmarks);
					db.deleterow_BookmarkSubTable(delete_bookmarkid);

					db.insert_BookmarkSub(bookmarksList, "2");
					db.deleterow_BookmarkTable(delete_bookmarkid);
					getBookmarksList.remove(position);
					bookmarkPgnoArray.remove(bookmarkPgnoArray
							.indexOf(bookmarksList.get(0).getPi()));
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();

				}
			});

			holder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					bookmark_dialog.dismiss();

					String pg[] = getBookmarksList.get(position).getPi().split("-");
					pg[0] = pg[0].trim();
					// Jump: the preview lookup runs first, then single-page or spread mapping plus
					// the restored ad count.
					lastDisplayedPage = Integer.parseInt(pg[0]) - 1;


					if (isPreview) {
						for (int i = 0; i < previewPageNumbers.length; i++) {
							if (lastDisplayedPage == Integer
									.parseInt(previewPageNumbers[i]) - 1) {
								lastDisplayedPage = i;
								break;
							}
						}
					}

					if (screenOrientation == 1
							|| (screenOrientation == 2 && isEasyMode)) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage
								+ currentInteractivePageCount);
					} else {
						if (lastDisplayedPage % 2 == 0) {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ currentInteractivePageCount);
						} else {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ 1 + currentInteractivePageCount);
						}
					}

					checkbookmark();

				}
			});

			holder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					bookmark_dialog.dismiss();

					String pg[] = getBookmarksList.get(position).getPi().split("-");
					pg[0] = pg[0].trim();
					lastDisplayedPage = Integer.parseInt(pg[0]) - 1;


					if (isPreview) {
						for (int i = 0; i < previewPageNumbers.length; i++) {
							if (lastDisplayedPage == Integer
									.parseInt(previewPageNumbers[i]) - 1) {
								lastDisplayedPage = i;
								break;
							}
						}
					}

					if (screenOrientation == 1
							|| (screenOrientation == 2 && isEasyMode)) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage
								+ currentInteractivePageCount);
					} else {
						if (lastDisplayedPage % 2 == 0) {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ currentInteractivePageCount);
						} else {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ 1 + currentInteractivePageCount);
						}
					}

					checkbookmark();

				}
			});

			return convertView;
		}

		private class ViewHolder {

			private ImageView bMagazineImage;
			private ImageView bMagazineImage1;
			private MagzterTextViewFlamaSemicondensedLight bMagazineName;

			private MagzterTextViewSemicondensedBook bPageNo;
			private MagzterTextViewFlamaSemicondensedLight bBookmarkedDate;
			private MagzterTextViewFlamaSemicondensedLight bdelete;

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	/* Downloads and renders the requested page (or both pages of a spread) in the background */
	private class dynamicDownload extends AsyncTask<String, Void, Void> {

		/**
		 * Cleared by onThumbClicked and at completion; checked before each download and render
		 * step.
		 */
		public boolean running;

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Single-page layouts: the file is downloaded if missing, then rendered if no
				// image exists.
				if (screenOrientation == 1
						|| (screenOrientation == 2 && isEasyMode)) {
					if (running && !(new File(path + "/" + params[0] + ".pdf")).exists()) {
						// sei downloads use mode 0 and others mode 1, which decides whether the
						// overall counter and S3 close apply.
						if (issei.equals("1")) {
							mPDFTask.downloadFile(
									editionPdfURL
											+ "/"
											+ seiFilePath
											+ "/"
											+ Integer.toString(Integer
											.parseInt(params[0]) + 1)
											+ ".pdf", params[0] + ".pdf",
									Integer.parseInt(params[0]), 0);
						} else {
							mPDFTask.downloadFile(
									editionPdfURL
											+ "/"
											+ Integer.toString(Integer
											.parseInt(params[0]) + 1)
											+ ".pdf", params[0] + ".pdf",
									Integer.parseInt(params[0]), 1);
						}
					}
					if (running && !(new File(path + "/" + params[0]).exists())
							&& (new File(path + "/" + params[0] + ".pdf")).exists()) {
						mPDFTask.createImageFromPDF(
								Integer.parseInt(params[0]),
								Integer.parseInt(params[1]), true, -1);
					}
				} else {
					if (screenOrientation == 2) {
						// A page value of "-1" skips the left page.
						if (params[0].equalsIgnoreCase("-1")) {


						} else {

							if (running && !(new File(path + "/" + params[0] + ".pdf")).exists()) {
								if (issei.equals("1")) {
									mPDFTask.downloadFile(
											editionPdfURL
													+ "/"
													+ seiFilePath
													+ "/"
													+ Integer.toString(Integer
													.parseInt(params[0]) + 1)
													+ ".pdf", params[0] + ".pdf",
											Integer.parseInt(params[0]), 0);
								} else {
									mPDFTask.downloadFile(
											editionPdfURL
													+ "/"
													+ Integer.toString(Integer
													.parseInt(params[0]) + 1)
													+ ".pdf", params[0] + ".pdf",
											Integer.parseInt(params[0]), 1);
								}
							}
							// The left page's thumbnail index is 2v-1 minus the ads before it.
							if (running && !(new File(path + "/" + Integer.parseInt(params[0]))
									.exists())
									&& (new File(path + "/" + params[0] + ".pdf")).exists()) {
								mPDFTask.createImageFromPDF(Integer
										.parseInt(params[0]), Integer
										.parseInt(params[1]) * 2 - 1, true,
										Integer.parseInt(params[1]) * 2 - 1
												- getHtmlCountBetweenPageNo(Integer
														.parseInt(params[1]) * 2 - 1));
							}


						}
						// The right page (file+1) is fetched unless this is the last spread, where
						// v × 2 equals pages plus ads.
						if (screenOrientation == 2 && Integer.parseInt(params[1])*2 != noOfPages + addPagesCount) {


								if (running && !(new File(path + "/"
										+ Integer.toString(Integer.parseInt(params[0]) + 1)
										+ ".pdf").exists())) {
									if (issei.equals("1")) {
										mPDFTask.downloadFile(
												editionPdfURL
														+ "/"
														+ seiFilePath
														+ "/"
														+ Integer.toString(Integer.parseInt(params[0]) + 2)
														+ ".pdf",
												Integer.parseInt(params[0]) + 1
														+ ".pdf",
												Integer.parseInt(params[0]) + 1, 1);
									} else {
										mPDFTask.downloadFile(
												editionPdfURL
														+ "/"
														+ Integer.toString(Integer.parseInt(params[0]) + 2)
														+ ".pdf",
												Integer.parseInt(params[0]) + 1
														+ ".pdf",
												Integer.parseInt(params[0]) + 1, 1);
									}
								}
								if (running && !(new File(path + "/"
										+ Integer.toString(Integer.parseInt(params[0]) + 1))
										.exists())
										&& (new File(path + "/"
												+ Integer.toString(Integer.parseInt(params[0]) + 1)
												+ ".pdf").exists())) {
									mPDFTask.createImageFromPDF(Integer
											.parseInt(params[0]) + 1, Integer
											.parseInt(params[1]) * 2, true, Integer
											.parseInt(params[1]) * 2
											- getHtmlCountBetweenPageNo(Integer
													.parseInt(params[1]) * 2));
								}

						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// On finish the field is cleared; a bookmark launch then starts the full loader.
			running = false;

				dDownload = null;
				if (user.equalsIgnoreCase("bookmark") && bookmarkDynamicDownload) {
					bookmarkDynamicDownload = false;
					if (mPDFTask == null)
						mPDFTask = new LoadPDFAsyncTask();


					mPDFTask.executeOnExecutor(
							new ThreadPerTaskExecutor(), new Void[0]);
				}

		}

	}
	
	
}
