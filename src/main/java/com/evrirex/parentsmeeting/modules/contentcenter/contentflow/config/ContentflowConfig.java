package com.evrirex.parentsmeeting.modules.contentcenter.contentflow.config;

/**
 * 内容流常用配置
 */
public interface ContentflowConfig {

    /**
     * 直播课卡片
     */
    int CARD_TYPE_LIVE = 1;

    /**
     * 广告卡片
     */
    int CARD_TYPE_ADVERTISEMENT = 2;
    /**
     * 视频卡片
     */
    int CARD_TYPE_VIDEO = 3;

    /**
     * 图文卡片
     */
    int CARD_TYPE_PICTURE_TXET = 4;

}
