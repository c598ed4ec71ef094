/*
 * Lets the user pick a parental-control age rating from a list and guards that choice with a
 * password kept in shared preferences. onCreate loads the saved rating and password and writes the
 * rating into the user-details table. onCreateView builds the checked list and wires its two
 * buttons. Saving takes one of two dialogs: with no stored password, addParentalControlSetting
 * creates one and saves the rating; otherwise parentalControlSave checks the stored password
 * first. Both paths write the rating to preferences and the database, then notify the listener. A
 * third dialog changes the password, and ChangePasswordTask posts a change through JSONHandler and
 * shows its outcome in that dialog's widgets.
 */
package com.talvarex.magztertruebook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.ServiceHost;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rating and password live in shared preferences under "parental_age" and "your_password", and
 * each saved rating is also copied to the user-details table through MagzterDbHelper.
 */
public class ParentalFragment extends Fragment {

	/** 
	 * The context of the hosting activity
	 */
	private Context mContext;

	private ArrayAdapter<String> adapter;
	/** 
	 * For using View.Inflate to inflate inner views
	 */
	private LayoutInflater mInflater; 
	/**
	 * Holds the age rating as 1 to 4, the list position plus one; -1 means no rating is known, and
	 * the save button then does nothing.
	 */
	private int selectedPositionParentalControl = -1;	
	/**
	 * An empty string means no password has been set yet, which sends the save button to the
	 * create-password dialog instead of the verify dialog.
	 */
	private String your_password = "";

	/**
	 * list of parental controls
	 */
	private String []valuesCantrol;
	CustomFillToast customToast; 
	private Button btnSave, btnSetChangePassword, btnSetPassword;
	private Button mBtnSaveChanges, mBtnSetPassword;

	/**
	 * Text fail
	 */
	private MagzterTextViewFlamaSemicondensedLight failText;

	/**
	 * edit settingsscreen_setpswd
	 */
	EditText editReEnterPassword, editSetNewPassword, editSetCurrentPassword;
	RelativeLayout relativeSetpass, relativeSaveChanges;

	/**
	 * Dialog for changing the password
	 */
	Dialog dialog;

	/**
	 * dialog for password
	 */
	EditText editPassword, re_editPassword,editsetpassword;

	float screenInches;
	private MagzterDbHelper db;
	private ParentalFragmentListener mListner;

	/**
	 * Android recreates fragments through this no-argument constructor, and then no listener is
	 * set, so every listener call checks for null.
	 */
	public ParentalFragment() {		
	}

	/**
	 * Only screenInches and the listener are stored here; the fragment's context and resources are
	 * read later, in onCreate.
	 */
	public ParentalFragment(final float screenInches, final ParentalFragmentListener listner) {		
		this.screenInches = screenInches;
		mListner = listner;
	}

	private ListView listSelectParentalControl;  

	private MagzterProgress mProgressDialog;
	private Utility.SharedPreferenceUtility sharePref;

	/**
	 * onCreate shows the progress dialog, and it is closed here once the fragment has started.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (mProgressDialog!=null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Also opens the database helper, which the save handlers use for inserts until the fragment
	 * ends.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mInflater = LayoutInflater.from(mContext);

		db = new MagzterDbHelper(mContext);
		db.open();
		mProgressDialog = new MagzterProgress(mContext, false);
		mProgressDialog.show();
		sharePref = Utility.SharedPreferenceUtility.getInstance(mContext);
		customToast = new CustomFillToast(mContext);
		your_password = sharePref.getString("your_password");
		valuesCantrol = mContext.getResources().getStringArray(R.array.parental_control);
		try {
			// A stored rating that parses is copied to the database as an int, so the table
			// matches preferences each time the screen opens.
			selectedPositionParentalControl = Integer.parseInt(sharePref.getString("parental_age"));
			ContentValues cv = new ContentValues();
			cv.put("age_rating", selectedPositionParentalControl);
			db.insert_UserDetails(cv);
		} catch(final NumberFormatException e) {
			MException.logException(e);
			// If the stored value is not a number, rating 4 is written to both preferences and the
			// database. selectedPositionParentalControl keeps its earlier value, which is -1 on a
			// new instance.
			sharePref.putString("parental_age", "4");
			ContentValues cv = new ContentValues();
			cv.put("age_rating", "4");
			db.insert_UserDetails(cv);
			e.printStackTrace();
		}
	}

	/**
	 * The layout is inflated without a parent, so its own root layout parameters are not applied
	 * against the container.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		View view = inflater.inflate(R.layout.settingsscreen_parental, null);
		listSelectParentalControl = (ListView) view.findViewById(R.id.parentalControl_option_list);
		mBtnSetPassword = (Button) view.findViewById(R.id.btnSetPass);
		mBtnSaveChanges = (Button) view.findViewById(R.id.btnSave);
		parentalControlFunction();
		return view;
	}

	/**
	 * Binds the rating list and sets the listeners for the list and both buttons; it needs the
	 * views found in onCreateView.
	 */
	private void parentalControlFunction() {  
		adapter =new MyCustomAdapter(mContext, R.layout.settingsscreen_parentalcontrol, valuesCantrol);
		listSelectParentalControl.setAdapter(adapter);
		adapter.notifyDataSetChanged();	

		// The stored rating is 1-based and list rows are 0-based. For example, "2" checks row 1;
		// with no stored value, row 3 (rating 4) is checked.
		String mPostionToBeChecked = sharePref.getString("parental_age", "-1");
		if(!mPostionToBeChecked.equalsIgnoreCase("-1")) {
			listSelectParentalControl.setItemChecked(Integer.parseInt(mPostionToBeChecked) - 1, true);
		} else {
			listSelectParentalControl.setItemChecked(3, true);
		}

		listSelectParentalControl.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// list position maps to the age rating (position + 1)
				int itemPosition     = position;
				// Only rows 0 to 3 map to ratings 1 to 4. A click on any other row leaves the
				// previous rating in place.
				switch(itemPosition) {
				case 0:
					selectedPositionParentalControl = 1;
					break;
				case 1:
					selectedPositionParentalControl = 2;
					break;
				case 2:
					selectedPositionParentalControl = 3;
					break;
				case 3:
					selectedPositionParentalControl = 4;
					break;
				}
			}
		});  

		mBtnSetPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				setPasswordParentalControl();
			}
		});

		mBtnSaveChanges.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// your_password decides the path: an empty one needs a password to be created
				// first, and any other needs it re-entered.
				if(selectedPositionParentalControl != -1) {
					if(your_password.equals("")) {
						addParentalControlSetting();
					} else {
						parentalControlSave();
					}
				}
			}
		});
	}


	/**
	 * Asks for the current password before saving the chosen rating. The dialog is local, so each
	 * tap builds a new one.
	 */
	protected void parentalControlSave() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.settingsscreen_parantel_save);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setCanceledOnTouchOutside(true);
		final LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);
		editsetpassword=(EditText)dialog.findViewById(R.id.password);
		btnSave=(Button)dialog.findViewById(R.id.save);

		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {				
				dialog.dismiss();
			}
		});

		dialog.show();

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				final String str_yourPassword = editsetpassword.getText().toString();	

				// An empty entry shows the fill-all-fields message. A non-empty entry must match
				// the stored password exactly before anything is written.
				if(!(str_yourPassword.equals(""))) {
					if(str_yourPassword.contentEquals(your_password)) {
						// The rating is written to preferences as text and to the database as an
						// int, then the progress dialog is closed and the listener is told the
						// change is done.
						sharePref.putString("parental_age", ""+selectedPositionParentalControl);					
						ContentValues cv = new ContentValues();
						cv.put("age_rating", selectedPositionParentalControl);
						db.insert_UserDetails(cv);
						dialog.dismiss();
						customToast.show(getResources().getString(R.string.parental_control_changed));
						if (mProgressDialog!=null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}

						if(mListner != null) {
							mListner.onParanetalComplete();
						}
						sharePref.setBooleanSettings("parental_control_changed", true);
					} else {
						Toast.makeText(mContext, R.string.do_not_match, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(mContext, R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Stores the dialog and failText in fields, not locals, because
	 * ChangePasswordTask.onPostExecute later reads them. That task must only finish after this
	 * dialog has been built.
	 */
	public void setPasswordParentalControl(){
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dialog.setContentView(R.layout.settingsscreen_setpswd);		
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setCanceledOnTouchOutside(true);
		MagzterTextViewFlamaSemicondensedLight dialogButton = (MagzterTextViewFlamaSemicondensedLight) dialog.findViewById(R.id.closebtn);		
		editSetCurrentPassword = (EditText) dialog.findViewById(R.id.current_password);
		editSetNewPassword = (EditText) dialog.findViewById(R.id.newSet_password);
		editReEnterPassword = (EditText) dialog.findViewById(R.id.reEnter_password);
		btnSetChangePassword = (Button) dialog.findViewById(R.id.save_password);
		failText = (MagzterTextViewFlamaSemicondensedLight) dialog.findViewById(R.id.failTxt);

		dialogButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		btnSetChangePassword.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(final View v) {
				final String str_CurrentPass = editSetCurrentPassword.getText().toString();
				final String str_editNew = editSetNewPassword.getText().toString();
				final String str_editReTypeNew = editReEnterPassword.getText().toString();

				// All three fields must be filled. The current entry must equal the stored
				// password, and the new password must equal its retyped copy; each failure shows
				// its own toast.
				if(!str_CurrentPass.isEmpty() && !str_editNew.isEmpty() && !str_editReTypeNew.isEmpty()) {
					if(str_CurrentPass.contentEquals(your_password)) {
						if(str_editNew.contentEquals(str_editReTypeNew)) {
							sharePref.putString("your_password", str_editNew);
							// Reads the new password back from preferences so that the field
							// matches what was stored. "0" is used only if the key is missing.
							your_password=sharePref.getString("your_password", "0");
							dialog.dismiss();
							Toast.makeText(mContext, R.string.password_changed_successfully, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, R.string.missmatch, Toast.LENGTH_LONG).show();

						}
					} else {
						Toast.makeText(mContext, R.string.do_not_match_old_pass, Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(mContext, R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Runs when no password exists yet. One dialog both creates the password and saves the chosen
	 * rating, so the first save needs no verification.
	 */
	public void addParentalControlSetting() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);		
		dialog.setContentView(R.layout.settingsscreen_addparental);		
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
		dialog.setCanceledOnTouchOutside(true);
		final LinearLayout dialogButton = (LinearLayout) dialog.findViewById(R.id.closebtn);
		editPassword=(EditText)dialog.findViewById(R.id.new_password);
		re_editPassword=(EditText)dialog.findViewById(R.id.reType_password);
		btnSetPassword=(Button)dialog.findViewById(R.id.save_password);
		relativeSetpass = (RelativeLayout) dialog.findViewById(R.id.relative_SetPAssword);
		relativeSaveChanges = (RelativeLayout) dialog.findViewById(R.id.relative_SaveChanges);

		dialogButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});

		dialog.show();

		btnSetPassword.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(final View v){
				final String str_yourPassword= editPassword.getText().toString();		
				final String str_reTypeYourPassword= re_editPassword.getText().toString();

				// Both entries must be non-empty and identical. For example, "abc" and "abd" show
				// the mismatch toast and store nothing.
				if(!(str_yourPassword.equals("")) && !(str_reTypeYourPassword.equals(""))) {
					if(str_yourPassword.contentEquals(str_reTypeYourPassword)) {
						sharePref.putString("your_password", str_yourPassword);
						// Unlike parentalControlSave, this path puts the rating into the database
						// as a string such as "3".
						sharePref.putString("parental_age", ""+selectedPositionParentalControl);
						ContentValues cv = new ContentValues();
						cv.put("age_rating", ""+selectedPositionParentalControl);
						db.insert_UserDetails(cv);
						// After this, your_password is no longer empty, so later saves go through
						// parentalControlSave.
						your_password=sharePref.getString("your_password", "0");
						dialog.dismiss();
						customToast.show(getResources().getString(R.string.parental_control_changed));

						if(mListner != null) {
							mListner.onParanetalComplete();
						}
						sharePref.setBoolean("parental_control_changed", true);
					} else {
						Toast.makeText(mContext, R.string.missmatch, Toast.LENGTH_LONG).show();
					}
				} else if((str_yourPassword.equals("")) || (str_reTypeYourPassword.equals(""))) {
					Toast.makeText(mContext, R.string.please_fill_all_the_feilds, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Posts a dismissal of d after the given delay in milliseconds, using a Handler on the thread
	 * that calls this method.
	 */
	public void timerDelayRemoveDialog(final long time, final Dialog d){
		new Handler().postDelayed(new Runnable() {           

			@Override
			public void run() {					
				d.dismiss();
			}
		}, time); 
	}

	/**
	 * Draws each rating string into a CheckedTextView, so the ListView's checked state shows the
	 * selected row.
	 */
	public class MyCustomAdapter extends ArrayAdapter<String> {
		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] namesArray) {
			super(context, textViewResourceId, namesArray);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Casts the fragment's context to Activity, so this adapter needs mContext to be the
			// hosting activity.
			LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
			ViewHolder v;

			// New rows are inflated once and keep their ViewHolder in the tag. Recycled rows reuse
			// it and only get new text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.settingsscreen_parentalcontrol, null);
				v = new ViewHolder();
				v.controlDetails = (CheckedTextView) convertView
						.findViewById(R.id.checkParentalControl);
				v.controlDetails.setTypeface(Typeface.createFromAsset(
						mContext.getApplicationContext().getAssets(), "flamasemicondensed-light.ttf"));
				convertView.setTag(v);
			} else 
				v = (ViewHolder) convertView.getTag();
			// Each label is read from valuesCantrol by position and parsed as HTML, so markup in
			// the string resource is shown as formatting.
			v.controlDetails.setText(Html.fromHtml(valuesCantrol[position]));
			return convertView;
		}

	}

	/**
	 * onParanetalComplete is called after a rating is saved through either save dialog.
	 */
	public static interface ParentalFragmentListener {
		public void onParanetalComplete();
		public void selectedCount(final int count);
	}

	public static class ViewHolder{
		private CheckedTextView controlDetails;
		private CheckedTextView countryName;
	}

	/**
	 * Does a blocking HTTP call and returns the response body as text, so it must run off the main
	 * thread, as it does in ChangePasswordTask.
	 */
	public class JSONHandler {
		public static final int GET = 1;
		public static final int POST = 2;
		/**
		 * Kept between calls on the same instance and not reset, so a failed call returns whatever
		 * an earlier call stored, or null if none did.
		 */
		String response = null;
		public String makeServiceCall(String url, int method) {
			return this.makeServiceCall(url, method, null);
		}

		/*
		 * Making service call
		 * @url - url to make request
		 * @method - http request method
		 * @params - http request params
		 */
		public String makeServiceCall(String url, int method,
				List<NameValuePair> params) {
			// Each call builds a new DefaultHttpClient. Network, protocol and encoding errors are
			// logged and not thrown, so callers must check for a null result.
			try {
				// http client
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse = null;
				// Checking http request method type
				if (method == POST) {
					// POST sends params as a URL-encoded form body, while GET adds them to the
					// URL.
					HttpPost httpPost = new HttpPost(url);
					// adding post params
					if (params != null) {
						httpPost.setEntity(new UrlEncodedFormEntity(params));
					}
					httpResponse = httpClient.execute(httpPost);

				} else if (method == GET) {
					// appending params to url
					if (params != null) {
						// For GET, params are encoded as UTF-8 and added after "?". For example,
						// user_id=5 becomes url?user_id=5.
						String paramString = URLEncodedUtils.format(params, "utf-8");
						url += "?" + paramString;
					}
					HttpGet httpGet = new HttpGet(url);
					httpResponse = httpClient.execute(httpGet);
				}
				// The whole entity is read into one string, and its charset comes from the
				// response headers or the library default.
				response = EntityUtils.toString(httpResponse.getEntity());
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				MException.logException(e);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				MException.logException(e);
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return response;
		}
	}


	/**
	 * Sends a password change (user id, current and new password) to the server
	 */
	private class ChangePasswordTask extends AsyncTask<String, Void, String> {

		/**
		 * js stays null when the service call returns null, and then the result falls through to
		 * "-2".
		 */
		JSONObject js;
		JSONHandler jsonHandler = new JSONHandler();
		/**
		 * Parameters are added to this list in doInBackground, so one task instance is meant for a
		 * single run.
		 */
		ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(mProgressDialog!=null && !mProgressDialog.isShowing()){
				mProgressDialog.show();
			}			
		}

		@Override
		protected String doInBackground(String... params) {
			// params must hold user id, current password and new password, in that order; they are
			// sent as user_id, curpass and newpass.
			String url = ServiceHost.url("https://services.bookstore.example/services/mobile/v4/pdo/changePwd.php");
			nvp.add(new BasicNameValuePair("user_id", "" + params[0]));
			nvp.add(new BasicNameValuePair("curpass", "" + params[1]));
			nvp.add(new BasicNameValuePair("newpass", "" + params[2]));

			String s = "";
			try {
				String jsonStr = jsonHandler.makeServiceCall(url, JSONHandler.POST, nvp);

				if (jsonStr != null) {
					js = new JSONObject(jsonStr);
				}
				// The JSON "response" field is turned into a status string: "1", "0" and "-1" are
				// kept, and anything else becomes "-2". A missing field throws JSONException,
				// which also gives "-2".
				if (js != null && js.get("response").toString().equals("1")) {
					s = "1";
				} else if (js != null && js.get("response").toString().equals("0")) {
					s = "0";
				} else if (js != null && js.get("response").toString().equals("-1")) {
					s = "-1";
				} else {
					s = "-2";
				}
			} catch (JSONException e) {
				MException.logException(e);
				e.printStackTrace();
				s = "-2";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Status "1" hides the failure text and closes the password dialog. The other statuses
			// keep the dialog open and show a message in failText: old password wrong for "-1",
			// connection failed for "-2", and the password-match text for "0".
			if (result.equals("1")) {
				Toast.makeText(mContext, R.string.successfully_updated, Toast.LENGTH_LONG).show();
				// Reads failTxt from the stored dialog, which exists only after
				// setPasswordParentalControl has run.
				dialog.findViewById(R.id.failTxt).setVisibility(View.GONE);
				dialog.dismiss();
			} else if (result.equals("-1")) {				
				failText.setText(R.string.old_password_is_wrong);
				failText.setVisibility(View.VISIBLE);
			} else if (result.equals("-2")) {
				failText.setText(R.string.connection_failed);
				failText.setVisibility(View.VISIBLE);
			} else {
				failText.setText(R.string.password_match);
				failText.setVisibility(View.VISIBLE);
			}
			try {
				if (mProgressDialog!=null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			} catch (Exception e) {
				MException.logException(e);
			}
			super.onPostExecute(result);
		}
	}
}
