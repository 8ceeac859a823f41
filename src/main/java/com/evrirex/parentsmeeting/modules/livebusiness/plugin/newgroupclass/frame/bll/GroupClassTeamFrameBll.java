/*
 * Drives the student video/audio frame strip of a group class: it creates the GroupClassRTCPager,
 * forwards RTC callbacks, IRC messages and plugin-bus events to it, and keeps per-student RTC
 * state in step with teacher bans and answer status. The constructor reads the init-module config,
 * creates the pager in class mode and registers bus observers; onGetGroupHonourSuccess and
 * rtcRoomJoinOnSuccess later refill and redraw it. Remote joins are gathered into one delayed
 * batched mic sync when "packageSendIRC" is on, or synced one by one after it. Subclasses supply
 * the pager and the per-user audio/video state setup, and onDestroy undoes the registrations and
 * pending posts.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.strategy.GroupClassStrategy;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.UpdateRequest;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.AnswerStatusRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.http.GroupClassHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.persistence.RTCLocalCtrlSaveHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GroupClassTeamFrameBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<T, V> implements IGroupClassFrameView<V> {
    /**
     * Selector values for handleBan: VIDEO rebuilds videoMuteds and the teacher video mute flags,
     * any other value is treated as audio.
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    // 用来做一些其他请求和发送
    public final GroupClassHttpManager mGroupClassHttpManager;

    /**
     * Set from the "packageSendIRC" init-module flag; when true, remote joins are collected and
     * synced in one batch instead of one post per user.
     */
    public boolean isPackageIrc = false;
    protected GroupClassRTCPager<V> rtcPager;
    protected boolean mAudioInteractOpen;
    protected boolean mVideoInteractOpen;
    protected boolean isStartMonitor;

    private GroupEnergyEvent groupEnergyEvent;
    private GroupEnergyGold groupEnergyGoldEvent;
    private QuestionEvent questionEvent;

    /**
     * 老常驻视频课
     */
    protected boolean videoAlways = false;
    /**
     * Only read from config when not in new-record main mode; otherwise it keeps its default
     * false.
     */
    protected boolean hasFaceSticker;
    protected String mode;

    /**
     * Remote students currently in the teacher's video ban list, rebuilt on each "tutorial_ban_f"
     * message; the local student is never added.
     */
    protected ArrayList<Long> videoMuteds = new ArrayList<>();
    /**
     * Remote students currently in the teacher's audio ban list, rebuilt the same way as
     * videoMuteds.
     */
    protected ArrayList<Long> micphoneList = new ArrayList<>();

    /**
     * Listens on "group_tcp_event" and routes only the energy and gold update operations; other
     * operations are ignored.
     */
    private class GroupEnergyGold implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            if ("updateEneryByIrc".equals(operation)) {
                onUpdateEneryByIrc(event);
            } else if ("updateGoldByIrc".equals(operation)) {
                onUpdateGoldByIrc(event);
            }
        }
    }

    /**
     * Registered forever on "question_control", so it stays attached until onDestroy unregisters
     * it.
     */
    private class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData event) {
            onQuestionEvent(event);
        }
    }

    /**
     * Id of the interaction currently published; set from IRC answer messages and compared with
     * async answer-status responses so that a late response for an older interaction is dropped.
     */
    protected String mInteractId;
    /**
     * 是否需要显示完成动画
     */
    protected boolean isNeedShowCompleted = false;
    /**
     * Set from the "h5Type" field of a published answer message, or -1 when absent or when the
     * interaction is withdrawn.
     */
    protected int h5Type;

    public GroupClassTeamFrameBll(ILiveRoomProvider provider, BaseLivePluginDriver event, String logtag,
                                  LiveHttpAction httpAction, String rtcPagerId) {
        // The HTTP manager below uses mInitModuleJsonStr, so it must be built after the super
        // constructor has set that string.
        super(event, null, logtag, rtcPagerId, provider);
        mGroupClassHttpManager = new GroupClassHttpManager(httpAction, this.mInitModuleJsonStr);
        // Config flags must be read before any pager is created because the pager and later calls
        // depend on videoAlways and isPackageIrc.
        initData();
        // First class-mode check uses the stored room mode: it creates the pager without showing
        // it and asks the divide_group plugin for group honor data, whose result arrives in
        // onGetGroupHonourSuccess.
        if (LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            if (rtcPager == null) {
                rtcPager = createPager();
            }
            PluginEventBus.onEvent("divide_group",
                    PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
        }
        initEvent();
        addTestPager();
        // Second check uses the provider; if the pager was not created above it is created and
        // shown here, and the RTC team server is started either way.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            if (rtcPager == null) {
                rtcPager = createPager();
                rtcPager.show();
            }
            initRtcTeamServer("frame", true);
        }


    }

    protected abstract GroupClassRTCPager createPager();

    /**
     * Registers the four plugin-bus observers and snapshots the current room mode; onDestroy
     * unregisters each of them by the same event names.
     */
    protected void initEvent() {
        groupEnergyEvent = new GroupEnergyEvent();
        PluginEventBus.register(mDriver, "energy_add", groupEnergyEvent);
        /**
         * 猫币事件
         */
        groupEnergyGoldEvent = new GroupEnergyGold();
        PluginEventBus.register(mDriver, "group_tcp_event", groupEnergyGoldEvent);
        questionEvent = new QuestionEvent();
        PluginEventBus.registerForEver("question_control", questionEvent);
        mode = mDataStorage.getRoomData().getMode();
        addTestPager();
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);
    }

    /**
     * Restores the local student's saved RTC control settings into their status object through the
     * save helper.
     */
    protected void readRTCStatus() {
        RTCLocalCtrlSaveHelper localCtrlSaveHelper = new RTCLocalCtrlSaveHelper(getUserRtcStatus(myStuId));
        localCtrlSaveHelper.readLocalRtcCtrlStatus();
    }

    protected void initData() {
        initProperty();
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        if (mDataStorage == null) {
            return;
        }

        // A flag is on only when the config value is exactly "1"; a missing key or any other value
        // leaves it false.
        videoAlways = "1".equals(ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "alwaysTurnOnVideo"));
        isPackageIrc = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC"));

        if (!LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            hasFaceSticker = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "hasFaceSticker"));
            loggerToDebug.d("initProperty:hasFaceSticker=" + hasFaceSticker);
        }
    }


    @Override
    public V getStudentView(long userId) {
        // Returns null until a pager exists; callers must handle that.
        if (rtcPager != null) {
            return rtcPager.getStudentView(userId);
        }
        return null;
    }

    @Override
    public List<V> getAllStudentView() {
        if (rtcPager != null) {
            return rtcPager.getAllStudentView();
        } else {
            return null;
        }
    }

    /**
     * 是否显示说话音量
     */
    @Override
    public void showSpeechVolume(boolean show) {
        if (rtcPager != null) {
            rtcPager.showSpeechVolume(show);
        }
    }

    /**
     * 全员禁麦
     */
    @Override
    public void muteAllMode(boolean modeMute) {

        if (rtcPager != null) {
            rtcPager.muteAllMode(modeMute);
        }
    }

    @Override
    public View getRootView() {
        if (rtcPager != null) {
            return rtcPager.getRootView();
        }
        return null;
    }

    protected boolean isActive = true;

    /**
     * On activation the video interaction is reset to the always-on setting, audio interaction is
     * turned off, and the permission tips for the local student's view are checked again.
     */
    @Override
    public void setActive(boolean isActive) {
        this.isActive = isActive;
        if (isActive) {
            setVideoInteract("frame", videoAlways);
            setAudioInteract("frame", false);
            V myStudentView = getStudentView(myStuId);
            checkPermissionTips(myStudentView, videoAlways);
        }
    }

    @Override
    public boolean isActive() {
        return isActive;
    }

    @Override
    public boolean isVideoAlways() {
        return videoAlways;
    }

    @Override
    public void updateStudentUI(long userId) {
        if (rtcPager != null) {
            rtcPager.updateStudentUI(userId);
        }
    }

    /**
     * 视频交互
     */
    @Override
    public void setVideoInteract(String vid, boolean mVideoInteractOpen) {
        this.mVideoInteractOpen = mVideoInteractOpen;
        if (rtcPager != null) {
            rtcPager.setVideoInteract(vid, mVideoInteractOpen);
        }
    }

    /**
     * 音频交互
     */
    @Override
    public void setAudioInteract(String vid, boolean mAudioInteractOpen) {
        setAudioInteract(vid, mAudioInteractOpen, false);
    }

    /**
     * 音频交互
     */
    @Override
    public void setAudioInteract(String vid, boolean mAudioInteractOpen, boolean muteRemoteAudio) {
        this.mAudioInteractOpen = mAudioInteractOpen;

        if (mTeamServer != null) {
            mTeamServer.muteAllRemoteAudio(muteRemoteAudio);
        }

        if (rtcPager != null) {
            rtcPager.setAudioInteract(vid, mAudioInteractOpen, muteRemoteAudio);
        }
    }

    @Override
    public void updateView() {
        updateView(null);
    }

    @Override
    public void updateView(IStateListener listener) {
        // In fluent mode every remote video stream is muted; otherwise every remote video is
        // unmuted, so each call reapplies the mode.
        if (mTeamServer != null) {
            if (isFluentMode()) {
                mTeamServer.muteAllRemoteVideo(true);
            } else {
                mTeamServer.muteAllRemoteVideo(false);
            }
        }
        if (rtcPager != null) {
            rtcPager.updateView(listener);
        }
    }

    /**
     * Rechecks permission tips only while active, so a permission result arriving while inactive
     * changes nothing until setActive(true).
     */
    public void onPermissionCheckOver() {
        if (isActive) {
            V myStudentView = getStudentView(myStuId);
            checkPermissionTips(myStudentView, videoAlways);
        }
    }

    private void addTestPager() {
        boolean isDebug = AppConfig.DEBUG;
    }

    /**
     * Sends msg as one JSON string to all ids in destIdList through the IRC controller; nothing is
     * sent when the room provider is null.
     */
    public void sendPeerMessage(List<String> destIdList, JSONObject msg, int msgId) {
        if (mLiveRoomProvider != null)
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(destIdList.toArray(new String[0]), msg.toString(), msgId);
    }

    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups3v3) {
        super.onGetGroupHonourSuccess(groups3v3);
        loggerToDebug.d("GroupClassRTCPager  onGetGroupHonourSuccess");
        requesting = false;
        if (rtcPager == null) {
            rtcPager = createPager();
        }
        rtcPager.updateData(groups3v3);
        //检查权限
        onCheckPermission(groups3v3);
        if (!mDataStorage.getRoomData().isFullScreen()) {
            rtcPager.show();
            rtcPager.updateView();
        }
    }

    boolean requesting = false;

    /**
     * Returns a random delay in milliseconds between the two values of the
     * "statusSyncDelayInterval" JSON array. For "[2,6]" the result is 2000 plus up to 4000, so
     * 2000–6000 ms. If the string does not parse, the defaults 5 and 10 give 5000–10000 ms; a
     * one-element array like "[3]" makes max 0, giving 0–3000 ms.
     */
    protected int getDelayTime() {
        String statusSyncDelayInterval = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "statusSyncDelayInterval");
        int delayS = 5;
        int max = 10;
        try {
            JSONArray array = new JSONArray(statusSyncDelayInterval);
            delayS = array.optInt(0);
            max = array.optInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int delayTime = (int) ((delayS + (Math.random() * (max - delayS))) * 1000);
        return delayTime;
    }

    /**
     * Runs on the main handler because it may be called from an RTC thread; only ViewType.ALL
     * leads to a redraw, other view types are ignored.
     */
    @Override
    public void invalidate(final ViewType viewType, final long userId) {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ViewType.ALL.equals(viewType)) {
                    if (rtcPager != null) {
                        V studentView = rtcPager.getStudentView(userId);
                        if (studentView != null) {
                            studentView.invalidate();
                        }
                    }
                }
            }
        });
    }

    /**
     * 说话音量的回调
     */
    @Override
    public void speakVolume(long id, int volume) {
        if (rtcPager != null) {
            rtcPager.reportAudioVolumeOfSpeaker(id, volume);
        }
    }


    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int result) {
        // Switches to the main thread, takes the group info from the shared data, then refreshes
        // the view; the pager created here is not stored in rtcPager.
        LiveMainHandler.post(() -> {
            mGroupsInfo = mGroupClassShareData.getGroupInfo();
            createPager();
            updateView();
        });
    }

    @Override
    public void rtcRoomCreate(IRtcRoom room) {
        super.rtcRoomCreate(room);
        if (room != null) {
            // Installs the group-class strategy built from the room provider, config and
            // plan/course info before the initial command is saved.
            room.setStrategy(mContext, new GroupClassStrategy(
                    mLiveRoomProvider, mInitModuleJsonStr,
                    mDataStorage.getPlanInfo(),
                    mDataStorage.getCourseInfo()
            ));
        }
        // Builds the initial command for the local student with CommandUtils and saves it on the
        // team server; mTeamServer is assumed set by the super call.
        IRtcCommandState command = CommandUtils.getCommand(myStuId, 10);
        mTeamServer.saveCommand(command);
    }

    @Override
    public void localUserJoinedWithUid(long uid) {
        // Runs only once the pager exists. With batched IRC, any pending batch sync is removed
        // before a new one is posted, so at most one is pending.
        if (rtcPager != null) {
            loggerToDebug.d("Group3v3ThreeRTCPager localUserJoindWithUidRtc:uid=" + uid);
            initAudioState(uid);
            initVideoState(uid);
            if (isPackageIrc) {
                int delayTime = getDelayTime();
                LiveMainHandler.removeCallbacks(syncRunnable);
                LiveMainHandler.postDelayed(syncRunnable, delayTime);
            }
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        loggerToDebug.d("Group3v3ThreeRTCPager remotefirstVideoRecvWithUid:uid=" + uid);
        initVideoState(uid);
    }

    @Override
    public void remoteFirstAudioRecvWithUid(long uid) {
        initAudioState(uid);
    }

    private final List<Long> uidArrayList = new ArrayList<>();
    private boolean isCollectData = true;

    /**
     * While batch collection is active, the uid is only recorded (each uid once) and synced later
     * by syncRunnable; once collection has ended, a per-user delayed mic sync is posted and
     * tracked so onDestroy can cancel it.
     */
    @Override
    public void remoteUserJoinWithUid(long uid) {
        V infoView = getStudentView(uid);
        loggerToDebug.d("remoteUserJoinWithUid " + uid + " -> " + (infoView == null ? "null" : ("Student3v3ThreeView@" + infoView.hashCode())));
        if (!uidArrayList.contains(uid) && isCollectData && isPackageIrc) {
            uidArrayList.add(uid);
        }
        int delayTime = getDelayTime();
        if (isCollectData && isPackageIrc) {

        } else {
            // 麦克风同步
            LiveMainHandler.postDelayed(syncMicRunnable = new Runnable() {
                @Override
                public void run() {
                    remoteUserJoinSync(uid);
                }
            }, delayTime);
            syncMicRunnables.add(syncMicRunnable);
        }
        if (infoView != null) {
            initVideoState(uid);
            initAudioState(uid);
            LiveMainHandler.post(() -> infoView.invalidate());
        } else {
            PluginEventData pluginEventData = PluginEventData
                    .obtainData(this.getClass(), "getGroupHonor");
            pluginEventData.putLong("divide_group_UID", uid);
            PluginEventBus.onEvent("divide_group", pluginEventData);
        }

    }

    private Runnable syncMicRunnable;
    private final List<Runnable> syncMicRunnables = new CopyOnWriteArrayList<>();
    /**
     * Sends one mic-state sync for at most 10 collected uids, then clears the list and ends
     * collection, so later joins use per-user syncs. With 12 collected uids the array holds the
     * first 10 and the other 2 are discarded by the clear.
     */
    Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            int size = uidArrayList.size();
            long[] uids = new long[Math.min(size, 10)];
            // 最多同步10人
            for (int i = 0; i < uidArrayList.size(); i++) {
                int maxMemPageCount = 10;
                if (maxMemPageCount > i) {
                    uids[i] = uidArrayList.get(i);
                } else {
                    break;
                }
            }
            uidArrayList.clear();
            isCollectData = false;
            localJoinSync(uids);
        }
    };


    /**
     * Sends the batched mic-state sync for the given uids; subclasses may override to change what
     * is sent.
     */
    protected void localJoinSync(long[] uids){
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uids);
    }

    protected void remoteUserJoinSync(long uid){
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uid);
    }

    /**
     * The view is looked up now but redrawn later on the main thread, and only for a remote user,
     * not the local student.
     */
    @Override
    public void didOfflineOfUid(final long uid) {
        final V infoView = getStudentView(uid);
        loggerToDebug.d("didOfflineOfUid " + uid + " -> " + (infoView == null ? "null" : ("Student3v3ThreeView@" + infoView.hashCode())));
        if (infoView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uid != myStuId) {
                        infoView.invalidate();
                    }
                }
            });
        }
    }

    protected SurfaceView obtainRendererView(long uid) {
        return mTeamServer.obtainRendererView(uid);
    }

    /**
     * 处理irc消息
     */
    public void onMessage(String type, String message) {
        if (mDataStorage == null) {
            return;
        }
        JSONObject jsonObjectType;
        JSONObject object;
        try {
            object = new JSONObject(message);
            jsonObjectType = object.optJSONObject(type);
            if (jsonObjectType == null) {
                jsonObjectType = object;
            }
        } catch (Exception e) {
            return;
        }
        loggerToDebug.d("group3v3", "ircTypeKey = " + type);
        switch (type) {
            case "mode":
                // The mode is read from the top-level object, not from the type-keyed sub-object.
                onModeChange(object.optString("mode", ""));
                break;
            case "161":
                hideAllPopWindow();
                break;
            case "105":
            case "163":
            case "175":
            case "146":
            case "slide_test":
                hideAllPopWindow();
                break;
            case "10127":
                // Applies an RTC state change for a remote student: body.type 1 sets video state,
                // body.type 2 sets audio state and also video state when videoStatus is present.
                // The local student's own status is never changed here.
                RtcStateChangeEntity rtcStateChangeEntity = new Gson().fromJson(jsonObjectType.toString(), RtcStateChangeEntity.class);
                long stuId = Long.parseLong(rtcStateChangeEntity.body.id);
                if (mTeamServer == null) {
                    // Returns instead of breaking, so onAnswerMessage is skipped for this message
                    // when there is no team server.
                    return;
                }
                T rtcUserStatus = getUserRtcStatus(stuId);
                if (rtcUserStatus != null && rtcUserStatus.getStuId() != myStuId) {
                    if (rtcStateChangeEntity.body.type == 1) {
                        RtcStateUtils.setUserVideoState(rtcStateChangeEntity.body.status, rtcUserStatus);
                    } else if (rtcStateChangeEntity.body.type == 2) {
                        RtcStateUtils.setUserAudioState(rtcStateChangeEntity.body.status, rtcUserStatus);
                        if (rtcStateChangeEntity.body.videoStatus != null) {
                            RtcStateUtils.setUserVideoState(Integer.parseInt(rtcStateChangeEntity.body.videoStatus), rtcUserStatus);
                        }
                    }
                    sendSyncEvent();
                    if (rtcPager != null) {
                        rtcPager.updateStuView(stuId);
                    }
                }
                break;

            case "tutorial_ban_f":
                // Both ban lists are handled on every message; a missing list leaves that kind of
                // ban untouched.
                JSONArray banAudioStuList = jsonObjectType.optJSONArray("banAudioStuList");
                JSONArray banVideoStuList = jsonObjectType.optJSONArray("banVideoStuList");
                handleBan(banAudioStuList, AUDIO);
                handleBan(banVideoStuList, VIDEO);
                break;
            default:
                break;
        }
        // Every parsed message, whatever its type, is also passed on for answer-status handling.
        onAnswerMessage(type, message);

    }

    /**
     * Closes the monitor window, the pager popup and this class's popup on the main thread.
     */
    protected void hideAllPopWindow() {
        LiveMainHandler.post(() -> {

            if (rtcPager != null) {
                rtcPager.hideMonitorWindow();
                rtcPager.dismissPopupWindow();
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * For the numeric interaction types the top-level "pub" decides the path: published stores the
     * interaction id and h5Type; withdrawn clears the id, the completed flag and h5Type and hides
     * every completed marker. Slide and test types ask for answer status with completion display;
     * vote and danmu ask without it.
     */
    protected void onAnswerMessage(String type, String message) {
        try {
            JSONObject object = new JSONObject(message);
            switch (type) {
                case "110":
                case "113":
                case "112":
                case "115":
                case "137":
                    if (object.optBoolean("pub")) {
                        mInteractId = object.optString("interactId");
                        if (object.has("h5Type")) {
                            h5Type = object.optInt("h5Type");
                            if ("137".equals(type) && h5Type == 4 && rtcPager != null) {
                                rtcPager.dismissPopupWindow();
                            }
                        } else {
                            h5Type = -1;
                        }
                    } else {
                        mInteractId = "";
                        isNeedShowCompleted = false;
                        h5Type = -1;
                        if (rtcPager != null) {
                            rtcPager.hideAllCompletedView();
                        }
                    }
                    break;

                case "slide_test":
                case "slide_bigtest":
                case "light_question":
                case "slide_voice":
                case "interact_test":
                    checkAnswerStatus(object, type, true);
                    break;
                case "vote":
                case "danmu":
                    checkAnswerStatus(object, type, false);
                    break;
                default:
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Tells other plugins on "group_frame_event" that student views must be refreshed.
     */
    protected void sendSyncEvent() {
        PluginEventData pluginEventData = PluginEventData
                .obtainData(getClass(), "update_student_view");
        PluginEventBus.onEvent("group_frame_event", pluginEventData);
    }

    /**
     * Rebuilds the matching ban list without the local student, then sets the teacher mute flag
     * for each remote group member: on if its id is in banStuList, off otherwise. Example: members
     * [1,2,3], local student 1, video list [3] gives student 2 enabled and student 3 disabled.
     * Stops if group ids are unavailable or the team server is missing.
     */
    protected void handleBan(JSONArray banStuList, final int ban) {
        if (banStuList == null) {
            return;
        }
        long[] allIds = {};
        if (mGroupsInfo != null) {
            allIds = mGroupsInfo.getAllIds();
        }
        if (allIds == null) {
            return;
        }
        if (ban == VIDEO) {
            videoMuteds.clear();
            for (int i = 0; i < banStuList.length(); i++) {
                long stuId = banStuList.optLong(i);
                if (stuId != myStuId) {
                    videoMuteds.add(stuId);
                }
            }
        } else {
            micphoneList.clear();
            for (int i = 0; i < banStuList.length(); i++) {
                long stuId = banStuList.optLong(i);
                if (stuId != myStuId) {
                    micphoneList.add(stuId);
                }
            }
        }
        for (int i = 0; i < allIds.length; i++) {
            long uid = allIds[i];
            if (uid == myStuId) {
                continue;
            }
            boolean on = false;
            for (int j = 0; j < banStuList.length(); j++) {
                int stu = banStuList.optInt(j);
                if (uid == stu) {
                    on = true;
                    break;
                }
            }
            if (mTeamServer == null) {
                return;
            }
            T userRtcStatus = getUserRtcStatus(uid);
            if (ban == VIDEO) {
                userRtcStatus.setTeacherMuteVideo(on ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                if (rtcPager != null) {
                    initVideoState(uid);
                }
            } else {
                userRtcStatus.setTeacherMuteAudio(on ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                if (rtcPager != null) {
                    initAudioState(uid);
                }
            }
        }
    }

    /**
     * Listens on "energy_add" and forwards the plugin id and added energy to the pager.
     */
    private class GroupEnergyEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData event) {
            int pluginId = event.getInt("pluginId");
            int newAddEnergy = event.getInt("newAddEnergy");
            updateEnergy(pluginId, newAddEnergy);
        }
    }

    public void updateEnergy(int pluginId, int newAddEnergy) {
        if (rtcPager != null) {
            rtcPager.updateEnergy(pluginId, newAddEnergy);
        }
    }

    public void updateGold(int pluginId, int newAddGold) {
        XesLog.dt("group3v3", "updateGold:pluginId=" + pluginId + ",goldNum=" + newAddGold);
        if (rtcPager != null) {
            rtcPager.updateGold(pluginId, newAddGold);
        }
    }

    public void displayEnergy(int pluginId, int energy) {
        if (rtcPager != null) {
            rtcPager.displayEnergy(pluginId, energy);
        }
    }

    public void displayGold(int pluginId, int goldCount) {
        if (rtcPager != null) {
            rtcPager.displayGold(pluginId, goldCount);
        }
    }

    public void displayCard(int pluginId, int cardCount) {
        if (rtcPager != null) {
            rtcPager.displayCard(pluginId, cardCount);
        }
    }

    public void updateCard(int pluginId, int cardCount) {
        if (rtcPager != null) {
            rtcPager.updateCard(pluginId, cardCount);
        }
    }

    /**
     * 展示勋章
     */
    public void updateMedal(long stuId, String url) {
        if (rtcPager != null) {
            rtcPager.updateMedal(stuId, url);
        }
    }

    /**
     * 更新所有用户的勋章信息
     */
    public void updateAllUserMedal() {
        if (rtcPager != null) {
            rtcPager.updateAllUserMedal();
        }
    }

    public List<AnchorViewInfo> getEnergyAnchorViews() {
        if (rtcPager != null) {
            return rtcPager.getEnergyAnchorViews();
        }
        return null;
    }

    @Override
    public void showRtcItemPopupWindow(int fromPosition, int toPosition, T fromStatus, AbsStudentView view, boolean isFromBack, boolean isUp) {
        super.showRtcItemPopupWindow(fromPosition, toPosition, fromStatus, view, isFromBack, isUp);
    }


    @Override
    public void showRtcItemPopupWindow(T fromStatus, AbsStudentView view, boolean isFromBack, boolean isUp) {
        showRtcItemPopupWindow(0, 0, fromStatus, view, isFromBack, isUp);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loggerToDebug.d("MainClassBll onActivityDestroy");
        PluginEventBus.unregister("energy_add", groupEnergyEvent);
        PluginEventBus.unregister("group_tcp_event", groupEnergyGoldEvent);
        PluginEventBus.unregister("question_control", questionEvent);
        PluginEventBus.unregister("result_continue", continueEvent);
        LiveMainHandler.removeCallbacks(syncMicRunnable);
        for (Runnable runnable : syncMicRunnables) {
            LiveMainHandler.removeCallbacks(runnable);
        }
        syncMicRunnables.clear();
        LiveMainHandler.removeCallbacks(syncRunnable);
        if (rtcPager != null) {
            rtcPager.onDestroy();
            mLiveRoomProvider.removeView(rtcPager);
        }
        if (isStartMonitor) {
            monitor(false, rtcPager);
        }
    }

    public void update(UpdateRequest update) {
        // Adds the update's gold amount to the local student's stored gold, e.g. 40 current plus 5
        // gives 45, then lets the pager apply the same update.
        if (mGroupsInfo != null && update != null) {
            GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
            if (selfInfo != null) {
                loggerToDebug.d("update mygold before currentGold =" + selfInfo.getGold() + ",increate=" + update.getGoldNum());
                int currentGold = selfInfo.getGold();
                int newCardNum = update.getGoldNum();
                GoldLog.setGold(selfInfo, currentGold + newCardNum, "GroupClassTeamFrameBll.update");
            }
        }
        if (rtcPager != null) {
            rtcPager.update(update);
        }

    }

    /**
     * On "result_continue" stores the continue name on the local student's honor record and shows
     * it as the local student's title.
     */
    private class ContinueEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            switch (operation) {
                case "result_continue":
                    String continueName = event.getString("continueName");
                    loggerToDebug.d("ContinueEvent:continueName=" + continueName);
                    T myStudentUserRtcStatus = getUserRtcStatus(myStuId);
                    if (myStudentUserRtcStatus != null) {
                        GroupHonorStudent groupHonorStudent = myStudentUserRtcStatus.getGroupHonorStudent();
                        if (groupHonorStudent != null) {
                            groupHonorStudent.setContinueName(continueName);
                        }
                    }
                    if (rtcPager != null) {
                        rtcPager.updateTitleByIrc((int) myStuId, continueName);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Empty lifecycle hooks here; subclasses can override them.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void updateStudentUIForLinkMic(long userId, boolean isLinkMic) {

    }

    private ContinueEvent continueEvent;

    /**
     * Updates energy and title for the student named in the event, then may play the completed
     * animation.
     */
    protected void onUpdateEneryByIrc(PluginEventData event) {
        String interactionId = event.getString("interactionId");
        int stuid = event.getInt("stuid");
        int energyType = event.getInt("energyType");
        int incrEnergy = event.getInt("incrEnergy");
        int continueRights = event.getInt("continueRights");
        String continueName = event.getString("continueName");
        if (rtcPager != null) {
            rtcPager.updateEneryByIrc(stuid, incrEnergy, energyType);
            rtcPager.updateTitleByIrc(stuid, continueName);
        }
        showPlayCompleted(stuid, energyType);
    }

    protected void onUpdateGoldByIrc(PluginEventData event) {
        int stuid = event.getInt("stuid");
        int incrGold = event.getInt("incrGold");
        updateGoldByIrc(stuid, incrGold);
    }

    protected void onQuestionEvent(PluginEventData event) {
        String operation = event.getOperation();
        if ("question_public".equals(operation)) {
            loggerToDebug.d("QuestionEvent = " + event);
            hideAllPopWindow();
        }
    }

    /**
     * Plays the completed animation only on a Student1v6View, only while an interaction id is set,
     * only when energyType is 3 and only when the current interaction asked for completion
     * display.
     */
    protected void showPlayCompleted(int stuid, int energyType) {
        V studentView = getStudentView(stuid);
        if (studentView instanceof Student1v6View) {
            if (!TextUtils.isEmpty(mInteractId) && energyType == 3 && isNeedShowCompleted) {
                Student1v6View student1v6View = (Student1v6View) studentView;
                student1v6View.playCompletedAnimation();
            }
        }
    }

    /**
     * Needs group info to be loaded; stores incrGold on the student's shared honor record through
     * GoldLog.setGold, then has the pager display it.
     */
    public void updateGoldByIrc(int stuid, int incrGold) {
        if (mGroupsInfo != null) {
            GroupHonorStudent studentInfo = mDataStorage.getGroupClassShareData().getStudentInfo(stuid);
            if (studentInfo != null) {
                loggerToDebug.d("updateGoldByIrc before stuId=" + stuid + ",currentGoldcount=" + studentInfo.getGold() + ",tcpgoldcount=" + incrGold);
                int currentGold = studentInfo.getGold();
                GoldLog.setGold(studentInfo, incrGold, "GroupClassTeamFrameBll.updateGoldByIrc");
            }
        }
        if (rtcPager != null) {
            rtcPager.displayGoldByIrc(stuid, incrGold);
        }
    }

    public void updateStuView(long stuId) {
        if (rtcPager != null) {
            rtcPager.updateStuView(stuId);
        }
    }

    /**
     * Acts only on a published sub-object keyed by the event name. The completion flag is set on
     * every publish, but the status request goes out only when the interaction id differs from the
     * stored one, so repeated messages for one interaction cause one request.
     */
    protected void checkAnswerStatus(JSONObject object, String event, boolean isCompleted) {
        if (object != null) {
            JSONObject json = object.optJSONObject(event);
            if (json != null && json.has("pub") && json.optBoolean("pub")) {
                String interactId = json.optString("interactId");
                isNeedShowCompleted = isCompleted;
                if (!TextUtils.equals(mInteractId, interactId)) {
                    mInteractId = interactId;
                    getAnswerStatusInfo(interactId, isCompleted);
                }
            }
        }
    }

    /**
     * Requests answer status for all group members of this interaction; the plan id must be
     * numeric or parseInt throws. The response is used only if the interaction is still current
     * and a pager exists, and completed views are shown only when showCom is true.
     */
    protected void getAnswerStatusInfo(final String interactId, final boolean showCom) {
        if (mGroupsInfo == null) {
            return;
        }
        XesLog.dt("group3v3", "getAnswerStatusInfo:interactId=" + interactId + ",showCom=" + showCom);
        final AnswerStatusRequestParams params = new AnswerStatusRequestParams();
        params.setBizId(mDataStorage.getPlanInfo().getBizId());
        params.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));//planId
        params.setInteractionId(interactId);
        params.setSourceId(1);
        params.setStuIds(mGroupsInfo.getAllIds());
        mGroupClassHttpManager.getAnswerStatus(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (interactId.equals(mInteractId) && rtcPager != null) {
                    AnswerStatusEntity entity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), AnswerStatusEntity.class);
                    List<AnswerStatusEntity.AnswerStatusBean> stuList = entity.getStuList();
                    if (showCom) {
                        showAllCompletedView(stuList);
                    }
                }
            }
        });
    }

    /**
     * Assumes rtcPager is non-null; the answer-status callback checks this before calling it.
     */
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> stuList) {
        rtcPager.showAllCompletedView(stuList);
    }

    /**
     * Returns 0 in this class; subclasses may override it.
     */
    public int getTotalEnergy() {
        return 0;
    }

    @Override
    public abstract void initVideoState(long userId);

    @Override
    public abstract void initAudioState(long userId);

    /**
     * An empty mode is ignored. Otherwise the pager is reset to its unshifted position, popups
     * close and the pager gets the new mode; in class mode the pager is created if needed and the
     * team server is started, then the new mode is stored.
     */
    public void onModeChange(final String mode) {
        if (!TextUtils.isEmpty(mode)) {
            if (rtcPager != null) {
                rtcPager.getRootView().setTranslationY(0);
                rtcPager.dismissPopupWindow();
                rtcPager.onModeChange(mode);
            }

            loggerToDebug.d("MainClassBll onModeChange -> " + mode);
            //创建连麦页面
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                if (rtcPager == null) {
                    rtcPager = createPager();
                    rtcPager.show();
                }
                initRtcTeamServer("frame", true);
            }
            if (TextUtils.equals(this.mode, mode)) {
                return;
            }
            this.mode = mode;
        }
    }
}
