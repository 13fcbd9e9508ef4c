/*
 * Clears the controller's showing flag. DownloadThread posts it 10 seconds after a show attempt
 * starts, so later showWithType calls are accepted again even when nothing was shown.
 */
package com.yc.cp;

class ResetShowingTask implements Runnable {
	final DownloadThread thread;

	ResetShowingTask(DownloadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		thread.controller.showing = false;
	}
}
