package com.talvarex.magztertruebook.model;

public class IsBookPurchased {

	private String path = "";
	private String result = "";

	public String getPath() {
		return path;
	}

	public String getResult() {
		return result;
	}

}
