/*
 * Holds one purchase record as six string fields, each starting empty, with plain get and set
 * methods.
 */
package com.talvarex.magztertruebook.model;

public class PurchasedMagazine {

	private String uid = "";
	private String ad = "";
	private String mid = "";
	private String iss_id = "";
	private String lud = "";
	private String cids ="";

	public PurchasedMagazine() {
		super();
	}

	/**
	 * Sets five of the fields; cids is left as the empty string and can only be set through
	 * setCids.
	 */
	public PurchasedMagazine(String uid, String ad, String mid, String iss_id, String lud) {
		super();
		this.uid = uid;
		this.ad = ad;
		this.mid = mid;
		this.iss_id = iss_id;
		this.lud = lud;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getIss_id() {
		return iss_id;
	}

	public void setIss_id(String iss_id) {
		this.iss_id = iss_id;
	}


	public String getLud() {
		return lud;
	}


	public void setLud(String lud) {
		this.lud = lud;
	}


	public String getCids() {
		return cids;
	}


	public void setCids(String cids) {
		this.cids = cids;
	}

	
	
	
}
