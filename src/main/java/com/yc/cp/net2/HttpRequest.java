/*
 * A url plus request headers kept in insertion order; putting a repeated name replaces its earlier
 * value.
 */
package com.yc.cp.net2;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
	final String url;
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	public HttpRequest(String url) {
		this.url = url;
	}

	public void putHeader(String name, String value) {
		headers.put(name, value);
	}
}
