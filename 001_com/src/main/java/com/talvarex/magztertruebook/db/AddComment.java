/*
 * Holds the values for one comment as mutable properties: two int ids and ten strings. Each has a
 * plain getter and setter that store and return the value unchanged. Nothing checks or converts
 * the input, so callers set the fields they need in any order and read them back later.
 */
package com.talvarex.magztertruebook.db;

public class AddComment {
    /**
     * Int fields start at 0 and string fields at "", so a fresh instance returns no null from any
     * getter; a null appears only if a setter is given one.
     */
    private int item_id = 0;
    private int issue_id = 0;
    /**
     * Stored as a String, unlike the two int ids, so page text is kept as given without parsing.
     */
    private String page_number = "";
    private String nick_name = "";
    private String comment = "";
    private String is_publisher = "";
    private String language = "";
    private String store_id = "";
    private String age_rating = "";
    private String country_code = "";
    private String device_name = "";
    private String user_id = "";

    public int getIssue_id() {
        return issue_id;
    }

    public void setIssue_id(int issue_id) {
        this.issue_id = issue_id;
    }

    public String getPage_number() {
        return page_number;
    }

    public void setPage_number(String page_number) {
        this.page_number = page_number;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_publisher() {
        return is_publisher;
    }

    public void setIs_publisher(String is_publisher) {
        this.is_publisher = is_publisher;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getAge_rating() {
        return age_rating;
    }

    public void setAge_rating(String age_rating) {
        this.age_rating = age_rating;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getItem_id() {
        return item_id;
    }

    /**
     * Item id's accessors sit at the end of the class but behave like the others; if it is never
     * set, it reads 0.
     */
    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }
}
