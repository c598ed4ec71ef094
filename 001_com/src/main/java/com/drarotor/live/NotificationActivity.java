package com.drarotor.live;

import android.app.Activity;
import android.os.Bundle;

import com.drarotor.live.parser.DetailArticleValues;

import java.util.HashMap;

/**
 * Opens the live article of a push notification (the extras feedId, articleId and Format).
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DetailArticleWebView article = new DetailArticleWebView(this,
				new HashMap<String, DetailArticleValues>(), getIntent().getStringExtra("articleId"),
				getIntent().getStringExtra("Format"), getIntent().getStringExtra("feedId"));
		setContentView(article);
		article.checkForValue();
	}
}
