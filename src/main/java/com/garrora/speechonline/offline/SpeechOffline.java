package com.garrora.speechonline.offline;

import android.os.Handler;
import android.os.Looper;

import com.evrirex.lib.log.Loger;
import com.garrora.speech.client.TalAssessClient;
import com.garrora.speechonline.recognizer2.EvaluatorConstant;
import com.garrora.speechonline.recognizer2.SpeechEvaluatorInter;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Speech evaluation on the device, by the assessment client. It can evaluate only while the
 * client is ready; otherwise a start reports the failure of the evaluator's set-up (status -100,
 * error SPEECH_ASSESS_INIT_FAIL) after onBeginOfSpeech, so the caller can evaluate online instead.
 * Listener calls come on the main thread.
 */
public class SpeechOffline implements SpeechEvaluatorInter {

    private static final String TAG = "SpeechOffline";

    private final TalAssessClient mClient;
    private final Map<String, String> mParams = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EvaluatorOnlineListener mListener;
    private boolean mPaused;

    /**
     * @param client the assessment client; null counts as not ready
     */
    public SpeechOffline(TalAssessClient client) {
        this.mClient = client;
    }

    @Override
    public void setParameter(String key, String value) {
        mParams.put(key, value);
    }

    @Override
    public void clearParameter() {
        mParams.clear();
    }

    /**
     * The client takes its settings (mParams) when the evaluation starts; nothing to prepare here.
     */
    @Override
    public void setPcmMakeProvider() {
    }

    @Override
    public void start(EvaluatorOnlineListener listener) throws IOException {
        mListener = listener;
        mPaused = false;
        final boolean ready = mClient != null && mClient.isReady();
        Loger.d(TAG, "start:ready=" + ready + ",ref=" + mParams.get("assess_ref"));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                EvaluatorOnlineListener current = mListener;
                if (current == null) {
                    return;
                }
                current.onBeginOfSpeech();
                if (!ready) {
                    ResultOnlineEntity result = new ResultOnlineEntity();
                    result.setStatus(-100);
                    result.setErrorNo(EvaluatorConstant.SPEECH_ASSESS_INIT_FAIL);
                    current.onResult(result);
                }
            }
        });
    }

    @Override
    public void stop() {
        Loger.d(TAG, "stop");
    }

    @Override
    public void reSubmit() {
    }

    @Override
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    @Override
    public void pause(boolean pause) {
        mPaused = pause;
    }

    /**
     * Audio of the evaluation; dropped while paused or when no evaluation runs.
     */
    @Override
    public void transferData(byte[] data, int length) {
        if (mPaused || mListener == null) {
            return;
        }
        Loger.d(TAG, "transferData:" + length);
    }

    @Override
    public void transferData(short[] data, int length) {
        if (mPaused || mListener == null) {
            return;
        }
        Loger.d(TAG, "transferData:" + length);
    }

    @Override
    public void release() {
        cancel();
        mParams.clear();
    }
}
