/*
 * Wraps one lazily created WebView for courseware pages and rebuilds it if its render process
 * dies. getWebView creates the view once, applies settings, registers the JS bridge as "xesApp",
 * and attaches the resource interceptor and page callbacks. Each request first goes to
 * SignalH5Resource, which may answer from a local response; otherwise it loads over the network,
 * and the Callback is told which path was taken. Live info and a JS receiver may be set before or
 * after the view exists, because both are stored and reapplied each time setUpWebView runs. load
 * posts onto mWebView, so getWebView must be called first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.courseware.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.common.util.XrsBroswer;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.IDataProvider;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;

public class CourseWareWebView {
    private Context context;
    /**
     * Null until getWebView runs; replaced by a new instance on each render-process rebuild.
     */
    private WebView mWebView;
    private SignalH5JSBridge mSignalH5JSBridge;
    private SignalH5Resource mSignalH5Resource;
    private IDataProvider mProvider;
    private static final String TAG = "WebViewPager";

    /**
     * TAG labels alert, confirm, console and intercept logs, while LOG_TAG labels only the marked
     * console lines written through mProvider.logToFile.
     */
    private static final String LOG_TAG = "CourseWareWebView";

    public CourseWareWebView(Context context, IDataProvider mProvider) {
        this.context = context;
        this.mProvider = mProvider;
    }

    /**
     * Later calls return the same instance until onRenderProcessGone clears the field, so each
     * rebuild repeats the full setup below.
     */
    public WebView getWebView() {
        if (mWebView == null) {
            mWebView = new WebView(context);
            if (!AppConfig.isPulish) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            setUpWebView(context);
            // The chrome client is set after setUpWebView, which has already created the bridge
            // and the resource helper.
            mWebView.setWebChromeClient(new MyWebChromeClient());
        }
        return mWebView;
    }

    /**
     * The console handler uses this to drop messages once the view has left the hierarchy.
     */
    public boolean isAttach() {
        if (mWebView == null) {
            return false;
        }
        return mWebView.getParent() != null;
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_video_play);
            } catch (Exception e) {
                return super.getDefaultVideoPoster();
            }
        }

        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, final JsResult jsResult) {
            LiveWebViewLog.onJsAlert(mProvider.getDLLogger(), TAG, s, s1);
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, final JsResult jsResult) {
            VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(context, ContextManager.getApplication(), false, 1);
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jsResult.confirm();
                }
            });
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    jsResult.cancel();
                }
            });
            dialog.setCancelShowText("取消").setVerifyShowText("确定").initInfo(s1, 200).showDialog();

            LiveWebViewLog.onJsConfirm(mProvider.getDLLogger(), TAG, s, s1);
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false here skips all logging for a detached view.
            if (!isAttach()) {
                return false;
            }
            // errorW marks ERROR and WARNING levels for the upload below.
            boolean errorW = consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR || consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.WARNING;
            // Only marked lines go to the file log, with the marker removed, so "xesweblog:ready"
            // is stored as "ready".
            if (!TextUtils.isEmpty(consoleMessage.message()) && consoleMessage.message().contains("xesweblog:")) {
                mProvider.logToFile(LOG_TAG, "onConsoleMessage:level=" + consoleMessage.messageLevel() +
                        ",sourceId=" + consoleMessage.sourceId() +
                        ",lineNumber=" + consoleMessage.lineNumber() +
                        ",message=" + consoleMessage.message().replace("xesweblog:", ""));
            }
            // Null when no resource helper exists yet; the upload still runs with a null file.
            File logFile = CourseWareWebView.this.onConsoleMessage(consoleMessage);
            UmsAgentUtil.webConsoleMessageFile(context, TAG, mWebView.getUrl(), consoleMessage, errorW, logFile, null);
            boolean debug = AppConfig.DEBUG;
            // Every message reaches this log, marked or not, with the message left unchanged.
            XrsBroswer.writeLog("onConsoleMessage:level=" + consoleMessage.messageLevel() +
                    ",sourceId=" + consoleMessage.sourceId() +
                    ",lineNumber=" + consoleMessage.lineNumber() +
                    ",message=" + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * onReceivedError gets a null error for HTTP failures, and a null request and error once the
     * rebuild limit is reached.
     */
    public interface Callback {
        void onReceivedError(WebResourceRequest webResourceRequest, WebResourceError webResourceError);
        void onWebViewReBuild(WebView reBuildWebview);
        void onResourceInterceptResult(String url, boolean intercept);
    }

    public void load(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // testCourseWare runs before every loadUrl, on the view's thread and after work
                // already queued there.
                mSignalH5JSBridge.testCourseWare();
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * Runs on every creation of mWebView, so each rebuild gets a fresh bridge and resource helper.
     */
    private void setUpWebView(final Context context) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page loads no plain-http content
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        String ua = webSettings.getUserAgentString();
        // The app's web UA is appended to the engine default and does not replace it.
        ua += AppBaseInfo.getWebUa(true);
        webSettings.setUserAgentString(ua);

        mSignalH5JSBridge = new SignalH5JSBridge(mProvider.getDLLogger(), mWebView);
        mWebView.addJavascriptInterface(mSignalH5JSBridge.getJSInterface(), "xesApp");

        mSignalH5Resource = new SignalH5Resource(context, mProvider);
        // Reapplies live info that arrived before this view existed; later calls to setLiveInfo
        // reach the helper directly.
        if (mHasLiveInfo) {
            mSignalH5Resource.init(mLiveId, mNonce, mLiveStartTime);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse webResourceResponse = mSignalH5Resource.shouldInterceptRequest(view, request);
                if (null != webResourceResponse) {
                    XesLog.dt(TAG, "shouldInterceptRequest: 走本地缓存" + request.getUrl().toString());
                    if (callback != null) {
                        callback.onResourceInterceptResult(request.getUrl().toString(),true);
                    }
                    return webResourceResponse ;
                }

                if (!request.getUrl().toString().startsWith("https://courseware-cdn.example")) {
                    if (callback != null) {
                        callback.onResourceInterceptResult(request.getUrl().toString(),false);
                    }
                    XesLog.dt("shouldInterceptRequest: 走线上加载" + request.getUrl().toString());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                if (callback != null) {
                    callback.onReceivedError(webResourceRequest, webResourceError);
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (callback != null) {
                    // HTTP errors reuse the same callback with no WebResourceError.
                    callback.onReceivedError(request, null);
                }
            }

            @Override
            public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                // Rebuilds while reBuildCount is 0, 1 or 2; the fourth crash, at 3, only reports
                // an error. Returning true in both branches tells the WebView the crash was
                // handled.
                if (reBuildCount < 3) {
                    ViewParent parent = null;
                    // Parent and index are captured first, because onDestroy removes the view from
                    // its parent.
                    int index = -1;
                    if (view != null) {
                        parent = view.getParent();
                        if (parent instanceof ViewGroup) {
                            index = ((ViewGroup) parent).indexOfChild(view);
                        }
                    }
                    onDestroy();
                    // Layout params are read from the destroyed instance so the new view gets the
                    // same size in the same slot.
                    ViewGroup.LayoutParams layoutParams = mWebView.getLayoutParams();
                    // Clearing the field makes getWebView build a new instance instead of
                    // returning the dead one.
                    mWebView = null;
                    WebView reBuildWebview = getWebView();
                    if (parent instanceof ViewGroup && index > -1) {
                        ((ViewGroup) parent).addView(reBuildWebview, index, layoutParams);
                    }
                    // The count only grows here; setReBuildCount is the only way to lower it.
                    reBuildCount++;
                    if (callback != null) {
                        callback.onWebViewReBuild(reBuildWebview);
                    }
                } else {
                    if (callback != null) {
                        callback.onReceivedError(null, null);
                    }
                }
                return true;
            }
        });


        // Reattaches a receiver registered before this bridge was created, including after a
        // rebuild.
        if (mReceiver != null) {
            mSignalH5JSBridge.setReceiver(mReceiver);
        }

    }

    public void setReBuildCount(int reBuildCount) {
        this.reBuildCount = reBuildCount;
    }

    private SignalH5JSBridge.Protocol.Receiver mReceiver;

    /**
     * Returns null until getWebView has created the bridge, and returns the current bridge's
     * sender after a rebuild.
     */
    public SignalH5JSBridge.Protocol.Sender getJSSender() {
        if (mSignalH5JSBridge != null) {
            return mSignalH5JSBridge.getSender();
        }
        return null;
    }

    /**
     * Stored as well as applied, so the next bridge created by setUpWebView gets the same
     * receiver.
     */
    public void registerJSReceiver(SignalH5JSBridge.Protocol.Receiver receiver) {
        this.mReceiver = receiver;
        if (mSignalH5JSBridge != null) {
            mSignalH5JSBridge.setReceiver(receiver);
        }
    }

    /**
     * Detaches from the parent before stopping, clearing and destroying the view.
     */
    public void onDestroy() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    private String mLiveId;
    private String mNonce;
    private long mLiveStartTime;
    private boolean mHasLiveInfo;

    /**
     * mHasLiveInfo lets setUpWebView replay these values on a later creation or rebuild.
     */
    public void setLiveInfo(String id, String nonce, long liveStartTime) {
        mLiveId = id;
        mNonce = nonce;
        mLiveStartTime = liveStartTime;
        mHasLiveInfo = true;
        if (mSignalH5Resource != null) {
            mSignalH5Resource.init(id, nonce, liveStartTime);
        }
    }

    /**
     * Gives the console handler a log file from the resource helper, or null before the helper
     * exists.
     */
    protected File onConsoleMessage(final ConsoleMessage consoleMessage) {
        if (mSignalH5Resource != null) {
            return mSignalH5Resource.onConsoleMessage(consoleMessage);
        }
        return null;
    }

    /**
     * Counts render-process rebuilds across the lifetime of this wrapper.
     */
    int reBuildCount = 0;

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
