package com.artifex.mupdf;

/**
 * One link of a MagFly page XML: where it is on the page (and the size of the page it was laid
 * out on), what kind of link it is and where it leads.
 */
public class XmlValuesModel {

	String linkx1 = "", linky1 = "", width = "", height = "", pdfWidth = "", pdfHeight = "";
	String type = "", uploadedFile = "", address = "";

	public String getLinkx1() {
		return linkx1;
	}

	public String getLinky1() {
		return linky1;
	}

	public String getWidth() {
		return width;
	}

	public String getHeight() {
		return height;
	}

	public String getPdfWidth() {
		return pdfWidth;
	}

	public String getPdfHeight() {
		return pdfHeight;
	}

	public String getType() {
		return type;
	}

	public String getUploadedFile() {
		return uploadedFile;
	}

	public String getAddress() {
		return address;
	}
}
