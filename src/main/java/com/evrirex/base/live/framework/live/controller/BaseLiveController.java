/*
 * Drives a live classroom screen from the enter response onward. onEnterReqSuccess stores the
 * session data, picks the layout pattern, builds the plugin configuration map and inflates the
 * matching sub layout. It then hands named stages ("enter_success", "initmodule_start",
 * "initModule_success") to LiveProcessManager, and plugin loading runs only when a stage
 * completes. Plugins reach the host through the provider interface: they add views at configured
 * levels, register named actions, and receive priority-ordered activity and click callbacks. Call
 * onEnterReqSuccess before any addView lookup, because mPluginConfMap is built there; destroy
 * clears and nulls most of these collections.
 */
package com.evrirex.base.live.framework.live.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.appbar.AppBarLayout;
import com.tencent.bugly.crashreport.CrashReport;
import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.callback.PluginClickListener;
import com.evrirex.base.live.framework.enums.ChatUIConstrain;
import com.evrirex.base.live.framework.enums.LiveUIConstrain;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.http.LiveHttpManager;
import com.evrirex.base.live.framework.http.bean.ModuleConfig;
import com.evrirex.base.live.framework.http.bean.RtcConfig;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.interfaces.IBaseLiveControllerProvider;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.interfaces.ILiveProcessCallBack;
import com.evrirex.base.live.framework.interfaces.LiveProcessType;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.constant.LiveConstants;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.datastorage.TokenEnum;
import com.evrirex.base.live.framework.liveloading.LiveLoadingManager;
import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.LivePluginManager;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.base.live.framework.plugin.pluginview.PluginTestView;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.PluginConfFactory;
import com.evrirex.base.live.rtc.LiveStudentViewManager;
import com.evrirex.base.live.rtc.core.user.StatusCenter;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.server.TeamRtcServerManager;
import com.evrirex.base.liveframework.R;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.irc.chat.IrcChatManager;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseLiveController implements LifecycleObserver, IBaseLiveControllerProvider {

    private static final String TAG = "BaseLiveControlller";
    protected ILiveActivityProvider mLiveActivityProvider;
    protected LivePluginManager mLivePluginManager;
    protected DataStorage mDataStorage;
    protected DLLogger mDLLogger;
    protected Map<String, PluginConfData> mPluginConfMap;
    protected Map<String, String> mInitModuleMap;
    protected List<LiveActivityCallback> mActivityCallbacks;
    private List<PluginConfData> mPluginConfData;
    protected List<FrameworkRequestCallback> mFrameworkRequestCallbacks;
    protected LiveHttpManager mHttpManager;
    /**
     * Actions are keyed by their action name, so registering a second action with the same name
     * replaces the first. destroy nulls this map, after which register, do and unregister all
     * return early, and doPluginAction returns null.
     */
    private Map<String, IPluginAction> mPluginActions = new ConcurrentHashMap<>();
    private List<PluginClickListener> pluginClickListeners;
    private LiveProcessManager mLiveProcessManager;
    protected LiveUIManager mUIManager;
    protected StatusCenter statusCenter;

    /**
     * This class never adds entries here. It only exposes the map through getActivePluginMap,
     * iterates it for configuration and focus changes, and clears and nulls it in destroy.
     */
    protected Map<String, BaseLivePluginDriver> mActivePluginMap = new ConcurrentHashMap<>();
    /**
     * Starts at 1 and is replaced by the plan pattern in onEnterReqSuccess. The value then selects
     * the sub layout, the crash report tag, the unified playback pattern and the rectangles in
     * getViewRectInClass.
     */
    protected int mPattern = 1;

    /**
     * The helpers are created here and receive this controller, so they exist before any request
     * callback arrives. Registering as an observer is what lets the annotated lifecycle methods
     * receive events.
     */
    public BaseLiveController(ILiveActivityProvider liveActivityProvider) {
        this.mLiveActivityProvider = liveActivityProvider;
        mLiveActivityProvider.addObserver(this);
        mLivePluginManager = new LivePluginManager(this);
        mDataStorage = new DataStorage();
        mDLLogger = new DLLogger();
        mLiveProcessManager = new LiveProcessManager(this);
        mUIManager = new LiveUIManager(mLiveActivityProvider);
        statusCenter = new StatusCenter();
    }

    /**
     * Keys each entry by plugin class name, which is the key addView uses for its lookup; the
     * LinkedHashMap keeps the configuration order. If two entries share a class name, the later
     * one wins. A null or empty list leaves the previous map, possibly null, in place.
     */
    protected void buildPluginDataMap(List<PluginConfData> pluginConfData) {
        if (pluginConfData != null && pluginConfData.size() > 0) {
            Map<String, PluginConfData> pluginDataMap = new LinkedHashMap<>();
            for (PluginConfData data : pluginConfData) {
                pluginDataMap.put(data.getClassName(), data);
            }
            mPluginConfMap = pluginDataMap;
        }
    }

    /**
     * 获取本地模块初始化缓存
     *
     * @return 初始化列表
     */
    protected Map<String, String> createCacheModuleMap() {
        // Returns null unless the ground rule switch is on. The cache key carries the current
        // pattern, so pattern 7 reads "key_init_module_cache7"; this means mPattern must already
        // be set. An empty cache or a null plugin list also yields null, and parse failures are
        // logged rather than thrown.
        if (!LiveConstants.shouldGroundRule()) {
            return null;
        }
        Map<String, String> moduleMap = null;
        String moduleListJson = ShareDataManager.getInstance().getString("key_init_module_cache" + getPattern(), "", 2);
        if (!TextUtils.isEmpty(moduleListJson)) {
            try {
                InitModuleEntity initModuleEntity = JsonUtil.jsonToObject(moduleListJson, InitModuleEntity.class);
                if (initModuleEntity.getPlugins() != null) {
                    moduleMap = new ConcurrentHashMap<>();
                    for (ModuleConfig moduleConfig : initModuleEntity.getPlugins()) {
                        // Module ids are stored as strings, matching the string ids getModule is
                        // queried with.
                        moduleMap.put(moduleConfig.getModuleId() + "", moduleConfig.getProperties().toString());
                    }
                }

            } catch (Exception e) {
                Log.e("BaseLiveController", "mergeLocalInitModule error:", e);
            }
        }
        return moduleMap;
    }

    /**
     * Teacher and counselor tokens and the engine type are filled only when both the extra info
     * and its RTC config are present. Otherwise an empty share data object is returned, never
     * null.
     */
    private GroupClassShareData createGroupClassShareData(EnterEntity enterEntity) {
        GroupClassShareData groupClassShareData = new GroupClassShareData();
        if (enterEntity.getExtraInfo() != null && enterEntity.getExtraInfo().getRtcConfig() != null) {
            RtcConfig rtcConfig = enterEntity.getExtraInfo().getRtcConfig();
            groupClassShareData.putToken(TokenEnum.TEACHER, rtcConfig.getToken());
            groupClassShareData.putToken(TokenEnum.COUNSELOR, rtcConfig.getTutorToken());
            groupClassShareData.setEngineType(rtcConfig.getEngineType());
        }
        return groupClassShareData;
    }


    /**
     * A null list keeps the existing map. A non-null list replaces the whole map with a fresh one,
     * dropping earlier entries, and a duplicate module id keeps its last properties.
     */
    private void buildInitModuleMap(List<ModuleConfig> moduleConfigs) {
        if (moduleConfigs == null) {
            return;
        }
        mInitModuleMap = new ConcurrentHashMap<>();
        for (ModuleConfig moduleConfig : moduleConfigs) {
            mInitModuleMap.put(String.valueOf(moduleConfig.getModuleId()), moduleConfig.getProperties().toString());
        }
    }

    /**
     * The order matters here. mPattern is set before it is mapped to a unified pattern, and the
     * unified pattern is stored before loadSubView reads isUnifyPlayBack to choose the layout. The
     * plugin configuration is built from the provider's pattern, not from mPattern. A null entity
     * only inflates the pattern-0 layout, and both paths still advance the "enter_success" stage.
     */
    public void onEnterReqSuccess(EnterEntity enterEntity, boolean isPlaybackTwo) {
        if (enterEntity != null) {
            mDataStorage.setEnterResp(enterEntity, isPlaybackTwo);
            if (enterEntity.getPlanInfo() != null) {
                mPattern = enterEntity.getPlanInfo().getPattern();
            }
            // A simplified playback maps the live pattern onto a unified one; for example, 14
            // becomes 10001.
            if(isPlaybackTwo && enterEntity.isSimplifyPlayback()){
                mDataStorage.setUnifyPattern(checkPatternToUnify(mPattern));
            }
            mPluginConfData = initPluginConfig(mLiveActivityProvider.getContext(),
                    mLiveActivityProvider.getPattern());
            buildPluginDataMap(mPluginConfData);
            if (enterEntity.getPlanInfo() != null) {
                loadSubView(mPattern);
            } else {
                loadSubView(0);
            }
            mDataStorage.setDLLogger(mDLLogger);
            mDataStorage.setGroupClassShareData(createGroupClassShareData(enterEntity));
            // Data storage is initialised only when the provider's context is an Activity.
            if (getWeakRefContext().get() instanceof Activity) {
                mDataStorage.init((Activity) getWeakRefContext().get());
            }
            mDLLogger.setDataStorage(mDataStorage, mLiveActivityProvider.getPattern());
            // Registers this controller with the shared view manager; destroy removes it again
            // through removeAll(this).
            LiveStudentViewManager.newInstance().setLiveRoomProvider(this);
            CrashReport.putUserData(ContextManager.getApplication(), "live_pattern", mPattern + "");
            if (enterEntity.getPlanInfo() != null) {
                CrashReport.putUserData(ContextManager.getApplication(), "live_id", enterEntity.getPlanInfo().getId() + "");
            }
        } else {
            loadSubView(0);
        }

        // Runs for both the null and the non-null entity, so the enter stage always advances.
        enterReqSuccessLoop();
    }

    /**
     * Receives the provider's pattern as the mode and returns the list that buildPluginDataMap
     * indexes by class name.
     */
    protected abstract List<PluginConfData> initPluginConfig(Context context, int mode);

    @Override
    public int getPattern() {
        return mPattern;
    }

    /**
     * Hands the "enter_success" stage to the process manager. The name check ensures that only
     * this stage's completion loads the enter-time plugins and notifies the activity.
     * doNextProcess re-enters this method to retry the stage.
     */
    private void enterReqSuccessLoop() {
        mLiveProcessManager.onNextProcess("enter_success", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String processName) {
                if (processName.equals("enter_success")) {
                    loadPluginWitchEnterReqSuccess();
                    mLiveActivityProvider.onEnterProcessComplete();
                }
            }
        });
    }

    public void onInitModuleReqStart() {
        initModuleReqStartLoop();
    }

    /**
     * Same pattern for "initmodule_start". Completion only notifies the activity and loads no
     * plugins.
     */
    private void initModuleReqStartLoop() {
        mLiveProcessManager.onNextProcess("initmodule_start", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String processName) {
                if (processName.equals("initmodule_start")) {
                    mLiveActivityProvider.onInitModuleStartProcessComplete();
                }
            }
        });
    }

    /**
     * 课前配置转换结果
     *
     * @param data
     */
    public void onInitModuleReqSuccess(InitModuleEntity data) {
        // Null data keeps the previous module map, but the callbacks are still notified and the
        // stage still advances. Callbacks run before the stage, so they can already read
        // getModule.
        if (data != null) {
            buildInitModuleMap(data.getPlugins());
        }

        if (mFrameworkRequestCallbacks != null) {
            for (FrameworkRequestCallback callback : mFrameworkRequestCallbacks) {
                callback.onInitModuleRequestSuccess();
            }
        }

        initModuleReqSuccessLoop();
    }

    /**
     * Completion of "initModule_success" loads the init-module plugins first, then tells the
     * activity.
     */
    protected void initModuleReqSuccessLoop() {
        mLiveProcessManager.onNextProcess("initModule_success", new LiveProcessManagerCallback() {
            @Override
            public void onProcessComplete(String processName) {
                if (processName.equals("initModule_success")) {
                    loadPluginWitchInitModuleReqSuccess();
                    mLiveActivityProvider.onInitModuleSuccessProcessComplete();
                }
            }
        });
    }


    public void onMetaDataSuccess(MetaDataEntity data) {
        // Metadata is stored before the callbacks run, so any callback can read it from the data
        // storage.
        mDataStorage.setMetaDataResp(data);
        onMetadataRequestSuccess();
    }

    protected void loadPluginWitchEnterReqSuccess() {
        // Plugins are loaded only when the stored enter response has plan info; without it this
        // stage loads nothing.
        if (mDataStorage.getPlanInfo() != null) {
            mLivePluginManager.loadEnterReqSuccessPlugin();
        }

    }

    protected void loadPluginWitchInitModuleReqSuccess() {
        mLivePluginManager.loadInitModuleReqSuccessPlugin();
    }

    /**
     * The root ViewStub can inflate only once, so this belongs to a single enter pass. In unified
     * playback the stored unified pattern overrides the pattern argument; for example, pattern 11
     * inflates the layout for 10002.
     */
    protected void loadSubView(int pattern) {
        ViewStub viewStub = (ViewStub) mLiveActivityProvider.
                findViewById4Activity(R.id.live_root_viewstub);
        if (mDataStorage != null && mDataStorage.isUnifyPlayBack()) {
            viewStub.setLayoutResource(PluginConfFactory.getSubLayoutId(mDataStorage.getUnifyPattern()));
        } else {
            viewStub.setLayoutResource(PluginConfFactory.getSubLayoutId(pattern));
        }
        viewStub.inflate();
    }

    @Override
    public <T extends UserRTCStatus> T getUserStatus(String identity, long targetId, Class<T> cls) {
        return statusCenter.getUserStatus(identity, targetId, cls);
    }

    @Override
    public void addView(BaseLivePluginDriver driver, BaseLivePluginView pluginView, String key, LiveViewRegion liveViewRegion) {
        String className = driver.getClass().getName();
        if (mPluginConfMap != null && mPluginConfMap.get(className) != null) {
            PluginConfData pluginConfData = mPluginConfMap.get(className);
            List<PluginConfData.ViewLevelBean> viewLevelBeans = pluginConfData.getViewLevel();
            if (viewLevelBeans != null) {
                for (PluginConfData.ViewLevelBean viewLevelBean : viewLevelBeans) {
                    if (TextUtils.equals(key, viewLevelBean.getKey())) {
                        int index = XesConvertUtils.tryParseInt(viewLevelBean.getValue(), 0);
                        addViewByLevel(driver, pluginView, index, liveViewRegion);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void addViewByLevel(BaseLivePluginDriver driver, BaseLivePluginView view, int index, LiveViewRegion region) {
        // A null view is only reported to crash reporting; execution continues into the add.
        if (view == null) {
            XrsCrashReport.postCatchedException(new Exception());
        }
        // A size of 0 is MATCH_CONSTRAINT in ConstraintLayout, so the real bounds come from the
        // region constraints the UI manager applies.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        mUIManager.setPluginViewLayoutParams(params, region);
        mLiveActivityProvider.addView(view, index, params, region);
        // The view is cached against its driver, and that driver is what destroyPlugin passes to
        // removeViewsByPluginDestroy.
        mUIManager.cachePluginView(driver, view);
    }

    @Override
    public void addViewByProcess(BaseLivePluginView view, int index, LiveViewRegion region) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        mUIManager.setPluginViewLayoutParams(params, region);
        mLiveActivityProvider.addView(view, index, params, region);
    }

    @Override
    public void removeView(BaseLivePluginView view) {
        XesLog.dt("BaseLiveController", "removeView:view=" + view);
        mUIManager.removeView(view);
    }

    @Override
    public void changeViewRegion(BaseLivePluginView view, LiveViewRegion region) {
        // Reuses the view's existing params and only re-applies the region constraints. A view
        // without params is left unchanged, and the cast assumes ConstraintLayout params.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getInflateView().getLayoutParams();
        if (params != null) {
            mUIManager.setPluginViewLayoutParams(params, region);
            view.setLayoutParams(params);
        }
    }

    @Override
    public void addTestButton(View child) {
        // Active in debug builds only. When the layout has no test container, each call wraps the
        // button in a new PluginTestView placed at level 100000 in the "ppt" region.
        if (AppConfig.DEBUG) {
            ViewGroup liveLeftContainer = (ViewGroup) mLiveActivityProvider.findViewById4Activity(R.id.ll_liveroom_test);
            if (liveLeftContainer == null) {
                final PluginTestView pluginTestView = new PluginTestView(mLiveActivityProvider.getContext());
                pluginTestView.addTestButton(child);
                addViewByProcess(pluginTestView, 100000, new LiveViewRegion("ppt"));
            } else {
                liveLeftContainer.addView(child);
            }
        }
    }

    @Override
    public void addObserver(LifecycleObserver observer) {
        mLiveActivityProvider.addObserver(observer);
    }

    @Override
    public void removeObserver(LifecycleObserver observer) {
        mLiveActivityProvider.removeObserver(observer);
    }

    @Override
    public Lifecycle getLifecycleOwner() {
        return mLiveActivityProvider.getLifecycleOwner();
    }

    @Override
    public DataStorage getDataStorage() {
        return mDataStorage;
    }

    @Override
    public WeakReference<Context> getWeakRefContext() {
        // A new weak reference is built on every call, so callers must check get() for null.
        return new WeakReference<>(mLiveActivityProvider.getContext());
    }

    @Override
    public void destroyPlugin(final BaseLivePluginDriver pluginDriver) {
        mUIManager.removeViewsByPluginDestroy(pluginDriver);
        mLivePluginManager.destroyPlugin(pluginDriver);
    }

    /**
     * Empty hook; subclasses that support mode switching override it, together with the section
     * and chapter hooks below.
     */
    @Override
    public void changeMode(String mode) {

    }

    @Override
    public void onAccuratePause(long time) {

    }

    public void changeSections(int modeId, String sectionId, int level, String section) {

    }

    public void changeChapters(int chapterId, int playMode) {

    }

    @Override
    public ViewGroup getRootView() {
        return mLiveActivityProvider.getRootView();
    }

    @Override
    public BaseLivePluginDriver loadPlugin(String pluginName) {
        return mLivePluginManager.loadPlugin(pluginName);
    }

    @Override
    public Map<String, BaseLivePluginDriver> getActivePluginMap() {
        return mActivePluginMap;
    }

    @Override
    public Map<String, String> getInitModuleMap() {
        return mInitModuleMap;
    }

    @Override
    public Map<String, PluginConfData> getPluginConfDataMap() {
        return mPluginConfMap;
    }

    @Override
    public void backLiveRoom() {
        IrcChatManager.getInstance().destroy(getWeakRefContext().get(), null);
        mLiveActivityProvider.finishActivity();
    }

    /**
     * The lifecycle hooks run because the constructor registered this object; only ON_CREATE does
     * anything here (it logs), and the rest are empty hooks for subclasses.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onLifecycleCreate(LifecycleOwner lifecycleOwner) {
        XesLog.dt(TAG, "onLifecycleCreate");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onLifecycleStart(LifecycleOwner lifecycleOwner) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onLifecycleResume(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onLifecyclePause(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onLifecycleStop(LifecycleOwner lifecycleOwner) {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onLifecycleDestroy(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Every active driver receives the new configuration. The map is concurrent, so iteration
        // tolerates changes made during dispatch.
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLivePluginManager.dispatchActivityResult(requestCode, resultCode, data);

    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver pluginDriver : mActivePluginMap.values()) {
                pluginDriver.onWindowFocusChanged(hasFocus);
            }
        }
    }

    /**
     * Stops at the first callback that consumes the event. The list is sorted by descending
     * priority, so higher-priority callbacks get the first chance.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mActivityCallbacks != null) {
            for (LiveActivityCallback callback : mActivityCallbacks) {
                if (callback.onActivityDispatchKeyEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike key events, every callback sees the touch event; the result is true if any one of
     * them handled it.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isHandle = false;
        if (mActivityCallbacks != null) {
            for (LiveActivityCallback callback : mActivityCallbacks) {
                if (callback.onActivityDispatchTouchEvent(ev)) {
                    isHandle = true;
                }
            }
        }
        return isHandle;
    }

    public void onOffsetChanged(AppBarLayout layout, int verticalOffset) {
        if (mActivityCallbacks != null) {
            for (LiveActivityCallback callback : mActivityCallbacks) {
                callback.onOffsetChanged(layout, verticalOffset);
            }
        }
    }

    @Override
    public void addActivityCallback(LiveActivityCallback liveActivityCallback) {
        if (mActivityCallbacks == null) {
            mActivityCallbacks = new ArrayList<>();
        }

        mActivityCallbacks.add(liveActivityCallback);
        Collections.sort(mActivityCallbacks, new Comparator<LiveActivityCallback>() {
            @Override
            public int compare(LiveActivityCallback o1, LiveActivityCallback o2) {
                return o2.getPriority() - o1.getPriority();
            }
        });
    }

    @Override
    public void removeActivityCallback(LiveActivityCallback liveActivityCallback) {
        // Removes only the first occurrence if the same callback was added more than once.
        if (mActivityCallbacks == null || liveActivityCallback == null) {
            return;
        }
        if (mActivityCallbacks.contains(liveActivityCallback)) {
            mActivityCallbacks.remove(liveActivityCallback);
        }
    }


    @Override
    public void showActivityLoading(boolean show) {
        if (mLiveActivityProvider != null) {
            mLiveActivityProvider.showActivityLoading(show);
        }
    }

    @Override
    public void addFrameworkRequestCallBack(FrameworkRequestCallback frameworkRequestCallBack) {
        if (mFrameworkRequestCallbacks == null) {
            mFrameworkRequestCallbacks = new ArrayList<>();
        }
        mFrameworkRequestCallbacks.add(frameworkRequestCallBack);
    }

    @Override
    public void onMetadataRequestSuccess() {
        if (mFrameworkRequestCallbacks != null) {
            for (FrameworkRequestCallback callback : mFrameworkRequestCallbacks) {
                callback.onMetaDataRequestSuccess();
            }
        }
    }

    @Override
    public LiveHttpManager getHttpManager() {
        // Created lazily on first use and reused afterwards.
        if (mHttpManager == null) {
            mHttpManager = new LiveHttpManager(getWeakRefContext().get());
        }
        return mHttpManager;
    }

    @Override
    public DLLogger getDLLogger() {
        return mDLLogger;
    }

    public void addLiveProcessCallback(ILiveProcessCallBack callBack) {
        // Registered callbacks are what LiveProcessManager consults before it reports a stage
        // complete.
        mLiveProcessManager.addLiveProcess(callBack);
    }

    @Override
    public void registerPluginAction(IPluginAction action) {
        if (mPluginActions == null || action == null) {
            return;
        }

        mPluginActions.put(action.getActionName(), action);
    }

    @Override
    public PluginActionData doPluginAction(PluginActionData actionData) {
        if (mPluginActions == null) {
            return null;
        }
        String actionName = actionData.getActionName();
        IPluginAction action = mPluginActions.get(actionName);
        if (action != null) {
            return action.onAction(actionData);
        }
        return null;
    }

    @Override
    public void unRegisterPluginAction(String actionName) {
        if (mPluginActions == null) {
            return;
        }
        mPluginActions.remove(actionName);
    }

    @Override
    public void doNextProcess(@LiveProcessType String processType) {
        switch (processType) {
            case "enter_success":
                enterReqSuccessLoop();
                break;
            case "initmodule_start":
                initModuleReqStartLoop();
                break;
            case "initModule_success":
                initModuleReqSuccessLoop();
                break;
        }
    }

    @Override
    public void addPluginOnClickListener(PluginClickListener pluginClickListener) {
        if (pluginClickListeners == null) {
            pluginClickListeners = new ArrayList<>();
        }
        pluginClickListeners.add(pluginClickListener);
        Collections.sort(pluginClickListeners, (o1, o2) -> o2.getPriority() - o1.getPriority());
    }

    @Override
    public void removePluginOnClickListener(PluginClickListener pluginClickListener) {
        if (pluginClickListeners == null || pluginClickListener == null) {
            return;
        }
        if (pluginClickListeners.contains(pluginClickListener)) {
            pluginClickListeners.remove(pluginClickListener);
        }
    }

    @Override
    public boolean dispatchPluginClickListener(View view) {
        if (pluginClickListeners != null) {
            for (PluginClickListener pluginClickListener : pluginClickListeners) {
                if (pluginClickListener.onClick(view)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getModule(String moduleId) {
        if (mInitModuleMap == null || mInitModuleMap.isEmpty()) {
            return null;
        }
        return mInitModuleMap.get(moduleId);
    }

    /**
     * Defaults to false; subclasses override it to opt in.
     */
    public boolean runInitGroundRules() {
        return false;
    }

    /**
     * Unregisters this controller from the shared managers, then clears and nulls the
     * configuration maps, callback lists and action map. The data storage is cleaned but kept, and
     * the UI manager, plugin manager and click listeners are untouched. After this call
     * getActivePluginMap and getPluginConfDataMap return null.
     */
    protected void destroy() {
        LiveLoadingManager.newInstance().destroy();
        LiveStudentViewManager.newInstance().removeAll(this);
        if (mPluginConfMap != null) {
            mPluginConfMap.clear();
            mPluginConfMap = null;
        }
        if (mInitModuleMap != null) {
            mInitModuleMap.clear();
            mInitModuleMap = null;
        }
        if (mActivityCallbacks != null) {
            mActivityCallbacks.clear();
            mActivityCallbacks = null;
        }
        if (mFrameworkRequestCallbacks != null) {
            mFrameworkRequestCallbacks.clear();
            mFrameworkRequestCallbacks = null;
        }
        if (mPluginConfData != null) {
            mPluginConfData.clear();
            mPluginConfData = null;
        }
        if (mDataStorage != null) {
            mDataStorage.clean();
        }
        if (mActivePluginMap != null) {
            mActivePluginMap.clear();
            mActivePluginMap = null;
        }
        if (mPluginActions != null) {
            mPluginActions.clear();
            mPluginActions = null;
        }
        TeamRtcServerManager.getInstance().destroy(this);
        // The observers are cleared through a static call on the event bus, not for this
        // controller alone.
        PluginEventBus.cleanObserver();

    }

    @Override
    public Rect getAnchorPointViewRect(@LiveRegionType String liveRegionType) {
        return mUIManager.getAnchorPointViewRect(liveRegionType);
    }

    @Override
    public int[] getViewInRegion(View view) {
        return mUIManager.getViewInRegion(view);
    }

    @Override
    public void changeUiConstrain(@LiveUIConstrain String uiConstrain) {
        mUIManager.changeUiConstrain(uiConstrain);
    }

    @Override
    public void changeChatUIConstrain(@ChatUIConstrain String uiConstrain) {
        mUIManager.changeChatUiConstrain(uiConstrain);
    }

    @Override
    public void doPlaying(long duration, long position) {
        throw new IllegalArgumentException("直播的时候不允许调用播放器进度的分发");
    }

    @Override
    public void doSeiCurrent(long position) {
        throw new IllegalArgumentException("直播的时候不允许调用播放器sei的分发");
    }

    @Override
    public void doSeek(long duration, long position) {
        throw new IllegalArgumentException("回放实现，直播不需要调用");
    }

    public boolean isUnifyPlayBack(){
        // True only when storage exists, the unified playback flag is set, and the room is neither
        // new-mode quality live nor half 3v3.
        if(mDataStorage == null || !mDataStorage.isUnifyPlayBack() || mDataStorage.isNewModeQualityLive() ||
        mDataStorage.isHalf3v3Live()){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Folds the live patterns into two unified layouts: 32 becomes 10001, 11 becomes 10002, and an
     * unlisted pattern such as 2 stays 2.
     */
    private int checkPatternToUnify(int pattern){
        int unifyPattern = pattern;
        switch (pattern){
            case 1:
            case 7:
            case 14:
            case 16:
            case 32:
            case 33:
            case 38:
            case 39:
                unifyPattern = 10001;
                break;
            case 6:
            case 10:
            case 11:
            case 15:
                unifyPattern = 10002;
                break;
            default:
                break;
        }
        return unifyPattern;

    }

    @Override
    public RectF getTeacherMainRect(String regionType) {
        // Uses the raw pattern from getPattern, not the unified one.
        return getViewRectInClass(regionType);
    }

    /**
     * 获取指定布局区域的窗口位置占比
     *
     * @param layoutType 布局区域标识
     * @return 窗口占总窗口的位置占比，左上角为（0.0，0.0），右下角为（1.0，1.0）
     */
    protected RectF getViewRectInClass(String layoutType) {
        // Fractions of the whole window, with (0,0) at the top left. The default is the top-right
        // quarter width and top third of the height, so a 1920x1080 window gives x 1440..1920 and
        // y 0..360. Patterns not listed below keep this default.
        RectF rectF = new RectF(0.75f, 0.00f, 1.00f, 0.33333334f);
        switch (getPattern()) {
            case 1:
            case 7:
            case 38:
            case 39:
                // For these patterns "teacher_header" sits in the top-right area one third of the
                // height tall. Any other layout type gets the left three quarters at full height.
                if ("teacher_header".equals(layoutType)) {
                    rectF.left = 0.75f;
                    rectF.right = 1.0f;
                    rectF.top = 0.00f;
                    rectF.bottom = 0.33333334f;
                } else {
                    rectF.left = 0.0f;
                    rectF.right = 0.75f;
                    rectF.top = 0.00f;
                    rectF.bottom = 1.0f;
                }
                break;
            case 14:
            case 16:
                // Same split, but the header is 4/9 of the height; on a 1080-pixel window that is
                // 480 pixels.
                if ("teacher_header".equals(layoutType)) {
                    rectF.left = 0.75f;
                    rectF.right = 1.0f;
                    rectF.top = 0.00f;
                    rectF.bottom = 0.44444445f;
                } else {
                    rectF.left = 0.0f;
                    rectF.right = 0.75f;
                    rectF.top = 0.00f;
                    rectF.bottom = 1.0f;
                }
                break;
            case 32:
            case 33:
                // The header moves to the bottom-left quarter, and every other layout type gets
                // the full width of the top three quarters.
                if ("teacher_header".equals(layoutType)) {
                    rectF.left = 0.0f;
                    rectF.right = 0.25f;
                    rectF.top = 0.75f;
                    rectF.bottom = 1.0f;
                } else {
                    rectF.left = 0.0f;
                    rectF.right = 1.0f;
                    rectF.top = 0.00f;
                    rectF.bottom = 0.75f;
                }
                break;
            default:
                break;
        }
        return rectF;
    }
}
