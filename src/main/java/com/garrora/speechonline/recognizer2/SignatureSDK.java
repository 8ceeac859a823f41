package com.garrora.speechonline.recognizer2;

import com.evrirex.lib.framework.config.AppSpeechInfo;
import com.garrora.speechonline.config.BusinessTypeConfig;
import com.garrora.speechonline.http.RequestMethod;

import java.security.GeneralSecurityException;
import java.util.Map;

/**
 * Signs the opening of the speech service's sockets, with the key pair of the business that
 * records.
 */
public class SignatureSDK {

    /**
     * Adds the access key id, the time, the nonce ("signature_nonce") and the signature to the URL
     * parameters; the body parameters are signed with them.
     *
     * @return the signature
     */
    public static String getSignature(String accessKeyId, String accessKeySecret, String timestamp,
                                      Map<String, Object> urlParams, Map<String, Object> bodyParams) {
        try {
            return com.garrora.speechonline.utils.SignatureSDK.getSignature(accessKeyId, accessKeySecret, timestamp,
                    urlParams, bodyParams, RequestMethod.GET, "");
        } catch (GeneralSecurityException e) {
            // HmacSHA1 is part of every Android release.
            throw new IllegalStateException(e);
        }
    }

    /** The URL parameters as "k=v&k=v", sorted and URL-encoded. */
    public static String generateQueryString(Map<String, Object> urlParams) {
        return com.garrora.speechonline.utils.SignatureSDK.urlParamsFormat(urlParams);
    }

    /** The access key id of a business type; the speech assessment pair for types without one. */
    public static String getAccessKeyId(String businessType) {
        switch (keyOf(businessType)) {
            case ROLE_PLAY:
                return AppSpeechInfo.getrolePlayKey();
            case PHONETIC_ANSWER:
                return AppSpeechInfo.getPhoneticAnswerKeyKey();
            case PINYIN:
                return AppSpeechInfo.getPinyinEvaluationKey();
            case AQ:
                return AppSpeechInfo.getAqKey();
            case COMMON:
                return AppSpeechInfo.getCommonKey();
            default:
                return AppSpeechInfo.getSpeechAssessmentKey();
        }
    }

    public static String getAccessKeySecret(String businessType) {
        switch (keyOf(businessType)) {
            case ROLE_PLAY:
                return AppSpeechInfo.getRolePlayValue();
            case PHONETIC_ANSWER:
                return AppSpeechInfo.getPhoneticAnswerKeyValue();
            case PINYIN:
                return AppSpeechInfo.getPinyinEvaluationValue();
            case AQ:
                return AppSpeechInfo.getAqValue();
            case COMMON:
                return AppSpeechInfo.getCommonValue();
            default:
                return AppSpeechInfo.getSpeechAssessmentValue();
        }
    }

    private static final int ASSESSMENT = 0;
    private static final int ROLE_PLAY = 1;
    private static final int PHONETIC_ANSWER = 2;
    private static final int PINYIN = 3;
    private static final int AQ = 4;
    private static final int COMMON = 5;

    private static int keyOf(String businessType) {
        if (businessType == null) {
            return ASSESSMENT;
        }
        switch (businessType) {
            case BusinessTypeConfig.Roleplay:
                return ROLE_PLAY;
            case BusinessTypeConfig.VoiceAnswer:
            case BusinessTypeConfig.AnswerTestHelper:
                return PHONETIC_ANSWER;
            case BusinessTypeConfig.H5_PIN_YIN:
            case BusinessTypeConfig.AQiuPracticePinyin:
                return PINYIN;
            case BusinessTypeConfig.AQiuPractice:
                return AQ;
            case BusinessTypeConfig.SPEECH_SHOW:
                return COMMON;
            default:
                return ASSESSMENT;
        }
    }
}
