/*
 * Describes one purchased item for display: ids, a name, an image path, a subscription flag, an
 * added date and a download percentage. Identity is defined by magId alone through equals and
 * hashCode.
 */
package com.talvarex.magztertruebook.model;

public class Purchases {

	private String issueId = "";
	private String magId = "";
	private String magName = "";
	private String imagePath = "";
	private boolean subscription = false;
	/**
	 * No initializer, so this field is null until it is set, unlike the empty-string defaults
	 * around it.
	 */
	private String magAdddedDate;
	/**
	 * Starts as "0" rather than empty, so a new record reads as zero percent downloaded.
	 */
	private String downloadPercentage ="0";
	
	public String getMagName() {
		return magName;
	}
	public void setMagName(String magName) {
		this.magName = magName;
	}
	public String getIssueId() {
		return issueId;
	}
	public void setIssueId(String issueId) {
		this.issueId = issueId;
	}
	public String getMagId() {
		return magId;
	}
	public void setMagId(String magId) {
		this.magId = magId;
	}
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public boolean isSubscription() {
		return subscription;
	}
	public void setSubscription(boolean subscription) {
		this.subscription = subscription;
	}
	
	/**
	 * Two objects are equal only when their runtime classes match and their magId strings are
	 * equal. Other fields are ignored, so two records for different issues of the same magId count
	 * as one, and a HashSet keeps only the first of them.
	 */
	@Override
	public boolean equals(Object o) {
		if (this.getClass() == o.getClass())
		{
			Purchases purchases = (Purchases)o;
			if(this.magId.equals(purchases.magId)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Hashes magId alone, which matches equals, so equal records land in the same hash bucket; a
	 * null magId hashes to 0.
	 */
	@Override
	public int hashCode() {
		return magId == null ? 0 : magId.hashCode();
	}
	public String getMagAdddedDate() {
		return magAdddedDate;
	}
	public void setMagAdddedDate(String magAdddedDate) {
		this.magAdddedDate = magAdddedDate;
	}
	public String getDownloadPercentage() {
		return downloadPercentage;
	}
	public void setDownloadPercentage(String downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}
	
}
