/*
 * Runs one speech-assessment session: audio chunks queued by addAudioTask are drained on each
 * AudioRecord periodic notification and, chunk by chunk, either decoded locally by the
 * OfflineDecoder or sent over the shared web socket, with each chunk also passed to writeAudio.
 * Decoder output and socket replies both pass through parseResultJson into processResult, which
 * logs code 1003, forwards 1001 as a partial result and ends the session on any other code.
 * requestEnd posts message 400 to an AssessHandler on this thread's looper, which flushes the
 * pending audio and produces the final result. The stopped flag, the task list and the static
 * index counter are shared across these paths, and start must run before requestEnd so that the
 * handler exists.
 */
package com.garrora.speech.assess;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garrora.speech.Interface.TalCallbackSocket;
import com.garrora.speech.Interface.TalEvaluatorListener;
import com.garrora.speech.asr.OfflineDecoder;
import com.garrora.speech.asr.TalSpeechLog;
import com.garrora.speech.entity.TalAssessResult;
import com.garrora.speech.entity.TalTaskEntity;
import com.garrora.speech.network.TalWebSocketManager;
import com.garrora.speech.speechrecognizer.TalConstants;
import com.garrora.speech.speechrecognizer.TalResultCode;
import com.garrora.speech.util.ResultSaver;
import com.garrora.speech.util.SessionIds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class  AssessEncodeThread extends RecognizerThread implements
        AudioRecord.OnRecordPositionUpdateListener {
    private final static String TAG = "TalAssessEncodeThread";

    /**
     * Set by a final result, by the start of offline end handling, or by cancel; after that every
     * processing path returns early.
     */
    private boolean stopped;

    private AssessHandler handler;
    /**
     * Synchronized because it is filled by addAudioTask and emptied by drainTasks and by the
     * handler, which can run on different threads.
     */
    private List<TalTaskEntity> tasks = Collections.synchronizedList(new ArrayList<TalTaskEntity>());

    private String requestRef;
    /**
     * Static, so all instances share one counter; the constructor, final results and end handling
     * each reset it to 1.
     */
    private static int indexCounter = 1;
    private OfflineDecoder offlineDecoder;
    private TalEvaluatorListener listener;

    public AssessEncodeThread(Map<String, String> params, TalEvaluatorListener listener, int port, OfflineDecoder offlineDecoder) {
        super("SpeechRecognizerThread");
        // With null params the decoder, listener and request reference all stay unset.
        if (params == null) return;
        this.offlineDecoder = offlineDecoder;
        this.listener = listener;
        requestRef = params.get("request_ref");

        indexCounter = 1;
    }

    private TalAssessResult parseResultJson(String output, boolean online) {
        TalAssessResult assessResult = new TalAssessResult();
        // Defaults apply when parsing fails: the result is treated as partial (1001) with volume
        // 40 and the raw text kept as the result JSON.
        int resultCode = 1001;
        int volume = 40;
        try {
            JSONObject jobj = new JSONObject(output);
            resultCode = jobj.optInt("code", 1001);
            // 1003 means no result yet: keep the raw output
            if (resultCode != 1003) {
                if (!jobj.isNull("data")) {
                    // Math.round gives a long, hence the cast; a volume of 37.6 becomes 38, and a
                    // missing volume gives NaN, which rounds to 0.
                    volume = (int) Math.round(jobj.optJSONObject("data").optDouble("volume"));
                }
                // Online codes are mapped through TalResultCode and the action key is dropped;
                // offline results instead get an empty msg and the request reference as requestId.
                if (online) {
                    resultCode = TalResultCode.getResultCode(resultCode);
                    jobj.put("code", resultCode);
                    jobj.remove("action");
                } else {
                    jobj.put("msg", "");
                    jobj.put("requestId", requestRef);
                }
                output = jobj.toString();
                if (output != null) {
                    // Replaces escaped slashes from JSONObject.toString with plain ones, so paths
                    // or URLs in the result read normally.
                    output = output.replace("\\/", "/");
                }
                TalSpeechLog.i(TAG, "parseResultJson resultCode:" + resultCode);
            }
        } catch (JSONException e) {
            android.util.Log.d(TAG, "parseOffResultJson e:" + e);
        }
        assessResult.setCode(resultCode);
        assessResult.setResultJson(output);
        assessResult.setVolume(volume);
        return assessResult;
    }

    /**
     * Dispatches a parsed result: 1003 is only logged, 1001 is reported as a partial result with
     * its volume, and any other code is final and is delivered as a result or an error depending
     * on TalResultCode.isResultAble.
     */
    private void processResult(TalAssessResult result) {
        if (stopped) return;
        int resultCode = result.getCode();
        if (resultCode != 1003) {
            if (resultCode != 1001) {
                TalSpeechLog.d(TAG, "processData:onResult");
                // The session is saved and the online socket closed before the listener hears the
                // final outcome.
                if (resultSaver != null)
                    resultSaver.save(SessionIds.current(), TalConstants.getLocalSavePath());
                if (TalConstants.isOnlineMode()) {
                    TalWebSocketManager.getInstance().closeConnect();
                }
                if (listener != null) {
                    if (TalResultCode.isResultAble(resultCode)) {
                        TalSpeechLog.d(TAG, "processData:callback result");
                        listener.onVolumeUpdate(result.getVolume());
                        listener.onAssessResults(result.getResultJson());
                    } else {
                        TalSpeechLog.d(TAG, "processData:callback error");
                        // The raw JSON is stored in TalConstants so it remains available after the
                        // error callback, which receives only a code and message.
                        TalConstants.setResultJson(result.getResultJson());
                        listener.onAssessError(resultCode, TalResultCode.getMsg(resultCode));
                    }
                }
                // Clearing the queue and setting stopped makes later chunks and late socket
                // replies do nothing.
                stopped = true;
                tasks.clear();
                indexCounter = 1;
            } else if (listener != null) {
                listener.onVolumeUpdate(result.getVolume());
                listener.onAssessPartialResults(result.getResultJson());
            }
        } else {
            TalSpeechLog.i(TAG, "processData no result:");
        }

    }

    /**
     * Checks stopped so that no chunk is sent after a final result or cancel; the index argument
     * is not passed on.
     */
    private void sendData2(byte[] m_out_bytes, int index, TalCallbackSocket callbacker) {
        if (stopped) return;
        TalWebSocketManager.getInstance().sendData(m_out_bytes, callbacker);
    }

    /**
     * Shared callback for per-chunk socket replies; they are parsed as online results.
     */
    private  TalCallbackSocket onlineCallback = new TalCallbackSocket() {
        @Override
        public void onResult(String out) {
            TalSpeechLog.d(TAG, "onlineAssessHandle result" + out);
            TalAssessResult result = parseResultJson(out, true);
            processResult(result);
        }
    };

    /**
     * Each processTask call removes the head task even when it fails, so the loop always shrinks
     * the queue and ends.
     */
    private void drainTasks() {
        while (tasks.size()>0 && !stopped) {
            processTask();
        }
    }

    /**
     * Removes and handles the oldest task and returns its read size, or 0 for a marker task, an
     * empty queue, a stopped session or any exception, which is logged and swallowed.
     */
    private int processTask() {
        try {
            if (tasks.size()<=0 || stopped)return  0;
            TalTaskEntity task = tasks.remove(0);
            int readSize = 0;
            if (task.getmType() == 0) {
                byte[] m_out_bytes = task.getData();
                readSize = task.getReadSize();
            if (TalConstants.isOfflineMode()) {
                String out = offlineDecoder.decode(m_out_bytes, m_out_bytes.length, false);
                TalSpeechLog.i(TAG, "processData:out=" + out);
                TalAssessResult result = parseResultJson(out, false);
                processResult(result);
            } else if (!stopped) {
                sendData2(m_out_bytes, task.getIndx(), onlineCallback);
            }
            // Each audio chunk reaches writeAudio in both modes, after it has been decoded or
            // sent.
            writeAudio(m_out_bytes,m_out_bytes.length);
        }
        return readSize;
        } catch (Exception e) {
            android.util.Log.d(TAG, "processData e:" + e);
            return 0;
        }
    }


    /**
     * Runs on this thread's looper and handles the end request; it is static and reaches the
     * session through outer.
     */
    private static class AssessHandler extends Handler {
        private AssessEncodeThread outer;
        private String tag = "";
        OfflineDecoder engine;

        public AssessHandler(Looper looper, AssessEncodeThread looperThread) {
            super(looper);
            outer = looperThread;
            engine = outer.offlineDecoder;
            tag = TAG;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                int type = msg.what;
                switch (type) {
                    // Sent by requestEnd; ignored once the session has stopped.
                    case 400:
                        if (!outer.stopped) {
                            TalSpeechLog.i(tag, "onProcessEnd:mTasks=" + outer.tasks.size());
                            TalTaskEntity task = null;
                            try {
                                if (!outer.tasks.isEmpty()) {
                                    for (int ii = 0; ii < outer.tasks.size(); ii++) {
                                        TalTaskEntity t = outer.tasks.get(ii);
                                        if (t.getmType() == 0) {
                                            // Offline, each pending audio chunk is decoded through
                                            // processTask, and the scan restarts from the front
                                            // until the queue empties or a final result stops the
                                            // session.
                                            if (TalConstants.isOfflineMode()) {
                                                outer.processTask();
                                                if (outer.stopped) break;
                                                ii = -1;
                                                continue;
                                            }

                                            // Online, the first pending audio task is taken as the
                                            // final input without being removed from the queue.
                                            task = t;
                                            break;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                TalSpeechLog.e(tag, "onProcessEnd:mTasks=" + outer.tasks.size(), e);
                            }
                            TalSpeechLog.i(tag, "onProcessEnd:task=" + (task == null));
                            // When no audio task remains, a new two-byte array is written and sent
                            // instead.
                            byte[] input = task != null ? task.getData() : new byte[2];
                            outer.writeAudio(input,input.length);
                            if (resultSaver != null) {
                                resultSaver.save(SessionIds.current(), TalConstants.getLocalSavePath());
                            }

                            // Setting stopped first makes processTask refuse new chunks, so no
                            // further decodes start while this waits for the decoder to go idle.
                            if (TalConstants.isOfflineMode() && !outer.stopped) {
                                outer.stopped = true;
                                // wait until the decoder is idle
                                while (true) {
                                    if (!TalConstants.isDecodeIng()) {
                                        break;
                                    }
                                }
                                // Final decode of the last input, passing true where per-chunk
                                // decoding passes false.
                                String out = engine.decode(input, input.length, true);
                                TalSpeechLog.d(tag, "processEnd:out:" + out);
                                TalAssessResult result = outer.parseResultJson(out, false);
                                // Goes through reportResult because processResult would ignore the
                                // result now that stopped is already true.
                                reportResult(result);
                            } else if (TalConstants.isOnlineMode()) {
                                indexCounter = 1;
                                TalWebSocketManager.getInstance().sendData(input, outer.onlineCallback);

                                // After the last chunk, the text message "end" is sent, and its
                                // reply goes through processResult like any other online result.
                                TalWebSocketManager.getInstance().sendData("end", new TalCallbackSocket() {
                                    @Override
                                    public void onResult(String out) {
                                        android.util.Log.d(tag, "result:" + out);
                                        TalAssessResult result = outer.parseResultJson(out, true);
                                        outer.processResult(result);
                                    }
                                });
                            }
                        }

                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                android.util.Log.d(tag, "handleMessage e:" + e.getMessage());
            }
        }

        /**
         * Delivers the final offline outcome to the listener, schedules onStopListening and
         * empties the queue; unlike processResult it neither saves nor closes the socket.
         */
        private void reportResult(TalAssessResult result) {
            int resultCode = result.getCode();
            String output = result.getResultJson();
            if (outer.listener != null) {
                if (TalResultCode.isResultAble(resultCode)) {
                    outer.listener.onAssessResults(output);
                    TalSpeechLog.i(tag, "processEnd:callback result");
                } else {
                    TalConstants.setResultJson(output);
                    outer.listener.onAssessError(resultCode, TalResultCode.getMsg(resultCode));
                    TalSpeechLog.i(tag, "processEnd:callback error");
                }
            }
            outer.notifyStopListening();
            indexCounter = 1;
            outer.tasks.clear();
        }
    }

    private void notifyStopListening() {
        // Posted on the handler with a 200 ms delay, so onStopListening arrives after the result
        // or error callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStopListening();
                }
            }
        }, 200);
    }

    /**
     * Notification when marker is reached.
     */
    public void onMarkerReached(AudioRecord recorder) {
       android.util.Log.d(TAG,"onMarkerReached");
    }

    /**
     * Notification for the progress of the AudioRecord .
     */
    public void onPeriodicNotification(AudioRecord recorder) {
        // Each periodic AudioRecord notification drains whatever chunks have been queued since the
        // last one.
        drainTasks();
    }

    /**
     * Marker tasks carry only a type and no audio; processTask removes them without decoding or
     * sending anything, and the time argument is not stored.
     */
    public void addMarkerTask(int type, long archorTime) {
        tasks.add(new TalTaskEntity(type));
    }

    public void addAudioTask(byte[] out_bytes, int readSize, boolean last) {
        // Numbers chunks from the static counter: the first chunk after a reset gets 1, the next
        // 2, and so on.
        tasks.add(new TalTaskEntity(out_bytes, readSize, last,indexCounter));
        indexCounter++;
    }

    @Override
    public synchronized void start() {
        super.start();
        // The handler exists only after start; until then requestEnd finds it null and does
        // nothing.
        handler = new AssessHandler(getLooper(), this);
    }

    /**
     * Stops any further processing of results and tasks.
     */
    public void cancel() {
        // Also makes requestEnd stop posting the end message.
        stopped = true;
    }

    public Handler getHandler() {
        return handler;
    }

    public void requestEnd() {
        // Does nothing before start or after the session has stopped, so repeated calls after a
        // final result are ignored.
        if (handler != null && !stopped) {
            handler.sendEmptyMessage(400);
        }
    }


}
