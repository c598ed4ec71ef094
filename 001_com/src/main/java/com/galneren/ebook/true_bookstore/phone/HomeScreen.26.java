package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.MyInterest;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener{

	private UserDetails userDetails = null;
	private MagzterDbHelper db;
	String[] itemsId;
	String categoryIds;

	private int screenOrientation;

	private Utility.SharedPreferenceUtility sharePref;

	private ArrayList<Magazines> magForCategoriesMyInterest = new ArrayList<Magazines>();

	// Loads magazines for each interest category off the UI thread and publishes one MyInterest
	// per category, in itemsId order.
	private class MagForCatTask extends AsyncTask<Void, MyInterest, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// Iterates over a copy of the array, so reassigning itemsId while the task runs does
			// not change this loop.
			String[] myInterest_item = itemsId.clone();
			// With no category ids set, nothing is loaded or published and the task just returns
			// false.
			if (categoryIds != null && !categoryIds.equalsIgnoreCase("")) {

				int mMyInterestLength;
				// More than five interests shows up to 5 magazines each; five or fewer shows up to
				// 10. For example, 7 ids give 5 per row and 3 ids give 10 per row.
				if (myInterest_item.length > 5) {
					mMyInterestLength = 5;
				} else {
					mMyInterestLength = 10;
				}

				// Read here in the background and reused by onProgressUpdate on the UI thread.
				userDetails = db.getUserDetails();
				for (int i = 0; i < myInterest_item.length; i++) {
					// Only orientation 1 uses the per-count limit; every other orientation always
					// asks for 10.
					if (screenOrientation == 1) {
						// Starts each category with an empty list, so size() below works even when
						// filteredMagazines is neither "1" nor "2". In that case the list stays
						// empty.
						magForCategoriesMyInterest = new ArrayList<Magazines>();
						if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("1")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i], "", 0,
											mMyInterestLength,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"").getMagzineForCategoryArrayList;

						} else if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("2")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i],
											"",
											0,
											mMyInterestLength,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"1").getMagzineForCategoryArrayList;

						}
						// Nothing cached locally: load the category, then read it again
						if (magForCategoriesMyInterest.size() == 0) {
							getMagazineForCategories(myInterest_item[i]);
							if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("1")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												mMyInterestLength,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"").getMagzineForCategoryArrayList;

							} else if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("2")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												mMyInterestLength,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"1").getMagzineForCategoryArrayList;

							}
						}

						MyInterest myInterest = new MyInterest();
						myInterest.setCid(myInterest_item[i]);
						// The fixed codes FE, NA and TF take localized titles, while every other
						// id takes its name from the database.
						if (myInterest_item[i].equals("FE")) {
							myInterest
									.setCn(getString(R.string.featured));
						} else if (myInterest_item[i].equals("NA")) {
							myInterest
									.setCn(getString(R.string.new_arrivals));
						} else if (myInterest_item[i].equals("TF")) {
							myInterest
									.setCn(getString(R.string.top_free));
						} else {
							myInterest.setCn(db
									.getCategoriesName(myInterest_item[i]));
						}
						myInterest.setmList(magForCategoriesMyInterest);
						publishProgress(myInterest);
					} else {
						magForCategoriesMyInterest = new ArrayList<Magazines>();
						if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("1")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i], "", 0, 10,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"").getMagzineForCategoryArrayList;

						} else if (sharePref.getString(
								"filteredMagazines")
								.equalsIgnoreCase("2")) {
							magForCategoriesMyInterest = db
									.getMagazinesForCategory(
											myInterest_item[i],
											"",
											0,
											10,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref
													.getString("store_language"),
											"1").getMagzineForCategoryArrayList;

						}

						if (magForCategoriesMyInterest.size() == 0) {
							getMagazineForCategories(myInterest_item[i]);
							if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("1")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												10,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"").getMagzineForCategoryArrayList;

							} else if (sharePref.getString(
									"filteredMagazines")
									.equalsIgnoreCase("2")) {
								magForCategoriesMyInterest = db
										.getMagazinesForCategory(
												myInterest_item[i],
												"",
												0,
												10,
												userDetails.getAgeRating(),
												userDetails.getStoreID(),
												sharePref
														.getString("store_language"),
												"1").getMagzineForCategoryArrayList;

							}
						}
						MyInterest myInterest = new MyInterest();
						myInterest.setCid(myInterest_item[i]);
						if (myInterest_item[i].equals("FE")) {
							myInterest
									.setCn(getString(R.string.featured));
						} else if (myInterest_item[i].equals("NA")) {
							myInterest
									.setCn(getString(R.string.new_arrivals));
						} else if (myInterest_item[i].equals("TF")) {
							myInterest
									.setCn(getString(R.string.top_free));
						} else {
							myInterest.setCn(db
									.getCategoriesName(myInterest_item[i]));
						}
						myInterest.setmList(magForCategoriesMyInterest);
						publishProgress(myInterest);
					}
				}
			}
			return false;

		}

		@Override
		protected void onProgressUpdate(MyInterest... values) {
			// Categories without magazines produce no row on the home screen.
			if (values[0].getmList() != null
					&& values[0].getmList().size() > 0) {
				// Only users with a non-empty uuid and gold status "1" or "2" get their list
				// sorted before it is shown.
				if (userDetails.getUuID() != null
						&& !userDetails.getUuID().equals("")) {
					if (db.isGoldUser(userDetails.getUuID(), "1")) {
						doSortMyInterest(values[0].getmList());
					} else if (db.isGoldUser(userDetails.getUuID(), "2")) {
						doSortMyInterest(values[0].getmList());
					}
				}
				HomeFavScreen(values[0].getCn(), values[0].getCid(),
						values[0].getmList(), null);
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

	}

	public enum FILTER {
		SUBSCRIBE, SINGLE, MAGZTERGOLDLITE
	}

	public enum SORT {
		ASC, DESC, DATE
	}
}
