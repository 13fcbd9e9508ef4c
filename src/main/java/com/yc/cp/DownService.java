/*
 * Background service. Each onStart replaces any running poll timer with a new one that runs
 * PollTask after 500 ms and then every 2 seconds. When PollTask's check passes, it cancels the
 * timer and messages ToastHandler, which shows a toast and calls stopAllDownloads on a new thread.
 * onDestroy cancels the timer.
 */
package com.yc.cp;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.storage.RecordStore;

import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class DownService extends Service {
	private PollTask pollTask;
	Timer pollTimer;

	/**
	 * Reads every key of the loaded map as a PageRecord, so loadRecords must key its map by
	 * record; an empty map stops nothing.
	 */
	public void stopAllDownloads() {
		Map recordMap = RecordStore.loadRecords(this);
		Iterator iterator = recordMap.keySet().iterator();
		while (iterator.hasNext()) {
			PageRecord record = (PageRecord) iterator.next();
			CacheUtils.stopDownload(this, record);
		}
	}

	Handler uiHandler;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Created in onCreate, which runs on the main thread, so PollTask's message from the timer
		// thread is handled there.
		uiHandler = new ToastHandler(this);
	}

	@Override
	public void onDestroy() {
		if (pollTimer != null)
			pollTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Cancelling first keeps at most one timer running when the service is started again.
		if (pollTimer != null)
			pollTimer.cancel();
		pollTimer = new Timer();
		pollTask = new PollTask(this);
		pollTimer.schedule(pollTask, 500, 2000);
	}
}
