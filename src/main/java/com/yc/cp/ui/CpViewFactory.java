/*
 * Builds the ad window for a record and caches it in a static map keyed by record id and index.
 * The window wires two listeners: tapping the image starts CpActivity with the record's text as an
 * extra, and the close button asks the scheduler to close. Later calls with the same key return
 * the cached view, so the image and listeners are fixed when it is first built.
 */
package com.yc.cp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yc.cp.CpActivity;
import com.yc.cp.CpScheduler;
import com.yc.cp.cache.PageRecord;
import com.yc.cp.res.CacheUtils;
import com.yc.cp.res.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds a record's ad window once and keeps it by the record's id and index: the resource
 * image, which opens the record's page, and a close control.
 */
public class CpViewFactory {
	/**
	 * Nothing in this class removes entries, so every built window stays cached.
	 */
	private static final Map views = new HashMap();

	public static synchronized View getView(Context context, PageRecord record, int index) {
		// Record id 7 at index 0 gives key "7/0". A null record gives "/0" and an empty
		// FrameLayout, which is cached like any other window.
		String key = (record == null ? "" : String.valueOf(record.id)) + "/" + index;
		View view = (View) views.get(key);
		if (view == null) {
			FrameLayout window = new FrameLayout(context);
			if (record != null) {
				ImageView image = new ImageView(context);
				image.setBackgroundColor(Color.WHITE);
				image.setImageBitmap(ViewUtils.decode(context,
						CacheUtils.getFile(context, Config.FILE_RESOURCE, record.id).getAbsolutePath()));
				image.setOnClickListener(new OpenPageListener(record));
				window.addView(image);
				Button close = new Button(context);
				close.setText(Config.LABEL_CLOSE);
				close.setOnClickListener(new CloseListener());
				window.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			}
			view = window;
			views.put(key, view);
		}
		return view;
	}

	static class OpenPageListener implements View.OnClickListener {
		final PageRecord record;

		OpenPageListener(PageRecord record) {
			this.record = record;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(v.getContext(), CpActivity.class);
			intent.putExtra(Config.EXTRA_RECORD, record.toString());
			// Required because the click's context need not be an activity, and starting an
			// activity from a non-activity context needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			v.getContext().startActivity(intent);
		}
	}

	static class CloseListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CpScheduler.getInstance(v.getContext()).close();
		}
	}
}
