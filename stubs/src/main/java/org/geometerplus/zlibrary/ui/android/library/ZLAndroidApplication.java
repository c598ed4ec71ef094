/*
 * Stand-in (see README) for the FBReader engine's Android application class, which the app's
 * Application extends.
 */
package org.geometerplus.zlibrary.ui.android.library;

import android.app.Application;

public class ZLAndroidApplication extends Application {
}
