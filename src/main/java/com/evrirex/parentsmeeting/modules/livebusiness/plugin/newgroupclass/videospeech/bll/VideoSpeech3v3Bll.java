/*
 * Runs the in-class 3v3 group video speech session, where each student's camera and microphone are
 * published over RTC and shown on per-student tiles. Messages from onMessage and RTC room
 * callbacks feed into openVideoSpeech and closeVideoSpeech. Those two methods keep mInteractId,
 * rollSpeechStatus and switchPlayer consistent, so a repeated open or close command is ignored.
 * Settings that may arrive before the room exists are stored as fields and applied in
 * onJoinRtcRoom: the mute-all flag and the pending player-audio switch. Remote joins are batched
 * and sent to teammates as a peer message of type 10150, and onDestroy unregisters the event
 * observers and releases the pager and camera.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.bll;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup.ThumbsUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.SpeechGesture;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.MotivateTcpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.InteractivePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明:视频连麦
 */
public class VideoSpeech3v3Bll extends GroupClassFrameBll<GroupClassUserRtcStatus, Student3v3View> {
    /**
     * Kept apart from the inherited mDriver so that closeVideoSpeech can ask it to destroy the
     * interactive logic; onDestroy sets it to null, and every later use checks it first.
     */
    GroupClassDriver pluginDriver;
    private int pattern;

    SpeechGesture speechGesture;
    private SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;
    /**
     * Set when the player-audio switch is requested before the RTC room exists; onJoinRtcRoom
     * reads it to start the switch once the room is ready.
     */
    private boolean switchPlayer;
    private ViewEvent viewEvent;

    /**
     * True only when the init module's "packageSendIRC" value is the string "1"; it turns on
     * batching of remote-join syncs in remoteUserJoinWitnUidRtc.
     */
    boolean isPackageIrc = false;
    /**
     * Stored instead of applied only once, because the room may not exist yet; onJoinRtcRoom and
     * localUserJoindWithUidRtc apply it again to mRtcRoom.
     */
    private boolean isMuteMode = false;

    /**
     * Reports the student's own mic (type 2) or camera (type 1) toggles to the speech log, with
     * the opened state as the opposite of the "mute" flag; any other type is ignored.
     */
    Observer<PluginEventData> myVideoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData event) {
            int type = event.getInt("type");
            boolean mute = event.getBoolean("mute");
            if (2 == type) {
                GroupSpeechLog.reportMicState(mLiveRoomProvider.getDLLogger(), GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH, mInteractId, !mute);
            } else if (1 == type) {
                GroupSpeechLog.reportVideoState(mLiveRoomProvider.getDLLogger(), GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH, mInteractId, !mute);
            }
        }
    };

    private AchieveEvent achieveEvent;

    public VideoSpeech3v3Bll(GroupClassDriver groupClassDriver,
                             String typeName,
                             boolean videoOpen, boolean audioOpen, int pattern) {
        // The live room provider, its HTTP manager and the init module JSON all come from the same
        // driver, so the driver must already hold them when it is passed in.
        super(groupClassDriver.getLiveRoomProvider(), groupClassDriver, typeName, groupClassDriver.getLiveRoomProvider().getHttpManager(),
                groupClassDriver.getInitModuleJsonStr());
        this.iGroupClassView = rtcPager;
        this.pluginDriver = groupClassDriver;
        this.pattern = pattern;
        this.mVideoInteractOpen = videoOpen;
        this.mAudioInteractOpen = audioOpen;
        // Registered during construction, so own mic and camera toggles are logged even before
        // initEvent runs; onDestroy unregisters it.
        registerVideoEvent();
    }

    private void registerVideoEvent() {
        PluginEventBus.register(pluginDriver, "my_video_open", myVideoObserver);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        isPackageIrc = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC"));
        hasFaceSticker = false;
    }

    /**
     * Registers view and achievement observers; the camera is built only in "in-class" mode when
     * face stickers are enabled and supported. If the local user has already joined RTC, the
     * camera is told at once, because the join callback may have fired before the camera existed.
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        if ("in-class".equals(mode)) {
            viewEvent = new ViewEvent();
            PluginEventBus.register(mDriver, "group_frame_event", viewEvent);
            if (hasFaceSticker && AiFaceSupport.isSupport()) {
                if (groupCamera == null) {
                    groupCamera = new GroupCamera();
                    groupCamera.init((FragmentActivity) mContext, mLiveRoomProvider, mDriver);
                    if (rtcPager != null) {
                        rtcPager.setCameraTextureView(groupCamera.getCameraTextureView());
                    }
                }
                if (mLiveRoomProvider.getRtcBridge().getUserStatus("", myStuId, GroupClassUserRtcStatus.class).isJoined()) {
                    groupCamera.localUserJoindWithUid(myStuId);
                }
            }
        }
        achieveEvent = new AchieveEvent();
        PluginEventBus.register(mDriver, "achieve", achieveEvent);
    }

    /**
     * Lets other plugins ask for a student tile refresh by sending the "update_student_view"
     * operation on "group_frame_event".
     */
    private class ViewEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            if ("update_student_view".equals(operation)) {
                updateView();
            }
        }
    }

    public void initView() {

    }

    /**
     * Routes each long-connection channel to its handler; a message body that isn't valid JSON is
     * dropped before the switch.
     */
    @Override
    public void onMessage(String channel, String msg) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        final boolean localInitTopic = jsonObject.optBoolean("local_init_topic");
        switch (channel) {
            // Channel 101 reports class state; only "open" being false ends the speech, and a
            // missing field counts as false.
            case "101":
                boolean open = jsonObject.optBoolean("open", false);
                if (!open) {
                    classEnd();
                }
                break;
            case "182":
                muteAllMode(jsonObject.optBoolean("mute", false));
                break;
            case "10150":
                // A remote student's audio or video state change: the body's data.id is the uid as
                // a string. A non-numeric id is caught as NumberFormatException and ignored.
                // Changes about the local student are skipped, because the local RTC state is the
                // source of truth for self.
                RtcStateChange rtcStateChange = JsonUtil.getEntityFromJson(jsonObject.optString("body"), RtcStateChange.class);
                if (rtcStateChange == null || rtcStateChange.data == null) {
                    return;
                }
                final String topIndex = rtcStateChange.data.id;
                try {
                    if (mRtcRoom == null) {
                        return;
                    }
                    long uid = Long.parseLong(topIndex);
                    GroupClassUserRtcStatus status = getUserRtcStatus(uid);
                    if (status == null) {
                        return;
                    }
                    if (status.getStuId() != myStuId) {
                        //视频连麦
                        RtcStateUtils.updateStateByIrc(rtcStateChange, status);

                        if (iGroupClassView == null) {
                            return;
                        }
                        iGroupClassView.updateStudentUI(uid);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            case "128":
                // A thumbs-up is shown only while a collective speech round is running.
                if (rollSpeechStatus) {
                    ThumbsUpBridge.sendCommonThumbs(getClass(), null);
                }
                break;
            case "3v3_collective_speech":
                JSONObject finalData = jsonObject.optJSONObject("3v3_collective_speech");
                boolean pub = finalData.optBoolean("pub");
                int roundNum = finalData.optInt("roundNum");
                boolean mute = finalData.optBoolean("mute", false);
                String interactId = finalData.optString("interactId");
                if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                    return;
                }
                //防止重复调用
                if (pub == rollSpeechStatus) {
                    return;
                }
                rollSpeechStatus = pub;
                if (pub) {
                    // Saved as a fallback for optBuryEnd, because closeVideoSpeech clears
                    // mInteractId.
                    openInteractId = interactId;
                    SpeechLogBridge.start(getClass(), interactId, "3v3_Group_Speech");

                } else {
                    // Runs before handleSpeechCommand posts closeVideoSpeech, so mInteractId
                    // usually still holds the id being closed when the end is logged.
                    optBuryEnd();
                    AppMainHandler.post(() -> ResultViewBridge.onIrcPub(VideoSpeech3v3Bll.class, 218, finalData.toString(), 2, 0));
                }
                handleSpeechCommand(channel, interactId, pub, roundNum, mute, localInitTopic);
                break;
            case "mode":
                // Switching to training mode ends any running speech at once, without waiting for
                // a close command.
                if (isInTraningMode()) {
                    closeVideoSpeech(mInteractId);
                }
                break;
            case "10202":
                if (speechGesture != null) {
                    try {
                        speechGesture.onReceiceMsg(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks the id for the speech-end log: mInteractId if set, else openInteractId. For example,
     * after closeVideoSpeech has reset mInteractId to "", the id saved on open "A" is used.
     */
    private void optBuryEnd() {
        String interactId;
        if (TextUtils.isEmpty(mInteractId)) {
            interactId = openInteractId;
        } else {
            interactId = mInteractId;
        }
        SpeechLogBridge.end(getClass(), interactId, "3v3_Group_Speech");
    }

    @Override
    public void muteAllMode(boolean isMuteMode) {
        this.isMuteMode = isMuteMode;
        if (mRtcRoom != null) {
            mRtcRoom.muteAllRemoteAudio(this.isMuteMode);
        }
        if (iGroupClassView != null) {
            iGroupClassView.muteAllMode(isMuteMode);
        }
    }

    private String mInteractId;
    private String openInteractId;

    /**
     * Opens only when pub is true and interactId differs from the one already open; every other
     * case takes the close path. Open and close themselves are posted to the main handler, while
     * logging, monitoring and question events run on the calling thread.
     */
    private void handleSpeechCommand(String channel, String interactId, boolean pub,
                                     int interactNum, boolean isMuteMode,
                                     boolean localInitTopic) {
        View root;
        if (iGroupClassView != null) {
            root = iGroupClassView.getRootView();
        } else {
            root = null;
        }
        if (!TextUtils.equals(mInteractId, interactId) && pub) {//开启视频连麦并且打开自己的麦克风
            GroupSpeechLog.sno100_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(true, root);
            LiveMainHandler.post(() -> openVideoSpeech(interactId, isMuteMode));
            QuestionActionBridge.questionPublishEvent(getClass(), channel, interactId, interactNum, localInitTopic);
        } else {
            GroupSpeechLog.sno102_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(false, root);
            LiveMainHandler.post(() -> closeVideoSpeech(interactId));
            QuestionActionBridge.questionCloseEvent(getClass(), channel, interactId, false, localInitTopic);
        }
    }

    //关闭视频链麦
    public void closeVideoSpeech(String interactId) {
        GroupSpeechLog.sno102_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        if (iGroupClassView != null) {
            monitor(false, iGroupClassView.getRootView());
        }
        GroupClassActionBridge.businessInteractive(getClass(), false);
        GroupSpeechLog.sno102_2(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        mAudioInteractOpen = false;
        mInteractId = "";
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        if (mRtcRoom != null) {
            mRtcRoom.setActive(false);
        }
        liveMessageShow(0);
        // 结束显示音量
        if (iGroupClassView != null) {
            iGroupClassView.showSpeechVolume(false);
            iGroupClassView.setActive(false);
        }
        if (speechGesture != null) {
            speechGesture.onStop(false);
        }
        // Also clears switchPlayer, so a switch requested while the room was still unjoined won't
        // start on a later join.
        startSwitchAudio(false);

        if (pluginDriver != null) {
            pluginDriver.destroyInteractiveBll();
        }
        isAiGesture = false;

    }

    /**
     * Last publish state from "3v3_collective_speech"; it is used both for deduplication and to
     * gate thumbs-up on channel 128.
     */
    private boolean rollSpeechStatus = false;
    boolean lastFullState = false;

    /**
     * Starts a speech round for interactId and returns early if that id is already open. For
     * example, a second open "A" does nothing, but after closeVideoSpeech has reset mInteractId,
     * open "A" runs again.
     */
    public void openVideoSpeech(String interactId, boolean isMuteMode) {
        //防止两次打开
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        this.isMuteMode = isMuteMode;
        mInteractId = interactId;
        reportedSpeech = false;
        //埋点（interactId 以及groupClassID）
        if (null != mDataStorage && null != mDataStorage.getGroupClassShareData()) {
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            GroupSpeechLog.sno100_2(mDLLogger, interactId, groupClassShareData.getPkId(), groupClassShareData.getGroupId() + "", GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH);
        }
        if (iGroupClassView != null) {
            monitor(true, iGroupClassView.getRootView());
        }


        if (mDataStorage != null) {
            // Records whether the room was full screen when the speech started.
            lastFullState = mDataStorage.getRoomData().isFullScreen();
        }

        GroupClassActionBridge.businessInteractive(getClass(), true);
        liveMessageShow(1);
        // Any open student popup is closed, because its visibility choices depended on the state
        // before the speech.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // 接收到开启连麦之后开始请求权限
        onCheckPermission(mGroupsInfo);
        startSwitchAudio(true);
        // During an AI gesture round the toast is left out.
        if (!isAiGesture) {
            BigLiveToast.showToast("老师开启同时发言");
        }

    }

    public void classEnd() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                closeVideoSpeech(mInteractId);
            }
        });
    }

    /**
     * Runs after the RTC room is joined, so mRtcRoom is used without a null check. It applies
     * state that may have arrived earlier: the mute-all flag, active flags, the audio interaction
     * state and the pending player-audio switch. The stateListener passed to updateView lets the
     * view call back into initVideoState and initAudioState.
     */
    @Override
    protected void onJoinRtcRoom(int result) {
        super.onJoinRtcRoom(result);
        if (isMuteMode) {
            mRtcRoom.muteAllRemoteAudio(true);
        }
        mRtcRoom.setActive(true);
        GroupClassActionBridge.changeFrameActiveness(getClass(), true, true, true);
        if (iGroupClassView != null) {
            iGroupClassView.setActive(true);
            iGroupClassView.showSpeechVolume(mAudioInteractOpen);
            iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
            iGroupClassView.setAudioInteract(getClass().getSimpleName(), mAudioInteractOpen,
                    isMuteMode);
            iGroupClassView.updateView(stateListener);
            super.setInterceptOldPermissionTip(true);
        }
        ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "isSupportGesture");
        if (groupCamera != null) {
            groupCamera.onJoinRtcRoom(mRtcRoom, false);
        }
        loggerToDebug.d("onRtcRoomCreate:switchPlayer=" + switchPlayer);
        // Finishes a switch that startSwitchAudio(true) deferred because the room did not exist
        // yet.
        if (switchPlayer) {
            if (mSwitchPlayerAudioToRtc == null) {
                mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
            }
            mSwitchPlayerAudioToRtc.start();
        }
    }

    /**
     * Once the RTC token is obtained, the camera gets the student's own name from the group honour
     * data, if that data has self info.
     */
    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if (groupCamera != null) {
            GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
            if (selfInfo != null) {
                int continueRights = selfInfo.getContinueRights();
                String continueName = selfInfo.getContinueName();
                XesLog.dt("group3v3", "onGetGroupHonour:rights=" + continueRights + ",name=" + continueName);
                groupCamera.setContinueName(continueName);
            }
        }
    }

    /**
     * Updates the local student's medal and head medal from "achieve_data" events; a missing value
     * is passed on as an empty string.
     */
    private class AchieveEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData event) {
            String operation = event.getOperation();
            if ("achieve_data".equals(operation)) {
                String achieveMedalWithoutUrl = event.optString("achieve_medal_without_url", "");
                String achieveMedalIcon = event.optString("achieve_medal_icon", "");
                updateMedal(myStuId, achieveMedalWithoutUrl);
                updateHeadMedal(myStuId, achieveMedalIcon);
            }
        }
    }

    @Override
    public List<AnchorViewInfo> getEnergyAnchorViews() {
        return null;
    }

    /**
     * Passed to the view in onJoinRtcRoom; onDestroy sets it to null so the view can no longer
     * reach this object through it.
     */
    IStateListener stateListener = new IStateListener() {
        @Override
        public void initVideoState(long uid) {
            VideoSpeech3v3Bll.this.initVideoState(uid);
        }

        @Override
        public void initAudioState(long uid) {
            VideoSpeech3v3Bll.this.initAudioState(uid);
        }
    };

    @Override
    protected void onSmoothChange(boolean isSmooth) {
        super.onSmoothChange(isSmooth);
    }

    /**
     * When coming back to the foreground in class mode, the student's own audio and video streams
     * are enabled and its tile is redrawn again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            initVideoState(myStuId);
            initAudioState(myStuId);
        }
        if (groupCamera != null) {
            groupCamera.onResume();
        }
        if (rtcPager != null) {
            rtcPager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (groupCamera != null) {
            groupCamera.onPause();
        }
    }

    /**
     * After the base check, the pager learns whether audio permission is granted; createPager in
     * this class always builds an InteractivePager, which the cast relies on.
     */
    @Override
    public void onCheckPermission(GroupHonorGroups3v3 groups3v) {
        super.onCheckPermission(groups3v);
        boolean hasAudioPermission = LivePermissionPopUtil.hasAudioPermission(mContext);
        if (rtcPager != null) {
            ((InteractivePager) rtcPager).onCheckPermission(hasAudioPermission);
        }
    }

    @Override
    protected void onEnergyAdd(ReportSpeakEntity data) {
        // Passes the reported energy on to the achievement plugin with source code 101 so that it
        // can show the flying-energy effect.
        AchieveEventBridge.onEnergyFlyAdd(getClass(), 101, data.getEnergy());
    }

    @Override
    protected void onMuteVideo(boolean mute, AbsStudentView view) {
        super.onMuteVideo(mute, view);
        if (rtcPager instanceof InteractivePager) {
            ((InteractivePager) rtcPager).onVideoMute(mute, getUserRtcStatus(myStuId));
        }
    }

    /**
     * Only type 1 (video) is passed on to the pager; other types end in the base handling.
     */
    @Override
    public void muteSelf(int type, boolean mute, AbsStudentView view) {
        super.muteSelf(type, mute, view);
        if (1 == type) {
            if (rtcPager instanceof InteractivePager) {
                ((InteractivePager) rtcPager).onVideoMute(mute, getUserRtcStatus(myStuId));
            }
        }
    }

    /**
     * The x and y arguments are not used: the popup is placed again from the tile's name label.
     * For example, a label at x=300 and 100 wide with a popup measured 200 wide gives xx = 300 -
     * (100 - 50) = 250, and yy is the label top minus the popup height. In an AI gesture round
     * isVisible is forced to false.
     */
    @Override
    public void showRtcItemPopupWindow(int x, int y, GroupClassUserRtcStatus userRtcStatus, AbsStudentView absStudentView, boolean isVisible, boolean isRtc) {
        View anchorView = absStudentView;
        int[] location = new int[2];

        if (isAiGesture) {
            popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus, false, isRtc);
        } else {
            popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus, isVisible, isRtc);
        }

        // For other view types, location stays at 0,0 and the tile itself is the anchor.
        if (absStudentView instanceof Student3v3View) {
            anchorView = ((Student3v3View) absStudentView).getNameView();
            anchorView.getLocationInWindow(location);
        }
        int xx = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - anchorView.getWidth() / 2);
        int yy = location[1] - popupWindow.getContentView().getMeasuredHeight();

        if (isAiGesture) {
            super.showRtcItemPopupWindow(xx, yy, userRtcStatus, absStudentView, false, isRtc);
        } else {
            super.showRtcItemPopupWindow(xx, yy, userRtcStatus, absStudentView, isVisible, isRtc);
        }

    }

    @Override
    protected GroupClassRTCPager createPager() {
        if (rtcPager == null) {
            rtcPager = new InteractivePager(this, mContext, mLiveRoomProvider, mDriver, loggerToDebug,
                    mGroupClassShareData.getGroupInfo(), hasFaceSticker);
            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view", new LiveViewRegion("all"));
        }
        return rtcPager;
    }

    /**
     * Unregisters the three bus observers and releases the popup, gesture, pager, audio switch and
     * camera. Fields are set to null after use, so callbacks that arrive later find null and do
     * nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending batched mic-state sync so it cannot fire after destroy.
        LiveMainHandler.removeCallbacks(syncRunnable);
        switchPlayer = false;
        PluginEventBus.unregister("group_frame_event", viewEvent);
        PluginEventBus.unregister("achieve", achieveEvent);
        PluginEventBus.unregister("my_video_open", myVideoObserver);

        dismissPopupWindow();
        stateListener = null;
        if (speechGesture != null) {
            speechGesture.onStop(true);
        }
        if (rtcPager != null) {
            mLiveRoomProvider.removeView(rtcPager);
            rtcPager = null;
            iGroupClassView = null;
        }
        speechGesture = null;
        if (mSwitchPlayerAudioToRtc != null) {
            mSwitchPlayerAudioToRtc.stop();
        }
        pluginDriver = null;
        mSwitchPlayerAudioToRtc = null;
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }

    }

    /**
     * 缓存消息
     */
    private final List<Long> uidArrayList = new ArrayList<>();
    /**
     * Starts true, and only syncRunnable sets it to false; after the first batch is sent, every
     * later join is synced alone.
     */
    private boolean isCollectData = true;
    protected GroupCamera groupCamera;

    /**
     * 有人进入视频缓存一段时间，再发tcp同步
     */
    Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // 有限展示10人
            long[] ls = new long[uidArrayList.size()];
            for (int i = 0; i < uidArrayList.size(); i++) {
                if (i < 10) {
                    ls[i] = uidArrayList.get(i);
                }
            }
            uidArrayList.clear();
            // 同步发送数据
            isCollectData = false;
            syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, ls);
        }
    };

    /**
     * Builds a peer message that tells joined teammates the local student's audio (and optionally
     * video) state. The message type is always 10150, whatever type is passed. Zero uids and the
     * local uid are skipped. If no remaining peer has a known nickname, nothing is sent, because
     * nicknames are the send targets.
     */
    @Override
    protected void syncMicState(int type, int stateType, int goldCount, boolean isVideo, long... peerUids) {
        try {
            List<String> nickNames = new ArrayList<>();
            JSONObject body = new JSONObject();
            JSONArray teamMates = new JSONArray();
            if (peerUids != null && peerUids.length > 0) {
                for (long peerUid : peerUids) {
                    if (peerUid != 0L && myStuId != peerUid) {
                        teamMates.put(String.valueOf(peerUid));
                        if (getUserRtcStatus(peerUid) != null && getUserRtcStatus(peerUid).getGroupHonorStudent() != null) {
                            nickNames.add("" + getUserRtcStatus(peerUid).getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }
            if (nickNames.isEmpty()) {
                return;
            }
            body.put("team_mate", teamMates);
            body.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject data = new JSONObject();
            data.put("id", String.valueOf(myStuId));
            data.put("type", 2);
            data.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            // videoEnable is added only for state type 2 with video asked for; otherwise receivers
            // get the audio flag alone.
            if (stateType == 2 && isVideo) {
                data.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            data.put("goldcount", goldCount);
            body.put("data", data);
            JSONObject message = new JSONObject();
            message.put("type", 10150);
            message.put("body", body);
            String[] targets = nickNames.toArray(new String[nickNames.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(targets, message.toString(), 1);
            log2File("sendTcpMessage : " + body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    public void syncMicState(int stateType, int goldCount, boolean isVideo, long... peerUids) {
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_2, goldCount, isVideo, peerUids);
    }

    public void updateEneryByTcp(MotivateTcpEntity entity) {

    }

    /**
     * rtc用户加入拿到uid的回调
     */
    @Override
    public void localUserJoindWithUidRtc(final long uid) {
        super.localUserJoindWithUidRtc(uid);
        if (mRtcRoom != null) {
            if (isMuteMode) {
                mRtcRoom.muteAllRemoteAudio(isMuteMode);
            }
            initVideoState(uid);
        }
        if (groupCamera != null) {
            groupCamera.localUserJoindWithUid(uid);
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
     * When a remote student joins, teammates are synced and the student's tile is refreshed. With
     * packaging on and batching not yet done, the uid is queued, and only the first queued uid
     * schedules syncRunnable. Otherwise each join gets its own delayed sync. An unknown tile means
     * group data is missing, so the divide-group plugin is asked to send it.
     */
    @Override
    public void remoteUserJoinWitnUidRtc(long uid) {
        if (iGroupClassView == null) {
            return;
        }
        Student3v3View studentView = iGroupClassView.getStudentView(uid);
        if (!uidArrayList.contains(uid) && isCollectData && isPackageIrc) {
            uidArrayList.add(uid);
            if (uidArrayList.size() == 1) {
                LiveMainHandler.postDelayed(syncRunnable, getDelayTime());
            }
        }
        int delayTime = getDelayTime();
        // 不打包发送时，延迟后单独同步
        if (!isCollectData || !isPackageIrc) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uid);
                }
            }, delayTime);
        }
        if (studentView != null) {
            initVideoState(uid);
            initAudioState(uid);
            LiveMainHandler.post(() -> studentView.invalidate());
        } else {
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getDivideGroup"));
        }
    }

    @Override
    public void didOfflineOfUidRtc(long uid) {
        if (iGroupClassView == null) {
            return;
        }
        Student3v3View infoView = iGroupClassView.getStudentView(uid);
        if (infoView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The local tile is left as it is when a uid reported offline matches the
                    // local student.
                    if (uid != myStuId) {
                        infoView.invalidate();
                    }
                }
            });
        }
        if (groupCamera != null) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    /**
     * Starting works only for a new-record main room: it switches player audio to RTC at once if
     * the room exists, or sets switchPlayer for onJoinRtcRoom. Stopping clears the pending flag
     * and stops any running switch.
     */
    private void startSwitchAudio(boolean start) {
        loggerToDebug.d("startSwitchAudio:start=" + start + ",mRtcRoom=" + mRtcRoom);
        if (start) {
            if (pluginDriver != null && LiveBussUtil.isNewRecordAndMain(pluginDriver.getLiveRoomProvider())) {
                if (mRtcRoom != null) {
                    if (mSwitchPlayerAudioToRtc == null) {
                        mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
                    }
                    mSwitchPlayerAudioToRtc.start();
                } else {
                    // 房间未加入，加入后再切换
                    switchPlayer = true;
                }
            }
        } else {
            switchPlayer = false;
            if (mSwitchPlayerAudioToRtc != null) {
                mSwitchPlayerAudioToRtc.stop();
            }
        }
    }

    @Override
    public void reportAudioVolumeOfSpeakerRtc(long uid, int totalVolume) {
        // UI逻辑 自己未发言上报0
        if (uid == 0) {
            uid = myStuId;
        }

        if (rtcPager != null) {
            rtcPager.reportAudioVolumeOfSpeaker(uid, totalVolume);
        }

        if (uid == 0 || uid == myStuId) {
            //监测自己没有讲话
            reportSpeak(mInteractId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        }

    }

    /**
     * Enables or disables receiving the uid's audio based on mAudioInteractOpen, then redraws its
     * tile on the main thread. The teacher's id is skipped, so the teacher's audio is never
     * changed here.
     */
    @Override
    public void initAudioState(long uid) {
        //老师声音不开启
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(uid, mAudioInteractOpen);
        }
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                Student3v3View studentView = iGroupClassView.getStudentView(uid);
                if (studentView != null) {
                    studentView.invalidate();
                }
            }
        });
    }

    /**
     * Turns on receiving the uid's video and, on the main thread, attaches its renderer to the
     * tile. The surface is set only when it differs from the current one, so an unchanged view is
     * not attached twice. The teacher is skipped.
     */
    @Override
    public void initVideoState(long uid) {
        //老师视频不开启
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(uid, true);
        }
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                Student3v3View studentView = iGroupClassView.getStudentView(uid);
                if (studentView != null) {
                    if (mRtcRoom != null) {
                        SurfaceView surfaceView = obtainRendererView(uid);
                        if (surfaceView != null) {
                            if (!surfaceView.equals(studentView.getVideoView())) {
                                studentView.setVideoView(surfaceView);
                            }
                            studentView.invalidate();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected SurfaceView obtainRendererView(long uid) {
        if (myStuId == uid && groupCamera != null) {
            return null;
        }
        return super.obtainRendererView(uid);
    }

}
