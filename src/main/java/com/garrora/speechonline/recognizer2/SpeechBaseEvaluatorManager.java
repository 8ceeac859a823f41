package com.garrora.speechonline.recognizer2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListenerWithPCM;
import com.garrora.speechonline.speechrecognizer.ResultOnlineCode;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.WebSocketASR;
import com.garrora.speechonline.utils.SpeechArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one online evaluation over the speech service's socket. The subclass opens the socket in
 * {@link #connect}; once it is open the control package goes out, and the service's first reply
 * ("started") lets the audio and the end package follow, in order, on one sending thread. Each
 * reply is read by the data source and handed to the listener: the first as the begin of speech,
 * then intermediate (status 1), final (0) or failed (-100) results. A final or failed result ends
 * the sending and closes the socket.
 */
public abstract class SpeechBaseEvaluatorManager implements WxPassOnlineManager {

    private static final String TAG = "SpeechBaseEvaluator";

    /** Task types of {@link #addSpeechCallableTask}, as SpeechWxCallable takes them. */
    public static final int TASK_FIRST = 1;
    public static final int TASK_END = 2;
    public static final int TASK_BODY = 3;

    /** How long the control package waits for the socket to open. */
    private static final long OPEN_WAIT_MS = 15 * 1000L;

    private static final int RESULT_STATUS_FINAL = 0;
    private static final int RESULT_STATUS_GOING = 1;
    private static final int RESULT_STATUS_ERROR = -100;

    protected final Map<String, String> requestMap;

    protected final int bufferSize;

    protected WXPassOnlineDataSourceProvider wxPassOnlineDataSourceProvider;

    protected volatile EvaluatorOnlineListener mEvaluatorListener;

    /** Set once the service answered "started"; audio waits until then. */
    protected final AtomicBoolean isConnectWebSocket = new AtomicBoolean(false);

    /** Set once a failure was reported, so it is reported once. */
    protected final AtomicBoolean aiReturnError = new AtomicBoolean(false);

    /** Set once the final result arrived. */
    protected final AtomicBoolean aiReturnResult = new AtomicBoolean(false);

    /**
     * Set once the listener got the final or a failed result. Kept apart from aiReturnError, which a
     * subclass sets when it has logged a socket error, so that the failure still reaches the listener.
     */
    private final AtomicBoolean resultDelivered = new AtomicBoolean(false);

    private final AtomicBoolean sendStopped = new AtomicBoolean(false);

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    private final AtomicBoolean encoding = new AtomicBoolean(false);

    /** Audio and end packages that wait for "started". */
    private final List<Integer> pendingTasks = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Runnable resultTimeout = new Runnable() {
        @Override
        public void run() {
            if (!aiReturnResult.get()) {
                ResultOnlineEntity entity = new ResultOnlineEntity();
                entity.setStatus(RESULT_STATUS_ERROR);
                entity.setErrorNo(ResultOnlineCode.SPEECH_RECORD_FAIL);
                aiReturnError.set(true);
                if (deliverEnd(entity)) {
                    stopEncodeAndSend("result timeout");
                    closeSocket();
                }
            }
        }
    };

    /**
     * The socket of this evaluation. It tells this manager of the opening before the subclass
     * hears of it, so the control package is queued before anything the subclass sends.
     */
    protected final WebSocketASR webSocketASR = new WebSocketASR() {
        @Override
        public void connect(String wsUrl, final RealWebSocketCallBack callBack) {
            super.connect(wsUrl, new RealWebSocketCallBack() {
                @Override
                public void onOpen() {
                    onSocketOpen();
                    callBack.onOpen();
                }

                @Override
                public void onMessage(String message) {
                    callBack.onMessage(message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    callBack.onClose(code, reason, remote);
                }

                @Override
                public void onError(Exception ex) {
                    callBack.onError(ex);
                }
            });
        }
    };

    /**
     * @param requestMap the evaluation's parameters; "recordType" picks the data source
     * @param bufferSize the audio source's buffer size in samples
     */
    public SpeechBaseEvaluatorManager(Map<String, String> requestMap, int bufferSize) {
        this.requestMap = requestMap;
        this.bufferSize = bufferSize;
        this.wxPassOnlineDataSourceProvider = SpeechOnlineRecognizerFactory.createDataSourceProvider(requestMap);
    }

    /**
     * Opens the connection to the service for these parameters.
     */
    public abstract void connect(Map<String, String> paramPacket);

    /**
     * The listener is wrapped, so a result a subclass hands to it directly also ends the wait
     * for the final result.
     */
    @Override
    public void setEvaluatorListener(final EvaluatorOnlineListener recogListener) {
        if (recogListener == null) {
            this.mEvaluatorListener = null;
            return;
        }
        this.mEvaluatorListener = new EvaluatorOnlineListenerWithPCM() {
            @Override
            public void onRecordPCMData(short[] pcmData, int length) {
                if (recogListener instanceof EvaluatorOnlineListenerWithPCM) {
                    ((EvaluatorOnlineListenerWithPCM) recogListener).onRecordPCMData(pcmData, length);
                }
            }

            @Override
            public void onBeginOfSpeech() {
                recogListener.onBeginOfSpeech();
            }

            @Override
            public void onResult(ResultOnlineEntity result) {
                if (result.getStatus() == RESULT_STATUS_FINAL) {
                    aiReturnResult.set(true);
                    resultDelivered.set(true);
                    mainHandler.removeCallbacks(resultTimeout);
                } else if (result.getStatus() == RESULT_STATUS_ERROR) {
                    aiReturnError.set(true);
                    resultDelivered.set(true);
                    mainHandler.removeCallbacks(resultTimeout);
                }
                recogListener.onResult(result);
            }

            @Override
            public void onVolumeUpdate(int volume) {
                recogListener.onVolumeUpdate(volume);
            }
        };
    }

    @Override
    public void startEncode(long audioStartByteOffset) {
        mainHandler.removeCallbacks(resultTimeout);
        isConnectWebSocket.set(false);
        aiReturnError.set(false);
        aiReturnResult.set(false);
        resultDelivered.set(false);
        sendStopped.set(false);
        cancelled.set(false);
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
        encoding.set(true);
        connect(requestMap);
    }

    /**
     * Takes a frame of audio: hands the samples to a PCM listener, reports the volume and queues
     * the frame for sending.
     */
    @Override
    public void onFrame(short[] data, int length, boolean isVad) {
        if (!encoding.get() || data == null || length <= 0) {
            return;
        }
        EvaluatorOnlineListener listener = mEvaluatorListener;
        if (listener != null && !cancelled.get()) {
            if (listener instanceof EvaluatorOnlineListenerWithPCM) {
                ((EvaluatorOnlineListenerWithPCM) listener).onRecordPCMData(data, length);
            }
            listener.onVolumeUpdate(volumeOf(data, length));
        }
        wxPassOnlineDataSourceProvider.set(SpeechArrayUtils.toByteArray(data, length));
        addSpeechCallableTask(TASK_BODY);
    }

    /**
     * No more audio comes. The final result is awaited for audioDuration milliseconds; then the
     * evaluation fails with {@link ResultOnlineCode#SPEECH_RECORD_FAIL}.
     */
    @Override
    public void stopEncode(long audioEndByteOffset, long audioDuration) {
        encoding.set(false);
        mainHandler.removeCallbacks(resultTimeout);
        if (!cancelled.get() && !resultDelivered.get()) {
            mainHandler.postDelayed(resultTimeout, audioDuration);
        }
    }

    /**
     * Queues a package: the control package ({@link #TASK_FIRST}) waits for the socket to open,
     * audio ({@link #TASK_BODY}) and the end package ({@link #TASK_END}) for "started".
     */
    public void addSpeechCallableTask(final int type) {
        if (sendStopped.get()) {
            return;
        }
        if (type != TASK_FIRST && !isConnectWebSocket.get()) {
            synchronized (pendingTasks) {
                if (!isConnectWebSocket.get()) {
                    pendingTasks.add(type);
                    return;
                }
            }
        }
        submit(type);
    }

    private void submit(final int type) {
        final SpeechWxCallable callable = new SpeechWxCallable(webSocketASR, type, wxPassOnlineDataSourceProvider);
        ThreadPool.singleSubmit(new Callable<String>() {
            @Override
            public String call() throws Exception {
                if (type == TASK_FIRST && !awaitOpen()) {
                    Log.w(TAG, "socket did not open, control package not sent");
                    return null;
                }
                if (sendStopped.get()) {
                    return null;
                }
                return callable.call();
            }
        });
    }

    private boolean awaitOpen() throws InterruptedException {
        long deadline = System.currentTimeMillis() + OPEN_WAIT_MS;
        while (!webSocketASR.isOpen()) {
            if (sendStopped.get() || System.currentTimeMillis() > deadline) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    private void onSocketOpen() {
        if (sendStopped.get()) {
            webSocketASR.close();
            return;
        }
        addSpeechCallableTask(TASK_FIRST);
    }

    /**
     * Reads a reply of the service and tells the listener.
     */
    protected void parseJson(String message) {
        if (cancelled.get() || wxPassOnlineDataSourceProvider == null) {
            return;
        }
        ResultOnlineEntity entity = wxPassOnlineDataSourceProvider.parseJson(message, true);
        if (entity == null) {
            return;
        }
        switch (entity.getStatus()) {
            case RESULT_STATUS_GOING:
                if (isConnectWebSocket.compareAndSet(false, true)) {
                    flushPending();
                    EvaluatorOnlineListener listener = mEvaluatorListener;
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                } else {
                    deliver(entity);
                }
                break;
            case RESULT_STATUS_FINAL:
                aiReturnResult.set(true);
                if (deliverEnd(entity)) {
                    stopEncodeAndSend("final result");
                    closeSocket();
                }
                break;
            case RESULT_STATUS_ERROR:
                aiReturnError.set(true);
                if (deliverEnd(entity)) {
                    stopEncodeAndSend("failed result");
                    closeSocket();
                }
                break;
            case ResultOnlineCode.WEBSOCKET_CONN_REFUSE:
                // The data sources give a reply they can't read (the close reason of a socket that
                // failed to connect) this code as its status: the evaluation failed with it.
                entity.setStatus(RESULT_STATUS_ERROR);
                entity.setErrorNo(ResultOnlineCode.WEBSOCKET_CONN_REFUSE);
                aiReturnError.set(true);
                if (deliverEnd(entity)) {
                    stopEncodeAndSend("unreadable reply");
                    closeSocket();
                }
                break;
            default:
                // 2: the service closed the session normally; nothing to tell.
                break;
        }
    }

    private void flushPending() {
        List<Integer> tasks;
        synchronized (pendingTasks) {
            tasks = new ArrayList<>(pendingTasks);
            pendingTasks.clear();
        }
        for (Integer type : tasks) {
            submit(type);
        }
    }

    /**
     * Stops sending: queued packages are dropped and no more are queued.
     *
     * @param reason for the log
     */
    protected void stopEncodeAndSend(String reason) {
        Log.d(TAG, "stop sending: " + reason);
        encoding.set(false);
        sendStopped.set(true);
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /** Hands the final or a failed result to the listener, once an evaluation. */
    private boolean deliverEnd(ResultOnlineEntity entity) {
        if (!resultDelivered.compareAndSet(false, true)) {
            return false;
        }
        mainHandler.removeCallbacks(resultTimeout);
        deliver(entity);
        return true;
    }

    private void deliver(ResultOnlineEntity entity) {
        EvaluatorOnlineListener listener = mEvaluatorListener;
        if (listener != null && !cancelled.get()) {
            listener.onResult(entity);
        }
    }

    private void closeSocket() {
        if (webSocketASR.isOpen()) {
            webSocketASR.close();
        }
    }

    @Override
    public void stop() {
        if (wxPassOnlineDataSourceProvider != null) {
            wxPassOnlineDataSourceProvider.stop();
        }
    }

    @Override
    public void cancel() {
        if (cancelled.compareAndSet(false, true)) {
            if (wxPassOnlineDataSourceProvider != null) {
                wxPassOnlineDataSourceProvider.cancel();
            }
            mainHandler.removeCallbacks(resultTimeout);
            stopEncodeAndSend("cancel");
            closeSocket();
        }
    }

    @Override
    public void release() {
        mainHandler.removeCallbacks(resultTimeout);
        stopEncodeAndSend("release");
        closeSocket();
    }

    @Override
    public void releaseEncode() {
        encoding.set(false);
        synchronized (pendingTasks) {
            pendingTasks.clear();
        }
    }

    /**
     * Loudness of a frame on a 0 to 100 scale: the frame's RMS level in dB, 20 dB and below
     * giving 0.
     */
    static int volumeOf(short[] data, int length) {
        int count = Math.min(length, data.length);
        if (count <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (double) data[i] * data[i];
        }
        double rms = Math.sqrt(sum / count);
        if (rms < 1) {
            return 0;
        }
        double db = 20 * Math.log10(rms);
        return (int) Math.max(0, Math.min(100, (db - 20) * 100 / 70));
    }
}
