/*
 * Holds sixteen string fields, each starting as the empty string. They are filled either one by
 * one through the setters after the no-argument constructor, or all at once through the full
 * constructor. No method reads or combines the fields; each getter returns exactly what was last
 * stored.
 */
package com.talvarex.magztertruebook.model;

public class Magazines {

	private String mid="";
	private String lud="";
	private String mv="";
	private String mn="";
	private String mg="";
	private String ar="";
	private String miv="";
	private String mcv="";
	private String mmv="";

	private String st="";
	private String an_lid="";
	private String an_fid="";
	private String an_lii="";
	private String an_lmi="";
	private String lang = "";
	private String tpc = "";

	public Magazines() {
		super();
	}
	/**
	 * All sixteen parameters are Strings, so passing them in the wrong order still compiles and
	 * stores values in the wrong fields. A null argument replaces the field's empty-string
	 * default.
	 */
	public Magazines(String mid, String lud, String mv, String mn, String mg, String ar, String miv, String mcv, String mmv, String st, String an_lid, String an_fid, String an_lii, String an_lmi,String lang,String tpc) {
		super();
		this.mid = mid;
		this.lud = lud;
		this.mv = mv;
		this.mn = mn;
		this.mg = mg;
		this.ar = ar;
		this.miv = miv;
		this.mcv = mcv;
		this.mmv = mmv;
		this.st = st;
		this.an_lid = an_lid;
		this.an_fid = an_fid;
		this.an_lii = an_lii;
		this.an_lmi = an_lmi;
		this.lang=lang;
		this.tpc=tpc;
	}
	public String getAn_lmi() {
		return an_lmi;
	}
	public void setAn_lmi(String an_lmi) {
		this.an_lmi = an_lmi;
	}

	public String getAr() {
		return ar;
	}
	public void setAr(String ar) {
		this.ar = ar;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}
	public String getLud() {
		return lud;
	}
	public void setLud(String lud) {
		this.lud = lud;
	}
	public String getMiv() {
		return miv;
	}
	public void setMiv(String miv) {
		this.miv = miv;
	}
	public String getAn_fid() {
		return an_fid;
	}
	public void setAn_fid(String an_fid) {
		this.an_fid = an_fid;
	}
	public String getAn_lid() {
		return an_lid;
	}
	public void setAn_lid(String an_lid) {
		this.an_lid = an_lid;
	}
	public String getAn_lii() {
		return an_lii;
	}
	public void setAn_lii(String an_lii) {
		this.an_lii = an_lii;
	}
	public String getMn() {
		return mn;
	}
	public void setMn(String mn) {
		this.mn = mn;
	}
	public String getMcv() {
		return mcv;
	}
	public void setMcv(String mcv) {
		this.mcv = mcv;
	}
	public String getMv() {
		return mv;
	}
	public void setMv(String mv) {
		this.mv = mv;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getMmv() {
		return mmv;
	}
	public void setMmv(String mmv) {
		this.mmv = mmv;
	}
	public String getMg() {
		return mg;
	}
	public void setMg(String mg) {
		this.mg = mg;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	public String getTpc() {
		return tpc;
	}
	public void setTpc(String tpc) {
		this.tpc = tpc;
	}


}
