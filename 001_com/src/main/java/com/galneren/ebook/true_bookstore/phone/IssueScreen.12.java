package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.model.TrueBookPackage;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.FlurryKey;
import com.talvarex.magztertruebook.utils.FlurryLogEvent;
import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.flurry.android.FlurryAgent;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({ "Recycle", "NewApi", "SimpleDateFormat" })
public class IssueScreen extends Activity implements
		View.OnClickListener {

	private UserDetails userDetails = null;
	private ProgressDialog mProgress;
	private ProgressDialog mProgressDialog;

	private DynamoDB ddb;
	private ApiServices ap;
	private MagzterDbHelper db;
     
     
	private Utility.SharedPreferenceUtility sharePref;

	private String magLiteIssueId;
	
	private String roundedPriceGoldLite;

	private boolean isGoldPresentLite = false;
	private String EDITION_PRICE = "";
	private String edition_name = "";

	private String mSubscriptionType = "";
	private String paymentPrice = "";

	private String mag_name;
	private String os;
	private Dialog renewalDialog;
	private MagzterProgress mIssueProgress = null;
	// Reassigned from the database on each renewal tap, so other holders of the old list keep
	// stale data.
	private ArrayList<GetMagGold> getMagGold = new ArrayList<>();
	private boolean hasToShowGoldLitePopup = false;
	// Flurry analytics
	private String FLURRY_API_KEY = FlurryKey.getFlurryKey();
	private IssueScreen mContext;

	@SuppressLint("NewApi")
	private void magzterGoldRenewalDialog(final String previousId, String from) {

		// The dialog and its click handlers are built only on the first call; while renewalDialog
		// is non-null, later calls do nothing and do not show it again.
		if (renewalDialog == null) {
			renewalDialog = new Dialog(this);
			renewalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			renewalDialog.setContentView(R.layout.magzterlite_renewal);
			renewalDialog.show();

			TextView keepTextView = (TextView) renewalDialog
					.findViewById(R.id.goldLite_keep);
			TextView okTextView = (TextView) renewalDialog
					.findViewById(R.id.goldLite_Ok);

			keepTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh service is fetched on each tap; this local hides the field ap.
					ApiServices ap = MagzterService
							.getNormalServicesTrueBook(IssueScreen.this);
					// When offline, the tap does nothing.
					if (Utility.isOnline(IssueScreen.this)) {
						getMagGold.clear();

						// Replaces the list with the stored records of type "2", so the clear
						// above only empties the old list.
						getMagGold = db.getGoldUser(db.getUserDetails()
								.getUuID(), "2");
						// With no stored record, no request is sent and the dialog stays open.
						if (getMagGold.size() > 0) {
							// Sends the sd/ed of the last gold record; the other overload sends
							// those of the first record, so the two differ when several records
							// exist.
							ap.isMagLite(
									"" + getMagGold.get(getMagGold.size() - 1).getSd(),
									""
											+ getMagGold.get(
													getMagGold.size() - 1)
													.getEd(),
									userDetails.getUuID(), previousId,
									new Callback<Response>() {

										@Override
										public void failure(RetrofitError arg0) {
											MException.logException(arg0);
										}

										@Override
										public void success(
												Response paymentSuccess,
												Response arg1) {
											// A null response is ignored, leaving the dialog state
											// unchanged.
											if (paymentSuccess != null) {
												try {
													String respoenseData = IOUtils
															.toString(paymentSuccess
																	.getBody()
																	.in());
													MLog.d(
															"respoenseData MagGOLD",
															respoenseData);
													// Closes the dialog before the status check, so it
													// closes even when status is not "1" or the JSON has
													// no "status".
													renewalDialog.dismiss();
													if (new JSONObject(
															respoenseData)
															.getString(
																	"status")
															.equalsIgnoreCase(
																	"1")) {
														mProgress
																.setMessage(getString(R.string.adding_to_truebook_lite));
														mProgress
																.setCanceledOnTouchOutside(false);
														mProgress
																.setIndeterminate(true);
														mProgress.show();

														ContentValues values = new ContentValues();
														// Stores the server's "lud" as the gold refresh
														// time, while GetMagGoldTask stores the device clock
														// in seconds for the same column.
														values.put(
																"mag_gold_lst_ad_dt",
																new JSONObject(
																		respoenseData)
																		.getString("lud"));

														db.insert_UserDetails(values);

														// Runs the gold fetch on its own thread via
														// ThreadPerTaskExecutor, after the refresh time is
														// written.
														new AsyncTask<Void, Void, Void>() {
															@Override
															protected Void doInBackground(
																	Void... params) {
																try {
																	ArrayList<GetMagGold> MagGoldList = ddb
																			.getMagGoldLite(
																					userDetails
																							.getUuID(),
																					"0");
																	if (MagGoldList
																			.size() > 0) {
																		MLog.d("respoenseData MagGOLD",
																				MagGoldList
																						.get(0)
																						.getMids());
																		MLog.v("MagGoldList",
																				""
																						+ MagGoldList
																								.size());
																		db.insertMagGold(
																				userDetails
																						.getUuID(),
																				MagGoldList);
																	}
																} catch (Exception ex) {
																	ex.printStackTrace();
																	MException.logException(ex);
																} finally {
																	// Runs whether or not the fetch or insert threw, so
																	// the progress never stays up after a failure.
																	if (mProgress != null
																			&& mProgress
																					.isShowing())
																		mProgress
																				.dismiss();
																}
																return null;
															}
														}.executeOnExecutor(
																new ThreadPerTaskExecutor(),
																new Void[0]);
													}
												} catch (Exception ex) {
													ex.printStackTrace();
													MException.logException(ex);
												}
											}
										}
									});

						}

					}

				}
			});

			okTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					renewalDialog.dismiss();

				}
			});
		}
	}

	// Logs one Flurry payment event, wrapped in its own session start and end. Subscription types
	// "1" and "2" take priority over mGoldLite. A PAYMENT_MODE other than the two shown logs
	// nothing.
	private void paymentType() {
		if (sharePref.getString("PAYMENT_MODE").equals("True Payment")) {
			if (mSubscriptionType.equals("1")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryPaymentSuccessfull(
						EDITION_PRICE, edition_name, mag_name, paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mSubscriptionType.equals("2")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryPaymentSuccessfull(
						EDITION_PRICE, edition_name, mag_name, paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mGoldLite.equals("Gold")) {

				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryGoldPayment(mGoldPrice,
						paymentPrice);
				FlurryAgent.onEndSession(mContext);

			} else if (mGoldLite.equals("GoldLite")) {
				FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
				new FlurryLogEvent(mContext).flurryGoldLitePayment(mGoldPrice,
						paymentPrice);
				FlurryAgent.onEndSession(mContext);
			}
		} else if (sharePref.getString("PAYMENT_MODE").equals("Ivr Payment")) {

			FlurryAgent.onStartSession(mContext, FLURRY_API_KEY);
			new FlurryLogEvent(mContext).flurryPaymentSuccessfull(EDITION_PRICE,
					edition_name, mag_name, paymentPrice);
			FlurryAgent.onEndSession(mContext);
		}
	}

	private void magzterGoldRenewalDialog(final String previousId,
			final int issueId, final String hasToReader) {

		// This local dialog hides the field of the same name, and a new one is built on every
		// call, unlike the cached dialog in the other overload.
		final Dialog renewalDialog = new Dialog(mContext);
		renewalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		renewalDialog.setContentView(R.layout.magzterlite_renewal);
		renewalDialog.show();

		TextView keepTextView = (TextView) renewalDialog
				.findViewById(R.id.goldLite_keep);
		TextView okTextView = (TextView) renewalDialog
				.findViewById(R.id.goldLite_Ok);

		keepTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiServices ap = MagzterService
						.getNormalServicesTrueBook(mContext);
				if (Utility.isOnline(mContext)) {
					getMagGold.clear();

					getMagGold = db.getGoldUser(db.getUserDetails().getUuID(),
							"2");
					if (getMagGold.size() > 0) {
						ap.isMagLite("" + getMagGold.get(0).getSd(),
								"" + getMagGold.get(0).getEd(),
								userDetails.getUuID(), previousId,
								new Callback<Response>() {

									@Override
									public void failure(RetrofitError arg0) {
										MException.logException(arg0);
									}

									@Override
									public void success(
											Response paymentSuccess, Response arg1) {

										if (paymentSuccess != null) {

											try {
												String respoenseData = IOUtils
														.toString(paymentSuccess
																.getBody()
																.in());

												MLog.d("respoenseData MagGOLD",
														respoenseData);
												if (new JSONObject(
														respoenseData)
														.getString("status")
														.equalsIgnoreCase("1")) {

													// Status "1" closes dialogGoldLite; renewalDialog is
													// not dismissed here.
													dialogGoldLite.dismiss();
													mProgressDialog
															.setMessage(getString(R.string.adding_to_truebook_lite));
													mProgressDialog
															.setCanceledOnTouchOutside(false);
													mProgressDialog
															.setIndeterminate(true);
													mProgressDialog.show();

													ContentValues values = new ContentValues();
													values.put(
															"mag_gold_lst_ad_dt",
															new JSONObject(
																	respoenseData)
																	.getString("lud"));

													db.insert_UserDetails(values);

													// Argument order must match doInBackground:
													// params[0] is the issue id and params[1] is the
													// value handed to onPostExecute.
													new GetMagGoldLiteTask()
															.executeOnExecutor(
																	new ThreadPerTaskExecutor(),
																	Integer.toString(issueId),
																	hasToReader);

												}
											} catch (Exception ex) {
												ex.printStackTrace();
												MException.logException(ex);
											}

										}
									}
								});
					}

				}

			}
		});

		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				renewalDialog.dismiss();
				// OK falls back to the Gold Lite popup with the same issue and reader flag.
				showGoldLitePopup(issueId, hasToReader);

			}
		});
	}

	private class GetMagGoldLiteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// Records the issue id for later use; the fetched gold list is only stored when
			// non-empty.
			magLiteIssueId = params[0];
			try {
				ArrayList<GetMagGold> MagGoldList = ddb
						.getMagGoldLite(userDetails.getUuID(), "0");
				if (MagGoldList.size() > 0) {
					MLog.d("respoenseData MagGOLD", MagGoldList.get(0)
							.getMids());
					MLog.v("MagGoldList", "" + MagGoldList.size());
					db.insertMagGold(userDetails.getUuID(), MagGoldList);
				}
			} catch (Exception ex) {
				MException.logException(ex);
				ex.printStackTrace();
			}

			// Returned unchanged so onPostExecute gets the caller's second argument.
			return params[1];

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// The UI refresh runs first, then the popup flag is reset and the progress dismissed,
			// before analytics are logged.
			refreshUiForPurcahse();
			hasToShowGoldLitePopup = false;
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}

			paymentType();
		}
	}

	private class GetMagGoldTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			magLiteIssueId = params[0];
			try {
				ArrayList<GetMagGold> MagGoldList = ddb
						.getMagGold(userDetails.getUuID(), "0");
				if (MagGoldList.size() > 0) {
					MLog.d("respoenseData MagGOLD", MagGoldList.get(0)
							.getMids());
					MLog.v("MagGoldList", "" + MagGoldList.size());
					db.insertMagGold(userDetails.getUuID(), MagGoldList);
					ContentValues values = new ContentValues();
					// Seconds since the epoch: 1234567 ms is stored as "1234".
					values.put("mag_gold_lst_ad_dt", ""
							+ (System.currentTimeMillis() / 1000));

					db.insert_UserDetails(values);

				}
			} catch (Exception ex) {
				MException.logException(ex);
				ex.printStackTrace();
			}

			return params[1];

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			refreshUiForPurcahse();
			hasToShowGoldLitePopup = false;
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}

			// Any result other than "1" marks Gold Lite as present; result must be non-null, or
			// equals throws here.
			if (!result.equals("1")) {
				isGoldPresentLite = true;
			}

			paymentType();
		}
	}

	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<PurchasedMagazine> purchasedMagazinesList = ddb
						.getPurchasedMagazines(userDetails.getUuID() + "", "0");
				MLog.v("purchasedMagazinesList", ""
						+ purchasedMagazinesList.size());
				// The list is stored and the refresh time updated even when the list is empty.
				// Only an exception skips both.
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues values = new ContentValues();
				values.put("pur_lst_ad_dt", ""
						+ (System.currentTimeMillis() / 1000));

				db.insert_UserDetails(values);
			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}
			refreshUiForPurcahse();
			paymentType();

		}
	}

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<SubscribedMagazines> subscribedMagazinesList = ddb
						.getSubscribedMagazines(userDetails.getUuID() + "", "0");
				MLog.v("subscribedMagazinesList", ""
						+ subscribedMagazinesList.size());

				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues values = new ContentValues();
				// The refresh time is stored in seconds, in the same form as pur_lst_ad_dt.
				values.put("sub_lst_ad_dt", ""
						+ (System.currentTimeMillis() / 1000));

				db.insert_UserDetails(values);

			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception ex) {
				MException.logException(ex);
			}

			refreshUiForPurcahse();
			paymentType();

		}
	}

	Dialog dialogGoldLite;

	private String mGoldLite = "";

	private String mGoldPrice = "";

	// Uses the platform AsyncTask, unlike the other tasks here, so it runs on that class's default
	// executor.
	private class TrueBookPackageAsyncTask extends
			android.os.AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (mIssueProgress != null) {
				if (!mIssueProgress.isShowing())
					mIssueProgress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				ApiServices apiPackage = MagzterService
						.getNormalServicesTrueBook(IssueScreen.this);
				List<TrueBookPackage> trueBookPackage = apiPackage
						.getTrueBookPackage();
				if (trueBookPackage != null && trueBookPackage.size() > 0) {

					// Only the first package is read; with an empty or failed response both prices
					// keep their previous values.
					roundedGoldPrice = trueBookPackage.get(0).getTruebookall();
					roundedPriceGoldLite = trueBookPackage.get(0)
							.getTruebooksave();

					Log.v("TrueBookPackage", "" + roundedGoldPrice + "/"
							+ roundedPriceGoldLite);
				}
			} catch (Exception ex) {
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			if (mIssueProgress != null) {
				if (mIssueProgress.isShowing())
					mIssueProgress.dismiss();
			}

			// Runs even when the package fetch failed, so showSubscribe may see prices that were
			// never set.
			showSubscribe();

		}
	}

    private String roundedGoldPrice;
}
