package com.artifex.mupdf;

/**
 * One page of the reader: a PDF page of the issue (type "pdf", its file number as device path)
 * or an interactive or advertisement page (type "zip" or "url", with its address), in reading
 * order.
 */
public class Page {

	private final String title;
	private final String type;
	private final String devicePath;
	private final String url;
	private final String thumbNailURL;
	private final String filePosition;
	private final String adPageNo;

	public Page(String title, String type, String devicePath, String url, String thumbNailURL,
			String filePosition, String adPageNo) {
		this.title = title;
		this.type = type;
		this.devicePath = devicePath;
		this.url = url;
		this.thumbNailURL = thumbNailURL;
		this.filePosition = filePosition;
		this.adPageNo = adPageNo;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getDevicePath() {
		return devicePath;
	}

	public String getUrl() {
		return url;
	}

	public String getThumbNailURL() {
		return thumbNailURL;
	}

	public String getFilePosition() {
		return filePosition;
	}

	public String getAdPageNo() {
		return adPageNo;
	}
}
