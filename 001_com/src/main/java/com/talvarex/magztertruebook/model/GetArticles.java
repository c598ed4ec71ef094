/*
 * Holds one article's title, description, thumbnail, URL, date, author and format as Strings. They
 * are filled either by the seven-argument constructor or one at a time through setters.
 */
package com.talvarex.magztertruebook.model;

import java.io.Serializable;

public class GetArticles implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields have package-private access and no initialiser, so after the no-argument
	 * constructor they read as null until set.
	 */
	String gtitle, gdesc, gthumb, gurl, gdate, gauthor, gformat;

	public GetArticles() {

	}

	/**
	 * Arguments are stored in declaration order: title, desc, thumb, url, date, authour and format
	 * go to the matching g-prefixed fields.
	 */
	public GetArticles(String title, String desc, String thumb, String url,
			String date, String authour, String format) {
		this.gtitle = title;
		this.gdesc = desc;
		this.gthumb = thumb;
		this.gurl = url;
		this.gdate = date;
		this.gauthor = authour;
		this.gformat = format;
	}
	public void setTitle(String title) {
		this.gtitle = title;
	}

	public String getTitle() {
		return gtitle;
	}
	public String getDesc() {
		return gdesc;
	}

	public void setDesc(String desc) {
		this.gdesc = desc;
	}
	
	public void setThumb(String thumb) {
		this.gthumb = thumb;
	}

	public String getThumb() {
		return gthumb;
	}
	
	public void setURL(String url) {
		this.gurl = url;
	}

	public String getURL() {
		return gurl;
	}
	
	public void setDate(String date) {
		this.gdate = date;
	}

	public String getDate() {
		return gdate;
	}
	public void setAuthour(String authour) {
		this.gauthor = authour;
	}

	public String getAuthour() {
		return gauthor;
	}
	
	public void setFormat(String format) {
		this.gformat = format;
	}

	public String getFormat() {
		return gformat;
	}

}
