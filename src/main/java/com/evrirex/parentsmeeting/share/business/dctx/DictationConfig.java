/*
 * Shared constants for the dictation feature: the asset and file names it uses, action strings
 * made unique by prefixing this class's full name, server endpoints built on AppConfig.HOST_ARTS,
 * the crop aspect ratio, and integer codes for check and correction results and for image
 * brightness.
 */
package com.evrirex.parentsmeeting.share.business.dctx;

import com.evrirex.common.config.AppConfig;

public class DictationConfig {

    public static final String appSampleVideoUrl = "https://media.example/ocr/demo/app_demo.mp4";

    public static final String DOWNLOAD_LIRRARY = "endictation.dat";

    // 英语灌注模型文件
    public static final String OCR_MODEL_ASSET = "ocr_eng73.dat";

    /**
     * Each action string is the fully qualified class name plus a suffix, so this one is
     * "com.evrirex.parentsmeeting.share.business.dctx.DictationConfig.ACTION_DICTATION_COMPLETE".
     */
    public static final String ACTION_DICTATION_COMPLETE = DictationConfig.class.getName() + ".ACTION_DICTATION_COMPLETE";
    public static final String ACTION_DICTATION_GOTOLIVE = DictationConfig.class.getName() + ".ACTION_DICTATION_GOTOLIVE";
    public static final String ACTION_SWITCH_ANCHORLIVE = DictationConfig.class.getName() + ".ACTION_SWITCH_ANCHORLIVE";
    public static final String submitWordDictation = AppConfig.HOST_ARTS + "/LiveCourse/submitWordDictation"; // 提交听写数据
    public static final String saveWordDictation = AppConfig.HOST_ARTS + "/LiveCourse/saveWordDictation"; // 保存拍照识别中的数据
    public static final String getAIVersionData = AppConfig.HOST_ARTS + "/LiveCourse/getAIVersionData"; // 版本更新检测

    /**
     * A width-to-height ratio, so 0.7 describes a portrait frame; passed to
     * DictationFunctions.cropBitmapCenter, a 1000x2000 image keeps the full width and a height of
     * (int)(1000 / 0.7) = 1428.
     */
    public static final float IMAGE_CROP_ASPECT = 0.7f;

    public static final int CHECKED_SUCCESS_ID = 1; // 检测成功
    public static final int CORRECT_SUCCESS_ID = 2; // 订正成功
    public static final int CORRECT_FAILURE_ID = 3; // 订正失败
    public static final int CORRECT_TIMEOUT_ID = 4; // 订正超时

    /**
     * The brightness codes 5 and 6 continue after the result codes 1 to 4, so no two codes here
     * share a value.
     */
    public static final int IMAGE_TOO_DARKNESS = 5;
    public static final int IMAGE_ENOUGH_LIGHT = 6;
}
