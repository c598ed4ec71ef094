package com.talvarex.magztertruebook.utils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SOAP call to the app's service: a method with its properties, sent as a SOAP envelope to
 * the service URL (through the service-host setting).
 */
public class MSoap {

	private final String method;
	private final boolean dotNet;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private String xml = "";

	public MSoap(String method, boolean dotNet) {
		this.method = method;
		this.dotNet = dotNet;
	}

	public void addProperty(String name, String value) {
		properties.put(name, value);
	}

	public String generateXML() {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> p : properties.entrySet())
			body.append('<').append(p.getKey()).append('>').append(escape(p.getValue()))
					.append("</").append(p.getKey()).append('>');
		xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body><" + method + (dotNet ? " xmlns=\"http://tempuri.org/\"" : "") + ">"
				+ body + "</" + method + "></soap:Body></soap:Envelope>";
		return xml;
	}

	/** Posts the envelope; returns the response, or "" when the call fails. */
	public String callSOAPServer() {
		try {
			String url = ServiceHost.url(Values.getInstance().jGetServiceUrl());
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", dotNet ? "http://tempuri.org/" + method : method);
			try (OutputStream out = c.getOutputStream()) {
				out.write(xml.getBytes("UTF-8"));
			}
			return IOUtils.toString(c.getInputStream());
		} catch (Exception e) {
			MException.logException(e);
			return "";
		}
	}

	private static String escape(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
