/*
 * Describes one item stored on the device through string fields, each starting empty. Its
 * compareTo orders items by lastReadMilliSec read as a number. Sorting a list of these with that
 * order puts the largest value first.
 */
package com.talvarex.magztertruebook.model;

public class OnMyDevice implements Comparable{

	private String downloadPercentage = "";
	private String formatType = "";
	private String lastreadissue = "";
	private String en = "";
	private String eid = "";
	private String mid = "";
	private String authour="";
	/**
	 * The field is named setMn but holds the value read by getMn and written by setMn.
	 */
	private String  setMn = "";
	private String lastReadMilliSec = "";
	private String downloadType = "";
	
	public OnMyDevice() {
		super();
	}
	
	/**
	 * The parameter order differs from the field order: authorName comes last and is stored in
	 * authour. downloadType is not set here and stays empty.
	 */
	public OnMyDevice(String downloadPercentage,String formatType, String lastreadissue, String en, String eid,String mid,String setMn,String lastReadMilliSec,String authorName) {
		super();
		this.downloadPercentage = downloadPercentage;
		this.formatType = formatType;
		this.lastreadissue = lastreadissue;
		this.en = en;
		this.eid = eid;
		this.mid = mid;
		this.setMn = setMn;
		this.lastReadMilliSec = lastReadMilliSec;
		this.authour = authorName;
	}
	
	public String getMid() {
		return mid;
	}
	
	public void setMid(String mid) {
		this.mid = mid;
	}
	
	public String getMn() {
		return setMn;
	}
	
	public void setMn(String setMn) {
		this.setMn = setMn;
	}
	public String getDownloadPercentage() {
		return downloadPercentage;
	}


	public void setDownloadPercentage(String downloadPercentage) {
		this.downloadPercentage = downloadPercentage;
	}


	public String getFormatType() {
		return formatType;
	}


	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}


	public String getLastreadissue() {
		return lastreadissue;
	}


	public void setLastreadissue(String lastreadissue) {
		this.lastreadissue = lastreadissue;
	}


	public String getEn() {
		return en;
	}


	public void setEn(String en) {
		this.en = en;
	}


	public String getEid() {
		return eid;
	}


	public void setEid(String eid) {
		this.eid = eid;
	}


	public String getLastReadMilliSec() {
		return lastReadMilliSec;
	}


	public void setLastReadMilliSec(String lastReadMilliSec) {
		this.lastReadMilliSec = lastReadMilliSec;
	}


	/**
	 * Compares the other item's lastReadMilliSec with this one's, so sorting runs from the largest
	 * value to the smallest. Example: this holds "5" and another holds "9"; the values become 5000
	 * and 9000, and 9000 compared with 5000 gives 1, so this sorts after another. Any argument
	 * that is not an OnMyDevice gives 0. A value that is not a decimal long, the default empty
	 * string included, makes Long.parseLong throw NumberFormatException.
	 */
	@Override
	public int compareTo(Object another) {
		int compareTo=0;
		if(another instanceof OnMyDevice)
		{
			 Long studentage=(Long.parseLong(((OnMyDevice) another).getLastReadMilliSec()))*1000;
			Long studentage2=(Long.parseLong(OnMyDevice.this.lastReadMilliSec))*1000;
			compareTo=studentage.compareTo(studentage2);
		}
		return  compareTo;
	}

	public String getAuthour() {
		return authour;
	}

	public void setAuthour(String authour) {
		this.authour = authour;
	}

	public String getDownloadType() {
		return downloadType;
	}

	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}
	
	
	
}
