/*
 * Shows a grid of categories that the user can tick as interests, and keeps the ticked category
 * IDs in shared preferences as a comma-separated list under "mag_orderid" (or "book_orderid" when
 * the item type is "2"). onCreateView opens the local database and loads categories from it. When
 * it has none and the device is online, it fetches them over Retrofit and stores them; then
 * getSelectedCatergory builds the adapter and flags items whose IDs are in the saved list. Each
 * tap flips a Category's selected flag and its overlay, reports the change to the host through
 * IGridFragment, rewrites the saved list and fetches magazines or books for that category into the
 * database in the background.
 */
package com.talvarex.magztertruebook.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarex.magztertruebook.adapter.GridDynamicAdapter;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.DynamicGridView;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint("NewApi")
public class GridFragment extends Fragment {
	private TextView dummyTextView;
	private Context mContext;
	private DynamicGridView mCatergoryGridView;
	private GridDynamicAdapter myCategoryAdapter;
	private ScrollView mGridScrollParent;
	private MagzterDbHelper db;
	private Utility.SharedPreferenceUtility sharePref;
	/**
	 * Categories as loaded from the database; the tap handler indexes this list by grid position,
	 * so its order has to match the adapter's.
	 */
	private ArrayList<Category> mCategoryItems = new ArrayList<Category>();
	/**
	 * Holds the same Category objects as mCategoryItems and is refilled by getSelectedCatergory
	 * when a saved order exists; it is cleared at the start of each rebuild.
	 */
	private ArrayList<Category> mCategoryItemsArraylist = new ArrayList<Category>();
	/**
	 * Item type code: "1" selects the magazine order keys and "2" the book order keys; onCreate
	 * always resets it to "1".
	 */
	private String itemtype = "1";
	private String uid = "";
	/**
	 * Host callbacks, set only through the one-argument constructor, so every use is null-checked.
	 */
	private IGridFragment mListner;
	private Point mScreenSize;
	/**
	 * Shown in onCreate and dismissed in onStart, so it is visible only until the fragment starts.
	 */
	private MagzterProgress mProgressDialog;
	private MagzterTextViewSemicondensedBook swipe_textView;

	public GridFragment() {
	}

	public GridFragment(IGridFragment listner) {
		mListner = listner;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Tells the host this fragment has reached onStart, identified by its class name.
		if (mListner != null) {
			mListner.isFinished(GridFragment.class.getName());
		}

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
		itemtype = "1";
		mProgressDialog = new MagzterProgress(mContext, false);
		mProgressDialog.show();

	}

	public int getAdapterValue() {
		return 0;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.grid_fragment, null);

		findViews(view);
		setViews(view);
		setListners();

		// Runs after setViews so db is open; if categories were only requested from the network,
		// mCategoryItems is still empty here, and the Retrofit callback repeats this call once
		// they arrive.
		getSelectedCatergory(itemtype);

		return view;
	}

	private void findViews(View view) {

		mScreenSize = Utility.getScreenSize(mContext);

		int screenOrientation = getResources().getConfiguration().orientation;
		int parentWidth;
		int parentHeight;
		int dummyHeight;

		// Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Only dummyHeight is applied below:
		// the spacer gets 10% of screen height in portrait and 5% in landscape, e.g. 192 px on a
		// 1920 px tall portrait screen or 54 px on a 1080 px tall landscape one.
		if (screenOrientation == 1) {
			// Potrait Mode
			parentWidth = (mScreenSize.x * 75) / 100;
			parentHeight = (mScreenSize.y * 50) / 100;
			dummyHeight = (mScreenSize.y * 10) / 100;
		} else {
			// Landscape Mode
			parentWidth = (mScreenSize.x * 40) / 100;
			parentHeight = (mScreenSize.y * 50) / 100;
			dummyHeight = (mScreenSize.y * 5) / 100;
		}

		mCatergoryGridView = (DynamicGridView) view
				.findViewById(R.id.dynamic_grid_1);
		mCatergoryGridView.setExpanded(true);
		swipe_textView = (MagzterTextViewSemicondensedBook) view .findViewById(R.id.swipe_textView);
		dummyTextView = (TextView) view.findViewById(R.id.dummyTextView);
		mGridScrollParent = (ScrollView) view
				.findViewById(R.id.gridScrollParent);
		// Starts the scroll view at its top.
		mGridScrollParent.fullScroll(ScrollView.FOCUS_UP);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dummyHeight
				);
		dummyTextView.setLayoutParams(params);
	}

	private void setViews(View view) {
		db = new MagzterDbHelper(mContext);
		// Opens the database only if it isn't already open, because getSelectedCatergory reuses
		// this same helper.
		if (!db.getDB().isOpen()) {
			db.open();
		}

		if (view != null) {
			getCatItems(itemtype);
		}

	}

	/**
	 * Uses stored categories when the database has any for this type. Otherwise, if online, it
	 * asks the API asynchronously; on success it stores the list, reloads it and rebuilds the grid
	 * from the callback. A failure is only logged, and offline the user gets a toast and the grid
	 * stays empty.
	 */
	private void getCatItems(final String itemType) {

		if (db.getCategories(itemType).size() > 0) {
			mCategoryItems = db.getFavCategories(itemType);
		} else {
			if (Utility.isOnline(mContext)) {
				ApiServices ap = MagzterService
						.getCloudFrontServicesTrueBook(mContext);
				ap.getCategories(itemType, new Callback<List<Category>>() {
					@Override
					public void failure(RetrofitError e) {
						MException.logException(e);
					}

					@Override
					public void success(List<Category> catergoryList,
							Response response) {

						db.insert_Categories(itemType, catergoryList);
						mCategoryItems = db.getFavCategories(itemType);
						getSelectedCatergory(itemType);
					}
				});

			} else {
				Toast.makeText(
						mContext,
						(getResources()
								.getString(R.string.please_check_your_internet)),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Rebuilds the grid adapter, with the saved order string deciding how. When it is empty, the
	 * favourite categories are reloaded from the database and shown as they are. Otherwise its IDs
	 * are split on commas and each listed Category is flagged selected, e.g. a saved "4,9" flags
	 * categories 4 and 9. Items are only flagged here, never removed, and null entries are
	 * skipped.
	 */
	public void getSelectedCatergory(String itemType) {
		mCategoryItemsArraylist.clear();
		if (myCategoryAdapter != null) {
			myCategoryAdapter.clear();
		}
		String reOrderCategory = "";
		if (db == null) {
			db = new MagzterDbHelper(mContext);
		}
		if (!db.getDB().isOpen()) {
			db.open();
		}
		UserDetails user = db.getUserDetails();

		if (user != null) {
			uid = user.getUuID();
		} else {
			uid = null;
		}
		// For type "1" both branches read "mag_orderid", so the user ID does not change which list
		// is used.
		if (itemType.equals("1")) {
			if (uid != null && !uid.equalsIgnoreCase("")) {
				reOrderCategory = (sharePref.getString("mag_orderid"));
			} else {
				reOrderCategory = (sharePref.getString("mag_orderid"));
			}
		} else if (itemType.equals("2")) {
			reOrderCategory = (sharePref.getString("book_orderid"));
		}

		// Both tests hold together only for an empty string.
		if (reOrderCategory.length() <= 0
				&& reOrderCategory.equalsIgnoreCase("")) {

			if (db.getCategories(itemType).size() > 0) {
				mCategoryItems = db.getFavCategories(itemType);
				myCategoryAdapter = new GridDynamicAdapter(mContext,
						mCategoryItems, 3);
				mCatergoryGridView.setAdapter(myCategoryAdapter);
			}
		} else {
			String[] reOrderSplit = reOrderCategory.split(",");
			// More than three saved IDs switch the hint text; nothing here sets it back for three
			// or fewer.
			if(reOrderSplit.length > 3){
				swipe_textView.setText(getResources().getString(R.string.awsome_swipe_truebook));
			}
			for (int i = 0; i < mCategoryItems.size(); i++) {
				Category gridItem = mCategoryItems.get(i);

				if (gridItem != null) {
					if (Arrays.asList(reOrderSplit).contains(
							gridItem.getCategory_id())) {
						gridItem.setSelected(true);
						mCategoryItemsArraylist.add(gridItem);
					} else {
						mCategoryItemsArraylist.add(gridItem);
					}
				}
			}

			myCategoryAdapter = new GridDynamicAdapter(mContext,
					mCategoryItemsArraylist, 3);
			mCatergoryGridView.setAdapter(myCategoryAdapter);
		}
	}

	/**
	 * Called after the tap handler has flipped the flag, so it reads the new state from the
	 * adapter item at position; this relies on the adapter holding the same Category objects as
	 * mCategoryItems. A selection appends the ID to "mag_orderid"; a deselection drops every copy
	 * of it. The list is rebuilt with a leading comma that is stripped below, e.g. saved "4,7"
	 * plus 9 gives ",4,7,9" and then "4,7,9", and removing 7 from "4,7" gives "4".
	 */
	private void saveSelectedCategoryByOrder(String categoryID,
			String categoryName, int position) {
		String mReOrderId = "";
		String mReOrderName = "";

		Category gridItem = (Category) mCatergoryGridView.getAdapter().getItem(
				position);

		if (gridItem.isSelected()) {
			sharePref
					.putString(
							"mag_orderid",
							(sharePref.getString("mag_orderid").length() == 0 ? categoryID
									: sharePref.getString("mag_orderid")
											+ ","
											+ categoryID));
			String[] previousDataID = (sharePref.getString("mag_orderid"))
					.split(",");

			for (int i = 0; i < previousDataID.length; i++) {
				mReOrderId = mReOrderId + "," + previousDataID[i];

			}
		} else {
			// With nothing saved, "" splits into one empty element, so mReOrderId becomes "," and
			// is stripped back to an empty string.
			String[] previousDataID = (sharePref.getString("mag_orderid"))
					.split(",");

			for (int i = 0; i < previousDataID.length; i++) {
				if (!previousDataID[i].equalsIgnoreCase(categoryID)) {
					mReOrderId = mReOrderId + "," + previousDataID[i];
				}

			}
		}

		// Seven or more selected IDs switch the hint text and fewer restore the title text; the
		// magazine fetch runs whether the tap selected or deselected.
		if (itemtype.equals("1")) {
			if (mReOrderId.length() > 0) {
				mReOrderId = mReOrderId.substring(1, mReOrderId.length());
				sharePref.putString("mag_orderid", mReOrderId);
				String[] selecteInterests = mReOrderId.split(",");
				if(selecteInterests.length >= 7){
					swipe_textView.setText(getResources().getString(R.string.awsome_swipe_truebook));
				}else{
					swipe_textView.setText(getResources().getString(R.string.gridview_TitleText));
				}
			} else {
				sharePref.putString("mag_orderid", "");
			}
			getMagazineForCategories(categoryID);

		} else if (itemtype.equals("2")) {
			// The book keys take the ID list built from "mag_orderid" above. mReOrderName is never
			// appended to, so the Math.min guard keeps substring from throwing when it is empty.
			if (mReOrderId.length() > 0) {
				mReOrderId = mReOrderId.substring(1, mReOrderId.length());
				mReOrderName = mReOrderName.substring(Math.min(1, mReOrderName.length()),
						mReOrderName.length());
				sharePref.putString("book_orderid", mReOrderId);
				sharePref.putString("book_ordertitle", mReOrderName);
			} else {
				sharePref.putString("book_orderid", "");
				sharePref.putString("book_ordertitle", "");
			}
			getBookForCategories(categoryID, categoryName);
		}

	}

	/**
	 * Runs on its own executor rather than AsyncTask's default one. When online, it makes a
	 * blocking API call for the category's magazines using the stored user's country code and
	 * store ID, and saves only the first result's IDs and description. Any exception is logged and
	 * the same request is tried once more; a second failure is only logged. Offline it does
	 * nothing, and no result goes back to the UI.
	 */
	protected void getMagazineForCategories(final String categoryID) {
		new AsyncTask<Void, Void, Void>() {
			List<CategoryMagazines> catergoryMagzineList = null;

			@Override
			protected Void doInBackground(Void... params) {
				UserDetails user = db.getUserDetails();

				if (Utility.isOnline(mContext)) {


					ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
					try {

						catergoryMagzineList = ap.getMagazineForCategories(
								user.getCountry_Code(), user.getStoreID(),
								String.valueOf(categoryID), "android");

						if (catergoryMagzineList != null
								&& catergoryMagzineList.size() > 0) {
							db.insertCategoryMagazines(catergoryMagzineList
									.get(0).getMid(), catergoryMagzineList
									.get(0).getCid(), catergoryMagzineList.get(0)
									.getCat_desc(), db.getUserDetails()
									.getStoreID());
						}

					} catch (Exception e) {

						e.printStackTrace();
						MException.logException(e);

						// Retry the request once after a failure
						try {
							catergoryMagzineList = ap
									.getMagazineForCategories(
											user.getCountry_Code(),
											user.getStoreID(),
											String.valueOf(categoryID),
											"android");

							if (catergoryMagzineList != null
									&& catergoryMagzineList.size() > 0) {
								db.insertCategoryMagazines(catergoryMagzineList
										.get(0).getMid(), catergoryMagzineList
										.get(0).getCid(), catergoryMagzineList
										.get(0).getCat_desc(), db
										.getUserDetails().getStoreID());
							}

						} catch (Exception e1) {
							e1.printStackTrace();
							MException.logException(e1);
						}
					}

				}
				return null;
			}

		}.executeOnExecutor(new ThreadPerTaskExecutor());
	}

	/**
	 * In the background, picks the next page for the category: no stored value means page "1", and
	 * otherwise the stored value plus one is used, e.g. "2" gives "3". When online, it fetches
	 * that page and stores the books under the category ID and name for the user's store.
	 */
	@SuppressWarnings("unchecked")
	private void getBookForCategories(final String cid, final String cname) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				UserDetails user = db.getUserDetails();

				String cat_book = db.isBookCategoryExist(cid, db
						.getUserDetails().getStoreID());
				String page;
				if (cat_book.equals(""))
					page = "1";
				else
					page = String.valueOf(Integer.parseInt(cat_book) + 1);
				List<GetBooks> catbook = new ArrayList<GetBooks>();

				if (Utility.isOnline(mContext)) {
					ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
					List<GetBooks> lcatbook = ap.getBookForCategories(
							user.getCountry_Code(), user.getStoreID(), cid,
							page);
					catbook = (ArrayList<GetBooks>) lcatbook;

					db.insertCategoryBooks(cid, cname,
							(ArrayList<GetBooks>) catbook, db.getUserDetails()
									.getStoreID());
				}
				return null;
			}

		}.execute();
	}


	private void setListners() {

		// A tap toggles the Category at that position in mCategoryItems and restyles that cell's
		// overlay directly: a dark 50% overlay when cleared, a tinted 70% overlay with a tick when
		// set. It then tells the host and saves, in that order, because
		// saveSelectedCategoryByOrder reads the flag only after it has been flipped.
		mCatergoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				ImageView item_remove = (ImageView) view
						.findViewById(R.id.item_remove);
				final ImageView view1 = (ImageView) view.findViewById(R.id.item_img);
				ImageView item_transculent = (ImageView) view.findViewById(R.id.trasculent_img);
				ImageView item_transculent_tick = (ImageView) view.findViewById(R.id.trasculent_img_tick);
				long date = System.currentTimeMillis() / 1000L;
				String categoryname = String.valueOf(date);

				if (((Category) mCategoryItems.get(position)).isSelected()) {

					item_remove.setVisibility(View.INVISIBLE);
					((Category) mCategoryItems.get(position)).setSelected(false);
					item_transculent.setBackgroundColor(Color.BLACK);
					item_transculent.setAlpha((float) 0.5);
					item_transculent_tick.setImageDrawable(null);

					if (mListner != null) {
						mListner.selectedCat(
								((Category) mCategoryItems.get(position))
										.getCategory_id(), false);
					}

					saveSelectedCategoryByOrder(
							((Category) mCategoryItems.get(position))
									.getCategory_id(),
							((Category) mCategoryItems.get(position)).getName(),
							position);

				} else {

					((Category) mCategoryItems.get(position)).setSelected(true);
					item_remove.setVisibility(View.VISIBLE);

					item_transculent.setBackgroundColor(Color.parseColor("#B44F53"));
					item_transculent_tick.setImageResource(R.drawable.interest_tickmark);
					item_transculent.setAlpha((float) 0.7);

					if (mListner != null) {
						mListner.selectedCat(
								((Category) mCategoryItems.get(position))
										.getCategory_id(), true);
					}


					saveSelectedCategoryByOrder(
							((Category) mCategoryItems.get(position))
									.getCategory_id(),
							((Category) mCategoryItems.get(position)).getName(),
							position);
				}
				// The count comes from the saved list: "".split(",") yields one empty element, so
				// an empty string is special-cased to 0, while "4,7,9" gives 3.
				if (mListner != null) {
					String magOrder = sharePref.getString("mag_orderid");
					String[] magArray = magOrder.split(",");
					mListner.selectedCount(magOrder.length() == 0 ? 0 : magArray.length);
				}
			}


		});
	}

	/**
	 * Counts cells whose remove icon is visible, checking only the child views currently attached
	 * to the grid rather than every adapter item.
	 */
	private int getInterestCategory(AdapterView<?> parent) {
		int counter = 0;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View categoryView = parent.getChildAt(i).findViewById(
					R.id.item_remove);

			if (categoryView.getVisibility() == View.VISIBLE) {
				counter++;
			}

		}

		return counter;
	}

	/**
	 * selectedCat fires after each toggle with the category ID and new state, selectedCount fires
	 * with the number of saved IDs after each tap, and isFinished fires from onStart.
	 */
	public interface IGridFragment {
		public void selectedCat(String catID, boolean isAdded);
		public void selectedCount(int count);
		public void isFinished(String className);

	}

}
