package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.TestServices;

/**
 * The start command's host driver (README): starts the stand-in services, launches the app from
 * the manifest's launcher activity and follows the screens it opens, printing each one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		TestServices.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(launch, 0);
		Activity screen = open(launch.setClassName(launcher.activityInfo.packageName,
				launcher.activityInfo.name));
		// 1000 rounds of idling and a 10 ms sleep give background threads about ten seconds to
		// post their work to the main looper.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			Intent next = shadowOf(screen).getNextStartedActivity();
			// Only intents naming a component are followed, since a class to build is needed; any
			// others are skipped.
			if (next != null && next.getComponent() != null)
				screen = open(next);
		}
		System.out.println("The app is at " + screen.getClass().getSimpleName());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		System.out.println("Opening " + intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
