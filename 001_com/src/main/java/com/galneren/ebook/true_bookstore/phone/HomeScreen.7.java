package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.GetBooks;
import com.talvarex.magztertruebook.model.GetSearchBooks;
import com.talvarex.magztertruebook.model.Magazines;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.BottomBar;
import com.talvarex.magztertruebook.views.CustomExpendableList;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.talvarex.magztertruebook.views.MyInterestPopUp;
import com.talvarex.magztertruebook.views.SimpleSideDrawer;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen for magazines and books. itemType "1" means magazines and any other value means
 * books. It handles tab, bottom bar, search and paging events.
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {

	private GridView homePageGrid;
	private Utility.SharedPreferenceUtility sharePref;
	private ListView mLibListView;
	private TextView mMenu_item_plus;
	private LinearLayout category_Title;
	private ProgressBar mSearchProgress;
	private LinearLayout linear_menu_library;
	private String[] book_tabs;
	private Button mBtnLogin;
	private EditText editTextSearch;
	private CustomExpendableList expListView;
	private CustomFillToast internetToast;
	private LinearLayout layoutSearch;
	private LinearLayout mainPanel;
	private RelativeLayout mMain_singlelayer;
	private LinearLayout closeButton;
	private LinearLayout searchImage;
	private RelativeLayout bannerLayout;
	private TextView txt_notfound;
	TextView publisherNoMagTextView;
	private MagzterTextViewFlamaSemicondensedLight add_more_interest;
	private MagzterDbHelper db;
	private BottomBar bottomBar;
	private LinearLayout dummyLayout,lineardummy, btnLogin, btnLogin_mobile;
	private MagzterTextViewFlamaSemicondensedLight profileUserName;

	private String[] mag_tabs;

	// Category ids handed to setTabs alongside mag_tabs. "MC" is the last entry, at index 6.
	private String[] mag_categoryId = { "MI", "FE", "IF",
			"TF", "NA", "TI", "MC" };
	// Category ids for the book tabs. "MC" is the last entry, at index 5.
	private String[] book_categoryId = { "FE", "TP", "NA",
			"TI", "IB", "MC" };

	private MagzterProgress mProgressDialog;

	private Animation fade_in;
	private FrameLayout mMenu_layout;

	public static SimpleSideDrawer mSlideDrawer;
	private ScrollView mScrollParent;
	private GestureDetector mGestureScanner;

	private ArrayList<Magazines> magForCategories = new ArrayList<Magazines>();
	// This list is used to store magazines from db to give to adapter
	private ArrayList<Magazines> magForCategoriesTab = new ArrayList<Magazines>();
	private ArrayList<GetBooks> bookForCategories = new ArrayList<GetBooks>();

	private ArrayList<GetBooks> bookForCategoriesTab = new ArrayList<GetBooks>();

	private ArrayList<Magazines> magForCategoryLoad = new ArrayList<Magazines>();
	private ArrayList<String> searchList = new ArrayList<String>();

	String itemType = "1";

	private SearchAdapter searchAdapter;

	private LinearLayout publisherGridLayout;
	private String selectedMyCollectionTab = "";
	private PublisherGridAdapter publisherAdapter;

	private ArrayList<PublishersMagazines> pubMagazines = new ArrayList<PublishersMagazines>();
	private ArrayList<PublishersBooks> pubBooks = new ArrayList<PublishersBooks>();

	private CustomGridAdapter adapter;
	private float screenInches;

	private SingleLayeredTabView singleLayeredTabView;
	private SingleLayeredTabView singleLayeredTabViewMycollection;

	private GridView mPurchaseSubscribeGrid;

	private String selectedMainTab = "";
	private String selectedCatID = "";
	private String selectedTabCategoryId;
	private String selectedTabCategoryName;
	private GridView publisherGridView;

	private boolean isSearchBook;
	
	private ArrayList<GetSearchBooks> searchBookList = new ArrayList<GetSearchBooks>();

	private UserDetails userDetails = null;
	private boolean isOnMyGridVisible = false;
	private int mPrevoiusCount;

	private boolean singleIssueGridVisible = false;
	// Sort orders; a sort reset from My Collections falls back to ASC.
	public enum SORT {
		ASC, DESC, DATE
	};
	private SORT mCurrentSort = SORT.ASC;
	private int mCategoryTotalCount;

	String totalBookCatCount;
	private ArrayList<GetBooks> getBooksAllForCategory = new ArrayList<GetBooks>();
	int firstBookLoad;
	int getBooksAllForCategoryCount = 0;
	private ArrayList<GetBooks> bookCategories = new ArrayList<GetBooks>();
	private int mTabSelectedChild;
	private ArrayList<Magazines> magForCategoriesMyInterest = new ArrayList<Magazines>();
	private boolean mMagazineClicked = true;
	private boolean mBookClicked = true;
	private boolean loadBooksFromServer = true;

	private void onClickListeners() {
		mMenu_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSlideDrawer.toggleLeftDrawer();
			}
		});

		mScrollParent.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result consumes the touch only when it recognises a
				// gesture, so ordinary scrolling still reaches the view.
				return mGestureScanner.onTouchEvent(event);
			}
		});

		homePageGrid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return mGestureScanner.onTouchEvent(event);
			}
		});

		linear_menu_library.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mLibListView.getVisibility() == View.VISIBLE) {
					mMenu_item_plus.setText("+");
					mLibListView.setVisibility(View.GONE);
				} else {
					mMenu_item_plus.setText("-");
					mLibListView.setVisibility(View.VISIBLE);
				}
			}
		});
		singleLayeredTabView.setOnTabClickListener(this);

		singleLayeredTabViewMycollection
				.setOnTabClickListenerMyCollection(new SingleLayeredTabView.OnTabClickListenerMycollection() {

					@Override
					public void onTabClickedMyCollection(int mainTab,
							int ChildTab, String selectedTab) {

						isOnMyGridVisible = false;
						singleIssueGridVisible = false;
						selectedMyCollectionTab = selectedTab;
						setMyCollections(selectedMyCollectionTab);
					}
				});
		
		mBtnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Request code 111 marks every return from the settings screen. The "Login" extra
				// tells that screen whether it was opened from a login button.
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", true), 111);
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener() {
			@SuppressLint({ "NewApi", "ResourceAsColor" })
			@Override
			public void onClick(View v) {
				MLog.v("search", "search");
				editTextSearch.requestFocus();
				lineardummy.setVisibility(View.VISIBLE);
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(editTextSearch,
						InputMethodManager.SHOW_IMPLICIT);

				layoutSearch.setVisibility(View.VISIBLE);
				dummyLayout.setVisibility(View.VISIBLE);
				fade_in = AnimationUtils.loadAnimation(HomeScreen.this,
						R.anim.fade_in);
				dummyLayout.setAnimation(fade_in);

				mainPanel.setEnabled(false);

				// Clears the list of the other item type so the shared search adapter shows
				// results of only one kind.
				if (itemType.equals("1")) {
					isSearchBook = false;
					searchBookList.clear();
					// Shows the not-found text when no earlier magazine results remain.
					if(searchList.size() == 0){
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_magazines_found);
					}
					searchAdapter.notifyDataSetChanged();
					editTextSearch.setHint(R.string.search_magazines);
				} else {
					isSearchBook = true;
					searchList.clear();
					if(searchBookList.size() == 0){
					txt_notfound.setVisibility(View.VISIBLE);
					txt_notfound.setText(R.string.no_books_found);
					}
					searchAdapter.notifyDataSetChanged();
					editTextSearch.setHint(R.string.search_books);
				}
				
			}
		});

		dummyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the dim overlay closes search: it hides the keyboard and the search
				// views and re-enables the main panel.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						editTextSearch.getWindowToken(), 0);
				if (mSearchProgress != null) {
					mSearchProgress.setVisibility(View.GONE);
					closeButton.setVisibility(View.VISIBLE);
				}
				dummyLayout.setVisibility(View.GONE);
				layoutSearch.setVisibility(View.GONE);
				lineardummy.setVisibility(View.GONE);
				mainPanel.setEnabled(true);
			}
		});

		// Registering a listener makes the panel clickable, so it takes taps itself and they do
		// not reach the views behind it.
		mainPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the query only; the search overlay stays open.
				editTextSearch.setText("");
			}
		});

		bottomBar.setOnClickListener(new BottomBar.bottomBaronClickListener() {

			@Override
			public void onMagazineTapped(int magazineItemType) {
				// mMagazineClicked and mBookClicked make a repeat tap on the tab already shown do
				// nothing. Each handler re-arms the other tab.
				if (mMagazineClicked) {
					mTabSelectedChild = 0;
					mMagazineClicked = false;
					itemType = magazineItemType + "";
					initLibUser();
					bannerLayout.setVisibility(View.VISIBLE);
					mMain_singlelayer.setVisibility(View.VISIBLE);
					publisherGridLayout.setVisibility(View.GONE);
				
					
					editTextSearch.setText("");
					sharePref.putString("itemtype", itemType);

					// A user whose publisher flag is "1" sees the publisher grid instead of
					// category tabs and banners.
					if (userDetails.getIsPublisher() != null
							&& userDetails.getIsPublisher().equals("1")) {
						pubMagazines.clear();
						publisherAdapter.notifyDataSetChanged();
						pubMagazines = db.getPublishersMagazines();
						publisherGridLayout.setVisibility(View.VISIBLE);
							
						if(pubMagazines.size()>0){
							publisherNoMagTextView.setVisibility(View.GONE);
							publisherGridView.setVisibility(View.VISIBLE);
							publisherAdapter.notifyDataSetChanged();
						}else{
							publisherGridView.setVisibility(View.GONE);
							publisherNoMagTextView.setVisibility(View.VISIBLE);
							publisherNoMagTextView.setText(R.string.no_magazines_found);
						}
					} else {
						category_Title.removeAllViews();
						bookForCategories.clear();
						magForCategoriesMyInterest.clear();
						singleLayeredTabView.setTabs(mag_tabs, mag_categoryId);
						expListView.setData(db.getCategories(magazineItemType
								+ ""));
						setBanners(magazineItemType + "");
						getCatId();
						// Index 0 of mag_tabs and mag_categoryId are used together, so the two
						// arrays must stay in the same order.
						selectedCatID = mag_categoryId[0];
						selectedMainTab = mag_tabs[0];
						tabViewChange(mag_tabs[0], mag_categoryId[0]);
					}

					mBookClicked = true;
				}
			}

			@Override
			public void onBookTapped(int bookItemType) {

				if (mBookClicked) {
					mTabSelectedChild = 0;
					mBookClicked = false;
					itemType = bookItemType + "";
					initLibUser();
					bannerLayout.setVisibility(View.VISIBLE);
					mMain_singlelayer.setVisibility(View.VISIBLE);
					publisherGridLayout.setVisibility(View.GONE);
					// Scroll flags start false and are set true only when the publisher has stored
					// books.
					sharePref.setBoolean(
							"BOOK_PAGE_SCROLL",
							false);
					MLog.v("itemType", itemType + "");
					
					editTextSearch.setText("");
					sharePref.putString("itemtype", itemType);

					if (userDetails.getIsPublisher() != null
							&& userDetails.getIsPublisher().equals("1")) {
						pubBooks.clear();
						// Publisher books are read as the first 100 stored rows.
						pubBooks = db.getPublishersBooks(0, 100);
						publisherGridLayout.setVisibility(View.VISIBLE);
						if(pubBooks.size()>0){
							publisherNoMagTextView.setVisibility(View.GONE);
							publisherGridView.setVisibility(View.VISIBLE);
							publisherAdapter.notifyDataSetChanged();
							sharePref.setBoolean(
									"BOOK_PAGE_SCROLL",
									true);
							sharePref.setBoolean(
									"PAGE_SCROLL",
									true);
						}else{
							publisherGridView.setVisibility(View.GONE);
							publisherNoMagTextView.setVisibility(View.VISIBLE);
							publisherNoMagTextView.setText(R.string.no_books_found);
						}
						
						load_BooksforPublishers();
					} else {
						category_Title.removeAllViews();
						bookForCategories.clear();
						magForCategories.clear();
						singleLayeredTabView.setTabs(book_tabs,
								book_categoryId);
						adapter.notifyDataSetChanged();
						expListView.setData(db.getCategories(bookItemType
								+ ""));
						getCatId();
						setBanners(bookItemType + "");
					}

					mMagazineClicked = true;

				}
			}

			@Override
			public void onSettingsTapped() {

				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
			}

			@Override
			public void onMyCollection(int id) {
				// Ignored when My Collections is already the selected tab.
				if (!selectedTabCategoryName.equals(getResources().getString(
						R.string.my_collections))) {
					if (itemType.equals("1")) {
						if (singleLayeredTabView != null
								&& ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(0) != null) {

							// Selects My Collections by the tab's child position. With a
							// true_emp_id, positions 6 and 5 match the index of "MC" in
							// mag_categoryId and book_categoryId. Without one, the tab sits at 5
							// for magazines and 3 for books. These positions must follow any
							// change to the tab arrays.
							if (userDetails.getTrue_emp_id() != null
									&& !userDetails.getTrue_emp_id().equals("")) {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(6).performClick();
							} else {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(5).performClick();

							}

							setSortFilter();
							setDefaultSortText();
							mCurrentSort = SORT.ASC;
						}
					} else {

						tabViewChange(getResources().getString(
								R.string.my_collections), "MC");
						if (singleLayeredTabView != null
								&& ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(0) != null) {
							if (userDetails.getTrue_emp_id() != null
									&& !userDetails.getTrue_emp_id().equals("")) {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(5).performClick();
							} else {
								((LinearLayout) ((FrameLayout) singleLayeredTabView
										.getChildAt(0)).getChildAt(2))
										.getChildAt(3).performClick();

							}
							
							
						}
						
					}

				}

			}
		});

		homePageGrid.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {

			}

			@Override
			public void onScroll(AbsListView absListView,
					final int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				int _lastItem = firstVisibleItem + visibleItemCount;

				if (adapter != null && adapter.getCount() > 0) {
					if (itemType.equals("1")) {
						MLog.v("adapter.getCount()","MagazineCount" +adapter.getCount()+","+mCategoryTotalCount);
						// Loads the next magazine page only when the last row of the grid is on
						// screen, that row is the last loaded magazine, and the category holds at
						// least 99 entries. It also needs an earlier load to have left a positive
						// offset and fewer than 200 rows on screen. Each page is 100 rows.
						if (_lastItem > 0 && totalItemCount > 0
								&& _lastItem >= totalItemCount
								&& adapter.getCount() != mCategoryTotalCount
								&& _lastItem == magForCategoriesTab.size() && mCategoryTotalCount >= 99 && mPrevoiusCount >  0 && adapter.getCount()<200) {

								userDetails = db.getUserDetails();
								// With a single store language selected, the next page starts one
								// past the offset the previous query returned. With
								// "mag_lang='All'" it starts at the adapter's row count. For
								// example, a previous offset of 100 gives a start of 101.
								if (!sharePref
										.getString(
												"store_language")
										.equals("mag_lang='All'")) {
									magForCategoryLoad.clear();
									MagzterDbHelper.GetMagazinesForCatergory getList = null;
									// A "filteredMagazines" value of "2" passes "1" as the last
									// filter argument, and "1" passes an empty one.
									if(sharePref.getString("filteredMagazines").equalsIgnoreCase("1")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", mPrevoiusCount+1, 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");
									}else if(sharePref.getString("filteredMagazines").equalsIgnoreCase("2")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", mPrevoiusCount+1, 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "1");
									} 
									magForCategoryLoad = getList.getMagzineForCategoryArrayList;
									 // The offset returned by this query becomes the start of the
									 // next page, so it must be stored before the next scroll
									 // event.
									 mPrevoiusCount = getList.previousCount;
									MLog.v("magForCategoryLoadscrollEcpextAll",magForCategoryLoad.size()+","+mPrevoiusCount);
									if(magForCategoryLoad.size() > 0){
										magForCategoriesTab.addAll(magForCategoryLoad);
									}
									
									MLog.v("magForCategoryLoadscrollTotalArryAll",""+magForCategoriesTab.size());
									
								} else {
									
									magForCategoryLoad.clear();
									MagzterDbHelper.GetMagazinesForCatergory getList = null;
									if(sharePref.getString("filteredMagazines").equalsIgnoreCase("1")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", adapter.getCount(), 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "");
									}else if(sharePref.getString("filteredMagazines").equalsIgnoreCase("2")){
										getList = db.getMagazinesForCategory(selectedTabCategoryId, "", adapter.getCount(), 100, 
												userDetails.getAgeRating(), userDetails.getStoreID(), sharePref.getString("store_language"), "1");
									} 
									magForCategoryLoad = getList.getMagzineForCategoryArrayList;
									mPrevoiusCount = getList.previousCount;
									
									if(magForCategoryLoad.size()>0){
										magForCategoriesTab.addAll(magForCategoryLoad);
									}
									MLog.v("magForCategoryLoadscrollAll",magForCategoryLoad.size()+","+mPrevoiusCount);
															
									MLog.v("magForCategoryLoadscrollTotalArryAll",""+magForCategoriesTab.size());
								}

								
							}
					} else {
						
						MLog.v("_lastItemcountdbbbbbbbbbbbbbb","bookcountbbbbb"+_lastItem);
						// Asks the server for the next book page only once every book stored for
						// this category is on screen.
						if(_lastItem > 0 && totalItemCount > 0
								&& _lastItem >= totalItemCount
								&& _lastItem == getBooksAllForCategoryCount){	
							
							// The next page number is one past the page number of the last stored
							// book. For example, a stored last page of "3" requests page 4.
							int bookPage = Integer.parseInt(totalBookCatCount) + 1;
							MLog.v("bookPage",bookPage+"");
							if(Utility.isOnline(HomeScreen.this)){
								
								 // Blocks a second request while one is in flight, since onScroll
								 // fires many times during one fling. The flag is set back to true
								 // inside the non-empty success branch.
								 if(loadBooksFromServer){
									 loadBooksFromServer = false;
									 ApiServices ap1 = MagzterService.getCloudFrontServicesTrueBook(HomeScreen.this);
									 ap1.getBookForCategories(
											 userDetails.getCountry_Code(), userDetails.getStoreID(), selectedTabCategoryId,bookPage+"", new retrofit.Callback<List<GetBooks>>() {
												
												@Override
												public void success(List<GetBooks> catbook, Response arg1) {
													// A page whose first book has no id counts as empty:
													// nothing is stored and the progress dialog is not
													// shown.
													if (catbook.size() > 0 && catbook.get(0).getBookId() != null && !catbook.get(0).getBookId().equals("")) {
														if (mProgressDialog != null && !mProgressDialog.isShowing()) {
															mProgressDialog.show();
														}
														bookForCategoriesTab.addAll(catbook);
														MLog.v("bookcatloadbookscreenpage",bookForCategoriesTab.size()+"");
														// Stored books are read back so that the count and
														// last page number come from the database, not from
														// this response.
														db.insertCategoryBooks(selectedTabCategoryId, selectedTabCategoryName, (ArrayList<GetBooks>) catbook, userDetails.getStoreID());
														
														getBooksAllForCategory = db.getBooksForCategoryCount(selectedTabCategoryId, selectedTabCategoryName, userDetails.getStoreID());
														MLog.v("bookcatloaddbafterpage",getBooksAllForCategory.size()+","+selectedTabCategoryId);
														getBooksAllForCategoryCount = getBooksAllForCategory.size();
														MLog.v("getBooksAllForCategoryPageCount",getBooksAllForCategoryCount+"");
														if(getBooksAllForCategory.size() > 0){
															// The last stored row supplies the page number that
															// the next request builds on.
															totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
											            }
														loadBooksFromServer = true;
														
														Handler handle = new Handler();
														// Keeps the progress dialog up for one second after
														// the rows are appended. The Handler is created on
														// the UI thread, so the dismiss runs there.
														handle.postDelayed(new Runnable() {
															
															@Override
															public void run() {
																if(mProgressDialog != null && mProgressDialog.isShowing()){
		  															 mProgressDialog.dismiss();
		  														}
																
															}
														}, 1000);
														
													}
													
												}
												
												@Override
												public void failure(RetrofitError e) {
													MException.logException(e);
													
												}
											});
								 }
								
							}else{
								internetToast.show(getResources().getString(R.string.please_check_your_internet));
							}
										
						} else if(_lastItem > 0 && firstBookLoad > 0 && _lastItem ==  firstBookLoad){
							
							bookCategories.clear();
							bookCategories = db.getCatBooks(adapter.getCount(), 100, selectedTabCategoryId, userDetails.getAgeRating(), userDetails.getStoreID());
							if(bookCategories.size() > 0){
								if (mProgressDialog != null && !mProgressDialog.isShowing()) {
									mProgressDialog.show();
								}
								MLog.v("bookforcatloaddb",bookCategories.size()+","+selectedTabCategoryId);
								bookForCategoriesTab.addAll(bookCategories);
								MLog.v("bookforcatTotalloaddb",bookForCategoriesTab.size()+"");
								
								Handler handle1 = new Handler();
								handle1.postDelayed(new Runnable() {
									
									@Override
									public void run() { 
										 if(mProgressDialog != null && mProgressDialog.isShowing()){
												 mProgressDialog.dismiss();
	  													}
										
									}
								}, 1000);
								firstBookLoad = bookForCategoriesTab.size();
								MLog.v("firstBookLoadelsedb",firstBookLoad+"");
								getBooksAllForCategory = db.getBooksForCategoryCount(selectedTabCategoryId, selectedTabCategoryName, userDetails.getStoreID());
								getBooksAllForCategoryCount = getBooksAllForCategory.size();
								MLog.v("getBooksAllForCategoryCountelsedb",getBooksAllForCategoryCount+"");
								// This runs only after a non-empty database page, so the stored
								// book list is expected to hold at least one row here.
								totalBookCatCount = getBooksAllForCategory.get(getBooksAllForCategoryCount - 1).getPageNo();
								MLog.v("totalBookCatCounttotaldb",totalBookCatCount+"");
							} 
						}
					}
				}
			}
		});

		layoutSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				mainPanel.setEnabled(false);
				
				}
		});
		
		btnLogin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", false), 111);
				
			}
		});
		
		btnLogin_mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(HomeScreen.this,
						SettingsScreenNew.class).putExtra("Login", true), 111);
				
			}
		});
		
		profileUserName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens settings from the name only on screens of 6 inches or more and when the
				// user has an email.
				if(userDetails.getUsrEmail() != null && screenInches >= 6){
					startActivityForResult(new Intent(HomeScreen.this,
							SettingsScreenNew.class).putExtra("Login", false), 111);
				}
				
			}
		});
		
		
		add_more_interest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Request code 101 marks the return from the interest picker.
				// FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of it from
				// the task.
				Intent intent = new Intent(HomeScreen.this,
						MyInterestPopUp.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				startActivityForResult(intent, 101);

			}
		});
		
		mPurchaseSubscribeGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			
				int _lastItem = firstVisibleItem + visibleItemCount;
			}
		});
	}

	

}
