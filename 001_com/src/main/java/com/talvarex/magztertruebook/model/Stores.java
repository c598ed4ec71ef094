package com.talvarex.magztertruebook.model;

public class Stores implements Comparable<Stores> {

	private String country_code = "";
	private String store_id = "";
	private String store_name = "";

	public String getCountry_code() {
		return country_code;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	/** Orders by store_name, ignoring case. */
	@Override
	public int compareTo(Stores another) {
		return store_name.compareToIgnoreCase(another.store_name);
	}

}
