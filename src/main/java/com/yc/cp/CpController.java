/*
 * Singleton that starts one show attempt at a time. showWithType returns at once while the
 * scheduler is busy or a show is in progress; otherwise it prepares the cache, remembers the
 * window type and starts a DownloadThread. That thread, ShowHandler and ResetShowingTask share
 * pendingItem, pendingType, showing and the two static files, and ShowHandler reads them to
 * display the item.
 */
package com.yc.cp;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.res.Logger;
import com.yc.cp.res.Strings;

import java.io.File;

public class CpController {
	PageRecord pendingItem = null;
	/**
	 * Set to true by DownloadThread; cleared by ShowHandler after a show or by ResetShowingTask
	 * after 10 seconds.
	 */
	boolean showing = false;
	Context context;
	/**
	 * Created with the controller, so it is bound to the looper of the thread that first calls
	 * getInstance.
	 */
	Handler messageHandler = new ShowHandler(this);
	static File resourceFile;
	static File dataFile;
	private static CpController instance = null;
	private OnFinishShowCpReceiver finishListener = null;
	
	public CpController(Context context) {
		this.context = context;
	}
	
	/**
	 * Created lazily; the context passed on the first call is the one every later caller shares.
	 */
	public static CpController getInstance(Context context) {
		if (instance == null) {
			instance = new CpController(context);
		}
		return instance;
	}
	
	public void notifyFinished() {
		if (finishListener != null)
			finishListener.onFinishShowCp();
	}
	
	int pendingType;

	public void showWithType(int type) {
		Logger.log(Strings.decode("\u012a\u00d8\u0137\u00e3\u010f\u00f5\u0136\u00a4\u009e\u00ab") + CpScheduler.getInstance(context).isBusy() + Strings.decode("\u00ee\u0097\u012d\u0103\u00f9\u00eb\u0130\u00f9\u00d6\u00e0\u0136\u00e0\u0132\u00f7\u00c7\u00b3\u00fd") + showing);
		if (CpScheduler.getInstance(context).isBusy() || showing)
			return;
		Log.d(Config.LOG_TAG, Config.LOG_SHOW_CP);
		CacheUtils.prepareShow(context);
		// ShowHandler later chooses full window, partial window or dialog from this value.
		this.pendingType = type;
		DownloadThread downloadThread = new DownloadThread(this, type);
		downloadThread.start();
	}

	public void setFinishListener(OnFinishShowCpReceiver listener) {
		this.finishListener = listener;
	}
}
