/*
 * Shows a dialog for one magazine's notification settings, built around a single new-issues
 * switch. The constructor stores its arguments, reads the locale's display language and the
 * device's ANDROID_ID, and builds the content through getNotificationView. It then wires the close
 * area and the switch. The dialog's width and text sizes come from the screen's diagonal in inches
 * and its orientation. The switch's state is mirrored into mStatus, where 1 means on and 2 means
 * off, and tapping the close layout dismisses the dialog.
 */
package com.talvarex.magztertruebook.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetManageNotification;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.galneren.ebook.true_bookstore.phone.R;

import java.util.ArrayList;

public class ManageNotification extends Dialog implements View.OnClickListener{

	private LayoutInflater inflater;
	private PackageInfo pInfo = null;
	private Context mContext;
	private Point mScreenSize;
	private int width;
	private int height;
	private String mTitle;
	private LinearLayout mManage_Notify,mCloseManageLay;
	private MagzterTextViewFlamaSemicondensedBasic mManage_Notify_Txt;
	private MagzterTextViewFlamaSemicondensedLight mManage_Live,mManage_Newissues,mManage_Offers;
	private SwitchCompat mToggle_New_Issues;
	private MagzterDbHelper db;
	ArrayList<GetManageNotification> notificationList = new ArrayList<GetManageNotification>();
	private String magazineID,subscriptionAvailable;
	private String magazineName;
	/**
	 * Holds 1 while the new-issues switch is on and 2 while it is off. It is seeded in
	 * getNotificationView and kept in step by the checked-change listener.
	 */
	private int mStatus;
	private DynamoDB ddb;
	private String language;
	private Utility.SharedPreferenceUtility sharePref;
	private String android_id;
	private DisplayMetrics displayMetrics;
	/**
	 * Holds the physical screen diagonal, rounded to a whole number of inches.
	 */
	private float screenInches;
	private float notify_text_size;
	private float notify_notes;

	public ManageNotification(Context context,String magname,String magazine_id,String subscription,DynamoDB ddb) {
		super(context);
		mContext = context;
		this.ddb = ddb;
		magazineName = magname;
		magazineID = magazine_id;
		subscriptionAvailable = subscription;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
		language = mContext.getResources().getConfiguration().locale
				.getDisplayLanguage();
		android_id = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The content must be set before findViews, because closeManageLay is looked up in the
		// dialog's own content. clickListners also needs mToggle_New_Issues, which
		// getNotificationView assigns.
		setContentView(getNotificationView());
		findViews();
		clickListners();

	}

	private void clickListners() {
		mCloseManageLay.setOnClickListener(this);
		mToggle_New_Issues.setOnClickListener(this);

	}

	private void findViews() {
		mCloseManageLay = (LinearLayout)findViewById(R.id.closeManageLay);
	}

	/**
	 * Runs from the constructor before setContentView, so requestWindowFeature is called early
	 * enough to take effect. mContext must be an Activity, since it is cast to one below.
	 */
	public View getNotificationView() {

		View view = inflater.inflate(R.layout.manage_notification, null, false);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mScreenSize = Utility.getScreenSize(mContext);
		
		displayMetrics = ((Activity) mContext).getResources()
				.getDisplayMetrics();
		// Width and height in inches come from pixels divided by dpi. For example, 1080/420 ≈ 2.57
		// and 1920/420 ≈ 4.57, so the diagonal is sqrt(6.61 + 20.90) ≈ 5.25, which rounds to 5.
		double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi,
				2);
		screenInches = Math.round((float) Math.sqrt(x + y));

		// A portrait screen over 6 inches gets 70% width and larger text. Other portrait screens
		// get 90% width and 12sp text, so a 1080 px wide phone gets 972 px. Landscape always uses
		// 40% width.
		if (((Activity) mContext).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (screenInches > 6) {
				width = (mScreenSize.x * 70) / 100;
				height = (mScreenSize.y * 60) / 100;
				notify_text_size = 16;
				notify_notes = 15;
			} else {
				width = (mScreenSize.x * 90) / 100;
				height = (mScreenSize.y * 80) / 100;
				notify_text_size = 12;
				notify_notes = 12;
			}
		} else {
			width = (mScreenSize.x * 40) / 100;
			height = (mScreenSize.y * 50) / 100;
			notify_text_size = 16;
			notify_notes = 15;
		}

		db = new MagzterDbHelper(mContext);

		// The database is opened only if its handle is not already open.
		if (!db.getDB().isOpen()) {
			db.open();
		}

		// If the package lookup fails, the error is logged and pInfo stays null.
		try {
			pInfo = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			MException.logException(e);
		}

		mManage_Notify = (LinearLayout) view.findViewById(R.id.manage_notify);

		mManage_Notify_Txt = (MagzterTextViewFlamaSemicondensedBasic) view
				.findViewById(R.id.manage_notify_txt);
		mManage_Notify_Txt
				.setText("Manage Notifications from " + magazineName);
		mManage_Notify_Txt.setTextSize(notify_text_size);
		mManage_Live = (MagzterTextViewFlamaSemicondensedLight) view
				.findViewById(R.id.manage_live_notes);
		mManage_Newissues = (MagzterTextViewFlamaSemicondensedLight) view
				.findViewById(R.id.manage_new_issues_notes);
		mManage_Offers = (MagzterTextViewFlamaSemicondensedLight) view
				.findViewById(R.id.manage_offers_notes);
		mToggle_New_Issues = (SwitchCompat) view
				.findViewById(R.id.toggle_New_Issues);
		
		// The switch starts checked only when the first list entry's status is "1". With an empty
		// list it keeps the layout's default state.
		if (notificationList.size() > 0) {
			if (notificationList.get(0).getStatus().equals("1")) {
				mToggle_New_Issues.setChecked(true);
			} else {
				mToggle_New_Issues.setChecked(false);
			}
		}

		// subscriptionAvailable must be non-null. A value of "1" forces the switch on regardless
		// of the list.
		if (subscriptionAvailable.equals("1") || mToggle_New_Issues.isChecked()) {
			mToggle_New_Issues.setChecked(true);
			mStatus = 1;
		} else {
			mStatus = 2;
		}

		// The listener is registered after the initial setChecked calls, so only later user
		// toggles reach it.
		mToggle_New_Issues.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mStatus = 1;
						} else {
							mStatus = 2;
						}
					}
				});
		
		mManage_Live.setTextSize(notify_notes);
		mManage_Newissues.setTextSize(notify_notes);
		mManage_Offers.setTextSize(notify_notes);

		// Only the computed width is applied. The height wraps its content, and the height value
		// is not used here.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
		mManage_Notify.setLayoutParams(lp);

		setTitle(mTitle);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		return view;
	}

	/**
	 * Overloads Dialog's setTitle for String arguments. It only stores the title and returns this
	 * for chaining; it does not pass the title to the window.
	 */
	public ManageNotification setTitle(String title) {
		mTitle = title;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Only the close layout is handled. Clicks from other ids, including the switch, do
		// nothing here.
		switch (v.getId()) {
		case R.id.closeManageLay:
			dismiss();
			break;
		}

	}

}
