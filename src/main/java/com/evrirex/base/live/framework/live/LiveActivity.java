/*
 * Runs a live room screen. It sends an enter request through the view model, observes the result,
 * and hands the first success to the live controller. After that, onEnterProcessComplete asks the
 * controller to start module init, and onInitModuleStartProcessComplete sends the init-module
 * request. The parsed init-module response is passed to the controller, and each failure goes to
 * onInitModeFail with a retry action. The isRefresh and isEntered flags are shared between the
 * login handler and the enter observer, so a re-enter after a visitor login refreshes the running
 * room instead of repeating the enter flow. Each stage is also logged through
 * mEnterLiveRoomController when that controller exists.
 */
package com.evrirex.base.live.framework.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.constant.LiveConstants;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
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
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.unifylog.UnifyLogUtil;
import com.evrirex.lib.xesmonitor.GlobalMonitor;
import com.evrirex.parentsmeeting.share.business.biglive.config.BigLiveConfig;
import com.evrirex.ui.dataload.DataLoadView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveActivity<VM extends BaseViewModel> extends BaseLiveActivity<LiveViewModel> {

    private static final String TAG = "LiveActivity";
    /**
     * Taken from the plan info of a successful enter response and reported by getPattern and the
     * enter-success log; it stays 0 until a response carries plan info.
     */
    private int pattern;
    View mBack;
    View mLoadingLayout;
    DataLoadView mLoadingView;

    /**
     * Copied from mLiveRoomData only when the enter response has plan info, so the enter-success
     * log can receive null if plan info was absent.
     */
    private String mPlanId;

    /**
     * Set only by onVisitorLogin; it suppresses the enter-start log, and together with isEntered
     * it changes how enter results are handled.
     */
    private boolean isRefresh;

    /**
     * Set on the first successful enter that does not take the refresh path; after that, refresh
     * failures are ignored and refresh successes reinitialise the IRC.
     */
    private boolean isEntered;

    @Override
    protected BaseLiveController initController() {
        // The cast to LiveController in startObserve assumes the controller in use is the one
        // created here.
        return new LiveController(this);
    }

    @Override
    protected void initLogControl(Bundle savedInstanceState) {
        super.initLogControl(savedInstanceState);
        // Restores the enter controller's saved state before the activity-entry log is written, so
        // that log sees the restored data.
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.onRestoreDataState(savedInstanceState);
        }
        addEnterActivityLog();
    }

    @Override
    public void initViews() {
        mLoadingLayout = findViewById(R.id.fl_live_loading_view);
        mBack = findViewById(R.id.iv_course_video_back);
        mLoadingView = findViewById(R.id.live_loading_view);
        // The loading view is shown at once because the enter request starts in initData.
        mLoadingView.setShowLoadingBackground(false);
        mLoadingView.showLoadingView();
        // The retry sends the same enter request as initData, using the current room data; with no
        // room data it does nothing except record the click.
        mLoadingView.setErrorRefreshListener(new DataLoadView.OnClickLoadListener() {
            @Override
            public void onClick(View v) {
                LiveRoomData liveRoomData = getLiveRoomData();
                if (liveRoomData != null) {
                    mLoadingView.showLoadingView();
                    addEnterStartLog();
                    mViewModel.requestEnter(liveRoomData.getPlanId(), liveRoomData.getStuCouId(), liveRoomData.getBizId(), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Back goes through the controller when one exists, and closes the activity directly
        // otherwise.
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
        // Registers on the controller every process callback that LiveProcess returns for this
        // activity.
        for (ILiveProcessCallBack callBack : LiveProcess.getILiveProcessCallBack(this)) {
            mLiveController.addLiveProcessCallback(callBack);
        }
    }

    @Override
    public void initData() {
        // The HTTP manager is handed to the view model before the room-data check, so it is set
        // even when no request follows.
        mViewModel.setHttpManager(mLiveController.getHttpManager());
        // Without room data no enter request is sent and the loading view stays up.
        if (mLiveRoomData == null) {
            return;
        }
        LiveFrameworkLog.log(TAG, "进入新直播 ： planid :" + mLiveRoomData.getPlanId() + "pattern:" + pattern);
        addEnterStartLog();
        mViewModel.requestEnter(mLiveRoomData.getPlanId(), mLiveRoomData.getStuCouId(), mLiveRoomData.getBizId(), 1);
    }

    @Override
    public void startObserve() {
        super.startObserve();
        mViewModel.mEnterLiveData.observe(this, new Observer<StateData<EnterEntity>>() {
            @Override
            public void onChanged(StateData<EnterEntity> enterEntityStateData) {
                // A result counts as failed when its status is not SUCCESS or when it carries no
                // data.
                if (enterEntityStateData.getStatus() != StateData.DataStatus.SUCCESS
                        || enterEntityStateData.getData() == null) {
                    // After a login-triggered re-enter into a room already entered, failures are
                    // dropped so the running room is not covered by the error view.
                    if (isRefresh && isEntered) {
                        return;
                    }
                    mLoadingView.setWebErrorTipResource(enterEntityStateData.getMsg());
                    mLoadingView.showErrorView(2, 1);
                    addEnterFailLog(enterEntityStateData.getCode(), enterEntityStateData.getMsg());
                } else {
                    showActivityLoading(false);
                    // Plan info is optional; without it, pattern and mPlanId keep their earlier
                    // values. For example, after a first enter with pattern 3, a later response
                    // without plan info leaves getPattern returning 3.
                    if (enterEntityStateData.getData().getPlanInfo() != null) {
                        pattern = enterEntityStateData.getData().getPlanInfo().getPattern();
                        mPlanId = mLiveRoomData.getPlanId();
                        // Tags the global monitor with planId and pattern; onDestroy clears these
                        // extras.
                        GlobalMonitor.getsInstance(ContextManager.getContext())
                                .setExtra(UnifyLogUtil.buildMap("planId", mLiveRoomData.getPlanId() + "", "pattern", pattern + ""));
                    }

                    // On the refresh path the IRC connection is reinitialised and an adapter_enter
                    // refresh event is posted, rather than running the controller's enter flow a
                    // second time.
                    if (isRefresh && isEntered) {
                        ((LiveController)mLiveController).reInitIrc();

                        PluginEventBus.onEvent("adapter_enter",
                                PluginEventData.obtainData(LiveActivity.class, "adapter_enter_refresh"));
                    } else {
                        isEntered = true;
                        addEnterSuccessLog();
                        mLiveController.onEnterReqSuccess(enterEntityStateData.getData(), false);
                    }
                }
                // Runs after both success and failure.
                LiveRoomLog.inliveRoom(mLiveController.getDLLogger());
            }
        });
    }

    /**
     * 触摸屏幕后挂起标识置为false
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch clears the suspend flag. If a view has focus, the soft keyboard is hidden and
        // the result of that call is returned, so super.onTouchEvent is skipped.
        isSuspend = false;
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Static, so it is shared by every instance; onStop sets it to true, and onResume or a touch
     * sets it to false.
     */
    public static boolean isSuspend = false;

    @Override
    protected void onResume() {
        super.onResume();
        isSuspend = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isSuspend = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveFrameworkLog.log(TAG, "正常退出新直播 ： planid :" + (mLiveRoomData == null ? "" : mLiveRoomData.getPlanId()));
        // Clears the monitor extras set when the enter succeeded.
        GlobalMonitor.getsInstance(mContext).setExtra(null);
        destroyLogController();
    }

    @Override
    protected boolean shouldGroundRule() {
        return LiveConstants.shouldGroundRule();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisitorLogin(LoginActionEvent event) {
        // Only rooms with bizId 2 re-enter after a login. isRefresh is set before initData runs,
        // so addEnterStartLog skips the start log for this request.
        if (event.isAlreadyLogin()) {
            if (getLiveRoomData() != null && getLiveRoomData().getBizId() == 2) {
                // In this class, once isRefresh is set it is never cleared. Every later enter
                // result for this activity takes the refresh path once the room has been entered.
                isRefresh = true;
                initData();
            }
        }
        // The broadcast goes out for every already-logged-in event, whatever the room's bizId; its
        // action is built from the application id.
        if (event != null && event.isAlreadyLogin()) {
            sendBroadcast(new Intent(AppConfig.APPLICATION_ID + ".login.push_irc_use"));
        }
    }

    /**
     * Links onEnterProcessComplete to the controller's module-init start.
     */
    private void onEnterReqSuccess() {
        mLiveController.onInitModuleReqStart();
    }

    /**
     * Builds the init-module request from the plan and biz ids. The same arguments are captured by
     * the retry lambdas, so a retry repeats the identical request and logs a new start.
     */
    private void requestInitModule(String planId, String courseId, int bizId) {
        addInitModuleStartLog();
        UrlConfig urlConfig = mLiveController.getDataStorage().getUrls();
        // With no URL config, the request is built with an empty URL.
        final String initModuleUrl = urlConfig != null ? urlConfig.getInitModuleUrl() : "";
        LivePluginRequestParam livePluginRequestParam = new LivePluginRequestParam();
        livePluginRequestParam.bizId = bizId;
        // The string plan id is converted to an int, with 0 passed as the fallback.
        livePluginRequestParam.planId = XesConvertUtils.tryParseInt(planId, 0);
        livePluginRequestParam.url = initModuleUrl;
        livePluginRequestParam.acceptPlanVersion = BigLiveConfig.getPlanVersion();
        livePluginRequestParam.isPlayback = 0;
        getmViewModel().requestInitModule(livePluginRequestParam, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                addInitModuleSuccessLog();
                // 转换json
                Observable.create((ObservableEmitter<InitModuleEntity> e) -> {
                            InitModuleEntity initModuleEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), InitModuleEntity.class);
                            e.onNext(initModuleEntity);
                        }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<InitModuleEntity>() {
                            @Override
                            public void accept(InitModuleEntity initModuleEntity) throws Exception {
                                mLiveController.onInitModuleReqSuccess(initModuleEntity);
                            }
                        });
            }

            @Override
            public void onFailure(String msg, Exception e, String errorMsg) {
                super.onFailure(msg, e, errorMsg);
                // Transport failures have no business code, so they are logged with -1 before the
                // retry action is handed to onInitModeFail.
                addInitModuleFailLog(-1, errorMsg);
                 onInitModeFail(()->{requestInitModule(planId, courseId, bizId);});
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Server-side errors are logged with the business code and message the response
                // carries.
                int businessCode = responseEntity.getBusinessCode();
                String str = responseEntity.getErrorMsg();
                addInitModuleFailLog(businessCode, str);
                onInitModeFail(()->{requestInitModule(planId, courseId, bizId);});
            }
        });
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void showActivityLoading(boolean show) {
        if (show) {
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
        // Expects room data to be present; a null here would throw.
        requestInitModule(liveRoomData.getPlanId(), liveRoomData.getCourseId(), liveRoomData.getBizId());
    }

    @Override
    public void onInitModuleSuccessProcessComplete() {

    }

    @Override
    public LiveViewModel getViewModel() {
        return null;
    }

    @Override
    public int getPattern() {
        return pattern;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reposts every activity result on the default EventBus as an ActivityResultEvent, so
        // subscribers elsewhere receive it.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    private void addEnterActivityLog() {
        if (mEnterLiveRoomController != null) {
            // Records whether the activity was opened with the isDownload extra, which defaults to
            // false when absent.
            boolean isDownLoadEnter = getIntent().getBooleanExtra("isDownload", false);
            mEnterLiveRoomController.addEnterActivityLog(this, mLiveRoomData, isDownLoadEnter);
        }
    }

    private void addEnterStartLog() {
        // During a refresh re-enter the start log is skipped, so it is not recorded as a new
        // entry.
        if (isRefresh) {
            return;
        }
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addEnterStartLog(this);
        }
    }

    private void addEnterSuccessLog() {
        if (mEnterLiveRoomController != null) {
            // Uses the mPlanId and pattern values that the enter observer set just before this
            // call.
            mEnterLiveRoomController.addEnterSuccessLog(this, mPlanId, pattern);
        }
    }

    private void addEnterFailLog(int code, String msg) {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addEnterFailLog(this, code, msg);
        }
    }

    private void addInitModuleStartLog() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleStartLog(this);
        }
    }

    private void addInitModuleSuccessLog() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleSuccessLog(this);
        }
    }

    private void addInitModuleFailLog(int code, String msg) {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.addInitModuleFailLog(this, code, msg);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the enter controller's state; initLogControl restores it when the activity is
        // recreated.
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.onSaveDataState(outState);
        }
    }
}
