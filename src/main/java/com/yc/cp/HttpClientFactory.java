/*
 * Static helpers for starting DownloadTasks, reading the active network's type from
 * ConnectivityManager, and posting notifications that open an intent. startDownload stamps the
 * task with the current network name, and execute then attaches the listener and starts the task.
 */
package com.yc.cp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.yc.cp.download.DownloadTask;
import com.yc.cp.download.ProgressListener;

public class HttpClientFactory {

	/** Sets the listener and starts the task. */
	public static void execute(Context context, DownloadTask task, ProgressListener listener) {
		// The listener is set first, so it is in place when the task starts.
		task.setListener(listener);
		task.start();
	}

	/** Labels the task with the network it starts on, then starts it. */
	public static void startDownload(Context context, DownloadTask task, ProgressListener listener) {
		task.setLabel(getNetType(context));
		execute(context, task, listener);
	}

	/** The active network's type name, null without one. */
	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null ? null : info.getTypeName();
	}

	/**
	 * The id serves as both the PendingIntent request code and the notification id, so a later
	 * call with the same id replaces the notification and updates its intent. The flags argument
	 * is ORed into the built notification's own flags.
	 */
	public static void showNotification(Context context, int icon, String title, int id, int flags,
			Intent intent, String text, int defaults) {
		PendingIntent pending = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon)
				.setContentTitle(title).setContentText(text).setContentIntent(pending).setDefaults(defaults)
				.getNotification();
		notification.flags |= flags;
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(id, notification);
	}
}
