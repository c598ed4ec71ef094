package com.drarotor.live.widgets;

/**
 * Told which tab was tapped: the main tab, and the child tab (-1 for the main tab itself).
 */
public interface OnTabClickListener {
	void onTabClicked(int mainTab, int childTab);
}
