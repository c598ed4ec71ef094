package com.talvarex.magztertruebook.model;

public class IvrPaymentModel {

	private String msg = "";
	private String status = "";

	public String getMsg() {
		return msg;
	}

	public String getStatus() {
		return status;
	}

}
