package com.yc.cp;

import com.yc.cp.res.Config;

class CancelRunnable implements Runnable {

	final CpPager parent;

	CancelRunnable(CpPager parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.record.cancelled = true;
		parent.view.showMessage(Config.MSG_CANCELLED);
		parent.view.dismiss();
	}
}
