/*
 * Activity that shows a stack of page views for one record. onCreate parses the record from the
 * intent extra and, if parsing works, shows a primary pager for it; otherwise it finishes. Item
 * clicks go through ItemClickHandler, which builds a secondary pager and calls pushView;
 * ShowViewTask then pushes that view onto viewStack. The back key pops the stack through goBack.
 * viewStack, currentView and the slide animations are shared with ShowViewTask, so the top of
 * viewStack must always be the content view.
 */
package com.yc.cp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.cache.SyncStarter;
import com.yc.cp.download.TaskManager;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.ui.CpViewFactory;

import java.util.Stack;

public class CpActivity extends Activity {
	/**
	 * Always the top of viewStack; ShowViewTask sets it on push and goBack sets it on pop.
	 */
	protected View currentView;
	private PageRecord currentItem = null;
	private Handler handler = new Handler();
	TranslateAnimation slideOutLeft;
	TranslateAnimation slideInRight;
	private TranslateAnimation slideOutRight;
	private TranslateAnimation slideInLeft;
	/**
	 * Views in the order they were shown, with the current one on top; ShowViewTask pushes and
	 * goBack pops.
	 */
	Stack viewStack = new Stack();
	/**
	 * Pager for the record from the intent, created once in onCreate.
	 */
	CpPager primaryPager;
	/**
	 * Pager of the most recently clicked item; each click replaces it, so onKeyDown only asks the
	 * newest one.
	 */
	CpPager secondaryPager;
	AdapterView.OnItemClickListener itemClickListener = new ItemClickHandler(this);

	/**
	 * Builds four 400 ms linear slides, each moving a view by its own width, with fillAfter
	 * keeping the end position. Going forward, the old view moves from 0 to -1 (out left) while
	 * the new one moves from 1 to 0 (in from the right). Going back, the views use the mirror
	 * pair.
	 */
	private void initAnimations() {
		slideOutLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideOutLeft.setDuration(400);
		slideOutLeft.setFillAfter(true);
		slideOutLeft.setInterpolator(new LinearInterpolator());
		slideInRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideInRight.setDuration(400);
		slideInRight.setFillAfter(true);
		slideInRight.setInterpolator(new LinearInterpolator());
		slideOutRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideOutRight.setDuration(400);
		slideOutRight.setFillAfter(true);
		slideOutRight.setInterpolator(new LinearInterpolator());
		slideInLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideInLeft.setDuration(400);
		slideInLeft.setFillAfter(true);
		slideInLeft.setInterpolator(new LinearInterpolator());
	}

	/**
	 * Pops and slides out the top view, then makes the view below it the content view and slides
	 * it in from the left. Returns that new current view. With one view or none on the stack, it
	 * finishes the activity and returns null.
	 */
	public View goBack() {
		View view;
		if (this.viewStack.size() > 1) {
			view = (View) this.viewStack.pop();
			view.clearFocus();
			view.startAnimation(this.slideOutRight);
			this.currentView = (View) this.viewStack.peek();
			this.currentView.setFocusable(true);
			this.setContentView(this.currentView);
			this.currentView.requestFocus();
			view = this.currentView;
			this.currentView.startAnimation(this.slideInLeft);
		} else {
			this.finish();
			view = null;
		}

		return view;
	}

	public void pushView(View view) {
		// Posting defers the view swap until the click callback has returned; the task then runs
		// on the thread that created this handler.
		handler.post(new ShowViewTask(this, view));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called only so that the shared TaskManager is created with a context; CpReceiver falls
		// back to the same call when the no-argument getInstance returns null.
		TaskManager.getInstance(this);
		// Window features must be requested before any content view is set, which ShowViewTask
		// does later.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String record = this.getIntent().getStringExtra(Config.EXTRA_RECORD);
		PageRecord item = new PageRecord();
		// Only a record that parses gets animations and a pager; a record that does not parse
		// finishes the activity.
		if (item.parseDelimited(record)) {
			initAnimations();
			this.currentItem = item;
			primaryPager = new CpPager(this, item);
			primaryPager.setOnItemClickListener(itemClickListener);
			primaryPager.show();
			// DownloadThread sets shown to 1 on the record it fetches. Opening such a record
			// sets status 1, stores it and starts a sync.
			if (currentItem.shown == 1) {
				currentItem.status = 1;
				CacheUtils.updateRecord(this, currentItem);
				new SyncStarter().start(this);
			}
		} else {
			finish();
		}
		View firstKeyView = CpViewFactory.getView(this, currentItem, 0);
		// The first key view stays hidden while this activity runs, and onStop shows it again.
		firstKeyView.setVisibility(View.GONE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// When a pager does not take the back key, the stack goes back one view.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// a pager that handles the back key itself keeps the current page
			if (primaryPager != null && primaryPager.handleBack()
					|| secondaryPager != null && secondaryPager.handleBack()) {
				return flag;
			}
			// When at least one pager exists and neither took the key above, goBack pops one view,
			// or finishes the activity when only one view is left.
			if (primaryPager != null && !primaryPager.handleBack()
					|| secondaryPager != null && !secondaryPager.handleBack()) {
				goBack();
				return flag;
			}
		}
		// Keys other than back, and back when there is no pager, fall through to the default
		// Activity handling.
		flag = super.onKeyDown(keyCode, event);

		return flag;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Undoes the hiding done in onCreate.
		CpViewFactory.getView(this, currentItem, 0).setVisibility(View.VISIBLE);
	}
}
