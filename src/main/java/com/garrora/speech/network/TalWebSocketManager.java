/*
 * Manages one WebSocket to the assessment server as a process-wide singleton. connect builds a
 * start frame from the reference JSON and the stored eval parameters, then opens a freshly signed
 * client on a background thread, which sends that frame on open. Binary audio from sendData is
 * queued in mTasks until the server answers action "started" with code 20000; the queue is then
 * flushed and later audio goes out directly. Result and finish messages go to the
 * TalCallbackSocket, while network failures, start rejections, close codes and the timeout go to
 * the TalConnectCallback as numeric codes.
 */
package com.garrora.speech.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.garrora.speech.Interface.TalCallbackSocket;
import com.garrora.speech.Interface.TalConnectCallback;
import com.garrora.speech.asr.TalSpeechLog;
import com.garrora.speech.entity.TalEvalParams;
import com.garrora.speech.speechrecognizer.TalConstants;
import com.garrora.speech.speechrecognizer.TalEnvConfig;
import com.garrora.speech.util.NetworkUtil;
import com.garrora.speech.util.RequestSigner;
import com.garrora.speech.util.SignUtil;

import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class TalWebSocketManager {

    /**
     * A 1008 or 4000 close carries a JSON reason holding the server's own code and msg; 1000 is a
     * normal close and is never reported.
     */
    private static final int CODE_SERVICE = 1008;
    private static final int CODE_SERVICE_ERROR = 4000;
    private static final int CODE_SUC = 1000;

    /**
     * Built by connect and sent from onOpen; if building it throws JSONException, the value left
     * from the previous connect, or null, is what gets sent.
     */
    private String mControlData;
    private static final int MSG_SUB_TIME_OUT = 101;
    /**
     * Created by whichever getInstance overload runs first; a later call with a Context does not
     * replace it or set its Context.
     */
    private static TalWebSocketManager talWebSocketManager;
    private static final String TAG = "TalWebSocketManager";

    private TalWebSocketClient client;
    private Context mContext;
    private Charset charset; //字节数组转换为字符串

    /**
     * Audio frames waiting for the started reply; connect, sendData and the started branch all
     * synchronize on this list so queuing and flushing cannot interleave.
     */
    private List<byte[]> mTasks; //缓存任务
    private String mMessage;

    /**
     * 是否连接成功
     */
    private boolean mIsOpen;

    /**
     * 启动帧是否已返回成功
     */
    private boolean mIsSendReady;

    /**
     * 是否已开始超时计时
     */
    private boolean mIsStartTime;

    /**
     * 最后一次发送数据的时间
     */
    private long mLastTime;

    private TalConnectCallback mConnectCallback;
    private TalCallbackSocket mTalCallbackSocket;

    private static final long MAX_TIME = 10 * 1000;//10 秒

    private void initData() {
        charset = Charset.forName("UTF-8");
        mTasks = new ArrayList<>();
    }

    private TalWebSocketManager(Context context) {
        this.mContext = context;
        initData();
    }

    private TalWebSocketManager() {
        initData();
    }

    /**
     * Class-level synchronization keeps two threads from creating two instances.
     */
    public synchronized static TalWebSocketManager getInstance(final Context context) {
        if (talWebSocketManager == null) {
            talWebSocketManager = new TalWebSocketManager(context);
        }

        return talWebSocketManager;
    }

    public synchronized static TalWebSocketManager getInstance() {
        if (talWebSocketManager == null) {
            talWebSocketManager = new TalWebSocketManager();
        }

        return talWebSocketManager;
    }

    public void connect(String json, TalConnectCallback callback) {
        // Clearing the queue and the ready flag under the lock stops frames from an earlier
        // session from being flushed into the new one.
        synchronized (mTasks) {
            mTasks.clear();
            mIsSendReady = false;
        }

        String url = TalEnvConfig.getAssessPassUrl();
        mConnectCallback = callback;
        // With no network, error 1140 is reported and no connection is tried; a JSONException
        // while building the frame is only logged and the connection still opens.
        if (isNetworkUnable()) {
            assessErrorCallBackHandle(1140, "network fail");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();

            JSONObject assessRef = new JSONObject(json);
            JSONObject controlParam = new JSONObject(TalConstants.getEvalParamStr());

            // mime_type falls back to "wav" when no eval params are stored, and user_info and
            // need_url are added only when they are.
            jsonObject.put("mime_type", TalConstants.getEvalParams() != null ? TalConstants.getEvalParams().mimeType : "wav");

            jsonObject.put("assess_ref", assessRef);
            jsonObject.put("control_param", controlParam);
            TalEvalParams lParams = TalConstants.getEvalParams();

            if (lParams != null) {
                jsonObject.put("user_info", lParams.userInfo);
                jsonObject.put("need_url", lParams.needUrl);
            }
            mControlData = jsonObject.toString();
        } catch (JSONException e) {
            Log.d(TAG, "json e:" + e);
        }

        connectThread(url);
    }

    /**
     * A new client is built for every connection and the previous one is closed; the old client's
     * close is not reported. connectBlocking blocks until the handshake ends, so it runs on its own
     * thread.
     */
    private void connectThread(String url) {
        TalWebSocketClient oldClient = client;
        // The field must already point at the new client when the old one is closed, because the
        // old client's onClose compares itself with the field to decide whether to report.
        initWebSocketPassClint(url);
        if (oldClient != null) {
            oldClient.close();
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The thread reads the client field when it runs, not the instance created
                    // above, so a closeConnect in between leaves it null and the resulting
                    // exception is only logged.
                    client.connectBlocking();
                } catch (Exception e) {
                    Log.d(TAG, "connectThread e:" + e);
                }

            }
        }.start();
    }

    /**
     * A local close with a code other than 1000 is always reported as 1141. A remote close is
     * reported only if the socket had opened. For 1008 and 4000 the server's JSON code and msg are
     * forwarded; any other non-1000 code becomes 1141. In every case the open and ready flags and
     * task status are reset.
     */
    private void onCloseHandle(int code, String reason, boolean remote) {
        //取消定时器
        releaseTimer();
        // Example: a local close with code 1006 reports 1141 with message "1006" plus the reason
        // even if the socket never opened, while a remote 1000 after opening reports nothing.
        if (!remote && code != CODE_SUC) {
            assessErrorCallBackHandle(1141, "" + code + reason);
        } else if (mIsOpen) {
            if (code != CODE_SERVICE && code != CODE_SERVICE_ERROR) {
                if (code != CODE_SUC) {
                    assessErrorCallBackHandle(1141, "" + code + reason);
                }
            } else {
                try {
                    // A non-JSON reason is only logged and nothing reaches the callback; a missing
                    // code or msg becomes 0 or an empty string through optInt and optString.
                    JSONObject jsonObject = new JSONObject(reason);
                    int errCode = jsonObject.optInt("code");
                    String msg = jsonObject.optString("msg");
                    assessErrorCallBackHandle(errCode, msg);
                } catch (JSONException e) {
                    Log.d(TAG, "onClose e:" + e);
                }
            }
        }
        mIsOpen = false;
        mIsSendReady = false;
        TalConstants.setTaskStatus(false);
    }

    /**
     * Signs the request for the current time with the app key and secret over params holding
     * mod=px-1.0, passes the signed headers to the client and appends RequestSigner's query string
     * from params to serverUri; if signing throws, the bare serverUri is used and the header map
     * stays null.
     */
    private void initWebSocketPassClint(String serverUri) {
        Date date = new Date();
        Map<String, String> params = new HashMap<>();
        params.put("mod", "px-1.0");
        String serUrl = serverUri;
        Map<String,String> jsonMap = null;
        try {
            jsonMap = SignUtil.buildSignHeaders(TalConstants.getAppKey(), TalConstants.getAppSecret(), date, params);
            serUrl = RequestSigner.toQueryString(params);

            serUrl = serverUri + serUrl;
            TalSpeechLog.d(TAG, "initWebSocketClint() serverUri：" + serUrl);
        } catch (Exception e) {
            TalSpeechLog.d(TAG, "initWebSocketClint() e：" + e);
        }

        client = new TalWebSocketClient(URI.create(serUrl), new Draft_6455(), jsonMap, 10*1000) {
            @Override
            public void onOpen(ServerHandshake handShakeData) {
                super.onOpen(handShakeData);
                TalSpeechLog.d(TAG, "onOpen()：task:" + mTasks.size() +"controlData:"+mControlData);
                // The start frame goes out as soon as the socket opens, while audio stays queued
                // until the server confirms it with "started".
                mIsOpen = true;
                if(client != null){
                    client.send(mControlData);
                }
            }

            @Override
            public void onMessage(String message) {
                TalSpeechLog.i(TAG, message);
                messageHandle(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                // Binary frames skip action parsing and go straight to the result callback;
                // decoding uses a read-only view, so decoding the same buffer twice sees the same
                // bytes, and bytes that are not valid UTF-8 decode to null and are dropped.
                mMessage = byteBufferToStr(bytes);
                TalSpeechLog.i(TAG, "TalWebSocketManager() mMessage:" + mMessage);
                if (byteBufferToStr(bytes) != null && mTalCallbackSocket != null) {
                    mTalCallbackSocket.onResult(mMessage);
                }
                releaseTimer();
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                super.onClose(code, reason, remote);
                Log.i(TAG, "onClose() code:" + code + " reason:" + reason + " remote:" + remote);
                // The current client drives onCloseHandle, and so does any client once
                // closeConnect has nulled the field; a replaced client's close is ignored.
                if (client == this || client == null) {
                    onCloseHandle(code, reason, remote);
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "onError() e:" + e.getMessage());
                // Errors are logged and cancel the timer but are not passed to mConnectCallback
                // here.
                releaseTimer();
            }
        };
    }

    private void messageHandle(String stringBuilder) {
        try {
            // Every text message cancels the pending timeout before it is parsed.
            releaseTimer();
            JSONObject jsonObject = new JSONObject(stringBuilder);
            String action = jsonObject.optString("action");
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");

            switch (action) {
                case "started":
                    if (code == 20000) {
                        // The flush runs inside the same lock sendData uses, so no newer frame can
                        // be sent or queued in between and queued audio always leaves before later
                        // audio.
                        synchronized (mTasks) {
                            mIsSendReady = true;
                            TalSpeechLog.i(TAG, "onMessage started suc");
                            cacheHandle();
                        }
                    } else {
                        mIsSendReady = false;
                        assessErrorCallBackHandle(code, msg);
                    }
                    break;
                case "result":
                // Result and finish messages are forwarded as the raw string; actions other than
                // started, result and finish are ignored.
                case "finish":
                    if (mTalCallbackSocket != null) {
                        mTalCallbackSocket.onResult(stringBuilder);
                    }
                    break;
                default:
                    Log.i(TAG, "onMessage default:");
                    break;
            }
        } catch (JSONException e) {
            Log.i(TAG, "onMessage:e" + e);
        }
    }

    private void cacheHandle() {
        try {
            // Sends queued frames oldest first until the queue is empty, the client is gone or the
            // socket has closed; each frame is removed before send is called, so a send that
            // throws stops the loop without returning it to the queue.
            while (mTasks.size() > 0 && client != null && mIsOpen) {
                TalSpeechLog.d(TAG, "reSendData..");
                if (client != null) {
                    client.send(mTasks.remove(0));
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "onOpen e:" + e);
        }
    }

    /**
     * 发送数据
     */
    public void sendData(String json, TalCallbackSocket callback) {
        // Text frames bypass the queue and the started check: they go out only if the client is
        // open and are otherwise dropped with a log line; each call replaces the stored result
        // callback.
        Log.d(TAG, "sendData()");
        mLastTime = System.currentTimeMillis();
        if (isNetworkUnable()) {
            assessErrorCallBackHandle(1140, "network fail");
            releaseTimer();
            return;
        }
        mTalCallbackSocket = callback;
        if (client != null && client.isOpen()) {
            client.send(json);
        } else {
            Log.d(TAG, "sendData(),client null or isClose:");
        }
    }

    /**
     * 发送数据
     */
    public void sendData(byte[] data, TalCallbackSocket callback) {
        // With no network, error 1140 is reported, the frame is discarded and the callback is left
        // unchanged; otherwise audio is sent only after the started reply and is queued before
        // that.
        TalSpeechLog.i(TAG, "sendData()");
        mLastTime = System.currentTimeMillis();
        if (isNetworkUnable()) {
            assessErrorCallBackHandle(1140, "network fail");
            releaseTimer();
            return;
        }
        mTalCallbackSocket = callback;
        synchronized (mTasks) {
            if (isSendAble()) {
                client.send(data);
            } else {
                mTasks.add(data);
                TalSpeechLog.i(TAG, "save cache");
            }
        }
    }

    /**
     * An open client alone is not enough; audio also waits for mIsSendReady, which only a started
     * reply with code 20000 sets.
     */
    private boolean isSendAble() {
        //启动帧是否已经返回成功
        return client != null && client.isOpen() && mIsSendReady;
    }

    /**
     * Returns null when the bytes are not valid UTF-8, because a new CharsetDecoder reports
     * malformed input by throwing instead of replacing it.
     */
    private String byteBufferToStr(ByteBuffer buffer) {
        String data = null;
        try {
            if (charset == null) {
                charset = Charset.forName("UTF-8");
            }
            CharsetDecoder decoder = charset.newDecoder();
            CharBuffer charBuffer = decoder.decode(buffer.asReadOnlyBuffer());
            data = charBuffer.toString();
        } catch (CharacterCodingException e) {
            Log.d(TAG, "byteBufferToStr e:" + e);
        }
        return data;
    }

    /**
     * Code 4009 is never forwarded, and nothing is reported after release or closeConnect, since
     * both clear mConnectCallback.
     */
    private void assessErrorCallBackHandle(int errorCode, String errMsg) {
        TalSpeechLog.i(TAG, "assessErrorCallBackHandle open:" + mIsOpen);
        if (mConnectCallback != null && errorCode != 4009) {
            TalSpeechLog.i(TAG, "assessErrorCallBackHandle errorCode:" + errorCode + " errMsg:" + errMsg);
            mConnectCallback.onError(errorCode, errMsg);
        }
    }

    public boolean isSocketOpen() {
        return mIsOpen;
    }

    public void closeConnect() {
        TalSpeechLog.d(TAG, "closeConnect()");
        try {
            // release runs before close so the resulting onClose finds no callback and mIsOpen
            // already false; the field is nulled in finally even if close throws, so the next
            // connect has no old client to close.
            release();
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            TalSpeechLog.d(TAG, "closeConnect e:" + e);
        } finally {
            client = null;
        }
    }

    private boolean isNetworkUnable() {
        // When the instance was created without a Context this always returns false, so network
        // checks are skipped.
        return mContext != null && !NetworkUtil.isNetworkAvailable(mContext);
    }



    /**
     * 释放资源
     */
    public void release() {
        // Clears flags and both callbacks but neither the queue nor the client; the queue is
        // cleared by the next connect.
        mIsOpen = false;
        mIsSendReady = false;
        mLastTime = 0;
        mTalCallbackSocket = null;
        mConnectCallback = null;
    }


    /**
     * 开始计时
     */
    private void startTimeoutHandle() {
        if (!mIsStartTime) {
            mIsStartTime = true;
            mHandle.sendEmptyMessageDelayed(MSG_SUB_TIME_OUT, TalConstants.getSubTimeOut());
        }
    }

    /**
     * Runs on the main looper; error 1142 is reported only if, when the delayed message arrives,
     * the socket is still open and TalConstants reports a task in progress.
     */
    private Handler mHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SUB_TIME_OUT && mIsOpen && TalConstants.isTaskIng()) {
                assessErrorCallBackHandle(1142, "sub pck timeout");
            }
        }
    };

    /**
     * 释放超时定时器
     */
    public void releaseTimer() {
        if (mHandle != null) {
            // mIsStartTime is reset together with removing the message so that startTimeoutHandle
            // can schedule a new timeout.
            mIsStartTime = false;
            mHandle.removeMessages(MSG_SUB_TIME_OUT);
        }
    }
}
