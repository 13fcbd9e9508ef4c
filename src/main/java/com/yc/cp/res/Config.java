/*
 * The FILE_* names, ROOT_DIR and APK_SUFFIX combine in CacheUtils into storage paths. The KEY_*
 * names are the keys of the bundles DownloadCallback posts. The SQL_* pieces and COL_* names
 * concatenate into statements for the tasks table. The labels and messages are the texts pages
 * show.
 */
package com.yc.cp.res;

/**
 * Plain constants of the SDK: server, storage layout, database, bundle keys and texts.
 */
public class Config {
	public static final String LOG_TAG = "YcCp";
	public static final String LOG_SHOW_CP = "show cp";
	public static final String LOG_INSTALLED = "installed a live record's package";
	public static final String LOG_INSTALLED_SAVED = "installed a saved record's package";

	/**
	 * Request urls are built by appending a path with no leading slash, so SERVER_URL + PATH_PAGES
	 * ends in /pages.
	 */
	public static final String SERVER_URL = "http://localhost:8765/";
	public static final String PATH_PAGES = "pages";
	public static final String PATH_SYNC = "sync";
	public static final String PATH_REPORT = "report";
	/**
	 * NetworkChecker compares this, ignoring case, with the active network's type name.
	 */
	public static final String PREFERRED_NET_TYPE = "WIFI";

	/** Files of record p are external storage + ROOT_DIR + p + name. */
	public static final String ROOT_DIR = "/yccp/";
	public static final String ICON_FILE = "/icon.png";
	public static final String FILE_PREFIX = "/file";
	public static final String FILE_SUFFIX = ".cp";
	/**
	 * These expand to /file0.cp and /file1.cp; the leading slash separates them from the record id
	 * in a path.
	 */
	public static final String FILE_RESOURCE = FILE_PREFIX + "0" + FILE_SUFFIX;
	public static final String FILE_DATA = FILE_PREFIX + "1" + FILE_SUFFIX;
	public static final String APK_SUFFIX = ".apk";
	public static final String TEMP_SUFFIX = ".tmp";
	public static final String FILE_MODE = "rw";

	/**
	 * Three separate preferences files: request ids, live records keyed by id, and saved records
	 * that CacheUtils.clearSavedRecord removes by id.
	 */
	public static final String PREFS_IDS = "yccp_ids";
	public static final String PREFS_RECORDS = "yccp_records";
	public static final String PREFS_SAVED = "yccp_saved";
	public static final String KEY_YID = "yid";
	public static final String KEY_CHLID = "chlid";

	public static final String EXTRA_RECORD = "record";
	public static final String PACKAGE_PREFIX = "package:";

	/**
	 * Receivers of the status bundle must read it with these same names.
	 */
	public static final String KEY_ID = "id";
	public static final String KEY_FINISHED = "finished";
	public static final String KEY_FAILED = "failed";
	public static final String KEY_ERROR_CODE = "errorCode";
	public static final String KEY_PATH = "path";

	public static final String DATABASE_NAME = "yccp_tasks.db";
	public static final String TABLE_NAME = "tasks";
	public static final String COL_ID = "_id";
	public static final String COL_URL = "url";
	public static final String COL_TITLE = "title";
	public static final String COL_STATE = "state";
	public static final String COL_PROGRESS = "progress";
	public static final String COL_TYPE = "type";
	public static final String COL_PATH = "path";
	public static final String COL_FILE_NAME = "file_name";
	public static final String COL_ERROR_CODE = "error_code";
	public static final String COL_EXTRA = "extra";
	public static final String COL_CREATED_TIME = "created_time";
	/**
	 * Concatenation builds the statement, e.g. SQL_CREATE + TABLE_NAME + SQL_OPEN + COL_ID +
	 * SQL_KEY gives "CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, "; SQL_DEFAULT
	 * needs a number after it.
	 */
	public static final String SQL_CREATE = "CREATE TABLE ";
	public static final String SQL_OPEN = " (";
	public static final String SQL_KEY = " INTEGER PRIMARY KEY AUTOINCREMENT, ";
	public static final String SQL_TEXT = " TEXT, ";
	public static final String SQL_INTEGER = " INTEGER, ";
	public static final String SQL_DEFAULT = " INTEGER DEFAULT ";
	public static final String SQL_CLOSE = ")";
	/**
	 * Matches a task row on url and title, bound as two parameters in that order.
	 */
	public static final String WHERE_TASK = COL_URL + "=? AND " + COL_TITLE + "=?";

	public static final String RANGE_UNSUPPORTED = "The server does not support ranges";
	public static final String RANGE_MISMATCH = "The range does not start at the local size";

	public static final String LABEL_CLOSE = "Close";
	/**
	 * Labels in button order; CpPageView reads indexes 0 to 4, so the array needs at least five.
	 */
	public static final String[] ACTION_LABELS = { "Download", "Like", "Share", "Refresh", "Save" };
	public static final String MSG_STARTED = "Download started";
	public static final String MSG_FINISHED = "Download finished, tap Download to install";
	public static final String MSG_FAILED = "Download failed";
	public static final String MSG_CANCELLED = "Download cancelled";
	public static final String MSG_ERROR_PREFIX = "Download state ";
	public static final String MSG_INSTALLED = "Installed";
	public static final String MSG_SAVED = "Saved: it downloads on Wi-Fi";
	public static final String TOAST_PREFIX = "You like ";
	public static final String TOAST_SUFFIX = "!";
	public static final String SHARE_PREFIX = "Try ";
	public static final String SHARE_MIDDLE = ": ";
	public static final String NOTIFY_TITLE = "Installed, tap to open";
}
