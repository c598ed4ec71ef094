package com.galneren.ebook.true_bookstore.phone;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.PublishersBooks;
import com.talvarex.magztertruebook.model.PublishersMagazines;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.BannerViewNew;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterProgress;
import com.talvarex.magztertruebook.views.SingleLayeredTabView;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen that also serves publisher login. Its grid lists the publisher's magazines or books,
 * with books paged in as the grid scrolls.
 */
@SuppressLint({ "InflateParams", "NewApi", "SimpleDateFormat" })
public class HomeScreen extends FragmentActivity implements
		BannerViewNew.OnItemBannerClickListener, GestureDetector.OnGestureListener,
		SingleLayeredTabView.OnTabClickListener {
	private Utility.SharedPreferenceUtility sharePref;
	String itemType = "1";
	private ArrayList<PublishersMagazines> pubMagazines = new ArrayList<PublishersMagazines>();
	private ArrayList<PublishersBooks> pubBooks = new ArrayList<PublishersBooks>();
	private int pubBooksCount = 0;
	TextView publisherNoMagTextView;
	int booksCount = 100, booksCountadapter = 100;
	private MagzterProgress mProgressDialog;
	private PublisherGridAdapter publisherAdapter;
    private CustomFillToast internetToast;
	int pageCount = 2, pageadapter = 2;
    private LinearLayout category_Title;
	private LinearLayout searchImage;
	private ImageView mMenuButton;
	private CustomGridAdapter adapter;

	private BannerViewNew bannerView;
	private LinearLayout publisherGridLayout;
	private GridView publisherGridView;
	private LinearLayout btnLogin;
	private UserDetails userDetails = null;
	private ApiServices ap;
	private MagzterDbHelper db;
	private SingleLayeredTabView singleLayeredTabView;

	// Clears both lists and hides store navigation, then starts the magazine and book requests.
	// They run independently, so either callback may arrive first.
	private void publisherLogin() {
		pubMagazines.clear();
		pubBooks.clear();
		publisherAdapter.notifyDataSetChanged();
		bannerView.setVisibility(View.GONE);
		singleLayeredTabView.setVisibility(View.GONE);
        category_Title.setVisibility(View.GONE);
		searchImage.setVisibility(View.GONE);
		mMenuButton.setVisibility(View.GONE);
		publisherGridLayout.setVisibility(View.VISIBLE);
		btnLogin.setVisibility(View.GONE);

		// Only exceptions thrown while starting the requests land here. The callbacks run later,
		// outside this try.
		try {

			// Magazine Api
			if (Utility.isOnline(HomeScreen.this)) {
				ap = MagzterService.getNormalServices(HomeScreen.this);

				ap.getPubMag("android",
						userDetails.getUserID(),
						new Callback<List<PublishersMagazines>>() {
							@Override
							public void success(
									final List<PublishersMagazines> model,
									Response response) {
								if (model.size() > 0) {
									// An empty id in the first entry means no magazines. An empty
									// list changes nothing on screen.
									if (!model.get(0).getMagazineId()
											.equals("")) {
										final ProgressDialog mProgressDialog = new ProgressDialog(
												HomeScreen.this);
										mProgressDialog
												.setMessage(getString(R.string.please_wait_loading));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(true);
										mProgressDialog.show();
										db.insertPublisherMagazines(model);

										// Rows are stored in every case; the grid is refreshed
										// only when the magazine tab ("1") is current.
										if (itemType.equals("1")) {
											publisherGridView
													.setVisibility(View.VISIBLE);
											pubMagazines.clear();

											pubMagazines = db
													.getPublishersMagazines();
											publisherAdapter
													.notifyDataSetChanged();
										}

										if (mProgressDialog != null
												&& mProgressDialog
														.isShowing()) {
											mProgressDialog
													.dismiss();
										}
									} else {

										if (itemType.equals("1")) {
											publisherGridView
													.setVisibility(View.GONE);
											publisherNoMagTextView
													.setVisibility(View.VISIBLE);
											publisherNoMagTextView
													.setText(R.string.no_magazines_found);
										}
									}
								}
							}

							@Override
							public void failure(RetrofitError error) {
								MException.logException(error);
							}
						});
			} else {
                internetToast.show(getResources().getString(R.string.please_check_your_internet));
			}

			// Book Api
			String page = "1";
			if (Utility.isOnline(HomeScreen.this)) {
				ap = MagzterService.getNormalServices(HomeScreen.this);

				ap.getPubBook(userDetails.getUserID(), page,
						new Callback<List<PublishersBooks>>() {
							@Override
							public void success(
									final List<PublishersBooks> books,
									Response response) {
								if (books.size() > 0) {
									if (!books.get(0).getBookId().equals("")) {
										final ProgressDialog mProgressDialog = new ProgressDialog(
												HomeScreen.this);
										mProgressDialog
												.setMessage(getString(R.string.please_wait_loading));
										mProgressDialog
												.setCanceledOnTouchOutside(false);
										mProgressDialog
												.setIndeterminate(true);
										mProgressDialog.show();

										db.insertPublisherBooks(books);
										// Same rule for the books tab ("2").
										if (itemType.equals("2")) {
											publisherGridView
													.setVisibility(View.VISIBLE);
											pubBooks.clear();

											pubBooks = db
													.getPublishersBooks(0,
                                                            100);
											publisherAdapter
													.notifyDataSetChanged();
											// Scroll paging in load_BooksforPublishers needs both
											// flags. They are set only once the first book page is
											// shown in the books tab.
											sharePref.setBoolean(
													"PAGE_SCROLL", true);
											sharePref.setBoolean(
													"BOOK_PAGE_SCROLL",
													true);
										}

										if (mProgressDialog != null
												&& mProgressDialog
														.isShowing()) {
											mProgressDialog
													.dismiss();
										}
									} else {

										if (itemType.equals("2")) {
											publisherGridView
													.setVisibility(View.GONE);
											publisherNoMagTextView
													.setVisibility(View.VISIBLE);
											publisherNoMagTextView
													.setText(R.string.no_books_found);
										}

									}
								}
								// Runs after any successful first book response, even an empty
								// one, so the scroll listener is added then. A failure adds none.
								load_BooksforPublishers();
							}

							@Override
							public void failure(RetrofitError error) {
								MException.logException(error);
							}

						});
			} else {
				Toast.makeText(HomeScreen.this, getResources()
						.getString(R.string.please_check_your_internet),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			MException.logException(e);
		}
	}


	// Load Books only for publishers
	private void load_BooksforPublishers() {
		publisherGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Pages in more books once the grid is scrolled to its end
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				if (itemType.equals("2")
						&& sharePref.getBoolean("BOOK_PAGE_SCROLL")
						&& sharePref.getBoolean("PAGE_SCROLL")) {
					int _lastItem = firstVisibleItem + visibleItemCount;
					if (_lastItem > 0) {
						if (totalItemCount > 0) {

							// The last row is visible. For example, first visible 90 plus 10
							// visible makes 100, which meets a total of 100.
							if (_lastItem >= totalItemCount) {

								// PAGE_SCROLL works as a lock. onScroll fires repeatedly while the
								// end stays in view, so it is cleared before any load starts and
								// set back only when a page has been added.
								sharePref
										.setBoolean("PAGE_SCROLL", false);

								pubBooksCount = db.getPublishersBooksCount();
								// The local database holds more books than the grid shows, so the
								// next rows are read from it without a network call.
								if (pubBooksCount > pubBooks.size()) {
									new AsyncTask<Void, Void, Void>() {

										@Override
										protected void onPostExecute(
												Void result) {
											super.onPostExecute(result);
											adapter.notifyDataSetChanged();
											booksCountadapter = booksCountadapter + 100;
											booksCount = pubBooks.size();
											pageCount = pageadapter + 1;
											sharePref.setBoolean(
													"PAGE_SCROLL", true);
										}

										@Override
										protected Void doInBackground(
												Void... params) {
											pubBooks.addAll(db
													.getPublishersBooks(
                                                            booksCountadapter,
                                                            100));
											return null;
										}

									}.execute();

								} else {
									// Network paging stays on only while PUBLISHER_BOOK_LOAD is
									// true; a short page or the else branch below turns it off.
									if (sharePref
											.getBoolean("PUBLISHER_BOOK_LOAD")) {
										if (Utility.isOnline(HomeScreen.this)) {
											ap = MagzterService
													.getNormalServices(HomeScreen.this);

											// Page 1 was fetched in publisherLogin, so pageCount
											// starts at 2 and advances only after a full page is
											// stored.
											ap.getPubBook(
													userDetails.getUserID(),
													pageCount + "",
													new Callback<List<PublishersBooks>>() {

														@Override
														public void success(
																final List<PublishersBooks> books,
																Response response) {
															// Only a full page of 100 suggests more may follow.
															// A shorter page ends network paging, and
															// PAGE_SCROLL stays false here, so scrolling
															// requests nothing more.
															if (books.size() >= 100) {

																new AsyncTask<Void, Void, Void>() {

																	@Override
																	protected void onPostExecute(
																			Void result) {
																		super.onPostExecute(result);

																		pubBooks.addAll(db
																				.getPublishersBooks(
                                                                                        booksCount,
                                                                                        100));
																		publisherAdapter
																				.notifyDataSetChanged();
																		// Set after the add, so the next read starts past
																		// the rows already shown.
																		booksCount = pubBooks
																				.size();
																		pageCount++;
																		sharePref
																				.setBoolean(
																						"PAGE_SCROLL",
																						true);

																	}

																	@Override
																	protected Void doInBackground(
																			Void... params) {

																		// Insert off the main thread. The rows are then read
																		// back and shown in onPostExecute, which runs on the
																		// main thread.
																		db.insertPublisherBooks(books);
																		return null;
																	}
																}.execute();
															} else {
																sharePref
																		.setBoolean(
																				"PUBLISHER_BOOK_LOAD",
																				false);
															}
														}

														// PAGE_SCROLL stays false after a failure, so
														// scrolling asks for no further page.
														@Override
														public void failure(
																RetrofitError error) {
															MException
																	.logException(error);
														}
													});
										} else {
                                            internetToast.show(getResources().getString(R.string.please_check_your_internet));
										}
									} else {
										sharePref.setBoolean(
												"PUBLISHER_BOOK_LOAD",
												false);
									}
								}
							}
						}
					}
				}
			}
		});
	}

}
