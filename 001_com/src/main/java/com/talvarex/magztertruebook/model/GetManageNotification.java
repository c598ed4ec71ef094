/*
 * Holds twelve String fields, each starting empty and each with a plain getter and setter that
 * store and return the value as given.
 */
package com.talvarex.magztertruebook.model;

public class GetManageNotification {

	/**
	 * Most fields start with a capital letter, so their setters assign without this. because the
	 * lower-case parameter names differ; dev and lng are lower-case and need the this. prefix.
	 */
	private String Ad = "";

	private String Con = "";

	private String dev = "";

	private String GogId = "";

	/**
	 * IsSub is text, not a boolean, so how it is tested is left to the caller.
	 */
	private String IsSub = "";

	private String lng = "";

	private String LstUpdDate = "";

	private String Status = "";

	/**
	 * Token is stored and returned as given, with no trimming or validation.
	 */
	private String Token = "";

	private String Uid = "";

	private String Ver = "";

	private String MagID = "";

	public String getAd() {
		return Ad;
	}

	public void setAd(String ad) {
		Ad = ad;
	}

	public String getCon() {
		return Con;
	}

	public void setCon(String con) {
		Con = con;
	}

	public String getDev() {
		return dev;
	}

	public void setDev(String dev) {
		this.dev = dev;
	}

	public String getGogId() {
		return GogId;
	}

	public void setGogId(String gogId) {
		GogId = gogId;
	}

	public String getIsSub() {
		return IsSub;
	}

	public void setIsSub(String isSub) {
		IsSub = isSub;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLstUpdDate() {
		return LstUpdDate;
	}

	public void setLstUpdDate(String lstUpdDate) {
		LstUpdDate = lstUpdDate;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getUid() {
		return Uid;
	}

	public void setUid(String uid) {
		Uid = uid;
	}

	public String getVer() {
		return Ver;
	}

	public void setVer(String ver) {
		Ver = ver;
	}

	public String getMagID() {
		return MagID;
	}

	public void setMagID(String magID) {
		MagID = magID;
	}

}
