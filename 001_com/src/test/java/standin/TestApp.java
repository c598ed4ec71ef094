package standin;

import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.MagzterApp;
import com.talvarex.magztertruebook.utils.Utility;

import java.lang.reflect.Field;

/**
 * The app's own Application, started afresh for each test: the app keeps its preferences and
 * database helper in static fields made from the first context it sees, which is right for one
 * process; each test has a new application, so the previous test's are dropped first, with what
 * it wrote in the stand-in services.
 */
public class TestApp extends MagzterApp {

	@Override
	public void onCreate() {
		forgetLastApp(Utility.SharedPreferenceUtility.class);
		forgetLastApp(MagzterDbHelper.class);
		try {
			TestServices.forgetWrites();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}

	private static void forgetLastApp(Class<?> type) {
		try {
			Field field = type.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
