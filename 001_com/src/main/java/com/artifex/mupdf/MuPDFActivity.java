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

/**
 * These suppress lint warnings for default-locale formatting, SimpleDateFormat and newer-API
 * calls. They have no effect at runtime.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity
{
	
	private S3 s3;
    private DynamoDB ddb;
    private Kinesis kinesis;
    String s3ObjectKey;
    public String issueId;
	public String magazineId;
	public String magazineName;
	public String editionId;
	public String eventName;
	public int screenOrientation;
	public boolean isEasyMode;
	public String readType = "7";
	public int noOfPages;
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
	public MagFlyLinks[] magFlyLinks;
	public MuPDFCore core;
	public ImageLoader bImageLoader;
	public DisplayImageOptions bOptions;	
	public DisplayImageOptions galleryTemp;
	public int bookmark_pageno;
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
	private String issei="";
	float ssTime=0f;
	
	// This is the Facebook permission name for publishing on the user's behalf.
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
	// These static fields are shared by every instance of this activity and outlive any single one
	// within the process. A value set for one purchase is still visible after the activity is
	// recreated until something overwrites it.
	public static String PURCHASE_ISSUEID = "";
	private static String PURCHASE_ISSUEPRICE = "";
	public static String PAYMENTMODE = "";
	private String EDITION_PRICE = "";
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
	private boolean mButtonsVisible;
	private boolean mTopBarIsSearch;
	private ViewSwitcher mTopBarSwitcher;
	private String edition_name="", subscriprionDuration="";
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
	private String itemType="1";
	private String mSubscriptionType="";
	private String readDateTime="";
	private String lastDateTime;
	private long currentMilliSec;
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private ShareAsyncTack mShareAsyncTask;
	private String isGold="";
	public String isNewsstand="2";
	private String editionPdfURL;
	private boolean isFree=false;
	private boolean isToastDisplayed=false;
	private int downloadingPercentage=0;
	private int totalDownloadedPages=0;
	String pdfURLEncrypted="";
	private int count = 0;
	private int displayedNo=0;
	private String isRightLeft = "0";
	private String screenType;
	private String preview;
	private String urlfromnative;
	private String checkMagfly;
	private int magPage;
	public boolean isPreview=true;
	public String[] previewPageNumbers = null;
	private LoadPDFAsyncTask mPDFTask = null;
	private dynamicDownload dDownload = null;
	private AsyncTask<String, Void, Void> mDecryptURL;
	ArrayList<getMagazineData> mData;
	public int addPagesCount=0;
	private boolean bookmarkDynamicDownload=false;
	private int topMargin = 0;
	private int padding = 0;
	private Dialog paymentDialog;
	private String mGoldCountryPrice="";
	private String roundedGoldPrice="";
	private String roundedPriceGoldLite="";
	private boolean hasToCheckWithServer =false;
	private AsyncTask<Void, Void, Void> mDestroyTask;
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	private ArrayList<BookDetails> bd = new ArrayList<BookDetails>();
	private String[] pageNumbersL;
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
	String mGoldPriceIdentifier;
	private int mCurrent_HTMLAD_Download=0;
	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private MagFlyLinks[] magflyLinksLeft;
	private Boolean deleteBookmark=false;
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<String>();
	byte[] derPrivateKey;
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
	private int currentInteractivePageCount;
	private int mCurrentDisplayingPage = 0;
	private int lastDisplayedPage = 0;
	public boolean isMagFly = false;
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	// SparseArray maps int keys to values without boxing the keys, which keeps lookups cheaper
	// than a HashMap<Integer, ...>.
	SparseArray<MagFlyLinks[]> magfly = new SparseArray<MagFlyLinks[]>();
	private ArrayList<AdvertisementPage> list;
	List<XmlValuesModel> myData = new ArrayList<XmlValuesModel>();
	private ArrayList<AdPages> adList = new ArrayList<AdPages>();
	private boolean isPublisher=false;
	private boolean isEventType=false;
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<GetKinesis>();
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<GetKinesis>();
	private boolean firstTime = true;
	ArrayList<String> timeIntervel = new ArrayList<String>();
	ArrayList<String> eventTimeIntervel = new ArrayList<String>();
	private String author = "";
	private float currentProgressLength=0;
	private MagzterDbHelper db;
	int pause=0;
	double[] arrDouble;
	String CurrencyCode;
	String Price;
	Integer key2;
	ProgressBar progress;
	private MuPDFActivity myActivity;
	private Utility.SharedPreferenceUtility sharePref;
	private String cdnVersion = "";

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
			// The success dialog appears only when Facebook returns a post ID. A share that
			// succeeds without an ID is only logged.
			if (result.getPostId() != null) {
				String title = MuPDFActivity.this.getString(R.string.success);
				result.getPostId();
				String alertMessage = "";
				showResult(title, alertMessage);
			}
		}

		private void showResult(String title, String alertMessage) {
			// A null click listener on the positive button means tapping it only dismisses the
			// dialog.
			new AlertDialog.Builder(MuPDFActivity.this).setTitle(title).setMessage(alertMessage)
					.setPositiveButton(R.string.ok, null).show();
		}
	};

	// Fades images in unless they come straight from the memory cache
	BitmapDisplayer displayer = new FadeInBitmapDisplayer(200) {
		@Override
		public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
			// A bitmap from the memory cache is set at once, so a redisplay never replays the
			// fade. Only disk or network loads get the 200 ms fade from the superclass.
			if (loadedFrom != LoadedFrom.MEMORY_CACHE) {
				super.display(bitmap, imageAware, loadedFrom);
			} else {
				imageAware.setImageBitmap(bitmap);
			}
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// A purchase is consumed only when the result is not a failure and its SKU equals the
			// static ITEM_SKU as it stands when the callback runs. The failure check comes first,
			// so a failed result never touches the purchase. Consuming lets the same managed item
			// be bought again; passing null as the listener means the outcome of the consume is
			// not reported back here.
			if (!result.isFailure() && purchase.getSku().equals(MuPDFActivity.ITEM_SKU)) {
				MuPDFActivity.this.mHelper.consumeAsync(purchase, null);
			}
		}
	};

	// Opens the document and records its file name. Everything after the last '/' becomes
	// mFileName, so "a/b/issue.pdf" gives "issue.pdf", and a path with no slash is used whole.
	// This overload passes 0 and no password to MuPDFCore.
	private MuPDFCore openFile(String path, int isSei, String screenType, String isRightLeft, int addPageCount)
	{
		int lastSlashPos = path.lastIndexOf('/');
		mFileName = new String(lastSlashPos == -1 ? path : path.substring(lastSlashPos + 1));
		// If the constructor throws, the exception is logged and null is returned, while the core
		// field keeps whatever it held before. Callers should test the returned value rather than
		// the field.
		try {
			core = new MuPDFCore(path, 0, this, screenType, isRightLeft, addPageCount);
		} catch (Exception e) {
			MException.logException(e);
			return null;
		}
		return core;
	}
	
	// Same as the other overload, except that it always passes the given password and 1 to
	// MuPDFCore.
	private MuPDFCore openFile(String path,String seiPassword, int isSei, String screenType, String isRightLeft, int addPageCount)
	{
		// The file name is extracted the same way as in the other overload: "a/b/issue.pdf" gives
		// "issue.pdf".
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

	BitmapHolder mEntire;
	Bitmap mEntireBm;
	// Taken at construction, this is the activity itself, so it stays valid for as long as the
	// activity does.
	final Context context = this;
	
	public ListView addCommentListView;
	String signedUrlCanned="";
	String editionPdfCloudFrontURL="";
	String editionPdfPath="";
	
	
}
