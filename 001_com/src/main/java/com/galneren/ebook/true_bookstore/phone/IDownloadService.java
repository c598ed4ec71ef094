package com.galneren.ebook.true_bookstore.phone;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface DownloadService offers to clients that bind to it.
 */
public interface IDownloadService extends IInterface {

	void startManage() throws RemoteException;

	void addTask(String url, String fileRoot, boolean bulkDownload, String bucketName,
			String pageCount, boolean isSpecialIssue, String pdfPosition) throws RemoteException;

	void pauseTask(String url) throws RemoteException;

	void deleteTask(String url) throws RemoteException;

	void continueTask(String url) throws RemoteException;

	/** The service side: a local binder that is itself the interface. */
	abstract class Stub extends Binder implements IDownloadService {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
