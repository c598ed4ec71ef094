package com.talvarex.magzter.jncrypt;

import android.util.Base64;

import com.talvarex.magztertruebook.utils.MException;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.JNCryptor;

/**
 * Decrypts the values the server sends (paths, buckets, ids): Base64 of JNCryptor (AES-256)
 * data, with the id or edition id the value belongs to as the password.
 */
public class Security {

	private static final JNCryptor CRYPTOR = new AES256JNCryptor();

	/**
	 * A value sent without an id is not encrypted and is returned as it is; one that does not
	 * decrypt with the id gives "".
	 */
	public static String getD(String cipher, String id) {
		if (id == null || id.length() == 0)
			return cipher;
		try {
			byte[] data = Base64.decode(cipher, Base64.DEFAULT);
			return new String(CRYPTOR.decryptData(data, id.toCharArray()), "UTF-8");
		} catch (Exception e) {
			MException.logException(e);
			return "";
		}
	}

	/** A value of the given edition; the key label names no key of its own here. */
	public static String getE(String value, String editionId, String keyLabel) {
		return getD(value, editionId);
	}
}
