/*
 * Runs a live (not playback) classroom session. It merges the common and live plugin configs and
 * builds a table that maps each IRC type to its plugins, ordered by priority. After module init
 * data arrives, onInitModuleReqSuccess calls initIrc, which creates the IRC dispatcher and
 * controller, and IRC, converter and binary messages are then sent on to plugins through them.
 * Lifecycle callbacks pause and resume the RTC bridge. When a remote switch is on, IRC dispatch
 * stops after the app has stayed in the background, and full room data is re-requested on return.
 * Destroy tears down IRC, clears the maps and destroys RTC on a separate thread.
 */
package com.evrirex.base.live.framework.live;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.FrameworkRequestCallback;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.InitModuleEntity;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.interfaces.ILiveControllerProvider;
import com.evrirex.base.live.framework.interfaces.IplaybackVideoProvider;
import com.evrirex.base.live.framework.irc.IrcController;
import com.evrirex.base.live.framework.irc.IrcDispatch;
import com.evrirex.base.live.framework.irc.entity.BinaryMessage;
import com.evrirex.base.live.framework.irc.entity.IrcPeakClipEntity;
import com.evrirex.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.PluginConfFactory;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.irc.chat.IrcInitEntity;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.unifylog.UnifyLogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveController extends BaseLiveController implements ILiveControllerProvider {

    private static final String TAG = "LiveController";
    /**
     * Irc数据分发
     */
    protected IrcDispatch mIrcDispatch;

    /**
     * Maps a converter name to a value registered through registerConvertIrcKey; a
     * ConcurrentHashMap, so puts and reads may come from different threads.
     */
    protected Map<String, String> mIrcConverterMap = new ConcurrentHashMap<>();
    /**
     * irc分发插件Map (key=IrcType,value=IrcPluginList)
     */
    protected Map<String, List<PluginClassInfo>> mIrcTypeMap;
    /**
     * irc控制器
     */
    protected IrcController mIrcController;
    /**
     * 直播缓存的模块相关数据Map
     */
    protected Map<String, String> mCacheModuleMap;

    /**
     * Last seek position and total length in milliseconds, both written by doSeek.
     */
    private long mCurrentPlaytime = 0;
    private long mPlayDuration = 0;

    protected RtcBridge mRtcBridge;
    /**
     * Zero-length array used only as the monitor for the lazy creation of mRtcBridge.
     */
    private final byte[] rtcLock = new byte[0];

    /**
     * CopyOnWriteArrayList, so dispatchBinaryMessage iterates a snapshot and callbacks added or
     * removed through getBinaryCallbackList mid-dispatch cause no ConcurrentModificationException.
     */
    protected List<BinaryMessageCallback> mBinaryMessageCallbacks = new CopyOnWriteArrayList<>();


    public LiveController(ILiveActivityProvider liveActivityProvider) {
        super(liveActivityProvider);
    }

    @Override
    public void onEnterReqSuccess(EnterEntity enterEntity, boolean needRequestRTC) {
        super.onEnterReqSuccess(enterEntity, needRequestRTC);
    }

    @Override
    protected List<PluginConfData> initPluginConfig(Context context, int pattern) {
        //先解析公共插件配置，再解析直播插件配置，并合并去重
        List<PluginConfData> defaultConfigList = PluginConfHelp.parsePluginConf(context
                , "live/公共插件配置.json");
        // Pattern-specific live configs are read from under "live/"; the common entries returned
        // on the next line are appended after them.
        List<PluginConfData> liveConfigList = PluginConfFactory.createPluginConfData(context
                , pattern, "live/");
        List<PluginConfData> needAddPlugins = PluginConfHelp.removeRepeatModuleById(defaultConfigList, liveConfigList);
        liveConfigList.addAll(needAddPlugins);
        //构建irc数据分发Map
        buildIrcDataMap(liveConfigList);
        return liveConfigList;
    }


    /**
     * 构建irc分发Map
     */
    private void buildIrcDataMap(List<PluginConfData> liveConfigList) {
        // A null or empty list leaves mIrcTypeMap unchanged, which is null if it was never built,
        // so getIrcTypeMap can return null.
        if (liveConfigList != null && liveConfigList.size() > 0) {
            Map<String, List<PluginClassInfo>> ircTypeMap = new ConcurrentHashMap<>();
            List<PluginClassInfo> ircClassInfoList;
            for (PluginConfData pluginData : liveConfigList) {
                // A plugin listing several IRC types gets one PluginClassInfo (class name plus
                // dispatch priority) in each type's list. Example: A has types x,y with priority 5
                // and B has type x with priority 10, giving x:[A,B] and y:[A], which sorting turns
                // into x:[B,A].
                List<String> ircTypeList = pluginData.getIrcType();
                if (ircTypeList != null) {
                    for (String ircType : ircTypeList) {
                        ircClassInfoList = ircTypeMap.get(ircType);
                        if (ircClassInfoList == null) {
                            ircClassInfoList = Collections.synchronizedList(new ArrayList<PluginClassInfo>());
                            ircClassInfoList.add(new PluginClassInfo(pluginData.getClassName(), pluginData.getDispatchPriority()));
                            ircTypeMap.put(ircType, ircClassInfoList);
                        } else {
                            ircClassInfoList.add(new PluginClassInfo(pluginData.getClassName(), pluginData.getDispatchPriority()));
                        }
                    }
                }
            }
            //根据分发优先级排序
            sortIrcTypeMap(ircTypeMap);
            // The field is swapped in only once the map is fully built and sorted.
            mIrcTypeMap = ircTypeMap;
        }
    }


    /**
     * 根据分发优先级排序
     */
    private void sortIrcTypeMap(Map<String, List<PluginClassInfo>> ircTypeMap) {
        for (String key : ircTypeMap.keySet()) {
            List<PluginClassInfo> data = ircTypeMap.get(key);
            // Descending by priority, because the comparator is o2 minus o1: priorities 3,10,7
            // become 10,7,3. Collections.sort is stable, so equal priorities keep config order.
            Collections.sort(data, (o1, o2) -> o2.getDispatchPriority() - o1.getDispatchPriority());
        }
    }

    @Override
    public void increasePriority(BaseLivePluginDriver plugin, String ircType) {
        // Does nothing until initIrc has created the dispatcher.
        if (mIrcDispatch != null) {
            mIrcDispatch.increasePriority(plugin, ircType);
        }
    }

    @Override
    public void restorePriority(String type) {
        if (mIrcDispatch != null) {
            // Hands the type to the dispatcher to re-sort; does nothing before initIrc.
            mIrcDispatch.resortDispatch(type);
        }
    }


    @Override
    public SurfaceTextureViewProxy getSurfaceTextureViewProxy(@LiveRegionType String regionType, long planId, int stuCourseId, boolean fromClear) {
        // A new proxy is built on every call from the activity context and the current pattern.
        return new SurfaceTextureViewProxy(mLiveActivityProvider.getContext(), getPattern(), regionType, planId, stuCourseId, fromClear);
    }

    @Override
    public RectF getTeacherMainRect(String regionType) {
        return super.getTeacherMainRect(regionType);
    }

    @Override
    public LiveRoomData getLiveRoomData() {
        return mLiveActivityProvider.getLiveRoomData();
    }

    @Override
    public void onInitModuleReqSuccess(InitModuleEntity initModuleEntity) {
        super.onInitModuleReqSuccess(initModuleEntity);
        // IRC is set up only after module data has arrived, because initIrc reads entry "20" of
        // mInitModuleMap for the peak-clip rules.
        initIrc();
    }


    private void initIrc() {
        //初始化irc
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        EnterConfigProxy enterConfig = mDataStorage.getEnterConfig();
        CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
        // If any of the three is missing, the live room is closed by finishing the activity, and
        // no dispatcher or controller is created.
        if (planInfo == null || enterConfig == null || courseInfo == null) {
            mLiveActivityProvider.finishActivity();
            return;
        }
        String stuIrcId = "";
        String ircAppId = "";
        String ircAppKey = "";
        String liveType = "";
        String liveId = "";
        List<String> ircRooms = null;
        if (enterConfig != null) {
            stuIrcId = enterConfig.getStuIrcId();
            ircAppId = enterConfig.getAppId();
            ircAppKey = enterConfig.getAppKey();
            liveType = planInfo.getLiveTypeId();
            ircRooms = enterConfig.getIrcRooms();
        }
        if (planInfo != null) {
            // liveId carries the plan id.
            liveId = planInfo.getId();//直播课planId
        }
        IrcInitEntity ircInitEntity = new IrcInitEntity(stuIrcId, liveId, liveType, ircAppId, ircAppKey, ircRooms);
        ircInitEntity.setClassId(courseInfo != null ? String.valueOf(courseInfo.getClassId()) : "");
        if (mDataStorage.getUserInfo() != null && mDataStorage.getUserInfo().getPsim() != null) {
            ircInitEntity.setPsimId(mDataStorage.getUserInfo().getPsim().getPsId());
            ircInitEntity.setPsimKey(mDataStorage.getUserInfo().getPsim().getPsPwd());
        }
        // alluser is false only when ircSwitch equals 1; any other value, including 0, makes it
        // true.
        ircInitEntity.setAlluser((enterConfig != null && enterConfig.getIrcSwitch() == 1) ? false : true);
        // The dispatcher is created before the controller is built and initialized.
        mIrcDispatch = new IrcDispatch(this);

        IrcPeakClipEntity ircPeakClipEntity = new IrcPeakClipEntity();
        //初始化最高流控规则数据
        try {
            // Expects JSON like {"maxDelayMS":500,"topicKeyList":["a","b"]}, giving a 500 ms delay
            // and keys a and b. The list is read as a string and parsed again, so a nested array
            // or an array-shaped string both work. Any failure, including an absent entry, is
            // caught, and setIrcPeakClipEntity is then skipped.
            JSONObject jsonObject = new JSONObject(mInitModuleMap.get("20"));
            ircPeakClipEntity.setMaxDelayMS(jsonObject.getLong("maxDelayMS"));
            JSONArray topicKeyArray = new JSONArray(jsonObject.getString("topicKeyList"));
            for (int i = 0; i < topicKeyArray.length(); i++) {
                ircPeakClipEntity.getTopicKeyList().add(topicKeyArray.getString(i));
            }
            mIrcDispatch.setIrcPeakClipEntity(ircPeakClipEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The context comes from a weak reference and is passed on as returned, even if it has
        // already been collected.
        mIrcController = new IrcController(getWeakRefContext().get(), this, ircInitEntity);
        mIrcController.initController();
    }


    /**
     * Order: destroy the old controller, then destroy and null the dispatcher, then rebuild both.
     * If initIrc bails out on missing data, mIrcDispatch stays null and every dispatch call
     * becomes a no-op.
     */
    public void reInitIrc() {
        //释放掉原来的Irc，重新初始化
        if (mIrcController != null) {
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        if (mIrcDispatch != null) {
            mIrcDispatch.destroy();
            mIrcDispatch = null;
        }
        initIrc();
    }


    @Override
    public Map<String, List<PluginClassInfo>> getIrcTypeMap() {
        return mIrcTypeMap;
    }


    //后台时停止分发irc消息
    private boolean isBackgroud;
    /**
     * Created lazily on the first stop and reused for later ones.
     */
    private Runnable stopIrcRunnable;

    @Override
    public void dispatchIrcMessage(String topicKey, String key, String message) {
        if (mIrcDispatch != null) {
            // While backgrounded, messages are dropped with a debug log rather than queued;
            // onLifecycleStart re-requests full room data to catch up.
            if (!isBackgroud) {
                mIrcDispatch.dispatchIrcMessage(topicKey, key, message);
            } else {
                mDLLogger.log2Debug("ircdispatch", UnifyLogUtil.buildMap("msg", "background=true"));
            }
        }
    }

    @Override
    public void dispatchIrcMessageByConverter(String type, String message) {
        if (mIrcDispatch != null) {
            // This path does not check the background flag, so converter messages are still
            // dispatched while backgrounded.
            mIrcDispatch.dispatchIrcMessageByConverter(type, message);
        }
    }

    @Override
    public void dispatchIrcMessage(Map<String, String> map) {
        if (mIrcDispatch != null) {
            if (!isBackgroud) {
                mIrcDispatch.dispatchIrcMessageMap(map);
            } else {
                mDLLogger.log2Debug("ircdispatch", UnifyLogUtil.buildMap("msg", "background=true"));
            }
        }
    }

    @Override
    public void dispatchBinaryMessage(BinaryMessage binaryMessage) {
        // Callbacks run on the caller's thread, in registration order.
        if (mBinaryMessageCallbacks != null) {
            for (BinaryMessageCallback callback : mBinaryMessageCallbacks) {
                callback.onBinaryMessage(binaryMessage);
            }
        }
    }

    @Override
    public List<BinaryMessageCallback> getBinaryCallbackList() {
        return mBinaryMessageCallbacks;
    }

    /**
     * irc请求全量数据
     */
    @Override
    public void requestAllRoomData() {
        // Sends one full-data request per room listed in the enter config; nothing is sent without
        // a config, rooms or controller.
        EnterConfigProxy enterConfig = mDataStorage.getEnterConfig();
        if (enterConfig != null) {
            List<String> ircRooms = enterConfig.getIrcRooms();
            if (ircRooms != null) {
                for (String roomId : ircRooms) {
                    if (mIrcController != null) {
                        mIrcController.requestAllRoomData(roomId);
                    }
                }
            }
        }

    }

    @Override
    public void setIrcConnectedStatus(boolean ircConnectedStatus) {
        if (mIrcDispatch != null) {
            mIrcDispatch.setIrcConnected(ircConnectedStatus);
        }
    }


    @Override
    public Map<String, String> getIrcConverterMap() {
        return mIrcConverterMap;
    }


    @Override
    public ViewGroup getRootView() {
        return mLiveActivityProvider == null ? null : mLiveActivityProvider.getRootView();
    }

    @Override
    public IircControllerProvider getIrcControllerProvider() {
        return mIrcController;
    }


    @Override
    public synchronized RtcBridge getRtcBridge() {
        // Created once; the lock makes concurrent first calls share a single bridge, and the
        // method is also synchronized on this.
        synchronized (rtcLock) {
            if (mRtcBridge == null) {
                mRtcBridge = new RtcBridge(getWeakRefContext().get(), this, statusCenter);
            }
        }
        return mRtcBridge;
    }

    @Override
    public IplaybackVideoProvider getPlaybackProvider() {
        // A live controller has no playback provider, so any call throws.
        throw new IllegalArgumentException("回放才能调用");
    }

    @Override
    public List<MetaDataEvent> getCurrentMetaData(int index) {
        // Live sessions keep no metadata; callers get null and must handle it.
        return null;
    }

    @Override
    public void requestMetaData(int index) {

    }


    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mRtcBridge != null) {
            mRtcBridge.onResume();
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mRtcBridge != null) {
            mRtcBridge.onPause();
        }
    }

    @Override
    protected void onLifecycleStop(LifecycleOwner owner) {
        super.onLifecycleStop(owner);
        // Background IRC stopping applies only when the remote config value is exactly "true".
        String disableBackgroundIrc = PzcenterBll.getInstance().getConfigure("disableBackgroundIrc");
        if ("true".equals(disableBackgroundIrc)) {
            if (stopIrcRunnable == null) {
                stopIrcRunnable = new Runnable() {
                    @Override
                    public void run() {
                        boolean front = ActivityManager.getInstance().isFront();
                        if (!front) {
                            isBackgroud = true;
                        }
                    }
                };
            }
            // Delayed by 5000 ms. The runnable sets the flag only if the app is still not in
            // front, so leaving and returning within five seconds keeps dispatch running.
            LiveMainHandler.postDelayed(stopIrcRunnable, 5 * 1000);
        }
    }

    @Override
    protected void onLifecycleStart(LifecycleOwner owner) {
        super.onLifecycleStart(owner);
        if (stopIrcRunnable != null) {
            // Cancels a stop that has not fired yet.
            LiveMainHandler.removeCallbacks(stopIrcRunnable);
        }
        // Only when dispatch was actually stopped is the flag cleared and full room data
        // re-requested, since messages were dropped meanwhile.
        if (isBackgroud) {
            isBackgroud = false;
            requestAllRoomData();
        }
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        XesLog.dt(TAG, "onLifecycleDestroy");
        if (stopIrcRunnable != null) {
            // The pending stop is removed before teardown so it cannot fire after destruction.
            LiveMainHandler.removeCallbacks(stopIrcRunnable);
        }
        onDestroy();
    }

    @Override
    public void doSeek(long currTimeMillis, long totalTimeMillis) {
        mCurrentPlaytime = currTimeMillis;
        mPlayDuration = totalTimeMillis;
        // Position and length are stored first, then the seek time goes to the active plugins.
        mLivePluginManager.dispatchSeek2ActivePlugin(currTimeMillis);
    }


    private void onDestroy() {
        if (mIrcController != null) {
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        if (mIrcDispatch != null) {
            mIrcDispatch.destroy();
        }
        if (mIrcTypeMap != null) {
            mIrcTypeMap.clear();
            mIrcTypeMap = null;
        }
        if (mCacheModuleMap != null) {
            mCacheModuleMap.clear();
            mCacheModuleMap = null;
        }

        // RTC teardown runs on a new thread; super.destroy() proceeds without waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mRtcBridge != null) {
                    mRtcBridge.destroy();
                }
            }
        }).start();
        super.destroy();
    }

    @Override
    public Map<String, String> getCacheModuleMap() {
        // Rebuilt on demand, including after onDestroy has nulled it.
        if (mCacheModuleMap == null) {
            mCacheModuleMap = createCacheModuleMap();
        }
        return mCacheModuleMap;
    }

    @Override
    public boolean runInitGroundRules() {
        // A null result means no cached module data; the method returns false and only
        // mCacheModuleMap, now null, has changed.
        mCacheModuleMap = createCacheModuleMap();
        if (mCacheModuleMap == null) {
            return false;
        }
        // The cached map stands in for the init module data; callbacks are notified before
        // initModuleReqSuccessLoop runs.
        mInitModuleMap = mCacheModuleMap;
        if (mFrameworkRequestCallbacks != null) {
            for (FrameworkRequestCallback callback : mFrameworkRequestCallbacks) {
                callback.onInitModuleRequestSuccess();
            }
        }
        initModuleReqSuccessLoop();
        return true;
    }


    @Override
    public void registerConvertIrcKey(String converter, String value) {
        // Registering an existing converter again overwrites its previous value.
        mIrcConverterMap.put(converter, value);
    }
}
