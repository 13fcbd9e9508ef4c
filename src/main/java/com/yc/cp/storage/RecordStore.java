package com.yc.cp.storage;

import android.content.Context;

import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.Config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Records saved for later, kept in SharedPreferences as their text by id.
 */
public class RecordStore {
	public static void saveRecord(Context context, PageRecord record, int id) {
		context.getSharedPreferences(Config.PREFS_SAVED, Context.MODE_PRIVATE).edit()
				.putString(String.valueOf(id), record.toString()).commit();
	}

	/** The saved records as keys, each with its id. */
	public static Map loadRecords(Context context) {
		Map map = new HashMap();
		Map saved = context.getSharedPreferences(Config.PREFS_SAVED, Context.MODE_PRIVATE).getAll();
		for (Iterator it = saved.values().iterator(); it.hasNext();) {
			PageRecord record = new PageRecord();
			if (record.parseDelimited((String) it.next()))
				map.put(record, Integer.valueOf(record.id));
		}
		return map;
	}
}
