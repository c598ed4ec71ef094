package com.talvarex.magztertruebook.model;

public class TbCoupons {

	private String msg = "";
	private String status = "";
	private String title = "";

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

}
