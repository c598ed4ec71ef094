/*
 * Lazily created singleton that loads the native library "values" when the class is initialized
 * and exposes native getters. Their names refer to service and storage URLs, purchase and
 * subscription names, an app id, a PDF path and pass, and several keys. Each public j-prefixed
 * method is synchronized and only forwards to its package-private native counterpart. Code outside
 * the package therefore goes through getInstance and these wrappers, and all such calls are
 * serialized on the single instance.
 */
package com.talvarex.magztertruebook.utils;

public class Values {
	static{
		// If the library cannot be found, UnsatisfiedLinkError is thrown here and the class cannot
		// be initialized.
		System.loadLibrary("values");
	}
	static Values instance = null;

	/**
	 * Synchronized on the class, so concurrent first calls still create only one instance.
	 */
	public static synchronized Values getInstance() {
		if (instance == null)
			instance = new Values();
		return instance;
	}

	native String getServiceURL();

	native String getSThreeURL();

	native String getMethodName();

	native String issuePurchased();

	native String subscriptionName();

	native String bookPurchased();

	native String facebookappId();

	native String encodedKey();

	native String purchaseKey();

	native String getKeyA();

	native String getKeyB();

	native String getKeyC();

	native String getKeyD();

	native String getKeyE();

	native String getKeyF();

	native String getJsonKey();

	native String getDistibutionDomain();

	native String getBucketName();

	native String getPdfPath();

	native String getPdfPass();

	native String getKeyKA();

	native String getKeyKB();

	native String getKeyKC();

	/**
	 * Locks the instance, so no two wrapper calls run native code at the same time.
	 */
	public synchronized String jGetServiceUrl() {
		return getServiceURL();
	}

	public synchronized String jGetSthreeUrl() {
		return getSThreeURL();
	}

	public synchronized String jGetMethodName() {
		return getMethodName();
	}

	public synchronized String jGetIssuePurchased() {
		return issuePurchased();
	}

	public synchronized String jGetSubscriptionName() {
		return subscriptionName();
	}

	public synchronized String jGetBookPurchased() {
		return bookPurchased();
	}

	public synchronized String jGetFacebookappId() {
		return facebookappId();
	}

	public synchronized String jGetEncodedKey() {
		return encodedKey();
	}

	public synchronized String jGetPurchaseKey() {
		return purchaseKey();
	}

	public synchronized String jGetKeyA() {
		return getKeyA();
	}

	public synchronized String jGetKeyB() {
		return getKeyB();
	}

	public synchronized String jGetKeyC() {
		return getKeyC();
	}

	public synchronized String jGetKeyD() {
		return getKeyD();
	}

	public synchronized String jGetKeyE() {
		return getKeyE();
	}

	public synchronized String jGetKeyF() {
		return getKeyF();
	}

	public synchronized String jGetJsonKey() {
		return getJsonKey();
	}

	public synchronized String jGetDistributionDomain() {
		return getDistibutionDomain();
	}

	public synchronized String jGetBucketName() {
		return getBucketName();
	}

	public synchronized String jGetPdfPath() {
		return getPdfPath();
	}

	public synchronized String jGetPdfPass() {
		return getPdfPass();
	}

	public synchronized String jGetKey_K_A() {
		return getKeyKA();
	}

	public synchronized String jGetKey_K_B() {
		return getKeyKB();
	}

	public synchronized String jGetKey_K_C() {
		return getKeyKC();
	}
}
