package com.artifex.mupdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;
import com.talvarex.magztertruebook.amazon.S3;
import com.talvarex.magztertruebook.utils.AsyncTask;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.zipdownload.DecompressZip;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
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

	private CallbackManager callbackManager;
	ProgressBar progress;
	private ReaderView mDocView;
	public String path;
	private MuPDFActivity myActivity;
	public String magazineName, magazineId, editionId;

	int tempPageNo;
	public boolean isEasyMode;

	public int screenOrientation;
	private ShareDialog shareDialog;

	Bitmap mEntireBm;

	private int count = 0;
	public int addPagesCount = 0;

	@SuppressLint("NewApi")
	public class LoadPDFAsyncTask extends
			AsyncTask<Void, String, Void> {

		private void storeThumbImage(Bitmap mBitmap,
				int tempPageNo,int viewPosition, int thumbPosition) {
			FileOutputStream fileOutputStream = null;
			boolean hastoRecycle = false;
			if (mBitmap == null) {
				mBitmap = BitmapFactory.decodeFile(path + "/"
						+ tempPageNo);
				hastoRecycle = true;
			}
			File thumbimage = new File(path, tempPageNo + "_1");
			try {
				fileOutputStream = new FileOutputStream(
						thumbimage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}
			Bitmap mTempBitmap = null;
			try {
				mTempBitmap = Bitmap.createScaledBitmap(mBitmap,
						(int) (mBitmap.getWidth() / (double) 5),
						(int) (mBitmap.getHeight() / (double) 5), true);
			} catch (OutOfMemoryError e) {
				System.gc();
				MException.logException(e);
				return;
			}
			mTempBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
					fileOutputStream);
			try {
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			if (thumbimage.length() == 0) {
				thumbimage.delete();
			}

			mTempBitmap.recycle();
			if (hastoRecycle) {
				mBitmap.recycle();
			}
			publishProgress(-1 + "," + viewPosition + ","
					+ thumbPosition);
		}

		private void download_HTML_File(String uri) {
			String HTML_Path = MagzterApp.ROOT_DIRECTORY + "/Magzter"
					+ "/" + magazineId + "/" + magazineId + "/" + editionId
					+ "/ads";
			File mainFolder = new File(HTML_Path);

			if (!mainFolder.exists()) {
				mainFolder.mkdirs();
			}

			File filename = new File(mainFolder.getPath() + "/"
					+ getFileNameFromUrl(uri));
			InputStream input = null;
			OutputStream output = null;
			long lenghtOfFile = 0l;

			try {
				if (issthree.equals("1")) {
					try {
						input = s3.getDataForObject(bucketname, uri);
						lenghtOfFile = s3.getContentLength();
					} catch (Exception e) {
						e.printStackTrace();
						MException.logException(e);
					}
				} else {

					URL url = new URL(uri);
					URI uri1 = new URI(url.getProtocol(), url.getUserInfo(),
							url.getHost(), url.getPort(), url.getPath(),
							url.getQuery(), url.getRef());
					url = uri1.toURL();
					HttpURLConnection connection = (HttpURLConnection) url
							.openConnection();
					connection.setInstanceFollowRedirects(false);
					connection.connect();

					int response = connection.getResponseCode();

					if (response == HttpURLConnection.HTTP_MOVED_PERM) {
						String newUrl = connection.getHeaderField("Location");
						connection.disconnect();

						url = new URL(newUrl);
						connection = (HttpURLConnection) url.openConnection();
						connection.setInstanceFollowRedirects(false);
						connection.connect();
					}

					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(
							url.openStream());

					lenghtOfFile = connection.getContentLength();
				}

				// output stream to write file
				filename.createNewFile();
				OutputStream fileOutPut = new FileOutputStream(filename);
				output = fileOutPut;

				byte data[] = new byte[8192];
				int count;
				while ((count = input.read(data)) != -1) {
					fileOutPut.write(data, 0, count);
				}

				if (filename.length() != lenghtOfFile) {
					filename.delete();
				}
				unzipFile(filename);

			} catch (Exception e) {
				MException.logException(e);
			} finally {
				filename.delete();
				try {
					output.flush();
					output.close();
					input.close();
				} catch (Exception e) {
					e.printStackTrace();
					MException.logException(e);
				}
			}
		}

		private String getFileNameFromUrl(String uri) {
			String fileName = null;

			int index = uri.lastIndexOf('?');

			if (index > 1) {
				fileName = uri.substring(uri.lastIndexOf('/') + 1, index);
			} else {
				fileName = uri.substring(uri.lastIndexOf('/') + 1);
			}

			return fileName;
		}

		public void unzipFile(File filename) {
			DecompressZip decomp = new DecompressZip(filename.getPath());
			decomp.unzip();
		}
	}

	private S3 s3;

	private class ShareAsyncTack extends AsyncTask<String, Void, String> {
		private long imgName = 1234567890;

		@Override
		protected void onPreExecute() {

			progress.setVisibility(View.GONE);

		}

		@Override
		protected void onPostExecute(String type) {
			progress.setVisibility(View.GONE);

			String pageNo = "";
			if (screenOrientation == 1
					|| (screenOrientation == 2 && isEasyMode)) {
				if (addPagesCount != 0) {
					int tempPageNo = mDocView.getDisplayedViewIndex() + 1;
					pageNo = (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo))
							+ "";
				} else {
					pageNo = (mDocView.getDisplayedViewIndex() + 1) + "";
				}
			} else {
				if (addPagesCount != 0) {
					int tempPageNo = (mDocView.getDisplayedViewIndex() * 2) - 1;
					pageNo = (tempPageNo - getHtmlCountBetweenPageNo(tempPageNo))
							+ "";
				} else {
					pageNo = ((mDocView.getDisplayedViewIndex() * 2) - 1) + "";
				}
			}

			String APP_URL = "https://play.google.com/store/apps/details?id=com.galneren.ebook.true_bookstore.phone&hl=en";


			String subject = "Read "+magazineName+" on TrueBook "+APP_URL;

		
			if (type.equals("0")) {

				try {

					Intent email = new Intent(Intent.ACTION_SEND);
					email.setType("image/*");
					email.putExtra(android.content.Intent.EXTRA_TEXT, subject);
					email.putExtra(android.content.Intent.EXTRA_STREAM,
							Uri.parse("file://" + MagzterApp.ROOT_DIRECTORY
									+ "/Magzter/" + "SharedImages/" + imgName
									+ ".png"));
					MuPDFActivity.this
							.startActivity(Intent.createChooser(email,
									"Share image"));
				} catch (Exception e) {
					MException.logException(e);
				}

			} else if (type.equals("1")) {
				if (isPackageExisted("com.facebook.katana")) {
					shareDialog = new ShareDialog(myActivity);
					shareDialog.registerCallback(callbackManager, shareCallback);
					boolean canPresentShareDialog = ShareDialog
							.canShow(SharePhotoContent.class);
					boolean canShareLink = ShareDialog.canShow(ShareLinkContent.class);
					Profile profile = Profile.getCurrentProfile();

					String imgPath = "file://" + MagzterApp.ROOT_DIRECTORY
							+ "/Magzter/" + "SharedImages/" + imgName + ".png";

					SharePhoto sharePhoto = new SharePhoto.Builder()
							.setImageUrl(Uri.parse(imgPath)).build();

					ArrayList<SharePhoto> lst = new ArrayList<SharePhoto>();
					lst.add(sharePhoto);

					SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
							.setPhotos(lst)
							.setRef("Read "+magazineName+" on TrueBook ")
							.build();
					
					if (canPresentShareDialog) {
						shareDialog.show(sharePhotoContent);
					} 
				
				} else {
					Toast.makeText(MuPDFActivity.this,"Facebook not found.", Toast.LENGTH_SHORT).show();
				}

			} else if (type.equals("2")) {

				Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				/* Fill it with Data */
				emailIntent.setType("vnd.android.cursor.item/email");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, subject);
				emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
						Uri.parse("file://" + MagzterApp.ROOT_DIRECTORY
								+ "/Magzter/" + "SharedImages/" + imgName
								+ ".png"));

				/* Send it off to the Activity-Chooser */
				MuPDFActivity.this
						.startActivity(Intent.createChooser(emailIntent,
								"Send mail using..."));
			}
		}

		@Override
		protected String doInBackground(String... args) {
			FileOutputStream fileOutputStream = null;
			String filePath = MagzterApp.ROOT_DIRECTORY + "/Magzter/"
					+ "SharedImages/";
			File f = new File(filePath);
			imgName = System.currentTimeMillis();

			if (!f.exists()) {
				f.mkdirs();
			}
			File file = new File(filePath, imgName + ".png");

			if (file.exists()) {
				file.delete();
			}

			try {
				fileOutputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			mEntireBm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			try {
				bos.flush();
				bos.close();
				fileOutputStream.flush();
				fileOutputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				MException.logException(e);
			}

			mEntireBm = null;

			return args[0];
		}
	}

	private String issthree = "";
	private String bucketname = "";
}
