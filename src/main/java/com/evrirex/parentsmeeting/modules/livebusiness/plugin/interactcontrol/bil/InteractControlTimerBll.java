/*
 * Runs a once-per-second countdown for the on-screen timer view and ends the question when the
 * count reaches zero. startQuestion resets the count and shows the view, and each handler tick
 * decrements the count and redraws the view. At zero the observer is told and the view is hidden.
 * initializeView must be called before startQuestion for the view to update, and onDestroy cancels
 * any pending ticks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.bil;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interactcontrol.widget.DragTimerView;

/**
 * 升主屏操作页面计时
 */
public class InteractControlTimerBll {

    private int mDuration;

    private int DEFAULT_DURATION = 120;

    private DragTimerView mDragTimerView;

    private static final int UPDATE_TIME = 111;

    public interface Observer {
        void endQuestion();
    }

    private Observer mObserver;

    public InteractControlTimerBll(Observer observer) {
        mObserver = observer;
    }

    /**
     * Ticks run on the looper of the thread that creates this object, so view updates happen on
     * that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == UPDATE_TIME) {
                mDuration--;
                // The first tick is immediate, so 120 shows as 119 at once and zero arrives about
                // 119 seconds after start; no tick is scheduled after that.
                if (mDuration == 0) {
                    if (mHandler != null) {
                        mHandler.removeMessages(UPDATE_TIME);
                    }
                    endQuestion();//时间到 自动关闭窗口
                    return false;
                }
                if (mDragTimerView != null) {
                    mDragTimerView.setTimerText(mDuration);//刷新时间
                }
                if (mHandler != null) {
                    mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                }
            }
            return false;
        }
    });

    public void startQuestion() {
        mDuration = DEFAULT_DURATION;
        if (mHandler != null) {
            // Dropping queued ticks first makes a repeat call restart the count instead of running
            // two tick chains.
            mHandler.removeMessages(UPDATE_TIME);
            mHandler.sendEmptyMessage(UPDATE_TIME);
        }

        if (mDragTimerView != null) {
            mDragTimerView.setVisibility(View.VISIBLE);
        }
    }

    private void endQuestion() {
        if (mObserver != null) {
            mObserver.endQuestion();
        }
        if (mDragTimerView != null) {
            mDragTimerView.setTimerText(0);
            mDragTimerView.setVisibility(View.GONE);
        }

    }


    public void initializeView(DragTimerView dragTimerView) {
        mDragTimerView = dragTimerView;
        mDragTimerView.initPos();
    }

    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void test() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startQuestion();
            }
        }, 3000);
    }
}
