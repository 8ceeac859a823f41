/*
 * Buffers incoming PCM chunks and hands them to a PreprocessorListener in batches. A batch is
 * flushed at once when the summed lengths pass 8000, or after 2000 ms with no new chunk. The timer
 * runs on a private HandlerThread. handleData and onDatePrepare share one lock, so chunk appends
 * and flushes never interleave.
 */
package com.evrirex.base.live.rtc.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.evrirex.base.live.rtc.listener.PreprocessorListener;
import com.evrirex.base.live.rtc.strategy.BaseStrategy;
import com.evrirex.base.live.rtc.util.BufferUtils;

public class RTCDatePreprocessor {
    private HandlerThread mHandlerThread;
    private Context mContext;
    private PreprocessorListener mPreprocessorListener;
    private byte[] mPcmData;
    private BaseStrategy strategy;
    private Handler handler;
    private int pcmLength;
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onDatePrepare();
        }
    };

    public RTCDatePreprocessor(Context context, PreprocessorListener preprocessorListener) {
        this.mContext = context;
        mPreprocessorListener = preprocessorListener;
        mHandlerThread = new HandlerThread("TAG");
        mHandlerThread.start();
        handler = new Handler(mHandlerThread.getLooper());
    }

    public synchronized void handleData(byte[] pcmData, int length) {
        mPcmData = BufferUtils.concat(mPcmData, pcmData);
        pcmLength += length;
        // Example with chunks of length 3200: the totals 3200 and 6400 each re-arm the timer, and
        // 9600 flushes right away on the caller's thread.
        if (pcmLength > 8000) {
            onDatePrepare();
        } else {
            if (handler != null) {
                // The pending timeout is removed before a new one is posted, so the 2000 ms always
                // count from the latest chunk.
                handler.removeCallbacks(timeoutRunnable);
                handler.postDelayed(timeoutRunnable, 2000);
            }
        }
    }

    private synchronized void onDatePrepare() {
        if (mPreprocessorListener != null) {
            mPreprocessorListener.onDatePrepare(mPcmData, pcmLength);
        }
        // The buffer and count are cleared after delivery so the next batch starts empty.
        mPcmData = null;
        pcmLength = 0;
    }

    /**
     * After release the handler is null, so handleData no longer arms the timer and only the size
     * threshold flushes.
     */
    public void release() {
        mContext = null;
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
        }
        mHandlerThread = null;
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        handler = null;
    }
}
