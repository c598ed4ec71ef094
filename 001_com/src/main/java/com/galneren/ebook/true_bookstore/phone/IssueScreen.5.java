package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.DifferentialPrice;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.CustomScrollView;
import com.talvarex.magztertruebook.views.IssueLatestMobileView;
import com.talvarex.magztertruebook.views.IssueLatestView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements View.OnClickListener {

	private ImageLoader mImageLoader = null;
	private ArrayList<getMagazineData> magazineMetaDataArray = new ArrayList<getMagazineData>();
	private ArrayList<Issues> issueArrayList = new ArrayList<Issues>();
	private ArrayList<String> purchasedIssueList = new ArrayList<String>();
	private ArrayList<String> freeIssueList = new ArrayList<String>();
	private ArrayList<String> editionIdArray = new ArrayList<String>();
	private ArrayList<String> downloadArrayList = new ArrayList<String>();
	private ArrayList<String> subscribedArrayList = new ArrayList<String>();
	private CustomScrollView mainScroller = null;
	private UserDetails userDetails = null;
	private MagzterProgress mIssueProgress = null;
	private String[] mGoldLiteMagID;

	private DisplayImageOptions options;
	private int displayCount = 0;
	private String magazine_id = "";
	private String tabSelected = "maintab";
	private String screenType = "";
	private String currencySymbol;
	private String forexPrice;
	private String priceinUSD;
	private String EDITION_PRICE = "";
	private boolean taskStarted = false;
	private CustomFillToast internetToast;
	String roundedPrice = "";
	String bathPrice = "";

	private String mag_name;
	private IssueScreen mContext;

	private Typeface buttonTypeFace;
	private Typeface issueDescriptionTypeFace;
	private Typeface issueTitleTypeFace;
	private float screenInches;
	private int screenWidth;
	private boolean showSubscriptionDialog = true;
	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private boolean isSubscribed = false;
	private IssueLatestView mLatestIssueView = null;
	private IssueLatestMobileView mLatestMobileView = null;
	private boolean isMobile;

	boolean availableIGoldLite = false;
	private int previousCount = 0;
	private int mainscrollerY = 0;
	private int screenOrientation;
	private boolean isPublisher = false;
	private boolean isLib = false;
	private boolean isGold = false;
	private boolean isGoldLite = false;
	private boolean hasToShowGoldLitePopup = false;
	private MagzterDbHelper db;

	/**
	 * Builds the view of the latest issue.
	 * @return the latest issue view.
	 */
	private IssueLatestView getLatestIssue() 
	{
		String country;
		try 
		{
			// Every get(0) in this method assumes magazineMetaDataArray and issueArrayList each
			// hold at least one entry.
			if (magazineMetaDataArray.get(0).getMagLanguage() != null && !magazineMetaDataArray.get(0).getMagLanguage().equals("")) 
			{
				country = magazineMetaDataArray.get(0).getMagLanguage().toUpperCase(Locale.getDefault()) + " | "
						+ magazineMetaDataArray.get(0).getMagCountry().toUpperCase(Locale.getDefault());
			} 
			else 
			{
				country = magazineMetaDataArray.get(0).getMagCountry().toUpperCase(Locale.getDefault());
			}

		} 
		catch (Exception e) 
		{
			// The fallback builds the same label without upper-casing.
			MException.logException(e);
			if (magazineMetaDataArray.get(0).getMagLanguage() != null && !magazineMetaDataArray.get(0).getMagLanguage().equals("")) 
			{
				country = magazineMetaDataArray.get(0).getMagLanguage() + " | "
						+ magazineMetaDataArray.get(0).getMagCountry();
			} 
			else 
			{
				country = magazineMetaDataArray.get(0).getMagCountry();
			}
		}
		String offer = "";
		boolean isMatched = false;

		if (!magazineMetaDataArray.get(0).getMag_Notes().equals("")) 
		{
			offer = magazineMetaDataArray.get(0).getMag_Notes();
		}

		// Free is detected by substring, so any price text containing "free" or "Free" counts.
		// Publishers also take this branch but are not added to freeIssueList, and no price is
		// computed for them, so roundedPrice keeps its earlier value.
		if (issueArrayList.get(0).getEditionPrice().contains("free") || issueArrayList.get(0).getEditionPrice().contains("Free") || isPublisher) 
		{
			
			if (!isPublisher) 
			{
				freeIssueList.add(issueArrayList.get(0).getEditionId());
				hasToShowGoldLitePopup = false;
			}
		} 
		else 
		{
			if (issueArrayList.get(0).getDiffPrice().size() > 0) 
			{
				ArrayList<DifferentialPrice> mPrice = issueArrayList.get(0).getDiffPrice();
				for (int i = 0; i <mPrice.size(); i++) 
				{
					if (mPrice.get(i).getCountrycode().equals("" + userDetails.getCountry_Code())) 
					{

						// Rounds to two decimals, so a price of "3.456" gives round(345.6) = 346
						// and 3.46. String.valueOf drops trailing zeros, so 2.50 shows as "2.5".
						roundedPrice = String.valueOf(Math.round(Float.parseFloat(mPrice.get(i).getPrice()) * 100.0) / 100.0);
						// Thai users see roundedPrice as the baht price. Other countries pass the
						// unrounded source price to BathPrice instead.
						if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
						{
							bathPrice = roundedPrice;
						} 
						else 
						{
							BathPrice(mPrice.get(i).getPrice());
						}
						isMatched = true;
						break;
					}

				}
				if (!isMatched) 
				{
					// When no differential price matches the user's country, the edition price is
					// converted with forexPrice. For example "4" × "0.5" gives 2.0, shown as
					// "2.0". A non-numeric edition price throws here, because only "free" and
					// "Free" were filtered out above.
					float finalPrice = Float.parseFloat(issueArrayList.get(0).getEditionPrice()) * Float.parseFloat(forexPrice);
					roundedPrice = String.valueOf(Math.round(finalPrice * 100.0) / 100.0);
					if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
					{
						bathPrice = roundedPrice;
					} 
					else 
					{
						BathPrice(issueArrayList.get(0).getEditionPrice());
					}
				}
			} 
			else 
			{
				float finalPrice = Float.parseFloat(issueArrayList.get(0).getEditionPrice()) * Float.parseFloat(forexPrice);
				roundedPrice = String.valueOf(Math.round(finalPrice * 100.0) / 100.0);
				if (userDetails.getCountry_Code().equalsIgnoreCase("TH")) 
				{
					bathPrice = roundedPrice;
				} 
				else 
				{
					BathPrice(issueArrayList.get(0).getEditionPrice());
				}
			}
		}

		IssueLatestView mIssue = null;
		// Orientation 1 uses a taller view. At width 1080 the height is 1080 / 1.8 = 600;
		// otherwise it is 1080 / 2.2, truncated to 490.
		if (screenOrientation == 1) 
		{
			mIssue = new IssueLatestView(mContext, screenWidth, (int) ((double) screenWidth / 1.8), issueTitleTypeFace,
							issueDescriptionTypeFace, buttonTypeFace);
		} 
		else 
		{
			mIssue = new IssueLatestView(mContext, screenWidth, (int) ((double) screenWidth / 2.2),
							issueTitleTypeFace, issueDescriptionTypeFace, buttonTypeFace);
		}

		mag_name = magazineMetaDataArray.get(0).getMag_Name();
		mIssue.createView(magazineMetaDataArray.get(0).getMag_Name(), issueArrayList.get(0).getEditionName(),
				magazineMetaDataArray.get(0).getPublisherName(), country, magazineMetaDataArray.get(0)
						.getMag_description(), offer, currencySymbol + " " + roundedPrice, screenOrientation,
				magazineMetaDataArray.get(0).getIsSubAvailable(), magazineMetaDataArray.get(0).getMag_gold(),
				issueArrayList.get(0).getDownloadPercentage(), issueArrayList.get(0).getEditionDescription(),
				screenInches, isLib, screenType, bathPrice, issueArrayList.get(0).getIvr_code(), magazineMetaDataArray
						.get(0).getLatest_issue_id(), issueArrayList.get(0).getEditionPrice());
		// The image is cached under the key magazine_id + "_" + editionId.
		mImageLoader.displayImage(issueArrayList.get(0).getHighRes(), magazine_id + "_"
				+ issueArrayList.get(0).getEditionId(), mIssue.getImageView(), options);

		if (db.checkIfFavoriteExist(magazine_id)) 
		{
			mIssue.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
		} 
		else 
		{
			mIssue.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
		}

		// Gold users and matching Gold Lite users return early here. Only the remaining users
		// reach the price-based logic below.
		if (isGold || isGoldLite) 
		{
			if (isGold) 
			{
				if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
				{
					mIssue.isPreView(false, true);
				} 
				else 
				{
					mIssue.isPreView(false, false);
				}
				mIssue.isSubscribed(true);
				mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
				if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
				{
					mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
				}
				latestIssueClickListener(mIssue);
				return mIssue;
			} 
			else if (isGoldLite) 
			{
				if (isGoldLite()) 
				{
					if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.isPreView(false, true);
					} 
					else 
					{
						mIssue.isPreView(false, false);
					}

					mIssue.isSubscribed(true);
					mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
					if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
					}

				} 
				else 
				{
					if (freeIssueList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.isPreView(false, true);
					} 
					else 
					{
						// This reads the first entry of editionIdArray rather than the latest
						// issue's own id, so that list must not be empty here.
						if (subscribedArrayList.contains(editionIdArray.get(0)) || purchasedIssueList.contains(editionIdArray.get(0))) 
						{
							mIssue.isPreView(false, false);
						} 
						else 
						{
							mIssue.isPreView(true, false);
						}

						// While the Gold Lite popup is pending, the Gold Lite UI replaces the
						// subscribed state.
						if (hasToShowGoldLitePopup) 
						{
							mIssue.displayGoldLiteUi();
						} 
						else 
						{
							if (subscribedArrayList.contains(editionIdArray.get(0))) 
							{
								mIssue.isSubscribed(true);
							} 
							else 
							{
								mIssue.isSubscribed(false);
							}
						}
					}
					mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
					if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
					{
						mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
					}
				}
				latestIssueClickListener(mIssue);
				return mIssue;
			}
		}

		if (issueArrayList.get(0).getEditionPrice().contains("free") || issueArrayList.get(0).getEditionPrice().contains("Free")) 
		{
			mIssue.isPreView(false, true);
			if (isPublisher) 
			{
				mIssue.isPublisher(isPublisher, isLib);
			} 
			else if (isSubscribed) 
			{
				mIssue.isSubscribed(true);
			}
		} 
		else 
		{
			if (purchasedIssueList.contains(issueArrayList.get(0).getEditionId()) || subscribedArrayList.contains(issueArrayList.get(0).getEditionId())) 
			{
				mIssue.isPreView(false, false);
				if (isPublisher || isLib) 
				{

					mIssue.isPublisher(isPublisher, isLib);
				} 
				else 
				{
					if (isSubscribed) 
					{
						mIssue.isSubscribed(true);
					} 
					else 
					{
						mIssue.isSubscribed(false);
					}
				}
			} 
			else 
			{
				mIssue.isPreView(true, false);
				mIssue.isSubscribed(false);
			}
		}
		mIssue.updateDownloadPercentage(issueArrayList.get(0).getDownloadPercentage());
		if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
		{
			mIssue.setTextOfDownloadView(getString(R.string.waitingtodownload), 0);
		}

		latestIssueClickListener(mIssue);
		return mIssue;
	}

	double[] arrDouble;

	// Takes the first arrDouble entry not below the given price. With {0.99, 1.99, 2.99} and "1.5"
	// the result is "1.99". If no entry qualifies, roundedPrice is left unchanged. arrDouble must
	// be assigned before this is called.
	private void purchasePrice(String tems) 
	{
		for (int i = 0; i < arrDouble.length; i++) 
		{
			if (arrDouble[i] >= Double.parseDouble(tems)) 
			{
				roundedPrice = "" + arrDouble[i];
				break;
			}

		}

	}

	// ------------isGoldLite------------
	private boolean isGoldLite() 
	{
		// The old list is cleared before the field is replaced with the database result for type
		// "2".
		getMagGold.clear();
		getMagGold = db.getGoldUser(userDetails.getUuID(), "2");
		if (getMagGold.size() > 0) 
		{
			// Magazine ids are stored as one comma-separated string and compared exactly, so an id
			// with surrounding spaces never matches.
			mGoldLiteMagID = getMagGold.get(0).getMids().split(",");
			// A membership list with more than five ids always yields false.
			if (mGoldLiteMagID.length <= 5) 
			{
				for (int i = 0; i < mGoldLiteMagID.length; i++) 
				{

					if (mGoldLiteMagID[i].equals("" + magazine_id)) 
					{
						// This flag is only ever set here, never reset.
						availableIGoldLite = true;
						return true;
					}

				}
				if (!availableIGoldLite) 
				{
					return false;
				}

			}
		}
		return false;
	}

	private void latestIssueClickListener(IssueLatestView v) {
		v.setOnClickListener(new IssueLatestView.latestIssueView() 
		{

			@Override
			public void onSubscriptionClick(View v) {
				if (Utility.isOnline(mContext)) 
				{
					if (showSubscriptionDialog) 
					{

						// The flag is cleared before the task starts, so repeated taps start only
						// one package task. Nothing in this method sets it back.
						showSubscriptionDialog = false;
						TrueBookPackageAsyncTask trueBookPackageAsyncTask = new TrueBookPackageAsyncTask();
						trueBookPackageAsyncTask.execute();
					}
				} 
				else 
				{
					internetToast.show(getResources().getString(R.string.please_check_your_internet));
				}
			}

			@Override
			public void onImageClick() 
			{
				// Both branches open the reader. Login is required only when the issue is free or
				// purchased.
				if (freeIssueList.contains(issueArrayList.get(0).getEditionId()) || purchasedIssueList.contains(issueArrayList.get(0).getEditionId())) 
				{
					if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
					{
						gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
					} 
					else 
					{
						gotoLoginScreen();
					}

				} 
				else 
				{
					gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
				}
			}

			@Override
			public void onFavoriteClicked() {
				favouriteFunction();
			}

			@Override
			public void onPreLayoutTapped() 
			{
				gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
			}

			@Override
			public void onReadLayoutTapped() 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					gotoReaderScreen(Integer.parseInt(issueArrayList.get(0).getEditionId()), true);
				} 
				else 
				{
					gotoLoginScreen();
				}

			}

			@Override
			public void onIvrTapped(String ivrCode, String issueId) 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					IvrPaymentDialog(ivrCode, issueId);
				} 
				else 
				{
					gotoLoginScreen();
				}

			}

			@Override
			public void onPriceLayoutTapped(String singleIssuePrice) 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					// The edition price is recorded as the USD price before the payment request,
					// which uses type "2".
					priceinUSD = issueArrayList.get(0).getEditionPrice();
					EDITION_PRICE = priceinUSD;
					if (mIssueProgress != null && !mIssueProgress.isShowing()) 
					{
						mIssueProgress.show();
					}

					TruePayment(userDetails.getUserID(), "2", issueArrayList.get(0).getEditionId(), "", singleIssuePrice);

				} 
				else 
				{
					gotoLoginScreen();
				}
			}

			@Override
			public void onDownloadLayoutTapped() 
			{
				if (userDetails.getUserID() != null && !userDetails.getUserID().equals("")) 
				{
					// Downloads apply only to ids in editionIdArray. A tap on a queued issue
					// cancels it; otherwise it starts a download unless the issue is already at
					// 100 percent.
					if (editionIdArray.contains(issueArrayList.get(0).getEditionId())) 
					{
						if (downloadArrayList.contains(issueArrayList.get(0).getEditionId())) 
						{
							deleteDownloadService(Integer.parseInt(issueArrayList.get(0).getEditionId()));
						} 
						else 
						{
							if (!issueArrayList.get(0).getDownloadPercentage().equalsIgnoreCase("100")) 
							{
								startDownloadService(Integer.parseInt(issueArrayList.get(0).getEditionId()),
										true);
							}
						}
					}

				} 
				else 
				{
					gotoLoginScreen();
				}
			}

			@Override
			public void onIssueDescriptionTapped(String issueDescription) 
			{
				displayDescription(getString(R.string.magdescription), magazineMetaDataArray.get(0)
						.getMag_description(), getString(R.string.issuedescription), issueArrayList.get(0)
						.getEditionDescription());
			}

			@Override
			public void onRemoveTapped() 
			{
				// Issue files live under ROOT/Magzter/<magazine_id>/<magazine_id>/<editionId>.
				deleteFiles(new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazine_id + "/"
						+ magazine_id + "/" + issueArrayList.get(0).getEditionId()));
			}

			@Override
			public void onGoldLiteTapped() 
			{
				showGoldLitePopup(Integer.parseInt(issueArrayList.get(0).getEditionId()), "1");
			}

		});

	}

	// ------------Favourite Click Functionality------------

	private void favouriteFunction() 
	{
		// Favourites need a uuid; users without one are sent to login instead.
		if (userDetails.getUuID() != null && !userDetails.getUuID().equalsIgnoreCase("")) 
		{
			AsyncTask<Void, String, Void> task = new AsyncTask<Void, String, Void>() 
			{

				@Override
				protected void onPreExecute() 
				{
					if (!mIssueProgress.isShowing()) 
					{
						mIssueProgress.show();
					}
				}

				@Override
				protected Void doInBackground(Void... params) 
				{
					// This is the update time in seconds, not milliseconds.
					String currentUpdateTime = "" + (System.currentTimeMillis() / 1000);
					String uuid = userDetails.getUuID();
					if (db.checkIfFavoriteExist(magazine_id)) 
					{
						// we will remove from favourite magazine.
						publishProgress("1");
						// Any pending update row is dropped first, so each magazine keeps a single
						// queued change. That change is "2" for a removal and "1" for an addition.
						db.deleterow_FavoriteUpdateTable(magazine_id, "1");
						db.deleterow_FavoriteTable(magazine_id);
						db.insert_FavoriteUpdate(uuid, magazine_id, "1", "2");

					} 
					else 
					{
						PurchasedMagazine fav = new PurchasedMagazine();
						fav.setMid(magazine_id);
						fav.setLud(currentUpdateTime);
						ArrayList<PurchasedMagazine> mFavoriteArray = new ArrayList<PurchasedMagazine>();
						mFavoriteArray.add(fav);
						publishProgress("2");
						db.deleterow_FavoriteUpdateTable(magazine_id, "1");
						db.insert_FavoriteUpdate(uuid, magazine_id, "1", "1");
						db.insert_Favorite_Magazines(mFavoriteArray);

					}
					return null;
				}

				@Override
				protected void onProgressUpdate(String... values) 
				{
					// The tapped state goes to whichever view is in use, mobile or the
					// latest-issue view.
					if (isMobile) 
					{
						if (values[0].equals("1")) 
						{
							mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite);
						} 
						else 
						{
							mLatestMobileView.getFavouriteImageView().setBackgroundResource(R.drawable.favourite_red);
						}
					} 
					else 
					{
						if (values[0].equals("1")) 
						{
							mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite);
						} 
						else 
						{
							mLatestIssueView.getFavoriteImageView().setBackgroundResource(R.drawable.favourite_red);
						}
					}
				}

				@Override
				protected void onPostExecute(Void result) 
				{
					if (mIssueProgress.isShowing()) 
					{
						mIssueProgress.dismiss();
					}
				}

			};
			task.executeOnExecutor(new ThreadPerTaskExecutor());
		} 
		else 
		{
			gotoLoginScreen();
		}
	}

	// ------------gotoLoginScreen--------

	private void gotoLoginScreen()
	{
		Intent i = new Intent(mContext, SettingsScreenNew.class);
		i.putExtra("fromIssueActivity", "IssueScreen");
		i.putExtra("Login", true);
		// Request code 175 marks a return from the login screen.
		startActivityForResult(i, 175);
	}

	public void checkForLoadMore() 
	{
		// taskStarted prevents a second load from starting while one is running. It applies only
		// to the main tab and never to publishers.
		if (!isPublisher && !taskStarted && tabSelected.equals("maintab")) 
		{
			if (issueArrayList.size() != displayCount && !taskStarted) 
			{
				taskStarted = true;
				previousCount = displayCount;
				// Issues are shown in pages of 30, capped at the list size. With 45 issues the
				// count goes 0 → 30, then 30 → 45.
				displayCount = displayCount + 30;
				if (displayCount > issueArrayList.size()) 
				{
					displayCount = issueArrayList.size();
				}
				// The scroll position is saved so the view can be restored after new issues are
				// added.
				mainscrollerY = mainScroller.getScrollY();
				checkMagIssues();
			} 
			else 
			{
				// Once every loaded issue is shown, older issues are requested starting from the
				// last one's publish date. This stops when that date equals the magazine's first
				// issue date. This branch needs at least one issue in the list.
				if (!isPublisher && !issueArrayList.get(issueArrayList.size() - 1).getEditionPublished().equals(magazineMetaDataArray.get(0).getAnd_first_issue_date())) 
				{
					mIssueProgress.show();
					taskStarted = true;
					getMagazineIssue(issueArrayList.get(issueArrayList.size() - 1).getEditionPublished(),"");
					mainscrollerY = mainScroller.getScrollY();
				}
			}
		}
	}
}
