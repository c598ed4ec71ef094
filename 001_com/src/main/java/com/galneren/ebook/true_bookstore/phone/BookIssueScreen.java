/*
 * Shows one book and handles its read, download, cancel, remove, purchase and favourite actions.
 * onCreate reads the intent extras, opens the database and builds a shell layout. It then calls
 * checkForBookIssue, which loads the details from the local database or the network; the network
 * callback calls checkForBookIssue again to sync the download state and add a phone or tablet book
 * view. Every tap handler reads the shared fields bd, formatType, fileName, downloadArrayList and
 * purchasedBookList. Download progress arrives as broadcasts to MyReceiver, registered only
 * between onResume and onPause. Payment and login results come back through onActivityResult
 * request codes and end in GetPurchasedMagazines, which refreshes the purchase state.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.amazon.Kinesis;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.IvrPaymentModel;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BookMobileView;
import com.talvarex.magztertruebook.views.BookView;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magzterv3.epub.BookReader;
import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.math.BigDecimal;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Shows a single book with its cover, details, price and the read, download
 * and favourite actions.
 */
public class BookIssueScreen extends Activity {

	/**
	 * A null loader marks the first pass: checkForBookIssue calls initBookActivity only while this
	 * is null, so that setup runs once per activity.
	 */
	private ImageLoader mImageLoader = null;
	/**
	 * container is the vertical root that the book view is appended to. dummyLayout holds the
	 * offline message and is shown only when the details can come from neither the network nor the
	 * database.
	 */
	private LinearLayout container = null, dummyLayout = null;
	private BookIssueScreen context;
	private MagzterTextViewFlamaSemicondensedLight mMessageTextView = null;
	private CustomFillToast internetToast;
	private DisplayMetrics displayMetrics;
	private int screenOrientation, screenWidth, screenHeight;
	private DisplayImageOptions options;
	private View titleView = null;
	/**
	 * Book details. Views and tap handlers read only element 0 and its first format entry, so they
	 * require this list to be non-empty by the time a book view exists.
	 */
	private ArrayList<BookDetails> bd = new ArrayList<BookDetails>();
	/**
	 * freeBookList is filled only by getLatestBook, for books priced as free. Together with
	 * purchasedBookList it decides whether tapping the cover may open or download the book.
	 */
	private ArrayList<String> freeBookList = new ArrayList<String>();
	/**
	 * Ids of owned books. It is loaded from the database for logged-in users, and the current id
	 * is also added for publishers, for free books in the phone view and for library books in the
	 * phone view.
	 */
	private ArrayList<String> purchasedBookList = new ArrayList<String>();
	/**
	 * Result of db.getDownloadForMagazine. If it contains bookId, the book is queued or
	 * downloading, and the download button cancels instead of starting again. It is reloaded after
	 * finish, cancel and queue broadcasts.
	 */
	private ArrayList<String> downloadArrayList = new ArrayList<String>();
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	/**
	 * item_Id "2" is the item type passed to the download queries, the reading-history insert and
	 * the IVR payment.
	 */
	private String SKU = "", item_Id = "2", bookId;
	private MagzterProgress mDialog = null;
	/**
	 * Kept only for the analytics events sent by paymentType after a purchase is confirmed.
	 */
	public String EDITION_PRICE = "", edition_name = "", mPriceinUSD = "";
	
	/**
	 * Only one of these views is created, chosen by isMobile. Every place that updates the book UI
	 * branches on isMobile to pick the one that exists.
	 */
	private BookView mBook = null;
	private BookMobileView mBookMobile=null;
	
	/**
	 * formatType "1" takes the PDF reader path and "2" the EPUB path backed by a local file.
	 * fileName is the last segment of the decrypted download path, and bookDownloadPath is the
	 * folder the file is expected in.
	 */
	private String formatType = "", fileName = "", bookDownloadPath = "";
	/**
	 * isTapped records that the user asked to read a book whose file is not there yet. The
	 * finish-download broadcast clears it and opens the reader.
	 */
	private boolean isTapped = false, isLollipop = false, isMobile = false;
	private IntentFilter filter;
	private MyReceiver mReceiver;
	private MagzterDbHelper db;
	private Typeface issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace;
	/**
	 * Formats the read date for the reading history as a two-digit day, a short month name and a
	 * four-digit year.
	 */
	private SimpleDateFormat readSDF = null;
	
	private boolean isPublisher = false;
	private UserDetails userDetails;
	/**
	 * Taken from the first forex row for the user's country. They default to "USD", "1" and "1"
	 * when no row exists. forexDcr scales the price in paymentDialog.
	 */
	private String forexPrice, forexDcr, currencyCode;
	private ProgressDialog mProgressDialog;
	private ApiServices ap;
	private Dialog paymentDialog;
	private String language;
	
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	
	private boolean isLib = false;
	private String libraryId = "";
	/**
	 * Set from the book details when the book is not free. It is sent as the price by both payment
	 * flows and shown instead of the normal price for users whose country code is TH.
	 */
	String thaiPrice = "";
	
	private Kinesis kinesis;
	/**
	 * Values gathered in initBookActivity. uid falls back to "0" when no user is logged in, and
	 * dateTime holds epoch seconds.
	 */
	private String uid, gender, age, country, androidID, device, os, dateTime;
	
	/**
	 * The same key is also used as a plain literal when reading and writing the payment mode
	 * preference.
	 */
	public  static final String PAYMENT_MODE="PAYMENT_MODE";
	public static final String PAYPAL_PURCHASE_RESPONSE = "PAYPAL_PURCHASE_RESPONSE";
	Utility.SharedPreferenceUtility sharePref;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// context is referenced inside the anonymous tasks and callbacks below, which need the
		// activity itself.
		context = this;
		
		// A window feature has to be requested before any content view is set, so this must stay
		// ahead of setcontentview.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		bookId = getIntent().getStringExtra("bookId");
		// getExtras() is dereferenced directly, so the starting intent must carry extras.
		isLib = getIntent().getExtras().getBoolean("isLib");
		libraryId = getIntent().getStringExtra("libraryId");
	
		db = new MagzterDbHelper(context);
		// The database stays open for the whole life of the activity because background tasks and
		// network callbacks use it. onDestroy closes it.
		db.open();

		mReceiver = new MyReceiver();
		filter = new IntentFilter();
		// MyReceiver.handleIntent checks for this same action string, so the two must stay
		// identical.
		filter.addAction("com.galneren.ebook.true_bookstore.phone");

		sharePref=Utility.SharedPreferenceUtility.getInstance(context);
		mProgressDialog=new ProgressDialog(context);
		
		// The layout must exist first: checkForBookIssue later adds the book view to container,
		// and onclickz looks up title bar views.
		setcontentview();

		checkForBookIssue();
		
		onclickz();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The registration is paired with onPause. Download broadcasts sent while the activity is
		// paused are not seen here.
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}

	/**
	 * Builds the shell: title bar, a one-pixel divider and the hidden offline message. The book
	 * view is appended below them later, in checkForBookIssue.
	 */
	private void setcontentview() {
		container = new LinearLayout(context);
		ViewGroup.LayoutParams containerlp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		container.setLayoutParams(containerlp);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundColor(Color.WHITE);

		titleView = LayoutInflater.from(context).inflate(
				R.layout.home_titlebar, null);
		// Only the back arrow stays visible on the title bar; search, login and menu buttons are
		// hidden for this screen.
		titleView.findViewById(R.id.backArrow).setVisibility(View.VISIBLE);
		titleView.findViewById(R.id.searchLinear).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnSearchButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.btnLogin).setVisibility(View.GONE);
		titleView.findViewById(R.id.menuButton).setVisibility(View.GONE);
		titleView.findViewById(R.id.magzter_gold);
		titleView.findViewById(R.id.magzter_gold_lite_title);
		container.addView(titleView);

		container.addView(getBorderView());

		LinearLayout.LayoutParams dummyLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dummyLayoutParams.gravity = Gravity.CENTER;
		dummyLayout = new LinearLayout(context);
		dummyLayout.setGravity(Gravity.CENTER);
		dummyLayout.setLayoutParams(dummyLayoutParams);
		dummyLayout.setVisibility(View.GONE);
		mMessageTextView = new MagzterTextViewFlamaSemicondensedLight(context);
		mMessageTextView.setTextSize(14.0f);
		mMessageTextView.setText("  "
				+ getString(R.string.please_check_your_internet) + "  ");
		dummyLayout.addView(mMessageTextView);
		
		container.addView(dummyLayout);

		setContentView(container);

		//For showing Internet Toast
		internetToast = new CustomFillToast(this, getResources().getColor(R.color.toast_internet), R.drawable.caution, 4000);

	}
	
	/**
	 * In a normal first load this runs twice. The first pass sets up state and starts the details
	 * fetch. The fetch callback calls it again, and with bd now filled the second pass checks the
	 * download state and adds the view.
	 */
	private void checkForBookIssue(){
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				//For Initializing Progress Dialog if not showing
				if (mDialog == null) {
					mDialog = new MagzterProgress(context, false);
					mDialog.setCancelable(false);
					mDialog.setCanceledOnTouchOutside(false);
				}
				
				//For Showing the Dialog If Not showing
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}

			@Override
			protected Void doInBackground(Void... params) {

				//If Image Loader is NUll That means we are opening the BookScreen first time
				if(mImageLoader==null){
					initBookActivity();
				}
				
				//If no book details are loaded yet
				if (bd.size() <= 0) {
					//If User is not a Publisher
					if(!isPublisher){
						getBookDetails();	
					}
					else{
						getPublisherBook();
					}
					
				} else{
					//Getting FormatType from BookDetails Class
					formatType = bd.get(0).getFormatList().get(0).getFormat_type();
					
					//For Checking if Book is present in Download Table
					downloadArrayList = db.getDownloadForMagazine(bookId, item_Id);
					
					//For EPUB Books
					if(formatType.equals("2")) {
						// For EPUB the file on disk decides the stored percentage. An existing
						// file forces "100", and a missing file resets "100" to "0". Other values
						// are left alone: "45" with no file stays "45".
						fileName = getFileNameFromUrl(bd.get(0).getFormatList().get(0).getPath());
							
						File file = new File(bookDownloadPath+ "/" + fileName);
						if (file.exists()) {
							if (!bd.get(0).getDownloadPer().equals("100")) {
								bd.get(0).setDownloadPer("100");
								db.updateIsuuePercentage(bookId, bookId, "2", "100", "100");
							}
						} else {
							if (bd.get(0).getDownloadPer().equals("100")) {
								bd.get(0).setDownloadPer("0");
								db.updateIsuuePercentage(bookId, bookId, "2", "0", "0");
							}
						}
					}
					
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			
				//Adding Bookview Or Mobile Book View
				if (bd.size() != 0) {
					if(!isMobile){
						mBook = getLatestBook();
						container.addView(mBook);
					}
					else{
						mBookMobile=getMobileBook();
						container.addView(mBookMobile);
						
					}
					
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}

			}

		}.executeOnExecutor(new ThreadPerTaskExecutor());
		
	}
	
	/**
	 * Decrypts the stored path with bookId as the key and returns the part after the last slash,
	 * for example "books/x/book.epub" gives "book.epub". A path with no slash comes back whole
	 * because lastIndexOf returns -1.
	 */
	private String getFileNameFromUrl(String pdfPath) {
		String decryptedURL = Security.getD(pdfPath, bookId);
		return decryptedURL.substring(decryptedURL.lastIndexOf("/") + 1);
	}
	
	
	/**
	 * Runs on a background thread and sets up all shared state: the image loader, screen metrics,
	 * fonts, the download folder, user and forex data, and analytics values.
	 */
	@SuppressLint("NewApi")
	private void initBookActivity(){
		// Android Universal ImageLoader Code
		mImageLoader = new ImageLoader();
		// Three loader threads, an unlimited disk cache in a fixed folder, and, through the
		// display options below, no memory caching of bitmaps.
		mImageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY)
				.diskCache(new UnlimitedDiskCache(new File("/sdcard/MagzterImages/")))
				.denyCacheImageMultipleSizesInMemory()
				.build());

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.thumb_image)
				.showImageForEmptyUri(R.drawable.thumb_image)
				.showImageOnFail(R.drawable.thumb_image).cacheInMemory(false)
				.cacheOnDisk(true).considerExifParams(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		
		
		displayMetrics = getResources().getDisplayMetrics();
		// Portrait or landscape is read once here. getLatestBook uses it to size the tablet view,
		// and onConfigurationChanged updates it.
		screenOrientation = getResources().getConfiguration().orientation;
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		
		// A screen_type resource of "1" selects the phone view and locks the activity to portrait.
		if (getString(R.string.screen_type).equalsIgnoreCase("1")) {
			isMobile=true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else{
			isMobile=false;
		}
		
		readSDF = new SimpleDateFormat("dd-MMM-yyyy");
		issueTitleTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"FlamaSemicondensed-Book.otf");
		issueDescriptionTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"flamasemicondensed-light.ttf");
		buttonTypeFace = Typeface.createFromAsset(getApplicationContext().getAssets(),
					"FlamaSemicondensed-Basic.otf");

		// The book id is nested three times, for example id "42" gives ROOT/Books/42/42/42.
		// startDownload's fileRoot and onRemoveTapped build the same path, because editionId is
		// passed as bookId.
		bookDownloadPath = MagzterApp.ROOT_DIRECTORY + "/Books/" + bookId + "/" + bookId + "/" + bookId;
		File f = new File(bookDownloadPath);
		// Creating Magazine Folder
		if (!f.exists()) {
			f.mkdirs();
		}
		if (!f.isDirectory()) {
			f.delete();
			f.mkdirs();
		}
		
		
		
		// Getting details of Logged-In user
		userDetails = db.getUserDetails();
		
		// Checking True User Is publisher Or Not
		if(userDetails.getIsPublisher().equals("1"))
			isPublisher=true;
		
		// Getting Forex Value For setting Currency Code
		forex = db.getForex(userDetails.getCountry_Code());
		// With no forex row for the country, prices are shown in USD at a rate of 1.
		if (forex.size() == 0) {
			currencyCode = "USD";
			forexPrice = "1";
			forexDcr = "1";
		} else {
			currencyCode = forex.get(0).getCurrencyCode();
			forexPrice = forex.get(0).getRate();
			forexDcr = forex.get(0).getDcr();
		}
		
		// SDK_INT above 20 means API 21 or newer. The flag is passed to both book views.
		if (Build.VERSION.SDK_INT > 20)
			isLollipop = true;
		
		//If User is Not publisher then get his purchased book list and magazine details
		if (userDetails.getUserID() != null && !userDetails.getUserID().equals("") && !isPublisher) {
			purchasedBookList = db.getPurchasedBooks(userDetails.getUserID());
			bd = db.getBookDetails(bookId);
		}
		
		else if (isPublisher) {
			purchasedBookList.add(bookId);
		}
		
		
		// Create an instance of class Kinesis and pass context in it
		kinesis = new Kinesis(context);

		// Getting user id
		uid = db.getUserDetails().getUserID();

		// An empty or missing user id is replaced by "0".
		if (uid == null || uid.isEmpty()) {
			uid = "0";
		}

		gender = "0";
		age = "0";
		country = sharePref.getString("country_code");

		// Android ID of the device
		androidID = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

		if (isMobile) {
			device = "Mobile";
		} else {
			device = "Tablet";
		}

		os = "Android";

		// current time in seconds
		dateTime = "" + System.currentTimeMillis() / 1000;
		
	}

	
	//This method is called to get publisher Book Details
		private void getPublisherBook() {

			ap = MagzterService.getCloudFrontServicesTrueBook(this);
			// On failure the publisher table is read instead. If it is empty, the offline message
			// replaces the spinner; unlike getBookDetails, no toast is shown.
			ap.getBookDetails(bookId,
					new Callback<List<BookDetails>>() {

						@Override
						public void failure(RetrofitError e) {
							e.printStackTrace();

							MException.logException(e);
							bd = db.getPubBookDetails(bookId);
							if (bd.size() > 0) {
								checkForBookIssue();
							} else {
								dummyLayout.setVisibility(View.VISIBLE);
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}

							}
						}

						@Override
						public void success(List<BookDetails> bookDetails, Response response) {

							// The response is stored and then read back from the database, so bd
							// has the same shape online and offline.
							db.insert_PublisherBookDetails(bookDetails,bookId);
							bd = db.getPubBookDetails(bookId);

							checkForBookIssue();
						}
					});

		}
		/**
		 * Fetches the book details for a normal user. Success and fallback both re-read bd from
		 * the database and call checkForBookIssue again.
		 */
		private void getBookDetails() {

			ap = MagzterService.getCloudFrontServicesTrueBook(this);
			ap.getBookDetails(bookId,
					new Callback<List<BookDetails>>() {

						@Override
						public void failure(RetrofitError e) {
							
							MException.logException(e);
							
							
							bd = db.getBookDetails(bookId);
							if (bd.size() > 0) {

								// Cached details were found, so the screen is built from them
								// despite the network error.
								checkForBookIssue();
							} else {
								dummyLayout.setVisibility(View.VISIBLE);
								internetToast.show(getResources().getString(R.string.please_check_your_internet));
								if (mDialog.isShowing()) {
									mDialog.dismiss();
								}

							}
						}

						@Override
						public void success(List<BookDetails> bookDetails,
								Response response) {

							// A null or empty response is not written. bd is still re-read, so any
							// earlier cached copy is used.
							if (bookDetails != null && bookDetails.size() > 0) {
								db.insert_BookDetails(bookDetails, bookId);
							}
							bd = db.getBookDetails(bookId);

							checkForBookIssue();
						}
					});

		}

		/**
		 * Builds the phone view. It decides the price label and ownership: a price text containing
		 * "free" or "Free", or library access, puts the book in purchasedBookList. Otherwise the
		 * price is shown, and TH users see thaiPrice.
		 */
		private BookMobileView getMobileBook() {
			String roundedPrice = "";
			
			if (bd.get(0).getPrice().contains("free")|| bd.get(0).getPrice().contains("Free")) {
				purchasedBookList.add(bookId);
			} 
			else {
				if (isLib) {
					purchasedBookList.add(bookId);
				} else {
					thaiPrice = bd.get(0).getThaiPrice();
					// For free or library books roundedPrice stays empty, so the label below is
					// just the currency code and a space, such as "USD ".
					roundedPrice = bd.get(0).getPrice();
					if (userDetails.getCountry_Code().equalsIgnoreCase("TH"))
						roundedPrice = thaiPrice;
				}
			}
			String temp;
			try {
				// toUpperCase throws on a null language or country. The fallback joins the raw
				// values, which turns a null into the text "null", as in "null | IN".
				temp = bd.get(0).getBookLanguage().toUpperCase()+" | "+bd.get(0).getBookCountry().toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				
				temp = bd.get(0).getBookLanguage()+" | " + bd.get(0).getBookCountry();
			}
			
			
			BookMobileView mBook = new BookMobileView(context, screenWidth, screenHeight, issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace, isLollipop);
			
			// Argument order differs from BookView.setTexts: here the author comes before the
			// publisher, and the IVR code is last.
			mBook.setTexts(bd.get(0).getBookName(),
					bd.get(0).getBookAuthor(),
					bd.get(0).getBookPublisher(),
					temp,bd.get(0).getBookDescription(),
					currencyCode + " " + roundedPrice,
					bd.get(0).getDownloadPer(),
					bd.get(0).getCategory(), "", bd.get(0).getIvr_code());
				
			// Book Image
			mImageLoader.displayImage(bd.get(0).getBookImage(), bookId + "_"+ bookId, mBook.getImageView(), options);

			// At this point purchasedBookList already holds free and library books, so they show
			// as owned.
			if (purchasedBookList.contains(bd.get(0).getBookId())){
				mBook.isBookPurchased(true);
				}
			else{
				mBook.isBookPurchased(false);
			}

			if (db.checkIfFavoriteBookExist(bookId))
				mBook.getFavoriteImageView().setBackgroundResource(
						R.drawable.favourite_red);
			else
				mBook.getFavoriteImageView().setBackgroundResource(
						R.drawable.favourite);
			
			// A queued book shows the waiting text at once, and an EPUB also shows the downloading
			// label on its button.
			if (downloadArrayList.contains(bookId)) {
				mBook.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
				if (formatType.equals("2"))
					mBook.setButtonText(getString(R.string.downloading));
			}
			
			mobileBookClickListener(mBook);
			
			return mBook;
		
		}
		
		/**
		 * Wires the phone view's actions. Every action except calling and favouriting first needs
		 * a logged-in user and otherwise opens the login screen with request 175. EPUB actions
		 * choose between reading the local file, waiting for a queued download, or validating the
		 * purchase and queuing one.
		 */
		private void mobileBookClickListener(BookMobileView v){
			
			v.setOnClickListener(new BookMobileView.mobileBookViewClickListener() {
				
				@Override
				public void onReadLayoutTapped() {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						// Tapped means read button is click
						if (formatType.equals("2")) {
							if (downloadArrayList.contains(bookId)) {
								isTapped = true;
							} else {
								
								File file = new File(bookDownloadPath + "/" + fileName);
								if (file.exists()) {
									// launch
									// reader
									gotoReaderScreen();
								} else {
									
									// Built here but run only when the stored percentage is "0",
									// meaning the download never started.
									AsyncTask<Void, Void, String> validateBook=new AsyncTask<Void, Void, String>() {

										@Override
										protected void onPreExecute() {
											super.onPreExecute();

											// Checking Progress Dialog if already showing
											if (!mDialog.isShowing())
												mDialog.show();

										}

										@Override
										protected String doInBackground(Void... params) {

											BookPurchaseValidate bookValidation = new BookPurchaseValidate();

											String result = null;
											// If Publisher
											if (isPublisher) {
												// The fourth argument is "1" for publishers and "0"
												// for everyone else.
												result = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID, "android", "android");
											}
											else
												result = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android", "android");

											return result;

										}

										@Override
										protected void onPostExecute(String result) {
											super.onPostExecute(result);

											if (mDialog.isShowing())
												mDialog.dismiss();

											// Result codes: "-1" and "0" mean not purchased, "-2"
											// means a network problem, and any other value allows
											// the download.
											if (result.equals("-1")|| result.equals("0")) {
												internetToast.show(getResources().getString(R.string.purchase_book));
											} else if (result.equals("-2")) {
												internetToast.show(getResources().getString(R.string.please_check_your_internet));
											} else {
												isTapped = true;
												// The book is recorded in the reading history before
												// the download is queued. The last two arguments
												// send item type "2" and format "2", which gives a
												// single-file download.
												insertOnMyDevice();
												startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
												
												if(isMobile)
													mBookMobile.setButtonText(getString(R.string.downloading));
												else
													mBook.setButtonText(getString(R.string.downloading));
												
											}
										}
									};
									// "0" means nothing was ever downloaded, so the purchase is
									// checked first. A partial percentage such as "30" resumes
									// without checking again.
									if (bd.get(0).getDownloadPer().equals("0")) {
										
										validateBook.executeOnExecutor(new ThreadPerTaskExecutor());

									} else {
										isTapped=true;
										insertOnMyDevice();
										startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
										if(isMobile)
											mBookMobile.setButtonText(getString(R.string.downloading));
										else
											mBook.setButtonText(getString(R.string.downloading));
											
									}
								}
							}
						}

						else {
							// Reader screen for PDF books
							gotoReaderScreen();
						}
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
				
				}
				
				@Override
				public void onPriceLayoutTapped(String singleIssuePrice) {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						String priceinUSD="";
						
						// Builds the analytics price text, for example price "4.99" gives "USD
						// 4.99".
						priceinUSD=new StringBuffer(40).append("USD").append(" ").append(bd.get(0).getPrice()).toString();
						
						EDITION_PRICE = priceinUSD;
						
						// Item type "3", an empty duration, and thaiPrice as the charged price. On
						// success TruePayment opens the payment page with request 120.
						TruePayment(userDetails.getUserID(),"3", bd.get(0).getBookId(),"", thaiPrice);
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
					
					
				}
				
				@Override
				public void onCallIvr(String ivr) {
					
					// ACTION_CALL places the call directly rather than opening the dialer, so the
					// app needs the call permission.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + ivr));
					startActivity(intent);
					
				}
				
				@Override
				public void onIvrSubmit(String ivr) {
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						// An empty code shows a toast and sends nothing. Otherwise the IVR code is
						// submitted for this book with item type "2".
						if (!ivr.equals(""))
							IvrPayment(userDetails.getUserID(), bd.get(0).getBookId(), item_Id, thaiPrice, "android", ivr);
						else
							Toast.makeText(BookIssueScreen.this, R.string.cupon_code_empty,Toast.LENGTH_SHORT).show();
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
					
				}
				
				@Override
				public void onImageClick() {
					// The cover opens only owned or free books; anything else gets the purchase
					// prompt. In the phone view free books are already in purchasedBookList,
					// because freeBookList is filled only by the tablet view.
					if (freeBookList.contains(bookId)
							|| purchasedBookList.contains(bookId)) {
						if (userDetails.getUserID() != null
								&& !userDetails.getUserID().equals("")) {

							if (formatType.equals("1")) {
								// Opening ReaderScreen for
								// PDF
								gotoReaderScreen();
							} else {
								
								isTapped=true;
								
								// The book is already queued; isTapped, set above, makes the
								// finish broadcast open the reader.
								if (downloadArrayList.contains(bookId)) {

								} else {
									File file = new File(
											bookDownloadPath
													+ "/" + fileName);
									if (file.exists()) {
										gotoReaderScreen();
									} else {

										AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

											
											@Override
											protected void onPreExecute() {
												super.onPreExecute();

												if (!mDialog.isShowing())
													mDialog.show();

											}

											@Override
											protected String doInBackground(Void... params) {
												BookPurchaseValidate bookValidation = new BookPurchaseValidate();

												String resultvalidate = null;
												if (isPublisher) {
													resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID,"android", "android");
												} else
													resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android", "android");
												
												
												return resultvalidate;
											}
											@Override
											protected void onPostExecute(	String result) {
												super.onPostExecute(result);

												if (mDialog.isShowing())
													mDialog.dismiss();

												if (result.equals("-1")
														|| result.equals("0")) {
													internetToast.show(getResources().getString(R.string.purchase_book));
												} else if (result.equalsIgnoreCase("-2")) {
													internetToast.show(getResources().getString(R.string.please_check_your_internet));
												} else {

													insertOnMyDevice();
													startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
													if(isMobile)
														mBookMobile.setButtonText(getString(R.string.downloading));
													else
														mBook.setButtonText(getString(R.string.downloading));

												}
												
											}

										};
										
										
										if (bd.get(0).getDownloadPer().equals("0")) {
											bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
										} else {
											insertOnMyDevice();
											startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
											if(isMobile)
												mBookMobile.setButtonText(getString(R.string.downloading));
											else
												mBook.setButtonText(getString(R.string.downloading));

										}
									}
								}
							}
						} else {
							// go to Login Screen
							gotoLoginScreen();
						}
					} else {
						// Item is not yet purchased
						internetToast.show(getResources().getString(R.string.purchase_book));
					}
					
					
					
				}
				
				@Override
				public void onFavoriteClicked() {
					onFavouriteSelected();
					
				}
				
				// PDF: if queued, cancel; otherwise check the purchase and queue a bulk download.
				// EPUB: if queued, cancel; if the file exists, do nothing; otherwise validate and
				// queue.
				@Override
				public void onDownloadLayoutTapped() {
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {

						if (formatType.equals("1")) {
							if (downloadArrayList.contains(bookId)) {
								deleteDownload();
							} else {
								 AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

									@Override
									protected void onPreExecute() {
										super.onPreExecute();

										if (!mDialog.isShowing())
											mDialog.show();

									}

									@Override
									protected String doInBackground(Void... params) {
										
										// PDF purchases are checked directly against the service
										// instead of through BookPurchaseValidate.
										ApiServices ap = MagzterService.getNormalServicesTrueBook(context);
										
										List<IsIssuePurchased> isPurchased = null;
										try {
											isPurchased = ap.getIsUserBookPurchased("2",userDetails.getUserID(),bookId, "0", androidID, "android","android");
										} catch (RetrofitError e) {
											MException.logException(e);
											
											return "-2";
										} catch (Exception e) {
											MException.logException(e);
											
											return "-2";
										}
										// Returns the first entry's result, or null for an empty
										// list. Both kinds of exception become "-2".
										return (isPurchased != null && isPurchased.size() > 0) ? isPurchased.get(0).getResult() : null;
									
									
									}

									@Override
									protected void onPostExecute(String result) {

										if (mDialog.isShowing())
												mDialog.dismiss();

										// A library book downloads even when the server does not
										// report it as purchased.
										if (result.equals("1") || isLib) {
												
												insertOnMyDevice();
												// Format "1" makes startDownload request a bulk
												// download with the page count from the details.
												startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "1");

										} else if (result.equals("-2")) {
											internetToast.show(getResources().getString(R.string.please_check_your_internet));

										} else if (result.equals("-1")|| result.equals("0")) {
											internetToast.show(getResources().getString(R.string.purchase_book));
										}

								}

								
									};
									if (bd.get(0).getDownloadPer().equals("0")) {
										bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
									} else {
										insertOnMyDevice();
										
										startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "1");
										
									}

								}
							
						} else if (formatType.equals("2")) {
							if (downloadArrayList.contains(bookId)) {
								deleteDownload();
							} else {
								File file = new File(bookDownloadPath+ "/" + fileName);
								if (file.exists()) {
									// already downloaded, nothing to do
								} else {

									AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

										@Override
										protected void onPreExecute() {

											if (!mDialog.isShowing())
												mDialog.show();

										}

										@Override
										protected String doInBackground(Void... params) {
											
											BookPurchaseValidate bookValidation = new BookPurchaseValidate();

											String resultvalidate = null;
											if (isPublisher) {
												resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID,"android", "android");
											} else
												resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android", "android");
											
											
											return resultvalidate;

										}

										@Override
										protected void onPostExecute(String result) {
											super.onPostExecute(result);

											if (mDialog.isShowing())
												mDialog.dismiss();

											if (result.equals("-1")|| result.equals("0")) {
												internetToast.show(getResources().getString(R.string.purchase_book));
											} else if (result.equalsIgnoreCase("-2")) {
												internetToast.show(getResources().getString(R.string.please_check_your_internet));
											} else {

												
												insertOnMyDevice();
												startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
												if(isMobile)
													mBookMobile.setButtonText(getString(R.string.downloading));
												else
													mBook.setButtonText(getString(R.string.downloading));
												
											}
										}
									};
									if (bd.get(0).getDownloadPer().equals("0")) {
										bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
									}else {
										insertOnMyDevice();
										startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
										if(isMobile)
											mBookMobile.setButtonText(getString(R.string.downloading));
										else
											mBook.setButtonText(getString(R.string.downloading));
								
									}
								}
							}
						}
					}
					else {
						// go to login
						gotoLoginScreen();
					}
					
					
				}
			});
		}
		
		
		/**
		 * Builds the tablet view. Unlike the phone view, free books are recorded in freeBookList
		 * and flagged as free, and library books are marked owned only on the view.
		 */
		private BookView getLatestBook() {
			String roundedPrice = "";
			
			if (bd.get(0).getPrice().contains("free")|| bd.get(0).getPrice().contains("Free")) {
			} else {
				thaiPrice = bd.get(0).getThaiPrice();
				roundedPrice = bd.get(0).getPrice();
				if (userDetails.getCountry_Code().equalsIgnoreCase("TH"))
					roundedPrice = thaiPrice;
			}
			
			
			
			String temp;
			try {
				temp = bd.get(0).getBookLanguage().toUpperCase()+" | "+bd.get(0).getBookCountry().toUpperCase();
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				
				 temp =bd.get(0).getBookLanguage()+" | "+bd.get(0).getBookCountry();
			}
			
			
			// Height comes from width: width/1.8 in portrait and width/2.4 in landscape. A
			// 1200-pixel width gives 666 or 500 after truncation. onConfigurationChanged uses the
			// same ratios.
			int tempWidth = 0, tempHeight = 0;
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				
					tempWidth = screenWidth;
					tempHeight = (int) (screenWidth / 1.8);
				
				
			} else {
				
					tempWidth = screenWidth;
					tempHeight = (int) (screenWidth / 2.4);
				
			}
			
			
			BookView mBook = new BookView(this, tempWidth, tempHeight, issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace, isLollipop,screenOrientation);
			
			// Publisher before author here, the reverse of the phone view; isPublisher is also
			// passed through.
			mBook.setTexts(bd.get(0).getBookName(), bd.get(0).getBookPublisher(), bd.get(0).getBookAuthor(), bd.get(0).getBookPublishDate(), bd.get(0).getCategory(), bd.get(0).getBookDescription(),temp , bd.get(0).getDownloadPer(), currencyCode + " " + roundedPrice, "", isPublisher, bd.get(0).getIvr_code());
			
			// Book Image
			mImageLoader.displayImage(bd.get(0).getBookImage(), bookId + "_"+ bookId, mBook.getImageView(), options);

			// The two flags are owned and free. A free book is both, a purchased or library book
			// is owned but not free, and any other book is neither.
			if (bd.get(0).getPrice().contains("free")|| bd.get(0).getPrice().contains("Free")) {
				freeBookList.add(bookId);
				mBook.isBookPurchased(true, true);
			} else {
				if (purchasedBookList.contains(bd.get(0).getBookId()))
					mBook.isBookPurchased(true, false);
				else if(isLib)
					mBook.isBookPurchased(true, false);
				else
					mBook.isBookPurchased(false, false);
			}

			if (db.checkIfFavoriteBookExist(bookId))
				mBook.getFavoriteImageView().setBackgroundResource(
						R.drawable.favourite_red);
			else
				mBook.getFavoriteImageView().setBackgroundResource(
						R.drawable.favourite);
			
			// Same queued-state display as the phone view.
			if (downloadArrayList.contains(bookId)) {
				mBook.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
				if (formatType.equals("2"))
					mBook.setButtonText(getString(R.string.downloading));
			}
			
			setTapListener(mBook);
			
			return mBook;
		
		}
		
		/**
		 * Wires the tablet view's actions. They follow the phone handlers, with two differences:
		 * isTapped is set before validation on the read path, and the tablet view adds a remove
		 * action but has no call action.
		 */
		private void setTapListener(BookView v){
			
			v.setOnClickListener(new BookView.BookViewListener() {
				
				@Override
				public void onReadLayoutTapped() {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						// Tapped means read button is click
						if (formatType.equals("2")) {
							if (downloadArrayList.contains(bookId)) {
								isTapped = true;
							} else {
								// Checking if the book file is actually
								// there
								// or not
								File file = new File(bookDownloadPath + "/" + fileName);
								if (file.exists()) {
									// launch
									// reader
									gotoReaderScreen();
								} else {
									if (!downloadArrayList.contains(bookId)) {
										// Set before validation, so the later finish broadcast
										// opens the reader even though the user tapped before the
										// purchase was confirmed.
										isTapped = true;
										AsyncTask<Void, Void, String> validateBook=new AsyncTask<Void, Void, String>() {

											@Override
											protected void onPreExecute() {
												super.onPreExecute();

												// Checking Progress Dialog if already showing
												if (!mDialog.isShowing())
													mDialog.show();

											}

											@Override
											protected String doInBackground(Void... params) {

												BookPurchaseValidate bookValidation = new BookPurchaseValidate();

												String result = null;
												// If Publisher
												if (isPublisher) {
													result = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID, "android", "android");
												}
												else
													result = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android",	"android");

												return result;

											}

											@Override
											protected void onPostExecute(String result) {
												super.onPostExecute(result);

												if (mDialog.isShowing())
													mDialog.dismiss();

												if (result.equals("-1")	|| result.equals("0")) {
													internetToast.show(getResources().getString(R.string.purchase_book));
												} else if (result.equalsIgnoreCase("-2")) {
													internetToast.show(getResources().getString(R.string.please_check_your_internet));
												} else {

													insertOnMyDevice();
													startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
													if(isMobile)
														mBookMobile.setButtonText(getString(R.string.downloading));
													else
														mBook.setButtonText(getString(R.string.downloading));
													
												}
											}
										};
										
										
										if (bd.get(0).getDownloadPer().equals("0")) {
											validateBook.executeOnExecutor(new ThreadPerTaskExecutor());
										} else {
											// Partial download: it resumes without checking the
											// purchase, as in the phone handler.
											insertOnMyDevice();
											startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
											if(isMobile)
												mBookMobile.setButtonText(getString(R.string.downloading));
											else
												mBook.setButtonText(getString(R.string.downloading));
											
										}
									}
								}
							}
						}
						else {
							// Reader screen for PDF books
							gotoReaderScreen();
						}
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
					
				}
				
				@Override
				public void onIvrSubmit(String ivr) {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						if (!ivr.equals(""))
							IvrPayment(userDetails.getUserID(), bd.get(0).getBookId(), item_Id, thaiPrice, "android", ivr);
						else
							Toast.makeText(BookIssueScreen.this, R.string.cupon_code_empty,Toast.LENGTH_SHORT).show();
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
					
				}
				
				// Same payment flow as the phone view.
				@Override
				public void onPriceLayoutTapped(String singleIssuePrice) {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
						String priceinUSD="";
						
						priceinUSD=new StringBuffer(40).append("USD").append(" ").append(bd.get(0).getPrice()).toString();
						
						EDITION_PRICE = priceinUSD;
						
						//pass user id, item type, book id, subscription duration and price.
						TruePayment(userDetails.getUserID(),"3", bd.get(0).getBookId(),"", thaiPrice);
						
					} else {
						// go to Login Screen
						gotoLoginScreen();
					}
					
				}
				
				@Override
				public void onImageClick() {
					
					if (freeBookList.contains(bookId)
							|| purchasedBookList.contains(bookId)) {
						if (userDetails.getUserID() != null
								&& !userDetails.getUserID().equals("")) {
							
							
							if (formatType.equals("1")) {
								// Opening ReaderScreen for
								// PDF
								gotoReaderScreen();
							} else {
								isTapped=true;
								
								
								File file = new File(
										bookDownloadPath
												+ "/" + fileName);
								// Unlike the phone handler, the file is checked before the queue,
								// so an existing file opens even while a download entry remains.
								if (file.exists()) {
									gotoReaderScreen();
								} else {

									// Queued already: isTapped set above lets the finish broadcast
									// open the reader.
									if (!downloadArrayList.contains(bookId)) {
										
										AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

											
											@Override
											protected void onPreExecute() {
												super.onPreExecute();

												if (!mDialog.isShowing())
													mDialog.show();

											}

											@Override
											protected String doInBackground(Void... params) {
												BookPurchaseValidate bookValidation = new BookPurchaseValidate();

												String resultvalidate = null;
												if (isPublisher) {
													resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID,"android", "android");
												} else
													resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android", "android");
												
												
												return resultvalidate;
											}
											@Override
											protected void onPostExecute(	String result) {

												
												if (mDialog.isShowing())
													mDialog.dismiss();

												if (result.equals("-1")
														|| result.equals("0")) {
													internetToast.show(getResources().getString(R.string.purchase_book));
												} else if (result.equalsIgnoreCase("-2")) {
													internetToast.show(getResources().getString(R.string.please_check_your_internet));
												} else {

													insertOnMyDevice();
													startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
													if(isMobile)
														mBookMobile.setButtonText(getString(R.string.downloading));
													else
														mBook.setButtonText(getString(R.string.downloading));

												}
												
											}

										};
										
										if (bd.get(0).getDownloadPer().equals("0")) {
											bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
										} else {
											insertOnMyDevice();
											startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
											if(isMobile)
												mBookMobile.setButtonText(getString(R.string.downloading));
											else
												mBook.setButtonText(getString(R.string.downloading));
										
										}
									}
								}
							}
						} else {
							// go to Login Screen
							gotoLoginScreen();
						}
					} else {
						// Item is not yet purchased
						internetToast.show(getResources().getString(R.string.purchase_book));
					}
					
				}
				
				@Override
				public void onFavoriteClicked() {
					onFavouriteSelected();
					
				}
				
				@Override
				public void onDownloadLayoutTapped() {
					
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {

						if (formatType.equals("1")) {
							if (downloadArrayList.contains(bookId)) {
								deleteDownload();
							} else {
								
									AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

										@Override
										protected void onPreExecute() {
											super.onPreExecute();

											if (!mDialog.isShowing())
												mDialog.show();

										}

										@Override
										protected String doInBackground(Void... params) {
											
											ApiServices ap = MagzterService.getNormalServicesTrueBook(context);
											
											List<IsIssuePurchased> isPurchased = null;
											try {
												isPurchased = ap.getIsUserBookPurchased("2",userDetails.getUserID(),bookId, "0", androidID, "android","android");
											} catch (RetrofitError e) {
												MException.logException(e);
												
												return "-2";
											} catch (Exception e) {
												MException.logException(e);
												
												return "-2";
											}
											return (isPurchased != null && isPurchased.size() > 0) ? isPurchased.get(0).getResult() : null;
										
										}

										@Override
										protected void onPostExecute(String result) {
											
											if (mDialog.isShowing())
													mDialog.dismiss();

											// A library book may download regardless of the
											// purchase answer.
											if (result.equals("1") || isLib) {
													
												insertOnMyDevice();
													
												startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "1");

											} else if (result.equals("-2")) {
												internetToast.show(getResources().getString(R.string.please_check_your_internet));

											} else if (result.equals("-1")|| result.equals("0")) {
												internetToast.show(getResources().getString(R.string.purchase_book));
											}

									}

									
										};
										if (bd.get(0).getDownloadPer().equals("0")) {
											bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
										} else {
											insertOnMyDevice();
											startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "1");
											
										}

									}
								
							
						} else if (formatType.equals("2")) {
							if (downloadArrayList.contains(bookId)) {
								deleteDownload();
							} else {
								File file = new File(bookDownloadPath+ "/" + fileName);
								// An existing EPUB file needs no action from the download button.
								if (file.exists()) {
									// already downloaded, nothing to do
								} else {
									AsyncTask<Void, Void, String> bookValidate=new AsyncTask<Void, Void, String>() {

										@Override
										protected void onPreExecute() {

											if (!mDialog.isShowing())
												mDialog.show();

										}

										@Override
										protected String doInBackground(Void... params) {
											
											BookPurchaseValidate bookValidation = new BookPurchaseValidate();

											String resultvalidate = null;
											if (isPublisher) {
												resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "1", androidID,"android", "android");
											} else
												resultvalidate = bookValidation.bookValidate(context, bookId, userDetails.getUserID(), "0", androidID,"android", "android");
											
											
											return resultvalidate;

										}

										@Override
										protected void onPostExecute(String result) {

											
											if (mDialog.isShowing())
												mDialog.dismiss();

											if (result.equals("-1")|| result.equals("0")) {
												internetToast.show(getResources().getString(R.string.purchase_book));
											} else if (result.equalsIgnoreCase("-2")) {
												internetToast.show(getResources().getString(R.string.please_check_your_internet));
											} else {

												insertOnMyDevice();
												startDownload( bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
												if(isMobile)
													mBookMobile.setButtonText(getString(R.string.downloading));
												else
													mBook.setButtonText(getString(R.string.downloading));
												
											}
										}
									};
									if (bd.get(0).getDownloadPer().equals("0")) {
										bookValidate.executeOnExecutor(new ThreadPerTaskExecutor());
									} else {
										insertOnMyDevice();
										startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "2");
										if(isMobile)
											mBookMobile.setButtonText(getString(R.string.downloading));
										else
											mBook.setButtonText(getString(R.string.downloading));
									}
								}
							}
						}
					}
					else {
						// go to login
						gotoLoginScreen();
					}
					
					
				}
				
				@Override
				public void onRemoveTapped() {
					
					// The folder removed is the book folder built in initBookActivity.
					confirmDelete(new File(MagzterApp.ROOT_DIRECTORY + "/"+ "Books" + "/" + bookId + "/"
							+ bookId + "/" +bookId));
					
				}
			});
		}

		/**
		 * Asks before deleting. OK deletes the folder in the background, then resets the view and
		 * the stored percentage to "0" so the book shows as not downloaded. Cancel or a back press
		 * does nothing.
		 */
		private void confirmDelete(final File f) {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
			builder1.setTitle("Warning!!");
			builder1.setMessage(R.string.confirmarchive_book);
			builder1.setCancelable(true);
			builder1.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new AsyncTask<Void, Void, Void>() {
								@Override
								protected void onPreExecute() {

									if (!mDialog.isShowing())
										mDialog.show();

									super.onPreExecute();
								}

								@Override
								protected Void doInBackground(Void... params) {
									
									deleteFile(f);
									return null;
								}

								@Override
								protected void onPostExecute(Void result) {
									// Only the tablet view offers remove, so only mBook is reset.
									if (mBook != null) {
										mBook.updateDownloadPercentage("0");
									}
									db.updateIsuuePercentage(bookId, bookId,"2", "0", "0");
									if (mDialog.isShowing())
										mDialog.dismiss();

									super.onPostExecute(result);
								}

							}.executeOnExecutor(new ThreadPerTaskExecutor());
						}
					});

			builder1.setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
						}
					}).show();

		}



		/**
		 * Renames the folder with a millisecond suffix, for example ".../42" to
		 * ".../421700000000000", then deletes the renamed copy. The original path is free at once,
		 * so a new download can recreate it while the old files are removed.
		 */
		private void deleteFile(File f) {
			// Rename first so the folder can be recreated while the old one is deleted
			File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
			File from = f;
			from.renameTo(to);
			deleteFolder(to);

		}

		/**
		 * Deletes depth-first: files and subfolders, then the folder itself. If listFiles returns
		 * null, the method returns without deleting the folder.
		 */
		private void deleteFolder(File f) {
			File[] files;

			if (f.exists()) {
				files = f.listFiles();
				if (files == null) {
					return;
				}

				for (int i = 0; i < files.length; i++) {
					if (files[i].isDirectory()) {
						deleteFolder(files[i]);
					} else {
						files[i].delete();
					}

				}

			}
			f.delete();

		}




		/**
		 * A one-pixel light grey divider spanning the full width under the title bar.
		 */
		private View getBorderView() {

			View view = new View(this);
			view.setBackgroundColor(Color.parseColor("#e5e5e5"));
			view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1));

			return view;

		}

		
		/** 
		 * To Delete the Downloading of a book 
		 */
		
		private void deleteDownload() {
			// The download URL comes from the database. An empty URL means nothing is queued, so
			// no intent is sent.
			String url = db.getDownloadingURL(bookId, item_Id, "" + bookId);
			if (!url.equals("")) {
				Intent downloadIntent = new Intent(this, DownloadService.class);
				downloadIntent
						.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
				// Type 4 asks the service to cancel; MyReceiver handles the matching type 4
				// broadcast.
				downloadIntent.putExtra("type", 4);
				downloadIntent.putExtra("url", url);

				// The bulk flag matches the one startDownload set: single file for EPUB, bulk
				// otherwise.
				if (formatType.equals("2"))
					downloadIntent.putExtra("bulk_download", false);
				else
					downloadIntent.putExtra("bulk_download", true);

				startService(downloadIntent);

			}
		}

		
		/**
		 * Runs when the activity handles configuration changes itself. It recomputes the size with
		 * the ratios used in getLatestBook and resizes only the tablet view, because the phone
		 * view is locked to portrait.
		 */
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			super.onConfigurationChanged(newConfig);

			displayMetrics = getResources().getDisplayMetrics();
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;

			screenOrientation = newConfig.orientation;
			

			int tempWidth = 0, tempHeight = 0;
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT){
					tempWidth = screenWidth;
					tempHeight = (int) (screenWidth / 1.8);
				
			} else {
			
					tempWidth = screenWidth;
					tempHeight = (int) (screenWidth / 2.4);
				
			}
			if (mBook != null)
				mBook.setMyLayoutParams(tempWidth, tempHeight, screenOrientation);
			
		}
		
		/**
		 * Reloads the purchased books and updates the purchase and favourite
		 * state of the book view.
		 */
		private void refreshUiForPurcahse() {
			if (userDetails.getUserID() != null
					&& !userDetails.getUserID().equals("")) {
				purchasedBookList = db.getPurchasedBooks(userDetails.getUserID());
			}
			if (purchasedBookList.contains(bd.get(0).getBookId())) {
				
				if(!isMobile)
					mBook.isBookPurchased(true, false);
				else
					mBookMobile.isBookPurchased(true);
				
			}
			
			if(isMobile){
				if (db.checkIfFavoriteBookExist(bookId))
					mBookMobile.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
				else
					mBookMobile.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
			}
			else{
				if (db.checkIfFavoriteBookExist(bookId))
					mBook.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
				else
					mBook.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
			}
			
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// A result code of 0 (cancelled) skips all handling, including the super call.
			if (resultCode != 0) {
				
				super.onActivityResult(requestCode, resultCode, data);
				// 175 is the login request from gotoLoginScreen. The user is reloaded, and a
				// successful login refreshes ownership and favourites.
				if (requestCode == 175 && resultCode == 111) {
					userDetails = db.getUserDetails();
					if (userDetails.getUserID() != null
							&& !userDetails.getUserID().equals("")) {
						// Refresh Ui if user is login
						refreshUiForPurcahse();
					}
				} else if (requestCode == 120 && resultCode == 101) {
					 if (data != null) {
					if (data.getExtras().getString("subscription").equals("0")) {
										
						try {
							
							//Async task to get User List and Magazine list from the Server						
							mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
							mProgressDialog.setCanceledOnTouchOutside(false);
							mProgressDialog.setIndeterminate(false);
							mProgressDialog.show();
							
							new GetPurchasedMagazines().execute();
						} catch (Exception e) {
							
							MException.logException(e);
							
							e.printStackTrace();
						}
					} }
				} else if (requestCode == 140 && resultCode == 140) {

					
					String id = data.getExtras().getString("editionId");

					if (Utility.isOnline(this)) {
						try {
							mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
							mProgressDialog.setCanceledOnTouchOutside(false);
							mProgressDialog.setIndeterminate(false);
							mProgressDialog.show();
							
							ap = MagzterService.getNormalServicesTrueBook(this);
							ap.insertBookPurchase(id,userDetails.getUserID(), "Play Store", "live",sharePref.getString("PAYMENT_MODE"), new Callback<Response>() {

								@Override
								public void failure(RetrofitError e) {
									MException.logException(e);
									
								}

								@Override
								public void success(Response paymentSuccess,
										Response arg1) {
									try {
										// The raw body is parsed as JSON to read its flag field.
										String respoenseData = IOUtils.toString(paymentSuccess.getBody().in());
										JSONObject jsonObject = new JSONObject(respoenseData);
										
										if (jsonObject.getString("flag").equalsIgnoreCase("1")) {
											new GetPurchasedMagazines().execute();

										}

									} catch (Exception e) {
										e.printStackTrace();
										MException.logException(e);
										
									}
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
							
						}
					}

				} else if (requestCode == 250 && resultCode == 150) {
				
					String downloadPer = data.getExtras().getString("download");
					if(!isMobile)
						mBook.updateDownloadingPercentage(downloadPer);
					else
					mBookMobile.updateDownloadingPercentage(downloadPer);
						
					if (downloadPer.equals("100")) {
					
						if(!isMobile){
							mBook.setTextOfDownloadView("", 2);
							mBook.updateDownloadPercentage("100");
						}
						else
						{
							mBookMobile.setTextOfDownloadView("", 2);
							mBookMobile.updateDownloadPercentage("100");
						}
					} else {

						startDownload(bd.get(0).getFormatList().get(0).getPath(), bookId, bd.get(0).getFormatList().get(0).getIssthree(), bd.get(0).getFormatList().get(0).getNumber_pages(), bd.get(0).getFormatList().get(0).getBucketname(), bd.get(0).getBookName(), "2", "1");
				
					}
				}

			}

		}
		
		//Onclick Listener for TitleBar Menu Button and Back Arrow
		private void onclickz() {
			titleView.findViewById(R.id.menu_layout).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {

							setResult(104, new Intent());
							finish();

						}
					});
			titleView.findViewById(R.id.truebooktitlebar).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setResult(104, new Intent());
					finish();
				}
			});
		}
		
		/**
		 * Toggles the favourite on a background task. Removing deletes the local row and queues
		 * action "2"; adding stores the book and queues action "1". The icon is updated through
		 * progress values: "1" shows the plain icon and "2" the red one.
		 */
		private void onFavouriteSelected() {
			if (userDetails.getUserID() != null
					&& !userDetails.getUserID().equals("")) {

				AsyncTask<Void, String, Void> favSelected =new AsyncTask<Void, String, Void>() {

					@Override
					protected void onPreExecute() {
						if (!mDialog.isShowing())
							mDialog.show();

					}

					@Override
					protected Void doInBackground(Void... params) {

						boolean isAlreadyAdded = db.checkIfFavoriteBookExist(bookId);
						if (isAlreadyAdded) {
							db.deleterow_FavBook(bookId);
							// remove pending favourite update
							db.deleterow_FavoriteUpdateTable(bookId, "2");
							// queue favourite removal
							db.insert_FavoriteUpdate(userDetails.getUserID(),bookId, "2", "2");

							// Views cannot be touched from doInBackground, so the icon change goes
							// through onProgressUpdate on the UI thread.
							publishProgress("1");
						} else {
							ArrayList<GetBooks> favBookList = new ArrayList<GetBooks>();

							GetBooks favbook = new GetBooks();

							favbook.setBookId(bookId);
							favbook.setBookImage(bd.get(0).getBookImage());
							favbook.setBookName(bd.get(0).getBookName());
							favbook.setVersionNumber(bd.get(0).getBookVersion());
							favbook.setAgeRating(bd.get(0).getAgeRating());

							favBookList.add(favbook);

							// Only the fields listed above are stored for the favourite; "1" is
							// the list type passed with them.
							db.insertUserBooks(userDetails.getUserID(), "1",favBookList);
							// remove pending favourite update
							db.deleterow_FavoriteUpdateTable(bookId, "2");
							// queue favourite addition
							db.insert_FavoriteUpdate(userDetails.getUserID(),bookId, "2", "1");
							publishProgress("2");
						}
						return null;
					}

					@Override
					protected void onProgressUpdate(String... values) {
						if(!isMobile){
							if (values[0].equalsIgnoreCase("1"))
								mBook.getFavoriteImageView().setBackgroundResource(
										R.drawable.favourite);
							else if (values[0].equalsIgnoreCase("2"))
								mBook.getFavoriteImageView().setBackgroundResource(
										R.drawable.favourite_red);
						}
						else{
							if (values[0].equalsIgnoreCase("1"))
								mBookMobile.getFavoriteImageView().setBackgroundResource(
										R.drawable.favourite);
							else if (values[0].equalsIgnoreCase("2"))
								mBookMobile.getFavoriteImageView().setBackgroundResource(
										R.drawable.favourite_red);
						}
						
						
					}

					@Override
					protected void onPostExecute(Void result) {
						if (mDialog.isShowing())
							mDialog.dismiss();
					}

				};
				favSelected.executeOnExecutor(new ThreadPerTaskExecutor());
			} else {
				// go to Login Screen
				gotoLoginScreen();
			}

		}
		
		/**
		 * Request code 175 is what onActivityResult checks on return to refresh the screen after
		 * login.
		 */
		private void gotoLoginScreen() {
			
			Intent i = new Intent(this, SettingsScreenNew.class);
			i.putExtra("Login", true);
			startActivityForResult(i,175);
		}
		
		/**
		 * Opens the EPUB reader for format "2" books, otherwise the PDF reader.
		 */
		private void gotoReaderScreen() {
			// EPUB opens the local file by path and is added to the reading history after the
			// reader starts. PDF cancels any queued download first, then opens the PDF reader with
			// request 250, whose result onActivityResult handles.
			if (formatType.equals("2")) {
				Intent intent1 = new Intent(this, BookReader.class);
				intent1.putExtra("magazineName", "" + bd.get(0).getBookName());
				intent1.putExtra("magazineId", "" + bd.get(0).getBookId());
				intent1.putExtra("FormatType", formatType);
				Uri uri = Uri.parse(bookDownloadPath + "/" + fileName);

				intent1.setData(uri);
				intent1.setAction(Intent.ACTION_VIEW);
				
				startActivity(intent1);
				
				insertOnMyDevice();
			} else {
				if (downloadArrayList.contains(bookId))
					deleteDownload();

				Intent readerintent=new Intent(this, MuPDFActivity.class);
				readerintent.putExtra("magazineName", bd.get(0).getBookName());
				readerintent.putExtra("magazineId",bookId);
				readerintent.putExtra("editionId", bookId);
				readerintent.putExtra("ispreview",false);
				readerintent.putExtra("isSub", false);
				// isLib is always sent as true to the PDF reader, whatever this screen received.
				readerintent.putExtra("isLib", true);
				readerintent.putExtra("libraryId", libraryId);
				
				
				readerintent.setAction(Intent.ACTION_VIEW);
				// CLEAR_TOP removes activities above an existing reader instance instead of
				// stacking another one.
				readerintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(readerintent,250);
				overridePendingTransition(R.anim.push_left_in, R.anim.abc_slide_out_bottom);
			}

		}
		
		
		
		/**
		 * Submits an IVR code while online and does nothing when offline. Status "1" stores the
		 * payment mode and refreshes purchases. Any other status shows the server's message, and a
		 * network failure shows a retry toast.
		 */
		private void IvrPayment(final String user_id, final String product_id,final String item_id, final String product_price, final String dev, final String ivr_code){
			if (Utility.isOnline(this)) {
			try {
				
				ap = MagzterService.getNormalServicesTrueBook(this);
				ap.ivrPayment(user_id, product_id, item_id, product_price, dev, ivr_code, new Callback<IvrPaymentModel>() {

					@Override
					public void success(IvrPaymentModel ivrPaymentModel,
							Response response) {

						if (ivrPaymentModel.getStatus().equals("1")){
							
							sharePref.putString("PAYMENT_MODE", "Ivr Payment");
							
							try {
								
								//Async task to get User List and Magazine list from the Server						
								mProgressDialog.setMessage(getString(R.string.verfying_your_purchase));
								mProgressDialog.setCanceledOnTouchOutside(false);
								mProgressDialog.setIndeterminate(false);
								mProgressDialog.show();
								
								new GetPurchasedMagazines().execute();
							} catch (Exception e) {
								
								MException.logException(e);
								
								e.printStackTrace();
							}
						}else
							Toast.makeText(BookIssueScreen.this, ivrPaymentModel.getMsg(), Toast.LENGTH_SHORT).show();

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						
						Toast.makeText(BookIssueScreen.this, "Try Again", Toast.LENGTH_SHORT).show();
					}
				});

			} catch (Exception e) {
			}
		}
		}
		
		/**
		 * Requests a payment page while online. On success the response URL opens in the web view
		 * with request 120, and subscription "0" selects the single-issue branch in
		 * onActivityResult.
		 */
		private void TruePayment(final String uid,final String type, final String IssueID, final String subDuration, final String issueprice){
			if (Utility.isOnline(this)) {
			try {
				
				ap = MagzterService.geTrueBookPayment(this);
				ap.trueBookPayment(uid, type, IssueID, subDuration, issueprice, "android", new Callback<Response>() {

					@Override
					public void failure(RetrofitError error) {
						Log.v("payment Error",""+error);
					}

					@Override
					public void success(Response result,Response urlResponse) {
						// Saved before leaving so paymentType can report the purchase when this
						// screen gets the result.
						mPriceinUSD = issueprice;
						sharePref.putString("PAYMENT_MODE", "True Payment");
						
						Log.v("Payment success",""+urlResponse.getUrl());
						Intent intent = new Intent(BookIssueScreen.this,TrueBookWebViewActivity.class);
						intent.putExtra("url", urlResponse.getUrl());
						intent.putExtra("subscription", "0");
						intent.putExtra("issueId", ""+IssueID);
						intent.putExtra("itemId", "2");
						startActivityForResult(intent,120);

					}
				});

			} catch (Exception e) {
			}
		}
		}
		
		
		/**
		 * Payment chooser. The dialog is half the screen width in landscape and three quarters in
		 * portrait, so 1200 pixels gives 600 or 900.
		 */
		private void paymentDialog(String USDPrice,String subscription,int issueID,String issueTitle,String issuePrice,String tierPrice,String subDuration,String subPriceRident){
			paymentDialog = new Dialog(this);
			paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			paymentDialog.setContentView(R.layout.paymentdialog);
			if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				paymentDialog.getWindow().setLayout(screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
				
			} else {
				paymentDialog.getWindow().setLayout(screenWidth-screenWidth/4, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			
			language = getResources().getConfiguration().locale.getDisplayLanguage();
			RadioGroup radioGroup = (RadioGroup) paymentDialog.findViewById(R.id.radioPay);
			ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
			Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);
			RadioButton google = (RadioButton)paymentDialog.findViewById(R.id.radioGoogle);
			RadioButton paypal = (RadioButton)paymentDialog.findViewById(R.id.radioPaypal);
			RadioButton brainTree = (RadioButton)paymentDialog.findViewById(R.id.radioBrainTree);	
			if(subscription=="1"){
				google.setVisibility(View.VISIBLE);
				
				TextView googleTxt = ((TextView)paymentDialog.findViewById(R.id.googletxt));
				googleTxt.setVisibility(View.VISIBLE);
			}
			// For a single item of type "1" with no USD price, the second payment option and its
			// label are hidden and the third option is pre-selected.
			if(subscription=="0"&& item_Id.equals("1")) {
			String usdprice=USDPrice;
			if(usdprice==null)
				{
				((TextView)paymentDialog.findViewById(R.id.paypaltxt)).setVisibility(View.GONE);
				paypal.setVisibility(View.GONE);
					brainTree.setChecked(true);
				}
			}
			
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int selectedId = radioGroup.getCheckedRadioButtonId();
					UserDetails user = db.getUserDetails();
					if(selectedId==brainTree.getId()){
						
						sharePref.putString("PAYMENT_MODE", "Brain Tree");
						
			            	if(subscription=="0"){
			            		
			            	// Single-book purchase through the third option: the amount after the
			            	// first space in issuePrice is scaled by forexDcr and rounded. "USD
			            	// 4.50" with rate "2" becomes "USD 9.0"; a price with no space throws.
			            	if(item_Id.equals("2")){
			            		
								mPriceinUSD = USDPrice;
								SKU = bookId;
								EDITION_PRICE = issuePrice;
								edition_name = bd.get(0).getBookName();
								
								String priceid  = ((issuePrice.split(" "))[1]).trim();								
								float forexRate = (Float.parseFloat(priceid) *  Float.parseFloat(forexDcr));
								
								double singleIssueRate = DecimalUtils.round(forexRate, 2);
								
								Intent intent = new Intent(BookIssueScreen.this,WebViewActivity.class);
								intent.putExtra("userId", user.getUserID());
								intent.putExtra("magId", ""+bookId);
								intent.putExtra("issueId", ""+issueID);
								intent.putExtra("subscDuration", "");
								intent.putExtra("editionPrice", "USD"+" "+singleIssueRate);
								intent.putExtra("subscription", "0");
								intent.putExtra("itemId", "2");
								intent.putExtra("isNewstand", "0");
								intent.putExtra("priceIdentifier", "");
								intent.putExtra("countryCode", ""+user.getCountry_Code());
								startActivityForResult(intent,120);
								
			            	}
						
					if(paymentDialog!=null && paymentDialog.isShowing())
						paymentDialog.dismiss();
				}
					
				}else if(selectedId==paypal.getId()){
				}
				}
			});
			
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(paymentDialog!=null && paymentDialog.isShowing())
						paymentDialog.dismiss();
					
				}
				
			});
		
			paymentDialog.show();

			}
		
		/*Method to Insert Reading Book info in local database*/
		private void insertOnMyDevice() {

			String readDateTime = readSDF.format(new Date());
			
			long currentMilliSec = System.currentTimeMillis();
			db.insertOnMyDev(bookId, bookId, item_Id, readDateTime,bd.get(0).getBookPublishDate(),bd.get(0).getBookName(),formatType, "" + currentMilliSec, bd.get(0).getBookAuthor(), "");

		}

		/**
		 * Queues the book file for download in the DownloadService.
		 */
		protected void startDownload(String pdfPath, String editionId, String isS3, String noOfPages, String bucketName,
				String editionName, String itemId, String formatType) {
			Intent downloadIntent = new Intent(this, DownloadService.class);
			downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
			downloadIntent.putExtra("type", 6);
			String bucketname = "";
			String decryptedURL = Security.getD(pdfPath, editionId);
			if (!isS3.equalsIgnoreCase("1")) {
				// Rebuild the URL so that its path and query are properly encoded
				try {
					URL url = new URL(decryptedURL);
					URI uri = new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
							url.getQuery(), url.getRef());
					decryptedURL = uri.toURL().toString();
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			} else {
				bucketname = Security.getD(bucketName, editionId);
			}
			try {
				downloadIntent.putExtra("url", decryptedURL);
				// Comma-joined ids such as "42,42,2,2" (edition, book, item, format). MyReceiver
				// reads the second field to match broadcasts to this book.
				downloadIntent.putExtra("zero_pdf_position", editionId + "," + bookId + "," + itemId + "," + formatType);
				downloadIntent.putExtra("is_special_issue", false);
				// This parameter shadows the field. "2" requests a single file with page count
				// "1", and anything else a bulk download with the book's page count.
				if (formatType.equals("2")) {
					downloadIntent.putExtra("bulk_download", false);
					downloadIntent.putExtra("pageCount", "1");
				} else {
					downloadIntent.putExtra("bulk_download", true);
					downloadIntent.putExtra("pageCount", noOfPages);
				}
				downloadIntent.putExtra("edition_title", bd.get(0).getBookName() + "_" + editionName);
				downloadIntent.putExtra("fileRoot",
						MagzterApp.ROOT_DIRECTORY + "/Books/" + bookId + "/" + bookId + "/" + editionId);
				downloadIntent.putExtra("bucket_name", bucketname);
				startService(downloadIntent);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
		}
		
		/**
		 * Receives download broadcasts and updates the book view accordingly.
		 */
		public class MyReceiver extends DownloadReceiver {

			@Override
			public void onReceive(Context ctx, Intent intent) {
				super.onReceive(ctx, intent);
				try {
					handleIntent(intent);
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}

			}

			private void handleIntent(Intent intent) {
				
				if (intent != null) {
					// A broadcast with no action throws here and is caught in onReceive.
					if (intent.getAction().equals("com.galneren.ebook.true_bookstore.phone")) {
						int type = intent.getIntExtra("type", -1);
						String magid = "";
						
						// The second field of zero_pdf_position is the book id. If the extra is
						// missing, magid stays empty and none of the id checks below match.
						try {
							String tempString[]=intent.getStringExtra("zero_pdf_position").split(",");
							magid=tempString[1];
						} catch (NumberFormatException e) {
							e.printStackTrace();
							MException.logException(e);
						}catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
						

						switch (type) {
						// Progress update: the view shows the downloading label and the reported
						// percentage.
						case 0:// 0 = Process Update
							
							if (bookId.equalsIgnoreCase(magid)) {

								if(!isMobile){
									mBook.setTextOfDownloadView(getString(R.string.downloading), 1);
									mBook.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
								}else
								{
									mBookMobile.setTextOfDownloadView(getString(R.string.downloading), 1);
									mBookMobile.updateDownloadingPercentage(intent.getStringExtra("process_progress"));
								}
									
							}

							break;

						// Finished: the view and bd show 100. A pending read request opens the
						// reader, the button switches to read, and the queue list is reloaded so
						// the book no longer counts as queued.
						case 1: // 1= Finish Download

							if (bookId.equals(magid)) {

								if(!isMobile){
									mBook.setTextOfDownloadView("", 2);
									mBook.updateDownloadPercentage("100");
								}
								else{
									mBookMobile.setTextOfDownloadView("", 2);
									mBookMobile.updateDownloadPercentage("100");
								}
						

								bd.get(0).setDownloadPer("100");
								if (isTapped) {
									isTapped = false;
									gotoReaderScreen();
								}
								
								if(isMobile)
									mBookMobile.setButtonText(getString(R.string.read));
								else
									mBook.setButtonText(getString(R.string.read));

								downloadArrayList.clear();
								downloadArrayList = db.getDownloadForMagazine(bookId, item_Id);

							}
							break;

						// Cancelled: progress "0" restores the last stored percentage, and any
						// other value is both shown and kept in bd as the partial amount.
						case 4: // cancelDownload
							if(bookId.equalsIgnoreCase(magid)){
								
								if(!isMobile){
									mBook.setTextOfDownloadView("", 2);
									if (intent.getStringExtra("process_progress").equals("0")) {
										mBook.updateDownloadPercentage(bd.get(0).getDownloadPer());
									} else {
										mBook.updateDownloadPercentage(intent.getStringExtra("process_progress"));
										bd.get(0).setDownloadPer(intent.getStringExtra("process_progress"));
									}
									mBook.setButtonText(getString(R.string.read));
								}
								else
								{
									mBookMobile.setTextOfDownloadView("", 2);
									if (intent.getStringExtra("process_progress").equals("0")) {
										mBookMobile.updateDownloadPercentage(bd.get(0).getDownloadPer());
									} else {
										mBookMobile.updateDownloadPercentage(intent.getStringExtra("process_progress"));
										bd.get(0).setDownloadPer(intent.getStringExtra("process_progress"));
									}
									mBookMobile.setButtonText(getString(R.string.read));
								}
								
								downloadArrayList.clear();
								downloadArrayList = db.getDownloadForMagazine(bookId, item_Id);
							
							}
							break;

						// Queued: the matching book shows the waiting label. The queue list is
						// reloaded for every type 6 broadcast, whichever book it names.
						case 6: // 6 = Add To Queue for
								// Downloading
							if(bookId.equals(magid)){
								if(!isMobile)
									mBook.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
								else
									mBookMobile.setTextOfDownloadView(getString(R.string.waitingtodownloadmobile), 0);
								
							}
							
								downloadArrayList.clear();
								downloadArrayList = db.getDownloadForMagazine(bookId, item_Id);
						    break;

						default:
							break;
						}
					}
				}

			}
		}

		
		/**
		 * Rounds half up after turning the double into its exact binary value. 2.675 is stored
		 * slightly below that value, so it rounds to 2.67, not 2.68.
		 */
		public static class DecimalUtils {
		    public static double round(double value, int numberOfDigitsAfterDecimalPoint) {
		        BigDecimal bigDecimal = new BigDecimal(value);
		        bigDecimal = bigDecimal.setScale(numberOfDigitsAfterDecimalPoint,
		                BigDecimal.ROUND_HALF_UP);
		        return bigDecimal.doubleValue();
		    }
		}
	
		/**
		 * on Payment Success get updated purchase list from server
		 */
		private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

			@Override
			protected Void doInBackground(Void... params) {

				userDetails = db.getUserDetails();

				ap = MagzterService.getNormalServicesTrueBook(BookIssueScreen.this);

				List<GetBooks> catbook = ap.getBookPurchase(userDetails.getUserID(),userDetails.getCountry_Code());

				db.insertUserBooks(userDetails.getUserID(), "0",(ArrayList<GetBooks>) catbook);

				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				super.onPostExecute(result);
				try {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
						
					}
				} catch (Exception e) {
					MException.logException(e);
					
				}
				
				refreshUiForPurcahse();
				paymentType();

			}

		}
		
		/**
		 * Sends the success event for "True Payment" or "Ivr Payment" modes, then always sends the
		 * book payment event. Each event is wrapped in its own analytics session.
		 */
		private void paymentType() {
			if(sharePref.getString("PAYMENT_MODE").equals("True Payment")){
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, bd.get(0).getBookName(), mPriceinUSD);
				FlurryAgent.onEndSession(context);
			}else if(sharePref.getString("PAYMENT_MODE").equals("Ivr Payment")){
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, bd.get(0).getBookName(), mPriceinUSD);
				FlurryAgent.onEndSession(context);
			}
					FlurryAgent.onStartSession(context, FLURRY_API_KEY);
					new FlurryLogEvent(context).flurryBookPayment(EDITION_PRICE, edition_name, edition_name, mPriceinUSD);
					FlurryAgent.onEndSession(context);
			
		}
		
		@Override
		public void onBackPressed() {
			// Back sets result 104, the same code the title bar sets when closing.
			setResult(104, new Intent());
			super.onBackPressed();
		}

}
