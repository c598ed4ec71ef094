package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Formats;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetSubscribedIssues;
import com.talvarex.magztertruebook.model.IsIssuePurchased;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {
	
	// Rows shown in the grid, one per item kept on the device; the adapter reads this list
	// directly.
	private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();
	// Edition ids of onMyDevList in the same order, so a tag id maps back to a list index; must be
	// rebuilt whenever onMyDevList changes.
	private ArrayList<String> onMyDevId = new ArrayList<String>();
	// Edition ids whose download was started from this screen; decides whether a tap on the
	// progress area stops or starts a download.
	private ArrayList<String> downloadingArrayList = new ArrayList<String>();
	
	private String[] mGoldLiteMagID;
	
	private ApiServices ap;
	
	private Button mBtnLogin;

	private OnMyDeviceGridAdapter onMydeviceAdapter;
	
	private MagzterDbHelper db;
	
	private float screenInches;
	
	private MagzterProgress mProgressDialog;
	
	private Utility.SharedPreferenceUtility sharePref;
	
	private CustomFillToast internetToast;
	
	// "1" is handled as magazines and "2" as books throughout the adapter, for labels, dialogs,
	// storage folders and download requests.
	String itemType="1";
	private UserDetails userDetails = null;
	private boolean haveToRefreshGrid = false;
	private ImageLoader mImageLoader;
	private MagzterProgress mProgress;
	private String androidID = "";
	private MagzterTextViewFlamaSemicondensedLight mNothingFound;
	private DisplayImageOptions options;
	
	private class ViewHolder {
		private ImageView img;
		private ImageView mDownloadComplete;
		private ImageView mDownloadImg;
		private TextView mDownloadPercentage;
		public FrameLayout mFrameParent;
		private TextView mGrid_Mag_Name;
		public ImageView mImageArticle;
		private MagzterTextViewFlamaSemicondensedLight mIssueName;
		private ProgressBar mProgress;
		private FrameLayout mProgressFrame;
		private RelativeLayout mProgressRelay;
		private Button mRead;
		private Button mRemove;
		public TextView mTxtArticleMagName;
		public TextView mTxtArticleTime;
		public TextView mTxtArticleTitle;
		public View mViewArticle;
		private ImageView mag_Gold;
		private TextView txtSubscLabel;
	}
	
	// Grid adapter over onMyDevList; the item type, the download state and the purchase checks
	// before a download are all read from the enclosing activity.
	private class OnMyDeviceGridAdapter extends BaseAdapter {
		
		private Context mContext;
		private LayoutInflater mInflater;

		/**
		 * Shadows the activity's ViewHolder, so inside this adapter ViewHolder always means this
		 * smaller holder.
		 */
		private class ViewHolder {
			private ImageView mImg;
			private MagzterTextViewFlamaSemicondensedLight mMagName, mIssueName, mLastRead;
			private Button mRead, mRemove;
			private RelativeLayout mProgressRelay;
			private ProgressBar mProgress;
			private ImageView mDownloadImg, mDownloadComplete;
			private TextView mDownloadPercentage;
		}

		public int getCount() {
			return onMyDevList.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the row object.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Sizes are set only when a row is first inflated, because recycled rows keep their layout
		 * params; per-row data and listeners are bound on every call.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_onmydev_row,
						null);
				holder = new ViewHolder();

				holder.mProgressRelay = (RelativeLayout) convertView
						.findViewById(R.id.lay1);
				holder.mDownloadImg = (ImageView) convertView
						.findViewById(R.id.mDownloadImg);
				holder.mDownloadComplete = (ImageView) convertView
						.findViewById(R.id.mDownComplete);
				holder.mProgress = (ProgressBar) convertView
						.findViewById(R.id.mDownloadProgress);
				holder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
				holder.mMagName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtMagName);
				holder.mIssueName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtIssueName);
				holder.mLastRead = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.mTxtlastRead);
				holder.mRead = (Button) convertView.findViewById(R.id.mBtnRead);
				holder.mRemove = (Button) convertView
						.findViewById(R.id.mBtnRemove);
				holder.mDownloadPercentage = (TextView) convertView
						.findViewById(R.id.mPercentage);

				// Larger screens get bigger covers, e.g. a 115x150 dp cover instead of 80x120 dp,
				// and keep the default button text size.
				if (screenInches > 6) {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(115, mContext),
							(int) Utility.convertDpToPixel(150, mContext));
					holder.mImg.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(70, mContext),
							(int) Utility.convertDpToPixel(100, mContext));
					layoutParam.gravity = Gravity.CENTER;
					holder.mProgress.setLayoutParams(layoutParam);

					FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(35, mContext),
							(int) Utility.convertDpToPixel(35, mContext));
					layParam.gravity = Gravity.CENTER_HORIZONTAL;
					holder.mDownloadComplete.setLayoutParams(layParam);

					LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(150, mContext));
					holder.mProgressRelay.setLayoutParams(layParamRel);

					FrameLayout.LayoutParams downloadImageParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(10, mContext), (int) Utility.convertDpToPixel(10, mContext));
					downloadImageParam.gravity = Gravity.CENTER;
					holder.mDownloadImg.setLayoutParams(downloadImageParam);
				} else {
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(80, mContext),
							(int) Utility.convertDpToPixel(120, mContext));
					holder.mImg.setLayoutParams(layoutParams);

					FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(70, mContext));
					holder.mProgress.setLayoutParams(layoutParam);

					FrameLayout.LayoutParams layParam = new FrameLayout.LayoutParams(
							(int) Utility.convertDpToPixel(25, mContext),
							(int) Utility.convertDpToPixel(25, mContext));
					layParam.gravity = Gravity.CENTER_HORIZONTAL;
					holder.mDownloadComplete.setLayoutParams(layParam);

					LinearLayout.LayoutParams layParamRel = new LinearLayout.LayoutParams(
							(int) Utility.convertDpToPixel(55, mContext),
							(int) Utility.convertDpToPixel(120, mContext));
					holder.mProgressRelay.setLayoutParams(layParamRel);
					holder.mRead.setTextSize(12);
					holder.mRemove.setTextSize(12);
				}

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			// The edition id must be numeric. Click handlers read the id from these tags rather
			// than the captured position, since a recycled row or a shrunk list makes that
			// position stale.
			holder.mImg.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mRead.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mProgressRelay.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			holder.mRemove.setTag(Integer.parseInt(onMyDevList.get(position).getEid()));
			
			holder.mMagName.setText(""+onMyDevList.get(position).getMn());
			
			// Books show the author in the second line; magazines show the edition name.
			if(itemType.equalsIgnoreCase("2")) {
				holder.mIssueName.setText(""+onMyDevList.get(position).getAuthour());
			} else {
				holder.mIssueName.setText(""+onMyDevList.get(position).getEn());
			}
			
			holder.mLastRead.setText(""+onMyDevList.get(position).getLastreadissue());
			
			// The cover is loaded from a local file named "<mid>_<eid>", and that same string is
			// also passed as the loader key.
			mImageLoader.displayImage("file:///" + MagzterApp.ROOT_DIRECTORY+"/"+onMyDevList.get(position).getMid()+"_"+onMyDevList.get(position).getEid(), onMyDevList.get(position).getMid()+"_"+onMyDevList.get(position).getEid(), holder.mImg, options);
			
			// Progress is stored as text: "100" means complete; any other value must parse as an
			// int for the progress bar.
			if(onMyDevList.get(position).getDownloadPercentage().equals("100")){
				holder.mDownloadComplete.setVisibility(View.VISIBLE);
				holder.mDownloadPercentage.setVisibility(View.GONE);
				holder.mDownloadImg.setVisibility(View.GONE);
				holder.mProgress.setVisibility(View.GONE);
			} else {
				holder.mDownloadComplete.setVisibility(View.GONE);
				holder.mDownloadImg.setVisibility(View.VISIBLE);
				holder.mProgress.setVisibility(View.VISIBLE);
				holder.mDownloadPercentage.setVisibility(View.VISIBLE);
				holder.mProgress.setProgress(Integer.parseInt(onMyDevList.get(position).getDownloadPercentage()));
				holder.mDownloadPercentage.setText(onMyDevList.get(position).getDownloadPercentage()+"%");
				// The icon offers "stop" only for downloads started here, and "download"
				// otherwise.
				if(downloadingArrayList.contains(onMyDevList.get(position).getEid())) {
					holder.mDownloadImg.setBackgroundResource(R.drawable.downloadstop);
				} else {
					holder.mDownloadImg.setBackgroundResource(R.drawable.download);
				}
			}
			
			// Asks for confirmation, then stops any running download before the files and the
			// database row are removed.
			holder.mRemove.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					
					ContextThemeWrapper themedContext;
					// Holo dialog themes only exist from API 11; older devices fall back to the
					// plain light theme.
					if (Build.VERSION.SDK_INT >= 11) {
						themedContext = new ContextThemeWrapper(
								HomeScreen.this,
								android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
					} else {
						themedContext = new ContextThemeWrapper(
								HomeScreen.this,
								android.R.style.Theme_Light_NoTitleBar);
					}

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							themedContext);
					builder1.setTitle("Warning!!");
					if(itemType.equalsIgnoreCase("1")) {
						builder1.setMessage(R.string.confirmarchive);
					} else {
						builder1.setMessage(R.string.confirmarchive_book);
					}

					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// The tag holds an Integer, and onMyDevId holds Strings, so
									// the tag is turned back into text before the lookup.
									final int tempPosition = onMyDevId
											.indexOf(""+v.getTag());
									final String tempId = "" + v.getTag();

									if (downloadingArrayList
											.contains(onMyDevId
													.get(tempPosition))) {
										String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());
										
										// An empty URL means no download is recorded, so no stop
										// request is sent.
										if (!url.equals("")) {
											// stop the running download before the files are removed
											Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
											downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
											downloadIntent.putExtra("type", 4);
											downloadIntent.putExtra("url", url);
											downloadIntent.putExtra("has_to_update", false);
											// Only this path sets the grid refresh flag.
											haveToRefreshGrid = true;
											startService(downloadIntent);
										}

									}

									// The index is sent to the background task as text in
									// params[0] and is parsed back there.
									new AsyncTask<String, Void, Void>() {

										@Override
										protected void onPreExecute() {
											if(!mProgressDialog.isShowing())
												mProgressDialog.show();
										}
										
										@Override
										protected Void doInBackground(
												String... params) {
											
											// Magazines and books are kept in separate folders,
											// both laid out as <root>/<folder>/<mid>/<mid>/<eid>.
											if(itemType.equalsIgnoreCase("1")) {
												deleteFiles(new File(MagzterApp.ROOT_DIRECTORY
														+ "/Magzter/" + onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getEid()));
											} else {
												deleteFiles(new File(MagzterApp.ROOT_DIRECTORY
														+ "/Books/" + onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getMid() + "/"
														+ onMyDevList.get(Integer.parseInt(params[0])).getEid()));
											}

											// The list is changed only when the database row is
											// really removed; the files are deleted either way.
											if (db.removeOnMyDevRow(onMyDevList.get(Integer.parseInt(params[0])).getEid())) {
												
												// Resets the stored progress values to "0" so the
												// item counts as not downloaded.
												db.updateIsuuePercentage(onMyDevList.get(Integer.parseInt(params[0])).getMid(), onMyDevList.get(Integer.parseInt(params[0])).getEid(), itemType, "0", "0");
												onMyDevList.remove(Integer.parseInt(params[0]));
												// onMyDevId is rebuilt from the shortened list,
												// keeping the two lists index-aligned.
												onMyDevId.clear();
												
												for (int i = 0; i < onMyDevList.size(); i++) {
													onMyDevId.add(onMyDevList.get(i).getEid());
												}
												// doInBackground runs off the UI thread, so the
												// adapter is notified through publishProgress, which
												// runs on the UI thread.
												publishProgress();
											}
											
											return null;
										}

										@Override
										protected void onProgressUpdate(Void... values) {
											onMydeviceAdapter.notifyDataSetChanged();
											super.onProgressUpdate(values);
										}
										
										@Override
										protected void onPostExecute(Void result) {
											
											// An empty list shows the "nothing found" text and
											// hides the login button.
											if(onMyDevList.size() <= 0) {
												mNothingFound.setVisibility(View.VISIBLE);
												mBtnLogin.setVisibility(View.GONE);
											}
											
											if (mProgressDialog != null && mProgressDialog.isShowing())
												mProgressDialog.dismiss();
										}
										
									}.executeOnExecutor(new ThreadPerTaskExecutor(), new String[]{""+tempPosition, tempId});
								}
							});

					builder1.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

								}
							}).show();

				}

			});
			
			holder.mRead.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					onMyDevItemClick((Integer)v.getTag());
				}
			});

			holder.mImg.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {

					// Opens the issue list for a magazine or the book screen for a book, with
					// request code 104 for both.
					int tempPosition = onMyDevId.indexOf(""+v.getTag());

					if (itemType.equalsIgnoreCase("1")) {
						Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
						intent.putExtra("magazineid", ""
								+ onMyDevList.get(tempPosition).getMid());
						startActivityForResult(intent, 104);
					} else {
						Intent intent = new Intent(HomeScreen.this, BookIssueScreen.class);
						intent.putExtra("bookId", ""+onMyDevList.get(tempPosition).getMid());
						startActivityForResult(intent, 104);
					}

				}
			});

			holder.mProgressRelay.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {

					final int tempPosition = onMyDevId.indexOf("" + v.getTag());
					// Taps on completed items do nothing.
					if (!onMyDevList.get(tempPosition).getDownloadPercentage().equals("100")) {
						// Toggle: a download started here gets the same stop request as removal;
						// otherwise a new download is validated and started.
						if (downloadingArrayList.contains(onMyDevId.get(tempPosition))) {
							
							String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());

							if (!url.equals("")) {
								
								Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
								downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
								downloadIntent.putExtra("type", 4);
								downloadIntent.putExtra("url", url);
								// Format type "1" stops the download as a bulk download.
								if(onMyDevList.get(tempPosition).getFormatType().equalsIgnoreCase("1"))
									downloadIntent.putExtra("bulk_download", true);
								else
									downloadIntent.putExtra("bulk_download", false);
								startService(downloadIntent);
								v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);
							}

						} else {

							// Starting a download needs a logged-in user with a non-empty user id.
							final String uid = userDetails.getUserID();

							if (null != uid && !uid.equalsIgnoreCase("")) {
								
								if (itemType.equals("1")) {
									final ArrayList<Issues> mIssue = db.getMagazineIssue(onMyDevList.get(tempPosition).getMid(), "1", "0", onMyDevList.get(tempPosition).getEid());
									
									// Rows with download type "-1" are never started from here.
									if (!onMyDevList.get(tempPosition).getDownloadType().equalsIgnoreCase("-1")) {
										
										new AsyncTask<Void, Void, String>() {
											String downloadType = "-1";

											@Override
											protected void onPreExecute() {
												if (!mProgressDialog.isShowing())
													mProgressDialog.show();
											}

											@Override
											protected String doInBackground(Void... params) {
												
												String magId = onMyDevList.get(tempPosition).getMid();

												// The entitlement is resolved in this order: "5" as
												// stored on the row, "4" purchased issue, "3" within
												// a subscription, "1" gold, "2" gold lite; "-1" if
												// none applies.
												if (onMyDevList.get(tempPosition).getDownloadType().equals("5")) {
													downloadType = "5";
												} else {
													if (db.getPurchasedIssue(magId).contains(onMyDevList.get(tempPosition).getEid())) {
														downloadType = "4";
													} else {
														ArrayList<GetSubscribedIssues> subscribeDateList = db.getSubscribedIssueDates(magId);

														// Assumes the database returned at least one issue
														// for this edition.
														Long editionDate = Long.parseLong(mIssue.get(0).getEditionPublished());
	
														for (int z = 0; z < subscribeDateList.size(); z++) {
	
															// Long.compareTo gives -1, 0 or 1, and dates equal
															// to the start or end do not count. Example: start
															// 100, end 200 matches edition date 150 but not 100
															// or 200.
															int sd_Status = editionDate.compareTo(subscribeDateList.get(z).getStartDate());
															int ed_Status = editionDate.compareTo(subscribeDateList.get(z).getEndDate());

															if (sd_Status == 1 && ed_Status == -1) {
																downloadType = "3";
																break;
															}
														}
														
														ArrayList<getMagazineData> metaData = db.getMagazineMetadata(magId, false);
	
														if (metaData.size() > 0) {
															if (downloadType.equals("-1")) {
																if (metaData.get(0).getMag_gold().equals("1")) {
																	if (db.isGoldUser(userDetails.getUuID(), "1")) {
																		downloadType = "1";
																	} else {
																		ArrayList<GetMagGold> getMagGoldLite = db.getGoldUser(userDetails.getUuID(), "2");
																		if (getMagGoldLite.size() > 0) {
																			// The gold lite magazine ids are a comma-separated
																			// list. Example: "12,34" with magId "34" gives type
																			// "2".
																			String[] mGoldLiteMagID = getMagGoldLite.get(0).getMids().split(",");
																			for (int i = 0; i < mGoldLiteMagID.length; i++) {
																				if (mGoldLiteMagID[i].equals(magId)) {
																					downloadType = "2";
																					break;
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}

												// "-1" means no entitlement. A stored progress of
												// "0" asks the server first; a partial download
												// returns "1" and resumes without a server call.
												return downloadType.equals("-1") ? "-1": mIssue.get(0).getDownloadPercentage().equals("0")
														? validate(magId) : "1";
											}

											// Returns "-2" for a network error or a null reply;
											// otherwise returns the server's result code.
											String validate(String magId) {

												List<IsIssuePurchased> isPurchased;
												try {
													ApiServices validateDownload = MagzterService
															.getNormalServicesTrueBook(mContext);
	
													isPurchased = validateDownload
															.getIsUserPurchasedForDownload(
																	itemType,
																	userDetails.getUserID(),
																	magId,
																	"" + mIssue.get(0).getEditionId(),
																	"",
																	"0",
																	androidID,
																	"android",
																	"android",
																	downloadType,
																	sharePref.getString("RegId", ""));

													if (isPurchased == null) {
														return "-2";
													}

												} catch (RetrofitError e) {
													e.printStackTrace();
													MException.logException(e);
													return "-2";
												} catch (Exception e) {
													e.printStackTrace();
													MException.logException(e);
													return "-2";
												}

												// An empty file path means there is no SEI data to
												// store; otherwise the path and password are passed
												// through Security.getE with the edition id before
												// being saved.
												if (!isPurchased.get(0).getFp().equalsIgnoreCase("")) {
													String seiFilePath = Security.getE(
															isPurchased.get(0).getFp(),
															"" + mIssue.get(0).getEditionId(),
															"SEI_FILE_KEY_PLACEHOLDER");

													String seiPassword = Security.getE(isPurchased.get(0).getPw(), "" + mIssue.get(0).getEditionId(), "SEI_PASSWORD_KEY_PLACEHOLDER");

													db.insertMagazineSei("" + mIssue.get(0).getEditionId(), seiFilePath, seiPassword);
												}

												return isPurchased.get(0).getResult();
											}
											
											@Override
											protected void onPostExecute(
													String result) {
												// Result codes: "1" starts the download, "-2" shows
												// the connection message, and "-1" or "0" asks for a
												// purchase; any other value does nothing.
												MLog.v("Magzter", ""+result);
												if (mProgressDialog.isShowing())
													mProgressDialog.dismiss();

												if (result.equalsIgnoreCase("1")) {
													
													if (mIssue.size() > 0) {
														startDownload(
																mIssue.get(0).getFormats().get(0).getPath(),
																onMyDevList.get(tempPosition).getEid(),
																mIssue.get(0).getFormats().get(0).getIssthree(),
																mIssue.get(0).getFormats().get(0).getNumber_pages(),
																mIssue.get(0).getFormats().get(0).getBucketname(),
																mIssue.get(0).getEditionName(),
																itemType,
																mIssue.get(0).getFormats().get(0).getFormat_type(),
																onMyDevList.get(tempPosition).getMid(),
																onMyDevList.get(tempPosition).getMn(),
																mIssue.get(0).getFormats().get(0).getIs_sei());
	
													}

													// Marked as downloading so the next tap on this row
													// sends a stop request.
													downloadingArrayList.add(onMyDevList.get(tempPosition).getEid());

													v.findViewById(R.id.mDownloadImg)
															.setBackgroundResource(R.drawable.downloadstop);

												} else if (result.equals(
														"-2")) {
													internetToast.show(getResources().getString(R.string.please_check_your_internet));
												} else if (result.equals(
														"-1") 
														|| result.equals("0")) {
													Toast.makeText(HomeScreen.this, "Purchase this issue", Toast.LENGTH_SHORT).show();
												}
											}
											
										}.executeOnExecutor(
												new ThreadPerTaskExecutor());
										
									} 
									
								} else {
									if (!onMyDevList.get(tempPosition).getDownloadPercentage().equalsIgnoreCase("100")) {

										if (downloadingArrayList.contains(onMyDevList.get(tempPosition).getMid())) {

											String url = db.getDownloadingURL(onMyDevList.get(tempPosition).getMid(), itemType, onMyDevList.get(tempPosition).getEid());

											if (!url.equals("")) {
												
												Intent downloadIntent = new Intent(HomeScreen.this, DownloadService.class);
												downloadIntent.setAction("com.galneren.ebook.true_bookstore.phone.IDownloadService");
												downloadIntent.putExtra("type", 4);
												downloadIntent.putExtra("url", url);
												startService(downloadIntent);
												v.findViewById(R.id.mDownloadImg).setBackgroundResource(R.drawable.download);

											}

										} else {

											final ArrayList<BookDetails> mBook = db.getBookDetails(onMyDevList.get(tempPosition).getMid());

											if (mBook.size() > 0) {
												new AsyncTask<Void, Void, String>() {

													@Override
													protected void onPreExecute() {
														if(!mProgressDialog.isShowing())
															mProgressDialog.show();
													}
													
													@Override
													protected String doInBackground(
															Void... params) {
														
														// Format type "2" books are checked through
														// BookPurchaseValidate; other formats use the first
														// item of the book purchase reply.
														if (mBook.get(0).getFormatList().get(0).getFormat_type().equals("2")) {
															BookPurchaseValidate bookValidation = new BookPurchaseValidate();
															return bookValidation.bookValidate(HomeScreen.this, mBook.get(0).getBookId(), 
																	userDetails.getUserID(), "0", androidID, "android", "android");
														} else {
															try {
																ApiServices ap = MagzterService.getNormalServicesTrueBook(HomeScreen.this);
																return ((IsIssuePurchased) ap.getIsUserBookPurchased("2", userDetails.getUserID(),
																		mBook.get(0).getBookId(),
																		"0", androidID, "android",
																		"android").get(0)).getResult();
															} catch (RetrofitError e) {
																e.printStackTrace();
																MException.logException(e);
																return "-2";
															} catch (Exception e) {
																e.printStackTrace();
																MException.logException(e);
																return "-2";
															}
														}

													}
													
													@Override
													protected void onPostExecute(
															String result) {
														if (mProgressDialog.isShowing())
															mProgressDialog.dismiss();
														
														if (result.equals(
																"-2")) {
															internetToast.show(getResources().getString(R.string.please_check_your_internet));
														} else if (result.equals(
																"1")) {

															downloadingArrayList.add(onMyDevList.get(tempPosition).getEid());

															v.findViewById(R.id.mDownloadImg)
																	.setBackgroundResource(R.drawable.downloadstop);

															// For books, the book id serves as both the edition
															// id and the magazine id, with item type "2" and no
															// SEI.
															startDownload(
																	mBook.get(0).getFormatList().get(0).getPath(), 
																	mBook.get(0).getBookId(), 
																	mBook.get(0).getFormatList().get(0).getIssthree(), 
																	mBook.get(0).getFormatList().get(0).getNumber_pages(),
																	mBook.get(0).getFormatList().get(0).getBucketname(), 
																	mBook.get(0).getBookName(),
																	"2",
																	mBook.get(0).getFormatList().get(0).getFormat_type(), 
																	mBook.get(0).getBookId(), 
																	mBook.get(0).getBookName(),
																	"0");

														} else if (result.equals("-1") || result.equals("0")) {

															Toast.makeText(HomeScreen.this, R.string.purchase_book, Toast.LENGTH_SHORT).show();
														}
													}
													
												}.executeOnExecutor(new ThreadPerTaskExecutor());
											}
										}
									}

								}

							} else {

								Toast.makeText(HomeScreen.this, R.string.kindly_login_to_download, Toast.LENGTH_SHORT).show();

							}

						}

					}

				}

			});

			return convertView;
		}

	}
}
