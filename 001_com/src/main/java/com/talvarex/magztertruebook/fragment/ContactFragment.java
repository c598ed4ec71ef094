/*
 * Builds the contact and settings screen. onCreate opens the database, reads package info and user
 * details, shows a progress dialog and works out a popup size from the screen diagonal and
 * orientation. onCreateView picks a phone or tablet layout by that same diagonal, and
 * FeedbackFunction wires the buttons to their actions: composing a mail, opening the rating page,
 * placing a call, or opening the About and FAQ dialogs. The mail body lives in the shared field
 * details. The help buttons fill it through getMobileData before initShareItent reads it, while
 * the feedback buttons overwrite it with a short fixed text.
 */
package com.talvarex.magztertruebook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.utils.Utility.SharedPreferenceUtility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The lint check is suppressed because of the constructors with arguments. When the framework
 * recreates a fragment it uses the no-argument constructor, so a listener or size passed in is
 * lost after recreation.
 */
@SuppressLint("ValidFragment")
public class ContactFragment extends Fragment
{
	/**
	 * Store page opened by both rating controls. It is public and static, so it is shared by all
	 * instances and can be read or reassigned from outside.
	 */
	public static String RATING_URL = "https://play.google.com/store/apps/details?id=com.galneren.ebook.true_bookstore.phone&feature=search_result#?t=W251bGwsMSwxLDEsImNvbS5kY2kubWFnenRlciJd";
	private Context mContext;
	private LayoutInflater mInflater;
	private MagzterDbHelper db;
	private MagzterTextViewFlamaSemicondensedLight mBtnAbout;
	private MagzterTextViewFlamaSemicondensedLight mBtnFaqs;
	private SharedPreferenceUtility sharePref;
	private UserDetails userDetails;
	/**
	 * Rounded screen diagonal in inches, overwritten in onCreate. It chooses both the layout and
	 * the popup size.
	 */
	private float screenInches;
	private IFragmentListener mListner;
	private Point mScreenSize;
	private DisplayMetrics displayMetrics;
	/**
	 * Popup size in pixels, computed in onCreate and applied to the About dialog in settingsAbout.
	 */
	private int width, height;
	CustomFillToast customToast;
	Dialog dialogFaq;
	private MagzterProgress mProgressDialog;
	UserDetails userDetail;
	String str="";
	String USER_NAME="";
	/**
	 * Mail body read by initShareItent. It keeps whatever the last button click wrote into it.
	 */
	String details="";
	URL image_value;
	/**
	 * Stays null if the package lookup in onCreate fails; getMobileData reads versionName from it.
	 */
	PackageInfo pInfo = null;
	//settings_aboutpop
	private LinearLayout mSettings_Aboutpop;
	private TextView mTerms;
	private TextView mPrivacy;
	private TextView mVersion;
	private ImageView mBack;
	private LinearLayout mLayout_About;
	private FrameLayout mProgressLay;
	private WebView about;
	String versionName;
	private TextView progresstxt;
	private ImageView mMenuButton;
	private ImageView mBackArrow;
	private LinearLayout mBtnLoginTitle;
	private LinearLayout mBtnSearchButton;
	private LinearLayout mTitleHeader;
	private MagzterTextViewFlamaSemicondensedLight mfeedbackButton;
	private MagzterTextViewFlamaSemicondensedLight mratingButton;
	private MagzterTextViewFlamaSemicondensedLight mhelpButton;
	private ImageView mfeedbackImage;
	private ImageView mratingsImage;
	private ImageView mhelpImage;
	private MagzterTextViewFlamaSemicondensedLight mCustomerSupport;

	 /**
	  * The listener is only stored in mListner; this class itself never calls it.
	  */
	 public ContactFragment(IFragmentListener listener)
	{
		super();
		mListner = listener;
	}

	/**
	 * The size passed here is replaced by the diagonal computed in onCreate.
	 */
	public ContactFragment(float size)
	{
		this.screenInches = size;
	}

	public ContactFragment()
	{
	}

	/**
	 * Callbacks that a host can implement to learn that a screen finished or how many items are
	 * selected.
	 */
	public static interface IFragmentListener
	{
		public void isFinished(String activity);

		public void selectedCount(int count);
	}

	/**
	 * Dismisses the progress dialog that onCreate shows, so it is visible only between creation
	 * and start.
	 */
	public void onStart()
	{
		super.onStart();
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		db = new MagzterDbHelper(mContext);
		// The helper's database may already be open, so it is opened only when needed before
		// getUserDetails runs.
		if (!db.getDB().isOpen())
			db.open();
		sharePref = SharedPreferenceUtility.getInstance(mContext);
		customToast = new CustomFillToast(mContext);
		mProgressDialog = new MagzterProgress(mContext, false);
		mProgressDialog.show();
		try
		{
			// Package info supplies the app version later written into the help mail.
			pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		}
		catch (Exception e)
		{
			MException.logException(e);
			e.printStackTrace();
		}
		userDetails = db.getUserDetails();
		mScreenSize = Utility.getScreenSize(mContext);
		displayMetrics = ((Activity) mContext).getResources()
				.getDisplayMetrics();
		// Screen diagonal in inches decides the popup size
		double x = Math.pow(
				displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi,
				2);
		// Example: 1080x1920 pixels at 480 dpi on both axes gives 2.25² + 4² = 21.06. Its square
		// root is about 4.59, which rounds to 5, so the phone branches are taken.
		screenInches = Math.round((float) Math.sqrt(x + y));
		if (((Activity) mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			// Large portrait screens get a smaller share of the screen. For example, a width of
			// 1600 gives a popup width of 1120.
			if (screenInches > 6)
			{
				width = mScreenSize.x * 70 / 100;
				height = mScreenSize.y * 60 / 100;
			}
			else
			{
				width = mScreenSize.x * 80 / 100;
				height = mScreenSize.y * 70 / 100;
			}
		}
		else
		{
			// Landscape uses 40% by 50% whatever the diagonal is.
			width = mScreenSize.x * 40 / 100;
			height = mScreenSize.y * 50 / 100;
		}
	}


	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View maincontactucLay;
		// Uses the same 6-inch threshold as the popup sizing, so a phone layout always pairs with
		// the 80% by 70% or landscape popup.
		if (screenInches <= 6)
			maincontactucLay = inflater.inflate(
					R.layout.settingsscreen_contactus_mob, null);
		else
			maincontactucLay = inflater.inflate(
					R.layout.settingsscreen_contactus_tab, null);
		mBtnAbout = (MagzterTextViewFlamaSemicondensedLight) maincontactucLay
				.findViewById(R.id.mBtnAbout);
		mBtnFaqs = (MagzterTextViewFlamaSemicondensedLight) maincontactucLay
				.findViewById(R.id.mBtnFaqs);
		mfeedbackButton=(MagzterTextViewFlamaSemicondensedLight)maincontactucLay.findViewById(R.id.feedbackButton);
		mratingButton=(MagzterTextViewFlamaSemicondensedLight)maincontactucLay.findViewById(R.id.rateButton);
		mhelpButton=(MagzterTextViewFlamaSemicondensedLight)maincontactucLay.findViewById(R.id.helpButton);
		mfeedbackImage=(ImageView)maincontactucLay.findViewById(R.id.feedbackImage);
		mratingsImage=(ImageView)maincontactucLay.findViewById(R.id.ratingImage);
		mhelpImage=(ImageView)maincontactucLay.findViewById(R.id.helpImage);
		mCustomerSupport = (MagzterTextViewFlamaSemicondensedLight)maincontactucLay.findViewById(R.id.customer_support_Button);
		// Listeners are attached only after every view has been found, because FeedbackFunction
		// dereferences each of them.
		FeedbackFunction();
		return maincontactucLay;
	}
	/**
	 * Each action has two controls, a text button and an image, and both controls of a pair run
	 * the same code.
	 */
	private void FeedbackFunction()
	{
		mfeedbackButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Replaces any account details left by an earlier help click, so the feedback mail
				// carries only this short text.
				details = " TrueBook";
				initShareItent("mail","help@readerapp.example");
			}
		});
		mfeedbackImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				details = " TrueBook";
				initShareItent("mail","help@readerapp.example");
			}
		});
		mratingButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A view intent lets the system choose the app that handles the store link.
				Intent rate = new Intent(Intent.ACTION_VIEW,Uri.parse(RATING_URL));
		          startActivity(rate);
				
			}
		});
		mratingsImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent rate = new Intent(Intent.ACTION_VIEW,Uri.parse(RATING_URL));
		          startActivity(rate);
				
			}
		});
		mhelpButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
		           // Must run before initShareItent, because it builds the details string that
		           // becomes the mail body.
		           getMobileData();
					initShareItent("mail","help@readerapp.example");
			}
		});
		mhelpImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getMobileData();
				initShareItent("mail","help@readerapp.example");
			}
		});
		mBtnAbout.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				settingsAbout();
			}
		});
		mBtnFaqs.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				settingsFaqs();
			}
		});
		mCustomerSupport.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// ACTION_CALL dials straight away instead of opening the dialer, which on Android
				// needs the CALL_PHONE permission.
				Intent callIntent = new Intent(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:+10000000000"));
				startActivity(callIntent);
			}
		});

	}
			/**
			 * Re-reads the user and branches on the login type flag "0", "1" or "2". A null or
			 * literal "null" flag becomes empty, so no branch runs and USER_NAME keeps its
			 * previous value. It then builds details, one field per line, from the name, Build
			 * fields, app version and country.
			 */
			protected void getMobileData() 
			{
				userDetail=db.getUserDetails();
				String usr = userDetail.getIsFBUser();
				if (usr == null || usr.equalsIgnoreCase("null"))
					usr = "";
				// Type "0" uses the email address as the user name.
				if (usr.equals("0"))
				{
					str = String.valueOf(Html.fromHtml("<b><br />&nbsp;&nbsp;&nbsp;<big><pre> "
							+ userDetail.getUsrEmail() + "</pre></big></br></b>"));
					USER_NAME = userDetail.getUsrEmail();
				}
				else if (usr.equals("1"))
				{
					str = String.valueOf(Html.fromHtml("<b><br />&nbsp;&nbsp;&nbsp;<big><pre> "
							+ userDetail.getUsrEmail()
							+ "</pre></big><br /></b>"));
					try
					{
						image_value = new URL(ServiceHost.url("http://graph.facebook.com/"
								+ userDetail.getFb_graphid()
								+ "/picture?width=45&height=45"));
					}
					catch (MalformedURLException e)
					{
						MException.logException(e);
						e.printStackTrace();
					}
					USER_NAME = userDetail.getUsrEmail();
					MLog.i("FB LOGIN", "@@@ grah id = "
							+ userDetail.getFb_graphid());
				}
				else if (usr.equals("2"))
				{
					str = String.valueOf(Html.fromHtml("<b>&nbsp;&nbsp;&nbsp;<big><br /><pre> "
							+ userDetail.getUsrFName()
							+ "</pre></big><br /></b>"));
					try
					{
						image_value = new URL("" + userDetail.getUsrImg());
					}
					catch (MalformedURLException e)
					{
						MException.logException(e);
						e.printStackTrace();
					}
					USER_NAME = userDetail.getUsrFName() ;
				}
				String USERNAME = "\n User : " + USER_NAME;
				String DEVICENAME = "\n Device Name: " + Build.DEVICE;
				String DEVICEMODEL = "\n Device Model: " + Build.MODEL;
				String OS_VERSION = "\n Os Version: " + Build.VERSION.RELEASE;
				// The language is fixed text, not read from the device locale.
				String LANGUAGE_CODE = "\n Language: " + "English";
				String APP_VERSION = "\n App Version: " + pInfo.versionName;
				// The country comes from userDetails loaded in onCreate, not from userDetail just
				// re-read above.
				String COUNTRY_CODE = "\n Country: " + userDetails.getCountry_Code();
				details = "\n\nPlease do not delete the account details below \n"
						+ USERNAME
						+ DEVICENAME
						+ DEVICEMODEL
						+ OS_VERSION
						+ LANGUAGE_CODE
						+ APP_VERSION
						+ COUNTRY_CODE;
			}

			/**
			 * Puts subject, body and recipient into a mailto URI and lets a mail app handle it as
			 * a view intent. If no app resolves it, startActivity throws, and the catch logs the
			 * error and shows the no-mail-client toast.
			 */
			private void initShareItent(String type,String mailTO)
			{
				try
				{

					Intent mail = new Intent(Intent.ACTION_VIEW);
					Uri data = Uri.parse("mailto:?subject=TrueBook Android Application&body="+details+"&to="+mailTO);
					mail.setData(data);

					startActivity(mail);
				}
				catch (Exception e)
				{
					MException.logException(e);
					Toast.makeText(mContext, R.string.no_email_clients_found, Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
			}

	private void settingsAbout()
	{
		// The dialog has a transparent window background so that only the popup layout shows,
		// sized by the width and height from onCreate.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.settings_popup_about);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		mSettings_Aboutpop = (LinearLayout) dialog
				.findViewById(R.id.settings_aboutpop);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				height);
		mSettings_Aboutpop.setLayoutParams(lp);
		ImageView mImgClose = (ImageView) dialog.findViewById(R.id.close);
		mTerms = (TextView) dialog.findViewById(R.id.txt_terms);
		mPrivacy = (TextView) dialog.findViewById(R.id.txt_privacy);
		try
		{
			PackageInfo manager = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			// The version label is a string resource prefix followed by the package's versionName.
			versionName = getResources().getString(R.string.version) + manager.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			MException.logException(e);
			e.printStackTrace();
		}
		mVersion = (TextView) dialog.findViewById(R.id.txt_version);
		mVersion.setText(versionName);
		mBack = (ImageView) dialog.findViewById(R.id.back);
		mLayout_About = (LinearLayout) dialog.findViewById(R.id.layout_about);
		mProgressLay = (FrameLayout) dialog.findViewById(R.id.progressLay);
		ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.payment_progressed);
		progresstxt = (TextView) dialog.findViewById(R.id.progress_txt);
		mImgClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		// Back reverses what the terms and privacy clicks do: it hides the WebView, the progress
		// layer and itself, and shows the text layout again.
		mBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mProgressLay.setVisibility(View.GONE);
				about = (WebView) dialog.findViewById(R.id.webview);
					about.getSettings().setAllowFileAccess(false);
					about.getSettings().setLoadsImagesAutomatically(true);
					about.getSettings().setSupportMultipleWindows(true);
					about.getSettings().setJavaScriptEnabled(true);
					about.setVisibility(View.GONE);
					mBack.setVisibility(View.GONE);
					mLayout_About.setVisibility(View.VISIBLE);
			}
		});
		mTerms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The terms and privacy handlers differ only in the page loaded. Each shows the
				// WebView and back button, hides the text, then loads the page. Loading is
				// asynchronous, so the clients set by aboutLoading right after loadUrl still get
				// its progress callbacks.
				about = (WebView) dialog.findViewById(R.id.webview);
				about.getSettings().setAllowFileAccess(false);
				about.getSettings().setLoadsImagesAutomatically(true);
				about.getSettings().setSupportMultipleWindows(true);
				about.getSettings().setJavaScriptEnabled(true);
				String url = ServiceHost.url("https://pages.readerapp.example/webview/terms_and_conditions/");
				about.setVisibility(View.VISIBLE);
				mBack.setVisibility(View.VISIBLE);
				mLayout_About.setVisibility(View.GONE);
				mProgressLay.setVisibility(View.VISIBLE);
				about.loadUrl(url);
				aboutLoading();
			}
		});
		mPrivacy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				about = (WebView) dialog.findViewById(R.id.webview);
				about.getSettings().setAllowFileAccess(false);
				about.getSettings().setLoadsImagesAutomatically(true);
				about.getSettings().setSupportMultipleWindows(true);
				about.getSettings().setJavaScriptEnabled(true);
				String url = ServiceHost.url("https://pages.readerapp.example/webview/privacy_policy");
				about.setVisibility(View.VISIBLE);
				mBack.setVisibility(View.VISIBLE);
				mLayout_About.setVisibility(View.GONE);
				mProgressLay.setVisibility(View.VISIBLE);
				about.loadUrl(url);
				aboutLoading();
			}
		});
		
	}

	/**
	 * Opens a full-screen dialog that reuses the forgot_password layout. It hides the menu, login
	 * and search controls, shows the back arrow and loads the FAQ page into its WebView.
	 */
	private void settingsFaqs()
	{
		dialogFaq = new Dialog(mContext,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialogFaq.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogFaq.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		dialogFaq.setContentView(R.layout.forgot_password);
		dialogFaq.setCanceledOnTouchOutside(true);

		mMenuButton = (ImageView) dialogFaq.findViewById(R.id.menuButton);
		mMenuButton.setVisibility(View.GONE);
		mBackArrow = (ImageView) dialogFaq.findViewById(R.id.backArrow);
		mBackArrow.setVisibility(View.VISIBLE);
		mBtnLoginTitle = (LinearLayout) dialogFaq.findViewById(R.id.btnLogin);
		mBtnLoginTitle.setVisibility(View.GONE);
		mBtnSearchButton = (LinearLayout) dialogFaq.findViewById(R.id.btnSearchButton);
		mBtnSearchButton.setVisibility(View.GONE);
		mTitleHeader = (LinearLayout) dialogFaq.findViewById(R.id.titleHeader);

		WebView webView = (WebView) dialogFaq.findViewById(R.id.webView);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		String url = ServiceHost.url("https://pages.readerapp.example/webview/faq/");
		webView.loadUrl(url);

		// The progress dialog covers the wait until the delayed runnable shows the FAQ dialog.
		if (mProgressDialog != null && !mProgressDialog.isShowing())
			mProgressDialog.show();
 
		// Give the page time to load before showing the dialog
		Handler handler = new Handler();
		// The dialog appears after a fixed 2000 ms whether or not the page has finished loading,
		// and the runnable also dismisses the progress dialog.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// A screen left meanwhile shows nothing.
				if (!isAdded())
					return;
				dialogFaq.show();
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			}
		}, 2000);

		// Tapping the title header closes the FAQ dialog, serving as its back control.
		mTitleHeader.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(dialogFaq!=null && dialogFaq.isShowing())
				dialogFaq.dismiss();
			}
		});
		
	}
	/**
	 * Attaches the clients to the About WebView. The chrome client writes the load percentage into
	 * progresstxt, for example "40%". It re-shows the progress layer while progress is below 100
	 * and the layer is hidden, and hides it once progress reaches 100.
	 */
	private void aboutLoading() {
		about.setWebViewClient(new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		about.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int newProgress) {
			                super.onProgressChanged(view, newProgress);
			                progresstxt.setText(Integer.toString(newProgress)+"%");

			      	    if(newProgress<100 && mProgressLay.getVisibility() ==View.GONE){

			                    mProgressLay.setVisibility(View.VISIBLE);
			                }
			                if(newProgress ==100){
			                    mProgressLay.setVisibility(View.GONE);
			                }


		              }
		            });
		
	}

}
