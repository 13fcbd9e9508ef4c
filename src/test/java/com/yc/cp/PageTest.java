/*
 * Robolectric tests of CpActivity, the page opened by tapping the ad image. They cover its
 * content, list rows and nested pages, back handling, and the five action buttons. openPage runs a
 * real ad show with external storage mounted, clicks the cached window's image, builds the
 * activity from the intent that click started and keeps its primary pager. Background work is
 * awaited with Sdk.await, which also idles the main looper. Server effects are checked through the
 * requests logged since the last reset.
 */
package com.yc.cp;

import static com.yc.cp.Sdk.await;
import static com.yc.cp.Sdk.awaitLogged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.rennero.monkeyrun.ui.BeginScreen;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.storage.RecordStore;
import com.yc.cp.ui.CpViewFactory;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PageTest {
	CpActivity page;
	CpPager pager;

	/** Shows the ad window, taps it and opens the page that the tap asks for. */
	@Before
	public void openPage() {
		Sdk.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		BeginScreen screen = Robolectric.setupActivity(BeginScreen.class);
		YcCpManager.getInstance().showCp(screen);
		await(() -> !YcCpManager.getInstance().canShowNextCp(screen));
		((android.view.ViewGroup) CpViewFactory.getView(screen, CpController.getInstance(screen).pendingItem, 0))
				.getChildAt(0).performClick();
		page = open(shadowOf(screen).getNextStartedActivity());
		pager = page.primaryPager;
	}

	@After
	public void end() {
		Sdk.reset();
	}

	static CpActivity open(Intent intent) {
		CpActivity page = Robolectric.buildActivity(CpActivity.class, intent).setup().get();
		// Drains the main looper so that work posted during create and setup has run before the
		// test reads the page.
		shadowOf(Looper.getMainLooper()).idle();
		return page;
	}

	static View content(CpActivity page) {
		// The page's current root view. Tests compare it with a pager's view to see which pager is
		// on screen.
		return ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}

	void tap(CpPager pager, int action) {
		// Buttons are indexed from 0 while actions count from 1, matching the tags 1 to 5 checked
		// in the first test.
		pager.view.buttons[action - 1].performClick();
	}

	@Test
	public void pageShowsTheRecordAndItsListWithIcons() {
		assertSame(pager.view, content(page));
		assertEquals("Jungle Dash", pager.view.titleView.getText().toString());
		assertEquals("Run and jump through the jungle", pager.view.descriptionView.getText().toString());
		for (int i = 0; i < 5; i++)
			assertEquals(i + 1, pager.view.buttons[i].getTag());
		// Opening the page sets the stored record to status 1 and syncs that status with the
		// server.
		assertEquals(1, CacheUtils.findRecordByPackage(page, "com.example.jungledash").status);
		awaitLogged("sync?priority=7&status=1");
		ListView list = pager.view.listView;
		File icon = CacheUtils.getCacheFile(page, Config.ICON_FILE, 9);
		// Waits for record 9's icon to be cached, then deletes it so that the row must fetch it
		// again.
		await(icon::exists);
		icon.delete();
		boolean[] refreshed = new boolean[1];
		// Notes the adapter's refresh once the icon has been fetched again.
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		// Lays out the rows so that getChildAt works. Child 1 is the list's second item.
		shadowOf(list).populateItems();
		CpItemView row = (CpItemView) list.getChildAt(1);
		assertEquals("Reef Racer", row.titleView.getText().toString());
		assertEquals("Race the fish around the reef", row.subtitleView.getText().toString());
		await(() -> refreshed[0] && icon.exists());
		// An extra that does not parse as a record makes the activity finish straight away.
		Intent bad = new Intent().putExtra(Config.EXTRA_RECORD, "not a record");
		assertTrue(Robolectric.buildActivity(CpActivity.class, bad).setup().get().isFinishing());
	}

	@Test
	public void rowsOpenNestedPagesAndBackReturns() {
		ListView list = pager.view.listView;
		shadowOf(list).populateItems();
		// Opens the first row's record in the secondary pager, which requests pages with priority
		// 8 and mode 0.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(page.secondaryPager.view, content(page));
		assertEquals("Sky Hopper", page.secondaryPager.record.name);
		awaitLogged("pages?yid=&chlid=&priority=8&mode=0");
		// The first back returns from the nested page. With a message showing, the second back
		// cancels, hides the message and marks the record cancelled without finishing. Only the
		// third back finishes the page.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertSame(pager.view, content(page));
		pager.view.showMessage(Config.MSG_STARTED);
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(Config.MSG_CANCELLED, pager.view.messageView.getText().toString());
		assertEquals(View.GONE, pager.view.messageView.getVisibility());
		assertTrue(pager.record.cancelled);
		assertFalse(page.isFinishing());
		page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(page.isFinishing());
	}

	@Test
	public void downloadActionDownloadsInstallsAndCancels() {
		// The file that record 7's download is expected to write.
		File apk = CacheUtils.getCacheFile(page, "/com.example.jungledash.apk", 7);
		tap(pager, 1);
		assertEquals(Config.MSG_STARTED, pager.view.messageView.getText().toString());
		await(() -> Config.MSG_FINISHED.equals(pager.view.messageView.getText().toString()));
		assertTrue(apk.exists() && pager.record.downloaded);
		assertEquals(2, CacheUtils.findRecordByPackage(page, "com.example.jungledash").status);
		awaitLogged("sync?priority=7&status=2");
		// Once the file is downloaded, the same button starts the package installer on it.
		tap(pager, 1);
		Intent install = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		// After handleBack, tapping download again removes the downloaded file.
		pager.handleBack();
		tap(pager, 1);
		assertFalse(apk.exists());

		// A record in tab-separated text form with id 5, whose apk URL points at localhost port 9.
		String broken = "5\tBroken\t-\t-\thttp://localhost:9/game.apk\tcom.example.broken\t-\t0\t0\tfalse\tfalse";
		CpPager failing = open(new Intent().putExtra(Config.EXTRA_RECORD, broken)).primaryPager;
		// The failing download requests pages with mode 1, shows the failure message and then
		// hides it, and reports action 1.
		tap(failing, 1);
		awaitLogged("pages?yid=&chlid=&priority=5&mode=1");
		await(() -> Config.MSG_FAILED.equals(failing.view.messageView.getText().toString()));
		assertEquals(View.GONE, failing.view.messageView.getVisibility());
		awaitLogged("report?action=1 ");
	}

	@Test
	public void otherActionsLikeShareRefreshAndSave() {
		tap(pager, 2);
		// Action 2 toasts the record's name between the configured prefix and suffix.
		assertEquals(Config.TOAST_PREFIX + "Jungle Dash" + Config.TOAST_SUFFIX, ShadowToast.getTextOfLatestToast());
		tap(pager, 3);
		Intent share = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(Config.SHARE_PREFIX + "Jungle Dash" + Config.SHARE_MIDDLE + "http://localhost:8765/game.apk",
				share.getStringExtra(Intent.EXTRA_TEXT));
		// Writes record 7's data file with only this record, so the refresh from action 4 leaves a
		// single row.
		CacheUtils.writeFile(CacheUtils.getFile(page, Config.FILE_DATA, 7), pager.record + "\n");
		tap(pager, 4);
		assertEquals(1, pager.view.listView.getAdapter().getCount());
		tap(pager, 5);
		// Action 5 saves the record under id 7 and starts DownService.
		assertEquals(Config.MSG_SAVED, ShadowToast.getTextOfLatestToast());
		assertEquals(7, ((PageRecord) RecordStore.loadRecords(page).keySet().iterator().next()).id);
		assertEquals(DownService.class.getName(),
				shadowOf(page.getApplication()).getNextStartedService().getComponent().getClassName());
		// Each action from 2 to 5 is reported to the server by its number.
		for (int action = 2; action <= 5; action++)
			awaitLogged("report?action=" + action + " ");
	}
}
