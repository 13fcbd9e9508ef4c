/*
 * A list row built in code. A vertical layout holds a horizontal row with a 1-pixel grey bottom
 * line under it. The row places a 1-pixel grey divider on each side of a weighted content area.
 * That area holds an icon and two stacked single-line, end-ellipsized, 12-size black text views.
 * titleView, subtitleView and iconView are package-private so the owning adapter can fill them.
 */
package com.yc.cp;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.cp.res.CacheUtils;

public class CpItemView extends LinearLayout {
	final DownloadListAdapter owner;
	TextView titleView, subtitleView;
	ImageView iconView;
	/**
	 * Reassigned during construction, so after it the field holds only the right-hand divider; the
	 * left one is reachable only through the row layout.
	 */
	private ImageView divider;

	public void reset() {

	}

	public CpItemView(DownloadListAdapter parentAdapter, Context context) {
		super(context);
		owner = parentAdapter;
		LinearLayout layout;
		this.setOrientation(LinearLayout.VERTICAL);
		
		layout = new LinearLayout(context);
		LayoutParams params;
		layout.setOrientation(LinearLayout.HORIZONTAL);
		params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		addView(layout, params);	
		
		// Left divider, 1 pixel wide and fill-parent tall, so it spans the row's height.
		divider = new ImageView(context);
		divider.setBackgroundColor(0xFFB9BCBD);
		params = new LayoutParams(1, LayoutParams.FILL_PARENT);
		layout.addView(divider, params);	
		
		LinearLayout itemView = new LinearLayout(context);
		itemView.setOrientation(LinearLayout.HORIZONTAL);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the content all the width left between the two dividers.
		params.weight = 1;
		// The same 7-dip value, passed through dipToPx, is used for both the top and bottom
		// margins.
		params.topMargin = params.bottomMargin = CacheUtils.dipToPx(context, 7); 

		layout.addView(itemView, params);	
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = params.rightMargin = CacheUtils.dipToPx(context, 5);
		iconView = new ImageView(context);
		itemView.addView(iconView, params);

		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Leaves a small gap between the icon's right margin and the text column.
		params.leftMargin = CacheUtils.dipToPx(context, 2);
		itemView.addView(textLayout, params);

		titleView = new TextView(context);
		titleView.setGravity(Gravity.CENTER);
		titleView.setTextSize(12);
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine();
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textLayout.addView(titleView, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		subtitleView = new TextView(context);
		subtitleView.setGravity(Gravity.CENTER);
		subtitleView.setTextSize(12);
		subtitleView.setTextColor(Color.BLACK);
		subtitleView.setSingleLine();
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		textLayout.addView(subtitleView, params);

		// Added to the outer vertical layout rather than the row, so the line sits under the whole
		// row at full width.
		ImageView bottomLine = new ImageView(context);
		bottomLine.setBackgroundColor(0xFFB9BCBD);
		params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		addView(bottomLine, params);	
		
		// The right divider is added last, so it ends the row after the content area.
		divider = new ImageView(context);
		divider.setBackgroundColor(0xFFB9BCBD);
		params = new LayoutParams(1, LayoutParams.FILL_PARENT);
		layout.addView(divider, params);	
	}
}
