package com.talvarex.magztertruebook.zipdownload;

import com.talvarex.magztertruebook.utils.MException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a downloaded archive into the folder it lies in.
 */
public class DecompressZip {

	private final String zipFile;

	public DecompressZip(String zipFile) {
		this.zipFile = zipFile;
	}

	public void unzip() {
		File folder = new File(zipFile).getParentFile();
		try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zin.getNextEntry()) != null) {
				File target = new File(folder, entry.getName());
				if (!target.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
					continue;
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				try (OutputStream out = new FileOutputStream(target)) {
					int n;
					while ((n = zin.read(buffer)) != -1)
						out.write(buffer, 0, n);
				}
			}
		} catch (IOException e) {
			MException.logException(e);
		}
	}
}
