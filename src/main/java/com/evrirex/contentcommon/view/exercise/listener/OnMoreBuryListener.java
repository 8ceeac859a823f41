package com.evrirex.contentcommon.view.exercise.listener;

/**
 * 练习卡片的埋点时机
 */
public interface OnMoreBuryListener {

    /**
     * 练习卡片展示
     */
    void showCard();

    /**
     * 点击练习卡片
     */
    void clickCard();

    /**
     * 练习弹窗展示
     */
    void showExercise();

    /**
     * 练习弹窗关闭
     */
    void closeExercise();
}
