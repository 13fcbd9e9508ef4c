/*
 * A Runnable that prepares a Looper on the thread running it and then stops every download the
 * service finds in its stored records; ToastHandler runs it on a new thread.
 */
package com.yc.cp;

import android.os.Looper;

class CancelDownloadsTask implements Runnable {
	final DownService service;

	CancelDownloadsTask(DownService service) {
		this.service = service;
	}

	@Override
	public void run() {
		Looper.prepare();
		service.stopAllDownloads();
	}
}
