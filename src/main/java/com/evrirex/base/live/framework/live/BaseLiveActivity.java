/*
 * Base Android activity for a live room: it makes the window full screen, reads the room
 * parameters from the launching intent, then builds views, a subclass-supplied controller,
 * callbacks and data in a fixed order. It hosts plugin views, adding them to a ConstraintLayout
 * container at a computed index and removing them on the main thread. Touch and key events, focus,
 * configuration changes and activity results go to the controller first. A sensor listener flips
 * between landscape and reverse landscape, and a shared-data flag keyed by plan id is set on entry
 * and reset on destroy. A failed module init is retried once, then reported.
 */
package com.evrirex.base.live.framework.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtilR;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.callback.InitmoduleRetryCallback;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.live.log.EnterLiveRoomController;
import com.evrirex.base.live.framework.liveLog.LiveLogBill;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginLevelUtil;
import com.evrirex.base.liveframework.R;
import com.evrirex.common.base.BaseViewModel;
import com.evrirex.common.base.BaseVmActivity;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.common.ziplog.UploadLogEvent;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.monitor.xcrash.XCrashModule;
import com.evrirex.ui.dialog.ConfirmAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLiveActivity<VM extends BaseViewModel> extends BaseVmActivity<VM> implements ILiveActivityProvider {
    private static final String TAG = "BaseLiveActivity";
    /**
     * Created by the subclass in initController during onCreate; the event-forwarding overrides
     * below use it.
     */
    protected BaseLiveController mLiveController;
    /**
     * Filled lazily by the first addView, so getRootView returns null until a plugin view has been
     * added.
     */
    protected ViewGroup mRootView;
    protected EnterLiveRoomController mEnterLiveRoomController;
    protected LiveRoomData mLiveRoomData;
    /**
     * When false (manual mode), the sensor listener ignores tilts while mDirection is still
     * DIRECTION_UP but still switches between the two landscape sides.
     */
    private boolean mIsAutoOrientation = true;
    /**
     * Last value read from the auto-rotate system setting; it is kept when the setting cannot be
     * read, starting from true.
     */
    private boolean isCanChangeOrientation = true;
    private OrientationEventListener mOrientationEventListener;
    /**
     * Read from the "oldLive" intent extra in preInit, 0 when absent.
     */
    protected int oldLive;
    private boolean mIsLand;
    /**
     * Optional hook that can consume orientation requests before they reach the system; see
     * setRequestedOrientation.
     */
    protected RequestedOrientationListener mRequestedOrientationListener;
    protected final static int DIRECTION_UP = 0;//竖屏
    protected final static int DIRECTION_LEFT = 1;//左横屏
    protected final static int DIRECTION_RIGHT = 2;//右横屏
    protected final static int DIRECTION_DOWN = 3;
    /**手动切换后，横竖屏状态*/
    protected int mDirection = DIRECTION_UP;
    /**
     * Set by the first onInitModeFail so that only one retry happens per activity instance.
     */
    protected boolean initModeRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so these calls come before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉Activity上面的状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A start in landscape is recorded as DIRECTION_RIGHT, so the sensor listener will not
        // re-request plain landscape at once.
        mIsLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if(mIsLand){
            mDirection = DIRECTION_RIGHT;
        }
        setOrientationEvent();
        // preInit fills mLiveRoomData and oldLive, which the views, controller and data set up
        // below can read.
        preInit(); // 预初始化 controller init之前必须调用
        setContentView(getInflateView());
        // On Android 11 and later the decor is laid out edge to edge and the navigation and status
        // bars are hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            getWindow().setDecorFitsSystemWindows(false);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(
                    decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        initLogController(savedInstanceState);
        initViews();
        mLiveController = initController();
        initLiveProcessCallbacks();
        initData();
        // mLiveRoomData may be null here. preInit leaves it null when the extra is absent or
        // does not parse.
        if (mLiveRoomData != null) {
            LiveLogBill.getInstance().setLiveId(mLiveRoomData.getPlanId());
        }
        LiveLogBill.getInstance().openLiveLog();
    }

    /**
     * Returns whether the system auto-rotate setting is on (non-zero); if the setting is missing,
     * the previous result is reused.
     */
    private boolean canChangeOrientation() {
        try {
            isCanChangeOrientation = Settings.System.getInt(mContext.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isCanChangeOrientation;
    }

    /**
     * 处理横竖屏的事件监听器，处理自动和点击按钮切换后自动和手动的场景中横竖屏自动适配的问题
     */
    private void setOrientationEvent() {
        mOrientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                // Angles come in degrees from the sensor. The portrait band (0–30 or 330–360)
                // never requests portrait here; it only stops handling in manual mode. Angles
                // outside every band, and the unknown value -1 for a flat device, are ignored.
                if (((rotation >= 0) && (rotation <= 30)) || ((rotation <= 360) && (rotation >= 330))) {
                    // 竖屏
                    if (!mIsAutoOrientation) {
                        return;
                    }
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    // 横屏
                    // 当横屏时，自动且手动切换是都处理
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        return;
                    }

                    if (mDirection != DIRECTION_RIGHT && canChangeOrientation()) {
                        // mDirection is set before the request and mIsLand after it, whether or
                        // not the orientation hook consumes the request.
                        mDirection = DIRECTION_RIGHT;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = true;
                    }

                } else if (((rotation >= 50) && (rotation <= 130))) {
                    // 反向横屏
                    // 当横屏时，自动且手动切换是都处理
                    if (!mIsAutoOrientation && mDirection == DIRECTION_UP) {
                        return;
                    }
                    if (mDirection != DIRECTION_LEFT && canChangeOrientation()) {
                        mDirection = DIRECTION_LEFT;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        mIsLand = true;
                    }
                }
            }
        };
        // Only enabled when the device has a usable orientation sensor; onDestroy disables it.
        if(mOrientationEventListener.canDetectOrientation()){
            mOrientationEventListener.enable();
        }
    }

    public void setmIsAutoOrientation(boolean mIsAutoOrientation) {
        this.mIsAutoOrientation = mIsAutoOrientation;
    }

    /**
     * 设置布局id
     */
    protected  int getInflateView() {

        return R.layout.activity_base_live;
    }

    /**
     * 获得plugin要添加的父布局view
     */
    private  int getPluginContainerId(){

        return R.id.live_root_constraintLayout;
    }

    @Override
    public LiveRoomData getLiveRoomData() {

        return mLiveRoomData;
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // If the controller consumes the key (returns true), super.onKeyUp is not called because
        // of short-circuit evaluation.
        return (mLiveController != null ? mLiveController.dispatchKeyEvent(event) : false) || super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the controller returns true, super.dispatchTouchEvent is skipped, so the view
        // hierarchy gets no touch event.
        return (mLiveController != null ? mLiveController.dispatchTouchEvent(ev) : false) || super.dispatchTouchEvent(ev);
    }

    /**
     * 解析直播间必要参数
     * PS: oldLive等判断也放到这里
     */
    protected void preInit() {
        // Parses the "liveParams" JSON extra; the later users of mLiveRoomData check it for null.
        mLiveRoomData = GsonUtils.fromJson(getIntent().getStringExtra("liveParams"), LiveRoomData.class);
        oldLive = getIntent().getIntExtra("oldLive", 0);
        if (mLiveRoomData != null) {
            // Stores 2 under a key built from the plan id; onDestroy stores 1 under the same key.
            ShareDataManager.getInstance().put("livebackupkey_" + mLiveRoomData.getPlanId(), 2, 1);
        }

    }

    @Override
    public void addView(BaseLivePluginView pluginView, int level, ConstraintLayout.LayoutParams layoutParams, LiveViewRegion liveViewRegion) {
        if (mRootView == null) {
            mRootView = findViewById(getPluginContainerId());
        }
        // The child index comes from LivePluginLevelUtil using the requested level and the current
        // children of the container.
        mRootView.addView(pluginView, LivePluginLevelUtil.getLevel(mRootView, level, pluginView), layoutParams);
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        getLifecycle().addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        getLifecycle().removeObserver(observer);
    }

    @Override
    public Lifecycle getLifecycleOwner() {

        return getLifecycle();
    }

    @Override
    public void removeView(final View view) {
        // Only views whose direct parent is the plugin container are removed; ViewGroup changes
        // must run on the main thread, so other threads post the removal to LiveMainHandler.
        if (view != null && view.getParent() != null && view.getParent().equals(mRootView)) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                mRootView.removeView(view);
            } else {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.removeView(view);
                    }
                });
            }
        } else {
            if (view != null) {
                // A null parent is only logged, while a view attached to some other parent also
                // raises a caught exception report.
                XesLog.et(TAG, "removeView:view=" + view + ",p=" + view.getParent());
                if (view.getParent() != null) {
                    XrsCrashReport.postCatchedException(new Exception());
                }
            } else {
                XesLog.et(TAG, "removeView:view=null");
            }
        }
    }
    @Override
    public ViewGroup getRootView() {

        return mRootView;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //监听焦点变化
        mLiveController.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (mRequestedOrientationListener != null) {
            // A true return from the hook means it handled the request, and the activity's
            // orientation is left unchanged.
            if (mRequestedOrientationListener.setRequestedOrientation(requestedOrientation)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The controller sees the new configuration before the activity's own handling runs.
        mLiveController.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLiveController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the crash module's static context fields set for this room.
        XCrashModule.pattern = "";
        XCrashModule.planId = "";
        XCrashModule.lastIrc = "";
        if(mOrientationEventListener != null){
            mOrientationEventListener.disable();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On Android 11 and later the keyboard/panel switch helper bound to this activity is
            // released.
            KPSwitchConflictUtilR.destory(this);
        }
        if (mLiveRoomData != null) {
            ShareDataManager.getInstance().put("livebackupkey_" + mLiveRoomData.getPlanId(), 1, 1);
        }
        // Posts an UploadLogEvent on the default EventBus for whichever subscriber handles log
        // upload.
        EventBus.getDefault().post(new UploadLogEvent());
    }

    @Override
    public <T extends View> T findViewById4Activity(int id) {
        return findViewById(id);
    }

    /**
     * First failure: marks the retry used and calls onRetry. Any later failure: if
     * shouldGroundRule() and the controller's runInitGroundRules() both return true, no dialog is
     * shown; otherwise a dialog offers to keep watching or leave. In both later cases a "show"
     * event with isGroundRule is logged.
     */
    protected void onInitModeFail(final InitmoduleRetryCallback initmoduleRetryCallback){
        boolean isGroundRule = true;
        if (!initModeRetried) {
            initModeRetried = true;
            initmoduleRetryCallback.onRetry();
        }else{
            if (shouldGroundRule() && mLiveController.runInitGroundRules()){
                isGroundRule = true;
            }else{
                isGroundRule = false;
                ConfirmAlertDialog mConfirmDialog = new ConfirmAlertDialog(mContext, ContextManager.getApplication(), false, 1);
                mConfirmDialog.setVerifyBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishes only when mContext is an Activity, then logs the "verify"
                        // choice with the plan id from the controller's data storage.
                        if (mContext != null && mContext instanceof Activity) {
                            finish();
                        }
                        Map<String,Object> map = new HashMap<>();
                        map.put("logtype","verify");
                        map.put("liveid",""+mLiveController.getDataStorage().getPlanInfo().getId());
                        UmsAgentManager.umsAgentDebug(mContext,"live_module_fail",map);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                mConfirmDialog.setCancelBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel keeps the room open and only logs the "cancle" choice.
                        Map<String,Object> map = new HashMap<>();
                        map.put("logtype","cancle");
                        map.put("liveid",""+mLiveController.getDataStorage().getPlanInfo().getId());
                        UmsAgentManager.umsAgentDebug(mContext,"live_module_fail",map);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);

                    }
                });
                mConfirmDialog.setDarkStyle();
                mConfirmDialog.setCancelShowText("继续看课").setVerifyShowText("退出直播间")
                        .initInfo("学习互动模块初始化失败，学习互动功能将无法使用，请退出重进", 2).showDialog();
            }
            Map<String,Object> map = new HashMap<>();
            map.put("logtype","show");
            map.put("isGroundRule",isGroundRule);
            map.put("liveid",""+mLiveController.getDataStorage().getPlanInfo().getId());
            UmsAgentManager.umsAgentDebug(mContext,"live_module_fail",map);
            UmsAgentManager.warningLog("livenew_initmodule_fail_dialog","学习互动模块初始化失败");
        }
    }

    /**
     * Subclasses return true to try the controller's ground-rule fallback before the failure
     * dialog.
     */
    protected boolean shouldGroundRule(){
        return false;
    }

    protected abstract BaseLiveController initController();

    protected abstract void initData();

    protected abstract void initLiveProcessCallbacks();

    /**
     * 初始化日志
     */
    protected void initLogControl(Bundle savedInstanceState){

    }
    protected abstract void initViews();

    public interface RequestedOrientationListener {
        /**
         * Returns true to consume the request and stop the activity from applying it.
         */
        boolean setRequestedOrientation(int requestedOrientation);
    }
    public void setRequestedOrientationListener(RequestedOrientationListener requestedOrientationListener) {
        mRequestedOrientationListener = requestedOrientationListener;
    }

    /**
     * 初始化日志
     */
    private void initLogController(Bundle savedInstanceState) {
        // Takes the shared EnterLiveRoomController instance before the subclass log hook runs.
        mEnterLiveRoomController = EnterLiveRoomController.getInstance();

        initLogControl(savedInstanceState);
    }

    /**
     * Forwards onDestroy to the enter-room log controller when one was set.
     */
    public void destroyLogController() {
        if (mEnterLiveRoomController != null) {
            mEnterLiveRoomController.onDestroy();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

}
