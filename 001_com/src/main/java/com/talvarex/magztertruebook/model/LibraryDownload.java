/*
 * Records one library download as five strings: item, magazine, edition, format type and a time in
 * milliseconds. Each field starts empty.
 */
package com.talvarex.magztertruebook.model;

public class LibraryDownload {
	
	 /**
	  * The fields have no access modifier, so classes in this package can read and write them
	  * directly without using the accessors.
	  */
	 String itemId = "";
	 String magazineId = "";
	 String editionId="";
	 String formatType = "";
	 String currentMilliTime = "";

	public String getItemId() {
		return itemId;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public String getMagazineId() {
		return magazineId;
	}
	public void setMagazineId(String magazineId) {
		this.magazineId = magazineId;
	}
	public String getEditionId() {
		return editionId;
	}
	public void setEditionId(String editionId) {
		this.editionId = editionId;
	}	

	public String getFormatType() {
		return formatType;
	}

	public void setFormatType(String formatType) {
		this.formatType = formatType;
	}
	public String getCurrentMilliTime() {
		return currentMilliTime;
	}
	public void setCurrentMilliTime(String currentMilliTime) {
		this.currentMilliTime = currentMilliTime;
	}
	
}
