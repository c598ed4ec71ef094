/*
 * Stand-in (see README) for the Facebook share dialog. There is no Facebook here: a shown
 * content is kept as the last shared one and the callback gets a post id for it.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public class ShareDialog {

	public static Object lastShared;
	private static int posts;
	private FacebookCallback<Sharer.Result> callback;

	public ShareDialog(Activity activity) {
	}

	public static boolean canShow(Class<?> contentType) {
		return true;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<Sharer.Result> callback) {
		this.callback = callback;
	}

	public void show(Object content) {
		lastShared = content;
		if (callback != null)
			callback.onSuccess(new Sharer.Result("post-" + (++posts)));
	}
}
