/*
 * An overlay view that shows a brightness level on a progress bar running from 0 to 100 and hides
 * itself after a fixed delay. Each setBrightness call makes it visible, updates the bar, and
 * restarts the hide timer, so the overlay stays up until 2000 ms pass with no new call. A private
 * visible flag mirrors the view state, so repeated show or hide requests change nothing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class BrightnessFloatView extends FrameLayout {
    public static final int DEFAULT_DISMISS_DURATION = 2000;
    ImageView icon;
    ProgressBar volumeBar;

    public BrightnessFloatView(Context context) {
        super(context);
        init(context);
    }

    public BrightnessFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BrightnessFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BrightnessFloatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        inflate(context, com.evrirex.parentsmeeting.modules.happyexplore.R.layout.custom_view_player_brightness,this);
        // Starting GONE matches the false default of the visible field that setVisible compares
        // against.
        setVisibility(GONE);
        icon = findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.icon);
        volumeBar = findViewById(com.evrirex.parentsmeeting.modules.happyexplore.R.id.volumeBar);
        volumeBar.setMax(100);
    }

    public void setBrightness(int brightness) {
        setVisible(true);
        volumeBar.setProgress(brightness);
        // Cancelling the pending dismissAction before posting a new one restarts the 2000 ms
        // countdown instead of letting an earlier hide fire early.
        Handler handler = volumeBar.getHandler();
        handler.removeCallbacks(dismissAction);
        volumeBar.postDelayed(dismissAction, DEFAULT_DISMISS_DURATION);
    }

    private Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            BrightnessFloatView.this.setVisible(false);
        }
    };
    private boolean visible;

    public void setVisible(boolean visible) {
        // Returning early when the state is unchanged skips redundant setVisibility calls.
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
    }
}
