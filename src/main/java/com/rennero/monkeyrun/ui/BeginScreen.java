/*
 * An entry activity that shows the startwall layout without a title bar and offers handlers for
 * the screen's actions. One handler opens the Menu activity, one hands this activity to
 * YcCpManager's showCp, and the rest open fixed or LocalAd-provided links through openUrl.
 */
package com.rennero.monkeyrun.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.rennero.adclient.LocalAd;
import com.rennero.monkeyrun.R;
import com.rennero.runengine.ui.Menu;
import com.yc.cp.YcCpManager;

public class BeginScreen extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startwall);
	}

	public void onStartGame() {
		Intent i = new Intent(this, Menu.class);
		startActivity(i);
	}

	public void onGrannyRun() {
		// Takes the fifth entry of LocalAd.urls, so that array must hold at least five urls.
		openUrl(LocalAd.urls[4]);
	}

	public void onCaveman() {
		openUrl("market://details?id=com.rennero.caveman");
	}

	public void onRainbow() {
		openUrl("market://details?id=com.rennero.rainbow");
	}

	public void onPinkDialer() {
		openUrl("market://details?id=com.rennero.pinkdialer");
	}

	public void onMetal() {
		openUrl("market://details?id=com.rennero.metal");
	}

	public void onMore() {
		openUrl("market://search?q=pub:Rennero");
	}

	public void onFullScreen() {
		YcCpManager.getInstance().showCp(this);
	}

	/**
	 * Views the parsed url with ACTION_VIEW, so whichever app claims the scheme opens it; the
	 * new-task flag starts the target in its own task rather than on this activity's stack.
	 */
	private void openUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
