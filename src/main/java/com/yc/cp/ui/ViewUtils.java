/*
 * Decodes the image file at a path into a Bitmap with BitmapFactory.
 */
package com.yc.cp.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ViewUtils {
	/** The image file at path. */
	public static Bitmap decode(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}
}
