package com.drarotor.live.parser;

import com.talvarex.magztertruebook.utils.MException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an article's detail file into the given values: {"id", "title", "headline", "citydate",
 * "body", "highres", "thumb", "video", "author", "format", "url"}.
 */
public class DetailArticleParser {

	public void parser(String json, DetailArticleValues values) {
		try {
			JSONObject a = new JSONObject(json);
			values.id = a.optString("id");
			values.title = a.optString("title");
			values.headLine = a.optString("headline");
			values.cityDate = a.optString("citydate");
			values.body = a.optString("body");
			values.highres = a.optString("highres");
			values.thumb = a.optString("thumb");
			values.video = a.optString("video");
			values.author = a.optString("author");
			values.format = a.optString("format");
			values.url = a.optString("url");
		} catch (JSONException e) {
			MException.logException(e);
		}
	}
}
