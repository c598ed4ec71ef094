package com.talvarex.magztertruebook.model;

public class GetLanguages implements Comparable<GetLanguages> {

	private String lang = "";
	private String lang_code = "";

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public String getLang_code() {
		return lang_code;
	}

	public void setLang_code(String lang_code) {
		this.lang_code = lang_code;
	}

	/** Orders by lang, ignoring case. */
	@Override
	public int compareTo(GetLanguages another) {
		return lang.compareToIgnoreCase(another.lang);
	}

}
