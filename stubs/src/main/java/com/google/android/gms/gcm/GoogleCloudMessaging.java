/*
 * Stand-in (see README) for GCM push messaging. register() hands out a registration token for
 * this app install; a push message is delivered as GCM delivers it, a broadcast with action
 * com.google.android.c2dm.intent.RECEIVE and the message fields as extras (see deliver).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return "standin-" + (senderIds.length > 0 ? senderIds[0] : "") + "-" + id;
	}

	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/** Sends a push message to the app as GCM does: an ordered broadcast to its receiver. */
	public static void deliver(Context context, Intent message) {
		message.setAction(RECEIVE);
		message.setPackage(context.getPackageName());
		context.sendOrderedBroadcast(message, null);
	}
}
