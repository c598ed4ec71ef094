/*
 * Stand-in (see README) for the MuPDF viewer's bitmap holder.
 */
package com.artifex.mupdf;

import android.graphics.Bitmap;

public class BitmapHolder {

	private Bitmap bm;

	public synchronized Bitmap getBm() {
		return bm;
	}

	public synchronized void setBm(Bitmap bm) {
		this.bm = bm;
	}
}
