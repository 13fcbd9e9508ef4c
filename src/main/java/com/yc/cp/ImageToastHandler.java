/*
 * Shows each message's decoded bitmap as a toast on the pager's view. A duration of -1 uses the
 * short default, zero or more is used as given, and anything below -1 shows nothing.
 */
package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.Strings;
import com.yc.cp.ui.ViewUtils;

class ImageToastHandler extends Handler {

	final CpPager parent;

	ImageToastHandler(CpPager parent) {
		this.parent = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle b = msg.getData();
		int duration = b.getInt(Strings.getString(""));
		String message = b.getString(Strings.getString(""));
		if (duration == -1)
			parent.view.showToast(ViewUtils.decode(parent.context, message));
		else if (duration > -1)
			parent.view.showToast(ViewUtils.decode(parent.context, message), duration);
	}
}
