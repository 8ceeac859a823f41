/*
 * Declares OnFileSuccess, a callback reporting file setup as initialized with a state code,
 * failed, or succeeded.
 */
package com.garrora.speech.utils;

import java.io.Serializable;

public class SpeechEvaluatorUtils implements Serializable {
    public static interface OnFileSuccess{
        void onFileInit(int stateType);
        void onFileFail();
        void onFileSuccess();
    }
}
