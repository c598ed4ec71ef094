/*
 * Holds three string values, each empty until filled, and offers getters but no setters.
 */
package com.talvarex.magztertruebook.model;

public class Authorised {

	private String fp = "";
	private String pw = "";
	private String result = "";

	public String getFp() {
		return fp;
	}

	public String getPw() {
		return pw;
	}

	public String getResult() {
		return result;
	}

}
