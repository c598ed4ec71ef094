/*
 * Handles a broadcast by fetching the HomeScreen reference stored on the application object.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talvarex.magztertruebook.utils.MagzterApp;

public class MyReceiverUIUpdate extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		HomeScreen mainActivity = ((MagzterApp)context.getApplicationContext()).mainActivity;

	}

}
