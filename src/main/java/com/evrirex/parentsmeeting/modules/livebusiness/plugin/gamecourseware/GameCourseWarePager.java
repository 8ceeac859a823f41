/*
 * Hosts the game courseware's H5 page in a WebView that is placed into the live room layout.
 * loadCourseWare shows a loading view, sets up the WebView with a course cache, JS bridge and load
 * timeout, and attaches the pager to a region chosen by live type. onLoadComplete reveals the
 * page, sendToCourseware pushes messages through the bridge, and releaseCourseWare or onDestroy
 * tear the WebView down. The cache created in initWebView is shared by the progress callback, the
 * console hook and the request interceptor, so loadCourseWare must run before these WebView
 * callbacks fire.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.gamecourseware;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.liveloading.LiveLoadingEntity;
import com.evrirex.base.live.framework.liveloading.LiveLoadingManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.BaseCoursewareNativePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.NewCourseCache;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.OnHttpCode;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import java.io.File;

import org.json.JSONObject;

public class GameCourseWarePager extends BaseCoursewareNativePager {

    protected ImageView ivWebViewClose;
    protected StaticWeb mXesApp;
    protected RelativeLayout rlWebViewLoad;
    protected LinearLayout rlWebViewLoadFail;
    protected Button btCourseReload;
    protected final DLLoggerToDebug mLogToFile;
    /**
     * True when the courseware resources are served from the local cache rather than the network.
     */
    private boolean isPreload;
    private long loadStartTime;
    private long loadEndTime;
    /**
     * Created afresh on every initWebView call.
     */
    private NewCourseCache newCourseCache;
    private final StaticWeb.OnMessage mOnMessage;
    private final String mPlanId;
    private final String mPageIds;
    private final ILiveRoomProvider mLiveRoomProvider;


    public GameCourseWarePager(Context context, DLLogger dlLogger, ILiveRoomProvider liveRoomProvider,
                               String planId, String pageIds, String liveId,
                               StaticWeb.OnMessage onMessage) {
        super(context, dlLogger, liveId);
        mLogToFile = new DLLoggerToDebug(dlLogger, GameCourseConfig.TAG);
        mLiveRoomProvider = liveRoomProvider;
        mPlanId = planId;
        mPageIds = pageIds;
        mOnMessage = onMessage;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livevideo_h5_future_courseware_native_game;
    }

    @Override
    public void initViews() {
        wvSubjectWeb = (WebView) findViewById(R.id.wv_livevideo_subject_web_new);
        ivWebViewClose = (ImageView) findViewById(R.id.iv_live_business_future_course_close);
        rlWebViewLoad = (RelativeLayout) findViewById(R.id.live_business_rl_webView_loading_container);
        rlWebViewLoadFail = (LinearLayout) findViewById(R.id.ll_live_business_future_course_load_fail);
        btCourseReload = (Button) findViewById(R.id.bt_live_business_future_course_fail_reload);
    }

    /**
     * Returns whether the resources come from the local cache. The root view is detached from any
     * current parent first, so attaching it again does not fail on a view that already has a
     * parent.
     */
    public boolean loadCourseWare(BaseLivePluginDriver driver, String courseWebUrl, String url, String liveType) {
        startLoading();
        boolean b = initWebView(courseWebUrl, url);
        View inflateView = getRootView();
        ViewParent parent = inflateView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(inflateView);
        }
        // Live type "2" puts the page in the "live_video" region, and every other value, null
        // included, puts it in "ppt".
        if (TextUtils.equals(liveType, "2")) {
            mLiveRoomProvider.addView(driver, this, "course_ware_view", new LiveViewRegion("live_video"));
        } else {
            mLiveRoomProvider.addView(driver, this, "course_ware_view", new LiveViewRegion("ppt"));
        }
        return b;
    }

    public void reloadUrl(String url) {
        wvSubjectWeb.loadUrl(url);
    }

    /**
     * The timeout callback is removed before the WebView is destroyed, so a pending timeout cannot
     * call reload on a destroyed view.
     */
    public void releaseCourseWare() {
        LiveMainHandler.removeCallbacks(showTimeOutDialogRunnable);
        mLiveRoomProvider.removeView(this);
        wvSubjectWeb.destroy();
    }

    /**
     * The WebView stays invisible under the loading view until onLoadComplete shows it.
     */
    private void startLoading() {
        wvSubjectWeb.setVisibility(View.INVISIBLE);
        LiveLoadingEntity liveLoadingEntity = new LiveLoadingEntity(viewLevelTag, (ViewGroup) getInflateView());
        LiveLoadingManager.newInstance().showLoading((Activity) mContext, GameCourseWarePager.class, liveLoadingEntity);
    }

    private void stopLoading() {
        LiveLoadingManager.newInstance().hideLoading(GameCourseWarePager.class);
        rlWebViewLoadFail.setVisibility(View.GONE);
    }

    @Override
    protected void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Relies on initWebView having created newCourseCache.
        newCourseCache.onProgressChanged(newProgress);
    }


    private boolean initWebView(String courseWebUrl, String url) {
        // A GroupCourseCache is what serves cached courseware files to the WebView.
        newCourseCache = new GroupCourseCache(mContext, mLiveRoomProvider, mPlanId, mPageIds, true);
        addJavascriptInterface();
        initWebViewClick();
        // Color 0 together with alpha 0 makes the WebView background fully transparent, so the
        // layout shows through around the page.
        wvSubjectWeb.setBackgroundColor(0);
        wvSubjectWeb.getBackground().setAlpha(0);
        wvSubjectWeb.setWebChromeClient(new MyWebChromeClient() {
            @Override
            protected File getLocalFile(ConsoleMessage consoleMessage) {
                return newCourseCache.onConsoleMessage(wvSubjectWeb, consoleMessage);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // After the page has loaded, any console message mentioning "sendToCourseware" is
                // reported as a caught exception.
                if (isLoadComplete) {
                    String message = consoleMessage.message() + "";
                    if (message.contains("sendToCourseware")) {
                        LiveCrashReport.postCatchedException(new Exception());
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });
        CourseWebViewClient myWebViewClient = new CourseWebViewClient();
        newCourseCache.setOnHttpCode(myWebViewClient);
        // The bridge object is built only once and reused on later loads, keeping the original URL
        // and message listener.
        if (mXesApp == null) {
            mXesApp = new StaticWeb(dlLogger, wvSubjectWeb, courseWebUrl, creattime, mOnMessage);
        }
        wvSubjectWeb.addJavascriptInterface(mXesApp, "xesApp");
        // The platform flag is added with "&" if the URL already has a query string, and with "?"
        // otherwise.
        if (url.contains("?")) {
            wvSubjectWeb.loadUrl(url + "&cw_platform=android");
            mLogtf.d("自习室游戏互动_WebView开始加载URL：" + url + "&cw_platform=android");
        } else {
            wvSubjectWeb.loadUrl(url + "?cw_platform=android");
            mLogtf.d("自习室游戏互动_WebView开始加载URL：" + url + "?cw_platform=android");
        }
        // Any earlier timeout is cancelled and the completion flag cleared before a new 2000 ms
        // timeout is armed.
        LiveMainHandler.removeCallbacks(showTimeOutDialogRunnable);
        isLoadComplete = false;
        LiveMainHandler.postDelayed(showTimeOutDialogRunnable, 2000);
        // A result of 1 or 0 counts as a cache hit. Any other value, for example 2, means the
        // resources are loaded over the network.
        int loadCourseWareUrl = newCourseCache.loadCourseWareUrl(url);
        if (loadCourseWareUrl != 0) {
            isPreload = loadCourseWareUrl == 1;
        } else {
            isPreload = true;
        }
        String msg = !isPreload ? "课件资源：走网络" : "课件资源：走本地缓存";
        mLogtf.d(msg);
        // The toast appears only when AppConfig.isPulish is false.
        if (!AppConfig.isPulish) {
            XesToastUtils.showToast(msg);
        }
        loadStartTime = System.currentTimeMillis();
        return isPreload;
    }

    protected void onLoadComplete(String tag, JSONObject object) {
        // The flag is set at once rather than inside the posted block, so a timeout that runs
        // before the post will not reload a page that has already loaded.
        isLoadComplete = true;
        post(() -> {
            wvSubjectWeb.setVisibility(View.VISIBLE);
            ivWebViewClose.setVisibility(View.GONE);
            stopLoading();
        });
        loadEndTime = System.currentTimeMillis();
        mLogtf.d("自习室游戏互动_WebView加载完毕");
    }

    /**
     * Logged at once, then sent on the view's thread. If the bridge has not been created yet, the
     * message is only logged and dropped.
     */
    protected void sendToCourseware(final String type) {
        mLogToFile.d("给H5传递消息 ： " + type);
        post(() -> {
            mLogtf.d("sendToCourseware(): type = " + type);
            if (mXesApp != null) {
                mXesApp.transmitToCourseware(type);
            } else {
                mLogtf.d("sendToCourseware(): mXesApp is null!!!");
            }
        });
    }


    /**
     * Destroys only the WebView. The view stays attached and the timeout callback is left in
     * place.
     */
    public void onDestroy() {
        if (wvSubjectWeb != null) {
            wvSubjectWeb.destroy();
        }
    }

    private boolean isLoadComplete = false;
    /**
     * Once set by a timeout, it stays set for this pager instance, so every later request skips
     * the course cache.
     */
    private boolean isLoadTimeout = false;

    // Reloads the page if it has not finished loading in time
    private Runnable showTimeOutDialogRunnable = new Runnable() {

        @Override
        public void run() {
            // On timeout the page is stopped and reloaded, and the failure layout stays hidden.
            if (!isLoadComplete) {
                isLoadTimeout = true;
                wvSubjectWeb.stopLoading();
                wvSubjectWeb.reload();
                rlWebViewLoadFail.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Registered with the course cache as its HTTP status listener. Its request hook serves cached
     * files until the first timeout.
     */
    class CourseWebViewClient extends MyWebViewClient implements OnHttpCode {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            String url = request.getUrl() + "";
            if (!isLoadTimeout) {
                WebResourceResponse shouldInterceptRequest = null;
                // A null result from the cache falls through to the default handling below.
                shouldInterceptRequest = newCourseCache.shouldInterceptRequest(webView, url);
                if (shouldInterceptRequest != null) {
                    logger.d("shouldInterceptRequest:url=" + url);
                    return shouldInterceptRequest;
                }
            }
            return super.shouldInterceptRequest(webView, url);
        }

        @Override
        public void onHttpCode(String url, int code) {
            // Passes the cache's HTTP status on to the error callback with an empty description.
            onReceivedHttpError(wvSubjectWeb, url, code, "");
        }

        @Override
        protected void otherMsg(StableLogHashMap logHashMap, String msg) {

        }

        @Override
        public void onReceivedHttpError(WebView webView, String msg, int code, String description) {

        }
    }

}
