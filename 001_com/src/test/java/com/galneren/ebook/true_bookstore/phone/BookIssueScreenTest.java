package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class BookIssueScreenTest {

	@Test
	public void bookDetailsComeFromTheServices() throws Exception {
		HomeScreen home = Screens.home();
		BookIssueScreen book = Robolectric.buildActivity(BookIssueScreen.class,
				new Intent(home, BookIssueScreen.class).putExtra("bookId", "501")).setup().get();
		Screens.idle(100);
		View screen = book.getWindow().getDecorView();
		assertNotNull(Screens.find(screen, "River Tales"));
		assertNotNull(Screens.find(screen, "Mai Chan"));
		assertNotNull(Screens.find(screen, "Stories told along the river."));
		assertNotNull(Screens.find(screen, "Ivr press *455*501#"));
		assertNotNull(Screens.find(screen, "THB 99"));
	}
}
