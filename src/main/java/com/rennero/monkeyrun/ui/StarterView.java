/*
 * Turns presses on a full-screen layout into actions on the hosting BeginScreen activity, chosen
 * by where the finger lands. On each press it reads the display height and width and divides the
 * screen into horizontal bands scaled from an 800-pixel-high reference. These are a start band, a
 * row of six equal-width targets and a bottom band. The context passed to either constructor must
 * be a BeginScreen, because every press casts it.
 */
package com.rennero.monkeyrun.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class StarterView extends RelativeLayout {

	private Context mContex;
	private static final String TAG = "KM";
	
	public StarterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContex = context;
        initialize();
	}
	
	public StarterView(Context context) {
		super(context);
		mContex = context;
        initialize();
	}
	 
    private void initialize() {
       	// Layouts skip onDraw by default, and clearing this flag lets onDraw run.
       	setWillNotDraw(false);
    }
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	public Context getContex() {
		return mContex;
	}

    protected Bitmap getImage(int resource) {
    	return BitmapFactory.decodeResource(getContex().getResources(), resource);
    }
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws the children from onDraw.
		super.dispatchDraw(canvas);
	}
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	// Hit areas are scaled from an 800-pixel-high layout
        	Display display = ((BeginScreen)getContex()).getWindowManager().getDefaultDisplay();
        	int h = display.getHeight();
        	int w = display.getWidth();
        	float y = event.getY();
        	float x = event.getX();
        	// Integer arithmetic with h = 1600 gives a start band of 800 < y < 1030, a target row
        	// of 1030 <= y < 1270 and a bottom band of y > 1230. The bands are tested in order, so
        	// the overlapping 1230 to 1270 strip goes to the target row.
        	if((400*h/800) < y && (515*h/800) > y) {
        		((BeginScreen)getContex()).onStartGame();
        	}
        	else if((515*h/800) <= y && (635*h/800) > y) {
        		// There are six columns, each w/6 wide. With w = 720 the cut points are 120, 240,
        		// 360, 480 and 600, and anything from 600 up falls to the last column.
        		if(x < w/6)
        			((BeginScreen)getContex()).onCaveman();
        		else if(x < w/3)
        			((BeginScreen)getContex()).onGrannyRun();
        		else if(x < w/2)
        			((BeginScreen)getContex()).onRainbow();
        		else if(x < 2*w/3)
        			((BeginScreen)getContex()).onPinkDialer();
        		else if(x < 5*w/6)
        			((BeginScreen)getContex()).onMetal();
        		else
        			((BeginScreen)getContex()).onFullScreen();
        	}
        	else if((615*h/800) < y) {
        		((BeginScreen)getContex()).onMore();
        	}
            // Returning false on the press means this view does not consume the gesture, so later
            // events of that gesture are not delivered to it.
            return false;

        case MotionEvent.ACTION_MOVE:
        	return true;
        }

        return true;
    }
}
