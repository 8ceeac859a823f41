package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

/**
 * Recognition by the phone maker's speech service. This build does not carry that service's
 * kit, so a start throws and the caller uses its own recognizer.
 */
public class HuaweiAsrWrapper {

    private static final HuaweiAsrWrapper INSTANCE = new HuaweiAsrWrapper();

    private HuaweiAsrWrapper() {
    }

    public static HuaweiAsrWrapper getInstance() {
        return INSTANCE;
    }

    /**
     * @throws UnsupportedOperationException always: the recognition kit is not in this build
     */
    public void startRecogonize(SpeechOnlineParamEntity paramEntity, EvaluatorOnlineListener listener) {
        throw new UnsupportedOperationException("the phone maker's speech recognition kit is not in this build");
    }

    /** Nothing is ever started, so nothing is cancelled. */
    public void cancel() {
    }
}
