/*
 * Builds the notification settings screen, where the user chooses which of four day periods
 * (morning, midday, evening, night) to be notified in, one of three limit options and a
 * breaking-news checkbox. Taps write period choices to shared preferences right away as "1"/"0"
 * strings. The three-way limit is held in limitRange until the submit task reads it. On submit,
 * NotificationOnClickAsyncTask sends the choices and the matching GMT hours through the DynamoDB
 * helper, reads the stored record back by device id, and copies it into the local
 * live-notification table. selectedAlert paints the screen from that table. When the first-run
 * flag is set, onCreate seeds the preferences and NotificationAsyncTask registers every hour.
 * getGMTTime must run before any submit, since it fills the per-period hour lists the submit task
 * joins.
 */
package com.talvarex.magztertruebook.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetLiveNotification;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedBasic;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("DefaultLocale")
public class ManageNotificationFragment extends Fragment {

	private Context mContext;
	View view;
	private LinearLayout mEvening_Night, mMorning_Midday;
	private MagzterDbHelper db;
	private Utility.SharedPreferenceUtility sharePref;
	private ManageNotificationFragmenttListener mListner;
	private LayoutInflater mInflater;
	private MagzterProgress mProgressDialog;
	private CustomFillToast customToast,subscriptionToast;
	private Point mScreenSize;
	private float screenInches;
	/**
	 * Row height for the two period rows in the mobile layout; stays WRAP_CONTENT unless onCreate
	 * overrides it.
	 */
	private int height = LayoutParams.WRAP_CONTENT;
	private String language;
	private String android_id;
	private UserDetails userDetails;
	private DynamoDB ddb;
	/**
	 * 0 until a range button is tapped in this instance, then 1, 2 or 3 for the mBtnall,
	 * mBtnfivedays and mBtnfiveweeks rows. It is sent as the limit on submit and is never written
	 * to preferences.
	 */
	private int limitRange;
	/**
	 * Each period field holds six quoted two-digit GMT hours joined by commas, such as
	 * "04","05",...,"09". resultValueAll holds all 24 hours.
	 */
	private String resultValueMrng,resultValueNoon,resultValueEve,resultValueNight,resultValueAll;
	/**
	 * The quoted GMT hours of the chosen periods, built in the submit task and sent with the
	 * selection flags.
	 */
	private String resultAlertSelected;
	/**
	 * The first record read back after a send, which is copied into the local live-notification
	 * table.
	 */
	private String getLimit,selectedNotification,getBreakingNews;
	private MagzterTextViewFlamaSemicondensedBasic mBtnLiveNotificationSubmit;
	LinearLayout mBtnall,mBtnfivedays,mBtnfiveweeks,mBreakingNewsLinear;
	private MagzterTextViewFlamaSemicondensedLight mtxtall,mtxtfivedays,mtxtfiveweek;
	private MagzterTextViewFlamaSemicondensedBasic imgMorning,imgMidday,imgEvening,imgNight;
	/**
	 * Blue marks a chosen option and gray an unchosen one; both are parsed with Color.parseColor
	 * on every repaint.
	 */
	private String mColorBlue = "#0072C6",mColorGray= "#7d7d7d";
	private boolean imgMorningImage = true;
	private ImageView mImageall,mImagefivedays,mImagefiveweek;
	private ImageView imageMorning,imageMidday,imageEvening,imageNight;
	private LinearLayout imageMorningLinear,imageMiddayLinear,imageEveningLinear,imageNightLinear;
	/**
	 * Replaced, not filled, by each background task with the records the DynamoDB helper returns
	 * for this device id. Only its first entry is ever used.
	 */
	private ArrayList<GetLiveNotification> getMag_Art_And__Push_ArrayList = new ArrayList<GetLiveNotification>();

	LinearLayout mLayout_Alert;
	private SwitchCompat mNew_Arrival_Toggle;
	private ImageView mCheckBox_BreakingNews;

	/**
	 * Leaves screenInches at 0 and mListner null. With 0 inches every "7 inches or less" check
	 * passes, so the mobile layout is used.
	 */
	public ManageNotificationFragment() {

	}

	/**
	 * The screen size in inches picks the layout and row sizing; the listener is kept in mListner.
	 */
	@SuppressLint("ValidFragment")
	public ManageNotificationFragment(float inches,
			ManageNotificationFragmenttListener listener) {
		screenInches = inches;
		mListner = listener;
	}

	/**
	 * The dialog shown at the end of onCreate is dismissed here, so it stays up only while the
	 * fragment is being created and started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Prepares the database, preferences, toasts and row height, seeds default choices, and on the
	 * first run starts the all-hours registration. It ends by computing the per-period GMT hour
	 * lists.
	 */
	@SuppressLint("SimpleDateFormat") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);
		db = new MagzterDbHelper(mContext);
		// The local live-notification table is read in onCreateView and in the tasks' post-execute
		// steps, so the helper is opened here if it is not already open.
		if (!db.getDB().isOpen()) {
			db.open();
		}
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
		customToast = new CustomFillToast(mContext);
		subscriptionToast = new CustomFillToast(mContext, Color.RED, R.drawable.caution, CustomFillToast.DURATION_4000);
		mProgressDialog = new MagzterProgress(mContext, false);
		mProgressDialog.show();

		// height is set only in portrait on screens of 7 inches or less; otherwise the rows wrap
		// their content.
		// Example: a screen 1920 px tall gives 1920 * 18 / 100 = 345 px, with integer division
		// dropping the .6.
		mScreenSize = Utility.getScreenSize(mContext);
		int orientation = getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches <= 7.0f) {
				height = (mScreenSize.y * 18) / 100;
			}
		}
		// The locale's display language is sent with every registration, together with the country
		// code from the stored user details.
		language = mContext.getResources().getConfiguration().locale.getDisplayLanguage();
		// This device id is the key under which the registration is written and later read back.
		android_id = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		userDetails = db.getUserDetails();

		// Only when none of the four period counts has ever been stored are all four set to "1",
		// so a fresh install starts with every period chosen. Counts already saved are never
		// overwritten here.
		if (sharePref.getString("imgMorningCount").equals("")
				&& sharePref.getString("imgMiddayCount").equals("")
				&& sharePref.getString("imgEveningCount").equals("")
				&& sharePref.getString("imgNightCount").equals("")) {
			sharePref.putString("imgMorningCount", "1");
			sharePref.putString("imgMiddayCount", "1");
			sharePref.putString("imgEveningCount", "1");
			sharePref.putString("imgNightCount", "1");
		}

		// The flag is cleared before the task starts, so the all-hours registration runs once per
		// setting of the flag. Breaking news is stored as on (1) to match the fixed 1 that
		// NotificationAsyncTask sends.
		if (sharePref.getBoolean("notification_first_time") == true) {
			sharePref.setBoolean("notification_first_time", false);
			sharePref.putInt("imgcheckselected", 1);
			new NotificationAsyncTask().executeOnExecutor(
					new ThreadPerTaskExecutor());
		}
		// Must run before the submit task, which joins resultValueMrng, resultValueNoon,
		// resultValueEve and resultValueNight.
		getGMTTime();

	}

	/**
	 * Inflates one of two layouts, looks up every control, attaches listeners, and paints either
	 * the first-run defaults or the choices stored in the local table.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Screens of 7 inches or less get the mobile layout, whose two period rows are sized in
		// code. Larger screens keep the row sizes from their own layout.
		if (screenInches <= 7.0f) {
			view = inflater.inflate(
					R.layout.settings_manage_notification_mobile, null);
			mMorning_Midday = (LinearLayout) view
					.findViewById(R.id.morning_midday);
			mEvening_Night = (LinearLayout) view.findViewById(R.id.evening_night);

			// Both rows get the same height, the 18 percent worked out in onCreate, or their
			// content's.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height);

			lp.gravity = Gravity.CENTER;
			// setMargins takes pixels, so these margins are not scaled by screen density.
			lp.setMargins(20, 20, 15, 15);

			mMorning_Midday.setLayoutParams(lp);
			mEvening_Night.setLayoutParams(lp);

		} else {
			view = inflater.inflate(R.layout.settings_manage_notification, null);
		}

		mBtnall = (LinearLayout) view.findViewById(R.id.mBtnall);
		mBtnfivedays = (LinearLayout) view.findViewById(R.id.mBtnfivedays);
		mBtnfiveweeks = (LinearLayout) view.findViewById(R.id.mBtnfiveweeks);

		mtxtall = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mtxtall);
		mtxtfivedays = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mtxtfivedays);
		mtxtfiveweek = (MagzterTextViewFlamaSemicondensedLight) view.findViewById(R.id.mtxtfiveweek);
		imgMorning = (MagzterTextViewFlamaSemicondensedBasic) view.findViewById(R.id.imgMorning);
		imgMidday = (MagzterTextViewFlamaSemicondensedBasic) view.findViewById(R.id.imgMidday);
		imgEvening = (MagzterTextViewFlamaSemicondensedBasic) view.findViewById(R.id.imgEvening);
		imgNight = (MagzterTextViewFlamaSemicondensedBasic) view.findViewById(R.id.imgNight);

		mImageall = (ImageView) view.findViewById(R.id.mImageall);
		mImagefivedays = (ImageView) view.findViewById(R.id.mImagefivedays);
		mImagefiveweek = (ImageView) view.findViewById(R.id.mImagefiveweek);
		imageMorning = (ImageView) view.findViewById(R.id.imageMorning);
		imageMidday = (ImageView) view.findViewById(R.id.imageMidday);
		imageEvening = (ImageView) view.findViewById(R.id.imageEvening);
		imageNight = (ImageView) view.findViewById(R.id.imageNight);
		imageMorningLinear = (LinearLayout) view.findViewById(R.id.imageMorningLinear);
		imageMiddayLinear = (LinearLayout) view.findViewById(R.id.imageMiddayLinear);
		imageEveningLinear = (LinearLayout) view.findViewById(R.id.imageEveningLinear);
		imageNightLinear = (LinearLayout) view.findViewById(R.id.imageNightLinear);

		mBreakingNewsLinear = (LinearLayout) view.findViewById(R.id.breakingNewsLinear);
		mCheckBox_BreakingNews = (ImageView) view.findViewById(R.id.checkBox_breakingNews);

		mBtnLiveNotificationSubmit = (MagzterTextViewFlamaSemicondensedBasic) view
				.findViewById(R.id.btnLiveNotificationSubmit);

		// Listeners are attached only after every lookup above, since onClick() calls
		// setOnClickListener on those fields.
		onClick();

		// Seeds "mtxtallCount" only when none of the three range counts has been stored.
		if (sharePref.getString("mtxtallCount").equals("")
				&& sharePref.getString("mtxtfivedaysCount").equals("")
				&& sharePref.getString("mtxtfiveweekCount").equals("")) {
			sharePref.putString("mtxtallCount", "1");
		}

		// On the first UI run, every period, the first range option and breaking news are shown as
		// chosen. This matches what NotificationAsyncTask registers: all periods, limit 1 and
		// breaking news 1.
		if (sharePref.getBoolean("notification_first_time_ui") == true) {
			sharePref.setBoolean("notification_first_time_ui", false);
			firstTimeSelectedAlert();
			mCheckBox_BreakingNews.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.checkbox_sel));
		}

		// On a first run, onCreate has already cleared this flag, so this branch runs too. If the
		// local table is still empty while NotificationAsyncTask runs, selectedAlert changes
		// nothing and the first-run painting stays.
		if (sharePref.getBoolean("notification_first_time") == false) {
			selectedAlert();
		}

		return view;

	}

	/**
	 * Wires the three range rows as a radio group, the four period rows and the breaking-news row
	 * as toggles, and the submit button.
	 */
	private void onClick() {

		mBtnall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets all three options to gray before marking this one. This keeps exactly one
				// option blue; the same pattern is used for values 2 and 3 below.
				defaultAlert();
				limitRange = 1;
				mImageall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio_active));
				mtxtall.setTextColor(Color.parseColor(mColorBlue));
			}
		});

		mBtnfivedays.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				defaultAlert();
				limitRange = 2;
				mImagefivedays.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio_active));
				mtxtfivedays.setTextColor(Color.parseColor(mColorBlue));

			}
		});

		mBtnfiveweeks.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				defaultAlert();
				limitRange = 3;
				mImagefiveweek.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio_active));
				mtxtfiveweek.setTextColor(Color.parseColor(mColorBlue));

			}
		});

		// The boolean key drives the toggle, while the "Count" string ("1"/"0") is what the submit
		// task reads. Both are saved at once, before any submit. The midday, evening and night
		// rows follow the same pattern.
		imageMorningLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// On the first tap after a fresh install this boolean has not been stored yet,
					// so which branch runs depends on getBoolean's default value.
					if (sharePref.getBoolean("imgMorning") == true) {
						sharePref.setBoolean("imgMorning", false);
						sharePref.putString("imgMorningCount", "0");
						imageMorning.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.morning));
						imgMorning.setTextColor(Color.parseColor(mColorGray));

					} else {
						sharePref.setBoolean("imgMorning", true);
						sharePref.putString("imgMorningCount", "1");
						imageMorning.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.morning_sel));
						imgMorning.setTextColor(Color.parseColor(mColorBlue));
					}
			}
		});

		imageMiddayLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					if (sharePref.getBoolean("imgMidday") == true) {
						sharePref.setBoolean("imgMidday", false);
						sharePref.putString("imgMiddayCount", "0");
						imageMidday.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.noon));
						imgMidday.setTextColor(Color.parseColor(mColorGray));

					} else {
						sharePref.setBoolean("imgMidday", true);
						sharePref.putString("imgMiddayCount", "1");
						imageMidday.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.noon_sel));
						imgMidday.setTextColor(Color.parseColor(mColorBlue));
					}
			}
		});

		imageEveningLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

					if (sharePref.getBoolean("imgEvening") == true) {
						sharePref.setBoolean("imgEvening", false);
						sharePref.putString("imgEveningCount", "0");
						imageEvening.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.evening));
						imgEvening.setTextColor(Color.parseColor(mColorGray));

					} else {
						sharePref.setBoolean("imgEvening", true);
						sharePref.putString("imgEveningCount", "1");
						imageEvening.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.evening_sel));
						imgEvening.setTextColor(Color.parseColor(mColorBlue));
					}
			}
		});

		imageNightLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

					if (sharePref.getBoolean("imgNight") == true) {
						sharePref.setBoolean("imgNight", false);
						sharePref.putString("imgNightCount", "0");
						imageNight.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.night));
						imgNight.setTextColor(Color.parseColor(mColorGray));

					} else {
						sharePref.setBoolean("imgNight", true);
						sharePref.putString("imgNightCount", "1");
						imageNight.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.night_sel));
						imgNight.setTextColor(Color.parseColor(mColorBlue));
					}
			}
		});

		// The send runs only when Utility.isOnline reports a connection; otherwise a red caution
		// toast asks the user to check the internet and nothing is saved remotely.
		mBtnLiveNotificationSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Utility.isOnline(mContext)) {
					new NotificationOnClickAsyncTask()
							.executeOnExecutor(new ThreadPerTaskExecutor());
				}else {
					subscriptionToast.show(getResources().getString(R.string.please_check_your_internet));
				}

			}
		});

		// Flips between 1 and 0 the int that the submit task sends as the breaking-news value, and
		// swaps the checkbox image to match.
		mBreakingNewsLinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View paramView) {
				if (sharePref.getBoolean("checkbox_breakingnews") == true) {
					sharePref.setBoolean("checkbox_breakingnews", false);
					sharePref.putInt("imgcheckselected", 0);
					mCheckBox_BreakingNews.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.checkbox));
				} else {
					sharePref.setBoolean("checkbox_breakingnews", true);
					sharePref.putInt("imgcheckselected", 1);
					mCheckBox_BreakingNews.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.checkbox_sel));
				}

			}
		});

	}

	/**
	 * Grays all three range options so a click handler can then highlight just one.
	 */
	private void defaultAlert() {

		mImageall.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio));
		mtxtall.setTextColor(Color.parseColor(mColorGray));
		mImagefivedays.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio));
		mtxtfivedays.setTextColor(Color.parseColor(mColorGray));
		mImagefiveweek.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio));
		mtxtfiveweek.setTextColor(Color.parseColor(mColorGray));

	}

	/**
	 * Values of the first local row as last read by selectedAlert.
	 */
	private String getLimitDB, getBreakingNewsDB;
	String[] getsel = null;

	/**
	 * Shared by selectedAlert and the submit task; each reassigns it to a fresh list from the
	 * database.
	 */
	private ArrayList<GetLiveNotification> getLive = new ArrayList<GetLiveNotification>();

	/**
	 * Paints the screen from the first row of the local live-notification table; with no rows
	 * nothing changes. It only paints, and sets neither limitRange nor the preference counts.
	 */
	private void selectedAlert() {
		getLive.clear();
		getLive = db.getLiveNotifiaction();
		if (getLive.size() > 0) {
			// The selection is comma-separated flags in morning, midday, evening, night order. For
			// example, "1,0,1,1" shows midday gray and the other three blue.
			getsel = getLive.get(0).getSel().split(",");
			getLimitDB = getLive.get(0).getLimit();
			getBreakingNewsDB = getLive.get(0).getBn();
			for (int i = 0; i < getsel.length; i++) {

				// Only indexes 0 to 3 are painted. A shorter list leaves the remaining periods as
				// they were, and extra entries are ignored.
				if (i == 0) {
					if (getsel[i].equals("1")) {
						imageMorning.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.morning_sel));
						imgMorning.setTextColor(Color.parseColor(mColorBlue));
					} else {
						imageMorning.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.morning));
						imgMorning.setTextColor(Color.parseColor(mColorGray));
					}

				} else if (i == 1) {

					if (getsel[i].equals("1")) {
						imageMidday.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.noon_sel));
						imgMidday.setTextColor(Color.parseColor(mColorBlue));
					} else {
						imageMidday.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.noon));
						imgMidday.setTextColor(Color.parseColor(mColorGray));
					}

				} else if (i == 2) {

					if (getsel[i].equals("1")) {
						imageEvening.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.evening_sel));
						imgEvening.setTextColor(Color.parseColor(mColorBlue));
					} else {
						imageEvening.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.evening));
						imgEvening.setTextColor(Color.parseColor(mColorGray));
					}

				} else if (i == 3) {

					if (getsel[i].equals("1")) {

						imageNight.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.night_sel));
						imgNight.setTextColor(Color.parseColor(mColorBlue));
					} else {
						imageNight.setBackgroundDrawable(getResources()
								.getDrawable(R.drawable.night));
						imgNight.setTextColor(Color.parseColor(mColorGray));
					}

				}

			}

			// The limit is matched as the text "1", "2" or "3"; any other value leaves the radio
			// buttons as they were.
			if (getLimitDB.equals("1")) {

				mImageall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio_active));
				mtxtall.setTextColor(Color.parseColor(mColorBlue));
				mImagefivedays.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio));
				mtxtfivedays.setTextColor(Color.parseColor(mColorGray));
				mImagefiveweek.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio));
				mtxtfiveweek.setTextColor(Color.parseColor(mColorGray));

			} else if (getLimitDB.equals("2")) {

				mImageall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio));
				mtxtall.setTextColor(Color.parseColor(mColorGray));
				mImagefivedays.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio_active));
				mtxtfivedays.setTextColor(Color.parseColor(mColorBlue));
				mImagefiveweek.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio));
				mtxtfiveweek.setTextColor(Color.parseColor(mColorGray));

			} else if (getLimitDB.equals("3")) {

				mImagefiveweek.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio_active));
				mtxtfiveweek.setTextColor(Color.parseColor(mColorBlue));
				mImageall.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.radio));
				mtxtall.setTextColor(Color.parseColor(mColorGray));
				mImagefivedays.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.radio));
				mtxtfivedays.setTextColor(Color.parseColor(mColorGray));

			}

			// Breaking news is painted only for "1" or "0"; other values keep the current image.
			if (getBreakingNewsDB.equals("1")) {
				mCheckBox_BreakingNews.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox_sel));
			} else if(getBreakingNewsDB.equals("0")){
				mCheckBox_BreakingNews.setBackgroundDrawable(getResources().getDrawable(R.drawable.checkbox));
			}
			
		}
	}

	/**
	 * Marks the first range option and all four periods as chosen. The other two range options
	 * keep whatever the layout shows.
	 */
	private void firstTimeSelectedAlert() {

		mImageall.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.radio_active));
		mtxtall.setTextColor(Color.parseColor(mColorBlue));
		imageMorning.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.morning_sel));
		imgMorning.setTextColor(Color.parseColor(mColorBlue));
		imageMidday.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.noon_sel));
		imgMidday.setTextColor(Color.parseColor(mColorBlue));
		imageEvening.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.evening_sel));
		imgEvening.setTextColor(Color.parseColor(mColorBlue));
		imageNight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.night_sel));
		imgNight.setTextColor(Color.parseColor(mColorBlue));

	}

	/**
	 * Callback type for the listener passed to the two-argument constructor.
	 */
	public interface ManageNotificationFragmenttListener {
		public void selectedCount(int count);
	}
	
	/**
	 * For each period, converts six local clock hours to GMT hour strings, so the server receives
	 * hours in GMT. Results go into the four resultValue fields.
	 */
	@SuppressLint("SimpleDateFormat") private void getGMTTime() {
		java.util.Date localTime1;
		java.util.Date localTime2;
		java.util.Date localTime3;
		java.util.Date localTime4;

		// -------Morning---------------

		String morningTimeRange = "06,07,08,09,10,11";
		// Hours are parsed with Integer.parseInt, so "06" becomes 6. The evening, noon and night
		// blocks below repeat this with their own six hours.
		String[] mrngTime = morningTimeRange.split(",");
		StringBuilder stringBuilderMrng = new StringBuilder();
		for (int i = 0; i < mrngTime.length; i++) {
			String time = mrngTime[i];

			// Takes today's date and current minutes and replaces only the hour. The GMT hour
			// therefore follows today's offset, daylight saving included, and for half-hour
			// offsets also the current minute.
			localTime1 = new java.util.Date(); // your local time
			localTime1.setHours(Integer.parseInt(time));

			// Formats the hour in GMT. For example, at UTC+02:00 local 06 becomes "04", so the six
			// morning hours give "04" to "09".
			DateFormat converter = new SimpleDateFormat("HH");
			converter.setTimeZone(TimeZone.getTimeZone("GMT"));

			stringBuilderMrng.append("\"" + converter.format(localTime1) + "\"");
			stringBuilderMrng.append(",");
		}

		// Drops the comma after the last quoted hour, leaving six entries separated by five
		// commas.
		resultValueMrng = stringBuilderMrng.toString().substring(0,
				stringBuilderMrng.length() - 1);

		// -------------------------Noon------------------

		String noonTimeRange = "12,13,14,15,16,17";
		String[] noonTime = noonTimeRange.split(",");
		StringBuilder stringBuilderNoon = new StringBuilder();
		for (int i = 0; i < noonTime.length; i++) {
			String time = noonTime[i];

			localTime2 = new java.util.Date(); // your local time
			localTime2.setHours(Integer.parseInt(time));

			DateFormat converter = new SimpleDateFormat("HH");
			converter.setTimeZone(TimeZone.getTimeZone("GMT"));

			stringBuilderNoon.append("\"" + converter.format(localTime2) + "\"");
			stringBuilderNoon.append(",");
		}

		resultValueNoon = stringBuilderNoon.toString().substring(0,
				stringBuilderNoon.length() - 1);

		// -------------------Evening--------------------------

		String eveningTimeRange = "18,19,20,21,22,23";
		String[] eveningTime = eveningTimeRange.split(",");
		StringBuilder stringBuilderEve = new StringBuilder();
		for (int i = 0; i < eveningTime.length; i++) {
			String time = eveningTime[i];

			localTime3 = new java.util.Date(); // your local time
			localTime3.setHours(Integer.parseInt(time));

			DateFormat converter = new SimpleDateFormat("HH");
			converter.setTimeZone(TimeZone.getTimeZone("GMT"));

			stringBuilderEve.append("\"" + converter.format(localTime3) + "\"");
			stringBuilderEve.append(",");
		}

		resultValueEve = stringBuilderEve.toString().substring(0,
				stringBuilderEve.length() - 1);

		// ----------------------Night------------------------

		String nightTimeRange = "00,01,02,03,04,05";
		String[] nightTime = nightTimeRange.split(",");
		StringBuilder stringBuilderNignt = new StringBuilder();
		for (int i = 0; i < nightTime.length; i++) {
			String time = nightTime[i];

			localTime4 = new java.util.Date(); // your local time
			localTime4.setHours(Integer.parseInt(time));

			DateFormat converter = new SimpleDateFormat("HH");
			converter.setTimeZone(TimeZone.getTimeZone("GMT"));

			stringBuilderNignt.append("\"" + converter.format(localTime4)
					+ "\"");
			stringBuilderNignt.append(",");
		}

		resultValueNight = stringBuilderNignt.toString().substring(0,
				stringBuilderNignt.length() - 1);

	}
	/**
	 * Built fresh on each submit and holds the joined GMT hours of the chosen periods.
	 */
	StringBuilder resultValueAlertTime;
	/**
	 * Sends the current choices and reads the saved record back off the UI thread, then refreshes
	 * the local table and the screen.
	 */
	public class NotificationOnClickAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown only if not already visible, so repeated submits do not stack
			// dialogs.
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			ddb = new DynamoDB(mContext);
			// Joins the four saved counts in morning, midday, evening, night order, for example
			// "1,0,0,1".
			String selectedAlert = sharePref.getString("imgMorningCount") + ","
					+ sharePref.getString("imgMiddayCount") + ","
					+ sharePref.getString("imgEveningCount") + ","
					+ sharePref.getString("imgNightCount");

			// Appends each chosen period's hour list followed by a comma. Morning and night chosen
			// gives the twelve morning and night hours with one trailing comma.
			resultValueAlertTime = new StringBuilder();
			if (sharePref.getString("imgMorningCount").equals("1")) {
				resultValueAlertTime.append(resultValueMrng).append(",");
			}
			if (sharePref.getString("imgMiddayCount").equals("1")) {
				resultValueAlertTime.append(resultValueNoon).append(",");
			}

			if (sharePref.getString("imgEveningCount").equals("1")) {
				resultValueAlertTime.append(resultValueEve).append(",");
			}

			if (sharePref.getString("imgNightCount").equals("1")) {
				resultValueAlertTime.append(resultValueNight).append(",");
			}

			// The trailing comma is removed when at least one period was chosen.
			if (resultValueAlertTime.length() > 0) {
				resultAlertSelected = resultValueAlertTime.toString().substring(
						0, resultValueAlertTime.length() - 1);

			} else if (resultValueAlertTime.length() <= 0) {
				resultValueAlertTime = resultValueAlertTime
						.append(resultValueMrng).append(",")
						.append(resultValueNoon).append(",")
						.append(resultValueEve).append(",")
						.append(resultValueNight);
				resultAlertSelected = resultValueAlertTime.toString();

			}

			// With every count "0", the preferences are reset to all chosen and the flags become
			// "1,1,1,1". This keeps the sent flags in line with the all-hours list built above.
			if (sharePref.getString("imgMorningCount").equals("0")
					&& sharePref.getString("imgMiddayCount").equals("0")
					&& sharePref.getString("imgEveningCount").equals("0")
					&& sharePref.getString("imgNightCount").equals("0")) {

				sharePref.putString("imgMorningCount", "1");
				sharePref.putString("imgMiddayCount", "1");
				sharePref.putString("imgEveningCount", "1");
				sharePref.putString("imgNightCount", "1");

				sharePref.setBoolean("imgMorning", true);
				sharePref.setBoolean("imgMidday", true);
				sharePref.setBoolean("imgEvening", true);
				sharePref.setBoolean("imgNight", true);

				selectedAlert = sharePref.getString("imgMorningCount") + ","
						+ sharePref.getString("imgMiddayCount") + ","
						+ sharePref.getString("imgEveningCount") + ","
						+ sharePref.getString("imgNightCount");

			}
			// Rereads the local table so the fallback below can use the last stored limit.
			getLive.clear();
			getLive = db.getLiveNotifiaction();
			// limitRange stays 0 until a range button is tapped in this fragment instance. In that
			// case the limit last stored locally is reused, or with none stored the first range,
			// which the screen then shows as chosen. The stored limit must be numeric text, since
			// Integer.parseInt reads it.
			if (getLive.size() > 0 && limitRange == 0) {
				limitRange = Integer.parseInt(getLive.get(0).getLimit());

			} else if (limitRange == 0) {
				limitRange = 1;
			}

			// The breaking-news value is the 0/1 int kept by the checkbox row, and the limit is
			// limitRange as settled just above.
			ddb.insertMag_And_Art__Push(userDetails.getCountry_Code(),
					language, sharePref.getString("reg_id"), android_id,
					selectedAlert, resultAlertSelected, limitRange,sharePref.getInt("imgcheckselected"));
			// The record is read back by the same device id it was written under.
			getMag_Art_And__Push_ArrayList.clear();
			getMag_Art_And__Push_ArrayList = ddb
					.getMag_And_Art__Push(android_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Nothing is copied or redrawn unless the read-back returned a record.
			if (getMag_Art_And__Push_ArrayList.size() > 0) {
				getLimit = getMag_Art_And__Push_ArrayList.get(0).getLimit();
				selectedNotification = getMag_Art_And__Push_ArrayList.get(0)
						.getSel();
				getBreakingNews =  getMag_Art_And__Push_ArrayList.get(0).getBn();
				
				// The table is emptied before the insert, so after a submit it holds this one
				// record, and selectedAlert reads it as the first row.
				db.deleteLive_Notification_Table();
				db.insertLiveNotifiaction(getLimit, selectedNotification,getBreakingNews);
				// A screen left meanwhile is not redrawn; it reads the table when it opens again.
				if (isAdded()) {
					selectedAlert();
				}
			}

			// The dialog is dismissed whether or not a record came back.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			// The success toast is shown even when the read-back returned nothing.
			customToast.show(mContext.getResources().getString(
					R.string.notification_changed));
		}
	}
	
	/**
	 * Registers the first-run defaults, every hour of the day with limit 1 and breaking news 1,
	 * then stores the returned record locally.
	 */
	public class NotificationAsyncTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background step. It converts all 24 local hours, in
			// the order 01 to 23 then 00, to GMT hour strings in the same way getGMTTime does.
			String allTimeRange = "01,02,03,04,05,06,07,08,09,10,11,12,13,14,15,16,17,18,19,20,21,22,23,00";
			String[] allTimeRangeArray = allTimeRange.split(",");
			StringBuilder stringBuilderAll = new StringBuilder();
			for (int i = 0; i < allTimeRangeArray.length; i++) {
				String time = allTimeRangeArray[i];

				java.util.Date localTime = new java.util.Date(); // your local
																	// time
				localTime.setHours(Integer.parseInt(time));

				DateFormat converter = new SimpleDateFormat("HH");
				converter.setTimeZone(TimeZone.getTimeZone("GMT"));

				stringBuilderAll.append("\"" + converter.format(localTime)
						+ "\"");
				stringBuilderAll.append(",");
			}

			// Removes the comma after the last of the 24 quoted hours.
			resultValueAll = stringBuilderAll.toString().substring(0,
					stringBuilderAll.length() - 1);
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			ddb = new DynamoDB(mContext);
			String selectedAlert = sharePref.getString("imgMorningCount") + ","
					+ sharePref.getString("imgMiddayCount") + ","
					+ sharePref.getString("imgEveningCount") + ","
					+ sharePref.getString("imgNightCount");

			// The period flags come from preferences, which onCreate seeded to "1" each when none
			// had been stored.
			ddb.insertMag_And_Art__Push(userDetails.getCountry_Code(),
					language, sharePref.getString("reg_id"), android_id,
					selectedAlert, resultValueAll, 1, 1);
			getMag_Art_And__Push_ArrayList.clear();
			getMag_Art_And__Push_ArrayList = ddb
					.getMag_And_Art__Push(android_id);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Inserts without clearing the table first, unlike the submit path. Any row already
			// there stays ahead of this one as the first row.
			if (getMag_Art_And__Push_ArrayList.size() > 0) {

				getLimit = getMag_Art_And__Push_ArrayList.get(0).getLimit();
				selectedNotification = getMag_Art_And__Push_ArrayList.get(0)
						.getSel();
				getBreakingNews = getMag_Art_And__Push_ArrayList.get(0).getBn();
				db.insertLiveNotifiaction(getLimit, selectedNotification,getBreakingNews);

			}
		}
	}

}
