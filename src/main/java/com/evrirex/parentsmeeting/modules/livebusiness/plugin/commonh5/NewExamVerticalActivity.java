/*
 * Hosts an exam H5 page in portrait. It reads ids and the exam URL from the launching intent, sets
 * matching cookies, appends any missing ids to the query string and loads the page through a
 * cache-aware WebView. The page stays hidden behind a loading view until the H5 posts a
 * loadComplete message over the xesApp JavaScript bridge. If that message does not arrive within
 * h5TimeoutMS while the cache manager reports preload, the same URL is loaded again in mode 0.
 * Bridge messages also update gold, hide the back or refresh button and close the page, and
 * results leave as EventBus events.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.liveloading.VideoLoadingImgView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XesBaseActivity;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.screen.XesBarUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.business.commonh5.ExamH5CloseEvent;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.CacheWebView;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.ErrorWebViewClient;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.WebViewCache;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LCH5Log;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveLoggerFactory;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewExamVerticalActivity extends XesBaseActivity implements View.OnClickListener {

    private Logger logger = LiveLoggerFactory.getLogger(getClass().getSimpleName());
    protected String TAG = getClass().getSimpleName();
    private Handler mHandler = LiveMainHandler.createMainHandler();
    //文件选取
    public static final int FILECHOOSER_REQUESTCODE = 8083;
    private View loadingView;
    private View backView;
    private View refreshView;
    private VideoLoadingImgView commonLoadingView;
    private CacheWebView webView;
    private MyWebViewClient myWebViewClient;
    /**
     * Load mode passed to cacheManager.loadUrl. It starts at 1, which arms loadingTimeout, and
     * loadingTimeout switches it to 0, which does not re-arm it.
     */
    private int mCurrentMode = 1;
    private String classId;
    private String stuId;
    private String h5Url;
    private String coachId;
    private String appVersion;
    private boolean isPlayBack;
    private String stuCouId;
    private String courseId;
    private String planId;
    private String mainTeacherId;
    /**
     * Full URL actually loaded: h5Url plus mUrlParameters. Both the timeout fallback and refresh
     * reuse it.
     */
    private String mCurrrentUrl;
    /**
     * Query fragment from getUrlBaseSufix, computed once in initData.
     */
    private String mUrlParameters;
    /**
     * Whether the latest load came from refresh; onPageFinished reads it to reveal the page
     * without waiting for loadComplete.
     */
    private boolean reload;
    private boolean isLoadComplete;// 页面是否加载完毕
    private ConfirmAlertDialog backAlertDialog;
    private LCH5CacheManager cacheManager;
    /**
     * Pending file chooser callback, answered either in onActivityResult or with null when a new
     * chooser replaces it.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    private LiveCommonH5JsProvider jsProvider;
    /**
     * True once loadUrl() has run and false after closeH5Page; onUserBackPressed uses it to decide
     * whether back is consumed by the exit dialog.
     */
    private boolean isOpen;
    private String mExamId;
    private ConfirmAlertDialog timeoutDialog;
    private String interactId;
    private String operationId;
    /**
     * Delay in milliseconds before loadingTimeout fires, defaulting to 10000 when the intent has
     * no h5TimeoutMS extra.
     */
    private int h5TimeoutMS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_business_activity_exam_vertical_new);
        // Registered before any load so forceResult events reach onExamH5Event; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        // The order matters: views must exist before loads touch them, initData fills the ids the
        // cookies use, and initCacheInfo creates cacheManager, which loadUrl(int, String, boolean)
        // calls without a null check.
        initView();
        initData();
        initCacheInfo();
        loadUrl();
    }

    private void initView() {

        webView = (CacheWebView) findViewById(R.id.live_business_live_commonh5_webview);
        loadingView = findViewById(R.id.live_business_rl_webView_loading_container);
        commonLoadingView = findViewById(R.id.live_business_iv_video_loading);
        backView = findViewById(R.id.live_business_live_commonh5_back);
        refreshView = findViewById(R.id.live_business_live_commonh5_refresh);

        // On devices that support it, the root is padded by the status bar height so the content
        // starts below a light status bar.
        if (XesBarUtils.supportStatusBar()) {
            XesBarUtils.setLightStatusBar(this, true);
            View rlRoot = findViewById(R.id.rl_exam_vertical_root);
            int status = XesBarUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
            rlRoot.setPadding(0, status, 0, 0);
            rlRoot.setLayoutParams(layoutParams);
        }
        backView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        LCH5Log.log("ExamVerticalActivity/initView");
    }

    private void initData() {
        Intent intent = this.getIntent();
        // On a bad intent, a finish gold event is posted and the activity finishes. onCreate still
        // goes on to initCacheInfo and loadUrl(), which skips loading because h5Url is empty.
        if (intent == null) {
            LCH5Log.log("试卷地址错误/intent==null");
            XesToastUtils.showToast("试卷地址错误");
            sendEventBus(-1, true);
            finish();
            return;
        }
        isPlayBack = intent.getBooleanExtra("isPlayBack", false);
        interactId = intent.getStringExtra("interactId");
        h5Url = intent.getStringExtra("h5Url");
        operationId = intent.getStringExtra("operationId");
        // The missing-extra default is 10000 ms.
        h5TimeoutMS = intent.getIntExtra("h5TimeoutMS", 10000);
        if (TextUtils.isEmpty(h5Url)) {
            LCH5Log.log("试卷地址错误/h5Url为空");
            XesToastUtils.showToast("试卷地址错误");
            sendEventBus(-1, true);
            finish();
            return;
        }
        stuId = intent.getStringExtra("stuId");
        stuCouId = intent.getStringExtra("stuCouId");
        classId = intent.getStringExtra("classId");
        courseId = intent.getStringExtra("courseId");
        coachId = intent.getStringExtra("coachId");
        planId = intent.getStringExtra("planId");
        mainTeacherId = intent.getStringExtra("mainTeacherId");
        appVersion = AppUtils.getAppVersionName(mContext);
        mUrlParameters = getUrlBaseSufix(h5Url);
        // The exam id comes from the regex parser, so it is null unless the value is purely
        // alphanumeric.
        mExamId = getParamByUrl(h5Url, "examId");
        LCH5Log.log("ExamVerticalActivity/initData");
    }

    /**
     * Cookies on .evrirex.com carry the same ids as the query string and must be set before the
     * first load. Enabling preload here is what lets loadingTimeout fall back.
     */
    private void initCacheInfo() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(".evrirex.com", "stuCouId=" + stuCouId);
        cookieManager.setCookie(".evrirex.com", "classId=" + classId);
        cookieManager.setCookie(".evrirex.com", "courseId=" + courseId);
        cookieManager.setCookie(".evrirex.com", "planId=" + planId);
        cookieManager.setCookie(".evrirex.com", "stuId=" + stuId);
        cookieManager.setCookie(".evrirex.com", "currentVersion=" + appVersion);
        cookieManager.setCookie(".evrirex.com", "isPlayBack=" + (isPlayBack ? 1 : 0));
        cookieManager.setCookie(".evrirex.com", "coachId=" + coachId);
        cookieManager.setCookie(".evrirex.com", "mainTeacherId=" + mainTeacherId);
        cacheManager = new LCH5CacheManager(mContext);
        cacheManager.setEnablePreload(true);
        cacheManager.setExamId(mExamId);
    }

    private void loadUrl() {
        // Each full (re)load first dismisses the exit and timeout dialogs and attaches fresh
        // clients and a fresh bridge.
        cancelDialogs();
        initWebView();

        if (!TextUtils.isEmpty(h5Url)) {
            // Picks the separator by whether h5Url already has a query. For example "h?examId=7"
            // becomes "h?examId=7&cw_platform=android&...", while "h" becomes
            // "h?cw_platform=android&...".
            if (h5Url.contains("?")) {
                mCurrrentUrl = h5Url + "&" + mUrlParameters;
            } else {
                mCurrrentUrl = h5Url + "?" + mUrlParameters;
            }
            // Mode 1 is set before loading so the loading timeout is armed for the first attempt.
            mCurrentMode = 1;

            loadUrl(mCurrentMode, mCurrrentUrl, false);
            LCH5Log.log("ExamVerticalActivity/loadUrl(" + mCurrrentUrl + ")");
        }
        isOpen = true;
    }

    /**
     * Builds the query fragment that loadUrl() appends to the exam URL. Each key is added only
     * when the URL text does not already contain it as a case-sensitive substring anywhere. The
     * result always starts with "cw_platform=android" and has no leading separator. For
     * "h?examId=7" it is "cw_platform=android&currentVersion=<ver>&stuId=...&stuCouId=...".
     */
    private String getUrlBaseSufix(String url) {
        String parame = "";
        if (!url.contains("currentVersion")) {
            parame += "cw_platform=android&currentVersion=" + appVersion;
        } else {
            parame += "cw_platform=android";
        }
        if (!url.contains("stuId")) {
            parame += "&stuId=" + stuId;
        }
        if (!url.contains("courseId")) {
            parame += "&courseId=" + courseId;
        }
        if (!url.contains("classId")) {
            parame += "&classId=" + classId;
        }
        if (!url.contains("isPlayback")) {
            parame += "&isPlayback=" + (isPlayBack ? "1" : "0");
        }
        if (!url.contains("coachId")) {
            parame += "&coachId=" + coachId;
        }
        if (!url.contains("stuCouId")) {
            parame += "&stuCouId=" + stuCouId;
        }
        return parame;
    }

    private void cancelDialogs() {
        // Each dialog is cancelled only if it was created and is showing.
        if (backAlertDialog != null && backAlertDialog.isDialogShow()) {
            backAlertDialog.cancelDialog();
        }
        if (timeoutDialog != null && timeoutDialog.isDialogShow()) {
            timeoutDialog.cancelDialog();
        }
    }

    private String parseExamId(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter("examId");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据参数名获取url中的参数
     *
     * @param url
     * @param parme 参数名
     * @return 参数值，未找到时为 null
     */
    public static String getParamByUrl(String url, String parme) {
        String resultValue = null;
        url += "&";
        String regex =  "(\\?|&){1}#{0,1}" + parme + "=[a-zA-Z0-9]*(&{1})";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        if (m.find()) {
            String params = m.group(0);
            String[] values = params.split("=");
            resultValue = values[1];
            resultValue = resultValue.replace("&", "");
        }
        return resultValue;

    }

    private void initWebView() {
        // Transparent colour and zero background alpha let the layout behind show through the
        // WebView.
        webView.setBackgroundColor(0);//设置网页的背景色
        webView.getBackground().setAlpha(0);//设置网页的背景透明度
        myWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(myWebViewClient);
        MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
        webView.setWebChromeClient(myWebChromeClient);
        jsProvider = new LiveCommonH5JsProvider(webView, new LiveCommonH5JsProvider.OnMessage() {
            @Override
            public void postMessage(String data, final JSONObject message, String origin) {
                LCH5Log.log("postMessage(h5----->android): " + message);
                // Bridge callbacks are handed to mHandler so the view changes below run on that
                // handler's thread. Any exception is caught and reported instead of crashing.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String type = message.optString("type");
                            // loadComplete is the normal signal that reveals the page. It stops
                            // the load monitor, marks the load done, posts a success log event and
                            // cancels the fallback timeout.
                            if ("loadComplete".equals(type)) {
                                XesMonitor.endMonitor("interactQueLoad", new XesMonitorConfig().addCpu().addMem().addFps(webView));
                                isLoadComplete = true;
                                sendEventBus(true, h5Url, 1, mCurrrentUrl, true);
                                mHandler.removeCallbacks(loadingTimeout);
                                webView.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                                commonLoadingView.setVisibility(View.GONE);
                                LCH5Log.log("postMessage(h5----->android): " + String.valueOf(message) + "显示web隐藏loading" + System.currentTimeMillis());
                            } else if ("closeWebview".equals(type)) {
                                // The gold reported at close comes from data.goldNum, or -1 when
                                // that key is absent. With no data object, mGold keeps its last
                                // value.
                                JSONObject dataJson = message.optJSONObject("data");
                                if (dataJson != null) {
                                    mGold = dataJson.optInt("goldNum", -1);
                                }
                                closeH5Page();
                                LCH5Log.log("postMessage(h5----->android): " + String.valueOf(message) + "closeH5Page");
                            } else if ("hideRefresh".equals(type)) {
                                JSONObject dataJson = message.optJSONObject("data");
                                if (dataJson != null) {
                                    // A missing "hidden" counts as false, so the button is shown.
                                    boolean hidden = dataJson.optBoolean("hidden", false);
                                    refreshView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                                    LCH5Log.log("postMessage(h5----->android): " + String.valueOf(message) + "/hidden=" + hidden);
                                }
                            } else if ("hideBack".equals(type)) {
                                JSONObject dataJson = message.optJSONObject("data");
                                if (dataJson != null) {
                                    boolean hidden = dataJson.optBoolean("hidden", false);
                                    backView.setVisibility(hidden ? View.GONE : View.VISIBLE);
                                    LCH5Log.log("postMessage(h5----->android): " + String.valueOf(message) + "//hidden=" + hidden);
                                }
                            } else if ("gold".equals(type)) {
                                JSONObject dataJson = message.optJSONObject("data");
                                if (dataJson != null) {
                                    int num = dataJson.optInt("num", 0);
                                    // Only positive gold counts are stored and posted as a
                                    // non-finishing gold event; zero, negative or absent values
                                    // are ignored.
                                    if (num > 0) {
                                        mGold = num;
                                        sendEventBus(num, false);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LiveCrashReport.postCatchedException(TAG, e);
                        }
                    }
                });
            }
        });
        // The page reaches jsProvider under the name "xesApp".
        webView.addJavascriptInterface(jsProvider, "xesApp");
        if (AppConfig.DEBUG) {
            LCH5Log.log("webview open debug");
            // Remote web debugging is enabled only in debug builds.
            CacheWebView.setWebContentsDebuggingEnabled(true);// 设置web页面调试模式
        }
    }

    /**
     * Gold earned on this page, -1 until the H5 reports some. sendCloseEvent carries it.
     */
    private int mGold = -1;

    /**
     * Posts a gold update. finish=true with gold -1 is what the error and close paths send.
     */
    private void sendEventBus(int gold, boolean finish) {
        ExamH5GoldUpdateEvent event = new ExamH5GoldUpdateEvent();
        event.setGold(gold);
        event.setFinish(finish);
        EventBus.getDefault().post(event);
    }

    /**
     * Posts a load log event; only the loadComplete handler calls it, with success and preload
     * both true.
     */
    private void sendEventBus(boolean success, String h5Url, int type, String loadUrl, boolean preload) {
        ExamH5LogEvent event = new ExamH5LogEvent(success, h5Url, type, loadUrl, preload);
        EventBus.getDefault().post(event);
    }

    /**
     * Shared by first load, fallback and refresh. Each call blanks the page, hides it behind the
     * loading views and starts the load monitor. A null webView, after release, makes this a no-op
     * apart from storing the reload flag.
     */
    private void loadUrl(final int mode, final String url, final boolean reload) {
        this.reload = reload;
        if (webView == null) {
            return;
        }
        XesMonitor.startMonitor("interactQueLoad", new XesMonitorConfig().addCpu().addMem().addFps(webView));
        isLoadComplete = false;
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        commonLoadingView.setVisibility(View.VISIBLE);
        logger.d("url==" + url);
        // cacheManager is told the mode before the WebView requests anything, since
        // shouldInterceptRequest asks it for every resource.
        cacheManager.loadUrl(mode);
        // On refresh the cache strategy is set to NORMAL and the cache cleared. A blank or
        // about:blank WebView gets a fresh load of mCurrrentUrl instead of the url argument, and
        // any other page is reloaded in place.
        if (reload) {
            webView.setCacheStrategy(WebViewCache.CacheStrategy.NORMAL);
            webView.clearCache();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            if (TextUtils.isEmpty(webView.getUrl()) || "about:blank".equals(webView.getUrl())) {
                webView.loadUrl(mCurrrentUrl);
                LCH5Log.log("webview load url: " + url + ", mode=" + mode + ",time=" + System.currentTimeMillis());
            } else {
                webView.reload();
                LCH5Log.log("webview reload url: " + webView.getUrl() + ",, mode=" + mode + ",time=" + System.currentTimeMillis());
            }

        } else {
            webView.loadUrl(url);
            LCH5Log.log("webview load url: " + url + ",,, mode=" + mode + ",time=" + System.currentTimeMillis());
        }
        // This checks the field, not the mode argument, so once loadingTimeout has set mode 0
        // neither its own load nor later refreshes arm the timer again. Removing first keeps at
        // most one pending timeout.
        if (mCurrentMode == 1) {
            mHandler.removeCallbacks(loadingTimeout);
            mHandler.postDelayed(loadingTimeout, h5TimeoutMS);
        }
    }

    /**
     * Falls back at most once per mode-1 load. It does so only if the page has not posted
     * loadComplete, the WebView still exists and the cache manager reports preload. The retry uses
     * mode 0 with the same URL.
     */
    private Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            if (webView != null && cacheManager != null
                    && cacheManager.isPreload()
                    && !isLoadComplete) {
                LCH5Log.log("load timeout: 转线上");
                mCurrentMode = 0;
                loadUrl(mCurrentMode, mCurrrentUrl, false);
            }
        }
    };

    public void closeH5Page() {
        // The timeout is removed before release so it cannot reload into a destroyed page.
        mHandler.removeCallbacks(loadingTimeout);

        release();

        cancelDialogs();
        isOpen = false;
        // The finishing gold event and the close event, carrying mGold and the ids, are posted
        // before finish().
        sendEventBus(-1, true);
        sendCloseEvent();
        finish();
    }

    private void sendCloseEvent() {
        ExamH5CloseEvent e = new ExamH5CloseEvent();
        e.setGold(mGold);
        e.setStuId(stuId);
        e.setInteractId(interactId);
        e.setPlanId(planId);
        EventBus.getDefault().post(e);
    }

    private void release() {
        try {
            // The WebView is detached from its parent before destroy() and then nulled. This makes
            // a second call, from onDestroy after closeH5Page, do nothing.
            if (webView != null) {
                webView.clearHistory();
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
                webView = null;
                LCH5Log.log("webview destroy");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LCH5Log.loge("webview destroy error", e);
        }
    }

    /**
     * Returns true when the exit dialog was shown, so the back key is consumed. Before loadUrl()
     * runs or after closing, it returns false and normal back handling applies.
     */
    public boolean onUserBackPressed() {
        if (isOpen) {
            showBackDialog();
            return true;
        } else {
            return false;
        }
    }

    private void showBackDialog() {
        // One dialog instance is reused; its text and listeners are set again on every show.
        if (backAlertDialog == null) {
            backAlertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, 1);
        }
        backAlertDialog.initInfo("确认退出互动页面？" + "\n" + "需要退出直播间重新进入才能继续");
        backAlertDialog.setVerifyShowText("退出");
        backAlertDialog.setCancelShowText("取消");
        backAlertDialog.showDialog();
        backAlertDialog.setVerifyBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LCH5Log.log("user close");
                closeH5Page();
            }
        });
        backAlertDialog.setCancelBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertDialog.cancelDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_business_live_commonh5_back) {
            onUserBackPressed();
        }
        if (v.getId() == R.id.live_business_live_commonh5_refresh) {
            LCH5Log.log("user refresh");
            // Refresh keeps the current mode, so after a timeout fallback it reloads in mode 0.
            loadUrl(mCurrentMode, mCurrrentUrl, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamH5Event(ExamH5Event event) {
        if (event == null) {
            return;
        }
        logger.d("onExamH5Event: " + event.getType());
        // Only "forceResult" is forwarded. The H5 receives {"type":"forceResult"} with origin "*".
        if (!"forceResult".equals(event.getType())) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("type", "forceResult");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendToH5(data, "*");
        LCH5Log.log("通知H5收题：" + data);
    }

    public void sendToH5(JSONObject data, String origin) {
        // No-op until initWebView has created the bridge.
        if (jsProvider != null) {
            jsProvider.transmitToCourseware(data, origin);
        }
    }

    private class MyWebViewClient extends ErrorWebViewClient {

        /**
         * Reset when a page starts and set by any error callback below.
         */
        private boolean isError = false;

        public MyWebViewClient() {
            super(TAG);
        }

        public boolean isError() {
            return isError;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            isError = false;
            logger.d("onPageStarted: url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            logger.d("onPageFinished: isError = " + isError + ", url = " + url);
            // On refresh the page is revealed when its load finishes, if the loading view is still
            // showing. On other loads the reveal waits for the H5's loadComplete message.
            if (reload) {
                if (loadingView.isShown()) {
                    view.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);
                    commonLoadingView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // The cache manager answers first; a null response leaves the request to the base
            // client.
            WebResourceResponse response = cacheManager.shouldInterceptRequest(view, url);
            if (response != null) {
                return response;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView webView, int state, String remark, String url) {
            super.onReceivedError(webView, state, remark, url);
            isError = true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError error) {
            super.onReceivedError(webView, webResourceRequest, error);
            isError = true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            isError = true;
        }

        @Override
        public void onReceivedHttpError(WebView webView, String s, int i, String s1) {
            super.onReceivedHttpError(webView, s, i, s1);
            isError = true;
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            isError = true;
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return onUserBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                // A still-pending callback is answered with null before being replaced, so the
                // earlier request ends with no files.
                if (mUploadMessageAboveL != null) {
                    mUploadMessageAboveL.onReceiveValue(null);
                    mUploadMessageAboveL = null;
                }
                mUploadMessageAboveL = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // The chooser is started only when mContext is an Activity; the result returns
                // through onActivityResult with FILECHOOSER_REQUESTCODE.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_REQUESTCODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true means this client takes responsibility for calling filePathCallback.
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case FILECHOOSER_REQUESTCODE:
                if (null != mUploadMessageAboveL) {
                    // parseResult turns the chooser result into a Uri array, null when cancelled,
                    // and the callback is cleared after its single answer.
                    Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                    mUploadMessageAboveL.onReceiveValue(results);
                    mUploadMessageAboveL = null;
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, intent);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The pending timeout is removed and the WebView released here too, covering exits that
        // skip closeH5Page.
        mHandler.removeCallbacks(loadingTimeout);
        release();
    }
}
