/*
 * Runs the audit live room: it merges a common plugin config with a room-specific one and, from
 * the merged list, builds a map from each IRC message type to its subscribing plugins, sorted by
 * dispatch priority. When module init data arrives, it builds IRC login parameters from
 * mDataStorage and creates the IRC controller and the dispatcher. Incoming IRC messages are
 * forwarded to that dispatcher, and binary messages go to the registered callbacks. The RTC bridge
 * is created lazily and follows resume and pause; destroy releases IRC, the dispatcher and the
 * type map before the base teardown.
 */
package com.evrirex.base.live.framework.live;

import android.content.Context;
import android.graphics.RectF;
import android.view.ViewStub;

import androidx.lifecycle.LifecycleOwner;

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
import com.evrirex.base.live.framework.irc.interfaces.BinaryMessageCallback;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.controller.AuditLiveUIManager;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.base.live.framework.utils.PluginConfFactory;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.liveframework.R;
import com.evrirex.common.irc.chat.IrcInitEntity;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 听课直播间控制器
 */
public class AuditLiveController extends BaseLiveController implements ILiveControllerProvider {
    /**
     * Log tag, used only by onLifecycleDestroy.
     */
    private static final String TAG = "LiveController";

    /**
     * Null until onInitModuleReqSuccess runs initIrc, so every user of it checks for null first.
     */
    protected IrcController mIrcController;
    /** 分发器 */
    protected IrcDispatch mIrcDispatch;
    /** 插件订阅的IRC类型 */
    protected Map<String, List<PluginClassInfo>> mIrcTypeMap;
    /** 互动模块 */
    protected RtcBridge mRtcBridge;
    /**
     * Zero-length array used only as the monitor for creating mRtcBridge once.
     */
    private final byte[] rtcLock = new byte[0];

    /** 订阅二进制消息的回调集合 */
    protected List<BinaryMessageCallback> mBinaryMessageCallbacks = new ArrayList<>();

    /**
     * The base constructor runs first, then mUIManager is set to the audit-specific UI manager.
     */
    public AuditLiveController(ILiveActivityProvider liveActivityProvider) {
        super(liveActivityProvider);
        mUIManager = new AuditLiveUIManager(liveActivityProvider);
    }

    @Override
    public void onEnterReqSuccess(EnterEntity enterEntity, boolean isArts) {
        super.onEnterReqSuccess(enterEntity, isArts);
    }

    /**
     * In the returned list, room-specific entries come first and the common entries that survive
     * de-duplication are appended. The IRC type map is rebuilt from this merged list as a side
     * effect, so it always matches the returned config.
     */
    @Override
    protected List<PluginConfData> initPluginConfig(Context context, int liveGetInfo) {
        String path = "audit_live/公共插件配置.json";
        /*
         公共插件配置，所有直播间都需要配置的插件 路径audit_live/公共插件配置.json
         */
        List<PluginConfData> publicPluginList = PluginConfHelp.parsePluginConf(context, path);
        /*
         根据不同的直播间，配置不同的插件，目录 audit_live/
         */
        List<PluginConfData> pluginDataList = PluginConfFactory.createPluginConfData(context, liveGetInfo, "audit_live/");
        /*
         * 两个集合移除重复数据，如果存在重复的Module插件，
         * 就会优先使用根据直播间构造出的插件对象，公共的插件对象会被移除。
         */
        pluginDataList.addAll(PluginConfHelp.removeRepeatModuleById(publicPluginList, pluginDataList));
        // 解析IRC的type对应的module的名称，目的是分发IRC消息时，能快速找到订阅的插件
        buildIrcDataMap(pluginDataList);
        return pluginDataList;
    }

    /**
     * 制作IRC数据导航图
     *
     * @param pluginDataList 插件数据
     */
    private void buildIrcDataMap(List<PluginConfData> pluginDataList) {
        // A null or empty list returns early and leaves mIrcTypeMap as it was, which may still be
        // null.
        if (pluginDataList == null || pluginDataList.size() <= 0) {
            return;
        }
        //存储IRC type对应的插件集合
        final Map<String, List<PluginClassInfo>> ircTypeMap = new HashMap<>();
        // Each plugin adds one PluginClassInfo to the list of every IRC type it declares; a plugin
        // declaring types a and b appears in both lists.
        for (PluginConfData data : pluginDataList) {
            List<String> pluginIrcType = data.getIrcType();
            if (pluginIrcType != null) {
                for (String type : pluginIrcType) {
                    List<PluginClassInfo> classInfos = ircTypeMap.get(type);
                    // The first plugin seen for a type creates that type's list.
                    if (classInfos == null) {
                        classInfos = new ArrayList<>();
                        classInfos.add(new PluginClassInfo(data.getClassName(), data.getDispatchPriority()));
                        ircTypeMap.put(type, classInfos);
                    } else {
                        classInfos.add(new PluginClassInfo(data.getClassName(), data.getDispatchPriority()));
                    }
                }
            }
        }
        // 对IRC_TYPE数据按照重要级从高往低排序
        sortIrcTypeMap(ircTypeMap);
        // The field is assigned only after sorting, so readers never see an unsorted map.
        mIrcTypeMap = ircTypeMap;
    }

    /**
     * 对IRC_TYPE数据按照重要级从高往低排序
     *
     * @param ircTypeMap IRC_TYPE集合
     */
    private void sortIrcTypeMap(Map<String, List<PluginClassInfo>> ircTypeMap) {
        // The cast holds because buildIrcDataMap only stores ArrayList values; each list is sorted
        // in place.
        for (String key : ircTypeMap.keySet()) {
            ArrayList<PluginClassInfo> classInfos = (ArrayList<PluginClassInfo>) ircTypeMap.get(key);

            // The comparator subtracts the first priority from the second, so the order is
            // descending: priorities 1, 5, 3 become 5, 3, 1. Collections.sort is stable, so equal
            // priorities keep their config order.
            Collections.sort(classInfos, (classInfo, classInfo1) ->
                    //按照优先级排序的
                    classInfo1.getDispatchPriority() - classInfo.getDispatchPriority());
        }
    }

    /**
     * The root ViewStub is replaced by the audit layout when inflated, so a second call would find
     * no stub.
     */
    @Override
    protected void loadSubView(int liveGetInfo) {
        // 主视图存放viewstub的布局
        ViewStub viewStubRoot = (ViewStub) mLiveActivityProvider.findViewById4Activity(com.evrirex.base.liveframework.R.id.live_root_viewstub);

        viewStubRoot.setLayoutResource(com.evrirex.base.liveframework.R.layout.layout_liveroom_audit);
        viewStubRoot.inflate();
    }

    /**
     * The base handling runs first; initIrc then reads plan, enter config, course and user info
     * from mDataStorage.
     */
    @Override
    public void onInitModuleReqSuccess(InitModuleEntity initModuleEntity) {
        super.onInitModuleReqSuccess(initModuleEntity);
        //获取到初始化数据后，开始初始化IRC
        initIrc();
    }

    /**
     * 初始化IRC聊天相关的管理器
     */
    private void initIrc() {

        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        EnterConfigProxy enterConfig = mDataStorage.getEnterConfig();
        CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();

        // Empty-string defaults give IrcInitEntity non-null values when enterConfig or planInfo is
        // missing; rooms stays null in that case.
        String appId = "";
        String appKey = "";
        String ircId = "";
        String liveType = "";
        String classId = "";
        List<String> rooms = null;

        // liveType and rooms are set only when enterConfig exists, even though liveType itself
        // comes from planInfo.
        if (enterConfig != null) {
            //IRC账号前缀由pt_替换为p_
            ircId = enterConfig.getStuIrcId().replace("pt_", "p_");
            appId = enterConfig.getAppId();
            appKey = enterConfig.getAppKey();
            liveType = planInfo != null ? planInfo.getLiveTypeId() : "";
            rooms = enterConfig.getIrcRooms();
        }

        String liveId = "";
        if (planInfo != null) {
            liveId = planInfo.getId();
        }

        IrcInitEntity ircInitEntity = new IrcInitEntity(ircId,liveId, liveType, appId, appKey, rooms);
        // Without course info, classId stays an empty string; otherwise the class id is converted
        // to text.
        if (courseInfo != null) {
            classId = String.valueOf(courseInfo.getClassId());
        }
        ircInitEntity.setClassId(classId);
        if (mDataStorage.getUserInfo() != null && mDataStorage.getUserInfo().getPsim() != null) {
            //PSIM账号信息
            ircInitEntity.setPsimId(mDataStorage.getUserInfo().getPsim().getPsId());
            ircInitEntity.setPsimKey(mDataStorage.getUserInfo().getPsim().getPsPwd());
        }

        // alluser is true when there is no enter config or when ircSwitch is anything other than
        // 1; for example, switch 0 gives true and switch 1 gives false.
        ircInitEntity.setAlluser(enterConfig == null || !(enterConfig.getIrcSwitch() == 1));
        /*
        IRC管理器
         */
        mIrcController = new IrcController(getWeakRefContext().get(), this, ircInitEntity);
        // The controller is initialised before the dispatcher is created.
        mIrcController.initController();
        /*
         * 初始化分发器
         */
        mIrcDispatch = new IrcDispatch(this);
    }

    /**
     * 重新初始化
     */
    public void reInitIrc() {
        // The old controller and dispatcher are torn down before initIrc replaces them. The
        // controller field is not cleared here because initIrc overwrites it.
        if (mIrcController != null) {
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        if (mIrcDispatch != null) {
            mIrcDispatch.destroy();
            mIrcDispatch = null;
        }
        initIrc();
    }

    /**
     * IRC数据导航图
     */
    @Override
    public Map<String, List<PluginClassInfo>> getIrcTypeMap() {
        // Null before initPluginConfig has built the map, and again after onDestroy.
        return mIrcTypeMap;
    }

    /**
     * IRC消息分发，交给分发器分发到对应的插件
     */
    @Override
    public void dispatchIrcMessage(String ircType, String key, String value) {
        // Messages that arrive before initIrc has created the dispatcher are dropped.
        if (mIrcDispatch != null) {
            mIrcDispatch.dispatchIrcMessage(ircType, key, value);
        }
    }

    /**
     * 获取布局区域的 SurfaceTextureViewProxy 代理对象
     *
     * @param type               表示对应布局中一个区域
     * @param streamId           码流ID
     * @param panelId            面板ID
     * @param teacherIsSmallFlag 老师为小窗判断标识位
     */
    @Override
    public SurfaceTextureViewProxy getSurfaceTextureViewProxy(@LiveRegionType String type, long streamId, int panelId, boolean teacherIsSmallFlag) {
        // A new proxy is built on each call, using the current pattern from getPattern().
        return new SurfaceTextureViewProxy(mLiveActivityProvider.getContext(),
                getPattern(), type, streamId, panelId, teacherIsSmallFlag);
    }


    /**
     * 获取老师主窗口的大小和位置
     */
    @Override
    public RectF getTeacherMainRect(String type) {
        return super.getTeacherMainRect(type);
    }

    /**
     * No-op in the audit room.
     */
    @Override
    public void dispatchIrcMessageByConverter(String converterKey, String value) {

    }

    /**
     * 获取直播间内必要的参数
     */
    @Override
    public LiveRoomData getLiveRoomData() {
        return mLiveActivityProvider.getLiveRoomData();
    }

    /**
     * Returns null, so callers must handle a missing map.
     */
    @Override
    public Map<String, String> getCacheModuleMap() {
        return null;
    }

    /**
     * Returns null, as getCacheModuleMap does.
     */
    @Override
    public Map<String, String> getIrcConverterMap() {
        return null;
    }


    @Override
    public void registerConvertIrcKey(String irc, String moduleKey) {

    }

    @Override
    public void dispatchIrcMessage(Map<String, String> ircMaps) {

        // Map-based form of dispatch, with the same null guard as the single-message form.
        if (mIrcDispatch != null) {
            mIrcDispatch.dispatchIrcMessageMap(ircMaps);
        }
    }

    @Override
    public void requestMetaData(int type) {

    }

    @Override
    public List<MetaDataEvent> getCurrentMetaData(int currentTime) {
        // No metadata exists in a live audit room, so this returns null.
        return null;
    }

    @Override
    public void increasePriority(BaseLivePluginDriver baseLivePluginDriver, String tag) {

    }

    @Override
    public void restorePriority(String tag) {

    }

    /**
     * 将二进制消息分发给所有订阅了二进制回调的模块
     */
    @Override
    public void dispatchBinaryMessage(BinaryMessage binaryMessage) {
        // This is the same list that getBinaryCallbackList exposes, so modules subscribe by adding
        // to it and receive messages in insertion order.
        if (mBinaryMessageCallbacks != null) {
            for (BinaryMessageCallback binaryMessageCallback : mBinaryMessageCallbacks) {
                binaryMessageCallback.onBinaryMessage(binaryMessage);
            }
        }
    }

    /**
     * 获取订阅二进制回调的callback集合
     */
    @Override
    public List<BinaryMessageCallback> getBinaryCallbackList() {
        return mBinaryMessageCallbacks;
    }

    /**
     * 请求所有IRC房间的数据同步
     */
    @Override
    public void requestAllRoomData() {
        // Sends one sync request per room from the enter config; nothing is sent if the config,
        // the room list or the controller is missing.
        EnterConfigProxy enterConfig = mDataStorage.getEnterConfig();
        if (enterConfig != null) {
            List<String> rooms = enterConfig.getIrcRooms();
            if (rooms != null) {
                for (String room : rooms) {
                    if (mIrcController != null) {
                        mIrcController.requestAllRoomData(room);
                    }
                }
            }
        }
    }

    @Override
    public void setIrcConnectedStatus(boolean isConnected) {
        // Forwards the connection state to the dispatcher, if it exists.
        if (mIrcDispatch != null) {
            mIrcDispatch.setIrcConnected(isConnected);
        }
    }

    @Override
    public IircControllerProvider getIrcControllerProvider() {
        // Returns null until initIrc has run.
        return mIrcController;
    }

    /**
     * getRtcBridge() 这个方法可能在多个线程中触发初始化，所以需要保证线程安全，
     * 而且是单例模式
     */
    @Override
    public synchronized RtcBridge getRtcBridge() {
        // The bridge is created once with the weakly held context and this controller as provider;
        // every later call returns the same instance.
        synchronized (rtcLock) {
            if (mRtcBridge == null) {
                mRtcBridge = new RtcBridge(getWeakRefContext().get(), this, statusCenter);
            }
        }
        return mRtcBridge;
    }

    @Override
    public IplaybackVideoProvider getPlaybackProvider() {
        // Only the playback room provides this, so it always throws here.
        throw new IllegalArgumentException("回放才能调用");
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        // Resumes an existing bridge only; it does not create one.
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
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        // Teardown is delegated entirely to onDestroy, which finishes with super.destroy().
        XesLog.dt(TAG, "onLifecycleDestroy");
        onDestroy();
    }

    private void onDestroy() {
        if (mIrcController != null) {
            mIrcController.onDestroy(getWeakRefContext().get());
        }
        if (mIrcDispatch != null) {
            mIrcDispatch.destroy();
        }
        // The map is cleared and set to null, so getIrcTypeMap returns null afterwards.
        if (mIrcTypeMap != null) {
            mIrcTypeMap.clear();
            mIrcTypeMap = null;
        }
        // The base teardown runs last, after the IRC resources have been released.
        super.destroy();
    }
}
