package com.galneren.ebook.true_bookstore.phone;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;

@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener,
		 GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {
	
	private RelativeLayout mHeaderTitlebar;
	private RelativeLayout mMain_singlelayer;

	// Sharedpreference
	private Utility.SharedPreferenceUtility sharePref;
	private MagzterDbHelper db;
	private MagzterProgress mProgressDialog;

	// Home Pager
	private BannerViewNew bannerView;
	private MagzterTextViewFlamaSemicondensedLight mNothingFound;
	private Button mBtnLogin;
	private GridView homePageGrid;

	// Filter Arraylist
	private ArrayList<Magazines> magForCategoriesTab = new ArrayList<Magazines>();
	private ArrayList<GetBooks> bookForCategoriesTab = new ArrayList<GetBooks>();

	// Purchase Variable

	private GridView favGrid;
	private GridView bookmarkListView;
	private LinearLayout mPurchaseHeaderContainer;
	private LinearLayout mPurchaseSubscribeGridLinear;

	// Adapters
	private PurchaseGridAdapter purchaseSubscribeAdapter;
	private PurchaseFavGridAdapter purchaseFavAdapter;
	private CustomGridAdapter adapter;
	private BookmarkAdapter bookmarkAdapter;
	private ScrollView mScrollParent;
	private MagzterTextViewFlamaSemicondensedLight add_more_interest;
	private LinearLayout alertLayout;
	private SingleLayeredTabView singleLayeredTabViewMycollection;

	// Tab
	private String selectedTabCategoryId;
	private String selectedTabCategoryName;



	private String[] MyCollectiontabs = new String[4];
	private ArrayList<GetBooks> bookPurchase = new ArrayList<GetBooks>();
	private ArrayList<Purchases> mFavoriteArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mSuscribedArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mSingleArrayList = new ArrayList<Purchases>();

	String itemType = "1";

	public ArrayList<Bookmarks> getBookmarkList = new ArrayList<Bookmarks>();

	private String selectedMyCollectionTab = "";
	private UserDetails userDetails = null;


	private ArrayList<GetBooks> getBooksAllForCategory = new ArrayList<GetBooks>();
	int getBooksAllForCategoryCount = 0;
	int firstBookLoad;


	private ArrayList<Magazines> magForCategoriesMyInterest = new ArrayList<Magazines>();

	// Gold lite
	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private ArrayList<Magazines> getMagazinesForGoldLite = new ArrayList<Magazines>();
	private ArrayList<Purchases> mGoldLiteArrayList = new ArrayList<Purchases>();
	private String[] mGoldLiteMagID;

	private int mPrevoiusCount, mCategoryTotalCount;

	String totalBookCatCount;

	// Starts MagForCatTask on its own executor and returns at once, so onPostExecute dismisses the
	// dialog as soon as that task has been started, not when it finishes.
	public class LoadMagazinesAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			category_Title.removeAllViews();
			magForCategoriesMyInterest.clear();
		}

		@Override
		protected Void doInBackground(Void... params) {
			new MagForCatTask().executeOnExecutor(new ThreadPerTaskExecutor());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
		}

	}

	// Picks one of three layouts by tab name: My Interest, My Collections, or any other name as a
	// store category. itemType "1" selects magazine lists and "2" selects book lists.
	private void tabViewChange(String selectedTab, String selectedCategoryId) {

		// Reread on every tab switch because the queries below filter by the current age rating
		// and store ID.
		userDetails = db.getUserDetails();

		mNothingFound.setVisibility(View.GONE);

		if (itemType.equalsIgnoreCase("1")) {
			mNothingFound.setText(R.string.no_magazines_found);
		} else {
			mNothingFound.setText(R.string.no_books_found);
		}

		MLog.v("selected", "Selected," + selectedTab + "," + selectedCategoryId);



		if (selectedTab.equalsIgnoreCase(getResources().getString(R.string.my_interest))) {
			selectedTabCategoryName = selectedTab;
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}

			bannerView.setVisibility(View.VISIBLE);
			add_more_interest.setVisibility(View.GONE);

			mScrollParent.setVisibility(View.VISIBLE);

			singleLayeredTabViewMycollection.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);

			// Any one of these four settings flags forces a reload of My Interest; they are
			// cleared only when itemType is "1", so for other item types they stay set and keep
			// forcing this branch.
			if (sharePref.getBooleanSettings("myinterest_changed") || sharePref.getBooleanSettings("location_changed")
					|| sharePref.getBooleanSettings("language_changed") || sharePref.getBooleanSettings("parental_control_changed")) {

				if (itemType.equalsIgnoreCase("1")) {

					new LoadMagazinesAsyncTask().executeOnExecutor(new ThreadPerTaskExecutor());
					// The flags are cleared right after the reload is started, not after it
					// completes.
					sharePref.setBoolean("myinterest_changed", false);
					sharePref.setBoolean("location_changed", false);
					sharePref.setBoolean("language_changed", false);
					sharePref.setBoolean("parental_control_changed", false);
				}

			} else {
				// A non-empty cached My Interest list is reused as is, with no database or network
				// work.
				if (magForCategoriesMyInterest.size() > 0) {
					add_more_interest.setVisibility(View.VISIBLE);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} else {
					if (itemType.equalsIgnoreCase("1")) {

						new LoadMagazinesAsyncTask().executeOnExecutor(new ThreadPerTaskExecutor());

					} else if (itemType.equalsIgnoreCase("2")) {
					}

				}

			}

		} else if (selectedTab.equalsIgnoreCase(getResources().getString(R.string.my_collections))) {

			bannerView.setVisibility(View.GONE);

			setSortFilter();
			setDefaultSortText();

			selectedTabCategoryId = selectedCategoryId;
			selectedTabCategoryName = selectedTab;

			setMyCollections(selectedMyCollectionTab);



		} else {

			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}


			selectedTabCategoryId = selectedCategoryId;
			selectedTabCategoryName = selectedTab;

			// Reset so a count from the previous category is not kept when the count task below
			// does not run.
			mCategoryTotalCount = 0;
			gridGone();
			bannerView.setVisibility(View.VISIBLE);
			singleLayeredTabViewMycollection.setVisibility(View.GONE);
			alertLayout.setVisibility(View.GONE);

			mScrollParent.setVisibility(View.GONE);
			homePageGrid.setVisibility(View.VISIBLE);

			if (itemType.equals("0")) {

			} else if (itemType.equals("1")) {

				magForCategoriesTab.clear();
				MagzterDbHelper.GetMagazinesForCatergory getCategoryList = db.getMagazinesForCategory(selectedCategoryId, "", 0, 100,
						userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");

				magForCategoriesTab = getCategoryList.getMagzineForCategoryArrayList;

				mPrevoiusCount = getCategoryList.previousCount;

				MLog.v("magForCategoriesTabclick", "" + magForCategoriesTab.size());
				MLog.v("mPrevoiusCountclick", "" + mPrevoiusCount);

				selectedTabCategoryId = selectedCategoryId;

				if (magForCategoriesTab.size() > 0) {

					adapter.notifyDataSetChanged();
					mProgressDialog.dismiss();

					// A full first page means there may be more, so count the whole category
					if (magForCategoriesTab.size() >= 99) {

						new AsyncTask<Void, Void, Void>() {

							@Override
							protected Void doInBackground(Void... params) {

								// The total is counted only when "filteredMagazines" is "1" or
								// "2", and the last argument differs between the two. Any other
								// value leaves mCategoryTotalCount at 0.
								if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {

									// Written from the background thread while the UI thread may
									// read it.
									mCategoryTotalCount = db.getMagazinesForCategoryCount(selectedCategoryId, userDetails.getStoreID(),
											userDetails.getAgeRating(), sharePref.getString("store_language"), "");

								} else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {

									mCategoryTotalCount = db.getMagazinesForCategoryCount(selectedCategoryId, userDetails.getStoreID(),
											userDetails.getAgeRating(), sharePref.getString("store_language"), "1");

								}
								MLog.v("mCategoryTotalCount", "" + mCategoryTotalCount);

								return null;
							}
						}.executeOnExecutor(new ThreadPerTaskExecutor());

					}

				} else {
					// Nothing is stored locally for this category, so it is fetched from the
					// server with item type, category ID and tab name, in that order.
					String[] params = { itemType, selectedCategoryId, selectedTab };
					new LoadFromServerTask().execute(params);

				}

			} else if (itemType.equals("2")) {

				bookForCategoriesTab.clear();

				selectedTabCategoryId = selectedCategoryId;
				selectedTabCategoryName = selectedTab;

				bookForCategoriesTab = db.getBookForCategory(selectedCategoryId, selectedTab, "", "100", userDetails.getStoreID());

				if (bookForCategoriesTab.size() > 0) {

					adapter.notifyDataSetChanged();

					mProgressDialog.dismiss();

					firstBookLoad = bookForCategoriesTab.size();
					MLog.v("firstBookLoad", "" + firstBookLoad);

					getBooksAllForCategory = db.getBooksForCategoryCount(selectedCategoryId, selectedTab, userDetails.getStoreID());
					getBooksAllForCategoryCount = getBooksAllForCategory.size();
					if (getBooksAllForCategory.size() > 0) {
						// The total is read from getPageNo of the last row. For example, 3 rows
						// read index 2. When the list is empty, totalBookCatCount keeps its
						// earlier value.
						totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
					}

				} else {
					String[] params = { itemType, selectedCategoryId, selectedTab };
					new LoadFromServerTask().execute(params);

				}

			}

		}
	}

	// Slides the view to y = 0 and moves the main layer below it and the header. For example, a
	// view height of 200 and a header height of 120 put the main layer at y = 320. Both layout
	// heights must be real pixel values, because MATCH_PARENT and WRAP_CONTENT are negative
	// constants.
	public void expandNewView(View view) {

		PropertyValuesHolder pvhMain = PropertyValuesHolder.ofFloat("y", 0f);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhMain).start();

		PropertyValuesHolder pvhMain1 = PropertyValuesHolder.ofFloat("y", view.getLayoutParams().height + mHeaderTitlebar.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(mMain_singlelayer, pvhMain1).start();

	}

	// Moves the view up by its own height and puts the main layer just under the header. For
	// example, a view height of 200 and a header height of 120 give y = -200 and y = 120.
	public void collapseNewView(View view) {

		PropertyValuesHolder pvhMain = PropertyValuesHolder.ofFloat("y", -view.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(view, pvhMain).start();

		PropertyValuesHolder pvhMain1 = PropertyValuesHolder.ofFloat("y", mHeaderTitlebar.getLayoutParams().height);
		ObjectAnimator.ofPropertyValuesHolder(mMain_singlelayer, pvhMain1).start();

	}

	// MyCollection
	protected void setMyCollections(String selectedMyCollectionTab) {
		mScrollParent.setVisibility(View.GONE);

		singleLayeredTabViewMycollection.setVisibility(View.VISIBLE);
		alertLayout.setVisibility(View.VISIBLE);
		if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[0])) {
			getPurchased(0);// 0 - purchased, 1 - favorites
		}
		if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[1])) {
			getOnMyDev();
		} else if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[2])) {
			getPurchased(1);
		} else if (selectedMyCollectionTab != null && selectedMyCollectionTab.equalsIgnoreCase("" + MyCollectiontabs[3])) {
			getBookmark();
		}

	}

	// Get Purchase
	protected void getPurchased(final int isPurchase) {

		new AsyncTask<Integer, Integer, Void>() {

			@Override
			protected void onPreExecute() {
				gridGone();
			};

			@Override
			protected Void doInBackground(Integer... paramVarArgs) {
				// The background read needs an open database, so it is reopened if something
				// closed it.
				if (!db.getDB().isOpen()) {
					db.open();
				}

				userDetails = db.getUserDetails();
				String uid = userDetails.getUserID();

				// Every list is cleared and then replaced by the query results, so no data carries
				// over from the previous call.
				mSuscribedArrayList.clear();
				mFavoriteArrayList.clear();
				mSingleArrayList.clear();
				bookPurchase.clear();

				getMagGold.clear();

				getMagazinesForGoldLite.clear();
				mGoldLiteArrayList.clear();

				if (itemType.equals("1")) {
					if (isPurchase == 0) {

						MagzterDbHelper.GetPurchaseList getPurchaseList = db.getPurchases(userDetails.getAgeRating());

						mSuscribedArrayList = getPurchaseList.subscribedPurchases;
						mSingleArrayList = getPurchaseList.singlePurchases;

						getMagGold = db.getGoldUser(userDetails.getUuID(), "2");

						if (getMagGold.size() > 0) {
							// Mids is a comma-separated list of magazine IDs, for example "12,34",
							// which gives two gold lite entries. Gold lite entries are built only
							// for 5 IDs or fewer, and each one comes from the first row returned
							// for its ID.
							if (!getMagGold.get(0).getMids().equalsIgnoreCase("")) {
								mGoldLiteMagID = getMagGold.get(0).getMids().split(",");

								if (mGoldLiteMagID.length <= 5) {

									for (int i = 0; i < mGoldLiteMagID.length; i++) {

										getMagazinesForGoldLite.clear();

										getMagazinesForGoldLite = db.getMagazinesByMagID(mGoldLiteMagID[i]);
										Purchases goldLitePurchase = new Purchases();
										goldLitePurchase.setMagId(getMagazinesForGoldLite.get(0).getMid());
										goldLitePurchase.setIssueId(getMagazinesForGoldLite.get(0).getAn_lii());
										goldLitePurchase.setMagName(getMagazinesForGoldLite.get(0).getMn());
										goldLitePurchase.setImagePath(getMagazinesForGoldLite.get(0).getAn_lmi());

										mGoldLiteArrayList.add(goldLitePurchase);

									}

								}

							}
						}

					} else

					if (isPurchase == 1) {

						mFavoriteArrayList = db.getFavorites(userDetails.getAgeRating());

					}

					// Purchases are loaded only when isPurchase is 0 and favorites only when it is
					// 1, so at most one of these groups is non-empty on any call.
					if (mSuscribedArrayList.size() > 0 || mSingleArrayList.size() > 0 || mGoldLiteArrayList.size() > 0) {
						publishProgress(1);
					} else {

						if (mFavoriteArrayList.size() > 0) {

							publishProgress(2);

						} else {
							// A null or empty user ID shows the login button instead of the
							// "nothing found" text.
							if (uid == null || uid.equalsIgnoreCase("")) {

								publishProgress(4);
							} else {

								publishProgress(3);
							}
						}

					}

				} else if (itemType.equals("2")) {

					if (isPurchase == 0) {
						bookPurchase = db.getUserBooks(uid, "0");
					} else

					if (isPurchase == 1) {
						bookPurchase = db.getUserBooks(uid, "1");
					}

					if (bookPurchase.size() > 0) {

						// Code 11 shows the purchase grid and code 8 shows the favorites grid for
						// books.
						if (isPurchase == 0) {

							publishProgress(11);
						} else {

							publishProgress(8);
						}

					} else {
						if (uid == null || uid.equalsIgnoreCase("")) {

							publishProgress(7);
						} else {

							publishProgress(6);
						}

					}

				}

				// Always sent last, and it matches no case below, so it changes nothing on screen.
				publishProgress(10);

				return null;
			}

			@Override
			public void onProgressUpdate(Integer... paramVarArgs) {

				// Codes 3 and 4 are for magazines and 6 and 7 for books. In each pair, the first
				// is the signed-in "nothing found" state and the second is the login prompt.
				switch (paramVarArgs[0]) {

				case 1:
					mPurchaseSubscribeGridLinear.setVisibility(View.VISIBLE);
					mPurchaseHeaderContainer.setVisibility(View.VISIBLE);
					mNothingFound.setText(R.string.no_magazines_found);
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					purchaseGridColumnCount(itemType);
					purchaseSubscribeAdapter.notifyDataSetChanged();

					break;

				case 2:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();

					break;

				case 3:
					mNothingFound.setText(R.string.no_magazines_found);
					mNothingFound.setVisibility(View.VISIBLE);
					mBtnLogin.setVisibility(View.GONE);

					break;

				case 4:

					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.VISIBLE);

					break;

				case 5:
					favGrid.setVisibility(View.VISIBLE);
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					break;

				case 6:
					mNothingFound.setText(R.string.no_books_found);
					mNothingFound.setVisibility(View.VISIBLE);
					mBtnLogin.setVisibility(View.GONE);

					break;

				case 7:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.VISIBLE);

					break;

				case 8:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();
					break;

				case 9:
					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);
					favGrid.setVisibility(View.VISIBLE);
					purchaseFavAdapter.notifyDataSetChanged();
					break;

				case 11:
					mPurchaseSubscribeGridLinear.setVisibility(View.VISIBLE);

					mNothingFound.setVisibility(View.GONE);
					mBtnLogin.setVisibility(View.GONE);

					purchaseGridColumnCount(itemType);
					purchaseSubscribeAdapter.notifyDataSetChanged();
					break;

				default:
					break;

				}
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor(), 0);

	}

	// Get Bookmarks
	protected void getBookmark() {
		// Runs on the calling thread, unlike getPurchased, and dismisses the progress dialog at
		// the end.
		userDetails = db.getUserDetails();
		String uid = userDetails.getUserID();

		gridGone();
		getBookmarkList.clear();

		// BOOKMARKS
		getBookmarkList = db.getBookmarks(userDetails.getUuID(), itemType, "", userDetails.getAgeRating());

		bookmarkAdapter.notifyDataSetChanged();

		mNothingFound.setText(R.string.no_bookmarks_found);

		if (getBookmarkList.size() > 0) {
			mNothingFound.setVisibility(View.GONE);
			mBtnLogin.setVisibility(View.GONE);

			favGrid.setVisibility(View.GONE);
			bookmarkListView.setVisibility(View.VISIBLE);

		} else {

			if (uid != null && !uid.equalsIgnoreCase("")) {
				mNothingFound.setVisibility(View.VISIBLE);
				mBtnLogin.setVisibility(View.GONE);

			} else {

				mNothingFound.setVisibility(View.GONE);
				mBtnLogin.setVisibility(View.VISIBLE);

			}
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}


}
