/*
 * Run on the calling thread, this GETs the report path with the action url-encoded as a parameter
 * and discards the answer.
 */
package com.yc.cp.net;

import android.content.Context;
import android.net.Uri;

import com.yc.cp.cache.ApiClient;
import com.yc.cp.res.Config;

/**
 * Sends an action to the server.
 */
public class ReportTask implements Runnable {
	final Context context;
	final String action;

	public ReportTask(Context context, String action) {
		this.context = context;
		this.action = action;
	}

	@Override
	public void run() {
		ApiClient.getInstance(context).fetch(Config.SERVER_URL + Config.PATH_REPORT + "?action=" + Uri.encode(action));
	}
}
