/*
 * Public entry point, kept as a lazily created singleton. Each method passes the given context to
 * the CpController, CpScheduler or CacheUtils singleton and delegates the work to it. The public
 * showCp always asks for a full window.
 */
package com.yc.cp;

import android.content.Context;

import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Logger;
import com.yc.cp.res.Strings;

public class YcCpManager {
	
	public static final int CP_WINDOW_FULL = 0; 
	public static final int CP_WINDOW_NOT_FULL = 1; 
	/**
	 * ShowHandler switches on this value; the private showCp refuses it.
	 */
	protected static final int CP_DIALOG = 2;
	private static YcCpManager ycCpManager = null;
	
	public static YcCpManager getInstance() {
		if (ycCpManager == null)
			ycCpManager = new YcCpManager();
		return ycCpManager;
	}
	
	public void showCp(Context mContext) {
		CpController.getInstance(mContext).showWithType(CP_WINDOW_FULL);
	}
	
	public void setOnFinishShowCpReceiver(Context mContext, OnFinishShowCpReceiver receiver) {
		CpController.getInstance(mContext).setFinishListener(receiver);
	}
	
	/**
	 * True when the scheduler is not busy; showWithType also refuses while a show is in progress,
	 * so true here does not guarantee that a show will start.
	 */
	public boolean canShowNextCp(Context mContext) {
		return !CpScheduler.getInstance(mContext).isBusy();
	}
	
	public void setYId(Context mContext, String yId) {
		CacheUtils.setYId(mContext, yId);
	}
	
	public void setChlId(Context mContext, String chlId) {
		CacheUtils.setChlId(mContext, chlId);
	}
	
	public void setCpPosition(Context mContext, int xPosition, int yPosition) {
		CpScheduler.getInstance(mContext).setPosition(xPosition, yPosition);
	}
	
	public void printTest() {
		Logger.log(Strings.decode("\u0136\u00dc\u0137\u0104"));
	}
	
	/**
	 * Passes any type except CP_DIALOG on to the controller; a dialog request is dropped.
	 */
	private void showCp(Context mContext, int windowType) {
		if (windowType != CP_DIALOG) {
			CpController.getInstance(mContext).showWithType(windowType);
		}
	}
}
