package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.IssueVersion;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.IvrPaymentModel;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextviewFlamaSemicondensedBold;
import com.googleinappbilling.util.IabHelper;
import com.drarotor.live.MainActivity;
import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

// Activity listing a magazine's issues. Among others it handles the IVR,
// true-book, BrainTree and Google in-app payment flows, the publisher issue
// loading, back navigation and the Magzter Gold banner state.
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {
	
	private IssueScreen mContext = null;

	private MagzterDbHelper db;
	private ArrayList<Issues> issueArrayList=new ArrayList<Issues>();
	private LinearLayout container;
	private View titleView;
	private UserDetails userDetails=null;
	private MagzterProgress mIssueProgress=null;
	private int screenWidth;
	private Dialog paymentDialog;
	private int screenOrientation;
	private ImageButton call_ivr;
	public static String ITEM_SKU = "";

	private String magazine_id="";
	private String forexDcr;
	private boolean hasToDeleteIssueTable = false;

	private String item_Id = "1";

	// Shared Preference
	private Utility.SharedPreferenceUtility sharePref;

	private String EDITION_PRICE = "";
	private String edition_name = "";
	private String mSubscriptionType = "";
	private String paymentPrice = "";
	private MainActivity liveActivity = null;

	private MagzterTextviewFlamaSemicondensedBold ivr_code;
	private Button btn_ivr;
	private LinearLayout ivr_layout;

	private EditText edit_ivr;
	private String mPriceinUSD;

	private Dialog ivrDialog;

	private String subscriprionDuration="";

	private String subscrPrice="";
	
    public static String PAYMENTMODE="";

	private boolean paymentDialogClicked=true;

	private static String PURCHASE_ISSUEPRICE="";
	private String mPriceUSD;

	private ApiServices ap;
	IabHelper mHelper;
	private ProgressDialog mProgressDialog;

	private void IvrPaymentDialog(String ivrcode,final String issueID ) {

		ivrDialog = new Dialog(this);
		ivrDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ivrDialog.setContentView(R.layout.ivr_layout);

		MagzterTextviewFlamaSemicondensedBold ivrTextView = (MagzterTextviewFlamaSemicondensedBold) ivrDialog
				.findViewById(R.id.ivr_code);

		ivrTextView.setText("IVR " + ivrcode);

		ImageButton call_button = (ImageButton) ivrDialog
				.findViewById(R.id.call_ivr);

		Button ivr_cancel = (Button) ivrDialog.findViewById(R.id.ivr_cancel);

		edit_ivr = (EditText) ivrDialog.findViewById(R.id.edit_ivr);

		Button btn_submit_ivr = (Button) ivrDialog.findViewById(R.id.btn_ivr);

		MagzterTextviewFlamaSemicondensedBold title = (MagzterTextviewFlamaSemicondensedBold) ivrDialog
				.findViewById(R.id.txt_title_ivr);
		title.setText(getString(R.string.ivr_title_mag));

		ivr_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ivrDialog.dismiss();
			}
		});

		call_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL dials the code at once instead of opening the dialer, which needs
				// the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + ivrcode));
				startActivity(intent);
			}
		});

		btn_submit_ivr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// edit_ivr is reassigned each time the dialog is built, so this reads the field of
				// the most recently shown dialog.
				String latestIvrCode = edit_ivr.getText().toString();
				onIvrSubmit(latestIvrCode,issueID);
			}
		});

		ivrDialog.show();

	}

	private void onIvrSubmit(String ivr,String issueID) {
		// An empty code only shows a toast and sends no request. A code made only of spaces is
		// still sent.
		if (!ivr.equals("")) {

			IvrPayment(userDetails.getUserID(), issueID, item_Id, bathPrice,
					"android", ivr);

		} else {
			Toast.makeText(this, R.string.cupon_code_empty, Toast.LENGTH_SHORT)
					.show();
		}
	}

	// Function For IvrPayment
	private void IvrPayment(String user_id, String product_id, String item_id,
			String product_price, String dev, String ivr_code) {

		// When offline, no request is made and nothing is shown.
		if (Utility.isOnline(IssueScreen.this)) {
			try {
				ap = MagzterService.getNormalServicesTrueBook(this);

				ap.ivrPayment(user_id, product_id, item_id,
						product_price, dev, ivr_code,
						new retrofit.Callback<IvrPaymentModel>() {

							@Override
							public void failure(RetrofitError arg0) {
								Toast.makeText(IssueScreen.this, "Try Again",
										Toast.LENGTH_SHORT).show();
							}

							@Override
							public void success(IvrPaymentModel ivrpayment,
									Response arg1) {
								// Only status "1" counts as paid. On that the IVR dialog closes
								// and the purchases are re-fetched to verify. Any other status
								// shows the server message and keeps the dialog open so the code
								// can be entered again.
								if (ivrpayment.getStatus().equals("1")) {
									ivrDialog.dismiss();
									
									// PAYMENT_MODE tells us which payment was done
									sharePref.putString("PAYMENT_MODE", "Ivr Payment");
									
									try {
										// mProgressDialog must already exist here. Any failure
										// while showing it is logged, and verification is not
										// started.
										mProgressDialog
												.setMessage(getString(R.string.verfying_your_purchase));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(false);
										mProgressDialog.show();
										new GetPurchasedMagazines().execute();
									} catch (Exception e) {
										MException.logException(e);
										e.printStackTrace();
									}

								} else {
									Toast.makeText(IssueScreen.this,
											ivrpayment.getMsg(),
											Toast.LENGTH_SHORT).show();
								}
							}

						});
			} catch (Exception E) {
			}
		}
	}

	String bathPrice = "";

	

	private void TruePayment(String uid, final String type,
			final String IssueID, String subDuration, final String issueprice) {

		if (Utility.isOnline(IssueScreen.this)) {
			try {
				ap = MagzterService.geTrueBookPayment(this);
				ap.trueBookPayment(uid, type, IssueID, subDuration,
						issueprice, "android", new retrofit.Callback<Response>() {

							@Override
							public void failure(RetrofitError arg0) {
								Log.v("payment Error", "" + arg0);
								// The progress view is dismissed only if it exists and is showing,
								// so a failure that arrives after it closed does nothing.
								if (mIssueProgress != null
										&& mIssueProgress.isShowing())
									mIssueProgress.dismiss();
							}

							@Override
							public void success(Response arg0, Response arg1) {
								Log.v("Payment success", "" + arg1.getUrl());
								mSubscriptionType = type;
								paymentPrice = issueprice;
								
								// PAYMENT_MODE tells us which payment was done
								sharePref.putString("PAYMENT_MODE", "True Payment");

								if (mIssueProgress != null
										&& mIssueProgress.isShowing())
									mIssueProgress.dismiss();
								// The payment page URL is taken from the response, and the result
								// comes back under request code 120.
								Intent intent = new Intent(mContext,
										TrueBookWebViewActivity.class);
								intent.putExtra("url", arg1.getUrl());
								intent.putExtra("subscription", type);
								intent.putExtra("issueId", "" + IssueID);
								intent.putExtra("itemId", "1");
								startActivityForResult(intent,
										120);
							}
						});
			} catch (Exception e) {
			}
		}

	}

	private void paymentDialog(final String USDPrice,final String subscription,final int issueID,final String issueTitle,final String issuePrice, final String tierPrice,String subDuration,final String subPriceRident,final String goldType) {
		// This guard stops a second payment dialog from being built while one is open, for example
		// on a double tap. It is set back to true only by Cancel or by the dismiss listener.
		if(paymentDialogClicked){
			paymentDialogClicked=false;
		paymentDialog = new Dialog(this);
		paymentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		paymentDialog.setContentView(R.layout.paymentdialog);
		// In landscape the dialog is half the screen width, otherwise three quarters, so a 1080 px
		// wide portrait screen gives 810 px.
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			paymentDialog.getWindow().setLayout((screenWidth / 2),
					ViewGroup.LayoutParams.WRAP_CONTENT);
		} else {
			paymentDialog.getWindow().setLayout(
					screenWidth - (screenWidth / 4), ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final RadioGroup radioGroup = (RadioGroup) paymentDialog
				.findViewById(R.id.radioPay);
		ImageView ok = (ImageView) paymentDialog.findViewById(R.id.payconfirm);
		Button cancel = (Button) paymentDialog.findViewById(R.id.paycancel);

		final RadioButton google = (RadioButton) paymentDialog
				.findViewById(R.id.radioGoogle);
		final RadioButton paypal = (RadioButton) paymentDialog
				.findViewById(R.id.radioPaypal);

		final RadioButton brainTree = (RadioButton) paymentDialog
				.findViewById(R.id.radioBrainTree);

		TextView paypaltxt = (TextView) paymentDialog
				.findViewById(R.id.paypaltxt);
		TextView googletxt = (TextView) paymentDialog
				.findViewById(R.id.googletxt);

		if(subscription=="1"){
			//Subscription issue
			google.setVisibility(View.VISIBLE);
			googletxt.setVisibility(View.VISIBLE);
		}
		if(subscription=="0" && item_Id.equals("1")){
			//item Id 1 idicate single issue
			String usdprice=USDPrice;
			if(usdprice==null){
				//Hiding paypal because USD price not there
				
				paypaltxt.setVisibility(View.GONE);
				paypal.setVisibility(View.GONE);
				brainTree.setChecked(true);
			}
		}
		if(subscription=="2"){
			//MAgzter Gold Subscription
			
			paypal.setVisibility(View.GONE);
			paypaltxt.setVisibility(View.GONE);
			google.setVisibility(View.GONE);
			googletxt.setVisibility(View.GONE);
		}
		
		// This maps the shown duration text to the code sent as subscDuration: one year is "6",
		// six months "5", three months "4" and one month "2". If nothing matches, the field keeps
		// the value from an earlier dialog, or "" if none was opened.
		if(subDuration.equals(""+getResources().getString(R.string.one_year))){
			subscriprionDuration="6";
		}else if(subDuration.equals(""+getResources().getString(R.string.six_months))){
			subscriprionDuration="5";
		}else if(subDuration.equals(""+getResources().getString(R.string.three_months))){
			subscriprionDuration="4";
		}else if(subDuration.equals(""+getResources().getString(R.string.one_month))){
			subscriprionDuration="2";
		}else if(subDuration.equals(""+getResources().getString(R.string.one_month))){
			subscriprionDuration="2";
		}
		
		ok.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				int selectedId = radioGroup.getCheckedRadioButtonId();
				UserDetails user=db.getUserDetails();
				if (selectedId == brainTree.getId()) {
					
					// PAYMENT_MODE tells us which payment was done
					// BrainTree
					sharePref.putString("PAYMENT_MODE", "Brain Tree");
					
					if (subscription == "0") {
						//0 indicates Single Issue purchase
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = issueTitle;
						
						// issuePrice must hold at least two space-separated parts with a number
						// second, and forexDcr must parse as a number. The local price times the
						// rate is rounded to two decimals: "THB 35" at 0.0294 gives 1.029, which
						// Math.round(102.9) turns into 103, so 1.03 is sent as "USD 1.03".
						String priceid=issuePrice.split(" ")[1].trim();
						float forexRate=Float.parseFloat(priceid)*Float.parseFloat(forexDcr);
						String singleIssueRate=String.valueOf(Math.round(forexRate * 100.0) / 100.0);
						Intent intent = new Intent(mContext,WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId",""+magazine_id);
						intent.putExtra("issueId",""+issueID);
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "USD "+singleIssueRate);
						intent.putExtra("subscription", "0");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						// All web purchase flows here return under request code 120. The price,
						// type and name fields are set before starting so they are still held on
						// this activity when the result comes back.
						startActivityForResult(intent, 120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
						
					} else if (subscription == "1") {
						//1 indicates Subscription purchase
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazine_id;
						
						String priceid=issuePrice.split(" ")[1].trim();
						float forexRate=Float.parseFloat(priceid)*Float.parseFloat(forexDcr);
						String subRate=String.valueOf(Math.round(forexRate * 100.0) / 100.0);
						Intent intent = new Intent(mContext,WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId",""+magazine_id);
						intent.putExtra("issueId","");
						intent.putExtra("subscDuration", ""+subscriprionDuration);
						intent.putExtra("editionPrice", "USD "+subRate);
						intent.putExtra("subscription", "1");
						intent.putExtra("itemId", "1");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", "");
						intent.putExtra("countryCode", "");
						startActivityForResult(intent,   120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
						
					} else if (subscription == "2") {
						// 2 indicates magzter gold subscription
						
						mPriceinUSD = USDPrice;
						mSubscriptionType = subscription;
						
						Intent intent = new Intent(mContext,
								WebViewActivity.class);
						intent.putExtra("userId", user.getUserID());
						intent.putExtra("magId", "");
						intent.putExtra("issueId", "0");
						intent.putExtra("subscDuration", "");
						intent.putExtra("editionPrice", "");
						intent.putExtra("subscription",	"2");
						intent.putExtra("itemId","3");
						intent.putExtra("isNewstand", "0");
						intent.putExtra("priceIdentifier", subPriceRident);
						intent.putExtra("countryCode", user.getCountry_Code());
						startActivityForResult(intent,120);
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
					}
					
				} else if (selectedId != paypal.getId() && selectedId == google.getId()) {
					
					// GoogleInApp
					PAYMENTMODE = "Google InApp";
					// PAYMENT_MODE tells us which payment was done
					sharePref.putString("PAYMENT_MODE", "Google InApp");
					PURCHASE_ISSUEPRICE=issuePrice;
					// The Google in-app purchase is launched only for a subscription ("1").
					// ITEM_SKU is the tier price identifier.
					if (subscription == "1") {
						//1 indicates Subscription Purchase
					
						mPriceinUSD = USDPrice;

						// The dollar part is kept and ".99" is appended, so "4.49" becomes "4.99"
						// and "5" becomes "5.99". USDPrice must not be null here.
						String price[]=mPriceinUSD.split("\\.");
						mPriceUSD=price[0]+".99";
						
						mSubscriptionType = subscription;
						EDITION_PRICE = issuePrice;
						edition_name = magazine_id;
						subscrPrice=PURCHASE_ISSUEPRICE;

						ITEM_SKU = tierPrice;
						// The purchase result comes back through onActivityResult with request
						// code 10001. "mypurchasetoken" is passed as the developer payload.
						mHelper.launchPurchaseFlow(
								mContext, ITEM_SKU, 10001,
								mPurchaseFinishedListener, "mypurchasetoken");
						if (paymentDialog != null && paymentDialog.isShowing()) {
							paymentDialog.dismiss();
						}
					}

				}

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				paymentDialogClicked=true;
				if (paymentDialog != null && paymentDialog.isShowing()) {
					paymentDialog.dismiss();
				}
			}
		});

		
		// Any dismissal re-arms the guard, including the back key and the dismiss calls after a
		// payment choice, so the dialog can be opened again.
		paymentDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				paymentDialogClicked=true;
				
			}
		});
		
		paymentDialog.show();
		}
	}
	
	/** Disposes the in-app billing helper. **/
	private void disposeBillingHelper() {
		if (mHelper != null) {
			mHelper.dispose();
		}
		// The field is nulled after disposing, so calling this again does nothing.
		mHelper = null;
	}

	private void publisherIssues() {
		ApiServices ap = MagzterService.getNormalServices(this);

		UserDetails user = db.getUserDetails();
		ap.getPubIssues(magazine_id, user.getUserID(),
				new retrofit.Callback<IssueVersion>() {

					@Override
					public void failure(RetrofitError e) {
						MLog.v("failure", "" + e);
						MException.logException(e);

					}

					@Override
					public void success(IssueVersion arg0, Response arg1) {
						
						if (db != null && db.getDB().isOpen()) {
							if(hasToDeleteIssueTable){
			                    // The flag is cleared before deleting, so only the first
			                    // successful response after a refresh wipes the stored issues.
			                    // Later responses just insert.
			                    hasToDeleteIssueTable = false;
			                    db.deletePublisherIssueForUpdation(magazine_id);
			                }
							
							db.insertPublishersIssues(magazine_id, item_Id, "0",
									arg0.getEdt_details());
							issueArrayList.clear();
							
							// The list is replaced with what was read back from the database.
							// checkMagIssues still runs when the database is closed, and then the
							// list is left as it was.
							issueArrayList = db.getPubMagazineIssue(magazine_id,
									item_Id, "0", "");
						}
						checkMagIssues();
					}
				});

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// Result code 104 tells the caller that the user left with the back key.
		setResult(104, intent);
		IssueScreen.this.finish();
		super.onBackPressed();
	}

	public void displayDummyView() {
		liveActivity.removeAllViews();
		container.removeView(liveActivity);
		
		// The message is padded with two spaces on each side.
		String nothingtoShow = "  "+getString(R.string.please_check_your_internet)+"  ";

		displayDummyLayout(nothingtoShow);

	}
	
	// Gold type "1" shows only the Gold badge. Type "2" (Lite) shows both badges and offers
	// renewal when a previous magazine is stored. A null or empty uuid hides both badges.
	private void magzterGoldLiteUi() {
		//Magzter Gold and Gold Lite badges
		if(db.getUserDetails().getUuID()!=null){
			
			if(!db.getUserDetails().getUuID().equals("")){
				
				if(db.isGoldUser(db.getUserDetails().getUuID(), "1")){
					//Gold User
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.VISIBLE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
				} else if(db.isGoldUser(db.getUserDetails().getUuID(), "2")){
					// Gold Lite User
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.VISIBLE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.VISIBLE);
					String previousMagazine=db.getPreviousMagLite(db.getUserDetails().getUuID());
					if(!previousMagazine.equalsIgnoreCase(""))
					magzterGoldRenewalDialog(previousMagazine,"1");
				} else{
					titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
					titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
				}
			} else{
				titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
				titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
			}
		} else{
			//when uuid is null value
			titleView.findViewById(R.id.magzter_gold).setVisibility(View.GONE);
			titleView.findViewById(R.id.magzter_gold_lite_title).setVisibility(View.GONE);
			
		}
	}
	
	

}
