package com.evrirex.parentsmeeting.modules.contentcenter.home.banner;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.parentsmeeting.modules.contentcenter.home.banner.looper.LooperView;

/**
 * Turns a LooperView to its next page at a fixed interval while started.
 */
public class TimerViewPager {

    private static final long DEFAULT_INTERVAL = 3 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LooperView looperView;
    private final long interval;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            looperView.nextPager();
            handler.postDelayed(this, interval);
        }
    };

    public TimerViewPager(LooperView looperView) {
        this(looperView, DEFAULT_INTERVAL);
    }

    /**
     * @param interval milliseconds between two pages
     */
    public TimerViewPager(LooperView looperView, long interval) {
        this.looperView = looperView;
        this.interval = interval;
    }

    /**
     * Starts again from a full interval; calling it twice does not run two timers.
     */
    public void startLoop() {
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopLoop() {
        handler.removeCallbacks(nextPage);
    }
}
