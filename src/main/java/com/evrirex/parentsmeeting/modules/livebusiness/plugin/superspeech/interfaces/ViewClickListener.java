/*
 * Receives the super-speech screen's button actions: start, stop, restart, submit and reversal.
 * Each gets the tapped View, except onBackClick, which takes none.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.superspeech.interfaces;

import android.view.View;

public interface ViewClickListener {
    /**
     * 点击录音
     */
    void onStartRecordClick(View button);

    /**
     * 重录
     */
    void onRestartClick(View button);

    /**
     * 提交
     */
    void onSubmitRecordClick(View button);

    /**
     * 停止录音
     */
    void onStopRecordClick(View button);

    /**
     * 返回按钮
     */
    void onBackClick();

    /**
     * 反转
     */
    void onReversalClick(View button);
}
