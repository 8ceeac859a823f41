/*
 * Events from the exercise web page. MomentDetailExercisesView delivers each one on the main
 * thread, and only while a listener is set.
 */
package com.evrirex.contentcommon.view.exercise.listener;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;

/**
 * 练习H5页面发来的事件
 */
public interface OnWebListener {

    /**
     * 页面要求关闭
     */
    void close();

    /**
     * 提交了答案
     */
    void answer(String value);

    void showBubble(BubbleInfoBean bean);

    void exercisesRewardAlert();
}
