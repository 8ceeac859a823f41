package com.garrora.speechonline.recognizer2;

import android.content.Context;
import android.os.RemoteException;

import com.garrora.speechonline.service.IRecogCallback;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListenerWithPCM;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

/**
 * The app's entry to online evaluation and recognition, in this process. One session runs at a
 * time: a new start replaces the listener of the previous one. The record type of the
 * parameters picks the service (see SpeechRecogBinder2).
 */
public class SpeechManager2 {

    private static volatile SpeechManager2 instance;

    private static volatile boolean isDebug;

    /** Whether the phone maker's recognition may be used; the app can switch it off. */
    private static volatile boolean allowUseHwAsr = true;

    private final SpeechRecogBinder2 binder = new SpeechRecogBinder2();

    private volatile EvaluatorOnlineListener listener;

    private SpeechManager2() {
    }

    public static SpeechManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechManager2.class) {
                if (instance == null) {
                    instance = new SpeechManager2();
                }
            }
        }
        return instance;
    }

    public static void setIsDebug(boolean debug) {
        isDebug = debug;
    }

    public static boolean isIsDebug() {
        return isDebug;
    }

    public static void setAllowUseHwAsr(boolean allow) {
        allowUseHwAsr = allow;
    }

    /**
     * Starts a session. With the phone maker's recognition switched off, the parameters may not
     * ask for it.
     */
    public void startRecog(SpeechOnlineParamEntity param, EvaluatorOnlineListener listener) {
        if (!allowUseHwAsr) {
            param.setAllowUseHwAsr(false);
        }
        this.listener = listener;
        binder.startRecog(param, callback);
    }

    /** Audio for a session whose audio the app supplies (16 kHz 16-bit mono PCM). */
    public void transferData(byte[] data, int length) throws RemoteException {
        binder.transferData(data, length);
    }

    /** Ends the audio; the final result still comes. */
    public void stop() {
        binder.stop();
    }

    /** Ends the session without a result. */
    public void cancel() {
        binder.cancel();
    }

    /** Ends the session and drops its listener. */
    public void release() {
        listener = null;
        binder.cancel();
    }

    /** Hands the session's events to the current listener. */
    private final IRecogCallback callback = new IRecogCallback() {
        @Override
        public void onResult(ResultOnlineEntity result) {
            EvaluatorOnlineListener current = listener;
            if (current != null) {
                current.onResult(result);
            }
        }

        @Override
        public void onBeginOfSpeech() {
            EvaluatorOnlineListener current = listener;
            if (current != null) {
                current.onBeginOfSpeech();
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
            EvaluatorOnlineListener current = listener;
            if (current != null) {
                current.onVolumeUpdate(volume);
            }
        }

        @Override
        public void onRecordPCMData(int[] pcm, int len) {
            EvaluatorOnlineListener current = listener;
            if (current instanceof EvaluatorOnlineListenerWithPCM) {
                short[] samples = new short[pcm.length];
                for (int i = 0; i < pcm.length; i++) {
                    samples[i] = (short) pcm[i];
                }
                ((EvaluatorOnlineListenerWithPCM) current).onRecordPCMData(samples, len);
            }
        }
    };
}
