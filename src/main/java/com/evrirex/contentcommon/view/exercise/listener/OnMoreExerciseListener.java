/*
 * Callbacks from the more-exercises card: visibility, bubble, reward alert, and the signal that
 * answer results have loaded.
 */
package com.evrirex.contentcommon.view.exercise.listener;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;

/**
 * 更多练习卡片的回调
 */
public interface OnMoreExerciseListener {

    void show(boolean isShow);

    void showBubble(BubbleInfoBean bean);

    /**
     * 作答结果加载完成
     */
    void onAnswerLoad();

    void exercisesRewardAlert();
}
