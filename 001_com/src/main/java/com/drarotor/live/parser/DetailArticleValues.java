/*
 * Holds the eleven string fields of one live article. The fields are package-visible so the parser
 * in this package can fill them after construction, and only five of them have getters.
 */
package com.drarotor.live.parser;

/**
 * The details of one live article, as its detail file gives them.
 */
public class DetailArticleValues {

	String id, title, headLine, cityDate, body, highres, thumb, video, author, format, url;

	/**
	 * The values are stored as given, so a null argument stays null until the parser overwrites
	 * it.
	 */
	public DetailArticleValues(String id, String title, String headLine, String cityDate, String body,
			String highres, String thumb, String video, String author, String format, String url) {
		this.id = id;
		this.title = title;
		this.headLine = headLine;
		this.cityDate = cityDate;
		this.body = body;
		this.highres = highres;
		this.thumb = thumb;
		this.video = video;
		this.author = author;
		this.format = format;
		this.url = url;
	}

	public String getHeadLine() {
		return headLine;
	}

	public String getCityDate() {
		return cityDate;
	}

	public String getBody() {
		return body;
	}

	public String getHighres() {
		return highres;
	}

	public String getVideo() {
		return video;
	}
}
