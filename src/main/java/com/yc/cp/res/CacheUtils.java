/*
 * Storage for the SDK is rooted at external storage plus ROOT_DIR, with each record's files under
 * its id. Request ids sit in one preferences file and live records in another, stored as toString
 * text keyed by id. Lookups reload and parse the whole set on each call. Package downloads run
 * through DownloadTask and are found again through TaskManager by target file.
 */
package com.yc.cp.res;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

import com.yc.cp.DownloadCallback;
import com.yc.cp.HttpClientFactory;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.download.DownloadTask;
import com.yc.cp.download.TaskManager;
import com.yc.cp.storage.RecordStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Files, ids and records of the SDK. Live records are kept in SharedPreferences as their text,
 * by id; saved records are kept by RecordStore.
 */
public class CacheUtils {

	public static File getCacheFile(Context context, String name, int id) {
		// For id 7 and FILE_DATA this gives external storage + /yccp/7/file1.cp; the name must
		// start with a slash to separate it from the id.
		return new File(Environment.getExternalStorageDirectory() + Config.ROOT_DIR + id + name);
	}

	public static File getFile(Context context, String name, int id) {
		return getCacheFile(context, name, id);
	}

	/** The name of the record's package file. */
	public static String getPackageFileName(PageRecord record) {
		// For package name a.b this yields /a.b.apk, so record 7's package file is /yccp/7/a.b.apk
		// under external storage.
		return "/" + record.packageName + Config.APK_SUFFIX;
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before the cast rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String[] split(String text, String delimiter) {
		// Quoting makes the delimiter literal, so "|" or "." split on that character instead of
		// acting as regex syntax; null text gives null.
		return text == null ? null : text.split(Pattern.quote(delimiter));
	}

	public static void setYId(Context context, String yId) {
		// commit writes before returning, so a getRequestUrl right after already sees the new id.
		ids(context).edit().putString(Config.KEY_YID, yId).commit();
	}

	public static void setChlId(Context context, String chlId) {
		ids(context).edit().putString(Config.KEY_CHLID, chlId).commit();
	}

	private static SharedPreferences ids(Context context) {
		return context.getSharedPreferences(Config.PREFS_IDS, Context.MODE_PRIVATE);
	}

	/** The pages request, carrying the ids. */
	public static String getRequestUrl(Context context) {
		// Both ids are url-encoded, so spaces or ampersands in them cannot break the query.
		return Config.SERVER_URL + Config.PATH_PAGES + "?" + Config.KEY_YID + "="
				+ Uri.encode(ids(context).getString(Config.KEY_YID, "")) + "&" + Config.KEY_CHLID + "="
				+ Uri.encode(ids(context).getString(Config.KEY_CHLID, ""));
	}

	public static void prepareShow(Context context) {
		new File(Environment.getExternalStorageDirectory() + Config.ROOT_DIR).mkdirs();
	}

	public static void writeFile(File file, String text) {
		// Missing parent directories are created first; a write failure is only logged and can
		// leave a partial or missing file.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.log(e.toString());
		}
	}

	private static SharedPreferences records(Context context) {
		return context.getSharedPreferences(Config.PREFS_RECORDS, Context.MODE_PRIVATE);
	}

	public static void saveRecord(Context context, PageRecord record) {
		// The id is the key, so saving a record whose id is already stored replaces the old text.
		records(context).edit().putString(String.valueOf(record.id), record.toString()).commit();
	}

	public static void updateRecord(Context context, PageRecord record) {
		saveRecord(context, record);
	}

	public static void clearRecord(Context context, PageRecord record) {
		records(context).edit().remove(String.valueOf(record.id)).commit();
	}

	/** The live records. */
	public static List loadRecords(Context context) {
		List list = new ArrayList();
		// Values that do not parse as an 11-field line are dropped, and the list follows the map's
		// order, not the ids'.
		for (Iterator it = records(context).getAll().values().iterator(); it.hasNext();) {
			PageRecord record = new PageRecord();
			if (record.parseDelimited((String) it.next()))
				list.add(record);
		}
		return list;
	}

	public static PageRecord findRecordByUrl(Context context, String url) {
		for (Iterator it = loadRecords(context).iterator(); it.hasNext();) {
			PageRecord record = (PageRecord) it.next();
			if (record.packageUrl.equals(url))
				return record;
		}
		return null;
	}

	public static PageRecord findRecordByPackage(Context context, String packageName) {
		return findByPackage(loadRecords(context), packageName);
	}

	public static PageRecord findSavedRecordByPackage(Context context, String packageName) {
		// Searches the keys of RecordStore's map, which hold the saved records.
		return findByPackage(RecordStore.loadRecords(context).keySet(), packageName);
	}

	private static PageRecord findByPackage(Iterable records, String packageName) {
		for (Iterator it = records.iterator(); it.hasNext();) {
			PageRecord record = (PageRecord) it.next();
			if (record.packageName.equals(packageName))
				return record;
		}
		return null;
	}

	public static void clearSavedRecord(Context context, PageRecord record) {
		context.getSharedPreferences(Config.PREFS_SAVED, Context.MODE_PRIVATE).edit()
				.remove(String.valueOf(record.id)).commit();
	}

	/** The record's package file. */
	public static File packageFile(Context context, PageRecord record) {
		return getCacheFile(context, getPackageFileName(record), record.id);
	}

	/** Saves the record live and starts downloading its package into its package file. */
	public static void downloadPackage(Context context, PageRecord record) {
		// Saving first lets the url and package lookups find the record while its package
		// downloads; with a null handler, only the registered page handlers hear of its progress.
		saveRecord(context, record);
		DownloadTask task = new DownloadTask(record.packageUrl, packageFile(context, record), 1);
		HttpClientFactory.startDownload(context, task, new DownloadCallback(context, record, null));
	}

	/** Hands the downloaded package file to the package installer. */
	public static void installPackage(Context context, String path, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		// The new-task flag lets this start from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Stops the download of the live record's package and deletes its file. */
	public static void deletePackage(Context context, String packageName) {
		PageRecord record = findRecordByPackage(context, packageName);
		if (record != null) {
			File file = packageFile(context, record);
			// Pausing first stops the tasks for this file before it is deleted, and the same path
			// plus TEMP_SUFFIX is deleted as well.
			pause(context, file);
			file.delete();
			new File(file.getAbsolutePath() + Config.TEMP_SUFFIX).delete();
		}
	}

	/** Pauses the download of the record's package. */
	public static void stopDownload(Context context, PageRecord record) {
		pause(context, packageFile(context, record));
	}

	private static void pause(Context context, File target) {
		// Copies the manager's task list before iterating and pauses every task that writes to the
		// target file, not just the first.
		List tasks = new ArrayList(TaskManager.getInstance(context).getTasks());
		for (Iterator it = tasks.iterator(); it.hasNext();) {
			DownloadTask task = (DownloadTask) it.next();
			if (target.equals(task.getTargetFile()))
				task.pause();
		}
	}

	/** The file at path when it exists, else null. */
	public static File findFile(Context context, String path, boolean create) {
		File file = new File(path);
		return file.exists() ? file : null;
	}

	public static Intent getLaunchIntent(Context context, String packageName) {
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}
}
