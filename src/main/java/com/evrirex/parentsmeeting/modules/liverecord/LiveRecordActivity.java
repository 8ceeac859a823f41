/*
 * Hosts a recorded-playback live room: it installs a playback controller, shows the loading and
 * error views, and drives a staged startup. The enter request result arrives through
 * mEnterLiveData and is handed to the controller. onEnterProcessComplete asks the controller to
 * start the init-module stage, and onInitModuleStartProcessComplete sends that request, with load
 * progress moving to 33 and then 66. Section and load progress arrive later as plugin bus events
 * handled by the two inner observers. errorType records the stage that failed last, so the single
 * error view's retry re-runs just that stage.
 */
package com.evrirex.parentsmeeting.modules.liverecord;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.Observer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.event.ActivityResultEvent;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.param.LivePluginRequestParam;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.live.BaseLiveActivity;
import com.evrirex.base.live.framework.live.LiveController;
import com.evrirex.base.live.framework.live.LiveViewModel;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.playback.LivePlaybackActivity;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.pluginconfige.LiveProcess;
import com.evrirex.base.live.framework.utils.LiveFrameworkLog;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LiveRoomLog;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.entity.StateData;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.login.LoginActionEvent;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.liverecord.playback.LiveRecordPlayBackController;
import com.evrirex.parentsmeeting.modules.liverecord.view.LoadView;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播新录播
 */
public class LiveRecordActivity<VM extends BaseViewModel> extends BaseLiveActivity<LiveViewModel> {
    private static final String TAG = "LiveRecordActivity";

    /**
     * Container shown and hidden by showActivityLoading together with mLoadingView; loadView is
     * the separate progress loader driven by setProgress, startLoad and finish.
     */
    private View mLoadingLayout;
    private LoadView loadView;
    /**
     * 最新加载逻辑适用的loading控件
     */
    private DataLoadView mLoadingView;
    private ImageView mBack;

    /**
     * Stage that failed last: 1 enter, 2 init module, 3 section request, 4 section report. Stays 0
     * until a failure, and the retry listener branches on it.
     */
    private int errorType;
    /**
     * Set only by onVisitorLogin and never cleared here. Together with isEntered it turns a later
     * enter success into an IRC re-init and a later enter failure into a silent stop.
     */
    private boolean isRefresh;

    /**
     * Becomes true on the first successful enter response, so any later success with isRefresh set
     * skips onEnterReqSuccess on the controller.
     */
    private boolean isEntered;
    /**
     * Taken from the enter response's plan info; it stays 0 until one arrives and is exposed
     * through getPattern.
     */
    private int pattern;
    private Handler mHandler = LiveMainHandler.createMainHandler();
    /**
     * Posted for 10 s when loading starts and again on each section request. Every failure path,
     * load end and onDestroy remove it, so it cannot hide an error view later.
     */
    private Runnable timeOutRun = new Runnable() {
        // Only hides the activity loading layout and finishes loadView; it shows no error view and
        // leaves errorType unchanged.
        @Override
        public void run() {
            //用户停留时间过长，返回按钮出现
            showActivityLoading(false);
            loadView.finish();
        }
    };

    @Override
    protected BaseLiveController initController() {
        return new LiveRecordPlayBackController(this);
    }

    @Override
    public void initViews() {
        mLoadingLayout = findViewById(R.id.fl_live_loading_view);
        mBack = findViewById(R.id.iv_course_video_back);
        mLoadingView = (DataLoadView) findViewById(R.id.live_loading_view);
        // The loading view is visible from the first frame, before any request starts.
        mLoadingView.setShowLoadingBackground(false);
        mLoadingView.showLoadingView();
        // Does nothing stage-related when room data is null. Codes 0 to 3 show the loading view
        // again, so with errorType 0 a click only shows loading. Codes 1 to 3 re-run the enter
        // request, the init-module request or the section retry; code 4 hides the loading layout
        // and reports section finish with -1.
        mLoadingView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                LiveRoomData liveRoomData = getLiveRoomData();
                if (liveRoomData != null) {
                    if (errorType < 4) {
                        mLoadingView.showLoadingView();
                    }
                    if (errorType == 1) {
                        mViewModel.requestPlayBackEnter(liveRoomData.getPlanId(), liveRoomData.getStuCouId(), liveRoomData.getBizId());
                    } else if (errorType == 2) {
                        requestInitModule(liveRoomData.getPlanId(), liveRoomData.getCourseId(), liveRoomData.getBizId());
                    } else if (errorType == 3) {
                        SectionsBridge.sectionRetry(LiveRecordActivity.class);
                    } else if (errorType == 4) {
                        showActivityLoading(false);
                        SectionsBridge.uploadSectionsFinish(LiveRecordActivity.class, -1);
                    }
                }
                // The click is tracked even when no retry runs.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                // Leaving goes through the controller when one exists, and finish() is used only
                // without it.
                if (mLiveController != null) {
                    mLiveController.backLiveRoom();
                } else {
                    finish();
                }
            }
        });

        loadView = findViewById(R.id.lv_live_record_loading_view);
        // loadView gets the back button so it can work with it directly.
        loadView.setmBack(mBack);
        //用户停留时间过长，返回按钮出现
        mHandler.postDelayed(timeOutRun, 10000);
    }


    @Override
    protected void initLiveProcessCallbacks() {
        // Each playback process callback is attached to mLiveController, so the controller from
        // initController must already exist.
        List<ILiveProcessCallBack> iLiveProcessCallBackList = LiveProcess.getILivePlaybackProcessCallBack(this);
        for (ILiveProcessCallBack iLiveProcessCallBack : iLiveProcessCallBackList) {
            mLiveController.addLiveProcessCallback(iLiveProcessCallBack);
        }
    }

    @Override
    protected int getInflateView() {
        return R.layout.live_record_activity;
    }


    /**
     * References kept so initData and onDestroy can unregister the exact instances that were
     * registered.
     */
    private LiveRecordActivity<VM>.ChangeSectionsEvent changeSectionsEvent;
    private LiveRecordActivity<VM>.LoadEvent loadEvent;

    /**
     * Runs at start and again after visitor login. Each run first unregisters the listeners of the
     * previous run, so the fields hold the only registered instances.
     */
    @Override
    public void initData() {

        //注册各个节事件监听
        if (changeSectionsEvent != null) {
            PluginEventBus.unregister("sections_event", changeSectionsEvent);
        }
        if (loadEvent != null) {
            PluginEventBus.unregister("load_event", loadEvent);
        }
        PluginEventBus.registerForEver("sections_event", changeSectionsEvent = new ChangeSectionsEvent());
        PluginEventBus.registerForEver("load_event", loadEvent = new LoadEvent());

        // Must come before requestPlayBackEnter below so the view model sends the request through
        // the controller's HTTP manager.
        mViewModel.setHttpManager(mLiveController.getHttpManager());
        // Without room data, no enter request is sent and loadView is never started; only the
        // timeout from initViews is running.
        if (mLiveRoomData != null) {
            LiveFrameworkLog.log(TAG, "进入新录播 ： planid :" + mLiveRoomData.getPlanId() + ",subjectId=" + mLiveRoomData.getSubjectId());
            mViewModel.requestPlayBackEnter(mLiveRoomData.getPlanId(), mLiveRoomData.getStuCouId(), mLiveRoomData.getBizId());
            loadView.setSubjectId(mLiveRoomData.getSubjectId());
            loadView.setInfo(mLiveRoomData.getChapterName(), mLiveRoomData.getChapterPag());
            // true here marks the first entry; section starts call startLoad(false).
            loadView.startLoad(true);
        }
    }

    @Override
    public void startObserve() {
        super.startObserve();

        mViewModel.mEnterLiveData.observe(this, new Observer<StateData<EnterEntity>>() {
            @Override
            public void onChanged(StateData<EnterEntity> stateData) {
                // Success needs non-null data as well; a success state with null data falls
                // through to the failure branch below.
                if (stateData.getStatus() == StateData.DataStatus.SUCCESS && stateData.getData() != null) {
                    if (stateData.getData().getPlanInfo() != null) {
                        pattern = stateData.getData().getPlanInfo().getPattern();
                    }
                    // On the second and later successes after visitor login, IRC is reconnected on
                    // the current room instead of entering it again.
                    if (isRefresh && isEntered) {
                        ((LiveController) mLiveController).reInitIrc();
                    } else {
                        isEntered = true;
                        mLiveController.onEnterReqSuccess(stateData.getData(), true);
                    }
                    // Enter is the first of the loader's steps: 33 here, 66 after init module.
                    loadView.setProgress(33);
                } else if (stateData.getStatus() == StateData.DataStatus.ERROR || stateData.getStatus() == StateData.DataStatus.FAILURE || stateData.getData() == null) {
                    mHandler.removeCallbacks(timeOutRun);
                    loadView.finish();
                    errorType = 1;
                    // During a visitor refresh after a first entry, the timer and loader are still
                    // stopped and errorType is 1, but the current room stays on screen without an
                    // error view.
                    if (isRefresh && isEntered) {
                        return;
                    }
                    mLoadingView.setWebErrorTipResource(stateData.getMsg());
                    mLoadingView.showErrorView(1, 1);
                }
                //标记用户进入直播间
                LiveRoomLog.inliveRoom(mLiveController.getDLLogger());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending timeout so it cannot touch views after destruction.
        mHandler.removeCallbacks(timeOutRun);
        loadView.destory();
        PluginEventBus.unregister("sections_event", changeSectionsEvent);
        PluginEventBus.unregister("load_event", loadEvent);
        LiveFrameworkLog.log(TAG, "正常退出新录播 ： planid :" + (mLiveRoomData == null ? "" : mLiveRoomData.getPlanId()));
    }

    private void onEnterReqSuccess() {
        // Starts the controller's init-module stage; it is reached through onEnterProcessComplete.
        mLiveController.onInitModuleReqStart();
    }

    private void requestInitModule(String planId, String courseId, int bizId) {
        UrlConfig urlConfig = mLiveController.getDataStorage().getUrls();
        // With no URL config the request is still sent, with an empty URL.
        String initModuleUrl = "";
        if (urlConfig != null) {
            initModuleUrl = urlConfig.getInitModuleUrl();
        }
        LivePluginRequestParam  livePluginRequestParam = new LivePluginRequestParam();
        livePluginRequestParam.bizId = bizId;
        // A non-numeric planId becomes 0 instead of throwing.
        livePluginRequestParam.planId = XesConvertUtils.tryParseInt(planId,0);
        livePluginRequestParam.url = initModuleUrl;
        livePluginRequestParam.acceptPlanVersion = BigLiveConfig.getPlanVersion();
        livePluginRequestParam.isPlayback = 1;
        getmViewModel().requestInitModule(livePluginRequestParam ,new HttpCallBack(){
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response JSON is parsed into InitModuleEntity for the controller, and the
                // raw JSON string is republished on the plugin bus under "adapter_initmodule" with
                // LivePlaybackActivity as the source class.
                InitModuleEntity gift = GsonUtils.fromJson(responseEntity.getJsonObject().toString(),
                        InitModuleEntity.class);
                mLiveController.onInitModuleReqSuccess(gift);
                PluginEventBus.onEvent("adapter_initmodule", PluginEventData.obtainData(LivePlaybackActivity.class,"adapter_initmodule_get").putString("adapter_initmodule_get",responseEntity.getJsonObject().toString()));
                loadView.setProgress(66);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // The error and failure paths do the same thing: stop the timer, finish the
                // loader, set errorType 2 and show the error with the server message.
                mHandler.removeCallbacks(timeOutRun);
                loadView.finish();
                errorType = 2;
                mLoadingView.setWebErrorTipResource(responseEntity.getErrorMsg());
                mLoadingView.showErrorView(1, 1);
            }

            @Override
            public void onPmFailure(Throwable error, String msg){
                super.onPmFailure(error,msg);
                mHandler.removeCallbacks(timeOutRun);
                loadView.finish();
                errorType = 2;
                mLoadingView.setWebErrorTipResource(msg);
                mLoadingView.showErrorView(1, 1);
            }
        });
    }

    private void requestEventsData() {
        LiveRoomData liveRoomData = getLiveRoomData();
        UrlConfig urlConfig = mLiveController.getDataStorage().getUrls();
        String getMetadataUrl = "";
        if (urlConfig != null) {
            getMetadataUrl = urlConfig.getGetMetadataUrl();
        }
        // Mapping from the room's playback video mode: "1" gives 0, "2" gives 1, and any other
        // value, null included, keeps 2.
        int videoType = 2;
        String videoMode = mLiveController.getDataStorage().getRoomData().getPlaybackVideoMode();
        if ("1".equals(videoMode)) {
            videoType = 0;
        } else if ("2".equals(videoMode)) {
            videoType = 1;
        }
        // planId must be numeric here, because Integer.parseInt throws NumberFormatException; for
        // "abc" this call fails before any request.
        getmViewModel().getEventsData(getMetadataUrl, Integer.parseInt(liveRoomData.getPlanId()), liveRoomData.getBizId(), videoType, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                JSONArray jsonArray = jsonObject.getJSONArray("event");
                // A JSON null or the string "null" under "properties" makes optString return
                // "null"; that entry is replaced with an empty object before Gson parsing.
                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String properties = jsonObject1.optString("properties");
                    if ("null".equals(properties)) {
                        jsonObject1.put("properties", new JSONObject());
                    }
                }
                MetaDataEntity gift = GsonUtils.fromJson(jsonObject.toString(),
                        MetaDataEntity.class);
                // Debug builds only: for consecutive events of ircType 110 or 106 it logs the next
                // begin minus the previous end. A previous end of 100 and a begin of 130 log
                // time=30.
                if (AppConfig.DEBUG) {
                    List<MetaDataEvent> event = gift.getEvent();
                    MetaDataEvent old = null;
                    for (int i = 0; i < event.size(); i++) {
                        MetaDataEvent dataEvent = event.get(i);
                        if (dataEvent.getIrcType() == 110 || dataEvent.getIrcType() == 106) {
                            if (old != null) {
                                XesLog.dt(TAG, "requestMetaData:begin=" + dataEvent.getBeginTime() + ",time=" + (dataEvent.getBeginTime() - old.getEndTime()));
                            }
                            old = dataEvent;
                        }
                    }
                }
                mLiveController.onMetaDataSuccess(gift);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                // A failure is only passed to the base callback, while an error also records a
                // warning with the server message.
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                UmsAgentManager.warningLog("livenew_getmetadata_fail", responseEntity.getErrorMsg());
            }
        });
    }

    @Override
    public void addObserver(LifecycleObserver lifecycleObserver) {
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void showActivityLoading(boolean isShow) {
        // The layout and the spinner are always switched together.
        if (isShow) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mLoadingView.showLoadingView();
        } else {
            mLoadingLayout.setVisibility(View.GONE);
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
        // Room data must be non-null here, or getPlanId throws.
        requestInitModule(liveRoomData.getPlanId(), liveRoomData.getCourseId(), liveRoomData.getBizId());
    }

    @Override
    public void onInitModuleSuccessProcessComplete() {
    }

    public void requestRecodeEventsData(String url){

    }

    @Override
    public int getPattern() {
        // 0 until an enter response with plan info arrives.
        return pattern;
    }

    @Override
    public LiveViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * 游客被动登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorLogin(LoginActionEvent event) {
        // Acts only for an already-logged-in event with room data and bizId 2; the whole initData
        // sequence then re-runs, re-registering listeners and re-sending the enter request.
        if (event.isAlreadyLogin() && getLiveRoomData() != null && getLiveRoomData().getBizId() == 2) {
            //游客模式
            isRefresh = true;
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-posts every activity result on the default EventBus so other subscribers receive it
        // after the base handling.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    /**
     * 新录播状态刷新
     */
    private class ChangeSectionsEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData stateData) {
            // Unknown operations leave what at -1, which matches no case and is ignored.
            String operation = stateData.getOperation();
            int what = -1;
            switch (operation) {
                case "change_chapters":
                    what = 0;
                    break;
                case "change_sections":
                    what = 1;
                    break;
                case "section_request_start":
                    what = 2;
                    break;
                case "section_succ":
                    what = 3;
                    break;
                case "report_sections_success":
                    what = 4;
                    break;
            }
            switch (what) {
                case 0:
                    //切换环节
                    int old_chapters_id = stateData.optInt("old_chapters_id", -1);
                    int new_chapters_id = stateData.optInt("new_chapters_id", -1);
                    mLiveController.changeChapters(old_chapters_id, new_chapters_id);
                    break;
                case 1:
                    //切换节
                    int old_sections_mode = stateData.optInt("old_sections_mode", -1);
                    int new_sections_mode = stateData.optInt("new_sections_mode", -1);
                    String old_sections_id = stateData.optString("old_sections_id", "");
                    String new_sections_id = stateData.optString("new_sections_id", "");
                    mLiveController.changeSections(old_sections_mode, old_sections_id, new_sections_mode, new_sections_id);
                    break;
                case 2:
                    //新课开始请求
                    int chapter_id = stateData.optInt("chapter_id", 0);
                    int chapter_logic_id = stateData.optInt("chapter_logic_id", 0);
                    // Missing name or pag fall back to empty strings before reaching loadView.
                    String chapter_name = stateData.optString("chapter_name", "");
                    String section_pag = stateData.optString("section_pag", "");
                    loadView.setInfo(chapter_name, section_pag);
                    loadView.startLoad(false);
                    // Removing before posting keeps at most one pending timeout, restarted from
                    // this request.
                    mHandler.removeCallbacks(timeOutRun);
                    mHandler.postDelayed(timeOutRun, 10000);
                    break;
                case 3:
                    //新课请求结果
                    if (!stateData.getBoolean("section_succ")) {
                        mHandler.removeCallbacks(timeOutRun);
                        loadView.finish();
                        errorType = 3;
                        // The failure message is shown through the shared error view, and retry
                        // goes to SectionsBridge.sectionRetry.
                        String msg = stateData.getString("section_succ_msg");
                        mLoadingView.setWebErrorTipResource(msg);
                        mLoadingView.showErrorView(1, 1);
                    }
                    break;
                case 4:
                    // A report failure shows the loading layout carrying the error view, plus the
                    // back button. The code-4 retry then hides the layout and reports finish with
                    // -1. On success the layout and back button are hidden.
                    if (!stateData.getBoolean("section_succ")) {
                        errorType = 4;
                        showActivityLoading(true);
                        mBack.setVisibility(View.VISIBLE);
                        String msg = stateData.getString("section_succ_msg");
                        mLoadingView.setWebErrorTipResource(msg);
                        mLoadingView.showErrorView(1, 1);
                    } else {
                        showActivityLoading(false);
                        mBack.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    private class LoadEvent implements Observer<PluginEventData> {


        @Override
        public void onChanged(PluginEventData stateData) {
            String operation = stateData.getOperation();
            int what = -1;
            switch (operation) {
                case "load_end":
                    what = 0;
                    break;
                case "load_fail":
                    what = 1;
                    break;
            }
            switch (what) {
                case 0:
                    //加载完成
                    XesLog.dt(TAG, "onChanged(load_end):class=" + stateData.getmClass());
                    showActivityLoading(false);
                    mHandler.removeCallbacks(timeOutRun);
                    // The chapters pag state 1 is sent only when loadView's pag is not playing;
                    // the loader is finished either way.
                    if (!loadView.isLoadViewPagPlaying()) {
                        SectionsBridge.chaptersPagState(LiveRecordActivity.class, 1);
                    }
                    loadView.finish();
                    break;
                case 1:
                    XesLog.dt(TAG, "onChanged(load_fail):class=" + stateData.getmClass());
                    // The loading layout is hidden only when the event's "load_showLoad" flag is
                    // false.
                    if (!stateData.getBoolean("load_showLoad")) {
                        showActivityLoading(false);
                    }
                    mHandler.removeCallbacks(timeOutRun);
                    loadView.finish();
                    break;
            }
        }
    }

}
