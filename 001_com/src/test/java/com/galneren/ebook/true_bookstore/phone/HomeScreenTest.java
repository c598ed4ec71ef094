package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void storeHomeShowsBannersAndABannerTapOpensItsMagazine() throws Exception {
		HomeScreen home = Screens.home();
		ViewPager banner = (ViewPager) home.findViewById(R.id.banner);
		assertEquals(1, ((com.galneren.ebook.true_bookstore.phone.MyPagerAdapter) banner.getAdapter()).getRealCount());
		((ViewGroup) banner.getChildAt(0)).performClick();
		Intent opened = Screens.next(home);
		assertEquals(IssueScreen.class.getName(), opened.getComponent().getClassName());
		assertEquals("1", opened.getStringExtra("magazineid"));
	}
}
