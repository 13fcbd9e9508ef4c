package com.yc.cp.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yc.cp.res.Config;
import com.yc.cp.res.Strings;

class TaskDbHelper extends SQLiteOpenHelper {

	TaskDbHelper(Context context) {
		super(context, Config.DATABASE_NAME, null, 5);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		long now = System.currentTimeMillis();
		db.execSQL(Config.SQL_CREATE + Config.TABLE_NAME + Config.SQL_OPEN
				+ Config.COL_ID + Config.SQL_KEY + Config.COL_URL + Config.SQL_TEXT
				+ Config.COL_TITLE + Config.SQL_TEXT + Config.COL_STATE + Config.SQL_INTEGER
				+ Config.COL_PROGRESS + Config.SQL_INTEGER + Config.COL_TYPE + Config.SQL_INTEGER
				+ Config.COL_PATH + Config.SQL_TEXT + Config.COL_FILE_NAME + Config.SQL_TEXT
				+ Config.COL_ERROR_CODE + Config.SQL_INTEGER + Config.COL_EXTRA + Config.SQL_TEXT
				+ Config.COL_CREATED_TIME + Config.SQL_DEFAULT + now + Config.SQL_CLOSE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(Strings.getString("") + Config.TABLE_NAME);
		onCreate(db);
	}
}
