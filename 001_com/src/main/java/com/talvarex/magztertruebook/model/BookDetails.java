/*
 * Holds one book's catalogue record as a mutable bean. Every scalar attribute, including prices
 * and availability flags, is kept as a String that starts empty rather than null. A list of
 * Formats entries sits alongside these fields. Each value is read and written only through its own
 * getter and setter pair, with no validation or conversion, so callers fill the record field by
 * field and read back exactly what they stored.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

/**
 * Field declarations and their accessors are interleaved in no fixed order, so the fields have to
 * be located by name.
 */
public class BookDetails {

	/**
	 * Each String field is initialised to an empty string, so a getter on a field that was never
	 * set returns "" instead of null; only passing null to a setter makes it null.
	 */
	private String bookId = "";

	private String bookName = "";

	private String bookDescription = "";

	private String bookPublishDate = "";

	private String bookImage = "";

	private String bookIdentifier = "";

	private String bookVersion = "";

	private String bookLanguage = "";

	private String bookPublisher = "";

	private String ageRating = "";

	private String bookCountry = "";

	private String bookAuthor = "";

	/**
	 * Availability values are Strings, not booleans, so the stored text is returned exactly as
	 * given and any comparison is left to the caller.
	 */
	private String isPreviewAvailable = "";

	private String isCouponAvailable = "";

	private String is_sharing = "";

	private String downloadPer = "";

	private String catname = "";
	private String ivr_code = "";

	public String getIvr_code() {
		return ivr_code;
	}

	public void setIvr_code(String ivr_code) {
		this.ivr_code = ivr_code;
	}

	/**
	 * Starts as an empty list owned by this object. getFormatList returns this same reference, so
	 * adding to the result changes this record, and setFormatList replaces the reference with the
	 * caller's list instead of copying it.
	 */
	private ArrayList<Formats> formats = new ArrayList<Formats>();

	/**
	 * price and diffPrice are plain text; nothing here parses or compares them.
	 */
	private String price = "";
	private String diffPrice = "";

	public String getBookName() {
		return bookName;
	}

	public String getThaiPrice() {
		return thaiPrice;
	}

	public void setThaiPrice(String thaiPrice) {
		this.thaiPrice = thaiPrice;
	}

	/**
	 * thaiPrice is declared after its accessors, which Java allows for fields used inside methods;
	 * it also starts empty.
	 */
	private String thaiPrice = "";

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public String getBookDescription() {
		return bookDescription;
	}

	public void setBookDescription(String bookDescription) {
		this.bookDescription = bookDescription;
	}

	public String getBookPublishDate() {
		return bookPublishDate;
	}

	public void setBookPublishDate(String bookPublishDate) {
		this.bookPublishDate = bookPublishDate;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		this.bookImage = bookImage;
	}

	public String getBookIdentifier() {
		return bookIdentifier;
	}

	public void setBookIdentifier(String bookIdentifier) {
		this.bookIdentifier = bookIdentifier;
	}

	public String getBookVersion() {
		return bookVersion;
	}

	public void setBookVersion(String bookVersion) {
		this.bookVersion = bookVersion;
	}

	public String getBookLanguage() {
		return bookLanguage;
	}

	public void setBookLanguage(String bookLanguage) {
		this.bookLanguage = bookLanguage;
	}

	public String getBookPublisher() {
		return bookPublisher;
	}

	public void setBookPublisher(String bookPublisher) {
		this.bookPublisher = bookPublisher;
	}

	public String getAgeRating() {
		return ageRating;
	}

	public void setAgeRating(String ageRating) {
		this.ageRating = ageRating;
	}

	public String getBookCountry() {
		return bookCountry;
	}

	public void setBookCountry(String bookCountry) {
		this.bookCountry = bookCountry;
	}

	public String getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(String bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public String getIsPreviewAvailable() {
		return isPreviewAvailable;
	}

	public void setIsPreviewAvailable(String isPreviewAvailable) {
		this.isPreviewAvailable = isPreviewAvailable;
	}

	public String getIsCouponAvailable() {
		return isCouponAvailable;
	}

	public void setIsCouponAvailable(String isCouponAvailable) {
		this.isCouponAvailable = isCouponAvailable;
	}

	public String getIs_sharing() {
		return is_sharing;
	}

	public void setIs_sharing(String is_sharing) {
		this.is_sharing = is_sharing;
	}

	/**
	 * The accessor names use FormatList while the field is named formats; both methods act on the
	 * same list reference.
	 */
	public ArrayList<Formats> getFormatList() {
		return formats;
	}

	public void setFormatList(ArrayList<Formats> formatList) {
		this.formats = formatList;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getDiffPrice() {
		return diffPrice;
	}

	public void setDiffPrice(String diffPrice) {
		this.diffPrice = diffPrice;
	}

	public String getDownloadPer() {
		return downloadPer;
	}

	public void setDownloadPer(String downloadPer) {
		this.downloadPer = downloadPer;
	}

	/**
	 * getCategory and setCategory are backed by the catname field, so the property name and the
	 * field name differ.
	 */
	public String getCategory() {
		return catname;
	}

	public void setCategory(String catname) {
		this.catname = catname;
	}

}
