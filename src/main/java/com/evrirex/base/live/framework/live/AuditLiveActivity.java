/*
 * Hosts an audit-mode live room and drives its entry sequence. initData reads LiveRoomData JSON
 * from the "liveParams" extra and requests enter; the observer in startObserve passes the first
 * successful result to the controller. The controller then calls back through
 * onEnterProcessComplete, which starts module init and wires the app bar, and
 * onInitModuleStartProcessComplete, which requests init-module data and retries on failure. A
 * logged-in event for bizId 2 runs enter again with isRefresh set, so the room re-initialises IRC
 * instead of being entered a second time. Plugin views are placed into layout parents chosen by
 * region.
 */
package com.evrirex.base.live.framework.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.param.LivePluginRequestParam;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.plugin.pluginconfige.LiveProcess;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginLevelUtil;
import com.evrirex.base.liveframework.R;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.StateData;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.util.StatusBarConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;
import com.evrirex.ui.dataload.DataLoadView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class AuditLiveActivity extends BaseLiveActivity<LiveViewModel> {
    /**
     * Shown while loading from initViews and hidden by showActivityLoading(false) once enter
     * succeeds; it also shows the enter error with a retry button.
     */
    DataLoadView mLoadingView;
    AppBarLayout mAppBarLayout;
    /**
     * Set only in onVisitorLogin and never cleared, so every enter result after that login takes
     * the refresh branches.
     */
    private boolean isRefresh;

    /**
     * Set on the first successful enter; together with isRefresh it separates a later refresh from
     * the initial entry.
     */
    private boolean isEntered;
    /**
     * Taken from the enter response's plan info; it keeps its previous value (0 at first) when
     * planInfo is null.
     */
    private int pattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 取消全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getInflateView() {
        return R.layout.activity_base_audit_live;
    }

    @Override
    protected BaseLiveController initController() {
        return new AuditLiveController(this);
    }

    @Override
    public void initViews() {
        setmIsAutoOrientation(false);
        mLoadingView = findViewById(R.id.live_loading_view);
        mLoadingView.setShowLoadingBackground(false);
        // The spinner stays visible until a successful enter result calls
        // showActivityLoading(false), or an error replaces it.
        mLoadingView.showLoadingView();
        // Retry repeats the enter request with the room data the activity already holds; when that
        // data is null only the click tracking runs and the error view stays.
        mLoadingView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                LiveRoomData liveRoomData = getLiveRoomData();
                if (liveRoomData != null) {
                    mLoadingView.showLoadingView();
                    mViewModel.requestEnter(liveRoomData.getPlanId(), liveRoomData.getStuCouId(), liveRoomData.getBizId(), 2);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void initLiveProcessCallbacks() {
        // Callbacks are registered in the order the list returns them.
        List<ILiveProcessCallBack> list = LiveProcess.getIAuditLiveProcessCallBack(this);
        for (ILiveProcessCallBack iLiveProcessCallBack : list) {
            mLiveController.addLiveProcessCallback(iLiveProcessCallBack);
        }
    }

    @Override
    public void initData() {
        // The view model needs the controller's HTTP manager before any enter request, so this
        // must come first.
        mViewModel.setHttpManager(mLiveController.getHttpManager());
        Intent intent = getIntent();
        String liveParams = intent.getStringExtra("liveParams");
        LiveRoomData data = GsonUtils.fromJson(liveParams, LiveRoomData.class);
        // If the extra cannot be parsed into room data, no request is sent and the loading view
        // keeps spinning.
        if (data == null) {
            return;
        }
        mViewModel.requestEnter(data.getPlanId(), data.getStuCouId(), data.getBizId(), 2);
    }

    @Override
    public void startObserve() {
        super.startObserve();
        mViewModel.mEnterLiveData.observe(this, new Observer<StateData<EnterEntity>>() {
            @Override
            public void onChanged(StateData<EnterEntity> enterEntityStateData) {
                StateData.DataStatus status = enterEntityStateData.getStatus();
                // Success counts only when data is present; a SUCCESS with null data falls through
                // to the error branch below.
                if (status == StateData.DataStatus.SUCCESS && enterEntityStateData.getData() != null) {
                    showActivityLoading(false);
                    if (enterEntityStateData.getData().getPlanInfo() != null) {
                        pattern = enterEntityStateData.getData().getPlanInfo().getPattern();
                    }
                    // After a login refresh of a room already entered, only IRC is re-initialised
                    // and a refresh event posted, so the controller's enter handling runs only
                    // once.
                    if (isRefresh && isEntered){
                        ((LiveController)mLiveController).reInitIrc();
                        PluginEventBus.onEvent("adapter_enter",PluginEventData.obtainData(AuditLiveActivity.class, "adapter_enter_refresh"));
                    }else {
                        // Marked before handing off, so any enter result that arrives later with
                        // isRefresh set takes the refresh path.
                        isEntered = true;
                        mLiveController.onEnterReqSuccess(enterEntityStateData.getData(), false);
                    }
                } else if (status == StateData.DataStatus.ERROR || status == StateData.DataStatus.FAILURE || enterEntityStateData.getData() == null) {
                    // Refresh failures after entry are dropped, so the running room stays on
                    // screen instead of the error view.
                    if (isRefresh && isEntered) {
                        return;
                    }
                    mLoadingView.setWebErrorTipResource(enterEntityStateData.getMsg());
                    mLoadingView.showErrorView(2, 1);
                }
            }
        });
    }

    /**
     * Runs once the controller finishes its enter processing: starts module init, then forwards
     * app bar offset changes to the controller.
     */
    private void onEnterReqSuccess() {
        mLiveController.onInitModuleReqStart();
        mAppBarLayout = findViewById(R.id.live_app_bar_layout);
        mAppBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            mLiveController.onOffsetChanged(appBarLayout, verticalOffset);
        });
    }

    /**
     * 直播初始化需要的信息。
     *
     * @param planId
     * @param courseId
     * @param bizId
     */
    private void requestInitModule(String planId, String courseId, int bizId) {
        UrlConfig urlConfig = mLiveController.getDataStorage().getUrls();
        // With no URL config the request goes out with an empty URL.
        String url = "";
        if (urlConfig != null) {
            url = urlConfig.getInitModuleUrl();
        }
        LivePluginRequestParam param = new LivePluginRequestParam();
        param.bizId = bizId;
        // A planId that cannot be parsed becomes 0.
        param.planId = XesConvertUtils.tryParseInt(planId,0);
        param.url = url;
        param.acceptPlanVersion = BigLiveConfig.getPlanVersion();
        param.isPlayback = 0;
        // courseId is not put into the request; it is kept only so retries can repeat the same
        // call.
        getmViewModel().requestInitModule(true, param, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response JSON object is turned back into a string and parsed into
                // InitModuleEntity for the controller.
                String jsonString = responseEntity.getJsonObject().toString();
                InitModuleEntity initModuleEntity = GsonUtils.fromJson(jsonString, InitModuleEntity.class);
                mLiveController.onInitModuleReqSuccess(initModuleEntity);
            }

            @Override
            public void onFailure(String s, Exception e, String msg) {
                super.onFailure(s, e, msg);
                // Both failure paths pass onInitModeFail a retry that reissues this request with
                // the same arguments; whether and when it reruns is up to onInitModeFail.
                onInitModeFail(() -> {
                    requestInitModule(planId, courseId, bizId);
                });
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                onInitModeFail(() -> {
                    requestInitModule(planId, courseId, bizId);
                });
            }
        });
    }

    @Override
    public void addView(BaseLivePluginView view, int level, ConstraintLayout.LayoutParams layoutParams, LiveViewRegion liveViewRegion) {
        ViewGroup parent = null;
        // The parent is the anchor view's own parent, so the plugin sits beside the anchor;
        // "live_video" and "ppt" share the PPT canvas anchor, and an unknown region leaves parent
        // null so nothing is added.
        switch (liveViewRegion.getRegion()) {
            case "live_video":
            case "ppt":
                parent = (ViewGroup) findViewById4Activity(R.id.live_ppt_canvas_anchor_point).getParent();
                break;
            case "teacher_header":
                parent = (ViewGroup) findViewById4Activity(R.id.live_teacher_header_anchor_point).getParent();
                break;
            case "student_header":
                parent = (ViewGroup) findViewById4Activity(R.id.live_student_header_anchor_point).getParent();
                break;
            case "chat_message":
                parent = (ViewGroup) findViewById4Activity(R.id.live_chat_message_anchor_point).getParent();
                break;
            default:
                break;
        }

        if (parent != null) {
            // Converts the plugin's level into a child index within the parent so views stack by
            // level.
            int l = LivePluginLevelUtil.getLevel(parent, level, view);
            parent.addView(view, l, layoutParams);
        }
    }

    @Override
    public void removeView(View view) {
        // Views that are null or already detached are ignored.
        if (view != null && view.getParent() != null) {
            // Android view hierarchies may only be changed on the main thread, so off-thread calls
            // are posted to the main handler.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                ((ViewGroup) view.getParent()).removeView(view);
            } else {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be detached between posting and running, so the parent is
                        // checked again.
                        if (view.getParent() == null) {
                            return;
                        }
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                });
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // The observer follows this activity's lifecycle.
        getLifecycle().addObserver(observer);
    }

    @Override
    public void showActivityLoading(boolean isShow) {
        if (isShow) {
            mLoadingView.showLoadingView();
        } else {
            mLoadingView.hideLoadingView();
        }
    }

    @Override
    public void onEnterProcessComplete() {
        onEnterReqSuccess();
    }

    @Override
    public void onInitModuleStartProcessComplete() {
        LiveRoomData liveRoomData = getLiveRoomData();
        // Passes the room's courseId, which requestInitModule keeps only for retries.
        requestInitModule(liveRoomData.getPlanId(), liveRoomData.getCourseId(), liveRoomData.getBizId());
    }

    @Override
    public void onInitModuleSuccessProcessComplete() {

    }

    @Override
    public int getPattern() {
        return pattern;
    }

    @Override
    public LiveViewModel getViewModel() {
        return null;
    }

    @Override
    public void onStatusBarConfig(StatusBarConfig statusBarConfig) {
        // The base configuration is applied first, then the status bar is enabled with a white
        // colour.
        super.onStatusBarConfig(statusBarConfig);
        statusBarConfig.setEnableStatusBar(true);
        statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF);
    }

    /**
     * EventBus delivers this on the main thread, so the enter request and observers run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorLogin(LoginActionEvent loginActionEvent) {
        // Only a logged-in event in a bizId 2 room triggers a refresh; initData re-reads the
        // intent and sends enter again, and the observer then takes the refresh branch.
        if (loginActionEvent.isAlreadyLogin() && getLiveRoomData() != null && getLiveRoomData().getBizId() == 2) {
            isRefresh = true;
            initData();
        }

        // The broadcast goes out on any logged-in event, whatever the bizId, with an action built
        // from the application id.
        if (loginActionEvent != null && loginActionEvent.isAlreadyLogin()) {
            Intent intent = new Intent(AppConfig.APPLICATION_ID + ".login.push_irc_use");
            sendBroadcast(intent);
        }
    }
}
