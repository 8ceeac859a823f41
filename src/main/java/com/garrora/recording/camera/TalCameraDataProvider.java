/*
 * Moves raw camera byte frames and errors off the caller's thread onto a dedicated handler thread,
 * where they are passed to one ICameraDataListener. The producer calls onReceiveData or onError,
 * which only build and post a Message; DataHandler unpacks it on the worker thread in posting
 * order. After release both entry points do nothing, because they check for a null handler.
 */
package com.garrora.recording.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garrora.recording.video.ICameraDataListener;

/**
 * 相机数据提供者
 */
public class TalCameraDataProvider {
    private static final String TAG = TalCameraDataProvider.class.getSimpleName();
    private final static boolean debug = false;

    /**
     * Message codes that tell frames from errors; release removes only queued MSG_DATA messages.
     */
    private static final int MSG_DATA = 1000;
    private static final int MSG_ERROR = 2000;

    private ICameraDataListener mListener;
    private HandlerThread mDataThread;
    private DataHandler mHandler;

    public TalCameraDataProvider(ICameraDataListener mListener) {
        this.mListener = mListener;
        // Each instance starts its own thread, so a slow listener delays only its own queue.
        mDataThread = new HandlerThread("camera_data_listener");
        mDataThread.start();
        mHandler = new DataHandler(mDataThread.getLooper());
    }

    public void onError(int errorType, String msg) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_ERROR;
            message.arg1 = errorType;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    /**
     * The byte array itself is queued, not a copy, and the timestamp rides in the message's Bundle
     * under the key time.
     */
    public void onReceiveData(byte[] data, long timeStamp) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_DATA;
            message.obj = data;
            Bundle bundle = message.getData();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("time", timeStamp);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * quitSafely lets the looper finish messages already due, then frames still queued are
     * removed; nulling the handler makes later onError and onReceiveData calls return without
     * posting.
     */
    public void release() {
        mDataThread.quitSafely();
        mDataThread = null;
        mHandler.removeMessages(MSG_DATA);
        mHandler = null;
    }

    private class DataHandler extends Handler {
        public DataHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mListener != null) {
                switch (msg.what) {
                    // The time is read from the Bundle, which yields 0 if the key is absent; the
                    // current clock is used only when there is no Bundle at all.
                    case MSG_DATA:
                        long time = 0;
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            time = System.currentTimeMillis();
                        } else {
                            time = bundle.getLong("time");
                        }
                        if (msg.obj != null) {
                            mListener.onReceiveData((byte[]) msg.obj, time);
                        } else {
                            mListener.onReceiveData(null, time);
                        }
                        break;

                    // The error code travels in arg1 and the text in obj; a missing text is
                    // forwarded as null.
                    case MSG_ERROR:
                        if (msg.obj != null) {
                            mListener.onError(msg.arg1, msg.obj.toString());
                        } else {
                            mListener.onError(msg.arg1, null);
                        }
                        break;
                }
            }
        }
    }
}
