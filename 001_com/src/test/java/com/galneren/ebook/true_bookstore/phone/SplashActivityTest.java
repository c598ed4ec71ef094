/*
 * Tests of SplashActivity in three cases: a first run that fills the local database, a later run
 * that goes straight home and registers the push token, and an offline first run. Each test starts
 * TestServices first. The local idle helper alternates running the main looper's queued tasks with
 * a 10 ms sleep, so that work on other threads can post its results back.
 */
package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.talvarex.magztertruebook.amazon.DynamoDB;
import com.talvarex.magztertruebook.db.MagzterDbHelper;
import com.talvarex.magztertruebook.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void firstRunFillsTheDatabaseAndOpensHome() throws Exception {
		TestServices.start();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = null;
		// The first run starts HomeScreen only after its downloads finish. The loop polls for it
		// for up to 500 rounds of idle plus 10 ms.
		for (int i = 0; i < 500 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			next = shadowOf(splash.get()).getNextStartedActivity();
		}
		assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
		// Twenty more rounds let writes still queued after HomeScreen was started reach the
		// database before it is read.
		idle(20);
		MagzterDbHelper db = new MagzterDbHelper(RuntimeEnvironment.getApplication());
		db.open();
		// The first run stores store "7", categories, category descriptions, three magazines, the
		// "TH" exchange rate and two languages.
		assertEquals("7", db.getUserDetails().getStoreID());
		assertEquals("Stories", db.getCategories("2").get(0).getName());
		assertEquals("Cars and driving", db.getCatDesc("11"));
		assertEquals(3, db.getMagazines().size());
		assertEquals("35.5", db.getForex("TH").get(0).getRate());
		assertEquals(2, db.getLanguages().size());
		// the interest grid shows the categories the first run fetched
		android.widget.GridView interests = (android.widget.GridView) splash.get().findViewById(R.id.dynamic_grid_1);
		assertTrue(interests.getAdapter().getCount() > 0);
	}

	private static void idle(int times) throws InterruptedException {
		for (int i = 0; i < times; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	@Test
	public void laterRunGoesHomeAndRegistersThePushToken() throws Exception {
		TestServices.start();
		// With the first-run flag false, HomeScreen is started during setup(), so it can be read
		// without any idling.
		Utility.SharedPreferenceUtility.getInstance(RuntimeEnvironment.getApplication())
				.setBoolean(SplashActivity.APP_FIRST_TIME, false);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(HomeScreen.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		String device = Settings.Secure.getString(splash.getContentResolver(), Settings.Secure.ANDROID_ID);
		DynamoDB dynamo = new DynamoDB(splash);
		// The push registration is written in the background under the device's ANDROID_ID. The
		// loop polls up to 300 rounds until exactly one record exists.
		for (int i = 0; i < 300 && dynamo.getMag_And_Art__Push(device).isEmpty(); i++)
			idle(1);
		assertEquals(1, dynamo.getMag_And_Art__Push(device).size());
		// The token stored under "reg_id" starts with the prefix the test services issue.
		assertTrue(Utility.SharedPreferenceUtility.getInstance(splash).getString("reg_id")
				.startsWith("standin-"));
	}

	@Test
	public void firstRunOfflineOnlySaysSo() throws Exception {
		TestServices.start();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline. The first run then only shows a toast
		// and starts no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		idle(10);
		assertEquals(splash.getString(R.string.please_check_your_internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
