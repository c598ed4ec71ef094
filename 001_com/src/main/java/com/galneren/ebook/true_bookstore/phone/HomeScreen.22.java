package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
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

import com.artifex.mupdf.MuPDFActivity;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MagzterTextViewSemicondensedBook;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.talvarex.magzterv3.epub.BookReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {
	private Context context;
	private ImageView mag_Gold;
	private MagzterTextViewFlamaSemicondensedLight mNothingFound;
	private LinearLayout mPurchaseHeaderContainer;
	private MagzterDbHelper db;
	private ImageLoader mImageLoader;
	private DisplayMetrics metrics;
	private float screenInches;
	private int screenOrientation;
	private DisplayImageOptions options;
	// This selects which purchased list PurchaseGridAdapter copies into the grid.
	public enum FILTER {
		SUBSCRIBE, SINGLE,MAGZTERGOLDLITE
	};

	private List<Purchases> mCurrentList = new ArrayList<Purchases>();
	private List<Purchases> mCurrentArrayList = new ArrayList<Purchases>();
	private ArrayList<String> downloadingArrayList = new ArrayList<String>();
	private ArrayList<GetBooks> bookPurchase = new ArrayList<GetBooks>();

	private ArrayList<Purchases> mFavoriteArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mSuscribedArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mSingleArrayList = new ArrayList<Purchases>();
	private ArrayList<Purchases> mGoldLiteArrayList=new ArrayList<Purchases>();
	String itemType = "1";
	private String selectedTabCategoryName;

	public ArrayList<Bookmarks> getBookmarkList = new ArrayList<Bookmarks>();
	private ArrayList<String> singleIssueIdArray = new ArrayList<String>();

	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();

	private ArrayList<BookDetails> getBookList_DB = new ArrayList<BookDetails>();

	private String selectedMyCollectionTab = "";
	private UserDetails userDetails = null;
	private FILTER mCurrentFilter = FILTER.SUBSCRIBE;

	/*****
	 * Adapter class for the bookmarked Viewpager page.
	 *****/
	private class BookmarkAdapter extends BaseAdapter {
		private Context mContext;

		protected void onItemClick(int position) {

			// An itemType of "1" handles magazine bookmarks; any other value is treated as a book
			// bookmark.
			if (itemType.equals("1")) {

				getMagIssueList_DB.clear();
				// clear empties the old list, and then the reference is replaced by the query
				// result.
				getMagIssueList_DB = db.getMagazineIssue(getBookmarkList.get(
						position).getMid(), "1", "0", getBookmarkList.get(
						position).getIss_id());
				// When there is no local issue record, the issue screen opens instead of a reader.
				if (getMagIssueList_DB.size() == 0) {
					Intent intent = new Intent(HomeScreen.this,
							IssueScreen.class);
					intent.putExtra("magazineid", ""
							+ getBookmarkList.get(position).getMid());
					startActivity(intent);

				} else {

					// Ft selects the reader: "1" opens MuPDFActivity at a page, and "2" opens
					// BookReader on a file. Any other value does nothing.
					if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("1")) {
						// The page is the text before the first '-' in pi, so "12-13" gives "12".
						// A pi without '-' is passed whole.
						String[] pg1 = getBookmarkList.get(position).getPi()
								.split("-");
						pg1[0] = pg1[0].trim();
						Intent readerintent = new Intent(mContext,
								MuPDFActivity.class);
						readerintent.putExtra("magazineName", getBookmarkList
								.get(position).getTit());
						readerintent.putExtra("magazineId", getBookmarkList
								.get(position).getMid());
						readerintent.putExtra("editionId", ""
								+ getBookmarkList.get(position).getIss_id());
						readerintent.putExtra("page", pg1[0]);
						readerintent.putExtra("user_selected", "bookmark");
						readerintent.setAction(Intent.ACTION_VIEW);
						readerintent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// All reader launches and grid taps use request code 104.
						startActivityForResult(readerintent, 104);

					} else if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("2")) {
						Intent intent = new Intent(HomeScreen.this,
								BookReader.class);
						intent.putExtra("magazineName", ""
								+ getBookmarkList.get(position).getTit());
						intent.putExtra("magazineId", ""
								+ getBookmarkList.get(position).getIss_id());
						intent.putExtra("user_selected", "bookmark");
						intent.putExtra("paragraph", ""
								+ getBookmarkList.get(position).getBp());
						intent.putExtra("pi", getBookmarkList.get(position)
								.getPi());
						intent.putExtra("FormatType", getBookmarkList.get(
								position).getFt());

						// The directory repeats the issue id three levels deep. For example, id 55
						// gives ROOT_DIRECTORY/Books/55/55/55.
						String bookDownloadPath = MagzterApp.ROOT_DIRECTORY
								+ "/Books/"
								+ getBookmarkList.get(position).getIss_id()
								+ "/"
								+ getBookmarkList.get(position).getIss_id()
								+ "/"
								+ getBookmarkList.get(position).getIss_id();

						// The file name comes from the first format of the first matching issue
						// record, so that record must have at least one format.
						String filePath = getFileNameFromUrl(
								getMagIssueList_DB.get(0).getFormats().get(0)
										.getPath(), getBookmarkList.get(position)
										.getIss_id());
						Uri pdfPath = Uri.parse(bookDownloadPath + "/"
								+ filePath);

						intent.setData(pdfPath);
						intent.setAction(Intent.ACTION_VIEW);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(intent, 104);

					}
				}
			} else {

				getBookList_DB.clear();
				getBookList_DB = db.getBookDetails(getBookmarkList.get(position)
						.getIss_id());

				String bookDownloadPath = MagzterApp.ROOT_DIRECTORY
						+ "/Books/"
						+ getBookmarkList.get(position).getIss_id()
						+ "/"
						+ getBookmarkList.get(position).getIss_id()
						+ "/"
						+ getBookmarkList.get(position).getIss_id();

				String backupFilePath = "";

				String filePath = "";

				if (getBookList_DB.size() > 0) {

					filePath = getFileNameFromUrl(getBookList_DB.get(0)
							.getFormatList().get(0).getPath(), getBookList_DB
							.get(0).getBookId());
					backupFilePath = bookDownloadPath + "/" + filePath;
				} else {
					backupFilePath = bookDownloadPath + "/encryptedfile.zip";
				}

				if (getBookList_DB.size() == 0) {

					Intent intent = new Intent(HomeScreen.this,
							BookIssueScreen.class);
					intent.putExtra("bookId", getBookmarkList.get(position)
							.getIss_id());
					startActivity(intent);

				} else {

					if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("2")) {

						File backup = new File(backupFilePath);
						// The book reader opens only if the file is already on disk; otherwise
						// BookIssueScreen is shown for that book.
						if (backup.exists() && backupFilePath.length() > 0) {

							Intent intent = new Intent(HomeScreen.this,
									BookReader.class);
							intent.putExtra("magazineName", ""
									+ getBookList_DB.get(0).getBookName());
							intent.putExtra("magazineId", ""
									+ getBookList_DB.get(0).getBookId());
							intent.putExtra("user_selected", "bookmark");
							intent.putExtra("paragraph", ""
									+ getBookmarkList.get(position).getBp());
							intent.putExtra("pi", getBookmarkList.get(position)
									.getPi());
							// FormatType here comes from the stored book format, not from the
							// bookmark.
							intent.putExtra("FormatType", getBookList_DB.get(0)
									.getFormatList().get(0).getFormat_type());

							Uri pdfPath = Uri.parse(backupFilePath);

							intent.setData(pdfPath);
							intent.setAction(Intent.ACTION_VIEW);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, 104);

						} else {
							Intent intent = new Intent(HomeScreen.this,
									BookIssueScreen.class);
							intent.putExtra("bookId", getBookmarkList.get(
									position).getIss_id());
							startActivity(intent);
						}

					} else if (getBookmarkList.get(position).getFt()
							.equalsIgnoreCase("1")) {
						String[] pg1 = getBookmarkList.get(position).getPi()
								.split("-");
						pg1[0] = pg1[0].trim();
						Intent readerintent = new Intent(mContext,
								MuPDFActivity.class);
						readerintent.putExtra("magazineName", getBookmarkList
								.get(position).getTit());
						// In the book branch, both magazineId and editionId carry the issue id.
						readerintent.putExtra("magazineId", getBookmarkList
								.get(position).getIss_id());
						readerintent.putExtra("editionId", ""
								+ getBookmarkList.get(position).getIss_id());
						readerintent.putExtra("page", pg1[0]);
						readerintent.putExtra("user_selected", "bookmark");
						readerintent.setAction(Intent.ACTION_VIEW);
						readerintent
								.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivityForResult(readerintent, 104);
					}
				}
			}
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int pos) {
			// This returns the position rather than the bookmark, so callers index the list
			// themselves.
			return pos;
		}

		/**
		 * This is separate from the outer ViewHolder and is used only for bookmark rows.
		 */
		private class ViewHolder {
			private ImageView bMagazineImage;
			private MagzterTextViewFlamaSemicondensedLight bMagazineName, bBookmarkedDate, bdelete;
			private MagzterTextViewSemicondensedBook bPageNo;

			private ImageView bMagazineImage1;
		}
	}

	/*****
	 * Adapter class for the favourites grid.
	 *****/
	private class PurchaseFavGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ViewHolder holder;

		public PurchaseFavGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {

			int size = 0;

			// The count follows itemType: favorites for "1", book purchases for "2", and 0 for
			// anything else.
			if (itemType.equals("1")) {
				size = mFavoriteArrayList.size();
			} else if (itemType.equals("2")) {
				size = bookPurchase.size();
			}

			return size;
		}

		/**
		 * This returns the position rather than the data object.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// holder is a field, but it is reassigned on every call, so it only ever refers to the
			// row being bound.
			holder = null;
			int paddingValue = 0;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.purchasescreen, null);
				holder = new ViewHolder();
				holder.img = (ImageView) convertView.findViewById(R.id.img);
				holder.img.setAdjustViewBounds(true);
				holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mag_Gold=(ImageView)convertView.findViewById(R.id.mag_Gold);
				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.txtSubscLabel = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.subscribe);
				holder.mGrid_Mag_Name = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.home_grid_mag_name);
				// The selected state is what lets a marquee-ellipsized TextView scroll.
				holder.mGrid_Mag_Name.setSelected(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The initial part of the code is for responsive design of the
			// items.
			if (screenOrientation == 1) {
				// Portrait needs strictly more than 6 inches while landscape accepts 6 or more. A
				// 6.0-inch screen therefore gets three columns in portrait and six in landscape.
				if (screenInches > 6) {
					// This fits four covers per row, and the leftover width is split into eight
					// side paddings. Example: a 1200 px width gives 266 px covers and (1200 -
					// 266.67*4)/8 = 16 px on each side.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 4.5) * 4) / 8));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5),
							(int) (metrics.heightPixels / 5.2));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				} else {
					// This fits three per row with six paddings. Example: a 1080 px width gives
					// 308 px covers and (1080 - 308.57*3)/6 = 25 px padding.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 3.5) * 3) / 6));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5),
							(int) (metrics.heightPixels / 4.2));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}

			} else {
				if (screenInches >= 6) {
					// This fits six per row with twelve paddings. Smaller landscape screens get
					// padding 0 and no size change.
					paddingValue = (int) (((metrics.widthPixels - (metrics.widthPixels / 6.5) * 6) / 12));
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 6.5),
							(int) (metrics.heightPixels / 3));
					holder.img.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}

			}
			convertView.setPadding(paddingValue, 0, paddingValue, 0);
			// The favorites tab hides the subscription label. The null check keeps the comparison
			// from throwing.
			if (selectedMyCollectionTab != null) {
				
			if (selectedMyCollectionTab.equalsIgnoreCase(getResources().getString(R.string.favorites))) {
				holder.txtSubscLabel.setVisibility(View.GONE);
				}
			}
			holder.img.setTag(position);

			if (itemType.equals("1")) {

				holder.mGrid_Mag_Name.setText(mFavoriteArrayList.get(position)
						.getMagName());

				// The second argument joins magazine id and issue id with "_", so each issue gets
				// its own value.
				mImageLoader.displayImage(mFavoriteArrayList.get(position)
						.getImagePath(),
						mFavoriteArrayList.get(position).getMagId() + "_"
								+ mFavoriteArrayList.get(position).getIssueId(),
						holder.img, options);

			} else if (itemType.equals("2")) {

				holder.txtSubscLabel.setVisibility(View.GONE);
				holder.mGrid_Mag_Name.setVisibility(View.VISIBLE);
				holder.mGrid_Mag_Name.setText(bookPurchase.get(position)
						.getBookName());
				// For books the value joins book id and version number, so a new version gets a
				// different value.
				mImageLoader.displayImage(
						bookPurchase.get(position).getBookImage(), bookPurchase
								.get(position).getBookId()
								+ "_"
								+ bookPurchase.get(position).getVersionNumber(),
						holder.img, options);
			}

			// The listener is replaced on each bind so that a recycled view opens the item at its
			// current position.
			holder.img.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent intent = new Intent(HomeScreen.this,
								IssueScreen.class);
						intent.putExtra("magazineid", ""
								+ mFavoriteArrayList.get(position).getMagId());
						startActivityForResult(intent, 104);

					} else if (itemType.equals("2")) {

						Intent intent = new Intent(HomeScreen.this,
								BookIssueScreen.class);
						intent.putExtra("bookId", bookPurchase.get(position)
								.getBookId());
						startActivityForResult(intent, 104);

					}
				}
			});

			return convertView;
		}
	}

	/*****
	 * Adapter class for the purchased grid.
	 *****/
	private class PurchaseGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ViewHolder holder;

		private class PurchaseComprator implements Comparator<Purchases> {

			public int compare(Purchases object1, Purchases object2) {
				int returnValue = 0;
				// ASC and DESC compare names ignoring case. DATE compares the added-date strings
				// as text, with the larger string first. Any other value returns 0, and because
				// Collections.sort is stable the existing order is kept.
				switch (mCurrentSort) {
				case ASC:
					returnValue = object1.getMagName().compareToIgnoreCase(
							object2.getMagName());
					break;
				case DESC:
					returnValue = object2.getMagName().compareToIgnoreCase(
							object1.getMagName());
					break;
				case DATE:
					returnValue = object2.getMagAdddedDate()
							.compareToIgnoreCase(object1.getMagAdddedDate());
					break;
				default:
					break;
				}
				return returnValue;
			}
		}

		public PurchaseGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		public int getCount() {

			int size = 0;

			if (itemType.equals("1")) {

				// Every getCount call rebuilds mCurrentArrayList from the list for the current
				// filter. The grid reads that copy, so sorting it never reorders the source lists.
				switch (mCurrentFilter) {
				case SUBSCRIBE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentList.clear();
					mCurrentArrayList.addAll(mSuscribedArrayList);
					break;
				case SINGLE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentArrayList.addAll(mSingleArrayList);
					downloadingArrayList.clear();
					// The SINGLE filter also reloads the download list from the database each time
					// the count is taken.
					downloadingArrayList = db.getDownloadForMagazine("", "1");
					break;
				case MAGZTERGOLDLITE:
					singleIssueIdArray.clear();
					mCurrentArrayList.clear();
					mCurrentArrayList.addAll(mGoldLiteArrayList);
					break;
				}

				// The empty-state label is shown only in the purchased tab of my collections, and
				// only with a non-empty user id. userDetails must be set by the time this branch
				// is reached or it throws. The label is hidden again only once the list has items.
				if (mCurrentArrayList != null && mCurrentArrayList.size() > 0
						&& selectedMyCollectionTab
								.equalsIgnoreCase(getResources().getString(
										R.string.purchased))) {


					mNothingFound.setVisibility(View.GONE);
					mPurchaseHeaderContainer.setVisibility(View.VISIBLE);
					doSort(mCurrentArrayList);

					// Issue ids are collected only for the SINGLE filter, and in the order left by
					// the sort.
					if (mCurrentFilter == FILTER.SINGLE) {
						for (int i = 0; i < mCurrentArrayList.size(); i++) {
							singleIssueIdArray.add(mCurrentArrayList.get(i)
									.getIssueId());
						}

					}

				} else if (selectedTabCategoryName != null
						&& selectedTabCategoryName.equalsIgnoreCase(getResources().getString(R.string.my_collections))
						&& selectedMyCollectionTab.equalsIgnoreCase(getResources().getString(R.string.purchased))
						&& userDetails.getUserID() != null
						&& !userDetails.getUserID().equals("")) {

					mNothingFound.setVisibility(View.VISIBLE);
				}

				size = mCurrentArrayList.size();
			} else if (itemType.equals("2")) {
				size = bookPurchase.size();
			}

			return size;
		}

		private void doSort(List<Purchases> purchaseArrayList) {
			// A comparator exception, such as one from a null name, is printed and swallowed, so
			// getCount still returns a size.
			try {
				Collections.sort(purchaseArrayList, new PurchaseComprator());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;

		}
	}

	// This is shared by the grid adapters. Fields a layout lacks stay null.
	private class ViewHolder {

		public FrameLayout mFrameParent;
		private TextView mGrid_Mag_Name;
		private MagzterTextViewFlamaSemicondensedLight  mIssueName;
		private TextView txtSubscLabel;
		public TextView mTxtArticleTitle;
		public TextView mTxtArticleMagName;
		public TextView mTxtArticleTime;
		public ImageView mImageArticle;
		public View mViewArticle;
		private ImageView img;
		private ImageView mag_Gold;
		
		// DOWNLOAD RELATED VIEWS
		private TextView mDownloadPercentage;
		private ImageView mDownloadComplete;
		private FrameLayout mProgressFrame;
		private ProgressBar mProgress;
		private ImageView mDownloadImg;
		private Button mRemove;
		private Button mRead;
		private RelativeLayout mProgressRelay;

	}
}
