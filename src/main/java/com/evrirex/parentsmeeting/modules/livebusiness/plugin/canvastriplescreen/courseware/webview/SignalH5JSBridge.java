/*
 * Relays messages between native code and an H5 courseware page loaded in a WebView. Inbound
 * messages reach postMessage through the StaticWeb object built in the constructor. Page and
 * template load results are forwarded to the registered Receiver on the WebView's queue, and H5
 * log lines are forwarded to SnoLog, at most 20 per page. Outbound commands go through the Sender
 * returned by getSender, which wraps them in JSON envelopes and calls the page's
 * transmitToCourseware function. logIndex is shared state: page-change messages reset it and
 * sendH5Log messages advance it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.webview;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;

import java.util.List;

import org.json.JSONObject;

/**
 * Android - JavaScript 交互桥
 */
public class SignalH5JSBridge implements StaticWeb.OnMessage {


    public SignalH5JSBridge(DLLogger dlLogger,WebView mWebView) {

        this.mWebView = mWebView;
        mLogger = dlLogger;
        // StaticWeb gets this bridge as its OnMessage callback, so messages it receives from the
        // page come back into postMessage. The empty string and the construction time are passed
        // through as they stand.
        mStaticWeb = new StaticWeb(dlLogger,mWebView, "", System.currentTimeMillis(), this);
    }

    private static final String TAG = "SignalH5JSBridge";
    private static final String tplJsonTemplate = "{\"type\":\"tplJson\",\"data\":%s}";
    private static final String scrollTemplate = "{\"type\":\"setScrollH\",\"data\":{\"scale\":%s}}";
    /**
     * The six %s slots are, in order: type, data, time, isTotal, isSlice and sliceEnd. Only type
     * is quoted, so data must already be a JSON array and the last three must be bare numbers such
     * as 0 or 1.
     */
    private static final String cmdTemplate = "{\"type\":\"%s\",\"data\":%s,\"time\":%s,\"isTotal\":%s," +
            "\"isSlice\":%s,\"sliceEnd\":%s}";
    private final StaticWeb mStaticWeb;
    private final WebView mWebView;


    /**
     * Returns the StaticWeb instance made in the constructor, the same one that calls back
     * postMessage.
     */
    public Object getJSInterface() {
        return mStaticWeb;
    }

    @Override
    public void postMessage(String origin, String to, JSONObject message, String transfer) {
        if (message != null) {
            Log.d(TAG, "postMessage: " + message.toString());
            String type = message.optString("type");
            // A message with a missing or empty type is dropped, and so is any type not listed
            // below.
            if (TextUtils.isEmpty(type)) {
                return;
            }
            switch (type) {
                case "loadComplete":
                    if (mReceiver != null&&mWebView!=null) {
                        // The Receiver call is queued with mWebView.post instead of being made
                        // here, so it runs from the view's message queue and not on the caller's
                        // thread.
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mReceiver.onLoadComplete(message);
                            }
                        });
                    }
                    break;
                case "tplLoadComplete":
                    if (mReceiver != null&&mWebView!=null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mReceiver.onTplLoadComplete(message);
                            }
                        });
                    }
                    break;
                case "changePageComplete":
                    if (mReceiver != null&&mWebView!=null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mReceiver.onPageChanged(true, message);
                            }
                        });
                    }
                    // Each page-change result, success or failure, starts a new log budget for the
                    // next page.
                    logIndex = 1;
                    break;
                case "changePageFail":
                    if (mReceiver != null
                            &&mWebView!=null) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mReceiver.onPageChanged(false, message);
                            }
                        });
                    }
                    logIndex = 1;
                    break;
                case "sendH5Log":
                    if (logIndex < 21) {//每页最多上报20条日志
                        // logIndex is copied before the increment because the posted Runnable runs
                        // later; the copy keeps each log's own number. For example, the 20th
                        // message is logged with index 20, logIndex becomes 21, and every later
                        // sendH5Log is dropped until the next changePageComplete or
                        // changePageFail.
                        final int index = logIndex;
                        if (mWebView != null) {
                            mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    String url = "";
                                    if (mWebView != null) {
                                        url = mWebView.getUrl();
                                    }
                                    String data = message.optString("data");
                                    SnoLog.snoCourseWareLog(mLogger,data,index,url);
                                    XesLog.dt("signalCourseWareSnoLog", index + ":" + data);
                                }
                            });
                        }
                        logIndex++;
                    } else {
                            XesLog.dt("signalCourseWareSnoLog", "log超出20条限制，不上报");
                    }

                    break;
            }
        }
    }

    /**
     * 触发“测试课件”函数
     */
    public void testCourseWare() {
        if (mStaticWeb != null) {
            mStaticWeb.testCourseware();
        }
    }

    /**
     * 获取信令发送器
     *
     * @return
     */
    public Protocol.Sender getSender() {
        return mSender;
    }

    /**
     * 设置信令监听器
     *
     * @param receiver
     */
    public void setReceiver(Protocol.Receiver receiver) {
        mReceiver = receiver;
    }

    /**
     * 定义信令协议
     */
    public interface Protocol {

        /**
         * 信令发送器
         */
        interface Sender {

            void playCmd(List<String> cmds, long time);

            void resetCmd(List<String> cmds, boolean isTotal, long time);

            void scrollTo(float ratio, float scale);

            void sendSimpleJson(String json);
        }

        /**
         * 信令接收器
         */
        interface Receiver {

            void onLoadComplete(Object customJson);

            void onTplLoadComplete(Object customJson);

            void onPageChanged(boolean ok, Object customJson);
        }
    }

    /**
     * Sender implementation handed out by getSender. All of its methods end in sendSimpleJson.
     */
    private final Protocol.Sender mSender = new Protocol.Sender() {

        @Override
        public void playCmd(List<String> cmds, long time) {
            // An empty command list sends nothing.
            if (XesEmptyUtils.isEmpty(cmds)) {
                return;
            }

            onPlayCmd(cmds, time);
        }

        @Override
        public void resetCmd(List<String> cmds, boolean isTotal, long time) {
            if (XesEmptyUtils.isEmpty(cmds)) {
                return;
            }

            int size = cmds.size();
            int sliceSize = 1000;    // 分片大小

            int sliceStart = 0;
            // Splits the list into chunks of at most 1000, all carrying the same time and isTotal.
            // For 2500 commands it sends [0,1000), [1000,2000) and then [2000,2500); only the last
            // one has sliceEnd=1, and all three have isSlice=1. With exactly 1000 commands there
            // is one chunk with isSlice=0 and sliceEnd=1.
            int sliceEnd = Math.min(size, sliceStart + sliceSize);
            boolean isSlice = size > sliceSize;    // 是否分片了（cmds长度是否大于sliceSize）

            do {
                boolean sliceEndFlag = sliceEnd >= size;    // 是否是最后一片（sliceEnd超出了size）
                sliceEnd = sliceEndFlag ? size : sliceEnd;  // 确定sliceEnd

                // subList is a view over cmds, so cmds must not change while the chunks are being
                // sent.
                List<String> slicedCmds = cmds.subList(sliceStart, sliceEnd);
                onResetCmd(slicedCmds, isSlice, sliceEndFlag, isTotal, time);

                sliceStart += sliceSize;    // 近接下一片（即sliceEnd）
                sliceEnd += sliceSize;
            } while (sliceStart < sliceEnd
                    && sliceStart < size);
        }

        @Override
        public void scrollTo(float ratio, float scale) {
            // Only scale goes into the message, as data.scale, formatted through Float's string
            // form, e.g. 1.5 becomes 1.5.
            String scrollContent = String.format(scrollTemplate, scale);
            this.sendSimpleJson(scrollContent);
        }


        @Override
        public void sendSimpleJson(String json) {
            if (mWebView != null) {
                // The JSON text is pasted in as a JavaScript object literal argument, so it must
                // be valid script. Nothing is sent if the view is null.
                mWebView.loadUrl("javascript:" + "transmitToCourseware" + "(" + json + ")");
            }
        }
    };

    private Protocol.Receiver mReceiver;

    private void onPlayCmd(List<String> cmds, long time) {
        try {
            // Each command string is inserted as it is, with commas between them, so every entry
            // must already be a JSON value. For example, ["{\"a\":1}", "2"] becomes [{"a":1},2].
            StringBuilder cmdsJson = new StringBuilder();
            cmdsJson.append("[");
            for (int i = 0; i < cmds.size(); i++) {
                cmdsJson.append(cmds.get(i));
                if (i < cmds.size() - 1) {
                    cmdsJson.append(",");
                }
            }
            cmdsJson.append("]");
            // Plain play commands always send isTotal, isSlice and sliceEnd as 0.
            String content = String.format(cmdTemplate, "playCmd", cmdsJson.toString(), time + "", "0", "0", "0");
            mSender.sendSimpleJson(content);
            logger.d("信令透传：" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onResetCmd(List<String> cmds, boolean isSlice, boolean isLastSlice, boolean isTotal, long time) {
        try {
            StringBuilder cmdsJson = new StringBuilder();
            cmdsJson.append("[");
            for (int i = 0; i < cmds.size(); i++) {
                cmdsJson.append(cmds.get(i));
                if (i < cmds.size() - 1) {
                    cmdsJson.append(",");
                }
            }
            cmdsJson.append("]");
            String content = String.format(cmdTemplate, "resetCmd", cmdsJson.toString(), time + "",
                    isTotal ? "1" : "0", isSlice ? "1" : "0", isLastSlice ? "1" : "0");
            mSender.sendSimpleJson(content);
            logger.d("信令透传：" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private Logger logger = LoggerFactory.getLogger(TAG);
    /**
     * Starts at 1 so that the per-page indices run from 1 to 20.
     */
    private int logIndex = 1;

    /**
     * DLLogger passed to StaticWeb and used by SnoLog for the H5 log uploads.
     */
    private DLLogger mLogger;
  }
