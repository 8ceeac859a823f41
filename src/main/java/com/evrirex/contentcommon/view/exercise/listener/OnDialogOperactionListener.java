package com.evrirex.contentcommon.view.exercise.listener;

import com.evrirex.contentcommon.comment.entity.BubbleInfoBean;

/**
 * 练习卡片里练习弹窗的操作
 */
public interface OnDialogOperactionListener {

    /**
     * 提交了答案
     */
    void answer(String value);

    /**
     * 练习弹窗显示或关闭
     */
    void show(boolean isShow);

    /**
     * 需要显示气泡提示
     */
    void showBubble(BubbleInfoBean bean);

    /**
     * 练习奖励提示
     */
    void exercisesRewardAlert();
}
