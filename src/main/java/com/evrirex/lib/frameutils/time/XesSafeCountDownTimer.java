/*
 * Counts down on the main looper by reposting one Runnable. start fixes an end time, each tick
 * reports the time left and schedules the next one, and the last tick calls onFinish. mCancelled
 * is checked before and after onTick, so a cancel from inside onTick stops the chain. start clears
 * the flag and removes pending ticks, so a restart never runs two chains.
 */
package com.evrirex.lib.frameutils.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread that can be cancelled from its own callbacks and started again.
 */
public abstract class XesSafeCountDownTimer {

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStopTimeInFuture;
    private boolean mCancelled;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mCancelled) {
                return;
            }
            // elapsedRealtime keeps counting through sleep and ignores changes to the wall clock.
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                onFinish();
                return;
            }
            long start = SystemClock.elapsedRealtime();
            onTick(left);
            if (mCancelled) {
                return;
            }
            // The wait is reduced by the time onTick took. With an interval of 1000, 2500 left and
            // an onTick taking 200, the next tick comes in 800. With 300 left, the wait is 300
            // minus that time.
            long delay = Math.min(left, mCountdownInterval) - (SystemClock.elapsedRealtime() - start);
            // If onTick overran, whole intervals are added until the wait is not negative. For
            // example, -300 becomes 700, which skips the missed tick.
            while (delay < 0) {
                delay += mCountdownInterval;
            }
            mHandler.postDelayed(this, delay);
        }
    };

    /**
     * @param millisInFuture    how long to count down
     * @param countDownInterval how often {@link #onTick(long)} is called
     */
    public XesSafeCountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final synchronized void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(mTick);
    }

    public final synchronized XesSafeCountDownTimer start() {
        mCancelled = false;
        mHandler.removeCallbacks(mTick);
        // A duration of zero or less finishes at once, on the calling thread, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
