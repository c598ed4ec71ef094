/*
 * Holds one advertisement page entry as four strings, with a getter and a setter for each. Every
 * field starts as an empty string, so a field that was never set reads as empty rather than null.
 */
package com.talvarex.magztertruebook.model;

public class AdvertisementPage {

	private String page = "";
	private String pagetype = "";
	private String title = "";
	private String url = "";

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPagetype() {
		return pagetype;
	}

	public void setPagetype(String pagetype) {
		this.pagetype = pagetype;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
