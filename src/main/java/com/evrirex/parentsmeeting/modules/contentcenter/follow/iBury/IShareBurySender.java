package com.evrirex.parentsmeeting.modules.contentcenter.follow.iBury;

/**
 * 用途: 此接口规范了分享代码的发送
 */

interface IShareBurySender {
    /**
     * 展示发送分享的弹窗
     */
    void onSharePanelShow();

    /**
     * 点击分享按钮
     */
    void onClickShareView();

    /**
     * 点击分享渠道按钮
     */
    void onClickShareChannel(String type);
}
