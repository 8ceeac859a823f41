/*
 * Keeps process-wide static seek-bar state for finish-course playback: whether seeking is locked,
 * whether the bar is hidden, and the time left before unlocking. Setters write volatile fields
 * that any thread reads. showToast turns the time left into a message and shows at most one toast
 * per 3000 ms window. onDestroy clears all three fields.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.constants;

import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

/**
 * 1、结课视频进度条拖动
 * 2、当前界面不能seek上
 */
public class FinishCourseMgr {

    // 进度条是否禁止拖动
    private static volatile boolean isLockSeekBar;

    public static volatile boolean mHideSeekBar;

    // 结课学习剩多少时间能拖动
    private static volatile long mLeftTime;

    private static long lastShowToastMillions;

    public static void showToast() {
        long leftTime = mLeftTime;
        String msg = null;
        // -1 selects the fixed message. Any other value is divided by 60 and rounded up, so 61
        // gives 2 and 0 gives 0.
        if (leftTime != -1) {
            msg = String.format("再听课%d分钟才可以解锁", (int) Math.ceil(leftTime / 60f));
        } else {
            msg = "当前进度条不可拖拽哦";
        }
        if (System.currentTimeMillis() - lastShowToastMillions > 3000) {
            BigLiveToast.showToast(msg, true);
            lastShowToastMillions = System.currentTimeMillis();
        } else {
            return;
        }
    }

    public static boolean isLockSeekBar() {
        return FinishCourseMgr.isLockSeekBar;
    }

    public static void setIsCanSeek(boolean isCanSeek) {
        FinishCourseMgr.isLockSeekBar = !isCanSeek;
    }

    public static void setLeft(long left) {
        FinishCourseMgr.mLeftTime = left;
    }

    public static long getLeft() {
        return mLeftTime;
    }

    public static void setHideSeekBar(boolean hideSeekBar) {
        FinishCourseMgr.mHideSeekBar = hideSeekBar;
    }

    public static boolean isHideSeekBar() {
        return FinishCourseMgr.mHideSeekBar;
    }

    public static void onDestroy(){
        FinishCourseMgr.mLeftTime = 0;
        FinishCourseMgr.isLockSeekBar = false;
        FinishCourseMgr.mHideSeekBar = false;
    }

}
