/*
 * Shows the magazines or books of one category in a grid, picking the category from the intent
 * extras catid and categoryname and the mode from the stored itemtype preference ("1" for
 * magazines, otherwise books). Rows are read from the local database through db in pages of 100.
 * When the database has none, the category is requested from the server with Retrofit, inserted
 * and read back. Scrolling to the end of the grid appends the next page from the database or, for
 * books, from the server. A search overlay and a filter dialog share this screen; the dialog
 * writes its choices (option, languages, parental age, password) to shared preferences and the
 * user-details row, and getMagazinesForCat reads those same preferences, so each committed change
 * ends in Uirefresh to reload the grid.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.db.MagzterDbHelper.GetMagazinesForCatergory;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This class represents the activity of magzine list page.All the magzines associated
 * with a category is displayed in this page.
 * This class is responsible for fetching all the magzines associated with a category from the DB.If
 * the magazine details is not in DB then the details will fetch from SERVER
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class MagazinesForCategories extends Activity implements OnGestureListener {

    /**
     * Grid rows when itemType is "1". getMagazinesForCat replaces it with the first page, the
     * scroll listener appends later pages, and CustomGrid reads its size and entries.
     */
    private ArrayList<Magazines> magForCategories = new ArrayList<Magazines>();
    /**
     * Grid rows when itemType is "2". It starts with up to 100 database rows and then grows by
     * 100-row database reads or by whole server pages appended in the Retrofit success callback.
     */
    private ArrayList<GetBooks> bookForCategories = new ArrayList<GetBooks>();
    /**
     * Scratch list holding one 100-row database page of books before it is appended to
     * bookForCategories.
     */
    private ArrayList<GetBooks> bookCategories = new ArrayList<GetBooks>();;
    /**
     * Scratch list holding one page of magazines read while scrolling before it is appended to
     * magForCategories.
     */
    private ArrayList<Magazines> magForCategoryLoad = new ArrayList<Magazines>();
    /**
     * Every book row stored for this category; its last element supplies the page number used for
     * the next server request.
     */
    private ArrayList<GetBooks> getBooksAllForCategory = new ArrayList<GetBooks>();
    /**
     * Size of getBooksAllForCategory. When the last visible grid position equals this count, the
     * database is exhausted and the scroll listener asks the server for the next page.
     */
    int getBooksAllForCategoryCount = 0;


    private CustomAdapterLanguage arrayLanguageAdapter;
    private ImageView magzterLogo;
    private String cat_Id;
    String titleName, itemType,itemName;
    private GestureDetector mGestureScanner;
    private CustomGrid adapter;

    public static final String PREF_LANGUAGE = "store_language";
    public static final String PREF_MYINTEREST_CHANGED = "myinterest_changed";

    MagzterDbHelper db;

    GridView magazinesForCategoriesGrid;
    DisplayMetrics metrics;

    /**
     * Total matching magazines, from getMagazinesForCategoryCount or, after a server fetch, from
     * the size of the server list; magazine paging stops once the adapter holds this many rows.
     */
    private int mCategoryTotalCount;
    /**
     * previousCount returned by the last getMagazinesForCategory call. With a language clause the
     * next page starts at this value plus one, and a value of zero stops magazine paging.
     */
    private int mPrevoiusCount;
    /**
     * Static, so every instance shares it and it holds the width seen by the most recent onCreate.
     */
    public static int mScreenWidth;
    /**
     * Configuration orientation read in init; CustomGrid.getView compares it with 1, the value of
     * ORIENTATION_PORTRAIT, to choose cell sizes.
     */
    private int mScreenOrientation;

    private LinearLayout lineardummy, dummyLayout;
    private ImageView mBackArrow;
    private LinearLayout searchImage;
    private LinearLayout searchLinear;
    private LinearLayout layoutSearch;
    private ImageButton searchIcon;
    private MagzterTextViewFlamaSemicondensedLight searchHint;
    Typeface searchText;
    private EditText editTextSearch;
    private ListView searchListView;
    LinearLayout mainPanel;
    private Utility.SharedPreferenceUtility sharePref;
    private ProgressBar mSearchProgress;
    private Animation fade_in;
    private MagzterTextViewFlamaSemicondensedLight mMagzter_gold_lite_title;
    private ImageView mMagzter_gold;
    private MagzterTextViewFlamaSemicondensedBasic mTitleTextView;
    /**
     * Set in onCreate together with mColumns; true for screens whose rounded diagonal is above 6
     * inches.
     */
    public static boolean isTablet;
    private FrameLayout mMmenu_layout;
    private UserDetails userDetails;
    /**
     * Column count chosen in onCreate: 3 in portrait and 4 in landscape on screens of 6 rounded
     * inches or less, 4 in portrait and 6 in landscape on larger ones.
     */
    public static int mColumns;
    private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

    private MagzterProgress mProgressBar;
    private ImageView mImageMagzterGold, mImageall;
    Dialog dialogFilter;
    EditText editSetCurrentPassword;
    EditText editSetNewPassword;
    EditText editReEnterPassword;
    private Button btnSetChangePassword;

    private CustomFillToast internetToast;
    private TextView txt_notfound;
    /**
     * Guard so only one server request for a book page is in flight: cleared when a request
     * starts, set again on failure or after a non-empty page is stored.
     */
    private boolean loadBooksFromServer = true;
    /**
     * Chooses the list behind the search panel: true uses searchBookList filled by SearchTask,
     * false uses searchList from the local magazine search.
     */
    private boolean isSearchBook;
    private ArrayAdapter<String> mParentalAdapter;
    private ListView language_list, listSelectParentalControl;
    private Button btnSave;
    EditText editPassword;
    EditText re_editPassword;
    private Button btnSetPassword;
    private LinearLayout closeButton;
    private Button mBtnSetPassword, mBtnSaveChanges;
    LinearLayout mMenuPanel;
    private ImageView mFilterimg_dialog, mMenuButton;
    RelativeLayout relativeSetpass, relativeSaveChanges;
    private String mColorLightGray = "#F7F7F7";
    private GetLanguages languages;
    /**
     * Book search results from the server, shown by SearchAdapter while isSearchBook is true.
     */
    private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();
    /**
     * Local magazine search results. Each entry holds a display name and a magazine id separated
     * by ",@@@&&#"; SearchAdapter shows part 0 and passes part 1 as magazineid.
     */
    private ArrayList<String> searchList = new ArrayList<String>();

    private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
    /**
     * Trimmed language names appended by langTask in list order; saveItems turns checked list
     * positions back into names through it.
     */
    ArrayList<String> languageArrayList = new ArrayList<String>();
    /**
     * Names that saveItems collects for the checked positions before building the stored language
     * clause.
     */
    ArrayList<String> languageSaveArrayList = new ArrayList<String>();
    /**
     * Number of book rows held after the last database read; reaching this position while
     * scrolling triggers the next 100-row read.
     */
    int firstBookLoad;
    /**
     * Parental age picked in the dialog, 1 to 4 for list positions 0 to 3, or -1 before any pick;
     * mBtnOk uses -1 to tell whether a pick was made.
     */
    private int selectedPositionParentalControl = -1;
    private LinearLayout mFilterImg;
    private ImageView mFilter_Img;
    /**
     * Stored parental-control password, reloaded when the parental tab opens. An empty value
     * routes age picks to addParentalControlSetting instead of the password check in
     * parentalControlSave.
     */
    private String your_password = "";
    private String mSelectedFilter = "#F6F6F6";
    /**
     * Lets only one filter dialog exist: cleared when the filter button opens one, set again by
     * its close, cancel and dismiss handlers.
     */
    private boolean isFilterShowing = true;
    private String[] valuesCantrol;
    int height;
    EditText editsetpassword;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    /**
     * Set by resetFilter so the password dialogs that follow finish the reset to default values
     * instead of saving the picked age; each of those dialogs clears it.
     */
    private boolean isResetClickedMag = false;
    /**
     * Set by resetFilter and read by mBtnOk to put the language selection back to "All"; the
     * dialog's dismiss listener clears it.
     */
    private boolean isResetFilterClicked = false;
    /**
     * Guards keeping each password dialog from opening twice. Each is cleared just before its
     * dialog is built and set again by that dialog's close button or dismiss listener.
     */
    private boolean isAddParentalControl = true;
    private boolean isParentalControlSave = true;
    private boolean isSetPasswordParentalControl = true;

    private Point mScreenSize;
    public static int mScreenHeight;
    LinearLayout mTitleHeader;
    private float screenInches;
    public static int magazineWidth;

    public static int magazineHeight;
    String languageName;
    /**
     * Page number, as text, of the last stored book row; the next server request asks for this
     * number plus one.
     */
    String totalBookCatCount;
    String image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.magazines_for_categories);

        // Real pixel size and per-axis dpi of the default display; the diagonal, column count and
        // cell sizes below are all derived from it.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        sharePref = Utility.SharedPreferenceUtility.getInstance(this);

        mProgressBar = new MagzterProgress(this, false);

        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;

        /**
         * Set the REQ_ORIENTATION
         * if its phone.
         */

        double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        // Diagonal in inches from pixels over dpi on each axis, rounded to a whole number.
        // Example: 1080 x 1920 at 480 dpi gives 2.25 squared plus 4 squared = 21.06, root 4.59,
        // rounded 5, so the screen counts as a phone; 1600 x 2560 at 320 dpi gives 9.43, rounded
        // 9.
        double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        screenInches = Math.round((float) Math.sqrt(x + y));
        // Screens of 6 rounded inches or less are locked to portrait.
        if (screenInches <= 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mScreenOrientation = getResources().getConfiguration().orientation;
        // Portrait: 4 columns above 6 inches, else 3. Landscape: the 9-and-over and the 7-to-8
        // branches both give 6 columns and tablet, smaller screens 4.
        if (mScreenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenInches > 6) {
                mColumns = 4;
                isTablet = true;
            }
            else {
                mColumns = 3;
                isTablet = false;
            }
        }
        else {
            if (screenInches >= (float) 9) {
                isTablet	= true;
                mColumns = 6;
            }else if (screenInches > 6) {
                isTablet = true;
                mColumns = 6;
            }else {
                mColumns = 4;
                isTablet = false;
            }
        }


        // init builds the views and adapter that onClick wires up, so it must run first;
        // setImageLoader also runs before the first layout pass, so mImageLoader exists when
        // CustomGrid.getView first draws a cell.
        init();
        setImageLoader();
        onClick();
    }

    private void init() {

        // The progress dialog stays up until the first load ends; getMagazinesForCat and its
        // server callbacks dismiss it.
        if (mProgressBar != null && !mProgressBar.isShowing())
            mProgressBar.show();

        internetToast = new CustomFillToast(this,
                getResources().getColor(R.color.toast_internet),
                R.drawable.caution, 4000);
        mGestureScanner = new GestureDetector(this);
        mTitleTextView = (MagzterTextViewFlamaSemicondensedBasic) findViewById(R.id.titleName);
        mTitleTextView.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "FlamaSemicondensed-Basic.otf"));

        // The helper's database is opened here if needed; the loaders below reopen it whenever
        // they find it closed.
        db = new MagzterDbHelper(this);
        if (!db.getDB().isOpen()) {
            db.open();
        }
        mMagzter_gold = (ImageView) findViewById(R.id.magzter_gold);
        mMagzter_gold_lite_title = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.magzter_gold_lite_title);
        magzterGoldLiteUi();

        // Category id and title come from the launching intent, while itemtype is read from
        // preferences and decides between the magazine and book paths everywhere below.
        cat_Id = getIntent().getStringExtra("catid");
        titleName = getIntent().getStringExtra("categoryname");
        itemType = sharePref.getString("itemtype");
        // Clears flags from an earlier filter session so a new dialog starts without a committed
        // parental-age pick.
        sharePref.setBoolean("okrestclicked", false);
        sharePref.setBoolean("selected_parental_control", false);

        mainPanel = (LinearLayout) findViewById(R.id.mainPanel);
        mSearchProgress = (ProgressBar) findViewById(R.id.searchProgress);
        closeButton = (LinearLayout) findViewById(R.id.closeButton);
        closeButton.setVisibility(View.INVISIBLE);

        dummyLayout = (LinearLayout) findViewById(R.id.dummyLayout);
        lineardummy = (LinearLayout) findViewById(R.id.lineardummy);
        searchImage = (LinearLayout) findViewById(R.id.btnSearchButton);
        searchImage.setVisibility(View.VISIBLE);

        searchIcon = (ImageButton) findViewById(R.id.search_icon);

        searchHint = (MagzterTextViewFlamaSemicondensedLight) findViewById(R.id.search_hint);

        layoutSearch = (LinearLayout) findViewById(R.id.mainSearch);
        txt_notfound = (TextView) findViewById(R.id.txt_notfound);
        searchText = Typeface.createFromAsset(getApplicationContext().getAssets(),"flamasemicondensed-light.ttf");
        editTextSearch = (EditText) findViewById(R.id.edittextSearch);
        editTextSearch.setTypeface(searchText);
        searchListView = (ListView) findViewById(R.id.searchListView);
        searchAdapter = new SearchAdapter(this);
        searchListView.setAdapter(searchAdapter);

        mTitleTextView.setText(titleName);
        // itemName is only used as a label for the analytics event below.
        if (itemType.equals("1")) {
            itemName = "Magazines";
        }else {
            itemName = "Books";
        }
        mScreenOrientation = getResources().getConfiguration().orientation;
        userDetails = db.getUserDetails();
        mFilterImg = (LinearLayout) findViewById(R.id.mFilterImg);
        mFilter_Img = (ImageView) findViewById(R.id.filter_img);

        if (screenInches > 6) {
            mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
        }
        else {
            mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
        }

        // On the first visit ever, the magazine option starts at "1" and the flag is cleared so
        // this happens once.
        if (sharePref.getBoolean("first_time_magazine_filter")) {
            sharePref.setBoolean("first_time_magazine_filter", false);
            sharePref.putString("filteredMagazines", "1");

        }
        // The filter icon turns orange whenever a filter differs from what resetFilter restores:
        // option "2", a language other than store_language_first_time, or an age rating other than
        // "4".
        if (sharePref.getString("filteredMagazines").equals("2")
                || !sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                || !userDetails.getAgeRating().equals("4")) {
            mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
        }

        // Phones get a 40 dp search button with a 20 dp icon and a search panel three quarters of
        // the width (1080 px gives 1080 / 4 * 3 = 810 px); larger screens use half the width in
        // portrait (orientation 1) and a third in landscape.
        if (screenInches <= 6) {
            searchIcon.setVisibility(View.VISIBLE);
            searchHint.setVisibility(View.GONE);
            searchImage.getLayoutParams().width = (int) Utility.convertDpToPixel(40, this);
            searchImage.getLayoutParams().height = (int) Utility.convertDpToPixel(40, this);
            searchIcon.getLayoutParams().width = (int) Utility.convertDpToPixel(20, this);
            searchIcon.getLayoutParams().height = (int) Utility.convertDpToPixel(20, this);
            searchIcon.setBackgroundResource(R.drawable.searchlogo);
            searchIcon.setClickable(false);
            layoutSearch.getLayoutParams().width = mScreenWidth / 4 * 3;
            editTextSearch.setTextAppearance(this, android.R.style.TextAppearance_Small);
        }
        else {
            if (mScreenOrientation == 1) {
                layoutSearch.getLayoutParams().width = metrics.widthPixels / 2;
            }
            else {
                layoutSearch.getLayoutParams().width = metrics.widthPixels / 3;
            }
            searchImage.setBackgroundResource(R.drawable.rounded_button);
        }
        // The analytics session is opened and closed around the single category event.
        FlurryAgent.onStartSession(this, FLURRY_API_KEY);
        new FlurryLogEvent(this).flurryCategoryClicked(titleName, itemType,itemName);
        FlurryAgent.onEndSession(this);

        magzterLogo = (ImageView) findViewById(R.id.truebooktitlebar);

        adapter = new CustomGrid(this);

        magazinesForCategoriesGrid = (GridView) findViewById(R.id.magazinesForCategoriesGrid);
        // Each column gets an equal share of the width, e.g. 1080 / 3 = 360 px.
        magazinesForCategoriesGrid.setNumColumns(mColumns);
        magazinesForCategoriesGrid.setColumnWidth(mScreenWidth / mColumns);
        magazinesForCategoriesGrid.setAdapter(adapter);
        magazinesForCategoriesGrid.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Position just past the last visible cell; it equals totalItemCount when the end
                // of the grid is on screen.
                int _lastItem = firstVisibleItem + visibleItemCount;
                if (itemType.equals("1")) {
                    // Magazine paging runs only when the end is visible, the adapter holds fewer
                    // rows than mCategoryTotalCount, the last visible position equals the list
                    // size, the total is at least 99 and the previous query returned a positive
                    // previousCount.
                    if (_lastItem > 0 && totalItemCount > 0 && _lastItem >= totalItemCount && adapter.getCount() != mCategoryTotalCount && _lastItem == magForCategories.size() && mCategoryTotalCount >= 99 && mPrevoiusCount > 0) {
                        userDetails = db.getUserDetails();
                        // With a specific language clause the next query starts at mPrevoiusCount
                        // + 1; with the clause mag_lang='All' it starts at the current adapter
                        // count.
                        if (!sharePref.getString("store_language").equals("mag_lang='All'")) {
                            magForCategoryLoad.clear();
                            GetMagazinesForCatergory getCategoryList = null;
                            // Option "1" passes an empty last argument and option "2" passes "1";
                            // the rest of the query (category, 100 rows, age rating, store,
                            // language clause) is the same.
                            if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
                                getCategoryList = db
                                        .getMagazinesForCategory(cat_Id, "",
                                                mPrevoiusCount + 1, 100, userDetails
                                                        .getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "");

                            } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
                                getCategoryList = db
                                        .getMagazinesForCategory(cat_Id, "",
                                                mPrevoiusCount + 1, 100, userDetails
                                                        .getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "1");
                            }
                            // The new page and its previousCount replace the scratch list and
                            // counter, and a non-empty page is appended to the list the grid
                            // adapter reads.
                            magForCategoryLoad = getCategoryList.getMagzineForCategoryArrayList;
                            mPrevoiusCount = getCategoryList.previousCount;
                            MLog.v("magForCategoryLoadscrollEcpextAll", magForCategoryLoad.size() + "," + mPrevoiusCount);
                            if (magForCategoryLoad.size() > 0) {

                                magForCategories.addAll(magForCategoryLoad);
                            }
                            MLog.v("magForCategoryLoadscrollTotalArryAll", magForCategories.size() + "");
                        } else {
                            magForCategoryLoad.clear();
                            GetMagazinesForCatergory getCategoryList = null;
                            if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
                                getCategoryList = db
                                        .getMagazinesForCategory(cat_Id, "",
                                                adapter.getCount(), 100, userDetails
                                                        .getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "");

                            } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
                                getCategoryList = db
                                        .getMagazinesForCategory(cat_Id, "",
                                                adapter.getCount(), 100, userDetails
                                                        .getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "1");
                            }
                            magForCategoryLoad = getCategoryList.getMagzineForCategoryArrayList;
                            mPrevoiusCount = getCategoryList.previousCount;
                            if (magForCategoryLoad.size() > 0) {
                                magForCategories.addAll(magForCategoryLoad);
                            }

                            MLog.v("magForCategoryLoadscrollAll", magForCategoryLoad.size() + "," + mPrevoiusCount);
                            MLog.v("magForCategoryLoadscrollTotalArryAll", magForCategories.size() + "");
                        }
                    }

                }

                else {

                    MLog.v("_lastItem", _lastItem+","+getBooksAllForCategoryCount);
                    // Book path, first branch: the last visible cell is the last row stored for
                    // this category, so the next page must come from the server. Example: 250
                    // stored rows whose last row has page "3" leads to a request for page 4.
                    if (_lastItem > 0 && totalItemCount > 0 && _lastItem >= totalItemCount && _lastItem == getBooksAllForCategoryCount ) {

                        // Page numbers are kept as text in the stored rows, so the last one is
                        // parsed and incremented here.
                        int bookPage = Integer.parseInt(totalBookCatCount) + 1;
                        MLog.v("bookPage", bookPage + "");
                        if (Utility.isOnline(MagazinesForCategories.this)) {
                            // Only one page request at a time; scroll events arriving while it
                            // runs fall through without a new request.
                            if (loadBooksFromServer) {
                                loadBooksFromServer = false;
                                ApiServices ap1 = MagzterService.getCloudFrontServicesTrueBook(MagazinesForCategories.this);
                                ap1.getBookForCategories(db.getUserDetails().getCountry_Code(), db.getUserDetails().getStoreID(), cat_Id, bookPage + "", new Callback<List<GetBooks>>() {
                                    @Override
                                    public void success(List<GetBooks> catbook, Response response) {

                                        if (catbook.size() > 0) {

                                            // A page that is empty or whose first book id is null
                                            // or blank is not stored and leaves
                                            // loadBooksFromServer false, so later scrolls send no
                                            // further request.
                                            if (catbook.get(0).getBookId() != null && !catbook.get(0).getBookId().equals("")) {

                                                if (mProgressBar != null && !mProgressBar.isShowing())
                                                    mProgressBar.show();

                                                // Server rows are appended to the grid list directly
                                                // and also inserted into the database; the stored
                                                // rows are then reread so the end-of-grid count and
                                                // the last page number include the new page.
                                                bookForCategories.addAll(catbook);
                                                MLog.v("bookcatloadbookscreenpage", bookForCategories.size() + "");
                                                db.insertCategoryBooks(cat_Id, titleName, (ArrayList<GetBooks>) catbook, db.getUserDetails().getStoreID());
                                                getBooksAllForCategory = db.getBooksForCategoryCount(cat_Id, titleName, db.getUserDetails().getStoreID());
                                                MLog.v("bookcatloaddbafterpage", getBooksAllForCategory.size() + "," + cat_Id);
                                                getBooksAllForCategoryCount = getBooksAllForCategory.size();
                                                MLog.v("getBooksAllForCategoryPageCount", getBooksAllForCategoryCount + "");

                                                if (getBooksAllForCategory.size() > 0) {
                                                    totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
                                                }

                                                loadBooksFromServer = true;
                                                // The progress dialog is hidden one second later
                                                // through a Handler on the current looper.
                                                final Handler handle = new Handler();
                                                handle.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (mProgressBar != null && mProgressBar.isShowing())
                                                            mProgressBar.dismiss();
                                                    }
                                                }, 1000);
                                            }

                                        }

                                    }

                                    @Override
                                    public void failure(RetrofitError e) {
                                        MException.logException(e);
                                        loadBooksFromServer = true;
                                    }
                                });
                            }
                        } else {

                            if (mProgressBar != null && mProgressBar.isShowing())
                                mProgressBar.dismiss();
                            internetToast.show(getResources().getString(R.string.please_check_your_internet));

                        }

                    } else if (_lastItem > 0 && firstBookLoad > 0 && _lastItem == firstBookLoad) {

                        // Book path, second branch: the end of the rows read so far is visible but
                        // the database holds more, so the next 100 rows are read starting at the
                        // adapter count. Example: 100 shown of 250 stored gives rows 100 to 199
                        // and firstBookLoad 200; at 200 the read gives 50 and firstBookLoad 250,
                        // which now equals the stored count, so the server branch runs next.
                        if (mProgressBar != null && !mProgressBar.isShowing())
                            mProgressBar.show();
                        bookCategories.clear();
                        bookCategories = db.getCatBooks(adapter.getCount(), 100, cat_Id, db.getUserDetails().getAgeRating(), db.getUserDetails().getStoreID());
                        MLog.v("bookforcatloaddb", bookCategories.size() + "," + cat_Id);
                        if (bookCategories.size() > 0) {
                            bookForCategories.addAll(bookCategories);
                            MLog.v("bookforcatTotalloaddb", bookCategories.size() + "");
                        }

                        final Handler handle1 = new Handler();
                        handle1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mProgressBar != null && mProgressBar.isShowing())
                                    mProgressBar.dismiss();
                            }
                        }, 1000);

                        // firstBookLoad moves to the new list size so this branch fires again only
                        // at the new end.
                        firstBookLoad = bookForCategories.size();
                        MLog.v("firstBookLoadelsedb", firstBookLoad + "");
                        // Totals are reread so the server branch compares against the current
                        // number of stored rows and the last page number.
                        getBooksAllForCategory = db.getBooksForCategoryCount(cat_Id, titleName, db.getUserDetails().getStoreID());
                        getBooksAllForCategoryCount = getBooksAllForCategory.size();
                        MLog.v("getBooksAllForCategoryCountelsedb", getBooksAllForCategoryCount + "");
                        totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
                        MLog.v("totalBookCatCounttotaldb", totalBookCatCount + "");

                    }
                }
            }
        });

        // First load of the grid, made after the adapter and scroll listener are in place.
        getMagazinesForCat();
        mMenuButton = (ImageView)findViewById(R.id.menuButton);
        mMenuButton.setVisibility(View.GONE);
        mBackArrow = (ImageView)findViewById(R.id.backArrow);
        mBackArrow.setVisibility(View.VISIBLE);

        mMmenu_layout = (FrameLayout) findViewById(R.id.menu_layout);
        mTitleHeader = (LinearLayout) findViewById(R.id.titleHeader);
        // The search watcher is attached last, once the search views and adapter exist.
        searchFunctionality();
    }

    /**
     * Fetches one page of books for the category and stores it. It is called from the AsyncTask in
     * getMagazinesForCat because it uses the blocking form of getBookForCategories that returns
     * the list. The page is one past the last page stored for the category, or 1 when
     * isBookCategoryExist returns empty, e.g. stored "2" requests "3". Rows go only into the
     * database; the caller reads them back. Offline it does nothing, and any exception is logged
     * and swallowed.
     */
    private void getBookForCategories() {
        try {

            UserDetails user = db.getUserDetails();
            String page = db.isBookCategoryExist(cat_Id, db.getUserDetails().getStoreID());
            if (page.equals(""))
                page = "1";
            else
                page = String.valueOf(Integer.parseInt(page) + 1);

            List<GetBooks> catbook = new ArrayList<GetBooks>();
            if (Utility.isOnline(this)) {
                ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
                catbook = ap.getBookForCategories(user.getCountry_Code(), user.getStoreID(), cat_Id, page);
                MLog.v("insert books", catbook.size() + "," + cat_Id);
                db.insertCategoryBooks(cat_Id, titleName, (ArrayList<GetBooks>) catbook, db.getUserDetails().getStoreID());
                MLog.v("cat_IdServer", cat_Id + "");
            }

        } catch (final Exception e) {
            e.printStackTrace();
            MException.logException(e);
        }
    }

    /**
     * Attaches listeners to views created in init, so it must run after init.
     */
    private void onClick() {

        // The menu area and the logo both close the page with result code 104 and set
        // magazineBackPressed, which the back button does not set.
        mMmenu_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                sharePref.setBoolean("magazineBackPressed", true);
                setResult(104, new Intent());
                finish();
            }
        });
        // Grid touches go to the GestureDetector; every gesture callback in this class returns
        // false, so the touches are not consumed and the grid still scrolls and clicks.
        magazinesForCategoriesGrid.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureScanner.onTouchEvent(event);
            }
        });
        magzterLogo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePref.setBoolean("magazineBackPressed", true);
                setResult(104, new Intent());
                finish();
            }
        });

        // Opens the search overlay: focus and soft keyboard, fade-in of dummyLayout, and mainPanel
        // disabled until the overlay closes.
        searchImage.setOnClickListener(new OnClickListener() {
            @SuppressLint({"NewApi", "ResourceAsColor"})
            public void onClick(View v) {
                MLog.v("search", "search");

                editTextSearch.requestFocus();
                lineardummy.setVisibility(View.VISIBLE);
                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
                layoutSearch.setVisibility(View.VISIBLE);
                dummyLayout.setVisibility(View.VISIBLE);
                fade_in = AnimationUtils.loadAnimation(MagazinesForCategories.this, R.anim.fade_in);
                dummyLayout.setAnimation(fade_in);
                mainPanel.setEnabled(false);

                // The mode follows itemType: magazine mode empties the book results, book mode
                // empties the magazine results, and the matching no-results text appears when the
                // chosen list is empty.
                if (itemType.equals("1")) {
                    isSearchBook = false;
                    searchBookList.clear();
                    if (searchList.size() == 0) {
                        txt_notfound.setVisibility(View.VISIBLE);
                        txt_notfound.setText(R.string.no_magazines_found);
                    }
                    searchAdapter.notifyDataSetChanged();

                    editTextSearch.setHint(R.string.search_magazines);
                } else {
                    isSearchBook = true;
                    searchList.clear();

                    if (searchBookList.size() == 0) {
                        txt_notfound.setVisibility(View.VISIBLE);
                        txt_notfound.setText(R.string.no_books_found);
                    }
                    searchAdapter.notifyDataSetChanged();
                    editTextSearch.setHint(R.string.search_books);
                }
            }
        });

        // Tapping outside the panel hides the keyboard and the overlay and enables mainPanel
        // again; the search spinner is swapped back for the close button.
        dummyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextSearch.getWindowToken(), 0);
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
        // Clearing the text fires the search watcher, which empties the results and hides this
        // button.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextSearch.setText("");
            }
        });
        layoutSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainPanel.setEnabled(false);

            }
        });

        /**
         * Function to display custom filter popup
         *
         * */
        mFilterImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag makes repeated taps open only one filter dialog.
                if (isFilterShowing) {
                    isFilterShowing = false;
                    setOnClickListenerForFilter();

                }
            }
        });
    }

    /**
     * Builds the image loader used by CustomGrid: three worker threads at normal priority and an
     * unlimited disk cache in a fixed folder on external storage. Cells cache images on disk but
     * not in memory, use 32-bit ARGB bitmaps and show thumb_image while loading, for an empty URI
     * and on failure.
     */
    private void setImageLoader() {
        mImageLoader = new ImageLoader();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
                .diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/"))).denyCacheImageMultipleSizesInMemory().build();

        mImageLoader.init(config);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.thumb_image)
                .showImageForEmptyUri(R.drawable.thumb_image)
                .showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }
    /**
     * Gesture callbacks for mGestureScanner; each one reports the event as unhandled.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        return false;
    }
    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent arg0) {
    }
    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    /**
     * Builds a watcher that reloads magForCategories with the first 100 database rows of this
     * category whose match uses the typed text, under the current option, age rating, store and
     * language clause, then redraws the grid and keeps the keyboard visible.
     */
    TextWatcher editTextListener(final EditText mEdit) {
        return new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                userDetails = db.getUserDetails();
                getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                magForCategories.clear();
                // Option "1" passes an empty last argument and option "2" passes "1", as in
                // getMagazinesForCat.
                if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
                    magForCategories = db
                            .getMagazinesForCategory(cat_Id, s, 0, 100, userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "")
                            .getMagzineForCategoryArrayList;

                } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
                    magForCategories = db
                            .getMagazinesForCategory(cat_Id, s, 0, 100, userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "1")
                            .getMagzineForCategoryArrayList;
                }
                adapter.notifyDataSetChanged();

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

    }
    /**
     * Back first closes an open search overlay; only a press with no overlay finishes the page
     * with result code 104.
     */
    @Override
    public void onBackPressed() {
        if (layoutSearch.getVisibility() == View.VISIBLE) {
            dummyLayout.setVisibility(View.GONE);
            layoutSearch.setVisibility(View.GONE);
            lineardummy.setVisibility(View.GONE);
            mainPanel.setEnabled(true);
        } else {
            setResult(104, new Intent());
            finish();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        magzterGoldLiteUi();
    }

    /**
     * Shows the badge views from the user's uuid: a null or empty uuid hides both, isGoldUser with
     * "1" shows only mMagzter_gold, with "2" shows it and the title, any other result hides both.
     * onResume calls it again, so the header is rechecked each time the page returns to the front.
     */
    private void magzterGoldLiteUi(){

        if(db.getUserDetails().getUuID()!=null){
            if(!db.getUserDetails().getUuID().equals("")){
                if(db.isGoldUser(db.getUserDetails().getUuID(), "1")){
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                }else if(db.isGoldUser(db.getUserDetails().getUuID(), "2")){
                    mMagzter_gold.setVisibility(View.VISIBLE);
                    mMagzter_gold_lite_title.setVisibility(View.VISIBLE);
                }else{
                    mMagzter_gold.setVisibility(View.GONE);
                    mMagzter_gold_lite_title.setVisibility(View.GONE);
                }
            }else{
                mMagzter_gold.setVisibility(View.GONE);
                mMagzter_gold_lite_title.setVisibility(View.GONE);
            }
        }else{
            mMagzter_gold.setVisibility(View.GONE);
            mMagzter_gold_lite_title.setVisibility(View.GONE);
        }

    }

    /**
     * A progress dialog still showing is dismissed so it is not left attached to the destroyed
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressBar != null && mProgressBar.isShowing())
            mProgressBar.dismiss();

    }


    /*
     * Search function to search magazines and books.
     */
    private void searchFunctionality() {
        // Search runs on every text change. Magazines are matched in the local database at once;
        // books are requested from the server through SearchTask, and offline only the connection
        // toast is shown.
        editTextSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if (!db.getDB().isOpen()) {
                    db.open();
                }
                userDetails = db.getUserDetails();

                // The close button shows only while there is text to clear.
                if (arg0.toString().length() == 0) {
                    closeButton.setVisibility(View.INVISIBLE);
                } else {
                    closeButton.setVisibility(View.VISIBLE);
                }
                if (!isSearchBook) {
                    // Empty text empties the magazine results and shows the no-results label.
                    if (arg0.toString().length() == 0) {
                        searchList.clear();
                        txt_notfound.setVisibility(View.VISIBLE);
                    } else {
                        String ab = arg0.toString();
                        // Single quotes are doubled before the query, so O'Neil is searched as
                        // O''Neil.
                        if (ab.contains("\'")) {

                            ab = ab.replace("\'", "\'\'");
                            MLog.v("bbbb", ab + "");
                        }
                        searchList = db.searchMagazines(ab, userDetails.getAgeRating());
                        if (searchList.size() == 0) {
                            txt_notfound.setVisibility(View.VISIBLE);
                        }

                    }
                    // Redraws and scrolls back to the top so a new result set starts at its first
                    // row.
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setSelection(0);
                } else {
                    if (arg0.toString().length() > 0) {
                        if (Utility.isOnline(MagazinesForCategories.this)) {
                            SearchTask search = new SearchTask();
                            // The text and its length travel together; SearchTask keeps the length
                            // so a reply for older text can be recognised and dropped.
                            String[] params = {arg0.toString(),
                                    arg0.toString().length() + ""};
                            search.execute(params);
                        } else {
                            internetToast.show(getResources()
                                    .getString(R.string.please_check_your_internet));
                        }
                    } else {
                        // Empty text in book mode clears the server results locally without a
                        // request.
                        searchBookList.clear();
                        txt_notfound.setVisibility(View.VISIBLE);
                        searchAdapter.notifyDataSetChanged();
                        searchListView.setSelection(0);

                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });
    }
    /**
     * Adapter behind searchListView, created in init before the watcher can run.
     */
    private SearchAdapter searchAdapter;

    /**
     * The function to show the filter dialog
     *
     * */
    @SuppressLint("NewApi")
    private void setOnClickListenerForFilter() {

        // Panel height as a share of screen height: portrait 40% above 6 inches, else 70%;
        // landscape 50% above 7 inches, else 40%. Example: a portrait phone 1920 px high gets 1920
        // * 70 / 100 = 1344 px.
        mScreenSize = Utility.getScreenSize(this);
        int screenOrientation = getResources().getConfiguration().orientation;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenInches > 6) {
                height = mScreenSize.y * 40 / 100;
            }
            else {
                height = mScreenSize.y * 70 / 100;
            }
        }
        else {
            if (screenInches > 7) {
                height = mScreenSize.y * 50 / 100;
            }else {
                height = mScreenSize.y * 40 / 100;
            }
        }



        // Larger screens get a floating dialog; phones a full-screen one with the mobile layout.
        if (screenInches > 6) {
            dialogFilter = new Dialog(this);
            dialogFilter.setContentView(R.layout.filter_magazines);
        }
        else {
            dialogFilter = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialogFilter.setContentView(R.layout.filter_magazines_mobile);
        }

        // The keyboard stays hidden and the window background transparent so only the layout's own
        // panels show.
        dialogFilter.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogFilter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogFilter.setCanceledOnTouchOutside(true);
        dialogFilter.show();


        final LinearLayout mFilterMagazines = (LinearLayout) dialogFilter.findViewById(R.id.mFilterMagazines);
        final LinearLayout mFilterLanguages = (LinearLayout) dialogFilter.findViewById(R.id.mFilterLanguages);
        final LinearLayout mFilterLocation = (LinearLayout) dialogFilter.findViewById(R.id.mFilterLocation);
        final LinearLayout mFilterParentalControl = (LinearLayout) dialogFilter.findViewById(R.id.mFilterParentalControl);

        final LinearLayout mLayout_Language = (LinearLayout) dialogFilter.findViewById(R.id.layout_language);
        final LinearLayout mLayout_Store = (LinearLayout) dialogFilter.findViewById(R.id.layout_store);
        final LinearLayout mLayout_Parental = (LinearLayout) dialogFilter.findViewById(R.id.layout_parental);
        final LinearLayout mLayout_Magazines = (LinearLayout) dialogFilter.findViewById(R.id.layout_magazines);

        LinearLayout mBtCloseFilter = (LinearLayout) dialogFilter.findViewById(R.id.mBtCloseFilter);

        LinearLayout mBtnallMagazines = (LinearLayout) dialogFilter.findViewById(R.id.mBtnallMagazines);
        LinearLayout mBtnOnlyMagzterGold = (LinearLayout) dialogFilter.findViewById(R.id.mBtnOnlyMagzterGold);
        MagzterTextViewFlamaSemicondensedLight mBtnOk = (MagzterTextViewFlamaSemicondensedLight) dialogFilter.findViewById(R.id.mBtnOk);

        mImageall = (ImageView) dialogFilter.findViewById(R.id.mImageall);
        mImageMagzterGold = (ImageView) dialogFilter.findViewById(R.id.mImageMagzterGold);

        MagzterTextViewFlamaSemicondensedLight mBtnCancel = (MagzterTextViewFlamaSemicondensedLight) dialogFilter.findViewById(R.id.mBtnCancel);
        MagzterTextViewFlamaSemicondensedLight mBtnRestFilter = (MagzterTextViewFlamaSemicondensedLight) dialogFilter.findViewById(R.id.mBtnRestFilter);
        mFilterimg_dialog = (ImageView) dialogFilter.findViewById(R.id.mFilterimg_dialog);

        LinearLayout layout_ParentalDetailboard = (LinearLayout) dialogFilter.findViewById(R.id.layout_ParentalDetailboard);
        LinearLayout layout_LanguageDetailboard = (LinearLayout) dialogFilter.findViewById(R.id.layout_LanguageDetailboard);
        LinearLayout mLinearFilterMagazines = (LinearLayout) dialogFilter.findViewById(R.id.linearFilterMagazines);

        // Both branches give the three content panels the same full-width, fixed height computed
        // above.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (screenInches < 6) {
            mLinearFilterMagazines.setLayoutParams(lp);
            layout_ParentalDetailboard.setLayoutParams(lp);
            layout_LanguageDetailboard.setLayoutParams(lp);
        }
        else {
            mLinearFilterMagazines.setLayoutParams(lp);
            layout_ParentalDetailboard.setLayoutParams(lp);
            layout_LanguageDetailboard.setLayoutParams(lp);
        }



        language_list = (ListView) dialogFilter.findViewById(R.id.language_list);
        arrayLanguageAdapter = new CustomAdapterLanguage(this);

        listSelectParentalControl = (ListView) dialogFilter.findViewById(R.id.parentalControl_option_list);

        // langTask fills the language list and restores saved checks before SelectLanguageFunction
        // adds the rule that keeps "All" exclusive.
        langTask();
        SelectLanguageFunction();

        userDetails = db.getUserDetails();
        // The icon inside the dialog is grey only while every filter matches what resetFilter
        // restores, otherwise orange.
        if (!sharePref.getString("filteredMagazines").equals("2")
                && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                && userDetails.getAgeRating().equals("4")) {
            mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
        } else {
            mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
        }

        /**
         * to select the defaults values of filter
         *
         * */
        if (sharePref.getBoolean("first_time_filter")) {
            // First dialog ever: option "1", and temp_parental_control seeded from parental_age,
            // or "4" when none is stored; the flag is cleared so this happens once.
            sharePref.setBoolean("first_time_filter", false);
            sharePref.putString("filteredMagazines", "1");

            mImageall.setBackgroundResource(R.drawable.radio_active);
            if (sharePref.getString("parental_age").equals("")) {
                sharePref.putString("temp_parental_control", "4");
            } else {
                sharePref.putString("temp_parental_control", sharePref.getString("parental_age"));
            }

        }

        // The radio for the committed option is marked; the other keeps its layout default.
        if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
            mImageall.setBackgroundResource(R.drawable.radio_active);
        } else {
            mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);
        }

        // The language panel is the one visible when the dialog opens.
        mLayout_Language.setVisibility(View.VISIBLE);

        // Close, cancel and dismiss all allow a new dialog and drop the session's parental pick.
        mBtCloseFilter.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isFilterShowing = true;
                dialogFilter.dismiss();
                sharePref.setBoolean("selected_parental_control", false);
            }
        });

        // The four tabs work alike: show one panel, hide the other three, shade the chosen tab
        // with mSelectedFilter and turn the others white.
        mFilterMagazines.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mLayout_Store.setVisibility(View.GONE);
                mLayout_Parental.setVisibility(View.GONE);
                mLayout_Language.setVisibility(View.GONE);
                mFilterLocation.setBackgroundColor(Color.WHITE);
                mFilterLanguages.setBackgroundColor(Color.WHITE);
                mFilterParentalControl.setBackgroundColor(Color.WHITE);
                mLayout_Magazines.setVisibility(View.VISIBLE);

                mFilterMagazines.setBackgroundColor(Color.parseColor(mSelectedFilter));

            }
        });
        /**
         * Select Language filter from left option
         *
         * */
        mFilterLanguages.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mLayout_Magazines.setVisibility(View.GONE);
                mLayout_Store.setVisibility(View.GONE);
                mLayout_Parental.setVisibility(View.GONE);

                mFilterMagazines.setBackgroundColor(Color.WHITE);
                mFilterLocation.setBackgroundColor(Color.WHITE);
                mFilterParentalControl.setBackgroundColor(Color.WHITE);
                mLayout_Language.setVisibility(View.VISIBLE);

                mFilterLanguages.setBackgroundColor(Color.parseColor(mSelectedFilter));
                // The exclusive "All" rule is attached again each time the language tab opens.
                SelectLanguageFunction();
            }
        });
        /**
         * Select Store filter from left option
         *
         * */
        mFilterLocation.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mLayout_Magazines.setVisibility(View.GONE);
                mLayout_Parental.setVisibility(View.GONE);
                mLayout_Language.setVisibility(View.GONE);

                mFilterMagazines.setBackgroundColor(Color.WHITE);
                mFilterLanguages.setBackgroundColor(Color.WHITE);
                mFilterParentalControl.setBackgroundColor(Color.WHITE);
                mLayout_Store.setVisibility(View.VISIBLE);

                mFilterLocation.setBackgroundColor(Color.parseColor(mSelectedFilter));
            }
        });
        /**
         * Select Parental filter from left option
         *
         * */
        mFilterParentalControl.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                mLayout_Magazines.setVisibility(View.GONE);
                mLayout_Language.setVisibility(View.GONE);
                mLayout_Store.setVisibility(View.GONE);

                mFilterMagazines.setBackgroundColor(Color.WHITE);
                mFilterLanguages.setBackgroundColor(Color.WHITE);
                mFilterLocation.setBackgroundColor(Color.WHITE);
                mLayout_Parental.setVisibility(View.VISIBLE);

                mFilterParentalControl.setBackgroundColor(Color.parseColor(mSelectedFilter));

                // The parental tab reloads the password and option strings each time it opens; a
                // stored password relabels the save button as reset.
                your_password = sharePref.getString("your_password");
                valuesCantrol = getResources().getStringArray(R.array.parental_control);

                mBtnSetPassword = (Button) dialogFilter.findViewById(R.id.btnSetPass);
                mBtnSaveChanges = (Button) dialogFilter.findViewById(R.id.btnSave);
                MLog.v("valuesCantrol", "" + valuesCantrol);
                try {
                    if (your_password != null && !your_password.equals("")) {
                        mBtnSaveChanges.setText(getResources().getString(R.string.reset_password));
                    }

                    // The checked age is the committed parental_age if a pick was made in this
                    // session, otherwise temp_parental_control, which is also written into the
                    // user-details row.
                    if (sharePref.getBoolean("selected_parental_control")) {
                        selectedPositionParentalControl = Integer.parseInt(sharePref.getString("parental_age"));
                    } else {
                        selectedPositionParentalControl = Integer.parseInt(sharePref.getString("temp_parental_control"));
                        MLog.v("parental_control", "@@@@@" + selectedPositionParentalControl);

                        ContentValues cv = new ContentValues();
                        cv.put("age_rating", selectedPositionParentalControl);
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

        // The radio buttons only record showMagazines; filteredMagazines changes when OK is
        // pressed.
        mBtnallMagazines.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sharePref.putString("showMagazines", "1");

                mImageall.setBackgroundResource(R.drawable.radio_active);
                mImageMagzterGold.setBackgroundResource(R.drawable.radio);

            }
        });

        mBtnOnlyMagzterGold.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                sharePref.putString("showMagazines", "2");

                mImageall.setBackgroundResource(R.drawable.radio);
                mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);

            }
        });

        // Commits the dialog: showMagazines becomes filteredMagazines (default "1"), a pending
        // reset checks only "All" and restores store_language_first_time, the parental age goes
        // into the user row, languages are saved, the grid reloads and both filter icons are
        // recomputed.
        mBtnOk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                dialogFilter.dismiss();
                sharePref.setBooleanSettings(PREF_MYINTEREST_CHANGED, true);
                sharePref.setBoolean("okrestclicked", true);
                sharePref.setBoolean("selected_parental_control", false);

                if (!sharePref.getString("showMagazines").equals("")) {
                    sharePref.putString("filteredMagazines", sharePref.getString("showMagazines"));
                } else {
                    sharePref.putString("filteredMagazines", "1");
                }
                // A reset overrides the option chosen above with "1" and checks only position 0.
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
                    // lang_selected_pos "0" makes the next langTask check only "All".
                    sharePref.putString("store_language", "");

                    sharePref.putString("lang_selected_pos", "");
                    sharePref.putString("lang_selected_pos", "0");
                    sharePref.putString("store_language", "" + sharePref.getString("store_language_first_time"));

                }

                // Either branch leaves temp_parental_control equal to parental_age and stores that
                // value as age_rating.
                if (selectedPositionParentalControl == -1) {
                    sharePref.putString("temp_parental_control", "" + sharePref.getString("parental_age"));
                    sharePref.putString("parental_age", "" + sharePref.getString("temp_parental_control"));
                    MLog.v("isFilterokclicked_true_second", "@@@@@" + sharePref.getString("parental_age"));

                    ContentValues cv = new ContentValues();
                    cv.put("age_rating", sharePref.getString("temp_parental_control"));
                    db.insert_UserDetails(cv);
                } else {
                    sharePref.putString("temp_parental_control", "" + sharePref.getString("parental_age"));
                    ContentValues cv = new ContentValues();
                    cv.put("age_rating", sharePref.getString("temp_parental_control"));
                    db.insert_UserDetails(cv);
                }

                // saveItems writes store_language, which Uirefresh then reads, so the order
                // matters.
                saveItems();
                if (dialogFilter != null && dialogFilter.isShowing())
                    dialogFilter.dismiss();
                Uirefresh();

                userDetails = db.getUserDetails();
                // Main icon: blue on larger screens or grey on phones while every filter is at its
                // reset value, orange otherwise.
                if (!sharePref.getString("filteredMagazines").equals("2")
                        && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                        && userDetails.getAgeRating().equals("4")) {
                    if (screenInches >6) {
                        mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                    }
                    else {
                        mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                    }

                } else {
                    mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

                }

                if (!sharePref.getString("filteredMagazines").equals("2")
                        && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                        && userDetails.getAgeRating().equals("4")) {
                    mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
                } else {

                    mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
                }

            }
        });

        mBtnCancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isFilterShowing = true;
                dialogFilter.dismiss();
                sharePref.setBoolean("selected_parental_control", false);
            }
        });
        // Dismissal by any route re-enables the filter button and drops a pending reset and the
        // session's parental pick.
        dialogFilter.setOnDismissListener(new OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                isFilterShowing = true;
                isResetFilterClicked = false;
                sharePref.setBoolean("selected_parental_control", false);
            }
        });
        /**
         * to reset the filter settings
         *
         * */
        mBtnRestFilter.setOnClickListener(new OnClickListener() {
            // resetFilter may finish at once or open a password dialog; okrestclicked is set in
            // both cases.
            public void onClick(View v) {
                resetFilter();
                sharePref.setBoolean("okrestclicked", true);
            }
        });

    }
    /**
     * load languages in filter.
     *
     * */
    private void langTask() {
        // Loads the languages, sorts them, puts an "All" entry at position 0 and re-checks the
        // positions saved in lang_selected_pos. The first query only tests for rows; with none,
        // the list stays empty with no "All" entry.
        language_list.setAdapter(arrayLanguageAdapter);
        getLanguage.clear();
        getLanguage = db.getLanguages();
        if (getLanguage.size() > 0) {

            languages = new GetLanguages();
            languages.setLang("All");
            getLanguage = db.getLanguages();
            Collections.sort(getLanguage);
            getLanguage.add(0, languages);
            // Split examples: "0,3" gives two entries, so positions 0 and 3 are checked; "" gives
            // one empty entry, so only "All" is checked; a value of only commas gives none, since
            // split drops trailing empty strings.
            String[] item = sharePref.getString("lang_selected_pos").split(",");
            MLog.v("item", "" + item);

            for (int j = 0; j < getLanguage.size(); j++) {
                languageName = getLanguage.get(j).getLang().trim();
                languageArrayList.add(languageName);

                // With a single entry the check is done once, at j == 0, for the stored position
                // or for "All" when the entry is empty.
                if (item.length == 1) {
                    if (j == 0) {
                        if (item[j].toString().equals("")) {
                            language_list.setSelected(true);
                            language_list.setSelection(j);
                            language_list.setItemChecked(j, true);
                        } else {
                            language_list.setSelected(true);
                            language_list.setSelection(Integer.parseInt(item[j].toString()));
                            language_list.setItemChecked(Integer.parseInt(item[j].toString()), true);
                        }
                    }

                } else if (item.length > 1) {
                    for (int k = 0; k < item.length; k++) {
                        String c = item[k].toString();
                        language_list.setSelected(true);
                        language_list.setSelection(Integer.parseInt(c));
                        language_list.setItemChecked(Integer.parseInt(c), true);
                    }

                } else {
                    language_list.setSelected(false);
                    language_list.setSelection(j);
                    language_list.setItemChecked(j, false);

                }

            }
            arrayLanguageAdapter.notifyDataSetChanged();
        }

    }

    public static class ViewHolderLanguage {

        private CheckedTextView countryName;

    }

    /**
     * Adapter over getLanguage; each row only sets the language name on its CheckedTextView,
     * reusing the holder kept in the view's tag.
     */
    public class CustomAdapterLanguage extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public CustomAdapterLanguage(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }
        public int getCount() {

            return getLanguage.size();
        }
        public Object getItem(int position) {

            return getLanguage.get(position);
        }
        public long getItemId(int position) {
            return position;
        }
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
                    + getLanguage.get(position).getLang());
            return convertView;
        }

    }
    /**
     * Keeps "All" exclusive: tapping any language unchecks position 0, and tapping "All" unchecks
     * every other position; the tapped row's own check is left to the list.
     */
    private void SelectLanguageFunction() {
        language_list.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                if (position != 0) {
                    language_list.setSelected(false);
                    language_list.setSelection(0);
                    language_list.setItemChecked(0, false);
                } else {
                    for (int j = 1; j < getLanguage.size(); j++) {
                        language_list.setSelected(false);
                        language_list.setSelection(j);
                        language_list.setItemChecked(j, false);
                    }
                }
            }
        });
    }
    /**
     * save items to filter.
     *
     * */
    private void saveItems() {
        // Turns the checked positions into lang_selected_pos and a language clause stored under
        // PREF_LANGUAGE. Both preferences are blanked first so nothing of the old selection
        // survives.
        sharePref.putString(PREF_LANGUAGE, "");
        sharePref.putString("lang_selected_pos", "");
        int len = language_list.getCount();
        SparseBooleanArray checked = language_list.getCheckedItemPositions();

        languageSaveArrayList.clear();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < len; i++) {
            if (checked.get(i)) {

                b.append(i + ",");
                MLog.v("b", b + "");
                // Text before the first "(" is kept, so "Alpha(12)" saves as "Alpha".
                String[] parts = languageArrayList.get(i).split("\\(");
                String item = parts[0];
                MLog.v("item", item + "");
                languageSaveArrayList.add(item);
            }
        }
        // If nothing is checked, "All" is checked and saved so the clause is never empty.
        if (languageSaveArrayList.size() <= 0) {
            language_list.setSelected(true);
            language_list.setSelection(0);
            language_list.setItemChecked(0, true);
            b.append(0 + ",");
            MLog.v("b", b + "");
            String item = languageArrayList.get(0);
            MLog.v("item", item + "");
            languageSaveArrayList.add(item);
        }

        // Drops the trailing comma: "0,2," becomes "0,2".
        String paths = b.substring(0, b.length() - 1);
        MLog.v("pref", paths + "");
        sharePref.putString("lang_selected_pos", "" + paths);
        MLog.v("languageSaveArrayList", languageSaveArrayList + "");

        StringBuffer sb = new StringBuffer(200);
        for (String s : languageSaveArrayList) {
            // Example: names Alpha and Be'ta give mag_lang='Alpha' OR mag_lang='Be''ta' OR , and
            // cutting the last four characters removes the final " OR ".
            sb.append("mag_lang=").append("'" + s.replace("'", "''") + "'").append(" OR ");

        }

        String path = sb.substring(0, sb.length() - 4);
        MLog.v("path", path + "");

        // A clause for "All" alone is replaced by store_language_first_time; any other clause is
        // stored as built.
        if (path.equals("mag_lang='All'")) {
            sharePref.putString(PREF_LANGUAGE, "" + sharePref.getString("store_language_first_time"));
        } else {
            sharePref.putString(PREF_LANGUAGE, "" + path);
        }

    }
    /**
     * Filter Parental adapter.
     *
     * */
    private void parentalControlFunction() {

        // Positions 0 to 3 stand for ages 1 to 4; the checked row is the stored age minus one, or
        // position 3 when the stored value is "-1".
        mParentalAdapter = new MyCustomAdapter(this, R.layout.settingsscreen_parentalcontrol, valuesCantrol);
        listSelectParentalControl.setAdapter(mParentalAdapter);
        mParentalAdapter.notifyDataSetChanged();
        final String mPostionToBeChecked;

        if (sharePref.getBoolean("selected_parental_control")) {
            mPostionToBeChecked = sharePref.getString("parental_age");

        } else {
            mPostionToBeChecked = sharePref.getString("temp_parental_control", "-1");
        }

        if (!mPostionToBeChecked.equalsIgnoreCase("-1")) {
            listSelectParentalControl.setItemChecked(Integer.parseInt(mPostionToBeChecked) - 1, true);
        } else {
            listSelectParentalControl.setItemChecked(3, true);
        }

        // Each tap records the age, then asks for a password: with none stored
        // addParentalControlSetting creates one, otherwise parentalControlSave checks it before
        // the age is saved.
        listSelectParentalControl.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        selectedPositionParentalControl = 1;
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
                    default:

                        break;

                }
            }
        });

        // Opens the change-password dialog at most once at a time.
        mBtnSetPassword.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                if (isSetPasswordParentalControl) {
                    isSetPasswordParentalControl = false;
                    setPasswordParentalControl();
                }

            }
        });
        // Without a password this creates one; with a password it opens the change-password
        // dialog, not the age confirmation.
        mBtnSaveChanges.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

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
    public static class ViewHolderParentalControl1 {
        private CheckedTextView controlDetails;
    }

    /**
     * Parental option rows rendered as HTML; getView reads the activity field valuesCantrol, the
     * same array parentalControlFunction passes to the constructor.
     */
    public class MyCustomAdapter extends ArrayAdapter<String> {

        public MyCustomAdapter(Context context, int textViewResourceId, String[] valuesCantrol) {
            super(context, textViewResourceId, valuesCantrol);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = getLayoutInflater();
            ViewHolderParentalControl1 holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.settingsscreen_parentalcontrol, null);
                holder = new ViewHolderParentalControl1();
                holder.controlDetails = (CheckedTextView) convertView.findViewById(R.id.checkParentalControl);
                // The typeface is loaded from assets once per inflated row; recycled rows keep it.
                holder.controlDetails.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(), "flamasemicondensed-light.ttf"));
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolderParentalControl1) convertView.getTag();

            }

            holder.controlDetails.setText(Html.fromHtml(valuesCantrol[position]));

            return convertView;
        }

    }
    /**
     * Passwoed Dialog in Parental Filter Filter.
     *
     * */
    public void setPasswordParentalControl() {
        // Change-password dialog: all three fields must be filled, the current entry must equal
        // your_password and the two new entries must match; only then is the new password stored
        // and reloaded. Each failed check shows its own toast and keeps the dialog open.
        final Dialog dialogsetPassword = new Dialog(this);

        dialogsetPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogsetPassword.setContentView(R.layout.settingsscreen_setpswd);
        dialogsetPassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogsetPassword.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogsetPassword.setCanceledOnTouchOutside(true);

        MagzterTextViewFlamaSemicondensedLight dialogButton = (MagzterTextViewFlamaSemicondensedLight) dialogsetPassword.findViewById(R.id.closebtn);

        editSetCurrentPassword = (EditText) dialogsetPassword.findViewById(R.id.current_password);
        editSetNewPassword = (EditText) dialogsetPassword.findViewById(R.id.newSet_password);
        editReEnterPassword = (EditText) dialogsetPassword.findViewById(R.id.reEnter_password);

        btnSetChangePassword = (Button) dialogsetPassword.findViewById(R.id.save_password);

        dialogButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isSetPasswordParentalControl = true;
                dialogsetPassword.dismiss();
            }
        });
        // Dismissal by any route allows the dialog to be opened again.
        dialogsetPassword.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isSetPasswordParentalControl = true;
            }
        });
        dialogsetPassword.show();

        btnSetChangePassword.setOnClickListener(new OnClickListener() {
            @SuppressLint("NewApi")
            public void onClick(View v) {
                String str_CurrentPass = editSetCurrentPassword.getText().toString();
                String str_editNew = editSetNewPassword.getText().toString();
                String str_editReTypeNew = editReEnterPassword.getText().toString();

                if (!str_CurrentPass.isEmpty() && !str_editNew.isEmpty() && !str_editReTypeNew.isEmpty()) {
                    if (str_CurrentPass.contentEquals(your_password)) {
                        if (str_editNew.contentEquals(str_editReTypeNew)) {
                            sharePref.putString("your_password", str_editNew);
                            your_password = sharePref.getString("your_password", "0");
                            dialogsetPassword.dismiss();

                            Toast.makeText(MagazinesForCategories.this,R.string.password_changed_successfully, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(MagazinesForCategories.this, R.string.missmatch, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(MagazinesForCategories.this, R.string.do_not_match_old_pass, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MagazinesForCategories.this,
                            R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Add new Parental Control.
     *
     * */
    public void addParentalControlSetting() {
        // Creates the first password. On success the save button is relabelled as reset; then
        // either the picked age is committed, when parental_age is "4" or no reset is pending, or
        // during a reset the filter returns to option "1" and age "4", the filter dialog closes
        // and the grid reloads.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settingsscreen_addparental);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Touches outside do not close it; only the close button or a successful save does.
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);
        editPassword = (EditText) dialog.findViewById(R.id.new_password);
        re_editPassword = (EditText) dialog.findViewById(R.id.reType_password);
        btnSetPassword = (Button) dialog.findViewById(R.id.save_password);

        relativeSetpass = (RelativeLayout) dialog.findViewById(R.id.relative_SetPAssword);
        relativeSaveChanges = (RelativeLayout) dialog.findViewById(R.id.relative_SaveChanges);

        dialogButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                isAddParentalControl = true;
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isAddParentalControl = true;

            }
        });
        dialog.show();

        btnSetPassword.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String str_yourPassword = editPassword.getText().toString();
                String str_reTypeYourPassword = re_editPassword.getText().toString();

                if (!str_yourPassword.equals("") && !str_reTypeYourPassword.equals("")) {
                    if (str_yourPassword.equals(str_reTypeYourPassword)) {

                        sharePref.putString("your_password", str_yourPassword);
                        mBtnSaveChanges.setText(getResources().getString(R.string.reset_password));
                        // The committed pick is flagged so reopening the parental tab in this
                        // session shows it instead of temp_parental_control.
                        if (sharePref.getString("parental_age").equals("4") || !isResetClickedMag) {

                            isResetClickedMag = false;
                            sharePref.setBoolean("selected_parental_control", true);
                            sharePref.putString("parental_age", "" + selectedPositionParentalControl);
                            MLog.v("add_parentelcontrolsave_not_4_else", "@@@@@" + sharePref.getString("parental_age"));
                        } else {
                            isResetClickedMag = false;
                            sharePref.putString("showMagazines", "1");
                            sharePref.putString("filteredMagazines", "1");

                            selectedPositionParentalControl = 4;
                            sharePref.putString("parental_age", "4");

                            MLog.v("add_parentelcontrolsave_not_4", "@@@@@" + sharePref.getString("parental_age"));

                            ContentValues cv1 = new ContentValues();
                            cv1.put("age_rating", "" + sharePref.getString("parental_age"));

                            db.insert_UserDetails(cv1);
                            if (dialogFilter != null && dialogFilter.isShowing())
                                dialogFilter.dismiss();
                            userDetails = db.getUserDetails();
                            if (!sharePref.getString("filteredMagazines").equals("2")
                                    && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                                    && userDetails.getAgeRating().equals("4")) {
                                if (screenInches > 6) {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                                }
                                else {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                                }

                            } else {
                                mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

                            }
                            Uirefresh();
                        }

                        your_password = sharePref.getString("your_password", "0");
                        dialog.dismiss();

                    } else {
                        Toast.makeText(MagazinesForCategories.this, R.string.missmatch, Toast.LENGTH_LONG).show();
                    }

                } else if (str_yourPassword.equals("") || str_reTypeYourPassword.equals("")) {
                    Toast.makeText(MagazinesForCategories.this,
                            R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG)
                            .show();
                }

            }
        });
    }

    /**
     * Reloads the grid after a filter change, reopening the database if needed and rereading the
     * user row whose age rating the queries use.
     */
    private void Uirefresh() {
        if (!db.getDB().isOpen()) {
            db.open();
        }

        userDetails = db.getUserDetails();
        MLog.v("userDetailagerating", "#####" + userDetails.getAgeRating());
        getMagazinesForCat();
    }
    /**
     * Filter Reset
     *
     * */
    private void resetFilter() {
        // With parental age "4" no password is involved, so languages, option and store language
        // are restored at once and the grid reloads. Otherwise the password dialog for
        // temp_parental_control opens, and isResetClickedMag makes it finish the reset.
        isResetClickedMag = true;
        isResetFilterClicked = true;
        sharePref.setBooleanSettings(PREF_MYINTEREST_CHANGED, true);
        sharePref.setBoolean("selected_parental_control", false);
        mImageall.setBackgroundResource(R.drawable.radio_active);
        mImageMagzterGold.setBackgroundResource(R.drawable.radio);

        // The list is rebuilt the same way langTask does, with "All" at position 0, so the
        // unchecking loop below covers every row.
        getLanguage.clear();
        getLanguage = db.getLanguages();
        if (getLanguage.size() > 0) {
            languages = new GetLanguages();
            languages.setLang("All");
            getLanguage = db.getLanguages();
            Collections.sort(getLanguage);
            getLanguage.add(0, languages);

        }
        if (sharePref.getString("parental_age").equals("4")) {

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
            if (!sharePref.getString("filteredMagazines").equals("2")
                    && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                    && userDetails.getAgeRating().equals("4")) {
                if (screenInches > 6) {
                    mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                }
                else {
                    mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                }
            } else {
                mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
            }

            if (!sharePref.getString("filteredMagazines").equals("2")
                    && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                    && userDetails.getAgeRating().equals("4")) {
                mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
            } else {
                mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
            }
            if (dialogFilter != null && dialogFilter.isShowing())
                dialogFilter.dismiss();
            Uirefresh();
        } else {

            // Password dialogs use this value; an unset preference would make parseInt throw here.
            selectedPositionParentalControl = Integer.parseInt(sharePref.getString("temp_parental_control"));
            your_password = sharePref.getString("your_password");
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
        }
    }

    /**
     * Password confirmation dialog for parental control changes.
     * *
     */


    private void parentalControlSave() {
        // Asks for the stored password before applying the picked age. Example: with a reset
        // pending and age 2 picked, the defaults come back and parental_age and
        // temp_parental_control become "4"; with no reset pending, parental_age becomes "2" and is
        // flagged as this session's pick.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settingsscreen_parantel_save);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);

        editsetpassword = (EditText) dialog.findViewById(R.id.password);
        btnSave = (Button) dialog.findViewById(R.id.save);

        dialogButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                isParentalControlSave = true;

                // The close handler and the dismiss listener both finish a pending reset of
                // languages and option; whichever sees isResetClickedMag true first does it and
                // clears the flag, so it runs once.
                if (isResetClickedMag) {
                    isResetClickedMag = false;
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
                    if (!sharePref.getString("filteredMagazines").equals("2")
                            && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                            && userDetails.getAgeRating().equals("4")) {
                        if (screenInches > 6) {
                            mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                        }
                        else {
                            mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                        }
                    } else {
                        mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
                    }

                    if (!sharePref.getString("filteredMagazines").equals("2")
                            && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                            && userDetails.getAgeRating().equals("4")) {
                        mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
                    } else {
                        mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
                    }

                    if (dialogFilter != null && dialogFilter.isShowing())
                        dialogFilter.dismiss();
                    Uirefresh();

                }
            }
        });

        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {

                isParentalControlSave = true;
                if (isResetClickedMag) {
                    isResetClickedMag = false;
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
                    if (!sharePref.getString("filteredMagazines").equals("2")
                            && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                            && userDetails.getAgeRating().equals("4")) {
                        if (screenInches > 6) {
                            mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                        }
                        else {
                            mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                        }
                    } else {
                        mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
                    }

                    if (!sharePref.getString("filteredMagazines").equals("2")
                            && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                            && userDetails.getAgeRating().equals("4")) {
                        mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
                    } else {
                        mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
                    }

                    if (dialogFilter != null && dialogFilter.isShowing())
                        dialogFilter.dismiss();
                    Uirefresh();

                }

            }
        });

        dialog.show();
        btnSave.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                String str_yourPassword = editsetpassword.getText().toString();
                if (!str_yourPassword.equals("")) {

                    if (str_yourPassword.contentEquals(your_password)) {

                        // Age 4 or no pending reset commits the pick; otherwise the reset is
                        // completed with age "4".
                        if (String.valueOf(selectedPositionParentalControl).equals("4") || !isResetClickedMag) {
                            isResetClickedMag = false;
                            sharePref.setBoolean("selected_parental_control", true);
                            sharePref.putString("parental_age", "" + selectedPositionParentalControl);
                            MLog.v("parentelcontrolsave_not_4_else", "@@@@@" + sharePref.getString("parental_age"));
                        } else {
                            isResetClickedMag = false;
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

                            selectedPositionParentalControl = 4;
                            sharePref.putString("parental_age", "4");
                            sharePref.putString("temp_parental_control", "4");

                            MLog.v("parentelcontrolsave_not_4", "@@@@@" + sharePref.getString("parental_age"));

                            ContentValues cv1 = new ContentValues();
                            cv1.put("age_rating", "" + sharePref.getString("temp_parental_control"));
                            db.insert_UserDetails(cv1);

                            if (dialogFilter != null && dialogFilter.isShowing())
                                dialogFilter.dismiss();
                            userDetails = db.getUserDetails();
                            if (!sharePref.getString("filteredMagazines").equals("2")
                                    && sharePref.getString("store_language").equals("" + sharePref.getString("store_language_first_time"))
                                    && userDetails.getAgeRating().equals("4")) {
                                if (screenInches > 6) {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_blue);
                                }
                                else {
                                    mFilter_Img.setBackgroundResource(R.drawable.filter_grey);
                                }
                            } else {
                                mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
                            }
                            Uirefresh();

                        }
                        // Closing this dialog after clearing isResetClickedMag keeps its dismiss
                        // listener from resetting again.
                        dialog.dismiss();
                        if (mProgressBar != null && mProgressBar.isShowing()) {
                            mProgressBar.dismiss();
                        }
                    } else {
                        Toast.makeText(MagazinesForCategories.this, R.string.do_not_match, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MagazinesForCategories.this,
                            R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
    }
    /**
     * get magazines for categories
     *
     * */
    private void getMagazinesForCat() {

        // Fills the grid for the current mode and filter. Magazines: up to 100 database rows, and
        // only when there are none the category is fetched from the server. Books: up to 100
        // database rows, and when there are none a background task fetches a page and the rows are
        // read back.
        if (!db.getDB().isOpen()) {
            db.open();
        }

        userDetails = db.getUserDetails();

        if (itemType.equals("1")) {
            magForCategories.clear();
            GetMagazinesForCatergory getCategoryList = null;
            // Option "1" passes an empty last argument and option "2" passes "1"; the same pair is
            // used for the total count below.
            if (sharePref.getString("filteredMagazines").equalsIgnoreCase(
                    "1")) {
                getCategoryList = db
                        .getMagazinesForCategory(cat_Id, "", 0, 100,
                                userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "");
            } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
                getCategoryList = db
                        .getMagazinesForCategory(cat_Id, "", 0, 100,
                                userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "1");
            }

            magForCategories = getCategoryList.getMagzineForCategoryArrayList;
            mPrevoiusCount = getCategoryList.previousCount;
            MLog.v("magForCategoriesdb",magForCategories.size()+","+mPrevoiusCount);
            // With rows present the progress dialog closes and mCategoryTotalCount is read so the
            // scroll listener knows when to stop paging.
            if (magForCategories.size() > 0) {

                adapter.notifyDataSetChanged();
                if (mProgressBar != null && mProgressBar.isShowing())
                    mProgressBar.dismiss();
                if (sharePref.getString("filteredMagazines").equalsIgnoreCase(
                        "1")) {
                    mCategoryTotalCount = db.getMagazinesForCategoryCount(cat_Id, userDetails.getStoreID(),
                            userDetails.getAgeRating(), sharePref.getString("store_language"), "");
                } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase(
                        "2")) {
                    mCategoryTotalCount = db.getMagazinesForCategoryCount(cat_Id, userDetails.getStoreID(),
                            userDetails.getAgeRating(), sharePref.getString("store_language"), "1");
                }

            }else {
                db.getUserDetails();

                if (Utility.isOnline(this)) {
                    ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
                    // The server callback, its failure handler and the offline branch each close
                    // the progress dialog, and the two failure paths show the connection toast.
                    ap.getMagazineForCategories(cat_Id, new Callback<List<CategoryMagazines>>() {
                        @Override
                        public void success(List<CategoryMagazines> categories,Response response) {

                            if (categories.size() > 0) {
                                mCategoryTotalCount = categories.size();

                                // Only the first element's mid, cid and description go to
                                // insertCategoryMagazines, and the reread uses that element's cid;
                                // mCategoryTotalCount is the size of the whole server list.
                                db.insertCategoryMagazines(categories.get(0).getMid(), categories.get(0).getCid(),
                                        categories.get(0).getCat_desc(), db.getUserDetails().getStoreID());

                                GetMagazinesForCatergory getCategoryList = null;
                                if (sharePref.getString("filteredMagazines").equalsIgnoreCase(
                                        "1")) {
                                    getCategoryList = db
                                            .getMagazinesForCategory(categories.get(0).getCid(), "", 0, 100,
                                                    userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "");
                                } else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
                                    getCategoryList = db
                                            .getMagazinesForCategory(categories.get(0).getCid(), "", 0, 100,
                                                    userDetails.getAgeRating(), db.getUserDetails().getStoreID(), sharePref.getString("store_language"), "1");
                                }
                                magForCategories = getCategoryList.getMagzineForCategoryArrayList;
                                mPrevoiusCount = getCategoryList.previousCount;
                                MLog.v("magForCategoriesSEERVERRRR",magForCategories.size()+","+mPrevoiusCount);
                                adapter.notifyDataSetChanged();
                            }
                            mProgressBar.dismiss();
                        }

                        @Override
                        public void failure(RetrofitError e) {
                            MException.logException(e);
                            if (mProgressBar != null && mProgressBar.isShowing())
                                mProgressBar.dismiss();
                            internetToast.show(getResources().getString(R.string.please_check_your_internet));
                        }
                    });
                }
                else  {
                    if (mProgressBar != null && mProgressBar.isShowing())
                        mProgressBar.dismiss();
                    internetToast.show(getResources().getString(R.string.please_check_your_internet));
                }

            }

        } else {

            magForCategories.clear();
            bookForCategories.clear();
            adapter.notifyDataSetChanged();
            // Books are read 100 at a time from the start of the category.
            bookForCategories = db.getBookForCategory(cat_Id, titleName, "", "100", db.getUserDetails().getStoreID());
            MLog.v("cat_Id", "" + cat_Id);
            MLog.v("###########" + cat_Id, "@@@ size = " + bookForCategories.size());

            if (bookForCategories.size() > 0) {
                adapter.notifyDataSetChanged();
                if (mProgressBar != null && mProgressBar.isShowing())
                    mProgressBar.dismiss();
                // These three values drive the two book branches of the scroll listener.
                firstBookLoad = bookForCategories.size();
                MLog.v("firstBookLoad", firstBookLoad + "");
                getBooksAllForCategory = db.getBooksForCategoryCount(cat_Id, titleName, db.getUserDetails().getStoreID());
                getBooksAllForCategoryCount = getBooksAllForCategory.size();
                totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();

            } else {
                // The server fetch runs off the UI thread because getBookForCategories blocks;
                // onPostExecute then rereads the database on the UI thread.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... arg0) {

                        getBookForCategories();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {

                        bookForCategories.clear();
                        adapter.notifyDataSetChanged();
                        bookForCategories = db.getBookForCategory(cat_Id, titleName, "", "100", db.getUserDetails().getStoreID());

                        // The connection toast is shown only if the list is still empty and the
                        // device is offline.
                        if (bookForCategories.size() == 0) {
                            if (!Utility.isOnline(MagazinesForCategories.this)) {
                                internetToast.show(getResources().getString(R.string.please_check_your_internet));
                            }
                        }
                        MLog.v("bookForCategoriesinsertandfromdb", bookForCategories.size() + "," + cat_Id);
                        adapter.notifyDataSetChanged();
                        getBooksAllForCategory = db.getBooksForCategoryCount(cat_Id, titleName, db.getUserDetails().getStoreID());
                        getBooksAllForCategoryCount = getBooksAllForCategory.size();

                        // The last page number is read only when rows exist, so an empty category
                        // leaves totalBookCatCount unchanged.
                        if (getBooksAllForCategory.size() > 0) {
                            totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();

                        }
                        super.onPostExecute(result);

                        mProgressBar.dismiss();

                    }
                }.execute();
            }
        }

    }


    /**
     * Grid adapter for both modes: getCount and getView pick the list from itemType, "1" for
     * magazines and "2" for books, any other value giving zero rows; getItem returns the position
     * itself.
     */
    public class CustomGrid extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;

        public CustomGrid(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return itemType.equals("1") ? magForCategories.size() : itemType.equals("2") ? bookForCategories.size() : 0;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }
        class ViewHolder {
            private ImageView img_Mag,mag_Gold,img_Mag_Gold;
            private LinearLayout imglay;
            private MagzterTextViewFlamaSemicondensedLight txt_MagName;
        }

        public View getView(final int position, View convertView,ViewGroup parent) {
            final ViewHolder holder;
            // Cell sizes are computed once per inflated view; recycled views keep the size they
            // were built with.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.home_fav_imageview, null);
                holder = new ViewHolder();
                holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
                holder.img_Mag.setAdjustViewBounds(true);
                holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);

                holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);
                holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
                holder.mag_Gold.setAdjustViewBounds(true);
                holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);

                holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);

                holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Magname);
                holder.txt_MagName.setSingleLine(true);
                int paddingValue;
                if (mScreenOrientation == 1) {
                    if (screenInches > 6) {
                        // Portrait on a larger screen: image width is width / 4.5 and the padding
                        // splits the leftover over 8 edges. Example: 1600 px gives 355 px images
                        // and (1600 - 1422.2) / 8 = 22 px each side.
                        paddingValue = (int) ((metrics.widthPixels - (metrics.widthPixels / 4.5 * 4)) / 8);

                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (metrics.widthPixels/4.5),(int) (metrics.heightPixels/5.2));
                        holder.img_Mag.setLayoutParams(params);
                        holder.mag_Gold.setLayoutParams(params);
                    }
                    else {
                        // Portrait phone: width / 3.5 per image, leftover over 6 edges. Example:
                        // 1080 px gives 308 px images and (1080 - 925.7) / 6 = 25 px each side.
                        paddingValue = (int) ((metrics.widthPixels - (metrics.widthPixels / 3.5 * 3)) / 6);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (metrics.widthPixels/3.5),(int) (metrics.heightPixels/4.2));
                        holder.img_Mag.setLayoutParams(params);
                        holder.mag_Gold.setLayoutParams(params);
                    }
                }
                else {
                    // Landscape: width / 6.5 per image, leftover over 12 edges. Example: 1920 px
                    // gives 295 px images and (1920 - 1772.3) / 12 = 12 px each side.
                    paddingValue = (int) ((metrics.widthPixels - (metrics.widthPixels / 6.5 * 6)) / 12);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (metrics.widthPixels/6.5),metrics.heightPixels/3);
                    holder.img_Mag.setLayoutParams(params);
                    holder.mag_Gold.setLayoutParams(params);
                }

                convertView.setPadding(paddingValue, 0, paddingValue, 0);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.img_Mag.setTag(position);
            holder.txt_MagName.setTag(position);

            if (itemType.equals("1")) {

                holder.txt_MagName.setText(magForCategories.get(position).getMn());

                // The overlay is shown for mg "1" and hidden for "0"; any other value keeps the
                // state left by the recycled view.
                if (magForCategories.get(position).getMg().equals("1")) {
                    holder.mag_Gold.setVisibility(View.VISIBLE);
                    holder.img_Mag_Gold.setVisibility(View.VISIBLE);
                }
                else if (magForCategories.get(position).getMg().equals("0")) {
                    holder.mag_Gold.setVisibility(View.GONE);
                    holder.img_Mag_Gold.setVisibility(View.GONE);
                }
                // The second argument is built from the magazine's mid and an_lii joined by "_".
                mImageLoader.displayImage(magForCategories.get(position).getAn_lmi(),magForCategories.get(position).getMid()+"_"+magForCategories.get(position).getAn_lii(), holder.img_Mag, options);

            }
            else if (itemType.equals("2")) {
                holder.mag_Gold.setVisibility(View.GONE);
                holder.img_Mag_Gold.setVisibility(View.GONE);
                holder.txt_MagName.setText(bookForCategories.get(position).getBookName());
                mImageLoader.displayImage(bookForCategories.get(position).getBookImage(), bookForCategories.get(position).getBookId()+"_"+bookForCategories.get(position).getBookId(), holder.img_Mag, options);
            }
            // The final position is captured so the tap opens the item drawn in this cell, passing
            // magazineid or bookId to the detail screen.
            holder.img_Mag.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(itemType.equals("1")){
                        Intent intent = new Intent(MagazinesForCategories.this,IssueScreen.class);
                        intent.putExtra("magazineid", ""+magForCategories.get(position).getMid());
                        startActivity(intent);
                    }
                    else if (itemType.equals("2")) {
                        Intent intent = new Intent(MagazinesForCategories.this,BookIssueScreen.class);
                        intent.putExtra("bookId", bookForCategories.get(position).getBookId());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }


    }
    /**
     * Searchbook
     *
     * */
    private class SearchTask extends AsyncTask<String, List<GetSearchBooks>, List<GetSearchBooks>> {

        /**
         * Book search. doInBackground starts the asynchronous getSearchBooks; the success callback
         * stores the list and calls onPostExecute itself. mSearchKeywordLength keeps the length of
         * the text that started this search.
         */
        private int mSearchKeywordLength;
        private List<GetSearchBooks> mGetSerachBookList;

        protected void onPreExecute(){
            super.onPreExecute();
            if (mSearchProgress != null) {
                mSearchProgress.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.GONE);
            }
        }

        @Override
        protected List<GetSearchBooks> doInBackground(String... arg0) {

            // The second parameter is the text length passed by the search watcher.
            mSearchKeywordLength = Integer.parseInt(arg0[1]);
            ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(MagazinesForCategories.this);
            ap.getSearchBooks(MagazinesForCategories.this.editTextSearch.getText().toString(), new Callback<List<GetSearchBooks>>() {
                @Override
                public void success(List<GetSearchBooks> books, Response response) {
                    mGetSerachBookList = books;
                    onPostExecute(books);
                }

                @Override
                public void failure(RetrofitError e) {
                    MException.logException(e);
                }
            });


            return mGetSerachBookList;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(List<GetSearchBooks> result) {

            super.onPostExecute(result);

            // The reply is applied only if it is non-empty and the search text still has the
            // length it had at the start; a reply for "ab" arriving after "abc" was typed is
            // dropped. A single result with a blank id counts as no match.
            if (mGetSerachBookList != null && mGetSerachBookList.size() > 0) {

                if(mSearchKeywordLength==editTextSearch.getText().toString().length())
                {
                    searchBookList.clear();
                    searchBookList = (ArrayList<GetSearchBooks>) mGetSerachBookList;

                    searchListView.setSelection(0);
                    if(searchBookList.size()==1)
                    {
                        if(searchBookList.get(0).getBookId().equalsIgnoreCase(""))
                        {
                            searchBookList.clear();
                            txt_notfound.setVisibility(View.VISIBLE);
                        }else {
                            searchAdapter.notifyDataSetChanged();
                        }
                    }else {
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

    /**
     * Search adapter
     *
     * */
    public class SearchAdapter extends BaseAdapter {

        /**
         * Adapter for the search overlay; the list it draws follows isSearchBook, and every
         * getView also updates the no-results label.
         */
        private Context mContext;
        private LayoutInflater mInflater;

        public SearchAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {

            return isSearchBook ? searchBookList.size() : searchList.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        class ViewHolder {

            private MagzterTextViewFlamaSemicondensedLight txt_SearchName;

        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.search_textview, null);
                holder = new ViewHolder();
                holder.txt_SearchName = (MagzterTextViewFlamaSemicondensedLight) convertView
                        .findViewById(R.id.searchMagName);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();

            }

            // The row's id is set to its position so the tap handler can find the matching result
            // through v.getId().
            holder.txt_SearchName.setId(position);

            if (isSearchBook) {

                if (searchBookList.size() > 0) {

                    setHightLighterTextView(holder.txt_SearchName,
                            searchBookList.get(position).getBookName(), editTextSearch
                                    .getText().toString());
                    txt_notfound.setVisibility(View.GONE);
                } else {
                    txt_notfound.setVisibility(View.VISIBLE);
                    txt_notfound.setText(R.string.no_books_found);
                }
            } else {
                if (searchList.size() > 0) {
                    // Only the name part before the marker is shown; the id part is read when the
                    // row is tapped.
                    setHightLighterTextView(holder.txt_SearchName,
                            searchList.get(position).split(",@@@&&#")[0],
                            editTextSearch.getText().toString());
                    txt_notfound.setVisibility(View.GONE);
                } else {
                    txt_notfound.setVisibility(View.VISIBLE);
                    txt_notfound.setText(R.string.no_magazines_found);
                }
            }
            // Even rows are shaded with mColorLightGray and odd rows white.
            if (position % 2 == 0) {
                holder.txt_SearchName.setBackgroundColor(Color
                        .parseColor(mColorLightGray));
            } else {
                holder.txt_SearchName.setBackgroundColor(Color.WHITE);
            }
            holder.txt_SearchName.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap first closes the overlay and keyboard, then opens the detail screen
                    // with request code 104.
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

                        Intent intent = new Intent(MagazinesForCategories.this,
                                BookIssueScreen.class);
                        intent.putExtra("bookId",
                                searchBookList.get(v.getId()).getBookId());

                        startActivityForResult(intent, 104);
                    } else {

                        Intent intent = new Intent(MagazinesForCategories.this,
                                IssueScreen.class);
                        intent.putExtra("magazineid",	searchList.get(v.getId()).split(",@@@&&#")[1]);
                        startActivityForResult(intent, 104);
                    }

                }
            });

            return convertView;
        }

        /**
         * Wraps each case-insensitive occurrence of the search text in strong tags and renders the
         * result as HTML. Example: "Daily News" searched with "news" shows "Daily " plain and
         * "News" bold.
         */
        public void setHightLighterTextView(TextView textViewHighLight,String orginalText, String highLightString) {

            // The search text is matched literally, not as a regular expression
            Pattern p = Pattern.compile(Pattern.quote(highLightString),Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(orginalText);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                String replacement = m.group();
                // Replacing the whole original text yields just the tagged match, and
                // quoteReplacement keeps any $ or backslash in the match literal in the output.
                m.appendReplacement(sb,Matcher.quoteReplacement(orginalText.replace(orginalText,"<strong>" + replacement + "</strong>")));

            }

            m.appendTail(sb);
            String outText = sb.toString();
            textViewHighLight.setText(Html.fromHtml(outText));

        }

    }
}
