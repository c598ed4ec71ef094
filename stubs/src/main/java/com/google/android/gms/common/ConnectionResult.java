/*
 * Stand-in (see README) for Google Play services' connection result codes.
 */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
