/*
 * Holds a magazine's descriptive metadata as twelve string fields, each starting empty, with plain
 * get and set methods.
 */
package com.talvarex.magztertruebook.model;

public class MagazineMetaData {

	private String magazineName = "";
	private String magazineDescription = "";
	private String notes = "";
	private String isCouponAvailable = "";
	private String isSpecialEditionAvailable = "";
	private String publisherName = "";
	private String magazine_language = "";
	private String country = "";
	/**
	 * This field is read and written through getVersionNumber and setVersionNumber, not through
	 * accessors named after the field.
	 */
	private String mag_meta_version = "";
	private String isSubscriptionAvailable="";
	private String newsfeedID="";
	private String geoblock = "";
	
	public String getMagazineName() {
		return magazineName;
	}
	public void setMagazineName(String magazineName) {
		this.magazineName = magazineName;
	}
	public String getMagazineDescription() {
		return magazineDescription;
	}
	public void setMagazineDescription(String magazineDescription) {
		this.magazineDescription = magazineDescription;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getIsCouponAvailable() {
		return isCouponAvailable;
	}
	public void setIsCouponAvailable(String isCouponAvailable) {
		this.isCouponAvailable = isCouponAvailable;
	}
	public String getIsSpecialEditionAvailable() {
		return isSpecialEditionAvailable;
	}
	public void setIsSpecialEditionAvailable(String isSpecialEditionAvailable) {
		this.isSpecialEditionAvailable = isSpecialEditionAvailable;
	}
	public String getPublisherName() {
		return publisherName;
	}
	public void setPublisherName(String publisherName) {
		this.publisherName = publisherName;
	}
	public String getMagazine_language() {
		return magazine_language;
	}
	public void setMagazine_language(String magazine_language) {
		this.magazine_language = magazine_language;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	/**
	 * Returns mag_meta_version; no other method touches that field.
	 */
	public String getVersionNumber() {
		return mag_meta_version;
	}
	public void setVersionNumber(String versionNumber) {
		mag_meta_version = versionNumber;
	}
	public String getIsSubscriptionAvailable() {
		return isSubscriptionAvailable;
	}
	public void setIsSubscriptionAvailable(String isSubscriptionAvailable) {
		this.isSubscriptionAvailable = isSubscriptionAvailable;
	}
	public String getNewsfeedID() {
		return newsfeedID;
	}
	public void setNewsfeedID(String newsfeedID) {
		this.newsfeedID = newsfeedID;
	}
	public String getGeoblock() {
		return geoblock;
	}
	public void setGeoblock(String geoblock) {
		this.geoblock = geoblock;
	}
	
	
}
