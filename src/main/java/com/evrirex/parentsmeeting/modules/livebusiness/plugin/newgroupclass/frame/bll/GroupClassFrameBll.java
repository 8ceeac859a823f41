/*
 * Abstract controller for the group-class video wall. It owns a GroupClassRTCPager, built lazily
 * through createPager, and turns RTC callbacks (local join, remote join, first frames, offline,
 * volume) into per-student audio and video state through the abstract initAudioState and
 * initVideoState. IRC payloads come in through onMessage, which routes them to ban handling, mode
 * switching, popup dismissal and answer-status tracking. initEvent registers five PluginEventBus
 * observers for energy, gold and title, question, continue-title and medal events; onDestroy
 * unregisters them and cancels every pending delayed mic-sync task. When isPackageIrc is on,
 * remote joins are gathered into uidArrayList until syncRunnable sends one batched sync; otherwise
 * each join schedules its own delayed sync. Many UI methods do nothing while rtcPager is still
 * null.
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
import com.evrirex.base.live.rtc.strategy.GroupClassStrategy;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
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

/**
 * T is the per-user RTC status type that getUserRtcStatus returns, and V is the student tile type
 * that the pager hands back from getStudentView and getAllStudentView.
 */
public abstract class GroupClassFrameBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseGroupClassBll<T, V> implements IGroupClassFrameView<V> {
    /**
     * 视频
     */
    public final static int VIDEO = 1;
    /**
     * 音频
     */
    public final static int AUDIO = 2;

    /**
     * 群课rtcpager
     */
    protected GroupClassRTCPager<V> rtcPager;

    /**
     * 群课相关接口
     */
    public final GroupClassHttpManager mGroupClassHttpManager;

    /**
     * rtc是否初始化的标志
     */
    boolean rtcInited = false;
    /**
     * 是否在互动中，目前未使用
     */
    private boolean isInteractiving = false;

    /**
     * 请求中标志
     */
    boolean requesting = false;

    /**
     * 在课前阶段是否全员开启视频
     */
    protected boolean videoAlways = false;
    /**
     * 是否已开启监控
     */
    protected boolean isStartMonitor;
    /**
     * 是否打包发送IRC同步在线状态
     */
    public boolean isPackageIrc = false;
    /**
     * 是否需要播放完成动画
     */
    protected boolean isNeedShowCompleted = false;


    /**
     * pager 是否在展示
     */
    protected boolean isActive = true;

    /**
     * 是否拦截旧权限提示
     */
    private boolean interceptOldPermissionTip = false;

    /**
     * 当前互动id
     */
    protected String mInteractId;

    /**
     * 模式
     */
    protected String mode;
    /**
     * 是否显示视频
     */
    protected boolean mVideoInteractOpen;
    /**
     * 是否显示音频
     */
    protected boolean mAudioInteractOpen;
    /**
     * h5的类型
     */
    protected int h5Type;
    /**
     * 能量值的事件
     */
    private GroupEnergyEvent groupEnergyEvent;
    /**
     * 金币和irc那边过来的更新
     */
    private GroupEnergyGold groupEnergyGoldEvent;
    /**
     * 答题卡各种事件
     */
    private QuestionEvent questionEvent;

    /**
     * Both observers are kept in fields, not created inline, because onDestroy needs the same
     * instances to unregister them from their channels.
     */
    private ContinueEvent continueEvent;
    private MedalEvent medalEvent;
    /**
     * 是否有美颜贴纸
     */
    protected boolean hasFaceSticker;

    protected boolean hasPk;//是否有pk功能

    /**
     * 是否在收集加入的学生id
     */
    private boolean isCollectData = true;
    /**
     * 收集的学生id，只发送前10个
     */
    private final List<Long> uidArrayList = new ArrayList<>();
    /**
     * 打包发送一次性查询的延迟任务
     */
    Runnable syncRunnable = new Runnable() {
        // Fires once, after the random delay from getDelayTime, to send every join collected so
        // far in a single sync message.
        @Override
        public void run() {
            // Only the first 10 collected IDs are sent. For example, 13 collected uids give a
            // 10-slot array and the last 3 are dropped.
            long[] stuId = new long[Math.min(uidArrayList.size(), 10)];
            for (int i = 0; i < uidArrayList.size(); i++) {
                if (i < 10) {
                    stuId[i] = uidArrayList.get(i);
                }
            }
            // Setting isCollectData to false ends the collection phase for good, so every later
            // remote join takes the per-user delayed sync path in remoteUserJoinWitnUidRtc.
            uidArrayList.clear();
            isCollectData = false;
            localJoinSync(stuId);
        }
    };
    /**
     * 查询在线的延迟任务
     */
    private Runnable syncMicRunnable;
    /**
     * 所有已投递的查询在线延迟任务
     */
    private final List<Runnable> syncMicRunnables = new CopyOnWriteArrayList<>();
    /**
     * Order matters here. super runs first, then the HTTP manager is built from the module config
     * held in mInitModuleJsonStr. initData reads the config flags before any pager exists, and the
     * observers are registered last.
     */
    public GroupClassFrameBll(ILiveRoomProvider provider, BaseLivePluginDriver driver,
                              String pluginId, LiveHttpAction liveHttp, String liveId) {
        super(driver, null, pluginId, liveId, provider);
        this.mGroupClassHttpManager = new GroupClassHttpManager(liveHttp, mInitModuleJsonStr);
        this.initData();
        // The pager and the group-info request are made only in class mode. In other modes they
        // wait for onModeChange or onGetGroupHonourSuccess to create the pager.
        if (LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            if (rtcPager == null) {
                rtcPager = createPager();
            }
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));//请求分组信息

        }
        initEvent();
        // addTestPager has an empty body. initEvent calls it too, so it runs twice here with no
        // effect.
        addTestPager();
    }

    /**
     * Each channel key registered here has a matching unregister call in onDestroy. A new observer
     * needs an entry in both places, or it outlives this object.
     */
    protected void initEvent() {
        groupEnergyEvent = new GroupEnergyEvent();
        PluginEventBus.register(mDriver, "energy_add", groupEnergyEvent);
        groupEnergyGoldEvent = new GroupEnergyGold();
        PluginEventBus.register(mDriver, "group_tcp_event", groupEnergyGoldEvent);
        this.questionEvent = new QuestionEvent();
        PluginEventBus.register(mDriver, "question_control", this.questionEvent);
        // The stored mode is the baseline that onModeChange compares against before it overwrites
        // it.
        mode = mDataStorage.getRoomData().getMode();//第一次持有模式
        addTestPager();
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);
        medalEvent = new MedalEvent();
        PluginEventBus.register(mDriver, "quality_team_speech", medalEvent);
    }

    /**
     * Reacts only to the "result_continue" operation and ignores all others.
     */
    private class ContinueEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // The own student's continue title is written to three places: the GroupHonorStudent
            // in the RTC status, the pager's title label, and the group self info, which is then
            // synced to the whole group.
            String operation = data.getOperation();
            switch (operation) {
                case "result_continue":
                    String continueName = data.getString("continueName");
                    int continueRights = data.getInt("continueRights");
                    loggerToDebug.d("ContinueEvent:continueName=" + continueName);
                    T userRtcStatus = GroupClassFrameBll.this.getUserRtcStatus(GroupClassFrameBll.this.myStuId);
                    if (userRtcStatus != null) {
                        GroupHonorStudent bean = userRtcStatus.getGroupHonorStudent();
                        if (bean != null) {
                            bean.setContinueName(continueName);
                        }
                    }
                    if (rtcPager != null) {
                        // The pager's title API takes an int ID, so myStuId is narrowed with a
                        // cast.
                        rtcPager.updateTitleByIrc((int) myStuId, continueName);
                    }
                    if (mGroupsInfo != null) {
                        GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
                        if (selfInfo != null) {
                            long[] arrString = mGroupsInfo.getAllIds();
                            selfInfo.setContinueName(continueName);
                            // Sends message code "10200" with the rights value, the new title and
                            // every group member ID from getAllIds. This runs only when both the
                            // group info and its self entry exist; otherwise only local state
                            // changes.
                            synContinueNameState("10200", continueRights, continueName, arrString);
                        }
                    } else {
                        loggerToDebug.d("group3v3", "ContinueEvent:onChanged mGroupsInfo  null ");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 优质团队发言事件
     */
    private class MedalEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // Every other operation on the "quality_team_speech" channel is ignored.
            if ("quality_update_medal_option".equals(data.getOperation())) {
                updateMedalOption(data);
            }
        }
    }

    /** 更新勋章 */
    public void updateMedalOption(PluginEventData data) {
        // When update_all is true, every tile refreshes its medal. Otherwise one student is
        // updated, head medal first and then medal; a missing stuId becomes 0 and missing URLs
        // become "".
        boolean isAll = data.optBoolean("update_all", false);
        if (isAll) {
            updateAllUserMedal();
        } else {
            long stuId = data.optLong("stuId", 0);
            String medalUrl = data.optString("medal_url", "");
            String headMedalUrl = data.optString("head_medal_url", "");
            updateHeadMedal(stuId, headMedalUrl);
            updateMedal(stuId, medalUrl);
        }
    }

    /**
     * 初始化
     */
    protected void readRTCStatus() {
        //读取本地保存的音视频控制状态
        RTCLocalCtrlSaveHelper helper = new RTCLocalCtrlSaveHelper(getUserRtcStatus(myStuId));
        // The helper wraps this user's own status object and loads the audio/video control state
        // saved on the device into it.
        helper.readLocalRtcCtrlStatus();
    }

    /**
     * 初始化数据的
     */
    protected void initData() {
        this.initProperty();
    }

    /**
     * 初始化一些属性
     */
    @Override
    protected void initProperty() {
        // super runs first. If mDataStorage is null the method returns early, so every flag below
        // stays false.
        super.initProperty();
        if (mDataStorage == null) {
            return;
        }
        // A config value turns a flag on only when it is exactly "1"; a missing key or any other
        // value leaves it false.
        String value = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "alwaysTurnOnVideo");
        videoAlways = "1".equals(value);
        isPackageIrc = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC"));

        if (!LiveBussUtil.isNewRecordAndMain(mLiveRoomProvider)) {
            this.hasFaceSticker = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "hasFaceSticker"));//新回放不读取美颜贴纸配置
        }
    }

    /**
     * Returns null until the pager exists. remoteUserJoinWitnUidRtc reads null as "student not
     * known yet" and asks for group info again.
     */
    @Override
    public V getStudentView(long stuId) {
        if (rtcPager != null) {
            return rtcPager.getStudentView(stuId);
        }
        return null;
    }

    @Override
    public List<V> getAllStudentView() {
        if (rtcPager != null) {
            return rtcPager.getAllStudentView();
        }
        return null;
    }

    @Override
    public void showSpeechVolume(boolean isShow) {
        if (rtcPager != null) {
            rtcPager.showSpeechVolume(isShow);
        }
    }

    @Override
    public void muteAllMode(boolean isShow) {
        if (rtcPager != null) {
            rtcPager.muteAllMode(isShow);
        }
    }

    @Override
    public View getRootView() {
        if (rtcPager != null) {
            return rtcPager.getRootView();
        }
        return null;
    }

    /**
     * Becoming active resets the video toggle to the videoAlways config and the audio toggle to
     * off, then shows permission tips unless they are intercepted. Becoming inactive only records
     * the flag.
     */
    @Override
    public void setActive(boolean active) {
        isActive = active;
        if (active) {
            setVideoInteract("frame", videoAlways);
            setAudioInteract("frame", false);
            if (!interceptOldPermissionTip) {
                checkPermissionTips(getStudentView(myStuId), videoAlways);
            }

        }
    }

    public boolean isInterceptOldPermissionTip() {
        return interceptOldPermissionTip;
    }

    /**
     * 是否拦截旧权限提示
     * @param interceptOldPermissionTip 是否拦截旧权限提示
     */
    public void setInterceptOldPermissionTip(boolean interceptOldPermissionTip) {
        this.interceptOldPermissionTip = interceptOldPermissionTip;
    }

    /**
     * pager是否处于活动状态
     * @return 是否处于活动状态
     */
    @Override
    public boolean isActive() {
        return isActive;
    }

    /**
     * 是否开启了全员视频
     *
     * @return 是否是全员视频
     */
    @Override
    public boolean isVideoAlways() {
        return videoAlways;
    }

    /**
     * Always returns true.
     */
    public boolean isSpeak() {
        return true;
    }

    @Override
    public void updateStudentUI(long stuId) {
        if (rtcPager != null) {
            rtcPager.updateStudentUI(stuId);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * 是否开启视频互动
     *
     * @param from 调用来源
     * @param open true，表示视频互动
     */
    @Override
    public void setVideoInteract(String from, boolean open) {
        // The flag is stored even when the pager does not exist yet, so later code can still read
        // the last requested state.
        mVideoInteractOpen = open;
        if (rtcPager != null) {
            rtcPager.setVideoInteract(from, open);
        }

    }

    /**
     * 是否开启音频互动
     *
     * @param from 调用来源
     * @param open true，表示音频互动
     */
    @Override
    public void setAudioInteract(String from, boolean open) {
        setAudioInteract(from, open, false);
    }

    /**
     * Remote audio muting follows the socket argument, not open. For example,
     * setAudioInteract("frame", false) passes socket=false, so muteAllRemoteAudio(false) runs even
     * though audio interaction is being closed.
     */
    @Override
    public void setAudioInteract(String from, boolean open, boolean socket) {
        mAudioInteractOpen = open;
        if (mRtcRoom != null) {
            mRtcRoom.muteAllRemoteAudio(socket);
        }
        if (rtcPager != null) {
            rtcPager.setAudioInteract(from, open, socket);
        }
    }

    /**
     * 更新ui的回调函数
     */
    @Override
    public void updateView() {
        updateView(null);
    }

    /**
     * In fluent mode all remote video is muted to save bandwidth; otherwise it is unmuted. The
     * pager then refreshes and reports to the listener, which is null when the no-argument
     * overload is used.
     */
    @Override
    public void updateView(IStateListener iStateListener) {
        if (mRtcRoom != null) {
            if (isFluentMode()) {
                mRtcRoom.muteAllRemoteVideo(true);
            } else {
                mRtcRoom.muteAllRemoteVideo(false);
            }
        }
        if (rtcPager != null) {
            rtcPager.updateView(iStateListener);
        }
    }


    /**
     * 权限检测完成
     */
    @Override
    public void onPermissionCheckOver() {
        // Unlike setActive, this path ignores interceptOldPermissionTip and shows tips whenever
        // the pager is active.
        if (isActive) {
            checkPermissionTips(getStudentView(myStuId), videoAlways);
        }

    }

    /**
     * 调试环境下添加的pager
     */
    private void addTestPager() {
        if (AppConfig.DEBUG) {
            // 目前没有调试用的pager
        }
    }

    /**
     * Converts the target list to a String array and the JSON to a string for the IRC provider.
     * Both arguments must be non-null. Nothing is sent without a provider.
     */
    public void sendPeerMessage(List<String> targets, JSONObject jsonObject, int actionNo) {
        if (mLiveRoomProvider != null) {
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(targets.toArray(new String[]{}), jsonObject.toString(), actionNo);
        }
    }

    @Override
    public abstract void initVideoState(long stuId);
    @Override
    public abstract void initAudioState(long stuId);

    /**
     * Empty hook that subclasses may override.
     */
    public void updateStudentUIForLinkMic(long stuId, boolean open) {
    }

    @Override
    protected void getRtcTokenOnError() {

    }

    /**
     * 创建逻辑实现的pager
     *
     * @return 群课pager
     */
    protected abstract GroupClassRTCPager createPager();


    /**
     * Clears the requesting flag so another group request can be made. It creates the pager if
     * needed, feeds it the groups and runs the permission check; the pager is shown only when the
     * room is not full screen.
     */
    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups) {
        super.onGetGroupHonourSuccess(groups);
        requesting = false;
        if (rtcPager == null) {
            rtcPager = createPager();
        }
        rtcPager.updateData(groups);
        onCheckPermission(groups);

        if (!mDataStorage.getRoomData().isFullScreen()) {
            // 未全屏时显示
            rtcPager.show();
            rtcPager.updateView();
        }
        loggerToDebug.d("onGetGroupHonourSuccess");
    }

    /**
     * Reads "statusSyncDelayInterval" as a JSON array [min, max] in seconds and returns a random
     * delay in milliseconds in [min, max). For example, [5,10] gives 5000 to 9999 ms. If the value
     * cannot be parsed as an array, min stays 5 and max becomes 10.
     */
    protected int getDelayTime() {
        String value = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "statusSyncDelayInterval");
        int min = 5;
        int max;
        try {
            JSONArray delayTime = new JSONArray(value);
            // optInt returns 0 for a missing index. A one-element array such as [5] therefore
            // gives max 0, and the result falls between 0 and 5 seconds.
            min = delayTime.optInt(0);
            max = delayTime.optInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
            max = 10;
        }
        // The cast to int truncates the fractional milliseconds.
        return (int) ((min + Math.random() * (max - min)) * 1000.0);
    }

    /**
     * 自己进入课堂
     *
     * @param uid 自己的id
     */
    @Override
    public void localUserJoindWithUidRtc(final long uid) {
        // super runs first. The own audio and video state is set up only when the pager exists,
        // since initAudioState and initVideoState drive its tiles.
        super.localUserJoindWithUidRtc(uid);
        if (rtcPager != null) {
            initAudioState(uid);
            initVideoState(uid);
            if (isPackageIrc) {
                int delay = getDelayTime();
                //延迟打包同步麦克风状态
                LiveMainHandler.removeCallbacks(syncRunnable);
                LiveMainHandler.postDelayed(syncRunnable, delay);
            }
        }
    }

    /**
     * 上报说话者的音量
     *
     * @param uid    说话者id
     * @param volume 音量
     */
    @Override
    public void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {
        if (rtcPager != null) {
            rtcPager.reportAudioVolumeOfSpeaker(uid, volume);
        }
    }

    @Override
    public void remotefirstVideoRecvWithUidRtc(long uid) {
        initVideoState(uid);
    }

    @Override
    public void remotefirstAudioRecvWithUidRtc(long uid) {
        initAudioState(uid);
    }

    /**
     * 远端学生加入
     *
     * @param uid 学生id
     */
    @Override
    public void remoteUserJoinWitnUidRtc(final long uid) {
        // During the collection phase each uid is added once. Duplicates are skipped, so a rejoin
        // does not take one of the 10 batch slots twice.
        final V infoView = getStudentView(uid);
        if (!uidArrayList.contains(uid) && isCollectData && isPackageIrc) {
            uidArrayList.add(uid);
        }
        // The delay is computed on every join, even when the collection branch leaves it unused.
        int delay = getDelayTime();
        //不打包时，延迟单独同步麦克风状态
        if (!isCollectData || !isPackageIrc) {
            syncMicRunnable = new Runnable() {
                @Override
                public void run() {
                    remoteUserJoinSync(uid);
                }
            };
            syncMicRunnables.add(syncMicRunnable);
            LiveMainHandler.postDelayed(syncMicRunnable, delay);
        }

        // A known tile gets its state refreshed and is redrawn on the main thread. An unknown uid
        // means the group data is stale, so group info is requested again.
        if (infoView != null) {
            initVideoState(uid);
            initAudioState(uid);
            LiveMainHandler.post(() -> infoView.invalidate());

        } else {
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));//请求分组信息
        }
    }

    /**
     * Batched counterpart of remoteUserJoinSync. It passes the whole ID array to syncMicState with
     * the same state type and flags.
     */
    protected void localJoinSync(long[] stuId) {
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, stuId);
    }

    protected void remoteUserJoinSync(long uid) {
        syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uid);
    }

    /**
     * 远端用户离线
     *
     * @param uid 用户id
     */
    @Override
    public void didOfflineOfUidRtc(final long uid) {
        // Only other users' tiles are redrawn. The local user's own tile is left alone when the
        // callback reports its own uid.
        final V infoView = getStudentView(uid);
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

    /**
     * 显示视频
     *
     * @param uid 用户id
     * @return 渲染视图
     */
    protected SurfaceView obtainRendererView(long uid) {
        // mRtcRoom is used without a null check, so this may only be called after the RTC room
        // exists.
        return mRtcRoom.obtainRendererView(uid);
    }

    /**
     * 消息处理的统一回调
     *
     * @param ircKey 消息类型
     * @param result 原始数据
     */
    public void onMessage(final String ircKey, final String result) {
        // The payload is the object nested under ircKey when one exists, otherwise the whole
        // message. For example, {"10127":{...}} yields the inner object, while {"mode":"x"} has a
        // string under "mode", so the whole object is used. Unparseable JSON drops the message
        // completely, including the answer handling at the end.
        if (mDataStorage == null) {
            return;
        }
        JSONObject jsonObject;
        JSONObject mainjsonObject;
        try {
            mainjsonObject = new JSONObject(result);
            jsonObject = mainjsonObject.optJSONObject(ircKey);
            if (jsonObject == null) {
                jsonObject = mainjsonObject;
            }
        } catch (Exception e) {
            return;
        }
        loggerToDebug.d("group3v3", "ircTypeKey = " + ircKey);
        switch (ircKey) {
            // Applies another student's RTC state change. Type 1 sets video; type 2 sets audio and
            // also video when videoStatus is present. Messages about the own ID or an unknown
            // student are ignored.
            case "10127":
                Gson gson = new Gson();
                RtcStateChangeEntity entity = gson.fromJson(jsonObject.toString(), RtcStateChangeEntity.class);
                // An ID that cannot be parsed becomes 0, which normally matches no status.
                long stuId = XesConvertUtils.tryParseLong(entity.body.id, 0L);
                if (mRtcRoom == null) {
                    // This return leaves the whole method, so onAnswerMessage is skipped for this
                    // message when there is no RTC room.
                    return;
                }
                T status = getUserRtcStatus(stuId);
                if (status != null && status.getStuId() != myStuId) {
                    if (entity.body.type == 1) {//视频
                        RtcStateUtils.setUserVideoState(entity.body.status, status);
                    } else if (entity.body.type == 2) {//音频
                        RtcStateUtils.setUserAudioState(entity.body.status, status);
                        if (entity.body.videoStatus != null) {
                            // videoStatus arrives as a string and must hold a decimal integer, or
                            // Integer.parseInt throws.
                            RtcStateUtils.setUserVideoState(Integer.parseInt(entity.body.videoStatus), status);
                        }
                    }
                    sendSyncEvent();
                    if (rtcPager != null) {
                        rtcPager.updateStuView(stuId);
                    }
                }
                break;
            case "tutorial_ban_f"://禁言
                JSONArray banAudioStuList = jsonObject.optJSONArray("banAudioStuList");
                JSONArray banVideoStuList = jsonObject.optJSONArray("banVideoStuList");
                // Each list is applied independently. A list missing from the message is null and
                // handleBan leaves that media type unchanged.
                handleBan(banAudioStuList, AUDIO);
                handleBan(banVideoStuList, VIDEO);
                break;
            case "mode":
                // The new mode is read from the top-level object, not from the nested payload.
                String mode = mainjsonObject.optString("mode", "");
                onModeChange(mode);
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
            default:
                break;
        }
        // Every parsed message is passed on here as the raw string, so answer-status tracking runs
        // alongside the handling above.
        onAnswerMessage(ircKey, result);
    }

    /**
     * 收起窗口
     */
    protected void hideAllPopWindow() {
        // Posted to the main handler so IRC and event-bus threads can call it. Both the pager's
        // popups and the inherited popupWindow are closed.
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
     * @param ircMsgKey 数据类型
     * @param originMsg 原始数据
     */
    protected void onAnswerMessage(String ircMsgKey, String originMsg) {
        // The raw message is parsed again because these keys read "pub" and the other fields from
        // the top level. checkAnswerStatus instead reads them from the object nested under the
        // message key.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(originMsg);
            switch (ircMsgKey) {
                case "110":
                case "113":
                case "112":
                case "115":
                case "137":

                    // A publish records the interaction ID, and h5Type becomes -1 when the field
                    // is absent. A withdrawal clears the ID, turns off the completion animation
                    // and hides every completed view.
                    if (jsonObject.optBoolean("pub")) {
                        mInteractId = jsonObject.optString("interactId");
                        if (!jsonObject.has("h5Type")) {
                            h5Type = -1;
                        } else {
                            h5Type = jsonObject.optInt("h5Type");
                            if ("137".equals(ircMsgKey)) {
                                // Only message "137" with h5Type 4 closes the pager's popup on
                                // publish.
                                if (h5Type == 4) {
                                    if (rtcPager != null) {
                                        rtcPager.dismissPopupWindow();
                                    }
                                }
                            }
                        }
                    } else {
                        mInteractId = "";
                        isNeedShowCompleted = false;
                        h5Type = - 1;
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
                    // These question kinds fetch answer status with the completion animation
                    // enabled; vote and danmu below fetch without it.
                    checkAnswerStatus(jsonObject, ircMsgKey, true);
                    break;
                case "vote":
                case "danmu":
                    checkAnswerStatus(jsonObject, ircMsgKey, false);

                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells other plugins over the "group_frame_event" channel that a student view's state
     * changed.
     */
    protected void sendSyncEvent() {
        PluginEventBus.onEvent("group_frame_event", PluginEventData.obtainData(this.getClass(), "update_student_view"));
    }

    /**
     * @param jsonArray 禁言的id数组
     * @param type      {@link GroupClassFrameBll#AUDIO}
     *                  {@link GroupClassFrameBll#VIDEO}
     */
    protected void handleBan(JSONArray jsonArray, int type) {
        // The list is treated as complete. Every group member except the local user is set to
        // banned if listed and unbanned if not. For example, with members [1,2,3], self 1 and list
        // [3], student 2 is enabled and 3 is disabled.
        if (jsonArray == null) {
            return;
        }
        long[] allArray = new long[0];
        if (mGroupsInfo != null) {
            allArray = mGroupsInfo.getAllIds();
        }
        for (int i = 0; i < allArray.length; i++) {
            long stuId = allArray[i];
            if (stuId == myStuId) {
                continue;
            }
            boolean isBan = false;
            for (int j = 0; j < jsonArray.length(); j++) {
                try {
                    // Each element is cast to int, so the list must hold JSON integers that fit in
                    // an int.
                    if (stuId == (int) jsonArray.get(j)) {
                        isBan = true;
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Without an RTC room the method returns before touching any status, so students later
            // in the loop stay unchanged.
            if (mRtcRoom == null) {
                return;
            }
            final T status = getUserRtcStatus(stuId);
            if (type == VIDEO) {
                status.setTeacherMuteVideo(isBan ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                if (rtcPager != null) {
                    initVideoState(stuId);
                }
            } else {
                status.setTeacherMuteAudio(isBan ? UserRTCStatus.TEACHERMUTEAUDIO_DISENABLE : UserRTCStatus.TEACHERMUTEAUDIO_ENABLE);
                if (rtcPager != null) {
                    initAudioState(stuId);
                }
            }
        }
    }

    /**
     * 模式切换
     *
     * @param mode 新模式
     */
    public void onModeChange(String mode) {
        // An empty mode is ignored. The pager is reset first: translation back to 0 and popups
        // closed, before it receives the new mode.
        if (!TextUtils.isEmpty(mode)) {
            if (rtcPager != null) {
                rtcPager.getRootView().setTranslationY(0);
                rtcPager.dismissPopupWindow();
                rtcPager.onModeChange(mode);
            }
            loggerToDebug.d("MainClassBll onModeChange -> " + mode);
            // In class mode the pager is created if needed and shown, and group data is checked
            // again, so entering class mode later still brings up the wall.
            if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                //加载pager
                if (rtcPager == null) {
                    rtcPager = createPager();
                }
                rtcPager.show();
                checkGroupData();
            }
            // The stored mode is updated only on a real change. The pager and class-mode steps
            // above still run when the same mode arrives again.
            if (TextUtils.equals(this.mode, mode)) {
                return;
            }
            this.mode = mode;
        }
    }

    /**
     * Stops receiving video and audio streams for every member of both groups, then hides the
     * pager. Streams are left as they are when the room or group info is missing.
     */
    public void hidePager() {
        //隐藏视频
        if (mRtcRoom != null) {
            if (mGroupsInfo != null) {
                for (GroupHonorStudent groupHonorBackSelfMemberBean : mGroupsInfo.getSelfList()) {
                    mRtcRoom.enableVideoNetStream(groupHonorBackSelfMemberBean.getStuId(), false);
                    mRtcRoom.enableAudioNetStream(groupHonorBackSelfMemberBean.getStuId(), false);
                }
                for (GroupHonorStudent groupHonorBackRivalMemberBean : mGroupsInfo.getRivalList()) {
                    mRtcRoom.enableVideoNetStream(groupHonorBackRivalMemberBean.getStuId(), false);
                    mRtcRoom.enableAudioNetStream(groupHonorBackRivalMemberBean.getStuId(), false);
                }
            }
        }
        if (rtcPager != null) {
            rtcPager.hide();
        }
    }

    /**
     * Deliberately empty override.
     */
    @Override
    public void enableVideoNetStream(int userId, boolean enabled) {

    }

    @Override
    public void showRtcItemPopupWindow(int groupType, int position, T status, final AbsStudentView absStudentView, boolean p_mVideoInteractOpen, boolean p_mAudioInteractOpen) {
        super.showRtcItemPopupWindow(groupType, position, status, absStudentView, p_mVideoInteractOpen, p_mAudioInteractOpen);
    }

    @Override
    public void showRtcItemPopupWindow(T status, AbsStudentView absStudentView, boolean p_mVideoInteractOpen, boolean p_mAudioInteractOpen) {
        // Short form for callers without a group type or position; both are passed as 0.
        showRtcItemPopupWindow(0, 0, status, absStudentView, p_mVideoInteractOpen, p_mAudioInteractOpen);
    }

    @Override
    public void onDestroy() {
        // super runs first, then all five observers are unregistered, all queued mic-sync tasks
        // and the batch task are cancelled, and the pager is destroyed and detached. The monitor
        // stops last and receives the pager reference.
        super.onDestroy();
        loggerToDebug.d("MainClassBll onActivityDestroy");
        PluginEventBus.unregister("energy_add", groupEnergyEvent);
        PluginEventBus.unregister("group_tcp_event", groupEnergyGoldEvent);
        PluginEventBus.unregister("question_control", this.questionEvent);
        PluginEventBus.unregister("result_continue", this.continueEvent);
        PluginEventBus.unregister("quality_team_speech", this.medalEvent);
        // The latest per-user task is also in syncMicRunnables, so it is cancelled twice; removing
        // a callback that is not queued does nothing.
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

    @Override
    protected void onRtcRoomCreate(IRtcRoom rtcRoom) {
        // Gives the new room a GroupClassStrategy built from the module config, plan info and
        // course info. A null room is skipped.
        if (rtcRoom != null){
            rtcRoom.setStrategy(mContext, new GroupClassStrategy(mLiveRoomProvider, mInitModuleJsonStr, mDataStorage.getPlanInfo(), mDataStorage.getCourseInfo()));
        }
    }

    @Override
    protected void onJoinRtcRoom(final int reason) {
        // Runs on the main thread. The group info is refreshed from the shared data before the
        // view updates. The pager returned by createPager is not stored in rtcPager here.
        LiveMainHandler.post(() -> {
                mGroupsInfo = mGroupClassShareData.getGroupInfo();
                createPager();
                updateView();

        });
    }

    /**
     * Fills in a group's energy total only when it is 0, by summing its members. For example, own
     * members with 3 and 4 give 7. A nonzero total is kept. mGroupsInfo must be non-null.
     */
    private void setEnergyTotal() {
        int selfEnergy = mGroupsInfo.getMyGroupEnergy();
        if (selfEnergy == 0) {
            List<GroupHonorStudent> list = mGroupsInfo.getSelfList();
            if (list != null) {
                int ownerEnergy = 0;
                for (GroupHonorStudent bean : list) {
                    ownerEnergy += bean.getEnergy();
                }
                mGroupsInfo.setMyGroupEnergy(ownerEnergy);
            }
        }
        int otherEnergy = mGroupsInfo.getOtherGroupEnergy();
        if (otherEnergy == 0) {
            List<GroupHonorStudent> list = mGroupsInfo.getRivalList();
            if (list != null) {
                int ownerEnergy = 0;
                for (GroupHonorStudent bean : list) {
                    ownerEnergy += bean.getEnergy();
                }
                mGroupsInfo.setOtherGroupEnergy(ownerEnergy);
            }
        }
    }

    private class GroupEnergyEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            // The int under the "pluginId" key is passed as the first argument of updateEnergy.
            int stuId = data.getInt("pluginId");
            int newEnergy = data.getInt("newAddEnergy");
            updateEnergy(stuId, newEnergy);
        }
    }

    /** 更新能量值 */
    public void updateEnergy(int energyPid, int newEnergy) {
        // The remaining energy, gold, card and medal methods forward to the pager and do nothing
        // while it is null.
        if (rtcPager != null) {
            rtcPager.updateEnergy(energyPid, newEnergy);
        }
    }

    public void updateGold(int goldPid, int newAddGold) {
        XesLog.dt("group3v3", "updateGold:pluginId=" + goldPid + ",goldNum=" + newAddGold);
        if (rtcPager != null) {
            rtcPager.updateGold(goldPid, newAddGold);

        }
    }

    public void displayEnergy(int energyPid, int newEnergy) {
        if (rtcPager != null) {
            rtcPager.displayEnergy(energyPid, newEnergy);
        }
    }

    public void displayGold(int goldPid, int newAddGold) {
        if (rtcPager != null) {
            if (rtcPager != null) {
                rtcPager.displayGold(goldPid, newAddGold);

            }
        }
    }


    public void displayCard(int stuId, int newAddGold) {
        if (rtcPager != null) {
            rtcPager.displayCard(stuId, newAddGold);
        }
    }

    public void updateCard(int pid, int tcpGoldNum) {
        if (rtcPager != null) {
            rtcPager.updateCard(pid, tcpGoldNum);
        }
    }

    public void updateMedal(long stuId, String url) {
        if (rtcPager != null) {
            rtcPager.updateMedal(stuId, url);
        }
    }

    public void updateHeadMedal(long stuId, String url) {
        if (rtcPager != null) {
            rtcPager.updateHeadMedal(stuId, url);
        }
    }


    public void updateAllUserMedal() {
        if (rtcPager != null) {
            rtcPager.updateAllUserMedal();
        }
    }

    /**
     * 能量值、金币和连续称号的更新事件
     */
    private class GroupEnergyGold implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            // Three operations are handled on the "group_tcp_event" channel; any other is ignored.
            if ("updateEneryByIrc".equals(operation)) {
                onUpdateEneryByIrc(data);
            } else if ("updateGoldByIrc".equals(operation)) {
                onUpdateGoldByIrc(data);
            } else if ("updateContinueNameByIrc".equals(operation)) {
                String stuIdStr = data.getString("stuIdStr");
                String continueName = data.getString("continueName");
                if (rtcPager != null) {
                    // The ID arrives as a string and is converted with parseInteger before the
                    // title update.
                    rtcPager.updateTitleByIrc(XesConvertUtils.parseInteger(stuIdStr), continueName);
                }
            }

        }
    }

    /**
     * 能量值
     *
     * @param data 事件数据
     */
    protected void onUpdateEneryByIrc(PluginEventData data) {
        // The pager first applies the energy increment and then the continue title. The completion
        // animation is checked even without a pager, though it then finds no view.
        String interactionId = data.getString("interactionId");
        int stuid = data.getInt("stuid");
        int energyType = data.getInt("energyType");
        int incrEnergy = data.getInt("incrEnergy");
        int continueRights = data.getInt("continueRights");
        String continueName = data.getString("continueName");
        if (rtcPager != null) {
            rtcPager.updateEneryByIrc(stuid, incrEnergy, energyType);
            rtcPager.updateTitleByIrc(stuid, continueName);
        }
        showPlayCompleted(stuid, energyType);
    }

    /**
     * 金币
     *
     * @param data 事件数据
     */
    protected void onUpdateGoldByIrc(PluginEventData data) {
        int stuid = data.getInt("stuid");
        int incrGolg = data.getInt("incrGold");
        updateGoldByIrc(stuid, incrGolg);
    }

    /**
     * 答题卡相关事件
     */
    private class QuestionEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            onQuestionEvent(data);
        }
    }

    /**
     * 发布答题卡的时候回调
     *
     * @param data 事件数据
     */
    protected void onQuestionEvent(PluginEventData data) {
        // Only "question_public" reacts, by closing all popups so they do not cover the new answer
        // card.
        String operation = data.getOperation();
        if ("question_public".equals(operation)) {
            loggerToDebug.d("QuestionEvent = " + data);
            hideAllPopWindow();
        }
    }

    /**
     * 能量值更新且需要播放完成动画时，播放完成动画
     */
    protected void showPlayCompleted(int stuid, int energyType) {
        // All four conditions must hold: a 1v6 tile, an interaction in progress, energy type 3,
        // and the flag set by checkAnswerStatus. A null view fails the instanceof check.
        V studentView = getStudentView(stuid);
        if (studentView instanceof Student1v6View && !TextUtils.isEmpty(mInteractId) && energyType == 3 && isNeedShowCompleted) {
            ((Student1v6View) studentView).playCompletedAnimation();
        }
    }

    /**
     * @param stuId   学生id
     * @param goldnum 金币数
     */
    public void updateGoldByIrc(int stuId, int goldnum) {
        // Unlike update, this sets the stored gold to goldnum as an absolute value rather than
        // adding to it. The pager display runs even when the student is not found.
        if (mGroupsInfo != null) {
            GroupHonorStudent info = mDataStorage.getGroupClassShareData().getStudentInfo(stuId);
            if (info != null) {
                loggerToDebug.d("updateGoldByIrc before stuId=" + stuId + ",currentGoldcount=" + info.getGold() + ",tcpgoldcount=" + goldnum);

                GoldLog.setGold(info, goldnum, "updateGoldByIrc");
            }

        }
        if (rtcPager != null) {
            rtcPager.displayGoldByIrc(stuId, goldnum);
        }
    }

    /**
     * 更新能量值和金币的信息
     * @param updateRequest 更新请求
     */
    public void update(final UpdateRequest updateRequest) {
        // Adds the request's gold increment to the local user's current gold, then lets the pager
        // apply the whole request.
        if (mGroupsInfo != null && updateRequest != null) {
            GroupHonorStudent info = mGroupsInfo.getSelfInfo();
            if (info != null) {
                loggerToDebug.d("update mygold before currentGold =" + info.getGold() + ",increate=" + updateRequest.getGoldNum());
                GoldLog.setGold(info, info.getGold() + updateRequest.getGoldNum(), "GroupClassFrameBll.update");
            }
        }
        if (rtcPager != null) {
            rtcPager.update(updateRequest);
        }
    }

    public void updateStuView(long stuId) {
        if (rtcPager != null) {
            rtcPager.updateStuView(stuId);
        }
    }

    /**
     * Always returns 0.
     */
    public int getTotalEnergy() {
        return 0;
    }

    /**
     * 获取锚点，用来实现，能量值和金币飞向头像
     *
     * @return 锚点列表
     */
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        // Returns null while the pager is missing, so callers must handle having no anchors.
        if (rtcPager != null) {
            return rtcPager.getEnergyAnchorViews();
        }
        return null;
    }

    /**
     * 互动题发布时查询答题状态
     *
     * @param jsonObject          原始数据
     * @param key                 消息类型
     * @param isNeedShowCompleted 是否需要播放完成动画
     */
    protected void checkAnswerStatus(JSONObject jsonObject, String key, boolean isNeedShowCompleted) {
        // The pub flag and ID are read from the object nested under the message key. The
        // completion flag is updated on every publish, but status is fetched only when the ID
        // differs from the current one, so a repeated publish of the same interaction does not
        // fetch again.
        if (jsonObject != null) {

            JSONObject rb = jsonObject.optJSONObject(key);
            if (rb != null) {
                if (rb.has("pub") && rb.optBoolean("pub")) {
                    String interactId = rb.optString("interactId");
                    this.isNeedShowCompleted = isNeedShowCompleted;
                    if (!TextUtils.equals(mInteractId, interactId)) {
                        mInteractId = interactId;
                        getAnswerStatusInfo(mInteractId, isNeedShowCompleted);
                    }
                }
            }
        }

    }

    /**
     * 获取答题状态
     *
     * @param interactId 互动id
     * @param showCom    是否显示完成状态
     */
    protected void getAnswerStatusInfo(final String interactId, final boolean showCom) {
        // Nothing is requested without group info, because the request needs every member ID.
        if (mGroupsInfo == null) {
            return;
        }
        XesLog.dt("group3v3", "getAnswerStatusInfo:interactId=" + interactId + ",showCom=" + showCom);
        AnswerStatusRequestParams params = new AnswerStatusRequestParams();
        params.setBizId(mDataStorage.getPlanInfo().getBizId());
        // The plan ID is stored as a string and must hold a decimal integer, or Integer.parseInt
        // throws before the request is sent.
        params.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        params.setInteractionId(interactId);
        params.setSourceId(1);
        params.setStuIds(mGroupsInfo.getAllIds());
        mGroupClassHttpManager.getAnswerStatus(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response is dropped if the interaction changed while the request was in
                // flight or the pager is gone, so stale results never reach the tiles.
                if (interactId.equals(mInteractId) && rtcPager != null) {
                    AnswerStatusEntity answerBackEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), AnswerStatusEntity.class);
                    List<AnswerStatusEntity.AnswerStatusBean> list = answerBackEntity.getStuList();
                    if (showCom) {
                        showAllCompletedView(list);
                    }
                }
            }
        });
    }

    /**
     * rtcPager must be non-null. The only caller shown checks it first.
     */
    public void showAllCompletedView(List<AnswerStatusEntity.AnswerStatusBean> list) {
        rtcPager.showAllCompletedView(list);
    }

}
