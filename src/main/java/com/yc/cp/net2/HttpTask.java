package com.yc.cp.net2;

import java.io.InputStream;
import java.util.Map;

/**
 * A request that RequestPool runs in the background.
 */
public interface HttpTask extends Runnable {
	Map<String, String> getHeaders();

	int getStatus();

	HttpRequest getRequest();

	void setListener(ResponseCallback listener);

	Exception getError();

	InputStream getContent();

	void connect();

	void disconnect();

	void abort();
}
