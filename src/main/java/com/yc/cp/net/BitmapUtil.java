/*
 * Scales a bitmap to the given size with filtering on.
 */
package com.yc.cp.net;

import android.graphics.Bitmap;

public class BitmapUtil {
	public static Bitmap scaleBitmapTo(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
