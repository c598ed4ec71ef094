package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.IssueVersion;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.MagazineMetaData;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.AdjustSizeScroll;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.CustomScrollView;
import com.talvarex.magztertruebook.views.ExpandedGridView;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.IssueView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredIssueTabView;
import com.drarotor.live.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Activity listing the issues of one magazine in up to three tabs (issues, special issues, live),
 * fed from the local database and refreshed from the cloud API.
 */
@SuppressLint({"Recycle", "NewApi", "SimpleDateFormat"})
public class IssueScreen extends Activity implements View.OnClickListener {

    private IssueScreen mContext = null;
    private MagzterDbHelper db = null;

    private CustomFillToast internetToast;

    private ImageLoader mImageLoader = null;

    private DisplayMetrics displayMetrics;
    private int screenWidth, screenHeight, screenOrientation;

    private boolean isMobile;

    private Utility.SharedPreferenceUtility sharePref;

    private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
    private ArrayList<Issues> gridArrayList = new ArrayList<Issues>();

    private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
    private ArrayList<Issues> specialIssueArrayList = new ArrayList<Issues>();

    private ArrayList<String> specialEditionIdArray = new ArrayList<String>();
    private HashMap<String, IssueView> viewSparse = new HashMap<String, IssueView>();

    private ExpandedGridView mGridView;
    private CustomScrollView mainScroller = null;
    private CustomAdapter mAdapter = null;

    private MagzterProgress mIssueProgress = null;

    private String magazine_id = "";
    private String isSpecialIssue = "0";
    private String item_Id = "1";

    private String tabSelected = "maintab";

    private boolean isSpecialIssueAvailable = false;
    private boolean taskStarted = false;

    private boolean hasToDeleteIssueTable = false;
    private boolean hasToDeleteMetaTable = false;

    private MagzterTextViewSemicondensedBook previousIssueTextView;

    private Typeface issueTitleTypeFace, issueDescriptionTypeFace;

    private String[] mainTabs;

    private IssueLatestView mLatestIssueView = null;
    private IssueLatestMobileView mLatestMobileView = null;

    private LinearLayout dummyLayout = null, container = null;

    private MainActivity liveActivity = null;

    private IntentFilter filter = null;
    private MyReceiver mReceiver= null;

    private boolean isPublisher = false;

    private AdjustSizeScroll mMagDescriptionScrollView = null;

    // Tablet layouts are sized from screen fractions, so they are recomputed on rotation; phone
    // layouts are left as they are.
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (!isMobile) {
            displayMetrics = getResources().getDisplayMetrics();
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
            screenOrientation = newConfig.orientation;

            if (mMagDescriptionScrollView != null) {
                mMagDescriptionScrollView.getLayoutParams().width = (int) (0.75 * screenWidth);
                mMagDescriptionScrollView.getLayoutParams().height = (int) (0.75 * screenHeight);
            }

            // Stays 0 when the grid has not been created yet.
            int width = 0;
            if (mGridView != null) {
                mGridView.setPadding((int) (0.01 * screenWidth),
                        (int) (0.01 * screenHeight), (int) (0.01 * screenWidth),
                        (int) (0.01 * screenHeight));

                mGridView.setHorizontalSpacing((int) (0.01 * screenWidth));
                mGridView.setVerticalSpacing((int) (0.01 * screenWidth));

                // Each column's width is the screen width minus the padding on both sides and the
                // gaps between columns, all at 1% of screen width. Landscape: 2 paddings + 2 gaps
                // = 4%, so 1280 px gives (1280 - 51) / 3 = 409. Portrait: 2 paddings + 1 gap = 3%,
                // so 800 px gives (800 - 24) / 2 = 388.
                if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mGridView.setNumColumns(3);
                    width = (screenWidth - (int) (0.04 * screenWidth)) / 3;
                } else {
                    mGridView.setNumColumns(2);
                    width = (screenWidth - (int) (0.03 * screenWidth)) / 2;
                }
            }

            if (mLatestIssueView != null) {
                // Latest-issue banner height follows the width. For example, 800 / 1.8 = 444 in
                // portrait and 1280 / 2.2 = 581 in landscape.
                if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    mLatestIssueView
                            .setMyLayoutParams(screenWidth, (int) (screenWidth / 1.8), screenOrientation);
                } else {
                    mLatestIssueView
                            .setMyLayoutParams(screenWidth, (int) (screenWidth / 2.2), screenOrientation);
                }
            }

            // Every cached issue view takes the new column width with a 1.55 width-to-height
            // ratio, so 409 px wide becomes 263 px high.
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

    // The receiver is registered in onResume and unregistered in onPause, so it only receives
    // broadcasts while the screen is in the foreground. The two calls must stay paired.
    @Override
    protected void onResume() {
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

        disposeBillingHelper();

        // The database is closed and set to null here. The API success callbacks check db != null
        // && isOpen, so responses that arrive after this point are dropped without writing.
        db.close();
        db = null;
        mImageLoader = null;


        viewSparse.clear();
        viewSparse = null;

        mAdapter = null;

        super.onDestroy();
    }

    
    private ArrayList<Issues> fetchFromLocalDb() {
        return db.getMagazineIssue(magazine_id, item_Id, isSpecialIssue, "");
    }

    private ArrayList<getMagazineData> fetchMagazineMetaData() {
        return db.getMagazineMetadata(magazine_id, isPublisher);
    }

    // Requests metadata newer than the locally stored version; "1.0" is sent when nothing is
    // stored yet.
    private void getMagazineMetaData() {
        String magMetaVersion = db.getMagMetaVersion(magazine_id);

        if (magMetaVersion == null || magMetaVersion.equals("")) {
            magMetaVersion = "1.0";
        }

        ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
        ap.getMagazineMetaData(magazine_id, "android", magMetaVersion, new Callback<List<MagazineMetaData>>() {

            // When offline, cached data is shown only if both metadata and issues exist locally.
            // Otherwise an empty-state message replaces the content.
            @Override
            public void failure(RetrofitError e) {
                e.printStackTrace();
            	MException.logException(e);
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
                if (db != null && db.getDB().isOpen()) {
                    // One-shot flag, cleared before the delete so that only the first response
                    // wipes the stored metadata.
                    if (hasToDeleteMetaTable) {
                        hasToDeleteMetaTable = false;
                        db.deleteMetaForUpdation(magazine_id);
                    }

                    db.insertMagazineMetaData(magazine_id, arg0);

                    // Data is re-read from the database after the insert, so the screen shows the
                    // merged local copy rather than the raw response.
                    magazineMetaDataArray = fetchMagazineMetaData();
                    if (magazineMetaDataArray.size() != 0) {

                        // A substring match of the store code against the geo-block value decides
                        // whether the magazine is blocked. An empty or null value never blocks.
                        if ((magazineMetaDataArray.get(0).getGeoBlock() != null && !magazineMetaDataArray.get(0).getGeoBlock().equals(""))
                                && magazineMetaDataArray.get(0).getGeoBlock().contains(sharePref.getString("defaultStore"))) {
                            displayDummyLayout("This magazine is blocked in your region");
                            if (mIssueProgress.isShowing()) {
                                mIssueProgress.dismiss();
                            }
                        } else {
                            // With no cached issues, a full list is fetched. Otherwise the cached
                            // issues are shown.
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

    // A non-empty oldestIssueDate requests the next page of older issues. An empty one requests
    // the initial list. Both branches need magazineMetaDataArray to be non-empty for the CDN
    // version.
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

                    // Cleared so that another page request can be started after a failed one.
                    taskStarted = false;
                    internetToast.show(getResources().getString(R.string.please_check_your_internet));
                }

                @Override
                public void success(IssueVersion arg0, Response arg1) {
                    // Widens the range of loaded issues shown in the grid by the number of issues
                    // in this page.
                    displayCount = displayCount + arg0.getEdt_details().size();
                    // "0" marks regular issues; special issues are stored with "1".
                    db.insertIssueDetails(magazine_id, item_Id, "0", arg0.getEdt_details());
                    checkMagIssues();
                }

            });
        } else if (magazineMetaDataArray != null && magazineMetaDataArray.size() > 0) {
            ap.getIssues(magazine_id, oldestIssueDate, latestIssueDate, magazineMetaDataArray.get(0).getMag_cdn_ver(), "android", new Callback<IssueVersion>() {

                @Override
                public void failure(RetrofitError arg0) {
                	// Falls back to cached issues and shows the empty state only when there are
                	// none.
                	MException.logException(arg0);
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
                        // One-shot flag, as for the metadata table: only the first response clears
                        // the stored issues of this magazine and item.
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

    // Reads magazineMetaDataArray.get(0), so metadata must already be loaded.
    private void getMagazineSpecialIssue() {
        ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
        ap.getSpecialIssues(magazine_id, "", "", magazineMetaDataArray.get(0).getMag_cdn_ver(), "android", new Callback<List<IssueVersion>>() {

            @Override
            public void failure(RetrofitError arg0) {
            	MException.logException(arg0);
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
                    // Only the first version entry in the response is stored.
                    db.insertIssueDetails(magazine_id, item_Id, "1", arg0.get(0).getEdt_details());
                    // The edition id list is rebuilt from the database in sorted order, so it
                    // always matches specialIssueArrayList index by index.
                    specialEditionIdArray.clear();

                    specialIssueArrayList.clear();
                    specialIssueArrayList = db.getMagazineIssue(magazine_id, item_Id, "1", "");
                    Collections.sort(specialIssueArrayList);

                    for (int i = 0; i < specialIssueArrayList.size(); i++) {
                        specialEditionIdArray.add(specialIssueArrayList.get(i).getEditionId());
                    }

                    // The user may have switched tabs while the request was running, so the view
                    // is refreshed only if the special tab is still selected.
                    if (tabSelected.equals("specialtab")) {
                        refreshSpecialIssueTab();
                    }
                }
            }

        });
    }

    // Tab order is fixed: ISSUES first, then SPECIAL ISSUES if available, and LIVE! last if a news
    // feed id exists. The click handler below maps indices using the same layout.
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
            // LIVE! is always the last tab when present, so length - 1 targets it.
            singleTab.setTextColor((mainTabs.length - 1), "#ff2323");
        }
        singleTab.setTabs(mainTabs, isPublisher);

        singleTab.setOnTabClickListener(new SingleLayeredIssueTabView.OnTabClickListener() {
            @Override
            public void onTabClicked(int mainTab) {
                // Clicking the tab that is already selected does nothing. Indices past the last
                // real tab are also routed to the live tab.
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
        if (mainScroller.getChildCount() == 0) {
            if (dummyLayout.getVisibility() == View.VISIBLE) {
                dummyLayout.setVisibility(View.GONE);
            }
            // The live view is detached before the issue layout is rebuilt in the same container.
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
                    gridArrayList.clear();
                }

                @Override
                protected Void doInBackground(Void... params) {
                    // the first issue is shown in the latest-issue view, the rest go to the grid
                    for (int i = 1; i < displayCount; i++) {
                        gridArrayList.add(issueArrayList.get(i));
                    }
                    publishProgress();
                    return null;
                }

                protected void onProgressUpdate(Void... values) {
                    // The adapter is notified on the UI thread only after the list has been
                    // filled.
                    if (gridArrayList.size() > 0) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mGridView.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    if (gridArrayList.size() > 0) {
                        // The "previous issues" label is hidden when the grid holds exactly one
                        // issue.
                        if (gridArrayList.size() == 1) {
                            previousIssueTextView.setVisibility(View.GONE);
                        }

                        // Posted so the scroll to top runs after the grid has laid out its new
                        // items; the progress dialog stays up until then.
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

    // Same rebuild rule as the main tab: an empty scroller means the issue layout has to be
    // recreated first.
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

                    // The special tab shows only the grid, so the latest-issue banner and the
                    // label are hidden.
                    if (isMobile) {
                        mLatestMobileView.setVisibility(View.GONE);
                    } else {
                        mLatestIssueView.setVisibility(View.GONE);
                    }
                    previousIssueTextView.setVisibility(View.GONE);
                    if (dummyLayout.getVisibility() == View.VISIBLE) {
                        dummyLayout.setVisibility(View.GONE);
                    }
                    // The grid stays hidden until items arrive, so an empty grid is never shown.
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

                // With nothing cached, the special issues are fetched. The fetch's success handler
                // calls this method again if the tab is still selected.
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

    // Upper bound (exclusive) on indices of issueArrayList shown on the main tab; it grows with
    // each page loaded by getMagazineIssue.
    private int displayCount = 0;
}
