package com.evrirex.base.live.framework.callback;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 直播间Activity事件回调。回调按 getPriority 从高到低排列，
 * 按键事件由第一个返回 true 的回调消费，触摸事件分发给所有回调。
 */
public interface LiveActivityCallback {

    /**
     * @return true 表示已消费该按键事件
     */
    boolean onActivityDispatchKeyEvent(KeyEvent event);

    /**
     * @return true 表示已处理该触摸事件
     */
    boolean onActivityDispatchTouchEvent(MotionEvent event);

    /**
     * 优先级，值越大越先收到事件
     */
    int getPriority();

    /**
     * 竖屏直播间 AppBarLayout 的滑动偏移
     */
    default void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
