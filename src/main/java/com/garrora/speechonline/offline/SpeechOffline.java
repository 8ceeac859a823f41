package com.garrora.speechonline.offline;

import android.os.Handler;
import android.os.Looper;

import com.garrora.speech.client.TalAssessClient;
import com.garrora.speechonline.recognizer2.SpeechEvaluatorInter;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineCode;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * An evaluation by the on-device client. The client records and assesses by itself, so no audio
 * provider is picked and pushed audio is not used. Without a ready client (see
 * {@link TalAssessClient#isReady}) the evaluation fails at once with
 * {@link ResultOnlineCode#SPPECH_OFFLINE_INIT}, on the main thread, after the begin of speech.
 */
public class SpeechOffline implements SpeechEvaluatorInter {

    private final TalAssessClient talAssessClient;

    private final Map<String, String> params = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EvaluatorOnlineListener listener;

    public SpeechOffline(TalAssessClient talAssessClient) {
        this.talAssessClient = talAssessClient;
    }

    @Override
    public void setParameter(String key, String value) {
        params.put(key, value);
    }

    @Override
    public void clearParameter() {
        params.clear();
    }

    @Override
    public void setPcmMakeProvider() {
        // The on-device client takes the audio itself.
    }

    @Override
    public void start(final EvaluatorOnlineListener listener) {
        this.listener = listener;
        if (talAssessClient == null || !talAssessClient.isReady()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    EvaluatorOnlineListener current = SpeechOffline.this.listener;
                    if (current == null) {
                        return;
                    }
                    current.onBeginOfSpeech();
                    ResultOnlineEntity entity = new ResultOnlineEntity();
                    entity.setStatus(-100);
                    entity.setErrorNo(ResultOnlineCode.SPPECH_OFFLINE_INIT);
                    current.onResult(entity);
                }
            });
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void cancel() {
        listener = null;
    }

    @Override
    public void reSubmit() {
    }

    @Override
    public void pause(boolean pause) {
    }

    @Override
    public void release() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void transferData(byte[] data, int size) {
    }

    @Override
    public void transferData(short[] data, int size) {
    }
}
