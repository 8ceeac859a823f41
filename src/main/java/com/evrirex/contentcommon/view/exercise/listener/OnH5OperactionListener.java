/*
 * Callbacks for the H5 exercise page inside the exercise dialog, one method for each kind of
 * event.
 */
package com.evrirex.contentcommon.view.exercise.listener;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;

/**
 * 练习弹窗里H5练习页的操作
 */
public interface OnH5OperactionListener {

    void show(boolean isShow);

    void answer(String value);

    void showBubbleView(BubbleInfoBean bean);

    void exercisesRewardAlert();
}
