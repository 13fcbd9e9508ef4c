/*
 * A lazily created singleton whose load starts a new thread per call. Each thread GETs the pages
 * url with id and mode appended and, on a 200 answer, writes the body to that id's data file,
 * which CpPager reads. A failed fetch leaves any earlier file in place.
 */
package com.yc.cp.cache;

import android.content.Context;

import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;

/**
 * Fetches a record's pages into its data file in the background.
 */
public class PageLoader {
	private static PageLoader instance;

	public static synchronized PageLoader getInstance() {
		if (instance == null)
			instance = new PageLoader();
		return instance;
	}

	public void load(Context context, int id, int mode) {
		new Thread(new PageLoadTask(context, id, mode)).start();
	}

	static class PageLoadTask implements Runnable {
		final Context context;
		final int id;
		final int mode;

		PageLoadTask(Context context, int id, int mode) {
			this.context = context;
			this.id = id;
			this.mode = mode;
		}

		@Override
		public void run() {
			String text = ApiClient.getInstance(context).fetch(CacheUtils.getRequestUrl(context)
					+ "&priority=" + id + "&mode=" + mode);
			if (text != null)
				CacheUtils.writeFile(CacheUtils.getFile(context, Config.FILE_DATA, id), text);
		}
	}
}
