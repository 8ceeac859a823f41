package com.garrora.speechonline.recognizer2;

import android.text.TextUtils;

import java.util.Map;

/**
 * Builds the parts of an online evaluation from its parameters. "recordType" picks the service:
 * 1 and 2 speech evaluation, 3 speech recognition, 4, 5 and 9 oral evaluation, 6 the AI mate's
 * recognition, 7 the Chinese evaluation by HTTP.
 */
public class SpeechOnlineRecognizerFactory {

    private static final int TYPE_RECOGNITION = 3;
    private static final int TYPE_ORAL_4 = 4;
    private static final int TYPE_ORAL_5 = 5;
    private static final int TYPE_ORAL_9 = 9;
    private static final int TYPE_AI_MATE = 6;
    private static final int TYPE_CHINESE = 7;

    /**
     * The audio source: the file named by "pcmPath", audio the app pushes ("is_need_record" "1",
     * e.g. from the live class's call), or else the microphone.
     */
    public static PcmMakeProvider getPcmMakeManager(Map<String, String> params) {
        if (!TextUtils.isEmpty(params.get(EvaluatorConstant.ORAL_EVALUATION_PCM_PATH))) {
            return new HappyRTCPcmTransformManager(params);
        }
        if ("1".equals(params.get(EvaluatorConstant.EXTRA_IS_NEED_RECORD))) {
            return new RTCPcmTransformManager(params);
        }
        return new MicPcmMakeManager(params);
    }

    /**
     * The manager that talks to the service of the record type.
     *
     * @param bufferSize the audio source's buffer size in samples
     */
    public static SpeechBaseEvaluatorManager getSpeechEvaluatorManager(Map<String, String> params, int bufferSize) {
        switch (recordType(params)) {
            case TYPE_AI_MATE:
                return new SpeechRecognitionAIMateManager(params, bufferSize);
            case TYPE_CHINESE:
                return new SpeechRecognitionChineseEvaluationManager(params, bufferSize);
            default:
                return new SpeechRecognitionManager(params, bufferSize);
        }
    }

    /** The data source (packages and replies) of the record type. */
    static WXPassOnlineDataSourceProvider createDataSourceProvider(Map<String, String> params) {
        switch (recordType(params)) {
            case TYPE_RECOGNITION:
                return new WXPassOnlineDataSourceVoiceRecognition(params);
            case TYPE_ORAL_4:
            case TYPE_ORAL_5:
            case TYPE_ORAL_9:
                return new WXPassOnlineDataSourceOralVoiceEvaluation(params);
            case TYPE_AI_MATE:
                return new WXPassOnlineDataSourceAIMateRecognition(params);
            case TYPE_CHINESE:
                return new WXPassOnlineDataSourceChineseEvaluation(params);
            default:
                return new WXPassOnlineDataSourceVoiceEvaluation(params);
        }
    }

    private static int recordType(Map<String, String> params) {
        try {
            return Integer.parseInt(params.get(EvaluatorConstant.RECORD_TYPE));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
