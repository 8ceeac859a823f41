/*
 * Runs a playback room. It builds a playback controller, requests the enter data from the old or
 * the new endpoint (chosen by oldLive), and handles the reply in a LiveData observer. After entry
 * it chains the steps: onEnterProcessComplete asks the controller to start the init-module step,
 * onInitModuleStartProcessComplete requests init-module data for non-old rooms, and that request's
 * success handler fetches the event metadata for the controller. The pattern field and the
 * isRefresh and isEntered flags link the observer, the login subscriber and the getters. A
 * re-login can therefore re-request the enter data and only call reInitIrc instead of entering
 * again.
 */
package com.evrirex.base.live.framework.playback;

import android.content.Intent;
import android.view.View;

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
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.pluginconfige.LiveProcess;
import com.evrirex.base.live.framework.utils.LiveFrameworkLog;
import com.evrirex.base.live.framework.utils.LiveRoomLog;
import com.evrirex.base.liveframework.R;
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
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;
import com.evrirex.ui.dataload.DataLoadView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class LivePlaybackActivity<VM extends BaseViewModel> extends BaseLiveActivity<LiveViewModel> {

    private static final String TAG = "LivePlaybackActivity";
    /**
     * Stays 0 until an enter reply arrives that carries plan info; getPattern returns it.
     */
    private int pattern;

    /**
     * These views are bound in initViews, so showActivityLoading and the observer must only run
     * after initViews.
     */
    View mLoadingLayout;
    View mBack;
    DataLoadView mLoadingView;

    @Override
    protected BaseLiveController initController() {
        return new LivePlayBackController(this);
    }

    @Override
    public void initViews() {
        mLoadingLayout = findViewById(R.id.fl_live_loading_view);
        mBack = findViewById(R.id.iv_course_video_back);

        mLoadingView = findViewById(R.id.live_loading_view);
        mLoadingView.setShowLoadingBackground(false);
        mLoadingView.showLoadingView();
        // The retry button re-sends the same enter request that initData chose, old or new, and
        // reads the room data through getLiveRoomData. It does nothing but tracking when that data
        // is null.
        mLoadingView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                LiveRoomData liveRoomData = getLiveRoomData();
                if (liveRoomData != null) {
                    mLoadingView.showLoadingView();
                    if (oldLive == 1) {
                        getViewModel().requestPlayBackOldEnter(liveRoomData.getPlanId(),
                                liveRoomData.getStuCouId(), liveRoomData.getCourseId());
                    } else {
                        getViewModel().requestPlayBackEnter(liveRoomData.getPlanId(),
                                liveRoomData.getStuCouId(), liveRoomData.getBizId());
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Leaving goes through the controller's backLiveRoom when a controller exists, so it can
        // handle the exit. The activity finishes directly only without a controller.
        mBack.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                if (mLiveController != null) {
                    mLiveController.backLiveRoom();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initLiveProcessCallbacks() {
        // Every playback process callback from LiveProcess is registered on the controller, which
        // must already exist when this runs.
        List<ILiveProcessCallBack> list = LiveProcess.getILivePlaybackProcessCallBack(this);
        for (ILiveProcessCallBack callBack : list) {
            mLiveController.addLiveProcessCallback(callBack);
        }
    }

    @Override
    public void initData() {
        // The view model must share the controller's HTTP manager before any request below is
        // sent.
        getViewModel().setHttpManager(mLiveController.getHttpManager());
        if (mLiveRoomData != null) {
            LiveFrameworkLog.log(TAG, "进入新回放 ： planid :" + mLiveRoomData.getPlanId());
            // oldLive == 1 selects the old enter endpoint keyed by course id. Any other value uses
            // the new one keyed by biz id.
            if (oldLive == 1) {
                getViewModel().requestPlayBackOldEnter(mLiveRoomData.getPlanId(),
                        mLiveRoomData.getStuCouId(), mLiveRoomData.getCourseId());
            } else {
                getViewModel().requestPlayBackEnter(mLiveRoomData.getPlanId(),
                        mLiveRoomData.getStuCouId(), mLiveRoomData.getBizId());
            }
        }
    }

    @Override
    public void startObserve() {
        super.startObserve();
        // Runs once for each enter reply, both from the first initData and from retries and
        // re-logins.
        getViewModel().mEnterLiveData.observe(this, new Observer<StateData<EnterEntity>>() {
            @Override
            public void onChanged(StateData<EnterEntity> stateData) {
                if (stateData.getStatus() == StateData.DataStatus.SUCCESS
                        && stateData.getData() != null) {
                    if (stateData.getData().getPlanInfo() != null) {
                        pattern = stateData.getData().getPlanInfo().getPattern();
                    }
                    // On a re-login refresh after a first successful entry, only reInitIrc is
                    // called. Otherwise the reply counts as the first entry, isEntered is set, and
                    // the controller starts its entry flow.
                    if (isRefresh && isEntered) {
                        ((LiveController) mLiveController).reInitIrc();
                    } else {
                        isEntered = true;
                        mLiveController.onEnterReqSuccess(stateData.getData(), true);
                    }
                } else if (stateData.getStatus() == StateData.DataStatus.ERROR
                        || stateData.getStatus() == StateData.DataStatus.FAILURE
                        || stateData.getData() == null) {
                    // Errors during a refresh of an already-entered room are ignored, so a working
                    // room is not covered by the error view.
                    if (isRefresh && isEntered) {
                        return;
                    }
                    mLoadingView.setWebErrorTipResource(stateData.getMsg());
                    mLoadingView.showErrorView(2, 1);
                }
                // Runs for every reply, success or not.
                LiveRoomLog.inliveRoom(mLiveController.getDLLogger());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveFrameworkLog.log(TAG, "正常退出新回放 ： planid :" + (mLiveRoomData == null ? "" : mLiveRoomData.getPlanId()));
    }


    /**
     * Called through onEnterProcessComplete. It moves the controller on to the init-module step.
     */
    private void onEnterReqSuccess() {
        mLiveController.onInitModuleReqStart();
    }

    /**
     * Builds a playback init-module request. A missing URL config gives an empty url, and a planId
     * that is not numeric becomes 0, for example "abc" gives 0.
     */
    private void requestInitModule(String planId, String courseId, int bizId) {
        UrlConfig urls = mLiveController.getDataStorage().getUrls();
        String url = urls != null ? urls.getInitModuleUrl() : "";

        LivePluginRequestParam param = new LivePluginRequestParam();
        param.bizId = bizId;
        param.planId = XesConvertUtils.tryParseInt(planId, 0);
        param.url = url;
        param.acceptPlanVersion = BigLiveConfig.getPlanVersion();
        param.isPlayback = 1;
        getViewModel().requestInitModule(param, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The controller receives the parsed module before plugins get the raw JSON, and
                // only then is the metadata requested, so metadata always follows init-module.
                InitModuleEntity moduleEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), InitModuleEntity.class);
                mLiveController.onInitModuleReqSuccess(moduleEntity);

                PluginEventBus.onEvent(
                        "adapter_initmodule",
                        PluginEventData.obtainData(LivePlaybackActivity.class, "adapter_initmodule_get")
                                .putString("adapter_initmodule_get", responseEntity.getJsonObject().toString()));
                requestEventsData();
            }
        });
    }

    /**
     * Fetches the playback event metadata, patches null event properties, and passes the parsed
     * entity to the controller.
     */
    private void requestEventsData() {

        LiveRoomData liveRoomData = getLiveRoomData();
        UrlConfig urls = mLiveController.getDataStorage().getUrls();
        String url = urls != null ? urls.getGetMetadataUrl() : "";
        String videoType = mLiveController.getDataStorage().getRoomData().getPlaybackVideoMode();
        // playback video mode "1" -> 0, "2" -> 1, anything else -> 2
        int mVideoType = 2;
        // Comparing through the literal keeps a null mode safe: null, like "3", falls through to
        // 2.
        if ("1".equals(videoType)) {
            mVideoType = 0;
        } else if ("2".equals(videoType)) {
            mVideoType = 1;
        }
        // The plan id is parsed with Integer.parseInt here, unlike the tolerant parse used in
        // requestInitModule.
        getViewModel().getEventsData(url, Integer.parseInt(liveRoomData.getPlanId()), liveRoomData.getBizId(), mVideoType, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                JSONArray jsonArray = jsonObject.getJSONArray("event");
                int len = jsonArray.length();
                // events whose properties came back as null get an empty object instead
                for (int i = len - 1; i >= 0; i--) {
                    JSONObject child = jsonArray.getJSONObject(i);
                    String pp = child.optString("properties");
                    if ("null".equals(pp)) {
                        child.put("properties", new JSONObject());
                    }
                }
                MetaDataEntity mDataEntity = GsonUtils.fromJson(jsonObject.toString(), MetaDataEntity.class);
                {
                    // Debug builds log, for each event of irc type 110 or 106, its begin time and
                    // the gap from the previous such event's end. For example, a previous end of
                    // 100 and a begin of 130 log time=30.
                    if (AppConfig.DEBUG) {
                        List<MetaDataEvent> metaDataEvents = mDataEntity.getEvent();
                        MetaDataEvent last = null;
                        for (int i = 0; i < metaDataEvents.size(); i++) {
                            MetaDataEvent metaDataEvent = metaDataEvents.get(i);
                            if (metaDataEvent.getIrcType() == 110 || metaDataEvent.getIrcType() == 106) {
                                if (last != null) {
                                    XesLog.dt(TAG, "requestMetaData:begin=" + metaDataEvent.getBeginTime() + ",time=" + (metaDataEvent.getBeginTime() - last.getEndTime
                                            ()));
                                }
                                last = metaDataEvent;
                            }
                        }
                    }
                }
                mLiveController.onMetaDataSuccess(mDataEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-side errors are also reported as a warning log with the error message.
                UmsAgentManager.warningLog("livenew_getmetadata_fail", responseEntity.getErrorMsg());
            }
        });
    }

    public void requestRecodeEventsData(String planId) {
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        // Lets the controller and plugins attach lifecycle observers to this activity.
        getLifecycle().addObserver(observer);
    }

    @Override
    public void showActivityLoading(boolean isShow) {
        // The layout and the loading view are switched together, so the overlay is never visible
        // with its spinner stopped.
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
    public void onInitModuleSuccessProcessComplete() {
    }

    @Override
    public void onInitModuleStartProcessComplete() {
        // Old-style rooms skip the init-module request, and with it the metadata request that
        // depends on it.
        if (oldLive != 1) {
            LiveRoomData livePlaybackRoomData = getLiveRoomData();
            requestInitModule(livePlaybackRoomData.getPlanId(), livePlaybackRoomData.getCourseId(), livePlaybackRoomData.getBizId());
        }
    }

    @Override
    public int getPattern() {
        return pattern;
    }

    @Override
    public LiveViewModel getViewModel() {
        return mViewModel;
    }


    /**
     * Set by onVisitorLogin before it re-runs initData. It tells the enter observer that the reply
     * belongs to a refresh.
     */
    private boolean isRefresh;

    /**
     * Becomes true after the first successful enter reply is handed to the controller.
     */
    private boolean isEntered;

    /**
     * A login in an already-logged-in state for a room with biz id 2 re-requests the enter data as
     * a refresh, without rebuilding the room.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorLogin(LoginActionEvent event){
        if (event.isAlreadyLogin() && getLiveRoomData() != null
                && getLiveRoomData().getBizId() == 2) {
            this.isRefresh = true;
            initData();
        }
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are re-posted on the default EventBus, so any subscriber can receive them as an
        // ActivityResultEvent without a reference to this activity.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

}
