/*
 * Stand-in (see README) for an in-app billing purchase.
 */
package com.googleinappbilling.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
