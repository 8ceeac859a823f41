/*
 * Download listener on top of ResultHandler<String> that reports progress and remembers
 * cancellation. Progress comes in either as a MESSAGE_PERCENT message or as a direct
 * notifyProgressChange call, and both reach onProgressChange.
 */
package com.evrirex.lib.xesrouter.route.module;

import android.os.Message;

import com.evrirex.lib.framework.ResultHandler;

/**
 * <pre>
 *     desc   : 下载监听
 * </pre>
 */
public abstract class DownLoadResultHandler extends ResultHandler<String> {
    protected final static int MESSAGE_PERCENT = 125;
    /**
     * Set by onCancel after the base cancel runs; volatile so a download loop on another thread
     * can poll isInterrupt and stop.
     */
    private volatile boolean mInterrupt = false;

    public boolean isInterrupt() {
        return mInterrupt;
    }

    /**
     * 取消
     *
     * @param code
     */
    @Override
    public void onCancel(int code) {
        super.onCancel(code);
        mInterrupt = true;
    }

    /**
     * 下载进度
     *
     * @param sofar
     * @param total
     */
    protected abstract void onProgressChange(long sofar, long total);

    @Override
    protected void handleExternalMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_PERCENT:
                // The message object must be an Object[] holding two Long values, so-far first and
                // total second; any other shape fails the cast.
                Object[] objs = (Object[]) msg.obj;
                long[] sizes = new long[2];
                sizes[0] = (Long) objs[0];
                sizes[1] = (Long) objs[1];
                onProgressChange(sizes[0], sizes[1]);
                break;
            default:
        }
    }

    /**
     * Calls onProgressChange on the caller's thread, without going through a message.
     */
    public final void notifyProgressChange(long sofar, long total) {
        onProgressChange(sofar, total);
    }
}
