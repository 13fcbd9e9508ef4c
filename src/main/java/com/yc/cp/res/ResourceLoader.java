package com.yc.cp.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images shipped beside this class as Java resources, named by number: 16.png is the default icon.
 */
public class ResourceLoader {
	public static Bitmap loadBitmap(Context context, int number) {
		InputStream in = ResourceLoader.class.getResourceAsStream(number + ".png");
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				Logger.log(e.toString());
			}
		}
	}

	public static Drawable toDrawable(Context context, Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
