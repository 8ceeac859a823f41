package com.evrirex.parentsmeeting.modules.contentcenter.template.bannerV2.loop;

import android.os.Handler;
import android.os.Looper;

/**
 * Turns a LooperV2View to its next page every few seconds while started.
 */
public class TimerV2ViewPager {

    private static final long INTERVAL = 3 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LooperV2View looperView;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            looperView.nextPager();
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TimerV2ViewPager(LooperV2View looperView) {
        this.looperView = looperView;
    }

    /**
     * Starts again from a full interval; calling it twice does not run two timers.
     */
    public void startLoop() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, INTERVAL);
    }

    public void stopLoop() {
        handler.removeCallbacks(nextPage);
    }
}
