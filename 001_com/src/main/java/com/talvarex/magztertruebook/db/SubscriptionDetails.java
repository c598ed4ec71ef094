/*
 * Carries the text fields of one subscription offer. Every field is a public String that stays
 * null until it is set, and each has a getter and setter that pass the value through unchanged.
 * Because the fields are public, code can also read or write them directly without the accessors.
 */
package com.talvarex.magztertruebook.db;

public class SubscriptionDetails {
    public String subscriptionNoOfIssue;
    public String subscriptionText;
    public String subscriptionIdentifier;
    public String subscriptionPrice;
    public String subscriptionDuration;
    public String usdPrice;
    public String usdIdentifier;
    public String getSubscriptionNoOfIssue() {
        return subscriptionNoOfIssue;
    }
    /**
     * The parameter name differs from the field, but this setter writes subscriptionNoOfIssue, the
     * value that getSubscriptionNoOfIssue returns.
     */
    public void setSubscriptionNoOfIssue(String subscriptionIssue) {
        this.subscriptionNoOfIssue = subscriptionIssue;
    }
    public void setSubscriptionText(String subscriptionText) {
        this.subscriptionText = subscriptionText;
    }
    public String getSubscriptionText() {
        return subscriptionText;
    }
    public void setSubscriptionIdentifier(String subscriptionIdentifier) {
        this.subscriptionIdentifier = subscriptionIdentifier;
    }
    public String getSubscriptionIdentifier() {
        return subscriptionIdentifier;
    }
    public void setSubscriptionPrice(String subscriptionPrice) {
        this.subscriptionPrice = subscriptionPrice;
    }
    public String getSubscriptionPrice() {
        return subscriptionPrice;
    }
    public void setSubscriptionDuration(String subscriptionDuration) {
        this.subscriptionDuration = subscriptionDuration;
    }
    public String getSubscriptionDuration() {
        return subscriptionDuration;
    }
    public void setUsdPrice(String usdPrice) {
        this.usdPrice = usdPrice;
    }
    public String getUsdPrice() {
        return usdPrice;
    }
    /**
     * setIdentifier and getIdentifier are the accessors for usdIdentifier; no method is named
     * after that field.
     */
    public void setIdentifier(String usdIdentifier) {
        this.usdIdentifier = usdIdentifier;
    }
    public String getIdentifier() {
        return usdIdentifier;
    }
}
