package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.talvarex.magztertruebook.views.SortFilterDilalog;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import java.util.ArrayList;
import java.util.List;

/**
 * Home activity that hosts the banner pager, the single-layered tab strip and the collection
 * grids. It refreshes itself from child activity results, which are dispatched on the result code.
 */
@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
        GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

    private String currencyCodes;
    private String forexPrice;
    private String forexDcr;
    private ProgressDialog mProgressDig;
    private String selectedTabCategoryId;
    private String selectedTabCategoryName;
    private MagzterDbHelper db;
    private BannerViewNew bannerView;
    private LinearLayout searchImage, mLinear_menu_profile;
    private LinearLayout btnLogin, btnLogin_mobile, category_Title, publisherGridLayout;
    private Button mBtnLogin;
    private ImageView mMenuButton;
    private MagzterTextViewFlamaSemicondensedLight profileName, profileUserName;
    private SingleLayeredTabView singleLayeredTabView;
    private Animation mFadeAnim;
    private HorizontalScrollView mHorizontalSingleLayerScrollView;
    private float screenInches;
    private LinearLayout mPurchaseSortingContainer, mPurchaseFilterContainer;
    private LinearLayout mFilterImg;
    private GridView mPurchaseSubscribeGrid;
    private PurchaseGridAdapter purchaseSubscribeAdapter;
    private List<Purchases> mCurrentArrayList = new ArrayList<Purchases>();
    private GridView onMydeviceGrid, publisherGridView;
    private String[] MyCollectiontabs = new String[4];
    private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();
    private ArrayList<String> onMyDevId = new ArrayList<String>();
    String itemType = "1";
    private ArrayList<String> singleIssueIdArray = new ArrayList<String>();
    private String selectedMyCollectionTab = "";
    private String selectedMainTab = "";
    private String selectedCatID = "";
    private ArrayList<Forex> forex = new ArrayList<Forex>();
    private UserDetails userDetails = null;
    private Utility.SharedPreferenceUtility sharePref;
    private boolean isOnMyGridVisible = false, singleIssueGridVisible = false;
    public String[] mSortingTitle = new String[3], mFilterTitle = new String[2];
    private SORT mCurrentSort = SORT.ASC;
    private MagzterTextViewFlamaSemicondensedLight currentFilterTextView, currentSortTextView;
    private FILTER mCurrentFilter = FILTER.SUBSCRIBE;
    private boolean isFilterShowing = true;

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
}
