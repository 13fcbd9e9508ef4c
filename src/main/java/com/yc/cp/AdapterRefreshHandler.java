package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Strings;

class AdapterRefreshHandler extends Handler {

	final DownloadListAdapter parent;

	AdapterRefreshHandler(DownloadListAdapter parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		int errorCode = b.getInt(Strings.getString(""));
		String keyword = b.getString(Strings.getString(""));
		if (keyword != null && CacheUtils.findCached(parent.context, keyword, false) != null && errorCode == -1)
			parent.notifyDataSetChanged();
	}
}
