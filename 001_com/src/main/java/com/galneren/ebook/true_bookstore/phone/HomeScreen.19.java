package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetMagGold;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.OnMyDevice;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.talvarex.magzterv3.epub.BookReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"InflateParams", "NewApi", "SimpleDateFormat"})
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

	private DisplayImageOptions options;
	private ImageLoader mImageLoader;
	private Context context;
	int height;
	int width;

	private MagzterDbHelper db;
	private ArrayList<OnMyDevice> onMyDevList = new ArrayList<OnMyDevice>();

	String itemType = "1";

	private ProgressBar mSearchProgress;
	
	private ArrayList<PublishersMagazines> pubMagazines = new ArrayList<PublishersMagazines>();
	private ArrayList<PublishersBooks> pubBooks = new ArrayList<PublishersBooks>();

	private EditText editTextSearch;
	private LinearLayout closeButton;
	private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();
	private ListView searchListView;
	private SearchAdapter searchAdapter;
	private TextView txt_notfound;
	private UserDetails userDetails = null;
	private ProgressDialog mProgressDig;
	
	private SORT mCurrentSort = SORT.ASC;
	private ArrayList<GetMagGold> getMagGold = new ArrayList<GetMagGold>();
	private DisplayMetrics metrics;
	private float screenInches;
	private int screenOrientation;

	private DynamoDB ddb;

	private ApiServices ap;

	private MagzterProgress mProgressDialog;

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
	
	public enum SORT {
		ASC,
		DESC,
		DATE
	}
	

	// Fetches the user's gold list, swaps it into the local table and records when that was done,
	// then refreshes the home UI and goes on to payment().
	private class GetMagGoldTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				// If this fetch throws, the catch below runs before the delete, so the stored gold
				// table is kept as it was.
				ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(userDetails.getUuID(),"0");
				MLog.v("MagGoldList", "" + MagGoldList.size());
				// The table is emptied before the insert, so a failure during the insert leaves it
				// empty.
				db.delete_MagGoldTable();
				db.insertMagGold(userDetails.getUuID(), MagGoldList);
				ContentValues initialValues = new ContentValues();
				// Stored as whole seconds in a string, e.g. 1234567 ms becomes "1234".
				initialValues.put("mag_gold_lst_ad_dt", "" + System.currentTimeMillis()/1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setBanners(itemType);
			magzterGoldLiteUi();
			setSortFilter();
			setDefaultSortText();
			// Set after setDefaultSortText(), so the stored sort matches the label that was just
			// shown.
			mCurrentSort = SORT.ASC;
			if (mProgressDig != null && mProgressDig.isShowing()) {
				mProgressDig.dismiss();
			}
			payment();
		}
	}
	// Same as GetMagGoldTask but does not call payment() at the end.
	private class GetMagGoldRefreshTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<GetMagGold> MagGoldList = ddb.getMagGold(userDetails.getUuID(),"0");
				MLog.v("MagGoldList", "" + MagGoldList.size());
				db.delete_MagGoldTable();
				db.insertMagGold(userDetails.getUuID(), MagGoldList);
				ContentValues initialValues = new ContentValues();
				initialValues.put("mag_gold_lst_ad_dt", "" + System.currentTimeMillis()/1000);
				db.insert_UserDetails(initialValues);
			} catch (Exception e) {
				MException.logException(e);
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			setBanners(itemType);
			magzterGoldLiteUi();
			setSortFilter();
			setDefaultSortText();
			mCurrentSort = SORT.ASC;
			if (mProgressDig != null && mProgressDig.isShowing()) {
				mProgressDig.dismiss();
			}
		}
	}
	private class SearchTask extends AsyncTask<String, List<GetSearchBooks>, List<GetSearchBooks>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mSearchProgress != null) {
				mSearchProgress.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
			}
		}
		private List<GetSearchBooks> mGetSerachBookList;
		private int mSearchKeywordLength;
		@Override
		protected List<GetSearchBooks> doInBackground(String... params) {
			// params[1] is the keyword length as decimal text; anything else makes parseInt throw
			// NumberFormatException.
			mSearchKeywordLength = Integer.parseInt(params[1]);
			ap = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
			// Retrofit runs this request asynchronously, so the return below usually happens
			// before the callback sets the list; the results reach the UI when success() calls
			// onPostExecute itself.
			ap.getSearchBooks(
					editTextSearch.getText().toString(),
					new Callback<List<GetSearchBooks>>() {

						@Override
						public void failure(RetrofitError error) {
							MException.logException(error);
						}

						@Override
						public void success(List<GetSearchBooks> bookList, Response arg1) {
							mGetSerachBookList = bookList;
							onPostExecute(bookList);
						}
					});
			return mGetSerachBookList;
		}

		@Override
		protected void onPostExecute(List<GetSearchBooks> result) {
			super.onPostExecute(result);
			// A null or empty response changes nothing on screen.
			if (mGetSerachBookList != null && mGetSerachBookList.size() > 0) {
				// Only show results that still match the current search text
				if (mSearchKeywordLength == editTextSearch.getText().toString().length()) {
					searchBookList.clear();
					searchBookList = (ArrayList<GetSearchBooks>) mGetSerachBookList;
					searchListView.setSelection(0);
					// A single result with an empty book id stands for "no match" and shows the
					// not-found text instead of a row.
					if (searchBookList.size() == 1) {
						if (searchBookList.get(0).getBookId().equalsIgnoreCase("")) {
							searchBookList.clear();
							txt_notfound.setVisibility(View.VISIBLE);
						} else {
							searchAdapter.notifyDataSetChanged();
						}
					} else {
						searchAdapter.notifyDataSetChanged();
					}
					if (mSearchProgress != null) {
						mSearchProgress.setVisibility(View.GONE);
						closeButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
	}

	private class BookScreenTask extends AsyncTask<String, Void, Void> {

		String id = "", name = "", ftype = "", path = "", uid = "";
		boolean isPurchased = false;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (mProgressDialog != null && !mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}

		/**
		 * params are read in the order uid, book id, format type, name.
		 */
		@Override
		protected Void doInBackground(String... params) {
			uid = params[0];
			id = params[1];
			ftype = params[2];
			name = params[3];
			
			// Takes the first format of the first stored detail row; no detail row or no format
			// makes get(0) throw.
			path = getFileNameFromUrlForBook(
					db.getBookDetails(id).get(0).getFormatList().get(0)
							.getPath(), id);
			MLog.v("Magzter", path);

			if (db.getPurchasedBooks(uid).contains(id)) {
				isPurchased = true;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// With no signed-in uid the user is sent to settings with request code 111 instead of
			// a book screen.
			if (uid != null && !uid.equalsIgnoreCase("")) {
				// The reader opens only when the book is both purchased and its file exists;
				// otherwise the issue screen opens with request code 107.
				if (new File(path).exists() && isPurchased) {
					Intent intent1 = new Intent(HomeScreen.this,
							BookReader.class);
					intent1.putExtra("magazineName", name);
					intent1.putExtra("magazineId", "" + id);
					intent1.putExtra("FormatType", "" + ftype);
					Uri uri = Uri.parse(path);
					intent1.setData(uri);
					intent1.setAction(Intent.ACTION_VIEW);
					// The dialog is dismissed in every branch before the next screen starts.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					startActivity(intent1);
				} else {
					Intent intent = new Intent(HomeScreen.this,
							BookIssueScreen.class);
					intent.putExtra("bookId", id);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					startActivityForResult(intent, 107);
				}
			} else {
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
			}
		}
	}
	private class OnMyDeviceGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public OnMyDeviceGridAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			return onMyDevList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	public class ConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")
					&& intent.getBooleanExtra("connected", false)) {
			}
		}
	}

	public class PublisherGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		private Context mContext;

		public PublisherGridAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * itemType "1" lists magazines and "2" lists books; any other value gives an empty grid.
		 */
		public int getCount() {
			int size = 0;
			if (itemType.equals("1")) {
				size = pubMagazines.size();
			} else if (itemType.equals("2")) {
				size = pubBooks.size();
			}
			return size;
		}

		/**
		 * Returns the position rather than the item.
		 */
		public Object getItem(int pos) {
			return pos;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// This is the adapter's own nested ViewHolder, not the activity's one.
			ViewHolder holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_fav_imageview,
						null);
				holder = new ViewHolder();
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.txt_Magname);
				holder.txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) convertView
						.findViewById(R.id.txt_Show_More);
				holder.txt_Show_More.setVisibility(View.GONE);
				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);
				// Side padding shares out the width left over by the fixed-size covers
				int p = 0;
				// Each cover gets a fixed share of the screen width and the rest is split into a
				// left and right pad per cover. For example, at 1080 px wide with more than 6
				// inches: covers are 1080/4.5 = 240 px, four take 960 px, and (1080 - 960)/8 = 15
				// px per side.
				if (screenOrientation==1) {
					if (screenInches > 6 ) {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 4.5) * 4)) / 8.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 4.5), (int) (metrics.heightPixels / 5.2));
						holder.img_Mag.setLayoutParams(ss);
						
					} else {
						// Three covers per row, e.g. 1080/3.5 ≈ 308 px each, giving (1080 -
						// 925.7)/6 ≈ 25 px per side.
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 3.5) * 3)) / 6.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 3.5), (int) (metrics.heightPixels / 4.2));
						holder.img_Mag.setLayoutParams(ss);
					}
				} else {
					// Unlike the branch above, exactly 6 inches already counts as large here. Six
					// covers per row, e.g. 1920/6.5 ≈ 295 px each, giving (1920 - 1772.3)/12 ≈ 12
					// px per side.
					if (screenInches >= 6 ) {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 6.5) * 6)) / 12.0);
						FrameLayout.LayoutParams ss =new FrameLayout.LayoutParams((int) (metrics.widthPixels / 6.5), (int) (metrics.heightPixels / 3));
						holder.img_Mag.setLayoutParams(ss);
					} else {
						p = (int) ( (metrics.widthPixels - ((metrics.widthPixels / 4.5) * 4)) / 8.0);
						// Resizes the layout params that came from the inflated layout instead of
						// creating new ones, and sets the height on imglay rather than on the
						// image.
						holder.img_Mag.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
						holder.imglay.getLayoutParams().height = (int) (metrics.heightPixels / 2.5);
						
					}
				}
				convertView.setPadding(p, 0,p, 0);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);
			if (itemType.equals("1")) {
				holder.txt_MagName.setText(pubMagazines.get(position)
						.getMagazineName());
				// The cache key includes the latest issue id, so a new issue gets a new cached
				// cover.
				mImageLoader.displayImage(pubMagazines.get(position).getMagazineImage(), pubMagazines.get(position).getMagazineId()+"_"+pubMagazines.get(position).getLatest_issue_id(), holder.img_Mag, options);
			} else if (itemType.equals("2")) {

				holder.txt_MagName.setText(pubBooks.get(position).getBookName());
				mImageLoader.displayImage(pubBooks.get(position).getBookImage(), pubBooks.get(position).getBookId()+"_"+pubBooks.get(position).getBookId(), holder.img_Mag, options);
			}
			// A new listener is set on every bind, so a recycled view always opens the item at its
			// current position.
			holder.img_Mag.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent intent = new Intent(HomeScreen.this, IssueScreen.class);
						intent.putExtra("magazineid","" + pubMagazines.get(position).getMagazineId());
						startActivity(intent);
					} else if (itemType.equals("2")) {
						Intent intent = new Intent(HomeScreen.this,BookIssueScreen.class);
						intent.putExtra("bookId",pubBooks.get(position).getBookId());
						startActivity(intent);
					}
				}
			});
			

			return convertView;
		}
		class ViewHolder {
			private ImageView img_Mag;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
			private MagzterTextViewFlamaSemicondensedLight txt_Show_More;
			private LinearLayout imglay;
			
		}
	}
}
