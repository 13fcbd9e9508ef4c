package com.yc.cp;

import com.yc.cp.cache.PageRecord;

public interface OnItemClickListener {
	
	public void onItemClick(PageRecord record);
	
}
