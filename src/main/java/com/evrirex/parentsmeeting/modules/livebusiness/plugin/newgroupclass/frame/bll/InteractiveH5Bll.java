/*
 * Runs a group speaking session over RTC inside a live class. It builds a pager that shows only
 * the group members reported as online, opens or closes the session when commanded, and keeps each
 * member's audio stream, video stream and tile in step. Input arrives three ways: peer messages
 * through onMessage (type "101" can end the session, "10150" updates a remote member), RTC
 * callbacks inherited from the base class (join, first frame, offline, volume), and the
 * "group_frame_event" bus. The pieces share mInteractId (the current interaction, "" when closed),
 * onlineUsers (which decides whether a stream is enabled), isMuteMode and the
 * rtcPager/iGroupClassView pair. openVideoSpeech and closeVideoSpeech run on the main handler;
 * onJoinRtcRoom then activates the room and refreshes every member; onDestroy undoes it all.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange.FullChangeEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.SpeechGesture;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.SpeechSendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.MotivateTcpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.InteractiveH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teachinteraction.bll.InteractiveCourseWareAction;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveH5Bll extends GroupClassFrameBll<GroupClassUserRtcStatus, Student3v3View> implements InteractiveCourseWareAction {
    /**
     * 是否打包发送IRC
     */
    boolean isPackageIrc = false;
    /**
     * 静音模式
     */
    private boolean isMuteMode = false;
    /**
     * 主动互动是否显示
     */
    boolean isShow = false;
    /**
     * 缓存的全屏状态
     */
    boolean lastFullState = false;
    /**
     * 同时发言手势
     */
    SpeechGesture speechGesture;
    /**
     * 互动Id
     */
    private String mInteractId;
    /**
     * Set by startSwitchAudio(true) when no RTC room exists yet, so that onRtcRoomCreate can start
     * the audio switch once the room arrives; cleared on stop and in onDestroy.
     */
    private boolean switchPlayer;
    /**
     * Created only in initFaceStick, when hasFaceSticker is set and AiFaceSupport reports support.
     * While it is non-null, obtainRendererView returns null for the local student.
     */
    protected GroupCamera groupCamera;
    /**
     * Registered on the bus only in "in-class" mode, so in other modes it stays null.
     */
    private ViewEvent viewEvent;
    /**
     * 是否收集数据
     */
    private boolean isCollectData = true;
    /**
     * Gathers each remote uid at most once, and only while both isCollectData and isPackageIrc are
     * true.
     */
    private final List<Long> uidArrayList = new ArrayList<>();
    /**
     * Created lazily either in onRtcRoomCreate or in startSwitchAudio, whichever first has a room;
     * stopped when the session closes and released in onDestroy.
     */
    private SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;
    /**
     * The anchor-side list given to showInteractivePager. initAudioState and initVideoState enable
     * a user's network stream only if the uid is in this list, so while it is null every stream
     * they touch is disabled.
     */
    private List<Integer> onlineUsers;
    /**
     * Handed to iGroupClassView.updateView in onJoinRtcRoom so the view can ask for per-user
     * stream setup; set to null in onDestroy.
     */
    IStateListener stateListener = new IStateListener() {
        @Override
        public void initVideoState(long uid) {
            InteractiveH5Bll.this.initVideoState(uid);
        }

        @Override
        public void initAudioState(long uid) {
            InteractiveH5Bll.this.initAudioState(uid);
        }
    };
    BaseLivePluginDriver pluginDriver;
    /**
     * Passed unchanged to SpeechGesture when the gesture helper is built.
     */
    private int pattern;

    public InteractiveH5Bll(BaseLivePluginDriver pluginDriver, String channelNameId, int pattern) {
        super(pluginDriver.getLiveRoomProvider(), pluginDriver, channelNameId, pluginDriver.getLiveRoomProvider().getHttpManager(), pluginDriver.getInitModuleJsonStr());
        // Aliases the view interface to whatever rtcPager holds once the base constructor has run;
        // createPager fills rtcPager later only if it is still null.
        this.iGroupClassView = rtcPager;
        this.pluginDriver = pluginDriver;
        this.pattern = pattern;
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        // True only when the config value is exactly "1"; a missing or different value leaves it
        // false. While true and collecting, remoteUserJoinWitnUidRtc gathers uids instead of
        // posting a delayed mic-state sync.
        this.isPackageIrc = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC"));
        // Set after super.initProperty, so initFaceStick's guard fails unless something sets it
        // back to true.
        this.hasFaceSticker = false;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only in-class mode subscribes to view-refresh events and sets up the face camera.
        if ("in-class".equals(mode)) {
            viewEvent = new ViewEvent();
            PluginEventBus.register(mDriver, "group_frame_event", viewEvent);
            initFaceStick();
        }
    }

    /**
     * 初始化美颜
     */
    private void initFaceStick() {
        // The camera is created once and reused. If the local user has already joined RTC, the
        // camera is told now, because the join callback may already have fired.
        if (hasFaceSticker && AiFaceSupport.isSupport()) {
            if (groupCamera == null) {
                groupCamera = new GroupCamera();
                groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                if (rtcPager != null) {
                    rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                }
            }
            GroupClassUserRtcStatus userRtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus("", myStuId, GroupClassUserRtcStatus.class);
            if (userRtcStatus.isJoined()) {
                groupCamera.localUserJoindWithUid(myStuId);
            }
        }
    }

    public void initView() {
    }

    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups) {
        // Clears the pending-request flag before the data is applied, so a later refresh can be
        // issued.
        requesting = false;
        if (rtcPager != null) {
            rtcPager.updateData(groups);
        }
        onCheckPermission(groups);
        loggerToDebug.d("onGetGroupHonourSuccess");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the foreground re-applies the local student's stream state and tile in
        // in-class mode.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            initVideoState(myStuId);
            initAudioState(myStuId);
        }
        if (groupCamera != null) {
            groupCamera.onResume();
        }
    }

    @Override
    public void showInteractivePager(List<Integer> onlineUsers, boolean singleMode) {
        // onlineUsers is stored before createPager because the first pager is built from
        // adapterOnlineUser(onlineUsers, true); the data is then replaced with the result for the
        // real singleMode.
        this.isShow = true;
        this.onlineUsers = onlineUsers;
        checkGroupData();
        createPager();
        rtcPager.updateData(adapterOnlineUser(onlineUsers, singleMode));
        if (rtcPager instanceof InteractiveH5Pager) {
            ((InteractiveH5Pager) rtcPager).setSingleMode(singleMode);
        }
        updateView();
    }

    /**
     * 主动互动定制给rtcUI使用
     *
     * @param onlineUsers 传主播端列表
     */
    public GroupHonorGroups3v3 adapterOnlineUser(List<Integer> onlineUsers, boolean singleMode) {
        // Returns null when the share data, its group info or the online list is missing or empty.
        // Example: selfList stuIds 11, 12, 13 and onlineUsers [11, 13] give 11 and 13 when
        // singleMode is false; when it is true, only whichever of those has isMe() set is kept.
        if (mGroupClassShareData == null || mGroupClassShareData.getGroupInfo() == null || onlineUsers == null || onlineUsers.size() == 0) {
            return null;
        }
        GroupHonorGroups3v3 groups3v3 = new GroupHonorGroups3v3();

        GroupHonorInfo3v3 groupHonorInfo3v3 = new GroupHonorInfo3v3();
        // Copies the self group's id, name, icon, energy and my-group flag into a fresh holder.
        // The empty student list is attached before the loop fills it, so the added students
        // appear in the returned object.
        groupHonorInfo3v3.setGroupId(mGroupClassShareData.getGroupInfo().getSelfGroup().getGroupId());
        groupHonorInfo3v3.setGroupName(mGroupClassShareData.getGroupInfo().getSelfGroup().getGroupName());
        groupHonorInfo3v3.setGroupNameIcon(mGroupClassShareData.getGroupInfo().getSelfGroup().getGroupNameIcon());
        groupHonorInfo3v3.setGroupEnergy(mGroupClassShareData.getGroupInfo().getSelfGroup().getGroupEnergy());
        groupHonorInfo3v3.setMyGroup(mGroupClassShareData.getGroupInfo().getSelfGroup().isMyGroup());

        List<GroupHonorStudent> honorStudents = new ArrayList<>();
        groupHonorInfo3v3.setList(honorStudents);
        groups3v3.setSelf(groupHonorInfo3v3);

        if (mGroupClassShareData != null || mGroupClassShareData.getGroupInfo() != null) {
            List<GroupHonorStudent> selfList = mGroupClassShareData.getGroupInfo().getSelfList();
            // Membership is tested by boxing each int stuId and calling contains on the online
            // list.
            for (GroupHonorStudent student : selfList) {
                if (onlineUsers.contains(student.getStuId())) {
                    if (singleMode) {
                        if (student.isMe()) {
                            honorStudents.add(student);
                        }
                    } else {
                        honorStudents.add(student);
                    }
                }
            }
        }
        return groups3v3;
    }

    @Override
    public void hideInteractivePager() {
        // Clears isShow and resets per-member volumes, then runs the full onDestroy teardown.
        this.isShow = false;
        resetRtcStatus();
        destroy();
    }

    @Override
    public void setRemoteVolume(int uid, int volume) {
        // Ignored unless the pager is shown and an RTC room exists.
        if (isShow && mRtcRoom != null) {
            mRtcRoom.setRemoteVolume(uid, volume);
        }
    }

    @Override
    public void onMessage(String type, String msg) {
        // 解析数据
        JSONObject jsonObject = null;
        try {
            // A message that is not valid JSON is logged and dropped.
            jsonObject = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        switch (type) {
            case "101":
                // 是否结束讨论
                boolean isOpen = jsonObject.optBoolean("open", false);
                if (!isOpen) {
                    classEnd();
                }
                break;
            case "10150":
                // The "body" field is itself a JSON string that is parsed into an RtcStateChange;
                // a null result or missing data aborts.
                RtcStateChange change = JsonUtil.getEntityFromJson(jsonObject.optString("body"), RtcStateChange.class);
                if (change == null || change.data == null) {
                    return;
                }
                String id = change.data.id;
                try {
                    if (mRtcRoom == null) {
                        return;
                    }
                    // A non-numeric id throws NumberFormatException, which is caught below.
                    long uid = Long.parseLong(id);
                    GroupClassUserRtcStatus mCurrentStatus = getUserRtcStatus(uid);
                    if (mCurrentStatus == null) {
                        return;
                    }
                    // Messages about the local student are ignored; only remote members' status
                    // objects are updated from IRC before their tile is redrawn.
                    if (mCurrentStatus.getStuId() == myStuId) {
                        return;
                    }
                    RtcStateUtils.updateStateByIrc(change, mCurrentStatus);
                    if (iGroupClassView != null) {
                        iGroupClassView.updateStudentUI(uid);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected GroupClassRTCPager createPager() {
        // Built at most once per lifetime; the new pager is attached to the "ppt" view region.
        if (rtcPager == null) {
            rtcPager = new InteractiveH5Pager(InteractiveH5Bll.this, mContext, mLiveRoomProvider,
                    mDriver, loggerToDebug, adapterOnlineUser(onlineUsers, true));
            mLiveRoomProvider.addView(mDriver, rtcPager,
                    "InteractionRtcView", new LiveViewRegion("ppt"));
        }
        return rtcPager;
    }

    private void handleSpeechCommand(String type, String pointStuId, boolean isAdd, int pkId, boolean isMute, boolean pointByPc) {
        View view = null;
        if (iGroupClassView != null) {
            view = iGroupClassView.getRootView();
        }
        // Opens only when the command adds a student other than the current one, and closes only
        // when it removes the current one. Example: with mInteractId "a", an add for "a" or a
        // remove for "b" does nothing.
        if (!TextUtils.equals(mInteractId, pointStuId) && isAdd) {
            GroupSpeechLog.sno100_1(mDLLogger, pointStuId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(true, view);
            // The RTC and UI work is posted to the main thread, while the publish or close event
            // is sent at once.
            LiveMainHandler.post(() -> openVideoSpeech(pointStuId, isMute));
            QuestionActionBridge.questionPublishEvent(getClass(), type, pointStuId, pkId, pointByPc);
        } else if (TextUtils.equals(mInteractId, pointStuId) && !isAdd) {
            GroupSpeechLog.sno102_1(mDLLogger, pointStuId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(false, view);
            LiveMainHandler.post(() -> closeVideoSpeech(pointStuId));
            QuestionActionBridge.questionCloseEvent(getClass(), type, pointStuId, false, pointByPc);
        }
    }

    @Override
    public void showRtcItemPopupWindow(int statusBarHeigh, int titleBarHeigh, GroupClassUserRtcStatus userStatus, AbsStudentView itemView, boolean isRemoteWolrd, boolean isTeacher) {
        // l stays {0, 0} when the item is not a Student3v3View, so the popup is placed relative to
        // the window origin.
        int[] l = new int[2];
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userStatus, false, isTeacher);
        View relativePopView;
        if (itemView instanceof Student3v3View) {
            relativePopView = ((Student3v3View) itemView).getNameView();
            relativePopView.getLocationInWindow(l);
        } else {
            relativePopView = itemView;
        }
        // Centers the popup horizontally over the name view and places it just above it: x =
        // nameLeft - (popupWidth/2 - nameWidth/2), y = nameTop - popupHeight. Example: a name at
        // (200, 500) that is 60 wide, with a 160x120 popup, gives x = 200 - (80 - 30) = 150 and y
        // = 380.
        super.showRtcItemPopupWindow(l[0] - ((popupWindow.getContentView().getMeasuredWidth() / 2) - relativePopView.getWidth() / 2),
                l[1] - popupWindow.getContentView().getMeasuredHeight(), userStatus, itemView, false, isTeacher);
    }

    private void openVideoSpeech(String pointStuId, boolean isMute) {
        // Reopening the same interaction id is a no-op.
        if (!TextUtils.equals(mInteractId, pointStuId)) {
            isMuteMode = isMute;
            mInteractId = pointStuId;
            // Resetting this flag lets the new interaction report speech again.
            reportedSpeech = false;
            if (mDataStorage != null) {
                if (mDataStorage.getGroupClassShareData() != null) {
                    GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                    GroupSpeechLog.sno100_2(mDLLogger, pointStuId, groupClassShareData.getPkId(),
                            "" + groupClassShareData.getGroupId(), GroupSpeechLog.EVENT_TYPE_POINTED_SPEECH);
                }
            }
            /* 开启音量监测*/
            monitor(true, iGroupClassView.getRootView());

            /* 缓存全屏状态*/
            if (mDataStorage != null) {
                // Full-screen state is cached before it is forced off, so closeVideoSpeech can
                // restore it.
                lastFullState = mDataStorage.getRoomData().isFullScreen();
            }
            /** 退出全屏并禁用全屏切换*/
            FullChangeEventBridge.videoFull(getClass(), false);
            FullChangeEventBridge.fullEnable(getClass(), false);
            /** 底部提示条显示*/
            liveMessageShow(1);
            /** dismiss成员长按menu*/
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            /** 检查权限*/
            onCheckPermission(mGroupsInfo);
            checkGroupData();

            // Starts moving player audio to RTC for this session; closeVideoSpeech stops it.
            startSwitchAudio(true);

            BigLiveToast.showToast("老师开启同时发言");
        }
    }

    private void closeVideoSpeech(String pointStuId) {
        // Logging, volume monitoring and full-screen restore run only when the id matches the open
        // interaction. A null id skips them, but the rest of the teardown below still runs.
        if (pointStuId != null && TextUtils.equals(mInteractId, pointStuId)) {
            GroupSpeechLog.sno102_1(mDLLogger, pointStuId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            /**关闭音量监测*/
            monitor(false, iGroupClassView != null ? iGroupClassView.getRootView() : null);

            /** 恢复全屏状态*/
            FullChangeEventBridge.videoFull(getClass(), lastFullState);
            FullChangeEventBridge.fullEnable(getClass(), true);
        }
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), true, true, true);
        GroupSpeechLog.sno102_2(mDLLogger, mInteractId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        // An empty id marks the session as closed, which lets openVideoSpeech accept any new id.
        mInteractId = "";
        if (mRtcRoom != null) {
            mRtcRoom.setActive(false);
        }
        /** 底部ui恢复*/
        liveMessageShow(0);
        if (iGroupClassView != null) {
            iGroupClassView.showSpeechVolume(false);
            iGroupClassView.setActive(true);
            iGroupClassView.updateView();
        }
        /** 移除自己*/
        if (mLiveRoomProvider != null) {
            // Only detaches the pager view; rtcPager itself stays set until onDestroy.
            mLiveRoomProvider.removeView(rtcPager);
        }
        if (speechGesture != null) {
            speechGesture.onStop(false);
        }
        startSwitchAudio(false);
    }

    @Override
    protected void onJoinRtcRoom(int code) {
        super.onJoinRtcRoom(code);
        // In mute mode all remote audio is silenced as soon as the room is joined.
        if (isMuteMode) {
            mRtcRoom.muteAllRemoteAudio(true);
        }
        mRtcRoom.setActive(true);
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), true, true, true);
        // Applies stream and tile state to every member of both groups before the view is switched
        // to interactive mode.
        invalidateAllRtc();
        iGroupClassView.setActive(false);
        iGroupClassView.showSpeechVolume(true);
        iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
        iGroupClassView.setAudioInteract(getClass().getSimpleName(), true, isMuteMode);
        iGroupClassView.updateView(stateListener);
        // The permission tip is shown against the local student's tile, and depends on the view
        // being inactive after setActive(false).
        checkPermissionTips(iGroupClassView.getStudentView(myStuId), !iGroupClassView.isActive());
        // The gesture helper is built only when the init module string "isSupportGesture" is "1",
        // and a new one is made on each join.
        if ("1".equals(ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "isSupportGesture"))) {
            speechGesture = new SpeechGesture(mContext, mLiveRoomProvider, pluginDriver, pattern);
            speechGesture.setSendMsg(new SpeechSendMsg() {
                @Override
                public void reportSpeakGesture(int speakType, final AbstractBusinessDataCallBack businessDataCallBack) {
                    // Builds the report from plan, course, user and group data; unparsable plan or
                    // user ids become 0. Any exception while filling the fields is sent to the
                    // crash report, and the request is still sent with whatever was filled in.
                    ReportSpeakParams reportSpeakParams = new ReportSpeakParams();
                    try {
                        reportSpeakParams.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
                        CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
                        if (courseInfo != null) {
                            reportSpeakParams.setClassId(courseInfo.getClassId());
                            reportSpeakParams.setTeamId(courseInfo.getTeamId());
                            reportSpeakParams.setCourseId(courseInfo.getCourseId());
                        }
                        reportSpeakParams.setStuCouId(mDataStorage.getPlanInfo().getStuCouId());
                        reportSpeakParams.setBizId(mDataStorage.getPlanInfo().getBizId());
                        reportSpeakParams.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
                        reportSpeakParams.setInteractionId(mInteractId);
                        reportSpeakParams.setIsPlayback(0);
                        reportSpeakParams.setGestureType(speakType);
                        reportSpeakParams.setSpeakType(1);
                        GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                        if (groupClassShareData != null) {
                            reportSpeakParams.setPkId(groupClassShareData.getPkId());
                        }
                    } catch (Exception e) {
                        XrsCrashReport.postCatchedException(new LiveException("group3v3", e));
                    }
                    reportSpeak(2, reportSpeakParams, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH, new HttpCallBack() {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            // On success the raw JSON goes back to the gesture helper and on to
                            // the result view, tagged with the current interaction id.
                            XesLog.dt("group3v3", "reportSpeakGesture:onPmSuccess:json=" + responseEntity.getJsonObject());
                            businessDataCallBack.onDataSucess(responseEntity.getJsonObject());
                            ResultViewBridge.onResultData(getClass(), 218, responseEntity.getJsonObject().toString(), false, false, true, mInteractId, false);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            XesLog.dt("group3v3", "reportSpeakGesture:onPmError:msg=" + responseEntity.getErrorMsg());
                            // Server-side errors and transport failures reach the helper with
                            // different error codes, HTTP_ERROR_ERROR and HTTP_ERROR_FAIL.
                            businessDataCallBack.onDataFail(HTTP_ERROR_ERROR, responseEntity.getErrorMsg());
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            XesLog.dt("group3v3", "reportSpeakGesture:onPmFailure:msg=" + msg);
                            businessDataCallBack.onDataFail(HTTP_ERROR_FAIL, msg);
                        }
                    });
                }

                @Override
                public void sendMessage(List<String> stuId, JSONObject msg, int type) {
                    // Converts the recipient list to an array and sends the message text as a peer
                    // message of the given type.
                    mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(stuId.toArray(new String[stuId.size()]), msg.toString(), type);
                }
            });
            speechGesture.onStart(mInteractId);
        }
    }

    @Override
    public void localUserJoindWithUidRtc(final long uid) {
        super.localUserJoindWithUidRtc(uid);
        loggerToDebug.d("Group3v3ThreeRTCPager localUserJoindWithUidRtc:uid=" + uid);

        if (mRtcRoom != null) {
            // Mute mode is applied here as well as in onJoinRtcRoom, so remote audio is silenced
            // whichever join callback runs.
            if (isMuteMode) {
                mRtcRoom.muteAllRemoteAudio(isMuteMode);
            }
            initVideoState(uid);
        }
    }

    @Override
    public void remotefirstVideoRecvWithUidRtc(long uid) {
        loggerToDebug.d("Group3v3ThreeRTCPager remotefirstVideoRecvWithUid:uid=" + uid);
        // A first frame from a remote user is the point where a renderer can be bound to that
        // user's tile.
        initVideoState(uid);
    }

    @Override
    public void remotefirstAudioRecvWithUidRtc(long uid) {
        initAudioState(uid);
    }

    @Override
    public void remoteUserJoinWitnUidRtc(long uid) {
        if (iGroupClassView == null) {
            return;
        }
        // A null view means the pager has no tile for this uid yet.
        final Student3v3View v = iGroupClassView.getStudentView(uid);
        loggerToDebug.d("remoteUserJoinWithUid " + uid + " -> " + (v == null ? "null" : "Student3v3ThreeView@" + v.hashCode()));
        if (!uidArrayList.contains(uid) && isCollectData && isPackageIrc) {
            uidArrayList.add(uid);
        }
        int delayTime = getDelayTime();
        // Unless uids are being gathered for a packaged IRC, this student's own mic state is sent
        // to the new member after getDelayTime() milliseconds.
        if (!isCollectData || !isPackageIrc) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uid);
                }
            }, delayTime);
        }
        if (v != null) {
            initVideoState(uid);
            initAudioState(uid);
            LiveMainHandler.post(() -> v.invalidate());
        } else {
            // With no tile for the uid, the divide_group plugin is asked to refresh the group data
            // through the "getDivideGroup" operation.
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getDivideGroup"));
        }
    }

    @Override
    public void syncMicState(int audioStateType, int goldCount, boolean b, long... uids) {
        // Routes to the full overload with message type 10150 and state type STATE_TYPE_2.
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_2, goldCount, b, uids);
    }

    @Override
    protected void syncMicState(int tcpType, int audioStateType, int goldCount, boolean b, long... uids) {
        try {
            List<String> stuIdList = new ArrayList<>();
            JSONObject jsonObjectBody = new JSONObject();
            JSONArray teamMateIds = new JSONArray();
            if (uids != null && uids.length > 0) {
                for (long uid : uids) {
                    // Zero and the local uid are skipped. Example: uids {0, me, 21, 22}, where 22
                    // has no status, give team_mate ["21", "22"] and a recipient list holding only
                    // the nickname of 21.
                    if (uid == 0 || myStuId == uid) {
                        continue;
                    }
                    teamMateIds.put(String.valueOf(uid));
                    if (getUserRtcStatus(uid) != null &&
                            getUserRtcStatus(uid).getGroupHonorStudent() != null) {
                        stuIdList.add(getUserRtcStatus(uid).getGroupHonorStudent().getNickName() + "");
                    }
                }
            }
            // When no member yields a recipient, nothing is sent.
            if (stuIdList.isEmpty()) {
                return;
            }

            jsonObjectBody.put("team_mate", teamMateIds);    //被TCP到的成员ID
            jsonObjectBody.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject dataBody = new JSONObject();            //发送tcp命令的成员信息
            dataBody.put("id", String.valueOf(myStuId));
            dataBody.put("type", 2);
            //发送命令的学生的声音状态
            dataBody.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            //同时发言tcp时附带自己的视频状态
            if (audioStateType == 2 && b) {
                dataBody.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            dataBody.put("goldcount", goldCount);

            jsonObjectBody.put("data", dataBody);
            JSONObject ircObj = new JSONObject();
            ircObj.put("type", 10150);
            ircObj.put("body", jsonObjectBody);
            String[] stuIds = new String[stuIdList.size()];
            stuIdList.toArray(stuIds);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(stuIds,
                    ircObj.toString(),
                    1);
            log2File("sendTcpMessage : " + jsonObjectBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void didOfflineOfUidRtc(final long uid) {
        if (iGroupClassView == null) {
            return;
        }
        final Student3v3View v = iGroupClassView.getStudentView(uid);
        loggerToDebug.d("didOfflineOfUid " + uid + " -> " + (v == null ? "null" : "Student3v3ThreeView@" + v.hashCode()));
        if (v != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The local student's tile is not redrawn here when the uid is this student's
                    // own.
                    if (uid != myStuId) {
                        v.invalidate();
                    }
                }
            });
        }
        if (groupCamera != null) {
            // The face camera is told about every offline uid, whether or not it has a tile.
            groupCamera.didOfflineOfUid(uid);
        }
    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom rtcRoom) {
        super.onRtcRoomCreate(rtcRoom);
        loggerToDebug.d("onRtcRoomCreate:switchPlayer=" + switchPlayer);
        // Starts an audio switch that startSwitchAudio deferred because no room existed at the
        // time.
        if (switchPlayer) {
            if (mSwitchPlayerAudioToRtc == null) {
                mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), rtcRoom);
            }
            mSwitchPlayerAudioToRtc.start();
        }
    }

    private void startSwitchAudio(boolean start) {
        if (start) {
            // Switching is done only when LiveBussUtil.isNewRecordAndMain is true; without a room
            // yet, the request is deferred through switchPlayer.
            if (LiveBussUtil.isNewRecordAndMain(pluginDriver.getLiveRoomProvider())) {
                if (mRtcRoom != null) {
                    if (mSwitchPlayerAudioToRtc == null) {
                        mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
                    }
                    mSwitchPlayerAudioToRtc.start();
                } else {
                    switchPlayer = true;
                }
            }
        } else {
            // Stopping clears any deferred request so a later onRtcRoomCreate does not restart the
            // switch.
            switchPlayer = false;
            if (mSwitchPlayerAudioToRtc != null) {
                mSwitchPlayerAudioToRtc.stop();
            }
        }
    }

    @Override
    public void reportAudioVolumeOfSpeakerRtc(long uid, int totalVolume) {
        // A uid of 0 stands for the local speaker and is mapped to myStuId before the pager draws
        // the volume.
        if (uid == 0) {
            uid = myStuId;
        }
        if (rtcPager != null) {
            rtcPager.reportAudioVolumeOfSpeaker(uid, totalVolume);
        }
        if (uid == 0 || myStuId == uid) {
            return;
        }

    }

    public void invalidateAllRtc() {
        // Returns early when there is no share data; otherwise it applies state to each student of
        // the self group and then of the rival group.
        if (mDataStorage == null || mDataStorage.getGroupClassShareData() == null) {
            return;
        }

        GroupHonorInfo3v3 selfGroup = mDataStorage.getGroupClassShareData().getGroupInfo().getSelfGroup();
        if (selfGroup != null) {
            for (GroupHonorStudent student : selfGroup.getList()) {
                initVideoState(student.getStuId());
                initAudioState(student.getStuId());
            }
        }

        GroupHonorInfo3v3 rival = mDataStorage.getGroupClassShareData().getGroupInfo().getRival();
        if (rival != null) {
            for (GroupHonorStudent student : rival.getList()) {
                initVideoState(student.getStuId());
                initAudioState(student.getStuId());
            }
        }
    }

    public void resetRtcStatus() {
        // Needs a room and share data. Each member of both groups that has an RTC status gets
        // volume 100 through setRemoteVolume, which still applies the isShow check.
        if (mRtcRoom == null) {
            return;
        }
        if (mDataStorage == null || mDataStorage.getGroupClassShareData() == null) {
            return;
        }

        GroupHonorInfo3v3 selfGroup = mDataStorage.getGroupClassShareData().getGroupInfo().getSelfGroup();
        if (selfGroup != null) {
            for (GroupHonorStudent student : selfGroup.getList()) {
                if (getUserRtcStatus(student.getStuId()) != null) {
                    setRemoteVolume(student.getStuId(), 100);
                }
            }
        }

        GroupHonorInfo3v3 rival = mDataStorage.getGroupClassShareData().getGroupInfo().getRival();
        if (rival != null) {
            for (GroupHonorStudent student : rival.getList()) {
                if (getUserRtcStatus(student.getStuId()) != null) {
                    setRemoteVolume(student.getStuId(), 100);
                }
            }
        }
    }

    @Override
    public void initAudioState(final long uid) {
        // The teacher's stream is never touched here.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mRtcRoom != null) {
            // The uid is narrowed to int to look it up in onlineUsers; a uid that is not listed
            // has its audio stream disabled.
            boolean b = onlineUsers != null && onlineUsers.contains((int) uid);
            mRtcRoom.enableAudioNetStream(uid, b);
            if (getUserRtcStatus(uid) != null) {
                // Re-applies the volume stored in the member's status, so the volume survives a
                // stream reset.
                setRemoteVolume((int) uid, getUserRtcStatus(uid).getVolume());
            }
        }
        // The tile is redrawn on the main thread, and the view is looked up again there because it
        // may have been destroyed in the meantime.
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                final Student3v3View v = iGroupClassView.getStudentView(uid);
                if (v != null) {
                    v.invalidate();
                }
            }
        });
    }

    @Override
    protected void onSmoothChange(boolean leftToRight) {
        super.onSmoothChange(leftToRight);
    }

    @Override
    public void initVideoState(final long uid) {
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mRtcRoom != null) {
            boolean b = onlineUsers != null && onlineUsers.contains((int) uid);
            // Video is enabled or disabled by the same onlineUsers rule as audio.
            mRtcRoom.enableVideoNetStream(uid, b);
        }
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                final Student3v3View v = iGroupClassView.getStudentView(uid);
                loggerToDebug.d("Group3v3ThreeRTCPager initVideoState:uid=" + uid + ",item=" + (v == null));
                if (v != null) {
                    if (mRtcRoom != null) {
                        SurfaceView renderView = obtainRendererView(uid);
                        if (renderView != null) {
                            // The renderer is attached only if it differs from the tile's current
                            // one, so repeated calls just redraw without attaching it again.
                            if (!renderView.equals(v.getVideoView())) {
                                v.setVideoView(renderView);
                            }
                            v.invalidate();
                        }
                    }
                }
            }
        });
    }

    /**
     * 老师开启主动视频时，取得sdk 渲染view
     */
    @Override
    protected SurfaceView obtainRendererView(long uid) {
        // With a face camera, the local preview comes from the camera texture, so no SDK view is
        // made and initVideoState leaves the local tile unchanged.
        if (myStuId == uid && groupCamera != null) {//如果是自己  不需要创建view
            return null;
        }
        return super.obtainRendererView(uid);
    }

    /**
     * 收到结束指令，退出同时发言房间
     */
    public void classEnd() {
        // Posted to the main thread. It passes the current mInteractId, so the matching branch in
        // closeVideoSpeech runs whenever the id is non-null.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                closeVideoSpeech(mInteractId);
            }
        });

    }

    @Override
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        // No energy anchor views are offered.
        return null;
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    @Override
    public void onDestroy() {
        // The base teardown runs first. The gesture helper is stopped before the pager is
        // destroyed and removed, and both view references are nulled so that callbacks checking
        // iGroupClassView return early.
        super.onDestroy();
        switchPlayer = false;
        PluginEventBus.unregister("group_frame_event", viewEvent);
        dismissPopupWindow();
        stateListener = null;
        if (speechGesture != null) {
            speechGesture.onStop(true);
        }
        if (rtcPager != null) {
            rtcPager.onDestroy();
            mLiveRoomProvider.removeView(rtcPager);
            rtcPager = null;
            iGroupClassView = null;
        }
        speechGesture = null;
        if (mSwitchPlayerAudioToRtc != null) {
            mSwitchPlayerAudioToRtc.stop();
        }
        // Cleared after the audio switch is stopped, since stopping does not use it.
        pluginDriver = null;
        mSwitchPlayerAudioToRtc = null;
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }
    }

    public void updateEneryByTcp(MotivateTcpEntity tcpEntity) {

    }

    /**
     * Refreshes the student tiles only for the "update_student_view" operation; other operations
     * on the channel are ignored.
     */
    private class ViewEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            String operate = data.getOperation();
            if ("update_student_view".equals(operate)) {
                updateView();
            }
        }
    }

}
