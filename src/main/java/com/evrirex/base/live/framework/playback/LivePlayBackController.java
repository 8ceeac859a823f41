/*
 * Runs a playback room. initPluginConfig merges the public and per-type playback plugin configs
 * and indexes plugins by metadata key, and requestMetaData fetches the event list that
 * onMetaDataSuccess stores. The player then drives doPlaying, doSeek and onAccuratePause; each
 * records time and duration and has mMetaDataDispatch dispatch events, reading the map and list
 * back through MetaProvider. doPlaying and doSeiCurrent also notify registered
 * PlayerTimeCallBacks. irc and rtc accessors throw, irc dispatch and priority changes do nothing,
 * and destroy clears all playback state.
 */
package com.evrirex.base.live.framework.playback;

import android.content.Context;
import android.graphics.RectF;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.interfaces.ILiveBackControllerProvider;
import com.evrirex.base.live.framework.interfaces.IplaybackVideoProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.playback.metadata.MetaDataDispatch;
import com.evrirex.base.live.framework.playback.metadata.MetaProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.base.live.framework.utils.PluginConfFactory;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播回放的Controller：按播放进度把回放metadata里的互动事件分发给插件，
 * 把播放进度通知注册的 PlayerTimeCallBack。回放没有irc和rtc。
 */
public class LivePlayBackController extends BaseLiveController implements ILiveBackControllerProvider,
        IplaybackVideoProvider, MetaProvider {

    private static final String TAG = "LivePlayBackController";
    /**
     * 处理事件派发
     */
    protected MetaDataDispatch mMetaDataDispatch = new MetaDataDispatch(this, this);

    /**
     * 原始的事件数据
     */
    protected List<MetaDataEvent> mMetaDataEventList;
    /**
     * 事件 key 对应的插件
     */
    protected Map<String, List<PluginClassInfo>> mMetaDataMap;
    /**
     * 所有播放的监听
     */
    protected final List<PlayerTimeCallBack> mPlayerTimeCallBack =
            Collections.synchronizedList(new ArrayList<PlayerTimeCallBack>());

    /**
     * Holds the last position reported by doPlaying, doSeek or onAccuratePause, and is read by
     * getCurrentPlaytime.
     */
    private long mCurrentPlaytime = 0;
    /**
     * Set only by doPlaying and doSeek; onAccuratePause reuses it because a pause reports only a
     * position.
     */
    private long mPlayDuration = 0;

    public LivePlayBackController(ILiveActivityProvider liveActivityProvider) {
        super(liveActivityProvider);
    }

    @Override
    protected List<PluginConfData> initPluginConfig(Context context, int pattern) {
        // 先解析回放公共插件配置，再解析当前直播类型的回放插件配置，同一模块以直播类型的配置为准
        List<PluginConfData> publicList = PluginConfHelp.parsePluginConf(context, "playback/回放公共插件配置.json");
        // patternList is extended in place below, so the factory must return a modifiable list.
        List<PluginConfData> patternList = PluginConfFactory.createPluginConfData(context, pattern, "playback/");
        patternList.addAll(PluginConfHelp.removeRepeatModuleById(publicList, patternList));
        // Built after the merge so that metadata keys from public plugins are indexed too; this
        // side effect keeps routing in step with the returned config.
        buildMetaDataMap(patternList);
        return patternList;
    }

    /**
     * 按插件配置中的 metaData key 归集对应的插件
     */
    private void buildMetaDataMap(List<PluginConfData> pluginConfDataList) {
        // On null or empty input the previous mMetaDataMap is left in place rather than cleared.
        if (pluginConfDataList == null || pluginConfDataList.isEmpty()) {
            return;
        }
        // Filled in a local map and assigned to the field only when complete.
        Map<String, List<PluginClassInfo>> metaDataPluginMap = new HashMap<>();
        for (PluginConfData pluginConfData : pluginConfDataList) {
            List<String> keys = pluginConfData.getMetaDataKey();
            if (keys == null) {
                continue;
            }
            for (String key : keys) {
                List<PluginClassInfo> pluginClassInfos = metaDataPluginMap.get(key);
                if (pluginClassInfos == null) {
                    pluginClassInfos = new ArrayList<>();
                    metaDataPluginMap.put(key, pluginClassInfos);
                }
                // For example, keys ["a","b"] on plugin X and ["a"] on plugin Y give a:[X,Y] and
                // b:[X], and every entry is created with the same 0.
                pluginClassInfos.add(new PluginClassInfo(pluginConfData.getClassName(), 0));
            }
        }
        mMetaDataMap = metaDataPluginMap;
    }

    @Override
    public void onMetaDataSuccess(MetaDataEntity metaDataEntity) {
        // 请求失败时保留之前的事件
        if (metaDataEntity != null) {
            // The list is stored before super runs, so the new events are already in place for
            // whatever the base handling triggers.
            mMetaDataEventList = metaDataEntity.getEvent();
            super.onMetaDataSuccess(metaDataEntity);
        }
    }

    @Override
    protected void loadPluginWitchEnterReqSuccess() {
        LiveRoomData liveRoomData = mLiveActivityProvider.getLiveRoomData();
        // When room data is null, neither mode is set, and plugin loading still goes ahead.
        if (liveRoomData != null) {
            // For example, videomode "1" gives in-class, while "2" or null gives in-training.
            mDataStorage.getRoomData().setPlaybackVideoMode(liveRoomData.getVideomode());
            //1-课中；其他-课后
            changeMode("1".equals(liveRoomData.getVideomode()) ? "in-class" : "in-training");
        }
        super.loadPluginWitchEnterReqSuccess();
    }

    @Override
    public Map<String, List<PluginClassInfo>> getMetaDataMap() {
        return mMetaDataMap;
    }

    @Override
    public List<MetaDataEvent> getMetaDataList() {
        return mMetaDataEventList;
    }

    /**
     * 切换主讲/课前/课后视频后重新请求对应视频的互动事件
     *
     * @param videoType 0 主讲，1 课前辅导，2 课后辅导
     */
    @Override
    public void requestMetaData(int videoType) {
        LiveRoomData liveRoomData = mLiveActivityProvider.getLiveRoomData();
        if (liveRoomData == null) {
            // Without room data there are no ids to send, so the request is skipped without a
            // callback.
            return;
        }
        UrlConfig urlConfig = getDataStorage().getUrls();
        String url = urlConfig != null ? urlConfig.getGetMetadataUrl() : "";
        int planId;
        // planId is a String in LiveRoomData but an int in the request; a non-numeric id such as
        // "abc" skips the request instead of throwing.
        try {
            planId = Integer.parseInt(liveRoomData.getPlanId());
        } catch (NumberFormatException e) {
            return;
        }
        mLiveActivityProvider.getViewModel().getEventsData(url, planId, liveRoomData.getBizId(), videoType,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                        JSONArray events = jsonObject.optJSONArray("event");
                        if (events != null) {
                            // properties 为 "null" 时替换为空对象，以便正常解析
                            for (int i = 0; i < events.length(); i++) {
                                JSONObject event = events.getJSONObject(i);
                                if ("null".equals(event.optString("properties"))) {
                                    event.put("properties", new JSONObject());
                                }
                            }
                        }
                        // The patched JSONObject is serialized back to text so that Gson parses
                        // the corrected events.
                        MetaDataEntity metaDataEntity = GsonUtils.fromJson(jsonObject.toString(), MetaDataEntity.class);
                        // A missing event array becomes an empty list, so onMetaDataSuccess
                        // replaces the old events with none; only a null entity keeps the old
                        // ones.
                        if (metaDataEntity != null && metaDataEntity.getEvent() == null) {
                            metaDataEntity.setEvent(new ArrayList<MetaDataEvent>());
                        }
                        // Calls the controller's override, which stores the list and then runs the
                        // base handling.
                        LivePlayBackController.this.onMetaDataSuccess(metaDataEntity);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        // A failure is only logged, and the events already held stay in place.
                        UmsAgentManager.warningLog("livenew_getmetadata_fail", responseEntity.getErrorMsg());
                    }
                });
    }

    /**
     * 当前时间所在区间内的事件
     */
    @Override
    public List<MetaDataEvent> getCurrentMetaData(int currentTime) {
        // After destroy the dispatcher is null, and this returns null.
        if (mMetaDataDispatch != null) {
            return mMetaDataDispatch.findCurrentTimeMetaDataEvents(currentTime, getMetaDataList());
        }
        return null;
    }

    @Override
    public SurfaceTextureViewProxy getSurfaceTextureViewProxy(@LiveRegionType String regionType, long planId, int stuCourseId, boolean fromClear) {
        // Builds a new proxy with the current pattern on every call; nothing is cached.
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
    public IircControllerProvider getIrcControllerProvider() {
        // Fails fast because playback never sets up irc, so code holding a playback controller
        // cannot reach irc through it.
        throw new IllegalArgumentException("回放没有初始化irc，不允许调用irc 的能力");
    }

    @Override
    public RtcBridge getRtcBridge() {
        throw new IllegalArgumentException("回放暂时不支持rtc，不允许调用rtc的能力");
    }

    /**
     * 回放里所有用户都视为已加入；没有荣誉学生信息时用自己的信息补上
     */
    @Override
    public <T extends UserRTCStatus> T getUserStatus(String from, long userId, Class<T> clazz) {
        // The base result must be non-null, since setJoined is called on it at once.
        T userRTCStatus = super.getUserStatus(from, userId, clazz);
        // Every user is marked joined, because playback has no rtc join state.
        userRTCStatus.setJoined(true);
        if (userRTCStatus instanceof GroupClassUserRtcStatus) {
            GroupClassUserRtcStatus groupClassUserRtcStatus = (GroupClassUserRtcStatus) userRTCStatus;
            // Only a missing honor student is filled in, so existing data is kept.
            if (groupClassUserRtcStatus.getGroupHonorStudent() == null) {
                GroupHonorStudent honorStudent = new GroupHonorStudent("LivePlayBackController:getUserStatus");
                // The (int) cast keeps the low 32 bits of userId, so the id must fit in an int.
                honorStudent.setStuId((int) userId);
                UserInfoProxy userInfoProxy = getDataStorage().getUserInfo();
                honorStudent.setStuName(userInfoProxy.getShowName());
                honorStudent.setEnName(userInfoProxy.getEnglishName());
                honorStudent.setIconUrl(userInfoProxy.getAvatar());
                // Marked as the current user and not a teacher, whatever userId was passed.
                honorStudent.setMe(true);
                honorStudent.setTeacher(false);
                groupClassUserRtcStatus.setGroupHonorStudent(honorStudent);
                // The sticker state is reset to 0 only in this fill-in branch.
                userRTCStatus.setUserStickerState(0);
            }
        }
        return userRTCStatus;
    }

    @Override
    public void doPlaying(long current, long duration) {
        this.mCurrentPlaytime = current;
        this.mPlayDuration = duration;
        if (mMetaDataDispatch != null) {
            // false marks an ordinary progress tick, as opposed to the true passed from doSeek.
            mMetaDataDispatch.dispatchMetaData(false, current, duration);
        }
        // Iterating over a copy taken under the list's own lock lets a callback register or
        // unregister during onPlaying without a ConcurrentModificationException.
        synchronized (mPlayerTimeCallBack) {
            for (PlayerTimeCallBack callBack : new ArrayList<>(mPlayerTimeCallBack)) {
                // add does not reject null, so null entries may be present and are skipped here.
                if (callBack != null) {
                    callBack.onPlaying(current, duration);
                }
            }
        }
    }

    @Override
    public void doSeek(long current, long duration) {
        this.mCurrentPlaytime = current;
        this.mPlayDuration = duration;
        // 先通知激活的插件seek，再按seek分发事件
        mLivePluginManager.dispatchSeek2ActivePlugin(current);
        if (mMetaDataDispatch != null) {
            // true tells the dispatcher that this position came from a seek; unlike doPlaying,
            // PlayerTimeCallBack listeners are not told about a seek.
            mMetaDataDispatch.dispatchMetaData(true, current, duration);
        }
    }

    @Override
    public void doSeiCurrent(long sei) {
        // Only forwards the SEI value to listeners; it changes neither the play time nor event
        // dispatch.
        synchronized (mPlayerTimeCallBack) {
            for (PlayerTimeCallBack callBack : new ArrayList<>(mPlayerTimeCallBack)) {
                if (callBack != null) {
                    callBack.onSeiCurrent(sei);
                }
            }
        }
    }

    @Override
    public void dispatchIrcMessage(String key, String message, String from) {
        // 回放没有irc消息
    }

    @Override
    public void dispatchIrcMessageByConverter(String key, String message) {
        // 回放没有irc消息
    }

    @Override
    public void registerConvertIrcKey(String keyFrom, String keyTo) {
        // Unlike the two dispatch methods above, which ignore calls, registering a key conversion
        // throws.
        throw new IllegalArgumentException("回放暂时不支持irc，不允许调用irc的能力");
    }

    @Override
    public void increasePriority(BaseLivePluginDriver driver, String key) {
        // 回放不修改插件优先级
    }

    @Override
    public void restorePriority(String key) {
        // 回放不修改插件优先级
    }

    @Override
    public void onAccuratePause(long position) {
        // Only the position is updated, and duration keeps its last value; for example, pausing at
        // 120000 after ticks with duration 3600000 dispatches with 3600000.
        this.mCurrentPlaytime = position;
        if (mMetaDataDispatch != null) {
            mMetaDataDispatch.dispatchMetaData(false, position, mPlayDuration);
        }
        // Each active plugin receives the exact pause position after events for that position have
        // been dispatched.
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver driver : mActivePluginMap.values()) {
                driver.onAccuratePauseCallback(position);
            }
        }
    }

    /**
     * 切换课中课后
     *
     * @param mode in-class 课中；in-training 课后
     */
    @Override
    public void changeMode(String mode) {
        if (TextUtils.isEmpty(mode)) {
            return;
        }
        // The mode is stored in room data before dispatch, so handlers that read it see the new
        // mode.
        if (mDataStorage != null && mDataStorage.getRoomData() != null) {
            mDataStorage.getRoomData().setMode(mode);
        }
        if (mMetaDataDispatch != null) {
            mMetaDataDispatch.dispatchChangeMode(mode);
        }
    }

    @Override
    public void registerPlayerTimeCallback(PlayerTimeCallBack callBack) {
        // There is no duplicate check: a callback added twice receives each tick twice, and each
        // remove drops only one copy.
        mPlayerTimeCallBack.add(callBack);
    }

    @Override
    public void unRegisterPlayerTimeCallback(PlayerTimeCallBack callBack) {
        mPlayerTimeCallBack.remove(callBack);
    }

    @Override
    public long getCurrentPlaytime() {
        return mCurrentPlaytime;
    }

    @Override
    public long getPlayDuration() {
        return mPlayDuration;
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        // Base lifecycle handling runs first, followed by this controller's own teardown.
        super.onLifecycleDestroy(owner);
        destroy();
    }

    @Override
    protected void destroy() {
        // The dispatcher is nulled, so later doPlaying, doSeek, onAccuratePause, changeMode and
        // getCurrentMetaData calls skip dispatch through their null checks, and repeated destroy
        // calls pass safely.
        if (mMetaDataDispatch != null) {
            mMetaDataDispatch.destroy();
            mMetaDataDispatch = null;
        }
        if (mMetaDataMap != null) {
            mMetaDataMap.clear();
            mMetaDataMap = null;
        }
        // With the map and list dropped, getMetaDataMap and getMetaDataList return null after
        // destroy.
        mMetaDataEventList = null;
        // Listeners are cleared, but the final list object stays usable for later registrations.
        mPlayerTimeCallBack.clear();
        // super.destroy runs last, after the playback state is gone.
        super.destroy();
    }
}
