/*
 * Pushes a view onto the activity's stack and makes it the content view. The old top slides out to
 * the left, and the new view slides in from the right, except for the first view.
 */
package com.yc.cp;

import android.view.View;

class ShowViewTask implements Runnable {
	final CpActivity activity;
	final View view;

	ShowViewTask(CpActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		if (activity.viewStack.size() > 0) {
			View oldView = (View) activity.viewStack.peek();
			oldView.clearFocus();
			oldView.startAnimation(activity.slideOutLeft);
		}
		activity.viewStack.push(view);
		activity.currentView = view;
		activity.setContentView(view);
		view.requestFocus();
		// The first view (stack size 1 after the push) appears without an animation.
		if (activity.viewStack.size() > 1) {
			view.startAnimation(activity.slideInRight);
		}
	}
}
