/*
 * A LinearLayout that shows one feed as a row of category tabs above a pull-to-refresh grid of
 * article thumbnails. The constructor builds the feed URLs and cache folder, inflates the layout,
 * and sets up the image loader, adapter and listeners. init() must be called afterwards: it
 * attaches the layout, sizes the grid and, the first time, loads categories. Category loading
 * builds the tabs and then loads the first category's articles. Article loading reads from the
 * network or falls back to the local database, and tapping a thumbnail opens a reader or gallery
 * screen with the whole list.
 */
package com.drarotor.live;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.model.GetCategoriesFeed;
import com.talvarex.magztertruebook.model.GetSubCategories;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.drarotor.live.parser.ArticlesParser;
import com.drarotor.live.parser.CategoriesParser;
import com.drarotor.live.widgets.OnTabClickListener;
import com.drarotor.live.widgets.PullRefreshContainerView;
import com.drarotor.live.widgets.TwoLayeredTabView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.galneren.ebook.true_bookstore.phone.IssueScreen;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends LinearLayout {

	private Context context;
	private GridView articlesGrid;
	private MagzterDbHelper db;
	private View liveView;
	private ArticleGridAdapter mArticleAdapter;
	private DisplayImageOptions mOptions;
	private AbsListView.LayoutParams mGridRowParams;
	private ImageLoader mImageLoader;
	/**
	 * Grid geometry in pixels, set in init() and again in onConfigurationChanged(); getView()
	 * reads rowWidth and rowHeight when sizing newly inflated cells.
	 */
	private int rowWidth, noOfColumns, screenWidth, screenHeight,
			screenOrientation, rowHeight;
	private DisplayMetrics displayMetrics;
	private String baseFilePath = "", screenType;
	private TextView mRefreshHeader;
	private PullRefreshContainerView mContainerView;
	/**
	 * Both URLs get the feed id appended in the constructor, so they are only complete after
	 * construction.
	 */
	private String baseURL = "http://newsfeeds.example/magazine/",
			categoryURL = "http://newsfeeds.example/magazine/";
	private ArrayList<GetArticles> articlesArrayList = new ArrayList<GetArticles>();
	private TwoLayeredTabView categoriesTab;
	private ArrayList<GetCategoriesFeed> categoryArrayList = new ArrayList<GetCategoriesFeed>();
	/**
	 * Category ids whose articles came from the network during this session; for these, later
	 * non-refresh loads read the database instead. The list is emptied on the back key.
	 */
	private ArrayList<String> fecthedArray = new ArrayList<String>();
	/**
	 * categoryID is the category whose articles are shown; it stays "1" until categories load and
	 * then follows tab clicks.
	 */
	private String feedId = "", categoryID = "1";
	private boolean isMobile = false;

	public MainActivity(Context context, String feedId, MagzterDbHelper db,
			boolean isMobile, String screenType) {
		super(context);
		this.context = context;
		this.feedId = feedId;
		this.screenType = screenType;
		// For a feed id of "42", baseURL becomes ".../magazine/42/" and categoryURL becomes
		// ".../magazine/42/category.json"; article URLs are then baseURL plus a category id plus
		// ".json".
		baseURL = baseURL + feedId + "/";
		categoryURL = categoryURL + feedId + "/category.json";
		baseFilePath = MagzterApp.ROOT_DIRECTORY + "/MagzterFeed/"
				+ feedId + "/";
		this.db = db;
		this.isMobile = isMobile;
		liveView = inflate(context, R.layout.india_today_live, null);
		mRefreshHeader = new TextView(context);
		mRefreshHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRefreshHeader.setGravity(Gravity.CENTER);
		mRefreshHeader.setText("Pull to refresh...");
		mContainerView = (PullRefreshContainerView) liveView.findViewById(R.id.pullView);
		mContainerView.setRefreshHeader(mRefreshHeader);
		pullRefreshFunctionality();
		categoriesTab = (TwoLayeredTabView) liveView.findViewById(R.id.categories_tabView);
		mImageLoader = new ImageLoader();
		// Thumbnails are cached on disk under the feed's own folder, and the options below turn
		// off memory caching for each display.
		mImageLoader.init(new ImageLoaderConfiguration.Builder(context).threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY).diskCache(new UnlimitedDiskCache(new File(baseFilePath))).denyCacheImageMultipleSizesInMemory().build());
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.livedefaultnew).showImageForEmptyUri(R.drawable.livedefaultnew).showImageOnFail(R.drawable.livedefaultnew).cacheInMemory(false).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		mArticleAdapter = new ArticleGridAdapter();
		articlesGrid = mContainerView.getList();
		articlesGrid.setAdapter(mArticleAdapter);
		// onClicks() must run after categoriesTab is looked up, because it registers the listener
		// on that view.
		onClicks();
	}

	public void init() {
		addView(liveView);
		// Getting Screen Width and height
		displayMetrics = context.getResources().getDisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;
		// Takes 1% off each side of the width; for 1080 px this gives 1080 - 10 - 10 = 1060 px.
		screenWidth -= (int) (screenWidth * 0.01) + (int) (screenWidth * 0.01);
		screenHeight = displayMetrics.heightPixels;
		screenOrientation = context.getResources().getConfiguration().orientation;

		// Non-mobile screens use 3 columns in portrait and 4 otherwise; mobile screens use 2 and
		// 3.
		if (!isMobile) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				noOfColumns = 3;
			else
				noOfColumns = 4;
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				noOfColumns = 2;
			else
				noOfColumns = 3;
		}
		// With 1060 px and 2 columns, rowWidth is 530 and rowHeight is 530 + 88 = 618, so each
		// cell is 510 by 618 px.
		rowWidth = (screenWidth / noOfColumns);
		rowHeight = rowWidth + rowWidth / 6;
		articlesGrid.setHorizontalSpacing((int) (screenWidth * 0.01));
		articlesGrid.setVerticalSpacing((int) (screenWidth * 0.015));
		articlesGrid.setNumColumns(noOfColumns);
		mGridRowParams = new AbsListView.LayoutParams(rowWidth - 20, rowHeight);
		
		// Categories are fetched only while the list is empty, so a later call to init() does not
		// fetch them again.
		if(categoryArrayList.size()==0){
			
			getCatagories();
		}
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		screenOrientation = context.getResources().getConfiguration().orientation;
		displayMetrics = context.getResources().getDisplayMetrics();

		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		// Configuration of column based on orientation
		if (!isMobile) {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				noOfColumns = 3;
			else
				noOfColumns = 4;
		} else {
			if (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				noOfColumns = 2;
			else
				noOfColumns = 3;
		}
		rowWidth = (screenWidth / noOfColumns);
		rowHeight = rowWidth + rowWidth / 6;
		mGridRowParams = new AbsListView.LayoutParams(rowWidth - 20, rowHeight);
		articlesGrid.setNumColumns(noOfColumns);
		// Setting the adapter again makes the grid inflate fresh cells. Cells get their size only
		// when they are inflated, so recycled cells would otherwise keep the old row size.
		articlesGrid.setAdapter(mArticleAdapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// After this, each category is read from the network again the next time it is opened.
			fecthedArray.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * pullRefresh is "0" for tab and first loads and "1" for a pull refresh; it is passed to the
	 * task as params[1].
	 */
	private void getArticles(String articleURL, final String pullRefresh) {

		AsyncTask<String, Void, Void> article = new AsyncTask<String, Void, Void>() {

			ProgressDialog progressDialog;
			ArrayList<GetArticles> loadedArticles = new ArrayList<GetArticles>();

			@Override
			protected void onPreExecute() {

				try {
					progressDialog = ProgressDialog.show(context, "",
							"Please wait ...", false);
				} catch (Exception e) {
					MException.logException(e);
				}
			}

			@Override
			protected Void doInBackground(String... params) {
				// Uses the database copy only when this category was already fetched this session
				// and this is not a pull refresh. A refresh always goes to the network.
				if (fecthedArray.contains(categoryID)
						&& params[1].equalsIgnoreCase("0")) {
					loadedArticles = db.getArticles(categoryID);

				} else {

					GetJSONString jString = new GetJSONString();
					String jResponse = jString.makeServiceCall(params[0]);
					ArticlesParser aParser = new ArticlesParser();
					// The parser fills loadedArticles in place. A non-empty list afterwards
					// means the network returned articles.
					aParser.parser(jResponse, loadedArticles);

					// An empty result, such as a failed request, leaves the stored articles alone
					// and shows the database copy instead. A non-empty result replaces what is
					// stored for the category.
					if (loadedArticles.size() > 0) {
						fecthedArray.add(categoryID);
						insertArticlesDB(categoryID, loadedArticles);
					} else {
						loadedArticles = db.getArticles(categoryID);
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				// The adapter reads the articlesArrayList field on every call, so swapping in the
				// new list and notifying is enough to redraw the grid.
				articlesArrayList = loadedArticles;
				mArticleAdapter.notifyDataSetChanged();
				articlesGrid.smoothScrollToPosition(0);
				// The dialog may be null if show() threw in onPreExecute, so the dismiss is
				// guarded.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					MException.logException(e);
				}
			}
		};
		article.execute(articleURL, pullRefresh);
	}

	private void getCatagories() {
		AsyncTask<String, Void, Void> category = new AsyncTask<String, Void, Void>() {

			ProgressDialog progressDialog;

			@Override
			protected void onPreExecute() {

				try {
					progressDialog = ProgressDialog.show(context, "",
							"Please wait ...", false);
				} catch (Exception e) {
					e.printStackTrace();

					MException.logException(e);
				}
			}

			@Override
			protected Void doInBackground(String... params) {
				GetJSONString jString = new GetJSONString();
				String jResponse = jString.makeServiceCall(params[0]);
				CategoriesParser mCategoryParser = new CategoriesParser();
				// The parser appends into categoryArrayList in place. If nothing is parsed, the
				// list is replaced by the categories stored from an earlier run.
				mCategoryParser.parser(jResponse, categoryArrayList);

				if (categoryArrayList.size() > 0) {
					insertCategoryDB();
				} else {
					categoryArrayList = db.getCategories();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					MException.logException(e);
				}
				// Builds one main tab per category and, for each index, an array of subcategory
				// names. For example, News with A and B plus Sports with none gives tabs {News,
				// Sports} and children {0: {A, B}, 1: {}}. If neither the network nor the database
				// had categories, the host context is cast to IssueScreen to show its dummy view.
				if (categoryArrayList.size() > 0) {
					String[] mainTabs = new String[categoryArrayList.size()];
					SparseArray<String[]> childTabs = new SparseArray<String[]>();
					for (int i = 0; i < categoryArrayList.size(); i++) {
						mainTabs[i] = categoryArrayList.get(i)
								.getCategoryName();
						String[] childTabsName = null;
						if (categoryArrayList.get(i).getSubCategoryArray().size() > 0) {
							childTabsName = new String[categoryArrayList.get(i)
									.getSubCategoryArray().size()];
							for (int z = 0; z < categoryArrayList.get(i)
									.getSubCategoryArray().size(); z++) {
								childTabsName[z] = categoryArrayList.get(i)
										.getSubCategoryArray().get(z).getName();

							}
						} else {
							childTabsName = new String[0];

						}
						childTabs.put(i, childTabsName);
					}
					categoriesTab.setTabs(mainTabs, childTabs);

					// The first category is selected and loaded as a normal load, so a database
					// copy is used if it was fetched before.
					categoryID = categoryArrayList.get(0).getCategoryId();
					getArticles(baseURL + categoryID
							+ ".json", "0");
				} else {

					((IssueScreen) (context)).displayDummyView();

				}
			}
		};
		category.execute(categoryURL);
	}

	private void insertCategoryDB() {
		// Deletes all stored categories before inserting, so the table holds exactly the latest
		// fetched set.
		db.deleteCategory();
		for (int z = 0; z < categoryArrayList.size(); z++) {

			db.insertCategory(categoryArrayList.get(z));
		}

	}

	private void insertArticlesDB(String category_ID, ArrayList<GetArticles> articles) {
		// Replaces only this category's stored articles; other categories keep theirs.
		db.deleteArticles(category_ID);
		for (int i = 0; i < articles.size(); i++) {

			db.insertArticles(category_ID, articles.get(i));
		}

	}

	private void onClicks() {

		categoriesTab.setOnTabClickListener(new OnTabClickListener() {

			@Override
			public void onTabClicked(int mainTab, int ChildTab) {
				// ChildTab -1 means the main tab itself was tapped. That loads the category's own
				// id when it has no subcategories; otherwise the id of the subcategory at ChildTab
				// is used.
				if (ChildTab == -1
						&& categoryArrayList.get(mainTab).getSubCategoryArray()
								.size() == 0) {
					// Clearing first empties the list the adapter is showing before the new load
					// starts.
					articlesArrayList.clear();
					categoryID = categoryArrayList.get(mainTab).getCategoryId();
					getArticles(baseURL + categoryID + ".json", "0");
				} else {
					articlesArrayList.clear();
					categoryID = categoryArrayList.get(mainTab)
							.getSubCategoryArray().get(ChildTab).getId();
					getArticles(baseURL + categoryID + ".json", "0");
				}
			}
		});

	}

	private void gotoDetailedArticlePage(int position) {
		// The choice depends on the article's format, ignoring case. "news" and "video" open
		// ReaderActivity with the feed id, base path and a Format extra. "photo" opens
		// PhotoGalleryActivity with only the list, position and base path. Any other format opens
		// nothing.
		if (articlesArrayList.get(position).getFormat()
				.equalsIgnoreCase("news")) {
			Intent readerIntent = new Intent(context, ReaderActivity.class);
			// set the articles data
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.putExtra("Format", "news");
			readerIntent.putExtra("feedId", feedId);
			readerIntent.putExtra("basePath", baseFilePath);
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(readerIntent);
		} else if (articlesArrayList.get(position).getFormat()
				.equalsIgnoreCase("photo")) {
			Intent readerIntent = new Intent(context,
					PhotoGalleryActivity.class);
			// set the articles data
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			readerIntent.putExtra("basePath", baseFilePath);
			context.startActivity(readerIntent);
		} else if (articlesArrayList.get(position).getFormat()
				.equalsIgnoreCase("video")) {
			Intent readerIntent = new Intent(context, ReaderActivity.class);
			// set the articles data
			readerIntent.putExtra("Artilces", articlesArrayList);
			readerIntent.putExtra("tapPosition", position);
			readerIntent.putExtra("feedId", feedId);
			readerIntent.putExtra("basePath", baseFilePath);
			readerIntent.putExtra("Format", "video");
			readerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(readerIntent);

		}
	}

	class ArticleGridAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public ArticleGridAdapter() {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns the article count, which is 0 for an empty list.
			return articlesArrayList.size() > 0 ? articlesArrayList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;

			// Sizes and padding are applied only when a cell is inflated. Recycled cells keep the
			// geometry they were created with and are only rebound to new data.
			if (convertView == null) {

				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.article_thumb, null);
				holder.thumbLayout = (LinearLayout) convertView
						.findViewById(R.id.article_thumb_layout);
				holder.thumbLayout.setLayoutParams(mGridRowParams);
				holder.thumbInnerLayout = (LinearLayout) convertView
						.findViewById(R.id.article_thumb_innerLayout);
				// Padding is 10% of the row width on each side and 5% of the row height on top and
				// bottom; for 530 by 618 this is 53 and 30 px.
				holder.thumbInnerLayout.setPadding(
						(int) (rowWidth * 0.1),
						(int) (rowHeight * 0.05),
						(int) (rowWidth * 0.1),
						(int) (rowHeight * 0.05));
				holder.thumbImageView = (ImageView) convertView
						.findViewById(R.id.article_thumb_imageview);
				// The image is 80% of the row width and 60% of 80% of the row height. For 530 by
				// 618 that gives 424 by 296 px; the description below is 30% of that inner height,
				// which is 148 px.
				holder.thumbImageView.getLayoutParams().width = (int) (rowWidth - rowWidth * 0.2);
				holder.thumbImageView.getLayoutParams().height = (int) ((rowHeight - rowHeight * 0.2) * 0.6);

				holder.thumbArticleDescription = (TextView) convertView
						.findViewById(R.id.article_description);
				holder.thumbArticleTitle = (TextView) convertView
						.findViewById(R.id.article_title);

				holder.thumbArticleTitle.setWidth((int) (rowWidth - rowWidth * 0.2));
				holder.thumbArticleTitle.setGravity(Gravity.TOP);
				holder.thumbArticleTitle.setPadding(3, 5, 3, 5);
				holder.thumbArticleDescription.setWidth((int) (rowWidth - rowWidth * 0.2));
				holder.thumbArticleDescription.setHeight((int) ((rowHeight - rowHeight * 0.2) * 0.3));
				holder.thumbArticleDescription.setGravity(Gravity.TOP);

				// screenType "1" and "2" get two description lines and every other value gets
				// three; screenType must not be null here.
				if (!screenType.equals("1") && !screenType.equals("2"))
					holder.thumbArticleDescription.setLines(3);
				else
					holder.thumbArticleDescription.setLines(2);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			// Binding errors are logged rather than thrown, so a failing item leaves the cell
			// showing whatever it held before.
			try {
				mImageLoader.displayImage(articlesArrayList.get(position)
						.getThumb(), articlesArrayList.get(position).getURL(),
						holder.thumbImageView, mOptions);
				holder.thumbArticleTitle.setText(articlesArrayList
						.get(position).getTitle());
				holder.thumbArticleDescription.setText(articlesArrayList.get(
						position).getDesc());

			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
			}

			// The listener is replaced on every bind, so a recycled cell always opens the position
			// it currently shows.
			holder.thumbLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					gotoDetailedArticlePage(position);
				}
			});
			return convertView;
		}

		private class ViewHolder {
			LinearLayout thumbLayout, thumbInnerLayout;
			ImageView thumbImageView;
			TextView thumbArticleTitle, thumbArticleDate,
					thumbArticleDescription;
		}

	}

	private void pullRefreshFunctionality() {

		mContainerView
				.setOnChangeStateListener(new PullRefreshContainerView.OnChangeStateListener() {
					public void onChangeState(
							PullRefreshContainerView view, int state) {
						// The header text follows the container's state. Only state 3 acts: it
						// ends the refresh gesture at once and reloads the current category with
						// "1", which skips the database copy.
						switch (state) {
						case 1:
							mRefreshHeader.setText("Pull to refresh...");
							break;
						case 2:
							mRefreshHeader.setText("Release to refresh...");
							break;
						case 3:
							mRefreshHeader.setText("Loading...");

							mContainerView.completeRefresh();
							getArticles(baseURL + categoryID + ".json", "1");
							break;
						}
					}

				});
	}

}
