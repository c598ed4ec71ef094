/*
 * Holds one magazine's metadata as 24 string fields, all set at once through a single positional
 * constructor, with a getter and setter per field for later changes. Because every parameter is a
 * String, swapping two arguments still compiles and silently stores values in the wrong fields, so
 * callers must follow the constructor's parameter order exactly. No field is parsed or checked.
 * The fields have package access, so other classes in this package can read or write them without
 * going through the accessors.
 */
package com.talvarex.magztertruebook.model;

public class getMagazineData {
    /**
     * Each field has a "" initializer, but the sole constructor then assigns every field from its
     * argument, so a new instance holds exactly what was passed, including null.
     */
    String and_lst_mag_img = "";
    String age_rate = "";
    String status = "";
    String lastUpDate = "";
    /**
     * mag_iss_ver, mag_cdn_ver, mag_version, mag_meta_version and version_no are five separate
     * strings, and none is derived from another.
     */
    String mag_iss_ver = "";
    String and_first_issue_date = "";
    String and_last_issue_date = "";
    String latest_issue_id = "";
    String mag_Name = "";
    String mag_cdn_ver = "";
    String mag_version = "";
    String mag_meta_version = "";
    String mag_gold = "";
    String mag_description = "";
    String mag_Notes = "";
    String isCouponAvailable = "";
    String isSpecialIssueAvailable = "";
    String publisherName = "";
    String magLanguage = "";
    String magCountry = "";
    String version_no = "";
    String isSubAvailable = "";
    String newsFeedId = "";
    String geoBlock = "";

    /**
     * Takes its 24 arguments in the same order as the field declarations and copies each one into
     * the field of the same name; there is no other constructor, so every instance must supply all
     * 24 values.
     */
    public getMagazineData(String and_lst_mag_img, String age_rate, String status, String lastUpDate, String mag_iss_ver, String and_first_issue_date, String and_last_issue_date, String latest_issue_id, String mag_Name, String mag_cdn_ver, String mag_version, String mag_meta_version, String mag_gold, String mag_description, String mag_Notes, String isCouponAvailable, String isSpecialIssueAvailable, String publisherName, String magLanguage, String magCountry, String version_no, String isSubAvailable, String newsFeedId, String geoBlock) {
        this.and_lst_mag_img = and_lst_mag_img;
        this.age_rate = age_rate;
        this.status = status;
        this.lastUpDate = lastUpDate;
        this.mag_iss_ver = mag_iss_ver;
        this.and_first_issue_date = and_first_issue_date;
        this.and_last_issue_date = and_last_issue_date;
        this.latest_issue_id = latest_issue_id;
        this.mag_Name = mag_Name;
        this.mag_cdn_ver = mag_cdn_ver;
        this.mag_version = mag_version;
        this.mag_meta_version = mag_meta_version;
        this.mag_gold = mag_gold;
        this.mag_description = mag_description;
        this.mag_Notes = mag_Notes;
        this.isCouponAvailable = isCouponAvailable;
        this.isSpecialIssueAvailable = isSpecialIssueAvailable;
        this.publisherName = publisherName;
        this.magLanguage = magLanguage;
        this.magCountry = magCountry;
        this.version_no = version_no;
        this.isSubAvailable = isSubAvailable;
        this.newsFeedId = newsFeedId;
        this.geoBlock = geoBlock;
    }

    /**
     * The geoBlock accessors come first, though geoBlock is the last field and the last
     * constructor argument.
     */
    public String getGeoBlock() {
        return geoBlock;
    }

    public void setGeoBlock(String geoBlock) {
        this.geoBlock = geoBlock;
    }

    public String getAnd_lst_mag_img() {
        return and_lst_mag_img;
    }

    public void setAnd_lst_mag_img(String and_lst_mag_img) {
        this.and_lst_mag_img = and_lst_mag_img;
    }

    public String getAge_rate() {
        return age_rate;
    }

    public void setAge_rate(String age_rate) {
        this.age_rate = age_rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLastUpDate() {
        return lastUpDate;
    }

    public void setLastUpDate(String lastUpDate) {
        this.lastUpDate = lastUpDate;
    }

    public String getMag_iss_ver() {
        return mag_iss_ver;
    }

    public void setMag_iss_ver(String mag_iss_ver) {
        this.mag_iss_ver = mag_iss_ver;
    }

    /**
     * and_first_issue_date and and_last_issue_date are kept as raw strings, so nothing here checks
     * their format or that the first date comes before the last.
     */
    public String getAnd_first_issue_date() {
        return and_first_issue_date;
    }

    public void setAnd_first_issue_date(String and_first_issue_date) {
        this.and_first_issue_date = and_first_issue_date;
    }

    public String getAnd_last_issue_date() {
        return and_last_issue_date;
    }

    public void setAnd_last_issue_date(String and_last_issue_date) {
        this.and_last_issue_date = and_last_issue_date;
    }

    public String getLatest_issue_id() {
        return latest_issue_id;
    }

    public void setLatest_issue_id(String latest_issue_id) {
        this.latest_issue_id = latest_issue_id;
    }

    public String getMag_Name() {
        return mag_Name;
    }

    public void setMag_Name(String mag_Name) {
        this.mag_Name = mag_Name;
    }

    public String getMag_cdn_ver() {
        return mag_cdn_ver;
    }

    public void setMag_cdn_ver(String mag_cdn_ver) {
        this.mag_cdn_ver = mag_cdn_ver;
    }

    public String getMag_version() {
        return mag_version;
    }

    public void setMag_version(String mag_version) {
        this.mag_version = mag_version;
    }

    public String getMag_meta_version() {
        return mag_meta_version;
    }

    public void setMag_meta_version(String mag_meta_version) {
        this.mag_meta_version = mag_meta_version;
    }

    public String getMag_gold() {
        return mag_gold;
    }

    public void setMag_gold(String mag_gold) {
        this.mag_gold = mag_gold;
    }

    public String getMag_description() {
        return mag_description;
    }

    public void setMag_description(String mag_description) {
        this.mag_description = mag_description;
    }

    public String getMag_Notes() {
        return mag_Notes;
    }

    public void setMag_Notes(String mag_Notes) {
        this.mag_Notes = mag_Notes;
    }

    /**
     * isCouponAvailable, isSpecialIssueAvailable and isSubAvailable are strings rather than
     * booleans, so callers test them by comparing text.
     */
    public String getIsCouponAvailable() {
        return isCouponAvailable;
    }

    public void setIsCouponAvailable(String isCouponAvailable) {
        this.isCouponAvailable = isCouponAvailable;
    }

    public String getIsSpecialIssueAvailable() {
        return isSpecialIssueAvailable;
    }

    public void setIsSpecialIssueAvailable(String isSpecialIssueAvailable) {
        this.isSpecialIssueAvailable = isSpecialIssueAvailable;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public String getMagLanguage() {
        return magLanguage;
    }

    public void setMagLanguage(String magLanguage) {
        this.magLanguage = magLanguage;
    }

    public String getMagCountry() {
        return magCountry;
    }

    public void setMagCountry(String magCountry) {
        this.magCountry = magCountry;
    }

	/**
	 * This getter and the setter below read and write version_no, which is a separate field from
	 * mag_version and mag_meta_version despite the accessor name.
	 */
	public String getMag_Meta_Version_No_LDB() {
		return version_no;
	}

	/**
	 * Overwrites only version_no; mag_meta_version keeps its own value.
	 */
	public void setMag_Meta_Version_No_LDB(String version_no) {
		this.version_no = version_no;
	}

    public String getIsSubAvailable() {
        return isSubAvailable;
    }

    public void setIsSubAvailable(String isSubAvailable) {
        this.isSubAvailable = isSubAvailable;
    }

    /**
     * Returns newsFeedId as stored; as with every field here, the result can be "" or null,
     * depending on what was passed in.
     */
    public String getNewsFeedId() {
        return newsFeedId;
    }

    public void setNewsFeedId(String newsFeedId) {
        this.newsFeedId = newsFeedId;
    }
}
