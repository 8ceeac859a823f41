/*
 * Runs the student side of a teacher-started collective speech interaction, in which classmates'
 * video and audio go live over RTC in a group class. Incoming messages reach onMessage, which
 * sends the collective-speech command through handleSpeechCommand to openVideoSpeech or
 * closeVideoSpeech, both posted to the main thread. Other message types end the class, mute remote
 * audio, feed gestures or update a classmate's audio and video flags. Once the RTC room is joined,
 * onJoinRtcRoom activates the room and views, reapplies mute mode, may start gesture support and
 * starts any deferred player-to-RTC audio switch. RTC callbacks turn into stream enabling, view
 * refreshes and delayed mic-state syncs, and mInteractId is the key that opening and closing
 * compare against.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.videospeech.bll;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChangeEntity;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.common.base.AbstractBusinessDataCallBack;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.entity.AnchorViewInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.fullmodechange.FullChangeEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup.ThumbsUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.SpeechGesture;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.gesture.SpeechSendMsg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livevote.ParserInitModuleUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.MotivateTcpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.IStateListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widget.BigLiveToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoSpeechBll extends BaseGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    /**
     * Id of the interaction now shown; openVideoSpeech sets it and closeVideoSpeech resets it to
     * an empty string, so a repeated open or a stale close for another id is ignored.
     */
    private String mInteractId;
    SpeechGesture speechGesture;
    /**
     * Set when audio switching was asked for before the RTC room existed; onJoinRtcRoom reads it
     * to start the switch once the room is joined.
     */
    private boolean switchPlayer;
    private SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;
    GroupClassDriver pluginDriver;
    /**
     * When true, mic-state syncs for remote users who join early are collected and sent together
     * by syncRunnable instead of one per user.
     */
    boolean isPackageIrc = false;
    /** 是否静音所有远端音频 */
    private boolean isMuteMode = false;
    private int pattern;

    /**
     * Logs the local user's own mic or camera change: type 2 is reported as mic state and type 1
     * as video state, with the open flag being the inverse of mute; other types are ignored.
     */
    Observer<PluginEventData> myVideoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            int type = eventData.getInt("type");
            boolean mute = eventData.getBoolean("mute");
            if (2 == type) {
                GroupSpeechLog.reportMicState(mLiveRoomProvider.getDLLogger(), GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH, mInteractId, !mute);
            } else if (1 == type) {
                GroupSpeechLog.reportVideoState(mLiveRoomProvider.getDLLogger(), GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH,
                        mInteractId, !mute);
            }
        }
    };

    private void registerVideoEvent() {
        PluginEventBus.register(pluginDriver, "my_video_open", myVideoObserver);
    }

    public VideoSpeechBll(GroupClassDriver pluginDriver, IGroupClassFrameView iGroupClassView, String logtag, int pattern) {
        // The init-module JSON and live room provider both come from the driver, so the driver
        // must already hold them when this object is built.
        super(pluginDriver, iGroupClassView, logtag, pluginDriver.getInitModuleJsonStr(), pluginDriver.getLiveRoomProvider());
        this.pluginDriver = pluginDriver;
        this.pattern = pattern;
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        // Batching of mic-state syncs is on only when the packageSendIRC entry is exactly the
        // string "1"; any other value or a missing entry leaves it off.
        isPackageIrc = "1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC"));
    }

    /**
     * type selects the handler and msgJson is its body; a body that does not parse as JSON is
     * logged and the message is dropped.
     */
    public void onMessage(String type, String msgJson) {
        JSONObject message;
        try {
            message = new JSONObject(msgJson);
        } catch (Exception e) {
            e.printStackTrace();
            message = null;
        }
        if (message == null) {
            return;
        }
        // Read once for every type but only passed on by the collective speech command, to the
        // question publish and close events.
        boolean local_init_topic = message.optBoolean("local_init_topic");
        switch (type) {
            case "101":
                boolean status = message.optBoolean("open", false);
                // A 101 message with open false, or with no open key, means the live session
                // ended, so the interaction is closed on the main thread.
                if (!status) {//直播结束
                    classEnd();
                }
                break;
            case "3v3_collective_speech": // 全体发言
                JSONObject object = message.optJSONObject("3v3_collective_speech");
                boolean pub = object.optBoolean("pub");
                int roundNum = object.optInt("roundNum");
                boolean mute = object.optBoolean("mute", false);
                String interactId = object.optString("interactId");
                // Commands that arrive outside class mode are ignored without updating
                // rollSpeechStatus, so a later command with the same pub value will still be
                // handled.
                if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                    return;
                }
                // Repeated commands with the same pub value are dropped; for example a second
                // pub=true while speaking is already on does nothing.
                if (pub == rollSpeechStatus) {
                    return;
                }
                rollSpeechStatus = pub;
                if (!pub) {
                    // On a stop command the raw command is handed to the result view before the
                    // interaction closes.
                    ResultViewBridge.onIrcPub(getClass(), 218, object.toString(), 2, 0);
                }
                handleSpeechCommand(type, interactId, pub, roundNum, mute, local_init_topic);
                break;
            case "mode":
                // Switching into training mode ends any running interaction using the current id.
                if (isInTraningMode()) {
                    closeVideoSpeech(mInteractId);
                }
                break;
            case "182":
                muteAllMode(message.optBoolean("mute", false));
                break;
            case "10202": {
                if (speechGesture != null) {
                    try {
                        speechGesture.onReceiceMsg(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
            case "10127":
                // Applies another student's RTC state change; body.id must be a numeric string,
                // since it is parsed to a long before any other check.
                RtcStateChangeEntity entity = new Gson().fromJson(message.toString(), RtcStateChangeEntity.class);
                long stuId = Long.parseLong(entity.body.id);
                if (mRtcRoom == null) {
                    return;
                }
                GroupClassUserRtcStatus mStuRtc = getUserRtcStatus(stuId);
                if (mStuRtc != null) {
                    // The local student's own state is not overwritten from these messages.
                    if (mStuRtc.getStuId() == myStuId) {
                        return;
                    }
                    // Type 1 updates video only; type 2 updates audio and, when videoStatus is
                    // present, video as well.
                    if (entity.body.type == 1) {
                        RtcStateUtils.setUserVideoState(entity.body.status, mStuRtc);
                    } else if (entity.body.type == 2) {
                        RtcStateUtils.setUserAudioState(entity.body.status, mStuRtc);
                        if (entity.body.videoStatus != null) {
                            RtcStateUtils.setUserVideoState(Integer.parseInt(entity.body.videoStatus), mStuRtc);
                        }
                    }
                    if (iGroupClassView != null) {
                        iGroupClassView.updateStudentUI(stuId);
                    }
                }
                break;
            case "128":
                // A 128 thumbs-up message is forwarded only while collective speech is on.
                if (rollSpeechStatus) {
                    ThumbsUpBridge.sendCommonThumbs(getClass(), null);
                }
                break;
        }
    }

    public void startSilenceDetection(long uid, long interval, SilenceListener listener) {
        if (mRtcRoom != null) {
            mRtcRoom.startSilenceDetection(uid, interval, listener);
        }
    }

    /**
     * Stores the flag so onJoinRtcRoom and localUserJoindWithUidRtc can reapply it if the room is
     * joined later, then applies it now to the room if present and to the view.
     */
    public void muteAllMode(boolean isRequestInit) {
        this.isMuteMode = isRequestInit;
        if (mRtcRoom != null) {
            mRtcRoom.muteAllRemoteAudio(isMuteMode);
        }
        if (iGroupClassView != null) {
            iGroupClassView.muteAllMode(isRequestInit);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return to the foreground the local student's streams and views are re-initialised and
        // the permission tip is rechecked, but only in class mode.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            initVideoState(myStuId);
            initAudioState(myStuId);
            checkPermissionTips(iGroupClassView.getStudentView(myStuId), !iGroupClassView.isActive());
        }
    }

    /**
     * Last pub value accepted from a collective speech command; onMessage uses it to drop
     * duplicates and to gate thumbs-up.
     */
    private boolean rollSpeechStatus = false;

    /**
     * An open happens only for a new interaction id with status true; a close happens only for the
     * current id with status false. For example, current "a" with ("b", true) opens "b", and ("b",
     * false) does nothing.
     */
    private void handleSpeechCommand(String type, String interactId, boolean status, int roundNum, boolean mute, boolean local_init_topic) {
        View rootView = null;
        if (iGroupClassView != null) {
            rootView = iGroupClassView.getRootView();
        }
        if (!TextUtils.equals(mInteractId, interactId)) {
            if (status) {
                GroupSpeechLog.sno100_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
                monitor(true, rootView);
                // Opening and closing are posted to the main thread, while logging and the
                // question event are sent right away.
                LiveMainHandler.post(() -> openVideoSpeech(interactId, mute));
                QuestionActionBridge.questionPublishEvent(getClass(), type, interactId, roundNum, local_init_topic);
            }
        } else if (!status) {
            GroupSpeechLog.sno102_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(false, rootView);
            LiveMainHandler.post(() -> closeVideoSpeech(interactId));
            QuestionActionBridge.questionCloseEvent(getClass(), type, interactId, false, local_init_topic);
        }
    }

    /**
     * Full-screen state saved when an interaction opens, so closing can restore it.
     */
    boolean lastFullState = false;

    private void openVideoSpeech(String interactId, boolean mute) {
        // Checked again because the call is posted and another open may already have run for this
        // id.
        if (!TextUtils.equals(mInteractId, interactId)) {
            isMuteMode = mute;
            mInteractId = interactId;
            // Resets the base class flag so speaking gets reported again for the new interaction.
            reportedSpeech = false;
            monitor(true, iGroupClassView.getRootView());

            if (mDataStorage != null) {
                lastFullState = mDataStorage.getRoomData().isFullScreen();
                if (mDataStorage.getGroupClassShareData() != null) {
                    GroupClassShareData mShareData = mDataStorage.getGroupClassShareData();
                    GroupSpeechLog.sno100_2(mDLLogger, interactId,
                            mShareData.getPkId(), mShareData.getGroupId() + "", GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
                }
            }
            // Full screen is turned off and locked for the length of the interaction;
            // closeVideoSpeech restores lastFullState and unlocks it.
            FullChangeEventBridge.videoFull(getClass(), false);
            FullChangeEventBridge.fullEnable(getClass(), false);
            liveMessageShow(1);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            onCheckPermission(mGroupsInfo);
            checkGroupData();
            // Starts moving the player's audio to RTC, or defers it until the room exists.
            startSwitchAudio(true);
            BigLiveToast.showToast("老师开启同时发言");
        }
    }

    private void closeVideoSpeech(String interactiveId) {
        // Full-screen restore and the first close log run only when the id matches the current
        // interaction; the resets below run for any id, including null.
        if (interactiveId != null && TextUtils.equals(mInteractId, interactiveId)) {
            GroupSpeechLog.sno102_1(mDLLogger, interactiveId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
            monitor(false, iGroupClassView.getRootView());
            FullChangeEventBridge.videoFull(getClass(), lastFullState);
            FullChangeEventBridge.fullEnable(getClass(), true);
        }
        // Cleared here; the close log below uses the id that was passed in.
        this.mInteractId = "";
        if (mRtcRoom != null) {
            // The room goes inactive and the group view active again, which reverses what
            // onJoinRtcRoom set.
            mRtcRoom.setActive(false);
        }
        liveMessageShow(0);
        iGroupClassView.showSpeechVolume(false);
        if (iGroupClassView != null) {
            iGroupClassView.setActive(true);
            iGroupClassView.updateView();
        }
        GroupSpeechLog.sno102_2(mDLLogger, interactiveId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        if (speechGesture != null) {
            speechGesture.onStop(false);
        }
        // Stops the audio switch and clears any deferred request for it.
        startSwitchAudio(false);

        if (pluginDriver != null) {
            // The interactive business object held by the driver is released as the last step of
            // closing.
            pluginDriver.destroyInteractiveBll();
        }
    }

    @Override
    protected void onJoinRtcRoom(int cloudType) {
        super.onJoinRtcRoom(cloudType);
        // Mute mode is reapplied here because muteAllMode or openVideoSpeech may have set it
        // before the room existed.
        if (isMuteMode) {
            mRtcRoom.muteAllRemoteAudio(true);
        }
        mRtcRoom.setActive(true);
        iGroupClassView.setActive(false);
        iGroupClassView.showSpeechVolume(true);
        iGroupClassView.setVideoInteract(this.getClass().getSimpleName(), true);
        iGroupClassView.setAudioInteract(this.getClass().getSimpleName(), true, isMuteMode);
        iGroupClassView.updateView(stateListener);
        // The tip is shown based on the view's active state, which was just set to false.
        checkPermissionTips(iGroupClassView.getStudentView(myStuId), !iGroupClassView.isActive());

        String isSupportGesuture = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr, "isSupportGesture");
        // Gesture support is built only when the init module entry isSupportGesture is "1", and it
        // is rebuilt on each join.
        if ("1".equals(isSupportGesuture)) {
            speechGesture = new SpeechGesture(mContext, mLiveRoomProvider, pluginDriver, pattern);
            speechGesture.setSendMsg(new SpeechSendMsg() {
                @Override
                public void reportSpeakGesture(int type, AbstractBusinessDataCallBack businessDataCallBack) {
                    ReportSpeakParams entity = new ReportSpeakParams();
                    try {
                        // Any failure while filling these fields is reported as a caught
                        // exception, and the request is still sent with whatever fields were set.
                        entity.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
                        CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
                        if (courseInfo != null) {
                            entity.setClassId(courseInfo.getClassId());
                            entity.setTeamId(courseInfo.getTeamId());
                            entity.setCourseId(courseInfo.getCourseId());
                        }
                        entity.setStuCouId(mDataStorage.getPlanInfo().getStuCouId());
                        entity.setBizId(mDataStorage.getPlanInfo().getBizId());
                        entity.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
                        entity.setInteractionId(mInteractId);
                        entity.setIsPlayback(0);
                        entity.setGestureType(type);
                        entity.setSpeakType(1);
                        GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                        if (groupClassShareData != null) {
                            entity.setPkId(groupClassShareData.getPkId());
                        }
                    } catch (Exception e) {
                        XrsCrashReport.postCatchedException(new LiveException("group3v3", e));
                    }
                    // The gesture result is reported to the server; success passes the response
                    // JSON to the gesture callback and to the result view, while errors and
                    // failures pass their message with the matching error code.
                    reportSpeak(2, entity, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH, new HttpCallBack() {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            XesLog.dt("group3v3", "reportSpeakGesture:onPmSuccess:json=" +
                                    responseEntity.getJsonObject());
                            businessDataCallBack.onDataSucess(responseEntity.getJsonObject());
                            JSONObject object = (JSONObject) responseEntity.getJsonObject();
                            ResultViewBridge.onResultData(getClass(),
                                    218, responseEntity.getJsonObject().toString(),
                                    false, false, true, mInteractId,
                                    false);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            XesLog.dt("group3v3", "reportSpeakGesture:onPmError:msg=" +
                                    responseEntity.getErrorMsg());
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
                public void sendMessage(List<String> userIds, JSONObject msg, int type) {
                    // Sends the gesture message to the given users as a peer message through the
                    // IRC provider.
                    mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(userIds.toArray(new String[userIds.size()]), msg.toString(), type);
                }
            });
            speechGesture.onStart(mInteractId);
        }

        loggerToDebug.d("onRtcRoomCreate:switchPlayer=" + switchPlayer);
        // Runs an audio switch that startSwitchAudio deferred because the room was not ready then.
        if (switchPlayer) {
            if (mSwitchPlayerAudioToRtc == null) {
                mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
            }
            mSwitchPlayerAudioToRtc.start();
        }
    }

    /**
     * Returns a random delay in milliseconds between the two numbers of the
     * statusSyncDelayInterval JSON array, read as seconds. For example "[5,10]" with Math.random()
     * at 0.4 gives (5 + 0.4 * 5) * 1000 = 7000. If the string does not parse, the default is 5 to
     * 10 seconds; a missing array element reads as 0.
     */
    private int getDelayTime() {
        String statusSyncDelayInterval = ParserInitModuleUtils.getInitModuleString(mInitModuleJsonStr,
                "statusSyncDelayInterval");
        int start = 5;
        int end = 10;
        try {
            JSONArray jsonArray = new JSONArray(statusSyncDelayInterval);
            start = jsonArray.optInt(0);
            end = jsonArray.optInt(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int delayTime = (int) ((start + Math.random() * (end - start)) * 1000);
        return delayTime;
    }

    @Override
    public void localUserJoindWithUidRtc(long uid) {
        super.localUserJoindWithUidRtc(uid);
        if (mRtcRoom != null) {
            // Mute mode is applied again once the local user is actually in the room.
            if (isMuteMode) {
                mRtcRoom.muteAllRemoteAudio(isMuteMode);
            }
            initVideoState(uid);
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
     * True while joining users are still being collected for the first batched sync; syncRunnable
     * sets it to false for good.
     */
    private boolean isCollectData = true;
    private final List<Long> uidArrayList = new ArrayList<>();

    @Override
    public void remoteUserJoinWitnUidRtc(final long uid) {
        final Student1v6View infoView = iGroupClassView.getStudentView(uid);
        // Each new uid is collected while batching is on and still collecting, and only the first
        // one schedules syncRunnable, so one delayed sync covers all users who joined in that
        // window.
        if (!uidArrayList.contains(uid) && isCollectData && isPackageIrc) {
            uidArrayList.add(uid);
            if (uidArrayList.size() == 1) {
                LiveMainHandler.postDelayed(syncRunnable, getDelayTime());
            }
        }
        int delayTime = getDelayTime();
        // Once batching is over or turned off, each joining user gets its own sync after a fresh
        // random delay.
        if (!isCollectData || !isPackageIrc) {
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uid);
                }
            }, delayTime);
        }
        if (infoView != null) {
            initVideoState(uid);
            initAudioState(uid);
            LiveMainHandler.post(() -> infoView.invalidate());
        } else {
            PluginEventBus.onEvent("divide_group",
                    PluginEventData.obtainData(getClass(), "getDivideGroup"));
        }
    }

    Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // At most the first ten collected ids go into one sync; for example 13 collected ids
            // give an array of ten, and the list is then cleared.
            long[] uids = new long[Math.min(uidArrayList.size(), 10)];
            for (int i = 0; i < uidArrayList.size(); i++) {
                if (i < 10) {
                    uids[i] = uidArrayList.get(i);
                }
            }
            uidArrayList.clear();
            isCollectData = false;
            syncMicState(TcpAudioStateChange.STATE_TYPE_2, 0, true, uids);
        }
    };

    @Override
    public void didOfflineOfUidRtc(final long uid) {
        final Student1v6View infoView = iGroupClassView.getStudentView(uid);
        if (infoView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The local student's own view is not redrawn when that uid goes offline.
                    if (uid != myStuId) {
                        infoView.invalidate();
                    }
                }
            });
        }
    }

    /**
     * start=true is acted on only for a new-record main room; without a room yet it sets
     * switchPlayer so onJoinRtcRoom starts it later. start=false clears that flag and stops any
     * running switch.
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
    public void reportAudioVolumeOfSpeakerRtc(long uid, int volume) {
        // A uid of 0 stands for the local user and is mapped to myStuId before the view lookup.
        if (uid == 0) {
            uid = myStuId;
        }
        if (iGroupClassView != null && iGroupClassView.getStudentView(uid) != null) {
            iGroupClassView.getStudentView(uid).reportAudioVolumeOfSpeaker(volume);
        }
        if (uid == 0 || uid == myStuId) {
            // Only the local user's volume leads to a speak report for the current interaction.
            reportSpeak(mInteractId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        }
    }

    @Override
    public void initAudioState(long stuId) {
        // The teacher's stream is never set up here; the id is compared as a string with the
        // teacher info id.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        if (mRtcRoom != null) {
            mRtcRoom.enableAudioNetStream(stuId, true);
        }
        // The view refresh is posted to the main thread, and runs even when there is no room.
        LiveMainHandler.post(() -> {
            Student1v6View infoView = iGroupClassView.getStudentView(stuId);
            if (infoView != null) {
                infoView.invalidate();
            }
        });
    }

    @Override
    protected void onSmoothChange(boolean isSmooth) {
        super.onSmoothChange(isSmooth);
    }

    /**
     * 初始化其他人的视频
     */
    @Override
    public void initVideoState(long stuId) {
        // Same teacher check as initAudioState: the teacher's video is skipped.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        if (mRtcRoom != null) {
            mRtcRoom.enableVideoNetStream(stuId, true);
        }
        LiveMainHandler.post(() -> {
            Student1v6View infoView = iGroupClassView.getStudentView(stuId);
            if (infoView != null) {
                if (mRtcRoom != null) {
                    SurfaceView view = mRtcRoom.obtainRendererView(stuId);
                    if (view != null) {
                        // The renderer is only swapped when the room returns a different surface,
                        // so an unchanged view is just redrawn.
                        if (!view.equals(infoView.getVideoView())) {
                            infoView.setVideoView(view);
                        }
                        infoView.invalidate();
                    }
                }

            }
        });
    }

    public void classEnd() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses whatever mInteractId holds when the posted task runs.
                closeVideoSpeech(mInteractId);
            }
        });
    }

    /**
     * Passed to the view in onJoinRtcRoom so the view can ask this object to re-initialise one
     * student's video or audio.
     */
    IStateListener stateListener = new IStateListener() {
        @Override
        public void initVideoState(long stuId) {
            VideoSpeechBll.this.initVideoState(stuId);
        }

        @Override
        public void initAudioState(long stuId) {
            VideoSpeechBll.this.initAudioState(stuId);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending batched mic-state sync so it cannot fire after destroy.
        LiveMainHandler.removeCallbacks(syncRunnable);
        dismissPopupWindow();
        stateListener = null;
        // Clears the deferred audio switch so nothing restarts it after destroy.
        switchPlayer = false;
        if (speechGesture != null) {
            // Gesture support stops with true here, while closeVideoSpeech stops it with false.
            speechGesture.onStop(true);
        }
        speechGesture = null;
        if (mSwitchPlayerAudioToRtc != null) {
            mSwitchPlayerAudioToRtc.stop();
        }
        pluginDriver = null;
        mSwitchPlayerAudioToRtc = null;
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void initView() {

    }

    /**
     * Has an empty body, so gold updates are ignored.
     */
    public void updateGoldByTcp(int gold, int type) {
    }

    /**
     * Has an empty body, so energy updates are ignored.
     */
    public void updateEneryByTcp(MotivateTcpEntity motivateTcpEntity){

    }

    /**
     * Always returns null, so callers must handle a null list.
     */
    public List<AnchorViewInfo> getEnergyAnchorViews(){
        return null;
    }
}
