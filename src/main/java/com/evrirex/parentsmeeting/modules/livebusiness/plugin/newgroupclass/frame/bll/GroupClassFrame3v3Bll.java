/*
 * Runs the 3v3 group-class video frame on top of GroupClassFrameBll. It adds an RTC pager over the
 * whole room, an energy strip and a contribution pager, and reacts to plugin bus events for
 * questions, gold achievements and frame activation. Question events move a small state machine
 * (mInteractionId, mInteractState, isForce, isCloseResultPager) that decides whether to ask for
 * group honour, show or hide the energy strip, or fetch contribution stars. The gold total is sent
 * to teammates as a 10150 peer message on local join, remote join and each achievement, and
 * incoming 10150 messages update teammates' RTC state and tiles. A face-sticker camera exists only
 * in "in-class" mode on supported devices; it follows resume, pause and RTC events and is
 * destroyed on "in-training" or destroy.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.LiveHttpAction;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.Group3v3EnergyPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.TeamPkInClass3v3Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.UnInteractivePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3FrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.ContributeStarParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the generic base to one GroupClassUserRtcStatus per user and one Student3v3FrameView per
 * student tile.
 */
public class GroupClassFrame3v3Bll extends GroupClassFrameBll<GroupClassUserRtcStatus, Student3v3FrameView> {

    /**
     * Stays null unless the mode is "in-class", hasFaceSticker is set and AiFaceSupport reports
     * support; every use below checks for null first.
     */
    protected GroupCamera groupCamera;
    /**
     * Set true by "question_close" or read from "question_toast_end", and cleared by
     * onGetGroupHonourSuccess once it has chosen the display delay.
     */
    private boolean isForce;
    /**
     * Interaction id of the last question event, compared with the next event's id to tell whether
     * both concern the same question; getConStarRunnable also reads it when it runs.
     */
    private String mInteractionId;
    /**
     * When true, onGetGroupHonourSuccess shows the energy strip even if it is not visible; it is
     * reset to false after a honour reply or a honour error.
     */
    private boolean isCloseResultPager;
    /**
     * Question phase: 0 after "question_public", 1 after "question_toast_end", 2 after
     * "question_close".
     */
    private int mInteractState = 0;
    /**
     * Parsed once from the force-group string on the first getContributeStar call, then reused for
     * the request ids and handed to the contribution pager.
     */
    protected Groups3v3 mGroups;
    /**
     * Held in a field so onDestroy can unregister the same observer instance that the constructor
     * registered.
     */
    private final QuestionResultEvent questionResultEvent;
    /**
     * Created only in the constructor and only in class mode; while it is null, isShowEnergyView
     * returns false, so no question event reaches the strip.
     */
    private Group3v3EnergyPager group3v3EnergyPager;
    /**
     * Posted with a delay from onGetGroupHonourSuccess and removed before each repost and on
     * "question_public", so a pending fetch for an old question does not fire; it reads
     * mInteractionId when it runs, not when it is posted.
     */
    private Runnable getConStarRunnable = new Runnable() {
        @Override
        public void run() {
            getContributeStar(mInteractionId);
        }
    };
    /**
     * Latest cumulative gold from the "achieve" event; it is 0 until that event arrives, and every
     * 10150 sync sends this value.
     */
    private int totalGoldNum;
    /**
     * Created on the first displayContribute call and reused for every later result.
     */
    TeamPkInClass3v3Pager teamPkInClass3v3Pager;

    /**
     * The energy strip is decided here from the room mode at construction, and the question
     * observer is registered here rather than in initEvent.
     */
    public GroupClassFrame3v3Bll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver driver, LiveHttpAction liveHttpManager, String courseId) {
        super(liveRoomProvider, driver, "3v3_main_class", liveHttpManager, courseId);
        // Only a room that starts in class mode gets an energy pager; a later mode change in this
        // class does not create one.
        if (LiveBussUtil.isInClassMode(mDataStorage.getRoomData().getMode())) {
            createEnergyPager();
        }
        questionResultEvent = new QuestionResultEvent();
        PluginEventBus.register(driver, "question_control", questionResultEvent);

    }

    @Override
    protected void initProperty() {
        super.initProperty();

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        readRTCStatus();
        PluginEventBus.register(mDriver, "group_frame_event", new FrameViewEvent());
        // Gold achievements update the local gold display, the honour record and the medal, then
        // push the new total to the group.
        PluginEventBus.register(mDriver, "achieve", new Observer<PluginEventData>() {
            @Override
            public void onChanged(PluginEventData pluginEventData) {
                if ("achieve_data".equals(pluginEventData.getOperation())) {
                    // pluginId is passed unchanged to updateGold or displayGold.
                    int pluginId = pluginEventData.getInt("pluginId");
                    // 累积点數
                    totalGoldNum = pluginEventData.getInt("achieve_gold");
                    // 增加的点数
                    int addGoldNum = pluginEventData.getInt("achieve_gold_add");
                    // 头像勋章图标
                    String achieveMedalIcon = pluginEventData.optString("achieve_medal_icon", "");

                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                    // A non-zero increment is applied as an update, otherwise the total is
                    // redisplayed. Example: achieve_gold 120 with achieve_gold_add 20 calls
                    // updateGold(pluginId, 20); with add 0 it calls displayGold(pluginId, 120). In
                    // both cases the honour record gets 120.
                    if (addGoldNum != 0) {
                        updateGold(pluginId, addGoldNum);
                        if (userRtcStatus != null) {
                            GroupHonorStudent honorStudent = userRtcStatus.getGroupHonorStudent();
                            if (honorStudent != null) {
                                GoldLog.setGold(honorStudent, totalGoldNum, "GroupClassFrame3v3Bll.onChanged1");
                            }
                        }
                    } else {
                        int value = totalGoldNum;
                        displayGold(pluginId, value);
                        if (userRtcStatus != null) {
                            GroupHonorStudent honorStudent = userRtcStatus.getGroupHonorStudent();
                            if (honorStudent != null) {
                                GoldLog.setGold(honorStudent, value, "GroupClassFrame3v3Bll.onChanged2");
                            }
                        }
                    }
                    // An empty or missing icon leaves the current head medal as it is.
                    if (!TextUtils.isEmpty(achieveMedalIcon)) {
                        updateHeadMedal(myStuId, achieveMedalIcon);
                    }
                    // The local display is already updated at this point; without group info there
                    // are no member ids to sync, so only the message is skipped.
                    if (mGroupsInfo == null) {
                        return;
                    }
                    long[] uids = mGroupsInfo.getAllIds();
                    // Sends to all group ids, own id included; syncMicState drops own id and zero.
                    syncMicState(10150, TcpAudioStateChange.STATE_TYPE_3, totalGoldNum, false, uids);
                }
            }
        });

        // The null check keeps a second camera from being built if onModeChange already created
        // one.
        if ("in-class".equals(mode) && hasFaceSticker) {
            if (AiFaceSupport.isSupport()) {
                if (groupCamera == null) {
                    groupCamera = new GroupCamera();
                    groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                    // The camera preview is attached only when the pager already exists.
                    if (rtcPager != null) {
                        rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                    }
                }
            }
        }
    }

    /**
     * 切换视频、音频互动状态
     *
     * @param isVideo        是否视频互动
     * @param isAudio        是否音频互动
     * @param isEnableUpdate 为 true 时设为非激活状态
     */
    public void changeActiveness(boolean isVideo, boolean isAudio, boolean isEnableUpdate) {
        // isEnableUpdate true makes the frame inactive; false makes it active.
        isActive = !isEnableUpdate;
        // Video is forced on when requested; otherwise it falls back to videoAlways rather than
        // being switched off.
        if (isVideo) {
            setVideoInteract(getClass().getSimpleName(), true);
        } else {
            setVideoInteract(getClass().getSimpleName(), videoAlways);
        }
        setAudioInteract(getClass().getSimpleName(), isAudio);
        // The volume display is turned on with audio but is not turned off here when audio is off.
        if (isAudio) {
            rtcPager.showSpeechVolume(true);
        }
    }

    /**
     * Adds the strip to the "ppt" region under key "energy_strip" and centres it horizontally
     * there; if the pager already exists, it only refreshes its data.
     */
    private void createEnergyPager() {
        if (group3v3EnergyPager == null) {
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            group3v3EnergyPager = new Group3v3EnergyPager(mContext, loggerToDebug, mGroupsInfo);
            mLiveRoomProvider.addView(mDriver, group3v3EnergyPager, "energy_strip", new LiveViewRegion("ppt"));
            // Layout params are applied to the inflated view after addView.
            group3v3EnergyPager.getInflateView().setLayoutParams(layoutParams);
        } else {
            group3v3EnergyPager.updateData(mGroupsInfo);
        }
    }

    @Override
    protected GroupClassRTCPager createPager() {
        // Only one pager is created; later calls return the same instance, which covers the "all"
        // region.
        if (rtcPager == null) {
            rtcPager = new UnInteractivePager(this, mContext, mLiveRoomProvider, mDriver, loggerToDebug, mGroupClassShareData.getGroupInfo());
            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view", new LiveViewRegion("all"));
        }
        return rtcPager;
    }

    /**
     * After the base join sync, each joined member receives our current gold total.
     */
    @Override
    protected void localJoinSync(long[] uids) {
        XesLog.dt("group3v3", "localJoinSync:totalGoldNum=" + totalGoldNum);
        super.localJoinSync(uids);
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_3, totalGoldNum, false, uids);
    }

    /**
     * Only the user who just joined receives our gold total.
     */
    @Override
    protected void remoteUserJoinSync(long uid) {
        XesLog.dt("group3v3", "remoteUserJoinSync:uid=" + uid + ",totalGoldNum=" + totalGoldNum);
        super.remoteUserJoinSync(uid);
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_3, totalGoldNum, false, uid);
    }

    @Override
    protected void syncMicState(int type, int stateType, int goldCounts, boolean canShowResult, long... uids) {
        try {
            List<String> userIds = new ArrayList<>();
            JSONObject tcpJson = new JSONObject();
            JSONArray teamMateArray = new JSONArray();
            if (uids != null && uids.length > 0) {
                for (long uid : uids) {
                    // Zero ids and our own id are skipped, so a call with only our id sends
                    // nothing.
                    if (uid != 0 && myStuId != uid) {
                        teamMateArray.put(String.valueOf(uid));
                        // Recipients are addressed by nickname, so a teammate without honour data
                        // is listed in team_mate but not sent the message. Example: uids {me, 0,
                        // 101, 102} where only 101 has a nickname "n101" gives team_mate
                        // ["101","102"] and a single recipient "n101".
                        if (getUserRtcStatus(uid) != null && getUserRtcStatus(uid).getGroupHonorStudent() != null) {
                            userIds.add(getUserRtcStatus(uid).getGroupHonorStudent().getNickName() + "");
                        }
                    }
                }
            }

            // With no nickname to address, nothing is built or sent.
            if (userIds.isEmpty()) {
                return;
            }

            tcpJson.put("team_mate", teamMateArray);
            tcpJson.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", String.valueOf(myStuId));
            jsonObject.put("type", 2);
            // enable is 1 when our own RTC status reports audio enabled, else 0.
            jsonObject.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            // videoEnable is added only for state type 2 with canShowResult; the calls in this
            // class pass false, so it is left out.
            if (stateType == 2 && canShowResult) {
                jsonObject.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            jsonObject.put("goldcount", goldCounts);
            tcpJson.put("data", jsonObject);
            JSONObject allJson = new JSONObject();
            // The outer type 10150 is what onMessage matches as the node on the receiving side.
            allJson.put("type", 10150);
            allJson.put("body", tcpJson);

            String[] strings = userIds.toArray(new String[userIds.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(strings, allJson.toString(), 1);
            log2File("sendTcpMessage : " + tcpJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            // crash 收集
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * Callers reach this only after isShowEnergyView returned true, so the pager is non-null. A
     * hidden strip is refreshed only when the result pager is closing; otherwise the honour
     * request is sent and its reply shows the strip.
     */
    private void showEnergyView(boolean isCloseResultPager) {
        if (!isCloseResultPager && group3v3EnergyPager.getRootView().getVisibility() == View.GONE) {
            return;
        }
        PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));

    }

    /**
     * The strip is offered only outside "in-training", only when the pager exists, and only for
     * "slide_test", "light_question" and "slide_voice"; an empty key from the event gives false.
     */
    public boolean isShowEnergyView(String ircTypeKey) {
        //小班课轻互动不展示能量条
        if (("in-training").equals(mDataStorage.getRoomData().getMode())) {
            return false;
        }
        if (group3v3EnergyPager == null) {
            return false;
        }
        return (ircTypeKey.equals("slide_test")
                || ircTypeKey.equals("light_question")
                || ircTypeKey.equals("slide_voice"));
    }

    @Override
    public void setActive(boolean active) {
        isActive = active;
        // Deactivating removes the pager view and hides the monitor window; activating again does
        // not add the view back here.
        if (!active && rtcPager != null) {
            mLiveRoomProvider.removeView(rtcPager);
            rtcPager.hideMonitorWindow();
        }
    }

    /**
     * 设置音频互动状态
     */
    @Override
    public void setAudioInteract(String tag, boolean audioInteractOpen) {
        // The flag is kept even when no pager exists yet.
        this.mAudioInteractOpen = audioInteractOpen;
        if (null != rtcPager) {
            rtcPager.setAudioInteract(tag, audioInteractOpen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupCamera != null) {
            groupCamera.onResume();
        }
    }

    @Override
    public void updateView() {
        // Fluent mode mutes all remote video streams; otherwise they are unmuted on every refresh.
        if (mRtcRoom != null) {
            if (isFluentMode()) {
                mRtcRoom.muteAllRemoteVideo(true);
            } else {
                mRtcRoom.muteAllRemoteVideo(false);
            }
        }
        if (rtcPager != null) {
            rtcPager.updateView();
        }
    }

    @Override
    public void updateView(IStateListener listener) {
        if (rtcPager != null) {
            rtcPager.updateView(listener);
        }
    }

    /**
     * This three-argument overload does nothing in this class; the two-argument form is the one
     * that sets state.
     */
    @Override
    public void setAudioInteract(String tag, boolean audioInteractOpen, boolean mAudioInteractTeacherOpen) {
    }

    /**
     * Does nothing in this class.
     */
    @Override
    public void muteAllMode(boolean enable) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    protected void onJoinRtcRoom(int channelId) {
        super.onJoinRtcRoom(channelId);
        if (groupCamera != null) {
            groupCamera.onJoinRtcRoom(mRtcRoom, false);
        }
    }

    /**
     * Lazily resolves the local group structure, then asks the server for contribution stars of
     * the given interaction and shows the result.
     */
    public void getContributeStar(String id) {
        final GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
        if (mGroups == null) {
            // Parsing happens once; later calls reuse mGroups even if the force-group string
            // changes.
            mGroups = JsonUtil.jsonToObject(groupClassShareData.getForceGroupStr(), Groups3v3.class);
            List<GroupInfo3v3> groupsLists = mGroups.getGroups();
            List<GroupStudent> listAll = new ArrayList<>();
            if (groupsLists != null && !groupsLists.isEmpty()) {
                for (int i = 0; i < groupsLists.size(); i++) {
                    GroupInfo3v3 groupInfo = groupsLists.get(i);
                    List<GroupStudent> list = groupInfo.getList();
                    if (list != null && !list.isEmpty()) {
                        listAll.addAll(list);
                        // Marks our own student and stops scanning that group once found.
                        for (int j = 0; j < list.size(); j++) {
                            GroupStudent student = list.get(j);
                            int stuId = student.getStuId();
                            if (myStuId == stuId) {
                                student.setMe(true);
                                groupInfo.setMyGroupStudent(student);
                                break;
                            }
                        }
                    }
                    // The group whose id matches the top-level group id becomes ours and each
                    // other group becomes the opponent. Example: groups 5 and 7 with top-level id
                    // 5 make group 5 ours and 7 the opponent; with three groups the last
                    // non-matching one is kept.
                    if (groupInfo.getGroupId() == mGroups.getGroupId()) {
                        groupInfo.setMyGroup(true);
                        mGroups.setMyGroup(groupInfo);
                    } else {
                        mGroups.setOpponentGroup(groupInfo);
                    }
                }
            }

        }

        PlanInfoProxy planInfoEntity = mDataStorage.getPlanInfo();
        // Without plan info no request is sent, but mGroups stays cached.
        if (planInfoEntity == null) {
            return;
        }
        ContributeStarParmas params = new ContributeStarParmas();
        params.setBizId(planInfoEntity.getBizId());
        // The user id and plan id are parsed with Integer.parseInt, which throws
        // NumberFormatException if they are not numeric.
        params.setStuId(Integer.parseInt(mDataStorage.getUserInfo().getId()));
        params.setStuCouId(mDataStorage.getPlanInfo().getStuCouIdInt());

        params.setPlanId(Integer.parseInt(mDataStorage.getPlanInfo().getId()));
        params.setClassId(mDataStorage.getCourseInfo().getClassId());
        params.setTeamId(mDataStorage.getCourseInfo().getTeamId());

        // Group id and pk id come from the cached mGroups, not from the current share data.
        params.setGroupId(mGroups.getGroupId());
        params.setSourceId(1);
        params.setPkId(mGroups.getPkId());
        params.setIsPlayback(0);
        params.setInteractionId(id);
        // The app id comes from the plugin config of module "100" under the key
        // "getContributeStar".
        String appId = LivePluginConfigUtil.getStringValue(mLiveRoomProvider.getModule(String.valueOf(100)), "getContributeStar");
        mGroupClassHttpManager.getContributeStar(appId, params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                loggerToDebug.d("getContributeStar onPmSuccess " + responseEntity.getJsonObject().toString());
                // The JSON body is mapped to PkResultEntity; a null result shows nothing.
                PkResultEntity pkResultEntity = JsonUtil.jsonToObject(((JSONObject) responseEntity.getJsonObject()).toString(), PkResultEntity.class);
                if (pkResultEntity != null) {
                    //展示 贡献度
                    displayContribute(pkResultEntity, groupClassShareData);
                }
            }

            // Failures and errors are only logged; there is no retry.
            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                loggerToDebug.d("getContributeStar===onPmFailure");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                loggerToDebug.d("getContributeStar===onPmError");
            }
        });
    }

    //展现贡献度
    public void displayContribute(PkResultEntity pkResultEntity, GroupClassShareData groupClassShareData) {
        if (teamPkInClass3v3Pager == null) {
            teamPkInClass3v3Pager = new TeamPkInClass3v3Pager(mLiveRoomProvider, mDriver, mGroups, null);
            teamPkInClass3v3Pager.isBackgroundState = false;
            mLiveRoomProvider.addView(mDriver, teamPkInClass3v3Pager, "energy_strip", new LiveViewRegion("ppt"));
        }
        teamPkInClass3v3Pager.displayContribute(pkResultEntity);
    }

    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups3v3) {
        super.onGetGroupHonourSuccess(groups3v3);
        loggerToDebug.d("onGetGroupHonourSuccess");
        if (group3v3EnergyPager != null) {
            if (group3v3EnergyPager.getVisibility() == View.VISIBLE || isCloseResultPager || ((isShowPkView()) && isForce)) {
                // Any pending star fetch is removed before a new schedule is chosen.
                LiveMainHandler.removeCallbacks(getConStarRunnable);
                int timeDelay = 5000;
                boolean isLoadContribute = false;
                // The default is to show for 5000 ms; on a forced PK close the strip is shown for
                // 2500 ms and the star fetch runs once that delay ends.
                if (isShowPkView() && isForce) {
                    timeDelay = 2500;
                    isLoadContribute = true;
                }
                // Cleared here so a later honour reply cannot reuse the force flag of an earlier
                // close.
                isForce = false;
                group3v3EnergyPager.updateData(groups3v3);
                group3v3EnergyPager.showEnergyView(true);
                group3v3EnergyPager.hideEnergyView(timeDelay);
                isCloseResultPager = false;
                if (isLoadContribute) {
                    LiveMainHandler.postDelayed(getConStarRunnable, timeDelay);
                }
            }
        }
        if (groupCamera != null) {
            // The camera receives our continue name from the honour data; the rights value is only
            // logged.
            GroupHonorStudent selfInfo = groups3v3.getSelfInfo();
            if (selfInfo != null) {
                int rights = selfInfo.getContinueRights();
                String name = selfInfo.getContinueName();
                XesLog.dt("group3v3", "onGetGroupHonour:rights=" + rights + ",name=" + name);
                groupCamera.setContinueName(name);
            }
        }
    }

    @Override
    public void localUserJoindWithUidRtc(final long uid) {
        super.localUserJoindWithUidRtc(uid);
        if (groupCamera != null) {
            groupCamera.localUserJoindWithUid(uid);
        }
    }

    @Override
    public void didOfflineOfUidRtc(long uid) {
        super.didOfflineOfUidRtc(uid);
        // The camera is told only when our own uid goes offline.
        if (groupCamera != null && myStuId == uid) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    @Override
    protected void onGetGroupHonourError() {
        super.onGetGroupHonourError();
        if (group3v3EnergyPager != null) {
            group3v3EnergyPager.hideEnergyView(5000);
            isCloseResultPager = false;
        }
    }

    @Override
    protected void onUpdateEneryByIrc(PluginEventData pluginEventData) {
        super.onUpdateEneryByIrc(pluginEventData);
        int stuId = pluginEventData.getInt("stuid");
        int energyType = pluginEventData.getInt("energyType");
        int currentQueta = pluginEventData.getInt("incrEnergy");
        if (groupCamera != null) {
            String name = pluginEventData.getString("continueName");
            // The camera takes the continue name only from our own energy events.
            if (stuId == myStuId) {
                groupCamera.setContinueName(name);
            }
        }
        if (group3v3EnergyPager != null) {
            if (stuId == myStuId && energyType == 3) {
                group3v3EnergyPager.updateMyEnergy(currentQueta, mGroupsInfo);
            } else {
                group3v3EnergyPager.updateEnergyByTcp(mGroupsInfo);
            }
        }
    }

    @Override
    public void onMessage(String node, String cmd) {
        super.onMessage(node, cmd);
        if ("10150".equals(node)) {
            try {
                JSONObject jsonObject = new JSONObject(cmd);
                RtcStateChange rtcStateEntity = JsonUtil.getEntityFromJson(jsonObject.optString("body"), RtcStateChange.class);
                if (rtcStateEntity == null || rtcStateEntity.data == null) {
                    return;
                }
                try {
                    if (mRtcRoom == null) {
                        return;
                    }
                    // An unparsable id becomes 0.
                    long uid = XesConvertUtils.tryParseLong(rtcStateEntity.data.id, 0L);
                    GroupClassUserRtcStatus rtcStateEntityTemp = getUserRtcStatus(uid);
                    // Unknown users and our own echo are ignored, so only teammates' stored state
                    // is changed.
                    if (rtcStateEntityTemp == null || rtcStateEntityTemp.getStuId() == myStuId) {
                        return;
                    }
                    RtcStateUtils.updateStateByIrc(rtcStateEntity, rtcStateEntityTemp);
                    if (iGroupClassView != null) {
                        iGroupClassView.updateStudentUI(uid);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onModeChange(String newMode) {
        // The old mode is read before super runs; an unchanged mode returns before the camera
        // logic.
        String oldMode = mode;
        super.onModeChange(newMode);
        if (TextUtils.equals(oldMode, newMode)) {
            return;
        }
        // Entering "in-class" builds the camera and reports our user id as joined at once;
        // entering "in-training" destroys it. Other modes leave it unchanged.
        if ("in-class".equals(newMode)) {
            if (hasFaceSticker) {
                if (AiFaceSupport.isSupport()) {
                    groupCamera = new GroupCamera();
                    groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                    if (rtcPager != null) {
                        rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                    }
                    groupCamera.localUserJoindWithUid(Integer.parseInt(mDataStorage.getUserInfo().getId()));
                }
            }
        } else if ("in-training".equals(newMode)) {
            if (groupCamera != null) {
                groupCamera.destory();
                groupCamera = null;
            }
        }
        // mode is assigned here after the camera work.
        mode = newMode;
    }

    @Override
    public void initAudioState(long uid) {
        String teacherId = mDataStorage.getTeacherInfo().getId();
        if (TextUtils.equals(teacherId, String.valueOf(uid))) {
            return;
        }
        if (!isActive) {
            return;
        }
        if (null != mRtcRoom) {
            mRtcRoom.enableAudioNetStream(uid, false);
        }
        LiveMainHandler.post(() -> {
                    // The status is read when the posted task runs.
                    Student3v3FrameView studentView = rtcPager.getStudentView(uid);
                    if (studentView != null) {
                        studentView.setUserStatus(getUserRtcStatus(uid));
                        studentView.invalidate();
                    }
                }
        );
    }

    @Override
    public void initVideoState(long uid) {
        String teacherId = mDataStorage.getTeacherInfo().getId();
        if (TextUtils.equals(teacherId, String.valueOf(uid))) {
            return;
        }
        if (!isActive) {
            return;
        }
        GroupClassUserRtcStatus rtcStateEntityTemp = getUserRtcStatus(uid);
        if (null != mRtcRoom) {
            mRtcRoom.enableVideoNetStream(uid, false);
        }
        LiveMainHandler.post(() -> {
                    Student3v3FrameView studentView = rtcPager.getStudentView(uid);
                    if (studentView != null) {
                        studentView.setUserStatus(rtcStateEntityTemp);
                        studentView.invalidate();
                    }
                }
        );
    }

    @Override
    public void onPause() {
        super.onPause();
        if (groupCamera != null) {
            groupCamera.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PluginEventBus.unregister("question_control", questionResultEvent);
        if (mRtcRoom != null) {
            mRtcRoom.destroy();
        }
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }
    }

    /**
     * Returns false in this class, so the PK-specific branches of the question handler and of
     * onGetGroupHonourSuccess are not taken.
     */
    public boolean isShowPkView() {
        return false;
    }

    /**
     * Moves the question state machine on "question_public", "question_toast_end" and
     * "question_close" events.
     */
    private class QuestionResultEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("question_toast_end".equals(pluginEventData.getOperation())) {
                loggerToDebug.d("question_toast_end===" + pluginEventData.toString());
                // Both flags are stored before the energy-strip check, so they also change for
                // questions that have no strip.
                isCloseResultPager = pluginEventData.optBoolean("isShowResultView", false);
                isForce = pluginEventData.optBoolean("isForce", false);

                //区分是否 有能量条的互动题
                String ircTypeKey = pluginEventData.optString("ircTypeKey", "");
                if (!isShowEnergyView(ircTypeKey)) {
                    return;
                }
                String id = pluginEventData.optString("interactionId", "");
                // When a result pager is closing, a matching PK close asks for honour; otherwise a
                // forced close goes through showEnergyView and an unforced one shows the strip
                // with its current data.
                if (isCloseResultPager) {
                    boolean isShowPK = isShowPkView() && TextUtils.equals(mInteractionId, id) && mInteractState == 2;
                    if (isForce) {
                        if (isShowPK) {
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
                        } else {
                            showEnergyView(isCloseResultPager);
                        }
                    } else {
                        if (isShowPK) {
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
                        } else {
                            if (group3v3EnergyPager != null) {
                                group3v3EnergyPager.showEnergyView(false);
                            }
                        }
                    }
                }
                // Only strip questions reach this point, so the id and phase 1 are recorded only
                // for them.
                mInteractionId = id;
                mInteractState = 1;
            } else if ("question_close".equals(pluginEventData.getOperation())) {
                loggerToDebug.d("question_close===" + pluginEventData.toString());
                // A close always sets isForce, even for questions without a strip.
                isForce = true;
                isCloseResultPager = pluginEventData.optBoolean("isShowResultView", false);
                //区分是否 有能量条的互动题
                String ircTypeKey = pluginEventData.optString("ircTypeKey", "");
                if (!isShowEnergyView(ircTypeKey)) {
                    return;
                }
                boolean isAnswer = pluginEventData.optBoolean("isAnswer", false);
                String id = pluginEventData.optString("interactionId", "");
                // For a matching PK question, phase 0 asks for honour only when an answer was
                // given, phase 1 hides the strip after 10 ms and fetches stars at once, and phase
                // 2 does nothing.
                if (isShowPkView() && TextUtils.equals(mInteractionId, id)) {
                    if (mInteractState == 0) {
                        if (isAnswer) {
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
                        }
                    } else if (mInteractState == 1) {
                        if (group3v3EnergyPager != null) {
                            group3v3EnergyPager.hideEnergyView(10);
                        }
                        getContributeStar(id);
                    }
                } else {
                    showEnergyView(isCloseResultPager);
                }
                mInteractionId = id;
                mInteractState = 2;
            } else if ("question_public".equals(pluginEventData.getOperation())) {
                loggerToDebug.d("question_public===" + pluginEventData.toString());
                mInteractionId = pluginEventData.optString("interactionId", "");
                mInteractState = 0;
                LiveMainHandler.removeCallbacks(getConStarRunnable);
                if (group3v3EnergyPager != null) {
                    group3v3EnergyPager.hideEnergyView(10);
                }
                if (teamPkInClass3v3Pager != null) {
                    teamPkInClass3v3Pager.closeContributePage();
                }
            }
        }
    }

    /**
     * Applies frame activation, view refresh and own-stream requests from the "group_frame_event"
     * bus.
     */
    private class FrameViewEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("change_frame_active".equals(pluginEventData.getOperation())) {
                boolean videoActive = pluginEventData.getBoolean("videoActive");
                boolean audioActive = pluginEventData.getBoolean("audioActive");
                boolean muteFrameRtcUpdate = pluginEventData.getBoolean("muteFrameRtcUpdate");
                // After activeness changes, updateView applies the fluent-mode mute state and
                // refreshes the pager.
                changeActiveness(videoActive, audioActive, muteFrameRtcUpdate);
                updateView();
            } else if ("update_student_view".equals(pluginEventData.getOperation())) {
                updateView();
            } else if ("enable_video_audio".equals(pluginEventData.getOperation())) {
                boolean videoActive = pluginEventData.getBoolean("videoActive");
                boolean audioActive = pluginEventData.getBoolean("audioActive");
                // Before the RTC room is joined this event is ignored. Otherwise it sets our own
                // outgoing audio and video to the requested flags.
                if (mRtcRoom == null) {
                    return;
                }
                // The renderer view for our own uid is obtained before our audio and video streams
                // are enabled or disabled.
                mRtcRoom.obtainRendererView(myStuId);
                mRtcRoom.enableAudioNetStream(myStuId, audioActive);
                mRtcRoom.enableVideoNetStream(myStuId, videoActive);
            }
        }
    }
}
