/*
 * Holds a user's profile and session values as 26 string fields, each with a plain getter and
 * setter and no validation, conversion or cross-field rule. The class has only the implicit
 * no-argument constructor, so an instance is filled by calling setters one at a time, and any
 * field that is never set reads back as "". A setter given null stores null, so callers that rely
 * on the "" default must not pass null.
 */
package com.talvarex.magztertruebook.model;

public class UserDetails {
    private String ageRating = "";
    private String uuID = "";
    /**
     * The seven *_lst_ad_dt fields, like last_sync_time below, keep their values as raw strings;
     * nothing here parses or compares them, so any format check or ordering is left to the code
     * that reads them.
     */
    private String mag_lst_ad_dt = "";
    private String myInt_lst_ad_dt = "";
    private String fav_lst_ad_dt = "";
    private String pur_lst_ad_dt = "";
    private String sub_lst_ad_dt = "";
    private String mag_gold_lst_ad_dt = "";
    private String bookmark_lst_ad_dt = "";
    /**
     * country_Code and storeID are stored separately, with no check that they agree.
     */
    private String country_Code = "";
    private String storeID = "";
    private String userID = "";
    /**
     * isPublisher and isFBUser are strings, not booleans, so callers decide truth by comparing
     * text, and an unset value is "" rather than false.
     */
    private String isPublisher = "";
    private String libUsrId = "";
    private String isFBUser = "";
    private String usrFName = "";
    private String usrEmail = "";
    private String usrImg = "";
    private String usrName = "";
    private String fb_graphid = "";
    /**
     * update_mag_banner_cat and update_magazines_for_category are independent strings; setting one
     * never touches the other.
     */
    private String update_mag_banner_cat = "";
    private String update_magazines_for_category = "";
    private String last_sync_time = "";
    private String true_emp_id = "";
    private String true_id_pic = "";
    private String display_name = "";

    /**
     * The accessors do not follow field order: the getter and setter for true_id_pic are split
     * around the display_name pair.
     */
    public String getTrue_id_pic() {
        return true_id_pic;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setTrue_id_pic(String true_id_pic) {
        this.true_id_pic = true_id_pic;
    }

    public String getTrue_emp_id() {
        return true_emp_id;
    }

    public void setTrue_emp_id(String true_emp_id) {
        this.true_emp_id = true_emp_id;
    }

    public String getFb_graphid() {
        return fb_graphid;
    }

    public void setFb_graphid(String fb_graphid) {
        this.fb_graphid = fb_graphid;
    }

    /**
     * Returns the raw string; an empty result means the value was never set or was set to "".
     */
    public String getIsPublisher() {
        return isPublisher;
    }

    public void setIsPublisher(String isPublisher) {
        this.isPublisher = isPublisher;
    }

    public String getLibUsrId() {
        return libUsrId;
    }

    public void setLibUsrId(String libUsrId) {
        this.libUsrId = libUsrId;
    }

    public String getIsFBUser() {
        return isFBUser;
    }

    public void setIsFBUser(String isFBUser) {
        this.isFBUser = isFBUser;
    }

    public String getUsrFName() {
        return usrFName;
    }

    public void setUsrFName(String usrFName) {
        this.usrFName = usrFName;
    }

    public String getUsrEmail() {
        return usrEmail;
    }

    public void setUsrEmail(String usrEmail) {
        this.usrEmail = usrEmail;
    }

    public String getUsrImg() {
        return usrImg;
    }

    public void setUsrImg(String usrImg) {
        this.usrImg = usrImg;
    }

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public String getAgeRating() {
        return ageRating;
    }

    public void setAgeRating(String ageRating) {
        this.ageRating = ageRating;
    }

    public String getUuID() {
        return uuID;
    }

    public void setUuID(String uuID) {
        this.uuID = uuID;
    }

    public String getMag_lst_ad_dt() {
        return mag_lst_ad_dt;
    }

    public void setMag_lst_ad_dt(String mag_lst_ad_dt) {
        this.mag_lst_ad_dt = mag_lst_ad_dt;
    }

    public String getMyInt_lst_ad_dt() {
        return myInt_lst_ad_dt;
    }

    public void setMyInt_lst_ad_dt(String myInt_lst_ad_dt) {
        this.myInt_lst_ad_dt = myInt_lst_ad_dt;
    }

    public String getFav_lst_ad_dt() {
        return fav_lst_ad_dt;
    }

    public void setFav_lst_ad_dt(String fav_lst_ad_dt) {
        this.fav_lst_ad_dt = fav_lst_ad_dt;
    }

    public String getPur_lst_ad_dt() {
        return pur_lst_ad_dt;
    }

    public void setPur_lst_ad_dt(String pur_lst_ad_dt) {
        this.pur_lst_ad_dt = pur_lst_ad_dt;
    }

    public String getSub_lst_ad_dt() {
        return sub_lst_ad_dt;
    }

    public void setSub_lst_ad_dt(String sub_lst_ad_dt) {
        this.sub_lst_ad_dt = sub_lst_ad_dt;
    }

    public String getMag_gold_lst_ad_dt() {
        return mag_gold_lst_ad_dt;
    }

    public void setMag_gold_lst_ad_dt(String mag_gold_lst_ad_dt) {
        this.mag_gold_lst_ad_dt = mag_gold_lst_ad_dt;
    }

    public String getBookmark_lst_ad_dt() {
        return bookmark_lst_ad_dt;
    }

    public void setBookmark_lst_ad_dt(String bookmark_lst_ad_dt) {
        this.bookmark_lst_ad_dt = bookmark_lst_ad_dt;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Stores the value unchanged; userID, uuID, libUsrId and true_emp_id are separate fields, and
     * no link is kept between them.
     */
    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getCountry_Code() {
        return country_Code;
    }

    public void setCountry_Code(String country_Code) {
        this.country_Code = country_Code;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getUpdate_mag_banner_cat() {
        return update_mag_banner_cat;
    }

    public void setUpdate_mag_banner_cat(String update_mag_banner_cat) {
        this.update_mag_banner_cat = update_mag_banner_cat;
    }

    public String getUpdate_magazines_for_category() {
        return update_magazines_for_category;
    }

    public void setUpdate_magazines_for_category(String update_magazines_for_category) {
        this.update_magazines_for_category = update_magazines_for_category;
    }

    /**
     * Returns last_sync_time as stored; no clock is read here, so the value changes only when
     * setLast_sync_time is called.
     */
    public String getLast_sync_time() {
        return last_sync_time;
    }

    public void setLast_sync_time(String last_sync_time) {
        this.last_sync_time = last_sync_time;
    }
}
