package com.talvarex.magztertruebook.fragment;

import android.graphics.Point;
import android.support.v4.app.Fragment;

/**
 * Settings section for family sharing, made for the screen's size.
 */
public class FamilySharingFragment extends Fragment {

	private final float screenInches;
	private final Point screenSize;

	/** Used by the system to re-create the fragment. */
	public FamilySharingFragment() {
		this(0, null);
	}

	public FamilySharingFragment(float screenInches, Point screenSize) {
		this.screenInches = screenInches;
		this.screenSize = screenSize;
	}
}
