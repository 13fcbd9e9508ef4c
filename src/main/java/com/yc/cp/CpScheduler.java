/*
 * A lazily created singleton that holds at most one ad view at a time. The view is either added
 * straight to the window manager or placed in a dialog, and isBusy stays true while either is
 * held. Every show call does nothing while busy. setPosition must be called before showNotFull for
 * the view to appear at that point. close releases whatever is held and then tells CpController
 * the show finished.
 */
package com.yc.cp;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.ui.CpViewFactory;

/**
 * Shows one record's ad window at a time, over the whole window, at a position, or in a dialog.
 * The window's close control calls close.
 */
public class CpScheduler {
	private static CpScheduler instance;
	final Context context;
	private int x, y;
	private View shown;
	private Dialog dialog;

	private CpScheduler(Context context) {
		this.context = context;
	}

	/**
	 * The context from the first call is kept, and contexts passed later are ignored.
	 */
	public static synchronized CpScheduler getInstance(Context context) {
		if (instance == null)
			instance = new CpScheduler(context);
		return instance;
	}

	public boolean isBusy() {
		return shown != null || dialog != null;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void showFull(PageRecord record) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = params.height = WindowManager.LayoutParams.MATCH_PARENT;
		addWindow(record, params);
	}

	public void showNotFull(PageRecord record) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		params.width = params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = x;
		params.y = y;
		addWindow(record, params);
	}

	private void addWindow(PageRecord record, WindowManager.LayoutParams params) {
		if (isBusy())
			return;
		shown = CpViewFactory.getView(context, record, 0);
		windowManager().addView(shown, params);
	}

	/**
	 * Uses the given context for the dialog and its content, not the one stored at creation.
	 */
	public void showDialog(Context context, PageRecord record) {
		if (isBusy())
			return;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(CpViewFactory.getView(context, record, 0));
		// With cancel off, the back key leaves the dialog up, and the view's close control has to
		// end it.
		dialog.setCancelable(false);
		dialog.show();
	}

	/** Removes the shown window and tells the finish listener. */
	public void close() {
		if (shown != null)
			windowManager().removeView(shown);
		if (dialog != null) {
			// An empty view replaces the ad view before dismissal, which detaches the ad view from
			// the dialog.
			dialog.setContentView(new View(context));
			dialog.dismiss();
		}
		shown = null;
		dialog = null;
		// Runs even when nothing was showing.
		CpController.getInstance(context).notifyFinished();
	}

	private WindowManager windowManager() {
		return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
}
