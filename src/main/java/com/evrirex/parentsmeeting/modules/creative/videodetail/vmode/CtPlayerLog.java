/*
 * Static helpers, without state, that send each player tracking event of the detail page: the
 * click_ methods through XrsBury.clickBury and the show_ methods through XrsBury.showBury, with
 * the fixed event id first and the parameters following unchanged in their declared order.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import com.xrs.bury.xrsbury.XrsBury;

/**
 * Tracking events of the video detail page's player (play-complete recommendations, buy in video).
 * Each method sends its event under the event's own id, with the values in the order given.
 */
public class CtPlayerLog {

    /**
     * Eight String values; screenDirection and duration travel as text, so the caller formats them
     * before the call.
     */
    public static void click_07_14_002(String itemId, String courseId, String playId, String source, String exp1, String button, String screenDirection, String duration) {
        XrsBury.clickBury("click_07_14_002", itemId, courseId, playId, source, exp1, button, screenDirection, duration);
    }

    public static void click_07_14_003(String itemId, String courseId, String playId, String source) {
        XrsBury.clickBury("click_07_14_003", itemId, courseId, playId, source);
    }

    /**
     * playId precedes courseId here, the reverse of click_07_14_003; show_07_14_004 keeps this
     * same order.
     */
    public static void click_07_14_004(String itemId, String playId, String courseId, String source, String exp1) {
        XrsBury.clickBury("click_07_14_004", itemId, playId, courseId, source, exp1);
    }

    public static void show_07_01_017(String itemId, String courseId, String playId, String exp1, String source, String anthology_type) {
        XrsBury.showBury("show_07_01_017", itemId, courseId, playId, exp1, source, anthology_type);
    }

    public static void show_07_01_019(String itemId, String courseId, String playId, String source) {
        XrsBury.showBury("show_07_01_019", itemId, courseId, playId, source);
    }

    /**
     * exp2 sits between exp1 and screenDirection, and there is no duration slot.
     */
    public static void show_07_14_001(String itemId, String courseId, String playId, String source, String exp1, String exp2, String screenDirection) {
        XrsBury.showBury("show_07_14_001", itemId, courseId, playId, source, exp1, exp2, screenDirection);
    }

    /**
     * Carries the same eight values as click_07_14_002, but exp1 comes before source here.
     */
    public static void show_07_14_002(String itemId, String courseId, String playId, String exp1, String source, String button, String screenDirection, String duration) {
        XrsBury.showBury("show_07_14_002", itemId, courseId, playId, exp1, source, button, screenDirection, duration);
    }

    public static void show_07_14_004(String itemId, String playId, String courseId, String source) {
        XrsBury.showBury("show_07_14_004", itemId, playId, courseId, source);
    }
}
