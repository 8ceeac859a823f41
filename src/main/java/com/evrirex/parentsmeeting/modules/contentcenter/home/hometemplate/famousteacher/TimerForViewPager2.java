/*
 * Turns the pages of a ViewPager2 automatically through a single repeating message. startLoop
 * queues the message, each delivery advances the pager one page and queues it again after
 * TIME_MILLIS, and stopLoop drops it. The pager is held weakly, and the loop ends quietly once the
 * pager is collected.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.home.hometemplate.famousteacher;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

/**
 * 描述： 轮播图使用的计时器，每次翻页后按固定间隔重新计时。
 */
public class TimerForViewPager2 extends Handler {
    private static final int LOOP_WHAT = 100;
    private WeakReference<ViewPager2> mWeakReference;
    /**
     * The interval is 3000 milliseconds unless the two-argument constructor overrides it.
     */
    private int TIME_MILLIS = 3000;

    public TimerForViewPager2(ViewPager2 viewPager2) {
        mWeakReference = new WeakReference<>(viewPager2);
    }

    /**
     * @param millis     轮播间隔 毫秒
     */
    public TimerForViewPager2(ViewPager2 viewPager2, int millis) {
        mWeakReference = new WeakReference<>(viewPager2);
        this.TIME_MILLIS = millis;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        ViewPager2 viewPager2 = mWeakReference.get();
        if (viewPager2 == null) {
            return;
        }

        if (msg.what != LOOP_WHAT) {
            return;
        }

        try {
            // If changing the page throws, the exception is printed and the next message is never
            // queued, so the loop stops.
            viewPager2.setCurrentItem(viewPager2.getCurrentItem() + 1, true);
            // Clearing first guarantees at most one pending loop message.
            removeMessages(LOOP_WHAT);
            sendEmptyMessageDelayed(LOOP_WHAT, TIME_MILLIS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启轮播；已在轮播中则不重复计时。
     */
    public void startLoop() {
        // A running loop keeps its current countdown rather than restarting it.
        if (hasMessages(LOOP_WHAT)) {
            return;
        }
        removeMessages(LOOP_WHAT);
        sendEmptyMessageDelayed(LOOP_WHAT, TIME_MILLIS);
    }

    /**
     * 停止轮播
     */
    public void stopLoop() {
        //循环中
        if (hasMessages(LOOP_WHAT)) {
            removeMessages(LOOP_WHAT);
        }
    }
}
