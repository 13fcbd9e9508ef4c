/*
 * Worker thread started by CpController.showWithType. It marks the controller as showing,
 * schedules a reset after 10 seconds, fetches page records from the request URL, takes the first
 * one, sets shown to 1 and saves it. It then points the controller's static resourceFile and
 * dataFile at that record's files. If both files already exist, it messages ShowHandler at once.
 * Otherwise it starts one DownloadTask for each URL in downloadUrls, each with a DownloadCallback
 * that holds ShowHandler. A null or empty fetch leaves only the showing flag and its pending
 * reset.
 */
package com.yc.cp;

import com.yc.cp.cache.ApiClient;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.download.TaskManager;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.Logger;
import com.yc.cp.res.Strings;

class DownloadThread extends Thread {
	final CpController controller;
	final int type;

	DownloadThread(CpController controller, int type) {
		super();
		this.controller = controller;
		this.type = type;
	}

	@Override
	public void run() {
		// The thread was built without a Runnable, so super.run does nothing here.
		super.run();
		controller.showing = true;
		// the showing flag is released after 10 seconds at the latest
		controller.messageHandler.postDelayed(new ResetShowingTask(this), 10000);

		TaskManager.getInstance(controller.context);
		String url = CacheUtils.getRequestUrl(controller.context);
		ApiClient apiClient = ApiClient.getInstance(controller.context);
		PageRecord[] pendingItemsArray = apiClient.fetchPages(url);
		// When the fetch returns nothing, the method ends and showing stays true until
		// ResetShowingTask clears it.
		if (pendingItemsArray != null && pendingItemsArray.length > 0) {
			controller.pendingItem = pendingItemsArray[0];
			// CpActivity checks this shown value of 1 when it opens the record.
			controller.pendingItem.shown = 1;
			CacheUtils.saveRecord(controller.context, controller.pendingItem);

			CpController.resourceFile = CacheUtils.getFile(controller.context, Config.FILE_RESOURCE,
					controller.pendingItem.id);
			CpController.dataFile = CacheUtils.getFile(controller.context, Config.FILE_DATA,
					controller.pendingItem.id);
			Logger.log(Strings.decode("\u0129\u00dc\u0138\u00b0\u0114\u00f9\u0126\u00a4\u009e\u00ab") + controller.pendingItem.toString());
			if (CpController.resourceFile.exists() && CpController.dataFile.exists()) {
				// This empty message carries the type only as its what value; ShowHandler reads
				// its id from the message data, and an empty Bundle gives 0 there, which passes
				// its check of id > -1.
				controller.messageHandler.sendEmptyMessage(this.type);
				Logger.log(Strings.decode("\u0130\u00e6\u0136\u00fd\u0108\u00f2\u011e\u00e8\u00d6\u00cf\u0137\u00de"), Strings.decode("\u6329\u88c3\u4f4a\u7bbc\u4f33\u6ba7\u6e47\u60f3\u5442\u906e"));
				return;
			}else{
				// The record's downloadUrls holds the URLs joined by a delimiter. URL i is saved as
				// FILE_PREFIX + i + FILE_SUFFIX, so the second URL goes to FILE_PREFIX + "1" +
				// FILE_SUFFIX.
				String[] downloadUrlsArray = CacheUtils.split(controller.pendingItem.downloadUrls, Strings.decode("\u00fd"));
				if (downloadUrlsArray != null) {
					int downloadCount = downloadUrlsArray.length;
					if (downloadCount >= 1) {
						for (int i = 0; i < downloadCount; ++i) {
							DownloadTask task;
							task = new DownloadTask(downloadUrlsArray[i],
									CacheUtils.getFile(
											controller.context,
											Config.FILE_PREFIX
													+ i + Config.FILE_SUFFIX,
											controller.pendingItem.id), 0);
							// The tag is the index i, the same i used in this task's file name.
							task.setTag(Integer.valueOf(i));
							DownloadCallback callback = new DownloadCallback(
									controller.context,
									controller.pendingItem,
									controller.messageHandler);
							// Every download starts here without waiting; each callback gets
							// ShowHandler, whose filesReady check decides when the item can be
							// shown.
							HttpClientFactory.startDownload(
									controller.context, task,
									callback);
						}
						Logger.log(Strings.decode("\u0130\u00e6\u0136\u00fd\u0108\u00f2\u011e\u00e8\u00d6\u00cf\u0137\u00de"), Strings.decode("\u6329\u88c3\u4f4a\u7bbc\u4ea7\u6ba7\u6e47\u60f3\u5442\u906e"));
					}
				}
			}
		}
	}
}
