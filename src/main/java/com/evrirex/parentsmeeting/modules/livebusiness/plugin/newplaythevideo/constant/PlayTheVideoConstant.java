/*
 * Keys looked up in the plugin's module config JSON to find the URLs for the like request and the
 * bullet-comment request.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newplaythevideo.constant;

/**
 * 直播点赞常量
 */
public class PlayTheVideoConstant {
    public static final String URL_LIVE_BUSINESS_FUTURE_VIDEO_PRAISE = "praise";
    public static final String URL_LIVE_BUSINESS_FUTURE_VIDEO_SEND = "send";
}
