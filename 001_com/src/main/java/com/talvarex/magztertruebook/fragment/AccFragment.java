/*
 * Runs the account page of a settings screen, covering sign-in, sign-out, password change and the
 * data sync that follows a login. onCreate opens the local database, takes a snapshot of the
 * stored user into userDetails and shows a spinner that onStart dismisses. onCreateView inflates a
 * phone or tablet layout, and checkLogin then shows either the signed-in panel, whose avatar
 * ImageTask loads, or the guest panel drawn by GuestImageTask. A login builds LoginDetails,
 * loginTask adds device fields and JsonLoginTask posts them; on success the user row is stored and
 * callsync runs a sync whose final callback sets a result code and finishes the host activity.
 * Logout clears the user row and local tables, either inline or through LogoutTask. The tasks
 * share userDetails, oAuth, the two progress dialogs and the database helper.
 */
package com.talvarex.magztertruebook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.DownloadingList;
import com.talvarex.magztertruebook.model.LoginDetails;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.flurry.android.FlurryAgent;
import com.galneren.ebook.true_bookstore.phone.GetSingleIssuePurchase;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.SettingsScreenNew;
import com.galneren.ebook.true_bookstore.phone.SyncUserData;
import com.tdcm.truelifelogin.authentication.LoginService;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
public class AccFragment extends Fragment {

    /**
     * usrLoginId holds the decoded id from the login reply, and loginType holds the analytics
     * label chosen after a successful login. oAuth is set to "1" or "2" by whichever login button
     * was tapped and is sent as oauth_type, so it stays null if JsonLoginTask runs before either
     * button is pressed.
     */
    private String usrLoginId, loginType, oAuth;
    /**
     * Only the two-argument constructor sets this. With the other constructors it keeps Java's
     * default 0, which is at most 6.0, so those instances always inflate the phone layout.
     */
    private float screenInch;
    private CustomFillToast subscriptionToast;
    private LinearLayout mBtnLayout, mLoginLay, trueBookLogin;
    private LinearLayout.LayoutParams btnPwdLp, btnLogoutLp;
    private ApiServices ap;
    private LoginDetails loginDetails;
    private MagzterTextViewFlamaSemicondensedLight txtProfile, userStatusLabel,
            mBtnChangePwd, mBtnLogout;
    private MagzterTextViewFlamaSemicondensedLight failText, txtTitle;
    /**
     * Preference keys used to report changes to the host. onCreate resets PREF_LOGIN_LOGOUT to
     * false, and it is set true after a logout or after a finished post-login sync.
     */
    public static final String PREF_MYINTEREST_CHANGED = "myinterest_changed";
    public static final String PREF_LOGIN_LOGOUT = "login_logout";
    private Context mContext;
    private int mScreenWidth, mScreenHeight;
    /**
     * mProgressDialog is shown in onCreate and reused by the logout and password tasks.
     * mProgressBarDark is built in onCreateView and covers login and the post-login sync.
     */
    private MagzterProgress mProgressDialog, mProgressBarDark;
    private MagzterDbHelper db;
    private UserDetails userDetails;
    private Utility.SharedPreferenceUtility sharePref;
    private IFragmentListener mListner;
    private Button btnSetChangePassword;
    private MagzterTextViewFlamaSemicondensedLight dialogButton;
    private Dialog dialog, cancelDialog;
    private ImageView mImgSync;
    /**
     * This static field is shared by every instance. showSynchronization replaces it each time it
     * runs, and the sync callbacks start or cancel whichever animation it holds at that moment.
     */
    public static Animation rotateAnimation;
    private Typeface setPass;
    private EditText editSetCurrentPassword, editSetNewPassword,
            editReEnterPassword;
    private GetSingleIssuePurchase mSinglePurchase;
    private ProfileTracker profileTracker;
    private GetSingleIssuePurchase mSingleIssuePurchase;
    private LoginService login;
    private String your_password = "";
    /**
     * The analytics key is read once, when the fragment is constructed, and used later to open a
     * session after each successful login.
     */
    private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
    private CallbackManager callbackManager;
    private LoginButton faceBookLogin;

    /**
     * Keeps the host callback. screenInch and the screen size keep their defaults here.
     */
    public AccFragment(IFragmentListener listner) {
        this.mListner = listner;
    }

    /**
     * Copies the screen width and height out of the Point. The Float argument is unboxed, so
     * passing null throws a NullPointerException.
     */
    public AccFragment(Float screenInch, Point screenDimension) {
        this.screenInch = screenInch;
        this.mScreenWidth = screenDimension.x;
        this.mScreenHeight = screenDimension.y;
    }

    public AccFragment() {

    }

    /**
     * Callback contract a host can pass through the first constructor. It is stored in mListner.
     */
    public interface IFragmentListener {
        public void isFinished(String message);

        public void selectedCount(int count);

    }

    /**
     * Formats an epoch-millisecond string with the given pattern in the device's default time
     * zone. For example, "86400000" with "yyyy-MM-dd" gives the calendar day one day after the
     * epoch, as seen in the local zone.
     */
    public static String getDate(String milliSeconds, String dateFormat) {

        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // Long.parseLong throws NumberFormatException when the string is null, empty or not a
        // whole number. Nothing here catches it, so it reaches the caller.
        calendar.setTimeInMillis(Long.parseLong(milliSeconds));
        return formatter.format(calendar.getTime());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Lets the Facebook SDK log an app-activation event each time this fragment starts.
        AppEventsLogger.activateApp(mContext);

        // onStart closes the spinner that onCreate showed, so it covers only the time until the
        // fragment becomes visible.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The SDK is initialised before the callback manager is created and before onCreateView
        // inflates the Facebook LoginButton.
        FacebookSdk.sdkInitialize(mContext);
        callbackManager = CallbackManager.Factory.create();

        // The helper stays open for the whole life of the fragment. Every later read and write,
        // including those made by the tasks, goes through this one instance.
        db = new MagzterDbHelper(mContext);
        db.open();
        // This is a snapshot. It is reloaded only in onActivityResult for request 111, so a login
        // stored by JsonLoginTask or a wipe done by updateDB does not change this field.
        userDetails = db.getUserDetails();

        sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);

        mProgressDialog = new MagzterProgress(mContext);
        mProgressDialog.show();

        // Clears the login-changed flag each time the fragment is created, so only a logout or
        // sync done during this visit sets it true again.
        sharePref.setBoolean(PREF_LOGIN_LOGOUT, false);

        subscriptionToast = new CustomFillToast(mContext, Color.RED,
                R.drawable.caution, CustomFillToast.DURATION_4000);
        // The login client is bound to the host activity. onResume forwards to it, and the login
        // and logout handlers below call it.
        login = new LoginService(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        // Uses 6.0 inches as the boundary: 6.0 or less picks the phone layout, and anything larger
        // picks the tablet one.
        if (screenInch <= 6.0f) {
            v = inflater.inflate(R.layout.settings_accounts_mob, null);
        } else {
            v = inflater.inflate(R.layout.settings_accounts_tab, null);
        }
        // A second progress view, separate from mProgressDialog, used by the login and sync steps.
        mProgressBarDark = new MagzterProgress(mContext, false);

        txtProfile = (MagzterTextViewFlamaSemicondensedLight) v
                .findViewById(R.id.txtProfile);
        userStatusLabel = (MagzterTextViewFlamaSemicondensedLight) v
                .findViewById(R.id.userStatusLabel);
        mImgSync = (ImageView) v.findViewById(R.id.mImgSync);
        mBtnLayout = (LinearLayout) v.findViewById(R.id.mBtnLayout);
        mLoginLay = (LinearLayout) v.findViewById(R.id.loginLayout);
        mBtnLogout = (MagzterTextViewFlamaSemicondensedLight) v
                .findViewById(R.id.btnLogout);
        mBtnChangePwd = (MagzterTextViewFlamaSemicondensedLight) v
                .findViewById(R.id.changePwdBtn);
        trueBookLogin = (LinearLayout) v.findViewById(R.id.true_login);
        faceBookLogin = (LoginButton) v.findViewById(R.id.fbLogin);
        // The permissions are passed as a single-element list built from one string.
        faceBookLogin.setReadPermissions(Arrays.asList("public_profile, email, user_friends"));
        // Must run after the views above are bound, because it sets their text and visibility.
        checkLogin();

        // The handler compares the button's current label with the change_password string. The
        // button acts only when checkLogin has given it that label, which happens only for a
        // signed-in user.
        mBtnChangePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v;
                if (txt
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(
                                        R.string.change_password))) {
                    // An offline device gets the red toast instead of the password dialog. The
                    // "changepassword" argument is not read by the dialog builder.
                    if (Utility.isOnline(mContext)) {
                        setPasswordParentalControl("changepassword");
                    } else {
                        subscriptionToast.show(getResources().getString(
                                R.string.please_check_your_internet));
                    }
                }
            }
        });

        // Logout also works only when the label equals the logout string, which checkLogin sets
        // for signed-in users only.
        mBtnLogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TextView txt = (TextView) v;
                if (txt
                        .getText()
                        .toString()
                        .equalsIgnoreCase(
                                getResources().getString(R.string.logout))) {
                    if (Utility.isOnline(mContext)) {
                        // An is_fb value of "0" signs out through LoginService and clears the
                        // local data inline, and the activity stays open. Any other value runs
                        // LogoutTask, which also clears the data but then stops downloads and
                        // finishes the activity.
                        if(userDetails.getIsFBUser().equals("0")) {
                            login.logout();
                            updateDB();
                            sharePref.setBooleanSettings(PREF_LOGIN_LOGOUT, true);
                        } else {
                            new LogoutTask().execute();
                        }
                    } else {
                        subscriptionToast.show(getResources().getString(
                                R.string.please_check_your_internet));
                    }
                }
            }
        });
        // Marks the request as oauth_type "2" before handing control to the external login screen
        // in the language given by true_lang.
        trueBookLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                oAuth = "2";
                String lan = getString(R.string.true_lang);
                login.login(lan);
            }
        });

        // Marks the request as oauth_type "1" and hands off to the host's Facebook flow. The cast
        // requires the host activity to be a SettingsScreenNew.
        faceBookLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oAuth = "1";
                ((SettingsScreenNew) getActivity()).facebookTask();
            }
        });

        return v;
    }

    /**
     * Needs a signed-in user and a network connection, and shows a toast otherwise. It reloads the
     * rotate animation into the shared static field before starting a sync.
     */
    private void showSynchronization() {
        rotateAnimation = AnimationUtils.loadAnimation(mContext,
                R.anim.rotate);

        if(userDetails.getUserID() !=null && !userDetails.getUserID().equals("")){
            if (Utility.isOnline(mContext)) {
                SyncUserData sync = new SyncUserData(mContext);
                // A new sync starts only when the "sync" preference is empty or "false".
                // checkLogin calls this method only when it is "true", so from that path no sync
                // is started and only the listener is attached.
                if (sharePref.getString("sync", "").equals("")
                        || sharePref.getString("sync", "").equals("false")) {
                    mImgSync.startAnimation(rotateAnimation);
                    sync.getDDB();
                }

                if (sync != null) {
                    // The listener is attached even when no sync was started, so callbacks from
                    // this SyncUserData object are still routed to the spinner.
                    syncListener(sync);
                }

            } else {
                subscriptionToast.show(getResources().getString(
                        R.string.please_check_your_internet));
            }

        } else {
            Toast.makeText(mContext, "Please login to continue...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every category callback sends its count to the same finishPage. The spinner icon keeps
     * rotating until a callback reports 9.
     */
    private void syncListener(SyncUserData sync) {
        sync.onCompleteListener(new SyncUserData.onCompleteListener() {

            @Override
            public void onMagPurchaseCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onMagFavoriteCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onMagBookmarkCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onBookPurchaseCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onBookFavoriteCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onBookBookmarkCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onMagGoldCompleted(int c) {
                finishPage(c);
            }

            @Override
            public void onLibraryCompleted(int c) {
                finishPage(c);
            }

            private void finishPage(int c) {
                // A count of 9 stops the animation. Any other count restarts it on the sync icon,
                // for example a callback with 4 keeps the icon spinning.
                if (c == 9) {
                    if (rotateAnimation != null) {
                        rotateAnimation.cancel();
                    }
                } else {
                    if (rotateAnimation != null && mImgSync != null) {
                        mImgSync.startAnimation(rotateAnimation);
                    }
                }
            }
        });

    }

    /**
     * Builds a new password dialog on each call and stores it in the dialog field, which
     * ChangePasswordTask later reads to hide the error text and dismiss the dialog.
     */
    protected void setPasswordParentalControl(String isfrom) {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.settingsscreen_setpswd);
        // Keeps the soft keyboard hidden when the dialog opens, and the ColorDrawable(0)
        // background makes the window fully transparent around the custom layout.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(true);
        dialogButton = (MagzterTextViewFlamaSemicondensedLight) dialog
                .findViewById(R.id.closebtn);
        txtTitle = (MagzterTextViewFlamaSemicondensedLight) dialog
                .findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.change_password);
        editSetCurrentPassword = (EditText) dialog
                .findViewById(R.id.current_password);
        editSetNewPassword = (EditText) dialog.findViewById(R.id.newSet_password);
        editReEnterPassword = (EditText) dialog.findViewById(R.id.reEnter_password);

        // The typeface is loaded from assets on every call and applied only to the save button.
        setPass = Typeface.createFromAsset(mContext.getApplicationContext()
                .getAssets(), "flamasemicondensed-light.ttf");

        btnSetChangePassword = (Button) dialog.findViewById(R.id.save_password);
        btnSetChangePassword.setTypeface(setPass);
        failText = (MagzterTextViewFlamaSemicondensedLight) dialog
                .findViewById(R.id.failTxt);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before the save handler is attached. Any tap is handled later on the
        // UI thread, so the handler is already in place when one arrives.
        dialog.show();

        btnSetChangePassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: any empty field first, then a mismatch between the new and
                // retyped passwords. For example, "abc", "x1" and "x2" fails only the second check
                // and shows the password_match message.
                String str_CurrentPass = editSetCurrentPassword.getText().toString();
                String str_editNew = editSetNewPassword.getText().toString();
                String str_editReTypeNew = editReEnterPassword.getText()
                        .toString();
                // The user id is re-read from the database rather than taken from the userDetails
                // snapshot.
                UserDetails user = db.getUserDetails();
                if (str_CurrentPass.isEmpty() || str_editNew.isEmpty()
                        || str_editReTypeNew.isEmpty()) {
                    Toast.makeText(
                            mContext,
                            getResources().getString(
                                    R.string.please_fill_all_the_feilds),
                            Toast.LENGTH_LONG).show();
                } else if (!str_editNew.equals(str_editReTypeNew)) {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.password_match),
                            Toast.LENGTH_LONG).show();
                } else {
                    // The order is user id, current password, new password. ChangePasswordTask
                    // reads exactly these positions, 0 to 2.
                    String[] params = {"" + user.getUserID(),
                            "" + str_CurrentPass, "" + str_editReTypeNew};
                    new ChangePasswordTask().execute(params);

                }
            }
        });
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called from a thread that
     * has one, such as the UI thread. The dialog is dismissed after time milliseconds.
     */
    public void timerDelayRemoveDialog(long time, final Dialog d) {
        new Handler().postDelayed(new Runnable() {
            public void run() {

                d.dismiss();
            }
        }, time);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume event to the external login client, which is constructed in
        // onCreate.
        login.onResume();
    }

    /**
     * A non-null, non-empty user id counts as signed in. updateDB writes an empty user_id, which
     * returns the view to the guest branch.
     */
    public void checkLogin() {
        if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
            userStatusLabel.setText(getResources().getString(
                    R.string.logged_in_as));
            mBtnLayout.setVisibility(View.VISIBLE);
            mLoginLay.setVisibility(View.GONE);
            mBtnLogout.setText(getResources().getString(R.string.logout));
            mBtnChangePwd.setText(getResources().getString(
                    R.string.change_password));
            // The password button gets its label but is then hidden, so its handler cannot be
            // reached from this view.
            mBtnChangePwd.setVisibility(View.GONE);
            // Facebook users ("1") see their email address. Everyone else sees the display name.
            if (userDetails.getIsFBUser().equals("1")) {
                txtProfile.setText(userDetails.getUsrEmail());
            } else {
				txtProfile.setText(userDetails.getDisplay_name());
            }

            // The empty array is never read, because ImageTask takes its data from the userDetails
            // field.
            new ImageTask().execute(new UserDetails[0]);

            // Re-enters the sync logic only when the "sync" preference equals "true".
            if (sharePref.getString("sync", "").equals("true")) {
                showSynchronization();
            }
        } else {
            userStatusLabel.setText(getResources().getString(R.string.welcome_guest));
            mBtnLayout.setVisibility(View.GONE);
            mLoginLay.setVisibility(View.VISIBLE);
            // Guests get the default avatar cropped to a circle and a Guest label.
            new GuestImageTask().execute();
        }
    }

    /**
     * Overwrites the stored user with blank identity fields. The empty user_id is what checkLogin
     * treats as signed out.
     */
    private void updateDB() {
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", "");
        initialValues.put("user_id", "");
        initialValues.put("emp_id", "");
        initialValues.put("is_publisher", "");
        initialValues.put("lib_usr_id", "");
        initialValues.put("is_fb_usr", "");
        initialValues.put("usr_f_name", "");
        initialValues.put("usr_email", "");
        initialValues.put("usr_img", "");
        // The five list timestamps are written as "0" rather than blank, unlike the other fields.
        initialValues.put("bookmark_lst_ad_dt", "0");
        initialValues.put("fav_lst_ad_dt", "0");
        initialValues.put("pur_lst_ad_dt", "0");
        initialValues.put("sub_lst_ad_dt", "0");
        initialValues.put("mag_gold_lst_ad_dt", "0");
        initialValues.put("display_name", "");
        // Uses insert_UserDetails, the same call JsonLoginTask uses to store a login. The table
        // deletions then remove this user's local purchases, subscriptions, favourites and
        // publisher items.
        db.insert_UserDetails(initialValues);
        db.delete_PurchaseTable();
        db.delete_SubscriptionTable();
        db.delete_MagGoldTable();
        db.delete_FavoriteTable();
        db.delete_BookPurchaseTable();
        db.delete_BookFavoriteTable();
        db.deletePublisher_Magazines();
        db.deletePublisher_Books();
        db.updateOnMyDeviceTableGoldLite();
    }

    /**
     * Every result goes to the Facebook callback manager first, including cancelled ones. Only
     * non-cancelled results go on to the switch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_CANCELED) { // result successful
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                // Request 111 reloads the user snapshot, redraws the panel and passes result 111
                // up to the host.
                case 111:
                    userDetails = db.getUserDetails();
                    checkLogin();
                    ((Activity) mContext).setResult(111, new Intent());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when offline. When online, it asks the service to cancel the gold subscription
     * for the snapshot's user id.
     */
    public void cancelMagzterGoldSubscription() {

        if (Utility.isOnline(mContext)) {
            ap = MagzterService.getNormalServices(mContext);
            ap.cancelGoldSub(userDetails.getUserID(),
                    new retrofit.Callback<Response>() {

                        @Override
                        public void success(Response response, Response arg1) {
                            // The reply body is read into a string and shown in an alert titled
                            // "Success". A read error is only logged.
                            if (response != null) {
                                try {
                                    String respoenseData = IOUtils.toString(response
                                            .getBody().in());
                                    Utility.showAlertDialog(mContext, "Success",
                                            respoenseData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError arg0) {
                            // A failed request is logged only, and the user is not told.
                            MException.logException(arg0);
                        }
                    });
        }

    }

    /**
     * Dismisses the cancel dialog only if it exists and is showing.
     */
    public void dismissDialog() {
        if (cancelDialog != null) {
            if (cancelDialog.isShowing()) {
                cancelDialog.dismiss();
            }
        }
    }

    /**
     * With a current profile, its fields become LoginDetails marked is_fb "1" and go to loginTask.
     * With no profile, a ProfileTracker is created whose change callback calls this method again.
     */
    public void getFBUserData() {
        Profile profile = Profile.getCurrentProfile();
        try {
            if (profile != null) {
                String email = profile.getEmail();
                String fname = profile.getFirstName();
                String lname = profile.getLastName();
                String img = profile.getLinkUri().toString();
                String id = profile.getId();
                String gender = profile.getGender();
                // "male" maps to "1" and "female" to "2", ignoring case. Any other value is sent
                // unchanged.
                if(gender.equalsIgnoreCase("male")) {
                    gender = "1";
                } else if(gender.equalsIgnoreCase("female")) {
                    gender = "2";
                }

                loginDetails = new LoginDetails();
                // Concatenating with "" turns a null field into the text "null", so every value
                // sent is non-null.
                loginDetails.setEmail("" + email);
                loginDetails.setPassword("");
                loginDetails.setFirst_name("" + fname);
                loginDetails.setLast_name("" + lname);
                loginDetails.setFbGraphgId("" + id);
                loginDetails.setIs_fb("1");
                loginDetails.setUsr_img("" + img);
                loginDetails.setGender("" + gender);

                loginTask(loginDetails);
            } else {
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        getFBUserData();
                    }
                };
            }
        } catch (Exception e) {
            // Any exception is logged and no login is attempted, so the progress view is not shown
            // from this path.
            MException.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Shows the dark progress view, adds device fields, then validates. A login with is_fb "0"
     * needs both email and password, while Facebook logins ("1") skip the check. Every path that
     * does not start JsonLoginTask closes the progress view again.
     */
    public void loginTask(LoginDetails loginDetails) {
        if (mProgressBarDark != null) {
            if (!mProgressBarDark.isShowing()) {
                mProgressBarDark.show();
            }
        }
        LoginDetails loginData = getUserData(1, loginDetails);
        if (loginData.getIs_fb().equals("0")) {
            if (loginData.getEmail().isEmpty()
                    || loginData.getPassword().isEmpty()) {
                if (mProgressBarDark != null) {
                    if (mProgressBarDark.isShowing()) {
                        mProgressBarDark.dismiss();
                    }
                }

                Toast.makeText(mContext,
                        mContext.getResources().getString(
                                R.string.please_fill_all_the_feilds),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (Utility.isOnline(mContext)) {
                    // The task is started only after the online check. Each offline branch shows
                    // the internet toast instead.
                    new JsonLoginTask().execute(new LoginDetails[]{loginData});
                } else {
                    if (mProgressBarDark != null) {
                        if (mProgressBarDark.isShowing()) {
                            mProgressBarDark.dismiss();
                        }
                    }

                    subscriptionToast.show(getResources().getString(
                            R.string.please_check_your_internet));
                }
            }
        } else {
            if (Utility.isOnline(mContext)) {
                new JsonLoginTask().execute(new LoginDetails[]{loginData});
            } else {
                if (mProgressBarDark != null) {
                    if (mProgressBarDark.isShowing()) {
                        mProgressBarDark.dismiss();
                    }
                }

                subscriptionToast.show(getResources().getString(
                        R.string.please_check_your_internet));
            }
        }
    }

    @SuppressWarnings("deprecation")
    private LoginDetails getUserData(int flag, LoginDetails loginDetails) {
        TelephonyManager tm = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        loginDetails.setDevice_name(Build.DEVICE);
        loginDetails.setDevice_model(Build.MODEL);
        loginDetails.setManufacturer(Build.MANUFACTURER);
        loginDetails.setDevice_hardware(Build.HARDWARE);
        loginDetails.setFingerprint(Build.FINGERPRINT);
        // getDeviceId is guarded by the READ_PHONE_STATE permission and throws SecurityException
        // without it.
        loginDetails.setImei(tm.getDeviceId());
        loginDetails.setOs_version(Build.VERSION.RELEASE);
        loginDetails.setLanguage(getResources().getConfiguration().locale.getDisplayLanguage());
        loginDetails.setDevice_id(Build.ID);
        loginDetails.setDevice_type(Build.TYPE);
        loginDetails.setUser_source("");
        loginDetails.setCountry_code("");
        loginDetails.setCountry(tm.getSimCountryIso());
        loginDetails.setDev("andoird");

        return loginDetails;

    }

    /**
     * Reads the user id fresh from the database, so it sees the row JsonLoginTask just stored, and
     * starts a full sync before attaching the completion listener.
     */
    public void callsync() {
        String uid = db.getUserDetails().getUserID();

        if (uid != null && !uid.equalsIgnoreCase("")) {
            SyncUserData sync = new SyncUserData(mContext);

            sync.getDDB();
            sync.onCompleteListener(new SyncUserData.onCompleteListener() {

                @Override
                public void onMagPurchaseCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onMagFavoriteCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onMagBookmarkCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onBookPurchaseCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onBookFavoriteCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onBookBookmarkCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onMagGoldCompleted(int c) {
                    finishPage(c);
                }

                @Override
                public void onLibraryCompleted(int c) {
                    finishPage(c);

                }

                private void finishPage(int c) {
                    // A count of 9 ends the sync: the progress view closes, the single-issue
                    // purchase helper is set up and the host activity finishes.
                    if (c == 9) {
                        try {
                            if (mProgressBarDark != null) {
                                if (mProgressBarDark.isShowing()) {
                                    mProgressBarDark.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            MException.logException(e);
                        }

                        mSingleIssuePurchase.getInstance().createInstance(mContext);

                        // When the settings screen was opened from SplashActivity the host gets
                        // result 5300. Otherwise both preference flags are set true and the result
                        // is 111.
                        if (!SettingsScreenNew.mActivityFrom.equalsIgnoreCase("")
                                && SettingsScreenNew.mActivityFrom
                                .equalsIgnoreCase("SplashActivity")) {
                            ((Activity) mContext).setResult(5300, new Intent());
                        } else {
                            sharePref.setBooleanSettings(PREF_LOGIN_LOGOUT, true);
                            sharePref
                                    .setBooleanSettings(PREF_MYINTEREST_CHANGED, true);
                            ((Activity) mContext).setResult(111, new Intent());
                        }

                        ((Activity) mContext).finish();
                    }
                }
            });

        }
    }

    /**
     * Small blocking HTTP helper for the login call. It returns the response body as a string, or
     * null when an I/O error happens before any body was read.
     */
    public class JSONHandlerLogin {

        /**
         * Valid values for the method argument. Any other value leaves httpResponse null before
         * the body is read.
         */
        public final static int GET = 1;
        public final static int POST = 2;
        /**
         * The body is kept in a field, so an instance that fails after an earlier success returns
         * the old body. JsonLoginTask builds a new handler for each task.
         */
        String response = null;

        public JSONHandlerLogin() {
        }

        /*
         * Making service call
         *
         * @url - url to make request
         *
         * @method - http request method
         */
        public String makeServiceCall(String url, int method) {
            return this.makeServiceCall(url, method, null);
        }

        /*
         * Making service call
         *
         * @url - url to make request
         *
         * @method - http request method
         *
         * @params - http request params
         */
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> params) {
            try {

                // http client
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;

                // Checking http request method type
                if (method == POST) {
                    // POST sends the parameters form-encoded in the request body.
                    HttpPost httpPost = new HttpPost(url);
                    // adding post params
                    if (params != null) {
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    }

                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // appending params to url
                    if (params != null) {
                        // GET appends the parameters as a UTF-8 query string, for example
                        // "?a=1&b=2".
                        String paramString = URLEncodedUtils.format(params,
                                "utf-8");
                        url += "?" + paramString;
                    }
                    HttpGet httpGet = new HttpGet(url);

                    httpResponse = httpClient.execute(httpGet);

                }

                // Reads the whole entity as text. The three checked-exception handlers only log,
                // leaving response unchanged.
                response = EntityUtils.toString(httpResponse.getEntity());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (IOException e) {
                e.printStackTrace();
                MException.logException(e);
            }

            return response;

        }
    }

    // Checks user login info in background
    private class JsonLoginTask extends AsyncTask<LoginDetails, Void, Boolean> {

        /**
         * Per-task state: the handler and parameter list are created in the constructor. jsonStr
         * is kept so onPostExecute can tell a missing reply from a rejected login.
         */
        JSONHandlerLogin jsonHandler;
        JSONObject js;
        String jsonStr;
        ArrayList<NameValuePair> nvp;
        LoginDetails logDetails;

        JsonLoginTask() {
            jsonHandler = new JSONHandlerLogin();
            nvp = new ArrayList<NameValuePair>();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (mProgressBarDark != null) {
                    if (!mProgressBarDark.isShowing()) {
                        mProgressBarDark.show();
                    }
                }
            } catch (Exception e) {
                MException.logException(e);
            }
        }

        @Override
        protected Boolean doInBackground(LoginDetails... params) {
            // Only the first argument is used. loginTask always passes a one-element array.
            this.logDetails = params[0];
            // The endpoint string is passed through ServiceHost.url before use.
            String url = ServiceHost.url("https://auth.example/bookservice/nl/tbUserAuth.php");
            // trim strips surrounding spaces from the email. A null email would throw here, before
            // the request is sent.
            nvp.add(new BasicNameValuePair("email", ""
            + this.logDetails.getEmail().trim()));
            // Sends whichever login button set oAuth. A null value is added as is, without the ""
            // prefix the other fields use.
            nvp.add(new BasicNameValuePair("oauth_type",oAuth));
            nvp.add(new BasicNameValuePair("udid", ""
                    + this.logDetails.getUdid()));
            nvp.add(new BasicNameValuePair("first_name", ""
                    + this.logDetails.getFirst_name()));
            nvp.add(new BasicNameValuePair("last_name", ""
                    + this.logDetails.getLast_name()));
            nvp.add(new BasicNameValuePair("dob", ""
                    + this.logDetails.getDob()));
            nvp.add(new BasicNameValuePair("gender", ""
                    + this.logDetails.getGender()));
            nvp.add(new BasicNameValuePair("city", ""
                    + this.logDetails.getCity()));
            nvp.add(new BasicNameValuePair("country", ""
                    + this.logDetails.getCountry()));
            nvp.add(new BasicNameValuePair("state", ""
                    + this.logDetails.getState()));
            nvp.add(new BasicNameValuePair("fid", ""));
            nvp.add(new BasicNameValuePair("device", ""
                    + this.logDetails.getDevice_name()));
            // Blocks for the whole request. A null result means no body was read.
            jsonStr = jsonHandler.makeServiceCall(url, JSONHandlerLogin.POST,
                    nvp);

            try {
                if (jsonStr != null) {
                    jsonStr = jsonStr.trim();
                    if (!jsonStr.equalsIgnoreCase("")) {
                        js = new JSONObject(jsonStr);
                        if (js != null) {
                            // JSONObject.NULL equals null, so a JSON null userId skips storage and
                            // falls through to the final false. A missing key throws JSONException
                            // and also returns false.
                            if (!js.get("userId").equals(null)) {
                                usrLoginId = js.getString("userId");
                                // Both userId and uuid are passed through Security.getD before the
                                // id is compared.
                                usrLoginId = Security.getD(usrLoginId, "");

                                String uuid = js.getString("uuid");
                                uuid = Security.getD(uuid, "");

                                // The ids "-1", "-2", "0" and "-3" mean rejection. For example, a
                                // decoded "-2" returns false, and onPostExecute shows the
                                // wrong-credentials toast if the device is online.
                                if (!usrLoginId.equals("-1")
                                        && !usrLoginId.equals("-2")
                                        && !usrLoginId.equals("0")
                                        && !usrLoginId.equals("-3")) {
                                    ContentValues initialValues = new ContentValues();
                                    initialValues.put("uuid",
                                            uuid);
                                    initialValues.put(
                                            "user_id",
                                            usrLoginId);
                                    initialValues.put(
                                            "is_fb_usr",
                                            "" + this.logDetails.getIs_fb());
                                    initialValues.put(
                                            "usr_f_name",
                                            "" + this.logDetails.getFirst_name());
                                    initialValues.put(
                                            "usr_email",
                                            "" + this.logDetails.getEmail());
                                    initialValues.put(
                                            "usr_img",
                                            "" + this.logDetails.getUsr_img());
                                    initialValues.put(
                                            "fb_graph_id",
                                            ""
                                                    + this.logDetails
                                                    .getFbGraphgId());

                                    // Stores the identity fields, including the Facebook graph id
                                    // used later for the avatar. No other columns are set here.
                                    db.insert_UserDetails(initialValues);
                                    return true;
                                } else {
                                    return false;
                                }
                            }
                        }
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MException.logException(e);
                return false;
            }
            return false;

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // On success the sync starts first; it later finishes the activity. The analytics
            // label then follows is_fb: "0", "1" or "2". Any other value keeps the previous
            // loginType, which is null on the first login.
            if (result) {
                callsync();
                if (logDetails.getIs_fb().equals("0")) {
                    loginType = "TrueBook";
                } else if (logDetails.getIs_fb().equals("1")) {
                    loginType = "Facebook";
                } else if (logDetails.getIs_fb().equals("2")) {
                    loginType = "Twitter";
                }

                // Opens and closes an analytics session around the single login event.
                FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
                FlurryLogEvent flurry = new FlurryLogEvent(mContext);
                flurry.flurryLogin(loginType);
                FlurryAgent.onEndSession(mContext);
            } else {
                try {
                    if (mProgressBarDark != null) {
                        if (mProgressBarDark.isShowing()) {
                            mProgressBarDark.dismiss();
                        }
                    }
                    // A null or empty reply shows the internet message. A non-empty reply shows
                    // the wrong-credentials toast only when online, and nothing is shown
                    // otherwise.
                    if (jsonStr == null
                            || jsonStr.equalsIgnoreCase("")) {
                        subscriptionToast.show(getResources().getString(
                                R.string.please_check_your_internet));
                    } else if (Utility.isOnline(mContext)) {

                        Toast.makeText(
                                mContext,
                                getResources().getString(
                                        R.string.username_password_incorrect),
                                Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    MException.logException(e);

                }
            }
        }
    }

    // Logout task
    private class LogoutTask extends AsyncTask<Void, String, Void> {

        /**
         * Reuses the page spinner. Errors while showing it are ignored.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                if (mProgressDialog != null) {
                    if (!mProgressDialog.isShowing()) {
                        mProgressDialog.show();
                    }
                }
            } catch (Exception e) {
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... params) {
            try {
                updateDB();
                sharePref.setBooleanSettings(PREF_LOGIN_LOGOUT, true);
                ((Activity) mContext).setResult(111, new Intent());
                // userDetails still holds the values from before the logout, because updateDB does
                // not refresh it, so this check sees the account type that was signed in.
                if(userDetails.getIsFBUser().equals("1")) {
                    LoginManager.getInstance().logOut();
                }

                if (mSinglePurchase.getInstanceCheck() != null) {
                    mSinglePurchase.getInstance().removeInstance();
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
                ((Activity) mContext).setResult(111, new Intent());
            }

            // After clearing, every item in the downloading list gets one service intent with type
            // 4 and its URL. Items with format "1" are marked as bulk downloads.
            ArrayList<DownloadingList> dList = db.getDownloadingList();

            for (int i = 0; i < dList.size(); i++) {
                // The service is addressed by an action string and started through the host
                // activity.
                Intent downloadIntent = new Intent(
                        "com.galneren.ebook.true_bookstore.phone.IDownloadService");
                downloadIntent.putExtra("type", 4);
                downloadIntent.putExtra("url", dList.get(i).getUrl());
                if (dList.get(i).getFormatType().equals("1")) {
                    downloadIntent.putExtra("bulk_download", true);
                } else {
                    downloadIntent.putExtra("bulk_download", false);
                }

                ((Activity) mContext).startService(downloadIntent);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hides the spinner and closes the host activity. Exceptions here are ignored.
            super.onPostExecute(result);

            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
                ((Activity) mContext).finish();
            } catch (Exception e) {

            }

        }

    }

    /**
     * Draws the bundled default avatar cropped to a circle for the guest view. The HTTP client
     * built here is never used to fetch anything.
     */
    private class GuestImageTask extends AsyncTask<Void, String, String> {
        Bitmap circleBitmap;

        @Override
        protected String doInBackground(Void... params) {
            try {
                HttpParams httpParameters = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(httpParameters, 7000);
                HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                HttpClient client = new DefaultHttpClient(httpParameters);

                Bitmap profPic = BitmapFactory.decodeResource(getResources(),
                        R.drawable.default_profile_settings);
                circleBitmap = Bitmap.createBitmap(profPic.getWidth(),
                        profPic.getHeight(), Config.ARGB_8888);
                BitmapShader shader = new BitmapShader(profPic,
                        TileMode.CLAMP, TileMode.CLAMP);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setShader(shader);
                Canvas c = new Canvas(circleBitmap);
                // Centre and radius use integer division of the width. A 200×200 image gives a
                // circle centred at (100,100) with radius 100, and taller images are cropped to
                // that width-based circle.
                c.drawCircle(profPic.getWidth() / 2, profPic.getHeight() / 2,
                        profPic.getWidth() / 2, paint);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // The circle is scaled to a 70dp square and placed left of the text. If the bitmap
                // step threw, circleBitmap is still null at this point.
                Drawable d = new BitmapDrawable(circleBitmap);
                int dp = (int) (Utility.convertDpToPixel(70, mContext));
                d.setBounds(0, 0, dp, dp);

                if (d != null) {
                    txtProfile.setCompoundDrawables(d, null, null, null);

                    // Concatenating with "" turns the parsed HTML into a plain String. Its spaces
                    // and line breaks stay, but the bold and big styling is lost.
                    String str = ""
                            + Html.fromHtml("<b><br />&nbsp;&nbsp;&nbsp;"
                            + "<big><pre> "
                            + getResources()
                            .getString(R.string.guest)
                            + "</pre></big></br></b>");

                    txtProfile.setText(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        }
    }

    /**
     * Chooses the avatar source from is_fb: "0" uses the avatar host with the stored picture id,
     * "1" uses the Facebook graph picture at 128×128, and "2" uses the stored image URL.
     */
    private class ImageTask extends AsyncTask<UserDetails, String, String> {

        Bitmap circleBitmap;
        String str = "";
        URL image_value;

        @Override
        protected String doInBackground(UserDetails... params) {

            try {
                if (userDetails.getIsFBUser() != null
                        && !userDetails.getIsFBUser().equals("")
                        && userDetails.getIsFBUser().equals("0")) {
                    str = ""
                            + Html.fromHtml("<b><br />&nbsp;&nbsp;&nbsp;"
                            + "<big><pre> "
                            + userDetails.getUsrEmail()
                            + "</pre></big></br></b>");

                    image_value = new URL(ServiceHost.url(
                            "http://avatars.example/"
                                    + userDetails.getTrue_id_pic()
                                    + "/avatar?key=1&h=128&w=128")); // 128*128 image

                } else if (userDetails.getIsFBUser() != null
                        && !userDetails.getIsFBUser().equals("")
                        && userDetails.getIsFBUser().equals("1")) {
                    str = ""
                            + Html.fromHtml("<b><br />&nbsp;&nbsp;&nbsp;"
                            + "<big><pre> "
                            + userDetails.getUsrEmail()
                            + "</pre></big><br /></b>");

                    image_value = new URL(ServiceHost.url(
                            "http://graph.facebook.com"
                                    + "/"
                                    + userDetails.getFb_graphid()
                                    + "/picture?width=128&height=128"));

                } else if (userDetails.getIsFBUser() != null
                        && !userDetails.getIsFBUser().equals("")
                        && userDetails.getIsFBUser().equals("2")) {
                    str = ""
                            + Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;"
                            + "<big><br /><pre> "
                            + userDetails.getUsrFName()
                            + "</pre></big><br /></b>");
                    image_value = new URL("" + userDetails.getUsrImg());
                }

                try {
                    HttpParams httpParameters = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParameters,
                            7000);
                    HttpConnectionParams.setSoTimeout(httpParameters, 10000);
                    HttpClient client = new DefaultHttpClient(httpParameters);
                    Bitmap profPic;

                    try {
                        // If is_fb matched none of the cases, image_value is null and this line
                        // throws. The catch below then falls back to the bundled default avatar.
                        HttpResponse response = client.execute(new HttpGet(
                                image_value.toString()));
                        HttpEntity entity = response.getEntity();
                        InputStream imageContentInputStream = entity
                                .getContent();
                        try {
                            profPic = BitmapFactory
                                    .decodeStream(new BufferedInputStream(
                                            imageContentInputStream));
                        } finally {
                            // The image stream is closed whether or not decoding succeeds.
                            imageContentInputStream.close();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);

                        // Any fetch or decode exception swaps in the bundled default avatar, so a
                        // failed download still shows a picture.
                        profPic = BitmapFactory.decodeResource(getResources(),
                                R.drawable.default_profile_settings);
                    } finally {
                        // Releases the client's connections after every attempt, successful or
                        // not.
                        client.getConnectionManager().shutdown();
                    }

                    // decodeStream returns null for data that is not an image. In that case this
                    // line throws, the outer catch logs it, and circleBitmap stays null.
                    circleBitmap = Bitmap.createBitmap(profPic.getWidth(),
                            profPic.getHeight(), Config.ARGB_8888);
                    BitmapShader shader = new BitmapShader(profPic,
                            TileMode.CLAMP, TileMode.CLAMP);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setShader(shader);
                    Canvas c = new Canvas(circleBitmap);

                    c.drawCircle(profPic.getWidth() / 2,
                            profPic.getHeight() / 2, profPic.getWidth() / 2,
                            paint);

                } catch (Exception e) {
                    e.printStackTrace();
                    MException.logException(e);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Sets the avatar and then replaces the text with the email for is_fb "1" or the
                // display name otherwise, the same choice checkLogin makes.
                Drawable d = new BitmapDrawable(circleBitmap);
                int dp = (int) (Utility.convertDpToPixel(70, mContext));
                d.setBounds(0, 0, dp, dp);

                if (d != null) {
                    txtProfile.setCompoundDrawables(d, null, null, null);
                }
                if (userDetails.getIsFBUser().equals("1")){
                    txtProfile.setText((userDetails.getUsrEmail()));
                } else {
					txtProfile.setText(userDetails.getDisplay_name());
                }

            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        }
    }

    // Change password
    public class JSONHandler {

        // constructor
        public JSONHandler() {
        }

        /**
         * Same request logic as JSONHandlerLogin, used by the password change. A new instance is
         * created for each ChangePasswordTask.
         */
        public final static int GET = 1;
        public final static int POST = 2;
        /**
         * The cached response means a later failed call on the same instance returns the previous
         * body.
         */
        String response = null;

        /*
         * Making service call
         *
         * @url - url to make request
         *
         * @method - http request method
         */
        public String makeServiceCall(String url, int method) {
            return this.makeServiceCall(url, method, null);
        }

        /*
         * Making service call
         *
         * @url - url to make request
         *
         * @method - http request method
         *
         * @params - http request params
         */
        @SuppressLint("NewApi")
        @SuppressWarnings("deprecation")
        public String makeServiceCall(String url, int method,
                                      List<NameValuePair> params) {
            try {
                // http client
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = null;

                // Checking http request method type
                if (method == POST) {
                    HttpPost httpPost = new HttpPost(url);
                    // adding post params
                    if (params != null) {
                        httpPost.setEntity(new UrlEncodedFormEntity(params));
                    }

                    httpResponse = httpClient.execute(httpPost);

                } else if (method == GET) {
                    // appending params to url
                    if (params != null) {
                        String paramString = URLEncodedUtils.format(params,
                                "utf-8");
                        url += "?" + paramString;
                    }
                    HttpGet httpGet = new HttpGet(url);

                    httpResponse = httpClient.execute(httpGet);

                }

                // A network or encoding failure is logged and leaves response null, which
                // ChangePasswordTask turns into "-2".
                response = EntityUtils.toString(httpResponse.getEntity());

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (IOException e) {
                e.printStackTrace();
                MException.logException(e);
            }

            // Returns the raw response body as a string, or null when nothing was read.
            return response;

        }
    }

    // Change password post background task
    private class ChangePasswordTask
            extends
            com.talvarex.magztertruebook.utils.AsyncTask<String, Void, String> {

        /**
         * js stays null when no body came back. The branches below test for this before reading
         * it.
         */
        JSONHandler jsonHandler;
        JSONObject js;
        ArrayList<NameValuePair> nvp;

        ChangePasswordTask() {
            jsonHandler = new JSONHandler();
            nvp = new ArrayList<NameValuePair>();
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mProgressDialog != null) {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // The endpoint is routed through ServiceHost.url. The three form fields come from the
            // array built in the dialog's save handler.
            String url = ServiceHost.url("https://services.example/services/mobile/v4/pdo/changePwd.php");
            nvp.add(new BasicNameValuePair("user_id", "" + params[0]));
            nvp.add(new BasicNameValuePair("curpass", "" + params[1]));
            nvp.add(new BasicNameValuePair("newpass", "" + params[2]));
            // Starts at "-2" so that a JSON parse failure after the catch still reports a
            // connection failure.
            String jsonStr = "-2";
            try {
                jsonStr = jsonHandler.makeServiceCall(url,
                        JSONHandler.POST, nvp);
                if (jsonStr != null) {
                    js = new JSONObject(jsonStr);
                }

                // toString makes a numeric 1 and the string "1" equivalent. A missing response key
                // throws JSONException, which ends in "-2". For example, {"response":0} yields
                // "0".
                if (js != null && js.get("response").toString().equals("1")) {
                    return "1";

                } else if (js != null
                        && js.get("response").toString().equals("0")) {
                    return "0";

                } else if (js != null
                        && js.get("response").toString().equals("-1")) {
                    return "-1";

                } else {
                    return "-2";

                }

            } catch (JSONException e) {
                e.printStackTrace();
                MException.logException(e);
            }

            return "-2";
        }

        @Override
        protected void onPostExecute(String result) {
            // Only "1" closes the dialog. The other results keep it open so the user can try
            // again, and "0" falls through to the final branch, which shows the password_match
            // message.
            if (result.equals("1")) {
                Toast.makeText(mContext, R.string.successfully_updated,
                        Toast.LENGTH_LONG).show();
                dialog.findViewById(R.id.failTxt).setVisibility(View.GONE);
                dialog.dismiss();
            } else if (result.equals("-1")) {

                Toast.makeText(
                        mContext,
                        getResources().getString(R.string.old_password_is_wrong),
                        Toast.LENGTH_LONG).show();

            } else if (result.equals("-2")) {

                Toast.makeText(
                        mContext,
                        getResources()
                                .getString(R.string.connection_failed),
                        Toast.LENGTH_LONG).show();

            } else {

                Toast.makeText(mContext,
                        getResources().getString(R.string.password_match),
                        Toast.LENGTH_LONG).show();
            }

            // The spinner is hidden after every result, and any error while hiding it is logged.
            try {
                if (mProgressDialog != null) {
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            } catch (Exception e) {
                MException.logException(e);
            }
            super.onPostExecute(result);
        }
    }

}
