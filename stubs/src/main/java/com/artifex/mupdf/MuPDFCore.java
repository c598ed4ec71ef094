/*
 * Stand-in (see README) for the MuPDF engine, which is not rebuilt. It opens an issue's folder of
 * page files (<page>.pdf) or a single PDF file: page sizes come from each page's MediaBox, link
 * annotations (URI and Rect) from its /Annots, media from its embedded files, and a page is drawn as a plain white bitmap of the
 * asked size with the page number on it.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MuPDFCore {

	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
	private static final Pattern LINK = Pattern.compile(
			"/Rect\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\][^>]*?/URI\\s*\\(([^)]*)\\)");

	/** A link on a page: its rectangle in page points (top-left origin) and its target. */
	public static class LinkInfo {
		public final RectF rect;
		public final String uri;

		LinkInfo(RectF rect, String uri) {
			this.rect = rect;
			this.uri = uri;
		}
	}

	private final File source;

	public MuPDFCore(String path, int isSei, Context context, String screenType, String isRightLeft,
			int addPageCount) throws Exception {
		this(path, null, isSei, context, screenType, isRightLeft, addPageCount);
	}

	public MuPDFCore(String path, String password, int isSei, Context context, String screenType,
			String isRightLeft, int addPageCount) throws Exception {
		source = new File(path);
		if (!source.exists())
			throw new Exception("Cannot open document: " + path);
	}

	private String page(int page) {
		File file = source.isDirectory() ? new File(source, page + ".pdf") : source;
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			return "";
		}
	}

	/** The page's size in points, from its MediaBox (A4 when the page has none). */
	public PointF getPageSize(int page, int scale) {
		Matcher m = MEDIA_BOX.matcher(page(page));
		if (!m.find())
			return new PointF(595, 842);
		return new PointF(Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
				Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2)));
	}

	public LinkInfo[] getPageLinks(int page) {
		String content = page(page);
		float height = getPageSize(page, 1).y;
		List<LinkInfo> links = new ArrayList<LinkInfo>();
		Matcher m = LINK.matcher(content);
		while (m.find()) {
			float x0 = Float.parseFloat(m.group(1)), y0 = Float.parseFloat(m.group(2));
			float x1 = Float.parseFloat(m.group(3)), y1 = Float.parseFloat(m.group(4));
			links.add(new LinkInfo(new RectF(x0, height - y1, x1, height - y0), m.group(5)));
		}
		return links.toArray(new LinkInfo[0]);
	}

	/** Draws the page at pageW x pageH and puts the asked patch of it into the holder. */
	public void drawPage(BitmapHolder holder, int page, int pageW, int pageH, int patchX, int patchY,
			int patchW, int patchH, int scale) {
		Bitmap bm = Bitmap.createBitmap(Math.max(1, patchW), Math.max(1, patchH), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(Math.max(12, pageH / 20f));
		canvas.drawText(String.valueOf(page + 1), pageW / 2f - patchX, pageH / 2f - patchY, paint);
		holder.setBm(bm);
	}

	/**
	 * The media file of a link (the page's embedded file of that name), written into the folder;
	 * its path, or null when the page has none.
	 */
	public String writeMediaStream(String folder, String fileName, int page) {
		String content = page(page);
		Matcher m = Pattern.compile("/Type /EmbeddedFile /F \\(" + Pattern.quote(fileName)
				+ "\\) /Length (\\d+) >>\nstream\n").matcher(content);
		if (!m.find())
			return null;
		File file = new File(folder, fileName);
		byte[] data = content.substring(m.end(), m.end() + Integer.parseInt(m.group(1)))
				.getBytes(StandardCharsets.ISO_8859_1);
		try {
			Files.write(file.toPath(), data);
		} catch (IOException e) {
			return null;
		}
		return file.getPath();
	}

	public void onDestroy() {
	}
}
