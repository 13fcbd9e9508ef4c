package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;

class AdapterRefreshHandler extends Handler {

	final DownloadListAdapter parent;

	AdapterRefreshHandler(DownloadListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		int errorCode = b.getInt(Config.KEY_ERROR_CODE);
		String path = b.getString(Config.KEY_PATH);
		if (path != null && CacheUtils.findFile(parent.context, path, false) != null && errorCode == -1)
			parent.notifyDataSetChanged();
	}
}
