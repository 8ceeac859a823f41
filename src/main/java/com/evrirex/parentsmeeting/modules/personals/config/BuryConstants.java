/*
 * Reports analytics events through XrsBury. The top-level constants are plain event-name strings,
 * each equal to its own name in lower case. The nested PersonalsLog methods instead look up their
 * event name from a string resource and pass it, with any extra arguments, to XrsBury.clickBury
 * for clicks or XrsBury.pageEndBury for page views. Every PersonalsLog call resolves its resource
 * through getString, so ContextManager must already hold the application when one runs.
 */
package com.evrirex.parentsmeeting.modules.personals.config;

import com.xrs.bury.xrsbury.XrsBury;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.personals.R;

public class BuryConstants {
    /**
     * Each value is its constant's name in lower case. The lowercase-named constants further down
     * follow the same rule, so the casing of a name never changes the event string.
     */
    public static final String CLICK_05_125_004 = "click_05_125_004";
    public static final String SHOW_05_119_001 = "show_05_119_001";
    public static final String SHOW_05_125_009 = "show_05_125_009";
    public static final String SHOW_05_125_010 = "show_05_125_010";
    public static final String SHOW_05_146_004 = "show_05_146_004";
    public static final String CLICK_05_125_042 = "click_05_125_042";
    public static final String SHOW_05_125_012 = "show_05_125_012";
    public static final String SHOW_05_125_015 = "show_05_125_015";
    public static final String CLICK_05_125_017 = "click_05_125_017";
    public static final String CLICK_05_125_018 = "click_05_125_018";
    public static final String SHOW_05_125_018 = "show_05_125_018";
    public static final String CLICK_05_125_019 = "click_05_125_019";
    public static final String CLICK_05_125_011 = "click_05_125_011";
    public static final String SHOW_05_125_021 = "show_05_125_021";
    public static final String CLICK_05_125_020 = "click_05_125_020";
    public static final String CLICK_05_125_013 = "click_05_125_013";
    public static final String CLICK_05_125_016 = "click_05_125_016";
    public static final String CLICK_05_119_001 = "click_05_119_001";
    public static final String click_05_146_005 = "click_05_146_005";
    public static final String click_05_125_014 = "click_05_125_014";
    public static final String click_05_146_006 = "click_05_146_006";
    public static final String click_05_146_007 = "click_05_146_007";
    public static final String click_05_146_009 = "click_05_146_009";
    public static final String click_05_146_008 = "click_05_146_008";
    public static final String click_05_146_003 = "click_05_146_003";
    public static final String SHOW_05_125_043 = "show_05_125_043";
    public static final String click_05_146_011 = "click_05_146_011";
    public static final String SHOW_05_146_001 = "show_05_146_001";

    /**
     * Unlike the constants above, these methods take event names from R.string resources, so the
     * name reported is the resource's value, not the method's name.
     */
    public static class PersonalsLog {

        public static void click_05_88_003() {
            XrsBury.clickBury(getString(R.string.click_05_88_003));
        }

        public static void click_05_88_002() {
            XrsBury.clickBury(getString(R.string.click_05_88_002));
        }

        /**
         * isPass and isReceive go to clickBury after the event name, in that order, as two extra
         * values of the event.
         */
        public static void click_05_88_001(String isPass, String isReceive) {
            XrsBury.clickBury(getString(R.string.click_05_88_001), isPass, isReceive);
        }

        /**
         * Uses pageEndBury rather than clickBury, so this records the end of a page view instead
         * of a click, with channelId as its only extra value.
         */
        public static void pv_05_88(String channelId) {
            XrsBury.pageEndBury(getString(R.string.pv_05_88), channelId);
        }

        /**
         * 【线下APP】
         * 网校我的：点击课表
         * 页面：我的
         */
        public static void click_05_01_017() {
            XrsBury.clickBury(getString(R.string.click_05_01_017));
        }

        /**
         * 【线下APP】
         * 网校我的：点击自习室
         * 页面：我的
         */
        public static void click_05_01_018() {
            XrsBury.clickBury(getString(R.string.click_05_01_018));
        }
        /**
         * 【线下APP】
         * 网校我的：点击练习
         * 页面：我的
         */
        public static void click_05_01_019() {
            XrsBury.clickBury(getString(R.string.click_05_01_019));
        }

        /**
         * 网校我的：点击金榜预测
         *
         * @param eventId 0：无活动；1：高考倒计时；2：分数预测；3：状元分享；4：状元预测领取奖励
         */
        public static void me_click_05_01_006(String eventId, String classId,
                                               String courseId, String competitionId, String stuScore, String provinceId, String gradeId) {
            // The arguments go to clickBury in the listed order, starting with eventId. Reordering
            // the parameters changes which field each value lands in.
            XrsBury.clickBury(getString(R.string.me_click_05_01_006),
                    eventId, classId, courseId, competitionId, stuScore, provinceId, gradeId);
        }

        /**
         * Resolves a resource id through the application held by ContextManager. Every logging
         * method calls this on each invocation, so event names are looked up fresh each time and
         * never cached.
         */
        public static String getString(int resId) {
            return ContextManager.getApplication().getString(resId);
        }

    }
}
