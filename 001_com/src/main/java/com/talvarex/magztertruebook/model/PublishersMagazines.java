package com.talvarex.magztertruebook.model;

public class PublishersMagazines {

	private String age_rating = "";
	private String firstDate = "";
	private String lastDate = "";
	private String latest_issue_id = "";
	private String magazineId = "";
	private String magazineImage = "";
	private String magazineName = "";
	private String versionNumber = "";

	public String getAge_rating() {
		return age_rating;
	}

	public void setAge_rating(String age_rating) {
		this.age_rating = age_rating;
	}

	public String getFirstDate() {
		return firstDate;
	}

	public void setFirstDate(String firstDate) {
		this.firstDate = firstDate;
	}

	public String getLastDate() {
		return lastDate;
	}

	public void setLastDate(String lastDate) {
		this.lastDate = lastDate;
	}

	public String getLatest_issue_id() {
		return latest_issue_id;
	}

	public void setLatest_issue_id(String latest_issue_id) {
		this.latest_issue_id = latest_issue_id;
	}

	public String getMagazineId() {
		return magazineId;
	}

	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}

	public String getMagazineImage() {
		return magazineImage;
	}

	public void setMagazineImage(String magazineImage) {
		this.magazineImage = magazineImage;
	}

	public String getMagazineName() {
		return magazineName;
	}

	public void setMagazineName(String magazineName) {
		this.magazineName = magazineName;
	}

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

}
