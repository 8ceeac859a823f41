/*
 * Base for exam pages shown in a Tencent X5 WebView (com.tencent.smtt). MyWebViewClient serves
 * requests from a local H5 cache when a matching file exists, tracks the failing URL of the
 * current load, and forwards page events to the empty hooks that subclasses override.
 * MyWebChromeClient turns JavaScript confirms into native dialogs, logs console output and
 * forwards progress and titles. The cache location comes from h5CachePath and h5CacheName, which
 * are set on the parent pager.
 */
package com.evrirex.parentsmeeting.modules.chinesepreview.courseware;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.logerhelper.UmsAgentUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.corebrowser.view.XesWebChromeClient;
import com.evrirex.lib.corebrowser.view.XesWebView;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.share.business.practice.entity.TestInfo;
import com.evrirex.parentsmeeting.share.business.practice.entity.TestRecord;
import com.evrirex.ui.dialog.VerifyCancelAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 考试web页面
 */

public class BaseExamCoursewarePager extends BaseExamQuestionPager {

    /**
     * Never assigned in this class; addJavascriptInterface and onConsoleMessage dereference it, so
     * it must be set before either runs.
     */
    protected XesWebView wvSubjectWeb;
    /**
     * URL of the last load error; it is cleared when a page starts, so a non-null value means an
     * error was reported since the current load began.
     */
    protected String failingUrl = null;

    public BaseExamCoursewarePager(Context context, List<TestInfo> testInfos) {
        super(context, testInfos);
    }

    public BaseExamCoursewarePager(Context context, List<TestInfo> testInfos, boolean isShowAnswer, TestRecord
            testRecord) {
        super(context, testInfos, isShowAnswer, testRecord);
    }

    @JavascriptInterface
    protected void addJavascriptInterface() {
        // Turns on scripts and DOM storage, fits pages in overview mode and hides the built-in
        // zoom controls.
        WebSettings settings = wvSubjectWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // Lets page media start without a user tap; this setting exists from API 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A secure page loads no plain-http content
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void showAnswer() {

    }

    @Override
    public View initView() {
        return null;
    }

    /**
     * Maps a request URL to a file in the H5 cache, or returns null so the WebView loads the
     * resource from the network.
     */
    private WebResourceResponse getWebResource(String url) {
        WebResourceResponse res = null;
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(h5CacheName)) {
                String[] split = url.split(h5CacheName);
                if (split.length > 1) {
                    File file = new File(h5CachePath + split[1]);
                    if (file.exists()) {
                        try {
                            // The extension is taken from the lower-cased URL, so "APP.JS" still
                            // maps. js and json get fixed types when the platform table has none,
                            // and any other unknown extension leaves mimeType null and skips the
                            // cache.
                            String suffix = MimeTypeMap.getFileExtensionFromUrl(url.toLowerCase());
                            String mimeType = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(suffix);
                            if (TextUtils.isEmpty(mimeType)) {
                                if ("js".equals(suffix)) {
                                    mimeType = "application/x-javascript";
                                }
                                if ("json".equals(suffix)) {
                                    mimeType = "application/json";
                                }
                            }
                            if (mimeType != null) {
                                // The open stream is handed to the response for the WebView to
                                // read and is not closed here.
                                InputStream inputStream = new FileInputStream(file);
                                res = new WebResourceResponse(mimeType, "utf-8", inputStream);
                            }
                        } catch (Exception e) {
                            // Any read error returns null, so the request falls back to the
                            // network.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return res;
    }

    /**
     * The empty hooks below are called by the inner clients; subclasses override the ones they
     * need.
     */
    protected void onPageStarted(WebView webView, String url, Bitmap bitmap) {

    }

    protected void onPageFinished(WebView webView, String url) {

    }

    protected void onReceivedError(WebView webView, int statusCode, String description, String failingUrl) {
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    protected void onProgressChanged(WebView webView, final int newProgress) {
    }

    public class MyWebViewClient extends ExamErrorWebViewClient {

        public MyWebViewClient() {
            super(BaseExamCoursewarePager.this.TAG);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            BaseExamCoursewarePager.this.onPageFinished(webView, url);
            logger.i("onPageFinished");
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            logger.i("onPageStarted");
            // Cleared before the super call and the hook, so a new load never reports the previous
            // page's error.
            BaseExamCoursewarePager.this.failingUrl = null;
            super.onPageStarted(webView, url, bitmap);
            BaseExamCoursewarePager.this.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onReceivedError(WebView webView, int statusCode, String description,
                                    String failingUrl) {
            logger.i("onReceivedError");
            // Logs the failure with the pager's tag before storing it and notifying the hook.
            UmsAgentManager.umsAgentDebug(mContext, LogerTag.DEBUG_WEBVIEW_ERROR,
                    TAG + ",failingUrl=" + failingUrl + "&&," + statusCode + "&&," + description);
            BaseExamCoursewarePager.this.failingUrl = failingUrl;
            BaseExamCoursewarePager.this.onReceivedError(webView, statusCode, description,
                    failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // The default hook returns false, which lets the WebView load the URL itself.
            return BaseExamCoursewarePager.this.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The local cache is checked first, and only a miss reaches the parent client.
            WebResourceResponse response = getWebResource(url);
            if (response != null) {
                logger.i("cacheHit:" + url);
                return response;
            }
            logger.i("noCache:" + url);
            return super.shouldInterceptRequest(view, url);
        }

    }


    public class MyWebChromeClient extends XesWebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            BaseExamCoursewarePager.this.onProgressChanged(webView, i);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult
                result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final
        JsResult result) {
            // Replaces the page's confirm() with a native dialog whose OK and Cancel buttons
            // complete the JsResult; returning true tells the WebView that these buttons will
            // supply the result.
            VerifyCancelAlertDialog dialog = new VerifyCancelAlertDialog(mContext,
                    ContextManager.getApplication(), false, 1);
            dialog.setVerifyBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.confirm();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setCancelBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    result.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            dialog.setCancelShowText("取消").setVerifyShowText("确定").initInfo(message, 200).showDialog();
            return true;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage cmsg) {
            ConsoleMessage.MessageLevel level = cmsg.messageLevel();
            // Warnings are reported as errors too; every message, of any level, goes to
            // UmsAgentUtil and then to the default handler.
            boolean error = level == ConsoleMessage.MessageLevel.ERROR || level == ConsoleMessage.MessageLevel.WARNING;
            UmsAgentUtil.webConsoleMessage(mContext, TAG, wvSubjectWeb.getUrl(), cmsg, error);
            return super.onConsoleMessage(cmsg);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            BaseExamCoursewarePager.this.onReceivedTitle(webView, s);
        }
    }

    /**
     * Receives page titles forwarded by MyWebChromeClient; it does nothing by default.
     */
    public void onReceivedTitle(WebView webView, String s) {

    }
}
