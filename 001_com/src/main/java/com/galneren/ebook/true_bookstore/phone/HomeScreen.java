package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetArticle;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.Library;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.BottomBar;
import com.talvarex.magztertruebook.views.CustomExpendableList;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.drarotor.live.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import retrofit.client.Response;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebViewClient;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.LibraryDownload;
import com.talvarex.magztertruebook.model.OfferStatus;
import com.talvarex.magztertruebook.tasks.InsertTokenToDynamoDB;
import com.talvarex.magztertruebook.tasks.SyncMagazines;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import java.io.File;
import java.text.SimpleDateFormat;
import retrofit.Callback;
import retrofit.RetrofitError;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import com.talvarex.magztertruebook.adapter.LibMenuAdapter;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import org.json.JSONObject;
import android.view.LayoutInflater;
import android.widget.ImageView.ScaleType;
import android.text.Editable;
import android.text.TextWatcher;
import android.content.pm.ActivityInfo;
import java.util.Locale;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import com.talvarex.magztertruebook.views.MyInterestPopUp;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import com.talvarex.magzter.jncrypt.Security;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import java.util.Collections;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import com.talvarex.magztertruebook.views.SortFilterDilalog;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import android.widget.Toast;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.views.MImageView;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import java.net.URI;
import java.net.URL;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.flurry.android.FlurryAgent;
import android.util.SparseBooleanArray;
import android.graphics.Color;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import com.talvarex.magztertruebook.model.TrueBookPackage;
import java.util.Comparator;
import android.net.Uri;
import com.talvarex.magzterv3.epub.BookReader;
import android.view.ContextThemeWrapper;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.artifex.mupdf.MuPDFActivity;
import android.app.Activity;
import android.view.View.OnClickListener;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import com.talvarex.magztertruebook.model.MyInterestModel;

/**
 * These lint suppressions apply to the whole class, so the listed warnings are hidden in every
 * member.
 *
 * Home screen activity. It builds the store UI according to itemType, fills the side drawer's
 * library list and turns a horizontal fling into a toggle of the left drawer. The "0" item type
 * skips all of this UI setup in createUI.
 *
 * Home screen for magazines and books. itemType "1" means magazines and any other value means
 * books. It handles tab, bottom bar, search and paging events.
 *
 * Home activity that hosts the banner pager, the single-layered tab strip and the collection
 * grids. It refreshes itself from child activity results, which are dispatched on the result code.
 *
 * Home screen that also serves publisher login. Its grid lists the publisher's magazines or books,
 * with books paged in as the grid scrolls.
 *
 * Home screen for magazines and books. It routes banner taps, follows tab clicks in the horizontal
 * tab strip, and builds tab backgrounds from banner image colours.
 *
 * Home screen activity; it takes banner clicks, gestures and tab clicks through the interfaces it
 * implements.
 *
 * Suppresses the InflateParams, NewApi and SimpleDateFormat lint checks for the whole activity.
 *
 * Grid screen listing a category's magazines or books from the local database, refreshed after a
 * server fetch.
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {
	public MainActivity mainActivityLive;
	private GestureDetector mGestureScanner;
	private OnMyDeviceGridAdapter onMydeviceAdapter;
	List<LibUser> mLibUserDetails = new ArrayList<LibUser>();

	// Static and false by default until some code sets it.
	public static boolean isTablet;

	// Public constant; the string value is what other classes see, so changing it changes the
	// shared key.
	public static final String APP_FIRST_TIME = "APP_FIRST_TIME";

	// Preference key names. The values are lowercase strings that differ from the constant names,
	// so code must use the constants rather than retyping the text.
	public static final String PREF_LANGUAGE = "store_language";
	public static final String PREF_LOGIN_LOGOUT = "login_logout";
	public static final String PREF_LANGUAGE_CHANGED = "language_changed";
	public static final String PREF_LOCATION_CHANGED = "location_changed";
	public static final String PREF_PARENTAL_CONTROL_CHANGED = "parental_control_changed";
	public static final String PREF_MYINTEREST_CHANGED = "myinterest_changed";

	public static final String APP_FIRST_TIME_LAUNCH = "APP_FIRST_TIME_LAUNCH";

	static String trueMagazineID;
	// Static and shared across instances; every value is 0 until written, and the last instance to
	// write wins.
	public static int mScreenHeight, mScreenWidth, onMyDevWidth,
			magazineHeight, onMyDevHeight, magazineWidth, onmyDevColumn;
	public static int mColumns;
	private int mCategoryTotalCount;

	// Handle Connectivity changes

	public class ConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action by its literal string, so a broadcast registered under any other
			// action falls through untouched.
			if (intent.getAction().equals(
					"android.net.conn.CONNECTIVITY_CHANGE")) {
				// A missing "connected" extra reads as false, so the inner branch runs only when
				// the sender explicitly set it true.
				boolean connected = intent.getBooleanExtra("connected", false);
				if (connected) {
				}
			}
		}
	}

    // The declaration order is load-bearing: showDialog maps the clicked row index straight to
    // FILTER.values(), so the filter list labels must follow this order.
    public enum FILTER {
        SUBSCRIBE, SINGLE, MAGZTERGOLDLITE;
    }

    // Declaration order must match the order of mSortingTitle, because the clicked sort row index
    // is used as SORT.values()[index].
    public enum SORT {
        ASC, DESC, DATE;
    }

	private String libraryMagazineID;
	// Three slots, matching the three SORT constants.
	public String[] mSortingTitle = new String[3];
	private Point mScreenSize;

	// One declaration creates three separate, independently mutable lists of the same type.
	private ArrayList<Magazines> magForCategories = new ArrayList<Magazines>(),
			magForCategoriesTab = new ArrayList<Magazines>(),
			magForCategoryLoad = new ArrayList<Magazines>();

	private String mScreenType;

	// Null until the first down event is recorded; readers must allow for that.
	protected MotionEvent mLastOnDownEvent = null;
	// Static: one drawer reference is shared by every instance and stays reachable after the
	// activity that set it is gone.
	public static SimpleSideDrawer mSlideDrawer;

	private String[] MyCollectiontabs = new String[4];

	private ImageView mImgProfile;
	private LinearLayout mMenuPanel, mLinear_menu_profile;

	private DisplayImageOptions options, optionsbookmark;
	private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();
	private ArrayList<String> onMyDevId = new ArrayList<String>();

	// A colour in #RRGGBB hex form.
	private String mColorLightGray = "#F7F7F7";

	private int startColor, centerColor, endColor;

	private ArrayList<String> searchList = new ArrayList<String>();
	private ArrayList<GetBooks> bookPurchase = new ArrayList<GetBooks>();
	private ArrayList<Purchases> mFavoriteArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mSuscribedArrayList = new ArrayList<Purchases>(),
			mSingleArrayList = new ArrayList<Purchases>();
	private List<Purchases> mCurrentList = new ArrayList<Purchases>();

	// Held as a string, not an int, so comparisons must use string equality.
	String itemType = "1";
	public ArrayList<Bookmarks> getBookmarkList = new ArrayList<Bookmarks>();

	private ArrayList<String> singleIssueIdArray = new ArrayList<String>();
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();
	private ArrayList<BookDetails> getBookList_DB = new ArrayList<BookDetails>();

	private MagzterDbHelper db;

	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();

	private String selectedMyCollectionTab = "";
	private String selectedMainTab = "";
	private String selectedCatID = "";
	private String language = "English";
	private ArrayList<GetArticle> getArticle = new ArrayList<GetArticle>();
	private ArrayList<PublishersMagazines> pubMagazines = new ArrayList<PublishersMagazines>();
	private ArrayList<PublishersBooks> pubBooks = new ArrayList<PublishersBooks>();

	private int mPrevoiusCount;
	private int mTabSelectedChild;

	private int pubBooksCount = 0;

	private String userId = "";
	// The counts start at 100 and the pages at 2. Each adapter copy begins with the same value as
	// its partner.
	int booksCount = 100;
	int booksCountadapter = 100;
	int pageCount = 2;
	int pageadapter = 2;

	private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();

	private ArrayList<Forex> forex = new ArrayList<Forex>();

	private UserDetails userDetails = null;

	// Null until a receiver and its filter are created. They must be set before use.
	private MyReceiver mReceiver = null;
	// The field has the same name as its type. In expressions this name resolves to the field, so
	// static members of the type need a qualified name inside this class.
	MyReceiverUIUpdate MyReceiverUIUpdate;
	private IntentFilter filter = null;

	private CustomGridAdapter adapter;

	private boolean isOnMyGridVisible = false;
	private boolean haveToRefreshGrid = false;
	private boolean singleIssueGridVisible = false;

	private String item = "";
	private String cid = "";
	private String cname = "";
	private boolean isOnCreate = false;
	// Four separate lists share one declaration. Each starts empty and none aliases another.
	private ArrayList<GetBooks> bookForCategories = new ArrayList<GetBooks>(),
			bookForCategoriesTab = new ArrayList<GetBooks>(),
			getBooksAllForCategory = new ArrayList<GetBooks>(),
			bookCategories = new ArrayList<GetBooks>();
	int getBooksAllForCategoryCount = 0;

	private ArrayList<Magazines> magForCategoriesMyInterest = new ArrayList<Magazines>();

	// Gold Lite

	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private ArrayList<Magazines> getMagazinesForGoldLite = new ArrayList<Magazines>();
	private ArrayList<Purchases> mGoldLiteArrayList = new ArrayList<Purchases>();
	private ArrayList<Issues> getMagIssueList = new ArrayList<Issues>();

	private String readDateTime = "";
	// Starts true before any popup has been shown.
	boolean isMagGoldPopupShowing = true;

	boolean isbannerclick = false;
	private String androidID = "";

	private String mGoldLite = "";
	private String mGoldPrice = "";
	private String mPriceinUSD = "";
	String mGoldPriceIdentifier;
	String mGoldLitePriceIdentifier;

	// All three toggles start true, so each type counts as selected before any user action.
	private boolean mMagazineClicked = true;
	private boolean mBookClicked = true;
	private boolean mFREEClicked = true;

	// True on start, so the first book load goes to the server.
	private boolean loadBooksFromServer = true;

	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
	ArrayList<String> languageArrayList = new ArrayList<String>();
	ArrayList<String> languageSaveArrayList = new ArrayList<String>();

	private ArrayList<Library> mLibraryMagagzines = new ArrayList<Library>();

	// The value equals the constant name. Senders and receivers must agree on this exact string.
	public static final String PAGE_SCROLL = "PAGE_SCROLL";
	public static final String BOOK_PAGE_SCROLL = "BOOK_PAGE_SCROLL";
	public static final String PUBLISHER_BOOK_LOAD = "PUBLISHER_BOOK_LOAD";
	// -1 is no valid list index, so it stands for no row chosen yet.
	private int selectedPositionParentalControl = -1;

	private String your_password = "";
	// Also a #RRGGBB colour string, held as the default filter colour.
	private String mSelectedFilter = "#F6F6F6";
	public String[] mFilterTitle = new String[2];
	private boolean isFilterShowing = true;
	private boolean isResetClicked = false;
	private boolean isResetFilterClicked = false;

	// All three parental-control flags start true.
	private boolean isAddParentalControl = true;
	private boolean isParentalControlSave = true;
	private boolean isSetPasswordParentalControl = true;

	int mTempBannerHeight;

	public static final String PAYMENT_MODE = "PAYMENT_MODE";
	private boolean isPaymentDialogClicked = true;

	String bathPrice = "";

	// The filter starts at SUBSCRIBE until the user picks another.
	private FILTER mCurrentFilter = FILTER.SUBSCRIBE;
	// Sorting starts ascending.
	private SORT mCurrentSort = SORT.ASC;
	private String currencyCodes;

	private String currencySymbol;

	private boolean Islogin;
	private ImageView mLoginIcon;
	private String forexPrice;
	private String forexDcr;
	private String mGoldPriceinUSD;
	private String mGoldCountryPrice;
	private String roundedPriceGoldLite;
	private String roundedGoldPrice;
	private int bookmark_pageno;

	PackageInfo pInfo = null;
	int version = 0;
	private ApiServices ap;
	private Response response;

	// Static, so a runnable stored here outlives any single activity instance and is shared by all
	// of them.
	public static Runnable mRunnable;
	// Static and built at class load with no Looper argument. It binds to the Looper of the thread
	// that loads the class and is shared by every HomeScreen instance.
	public static Handler mHandler = new Handler();
	private MagzterTextViewFlamaSemicondensedLight add_more_interest;
	AlertDialog alertDialog;
	private LinearLayout alertLayout;
	private CustomAdapterLanguage arrayLanguageAdapter;
	private LinearLayout articleLayout;
	private RecyclerView articleList;
	private RelativeLayout bannerLayout;
	private BannerViewNew bannerView;
	private String[] book_tabs;
	private BookmarkAdapter bookmarkAdapter;
	private GridView bookmarkListView;
	private int bookmark_pageno1;
	private BottomBar bottomBar;
	private LinearLayout btnLogin;
	private LinearLayout btnLogin_mobile;
	private Button btnSave;
	private Button btnSetChangePassword;
	private Button btnSetPassword;
	String categoryIds;
	String categoryNames;
	private LinearLayout category_Title;
	private LinearLayout closeButton;
	private Context context;
	private MagzterTextViewFlamaSemicondensedLight currentFilterTextView;
	private MagzterTextViewFlamaSemicondensedLight currentSortTextView;
	private DynamoDB ddb;
	Dialog dialogFilter;
	private Dialog dialogGoldLite;
	private boolean doubleBackToExitPressedOnce;
	private LinearLayout dummyLayout;
	EditText editPassword;
	EditText editReEnterPassword;
	EditText editSetCurrentPassword;
	EditText editSetNewPassword;
	private EditText editTextSearch;
	EditText editsetpassword;
	Typeface edittextSearch;
	private CustomExpendableList expListView;
	private Animation fade_in;
	private GridView favGrid;
	int firstBookLoad;
	int height;
	private GridView homePageGrid;
	private MagzterTextViewFlamaSemicondensedLight if_sign;
	private ImageLoader imageLoader;
	private ImageView imgLogin_mobile;
	private ImageView img_Show_More;
	IntentFilter intentFilter;
	private CustomFillToast internetToast;
	private boolean isSearchBook;
	String[] itemsId;
	String[] itemsTitle;
	String languageName;
	private ListView language_list;
	private GetLanguages languages;
	private LinearLayout layoutSearch;
	private LinearLayout linear_Categories_ImageView;
	private LinearLayout linear_menu_library;
	private LinearLayout lineardummy;
	private ListView listSelectParentalControl;
	private Button mBtnLogin;
	private Button mBtnSaveChanges;
	private Button mBtnSetPassword;
	private ConnectivityChangeReceiver mConnectivityReceiver;
	private TranslateAnimation mExpListAnimation;
	private Animation mFadeAnim;
	private LinearLayout mFilterImg;
	private ImageView mFilter_Img;
	private ImageView mFilterimg_dialog;
	protected String mGetText;
	private String[] mGoldLiteMagID;
	private ImageView mGoldPicture;
	private RelativeLayout mHeaderTitlebar;
	private HorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollView mHorizontalSingleLayerScrollView;
	private ImageLoader mImageLoader;
	private ImageView mImageMagzterGold;
	private ImageView mImageall;
	protected Date mLastTypeTime;
	private ListView mLibListView;
	private ImageView mMagzter_gold;
	private MagzterTextViewFlamaSemicondensedLight mMagzter_gold_lite_title;
	private RelativeLayout mMain_singlelayer;
	private ImageView mMenuButton;
	private TextView mMenu_item_plus;
	private FrameLayout mMenu_layout;
	private MagzterTextViewFlamaSemicondensedLight mNothingFound;
	private ArrayAdapter<String> mParentalAdapter;
	private ImageView mPicture_Gold_Lite;
	private MagzterProgress mProgress;
	private MagzterProgress mProgressDialog;
	private ProgressDialog mProgressDig;
	private LinearLayout mPurchaseFilterContainer;
	private LinearLayout mPurchaseHeaderContainer;
	private LinearLayout mPurchaseSortingContainer;
	private GridView mPurchaseSubscribeGrid;
	private LinearLayout mPurchaseSubscribeGridLinear;
	private ScrollView mScrollParent;
	private ProgressBar mSearchProgress;
	private ImageView mag_Gold;
	private String[] mag_tabs;
	private LinearLayout mainPanel;
	private DisplayMetrics metrics;
	private Object obj;
	private GridView onMydeviceGrid;
	private Typeface oswaldRegularTypeface;
	private Dialog paymentDialog;
	private MagzterTextViewFlamaSemicondensedLight profileName;
	private MagzterTextViewFlamaSemicondensedLight profileUserName;
	private MagzterTextViewFlamaSemicondensedLight profileid;
	private PublisherGridAdapter publisherAdapter;
	private LinearLayout publisherGridLayout;
	private GridView publisherGridView;
	TextView publisherNoMagTextView;
	private PurchaseFavGridAdapter purchaseFavAdapter;
	private PurchaseGridAdapter purchaseSubscribeAdapter;
	EditText re_editPassword;
	RelativeLayout relativeSaveChanges;
	RelativeLayout relativeSetpass;
	private float screenInches;
	private int screenOrientation;
	private SearchAdapter searchAdapter;
	private MagzterTextViewFlamaSemicondensedLight searchHint;
	private ImageButton searchIcon;
	private LinearLayout searchImage;
	private ListView searchListView;
	Typeface searchText;
	private String selectedTabCategoryId;
	private String selectedTabCategoryName;
	private Utility.SharedPreferenceUtility sharePref;
	private SingleLayeredTabView singleLayeredTabView;
	private SingleLayeredTabView singleLayeredTabViewMycollection;
	private FrameLayout splashImgFrame;
	String totalBookCatCount;
	private TextView txt_notfound;
	private String[] valuesCantrol;
	private WebView webView;
	int width;
	// Both stay null until assigned from the layout.
	private MagzterTextViewSemicondensedBook txtShowMore = null;
	private MagzterTextViewFlamaSemicondensedLight txtCatName = null;
	// Seven magazine codes, kept apart from the six book codes below. The two arrays share some
	// codes, but editing one never changes the other.
	private String[] mag_categoryId = { "MI", "FE", "IF", "TF", "NA", "TI", "MC" };
	// Six book codes; separate from the magazine array above.
	private String[] book_categoryId = { "FE", "TP", "NA", "TI", "IB", "MC" };
	private List<Purchases> mCurrentArrayList = new ArrayList<Purchases>();
	private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
	private ArrayList<String> downloadingArrayList = new ArrayList<String>();
	private String mBannerId = "";
	// Read once during field initialisation, so an existing instance never sees a later change to
	// the source value.
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	ArrayList<String> catMagList = new ArrayList<String>();
	ArrayList<String> catBookList = new ArrayList<String>();
	boolean isCampaignDialog = false;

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
		webView.loadUrl(ServiceHost.url("http://promo.example/ebook/popup/index_close.php"));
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

    // Shows the progress dialog and clears the category area before magazines are reloaded.
    // doInBackground only starts MagForCatTask on its own thread and returns at once, so
    // onPostExecute hides the dialog without waiting for that task to finish.
    public class LoadMagazinesAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
            // category_Title is assigned in createUI before this task is started there.
            category_Title.removeAllViews();
            magForCategoriesMyInterest.clear();
        }

		@Override
		protected Void doInBackground(Void... params) {
			
			// executeOnExecutor returns without waiting, so onPostExecute dismisses the dialog
			// once MagForCatTask has been started, not when it finishes.
			new MagForCatTask().executeOnExecutor(
					new ThreadPerTaskExecutor(), new Void[0]);
			return null;
		}

        @Override
        protected void onPostExecute(Void result) {
            mProgressDialog.dismiss();
        }
    }

    // Fills the side drawer's library section. For item type "2" the section is hidden entirely.
    // For any other type it is shown only when the user has a positive library user id.
    private void initLibUser() {
        if (itemType.equalsIgnoreCase("2")) {
            linear_menu_library.setVisibility(View.GONE);
        } else {
            mLibListView.setVisibility(View.GONE);
            int libUserID = 0;
            // The values "null" and "", a value that does not parse as an int, and a null id
            // (whose NullPointerException is caught here) all leave libUserID at 0. In every such
            // case the library menu is hidden below.
            try {
                if (!userDetails.getLibUsrId().equalsIgnoreCase("null")
                        && !userDetails.getLibUsrId().equalsIgnoreCase("")) {
                    libUserID = Integer.parseInt(userDetails.getLibUsrId());
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }

            if (libUserID > 0) {
                linear_menu_library.setVisibility(View.VISIBLE);
                if (Utility.isOnline(this)) {

                    // On Wi-Fi the network name is sent along with the user id. Otherwise only the
                    // user id is sent. Both callbacks handle the result the same way.
                    if (Utility.isWifi(this)) {
                        ap = MagzterService
                                .getNormalServices(HomeScreen.this);
                        ap.getUserLib(userDetails.getUserID(),
                                Utility.getWifiName(this),
                                new Callback<List<LibUser>>() {

                                    @Override
                                    public void success(
                                            final List<LibUser> arg0,
                                            Response arg1) {
                                        // A null result hides the library menu and stores nothing.
                                        // Each library in a non-null result is written to the
                                        // local database as lib_id, lib_name and lib_type.
                                        mLibUserDetails = arg0;
                                        if (mLibUserDetails != null) {
                                            mLibListView
                                                    .setAdapter(new LibMenuAdapter(
                                                            HomeScreen.this,
                                                            mLibUserDetails));

                                        } else {
                                            linear_menu_library
                                                    .setVisibility(View.GONE);

                                        }

                                        if (mLibUserDetails != null) {
                                            for (LibUser libUser : mLibUserDetails) {
                                                ContentValues mLibValues = new ContentValues();

                                                mLibValues.put("lib_id", libUser.libId);
                                                mLibValues.put("lib_name", libUser.libName);
                                                mLibValues.put("lib_type", libUser.libraryType);
                                                db.insert_LibUserDetails(mLibValues);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError arg0) {
                                        MException.logException(arg0);

                                    }
                                });

                    } else {
                        ap = MagzterService
                                .getNormalServices(HomeScreen.this);
                        ap.getUserLib(userDetails.getUserID(),
                                new Callback<List<LibUser>>() {

                                    @Override
                                    public void success(
                                            final List<LibUser> arg0,
                                            Response arg1) {
                                        mLibUserDetails = arg0;
                                        if (mLibUserDetails != null) {
                                            mLibListView
                                                    .setAdapter(new LibMenuAdapter(
                                                            HomeScreen.this,
                                                            mLibUserDetails));

                                        } else {
                                            linear_menu_library
                                                    .setVisibility(View.GONE);

                                        }

                                        if (mLibUserDetails != null) {
                                            for (LibUser libUser : mLibUserDetails) {
                                                ContentValues mLibValues = new ContentValues();

                                                mLibValues.put("lib_id", libUser.libId);
                                                mLibValues.put("lib_name", libUser.libName);
                                                mLibValues.put("lib_type", libUser.libraryType);
                                                db.insert_LibUserDetails(mLibValues);
                                            }
                                        }
                                    }

                                    @Override
                                    public void failure(RetrofitError arg0) {
                                        MException.logException(arg0);

                                    }
                                });
                    }
                } else {
                    // Offline, the list comes from the local database instead of the service.
                    mLibUserDetails = db
                            .getLibraryUserDetails(1);
                    if (mLibUserDetails != null) {
                        mLibListView.setAdapter(new LibMenuAdapter(
                                HomeScreen.this, mLibUserDetails));

                    } else {
                        linear_menu_library.setVisibility(View.GONE);

                    }
                }
            } else {
                linear_menu_library.setVisibility(View.GONE);
            }

            // Each row's tag holds the library id, and the row's child at index 1 is the title
            // text view. Both click paths cast the row on that basis.
            mLibListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adpaterView,
                                                final View currentView, int position, long arg3) {

                            if (Utility.isOnline(HomeScreen.this)) {
                                ap = MagzterService
                                        .getNormalServices(HomeScreen.this);

                                ap.getLibMag(
                                        currentView.getTag().toString(),
                                        new Callback<Response>() {

                                            @Override
                                            public void success(Response arg0,
                                                                Response arg1) {

                                                // The drawer is closed, the list hidden and the "+"
                                                // label reset before the body is parsed. These steps
                                                // happen even if parsing then fails.
                                                response = arg0;
                                                try {
                                                    mSlideDrawer
                                                            .toggleLeftDrawer();

                                                    mLibListView.setVisibility(View.GONE);
                                                    mMenu_item_plus.setText("+");
                                                    if (response != null) {

                                                        // The body is expected to be JSON with a "mid"
                                                        // field. A missing field or a read error throws, is
                                                        // logged, and no screen is opened.
                                                        String respoenseData = IOUtils.toString(response
                                                                .getBody().in());
                                                        JSONObject json = new JSONObject(
                                                                respoenseData);
                                                        String resultMagazineID = json
                                                                .getString("mid");
                                                        db.insertLibraryMagazines(
                                                                resultMagazineID,
                                                                currentView
                                                                        .getTag()
                                                                        .toString(),
                                                                ((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) currentView)
                                                                        .getChildAt(1))
                                                                        .getText().toString(),
                                                                "");
                                                        // The magazine id, library title and library id are
                                                        // all passed as strings.
                                                        Intent intent = new Intent(
                                                                HomeScreen.this,
                                                                MagazinesForLibrary.class);
                                                        intent.putExtra(
                                                                "magazineids",
                                                                ""
                                                                        + resultMagazineID);
                                                        intent.putExtra(
                                                                "titleName",
                                                                ""
                                                                        + ((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) currentView)
                                                                        .getChildAt(1))
                                                                        .getText());
                                                        intent.putExtra(
                                                                "libraryId",
                                                                ""
                                                                        + currentView
                                                                        .getTag());
                                                        startActivity(intent);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    MException.logException(e);
                                                }
                                            }

                                            @Override
                                            public void failure(RetrofitError arg0) {

                                                MException.logException(arg0);

                                            }
                                        });
                            } else {
                                // Offline, only the first cached magazine row for this title and
                                // library id is used. With no cached rows the drawer closes and
                                // the connectivity toast is shown instead.
                                mLibraryMagagzines = db
                                        .getLibraryMagazines(
                                                ((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) currentView)
                                                        .getChildAt(1))
                                                        .getText().toString(),
                                                currentView.getTag().toString());
                                if (mLibraryMagagzines.size() > 0) {
                                    Intent intent = new Intent(HomeScreen.this,
                                            MagazinesForLibrary.class);
                                    intent.putExtra("magazineids", ""
                                            + mLibraryMagagzines.get(0).getMid());
                                    intent.putExtra(
                                            "titleName",
                                            ""
                                                    + ((MagzterTextViewFlamaSemicondensedLight) ((LinearLayout) currentView)
                                                    .getChildAt(1))
                                                    .getText());
                                    intent.putExtra("libraryId", ""
                                            + currentView.getTag());
                                    startActivity(intent);
                                } else {
                                    mSlideDrawer.toggleLeftDrawer();
                                    internetToast.show(getResources()
                                            .getString(
                                                    R.string.please_check_your_internet));
                                }
                            }

                        }
                    });
        }
    }



    // Sets up the main screen. If reading the package info fails, version stays 0. Item type "0"
    // skips everything after the alert dialog is created.
    private void createUI() {

        try

        {
            pInfo = getPackageManager().getPackageInfo(
                    getApplicationContext().getPackageName(), 0);
            version = pInfo.versionCode;
        } catch (Exception e) {
            MException.logException(e);
            e.printStackTrace();
        }

        alertDialog = new AlertDialog.Builder(HomeScreen.this)
                .create();

        if (!itemType.equals("0")) {
            if (itemType.equals("2")) {
                singleLayeredTabView.setTabs(book_tabs, book_categoryId);
            }

            // The expandable list is always filled with the categories for "1", whatever the
            // current item type.
            expListView.setCotext(this);

            expListView.setData(db.getCategories("1"));
            category_Title = (LinearLayout) findViewById(R.id.fav_Title);

            // Slides the list from 100 px above its place down to it over 500 ms. setFillAfter
            // keeps it at the end position after the animation.
            mExpListAnimation = new TranslateAnimation(0, 0, -100, 0);

            mExpListAnimation.setDuration(500);
            mExpListAnimation.setFillAfter(true);
            searchListView.setAdapter(searchAdapter);


            HorizontalScrollView hsvMycollection = (HorizontalScrollView) findViewById(R.id.hsvMycollection);
            singleLayeredTabViewMycollection = (SingleLayeredTabView) findViewById(R.id.single_layered_tabMycollections);
            singleLayeredTabViewMycollection.setTabMycollections(MyCollectiontabs);
            // measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so getMeasuredWidth
            // gives the tabs' natural width rather than a width limited by the parent.
            singleLayeredTabViewMycollection.measure(0, 0);

            int myCollectionTabWidth = singleLayeredTabViewMycollection
                    .getMeasuredWidth();

            // Center the collection tabs when they don't fill the screen width
            if (myCollectionTabWidth < mScreenWidth) {
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                p.gravity = Gravity.CENTER;
                hsvMycollection.setLayoutParams(p);
            }

            alertLayout = (LinearLayout) findViewById(R.id.alertLayout);
            setBanners("1");
            // Any dialog still showing is dismissed here. LoadMagazinesAsyncTask shows it again in
            // its onPreExecute.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            getCatId();
            new LoadMagazinesAsyncTask().executeOnExecutor(new ThreadPerTaskExecutor());
        }
    }

    // Sets up two separate image loaders, each with its own unbounded disk cache folder on
    // external storage: one for thumbnails and one for bookmark images. Each uses three threads
    // and keeps one size per image in memory.
    private void setImageLoader() {

        mImageLoader = new ImageLoader();
        mImageLoader.init(new ImageLoaderConfiguration.Builder(HomeScreen.this)
                .threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
                .denyCacheImageMultipleSizesInMemory().build());

        // Images are cached on disk only, not in memory. ARGB_8888 takes 4 bytes per pixel. The
        // placeholder is used while loading, for an empty URI and on failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();


        imageLoader = new ImageLoader();
        File cacheDir = new File("/sdcard/Magzter/Bookmark/");

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(HomeScreen.this)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(cacheDir))
                .denyCacheImageMultipleSizesInMemory()
                .build();
        imageLoader.init(config);

        optionsbookmark = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bookmark_default)
                .showImageForEmptyUri(R.drawable.bookmark_default)
                .showImageOnFail(R.drawable.bookmark_default)
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    // Replaces the banner list and the shown banners. Only item type "1" gets banner ids. The
    // first gold check wins, giving "3,5" for "1", then "5,2" for "2", and "3" for everyone else,
    // including users with a null or empty uuid.
    private void setBanners(String item_Type) {

        bannersArrayList.clear();
        bannerView.removeAllViews();
        MLog.v("item_Type", "" + item_Type);
        mBannerId = "";
        if (userDetails.getUuID() != null) {
            if (!userDetails.getUuID().equals("")) {
                if (db.isGoldUser(userDetails.getUuID(), "1")) {
                    if (item_Type.equals("1")) {
                        mBannerId = "3,5";
                    } else {
                        mBannerId = "";
                    }
                } else if (db.isGoldUser(userDetails.getUuID(), "2")) {
                    if (item_Type.equals("1")) {
                        mBannerId = "5,2";
                    } else {
                        mBannerId = "";
                    }
                } else {
                    if (item_Type.equals("1")) {
                        mBannerId = "3";
                    } else {
                        mBannerId = "";
                    }
                }
            } else {
                if (item_Type.equals("1")) {
                    mBannerId = "3";
                } else {
                    mBannerId = "";
                }
            }
        } else {
            if (item_Type.equals("1")) {
                mBannerId = "3";
            } else {
                mBannerId = "";
            }
        }
        // Screens of 6 inches or less request banner variant "2", larger screens variant "1".
        if (screenInches <= 6) {
            bannersArrayList = db
                    .getBanners(
                            item_Type,
                            userDetails.getAgeRating(),
                            ""
                                    + (System.currentTimeMillis() / 1000L),
                            userDetails.getStoreID(), mBannerId, "2");
        } else {
            bannersArrayList = db
                    .getBanners(
                            item_Type,
                            userDetails.getAgeRating(),
                            ""
                                    + (System.currentTimeMillis() / 1000L),
                            userDetails.getStoreID(), mBannerId, "1");
        }
        bannerView.showBanner(bannersArrayList);
        View v = mHorizontalSingleLayerScrollView.findViewById(singleLayeredTabView
                .hashCode());
        // When no view carries that id, the gradient and fade are skipped.
        if (v != null) {
            v.setBackgroundDrawable(getGradientColor(""));
            v.startAnimation(mFadeAnim);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true here lets the detector keep tracking the gesture through to onFling.
        mLastOnDownEvent = e;
        return true;
    }

    // Only a mainly horizontal fling longer than 40 px is consumed. A rightward one toggles the
    // left drawer and collapses the expanded group. A leftward one is consumed with no action. For
    // example, deltaX 50, velocityX 800 and velocityY 300 toggle the drawer, while deltaX 30 is
    // ignored.
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        if (e1 == null)
            e1 = mLastOnDownEvent;
        if (e1 == null || e2 == null)
            return false;

        // The float difference is truncated toward zero. For example, 40.9 becomes 40, which does
        // not pass the strict > 40 check.
        int deltaX = (int) (e2.getX() - e1.getX());
        int SWIPE_MIN_DISTANCE = 40;
        if (Math.abs(deltaX) > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX > 0) {
                mSlideDrawer.toggleLeftDrawer();
                expListView.collapseGroup();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    // Scrolls and taps are not consumed, so they pass on to other handlers.
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

	// Tap handler bound to one item id. Book tiles get it too, with the book id passed as that id.
	class MagImage implements View.OnClickListener {
		String mMagId = "";

		public MagImage(String editionID) {
			this.mMagId = editionID;
		}

		@Override
		public void onClick(View v) {
			// Only itemType "1" opens IssueScreen. For "2" or any other value the tap does
			// nothing. itemType starts as "1".
			if (itemType.equals("1")) {
				Intent magViewIntent = new Intent(HomeScreen.this,
						IssueScreen.class);
				magViewIntent.putExtra("magazineid", mMagId);
				startActivity(magViewIntent);
			} else if (itemType.equals("2")) {
			}
		}
	}

	// Appends one category row to category_Title: a title bar, then a horizontal strip with one
	// tile per item and a trailing show-more tile. Earlier rows stay, so every call adds a row. It
	// relies on setListView having set metrics, screenInches and screenOrientation. metrics is
	// read for the trailing tile even when the list is empty.
	@SuppressLint("InflateParams")
	public synchronized void HomeFavScreen(String catName, String categoryid,
			ArrayList<Magazines> magForCategory,
			ArrayList<GetBooks> bookForCategory) {
  
		// Item tiles are built only when exactly one of the two lists is non-null. With both or
		// neither, count stays 0 and the row holds just the show-more tile.
		int count = 0;
		if (magForCategory != null && bookForCategory == null) {
			count = magForCategory.size();
		} else if (magForCategory == null && bookForCategory != null) {
			count = bookForCategory.size();
		}

		
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

			LayoutInflater inflaterFavTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeFavTitle = (LinearLayout) inflaterFavTitle
					.inflate(R.layout.home_fav_title, null);

			txtShowMore = (MagzterTextViewSemicondensedBook) homeFavTitle
					.findViewById(R.id.show_More);
			txtShowMore.setTextColor(getResources()
					.getColor(R.color.unselected));

			txtCatName = (MagzterTextViewFlamaSemicondensedLight) homeFavTitle
					.findViewById(R.id.cat_Name);
			txtCatName.setText(catName);
			txtCatName.setCategoryid(categoryid);

			// In portrait, categoryid must not be null, or this comparison throws.
			if (categoryid.equals("FE")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			} else if (categoryid.equals("TF")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			} else if (categoryid.equals("NA")) {
				txtCatName.setBackgroundResource(R.drawable.borderxml_ronred);
			}

			category_Title.addView(homeFavTitle);

			mHorizontalScrollView = new HorizontalScrollView(this);
			mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			mHorizontalScrollView.setFadingEdgeLength(0);
			linear_Categories_ImageView = new LinearLayout(this);
			linear_Categories_ImageView.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < count; j++) {
				 
				LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout homeCategoriesImage = (LinearLayout) inflater
						.inflate(R.layout.home_fav_cat, null);

				// Padding on each side. width/4.0*4.0 gives back the width exactly, so screens of
				// 9 inches and up get 0 px. With 4.1, a 1080 px width gives (1080 - 263.4*4)/8 = 3
				// px.
				int paddingValue = 0;
				if (screenInches >= 9) {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.0) * 4.0)) / 8.0);
				} else {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.1) * 4.0)) / 8.0);
				}
				homeCategoriesImage.setPadding(paddingValue, paddingValue,
						paddingValue, paddingValue);

				ImageView img_Category_Mag = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Category_Mag);
				mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.mag_Gold);

				ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Mag_Gold);

				img_Category_Mag.setAdjustViewBounds(true);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				mag_Gold.setAdjustViewBounds(true);
				mag_Gold.setScaleType(ScaleType.FIT_CENTER);

				MagzterTextViewFlamaSemicondensedLight mag_Name = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Magname);

				MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Show_More);
				
				

				mag_Name.setSingleLine(true);

				txt_Show_More.setVisibility(View.GONE);

				if (magForCategory != null && bookForCategory == null) {
					mag_Name.setText(magForCategory.get(j).getMn());
				} else if (magForCategory == null && bookForCategory != null) {
					mag_Name.setText(bookForCategory.get(j).getBookName());
					mag_Gold.setVisibility(View.GONE);
					img_Mag_Gold.setVisibility(View.GONE);
				}

				// Tile size comes from the screen, not the image. A 1080x1920 phone gets 308x457
				// px and a 1200x1920 tablet gets 266x369 px. The gold overlay gets the same params
				// so it matches the cover's size.
				FrameLayout.LayoutParams params;
				if (screenInches > 6) {
					params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5),
							(int) ((metrics.heightPixels / 5.2)));
				} else {
					params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5),
							(int) ((metrics.heightPixels / 4.2)));
				}

				img_Category_Mag.setLayoutParams(params);
				mag_Gold.setLayoutParams(params);
				
				
				if (magForCategory != null && bookForCategory == null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							magForCategory.get(j).getMid()));
				} else if (magForCategory == null && bookForCategory != null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							bookForCategory.get(j).getBookId()));
				}

				linearImageView.addView(homeCategoriesImage);

				// The badge shows only for getMg() "1" and hides for "0". Any other value leaves
				// it as the layout inflated it. getMg() must not be null.
				if (magForCategory != null && bookForCategory == null) {
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
					// The second argument joins the magazine id and getAn_lii() with "_". Books
					// below use the book id and version number the same way.
					mImageLoader.displayImage(magForCategory.get(j).getAn_lmi(),
							magForCategory.get(j).getMid() + "_"
									+ magForCategory.get(j).getAn_lii(),
							img_Category_Mag, options);
				} else if (magForCategory == null && bookForCategory != null) {
					mImageLoader.displayImage(bookForCategory.get(j).getBookImage(),
							bookForCategory.get(j).getBookId() + "_"
									+ bookForCategory.get(j).getVersionNumber(),
							img_Category_Mag, options);
				}

				linear_Categories_ImageView.addView(linearImageView);

			}

			LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
			linearImageView.setPadding(0, 0, 0, 0);
		    
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeCategoriesImage = (LinearLayout) inflater
					.inflate(R.layout.home_fav_cat, null);

			int paddingValue = 0;
			if (screenInches >= 9) {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.0) * 4.0)) / 8.0);
			} else {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels) / 4.1) * 4.0)) / 8.0);
			}
			homeCategoriesImage.setPadding(paddingValue, paddingValue,
					paddingValue, paddingValue);

			// The show-more tile reuses home_fav_cat. Its cover view becomes the tap target. Its
			// label carries catName as its tag, plus categoryid, for the click handler below.
			img_Show_More = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Category_Mag);

			MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
					.findViewById(R.id.txt_Show_More);

			txt_Show_More.setVisibility(View.VISIBLE);
			txt_Show_More.setTag(catName);
			txt_Show_More.setCategoryid(categoryid);

			ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Mag_Gold);
			img_Mag_Gold.setVisibility(View.GONE);

	
			img_Show_More.setAdjustViewBounds(true);
			img_Show_More.setScaleType(ScaleType.FIT_CENTER);

			FrameLayout.LayoutParams params;
			if (screenInches > 6) {
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 4.5),
						(int) ((metrics.heightPixels / 5.2)));
			} else {
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 3.5),
						(int) ((metrics.heightPixels / 4.2)));
				txt_Show_More.setTextAppearance(this, android.R.style.TextAppearance_Small);
			}

			img_Show_More.setLayoutParams(params);

			linearImageView.addView(homeCategoriesImage);

			linear_Categories_ImageView.addView(linearImageView);

			mHorizontalScrollView.addView(linear_Categories_ImageView);

			category_Title.addView(mHorizontalScrollView);

			add_more_interest.setVisibility(View.VISIBLE);

		} else {

			LayoutInflater inflaterFavTitle = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeFavTitle = (LinearLayout) inflaterFavTitle
					.inflate(R.layout.home_fav_title, null);

			txtShowMore = (MagzterTextViewSemicondensedBook) homeFavTitle
					.findViewById(R.id.show_More);
			txtShowMore.setTextColor(getResources()
					.getColor(R.color.unselected));

			txtCatName = (MagzterTextViewFlamaSemicondensedLight) homeFavTitle
					.findViewById(R.id.cat_Name);
			txtCatName.setText(catName);
			txtCatName.setCategoryid(categoryid);

			category_Title.addView(homeFavTitle);

			mHorizontalScrollView = new HorizontalScrollView(this);
			mHorizontalScrollView.setHorizontalScrollBarEnabled(false);
			mHorizontalScrollView.setFadingEdgeLength(0);
			linear_Categories_ImageView = new LinearLayout(this);
			linear_Categories_ImageView.setOrientation(LinearLayout.HORIZONTAL);

			for (int j = 0; j < count; j++) {
				
				LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				LinearLayout homeCategoriesImage = (LinearLayout) inflater
						.inflate(R.layout.home_fav_cat, null);

				// Landscape padding. 6.0 gives 0 px for the same reason as in portrait, so here it
				// is the smaller screens that get none. With 6.3, a 1920 px width gives (1920 -
				// 304.8*6)/12 = 7 px.
				int paddingValue = 0;
				if (screenInches >= 9) {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.3)*6)) / 12.0);
				} else {
					paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.0)*6)) / 12.0);
				}
				homeCategoriesImage.setPadding(paddingValue, paddingValue,
						paddingValue, paddingValue);

				ImageView img_Category_Mag = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Category_Mag);
				ImageView mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.mag_Gold);

				ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
						.findViewById(R.id.img_Mag_Gold);

				img_Category_Mag.setAdjustViewBounds(true);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				mag_Gold.setAdjustViewBounds(true);
				mag_Gold.setScaleType(ScaleType.FIT_CENTER);

				MagzterTextViewFlamaSemicondensedLight mag_Name = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Magname);

				MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
						.findViewById(R.id.txt_Show_More);

				mag_Name.setSingleLine(true);

				txt_Show_More.setVisibility(View.GONE);

				if (magForCategory != null && bookForCategory == null) {
					mag_Name.setText(magForCategory.get(j).getMn());
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
				} else if (magForCategory == null && bookForCategory != null) {
					mag_Name.setText(bookForCategory.get(j).getBookName());
					mag_Gold.setVisibility(View.GONE);
					img_Mag_Gold.setVisibility(View.GONE);
				}

				// Landscape tiles ignore screen size: 1920x1080 gives 295x360 px.
				FrameLayout.LayoutParams params;
				 
				params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 6.5),
						(int) ((metrics.heightPixels / 3)));

				img_Category_Mag.setLayoutParams(params);
				mag_Gold.setLayoutParams(params);
				img_Category_Mag.setScaleType(ScaleType.FIT_XY);
				
				if (magForCategory != null && bookForCategory == null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							magForCategory.get(j).getMid()));
				} else if (magForCategory == null && bookForCategory != null) {
					img_Category_Mag.setOnClickListener(new MagImage(
							bookForCategory.get(j).getBookId()));
				}

				linearImageView.addView(homeCategoriesImage);

				if (magForCategory != null && bookForCategory == null) {
					if (magForCategory.get(j).getMg().equals("1")) {
						mag_Gold.setVisibility(View.VISIBLE);
						img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategory.get(j).getMg().equals("0")) {
						mag_Gold.setVisibility(View.GONE);
						img_Mag_Gold.setVisibility(View.GONE);
					}
					mImageLoader.displayImage(magForCategory.get(j).getAn_lmi(),
							magForCategory.get(j).getMid() + "_"
									+ magForCategory.get(j).getAn_lii(),
							img_Category_Mag, options);
				} else if (magForCategory == null && bookForCategory != null) {
					mImageLoader.displayImage(bookForCategory.get(j).getBookImage(),
							bookForCategory.get(j).getBookId() + "_"
									+ bookForCategory.get(j).getVersionNumber(),
							img_Category_Mag, options);
				}

				linear_Categories_ImageView.addView(linearImageView);

			}

			LinearLayout linearImageView = new LinearLayout(HomeScreen.this);
			linearImageView.setPadding(0, 0, 0, 0);
		 
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout homeCategoriesImage = (LinearLayout) inflater
					.inflate(R.layout.home_fav_cat, null);

			int paddingValue = 0;
			if (screenInches >= 9) {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.3)*6)) / 12.0);
			} else {
				paddingValue = (int) ((metrics.widthPixels - (((metrics.widthPixels)/6.0)*6)) / 12.0);
			}
			homeCategoriesImage.setPadding(paddingValue, paddingValue,
					paddingValue, paddingValue);
			

			img_Show_More = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Category_Mag);

			MagzterTextViewFlamaSemicondensedLight txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) homeCategoriesImage
					.findViewById(R.id.txt_Show_More);

			txt_Show_More.setVisibility(View.VISIBLE);
			txt_Show_More.setTag(catName);
			txt_Show_More.setCategoryid(categoryid);

			ImageView img_Mag_Gold = (ImageView) homeCategoriesImage
					.findViewById(R.id.img_Mag_Gold);
			img_Mag_Gold.setVisibility(View.GONE);


			img_Show_More.setAdjustViewBounds(true);
			img_Show_More.setScaleType(ScaleType.FIT_CENTER);

			FrameLayout.LayoutParams params;
			 
			params = new FrameLayout.LayoutParams(
					(int) (metrics.widthPixels / 6.5),
					(int) ((metrics.heightPixels / 3)));

			img_Show_More.setLayoutParams(params);

			linearImageView.addView(homeCategoriesImage);

			linear_Categories_ImageView.addView(linearImageView);

			mHorizontalScrollView.addView(linear_Categories_ImageView);

			category_Title.addView(mHorizontalScrollView);

			add_more_interest.setVisibility(View.VISIBLE);

		}

		// This is set after both branches, so the show-more tile of this row gets it in either
		// orientation.
		img_Show_More.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cover's parent must be a FrameLayout whose child at index 3 is the label. If
				// home_fav_cat is reordered, these casts fail only when the tile is tapped.
				FrameLayout show_Fav = (FrameLayout) v.getParent();

				// the "show more" label sits at index 3 of the tile and carries the category
				String title_Name = ((MagzterTextViewFlamaSemicondensedLight) show_Fav
						.getChildAt(3)).getTag().toString();

				String categoryid = ((MagzterTextViewFlamaSemicondensedLight) show_Fav
						.getChildAt(3)).getCategoryid();

				Intent intent = new Intent(HomeScreen.this,
						MagazinesForCategories.class);
				intent.putExtra("categoryname", title_Name);
				intent.putExtra("catid", categoryid);
				startActivity(intent);
			}
		});

	}

	// Reads orientation and display size, then fills the static layout values. Those are shared,
	// so the last call on any instance decides them.
	private void setListView() {
       screenOrientation = getResources().getConfiguration().orientation;

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// Diagonal in whole inches. At 1080x1920 and 480 dpi this is sqrt(2.25² + 4²) = 4.59,
		// stored as 5. Because of the rounding, "> 6" means a real diagonal of at least 6.5.
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = Math.round((float) Math.sqrt(x + y));

		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6) {
				mColumns = 4;
				onmyDevColumn = 2;
				isTablet = true;
			} else {
				mColumns = 3;
				onmyDevColumn = 1;
				isTablet = false;
			}
		} else {

			// Both tablet sizes get the same counts in landscape. screenInches still changes the
			// padding later.
			if (screenInches >= 9) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else if (screenInches > 6) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else {
				mColumns = 4;
				onmyDevColumn = 1;
				isTablet = false;
			}
		}

		// onmyDevColumn is at least 1 on every path above, so this never divides by zero. A 1080
		// px width with one column gives 1070 x 396.
		onMyDevWidth = (mScreenWidth / onmyDevColumn) - 10;
		onMyDevHeight = (int) (onMyDevWidth / 2.7);

		publisherGridLayout = (LinearLayout) findViewById(R.id.publisherGridLayout);

		purchaseGridColumnCount(itemType);

		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);

	     	// Integer division by one more than mColumns. With 1080 px and 3 columns this gives
	     	// 270 wide and 270 + 67 = 337 high.
	     	magazineWidth = mScreenWidth / (mColumns + 1);
		magazineHeight = magazineWidth + (magazineWidth / 4);

	}
	// Measures the display, picks column counts and item sizes, then binds every grid to its
	// adapter. It calls findViewById, so the content view must already be set.
	private void setGridView() {
		screenOrientation = getResources().getConfiguration().orientation;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		// Screen diagonal in inches, rounded to the nearest whole inch
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = (float) Math.sqrt(x + y);
		// Thresholds below test this rounded value, so a 6.4 inch screen counts as 6 (phone) and a
		// 6.5 inch screen as 7 (tablet).
		screenInches = Math.round(screenInches);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

			if (screenInches > 6) {
				mColumns = 4;
				onmyDevColumn = 2;
				isTablet = true;

			} else {
				mColumns = 3;
				onmyDevColumn = 1;
				isTablet =false;
			}
		} else {

			// Both landscape tablet branches set the same values, so any change must be made in
			// each.
			if (screenInches >= 9) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else if (screenInches > 6) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else {
				mColumns = 4;
				onmyDevColumn = 1;
				isTablet =false;
			}
		}

		// Worked example: a 1080 px portrait phone has 1 column, so the width is 1080 - 10 = 1070
		// and the height is 1070 / 2.7 = 396.
		onMyDevWidth = mScreenWidth / onmyDevColumn;
		onMyDevWidth = onMyDevWidth - 10;
		onMyDevHeight = (int) (onMyDevWidth / 2.7);
		homePageGrid = (GridView) findViewById(R.id.homePageGrid);
		mPurchaseSubscribeGrid = (GridView) findViewById(R.id.purchaseSubscribeGrid);
		bookmarkListView = (GridView) findViewById(R.id.bookmarkList);
		onMydeviceGrid = (GridView) findViewById(R.id.onMyDeviceGrid);
		publisherGridLayout=(LinearLayout) findViewById(R.id.publisherGridLayout);
		publisherGridView=(GridView) findViewById(R.id.publisherGridView);
		homePageGrid.setNumColumns(mColumns);
		homePageGrid.setColumnWidth(mScreenWidth / mColumns);

		favGrid = (GridView) findViewById(R.id.favGrid);
		favGrid.setNumColumns(mColumns);
		favGrid.setColumnWidth(mScreenWidth / mColumns);
		purchaseGridColumnCount(itemType);

		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);
		// One column more than the grid, to leave room around each cover. With a 1080 px width and
		// 3 columns, the width is 1080 / 4 = 270 and the height is 270 + 67 = 337.
		magazineWidth = mScreenWidth / (mColumns + 1);
		magazineHeight = magazineWidth + (magazineWidth / 4);
		// Screens of 6 to 8 inches get the same bookmark columns as smaller ones. Only 9 inches or
		// more get extra columns.
		if (screenInches >= 9) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(2);
			} else {
				bookmarkListView.setNumColumns(3);
			}
		} else if (screenInches >= 6) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(1);
			} else {
				bookmarkListView.setNumColumns(2);
			}
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(1);
			} else {
				bookmarkListView.setNumColumns(2);
			}
		}

		if (screenInches >= 9) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				onMydeviceGrid.setNumColumns(2);
			} else {
				onMydeviceGrid.setNumColumns(3);
			}
		}
		else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				onMydeviceGrid.setNumColumns(1);
			} else {
				onMydeviceGrid.setNumColumns(2);
			}
		}
		publisherGridView.setNumColumns(mColumns);
		publisherGridView.setColumnWidth(mScreenWidth / mColumns);
		// Adapters are created only when null, so repeat calls reuse the same instances rather
		// than replacing them.
		if (adapter == null) {
			adapter = new CustomGridAdapter(this);
		}
		if (purchaseSubscribeAdapter == null) {
			purchaseSubscribeAdapter = new PurchaseGridAdapter(this);
		}
		if (purchaseFavAdapter == null) {
			purchaseFavAdapter = new PurchaseFavGridAdapter(this);
		}
		if (bookmarkAdapter==null) {
			bookmarkAdapter = new BookmarkAdapter(this);

		}
		if (onMydeviceAdapter==null) {
			onMydeviceAdapter = new OnMyDeviceGridAdapter(this);
		}
		if (publisherAdapter==null) {
			publisherAdapter = new PublisherGridAdapter(this);
		}
		homePageGrid.setAdapter(adapter);
		favGrid.setAdapter(purchaseFavAdapter);
		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);
		onMydeviceGrid.setAdapter(onMydeviceAdapter);
		publisherGridView.setAdapter(publisherAdapter);
		bookmarkListView.setAdapter(bookmarkAdapter);
	}
	private void searchFunctionality() {
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				if (cs.toString().length() == 0) {
					closeButton.setVisibility(View.INVISIBLE);
				} else {
					closeButton.setVisibility(View.VISIBLE);

				}
				// This flag chooses between the local database search and the network search.
				if (!isSearchBook) {
					if (cs.toString().length() == 0) {
						searchList.clear();
						txt_notfound.setVisibility(View.VISIBLE);
					} else {
						
						String  ab=cs.toString();
						// Each single quote is doubled, the form SQL uses inside quoted literals.
						// For example, O'Hara becomes O''Hara.
						if (ab.contains("'")) {
							ab=ab.replace("'", "''");
							MLog.v("bbbb", ""+ab);
						}
						
						// The local search is filtered by the user's age rating.
						searchList = db.searchMagazines( ab,userDetails.getAgeRating());
						if (searchList.size() == 0) {
							txt_notfound.setVisibility(View.VISIBLE);
						}
					}
					
					searchAdapter.notifyDataSetChanged();
					searchListView.setSelection(0);
				} else {
					if (cs.toString().length() > 0) {
						
						
						// The network search only runs when online. It is passed the query and its
						// length, both as strings. When offline, only a toast is shown.
						if (Utility.isOnline(HomeScreen.this)) {
						
							new SearchTask()
							.execute(cs.toString(), cs.toString().length() + "");	
						}
						else
						{
							internetToast.show(HomeScreen.this.getResources()
									.getString(R.string.please_check_your_internet));
						}

					} else {
						
						// Emptying the field clears the previous network results so the list
						// doesn't show stale rows.
						searchBookList.clear();
						txt_notfound.setVisibility(View.VISIBLE);
						searchAdapter.notifyDataSetChanged();
						searchListView.setSelection(0);
					}

				}
			}
			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}


	private void init() {
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		screenOrientation = getResources().getConfiguration().orientation;
		// Screen diagonal in inches, rounded to a whole number
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		// Worked example: 1080x1920 pixels at 480 dpi gives 2.25² + 4² = 21.06, whose root 4.59
		// rounds to 5, so the device counts as a screen of 6 inches or less.
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
	    screenInches = Math.round((float) Math.sqrt(x + y));
		// Screens of 6 inches or less are locked to portrait. screenOrientation was read just
		// above, before this request, so it still holds the orientation from launch.
		if (screenInches <= 6) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		}
		Locale locale = getResources().getConfiguration().locale;
		String country = locale.getCountry();
		MLog.v("locale", "locale" + country);

		singleLayeredTabView = (SingleLayeredTabView) findViewById(R.id.single_layered_tab);
		singleLayerTitle();

		internetToast = new CustomFillToast(HomeScreen.this, getResources().getColor(R.color.toast_internet), R.drawable.caution, 4000);
		bannerView = (BannerViewNew) findViewById(R.id.banner);

		mHorizontalSingleLayerScrollView = (HorizontalScrollView) findViewById(R.id.hsv);
		mHorizontalSingleLayerScrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		mHorizontalSingleLayerScrollView.setFadingEdgeLength(0);

		mMagzter_gold = (ImageView) findViewById(R.id.magzter_gold);
		mMagzter_gold_lite_title = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.magzter_gold_lite_title);

		mScrollParent = (ScrollView) findViewById(R.id.scrollParent);
		// mSlideDrawer is static and is never assigned in this method, so it must be set before
		// init runs. The menu views below are looked up after this call, so keep it ahead of them.
		mSlideDrawer.setLeftBehindContentView(R.layout.home_side_menu);

		mLinear_menu_profile = (LinearLayout) findViewById(R.id.linear_menu_profile);

		articleLayout = (LinearLayout) findViewById(R.id.articleLayout);

		mMenuButton = (ImageView) findViewById(R.id.menuButton);
		mMenu_layout = (FrameLayout) findViewById(R.id.menu_layout);
		mMenuPanel = (LinearLayout) findViewById(R.id.menuPanel);
		mLoginIcon = (ImageView) findViewById(R.id.mLoginIcon);

		linear_menu_library = (LinearLayout) findViewById(R.id.linear_menu_library);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			mMenuPanel.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels / 2, LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			mMenuPanel.setLayoutParams(new LinearLayout.LayoutParams(metrics.widthPixels / 3, LinearLayout.LayoutParams.MATCH_PARENT));

		}

		// db and sharePref must already be set, and getUserDetails must return an object.
		// userDetails is dereferenced from here on without a null check.
		userDetails = db.getUserDetails();

		magzterGoldLiteUi();

		expListView = (CustomExpendableList) findViewById(R.id.lvExp);
		mLibListView = (ListView) findViewById(R.id.libListView);
		category_Title = (LinearLayout) findViewById(R.id.fav_Title);

		Button truebook_Savebtn = (Button) findViewById(R.id.truebook_Savebtn);

		truebook_Savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
				trueBookPackageAsyncTask.execute();
			}
		});

		screenOrientation = getResources().getConfiguration().orientation;
		profileName = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.profile_name);
		profileid = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.profile_id);
		mImgProfile = (ImageView) findViewById(R.id.menu_item_profile);
		searchIcon = (ImageButton) findViewById(R.id.search_icon);
		searchHint = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.search_hint);

		// A null or empty email is treated as a guest.
		if ((userDetails.getUsrEmail() == null) || (userDetails.getUsrEmail().isEmpty())) {

			profileName.setText(R.string.guest);
		} else {

			// For a Facebook user ("1") the first name is shown, otherwise the display name.
			if (userDetails.getIsFBUser().equals("1")) {
				profileName.setText(userDetails.getUsrFName());
			} else {
				profileName.setText(userDetails.getDisplay_name());

			}
		}

		setProfile();
		sharePref.setBoolean("okrestclicked", false);
		mFilterImg = (LinearLayout) findViewById(R.id.mFilterImg);
		mFilterImg.setVisibility( View.VISIBLE);

		mFilter_Img = (ImageView) findViewById(R.id.filter_img);

		// Runs once: the first pass clears the flag and sets the magazine filter to "1".
		if (sharePref.getBoolean("first_time_magazine_filter")) {
			sharePref.setBoolean("first_time_magazine_filter", false);
			sharePref.putString("filteredMagazines", "1");

		}
		sharePref.setBoolean("selected_parental_control", false);
		// The filter icon turns orange when the magazine filter is "2", when the store language
		// differs from the first-time one, or when the age rating is anything but "4".
		if (sharePref.getString("filteredMagazines").equals("2")
				|| !sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
				|| !userDetails.getAgeRating().equals("4")) {
			mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
		}

		sharePref.setBoolean("magazineBackPressed", false);

		btnLogin = (LinearLayout) findViewById(R.id.btnLogin);
		profileUserName = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.profileUserName);

		btnLogin_mobile = (LinearLayout) findViewById(R.id.btnLogin_mobile);
		imgLogin_mobile = (ImageView) findViewById(R.id.imgLogin_mobile);

		// 6 inches or less shows the compact login icon at 22 dp. Larger screens show the full
		// login button.
		if (screenInches <= 6) {
			btnLogin_mobile.setVisibility(View.VISIBLE);
			imgLogin_mobile.getLayoutParams().width = (int) Utility.convertDpToPixel(22, HomeScreen.this);
			imgLogin_mobile.getLayoutParams().height = (int) Utility.convertDpToPixel(22, HomeScreen.this);
		} else {
			btnLogin.setVisibility(View.VISIBLE);
			btnLogin_mobile.setVisibility(View.GONE);
		}

		// On screens over 6 inches a signed-in user's name or email replaces the login button. The
		// name is visible only above 7 inches.
		if (screenInches > 6) {
			if ((userDetails.getUserID() == null) || (userDetails.getUsrEmail().isEmpty())) {
				profileUserName.setVisibility(View.GONE);
				btnLogin.setVisibility(View.VISIBLE);
			} else {
				btnLogin.setVisibility(View.GONE);
				if (screenInches > 7) {
					profileUserName.setVisibility(View.VISIBLE);
				} else {
					profileUserName.setVisibility(View.GONE);
				}
				if (userDetails.getIsFBUser().equals("1")) {
					profileUserName.setText(userDetails.getUsrFName());
				} else {
					profileUserName.setText(userDetails.getUsrEmail());

				}
			}
		} else {
			// On small screens only the compact login icon can be visible, and only for a guest.
			if ((userDetails.getUserID() == null) || (userDetails.getUsrEmail().isEmpty())) {
				profileUserName.setVisibility(View.GONE);
				btnLogin.setVisibility(View.GONE);
				btnLogin_mobile.setVisibility(View.VISIBLE);
			} else {
				btnLogin_mobile.setVisibility(View.GONE);
				btnLogin.setVisibility(View.GONE);
				profileUserName.setVisibility(View.GONE);
			}
		}
		sharePref.getString("store_language");
		MLog.v("homescreen", "" + sharePref.getString("store_language"));


		add_more_interest = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.add_more_interest);

		closeButton = (LinearLayout) findViewById(R.id.closeButton);
		closeButton.setVisibility(View.INVISIBLE);
		layoutSearch = (LinearLayout) findViewById(R.id.mainSearch);
		layoutSearch.setVisibility(View.GONE);
		mSearchProgress = (ProgressBar) findViewById(R.id.searchProgress);
		txt_notfound = (TextView) findViewById(R.id.txt_notfound);
		searchListView = (ListView) findViewById(R.id.searchListView);
		searchAdapter = new SearchAdapter(HomeScreen.this);

		searchImage = (LinearLayout) findViewById(R.id.btnSearchButton);
		searchImage.setVisibility(View.VISIBLE);

		searchText = Typeface.createFromAsset(getApplicationContext().getAssets(), "flamasemicondensed-light.ttf");

		editTextSearch = (EditText) findViewById(R.id.edittextSearch);

		editTextSearch.setTypeface(searchText);

		dummyLayout = (LinearLayout) findViewById(R.id.dummyLayout);

		lineardummy = (LinearLayout) findViewById(R.id.lineardummy);

		bottomBar = (BottomBar) findViewById(R.id.bottombar);
		
		mNothingFound = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.mNothingFound);
		mBtnLogin = (Button) findViewById(R.id.mBtnLog);
		Typeface font = Typeface.createFromAsset(getAssets(), "flamasemicondensed-light.ttf");

		mBtnLogin.setTypeface(font);

		publisherNoMagTextView = (TextView) findViewById(R.id.textview);

		mMenu_item_plus = (TextView) findViewById(R.id.menu_item_plus);
		mPurchaseSubscribeGridLinear = (LinearLayout) findViewById(R.id.purchaseSubscribeGridLinear);
		mPurchaseHeaderContainer = (LinearLayout) findViewById(R.id.purchaseHeaderContainer);
		mPurchaseSortingContainer = (LinearLayout) findViewById(R.id.purchaseSortingContainer);
		mPurchaseFilterContainer = (LinearLayout) findViewById(R.id.purchaseFilterContainer);
		mHeaderTitlebar = (RelativeLayout) findViewById(R.id.header);
		mMain_singlelayer = (RelativeLayout) findViewById(R.id.main_singlelayer);
		homePageGrid = (GridView) findViewById(R.id.homePageGrid);
		mPurchaseSubscribeGrid = (GridView) findViewById(R.id.purchaseSubscribeGrid);
		bookmarkListView = (GridView) findViewById(R.id.bookmarkList);
		onMydeviceGrid = (GridView) findViewById(R.id.onMyDeviceGrid);
		publisherGridLayout = (LinearLayout) findViewById(R.id.publisherGridLayout);
		publisherGridView = (GridView) findViewById(R.id.publisherGridView);
		bannerLayout = (RelativeLayout) findViewById(R.id.banner_singlelayer);
		currentSortTextView = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.curentSort);
		currentFilterTextView = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.curentFilter);

		if (screenInches <= 6) {
			mPurchaseHeaderContainer.setOrientation(LinearLayout.VERTICAL);
			// This overrides the half or third width set earlier. Integer division comes first, so
			// a 1080 px screen gives 1080 / 4 * 3 = 810 px, and 1082 px gives the same 810.
			mMenuPanel.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth / 4 * 3, LinearLayout.LayoutParams.MATCH_PARENT));
			btnLogin.setVisibility(View.GONE);
			profileUserName.setVisibility(View.GONE);
			searchIcon.setVisibility(View.VISIBLE);
			searchHint.setVisibility(View.GONE);
			searchImage.getLayoutParams().width = (int) Utility.convertDpToPixel(40, HomeScreen.this);
			searchImage.getLayoutParams().height = (int) Utility.convertDpToPixel(40, HomeScreen.this);
			searchIcon.getLayoutParams().width = (int) Utility.convertDpToPixel(20, HomeScreen.this);
			searchIcon.getLayoutParams().height = (int) Utility.convertDpToPixel(20, HomeScreen.this);
			searchIcon.setBackgroundResource(R.drawable.searchlogo);
			searchIcon.setClickable(false);
			layoutSearch.getLayoutParams().width = mScreenWidth / 4 * 3;
			editTextSearch.setTextAppearance(HomeScreen.this, android.R.style.TextAppearance_Small);

		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				layoutSearch.getLayoutParams().width = metrics.widthPixels / 2;
			} else {
				layoutSearch.getLayoutParams().width = metrics.widthPixels / 3;
			}

			searchImage.setBackgroundResource(R.drawable.rounded_button);
		}

		mProgressDig = new ProgressDialog(HomeScreen.this);

		forex.clear();
		// Replaces the list. The clear above only empties the previous list object. Only the first
		// rate for the country is used.
		forex = db.getForex(userDetails.getCountry_Code());

		// With no forex row for the country, prices fall back to USD with a rate and dcr of "1".
		if (forex.size() == 0) {
			currencyCodes = "USD";
			forexPrice = "1";
			forexDcr = "1";
		} else {
			currencyCodes = forex.get(0).getCurrencyCode();
			forexPrice = forex.get(0).getRate();
			forexDcr = forex.get(0).getDcr();
		}

		sharePref.setBoolean("first_time_onresume", false);
		sharePref.setBoolean("bannerrefresh", false);

		setGridView();
		// These three set up views, so they run on the calling (UI) thread after setGridView.
		setClickListners();
		setImageLoader();
		searchFunctionality();

	}

	// Starts ImageTask on a new thread and returns at once.
	private void setProfile() {

		new ImageTask().executeOnExecutor(new ThreadPerTaskExecutor());
	}

	// Reads comma-separated id and title lists for the current item type. Titles match ids by
	// position, e.g. "FE,TP" and "A,B" give FE→A and TP→B. An empty stored string splits to one
	// empty entry. Any item type other than "1" or "2" leaves itemsId and itemsTitle as they were.
	private void getCatId() {

		itemType = sharePref.getString("itemtype");
		userId = userDetails.getUuID();
		if (itemType.equalsIgnoreCase("1")) {
			if (userId != null && !userId.equalsIgnoreCase("")) {
				categoryIds = sharePref.getString("mag_orderid");
			} else {
				categoryIds = sharePref.getString("mag_orderid");
			}

			categoryNames = sharePref.getString("mag_ordertitle");

			itemsId = categoryIds.split(",");
			itemsTitle = categoryNames.split(",");

		} else if (itemType.equalsIgnoreCase("2")) {

			categoryIds = sharePref.getString("book_orderid");
			categoryNames = sharePref.getString("book_ordertitle");

			itemsId = categoryIds.split(",");
			itemsTitle = categoryNames.split(",");

			// Opens the first book tab with category "FE". book_tabs must be filled before this
			// runs.
			tabViewChange(book_tabs[0], book_categoryId[0]);

		}

	}

	// Fetches magazines for one category and stores only the first result's mid and description.
	// It does nothing when offline. Any exception is logged and swallowed, so nothing is stored.
	protected void getMagazineForCategories(String item) {

		if (Utility.isOnline(HomeScreen.this)) {

			// "TI" is queried by itemType. Every other id is queried by country, store and id.
			if (item != null && item.equalsIgnoreCase("TI")) {
				try {
					ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
					List<CategoryMagazines> catergoryMagzineList = ap.getMagazineForCategoriesTrueiBook(itemType);
					if (catergoryMagzineList != null && catergoryMagzineList.size() > 0) {
						db.insertCategoryMagazines(catergoryMagzineList.get(0).getMid(), item,
								catergoryMagzineList.get(0).getCat_desc(), userDetails.getStoreID());
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);

				}

			} else {
				try {
					ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
					List<CategoryMagazines> catergoryMagzineList = ap.getMagazineForCategories(userDetails.getCountry_Code(),
							userDetails.getStoreID(), String.valueOf(item), "android");

					if (catergoryMagzineList != null && catergoryMagzineList.size() > 0) {
						db.insertCategoryMagazines(catergoryMagzineList.get(0).getMid(), item,
								catergoryMagzineList.get(0).getCat_desc(), userDetails.getStoreID());
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}

		}

	}

	// Fetches books for one category and stores the whole list. When offline it shows the internet
	// toast instead.
	private void getBookForCategories(String cid, String cname) {
		
		List<GetBooks> catbook = null;
		List<GetBooks> catbookInternalbooks = null;

		try {
			// Skips only when both the id is "MI" and the name is "MY INTEREST". Either alone
			// still fetches.
			if (!cid.equalsIgnoreCase("MI") || !cname.equalsIgnoreCase("MY INTEREST")) {
				if (Utility.isOnline(HomeScreen.this)) {

					// "TI" and "IB" use item-type endpoints. Other ids are queried by country,
					// store and id with "1".
					if (cid != null && cid.equalsIgnoreCase("TI")) {

						try {
							ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
							catbook = ap.getBookForCategoriesTrueiBook(itemType);
							if (catbook != null && catbook.size() > 0) {
								// The cast requires the API to return an ArrayList. Any other List
								// type throws here and is caught below, so nothing is stored.
								db.insertCategoryBooks(cid, cname, (ArrayList<GetBooks>) catbook, userDetails.getStoreID());
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);

						}

					} else if (cid != null && cid.equalsIgnoreCase("IB")) {
						try {
							ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
							catbookInternalbooks = ap.getBookForCategoriesInternalTrueiBook(itemType);

							if (catbookInternalbooks != null && catbookInternalbooks.size() > 0) {
								db.insertCategoryBooks(cid, cname, (ArrayList<GetBooks>) catbookInternalbooks,
										userDetails.getStoreID());
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);

						}

					} else {
						try {
							ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
							catbook = ap.getBookForCategories(userDetails.getCountry_Code(), userDetails.getStoreID(),
									cid, "1");

							if (catbook != null && catbook.size() > 0) {
								db.insertCategoryBooks(cid, cname, (ArrayList<GetBooks>) catbook, userDetails.getStoreID());
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}

				} else {

					internetToast.show(getResources().getString(R.string.please_check_your_internet));

				}
			}
		} catch (Exception e) {
			// Catches anything thrown outside the inner handlers, including the toast call.
			e.printStackTrace();
			MException.logException(e);

		}

	}

	private void onClickListeners() {
		mMenu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlideDrawer.toggleLeftDrawer();
			}
		});

		mScrollParent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result consumes the touch only when it recognises a
				// gesture, so ordinary scrolling still reaches the view.
				return mGestureScanner.onTouchEvent(event);
			}
		});

		homePageGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return mGestureScanner.onTouchEvent(event);
			}
		});

		linear_menu_library.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mLibListView.getVisibility() == View.VISIBLE) {
					mMenu_item_plus.setText("+");
					mLibListView.setVisibility(View.GONE);
				} else {
					mMenu_item_plus.setText("-");
					mLibListView.setVisibility(View.VISIBLE);
				}
			}
		});
		singleLayeredTabView.setOnTabClickListener(this);

		singleLayeredTabViewMycollection
				.setOnTabClickListenerMyCollection(new SingleLayeredTabView.OnTabClickListenerMycollection() {

					@Override
					public void onTabClickedMyCollection(int mainTab,
							int ChildTab, String selectedTab) {

						isOnMyGridVisible = false;
						singleIssueGridVisible = false;
						selectedMyCollectionTab = selectedTab;
						setMyCollections(selectedMyCollectionTab);
					}
				});
		
		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request code 111 marks every return from the settings screen. The "Login" extra
				// tells that screen whether it was opened from a login button.
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", true), 111);
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public void onClick(View v) {
				MLog.v("search", "search");
				editTextSearch.requestFocus();
				lineardummy.setVisibility(View.VISIBLE);
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(editTextSearch,
						InputMethodManager.SHOW_IMPLICIT);

				layoutSearch.setVisibility(View.VISIBLE);
				dummyLayout.setVisibility(View.VISIBLE);
				fade_in = AnimationUtils.loadAnimation(HomeScreen.this,
						R.anim.fade_in);
				dummyLayout.setAnimation(fade_in);

				mainPanel.setEnabled(false);

				// Clears the list of the other item type so the shared search adapter shows
				// results of only one kind.
				if (itemType.equals("1")) {
					isSearchBook = false;
					searchBookList.clear();
					// Shows the not-found text when no earlier magazine results remain.
					if(searchList.size() == 0){
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_magazines_found);
					}
					searchAdapter.notifyDataSetChanged();
					editTextSearch.setHint(R.string.search_magazines);
				} else {
					isSearchBook = true;
					searchList.clear();
					if(searchBookList.size() == 0){
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_books_found);
					}
					searchAdapter.notifyDataSetChanged();
					editTextSearch.setHint(R.string.search_books);
				}
				
			}
		});

		dummyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the dim overlay closes search: it hides the keyboard and the search
				// views and re-enables the main panel.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						editTextSearch.getWindowToken(), 0);
				if (mSearchProgress != null) {
					mSearchProgress.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
				}
				dummyLayout.setVisibility(View.GONE);
				layoutSearch.setVisibility(View.GONE);
				lineardummy.setVisibility(View.GONE);
				mainPanel.setEnabled(true);
			}
		});

		// Registering a listener makes the panel clickable, so it takes taps itself and they do
		// not reach the views behind it.
		mainPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the query only; the search overlay stays open.
				editTextSearch.setText("");
			}
		});

		bottomBar.setOnClickListener(new BottomBar.bottomBaronClickListener() {

			@Override
			public void onMagazineTapped(int magazineItemType) {
				// mMagazineClicked and mBookClicked make a repeat tap on the tab already shown do
				// nothing. Each handler re-arms the other tab.
				if (mMagazineClicked) {
					mTabSelectedChild = 0;
					mMagazineClicked = false;
					itemType = magazineItemType + "";
					initLibUser();
					bannerLayout.setVisibility(View.VISIBLE);
					mMain_singlelayer.setVisibility(View.VISIBLE);
					publisherGridLayout.setVisibility(View.GONE);
				
					
					editTextSearch.setText("");
					sharePref.putString("itemtype", itemType);

					// A user whose publisher flag is "1" sees the publisher grid instead of
					// category tabs and banners.
					if (userDetails.getIsPublisher() != null
							&& userDetails.getIsPublisher().equals("1")) {
						pubMagazines.clear();
						publisherAdapter.notifyDataSetChanged();
						pubMagazines = db.getPublishersMagazines();
						publisherGridLayout.setVisibility(View.VISIBLE);
							
						if(pubMagazines.size()>0){
							publisherNoMagTextView.setVisibility(View.GONE);
							publisherGridView.setVisibility(View.VISIBLE);
							publisherAdapter.notifyDataSetChanged();
						}else{
							publisherGridView.setVisibility(View.GONE);
							publisherNoMagTextView.setVisibility(View.VISIBLE);
							publisherNoMagTextView.setText(R.string.no_magazines_found);
						}
					} else {
						category_Title.removeAllViews();
						bookForCategories.clear();
						magForCategoriesMyInterest.clear();
						singleLayeredTabView.setTabs(mag_tabs, mag_categoryId);
						expListView.setData(db.getCategories(magazineItemType
								+ ""));
						setBanners(magazineItemType + "");
						getCatId();
						// Index 0 of mag_tabs and mag_categoryId are used together, so the two
						// arrays must stay in the same order.
						selectedCatID = mag_categoryId[0];
						selectedMainTab = mag_tabs[0];
						tabViewChange(mag_tabs[0], mag_categoryId[0]);
					}

					mBookClicked = true;
				}
			}

			@Override
			public void onBookTapped(int bookItemType) {

				if (mBookClicked) {
					mTabSelectedChild = 0;
					mBookClicked = false;
					itemType = bookItemType + "";
					initLibUser();
					bannerLayout.setVisibility(View.VISIBLE);
					mMain_singlelayer.setVisibility(View.VISIBLE);
					publisherGridLayout.setVisibility(View.GONE);
					// Scroll flags start false and are set true only when the publisher has stored
					// books.
					sharePref.setBoolean(
							"BOOK_PAGE_SCROLL",
							false);
					MLog.v("itemType", itemType + "");
					
					editTextSearch.setText("");
					sharePref.putString("itemtype", itemType);

					if (userDetails.getIsPublisher() != null
							&& userDetails.getIsPublisher().equals("1")) {
						pubBooks.clear();
						// Publisher books are read as the first 100 stored rows.
						pubBooks = db.getPublishersBooks(0, 100);
						publisherGridLayout.setVisibility(View.VISIBLE);
						if(pubBooks.size()>0){
							publisherNoMagTextView.setVisibility(View.GONE);
							publisherGridView.setVisibility(View.VISIBLE);
							publisherAdapter.notifyDataSetChanged();
							sharePref.setBoolean(
									"BOOK_PAGE_SCROLL",
									true);
							sharePref.setBoolean(
									"PAGE_SCROLL",
									true);
						}else{
							publisherGridView.setVisibility(View.GONE);
							publisherNoMagTextView.setVisibility(View.VISIBLE);
							publisherNoMagTextView.setText(R.string.no_books_found);
						}
						
						load_BooksforPublishers();
					} else {
						category_Title.removeAllViews();
						bookForCategories.clear();
						magForCategories.clear();
						singleLayeredTabView.setTabs(book_tabs,
								book_categoryId);
						adapter.notifyDataSetChanged();
						expListView.setData(db.getCategories(bookItemType
								+ ""));
						getCatId();
						setBanners(bookItemType + "");
					}

					mMagazineClicked = true;

				}
			}

			@Override
			public void onSettingsTapped() {

				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
			}

			@Override
			public void onMyCollection(int id) {
				// Ignored when My Collections is already the selected tab.
				if (!selectedTabCategoryName.equals(getResources().getString(
						R.string.my_collections))) {
					if (itemType.equals("1")) {
						if (singleLayeredTabView != null
								&& ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(0) != null) {

							// Selects My Collections by the tab's child position. With a
							// true_emp_id, positions 6 and 5 match the index of "MC" in
							// mag_categoryId and book_categoryId. Without one, the tab sits at 5
							// for magazines and 3 for books. These positions must follow any
							// change to the tab arrays.
							if (userDetails.getTrue_emp_id() != null
									&& !userDetails.getTrue_emp_id().equals("")) {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(6).performClick();
							} else {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(5).performClick();

							}

							setSortFilter();
							setDefaultSortText();
							mCurrentSort = SORT.ASC;
						}
					} else {

						tabViewChange(getResources().getString(
								R.string.my_collections), "MC");
						if (singleLayeredTabView != null
								&& ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(0) != null) {
							if (userDetails.getTrue_emp_id() != null
									&& !userDetails.getTrue_emp_id().equals("")) {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(5).performClick();
							} else {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(3).performClick();

							}
							
							
						}
						
					}

				}

			}
		});

		homePageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView,
					final int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				int _lastItem = firstVisibleItem + visibleItemCount;

				if (adapter != null && adapter.getCount() > 0) {
					if (itemType.equals("1")) {
						MLog.v("adapter.getCount()","MagazineCount" +adapter.getCount()+","+mCategoryTotalCount);
						// Loads the next magazine page only when the last row of the grid is on
						// screen, that row is the last loaded magazine, and the category holds at
						// least 99 entries. It also needs an earlier load to have left a positive
						// offset and fewer than 200 rows on screen. Each page is 100 rows.
						if (_lastItem > 0 && totalItemCount > 0
								&& _lastItem >= totalItemCount
								&& adapter.getCount() != mCategoryTotalCount
								&& _lastItem == magForCategoriesTab.size() && mCategoryTotalCount >= 99 && mPrevoiusCount >  0 && adapter.getCount()<200) {

								userDetails = db.getUserDetails();
								// With a single store language selected, the next page starts one
								// past the offset the previous query returned. With
								// "mag_lang='All'" it starts at the adapter's row count. For
								// example, a previous offset of 100 gives a start of 101.
								if (!sharePref
										.getString(
												"store_language")
										.equals("mag_lang='All'")) {
									magForCategoryLoad.clear();
									MagzterDbHelper.GetMagazinesForCatergory getList = null;
									// A "filteredMagazines" value of "2" passes "1" as the last
									// filter argument, and "1" passes an empty one.
									if(sharePref.getString("filteredMagazines").equalsIgnoreCase("1")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", mPrevoiusCount+1, 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");
									}else if(sharePref.getString("filteredMagazines").equalsIgnoreCase("2")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", mPrevoiusCount+1, 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "1");
									} 
									magForCategoryLoad = getList.getMagzineForCategoryArrayList;
									 // The offset returned by this query becomes the start of the
									 // next page, so it must be stored before the next scroll
									 // event.
									 mPrevoiusCount = getList.previousCount;
									MLog.v("magForCategoryLoadscrollEcpextAll",magForCategoryLoad.size()+","+mPrevoiusCount);
									if(magForCategoryLoad.size() > 0){
										magForCategoriesTab.addAll(magForCategoryLoad);
									}
									
									MLog.v("magForCategoryLoadscrollTotalArryAll",""+magForCategoriesTab.size());
									
								} else {
									
									magForCategoryLoad.clear();
									MagzterDbHelper.GetMagazinesForCatergory getList = null;
									if(sharePref.getString("filteredMagazines").equalsIgnoreCase("1")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", adapter.getCount(), 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");
									}else if(sharePref.getString("filteredMagazines").equalsIgnoreCase("2")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", adapter.getCount(), 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "1");
									} 
									magForCategoryLoad = getList.getMagzineForCategoryArrayList;
									mPrevoiusCount = getList.previousCount;
									
									if(magForCategoryLoad.size()>0){
										magForCategoriesTab.addAll(magForCategoryLoad);
									}
									MLog.v("magForCategoryLoadscrollAll",magForCategoryLoad.size()+","+mPrevoiusCount);
															
									MLog.v("magForCategoryLoadscrollTotalArryAll",""+magForCategoriesTab.size());
								}

								
							}
					} else {
						
						MLog.v("_lastItemcountdbbbbbbbbbbbbbb","bookcountbbbbb"+_lastItem);
						// Asks the server for the next book page only once every book stored for
						// this category is on screen.
						if(_lastItem > 0 && totalItemCount > 0
								&& _lastItem >= totalItemCount
								&& _lastItem == getBooksAllForCategoryCount){	
							
							// The next page number is one past the page number of the last stored
							// book. For example, a stored last page of "3" requests page 4.
							int bookPage = Integer.parseInt(totalBookCatCount) + 1;
							MLog.v("bookPage",bookPage+"");
							if(Utility.isOnline(HomeScreen.this)){
								
								 // Blocks a second request while one is in flight, since onScroll
								 // fires many times during one fling. The flag is set back to true
								 // inside the non-empty success branch.
								 if(loadBooksFromServer){
									 loadBooksFromServer = false;
									 ApiServices ap1 = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
									 ap1.getBookForCategories(
											 userDetails.getCountry_Code(), userDetails.getStoreID(), selectedTabCategoryId,bookPage+"", new retrofit.Callback<List<GetBooks>>() {
												
												@Override
												public void success(List<GetBooks> catbook, Response arg1) {
													// A page whose first book has no id counts as empty:
													// nothing is stored and the progress dialog is not
													// shown.
													if (catbook.size() > 0 && catbook.get(0).getBookId() != null && !catbook.get(0).getBookId().equals("")) {
														if (mProgressDialog != null && !mProgressDialog.isShowing()) {
															mProgressDialog.show();
														}
														bookForCategoriesTab.addAll(catbook);
														MLog.v("bookcatloadbookscreenpage",bookForCategoriesTab.size()+"");
														// Stored books are read back so that the count and
														// last page number come from the database, not from
														// this response.
														db.insertCategoryBooks(selectedTabCategoryId, selectedTabCategoryName, (ArrayList<GetBooks>) catbook, userDetails.getStoreID());
														
														getBooksAllForCategory = db.getBooksForCategoryCount(selectedTabCategoryId, selectedTabCategoryName, userDetails.getStoreID());
														MLog.v("bookcatloaddbafterpage",getBooksAllForCategory.size()+","+selectedTabCategoryId);
														getBooksAllForCategoryCount = getBooksAllForCategory.size();
														MLog.v("getBooksAllForCategoryPageCount",getBooksAllForCategoryCount+"");
														if(getBooksAllForCategory.size() > 0){
															// The last stored row supplies the page number that
															// the next request builds on.
															totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
											            }
														loadBooksFromServer = true;
														
														Handler handle = new Handler();
														// Keeps the progress dialog up for one second after
														// the rows are appended. The Handler is created on
														// the UI thread, so the dismiss runs there.
														handle.postDelayed(new Runnable() {
															
															@Override
															public void run() {
																if(mProgressDialog != null && mProgressDialog.isShowing()){
		  															 mProgressDialog.dismiss();
		  														}
																
															}
														}, 1000);
														
													}
													
												}
												
												@Override
												public void failure(RetrofitError e) {
													MException.logException(e);
													
												}
											});
								 }
								
							}else{
								internetToast.show(getResources().getString(R.string.please_check_your_internet));
							}
										
						} else if(_lastItem > 0 && firstBookLoad > 0 && _lastItem ==  firstBookLoad){
							
							bookCategories.clear();
							bookCategories = db.getCatBooks(adapter.getCount(), 100, selectedTabCategoryId, userDetails.getAgeRating(), userDetails.getStoreID());
							if(bookCategories.size() > 0){
								if (mProgressDialog != null && !mProgressDialog.isShowing()) {
									mProgressDialog.show();
								}
								MLog.v("bookforcatloaddb",bookCategories.size()+","+selectedTabCategoryId);
								bookForCategoriesTab.addAll(bookCategories);
								MLog.v("bookforcatTotalloaddb",bookForCategoriesTab.size()+"");
								
								Handler handle1 = new Handler();
								handle1.postDelayed(new Runnable() {
									
									@Override
									public void run() { 
										 if(mProgressDialog != null && mProgressDialog.isShowing()){
												 mProgressDialog.dismiss();
	  													}
										
									}
								}, 1000);
								firstBookLoad = bookForCategoriesTab.size();
								MLog.v("firstBookLoadelsedb",firstBookLoad+"");
								getBooksAllForCategory = db.getBooksForCategoryCount(selectedTabCategoryId, selectedTabCategoryName, userDetails.getStoreID());
								getBooksAllForCategoryCount = getBooksAllForCategory.size();
								MLog.v("getBooksAllForCategoryCountelsedb",getBooksAllForCategoryCount+"");
								// This runs only after a non-empty database page, so the stored
								// book list is expected to hold at least one row here.
								totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
								MLog.v("totalBookCatCounttotaldb",totalBookCatCount+"");
							} 
						}
					}
				}
			}
		});

		layoutSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mainPanel.setEnabled(false);
				
				}
		});
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
				
			}
		});
		
		btnLogin_mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", true), 111);
				
			}
		});
		
		profileUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens settings from the name only on screens of 6 inches or more and when the
				// user has an email.
				if(userDetails.getUsrEmail() != null && screenInches >= 6){
					startActivityForResult(new Intent(HomeScreen.this,
							SettingsScreenNew.class).putExtra("Login", false), 111);
				}
				
			}
		});
		
		
		add_more_interest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Request code 101 marks the return from the interest picker.
				// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of it from
				// the task.
				Intent intent = new Intent(HomeScreen.this,
						MyInterestPopUp.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivityForResult(intent, 101);

			}
		});
		
		mPurchaseSubscribeGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				int _lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	// Picks one of three layouts by tab name: My Interest, My Collections, or any other name as a
	// store category. itemType "1" selects magazine lists and "2" selects book lists.
	private void tabViewChange(String selectedTab, String selectedCategoryId) {

		// Reread on every tab switch because the queries below filter by the current age rating
		// and store ID.
		userDetails = db.getUserDetails();

		mNothingFound.setVisibility(View.GONE);

		if (itemType.equalsIgnoreCase("1")) {
			mNothingFound.setText(R.string.no_magazines_found);
		} else {
			mNothingFound.setText(R.string.no_books_found);
		}

		MLog.v("selected", "Selected," + selectedTab + "," + selectedCategoryId);



		if (selectedTab.equalsIgnoreCase(getResources().getString(R.string.my_interest))) {
			selectedTabCategoryName = selectedTab;
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}

			bannerView.setVisibility(View.VISIBLE);
			add_more_interest.setVisibility(View.GONE);

			mScrollParent.setVisibility(View.VISIBLE);

			singleLayeredTabViewMycollection.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);

			// Any one of these four settings flags forces a reload of My Interest; they are
			// cleared only when itemType is "1", so for other item types they stay set and keep
			// forcing this branch.
			if (sharePref.getBooleanSettings("myinterest_changed") || sharePref.getBooleanSettings("location_changed")
					|| sharePref.getBooleanSettings("language_changed") || sharePref.getBooleanSettings("parental_control_changed")) {

				if (itemType.equalsIgnoreCase("1")) {

					new LoadMagazinesAsyncTask().executeOnExecutor(new ThreadPerTaskExecutor());
					// The flags are cleared right after the reload is started, not after it
					// completes.
					sharePref.setBoolean("myinterest_changed", false);
					sharePref.setBoolean("location_changed", false);
					sharePref.setBoolean("language_changed", false);
					sharePref.setBoolean("parental_control_changed", false);
				}

			} else {
				// A non-empty cached My Interest list is reused as is, with no database or network
				// work.
				if (magForCategoriesMyInterest.size() > 0) {
					add_more_interest.setVisibility(View.VISIBLE);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} else {
					if (itemType.equalsIgnoreCase("1")) {

						new LoadMagazinesAsyncTask().executeOnExecutor(new ThreadPerTaskExecutor());

					} else if (itemType.equalsIgnoreCase("2")) {
					}

				}

			}

		} else if (selectedTab.equalsIgnoreCase(getResources().getString(R.string.my_collections))) {

			bannerView.setVisibility(View.GONE);

			setSortFilter();
			setDefaultSortText();

			selectedTabCategoryId = selectedCategoryId;
			selectedTabCategoryName = selectedTab;

			setMyCollections(selectedMyCollectionTab);



		} else {

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}


			selectedTabCategoryId = selectedCategoryId;
			selectedTabCategoryName = selectedTab;

			// Reset so a count from the previous category is not kept when the count task below
			// does not run.
			mCategoryTotalCount = 0;
			gridGone();
			bannerView.setVisibility(View.VISIBLE);
			singleLayeredTabViewMycollection.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);

			mScrollParent.setVisibility(View.GONE);
			homePageGrid.setVisibility(View.VISIBLE);

			if (itemType.equals("0")) {

			} else if (itemType.equals("1")) {

				magForCategoriesTab.clear();
				MagzterDbHelper.GetMagazinesForCatergory getCategoryList = db.getMagazinesForCategory(selectedCategoryId, "", 0, 100,
						userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");

				magForCategoriesTab = getCategoryList.getMagzineForCategoryArrayList;

				mPrevoiusCount = getCategoryList.previousCount;

				MLog.v("magForCategoriesTabclick", "" + magForCategoriesTab.size());
				MLog.v("mPrevoiusCountclick", "" + mPrevoiusCount);

				selectedTabCategoryId = selectedCategoryId;

				if (magForCategoriesTab.size() > 0) {

					adapter.notifyDataSetChanged();
					mProgressDialog.dismiss();

					// A full first page means there may be more, so count the whole category
					if (magForCategoriesTab.size() >= 99) {

						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {

								// The total is counted only when "filteredMagazines" is "1" or
								// "2", and the last argument differs between the two. Any other
								// value leaves mCategoryTotalCount at 0.
								if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {

									// Written from the background thread while the UI thread may
									// read it.
									mCategoryTotalCount = db.getMagazinesForCategoryCount(selectedCategoryId, userDetails.getStoreID(),
											userDetails.getAgeRating(), sharePref.getString("store_language"), "");

								} else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {

									mCategoryTotalCount = db.getMagazinesForCategoryCount(selectedCategoryId, userDetails.getStoreID(),
											userDetails.getAgeRating(), sharePref.getString("store_language"), "1");

								}
								MLog.v("mCategoryTotalCount", "" + mCategoryTotalCount);

								return null;
							}
						}.executeOnExecutor(new ThreadPerTaskExecutor());

					}

				} else {
					// Nothing is stored locally for this category, so it is fetched from the
					// server with item type, category ID and tab name, in that order.
					String[] params = { itemType, selectedCategoryId, selectedTab };
					new LoadFromServerTask().execute(params);

				}

			} else if (itemType.equals("2")) {

				bookForCategoriesTab.clear();

				selectedTabCategoryId = selectedCategoryId;
				selectedTabCategoryName = selectedTab;

				bookForCategoriesTab = db.getBookForCategory(selectedCategoryId, selectedTab, "", "100", userDetails.getStoreID());

				if (bookForCategoriesTab.size() > 0) {

					adapter.notifyDataSetChanged();

					mProgressDialog.dismiss();

					firstBookLoad = bookForCategoriesTab.size();
					MLog.v("firstBookLoad", "" + firstBookLoad);

					getBooksAllForCategory = db.getBooksForCategoryCount(selectedCategoryId, selectedTab, userDetails.getStoreID());
					getBooksAllForCategoryCount = getBooksAllForCategory.size();
					if (getBooksAllForCategory.size() > 0) {
						// The total is read from getPageNo of the last row. For example, 3 rows
						// read index 2. When the list is empty, totalBookCatCount keeps its
						// earlier value.
						totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
					}

				} else {
					String[] params = { itemType, selectedCategoryId, selectedTab };
					new LoadFromServerTask().execute(params);

				}

			}

		}
	}

	// Slides the view to y = 0 and moves the main layer below it and the header. For example, a
	// view height of 200 and a header height of 120 put the main layer at y = 320. Both layout
	// heights must be real pixel values, because MATCH_PARENT and WRAP_CONTENT are negative
	// constants.
	public void expandNewView(View view) {

		PropertyValuesHolder pvhMain = PropertyValuesHolder.ofFloat("y", 0f);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhMain).start();

		PropertyValuesHolder pvhMain1 = PropertyValuesHolder.ofFloat("y", view.getLayoutParams().height + mHeaderTitlebar.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(mMain_singlelayer, pvhMain1).start();

	}

	// Moves the view up by its own height and puts the main layer just under the header. For
	// example, a view height of 200 and a header height of 120 give y = -200 and y = 120.
	public void collapseNewView(View view) {

		PropertyValuesHolder pvhMain = PropertyValuesHolder.ofFloat("y", -view.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhMain).start();

		PropertyValuesHolder pvhMain1 = PropertyValuesHolder.ofFloat("y", mHeaderTitlebar.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(mMain_singlelayer, pvhMain1).start();

	}

	// MyCollection
	protected void setMyCollections(String selectedMyCollectionTab) {
		mScrollParent.setVisibility(View.GONE);

		singleLayeredTabViewMycollection.setVisibility(View.VISIBLE);
		alertLayout.setVisibility(View.VISIBLE);
		if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[0])) {
			getPurchased(0);// 0 - purchased, 1 - favorites
		}
		if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[1])) {
			getOnMyDev();
		} else if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[2])) {
			getPurchased(1);
		} else if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[3])) {
			getBookmark();
		}

	}

	// Get Purchase
	protected void getPurchased(final int isPurchase) {

		new AsyncTask<Integer, Integer, Void>() {

			@Override
			protected void onPreExecute() {
				gridGone();
			};

			@Override
			protected Void doInBackground(Integer... paramVarArgs) {
				// The background read needs an open database, so it is reopened if something
				// closed it.
				if (!db.getDB().isOpen()) {
					db.open();
				}

				userDetails = db.getUserDetails();
				String uid = userDetails.getUserID();

				// Every list is cleared and then replaced by the query results, so no data carries
				// over from the previous call.
				mSuscribedArrayList.clear();
				mFavoriteArrayList.clear();
				mSingleArrayList.clear();
				bookPurchase.clear();

				getMagGold.clear();

				getMagazinesForGoldLite.clear();
				mGoldLiteArrayList.clear();

				if (itemType.equals("1")) {
					if (isPurchase == 0) {

						MagzterDbHelper.GetPurchaseList getPurchaseList = db.getPurchases(userDetails.getAgeRating());

						mSuscribedArrayList = getPurchaseList.subscribedPurchases;
						mSingleArrayList = getPurchaseList.singlePurchases;

						getMagGold = db.getGoldUser(userDetails.getUuID(), "2");

						if (getMagGold.size() > 0) {
							// Mids is a comma-separated list of magazine IDs, for example "12,34",
							// which gives two gold lite entries. Gold lite entries are built only
							// for 5 IDs or fewer, and each one comes from the first row returned
							// for its ID.
							if (!getMagGold.get(0).getMids().equalsIgnoreCase("")) {
								mGoldLiteMagID = getMagGold.get(0).getMids().split(",");

								if (mGoldLiteMagID.length <= 5) {

									for (int i = 0; i < mGoldLiteMagID.length; i++) {

										getMagazinesForGoldLite.clear();

										getMagazinesForGoldLite = db.getMagazinesByMagID(mGoldLiteMagID[i]);
										Purchases goldLitePurchase = new Purchases();
										goldLitePurchase.setMagId(getMagazinesForGoldLite.get(0).getMid());
										goldLitePurchase.setIssueId(getMagazinesForGoldLite.get(0).getAn_lii());
										goldLitePurchase.setMagName(getMagazinesForGoldLite.get(0).getMn());
										goldLitePurchase.setImagePath(getMagazinesForGoldLite.get(0).getAn_lmi());

										mGoldLiteArrayList.add(goldLitePurchase);

									}

								}

							}
						}

					} else

					if (isPurchase == 1) {

						mFavoriteArrayList = db.getFavorites(userDetails.getAgeRating());

					}

					// Purchases are loaded only when isPurchase is 0 and favorites only when it is
					// 1, so at most one of these groups is non-empty on any call.
					if (mSuscribedArrayList.size() > 0 || mSingleArrayList.size() > 0 || mGoldLiteArrayList.size() > 0) {
						publishProgress(1);
					} else {

						if (mFavoriteArrayList.size() > 0) {

							publishProgress(2);

						} else {
							// A null or empty user ID shows the login button instead of the
							// "nothing found" text.
							if (uid == null || uid.equalsIgnoreCase("")) {

								publishProgress(4);
							} else {

								publishProgress(3);
							}
						}

					}

				} else if (itemType.equals("2")) {

					if (isPurchase == 0) {
						bookPurchase = db.getUserBooks(uid, "0");
					} else

					if (isPurchase == 1) {
						bookPurchase = db.getUserBooks(uid, "1");
					}

					if (bookPurchase.size() > 0) {

						// Code 11 shows the purchase grid and code 8 shows the favorites grid for
						// books.
						if (isPurchase == 0) {

							publishProgress(11);
						} else {

							publishProgress(8);
						}

					} else {
						if (uid == null || uid.equalsIgnoreCase("")) {

							publishProgress(7);
						} else {

							publishProgress(6);
						}

					}

				}

				// Always sent last, and it matches no case below, so it changes nothing on screen.
				publishProgress(10);

				return null;
			}

			@Override
			public void onProgressUpdate(Integer... paramVarArgs) {

				// Codes 3 and 4 are for magazines and 6 and 7 for books. In each pair, the first
				// is the signed-in "nothing found" state and the second is the login prompt.
				switch (paramVarArgs[0]) {

				case 1:
					mPurchaseSubscribeGridLinear.setVisibility(View.VISIBLE);
					mPurchaseHeaderContainer.setVisibility(View.VISIBLE);
					mNothingFound.setText(R.string.no_magazines_found);
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					purchaseGridColumnCount(itemType);
					purchaseSubscribeAdapter.notifyDataSetChanged();

					break;

				case 2:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();

					break;

				case 3:
					mNothingFound.setText(R.string.no_magazines_found);
					mNothingFound.setVisibility(View.VISIBLE);
					mBtnLogin.setVisibility(View.GONE);

					break;

				case 4:

					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.VISIBLE);

					break;

				case 5:
					favGrid.setVisibility(View.VISIBLE);
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					break;

				case 6:
					mNothingFound.setText(R.string.no_books_found);
					mNothingFound.setVisibility(View.VISIBLE);
					mBtnLogin.setVisibility(View.GONE);

					break;

				case 7:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.VISIBLE);

					break;

				case 8:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();
					break;

				case 9:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();
					break;

				case 11:
					mPurchaseSubscribeGridLinear.setVisibility(View.VISIBLE);

					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);

					purchaseGridColumnCount(itemType);
					purchaseSubscribeAdapter.notifyDataSetChanged();
					break;

				default:
					break;

				}
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor(), 0);

	}

	// Get Bookmarks
	protected void getBookmark() {
		// Runs on the calling thread, unlike getPurchased, and dismisses the progress dialog at
		// the end.
		userDetails = db.getUserDetails();
		String uid = userDetails.getUserID();

		gridGone();
		getBookmarkList.clear();

		// BOOKMARKS
		getBookmarkList = db.getBookmarks(userDetails.getUuID(), itemType, "", userDetails.getAgeRating());

		bookmarkAdapter.notifyDataSetChanged();

		mNothingFound.setText(R.string.no_bookmarks_found);

		if (getBookmarkList.size() > 0) {
			mNothingFound.setVisibility(View.GONE);
			mBtnLogin.setVisibility(View.GONE);

			favGrid.setVisibility(View.GONE);
			bookmarkListView.setVisibility(View.VISIBLE);

		} else {

			if (uid != null && !uid.equalsIgnoreCase("")) {
				mNothingFound.setVisibility(View.VISIBLE);
				mBtnLogin.setVisibility(View.GONE);

			} else {

				mNothingFound.setVisibility(View.GONE);
				mBtnLogin.setVisibility(View.VISIBLE);

			}
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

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

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // The whole body is wrapped so that a failure in any branch is logged instead of crashing
        // the activity.
        try {
            // Result code 0 (RESULT_CANCELED) skips everything, including the super call. Branches
            // are chosen by resultCode, not requestCode.
            if (resultCode != 0) {
                super.onActivityResult(requestCode, resultCode, data);

                // Later branches (103, 111) call db without any further null check, so it must
                // exist from this point on.
                if (db == null) {
                    db = new MagzterDbHelper(this);
                }

                switch (resultCode) {
                    case 104:
                        if (data != null) {
                            // The helper can hold a closed database, so it is reopened before user
                            // details are read.
                            if (!db.getDB().isOpen()) {
                                db.open();
                            }

                            userDetails = db.getUserDetails();

                            // Only the My Collections tab is refreshed. The sub-tab label is
                            // compared case-insensitively with MyCollectiontabs: 0 reloads
                            // purchases(0), 1 reloads on-device, 2 reloads purchases(1) and 3
                            // reloads bookmarks. Prefixing "" turns a null entry into "null"
                            // rather than throwing.
                            if (selectedTabCategoryName != null
                                    && selectedTabCategoryName
                                    .equalsIgnoreCase(this.getResources()
                                            .getString(R.string.my_collections))) {
                                if (selectedMyCollectionTab != null
                                        && selectedMyCollectionTab.equalsIgnoreCase(""
                                        + MyCollectiontabs[0])) {
                                    getPurchased(0);
                                } else if (selectedMyCollectionTab != null
                                        && selectedMyCollectionTab.equalsIgnoreCase(""
                                        + MyCollectiontabs[1])) {
                                    getOnMyDev();
                                } else if (selectedMyCollectionTab != null
                                        && selectedMyCollectionTab.equalsIgnoreCase(""
                                        + MyCollectiontabs[2])) {
                                    getPurchased(1);
                                } else if (selectedMyCollectionTab != null
                                        && selectedMyCollectionTab.equalsIgnoreCase(""
                                        + MyCollectiontabs[3])) {
                                    getBookmark();
                                }

                            }
                        }
                        break;

                    case 101:
                        try {
                            // Codes 101 and 120 both block the screen with an indeterminate dialog
                            // while GetMagGoldTask verifies the purchase. Only 101 also reports an
                            // AdWords conversion.
                            mProgressDig.setMessage(getString(R.string.verfying_your_purchase));

                            // Touching outside won't hide the dialog while verification runs.
                            mProgressDig.setCanceledOnTouchOutside(false);
                            mProgressDig.setIndeterminate(true);
                            mProgressDig.show();
                            AdWordsConversionReporter.reportWithConversionId(this,
                                    "966802465", "rg98AKJn0VmOeklDnYK", "0.00", true);
                            new GetMagGoldTask().execute();
                        } catch (Exception e) {
                            MException.logException(e);
                        }
                        break;

                    case 120:
                        try {
                            mProgressDig.setMessage(getString(R.string.verfying_your_purchase));

                            mProgressDig.setCanceledOnTouchOutside(false);
                            mProgressDig.setIndeterminate(true);
                            mProgressDig.show();

                            new GetMagGoldTask().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                        break;

                    case 103:
                        // Category, banners and tabs are rebuilt first, and then the forex rate
                        // for the user's country is reloaded.
                        getCatId();
                        setBanners(itemType);
                        tabViewChange(selectedMainTab, selectedCatID);
                        forex.clear();
                        forex = db.getForex(userDetails.getCountry_Code());
                        // With no forex row for the country, prices fall back to USD with a rate
                        // and dcr of "1", so amounts are left unconverted.
                        if (forex.size() == 0) {
                            currencyCodes = "USD";
                            forexPrice = "1";
                            forexDcr = "1";
                        } else {
                            currencyCodes = forex.get(0).getCurrencyCode();
                            forexPrice = forex.get(0).getRate();
                            forexDcr = forex.get(0).getDcr();
                        }
                        break;

                    case 111: {
                        if (data != null) {
                            userDetails = db.getUserDetails();
                            setProfile();
                            // Publisher flag "1" switches to the publisher layout, and any other
                            // non-null value restores the reader UI. When the flag is null,
                            // nothing beyond setProfile runs.
                            if (userDetails.getIsPublisher() != null
                                    && userDetails.getIsPublisher().equals("1")) {
                                publisherLogin();
                            } else if (userDetails.getIsPublisher() != null
                                    && !userDetails.getIsPublisher().equals("1")) {
                                singleLayerTitle();
                                // "okrestclicked" is reset before checkLoginActivity reads the
                                // login state.
                                sharePref.setBoolean("okrestclicked", false);
                                checkLoginActivity();
                                if (userDetails.getUserID() != null
                                        && !userDetails.getUserID().equals("")) {
                                    btnLogin_mobile.setVisibility(View.GONE);
                                    mBtnLogin.setVisibility(View.GONE);
                                } else {
                                    btnLogin_mobile.setVisibility(View.VISIBLE);
                                    mBtnLogin.setVisibility(View.VISIBLE);
                                }

                                // Any of these five preference flags means the reader home must be
                                // rebuilt, so the publisher grid is hidden and the reader views
                                // are shown. The flags are read here but never cleared in this
                                // method.
                                if (sharePref.getBooleanSettings("location_changed")
                                        || sharePref.getBooleanSettings("language_changed")
                                        || sharePref.getBooleanSettings("myinterest_changed")
                                        || sharePref.getBooleanSettings("parental_control_changed")
                                        || sharePref.getBooleanSettings("login_logout")) {
                                    publisherGridLayout.setVisibility(View.GONE);
                                    publisherGridView.setVisibility(View.GONE);
                                    bannerView.setVisibility(View.VISIBLE);
                                    singleLayeredTabView.setVisibility(View.VISIBLE);
                                    category_Title.setVisibility(View.VISIBLE);
                                    searchImage.setVisibility(View.VISIBLE);
                                    mMenuButton.setVisibility(View.VISIBLE);
                                    // Forex and banners depend only on location, parental control
                                    // and login state, so language or interest changes skip this
                                    // reload.
                                    if (sharePref.getBooleanSettings("location_changed")
                                            || sharePref.getBooleanSettings("parental_control_changed")
                                            || sharePref.getBooleanSettings("login_logout")) {
                                        forex.clear();
                                        forex = db.getForex(userDetails.getCountry_Code());
                                        if (forex.size() == 0) {
                                            currencyCodes = "USD";
                                            forexPrice = "1";
                                            forexDcr = "1";
                                        } else {
                                            currencyCodes = forex.get(0).getCurrencyCode();
                                            forexPrice = forex.get(0).getRate();
                                            forexDcr = forex.get(0).getDcr();
                                        }
                                        setBanners(itemType);
                                    }

                                    // Category tabs and the grid depend on all five flags, so any
                                    // change reloads them.
                                    if (sharePref.getBooleanSettings("myinterest_changed")
                                            || sharePref.getBooleanSettings("location_changed")
                                            || sharePref.getBooleanSettings("language_changed")
                                            || sharePref.getBooleanSettings("parental_control_changed")
                                            || sharePref.getBooleanSettings("login_logout")) {
                                        getCatId();
                                        // For item type "1" the sort and filter labels are reset
                                        // and the sort returns to ASC. Other types reopen the
                                        // previously selected category by its name and id.
                                        if (itemType.equals("1")) {
                                            tabViewChange(selectedMainTab, selectedCatID);
                                            setSortFilter();
                                            setDefaultSortText();
                                            mCurrentSort = SORT.ASC;
                                        } else {
                                            tabViewChange(selectedTabCategoryName,
                                                    selectedTabCategoryId);
                                        }
                                        setGridView();
                                    }
                                }
                                magzterGoldLiteUi();
                                // A null or empty email means guest. Facebook users (flag "1") are
                                // shown by first name, everyone else by display name.
                                if (userDetails.getUsrEmail() != null
                                        && !userDetails.getUsrEmail().isEmpty()) {

                                    if (userDetails.getIsFBUser().equals("1")) {
                                        profileName.setText(userDetails.getUsrFName());
                                    } else {
                                        profileName.setText(userDetails.getDisplay_name());
                                    }
                                } else {
                                    profileName.setText(R.string.guest);
                                }

                                // Above 6 inches the tablet header is used, and the email line
                                // appears only above 7 inches. On smaller screens both login
                                // buttons and the email line are hidden once a user is signed in.
                                if (screenInches > 6) {
                                    if (userDetails.getUserID() != null
                                            && !userDetails.getUsrEmail().isEmpty()) {
                                        btnLogin.setVisibility(View.GONE);
                                        if (screenInches > 7) {
                                            profileUserName.setVisibility(View.VISIBLE);
                                        } else {
                                            profileUserName.setVisibility(View.GONE);
                                        }
                                        // The email set here is replaced by the first name for
                                        // Facebook users.
                                        profileUserName.setText(userDetails.getUsrEmail());

                                        if (userDetails.getIsFBUser().equals("1")) {
                                            profileUserName.setText(userDetails.getUsrFName());
                                        } else {
                                            profileUserName.setText(userDetails.getUsrEmail());
                                        }
                                    } else {
                                        profileUserName.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (userDetails.getUserID() != null
                                            && !userDetails.getUsrEmail().isEmpty()) {
                                        btnLogin_mobile.setVisibility(View.GONE);
                                        profileUserName.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);
                                    } else {
                                        profileUserName.setVisibility(View.GONE);
                                        btnLogin.setVisibility(View.GONE);
                                        btnLogin_mobile.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    // Code 150 carries a download update: "editionId" plus "download", a
                    // percentage sent as a string. Without data the percentage stays "0" and
                    // nothing changes.
                    case 150: {
                        int tempPos = 0;
                        String id = "0", downloadPer = "0";

                        if (data != null) {
                            id = data.getExtras().getString("editionId");
                            downloadPer = data.getExtras().getString("download");
                        }

                        // "100" swaps the cell to the completed icon. Any other value goes through
                        // Integer.parseInt, so it must be a plain integer string.
                        if (!downloadPer.equals("0")) {
                            if (singleIssueGridVisible && singleIssueIdArray.contains(id)) {
                                try {
                                    tempPos = singleIssueIdArray.indexOf(id);
                                    // getChildAt indexes only the visible children, so the data
                                    // position minus the first visible position gives the cell.
                                    // For example, item 12 with position 10 first on screen is
                                    // child 2. An off-screen item leads to an exception that the
                                    // catch logs.
                                    View v = mPurchaseSubscribeGrid.getChildAt(tempPos
                                            - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                    ProgressBar pB = (ProgressBar) v
                                            .findViewById(R.id.mDownloadProgress);
                                    TextView tv = (TextView) v.findViewById(R.id.mPercentage);

                                    if (downloadPer.equals("100")) {
                                        ((ImageView) v.findViewById(R.id.mDownloadImg))
                                                .setVisibility(View.GONE);
                                        tv.setVisibility(View.GONE);
                                        pB.setVisibility(View.GONE);
                                        ((ImageView) v.findViewById(R.id.mDownComplete))
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        pB.setProgress(Integer.parseInt(downloadPer));
                                        tv.setText(downloadPer + "%");
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }

                                // This model update sits outside the try, so the stored percentage
                                // is still updated when the cell is off-screen. It relies on
                                // mCurrentArrayList having the same order as singleIssueIdArray.
                                if (mCurrentArrayList.size() > 0) {
                                    mCurrentArrayList.get(singleIssueIdArray.indexOf(id))
                                            .setDownloadPercentage(downloadPer);
                                }
                            } else if (isOnMyGridVisible && onMyDevId.contains(id)) {
                                try {

                                    tempPos = onMyDevId.indexOf(id);
                                    View v = onMydeviceGrid.getChildAt(tempPos
                                            - onMydeviceGrid.getFirstVisiblePosition());

                                    TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                    ProgressBar pB = (ProgressBar) v
                                            .findViewById(R.id.mDownloadProgress);
                                    if (downloadPer.equals("100")) {
                                        ((ImageView) v.findViewById(R.id.mDownloadImg))
                                                .setVisibility(View.GONE);
                                        tv.setVisibility(View.GONE);
                                        pB.setVisibility(View.GONE);
                                        ((ImageView) v.findViewById(R.id.mDownComplete))
                                                .setVisibility(View.VISIBLE);
                                    } else {
                                        tv.setText(downloadPer + "%");
                                        pB.setProgress(Integer.parseInt(downloadPer));
                                    }

                                    // onMyDevList must have the same order as onMyDevId. Because
                                    // this update is inside the try, an off-screen cell also skips
                                    // it.
                                    if (onMyDevId.contains(id)) {
                                        onMyDevList.get(onMyDevId.indexOf(id)).setDownloadPercentage(
                                                downloadPer);
                                    }

                                } catch (Exception e) {
                                    MException.logException(e);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }

    // Decrypts pdfPath with bookId and returns the text after the last '/', e.g.
    // ".../books/abc.pdf" gives "abc.pdf". When there is no '/', lastIndexOf returns -1 and the
    // whole string is returned.
    private String getFileNameFromUrl(final String pdfPath, final String bookId) {
        String decrypturl = Security.getD(pdfPath, bookId);
        return decrypturl.substring(decrypturl.lastIndexOf("/") + 1);
    }

    private void setClickListners() {
        mPurchaseSortingContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Operation 1 means sort and 2 means filter. showDialog uses this number to decide
                // which label and which enum to update.
                showDialog(1, mSortingTitle, getResources().getString(R.string.sortbyn));
            }
        });
        mPurchaseFilterContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDialog(2, mFilterTitle, getResources().getString(R.string.filterbyn));
            }
        });
        mLinear_menu_profile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // Settings is started with request 111. Its result reaches the 111 branch only
                // when the screen returns that result code.
                startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class)
                        .putExtra("Login", false), 111);
            }
        });

        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pageNumber) {
                // The banner adapter repeats its pages, so the page number is reduced modulo the
                // real count. For example, page 7 with 3 real banners gives index 1.
                if (bannerView.getAdapter() instanceof MyPagerAdapter) {
                    int currentRealpageNumber = pageNumber
                            % ((MyPagerAdapter) bannerView.getAdapter()).getRealCount();
                    // The tab strip background view is looked up by an id equal to
                    // singleLayeredTabView.hashCode(). When no view has that id, the background
                    // update is skipped.
                    View view = mHorizontalSingleLayerScrollView.findViewById(singleLayeredTabView
                            .hashCode());
                    if (view != null) {
                        view.setBackgroundDrawable(getBitmapDrawable(currentRealpageNumber));
                        view.startAnimation(mFadeAnim);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mFilterImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View paramView) {
                // The flag ensures the filter click handling is installed only on the first tap.
                // Nothing here sets it back to true.
                if (isFilterShowing) {
                    isFilterShowing = false;
                    setOnClickListenerForFilter();
                }
            }
        });
    }

    // The filter label follows gold status: type "1" and non-gold users get the first filter
    // title, and type "2" gets the third. The sort label always returns to the first title.
    private void setDefaultSortText() {
        if (db.isGoldUser(userDetails.getUuID(), "1")) {
            currentFilterTextView.setText(mFilterTitle[0]);
        } else if (db.isGoldUser(userDetails.getUuID(), "2")) {
            currentFilterTextView.setText(mFilterTitle[2]);
        } else {
            currentFilterTextView.setText(mFilterTitle[0]);
        }

        currentSortTextView.setText(mSortingTitle[0]);
    }

    // Shows the sort/filter picker. On a choice, it updates the matching label and enum, then
    // relayouts and refreshes the purchase grid.
    private void showDialog(final int whichOperation, final String[] listArray,
                            final String title) {

        FragmentManager manager = getSupportFragmentManager();
        SortFilterDilalog dialog = new SortFilterDilalog(this, listArray, title);
        dialog.setOnSortFilterListner(new SortFilterDilalog.ISortFilterListner() {

            @Override
            public void onSortFilterClick(int whichClick, String clickedLabel) {
                if (whichOperation == 1) {
                    currentSortTextView.setText(clickedLabel);
                    // whichClick is a row index into listArray and is used directly as an enum
                    // ordinal, so the row order and enum order must stay aligned.
                    mCurrentSort = SORT.values()[whichClick];
                } else {
                    currentFilterTextView.setText(clickedLabel);
                    mCurrentFilter = FILTER.values()[whichClick];
                }

                // The column count is recomputed before the adapter refresh so that the grid
                // redraws with the new layout.
                purchaseGridColumnCount(itemType);
                purchaseSubscribeAdapter.notifyDataSetChanged();
            }
        });
        dialog.show(manager, "dialog");
    }

	// Clears both lists and hides store navigation, then starts the magazine and book requests.
	// They run independently, so either callback may arrive first.
	private void publisherLogin() {
		pubMagazines.clear();
		pubBooks.clear();
		publisherAdapter.notifyDataSetChanged();
		bannerView.setVisibility(View.GONE);
		singleLayeredTabView.setVisibility(View.GONE);
        category_Title.setVisibility(View.GONE);
		searchImage.setVisibility(View.GONE);
		mMenuButton.setVisibility(View.GONE);
		publisherGridLayout.setVisibility(View.VISIBLE);
		btnLogin.setVisibility(View.GONE);

		// Only exceptions thrown while starting the requests land here. The callbacks run later,
		// outside this try.
		try {

			// Magazine Api
			if (Utility.isOnline(HomeScreen.this)) {
				ap = MagzterService.getNormalServices(HomeScreen.this);

				ap.getPubMag("android",
						userDetails.getUserID(),
						new Callback<List<PublishersMagazines>>() {
							@Override
							public void success(
									final List<PublishersMagazines> model,
									Response response) {
								if (model.size() > 0) {
									// An empty id in the first entry means no magazines. An empty
									// list changes nothing on screen.
									if (!model.get(0).getMagazineId()
											.equals("")) {
										final ProgressDialog mProgressDialog = new ProgressDialog(
												HomeScreen.this);
										mProgressDialog
												.setMessage(getString(R.string.please_wait_loading));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(true);
										mProgressDialog.show();
										db.insertPublisherMagazines(model);

										// Rows are stored in every case; the grid is refreshed
										// only when the magazine tab ("1") is current.
										if (itemType.equals("1")) {
											publisherGridView
													.setVisibility(View.VISIBLE);
											pubMagazines.clear();

											pubMagazines = db
													.getPublishersMagazines();
											publisherAdapter
													.notifyDataSetChanged();
										}

										if (mProgressDialog != null
												&& mProgressDialog
														.isShowing()) {
											mProgressDialog
													.dismiss();
										}
									} else {

										if (itemType.equals("1")) {
											publisherGridView
													.setVisibility(View.GONE);
											publisherNoMagTextView
													.setVisibility(View.VISIBLE);
											publisherNoMagTextView
													.setText(R.string.no_magazines_found);
										}
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								MException.logException(error);
							}
						});
			} else {
                internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}

			// Book Api
			String page = "1";
			if (Utility.isOnline(HomeScreen.this)) {
				ap = MagzterService.getNormalServices(HomeScreen.this);

				ap.getPubBook(userDetails.getUserID(), page,
						new Callback<List<PublishersBooks>>() {
							@Override
							public void success(
									final List<PublishersBooks> books,
									Response response) {
								if (books.size() > 0) {
									if (!books.get(0).getBookId().equals("")) {
										final ProgressDialog mProgressDialog = new ProgressDialog(
												HomeScreen.this);
										mProgressDialog
												.setMessage(getString(R.string.please_wait_loading));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(true);
										mProgressDialog.show();

										db.insertPublisherBooks(books);
										// Same rule for the books tab ("2").
										if (itemType.equals("2")) {
											publisherGridView
													.setVisibility(View.VISIBLE);
											pubBooks.clear();

											pubBooks = db
													.getPublishersBooks(0,
                                                            100);
											publisherAdapter
													.notifyDataSetChanged();
											// Scroll paging in load_BooksforPublishers needs both
											// flags. They are set only once the first book page is
											// shown in the books tab.
											sharePref.setBoolean(
													"PAGE_SCROLL", true);
											sharePref.setBoolean(
													"BOOK_PAGE_SCROLL",
													true);
										}

										if (mProgressDialog != null
												&& mProgressDialog
														.isShowing()) {
											mProgressDialog
													.dismiss();
										}
									} else {

										if (itemType.equals("2")) {
											publisherGridView
													.setVisibility(View.GONE);
											publisherNoMagTextView
													.setVisibility(View.VISIBLE);
											publisherNoMagTextView
													.setText(R.string.no_books_found);
										}

									}
								}
								// Runs after any successful first book response, even an empty
								// one, so the scroll listener is added then. A failure adds none.
								load_BooksforPublishers();
							}

							@Override
							public void failure(RetrofitError error) {
								MException.logException(error);
							}

						});
			} else {
				Toast.makeText(HomeScreen.this, getResources()
						.getString(R.string.please_check_your_internet),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			MException.logException(e);
		}
	}


	// Load Books only for publishers
	private void load_BooksforPublishers() {
		publisherGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Pages in more books once the grid is scrolled to its end
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (itemType.equals("2")
						&& sharePref.getBoolean("BOOK_PAGE_SCROLL")
						&& sharePref.getBoolean("PAGE_SCROLL")) {
					int _lastItem = firstVisibleItem + visibleItemCount;
					if (_lastItem > 0) {
						if (totalItemCount > 0) {

							// The last row is visible. For example, first visible 90 plus 10
							// visible makes 100, which meets a total of 100.
							if (_lastItem >= totalItemCount) {

								// PAGE_SCROLL works as a lock. onScroll fires repeatedly while the
								// end stays in view, so it is cleared before any load starts and
								// set back only when a page has been added.
								sharePref
										.setBoolean("PAGE_SCROLL", false);

								pubBooksCount = db.getPublishersBooksCount();
								// The local database holds more books than the grid shows, so the
								// next rows are read from it without a network call.
								if (pubBooksCount > pubBooks.size()) {
									new AsyncTask<Void, Void, Void>() {

										@Override
										protected void onPostExecute(
												Void result) {
											super.onPostExecute(result);
											publisherAdapter.notifyDataSetChanged();
											booksCountadapter = booksCountadapter + 100;
											booksCount = pubBooks.size();
											pageCount = pageadapter + 1;
											sharePref.setBoolean(
													"PAGE_SCROLL", true);
										}

										@Override
										protected Void doInBackground(
												Void... params) {
											pubBooks.addAll(db
													.getPublishersBooks(
                                                            booksCountadapter,
                                                            100));
											return null;
										}

									}.execute();

								} else {
									// Network paging stays on only while PUBLISHER_BOOK_LOAD is
									// true; a short page or the else branch below turns it off.
									if (sharePref
											.getBoolean("PUBLISHER_BOOK_LOAD")) {
										if (Utility.isOnline(HomeScreen.this)) {
											ap = MagzterService
													.getNormalServices(HomeScreen.this);

											// Page 1 was fetched in publisherLogin, so pageCount
											// starts at 2 and advances only after a full page is
											// stored.
											ap.getPubBook(
													userDetails.getUserID(),
													pageCount + "",
													new Callback<List<PublishersBooks>>() {

														@Override
														public void success(
																final List<PublishersBooks> books,
																Response response) {
															// Only a full page of 100 suggests more may follow.
															// A shorter page ends network paging, and
															// PAGE_SCROLL stays false here, so scrolling
															// requests nothing more.
															if (books.size() >= 100) {

																new AsyncTask<Void, Void, Void>() {

																	@Override
																	protected void onPostExecute(
																			Void result) {
																		super.onPostExecute(result);

																		pubBooks.addAll(db
																				.getPublishersBooks(
                                                                                        booksCount,
                                                                                        100));
																		publisherAdapter
																				.notifyDataSetChanged();
																		// Set after the add, so the next read starts past
																		// the rows already shown.
																		booksCount = pubBooks
																				.size();
																		pageCount++;
																		sharePref
																				.setBoolean(
																						"PAGE_SCROLL",
																						true);

																	}

																	@Override
																	protected Void doInBackground(
																			Void... params) {

																		// Insert off the main thread. The rows are then read
																		// back and shown in onPostExecute, which runs on the
																		// main thread.
																		db.insertPublisherBooks(books);
																		return null;
																	}
																}.execute();
															} else {
																sharePref
																		.setBoolean(
																				"PUBLISHER_BOOK_LOAD",
																				false);
															}
														}

														// PAGE_SCROLL stays false after a failure, so
														// scrolling asks for no further page.
														@Override
														public void failure(
																RetrofitError error) {
															MException
																	.logException(error);
														}
													});
										} else {
                                            internetToast.show(getResources().getString(R.string.please_check_your_internet));
										}
									} else {
										sharePref.setBoolean(
												"PUBLISHER_BOOK_LOAD",
												false);
									}
								}
							}
						}
					}
				}
			}
		});
	}


    // Builds and shows the subscription dialog. Portrait above 6 inches takes 75% by 70% of the
    // screen, smaller portrait 90% by 80%, and landscape 60% by 70%. A 1200x1920 portrait tablet
    // gives 900x1344. The layout is chosen by screenInches: above 9, above 6, otherwise the
    // full-screen mobile layout.
    private void showMagzterGoldSubscribe() {
        mScreenSize = Utility.getScreenSize(this);
        int screenOrientation = getResources().getConfiguration().orientation;

        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // screenInches is not set in this method. At its default of 0, the phone sizes and
            // layout apply.
            if (screenInches>6) {
                width = (mScreenSize.x * 75) / 100;
                height = (mScreenSize.y * 70) / 100;
            } else {
                width = (mScreenSize.x * 90) / 100;
                height = (mScreenSize.y * 80) / 100;
            }
        } else {
            width = (mScreenSize.x * 60) / 100;
            height = (mScreenSize.y * 70) / 100;

        }

        dialogGoldLite = new Dialog(this);

        dialogGoldLite.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGoldLite.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The getter ignores its source argument and always returns mag_gold, so the src written
        // into the HTML below is never read. Bounds are set to the intrinsic size because a
        // drawable with empty bounds draws nothing.
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            public Drawable getDrawable(String source) {
                Drawable drawable = getResources().getDrawable(R.drawable.mag_gold);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                return drawable;
            }};
        if(screenInches>9){
            dialogGoldLite.setContentView(R.layout.magztergold_subscription);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);

            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            if(isbannerclick){
                // Both images share this one LayoutParams instance, so a change to it applies to
                // both. Dialogs opened from a banner get the wider 240x140 dp pictures.
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(240, this), (int) Utility.convertDpToPixel(140, this));
                layParam.leftMargin = (int) Utility.convertDpToPixel(40, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);

            }else{
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(140, this), (int) Utility.convertDpToPixel(140, this));
                layParam.leftMargin = (int) Utility.convertDpToPixel(20, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }


            ScrollView layoutContainer = (ScrollView) dialogGoldLite.findViewById(R.id.layout_subscription_maggold);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(lp);
        }
        //7'' Tablets
        else if(screenInches>6){
            dialogGoldLite.setContentView(R.layout.magztergold_subscription);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            ScrollView layoutContainer = (ScrollView) dialogGoldLite.findViewById(R.id.layout_subscription_maggold);
            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            // Unlike the largest layout, 7-inch tablets fix the container height to the computed
            // height instead of wrapping content.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);

            lp.gravity = Gravity.CENTER;
            layoutContainer.setLayoutParams(lp);
            LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(180, this), (int) Utility.convertDpToPixel(180, this));
            layParam.leftMargin = (int) Utility.convertDpToPixel(15, this);
            mGoldPicture.setLayoutParams(layParam);
            mPicture_Gold_Lite.setLayoutParams(layParam);
        }

        else {
            // Phones replace the dialog built above with a full-screen themed one. The no-title
            // feature and background set on the first instance do not carry over, so the
            // background is set again here.
            dialogGoldLite = new Dialog(this,
                    android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialogGoldLite.getWindow().setBackgroundDrawable(
                    new ColorDrawable(0));
            dialogGoldLite.setContentView(R.layout.magztergold_mobile);


            dialogGoldLite.setCanceledOnTouchOutside(true);
            mPicture_Gold_Lite=(ImageView)dialogGoldLite.findViewById(R.id.picture_Gold_Lite);
            mGoldPicture=(ImageView)dialogGoldLite.findViewById(R.id.picture);
            if_sign = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.if_sign);
            if(isbannerclick){
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(150, this), (int) Utility.convertDpToPixel(150, this));
                layParam.gravity = Gravity.CENTER;
                layParam.leftMargin = (int) Utility.convertDpToPixel(5, this);
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }else{
                LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, this), (int) Utility.convertDpToPixel(100, this));
                layParam.gravity = Gravity.CENTER;
                mGoldPicture.setLayoutParams(layParam);
                mPicture_Gold_Lite.setLayoutParams(layParam);
            }
        }
        CharSequence styledText_If_sign = Html.fromHtml("<font>" + getResources().getString(R.string.if_you_see) + " <img src='" + getResources().getDrawable(R.drawable.mag_gold) + "'/> " + getResources().getString(R.string.you_can_enjoy) , imgGetter, null);
        if_sign.setText(styledText_If_sign);
        LinearLayout see_all_truebook = (LinearLayout)dialogGoldLite.findViewById(R.id.see_all_truebook);
        LinearLayout dialogclsButton = (LinearLayout)dialogGoldLite.findViewById(R.id.subscription_closebtn);

        MagzterTextViewFlamaSemicondensedLight mTxt_Gold = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.txt_gold);
        MagzterTextViewFlamaSemicondensedLight mTxt_Gold_Lite = (MagzterTextViewFlamaSemicondensedLight)dialogGoldLite.findViewById(R.id.txt_gold_lite);

        MagzterTextViewSemicondensedBook mGoldPurchaseBtn = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.goldPurchaseBtn);
        MagzterTextViewSemicondensedBook mGoldPurchaseBtn_Lite = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.goldPurchaseBtn_Lite);
        MagzterTextViewSemicondensedBook mView_All_Magzter_Gold = (MagzterTextViewSemicondensedBook)dialogGoldLite.findViewById(R.id.view_all_magzter_gold);
        String styledTextViewAll = "<font color='#grey'>6</font><font color='#grey '>.</font> "+getResources().getString(R.string.view_all_truebook_goldmagazines);
        mView_All_Magzter_Gold.setText(Html.fromHtml(styledTextViewAll), TextView.BufferType.SPANNABLE);

        LinearLayout mLayout_Gold = (LinearLayout)dialogGoldLite.findViewById(R.id.layout_Gold);
        LinearLayout mLayout_Gold_Lite = (LinearLayout)dialogGoldLite.findViewById(R.id.layout_Gold_Lite);

        // Membership is checked with "1" before "2", so a user matching both gets the "1" branch.
        // That branch only hides the view-all link and leaves both plan layouts as the layout file
        // sets them. A null or empty UuID, or no match, shows both plans with the try-free label.
        // userDetails must be non-null here.
        if(userDetails.getUuID()!=null){
            if(!userDetails.getUuID().equals("")){
                if(db.isGoldUser(userDetails.getUuID(),"1")){
                    mView_All_Magzter_Gold.setVisibility(View.INVISIBLE);
                }
                else if(db.isGoldUser(userDetails.getUuID(),"2")){
                    mLayout_Gold_Lite.setVisibility(View.GONE);
                    mLayout_Gold.setVisibility(View.VISIBLE);
                    mGoldPurchaseBtn.setText(getResources().getString(R.string.upgrade));
                    mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
                }
                else{
                    mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                    mLayout_Gold.setVisibility(View.VISIBLE);
                    mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
                    mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
                }
            }

            else{
                    mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                    mLayout_Gold.setVisibility(View.VISIBLE);

                mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
                mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
            }
        }


        else{
                mLayout_Gold_Lite.setVisibility(View.VISIBLE);
                mLayout_Gold.setVisibility(View.VISIBLE);

            mGoldPurchaseBtn.setText(getResources().getString(R.string.try_free));
            mView_All_Magzter_Gold.setVisibility(View.VISIBLE);
        }


        dialogclsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;

            }
        });

        mView_All_Magzter_Gold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;
                Intent intent = new Intent(HomeScreen.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });

        see_all_truebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogGoldLite.dismiss();
                isMagGoldPopupShowing = true;
                Intent intent = new Intent(HomeScreen.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

            }
        });
        // These price labels are set after the membership branch above. When a Gold price is
        // known, it replaces the "upgrade" or "try free" text set there. If these lines were moved
        // above that branch, the price label would be lost.
        if(roundedGoldPrice != null){
            mGoldPurchaseBtn.setText("THB "+roundedGoldPrice+" "+getResources().getString(R.string.get_gold_permonth));
        }

        if(roundedPriceGoldLite != null){
            mGoldPurchaseBtn_Lite.setText("THB "+roundedPriceGoldLite +" "+getResources().getString(R.string.get_gold_permonth));
            String styledTextGold_Lite = getResources().getString(R.string.get_gold_dec_lite)+" <font color='red'>฿"+roundedPriceGoldLite+"</font> "+getResources().getString(R.string.per_month_lite);
            mTxt_Gold_Lite.setText(Html.fromHtml(styledTextGold_Lite), TextView.BufferType.SPANNABLE);

        }else{
            String styledTextGold_Lite = getResources().getString(R.string.get_gold_dec_lite)+" <font color='red'>"+getResources().getString(R.string.per_month_lite);
            mTxt_Gold_Lite.setText(Html.fromHtml(styledTextGold_Lite), TextView.BufferType.SPANNABLE);
        }
        String styledTextMSG_Gold = "<font color='red'>"+getResources().getString(R.string.get_gold_dec)+"</font> "+getResources().getString(R.string.per_month);
        mTxt_Gold.setText(Html.fromHtml(styledTextMSG_Gold), TextView.BufferType.SPANNABLE);



        // Payment needs a non-empty email. Otherwise the dialog closes and settings open with
        // request code 111. mGoldLite and mGoldPrice record the chosen plan before the request is
        // sent. When isPaymentDialogClicked is false, a tap does nothing and the dialog stays
        // open.
        mGoldPurchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetails.getUsrEmail() != null && !userDetails.getUsrEmail().equals("")) {
                    mGoldLite = "Gold";
                    mGoldPrice = roundedGoldPrice;

                      if(isPaymentDialogClicked){
                        dialogGoldLite.dismiss();
                          // Plan ID "1" goes with the Gold button and "2" with the Gold Lite
                          // button below.
                          TruePayment(userDetails.getUserID(), "0", "1", "", roundedGoldPrice);
                    }


                } else {
                    dialogGoldLite.dismiss();
                    startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", false),111);
                }

            }
        });

        mGoldPurchaseBtn_Lite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userDetails.getUsrEmail() != null && !userDetails.getUsrEmail().equals("")) {
                    mGoldLite = "GoldLite";
                    mGoldPrice=roundedPriceGoldLite;
                    if(isPaymentDialogClicked){
                        dialogGoldLite.dismiss();
                        TruePayment(userDetails.getUserID(), "0", "2", "", roundedPriceGoldLite);
                    }

                } else {
                    dialogGoldLite.dismiss();
                    startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", false),111);
                }

            }
        });

        // Runs on every dismissal, including back press and, on phones, outside touches, so
        // isMagGoldPopupShowing is reset however the dialog closes.
        dialogGoldLite.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                isMagGoldPopupShowing = true;
            }
        });

        dialogGoldLite.show();

    }

    // Asks the server for a payment URL and opens it in TrueBookWebViewActivity with request code
    // 120. When offline, nothing happens and nothing is shown to the user. A failed request is
    // only logged.
    private void TruePayment(final String uid, final String type, final String ID, String subDuration,final String issueprice) {
        if (Utility.isOnline(HomeScreen.this)) {
            try {
                ap = MagzterService.geTrueBookPayment(HomeScreen.this);
                ap.trueBookPayment(uid, type, ID, subDuration, issueprice, "android", new retrofit.Callback<Response>() {
                    @Override
                    public void failure(RetrofitError error) {
                        Log.v("payment Error", "" + error);
                    }

                    @Override
                    public void success(Response arg0, Response arg1) {
                        // issueprice is stored only once the server has answered successfully.
                        mPriceinUSD=issueprice;
                        Log.v("Payment success", "" + arg1.getUrl());
                        sharePref.putString("PAYMENT_MODE", "True Payment");
                        Intent intent = new Intent(HomeScreen.this, TrueBookWebViewActivity.class);
                        // The web view loads the URL of the response itself, not anything read
                        // from its body.
                        intent.putExtra("url", arg1.getUrl());
                        intent.putExtra("subscription", type);
                        intent.putExtra("issueId", "" + ID);
                        intent.putExtra("itemId", "1");
                        startActivityForResult(intent,120);
                    }
                });
            } catch (Exception e) {
            }
        }

    }

    // Converts a price to baht using the first "TH" rate from the forex table and stores the text
    // in bathPrice. With no TH row it sets currencyCodes to "USD" and forexPrice and forexDcr to
    // "1", and leaves bathPrice as it was.
    private void BathPrice(String price){

        String bathforexPrice="";
        forex=db.getForex("TH");
        if(forex.size()==0){
            currencyCodes= "USD";
            forexPrice="1";
            forexDcr="1";
        }
        else
        {

            try {
                if(forex.size()>0){
                    bathforexPrice = forex.get(0).getRate();
                }
            } catch (Exception e) {
                MException.logException(e);
                bathforexPrice = "1";
            }

            // Float.parseFloat throws on a price that is not a number, and also on a null rate;
            // only the lookup above is inside the try. Example: price "2.99" at rate "35" gives
            // 104.65. Rounding the value times 100 and dividing by 100.0 keeps two decimals.
            // String.valueOf does not pad to two places, so 3 at 35 becomes "105.0".
            float forexRate = Float.parseFloat(price) * Float.parseFloat(bathforexPrice);
            bathPrice =String.valueOf((Math.round(forexRate* 100.0)/100.0));

        }

    }



    // Reuses the home UI for the publisher view. It builds the UI, hides the banner, tabs,
    // category title, search and menu, and shows only the publisher grid. Rows already in the
    // database are shown first, then refreshed from the server.
    private void PublisherFunctionality() {

        createUI();
        onClickListeners();
        bannerView.setVisibility(View.GONE);
        singleLayeredTabView.setVisibility(View.GONE);
        category_Title.setVisibility(View.GONE);
        searchImage.setVisibility(View.GONE);
        mMenuButton.setVisibility(View.GONE);
        publisherGridLayout.setVisibility(View.VISIBLE);

        try {
            ProgressDialog mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.please_wait_loading));
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.show();

            pubMagazines.clear();
            pubMagazines = db.getPublishersMagazines();
            if (pubMagazines.size() > 0) {
                publisherNoMagTextView.setVisibility(View.GONE);
                publisherGridView.setVisibility(View.VISIBLE);
                publisherAdapter.notifyDataSetChanged();
            }else{
                publisherGridView.setVisibility(View.GONE);
                publisherNoMagTextView.setVisibility(View.VISIBLE);
                publisherNoMagTextView.setText(R.string.no_magazines_found);
            }
            // The dialog is dismissed in the same call that showed it, before the network refresh
            // starts, so it covers only the local database read.
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();

            // The background task only checks connectivity and enqueues the request; results
            // arrive through the callback.
            new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {

                    if (Utility.isOnline(HomeScreen.this)) {

                        ap = MagzterService.getNormalServices(HomeScreen.this);
                        ap.getPubMag("android", userDetails.getUserID(),new retrofit.Callback<List<PublishersMagazines>>() {
                            @Override
                            public void failure(RetrofitError arg0) {
                                MException.logException(arg0);
                            }

                            @Override
                            public void success(List<PublishersMagazines> publishers, Response arg1) {
                                // Rows are stored only when the list is non-empty and its first
                                // entry has a magazine ID. Otherwise the rows already shown stay.
                                // The grid is reloaded only while itemType is "1", but the rows
                                // are written to the database either way.
                                if(publishers.size()>0){
                                    if(!publishers.get(0).getMagazineId().equals("")){
                                        publisherNoMagTextView.setVisibility(View.GONE);
                                        db.insertPublisherMagazines(publishers);
                                        if(itemType.equals("1")){
                                            publisherGridView.setVisibility(View.VISIBLE);
                                            pubMagazines.clear();
                                            pubMagazines = db.getPublishersMagazines();
                                            publisherAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }

                            }
                        });
                    }

                return null;
            }
        }.execute();
        } catch (Exception e) {
            MException.logException(e);
        }
    }

    private void paymentDialog(final String USDPrice, final String subscription, final int issueID,
                               final String issueTitle, final String issuePrice, final String tierPrice,
                               final String subDuration, final String subPriceRident, final String goldType) {
        paymentDialog = new Dialog(this);
        paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paymentDialog.setContentView(R.layout.paymentdialog);
        paymentDialog.setCanceledOnTouchOutside(false);
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The dialog is half the screen wide in landscape and three quarters wide in portrait.
            // On a 1080 px screen that is 540 px or 810 px.
            paymentDialog.getWindow().setLayout(metrics.widthPixels / 2, LayoutParams.WRAP_CONTENT);
        } else {
            paymentDialog.getWindow().setLayout(metrics.widthPixels - (metrics.widthPixels / 4), LayoutParams.WRAP_CONTENT);
        }

        final RadioGroup radioGroup = (RadioGroup) paymentDialog.findViewById(R.id.radioPay);
        ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
        Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);

        final RadioButton google = (RadioButton) paymentDialog.findViewById(R.id.radioGoogle);
        final RadioButton paypal = (RadioButton) paymentDialog.findViewById(R.id.radioPaypal);
        final RadioButton brainTree = (RadioButton) paymentDialog.findViewById(R.id.radioBrainTree);
        TextView paypaltxt = (TextView) paymentDialog.findViewById(R.id.paypaltxt);
        TextView googletxt = (TextView) paymentDialog.findViewById(R.id.googletxt);

        // Subscriptions can only be paid through Brain Tree
        if ("2".equals(subscription)) {
            paypal.setVisibility(View.GONE);
            paypaltxt.setVisibility(View.GONE);
            google.setVisibility(View.GONE);
            googletxt.setVisibility(View.GONE);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = radioGroup.getCheckedRadioButtonId();
                // Only Brain Tree combined with subscription "2" starts the web payment. Any other
                // selection does nothing here and the dialog stays open. With no button checked,
                // the id is -1 and matches nothing.
                if (selectedId == brainTree.getId()) {
                    sharePref.putString("PAYMENT_MODE", "Brain Tree");
                    if ("2".equals(subscription)) {
                        mPriceinUSD = USDPrice;
                        Intent intent = new Intent(HomeScreen.this, WebViewActivity.class);
                        intent.putExtra("userId", userDetails.getUserID());
                        intent.putExtra("magId", "");
                        intent.putExtra("issueId", "");
                        intent.putExtra("subscDuration", "");
                        intent.putExtra("editionPrice", "");
                        intent.putExtra("subscription", "2");
                        intent.putExtra("itemId", "3");
                        intent.putExtra("isNewstand", "0");
                        intent.putExtra("priceIdentifier", subPriceRident);
                        intent.putExtra("countryCode", userDetails.getCountry_Code());
                        // Request code 120 is what identifies this payment's result in
                        // onActivityResult.
                        startActivityForResult(intent, 120);
                        if (paymentDialog != null && paymentDialog.isShowing())
                            paymentDialog.dismiss();
                    }
                }
            }


        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPaymentDialogClicked = true;
                if (paymentDialog != null && paymentDialog.isShowing())
                    paymentDialog.dismiss();
            }
        });

        // Any dismissal, not just the cancel button, sets isPaymentDialogClicked back to true.
        paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isPaymentDialogClicked = true;
            }
        });

        paymentDialog.show();
        // dialogGoldLite is dismissed only after the payment dialog is shown, so it must already
        // exist when this method runs.
        dialogGoldLite.dismiss();
    }


    protected void startDownload(String pdfPath, String editionId, String isS3, String noOfPages,
                                 String bucketName, String editionName, String itemId, String formatType, String magazine_id,
                                 String magazineName, String isSei) {
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 6);
        String bucketname = "";
        boolean isBulk = true;

        // Format "2" goes out as a single unit with pageCount "1". Every other format is a bulk
        // download using noOfPages.
        if (formatType.equals("2")) {
            isBulk = false;
        }

        String decryptedURL = Security.getD(pdfPath, editionId);
        // For sei editions, the file path of the first stored sei row is appended to the base URL.
        // If the sei is not stored, no download is started.
        if (isSei.equalsIgnoreCase("1")) {
            if (!db.checkIfseiExist(editionId)) {
                return;
            }
            ArrayList<GetMagazineSeiSample> getSei = db.getMagazineSei(editionId);
            if (getSei != null && getSei.size() > 0) {
                String seiFilePath = getSei.get(0).getFp();
                decryptedURL = decryptedURL + "/" + seiFilePath;
            } else {
                return;
            }
        }

        // Non-S3 sources get a re-escaped URL and an empty bucket name. S3 sources keep the
        // decrypted URL as it is and send the decrypted bucket name instead. If re-escaping
        // throws, the decrypted URL is sent unchanged.
        if (!isS3.equalsIgnoreCase("1")) {
            try {
                // Re-encode the URL so that its path and query are properly escaped
                URL url = new URL(decryptedURL);
                // The multi-argument URI constructor quotes illegal characters in each component,
                // so a space in the path becomes %20.
                URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef());
                url = uri.toURL();
                decryptedURL = url.toString();
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        } else {
            bucketname = Security.getD(bucketName, editionId);
        }
        try {
            // This pauses the calling thread for 100 ms. If that sleep is interrupted, the service
            // is not started.
            Thread.sleep(100);
            downloadIntent.putExtra("url", decryptedURL);
            // Four values are packed, comma separated, in a fixed order: edition, magazine, item,
            // format. For example: "101,55,1,2".
            downloadIntent.putExtra("zero_pdf_position", editionId + "," + magazine_id + "," + itemId + "," + formatType);
            downloadIntent.putExtra("is_special_issue", false);
            if (isBulk) {
                downloadIntent.putExtra("bulk_download", true);

                downloadIntent.putExtra("pageCount", noOfPages);
            } else {
                downloadIntent.putExtra("bulk_download", false);
                downloadIntent.putExtra("pageCount", "1");
            }

            downloadIntent.putExtra("edition_title", magazineName + "_" + editionName);
            // itemType "1" stores files under Magzter and anything else under Books. The magazine
            // id appears twice in the path, for example ROOT/Magzter/55/55/101.
            if (itemType.equalsIgnoreCase("1"))
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/"
                        + magazine_id + "/" + editionId);
            else
                downloadIntent.putExtra("fileRoot", MagzterApp.ROOT_DIRECTORY + "/Books/" + magazine_id + "/"
                        + magazine_id + "/" + editionId);
            downloadIntent.putExtra("bucket_name", bucketname);

            startService(downloadIntent);

        } catch (InterruptedException e) {
            e.printStackTrace();
            MException.logException(e);
        } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }


    @Override
    public void onSingleTapListener(int pos) {
        // Tap positions past the end of the banner list are ignored.
        if (pos < bannersArrayList.size()) {
            Banners banner = bannersArrayList.get(pos);
            String type = banner.getType();
            String mag_Id = banner.getUnit_id();
            String name = banner.getName();

            // Routing depends on the banner type and itemType together. Combinations not listed
            // here do nothing. Type "1" opens the same category screen for both item types.
            if (type.equals("2") && itemType.equals("1")) {
                Intent intent = new Intent(this, IssueScreen.class);
                intent.putExtra("magazineid", mag_Id);
                startActivity(intent);
            } else if (type.equals("2") && itemType.equals("2")) {
                Intent intent = new Intent(this, BookIssueScreen.class);
                intent.putExtra("bookId", mag_Id);
                startActivity(intent);
            } else if (type.equals("1") && itemType.equals("2")) {
                Intent intent = new Intent(this, MagazinesForCategories.class);
                intent.putExtra("categoryname", name);
                intent.putExtra("catid", mag_Id);
                startActivity(intent);
            } else if (type.equals("1") && itemType.equals("1")) {
                Intent intent = new Intent(this, MagazinesForCategories.class);
                intent.putExtra("categoryname", name);
                intent.putExtra("catid", mag_Id);
                startActivity(intent);
            } else if (type.equals("4") && itemType.equals("1")) {
                get0BathMagazines(name, mag_Id);
            } else if ((type.equals("3") || type.equals("5")) && itemType.equals("1")) {
                // This flag is a one-shot gate. It is cleared before the task starts so that
                // further taps start no second task, and nothing in this method sets it back.
                if (isMagGoldPopupShowing) {
                    isMagGoldPopupShowing = false;
                    isbannerclick = true;
                    TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
                    trueBookPackageAsyncTask.execute();
                }
            }
        }


    }

    private void get0BathMagazines(final String tag, final String libraryId) {
        if (Utility.isOnline(this)) {
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
            // This local ap hides the field of the same name, so the field is not set here.
            ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
            ap.getMagazineForCategories(libraryId, new Callback<List<CategoryMagazines>>() {
                public void failure(RetrofitError error) {
                    MException.logException(error);
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }

                public void success(List<CategoryMagazines> categoryMagazines, Response response) {
                    // Only the first element of the response is used, and an empty list opens
                    // nothing.
                    if (categoryMagazines.size() > 0) {
                        // When version is 26 or lower, the library table is cleared before the
                        // insert, so only the newest library row remains.
                        if (version <= 26)
                            db.deleteLibrary_Table();

                        String msg = categoryMagazines.get(0).getMsg();

                        db.insertLibraryMagazines(categoryMagazines.get(0).getMid(), libraryId, tag, msg);

                        libraryMagazineID = categoryMagazines.get(0).getMid();
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        Intent intent = new Intent(HomeScreen.this, MagazinesForLibrary.class);

                        intent.putExtra("magazineids", "" + libraryMagazineID);
                        intent.putExtra("titleName", "" + tag);
                        intent.putExtra("libraryId", "" + libraryId);
                        intent.putExtra("msg", msg);
                        startActivity(intent);

                    }

                }
            });
        } else {
            // Offline: fall back to the library stored locally
            mLibraryMagagzines = db.getLibraryMagazines(tag, libraryId);
            // The offline path uses the first stored row, and takes the title from that row rather
            // than from tag.
            if (mLibraryMagagzines.size() > 0) {
                Intent intent = new Intent(HomeScreen.this, MagazinesForLibrary.class);

                intent.putExtra("magazineids", "" + mLibraryMagagzines.get(0).getMid());
                intent.putExtra("titleName", "" + mLibraryMagagzines.get(0).getTitle());
                intent.putExtra("libraryId", "" + libraryId);
                intent.putExtra("msg", "" + mLibraryMagagzines.get(0).getMsg());
                startActivity(intent);
            } else {
                internetToast.show(getResources().getString(R.string.please_check_your_internet));
            }
        }
    }


    public GradientDrawable getGradientColor(final String imageUrl) {
        {
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")){

                singleLayeredTabView.measure(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                // The image is decoded at a tenth of the screen width and tab height, since only
                // three pixels are sampled. For example, a 1080 px screen with a 120 px tab gives
                // a 108 x 12 target.
                final ImageSize targetSize = new ImageSize(mScreenWidth / 10,
                        singleLayeredTabView.getMeasuredHeight() / 10);

                // The colours are updated once the image has loaded; the gradient returned below uses the current ones
                new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        return imageLoader.loadImageSync(imageUrl, new File(imageUrl).getName(), targetSize, options);
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmapResized) {
                        if (bitmapResized != null) {
                            // Colours are sampled along the middle row: the left edge, the centre,
                            // and two pixels in from the right edge. This needs a bitmap at least
                            // 2 px wide.
                            startColor = bitmapResized.getPixel(0, bitmapResized.getHeight() / 2);
                            centerColor = bitmapResized.getPixel((bitmapResized.getWidth() / 2), bitmapResized.getHeight() / 2);
                            endColor = bitmapResized.getPixel(bitmapResized.getWidth() - 2, bitmapResized.getHeight() / 2);
                        } else {
                            startColor = -8688038;
                            centerColor = -1847112;
                            endColor = -5662841;
                        }
                    }
                }.executeOnExecutor(new ThreadPerTaskExecutor());
               }
            else{
                 startColor = -8688038;
                 centerColor = -1847112;
                 endColor = -5662841;

            }
            // This returns a gradient built from the colour fields as they are at the moment of
            // the call. The background task only writes them later, on the UI thread. So the first
            // call with a new URL still shows the previous colours, or 0 if none were ever set.
            return  drawGradient(startColor,centerColor,endColor);
        }
    }

    public Drawable getBitmapDrawable(int currentRealpageNumber){
        String imageURL = null;
        // Banner image views are looked up by id currentRealpageNumber + 9000, and the view's tag
        // holds the image URL. For example, page 3 is found at id 9003. If no view has that id,
        // imageURL stays null and the default colours are used.
        if(bannerView.findViewById(currentRealpageNumber+ 9000) != null){
            MImageView imageView =(MImageView) bannerView.findViewById(currentRealpageNumber+ 9000);
            imageURL = imageView.getTag().toString();
       }
       return getGradientColor(imageURL);
    }

    // This variant runs synchronously. It scales the drawable's bitmap to full screen width by tab
    // height before sampling. Its local colour variables hide the fields, so it never changes the
    // colours kept by the URL variant. A Drawable that is not a BitmapDrawable throws
    // ClassCastException on the cast.
    public GradientDrawable getGradientColor(Drawable image) {
        {
            int startColor;
            int centerColor;
            int endColor;
            if (image != null) {

                singleLayeredTabView.measure(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT);

                Bitmap b = ((BitmapDrawable) image).getBitmap();
                final Bitmap bitmapResized = Bitmap.createScaledBitmap(b, mScreenWidth,singleLayeredTabView.getMeasuredHeight(), false);

                startColor = bitmapResized.getPixel(0, bitmapResized.getHeight() / 2);
                centerColor = bitmapResized.getPixel((bitmapResized.getWidth() / 2), bitmapResized.getHeight() / 2);
                endColor = bitmapResized.getPixel(bitmapResized.getWidth() - 2, bitmapResized.getHeight() / 2);
            } else {
                startColor = -8688038;
                centerColor = -1847112;
                endColor = -5662841;
            }
            return  drawGradient(startColor,centerColor,endColor);
        }
    }


    public GradientDrawable drawGradient(int startColor,int centerColor,int endColor){
        // Three colour stops run left to right, with the level and corner radius both fixed at 0.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, centerColor, endColor});
        gd.setLevel(0);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public void onTabClicked(int mainTab, int ChildTab, String selectedTab, String selectedCategoryId) {
        isOnMyGridVisible = false;
        singleIssueGridVisible = false;
        mTabSelectedChild = mainTab;
        selectedCatID = selectedCategoryId;
        selectedMainTab = selectedTab;
        MLog.v("selectedMainTabonclick", mTabSelectedChild + "," + selectedMainTab + "," + selectedCatID + "," + mainTab);
        tabViewChange(selectedTab, selectedCategoryId);

        // Tab 0 scrolls to the start, and tabs 4 and 5 scroll by the full width of the scroll
        // view. Any other tab scrolls by the width of its own view in the tab row. This depends on
        // the layout inside SingleLayeredTabView: child 0 is a FrameLayout, and its child 2 is the
        // row of tabs.
        if (mainTab > 0) {
            if (mainTab != 4 && mainTab != 5) {
                SingleLayeredTabView svg = ((SingleLayeredTabView) mHorizontalSingleLayerScrollView.getChildAt(0));
                FrameLayout ll = (FrameLayout) svg.getChildAt(0);
                LinearLayout lv = (LinearLayout) ll.getChildAt(2);

                int scrollXOffset = lv.getChildAt(mainTab).getWidth();
                mHorizontalSingleLayerScrollView.smoothScrollTo(scrollXOffset, 0);

            } else {
                mHorizontalSingleLayerScrollView.smoothScrollTo(mHorizontalSingleLayerScrollView.getWidth(), 0);
            }
        } else {
            mHorizontalSingleLayerScrollView.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: close the drawer, then hide search, then return to the
        // first tab when on magazines outside My Interest, and only after that the double-press
        // exit.
        if (!mSlideDrawer.isClosed()) {
            mSlideDrawer.toggleLeftDrawer();
        } else if (layoutSearch.getVisibility() == View.VISIBLE) {
            dummyLayout.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            lineardummy.setVisibility(View.GONE);
            mainPanel.setEnabled(true);
        } else if (itemType.equals("1") && !selectedMainTab.equalsIgnoreCase(getResources().getString(R.string.my_interest)) && singleLayeredTabView != null && ((FrameLayout) singleLayeredTabView.getChildAt(0)).getChildAt(0) != null) {
            ((LinearLayout) ((FrameLayout) singleLayeredTabView.getChildAt(0)).getChildAt(2)).getChildAt(0).performClick();
        } else if (doubleBackToExitPressedOnce) {
            finish();
        } else {
            // A first press sets the flag and a handler clears it after 2000 ms, so only a second
            // press within two seconds finishes the activity.
            doubleBackToExitPressedOnce = true;

            CharSequence clickback = getString(R.string.click_back);
            Toast.makeText(this, clickback, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }

    private void magzterGoldLiteUi() {
        userDetails = db.getUserDetails();
        // A null UUID and an empty UUID both hide the gold views. Gold type "1" shows only the
        // gold icon, while type "2" shows both the icon and the lite title.
        if (userDetails.getUuID() == null) {
            mMagzter_gold.setVisibility(View.GONE);
            mMagzter_gold_lite_title.setVisibility(View.GONE);
            return;
        } else {
            if (userDetails.getUuID().equals("")) {
                mMagzter_gold.setVisibility(View.GONE);
                mMagzter_gold_lite_title.setVisibility(View.GONE);
            } else {
                if (db.isGoldUser(userDetails.getUuID(), "1")) {
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                } else if (db.isGoldUser(userDetails.getUuID(), "2")) {
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.VISIBLE);
                } else {
                    mMagzter_gold.setVisibility(View.GONE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                }
            }
        }
    }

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

	private void saveItems() {
		// Both keys are blanked first, so nothing from an earlier selection survives if a later
		// step fails.
		sharePref.putString("store_language", "");
		sharePref.putString("lang_selected_pos", "");
		int len = language_list.getCount();

		SparseBooleanArray checked = language_list.getCheckedItemPositions();

		languageSaveArrayList.clear();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (checked.get(i)) {
				b = b.append(i).append(",");
				MLog.v("b", "" + b);
				// Keeps the text before the first "(", so "English(12)" is saved as "English".
				String[] parts = languageArrayList.get(i).split("\\(");
				String item = parts[0];
				MLog.v("item", "" + item);
				languageSaveArrayList.add(item);
			}
		}

		// With nothing checked, row 0 is checked and saved under its full label, not split on "(".
		// This also keeps b non-empty, so the trim of the trailing comma below always has a comma
		// to drop.
		if (languageSaveArrayList.size() <= 0) {
			language_list.setSelected(true);
			language_list.setSelection(0);
			language_list.setItemChecked(0, true);
			b = b.append(0).append(",");
			MLog.v("b", "" + b);
			String item = languageArrayList.get(0);
			MLog.v("item", "" + item);
			languageSaveArrayList.add(item);
		}
		// Drops the trailing comma: "0,2," becomes "0,2".
		String paths = b.substring(0, b.length() - 1);
		MLog.v("pref", "" + paths);
		sharePref.putString("lang_selected_pos", "" + paths);

		MLog.v("languageSaveArrayList", "" + languageSaveArrayList);
		/**
		 * preparing language according to preference
		 */
		StringBuffer sb = new StringBuffer(200);

		// Builds an OR filter from the saved names: ["English", "Hindi"] gives "mag_lang='English'
		// OR mag_lang='Hindi'". A single quote inside a name is replaced by a backslash and a
		// double quote before the name is wrapped in single quotes.
		for (String s : languageSaveArrayList) {
			sb = sb.append("mag_lang=").append("'" + s.replace("'", "\\\"") + "'").append(" OR ");

		}
		// drop the trailing " OR "
		String path = sb.substring(0, sb.length()
				- "O".length() - "R".length() - 2);


		MLog.v("path", "" + path);
		// When only "All" is chosen, the first-run language value is stored instead of a filter.
		if (path.equals("mag_lang='All'")) {
			sharePref.putString("store_language",
					"" + sharePref.getString("store_language_first_time"));
		} else {
			sharePref.putString("store_language", "" + path);
		}
	}

	private void parentalControlFunction() {
		// A new adapter is set each time, so rows are rebuilt from valuesCantrol before the saved
		// level is checked.
		mParentalAdapter = new MyCustomAdapter(HomeScreen.this,
				R.layout.settingsscreen_parentalcontrol, valuesCantrol);
		listSelectParentalControl.setAdapter(mParentalAdapter);
		mParentalAdapter.notifyDataSetChanged();
		String mPostionToBeChecked;
		if (sharePref.getBoolean("selected_parental_control")) {
			mPostionToBeChecked = sharePref.getString("parental_age");
		} else {
			mPostionToBeChecked = sharePref.getString("temp_parental_control", "-1");
		}
		if (!mPostionToBeChecked.equalsIgnoreCase("-1")) {
			// Stored levels run 1 to 4 while list rows run 0 to 3, hence the minus one: a stored
			// "4" checks row 3. With no stored level ("-1"), row 3, level 4, is checked.
			listSelectParentalControl.setItemChecked(Integer.parseInt(mPostionToBeChecked)-1, true);
		} else {
			listSelectParentalControl.setItemChecked(3, true);
		}

		// ListView Item Click Listener
		listSelectParentalControl
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						int itemPosition = position;

						// Row p selects level p + 1. With no password set, the add dialog opens.
						// Otherwise the password check dialog opens.
						switch (itemPosition) {
							case 0:
								selectedPositionParentalControl = 1;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
										// The flag is cleared before the dialog opens, so a second
										// tap cannot open another copy.
										if (isAddParentalControl) {
											isAddParentalControl = false;
											addParentalControlSetting();
										}
									} else {
										if (isParentalControlSave) {
											isParentalControlSave = false;
											parentalControlSave();
										}
									}
								}
								break;
							case 1:
								selectedPositionParentalControl = 2;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
										if (isAddParentalControl) {
											isAddParentalControl = false;
											addParentalControlSetting();
										}
									} else {
										if (isParentalControlSave) {
											isParentalControlSave = false;
											parentalControlSave();
										}
									}
								}
								break;
							case 2:
								selectedPositionParentalControl = 3;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
										if (isAddParentalControl) {
											isAddParentalControl = false;
											addParentalControlSetting();
										}
									} else {
										if (isParentalControlSave) {
											isParentalControlSave = false;
											parentalControlSave();
										}
									}
								}
								break;
							case 3:
								selectedPositionParentalControl = 4;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
										if (isAddParentalControl) {
											isAddParentalControl = false;
											addParentalControlSetting();
										}
									} else {
										if (isParentalControlSave) {
											isParentalControlSave = false;
											parentalControlSave();
										}
									}
								}
								break;
						}
					}
				});

		mBtnSetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSetPasswordParentalControl) {
					isSetPasswordParentalControl = false;
					setPasswordParentalControl();
				}
			}
		});

		mBtnSaveChanges.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a level has been tapped. With a password already set, this
				// opens the change-password dialog, not the save check.
				if (selectedPositionParentalControl != -1) {

					if (your_password.equals("")) {
						if (isAddParentalControl) {
							isAddParentalControl = false;
							addParentalControlSetting();
						}
					} else {
						if (isSetPasswordParentalControl) {
							isSetPasswordParentalControl = false;
							setPasswordParentalControl();
						}
					}
				}
			}
		});
	}

	// parentalControlSave
	private void parentalControlSave() {

		final Dialog dialog = new Dialog(HomeScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.settingsscreen_parantel_save);
		// Keeps the keyboard hidden until the password field is tapped. A touch outside does not
		// close this dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout dialogButton = (LinearLayout) dialog
				.findViewById(R.id.closebtn);
		editsetpassword = (EditText) dialog.findViewById(R.id.password);
		btnSave = (Button) dialog.findViewById(R.id.save);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isParentalControlSave = true;
				// Same reset as the dismiss listener. Languages go back to row 0 only, and the
				// language and filter keys go back to their defaults.
				if (isResetClicked) {
					isResetClicked = false;
					for (int j = 0; j < getLanguage.size(); j++) {
						if (j == 0) {
							language_list.setSelected(true);
							language_list.setSelection(j);
							language_list.setItemChecked(j, true);
						} else {
							language_list.setSelected(false);
							language_list.setSelection(j);
							language_list.setItemChecked(j, false);
						}
					}
					arrayLanguageAdapter.notifyDataSetChanged();
					sharePref.putString("store_language", "");
					sharePref.putString("lang_selected_pos", "");
					// The blank written just above is replaced at once. The stored position ends
					// as "0".
					sharePref.putString("lang_selected_pos", "0");
					sharePref.putString("store_language",
							"" + sharePref.getString("store_language_first_time"));

					sharePref.putString("showMagazines", "1");

					sharePref.putString("filteredMagazines", "1");

					userDetails = db.getUserDetails();
					// Orange means some filter is active: filteredMagazines is "2", the store
					// language differs from the first-run value, or the age rating is not "4".
					// Green means none is. After this reset only the age rating can make it
					// orange.
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

					} else {
						if (screenInches > 6) {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						} else {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						}
					}
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);

					} else {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_green);
					}
					if (dialogFilter != null && dialogFilter.isShowing()) {
						dialogFilter.dismiss();
					}

					Uirefresh();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isParentalControlSave = true;
				// Clearing isResetClicked before the reset means that whichever of this listener
				// or the close button runs second skips the reset.
				if (isResetClicked) {
					isResetClicked = false;
					for (int j = 0; j < getLanguage.size(); j++) {
						if (j == 0) {
							language_list.setSelected(true);
							language_list.setSelection(j);
							language_list.setItemChecked(j, true);
						} else {
							language_list.setSelected(false);
							language_list.setSelection(j);
							language_list.setItemChecked(j, false);
						}
					}
					arrayLanguageAdapter.notifyDataSetChanged();
					sharePref.putString("store_language", "");
					sharePref.putString("lang_selected_pos", "");
					sharePref.putString("lang_selected_pos", "0");
					sharePref.putString("store_language", "" + sharePref.getString("store_language_first_time"));
					sharePref.putString("showMagazines", "1");
					sharePref.putString("filteredMagazines", "1");
					userDetails = db.getUserDetails();
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

					} else {
						if (screenInches > 6) {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						} else {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						}

					}
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);

					} else {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_green);
					}
					if (dialogFilter != null && dialogFilter.isShowing()) {
						dialogFilter.dismiss();
					}

					Uirefresh();
				}
			}
		});
		dialog.show();

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_yourPassword = editsetpassword.getText().toString();

				if (!str_yourPassword.equals("")) {
					// Nothing changes unless the entered text equals the stored password.
					if (str_yourPassword.contentEquals(your_password)) {

						// Compares the level's text form, so this is the same as level != 4. A
						// reset with any other level forces level 4 in the preferences and in the
						// user details table. Otherwise the chosen level is stored as the active
						// one.
						if (!String.valueOf(selectedPositionParentalControl).equals("4") && isResetClicked) {
							isResetClicked = false;
							for (int j = 0; j < getLanguage.size(); j++) {
								if (j == 0) {
									language_list.setSelected(true);
									language_list.setSelection(j);
									language_list.setItemChecked(j, true);
								} else {
									language_list.setSelected(false);
									language_list.setSelection(j);
									language_list.setItemChecked(j, false);
								}
							}
							arrayLanguageAdapter.notifyDataSetChanged();
							sharePref.putString("store_language", "");
							sharePref.putString("lang_selected_pos", "");
							sharePref.putString("lang_selected_pos", "0");
							sharePref.putString("store_language", "" + sharePref.getString("store_language_first_time"));
							sharePref.putString("showMagazines", "1");
							sharePref.putString("filteredMagazines", "1");
							// All three stores must agree on "4", since the filter icon reads the
							// age rating back from the database.
							selectedPositionParentalControl = 4;
							sharePref.putString("parental_age", "4");
							sharePref.putString("temp_parental_control", "4");
							MLog.v("parentelcontrolsave_not_4","@@@@@"+sharePref.getString("parental_age"));
							ContentValues cv1 = new ContentValues();
							cv1.put("age_rating", "" + sharePref.getString("temp_parental_control"));
							db.insert_UserDetails(cv1);
							if (dialogFilter != null && dialogFilter.isShowing()) {
								dialogFilter.dismiss();
							}
							userDetails = db.getUserDetails();
							if (sharePref.getString("filteredMagazines").equals("2") || !sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) || !userDetails.getAgeRating().equals("4")) {
								mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

							} else {
								if (screenInches > 6) {
									mFilter_Img.setBackgroundResource(R.drawable.filter_green);
								} else {
									mFilter_Img.setBackgroundResource(R.drawable.filter_green);
								}

							}
							Uirefresh();
						} else {
							isResetClicked = false;
							sharePref.setBoolean("selected_parental_control", true);
							sharePref.putString("parental_age","" + selectedPositionParentalControl);
							MLog.v("parentelcontrolsave_not_4_else","@@@@@"+sharePref.getString("parental_age"));
						}
						dialog.dismiss();
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

					} else {
						Toast.makeText(HomeScreen.this,
								R.string.do_not_match, Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(HomeScreen.this,
							R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void setPasswordParentalControl() {
		final Dialog dialogsetPassword = new Dialog(HomeScreen.this);
		dialogsetPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogsetPassword.setContentView(R.layout.settingsscreen_setpswd);
		dialogsetPassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogsetPassword.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogsetPassword.setCanceledOnTouchOutside(true);

		MagzterTextViewFlamaSemicondensedLight dialogButton = (MagzterTextViewFlamaSemicondensedLight) dialogsetPassword
				.findViewById(R.id.closebtn);
		editSetCurrentPassword = (EditText) dialogsetPassword
				.findViewById(R.id.current_password);
		editSetNewPassword = (EditText) dialogsetPassword
				.findViewById(R.id.newSet_password);
		editReEnterPassword = (EditText) dialogsetPassword
				.findViewById(R.id.reEnter_password);
		btnSetChangePassword = (Button) dialogsetPassword
				.findViewById(R.id.save_password);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSetPasswordParentalControl = true;
				dialogsetPassword.dismiss();
			}
		});
		// A touch outside also closes this dialog. The dismiss listener lets the button open it
		// again in that case too.
		dialogsetPassword.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isSetPasswordParentalControl = true;
			}
		});
		dialogsetPassword.show();

		btnSetChangePassword.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String str_CurrentPass = editSetCurrentPassword.getText().toString();
				String str_editNew = editSetNewPassword.getText().toString();
				String str_editReTypeNew = editReEnterPassword.getText().toString();
				// All three fields are required. The current entry must equal the stored password,
				// and the new one must be typed twice the same.
				if (!str_CurrentPass.isEmpty() && !str_editNew.isEmpty() && !str_editReTypeNew.isEmpty()) {
					if (str_CurrentPass.contentEquals(your_password) ) {
						if (str_editNew.contentEquals(str_editReTypeNew)) {
							sharePref.putString("your_password",str_editNew);
							// Reads the saved value back, so the field matches the preference. The
							// default "0" applies only if the write is not visible.
							your_password = sharePref.getString("your_password", "0");

							dialogsetPassword.dismiss();

							Toast.makeText(HomeScreen.this,
									R.string.password_changed_successfully,  Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(HomeScreen.this,
									R.string.missmatch, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(HomeScreen.this,
								R.string.do_not_match_old_pass, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HomeScreen.this,
							R.string.please_fill_all_the_feilds,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

    // Shows the parental-control password dialog. Both fields must be non-empty and match before
    // anything is saved. The field and button members are reassigned to this dialog's views on
    // every call.
    public void addParentalControlSetting() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settingsscreen_addparental);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);
        editPassword = (EditText) dialog.findViewById(R.id.new_password);
        re_editPassword = (EditText) dialog.findViewById(R.id.reType_password);
        btnSetPassword = (Button) dialog.findViewById(R.id.save_password);
        relativeSetpass = (RelativeLayout) dialog.findViewById(R.id.relative_SetPAssword);
        relativeSaveChanges = (RelativeLayout) dialog.findViewById(R.id.relative_SaveChanges);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAddParentalControl = true;
                dialog.dismiss();
            }
        });

        // Runs on every dismissal, including the back key and the dismiss after a successful save,
        // so isAddParentalControl is always true again once the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isAddParentalControl = true;
            }
        });

        dialog.show();

        btnSetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_yourPassword = editPassword.getText().toString();
                String str_reTypeYourPassword = re_editPassword.getText().toString();

                if (!str_yourPassword.equals("") && !str_reTypeYourPassword.equals("")) {
                    if (str_yourPassword.equals(str_reTypeYourPassword)) {
                        sharePref.putString("your_password", str_yourPassword);
                        mBtnSaveChanges.setText(getResources().getString(R.string.reset_password));
                        // Reset path, taken only when a reset was requested and the stored age is
                        // not "4". It forces the age to "4", saves it to the database, closes any
                        // open filter dialog and refreshes the filter icon.
                        if (!sharePref.getString("parental_age").equals("4") && isResetClicked) {
                            isResetClicked = false;
                            sharePref.putString("showMagazines", "1");
                            sharePref.putString("filteredMagazines", "1");
                            selectedPositionParentalControl = 4;
                            sharePref.putString("parental_age",
                                    "" + selectedPositionParentalControl);
                            MLog.v("add_parentelcontrolsave_not_4",
                                    "@@@@@" + sharePref.getString("parental_age"));
                            ContentValues cv1 = new ContentValues();
                            cv1.put("age_rating", ""
                                    + sharePref.getString("parental_age"));
                            db.insert_UserDetails(cv1);
                            if (dialogFilter != null && dialogFilter.isShowing()) {
                                dialogFilter.dismiss();
                            }
                            userDetails = db.getUserDetails();
                            // Blue or grey only when the filter is not "2", the store language
                            // equals the first-run language and the saved rating is "4". Otherwise
                            // the icon is orange.
                            if (!sharePref.getString("filteredMagazines").equals("2")
                                    && sharePref.getString("store_language").equals(
                                    "" + sharePref.getString("store_language_first_time"))
                                    && userDetails.getAgeRating().equals("4")) {
                                // Screens wider than 6 inches use the blue icon.
                                if (screenInches > 6) {
                                    mFilter_Img
                                            .setBackgroundResource(R.drawable.filter_blue);
                                } else {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                                }
                            } else {
                                mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
                            }
                            Uirefresh();
                        } else {
                            // isResetClicked is cleared on both paths. If no position was ever
                            // chosen, "-1" is stored as the age.
                            isResetClicked = false;
                            sharePref.setBoolean("selected_parental_control", true);
                            sharePref.putString("parental_age",
                                    "" + selectedPositionParentalControl);
                            MLog.v("add_parentelcontrolsave_not_4_else",
                                    "@@@@@" + sharePref.getString("parental_age"));
                        }

                        // Reads the saved value back, falling back to "0" if the key is absent.
                        your_password = sharePref.getString("your_password", "0");
                        dialog.dismiss();
                    } else {

                        Toast.makeText(HomeScreen.this,
                                R.string.missmatch, Toast.LENGTH_LONG).show();

                    }
                } else if (str_yourPassword.equals("")
                        || str_reTypeYourPassword.equals("")) {
                    Toast.makeText(HomeScreen.this,
                            R.string.please_fill_all_the_feilds,
                            Toast.LENGTH_LONG).show();

                }
            }
        });
    }
    // The Handler binds to the calling thread's looper, so this needs a thread with a looper. The
    // delay is in milliseconds.
    public void timerDelayRemoveDialog(long time, final Dialog d) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                d.dismiss();
            }
        }, time);
    }
	// This builds and shows the filter dialog. It has four panes (magazines, languages, location,
	// parental) and applies the choices to the preferences and the user details table on OK.
	private void setOnClickListenerForFilter() {
		mScreenSize = Utility.getScreenSize(this);
		// The pane height is a share of the screen height, with integer division. For example, a
		// 1920 px tall portrait screen of 6 inches or less gives 1920 * 70 / 100 = 1344.
		int screenOrientation = getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6) {
				height = (mScreenSize.y * 40) / 100;
			} else {
				height = (mScreenSize.y * 70) / 100;
			}
		} else {
			if (screenInches > 7) {
				height = (mScreenSize.y * 50) / 100;
			} else {
				height = (mScreenSize.y * 40) / 100;
			}
		}

		// Screens over 6 inches get a floating dialog. Smaller ones, including exactly 6, get a
		// full-screen dialog with the mobile layout.
		if (screenInches > 6) {
			dialogFilter = new Dialog(this);
			dialogFilter.setContentView(R.layout.filter_magazines);
		} else {
			dialogFilter = new Dialog(this,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogFilter.setContentView(R.layout.filter_magazines_mobile);
		}

		dialogFilter.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The window background is transparent, so only the layout's own background shows.
		dialogFilter.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		dialogFilter.setCanceledOnTouchOutside(true);
		dialogFilter.show();

		final LinearLayout mFilterMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterMagazines);

		final LinearLayout mFilterLanguages = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterLanguages);

		final LinearLayout mFilterLocation = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterLocation);

		final LinearLayout mFilterParentalControl = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterParentalControl);

		final LinearLayout mLayout_Language = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_language);

		final LinearLayout mLayout_Store = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_store);

		final LinearLayout mLayout_Parental = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_parental);

		final LinearLayout mLayout_Magazines = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_magazines);
		LinearLayout mBtCloseFilter = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtCloseFilter);

		LinearLayout mBtnallMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtnallMagazines);
		LinearLayout mBtnOnlyMagzterGold = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtnOnlyMagzterGold);

		MagzterTextViewFlamaSemicondensedLight mBtnOk = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnOk);
		mImageall = (ImageView) dialogFilter.findViewById(R.id.mImageall);
		mImageMagzterGold = (ImageView) dialogFilter
				.findViewById(R.id.mImageMagzterGold);

		MagzterTextViewFlamaSemicondensedLight mBtnCancel = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnCancel);
		MagzterTextViewFlamaSemicondensedLight mBtnRestFilter = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnRestFilter);

		mFilterimg_dialog = (ImageView) dialogFilter
				.findViewById(R.id.mFilterimg_dialog);

		final LinearLayout layout_ParentalDetailboard = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_ParentalDetailboard);

		final LinearLayout layout_LanguageDetailboard = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_LanguageDetailboard);

		final LinearLayout mLinearFilterMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.linearFilterMagazines);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);

		if (screenInches < 6) {

			mLinearFilterMagazines.setLayoutParams(lp);

			layout_ParentalDetailboard.setLayoutParams(lp);

			layout_LanguageDetailboard.setLayoutParams(lp);
		} else {

			mLinearFilterMagazines.setLayoutParams(lp);

			layout_ParentalDetailboard.setLayoutParams(lp);

			layout_LanguageDetailboard.setLayoutParams(lp);
		}
		language_list = (ListView) dialogFilter.findViewById(R.id.language_list);

		MagzterTextViewFlamaSemicondensedBasic btnLangSubmit = (MagzterTextViewFlamaSemicondensedBasic) dialogFilter
				.findViewById(R.id.btnLangSubmit);

		btnLangSubmit.setVisibility(View.GONE);

		arrayLanguageAdapter = new CustomAdapterLanguage(
				HomeScreen.this);

		listSelectParentalControl = (ListView) dialogFilter
				.findViewById(R.id.parentalControl_option_list);

		langTask();
		SelectLanguageFunction();

		// The user details must be loaded before the icon test below, which reads the age rating.
		userDetails = db.getUserDetails();

		// The dialog icon is orange when any filter differs from its default: the second magazine
		// option ("2"), a store language other than the first-time language, or an age rating
		// other than "4". It is grey only when all three are at their defaults.
		if (sharePref.getString("filteredMagazines").equals("2")
				|| !sharePref.getString("store_language").equals(
				"" + sharePref.getString("store_language_first_time"))
				|| !userDetails.getAgeRating().equals("4")) {

			mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
		} else {

			mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
		}
		// First time app launch filter refresh
		if (sharePref.getBoolean("first_time_filter")) {
			sharePref.setBoolean("first_time_filter", false);
			sharePref.putString("filteredMagazines", "1");
			mImageall.setBackgroundResource(R.drawable.radio_active);
			if (sharePref.getString("parental_age").equals("")) {
				sharePref.putString("temp_parental_control", "4");
			} else {
				sharePref.putString("temp_parental_control",
						sharePref.getString("parental_age"));
			}
		}
		// Any value other than "1", including an empty one, marks the second option as active.
		if (sharePref.getString("filteredMagazines")
				.equalsIgnoreCase("1")) {
			mImageall.setBackgroundResource(R.drawable.radio_active);
		} else {
			mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);
		}

		// The language pane is the one shown when the dialog opens.
		mLayout_Language.setVisibility(View.VISIBLE);

		mBtCloseFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFilterShowing = true;
				dialogFilter.dismiss();
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		// Each pane handler hides the other three panes and whitens their headers, then shows its
		// own pane with the mSelectedFilter highlight. The four handlers must stay consistent.
		mFilterMagazines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Store.setVisibility(View.GONE);
				mLayout_Parental.setVisibility(View.GONE);
				mLayout_Language.setVisibility(View.GONE);
				mFilterLocation.setBackgroundColor(Color.WHITE);
				mFilterLanguages.setBackgroundColor(Color.WHITE);
				mFilterParentalControl.setBackgroundColor(Color.WHITE);

				mLayout_Magazines.setVisibility(View.VISIBLE);
				mFilterMagazines.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

			}
		});

		mFilterLanguages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);
				mLayout_Store.setVisibility(View.GONE);
				mLayout_Parental.setVisibility(View.GONE);
				mFilterMagazines.setBackgroundColor(Color.WHITE);
				mFilterLocation.setBackgroundColor(Color.WHITE);
				mFilterParentalControl.setBackgroundColor(Color.WHITE);
				mLayout_Language.setVisibility(View.VISIBLE);
				mFilterLanguages.setBackgroundColor(Color
						.parseColor(mSelectedFilter));
				SelectLanguageFunction();

			}
		});

		mFilterLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);

				mLayout_Parental.setVisibility(View.GONE);

				mLayout_Language.setVisibility(View.GONE);

				mFilterMagazines.setBackgroundColor(Color.WHITE);

				mFilterLanguages.setBackgroundColor(Color.WHITE);

				mFilterParentalControl.setBackgroundColor(Color.WHITE);

				mLayout_Store.setVisibility(View.VISIBLE);

				mFilterLocation.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

			}
		});

		mFilterParentalControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);
				mLayout_Language.setVisibility(View.GONE);
				mLayout_Store.setVisibility(View.GONE);
				mFilterMagazines.setBackgroundColor(Color.WHITE);
				mFilterLanguages.setBackgroundColor(Color.WHITE);
				mFilterLocation.setBackgroundColor(Color.WHITE);

				mLayout_Parental.setVisibility(View.VISIBLE);
				mFilterParentalControl.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

				your_password = sharePref.getString("your_password");
				valuesCantrol = getResources().getStringArray(
						R.array.parental_control);
				mBtnSetPassword = (Button) dialogFilter
						.findViewById(R.id.btnSetPass);

				mBtnSaveChanges = (Button) dialogFilter
						.findViewById(R.id.btnSave);

				MLog.v("valuesCantrol", "" + valuesCantrol);

				try {

					// When a password is already stored, the save button is relabelled to reset
					// it.
					if (your_password != null && !your_password.equals("")) {
						mBtnSaveChanges.setText(getResources().getString(
								R.string.reset_password));
					}
					// When selected_parental_control is true, the position comes from the
					// committed parental_age. Otherwise it comes from temp_parental_control, and
					// that value is written to the user details at once.
					if (sharePref.getBoolean("selected_parental_control")) {

						selectedPositionParentalControl = Integer
								.parseInt(sharePref.getString("parental_age"));

					} else {

						selectedPositionParentalControl = Integer
								.parseInt(sharePref
										.getString("temp_parental_control"));

						MLog.v("parental_control", "@@@@@"
								+ selectedPositionParentalControl);

						ContentValues cv = new ContentValues();
						cv.put("age_rating", Integer.valueOf(selectedPositionParentalControl));
						db.insert_UserDetails(cv);

					}

				} catch (NumberFormatException e) {
					MException.logException(e);
					sharePref.putString("parental_age", "4");

					ContentValues cv = new ContentValues();
					cv.put("age_rating", "4");
					db.insert_UserDetails(cv);
					e.printStackTrace();

				}

				parentalControlFunction();
			}
		});

		mBtnallMagazines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This records only the pending choice. The filter itself changes when OK is
				// pressed.
				sharePref.putString("showMagazines", "1");
				mImageall.setBackgroundResource(R.drawable.radio_active);
				mImageMagzterGold.setBackgroundResource(R.drawable.radio);
			}
		});

		mBtnOnlyMagzterGold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePref.putString("showMagazines", "2");
				mImageall.setBackgroundResource(R.drawable.radio);
				mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);
			}
		});

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogFilter.dismiss();

				sharePref.setBooleanSettings("myinterest_changed", true);
				sharePref.setBoolean("selected_parental_control", false);

				// showMagazines holds the pending radio choice, and it becomes filteredMagazines
				// only here. If nothing was picked, the filter defaults to "1".
				if (!sharePref.getString("showMagazines").equals("")) {
					sharePref.putString("filteredMagazines",
							sharePref.getString("showMagazines"));
				} else {
					sharePref.putString("filteredMagazines", "1");
				}

				// Reset is applied only when OK is pressed. It returns to the first magazine
				// option, checks only the first language row, sets the language position to "0"
				// and restores the first-time store language.
				if (isResetFilterClicked) {

					isResetFilterClicked = false;

					sharePref.putString("showMagazines", "1");
					sharePref.putString("filteredMagazines", "1");

					for (int j = 0; j < getLanguage.size(); j++) {

						if (j == 0) {
							language_list.setSelected(true);
							language_list.setSelection(j);
							language_list.setItemChecked(j, true);
						} else {
							language_list.setSelected(false);
							language_list.setSelection(j);
							language_list.setItemChecked(j, false);
						}
					}

					arrayLanguageAdapter.notifyDataSetChanged();
					sharePref.putString("store_language", "");
					sharePref.putString("lang_selected_pos", "");
					sharePref.putString("lang_selected_pos", "0");
					sharePref.putString("store_language", ""
							+ sharePref.getString("store_language_first_time"));
				}

				// -1 means the parental tab has not set a position yet. In that case parental_age
				// is copied into temp_parental_control and back again, so both keys end up with
				// the parental_age text, which is then stored as the age rating.
				if (selectedPositionParentalControl == -1) {
					sharePref.putString("temp_parental_control",
							""
									+ sharePref.getString("parental_age"
									));
					sharePref.putString("parental_age",
							""
									+ sharePref.getString("temp_parental_control"
									));

					MLog.v("isFilterokclicked_true_second", "@@@@@"
							+ sharePref.getString("parental_age"));

					ContentValues cv = new ContentValues();
					cv.put("age_rating", sharePref.getString("temp_parental_control"));
					db.insert_UserDetails(cv);

				} else {

					sharePref.putString("temp_parental_control", ""
							+ sharePref.getString("parental_age"));

					ContentValues cv = new ContentValues();

					cv.put("age_rating", sharePref.getString("temp_parental_control"));
					db.insert_UserDetails(cv);

				}

				saveItems();

				if (dialogFilter != null && dialogFilter.isShowing()) {
					dialogFilter.dismiss();
				}

				Uirefresh();
				userDetails = db.getUserDetails();

				// This is the same three-part test as the one used when the dialog opens,
				// inverted. Green means every filter is at its default. The toolbar icon and the
				// dialog icon must use the same test so they agree.
				if (!sharePref.getString("filteredMagazines").equals("2")
						&& sharePref.getString("store_language").equals(
						"" + sharePref
								.getString("store_language_first_time"))
						&& userDetails.getAgeRating().equals("4")) {

					if (screenInches > 6) {
						mFilter_Img
								.setBackgroundResource(R.drawable.filter_green);
					} else {
						mFilter_Img
								.setBackgroundResource(R.drawable.filter_green);
					}
				} else {
					mFilter_Img
							.setBackgroundResource(R.drawable.filter_orange);
				}

				if (!sharePref.getString("filteredMagazines").equals("2")
						&& sharePref.getString("store_language").equals(
						"" + sharePref
								.getString("store_language_first_time"))
						&& userDetails.getAgeRating().equals("4")) {

					mFilterimg_dialog
							.setBackgroundResource(R.drawable.filter_green);
				} else {
					mFilterimg_dialog
							.setBackgroundResource(R.drawable.filter_orange);
				}
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isFilterShowing = true;
				dialogFilter.dismiss();
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		// Every way the dialog closes (close, cancel, OK or a touch outside) reaches this
		// listener. A pending reset and the selected_parental_control flag are therefore cleared
		// even when the dialog is closed without OK.
		dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isFilterShowing = true;
				isResetFilterClicked = false;
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		mBtnRestFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				resetFilter();

			}
		});

	}

	// This restores the home screen after the filter changes: it reloads user details and
	// currency, then redraws the banners, tabs and grid.
	private void Uirefresh() {

		// The database is reopened if it was closed, before any read below.
		if (!db.getDB().isOpen()) {
			db.open();

		}

		userDetails = db.getUserDetails();

		MLog.v("userDetailagerating", "#####" + userDetails.getAgeRating());

		publisherGridLayout.setVisibility(View.GONE);
		publisherGridView.setVisibility(View.GONE);

		bannerView.setVisibility(View.VISIBLE);

		singleLayeredTabView.setVisibility(View.VISIBLE);

		category_Title.setVisibility(View.VISIBLE);

        searchImage.setVisibility(View.VISIBLE);

		mMenuButton.setVisibility(View.VISIBLE);

		forex.clear();

		forex = db.getForex(userDetails.getCountry_Code());

		// Without a rate row for the user's country, prices fall back to USD with a rate and dcr
		// of "1". Otherwise the first row is used.
		if (forex.size() == 0) {

			currencyCodes = "USD";

			forexPrice = "1";

			forexDcr = "1";

		} else {

			currencyCodes = forex.get(0).getCurrencyCode();

			forexPrice = forex.get(0).getRate();

			forexDcr = forex.get(0).getDcr();

		}

		setBanners(itemType);
		getCatId();

		// With item type "1", the My Collections tab hides the banner and shows collections. Any
		// other main tab is redrawn by name and category id.
		if (itemType.equals("1")) {

			if (selectedMainTab.equalsIgnoreCase(getResources().getString(
					R.string.my_collections))) {
				bannerView.setVisibility(View.GONE);
				setMyCollections(selectedMyCollectionTab);
			} else {
				tabViewChange(selectedMainTab, selectedCatID);
			}

		} else {

			tabViewChange(selectedTabCategoryName, selectedTabCategoryId);
		}

		setGridView();

	}


	// Restores the default store filter: all languages, the "All" radio option and default
	// preferences. When a parental age other than "4" is stored, it goes through the
	// parental-control flow instead.
	private void resetFilter() {

		isResetClicked = true;
		isResetFilterClicked = true;

		sharePref.setBooleanSettings("myinterest_changed", true);
		sharePref.setBoolean("selected_parental_control", false);

		mImageall.setBackgroundResource(R.drawable.radio_active);
		mImageMagzterGold.setBackgroundResource(R.drawable.radio);

		getLanguage.clear();
		getLanguage=db.getLanguages();

		// "All" is added only when the database holds at least one language. It is inserted after
		// sorting so it always stays at index 0.
		if (getLanguage.size()>0) {
			languages = new GetLanguages();
			languages.setLang("All");
			getLanguage=db.getLanguages();
			Collections.sort(getLanguage);
			getLanguage.add(0, languages);
		}
		if(!sharePref.getString("parental_age").equals("4")){
			// "temp_parental_control" must hold an integer string, and -1 means no level is
			// selected. With no saved password the add-control dialog opens; otherwise the save
			// flow runs.
			selectedPositionParentalControl = Integer.parseInt(sharePref.getString("temp_parental_control"));
			your_password=sharePref.getString("your_password");

			if(selectedPositionParentalControl != -1){
				if(your_password.equals("")){
					// These flags allow each parental-control step to run only once per screen
					// instance.
					if (isAddParentalControl) {
						isAddParentalControl = false;
						addParentalControlSetting();
					}
				} else {
					if (isParentalControlSave) {
						isParentalControlSave = false;
						parentalControlSave();
					}
				}
			}

		}else{
			// Checks row 0 ("All") and unchecks every other row.
			for (int j = 0; j < getLanguage.size(); j++) {
				if (j == 0) {
					language_list.setSelected(true);
					language_list.setSelection(j);
					language_list.setItemChecked(j, true);
				} else {
					language_list.setSelected(false);
					language_list.setSelection(j);
					language_list.setItemChecked(j, false);
				}
			}

			arrayLanguageAdapter.notifyDataSetChanged();

			sharePref.putString("store_language", "");
			sharePref.putString("lang_selected_pos", "");
			// Position "0" points to the "All" entry inserted above.
			sharePref.putString("lang_selected_pos", "0");

			sharePref.putString("store_language", ""+ sharePref.getString("store_language_first_time"));
			sharePref.putString("showMagazines", "1");
			sharePref.putString("filteredMagazines", "1");
			userDetails = db.getUserDetails();

			// The filter icon is green only in the default state: filteredMagazines is not "2",
			// the language equals its first-time value, and the age rating is "4". Because the
			// lines just above set those two preferences, in practice only the user's age rating
			// decides the colour here. Both icons follow the same test.
			if (!sharePref.getString("filteredMagazines").equals("2")
					&& sharePref.getString("store_language").equals(
					""+ sharePref.getString("store_language_first_time"))&& userDetails.getAgeRating().equals("4")) {

				if (screenInches > 6) {
					mFilter_Img.setBackgroundResource(R.drawable.filter_green);
				} else {
					mFilter_Img.setBackgroundResource(R.drawable.filter_green);
				}
			} else {

				mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
			}
			if (!sharePref.getString("filteredMagazines").equals("2")
					&& sharePref.getString("store_language").equals(
					""+ sharePref.getString("store_language_first_time"))&& userDetails.getAgeRating().equals("4")) {
				mFilterimg_dialog
						.setBackgroundResource(R.drawable.filter_green);
			} else {
				mFilterimg_dialog
						.setBackgroundResource(R.drawable.filter_orange);
			}
			// The filter dialog may already be closed, so it is dismissed only while showing. The
			// UI is refreshed afterwards.
			if(dialogFilter!=null&&dialogFilter.isShowing())
				dialogFilter.dismiss();

            Uirefresh();

		}
	}
	// Writes the user's settings off the main thread, and only when the user has a non-empty UUID.
	private void checkLoginActivity() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if(userDetails.getUuID()!=null&&!userDetails.getUuID().equals("")) {
					ddb.insertMag_Art_Settings(userDetails.getCountry_Code(),
							language, sharePref.getString("reg_id"), androidID,
							userDetails.getUuID());
				}
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor(), new Void[0]);

	}
	// Sorts in place in descending, case-insensitive order of getMg. For example, "b", "A", "c"
	// becomes "c", "b", "A".
	private void doSortMyInterest(List<Magazines> magazineArrayList) {
		Collections.sort(magazineArrayList, new PurchaseCompratorMyInterest());
	}

    // Only the connectivity receiver is registered here. MyReceiver, its filter and the
    // single-issue update receiver are only constructed.
    private void registerReceivers() {
        mConnectivityReceiver = new ConnectivityChangeReceiver();
        mReceiver = new MyReceiver();
        filter = new IntentFilter();
        // This action must match the string checked in MyReceiver.handleIntent, or every broadcast
        // is dropped.
        filter.addAction("com.galneren.ebook.true_bookstore.phone");
        this.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));



        MyReceiverUIUpdate = new MyReceiverUIUpdate();
        intentFilter = new IntentFilter("com.talvarex.magzter.singleissueupdate");
    }
	private class PurchaseCompratorMyInterest implements Comparator<Magazines> {
		@Override
		public int compare(Magazines lhs, Magazines rhs) {

			// The arguments are swapped (rhs before lhs) to reverse the natural order.
			return rhs.getMg().compareToIgnoreCase(lhs.getMg());
		}

	}


	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,
							   String[] objects) {
			super(context, textViewResourceId, objects);

		}

		/**
		 * Rows are reused through a view holder, so the font asset is loaded only when a new row
		 * is inflated. Row text is taken from valuesCantrol by position and rendered as HTML.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();

			ViewHolderParentalControl1 holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.settingsscreen_parentalcontrol, null);

				holder = new ViewHolderParentalControl1();
				holder.controlDetails = (CheckedTextView) convertView
						.findViewById(R.id.checkParentalControl);

				Typeface tf = Typeface.createFromAsset(getApplicationContext()
						.getAssets(), "flamasemicondensed-light.ttf");
				holder.controlDetails.setTypeface(tf);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolderParentalControl1) convertView.getTag();

			}

			holder.controlDetails.setText(Html.fromHtml(valuesCantrol[position]));

			return convertView;
		}

	}

	public static class ViewHolderParentalControl1 {

		private CheckedTextView controlDetails;

	}

	// Reads the getLanguage field on every call, so reassigning the list in resetFilter is picked
	// up after notifyDataSetChanged.
	public class CustomAdapterLanguage extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public CustomAdapterLanguage(Context _context) {
			this.mContext = _context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return getLanguage.size();
		}

		@Override
		public Object getItem(int position) {

			return getLanguage.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderLanguage holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.settingsscreen_list, null);
				holder = new ViewHolderLanguage();

				holder.countryName = (CheckedTextView) convertView
						.findViewById(R.id.countryName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderLanguage) convertView.getTag();
			}

			holder.countryName.setText(""
                    + getLanguage.get(position)
                    .getLang());


			return convertView;
		}


	}

	public static class ViewHolderLanguage {

		private CheckedTextView countryName;

	}

	// Fetches the package prices, then always opens the subscribe view. When the call fails or
	// returns no packages, both price fields keep their previous values.
	private class TrueBookPackageAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Checking isShowing keeps the dialog from being shown twice when another task already
			// opened it.
			if(mProgressDialog!=null&&!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ApiServices apiPackage = MagzterService
						.getNormalServicesTrueBook(HomeScreen.this);

				List<TrueBookPackage> trueBookPackage = apiPackage.getTrueBookPackage();
				if (trueBookPackage != null && trueBookPackage.size() > 0) {
					// Only the first package's prices are used.
					roundedGoldPrice = trueBookPackage.get(0).getTruebookall();
					roundedPriceGoldLite = trueBookPackage.get(0).getTruebooksave();
				}
			}catch (Exception ex){
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if(mProgressDialog!=null&&mProgressDialog.isShowing())
				mProgressDialog.dismiss();

			showMagzterGoldSubscribe();
		}
	}

	public class MyReceiver extends DownloadReceiver {

        /**
         * The base receiver handles the intent first. Any exception from the screen update is
         * logged so that a bad broadcast does not escape onReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            try {
                handleIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        }

        /**
         * Only broadcasts whose action matches the one added to the filter in registerReceivers
         * are handled. The "zero_pdf_position" extra is a comma-separated string, and its first
         * field is the edition id. For example, "5512,3" gives the id "5512".
         */
        private void handleIntent(Intent intent) {
            if (intent == null) return;
            if (!intent.getAction().equals("com.galneren.ebook.true_bookstore.phone")) return;

            int type = intent.getIntExtra("type", -1);
            String editionId = "";
            String tempStr = "";
            try {
                tempStr = intent.getStringExtra("zero_pdf_position");
                editionId = tempStr.split(",")[0];

            } catch (NumberFormatException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            // Stops here unless both strings are non-empty and a "type" extra was present. -1 is
            // the default when the extra is missing.
            if (tempStr.equals("") || editionId.equals("") || type == -1) return;

            // Type codes: 4 is pause, 0 is progress, 6 is stop and 1 is complete. Any other code
            // is ignored.
            switch (type) {
                case 4: // Download pause.
                    try {
                        // A pause reporting "0" progress does not overwrite the percentage already
                        // stored for the item.
                        if (onMyDevId.contains(editionId) && !intent.getStringExtra("process_progress").equals("0")) {
                            onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        }

                        // When a grid refresh is pending, this one pause event is consumed and the
                        // flag is cleared, leaving the cell untouched.
                        if (haveToRefreshGrid) {
                            haveToRefreshGrid = false;
                        } else {
                            if (isOnMyGridVisible) {
                                int tempPos = onMyDevId.indexOf("" + editionId);
                                // getChildAt counts only the cells on screen, so the adapter
                                // position is shifted by the first visible position. For example,
                                // item 12 with first visible 8 gives child 4. A cell that is off
                                // screen returns null and is skipped. Its model entry still
                                // carries the state when it is bound again.
                                View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                                if (v != null)
                                    ((ImageView) v.findViewById(R.id.mDownloadImg)).setBackgroundResource(R.drawable.download);
                            }
                        }
                        // The set of in-progress downloads is read again from the database after
                        // each pause, stop or completion.
                        downloadingArrayList.clear();
                        downloadingArrayList = db.getDownloadForMagazine("", itemType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }
                    break;

                case 0: // Downloading.
                    if (onMyDevId.contains(editionId)) {
                        if (isOnMyGridVisible) {
                            if (intent.getStringExtra("process_progress") != null) {
                                try {
                                    int tempPos = onMyDevId.indexOf("" + editionId);
                                    View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                                    if (v != null) {
                                        TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                        ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                        tv.setText(intent.getStringExtra("process_progress") + "%");
                                        pB.setProgress(Integer.parseInt(intent.getStringExtra("process_progress")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }
                        }

                        try {
                            if (onMyDevId.contains(editionId))
                                onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        } catch (Exception e) {
                            MException.logException(e);
                        }
                    }

                    if (singleIssueIdArray.contains(editionId)) {
                        try {
                            if (singleIssueGridVisible) {
                                if (intent.getStringExtra("process_progress") != null) {
                                    try {
                                        int tempPos = singleIssueIdArray.indexOf(editionId);
                                        View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                        if (v != null) {
                                            ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                            pB.setProgress(Integer.parseInt(intent.getStringExtra("process_progress")));
                                            TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                            tv.setText(intent.getStringExtra("process_progress") + "%");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // mCurrentArrayList is indexed by positions in singleIssueIdArray, so
                            // both lists must stay in the same order and length.
                            if (mCurrentArrayList.size() > 0)
                                mCurrentArrayList.get(singleIssueIdArray.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                    }
                    break;

                case 6: // Download Stop.
                    if (singleIssueIdArray.contains(editionId)) {
                        if (singleIssueGridVisible) {
                            try {
                                int tempPos = singleIssueIdArray.indexOf(editionId);
                                View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                if (v != null)
                                    ((ImageView) v.findViewById(R.id.mDownloadImg)).setBackgroundResource(R.drawable.downloadstop);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        }
                    }
                    downloadingArrayList.clear();
                    downloadingArrayList = db.getDownloadForMagazine("", itemType);
                    break;

                case 1: // Downloading complete.
                    // On completion the stored percentage becomes "100". A visible cell hides its
                    // progress bar, download icon and percentage, then shows the completion icon.
                    if (onMyDevId.contains(editionId)) {
                        try {
                            if (onMyDevId.contains(editionId))
                                onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage("100");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                        if (isOnMyGridVisible) {
                            int tempPos = onMyDevId.indexOf("" + editionId);
                            View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                            if (v != null) {
                                TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                ImageView iv = (ImageView) v.findViewById(R.id.mDownloadImg);
                                pB.setVisibility(View.GONE);
                                iv.setVisibility(View.GONE);
                                ImageView downComplete = (ImageView) v.findViewById(R.id.mDownComplete);
                                downComplete.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (singleIssueIdArray.contains(editionId)) {
                        try {
                            if (singleIssueGridVisible) {
                                try {
                                    int tempPos = singleIssueIdArray.indexOf(editionId);
                                    View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                    if (v != null) {
                                        ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                        pB.setVisibility(View.GONE);
                                        ((ImageView) v.findViewById(R.id.mDownloadImg)).setVisibility(View.GONE);
                                        ((TextView) v.findViewById(R.id.mPercentage)).setVisibility(View.GONE);

                                        ((ImageView) v.findViewById(R.id.mDownComplete)).setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }
                            if (mCurrentArrayList.size() > 0)
                                mCurrentArrayList.get(singleIssueIdArray.indexOf(editionId)).setDownloadPercentage("100");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                    }

                    downloadingArrayList.clear();
                    downloadingArrayList = db.getDownloadForMagazine("", itemType);

                    break;

                default:
                    break;
            }

        }
    }

	private class ViewHolder {
		private ImageView img;
		private ImageView mDownloadComplete;
		private ImageView mDownloadImg;
		private TextView mDownloadPercentage;
		public FrameLayout mFrameParent;
		private TextView mGrid_Mag_Name;
		public ImageView mImageArticle;
		private MagzterTextViewFlamaSemicondensedLight mIssueName;
		private ProgressBar mProgress;
		private FrameLayout mProgressFrame;
		private RelativeLayout mProgressRelay;
		private Button mRead;
		private Button mRemove;
		public TextView mTxtArticleMagName;
		public TextView mTxtArticleTime;
		public TextView mTxtArticleTitle;
		public View mViewArticle;
		private ImageView mag_Gold;
		private TextView txtSubscLabel;
	}
	

	// Fetches the user's gold list, swaps it into the local table and records when that was done,
	// then refreshes the home UI and goes on to payment().
	private class GetMagGoldTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If this fetch throws, the catch below runs before the delete, so the stored gold
				// table is kept as it was.
				ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(userDetails.getUuID(),"0");
				MLog.v("MagGoldList", "" + MagGoldList.size());
				// The table is emptied before the insert, so a failure during the insert leaves it
				// empty.
				db.delete_MagGoldTable();
				db.insertMagGold(userDetails.getUuID(), MagGoldList);
				ContentValues initialValues = new ContentValues();
				// Stored as whole seconds in a string, e.g. 1234567 ms becomes "1234".
				initialValues.put("mag_gold_lst_ad_dt", "" + System.currentTimeMillis()/1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setBanners(itemType);
			magzterGoldLiteUi();
			setSortFilter();
			setDefaultSortText();
			// Set after setDefaultSortText(), so the stored sort matches the label that was just
			// shown.
			mCurrentSort = SORT.ASC;
			if (mProgressDig != null && mProgressDig.isShowing()) {
				mProgressDig.dismiss();
			}
			payment();
		}
	}
	// Same as GetMagGoldTask but does not call payment() at the end.
	private class GetMagGoldRefreshTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(userDetails.getUuID(),"0");
				MLog.v("MagGoldList", "" + MagGoldList.size());
				db.delete_MagGoldTable();
				db.insertMagGold(userDetails.getUuID(), MagGoldList);
				ContentValues initialValues = new ContentValues();
				initialValues.put("mag_gold_lst_ad_dt", "" + System.currentTimeMillis()/1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setBanners(itemType);
			magzterGoldLiteUi();
			setSortFilter();
			setDefaultSortText();
			mCurrentSort = SORT.ASC;
			if (mProgressDig != null && mProgressDig.isShowing()) {
				mProgressDig.dismiss();
			}
		}
	}
	private class SearchTask extends AsyncTask<String, List<GetSearchBooks>, List<GetSearchBooks>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mSearchProgress != null) {
				mSearchProgress.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
			}
		}
		private List<GetSearchBooks> mGetSerachBookList;
		private int mSearchKeywordLength;
		@Override
		protected List<GetSearchBooks> doInBackground(String... params) {
			// params[1] is the keyword length as decimal text; anything else makes parseInt throw
			// NumberFormatException.
			mSearchKeywordLength = Integer.parseInt(params[1]);
			ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
			// Retrofit runs this request asynchronously, so the return below usually happens
			// before the callback sets the list; the results reach the UI when success() calls
			// onPostExecute itself.
			ap.getSearchBooks(
					editTextSearch.getText().toString(),
					new Callback<List<GetSearchBooks>>() {

						@Override
						public void failure(RetrofitError error) {
							MException.logException(error);
						}

						@Override
						public void success(List<GetSearchBooks> bookList, Response arg1) {
							mGetSerachBookList = bookList;
							onPostExecute(bookList);
						}
					});
			return mGetSerachBookList;
		}

		@Override
		protected void onPostExecute(List<GetSearchBooks> result) {
			super.onPostExecute(result);
			// A null or empty response changes nothing on screen.
			if (mGetSerachBookList != null && mGetSerachBookList.size() > 0) {
				// Only show results that still match the current search text
				if (mSearchKeywordLength == editTextSearch.getText().toString().length()) {
					searchBookList.clear();
					searchBookList = (ArrayList<GetSearchBooks>) mGetSerachBookList;
					searchListView.setSelection(0);
					// A single result with an empty book id stands for "no match" and shows the
					// not-found text instead of a row.
					if (searchBookList.size() == 1) {
						if (searchBookList.get(0).getBookId().equalsIgnoreCase("")) {
							searchBookList.clear();
							txt_notfound.setVisibility(View.VISIBLE);
						} else {
							searchAdapter.notifyDataSetChanged();
						}
					} else {
						searchAdapter.notifyDataSetChanged();
					}
					if (mSearchProgress != null) {
						mSearchProgress.setVisibility(View.GONE);
						closeButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
	}

	private class BookScreenTask extends AsyncTask<String, Void, Void> {

		String id = "", name = "", ftype = "", path = "", uid = "";
		boolean isPurchased = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		/**
		 * params are read in the order uid, book id, format type, name.
		 */
		@Override
		protected Void doInBackground(String... params) {
			uid = params[0];
			id = params[1];
			ftype = params[2];
			name = params[3];
			
			// Takes the first format of the first stored detail row; no detail row or no format
			// makes get(0) throw.
			path = getFileNameFromUrlForBook(
					db.getBookDetails(id).get(0).getFormatList().get(0)
							.getPath(), id);
			MLog.v("Magzter", path);

			if (db.getPurchasedBooks(uid).contains(id)) {
				isPurchased = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With no signed-in uid the user is sent to settings with request code 111 instead of
			// a book screen.
			if (uid != null && !uid.equalsIgnoreCase("")) {
				// The reader opens only when the book is both purchased and its file exists;
				// otherwise the issue screen opens with request code 107.
				if (new File(path).exists() && isPurchased) {
					Intent intent1 = new Intent(HomeScreen.this,
							BookReader.class);
					intent1.putExtra("magazineName", name);
					intent1.putExtra("magazineId", "" + id);
					intent1.putExtra("FormatType", "" + ftype);
					Uri uri = Uri.parse(path);
					intent1.setData(uri);
					intent1.setAction(Intent.ACTION_VIEW);
					// The dialog is dismissed in every branch before the next screen starts.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					startActivity(intent1);
				} else {
					Intent intent = new Intent(HomeScreen.this,
							BookIssueScreen.class);
					intent.putExtra("bookId", id);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					startActivityForResult(intent, 107);
				}
			} else {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
			}
		}
	}
	private class OnMyDeviceGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public OnMyDeviceGridAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return onMyDevList.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the row object.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Shadows the activity's ViewHolder, so inside this adapter ViewHolder always means this
		 * smaller holder.
		 */
		private class ViewHolder {
			private ImageView mImg;
			private MagzterTextViewFlamaSemicondensedLight mMagName, mIssueName, mLastRead;
			private Button mRead, mRemove;
			private RelativeLayout mProgressRelay;
			private ProgressBar mProgress;
			private ImageView mDownloadImg, mDownloadComplete;
			private TextView mDownloadPercentage;
		}

		/**
		 * Sizes are set only when a row is first inflated, because recycled rows keep their layout
		 * params; per-row data and listeners are bound on every call.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_onmydev_row,
						null);
				holder = new ViewHolder();

				holder.mProgressRelay = (RelativeLayout) convertView
						.findViewById(R.id.lay1);
				holder.mDownloadImg = (ImageView) convertView
						.findViewById(R.id.mDownloadImg);
				holder.mDownloadComplete = (ImageView) convertView
						.findViewById(R.id.mDownComplete);
				holder.mProgress = (ProgressBar) convertView
						.findViewById(R.id.mDownloadProgress);
				holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
				holder.mMagName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtMagName);
				holder.mIssueName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtIssueName);
				holder.mLastRead = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtlastRead);
				holder.mRead = (Button) convertView.findViewById(R.id.mBtnRead);
				holder.mRemove = (Button) convertView
						.findViewById(R.id.mBtnRemove);
				holder.mDownloadPercentage = (TextView) convertView
						.findViewById(R.id.mPercentage);

				// Larger screens get bigger covers, e.g. a 115x150 dp cover instead of 80x120 dp,
				// and keep the default button text size.
				if (screenInches > 6) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(115, mContext),
							(int) Utility.convertDpToPixel(150, mContext));
					holder.mImg.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(70, mContext),
							(int) Utility.convertDpToPixel(100, mContext));
					layoutParam.gravity = Gravity.CENTER;
					holder.mProgress.setLayoutParams(layoutParam);

					FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(35, mContext),
							(int) Utility.convertDpToPixel(35, mContext));
					layParam.gravity = Gravity.CENTER_HORIZONTAL;
					holder.mDownloadComplete.setLayoutParams(layParam);

					LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(150, mContext));
					holder.mProgressRelay.setLayoutParams(layParamRel);

					FrameLayout.LayoutParams downloadImageParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(10, mContext), (int) Utility.convertDpToPixel(10, mContext));
					downloadImageParam.gravity = Gravity.CENTER;
					holder.mDownloadImg.setLayoutParams(downloadImageParam);
				} else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(80, mContext),
							(int) Utility.convertDpToPixel(120, mContext));
					holder.mImg.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(70, mContext));
					holder.mProgress.setLayoutParams(layoutParam);

					FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(25, mContext),
							(int) Utility.convertDpToPixel(25, mContext));
					layParam.gravity = Gravity.CENTER_HORIZONTAL;
					holder.mDownloadComplete.setLayoutParams(layParam);

					LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(120, mContext));
					holder.mProgressRelay.setLayoutParams(layParamRel);
					holder.mRead.setTextSize(12);
					holder.mRemove.setTextSize(12);
				}

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The edition id must be numeric. Click handlers read the id from these tags rather
			// than the captured position, since a recycled row or a shrunk list makes that
			// position stale.
			holder.mImg.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mRead.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mProgressRelay.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mRemove.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			
			holder.mMagName.setText(""+onMyDevList.get(position).getMn());
			
			// Books show the author in the second line; magazines show the edition name.
			if(itemType.equalsIgnoreCase("2")) {
				holder.mIssueName.setText(""+onMyDevList.get(position).getAuthour());
			} else {
				holder.mIssueName.setText(""+onMyDevList.get(position).getEn());
			}
			
			holder.mLastRead.setText(""+onMyDevList.get(position).getLastreadissue());
			
			// The cover is loaded from a local file named "<mid>_<eid>", and that same string is
			// also passed as the loader key.
			mImageLoader.displayImage("file:///" + MagzterApp.ROOT_DIRECTORY+"/"+onMyDevList.get(position).getMid()+"_"+onMyDevList.get(position).getEid(), onMyDevList.get(position).getMid()+"_"+onMyDevList.get(position).getEid(), holder.mImg, options);
			
			// Progress is stored as text: "100" means complete; any other value must parse as an
			// int for the progress bar.
			if(onMyDevList.get(position).getDownloadPercentage().equals("100")){
				holder.mDownloadComplete.setVisibility(View.VISIBLE);
				holder.mDownloadPercentage.setVisibility(View.GONE);
				holder.mDownloadImg.setVisibility(View.GONE);
				holder.mProgress.setVisibility(View.GONE);
			} else {
				holder.mDownloadComplete.setVisibility(View.GONE);
				holder.mDownloadImg.setVisibility(View.VISIBLE);
				holder.mProgress.setVisibility(View.VISIBLE);
				holder.mDownloadPercentage.setVisibility(View.VISIBLE);
				holder.mProgress.setProgress(Integer.parseInt(onMyDevList.get(position).getDownloadPercentage()));
				holder.mDownloadPercentage.setText(onMyDevList.get(position).getDownloadPercentage()+"%");
				// The icon offers "stop" only for downloads started here, and "download"
				// otherwise.
				if(downloadingArrayList.contains(onMyDevList.get(position).getEid())) {
					holder.mDownloadImg.setBackgroundResource(R.drawable.downloadstop);
				} else {
					holder.mDownloadImg.setBackgroundResource(R.drawable.download);
				}
			}
			
			// Asks for confirmation, then stops any running download before the files and the
			// database row are removed.
			holder.mRemove.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					
					ContextThemeWrapper themedContext;
					// Holo dialog themes only exist from API 11; older devices fall back to the
					// plain light theme.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						themedContext = new ContextThemeWrapper(
								HomeScreen.this,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						themedContext = new ContextThemeWrapper(
								HomeScreen.this,
								android.R.style.Theme_Light_NoTitleBar);
					}

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							themedContext);
					builder1.setTitle("Warning!!");
					if(itemType.equalsIgnoreCase("1")) {
						builder1.setMessage(R.string.confirmarchive);
					} else {
						builder1.setMessage(R.string.confirmarchive_book);
					}

					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// The tag holds an Integer, and onMyDevId holds Strings, so
									// the tag is turned back into text before the lookup.
									final int tempPosition = onMyDevId
											.indexOf(""+v.getTag());
									final String tempId = "" + v.getTag();

									if (downloadingArrayList
											.contains(onMyDevId
													.get(tempPosition))) {
										String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());
										
										// An empty URL means no download is recorded, so no stop
										// request is sent.
										if (!url.equals("")) {
											// stop the running download before the files are removed
											Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
											downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
											downloadIntent.putExtra("type", 4);
											downloadIntent.putExtra("url", url);
											downloadIntent.putExtra("has_to_update", false);
											// Only this path sets the grid refresh flag.
											haveToRefreshGrid = true;
											startService(downloadIntent);
										}

									}

									// The index is sent to the background task as text in
									// params[0] and is parsed back there.
									new AsyncTask<String, Void, Void>() {

										@Override
										protected void onPreExecute() {
											if(!mProgressDialog.isShowing())
												mProgressDialog.show();
										}
										
										@Override
										protected Void doInBackground(
												String... params) {
											
											// Magazines and books are kept in separate folders,
											// both laid out as <root>/<folder>/<mid>/<mid>/<eid>.
											if(itemType.equalsIgnoreCase("1")) {
												deleteFiles(new File(MagzterApp.ROOT_DIRECTORY
														+ "/Magzter/" + onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getEid()));
											} else {
												deleteFiles(new File(MagzterApp.ROOT_DIRECTORY
														+ "/Books/" + onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getEid()));
											}

											// The list is changed only when the database row is
											// really removed; the files are deleted either way.
											if (db.removeOnMyDevRow(onMyDevList.get(Integer.parseInt(params[0])).getEid())) {
												
												// Resets the stored progress values to "0" so the
												// item counts as not downloaded.
												db.updateIsuuePercentage(onMyDevList.get(Integer.parseInt(params[0])).getMid(), onMyDevList.get(Integer.parseInt(params[0])).getEid(), itemType, "0", "0");
												onMyDevList.remove(Integer.parseInt(params[0]));
												// onMyDevId is rebuilt from the shortened list,
												// keeping the two lists index-aligned.
												onMyDevId.clear();
												
												for (int i = 0; i < onMyDevList.size(); i++) {
													onMyDevId.add(onMyDevList.get(i).getEid());
												}
												// doInBackground runs off the UI thread, so the
												// adapter is notified through publishProgress, which
												// runs on the UI thread.
												publishProgress();
											}
											
											return null;
										}

										@Override
										protected void onProgressUpdate(Void... values) {
											onMydeviceAdapter.notifyDataSetChanged();
											super.onProgressUpdate(values);
										}
										
										@Override
										protected void onPostExecute(Void result) {
											
											// An empty list shows the "nothing found" text and
											// hides the login button.
											if(onMyDevList.size() <= 0) {
												mNothingFound.setVisibility(View.VISIBLE);
												mBtnLogin.setVisibility(View.GONE);
											}
											
											if (mProgressDialog != null && mProgressDialog.isShowing())
												mProgressDialog.dismiss();
										}
										
									}.executeOnExecutor(new ThreadPerTaskExecutor(), new String[]{""+tempPosition, tempId});
								}
							});

					builder1.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							}).show();

				}

			});
			
			holder.mRead.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					onMyDevItemClick((Integer)v.getTag());
				}
			});

			holder.mImg.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {

					// Opens the issue list for a magazine or the book screen for a book, with
					// request code 104 for both.
					int tempPosition = onMyDevId.indexOf(""+v.getTag());

					if (itemType.equalsIgnoreCase("1")) {
						Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
						intent.putExtra("magazineid", ""
								+ onMyDevList.get(tempPosition).getMid());
						startActivityForResult(intent, 104);
					} else {
						Intent intent = new Intent(HomeScreen.this, BookIssueScreen.class);
						intent.putExtra("bookId", ""+onMyDevList.get(tempPosition).getMid());
						startActivityForResult(intent, 104);
					}

				}
			});

			holder.mProgressRelay.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {

					final int tempPosition = onMyDevId.indexOf("" + v.getTag());
					// Taps on completed items do nothing.
					if (!onMyDevList.get(tempPosition).getDownloadPercentage().equals("100")) {
						// Toggle: a download started here gets the same stop request as removal;
						// otherwise a new download is validated and started.
						if (downloadingArrayList.contains(onMyDevId.get(tempPosition))) {
							
							String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());

							if (!url.equals("")) {
								
								Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
								downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
								downloadIntent.putExtra("type", 4);
								downloadIntent.putExtra("url", url);
								// Format type "1" stops the download as a bulk download.
								if(onMyDevList.get(tempPosition).getFormatType().equalsIgnoreCase("1"))
									downloadIntent.putExtra("bulk_download", true);
								else
									downloadIntent.putExtra("bulk_download", false);
								startService(downloadIntent);
								v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);
							}

						} else {

							// Starting a download needs a logged-in user with a non-empty user id.
							final String uid = userDetails.getUserID();

							if (null != uid && !uid.equalsIgnoreCase("")) {
								
								if (itemType.equals("1")) {
									final ArrayList<Issues> mIssue = db.getMagazineIssue(onMyDevList.get(tempPosition).getMid(), "1", "0", onMyDevList.get(tempPosition).getEid());
									
									// Rows with download type "-1" are never started from here.
									if (!onMyDevList.get(tempPosition).getDownloadType().equalsIgnoreCase("-1")) {
										
										new AsyncTask<Void, Void, String>() {
											String downloadType = "-1";

											@Override
											protected void onPreExecute() {
												if (!mProgressDialog.isShowing())
													mProgressDialog.show();
											}

											@Override
											protected String doInBackground(Void... params) {
												
												String magId = onMyDevList.get(tempPosition).getMid();

												// The entitlement is resolved in this order: "5" as
												// stored on the row, "4" purchased issue, "3" within
												// a subscription, "1" gold, "2" gold lite; "-1" if
												// none applies.
												if (onMyDevList.get(tempPosition).getDownloadType().equals("5")) {
													downloadType = "5";
												} else {
													if (db.getPurchasedIssue(magId).contains(onMyDevList.get(tempPosition).getEid())) {
														downloadType = "4";
													} else {
														ArrayList<GetSubscribedIssues> subscribeDateList = db.getSubscribedIssueDates(magId);

														// Assumes the database returned at least one issue
														// for this edition.
														Long editionDate = Long.parseLong(mIssue.get(0).getEditionPublished());
	
														for (int z = 0; z < subscribeDateList.size(); z++) {
	
															// Long.compareTo gives -1, 0 or 1, and dates equal
															// to the start or end do not count. Example: start
															// 100, end 200 matches edition date 150 but not 100
															// or 200.
															int sd_Status = editionDate.compareTo(subscribeDateList.get(z).getStartDate());
															int ed_Status = editionDate.compareTo(subscribeDateList.get(z).getEndDate());

															if (sd_Status == 1 && ed_Status == -1) {
																downloadType = "3";
																break;
															}
														}
														
														ArrayList<getMagazineData> metaData = db.getMagazineMetadata(magId, false);
	
														if (metaData.size() > 0) {
															if (downloadType.equals("-1")) {
																if (metaData.get(0).getMag_gold().equals("1")) {
																	if (db.isGoldUser(userDetails.getUuID(), "1")) {
																		downloadType = "1";
																	} else {
																		ArrayList<GetMagGold> getMagGoldLite = db.getGoldUser(userDetails.getUuID(), "2");
																		if (getMagGoldLite.size() > 0) {
																			// The gold lite magazine ids are a comma-separated
																			// list. Example: "12,34" with magId "34" gives type
																			// "2".
																			String[] mGoldLiteMagID = getMagGoldLite.get(0).getMids().split(",");
																			for (int i = 0; i < mGoldLiteMagID.length; i++) {
																				if (mGoldLiteMagID[i].equals(magId)) {
																					downloadType = "2";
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

												// "-1" means no entitlement. A stored progress of
												// "0" asks the server first; a partial download
												// returns "1" and resumes without a server call.
												return downloadType.equals("-1") ? "-1": mIssue.get(0).getDownloadPercentage().equals("0")
														? validate(magId) : "1";
											}

											// Returns "-2" for a network error or a null reply;
											// otherwise returns the server's result code.
											String validate(String magId) {

												List<IsIssuePurchased> isPurchased;
												try {
													ApiServices validateDownload = MagzterService
															.getNormalServicesTrueBook(mContext);
	
													isPurchased = validateDownload
															.getIsUserPurchasedForDownload(
																	itemType,
																	userDetails.getUserID(),
																	magId,
																	"" + mIssue.get(0).getEditionId(),
																	"",
																	"0",
																	androidID,
																	"android",
																	"android",
																	downloadType,
																	sharePref.getString("reg_id", ""));

													if (isPurchased == null) {
														return "-2";
													}

												} catch (RetrofitError e) {
													e.printStackTrace();
													MException.logException(e);
													return "-2";
												} catch (Exception e) {
													e.printStackTrace();
													MException.logException(e);
													return "-2";
												}

												// An empty file path means there is no SEI data to
												// store; otherwise the path and password are passed
												// through Security.getE with the edition id before
												// being saved.
												if (!isPurchased.get(0).getFp().equalsIgnoreCase("")) {
													String seiFilePath = Security.getE(
															isPurchased.get(0).getFp(),
															"" + mIssue.get(0).getEditionId(),
															"SEI_FILE_KEY_PLACEHOLDER");

													String seiPassword = Security.getE(isPurchased.get(0).getPw(), "" + mIssue.get(0).getEditionId(), "SEI_PASSWORD_KEY_PLACEHOLDER");

													db.insertMagazineSei("" + mIssue.get(0).getEditionId(), seiFilePath, seiPassword);
												}

												return isPurchased.get(0).getResult();
											}
											
											@Override
											protected void onPostExecute(
													String result) {
												// Result codes: "1" starts the download, "-2" shows
												// the connection message, and "-1" or "0" asks for a
												// purchase; any other value does nothing.
												MLog.v("Magzter", ""+result);
												if (mProgressDialog.isShowing())
													mProgressDialog.dismiss();

												if (result.equalsIgnoreCase("1")) {
													
													if (mIssue.size() > 0) {
														startDownload(
																mIssue.get(0).getFormats().get(0).getPath(),
																onMyDevList.get(tempPosition).getEid(),
																mIssue.get(0).getFormats().get(0).getIssthree(),
																mIssue.get(0).getFormats().get(0).getNumber_pages(),
																mIssue.get(0).getFormats().get(0).getBucketname(),
																mIssue.get(0).getEditionName(),
																itemType,
																mIssue.get(0).getFormats().get(0).getFormat_type(),
																onMyDevList.get(tempPosition).getMid(),
																onMyDevList.get(tempPosition).getMn(),
																mIssue.get(0).getFormats().get(0).getIs_sei());
	
													}

													// Marked as downloading so the next tap on this row
													// sends a stop request.
													downloadingArrayList.add(onMyDevList.get(tempPosition).getEid());

													v.findViewById(R.id.mDownloadImg)
															.setBackgroundResource(R.drawable.downloadstop);

												} else if (result.equals(
														"-2")) {
													internetToast.show(getResources().getString(R.string.please_check_your_internet));
												} else if (result.equals(
														"-1") 
														|| result.equals("0")) {
													Toast.makeText(HomeScreen.this, "Purchase this issue", Toast.LENGTH_SHORT).show();
												}
											}
											
										}.executeOnExecutor(
												new ThreadPerTaskExecutor());
										
									} 
									
								} else {
									if (!onMyDevList.get(tempPosition).getDownloadPercentage().equalsIgnoreCase("100")) {

										if (downloadingArrayList.contains(onMyDevList.get(tempPosition).getEid())) {

											String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());

											if (!url.equals("")) {
												
												Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
												downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
												downloadIntent.putExtra("type", 4);
												downloadIntent.putExtra("url", url);
												startService(downloadIntent);
												v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);

											}

										} else {

											final ArrayList<BookDetails> mBook = db.getBookDetails(onMyDevList.get(tempPosition).getMid());

											if (mBook.size() > 0) {
												new AsyncTask<Void, Void, String>() {

													@Override
													protected void onPreExecute() {
														if(!mProgressDialog.isShowing())
															mProgressDialog.show();
													}
													
													@Override
													protected String doInBackground(
															Void... params) {
														
														// Format type "2" books are checked through
														// BookPurchaseValidate; other formats use the first
														// item of the book purchase reply.
														if (mBook.get(0).getFormatList().get(0).getFormat_type().equals("2")) {
															BookPurchaseValidate bookValidation = new BookPurchaseValidate();
															return bookValidation.bookValidate(HomeScreen.this, mBook.get(0).getBookId(), 
																	userDetails.getUserID(), "0", androidID, "android", "android");
														} else {
															try {
																ApiServices ap = MagzterService.getNormalServicesTrueBook(HomeScreen.this);
																return ((IsIssuePurchased) ap.getIsUserBookPurchased("2", userDetails.getUserID(),
																		mBook.get(0).getBookId(),
																		"0", androidID, "android",
																		"android").get(0)).getResult();
															} catch (RetrofitError e) {
																e.printStackTrace();
																MException.logException(e);
																return "-2";
															} catch (Exception e) {
																e.printStackTrace();
																MException.logException(e);
																return "-2";
															}
														}

													}
													
													@Override
													protected void onPostExecute(
															String result) {
														if (mProgressDialog.isShowing())
															mProgressDialog.dismiss();
														
														if (result.equals(
																"-2")) {
															internetToast.show(getResources().getString(R.string.please_check_your_internet));
														} else if (result.equals(
																"1")) {

															downloadingArrayList.add(onMyDevList.get(tempPosition).getEid());

															v.findViewById(R.id.mDownloadImg)
																	.setBackgroundResource(R.drawable.downloadstop);

															// For books, the book id serves as both the edition
															// id and the magazine id, with item type "2" and no
															// SEI.
															startDownload(
																	mBook.get(0).getFormatList().get(0).getPath(), 
																	mBook.get(0).getBookId(), 
																	mBook.get(0).getFormatList().get(0).getIssthree(), 
																	mBook.get(0).getFormatList().get(0).getNumber_pages(),
																	mBook.get(0).getFormatList().get(0).getBucketname(), 
																	mBook.get(0).getBookName(),
																	"2",
																	mBook.get(0).getFormatList().get(0).getFormat_type(), 
																	mBook.get(0).getBookId(), 
																	mBook.get(0).getBookName(),
																	"0");

														} else if (result.equals("-1") || result.equals("0")) {

															Toast.makeText(HomeScreen.this, R.string.purchase_book, Toast.LENGTH_SHORT).show();
														}
													}
													
												}.executeOnExecutor(new ThreadPerTaskExecutor());
											}
										}
									}

								}

							} else {

								Toast.makeText(HomeScreen.this, R.string.kindly_login_to_download, Toast.LENGTH_SHORT).show();

							}

						}

					}

				}

			});

			return convertView;
		}


        /**
         * Handles a tap on a device grid item. position1 is looked up as a string in onMyDevId,
         * and the index found there must line up with onMyDevList. A position missing from
         * onMyDevId does nothing. Without a non-empty user id, the settings screen opens with the
         * Login flag instead.
         */
        private void onMyDevItemClick(int position1) {
            if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
                if (onMyDevId.contains("" + position1)) {

                    int position = onMyDevId.indexOf("" + position1);
                    String uid = userDetails.getUserID();

                    String ftype = onMyDevList.get(position).getFormatType();
                    String id = onMyDevList.get(position).getMid();
                    String name = onMyDevList.get(position).getMn();

                    // Format "1" opens the reader when itemType is "1" or "2". Format "2" with
                    // itemType "2" loads the book screen in a background task. Any other pair does
                    // nothing.
                    if ((ftype.equals("1") && itemType.equals("1")) || (ftype.equals("1") && itemType.equals("2"))) {

                        // Resume an unfinished download of this edition in the background
                        if (downloadingArrayList.contains(onMyDevList.get(position).getEid())) {
                            String url = db.getDownloadingURL(id, itemType, "" + onMyDevList.get(position).getEid());

                            // The download service is started only when a non-empty URL is stored
                            // for this edition. The reader opens either way.
                            if (!url.equals("")) {
                                Intent intent = new Intent(HomeScreen.this,
                                        DownloadService.class);
                                intent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
                                intent.putExtra("type", 4);
                                intent.putExtra("url", url);
                                intent.putExtra("bulk_download",true);
                                startService(intent);
                            }
                        }

                        Intent i1 = new Intent(mContext, MuPDFActivity.class);
                        i1.putExtra("magazineName", name);
                        i1.putExtra("magazineId", id);
                        i1.putExtra("editionId", "" + onMyDevList.get(position).getEid());
                        i1.setAction(Intent.ACTION_VIEW);
                        // If a reader is already in the task, the activities above it are closed
                        // before it receives this intent.
                        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        if(itemType.equals("2")) {
                            if (uid != null && !uid.equalsIgnoreCase("")) {
                                // A book opens in the reader only when its id is among the user's
                                // purchased books; otherwise its issue screen opens.
                                if(db.getPurchasedBooks(uid).contains(id)) {
                                    startActivityForResult(i1, 260);
                                }else {
                                    Intent i = new Intent(HomeScreen.this, BookIssueScreen.class);
                                    i.putExtra("bookId", id);
                                    startActivityForResult(i, 107);
                                }
                            }else{
                                startActivityForResult(new Intent(HomeScreen.this, LoginActivity.class), 111);
                            }
                        }else {
                            // A download type of "2" is passed on to the reader as readType "2".
                            if (onMyDevList.get(position).getDownloadType().equals("2"))
                                i1.putExtra("readType", "2");

                            startActivityForResult(i1, 107);
                        }

                    } else if (ftype.equals("2") && itemType.equals("2")) {
                        String[] params = { "" + uid, "" + id, "" + ftype, "" + name };
                        new BookScreenTask().execute(params);
                    }
                }
            } else {
                startActivityForResult(new Intent(HomeScreen.this, SettingsScreenNew.class).putExtra("Login", true), 111);
            }
        }
	}

	public class PublisherGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context mContext;

		public PublisherGridAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * itemType "1" lists magazines and "2" lists books; any other value gives an empty grid.
		 */
		public int getCount() {
			int size = 0;
			if (itemType.equals("1")) {
				size = pubMagazines.size();
			} else if (itemType.equals("2")) {
				size = pubBooks.size();
			}
			return size;
		}

		/**
		 * Returns the position rather than the item.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This is the adapter's own nested ViewHolder, not the activity's one.
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_fav_imageview,
						null);
				holder = new ViewHolder();
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.txt_Magname);
				holder.txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.txt_Show_More);
				holder.txt_Show_More.setVisibility(View.GONE);
				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);
				// Side padding shares out the width left over by the fixed-size covers
				int p = 0;
				// Each cover gets a fixed share of the screen width and the rest is split into a
				// left and right pad per cover. For example, at 1080 px wide with more than 6
				// inches: covers are 1080/4.5 = 240 px, four take 960 px, and (1080 - 960)/8 = 15
				// px per side.
				if (screenOrientation==1) {
					if (screenInches > 6 ) {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 4.5) * 4)) / 8.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 4.5), (int) (metrics.heightPixels / 5.2));
						holder.img_Mag.setLayoutParams(ss);
						
					} else {
						// Three covers per row, e.g. 1080/3.5 ≈ 308 px each, giving (1080 -
						// 925.7)/6 ≈ 25 px per side.
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 3.5) * 3)) / 6.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 3.5), (int) (metrics.heightPixels / 4.2));
						holder.img_Mag.setLayoutParams(ss);
					}
				} else {
					// Unlike the branch above, exactly 6 inches already counts as large here. Six
					// covers per row, e.g. 1920/6.5 ≈ 295 px each, giving (1920 - 1772.3)/12 ≈ 12
					// px per side.
					if (screenInches >= 6 ) {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 6.5) * 6)) / 12.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 6.5), (int) (metrics.heightPixels / 3));
						holder.img_Mag.setLayoutParams(ss);
					} else {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 4.5) * 4)) / 8.0);
						// Resizes the layout params that came from the inflated layout instead of
						// creating new ones, and sets the height on imglay rather than on the
						// image.
						holder.img_Mag.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
						holder.imglay.getLayoutParams().height = (int) (metrics.heightPixels / 2.5);
						
					}
				}
				convertView.setPadding(p, 0,p, 0);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);
			if (itemType.equals("1")) {
				holder.txt_MagName.setText(pubMagazines.get(position)
						.getMagazineName());
				// The cache key includes the latest issue id, so a new issue gets a new cached
				// cover.
				mImageLoader.displayImage(pubMagazines.get(position).getMagazineImage(), pubMagazines.get(position).getMagazineId()+"_"+pubMagazines.get(position).getLatest_issue_id(), holder.img_Mag, options);
			} else if (itemType.equals("2")) {

				holder.txt_MagName.setText(pubBooks.get(position).getBookName());
				mImageLoader.displayImage(pubBooks.get(position).getBookImage(), pubBooks.get(position).getBookId()+"_"+pubBooks.get(position).getBookId(), holder.img_Mag, options);
			}
			// A new listener is set on every bind, so a recycled view always opens the item at its
			// current position.
			holder.img_Mag.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
						intent.putExtra("magazineid","" + pubMagazines.get(position).getMagazineId());
						startActivity(intent);
					} else if (itemType.equals("2")) {
						Intent intent = new Intent(HomeScreen.this,BookIssueScreen.class);
						intent.putExtra("bookId",pubBooks.get(position).getBookId());
						startActivity(intent);
					}
				}
			});
			

			return convertView;
		}
		class ViewHolder {
			private ImageView img_Mag;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
			private MagzterTextViewFlamaSemicondensedLight txt_Show_More;
			private LinearLayout imglay;
			
		}
	}

    private class BookmarkAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        private BookmarkAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return getBookmarkList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                MLog.v("ScreenInche", "ScreenInch," + screenInches);

                convertView = mInflater.inflate(R.layout.bookmarkrow, null);

                holder = new ViewHolder();
                holder.bBookmarkedDate = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_issuename);
                holder.bMagazineName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_magazinename);
                holder.bMagazineImage = (ImageView) convertView.findViewById(R.id.bookmark_image);
                holder.bMagazineImage1 = (ImageView) convertView.findViewById(R.id.bookmark_image1);
                holder.bPageNo = (MagzterTextViewSemicondensedBook) convertView.findViewById(R.id.pageno);
                holder.bdelete = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.bookmark_delete);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            LinearLayout.LayoutParams params;

            // Screens of 6 inches or less get 80x120 dp thumbnails and larger ones get 100x140 dp.
            // Both halves of the spread share the same params.
            if (screenInches <= 6) {
                params = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(80, mContext), (int) Utility.convertDpToPixel(120, mContext));
            } else {
                params = new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(100, mContext), (int) Utility.convertDpToPixel(140, mContext));
            }

            holder.bMagazineImage.setLayoutParams(params);
            holder.bMagazineImage1.setLayoutParams(params);

            String pg[] = getBookmarkList.get(position).getPi().split("-");

            if (itemType.equals("1")) {
                pg[0] = pg[0].trim();
                // The number before any "-" in getPi() picks a two-page spread, and it must parse
                // as an integer because a NumberFormatException here is not caught. An even n
                // loads files n-1 and n, and an odd n loads n-2 and n-1. So "6" and "7" both load
                // 5_1 and 6_1, while "8" loads 7_1 and 8_1.
                bookmark_pageno = Integer.parseInt(pg[0]);
                if (bookmark_pageno % 2 == 0) {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 1;
                    bookmark_pageno1 = Integer.parseInt(pg[0]);
                } else {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 2;
                    bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;
                }

                String imagepath, imagepath1;

                imagepath = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id()
                        + "/" + Integer.toString(bookmark_pageno) + "_1";
                imagepath = "file://" + imagepath;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id()
                        + "/" + Integer.toString(bookmark_pageno1) + "_1";
                imagepath1 = "file://" + imagepath1;

                imageLoader.displayImage(imagepath, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno) + "_1", holder.bMagazineImage, optionsbookmark);
                imageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno1) + "_1", holder.bMagazineImage1, optionsbookmark);

                // File indices are one lower than the printed page numbers, so files 5_1 and 6_1
                // are labelled "6-7".
                holder.bPageNo.setText(bookmark_pageno + 1 + "-" + (bookmark_pageno1 + 1));
            } else if (itemType.equals("2") && (getBookmarkList.get(position).getFt().equalsIgnoreCase("1"))) {
                // This uses the same spread pairing as the magazine branch above, but the pages
                // are read from the Books folder instead of Magzter.
                pg[0] = pg[0].trim();
                bookmark_pageno = Integer.parseInt(pg[0]);
                if (bookmark_pageno % 2 == 0) {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 1;
                    bookmark_pageno1 = Integer.parseInt(pg[0]);
                } else {
                    bookmark_pageno = Integer.parseInt(pg[0]) - 2;
                    bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;
                }

                String imagepath, imagepath1;

                imagepath = MagzterApp.ROOT_DIRECTORY + "/Books/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id() + "/"
                        + Integer.toString(bookmark_pageno) + "_1";
                imagepath = "file://" + imagepath;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/Books/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getMid() + "/" + getBookmarkList.get(position).getIss_id() + "/"
                        + Integer.toString(bookmark_pageno1) + "_1";
                imagepath1 = "file://" + imagepath1;

                imageLoader.displayImage(imagepath, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno) + "_1", holder.bMagazineImage, optionsbookmark);
                imageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + Integer.toString(bookmark_pageno1) + "_1", holder.bMagazineImage1, optionsbookmark);

                holder.bPageNo.setText(bookmark_pageno + 1 + "-" + (bookmark_pageno1 + 1));
            } else {

                // Book bookmarks whose format is not "1" show the stored page text unchanged.
                // Their right-hand image is the cover from MagzterImages, named by the issue id
                // twice.
                holder.bPageNo.setText(getBookmarkList.get(position).getPi());

                String imagepath = "";
                String imagepath1;

                imagepath1 = MagzterApp.ROOT_DIRECTORY + "/MagzterImages/" + getBookmarkList.get(position).getIss_id() + "_" + getBookmarkList.get(position).getIss_id();
                imagepath1 = "file://" + imagepath1;

                mImageLoader.displayImage(imagepath, "", holder.bMagazineImage, optionsbookmark);
                mImageLoader.displayImage(imagepath1, getBookmarkList.get(position).getIss_id() + "_" + getBookmarkList.get(position).getIss_id(), holder.bMagazineImage1, optionsbookmark);

            }
            holder.bdelete.setTag(position);
            holder.bMagazineName.setText(getBookmarkList.get(position).getTit());
            String getdate[] = null;

            try {
                if(getBookmarkList.get(position).getBd() != null) {
                    // split() takes a regex, so the dot is escaped. Only the whole-number part
                    // before the first dot is used.
                    getdate = getBookmarkList.get(position).getBd().split("\\.");
                }

                if(getdate != null) {
                    String dateString;
                    SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
                    // Longer values are already in milliseconds, shorter ones in seconds
                    if (getdate[0].length() > 10) {
                        dateString = formatter.format(Long.valueOf(getdate[0]));
                    } else {
                        dateString = formatter.format(Long.valueOf(Long.valueOf(getdate[0]) * 1000L));
                    }
                    holder.bBookmarkedDate.setText(dateString);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                MException.logException(e);
                holder.bBookmarkedDate.setText(getBookmarkList.get(position).getBd());
            }

            holder.bdelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(HomeScreen.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable((Color.TRANSPARENT)));
                    dialog.setContentView(R.layout.bookmark_delete);

                    LinearLayout dialogclsbtn = (LinearLayout)dialog.findViewById(R.id.delete_closebtn);
                    dialogclsbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    TextView dialogyesbtn = (TextView)dialog.findViewById(R.id.delete_yes);
                    dialogyesbtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Deletion runs off the UI thread. onPreExecute replaces the
                            // confirmation dialog with the progress dialog and shows it only if it
                            // is not already up.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    dialog.dismiss();
                                    if (!mProgressDialog.isShowing())
                                        mProgressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(Void... params) {

                                    // position is the index captured when this row was bound.
                                    // remove() shifts every later bookmark down by one, and
                                    // notifyDataSetChanged in onPostExecute rebinds the rows so
                                    // their handlers get the new positions.
                                    String rowId = getBookmarkList.get(position).getId();
                                    // bookmarksList is reused as a one-element batch for
                                    // insert_BookmarkSub.
                                    bookmarksList.clear();
                                    Bookmarks bookmark = new Bookmarks();
                                    bookmark = getBookmarkList.get(position);
                                    bookmarksList.add(bookmark);

                                    // The sub-table row for this id is deleted before the copy is
                                    // inserted again with type "2". The main bookmark row is
                                    // removed last.
                                    db.deleterow_BookmarkSubTable(rowId);
                                    db.insert_BookmarkSub(bookmarksList, "2");

                                    db.deleterow_BookmarkTable(rowId);

                                    getBookmarkList.remove(position);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void result) {
                                    // When the list becomes empty, the "no bookmarks" message is
                                    // shown before the adapter refreshes.
                                    if (getBookmarkList.size() == 0) {
                                        mNothingFound.setVisibility(View.VISIBLE);
                                        mNothingFound.setText(R.string.no_bookmarks_found);
                                    }
                                    bookmarkAdapter.notifyDataSetChanged();


                                    if (mProgressDialog != null && mProgressDialog.isShowing())
                                        mProgressDialog.dismiss();

                                }
                            }.execute();

                        }
                    });
                    TextView dialognobtn = (TextView)dialog.findViewById(R.id.delete_no);
                    dialognobtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            });
            holder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            holder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(position);
                }
            });
            return convertView;
        }

        private class ViewHolder {

            private MagzterTextViewFlamaSemicondensedLight bBookmarkedDate;
            private MagzterTextViewFlamaSemicondensedLight bMagazineName;
            private MagzterTextViewFlamaSemicondensedLight bdelete;
            private ImageView bMagazineImage;
            private ImageView bMagazineImage1;
            private MagzterTextViewSemicondensedBook bPageNo;
        }

		protected void onItemClick(int position) {

			// An itemType of "1" handles magazine bookmarks; any other value is treated as a book
			// bookmark.
			if (itemType.equals("1")) {

				getMagIssueList_DB.clear();
				// clear empties the old list, and then the reference is replaced by the query
				// result.
				getMagIssueList_DB = db.getMagazineIssue(getBookmarkList.get(
						position).getMid(), "1", "0", getBookmarkList.get(
						position).getIss_id());
				// When there is no local issue record, the issue screen opens instead of a reader.
				if (getMagIssueList_DB.size() == 0) {
					Intent intent = new Intent(HomeScreen.this,
							IssueScreen.class);
					intent.putExtra("magazineid", ""
							+ getBookmarkList.get(position).getMid());
					startActivity(intent);

				} else {

					// Ft selects the reader: "1" opens MuPDFActivity at a page, and "2" opens
					// BookReader on a file. Any other value does nothing.
					if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("1")) {
						// The page is the text before the first '-' in pi, so "12-13" gives "12".
						// A pi without '-' is passed whole.
						String[] pg1 = getBookmarkList.get(position).getPi()
								.split("-");
						pg1[0] = pg1[0].trim();
						Intent readerintent = new Intent(mContext,
								MuPDFActivity.class);
						readerintent.putExtra("magazineName", getBookmarkList
								.get(position).getTit());
						readerintent.putExtra("magazineId", getBookmarkList
								.get(position).getMid());
						readerintent.putExtra("editionId", ""
								+ getBookmarkList.get(position).getIss_id());
						readerintent.putExtra("page", pg1[0]);
						readerintent.putExtra("user_selected", "bookmark");
						readerintent.setAction(Intent.ACTION_VIEW);
						readerintent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// All reader launches and grid taps use request code 104.
						startActivityForResult(readerintent, 104);

					} else if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("2")) {
						Intent intent = new Intent(HomeScreen.this,
								BookReader.class);
						intent.putExtra("magazineName", ""
								+ getBookmarkList.get(position).getTit());
						intent.putExtra("magazineId", ""
								+ getBookmarkList.get(position).getIss_id());
						intent.putExtra("user_selected", "bookmark");
						intent.putExtra("paragraph", ""
								+ getBookmarkList.get(position).getBp());
						intent.putExtra("pi", getBookmarkList.get(position)
								.getPi());
						intent.putExtra("FormatType", getBookmarkList.get(
								position).getFt());

						// The directory repeats the issue id three levels deep. For example, id 55
						// gives ROOT_DIRECTORY/Books/55/55/55.
						String bookDownloadPath = MagzterApp.ROOT_DIRECTORY
								+ "/Books/"
								+ getBookmarkList.get(position).getIss_id()
								+ "/"
								+ getBookmarkList.get(position).getIss_id()
								+ "/"
								+ getBookmarkList.get(position).getIss_id();

						// The file name comes from the first format of the first matching issue
						// record, so that record must have at least one format.
						String filePath = getFileNameFromUrl(
								getMagIssueList_DB.get(0).getFormats().get(0)
										.getPath(), getBookmarkList.get(position)
										.getIss_id());
						Uri pdfPath = Uri.parse(bookDownloadPath + "/"
								+ filePath);

						intent.setData(pdfPath);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 104);

					}
				}
			} else {

				getBookList_DB.clear();
				getBookList_DB = db.getBookDetails(getBookmarkList.get(position)
						.getIss_id());

				String bookDownloadPath = MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarkList.get(position).getIss_id()
						+ "/"
						+ getBookmarkList.get(position).getIss_id()
						+ "/"
						+ getBookmarkList.get(position).getIss_id();

				String backupFilePath = "";

				String filePath = "";

				if (getBookList_DB.size() > 0) {

					filePath = getFileNameFromUrl(getBookList_DB.get(0)
							.getFormatList().get(0).getPath(), getBookList_DB
							.get(0).getBookId());
					backupFilePath = bookDownloadPath + "/" + filePath;
				} else {
					backupFilePath = bookDownloadPath + "/encryptedfile.zip";
				}

				if (getBookList_DB.size() == 0) {

					Intent intent = new Intent(HomeScreen.this,
							BookIssueScreen.class);
					intent.putExtra("bookId", getBookmarkList.get(position)
							.getIss_id());
					startActivity(intent);

				} else {

					if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("2")) {

						File backup = new File(backupFilePath);
						// The book reader opens only if the file is already on disk; otherwise
						// BookIssueScreen is shown for that book.
						if (backup.exists() && backupFilePath.length() > 0) {

							Intent intent = new Intent(HomeScreen.this,
									BookReader.class);
							intent.putExtra("magazineName", ""
									+ getBookList_DB.get(0).getBookName());
							intent.putExtra("magazineId", ""
									+ getBookList_DB.get(0).getBookId());
							intent.putExtra("user_selected", "bookmark");
							intent.putExtra("paragraph", ""
									+ getBookmarkList.get(position).getBp());
							intent.putExtra("pi", getBookmarkList.get(position)
									.getPi());
							// FormatType here comes from the stored book format, not from the
							// bookmark.
							intent.putExtra("FormatType", getBookList_DB.get(0)
									.getFormatList().get(0).getFormat_type());

							Uri pdfPath = Uri.parse(backupFilePath);

							intent.setData(pdfPath);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, 104);

						} else {
							Intent intent = new Intent(HomeScreen.this,
									BookIssueScreen.class);
							intent.putExtra("bookId", getBookmarkList.get(
									position).getIss_id());
							startActivity(intent);
						}

					} else if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("1")) {
						String[] pg1 = getBookmarkList.get(position).getPi()
								.split("-");
						pg1[0] = pg1[0].trim();
						Intent readerintent = new Intent(mContext,
								MuPDFActivity.class);
						readerintent.putExtra("magazineName", getBookmarkList
								.get(position).getTit());
						// In the book branch, both magazineId and editionId carry the issue id.
						readerintent.putExtra("magazineId", getBookmarkList
								.get(position).getIss_id());
						readerintent.putExtra("editionId", ""
								+ getBookmarkList.get(position).getIss_id());
						readerintent.putExtra("page", pg1[0]);
						readerintent.putExtra("user_selected", "bookmark");
						readerintent.setAction(Intent.ACTION_VIEW);
						readerintent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(readerintent, 104);
					}
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int pos) {
			// This returns the position rather than the bookmark, so callers index the list
			// themselves.
			return pos;
		}
    }

	/*****
	 * Adapter class for the favourites grid.
	 *****/
	private class PurchaseFavGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ViewHolder holder;

		public PurchaseFavGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {

			int size = 0;

			// The count follows itemType: favorites for "1", book purchases for "2", and 0 for
			// anything else.
			if (itemType.equals("1")) {
				size = mFavoriteArrayList.size();
			} else if (itemType.equals("2")) {
				size = bookPurchase.size();
			}

			return size;
		}

		/**
		 * This returns the position rather than the data object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// holder is a field, but it is reassigned on every call, so it only ever refers to the
			// row being bound.
			holder = null;
			int paddingValue = 0;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.purchasescreen, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img.setAdjustViewBounds(true);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mag_Gold=(ImageView)convertView.findViewById(R.id.mag_Gold);
				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.txtSubscLabel = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.subscribe);
				holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.home_grid_mag_name);
				// The selected state is what lets a marquee-ellipsized TextView scroll.
				holder.mGrid_Mag_Name.setSelected(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The initial part of the code is for responsive design of the
			// items.
			if (screenOrientation == 1) {
				// Portrait needs strictly more than 6 inches while landscape accepts 6 or more. A
				// 6.0-inch screen therefore gets three columns in portrait and six in landscape.
				if (screenInches > 6) {
					// This fits four covers per row, and the leftover width is split into eight
					// side paddings. Example: a 1200 px width gives 266 px covers and (1200 -
					// 266.67*4)/8 = 16 px on each side.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 4.5) * 4) / 8));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5),
							(int) (metrics.heightPixels / 5.2));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				} else {
					// This fits three per row with six paddings. Example: a 1080 px width gives
					// 308 px covers and (1080 - 308.57*3)/6 = 25 px padding.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 3.5) * 3) / 6));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5),
							(int) (metrics.heightPixels / 4.2));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}

			} else {
				if (screenInches >= 6) {
					// This fits six per row with twelve paddings. Smaller landscape screens get
					// padding 0 and no size change.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 6.5) * 6) / 12));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 6.5),
							(int) (metrics.heightPixels / 3));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}

			}
			convertView.setPadding(paddingValue, 0, paddingValue, 0);
			// The favorites tab hides the subscription label. The null check keeps the comparison
			// from throwing.
			if (selectedMyCollectionTab != null) {
				
			if (selectedMyCollectionTab.equalsIgnoreCase(getResources().getString(R.string.favorites))) {
				holder.txtSubscLabel.setVisibility(View.GONE);
				}
			}
			holder.img.setTag(position);

			if (itemType.equals("1")) {

				holder.mGrid_Mag_Name.setText(mFavoriteArrayList.get(position)
						.getMagName());

				// The second argument joins magazine id and issue id with "_", so each issue gets
				// its own value.
				mImageLoader.displayImage(mFavoriteArrayList.get(position)
						.getImagePath(),
						mFavoriteArrayList.get(position).getMagId() + "_"
								+ mFavoriteArrayList.get(position).getIssueId(),
						holder.img, options);

			} else if (itemType.equals("2")) {

				holder.txtSubscLabel.setVisibility(View.GONE);
				holder.mGrid_Mag_Name.setVisibility(View.VISIBLE);
				holder.mGrid_Mag_Name.setText(bookPurchase.get(position)
						.getBookName());
				// For books the value joins book id and version number, so a new version gets a
				// different value.
				mImageLoader.displayImage(
						bookPurchase.get(position).getBookImage(), bookPurchase
								.get(position).getBookId()
								+ "_"
								+ bookPurchase.get(position).getVersionNumber(),
						holder.img, options);
			}

			// The listener is replaced on each bind so that a recycled view opens the item at its
			// current position.
			holder.img.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent intent = new Intent(HomeScreen.this,
								IssueScreen.class);
						intent.putExtra("magazineid", ""
								+ mFavoriteArrayList.get(position).getMagId());
						startActivityForResult(intent, 104);

					} else if (itemType.equals("2")) {

						Intent intent = new Intent(HomeScreen.this,
								BookIssueScreen.class);
						intent.putExtra("bookId", bookPurchase.get(position)
								.getBookId());
						startActivityForResult(intent, 104);

					}
				}
			});

			return convertView;
		}
	}

	/*****
	 * Adapter class for the purchased grid.
	 *****/
	private class PurchaseGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ViewHolder holder;

		private class PurchaseComprator implements Comparator<Purchases> {

			/**
			 * Method will be used to compare PRuchase List.
			 * <p>
			 * This method will get the mCurrentSort variable.If Current SortBy
			 * is ASC then Order by Asc else Order by Desc etc.
			 * 
			 * @param <b
			 *            >lhs <b/>variable.
			 * @param <b
			 *            >rhs <b/>variable.
			 * @return int
			 */
			public int compare(Purchases object1, Purchases object2) {
				int returnValue = 0;
				// ASC and DESC compare names ignoring case. DATE compares the added-date strings
				// as text, with the larger string first. Any other value returns 0, and because
				// Collections.sort is stable the existing order is kept.
				switch (mCurrentSort) {
				case ASC:
					returnValue = object1.getMagName().compareToIgnoreCase(
							object2.getMagName());
					break;
				case DESC:
					returnValue = object2.getMagName().compareToIgnoreCase(
							object1.getMagName());
					break;
				case DATE:
					returnValue = object2.getMagAdddedDate()
							.compareToIgnoreCase(object1.getMagAdddedDate());
					break;
				default:
					break;
				}
				return returnValue;
			}
		}

		public PurchaseGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {

			int size = 0;

			if (itemType.equals("1")) {

				// Every getCount call rebuilds mCurrentArrayList from the list for the current
				// filter. The grid reads that copy, so sorting it never reorders the source lists.
				switch (mCurrentFilter) {
				case SUBSCRIBE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentList.clear();
					mCurrentArrayList.addAll(mSuscribedArrayList);
					break;
				case SINGLE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentArrayList.addAll(mSingleArrayList);
					downloadingArrayList.clear();
					// The SINGLE filter also reloads the download list from the database each time
					// the count is taken.
					downloadingArrayList = db.getDownloadForMagazine("", "1");
					break;
				case MAGZTERGOLDLITE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentArrayList.addAll(mGoldLiteArrayList);
					break;
				}

				// The empty-state label is shown only in the purchased tab of my collections, and
				// only with a non-empty user id. userDetails must be set by the time this branch
				// is reached or it throws. The label is hidden again only once the list has items.
				if (mCurrentArrayList != null && mCurrentArrayList.size() > 0
						&& selectedMyCollectionTab
								.equalsIgnoreCase(getResources().getString(
										R.string.purchased))) {


					mNothingFound.setVisibility(View.GONE);
					mPurchaseHeaderContainer.setVisibility(View.VISIBLE);
					doSort(mCurrentArrayList);

					// Issue ids are collected only for the SINGLE filter, and in the order left by
					// the sort.
					if (mCurrentFilter == FILTER.SINGLE) {
						for (int i = 0; i < mCurrentArrayList.size(); i++) {
							singleIssueIdArray.add(mCurrentArrayList.get(i)
									.getIssueId());
						}

					}

				} else if (selectedTabCategoryName != null
						&& selectedTabCategoryName.equalsIgnoreCase(getResources().getString(R.string.my_collections))
						&& selectedMyCollectionTab.equalsIgnoreCase(getResources().getString(R.string.purchased))
						&& userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					mNothingFound.setVisibility(View.VISIBLE);
				}

				size = mCurrentArrayList.size();
			} else if (itemType.equals("2")) {
				size = bookPurchase.size();
			}

			return size;
		}

		private void doSort(List<Purchases> purchaseArrayList) {
			// A comparator exception, such as one from a null name, is printed and swallowed, so
			// getCount still returns a size.
			try {
				Collections.sort(purchaseArrayList, new PurchaseComprator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;

		}

  public PurchaseGridAdapter(Activity context) {
   super();
   mInflater = LayoutInflater.from(context);
   this.mContext = context;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
   
   holder = null;
   View view = null;
   
   int paddingValue = 0;
   
   // The single-issue row layout is used only for magazines (itemType "1") under the SINGLE
   // filter. Every other case uses the purchasescreen layout.
   if (mCurrentFilter == FILTER.SINGLE && itemType.equals("1")) {
    // Reflects only the most recently built row.
    singleIssueGridVisible = true;
    view = mInflater.inflate(R.layout.home_onmydev_row, null);
    holder = new ViewHolder();
    
    holder.mProgressRelay = ( RelativeLayout)view.findViewById(R.id.lay1);
    holder.mProgressFrame = ( FrameLayout)view.findViewById(R.id.mFrameDwldPercentage);
    
    holder.mDownloadImg = (ImageView) view.findViewById(R.id.mDownloadImg);
    holder.mDownloadComplete = (ImageView) view
      .findViewById(R.id.mDownComplete);
    holder.mProgress = (ProgressBar) view
      .findViewById(R.id.mDownloadProgress);
    holder.img = (ImageView) view.findViewById(R.id.mImg);
    holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mTxtMagName);
    holder.mIssueName = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mTxtIssueName);
    holder.mRead = (Button) view.findViewById(R.id.mBtnRead);
    holder.mRemove = (Button) view.findViewById(R.id.mBtnRemove); 
    holder.mDownloadPercentage = (TextView) view.findViewById(R.id.mPercentage);
    holder.mGrid_Mag_Name.setSingleLine(true);

    // Kept INVISIBLE rather than GONE, so the button still takes up its space in the row.
    holder.mRemove.setVisibility(View.INVISIBLE);

    // Screens over 6 inches get larger fixed dp sizes for the cover, progress bar and icons.
    if(screenInches > 6){
     android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams((int)Utility.convertDpToPixel(115, mContext),(int)Utility.convertDpToPixel(150, mContext));
     holder.img.setLayoutParams(layoutParams);
     
     FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(70, mContext),(int)Utility.convertDpToPixel(100, mContext));
     layoutParam.gravity = Gravity.CENTER;
     holder.mProgress.setLayoutParams(layoutParam);
     
     FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(35, mContext),(int)Utility.convertDpToPixel(35, mContext));
     layParam.gravity = Gravity.CENTER_HORIZONTAL ;
     holder.mDownloadComplete.setLayoutParams(layParam);
     
     LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(150, mContext));
     holder.mProgressRelay.setLayoutParams(layParamRel);
     
     FrameLayout.LayoutParams downloadImageParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(10, mContext),(int)Utility.convertDpToPixel(10, mContext));
     downloadImageParam.gravity = Gravity.CENTER;
     holder.mDownloadImg.setLayoutParams(downloadImageParam);
    }
    else{
     android.widget.LinearLayout.LayoutParams layoutParams=new android.widget.LinearLayout.LayoutParams((int)Utility.convertDpToPixel(80, mContext),(int)Utility.convertDpToPixel(120, mContext));
     holder.img.setLayoutParams(layoutParams);
     
     FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(70, mContext));
     holder.mProgress.setLayoutParams(layoutParam);
     
     FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams((int)Utility.convertDpToPixel(25, mContext),(int)Utility.convertDpToPixel(25, mContext));
     layParam.gravity = Gravity.CENTER_HORIZONTAL ;
     holder.mDownloadComplete.setLayoutParams(layParam);
     
     LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams((int)Utility.convertDpToPixel(55, mContext),(int)Utility.convertDpToPixel(120, mContext));
     holder.mProgressRelay.setLayoutParams(layParamRel);
     
     // Smaller screens also shrink the button text to 12.
     holder.mRead.setTextSize( 12);
     holder.mRemove.setTextSize( 12);
    }
    
    // getTag returns the holder just set, so holder is unchanged.
    view.setTag(holder);
    holder = (ViewHolder) view.getTag();
    holder.img.setTag(position);
    holder.mRead.setTag(position);
   

    // Download progress is kept as a string. "100" means complete; any other value must parse as
    // an integer or parseInt throws.
    if (mCurrentArrayList.get(position).getDownloadPercentage().equalsIgnoreCase("100")) {
     holder.mDownloadImg.setVisibility(View.GONE);
     holder.mProgress.setVisibility(View.GONE);
     holder.mDownloadPercentage.setVisibility(View.GONE);
     holder.mDownloadComplete.setVisibility(View.VISIBLE);

    } else {
     if (downloadingArrayList.contains(mCurrentArrayList.get(position).getIssueId())) {
      holder.mDownloadImg.setBackgroundResource(R.drawable.downloadstop);
     } else {
      holder.mDownloadImg.setBackgroundResource(R.drawable.download);
     }
     holder.mProgress.setProgress(Integer.parseInt(mCurrentArrayList.get(position).getDownloadPercentage()));
     holder.mDownloadPercentage.setText(mCurrentArrayList.get(position).getDownloadPercentage() + "%");
    }
   } else {
    singleIssueGridVisible = false;
    view = mInflater.inflate(R.layout.purchasescreen, null);
    holder = new ViewHolder();

    holder.img = (ImageView) view.findViewById(R.id.img);
    holder.img.setAdjustViewBounds(true);
    holder.img.setScaleType(ScaleType.FIT_XY);
    
    holder.mag_Gold = (ImageView)view.findViewById(R.id.mag_Gold);
    
    holder.mag_Gold.setAdjustViewBounds(true);
    holder.mag_Gold.setScaleType(ScaleType.FIT_CENTER);
    
    holder.txtSubscLabel = (MagzterTextViewFlamaSemicondensedLight)view.findViewById(R.id.subscribe);
    holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight)view.findViewById(R.id.home_grid_mag_name);
    holder.mGrid_Mag_Name.setSelected(true);

    view.setTag(holder);
    holder = (ViewHolder) view.getTag();

    if (screenOrientation == 1) {
     if(screenInches > 6){
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)(metrics.widthPixels/4.5),(int)(metrics.heightPixels/5.2) );
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      // Fits 4 covers per row and splits the leftover width into 8 side paddings. With widthPixels
      // 1080: 1080/4.5 = 240 per cover, 4 * 240 = 960, (1080 - 960)/8 = 15 px.
      paddingValue = (int)((metrics.widthPixels - (metrics.widthPixels/4.5) * 4.0) / 8);
     }
     else
     {
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)(metrics.widthPixels/3.5),(int)(metrics.heightPixels/4.2) );
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      // Fits 3 covers per row. With widthPixels 1080: 1080/3.5 ≈ 308.6, times 3 ≈ 925.7, (1080 -
      // 925.7)/6 ≈ 25 px.
      paddingValue = (int)( (metrics.widthPixels - (metrics.widthPixels/3.5)*3) / 6);
     }
    } else {
     // Uses >= where the portrait branch uses >, so a screen of exactly 6 inches gets the small
     // portrait sizes but the large landscape ones. Landscape below 6 inches keeps the layout's
     // own sizes and a padding of 0.
     if(screenInches >= 6){
      
      // Fits 6 covers per row. With widthPixels 1920: 1920/6.5 ≈ 295.4, times 6 ≈ 1772.3, (1920 -
      // 1772.3)/12 ≈ 12 px.
      paddingValue = (int)((metrics.widthPixels - (metrics.widthPixels/6.5) * (6.0)) / 12);
      
      android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams( (int)((metrics.widthPixels/6.5)),metrics.heightPixels/3);
      holder.img.setLayoutParams(params);
      holder.mag_Gold.setLayoutParams(params);
      
      
     }
    }

    view.setPadding(paddingValue, 0, paddingValue, 0);
    holder.img.setTag(position);
   }
   
   // Under the favorites tab the subscription label is hidden.
   if(selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase(getResources().getString( R.string.favorites))){
    holder.txtSubscLabel.setVisibility(View.GONE);
   }

   if (itemType.equals("1")) {
    holder.mGrid_Mag_Name.setText(mCurrentArrayList.get(position).getMagName());
    if (mCurrentFilter == FILTER.SINGLE) {
     getMagIssueList.clear();
     getMagIssueList = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
     
     // Only the first matching issue row supplies the edition name and cover. With no row, both
     // stay unset.
     if (getMagIssueList.size() > 0) {
      holder.mIssueName.setText(getMagIssueList.get(0).getEditionName());
      // The cache key is magId_issueId, so two issues of one magazine never share a cover.
      mImageLoader.displayImage(getMagIssueList.get(0).getEditionImage(), mCurrentArrayList.get(position).getMagId() + "_" + mCurrentArrayList.get(position).getIssueId(), holder.img, options);

     }
    } else {
     mImageLoader.displayImage(mCurrentArrayList.get(position).getImagePath(), mCurrentArrayList.get(position).getMagId() + "_" + mCurrentArrayList.get(position).getIssueId(), holder.img, options);
    }
   } else if (itemType.equals("2")) {
    holder.mGrid_Mag_Name.setVisibility(View.VISIBLE);
    holder.mGrid_Mag_Name.setText(bookPurchase.get(position).getBookName());

    // The cache key includes the version number, so a new book version gets its own cover entry.
    mImageLoader.displayImage(bookPurchase.get(position).getBookImage(), bookPurchase.get(position).getBookId() + "_" + bookPurchase.get(position).getVersionNumber(), holder.img, options);

    MLog.d("buggy", position + " , " + bookPurchase.get(position).getBookName() + " , " + bookPurchase.get(position).getBookImage());
    
   }
   
   if (mCurrentFilter == FILTER.SINGLE && itemType.equals("1")) {
    
    holder.mRead.setOnClickListener(new OnClickListener() {
     
     @Override
     public void onClick(View v) {
      if(itemType.equals("1")) {
   
       getMagIssueList_DB.clear();
       getMagIssueList_DB = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
       // With no local issue row the issue screen opens. Otherwise the reader opens with request
       // code 260.
       if(getMagIssueList_DB.size() == 0)
       {
        Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
        intent.putExtra("magazineid", mCurrentArrayList.get(position).getMagId() + "");
         startActivity(intent);
         

       }
       else 
       {
        Intent readerintent = new Intent(HomeScreen.this, MuPDFActivity.class);
        readerintent.putExtra("magazineName", mCurrentArrayList.get(position).getMagName());
        readerintent.putExtra("magazineId", mCurrentArrayList.get(position).getMagId());
        readerintent.putExtra("editionId", mCurrentArrayList.get(position).getIssueId() + "");
        readerintent.setAction(Intent.ACTION_VIEW);
        readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivityForResult(readerintent,260);
       } 
    
      }
      
     
     }
    });
    
    
    holder.mProgressFrame.setOnClickListener(new OnClickListener() {
     
     @Override
     public void onClick(View v) {
      
      // A tap on the progress area starts the download when the issue is not in
      // downloadingArrayList. Otherwise it stops the download through DownloadService.
      if (!downloadingArrayList.contains(mCurrentArrayList.get(position).getIssueId())) {
       getMagIssueList_DB.clear();
       getMagIssueList_DB = db.getMagazineIssue(mCurrentArrayList.get(position).getMagId(), "1", "0", mCurrentArrayList.get(position).getIssueId());
       
       // With no local issue row there is nothing to download, so the magazine's issue screen
       // opens instead.
       if(getMagIssueList_DB.size() > 0){
       
       // A completed download ignores the tap.
       if (!mCurrentArrayList.get(position).getDownloadPercentage().equalsIgnoreCase("100")) {
        
        final Issues mIssue = getMagIssueList_DB.get(0);
        
        
        new AsyncTask<Void, Void, String>() {
         @Override
         protected void onPreExecute() {
          if (!mProgressDialog.isShowing()) {
           mProgressDialog.show();
          }
         }
         
         @Override
         protected String doInBackground(Void... params) {
          String result = "";
          // Only an issue whose stored progress is exactly "0" is checked with the server before
          // downloading; any partial progress skips the check and resumes with result "1".
          if (mIssue.getDownloadPercentage().equals("0")) {
           List<IsIssuePurchased> isPurchased;
           try {
            ApiServices validateDownload = MagzterService.getNormalServicesTrueBook(mContext);
            isPurchased = validateDownload.getIsUserPurchasedForDownload(itemType, userDetails.getUserID(), mCurrentArrayList.get(position).getMagId(), mIssue.getEditionId() + "", "", "0", androidID, "android", "android", "4",
              sharePref.getString("reg_id", ""));
            // A null reply, a RetrofitError or any other exception all return "-2", which
            // onPostExecute shows as the internet toast. Any other result except "1" does nothing.
            if (isPurchased == null) {
             return "-2";
            }
           } catch (RetrofitError e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
           } catch (Exception e) {
            e.printStackTrace();
            MException.logException(e);
            return "-2";
           }
              // store the encrypted file path and password of the issue
              if (!isPurchased.get(0).getFp().equalsIgnoreCase("")) {
               String seiFilePath = Security.getE(isPurchased.get(0).getFp(), mIssue.getEditionId() + "", "<sei-path-key>");
               String seiPassword = Security.getE(isPurchased.get(0).getPw(), mIssue.getEditionId() + "", "<sei-password-key>");
               
               db.insertMagazineSei(mIssue.getEditionId() + "", seiFilePath, seiPassword);
              }
              result = isPurchased.get(0).getResult();
          } 
          else {
           result = "1";
          }
          return result;
         }
         
         
         @Override
         protected void onPostExecute(String result) {
          MLog.v("Magzter", position + "");
          
             if (mProgressDialog.isShowing()) {
              mProgressDialog.dismiss();
             }
          
             if (result.equalsIgnoreCase("1")) {
              // The issue is recorded in the on-device table before the download is started. Only
              // the first format's path, page count and bucket are used.
              db.insertOnMyDev(mCurrentArrayList.get(position).getMagId(), mCurrentArrayList.get(position).getIssueId(), "1", readDateTime,mIssue.getEditionName(),mCurrentArrayList.get(position).getMagName(), "1", System.currentTimeMillis() + "", "", "4");
              startDownload(mIssue.getFormats().get(0).getPath(), mIssue.getEditionId(), mIssue.getFormats().get(0).getIssthree(),mIssue.getFormats().get(0).getNumber_pages(),mIssue.getFormats().get(0).getBucketname(), mIssue.getEditionName(), "1", "1", mCurrentArrayList.get(position).getMagId(),mCurrentArrayList.get(position).getMagName(),mIssue.getFormats().get(0).getIs_sei());
              
             } else if (result.equals("-2")) {
              internetToast.show(getResources().getString(R.string.please_check_your_internet));
             }
         }
         
        }.executeOnExecutor(new ThreadPerTaskExecutor());
        
        
       
       }
      }
      else{
       
       Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
       intent.putExtra("magazineid",  mCurrentArrayList.get(position).getMagId() + "");
       startActivity(intent);
       
      }
     }
      else{
       // An empty URL means nothing is recorded as downloading, so nothing is stopped.
       String url = db.getDownloadingURL(mCurrentArrayList.get(position).getMagId(), itemType, mCurrentArrayList.get(position).getIssueId());
       if(!url.equals("")){
        Intent downloadIntent = new Intent(HomeScreen.this,DownloadService.class);
        downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
        downloadIntent.putExtra("type", 4);
        downloadIntent.putExtra("url", url);
        // Set so the grid is refreshed later, after the service has stopped the download.
        haveToRefreshGrid = true;
        startService(downloadIntent);
        
      
      
        downloadingArrayList.remove(mCurrentArrayList.get(position).getIssueId() );
        // v is the tapped progress frame, so the lookup finds the download icon inside the same
        // row.
        v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);
       }
       
      }
      
     }
    });
    }
   
   
   holder.img.setOnClickListener(new OnClickListener() {
    
    @Override
    public void onClick(View v) {
     if (itemType.equals("1")) {
      Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
      intent.putExtra("magazineid", mCurrentArrayList.get(position).getMagId() + "");
      if (mCurrentFilter == FILTER.SINGLE) {
       // Under the SINGLE filter the issue screen is started for a result with request code 104.
       // Other filters start it without a result.
       startActivityForResult(intent, 104);
      } else {
       startActivity(intent);
      }

     } else if (itemType.equals("2")) {
      Intent intent = new Intent(HomeScreen.this, BookIssueScreen.class);
      intent.putExtra("bookId", bookPurchase.get(position).getBookId());
      startActivity(intent);
     }
     
    }
   });

   return view;
  }
	}

	// loding Image from URL.
	private class ImageTask extends AsyncTask<UserDetails, String, String> {
		Bitmap circleBitmap = null;

		URL image_value = null;

		@Override
		protected String doInBackground(UserDetails... arg0) {
			try {
				// IsFBUser selects the picture source: "0" uses the avatar host with the true id,
				// "1" the Facebook graph picture, and "2" the stored user image URL. Any other
				// value, or null, leaves image_value null, and the default picture is used.
				if (userDetails != null && userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("0")) {
					image_value = new URL(ServiceHost.url("http://image.avatar-host.example/"
							+ userDetails.getTrue_id_pic()
							+ "/avatar?key=1&h=128&w=128"));
				} else if (userDetails != null
						&& userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("1")) {
					image_value = new URL(ServiceHost.url("http://graph.facebook.com/"
							+ userDetails.getFb_graphid()
							+ "/picture?width=128&height=128"));
				} else if (userDetails != null
						&& userDetails.getIsFBUser() != null
						&& !userDetails.getIsFBUser().equals("")
						&& userDetails.getIsFBUser().equals("2")) {
					image_value = new URL((userDetails.getUsrImg()) + "");
				}

				try {
					Bitmap bmp = null;

					// didComplete records that the inner finally already put in the default
					// picture, so the outer finally only fills bmp when the request setup failed
					// before the inner try was reached.
					boolean didComplete = false;
					try {
						HttpParams httpParameters = new BasicHttpParams();
						// The connection timeout is 7 s and the read timeout is 10 s, so a slow
						// avatar host falls back to the default picture.
						HttpConnectionParams
								.setConnectionTimeout(httpParameters, 7000);
						HttpConnectionParams.setSoTimeout(httpParameters, 10000);
						HttpClient client = new DefaultHttpClient(httpParameters);

						try {

							if (image_value != null) {
								HttpGet imageRequest = new HttpGet(image_value.toString());

								// Get the response
								HttpResponse response = client.execute(imageRequest);
								HttpEntity imageResponseEntity = response.getEntity();

								// Read the image data into memory as a stream
								InputStream imageStream = imageResponseEntity.getContent();
								BufferedInputStream bufferedImageInputStream = new BufferedInputStream(imageStream);

								// Instantiates a Bitmap with the BitmapFactory utility class
								bmp = BitmapFactory.decodeStream(bufferedImageInputStream);
							}
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						} finally {
							// Runs when there is no URL, the request threw, or BitmapFactory could
							// not decode the body. It replaces the null with the bundled
							// profile_circle picture, so the circle step below always has a
							// bitmap.
							if (bmp == null) {
								didComplete = true;
								bmp = BitmapFactory.decodeResource(getResources(), R.drawable.profile_circle);
							}
						}

					} finally {
						// falls back to the default picture only when nothing was loaded
						if (didComplete == false && bmp == null) {
							bmp = BitmapFactory.decodeResource(getResources(),
									R.drawable.profile_circle);
						}
					}

					// The output has the source's size and the circle is centred with radius width
					// / 2 (integer division). A 128x128 picture gives centre (64, 64) and radius
					// 64. Anything outside the circle stays transparent in ARGB_8888.
					circleBitmap = Bitmap.createBitmap(bmp.getWidth(),
							bmp.getHeight(), Bitmap.Config.ARGB_8888);

					// CLAMP repeats the edge pixels if the circle reaches past the source bounds.
					BitmapShader shader = new BitmapShader(bmp,
							Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setShader(shader);

					Canvas c = new Canvas(circleBitmap);
					c.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2,
							bmp.getWidth() / 2, paint);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}

			} catch (final Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			// The task result is unused; onPostExecute reads the circleBitmap field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Drawable drawable = null;
			try {
				if (circleBitmap != null) {
					drawable = new BitmapDrawable(circleBitmap);
					// The drawable is bounded to a 70 dp square in pixels for this screen's
					// density.
					int bounds = (int) Utility.convertDpToPixel(70f,
							HomeScreen.this);
					drawable.setBounds(0, 0, bounds, bounds);

					if (drawable != null
							&& userDetails != null && userDetails.getIsFBUser() != null
							&& (userDetails.getIsFBUser().equals("1")
							|| userDetails.getIsFBUser().equals("2")
							|| userDetails.getIsFBUser().equals("0"))) {
						mImgProfile.setImageDrawable(drawable);
					} else {
						mImgProfile.setImageResource(R.drawable.profile_circle);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			} finally {
				// The profile view shows the default picture whenever no circle bitmap or drawable
				// was built, including when an exception was thrown.
				if (circleBitmap == null || drawable == null) {
					mImgProfile.setImageResource(R.drawable.profile_circle);
				}
			}

		}
	}

	public class SearchAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		class ViewHolder {
			private MagzterTextViewFlamaSemicondensedLight txt_SearchName;
		}

		public SearchAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// isSearchBook picks which list backs the rows; getView and the click handler must
			// read the same list.
			if (isSearchBook) {
				return searchBookList.size();
			} else {
				return searchList.size();
			}
		}

		@Override
		public Object getItem(int pos) {
			// This returns the position rather than the list entry.
			return pos;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
                            ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.search_textview, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_SearchName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.searchMagName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The row's position is stored as the view id so the click handler can recover the
			// index through v.getId(). Recycled views get it reset on each bind.
			viewHolder.txt_SearchName.setId(position);
			if (isSearchBook) {
				if (searchBookList.size() > 0
						&& searchBookList.get(position).getBookName() != null) {
					setHightLighterTextView(viewHolder.txt_SearchName,
							searchBookList.get(position).getBookName(),
							editTextSearch.getText().toString());
					txt_notfound.setVisibility(View.GONE);
				} else {
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_books_found);
				}
			} else {
				if (searchList.size() > 0) {
					// searchList entries are "name,@@@&&#id". Part 0 is shown here and part 1 is
					// sent as magazineid below.
					setHightLighterTextView(viewHolder.txt_SearchName,
							searchList.get(position).split(",@@@&&#")[0],
							editTextSearch.getText().toString());
					txt_notfound.setVisibility(View.GONE);
				} else {
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_magazines_found);
				}
			}

			// Even rows are light gray and odd rows white.
			if (position % 2 == 0) {
				viewHolder.txt_SearchName.setBackgroundColor(Color
						.parseColor(mColorLightGray));
			} else {
				viewHolder.txt_SearchName.setBackgroundColor(Color.WHITE);
			}
			viewHolder.txt_SearchName
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The open search panel and keyboard are closed before the next screen
							// starts.
							if (layoutSearch.getVisibility() == View.VISIBLE) {
								editTextSearch.requestFocus();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										editTextSearch.getWindowToken(), 0);
								layoutSearch.setVisibility(View.GONE);
								dummyLayout.setVisibility(View.GONE);
								lineardummy.setVisibility(View.GONE);
								mainPanel.setEnabled(true);
							}

							if (isSearchBook) {
								Intent it = new Intent(HomeScreen.this,
										BookIssueScreen.class);
								it.putExtra("bookId", searchBookList.get(
										v.getId()).getBookId());
								// Both result screens use request code 104.
								startActivityForResult(it, 104);
							} else {
								Intent intent = new Intent(HomeScreen.this,
										IssueScreen.class);
								intent.putExtra("magazineid", searchList
										.get(v.getId()).split(",@@@&&#")[1]);
								startActivityForResult(intent, 104);
							}
						}
					});
			return convertView;
		}

		public void setHightLighterTextView(TextView textViewHighLight,
				String orginalText, String highLightString) {
			// the search text is matched literally, not as a regular expression
			Pattern pattern = Pattern.compile(Pattern.quote(highLightString),
					Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(orginalText);
			StringBuffer result = new StringBuffer();
			// Each case-insensitive match is wrapped in strong tags, keeping its original case.
			// For "Harry Potter" and "pot" this gives "Harry <strong>Pot</strong>ter".
			// replace(orginalText, X) yields X itself, and quoteReplacement keeps any $ or \ in
			// the match literal.
			while (matcher.find()) {
				String group = matcher.group();
				matcher.appendReplacement(result,
						Matcher.quoteReplacement(orginalText.replace(orginalText, "<strong>" + group
								+ "</strong>")));
			}
			matcher.appendTail(result);

			String completeText = result.toString();
			textViewHighLight.setText(Html.fromHtml(completeText));
		}
	}

	public class CustomGridAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public CustomGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int size = 0;
			// Any itemType other than "1" or "2" gives an empty grid.
			if (itemType.equals("1")) {
				size = magForCategoriesTab.size();
			} else if (itemType.equals("2")) {
				size = bookForCategoriesTab.size();
			}
			return size;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_fav_imageview, null);
				holder = new ViewHolder();
				holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);
				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);
				holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Magname);
				holder.txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Show_More);
				holder.txt_Show_More.setVisibility(View.GONE);
				holder.txt_MagName.setSingleLine(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cover size and side padding depend on orientation (1 = portrait) and screen size
			int paddingValue;
			if (screenOrientation == 1) {
				if (screenInches > 6.0f) {
					// Four covers per row, each w/4.5 wide with equal side padding; for w=1080 a
					// cover is 240, leftover 1080-960=120, so 120/8=15 px per side, and
					// 4*(240+30)=1080.
					paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 4.5 * 4.0) / 8.0);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5), (int) (metrics.heightPixels / 5.2));
					holder.img_Mag.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				} else {
					// Three covers per row at w/3.5; for w=1080 each is 308 and the leftover of
					// about 154 px is split over six sides, about 25 px each.
					paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 3.5 * 3.0) / 6.0);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5), (int) (metrics.heightPixels / 4.2));
					holder.img_Mag.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}
			} else if (screenInches >= 6.0f) {
				// Six covers per row, leftover split over twelve sides. A screen of exactly 6.0
				// inches counts as small in portrait (>) but large in landscape (>=).
				paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 6.5 * 6.0) / 12.0);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 6.5), metrics.heightPixels / 3);
				holder.img_Mag.setLayoutParams(params);
				holder.mag_Gold.setLayoutParams(params);
			} else {
				paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 4.5 * 4.0) / 8.0);
				// This branch edits the row's existing layout params and sets the height on imglay
				// instead of on the covers.
				holder.img_Mag.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
				holder.mag_Gold.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
				holder.imglay.getLayoutParams().height = (int) (metrics.heightPixels / 2.5);
			}
			convertView.setPadding(paddingValue, 0, paddingValue, 0);
			// Both views carry their row position as tag.
			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);

			// itemType "1" binds magazines, "2" binds books; the gold badges are always hidden for
			// books.
			if (itemType.equals("1")) {
				if (magForCategoriesTab.size() > 0) {
					holder.txt_MagName.setText(magForCategoriesTab.get(position).getMn());
					if (magForCategoriesTab.get(position).getMg().equals("1")) {
						holder.mag_Gold.setVisibility(View.VISIBLE);
						holder.img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategoriesTab.get(position).getMg().equals("0")) {
						holder.mag_Gold.setVisibility(View.GONE);
						holder.img_Mag_Gold.setVisibility(View.GONE);
					}
					mImageLoader.displayImage(
							magForCategoriesTab.get(position).getAn_lmi(),
							magForCategoriesTab.get(position).getMid() + "_" + magForCategoriesTab.get(position).getAn_lii(),
							holder.img_Mag, options);
				}
			} else if (itemType.equals("2")) {
				holder.mag_Gold.setVisibility(View.GONE);
				holder.img_Mag_Gold.setVisibility(View.GONE);
				holder.txt_MagName.setText(bookForCategoriesTab.get(position).getBookName());
				mImageLoader.displayImage(
						bookForCategoriesTab.get(position).getBookImage(),
						bookForCategoriesTab.get(position).getBookId() + "_" + bookForCategoriesTab.get(position).getBookId(),
						holder.img_Mag, options);
			}

			// A new listener is set on every bind, so a recycled row always opens the item at its
			// current position.
			holder.img_Mag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent gotoIssueListingScreen = new Intent(HomeScreen.this, IssueScreen.class);
						gotoIssueListingScreen.putExtra("magazineid", "" + magForCategoriesTab.get(position).getMid());
						// The "TI" category, compared ignoring case, adds library extras;
						// magazines and books send different libraryId values.
						if (selectedCatID.equalsIgnoreCase("TI")) {
							gotoIssueListingScreen.putExtra("isLib", true);
							gotoIssueListingScreen.putExtra("libraryId", "711");
						}
						startActivity(gotoIssueListingScreen);
					} else if (itemType.equals("2")) {
						Intent gotoBookIssueScreen = new Intent(HomeScreen.this, BookIssueScreen.class);
						gotoBookIssueScreen.putExtra("bookId", bookForCategoriesTab.get(position).getBookId());
						if (selectedCatID.equalsIgnoreCase("TI")) {
							gotoBookIssueScreen.putExtra("isLib", true);
							gotoBookIssueScreen.putExtra("libraryId", "712");
						}
						startActivity(gotoBookIssueScreen);
					}
				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		class ViewHolder {
			private ImageView img_Mag;
			private ImageView img_Mag_Gold;
			private LinearLayout imglay;
			private ImageView mag_Gold;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
			private MagzterTextViewFlamaSemicondensedLight txt_Show_More;
		}
	}

	private class LoadFromServerTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The caller must pass item, category id and category name in that order; these reads
			// sit outside the try, so a shorter array is not caught. AsyncTask makes these field
			// writes visible in onPostExecute.
			item = params[0];
			cid = params[1];
			cname = params[2];
			try {
				if (item.equals("1")) {
					getMagazineForCategories(cid);
				} else if (item.equals("2")) {
					
					getBookForCategories(cid,cname );
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			userDetails = db.getUserDetails();
			if (item.equals("1")) {
				// The first magazine tab is filled by LoadMagazinesAsyncTask; the last tab is not
				// handled in this method at all.
				if (cname.equalsIgnoreCase(mag_tabs[0])) {
					new LoadMagazinesAsyncTask().executeOnExecutor(
							new ThreadPerTaskExecutor(), new Void[0]);
				} else {
					if(!cname.equalsIgnoreCase(mag_tabs[(mag_tabs.length-1)])){
						
						mCategoryTotalCount = 0;
						singleLayeredTabViewMycollection.setVisibility(View.GONE);
						alertLayout.setVisibility(View.GONE);
						mScrollParent.setVisibility(View.GONE);
						homePageGrid.setVisibility(View.VISIBLE);
						magForCategoriesTab.clear();
						MagzterDbHelper.GetMagazinesForCatergory getCategoryList = null;
						if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
							
							getCategoryList = db
									.getMagazinesForCategory(
											cid,
											"",
											0,
											100,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref.getString("store_language"),"");
							
						} else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
							
							getCategoryList = db
									.getMagazinesForCategory(
											cid,
											"",
											0,
											100,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref.getString("store_language"),"1");
							
						}
						// The adapter reads this field on every call, so replacing the list here
						// takes effect on notifyDataSetChanged.
						magForCategoriesTab = getCategoryList.getMagzineForCategoryArrayList;
						mPrevoiusCount = getCategoryList.previousCount;
						MLog.v("getCategoryListLoad",
								magForCategoriesTab.size() + ","
										+ mPrevoiusCount);
						if (magForCategoriesTab.size() == 0) {
							// An empty result shows the "nothing found" text only when online;
							// offline it shows the internet toast instead.
							if(Utility.isOnline(HomeScreen.this))
							{
								mNothingFound.setVisibility(View.VISIBLE);
							}else{
								internetToast.show(getResources().getString(
										R.string.please_check_your_internet));
							}
							
						}
						adapter.notifyDataSetChanged();
						mProgressDialog.dismiss();
						// The first query passes 0 and 100; a result of 99 or more starts a
						// background count query for the whole category. mCategoryTotalCount stays
						// 0 until it returns.
						if (magForCategoriesTab.size() >= 99) {
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
									mCategoryTotalCount = db
											.getMagazinesForCategoryCount(cid,
													userDetails.getStoreID(),
													userDetails.getAgeRating(),
													sharePref.getString("store_language"),"");
									}else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
										 mCategoryTotalCount = db
													.getMagazinesForCategoryCount(cid,
															userDetails.getStoreID(),
															userDetails.getAgeRating(),
															sharePref.getString("store_language"),"1");
											
									}
									MLog.v("mCategoryTotalCountserver",
											mCategoryTotalCount + "");
									return null;
								}

							}.executeOnExecutor(new ThreadPerTaskExecutor(),
									new Void[0]);

						}
					}
					
				}
			} else if (item.equals("2")) {
				if(!cname.equalsIgnoreCase(book_tabs[(book_tabs.length-1)])){
					
					bookForCategoriesTab.clear();
					
					bookForCategoriesTab = db.getBookForCategory(cid,cname,"", "100", userDetails.getStoreID());

					
					MLog.v("bookForCategoriesTab", bookForCategoriesTab.size()+","+cid);
					
					if (bookForCategoriesTab.size() == 0) {
						if(Utility.isOnline(HomeScreen.this))
						{
							mNothingFound.setVisibility(View.VISIBLE);
						}else{
							internetToast.show(getResources().getString(
									R.string.please_check_your_internet));
						}
					}
					adapter.notifyDataSetChanged();
					
					// The book path dismisses the dialog only if it exists and is showing.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					
					
					getBooksAllForCategory = db
							.getBooksForCategoryCount(cid,cname,
									userDetails.getStoreID());
					getBooksAllForCategoryCount=getBooksAllForCategory.size();
					if(getBooksAllForCategory.size()>0){
						
						// The page number of the last entry is kept; an empty result leaves
						// totalBookCatCount at its previous value.
						totalBookCatCount=getBooksAllForCategory.get(getBooksAllForCategoryCount-1).getPageNo();
						
					}
					
				}

			}

		}

	}

	// Loads magazines for each interest category off the UI thread and publishes one MyInterestModel
	// per category, in itemsId order.
	private class MagForCatTask extends AsyncTask<Void, MyInterestModel, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Iterates over a copy of the array, so reassigning itemsId while the task runs does
			// not change this loop.
			String[] myInterest_item = itemsId.clone();
			// With no category ids set, nothing is loaded or published and the task just returns
			// false.
			if (categoryIds != null && !categoryIds.equalsIgnoreCase("")) {

				int mMyInterestLength;
				// More than five interests shows up to 5 magazines each; five or fewer shows up to
				// 10. For example, 7 ids give 5 per row and 3 ids give 10 per row.
				if (myInterest_item.length > 5) {
					mMyInterestLength = 5;
				} else {
					mMyInterestLength = 10;
				}

				// Read here in the background and reused by onProgressUpdate on the UI thread.
				userDetails = db.getUserDetails();
				for (int i = 0; i < myInterest_item.length; i++) {
					// Only orientation 1 uses the per-count limit; every other orientation always
					// asks for 10.
					if (screenOrientation == 1) {
						// Starts each category with an empty list, so size() below works even when
						// filteredMagazines is neither "1" nor "2". In that case the list stays
						// empty.
						magForCategoriesMyInterest = new ArrayList<Magazines>();
						if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("1")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i], "", 0,
											mMyInterestLength,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"").getMagzineForCategoryArrayList;

						} else if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("2")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i],
											"",
											0,
											mMyInterestLength,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"1").getMagzineForCategoryArrayList;

						}
						// Nothing cached locally: load the category, then read it again
						if (magForCategoriesMyInterest.size() == 0) {
							getMagazineForCategories(myInterest_item[i]);
							if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("1")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												mMyInterestLength,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"").getMagzineForCategoryArrayList;

							} else if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("2")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												mMyInterestLength,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"1").getMagzineForCategoryArrayList;

							}
						}

						MyInterestModel myInterest = new MyInterestModel();
						myInterest.setCategoryId(myInterest_item[i]);
						// The fixed codes FE, NA and TF take localized titles, while every other
						// id takes its name from the database.
						if (myInterest_item[i].equals("FE")) {
							myInterest
									.setCategoryName(getString(R.string.featured));
						} else if (myInterest_item[i].equals("NA")) {
							myInterest
									.setCategoryName(getString(R.string.new_arrivals));
						} else if (myInterest_item[i].equals("TF")) {
							myInterest
									.setCategoryName(getString(R.string.top_free));
						} else {
							myInterest.setCategoryName(db
									.getCategoriesName(myInterest_item[i]));
						}
						myInterest.setMagazineList(magForCategoriesMyInterest);
						publishProgress(myInterest);
					} else {
						magForCategoriesMyInterest = new ArrayList<Magazines>();
						if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("1")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i], "", 0, 10,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"").getMagzineForCategoryArrayList;

						} else if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("2")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i],
											"",
											0,
											10,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"1").getMagzineForCategoryArrayList;

						}

						if (magForCategoriesMyInterest.size() == 0) {
							getMagazineForCategories(myInterest_item[i]);
							if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("1")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												10,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"").getMagzineForCategoryArrayList;

							} else if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("2")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												10,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"1").getMagzineForCategoryArrayList;

							}
						}
						MyInterestModel myInterest = new MyInterestModel();
						myInterest.setCategoryId(myInterest_item[i]);
						if (myInterest_item[i].equals("FE")) {
							myInterest
									.setCategoryName(getString(R.string.featured));
						} else if (myInterest_item[i].equals("NA")) {
							myInterest
									.setCategoryName(getString(R.string.new_arrivals));
						} else if (myInterest_item[i].equals("TF")) {
							myInterest
									.setCategoryName(getString(R.string.top_free));
						} else {
							myInterest.setCategoryName(db
									.getCategoriesName(myInterest_item[i]));
						}
						myInterest.setMagazineList(magForCategoriesMyInterest);
						publishProgress(myInterest);
					}
				}
			}
			return false;

		}

		@Override
		protected void onProgressUpdate(MyInterestModel... values) {
			// Categories without magazines produce no row on the home screen.
			if (values[0].getMagazineList() != null
					&& values[0].getMagazineList().size() > 0) {
				// Only users with a non-empty uuid and gold status "1" or "2" get their list
				// sorted before it is shown.
				if (userDetails.getUuID() != null
						&& !userDetails.getUuID().equals("")) {
					if (db.isGoldUser(userDetails.getUuID(), "1")) {
						doSortMyInterest(values[0].getMagazineList());
					} else if (db.isGoldUser(userDetails.getUuID(), "2")) {
						doSortMyInterest(values[0].getMagazineList());
					}
				}
				HomeFavScreen(values[0].getCategoryName(), values[0].getCategoryId(),
						values[0].getMagazineList(), null);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}

}
