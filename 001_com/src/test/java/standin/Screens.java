package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galneren.ebook.true_bookstore.phone.HomeScreen;
import com.galneren.ebook.true_bookstore.phone.SplashActivity;

import org.robolectric.Robolectric;

/** Reaches the app's screens the way the start does, and lets the app run meanwhile. */
public class Screens {

	public static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** The next screen the activity opened, waiting up to five seconds for it. */
	public static Intent next(Activity from) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 500 && next == null; i++) {
			idle(1);
			next = shadowOf(from).getNextStartedActivity();
		}
		return next;
	}

	/** The first run from the launcher activity up to the home screen it opens. */
	public static HomeScreen home() throws Exception {
		TestServices.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next(splash)).setup().get();
		idle(50);
		return home;
	}
}
