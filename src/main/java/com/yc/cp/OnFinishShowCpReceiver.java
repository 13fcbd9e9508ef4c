/*
 * Callback that CpController.notifyFinished calls when one has been registered through
 * YcCpManager.
 */
package com.yc.cp;

public interface OnFinishShowCpReceiver {

	public void onFinishShowCp();

}
