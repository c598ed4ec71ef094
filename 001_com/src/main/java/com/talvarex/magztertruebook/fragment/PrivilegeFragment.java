/*
 * Lets a signed-in user redeem a coupon code and then refreshes their data. onCreate reads the
 * user ID and country from the local database. onCreateView shows the coupon form only when that
 * ID is non-empty, and a login prompt otherwise. Redeem sends the code to the coupon service; on
 * status "1" callsync starts a full user-data sync, and when that sync reports completion ID 9 the
 * server message is kept on screen for six seconds before the host activity is told via
 * onCouponRedeemed. One progress dialog spans the request and the sync.
 */
package com.talvarex.magztertruebook.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.TbCoupons;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedMedium;
import com.galneren.ebook.true_bookstore.phone.R;
import com.galneren.ebook.true_bookstore.phone.SettingsScreenNew;
import com.galneren.ebook.true_bookstore.phone.SyncUserData;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The host activity must be a SettingsScreenNew, because the end of a successful redemption casts
 * getActivity() to that type.
 */
public class PrivilegeFragment extends Fragment{
	private String country;
	private String uid;
	private MagzterDbHelper db;
	private EditText couponEditText;
	private Button btnRedeem;
	/**
	 * Holds the text read from the coupon field on the latest Redeem click.
	 */
	String CouponCode;
	private ApiServices ap;
	private MagzterProgress mProgressBarDark;
	private Context mContext;
	private UserDetails userDetails=null;
	private RelativeLayout mRelativeLayout;
	private MagzterTextViewFlamaSemicondensedMedium couponLoginText;
	private Button true_cancle;
	/**
	 * Set only by the two-argument constructor; the no-argument constructor leaves it at 0.
	 */
	float screenInches;

	PrivilegeFragmentListner mListner;
	
	public PrivilegeFragment() {

	}
	
	/**
	 * The Context argument is not kept; mContext is taken from the activity in onCreate instead.
	 */
	public PrivilegeFragment(float screenInches, Context c) {
		this.screenInches = screenInches;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		db = new MagzterDbHelper(mContext);
		// Opens the database only if it is not already open, so a shared open handle is not
		// reopened.
		if (!db.getDB().isOpen()) {
			db.open();
		}

		// The user ID and country are cached here once and reused for every redeem request during
		// this fragment's life.
		userDetails = db.getUserDetails();
		uid = userDetails.getUserID();
		country = userDetails.getCountry_Code();
		// Shown when a redeem starts and dismissed on failure, on a rejected code, or six seconds
		// after the sync finishes.
		mProgressBarDark = new MagzterProgress(mContext, false);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_privilege, null);
		couponEditText = (EditText) view.findViewById(R.id.edit_coupon);
		btnRedeem = (Button) view.findViewById(R.id.true_redeem);
		mRelativeLayout = (RelativeLayout)view.findViewById(R.id.relative_layout_coupon);
		couponLoginText = (MagzterTextViewFlamaSemicondensedMedium)view.findViewById(R.id.coupon_login_text);
		true_cancle = (Button) view.findViewById(R.id.true_cancle);

		// A null ID and an empty ID both count as signed out, which hides the coupon form.
		if(userDetails.getUserID()!=null && !userDetails.getUserID().equals("")){
			mRelativeLayout.setVisibility(View.VISIBLE);
			couponLoginText.setVisibility(View.GONE);
		}else{
			mRelativeLayout.setVisibility(View.GONE);
			couponLoginText.setVisibility(View.VISIBLE);
		}
		// Listeners are attached only after all views are found, since both handlers use
		// couponEditText.
		onClick();
		
		return view;
	}
	private void onClick(){
		
		btnRedeem.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				CouponCode = couponEditText.getText().toString();
				// Only an exactly empty field is rejected; a field holding just spaces, such as "
				// ", is sent to the server as-is.
				if(CouponCode.equalsIgnoreCase("")){
					Toast.makeText(mContext, R.string.cupon_code_empty, Toast.LENGTH_LONG).show();
				}else{
					RedeemCoupon(uid,CouponCode,country);
				}
				
			}
			/* Work for "Redeem" button on click is redeem for coupon code on server */
			private void RedeemCoupon(String uid, String couponCode, String country) {
				// The catch only covers errors thrown while building or queueing the request;
				// network and server errors arrive in failure instead.
				try{
					// The isShowing check keeps a second tap from showing the dialog again while a
					// request is running.
					if(mProgressBarDark != null && !mProgressBarDark.isShowing()){
						mProgressBarDark.show();				
					}
					ap = MagzterService.getNormalServicesTrueBook(mContext);
					ap.getcoupon(uid,couponCode,country, "android",new Callback<TbCoupons>() {

						@Override
						public void failure(RetrofitError error) {
							// On failure the typed code is left in the field so the user can
							// retry.
							Log.v("RetrofitError", ""+ error);
							if(mProgressBarDark != null && mProgressBarDark.isShowing()){
								mProgressBarDark.dismiss();
							}
							Toast.makeText(mContext, R.string.connection_failed, Toast.LENGTH_LONG).show();
						}

						@Override
						public void success(TbCoupons coupon, Response response) {
							Log.v("Magzter", coupon.getStatus());
							String Status = coupon.getStatus();
							String title = coupon.getTitle();
							String msg = coupon.getMsg();
							// Status "1" means the code was accepted; here the dialog stays up
							// until the sync ends. Any other status shows the server's message,
							// clears the field and ends the dialog.
							if(Status.equalsIgnoreCase("1")){
								callsync(title,msg);
							}else{
								Toast.makeText(mContext,msg,Toast.LENGTH_LONG).show();
								couponEditText.getText().clear();
								if(mProgressBarDark != null && mProgressBarDark.isShowing()){
									mProgressBarDark.dismiss();
								}
							}
						}
					});
				}catch(Exception e){
					MException.logException(e);
				}
			}
		});	
		
		true_cancle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Cancel only empties the field; a request already sent is not stopped.
				couponEditText.getText().clear();
			}
		});
	}
	
	/*Synchronise the data after received copupon code from server */
	public void callsync(final String title,final String message) {
		// The ID is read from the database again instead of using the cached field, and the sync
		// only starts when it is non-empty.
		String uid = db.getUserDetails().getUserID();
		if(uid != null && !uid.equalsIgnoreCase("")){
				SyncUserData sync = new SyncUserData(mContext);
				sync.getDDB();
				sync.onCompleteListener(new SyncUserData.onCompleteListener() {

					@Override
					public void onMagPurchaseCompleted(int completeId) {
						// All eight completion callbacks send their ID to finishPage, so only the
						// ID value decides when the page ends.
						finishPage(completeId);
					}

					@Override
					public void onMagFavoriteCompleted(int completeId) {
						finishPage(completeId);
					}

					@Override
					public void onMagBookmarkCompleted(int completeId) {
						finishPage(completeId);
					}

					@Override
					public void onBookPurchaseCompleted(int completeId) {
						finishPage(completeId);
					}

					@Override
					public void onBookFavoriteCompleted(int completeId) {
						finishPage(completeId);
					}

					@Override
					public void onBookBookmarkCompleted(int completeId) {
						finishPage(completeId);
					}

					@Override
					public void onMagGoldCompleted(int completeId) {
						finishPage(completeId);						
					}

					@Override
					public void onLibraryCompleted(int completeId) {
						finishPage(completeId);
					}

					private void finishPage(int completeId) {
						// Every sync step reports through this method. Only completion ID 9, the
						// last of the nine jobs, finishes the page; other IDs are ignored.
						if(completeId == 9){
							
							final Toast tag = Toast.makeText(mContext,message, Toast.LENGTH_LONG);
							tag.show();
							// Runs for 6000 ms, ticking every 1000 ms; each tick shows the toast
							// again, so the message stays visible for about six seconds before
							// onFinish runs.
							new CountDownTimer(6000, 1000) {
							    public void onTick(long millisUntilFinished) {tag.show();}
							    public void onFinish() {
							    	if(mProgressBarDark != null && mProgressBarDark.isShowing()){
									mProgressBarDark.dismiss();
								} 
							    	// getActivity() is null if the fragment was detached during
							    	// the six seconds; in that case the host is not notified.
							    	if(getActivity() != null){
							    		((SettingsScreenNew) getActivity())
										.onCouponRedeemed();
							    	}
							    }
							 }.start();
						}
							
					}
				});
			}
	}
	public interface PrivilegeFragmentListner {

	}
}
