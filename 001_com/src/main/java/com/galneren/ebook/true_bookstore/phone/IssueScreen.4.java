package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.CustomScrollView;
import com.talvarex.magztertruebook.views.ExpandedGridView;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.drarotor.live.MainActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {


	private IssueScreen mContext = null;
	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
	private ArrayList<Issues> gridArrayList = new ArrayList<Issues>();
	private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
	private ArrayList<Issues> specialIssueArrayList = new ArrayList<Issues>();
	private ArrayList<String> purchasedIssueList = new ArrayList<String>();
	private ArrayList<String> freeIssueList = new ArrayList<String>();
	private ArrayList<String> editionIdArray = new ArrayList<String>();
	private ArrayList<String> specialEditionIdArray = new ArrayList<String>();
	private ArrayList<String> downloadArrayList = new ArrayList<String>();
	private ArrayList<String> subscribedArrayList = new ArrayList<String>();
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions options;
	private CustomScrollView mainScroller = null;
	private CustomAdapter mAdapter = null;
	private UserDetails userDetails = null;
	private MagzterProgress mIssueProgress = null;
	private ExpandedGridView mGridView;
	private String mag_name;
	private String magazine_id = "";
	private boolean isMobile, isLib = false;
	private String EDITION_PRICE = "";
	private String currencySymbol, currencyCodes, priceinUSD, forexDcr,
			forexPrice;
	private boolean isSubscribed = false;
	private int screenWidth;
	private IssueLatestView mLatestIssueView = null;
	private IssueLatestMobileView mLatestMobileView = null;
	private MagzterDbHelper db = null;
	private LinearLayout mainLayout, container;
	private LinearLayout dummyLayout = null;
	private MainActivity liveActivity = null;
	private boolean isPublisher = false, isGold = false, isGoldLite = false,
			isLollipop = false, showSubscriptionDialog = true,
			hasToShowGoldLitePopup = false;
	private Typeface buttonTypeFace, issueDescriptionTypeFace;
	private MagzterTextViewSemicondensedBook previousIssueTextView;
	private CustomFillToast internetToast;
	private String screenType = "";
	String bathPrice = "";

	private void refreshPurchaseTab() {
		// An empty scroller means the purchase content is gone, so the live view is detached and
		// issues are loaded again instead of just being filtered.
		if (mainScroller.getChildCount() == 0) {
			if (liveActivity != null) {
				if (liveActivity.getParent() != null) {
					liveActivity.removeAllViews();
					container.removeView(liveActivity);
				}
				
			}

			checkMagIssues();

		} else {

			new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {
					if (!mIssueProgress.isShowing())
						mIssueProgress.show();
					if (isMobile) {
						mLatestMobileView.setVisibility(View.GONE);
					} else {
						mLatestIssueView.setVisibility(View.GONE);
					}
					previousIssueTextView.setVisibility(View.GONE);
					// The list is cleared on the UI thread before the background pass refills it,
					// so stale entries never remain after a refresh.
					gridArrayList.clear();
				}

				@Override
				protected Void doInBackground(Void... params) {
					if (purchasedIssueList.size() > 0) {
						// Gold users get no regular issues in the grid, but purchased special
						// issues are still added below.
						if (!isGold) {
							for (int i = 0; i < editionIdArray.size(); i++) {
								String tempEditionId = editionIdArray.get(i);
								if (purchasedIssueList.contains(tempEditionId)) {
									// editionIdArray and issueArrayList must stay parallel, so an
									// index in one selects the same issue in the other. indexOf
									// returns the first match, so a duplicated id always maps to
									// its first issue.
									int tempPosition = editionIdArray
											.indexOf(tempEditionId);
									gridArrayList
											.add(issueArrayList
													.get(tempPosition));
								}
							}
						}
					}
					if (specialEditionIdArray.size() > 0) {
						for (int i = 0; i < specialEditionIdArray.size(); i++) {
							String tempEditionId = specialEditionIdArray.get(i);
							if (purchasedIssueList.contains(tempEditionId)) {
								int tempPosition = specialEditionIdArray
										.indexOf(tempEditionId);
								gridArrayList
										.add(specialIssueArrayList
												.get(tempPosition));
							}
						}
					}
					// publishProgress moves the grid update onto the UI thread before
					// onPostExecute dismisses the progress dialog.
					publishProgress();
					return null;
				}

				@Override
				protected void onProgressUpdate(Void... values) {
					super.onProgressUpdate(values);
					if (purchasedIssueList.size() > 0) {
						if (dummyLayout.getVisibility() == View.VISIBLE) {
							dummyLayout.setVisibility(View.GONE);
							mGridView.setVisibility(View.VISIBLE);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						mGridView.setVisibility(View.GONE);
						displayDummyLayout("  "
								+ getString(R.string.please_check_your_internet)
								+ "  ");
						if (userDetails.getUserID() != null
								&& userDetails.getUserID().equals("")) {
						}
					}
					// For gold users the dummy message is shown even when purchased issues were
					// found.
					if (isGold) {
						displayDummyLayout("  "
								+ getString(R.string.please_check_your_internet)
								+ "  ");
					}
				}

				@Override
				protected void onPostExecute(Void result) {
					if (purchasedIssueList.size() > 0) {
						// Posting the dismiss puts it behind work already queued on the UI thread,
						// so the dialog closes after the grid has taken the new data.
						mGridView.post(new Runnable() {
							@Override
							public void run() {
								if (mIssueProgress.isShowing())
									mIssueProgress.dismiss();
							}
						});
					} else {
						if (mIssueProgress.isShowing())
							mIssueProgress.dismiss();
					}

				}

			}.executeOnExecutor(new ThreadPerTaskExecutor());
		}
	}

	private void refreshLiveTab() {
		if (dummyLayout.getVisibility() == View.VISIBLE) {
			dummyLayout.setVisibility(View.GONE);
		}
		mainLayout.removeAllViews();
		mainScroller.removeAllViews();

		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				if (!mIssueProgress.isShowing())
					mIssueProgress.show();

			}

			@Override
			protected Void doInBackground(Void... params) {
				// The live view is built once and reused on later visits. magazineMetaDataArray
				// must not be empty.
				if (liveActivity == null) {
					liveActivity = new MainActivity(mContext,
							magazineMetaDataArray.get(0).getNewsFeedId(), db,
							isMobile, screenType);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				container.addView(liveActivity);
				if (mIssueProgress.isShowing())
					mIssueProgress.dismiss();
				// init runs only after the view has been attached to the container.
				liveActivity.init();
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor());
	}

	// Converts the given price to Thai baht using the stored "TH" forex rate.
	private void BathPrice(final String price){
		String bathforexPrice = "";
		forex =db.getForex("TH");	
		// With no stored "TH" rate, the USD defaults are reset and bathPrice keeps whatever the
		// previous call left in it.
		if(forex.size()==0){
				currencyCodes = "USD";
				forexPrice = "1";
				forexDcr = "1";
		}else{
			try {
				if (forex.size() > 0)

					bathforexPrice = forex
							.get(0)
							.getRate();
			} catch (Exception e) {
				MException.logException(e);
				// If reading the rate throws, a rate of 1 is used, so the baht price equals the
				// input price.
				bathforexPrice = "1";
			}
		// A non-numeric price is not caught here and propagates. Example: price "1.99" at rate
		// "33" gives 65.67, rounded to two decimals as 6567 / 100.0.
		float forexRate = Float.parseFloat(price)
				* Float.parseFloat(bathforexPrice);
		bathPrice = String
				.valueOf(Math.round(forexRate * 100.0) / 100.0);
	  }
	}
	
	

	private IssueLatestMobileView getLatestMobileView() {
		String roundedPrice = "";
		boolean isSub = false;
		String offer = "";
		mag_name = magazineMetaDataArray.get(0).getMag_Name();
		if (!issueArrayList.get(0).getEditionPrice().contains("free")
				&& !issueArrayList.get(0).getEditionPrice().contains("Free")) {
			// Publishers get an empty price string.
			if (!isPublisher) {

				if (issueArrayList.get(0).getDiffPrice().size() > 0) {
					boolean isMatched = false;
					ArrayList<DifferentialPrice> mPrice = issueArrayList.get(0)
							.getDiffPrice();

					for (int i = 0; i < mPrice.size(); i++) {
						if (mPrice.get(i)
								.getCountrycode()
								.equals("" + userDetails.getCountry_Code())) {

							// A price matched to the user's country is used as is, without
							// forexPrice. The first matching country code wins.
							roundedPrice = String
									.valueOf(Math.round(Float.parseFloat(mPrice.get(i).getPrice()) * 100.0) / 100.0);
							isMatched = true;	
							// Thai users already see baht, so the rounded local price doubles as
							// the baht price.
							if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
							BathPrice(mPrice.get(i).getPrice());
							else
								bathPrice=roundedPrice;
							break;
						}
					}
					if (!isMatched) {
						// Without a country match, the edition price is scaled by forexPrice.
						// Example: "2.99" at "1" gives 2.99. forexPrice must already be set.
						roundedPrice = String
								.valueOf(Math.round(Float
										.parseFloat(issueArrayList.get(0)
												.getEditionPrice())
										* Float.parseFloat(forexPrice) * 100.0) / 100.0);
						
						if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
						BathPrice(issueArrayList.get(0).getEditionPrice());
						else
							bathPrice=roundedPrice;
					}

				}else {
					roundedPrice = String.valueOf(Math.round(Float
							.parseFloat(issueArrayList.get(0).getEditionPrice())
							* Float.parseFloat(forexPrice)
							* 100.0) / 100.0);
					
					if(!userDetails.getCountry_Code().equalsIgnoreCase("TH"))
					BathPrice(issueArrayList.get(0).getEditionPrice());
					else
						bathPrice=roundedPrice;
				}
			}

		}

		if (!magazineMetaDataArray.get(0).getMag_Notes().equals("")) {
			offer = magazineMetaDataArray.get(0).getMag_Notes();
		}

		// The subscription counts as covered when none is offered ("0") or the user has another
		// plan. Gold lite counts only if isGoldLite() also holds.
		if (magazineMetaDataArray.get(0).getIsSubAvailable().equals("0")
				|| isSubscribed || isGold || isLib || isGoldLite) {

			if (isGoldLite) {
				if (isGoldLite()) {
					isSub = true;
				}
			} else
				isSub = true;
		}

		IssueLatestMobileView mIssue = new IssueLatestMobileView(mContext,
				screenWidth, screenWidth + (screenWidth / 4),
				isLollipop, buttonTypeFace, issueDescriptionTypeFace,
				isPublisher, isLib);
		mIssue.setText(magazineMetaDataArray.get(0).getMag_Name(),
				currencySymbol + " " + roundedPrice, issueArrayList.get(0)
						.getEditionName(), offer, magazineMetaDataArray.get(0)
						.getMag_gold(), issueArrayList.get(0)
						.getDownloadPercentage(), issueArrayList.get(0)
						.getEditionDescription(), bathPrice, issueArrayList
						.get(0).getIvr_code(), issueArrayList.get(0)
						.getEditionId().toString(), issueArrayList.get(0)
						.getEditionPrice());


		if (!issueArrayList.get(0).getEditionPrice().contains("free")
				&& !issueArrayList.get(0).getEditionPrice().contains("Free")) {
			if (!purchasedIssueList.contains(issueArrayList.get(0)
					.getEditionId())
					&& !subscribedArrayList.contains(issueArrayList.get(0)
							.getEditionId())) {
				mIssue.isIssuePurchased(false, isSub, magazineMetaDataArray
						.get(0).getIsSubAvailable());

				if (hasToShowGoldLitePopup) {
					mIssue.displayGoldLiteUI(magazineMetaDataArray.get(0)
							.getIsSubAvailable());
				}

			} else {

				mIssue.isIssuePurchased(true, isSub, magazineMetaDataArray
						.get(0).getIsSubAvailable());

				if (hasToShowGoldLitePopup) {
					mIssue.displayGoldLiteUI(magazineMetaDataArray.get(0)
							.getIsSubAvailable());
				}
			}
		} else {

			// Each call adds the id again, which contains checks tolerate. Free issues never show
			// the gold lite UI.
			freeIssueList.add(issueArrayList.get(0).getEditionId());

			hasToShowGoldLitePopup = false;
			mIssue.isIssuePurchased(true, true, magazineMetaDataArray.get(0)
					.getIsSubAvailable());

			mIssue.setFreeText(true);
		}

		// The image is cached under magazineId_editionId.
		mImageLoader.displayImage(issueArrayList.get(0).getHighRes(),
				magazine_id + "_" + issueArrayList.get(0).getEditionId(),
				mIssue.getIssueImageView(), options);

		if (db.checkIfFavoriteExist(magazine_id)) {
			mIssue.getFavouriteImageView().setBackgroundResource(
					R.drawable.favourite_red);
		} else {

			mIssue.getFavouriteImageView().setBackgroundResource(
					R.drawable.favourite);
		}

		if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) {

			mIssue.setTextOfDownloadView(getString(R.string.waitingtodownloadmobile),
					0);
		}

		mobileLatestViewTap(mIssue);

		return mIssue;

	}

	private void mobileLatestViewTap(IssueLatestMobileView v) {

		v.setOnClickListener(new IssueLatestMobileView.latestIssueViewClickListener() {

			@Override
			public void onSubscriptionClick(View v) {

				if (Utility.isOnline(mContext)) {
					// The flag is cleared before the task starts, so further taps are ignored
					// until it is set true again.
					if (showSubscriptionDialog) {
						showSubscriptionDialog = false;
										TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
										trueBookPackageAsyncTask.execute();

					}
				} else {
					internetToast
							.show(getResources()
									.getString(
											R.string.please_check_your_internet));
				}

			}

			@Override
			public void onReadLayoutTapped() {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					// Edition ids must be numeric; parseInt throws otherwise.
					gotoReaderScreen(
							Integer.parseInt((issueArrayList.get(0))
									.getEditionId()), true);
				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onPriceLayoutTapped(String singleIssuePrice) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					priceinUSD = issueArrayList.get(0).getEditionPrice();
					EDITION_PRICE = priceinUSD;

					// The dialog is shown before the payment call so the user cannot interact
					// meanwhile.
					if (mIssueProgress != null && !mIssueProgress.isShowing()) {
						mIssueProgress.show();
					}

					TruePayment(userDetails.getUserID(), "2", issueArrayList
							.get(0).getEditionId(), "", singleIssuePrice);

				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onIvrTapped(String ivrCode, String issueId) {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					IvrPaymentDialog(ivrCode, issueId);

				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onPreLayoutTapped() {

				gotoReaderScreen(Integer.parseInt((issueArrayList.get(0))
						.getEditionId()), true);

			}

			@Override
			public void onMagDescriptionTapped() {

				displayDescription(
						getString(R.string.magdescription),
						magazineMetaDataArray.get(0).getMag_description(),
						"", "");

			}

			@Override
			public void onIssueDescriptionTapped() {

				displayDescription(getString(R.string.magdescription),
						magazineMetaDataArray.get(0).getMag_description(),
						getString(R.string.issuedescription),
						issueArrayList.get(0).getEditionDescription());

			}

			@Override
			public void onImageClick() {


				// An issue that is neither free nor purchased opens without a login check. Free or
				// purchased issues require a signed-in user.
				if (!freeIssueList.contains(issueArrayList.get(0)
						.getEditionId())
						&& !purchasedIssueList.contains(issueArrayList.get(0)
								.getEditionId())) {
					gotoReaderScreen(
							Integer.parseInt((issueArrayList.get(0))
									.getEditionId()), true);
				} else {
					if (userDetails.getUserID() != null
							&& !userDetails.getUserID().equals("")) {
						gotoReaderScreen(
								Integer.parseInt((issueArrayList.get(0))
										.getEditionId()), true);
					} else
						gotoLoginScreen();
				}

			}

			@Override
			public void onFavoriteClicked() {

				favouriteFunction();

			}

			@Override
			public void onDownloadLayoutTapped() {

				if (userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {
					// Downloads apply only to regular editions. A tap toggles: a queued issue is
					// removed, otherwise a download starts unless it is already at "100".
					if (editionIdArray.contains(issueArrayList.get(0)
							.getEditionId())) {

						if (downloadArrayList.contains(issueArrayList.get(0)
								.getEditionId())) {

							deleteDownloadService(Integer
									.parseInt((issueArrayList.get(0))
											.getEditionId()));

						} else {
							if (!issueArrayList.get(0).getDownloadPercentage()
									.equalsIgnoreCase("100")) {
								startDownloadService(Integer
										.parseInt((issueArrayList.get(0))
												.getEditionId()), true);
							}
						}
					}
				} else {
					gotoLoginScreen();
				}

			}

			@Override
			public void onGoldLiteTapped() {

				showGoldLitePopup(Integer.parseInt((issueArrayList.get(0))
						.getEditionId()), "1");

			}

			@Override
			public void onRemoveTapped() {
				// Downloaded files live under ROOT/Magzter/<magazine>/<magazine>/<edition>.
				deleteFiles(new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/"
						+ magazine_id + "/" + magazine_id + "/"
						+ issueArrayList.get(0).getEditionId()));

			}
		});
	}
}
