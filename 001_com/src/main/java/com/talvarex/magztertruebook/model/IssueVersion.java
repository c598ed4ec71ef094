/*
 * Pairs a version string with a list of Issues objects, both starting empty so that a fresh
 * instance never returns null.
 */
package com.talvarex.magztertruebook.model;

import java.util.ArrayList;

public class IssueVersion {

	private String mag_iss_ver = "";
	private ArrayList<Issues> edt_details = new ArrayList<Issues>();

	public String getMag_iss_ver() {
		return mag_iss_ver;
	}

	public void setMag_iss_ver(String mag_iss_ver) {
		this.mag_iss_ver = mag_iss_ver;
	}

	/**
	 * Returns the stored list itself, so adding to or removing from it changes this object.
	 */
	public ArrayList<Issues> getEdt_details() {
		return edt_details;
	}

	/**
	 * Keeps the given list reference as is, so later changes by the caller show through here.
	 */
	public void setEdt_details(ArrayList<Issues> edt_details) {
		this.edt_details = edt_details;
	}

	public IssueVersion() {
		super();
	}
}
