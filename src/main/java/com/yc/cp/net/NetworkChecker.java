package com.yc.cp.net;

import android.content.Context;

import com.yc.cp.HttpClientFactory;
import com.yc.cp.res.Config;

public class NetworkChecker {
	/** True when the active network is not the preferred type. */
	public static boolean check(Context context) {
		return !Config.PREFERRED_NET_TYPE.equalsIgnoreCase(HttpClientFactory.getNetType(context));
	}
}
