package com.garrora.speechonline.recognizer2;

import android.content.Context;
import android.os.RemoteException;

import com.garrora.speech.client.TalAssessClient;
import com.garrora.speechonline.offline.OnFileSuccess;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.garrora.speechonline.utils.FileUtil;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Evaluation that is prepared first: online (nothing to prepare) or on the device (the licensed
 * on-device client must be ready). {@link #initSpeech} says which mode is ready; sessions then
 * run in that mode, one at a time, started in order on one thread.
 */
public class SpeechManager3 {

    /** The licence file of the on-device client, in the app's speech folder. */
    private static final String LICENSE_FILE = "eval.license";

    private static volatile SpeechManager3 instance;

    private final Context context;

    private final TalAssessClient talAssessClient = new TalAssessClient();

    private final SpeechEvaluatorOnline2 engine;

    private final ExecutorService workThread = Executors.newSingleThreadExecutor();

    private volatile boolean online = true;

    private volatile Boolean offlineReady;

    /** Counts online requests; changed under this manager's lock. */
    private volatile int onlineRequests;

    private SpeechManager3(Context context) {
        this.context = context.getApplicationContext();
        engine = new SpeechEvaluatorOnline2(this.context, talAssessClient);
    }

    public static SpeechManager3 getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechManager3.class) {
                if (instance == null) {
                    instance = new SpeechManager3(context);
                }
            }
        }
        return instance;
    }

    /**
     * Prepares a mode. Online is ready at once; on the device the client checks its licence, and
     * the callback hears whether it is ready.
     *
     * @param language  0 Chinese, 1 English
     * @param eventType the business that evaluates
     */
    public void initSpeech(int language, String eventType, boolean isUseOnline, boolean isDebug, final OnFileSuccess callback) {
        SpeechManager2.setIsDebug(isDebug);
        if (isUseOnline) {
            synchronized (this) {
                onlineRequests++;
                online = true;
            }
            if (callback != null) {
                callback.onFileSuccess();
            }
            return;
        }
        final int request = onlineRequests;
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                String dir = FileUtil.getFileDir(context, "speech");
                boolean ready = !dir.isEmpty() && talAssessClient.init(new File(dir, LICENSE_FILE).getAbsolutePath());
                offlineReady = ready;
                if (ready) {
                    synchronized (SpeechManager3.this) {
                        if (request == onlineRequests) {
                            online = false;
                        }
                    }
                }
                if (callback != null) {
                    if (ready) {
                        callback.onFileSuccess();
                    } else {
                        callback.onFileFail();
                    }
                }
            }
        });
    }

    /** Whether the on-device mode was prepared and is ready. */
    public boolean isOfflineReady() {
        return Boolean.TRUE.equals(offlineReady);
    }

    /** Whether preparing the on-device mode failed. */
    public boolean isOfflineFailed() {
        return Boolean.FALSE.equals(offlineReady);
    }

    public void startRecog(final SpeechOnlineParamEntity param, final EvaluatorOnlineListener listener) {
        final boolean useOnline = online;
        workThread.execute(new Runnable() {
            @Override
            public void run() {
                if (!useOnline) {
                    engine.startEvaluatorOffline(param, listener);
                    return;
                }
                switch (param.getRecogType()) {
                    case 3:
                        engine.startRecognitionOnline(param, listener);
                        break;
                    case 4:
                    case 5:
                    case 9:
                        engine.startEvaluatorOnline2(param, listener);
                        break;
                    case 6:
                        engine.startRecognitionAIMateOnline(param, listener);
                        break;
                    case 7:
                        engine.startRecognitionChineseCommonOnline(param, listener);
                        break;
                    default:
                        engine.startEvaluatorOnline(param, listener);
                        break;
                }
            }
        });
    }

    /** Audio for a session whose audio the app supplies. */
    public void transferData(byte[] data, int length) throws RemoteException {
        engine.transferData(data, length);
    }

    public void stop() {
        workThread.execute(engine::stop);
    }

    public void cancel() {
        workThread.execute(engine::cancel);
    }

    public void setPause(boolean pause) {
        engine.setPause(pause);
    }

    /** Ends the session in progress. */
    public void release() {
        workThread.execute(engine::cancel);
    }
}
