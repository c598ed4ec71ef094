package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.TrueBookPackage;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {

    MyReceiverUIUpdate MyReceiverUIUpdate;
	IntentFilter intentFilter;
    private ListView language_list;
	Dialog dialogFilter;
	private ImageView mFilter_Img,
			mImageall, mImageMagzterGold;
	private GetLanguages languages;
	private CustomAdapterLanguage arrayLanguageAdapter;
	private DynamoDB ddb;
	private MagzterProgress mProgressDialog;
	private ConnectivityChangeReceiver mConnectivityReceiver;

	private LinearLayout category_Title;
	private MagzterDbHelper db;
	private Context context;

	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
	private UserDetails userDetails = null;
	private MyReceiver mReceiver = null;
	private IntentFilter filter = null;
	private int selectedPositionParentalControl = -1;
	private String your_password = "";
	private boolean isResetClicked = false;
	private boolean isResetFilterClicked = false;
	private boolean isAddParentalControl = true;
	private boolean isParentalControlSave = true;

	private Utility.SharedPreferenceUtility sharePref;
	private boolean isOnMyGridVisible = false;
	private boolean haveToRefreshGrid = false;
	private boolean singleIssueGridVisible = false;
	private String androidID = "";
	private List<Purchases> mCurrentArrayList = new ArrayList<Purchases>();
	private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();
	private ArrayList<String> onMyDevId = new ArrayList<String>();
	private ArrayList<String> singleIssueIdArray = new ArrayList<String>();
	private ArrayList<String> downloadingArrayList = new ArrayList<String>();
	private GridView mPurchaseSubscribeGrid;
	private GridView onMydeviceGrid;
	private String language = "English";
	String itemType = "1";


	// Restores the default store filter: all languages, the "All" radio option and default
	// preferences. When a parental age other than "4" is stored, it goes through the
	// parental-control flow instead.
	private void resetFilter() {

		isResetClicked = true;
		isResetFilterClicked = true;

		sharePref.setBooleanSettings("myinterest_changed", true);
		sharePref.setBoolean("selected_parental_control", false);

		mImageall.setBackgroundResource(R.drawable.radio_active);
		mImageMagzterGold.setBackgroundResource(R.drawable.radio);

		getLanguage.clear();
		getLanguage=db.getLanguages();

		// "All" is added only when the database holds at least one language. It is inserted after
		// sorting so it always stays at index 0.
		if (getLanguage.size()>0) {
			languages = new GetLanguages();
			languages.setLang("All");
			getLanguage=db.getLanguages();
			Collections.sort(getLanguage);
			getLanguage.add(0, languages);
		}
		if(!sharePref.getString("parental_age").equals("4")){
			// "temp_parental_control" must hold an integer string, and -1 means no level is
			// selected. With no saved password the add-control dialog opens; otherwise the save
			// flow runs.
			selectedPositionParentalControl = Integer.parseInt(sharePref.getString("temp_parental_control"));
			your_password=sharePref.getString("your_password");

			if(selectedPositionParentalControl != -1){
				if(your_password.equals("")){
					// These flags allow each parental-control step to run only once per screen
					// instance.
					if (isAddParentalControl) {
						isAddParentalControl = false;
						addParentalControlSetting();
					}
				} else {
					if (isParentalControlSave) {
						isParentalControlSave = false;
						parentalControlSave();
					}
				}
			}

		}else{
			// Checks row 0 ("All") and unchecks every other row.
			for (int j = 0; j < getLanguage.size(); j++) {
				if (j == 0) {
					language_list.setSelected(true);
					language_list.setSelection(j);
					language_list.setItemChecked(j, true);
				} else {
					language_list.setSelected(false);
					language_list.setSelection(j);
					language_list.setItemChecked(j, false);
				}
			}

			arrayLanguageAdapter.notifyDataSetChanged();

			sharePref.putString("store_language", "");
			sharePref.putString("lang_selected_pos", "");
			// Position "0" points to the "All" entry inserted above.
			sharePref.putString("lang_selected_pos", "0");

			sharePref.putString("store_language", ""+ sharePref.getString("store_language_first_time"));
			sharePref.putString("showMagazines", "1");
			sharePref.putString("filteredMagazines", "1");
			userDetails = db.getUserDetails();

			// The filter icon is green only in the default state: filteredMagazines is not "2",
			// the language equals its first-time value, and the age rating is "4". Because the
			// lines just above set those two preferences, in practice only the user's age rating
			// decides the colour here. Both icons follow the same test.
			if (!sharePref.getString("filteredMagazines").equals("2")
					&& sharePref.getString("store_language").equals(
					""+ sharePref.getString("store_language_first_time"))&& userDetails.getAgeRating().equals("4")) {

				if (screenInches > 6) {
					mFilter_Img.setBackgroundResource(R.drawable.filter_green);
				} else {
					mFilter_Img.setBackgroundResource(R.drawable.filter_green);
				}
			} else {

				mFilter_Img.setBackgroundResource(R.drawable.filter_orange);
			}
			if (!sharePref.getString("filteredMagazines").equals("2")
					&& sharePref.getString("store_language").equals(
					""+ sharePref.getString("store_language_first_time"))&& userDetails.getAgeRating().equals("4")) {
				mFilterimg_dialog
						.setBackgroundResource(R.drawable.filter_green);
			} else {
				mFilterimg_dialog
						.setBackgroundResource(R.drawable.filter_orange);
			}
			// The filter dialog may already be closed, so it is dismissed only while showing. The
			// UI is refreshed afterwards.
			if(dialogFilter!=null&&dialogFilter.isShowing())
				dialogFilter.dismiss();

            Uirefresh();

		}
	}
	// Writes the user's settings off the main thread, and only when the user has a non-empty UUID.
	private void checkLoginActivity() {

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if(userDetails.getUuID()!=null&&!userDetails.getUuID().equals("")) {
					ddb.insertMag_Art_Settings(userDetails.getCountry_Code(),
							language, sharePref.getString("reg_id"), androidID,
							userDetails.getUuID());
				}
				return null;
			}
		}.executeOnExecutor(new ThreadPerTaskExecutor(), new Void[0]);

	}

	private String[] valuesCantrol;
	private ImageView mFilterimg_dialog;
	private float screenInches;

	private String roundedGoldPrice;
	private String roundedPriceGoldLite;

    public class ConnectivityChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)
                    && intent.getBooleanExtra("connected", false)) {
            }
        }

    }
	// Sorts in place in descending, case-insensitive order of getMg. For example, "b", "A", "c"
	// becomes "c", "b", "A".
	private void doSortMyInterest(List<Magazines> magazineArrayList) {
		Collections.sort(magazineArrayList, new PurchaseCompratorMyInterest());
	}

    // Only the connectivity receiver is registered here. MyReceiver, its filter and the
    // single-issue update receiver are only constructed.
    private void registerReceivers() {
        mConnectivityReceiver = new ConnectivityChangeReceiver();
        mReceiver = new MyReceiver();
        filter = new IntentFilter();
        // This action must match the string checked in MyReceiver.handleIntent, or every broadcast
        // is dropped.
        filter.addAction("com.galneren.ebook.true_bookstore.phone");
        this.registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));



        MyReceiverUIUpdate = new MyReceiverUIUpdate();
        intentFilter = new IntentFilter("com.talvarex.magzter.singleissueupdate");
    }
	private class PurchaseCompratorMyInterest implements Comparator<Magazines> {
		@Override
		public int compare(Magazines lhs, Magazines rhs) {

			// The arguments are swapped (rhs before lhs) to reverse the natural order.
			return rhs.getMg().compareToIgnoreCase(lhs.getMg());
		}

	}


	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,
							   String[] objects) {
			super(context, textViewResourceId, objects);

		}

		/**
		 * Rows are reused through a view holder, so the font asset is loaded only when a new row
		 * is inflated. Row text is taken from valuesCantrol by position and rendered as HTML.
		 */
		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();

			ViewHolderParentalControl1 holder = null;
			if (convertView == null) {

				convertView = inflater.inflate(
						R.layout.settingsscreen_parentalcontrol, null);

				holder = new ViewHolderParentalControl1();
				holder.controlDetails = (CheckedTextView) convertView
						.findViewById(R.id.checkParentalControl);

				Typeface tf = Typeface.createFromAsset(getApplicationContext()
						.getAssets(), "flamasemicondensed-light.ttf");
				holder.controlDetails.setTypeface(tf);
				convertView.setTag(holder);

			} else {

				holder = (ViewHolderParentalControl1) convertView.getTag();

			}

			holder.controlDetails.setText(Html.fromHtml(valuesCantrol[position]));

			return convertView;
		}

	}

	public static class ViewHolderParentalControl1 {

		private CheckedTextView controlDetails;

	}

	// Reads the getLanguage field on every call, so reassigning the list in resetFilter is picked
	// up after notifyDataSetChanged.
	public class CustomAdapterLanguage extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public CustomAdapterLanguage(Context _context) {
			this.mContext = _context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {

			return getLanguage.size();
		}

		@Override
		public Object getItem(int position) {

			return getLanguage.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderLanguage holder;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.settingsscreen_list, null);
				holder = new ViewHolderLanguage();

				holder.countryName = (CheckedTextView) convertView
						.findViewById(R.id.countryName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolderLanguage) convertView.getTag();
			}

			holder.countryName.setText(""
                    + getLanguage.get(position)
                    .getLang());


			return convertView;
		}


	}

	public static class ViewHolderLanguage {

		private CheckedTextView countryName;

	}

	// doInBackground only launches MagForCatTask on its own thread and returns. onPostExecute
	// therefore dismisses the progress dialog without waiting for that task.
	public class LoadMagazinesAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			category_Title.removeAllViews();
			// The category views and the interest list are emptied before reloading, so results do
			// not pile up across runs.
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
	private ArrayList<Magazines> magForCategoriesMyInterest = new ArrayList<Magazines>();

	// Fetches the package prices, then always opens the subscribe view. When the call fails or
	// returns no packages, both price fields keep their previous values.
	private class TrueBookPackageAsyncTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Checking isShowing keeps the dialog from being shown twice when another task already
			// opened it.
			if(mProgressDialog!=null&&!mProgressDialog.isShowing())
				mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ApiServices apiPackage = MagzterService
						.getNormalServicesTrueBook(HomeScreen.this);

				List<TrueBookPackage> trueBookPackage = apiPackage.getTrueBookPackage();
				if (trueBookPackage != null && trueBookPackage.size() > 0) {
					// Only the first package's prices are used.
					roundedGoldPrice = trueBookPackage.get(0).getTruebookall();
					roundedPriceGoldLite = trueBookPackage.get(0).getTruebooksave();
				}
			}catch (Exception ex){
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);

			if(mProgressDialog!=null&&mProgressDialog.isShowing())
				mProgressDialog.dismiss();

			showMagzterGoldSubscribe();
		}
	}

	public class MyReceiver extends DownloadReceiver {

        /**
         * The base receiver handles the intent first. Any exception from the screen update is
         * logged so that a bad broadcast does not escape onReceive.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            try {
                handleIntent(intent);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
        }

        /**
         * Only broadcasts whose action matches the one added to the filter in registerReceivers
         * are handled. The "zero_pdf_position" extra is a comma-separated string, and its first
         * field is the edition id. For example, "5512,3" gives the id "5512".
         */
        private void handleIntent(Intent intent) {
            if (intent == null) return;
            if (!intent.getAction().equals("com.galneren.ebook.true_bookstore.phone")) return;

            int type = intent.getIntExtra("type", -1);
            String editionId = "";
            String tempStr = "";
            try {
                tempStr = intent.getStringExtra("zero_pdf_position");
                editionId = tempStr.split(",")[0];

            } catch (NumberFormatException e) {
                e.printStackTrace();
                MException.logException(e);
            } catch (Exception e) {
                e.printStackTrace();
                MException.logException(e);
            }
            // Stops here unless both strings are non-empty and a "type" extra was present. -1 is
            // the default when the extra is missing.
            if (tempStr.equals("") || editionId.equals("") || type == -1) return;

            // Type codes: 4 is pause, 0 is progress, 6 is stop and 1 is complete. Any other code
            // is ignored.
            switch (type) {
                case 4: // Download pause.
                    try {
                        // A pause reporting "0" progress does not overwrite the percentage already
                        // stored for the item.
                        if (onMyDevId.contains(editionId) && !intent.getStringExtra("process_progress").equals("0")) {
                            onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        }

                        // When a grid refresh is pending, this one pause event is consumed and the
                        // flag is cleared, leaving the cell untouched.
                        if (haveToRefreshGrid) {
                            haveToRefreshGrid = false;
                        } else {
                            if (isOnMyGridVisible) {
                                int tempPos = onMyDevId.indexOf("" + editionId);
                                // getChildAt counts only the cells on screen, so the adapter
                                // position is shifted by the first visible position. For example,
                                // item 12 with first visible 8 gives child 4. A cell that is off
                                // screen returns null and is skipped. Its model entry still
                                // carries the state when it is bound again.
                                View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                                if (v != null)
                                    ((ImageView) v.findViewById(R.id.mDownloadImg)).setBackgroundResource(R.drawable.download);
                            }
                        }
                        // The set of in-progress downloads is read again from the database after
                        // each pause, stop or completion.
                        downloadingArrayList.clear();
                        downloadingArrayList = db.getDownloadForMagazine("", itemType);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MException.logException(e);
                    }
                    break;

                case 0: // Downloading.
                    if (onMyDevId.contains(editionId)) {
                        if (isOnMyGridVisible) {
                            if (intent.getStringExtra("process_progress") != null) {
                                try {
                                    int tempPos = onMyDevId.indexOf("" + editionId);
                                    View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                                    if (v != null) {
                                        TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                        ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                        tv.setText(intent.getStringExtra("process_progress") + "%");
                                        pB.setProgress(Integer.parseInt(intent.getStringExtra("process_progress")));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }
                        }

                        try {
                            if (onMyDevId.contains(editionId))
                                onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        } catch (Exception e) {
                            MException.logException(e);
                        }
                    }

                    if (singleIssueIdArray.contains(editionId)) {
                        try {
                            if (singleIssueGridVisible) {
                                if (intent.getStringExtra("process_progress") != null) {
                                    try {
                                        int tempPos = singleIssueIdArray.indexOf(editionId);
                                        View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                        if (v != null) {
                                            ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                            pB.setProgress(Integer.parseInt(intent.getStringExtra("process_progress")));
                                            TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                            tv.setText(intent.getStringExtra("process_progress") + "%");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // mCurrentArrayList is indexed by positions in singleIssueIdArray, so
                            // both lists must stay in the same order and length.
                            if (mCurrentArrayList.size() > 0)
                                mCurrentArrayList.get(singleIssueIdArray.indexOf(editionId)).setDownloadPercentage(intent.getStringExtra("process_progress"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                    }
                    break;

                case 6: // Download Stop.
                    if (singleIssueIdArray.contains(editionId)) {
                        if (singleIssueGridVisible) {
                            try {
                                int tempPos = singleIssueIdArray.indexOf(editionId);
                                View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                if (v != null)
                                    ((ImageView) v.findViewById(R.id.mDownloadImg)).setBackgroundResource(R.drawable.downloadstop);
                            } catch (Exception e) {
                                e.printStackTrace();
                                MException.logException(e);
                            }
                        }
                    }
                    downloadingArrayList.clear();
                    downloadingArrayList = db.getDownloadForMagazine("", itemType);
                    break;

                case 1: // Downloading complete.
                    // On completion the stored percentage becomes "100". A visible cell hides its
                    // progress bar, download icon and percentage, then shows the completion icon.
                    if (onMyDevId.contains(editionId)) {
                        try {
                            if (onMyDevId.contains(editionId))
                                onMyDevList.get(onMyDevId.indexOf(editionId)).setDownloadPercentage("100");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                        if (isOnMyGridVisible) {
                            int tempPos = onMyDevId.indexOf("" + editionId);
                            View v = onMydeviceGrid.getChildAt(tempPos - onMydeviceGrid.getFirstVisiblePosition());
                            if (v != null) {
                                TextView tv = (TextView) v.findViewById(R.id.mPercentage);
                                ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                ImageView iv = (ImageView) v.findViewById(R.id.mDownloadImg);
                                pB.setVisibility(View.GONE);
                                iv.setVisibility(View.GONE);
                                ImageView downComplete = (ImageView) v.findViewById(R.id.mDownComplete);
                                downComplete.setVisibility(View.VISIBLE);
                                tv.setVisibility(View.GONE);
                            }
                        }
                    }

                    if (singleIssueIdArray.contains(editionId)) {
                        try {
                            if (singleIssueGridVisible) {
                                try {
                                    int tempPos = singleIssueIdArray.indexOf(editionId);
                                    View v = mPurchaseSubscribeGrid.getChildAt(tempPos - mPurchaseSubscribeGrid.getFirstVisiblePosition());
                                    if (v != null) {
                                        ProgressBar pB = (ProgressBar) v.findViewById(R.id.mDownloadProgress);
                                        pB.setVisibility(View.GONE);
                                        ((ImageView) v.findViewById(R.id.mDownloadImg)).setVisibility(View.GONE);
                                        ((TextView) v.findViewById(R.id.mPercentage)).setVisibility(View.GONE);

                                        ((ImageView) v.findViewById(R.id.mDownComplete)).setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MException.logException(e);
                                }
                            }
                            if (mCurrentArrayList.size() > 0)
                                mCurrentArrayList.get(singleIssueIdArray.indexOf(editionId)).setDownloadPercentage("100");
                        } catch (Exception e) {
                            e.printStackTrace();
                            MException.logException(e);
                        }
                    }

                    downloadingArrayList.clear();
                    downloadingArrayList = db.getDownloadForMagazine("", itemType);

                    break;

                default:
                    break;
            }

        }
    }

}
