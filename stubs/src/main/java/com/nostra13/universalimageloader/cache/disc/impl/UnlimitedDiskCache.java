/*
 * Stand-in image loader (see README): a disk cache folder, one file per key, never trimmed.
 */
package com.nostra13.universalimageloader.cache.disc.impl;

import java.io.File;

public class UnlimitedDiskCache {

	private final File dir;

	public UnlimitedDiskCache(File dir) {
		this.dir = dir;
	}

	public File get(String key) {
		return new File(dir, key);
	}
}
