/*
 * Callback that CpReceiver calls with the record of each newly installed package it matches.
 */
package com.yc.cp;

import com.yc.cp.cache.PageRecord;

public interface CpItemListener {
	public void onItemReceived(PageRecord item);
}
