package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.Authorised;
import com.talvarex.magztertruebook.model.Bookmarks;
import com.talvarex.magztertruebook.model.UserDetails;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.galneren.ebook.true_bookstore.phone.R;
import java.io.File;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressLint({"DefaultLocale", "SimpleDateFormat", "NewApi"})
public class MuPDFActivity extends Activity
{
	public String editionId, magazineId,magazineName , path, readType="7",mFormatType;
	private String user, author = "";
	public String devOrientation, androidID;
	String pdfURLEncrypted="";
	private DisplayMetrics metrics;
	private ToggleButton bModeSwitcher;
	public boolean isEasyMode, isPreview = true;
	public int screenHeight, screenWidth, screenOrientation,noOfPages,pageno;
	private String pdfTitle,screenType;

	private ReaderView mDocView;

	private boolean mButtonsVisible;
	private long currentMilliSec;
	private boolean mTopBarIsSearch;
	private MagzterDbHelper db;
	private CustomFillToast internetToast;
	private boolean isFree = false, isLib;
	private int totalDownloadedPages = 0,mCurrentDisplayingPage=0;
	private LoadPDFAsyncTask mPDFTask= null;
	public int addPagesCount = 0;
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	private MuPDFPageAdapter pdfAdapter;
	/**Bookmark */
	public ListView bookmarkListView;
	public BookmarkAdapter bookmarkAdapter;
	public boolean isCoreNull;
	private ArrayList<Bookmarks> getBookmarksList=new ArrayList<Bookmarks>();
	private  String issei="",readDateTime="",seiFilePath="",seiPassword="";
	private ArrayList<Bookmarks> bookmarksList = new ArrayList<Bookmarks>();
	private boolean hasToUpdate = false;
	private String itemType = "1";
	private Dialog bookmark_dialog;
	private UserDetails userDetails;
	private  boolean isPublisher=false;
	private ArrayList<String> bookmarkPgnoArray=new ArrayList<String>();
	private Boolean deleteBookmark=false;
	
	/** Bookmarks **/
	
	public void addBookmark() {
		// A dialog already on screen blocks a second one.
		if (bookmark_dialog != null && bookmark_dialog.isShowing()) {
		} else {
			bookmark_dialog = new Dialog(MuPDFActivity.this);
			bookmark_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ColorDrawable cd=new ColorDrawable(0);
			bookmark_dialog.getWindow().setBackgroundDrawable(cd);
			bookmark_dialog.setContentView(R.layout.addbookmark);
			bookmark_dialog.setCanceledOnTouchOutside(true);
			bookmarkAdapter = new BookmarkAdapter(this);
			LinearLayout bookmarkLay = (LinearLayout) bookmark_dialog.findViewById(R.id.layout_bookmarklist);
			bookmarkListView = (ListView) bookmark_dialog.findViewById(R.id.addbookmarkList);
			if (!screenType.equals("1")) {
				ViewGroup.LayoutParams layoutParams = bookmarkLay.getLayoutParams();
				((ViewGroup.MarginLayoutParams) layoutParams).setMargins(30, 1, 30, 20); // left,top,right,bottom

				bookmarkLay.setLayoutParams(layoutParams);
				bookmarkListView.setDividerHeight((int) Utility.convertDpToPixel(20, MuPDFActivity.this));
			}
			bookmarkListView.setAdapter(bookmarkAdapter);

			// This local hides the String field user, so the add listener below reads the
			// UserDetails.
			UserDetails user = db.getUserDetails();
			if (screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)) {
				pageno = mDocView.getDisplayedViewIndex();
			} else {
				if (mDocView.getDisplayedViewIndex() == 0) {
					pageno = mDocView.getDisplayedViewIndex() * 2;
				} else {
					// In landscape spread mode view 0 holds only page 0 and view n starts at index
					// n*2-1, less adPageCount(); view 3 gives index 5 minus that count.
					pageno = (mDocView.getDisplayedViewIndex() * 2 - 1) -adPageCount() ;
				}
			}
			if (pagesList.get(pageno).getType().equals("pdf"))
			{
				// PDF pages take their number from the title, other pages from their ad page
				// number; both must parse as integers.
				pageno = Integer.parseInt(pagesList.get(pageno).getTitle());
			}
			else
			{
				pageno = Integer.parseInt(pagesList.get(pageno).getAdPageNo());
			}

			final String currentPg;
			// currentPg is the facing page of the spread (4 gives 5, 7 gives 6), so a bookmark
			// stored on either page of the pair is found.
			if ((pageno % 2) == 0) {
				currentPg = Integer.toString(pageno + 1);
			} else {
				currentPg = Integer.toString(pageno - 1);
			}
			final String selectedPgNo = Integer.toString(pageno);
			Button dialogyesbtn = (Button) bookmark_dialog.findViewById(R.id.addbookmark_yes);
			if (bookmarkPgnoArray.contains(selectedPgNo) || bookmarkPgnoArray.contains(currentPg)){
				((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.delete_this_bookmark);	
			dialogyesbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					deleteBookmark=false;
					int delPos=0;
					// Only the last matching bookmark is kept in bookmarksList, and delPos is its
					// index in getBookmarksList.
					for (int i = 0; i < getBookmarksList.size(); i++) {
						final String bookmarkPgno = getBookmarksList.get(i).getPi();

						if ((selectedPgNo.equals(bookmarkPgno) || currentPg.equalsIgnoreCase(bookmarkPgno))) {
							bookmarksList.clear();
							Bookmarks bookmarks = getBookmarksList.get(i);
							bookmarksList.add(bookmarks);
							delPos=i;
							deleteBookmark=true;
						}
					}
					if (deleteBookmark){
						try {
							// The main row and sub row are removed, then the entry is written back
							// to the sub table with state "2"; any exception is only logged, and
							// the dialog still closes.
							db.deleterow_BookmarkTable(bookmarksList.get(0).getId());						
							db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
							db.insert_BookmarkSub(bookmarksList, "2");						
							getBookmarksList.remove(delPos);
							// getBookmarksList and bookmarkPgnoArray must stay in step, so both
							// lose the deleted page.
							bookmarkPgnoArray.remove(bookmarkPgnoArray.indexOf(bookmarksList.get(0).getPi()));
						} catch (Exception e) {
							e.printStackTrace();
							MException.logException(e);
						}
					}					
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();
					bookmark_dialog.dismiss();
				}
			});
		}else {
			((TextView) bookmark_dialog.findViewById(R.id.bookmark_thispage)).setText(R.string.bookmark_this_page);
			dialogyesbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Bookmarks bookmarks = new Bookmarks();
					// Bookmark date is stored in seconds, not milliseconds.
					long milliseconds =  System.currentTimeMillis() / 1000;
					bookmarksList.clear();
					bookmarks.setUid(user.getUuID());
					bookmarks.setBp("1");
					bookmarks.setIt(itemType);
					bookmarks.setId(getRandamKey());
					bookmarks.setTit(magazineName);
					bookmarks.setMid(magazineId);
					bookmarks.setFt(mFormatType);
					bookmarks.setPi(selectedPgNo);
					bookmarks.setBd(Long.toString(milliseconds));
					bookmarks.setIss_id(editionId);
					bookmarks.setBt("1");
					bookmarksList.add(bookmarks);
					// Any sub row already using the new id is removed before the insert.
					db.deleterow_BookmarkSubTable(bookmarksList.get(0).getId());
					db.insert_BookmarkSub(bookmarksList, "1");
					db.insert_Bookmarks(bookmarksList);
					getBookmarksList.add(bookmarks);
					bookmarkPgnoArray.add(selectedPgNo);
					bookmarkAdapter.notifyDataSetChanged();
					checkbookmark();
					bookmark_dialog.dismiss();	
					
					}
				});
		}
		LinearLayout dialogclsbtn = (LinearLayout) bookmark_dialog.findViewById(R.id.closebtn);
		dialogclsbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				bookmark_dialog.dismiss();

			}
		});

		bookmark_dialog.show();

		}
	}
	private void drawBookmarks()
	{
		getBookmarksList.clear();
		bookmarkPgnoArray.clear();
		userDetails = db.getUserDetails();
		// The list is replaced from the database and the page-number list rebuilt from it, keeping
		// both in the same order.
		getBookmarksList = db.getBookmarks(db.getUserDetails().getUuID() ,itemType, editionId,userDetails.getAgeRating());
		for (int i=0;i<getBookmarksList.size();i++)	{
			bookmarkPgnoArray.add(getBookmarksList.get(i).getPi());
		}
		
	}

	public boolean isPackageExisted(String targetPackage){
		PackageManager pm=getPackageManager();
		boolean installed =false;
		try {
	       pm.getPackageInfo(targetPackage,PackageManager.GET_META_DATA);
	       installed =true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed =false;
	    }
		return installed;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu key toggles the buttons, except that the search bar keeps them shown.
		if (mButtonsVisible && !mTopBarIsSearch) {
			hideButtons();
		} else {
			showButtons();
		}
		return super.onPrepareOptionsMenu(menu);
	}

	private Intent checkPercentage() {
		int downPercentage;
		Intent i = new Intent();
		if (!isPreview) {
			// One page short of noOfPages already counts as complete; otherwise the integer
			// percent is used, so 30 of 120 gives 25. noOfPages must not be zero here.
			if (totalDownloadedPages==(noOfPages-1))
			{
				downPercentage=100;
			}
			else
			{
				downPercentage= (totalDownloadedPages * 100) / noOfPages;
			}
			// When both ids are equal the record uses type "2" with magazineId in both id slots; a
			// zero percentage never overwrites the stored value.
			if (magazineId.equals(editionId)) {
				if (isLib || isPublisher) {
					db.insertOnMyDev(magazineId, magazineId, "2", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", author, "");
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, magazineId, "2", downPercentage + "" , "");
				} else {
					db.insertOnMyDev(magazineId, magazineId, "2", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", author, "");
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, magazineId, "2", downPercentage + "","");
				}
			} else {
				if (isLib) {
					db.insertLibraryDownload("1", magazineId, editionId, "1", currentMilliSec + "");
					db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", "" , readType);
					if (downPercentage != 0)
						db.updateIsuuePercentage(magazineId, editionId, "1", downPercentage + "", "");
				} else {
					// A publisher reading an issue whose ids differ writes no record at all.
					if (!isPublisher) {
						db.insertOnMyDev(magazineId, editionId, "1", readDateTime, pdfTitle, magazineName, "1", currentMilliSec + "", "" , readType);
						if (downPercentage != 0)
							db.updateIsuuePercentage(magazineId, editionId, "1", downPercentage + "", "");
					}
				}
			}
			i.putExtra("download", downPercentage + "");
		} else {
			// Preview reading always reports no download progress.
			i.putExtra("download", "0");
		}
		i.putExtra("editionId", editionId);
		i.putExtra("hasToUpdate", hasToUpdate);
		i.putExtra("isPreview", isPreview);
		return i;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			// Zoom is reset to its minimum before every volume-key page turn.
			ReaderView.mScale = ReaderView.MIN_SCALE;
			mDocView.moveToPrevious();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ReaderView.mScale = ReaderView.MIN_SCALE;
			mDocView.moveToNext();
			return true;
		} else if (keyCode == 4) {
			if(user.equalsIgnoreCase("bookmark")) {
				checkPercentage();
				setResult(104, new Intent());
				finish();
			} else {
				Intent intent = checkPercentage();
				setResult(150, intent);
				finish();
			}
		}
		// The back key still reaches the superclass after finish.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		if(mDocView != null) {
			// A rotation always leaves easy mode and resets zoom to 1.
			isEasyMode = false;
			ReaderView.MIN_SCALE = 1f;
			ReaderView.mScale = ReaderView.MIN_SCALE;
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			screenHeight = metrics.heightPixels;
			screenWidth = metrics.widthPixels;
			int oldConfig = 0;
			bModeSwitcher.setChecked(false);
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				screenOrientation = 1;
				oldConfig = 2;
				bModeSwitcher.setVisibility(View.GONE);
			} else {
				screenOrientation = 2;
				oldConfig = 1;
				bModeSwitcher.setVisibility(View.VISIBLE);
			}
			if (screenOrientation == 1)
				devOrientation = "1";
			else if (screenOrientation == 2 && isEasyMode)
				devOrientation = "3";
			else
				devOrientation = "2";
			int adcount = 0, currentpos;

			if (addPagesCount==0)
			{
				adcount=0;
			}
			else
			{
				// oldConfig is the layout before the change; a landscape index counts spreads, so
				// it is first turned into a page position before counting ad pages.
				if (oldConfig == 2) {
					currentpos = (mDocView.getDisplayedViewIndex() * 2) - 1;
				} else {
					currentpos = mDocView.getDisplayedViewIndex();
				}

				if (pagesList != null) {
					for (int k = 0; k < currentpos && k < pagesList.size(); k++) {
						// Pages with an empty device path are the ones counted as ad pages before
						// the current position.
						if (pagesList.get(k).getDevicePath().equals(""))
							adcount++;
					}
				}
			}

			// Only the current view and its neighbours are rebuilt; view 0 has no previous view
			// and the last landscape spread has no next one.
			if (mDocView.getDisplayedViewIndex() == 0) {
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
				pdfAdapter.notifyDataSetChanged();
				mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
				pdfAdapter.notifyDataSetChanged();
				
			}
			else
			{
				if (screenOrientation==2)
				{
					if (mDocView.getDisplayedViewIndex() == (noOfPages+addPagesCount)/2) {
						
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
						pdfAdapter.notifyDataSetChanged();
						mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
						pdfAdapter.notifyDataSetChanged();
						
					}
				}
				else
				{
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
					pdfAdapter.notifyDataSetChanged();
					mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
					pdfAdapter.notifyDataSetChanged();
				}
			}

			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				// In portrait each spread index opens as two single views; spread 3 becomes view 5
				// minus adcount, and the result is never below 0.
				int viewToBeDisplayed=(mCurrentDisplayingPage * 2) - 1 - adcount;
				if (viewToBeDisplayed < 0)
					viewToBeDisplayed = 0;
				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			} else {
				int viewToBeDisplayed;
				// Going to landscape, the single-page index less adcount is halved and rounded up,
				// then adcount is added back; page 7 with one ad page gives 6/2+1 = 4.
				if (((mCurrentDisplayingPage - adcount) % 2) == 0)
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + adcount;
				else
					viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + 1 + adcount;

				mDocView.setDisplayedViewIndex(viewToBeDisplayed);
			}
		}
	}

	// Easy mode exists only in landscape, so orientation is forced to 2.
	private void refreshViewForEasyMode() {
		ReaderView.mScale = ReaderView.MIN_SCALE;
		screenOrientation = 2;
		int adcount = 0,currentpos;
		if (addPagesCount==0) {
			adcount=0;
		} else {
			// isEasyMode already holds the new mode here, so a spread index is expected only when
			// switching into easy mode.
			if (!isEasyMode) {
				currentpos = mDocView.getDisplayedViewIndex();
			} else {
				currentpos = (mDocView.getDisplayedViewIndex() * 2) - 1;
			}

			for (int k = 0; k < currentpos && k < pagesList.size(); k++) {
				if (pagesList.get(k).getDevicePath().equals(""))
					adcount++;
			}

		}
		if (mDocView.getDisplayedViewIndex() == 0) {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		} else {
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex());
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() - 1);
			pdfAdapter.notifyDataSetChanged();
			mDocView.refreshView(pdfAdapter, mDocView.getDisplayedViewIndex() + 1);
			pdfAdapter.notifyDataSetChanged();
		}
		if (isEasyMode) {
			// Easy mode lays out single pages like portrait, so the same spread-to-page mapping
			// applies.
			int viewToBeDisplayed=(mCurrentDisplayingPage * 2) - 1 - adcount;
			if (viewToBeDisplayed < 0)
				viewToBeDisplayed = 0;
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		} else {
			int viewToBeDisplayed;
			if (((mCurrentDisplayingPage - adcount) % 2) == 0)
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + adcount;
			else
				viewToBeDisplayed = ((mCurrentDisplayingPage - adcount) / 2) + 1 + adcount;
			mDocView.setDisplayedViewIndex(viewToBeDisplayed);
		}
	}
	private void confirmdelete(File f) {
		// Rename first so the original path is free while the contents are removed
		File to = new File(f.getAbsolutePath() + System.currentTimeMillis());
		f.renameTo(to);
		deleteFolder(to);
	}


	private void deleteFolder(File f) {
		if (f.exists()) {
			File[] files = f.listFiles();
			// A plain file, or a directory that cannot be listed, returns here and is not deleted.
			if (files == null)
				return;
			int length = files.length;
			for (int i = 0; i < length; i++) {
				if (files[i].isDirectory()) {
					deleteFolder(files[i]);
				} else {
					files[i].delete();
				}
			}
		}
		f.delete();
	}
	private void getSeiPath() {
		String userId = "";
		if (userDetails != null) {
			if (userDetails.getUserID() != null) {
				userId = userDetails.getUserID();
			}
		}
		ApiServices ap= MagzterService.getArticleAuthorised();
		ap.getAuthorised(userId, editionId, magazineId, androidID, "Android", new Callback<Authorised>() {
			@Override
			public void success(Authorised aut, Response response) {

				// Results "0" and "-1" stop the page loader, delete the downloaded issue folder
				// and close the reader.
				if (aut.getResult().equals("0") || aut.getResult().equals("-1")) {
					isCoreNull=true;
					if (mPDFTask != null) {
						mPDFTask.running=false;
						mPDFTask.cancel(true);
						mPDFTask = null;
					}

					confirmdelete(new File(path));
					internetToast.show(getResources().getString(R.string.buy_to_read_full_page));
					finish();
				} else if (aut.getResult().equals("1") && issei.equals("1")) {
					// Path and password are fetched only when one of them is still empty, then
					// stored before the UI is built and the URL decrypted.
					if (seiFilePath.equalsIgnoreCase("") || seiPassword.equalsIgnoreCase("")) {

						seiFilePath = Security.getE(aut.getFp(), editionId, "<SEI_PATH_KEY>");
						seiPassword = Security.getE(aut.getPw(), editionId, "<SEI_PASSWORD_KEY>");
						db.insertMagazineSei(editionId, seiFilePath, seiPassword);
						createUI(null);

						setIssueDetail(isFree);
						getDecryptedURL(pdfURLEncrypted, editionId);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});	}


}
