/*
 * Ties a CpPageView to one PageRecord. Construction sets the texts, gives all five buttons one
 * ActionClickListener, loads the list from the record's data file, and registers the pager for
 * download status bundles and received items. show pushes the view onto the CpActivity, and
 * onItemReceived shows the installed message when a received record has this page's id.
 */
package com.yc.cp;

import android.content.Intent;
import android.widget.AdapterView;

import com.yc.cp.cache.ApiClient;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of CpActivity: shows a record and the records of its data file.
 */
public class CpPager implements CpItemListener {
	final CpActivity context;
	final PageRecord record;
	final CpPageView view;

	CpPager(CpActivity context, PageRecord record) {
		this.context = context;
		this.record = record;
		view = new CpPageView(context);
		view.titleView.setText(record.name);
		view.descriptionView.setText(record.description);
		ActionClickListener listener = new ActionClickListener(this);
		for (int i = 0; i < view.buttons.length; i++)
			view.buttons[i].setOnClickListener(listener);
		reload();
		// From here on, every state change of any record's download is also posted to this pager's
		// handler.
		DownloadCallback.statusHandlers.add(new DownloadStatusHandler(this));
		CpReceiver.addListener(this);
	}

	public void show() {
		context.pushView(view);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		view.listView.setOnItemClickListener(listener);
	}

	/** Reads the records of the data file into the list. */
	public void reload() {
		view.listView.setAdapter(new DownloadListAdapter(context, readRecords()));
	}

	/**
	 * An open or read failure, such as a data file PageLoader has not written yet, yields an empty
	 * list so the page still shows.
	 */
	private List readRecords() {
		try {
			InputStream in = new FileInputStream(CacheUtils.getFile(context, Config.FILE_DATA, record.id));
			try {
				return ApiClient.parse(ApiClient.read(in));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return new ArrayList();
		}
	}

	/** True when the message line was showing; it is then cancelled. */
	public boolean handleBack() {
		if (view.messageView.getVisibility() != CpPageView.VISIBLE)
			return false;
		new CancelRunnable(this).run();
		return true;
	}

	/**
	 * Builds a plain-text share intent whose subject is the record's name.
	 */
	static Intent createIntent(CpPager pager, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, pager.record.name);
		return intent;
	}

	@Override
	public void onItemReceived(PageRecord item) {
		// Ids are compared by value, so a separately parsed record with the same id still matches.
		if (item.id == record.id)
			view.showMessage(Config.MSG_INSTALLED);
	}
}
