/*
 * Adds a call timer to the tutor-link tile. startPlayTime lazily creates a white label on a
 * translucent black background in the top end corner and restarts a one-second self-posting tick
 * from the current elapsed time. removePlayTime stops the tick and hides the label.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.tutorvideomic.weight;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * The student's own tile in a tutor video link; once linked it counts the call time (mm:ss) in
 * its top corner.
 */
public class LinkMicStudentView extends LinkMicTeacherView {
    private TextView tvPlayTime;
    private long startTime;
    /**
     * Reposts itself every second through the view's message queue, so it runs until
     * removeCallbacks(tick). For example, 125 s elapsed shows 02:05.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            tvPlayTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            postDelayed(this, 1000);
        }
    };

    public LinkMicStudentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinkMicStudentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startPlayTime() {
        if (tvPlayTime == null) {
            tvPlayTime = new TextView(getContext());
            tvPlayTime.setTextColor(Color.WHITE);
            tvPlayTime.setBackgroundColor(0x99000000);
            addView(tvPlayTime, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        // Drops any pending tick first, so a second start does not run two loops at once.
        removeCallbacks(tick);
        startTime = SystemClock.elapsedRealtime();
        tvPlayTime.setVisibility(VISIBLE);
        tick.run();
    }

    public void removePlayTime() {
        removeCallbacks(tick);
        if (tvPlayTime != null) {
            tvPlayTime.setVisibility(GONE);
        }
    }
}
