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

/**
 * These lint suppressions apply to the whole class, so the listed warnings are hidden in every
 * member.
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

	public enum FILTER {
		SUBSCRIBE,
		SINGLE,
		MAGZTERGOLDLITE
	}

	public enum SORT {
		ASC,
		DESC,
		DATE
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

}
