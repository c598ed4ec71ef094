/*
 * Runs a background service that owns one DownloadManager, created in onCreate, and drives it in
 * two ways: command intents delivered to onStart, and a bound IDownloadService binder whose
 * implemented methods forward to the same manager. onStart ignores intents whose action is not the
 * service's own, then switches on the integer type extra to start, pause, delete, resume, add or
 * close tasks. Adding a task also stores the edition title under the url plus "title" key.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.yyxu.download.services.DownloadManager;
import com.yyxu.download.utils.ConfigUtils;

import java.io.File;
import java.io.FilenameFilter;

public class DownloadService extends Service {

	private DownloadManager mDownloadManager;

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadServiceImpl();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mDownloadManager = new DownloadManager(DownloadService.this);
	}

	/**
	 * Counts finished page files: names ending in .pdf or .zip, matched case-sensitively.
	 */
	public FilenameFilter fileNameFilter = new FilenameFilter() {

		@Override
		public boolean accept(File dir, String filename) {
			return filename.endsWith(".pdf") || filename.endsWith(".zip");
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		if (intent == null)
			return;

		String action = intent.getAction();

		if (!action.equals("com.galneren.ebook.true_bookstore.phone.IDownloadService"))
			return;

		int type = intent.getIntExtra("type", -1);

		switch (type) {
		case 2:
			// A running manager is not restarted; it rebroadcasts its existing tasks instead.
			if (!mDownloadManager.isRunning()) {
				mDownloadManager.startManage();
			} else {
				mDownloadManager.reBroadcastAddAllTask();
			}
			break;

		case 12:
			mDownloadManager.pauseAllTask();
			break;

		case 3: {
			String url = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				mDownloadManager.pauseTask(url);
			}
		}
			break;

		case 4: {
			String url = intent.getStringExtra("url");
			// The has_to_update extra is passed on as the delete flag and defaults to true.
			boolean hasToDelete = intent.getBooleanExtra("has_to_update", true);
			if (!TextUtils.isEmpty(url)) {
				mDownloadManager.deleteTask(url, hasToDelete);
			}
		}
			break;

		case 5: {
			String url = intent.getStringExtra("url");
			if (!TextUtils.isEmpty(url)) {
				mDownloadManager.continueTask(url);
			}
		}
			break;

		case 6:
			String url = intent.getStringExtra("url");
			String fileRoot = intent.getStringExtra("fileRoot");

			boolean bulkDownload = intent.getBooleanExtra("bulk_download",false);
			String bucketName = intent.getStringExtra("bucket_name");
			String pageCount = intent.getStringExtra("pageCount");
			
			boolean isSpecialIssue=intent.getBooleanExtra("is_special_issue", false);
			String zeroUrlPdf_Position=intent.getStringExtra("zero_pdf_position");
			
				

			ConfigUtils.setString(DownloadService.this, url + "title",
						intent.getStringExtra("edition_title"));
			// A bulk issue whose local page files don't match the page count is downloaded again from scratch
			if(bulkDownload){
				// A null listing means fileRoot is missing or not a directory, so the task is
				// added with no cleanup. Otherwise pageCount must parse as an integer: with
				// pageCount "12" and ten .pdf files the url is removed from the manager and added
				// again, while a matching count adds it without removal.
				if(new File(fileRoot).list() == null){
					mDownloadManager.addTask(url, fileRoot, bulkDownload,bucketName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}else if(!TextUtils.isEmpty(url) && new File(fileRoot).list(fileNameFilter).length != Integer.parseInt(pageCount)){
					mDownloadManager.removeUrl(url);
					mDownloadManager.addTask(url, fileRoot, bulkDownload,bucketName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}else{
					mDownloadManager.addTask(url, fileRoot, bulkDownload,bucketName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}		
			}else{
				// Non-bulk adds skip an empty url and any url the manager already tracks, so a
				// repeated request is ignored.
				if (!TextUtils.isEmpty(url) && !mDownloadManager.hasTask(url)) {						
					mDownloadManager.addTask(url, fileRoot, bulkDownload,bucketName,pageCount,isSpecialIssue,zeroUrlPdf_Position);
				}
			}			
			break;
			
		case 7:
			mDownloadManager.close();
			break;
		}
	}

	/**
	 * Binder calls act on the same manager instance as onStart, so both paths see one set of
	 * tasks.
	 */
	private class DownloadServiceImpl extends IDownloadService.Stub {

		@Override
		public void startManage() throws RemoteException {
			mDownloadManager.startManage();
		}

		@Override
		public void addTask(String url, String fileRoot, boolean bulkDownload,String bucketName,String pageCount,boolean isSpecialIssue,String pdf_Position)
				throws RemoteException {
			mDownloadManager
					.addTask(url, fileRoot, bulkDownload,bucketName,pageCount,isSpecialIssue,pdf_Position);
		}

		@Override
		public void pauseTask(String url) throws RemoteException {

		}

		@Override
		public void deleteTask(String url) throws RemoteException {

		}

		@Override
		public void continueTask(String url) throws RemoteException {

		}

		public void pauseAllTask() throws RemoteException {
			mDownloadManager.pauseAllTask();
		}
	}
}
