package com.talvarex.magztertruebook.model;

public class GetMagazineSeiSample {

	private String fp = "";
	private String pw = "";
	private String edition_id = "";

	public String getFp() {
		return fp;
	}

	public void setFp(String fp) {
		this.fp = fp;
	}

	public String getPw() {
		return pw;
	}

	public void setPw(String pw) {
		this.pw = pw;
	}

	public void setEdition_id(String edition_id) {
		this.edition_id = edition_id;
	}

}
