package com.galneren.ebook.true_bookstore.phone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import java.util.ArrayList;

/**
 * Grid screen listing a category's magazines or books from the local database, refreshed after a
 * server fetch.
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements BannerViewNew.OnItemBannerClickListener,
		GestureDetector.OnGestureListener, SingleLayeredTabView.OnTabClickListener {

	private Context context;

	private MagzterDbHelper db;

	private ImageLoader mImageLoader;
	private DisplayImageOptions options;

	private float screenInches;
	private int screenOrientation;

	private String[] mag_tabs;
	private String[] book_tabs;

	private CustomGridAdapter adapter;

	private ScrollView mScrollParent;

	private MagzterTextViewFlamaSemicondensedLight  mNothingFound;
	
	private int mCategoryTotalCount;
	
	private MagzterProgress mProgressDialog;

	private int mPrevoiusCount;

	private LinearLayout alertLayout;
	private CustomFillToast internetToast;

	private SingleLayeredTabView singleLayeredTabViewMycollection;

	private ArrayList<Magazines> magForCategoriesTab = new ArrayList<Magazines>();
	private ArrayList<GetBooks> bookForCategoriesTab = new ArrayList<GetBooks>();

	private DisplayMetrics metrics;

	private GridView homePageGrid;

	// "1" selects magazines, "2" selects books; read by the adapter and the click handlers.
	String itemType = "1";
	
	private String selectedCatID = "";

	private UserDetails userDetails = null;

	private String item = "";
	private String cid = "";
	private String cname = "";

	private ArrayList<GetBooks> getBooksAllForCategory = new ArrayList<GetBooks>();
	int getBooksAllForCategoryCount = 0;

	private Utility.SharedPreferenceUtility sharePref;
	private ImageView mag_Gold;

	public class LoadMagazinesAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			// Runs on the UI thread before the background step, so the old titles and interest
			// list are cleared before new data arrives.
			category_Title.removeAllViews();
			magForCategoriesMyInterest.clear();
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			// executeOnExecutor returns without waiting, so onPostExecute dismisses the dialog
			// once MagForCatTask has been started, not when it finishes.
			new MagForCatTask().executeOnExecutor(
					new ThreadPerTaskExecutor(), new Void[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mProgressDialog.dismiss();
			
		}

		
	}

	String totalBookCatCount;

	// Inside CustomGridAdapter the nested ViewHolder shadows this class, and getView uses the
	// nested one.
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

	public class CustomGridAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public CustomGridAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			int size = 0;
			// Any itemType other than "1" or "2" gives an empty grid.
			if (itemType.equals("1")) {
				size = magForCategoriesTab.size();
			} else if (itemType.equals("2")) {
				size = bookForCategoriesTab.size();
			}
			return size;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		@SuppressLint("ViewHolder")
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.home_fav_imageview, null);
				holder = new ViewHolder();
				holder.imglay = (LinearLayout) convertView.findViewById(R.id.imglay);
				holder.img_Mag = (ImageView) convertView.findViewById(R.id.img_Category_Mag);
				holder.img_Mag.setAdjustViewBounds(true);
				holder.img_Mag.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.mag_Gold = (ImageView) convertView.findViewById(R.id.mag_Gold);
				holder.img_Mag_Gold = (ImageView) convertView.findViewById(R.id.img_Mag_Gold);
				holder.mag_Gold.setAdjustViewBounds(true);
				holder.mag_Gold.setScaleType(ImageView.ScaleType.FIT_CENTER);
				holder.txt_MagName = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Magname);
				holder.txt_Show_More = (MagzterTextViewFlamaSemicondensedLight) convertView.findViewById(R.id.txt_Show_More);
				holder.txt_Show_More.setVisibility(View.GONE);
				holder.txt_MagName.setSingleLine(true);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Cover size and side padding depend on orientation (1 = portrait) and screen size
			int paddingValue;
			if (screenOrientation == 1) {
				if (screenInches > 6.0f) {
					// Four covers per row, each w/4.5 wide with equal side padding; for w=1080 a
					// cover is 240, leftover 1080-960=120, so 120/8=15 px per side, and
					// 4*(240+30)=1080.
					paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 4.5 * 4.0) / 8.0);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 4.5), (int) (metrics.heightPixels / 5.2));
					holder.img_Mag.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				} else {
					// Three covers per row at w/3.5; for w=1080 each is 308 and the leftover of
					// about 154 px is split over six sides, about 25 px each.
					paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 3.5 * 3.0) / 6.0);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							(int) (metrics.widthPixels / 3.5), (int) (metrics.heightPixels / 4.2));
					holder.img_Mag.setLayoutParams(params);
					holder.mag_Gold.setLayoutParams(params);
				}
			} else if (screenInches >= 6.0f) {
				// Six covers per row, leftover split over twelve sides. A screen of exactly 6.0
				// inches counts as small in portrait (>) but large in landscape (>=).
				paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 6.5 * 6.0) / 12.0);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						(int) (metrics.widthPixels / 6.5), metrics.heightPixels / 3);
				holder.img_Mag.setLayoutParams(params);
				holder.mag_Gold.setLayoutParams(params);
			} else {
				paddingValue = (int) ((metrics.widthPixels - metrics.widthPixels / 4.5 * 4.0) / 8.0);
				// This branch edits the row's existing layout params and sets the height on imglay
				// instead of on the covers.
				holder.img_Mag.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
				holder.mag_Gold.getLayoutParams().width = (int) (metrics.widthPixels / 4.5);
				holder.imglay.getLayoutParams().height = (int) (metrics.heightPixels / 2.5);
			}
			convertView.setPadding(paddingValue, 0, paddingValue, 0);
			// Both views carry their row position as tag.
			holder.img_Mag.setTag(position);
			holder.txt_MagName.setTag(position);

			// itemType "1" binds magazines, "2" binds books; the gold badges are always hidden for
			// books.
			if (itemType.equals("1")) {
				if (magForCategoriesTab.size() > 0) {
					holder.txt_MagName.setText(magForCategoriesTab.get(position).getMn());
					if (magForCategoriesTab.get(position).getMg().equals("1")) {
						holder.mag_Gold.setVisibility(View.VISIBLE);
						holder.img_Mag_Gold.setVisibility(View.VISIBLE);
					} else if (magForCategoriesTab.get(position).getMg().equals("0")) {
						holder.mag_Gold.setVisibility(View.GONE);
						holder.img_Mag_Gold.setVisibility(View.GONE);
					}
					mImageLoader.displayImage(
							magForCategoriesTab.get(position).getAn_lmi(),
							magForCategoriesTab.get(position).getMid() + "_" + magForCategoriesTab.get(position).getAn_lii(),
							holder.img_Mag, options);
				}
			} else if (itemType.equals("2")) {
				holder.mag_Gold.setVisibility(View.GONE);
				holder.img_Mag_Gold.setVisibility(View.GONE);
				holder.txt_MagName.setText(bookForCategoriesTab.get(position).getBookName());
				mImageLoader.displayImage(
						bookForCategoriesTab.get(position).getBookImage(),
						bookForCategoriesTab.get(position).getBookId() + "_" + bookForCategoriesTab.get(position).getBookId(),
						holder.img_Mag, options);
			}

			// A new listener is set on every bind, so a recycled row always opens the item at its
			// current position.
			holder.img_Mag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemType.equals("1")) {
						Intent gotoIssueListingScreen = new Intent(HomeScreen.this, IssueScreen.class);
						gotoIssueListingScreen.putExtra("magazineid", "" + magForCategoriesTab.get(position).getMid());
						// The "TI" category, compared ignoring case, adds library extras;
						// magazines and books send different libraryId values.
						if (selectedCatID.equalsIgnoreCase("TI")) {
							gotoIssueListingScreen.putExtra("isLib", true);
							gotoIssueListingScreen.putExtra("libraryId", "711");
						}
						startActivity(gotoIssueListingScreen);
					} else if (itemType.equals("2")) {
						Intent gotoBookIssueScreen = new Intent(HomeScreen.this, BookIssueScreen.class);
						gotoBookIssueScreen.putExtra("bookId", bookForCategoriesTab.get(position).getBookId());
						if (selectedCatID.equalsIgnoreCase("TI")) {
							gotoBookIssueScreen.putExtra("isLib", true);
							gotoBookIssueScreen.putExtra("libraryId", "712");
						}
						startActivity(gotoBookIssueScreen);
					}
				}
			});
			return convertView;
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		class ViewHolder {
			private ImageView img_Mag;
			private ImageView img_Mag_Gold;
			private LinearLayout imglay;
			private ImageView mag_Gold;
			private MagzterTextViewFlamaSemicondensedLight txt_MagName;
			private MagzterTextViewFlamaSemicondensedLight txt_Show_More;
		}
	}

	// Opens the issue list for a magazine id; when itemType is "2" a click does nothing.
	class MagImage implements View.OnClickListener {

		String mMagId;

		public MagImage(String editionID) {
			this.mMagId = editionID;
		}

		@Override
		public void onClick(View v) {
			if (itemType.equals("1")) {
					
					Intent gotoIssueListingScreen = new Intent(HomeScreen.this, IssueScreen.class);
					gotoIssueListingScreen.putExtra("magazineid", mMagId);
					startActivity(gotoIssueListingScreen);
					 
			} else if (itemType.equals("2")) {
				

			}

		}
	}

	int height;
	int width;

	private class LoadFromServerTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			mProgressDialog.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			// The caller must pass item, category id and category name in that order; these reads
			// sit outside the try, so a shorter array is not caught. AsyncTask makes these field
			// writes visible in onPostExecute.
			item = params[0];
			cid = params[1];
			cname = params[2];
			try {
				if (item.equals("1")) {
					getMagazineForCategories(cid);
				} else if (item.equals("2")) {
					
					getBookForCategories(cid,cname );
				}
			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			userDetails = db.getUserDetails();
			if (item.equals("1")) {
				// The first magazine tab is filled by LoadMagazinesAsyncTask; the last tab is not
				// handled in this method at all.
				if (cname.equalsIgnoreCase(mag_tabs[0])) {
					new LoadMagazinesAsyncTask().executeOnExecutor(
							new ThreadPerTaskExecutor(), new Void[0]);
				} else {
					if(!cname.equalsIgnoreCase(mag_tabs[(mag_tabs.length-1)])){
						
						mCategoryTotalCount = 0;
						singleLayeredTabViewMycollection.setVisibility(View.GONE);
						alertLayout.setVisibility(View.GONE);
						mScrollParent.setVisibility(View.GONE);
						homePageGrid.setVisibility(View.VISIBLE);
						magForCategoriesTab.clear();
						MagzterDbHelper.GetMagazinesForCatergory getCategoryList = null;
						if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
							
							getCategoryList = db
									.getMagazinesForCategory(
											cid,
											"",
											0,
											100,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref.getString("store_language"),"");
							
						} else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
							
							getCategoryList = db
									.getMagazinesForCategory(
											cid,
											"",
											0,
											100,
											userDetails.getAgeRating(),
											userDetails.getStoreID(),
											sharePref.getString("store_language"),"1");
							
						}
						// The adapter reads this field on every call, so replacing the list here
						// takes effect on notifyDataSetChanged.
						magForCategoriesTab = getCategoryList.getMagzineForCategoryArrayList;
						mPrevoiusCount = getCategoryList.previousCount;
						MLog.v("getCategoryListLoad",
								magForCategoriesTab.size() + ","
										+ mPrevoiusCount);
						if (magForCategoriesTab.size() == 0) {
							// An empty result shows the "nothing found" text only when online;
							// offline it shows the internet toast instead.
							if(Utility.isOnline(HomeScreen.this))
							{
								mNothingFound.setVisibility(View.VISIBLE);
							}else{
								internetToast.show(getResources().getString(
										R.string.please_check_your_internet));
							}
							
						}
						adapter.notifyDataSetChanged();
						mProgressDialog.dismiss();
						// The first query passes 0 and 100; a result of 99 or more starts a
						// background count query for the whole category. mCategoryTotalCount stays
						// 0 until it returns.
						if (magForCategoriesTab.size() >= 99) {
							new AsyncTask<Void, Void, Void>() {

								@Override
								protected Void doInBackground(Void... params) {
									if (sharePref.getString("filteredMagazines").equalsIgnoreCase("1")) {
									mCategoryTotalCount = db
											.getMagazinesForCategoryCount(cid,
													userDetails.getStoreID(),
													userDetails.getAgeRating(),
													sharePref.getString("store_language"),"");
									}else if (sharePref.getString("filteredMagazines").equalsIgnoreCase("2")) {
										 mCategoryTotalCount = db
													.getMagazinesForCategoryCount(cid,
															userDetails.getStoreID(),
															userDetails.getAgeRating(),
															sharePref.getString("store_language"),"1");
											
									}
									MLog.v("mCategoryTotalCountserver",
											mCategoryTotalCount + "");
									return null;
								}

							}.executeOnExecutor(new ThreadPerTaskExecutor(),
									new Void[0]);

						}
					}
					
				}
			} else if (item.equals("2")) {
				if(!cname.equalsIgnoreCase(book_tabs[(book_tabs.length-1)])){
					
					bookForCategoriesTab.clear();
					
					bookForCategoriesTab = db.getBookForCategory(cid,cname,"", "100", userDetails.getStoreID());

					
					MLog.v("bookForCategoriesTab", bookForCategoriesTab.size()+","+cid);
					
					if (bookForCategoriesTab.size() == 0) {
						if(Utility.isOnline(HomeScreen.this))
						{
							mNothingFound.setVisibility(View.VISIBLE);
						}else{
							internetToast.show(getResources().getString(
									R.string.please_check_your_internet));
						}
					}
					adapter.notifyDataSetChanged();
					
					// The book path dismisses the dialog only if it exists and is showing.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					
					
					getBooksAllForCategory = db
							.getBooksForCategoryCount(cid,cname,
									userDetails.getStoreID());
					getBooksAllForCategoryCount=getBooksAllForCategory.size();
					if(getBooksAllForCategory.size()>0){
						
						// The page number of the last entry is kept; an empty result leaves
						// totalBookCatCount at its previous value.
						totalBookCatCount=getBooksAllForCategory.get(getBooksAllForCategoryCount-1).getPageNo();
						
					}
					
				}

			}

		}

	}
}
