package com.yc.cp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yc.cp.download.TaskManager;
import com.yc.cp.ui.CpViewFactory;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests: waiting for background work while the main looper runs, the ad-server
 * stand-in's log, and the SDK's singletons set back to none between tests.
 */
public class Sdk {
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The stand-in's log so far. */
	public static String log() {
		try {
			return new String(Files.readAllBytes(Paths.get(System.getProperty("adserver.log"))), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits until the stand-in has logged the request, given from its path on, since the last reset. */
	public static void awaitLogged(String request) {
		await(() -> log().substring(mark).contains("\"GET /" + request));
	}

	public static Object field(Class<?> type, String name, Object value, boolean write) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			if (write)
				f.set(null, value);
			return f.get(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static int mark;

	/** A new process: no controller, scheduler, task manager or kept views. */
	public static void reset() {
		mark = log().length();
		field(CpController.class, "instance", null, true);
		field(CpScheduler.class, "instance", null, true);
		field(TaskManager.class, "instance", null, true);
		((Map) field(CpViewFactory.class, "views", null, false)).clear();
	}
}
