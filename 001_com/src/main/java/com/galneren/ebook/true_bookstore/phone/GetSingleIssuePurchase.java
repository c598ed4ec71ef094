/*
 * Walks the user's single-issue purchases on a background thread and, for each magazine with no
 * stored issue for that purchase, pages issue data from the cloud service into the local database.
 * Callers get the shared task through getInstance and then call createInstance, which sets the
 * context and database before starting the work. The volatile isRunning flag is shared between the
 * caller's thread and the worker. removeInstance clears it, and the worker checks it before each
 * purchase, before each database write and in the paging condition, so a stop takes effect at the
 * next check.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.Context;
import android.database.SQLException;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.IssueVersion;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.Purchases;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.ThreadPerTaskExecutor;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/***
 * This class is used to fetch and store the issues of the single issue
 * purchases stored for the current user.
 */
public class GetSingleIssuePurchase extends AsyncTask<Void, Void, Void> {

	/**
	 * Single shared object. removeInstance and onPostExecute of the current task set it back to
	 * null, so the next getInstance call builds a fresh task.
	 */
	private static GetSingleIssuePurchase instance = null;
	private MagzterDbHelper db;
	private Context context;
	private volatile boolean isRunning = false;

	/**
	 * To check for a new single issue purchases.
	 * 
	 * */
	public void createInstance(Context con) {
		// context and db must be set before excuteTask, because doInBackground reads both on the
		// worker thread.
		context = con;
		db = new MagzterDbHelper(context);
		if (!db.getDB().isOpen()) {
			db.open();
		}
		excuteTask();
	}

	/**
	 * Does nothing when no instance exists. Otherwise it stops the worker cooperatively by
	 * clearing the flag, then closes the database. Any SQLException from the close is only
	 * printed.
	 */
	public void removeInstance() {
		if (instance != null) {
			isRunning = false;
			try {
				if (db != null && db.getDB().isOpen()) {
					db.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

	public static GetSingleIssuePurchase getInstance() {
		if (instance == null)
			instance = new GetSingleIssuePurchase();
		return instance;
	}

	/**
	 * Unlike getInstance, this never creates a task, so it returns null when none is active.
	 */
	public static GetSingleIssuePurchase getInstanceCheck() {
		return instance;
	}

	public void excuteTask() {
		isRunning = true;
		// Runs the static instance, not necessarily this object.
		instance.executeOnExecutor(new ThreadPerTaskExecutor());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MLog.v("Magzter", "Task Started");
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		if (!db.getDB().isOpen())
			db.open();

		MagzterDbHelper.GetPurchaseList purchases = db
				.getPurchases("4");

		ArrayList<Purchases> mSingleArrayList = purchases.singlePurchases;

		// With no single purchases, no service is built and the task ends at once.
		if (mSingleArrayList.size() > 0) {

			ApiServices ap = MagzterService
					.getCloudFrontServicesTrueBook(context);
			for (int i = 0; i < mSingleArrayList.size(); i++) {

				if (isRunning) {
					
					// Only the first row is used, for the CDN version and the first issue date. An
					// empty list throws inside the inner try, which ends paging for this purchase.
					ArrayList<getMagazineData> mData=db.getmagMetaForSingleIssue(mSingleArrayList.get(i).getMagId());
					
					List<IssueVersion> mIssue = null;
					int TotalIssueCount = 0;
					ArrayList<Issues> iss = db.getMagazineIssue(
							mSingleArrayList.get(i).getMagId(),
							"1",
							"0",
							mSingleArrayList.get(i).getIssueId());
					// TotalIssueCount is always 0, so only purchases whose issue has no stored
					// rows are fetched.
					if (iss.size() == TotalIssueCount) {

						try {
							// Page through the issues until the first issue date is reached
							do {
								try {

									// Later pages pass, as a cursor, the publish date of the last
									// edition of the last returned item. The first page passes an
									// empty string instead.
									if (mIssue != null) {
										mIssue = ap
												.getIssuesForSingleIssue(
														mSingleArrayList.get(i)
																.getMagId(),
														mIssue.get(
																mIssue.size() - 1)
																.getEdt_details()
																.get(mIssue.get(mIssue.size() - 1)
																		.getEdt_details().size() - 1)
																.getEditionPublished(),
														"", mData.get(0).getMag_cdn_ver(),
														"android");
									} else {

										mIssue = ap
												.getIssuesForSingleIssue(
														mSingleArrayList.get(i)
																.getMagId(), "",
														"", mData.get(0).getMag_cdn_ver(),
														"android");

										// The issue version is stored from the first page only.
										if (mIssue != null
												&& mIssue.size() > 0 && isRunning)
											db.insertissueVersion(
													mSingleArrayList.get(i)
															.getMagId(),
													mIssue.get(0)
															.getMag_iss_ver());
									}

									// Only the editions of the page's first item are stored.
									if (mIssue != null && mIssue.size() > 0  && isRunning)
										db.insertIssueDetails(mSingleArrayList
												.get(i).getMagId(),
												"1",
												"0",
												mIssue.get(0).getEdt_details());

								} catch (RetrofitError e) {
									// A failed call ends paging for this purchase only, and the
									// for loop moves on to the next one.
									MException.logException(e);
									break;
								} catch (Exception e) {
									MException.logException(e);
									break;
								}

							} while (!mIssue
									.get(mIssue.size() - 1)
									.getEdt_details()
									.get(0)
									.getEditionPublished()
									.equalsIgnoreCase(mData.get(0).getAnd_first_issue_date())  && isRunning);
						} catch (Exception e) {
							// Reached when the paging condition itself throws, for example on an
							// empty page where get(size - 1) is get(-1).
							e.printStackTrace();
							MException.logException(e);
						}

					}

				}

			}

		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// Closes the database, whether the task finished or was stopped, and clears the instance
		// if it is still this task.
		super.onPostExecute(result);
		MLog.v("Magzter", "Task Finished");
		isRunning = false;
		if (db != null && db.getDB().isOpen())
			db.close();
		if (instance == this)
			instance = null;
	}

}
