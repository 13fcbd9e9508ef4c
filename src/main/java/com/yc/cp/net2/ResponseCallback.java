package com.yc.cp.net2;

/**
 * Told the outcome of a task: the HTTP status, -3 when connecting failed, -4 when the answer could
 * not be read.
 */
public interface ResponseCallback {
	void onStatus(HttpTask task, int status);
}
