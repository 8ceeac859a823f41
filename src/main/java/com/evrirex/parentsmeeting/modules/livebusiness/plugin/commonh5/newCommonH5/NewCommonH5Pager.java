/*
 * Hosts an H5 courseware page inside the live room in a cached WebView that talks to the page
 * through two JS bridges. setData reads the entry JSON into fields, writes room cookies and builds
 * a query suffix; setLevel attaches the view to a room region; loadUrl creates the WebView on the
 * main handler and loads the URL with that suffix appended. Each load posts loadingTimeout, which
 * retries in another cache mode, reloads or closes the page unless the H5 side first posts
 * "loadComplete". Messages from either bridge pass through postMessageRunnable, which handles
 * built-in types on the main thread and then forwards every message to the optional NewBaseSubBll.
 * closeH5Page unregisters from EventBus, cancels the timeout, destroys the WebView, removes the
 * view and notifies the sub-bll, the CallBack and the event bridge.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.garrora.evrirex.hybrid.jsbridge.TalJsBridge;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.ActivityResultEvent;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.liveloading.LiveLoadingEntity;
import com.evrirex.base.live.framework.liveloading.LiveLoadingManager;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.business.JumpBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.SchemeEntity;
import com.evrirex.common.util.GSONUtil;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.framework.config.AppSchemeInfo;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.DeviceUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.parentsmeeting.module.browser.Utils.WebviewUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.CacheWebView;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.ErrorWebViewClient;
import com.evrirex.parentsmeeting.modules.livebusiness.cachewebviewlib.WebViewCache;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.recordframe.RecordFrameBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LCH5CacheManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveCommonH5JsProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.LiveNewCommonH5Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.LightEvaluateSnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.log.SnoLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewBaseSubBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.ProgramEncourageBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.log.LiveRoomLog;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入直播间使用h5课件
 */
public class NewCommonH5Pager extends BaseLivePluginView implements View.OnClickListener {
    /**
     * Uses the runtime class's simple name, so subclasses log under their own name;
     * MyWebViewClient is also built with this tag.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * 自定义加载对话
     */
    private View loadingView;

    /**
     * Overlay shown by showSaveLoading; initViews gives it the "saving" tip text.
     */
    private DataLoadView h5SaveResult;

    private ILiveRoomProvider mILiveRoomProvider;

    /**
     * Set by beginLoadLog at the start of every load attempt, including timeout retries and
     * refreshes, so the reported duration covers only the latest attempt.
     */
    private long loadStartTime;
    /**
     * Set by loadCompleteLog or loadFailLog; the difference from loadStartTime is sent as the load
     * duration in sno102.
     */
    private long loadSuccessTime;

    public BaseLivePluginDriver mBaseLivePluginDriver;
    /**
     * Optional per-type helper that gets lifecycle calls and every H5 message; closeH5Page
     * destroys it and sets it to null, so later callbacks skip it.
     */
    private NewBaseSubBll baseSubBll;
    /**
     * Query suffix built by getUrlBaseSufix at the end of setData and appended by loadUrl; it
     * stays null if setData was never called.
     */
    private String mUrlParameters;
    /**
     * 课件类型
     */
    public int mH5type;
    /**
     * 显示标签
     */
    private String mH5Tag;
    /**
     * 课件加载地址
     */
    public String mH5Url;
    /**
     * 课件加载参数
     */
    private JSONObject urlparmas;
    /**
     * 当前加载的完整地址
     */
    private String mCurrrentUrl;
    /**
     * Created lazily by createWebView and set to null by release; loadUrl_, handlePubFalse and
     * addWebView do nothing while it is null.
     */
    private CacheWebView webView;
    /**
     * 课件id
     */
    private String mInteractionId;
    /**
     * Room identity values filled by initCookie and reused for the cookies, the URL suffix and the
     * config data sent to H5.
     */
    private String stuId;
    private String appVersion;
    private String planId;
    private String classId;
    private String courseId;
    private String coachId;
    private String stuCouId;
    private int bizId;
    private int grade;
    private String subject;
    /**
     * Root and container views found in initViews; the WebView is inserted into webviewContainer
     * at index 0, so the buttons draw on top of it.
     */
    private RelativeLayout rlRootCommonH5;
    private RelativeLayout webviewContainer;
    private View refreshView;
    private View colseView;

    /**
     * setData overwrites this with optInt("ratio"), which is 0 when the key is absent;
     * setPageRatio leaves the margins untouched for 0.
     */
    private int mRatio = 2;
    /**
     * Room region the view is added to by setLevel; any empty value becomes "all".
     */
    private String region = "all";
    /**
     * showBack, hideBack and hideRefresh come from setData and are applied by setButtonVisible.
     */
    public boolean showBack = true;
    public boolean hideBack;
    public boolean hideRefresh;
    /**
     * 显示加载loading
     */
    private boolean showLoad = true;
    /**
     * modeChange关闭，默认true
     */
    private boolean modeChangeClose = true;
    /**
     * 课件是否加载完成
     */
    private boolean isLoadComplete;
    /**
     * Cache mode passed to cacheManager.loadUrl: loadUrl starts at 1 and the timeout switches to
     * 0, which its log labels as going online; refresh reuses whatever mode is current.
     */
    private int mCurrentMode = 1;
    /**
     * Set only by the close button and reported in the destroy event, so listeners can tell a user
     * close from other closes.
     */
    private boolean isClick;
    /**
     * Room-control button, visible only for newRecord pages; tapping it hides itself and the
     * refresh button until setToolVis shows them again.
     */
    private View controlView;
    /**
     * home键退出课件，是否弹窗提示
     */
    public boolean showBackDialog = true;
    /**
     * 结课任务中的h5新版录播 初始显示refreshView、closeView
     */
    private boolean newRecord = false;
    /**
     * 额外的url参数，随配置数据发送给H5
     */
    private JSONObject extraUrlArgs;

    /**
     * Posted by every loadUrl_ after h5TimeoutMS and cancelled by showWebview and closeH5Page.
     * Example with 10000 ms and preload on: the mode-1 load at 0 s gets no loadComplete, so at 10
     * s the page loads in mode 0, which posts the timeout again; at 20 s the mode is 0, and with
     * timeoutReload false (the constructor default) the page closes.
     */
    private Runnable loadingTimeout = new Runnable() {

        @Override
        public void run() {
            // The H5 "loadComplete" message sets this flag, so a timeout that was not cancelled in
            // time does nothing.
            if (isLoadComplete) {
                return;
            }
            // Only the first attempt in mode 1 with a preload available gets the automatic switch
            // to mode 0.
            if (mCurrentMode == 1 && webView != null && cacheManager != null && cacheManager.isPreload() && !isLoadComplete) {
                mDLLoggerToDebug.d("load timeout: 转线上" + mCurrentMode);
                mCurrentMode = 0;
                loadUrl_(mCurrentMode, mCurrrentUrl, false);

            } else {
                // With timeoutReload false a second timeout closes the courseware instead of
                // retrying.
                if (!timeoutReload) {
                    onDestroy();
                    return;
                }
                if (webView != null && !isLoadComplete) {
                    mDLLoggerToDebug.d("load timeout: 继续加载线上");
                    mCurrentMode = 0;
                    loadUrl_(mCurrentMode, mCurrrentUrl, false);
                    // loadUrl_ has just posted a fresh timeout; removing it here leaves this
                    // online retry with no further timeout, so it cannot loop.
                    LiveMainHandler.removeCallbacks(loadingTimeout);
                }
            }
        }
    };
    /**
     * Chapter and section ids from setData, added to the URL suffix; chapterId and sectionId are
     * also sent in the config data.
     */
    private int chapterId;
    private String sectionId;
    private int chapterLogicId;
    private String sectionLogicId;

    /**
     * Logger wrapper built in the constructor under the shared H5 tag.
     */
    private DLLoggerToDebug mDLLoggerToDebug;

    /**
     * H5加载超时（es配置）
     */
    private int h5TimeoutMS;
    /**
     * Sent to H5 as 1 or 0 in the cookie, the URL suffix and the config data.
     */
    private boolean isPlayBack;
    /**
     * Last URL seen by filterScheme and when it was seen, used to swallow repeated jumps within
     * one second.
     */
    private String preScheme = "";
    private long jumTime = 0;
    /**
     * Set true by loadUrl's posted runnable, even when the URL is empty, and false by closeH5Page.
     */
    public boolean isOpen;
    /**
     * Set only when the room context is an Activity; filterScheme and isRequestEnable start
     * activities through it.
     */
    private Activity mActivity;
    /**
     * H5课件加载完成后是否展示webview，默认先展示再加载完成
     */
    private boolean hasLoadComplete;
    /**
     * H5课件加载超时后是否继续加载线上，否则关闭课件
     */
    private boolean timeoutReload;

    /**
     * Created with preload enabled; it is told the mode of each load, gets first chance at every
     * resource request, and supplies the preload flag and counters for the load logs.
     */
    private LCH5CacheManager cacheManager;
    private LiveCommonH5JsProvider jsProvider;
    /**
     * New-style bridge injected as "WXJsBridge"; both it and jsProvider deliver messages to
     * postMessageRunnable, but replies go only through jsProvider.
     */
    private NewCommonH5JsBridgeApi jsBridgeApi;

    /**
     * Reads the load timeout from the module JSON keyed "523". getString also turns a number into
     * text, so {"h5TimeoutMS":8000} gives 8000 ms; a missing module, missing key, non-numeric
     * value or 0 all fall back to 10000 ms.
     */
    public NewCommonH5Pager(Context context, ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack) {
        super(context);
        mILiveRoomProvider = iLiveRoomProvider;
        mBaseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        // Only an Activity context is kept; other contexts leave mActivity null.
        if (mILiveRoomProvider.getWeakRefContext().get() instanceof Activity) {
            mActivity = (Activity) mILiveRoomProvider.getWeakRefContext().get();
        }
        //h5可等待时间，单位毫秒
        String categrayid = mILiveRoomProvider.getModule("523");
        if (categrayid != null) {
            try {
                JSONObject j = new JSONObject(categrayid);
                String h5TimeoutMSs = j.getString("h5TimeoutMS");
                h5TimeoutMS = Integer.parseInt(h5TimeoutMSs);
                if (h5TimeoutMS == 0) {
                    h5TimeoutMS = 10000;
                }
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                h5TimeoutMS = 10000;
            }
        } else {
            h5TimeoutMS = 10000;
        }
        //增加h5课件加载超时，关闭课件
        hasLoadComplete = true;
        timeoutReload = false;
        cacheManager = new LCH5CacheManager(mContext);
        cacheManager.setEnablePreload(true);
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveRoomProvider.getDLLogger(), LCH5Config.TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_business_live_common_h5;
    }

    @Override
    public void initViews() {
        rlRootCommonH5 = findViewById(R.id.rl_root_common_h5);
        webviewContainer = findViewById(R.id.live_business_live_commonh5_webview_container);
        loadingView = findViewById(R.id.live_business_rl_webView_loading_container);
        // Hidden from the start; loadUrl_ shows loading through LiveLoadingManager instead.
        loadingView.setVisibility(View.GONE);
        refreshView = findViewById(R.id.live_business_live_commonh5_refresh);
        colseView = findViewById(R.id.live_business_live_commonh5_close);
        controlView = findViewById(R.id.live_business_live_commonh5_control);
        // All three buttons route to onClick, which tells them apart by view id.
        controlView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        colseView.setOnClickListener(this);
        h5SaveResult = (DataLoadView) findViewById(R.id.live_business_h5_saving_result);
        h5SaveResult.setLoadingTextTips("保存中...");

    }

    /**
     * Must run before setLevel and loadUrl, since region, the cookies and the URL suffix all come
     * from it. Region goes through baseSubBll.setProgressRatio only if setBaseSubBll was called
     * first. urlparmas is read before initCookie because initCookie writes its keys as cookies,
     * and initCookie fills stuId, appVersion and the other ids that getUrlBaseSufix then reads.
     */
    public void setData(JSONObject h5Entity) {
        showBack = h5Entity.optBoolean("showBack", true);
        hideBack = h5Entity.optBoolean("hideBack", false);
        hideRefresh = h5Entity.optBoolean("hideRefresh", false);
        newRecord = h5Entity.optBoolean("newRecord", false);
        // Runs after the four flags above are read; the actual visibility change is deferred
        // through View.post.
        setButtonVisible();
        // "interactId" is preferred; "interactionId" is used only when the first is empty and the
        // second is not.
        mInteractionId = h5Entity.optString("interactId");
        if (XesStringUtils.isEmpty(mInteractionId)) {
            String newInteractionId = h5Entity.optString("interactionId");
            if (!XesStringUtils.isEmpty(newInteractionId)) {
                mInteractionId = newInteractionId;
            }
        }
        mH5Tag = h5Entity.optString("h5Tag");
        mH5Url = h5Entity.optString("h5Url");
        mH5type = h5Entity.optInt("h5Type");
        // optInt gives 0 when "ratio" is absent, which setPageRatio ignores.
        mRatio = h5Entity.optInt("ratio");
        if (baseSubBll != null) {
            String region1 = h5Entity.optString("region", "all");
            region = baseSubBll.setProgressRatio(region1);
        } else {
            region = h5Entity.optString("region", "all");
        }
        // setProgressRatio may return an empty value, which is replaced by "all" as well.
        if (TextUtils.isEmpty(region)) {
            region = "all";
        }
        mDLLoggerToDebug.d("setData:region=" + region);
        showLoad = h5Entity.optBoolean("showLoad", true);
        urlparmas = h5Entity.optJSONObject("urlparmas");
        modeChangeClose = h5Entity.optBoolean("modeChangeClose", true);
        extraUrlArgs = h5Entity.optJSONObject("extraUrlArgs");
        chapterId = h5Entity.optInt("chapterId");
        sectionId = h5Entity.optString("sectionId");

        chapterLogicId = h5Entity.optInt("chapterLogicId");
        sectionLogicId = h5Entity.optString("sectionLogicId");
        initCookie();
        mUrlParameters = getUrlBaseSufix(mH5Url);
    }

    /**
     * 设置refreshView、closeView显示隐藏
     * 初始显示refreshView、closeView
     */
    public void setButtonVisible() {
        // Deferred with View.post so it can be called before the view is attached. Example:
        // newRecord false, hideBack false, showBack false leaves close GONE; newRecord true shows
        // close whatever the other two flags say.
        post(new Runnable() {
            @Override
            public void run() {
                refreshView.setVisibility(hideRefresh ? View.GONE : View.VISIBLE);
                if (newRecord) {
                    colseView.setVisibility(View.VISIBLE);
                } else {

                    colseView.setVisibility(hideBack ? View.GONE : View.VISIBLE);
                    if (!showBack) {
                        colseView.setVisibility(View.GONE);
                    }
                }
                // The control button exists only for newRecord pages.
                controlView.setVisibility(newRecord ? View.VISIBLE : View.GONE);

            }
        });
    }

    /**
     * Must be called before setData for the region to pass through the sub-bll, and before loadUrl
     * for the sub-bll to receive the WebView in createWebView.
     */
    public void setBaseSubBll(NewBaseSubBll baseSubBll) {
        this.baseSubBll = baseSubBll;
    }

    public NewBaseSubBll getBaseSubBll() {
        return baseSubBll;
    }

    /**
     * 设置H5课件加载完后是否展示webview
     *
     * @param hasLoadComplete
     */
    public void setHasLoadComplete(boolean hasLoadComplete) {
        this.hasLoadComplete = hasLoadComplete;
    }

    /**
     * 设置H5课件加载超时后是否继续加载线上
     *
     * @param timeoutReload
     */
    public void setTimeoutReload(boolean timeoutReload) {
        this.timeoutReload = timeoutReload;
    }

    /**
     * Level 0 adds the view under the "commonH5" key; any other level uses level ordering; both
     * use the region chosen in setData.
     */
    public void setLevel(int level) {
        LiveViewRegion viewRegion = new LiveViewRegion(region);
        if (level == 0) {
            mILiveRoomProvider.addView(mBaseLivePluginDriver, this, "commonH5", viewRegion);
        } else {
            mILiveRoomProvider.addViewByLevel(mBaseLivePluginDriver, this, level, viewRegion);
        }
    }

    /**
     * Color.parseColor throws IllegalArgumentException for an unparseable string; empty strings
     * are skipped before that.
     */
    public void setWebBackgroundColor(String color) {
        if (rlRootCommonH5 != null && !TextUtils.isEmpty(color)) {
            rlRootCommonH5.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * 设置home键退出课件，是否弹窗提示（默认true）
     *
     * @param showBackDialog
     */
    public void setShowBackDialog(boolean showBackDialog) {
        this.showBackDialog = showBackDialog;
    }

    /**
     * 2 fills the whole container; 1 fits the WebView to the "ppt" anchor rect; 3 fits it to the
     * "live_video" rect measured inside the "all" rect; any other value changes nothing. Example
     * for 3: all (0,0,1920,1080), video (1440,0,1920,360) gives left 1440, top 0, right 0, bottom
     * 720.
     */
    private void setPageRatio(int ratio) {
        if (webviewContainer == null) {
            return;
        }
        if (ratio == 2) {
            RelativeLayout.LayoutParams root_params = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
            if (root_params != null) {
                root_params.leftMargin = 0;
                root_params.topMargin = 0;
                root_params.rightMargin = 0;
                root_params.bottomMargin = 0;
                webviewContainer.requestLayout();
            }
        } else if (ratio == 1) {
            RelativeLayout.LayoutParams root_params = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
            Rect pptrect = mILiveRoomProvider.getAnchorPointViewRect("ppt");
            Rect commonactionrect = mILiveRoomProvider.getAnchorPointViewRect("all");
            if (root_params != null) {
                root_params.leftMargin = pptrect.left;
                root_params.topMargin = pptrect.top;
                root_params.rightMargin = commonactionrect.right - pptrect.right;
                root_params.bottomMargin = commonactionrect.bottom - pptrect.bottom;
                webviewContainer.requestLayout();
            }
        }
        if (ratio == 3) {
            RelativeLayout.LayoutParams root_params = (RelativeLayout.LayoutParams) webviewContainer.getLayoutParams();
            Rect videorect = mILiveRoomProvider.getAnchorPointViewRect("live_video");
            Rect commonactionrect = mILiveRoomProvider.getAnchorPointViewRect("all");
            if (root_params != null) {
                root_params.leftMargin = videorect.left - commonactionrect.left;
                root_params.topMargin = videorect.top - commonactionrect.top;
                root_params.rightMargin = commonactionrect.right - videorect.right;
                root_params.bottomMargin = commonactionrect.bottom - videorect.bottom;
                webviewContainer.requestLayout();
            }
        }
    }

    /**
     * Caches the room identity into fields, then writes each value as a cookie before the page
     * loads so the page can read them. subject is set only when subjectIds is non-empty, otherwise
     * it stays null and is written as "null". Keys from urlparmas are written too. EventBus
     * registration happens even without a provider, so onActivityResultEvent can receive
     * file-chooser results.
     */
    private void initCookie() {
        if (mILiveRoomProvider != null) {
            appVersion = AppUtils.getAppVersionName(mContext);
            stuId = mILiveRoomProvider.getDataStorage().getUserInfo().getId();
            bizId = mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId();
            stuCouId = mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId();
            classId = "" + mILiveRoomProvider.getDataStorage().getCourseInfo().getClassId();
            courseId = "" + mILiveRoomProvider.getDataStorage().getCourseInfo().getCourseId();
            coachId = mILiveRoomProvider.getDataStorage().getCounselorInfo().getId();
            planId = mILiveRoomProvider.getDataStorage().getPlanInfo().getId();
            String teacherId = mILiveRoomProvider.getDataStorage().getTeacherInfo().getId();
            /** 年级、科目 */
            grade = mILiveRoomProvider.getDataStorage().getPlanInfo().getGrade();
            // subject takes only the first entry of subjectIds.
            if (mILiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds() != null && mILiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds().length > 0) {
                subject = mILiveRoomProvider.getDataStorage().getPlanInfo().getSubjectIds()[0];
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(".evrirex.com", "stuCouId=" + stuCouId);
            cookieManager.setCookie(".evrirex.com", "classId=" + classId);
            cookieManager.setCookie(".evrirex.com", "courseId=" + courseId);
            cookieManager.setCookie(".evrirex.com", "planId=" + planId);
            cookieManager.setCookie(".evrirex.com", "pattern=" + mILiveRoomProvider.getDLLogger().getPattern());

            cookieManager.setCookie(".evrirex.com", "bizId=" + bizId);
            cookieManager.setCookie(".evrirex.com", "stuId=" + stuId);
            cookieManager.setCookie(".evrirex.com", "currentVersion=" + appVersion);
            cookieManager.setCookie(".evrirex.com", "isPlayBack=" + (isPlayBack ? 1 : 0));
            cookieManager.setCookie(".evrirex.com", "coachId=" + coachId);
            cookieManager.setCookie(".evrirex.com", "mainTeacherId=" + teacherId);
            cookieManager.setCookie(".evrirex.com", "interactionId=" + mInteractionId);
            cookieManager.setCookie(".evrirex.com", "switch-grade=" + grade);
            cookieManager.setCookie(".evrirex.com", "switch-subject=" + subject);
            cookieManager.setCookie(".evrirex.com", "teaAvatar=" + mILiveRoomProvider.getDataStorage().getCounselorInfo().getAvatar());
            cookieManager.setCookie(".evrirex.com", "sTime=" + mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime());
            cookieManager.setCookie(".evrirex.com", "eTime=" + mILiveRoomProvider.getDataStorage().getPlanInfo().getEndStampTime());
            cookieManager.setCookie(".evrirex.com", "sysTimeOffset=" + mILiveRoomProvider.getDataStorage().getRoomData().getTimeOffset());
            if (urlparmas != null) {
                Iterator<String> keys = urlparmas.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    try {
                        cookieManager.setCookie(".evrirex.com", key + "=" + urlparmas.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        EventBus.getDefault().register(this);
    }

    /**
     * 点击监听，刷新按钮，关闭按钮
     */
    @Override
    public void onClick(View v) {
        // Refresh reloads in the current mode; loadUrl_ ignores the null URL on the reload path
        // and uses mCurrrentUrl.
        if (v.getId() == R.id.live_business_live_commonh5_refresh) {//刷新
            mDLLoggerToDebug.d("user refresh");
            loadUrl_(mCurrentMode, null, true);
        }
        if (v.getId() == R.id.live_business_live_commonh5_close) {//关闭
            // Set before onUserBackPressed so the destroy event that may follow reports a user
            // click.
            isClick = true;
            onUserBackPressed();
        }

        // Hides the keyboard, shows the media controls and hides the refresh and control buttons;
        // setToolVis brings them back.
        if (v.getId() == R.id.live_business_live_commonh5_control) {//房间控制

            hideInputMode();
            MediaControllerEventBridge.mediaControlShow(this.getClass(), true);
            refreshView.setVisibility(INVISIBLE);
            controlView.setVisibility(INVISIBLE);
        }
        // Click tracking for the analytics SDK, done for every button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 强制隐藏输入框
     */
    public void hideInputMode() {
        // Casts mContext directly, so the context must be an Activity; nothing happens when no
        // view has focus.
        Activity activity = (Activity) mContext;
        if (activity != null) {
            if (activity.getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 根据直播状态 显示轮滚回来后 隐藏 刷新按钮跟关闭按钮
     */
    public void setToolVis(boolean isShow) {
        // Only newRecord pages show these buttons from the room state; other pages keep the
        // visibility from setData and H5 messages.
        if (!newRecord) {
            return;
        }
        refreshView.setVisibility(isShow ? VISIBLE : INVISIBLE);
        controlView.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void showSaveLoading() {
        if (h5SaveResult != null) {
            h5SaveResult.showLoadingView();
        }
    }

    /**
     * home键退出课件
     */
    public boolean onUserBackPressed() {
        // The sub-bll decides what back means; this method always returns false.
        if (baseSubBll != null) {
            baseSubBll.onUserBackPressed();
        }
        return false;
    }

    public void loadUrl(final String url) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                createWebView();
                if (!TextUtils.isEmpty(url)) {
                    mDLLoggerToDebug.d("ratio = " + mRatio);
                    setPageRatio(mRatio);
                        if (url.contains("?")) {
                            mCurrrentUrl = url + "&" + mUrlParameters;
                        } else {
                            mCurrrentUrl = url + "?" + mUrlParameters;
                        }
                        mCurrentMode = 1;

                        loadUrl_(mCurrentMode, mCurrrentUrl, false);


                }
                isOpen = true;
            }
        });
    }

    /**
     * Same as the refresh button: reload in the current mode from mCurrrentUrl.
     */
    public void reLoad() {
        loadUrl_(mCurrentMode, null, true);
    }

    /**
     * Starts one load attempt. It blanks the page and hides the WebView until showWebview, shows
     * loading when showLoad is set, tells cacheManager the mode, then loads or reloads. After that
     * it starts the load monitor and replaces any pending timeout with a new one.
     */
    private void loadUrl_(int mode, String url, boolean isReload) {
        if (webView == null) {
            return;
        }
        isLoadComplete = false;
        // Blanking first keeps the old page from showing while the new load runs.
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        webView.setVisibility(View.INVISIBLE);
        if (showLoad) {
            LiveLoadingManager.newInstance().showLoading(
                    (Activity) mContext, this.getClass(),
                    new LiveLoadingEntity(viewLevelTag, (ViewGroup) this.getInflateView()));
        }
        cacheManager.loadUrl(mode);
        // A reload switches to the NORMAL cache strategy and clears the cache, so a user refresh
        // fetches fresh content.
        if (isReload) {
            webView.setCacheStrategy(WebViewCache.CacheStrategy.NORMAL);
            webView.clearCache();
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            // When the WebView holds only the blank page there is nothing real to reload, so the
            // full URL is loaded again.
            if (TextUtils.isEmpty(webView.getUrl()) || "about:blank".equals(webView.getUrl())) {
                webView.loadUrl(mCurrrentUrl);
                mDLLoggerToDebug.d("webview load url: " + url + ", mode=" + mode);
            } else {
                webView.reload();
                mDLLoggerToDebug.d("webview reload url: " + webView.getUrl() + ", mode=" + mode);
            }
        } else {
            webView.loadUrl(url);
            mDLLoggerToDebug.d("webview load url: " + url + ", mode=" + mode);
        }
        beginLoadLog(isReload);
        // Remove before post so only one timeout is ever pending for this pager.
        LiveMainHandler.removeCallbacks(loadingTimeout);
        LiveMainHandler.postDelayed(loadingTimeout, h5TimeoutMS);
    }

    /**
     * Runs once per WebView; after release sets webView to null, the next loadUrl builds a new
     * one. The WebView gets a transparent background, the caching client, the legacy "xesApp" JS
     * interface and the injected "WXJsBridge" API, and the sub-bll receives both. It is added
     * invisible at index 0 so the buttons stay on top.
     */
    private void createWebView() {
        if (webView == null) {
            webView = new CacheWebView(mContext);
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
            webView.setWebViewClient(new MyWebViewClient());
            webView.setWebChromeClient(new MyWebChromeClient());
            jsProvider = new LiveCommonH5JsProvider(webView, new LiveCommonH5MessageImpl());
            webView.addJavascriptInterface(jsProvider, "xesApp");
            jsBridgeApi = new NewCommonH5JsBridgeApi((Activity) mContext, webView, new LiveCommonH5NewMessageImpl());
            TalJsBridge.createHolder(webView).inject(jsBridgeApi, "WXJsBridge"); //  微信 jsbridge 的注入
            // Remote WebView debugging is enabled only in debug builds.
            if (AppConfig.DEBUG) {
                mDLLoggerToDebug.d("webview open debug");
                CacheWebView.setWebContentsDebuggingEnabled(true);
            }
            if (baseSubBll != null) {
                baseSubBll.onWebViewCreate(webView, jsProvider);
                baseSubBll.setJsBridgeApi(jsBridgeApi);
            }
            webView.setVisibility(View.INVISIBLE);
            webviewContainer.addView(webView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    /**
     * Re-attaches the WebView only if it has no parent, then makes it visible.
     */
    private void addWebView() {
        if (webView != null) {
            if (webView.getParent() == null) {
                webviewContainer.addView(webView, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            webView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Handles a forced result. Null data, or no WebView yet, does nothing. "forceClose" defaults
     * to true and closes the page. Otherwise the sub-bll is told first; a loaded page is asked to
     * submit via a "forceResult" message, and a page not yet loaded is closed at once.
     */
    public void handlePubFalse(JSONObject data) {
        if (webView == null) {
            return;
        }

        if (data != null) {
            boolean forceClose = data.optBoolean("forceClose", true);
            if (forceClose) {
                onDestroy();
            } else {
                if (baseSubBll != null) {
                    baseSubBll.onForceResult();
                }
                if (isLoadComplete) {
                    JSONObject objectEvent = new JSONObject();
                    try {
                        objectEvent.put("type", "forceResult");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    sendToH5(objectEvent, "*");
                    mDLLoggerToDebug.d("通知H5收题：" + objectEvent);
                } else {
                    closeH5Page();
                    mDLLoggerToDebug.d("直接收题(未加载完成)");
                }
            }
        }
    }

    /**
     * Tells other plugins the courseware finished loading, with its URL, id, tag and type.
     */
    private void onLoadComplete() {
        CommonH5EventBridge.loadCompleteCommonH5(this.getClass(), mH5Url, mInteractionId, mH5Tag, mH5type);
    }

    /**
     * Only a LiveNewCommonH5Driver has an interaction id to reset.
     */
    private void resetInteractId() {
        if (mBaseLivePluginDriver instanceof LiveNewCommonH5Driver) {
            ((LiveNewCommonH5Driver) mBaseLivePluginDriver).resetInteractId();
        }
    }

    /**
     * Tear-down order matters: unregister first, then cancel the timeout so it cannot fire on a
     * closed page, then destroy the WebView before removing this view and destroying the sub-bll.
     * The callback and destroy event are sent on each call.
     */
    public void closeH5Page() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        LiveMainHandler.removeCallbacks(loadingTimeout);
        resetInteractId();
        release();
        mILiveRoomProvider.removeView(NewCommonH5Pager.this);
        if (baseSubBll != null) {
            baseSubBll.onDestroy();
            baseSubBll = null;
        }
        isOpen = false;
        if (callBack != null) {
            callBack.callBackClose(mH5Url, mInteractionId);
        }
        CommonH5EventBridge.destroyCommonH5(this.getClass(), mH5Url, mInteractionId, mH5Tag, isClick);


    }

    /**
     * modeChange关闭，默认true
     */
    public void modeChange() {
        if (modeChangeClose) {
            closeH5Page();
        }
    }

    /**
     * Detaches the WebView from its parent before destroy and sets the field to null so later
     * loads build a new one; any exception is logged so closing continues.
     */
    private void release() {
        try {
            if (webView != null) {
                webView.clearHistory();
                if (webView.getParent() != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
                webView = null;
                mDLLoggerToDebug.d("webview destroy");
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDLLoggerToDebug.e("webview destroy error", e);
        }
    }

    /**
     * Builds the query suffix. Each room value is added only when its name does not appear
     * anywhere in h5url; this is a plain substring test, so a URL with "stuId=5" keeps its own
     * value. "cw_platform=android" always comes first, so the suffix never starts with "&".
     * Example: URL "…?planId=9" gives "cw_platform=android&currentVersion=…&stuId=…&courseId=…",
     * without planId. urlparmas keys follow the same rule.
     */
    private String getUrlBaseSufix(String h5url) {
        String urlSufix = "";
        if (!h5url.contains("currentVersion")) {
            urlSufix += "cw_platform=android&currentVersion=" + appVersion;
        } else {
            urlSufix += "cw_platform=android";
        }
        if (!h5url.contains("stuId")) {
            urlSufix += ("&stuId=" + stuId);
        }
        if (!h5url.contains("planId")) {
            urlSufix += ("&planId=" + planId);
        }
        if (!h5url.contains("courseId")) {
            urlSufix += ("&courseId=" + courseId);
        }
        if (!h5url.contains("classId")) {
            urlSufix += ("&classId=" + classId);
        }
        if (!h5url.contains("isPlayback")) {
            urlSufix += ("&isPlayback=" + (isPlayBack ? "1" : "0"));
        }
        if (!h5url.contains("coachId")) {
            urlSufix += ("&coachId=" + coachId);
        }
        if (!h5url.contains("stuCouId")) {
            urlSufix += ("&stuCouId=" + stuCouId);
        }
        if (!h5url.contains("bizId")) {
            urlSufix += ("&bizId=" + bizId);
        }
        if (!h5url.contains("interactionId")) {
            urlSufix += ("&interactionId=" + mInteractionId);
        }
        if (!h5url.contains("switch-grade")) {
            urlSufix += ("&switch-grade=" + grade);
        }
        if (!h5url.contains("switch-subject")) {
            urlSufix += ("&switch-subject=" + subject);
        }
        // Logger pattern, also written as a cookie in initCookie.
        int pattern = mILiveRoomProvider.getDLLogger().getPattern();
        if (!h5url.contains("pattern")) {
            urlSufix += ("&pattern=" + pattern);
        }

        if (!h5url.contains("chapterId")) {
            urlSufix += ("&chapterId=" + chapterId);
        }

        if (!h5url.contains("sectionId")) {
            urlSufix += ("&sectionId=" + sectionId);
        }

        if (!h5url.contains("chapterLogicId")) {
            urlSufix += ("&chapterLogicId=" + chapterLogicId);
        }

        if (!h5url.contains("sectionLogicId")) {
            urlSufix += ("&sectionLogicId=" + sectionLogicId);
        }
        if (urlparmas != null) {
            Iterator<String> keys = urlparmas.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!h5url.contains(key)) {
                    try {
                        urlSufix += ("&" + key + "=" + urlparmas.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return urlSufix;
    }

    public boolean getIsPlayBack() {
        return isPlayBack;
    }

    public String getInteractionId() {
        return mInteractionId;
    }

    public String getH5Url() {
        return mH5Url;
    }

    public String getH5Tag() {
        return mH5Tag;
    }

    /**
     * Chrome client: grants every permission the page asks for, opens a system file chooser for
     * uploads, and supplies a small default video poster.
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }


        @Override
        public void onPermissionRequest(final PermissionRequest permissionRequest) {
            mDLLoggerToDebug.d("onPermissionRequest:resources" + Arrays.toString(permissionRequest.getResources()), XeslogLevel.LEVEL_DEBUG);
            // The grant is posted to the main handler so it runs on the UI thread.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    permissionRequest.grant(permissionRequest.getResources());
                }
            });
        }

        /**
         * A callback left from an earlier chooser is answered with null before being replaced, so
         * that page request is finished. The picked file arrives later through
         * onActivityResultEvent, matched by FILECHOOSER_REQUESTCODE. The method always returns
         * true, even when no Activity is there to open the chooser.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            try {
                if (mUploadMessageAboveL != null) {
                    mUploadMessageAboveL.onReceiveValue(null);
                }

                mUploadMessageAboveL = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*"); // 设置文件类型
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_REQUESTCODE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Same steps as the overload above, for the android.webkit callback type; both store into
         * mUploadMessageAboveL.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            try {
                if (mUploadMessageAboveL != null) {
                    mUploadMessageAboveL.onReceiveValue(null);
                }

                mUploadMessageAboveL = uploadMsg;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*"); // 设置文件类型
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_REQUESTCODE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                // A new 10x10 ARGB bitmap starts transparent, so nothing is drawn before a video
                // starts.
                return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            } catch (Exception e) {
            }
            return super.getDefaultVideoPoster();
        }
    }

    /**
     * Web client: isError is reset on each page start and set by any error callback. Failures are
     * reported through loadFailLog, and resource requests go to cacheManager before the network.
     */
    private class MyWebViewClient extends ErrorWebViewClient {
        private boolean isError = false;

        public MyWebViewClient() {
            super(TAG);
        }

        public boolean isError() {
            return isError;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isError = false;
            logger.d("onPageStarted: url = " + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // With hasLoadComplete false the page is shown at onPageFinished, even if isError was
            // set during this load.
            if (!hasLoadComplete){
                showWebview();
            }
            logger.d("onPageFinished: isError = " + isError + ", url = " + url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // A non-null response from cacheManager is served from cache; otherwise the request
            // goes to the network as usual.
            WebResourceResponse resourceResponse = cacheManager.shouldInterceptRequest(view, url);
            if (resourceResponse != null) {
                return resourceResponse;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            XesLog.d("shouldOverrideUrlLoading", "shouldOverrideUrlLoading url = " + url);
            // App, weixin and jump schemes are handled by filterScheme and never loaded in the
            // WebView.
            if (filterScheme(url, false)) {
                return true;
            }
            if (url.startsWith("tel:")) {
                // Returns whether the dialer started; false lets the WebView handle the tel: URL.
                return isRequestEnable(url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback with a code and description; the description goes to
            // loadFailLog.
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            loadFailLog(description);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            isError = true;
            try {
                if (error != null) {
                    if (error.getDescription() != null) {
                        loadFailLog(error.getDescription().toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            // Only logs the SSL error; how it proceeds is left to the parent client and the
            // handler.
            super.onReceivedSslError(webView, handler, sslError);
            isError = true;
            loadFailLog("onReceivedSslError");
        }

        @Override
        public boolean onRenderProcessGone(WebView view, WebViewClient.RenderProcessGoneDetail detail) {
            // Logs the loss of the render process, then returns whatever the parent client
            // decides.
            loadFailLog("onRenderProcessGone");
            return super.onRenderProcessGone(view, detail);
        }
    }

    /**
     * Reached from the "loadComplete" message or from onPageFinished, depending on
     * hasLoadComplete. It cancels the timeout, attaches and shows the WebView, hides loading,
     * notifies the sub-bll and ends the load monitor.
     */
    private void showWebview() {
        LiveMainHandler.removeCallbacks(loadingTimeout);
        addWebView();
        LiveLoadingManager.newInstance().hideLoading(this.getClass());
        if (baseSubBll != null) {
            baseSubBll.onH5CoursewareLoadCompleted();
        }
        loadCompleteLog();
        RecordFrameBridge.onLoadEnd(this.getClass());
    }

    /**
     * Legacy bridge receiver; its messages go through the same dispatcher as the new bridge.
     */
    private class LiveCommonH5MessageImpl implements LiveCommonH5JsProvider.OnMessage {
        @Override
        public void postMessage(String eventname, JSONObject data, String origin) {
            postMessageRunnable(eventname, data, origin);
        }
    }

    /**
     * 新版jsbridge的消息回调
     */
    private class LiveCommonH5NewMessageImpl implements NewCommonH5JsBridgeApi.OnMessage {
        @Override
        public void postMessage(String eventname, JSONObject data, String origin) {
            postMessageRunnable(eventname, data, origin);
        }
    }


    /**
     * Replies always go through the legacy provider; before createWebView this does nothing.
     */
    public void sendToH5(JSONObject data, String origin) {
        if (jsProvider != null) {
            jsProvider.transmitToCourseware(data, origin);
        }
    }

    /**
     * M层接收h5向上通知
     *
     * @param eventname
     * @param data
     * @param origin
     */
    private void postMessageRunnable(final String eventname, final JSONObject data, final String origin) {
        mDLLoggerToDebug.d("postMessage(h5----->android): " + data);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String type = data.optString("type");
                    if ("loadComplete".equals(type)) {
                        // Marking the page loaded stops loadingTimeout and lets handlePubFalse
                        // send "forceResult" instead of closing.
                        isLoadComplete = true;
                        if(hasLoadComplete){
                            showWebview();
                        }
                        onLoadComplete();
                        // 弹窗-离开直播间
                        if (mH5type == LCH5Config.LIVE_BACK_ENTITY && mILiveRoomProvider != null) {
                            LiveRoomLog.popupAskToStayShow(mILiveRoomProvider.getDLLogger());
                        } else if (mH5type == LCH5Config.LIGHT_ENVALUTE && mILiveRoomProvider != null) {
                            LightEvaluateSnoLog.snoEvaluteShow(mILiveRoomProvider.getDLLogger());
                        }
                    } else if ("closeWebview".equals(type)) {
                        if (mH5type == LCH5Config.LIVE_BACK_ENTITY && mILiveRoomProvider != null) {
                            LiveRoomLog.popupAskToStayClickStay(mILiveRoomProvider.getDLLogger());
                        }
                        if ( baseSubBll != null) {
                            // The sub-bll can delay the close, for example to let a closing
                            // animation finish on the page.
                            LiveMainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onDestroy();
                                }
                            }, baseSubBll.delayDestroyTime());
                        } else {
                            onDestroy();
                        }
                    } else if ("ratio".equals(type)) {
                        // optString turns numbers into text, so {"ratio":3} and {"ratio":"3"} both
                        // pick ratio 3; other values are ignored.
                        if (data.has("data") && data.optJSONObject("data") != null) {
                            String ratioStr = data.optJSONObject("data").optString("ratio");
                            if ("1".equals(ratioStr)) {
                                mRatio = 1;
                                setPageRatio(mRatio);
                            } else if ("2".equals(ratioStr)) {
                                mRatio = 2;
                                setPageRatio(mRatio);
                            } else if ("3".equals(ratioStr)) {
                                mRatio = 3;
                                setPageRatio(mRatio);
                            }
                        }
                    } else if ("hideRefresh".equals(type)) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            boolean falg = dataObj.optBoolean("hidden", false);
                            // Lets the page override the refresh visibility set from the entry
                            // data.
                            refreshView.setVisibility(falg ? View.GONE : View.VISIBLE);
                        }
                    } else if ("hideBack".equals(type)) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            boolean falg = dataObj.optBoolean("hidden", false);
                            // newRecord pages keep the close button visible whatever the page
                            // asks.
                            if (!newRecord) {
                                colseView.setVisibility(falg ? View.GONE : View.VISIBLE);
                            }
                        }
                    } else if ("gold".equals(type)) {
                        JSONObject dataObj = data.optJSONObject("data");
                        if (dataObj != null) {
                            int num = dataObj.optInt("num", 0);
                            // The gold animation runs only for a positive count; a missing num
                            // reads as 0.
                            if (num > 0) {
                                AchieveEventBridge.achieveGoldFly(this.getClass(), 523, num, false);
                            }
                        }
                    } else if ("clickBackHome".equals(type)) {
                        if (mH5type == LCH5Config.LIVE_BACK_ENTITY && mILiveRoomProvider != null) {
                            LiveRoomLog.popupAskToStayClickExit(mILiveRoomProvider.getDLLogger());
                        } else if (mH5type == LCH5Config.LIGHT_ENVALUTE && mILiveRoomProvider != null) {
                            LightEvaluateSnoLog.snoEvaluteClose(mILiveRoomProvider.getDLLogger());
                        }
                        //返回直播间
                        if (mILiveRoomProvider != null) {
                            // Returns to the live room when a provider exists, otherwise finishes
                            // the Activity context.
                            mILiveRoomProvider.backLiveRoom();
                        } else {
                            if (mContext != null) {
                                ((Activity) mContext).finish();
                            }
                        }
                    } else if ("pushSnoLog".equals(type)) {
                        pushSnoLog(data);
                    } else if ("getConfigData".equals(type)) {
                        getConfigData();
                    } else if ("commonAction".equals(type)) {
                        sendCommonH5ActionEvent(data);
                    } else if ("receiveRewards".equals(type)) {
                        // Each reward type is cast to Integer; the list is passed on to the
                        // encouragement plugin.
                        JSONArray rewardTypes = data.optJSONObject("data").optJSONArray("rewardTypes");
                        if (rewardTypes != null) {
                            List<Integer> rewardTypeList = new ArrayList<>();
                            for (int i = 0; i < rewardTypes.length(); i++) {
                                rewardTypeList.add((Integer)rewardTypes.get(i));
                            }
                            ProgramEncourageBridge.getReward(this.getClass(), rewardTypeList);
                        }
                    } else if ("hitViewAction".equals(type)) {
                        MediaControllerEventBridge.mediaControlToggle(this.getClass());
                    }
                    // Forwarded after built-in handling, so the sub-bll sees the state already
                    // updated.
                    if (baseSubBll != null) {
                        baseSubBll.onMessageFromH5(eventname, data, origin);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
            }
        });

    }


    public void onResume() {
        if (baseSubBll != null) {
            baseSubBll.onResume();
        }
    }
    /**
     * 返回配置
     */
    private void getConfigData() {
        try {
            JSONObject data = new JSONObject();
            JSONObject postData;
            String categrayid = mILiveRoomProvider.getModule("523");
            if (categrayid == null) {
                postData = new JSONObject();
            } else {
                postData = new JSONObject(categrayid);
            }
            if (extraUrlArgs != null) {
                postData.put("extraUrlArgs", extraUrlArgs);
            }
            postData.put("chapterId", chapterId);
            postData.put("sectionId", sectionId);
            postData.put("currentVersion", appVersion);
            postData.put("stuId", stuId);
            postData.put("courseId", courseId);
            postData.put("classId", classId);
            postData.put("isPlayback", (isPlayBack ? "1" : "0"));
            postData.put("coachId", coachId);
            postData.put("stuCouId", stuCouId);
            postData.put("bizId", bizId);
            postData.put("interactionId", mInteractionId);
            postData.put("planId", planId);

            /** 年级、科目 */
            postData.put("switchGrade", grade);
            postData.put("switchSubject", subject);

            postData.put("totalMemory", DeviceUtils.getTotalRam(mContext));
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Integer percent: volume 7 of max 15 gives 7*100/15 = 46.
            postData.put("volume", (currentVolume * 100 / maxVolume));
            postData.put("teachImgUrl", mILiveRoomProvider.getDataStorage().getTeacherInfo()
                    .getAvatar());
            postData.put("outline", mILiveRoomProvider.getDataStorage().getPlanInfo().getOutlineId());
            postData.put("originPlanId", mILiveRoomProvider.getDataStorage().getCourseInfo()
                    .getOriPlanId());

            postData.put("skinType", mILiveRoomProvider.getDataStorage().getEnterConfig().getSkinType());

            data.put("type", "onRecdConfigData");
            data.put("data", postData);
            sendToH5(data, "*");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送公有交互课件，补充课件需要动态加载配置
     **/
    public void postConfigData(JSONObject extraUrlArgs) {
        try {
            JSONObject data = new JSONObject();
            JSONObject postData =new JSONObject();
            if (extraUrlArgs != null) {

                postData.put("extraUrlArgs", extraUrlArgs);

                this.extraUrlArgs = extraUrlArgs;
            }
            data.put("type",  "onRecdConfigData");
            data.put("data",  postData);
            sendToH5(data, "*");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送h5通用行为到直播间
     *
     * @param data
     */
    private void sendCommonH5ActionEvent(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject item = data.optJSONObject("data");
        if (item == null) {
            return;
        }
        CommonH5EventBridge.sendCommonH5Action(this.getClass(), mH5Url, item.optString("action"), item.toString());
    }


    /**
     * 发送h5通用行为到直播间
     */
    private void sendCommonH5CloseEvent() {
        try {
            JSONObject clickEvent = new JSONObject();
            clickEvent.put("action", "closeWebview");
            clickEvent.put("isClick", isClick);
            JSONObject event = new JSONObject();
            event.put("data", clickEvent);
            sendCommonH5ActionEvent(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * M层接收到H5的通知
     */
    public interface CallBack {
        void callBackClose(String h5url, String interactId);
    }

    /**
     * Unregisters before closing; closeH5Page checks registration, so it does not unregister a
     * second time.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        closeH5Page();
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * android 5.0及以上版本上传文件
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    /**
     * Request code the chooser is started with, matched when the Activity result comes back over
     * EventBus.
     */
    public final static int FILECHOOSER_REQUESTCODE = 8083;

    /**
     * The Activity forwards its results over EventBus on the main thread; only this request code
     * is used, and parseResult turns the result code and intent into the Uri array for the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResultEvent(ActivityResultEvent event) {
        if (event.getRequestCode() == FILECHOOSER_REQUESTCODE) {
            if (mUploadMessageAboveL != null) {
                mUploadMessageAboveL.onReceiveValue(
                        WebChromeClient.FileChooserParams.parseResult(
                                event.getResultCode(), event.getData()));
                mUploadMessageAboveL = null;
            }
        }
    }


    /**
     * Decides whether a URL leaves the WebView. Returns true when handled, even if starting the
     * target failed, and false for empty or ordinary URLs. On API 24 and up, the same URL within
     * 1000 ms of the last one is swallowed and the time is refreshed. Example: X at 0 ms, X at 600
     * ms blocked, X at 1500 ms blocked too, since it is only 900 ms after 600.
     */
    public boolean filterScheme(String url, boolean isForceJum) {
        if (!TextUtils.isEmpty(url)) {
            long jumCurTime = System.currentTimeMillis();
            boolean repeat = TextUtils.equals(preScheme, url) && jumCurTime - jumTime < 1000;
            // 同一scheme短时间内重复跳转时直接拦截
            if (repeat && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && jumCurTime - jumTime < 1000) {
                jumTime = jumCurTime;
                return true;
            }
            // Time and URL are recorded before the scheme is classified, so ordinary http loads
            // also count for the repeat check.
            jumTime = jumCurTime;
            preScheme = url;
            boolean isJumpScheme = WebviewUtil.jumScheme(url);
            // App schemes go through JumpBll; a result code of 1 with closeFlag 1, or a forced
            // jump, also finishes the Activity.
            if (AppSchemeInfo.isAppScheme(url)) {
                try {
                    Uri uri = Uri.parse(url);
                    JumpBll jumpBll = JumpBll.getInstance(mActivity);

                    SchemeEntity schemeInfo = jumpBll.startMoudle(uri, 2);
                    if (schemeInfo != null && schemeInfo.getCode() == 1) {
                        if (schemeInfo.getCloseFlag() == 1 || isForceJum) {
                            mActivity.finish();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", e + "");
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                //微信支付
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", e + "");
                }
                return true;
            } else if (TextUtils.equals("weixin://", url)) {
                //微信分享
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", e + "");
                }
                return true;
            } else if (isJumpScheme) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    UmsAgentManager.umsAgentDebug(mContext, "xes_scheme_error", e + "");
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 验证能否唤起对应的服务
     *
     * @param url
     * @return
     */
    private boolean isRequestEnable(String url) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        boolean isredirect;
        try {
            mActivity.startActivity(intent);
            isredirect = true;
        } catch (Exception e) {
            e.printStackTrace();
            isredirect = false;
        }
        return isredirect;
    }

    /**
     * Sends a log entry from the page. urlType 1 goes to PV, 2 to click and 3 to log2Huatuo; other
     * types are ignored. logParams is turned into a HashMap, and its "eventtype" names the event.
     * Missing fields throw and are reported instead of crashing.
     */
    private void pushSnoLog(JSONObject data) {
        try {

            JSONObject dataObj = data.optJSONObject("data");
            int urlType = dataObj.optInt("urlType");
            HashMap<String, Object> logParams = GSONUtil.fromJson(dataObj.optJSONObject("logParams").toString(), HashMap.class);
            String eventType = (String) logParams.get("eventtype");
            switch (urlType) {
                case 1: // pv日志
                    mILiveRoomProvider.getDLLogger().log2SnoPv(eventType, logParams);
                    break;
                case 2:  // click日志
                    mILiveRoomProvider.getDLLogger().log2SnoClick(eventType, logParams);
                    break;
                case 3: // 华佗日志
                    mILiveRoomProvider.getDLLogger().log2Huatuo(eventType, logParams);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    /**
     * h5课件开启性能检测
     *
     * @param isReload 是否为刷新重载
     */
    public void beginLoadLog(boolean isReload) {
        loadStartTime = System.currentTimeMillis();
        XesMonitorConfig xesMonitorConfig = new XesMonitorConfig().addCpu().addMem().addFps(getRootView());
        XesMonitor.startMonitor("interactQueLoad", xesMonitorConfig);

        SnoLog.sno101(mILiveRoomProvider.getDLLogger(), mInteractionId, mH5type, mH5Url, mCurrrentUrl, isReload);
    }

    /**
     * h5课件结束性能检测
     */
    public void loadCompleteLog() {
        loadSuccessTime = System.currentTimeMillis();
        XesMonitorConfig xesMonitorConfig = new XesMonitorConfig().addCpu().addMem().addFps(getRootView());
        XesMonitor.endMonitor("interactQueLoad", xesMonitorConfig);

        SnoLog.sno102(mILiveRoomProvider.getDLLogger(), mInteractionId, mH5type, mH5Url, mCurrrentUrl, true, cacheManager.isPreload(), loadSuccessTime - loadStartTime, "",
                cacheManager.getLoadTimes(), cacheManager.getPreloadTimes());

    }

    /**
     * Tells the sub-bll and frame recorder about the failure and logs sno102 with the message. The
     * load monitor is not ended and the timeout stays posted, so loadingTimeout still decides
     * whether to retry or close.
     */
    public void loadFailLog(String errMsg) {
        if(baseSubBll!=null){
            baseSubBll.onH5CoursewareLoadFail();
        }
        RecordFrameBridge.onLoadFail(this.getClass(), false);
        loadSuccessTime = System.currentTimeMillis();
        SnoLog.sno102(mILiveRoomProvider.getDLLogger(), mInteractionId, mH5type, mH5Url, mCurrrentUrl, false, cacheManager.isPreload(), loadSuccessTime - loadStartTime, errMsg,
                cacheManager.getLoadTimes(), cacheManager.getPreloadTimes());

    }
}
