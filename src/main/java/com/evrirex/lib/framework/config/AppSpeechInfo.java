/*
 * Returns speech-service credentials for the current business line. Every getter names a key, and
 * getIdByKey picks one of SpeechConfig's maps (map, map20 or map30) by comparing
 * SDKInfo.businessLineId with the APPInfoConfig ids. It then reads the key as given, with no line
 * suffix. Most features come as a pair of getters reading entries whose keys end in Key and Value.
 */
package com.evrirex.lib.framework.config;

import com.evrirex.lib.framework.config.speech.SpeechConfig;

public class AppSpeechInfo {

    /**
     * The debug pair reads "debug_app_id" and "debug_secretkey", while getDebugId and getReleaseId
     * read their own entries; nothing here checks SDKInfo.isDebug, so callers choose between them.
     */
    public static String getDebugAppId() {
        return getIdByKey("debug_app_id");
    }

    public static String getDebugSecretId() {
        return getIdByKey("debug_secretkey");
    }

    public static String getDebugId() {
        return getIdByKey("debugId");
    }

    public static String getReleaseId() {
        return getIdByKey("releaseId");
    }

    public static String getCollectiveSpeechKey() {
        return getIdByKey("collectiveSpeechKey");
    }

    public static String getCollectiveSpeechValue() {
        return getIdByKey("collectiveSpeechValue");
    }

    public static String getAqKey() {
        return getIdByKey("aqKey");
    }

    public static String getAqValue() {
        return getIdByKey("aqValue");
    }

    public static String getCommonKey() {
        return getIdByKey("commonKey");
    }

    public static String getCommonValue() {
        return getIdByKey("commonValue");
    }

    /**
     * Despite the doubled name, this reads "phoneticAnswerKey"; its partner below reads
     * "phoneticAnswerValue".
     */
    public static String getPhoneticAnswerKeyKey() {
        return getIdByKey("phoneticAnswerKey");
    }

    public static String getPhoneticAnswerKeyValue() {
        return getIdByKey("phoneticAnswerValue");
    }

    public static String getSpeechAssessmentKey() {
        return getIdByKey("speechAssessmentKey");
    }

    public static String getSpeechAssessmentValue() {
        return getIdByKey("speechAssessmentValue");
    }

    public static String getVoiceBarrageKey() {
        return getIdByKey("voiceBarrageKey");
    }

    public static String getVoiceBarrageValue() {
        return getIdByKey("voiceBarrageValue");
    }

    public static String getChaAreaInputKey() {
        return getIdByKey("chaAreaInputKey");
    }

    public static String getChaAreaInputValue() {
        return getIdByKey("chaAreaInputValue");
    }

    public static String getPinyinEvaluationKey() {
        return getIdByKey("pinyinEvaluationKey");
    }

    public static String getPinyinEvaluationValue() {
        return getIdByKey("pinyinEvaluationValue");
    }

    public static String getrolePlayKey() {
        return getIdByKey("rolePlayKey");
    }

    public static String getRolePlayValue() {
        return getIdByKey("rolePlayValue");
    }

    public static String getLittleSpeakerKey() {
        return getIdByKey("littleSpeakerKey");
    }

    public static String getLittleSpeakerValue() {
        return getIdByKey("littleSpeakerValue");
    }

    public static String getVoiceReaderKey() {
        return getIdByKey("voiceReaderKey");
    }

    public static String getVoiceReaderValue() {
        return getIdByKey("voiceReaderValue");
    }

    public static String getAIMateFeedbackKey() {
        return getIdByKey("aiMateFeedbackKey");
    }

    public static String getAIMateFeedbackValue() {
        return getIdByKey("aiMateFeedbackValue");
    }

    public static String getXesAppCommonKey() {
        return getIdByKey("xesAppCommonKey");
    }

    public static String getXesAppCommonValue() {
        return getIdByKey("xesAppCommonValue");
    }

    /**
     * The id starts as "", so a line other than "10", "20" or "30", such as "-1", gets an empty
     * string. A known line returns whatever its map holds for the key. Example: line "20" with
     * "aqKey" reads map20.get("aqKey").
     */
    private static String getIdByKey(String key) {
        String id = "";
        if (APPInfoConfig.WX_APPID.equals(SDKInfo.businessLineId)) {
            id = SpeechConfig.map.get(key);
        } else if (APPInfoConfig.HIGHSCHOOL_APPID.equals(SDKInfo.businessLineId)) {
            id = SpeechConfig.map20.get(key);
        } else if (APPInfoConfig.SUBJECT_APPID.equals(SDKInfo.businessLineId)) {
            id = SpeechConfig.map30.get(key);
        }
        return id;
    }
}
