package com.talvarex.magzterv3.epub;

import android.graphics.drawable.Drawable;

/**
 * One item of a quick action popup: an id, a title and an icon; a sticky item leaves the popup
 * open when tapped.
 */
public class ActionItem {

	private final int actionId;
	private final String title;
	private final Drawable icon;
	private boolean sticky;

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSticky() {
		return sticky;
	}
}
