/*
 * Describes one format of an item as twelve String fields, all starting empty and exposed through
 * direct getter and setter pairs. It is the element type of the list held by BookDetails. Values
 * that look numeric or boolean, such as number_pages or the is_ fields, are kept as text, so any
 * parsing falls to the caller.
 */
package com.talvarex.magztertruebook.model;

public class Formats {

	private String format_type = "";

	private String path = "";

	/**
	 * number_pages is stored as text. A caller converting it to a number must handle the empty
	 * default, which Integer.parseInt rejects with a NumberFormatException.
	 */
	private String number_pages = "";

	private String preview = "";

	/**
	 * version and minversion are separate strings with no comparison or ordering logic here.
	 */
	private String version = "";
	
	private String minversion = "";

	/**
	 * The is_rht_lft, issthree and is_sei values are returned exactly as stored, with no mapping
	 * to true or false.
	 */
	private String is_rht_lft = "";

	private String issthree = "";

	private String is_sei = "";

	private String bucketname = "";

	/**
	 * enc_pwd is held as a plain String and returned unchanged by its getter.
	 */
	private String enc_pwd = "";
	
	/**
	 * strPreviewPath is a separate field from preview and path; setting one of them leaves the
	 * others untouched.
	 */
	private String strPreviewPath = "";

	public String getFormat_type() {
		return format_type;
	}

	public void setFormat_type(String format_type) {
		this.format_type = format_type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getNumber_pages() {
		return number_pages;
	}

	public void setNumber_pages(String number_pages) {
		this.number_pages = number_pages;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public String getMinversion() {
		return minversion;
	}

	public void setMinversion(String minversion) {
		this.minversion = minversion;
	}

	public String getIs_rht_lft() {
		return is_rht_lft;
	}

	public void setIs_rht_lft(String is_rht_lft) {
		this.is_rht_lft = is_rht_lft;
	}

	public String getIssthree() {
		return issthree;
	}

	public void setIssthree(String issthree) {
		this.issthree = issthree;
	}

	public String getIs_sei() {
		return is_sei;
	}

	public void setIs_sei(String is_sei) {
		this.is_sei = is_sei;
	}

	public String getBucketname() {
		return bucketname;
	}

	public void setBucketname(String bucketname) {
		this.bucketname = bucketname;
	}

	public String getEnc_pwd() {
		return enc_pwd;
	}

	public void setEnc_pwd(String enc_pwd) {
		this.enc_pwd = enc_pwd;
	}

	public String getStrPreviewPath() {
		return strPreviewPath;
	}

	public void setStrPreviewPath(String strPreviewPath) {
		this.strPreviewPath = strPreviewPath;
	}
	
}
