/*
 * Hands RGB frames with their width, height and timestamp, plus error reports, from the caller's
 * thread to one IRGBDataListener on a private handler thread. The entry points pack values into a
 * Message and post it; DataHandler unpacks them on the worker thread in posting order. Once
 * release has run, posting stops because both entry points check for a null handler.
 */
package com.garrora.recording.data;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * rgb视频数据提供者
 */
public class TalRGBDataProvider {
    private static final String TAG = TalRGBDataProvider.class.getSimpleName();
    private final static boolean debug = false;

    private static final int MSG_DATA = 1000;
    private static final int MSG_ERROR = 2000;

    private IRGBDataListener mListener;
    private HandlerThread mDataThread;
    private DataHandler mHandler;

    /**
     * One thread is started per instance, so a listener cannot block the caller or other
     * providers.
     */
    public TalRGBDataProvider(IRGBDataListener mListener) {
        this.mListener = mListener;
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
     * Width, height and time travel in the Bundle under those keys, and the array is queued by
     * reference. Example: a 640 by 480 frame at time 1000 reaches the listener as
     * onReceiveData(data, 640, 480, 1000).
     */
    public void onReceiveData(byte[] data, int w, int h,long timeStamp) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_DATA;
            message.obj = data;
            Bundle bundle = message.getData();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putLong("time", timeStamp);
            bundle.putInt("width", w);
            bundle.putInt("height", h);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Frames still waiting in the queue are dropped, while errors already posted may still be
     * delivered before the looper ends.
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
                    case MSG_DATA:
                        // Missing keys read as 0, so a message lacking them reports a 0 by 0 frame
                        // at time 0.
                        Bundle bundle = msg.getData();
                        long time = bundle.getLong("time");
                        int w = bundle.getInt("width");
                        int h = bundle.getInt("height");
                        if (msg.obj != null) {
                            mListener.onReceiveData((byte[]) msg.obj,w,h, time);
                        } else {
                            mListener.onReceiveData(null,w,h, time);
                        }
                        break;

                    // The error code comes from arg1; a null text is forwarded as null.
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
