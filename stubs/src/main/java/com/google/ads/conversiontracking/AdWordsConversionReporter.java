/*
 * Stand-in (see README) for AdWords conversion tracking: conversions are only logged.
 */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {

	public static void reportWithConversionId(Context context, String conversionId, String label,
			String value, boolean repeatable) {
		Log.d("AdWords", conversionId + " " + label + " " + value);
	}
}
