/*
 * Reports page-view and click analytics events for the English morning-read screens through
 * XrsBury. Each method returns without reporting when the event id is null or empty. Otherwise it
 * builds a JSONObject with course_id and plan_id, turning null into an empty string, and
 * clickRecord and clickPlayListen add one status field. It then passes the event id and the JSON
 * text to XrsBury.showBury4id for page views or XrsBury.clickBury4id for clicks. The static fields
 * are the event ids that callers pass as event_id.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.log;

import android.text.TextUtils;

import com.xrs.bury.xrsbury.XrsBury;

import org.json.JSONObject;

public class LogBury {

    /**
     * The ids are grouped by screen: one page-view id followed by the click ids for that same
     * screen.
     */
    public static String FIST_PAGE_PV = "pv_03_106"; //首页 PV
    public static String FIST_PAGE_CLICK_LISTENER = "click_03_106_001"; //听一听
    public static String FIST_PAGE_CLICK_FOLLOW_READ = "click_03_106_002"; //跟着读
    public static String FIST_PAGE_CLICK_HIGH_RECORD = "click_03_106_003"; //高分榜

    public static String RESULT_PAGE_PV = "pv_03_105"; //学习报告页 PV
    public static String RESULT_PAGE_CLICK_EXERCISE_AGAIN = "click_03_105_002"; //再来一次

    public static String LISTENER_PAGE_PV = "pv_03_147"; //听一听页 PV
    public static String LISTENER_PAGE_CLICK_PALY = "click_03_147_001"; //play
    public static String LISTENER_PAGE_CLICK_SPEED = "click_03_147_002"; //播放速度调节


    public static String FOLLOW_READ_PAGE_PV = "pv_03_146"; //跟着读页 PV
    public static String FOLLOW_READ_PAGE_CLICK_LABA = "click_03_146_001"; // 播放原音
    public static String FOLLOW_READ_PAGE_CLICK_RECORD = "click_03_146_002"; // 开始录音
    public static String FOLLOW_READ_PAGE_CLICK_MY_VOICE = "click_03_146_003"; // 播放我的录音
    public static String FOLLOW_READ_PAGE_CLICK_SUBMIT = "click_03_146_005"; // 提交

    /**
     * @param course_id
     * @param plan_id
     * @param event_id
     */
    public static void pv(String course_id, String plan_id, String event_id) {
        // A null or empty event id ends the call before any JSON is built, so nothing is reported.
        if (TextUtils.isEmpty(event_id)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Null becomes "" so the key is still sent; org.json's put with a null value would
            // remove the key instead.
            if (null == course_id) {
                course_id = "";
            }
            jsonObject.put("course_id", course_id);
            if (null == plan_id) {
                plan_id = "";
            }
            jsonObject.put("plan_id", plan_id);
        } catch (Exception ex) {
            // A failed put is only logged, so the event is still sent below with whichever fields
            // were added before the failure.
            ex.printStackTrace();
        }
        XrsBury.showBury4id(event_id, jsonObject.toString());
    }

    /**
     * @param course_id
     * @param plan_id
     * @param event_id
     */
    public static void click(String course_id, String plan_id, String event_id) {
        if (TextUtils.isEmpty(event_id)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (null == course_id) {
                course_id = "";
            }
            jsonObject.put("course_id", course_id);
            if (null == plan_id) {
                plan_id = "";
            }
            jsonObject.put("plan_id", plan_id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Same payload as pv; only the XrsBury entry point differs.
        XrsBury.clickBury4id(event_id, jsonObject.toString());
    }

    /**
     * @param course_id
     * @param plan_id
     * @param event_id
     * @param recording_status 录音状态
     */
    public static void clickRecord(String course_id, String plan_id, String event_id, String recording_status) {
        if (TextUtils.isEmpty(event_id)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (null == course_id) {
                course_id = "";
            }
            jsonObject.put("course_id", course_id);
            if (null == plan_id) {
                plan_id = "";
            }
            jsonObject.put("plan_id", plan_id);
            if (null == recording_status) {
                recording_status = "";
            }
            // The third field is recording_status, "" when null, so the payload has three keys
            // instead of two.
            jsonObject.put("recording_status", recording_status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        XrsBury.clickBury4id(event_id, jsonObject.toString());
    }

    /**
     * @param course_id
     * @param plan_id
     * @param event_id
     * @param play_status 播放状态
     */
    public static void clickPlayListen(String course_id, String plan_id, String event_id, String play_status) {
        if (TextUtils.isEmpty(event_id)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (null == course_id) {
                course_id = "";
            }
            jsonObject.put("course_id", course_id);
            if (null == plan_id) {
                plan_id = "";
            }
            jsonObject.put("plan_id", plan_id);
            if (null == play_status) {
                play_status = "";
            }
            // Same three-key layout as clickRecord, but the third key is play_status.
            jsonObject.put("play_status", play_status);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        XrsBury.clickBury4id(event_id, jsonObject.toString());
    }
}
