/*
 * Stand-in (see README) for the Facebook SDK's profile tracker: told when the current profile
 * changes.
 */
package com.facebook;

public abstract class ProfileTracker {

	public ProfileTracker() {
		Profile.TRACKERS.add(this);
	}

	protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

	public void stopTracking() {
		Profile.TRACKERS.remove(this);
	}
}
