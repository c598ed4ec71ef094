/*
 * Stand-in (see README) for the signed-in Facebook profile. The account on this device is the
 * JSON object in the system property "facebook.account" (id, first_name, last_name, email,
 * gender, link), set by the start command or a test; the stand-in login makes it current.
 */
package com.facebook;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Profile {

	public static final String ACCOUNT = "facebook.account";

	private static Profile current;
	static final List<ProfileTracker> TRACKERS = new ArrayList<ProfileTracker>();

	private final JSONObject json;

	private Profile(JSONObject json) {
		this.json = json;
	}

	/** The account on this device, or null when none is set. */
	public static Profile fromAccount() {
		String account = System.getProperty(ACCOUNT);
		if (account == null || account.isEmpty())
			return null;
		try {
			return new Profile(new JSONObject(account));
		} catch (JSONException e) {
			throw new FacebookException(e.getMessage());
		}
	}

	public static Profile getCurrentProfile() {
		return current;
	}

	public static void setCurrentProfile(Profile profile) {
		Profile old = current;
		current = profile;
		for (ProfileTracker tracker : new ArrayList<ProfileTracker>(TRACKERS))
			tracker.onCurrentProfileChanged(old, profile);
	}

	public String getId() {
		return json.optString("id");
	}

	public String getFirstName() {
		return json.optString("first_name");
	}

	public String getLastName() {
		return json.optString("last_name");
	}

	public String getEmail() {
		return json.optString("email");
	}

	public String getGender() {
		return json.optString("gender");
	}

	public Uri getLinkUri() {
		return Uri.parse(json.optString("link"));
	}
}
