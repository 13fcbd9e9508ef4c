/*
 * run opens the connection, sends the headers and reads the status. For a positive status it also
 * copies the response headers and opens the body stream, leaving status, error and content for the
 * getters and the listener. ApiClient.fetch calls run directly, reads getContent and then calls
 * disconnect.
 */
package com.yc.cp.net2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a GET and reports to its listener. Headers with an empty name are not sent. Once ended by
 * disconnect or abort it reports nothing, until connect readies it to run again.
 */
public class HttpRequestTask implements HttpTask {
	final Context context;
	final HttpRequest request;
	private ResponseCallback listener;
	private volatile boolean ended;
	private HttpURLConnection connection;
	private Map<String, String> headers = new HashMap<String, String>();
	private int status;
	private Exception error;
	private InputStream content;

	public HttpRequestTask(Context context, HttpRequest request) {
		this.context = context;
		this.request = request;
	}

	@Override
	public void run() {
		if (ended)
			return;
		try {
			connection = (HttpURLConnection) new URL(request.url).openConnection();
			for (Map.Entry<String, String> header : request.headers.entrySet())
				if (header.getKey().length() > 0)
					connection.setRequestProperty(header.getKey(), header.getValue());
			status = connection.getResponseCode();
		} catch (IOException e) {
			error = e;
			status = -3;
		}
		// Negative codes skip header and body reading, so after a connect failure getHeaders is
		// empty and getContent is null.
		if (status > 0) {
			for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet())
				if (field.getKey() != null)
					headers.put(field.getKey(), field.getValue().get(0));
			try {
				// Codes of 400 and up are read from the error stream, because getInputStream
				// throws for them.
				content = status < 400 ? connection.getInputStream() : connection.getErrorStream();
			} catch (IOException e) {
				error = e;
				status = -4;
			}
		}
		// ended is checked again because disconnect may come from another thread while the request
		// runs; volatile makes that write visible here.
		if (!ended && listener != null)
			listener.onStatus(this, status);
	}

	@Override
	public Map<String, String> getHeaders() {
		return headers;
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public HttpRequest getRequest() {
		return request;
	}

	@Override
	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}

	@Override
	public Exception getError() {
		return error;
	}

	@Override
	public InputStream getContent() {
		return content;
	}

	@Override
	public void connect() {
		ended = false;
	}

	@Override
	public void disconnect() {
		ended = true;
		if (connection != null)
			connection.disconnect();
	}

	@Override
	public void abort() {
		disconnect();
	}
}
