/*
 * Holds one shared, non-final static value used for click debouncing.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.entity;

public class VideoDetailConstants {

    /**
     * 避免多少毫秒内重复快速点击
     */
    public static int MIN_CLICK_DELAY_TIME = 800;
}
