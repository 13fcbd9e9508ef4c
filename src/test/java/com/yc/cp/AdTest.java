/*
 * Robolectric tests of the ad show: the ids sent in the page request, full, partial and dialog
 * windows, tapping and closing, and behaviour when requests can't get through. Each test starts
 * from reset singletons and a fresh BeginScreen. It asks YcCpManager or CpController to show and
 * waits until canShowNextCp turns false. It then takes the window from CpViewFactory's cache using
 * the controller's pending record and index 0. Request counts come from the server log that Sdk
 * reads.
 */
package com.yc.cp;

import static com.yc.cp.Sdk.await;
import static com.yc.cp.Sdk.awaitLogged;
import static com.yc.cp.Sdk.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rennero.monkeyrun.ui.BeginScreen;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;
import com.yc.cp.ui.CpViewFactory;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	BeginScreen screen;
	/**
	 * YcCpManager is not among the singletons that Sdk.reset clears, so this instance stays valid
	 * after start().
	 */
	YcCpManager manager = YcCpManager.getInstance();

	@Before
	public void start() {
		Sdk.reset();
		screen = Robolectric.setupActivity(BeginScreen.class);
	}

	@After
	public void end() {
		Sdk.reset();
	}

	/** Shows the ad window of the given type and returns it. */
	ViewGroup show(int type) {
		CpController.getInstance(screen).showWithType(type);
		await(() -> !manager.canShowNextCp(screen));
		// Relies on the show having built its window under the pending record with index 0. Any
		// other key would return a new, unattached view.
		return (ViewGroup) CpViewFactory.getView(screen, CpController.getInstance(screen).pendingItem, 0);
	}

	static int count(String request) {
		// Splits the log on the quoted request prefix, so the number of pieces minus one is the
		// number of matches; two requests give three pieces. The -1 limit keeps trailing empty
		// pieces, so a match at the very end still counts.
		return log().split("\"GET /" + request, -1).length - 1;
	}

	@Test
	public void showCpSendsTheIdsAndShowsTheFirstRecordFull() {
		// Unique per run so that the matched request can only come from this test.
		String id = "Y" + System.nanoTime();
		manager.setYId(screen, id);
		manager.setChlId(screen, "C" + id);
		manager.showCp(screen);
		await(() -> !manager.canShowNextCp(screen));
		awaitLogged("pages?yid=" + id + "&chlid=C" + id + " ");
		PageRecord record = CpController.getInstance(screen).pendingItem;
		assertEquals("Jungle Dash", record.name);
		assertEquals(1, record.shown);
		assertEquals(record.toString(), CacheUtils.findRecordByPackage(screen, record.packageName).toString());
		assertTrue(CacheUtils.getFile(screen, Config.FILE_RESOURCE, 7).exists());
		assertTrue(CacheUtils.getFile(screen, Config.FILE_DATA, 7).exists());
		ViewGroup window = (ViewGroup) CpViewFactory.getView(screen, record, 0);
		assertTrue(window.isAttachedToWindow());
		assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.getLayoutParams().height);
		int pages = count("pages?");
		manager.showCp(screen);
		assertFalse(CpController.getInstance(screen).showing);
		// Child 1 is the close button added after the image. It ends the first show before the
		// second one starts.
		window.getChildAt(1).performClick();
		int images = count("ad.png");
		show(YcCpManager.CP_WINDOW_FULL);
		// The second show requests pages again but fetches no new ad.png, so the cached image for
		// record 7 is reused.
		assertEquals(pages + 1, count("pages?"));
		assertEquals(images, count("ad.png"));
	}

	@Test
	public void notFullWindowAtItsPositionAndDialog() {
		manager.setCpPosition(screen, 30, 40);
		ViewGroup window = show(YcCpManager.CP_WINDOW_NOT_FULL);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(30, params.x);
		assertEquals(40, params.y);
		assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
		window.getChildAt(1).performClick();
		window = show(YcCpManager.CP_DIALOG);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog type places the ad window inside the dialog's own window, so both share a
		// root view, and closing dismisses the dialog.
		assertSame(dialog.getWindow().getDecorView(), window.getRootView());
		window.getChildAt(1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void closingEndsTheShowAndTappingOpensThePage() {
		// An array so that the lambda can set the flag.
		boolean[] finished = new boolean[1];
		manager.setOnFinishShowCpReceiver(screen, () -> finished[0] = true);
		ViewGroup window = show(YcCpManager.CP_WINDOW_FULL);
		window.getChildAt(0).performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(CpActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(CpController.getInstance(screen).pendingItem.toString(),
				page.getStringExtra(Config.EXTRA_RECORD));
		assertFalse(finished[0]);
		window.getChildAt(1).performClick();
		// Drains the main looper before checking detachment, readiness for the next show and the
		// finish callback.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(window.isAttachedToWindow());
		assertTrue(manager.canShowNextCp(screen));
		assertTrue(finished[0]);
	}

	@Test
	public void printTestLogs() {
		manager.printTest();
		assertEquals("\u0136\u00dc\u0137\u0104", ShadowLog.getLogsForTag(Config.LOG_TAG).get(0).msg);
	}

	@Test
	public void serverDownShowsNothingUntilTheShowIsReset() {
		ProxySelector direct = ProxySelector.getDefault();
		// Requests go through localhost:8765 as a proxy, and the asserts below expect no record to
		// arrive that way. The default selector is restored in finally so that later requests go
		// direct.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("localhost", 8765)));
		try {
			manager.showCp(screen);
			// Waits, by scanning all live threads, until no DownloadThread remains.
			await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof DownloadThread));
		} finally {
			ProxySelector.setDefault(direct);
		}
		assertNull(CpController.getInstance(screen).pendingItem);
		assertTrue(manager.canShowNextCp(screen));
		manager.showCp(screen);
		// Right after the failure, a new showCp starts no download thread. After ten seconds of
		// main-looper time, a show succeeds again.
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof DownloadThread));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		show(YcCpManager.CP_WINDOW_FULL);
	}
}
