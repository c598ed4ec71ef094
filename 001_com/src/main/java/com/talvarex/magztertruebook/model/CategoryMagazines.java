package com.talvarex.magztertruebook.model;

public class CategoryMagazines {

	private String cat_desc = "";
	private String cid = "";
	private String mid = "";
	private String msg = "";

	public String getCat_desc() {
		return cat_desc;
	}

	public String getCid() {
		return cid;
	}

	public String getMid() {
		return mid;
	}

	public String getMsg() {
		return msg;
	}

}
