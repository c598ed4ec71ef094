package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetKinesis;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.utils.Values;
import com.flurry.android.FlurryAgent;
import com.googleinappbilling.util.IabHelper;
import com.googleinappbilling.util.IabResult;
import com.galneren.ebook.true_bookstore.phone.BookIssueScreen;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.WebViewActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity {
	/** Duration string */
	private String subscriprionDuration = "";
	/** Price in USD format */
	private String mPriceUSD = "";
	/** Paypal Gold Id, Gold Lite Id, Gold Price, Gold in USD Id */
	private String mGoldLite = "", mGoldPrice = "", mGoldPriceinUSD = "";
	/** Flurry Analytics Certin Events */
	// Edition price
	private String EDITION_PRICE = "";
	// Edition Title
	private String edition_name = "";
	// Paypal And BrainTree Totol Revenu
	private String mPriceinUSD = "";
	// BrainTree & PayPal
	private String mSubscriptionType = "";
	/** Database */
	private MagzterDbHelper db;

	// For fetching forex prices
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	// For subscription price
	private SubscriptionPrice subscriptionPrice;
	// Subscription identifiers, prices, currency codes and signs loaded from resources
	private ArrayList<String> identifier = new ArrayList<String>();
	private ArrayList<String> subPriceList = new ArrayList<String>();
	private ArrayList<String> currCode = new ArrayList<String>();
	private ArrayList<String> currSign = new ArrayList<String>();
	// Sorted subscription prices
	double[] arrDouble;

	// Applicable for BrainTree
	private String user, priceinUSD, forexPrice, forexDcr;

	/** Applicable For GoogleInApp */
	private static String PURCHASE_ISSUEPRICE = "";
	IabHelper mHelper;
	public static String PAYMENTMODE = "";
	public static String ITEM_SKU = "";
	private Dialog paymentDialog;
	private String currencyCodes;
	private String currencySymbol;
	/** shared pref val */ 
	private Utility.SharedPreferenceUtility sharePref;

	public String magazineId;
	public String magazineName;
	private ReaderView mDocView;
	public boolean isEasyMode;
	
	// Kinesis
	// orientation of the tablet
	public String devOrientation;
	// whether it is interactive page or non interactive page
	public String isInteractive;
	// calculate time
	public String dateTime;
	// page number
	public int pageno;
	
	// Flury
	private Values valuesObj;
	private String itemType = "1";
	final Context context = this;
	// Flury end here
	
	// Kinesis
	private ArrayList<GetKinesis> kinesisArray = new ArrayList<GetKinesis>();;
	private boolean firstTime = true;
	private String lastDateTime;
	ArrayList<String> timeIntervel = new ArrayList<String>();
	private boolean isSetInterval = false;
	// for events, video, and hidden page
	private boolean isEventType = false;
	public String eventName;
	public String value;
	private ArrayList<GetKinesis> magazineEvent = new ArrayList<GetKinesis>();
	ArrayList<String> eventTimeIntervel = new ArrayList<String>();
	
	public int screenOrientation;
	public int screenWidth;
	// For storing the structured text page object
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	private boolean isPublisher = false;

	private void paymentDialog(final String USDPrice, final String subscription, final int issueID,
			final String issueTitle, final String issuePrice, String tierPrice, String subDuration,
			final String subPriceRident, final String goldType) {
		paymentDialog = new Dialog(MuPDFActivity.this);
		paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paymentDialog.setContentView(R.layout.paymentdialog);
		// Dialog width depends on orientation
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape uses half the screen width; 1200 px gives 600.
			paymentDialog.getWindow().setLayout(((screenWidth) / 2), WindowManager.LayoutParams.WRAP_CONTENT);
		} else {
			// Portrait uses three quarters of the width; 800 px gives 600.
			paymentDialog.getWindow().setLayout((screenWidth - (screenWidth / 4)),
					WindowManager.LayoutParams.WRAP_CONTENT);
		}
		final RadioGroup radioGroup = (RadioGroup) paymentDialog.findViewById(R.id.radioPay);
		ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
		Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);
		final RadioButton google = (RadioButton) paymentDialog.findViewById(R.id.radioGoogle);
		final RadioButton paypal = (RadioButton) paymentDialog.findViewById(R.id.radioPaypal);
		final RadioButton brainTree = (RadioButton) paymentDialog.findViewById(R.id.radioBrainTree);
		TextView googletxt = (TextView) paymentDialog.findViewById(R.id.googletxt);
		final TextView paypaltxt = (TextView) paymentDialog.findViewById(R.id.paypaltxt);
		/** If subscription equals "1" then subscription is applicable */
		if (subscription == "1") {
			google.setVisibility(View.VISIBLE);
			googletxt.setVisibility(View.VISIBLE);
		}
		/**
		 * If subscription equal 0 & if Item Type is one means magazine tab,
		 * Issue Price is USD activesElse Paypal is invisible
		 */
		if (subscription == "0" && itemType.equals("1")) {
			// Without a USD price the PayPal choice is hidden and Braintree is preselected.
			if (USDPrice == null) {
				paypaltxt.setVisibility(View.GONE);
				paypal.setVisibility(View.GONE);
				brainTree.setChecked(true);
			}
		}
		/**
		 * If subscription equals "2" then it is applicable for Paid Tags(Test &
		 * Quiz)
		 */
		if (subscription == "2") {
			// Paid tags offer Braintree only.
			paypal.setVisibility(View.GONE);
			paypaltxt.setVisibility(View.GONE);
			google.setVisibility(View.GONE);
			googletxt.setVisibility(View.GONE);
		}
		// The duration label is mapped to the code sent as subscDuration: one year 6, six months
		// 5, three months 4, one month 2. An unmatched label keeps the previous value of the
		// field.
		if (subDuration.equals("" + getResources().getString(R.string.one_year))) {
			subscriprionDuration = "6";
		} else if (subDuration.equals("" + getResources().getString(R.string.six_months))) {
			subscriprionDuration = "5";
		} else if (subDuration.equals("" + getResources().getString(R.string.three_months))) {
			subscriprionDuration = "4";
		} else if (subDuration.equals("" + getResources().getString(R.string.one_month))) {
			subscriprionDuration = "2";
		} else if (subDuration.equals("" + getResources().getString(R.string.one_month))) {
			subscriprionDuration = "2";
		}
		/**
		 * Payment DialogBox Ok click implementation here decide paymentmode
		 * based on user selection MagazineId, issueId
		 */
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				int selectedId = radioGroup.getCheckedRadioButtonId();
				UserDetails user = db.getUserDetails();

				/** if braintree is selected , save brain tree as the payment mode */
				if (selectedId == brainTree.getId()) {
					// paymentType() reads this stored mode to decide which analytics events to
					// log.
					sharePref.putString("PAYMENT_MODE", "Brain Tree");
					if (subscription == "0") {
						// These fields are stored so that paymentType() can report the purchase
						// after the web payment returns.
						mPriceinUSD = priceinUSD;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = issueTitle;

						// issuePrice is expected as a currency code, a space and an amount; the
						// second token is the amount.
						String priceid = (issuePrice.split(" "))[1].trim();

						// The amount is converted with forexDcr and rounded to two places; "100"
						// with a rate of 0.015 gives 1.5, sent as "USD 1.5".
						Float forexRate = Float.parseFloat(priceid) * Float.parseFloat(forexDcr);
						String singleIssueRate = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "" + magazineId);
						intent.putExtra("issueId", "" + issueID);
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "USD " + singleIssueRate);
						intent.putExtra("subscription", "0");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						// Request code 120 is the one the web payment returns with.
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					} else if (subscription == "1") {
						mPriceinUSD = priceinUSD;
						mSubscriptionType = subscription;
						edition_name = magazineId;
						EDITION_PRICE = issuePrice;
						// brain tree subscription mode
						String priceid = (issuePrice.split(" "))[1].trim();

						Float forexRate = Float.parseFloat(priceid) * Float.parseFloat(forexDcr);
						String subRate = String.valueOf((Math.round(forexRate * 100.0) / 100.0));

						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "" + magazineId);
						intent.putExtra("issueId", "");
						intent.putExtra("subscDuration", "" + subscriprionDuration);
						intent.putExtra("editionPrice", "USD " + subRate);
						intent.putExtra("subscription", "1");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					} else if (subscription == "2") {
						// paid tags purchase
						mSubscriptionType = subscription;
						// Paid tags send the price identifier and the user's country code instead
						// of a magazine, issue or edition price.
						Intent intent = new Intent(MuPDFActivity.this, WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "");
						intent.putExtra("issueId", "");
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "");
						intent.putExtra("subscription", "2");
						intent.putExtra("itemId", "3");
						intent.putExtra("isNewstand", "0");
						
						
						intent.putExtra("priceIdentifier", subPriceRident);
						intent.putExtra("countryCode", user.getCountry_Code());
						startActivityForResult(intent, 120);
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					}
				} else if (selectedId == paypal.getId()) {

				} else if (selectedId == google.getId()) {
					PAYMENTMODE = "Google InApp";
					sharePref.putString("PAYMENT_MODE", "Google InApp");
					/** For Both Subscription and Issue Purchase */
					PURCHASE_ISSUEPRICE = issuePrice;

					if (subscription == "1") {
						mPriceinUSD = priceinUSD;
						String[] price = mPriceinUSD.split("\\.");
						// Only the whole-dollar part of priceinUSD is kept and ".99" is appended,
						// so "4.49" becomes "4.99"; a value without a dot keeps the whole string.
						mPriceUSD = price[0] + ".99";
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazineId;
						ITEM_SKU = tierPrice;
						// Request code 10001 tags this purchase; the result is delivered to
						// mPurchaseFinishedListener.
						mHelper.launchPurchaseFlow(MuPDFActivity.this, ITEM_SKU, 10001,
								mPurchaseFinishedListener, "mypurchasetoken");
						if (paymentDialog != null) {
							if (paymentDialog.isShowing()) {
								paymentDialog.dismiss();
							}
						}
					}
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (paymentDialog != null) {
					if (paymentDialog.isShowing()) {
						paymentDialog.dismiss();
					}
				}
			}
		});
		paymentDialog.show();
	}

	/** GoogleInapp */
	private void googleInApp() {
		String base64EncodedPublicKey = valuesObj.jGetEncodedKey();
		mHelper = new IabHelper(MuPDFActivity.this, base64EncodedPublicKey);
		// Start setup. This is asynchronous and the specified listener
		// Will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// A failed setup only returns; mHelper keeps the helper that failed.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					return;
				}
			}
		});
	}

	/** Bill Helper */
	private void disposeBillingHelper() {
		// The helper is cleared after dispose, so a second call does nothing more.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	public void setInterval(String lastSessionTime) {

		Date d1 = null;
		Date d2 = null;
		// This pattern must match the one in xmlPageNo, including the two spaces, because
		// lastSessionTime was formatted there and is parsed here.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");

		String currentDateandTime = sdf.format(new Date());
		String one = lastSessionTime;
		String two = currentDateandTime;

		try {
			d1 = sdf.parse(one);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}
		try {
			d2 = sdf.parse(two);
		} catch (ParseException e) {
			e.printStackTrace();
			MException.logException(e);
		}

		// The millisecond difference is turned into fractional seconds; 2500 ms gives 2.5.
		float diffSeconds = (float) (d2.getTime() - d1.getTime()) / 1000;

		// Cap a single interval at 100 seconds
		if (diffSeconds > 100) {
			diffSeconds = 100;
		}

		// Each interval is stored as a string rounded to two places; getSessionTime parses and
		// sums these entries.
		timeIntervel.add("" + BookIssueScreen.DecimalUtils.round(diffSeconds, 2));

	}

	public void writeKinesis() {
		if (mDocView.getDisplayedView() instanceof WebPageView) {
			isInteractive = "1";
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					// Index 0 is the cover, shown alone even in landscape, so it maps to page 0.
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					// In two-page landscape, the view index counts spreads after a single cover,
					// so it becomes the left page's index minus adPageCount(); with no ad pages,
					// spread 3 gives 3 * 2 - 1 = 5.
					pageno = ((mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount());
				}
			}
			// The computed index selects an entry in pagesList, and the logged page number is that
			// entry's ad page number parsed as an int, not the index itself.
			pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
		} else {
			isInteractive = "0";
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT
					|| (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					pageno = ((mDocView.getDisplayedViewIndex() * 2) - 1 - adPageCount());
				}
			}
			// Non-interactive pages log the entry's title parsed as an int, so titles here must be
			// numeric.
			pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
		}
		// Kinesis timestamps are whole seconds since the epoch.
		dateTime = "" + ((System.currentTimeMillis()) / 1000);

		GetKinesis getKinesis = new GetKinesis();

		getKinesis.setOrientation(devOrientation);
		getKinesis.setIsInteractive(isInteractive);
		getKinesis.setPageNo("" + pageno);
		getKinesis.setDateTime(dateTime);
		kinesisArray.add(getKinesis);

	}

	public void xmlPageNo() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-d  HH:mm:ss.SSS");
		if (!isPublisher) {
			// The first call only records a start time; every later call first logs the time since
			// the previous call.
			if (!firstTime) {
				String currentDateandTime = lastDateTime;
				setInterval(currentDateandTime);
				lastDateTime = format.format(new Date());
			} else {
				firstTime = false;
				lastDateTime = format.format(new Date());
				isSetInterval = true;
			}

			// lastDateTime is reset on every call, so each interval covers only the time since the
			// last page change.
			lastDateTime = format.format(new Date());

			writeKinesis();

		}
	}

	private void eventArrayList(String name, String pageNo, boolean isFromShare) {
		isEventType = true;
		if (isFromShare) {
			eventName = name;
			value = pageNo;
			eventTimeIntervel.add("0");
		} else if (name.startsWith("MEDIA:")) {
			// Any media name containing "mp3" counts as audio; all other media count as video.
			if (name.contains("mp3")) {
				eventName = "AudioTapped";
			} else {
				eventName = "VideoTapped";
			}
			value = pageNo;
		} else {
			if (name.startsWith("pageto")) {
				eventName = "PageLink";
				value = pageNo;
			} else if (name.startsWith("mailto")) {
				eventName = "Mail";
				value = "" + name;
			} else {
				eventName = "WebLink";
				value = "" + name;
			}
			eventTimeIntervel.add("0");
		}
		if (mDocView.getDisplayedView() instanceof WebPageView) {
			isInteractive = "1";
		} else {
			isInteractive = "0";
		}
		GetKinesis magEvent = new GetKinesis();
		magEvent.setOrientation(devOrientation);
		magEvent.setIsInteractive(isInteractive);
		// pageno is the value last set by writeKinesis, not recomputed for this event.
		magEvent.setPageNo("" + pageno);
		magEvent.setDateTime("" + ((System.currentTimeMillis()) / 1000));
		magEvent.setValue(value);
		magEvent.setEventName(eventName);
		magazineEvent.add(magEvent);

	}

	/*
	 * For Flurry SDK
	 */
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();

	/*
	 * For Flurry SDK payment event
	 */
	private void paymentType() {
		/** If payment mode equals braintree then event strats here */
		if (sharePref.getString("PAYMENT_MODE").equals("Brain Tree")) {
			if (!mSubscriptionType.equals("2")) {
				// Each event is logged inside its own start and end of session.
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
						mPriceinUSD);
				FlurryAgent.onEndSession(context);
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentBrainTree(EDITION_PRICE, edition_name, magazineName,
						mPriceinUSD);
				FlurryAgent.onEndSession(context);
			} else {
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentSuccessfull(mGoldPrice, mGoldLite, magazineName, mPriceinUSD);
				FlurryAgent.onEndSession(context);
				FlurryAgent.onStartSession(context, FLURRY_API_KEY);
				new FlurryLogEvent(context).flurryPaymentBrainTree(mGoldPrice, mGoldLite, magazineName, mPriceinUSD);
				FlurryAgent.onEndSession(context);
				// Gold and GoldLite purchases log one extra event with the Gold price; any other
				// value logs none.
				if (mGoldLite.equals("Gold")) {
					FlurryAgent.onStartSession(context, FLURRY_API_KEY);
					new FlurryLogEvent(context).flurryGoldPayment(mGoldPrice, mGoldPriceinUSD);
					FlurryAgent.onEndSession(context);
				} else if (mGoldLite.equals("GoldLite")) {
					FlurryAgent.onStartSession(context, FLURRY_API_KEY);
					new FlurryLogEvent(context).flurryGoldLitePayment(mGoldPrice, mGoldPriceinUSD);
					FlurryAgent.onEndSession(context);
				}
			}
		} else if (sharePref.getString("PAYMENT_MODE").equals("PAYPAL")) {
			/** If payment mode equals paypal then event strats here */
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentPayPal(EDITION_PRICE, edition_name, magazineName, mPriceinUSD);
			FlurryAgent.onEndSession(context);
		} else if (sharePref.getString("PAYMENT_MODE").equals("Google InApp")) {
			/** If payment mode equals google then event strats here */
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentSuccessfull(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
			FlurryAgent.onStartSession(context, FLURRY_API_KEY);
			new FlurryLogEvent(context).flurryPaymentGoogleInapp(EDITION_PRICE, edition_name, magazineName,
					mPriceinUSD);
			FlurryAgent.onEndSession(context);
		}
	}

	// Inject Price Identifier & Currency Code
	protected void subscriptionPrice() {
		String[] subIdentifer = getResources().getStringArray(R.array.identifier);
		String[] subPrice = getResources().getStringArray(R.array.price);
		String[] currencyCode = getResources().getStringArray(R.array.currencycode);
		String[] currencySign = getResources().getStringArray(R.array.currencysign);
		subscriptionPrice = new SubscriptionPrice();

		// Each resource entry may hold several comma-separated values, and they are flattened into
		// one list. The lists are only appended to, so a second call duplicates every entry.
		for (String identifer : subIdentifer) {
			String[] results = identifer.split(",");
			for (String result : results) {
				identifier.add(result);
			}
		}
		for (String priceVal : subPrice) {
			String[] results = priceVal.split(",");
			for (String result : results) {
				subPriceList.add(result);
			}
		}

		for (String currency : currencyCode) {
			String[] results = currency.split(",");
			for (String result : results) {
				currCode.add(result);
			}
		}

		for (String sign : currencySign) {
			String[] results = sign.split(",");
			for (String result : results) {
				currSign.add(result);
			}
		}
		/** Sorting Price Array */
		arrDouble = new double[subPriceList.size()];
		for (int i = 0; i < subPriceList.size(); i++) {
			// Every price entry must parse as a number; arrDouble holds them in ascending order.
			arrDouble[i] = Double.parseDouble(subPriceList.get(i));
		}
		Arrays.sort(arrDouble);
		/** End of Sorting the Suscription price */
		/** Forex Prices */
		if (forex.size() == 0) {
			currencyCodes = "USD";
			forexPrice = "1";
			forexDcr = "1";
		} else {
			currencyCodes = forex.get(0).getCurrencyCode();
			forexPrice = forex.get(0).getRate();
			forexDcr = forex.get(0).getDcr();
		}

		// currCode and currSign are parallel lists, and the symbol is taken from the same position
		// as the code.
		int index = currCode.indexOf(currencyCodes);
		MLog.v("index", "" + index);
		/** Currency symbol matching the current currency code */
		currencySymbol = currSign.get(index);
	}

	// for calculating total book interval time
	private String getSessionTime() {
		// The intervals are summed in the order they were added and rounded to two places.
		float calculatedTime = 0;
		for (int i = 0; i < timeIntervel.size(); i++) {
			calculatedTime += Float.parseFloat(timeIntervel.get(i));
		}
		return String.valueOf(BookIssueScreen.DecimalUtils.round(calculatedTime, 2));
	}

}
