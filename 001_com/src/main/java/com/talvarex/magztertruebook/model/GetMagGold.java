/*
 * Holds five String fields named sd, lud, type, ed and mids, each starting empty and reached only
 * through its getter and setter.
 */
package com.talvarex.magztertruebook.model;

public class GetMagGold {

	/**
	 * No field is parsed or checked, so each getter returns exactly what was last set.
	 */
	private String sd = "";

	private String lud = "";

	private String type = "";

	private String ed = "";

	private String mids = "";

	public String getSd() {
		return sd;
	}

	public void setSd(String sd) {
		this.sd = sd;
	}

	public String getLud() {
		return lud;
	}

	public void setLud(String lud) {
		this.lud = lud;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getEd() {
		return ed;
	}

	public void setEd(String ed) {
		this.ed = ed;
	}

	public String getMids() {
		return mids;
	}

	public void setMids(String mids) {
		this.mids = mids;
	}
}
