/*
 * Pairs a store id with a country code, both starting as empty strings, and allows them to be set
 * through the constructor or the setters.
 */
package com.talvarex.magztertruebook.model;

public class StoreID {

	private String store_id = "";
	private String country_code ="";

	public StoreID() {
		super();
	}

	public StoreID(String store_id, String country_code) {
		super();
		this.store_id = store_id;
		this.country_code = country_code;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getCountry_code() {
		return country_code;
	}

	public void setCountry_code(String country_code) {
		this.country_code = country_code;
	}



}
