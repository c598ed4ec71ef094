/*
 * Lets the user choose categories of type 2 by moving tiles between two reorderable grids: an
 * interest grid of chosen categories and a category grid of the rest. onCreateView finds the
 * grids, opens the local database, fills both grids from it and wires the listeners. When the
 * database has no categories yet, setDB fetches them over the network, stores them and fills the
 * grids again. Each tap moves one tile, then both grids' contents are saved to shared preferences
 * as comma-separated category ids, which setViews reads to restore the split next time. Picking a
 * category also fetches its magazines and stores the first one.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.adapter.GridDynamicAdapter;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.DynamicGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TwoGridFragment extends Fragment {

	private static final String TAG = "GridFragment";
	private Context mContext;
	private GridDynamicAdapter myCategoryAdapter, myIntrestAdapter;
	/**
	 * mGridViewItems backs the interest grid, and mSelectedCategoryItems backs the category grid
	 * when a saved category list exists. mCategoryItems holds every stored category. setViews
	 * clears only mCategoryItems and only appends to the other two.
	 */
	private ArrayList<Category> mGridViewItems = new ArrayList<Category>();
	private ArrayList<Category> mSelectedCategoryItems = new ArrayList<Category>();
	private ArrayList<Category> mCategoryItems = new ArrayList<Category>();
	private DynamicGridView mInterestGridView, mCatergoryGridView;
	private Utility.SharedPreferenceUtility sharePref;
	private LinearLayout myInterestEmptyLay;
	private MagzterDbHelper db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.activity_grid, null);
		// Order matters: the grids must be found before setViews attaches adapters, and the
		// database must be open before setViews reads categories.
		findViews(view);
		setDB();
		setViews(view);
		setListeners();
		return view;
	}
	
	private void setDB() {
		db = new MagzterDbHelper(mContext);
		if (!db.getDB().isOpen()) {
			db.open();
		}
		// When nothing is cached, setViews first runs on the empty table. The success callback
		// then stores the list and calls setViews again. A failure only logs, so the grids stay
		// empty until the view is created again.
		if (db.getCategories("2").size() <= 0) {
			ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
			ap.getCategories("2", new Callback<List<Category>>() {
				
				@Override
				public void failure(RetrofitError e) {
					MException.logException(e);
				}

				@Override
				public void success(List<Category> catergoryList, Response response) {
					db.insert_Categories("2", catergoryList);
					setViews(null);
				}
			});
		}
		
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// The database opened in setDB is closed when the fragment stops, and setDB reopens it the
		// next time the view is created.
		if (db.getDB().isOpen()) {
			db.close();	
		}
	}


	private void saveCurrentInterestPosition()
	{
		// The loop prefixes every id with a comma: ids 4, 9 and 12 give ,4,9,12, and substring
		// drops the first comma to store 4,9,12. An empty grid stores an empty string, which
		// setViews treats as no interests.
		String mReOrderId="";
		for(int i=0;i<mInterestGridView.getAdapter().getCount();i++)
		{
			Category gridItem=(Category)mInterestGridView.getAdapter().getItem(i);
			mReOrderId=mReOrderId+","+gridItem.getCategory_id();
		}
		if(mReOrderId.length()>0)
		{
			mReOrderId=mReOrderId.substring(1, mReOrderId.length());
			sharePref.putString("mag_orderid", mReOrderId);
		}
		else
		{
			sharePref.putString("mag_orderid", "");
		}
		
	}
	
	private void saveCurrentCategoryPosition()
	{
		// Uses the same scheme as the interest save, but reads the category grid and writes under
		// mag_ordertitle.
		String mReOrderCategoryId="";
		for(int i=0;i<mCatergoryGridView.getAdapter().getCount();i++)
		{
			Category gridItem=(Category)mCatergoryGridView.getAdapter().getItem(i);
			mReOrderCategoryId=mReOrderCategoryId+","+gridItem.getCategory_id();
		}
		if(mReOrderCategoryId.length()>0)
		{
			mReOrderCategoryId=mReOrderCategoryId.substring(1, mReOrderCategoryId.length());
			sharePref.putString("mag_ordertitle", mReOrderCategoryId);
		}
		else
		{
			sharePref.putString("mag_ordertitle", "");
		}
		
	}
	
	

	private void findViews(View view) {
		mInterestGridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid);
		mInterestGridView.setExpanded(true);
		mCatergoryGridView = (DynamicGridView) view.findViewById(R.id.dynamic_grid_1);
		mCatergoryGridView.setExpanded(true);
		myInterestEmptyLay = (LinearLayout) view.findViewById(R.id.myinterest);
	}

	// Setting the views
	private void setViews(View view) {

		// Saved ids act only as a filter. Matching items are added in database order, not saved
		// order, so a dragged arrangement is not restored here.
		mCategoryItems.clear();
		mCategoryItems.addAll(db.getCategories("2"));
		String reOrderIntrest = sharePref.getString("mag_orderid");
		String reOrderCategory = sharePref.getString("mag_ordertitle");

		// An empty interest string hides the interest grid and shows the empty-state layout. It
		// still attaches an adapter over the shared list so later taps can add to it.
		if (reOrderIntrest.length() <= 0 && reOrderIntrest.equalsIgnoreCase("")) {
			myIntrestAdapter = new GridDynamicAdapter(mContext, mGridViewItems, 3);
			mInterestGridView.setAdapter(myIntrestAdapter);
			mInterestGridView.setVisibility(View.GONE);
			myInterestEmptyLay.setVisibility(View.VISIBLE);

		} else {
			mInterestGridView.setVisibility(View.VISIBLE);
			myInterestEmptyLay.setVisibility(View.GONE);

			String[] reOrderSplit = reOrderIntrest.split(",");
			for (int i = 0; i < mCategoryItems.size(); i++) {
				Category gridItem = (Category) mCategoryItems.get(i);
				// Items found in the saved interest ids are flagged selected before going into the
				// interest list.
				if (Arrays.asList(reOrderSplit).contains(gridItem.getCategory_id())) {
					gridItem.setSelected(true);
					mGridViewItems.add(mCategoryItems.get(i));
				}
			}
			myIntrestAdapter = new GridDynamicAdapter(mContext, mGridViewItems, 3);
			mInterestGridView.setAdapter(myIntrestAdapter);
		}

		// With no saved category string, the category grid lists every stored category, including
		// ones that are also interests. Otherwise it keeps only the ids in that string.
		if (reOrderIntrest.equalsIgnoreCase("") && reOrderCategory.equalsIgnoreCase("")) {

			myCategoryAdapter = new GridDynamicAdapter(mContext, mCategoryItems, 3);
			mCatergoryGridView.setAdapter(myCategoryAdapter);
		} else if (reOrderCategory.length() <= 0 && reOrderCategory.equalsIgnoreCase("")) {
			myCategoryAdapter = new GridDynamicAdapter(mContext, mCategoryItems, 3);
			mCatergoryGridView.setAdapter(myCategoryAdapter);

		} else {

			String[] reOrderSplit = reOrderCategory.split(",");
			for (int i = 0; i < mCategoryItems.size(); i++) {
				Category gridItem = (Category) mCategoryItems.get(i);
				if (Arrays.asList(reOrderSplit).contains(gridItem.getCategory_id())) {
					mSelectedCategoryItems.add(mCategoryItems.get(i));
				}
			}

			myCategoryAdapter = new GridDynamicAdapter(mContext, mSelectedCategoryItems, 3);
			mCatergoryGridView.setAdapter(myCategoryAdapter);

		}
	}

	// Drag, drop and click listeners for both grids
	private void setListeners() {

		// A long press starts edit mode for dragging, and a drop ends it. The drag callbacks only
		// log, so a new order is saved only when a later tap calls the save methods.
		mInterestGridView.setOnDropListener(new DynamicGridView.OnDropListener() {

			@Override
			public void onActionDrop() {
				mInterestGridView.stopEditMode();

			}
		});

		mInterestGridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			@Override
			public void onDragStarted(int position) {
				MLog.d(TAG, "drag started at keyposition " + position);
			}

			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
				MLog.d(TAG, String.format("drag item position changed from %d to %d", oldPosition, newPosition));
			}
		});

		mInterestGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mInterestGridView.startEditMode(position);
				return true;
			}
		});

		mInterestGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				
				
				
				// Tapping an interest clears its selected flag and moves it back to the category
				// grid. If the interest grid becomes empty, the empty-state layout returns.
				Category selectedCAtegory = (Category) parent.getAdapter().getItem(position);
				
				selectedCAtegory.setSelected(false);
				myCategoryAdapter.add(selectedCAtegory, false);
				myIntrestAdapter.remove(parent.getAdapter().getItem(position));
				
				
				if (myIntrestAdapter.getCount() <= 0) {
					mInterestGridView.setVisibility(View.GONE);
					myInterestEmptyLay.setVisibility(View.VISIBLE);
				}
				// Both strings are rewritten after each move so the next setViews rebuilds the
				// same split.
				saveCurrentInterestPosition();
				saveCurrentCategoryPosition();
			}
		});

		// This is for category remove
		mCatergoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// selectedCAtegory is final so the network callback can still read its id after
				// the tile has moved.
				final Category selectedCAtegory = (Category) parent.getAdapter().getItem(position);
				selectedCAtegory.setSelected(true);
				myIntrestAdapter.add(parent.getAdapter().getItem(position));
				myCategoryAdapter.remove(parent.getAdapter().getItem(position));

				if (myIntrestAdapter.getCount() > 0) {
					mInterestGridView.setVisibility(View.VISIBLE);
					myInterestEmptyLay.setVisibility(View.GONE);
				}
				ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
				db.getUserDetails();
				// The grids and saved strings are updated right away without waiting for this
				// call. Only the first magazine in the response is stored, with its description
				// and an empty last value. A null or empty list stores nothing.
				ap.getMagazineForCategories(selectedCAtegory.getCategory_id(), new Callback<List<CategoryMagazines>>() {
					
					@Override
					public void success(List<CategoryMagazines> magazines, Response response) {
						if (magazines != null && !magazines.isEmpty()) {
							db.insertCategoryMagazines(magazines.get(0).getMid(), selectedCAtegory.getCategory_id(), magazines.get(0).getCat_desc(),"");
						}
					}
					
					@Override
					public void failure(RetrofitError error) {
						MLog.i("Error", "get magazines for category");
						MException.logException(error);
					}
				});
				
				saveCurrentInterestPosition();
				saveCurrentCategoryPosition();
				
					
			}
		});
	}

}
