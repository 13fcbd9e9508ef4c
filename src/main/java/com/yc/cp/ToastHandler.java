/*
 * Handler created in DownService.onCreate. On any message it shows a long toast, then starts a new
 * thread that runs CancelDownloadsTask, so stopping the downloads happens off the main thread.
 */
package com.yc.cp;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.yc.cp.res.Strings;

class ToastHandler extends Handler {
	final DownService service;

	ToastHandler(DownService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		Toast.makeText(service,
				Strings.decode("\u7793\u6dc2\u52f4\u0107\u0110\u00ec\u0128\u5065\u5468\uff79\u5ee8\u00ee\u012d\u00f6\u0110\u4e91\u903c\u5f84\u5a3c"),
				Toast.LENGTH_LONG).show();
		CancelDownloadsTask task = new CancelDownloadsTask(service);
		new Thread(task).start();
	}
}
