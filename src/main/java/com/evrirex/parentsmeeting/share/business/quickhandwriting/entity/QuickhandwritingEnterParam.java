/*
 * Holds the open type and the screen width and height used when entering quick handwriting.
 */
package com.evrirex.parentsmeeting.share.business.quickhandwriting.entity;

public class QuickhandwritingEnterParam {

    /**
     * 打开方式
     */
    private int openType;

    /**
     * 屏幕宽度， 高度
     */
    private int screenWidth;
    private int screenHeight;

}
