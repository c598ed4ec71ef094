package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.PurchasedMagazine;
import com.talvarex.magztertruebook.model.SubscribedMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MSoap;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galneren.ebook.true_bookstore.phone.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {
	public String path;
	public boolean isPreview = true, isCoreNull;
	public MuPDFCore core;
	public ArrayList<Page> pagesList = new ArrayList<>();

	private MagzterTextViewFlamaSemicondensedLight mPageNumberView, mDownloadedPercentage;
	private ProgressDialog mProgressDialog;
	private MagzterDbHelper db;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private UserDetails userDetails;
	private DynamoDB ddb;
	private ArrayList<AdvertisementPage> list;

	private int downloadingPercentage = 0, totalDownloadedPages = 0;
	private boolean hasToCheckWithServer = false;
	private String screenType, isRightLeft = "0";

	private String editionPdfURL;

	private int topMargin = 0;
	private int padding = 0;
	private String issei = "";
	private String seiFilePath = "";

	List<GetBooks> catbook;

	public class SoapParseDownloadCompleted extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			// Parameters must be passed in this order: publisher flag, udid, issue id, country
			// code, device name, language, store id. user_id is always sent as "0".
			MSoap request = new MSoap("downloadCompleted", false);
			request.addProperty("is_publisher", params[0]);
			request.addProperty("udid", params[1]);
			request.addProperty("issue_id", params[2]);
			request.addProperty("country_code", params[3]);
			request.addProperty("device_name", params[4]);
			request.addProperty("language", params[5]);
			request.addProperty("store_id", params[6]);
			request.addProperty("user_id", "0");
			request.generateXML();
			request.callSOAPServer();
			return null;
		}
	}

	private class GetPurchasedBook extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// User details are read again here rather than taken from the field, and catbook is
			// assigned on the background thread.
			userDetails = db.getUserDetails();
			ApiServices ap = MagzterService.getNormalServicesTrueBook(MuPDFActivity.this);
			catbook = ap.getBookPurchase(userDetails.getUserID(), userDetails.getCountry_Code());

			return null;
		}
	}


	private class GetPurchasedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				// The stored last-added date is sent so the fetch can be limited by it. The new
				// time, in seconds, is saved only after the insert, so an exception leaves the old
				// date and the same range is asked for again.
				ArrayList<PurchasedMagazine> purchasedMagazinesList = ddb.getPurchasedMagazines("" + userDetails.getUuID(), "" + userDetails.getPur_lst_ad_dt());
				MLog.v("purchasedMagazinesList", "" + purchasedMagazinesList.size());
				db.insert_Purchase_Magazines(purchasedMagazinesList);

				ContentValues initialValues = new ContentValues();
				initialValues.put("pur_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
			} catch (Exception e) {
				MException.logException(e);
			}
			// This runs even when the fetch failed, using whatever is already in the local
			// database.
			checkForPurchase();
		}
	}

	private class GetSubscribedMagazines extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// As with purchases, the date is updated only after a successful insert.
				ArrayList<SubscribedMagazines> subscribedMagazinesList = ddb.getSubscribedMagazines("" + userDetails.getUuID(), "" + userDetails.getSub_lst_ad_dt());
				MLog.v("subscribedMagazinesList", "" + subscribedMagazinesList.size());
				db.insert_Subscribed_Magazines(subscribedMagazinesList);

				ContentValues initialValues = new ContentValues();
				initialValues.put("sub_lst_ad_dt", "" + System.currentTimeMillis() / 1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (mProgressDialog != null)
					mProgressDialog.dismiss();
			} catch (Exception e) {
				MException.logException(e);
			}
			checkForPurchase();
			paymentType();
		}
	}

	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		boolean running = true;
		int tempPreviewPage = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			mPageNumberView.setVisibility(View.INVISIBLE);
			mDownloadedPercentage.setVisibility(View.VISIBLE);
			downloadingPercentage = 0;
			// Screen type "1" shows only the percentage; other types prefix the loading text.
			if (screenType.equals("1")) {
				mDownloadedPercentage.setText(downloadingPercentage + "%");
			} else {
				mDownloadedPercentage.setText(getString(R.string.com_facebook_loading) + " " + downloadingPercentage + "%");
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// "0" walks the pages first to last; any other value walks them last to first, so the
			// page nearest the reader's start is fetched first.
			if (isRightLeft.equals("0")) {
				for (int i = 0; i < pagesList.size(); i++) {
					// Clearing running stops the loop before the next page, but not a download
					// already under way.
					if (running) {
						if (!pagesList.get(i).getDevicePath().equals("")) {

							File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");
							if (!file.exists()) {
								if (isPreview == true) {
									if (getIntent().hasExtra("hasToRunSei")) {
										if (issei.equals("1")) {
											// The server numbers page files from one while the
											// device path is zero-based, so device path "4" is
											// fetched as "5.pdf" and saved locally as "4.pdf". SEI
											// editions fetch from the seiFilePath subfolder, but
											// only when the intent carries "hasToRunSei".
											downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
										} else {
											downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
										}
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								} else {
									// This runs only before a download, so the server check is not
									// made if the first page's PDF is already on disk. The flag is
									// cleared, so "-3" is published at most once per task.
									if (i == 0) {
										if (hasToCheckWithServer) {
											hasToCheckWithServer = false;
											publishProgress("-3");
										}
									}
									if (issei.equals("1")) {
										downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								}
							}

							// The check is repeated after the download attempt, so a failed
							// download is not counted or rendered.
							if (file.exists()) {
								totalDownloadedPages++;

								try {
									// The rendered page image has the same name as the PDF without
									// ".pdf". A zero-length image is deleted and rendered again.
									File f = new File(path + "/" + pagesList.get(i).getDevicePath());
									if (f.exists() == false && isCoreNull == false) {
										createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
									} else if (isCoreNull == false) {
										if (f.length() == 0) {
											f.delete();
											createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
										} else {
											// With the image already present, page size and links
											// are still loaded into core. Only the "_1" thumbnail
											// is made if it is missing.
											core.getPageSize(Integer.parseInt(pagesList.get(i).getDevicePath()), 1);
											core.getPageLinks(Integer.parseInt(pagesList.get(i).getDevicePath()));
											File imageFile = new File(path + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");
											if (!imageFile.exists() && isCoreNull == false)
												storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									MException.logException(e);
								}
							}
						} else {
							// An entry with an empty device path is an ad page. Only "zip" ads are
							// fetched here, named by their ad page number.
							if (pagesList.get(i).getType().equals("zip")) {
								File hFile = new File(path + "/ads/" + pagesList.get(i).getAdPageNo());
								boolean fileHasToDownload = true;
								if (hFile.exists() && hFile.isDirectory()) {
									// An ad is ready when any subfolder of its directory holds an
									// index.html; otherwise the zip is fetched again.
									for (int z = 0; z < hFile.list().length; z++) {
										if (new File(hFile + "/" + hFile.list()[z] + "/index.html").exists()) {
											fileHasToDownload = false;
											break;
										}
									}
									if (fileHasToDownload) {
										String HTML_download_url;
										if (issei.equalsIgnoreCase("1")) {
											HTML_download_url = editionPdfURL + '/' + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
											download_HTML_File(HTML_download_url);
										} else {
											HTML_download_url = editionPdfURL + '/' + pagesList.get(i).getAdPageNo() + ".zip";
											download_HTML_File(HTML_download_url);
										}
									}
								} else {
									String HTML_download_url;
									if (issei.equalsIgnoreCase("1")) {
										HTML_download_url = editionPdfURL + '/' + seiFilePath + "/" + pagesList.get(i).getAdPageNo() + ".zip";
										download_HTML_File(HTML_download_url);
									} else {
										HTML_download_url = editionPdfURL + '/' + pagesList.get(i).getAdPageNo() + ".zip";
										download_HTML_File(HTML_download_url);
									}
								}
							}
						}
					}
				}
			} else {
				// This loop handles only PDF pages; entries with an empty device path are passed
				// over.
				for (int i = pagesList.size() - 1; i >= 0; i--) {
					if (running) {
						if (!pagesList.get(i).getDevicePath().equals("")) {
							File file = new File(path, pagesList.get(i).getDevicePath() + ".pdf");
							if (!file.exists()) {
								if (isPreview == true) {
									downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
								} else {
									// In reverse order the last index is the first page visited,
									// so this matches the i == 0 check of the forward loop.
									if (i == (pagesList.size() - 1)) {
										if (hasToCheckWithServer) {
											MLog.v("Magzter", "Check with server");
											hasToCheckWithServer = false;
											publishProgress("-3");
										}
									}
									if (issei.equals("1")) {
										downloadFile(editionPdfURL + '/' + seiFilePath + "/" + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									} else {
										downloadFile(editionPdfURL + '/' + (Integer.parseInt(pagesList.get(i).getDevicePath()) + 1) + ".pdf", pagesList.get(i).getDevicePath() + ".pdf", i, 0);
									}
								}
							}

							if (file.exists()) {
								totalDownloadedPages++;

								try {
									File f = new File(path + "/" + pagesList.get(i).getDevicePath());
									if (f.exists() == false && isCoreNull == false) {
										createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
									} else if (isCoreNull == false) {
										if (f.length() == 0) {
											f.delete();
											createImageFromPDF(Integer.parseInt(pagesList.get(i).getDevicePath()), i, false, -1);
										} else {
											core.getPageSize(Integer.parseInt(pagesList.get(i).getDevicePath()), 1);
											core.getPageLinks(Integer.parseInt(pagesList.get(i).getDevicePath()));
											File imageFile = new File(path + "/" + Integer.parseInt(pagesList.get(i).getDevicePath()) + "_1");
											if (!imageFile.exists() && isCoreNull == false)
												storeThumbImage(null, Integer.parseInt(pagesList.get(i).getDevicePath()), i, -1);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									MException.logException(e);
								}
							}
						}
					}
				}
			}
			return null;
		}

	}

	class ImageAdapter extends BaseAdapter {
		private Context mContext;
		public LayoutInflater mInflater;
		ViewHolder holder;

		public ImageAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return pagesList.size();
		}

		@Override
		public Object getItem(int position) {
			// The position itself stands for the item; callers index pagesList with it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				try {
					holder = new ViewHolder();
					convertView = mInflater.inflate(R.layout.mupdfactivity_thumbnail, null);
					holder.layout_thumbnail_gallery = (LinearLayout) convertView.findViewById(R.id.layout_thumnail_gallery);

					// Sizes are given in dp and converted to pixels. At density 2.0, 125 dp
					// becomes 250 px.
					int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125.0F, getResources().getDisplayMetrics());
					int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160.0F, getResources().getDisplayMetrics());
					holder.thumb_image = (ImageView) convertView.findViewById(R.id.thumb_image);
					holder.page_no = (TextView) convertView.findViewById(R.id.page_no1);
					holder.imageLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
					holder.imageLayoutParams.topMargin = topMargin;
					holder.layoutParams = new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140.0F, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 195.0F, getResources().getDisplayMetrics()));

					if (!pagesList.get(position).getDevicePath().equals("")) {
						if (isRightLeft.equalsIgnoreCase("0")) {
							// Left to right: even device paths sit left and odd ones right. The
							// inner edge of each spread loses its padding, except the first and
							// last positions, which keep padding on every side.
							if (Integer.parseInt(pagesList.get(position).getDevicePath()) % 2 == 0) {
								// Even numbered pages
								if (position == 0) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(0, padding, padding, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							} else {
								// Odd numbered pages
								if (position == (pagesList.size() - 1)) {
									holder.thumb_image.setPadding(padding, padding, padding, padding);
								} else {
									holder.thumb_image.setPadding(padding, padding, 0, padding);
								}
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							}
						} else {
							// Right to left only swaps the sides; padding is left unchanged.
							if (Integer.parseInt(pagesList.get(position).getDevicePath()) % 2 == 0) {
								holder.imageLayoutParams.gravity = Gravity.RIGHT;
							} else {
								holder.imageLayoutParams.gravity = Gravity.LEFT;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				} finally {
					holder.layout_thumbnail_gallery.setLayoutParams(holder.layoutParams);
					holder.thumb_image.setLayoutParams(holder.imageLayoutParams);
					if (!pagesList.get(position).getDevicePath().equals(""))
						holder.thumb_image.setImageResource(R.drawable.pageplaceholder);
					convertView.setTag(holder);
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			try {
				holder.page_no.setText(pagesList.get(position).getTitle());
				imageLoader.displayImage(pagesList.get(position).getThumbNailURL(), pagesList.get(position).getFilePosition(), holder.thumb_image, options);
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}

			return convertView;
		}

	}

	public static class ViewHolder {
		private LinearLayout layout_thumbnail_gallery;
		private LinearLayout.LayoutParams layoutParams, imageLayoutParams;
		private ImageView thumb_image;
		private TextView page_no;
	}

}
