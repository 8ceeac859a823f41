/*
 * Static String fields, each holding its own name as its value, used as keys and states for the
 * reading bar's display configuration.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechassess;

public class SpeechAssessConfig {

    //朗读bar显示配置
    public static String speech_main_bottom = "speech_main_bottom";
    public static String normal = "normal";
    public static String disable = "disable";

    public static String lineCount = "lineCount";//一行几个字，根据英文长的换行
}
