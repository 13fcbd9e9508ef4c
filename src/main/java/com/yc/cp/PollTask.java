/*
 * Timer task that DownService runs every 2 seconds. Once NetworkChecker.check passes, it cancels
 * the service's timer, so it fires once at most, and sends an empty message to the service's
 * ToastHandler.
 */
package com.yc.cp;

import android.os.Message;

import com.yc.cp.net.NetworkChecker;

import java.util.TimerTask;

public class PollTask extends TimerTask {
	final DownService service;

	public PollTask(DownService service) {
		super();
		this.service = service;
	}

	@Override
	public void run() {
		if (NetworkChecker.check(service)) {
			service.pollTimer.cancel();
			Message message = new Message();
			service.uiHandler.sendMessage(message);
		}
	}

}
