/*
 * Pairs a standard price string with a list of IssDiffPrice entries. The list starts empty, and
 * its getter and setter pass the list reference itself rather than a copy.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class CurIssPrice {

	private String standardPrice = "";
	private ArrayList<IssDiffPrice> issDiffPrice = new ArrayList<IssDiffPrice>();

	public String getStandardPrice() {
		return standardPrice;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	public ArrayList<IssDiffPrice> getIssDiffPrice() {
		return issDiffPrice;
	}

	public void setIssDiffPrice(ArrayList<IssDiffPrice> issDiffPrice) {
		this.issDiffPrice = issDiffPrice;
	}

}
