/*
 * Accepts recognition requests and routes them to one SpeechEvaluatorOnline2 through a
 * single-thread executor, so each queued start, stop, cancel and reSubmit runs in the order it was
 * submitted. startRecog stores the parameters and the remote IRecogCallback in fields, picks the
 * PCM or the plain listener, and queues a SpeechRunnable that picks the engine call by recognition
 * type. Audio goes straight to the evaluator on the caller's thread instead of through the queue.
 * The two listener instances forward every event to whichever IRecogCallback was stored last, and
 * send start and end debug maps with timing to SpeechUmsAgent.
 */
package com.garrora.speechonline.recognizer2;

import android.os.RemoteException;
import android.util.Log;

import com.garrora.speechonline.service.IRecogCallback;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListenerWithPCM;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.garrora.speechonline.speechrecognizer.TimeSpeechOut;
import com.garrora.speechonline.utils.SpeechUmsAgent;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecogBinder2 {

    /**
     * Set by initLanguage and read only as the "lang" entry of the start debug map, at the moment
     * the queued task runs.
     */
    private int language;
    String TAG = "SpeechRecogBinder";
    /**
     * 线程池
     */
    ExecutorService workThread = Executors.newSingleThreadExecutor();
    /**
     * Overwritten by each startRecog and read by the listeners when events arrive, so a later
     * start changes the type and extra JSON reported for events that are still in flight.
     */
    private SpeechOnlineParamEntity mParam;
    /**
     * Remote callback of the latest startRecog; every listener event is forwarded here, and a
     * RemoteException from it is printed and dropped.
     */
    private IRecogCallback mListener;
    /**
     * Listener chosen by the latest startRecog: either evaluatorListenerWithPCM or
     * evaluatorListener.
     */
    private EvaluatorOnlineListener mEvaCallback;
    /**
     * Created once per binder and reused across sessions, so its start-time field carries over
     * from one session to the next.
     */
    private EvaluatorOnlineListener evaluatorListener = new BaseListener();
    private EvaluatorOnlineListenerWithPCM evaluatorListenerWithPCM = new PcmListener();

    /**
     * The switch below reads this.param. The recognition type is therefore the one this task was
     * created with.
     */
    class SpeechRunnable implements Runnable {

        SpeechOnlineParamEntity param;
        EvaluatorOnlineListener listener;

        public SpeechRunnable(SpeechOnlineParamEntity param, EvaluatorOnlineListener listener) {
            this.param = param;
            this.listener = listener;
        }

        @Override
        public void run() {

            // Reported on the worker thread before dispatch; language is read now, so it reflects
            // the latest initLanguage call when the task runs, not when it was queued.
            Map<String, String> debugMap = new HashMap<>();
            debugMap.put("logtype", "startRecog");
            debugMap.put("param", "" + param.jsonString());
            debugMap.put("lang", "" + language);
            debugMap.put("type", "" + param.getRecogType());
            SpeechUmsAgent.umsAgentDebugOnline(debugMap, TAG);

            // 按识别类型选择评测或识别接口
            switch (param.getRecogType()) {
                case 1:
                case 2:
                    speechEvaluatorOnline.startEvaluatorOnline(param, listener);
                    break;
                case 3:
                    speechEvaluatorOnline.startRecognitionOnline(param, listener);
                    break;
                case 4:
                case 5:
                case 9:
                    speechEvaluatorOnline.startEvaluatorOnline2(param, listener);
                    break;
                case 6:
                    speechEvaluatorOnline.startRecognitionAIMateOnline(param, listener);
                    break;
                case 7:
                    speechEvaluatorOnline.startRecognitionChineseCommonOnline(param, listener);
                    break;
                // Any type not listed, such as 0 or 8, lands here and starts nothing, so this task
                // produces no listener events.
                default:
                    break;
            }
        }
    }

    /**
     * Field initializers run in declaration order, so TAG is already set when this line reads it.
     */
    protected Logger logger = LoggerFactory.getLogger(TAG);

    /**
     * 语音服务
     */
    private SpeechEvaluatorOnline2 speechEvaluatorOnline;

    /**
     * The field has no initializer, so this check always passes and each binder builds its own
     * evaluator on the application from ContextManager.
     */
    public SpeechRecogBinder2() {
        if (null == speechEvaluatorOnline) {
            // 初始化语音服务
            speechEvaluatorOnline = new SpeechEvaluatorOnline2(ContextManager.getApplication());
        }
    }

    public void initLanguage(int language) {
        this.language = language;
    }

    /**
     * 开始录音
     *
     * @param param
     * @param listener
     */
    public void startRecog(SpeechOnlineParamEntity param, IRecogCallback listener) {

        // Runs on the caller's thread while the start itself is queued; the fields are replaced
        // even if an earlier start task has not run yet.
        this.mParam = param;
        this.mListener = listener;

        // PCM requests get the listener that also forwards raw recorded samples; both listeners
        // share the BaseListener event handling.
        if (param.isPcm()) {
            mEvaCallback = evaluatorListenerWithPCM;
        } else {
            mEvaCallback = evaluatorListener;
        }

        // The executor has one thread, so this start runs only after every earlier queued start,
        // stop, cancel or reSubmit has finished.
        workThread.execute(new SpeechRunnable(mParam, mEvaCallback));
    }


    /**
     * Not queued: this runs on the caller's thread, so data can reach the evaluator before a
     * queued start has executed.
     */
    public void transferData(final byte[] data, final int len) {
        if (null != speechEvaluatorOnline) {
            speechEvaluatorOnline.transferData(data, len);
        }
    }

    public void transferData(final short[] data, final int len) {
        if (null != speechEvaluatorOnline) {
            speechEvaluatorOnline.transferData(data, len);
        }
    }

    /**
     * 录音结束，cancel
     */
    public void cancel() {
        // Logs on the caller's thread but queues the cancel behind any pending start, so a cancel
        // issued right after startRecog acts on that session rather than running first.
        Loger.d("Speech WebSocketManager", "业务触发 测评库 主动取消录音");
        if (null != speechEvaluatorOnline) {
            // 录音结束，cancel
            workThread.execute(new Runnable() {
                public void run() {
                    speechEvaluatorOnline.cancel();
                }
            });
        }
    }

    /**
     * 录音结束，stop
     */
    public void stop() {
        // Queued like cancel, so the stop follows any start still waiting on the worker thread.
        Loger.d("Speech WebSocketManager", "业务触发 测评库 主动停止录音");
        if (null != speechEvaluatorOnline) {
            // 录音结束，stop
            workThread.execute(new Runnable() {
                public void run() {
                    speechEvaluatorOnline.stop();
                }
            });
        }
    }

    public void reSubmit() {
        logger.d("reSubmit");
        if (null != speechEvaluatorOnline) {
            workThread.execute(new Runnable() {
                public void run() {
                    speechEvaluatorOnline.reSubmit();
                }
            });
        }
    }

    /**
     * Widens each sample and keeps its sign; for example, {-3, 200} becomes {-3, 200}. An empty
     * array gives an empty array. The conversion is needed because the remote onRecordPCMData
     * takes an int array.
     */
    private int[] toIntArray(short[] shorts) {
        int[] ints = new int[shorts.length];
        for (int i = 0; i < shorts.length; i++) {
            ints[i] = shorts[i];
        }
        return ints;
    }

    /**
     * Holds no session state except the start time; the parameters and the remote callback are
     * read from the enclosing binder at each event.
     */
    private class BaseListener implements EvaluatorOnlineListener {
        /**
         * Millisecond time of this instance's last onBeginOfSpeech; if a session ends before any
         * begin event, it is still 0 and spendtime equals the current epoch time.
         */
        long before;

        @Override
        public void onBeginOfSpeech() {
            // Records whether the remote call went through; it is reported as "call", so a client
            // that could not be reached shows up in the log.
            boolean call = true;
            try {
                mListener.onBeginOfSpeech();
            } catch (RemoteException e) {
                call = false;
                e.printStackTrace();
            }

            Map<String, String> debugMapEnd = new HashMap<>();
            debugMapEnd.put("logtype", "recogstart");
            before = System.currentTimeMillis();
            debugMapEnd.put("startTime", "" + before);
            debugMapEnd.put("call", "" + call);
            debugMapEnd.put("type", "" + mParam.getRecogType());
            JSONObject extraJson = mParam.getExtraJson();
            if (extraJson != null) {
                debugMapEnd.put("extra", "" + extraJson);
            }
            SpeechUmsAgent.umsAgentDebugOnline(debugMapEnd, TAG);
        }

        /**
         * Queues a fresh SpeechRunnable built from the current mParam and mEvaCallback, so it
         * starts with whatever startRecog stored last.
         */
        protected void execute() {
            workThread.execute(new SpeechRunnable(mParam, mEvaCallback));
        }

        @Override
        public void onResult(ResultOnlineEntity result) {
            // Only status -100, which logs error details, and status 0, which logs the result
            // JSON, end a session and produce the end report; other statuses are only forwarded.
            boolean end = result.getStatus() == -100 || result.getStatus() == 0;
            boolean call = true;
            try {
                mListener.onResult(result);
            } catch (RemoteException e) {
                call = false;
                e.printStackTrace();
            }

            if (end) {
                Map<String, String> debugMapEnd = new HashMap<>();
                debugMapEnd.put("logtype", "recogend");
                long end1 = System.currentTimeMillis();
                debugMapEnd.put("endTime", "" + end1);
                debugMapEnd.put("spendtime", "" + (end1 - before));
                debugMapEnd.put("status", "" + result.getStatus());
                debugMapEnd.put("call", "" + call);
                // For -100 the socket details are logged in place of the result: the exception's
                // stack trace when one exists, otherwise the close code, reason and remote flag.
                if (result.getStatus() == -100) {
                    debugMapEnd.put("errorNo", "" + result.getErrorNo());
                    ResultOnlineEntity.SoketErrorExtra soketErrorExtra = result.getSoketErrorExtra();
                    if (soketErrorExtra != null) {
                        Exception e = soketErrorExtra.e;
                        if (e != null) {
                            debugMapEnd.put("soketexce", "" + Log.getStackTraceString(e));
                        } else {
                            debugMapEnd.put("soketcode", "" + soketErrorExtra.code);
                            debugMapEnd.put("soketreason", "" + soketErrorExtra.reason);
                            debugMapEnd.put("soketremote", "" + soketErrorExtra.remote);
                        }
                    }
                } else {
                    debugMapEnd.put("result", result.jsonString());
                }
                // An exception while building the timeline or reading the extra JSON is swallowed;
                // it only drops the entries not yet added, and the report below is still sent.
                try {
                    ArrayList<TimeSpeechOut> timeSpeechOuts = result.getLastOut();
                    if (timeSpeechOuts != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < timeSpeechOuts.size(); i++) {
                            TimeSpeechOut timeSpeechOut = timeSpeechOuts.get(i);
                            JSONObject jsonObject = new JSONObject();

                            // Times are made relative to the begin event; for example, before 1000
                            // and lastOutTime 1350 give 350.
                            jsonObject.put("lastOutTime", timeSpeechOut.lastOutTime - before);
                            jsonObject.put("out", timeSpeechOut.out);
                            jsonArray.put(jsonObject);
                        }
                        debugMapEnd.put("last", "" + jsonArray);
                    }

                    JSONObject extraJson = mParam.getExtraJson();
                    if (extraJson != null) {
                        debugMapEnd.put("extra", "" + extraJson);
                    }
                } catch (Exception e) {

                }

                SpeechUmsAgent.umsAgentDebugOnline(debugMapEnd, TAG);
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
            // Forwarded on every update with no logging; a RemoteException is printed and that
            // update is lost.
            try {
                mListener.onVolumeUpdate(volume);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reuses all of BaseListener's forwarding and adds forwarding of raw samples.
     */
    class PcmListener extends BaseListener implements EvaluatorOnlineListenerWithPCM {


        @Override
        public void onRecordPCMData(short[] data, int size) {
            try {
                mListener.onRecordPCMData(toIntArray(data), size);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void execute() {
            // Unlike the base version, this calls startEvaluatorOnline directly on the current
            // thread, whatever the recognition type.
            speechEvaluatorOnline.startEvaluatorOnline(mParam, mEvaCallback);
        }
    }
}
