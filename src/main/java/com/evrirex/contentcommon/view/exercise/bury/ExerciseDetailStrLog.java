/*
 * Sends tracking events for the exercise card and its dialog through XrsBury. Each static method
 * copies its arguments into a new HashMap under fixed keys matching the parameter names, then
 * passes the event id and the map to showBury4id for show events or clickBury4id for click events.
 * No state is kept, so the calls can come in any order, and null arguments go into the map as null
 * values.
 */
package com.evrirex.contentcommon.view.exercise.bury;

import com.xrs.bury.xrsbury.XrsBury;

import java.util.HashMap;
import java.util.Map;

/**
 * 练习卡片的埋点。item_id 为内容id，question_id 为题目id（多个以逗号分隔）。
 */
public class ExerciseDetailStrLog {

    /**
     * 练习奖励提示展示
     */
    public static void show1203027(String course_id, String question_id, String broadcast_sheet_id, String item_id,
                                   String con_type, String reward_type) {
        // The event id is show_12_03_027. It carries reward_type and, unlike the card and dialog
        // events, no question_video_type.
        Map<String, String> params = new HashMap<>();
        params.put("course_id", course_id);
        params.put("question_id", question_id);
        params.put("broadcast_sheet_id", broadcast_sheet_id);
        params.put("item_id", item_id);
        params.put("con_type", con_type);
        params.put("reward_type", reward_type);
        XrsBury.showBury4id("show_12_03_027", params);
    }

    /**
     * 练习卡片展示
     */
    public static void show_12_03_021(String item_id, String broadcast_sheet_id, String close_type, String con_type,
                                      String question_id, String question_video_type) {
        // close_type appears in this card show event as well as in the dialog close click, and
        // this event has no course_id.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("broadcast_sheet_id", broadcast_sheet_id);
        params.put("close_type", close_type);
        params.put("con_type", con_type);
        params.put("question_id", question_id);
        params.put("question_video_type", question_video_type);
        XrsBury.showBury4id("show_12_03_021", params);
    }

    /**
     * 点击练习卡片
     */
    public static void click_12_03_028(String course_id, String question_id, String broadcast_sheet_id, String item_id,
                                       String con_type, String question_video_type) {
        // The one click on the card itself. It uses the same keys as show_12_03_020 except
        // trigger_type.
        Map<String, String> params = new HashMap<>();
        params.put("course_id", course_id);
        params.put("question_id", question_id);
        params.put("broadcast_sheet_id", broadcast_sheet_id);
        params.put("item_id", item_id);
        params.put("con_type", con_type);
        params.put("question_video_type", question_video_type);
        XrsBury.clickBury4id("click_12_03_028", params);
    }

    /**
     * 练习弹窗展示
     */
    public static void show_12_03_020(String item_id, String broadcast_sheet_id, String course_id, String con_type,
                                      String trigger_type, String question_id, String question_video_type) {
        // trigger_type is the only key here that no other event sends.
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("broadcast_sheet_id", broadcast_sheet_id);
        params.put("course_id", course_id);
        params.put("con_type", con_type);
        params.put("trigger_type", trigger_type);
        params.put("question_id", question_id);
        params.put("question_video_type", question_video_type);
        XrsBury.showBury4id("show_12_03_020", params);
    }

    /**
     * 关闭练习弹窗
     *
     * @param duration 弹窗展示时长，毫秒
     */
    public static void click_12_03_023(String item_id, String broadcast_sheet_id, String course_id, String question_id,
                                       String con_type, String close_type, String duration, String question_video_type) {
        // duration travels as a String, so the caller turns the millisecond count into text, e.g.
        // 1500 becomes "1500".
        Map<String, String> params = new HashMap<>();
        params.put("item_id", item_id);
        params.put("broadcast_sheet_id", broadcast_sheet_id);
        params.put("course_id", course_id);
        params.put("question_id", question_id);
        params.put("con_type", con_type);
        params.put("close_type", close_type);
        params.put("duration", duration);
        params.put("question_video_type", question_video_type);
        XrsBury.clickBury4id("click_12_03_023", params);
    }
}
