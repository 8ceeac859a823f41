package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream handed to the courseware WebView for an intercepted resource. The WebView reads it on
 * its own thread and may stop at any time, so read errors end the stream (logged, reported as its
 * end) instead of reaching the WebView, and close never throws.
 */
public class ExamWrapInputStream extends FilterInputStream {

    private final Context mContext;
    private boolean mFailed;

    public ExamWrapInputStream(Context context, InputStream inputStream) {
        super(inputStream);
        mContext = context == null ? null : context.getApplicationContext();
    }

    @Override
    public int read() {
        if (mFailed) {
            return -1;
        }
        try {
            return super.read();
        } catch (IOException e) {
            return fail(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        if (mFailed) {
            return -1;
        }
        try {
            return super.read(buffer, offset, length);
        } catch (IOException e) {
            return fail(e);
        }
    }

    @Override
    public int available() {
        if (mFailed) {
            return 0;
        }
        try {
            return super.available();
        } catch (IOException e) {
            return 0;
        }
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            ExamUtil.debugLog("ExamWrapInputStream close:" + e.getMessage());
        }
    }

    private int fail(IOException e) {
        mFailed = true;
        ExamUtil.debugLog("ExamWrapInputStream read" + (mContext == null ? "" : "(" + mContext.getPackageName() + ")")
                + ":" + e.getMessage());
        return -1;
    }
}
