/*
 * Stand-in (see README) for the download library's manager. It really downloads: a bulk task
 * fetches the pages url/1.pdf ... url/N.pdf into fileRoot as 0.pdf ... (N-1).pdf; a single task
 * fetches url into fileRoot under its file name. A bucket name makes the url a key in that S3
 * bucket, fetched path-style from the S3 host (the "magzter.services" setting points it here).
 * Progress goes out as broadcasts with the action com.galneren.ebook.true_bookstore.phone, as
 * DownloadReceiver reads them: type 6 added, 0 progress, 1 completed, 4 paused or deleted, with
 * the extras url, zero_pdf_position, process_progress and has_to_update.
 */
package com.yyxu.download.services;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadManager {

	public static final String ACTION = "com.galneren.ebook.true_bookstore.phone";
	public static final int ADDED = 6, PROGRESS = 0, COMPLETED = 1, STOPPED = 4;

	private final Context context;
	private final Map<String, Task> tasks = new LinkedHashMap<String, Task>();
	private boolean running;

	public DownloadManager(Context context) {
		this.context = context;
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized void startManage() {
		running = true;
		for (Task task : tasks.values())
			task.start();
	}

	public synchronized void reBroadcastAddAllTask() {
		for (Task task : tasks.values())
			task.broadcast(ADDED, null, true);
	}

	public synchronized boolean hasTask(String url) {
		return tasks.containsKey(url);
	}

	public synchronized void addTask(String url, String fileRoot, boolean bulkDownload,
			String bucketName, String pageCount, boolean isSpecialIssue, String zeroPdfPosition) {
		Task task = new Task(url, fileRoot, bulkDownload, bucketName, pageCount, zeroPdfPosition);
		tasks.put(url, task);
		task.broadcast(ADDED, null, true);
		if (running)
			task.start();
	}

	public synchronized void pauseTask(String url) {
		Task task = tasks.get(url);
		if (task != null)
			task.stop(true);
	}

	public synchronized void pauseAllTask() {
		for (Task task : tasks.values())
			task.stop(true);
	}

	public synchronized void continueTask(String url) {
		Task task = tasks.get(url);
		if (task != null && running)
			task.start();
	}

	/** Stops and forgets the task; hasToUpdate tells the receiver whether to keep its progress. */
	public synchronized void deleteTask(String url, boolean hasToUpdate) {
		Task task = tasks.remove(url);
		if (task != null)
			task.stop(hasToUpdate);
	}

	public synchronized void removeUrl(String url) {
		Task task = tasks.remove(url);
		if (task != null)
			task.cancel();
	}

	public synchronized void close() {
		for (Task task : tasks.values())
			task.cancel();
		running = false;
	}

	private synchronized void finished(Task task) {
		tasks.remove(task.url);
	}

	private class Task implements Runnable {
		final String url, fileRoot, bucketName, zeroPdfPosition;
		final boolean bulk;
		final int pages;
		private Thread thread;
		private volatile boolean cancelled;
		private volatile int progress;

		Task(String url, String fileRoot, boolean bulk, String bucketName, String pageCount,
				String zeroPdfPosition) {
			this.url = url;
			this.fileRoot = fileRoot;
			this.bulk = bulk;
			this.bucketName = bucketName == null ? "" : bucketName;
			this.pages = bulk ? Integer.parseInt(pageCount) : 1;
			this.zeroPdfPosition = zeroPdfPosition;
		}

		synchronized void start() {
			if (thread != null && thread.isAlive())
				return;
			cancelled = false;
			thread = new Thread(this, "download " + url);
			thread.start();
		}

		/** Stops the download and tells the receiver (type 4). */
		void stop(boolean hasToUpdate) {
			cancel();
			broadcast(STOPPED, String.valueOf(progress), hasToUpdate);
		}

		void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {
			File root = new File(fileRoot);
			root.mkdirs();
			try {
				for (int i = 0; i < pages && !cancelled; i++) {
					String source = bulk ? url + "/" + (i + 1) + ".pdf" : url;
					String name = bulk ? i + ".pdf" : source.substring(source.lastIndexOf('/') + 1);
					File target = new File(root, name);
					if (!target.exists() || target.length() == 0)
						fetch(source, target);
					if (cancelled)
						return;
					progress = (i + 1) * 100 / pages;
					broadcast(PROGRESS, String.valueOf(progress), true);
				}
				if (!cancelled) {
					finished(this);
					broadcast(COMPLETED, "100", true);
				}
			} catch (IOException e) {
				cancelled = true;
				broadcast(STOPPED, String.valueOf(progress), true);
			}
		}

		private void fetch(String source, File target) throws IOException {
			String address = source;
			if (!bucketName.isEmpty()) {
				String host = System.getProperty("magzter.services", "https://s3.amazonaws.com");
				address = host + "/" + bucketName + "/" + source;
			}
			HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
			try {
				if (c.getResponseCode() != 200)
					throw new IOException("HTTP " + c.getResponseCode() + " for " + address);
				File part = new File(target.getPath() + ".part");
				try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						if (cancelled)
							throw new IOException("cancelled");
						out.write(buf, 0, n);
					}
				}
				if (!part.renameTo(target))
					throw new IOException("cannot write " + target);
			} finally {
				c.disconnect();
			}
		}

		void broadcast(int type, String progress, boolean hasToUpdate) {
			Intent intent = new Intent(ACTION);
			intent.setPackage(context.getPackageName());
			intent.putExtra("type", type);
			intent.putExtra("url", url);
			intent.putExtra("zero_pdf_position", zeroPdfPosition);
			intent.putExtra("has_to_update", hasToUpdate);
			if (progress != null)
				intent.putExtra("process_progress", progress);
			context.sendBroadcast(intent);
		}
	}
}
