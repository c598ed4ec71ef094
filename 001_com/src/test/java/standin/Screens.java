package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

	/** Taps the view under root that shows the text. */
	public static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null)
			throw new AssertionError("nothing shows " + text);
		view.performClick();
	}

	public static View find(View root, String text) {
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText()))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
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
