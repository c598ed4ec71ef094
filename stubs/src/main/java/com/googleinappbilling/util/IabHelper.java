/*
 * Stand-in (see README) for the Play Store in-app billing helper. Setup succeeds; every purchase
 * answers unpaid (the item cannot be bought here), so nothing is ever granted.
 */
package com.googleinappbilling.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK,
				"Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		listener.onIabPurchaseFinished(new IabResult(
				IabResult.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item not bought: " + sku), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (listener != null)
			listener.onConsumeFinished(purchase, new IabResult(
					IabResult.BILLING_RESPONSE_RESULT_OK, "Consumed."));
	}

	public void dispose() {
	}
}
