package com.yc.cp.net;

import android.content.Context;

/**
 * The context that the last saved record's action handed to DownService.
 */
public class ServiceContext {
	public static Context context;
}
