/*
 * Robolectric tests of CpReceiver and DownService: connectivity changes that retry stored download
 * tasks, package installs of live and saved records, and DownService's behaviour off Wi-Fi. setUp
 * resets the singletons and the receiver's last connectivity time, creates the task manager for
 * the application context, and reads the first line of stubs/adserver/pages into a record with an
 * id p unique to the run. Helpers set the active network, deliver broadcasts straight to onReceive
 * and register a launcher activity for the record's package.
 */
package com.yc.cp;

import static android.content.Intent.ACTION_PACKAGE_ADDED;
import static android.net.ConnectivityManager.*;
import static com.yc.cp.Sdk.await;
import static com.yc.cp.download.DownloadTest.*;
import static com.yc.cp.res.Config.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.*;
import android.net.*;
import com.yc.cp.cache.*;
import com.yc.cp.download.*;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.storage.RecordStore;
import java.io.File;
import java.nio.file.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Kept under a billion so it fits in an int. It serves as both the record id and the
	 * notification id.
	 */
	int p = (int) (System.nanoTime() % 1000000000);
	PageRecord r = new PageRecord();
	ShadowNotificationManager nm = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));

	@Before
	public void setUp() throws Exception {
		Sdk.reset();
		// Zeroed so that a change from an earlier test can't place this test's first change inside
		// the 5-second window.
		Sdk.field(CpReceiver.class, "lastConnectivityTime", 0L, true);
		// Creates the task manager for this context before any test calls the no-argument
		// getInstance.
		TaskManager.getInstance(ctx);
		r.parseDelimited(Files.readAllLines(Paths.get("stubs/adserver/pages")).get(0));
		r.id = p;
	}

	// Robolectric's NetworkInfo has no type name: set it
	void net(String name) {
		NetworkInfo n = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				name.equals("WIFI") ? TYPE_WIFI : TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(n, "mTypeName", name);
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(n);
	}

	void receive(String action, String data) {
		new CpReceiver().onReceive(ctx, new Intent(action, data == null ? null : Uri.parse(data)));
	}

	/** Downloads started on these networks with these types fail; the app starts again. */
	void failed(String nets, int... types) {
		States s = new States();
		// Starts each download on the network named at the same position. The wait ends when the
		// state list holds one 5 per task.
		refused(() -> {
			for (int i = 0; i < types.length; i++) {
				net(nets.split(" ")[i]);
				HttpClientFactory.startDownload(ctx,
						new DownloadTask(SERVER_URL + "game.apk", new File(ctx.getExternalCacheDir(), "t" + i), types[i]), s);
			}
			await(() -> Collections.frequency(s, 5) == types.length);
		});
		Sdk.reset();
	}

	DownloadTask task(int i) {
		return (DownloadTask) TaskManager.getInstance().getTasks().get(i);
	}

	@Test
	public void networkChangeOnWifiRetriesStoredTasks() throws Exception {
		// Two tasks of type 1 and one of type 0. After the Wi-Fi change both type-1 tasks finish,
		// while the type-0 task keeps state 5.
		failed("MOBILE WIFI MOBILE", 1, 1, 0);
		net("WIFI");
		receive(CONNECTIVITY_ACTION, null);
		assertFinished(task(0));
		assertFinished(task(1));
		assertEquals(5, task(2).getState());
	}

	@Test
	public void changeOffWifiRetriesTasksNotStartedOnWifiAndASecondChangeIn5sIsIgnored() throws Exception {
		failed("MOBILE WIFI", 1, 1);
		net("MOBILE");
		// The change to mobile retries only task 0, which was started on mobile. The Wi-Fi change
		// right after falls inside the 5-second window, so task 1 keeps state 5.
		receive(CONNECTIVITY_ACTION, null);
		net("WIFI");
		receive(CONNECTIVITY_ACTION, null);
		assertFinished(task(0));
		assertEquals(5, task(1).getState());
	}

	void launcher() {
		// Gives the record's package a launcher activity named Main, which the install
		// notification is expected to open.
		ComponentName c = new ComponentName(r.packageName, "Main");
		IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
		f.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(c);
		shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(c, f);
	}

	void assertNotified() {
		Intent tap = shadowOf(nm.getNotification(p).contentIntent).getSavedIntent();
		assertEquals(new ComponentName(r.packageName, "Main"), tap.getComponent());
	}

	@Test
	public void installOfALiveRecordSyncsClearsNotifiesAndTellsItsPage() {
		CacheUtils.saveRecord(ctx, r);
		launcher();
		CpActivity page = Robolectric.buildActivity(CpActivity.class,
				new Intent(ctx, CpActivity.class).putExtra(EXTRA_RECORD, r.toString())).create().get();
		synchronized (ApiClient.class) { // the sync thread starts late
			receive(ACTION_PACKAGE_ADDED, "package:" + r.packageName);
		}
		// Installing the live record's package syncs status 4, removes the record from the cache,
		// posts a notification and shows the installed message on the open page.
		Sdk.awaitLogged("sync?priority=" + p + "&status=4");
		assertNull(CacheUtils.findRecordByPackage(ctx, r.packageName));
		assertNotified();
		assertEquals(MSG_INSTALLED, page.primaryPager.view.messageView.getText().toString());
	}

	@Test
	public void installOfASavedRecordLoadsItsPagesAndOfAnUnknownPackageDoesNothing() {
		RecordStore.saveRecord(ctx, r, p);
		launcher();
		receive(ACTION_PACKAGE_ADDED, "package:com.example.unknown");
		// An unknown package posts no notification.
		assertEquals(0, nm.size());
		receive(ACTION_PACKAGE_ADDED, "package:" + r.packageName);
		// A saved record's install loads pages with mode 3 and removes the record from the saved
		// records.
		Sdk.awaitLogged("pages?yid=&chlid=&priority=" + p + "&mode=3");
		assertNull(CacheUtils.findSavedRecordByPackage(ctx, r.packageName));
		assertNotified();
	}

	DownloadTask waiting(File target) {
		// A task of type 1 for a missing path with no listener, which the tests expect to stay
		// among the manager's tasks.
		DownloadTask t = new DownloadTask(SERVER_URL + "missing", target, 1);
		HttpClientFactory.startDownload(ctx, t, null);
		return t;
	}

	@Test
	public void downServiceOffWifiStopsPollingToastsAndPausesSavedRecordsDownloads() {
		net("MOBILE");
		RecordStore.saveRecord(ctx, r, p);
		// Targets the saved record's package file so that it counts as that record's download.
		DownloadTask saved = waiting(CacheUtils.getCacheFile(ctx, CacheUtils.getPackageFileName(r), p));
		DownloadTask other = waiting(new File(ctx.getExternalCacheDir(), "other.apk"));
		Robolectric.buildService(DownService.class).create().startCommand(0, 1);
		List tasks = TaskManager.getInstance().getTasks();
		// Off Wi-Fi the service shows one toast and drops the saved record's task, while the other
		// task stays.
		await(() -> ShadowToast.shownToastCount() == 1 && !tasks.contains(saved));
		assertTrue(tasks.contains(other));
	}

	@Test
	public void downServiceStartedTwiceStillStopsPollingAndOnceDestroyedPollsNoMore() {
		net("WIFI");
		// This service is created and destroyed on Wi-Fi. A second service then starts twice on
		// mobile.
		Robolectric.buildService(DownService.class).create().startCommand(0, 1).destroy();
		net("MOBILE");
		Robolectric.buildService(DownService.class).create().startCommand(0, 1).startCommand(0, 2);
		long end = System.currentTimeMillis() + 3000;
		// Waits three seconds of real time. A single toast shows that neither the double start nor
		// the destroyed service added another.
		await(() -> System.currentTimeMillis() > end);
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
