package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Watches the video for a stall: when the video starts buffering and has not played again 3 s
 * later, the listener is told (to offer the smooth mode). Playing again (resetStuckCount) ends the
 * watch. While open (the smooth mode is on) stalls are not watched.
 */
public class LiveNetCheckTip {
    private static final long STUCK_DELAY = 3000L;

    public interface onStuckListen {
        void onStuckListen();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mOpen;
    private onStuckListen mOnStuckListen;
    private final Runnable mStuckCheck = new Runnable() {
        @Override
        public void run() {
            if (!mOpen && mOnStuckListen != null) {
                mOnStuckListen.onStuckListen();
            }
        }
    };

    public void setmOpen(boolean open) {
        this.mOpen = open;
        if (open) {
            resetStuckCount();
        }
    }

    public void setmOnStuckListen(onStuckListen listen) {
        this.mOnStuckListen = listen;
    }

    /**
     * The video started buffering.
     */
    public void showTips(Context context) {
        if (mOpen) {
            return;
        }
        mHandler.removeCallbacks(mStuckCheck);
        mHandler.postDelayed(mStuckCheck, STUCK_DELAY);
    }

    /**
     * The video plays again.
     */
    public void resetStuckCount() {
        mHandler.removeCallbacks(mStuckCheck);
    }
}
