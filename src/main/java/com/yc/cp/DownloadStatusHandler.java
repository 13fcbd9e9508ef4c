package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.Config;
import com.yc.cp.res.Strings;

class DownloadStatusHandler extends Handler {

	final CpPager parent;

	DownloadStatusHandler(CpPager parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		int id = b.getInt(Config.KEY_ID, -1);
		boolean isFinished = b.getBoolean(
				Config.KEY_FINISHED, false);
		boolean isFailed = b.getBoolean(
				Config.KEY_FAILED, false);
		int errorCode = b.getInt(
				Config.KEY_ERROR_CODE, 0);
		if (parent.record.id == id) {
			if(isFinished){
				parent.view.showMessage(Config.MSG_FINISHED);
			}else if(isFailed){
				parent.view.showMessage(Config.MSG_FAILED);
				parent.view.dismiss();
			}else
				parent.view.showMessage(Config.MSG_ERROR_PREFIX + errorCode + Strings.getString(""));
		}
	}
}
