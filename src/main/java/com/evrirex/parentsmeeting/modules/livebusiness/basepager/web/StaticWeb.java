package com.evrirex.parentsmeeting.modules.livebusiness.basepager.web;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "xesApp" object an H5 courseware talks to. The page posts its messages (JSON, with a
 * "type") to postMessage; the app sends data back either as a window message (sendToCourseware,
 * protocol "2") or through the page's transmitToCourseware function.
 */
public class StaticWeb {

    /**
     * A message of the page: where it came from, its raw text, its JSON and what the page asked to
     * transfer with it.
     */
    public interface OnMessage {
        void postMessage(String origin, String data, JSONObject message, String transfer);
    }

    private final DLLoggerToDebug mLogger;
    private final WebView mWebView;
    private final OnMessage mOnMessage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mTestId;
    private long mCreateTime;
    private String mLoadUrl;

    public StaticWeb(DLLogger logger, WebView webView, String testId, long createTime, OnMessage onMessage) {
        this.mLogger = new DLLoggerToDebug(logger, "StaticWeb");
        this.mWebView = webView;
        this.mTestId = testId;
        this.mCreateTime = createTime;
        this.mOnMessage = onMessage;
    }

    public void setTestId(String testId) {
        this.mTestId = testId;
    }

    /**
     * The page the WebView is loading; messages that name no origin are taken as coming from it.
     */
    public void setLoadUrl(String loadUrl) {
        this.mLoadUrl = loadUrl;
    }

    /**
     * When the courseware was created, in milliseconds.
     */
    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    @JavascriptInterface
    public void postMessage(String message) {
        postMessage("", "", message, "");
    }

    @JavascriptInterface
    public void postMessage(String origin, String message) {
        postMessage(origin, "", message, "");
    }

    /**
     * @param origin   the page that sends
     * @param to       whom the message is for ("*" anyone)
     * @param message  the message JSON
     * @param transfer what the page hands over with it
     */
    @JavascriptInterface
    public void postMessage(String origin, String to, String message, String transfer) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            mLogger.d("postMessage: not JSON, testId=" + mTestId + ", " + message);
            return;
        }
        if (mOnMessage != null) {
            mOnMessage.postMessage(TextUtils.isEmpty(origin) && mLoadUrl != null ? mLoadUrl : origin, message, jsonObject, transfer);
        }
    }

    /**
     * Sends the message to the page as a window message. Protocol "2" coursewares listen to window
     * messages; older ones receive it through transmitToCourseware.
     */
    public void sendToCourseware(JSONObject message, String targetOrigin, String protocol) {
        if (message == null) {
            return;
        }
        sendToCourseware(message.toString(), targetOrigin, protocol);
    }

    public void sendToCourseware(String message, String targetOrigin, String protocol) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if ("2".equals(protocol)) {
            String origin = TextUtils.isEmpty(targetOrigin) ? "*" : targetOrigin;
            String argument = message.trim().startsWith("{") || message.trim().startsWith("[") ? message : JSONObject.quote(message);
            evaluate("window.postMessage(" + argument + ",'" + origin.replace("'", "\\'") + "')");
        } else {
            transmitToCourseware(message);
        }
    }

    /**
     * Calls the page's transmitToCourseware with the data (JSON text, or a quoted string).
     */
    public void transmitToCourseware(String data) {
        if (data == null) {
            return;
        }
        String argument = data.trim().startsWith("{") || data.trim().startsWith("[") ? data : JSONObject.quote(data);
        evaluate("if(window.transmitToCourseware){window.transmitToCourseware(" + argument + ");}");
    }

    /**
     * Asks the courseware to test itself (the teacher's courseware check), telling it how long it
     * has existed.
     */
    public void testCourseware() {
        long age = mCreateTime > 0 ? System.currentTimeMillis() - mCreateTime : 0;
        transmitToCourseware("{\"type\":\"testCourseware\",\"data\":{\"testId\":" + JSONObject.quote(String.valueOf(mTestId))
                + ",\"createTime\":" + mCreateTime + ",\"age\":" + age + "}}");
    }

    private void evaluate(final String script) {
        if (mWebView == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + script);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mHandler.post(run);
        }
    }
}
