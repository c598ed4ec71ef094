/*
 * Holds a list of Articles entries together with three String values named pg_sno, total and next.
 * The outer class and its inner Articles class both implement Serializable, so a whole instance
 * can go through Java serialization. Articles is a non-static inner class, so each entry carries a
 * reference to an enclosing GetArticle and can only be created through one.
 */
package com.talvarex.magztertruebook.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class's structure. Any
 * change to fields or methods alters it and stops older serialized streams from deserializing.
 */
public class GetArticle implements Serializable {

	/**
	 * The list field is public and shares its name with the inner class. It starts empty, and
	 * getmArticlesList returns this same reference, so callers can also reach the list directly.
	 */
	public ArrayList<Articles> Articles = new ArrayList<Articles>();

	/**
	 * Unlike most model classes in this package, these String fields have no initialiser, so their
	 * getters return null until they are set.
	 */
	private String pg_sno;

	private String total;

	private String next;

	public String getPg_sno() {
		return pg_sno;
	}

	public void setPg_sno(String pg_sno) {
		this.pg_sno = pg_sno;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public ArrayList<Articles> getmArticlesList() {
		return Articles;
	}

	public void setmArticlesList(ArrayList<Articles> mArticlesList) {
		this.Articles = mArticlesList;
	}

	/**
	 * Being non-static, each Articles entry is created as outer.new Articles() and is serialized
	 * together with its enclosing GetArticle, which is Serializable.
	 */
	public class Articles implements Serializable {

		private String issueid;
		private String title;
		/**
		 * This pg_sno belongs to the entry and is separate from the outer field of the same name.
		 */
		private String pg_sno;
		private String thumb;
		private String date;
		private String issuename;
		private String magname;
		private String path;
		/**
		 * Four fields share one declaration; like the rest of this class's fields, they start as
		 * null.
		 */
		private String format_type, is_rht_lft, is_sei, issthree;
		private String magid;

		public String getMagid() {
			return magid;
		}

		public void setMagid(String magid) {
			this.magid = magid;
		}

		public String getIssueid() {
			return issueid;
		}

		public void setIssueid(String issueid) {
			this.issueid = issueid;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPg_sno() {
			return pg_sno;
		}

		public void setPg_sno(String pg_sno) {
			this.pg_sno = pg_sno;
		}

		public String getThumb() {
			return thumb;
		}

		public void setThumb(String thumb) {
			this.thumb = thumb;
		}

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getIssuename() {
			return issuename;
		}

		public void setIssuename(String issuename) {
			this.issuename = issuename;
		}

		public String getMagname() {
			return magname;
		}

		public void setMagname(String magname) {
			this.magname = magname;
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getFormat_type() {
			return format_type;
		}

		public void setFormat_type(String format_type) {
			this.format_type = format_type;
		}

		public String getIs_rht_lft() {
			return is_rht_lft;
		}

		public void setIs_rht_lft(String is_rht_lft) {
			this.is_rht_lft = is_rht_lft;
		}

		public String getIs_sei() {
			return is_sei;
		}

		public void setIs_sei(String is_sei) {
			this.is_sei = is_sei;
		}

		public String getIssthree() {
			return issthree;
		}

		public void setIssthree(String issthree) {
			this.issthree = issthree;
		}
	}

}
