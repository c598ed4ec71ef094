/*
 * Picks the Flurry key: while DEBUG is false, getFlurryKey returns the production key.
 */
package com.talvarex.magztertruebook.utils;

public class FlurryKey {

	private static boolean DEBUG = false;
	private static String FLURRY_DEBUG_KEY = "YOUR_FLURRY_DEBUG_KEY";
	private static String FLURRY_PRODUCTION_KEY = "YOUR_FLURRY_PRODUCTION_KEY";
	
	public static String getFlurryKey()
	{
		return DEBUG?FLURRY_DEBUG_KEY:FLURRY_PRODUCTION_KEY;
	}
}
