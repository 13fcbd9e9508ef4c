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
		db.execSQL(Strings.getString("") + Config.TABLE_NAME + Strings.getString("")
				+ Config.COL_ID + Strings.getString("") + Config.COL_URL + Strings.getString("")
				+ Config.COL_TITLE + Strings.getString("") + Config.COL_STATE + Strings.getString("")
				+ Config.COL_PROGRESS + Strings.getString("") + Config.COL_TYPE + Strings.getString("")
				+ Config.COL_PATH + Strings.getString("") + Config.COL_FILE_NAME + Strings.getString("")
				+ Config.COL_ERROR_CODE + Strings.getString("") + Config.COL_EXTRA + Strings.getString("")
				+ Config.COL_CREATED_TIME + Strings.getString("") + now + Strings.getString(""));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(Strings.getString("") + Config.TABLE_NAME);
		onCreate(db);
	}
}
