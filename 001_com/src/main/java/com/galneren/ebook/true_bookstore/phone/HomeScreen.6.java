package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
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
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.BottomBar;
import com.talvarex.magztertruebook.views.CustomExpendableList;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

	String itemType = "1";

	// Parallel to itemsTitle by index; both come from getCatId.
	String[] itemsId;
	String[] itemsTitle;

	
	private HorizontalScrollView mHorizontalSingleLayerScrollView;

	private ImageView mMagzter_gold;
	private MagzterTextViewFlamaSemicondensedLight mMagzter_gold_lite_title;

	private LinearLayout mLinear_menu_profile;
	private CustomExpendableList expListView;
	private ListView mLibListView;
	private LinearLayout category_Title;
	private RelativeLayout bannerLayout;
	private LinearLayout articleLayout;


	private LinearLayout mPurchaseSubscribeGridLinear;
	private GridView mPurchaseSubscribeGrid;
	private LinearLayout mPurchaseHeaderContainer;
	private LinearLayout mPurchaseSortingContainer;
	private LinearLayout mPurchaseFilterContainer;
	
	
	private MagzterDbHelper db;
	private GridView homePageGrid;
	private GridView onMydeviceGrid;
	private LinearLayout publisherGridLayout;
	private GridView publisherGridView;
	private MagzterTextViewFlamaSemicondensedLight searchHint;

	private BottomBar bottomBar;
	private String[] book_tabs;
	// Only index 0 is used here, as the default tab in getCatId.
	private String[] book_categoryId = { "FE", "TP", "NA", "TI", "IB", "MC" };
	private BannerViewNew bannerView;
	private GridView bookmarkListView;

	private TextView mMenu_item_plus;

	private MagzterTextViewFlamaSemicondensedLight mNothingFound;
	private Button mBtnLogin;

	TextView publisherNoMagTextView;
	private float screenInches;
	
	private MagzterTextViewFlamaSemicondensedLight profileName;
	private MagzterTextViewFlamaSemicondensedLight profileUserName;

	private MagzterTextViewFlamaSemicondensedLight profileid;
	private ImageView mImgProfile;
	private LinearLayout btnLogin;
	private LinearLayout btnLogin_mobile;
	private ImageView imgLogin_mobile;
	private SingleLayeredTabView singleLayeredTabView;
	private CustomFillToast internetToast;
	int width;
	int height;
	private LinearLayout lineardummy;
	Typeface edittextSearch;

	private Utility.SharedPreferenceUtility sharePref;
	private ApiServices ap;
	private MagzterTextViewFlamaSemicondensedLight add_more_interest;
	private RelativeLayout mHeaderTitlebar;

	private ScrollView mScrollParent;

	private RelativeLayout mMain_singlelayer;

	private FrameLayout mMenu_layout;

	private ProgressDialog mProgressDig;

	private ImageView mMenuButton;

	private LinearLayout mMenuPanel;

	// Static, so the value is shared by every instance and overwritten by whichever one ran init
	// last.
	public static int mScreenWidth;

	public static int mScreenHeight;

	public static SimpleSideDrawer mSlideDrawer;

	private int screenOrientation;

	private ImageView mLoginIcon;

	private LinearLayout linear_menu_library;

	private LinearLayout mFilterImg;

	private LinearLayout layoutSearch;

	private LinearLayout dummyLayout;

	private EditText editTextSearch;

	private ListView searchListView;

	private LinearLayout searchImage;

	private LinearLayout closeButton;

	private TextView txt_notfound;

	private ProgressBar mSearchProgress;

	private ImageView mFilter_Img;

	private String userId = "";

	private MagzterTextViewFlamaSemicondensedLight currentSortTextView;

	private MagzterTextViewFlamaSemicondensedLight currentFilterTextView;

	Typeface searchText;

	private SearchAdapter searchAdapter;

	private ImageButton searchIcon;

	private String currencyCodes;

	private ArrayList<Forex> forex = new ArrayList<Forex>();

	private String forexPrice;

	private String forexDcr;

	private UserDetails userDetails = null;

	private DisplayMetrics metrics;

	String categoryIds;
	String categoryNames;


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
		// setGridView has already run on the calling thread. These three calls run afterwards on a
		// thread of their own, and init returns without waiting for them.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				setClickListners();
				setImageLoader();
				searchFunctionality();
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());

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


}
