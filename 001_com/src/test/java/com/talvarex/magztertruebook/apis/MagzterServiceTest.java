/*
 * Calls the Retrofit services built by MagzterService against the services TestServices starts,
 * both synchronously and through a callback. The callback result is captured in a one-slot array.
 * The test then runs the main looper until the slot is set, because Retrofit hands the result to
 * the callback on the main thread rather than inside the call.
 */
package com.talvarex.magztertruebook.apis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.talvarex.magztertruebook.model.OfferStatus;
import com.talvarex.magztertruebook.model.StoreID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class MagzterServiceTest {

	@BeforeClass
	public static void startServices() throws Exception {
		TestServices.start();
	}

	@Test
	public void readsAListAndASingleObjectAsAList() throws Exception {
		ApiServices ap = MagzterService.getNormalServices(RuntimeEnvironment.getApplication());
		List<StoreID> ids = ap.getStoreId();
		assertEquals("7", ids.get(0).getStore_id());
		assertEquals("TH", ids.get(0).getCountry_code());

		// Holds either the list or the RetrofitError, so a failure makes the cast below throw
		// instead of passing silently.
		final Object[] result = new Object[1];
		MagzterService.getCloudFrontServicesTrueBook(RuntimeEnvironment.getApplication())
				.getPopupStuts(new Callback<List<OfferStatus>>() {
					@Override
					public void success(List<OfferStatus> list, Response response) {
						result[0] = list;
					}

					@Override
					public void failure(RetrofitError error) {
						result[0] = error;
					}
				});
		// Waits at most about five seconds, 500 rounds of 10 ms each, before giving up and reading
		// whatever is in the slot.
		for (int i = 0; i < 500 && result[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		@SuppressWarnings("unchecked")
		List<OfferStatus> status = (List<OfferStatus>) result[0];
		assertEquals(1, status.size());
		assertEquals(1, status.get(0).getIs_enabled());
	}

	@Test
	public void magazinesOfACategoryComeFromTheData() {
		ApiServices ap = MagzterService.getCloudFrontServicesTrueBook(RuntimeEnvironment.getApplication());
		// Category 10 yields the mid field "1,2" as one string and category 11 yields "3". An
		// unknown category 99 gives an empty list rather than an error.
		assertEquals("1,2", ap.getMagazineForCategories("TH", "7", "10", "1").get(0).getMid());
		assertEquals("3", ap.getMagazineForCategories("TH", "7", "11", "1").get(0).getMid());
		assertTrue(ap.getMagazineForCategories("TH", "7", "99", "1").isEmpty());
	}
}
