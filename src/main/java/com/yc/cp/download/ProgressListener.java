package com.yc.cp.download;

public interface ProgressListener {
	void onProgressInt(DownloadTask task, int index);

	void onProgressLong(DownloadTask task, long index);
}
