/*
 * Describes one download entry by magazine, edition and item ids, format type and URL, all plain
 * Strings that start empty.
 */
package com.talvarex.magztertruebook.model;

public class DownloadingList {

	/**
	 * These fields have package-private access, so classes in this package can read or write them
	 * directly and bypass the setters.
	 */
	String magazineId = "";
	String editionId = "";
	String itemId = "";
	String formatType = "";
	String url = "";

	public String getMagazineId() {
		return magazineId;
	}

	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}

	public String getEditionId() {
		return editionId;
	}

	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getFormatType() {
		return formatType;
	}

	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
