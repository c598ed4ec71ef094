package com.drarotor.live;

import com.talvarex.magztertruebook.utils.IOUtils;
import com.talvarex.magztertruebook.utils.MException;
import com.talvarex.magztertruebook.utils.ServiceHost;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a live feed file (categories, articles, article details) as text, through the
 * service-host setting.
 */
public class GetJSONString {

	/** The body of the answer, or "" when the feed cannot be read. */
	public String makeServiceCall(String url) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ServiceHost.url(url)).openConnection();
			try {
				return c.getResponseCode() == 200 ? IOUtils.toString(c.getInputStream()) : "";
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			MException.logException(e);
			return "";
		}
	}
}
