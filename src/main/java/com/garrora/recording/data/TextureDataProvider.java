/*
 * Delivers AgoraVideoFrame texture frames and errors to one ITextureDataListener on its own
 * handler thread. onReceiveData and onError only post Messages; DataHandler casts them back and
 * calls the listener in posting order. release quits the thread, discards queued frames and makes
 * further posts no-ops.
 */
package com.garrora.recording.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garrora.recording.demo.AgoraVideoFrame;

/**
 * texture数据提供者
 */
public class TextureDataProvider {
    private static final String TAG = TalRGBDataProvider.class.getSimpleName();
    private final static boolean debug = false;

    private static final int MSG_DATA = 1000;
    private static final int MSG_ERROR = 2000;

    private ITextureDataListener mListener;
    private HandlerThread mDataThread;
    private DataHandler mHandler;

    /**
     * Starting the thread here gives each subscriber a live queue as soon as its provider is
     * constructed.
     */
    public TextureDataProvider(ITextureDataListener mListener) {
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
     * The frame object is queued as is; the listener receives that same instance on the worker
     * thread.
     */
    public void onReceiveData(AgoraVideoFrame data) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_DATA;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Queued frames not yet handled are removed; pending errors may still arrive before the looper
     * stops.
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
                    // A null frame is passed on as null rather than dropped.
                    case MSG_DATA:
                        if (msg.obj != null) {
                            mListener.onReceiveData((AgoraVideoFrame) msg.obj);
                        } else {
                            mListener.onReceiveData(null);
                        }
                        break;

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
