package com.evrirex.parentsmeeting.widget.expressionView.util;

/**
 * 表情类别
 */
public class Expressions {
    /**
     * 普通（静态图）表情，插入到输入框
     */
    public static final int exPressionCatogary = 1;
    /**
     * GIF 表情，带名称
     */
    public static final int exGifCatogary = 2;
}
