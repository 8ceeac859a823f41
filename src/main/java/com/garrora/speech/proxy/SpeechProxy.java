/*
 * Wraps one SpeechManager3 in a lazily created singleton and holds back evaluation requests until
 * speech resources report ready. initSpeech starts loading and sets an atomic ready flag from the
 * file callbacks. startRecog either forwards to the manager at once or queues the request, and the
 * first queued request is replayed when loading succeeds. cancel, stop and release pass straight
 * through.
 */
package com.garrora.speech.proxy;

import android.content.Context;

import com.garrora.speechonline.offline.OnFileSuccess;
import com.garrora.speechonline.recognizer2.SpeechManager3;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.lib.log.Loger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpeechProxy {

    private static volatile SpeechProxy speechProxy;
    private final SpeechManager3 speechManager;
    /**
     * Requests made before initialization succeeded; on success only the head is removed and
     * started, using the listener stored last.
     */
    private List<SpeechOnlineParamEntity> speechParamList = new ArrayList<>(1);
    private AtomicBoolean speechInitSuccess = new AtomicBoolean(false);
    private EvaluatorOnlineListener mEvaluatorOnlineListener;

    private SpeechProxy(Context context) {
        speechManager = SpeechManager3.getInstance(context);
    }

    /**
     * Double-checked locking on the volatile field builds one instance; a context passed on later
     * calls is ignored.
     */
    public static SpeechProxy getSpeechProxy(Context context) {
        if (speechProxy == null) {
            synchronized (SpeechProxy.class) {
                if (speechProxy == null) {
                    speechProxy = new SpeechProxy(context);
                }
            }
        }
        return speechProxy;
    }

    /**
     * 初始化语音
     */
    public void initSpeech(boolean netType, boolean isPreload) {
        if (speechManager != null) {
            // netType true selects mode 1 and false selects mode 0.
            speechManager.initSpeech(netType ? 1 : 0, "VoiceEvaluation", isPreload, false, new OnFileSuccess() {
                @Override
                public void onFileSuccess() {
                    speechInitSuccess.set(true);
                    if (!speechParamList.isEmpty()) {
                        // 开始测评
                        Loger.d("测评 初始化成功，获取到缓存数据，开始测评");
                        SpeechOnlineParamEntity removeEntity = speechParamList.remove(0);
                        startRecog(removeEntity, mEvaluatorOnlineListener);
                    }
                }

                @Override
                public void onFileFail() {
                    // A failed load leaves queued requests in place, so they wait for a later
                    // successful initSpeech.
                    speechInitSuccess.set(false);
                }
            });
        }
    }

    /**
     * 开始测评
     */
    public void startRecog(SpeechOnlineParamEntity sep, EvaluatorOnlineListener listener) {
        if (speechInitSuccess.get()) {
            Loger.d("测评初始化成功，开始测评");
            startNewEval(sep, listener);
        } else {
            // 未初始化 先添加到缓存，等待初始化完成自动测评
            Loger.d("测评 未 初始化成功，添加到缓存，等待初始化成功后，开始测评");
            mEvaluatorOnlineListener = listener;
            speechParamList.add(sep);
        }
    }

    private void startNewEval(SpeechOnlineParamEntity sep, EvaluatorOnlineListener listener) {
        if (speechManager != null) {
            speechManager.startRecog(sep, listener);
        }
    }

    public void cancel() {
        if (speechManager != null) speechManager.cancel();
    }

    public void stop() {
        if (speechManager != null) {
            speechManager.stop();
        }
    }

    public void release() {
        if (speechManager != null) {
            speechManager.release();
        }
    }
}
