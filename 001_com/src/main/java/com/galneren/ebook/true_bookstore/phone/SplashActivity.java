/*
 * Runs the launch screen. A returning install goes straight on to HomeScreen. A first launch shows
 * a two-page splash and grid pager and fills the local database from the network. On that
 * first-launch path, onCreate starts three separate loads (store id with categories and banners,
 * currency rates, languages) and, for accounts saved by older preferences, fetches and stores a
 * user id. The store-id task chains into a per-category magazine fetch and then an interest
 * upload, whose end finishes this activity and opens HomeScreen. The grid page reports back
 * through the IGridFragment callbacks, which rebind the proceed strip and indicator; tapping that
 * strip uploads the same interest order and also leaves for HomeScreen.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.fragment.GridFragment;
import com.talvarex.magztertruebook.fragment.SplashFragment;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.StoreID;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.tasks.InsertTokenToDynamoDB;
import com.talvarex.magztertruebook.tasks.SyncMagazines;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CirclePageIndicator;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as click listener for the proceed strip and as the grid fragment's listener. Most fields
 * are set only in onCreate's first-launch branch, so on the returning path, which calls finish()
 * at once, the views, pref and the pager stay null.
 */
public class SplashActivity extends FragmentActivity implements View.OnClickListener, GridFragment.IGridFragment
{
    MagzterApp aController;
    public ViewPager mViewPager;
    public int mScreenWidth,mScreenHeight;
    public int screenOrientation;
    Utility.SharedPreferenceUtility sharePref;
    private SharedPreferences pref;
    public static final String STORE_COUNTRY_CODE="country_code";
    public static final String IS_FIRST_TIME = "IS_FIRST_TIME";
    public static final String APP_FIRST_TIME = "APP_FIRST_TIME";
    public static final String PREF_LANGUAGE ="store_language";
    public static final String PREF_LANGUAGE_FIRST_TIME ="store_language_first_time";
    public static final String FLURRY_FIRST_TIME_INSTALLATION="FLURRY_FIRST_TIME_INSTALLATION";
    public static final String PREF_OLD_USER = "old_user";
    /**
     * Both currency-rate callbacks append to this list and nothing in this class clears it, so
     * each insert_Forex call gets every rate collected since the activity was created.
     */
    ArrayList<Forex> forexPrice = new ArrayList<Forex>();
    ArrayList<Banners> banners= new ArrayList<Banners>();

    private LinearLayout mLinearDownStrip,mDownStripLayoutForProceed;
    private MagzterTextViewFlamaSemicondensedLight mBtndownStrip;

    private CirclePageIndicator mGridIndicator,mSplashIndicator;

    public Fragment mSplashFragment,mGridFragment,mLoginFragment;
    public Fragment[] arrFragment;
    String []items=null;
    private MagzterProgress mProgressBar,mProgressBarDark;
    MyAdapter mFragmentPagerAdapter;
    /**
     * Diagonal size rounded to whole inches in onCreate; a value of six or less locks the activity
     * to portrait.
     */
    private float screenInches;
    private DisplayMetrics metrics;
    private String FLURRY_API_KEY=FlurryKey.getFlurryKey();
    private CustomFillToast internetToast;
    private MagzterDbHelper db;
    /**
     * Reused buffer for the language callback: it is cleared, refilled and sorted before each
     * database insert.
     */
    private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
    ArrayList<String> languageArrayList=new ArrayList<String>();
    private String resultUuid;
    private String uuid;
    private String respoenseData;
    private LinearLayout mMain_ParentLayout;
    /**
     * Set inside the store-id background task after the store id row is written, so the banner
     * callbacks read their store id from this snapshot.
     */
    private UserDetails userDetails = null;
    private DynamoDB ddb;
    /**
     * Holds the interest order copied from preferences when the interest screen returns a result.
     */
    private String TEMP_INTREST_ORDER;

    PackageInfo pInfo = null;
    String languageName;
    int version = 0;

    /**
     * Everything after the package lookup splits on APP_FIRST_TIME. When it is false, the activity
     * may rebuild local tables, may register a token, then opens HomeScreen and finishes without
     * inflating a layout. When it is true, it builds the splash UI, writes default user settings,
     * starts the network loads if online and runs the old-user migration.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // If this lookup fails, version keeps its default of 0, which still passes the
            // version<=33 test below.
            pInfo = this.getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            version =pInfo.versionCode;

        }
        catch (Exception e)
        {
            MException.logException(e);
            e.printStackTrace();
        }


        sharePref = Utility.SharedPreferenceUtility.getInstance(this);
        sharePref.putString("itemtype", "1");

        if (!sharePref.getBoolean(APP_FIRST_TIME))
        {
            // The table reset runs once, because IS_FIRST_TIME is cleared right after it, and only
            // for builds whose versionCode is 33 or lower.
            if (sharePref.getBoolean(IS_FIRST_TIME) && version<=33)
            {
                db = new MagzterDbHelper(SplashActivity.this);
                ddb = new DynamoDB(SplashActivity.this);
                // The database is opened only when it is not already open, since the table calls
                // below run on it.
                if (!db.getDB().isOpen())
                {
                    db.open();
                }
                db.delete_existIssueTable();
                db.delete_existBookTable();
                db.create_table_MYMagazineTable();
                sharePref.setBoolean(IS_FIRST_TIME, false);
            }

            // The token task is prepared only when a connection is present; an offline launch
            // skips it and nothing here retries it.
            if (Utility.isOnline(this)) {
                InsertTokenToDynamoDB insertToken = new InsertTokenToDynamoDB(this);
                insertToken.prepareTask();
            }

            // Calling finish() after startActivity takes the splash off the back stack, so Back
            // from HomeScreen does not return here.
            Intent homeActivity = new Intent(SplashActivity.this, HomeScreen.class);
            startActivity(homeActivity);
            finish();
        }
        else
        {

        pref = getSharedPreferences("pref_magzter", 0);
        // requestWindowFeature must run before setContentView; the platform throws if a window
        // feature is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fragment);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        screenOrientation=this.getResources().getConfiguration().orientation;

        // Size per axis is pixels divided by pixel density, in float division. For example,
        // 1080x1920 px at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29+23.04) is 5.51, which
        // rounds to 6, so the screen is locked to portrait.
        double x = Math.pow(( metrics.widthPixels/metrics.xdpi),2);
        double y = Math.pow((metrics.heightPixels/metrics.ydpi),2);
        screenInches = Math.round((float) Math.sqrt(x + y));

        mMain_ParentLayout = (LinearLayout)findViewById(R.id.main_parentLayout);

        if(screenInches <= 6)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Any orientation but portrait, including undefined, gets the landscape background.
        if(screenOrientation!=Configuration.ORIENTATION_PORTRAIT)
        {
            mMain_ParentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_ls));
        }

        sharePref.putString("parental_age","4");

        db = new MagzterDbHelper(SplashActivity.this);
        ddb = new DynamoDB(SplashActivity.this);
        if (!db.getDB().isOpen())
        {
            db.open();
        }

        // Both update columns get the same current time in milliseconds, stored as a decimal
        // string in the user settings row.
        ContentValues cv = new ContentValues();
        cv.put("age_rating", "4");
        cv.put("mag_lst_ad_dt", "1421659800");
        cv.put("update_mag_banner_cat", System.currentTimeMillis() + "");
        MLog.v("currentmilliseconds",""+System.currentTimeMillis());
        cv.put("update_magazines_for_category",System.currentTimeMillis() + "" );
        db.insert_UserDetails(cv);

        // The install event is sent inside its own short Flurry session. The flag is then cleared,
        // so later launches skip this block.
        if(sharePref.getBoolean(FLURRY_FIRST_TIME_INSTALLATION))
        {
            FlurryAgent.onStartSession(this, FLURRY_API_KEY);
            new FlurryLogEvent(this).flurryInstallation();
            FlurryAgent.onEndSession(this);

            sharePref.setBoolean(FLURRY_FIRST_TIME_INSTALLATION, false);
        }
        // The fragments must exist before findViews, because the adapter created there reads
        // arrFragment whenever the pager asks for a page.
        findFragments();

        findViews();

        setDynamicLayout();

        // The three loads run side by side, and only the store-id chain ends by opening
        // HomeScreen. Offline, only the toast appears, and leaving this screen needs the proceed
        // strip.
        if(Utility.isOnline(this))
        {
            if(mProgressBar!=null && !mProgressBar.isShowing())
            {
                mProgressBar.show();
            }
            getUpdatedMagazine();
            getForex();
            getLanguageTask();
        }
        else
        {
            Toast.makeText(this,getResources().getString(R.string.please_check_your_internet), Toast.LENGTH_LONG).show();
        }

        // Migrates a signed-in account stored by older builds. It runs when the stored
        // app_version_code is 361 or lower and user_id is not "0" (compared ignoring case). For
        // example, app_version_code 300 with user_id "123" runs it, while user_id "0" or a missing
        // key skips it.
        if(pref.getInt("app_version_code", 0)<=361 && !pref.getString("user_id", "0").equalsIgnoreCase("0"))
        {
            sharePref.setBoolean(PREF_OLD_USER, true);
            userDetails = db.getUserDetails();
            String is_pub = pref.getString("is_publisher", "0");
            String user_id = pref.getString("user_id", "0");
            String user_name = pref.getString("user_name", "0");
            String login_type = pref.getString("login_type", "");
            String password = pref.getString("password", "0");

            try{
                ApiServices normalApi = MagzterService.getNormalServicesTrueBook(SplashActivity.this);
                normalApi.getUid(pref.getString("user_id", "0"), pref.getString("user_name", "0"), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response2) {
                        try {
                            // The body is read as text and parsed. A missing "uuid" key makes
                            // getString throw, the catch below logs it, and no user row is
                            // written.
                            respoenseData = IOUtils.toString(response.getBody().in());
                            JSONObject jsonObject = new JSONObject(respoenseData);

                            resultUuid = jsonObject.getString("uuid");
                            // The server value is converted by Security.getD before it is stored;
                            // the raw value is only logged.
                            uuid = Security.getD(resultUuid,"");

                            MLog.v("resultUuid", "@@@@@" + resultUuid+","+uuid );
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("uuid", uuid);
                            initialValues.put("user_id", pref.getString("user_id","0"));
                            initialValues.put("is_publisher",""+pref.getString("is_publisher","0"));
                            initialValues.put("lib_usr_id",""+"0");
                            // is_fb_usr becomes "1" only when the saved login type matches the
                            // checked value ignoring case, otherwise "0". The remaining profile
                            // fields are filled from preferences or fixed values.
                            if(pref.getString("login_type","").equalsIgnoreCase("FACEBOOK"))
                            {
                                initialValues.put("is_fb_usr",""+"1");
                            }
                            else
                            {
                                initialValues.put("is_fb_usr",""+"0");
                            }
                            initialValues.put("usr_f_name","");
                            initialValues.put("usr_email",""+pref.getString("user_name","0"));
                            initialValues.put("usr_img","");
                            initialValues.put("fb_graph_id","");
                            db.insert_UserDetails(initialValues);

                            MLog.v("uuid", "@@@@@" +uuid+","+pref.getString("user_id","0")+","+pref.getString("user_name","0") );
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        MException.logException(error);
                    }
                });

            }
            catch (Exception exeption){
                exeption.printStackTrace();
                MException.logException(exeption);
            }
        }
      }
    }

    /**
     * Only ever hides the proceed strip: INVISIBLE keeps its space, and it is applied once the
     * stored user has a non-empty user id. Showing the strip again is left to selectedCount and
     * the page listener.
     */
    private void setVisibility()
    {
        UserDetails user = db.getUserDetails();
        if(user.getUserID()!=null && !user.getUserID().equals(""))
        {
            mLinearDownStrip.setVisibility(View.INVISIBLE);
        }
    }

    /* Fetches the store id, categories and banners and starts the magazine sync. */
    private void getUpdatedMagazine()
    {
        // onPreExecute posts the dialog show through a Handler, so it runs after the current
        // main-thread message. doInBackground fetches the store id with a blocking call, because
        // later steps read it from the database. It then queues category and banner requests,
        // whose callbacks may finish after onPostExecute has moved on to the per-category fetch.
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected void onPreExecute() {
                Handler handler = new Handler();
                Runnable r = new Runnable() {
                    public void run() {
                        mProgressBar.show();
                    }
                };
                handler.post(r);
            }

            @Override
            protected Void doInBackground(Void... params) {
                // publishProgress hands control to onProgressUpdate on the main thread, where the
                // magazine sync task is started, since an AsyncTask has to be executed from the
                // main thread.
                publishProgress();
                try
                {

                    ApiServices cloudApi = MagzterService.getCloudFrontServicesTrueBook(SplashActivity.this);

                    // This blocking call has no callback, so it runs on this worker thread. Only
                    // the first store entry is used; a null or empty list leaves the stored store
                    // id and country code unchanged.
                    List<StoreID> storeId = cloudApi.getStoreId();
                    ContentValues initialValues = new ContentValues();

                    if(storeId != null && storeId.size() > 0)
                    {
                        initialValues.put("store_id", storeId.get(0).getStore_id());
                        initialValues.put("country_code", storeId.get(0).getCountry_code());
                        MLog.v("Splash","@@@ store id = "+storeId.get(0).getStore_id()+", country code = "+storeId.get(0).getCountry_code());
                        // The country code is written to the defaultStore and STORE_COUNTRY_CODE
                        // preference keys as well as to the database row.
                        sharePref.putString("defaultStore",storeId.get(0).getCountry_code());
                        sharePref.putString(STORE_COUNTRY_CODE, storeId.get(0).getCountry_code());

                        db.insert_UserDetails(initialValues);
                    }

                    ApiServices categoryApi = MagzterService.getCloudFrontServicesTrueBook(SplashActivity.this);
                    categoryApi.getCategories("2", new Callback<List<Category>>() {
                        @Override
                        public void failure(RetrofitError error) { MException.logException(error); }

                        @Override
                        public void success(List<Category> cateogry, Response response) { db.insert_Categories("2", cateogry); }
                    });

                    // Read after the store-id insert so the banner callbacks, which use
                    // userDetails.getStoreID(), see the store id fetched above.
                    userDetails = db.getUserDetails();

                    // Banners for "1" and "2" are requested separately, and each result is stored
                    // under its own type key with the same store id.
                    cloudApi.getBanners("1", new Callback<List<Banners>>() {
                        @Override
                        public void failure(RetrofitError error) { MException.logException(error); }

                        @Override
                        public void success(List<Banners> banner, Response response) {
                            db.insert_Banners(banner, "1", userDetails.getStoreID());
                        }
                    });

                    cloudApi.getBanners("2", new Callback<List<Banners>>() {
                        @Override
                        public void failure(RetrofitError error) { MException.logException(error); }

                        @Override
                        public void success(List<Banners> banner, Response response) { db.insert_Banners(banner, "2", userDetails.getStoreID());
                        }
                    });

                }
                catch (Exception e)
                {
                    MException.logException(e);
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                SyncMagazines sync = new SyncMagazines(SplashActivity.this);
                sync.execute("");
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }
                // The category fetch starts only after the store-id step, so its getUserDetails
                // read sees the new country code and store id.
                insertCategory();
            }
        }.execute();
    }

    /**
     * Stores a fixed comma-separated order as "mag_orderid" and requests magazines for each entry
     * in that order. The same string is later counted by the page listener and uploaded as the
     * interest order; its 13 entries pass the more-than-three test there.
     */
    private void insertCategory(){
        String mOrderId = "FE,NA,TF,12,13,18,39,8,14,38,21,27,11";
        sharePref.putString("mag_orderid", mOrderId);

        List<String> myList = new ArrayList<String>(Arrays.asList(mOrderId.split(",")));

        getMagazineForCategories(myList);
    }

    /**
     * The array order fixes page positions: 0 is the splash page and 1 the grid page. MyAdapter
     * reports the array length as the page count.
     */
    private void findFragments()
    {
        mSplashFragment=new SplashFragment(this);
        mGridFragment=new GridFragment(this);

        arrFragment=new Fragment[2];
        arrFragment[0]=mSplashFragment;
        arrFragment[1]=mGridFragment;
    }

    private void setDynamicLayout() {
        int widthImage = 0;
        if (Utility.getScreenInch(this)>7)
        {
            widthImage = (int) Utility.convertDpToPixel(50, this);
        } else {
            widthImage = (int) Utility.convertDpToPixel(40, this);
        }
    }

    /**
     * Binds the adapter to the pager and creates two progress dialogs: mProgressBar for the loads
     * and mProgressBarDark for the proceed tap. The strip found here in the activity layout is
     * later replaced in isFinished by the one inside the grid fragment's view.
     */
    private boolean findViews()
    {
        mFragmentPagerAdapter=new MyAdapter(getSupportFragmentManager());
        mViewPager=(ViewPager)findViewById(R.id.pager);
        mViewPager.setCurrentItem(0);
        // With two pages, a limit of one keeps both fragments alive at once.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mFragmentPagerAdapter);

        mDownStripLayoutForProceed = (LinearLayout)findViewById(R.id.downStripLayoutForProceed);
        mLinearDownStrip = mDownStripLayoutForProceed;

        mProgressBar=new MagzterProgress(SplashActivity.this, true);

        mProgressBarDark=new MagzterProgress(SplashActivity.this, false);

        // swallow touches so the pager cannot be swiped by hand
        mViewPager.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        });

        return false;
    }

    /**
     * Dismissing a dialog that is still showing keeps it from staying attached to the window of a
     * destroyed activity.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(mProgressBar!=null && mProgressBar.isShowing())
        {
            mProgressBar.dismiss();
        }
    }

    /**
     * Serves pages straight from arrFragment by position, so replacing an entry changes what
     * getItem returns for that page.
     */
    public class MyAdapter extends FragmentPagerAdapter
    {
        public MyAdapter(FragmentManager fm)
        {
            super(fm);
        }
        @Override
        public Fragment getItem(int i)
        {
            return arrFragment[i];
        }
        @Override
        public int getCount()
        {
            return arrFragment.length;
        }
    }

    /**
     * Registers on the grid indicator, so it can only run after isFinished has set mGridIndicator.
     * Page 0 reapplies the user-id hide. Page 1 shows the proceed strip when "mag_orderid" has
     * more than three entries: "A,B,C,D" splits to 4 and shows it, "A,B,C" splits to 3 and hides
     * it.
     */
    private void setGridIndicator()
    {
        mGridIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {
            }
            @Override
            public void onPageSelected(int position)
            {
                switch (position)
                {
                    case 0:
                        setVisibility();
                        break;
                    case 1:
                        mGridIndicator.setCurrentItem(1);

                        if(sharePref.getString("mag_orderid").split(",").length>3)
                        {
                            mDownStripLayoutForProceed.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            mDownStripLayoutForProceed.setVisibility(View.INVISIBLE);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * The user row is read on the main thread before the switch and captured for the worker. A tap
     * is ignored while the strip is disabled, and onProgressUpdate disables it for the length of
     * the upload, so taps during the upload do nothing.
     */
    @Override
    public void onClick(View v)
    {
        final UserDetails user = db.getUserDetails();
        switch (v.getId())
        {

            case R.id.downStripLayoutForProceed:
                if(mDownStripLayoutForProceed.isEnabled())
                {
                    new AsyncTask<Integer, Integer, Void>()
                    {

                        @Override
                        protected void onPreExecute()
                        {
                            if(mProgressBarDark!=null && !mProgressBarDark.isShowing())
                            {
                                mProgressBarDark.show();
                            }
                        }
                        @Override
                        protected Void doInBackground(Integer... params)
                        {
                            // Views may only be touched on the main thread, so disabling the strip
                            // is routed through onProgressUpdate instead of being done here.
                            publishProgress(1);
                            if(user.getUserID()!=null && !user.getUserID().equals(""))
                            {
                                String[] currentSelectedList=sharePref.getString("mag_orderid").split(",");
                                String currentSelected=sharePref.getString("mag_orderid");
                                // The upload timestamp is whole seconds since the epoch:
                                // 12,345,678 ms becomes "12345".
                                long date =System.currentTimeMillis()/1000L;
                                String currentSeconds = String.valueOf(date);
                                String uid=db.getUserDetails().getUuID();

                                if (currentSelectedList.length > 0)
                                {
                                    {
                                        try {
                                            // The whole stored order string is uploaded for the
                                            // user's uuid, not the split array. An upload error is
                                            // only logged, and the flow still continues to
                                            // HomeScreen.
                                            ddb.insertMyinterest(uid, currentSelected, currentSeconds);
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                            MException.logException(e);
                                        }
                                    }
                                }
                            }
                            return null;
                        }

                        @Override
                        public void onProgressUpdate(Integer... values)
                        {
                            switch (values[0]) {
                                case 1:
                                    mDownStripLayoutForProceed.setEnabled(false);
                                    break;
                            }
                        }

                        @Override
                        protected void onPostExecute(Void result)
                        {
                            mDownStripLayoutForProceed.setEnabled(true);
                            if(mProgressBarDark!=null && mProgressBarDark.isShowing())
                            {
                                mProgressBarDark.dismiss();
                            }

                            // Runs whether or not the upload happened or succeeded, so every
                            // accepted tap ends on HomeScreen.
                            Intent homeScreenIntent = new Intent(SplashActivity.this, HomeScreen.class);
                            finish();
                            startActivity(homeScreenIntent);
                        }
                    }.execute();
                }

                break;
        }
    }

    /**
     * Acts only on request 5200 with result 5300 and non-null data; request code 0 skips even the
     * superclass call. With more than three saved entries the activity leaves for HomeScreen;
     * otherwise getSelectedCatergory("1") is called on the grid fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode != 0)
        {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode)
            {
                case 5200:
                    if(resultCode == 5300)
                    {
                        if(data != null)
                        {
                            TEMP_INTREST_ORDER= sharePref.getString("mag_orderid");
                            mLinearDownStrip.setVisibility(View.INVISIBLE);
                            mGridIndicator.setCurrentItem(2);
                            if(sharePref.getString("mag_orderid").split(",").length>3)
                            {
                                Intent homeScreenIntent = new Intent(SplashActivity.this, HomeScreen.class);
                                finish();
                                startActivity(homeScreenIntent);

                            }
                            else
                            {
                                if(mGridFragment instanceof GridFragment)
                                {
                                    ((GridFragment)mGridFragment).getSelectedCatergory("1");
                                }

                            }

                        }
                    }
                    break;
            }
        }
    }

    /**
     * True once at least one day (86,400,000 ms) has passed. For example, now 100,000,000 and last
     * 10,000,000 differ by 90,000,000, so the result is true. A last time later than now gives a
     * negative difference and false.
     */
    protected boolean check_last_updated_time(long currentMilliSeconds,long last_updated_time) {
        boolean flag = false;
        if ((currentMilliSeconds - last_updated_time) >= (24 * 60 * 60 * 1000)) // one day in milliseconds
            flag = true;
        return flag;
    }

    private void AlertDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Select atleast four to complete your profile");
        builder.setCancelable(true);
        builder.setPositiveButton("Yes",new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * With no cached rates it always fetches. With cached rates it refetches only when the first
     * row's stored time is at least a day old. Long.parseLong throws NumberFormatException on a
     * non-numeric stored time, and that exception propagates into onCreate.
     */
    private void getForex()
    {
        if(Utility.isOnline(this))
        {
            ArrayList<Forex> forex = db.getForex("");
            if (forex.size()> 0)
            {
                if (check_last_updated_time(System.currentTimeMillis(), Long.parseLong(forex.get(0).getTime())))
                {
                    ApiServices normalApi = MagzterService.getNormalServicesTrueBook(SplashActivity.this);
                    normalApi.getForexRates(new Callback<List<Forex>>() {
                        @Override
                        public void failure(RetrofitError error) {
                            MException.logException(error);
                        }

                        @Override
                        public void success(List<Forex> forexRates, Response response)
                        {
                            for (int i = 0; i < forexRates.size(); i++)
                            {
                                // Each rate is rebuilt as a new Forex carrying only country code,
                                // currency code, rate and dcr, so no other response fields are
                                // copied.
                                Forex forex = new Forex();
                                forex.setCountryCode(forexRates.get(i).getCountryCode());
                                forex.setCurrencyCode(forexRates.get(i).getCurrencyCode());
                                forex.setRate(forexRates.get(i).getRate());
                                forex.setDcr(forexRates.get(i).getDcr());
                                forexPrice.add(forex);
                            }
                            // This time is stored with the rows and is the value the next launch
                            // compares against.
                            long time=(Utility.getCurrentMilliSeconds());
                            db.insert_Forex(forexPrice,time);
                        }
                    });
                }
            }
            else
            {
                ApiServices normalApi = MagzterService.getNormalServicesTrueBook(SplashActivity.this);
                normalApi.getForexRates(new Callback<List<Forex>>() {
                    @Override
                    public void failure(RetrofitError error) {
                        MException.logException(error);
                    }

                    @Override
                    public void success(List<Forex> forexRates, Response response)
                    {
                        for (int i = 0; i < forexRates.size(); i++)
                        {
                            // Same copy as the refresh branch above, used when no rates are cached
                            // yet.
                            Forex forex = new Forex();
                            forex.setCountryCode(forexRates.get(i).getCountryCode());
                            forex.setCurrencyCode(forexRates.get(i).getCurrencyCode());
                            forex.setRate(forexRates.get(i).getRate());
                            forex.setDcr(forexRates.get(i).getDcr());
                            forexPrice.add(forex);
                        }
                        long time=(Utility.getCurrentMilliSeconds());
                        db.insert_Forex(forexPrice,time);
                    }
                });
            }
        }
    }

    @Override
    public void selectedCat(String categoryID, boolean isSelected)
    {

    }
    /**
     * Toggles the proceed strip on the count the grid fragment reports: 4 or more shows it, and 3
     * or fewer hides it with INVISIBLE. The visibility checks skip calls that would not change
     * anything.
     */
    @Override
    public void selectedCount(int length)
    {
        if(length>3)
        {
            if(mDownStripLayoutForProceed.getVisibility()!=View.VISIBLE)
                mDownStripLayoutForProceed.setVisibility(View.VISIBLE);
        }
        else
        {
            if(mDownStripLayoutForProceed.getVisibility()==View.VISIBLE)
                mDownStripLayoutForProceed.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Needs the grid fragment's view; if it is still null, nothing is rebound. Otherwise the strip
     * and indicator fields switch to views inside that fragment, and the indicator is attached to
     * the pager. This activity becomes the strip's click listener, which is how onClick receives
     * downStripLayoutForProceed. setGridIndicator must follow because it registers on the new
     * indicator.
     */
    @Override
    public void isFinished(String fragmentName)
    {
        View mCurrentFragmentView = mGridFragment.getView();
        if(mCurrentFragmentView!=null)
        {
            mDownStripLayoutForProceed=(LinearLayout)mCurrentFragmentView.findViewById(R.id.downStripLayoutForProceed);
            mLinearDownStrip = mDownStripLayoutForProceed;
            mGridIndicator = (CirclePageIndicator)mCurrentFragmentView.findViewById(R.id.gridIndicator);
            mGridIndicator.setViewPager(mViewPager);
            mGridIndicator.setFillColor(Color.parseColor("#FE0000"));
            mDownStripLayoutForProceed.setOnClickListener(this);
            setVisibility();
            setGridIndicator();
        }
    }

    /**
     * The callback replaces the buffer, sorts it by the natural ordering of GetLanguages and
     * stores it. It then writes one fixed value to PREF_LANGUAGE_FIRST_TIME and copies it into
     * PREF_LANGUAGE. A failure is only logged and leaves both preferences as they were.
     */
    private void getLanguageTask()
    {
        ApiServices cloudApi=MagzterService.getCloudFrontServicesTrueBook(SplashActivity.this);
        cloudApi.getLanguage(new Callback<List<GetLanguages>>() {
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                MException.logException(error);
            }

            @Override
            public void success(List<GetLanguages> languages, Response response) {

                getLanguage.clear();

                for(int i=0;i<languages.size();i++)
                {
                    getLanguage.add(languages.get(i));
                }

                Collections.sort(getLanguage);
                db.insertLanguages(getLanguage);

                sharePref.putString(PREF_LANGUAGE_FIRST_TIME,"mag_lang='All'");
                sharePref.putString(PREF_LANGUAGE, sharePref.getString(PREF_LANGUAGE_FIRST_TIME));

            }
        });
    }

    /**
     * Mirrors onCreate's background choice: portrait gets splash_bg, and every other orientation
     * gets splash_ls.
     */
    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        switch(newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                mMain_ParentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_bg));
                break;

            default:
                mMain_ParentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.splash_ls));
                break;
        }

        // Replaces the grid page with a new instance after a configuration change while it is not
        // yet added, so MyAdapter hands out the new one when it next asks for page 1.
        if(!mGridFragment.isAdded())
        {
            mGridFragment=new GridFragment(SplashActivity.this);
            arrFragment[1]=mGridFragment;
        }

    }

    /**
     * Runs on a ThreadPerTaskExecutor instead of the default executor. Each id, in order, goes
     * through a blocking request with the stored country code and store id, and only the first
     * returned entry's mid, cid and description are stored. Offline, nothing is fetched, but
     * onPostExecute still runs and the interest upload follows.
     */
    protected void getMagazineForCategories(final List categoryID)
    {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (mProgressBar != null && !mProgressBar.isShowing()) {
                    mProgressBar.show();
                }
            }

            @Override
            protected Void doInBackground(Void... params) {

                UserDetails user = db.getUserDetails();
                if (Utility.isOnline(SplashActivity.this))
                {
                    ApiServices cloudApi = MagzterService.getCloudFrontServicesTrueBook(SplashActivity.this);

                    // Both loops share i. Without failures, the inner loop ends at size and the
                    // outer i++ ends both loops. If id 4 fails, the catch handles index 4, then
                    // the outer loop moves to 5 and the inner loop carries on from there.
                    int i = 0;
                    for (; i < categoryID.size(); i++)
                    try
                    {
                        for (; i < categoryID.size(); i++)
                        {
                            List<CategoryMagazines> catergoryMagzineList = cloudApi.getMagazineForCategories(user.getCountry_Code(),user.getStoreID(), String.valueOf(categoryID.get(i)), "android");
                            if (catergoryMagzineList != null && catergoryMagzineList.size() > 0)
                            {
                                // The store id is re-read from the database for each insert, while
                                // country code and store id for the request come from the row read
                                // before the loop.
                                db.insertCategoryMagazines(catergoryMagzineList.get(0).getMid(), catergoryMagzineList.get(0).getCid(), catergoryMagzineList.get(0).getCat_desc(), db.getUserDetails().getStoreID());

                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        MException.logException(e);
                        // After a failure there is a single retry of the id that failed, and the
                        // outer loop then resumes with the next id.
                        try
                        {
                            List<CategoryMagazines> catergoryMagzineList = cloudApi.getMagazineForCategories(user.getCountry_Code(),user.getStoreID(), String.valueOf(categoryID.get(i)), "android");
                            if (catergoryMagzineList != null && catergoryMagzineList.size() > 0)
                            {
                                db.insertCategoryMagazines(catergoryMagzineList.get(0).getMid(), catergoryMagzineList.get(0).getCid(), catergoryMagzineList.get(0).getCat_desc(), db.getUserDetails().getStoreID());

                            }
                        }
                        catch (Exception exception){
                            exception.printStackTrace();
                            MException.logException(exception);
                        }

                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (mProgressBar != null && mProgressBar.isShowing()) {
                    mProgressBar.dismiss();
                }

                // The next step starts after this dialog is dismissed; InsertUserInterest shows it
                // again in its own onPreExecute.
                InsertUserInterest();
            }
        }.executeOnExecutor(new ThreadPerTaskExecutor());
    }

    /**
     * Performs the same upload as the proceed tap, but starts on its own at the end of the load
     * chain and uses the light dialog. A user without a user id skips the upload, and either way
     * the activity finishes and opens HomeScreen.
     */
    private void InsertUserInterest()
    {
        new AsyncTask<Integer, Integer, Void>()
        {

            @Override
            protected void onPreExecute()
            {
                if(mProgressBar!=null && !mProgressBar.isShowing())
                {
                    mProgressBar.show();
                }
            }
            @Override
            protected Void doInBackground(Integer... params)
            {
                publishProgress(1);
                UserDetails user = db.getUserDetails();
                if(user.getUserID()!=null && !user.getUserID().equals(""))
                {
                    String[] currentSelectedList=sharePref.getString("mag_orderid").split(",");
                    String currentSelected=sharePref.getString("mag_orderid");
                    long date =System.currentTimeMillis()/1000L;
                    String currentSeconds = String.valueOf(date);
                    String uid=db.getUserDetails().getUuID();

                    if (currentSelectedList.length > 0)
                    {
                        {
                            try {
                                ddb.insertMyinterest(uid, currentSelected, currentSeconds);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        }
                    }

                }
                return null;
            }

            @Override
            public void onProgressUpdate(Integer... values)
            {
                switch (values[0]) {
                    case 1:
                        // Disables whichever strip the field holds at this moment: the activity's
                        // own one, or the grid fragment's once isFinished has run.
                        mDownStripLayoutForProceed.setEnabled(false);
                        break;
                }
            }

            @Override
            protected void onPostExecute(Void result)
            {
                mDownStripLayoutForProceed.setEnabled(true);
                if(mProgressBar!=null && mProgressBar.isShowing())
                {
                    mProgressBar.dismiss();
                }
                // finish() and startActivity are both queued on this activity, so calling them in
                // this order still opens HomeScreen.
                Intent homeScreenIntent = new Intent(SplashActivity.this, HomeScreen.class);
                finish();
                startActivity(homeScreenIntent);
            }
        }.execute();
    }
}
