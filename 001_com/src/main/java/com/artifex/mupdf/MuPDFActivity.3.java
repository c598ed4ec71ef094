package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;

import com.talvarex.magzter.jncrypt.Security;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.model.AdvertisementPage;
import com.talvarex.magztertruebook.model.BookDetails;
import com.talvarex.magztertruebook.model.Issues;
import com.talvarex.magztertruebook.model.getMagazineData;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.galneren.ebook.true_bookstore.phone.VideoPlayer;
import java.io.File;
import java.util.ArrayList;

/**
 * Reader screen that loads an edition or book and builds its page list and thumbnail gallery.
 */
@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {


	/* The core rendering instance */
	public MuPDFCore core;
	public String editionId, magazineId,magazineName;

	private Gallery mthumbnailGallery;
	private ReaderView mDocView;
	public String path;
	private MagzterDbHelper db;
	private String pdfTitle,  pdfPages ,pdfURLEncrypted, user;
	private boolean   hasToCheckWithServer = false;
	public String mFormatType,  mEdition_Prcie;
	private String editionPdfURL;
	public int noOfPages;
	// Shift applied to spread indices after an inserted page takes a view of its own.
	private int mCorrector ;
	private ProgressDialog mProgressDialogSei;
	public String mStrpreviewPages;
	private String[] pageNumbersL;
	private int pageNumberLandscape;
	ArrayList<getMagazineData> mData;
	
	private String editionPublishedDate,isSpecialIssue;
	// "0" is left-to-right page order. Any other value reverses the page order and spread labels.
	private String isRightLeft = "0"; // for Rtl
	private ArrayList<AdvertisementPage> list;
	//Preview code
	public boolean  isPreview = true;
	// 1-based page numbers, read for the first noOfPages entries when isPreview is set.
	public String [] previewPageNumbers = null;
	private LoadPDFAsyncTask mPDFTask = null;
	public int addPagesCount = 0;
	private Button mBtnSubscribe;
	private boolean bookmarkDynamicDownload = false;
	
	private ArrayList<Issues> getMagIssueList_DB = new ArrayList<Issues>();

	private ArrayList<BookDetails>  bd = new ArrayList<BookDetails>();
	
	private String issthree = "";
	private String issei = "";
	private String bucketname = "";
	private String cdnVersion ="";
	private String itemType = "1";
	private String isGold = "";
	private String author = "";
	private boolean isPublisher = false; 
	
	public ArrayList<Page> pagesList = new ArrayList<Page>();
	public boolean isEasyMode;
	public int screenOrientation;
	private String checkMagfly;
	public boolean isMagFly = false;
	
	private ArrayList<AdPages> adList = new ArrayList<AdPages>();
	
	// Rebuilds pagesList as PDF pages in reading order, with adList and list pages inserted at
	// their page numbers. It also fills pageNumbersL with spread labels for landscape mode.
	private void getThumbpageNumbers()  
	{
		addPagesCount = 0;
		pagesList.clear();
			if(isRightLeft.equalsIgnoreCase("0"))
			{
				for (int i = 0; i < noOfPages; i++) {
					Page page = null;
					if (isPreview) {
						// Preview numbers are 1-based and file names are 0-based, so preview "5"
						// maps to file "4_1".
						page = new Page(previewPageNumbers[i], "pdf", (Integer.parseInt(previewPageNumbers[i]) - 1) + "","", "file://" + path + "/" + (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1", (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1","");
					}
					else {
						page = new Page("" + (i + 1), "pdf", i + "","", "file://" + path + "/" + i + "_1", i + "_1","");
					}
					pagesList.add(page);
				}
				
				
				for (int i = 0; i < adList.size(); i++) {
					for (int j = 0; j < noOfPages; j++) {
						if (Integer.parseInt(adList.get(i).getPageNumber()) == j) {
							AdPages adPage = adList.get(i); 
							Page page = new Page(adPage.getAdTitle(), adPage.getAdType(),"",adPage.getAdpath(),"", "", adList.get(i).getPageNumber());
							// Inserting at j shifts every later page right. addPagesCount records
							// how many non-PDF pages now sit in pagesList.
							pagesList.add(j, page);
							addPagesCount++;
						}
					}
				}

				int tempCount = 0;
				
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages+ adList.size(); j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advPage = list.get(i); 
							Page page = null;
							// A page type containing "2" is opened as a zip package. Any other
							// type is opened as a url.
							if (advPage.getPagetype().contains("2")) {
								page = new Page(advPage.getTitle(), "zip","", advPage.getUrl(), "", "", list.get(i).getPage());
							} else {
								page = new Page(advPage.getTitle(), "url","", advPage.getUrl(), "", "", list.get(i).getPage());
							}
							// tempCount adds the offset from earlier entries of list, so each
							// lands at its page number counted after those earlier insertions. The
							// break keeps each entry from being inserted more than once.
							pagesList.add(j + tempCount, page);
							addPagesCount++;
							tempCount++;
							break;
						}
					}
				}
				pageNumbersL = new String[noOfPages + addPagesCount];
				for (int k = 1; k < (noOfPages / 2) + addPagesCount + 1; k++) 
				{
					try {
						// Spread k pairs list items 2k-1 and 2k, so item 0 (the cover) stays alone
						// and pageNumbersL[0] is never filled. A title of "2" gives "2-3". A
						// non-numeric title (an inserted page) throws here and falls through to
						// the catch.
						pageNumberLandscape = Integer.parseInt(pagesList.get(k*2-1-mCorrector).getTitle());
						pageNumbersL[k] = pageNumberLandscape + "-" + (pageNumberLandscape + 1);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
						try {
							// An inserted page gets a slot of its own. mCorrector then moves every
							// later spread back one item so pairs stay aligned. Reading past the
							// list end is caught by the inner catch and leaves that slot null.
							pageNumbersL[k] = "" + pagesList.get(k*2-1-mCorrector).getTitle();
							mCorrector++;
						} catch (Exception e2) {
							MException.logException(e2);
							e2.printStackTrace();
						}
					}
				}
			}
			else
			{
				// RTL builds the list from the last page down, so index 0 holds the highest page
				// number.
				for (int i = noOfPages - 1; i >= 0; i--) {
					Page page = null;
					
					if (isPreview) {
						page = new Page(previewPageNumbers[i], "pdf", (Integer.parseInt(previewPageNumbers[i]) - 1) + "","", "file://" + path + "/" + (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1", (Integer.parseInt(previewPageNumbers[i]) - 1) + "_1","");
					}
					else {
						page = new Page("" + (i + 1), "pdf", i + "","", "file://" + path + "/" + i + "_1", i + "_1","");
					}
					pagesList.add(page);
				}


				for (int i = 0; i < adList.size(); i++) {
					for (int j = 1; j < noOfPages; j++) {
						if (Integer.parseInt(adList.get(i).getPageNumber()) == j) {
							AdPages adPage = adList.get(i); 
							Page page = new Page(adPage.getAdTitle(), adPage.getAdType(),"",adPage.getAdpath(),"", "", adList.get(i).getPageNumber());
							// In RTL, positions count from the end of the list, so page number j
							// is inserted j items from the tail.
							pagesList.add(pagesList.size()-j, page);
							addPagesCount++;
						}
					}
				}
				
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < noOfPages+ adList.size(); j++) {
						if (Integer.parseInt(list.get(i).getPage()) == j) {
							AdvertisementPage advPage = list.get(i); 
							Page page = null;
							if (advPage.getPagetype().contains("2")) {
								page = new Page(advPage.getTitle(), "zip","", advPage.getUrl(), "", "", list.get(i).getPage());
							} else {
								page = new Page(advPage.getTitle(), "url","", advPage.getUrl(), "", "", list.get(i).getPage());
							}
							pagesList.add(pagesList.size()-j, page);
							addPagesCount++;
						}
					}
				}
				pageNumbersL = new String[noOfPages + addPagesCount];
				for (int k = 1; k < (noOfPages / 2) + addPagesCount + 1; k++) 
				{
					try {
						pageNumberLandscape = Integer.parseInt(pagesList.get(k*2-1-mCorrector).getTitle());
						// In RTL a spread reads downward: title "9" gives "9-8".
						pageNumbersL[k] = pageNumberLandscape + "-" + (pageNumberLandscape - 1);
					} catch (Exception e) {
						MException.logException(e);
						e.printStackTrace();
						try {
							pageNumbersL[k] = "" + pagesList.get(k*2-1-mCorrector).getTitle();
							mCorrector++;
						} catch (Exception e2) {
							MException.logException(e2);
							e2.printStackTrace();
						}
					}
				}
			}
			
	}
	
	
	/**
	 * Life Cycle Method
	 */
	@Override
	protected void onResume() {
		MLog.v("mupdf ","@@@ onresume calling");
		super.onResume();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	private void setIssueDetail(boolean isFree) {
		mBtnSubscribe.setVisibility(View.GONE);
	}
	private AsyncTask<String, Void, Void> mDecryptURL;
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	protected void getDecryptedURL(final String encryptedURL, final  String editionId) {

		final String [] params = {encryptedURL, editionId, issthree};
		mDecryptURL = new AsyncTask<String, Void, Void>() {
			@Override
			protected Void doInBackground(String... params) {
				// issthree "0" decrypts only the URL, and "1" also decrypts the bucket name. Any
				// other value leaves editionPdfURL unchanged.
				if (params[2].equals("0"))
				{
					editionPdfURL = Security.getD(params[0], params[1]);
				}
				else if (params[2].equals("1"))
				{
					editionPdfURL = Security.getD(params[0], params[1]);
					bucketname = Security.getD(bucketname, params[1]);
				}
				if (isMagFly) {
					// The MagFly XML is downloaded only when it is not already on disk. It is then
					// parsed on the background thread before the PDF loads.
					final File file = new File(path + "/magflyxml");
					if (!file.exists()) {
						download_Magfly_File(editionPdfURL + "/XML/magflyxml.zip");
					}
					xmlParsingPortrait();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				try {
					MLog.v("Magzter",editionPdfURL);
					mProgressDialogSei.dismiss();
					mPDFTask = new LoadPDFAsyncTask();
					//For Bookmark Dynamic Download
					if (user.equalsIgnoreCase("bookmark") &&!isPreview) {
						bookmarkDynamicDownload = true;
						
						
						if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
						{
							int tempPosition = mDocView.getDisplayedViewIndex();
							// The gallery index includes inserted pages, while onThumbClicked gets
							// the PDF page, so HTML pages before the current view are subtracted.
							int tempPage = mDocView.getDisplayedViewIndex() - getHtmlCountBetweenPageNo(mDocView.getDisplayedViewIndex());
							onThumbClicked(
									tempPage, tempPosition);
						}
						else
						{
							int tempPosition = mDocView.getDisplayedViewIndex();
							if(getIntent().getStringExtra("page").equals("0"))
							{
								onThumbClicked(0,0);
							}
							else
							{
								// The "page" extra is 1-based and "0" means the cover, so it is
								// reduced by one for any other value.
								int tempPage = Integer.parseInt(getIntent().getStringExtra("page"))-1;
								
								onThumbClicked(
										tempPage, tempPosition);
							}
						}
					} else {
						// Without a bookmark resume, the PDF loads on its own thread through
						// LoadPDFAsyncTask.
						mPDFTask.executeOnExecutor(new ThreadPerTaskExecutor(), new Void[0]);
					}
					mDecryptURL = null;
				} catch (Exception e) {
					MException.logException(e);
					e.printStackTrace();
				}
			};
		};
		mDecryptURL.execute(params);
	}
	private void fetchDB() 
	{
		// An editionId equal to magazineId marks a book (itemType "2") rather than a magazine
		// issue (itemType "1"). Only the first row and its first format are read.
		if (magazineId.equals(editionId)) {
			bd.clear();
			if (isPublisher) {
				bd = db.getPubBookDetails(magazineId);
			} else {
				bd = db.getBookDetails(magazineId);
			}
			itemType = "2";
			pdfTitle = magazineName;
			if (bd.size() > 0) {
				author = bd.get(0).getBookAuthor();
				issthree = bd.get(0).getFormatList().get(0).getIssthree();
				issei = bd.get(0).getFormatList().get(0).getIs_sei();
				bucketname = bd.get(0).getFormatList().get(0).getBucketname();
				pdfURLEncrypted = bd.get(0).getFormatList().get(0).getPath();
				pdfPages = bd.get(0).getFormatList().get(0).getNumber_pages();
				mFormatType = bd.get(0).getFormatList().get(0).getFormat_type();
				isRightLeft = bd.get(0).getFormatList().get(0).getIs_rht_lft();
			}
			// Books carry no advertisement pages. The list is still allocated because
			// getThumbpageNumbers iterates it.
			list = new ArrayList<AdvertisementPage>();
		} else {
			getMagIssueList_DB.clear();
			itemType = "1";
			if (!isPublisher) {
				getMagIssueList_DB = db.getMagazineIssue(magazineId, "1", "0", editionId);
				if (getMagIssueList_DB != null && getMagIssueList_DB.size() > 0) {
					pdfTitle = getMagIssueList_DB.get(0).getEditionName();
					mStrpreviewPages = getMagIssueList_DB.get(0).getFormats().get(0).getPreview();
					editionPublishedDate = getMagIssueList_DB.get(0).getEditionPublished();
					issthree = getMagIssueList_DB.get(0).getFormats().get(0).getIssthree();
					issei = getMagIssueList_DB.get(0).getFormats().get(0).getIs_sei();
					bucketname = getMagIssueList_DB.get(0).getFormats().get(0).getBucketname();
					pdfURLEncrypted = getMagIssueList_DB.get(0).getFormats().get(0).getPath();
					pdfPages = getMagIssueList_DB.get(0).getFormats().get(0).getNumber_pages();
					mFormatType = getMagIssueList_DB.get(0).getFormats().get(0).getFormat_type();
					mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
					list = getMagIssueList_DB.get(0).getAdvPages();
					isSpecialIssue = getMagIssueList_DB.get(0).getIsSpecialIssue();
					isRightLeft = getMagIssueList_DB.get(0).getFormats().get(0).getIs_rht_lft();
					// A download percentage of "0" means the issue was never downloaded, so it
					// must be verified with the server.
					if(getMagIssueList_DB.get(0).getDownloadPercentage().equals("0"))
					{
						hasToCheckWithServer = true;
					}
					checkMagfly = "" + getMagIssueList_DB.get(0).getIsmagfly();
					if(checkMagfly.equals("1"))
					{
						isMagFly = true;
					}

				}
				mData = db.getMagazineMetadata(magazineId, isPublisher);
				if(mData!=null && mData.size()>0)
				{
					isGold = mData.get(0).getMag_gold();
					cdnVersion = mData.get(0).getMag_cdn_ver();
				}
			} else {
				getMagIssueList_DB = db.getPubMagazineIssue(magazineId, "1", "0", editionId);
				if (getMagIssueList_DB != null && getMagIssueList_DB.size() > 0) {
					pdfTitle = getMagIssueList_DB.get(0).getEditionName();
					mStrpreviewPages = getMagIssueList_DB.get(0).getFormats().get(0).getPreview();
					editionPublishedDate = getMagIssueList_DB.get(0).getEditionPublished();
					issthree = getMagIssueList_DB.get(0).getFormats().get(0).getIssthree();
					issei = getMagIssueList_DB.get(0).getFormats().get(0).getIs_sei();
					bucketname = getMagIssueList_DB.get(0).getFormats().get(0).getBucketname();
					pdfURLEncrypted = getMagIssueList_DB.get(0).getFormats().get(0).getPath();
					pdfPages = getMagIssueList_DB.get(0).getFormats().get(0).getNumber_pages();
					mFormatType = getMagIssueList_DB.get(0).getFormats().get(0).getFormat_type();
					mEdition_Prcie = getMagIssueList_DB.get(0).getEditionPrice();
					list = getMagIssueList_DB.get(0).getAdvPages();
					isRightLeft = getMagIssueList_DB.get(0).getFormats().get(0).getIs_rht_lft();
					checkMagfly = "" + getMagIssueList_DB.get(0).getIsmagfly();
					if(checkMagfly.equals("1"))
					{
						isMagFly = true;
					}
				}
			}
		}
		// getThumbpageNumbers calls equalsIgnoreCase on isRightLeft, so a missing value defaults
		// to "0" (left-to-right).
		if(isRightLeft == null || isRightLeft.equals(""))
		{
			isRightLeft = "0";
		}
	}
	protected void checkForAutoPlayOfVideo(String fileName, int pageNumber) {
		final String mediaPath;
		// Drops everything up to the first ':'. If there is no ':', indexOf returns -1 and the
		// whole name is kept.
		String mTempFileName = fileName.substring(fileName.indexOf(':') + 1, fileName.length());
		if (new File(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/" + mTempFileName).exists())
		{
			mediaPath = MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/" + mTempFileName;
		}
		else
		{
			// Media already extracted to the edition folder is reused. Otherwise the stream for
			// that page is written out by the core.
			mediaPath = core.writeMediaStream(MagzterApp.ROOT_DIRECTORY + "/Magzter/" + magazineId + "/" + magazineId + "/" + editionId + "/", mTempFileName, pageNumber);
		}

		Intent videointent = new Intent(this, VideoPlayer.class);
		videointent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		videointent.putExtra("path", mediaPath);
		videointent.putExtra("duration", 0);
		videointent.putExtra("source", 0);
		MuPDFActivity.this.startActivity(videointent);
	}

	protected void setSelectedPositionThumb() {

		final int adCount = adPageCount();
		if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
		{
			mthumbnailGallery.setSelection(mDocView.getDisplayedViewIndex());

		}
		else
		{
			// In spread mode a view index stands for two pages, so the gallery position is
			// doubled. Inserted pages before it are then subtracted.
			if(mDocView.getDisplayedViewIndex() < (noOfPages / 2))
			{
				mthumbnailGallery.setSelection((mDocView.getDisplayedViewIndex() * 2) - adCount);
			}
			else
			{
				try {
					mthumbnailGallery.setSelection((mDocView.getDisplayedViewIndex() * 2)-1-addPagesCount);
				} catch (Exception e) {
					MException.logException(e);
				}
			}
		}
		// Posting defers the highlight until after the gallery has handled the new selection.
		mthumbnailGallery.post(new Runnable() {
			@Override
			public void run() {
				highLightGallery(adCount);
			}
		});
	}

	protected int adPageCount()
	{
		int count  = 0;
		if (addPagesCount == 0)
		{
			return count;
		}
		else
		{
			if(screenOrientation == Configuration.ORIENTATION_PORTRAIT || (screenOrientation == Configuration.ORIENTATION_LANDSCAPE && isEasyMode))
			{
				for(int k=0; k<mDocView.getDisplayedViewIndex(); k++)
				{
					// Inserted pages are built with empty path fields, and an empty device path is
					// what marks them here.
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				return count;
			}
			else
			{
				// In spread mode each view index covers two items. The bound index*2-1-count
				// shrinks as inserted pages are found, because they take a whole view of their
				// own. Index 3 starts with bound 5.
				for(int k=0; k<(mDocView.getDisplayedViewIndex()*2-1-count); k++)
				{
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				return count;
			}
			
		}
	}
	
	protected int getHtmlCountBetweenPageNo(int currentItem)
	{
		int count = 0;
		if (addPagesCount == 0){
			return count;
		}
		else
		{
			if(isRightLeft.equals("0")) // for LTR
			{
				for(int k=0; k<currentItem; k++)
				{
					// Keeps an index past the list end from throwing.
					if(k<pagesList.size())
					{
						if(pagesList.get(k).getDevicePath().equals(""))
						{
							count++;
						}
					}
				}
				return count;
			}
			else
			{
				// RTL counts from currentItem down to 0 inclusive, so the current item itself is
				// counted. LTR stops before it.
				for(int k=currentItem; k>=0; k--)
				{
					if(pagesList.get(k).getDevicePath().equals(""))
					{
						count++;
					}
				}
				
				return count;
			}
		}
	}
	
}
