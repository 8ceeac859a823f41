/*
 * Counts whole seconds down from the set duration, writing seconds plus suffix into the label each
 * tick and notifying the listener at 0. setTimeDuration and setTimeSuffix only take effect at the
 * next startCountDow, which cancels any running timer first; detaching also cancels it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A label counting seconds down to 0, shown as the remaining seconds followed by the suffix (e.g.
 * "5s后自动关闭"). The listener hears when 0 is reached.
 */
public class TimeCountDowTextView extends AppCompatTextView {

    public interface TimeCountDowListener {
        void onFinish();
    }

    private int mTimeDuration;
    private String mTimeSuffix = "";
    private TimeCountDowListener mListener;
    private CountDownTimer mTimer;

    public TimeCountDowTextView(Context context) {
        super(context);
    }

    public TimeCountDowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeCountDowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param seconds where the count starts
     */
    public void setTimeDuration(int seconds) {
        // A running count keeps its old duration; call startCountDow to use this one.
        mTimeDuration = seconds;
    }

    public void setTimeSuffix(String suffix) {
        mTimeSuffix = suffix == null ? "" : suffix;
    }

    public void setTimeCountDowListener(TimeCountDowListener listener) {
        mListener = listener;
    }

    /**
     * Starts (or restarts) the count from the duration.
     */
    public void startCountDow() {
        cancelCountDow();
        // The starting number is written right away, so it shows before the first tick arrives.
        showSeconds(mTimeDuration);
        // The long literal keeps seconds times 1000 from overflowing int for long durations.
        mTimer = new CountDownTimer(mTimeDuration * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label on the number the count is heading down from: 4,300
                // ms left shows 5, not 4.
                showSeconds((int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                showSeconds(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    private void cancelCountDow() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private void showSeconds(int seconds) {
        setText(seconds + mTimeSuffix);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A detached label stops counting and never reaches onFinish; it stays idle until
        // startCountDow is called again.
        cancelCountDow();
        super.onDetachedFromWindow();
    }
}
