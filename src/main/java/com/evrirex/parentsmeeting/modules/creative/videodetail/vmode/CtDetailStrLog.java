/*
 * Static helpers, with no state of their own, that each report one tracking event of the video
 * detail page. Every click_ method passes its fixed id string and then its parameters, in the
 * declared order, to XrsBury.clickBury; every show_ method does the same through XrsBury.showBury.
 * No value is checked or changed on the way, so a null or empty argument reaches XrsBury as given,
 * and only the caller's argument order decides which slot each value lands in.
 */
package com.evrirex.parentsmeeting.modules.creative.videodetail.vmode;

import com.xrs.bury.xrsbury.XrsBury;

/**
 * Tracking events of the video detail page (blocks, directory, playlist, topics, buttons). Each
 * method sends its event under the event's own id, with the values in the order given.
 */
public class CtDetailStrLog {

    /**
     * All parameters are Strings sent by position only, so two swapped arguments at a call site
     * still compile and land in each other's slot; pointid goes last here.
     */
    public static void click_07_01_018(String itemId, String courseId, String playId, String exp2, String source, String pointid) {
        XrsBury.clickBury("click_07_01_018", itemId, courseId, playId, exp2, source, pointid);
    }

    /**
     * Takes (itemId, source, playId), the same order as show_07_18_001, while click_07_18_002
     * takes playId before source.
     */
    public static void click_07_18_001(String itemId, String source, String playId) {
        XrsBury.clickBury("click_07_18_001", itemId, source, playId);
    }

    /**
     * playId comes second and source third here, the reverse of click_07_18_001.
     */
    public static void click_07_18_002(String itemId, String playId, String source) {
        XrsBury.clickBury("click_07_18_002", itemId, playId, source);
    }

    /**
     * Four values in all, with button sent before exp1.
     */
    public static void click_12_03_001(String itemId, String source, String button, String exp1) {
        XrsBury.clickBury("click_12_03_001", itemId, source, button, exp1);
    }

    /**
     * Six values; msect, contype and videotyp follow exp1 in that order.
     */
    public static void click_12_03_009(String itemId, String source, String exp1, String msect, String contype, String videotyp) {
        XrsBury.clickBury("click_12_03_009", itemId, source, exp1, msect, contype, videotyp);
    }

    public static void click_12_03_010(String itemId, String source, String courseId, String playId, String exp2, String button) {
        XrsBury.clickBury("click_12_03_010", itemId, source, courseId, playId, exp2, button);
    }

    /**
     * Shares its last three slots with show_12_03_011, but the third value here is sheet_id where
     * the show event sends exp1.
     */
    public static void click_12_03_011(String itemId, String source, String sheet_id, String anthology_type, String column, String page) {
        XrsBury.clickBury("click_12_03_011", itemId, source, sheet_id, anthology_type, column, page);
    }

    /**
     * click_12_03_012 and click_12_03_013 take the same three values and differ only in the event
     * id.
     */
    public static void click_12_03_012(String itemId, String source, String exp2) {
        XrsBury.clickBury("click_12_03_012", itemId, source, exp2);
    }

    public static void click_12_03_013(String itemId, String source, String exp2) {
        XrsBury.clickBury("click_12_03_013", itemId, source, exp2);
    }

    /**
     * click_12_03_014, 015 and 017 each send only itemId and source.
     */
    public static void click_12_03_014(String itemId, String source) {
        XrsBury.clickBury("click_12_03_014", itemId, source);
    }

    public static void click_12_03_015(String itemId, String source) {
        XrsBury.clickBury("click_12_03_015", itemId, source);
    }

    public static void click_12_03_017(String itemId, String source) {
        XrsBury.clickBury("click_12_03_017", itemId, source);
    }

    public static void click_12_03_018(String itemId, String source, String exp2) {
        XrsBury.clickBury("click_12_03_018", itemId, source, exp2);
    }

    /**
     * The longest click event here, with eight values; playId comes before courseId, unlike
     * click_12_03_010, where courseId follows source.
     */
    public static void click_12_03_023(String itemId, String playId, String courseId, String sheet_id, String source, String broadcastType, String exp2, String button) {
        XrsBury.clickBury("click_12_03_023", itemId, playId, courseId, sheet_id, source, broadcastType, exp2, button);
    }

    public static void click_12_03_024(String itemId, String playId, String courseId, String source, String broadcastType) {
        XrsBury.clickBury("click_12_03_024", itemId, playId, courseId, source, broadcastType);
    }

    /**
     * Sends itemId alone, as show_12_03_025 does.
     */
    public static void click_12_03_025(String itemId) {
        XrsBury.clickBury("click_12_03_025", itemId);
    }

    /**
     * The only click here whose first value is courseId rather than itemId; itemId goes fourth.
     */
    public static void click_12_03_028(String courseId, String exp1, String playId, String itemId, String source, String button) {
        XrsBury.clickBury("click_12_03_028", courseId, exp1, playId, itemId, source, button);
    }

    public static void click_12_03_033(String itemId, String source, String topicId) {
        XrsBury.clickBury("click_12_03_033", itemId, source, topicId);
    }

    /**
     * click_12_03_036, 037, 039, 040 and 042 share the order (itemId, playId, source).
     */
    public static void click_12_03_036(String itemId, String playId, String source) {
        XrsBury.clickBury("click_12_03_036", itemId, playId, source);
    }

    public static void click_12_03_037(String itemId, String playId, String source) {
        XrsBury.clickBury("click_12_03_037", itemId, playId, source);
    }

    public static void click_12_03_039(String itemId, String playId, String source) {
        XrsBury.clickBury("click_12_03_039", itemId, playId, source);
    }

    public static void click_12_03_040(String itemId, String playId, String source) {
        XrsBury.clickBury("click_12_03_040", itemId, playId, source);
    }

    public static void click_12_03_042(String itemId, String playId, String source) {
        XrsBury.clickBury("click_12_03_042", itemId, playId, source);
    }

    /**
     * click_12_03_043 to 045 switch to (itemId, source, playId), so a call copied from the group
     * above needs its last two values swapped.
     */
    public static void click_12_03_043(String itemId, String source, String playId) {
        XrsBury.clickBury("click_12_03_043", itemId, source, playId);
    }

    public static void click_12_03_044(String itemId, String source, String playId) {
        XrsBury.clickBury("click_12_03_044", itemId, source, playId);
    }

    public static void click_12_03_045(String itemId, String source, String playId) {
        XrsBury.clickBury("click_12_03_045", itemId, source, playId);
    }

    /**
     * From here on each event goes through showBury instead of clickBury.
     */
    public static void show_07_01_016(String itemId, String courseId, String playId, String fid, String source) {
        XrsBury.showBury("show_07_01_016", itemId, courseId, playId, fid, source);
    }

    public static void show_07_18_001(String itemId, String source, String playId) {
        XrsBury.showBury("show_07_18_001", itemId, source, playId);
    }

    public static void show_12_03_002(String itemId, String source, String level, String exp1, String pointid, String viewerId) {
        XrsBury.showBury("show_12_03_002", itemId, source, level, exp1, pointid, viewerId);
    }

    public static void show_12_03_003(String itemId, String source, String courseId, String playId, String eles) {
        XrsBury.showBury("show_12_03_003", itemId, source, courseId, playId, eles);
    }

    /**
     * anthology_type is the third value here but the fourth in show_12_03_011.
     */
    public static void show_12_03_004(String itemId, String source, String anthology_type, String exp2) {
        XrsBury.showBury("show_12_03_004", itemId, source, anthology_type, exp2);
    }

    public static void show_12_03_005(String itemId, String source, String courseId) {
        XrsBury.showBury("show_12_03_005", itemId, source, courseId);
    }

    public static void show_12_03_007(String itemId, String source) {
        XrsBury.showBury("show_12_03_007", itemId, source);
    }

    public static void show_12_03_008(String itemId, String source) {
        XrsBury.showBury("show_12_03_008", itemId, source);
    }

    public static void show_12_03_010(String itemId, String courseId, String playId, String exp2, String source) {
        XrsBury.showBury("show_12_03_010", itemId, courseId, playId, exp2, source);
    }

    public static void show_12_03_011(String itemId, String source, String exp1, String anthology_type, String column, String page) {
        XrsBury.showBury("show_12_03_011", itemId, source, exp1, anthology_type, column, page);
    }

    public static void show_12_03_012(String itemId, String source, String exp1) {
        XrsBury.showBury("show_12_03_012", itemId, source, exp1);
    }

    /**
     * source comes before itemId here, unlike show_12_03_007 and show_12_03_008.
     */
    public static void show_12_03_019(String source, String itemId) {
        XrsBury.showBury("show_12_03_019", source, itemId);
    }

    /**
     * Seven values, the longest show event here; askStatue and foundVersion are sent last, after
     * sheet_id.
     */
    public static void show_12_03_020(String itemId, String playId, String courseId, String source, String sheet_id, String askStatue, String foundVersion) {
        XrsBury.showBury("show_12_03_020", itemId, playId, courseId, source, sheet_id, askStatue, foundVersion);
    }

    /**
     * Sends broadcast_sheet_id where show_12_03_020 sends sheet_id, and con_type as the last
     * value.
     */
    public static void show_12_03_021(String itemId, String playId, String courseId, String source, String broadcast_sheet_id, String con_type) {
        XrsBury.showBury("show_12_03_021", itemId, playId, courseId, source, broadcast_sheet_id, con_type);
    }

    public static void show_12_03_025(String itemId) {
        XrsBury.showBury("show_12_03_025", itemId);
    }

    /**
     * Orders source, itemId, topicId, whereas click_12_03_033 sends itemId before source.
     */
    public static void show_12_03_033(String source, String itemId, String topicId) {
        XrsBury.showBury("show_12_03_033", source, itemId, topicId);
    }

    /**
     * show_12_03_038, 040 and 043 all take (itemId, playId, source), while click_12_03_043 takes
     * playId last.
     */
    public static void show_12_03_038(String itemId, String playId, String source) {
        XrsBury.showBury("show_12_03_038", itemId, playId, source);
    }

    public static void show_12_03_040(String itemId, String playId, String source) {
        XrsBury.showBury("show_12_03_040", itemId, playId, source);
    }

    public static void show_12_03_043(String itemId, String playId, String source) {
        XrsBury.showBury("show_12_03_043", itemId, playId, source);
    }
}
