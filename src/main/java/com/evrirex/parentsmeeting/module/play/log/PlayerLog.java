/*
 * Static wrappers, each of which sends one tracking event through XrsBury: click events through
 * clickBury and display events through showBury. Each call passes the method's own name as the
 * event id, followed by its parameters unchanged, in declared order. All parameters are Strings,
 * so swapping two arguments still compiles but reports the values under the wrong fields. The
 * class holds no state and does nothing else.
 */
package com.evrirex.parentsmeeting.module.play.log;

import com.xrs.bury.xrsbury.XrsBury;

/**
 * Tracking events of the video player pages. Each method sends its event under the event's own
 * id, with the values in the order given: changing the order changes what is reported.
 */
public class PlayerLog {

    /**
     * 锁屏/解锁
     */
    public static void click_07_01_005(String courseId, String playId, String lockType, String itemId, String source) {
        // The other click events here start with the item id, or with the channel and then the
        // item id. This one sends the course id first and the item id fourth.
        XrsBury.clickBury("click_07_01_005", courseId, playId, lockType, itemId, source);
    }

    /**
     * 点击分享
     */
    public static void click_07_01_009(String itemId, String courseId, String playId, String videoType, String anthologyType, String source) {
        XrsBury.clickBury("click_07_01_009", itemId, courseId, playId, videoType, anthologyType, source);
    }

    /**
     * 播放器操作（播放、暂停、音量、亮度）
     */
    public static void click_07_01_012(String itemId, String courseId, String playId, String operation, String source) {
        XrsBury.clickBury("click_07_01_012", itemId, courseId, playId, operation, source);
    }

    /**
     * 横屏返回
     */
    public static void click_07_01_015(String itemId, String courseId, String playId, String backType, String source) {
        XrsBury.clickBury("click_07_01_015", itemId, courseId, playId, backType, source);
    }

    /**
     * 分享渠道
     */
    public static void click_07_04_001(String channel, String itemId, String courseId, String playId, String videoType, String anthologyType, String source) {
        // The channel comes first, followed by the same six values that click_07_01_009 sends, in
        // the same order.
        XrsBury.clickBury("click_07_04_001", channel, itemId, courseId, playId, videoType, anthologyType, source);
    }

    /**
     * 底部标签列表滑动
     */
    public static void click_07_05_002(String itemId, String courseId, String playId, String source) {
        XrsBury.clickBury("click_07_05_002", itemId, courseId, playId, source);
    }

    /**
     * 视频内购买课程
     */
    public static void click_07_07_001(String itemId, String courseId, String playId, String source) {
        XrsBury.clickBury("click_07_07_001", itemId, courseId, playId, source);
    }

    /**
     * 竖屏返回
     */
    public static void click_07_11_001(String itemId, String courseId, String playId, String source) {
        XrsBury.clickBury("click_07_11_001", itemId, courseId, playId, source);
    }

    /**
     * 视频播放展示
     */
    public static void show_07_01_008(String courseId, String playId, String sectionId, String videoType,
                                      String anthologyType, String playSource, String speedType, String responseTime,
                                      String videoScreen, String screenDirection, String durationType, String itemId,
                                      String source) {
        // Thirteen values follow the id, starting with the course id. The item id is second to
        // last, just before source.
        XrsBury.showBury("show_07_01_008", courseId, playId, sectionId, videoType, anthologyType, playSource, speedType,
                responseTime, videoScreen, screenDirection, durationType, itemId, source);
    }

    /**
     * 底部标签展示
     */
    public static void show_07_05_003(String itemId, String courseId, String broadcastId, String source, String expName) {
        // Source is fourth and the experiment name fifth. In every other event here, source is the
        // last value.
        XrsBury.showBury("show_07_05_003", itemId, courseId, broadcastId, source, expName);
    }
}
