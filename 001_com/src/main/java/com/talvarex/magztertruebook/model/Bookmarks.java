/*
 * Carries one bookmark entry as thirteen String fields, each starting empty. Twelve of them can be
 * filled at once through the long constructor, and the remaining one, ad, can only be set through
 * its setter. Every field is otherwise read and written through a plain getter and setter pair.
 */
package com.talvarex.magztertruebook.model;

public class Bookmarks {

	/**
	 * Leaves every field at its empty-string initialiser.
	 */
	public Bookmarks() {

	}

	/**
	 * Copies the twelve arguments in order into the matching fields. ad is not a parameter, so it
	 * stays empty until setAd is called. Field initialisers run before this body, so a null
	 * argument replaces the empty default.
	 */
	public Bookmarks(String uid, String bp, String it, String id, String tit,
			String mid, String ft, String pi, String bd, String iss_id,
			String bt, String pr) {
		this.uid = uid;
		this.bp = bp;
		this.it = it;
		// The field is named Id with a capital letter, so the parameter id does not shadow it and
		// no this. prefix is needed.
		Id = id;
		this.tit = tit;
		this.mid = mid;
		this.ft = ft;
		this.pi = pi;
		this.bd = bd;
		this.iss_id = iss_id;
		this.bt = bt;
		this.pr = pr;

	}

	private String uid = "";

	private String bp = "";

	private String it = "";

	private String Id = "";

	private String tit = "";

	private String mid = "";

	private String ft = "";

	private String pi = "";

	private String bd = "";

	private String iss_id = "";

	private String bt = "";

	private String pr = "";

	/**
	 * ad is the only field the constructor leaves untouched.
	 */
	private String ad = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getBp() {
		return bp;
	}

	public void setBp(String bp) {
		this.bp = bp;
	}

	public String getIt() {
		return it;
	}

	public void setIt(String it) {
		this.it = it;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getTit() {
		return tit;
	}

	public void setTit(String tit) {
		this.tit = tit;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getFt() {
		return ft;
	}

	public void setFt(String ft) {
		this.ft = ft;
	}

	public String getPi() {
		return pi;
	}

	public void setPi(String pi) {
		this.pi = pi;
	}

	public String getBd() {
		return bd;
	}

	public void setBd(String bd) {
		this.bd = bd;
	}

	public String getIss_id() {
		return iss_id;
	}

	public void setIss_id(String iss_id) {
		this.iss_id = iss_id;
	}

	public String getBt() {
		return bt;
	}

	public void setBt(String bt) {
		this.bt = bt;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getPr() {
		return pr;
	}

	public void setPr(String pr) {
		this.pr = pr;
	}
}
