/*
 * Holds one subscription pricing record as plain strings plus three lists of related price and
 * issue objects, with a getter and setter for each field and no logic between them. Every string
 * field starts as "" and every list starts as an empty ArrayList, so a field that was never set
 * reads back as "" or an empty list rather than null. Setters store whatever reference they
 * receive, including null, and the list getters return the live list, so a caller's edits change
 * this object.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class SubscriptionPrice {
    /**
     * The four *sub strings and the four *ident strings share the one-year, six-month, three-month
     * and one-month prefixes; each is stored and returned unchanged, with no parsing or format
     * check.
     */
    private String oneyearsub = "";
    private String sixmonthsub = "";
    private String threemonthsub = "";
    private String onemonthsub = "";
    private String subscriptionDuration = "";
    private String subscriptionNoOfIssue = "";
    private String savePercentage = "";
    private String oneyearident = "";
    private String sixmonthident = "";
    private String threemonthident = "";
    private String onemonthrident = "";
    private String priceRident = "";
    /**
     * Starts as an empty list, not null, so callers can iterate or add to it without a null check
     * until setDiffPrice replaces it.
     */
    private ArrayList<DifferentialPrice> diffPrice = new ArrayList<>();
    private String subscriptionPrice = "";
    private ArrayList<NoofIssues> numOfIss = new ArrayList<>();
    private String usdSubPrice = "";
    private ArrayList<CurIssPrice> curIssPrice = new ArrayList<>();

    public String getSubscriptionDuration() {
        return subscriptionDuration;
    }

    public void setSubscriptionDuration(String subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }

    public String getSubscriptionNoOfIssue() {
        return subscriptionNoOfIssue;
    }

    public void setSubscriptionNoOfIssue(String subscriptionNoOfIssue) {
        this.subscriptionNoOfIssue = subscriptionNoOfIssue;
    }

    public String getSavePercentage() {
        return savePercentage;
    }

    public void setSavePercentage(String savePercentage) {
        this.savePercentage = savePercentage;
    }

    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }

    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it alters
     * this record.
     */
    public ArrayList<DifferentialPrice> getDiffPrice() {
        return diffPrice;
    }

    /**
     * Keeps the passed list by reference, so later changes the caller makes to it show up here;
     * passing null makes getDiffPrice return null.
     */
    public void setDiffPrice(ArrayList<DifferentialPrice> diffPrice) {
        this.diffPrice = diffPrice;
    }

    public String getOneyearsub() {
        return oneyearsub;
    }

    public void setOneyearsub(String oneyearsub) {
        this.oneyearsub = oneyearsub;
    }

    public String getSixmonthsub() {
        return sixmonthsub;
    }

    public void setSixmonthsub(String sixmonthsub) {
        this.sixmonthsub = sixmonthsub;
    }

    public String getThreemonthsub() {
        return threemonthsub;
    }

    public void setThreemonthsub(String threemonthsub) {
        this.threemonthsub = threemonthsub;
    }

    public String getOnemonthsub() {
        return onemonthsub;
    }

    public void setOnemonthsub(String onemonthsub) {
        this.onemonthsub = onemonthsub;
    }

    /**
     * Follows the same sharing rule as the diffPrice accessors: the list is returned and stored by
     * reference.
     */
    public ArrayList<NoofIssues> getNumOfIss() {
        return numOfIss;
    }

    public void setNumOfIss(ArrayList<NoofIssues> numOfIss) {
        this.numOfIss = numOfIss;
    }

    public String getUsdSubPrice() {
        return usdSubPrice;
    }

    public void setUsdSubPrice(String usdSubPrice) {
        this.usdSubPrice = usdSubPrice;
    }

    public String getOneyearident() {
        return oneyearident;
    }

    public void setOneyearident(String oneyearident) {
        this.oneyearident = oneyearident;
    }

    public String getSixmonthident() {
        return sixmonthident;
    }

    public void setSixmonthident(String sixmonthident) {
        this.sixmonthident = sixmonthident;
    }

    public String getThreemonthident() {
        return threemonthident;
    }

    public void setThreemonthident(String threemonthident) {
        this.threemonthident = threemonthident;
    }

    /**
     * Reads the field spelled onemonthrident, while both accessor names omit the r, so a search by
     * field name must try both spellings.
     */
    public String getOnemonthident() {
        return onemonthrident;
    }

    public void setOnemonthident(String onemonthident) {
        this.onemonthrident = onemonthident;
    }

    public String getPriceRident() {
        return priceRident;
    }

    public void setPriceRident(String priceRident) {
        this.priceRident = priceRident;
    }

    /**
     * Like the other list accessors, this getter and the setter below return and store curIssPrice
     * by reference.
     */
    public ArrayList<CurIssPrice> getCurIssPrice() {
        return curIssPrice;
    }

    public void setCurIssPrice(ArrayList<CurIssPrice> curIssPrice) {
        this.curIssPrice = curIssPrice;
    }
}
