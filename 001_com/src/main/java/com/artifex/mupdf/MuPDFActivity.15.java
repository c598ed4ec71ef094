package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import com.talvarex.magztertruebook.amazon.S3;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.Utility;
import com.talvarex.magztertruebook.views.CustomFillToast;
import com.talvarex.magztertruebook.views.MagzterTextViewFlamaSemicondensedLight;
import com.galneren.ebook.true_bookstore.phone.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint({ "DefaultLocale", "SimpleDateFormat", "NewApi" })
public class MuPDFActivity extends Activity {
	
	private boolean isToastDisplayed = false;
	private CustomFillToast internetToast;
	public boolean isCoreNull;

	private int downloadingPercentage = 0;
	private float currentProgressLength;
	
	private MagzterTextViewFlamaSemicondensedLight mDownloadedPercentage;
	private int totalDownloadedPages = 0;

	
	private ReaderView mDocView;

	private Gallery mthumbnailGallery;

	private MuPDFPageAdapter pdfAdapter;

	private boolean mButtonsVisible;

	private MuPDFActivity myActivity;
	
	private MagzterTextViewFlamaSemicondensedLight mPageNumberView;
	
	private String screenType;

	public String editionId, magazineId, androidID, path, uid;

	public int screenHeightForView, screenWidthForView, screenOrientation, noOfPages; 

	BitmapHolder mEntire;
	float sourceScale;
	PointF viewSize;

	private int count = 0;
	private String isRightLeft = "0";

	public boolean isPreview = true;

	private S3 s3;
	private LoadPDFAsyncTask mPDFTask = null;

	private String issthree = "";
	private String bucketname = "";
	private String librayrId = "";
	private String itemType = "1";
	private dynamicDownload dDownload = null;
	public String readType = "7";
	
	private boolean isPublisher = false;
	public boolean isEasyMode;
	
	public MuPDFCore core;
	public ArrayList<Page> pagesList = new ArrayList<Page>();

	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends AsyncTask<Void, String, Void> {
		boolean running = true;

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);

			// Messages with several values are byte progress: page, downloaded bytes, total bytes,
			// mode. A single value is a control code: "-1,view,thumb" when a page is stored, "-3"
			// when a download starts, "-5" on a download error.
			if(values !=null && values.length > 1){

				if(dDownload != null && dDownload.running == true){

					setIndividualPageProgress(values[0],values[1],values[2]);

				}else{

					setIndividualPageProgress(values[0],values[1],values[2]);

					// Each page is worth 100/noOfPages percent. Completed pages plus the fraction
					// of the current page give the total. With 20 pages, page index 3 and 500 of
					// 1000 bytes, that is 3*5 + 0.5*5 = 17.
					currentProgressLength = Float.parseFloat(values[0]) * (100/(float)noOfPages);

					float mPercentage = (float)Integer.parseInt(values[1]) / Integer.parseInt(values[2]);
					float currentPercentage = (mPercentage * (100/(float)noOfPages));
					
					// The overall label only moves forward, and only mode "0" downloads update it.
					if((int)(currentProgressLength + currentPercentage) > downloadingPercentage){

						if(values[values.length-1].equalsIgnoreCase("0")){

							downloadingPercentage = (int) (currentProgressLength + currentPercentage);
							
							if((screenType.equals("1")))
								mDownloadedPercentage.setText(String.valueOf(downloadingPercentage)+" %");
							else
								mDownloadedPercentage.setText("Loading "+downloadingPercentage+" %");
							
						}
					}
				}

			}else{

				if(values[0].startsWith("-1")){

					int refreshViewNo = Integer.parseInt(values[0].split(",")[1]);

					int thumbViewPosition = Integer.parseInt(values[0].split(",")[2]);
					//-1, viewPosition, thumbViewPosition

					if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

						if(refreshViewNo == mDocView.getDisplayedViewIndex() || refreshViewNo == (mDocView.getDisplayedViewIndex()-1) || refreshViewNo == (mDocView.getDisplayedViewIndex()+1)){
							mDocView.refreshView(pdfAdapter, refreshViewNo);

						}

					}else{

						// In the two-page layout, view n shows pages 2n-1 and 2n, so even page 4
						// refreshes view 2. The last page maps to view size/2+1 rather than
						// following that rule.
						if(refreshViewNo == pagesList.size()-1){

							mDocView.refreshView(pdfAdapter,((pagesList.size()/2)+1));

						}else if(refreshViewNo % 2 == 0){

							mDocView.refreshView(pdfAdapter,refreshViewNo /2);
						}
					}

					//update the displayed page view with the newly stored page

					if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

						if(refreshViewNo == mDocView.getDisplayedViewIndex() && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}
					}else{

						if(refreshViewNo == mDocView.getDisplayedViewIndex() *2 && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}else if(refreshViewNo == pagesList.size()-1 && !(mDocView.getDisplayedView() instanceof WebPageView)){

							((MuPDFPageView)mDocView.getDisplayedView()).update();

						}
					}

					if(mButtonsVisible){

						try{

							if(thumbViewPosition == -1){

								// Gallery children are indexed from the first visible position. A
								// thumbnail outside the visible range has no child, and the
								// exception lands in the catch below.
								View v = mthumbnailGallery.getChildAt(refreshViewNo - mthumbnailGallery.getFirstVisiblePosition());
								ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);
								iv.setImageURI(Uri.parse(pagesList.get(refreshViewNo).getThumbNailURL()));

							}else{
								View v = mthumbnailGallery.getChildAt(thumbViewPosition - mthumbnailGallery.getFirstVisiblePosition());
								ImageView iv = (ImageView) v.findViewById(R.id.thumb_image);
								iv.setImageURI(Uri.parse(pagesList.get(thumbViewPosition).getThumbNailURL()));
							}

							mthumbnailGallery.post(new Runnable() {

								@Override
								public void run() {
									highLightGallery(adPageCount());
								}
							});
						}catch(Exception e){
							MException.logException(e);
						}
					}

				}else if(values[0].equals("-3")){

					if(isPublisher)
						soapParseDownloadStarted(itemType,uid,editionId,"1",androidID,"android","android","",magazineId,librayrId);
					else
						soapParseDownloadStarted(itemType,uid,editionId,"0",androidID,"android","android",readType,magazineId,librayrId);

				}else if(values[0].equals("-5")){

					// This shows the offline toast at most once every 20 seconds. The timer clears
					// the flag.
					if(!isToastDisplayed && !Utility.isOnline(myActivity)){

						isToastDisplayed = true;
						internetToast.show(getResources().getString(R.string.please_check_your_internet));

						new CountDownTimer(20000, 1000) {

							public void onTick(long millisUntilFinished) {
								// not implemented
							}

							public void onFinish() {

								isToastDisplayed = false;
							}
						}.start();

					}
				}

			}

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			mDownloadedPercentage.setVisibility(View.GONE);
			mPageNumberView.setVisibility(View.VISIBLE);

			pdfAdapter.notifyDataSetChanged();
			mPDFTask = null;
		}

		private void setIndividualPageProgress(String pageIndex, String downloadedBytes, String totalBytes) {
			
			if(!(mDocView.getDisplayedView() instanceof WebPageView) && mDocView.getDisplayedView() != null){
				
				String displayedIndex = mDocView.getDisplayedViewIndex()+"";

				float singlePage_currentProgressLength = Float.parseFloat(pageIndex);

				float singlePage_currentPercentage = ((float)Integer.parseInt(downloadedBytes) / Integer.parseInt(totalBytes)) * 100;

				int status = (int) (singlePage_currentProgressLength + singlePage_currentPercentage);
				// The bar is held two points back and clamped at 0. It is drawn only while below
				// 100.
				status = status-2;
				
				if(status <= 0)
					status = 0;
				
				if(screenOrientation == 1 || (screenOrientation == 2 && isEasyMode)){

					if(Integer.parseInt(displayedIndex) == Integer.parseInt(pageIndex)){

						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());

					}

				}else{

					// Spread view index i shows left page 2i-1 and right page 2i. For example,
					// view 3 holds pages 5 and 6. The boolean passed to updateProgress selects the
					// left or right half.
					int mLeftView = (mDocView.getDisplayedViewIndex() *2)-1;
					int mRightView = (mDocView.getDisplayedViewIndex() *2);

					if(mLeftView == Integer.parseInt(pageIndex)){
						
						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, true, mDocView.getDisplayedViewIndex());

					}else if(mRightView == Integer.parseInt(pageIndex)){

						if(status < 100)
							((MuPDFPageView)mDocView.getDisplayedView()).updateProgress(status, 1, false, mDocView.getDisplayedViewIndex());

					}
				}

			}

		}

		private void createImageFromPDF(final int pageNo, final int viewPosition, boolean isDynamicDownload, final int thumbPosition) {

			AsyncTask<Void, Void, Void> createImageFromPdf = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					
					if(mEntire != null && isCoreNull == false){
						
						try{	
							
							// The holder's bitmap is cleared before drawing and again after
							// storing, so no page image stays held between renders.
							mEntire.setBm(null);

							PointF mSize = core.getPageSize(pageNo,1);					 
							// This fits the page to the screen and keeps its aspect ratio. A
							// 600x800 page on a 1200x1800 area gives min(2, 2.25) = 2, so
							// 1200x1600.
							sourceScale = Math.min((float)screenWidthForView/(float)mSize.x,(float)screenHeightForView/(float) mSize.y);	
							viewSize = new PointF((int)(mSize.x*sourceScale), (int)(mSize.y * sourceScale));
						
							
							// The fitted size is used only when it enlarges the page, or for the
							// listed magazine ids. Otherwise the page renders at its native size.
							if(viewSize.x > mSize.x || viewSize.y > mSize.y || magazineId.equalsIgnoreCase("1318") || magazineId.equalsIgnoreCase("7244") || magazineId.equalsIgnoreCase("7395") || magazineId.equalsIgnoreCase("4801"))
								mSize = viewSize;
							
							core.drawPage(mEntire, pageNo, (int)mSize.x, (int)mSize.y, 0, 0, (int)mSize.x, (int)mSize.y, 1);	
							core.getPageLinks(pageNo);
							storeImage(mEntire.getBm(), pageNo, viewPosition, thumbPosition);
							mEntire.setBm(null);

						}catch (Exception e) {}	
					}						 
					return null;
				}
			};

			// Dynamic-download renders run on a new thread per task. Others go through execute().
			if(isDynamicDownload){
				createImageFromPdf.executeOnExecutor(new ThreadPerTaskExecutor());
			}else{
				createImageFromPdf.execute();	
			}
		}

		public String downloadFile(String fileUrl, String fileName, int pageNo, int downloadMode) {

			InputStream input = null;
			OutputStream output = null;
			String imageFilePath = "";
			long fileLength = 0;

			try {

				if(issthree.equals("1")){

					try {

						input = s3.getDataForObject(bucketname, fileUrl);
						fileLength = s3.getContentLength();

					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}

				}else{
					URL url = new URL(fileUrl);

					// The multi-argument URI constructor quotes characters such as spaces that URL
					// accepts but a request cannot carry.
					url = new URI(url.getProtocol(), url.getUserInfo(),
							url.getHost(), url.getPort(), url.getPath(),
							url.getQuery(), url.getRef()).toURL();

					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Redirects are handled by hand. Only a single 301 is followed, to its
					// Location header.
					connection.setInstanceFollowRedirects(false);
					connection.connect();

					if (connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {

						String location = connection.getHeaderField("Location");
						connection.disconnect();

						url = new URL(location);
						connection = (HttpURLConnection) url.openConnection();
						connection.setInstanceFollowRedirects(false);
						connection.connect();

					}

					input = new BufferedInputStream(url.openStream());

					fileLength = connection.getContentLength();

					connection.disconnect();
				}

				// Data goes to a "temp" file and is renamed only when its length equals the
				// reported length. A cancelled or short copy, or an unknown length of -1, leaves
				// the file deleted.
				File pdfFile = new File(path+"/temp"+fileName);

				pdfFile.createNewFile();

				output = new FileOutputStream(path+"/temp"+fileName);

				//copy the file
				byte data[] = new byte[8192];
				int count;

				while ((count = input.read(data)) != -1) {
					// Clearing running stops the copy, and the short file is then deleted below.
					if(!running) 
						break;

					output.write(data, 0, count);

					// The reported page index is the page number or the running downloaded count,
					// depending on isRightLeft.
					if(isRightLeft.equals("0")){

						publishProgress(pageNo+"", pdfFile.length()+"", fileLength+"", downloadMode+"");

					}else{

						publishProgress(totalDownloadedPages+"", pdfFile.length()+"", fileLength+"", downloadMode+"");
					}

				}

				if(pdfFile.length() != fileLength){

					pdfFile.delete();

				}else{
					pdfFile.renameTo(new File(path+"/"+fileName));

					if(!isPreview){
						if(downloadMode == 0){
							// With a name like "12.pdf", the downloaded page count becomes 12.
							// This happens only for full reads in mode 0.
							totalDownloadedPages = Integer.parseInt(fileName.split("\\.")[0]);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				MException.logException(e);
				//internet error
				publishProgress("-5");

			} finally {

				try {
					if (output != null){
						output.flush();
						output.close();
					}
					if (input != null){
						input.close();
					}

					// The S3 connection is closed only after mode 0 downloads.
					if(issthree.equals("1")){
						if(downloadMode == 0)
							s3.close();
					}

				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}

			return imageFilePath;
		}	

		private void storeImage(Bitmap mEntireBm, int pageNo, int viewPosition, int thumbPosition) {	

			if(mEntireBm == null)
				return;

			FileOutputStream fileOutputStream = null;
			File file = new File(path,pageNo+"");

			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream); 

			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			// An empty JPEG is removed so that it is not treated as a stored page.
			if(file.length() == 0)
				file.delete();

			//store thumbnail images

			File mFile = new File(path+"/"+pageNo+"_1");

			// The thumbnail "<page>_1" is written only when it is missing or empty.
			if(!mFile.exists()){

				storeThumbImage(mEntireBm, pageNo, viewPosition, thumbPosition);

			}else{

				if(mFile.length() == 0){
					mFile.delete();
					storeThumbImage(mEntireBm, pageNo, viewPosition, thumbPosition);

				}
			}

			// The bitmap is recycled only after both the page and the thumbnail are written, and
			// it cannot be drawn afterwards.
			mEntireBm.recycle();

		}

	}




}
