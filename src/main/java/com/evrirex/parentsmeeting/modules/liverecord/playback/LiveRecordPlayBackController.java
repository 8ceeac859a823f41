/*
 * Runs recorded-lesson playback for the plugin framework. While plugin config loads, it maps
 * metadata event keys to plugin classes. It fetches a section's event list over HTTP and feeds the
 * player's progress into a MetaDataDispatch that fires those events at plugins. Player callbacks
 * update the cached position and duration, skip dispatch within the second of an accurate-pause
 * point, and fan out to registered PlayerTimeCallBack listeners. Section changes rebuild the
 * per-section events and pause points from chapter data, then notify active drivers and reset the
 * dispatcher's timing. IRC and RTC calls throw, and destroy leaves the event map, event list and
 * dispatcher null.
 */
package com.evrirex.parentsmeeting.modules.liverecord.playback;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.interfaces.ILiveActivityProvider;
import com.evrirex.base.live.framework.interfaces.ILiveBackControllerProvider;
import com.evrirex.base.live.framework.interfaces.IplaybackVideoProvider;
import com.evrirex.base.live.framework.irc.interfaces.IircControllerProvider;
import com.evrirex.base.live.framework.live.bean.LiveRegionType;
import com.evrirex.base.live.framework.live.bean.LiveRoomData;
import com.evrirex.base.live.framework.live.controller.BaseLiveController;
import com.evrirex.base.live.framework.live.entity.ChaptersEntity;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.SectionsEntity;
import com.evrirex.base.live.framework.live.entity.SurfaceTextureViewProxy;
import com.evrirex.base.live.framework.playback.bean.MetaDataEvent;
import com.evrirex.base.live.framework.playback.metadata.MetaDataDispatch;
import com.evrirex.base.live.framework.playback.metadata.MetaProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginClassInfo;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfData;
import com.evrirex.base.live.framework.plugin.pluginconfige.PluginConfHelp;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.PluginConfFactory;
import com.evrirex.base.live.rtc.RtcBridge;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.lib.log.XesLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The controller is its own MetaProvider for the dispatcher and its own IPluginAction under the
 * name returned by getActionName, so plugins ask it for section-change timing through onAction.
 */
public class LiveRecordPlayBackController extends BaseLiveController implements ILiveBackControllerProvider, IplaybackVideoProvider, MetaProvider,
        IPluginAction {

    /**
     * Used both as the debug log tag in requestMetaData and as the tag for the
     * before-change-sections delay log in onAction.
     */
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
     * 保存多个事件集合
     */
    protected Map<String, MetaDataEntity> allMetaDataEventMap = new HashMap<>();
    /**
     * 所有播放的监听
     */
    protected final List<PlayerTimeCallBack> mPlayerTimeCallBack =
            Collections.synchronizedList(new ArrayList<PlayerTimeCallBack>());

    /**
     * 准确暂停播放位置
     */
    private List<Long> accuratePausePosition = new ArrayList<>();

    /**
     * Registering here pairs with unRegisterPluginAction in destroy, which uses the same name that
     * getActionName returns.
     */
    public LiveRecordPlayBackController(ILiveActivityProvider liveActivityProvider) {
        super(liveActivityProvider);
        registerPluginAction(this);
    }

    @Override
    public void onEnterReqSuccess(EnterEntity enterEntity, boolean b) {
        // The base handling runs first; the ids are then copied from room data into storage, and
        // nothing is copied when room data is null.
        super.onEnterReqSuccess(enterEntity, b);
        if (mLiveActivityProvider.getLiveRoomData() != null) {
            if (!TextUtils.isEmpty(mLiveActivityProvider.getLiveRoomData().getChapterLogicId())) {
                // The chapter logic id must be a decimal integer string, because Integer.valueOf
                // throws NumberFormatException on anything else.
                mDataStorage.setChapterLogicId(Integer.valueOf(mLiveActivityProvider.getLiveRoomData().getChapterLogicId()));
            }
            if (!TextUtils.isEmpty(mLiveActivityProvider.getLiveRoomData().getSectionLogicId())) {
                mDataStorage.setSectionLogicId(mLiveActivityProvider.getLiveRoomData().getSectionLogicId());
            }
            // The drama id is stored only when room data exists and the enter response carries
            // drama info.
            if (enterEntity != null && enterEntity.getDramaInfo() != null){
                mDataStorage.setDramaId(enterEntity.getDramaInfo().getDramaId());
            }
        }
    }

    @Override
    protected List<PluginConfData> initPluginConfig(Context context, int pattern) {
        // This common playback config is parsed for every pattern, and the pattern-specific list
        // below is built from the same "playback/" folder.
        String config = "playback/回放公共插件配置.json";
        List<PluginConfData> pluginConfDataList = PluginConfHelp.parsePluginConf(context, config);
        List<PluginConfData> impl = PluginConfFactory.createPluginConfData(context, pattern, "playback/");
        // Whatever removeRepeatModuleById returns from the common list is appended after the
        // pattern list, so the pattern entries come first in the merged result.
        List<PluginConfData> repeatList = PluginConfHelp.removeRepeatModuleById(pluginConfDataList, impl);
        impl.addAll(repeatList);
        // The metadata key map is built from the merged list before it is returned, so
        // getMetaDataMap has data as soon as plugin config is loaded.
        buildMetaDataMap(impl);
        return impl;
    }

    @Override
    public void onMetaDataSuccess(MetaDataEntity metaDataEntity) {
        // A null entity is ignored completely. Otherwise the event list is stored before the base
        // call, so getMetaDataList already returns the new events while the base class handles the
        // entity.
        if (metaDataEntity != null) {
            mMetaDataEventList = metaDataEntity.getEvent();
            super.onMetaDataSuccess(metaDataEntity);
        }
    }

    @Override
    protected void loadPluginWitchEnterReqSuccess() {
        // The video mode is recorded in room data and the mode is switched before the base class
        // loads plugins. For example, "1" gives in-class, while "2" or null gives in-training.
        mDataStorage.getRoomData().setPlaybackVideoMode(mLiveActivityProvider.getLiveRoomData().getVideomode());
        //1-课中；其他-课后
        if (("1").equals(mLiveActivityProvider.getLiveRoomData().getVideomode())) {
            changeMode("in-class");
        } else {
            changeMode("in-training");
        }
        super.loadPluginWitchEnterReqSuccess();
    }

    /**
     * 按插件配置中的 metaData key 归集对应的插件
     */
    private void buildMetaDataMap(List<PluginConfData> impl) {
        // Each key collects every config entry that lists it, in config order and at priority 0.
        // For example, A with keys [x, y] and B with [x] give x→[A, B] and y→[A]. A key listed
        // twice by one plugin adds that plugin twice. A null or empty list leaves mMetaDataMap as
        // it was.
        if (impl != null && impl.size() > 0) {
            Map<String, List<PluginClassInfo>> metadataPluginMap = new HashMap<>();
            for (PluginConfData pluginConfData : impl) {
                List<String> temp = pluginConfData.getMetaDataKey();
                if (temp != null) {
                    for (String key : temp) {
                        List<PluginClassInfo> pluginClassInfos = metadataPluginMap.get(key);
                        if (pluginClassInfos == null) {
                            pluginClassInfos = new ArrayList<>();
                            pluginClassInfos.add(new PluginClassInfo(pluginConfData.getClassName(), 0));
                            metadataPluginMap.put(key, pluginClassInfos);
                        } else {
                            pluginClassInfos.add(new PluginClassInfo(pluginConfData.getClassName(), 0));
                        }
                    }
                }
            }
            mMetaDataMap = metadataPluginMap;
        }
    }

    /**
     * 默认不修改插件优先级
     *
     * @param pluginBusinessBaseEntity 业务插件
     * @param key
     */
    @Override
    public void increasePriority(BaseLivePluginDriver pluginBusinessBaseEntity, String key) {

    }

    /**
     * 默认不修改插件优先级
     *
     * @param key
     */
    @Override
    public void restorePriority(String key) {
    }

    /**
     * 事件 key 对应的插件
     *
     * @return
     */
    @Override
    public Map<String, List<PluginClassInfo>> getMetaDataMap() {
        return mMetaDataMap;
    }

    /**
     * 当前的事件数据
     *
     * @return
     */
    @Override
    public List<MetaDataEvent> getMetaDataList() {
        return mMetaDataEventList;
    }

    @Override
    public void requestMetaData(int sectionId) {
        // The room data's plan id must parse as an int, because it is passed through
        // Integer.parseInt.
        LiveRoomData liveRoomData = mLiveActivityProvider.getLiveRoomData();
        UrlConfig urlConfig = getDataStorage().getUrls();
        // When storage has no UrlConfig, an empty URL string is passed to getEventsData.
        String getMetadata = "";
        if (urlConfig != null) {
            getMetadata = urlConfig.getGetMetadataUrl();
        }
        mLiveActivityProvider.getViewModel().getEventsData(getMetadata, Integer.parseInt(liveRoomData.getPlanId()),
                liveRoomData.getBizId(), sectionId, new HttpCallBack() {

                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        JSONObject obj = (JSONObject) responseEntity.getJsonObject();
                        JSONArray array = obj.getJSONArray("event");
                        JSONObject jsonObject;
                        // Entries are only edited in place, so the backward walk does not change
                        // the result. A missing properties key gives optString an empty string and
                        // is left alone.
                        for (int i = array.length() - 1; i >= 0; i--) {
                            //properties 为 "null" 时替换为空对象，以便正常解析
                            jsonObject = array.getJSONObject(i);
                            if ("null".equals(jsonObject.optString("properties"))) {
                                jsonObject.put("properties", new JSONObject());
                            }
                        }
                        MetaDataEntity metaDataEntity =
                                GsonUtils.fromJson(responseEntity.getJsonObject().toString(),
                                        MetaDataEntity.class);
                        // An absent event array becomes an empty list, so consumers such as
                        // getCurrentMetaData get a list instead of null.
                        if (metaDataEntity.getEvent() == null) {
                            metaDataEntity.setEvent(new ArrayList<MetaDataEvent>());
                        }
                        // In debug builds only, this logs the gap between each event of irc type
                        // 110 or 106 and the previous one of those types. For example, one ending
                        // at 300 and the next beginning at 320 logs time=20.
                        if (AppConfig.DEBUG) {
                            List<MetaDataEvent> events = metaDataEntity.getEvent();
                            MetaDataEvent last = null;
                            for (int index = 0, len = events.size(); index < len; index++) {
                                MetaDataEvent temp = events.get(index);
                                if (temp.getIrcType() == 110 || temp.getIrcType() == 106) {
                                    if (last != null) {
                                        XesLog.dt(TAG, "requestMetaData:begin=" + temp.getBeginTime() + ",time=" + (temp.getBeginTime() - last.getEndTime()));
                                    }
                                    last = temp;
                                }
                            }
                        }
                        // The qualified this reaches the controller's own onMetaDataSuccess, which
                        // stores the list and then passes it to the base class.
                        LiveRecordPlayBackController.this.onMetaDataSuccess(metaDataEntity);
                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        // A transport failure gets only the default callback handling, and the
                        // metadata list stays as it was.
                        super.onPmFailure(error, msg);
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        // A server-side error is also reported as a warning log that carries the
                        // response's error message.
                        UmsAgentManager.warningLog("livenew_getmetadata_fail", responseEntity.getErrorMsg());
                    }
                });

    }


    /**
     * 获取当前时间应该对应的数据
     *
     * @param currentTime
     * @return
     */
    @Override
    public List<MetaDataEvent> getCurrentMetaData(int currentTime) {
        // After destroy the dispatcher is null, so this returns null instead of an empty list.
        if (mMetaDataDispatch != null) {
            return mMetaDataDispatch.findCurrentTimeMetaDataEvents(currentTime, getMetaDataList());
        }
        return null;
    }

    /**
     * Plugin View 相关
     *
     * @param context
     * @param type
     * @param roomId
     * @param isAddParentView
     * @return
     */
    @Override
    public SurfaceTextureViewProxy getSurfaceTextureViewProxy(@LiveRegionType String context, long type, int roomId, boolean isAddParentView) {
        // The parameter named context is the region type string; the real Android context and the
        // current pattern come from the controller.
        return new SurfaceTextureViewProxy(mLiveActivityProvider.getContext(), getPattern(), context, type, roomId, isAddParentView);
    }

    @Override
    public RectF getTeacherMainRect(String context) {
        return super.getTeacherMainRect(context);
    }

    /**
     * BaseLiveController
     * 获取LiveRoomData
     *
     * @return
     */
    @Override
    public LiveRoomData getLiveRoomData() {
        return mLiveActivityProvider.getLiveRoomData();
    }

    /**
     * 提供IRC 控制给插件
     *
     * @return
     */
    @Override
    public IircControllerProvider getIrcControllerProvider() {
        // Playback sets up no IRC, so any plugin that asks for it gets an
        // IllegalArgumentException.
        throw new IllegalArgumentException("回放没有初始化irc，不允许调用irc 的能力");
    }

    @Override
    public RtcBridge getRtcBridge() {
        // RTC is refused in the same way as IRC, with an IllegalArgumentException.
        throw new IllegalArgumentException("回放暂时不支持rtc，不允许调用rtc的能力");
    }

    /**
     * playback 提供给插件的根据id值，返回用户信息
     *
     * @param from
     * @param userId
     * @param classs
     * @return
     */
    @Override
    public <T extends UserRTCStatus> T getUserStatus(String from, long userId, Class<T> classs) {
        // Every status returned here is marked joined. A group-class status that lacks an
        // honor-student record gets one filled from the logged-in user's name, English name and
        // avatar, flagged as me and not teacher, and its sticker state is set to 0.
        UserRTCStatus userRTCStatus = super.getUserStatus(from, userId, classs);
        userRTCStatus.setJoined(true);
        if (userRTCStatus instanceof GroupClassUserRtcStatus) {
            GroupClassUserRtcStatus groupClassUserRtcStatus = (GroupClassUserRtcStatus) userRTCStatus;
            if (groupClassUserRtcStatus.getGroupHonorStudent() == null) {
                GroupHonorStudent honorStudent = new GroupHonorStudent("LivePlayBackController:getUserStatus");
                honorStudent.setStuId((int) userId);
                UserInfoProxy userInfoProxy = getDataStorage().getUserInfo();
                honorStudent.setStuName(userInfoProxy.getShowName());
                honorStudent.setEnName(userInfoProxy.getEnglishName());
                honorStudent.setIconUrl(userInfoProxy.getAvatar());
                honorStudent.setMe(true);
                honorStudent.setTeacher(false);
                groupClassUserRtcStatus.setGroupHonorStudent(honorStudent);
                userRTCStatus.setUserStickerState(0);
            }
        }
        // This unchecked cast relies on the base getUserStatus returning an instance of the
        // requested class.
        return (T) userRTCStatus;
    }

//    ---------------------------------- 获取公共参数 ----------------------------------

    private long mCurrentPlaytime = 0;
    /**
     * These hold the last position and duration reported by the player. Positions are compared in
     * seconds after dividing by 1000, so they are milliseconds.
     */
    private long mPlayDuration = 0;

    /**
     * Metadata dispatch is skipped within the second of an accurate-pause point, but the time
     * listeners are called on every tick regardless.
     */
    @Override
    public void doPlaying(long current, long duration) {
        this.mCurrentPlaytime = current;
        this.mPlayDuration = duration;
        if (mMetaDataDispatch != null) {
            if (isNeedDispatch(current)) {
                mMetaDataDispatch.dispatchMetaData(false, current, duration);
            }
        }
        // Iterating a Collections.synchronizedList needs a manual lock on the list, or a
        // concurrent register or unregister could throw ConcurrentModificationException.
        synchronized (mPlayerTimeCallBack) {
            for (PlayerTimeCallBack callBack : mPlayerTimeCallBack) {
                if (callBack != null) {
                    callBack.onPlaying(current, duration);
                }
            }
        }
    }

    /**
     * The seek goes to the active plugins first, and then to the dispatcher with the seek flag
     * set. Time listeners are not told about seeks.
     */
    @Override
    public void doSeek(long current, long duration) {
        this.mCurrentPlaytime = current;
        this.mPlayDuration = duration;
        mLivePluginManager.dispatchSeek2ActivePlugin(current);
        if (mMetaDataDispatch != null) {
            if (isNeedDispatch(current)) {
                mMetaDataDispatch.dispatchMetaData(true, current, duration);
            }
        }
    }

    /**
     * SEI time is only passed on to the listeners and does not reach the metadata dispatcher.
     */
    @Override
    public void doSeiCurrent(long baseTime) {
        synchronized (mPlayerTimeCallBack) {
            for (PlayerTimeCallBack callBack : mPlayerTimeCallBack) {
                if (callBack != null) {
                    callBack.onSeiCurrent(baseTime);
                }
            }
        }
    }

    @Override
    public void dispatchIrcMessage(String key, String message, String from) {
        // 回放没有，不处理
    }

    @Override
    public void dispatchIrcMessageByConverter(String key, String passObjects) {
        //回放暂无
    }

    /**
     * The argument is the pause position, not a length. Dispatch here always runs and bypasses
     * isNeedDispatch, because this is the pause point itself. It uses the last known duration, and
     * every active driver then gets the pause callback.
     */
    @Override
    public void onAccuratePause(long duration) {
        this.mCurrentPlaytime = duration;
        if (mMetaDataDispatch != null) {
            mMetaDataDispatch.dispatchMetaData(false, duration, mPlayDuration);
        }
        if (mActivePluginMap != null) {
            for (BaseLivePluginDriver driver : mActivePluginMap.values()) {
                driver.onAccuratePauseCallback(duration);
            }
        }
    }

    /**
     * Holds the result of the latest isNeedDispatch call and is reset to true at the start of each
     * call.
     */
    boolean dispatch = true;

    /**
     * 某些场景下，定位快要进入精准暂停点
     * 只判断秒，所以需要除以1000取整
     *
     * @param duration
     * @return
     */
    private boolean isNeedDispatch(long duration) {
        // For example, with a pause point at 65000 ms, a position of 65400 gives 65 == 65, so this
        // returns false and sets the dispatcher's lastTime to 65, which counts that second as
        // handled. A position of 64900 gives 64 and still dispatches.
        dispatch = true;
        if (accuratePausePosition != null && accuratePausePosition.size() > 0) {
            for (Long time :
                    accuratePausePosition) {
                if ((time / 1000) == (duration / 1000)) {
                    dispatch = false;
                    //重置上次执行时间
                    mMetaDataDispatch.lastTime = duration / 1000;
                    break;
                }
            }
        }
        return dispatch;
    }


    /**
     * 切换课中课后
     * in-class；class
     * in-training；after
     */
    @Override
    public void changeMode(String mode) {
        // An empty mode is ignored. Otherwise room data is updated before the dispatcher hears of
        // the change, so plugins that react to it read the new mode.
        if (!XesStringUtils.isEmpty(mode)) {
            if (mDataStorage != null && mDataStorage.getRoomData() != null) {
                mDataStorage.getRoomData().setMode(mode);
            }
            if (mMetaDataDispatch != null) {
                mMetaDataDispatch.dispatchChangeMode(mode);
            }
        }
    }

    /**
     * Clearing the section cache makes the next changeSections rebuild it from the new chapter's
     * data, and a lastTime of 0 restarts the dispatcher's timing.
     */
    @Override
    public void changeChapters(int courseId, int chapterIndex) {
        //切换章节时  先清除之前的所有互动点
        allMetaDataEventMap.clear();
        if (mMetaDataEventList != null) {
            mMetaDataEventList.clear();
        }
        if (mMetaDataDispatch != null) {
            mMetaDataDispatch.lastTime = 0;
        }
    }

    @Override
    public void changeSections(int courseId, String chapterId, int type, String sectionId) {
        //allMetaDataEventMap 为空时，从当前章节的小节数据中构建
        if (allMetaDataEventMap.size() < 1 && mDataStorage != null && mDataStorage
                .getChaptersSectionsData() != null) {
            // Only the chapter whose id matches the stored current chapter feeds the cache, and
            // the loop stops after that match.
            List<ChaptersEntity> entities = mDataStorage.getChaptersSectionsData().getChapters();
            if (entities != null && entities.size() > 0) {
                for (ChaptersEntity chaptersEntity : entities) {
                    if (chaptersEntity.getChapterId() == mDataStorage.getChaptersSectionsData()
                            .getChaptersEntity().getChapterId()) {
                        List<SectionsEntity> sectionsEntities = chaptersEntity.getSections();
                        for (SectionsEntity sectionsEntity : sectionsEntities) {
                            // Sections without a resource entity get no cache entry. The event
                            // list is copied only when metadata exists, and the fid only for
                            // section mode 1.
                            if (sectionsEntity.getResourceEntity() != null) {
                                MetaDataEntity entity = new MetaDataEntity();
                                if (sectionsEntity.getResourceEntity().getMetadata() != null) {
                                    entity.setEvent(sectionsEntity.getResourceEntity().getMetadata());
                                }
                                if (sectionsEntity.getSectionMode() == 1) {
                                    entity.setFid(sectionsEntity.getResourceEntity().getFid());
                                }
                                // Entries are keyed by section id, and a later section with the
                                // same id replaces an earlier one.
                                allMetaDataEventMap.put(sectionsEntity.getSectionId(), entity);
                            }
                        }
                        break;
                    }
                }
            }
        }


        // For type 1 the live event list and the pause points are rebuilt. Pause points are
        // cleared even when the section is not in the cache.
        if (type == 1) {
            if (mMetaDataEventList == null) {
                mMetaDataEventList = new ArrayList<>();
            } else {
                mMetaDataEventList.clear();
            }
            accuratePausePosition.clear();
            if (allMetaDataEventMap.containsKey(sectionId)) {
                MetaDataEntity metaDataEntity = allMetaDataEventMap.get(sectionId);
                if (metaDataEntity != null) {
                    // The cached events are copied into the controller's own list, so later clears
                    // of that list leave the cache entry intact.
                    mMetaDataEventList.addAll(metaDataEntity.event);
                    if (mDataStorage != null) {
                        mDataStorage.setMetaDataResp(metaDataEntity);
                    }
                }
            }

            try {
                // Pause points come from the storage's current section entity, not from the
                // sectionId argument.
                if (mDataStorage.getChaptersSectionsData() != null && mDataStorage.getChaptersSectionsData()
                        .getSectionsEntity() != null) {
                    SectionsEntity entity = mDataStorage.getChaptersSectionsData()
                            .getSectionsEntity();
                    if (entity != null && entity.getResourceEntity() != null) {
                        List<MetaDataEvent> events = entity.getResourceEntity().getMetadata();
                        if (events != null && events.size() > 0) {
                            for (MetaDataEvent event : events) {
                                if (event != null && event.getJSONObject() != null) {
                                    // An event with interactType 2 and a begin time of 65 adds
                                    // 65000 here, which isNeedDispatch compares to positions by
                                    // whole second.
                                    if (event.getJSONObject().optInt("interactType") == 2) {
                                        long time = event.getBeginTime() * 1000L;
                                        accuratePausePosition.add(time);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // In config order (the hash order of the active map put the exercise page before the
        // common H5 driver's closing of every page on the same change).
        if (mActivePluginMap != null && getPluginConfDataMap() != null) {
            for (String className : getPluginConfDataMap().keySet()) {
                BaseLivePluginDriver driver = mActivePluginMap.get(className);
                // Drivers that are configured but not active are skipped.
                if (driver != null) {
                    driver.changeSections(courseId, chapterId, type, sectionId);
                }
            }
        }
        if (mMetaDataDispatch != null) {
            // Resetting both timing fields lets the dispatcher treat the new section as a fresh
            // start.
            mMetaDataDispatch.lastTime = 0;
            mMetaDataDispatch.mLastDispatchTime = -1;
            // Type 1 sends the player the section's fid. Other types dispatch only the first
            // cached event of the section right away.
            if (type == 1) {
                dispatchMessageToPlayer(sectionId);
            } else {
                if (allMetaDataEventMap.containsKey(sectionId)) {
                    List<MetaDataEvent> events = allMetaDataEventMap.get(sectionId).getEvent();
                    if (events != null && events.size() > 0) {
                        MetaDataEvent event = events.get(0);
                        mMetaDataDispatch.findPluginDriverToDispatchMessage(event);
                    }
                }
            }
        }
    }

    /**
     * The synthetic event uses irc type -2 as its message key, and only the first matching player
     * driver receives it. Nothing is sent when the section is not cached.
     */
    private void dispatchMessageToPlayer(String sectionId) {
        if (mActivePluginMap == null) {
            return;
        }
        Collection<BaseLivePluginDriver> baseLivePluginDrivers = mActivePluginMap.values();
        for (BaseLivePluginDriver pluginDriver :
                baseLivePluginDrivers) {
            if (isPlayerDriver(pluginDriver) && allMetaDataEventMap.containsKey(sectionId)) {
                MetaDataEntity modeDataEntity = allMetaDataEventMap.get(sectionId);
                MetaDataEvent modeEvent = new MetaDataEvent();
                modeEvent.setIrcType(-2);
                modeEvent.setFid(modeDataEntity.getFid());
                pluginDriver.onMessage(String.valueOf(modeEvent.getIrcType()), GsonUtils.toJson(modeEvent));
                break;
            }
        }
    }

    private boolean isPlayerDriver(BaseLivePluginDriver driver) {
        // A driver counts as the player only under pattern 40 and only when its config class name
        // matches this exact string.
        return getPattern() == 40 && driver.getPluginConfData() != null && "com.evrirex.parentsmeeting.modules.liverecord.player.driver.LiveRecordDriver".equals(driver.getPluginConfData().getClassName());
    }

    @Override
    protected void onLifecycleDestroy(LifecycleOwner owner) {
        super.onLifecycleDestroy(owner);
        // Lifecycle destruction runs the controller's own cleanup after the base handling.
        destroy();
    }

    @Override
    protected void destroy() {
        if (mMetaDataMap != null) {
            mMetaDataMap.clear();
            mMetaDataMap = null;
        }
        if (mMetaDataEventList != null) {
            mMetaDataEventList.clear();
            mMetaDataEventList = null;
        }
        // The final listener list is emptied but kept, so late register calls still work. The
        // dispatcher set to null makes the null checks elsewhere skip dispatch.
        mPlayerTimeCallBack.clear();
        mMetaDataDispatch = null;
        // This name must match getActionName, or the registration made in the constructor would
        // remain.
        unRegisterPluginAction("sections_business");
        super.destroy();
    }

    @Override
    public void registerPlayerTimeCallback(PlayerTimeCallBack callBack) {
        // Duplicates and nulls are accepted, and the dispatch loops skip null entries.
        mPlayerTimeCallBack.add(callBack);
    }

    @Override
    public void unRegisterPlayerTimeCallback(PlayerTimeCallBack callBack) {
        if (mPlayerTimeCallBack.size() > 0) {
            // Only the first matching entry is removed, so a listener registered twice stays
            // registered once.
            mPlayerTimeCallBack.remove(callBack);
        }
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
    public void registerConvertIrcKey(String keyFrom, String keyTo) {
        // IRC key conversion is refused in playback with an IllegalArgumentException.
        throw new IllegalArgumentException("回放暂时不支持irc，不允许调用rtc的能力");
    }

    @Override
    public String getActionName() {
        // The returned name is the key for both registration and unregistration.
        return "sections_business";
    }

    /**
     * 同一个actionName使用唯一的交互参数
     */
    Map<String, String> actionParams;

    @Override
    public PluginActionData onAction(PluginActionData pluginActionData) {
        // Only "before_change_sections" is handled. Any other name, or a missing active map,
        // returns the data unchanged with no delay_time.
        String method = pluginActionData.getParamName();
        int delayTime = 0;
        if (!TextUtils.isEmpty(method) && mActivePluginMap != null) {
            switch (method) {
                case "before_change_sections":
                    for (BaseLivePluginDriver driver : mActivePluginMap.values()) {
                        // delay_time becomes the largest value any active driver returns, never
                        // below 0. For example, drivers returning 0, 300 and 200 give 300, and
                        // only the new maximum of 300 is logged.
                        if (driver.beforeChangeSections() > delayTime) {
                            delayTime = driver.beforeChangeSections();
                            if (getDLLogger() != null) {
                                // One map is reused for every log entry and cleared before each
                                // use.
                                if (actionParams == null) {
                                    actionParams = new HashMap<>();
                                }
                                actionParams.clear();
                                actionParams.put("driverName", driver.getClass().getSimpleName());
                                actionParams.put("delayTime", String.valueOf(delayTime));
                                getDLLogger().log2Huatuo(TAG, actionParams);
                            }
                        }
                    }
                    pluginActionData.putInt("delay_time", delayTime);
            }
        }
        return pluginActionData;
    }
}
