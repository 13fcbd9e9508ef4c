/*
 * A ProgressListener for one record's DownloadTask. On each state change it marks the record
 * downloaded if the task finished into the record's package file. It then builds a bundle from the
 * task and record and posts a copy to the optional handler and to each registered status handler.
 * Progress ticks are ignored.
 */
package com.yc.cp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.download.ProgressListener;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Sends one bundle for each state change of a record's download: to its own handler, when it has
 * one, and to every page's DownloadStatusHandler.
 */
public class DownloadCallback implements ProgressListener {
	/**
	 * Static and shared by every callback; pagers add their handlers here.
	 */
	static final Set statusHandlers = Collections.synchronizedSet(new HashSet());
	final Context context;
	final PageRecord record;
	final Handler handler;

	public DownloadCallback(Context context, PageRecord record, Handler handler) {
		this.context = context;
		this.record = record;
		this.handler = handler;
	}

	@Override
	public void onStateChanged(DownloadTask task, int state) {
		boolean finished = state == DownloadTask.STATE_FINISHED;
		// Only a finish into the package file counts, so a task for this record that writes
		// elsewhere leaves downloaded false.
		if (finished && task.getTargetFile().equals(CacheUtils.packageFile(context, record))) {
			record.downloaded = true;
			CacheUtils.updateRecord(context, record);
		}
		Bundle b = new Bundle();
		Object tag = task.getTag();
		// A task without a tag reports -1.
		b.putInt(Strings.decode("\u0136\u00d8\u012b"), tag == null ? -1 : (Integer) tag);
		b.putInt(Config.KEY_ID, record.id);
		b.putBoolean(Config.KEY_FINISHED, finished);
		b.putBoolean(Config.KEY_FAILED, state == DownloadTask.STATE_FAILED);
		// The error code is -1 on finish and otherwise the raw state, so a failure carries its
		// state value.
		b.putInt(Config.KEY_ERROR_CODE, finished ? -1 : state);
		b.putString(Config.KEY_PATH, task.getTargetFile().getAbsolutePath());
		if (handler != null)
			send(handler, b);
		// Iterates a snapshot, so handlers added from another thread while posting cannot break
		// the loop.
		for (Iterator it = new ArrayList(statusHandlers).iterator(); it.hasNext();)
			send((Handler) it.next(), b);
	}

	private static void send(Handler target, Bundle b) {
		Message message = target.obtainMessage();
		// Each message gets its own bundle copy, so receivers cannot change one another's data.
		message.setData(new Bundle(b));
		target.sendMessage(message);
	}

	@Override
	public void onProgress(DownloadTask task, long length) {
	}
}
