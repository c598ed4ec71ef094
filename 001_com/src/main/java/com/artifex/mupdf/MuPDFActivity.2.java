package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings.Secure;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.amazon.S3;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetMagazineSeiSample;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.utils.Values;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galneren.ebook.true_bookstore.phone.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity {

	public String age;
	public String androidID;
	public ImageLoader bImageLoader;
	public String country;
	private long currentMilliSec;
	public String devOrientation;
	public String device;
	public float deviceInch;
	private String editionPublishedDate;
	public DisplayImageOptions galleryTemp;
	public String gender;
	private ImageLoader imageLoader;
	private ImageLoader imageLoaderbookmark;
	private CustomFillToast internetToast;
	public boolean isCoreNull;
	public boolean isEasyMode;
	private boolean isLib;
	private String isSpecialIssue;
	private ArrayList<AdvertisementPage> list;
	public String mEdition_Prcie;
	private ProgressDialog mProgressDialogSei;
	public String mStrpreviewPages;
	public int noOfPages;
	private DisplayImageOptions options;
	private DisplayImageOptions optionsbookmark;
	public String os;
	public String path;
	private String preview;
	public int screenHeight;
	public int screenHeightForView;
	public int screenOrientation;
	private String screenType;
	public int screenWidth;
	public int screenWidthForView;
	public String time;
	public int totalNoOfPages;
	public String uid;
	private String user;
	private Values valuesObj;
	public String weekDay;

	private boolean isFree = false;
	final Context context = this;
	String pdfURLEncrypted = "";
	private String isRightLeft = "0";

	public boolean isPreview = true;
	public String[] previewPageNumbers = null;
	public int addPagesCount = 0;
	private int topMargin = 0;
	private int padding = 0;
	private String issei = "";
	private String readTypeName = "";
	private String librayrId = "";
	private String readDateTime = "";
	ArrayList<GetMagazineSeiSample> getSei = new ArrayList<GetMagazineSeiSample>();
	private String itemType = "1";

	private boolean isSubOrPur;

	private String seiFilePath = "";
	private String seiPassword = "";

	private ArrayList<String> purchasedList = new ArrayList<String>();

	private Utility.SharedPreferenceUtility sharePref;

	private MagzterDbHelper db;

	private UserDetails userDetails;

	private S3 s3;

	private DynamoDB ddb;

	private Kinesis kinesis;

	BitmapHolder mEntire;

	private DisplayMetrics metrics;

	private ProgressDialog mProgressDialog;

	/** The context we are running in. */
	private MuPDFActivity myActivity;

	public String magazineName, magazineId, editionId;

	private String pdfTitle, pdfPages;

	public MuPDFCore core;

	private boolean isLogin = false;

	private boolean isPublisher = false;

	private MagzterProgress mProgress;

	private ArrayList<GetSubscribedIssues> subscribedIssueList = new ArrayList<GetSubscribedIssues>();

	private ArrayList<Forex> forex = new ArrayList<Forex>();

	private SubscriptionPrice subscriptionPrice;

	private CallbackManager callbackManager;

	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	private String isGold = "";

	public String readType = "7";

	public String isLatest = "0";

	private ArrayList<AdPages> adList = new ArrayList<AdPages>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isEasyMode = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mProgressDialogSei = new ProgressDialog(context);

		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		myActivity = this;

		FacebookSdk.sdkInitialize(myActivity);
		callbackManager = CallbackManager.Factory.create();

		magazineName = getIntent().getStringExtra("magazineName");
		magazineId = getIntent().getStringExtra("magazineId");
		editionId = getIntent().getStringExtra("editionId");
		isLib = getIntent().getBooleanExtra("isLib", false);

		db = new MagzterDbHelper(this);
		db.open();

		if (getIntent().hasExtra("ads")) {
			adList = getIntent().getParcelableArrayListExtra("ads");
		}

		if (getIntent().hasExtra("readType")) {
			readType = getIntent().getStringExtra("readType");
		}

		if (isLib)
			librayrId = getIntent().getStringExtra("libraryId");

		kinesis = new Kinesis(this);

		country = sharePref.getString("country_code");
		os = "Android";
		androidID = Secure.getString(myActivity.getContentResolver(),
				Secure.ANDROID_ID);
		gender = "0";
		age = "0";
		Calendar calendar = Calendar.getInstance();
		weekDay = "" + calendar.get(Calendar.DAY_OF_WEEK);
		time = "" + calendar.get(Calendar.HOUR_OF_DAY);

		isSubOrPur = getIntent().getBooleanExtra("isSub", false);

		user = "" + getIntent().getStringExtra("user_selected");

		mProgress = new MagzterProgress(this);

		if (isSubOrPur) {
			isLatest = "1";
		} else {
			isLatest = "0";
		}

		if (magazineId.equals(editionId))

			path = MagzterApp.ROOT_DIRECTORY + "/Books/" + magazineId + "/"
					+ magazineId + "/" + editionId;
		else
			path = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/"
					+ magazineId + "/" + editionId;

		imageLoader = new ImageLoader();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(new UnlimitedDiskCache(new File(path)))
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoader.init(config);

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pageplaceholder)
				.showImageForEmptyUri(R.drawable.adddefault)
				.showImageOnFail(R.drawable.pageplaceholder).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).displayer(displayer)
				.build();

		imageLoaderbookmark = new ImageLoader();
		ImageLoaderConfiguration configbk = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(
						new UnlimitedDiskCache(new File(
								"/sdcard/Magzter/Bookmark/")))
				.denyCacheImageMultipleSizesInMemory().build();

		imageLoaderbookmark.init(configbk);

		optionsbookmark = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bookmark_default)
				.showImageForEmptyUri(R.drawable.bookmark_default)
				.showImageOnFail(R.drawable.bookmark_default).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		/* Universal Image loader */
		bImageLoader = new ImageLoader();
		ImageLoaderConfiguration config1 = new ImageLoaderConfiguration.Builder(
				this).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY-2)
				.memoryCacheSize(50000).diskCache(new UnlimitedDiskCache(new File(path)))
				.denyCacheImageMultipleSizesInMemory().build();

		bImageLoader.init(config1);

		galleryTemp = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.gallerytemp)
				.showImageForEmptyUri(R.drawable.gallerytemp)
				.cacheInMemory()
				.build();

		mEntire = new BitmapHolder();
		valuesObj = Values.getInstance();
		SimpleDateFormat readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		readDateTime = readSDF.format(new Date());

		currentMilliSec = System.currentTimeMillis();

		topMargin = (int) Utility.convertDpToPixel(15, this);
		padding = (int) Utility.convertDpToPixel(3, this);
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Find screen dimensions
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		double screen_Inches = Math.round(Math.sqrt(x + y));
		deviceInch = (float) screen_Inches;

		screenType = getString(R.string.screen_type);

		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		screenOrientation = this.getResources().getConfiguration().orientation;

		if (screenOrientation == 1) {
			// Get width according to orientation
			screenWidthForView = screenWidth;
			screenHeightForView = screenHeight;

		} else {

			screenWidthForView = screenHeight;
			screenHeightForView = screenWidth;
		}

		if (screenOrientation == 1)
			devOrientation = "1";
		else if (screenOrientation == 2 && isEasyMode)
			devOrientation = "3";
		else
			devOrientation = "2";

		if (screenType.equals("1")) {
			// Handset

			device = "Mobile";

		} else {
			// Tablet Or PC
			device = "Tablet";

		}

		ddb = new DynamoDB(this);
		s3 = new S3(this);
		userDetails = db.getUserDetails();
		forex = db.getForex(userDetails.getCountry_Code());

		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... data) {
				subscriptionPrice();
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());

		if (userDetails.getIsPublisher() != null
				&& userDetails.getIsPublisher().equals("1")) {

			isPublisher = true;
			uid = "" + db.getUserDetails().getUserID();

		} else if (userDetails.getUserID() != null) {
			if (!userDetails.getUserID().equals("")) {
				uid = "" + db.getUserDetails().getUserID();
				isLogin = true;
			} else {
				uid = "0";
			}
		} else {
			uid = "0";
		}

		fetchDB();

		if (readType.equals("2")) { // 2 = Magzter Lite
			isPreview = false;
		} else if (readType.equals("7") || readType.equals("")) { // 7 = Preview
			checkPurchasedType();
		}

		drawBookmarks();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));

		isCoreNull = false;

		if (isPreview) {
			previewPageNumbers = mStrpreviewPages.trim().replace(" ", "")
					.replace(".", "").split(",");
			noOfPages = previewPageNumbers.length;
		} else {
			noOfPages = Integer.parseInt(pdfPages.trim());
		}

		totalNoOfPages = noOfPages + list.size() + adList.size();

		File f = new File(path);
		if (!f.exists()) {
			f.mkdirs();
		}

		if (!f.isDirectory()) {
			f.delete();
			f.mkdirs();
		}

		getThumbpageNumbers();
		if (!issei.equals("1")) {
			if (core == null) {
				if ("android.intent.action.VIEW".equals(getIntent().getAction())) {
					core = openFile(path + "/", 0, screenType, isRightLeft,
							addPagesCount);
				}
			}
		}
		if (getIntent().hasExtra("hasToRunSei")) {
			getSeiPath();
		} else {

			if (isPreview || !issei.equals("1")) {
				createUI(savedInstanceState);

				setIssueDetail(isFree);

				if (magazineId.equalsIgnoreCase(editionId)) {

					if (userDetails.getTrue_emp_id() != null
							&& !userDetails.getTrue_emp_id().equals("")){
						soapParseDownloadStarted(itemType, uid, editionId,
								"0", androidID, "android", "android",
								readType, magazineId, librayrId);
					}else{
						getDecryptedURL(pdfURLEncrypted, magazineId);
					}

				} else {
					getDecryptedURL(pdfURLEncrypted, editionId);
				}

			} else {

				if (db.checkIfseiExist(editionId)) {
					getSei = db.getMagazineSei(editionId);
					seiFilePath = getSei.get(0).getFp();
					seiPassword = getSei.get(0).getPw();
					createUI(null);
					setIssueDetail(isFree);
					getDecryptedURL(pdfURLEncrypted, editionId);
				} else {
					if (isPublisher) {
						soapParseDownloadStarted(itemType, uid, editionId,
								"1", androidID, "android", "android", "",
								magazineId, librayrId);
					} else {
						soapParseDownloadStarted(itemType, uid, editionId,
								"0", androidID, "android", "android",
								readType, magazineId, librayrId);
					}
				}
			}

		}

		if (isPreview)
			preview = "0";
		else
			preview = "1";

		if (readType.equals("1"))
			readTypeName = "Magzter Gold";
		else if (readType.equals("2"))
			readTypeName = "Magzter Lite";
		else if (readType.equals("3"))
			readTypeName = "Subscription";
		else if (readType.equals("4"))
			readTypeName = "Single Issue";
		else if (readType.equals("5"))
			readTypeName = "Free Issue";
		else if (readType.equals("6"))
			readTypeName = "Public Library";
		else if (readType.equals("7"))
			readTypeName = "Preview";

		/* For FLURRY */
		if (isPreview) {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurry = new FlurryLogEvent(this);
			flurry.flurryMagazineReaderPreview(magazineName, magazineId,
					editionId, pdfTitle, preview, readTypeName);
			FlurryAgent.onEndSession(this);

		} else {
			FlurryAgent.onStartSession(this, FLURRY_API_KEY);
			FlurryLogEvent flurry = new FlurryLogEvent(this);
			flurry.flurryMagazineReaderPurchased(magazineName, magazineId,
					editionId, pdfTitle, preview, readTypeName);
			FlurryAgent.onEndSession(this);
		}

		FlurryAgent.onStartSession(this, FLURRY_API_KEY);
		FlurryLogEvent flurry = new FlurryLogEvent(this);
		flurry.flurryMagazineReader(magazineName, magazineId, editionId,
				pdfTitle, preview, readTypeName);
		FlurryAgent.onEndSession(this);

		internetToast = new CustomFillToast(this,
				getResources().getColor(R.color.toast_internet),
				R.drawable.caution, 4000);

	}

	private void checkPurchasedType() {
		if (isLib || isPublisher) {
			isPreview = false;
			readType = "6";
		} else {

			if (magazineId.equals(editionId)) {

				purchasedList.clear();
				purchasedList = db.getPurchasedBooks(userDetails.getUserID());

				if (purchasedList.contains(magazineId)) {
					isPreview = false;
					readType = "4";
				}
			} else {
				purchasedList.clear();
				purchasedList = db.getPurchasedIssue(magazineId);
				if (purchasedList.contains(editionId)) {
					isPreview = false;
					readType = "4";
				} else {

					if (mEdition_Prcie.contains("free")
							|| mEdition_Prcie.contains("Free")
							|| mEdition_Prcie.contains("FREE")) {
						isFree = true;
						if (isLogin) {
							isPreview = false;
							readType = "5";
						}
					} else {

						if (isSpecialIssue.equalsIgnoreCase("0")) {

							Long editionDate = Long.parseLong(editionPublishedDate);
							subscribedIssueList.clear();
							subscribedIssueList = db
									.getSubscribedIssueDates(magazineId);

							for (int z = 0; z < subscribedIssueList.size(); z++) {
								int sd_Status = editionDate
										.compareTo(subscribedIssueList.get(z)
												.getStartDate());
								int ed_Status = editionDate
										.compareTo(subscribedIssueList.get(z)
												.getEndDate());

								if (sd_Status == 1 && ed_Status == -1) {
									isPreview = false;
									readType = "3";
									break;
								}
							}

							if (isPreview) {
								if (isGold.equalsIgnoreCase("1")) {
									if (isLogin) {
										if (db.isGoldUser(
												userDetails.getUuID(), "1")) {
											isPreview = false;
											readType = "1";
										} else {
											ArrayList<GetMagGold> getMagGoldLite = db.getGoldUser(
													userDetails.getUuID(),
													"2");

											if (getMagGoldLite.size() > 0) {

												String[] mGoldLiteMagID = getMagGoldLite
														.get(0).getMids()
														.split(",");

												for (int i = 0; i < mGoldLiteMagID.length; i++) {
													if (mGoldLiteMagID[i]
															.equals(magazineId)) {
														isPreview = false;
														readType = "2";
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
				}
			}
		}
	}

}
