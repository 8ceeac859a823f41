/*
 * String keys and state values for the voice-answer layout: a line-count key, the disable and
 * normal states, and names of layout items such as the hand-answer widget's bottom, width and
 * left.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware;

public class VoiceAnswerConfig {

    public static String lineCount = "lineCount";

    public static String disable = "disable";//禁用
    public static String normal = "normal";//正常

    /**
     * 隐藏布局
     */
    public static String speech_main_bottom = "speech_main_bottom";
    public static String answer_hand_bottom = "answer_hand_bottom";
    public static String answer_hand_width = "answer_hand_width";
    public static String answer_hand_left = "answer_hand_left";
    public static String answer_hand_tip_bot = "answer_hand_tip_bot";
    public static  String answer_hand = "answer_hand";

}
