/*
 * Stand-in (see README) for the Kinesis recorder: saveRecord keeps each record as a file in the
 * recorder's folder; submitAllRecords posts them to the stand-in services' Kinesis endpoint
 * (the "magzter.services" setting) and deletes the files that were accepted. Without the
 * setting, records stay in the folder.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import android.util.Base64;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class KinesisRecorder {

	private final File folder;

	public KinesisRecorder(File directory, Regions region, AWSCredentialsProvider provider) {
		folder = new File(directory, "kinesis_records");
		folder.mkdirs();
	}

	public void saveRecord(byte[] data, String streamName) {
		File dir = new File(folder, streamName);
		dir.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(dir, System.nanoTime() + ".rec"))) {
			out.write(data);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void submitAllRecords() {
		String base = System.getProperty("magzter.services");
		File[] streams = folder.listFiles();
		if (base == null || streams == null)
			return;
		for (File stream : streams) {
			File[] records = stream.listFiles();
			if (records == null)
				continue;
			Arrays.sort(records);
			for (File record : records) {
				try {
					byte[] data = java.nio.file.Files.readAllBytes(record.toPath());
					HttpURLConnection c = (HttpURLConnection) new URL(base + "/kinesis/"
							+ stream.getName()).openConnection();
					c.setRequestMethod("POST");
					c.setDoOutput(true);
					try (OutputStream out = c.getOutputStream()) {
						out.write(Base64.encodeToString(data, Base64.NO_WRAP).getBytes("UTF-8"));
					}
					if (c.getResponseCode() == 200)
						record.delete();
					c.disconnect();
				} catch (IOException e) {
					return;
				}
			}
		}
	}
}
