/*
 * Shows a full-screen promotional image for another game and opens that game's store page when the
 * image is tapped. The urls, apps and images arrays describe the same games in the same order. A
 * caller picks one index and copies the matching entries into the static image and url fields
 * before starting this activity, and onCreate and onAdClick read those fields.
 */
package com.rennero.adclient;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rennero.monkeyrun.R;

public class LocalAd extends Activity {

	protected static final String TAG = "KM";

	/**
	 * Keep this array in the same order and length as apps and images, because a single index is
	 * used across all three.
	 */
	public static String[] urls = {
		"market://details?id=com.rennero.chickenflight",
		"market://details?id=com.rennero.dragonrun",
		"market://details?id=com.rennero.dunktank",
		"market://details?id=com.rennero.policerun",
		"market://details?id=com.rennero.grannyrun",
		"market://details?id=com.rennero.zombiegorun",
		"market://details?id=com.rennero.penguinrun"
	};
	public static String[] apps = {
		"com.rennero.chickenflight",
		"com.rennero.dragonrun",
		"com.rennero.dunktank",
		"com.rennero.policerun",
		"com.rennero.grannyrun",
		"com.rennero.zombiegorun",
		"com.rennero.penguinrun"
	};
	public static int [] images = {
		R.drawable.gamead_chickenrun,
		R.drawable.gamead_dragonrun,
		R.drawable.gamead_dunkyourboss,
		R.drawable.gamead_policechase,
		R.drawable.gamead_grannyrun,
		R.drawable.gamead_zombierun,
		R.drawable.gamead_penguinrun
	};
	/**
	 * Defaults to entry 0 and stays there until a caller overwrites it, so it must be set before
	 * the activity starts to show a different game.
	 */
	public static int image = images[0]; 
	public static String url = urls[0]; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.localad);
                
        ImageView fullPage = (ImageView) findViewById(R.id.fullscreen);
        // The image is chosen once per creation from the static field, so changing it later has no
        // effect on a screen already shown.
        fullPage.setImageResource(image);
    }

	public void onClose(View view) {
		finish();
	}
	
	public void onAdClick(View view) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Starts the store viewer as a separate task rather than inside this activity's task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
	}
}
