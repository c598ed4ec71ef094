package com.talvarex.magztertruebook.model;

public class GetLiveNotification {

	private String bn = "";
	private String limit = "";
	private String sel = "";
	private String status = "";
	private String timezone = "";

	public String getBn() {
		return bn;
	}

	public void setBn(String bn) {
		this.bn = bn;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getSel() {
		return sel;
	}

	public void setSel(String sel) {
		this.sel = sel;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

}
