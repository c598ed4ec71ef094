/*
 * Lets the user pick a store country from a server list and switch the app to it. The store list
 * is fetched, sorted, and the row matching the saved country_code is checked; a tap only records
 * the picked name, code and ID in the str_country fields. Submit needs a connection and a code
 * different from the saved one. It then writes the choice to shared preferences and the
 * user-details row, and runs BannerTask, which clears the banner table and fetches type "1" then
 * "2" banners. After that, MagForCategoryTask stores one magazine per category, sets
 * location_changed, and calls onStoreComplete.
 */
package com.talvarex.magztertruebook.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Banners;
import com.talvarex.magztertruebook.model.CategoryMagazines;
import com.talvarex.magztertruebook.model.Stores;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreFragment extends Fragment {
	private Stores stores;
	/**
	 * Row positions in the list view match indexes here, so the click handler reads the tapped
	 * store with get(position).
	 */
	private ArrayList<Stores> getStoreList = new ArrayList<Stores>();
	private Context mContext;
	private MagzterDbHelper db;
	private CustomAdapter arrayAdapter;
	private MagzterProgress mProgressDialog;
	/**
	 * These stay empty until a row is tapped; str_countryCode is also filled when the saved store
	 * is found in the fetched list.
	 */
	private String str_countryName = "";
	private String str_languageCode = "";
	private String str_language = "";
	private String str_countryCode = "";
	private String str_countryId = "";

	private LayoutInflater mInflater;
	private Utility.SharedPreferenceUtility sharePref;
	CustomFillToast customToast;
	private ListView Country_list;
	private Button btnLocSubmit;
	private float screenInches;
	private StoreFragmentListener mListner;

	public interface StoreFragmentListener {
		void onStoreComplete();

		void selectedCount(int count);
	}

	/**
	 * With the no-argument constructor the listener is null and onStoreComplete is skipped.
	 */
	public StoreFragment(float screenInches, StoreFragmentListener listner) {
		this.screenInches = screenInches;
		mListner = listner;
	}

	public StoreFragment() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreateView, so the dialog shown in onCreate is normally dismissed
		// before the store list arrives.
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		db = new MagzterDbHelper(mContext);
		db.open();
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
		customToast = new CustomFillToast(mContext);

		mProgressDialog = new MagzterProgress(mContext, false);
		mProgressDialog.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settingsscreen_store_list, null);
		Country_list = (ListView) view.findViewById(R.id.country_list);
		btnLocSubmit = (Button) view.findViewById(R.id.btnLocSubmit);
		// Screens of 6.0 inches or less hide the title and divider; a 5.0-inch screen hides them
		// and a 7.0-inch screen shows them.
		if (screenInches <= 6.0) {
			view.findViewById(R.id.txt_title).setVisibility(View.GONE);
			view.findViewById(R.id.titleDivider).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.txt_title).setVisibility(View.VISIBLE);
			view.findViewById(R.id.titleDivider).setVisibility(View.VISIBLE);
		}
		storeTask();
		SelectLocationFunction();
		return view;
	}

	private void storeTask() {
		ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
		ap.getStores(new Callback<List<Stores>>() {

			@Override
			public void failure(RetrofitError e) {
				// On failure the list stays empty and the error is only logged.
				e.printStackTrace();
				MException.logException(e);
			}

			@Override
			public void success(List<Stores> storeList, Response response) {
				// The list is cleared before copying, so a repeated fetch does not add duplicate
				// rows; sorting uses the natural order of Stores.
				getStoreList.clear();
				for (int i = 0; i < storeList.size(); i++) {
					getStoreList.add(storeList.get(i));
				}
				Collections.sort(getStoreList);
				arrayAdapter = new CustomAdapter();
				Country_list.setAdapter(arrayAdapter);
				for (int j = 0; j < getStoreList.size(); j++) {
					stores = getStoreList.get(j);
					// Each store whose code matches the saved code is checked and its name, code
					// and ID are saved again; if several match, the last one wins.
					if (stores.getCountry_code().equalsIgnoreCase(
							sharePref.getString("country_code"))) {
						Country_list.setSelected(true);
						Country_list.setSelection(j);
						Country_list.setItemChecked(j, true);
						arrayAdapter.notifyDataSetChanged();
						sharePref.putString("country_name",
								stores.getStore_name());
						sharePref.putString("country_code",
								stores.getCountry_code());
						sharePref.putString("store_id", stores.getStore_id());
						str_countryCode = stores.getCountry_code();

					}
				}
			}
		});

	}

	private void SelectLocationFunction() {
		Country_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// A tap only records the choice; nothing is saved until Submit is pressed.
						str_countryName = getStoreList.get(position)
								.getStore_name();
						str_countryCode = getStoreList.get(position)
								.getCountry_code();
						str_countryId = getStoreList.get(position)
								.getStore_id();
					}
				});

		btnLocSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utility.isOnline(mContext)) {
					// A non-empty name means a row was tapped. With no tap, a code equal to the
					// saved one leads to the "already selected" message, while an empty code, such
					// as after a failed store fetch, leads to the connection-error toast.
					if (!str_countryName.equalsIgnoreCase("")) {
						delete_DataBaseTable();
					} else {
						if (str_countryCode.equalsIgnoreCase(sharePref
								.getString("country_code"))) {
							delete_DataBaseTable();
						} else {
							Toast.makeText(mContext,
									R.string.unable_to_connect_to_truebook_server,
									Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					Toast.makeText(mContext,
							R.string.please_check_your_internet,
							Toast.LENGTH_SHORT).show();
				}

			}

		});

	}

	protected void delete_DataBaseTable() {
		// Picking the saved country again shows its stored name and makes no network calls.
		if (str_countryCode
				.equalsIgnoreCase(sharePref.getString("country_code"))) {
			str_countryName = sharePref.getString("country_name");
			Toast.makeText(
					mContext,
					getString(R.string.you_have_already_selected) + " "
							+ str_countryName, Toast.LENGTH_SHORT).show();
		} else {
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
			sharePref.putString("country_name", str_countryName);
			sharePref.putString("country_code", str_countryCode);
			sharePref.putString("store_id", str_countryId);

			ContentValues initialValues = new ContentValues();
			initialValues.put("store_id", str_countryId);
			initialValues.put("country_code", str_countryCode);
			// Only store_id and country_code are written, so later requests that read the user
			// details use the new store.
			db.insert_UserDetails(initialValues);

			customToast.show(getResources()
					.getString(R.string.loaction_changed));

			// The progress dialog shown above stays up until MagForCategoryTask finishes.
			new BannerTask().execute();

		}
	}

	protected void getMagazineForCategories() {
		String catId = sharePref.getString("mag_orderid");
		// The saved value is a comma list of category IDs; for example "3,7,12" gives three
		// separate requests.
		final String[] items = catId.split(",");

		UserDetails user = db.getUserDetails();
		ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(mContext);
		for (int i = 0; i < items.length; i++) {
			List<CategoryMagazines> magList;
			try {
				// This call returns its result directly and blocks, so it runs from
				// MagForCategoryTask's background thread.
				magList = ap.getMagazineForCategories(
						user.getCountry_Code(), user.getStoreID(), items[i],
						"android");
			} catch (RetrofitError e) {
				MException.logException(e);
				// A failed category is logged and skipped, and the loop goes on with the next ID.
				continue;
			}
			// Only the first magazine of each category is stored, tagged with the current store
			// ID.
			if (magList != null && magList.size() > 0) {
				db.insertCategoryMagazines(magList.get(0).getMid(),
						magList.get(0).getCid(), magList.get(0).getCat_desc(),
						db.getUserDetails().getStoreID());
			}
		}
	}

	protected void getBannersFromServer(final String itemType) {
		ApiServices ap2 = MagzterService.getCloudFrontServicesTrueBook(mContext);
		db.getUserDetails();
		ap2.getBanners(itemType, new Callback<List<Banners>>() {
			@Override
			public void success(List<Banners> banner, Response response) {
				if (banner != null && banner.size() > 0) {
					db.insert_Banners(banner, itemType, db.getUserDetails()
							.getStoreID());
				}
				// Type "1" banners are fetched first, and their success starts the type "2" fetch.
				// A failure on "1" skips "2". The category reload starts once the banner requests
				// end.
				if (itemType.equals("1"))
					getBannersFromServer("2");
				else
					new MagForCategoryTask().execute();

			}

			@Override
			public void failure(RetrofitError e) {
				MException.logException(e);
				// A failure on either banner type still starts the category reload, so the dialog
				// is dismissed in the end.
				new MagForCategoryTask().execute();
			}
		});
	}

	private class MagForCategoryTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getMagazineForCategories();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread after every category request has ended, which makes it the
			// point to dismiss the dialog and notify the listener.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			sharePref.setBooleanSettings("location_changed", true);

			if (mListner != null)
				mListner.onStoreComplete();

		}
	}

	private class BannerTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// The table is cleared before the fetch starts; doInBackground returns as soon as the
			// request is queued, and its results come later through the callbacks.
			db.delete_BannerTable();
			getBannersFromServer("1");
			return null;
		}
	}

	public class CustomAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return getStoreList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the Stores object; callers read getStoreList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its stored ViewHolder, so findViewById runs only when a new
			// row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.settingsscreen_list,
						null);
				holder = new ViewHolder();
				holder.countryName = (CheckedTextView) convertView
						.findViewById(R.id.countryName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String strcountryName = getStoreList.get(position).getStore_name();
			holder.countryName.setText("" + strcountryName);
			return convertView;
		}
	}

	public static class ViewHolder {
		private CheckedTextView countryName;
		@SuppressWarnings("unused")
		private CheckedTextView controlDetails;
	}
}
