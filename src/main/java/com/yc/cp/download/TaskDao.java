package com.yc.cp.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yc.cp.res.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作类
 */
class TaskDao {

	private TaskDbHelper helper;

	public TaskDao(Context context) {
		helper = new TaskDbHelper(context);
	}

	public List queryAll() {
		List list = new ArrayList();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(Config.TABLE_NAME, null, null, null, null, null, null);
		TaskInfo record = null;
		while (cursor.moveToNext()) {
			record = new TaskInfo();
			record.url = cursor.getString(cursor.getColumnIndex(Config.COL_URL));
			record.title = cursor.getString(cursor.getColumnIndex(Config.COL_TITLE));
			record.state = cursor.getInt(cursor.getColumnIndex(Config.COL_STATE));
			record.progress = cursor.getInt(cursor.getColumnIndex(Config.COL_PROGRESS));
			record.type = cursor.getInt(cursor.getColumnIndex(Config.COL_TYPE));
			record.path = cursor.getString(cursor.getColumnIndex(Config.COL_PATH));
			record.fileName = cursor.getString(cursor.getColumnIndex(Config.COL_FILE_NAME));
			record.errorCode = cursor.getInt(cursor.getColumnIndex(Config.COL_ERROR_CODE));
			record.extra = cursor.getString(cursor.getColumnIndex(Config.COL_EXTRA));
			record.createdTime = cursor.getLong(cursor.getColumnIndex(Config.COL_CREATED_TIME));
			list.add(record);
		}
		cursor.close();
		db.close();
		return list;
	}

	public synchronized void insert(TaskInfo record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Config.COL_URL, record.url);
		cv.put(Config.COL_TITLE, record.title);
		cv.put(Config.COL_STATE, record.state);
		cv.put(Config.COL_PROGRESS, record.progress);
		cv.put(Config.COL_TYPE, record.type);
		cv.put(Config.COL_PATH, record.path);
		cv.put(Config.COL_FILE_NAME, record.fileName);
		cv.put(Config.COL_ERROR_CODE, record.errorCode);
		cv.put(Config.COL_EXTRA, record.extra);
		cv.put(Config.COL_CREATED_TIME, record.createdTime);
		db.insert(Config.TABLE_NAME, null, cv);
		db.close();
	}

	public void delete(TaskInfo record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(Config.TABLE_NAME, Config.WHERE_TASK, new String[] { record.url, record.title });
		db.close();
	}

	public synchronized void update(TaskInfo record) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(Config.COL_URL, record.url);
		cv.put(Config.COL_TITLE, record.title);
		cv.put(Config.COL_STATE, record.state);
		cv.put(Config.COL_PROGRESS, record.progress);
		cv.put(Config.COL_TYPE, record.type);
		cv.put(Config.COL_PATH, record.path);
		cv.put(Config.COL_FILE_NAME, record.fileName);
		cv.put(Config.COL_ERROR_CODE, record.errorCode);
		cv.put(Config.COL_EXTRA, record.extra);
		cv.put(Config.COL_CREATED_TIME, record.createdTime);
		db.update(Config.TABLE_NAME, cv, Config.WHERE_TASK, new String[] { record.url, record.title });
		db.close();
	}
}
