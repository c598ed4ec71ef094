/*
 * Shows the splash layout and, at once, asks the cloud service for categories with the argument
 * "1". The request is asynchronous: a failure is logged with its error, and a success logs the
 * image of the third category.
 */
package com.galneren.ebook.true_bookstore.phone;

import android.app.Activity;
import android.os.Bundle;

import com.talvarex.magztertruebook.apis.ApiServices;
import com.talvarex.magztertruebook.apis.MagzterService;
import com.talvarex.magztertruebook.model.Category;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.MLog;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreen extends Activity {

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_splash_screen);
		
		// The service is built from this activity, and the callback fires later, so onCreate
		// returns before any category data exists.
		ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(SplashScreen.this);
		ap.getCategories("1", new Callback<List<Category>>() {

			@Override
			public void failure(RetrofitError error) {
				MLog.i("category", "Fail");
				MException.logException(error);
			}

			@Override
			public void success(List<Category> categories, Response response) {
				// Reads the third category, only when the list holds at least three entries.
				if (categories.size() > 2)
					MLog.i("category",categories.get(2).getImage());
			}
		});
	}
}
