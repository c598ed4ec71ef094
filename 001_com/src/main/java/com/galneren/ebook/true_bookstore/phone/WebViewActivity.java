package com.galneren.ebook.true_bookstore.phone;

import android.net.Uri;
import android.os.Bundle;

import com.talvarex.magztertruebook.utils.ServiceHost;

/**
 * Card payment in a web view: the payment page of the store's payment service for the item of
 * the extras (user, magazine, issue, subscription, price, item type, country). The outcome is
 * returned as TrueBookWebViewActivity returns it.
 */
public class WebViewActivity extends TrueBookWebViewActivity {

	static final String PAYMENT_PAGE = "https://store.example/truebookservice/android/braintree/android_payment.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Uri.Builder url = Uri.parse(ServiceHost.url(PAYMENT_PAGE)).buildUpon();
		for (String extra : new String[] { "userId", "magId", "issueId", "subscDuration",
				"editionPrice", "subscription", "itemId", "isNewstand", "priceIdentifier", "countryCode" })
			url.appendQueryParameter(extra, String.valueOf(getIntent().getStringExtra(extra)));
		getIntent().putExtra("url", url.build().toString());
		super.onCreate(savedInstanceState);
	}
}
