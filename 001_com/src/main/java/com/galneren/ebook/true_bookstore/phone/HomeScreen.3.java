package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talvarex.magztertruebook.adapter.LibMenuAdapter;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.LibUser;
import com.talvarex.magztertruebook.model.Library;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomExpendableList;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen activity. It builds the store UI according to itemType, fills the side drawer's
 * library list and turns a horizontal fling into a toggle of the left drawer. The "0" item type
 * skips all of this UI setup in createUI.
 */
@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
        GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

    // Global Variables
    AlertDialog alertDialog;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsbookmark;
    private LinearLayout category_Title, linear_menu_library, alertLayout;
    public static SimpleSideDrawer mSlideDrawer;
    private CustomFillToast internetToast;
    private String[] book_tabs,
            book_categoryId = new String[]{"FE", "TP", "NA", "TI", "IB", "MC"};
    private Animation mFadeAnim;
    private TranslateAnimation mExpListAnimation;
    private ApiServices ap;
    private Response response;
    private float screenInches;
    private ListView searchListView, mLibListView;
    public static int mScreenWidth;
    private SearchAdapter searchAdapter;
    private CustomExpendableList expListView;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private BannerViewNew bannerView;
    private HorizontalScrollView mHorizontalSingleLayerScrollView;
    private ArrayList<Banners> bannersArrayList = new ArrayList<Banners>();
    // Saved by onDown so that onFling still has a start point when the detector passes a null
    // first event.
    protected MotionEvent mLastOnDownEvent = null;
    private MagzterProgress mProgressDialog;
    // Holds exactly four collection tab titles for setTabMycollections.
    private String[] MyCollectiontabs = new String[4];
    private TextView mMenu_item_plus;
    private MagzterDbHelper db;
    private SingleLayeredTabView singleLayeredTabView, singleLayeredTabViewMycollection;
    String itemType = "1";
    private String mBannerId = "";
    private UserDetails userDetails = null;
    List<LibUser> mLibUserDetails = new ArrayList<LibUser>();
    private ArrayList<Library> mLibraryMagagzines = new ArrayList<Library>();
    PackageInfo pInfo = null;
    int version = 0;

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
            new MagForCatTask().executeOnExecutor(new ThreadPerTaskExecutor());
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
                    if (itemType.equals("1")) {
                        mBannerId = "3";
                    } else {
                        mBannerId = "";
                    }
                }
            } else {
                if (itemType.equals("1")) {
                    mBannerId = "3";
                } else {
                    mBannerId = "";
                }
            }
        } else {
            if (itemType.equals("1")) {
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


}
