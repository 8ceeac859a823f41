package com.garrora.speechonline.recognizer2;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;

import java.io.IOException;

/**
 * One evaluation or recognition: set its parameters, pick its audio provider, start, feed audio
 * when the app supplies it, and end it.
 */
public interface SpeechEvaluatorInter {

    void setParameter(String key, String value);

    void clearParameter();

    /** Picks the audio provider from the parameters set so far. */
    void setPcmMakeProvider();

    void start(EvaluatorOnlineListener listener) throws IOException;

    void stop();

    void cancel();

    void reSubmit();

    void pause(boolean pause);

    void release();

    void transferData(byte[] data, int size);

    void transferData(short[] data, int size);
}
