package com.talvarex.magztertruebook.model;

public class IsIssuePurchased {

	private String fp = "";
	private String msg = "";
	private String pw = "";
	private String result = "";

	public String getFp() {
		return fp;
	}

	public String getMsg() {
		return msg;
	}

	public String getPw() {
		return pw;
	}

	public String getResult() {
		return result;
	}

}
