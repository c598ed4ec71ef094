/*
 * Describes one subscription option as five String fields (text, identifier, price, type and
 * duration). Each starts empty and is exposed through a getter and setter pair.
 */
package com.talvarex.magztertruebook.model;

public class GoldDetails {

	/**
	 * subscriptionText is declared first but its accessors come last; declaration order has no
	 * effect on behaviour.
	 */
	private String subscriptionText = "";
	private String subscriptionIdentifier = "";
	/**
	 * Price and duration are text. Nothing here parses them or ties the price to a currency, so
	 * formatting stays with whoever sets them.
	 */
	private String subscriptionPrice = "";
	private String subscriptionType = "";
	private String subscriptionDuration = "";

	public String getSubscriptionIdentifier() {
		return subscriptionIdentifier;
	}

	public void setSubscriptionIdentifier(String subscriptionIdentifier) {
		this.subscriptionIdentifier = subscriptionIdentifier;
	}

	public String getSubscriptionPrice() {
		return subscriptionPrice;
	}

	public void setSubscriptionPrice(String subscriptionPrice) {
		this.subscriptionPrice = subscriptionPrice;
	}

	public String getSubscriptionType() {
		return subscriptionType;
	}

	public void setSubscriptionType(String subscriptionType) {
		this.subscriptionType = subscriptionType;
	}

	public String getSubscriptionDuration() {
		return subscriptionDuration;
	}

	public void setSubscriptionDuration(String subscriptionDuration) {
		this.subscriptionDuration = subscriptionDuration;
	}

	public String getSubscriptionText() {
		return subscriptionText;
	}

	public void setSubscriptionText(String subscriptionText) {
		this.subscriptionText = subscriptionText;
	}
}
