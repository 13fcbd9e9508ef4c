/*
 * Builds the page entirely in code, and the constructor's call order is the order on screen.
 * CpPager fills the texts, attaches the button listener and sets the list adapter; showMessage and
 * dismiss toggle the message line, and showToast shows a bitmap as an image toast.
 */
package com.yc.cp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yc.cp.res.Config;

/**
 * A page: the record's name and description, a row of five action buttons tagged 1 to 5, a
 * message line that is hidden until a message shows, and the list of the record's records.
 */
public class CpPageView extends LinearLayout {
	final TextView titleView, descriptionView, messageView;
	final Button[] buttons = new Button[5];
	final ListView listView;

	public CpPageView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		titleView = addText(context, 18);
		descriptionView = addText(context, 14);
		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new Button(context);
			buttons[i].setText(Config.ACTION_LABELS[i]);
			// The shared click listener can tell the buttons apart by tag; label i comes from
			// Config.ACTION_LABELS, which must hold at least five entries.
			buttons[i].setTag(i + 1);
			// Width 0 with weight 1 makes the five buttons split the row equally.
			row.addView(buttons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(row);
		messageView = addText(context, 14);
		messageView.setVisibility(GONE);
		listView = new ListView(context);
		// Height 0 with weight 1 gives the list whatever height the texts and buttons leave.
		addView(listView, new LayoutParams(LayoutParams.FILL_PARENT, 0, 1));
	}

	/**
	 * Appends the view to this layout at once, so each call adds the next row.
	 */
	private TextView addText(Context context, int size) {
		TextView text = new TextView(context);
		text.setTextSize(size);
		text.setTextColor(Color.BLACK);
		addView(text);
		return text;
	}

	public void showMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(VISIBLE);
	}

	public void dismiss() {
		messageView.setVisibility(GONE);
	}

	public void showToast(Bitmap bitmap) {
		showToast(bitmap, Toast.LENGTH_SHORT);
	}

	public void showToast(Bitmap bitmap, int duration) {
		ImageView image = new ImageView(getContext());
		image.setImageBitmap(bitmap);
		Toast toast = new Toast(getContext());
		toast.setView(image);
		toast.setDuration(duration);
		toast.show();
	}
}
