package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.galneren.ebook.true_bookstore.phone.MagzterGoldMagazines;
import com.galneren.ebook.true_bookstore.phone.R;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity
{

	private Dialog dialogSub;
	private String currencyCodes;
	private String forexDcr;
	public String magazineId;
	private boolean showSubscriptionDialog = true;
	private LinearLayout mMagztergold_Layout;
	private LinearLayout mMagztergold_Lite_Layout;
	private LinearLayout mMagzterGoldShadow;
	private View mView_Magzter_Gold;
	private View mView_Terms_Conditions;
	private MagzterTextViewFlamaSemicondensedLight mMaggold_Desc_Txt;
	private String mGoldCountryPrice = "";
	private String roundedGoldPrice = "";
	private String roundedPriceGoldLite = "";
	private MagzterDbHelper db;
	private String mGoldLite = "";
	private String mGoldPrice = "";
	private ScrollView mTermScroller;
	private String mGoldPriceinUSD = "";
	private String cdnVersion = "";
	/**
	 * Magzter Gold
	 */
	String mGoldPriceIdentifier;
	private UserDetails userDetails;
	ArrayList<getMagazineData> mData;
	public float deviceInch;
	MHorizontalScroll mHScrollView;
	private Dialog paymentDialog;
	private Dialog dialogTerms;

	// Builds the subscription dialog: loads the prices, shows or hides the Magzter Gold
	// sections by user state and currency, and wires the buttons.
	private void showSubscribe() {

		mHScrollView = new MHorizontalScroll(MuPDFActivity.this);
		dialogSub = new Dialog(MuPDFActivity.this);
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		// A value of exactly 6 inches gets the phone layout.
		if (deviceInch > 6) {

			dialogSub.setContentView(R.layout.subscription);

		} else {
			// Phones replace the dialog created above with a fullscreen one. The window feature
			// and background must be set again, and before setContentView, because they belong to
			// the new instance.
			dialogSub = new Dialog(MuPDFActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogSub.setContentView(R.layout.subscription_mobile);

			ImageView mMagzter_Gold_Logo = (ImageView) dialogSub.findViewById(R.id.magzter_gold_logo);
			ImageView mMagzter_Gold_Lite_Logo = (ImageView) dialogSub.findViewById(R.id.magzter_gold_lite_logo);

			// LayoutParams sizes are in pixels, so the logos are 150 px on every screen density.
			mMagzter_Gold_Logo.getLayoutParams().width = 150;
			mMagzter_Gold_Logo.getLayoutParams().height = 150;

			mMagzter_Gold_Lite_Logo.getLayoutParams().width = 150;
			mMagzter_Gold_Lite_Logo.getLayoutParams().height = 150;

		}

		ApiServices api = MagzterService.getCloudFrontServicesTrueBook(MuPDFActivity.this);

		if (Utility.isOnline(MuPDFActivity.this)) {
			// The response arrives after this method has already wired the buttons and called
			// subPriceonClick. The dialog is shown only from success(). When offline, or when the
			// request fails, the dialog is built but never shown and the failure is only logged.
			api.getSubscriptionPrice(magazineId, cdnVersion, new Callback<SubscriptionPrice>() {
				@Override
				public void failure(RetrofitError error) {
					MLog.v("Subscriptionssssss", "@@@@@@@@@@@@@" + error);
				}

				@Override
				public void success(SubscriptionPrice price, Response response) {
					// Each branch reads getNumOfIss().get(0) and getCurIssPrice().get(0), so both
					// lists must be non-empty in every response. The issue diff price is passed
					// only when both the diff price and issue diff price lists have entries;
					// otherwise the last argument is empty.
					if (price.getDiffPrice().size() > 0 && price.getCurIssPrice().get(0).getIssDiffPrice().size() > 0) {

						insertValue(price.getDiffPrice().get(0).getCurrencycode(), price.getDiffPrice().get(0)
								.getOneyearsub(), price.getDiffPrice().get(0).getSixmonthsub(), price.getDiffPrice()
								.get(0).getThreemonthsub(), price.getDiffPrice().get(0).getOnemonthsub(), price
								.getNumOfIss().get(0).getOne_year(), price.getNumOfIss().get(0).getSix_month(), price
								.getNumOfIss().get(0).getThree_month(), price.getNumOfIss().get(0).getOne_month(),
								price.getCurIssPrice().get(0).getStandardPrice(), price.getOneyearsub(), price
										.getSixmonthsub(), price.getThreemonthsub(), price.getOnemonthsub(), price
										.getOneyearident(), price.getSixmonthident(), price.getThreemonthident(),
								price.getOnemonthident(), price.getCurIssPrice().get(0).getIssDiffPrice().get(0)
										.getPrice());

						dialogSub.show();
					} else if (price.getDiffPrice().size() > 0) {

						insertValue(price.getDiffPrice().get(0).getCurrencycode(), price.getDiffPrice().get(0)
								.getOneyearsub(), price.getDiffPrice().get(0).getSixmonthsub(), price.getDiffPrice()
								.get(0).getThreemonthsub(), price.getDiffPrice().get(0).getOnemonthsub(), price
								.getNumOfIss().get(0).getOne_year(), price.getNumOfIss().get(0).getSix_month(), price
								.getNumOfIss().get(0).getThree_month(), price.getNumOfIss().get(0).getOne_month(),
								price.getCurIssPrice().get(0).getStandardPrice(), price.getOneyearsub(), price
										.getSixmonthsub(), price.getThreemonthsub(), price.getOnemonthsub(), price
										.getOneyearident(),

								price.getSixmonthident(), price.getThreemonthident(), price.getOnemonthident(), "");

						dialogSub.show();
					} else if (price.getDiffPrice().size() <= 0) {

						insertValue("", "", "", "", "", price.getNumOfIss().get(0).getOne_year(), price.getNumOfIss()
								.get(0).getSix_month(), price.getNumOfIss().get(0).getThree_month(), price
								.getNumOfIss().get(0).getOne_month(), price.getCurIssPrice().get(0).getStandardPrice(),
								price.getOneyearsub(), price.getSixmonthsub(), price.getThreemonthsub(),
								price.getOnemonthsub(), price.getOneyearident(), price.getSixmonthident(),
								price.getThreemonthident(), price.getOnemonthident(), "");

						dialogSub.show();
					}

				}
			});

		}
		// These lookups run on whichever dialog was assigned above, so they find views from the
		// tablet or phone layout accordingly.
		LinearLayout dialogclsButton = (LinearLayout) dialogSub.findViewById(R.id.subscription_closebtn);

		MagzterTextViewSemicondensedBook maggold_btn = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.maggold_btn);

		MagzterTextViewFlamaSemicondensedLight mTxt_Gold = (MagzterTextViewFlamaSemicondensedLight) dialogSub
				.findViewById(R.id.txt_gold);
		MagzterTextViewFlamaSemicondensedLight mTxt_gold_lite = (MagzterTextViewFlamaSemicondensedLight) dialogSub
				.findViewById(R.id.txt_gold_lite);

		MagzterTextViewSemicondensedBook mMaggold_Btn_Lite = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.maggold_btn_lite);
		MagzterTextViewFlamaSemicondensedBasic terms_txt = (MagzterTextViewFlamaSemicondensedBasic) dialogSub
				.findViewById(R.id.terms_txt);

		MagzterTextViewSemicondensedBook mview_all_magzter_gold = (MagzterTextViewSemicondensedBook) dialogSub
				.findViewById(R.id.view_all_magzter_gold);

		mview_all_magzter_gold.setVisibility(View.GONE);

		mMagztergold_Layout = (LinearLayout) dialogSub.findViewById(R.id.linear_magzter_gold_lay);
		mMagztergold_Lite_Layout = (LinearLayout) dialogSub.findViewById(R.id.linear_magzter_gold_lite_lay);

		// mData must hold at least one entry. A mag_gold value of "1" turns on the Gold sections,
		// and the user's gold type then picks which are shown.
		if (mData.get(0).getMag_gold().equals("1")) {
			// A null or empty uuid is treated like a user without Gold: both offers are shown.
			if (db.getUserDetails().getUuID() != null) {
				if (!db.getUserDetails().getUuID().equals("")) {

					// Type "1" hides both offers. Type "2" shows only Gold, labelled as an
					// upgrade. Any other type, or no stored uuid, shows both offers with the
					// free-trial label.
					if (db.isGoldUser(db.getUserDetails().getUuID(), "1")) {

						mMagztergold_Layout.setVisibility(View.GONE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);

					} else if (db.isGoldUser(db.getUserDetails().getUuID(), "2")) {

						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
						maggold_btn.setText(getResources().getString(R.string.upgrade));

					} else {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
						maggold_btn.setText(getResources().getString(R.string.try_free));

					}

				} else {
					mMagztergold_Layout.setVisibility(View.VISIBLE);
					mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
					maggold_btn.setText(getResources().getString(R.string.try_free));

				}
			}

			else {

				mMagztergold_Layout.setVisibility(View.VISIBLE);
				mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
				maggold_btn.setText(getResources().getString(R.string.try_free));

			}

			// The terms popup is wired only when the Gold sections are enabled.
			terms_txt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new terms dialog is created on every tap. The field always holds the
					// latest one, and that is the one the close button dismisses.
					dialogTerms = new Dialog(MuPDFActivity.this);
					dialogTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogTerms.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					dialogTerms.setContentView(R.layout.terms_condition_popup);
					LinearLayout mSubscription_Closebtn = (LinearLayout) dialogTerms
							.findViewById(R.id.subscription_closebtn);
					mSubscription_Closebtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialogTerms.dismiss();
						}
					});

					dialogTerms.show();
				}
			});
		} else {

			// Without Gold, both offer sections and their shadow, divider and description are
			// hidden. The terms scroller is shown inline instead.
			mMagztergold_Layout.setVisibility(View.GONE);
			mMagztergold_Lite_Layout.setVisibility(View.GONE);

			mView_Terms_Conditions = (View) dialogSub.findViewById(R.id.view_terms_conditions);
			mTermScroller = (ScrollView) dialogSub.findViewById(R.id.mTermScroller);
			mView_Terms_Conditions.setVisibility(View.VISIBLE);
			mTermScroller.setVisibility(View.VISIBLE);
			mMaggold_Desc_Txt = (MagzterTextViewFlamaSemicondensedLight) dialogSub.findViewById(R.id.maggold_desc_txt);

			mView_Magzter_Gold = (View) dialogSub.findViewById(R.id.view_Magzter_Gold);
			mMagzterGoldShadow = (LinearLayout) dialogSub.findViewById(R.id.magzterGoldShadow);
			mMagzterGoldShadow.setVisibility(View.GONE);

			mView_Magzter_Gold.setVisibility(View.GONE);
			mMaggold_Desc_Txt.setVisibility(View.GONE);

		}

		mview_all_magzter_gold.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CLEAR_TOP finishes any activities above an existing MagzterGoldMagazines
				// instance in the task, rather than stacking a second copy.
				Intent i = new Intent(MuPDFActivity.this, MagzterGoldMagazines.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

		dialogclsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogSub.dismiss();
				// The dismiss listener below also resets this flag, so it is reset on every way of
				// closing, including back and outside taps.
				showSubscriptionDialog = true;

			}
		});

		// currencyCodes must be non-null here. Any code not listed falls through to the USD
		// identifier and price. USD and the fallback never touch forexDcr; every other Gold branch
		// requires it to parse as a float.
		if (currencyCodes.equals("INR")) {
			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldinr";
			roundedGoldPrice = "499.00";
			mGoldCountryPrice = "INR";

			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u20b9 "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("ZAR")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldzar";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "ZAR";
			// The local price is converted with forexDcr and rounded to two decimals. Example:
			// forexDcr "0.2" times 9.99 gives 1.998, Math.round(199.8) is 200, and 200 / 100.0
			// gives "USD 2.0". String.valueOf of a double drops trailing zeros, so the text is not
			// padded to "2.00".
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>R "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("AUD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldaud";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "AUD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("CAD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldcad";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "CAD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("SGD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldsgd";
			roundedGoldPrice = "12.99";
			mGoldCountryPrice = "SGD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("GBP")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldgbp";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "GBP";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u00a3 "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("USD")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldusd";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedGoldPrice;
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("EUR")) {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldeur";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "EUR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedGoldPrice);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>\u20ac "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else {

			mGoldPriceIdentifier = "com.talvarex.magztertruebook.magztergoldusd";
			roundedGoldPrice = "9.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedGoldPrice;
			mTxt_Gold.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec) + "<font color='red'>$ "
							+ roundedGoldPrice + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		}

		// ********************************* Magzter
		// Gold lite*************************************//

		if (currencyCodes.equals("INR")) {

			// This block runs after the Gold block and overwrites mGoldCountryPrice and
			// mGoldPriceinUSD. Both buttons therefore read the country code set here, and
			// mGoldPriceinUSD ends up holding the Lite conversion. Unlike the Gold block, INR here
			// also parses forexDcr, so forexDcr must parse as a float for INR too.
			roundedPriceGoldLite = "249.00";
			mGoldCountryPrice = "INR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u20b9 "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("ZAR")) {

			roundedPriceGoldLite = "49.99";
			mGoldCountryPrice = "ZAR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>R "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("AUD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "AUD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("CAD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "CAD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("SGD")) {

			roundedPriceGoldLite = "5.99";
			mGoldCountryPrice = "SGD";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("GBP")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "GBP";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u00a3 "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("USD")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedPriceGoldLite;
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		} else if (currencyCodes.equals("EUR")) {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "EUR";
			float multiplynumber = Float.parseFloat(forexDcr) * Float.parseFloat(roundedPriceGoldLite);
			mGoldPriceinUSD = "USD " + String.valueOf(Math.round(multiplynumber * 100.0) / 100.0);
			mTxt_gold_lite.setText(
					Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>\u20ac "
							+ roundedPriceGoldLite + "</font> " + getResources().getString(R.string.per_month)),
					TextView.BufferType.SPANNABLE);

		} else {

			roundedPriceGoldLite = "4.99";
			mGoldCountryPrice = "USD";
			mGoldPriceinUSD = "USD " + roundedPriceGoldLite;
			mTxt_gold_lite
					.setText(
							Html.fromHtml(getResources().getString(R.string.get_gold_dec_lite) + "<font color='red'>$ "
									+ roundedPriceGoldLite + "</font> "
									+ getResources().getString(R.string.per_month)), TextView.BufferType.SPANNABLE);

		}

		// Gold
		maggold_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked against the userDetails field, not the database copy used for
				// the visibility checks above. A null or empty user ID sends the user to login
				// instead of payment.
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					dialogSub.dismiss();
					mGoldLite = "Gold";
					// Built from the values left by both currency blocks. Example: GBP gives "GBP
					// 9.99".
					mGoldPrice = mGoldCountryPrice + " " + roundedGoldPrice;
					// Only the plan tag differs from the Lite call: "gold" here, "lite" below.
					paymentDialog("", "2", 0, "", "", "", "", "gold", "");

				} else {

					gotoLoginScreen();
				}
			}
		});

		// Gold Lite
		mMaggold_Btn_Lite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) {
					dialogSub.dismiss();
					mGoldLite = "GoldLite";
					// Example: a currency outside the list gives "USD 4.99".
					mGoldPrice = mGoldCountryPrice + " " + roundedPriceGoldLite;
					paymentDialog("", "2", 0, "", "", "", "", "lite", "");

				} else {

					gotoLoginScreen();
				}

			}
		});

		// Resets the flag on any dismissal, including the dismiss() calls made before payment
		// opens.
		dialogSub.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				showSubscriptionDialog = true;
			}
		});

		// Runs synchronously, before the price callback has called insertValue.
		subPriceonClick(mHScrollView);
	}
}
