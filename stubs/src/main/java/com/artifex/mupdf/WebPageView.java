/*
 * Stand-in (see README) for the MuPDF viewer's web page view, which shows an interactive (HTML)
 * or advertisement page of an issue in a WebView.
 */
package com.artifex.mupdf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class WebPageView extends FrameLayout {

	private final WebView mWebView;
	private String mUrl = "0";

	public WebPageView(Context context) {
		super(context);
		mWebView = new WebView(context);
		addView(mWebView);
	}

	/** The page's address; "0" clears it. */
	public void setPage(String url) {
		mUrl = url;
		if ("0".equals(url))
			mWebView.loadUrl("about:blank");
	}

	/** The page has come to rest on screen: load it. */
	public void settled() {
		if (!"0".equals(mUrl))
			mWebView.loadUrl(mUrl);
	}
}
