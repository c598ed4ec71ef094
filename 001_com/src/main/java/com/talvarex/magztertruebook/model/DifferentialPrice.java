/*
 * Holds one price record as eight String fields, each starting empty and exposed through getter
 * and setter pairs with no validation. The fields are an origin, a currency code, a country code,
 * four fields named by period (oneyearsub, sixmonthsub, threemonthsub and onemonthsub) and a
 * single price.
 */
package com.talvarex.magztertruebook.model;

public class DifferentialPrice {

	private String origin = "";

	private String currencycode = "";

	private String countrycode = "";

	/**
	 * The four period fields are independent strings. Nothing here keeps them consistent with each
	 * other or with price, and no numeric format is enforced.
	 */
	private String oneyearsub = "";

	private String sixmonthsub = "";

	private String threemonthsub = "";

	private String onemonthsub = "";

	/**
	 * price is separate from the four period fields and also defaults to an empty string.
	 */
	private String price = "";

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getCurrencycode() {
		return currencycode;
	}

	public void setCurrencycode(String currencycode) {
		this.currencycode = currencycode;
	}

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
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

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
