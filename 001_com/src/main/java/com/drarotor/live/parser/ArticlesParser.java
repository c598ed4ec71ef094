package com.drarotor.live.parser;

import com.talvarex.magztertruebook.model.GetArticles;
import com.talvarex.magztertruebook.utils.MException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a category's articles file: {"articles": [{"title", "desc", "thumb", "url", "date",
 * "author", "format"}]}; "url" names the article's detail file.
 */
public class ArticlesParser {

	public void parser(String json, ArrayList<GetArticles> articles) {
		try {
			JSONArray all = new JSONObject(json).getJSONArray("articles");
			for (int i = 0; i < all.length(); i++) {
				JSONObject a = all.getJSONObject(i);
				articles.add(new GetArticles(a.optString("title"), a.optString("desc"),
						a.optString("thumb"), a.optString("url"), a.optString("date"),
						a.optString("author"), a.optString("format")));
			}
		} catch (JSONException e) {
			MException.logException(e);
		}
	}
}
