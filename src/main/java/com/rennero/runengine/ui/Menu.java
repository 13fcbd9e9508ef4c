/*
 * Level-select screen driven by the native "game" library, which is loaded when the class
 * initializes. onCreate asks native code how many levels are unlocked and swaps the matching
 * locked button images for unlocked ones. It may then launch LocalAd for a random game that is not
 * installed on the device. Each onLevelN handler checks levels, then sets the native current level
 * and starts MonkeyRun. When showAd is false, the next onCreate skips the ad and sets the flag
 * back to true.
 */
package com.rennero.runengine.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.rennero.adclient.LocalAd;
import com.rennero.runengine.MonkeyRun;
import com.rennero.monkeyrun.R;

import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Menu extends Cocos2dxActivity{
    
	private static native void setCurrentLevel(int levelNumber);
	private static native int getMaxLevel();
	public static boolean showAd = true;
	private static final String TAG = "KM";
	/**
	 * Count of unlocked levels beyond the first. Level N+1 is playable when levels >= N, so 0
	 * leaves only level 1 open.
	 */
	public static int levels = 0;

	static {
		Log.v(TAG, "Loading native library");
		// The library must be loaded before setCurrentLevel or getMaxLevel is called. If it cannot
		// be loaded, this class fails to initialize.
		System.loadLibrary("game");
		Log.v(TAG, "Loaded native library");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starter);
		String packageName = getApplication().getPackageName();
		super.setPackageName(packageName);
		levels = getMaxLevel();
		Log.v(TAG, "levels :" + levels);
		// With levels = 3, buttons 2, 3 and 4 get their unlocked images, and buttons 5 to 9 keep
		// the images from the layout.
		if(levels>0)
			((ImageView)findViewById(R.id.levelbtn2)).setImageResource(R.drawable.level2);
		if(levels>1)
			((ImageView)findViewById(R.id.levelbtn3)).setImageResource(R.drawable.level3);
		if(levels>2)
			((ImageView)findViewById(R.id.levelbtn4)).setImageResource(R.drawable.level4);
		if(levels>3)
			((ImageView)findViewById(R.id.levelbtn5)).setImageResource(R.drawable.level5);
		if(levels>4)
			((ImageView)findViewById(R.id.levelbtn6)).setImageResource(R.drawable.level6);
		if(levels>5)
			((ImageView)findViewById(R.id.levelbtn7)).setImageResource(R.drawable.level7);
		if(levels>6)
			((ImageView)findViewById(R.id.levelbtn8)).setImageResource(R.drawable.level8);
		if(levels>7)
			((ImageView)findViewById(R.id.levelbtn9)).setImageResource(R.drawable.level9);
    	if(showAd) {
    		// Advertise a random game only when it is not installed yet
    		Random r = new Random();
    		// The index is drawn over images.length and reused for apps and urls, so all three
    		// arrays must have the same length.
    		int ad = r.nextInt(LocalAd.images.length);
    		String pkg = LocalAd.apps[ad];
    		try {
    			// If the package is found, the game is already installed and no ad is shown.
    			this.getPackageManager().getPackageInfo(pkg, 0);
    		} catch (PackageManager.NameNotFoundException e) {
    			// These are set before LocalAd starts because its onCreate reads them.
    			LocalAd.image = LocalAd.images[ad];
    			LocalAd.url = LocalAd.urls[ad];
    			Intent i = new Intent(Menu.this, LocalAd.class);
    			startActivity(i);    		
    		}
    	}
		else {
			// Only a single creation is skipped, and the flag is restored here.
			showAd = true;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onLevel1(View view) {
		// Level 1 has no unlock check.
		setCurrentLevel(1);
		Intent i = new Intent(this, MonkeyRun.class);
		startActivity(i);
	}

	public void onLevel2(View view) {
		// Each handler below needs levels to be at least its level number minus one. Otherwise the
		// tap is ignored without feedback.
		if(levels>=1)
		{
			setCurrentLevel(2);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel3(View view) {
		if(levels>=2)
		{
			setCurrentLevel(3);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel4(View view) {
		if(levels>=3)
		{
			setCurrentLevel(4);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel5(View view) {
		if(levels>=4)
		{
			setCurrentLevel(5);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel6(View view) {
		if(levels>=5)
		{
			setCurrentLevel(6);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel7(View view) {
		if(levels>=6)
		{
			setCurrentLevel(7);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

	public void onLevel8(View view) {
		if(levels>=7)
		{
			setCurrentLevel(8);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}
	
	public void onLevel9(View view) {
		// Level 9 is the highest level, and it needs levels >= 8.
		if(levels>=8)
		{
			setCurrentLevel(9);
			Intent i = new Intent(this, MonkeyRun.class);
			startActivity(i);
		}
	}

}
