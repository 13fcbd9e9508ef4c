package com.yc.cp.download;

import com.yc.cp.res.Strings;

class TaskInfo {
	
	public String url;
	
	public String title;
	
	public int type;
	
	public int state;
	
	public int progress = -1;
	
	public String path;
	
	public String fileName;
	
	public int errorCode;
	
	public String extra;
	
	public long createdTime;
	
	@Override
	public String toString() {
		return Strings.getString("") + url + Strings.getString("") + title
			+ Strings.getString("") + type + Strings.getString("") + state
			+ Strings.getString("") + progress + Strings.getString("") + path
			+ Strings.getString("") + fileName + Strings.getString("") + extra
			+ Strings.getString("") + createdTime + Strings.getString("");
	}
}
