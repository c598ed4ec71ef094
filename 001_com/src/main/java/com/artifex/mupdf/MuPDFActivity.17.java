package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galneren.ebook.true_bookstore.phone.R;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {

	final Context context = MuPDFActivity.this;
	public boolean isPreview = true;
	public String[] previewPageNumbers = null;
	private LoadPDFAsyncTask mPDFTask = null;
	public int addPagesCount = 0;
	private String user;
	private boolean bookmarkDynamicDownload = false;

	private Dialog bookmark_dialog;


	private int lastDisplayedPage;
	public String path;
	public int noOfPages;
	private ReaderView mDocView;
	public BookmarkAdapter bookmarkAdapter;

	private int currentInteractivePageCount;




	private MagzterDbHelper db;
	public int bookmark_pageno;
	public int bookmark_pageno1;

	// This is the list BookmarkAdapter shows, so its indexes are the row positions.
	private ArrayList<Bookmarks> getBookmarksList = new ArrayList<Bookmarks>();

	private String seiFilePath = "";
	private String screenType;
	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
	private String itemType = "1";
	private dynamicDownload dDownload = null;
	public int screenOrientation;
	public boolean isEasyMode;
	private ArrayList<String> bookmarkPgnoArray = new ArrayList<String>();


	private String editionPdfURL;


	private class BookmarkAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		private BookmarkAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {
			return getBookmarksList.size();
		}

		/**
		 * This returns the position, not the Bookmarks entry.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;


			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.mupdfactivity_bookmark,
						null);
				holder = new ViewHolder();
				holder.bMagazineName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_magazinename);
				holder.bMagazineImage = (ImageView) convertView
						.findViewById(R.id.bookmark_image);

				holder.bMagazineImage1 = (ImageView) convertView
						.findViewById(R.id.bookmark_image1);
				holder.bPageNo = (MagzterTextViewSemicondensedBook) convertView
						.findViewById(R.id.bookmark_page);
				holder.bBookmarkedDate = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_date);
				holder.bdelete = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.bookmark_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the part before the first "-" of getPi is used, as a one-based page number.
			String pg[] = getBookmarksList.get(position).getPi().split("-");
			pg[0] = pg[0].trim();
			bookmark_pageno = Integer.parseInt(pg[0]);
			// With screenType "1" both thumbnails are fixed at 80 x 120 dp.
			if (screenType.equals("1")) {
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams((int) Utility.convertDpToPixel(
						80.0F, mContext), (int) Utility.convertDpToPixel(120.0F,
						mContext));
				holder.bMagazineImage.setLayoutParams(layoutParams);
				holder.bMagazineImage1.setLayoutParams(layoutParams);
			}


			// The thumbnails show the spread that holds the bookmarked page
			if (bookmark_pageno % 2 == 0) {
				// A bookmark on 6 and one on 7 both give indexes 5 and 6, so the label below reads
				// "Page:6-7" for either.
				bookmark_pageno = Integer.parseInt(pg[0]) - 1;
				bookmark_pageno1 = Integer.parseInt(pg[0]);
			} else {
				bookmark_pageno = Integer.parseInt(pg[0]) - 2;
				bookmark_pageno1 = Integer.parseInt(pg[0]) - 1;

			}
			holder.bMagazineImage.setTag(Integer.valueOf(position));
			holder.bMagazineImage1.setTag(Integer.valueOf(position));

			String imagepath;
			String imagepath1;
			// itemType "1" reads thumbnails from the Magzter folder and any other value from
			// Books. Files are named "<index>_1" under mid/mid/iss_id.
			if (itemType.equals("1")) {
				imagepath = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Magzter/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno) + "_1";
				imagepath1 = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Magzter/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno1) + "_1";
			} else {

				imagepath = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno) + "_1";
				imagepath1 = "file://" + MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getMid() + "/"
						+ getBookmarksList.get(position).getIss_id() + "/"
						+ Integer.toString(bookmark_pageno1) + "_1";

			}
			imageLoader.displayImage(imagepath, getBookmarksList.get(position)
					.getIss_id()
					+ "_"
					+ Integer.toString(bookmark_pageno) + "_1",
					holder.bMagazineImage, optionsbookmark);

			imageLoader.displayImage(imagepath1, getBookmarksList.get(position)
					.getIss_id()
					+ "_"
					+ Integer.toString(bookmark_pageno1) + "_1",
					holder.bMagazineImage1, optionsbookmark);

			holder.bdelete.setTag(Integer.valueOf(position));


				holder.bMagazineName.setText(getBookmarksList.get(position)
						.getTit());
			holder.bPageNo.setText("Page:" + (bookmark_pageno + 1) + "-"
					+ (bookmark_pageno1 + 1));
			SimpleDateFormat formatter;
			String dateString;

			String getdate[] = null;
			try {
				if (getBookmarksList.get(position).getBd() != null) {
					getdate = getBookmarksList.get(position).getBd()
							.split("\\.");
				}

				if (getdate != null) {
					formatter = new SimpleDateFormat("MMM dd, yyyy");

					// Longer values are already milliseconds, shorter ones are seconds
					if (getdate[0].length() > 10) {
						dateString = formatter.format((Long
								.valueOf(getdate[0])));
					} else {
						// A value of 10 digits or fewer counts as seconds and is multiplied by
						// 1000. Only the part before the first dot is read.
						dateString = formatter.format((Long
								.valueOf(getdate[0])) * 1000);
					}
					holder.bBookmarkedDate.setText(dateString);
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
				MException.logException(ex);
				holder.bBookmarkedDate.setText(getBookmarksList
						.get(position).getBd());
			}

			holder.bdelete.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					String delete_bookmarkid=getBookmarksList
							.get(position).getId();
					bookmarksList.clear();
					Bookmarks bookmarks = new Bookmarks();
					bookmarks = getBookmarksList
							.get(position);
					bookmarksList.add(bookmarks);
					// The row is removed from the sub table, inserted there again with flag "2",
					// and then removed from the main table. bookmarksList serves only as a
					// one-item buffer for that insert.
					db.deleterow_BookmarkSubTable(delete_bookmarkid);

					db.insert_BookmarkSub(bookmarksList, "2");
					db.deleterow_BookmarkTable(delete_bookmarkid);
					// The bookmark is already held in bookmarksList, so removing it from the list
					// first loses nothing. bookmarkPgnoArray is matched on the same getPi string.
					getBookmarksList.remove(position);
					bookmarkPgnoArray.remove(bookmarkPgnoArray
							.indexOf(bookmarksList.get(0).getPi()));
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();

				}
			});

			holder.bMagazineImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					bookmark_dialog.dismiss();

					String pg[] = getBookmarksList.get(position).getPi().split("-");
					pg[0] = pg[0].trim();
					lastDisplayedPage = Integer.parseInt(pg[0]) - 1;


					// Preview editions hold only the pages listed in previewPageNumbers, which are
					// one-based. The page is replaced by its position in that array. A page that
					// is not listed keeps its own index.
					if (isPreview) {
						for (int i = 0; i < previewPageNumbers.length; i++) {
							if (lastDisplayedPage == Integer
									.parseInt(previewPageNumbers[i]) - 1) {
								lastDisplayedPage = i;
								break;
							}
						}
					}

					if (screenOrientation == 1
							|| (screenOrientation == 2 && isEasyMode)) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage
								+ currentInteractivePageCount);
					} else {
						// Spreads keep the first page on its own. Index 0 goes to view 0, indexes
						// 1 and 2 to view 1, and 3 and 4 to view 2. Each view is then shifted by
						// currentInteractivePageCount.
						if (lastDisplayedPage % 2 == 0) {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ currentInteractivePageCount);
						} else {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ 1 + currentInteractivePageCount);
						}
					}

					checkbookmark();

				}
			});

			// The second thumbnail opens the same bookmarked page as the first, not the page it
			// shows.
			holder.bMagazineImage1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					bookmark_dialog.dismiss();

					String pg[] = getBookmarksList.get(position).getPi().split("-");
					pg[0] = pg[0].trim();
					lastDisplayedPage = Integer.parseInt(pg[0]) - 1;


					if (isPreview) {
						for (int i = 0; i < previewPageNumbers.length; i++) {
							if (lastDisplayedPage == Integer
									.parseInt(previewPageNumbers[i]) - 1) {
								lastDisplayedPage = i;
								break;
							}
						}
					}

					if (screenOrientation == 1
							|| (screenOrientation == 2 && isEasyMode)) {
						mDocView.setDisplayedViewIndex(lastDisplayedPage
								+ currentInteractivePageCount);
					} else {
						if (lastDisplayedPage % 2 == 0) {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ currentInteractivePageCount);
						} else {
							mDocView.setDisplayedViewIndex(lastDisplayedPage / 2
									+ 1 + currentInteractivePageCount);
						}
					}

					checkbookmark();

				}
			});

			return convertView;
		}

		private class ViewHolder {

			private ImageView bMagazineImage;
			private ImageView bMagazineImage1;
			private MagzterTextViewFlamaSemicondensedLight bMagazineName;

			private MagzterTextViewSemicondensedBook bPageNo;
			private MagzterTextViewFlamaSemicondensedLight bBookmarkedDate;
			private MagzterTextViewFlamaSemicondensedLight bdelete;

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

	}

	public static class ViewHolder {
		private TextView page_no;

		private ImageView thumb_image;
		private LinearLayout layout_thumbnail_gallery;
		private LinearLayout.LayoutParams layoutParams;

		private LinearLayout.LayoutParams imageLayoutParams;

	}

	private String issei = "";
	private DisplayImageOptions optionsbookmark;
	private ImageLoader imageLoader;

	/* Downloads and renders the requested page (or both pages of a spread) in the background */
	private class dynamicDownload extends AsyncTask<String, Void, Void> {

		public boolean running;

		@Override
		protected Void doInBackground(String... params) {
			try {
				if (screenOrientation == 1
						|| (screenOrientation == 2 && isEasyMode)) {
					if (running && !(new File(path + "/" + params[0] + ".pdf")).exists()) {
						if (issei.equals("1")) {
							// Local files are zero-based but the server names are one-based, so
							// index 4 is saved as "4.pdf" from ".../5.pdf". With issei "1" the
							// seiFilePath folder is added to the URL.
							mPDFTask.downloadFile(
									editionPdfURL
											+ "/"
											+ seiFilePath
											+ "/"
											+ Integer.toString(Integer
											.parseInt(params[0]) + 1)
											+ ".pdf", params[0] + ".pdf",
									Integer.parseInt(params[0]), 0);
						} else {
							mPDFTask.downloadFile(
									editionPdfURL
											+ "/"
											+ Integer.toString(Integer
											.parseInt(params[0]) + 1)
											+ ".pdf", params[0] + ".pdf",
									Integer.parseInt(params[0]), 1);
						}
					}
					// An image is rendered only when none exists yet and the PDF is on disk, so a
					// failed download just skips rendering. Each step rechecks running, so
					// clearing it stops the rest of the work.
					if (running && !(new File(path + "/" + params[0]).exists())
							&& (new File(path + "/" + params[0] + ".pdf")).exists()) {
						mPDFTask.createImageFromPDF(
								Integer.parseInt(params[0]),
								Integer.parseInt(params[1]), true, -1);
					}
				} else {
					if (screenOrientation == 2) {
						// "-1" means the spread has no left page. Only the right page, index 0, is
						// handled below.
						if (params[0].equalsIgnoreCase("-1")) {


						} else {

							if (running && !(new File(path + "/" + params[0] + ".pdf")).exists()) {
								if (issei.equals("1")) {
									mPDFTask.downloadFile(
											editionPdfURL
													+ "/"
													+ seiFilePath
													+ "/"
													+ Integer.toString(Integer
													.parseInt(params[0]) + 1)
													+ ".pdf", params[0] + ".pdf",
											Integer.parseInt(params[0]), 0);
								} else {
									mPDFTask.downloadFile(
											editionPdfURL
													+ "/"
													+ Integer.toString(Integer
													.parseInt(params[0]) + 1)
													+ ".pdf", params[0] + ".pdf",
											Integer.parseInt(params[0]), 1);
								}
							}
							if (running && !(new File(path + "/" + Integer.parseInt(params[0]))
									.exists())
									&& (new File(path + "/" + params[0] + ".pdf")).exists()) {
								// In spread mode params[1] is the spread number. Spread 3 renders
								// its left page as 5 and its right page as 6.
								mPDFTask.createImageFromPDF(Integer
										.parseInt(params[0]), Integer
										.parseInt(params[1]) * 2 - 1, true,
										Integer.parseInt(params[1]) * 2 - 1
												- getHtmlCountBetweenPageNo(Integer
														.parseInt(params[1]) * 2 - 1));
							}


						}
						// The right page is skipped when the spread reaches noOfPages +
						// addPagesCount exactly. With a total of 10, spread 5 has no right page.
						if (screenOrientation == 2 && Integer.parseInt(params[1])*2 != noOfPages + addPagesCount) {


								if (running && !(new File(path + "/"
										+ Integer.toString(Integer.parseInt(params[0]) + 1)
										+ ".pdf").exists())) {
									if (issei.equals("1")) {
										mPDFTask.downloadFile(
												editionPdfURL
														+ "/"
														+ seiFilePath
														+ "/"
														+ Integer.toString(Integer.parseInt(params[0]) + 2)
														+ ".pdf",
												Integer.parseInt(params[0]) + 1
														+ ".pdf",
												Integer.parseInt(params[0]) + 1, 1);
									} else {
										mPDFTask.downloadFile(
												editionPdfURL
														+ "/"
														+ Integer.toString(Integer.parseInt(params[0]) + 2)
														+ ".pdf",
												Integer.parseInt(params[0]) + 1
														+ ".pdf",
												Integer.parseInt(params[0]) + 1, 1);
									}
								}
								if (running && !(new File(path + "/"
										+ Integer.toString(Integer.parseInt(params[0]) + 1))
										.exists())
										&& (new File(path + "/"
												+ Integer.toString(Integer.parseInt(params[0]) + 1)
												+ ".pdf").exists())) {
									mPDFTask.createImageFromPDF(Integer
											.parseInt(params[0]) + 1, Integer
											.parseInt(params[1]) * 2, true, Integer
											.parseInt(params[1]) * 2
											- getHtmlCountBetweenPageNo(Integer
													.parseInt(params[1]) * 2));
								}

						}
					}
				}

			} catch (Exception ex) {
				ex.printStackTrace();
				MException.logException(ex);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			running = false;

				// Clearing dDownload lets the next download start. A pending bookmark request
				// restarts the PDF load once on its own thread. The flag is reset first so the
				// restart does not repeat.
				dDownload = null;
				if (user.equalsIgnoreCase("bookmark") && bookmarkDynamicDownload) {
					bookmarkDynamicDownload = false;
					if (mPDFTask == null)
						mPDFTask = new LoadPDFAsyncTask();


					mPDFTask.executeOnExecutor(
							new ThreadPerTaskExecutor(), new Void[0]);
				}

		}

	}




}
