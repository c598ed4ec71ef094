/*
 * Holds four string values, each starting empty, with one get and one set method per field.
 */
package com.talvarex.magztertruebook.model;

public class S3Model {
	private String AK = "";
	private String ST = "";
	private String SK = "";
	private String EX = "";
	public String getAK() {
		return AK;
	}
	public void setAK(String aK) {
		AK = aK;
	}
	public String getST() {
		return ST;
	}
	public void setST(String sT) {
		ST = sT;
	}
	public String getSK() {
		return SK;
	}
	public void setSK(String sK) {
		SK = sK;
	}
	public String getEX() {
		return EX;
	}
	public void setEX(String eX) {
		EX = eX;
	}

}
