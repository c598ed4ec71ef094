package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Forex;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {
	private BannerViewNew bannerView;

	private SingleLayeredTabView singleLayeredTabView;
	private MagzterDbHelper db;

    private LinearLayout searchImage;

	private LinearLayout category_Title;

	private Utility.SharedPreferenceUtility sharePref;
	int height;
	private Point mScreenSize;
	private ImageView mFilter_Img;
	private ListView language_list;
	private ImageView mMenuButton;
	private float screenInches;
	private CustomAdapterLanguage arrayLanguageAdapter;

	private LinearLayout publisherGridLayout;
	private GridView publisherGridView;

	private String selectedTabCategoryId;
	private String selectedTabCategoryName;
	String itemType = "1";
	private String selectedMyCollectionTab = "";
	private String selectedMainTab = "";
	private String selectedCatID = "";

	private String currencyCodes;
	private String forexPrice, forexDcr;
	private ArrayList<Forex> forex = new ArrayList<Forex>();
	private UserDetails userDetails = null;
	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();

	private ListView listSelectParentalControl;
	private int selectedPositionParentalControl = -1;
	private String[] valuesCantrol;
	private Button mBtnSetPassword;
	private String your_password = "";
	private ImageView mImageall, mImageMagzterGold, mFilterimg_dialog;
	private String mSelectedFilter = "#F6F6F6";
	private boolean isFilterShowing = true;
	private boolean isResetFilterClicked = false;
	private Button btnSave, mBtnSaveChanges;
	// This builds and shows the filter dialog. It has four panes (magazines, languages, location,
	// parental) and applies the choices to the preferences and the user details table on OK.
	private void setOnClickListenerForFilter() {
		mScreenSize = Utility.getScreenSize(this);
		// The pane height is a share of the screen height, with integer division. For example, a
		// 1920 px tall portrait screen of 6 inches or less gives 1920 * 70 / 100 = 1344.
		int screenOrientation = getResources().getConfiguration().orientation;
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6) {
				height = (mScreenSize.y * 40) / 100;
			} else {
				height = (mScreenSize.y * 70) / 100;
			}
		} else {
			if (screenInches > 7) {
				height = (mScreenSize.y * 50) / 100;
			} else {
				height = (mScreenSize.y * 40) / 100;
			}
		}

		// Screens over 6 inches get a floating dialog. Smaller ones, including exactly 6, get a
		// full-screen dialog with the mobile layout.
		if (screenInches > 6) {
			dialogFilter = new Dialog(this);
			dialogFilter.setContentView(R.layout.filter_magazines);
		} else {
			dialogFilter = new Dialog(this,
					android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			dialogFilter.setContentView(R.layout.filter_magazines_mobile);
		}

		dialogFilter.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The window background is transparent, so only the layout's own background shows.
		dialogFilter.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		dialogFilter.setCanceledOnTouchOutside(true);
		dialogFilter.show();

		final LinearLayout mFilterMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterMagazines);

		final LinearLayout mFilterLanguages = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterLanguages);

		final LinearLayout mFilterLocation = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterLocation);

		final LinearLayout mFilterParentalControl = (LinearLayout) dialogFilter
				.findViewById(R.id.mFilterParentalControl);

		final LinearLayout mLayout_Language = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_language);

		final LinearLayout mLayout_Store = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_store);

		final LinearLayout mLayout_Parental = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_parental);

		final LinearLayout mLayout_Magazines = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_magazines);
		LinearLayout mBtCloseFilter = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtCloseFilter);

		LinearLayout mBtnallMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtnallMagazines);
		LinearLayout mBtnOnlyMagzterGold = (LinearLayout) dialogFilter
				.findViewById(R.id.mBtnOnlyMagzterGold);

		MagzterTextViewFlamaSemicondensedLight mBtnOk = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnOk);
		mImageall = (ImageView) dialogFilter.findViewById(R.id.mImageall);
		mImageMagzterGold = (ImageView) dialogFilter
				.findViewById(R.id.mImageMagzterGold);

		MagzterTextViewFlamaSemicondensedLight mBtnCancel = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnCancel);
		MagzterTextViewFlamaSemicondensedLight mBtnRestFilter = (MagzterTextViewFlamaSemicondensedLight) dialogFilter
				.findViewById(R.id.mBtnRestFilter);

		mFilterimg_dialog = (ImageView) dialogFilter
				.findViewById(R.id.mFilterimg_dialog);

		final LinearLayout layout_ParentalDetailboard = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_ParentalDetailboard);

		final LinearLayout layout_LanguageDetailboard = (LinearLayout) dialogFilter
				.findViewById(R.id.layout_LanguageDetailboard);

		final LinearLayout mLinearFilterMagazines = (LinearLayout) dialogFilter
				.findViewById(R.id.linearFilterMagazines);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);

		if (screenInches < 6) {

			mLinearFilterMagazines.setLayoutParams(lp);

			layout_ParentalDetailboard.setLayoutParams(lp);

			layout_LanguageDetailboard.setLayoutParams(lp);
		} else {

			mLinearFilterMagazines.setLayoutParams(lp);

			layout_ParentalDetailboard.setLayoutParams(lp);

			layout_LanguageDetailboard.setLayoutParams(lp);
		}
		language_list = (ListView) dialogFilter.findViewById(R.id.language_list);

		MagzterTextViewFlamaSemicondensedBasic btnLangSubmit = (MagzterTextViewFlamaSemicondensedBasic) dialogFilter
				.findViewById(R.id.btnLangSubmit);

		btnLangSubmit.setVisibility(View.GONE);

		arrayLanguageAdapter = new CustomAdapterLanguage(
				HomeScreen.this);

		listSelectParentalControl = (ListView) dialogFilter
				.findViewById(R.id.parentalControl_option_list);

		langTask();
		SelectLanguageFunction();

		// The user details must be loaded before the icon test below, which reads the age rating.
		userDetails = db.getUserDetails();

		// The dialog icon is orange when any filter differs from its default: the second magazine
		// option ("2"), a store language other than the first-time language, or an age rating
		// other than "4". It is grey only when all three are at their defaults.
		if (sharePref.getString("filteredMagazines").equals("2")
				|| !sharePref.getString("store_language").equals(
				"" + sharePref.getString("store_language_first_time"))
				|| !userDetails.getAgeRating().equals("4")) {

			mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);
		} else {

			mFilterimg_dialog.setBackgroundResource(R.drawable.filter_grey);
		}
		// First time app launch filter refresh
		if (sharePref.getBoolean("first_time_filter")) {
			sharePref.setBoolean("first_time_filter", false);
			sharePref.putString("filteredMagazines", "1");
			mImageall.setBackgroundResource(R.drawable.radio_active);
			if (sharePref.getString("parental_age").equals("")) {
				sharePref.putString("temp_parental_control", "4");
			} else {
				sharePref.putString("temp_parental_control",
						sharePref.getString("parental_age"));
			}
		}
		// Any value other than "1", including an empty one, marks the second option as active.
		if (sharePref.getString("filteredMagazines")
				.equalsIgnoreCase("1")) {
			mImageall.setBackgroundResource(R.drawable.radio_active);
		} else {
			mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);
		}

		// The language pane is the one shown when the dialog opens.
		mLayout_Language.setVisibility(View.VISIBLE);

		mBtCloseFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isFilterShowing = true;
				dialogFilter.dismiss();
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		// Each pane handler hides the other three panes and whitens their headers, then shows its
		// own pane with the mSelectedFilter highlight. The four handlers must stay consistent.
		mFilterMagazines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Store.setVisibility(View.GONE);
				mLayout_Parental.setVisibility(View.GONE);
				mLayout_Language.setVisibility(View.GONE);
				mFilterLocation.setBackgroundColor(Color.WHITE);
				mFilterLanguages.setBackgroundColor(Color.WHITE);
				mFilterParentalControl.setBackgroundColor(Color.WHITE);

				mLayout_Magazines.setVisibility(View.VISIBLE);
				mFilterMagazines.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

			}
		});

		mFilterLanguages.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);
				mLayout_Store.setVisibility(View.GONE);
				mLayout_Parental.setVisibility(View.GONE);
				mFilterMagazines.setBackgroundColor(Color.WHITE);
				mFilterLocation.setBackgroundColor(Color.WHITE);
				mFilterParentalControl.setBackgroundColor(Color.WHITE);
				mLayout_Language.setVisibility(View.VISIBLE);
				mFilterLanguages.setBackgroundColor(Color
						.parseColor(mSelectedFilter));
				SelectLanguageFunction();

			}
		});

		mFilterLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);

				mLayout_Parental.setVisibility(View.GONE);

				mLayout_Language.setVisibility(View.GONE);

				mFilterMagazines.setBackgroundColor(Color.WHITE);

				mFilterLanguages.setBackgroundColor(Color.WHITE);

				mFilterParentalControl.setBackgroundColor(Color.WHITE);

				mLayout_Store.setVisibility(View.VISIBLE);

				mFilterLocation.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

			}
		});

		mFilterParentalControl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				mLayout_Magazines.setVisibility(View.GONE);
				mLayout_Language.setVisibility(View.GONE);
				mLayout_Store.setVisibility(View.GONE);
				mFilterMagazines.setBackgroundColor(Color.WHITE);
				mFilterLanguages.setBackgroundColor(Color.WHITE);
				mFilterLocation.setBackgroundColor(Color.WHITE);

				mLayout_Parental.setVisibility(View.VISIBLE);
				mFilterParentalControl.setBackgroundColor(Color
						.parseColor(mSelectedFilter));

				your_password = sharePref.getString("your_password");
				valuesCantrol = getResources().getStringArray(
						R.array.parental_control);
				mBtnSetPassword = (Button) dialogFilter
						.findViewById(R.id.btnSetPass);

				mBtnSaveChanges = (Button) dialogFilter
						.findViewById(R.id.btnSave);

				MLog.v("valuesCantrol", "" + valuesCantrol);

				try {

					// When a password is already stored, the save button is relabelled to reset
					// it.
					if (your_password != null && !your_password.equals("")) {
						mBtnSaveChanges.setText(getResources().getString(
								R.string.reset_password));
					}
					// When selected_parental_control is true, the position comes from the
					// committed parental_age. Otherwise it comes from temp_parental_control, and
					// that value is written to the user details at once.
					if (sharePref.getBoolean("selected_parental_control")) {

						selectedPositionParentalControl = Integer
								.parseInt(sharePref.getString("parental_age"));

					} else {

						selectedPositionParentalControl = Integer
								.parseInt(sharePref
										.getString("temp_parental_control"));

						MLog.v("parental_control", "@@@@@"
								+ selectedPositionParentalControl);

						ContentValues cv = new ContentValues();
						cv.put("age_rating", Integer.valueOf(selectedPositionParentalControl));
						db.insert_UserDetails(cv);

					}

				} catch (NumberFormatException e) {
					MException.logException(e);
					sharePref.putString("parental_age", "4");

					ContentValues cv = new ContentValues();
					cv.put("age_rating", "4");
					db.insert_UserDetails(cv);
					e.printStackTrace();

				}

				parentalControlFunction();
			}
		});

		mBtnallMagazines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This records only the pending choice. The filter itself changes when OK is
				// pressed.
				sharePref.putString("showMagazines", "1");
				mImageall.setBackgroundResource(R.drawable.radio_active);
				mImageMagzterGold.setBackgroundResource(R.drawable.radio);
			}
		});

		mBtnOnlyMagzterGold.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sharePref.putString("showMagazines", "2");
				mImageall.setBackgroundResource(R.drawable.radio);
				mImageMagzterGold.setBackgroundResource(R.drawable.radio_active);
			}
		});

		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialogFilter.dismiss();

				sharePref.setBooleanSettings("myinterest_changed", true);
				sharePref.setBoolean("selected_parental_control", false);

				// showMagazines holds the pending radio choice, and it becomes filteredMagazines
				// only here. If nothing was picked, the filter defaults to "1".
				if (!sharePref.getString("showMagazines").equals("")) {
					sharePref.putString("filteredMagazines",
							sharePref.getString("showMagazines"));
				} else {
					sharePref.putString("filteredMagazines", "1");
				}

				// Reset is applied only when OK is pressed. It returns to the first magazine
				// option, checks only the first language row, sets the language position to "0"
				// and restores the first-time store language.
				if (isResetFilterClicked) {

					isResetFilterClicked = false;

					sharePref.putString("showMagazines", "1");
					sharePref.putString("filteredMagazines", "1");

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
					sharePref.putString("lang_selected_pos", "0");
					sharePref.putString("store_language", ""
							+ sharePref.getString("store_language_first_time"));
				}

				// -1 means the parental tab has not set a position yet. In that case parental_age
				// is copied into temp_parental_control and back again, so both keys end up with
				// the parental_age text, which is then stored as the age rating.
				if (selectedPositionParentalControl == -1) {
					sharePref.putString("temp_parental_control",
							""
									+ sharePref.getString("parental_age"
									));
					sharePref.putString("parental_age",
							""
									+ sharePref.getString("temp_parental_control"
									));

					MLog.v("isFilterokclicked_true_second", "@@@@@"
							+ sharePref.getString("parental_age"));

					ContentValues cv = new ContentValues();
					cv.put("age_rating", sharePref.getString("temp_parental_control"));
					db.insert_UserDetails(cv);

				} else {

					sharePref.putString("temp_parental_control", ""
							+ sharePref.getString("parental_age"));

					ContentValues cv = new ContentValues();

					cv.put("age_rating", sharePref.getString("temp_parental_control"));
					db.insert_UserDetails(cv);

				}

				saveItems();

				if (dialogFilter != null && dialogFilter.isShowing()) {
					dialogFilter.dismiss();
				}

				Uirefresh();
				userDetails = db.getUserDetails();

				// This is the same three-part test as the one used when the dialog opens,
				// inverted. Green means every filter is at its default. The toolbar icon and the
				// dialog icon must use the same test so they agree.
				if (!sharePref.getString("filteredMagazines").equals("2")
						&& sharePref.getString("store_language").equals(
						"" + sharePref
								.getString("store_language_first_time"))
						&& userDetails.getAgeRating().equals("4")) {

					if (screenInches > 6) {
						mFilter_Img
								.setBackgroundResource(R.drawable.filter_green);
					} else {
						mFilter_Img
								.setBackgroundResource(R.drawable.filter_green);
					}
				} else {
					mFilter_Img
							.setBackgroundResource(R.drawable.filter_orange);
				}

				if (!sharePref.getString("filteredMagazines").equals("2")
						&& sharePref.getString("store_language").equals(
						"" + sharePref
								.getString("store_language_first_time"))
						&& userDetails.getAgeRating().equals("4")) {

					mFilterimg_dialog
							.setBackgroundResource(R.drawable.filter_green);
				} else {
					mFilterimg_dialog
							.setBackgroundResource(R.drawable.filter_orange);
				}
			}
		});

		mBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isFilterShowing = true;
				dialogFilter.dismiss();
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		// Every way the dialog closes (close, cancel, OK or a touch outside) reaches this
		// listener. A pending reset and the selected_parental_control flag are therefore cleared
		// even when the dialog is closed without OK.
		dialogFilter.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isFilterShowing = true;
				isResetFilterClicked = false;
				sharePref.setBoolean("selected_parental_control", false);
			}
		});

		mBtnRestFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				resetFilter();

			}
		});

	}
	Dialog dialogFilter;

	// This restores the home screen after the filter changes: it reloads user details and
	// currency, then redraws the banners, tabs and grid.
	private void Uirefresh() {

		// The database is reopened if it was closed, before any read below.
		if (!db.getDB().isOpen()) {
			db.open();

		}

		userDetails = db.getUserDetails();

		MLog.v("userDetailagerating", "#####" + userDetails.getAgeRating());

		publisherGridLayout.setVisibility(View.GONE);
		publisherGridView.setVisibility(View.GONE);

		bannerView.setVisibility(View.VISIBLE);

		singleLayeredTabView.setVisibility(View.VISIBLE);

		category_Title.setVisibility(View.VISIBLE);

        searchImage.setVisibility(View.VISIBLE);

		mMenuButton.setVisibility(View.VISIBLE);

		forex.clear();

		forex = db.getForex(userDetails.getCountry_Code());

		// Without a rate row for the user's country, prices fall back to USD with a rate and dcr
		// of "1". Otherwise the first row is used.
		if (forex.size() == 0) {

			currencyCodes = "USD";

			forexPrice = "1";

			forexDcr = "1";

		} else {

			currencyCodes = forex.get(0).getCurrencyCode();

			forexPrice = forex.get(0).getRate();

			forexDcr = forex.get(0).getDcr();

		}

		setBanners(itemType);
		getCatId();

		// With item type "1", the My Collections tab hides the banner and shows collections. Any
		// other main tab is redrawn by name and category id.
		if (itemType.equals("1")) {

			if (selectedMainTab.equalsIgnoreCase(getResources().getString(
					R.string.my_collections))) {
				bannerView.setVisibility(View.GONE);
				setMyCollections(selectedMyCollectionTab);
			} else {
				tabViewChange(selectedMainTab, selectedCatID);
			}

		} else {

			tabViewChange(selectedTabCategoryName, selectedTabCategoryId);
		}

		setGridView();

	}

}
