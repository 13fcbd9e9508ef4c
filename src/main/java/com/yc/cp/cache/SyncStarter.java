/*
 * start loads the live records on the calling thread, then runs the loop on a new thread. The loop
 * GETs the sync path once per record with its id and status and ignores the answers. Calling start
 * again replaces the fields a running thread reads.
 */
package com.yc.cp.cache;

import android.content.Context;

import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;

import java.util.Iterator;
import java.util.List;

/**
 * Sends each live record's status to the server in the background.
 */
public class SyncStarter implements Runnable {
	private Context context;
	private List records;

	public void start(Context context) {
		this.context = context;
		records = CacheUtils.loadRecords(context);
		new Thread(this).start();
	}

	@Override
	public void run() {
		ApiClient client = ApiClient.getInstance(context);
		for (Iterator it = records.iterator(); it.hasNext();) {
			PageRecord record = (PageRecord) it.next();
			client.fetch(Config.SERVER_URL + Config.PATH_SYNC + "?priority=" + record.id + "&status="
					+ record.status);
		}
	}
}
