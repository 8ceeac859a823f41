/*
 * Sets up a transparent, JavaScript-enabled web view over the room and registers an
 * OperationFunProvider under the name xesApp, through which the page sends messages back to
 * postMessage. postMessage moves each message onto the UI thread. It routes close, bar
 * show/hide/toggle and loaded to the page action, while rect_change updates the touch consumer's
 * rectangles. Those rectangles filter touches only after delegateTouchEvent has installed the
 * callback client. onDestroy removes the bridge before destroying the web view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.OperationH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.bll.ILiveInfoProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.OperationFunProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.X5TouchEventConsumer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.X5WebViewCallbackClient;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.operationh5.x5.X5WebViewClientExtension;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * The operation H5 page laid over the live room: a transparent web view whose page talks to the
 * room through {@link OperationFunProvider} ("xesApp"). Touches pass through to the room except on
 * the rectangles the page reports (rect_change); the page's close/bar/loaded messages go to the
 * {@link IOperationH5PageAction}.
 */
public class OperationH5View extends BaseLivePluginView implements OperationFunProvider.OnMessage {

    private final String mUrl;
    private final IOperationH5PageAction mPageAction;
    private final ILiveInfoProvider mLiveInfoProvider;
    private final DLLoggerToDebug mDebugLog;
    private final WebView mWebView;
    private final OperationFunProvider mFunProvider;
    /**
     * Shared by the callback client and the client extension set in delegateTouchEvent, and fed by
     * rect_change messages, so all three see the same rectangles.
     */
    private final X5TouchEventConsumer mTouchEventConsumer = new X5TouchEventConsumer();

    public OperationH5View(Context context, String url, IOperationH5PageAction pageAction,
                           ILiveInfoProvider liveInfoProvider, DLLoggerToDebug debugLog) {
        super(context);
        mUrl = url;
        mPageAction = pageAction;
        mLiveInfoProvider = liveInfoProvider;
        mDebugLog = debugLog;
        // The web view comes from the layout of getLayoutId, which must already be inflated when
        // super returns.
        mWebView = findViewById(R.id.wv_operation_h5);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps page navigation inside this web view.
        mWebView.setWebViewClient(new WebViewClient());
        // The bridge is built with an Activity, so the context is scanned for one rather than used
        // as it is.
        Activity activity = WebviewUtil.scanForActivity(context);
        mFunProvider = new OperationFunProvider(activity, mWebView, this, liveInfoProvider);
        mWebView.addJavascriptInterface(mFunProvider, "xesApp");
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_operation_h5_view;
    }

    /** Lets only touches on the page's reported rectangles reach the page. */
    public void delegateTouchEvent() {
        X5WebViewCallbackClient callbackClient = new X5WebViewCallbackClient(mWebView, mTouchEventConsumer);
        mWebView.setWebViewCallbackClient(callbackClient);
        // Without the X5 extension, only the callback client is set.
        if (mWebView.getX5WebViewExtension() != null) {
            mWebView.getX5WebViewExtension().setWebViewClientExtension(
                    new X5WebViewClientExtension(callbackClient, mTouchEventConsumer));
        }
    }

    public void loadUrl() {
        if (mDebugLog != null) {
            mDebugLog.d("loadUrl : " + mUrl);
        }
        mWebView.loadUrl(mUrl);
    }

    /**
     * jsCmd is passed to loadUrl, so it is expected as a javascript: command. Posting lets callers
     * on any thread use it.
     */
    public void executeJsCmd(final String jsCmd) {
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(jsCmd);
            }
        });
    }

    /**
     * Back goes to the page when it has taken the room's exit event (takeControlWithEvents): the page
     * is told through its message listener and the back press is consumed.
     */
    public boolean onUserBackPressed() {
        // When the page has not taken the exit event, returning false lets the room handle back
        // itself.
        if (mLiveInfoProvider.interceptBackEvent()) {
            try {
                // A JSON failure is only printed, and back is still consumed.
                mFunProvider.sendToWeb(new JSONObject().put("type", ILiveInfoProvider.EVENT_KEY_EXIT_ROOM).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return false;
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onDestroy() {
        mWebView.removeJavascriptInterface("xesApp");
        mWebView.destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // the page opens no activity of its own through this view
    }

    @Override
    public void postMessage(final JSONObject msg, final String type) {
        // called on the page's JS thread
        post(new Runnable() {
            @Override
            public void run() {
                if (mDebugLog != null) {
                    mDebugLog.d("postMessage " + type + " : " + msg);
                }
                // Types not in this chain are only logged.
                if (OperationH5Config.MESSAGE_CLOSE.equals(type)) {
                    mPageAction.onClose();
                } else if (OperationH5Config.MESSAGE_SHOWBAR.equals(type)) {
                    mPageAction.mediaControllerOnShow();
                } else if (OperationH5Config.MESSAGE_HIDEBAR.equals(type)) {
                    mPageAction.mediaControllerOnHide();
                } else if (OperationH5Config.MESSAGE_TOGGLEBAR.equals(type)) {
                    mPageAction.mediaControllerAuto();
                } else if (OperationH5Config.MESSAGE_RECT_CHANGE.equals(type)) {
                    // The message itself carries the new rectangles, and the touch consumer reads
                    // them from msg.
                    mTouchEventConsumer.updateRect(msg);
                } else if (OperationH5Config.MESSAGE_LOADED.equals(type)) {
                    mPageAction.h5Loaded();
                }
            }
        });
    }
}
