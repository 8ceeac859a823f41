/*
 * Shows one interactive courseware question in a WebView shared through CourseWebViewProvider,
 * loads the courseware entity's pages by index, and passes answers between the page script and
 * native code. Each load goes through loadCourse, which resets the per-load flags and asks
 * NewCourseCache whether the page is preloaded. loadUrl then either loads the page directly or, in
 * no-loading mode, reuses an already built player page by sending it a changePage message.
 * CourseWebViewClient serves cached index, script and resource responses, and timeout runnables on
 * the main handler either reload online or show the failure panel unless loadComplete has marked
 * the page complete first. Answers are stored per page by setUserAnswer and flattened for
 * submission by getSubmitFutureCourseInfo; destroy must run to drop the pending runnables and the
 * event-bus observer.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.pager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.liveloading.LiveLoadingEntity;
import com.evrirex.base.live.framework.liveloading.LiveLoadingManager;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.screen.XesScreenUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.BaseCoursewareNativePager;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.NewCourseCache;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.OnHttpCode;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.StaticWeb;
import com.evrirex.parentsmeeting.modules.livebusiness.basepager.web.WebInstertJs;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.CourseWarePageEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.basequestion.entity.ViewSizeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.StableLogHashMap;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.CloseViewPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.CourseWebViewProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureCourseWareSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.FutureQuestionAnswerViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.driver.FutureCourseWareDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.FutureCourseFeedBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBrageListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.interfaces.H5JsBridgeCallListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.futurecourseware.util.FutureMonitor;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.question.AnswerStateEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.question.QuestionManager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessLiveUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its FutureCourseFeedBack callbacks map onto the pager's own actions: refreshCourse calls
 * reload(0), and commitCourse requests the answer with mode 5.
 */
public class H5FeatureCourseNativeBasePager extends BaseCoursewareNativePager implements FutureCourseFeedBack {

    private static final String TAG = "H5FeatureCourseNativeBasePager";

    protected FrameLayout flWebViewContent;
    private ImageView ivWebViewClose;
    private ImageView ivWebViewControl;
    private ImageView ivWebViewRefresh;
    private LinearLayout rlWebViewLoadFail;
    private TextView tvLoadfailMsg;
    private Button btCourseReload;

    protected LiveViewRegion liveViewRegion;

    private ImageView ivSkipNext;
    /**
     * Main-thread handler used to post stopLoading from the request-interception callback and to
     * run the failureRetry fallback. The timeout runnables use the static LiveMainHandler instead,
     * so destroy has to clear both.
     */
    protected Handler mainHandler = LiveMainHandler.createMainHandler();
    protected RelativeLayout rlCourseContent;
    /**
     * Answer-request mode that is passed to the JS bridge listener with every page message.
     * switchQuestion and getAnswerWithAnswerType set it, and setGetAnswerTypeOnlyH5 and
     * commitCourse set it to 5.
     */
    protected int getAnswerType = 0;
    /**
     * loadCourse resets this to false and only loadComplete sets it to true. Both timeout
     * runnables check it and do nothing once it is true, and the console hook only reports after
     * it is set.
     */
    protected boolean isLoadComplete = false;
    /**
     * Index into pageListInfo of the page on screen. reload, loadH5Error, submitSuccess and
     * submitError read pageListInfo at this index without a bounds check, so it must be in range
     * when they run.
     */
    protected int currentIndex = 0;
    protected ViewSizeEntity viewSizeEntity;
    protected ILiveRoomProvider liveRoomProvider;
    private JSONArray mUserAnswerContent;
    protected BaseLivePluginDriver baseLivePluginDriver;
    protected CourseWarePageEntity courseWarePageEntity;
    // 卡点请求 统计接口耗时
    protected long requestStartTime;
    protected List<CourseWarePageEntity.PageListBean> pageListInfo;
    protected int logIndex;
    /**
     * modulePublic公参
     */
    private String mInitModuleJsonStr;
    /**
     * Read once in the constructor. When true, no FutureMonitor is created, loadUrl skips the
     * no-loading player, NewCourseCache receives the plan start time, and destroy destroys the
     * WebView outright.
     */
    private boolean isPlayBack;
    /**
     * WebView加载起始时间
     */
    private long loadStartTime;
    protected String interactId;
    /**
     * Created only for live (non-playback) rooms; destroy closes it and sets it to null.
     */
    private FutureMonitor futureMonitor;

    protected CloseViewPagerListener mCloseViewPagerListener;
    /**
     * Observer that the constructor registers for question_control on the plugin event bus and
     * destroy unregisters.
     */
    private QuestionSkipEvent questionSkipEvent;

    /**
     * Serves WebView requests from NewCourseCache. When the protocol is empty, 0 or 1, it
     * intercepts the first .html request and the injected-script request of each load. For any URL
     * it then tries the preloaded cache unless the load has timed out. Everything else falls
     * through to the parent client and is counted as uncached. The same instance also receives
     * HTTP status errors from the cache through OnHttpCode.
     */
    class CourseWebViewClient extends MyWebViewClient implements OnHttpCode {


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl() + "";
            // Only pages on protocol empty, 0 or 1 have their index page and bridge script served
            // by the cache; any other protocol value goes straight to the generic cache lookup
            // below.
            if (checkProtocol()) {
                if (url.contains(".html")) {
                    // loadCourse and reload both clear addJs, so only the first .html request of
                    // each load goes through interceptIndexRequest; later .html requests only get
                    // the generic cache lookup.
                    if (!addJs) {
                        addJs = true;
                        WebResourceResponse response = newCourseCache.interceptIndexRequest(view, url);
                        try {
                            mLogtf.d(TAG, "shouldInterceptRequest:index:url=" + url + ",response=null? : " + (response == null));
                        } catch (Exception e) {
                            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                        }
                        if (response != null) {
                            return response;
                        } else {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    wvSubjectWeb.stopLoading();
                                }
                            });
                            XesToastUtils.showToast(mContext, "加载失败，请刷新");
                        }
                    }
                } else if (url.contains(WebInstertJs.indexStr())) {
                    loadJs = true;
                    WebResourceResponse response = newCourseCache.interceptJsRequest(view, url);
                    try {
                        mLogtf.d(TAG, "shouldInterceptRequest:js:url=" + url + ",response=null? : " + (response == null));
                    } catch (Exception e) {
                        LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                    }
                    if (response != null) {
                        return response;
                    } else {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                wvSubjectWeb.stopLoading();
                            }
                        });
                        XesToastUtils.showToast(mContext, "加载失败，请刷新");
                    }
                }
            }
            // After showTimeOutDialogRunnable sets isLoadTimeout, the cache is bypassed so
            // resources are fetched online. Cache hits are counted in loadResourceNum, which
            // loadComplete logs next to the miss count.
            if (!isLoadTimeout) {
                WebResourceResponse response = newCourseCache.shouldInterceptRequest(view, url);
                if (response != null) {
                    logger.d("shouldInterceptRequest:url=" + url);
                    mLogtf.d(TAG, "unLoadResourceNum  走预加载资源 " + url, XeslogLevel.LEVEL_DEBUG);
                    loadResourceNum++;
                    return response;
                }
            }
            // Misses are counted here; loadUrl resets both counters at the start of each load.
            unLoadResourceNum++;
            mLogtf.d(TAG, "unLoadResourceNum  未走预加载资源 " + url, XeslogLevel.LEVEL_DEBUG);
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * NewCourseCache calls this, having been given this client in initWebView. Status errors
         * it reports get the same handling as WebView HTTP errors, with an empty reason phrase.
         */
        @Override
        public void onHttpCode(String url, int statusCode) {
            onReceivedHttpError(wvSubjectWeb, url, statusCode, "");
        }

        @Override
        public void onReceivedHttpError(WebView view, String url, int statusCode, String reasonPhrase) {
            UmsAgentManager.warningLog("livenew_tests_load_fail", url + reasonPhrase);
            loadH5Error(isPreload, reasonPhrase);
            if (mLogtf != null) {
                mLogtf.d(TAG, "h5_question 互动题资源加载失败报警 isPreload = " + isPreload + " ,url = " + url + " ,statusCode = "
                        + statusCode + " ,reasonPhrase= " + reasonPhrase);
            }
        }

        /**
         * Empty, so any message passed here is dropped.
         */
        @Override
        protected void otherMsg(StableLogHashMap stableLogHashMap, String message) {
        }

    }

    /**
     * The context and logger come from the room provider, so the provider must still hold its
     * context. Order matters: the fields and the timeout value are set before initView, which
     * builds the WebView, cache and click handlers from them. The question_control observer
     * registered here is removed only by destroy.
     */
    public H5FeatureCourseNativeBasePager(BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveRoomProvider, CourseWarePageEntity courseWarePageEntity, String mInitModuleJsonStr, CloseViewPagerListener mCloseViewPagerListener) {
        super(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider.getDLLogger(), courseWarePageEntity.getInteractIds());
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.liveRoomProvider = liveRoomProvider;
        this.courseWarePageEntity = courseWarePageEntity;
        this.pageListInfo = courseWarePageEntity.getPageList();
        this.mInitModuleJsonStr = mInitModuleJsonStr;
        isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        this.mCloseViewPagerListener = mCloseViewPagerListener;
        this.interactId = courseWarePageEntity.getInteractIds();
        if (!isPlayBack) {
            futureMonitor = new FutureMonitor(interactId, courseWarePageEntity, liveRoomProvider, baseLivePluginDriver, this);
        }
        setCourseWareTimeOutTime();
        mLogtf.addCommon("interactId", interactId);
        questionSkipEvent = new QuestionSkipEvent();
        PluginEventBus.register(baseLivePluginDriver, "question_control", questionSkipEvent);
        initView();
    }

    /**
     * Load timeout in milliseconds, never below 20000; both timeout runnables are posted with this
     * delay.
     */
    private long courseWareTimeOutTime;

    /**
     * Reads coursewareTimeoutMS from the module JSON and raises it to at least 20000 ms. A missing
     * or non-numeric value also gives 20000, because Long.parseLong throws NumberFormatException
     * for both. Example: "15000" becomes 20000, while "30000" stays 30000.
     */
    private void setCourseWareTimeOutTime() {
        String courseWareTimeOutTimeStr = LivePluginConfigUtil.getStringValue(getInitModuleJsonStr(), "coursewareTimeoutMS");
        try {
            courseWareTimeOutTime = Long.parseLong(courseWareTimeOutTimeStr);
            if (courseWareTimeOutTime < 20000) {
                courseWareTimeOutTime = 20000;
            }
        } catch (NumberFormatException e) {
            courseWareTimeOutTime = 20000;
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_livevideo_h5_future_courseware_native_new;
    }

    /**
     * Takes the cached WebView from the provider singleton and adds it to the placeholder frame.
     * It then finds and wires the icons and buttons, and finishes with initWebView and
     * checkCourseSize4_3, which both need the fields set by the constructor.
     */
    private void initView() {
        rlCourseContent = getInflateView().findViewById(R.id.rl_livevideo_subject_web);
        flWebViewContent = getInflateView().findViewById(R.id.fl_livebusiness_placeholder);
        wvSubjectWeb = CourseWebViewProvider.getInstance().getCacheWebView();
        // The fixed-size, horizontally centred WebView is used only when newRecord is true, the
        // page list is non-empty and the first page has a 4:3 ratio. The base newRecord returns
        // false, so in this class the WebView always fills the frame.
        if (newRecord() && courseWarePageEntity != null && courseWarePageEntity.getPageList() != null && courseWarePageEntity.getPageList().size() > 0 && BusinessLiveUtil.isCourseSize4_3(courseWarePageEntity.getPageList().get(0).getRatio())) {
            Rect liveRect = liveRoomProvider.getAnchorPointViewRect("live_video");
            int availableWidth;
            int availableHeight;
            // When the live_video anchor rectangle has a real area, the height comes from the
            // anchor and the width is set to 4/3 of it. For example, an anchor 600 px tall gives a
            // WebView of 800 x 600.
            if (liveRect.bottom > liveRect.top && liveRect.right > liveRect.left) {
                availableHeight = liveRect.bottom - liveRect.top;
                availableWidth = (int) (availableHeight * 4.0f / 3.0f);
            } else {
                // Otherwise a 4:3 box is fitted inside the screen. A 1920x1080 screen has ratio
                // 1.78, which is above 1.33, so the width becomes 1080*4/3 = 1440. A 1024x1024
                // screen has ratio 1.0, so the height becomes 1024/4*3 = 768.
                availableWidth = XesScreenUtils.getScreenWidth();
                availableHeight = XesScreenUtils.getScreenHeight();
                float screenRatio = availableWidth * 1.0f / availableHeight;
                if (screenRatio < 4.0f / 3.0f) {
                    availableHeight = (int) (availableWidth / 4.0f * 3);
                } else {
                    availableWidth = (int) (availableHeight * 4.0f / 3.0f);
                }
            }
            FrameLayout.LayoutParams webViewLayoutParam = new FrameLayout.LayoutParams(availableWidth, availableHeight);
            webViewLayoutParam.gravity = Gravity.CENTER_HORIZONTAL;
            flWebViewContent.addView(wvSubjectWeb, webViewLayoutParam);
        } else {
            ViewGroup.LayoutParams webViewLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flWebViewContent.addView(wvSubjectWeb, webViewLayoutParam);
        }
        ivWebViewClose = getInflateView().findViewById(R.id.iv_live_business_future_course_close);
        ivWebViewControl = getInflateView().findViewById(R.id.iv_live_business_future_course_control);
        ivWebViewRefresh = getInflateView().findViewById(R.id.iv_live_business_future_course_refresh);
        rlWebViewLoadFail = getInflateView().findViewById(R.id.ll_live_business_future_course_load_fail);
        btCourseReload = getInflateView().findViewById(R.id.bt_live_business_future_course_fail_reload);
        ivSkipNext = getInflateView().findViewById(R.id.iv_future_course_skip_next);
        // The skip-next button hides itself, logs a click to the record_liveroom log, then asks
        // the sections bridge to skip with argument 2. Only QuestionSkipEvent makes the button
        // visible again.
        ivSkipNext.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View view) {
                ivSkipNext.setVisibility(View.GONE);
                if (liveRoomProvider != null && liveRoomProvider.getDLLogger() != null) {
                    StableLogHashMap logHashMap = new StableLogHashMap("record_Close_the_result");
                    logHashMap.addSno("295").addStable("2");
                    liveRoomProvider.getDLLogger().log2SnoClick("record_liveroom", logHashMap.getData());
                }
                SectionsBridge.skipToNextOrPrevious(H5FeatureCourseNativeBasePager.class, 2);
                Log.e("H5FeatureCourse", "onUnDoubleClick: getClass :" + getClass());
            }
        });
        tvLoadfailMsg = getInflateView().findViewById(R.id.tv_loadfail_msg);
        // The refresh icon and the retry button on the failure panel both call reload(0); reload
        // uses the 0 only in its warning log.
        ivWebViewRefresh.setOnClickListener(view -> {
            reload(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Hides the control and refresh icons and asks the media controller to show;
        // setControlView or loadComplete brings the icons back.
        ivWebViewControl.setOnClickListener(view -> {
            ivWebViewControl.setVisibility(View.GONE);
            ivWebViewRefresh.setVisibility(View.GONE);
            MediaControllerEventBridge.mediaControlShow(getClass(), true);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Asks the JS bridge listener, when one is set, to close the view, then signals the class
        // PK pager through QuestionActionBridge with true and this interactId.
        ivWebViewClose.setOnClickListener(view -> {
            if (h5JsBrageListener != null) {
                h5JsBrageListener.closeH5View();
            }
            controlClassPkingPager();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        btCourseReload.setOnClickListener(view -> {
            reload(0);
            mLogtf.d("大班未来课件_WebView加载失败重试");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Measures how long the inflated view stayed attached to the window; the time is only
        // written to the log on detach.
        getInflateView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            long before;

            @Override
            public void onViewAttachedToWindow(View v) {
                before = System.currentTimeMillis();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mLogtf != null) {
                    mLogtf.d("onViewDetachedFromWindow:time=" + (System.currentTimeMillis() - before));
                }
            }
        });
        initWebView();
        checkCourseSize4_3();
    }

    /**
     * 控制控制条
     *
     * @param isShow true 显示控制圈 ,false 不显示控制圈
     */
    public void setControlView(boolean isShow) {
        if (isShow) {
            ivWebViewClose.setVisibility(View.GONE);
            ivWebViewControl.setVisibility(View.VISIBLE);
            ivWebViewRefresh.setVisibility(View.VISIBLE);
        } else {
            ivWebViewControl.setVisibility(View.INVISIBLE);
            ivWebViewRefresh.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Created per pager in initWebView, keyed by the plan id and interactId. Every request
     * interception, console lookup and progress update goes through it.
     */
    private NewCourseCache newCourseCache;

    /**
     * Needs wvSubjectWeb to be set already. The cache receives the plan start time only in
     * playback and 0 otherwise. One CourseWebViewClient instance is installed both as the WebView
     * client and as the cache's HTTP-code callback. The StaticWeb bridge and the JS listener both
     * come from the provider singleton.
     */
    private void initWebView() {
        newCourseCache = new NewCourseCache(mContext, liveRoomProvider, liveRoomProvider.getDataStorage().getPlanInfo().getId(), interactId, isPlayBack ? liveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime() : 0);
        initWebViewClick();
        wvSubjectWeb.setWebChromeClient(new MyWebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // After loading has completed, any console message mentioning sendToCourseware is
                // reported as a caught exception, which captures the native stack at that moment.
                if (isLoadComplete && (consoleMessage.message() + "").contains("sendToCourseware")) {
                    Exception where = new Exception();
                    LiveCrashReport.postCatchedException(where);
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            protected File getLocalFile(ConsoleMessage consoleMessage) {
                return newCourseCache.onConsoleMessage(wvSubjectWeb, consoleMessage);
            }
        });
        CourseWebViewClient webViewClient = new CourseWebViewClient();
        webViewClient.setInteractId(interactId);
        newCourseCache.setOnHttpCode(webViewClient);
        wvSubjectWeb.setWebViewClient(webViewClient);
        staticWeb = CourseWebViewProvider.getInstance().getStaticWeb();
        staticWeb.setCreateTime(creattime);
        staticWeb.setTestId(interactId);
        CourseWebViewProvider.getInstance().setJsBridgeListener(new H5JsBridgeCallListener() {
            @Override
            public void loadH5Error(boolean isPreload, String errGMsg) {

            }

            @Override
            public void postCourseMessageFromJsBrage(String tmessage, JSONObject jsData) {
                if (h5JsBrageListener != null) {
                    h5JsBrageListener.postCourseMessageFromJsBrage(tmessage, jsData, getAnswerType);
                }
            }
        });
    }

    /**
     * Bridge used for every message sent to the page. It is assigned in initWebView, so the send
     * methods only work after construction has finished.
     */
    private StaticWeb staticWeb;

    private boolean isBackgroundLoading;

    /**
     * Initial entry point. The page loads in the background, so the WebView stays INVISIBLE until
     * loadComplete makes it visible.
     */
    public void load(int index) {
        logIndex = 1;
        currentIndex = index;
        this.setBackgroundLoading(true);
        loadCourse(currentIndex);
    }

    /**
     * Does nothing when the index equals the current one. currentIndex is updated before the
     * bounds check, so an out-of-range index is still stored but loads nothing, and getProtocol
     * then falls back to "1".
     */
    public void switchUrl(int index) {
        if (currentIndex == index) {
            return;
        }
        currentIndex = index;
        if (index >= 0 && index < pageListInfo.size()) {
            this.setBackgroundLoading(false);
            loadCourse(currentIndex);
        }
    }

    /**
     * Clears the intercept, timeout and complete flags before loading, so the client and the
     * timeouts act only on this load. It ends by showing the loading overlay over the inflated
     * view, which loadComplete hides. index must be within pageListInfo.
     */
    private void loadCourse(int index) {
        String url = pageListInfo.get(index).getPreviewPath();
        if (AppConfig.DEBUG) {
            Loger.d(TAG, "h5加载url: " + url);
        }
        addJs = false;
        loadJs = false;
        isLoadTimeout = false;
        isLoadComplete = false;
        staticWeb.setLoadUrl(url);
        FutureCourseWareSnoLog.snoLoading(liveRoomProvider.getDLLogger(), interactId, index, courseWarePageEntity.getTemplateId(), courseWarePageEntity.getPageIds(), url);
        int ret = newCourseCache.loadCourseWareUrl(url);
        // isPreload decides which timeout loadOriginalUrl arms. A result of 1 or 0 counts as
        // preloaded, and any other value, for example -1, counts as not preloaded.
        if (ret != 0) {
            isPreload = (ret == 1 ? true : false);
        } else {
            isPreload = true;
        }
        loadUrl(url);
        XesLog.dt(TAG, "loadCourse:time=" + (SystemClock.elapsedRealtime() - sendTime));
        LiveLoadingManager.newInstance().showLoading((Activity) mContext, H5FeatureCourseNativeBasePager.class, new LiveLoadingEntity(viewLevelTag, (ViewGroup) getInflateView()));
    }

    public boolean isPreload() {
        return isPreload;
    }

    private boolean isPreload;

    /**
     * Cache hit and miss counts for the current load as strings; loadUrl resets both to 0 at the
     * start of each load.
     */
    public String getResourceNum() {
        return String.valueOf(loadResourceNum);
    }

    public String getUnResourceNum() {
        return String.valueOf(unLoadResourceNum);
    }

    /**
     * Per-load flags: addJs limits index interception to the first .html request, loadJs records
     * that the script was served, and isLoadTimeout turns off cached responses after a preload
     * timeout.
     */
    private boolean addJs = false;
    private boolean loadJs = false;
    private Boolean isLoadTimeout = false;
    protected long loadSuccessTime;// 加载成功时间
    private int loadResourceNum = 0;
    private int unLoadResourceNum = 0;

    /**
     * Chooses how the page is loaded. A background load keeps the WebView invisible. When the
     * plan's tp-loading value is "1" and this is not playback, the URL is wrapped in
     * noLoadingPlayerUrl from the module JSON. For example, "base/index.html?a=1" becomes
     * "<player>?previewPath=base&a=1".
     */
    private void loadUrl(String url) {
        if (isBackgroundLoading) {
            wvSubjectWeb.setVisibility(View.INVISIBLE);
        } else {
            wvSubjectWeb.setVisibility(View.VISIBLE);
        }
        loadStartTime = System.currentTimeMillis();
        loadResourceNum = 0;
        unLoadResourceNum = 0;

        try {
            // object is parsed again from the module JSON on each load; if parsing fails it keeps
            // its previous value, which is null before the first successful parse.
            object = new JSONObject(getInitModuleJsonStr());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isNoLoading = String.valueOf(QuestionManager.getInstance().getTpLoading(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
        if (isNoLoading.equals("1") && !isPlayBack) {
            String finalUrl = object.optString("noLoadingPlayerUrl") + "?previewPath=" + url.replace("/index.html?", "&");
            if (AppConfig.DEBUG) {
                XesToastUtils.showToast("加载无loading课件");
            }
            // The first build loads the player URL directly. Later loads reuse the loaded player
            // by sending changePage with the raw previewPath. If onChangePageComplete has not been
            // called within 2000 ms, failureRetry falls back to a full load of the player URL.
            if (CourseWebViewProvider.isFirstBuild()) {
                loadOriginalUrl(finalUrl);
            } else {
                // The flag is cleared and any older failureRetry removed before the message is
                // sent, so only a completion of this change can cancel the new fallback.
                onChangePageComplete = false;
                mainHandler.removeCallbacks(failureRetry);
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "changePage");
                    JSONObject data = new JSONObject();
                    data.put("previewPath", url);
                    object.put("data", data);
                    sendToCourseware(object, getProtocol());
                } catch (JSONException e) {
                    LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                    mLogtf.e("sendDestroyCourse ,interactId: " + interactId, e);
                }
                failureRetry = new Runnable() {
                    @Override
                    public void run() {
                        Log.d("wwwww", "大班未来课件_WebView开始加载URL failureRetry：" + onChangePageComplete);
                        if (!onChangePageComplete) {
                            loadOriginalUrl(finalUrl);
                        }
                    }
                };
                mainHandler.postDelayed(failureRetry, 2000);
            }
            CourseWebViewProvider.setIsFirst();
        } else {
            if (AppConfig.DEBUG) {
                XesToastUtils.showToast("加载正常课件");
            }
            loadOriginalUrl(url);
        }
    }

    private Runnable failureRetry;

    /**
     * Pages on protocol empty, 0 or 1 load the URL as given. Other pages get cw_platform=android
     * appended with "&" when the URL already has a query, otherwise with "?". One timeout of
     * courseWareTimeOutTime is then armed: preloaded loads get the online retry, others the
     * failure panel. Removing the runnable before posting it keeps only one pending timeout across
     * repeated loads.
     */
    private void loadOriginalUrl(String url) {
        if (checkProtocol()) {
            wvSubjectWeb.loadUrl(url);
            mLogtf.d(TAG, "大班未来课件_WebView开始加载URL：" + url);
        } else {
            // 追加平台参数
            if (url.contains("?")) {
                wvSubjectWeb.loadUrl(url + "&cw_platform=android");
                mLogtf.d(TAG, "大班未来课件_WebView开始加载URL：" + url + "&cw_platform=android");
            } else {
                wvSubjectWeb.loadUrl(url + "?cw_platform=android");
                mLogtf.d(TAG, "大班未来课件_WebView开始加载URL：" + url + "?cw_platform=android");
            }
        }
        if (isPreload) {
            LiveMainHandler.removeCallbacks(showTimeOutDialogRunnable);
            LiveMainHandler.postDelayed(showTimeOutDialogRunnable, courseWareTimeOutTime);
        } else {
            LiveMainHandler.removeCallbacks(showTimeOutRunnable);
            LiveMainHandler.postDelayed(showTimeOutRunnable, courseWareTimeOutTime);
        }
    }

    /**
     * Picks the view region from the first page's ratio, "ppt" for 4:3 and "live_video" otherwise;
     * the page list must not be empty.
     */
    public void checkCourseSize4_3() {
        if (BusinessLiveUtil.isCourseSize4_3(pageListInfo.get(0).getRatio())) {
            liveViewRegion = new LiveViewRegion("ppt");
        } else {
            liveViewRegion = new LiveViewRegion("live_video");
        }
    }

    /**
     * String form of QuestionManager's tp-loading value for this plan, refreshed by loadUrl and
     * reload. "1" selects the no-loading player path, and destroy reads it to decide whether to
     * keep the WebView.
     */
    String isNoLoading;
    JSONObject object;

    /**
     * The parameter hides the field: the page at the given index is loaded, but the field
     * currentIndex keeps its value, so getProtocol, setUserAnswer and reload still use the old
     * index. Unlike switchUrl, it loads even when the index is unchanged, loads visibly, and
     * stores the answer mode.
     */
    public void switchQuestion(int currentIndex, int getAnswerType) {
        if (currentIndex < 0 || currentIndex >= pageListInfo.size()) {
            return;
        }
        this.getAnswerType = getAnswerType;
        setBackgroundLoading(false);
        loadCourse(currentIndex);
    }

    /**
     * volatile makes a write from any thread visible to failureRetry when it runs on the main
     * handler.
     */
    private volatile boolean onChangePageComplete = false;

    /**
     * Called when the player reports that a changePage has finished; it cancels the pending
     * full-load fallback.
     */
    public void onChangePageComplete() {
        onChangePageComplete = true;
        Log.d("wwwww", "大班未来课件_WebView开始加载URL onChangePageComplete：" + onChangePageComplete);
        mainHandler.removeCallbacks(failureRetry);
        if (AppConfig.DEBUG) {
            XesToastUtils.showToast("无loading切换成功");
        }
    }

    /**
     * Armed for preloaded loads. If the page has not completed when it fires, it sets
     * isLoadTimeout so the client stops serving cached resources, reloads the WebView online and
     * hides the failure panel. No new timeout is armed for this reload, and the next loadCourse or
     * reload clears the bypass.
     */
    private Runnable showTimeOutDialogRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLoadComplete) {
                mLogtf.d(TAG, "h5加载组件加载超时，走在线方式重新加载 interactId：" + interactId);
                isLoadTimeout = true;
                wvSubjectWeb.stopLoading();
                wvSubjectWeb.reload();
                rlWebViewLoadFail.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Armed for loads that are not preloaded. If the page has not completed, it shows the failure
     * panel and reports the failure under this base class.
     */
    private Runnable showTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLoadComplete) {
                rlWebViewLoadFail.setVisibility(View.VISIBLE);
                RecordFrameBridge.onLoadFail(H5FeatureCourseNativeBasePager.class, false);
            }
        }
    };

    /**
     * Called when the page is ready. newRecord pages show the control and refresh icons and hide
     * the close icon; otherwise showClose decides the close icon. It logs the hit and miss counts
     * and marks the load complete, so timeouts still pending do nothing. It then makes a
     * background-loaded WebView visible, hides the overlay and sends courseInfo.
     */
    public void loadComplete(boolean showClose) {
        if (newRecord()) {
            ivWebViewClose.setVisibility(View.GONE);
            ivWebViewControl.setVisibility(View.VISIBLE);
            ivWebViewRefresh.setVisibility(View.VISIBLE);
        } else {
            if (!showClose) {
                ivWebViewClose.setVisibility(View.GONE);
            } else {
                ivWebViewClose.setVisibility(View.VISIBLE);
            }
        }

        mLogtf.d(TAG, "unLoadResourceNum: " + unLoadResourceNum + " loadResourceNum : " + loadResourceNum);
        if (AppConfig.DEBUG) {
            XesToastUtils.showToast("未走预加载资源个数: " + unLoadResourceNum + "  走预加载资源个数 : " + loadResourceNum);
        }
        isLoadComplete = true;
        wvSubjectWeb.setVisibility(View.VISIBLE);
        LiveLoadingManager.newInstance().hideLoading(H5FeatureCourseNativeBasePager.class);
        mLogtf.d(TAG, "h5加载组件加载成功 interactId：" + interactId);
        sendToCourseWareForLog();
    }

    public boolean checkGetAnswerType(int answerType1) {
        return getAnswerType == answerType1;
    }

    /**
     * Stores the mode, then asks the page for its answer. With an out-of-range index the request
     * is sent without is_judge.
     */
    public void getAnswerWithAnswerType(int answerType) {
        getAnswerType = answerType;
        if (currentIndex < 0 || currentIndex >= pageListInfo.size()) {
            getAnswerWithAnswerType((CourseWarePageEntity.PageListBean) null);
        } else {
            getAnswerWithAnswerType(pageListInfo.get(currentIndex));
        }
    }


    /**
     * Stores the "data" array, or null when it is absent, both in mUserAnswerContent and on the
     * current page entity. extraGold and extraInfo change only when their keys are present, so
     * earlier values survive otherwise. An out-of-range index stores nothing. A null object throws
     * inside the try and is reported and logged.
     */
    public void setUserAnswer(JSONObject object) {
        try {
            if (currentIndex < 0 || currentIndex >= pageListInfo.size()) {
                return;
            } else {
                mUserAnswerContent = object.optJSONArray("data");
                if (object.has("extraGold")) {
                    extraGold = object.optInt("extraGold");
                }
                if (object.has("extraInfo")) {
                    JSONObject extraInfo1 = object.optJSONObject("extraInfo");
                    if (extraInfo1 != null) {
                        extraInfo = extraInfo1.toString();
                    }
                }
                pageListInfo.get(currentIndex).setUserAnswerContent(mUserAnswerContent);
                mLogtf.d(TAG, "FutureCourseWarePagerManager H5FeatureCourseNativePager put: " + currentIndex + " ,answer: " + (mUserAnswerContent != null ? mUserAnswerContent.toString() : "null"));
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            mLogtf.e("onAnswer", e);
        }
    }

    /**
     * 加载完成后回传用户答案
     */
    public void onLoadCompleteSendQuestionAnswer() {
        JSONObject jsData = new JSONObject();
        if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
            JSONArray arrayAnswer = pageListInfo.get(currentIndex).getUserAnswerContent();
            if (arrayAnswer != null) {
                if (pageListInfo.get(currentIndex).getIsJudge() == 1) {
                    sendCourseJudgeData(jsData, arrayAnswer);
                } else {
                    sendCourseData(jsData, arrayAnswer);
                }
            }
        }
        sendToCourseWareForLog();
    }

    /**
     * Sends getAnswer with a data object that is empty, or holds is_judge 1 for judge pages; a
     * null entity gives plain getAnswer. JSON errors are reported, not thrown.
     */
    public void getAnswerWithAnswerType(CourseWarePageEntity.PageListBean entity) {
        JSONObject jsSubjectWebData = new JSONObject();
        try {
            jsSubjectWebData.put("type", "getAnswer");
            JSONObject data = new JSONObject();
            if (entity != null) {
                if (entity.getIsJudge() == 1) {
                    data.put("is_judge", 1);
                }
            }
            jsSubjectWebData.put("data", data);
            sendToCourseware(jsSubjectWebData, getProtocol());
        } catch (JSONException e) {
            LiveCrashReport.postCatchedException(new LiveException(TAG, e));
            mLogtf.e("sendAnswer error ,interactId: " + interactId, e);
        }
    }

    public void sendToCourseware(JSONObject jsonObject, String protocol) {
        staticWeb.sendToCourseware(jsonObject, "*", protocol);
    }

    public void transmitToCourseware(String url) {
        staticWeb.transmitToCourseware(url);
    }

    /**
     * Copies every answer element into a new array; an element without a userAnswerContent array
     * throws, which stops the whole send. Putting testId and type back with their own values
     * leaves them unchanged. lookAnswerStatus with isCanAnswer 1 and is_judge 1 is sent only when
     * the input array is non-empty.
     */
    public void sendCourseJudgeData(JSONObject jsData, JSONArray array) {
        try {
            JSONArray userAnswerContent = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONArray userContent = jsonObject.getJSONArray("userAnswerContent");
                jsonObject.put("userAnswerContent", userContent);
                jsonObject.put("testId", jsonObject.opt("testId"));
                jsonObject.put("type", jsonObject.opt("type"));
                userAnswerContent.put(jsonObject);
            }
            if (userAnswerContent.length() > 0) {
                jsData.put("type", "lookAnswerStatus");
                JSONObject data = new JSONObject();
                data.put("isCanAnswer", 1);
                data.put("is_judge", 1);
                data.put("userAnswerContent", userAnswerContent);
                jsData.put("data", data);
                staticWeb.sendToCourseware(jsData, "*", getProtocol());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            mLogtf.e("onLoadComplete", e);
        }
    }

    /**
     * Uses only the first element's userAnswerContent. An empty outer array or a missing key
     * throws and is logged; an empty inner array sends nothing.
     */
    public void sendCourseData(JSONObject jsData, JSONArray array) {
        try {
            JSONObject jsonObject = array.getJSONObject(0);
            JSONArray userAnswerContent = jsonObject.getJSONArray("userAnswerContent");
            if (userAnswerContent.length() > 0) {
                jsData.put("type", "lookAnswerStatus");
                JSONObject data = new JSONObject();
                data.put("isCanAnswer", 1);
                data.put("userAnswerContent", userAnswerContent);
                jsData.put("data", data);
                staticWeb.sendToCourseware(jsData, "*", getProtocol());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            mLogtf.e("onLoadComplete", e);
        }
    }


    /**
     * loadUrl reads this: true keeps the WebView INVISIBLE until loadComplete. load sets it to
     * true, switchUrl and switchQuestion set it to false.
     */
    public void setBackgroundLoading(boolean backgroundLoading) {
        isBackgroundLoading = backgroundLoading;
    }

    public void setH5JsBrageListener(H5JsBrageListener h5JsBrageListener) {
        this.h5JsBrageListener = h5JsBrageListener;
    }

    private H5JsBrageListener h5JsBrageListener;

    private void controlClassPkingPager() {
        QuestionActionBridge.questionClassPKingPager(FutureCourseWareDriver.class, true, interactId);
    }

    /**
     * Sends courseInfo with the plan id and user id. Any failure, including a missing plan or
     * user, is caught and reported rather than thrown.
     */
    public void sendToCourseWareForLog() {
        try {
            JSONObject object = new JSONObject();
            object.put("type", "courseInfo");
            JSONObject data = new JSONObject();
            data.put("liveId", liveRoomProvider.getDataStorage().getPlanInfo().getId());
            data.put("userId", liveRoomProvider.getDataStorage().getUserInfo().getId());
            object.put("data", data);
            staticWeb.sendToCourseware(object, "*", getProtocol());
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
            mLogtf.e("onLoadComplete", e);
        }
    }

    //额外金币数量
    private int extraGold;

    //答题解析信息
    private String extraInfo;

    public int getExtraGold() {
        return extraGold;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    // 未来课件答案提交
    public JSONObject getSubmitFutureCourseInfo(JSONObject answerInfo, int isForce) {
        int extraGold = getExtraGold();
        String extraInfo = getExtraInfo();
        try {
            if (extraGold > 0) {
                answerInfo.put("extraGold", extraGold);
            }
            answerInfo.put("extraInfo", extraInfo);
            answerInfo.put("testAnswer", parseAnswerInfo(isForce, answerInfo).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return answerInfo;
    }

    /**
     * 解析答案，某页解析出错时跳过该页剩余内容
     */
    private JSONArray parseAnswerInfo(int isForce, JSONObject object) {
        JSONArray answerArray = new JSONArray();
        List<CourseWarePageEntity.PageListBean> pageListBeans = getPageListInfo();
        for (int i = 0; i < pageListBeans.size(); i++) {
            try {
                JSONArray mUserAnswerContent = pageListBeans.get(i).getUserAnswerContent();
                if (mUserAnswerContent != null) {
                    for (int j = 0; j < mUserAnswerContent.length(); j++) {
                        JSONObject temp = new JSONObject();
                        temp.put("id", i + 1);
                        temp.put("pageId", pageListBeans.get(i).getId());
                        JSONObject object1 = mUserAnswerContent.getJSONObject(j);
                        // Judge pages also carry type, right, the right and wrong counts (read
                        // from either the camel-case or the lower-case key), and rightAnswer, a
                        // map from option id to text.
                        if (pageListBeans.get(i).getIsJudge() == 1) {
                            temp.put("type", object1.optInt("type"));
                            temp.put("testId", object1.optInt("testId"));
                            temp.put("right", object1.opt("isRight"));
                            if (!object1.has("rightNum")) {
                                temp.put("rightNum", object1.opt("rightnum"));
                            } else {
                                temp.put("rightNum", object1.opt("rightNum"));
                            }
                            if (!object1.has("wrongNum")) {
                                temp.put("wrongNum", object1.opt("wrongnum"));
                            } else {
                                temp.put("wrongNum", object1.opt("wrongNum"));
                            }
                            JSONArray rightAnswerContent = object1.optJSONArray("rightAnswerContent");
                            JSONObject rightObject = new JSONObject();
                            if (rightAnswerContent != null && rightAnswerContent.length() > 0) {
                                for (int k = 0; k < rightAnswerContent.length(); k++) {
                                    JSONObject temp1 = (JSONObject) rightAnswerContent.get(k);
                                    String indexVal = String.valueOf(temp1.opt("id"));
                                    String content = temp1.optString("text");
                                    rightObject.put(indexVal, content);
                                }
                            }
                            temp.put("rightAnswer", rightObject);
                        }
                        if (object1.has("tag")) {
                            temp.put("tag", object1.opt("tag"));
                        }
                        // This runs after the judge block. When an element has no testId, the
                        // value of its id key replaces the 0 written there.
                        if (object1.has("testId")) {
                            temp.put("testId", object1.optInt("testId"));
                        } else {
                            temp.put("testId", object1.optInt("id"));
                        }
                        JSONArray userAnswerContent = object1.optJSONArray("userAnswerContent");
                        JSONObject answerObject = new JSONObject();
                        if (userAnswerContent != null && userAnswerContent.length() > 0) {
                            for (int k = 0; k < userAnswerContent.length(); k++) {
                                JSONObject temp1 = (JSONObject) userAnswerContent.get(k);
                                // With isForce 1, any answer entry with non-empty text sets
                                // isForce to 0 in the request object.
                                if (isForce == 1) {
                                    if (!TextUtils.isEmpty(temp1.optString("text"))) {
                                        object.put("isForce", 0);
                                    }
                                }
                                // Entries without an id are skipped. For example,
                                // [{id:1,text:"A"},{id:2,text:"C"}] becomes {"1":"A","2":"C"}.
                                if (temp1.has("id")) {
                                    String indexVal = String.valueOf(temp1.opt("id"));
                                    String content = temp1.optString("text");
                                    answerObject.put(indexVal, content);
                                }

                            }
                        }
                        temp.put("userAnswer", answerObject);
                        JSONObject extendField = object1.optJSONObject("extra");
                        if (extendField != null) {
                            temp.put("extendField", extendField);
                        }
                        JSONArray times = object1.optJSONArray("times");
                        if (times != null) {
                            temp.put("times", times);
                        }
                        answerArray.put(temp);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LiveCrashReport.postCatchedException("H5FeatureCourseNativeBasePager", e);
            }
        }
        return answerArray;
    }

    private List<CourseWarePageEntity.PageListBean> getPageListInfo() {
        return pageListInfo;
    }

    /**
     * The current page's version as a string, so a version of 2 gives "2"; an out-of-range index
     * gives "1".
     */
    private String getProtocol() {
        if (currentIndex >= 0 && currentIndex < pageListInfo.size()) {
            return pageListInfo.get(currentIndex).getVersion() + "";
        } else {
            return "1";
        }
    }

    /**
     * Only shows the confirm dialog; the actual exit happens in the dialog's confirm handler.
     */
    public void closeH5View() {
        showBackDialog();
        mLogtf.d(TAG, "大班未来课件_点击关闭键");
    }

    protected ConfirmAlertDialog alertDialog;

    /**
     * The dialog is created once and reused, while its texts and listeners are set again on each
     * call. Confirm leaves the room for 1v2 group classes and recorded live, through the provider
     * or by finishing the activity. Otherwise it asks the close listener to close this view.
     */
    protected void showBackDialog() {
        if (alertDialog == null) {
            alertDialog = new ConfirmAlertDialog(mContext, (Application) mContext.getApplicationContext(), false, isRecordedLive() ? 1 : 2);
        }
        alertDialog.initInfo("确定退出课件？", "先退出再进入直播间，可以重新加载该题目");
        alertDialog.setVerifyShowText(isRecordedLive() ? "确定" : "退出");
        alertDialog.setCancelShowText("取消");
        alertDialog.showDialog();
        alertDialog.setVerifyBtnListener(view -> {
            if (is1v2GroupClass() || isRecordedLive()) {
                if (liveRoomProvider != null) {
                    liveRoomProvider.backLiveRoom();
                } else if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            } else if (mCloseViewPagerListener != null) {
                mCloseViewPagerListener.closeActionView();
                mLogtf.d(TAG, "大班未来课件_点击返回键");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        alertDialog.setCancelBtnListener(view -> {
            alertDialog.cancelDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Subclass hook that returns false here, so confirm closes the view rather than leaving the
     * room, except in recorded live.
     */
    protected boolean is1v2GroupClass() {
        return false;
    }

    /**
     * Subclass hook that returns false here. This keeps the WebView filling the frame, lets
     * showClose decide the close icon in loadComplete, and shows the close icon after a successful
     * submit.
     */
    public boolean newRecord() {
        return false;
    }

    /**
     * The isFirst argument is passed to submitSuccessLog as its preLoad flag, and the logged
     * preview path comes from currentIndex, not from index.
     */
    public void submitSuccess(int index, boolean isFirst, boolean isResubmit, boolean isLast) {
        if (!newRecord()) {
            ivWebViewClose.setVisibility(View.VISIBLE);
        }
        submitSuccessLog(index, isFirst, pageListInfo.get(currentIndex).getPreviewPath(), isResubmit, isLast);
    }

    /**
     * As in submitSuccess, the path comes from currentIndex, and isFirst is passed as the preLoad
     * flag.
     */
    public void submitError(String errorMsg, int index, boolean isFirst, boolean isResubmit) {
        saveRetrySno(errorMsg, index, isFirst, pageListInfo.get(currentIndex).getPreviewPath(), isResubmit);
    }

    public String getInitModuleJsonStr() {
        return mInitModuleJsonStr;
    }

    protected boolean isRecordedLive() {
        return liveRoomProvider.getDataStorage().isRecordLive();
    }

    /**
     * Sets mode 5 without requesting an answer, unlike commitCourse.
     */
    public void setGetAnswerTypeOnlyH5() {
        getAnswerType = 5;
    }

    @Override
    public void refreshCourse() {
        reload(0);
    }

    @Override
    public void commitCourse() {
        getAnswerWithAnswerType(5);
    }

    public JSONArray getUserAnswerContent() {
        return mUserAnswerContent;
    }

    /**
     * Clears the intercept and timeout flags so caching and interception start over;
     * isLoadComplete is left as it is. In no-loading mode it goes through loadUrl again, which
     * re-arms a timeout; loadUrl still uses the direct load during playback. Otherwise the WebView
     * reloads in place and no timeout is armed. Finally it shows the overlay and hides the failure
     * panel.
     */
    public void reload(final int rtype) {
        addJs = false;
        loadJs = false;
        isLoadTimeout = false;
        isNoLoading = String.valueOf(QuestionManager.getInstance().getTpLoading(liveRoomProvider.getDataStorage().getPlanInfo().getId()));
        if (isNoLoading.equals("1")) {
            loadUrl(pageListInfo.get(currentIndex).getPreviewPath());
        } else {
            wvSubjectWeb.reload();
        }
        UmsAgentManager.warningLog("live_new_reload", "reload:" + rtype + "userid: " + liveRoomProvider.getDataStorage().getUserInfo().getId() + "URL "
                + pageListInfo.get(currentIndex).getPreviewPath());
        LiveLoadingManager.newInstance().showLoading((Activity) mContext, H5FeatureCourseNativeBasePager.class, new LiveLoadingEntity(viewLevelTag, (ViewGroup) getInflateView()));
        rlWebViewLoadFail.setVisibility(View.GONE);
    }

    /**
     * viewSizeEntity stays null until this is called with the default courseware size.
     */
    public void setViewConfigSizeEntity() {
        viewSizeEntity = FutureQuestionAnswerViewConfig.getDefaultFutureCourseWareSize();
    }

    public LiveViewRegion getLiveViewRegion() {
        return liveViewRegion;
    }

    /**
     * Passes every progress value to the cache. 100 is only logged; completion is marked by
     * loadComplete, not here.
     */
    @Override
    protected void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress == 100) {
            mLogtf.d(TAG, "大班未来课件_WebView加载URL完成");
        }
        newCourseCache.onProgressChanged(newProgress);
    }

    @Override
    protected void onReceivedError(WebView view, final int errorCode, final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        UmsAgentManager.warningLog("livenew_tests_load_fail", "errorCode" + errorCode + failingUrl + description);
        loadH5Error(isPreload, description);
        rlWebViewLoadFail.setVisibility(View.VISIBLE);
        if (mLogtf != null) {
            mLogtf.d(TAG, "h5_question 大班未来课件_WebView加载失败 isPreload = " + isPreload + " ,description= " + description);
        }
    }

    /**
     * For example, protocol "0" or "1" gives true and "2" gives false. An out-of-range index makes
     * getProtocol return "1", which also gives true.
     */
    private boolean checkProtocol() {
        String protocol = getProtocol();
        return TextUtils.isEmpty(protocol) || TextUtils.equals("0", protocol) || TextUtils.equals("1", protocol);
    }

    /**
     * Needs a valid currentIndex. It reports the runtime class to the record frame, while
     * showTimeOutRunnable reports this base class.
     */
    private void loadH5Error(boolean isPreload, String errorMsg) {
        loadCourseWareFailLog(isPreload, errorMsg, currentIndex, pageListInfo.get(currentIndex).getPreviewPath());
        RecordFrameBridge.onLoadFail(getClass(), false);
    }

    /**
     * 课件加载成功
     */
    public void loadCompleteLog(int index, String previewPath, boolean isPreload, String version, String sn) {
        loadSuccessTime = System.currentTimeMillis();
        XesMonitor.endMonitor("interactQueLoad", new XesMonitorConfig()
                .addCpu().addMem().addFps(getInflateView()));
        FutureCourseWareSnoLog.snoLoad(liveRoomProvider.getDLLogger(), interactId, "Y", isPreload, version, sn, loadSuccessTime - loadStartTime, "", index, courseWarePageEntity.getTemplateId(), courseWarePageEntity.getPageIds(), previewPath);
    }

    /**
     * 课件加载失败
     *
     * @param page      当前页数
     * @param url       url地址
     */
    public void loadCourseWareFailLog(boolean isPreload, String errorMsg, int page, String url) {
        FutureCourseWareSnoLog.snoLoad(liveRoomProvider.getDLLogger(), interactId, "N", isPreload, "", "", loadSuccessTime - loadStartTime, errorMsg, page, courseWarePageEntity.getTemplateId(), courseWarePageEntity.getPageIds(), url);
    }

    /**
     * 提交成功
     */
    public void submitSuccessLog(int pageIndex, boolean preLoad, String
            previewPath, boolean isResubmit, boolean isLast) {
        FutureCourseWareSnoLog.snoSubmitSuccess(liveRoomProvider.getDLLogger(), interactId, "Y", pageIndex, preLoad, isResubmit, System.currentTimeMillis() - requestStartTime, previewPath, isLast);
    }

    /**
     * 提交失败
     */
    public void saveRetrySno(String errorMsg, int pageIndex, boolean
            preLoad, String previewPath, boolean isResubmit) {
        ConcurrentHashMap<String, String> submitErrorMap = FutureCourseWareSnoLog.snoSubmitError(liveRoomProvider.getDLLogger(), interactId, "N", pageIndex, preLoad, isResubmit, System.currentTimeMillis() - requestStartTime, errorMsg, previewPath);
        submitErrorMap.put("isResubmit", "1");
        submitErrorMap.put("ex", "Y");
        String sno = new Gson().toJson(submitErrorMap);
        AnswerStateEntity answerStateEntity = QuestionManager.getInstance().getAnswerState(interactId);
        if (answerStateEntity != null) {
            answerStateEntity.setRetrySno(sno);
            answerStateEntity.setEventType(FutureCourseWareSnoLog.mEventType);
            QuestionManager.getInstance().saveAnswerState(answerStateEntity);
        }
    }

    /**
     * When the page is not in no-loading mode, or in playback, the WebView is destroyed outright.
     * Otherwise the shared WebView stays alive: it is removed from this frame and sent
     * destroyCourse. In every case the event observer and the three pending runnables are removed,
     * so none of them runs against this pager afterwards.
     */
    public void destroy() {
        if (futureMonitor != null) {
            futureMonitor.CloseFeedBack();
            futureMonitor = null;
        }
        if (wvSubjectWeb != null && !isNoLoading.equals("1") || isPlayBack) {
            wvSubjectWeb.destroy();
        } else {
            wvSubjectWeb = CourseWebViewProvider.getInstance().getCacheWebView();
            flWebViewContent.removeView(wvSubjectWeb);
            JSONObject object = new JSONObject();
            try {
                object.put("type", "destroyCourse");
                sendToCourseware(object, getProtocol());
            } catch (JSONException e) {
                LiveCrashReport.postCatchedException(new LiveException(TAG, e));
                mLogtf.e("sendDestroyCourse ,interactId: " + interactId, e);
            }
        }
        PluginEventBus.unregister("question_control", questionSkipEvent);
        LiveMainHandler.removeCallbacks(showTimeOutDialogRunnable);
        LiveMainHandler.removeCallbacks(showTimeOutRunnable);
        mainHandler.removeCallbacks(failureRetry);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (clickBeanList != null && clickBeanList.size() > 0) {
            FutureCourseWareSnoLog.snoWebViewClick(dlLogger, interactId, "Y");
        } else {
            FutureCourseWareSnoLog.snoWebViewClick(dlLogger, interactId, "N");
        }
        super.onDetachedFromWindow();
    }

    /**
     * Reacts only to question_skip_next_icon with show true, by showing the skip button. show
     * false does not hide the button; only its own click does.
     */
    private class QuestionSkipEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData obj) {
            if ("question_skip_next_icon".equals(obj.getOperation())) {
                if (ivSkipNext != null && obj.getBoolean("show")) {
                    ivSkipNext.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
