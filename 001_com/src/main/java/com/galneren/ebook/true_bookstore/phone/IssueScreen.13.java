package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.views.IssueView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {

	private IssueScreen mContext;

	private ImageLoader mImageLoader = null;

	private int screenOrientation;

	private int screenWidth;

	private boolean isMobile;

	private float screenInches;

	private Typeface issueDescriptionTypeFace;

	private Typeface issueTitleTypeFace;

	private Typeface buttonTypeFace;

	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();

	private ArrayList<Issues> gridArrayList = new ArrayList<Issues>();

	private ArrayList<String> purchasedIssueList = new ArrayList<String>();

	private ArrayList<String> freeIssueList = new ArrayList<String>();

	private ArrayList<String> editionIdArray = new ArrayList<String>();

	private ArrayList<String> specialEditionIdArray = new ArrayList<String>();

	private ArrayList<String> downloadArrayList = new ArrayList<String>();

	private ArrayList<String> subscribedArrayList = new ArrayList<String>();

	private HashMap<String, IssueView> viewSparse = new HashMap<String, IssueView>();

	private String currencySymbol;

	public String editionPrice;

	int width;

	private DisplayImageOptions options;

	private UserDetails userDetails = null;

	private MagzterProgress mIssueProgress = null;

	private String magazine_id = "";

	private boolean isLollipop = false;

	private boolean isLib = false;

	private String forexPrice;

	private String EDITION_PRICE = "";

	private boolean isPublisher = false;

	private boolean hasToShowGoldLitePopup = false;

	private String screenType = "";

	String roundedPrice = "";

	String bathPrice = "";

	private String priceinUSD;

	private class CustomAdapter extends BaseAdapter {

		private Context mContext;

		public CustomAdapter(Context c) {
			mContext = c;
		}

		@Override
		public int getCount() {
			// Reports no rows while isLib is set, whatever gridArrayList holds.
			return (isLib) ? 0 : gridArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Issues entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final String EDITION_ID = gridArrayList.get(position).getEditionId();

			final IssueView issueView;

			// Each row's view is built once per edition id and then reused from viewSparse;
			// convertView is never used, so later changes to the lists or prices reach an already
			// built row only if its entry is removed from viewSparse.
			if (viewSparse.get(EDITION_ID) == null) {
				int issueWidth = 0;

				if (isMobile)
					issueWidth = screenWidth - (int) (screenWidth * 0.03);
				else {
					// Width per cell: one column on phones, three in tablet landscape, two in
					// portrait. For example, screenWidth 1200 in landscape gives (1200 - 48) / 3 =
					// 384.
					if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE)
						issueWidth = (screenWidth - (int) (screenWidth * 0.04)) / 3;
					else
						issueWidth = (screenWidth - (int) (screenWidth * 0.03)) / 2;
				}

				final int ISSUE_WIDTH = issueWidth;

				// Height is the width over 1.55, so 384 gives 247.
				final int ISSUE_HEIGHT = (int) (ISSUE_WIDTH / 1.55);

				issueView = new IssueView(mContext, ISSUE_WIDTH, ISSUE_HEIGHT,
						issueDescriptionTypeFace, issueTitleTypeFace,
						buttonTypeFace, isMobile, screenType);

				if (isPublisher) {
					// Throughout this method EDITION_ID must parse as an int, and
					// magazineMetaDataArray must hold at least one entry, or building the row
					// throws.
					issueView.setIssueView(gridArrayList.get(position)
							.getEditionName(), gridArrayList.get(position)
							.getEditionDescription(), "",
							Integer.parseInt(EDITION_ID), "", gridArrayList
									.get(position).getDownloadPercentage(),
							isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib, screenInches,
							isPublisher, "","");

					issueView.isIssuePurchased(false, false);

				} else if (gridArrayList.get(position).getEditionPrice()
						.contains("free")
						|| gridArrayList.get(position).getEditionPrice()
								.contains("Free")) {
					issueView.setIssueView(gridArrayList.get(position)
							.getEditionName(), gridArrayList.get(position)
							.getEditionDescription(), "",
							Integer.parseInt(EDITION_ID), "", gridArrayList
									.get(position).getDownloadPercentage(),
							isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib,
							screenInches, isPublisher, "","");

					// Only added while the row is first built, so each edition is listed once per
					// cached view.
					freeIssueList.add(EDITION_ID);

					issueView.isIssuePurchased(false, true);

					// A non-numeric download percentage is logged and skipped; the row is still
					// shown.
					try {
						issueView.updateDownloadPercentage(Integer
								.parseInt(gridArrayList.get(position)
										.getDownloadPercentage()));
					} catch (Exception e) {
						e.printStackTrace();

						MException.logException(e);
					}

					if (downloadArrayList.contains(EDITION_ID)) {
						issueView.setTextOfDownloadView(
								getResources()
										.getString(R.string.waitingtodownload),
								0);

					}
				} else {
					if (!purchasedIssueList.contains(EDITION_ID)&&
							!subscribedArrayList.contains(EDITION_ID)) {
						String mAmt = "";
						if (gridArrayList.get(position).getDiffPrice().size() > 0) {
							boolean isMatched = false;

							ArrayList<DifferentialPrice> mPrice = gridArrayList
									.get(position).getDiffPrice();

							// A country-specific price is used as given, with no forex conversion;
							// only unmatched or absent entries multiply the edition price by
							// forexPrice.
							for (int i = 0; i < mPrice.size(); i++) {
								if (mPrice.get(i).getCountrycode()
										.equals(userDetails.getCountry_Code() + "")) {
									isMatched = true;

									float tmp = Float.parseFloat(mPrice.get(i)
											.getPrice());

									// Rounds to two decimals, e.g. 3.14159 becomes "3.14"; a whole
									// value prints as "3.0", not "3.00".
									mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

									// Only for TH is bathPrice set straight to the rounded amount;
									// other countries pass the unrounded source price to
									// BathPrice.
									if (!userDetails.getCountry_Code()
											.equalsIgnoreCase("TH")) {
										BathPrice(mPrice.get(i).getPrice());
									} else {
										bathPrice = mAmt;
									}
									break;
								}
							}

							if (!isMatched) {
								float tmp = (Float.parseFloat(gridArrayList
										.get(position).getEditionPrice()) * Float
										.parseFloat(forexPrice));

								mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

								if (!userDetails.getCountry_Code()
										.equalsIgnoreCase("TH")) {
									BathPrice(gridArrayList.get(position)
											.getEditionPrice());
								} else {
									bathPrice = mAmt;
								}
							}
						} else {
							float tmp = (Float.parseFloat(gridArrayList.get(
									position).getEditionPrice()) * Float
									.parseFloat(forexPrice));

							mAmt = String.valueOf(Math.round(tmp * 100.0) / 100.0);

							if (!userDetails.getCountry_Code()
									.equalsIgnoreCase("TH")) {
								BathPrice(gridArrayList.get(position)
										.getEditionPrice());
							} else {
								bathPrice = mAmt;
							}
						}

						// bathPrice is a shared field, so it must be assigned in the branch above
						// before this call reads it.
						issueView
								.setIssueView(
										gridArrayList.get(position).getEditionName(),
										gridArrayList.get(position)
												.getEditionDescription(),
										currencySymbol + " " + mAmt,
										Integer.parseInt(EDITION_ID),
										gridArrayList.get(position)
												.getEditionPrice(), gridArrayList
												.get(position).getDownloadPercentage(),
										isLollipop, magazineMetaDataArray.get(0).getMag_gold(), isLib,
										screenInches, isPublisher,bathPrice,gridArrayList
												.get(position).getIvr_code());

						// With the gold-lite flag set, the gold-lite UI is shown in place of the
						// purchase state.
						if (!hasToShowGoldLitePopup) {
							issueView.isIssuePurchased(true, false);
						} else {
							issueView.displayGoldLiteUi();
						}
					}

					else {
						issueView.setIssueView(gridArrayList.get(position)
								.getEditionName(), gridArrayList.get(position)
								.getEditionDescription(), currencySymbol
								+ " ", Integer.parseInt(EDITION_ID),
								gridArrayList.get(position).getEditionPrice(),
								gridArrayList.get(position)
										.getDownloadPercentage(), isLollipop,
								magazineMetaDataArray.get(0).getMag_gold(), isLib, screenInches,
								isPublisher, "","");

						issueView.isIssuePurchased(false, false);

						try {
							issueView.updateDownloadPercentage(Integer
									.parseInt(gridArrayList.get(position)
											.getDownloadPercentage()));
						} catch (Exception e) {
							e.printStackTrace();

							MException.logException(e);
						}

						if (downloadArrayList.contains(EDITION_ID)) {
							issueView.setTextOfDownloadView(
									getResources().getString(
											R.string.waitingtodownload), 0);
						}
					}
				}

				// The cache key combines magazine and edition id so covers of different magazines
				// don't collide.
				mImageLoader.displayImage(gridArrayList.get(position).getHighRes(),
						magazine_id + "_" + EDITION_ID, issueView
								.getImageView(), options);

				clickListener(issueView);

				viewSparse.put(EDITION_ID, issueView);
			} else {
				issueView = viewSparse.get(EDITION_ID);
			}

			return issueView;
		}

		private void clickListener(IssueView issueView) {
			issueView.setOnClickListener(new IssueView.onClickListener() {

				@Override
				public void onRemoveButtonTapped(int editionID) {
					File rootDirectory = new File(MagzterApp.ROOT_DIRECTORY
							+ "/Magzter/" + magazine_id + "/" + magazine_id
							+ "/" + editionID);

					deleteFiles(rootDirectory);

				}

				@Override
				public void onReadNowLayoutTapped(int editionID) {
					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						boolean isPaid = false;
						gotoReaderScreen(editionID, isPaid);
					}

				}

				@Override
				public void onDescriptionTapped(String issueDescription) {
					displayDescription(getString(R.string.issuedescription),
							issueDescription, "", "");
				}

				@Override
				public void onPriceViewLayoutTapped(int editionID,
						String issuePrice, String isslePriceQuater, String newPrice) {
					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						// Both fields must be set before TruePayment runs; the progress dialog is
						// shown only if it isn't already visible.
						priceinUSD = issuePrice;
						EDITION_PRICE = priceinUSD;

						if (mIssueProgress != null
								&& !mIssueProgress.isShowing()) {
							mIssueProgress.show();
						}

						TruePayment(userDetails.getUserID(), "2", editionID + "",
								"", newPrice);
					}
				}

				@Override
				public void onIvrTapped(String ivr, int editionID) {
					String issueID = Integer.toString(editionID);

					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						IvrPaymentDialog(ivr, issueID);
					}
				}

				@Override
				public void onPreviewLayoutTapped(int editionID) {
					boolean isPaid = false;
					gotoReaderScreen(editionID, isPaid);
				}

				@Override
				public void onImageViewTapped(int editionID) {
					// Owned, free or subscribed issues need a signed-in user; any other issue
					// opens straight away without a login check.
					if (purchasedIssueList.contains("" + editionID)
							|| freeIssueList.contains("" + editionID) || subscribedArrayList.contains("" + editionID)) {
						if (userDetails.getUserID() == null
								|| userDetails.getUserID().equals("")) {
							gotoLoginScreen();
						} else {
							boolean isPaid = false;
							gotoReaderScreen(editionID, isPaid);
						}
					} else {
						boolean isPaid = false;
						gotoReaderScreen(editionID, isPaid);
					}

				}

				@Override
				public void onDownloadLayoutTapped(int editionID) {

					if (userDetails.getUserID() == null
							|| userDetails.getUserID().equals("")) {
						gotoLoginScreen();
					} else {
						// Tapping toggles: a queued download is removed, otherwise one is started.
						// Ids found in neither edition list are ignored.
						if (editionIdArray.contains("" + editionID)) {
							if (downloadArrayList.contains(editionID + "")) {
								deleteDownloadService(editionID);
							} else {
								startDownloadService(editionID, true);
							}
						} else if (specialEditionIdArray.contains("" + editionID)) {
							if (downloadArrayList.contains(editionID + "")) {
								deleteDownloadService(editionID);
							} else {
								startDownloadService(editionID, true);
							}
						}
					}
				}
			});
		}
	}
}
