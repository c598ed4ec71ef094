/*
 * Shows a multi-choice list of store languages with "All" at the top, restores the checked rows
 * from saved positions, and on submit writes the chosen languages to shared preferences. langTask
 * fills the list from the database and re-checks the positions stored in "lang_selected_pos", and
 * the row click handler keeps "All" and the specific languages mutually exclusive. The submit
 * button runs LocationTask, whose onPostExecute calls saveItems on the UI thread, shows a toast,
 * sets the "language_changed" flag and notifies the listener.
 */
package com.talvarex.magztertruebook.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;
import java.util.Collections;

public class LangFragment extends Fragment {
	private LayoutInflater mInflater;
	private ListView language_list;
	private MagzterTextViewFlamaSemicondensedBasic btnLangSubmit;
	/**
	 * The adapter reads this field on every call, so replacing the list after setAdapter still
	 * shows the new one once notifyDataSetChanged runs.
	 */
	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
	private CustomAdapterLanguage arrayLanguageAdapter;
	CustomFillToast customToast;
	/**
	 * Trimmed language names in row order, which saveItems uses to map checked positions back to
	 * names.
	 */
	ArrayList<String> languageArrayList = new ArrayList<String>();
	ArrayList<String> languageSaveArrayList = new ArrayList<String>();


	private MagzterDbHelper db;

	private Context mContext;
	private float screenInches;
	private LangFragmentListener mListner;
	private MagzterProgress mProgressDialog;
	String languageName;
	private GetLanguages languages;

	private Utility.SharedPreferenceUtility sharePref;

	public LangFragment(float screenInches, LangFragmentListener listner) {
		this.screenInches = screenInches;
		mListner = listner;
	}

	public LangFragment() {

	}

	@Override
	public void onStart() {
		super.onStart();

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Falls back to the activity as listener when none came through the constructor.
		if (mListner == null && getActivity() instanceof LangFragmentListener) {
			mListner = (LangFragmentListener) getActivity();
		}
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

		View view = inflater.inflate(R.layout.settingsscreen_language, null);

		language_list = (ListView) view.findViewById(R.id.language_list);
		btnLangSubmit = (MagzterTextViewFlamaSemicondensedBasic) view
				.findViewById(R.id.btnLangSubmit);

		langTask();
		SelectLanguageFunction();
		return view;

	}

	/**
	 * The database is read once for the size check and again for the list that is shown. The saved
	 * string holds comma-separated row positions: a single value restores that one row on the
	 * first pass (an empty value checks "All"), and several values are all re-checked, e.g. "2,5"
	 * checks rows 2 and 5, counting "All" as row 0. If splitting gives no elements, as for a
	 * string of commas only, each row is unchecked.
	 */
	private void langTask() {

		arrayLanguageAdapter = new CustomAdapterLanguage();
		language_list.setAdapter(arrayLanguageAdapter);
		getLanguage.clear();
		getLanguage = db.getLanguages();

		if (getLanguage.size() > 0) {

			languages = new GetLanguages();
			languages.setLang("All");
			getLanguage = db.getLanguages();
			// Sorting uses GetLanguages' natural order, and "All" is inserted afterwards so it
			// stays at position 0.
			Collections.sort(getLanguage);
			getLanguage.add(0, languages);
			 String item []= sharePref.getString("lang_selected_pos").split(",");

			for (int j = 0; j < getLanguage.size(); j++) {

				languageName = getLanguage.get(j).getLang().trim();
				languageArrayList.add(languageName);

				if(item.length==1){
					if(j==0){
						if(item[j].toString().equals(""))
						{   language_list.setSelected(true);
							language_list.setSelection(j);
							language_list.setItemChecked(j, true);
						}
						else{
							language_list.setSelected(true);
							language_list.setSelection(Integer.parseInt(item[j].toString()));
							language_list.setItemChecked(Integer.parseInt(item[j].toString()), true);
						}
					}

				}
				else if(item.length>1){
					// This loop runs again for every row j; re-checking the same positions has no
					// further effect.
					for (int k = 0; k < item.length; k++) {
						String c=item[k].toString();
						language_list.setSelected(true);
						language_list.setSelection(Integer.parseInt(c));
						language_list.setItemChecked(Integer.parseInt(c), true);
					}
				}
				else
				{
					language_list.setSelected(false);
					language_list.setSelection(j);
					language_list.setItemChecked(j, false);
				}


			}
			arrayLanguageAdapter.notifyDataSetChanged();
		}
	}

	private void SelectLanguageFunction() {

		language_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
									int position, long id) {

				// Choosing "All" clears every other row, and choosing any other row clears "All";
				// the clicked row's own check state is left to the ListView.
				if (position == 0) {
					for (int j = 1; j <getLanguage.size(); j++) {
						language_list.setSelected(false);
						language_list.setSelection(j);
						language_list.setItemChecked(j, false);
					}
				} else {
					language_list.setSelected(false);
					language_list.setSelection(0);
					language_list.setItemChecked(0, false);
				}

			}
		});

		btnLangSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts the save only while attached, since onPostExecute needs the activity's
				// resources.
				if (getActivity() != null && isAdded())
					new LocationTask().execute();
			}
		});

	}

	/**
	 * Clears both keys first, then records the checked positions and, for each one, the language
	 * name up to its first "(", e.g. "Tamil(40)" saves "Tamil". With nothing checked, it checks
	 * row 0 and saves "All", or the first name when the list has rows. Positions are stored
	 * without their trailing comma, e.g. "0,3," becomes "0,3".
	 */
	private void saveItems() {
		sharePref.putString("store_language", "");
		sharePref.putString("lang_selected_pos", "");

		int len = language_list.getCount();
		SparseBooleanArray checked = language_list.getCheckedItemPositions();
		languageSaveArrayList.clear();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < len; i++)
			if (checked.get(i)) {

				b = b.append(i).append(",");
				final String item = languageArrayList.get(i);
				String[] parts = item.split("\\(");
				String part1 = parts[0];
				languageSaveArrayList.add(part1);
			}


		// Fall back to "All" when nothing is checked
		if (languageSaveArrayList.size() <= 0) {
			int j = 0;

			language_list.setSelected(true);
			language_list.setSelection(j);
			language_list.setItemChecked(j, true);

			b = b.append(j).append(",");
			final String item = languageArrayList.isEmpty() ? "All" : languageArrayList.get(j).toString();
			languageSaveArrayList.add(item);
		}

			String paths = b.substring(0, b.length() - 1);
			sharePref.putString("lang_selected_pos", ("" + paths));

			// Builds a filter such as mag_lang='Hindi' OR mag_lang='Tamil', doubling any single
			// quote in a name, and cutting the last four characters drops the trailing " OR ".
			// When only "All" was chosen, the value saved under "store_language_first_time" is
			// stored instead.
			StringBuffer sb = new StringBuffer(200);
			for (String s : languageSaveArrayList)
				sb = sb.append("mag_lang=").append("'" + s.replace("'", "''") + "'").append(" OR ");

			String path = sb.substring(0, sb.length() - 4);
			if (path.equals("mag_lang='All'")) {
				sharePref.putString("store_language", ("" + sharePref.getString("store_language_first_time")));

			} else {
				sharePref.putString("store_language", ("" + path));

			}


	}

	public static class ViewHolder {
		private CheckedTextView  countryName;

		private CheckedTextView  controlDetails;

	}

	public class CustomAdapterLanguage extends BaseAdapter 	{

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
		public View getView(int position, View convertView,ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row only when no recycled view is given and keeps its text view in a
			// ViewHolder tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.settingsscreen_list, null);
				holder = new ViewHolder();
				holder.countryName = (CheckedTextView)convertView.findViewById(R.id.countryName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.countryName.setText("" + getLanguage.get(position).getLang());
			return convertView;
		}
	}

	/**
	 * Does no background work; it only defers saving to onPostExecute on the UI thread.
	 */
	private class LocationTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			saveItems();
			customToast.show(getResources().getString(R.string.languages_changed));
			sharePref.setBooleanSettings("language_changed", true);
			if (mListner != null) {
				mListner.onLangComplete();
			}
		}

	}

	/**
	 * onLangComplete is called after each save; selectedCount is not called from this class.
	 */
	public interface LangFragmentListener {
		public void onLangComplete();

		public void selectedCount(int count);
	}

}
