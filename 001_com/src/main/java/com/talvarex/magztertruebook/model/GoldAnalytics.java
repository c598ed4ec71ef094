/*
 * Holds eight String fields that start empty, each with a plain getter and setter. Values that
 * look numeric, such as page_reads, are kept as text.
 */
package com.talvarex.magztertruebook.model;

public class GoldAnalytics {
	
	/**
	 * The accessor pairs appear in a different order from the field declarations, which has no
	 * effect on behaviour.
	 */
	private String status = "";

	private String lud = "";

	private String id = "";

	private String iss_id = "";

	private String iss_type = "";

	private String mag_id = "";

	/**
	 * page_reads stays a String. Summing or comparing reads needs parsing by the caller, which
	 * must allow for the empty default.
	 */
	private String page_reads = "";
	
	private String type = "";

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public String getLud() {
		return lud;
	}

	public void setLud(String lud) {
		this.lud = lud;
	}
	
	public String getIss_id() {
		return iss_id;
	}

	public void setIss_id(String iss_id) {
		this.iss_id = iss_id;
	}
	
	public String getMag_id() {
		return mag_id;
	}

	public void setMag_id(String mag_id) {
		this.mag_id = mag_id;
	}
	
	
	
	public String getIss_type() {
		return iss_type;
	}

	public void setIss_type(String iss_type) {
		this.iss_type = iss_type;
	}

	public String getPage_reads() {
		return page_reads;
	}

	public void setPage_reads(String page_reads) {
		this.page_reads = page_reads;
	}
	

}
