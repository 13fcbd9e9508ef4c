/*
 * Broadcast receiver for two actions. When a package is added, it looks up an active record for
 * that package: it sets status 4, stores and syncs it, clears it, shows a notification that opens
 * the app, and informs listeners. If there is no active record, it looks up a saved record
 * instead, loads that page with type 3, clears the saved record and informs listeners. On a
 * connectivity change, at most once every 5 seconds, it retries download tasks whose download type
 * is not 0, choosing which ones by network type. The listeners set and the throttle time are
 * static, so every receiver instance in the process shares them.
 */
package com.yc.cp;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.yc.cp.cache.PageLoader;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.cache.SyncStarter;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.download.TaskManager;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.Logger;
import com.yc.cp.res.Strings;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CpReceiver extends BroadcastReceiver {
	/**
	 * Static so the 5-second throttle holds across receiver instances.
	 */
	private static long lastConnectivityTime = 0L;
	/**
	 * Shared by all instances; a listener added twice is kept once because it is a HashSet.
	 */
	private static Set listeners = new HashSet();

	private void checkNetworkAndResume(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = connManager.getActiveNetworkInfo();
		Logger.log(Strings.decode("\u0134\u00dc\u0127\u00f5\u0110\u00fc\u0124\u00f6\u0091\u00db\u0127\u00eb\u013b\u00ff\u0119\u00f1\u0108\u00f2\u00d7\u00dc\u00e2\u00b4\u0101\u00b0")
				+ netInfo);
		// With no active network, nothing is retried.
		if (netInfo != null) {
			String netType = HttpClientFactory.getNetType(context);
			TaskManager manager = TaskManager.getInstance();
			// The no-argument getInstance can return null before anything has created the manager
			// with a context.
			if (manager == null) {
				manager = TaskManager.getInstance(context);
			}
			List tasks = manager.getTasks();
			if (tasks != null) {
				DownloadTask task;
				// On the preferred network type, every task whose download type is not 0 is
				// retried.
				if (Config.PREFERRED_NET_TYPE.equalsIgnoreCase(netType)) {
					for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
						task = (DownloadTask) iterator.next();
						if (task.getDownloadType() != 0) {
							PageRecord currentItem = CacheUtils.findRecordByUrl(context,
									task.getUrl());
							// A new DownloadCallback with no handler is attached only when a
							// record matches the task's URL; a task with no matching record
							// retries with whatever listener it already had.
							if (currentItem != null) {
								task.setListener(new DownloadCallback(context,
										currentItem, null));
							}
							task.retry();
						}
					}
				} else {
					for (Iterator iterator = tasks.iterator(); iterator.hasNext();) {
						task = (DownloadTask) iterator.next();
						if (task.getDownloadType() != 0) {
							String url = task.getUrl();
							Logger.log(Strings.decode("\u00ef\u00a4\u00f1\u00bd\u00d4\u00b3\u00ec\u00f2\u00ba\u00db\u0128\u00e6\u00f1\u00bd\u011c\u00f8\u012b\u00a4\u00ae\u00aa\u00e2")
							+ url);
							String label = task.getLabel();
							Logger.log(Strings.decode("\u00ef\u00a4\u00f1\u00bd\u00d4\u00b3\u00ec\u00f2\u00ba\u00db\u0128\u00e6\u00e4\u00cd\u00e4\u00a6")
							+ label);
							// On any other network, only tasks whose label is not the preferred
							// type retry; a task labelled with the preferred type waits until that
							// network is back.
							if (!Config.PREFERRED_NET_TYPE
									.equalsIgnoreCase(label)) {
								PageRecord currentItem = CacheUtils.findRecordByUrl(
										context, task.getUrl());
								if (currentItem != null) {
									task.setListener(new DownloadCallback(
											context, currentItem, null));
								}
								task.retry();
							}
						}
					}
				}
			}
		}
	}

	protected static void addListener(CpItemListener listener) {
		listeners.add(listener);
	}

	private Context appContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		appContext = context;
		String action = intent.getAction();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			String data = intent.getData().toString();
			// Drops as many leading characters as the prefix has; for example, an 8-character
			// prefix turns package:com.example.app into com.example.app.
			String packageName = data.substring(Config.PACKAGE_PREFIX.length(),
					data.length());
			PageRecord item = CacheUtils.findRecordByPackage(appContext, packageName);
			if (item != null) {
				// The record is stored with status 4 and a sync is started before clearRecord
				// removes it.
				item.status = 4;
				CacheUtils.updateRecord(appContext, item);
				new SyncStarter().start(appContext);
				CacheUtils.clearRecord(appContext, item);
				Intent launchIntent = CacheUtils.getLaunchIntent(appContext, packageName);
				// item.id serves as the notification id; an empty Intent is used when the package
				// has no launch intent.
				HttpClientFactory.showNotification(appContext, android.R.drawable.ic_menu_agenda,
						Config.NOTIFY_TITLE, item.id, Notification.FLAG_AUTO_CANCEL,
						launchIntent == null ? new Intent(): launchIntent, item.name, -1);
				Iterator iterator = listeners.iterator();
				while (iterator.hasNext()) {
					CpItemListener listener = (CpItemListener) iterator.next();
					listener.onItemReceived(item);
				}
				Log.d(Config.LOG_TAG, Config.LOG_INSTALLED);
			} else {
				item = CacheUtils.findSavedRecordByPackage(appContext, packageName);
				if (item != null) {
					// Saved records are reported by loading the page with type 3 instead of
					// updating the record and syncing.
					PageLoader.getInstance().load(appContext, item.id, 3);
					CacheUtils.clearSavedRecord(appContext, item);
					Intent launchIntent = CacheUtils.getLaunchIntent(appContext, packageName);
					HttpClientFactory.showNotification(appContext, android.R.drawable.ic_menu_agenda,
							Config.NOTIFY_TITLE, item.id, Notification.FLAG_AUTO_CANCEL,
							launchIntent == null ? new Intent(): launchIntent, item.name, -1);
					Iterator iterator = listeners.iterator();
					while (iterator.hasNext()) {
						CpItemListener listener = (CpItemListener) iterator.next();
						listener.onItemReceived(item);
					}
					Log.d(Config.LOG_TAG, Config.LOG_INSTALLED_SAVED);
				}
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)
				&& System.currentTimeMillis() - lastConnectivityTime >= 5000) {
			// connectivity changes within 5 seconds of the last handled one are ignored
			lastConnectivityTime = System.currentTimeMillis();
			checkNetworkAndResume(appContext);
		}
	}

}
