/*
 * Checks that GridDynamicAdapter's cell for a category loads the category picture from the URL
 * TestServices serves, and stores it in a file named after the category id. The test builds one
 * cell and then runs the main looper until the image view's bitmap reaches the expected width,
 * because the picture arrives asynchronously.
 */
package com.talvarex.magztertruebook.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.galneren.ebook.true_bookstore.phone.R;
import com.talvarex.magztertruebook.model.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import standin.TestServices;

@RunWith(RobolectricTestRunner.class)
public class GridDynamicAdapterTest {

	/**
	 * Casts without a check, so any drawable that is not a BitmapDrawable fails the test with a
	 * ClassCastException.
	 */
	private static int width(ImageView image) {
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void interestCellShowsTheCategoryPictureCachedUnderItsKey() throws Exception {
		String url = TestServices.start().url();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Category travel = new Category("10", "Travel", url + "/images/category1.png", "1");
		File cached = new File("/sdcard/MagzterImages/10.png");
		// Deleting the file first means the length check at the end proves that this run wrote it.
		cached.delete();

		View cell = new GridDynamicAdapter(activity, Arrays.asList(travel), 3)
				.getView(0, null, new GridView(activity));
		ImageView image = (ImageView) cell.findViewById(R.id.item_img);
		// the placeholder shows until the 120 px wide picture has arrived
		for (int i = 0; i < 500 && width(image) != 120; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}

		assertEquals(120, width(image));
		assertTrue(cached.length() > 0);
	}
}
