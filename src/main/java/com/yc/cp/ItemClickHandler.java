/*
 * On a list item click, takes the clicked PageRecord from the adapter and builds a new secondary
 * pager for it. That pager gets the same click listener, so clicks inside it repeat this step. Its
 * view is pushed onto the activity's stack, and the page is loaded with type 0.
 */
package com.yc.cp;

import android.view.View;
import android.widget.AdapterView;

import com.yc.cp.cache.PageLoader;
import com.yc.cp.cache.PageRecord;

class ItemClickHandler implements AdapterView.OnItemClickListener {
	ItemClickHandler(CpActivity activity) {
		this.activity = activity;
	}

	final CpActivity activity;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		PageRecord item = (PageRecord) parent.getAdapter().getItem(position);
		activity.secondaryPager = new CpPager(activity, item);
		activity.secondaryPager.setOnItemClickListener(activity.itemClickListener);
		activity.pushView(activity.secondaryPager.view);
		PageLoader.getInstance().load(activity, item.id, 0);
	}
}
