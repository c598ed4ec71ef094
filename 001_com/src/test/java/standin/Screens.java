package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneren.ebook.true_bookstore.phone.DownloadService;
import com.galneren.ebook.true_bookstore.phone.HomeScreen;
import com.galneren.ebook.true_bookstore.phone.SplashActivity;
import com.talvarex.magztertruebook.db.MagzterDbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;

/** Reaches the app's screens the way the start does, and lets the app run meanwhile. */
import java.util.concurrent.Callable;
import java.util.function.Consumer;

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
		// the touch goes to the view that listens for it, the text or a parent around it
		while (!view.hasOnClickListeners() && view.getParent() instanceof View)
			view = (View) view.getParent();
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

	/** The view under root showing the drawable as its picture or background. */
	public static View withPicture(View root, int drawable) {
		Drawable shown = root instanceof ImageView ? ((ImageView) root).getDrawable() : null;
		if ((shown != null && shadowOf(shown).getCreatedFromResId() == drawable)
				|| (root.getBackground() != null && shadowOf(root.getBackground()).getCreatedFromResId() == drawable))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withPicture(((ViewGroup) root).getChildAt(i), drawable);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view under root of the kind. */
	public static View find(View root, Class<? extends View> kind) {
		if (kind.isInstance(root))
			return root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), kind);
				if (found != null)
					return found;
			}
		return null;
	}

	private static ServiceController<DownloadService> downloads;
	private static Application downloadsApp;

	/** Does the host's part for the services the app has started: hands them their commands. */
	public static void runServices() {
		Application app = RuntimeEnvironment.getApplication();
		if (downloadsApp != app) {
			downloads = Robolectric.buildService(DownloadService.class).create();
			downloadsApp = app;
		}
		for (Intent intent = shadowOf(app).getNextStartedService(); intent != null; intent = shadowOf(app)
				.getNextStartedService())
			if (DownloadService.class.getName().equals(intent.getComponent().getClassName()))
				downloads.withIntent(intent).startCommand(0, 1);
	}

	/** Lets the app and the services run until the condition holds, for at most the given rounds. */
	public static void until(int rounds, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < rounds && !done.call(); i++) {
			runServices();
			idle(1);
		}
	}

	/** The first run from the launcher activity up to the home screen it opens. */
	public static HomeScreen home() throws Exception {
		return home(null).get();
	}

	/** The same, with the user's stored details (e.g. a signed-in user) before home opens. */
	public static ActivityController<HomeScreen> home(ContentValues user) throws Exception {
		return home(user, db -> {
		});
	}

	/** The same, with what the app had stored before (e.g. changes not yet synced). */
	public static ActivityController<HomeScreen> home(ContentValues user, Consumer<MagzterDbHelper> stored)
			throws Exception {
		TestServices.start();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent intent = next(splash);
		if (user != null) {
			MagzterDbHelper db = new MagzterDbHelper(splash);
			db.open();
			// the user signs in on a device that has its store country, as the start stores it
			for (int i = 0; i < 500 && db.getUserDetails().getCountry_Code() == null; i++)
				idle(1);
			db.insert_UserDetails(user);
			stored.accept(db);
		}
		ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class, intent).setup();
		idle(50);
		return home;
	}
}
