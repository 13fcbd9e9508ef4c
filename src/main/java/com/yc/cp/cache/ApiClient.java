package com.yc.cp.cache;

import android.content.Context;

import com.yc.cp.net2.HttpRequest;
import com.yc.cp.net2.HttpRequestTask;
import com.yc.cp.res.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the ad server on the calling thread.
 */
public class ApiClient {
	private static ApiClient instance;
	final Context context;

	private ApiClient(Context context) {
		this.context = context;
	}

	public static synchronized ApiClient getInstance(Context context) {
		if (instance == null)
			instance = new ApiClient(context.getApplicationContext());
		return instance;
	}

	/** The records of the answer, one a line; null when the request fails. */
	public PageRecord[] fetchPages(String url) {
		String text = fetch(url);
		if (text == null)
			return null;
		List records = parse(text);
		return (PageRecord[]) records.toArray(new PageRecord[records.size()]);
	}

	/** The records of the lines that parse. */
	public static List parse(String text) {
		List records = new ArrayList();
		for (String line : text.split("\n")) {
			PageRecord record = new PageRecord();
			if (record.parseDelimited(line))
				records.add(record);
		}
		return records;
	}

	/** The text of the stream, as UTF-8. */
	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) != -1)
			out.write(buffer, 0, length);
		return out.toString("UTF-8");
	}

	/** GETs the url: the body of a 200 answer, else null. */
	public String fetch(String url) {
		HttpRequestTask task = new HttpRequestTask(context, new HttpRequest(url));
		task.run();
		try {
			return task.getStatus() == 200 ? read(task.getContent()) : null;
		} catch (IOException e) {
			Logger.log(e.toString());
			return null;
		} finally {
			task.disconnect();
		}
	}
}
