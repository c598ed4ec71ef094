/*
 * Holds one book list entry as seven String fields that start empty. They are set either together
 * by the seven-argument constructor or one by one through setters.
 */
package com.talvarex.magztertruebook.model;

public class GetBooks {

	public GetBooks() {

	}

	/**
	 * Stores each argument into the field of the same meaning. Because field initialisers run
	 * first, a null argument replaces the empty default.
	 */
	public GetBooks(String C_id, String bookId, String bookName,
			String bookImage, String age_rating, String versionNumber,
			String pageNo) {
		this.c_id = C_id;
		this.bookId = bookId;
		this.bookName = bookName;
		this.bookImage = bookImage;
		this.ageRating = age_rating;
		this.versionNumber = versionNumber;
		this.pageNo = pageNo;
	}

	/**
	 * c_id is reached through getC_id and setC_id, while the constructor takes it as C_id.
	 */
	private String c_id = "";

	private String bookId = "";

	private String bookName = "";

	private String bookImage = "";

	private String ageRating = "";

	private String versionNumber = "";

	private String pageNo = "";

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	public String getAgeRating() {
		return ageRating;
	}

	public void setAgeRating(String ageRating) {
		this.ageRating = ageRating;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	/**
	 * The parameter is spelled version_number, but the value is assigned to the field
	 * versionNumber.
	 */
	public void setVersionNumber(String version_number) {
		this.versionNumber = version_number;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

}
