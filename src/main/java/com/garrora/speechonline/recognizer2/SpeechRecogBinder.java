/*
 * Forwards every AIDL call from a client process to one SpeechManager3 and relays the manager's
 * callbacks back to that client. initSpeech and startRecog each wrap the client's remote callback
 * in a local listener. The manager only ever sees its own listener types, and each event it raises
 * turns into one binder call to the client. The download-progress and re-submit calls do nothing,
 * and the two offline-success queries both report the manager's isOfflineReady.
 */
package com.garrora.speechonline.recognizer2;

import android.os.RemoteException;
import android.util.Log;

import com.evrirex.lib.framework.are.ContextManager;
import com.garrora.speechonline.offline.OnFileSuccess;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.IOnFileDownloadProgress;
import com.garrora.speechonline.speechrecognizer.IOnFileSuccess;
import com.garrora.speechonline.speechrecognizer.IRecogCallback;
import com.garrora.speechonline.speechrecognizer.ISpeechRecogInterface;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;

/**
 * The speech service's binder: other processes evaluate through it, with the service process's
 * {@link SpeechManager3}. A client that died is skipped.
 */
public class SpeechRecogBinder extends ISpeechRecogInterface.Stub {

    private static final String TAG = "SpeechRecogBinder";

    /**
     * Fetched once, when the binder is built; every method below acts on this same manager object.
     */
    private final SpeechManager3 speechManager = SpeechManager3.getInstance(ContextManager.getApplication());

    /**
     * @param type        0 Chinese, 1 English
     * @param eventType   the business that evaluates
     * @param modelPath   not used: the on-device client has no model to fetch
     * @param useOnline   evaluate online
     * @param debug       debug mode
     */
    @Override
    public void initSpeech(int type, String eventType, String modelPath, boolean useOnline, boolean debug,
                           final IOnFileSuccess onFileSuccess) {
        // The client may pass no callback, so each forward checks for null first. A
        // RemoteException from a client that is gone is only logged, so it never reaches the
        // manager's code.
        speechManager.initSpeech(type, eventType, useOnline, debug, new OnFileSuccess() {
            @Override
            public void onFileSuccess() {
                try {
                    if (onFileSuccess != null) {
                        onFileSuccess.onFileSuccess();
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "client gone", e);
                }
            }

            @Override
            public void onFileFail() {
                try {
                    if (onFileSuccess != null) {
                        // OnFileFail carries no reason, so the client always receives code 0 here.
                        onFileSuccess.onFileFail(0);
                    }
                } catch (RemoteException e) {
                    Log.w(TAG, "client gone", e);
                }
            }
        });
    }

    @Override
    public void startRecog(SpeechOnlineParamEntity param, final IRecogCallback callback) {
        // Each event is forwarded as it arrives; when one forward fails it is logged and the next
        // event is still sent.
        speechManager.startRecog(param, new EvaluatorOnlineListener() {
            @Override
            public void onResult(ResultOnlineEntity result) {
                try {
                    callback.onResult(result);
                } catch (RemoteException e) {
                    Log.w(TAG, "client gone", e);
                }
            }

            @Override
            public void onBeginOfSpeech() {
                try {
                    callback.onBeginOfSpeech();
                } catch (RemoteException e) {
                    Log.w(TAG, "client gone", e);
                }
            }

            @Override
            public void onVolumeUpdate(int volume) {
                // The volume is passed through unchanged; its range is whatever the manager
                // reports.
                try {
                    callback.onVolumeUpdate(volume);
                } catch (RemoteException e) {
                    Log.w(TAG, "client gone", e);
                }
            }
        });
    }

    /** Nothing is downloaded, so there is no progress to tell. */
    @Override
    public void setProgressListener(IOnFileDownloadProgress downloadProgress) {
    }

    @Override
    public void cancel() {
        speechManager.cancel();
    }

    @Override
    public void stop() {
        speechManager.stop();
    }

    @Override
    public boolean isRecogOfflineSuccess() {
        // Gives the same answer as isOfflineSuccess: both read isOfflineReady.
        return speechManager.isOfflineReady();
    }

    @Override
    public boolean isOfflineFail() {
        return speechManager.isOfflineFailed();
    }

    @Override
    public boolean isOfflineSuccess() {
        return speechManager.isOfflineReady();
    }

    @Override
    public void setPause(boolean pause) {
        // Pause is relayed with no state kept in the binder, so only the manager knows whether it
        // is paused.
        speechManager.setPause(pause);
    }

    /** The service sends no result again; a new start is needed. */
    @Override
    public void reSubmit() {
    }

    @Override
    public void transferData(byte[] buffer, int length) throws RemoteException {
        // The buffer and length are passed on unchecked, so the manager must cope with an empty or
        // short buffer.
        speechManager.transferData(buffer, length);
    }
}
