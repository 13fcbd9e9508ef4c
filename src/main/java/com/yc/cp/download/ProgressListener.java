package com.yc.cp.download;

public interface ProgressListener {
	void onStateChanged(DownloadTask task, int state);

	void onProgress(DownloadTask task, long length);
}
