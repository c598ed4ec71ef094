/*
 * Wraps a single int flag, which is 0 until setIs_enabled is called.
 */
package com.talvarex.magztertruebook.model;

public class OfferStatus {
	
	 private int is_enabled;

	public int getIs_enabled() {
		return is_enabled;
	}

	public void setIs_enabled(int is_enabled) {
		this.is_enabled = is_enabled;
	}
	 
}
