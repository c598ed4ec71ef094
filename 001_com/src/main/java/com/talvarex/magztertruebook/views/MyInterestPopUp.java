/*
 * Hosts a GridFragment of categories in which the user picks interests. The selected ids are held
 * as a comma-separated string under the shared preference key "mag_orderid", or "book_orderid" for
 * books. onCreate snapshots that string, and both close and back restore the snapshot, discarding
 * any edits. Continue needs network access and at least four ids. It then sends the selection to
 * DynamoDB on a background task, sets result 111 and finishes. The grid's callbacks show or hide
 * Continue, track added and removed categories, and hide parts of the fragment once it is laid
 * out.
 */
package com.talvarex.magztertruebook.views;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.fragment.GridFragment;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;

public class MyInterestPopUp extends FragmentActivity implements
		GridFragment.IGridFragment {

	private LinearLayout mTopLayout;
	private LinearLayout mInterestLayout;
	private MagzterTextViewFlamaSemicondensedBasic mContinueBtn;
	private Fragment mGridFragment;
	/**
	 * This flag is reset to false on every open and set to true only after a save path runs.
	 */
	public final static String PREF_MYINTEREST_CHANGED = "myinterest_changed";
	/**
	 * "1" selects the magazine preference keys and "2" the book keys. onCreate assigns "1".
	 */
	private String itemType = "1";
	private LinearLayout mCloseLayout;
	private MagzterDbHelper db;
	private DynamoDB ddb;
	/**
	 * These hold pending changes since the popup opened. selectedCat removes an id from the
	 * opposite list before adding it.
	 */
	private ArrayList<String> currentAddInterest = new ArrayList<String>();
	private ArrayList<String> currentDeleteInterest = new ArrayList<String>();
	private Utility.SharedPreferenceUtility sharePref;
	private CustomFillToast internetToast;
	private String TEMP_INTREST_ORDER_TITLE;
	/**
	 * Snapshot of the order string taken in onCreate. It is written back on close or back so that
	 * grid edits do not persist.
	 */
	private String TEMP_INTREST_ORDER;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.my_interest_popup);
		
		sharePref = Utility.SharedPreferenceUtility.getInstance(this);
		
		
		// Setting the Initial Preference Value as False as there is no changes
		sharePref.setBoolean(PREF_MYINTEREST_CHANGED, false);

		// Intialize  the Toast Message
		internetToast = new CustomFillToast(this, getResources().getColor(R.color.toast_internet), R.drawable.caution, 4000);

		db = new MagzterDbHelper(this);
		db.open();
		
		ddb = new DynamoDB(MyInterestPopUp.this);

		// The order of these calls matters. findViews creates the fragment and finds
		// mInterestLayout, which setFragment needs. setIntialGridVisibility needs mContinueBtn.
		findViews();
		setFragment();
		setIntialGridVisibility();
		
		
		// The screen_type resource "1" removes the parent's padding.
		if(getString(R.string.screen_type).equalsIgnoreCase("1")){
			
			LinearLayout mMyInterestLinear=(LinearLayout) findViewById(R.id.myInterest_Parent);
			mMyInterestLinear.setPadding(0, 0, 0, 0);
		
		
		
		
		}
		
		
		itemType = "1";
		
		if(itemType.equals("1"))
			
		{
			// The snapshot is read before the user can change anything in the grid.
			TEMP_INTREST_ORDER=sharePref.getString("mag_orderid");
		}
		else if(itemType.equals("2"))
			
		{
			TEMP_INTREST_ORDER=sharePref.getString("book_orderid");
			
		}		
	
		
		// Closing restores the snapshot and finishes without setting a result.
		mCloseLayout.setOnClickListener(new View.OnClickListener() {
			
			
			
			@Override
			public void onClick(View v) {
								
				if (itemType.equals("1")) {
					sharePref.removeString("mag_orderid");
					sharePref.putString("mag_orderid", TEMP_INTREST_ORDER);

				} else if (itemType.equals("2")) {
					
					sharePref.removeString("book_orderid");        
					sharePref.removeString("book_ordertitle");

					sharePref.putString("book_orderid", TEMP_INTREST_ORDER);
					sharePref.putString("book_ordertitle", TEMP_INTREST_ORDER_TITLE);
				}	
				
				finish();
			}
		});
		
		mContinueBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
					if (Utility.isOnline(MyInterestPopUp.this)) {
				
					String[] currentSelectedList = null;
					String currentSelected="";
					
					// currentSelected is filled only for magazines. For books it stays "" while
					// the id list is still read.
					if (itemType.equals("1")) {
                     currentSelectedList = sharePref.getString(
							"mag_orderid").split(",");
                     currentSelected=sharePref.getString("mag_orderid");
					} else if (itemType.equals("2")) {
						currentSelectedList = sharePref.getString(
								"book_orderid").split(",");
					}
					
					// Epoch seconds are passed as the third task argument.
					long date = System.currentTimeMillis() / 1000;
					String currentSeconds = String.valueOf(date);

					// At least 4 ids are needed to proceed; otherwise only a toast is shown.
					if (currentSelectedList != null&& currentSelectedList.length >= 4) {

				            // uid is read from the database on the UI thread. Examples of the
				            // count check: "3,7,12" splits into 3 ids and shows the toast, while
				            // "3,7,12,20" has 4 and proceeds.
				            String uid =db.getUserDetails().getUuID();
                            new AsyncTask<String, Void, Void>() {

							@Override
							protected Void doInBackground(String... arg0) {

							// If nothing was added or removed since opening, the popup just
							// finishes with no result.
							if (currentAddInterest.size() > 0	|| currentDeleteInterest.size() > 0) {
									
									// A non-empty uid triggers the DynamoDB insert, then clears
									// the pending lists, flags the change and finishes with 111.
									// If the insert throws, the error is logged and the popup
									// stays open. An empty uid instead stores the selection
									// locally.
									if(arg0[0]!=null&&!arg0[0].equalsIgnoreCase(""))
									{
										
										try {
											ddb.insertMyinterest(arg0[0],arg0[1], arg0[2]);
											currentDeleteInterest.clear();
											currentAddInterest.clear();
											sharePref.setBoolean(PREF_MYINTEREST_CHANGED, true);
											setResult(111, new Intent());
											finish();
										} catch (Exception e) {
											e.printStackTrace();
											MException.logException(e);
										}
										
									}
									else
									{
										sharePref.putString("mag_orderid", arg0[1]);

										sharePref.setBoolean(PREF_MYINTEREST_CHANGED, true);
										setResult(111, new Intent());
										finish();
									}

									} else {

										finish();

									}

								return null;
								}

							}.execute(uid, currentSelected, currentSeconds);

						} else {
							Toast.makeText(MyInterestPopUp.this, "Choose atleast 4 category to continue.",Toast.LENGTH_SHORT).show();
						}

					} else {
						internetToast.show(getResources().getString(R.string.please_check_your_internet));
					}
				
			}
		});

		
	}

	private void findViews() {

		// The fragment is built with this activity as its callback target.
		mGridFragment = new GridFragment(this);

		mInterestLayout = (LinearLayout) findViewById(R.id.mInterestLayout);
		mCloseLayout = (LinearLayout) findViewById(R.id.close);
		mContinueBtn = (MagzterTextViewFlamaSemicondensedBasic) findViewById(R.id.continueBtn);

	}

	private void setFragment() {

		getSupportFragmentManager().beginTransaction()
				.add(mInterestLayout.getId(), mGridFragment, "").commit();

	}

	/**
	 * mTopLayout is assigned only in isFinished, so this must run after that callback.
	 */
	private void setIntialVisibility() {

		mTopLayout.setVisibility(View.GONE);

	}

	private void setIntialGridVisibility() {

		// More than 3 ids shows Continue, matching the four-id minimum. An empty string splits
		// into one element, so Continue stays invisible.
		if (sharePref.getString("mag_orderid").split(",").length > 3) {

			mContinueBtn.setVisibility(View.VISIBLE);
		} else {
			mContinueBtn.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onBackPressed() {
		
				
			     // Back behaves like close: it restores the snapshot and finishes.
			     if (itemType.equals("1")) {
					sharePref.removeString("mag_orderid");
					sharePref.putString("mag_orderid", TEMP_INTREST_ORDER);

				} else if (itemType.equals("2")) {
					
					sharePref.removeString("book_orderid");        
					sharePref.removeString("book_ordertitle");

					sharePref.putString("book_orderid", TEMP_INTREST_ORDER);
					sharePref.putString("book_ordertitle", TEMP_INTREST_ORDER_TITLE);

				}

				finish();

			

		
	}

	@Override
	public void selectedCount(int count) {

		// The same more-than-3 threshold applies. Visibility is set only when it actually changes.
		if (count > 3) {
			if (mContinueBtn.getVisibility() != View.VISIBLE) {
				mContinueBtn.setVisibility(View.VISIBLE);
			}

		} else {

			if (mContinueBtn.getVisibility() == View.VISIBLE) {
				mContinueBtn.setVisibility(View.INVISIBLE);
			}
		}

	}

	
	
	@Override
	public void isFinished(String fragmentName) {

		// Only the GridFragment's finish is handled. Its view must exist by this point.
		if (fragmentName.equalsIgnoreCase(GridFragment.class.getName())) {

			if (mGridFragment != null) {
				mTopLayout = (LinearLayout) mGridFragment.getView().findViewById(R.id.topLayout);
				mGridFragment.getView().findViewById(R.id.downStripLayoutForProceed).setVisibility(View.GONE);
				mGridFragment.getView().findViewById(R.id.gridIndicator).setVisibility(View.GONE);
				setIntialVisibility();
			}

		}
	}

	
	@Override
	public void selectedCat(String catId, boolean isChecked) {

		if (isChecked) {
			if (currentDeleteInterest.contains(catId)) {
				currentDeleteInterest.remove(catId);
			}
			currentAddInterest.add(catId);
		} else {
			if (currentAddInterest.contains(catId)) {
				currentAddInterest.remove(catId);
			}
			currentDeleteInterest.add(catId);
		}

	}

}
