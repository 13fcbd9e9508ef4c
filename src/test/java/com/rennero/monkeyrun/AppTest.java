/*
 * Robolectric tests of the game's screens: the start screen's touch regions, the level menu's
 * locked and unlocked buttons, and the house ad that the menu may open. Each test checks the
 * intents its activities start through the next helper. The clear method resets the SDK
 * singletons, the menu's static ad flag and the level system properties, so no test leaks state
 * into the next.
 */
package com.rennero.monkeyrun;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.*;
import android.widget.ImageView;

import com.rennero.adclient.LocalAd;
import com.rennero.monkeyrun.ui.BeginScreen;
import com.rennero.monkeyrun.ui.StarterView;
import com.rennero.runengine.MonkeyRun;
import com.rennero.runengine.ui.Menu;
import com.yc.cp.Sdk;
import com.yc.cp.YcCpManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	@After
	public void clear() {
		Sdk.reset();
		Menu.showAd = true;
		System.clearProperty("monkeyrun.maxLevel");
		System.clearProperty("monkeyrun.currentLevel");
	}

	@Test
	public void beginScreenShowsTheStartLayout() {
		BeginScreen screen = setupActivity(BeginScreen.class);
		assertNotNull((StarterView) screen.findViewById(R.id.starterlayout));
	}

	/**
	 * Pops the next started intent. It gives null when nothing was started, the class name for a
	 * component intent, or the action and URI joined by a space for a view intent.
	 */
	static String next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getData() == null ? i.getComponent().getClassName() : i.getAction() + " " + i.getData();
	}

	static int id(Activity a, String name, String type) {
		return a.getResources().getIdentifier(name, type, a.getPackageName());
	}

	@Test
	public void startScreenTapsOpenTheMenuStoreLinksAdAndMoreGames() {
		BeginScreen s = setupActivity(BeginScreen.class);
		View v = s.findViewById(R.id.starterlayout);
		Display d = s.getWindowManager().getDefaultDisplay();
		int h = d.getHeight(), w = d.getWidth();
		String m = Intent.ACTION_VIEW + " market://details?id=com.rennero.", menu = Menu.class.getName(),
				more = Intent.ACTION_VIEW + " market://search?q=pub:Rennero";
		// The expected result for each tap. The first five entries are for central taps at the
		// heights in ys, and the last five are for the five columns of the store row.
		String[] want = {null, menu, menu, more, more, m + "caveman", Intent.ACTION_VIEW + " " + LocalAd.urls[4],
				m + "rainbow", m + "pinkdialer", m + "metal"};
		// bands 2/800 inside each edge, then the row's five store columns at its top and bottom
		int[] ys = {398, 402, 513, 637, 799};
		for (int t = 0; t < 15; t++) {
			// Taps 0 to 4 are at mid-width at the ys heights, scaled from an 800-high layout. Taps
			// 5 to 14 scan the row at y 517 and then 633, at column centres (2c+1)/12 of the
			// width. For example, t 7 is column 2 at 5w/12 and 517h/800, and it expects want[7].
			float y = (t < 5 ? ys[t] : t < 10 ? 517 : 633) * h / 800f, x = t < 5 ? w / 2 : (2 * (t % 5) + 1) * w / 12f;
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
			assertEquals(want[t < 5 ? t : 5 + t % 5], next(s));
		}
		// Resets before the last tap, at 11w/12 and 575/800 to the right of the five columns. The
		// test passes once canShowNextCp turns false.
		Sdk.reset();
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 11 * w / 12f, 575 * h / 800f, 0));
		Sdk.await(() -> !YcCpManager.getInstance().canShowNextCp(s));
	}

	@Test
	public void menuUnlocksLevelsUpToMaxLevelAndStartsTheGame() {
		Intent play = null;
		// max runs from 0 to 8, and level n is open when n-1 <= max. So max 0 opens only level 1,
		// and max 8 opens all nine levels.
		for (int max = 0; max < 9; max++) {
			System.setProperty("monkeyrun.maxLevel", "" + max);
			// Set before each launch so that the menu starts no ad that next() would then report
			// as the started activity.
			Menu.showAd = false;
			Menu a = setupActivity(Menu.class);
			for (int n = 1; n < 10; n++) {
				boolean open = n - 1 <= max;
				// Level 1's button has a different id name from the other levels.
				ImageView b = a.findViewById(id(a, n == 1 ? "home_btn1" : "levelbtn" + n, "id"));
				assertEquals(id(a, "level" + n + (open ? "" : "_gray"), "drawable"),
						shadowOf(b.getDrawable()).getCreatedFromResId());
				// Cleared so that the property check below sees only what this click set.
				System.clearProperty("monkeyrun.currentLevel");
				b.performClick();
				// Peeking leaves the intent for next(). The last click (max 8, level 9) is open,
				// so play ends up as a MonkeyRun intent for the launch after the loops.
				play = shadowOf(a).peekNextStartedActivity();
				assertEquals(open ? MonkeyRun.class.getName() : null, next(a));
				assertEquals(open ? "" + n : null, System.getProperty("monkeyrun.currentLevel"));
			}
		}
		assertFalse(buildActivity(MonkeyRun.class, play).setup().get().isFinishing());
	}

	@Test
	public void menuShowsAHouseAdForAGameNotInstalled() {
		// With the flag false the first menu starts nothing and sets the flag back to true, so the
		// second menu opens the house ad.
		Menu.showAd = false;
		assertNull(next(setupActivity(Menu.class)));
		assertTrue(Menu.showAd);
		Activity a = setupActivity(Menu.class);
		assertEquals(LocalAd.class.getName(), next(a));
		// all but the last game installed: an ad is for that one, or none is shown
		for (int g = 0; g < 6; g++) {
			PackageInfo p = new PackageInfo();
			p.packageName = LocalAd.apps[g];
			shadowOf(a.getPackageManager()).installPackage(p);
		}
		Intent ad = null;
		int seen = 0;
		// Launches the menu up to 200 times until both outcomes have occurred. Bit 1 marks no ad
		// and bit 2 marks an ad, so seen reaches 3 only after each has happened at least once.
		for (int t = 0; t < 200 && seen < 3; t++) {
			Intent i = shadowOf(a = setupActivity(Menu.class)).getNextStartedActivity();
			seen |= i == null ? 1 : 2;
			if (i != null) {
				assertEquals(LocalAd.class.getName(), i.getComponent().getClassName());
				assertEquals(LocalAd.urls[6], LocalAd.url);
				assertEquals(LocalAd.images[6], LocalAd.image);
				ad = i;
			}
		}
		assertEquals(3, seen);
		LocalAd l = buildActivity(LocalAd.class, ad).setup().get();
		ImageView v = l.findViewById(R.id.fullscreen);
		assertEquals(LocalAd.images[6], shadowOf(v.getDrawable()).getCreatedFromResId());
		v.performClick();
		assertEquals(Intent.ACTION_VIEW + " " + LocalAd.urls[6], next(l));
		((ViewGroup) v.getParent()).getChildAt(1).performClick();
		assertTrue(l.isFinishing());
	}
}
