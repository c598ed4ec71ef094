package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView.BufferType;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.SubscriptionPrice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MHorizontalScroll;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen that builds the subscription dialog, with its Gold and Gold Lite offers and terms popup,
 * and starts payments through TruePayment.
 */
@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements OnClickListener {

	private IssueScreen mContext;
	private Point mScreenSize;
	MHorizontalScroll mHScrollView;

	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();

	private UserDetails userDetails = null;

	private MagzterProgress mIssueProgress = null;

	int height, width;

	private String magazine_id = "";
	private String EDITION_PRICE = "";
	private String subscriprionDuration = "";

	Dialog dialogSub, dialogTerms;
	private boolean showSubscriptionDialog = true;
	private boolean isMobile;

	private MagzterTextViewFlamaSemicondensedLight mMaggold_Desc_Txt;

	LinearLayout mMagztergold_Layout;
	LinearLayout mMagztergold_Lite_Layout;
	private View mView_Magzter_Gold;

	private View mView_Terms_Conditions;
	private ScrollView mTermScroller;
	LinearLayout mMagzterGoldShadow;

	private String subscriprionPrice;

	private String roundedPriceGoldLite;
	private String roundedGoldPrice;
	private String mGoldCountryPrice;
	private String mGoldLite = "";
	private String mGoldPrice = "";

	private MagzterDbHelper db;

	private String priceinUSD;

	private ApiServices ap;

	String bathPrice = "";

	// Builds and wires the subscription dialog. It is shown only from the price callback, so when
	// offline the views are wired but nothing appears. mContext, db, userDetails and a non-empty
	// magazineMetaDataArray must be set first.
	private void showSubscribe() {
		mHScrollView = new MHorizontalScroll(mContext);

		mScreenSize = Utility.getScreenSize(mContext);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (!isMobile) {
				// Percent-based sizing. A 1080x1920 portrait screen gives 972x1728 on tablets and
				// 972x1536 on mobile. Landscape uses 40% and 50% on both.
				width = mScreenSize.x * 90 / 100;
				height = mScreenSize.y * 90 / 100;
			} else {
				width = mScreenSize.x * 90 / 100;
				height = mScreenSize.y * 80 / 100;
			}
		} else {
			width = mScreenSize.x * 40 / 100;
			height = mScreenSize.y * 50 / 100;
		}

		// custom dialog
		dialogSub = new Dialog(this);
		// requestWindowFeature must come before setContentView, or Android throws.
		dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		if (!isMobile)
			dialogSub.setContentView(R.layout.subscription);
		else {
			// Mobile swaps in a new fullscreen Dialog, so the feature and background are set
			// again. Every lookup below reads this replacement.
			dialogSub = new Dialog(this,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogSub.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogSub.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialogSub.setContentView(R.layout.subscription_mobile);

			ImageView mMagzter_Gold_Logo = (ImageView) dialogSub
					.findViewById(R.id.magzter_gold_logo);
			ImageView mMagzter_Gold_Lite_Logo = (ImageView) dialogSub
					.findViewById(R.id.magzter_gold_lite_logo);

			// One 100dp square, centred params object is shared by both logos.
			LinearLayout.LayoutParams layParam = new LinearLayout.LayoutParams(
					(int) Utility.convertDpToPixel(100, IssueScreen.this),
					(int) Utility.convertDpToPixel(100, IssueScreen.this));
			
			layParam.gravity = Gravity.CENTER;
			mMagzter_Gold_Logo.setLayoutParams(layParam);
			mMagzter_Gold_Lite_Logo.setLayoutParams(layParam);
		}
		if (Utility.isOnline(mContext)) {
			ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(this);
			// Reads index 0, so an empty magazineMetaDataArray throws here.
			ap.getSubscriptionPrice(magazine_id, magazineMetaDataArray.get(0)
					.getMag_cdn_ver(), new Callback<SubscriptionPrice>() {
				@Override
				public void failure(RetrofitError arg0) {
					MLog.v("Subscriptionssssss", "@@@@@@@@@@@@@" + arg0);
					MException.logException(arg0);
				}

				@Override
				public void success(SubscriptionPrice arg0, Response response) {

					// Every branch reads getCurIssPrice().get(0) and getNumOfIss().get(0), so both
					// lists must be non-empty. With both diff price lists present, the last
					// argument is the issue diff price. With only getDiffPrice it is "". Otherwise
					// the currency and the four diff sub prices are blank too.
					if (arg0.getDiffPrice().size() > 0
							&& arg0.getCurIssPrice().get(0)
									.getIssDiffPrice().size() > 0) {

						insertValue(
								arg0.getDiffPrice().get(0).getCurrencycode(),
								arg0.getDiffPrice().get(0).getOneyearsub(),
								arg0.getDiffPrice().get(0).getSixmonthsub(),
								arg0.getDiffPrice().get(0).getThreemonthsub(),
								arg0.getDiffPrice().get(0).getOnemonthsub(),
								arg0.getNumOfIss().get(0).getOne_year(), arg0
										.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), arg0
										.getCurIssPrice().get(0)
										.getIssDiffPrice().get(0).getPrice());

						dialogSub.show();

					} else if (arg0.getDiffPrice().size() > 0) {
						insertValue(
								arg0.getDiffPrice().get(0).getCurrencycode(),
								arg0.getDiffPrice().get(0).getOneyearsub(),
								arg0.getDiffPrice().get(0).getSixmonthsub(),
								arg0.getDiffPrice().get(0).getThreemonthsub(),
								arg0.getDiffPrice().get(0).getOnemonthsub(),
								arg0.getNumOfIss().get(0).getOne_year(), arg0
										.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), "");

						dialogSub.show();
					} else if (arg0.getDiffPrice().size() <= 0) {

						insertValue(
								"",
								"",
								"",
								"",
								"",
								arg0.getNumOfIss().get(0).getOne_year(),
								arg0.getNumOfIss().get(0).getSix_month(),
								arg0.getNumOfIss().get(0).getThree_month(),
								arg0.getNumOfIss().get(0).getOne_month(), arg0
										.getCurIssPrice().get(0)
										.getStandardPrice(), arg0
										.getOneyearsub(), arg0.getSixmonthsub(),
								arg0.getThreemonthsub(), arg0.getOnemonthsub(),
								arg0.getOneyearident(), arg0.getSixmonthident(),
								arg0.getThreemonthident(),
								arg0.getOnemonthident(), "");
						dialogSub.show();

					}
				}
			});
		}

		// After any dismiss, showSubscriptionDialog is back to true.
		dialogSub.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				showSubscriptionDialog = true;
			}
		});

		LinearLayout dialogclsButton = (LinearLayout) dialogSub
				.findViewById(R.id.subscription_closebtn);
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

		mMagztergold_Layout = (LinearLayout) dialogSub
				.findViewById(R.id.linear_magzter_gold_lay);
		mMagztergold_Lite_Layout = (LinearLayout) dialogSub
				.findViewById(R.id.linear_magzter_gold_lite_lay);

		mView_Magzter_Gold = dialogSub.findViewById(R.id.view_Magzter_Gold);

		// Gold offers appear only when getMag_gold() is "1". Tier "1" is checked before "2", so a
		// user matching both gets both layouts hidden. Tier "2" sees only Gold, labelled upgrade.
		// A missing or empty UUID, or no tier, shows both with try_free.
		if (magazineMetaDataArray.get(0).getMag_gold().equals("1")) {

			if (db.getUserDetails().getUuID() != null) {
				if (!db.getUserDetails().getUuID().equals("")) {

					if (db.isGoldUser(db.getUserDetails().getUuID(), "1")) {
						mMagztergold_Layout.setVisibility(View.GONE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
					} else if (db
							.isGoldUser(db.getUserDetails().getUuID(), "2")) {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.GONE);
						maggold_btn
								.setText(getResources().getString(R.string.upgrade));
					} else {
						mMagztergold_Layout.setVisibility(View.VISIBLE);
						mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
						maggold_btn.setText(getResources().getString(
								R.string.try_free));
					}

				} else {
					mMagztergold_Layout.setVisibility(View.VISIBLE);
					mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
					maggold_btn.setText(getResources().getString(
							R.string.try_free));
				}
			} else {
				mMagztergold_Layout.setVisibility(View.VISIBLE);
				mMagztergold_Lite_Layout.setVisibility(View.VISIBLE);
				maggold_btn.setText(getResources().getString(R.string.try_free));
			}

			terms_txt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogTerms = new Dialog(IssueScreen.this);
					dialogTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialogTerms.getWindow().setBackgroundDrawable(
							new ColorDrawable(0));
					dialogTerms.setContentView(R.layout.terms_condition_popup);

					LinearLayout mSubscription_Closebtn = (LinearLayout) dialogTerms
							.findViewById(R.id.subscription_closebtn);
					MagzterTextViewSemicondensedBook mview_all_magzter_gold = (MagzterTextViewSemicondensedBook) dialogTerms
							.findViewById(R.id.view_all_magzter_gold);

					// Fixed "6. " prefix, with the number rendered grey.
					String styledTextViewAll = "<font color='grey'>" + 6
							+ "</font>. "
							+ getResources().getString(R.string.view_all_truebook_goldmagazines);

					mview_all_magzter_gold.setText(
							Html.fromHtml(styledTextViewAll),
							BufferType.SPANNABLE);

					// Repeats the tier check when the terms popup opens. It also re-applies the
					// subscription dialog's layouts and button label. "View all" is hidden for
					// tier "1" and for non-gold magazines.
					if (magazineMetaDataArray.get(0).getMag_gold().equals("1")) {

						if (db.getUserDetails().getUuID() != null) {
							if (!db.getUserDetails().getUuID().equals("")) {

								if (db.isGoldUser(db.getUserDetails().getUuID(),
										"1")) {
									mMagztergold_Layout.setVisibility(View.GONE);
									mMagztergold_Lite_Layout
											.setVisibility(View.GONE);

									mview_all_magzter_gold
											.setVisibility(View.GONE);
								} else if (db.isGoldUser(db.getUserDetails()
										.getUuID(), "2")) {
									mMagztergold_Layout
											.setVisibility(View.VISIBLE);
									mMagztergold_Lite_Layout
											.setVisibility(View.GONE);

									mview_all_magzter_gold
											.setVisibility(View.VISIBLE);

									maggold_btn.setText(getResources()
											.getString(R.string.upgrade));
								} else {

									mview_all_magzter_gold
											.setVisibility(View.VISIBLE);
								}

							} else {

								mview_all_magzter_gold
										.setVisibility(View.VISIBLE);
							}
						} else {

							mview_all_magzter_gold.setVisibility(View.VISIBLE);
						}
					} else {

						mview_all_magzter_gold.setVisibility(View.GONE);
					}

					mSubscription_Closebtn
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogTerms.dismiss();
								}
							});

					dialogTerms.show();

					mview_all_magzter_gold
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogTerms.dismiss();

									// CLEAR_TOP reuses an existing MagzterGoldMagazines in the
									// task and finishes the activities above it.
									Intent i = new Intent(IssueScreen.this,
											MagzterGoldMagazines.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(i);
								}
							});

				}
			});

		} else {
			mMagztergold_Layout.setVisibility(View.GONE);
			mMagztergold_Lite_Layout.setVisibility(View.GONE);

			// Both subscription layouts must hold these ids, since findViewById returns null when
			// one is absent.
			mView_Terms_Conditions = dialogSub
					.findViewById(R.id.view_terms_conditions);
			mTermScroller = (ScrollView) dialogSub
					.findViewById(R.id.mTermScroller);
			mMagzterGoldShadow = (LinearLayout) dialogSub
					.findViewById(R.id.magzterGoldShadow);

			mView_Magzter_Gold = dialogSub.findViewById(R.id.view_Magzter_Gold);

			mView_Terms_Conditions.setVisibility(View.VISIBLE);
			mTermScroller.setVisibility(View.VISIBLE);

			mMagzterGoldShadow.setVisibility(View.GONE);
			mView_Magzter_Gold.setVisibility(View.GONE);

			mMaggold_Desc_Txt = (MagzterTextViewFlamaSemicondensedLight) dialogSub
					.findViewById(R.id.maggold_desc_txt);
			mMaggold_Desc_Txt.setVisibility(View.GONE);
		}

		// The close button sets the flag itself as well as dismissing.
		dialogclsButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogSub.dismiss();
				showSubscriptionDialog = true;
			}
		});

		String styledTextGold = "<font color='red'>" + 
				getResources().getString(R.string.get_gold_dec)
				+ "</font> "
				+ getResources().getString(R.string.per_month);

		mTxt_Gold.setText(Html.fromHtml(styledTextGold), BufferType.SPANNABLE);

		// This runs after the tier logic, so a non-null price replaces the upgrade or try_free
		// label.
		if (roundedGoldPrice != null) {
			maggold_btn.setText("THB " + roundedGoldPrice + " "
					+ getResources().getString(R.string.get_gold_permonth));
		}

		// Built even when roundedPriceGoldLite is null, unlike the button text below.
		String styledTextLite = getResources().getString(R.string.get_gold_dec_lite)
				+ " <font color='red'>฿" + roundedPriceGoldLite + "</font> "
				+ getResources().getString(R.string.per_month_lite);

		mTxt_gold_lite.setText(Html.fromHtml(styledTextLite),
				BufferType.SPANNABLE);

		if (roundedPriceGoldLite != null) {
			mMaggold_Btn_Lite.setText("THB " + roundedPriceGoldLite + " "
					+ getResources().getString(R.string.get_gold_permonth));
		}

		maggold_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Needs a non-null userDetails at click time. A null or empty user id goes to
				// login instead of paying.
				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					dialogSub.dismiss();
					mGoldLite = "Gold";
					// mGoldLite and mGoldPrice record the chosen plan before payment starts. For
					// example "X" and "99" give "X 99".
					mGoldPrice = mGoldCountryPrice + " " + roundedGoldPrice;

					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}

					// Gold passes "1" where Lite passes "2". Subscriptions pass "1" with
					// magazine_id instead.
					TruePayment(userDetails.getUserID(), "0", "1", "",
							roundedGoldPrice);
				} else {
					gotoLoginScreen();
				}

			}
		});

		mMaggold_Btn_Lite.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					dialogSub.dismiss();

					mGoldLite = "GoldLite";
					mGoldPrice = mGoldCountryPrice + " "
							+ roundedPriceGoldLite;

					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}
					// Lite alone passes a fixed "2.99" to BathPrice, and does so before
					// TruePayment.
					BathPrice("2.99");
					TruePayment(userDetails.getUserID(), "0", "2", "",
							roundedPriceGoldLite);
				} else {
					gotoLoginScreen();
				}

			}
		});

		subPriceonClick(mHScrollView);
	}

	/**
	 * Handles clicks on the subscription price buttons.
	 */
	private void subPriceonClick(MHorizontalScroll v) {

		v.setSubOnClickListener(new MHorizontalScroll.subscriptionPriceBtn() {
			@Override
			public void onSubscriptionPriceListiner(String usdPrice,
							String subPrice, String subDuration,
							String subPriceRident) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					// "2.99" splits to "2", so the tier string drops the decimals:
					// "com.magzterv4.tier2".
					String[] usdPriceTier = usdPrice.split("\\.");
					String tierPrice = "";

					if (usdPriceTier.length > 0) {
						tierPrice = "com.magzterv4.tier" + usdPriceTier[0];
					} else {
						tierPrice = "com.magzterv4.tier" + usdPrice;
					}

					MLog.v("tierPrice", "###" + tierPrice);

					priceinUSD = usdPrice;
					MLog.v("priceinUSD", "###" + priceinUSD);

					// subPrice needs at least two space-separated tokens. "THB 99" yields "99",
					// and a single token throws.
					subscriprionPrice = subPrice.trim().split(" ")[1];
					MLog.v("subscriprionPrice", "###" + subscriprionPrice);

					// For TH users, the parsed local amount goes into bathPrice. Others pass the
					// USD price to BathPrice. TruePayment receives whatever bathPrice holds in
					// both cases.
					if (!userDetails.getCountry_Code().equalsIgnoreCase("TH")) {
						BathPrice(priceinUSD);
						EDITION_PRICE = priceinUSD;

					} else {

						bathPrice = subscriprionPrice;
						EDITION_PRICE = bathPrice;

					}

					// Map the chosen duration to its payment plan code
					if (subDuration.equals(""
							+ getResources().getString(R.string.one_year))) {

						// Codes are one year "6", six months "5", three months "4" and one month
						// "2". An unmatched label keeps the previous subscriprionDuration, which
						// starts as "".
						subscriprionDuration = "6";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.six_months))) {

						subscriprionDuration = "5";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.three_months))) {

						subscriprionDuration = "4";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.one_month))) {

						subscriprionDuration = "2";

					} else if (subDuration.equals(""
							+ getResources().getString(R.string.one_month))) {

						subscriprionDuration = "2";

					}
					
					if (mIssueProgress != null) {
						if (!mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}
					}

					// The progress indicator is shown before payment starts, and the dialog is
					// dismissed after.
					TruePayment(userDetails.getUserID(), "1", magazine_id,
							subscriprionDuration, bathPrice);

					if (dialogSub != null) {
						dialogSub.dismiss();
					}

				} else {
					gotoLoginScreen();

				}

			}

		});
	}
}
