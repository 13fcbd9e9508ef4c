/*
 * Starts DownloadTask downloads through HttpClientFactory.startDownload against the test server
 * and checks three things: the states reported to a listener, the TaskDao row kept for the task,
 * and the target and temp files left on disk. Each test first calls Sdk.reset and then gets the
 * TaskManager. The last test inserts rows before a reset to see which tasks come back.
 */
package com.yc.cp.download;

import static com.yc.cp.Sdk.await;
import static com.yc.cp.res.Config.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Context;
import com.yc.cp.HttpClientFactory;
import com.yc.cp.Sdk;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Records each state passed to onStateChanged, in order; Vector's synchronized add keeps
	 * concurrent callbacks from losing entries.
	 */
	public static class States extends Vector<Integer> implements ProgressListener {
		public void onStateChanged(DownloadTask t, int s) {
			add(s);
		}

		public void onProgress(DownloadTask t, long n) {
		}
	}

	/** Runs r while HTTP connections are refused. */
	public static void refused(Runnable r) {
		// The key/value pairs are read two at a time. HTTP goes through a proxy at localhost port
		// 9, and the empty non-proxy list makes local hosts use it too. The finally block clears
		// the properties so later tests connect normally.
		String[] p = { "http.proxyHost", "localhost", "http.proxyPort", "9", "http.nonProxyHosts", "" };
		for (int i = 0; i < 6; i += 2)
			System.setProperty(p[i], p[i + 1]);
		try {
			r.run();
		} finally {
			for (int i = 0; i < 6; i += 2)
				System.clearProperty(p[i]);
		}
	}

	static byte[] read(Object f) throws Exception {
		return Files.readAllBytes(Paths.get(f.toString()));
	}

	/** Finished, and stays so, with the served bytes and no temp file. */
	public static void assertFinished(DownloadTask t) throws Exception {
		await(() -> t.getState() == DownloadTask.STATE_FINISHED);
		// Waiting again and re-checking catches a task that leaves the finished state right after
		// reaching it.
		Thread.sleep(100);
		assertEquals(DownloadTask.STATE_FINISHED, t.getState());
		assertArrayEquals(read("stubs/adserver/game.apk"), read(t.getTargetFile()));
		assertFalse(new File(t.getTargetFile() + TEMP_SUFFIX).exists());
	}

	Context ctx = RuntimeEnvironment.getApplication();
	States states = new States();
	TaskDao dao = new TaskDao(ctx);

	@Before
	public void setUp() {
		Sdk.reset();
		TaskManager.getInstance(ctx);
	}

	DownloadTask start(String path) {
		// Every task writes to the same t.apk in the external cache dir.
		DownloadTask t = new DownloadTask(SERVER_URL + path, new File(ctx.getExternalCacheDir(), "t.apk"), 0);
		HttpClientFactory.startDownload(ctx, t, states);
		return t;
	}

	TaskInfo row() {
		return (TaskInfo) dao.queryAll().get(0);
	}

	@Test
	public void downloadIsQueuedStoredFetchedAndFinished() throws Exception {
		DownloadTask t = start("game.apk");
		assertTrue(TaskManager.getInstance().isQueued(t));
		assertEquals(t.getUrl(), row().url);
		assertEquals(t.getTargetFile().toString(), row().title);
		assertFinished(t);
		assertEquals(asList(1, 2, 4), states);
		assertEquals(DownloadTask.STATE_FINISHED, row().type);
	}

	@Test
	public void downloadPausedMidStreamIsNotTakenAsFinished() throws Exception {
		// Pauses on the first progress callback, so the transfer stops after the 200 response. The
		// sleep gives a late completion time to show before the test asserts that the temp file
		// survives and that nothing counts as downloaded.
		states = new States() {
			public void onProgress(DownloadTask d, long n) {
				d.pause();
			}
		};
		DownloadTask t = start("game.apk");
		await(() -> t.getConnection().getStatus() == 200 && t.getState() == DownloadTask.STATE_PREPARE);
		Thread.sleep(200);
		assertFalse(t.isDownloaded());
		assertTrue(new File(t.getTargetFile() + TEMP_SUFFIX).exists());
	}

	@Test
	public void packageDownloadWithoutRangesFallsBackToOneRetry() throws Exception {
		PageRecord r = new PageRecord();
		r.parseDelimited(new String(read("stubs/adserver/pages")).trim());
		// a slow stderr holds the thread that printed the ranges error
		synchronized (System.err) {
			CacheUtils.downloadPackage(ctx, r);
			Thread.sleep(500);
		}
		assertFinished((DownloadTask) TaskManager.getInstance().getTasks().get(0));
	}

	@Test
	public void refusedConnectionFailsAfterRetriesAndOtherAnswersAbort() {
		refused(() -> {
			start("game.apk");
			await(() -> states.contains(5));
		});
		assertEquals(asList(1, 5), states);
		assertEquals(DownloadTask.STATE_FAILED, row().type);
		// The nanoTime suffix makes the URL unique, so the log entry awaited belongs to this
		// request.
		String missing = "missing.apk?" + System.nanoTime();
		DownloadTask t = start(missing);
		await(() -> t.getConnection().getStatus() == 404);
		Sdk.awaitLogged(missing);
		assertEquals(DownloadTask.STATE_WAITING, t.getState());
		assertFalse(t.isDownloaded() || new File(t.getTargetFile() + TEMP_SUFFIX).exists());
	}

	@Test
	public void storedTasksComeBackFailedOrAreDropped() {
		// Milliseconds in a day, as a long: 31 days is 2,678,400,000, past int range.
		long day = 24 * 3600 * 1000L;
		// {state, age in days}; age -1: empty url
		for (int[] r : new int[][] { { 1, 0 }, { 2, 0 }, { 3, 0 }, { 5, 0 }, { 4, 0 }, { 1, 31 }, { 1, -1 } }) {
			TaskInfo i = new TaskInfo();
			// Builds URLs such as SERVER_URL + "10" for state 1 at age 0; age -1 gives a blank
			// url.
			i.url = r[1] < 0 ? " " : SERVER_URL + r[0] + r[1];
			i.title = "/" + r[0] + r[1];
			i.type = r[0];
			i.createdTime = System.currentTimeMillis() - r[1] * day;
			dao.insert(i);
		}
		Sdk.reset();
		List<String> urls = new ArrayList<>();
		for (Object t : TaskManager.getInstance(ctx).getTasks()) {
			urls.add(((DownloadTask) t).getUrl());
			assertEquals(DownloadTask.STATE_FAILED, ((DownloadTask) t).getState());
		}
		// Rows with state 4, rows 31 days old and rows with a blank url are expected gone; the
		// rest come back failed, in insertion order.
		assertEquals(asList(SERVER_URL + 10, SERVER_URL + 20, SERVER_URL + 30, SERVER_URL + 50), urls);
		assertEquals(4, dao.queryAll().size());
	}
}
