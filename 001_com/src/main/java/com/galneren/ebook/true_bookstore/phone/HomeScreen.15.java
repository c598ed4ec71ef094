package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetLanguages;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity
		implements BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {
	private Utility.SharedPreferenceUtility sharePref;
	private String item = "";
	private ListView language_list,listSelectParentalControl;
	private UserDetails userDetails = null;

	private Button btnSave;
	private Button btnSetChangePassword;
	EditText editReEnterPassword;
	EditText editSetCurrentPassword;
	EditText editSetNewPassword;
	EditText editsetpassword;
	private String[] valuesCantrol;
	private ArrayAdapter<String> mParentalAdapter;
	private Button mBtnSetPassword;
	private Button mBtnSaveChanges;
	// -1 until a level is tapped, then 1 to 4.
	private int selectedPositionParentalControl = -1;
	// Empty means no parental password is set, and that decides which dialog a tap opens.
	private String your_password = "";
	private boolean isResetClicked = false;
	// Each of these flags is true when its dialog may open. It is cleared on open so repeated taps
	// open only one dialog.
	private boolean isAddParentalControl = true;
	private boolean isParentalControlSave = true,
			isSetPasswordParentalControl = true;
	private MagzterDbHelper db;
	Dialog dialogFilter;

	private ImageView mFilter_Img;
	private ImageView mFilterimg_dialog;

	// language Change
	private ArrayList<GetLanguages> getLanguage = new ArrayList<GetLanguages>();
	private CustomAdapterLanguage arrayLanguageAdapter;
	ArrayList<String> languageArrayList = new ArrayList<String>();
	ArrayList<String> languageSaveArrayList = new ArrayList<String>();

	private float screenInches;
	private MagzterProgress mProgressDialog;

	private void saveItems() {
		// Both keys are blanked first, so nothing from an earlier selection survives if a later
		// step fails.
		sharePref.putString("store_language", "");
		sharePref.putString("lang_selected_pos", "");
		int len = language_list.getCount();

		SparseBooleanArray checked = language_list.getCheckedItemPositions();

		languageSaveArrayList.clear();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < len; i++) {
			if (checked.get(i)) {
				b = b.append(i).append(",");
				MLog.v("b", "" + b);
				// Keeps the text before the first "(", so "English(12)" is saved as "English".
				String[] parts = languageArrayList.get(i).split("\\(");
				String item = parts[0];
				MLog.v("item", "" + item);
				languageSaveArrayList.add(item);
			}
		}

		// With nothing checked, row 0 is checked and saved under its full label, not split on "(".
		// This also keeps b non-empty, so the trim of the trailing comma below always has a comma
		// to drop.
		if (languageSaveArrayList.size() <= 0) {
			language_list.setSelected(true);
			language_list.setSelection(0);
			language_list.setItemChecked(0, true);
			b = b.append(0).append(",");
			MLog.v("b", "" + b);
			String item = languageArrayList.get(0);
			MLog.v("item", "" + item);
			languageSaveArrayList.add(item);
		}
		// Drops the trailing comma: "0,2," becomes "0,2".
		String paths = b.substring(0, b.length() - 1);
		MLog.v("pref", "" + paths);
		sharePref.putString("lang_selected_pos", "" + paths);

		MLog.v("languageSaveArrayList", "" + languageSaveArrayList);
		/**
		 * preparing language according to preference
		 */
		StringBuffer sb = new StringBuffer(200);

		// Builds an OR filter from the saved names: ["English", "Hindi"] gives "mag_lang='English'
		// OR mag_lang='Hindi'". A single quote inside a name is replaced by a backslash and a
		// double quote before the name is wrapped in single quotes.
		for (String s : languageSaveArrayList) {
			sb = sb.append("mag_lang=").append("'" + s.replace("'", "\\\"") + "'").append(" OR ");

		}
		// drop the trailing " OR "
		String path = sb.substring(0, sb.length()
				- "O".length() - "R".length() - 2);


		MLog.v("path", "" + path);
		// When only "All" is chosen, the first-run language value is stored instead of a filter.
		if (path.equals("mag_lang='All'")) {
			sharePref.putString("store_language",
					"" + sharePref.getString("store_language_first_time"));
		} else {
			sharePref.putString("store_language", "" + path);
		}
	}

	private void parentalControlFunction() {
		// A new adapter is set each time, so rows are rebuilt from valuesCantrol before the saved
		// level is checked.
		mParentalAdapter = new MyCustomAdapter(HomeScreen.this,
				R.layout.settingsscreen_parentalcontrol, valuesCantrol);
		listSelectParentalControl.setAdapter(mParentalAdapter);
		mParentalAdapter.notifyDataSetChanged();
		String mPostionToBeChecked;
		if (sharePref.getBoolean("selected_parental_control")) {
			mPostionToBeChecked = sharePref.getString("parental_age");
		} else {
			mPostionToBeChecked = sharePref.getString("temp_parental_control", "-1");
		}
		if (!mPostionToBeChecked.equalsIgnoreCase("-1")) {
			// Stored levels run 1 to 4 while list rows run 0 to 3, hence the minus one: a stored
			// "4" checks row 3. With no stored level ("-1"), row 3, level 4, is checked.
			listSelectParentalControl.setItemChecked(Integer.parseInt(mPostionToBeChecked)-1, true);
		} else {
			listSelectParentalControl.setItemChecked(3, true);
		}

		// ListView Item Click Listener
		listSelectParentalControl
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											final int position, long id) {
						int itemPosition = position;

						// Row p selects level p + 1. With no password set, the add dialog opens.
						// Otherwise the password check dialog opens.
						switch (itemPosition) {
							case 0:
								selectedPositionParentalControl = 1;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
										// The flag is cleared before the dialog opens, so a second
										// tap cannot open another copy.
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
								break;
							case 1:
								selectedPositionParentalControl = 2;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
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
								break;
							case 2:
								selectedPositionParentalControl = 3;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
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
								break;
							case 3:
								selectedPositionParentalControl = 4;
								if (selectedPositionParentalControl != -1) {
									if (your_password.equals("")) {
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
								break;
						}
					}
				});

		mBtnSetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSetPasswordParentalControl) {
					isSetPasswordParentalControl = false;
					setPasswordParentalControl();
				}
			}
		});

		mBtnSaveChanges.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing until a level has been tapped. With a password already set, this
				// opens the change-password dialog, not the save check.
				if (selectedPositionParentalControl != -1) {

					if (your_password.equals("")) {
						if (isAddParentalControl) {
							isAddParentalControl = false;
							addParentalControlSetting();
						}
					} else {
						if (isSetPasswordParentalControl) {
							isSetPasswordParentalControl = false;
							setPasswordParentalControl();
						}
					}
				}
			}
		});
	}

	// parentalControlSave
	private void parentalControlSave() {

		final Dialog dialog = new Dialog(HomeScreen.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.settingsscreen_parantel_save);
		// Keeps the keyboard hidden until the password field is tapped. A touch outside does not
		// close this dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.setCanceledOnTouchOutside(false);

		LinearLayout dialogButton = (LinearLayout) dialog
				.findViewById(R.id.closebtn);
		editsetpassword = (EditText) dialog.findViewById(R.id.password);
		btnSave = (Button) dialog.findViewById(R.id.save);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				isParentalControlSave = true;
				// Same reset as the dismiss listener. Languages go back to row 0 only, and the
				// language and filter keys go back to their defaults.
				if (isResetClicked) {
					isResetClicked = false;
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
					// The blank written just above is replaced at once. The stored position ends
					// as "0".
					sharePref.putString("lang_selected_pos", "0");
					sharePref.putString("store_language",
							"" + sharePref.getString("store_language_first_time"));

					sharePref.putString("showMagazines", "1");

					sharePref.putString("filteredMagazines", "1");

					userDetails = db.getUserDetails();
					// Orange means some filter is active: filteredMagazines is "2", the store
					// language differs from the first-run value, or the age rating is not "4".
					// Green means none is. After this reset only the age rating can make it
					// orange.
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

					} else {
						if (screenInches > 6) {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						} else {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						}
					}
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);

					} else {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_green);
					}
					if (dialogFilter != null && dialogFilter.isShowing()) {
						dialogFilter.dismiss();
					}

					Uirefresh();
				}
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isParentalControlSave = true;
				// Clearing isResetClicked before the reset means that whichever of this listener
				// or the close button runs second skips the reset.
				if (isResetClicked) {
					isResetClicked = false;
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
					sharePref.putString("store_language", "" + sharePref.getString("store_language_first_time"));
					sharePref.putString("showMagazines", "1");
					sharePref.putString("filteredMagazines", "1");
					userDetails = db.getUserDetails();
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

					} else {
						if (screenInches > 6) {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						} else {
							mFilter_Img.setBackgroundResource(R.drawable.filter_green);
						}

					}
					if (sharePref.getString("filteredMagazines").equals("2") ||
							!sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) ||
							!userDetails.getAgeRating().equals("4")) {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_orange);

					} else {
						mFilterimg_dialog.setBackgroundResource(R.drawable.filter_green);
					}
					if (dialogFilter != null && dialogFilter.isShowing()) {
						dialogFilter.dismiss();
					}

					Uirefresh();
				}
			}
		});
		dialog.show();

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_yourPassword = editsetpassword.getText().toString();

				if (!str_yourPassword.equals("")) {
					// Nothing changes unless the entered text equals the stored password.
					if (str_yourPassword.contentEquals(your_password)) {

						// Compares the level's text form, so this is the same as level != 4. A
						// reset with any other level forces level 4 in the preferences and in the
						// user details table. Otherwise the chosen level is stored as the active
						// one.
						if (!String.valueOf(selectedPositionParentalControl).equals("4") && isResetClicked) {
							isResetClicked = false;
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
							sharePref.putString("store_language", "" + sharePref.getString("store_language_first_time"));
							sharePref.putString("showMagazines", "1");
							sharePref.putString("filteredMagazines", "1");
							// All three stores must agree on "4", since the filter icon reads the
							// age rating back from the database.
							selectedPositionParentalControl = 4;
							sharePref.putString("parental_age", "4");
							sharePref.putString("temp_parental_control", "4");
							MLog.v("parentelcontrolsave_not_4","@@@@@"+sharePref.getString("parental_age"));
							ContentValues cv1 = new ContentValues();
							cv1.put("age_rating", "" + sharePref.getString("temp_parental_control"));
							db.insert_UserDetails(cv1);
							if (dialogFilter != null && dialogFilter.isShowing()) {
								dialogFilter.dismiss();
							}
							userDetails = db.getUserDetails();
							if (sharePref.getString("filteredMagazines").equals("2") || !sharePref.getString("store_language").equals(""+sharePref.getString("store_language_first_time")) || !userDetails.getAgeRating().equals("4")) {
								mFilter_Img.setBackgroundResource(R.drawable.filter_orange);

							} else {
								if (screenInches > 6) {
									mFilter_Img.setBackgroundResource(R.drawable.filter_green);
								} else {
									mFilter_Img.setBackgroundResource(R.drawable.filter_green);
								}

							}
							Uirefresh();
						} else {
							isResetClicked = false;
							sharePref.setBoolean("selected_parental_control", true);
							sharePref.putString("parental_age","" + selectedPositionParentalControl);
							MLog.v("parentelcontrolsave_not_4_else","@@@@@"+sharePref.getString("parental_age"));
						}
						dialog.dismiss();
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

					} else {
						Toast.makeText(HomeScreen.this,
								R.string.do_not_match, Toast.LENGTH_LONG)
								.show();
					}
				} else {
					Toast.makeText(HomeScreen.this,
							R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG)
							.show();
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void setPasswordParentalControl() {
		final Dialog dialogsetPassword = new Dialog(HomeScreen.this);
		dialogsetPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogsetPassword.setContentView(R.layout.settingsscreen_setpswd);
		dialogsetPassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialogsetPassword.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialogsetPassword.setCanceledOnTouchOutside(true);

		MagzterTextViewFlamaSemicondensedLight dialogButton = (MagzterTextViewFlamaSemicondensedLight) dialogsetPassword
				.findViewById(R.id.closebtn);
		editSetCurrentPassword = (EditText) dialogsetPassword
				.findViewById(R.id.current_password);
		editSetNewPassword = (EditText) dialogsetPassword
				.findViewById(R.id.newSet_password);
		editReEnterPassword = (EditText) dialogsetPassword
				.findViewById(R.id.reEnter_password);
		btnSetChangePassword = (Button) dialogsetPassword
				.findViewById(R.id.save_password);

		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isSetPasswordParentalControl = true;
				dialogsetPassword.dismiss();
			}
		});
		// A touch outside also closes this dialog. The dismiss listener lets the button open it
		// again in that case too.
		dialogsetPassword.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isSetPasswordParentalControl = true;
			}
		});
		dialogsetPassword.show();

		btnSetChangePassword.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String str_CurrentPass = editSetCurrentPassword.getText().toString();
				String str_editNew = editSetNewPassword.getText().toString();
				String str_editReTypeNew = editReEnterPassword.getText().toString();
				// All three fields are required. The current entry must equal the stored password,
				// and the new one must be typed twice the same.
				if (!str_CurrentPass.isEmpty() && !str_editNew.isEmpty() && !str_editReTypeNew.isEmpty()) {
					if (str_CurrentPass.contentEquals(your_password) ) {
						if (str_editNew.contentEquals(str_editReTypeNew)) {
							sharePref.putString("your_password",str_editNew);
							// Reads the saved value back, so the field matches the preference. The
							// default "0" applies only if the write is not visible.
							your_password = sharePref.getString("your_password", "0");

							dialogsetPassword.dismiss();

							Toast.makeText(HomeScreen.this,
									R.string.password_changed_successfully,  Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(HomeScreen.this,
									R.string.missmatch, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(HomeScreen.this,
								R.string.do_not_match_old_pass, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(HomeScreen.this,
							R.string.please_fill_all_the_feilds,
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
