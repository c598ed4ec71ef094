package com.talvarex.magztertruebook.utils;

/**
 * The one setting for the service hosts. When the system property "magzter.services" holds a
 * base URL (e.g. http://127.0.0.1:8080), every service the app calls goes to that host, with the
 * path the code gives; unset, the code's own hosts stay.
 */
public class ServiceHost {

	public static final String PROPERTY = "magzter.services";

	public static String base() {
		String base = System.getProperty(PROPERTY);
		return base == null || base.length() == 0 ? null : base;
	}

	public static String url(String url) {
		String base = base();
		if (base == null)
			return url;
		int scheme = url.indexOf("://");
		int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
		return base + (path < 0 ? "" : url.substring(path));
	}
}
