package com.talvarex.magztertruebook.utils;

/**
 * The app's AsyncTask: the platform's, under the name the app's tasks extend.
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
