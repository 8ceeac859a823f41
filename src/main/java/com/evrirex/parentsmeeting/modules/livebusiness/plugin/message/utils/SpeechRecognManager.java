/*
 * Builds recognizer settings for voice input and post-processes recognition results. The language
 * decision comes from the first entry of the stuCouIds array: "3" or "24" counts as English. That
 * choice picks between two offline parameter sets and also decides whether a result string is
 * unwrapped from JSON. A separate builder creates the online-engine parameters, where the same
 * check only sets an English flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.utils;

import android.content.Context;

import com.garrora.speech.speechrecognizer.SpeechParamEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.common.base.XrsCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别引擎配置参数
 *
 */
public class SpeechRecognManager {

    /**
     * Hint strings for Chinese and English recording, exposed for callers; nothing in this class
     * reads them.
     */
    public static final String CHINESE_HINT = "语音录入中请大声说中文";
    public static final String ENGLISH_HINT = "语音录入中请大声说英语";

    /**
     * The English branch sets only pause, length and recognition type. The other branch also sets
     * a pid chosen from the subjects, the joined course ids, single-reference mode off and
     * language 0. Both branches turn recording storage off with isNeedRecord 0.
     */
    public static SpeechParamEntity getDefaultSpeechParam(String[] stuCouIds, String[] subjectIDs, String evaluatorPath, boolean isLive, Context context) {
        SpeechParamEntity speechParamEntity = new SpeechParamEntity();
        speechParamEntity.setLocalSavePath(evaluatorPath);
        if (isEnglish(stuCouIds)) {
            //语音前静音多长时间末尾判停，单位（秒）
            speechParamEntity.setVad_pause_sec("1.2");
            //语音最大时长，单位（秒）
            speechParamEntity.setVad_max_sec("30");

            speechParamEntity.setRecogType(1);
        } else {
            speechParamEntity.setRecogType(14);
            speechParamEntity.setPid(getPid(subjectIDs));
            speechParamEntity.setMultRef(false);
            speechParamEntity.setCourse_id(getCourseId(stuCouIds));
            speechParamEntity.setLang(0);
        }
        speechParamEntity.setIsNeedRecord(0);
        return speechParamEntity;
    }

    /**
     * Joins the ids with commas and no trailing comma, for example {"a","b","c"} gives "a,b,c". An
     * empty array gives "".
     */
    public static String getCourseId(String[] stuCouIds) {
        StringBuilder idList = new StringBuilder();
        for (int i = 0; i < stuCouIds.length; i++) {
            if (i < (stuCouIds.length - 1)) {
                idList.append(stuCouIds[i] + ",");
            } else {
                idList.append(stuCouIds[i]);
            }

        }
        return idList.toString();
    }

    /**
     * Returns "1103824" if any subject id is in the listed set, and "1103823" otherwise. For
     * example, {"8","3"} matches on "3", while an empty array keeps the default.
     */
    public static String getPid(String[] subjectIDs) {
        String pid = "1103823";
        boolean youxue = false;
        for (String subjectID : subjectIDs) {
            if ("1".equals(subjectID) || "2".equals(subjectID) || "3".equals(subjectID) || "4".equals(subjectID)
                    || "5".equals(subjectID) || "6".equals(subjectID) || "7".equals(subjectID)
                    || "14".equals(subjectID) || "15".equals(subjectID) || "18".equals(subjectID)
                    || "19".equals(subjectID) || "23".equals(subjectID)) {
                youxue = true;
            }
        }
        if (youxue) {
            pid = "1103824";
        }
        return pid;
    }

    /**
     * Recognition results that are not English are expected to be JSON, and only the "nbest"
     * string is kept. A parse failure or a missing key gives "". English content is returned
     * unchanged.
     */
    public static String getEvaluatorContent(String[] stuCouIds, String evaluatorContent) {
        if (!isEnglish(stuCouIds)) {
            try {
                JSONObject jsonObject = new JSONObject(evaluatorContent);
                evaluatorContent = jsonObject.getString("nbest");
            } catch (JSONException e) {
                e.printStackTrace();
                evaluatorContent = "";
            }
        }
        return evaluatorContent;
    }

    /**
     * A null array is reported to the crash reporter as a caught exception and treated as not
     * English. An empty array is also not English. Only the first element is compared, so
     * {"24","5"} is English while {"5","24"} is not.
     */
    private static boolean isEnglish(String[] stuCouIds) {
        if (stuCouIds == null) {//数组为空
            XrsCrashReport.postCatchedException(new Exception());
            return false;
        }
        if (stuCouIds.length > 0) {//取第一个Id
            if (stuCouIds[0].equals("3") || stuCouIds[0].equals("24")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * The online engine always uses recognition type 3 and the "VoiceChatInput" event type;
     * language only toggles the English flag.
     */
    public static SpeechOnlineParamEntity getDefaultSpeechOnlineParam(String[] stuCouIds, String evaluatorPath, boolean isLive, Context context) {
        SpeechOnlineParamEntity speechParamEntity = new SpeechOnlineParamEntity();
        speechParamEntity.setLocalSavePath(evaluatorPath);
        speechParamEntity.setEventType("VoiceChatInput"); // VoiceChatInput

        speechParamEntity.setRecogType(3);

        speechParamEntity.setEnglish(isEnglish(stuCouIds));
        speechParamEntity.setIsNeedRecord(0);
        return speechParamEntity;
    }

}
