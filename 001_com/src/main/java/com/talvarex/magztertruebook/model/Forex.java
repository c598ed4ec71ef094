/*
 * Holds one exchange-rate row as five String fields that start empty. Several accessors have names
 * that differ from the fields they back.
 */
package com.talvarex.magztertruebook.model;

public class Forex {

	private String cc = "";

	private String cur_code = "";

	private String cdr = "";

	private String dcr = "";

	private String time = "";

	/**
	 * getCountryCode and setCountryCode back cc, getCurrencyCode and setCurrencyCode back
	 * cur_code, and getRate and setRate back cdr; dcr and time keep their own names.
	 */
	public String getCountryCode() {
		return cc;
	}

	public void setCountryCode(String cc) {
		this.cc = cc;
	}

	public String getCurrencyCode() {
		return cur_code;
	}

	public void setCurrencyCode(String cur_code) {
		this.cur_code = cur_code;
	}

	public String getRate() {
		return cdr;
	}

	public void setRate(String cdr) {
		this.cdr = cdr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDcr() {
		return dcr;
	}

	public void setDcr(String dcr) {
		this.dcr = dcr;
	}
}
