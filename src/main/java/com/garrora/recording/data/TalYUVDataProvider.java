/*
 * Relays YUVFrame objects and error reports to one IYUVDataListener on a dedicated handler thread,
 * so the caller only posts a Message and returns. The frame object passes through the queue
 * unchanged and is cast back in DataHandler. release stops the thread and drops queued frames,
 * after which posting is skipped.
 */
package com.garrora.recording.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * yuv数据提供者
 */
public class TalYUVDataProvider {
    private static final String TAG = TalYUVDataProvider.class.getSimpleName();
    private final static boolean debug = false;

    private static final int MSG_DATA = 1000;
    private static final int MSG_ERROR = 2000;

    private IYUVDataListener mListener;
    private HandlerThread mDataThread;
    private DataHandler mHandler;

    public TalYUVDataProvider(IYUVDataListener mListener) {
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
     * No Bundle is needed because YUVFrame already carries its own time and size; a null frame is
     * forwarded as null.
     */
    public void onReceiveData(YUVFrame data) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = MSG_DATA;
            message.obj = data;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Pending frames are discarded, and the null handler turns later calls into no-ops.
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
                        mListener.onReceiveData((YUVFrame) msg.obj);
                        break;

                    // arg1 carries the error code and obj the text, which may be null.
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
