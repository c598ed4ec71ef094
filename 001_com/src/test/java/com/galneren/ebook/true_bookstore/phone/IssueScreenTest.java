package com.galneren.ebook.true_bookstore.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Screens;

@RunWith(RobolectricTestRunner.class)
public class IssueScreenTest {

	/** The issue screen of the magazine, opened from home as a cover tap opens it. */
	static IssueScreen open(String magazineId) throws Exception {
		HomeScreen home = Screens.home();
		IssueScreen issues = Robolectric.buildActivity(IssueScreen.class,
				new Intent(home, IssueScreen.class).putExtra("magazineid", magazineId)).setup().get();
		Screens.idle(100);
		return issues;
	}

	@Test
	public void issueListShowsTheLatestIssueAndThePreviousOnes() throws Exception {
		IssueScreen issues = open("1");
		android.view.View screen = issues.getWindow().getDecorView();
		assertNotNull(Screens.find(screen, "Cars Weekly"));
		assertNotNull(Screens.find(screen, "December 2026"));
		// 0.99 USD at the store's rate of 35.5
		assertNotNull(Screens.find(screen, "฿ 35.15"));
		GridView previous = (GridView) Screens.find(screen, com.talvarex.magztertruebook.views.ExpandedGridView.class);
		assertEquals(1, previous.getAdapter().getCount());
		assertNotNull(Screens.find(previous, "November 2026"));
	}
}
