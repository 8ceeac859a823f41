/*
 * Keeps a pag animation cycling within a progress range until a shared flag turns true, by
 * checking each frame flush and jumping back to the range start.
 */
package com.evrirex.parentsmeeting.modules.liverecord.view;

import android.view.View;

import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.libpag.XesPAGView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.view.SimplePagViewListener;

import java.util.concurrent.atomic.AtomicBoolean;

import org.libpag.PAGView;

public class LooperPagView {
    private static String TAG = "LooperPagView";

    /**
     * 在[start, end]区间内循环播放，直到finish为true。
     */
    public static void looperPagView(final XesPAGView pagView, final AtomicBoolean finish, final float start, final float end, boolean addListener) {
        XesLog.dt(TAG, "looperPagView:finish=" + finish.get() + ",start=" + start + ",end=" + end);
        // With addListener, each animation start also jumps straight to start unless finish is
        // already set.
        if (addListener) {
            pagView.addListener(new SimplePagViewListener() {
                @Override
                public void onAnimationStart(PAGView view) {
                    if (finish.get()) {
                        return;
                    }
                    pagView.setProgress(start);
                }
            });
        }
        // Each call adds a new flush listener with its own lastprogress; the range is kept only
        // while the view is VISIBLE and finish is false, after which the animation plays on.
        pagView.addPAGFlushListener(new PAGView.PAGFlushListener() {
            private double lastprogress = 0;
            private long startTime;

            @Override
            public void onFlush() {
                if (finish.get()) {
                    return;
                }
                double progress = pagView.getProgress();
                // Catches a wrap below start, e.g. the animation restarting at 0.0 after 0.9, and
                // pushes it back to start.
                if (progress < start && lastprogress >= start && pagView.getVisibility() == View.VISIBLE) {
                    XesLog.dt(TAG, "looperPagView:minprogress=" + progress + ",lastprogress=" + lastprogress + ",time=" + (System.currentTimeMillis() - startTime));
                    pagView.setProgress(start);
                    startTime = System.currentTimeMillis();
                }
                // Catches an upward crossing of end: with start 0.25 and end 0.75, last 0.74 and
                // now 0.76, it jumps back to 0.25.
                if (progress >= end && lastprogress <= end && pagView.getVisibility() == View.VISIBLE) {
                    XesLog.dt(TAG, "looperPagView:maxprogress=" + progress + ",lastprogress=" + lastprogress + ",time=" + (System.currentTimeMillis() - startTime));
                    pagView.setProgress(start);
                    startTime = System.currentTimeMillis();
                }
                lastprogress = progress;
            }
        });
    }
}
