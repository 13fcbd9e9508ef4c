/*
 * Handler that shows the pending item once both static files exist. It reads an int from the
 * message data and ignores negative values. Then, if filesReady passes, it picks the scheduler
 * call from the controller's pendingType and clears showing. A message that arrives before both
 * files exist changes nothing, so a later message is needed.
 */
package com.yc.cp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.yc.cp.res.Logger;
import com.yc.cp.res.Strings;

class ShowHandler extends Handler {
	final CpController controller;

	ShowHandler(CpController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Uses the static files set by DownloadThread, so they must be set before any message arrives
	 * here.
	 */
	private boolean filesReady() {
		return CpController.resourceFile.exists() && CpController.dataFile.exists();
	}

	@Override
	public void handleMessage(Message msg) {

		Bundle data = msg.getData();
		int id = data.getInt(Strings.decode("\u0136\u00d8\u012b"));
		Logger.log(Strings.decode("\u0132\u00e0\u0127\u00b0\u011b\u00e7\u0126\u00a4\u00da\u00e0\u00e2") + id);
		// Empty messages, such as the one DownloadThread sends, give 0 here and pass this check.
		if (id > -1) {
			if (filesReady()) {
				// An unknown type shows nothing but still clears showing below.
				switch (controller.pendingType) {
				case YcCpManager.CP_WINDOW_FULL:
					CpScheduler.getInstance(controller.context).showFull(controller.pendingItem);
					break;
				case YcCpManager.CP_WINDOW_NOT_FULL:
					CpScheduler.getInstance(controller.context).showNotFull(controller.pendingItem);
					break;
				case YcCpManager.CP_DIALOG:
					CpScheduler.getInstance(controller.context).showDialog(controller.context, controller.pendingItem);
					break;
				}
				controller.showing = false;
			}
		}
	}
}
