/*
 * Keeps a start value and an end value as Long, each starting at 0, and parses both from Strings
 * in the setters.
 */
package com.talvarex.magztertruebook.model;

public class GetSubscribedIssues {
	
	Long startDate=0L;
	Long endDate=0L;

	public Long getStartDate() {
		return startDate;
	}

	/**
	 * Long.parseLong throws NumberFormatException on null, empty or non-numeric text and leaves
	 * the field unchanged; "1700" becomes 1700L.
	 */
	public void setStartDate(String startDate) {
		this.startDate = Long.parseLong(startDate);
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = Long.parseLong(endDate);
	}
	
	
	

}
