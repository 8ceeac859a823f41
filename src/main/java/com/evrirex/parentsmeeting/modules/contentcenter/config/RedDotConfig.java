/*
 * Defines the three red-dot display styles, numbered 1 to 3, and the string business key for the
 * my-teacher red dot.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.config;

/**
 * 描述：小红点使用的“类型”定义
 */
public interface RedDotConfig {
    int RED_DOT_ONLY_DOT = 1;//仅显示小红点
    int RED_DOT_WITH_TEXT = 2;//显示带文字的红点
    int RED_DOT_WITH_NEW = 3;//显示“new”红点

    //业务的“redDotType”标识
    String TYPE_BUSSINESS_MY_TEACHER = "REFRESH_MY_TEACHER";//我的老师里面的
}
