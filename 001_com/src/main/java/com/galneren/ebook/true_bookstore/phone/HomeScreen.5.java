package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener , SingleLayeredTabView.OnTabClickListener{

	public static boolean isTablet = false;
	public static int mScreenHeight, mScreenWidth, mColumns;
	private DisplayMetrics metrics;
	private int screenOrientation;
	private float screenInches;
	public static int magazineWidth = 0, magazineHeight = 0;
	public static int onMyDevWidth = 0, onMyDevHeight = 0;
	public static int onmyDevColumn = 0;
	private CustomGridAdapter adapter;
	private OnMyDeviceGridAdapter onMydeviceAdapter;
	private PurchaseGridAdapter purchaseSubscribeAdapter;
	private PurchaseFavGridAdapter purchaseFavAdapter;
	private GridView homePageGrid, mPurchaseSubscribeGrid, bookmarkListView,
			onMydeviceGrid,publisherGridView;
	private GridView favGrid;
	private ListView searchListView;
	private MagzterDbHelper db;
	private LinearLayout closeButton;
	private EditText editTextSearch;
	private SearchAdapter searchAdapter;
	private ArrayList<String> searchList = new ArrayList<String>();
	String itemType = "1";
	private BookmarkAdapter bookmarkAdapter;
	private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();
	private UserDetails userDetails = null;
	private TextView txt_notfound;
	private LinearLayout publisherGridLayout;
	private PublisherGridAdapter publisherAdapter;
	private boolean isSearchBook = false;
	private CustomFillToast internetToast;
	// Measures the display, picks column counts and item sizes, then binds every grid to its
	// adapter. It calls findViewById, so the content view must already be set.
	private void setGridView() {
		screenOrientation = getResources().getConfiguration().orientation;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;
		// Screen diagonal in inches, rounded to the nearest whole inch
		double x = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
		double y = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
		screenInches = (float) Math.sqrt(x + y);
		// Thresholds below test this rounded value, so a 6.4 inch screen counts as 6 (phone) and a
		// 6.5 inch screen as 7 (tablet).
		screenInches = Math.round(screenInches);
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {

			if (screenInches > 6) {
				mColumns = 4;
				onmyDevColumn = 2;
				isTablet = true;

			} else {
				mColumns = 3;
				onmyDevColumn = 1;
				isTablet =false;
			}
		} else {

			// Both landscape tablet branches set the same values, so any change must be made in
			// each.
			if (screenInches >= 9) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else if (screenInches > 6) {
				isTablet = true;
				mColumns = 6;
				onmyDevColumn = 3;
			} else {
				mColumns = 4;
				onmyDevColumn = 1;
				isTablet =false;
			}
		}

		// Worked example: a 1080 px portrait phone has 1 column, so the width is 1080 - 10 = 1070
		// and the height is 1070 / 2.7 = 396.
		onMyDevWidth = mScreenWidth / onmyDevColumn;
		onMyDevWidth = onMyDevWidth - 10;
		onMyDevHeight = (int) (onMyDevWidth / 2.7);
		homePageGrid = (GridView) findViewById(R.id.homePageGrid);
		mPurchaseSubscribeGrid = (GridView) findViewById(R.id.purchaseSubscribeGrid);
		bookmarkListView = (GridView) findViewById(R.id.bookmarkList);
		onMydeviceGrid = (GridView) findViewById(R.id.onMyDeviceGrid);
		publisherGridLayout=(LinearLayout) findViewById(R.id.publisherGridLayout);
		publisherGridView=(GridView) findViewById(R.id.publisherGridView);
		homePageGrid.setNumColumns(mColumns);
		homePageGrid.setColumnWidth(mScreenWidth / mColumns);

		favGrid = (GridView) findViewById(R.id.favGrid);
		favGrid.setNumColumns(mColumns);
		favGrid.setColumnWidth(mScreenWidth / mColumns);
		purchaseGridColumnCount(itemType);

		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);
		// One column more than the grid, to leave room around each cover. With a 1080 px width and
		// 3 columns, the width is 1080 / 4 = 270 and the height is 270 + 67 = 337.
		magazineWidth = mScreenWidth / (mColumns + 1);
		magazineHeight = magazineWidth + (magazineWidth / 4);
		// Screens of 6 to 8 inches get the same bookmark columns as smaller ones. Only 9 inches or
		// more get extra columns.
		if (screenInches >= 9) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(2);
			} else {
				bookmarkListView.setNumColumns(3);
			}
		} else if (screenInches >= 6) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(1);
			} else {
				bookmarkListView.setNumColumns(2);
			}
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				bookmarkListView.setNumColumns(1);
			} else {
				bookmarkListView.setNumColumns(2);
			}
		}

		if (screenInches >= 9) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				onMydeviceGrid.setNumColumns(2);
			} else {
				onMydeviceGrid.setNumColumns(3);
			}
		}
		else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
				onMydeviceGrid.setNumColumns(1);
			} else {
				onMydeviceGrid.setNumColumns(2);
			}
		}
		publisherGridView.setNumColumns(mColumns);
		publisherGridView.setColumnWidth(mScreenWidth / mColumns);
		// Adapters are created only when null, so repeat calls reuse the same instances rather
		// than replacing them.
		if (adapter == null) {
			adapter = new CustomGridAdapter(this);
		}
		if (purchaseSubscribeAdapter == null) {
			purchaseSubscribeAdapter = new PurchaseGridAdapter(this);
		}
		if (purchaseFavAdapter == null) {
			purchaseFavAdapter = new PurchaseFavGridAdapter(this);
		}
		if (bookmarkAdapter==null) {
			bookmarkAdapter = new BookmarkAdapter(this);

		}
		if (onMydeviceAdapter==null) {
			onMydeviceAdapter = new OnMyDeviceGridAdapter(this);
		}
		if (publisherAdapter==null) {
			publisherAdapter = new PublisherGridAdapter(this);
		}
		homePageGrid.setAdapter(adapter);
		favGrid.setAdapter(purchaseFavAdapter);
		mPurchaseSubscribeGrid.setAdapter(purchaseSubscribeAdapter);
		onMydeviceGrid.setAdapter(onMydeviceAdapter);
		publisherGridView.setAdapter(publisherAdapter);
		bookmarkListView.setAdapter(bookmarkAdapter);
	}
	private void searchFunctionality() {
		editTextSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
				if (cs.toString().length() == 0) {
					closeButton.setVisibility(View.INVISIBLE);
				} else {
					closeButton.setVisibility(View.VISIBLE);

				}
				// This flag chooses between the local database search and the network search.
				if (!isSearchBook) {
					if (cs.toString().length() == 0) {
						searchList.clear();
						txt_notfound.setVisibility(View.VISIBLE);
					} else {
						
						String  ab=cs.toString();
						// Each single quote is doubled, the form SQL uses inside quoted literals.
						// For example, O'Hara becomes O''Hara.
						if (ab.contains("'")) {
							ab=ab.replace("'", "''");
							MLog.v("bbbb", ""+ab);
						}
						
						// The local search is filtered by the user's age rating.
						searchList = db.searchMagazines( ab,userDetails.getAgeRating());
						if (searchList.size() == 0) {
							txt_notfound.setVisibility(View.VISIBLE);
						}
					}
					
					searchAdapter.notifyDataSetChanged();
					searchListView.setSelection(0);
				} else {
					if (cs.toString().length() > 0) {
						
						
						// The network search only runs when online. It is passed the query and its
						// length, both as strings. When offline, only a toast is shown.
						if (Utility.isOnline(HomeScreen.this)) {
						
							new SearchTask()
							.execute(cs.toString(), cs.toString().length() + "");	
						}
						else
						{
							internetToast.show(HomeScreen.this.getResources()
									.getString(R.string.please_check_your_internet));
						}

					} else {
						
						// Emptying the field clears the previous network results so the list
						// doesn't show stale rows.
						searchBookList.clear();
						txt_notfound.setVisibility(View.VISIBLE);
						searchAdapter.notifyDataSetChanged();
						searchListView.setSelection(0);
					}

				}
			}
			@Override
			public void beforeTextChanged(CharSequence cs, int arg1, int arg2,
					int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}
}
