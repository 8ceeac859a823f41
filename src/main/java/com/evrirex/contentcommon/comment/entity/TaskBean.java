package com.evrirex.contentcommon.comment.entity;

/**
 * isReciter is a boolean, while score carries the same check-in state as 1 or 0.
 */
public class TaskBean {
    public boolean isReciter;// 判断是否打卡
    public int score;  // 是否打卡判断值 是：1 否：0  小程序使用朗读而已
    public boolean isBadge;
}
