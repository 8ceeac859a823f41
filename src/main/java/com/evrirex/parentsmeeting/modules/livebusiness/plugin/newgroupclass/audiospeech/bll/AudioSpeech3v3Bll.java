/*
 * Runs a three-person group voice interaction in a live class. An open message makes it request
 * group data or an RTC token, join the room, enable the group's audio streams, show a volume wave
 * and watch the mic permission; a close message, a switch to training mode or a class end tears
 * all of that down. Control enters through onMessage, which posts to the main thread before
 * openVideoSpeech or closeVideoSpeech change shared state; mInteractId marks the active
 * interaction and is cleared on close so the next open passes its guard. RTC callbacks drive the
 * rest: token success joins the channel, joining activates the room, and volume reports for the
 * local user animate the wave and trigger one speak report. Speak reports are merged per
 * interaction id, sent after a random delay, and the server result feeds the result view and
 * energy bridges.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.audiospeech.bll;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.BaseRtcBusinessBll;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.strategy.GroupClassStrategy;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xesmonitor.XesMonitor;
import com.evrirex.lib.xesmonitor.XesMonitorConfig;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.pk.PkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeech1v6Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view.CollectiveSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.SwitchPlayerAudioToRtc;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.audiospeech.log.AudioSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;

/**
 * 三人语音
 */
public class AudioSpeech3v3Bll extends BaseRtcBusinessBll<GroupClassUserRtcStatus> {

    /**
     * Created lazily by showSpeechVolume(true) and set back to null on close, so every null check
     * below means the wave is not on screen.
     */
    protected CollectiveSpeechPager voiceWave;//随着音量移动的音波
    private String TAG = "AudioSpeech";
    /**
     * Set once the first speak report for the current interaction is sent and reset in
     * openVideoSpeech, so each interaction reports at most once from the volume callback.
     */
    private boolean reportedSpeech = false;
    /**
     * Pending merged reports keyed by interaction id; an entry is removed once voice and gesture
     * are both sent, or when a later call finds its runnable already posted.
     */
    private HashMap<String, BaseGroupClassBll.ReportSpeak> reportSpeakHashMap = new HashMap<>();
    /**
     * Id of the interaction now open; empty or null when none is running, which lets the next open
     * with any id pass the guard in openVideoSpeech.
     */
    private String mInteractId;
    /**
     * Stays -1 when the user id cannot be parsed as an int.
     */
    private int myStuId = -1;
    /**
     * Records that player audio should move to RTC but the room did not exist yet; onJoinRtcRoom
     * consumes it.
     */
    private boolean switchPlayer;
    /**
     * Last id received with an open message, used by optBuryEnd when mInteractId is already empty.
     */
    private String openInteractId;
    private SwitchPlayerAudioToRtc mSwitchPlayerAudioToRtc;
    private boolean isStartMonitor;

    public AudioSpeech3v3Bll(GroupClassDriver onPlugin, String businessType, int offset) {
        super(onPlugin, businessType, onPlugin.getInitModuleJsonStr(), onPlugin.getLiveRoomProvider());
        // Parsed once here and used both as the local RTC stream id and to recognise the local
        // user's volume reports.
        myStuId = XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), -1);
        pluginDriver = onPlugin;
    }

    /**
     * 处理Irc消息
     *
     * @param type
     * @param msg
     */
    public void onMessage(String type, String msg) {
        JSONObject msg_j = null;
        try {
            msg_j = new JSONObject(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg_j == null) {
            return;
        }
        // Read before the switch, so every case has the flag, though only the speech case passes
        // it on.
        boolean local_topic = msg_j.optBoolean("local_init_topic");
        switch (type) {
            case "mode":
                // A mode message closes the interaction only when the room's stored mode is
                // "in-training"; any other mode is ignored.
                String mode = mDataStorage.getRoomData().getMode();
                if ("in-training".equals(mode)) {
                    closeVideoSpeech(mInteractId);
                }
                break;
            case "3v3_audio_speech":
                JSONObject object = msg_j.optJSONObject("3v3_audio_speech");
                boolean open = object.optBoolean("pub");
                int roundNum = object.optInt("roundNum");
                String interactId = object.optString("interactId");
                // Out of class mode the message is dropped after its fields are read, so neither
                // logging nor open or close happens.
                if (!LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
                    return;
                }
                if (open) {
                    openInteractId = interactId;
                    SpeechLogBridge.start(this.getClass(), interactId, "3v3_Group_Audio");
                } else {
                    // On close, the raw payload is forwarded to the result view before the speech
                    // log is ended.
                    JSONObject jsonObject = object;
                    ResultViewBridge.onIrcPub(this.getClass(), 101, jsonObject.toString(), 2, 0);
                    optBuryEnd();
                }
                handleSpeechCommand(type, interactId, open, roundNum, local_topic);
                break;
            case "101":
                // Only an explicit false ends the class; a missing "open" key counts as false by
                // this default and also ends it.
                if (!msg_j.optBoolean("open", false)) {
                    classEnd();
                }
                break;
            default:
                break;
        }
    }

    private void optBuryEnd() {
        // Prefers the active id; if close already cleared it, falls back to the id from the last
        // open message so the end log still pairs with its start.
        String id = TextUtils.isEmpty(mInteractId) ? openInteractId : mInteractId;
        SpeechLogBridge.end(this.getClass(), id, "3v3_Group_Audio");
    }

    private void handleSpeechCommand(String type, String interactId, boolean open, int roundNum,
                                     boolean localInitTopic) {

        View rootView = voiceWave != null ? voiceWave.getRootView() : null;
        // An open for an id other than the active one starts a new interaction; any other case, an
        // open that repeats the active id included, takes the close path.
        if (!TextUtils.equals(mInteractId, interactId) && open) {
            AudioSpeechLog.sno100_1(mDLLogger, interactId);
            // Posted rather than called so open and close run in order on the main thread.
            LiveMainHandler.post(() -> openVideoSpeech(interactId));

            QuestionActionBridge.questionPublishEvent(this.getClass(), type, interactId, roundNum, localInitTopic);
        } else {
            AudioSpeechLog.sno102_1(mDLLogger, interactId);
            LiveMainHandler.post(() -> closeVideoSpeech(interactId));
            QuestionActionBridge.questionCloseEvent(this.getClass(), type, interactId, false, localInitTopic);
        }
    }

    LivePermissionPopupWindow checkAudioPop;
    boolean lastFullState = false;

    @Override
    public void onResume() {
        // Re-checked on every resume, since the permission may have changed while the screen was
        // away.
        super.onResume();
        checkAudioPermission();
    }

    private void checkAudioPermission() {
        // With permission the prompt goes and the wave appears; without it the wave is removed and
        // the prompt shown.
        if (XesPermission.checkPermissionHave(mContext, 202)) {
            dismissAudioPermissionPop();
            showSpeechVolume(true);
        } else {
            showSpeechVolume(false);
            showAudioPermissionPop();
        }
    }

    private void dismissAudioPermissionPop() {
        if (checkAudioPop != null) {
            if (checkAudioPop.isShowing()) {
                checkAudioPop.forceDismiss();
            }
        }
    }

    private void showAudioPermissionPop() {
        // Built once and kept, so later calls reuse the same popup.
        if (checkAudioPop == null) {
            checkAudioPop = LivePermissionPopUtil.createCheckAudioPop(mContext, false);
        }
        if (checkAudioPop == null) {
            return;
        }
        // The listener is set again on each show; a missing-permission click asks for the
        // permission, an audio-closed click only brings the wave back.
        checkAudioPop.setOnClickListener(new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
            @Override
            public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState state) {
                if (state == LivePermissionPopupWindow.PermissionState.NO_AUDIO_PERMISSION) {
                    permissionCheck();
                } else if (state == LivePermissionPopupWindow.PermissionState.AUDIO_CLOSED) {
                    showSpeechVolume(true);
                }
            }
        });
        // Anchored to the live room root, bottom centre, 50dp above the bottom edge.
        checkAudioPop.showAtLocation(mLiveRoomProvider.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, XesDensityUtils.dp2px(50.0F));
    }

    public void permissionCheck() {
        // mContext must be an Activity, as it is cast below.
        if (mContext == null) {
            return;
        }
        XesPermission.checkPermissionHave(mContext, 202);
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean isPermissionOk) {
                // Re-checked after the request finishes, since the callback flag alone is not
                // used; only the popup is dismissed here, and the wave comes back via
                // checkAudioPermission on the next resume.
                if (XesPermission.checkPermissionHave(mContext, 202)) {
                    dismissAudioPermissionPop();
                }
            }
        });
    }

    public void initView() {
    }

    @Override
    protected void getRtcTokenOnError() {
    }

    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        // The token request starts in checkGroupData; the channel is joined only while the room is
        // in class mode.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            joinChannel();
        }
    }

    private void openVideoSpeech(String interactId) {
        // Guards against running twice for one interaction, such as a repeated or replayed open
        // message.
        if (!TextUtils.equals(mInteractId, interactId)) {
            // Either fetches missing group data or asks for the RTC token, whose success path
            // joins the channel.
            checkGroupData();
            mInteractId = interactId;
            // A new interaction may send its own speak report.
            reportedSpeech = false;

            if (mDataStorage != null) {
                GroupClassShareData shareData = mDataStorage.getGroupClassShareData();
                if (shareData != null) {
                    AudioSpeechLog.sno100_2(mDLLogger, interactId, shareData.getPkId(), shareData.getGroupId() + "");
                }
            }
            monitor(true, voiceWave);
            if (mDataStorage != null) {
                lastFullState = mDataStorage.getRoomData().isFullScreen();
            }
            // Shows the wave or the permission prompt, depending on whether permission is granted.
            checkAudioPermission();

            liveMessageShow(1);
            // Moves player audio to RTC now if the room exists, or marks it to happen on join.
            startSwitchAudio(true);
        }
    }

    /**
     * Group data counts as missing when the share data or its group info is null or the PK id is 0
     * or -1; then a "divide_group" event requests it and no token is asked for. Either branch
     * returns false, and openVideoSpeech ignores the result.
     */
    public boolean checkGroupData() {
        if (mGroupClassShareData == null || mGroupClassShareData.getGroupInfo() == null
                || mGroupClassShareData.getPkId() == 0 || mGroupClassShareData.getPkId() == -1) {
            loggerToDebug.d("GroupClassFrameBll -> " + "强制获取分组数据");
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(this.getClass(), "getGroupHonor"));
            return false;
        }
        getRtcTokenLazy(mGroupClassShareData.getPkId());
        return false;
    }

    @Override
    protected void remoteUserJoinWitnUidRtc(long uid) {
        super.remoteUserJoinWitnUidRtc(uid);
        if (mRtcRoom != null) {
            // Each remote join re-enables the local stream under myStuId and logs the mic as on.
            mRtcRoom.enableAudioNetStream(myStuId, true);
            AudioSpeechLog.reportMicState(mDLLogger, mInteractId, true);
        }
    }

    private void closeVideoSpeech(String interactId) {
        // Order matters: monitoring stops and the room goes inactive with local audio off before
        // mInteractId is cleared, so the mic log still carries the closing interaction's id.
        if (voiceWave != null) {
            monitor(false, voiceWave);
        }
        if (mRtcRoom != null) {
            mRtcRoom.setActive(false);
            mRtcRoom.enableAudioNetStream(myStuId, false);
            AudioSpeechLog.reportMicState(mDLLogger, mInteractId, false);
        }
        GroupClassActionBridge.changeFrameActiveness(AudioSpeech3v3Bll.this.getClass(), false, false, false);
        AudioSpeechLog.sno102_2(mDLLogger, mInteractId);
        // Clearing the id lets the same or any other interaction open again later.
        mInteractId = "";
        liveMessageShow(0);
        showSpeechVolume(false);
        startSwitchAudio(false);
        // Ends by asking the driver to destroy the interactive logic once all local state is
        // reset.
        pluginDriver.destroyInteractiveBll();
    }

    public void reportSpeak(final String interactionId, final String eventType) {
        // The volume callback calls this for every local volume sample, so the flag keeps it to
        // one report per interaction.
        if (reportedSpeech) {
            return;
        }
        reportedSpeech = true;
        ReportSpeakParams params = new ReportSpeakParams();
        // If reading plan, course or user data throws, the error goes to crash reporting and the
        // params are still sent as filled so far.
        try {
            params.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
            if (courseInfo != null) {
                params.setClassId(courseInfo.getClassId());
                params.setTeamId(courseInfo.getTeamId());
                params.setCourseId(courseInfo.getCourseId());
            }
            params.setStuCouId(mDataStorage.getPlanInfo().getStuCouId());
            params.setBizId(mDataStorage.getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            params.setInteractionId(interactionId);
            params.setIsPlayback(0);
            params.setSpeakType(3);
            GroupClassShareData shareData = mDataStorage.getGroupClassShareData();
            if (shareData != null) {
                params.setPkId(shareData.getPkId());
            }
            params.setIsVoice(1);
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(new LiveException(TAG, e));
        }

        // Type 1 marks a voice report in the merge logic of the overload below.
        int type = 1;
        reportSpeak(type, params, eventType, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // On success the server JSON goes to the result view tagged with this interaction
                // id.
                ResultViewBridge.onResultData(AudioSpeech3v3Bll.this.getClass(), -1, responseEntity.getJsonObject().toString(), false, false, true, interactionId, false);
            }
        });
    }

    /**
     * 合并同一互动的语音和手势上报，随机延迟后发送
     */
    public void reportSpeak(int type, final ReportSpeakParams params, final String eventType, HttpCallBack httpCallBack) {
        // Calls for one interaction share one entry. Voice sets typeVoice and any other type
        // stores the gesture, before the scheduling check, so a later call still adds its part to
        // a pending send.
        final String interactionId = params.getInteractionId();
        BaseGroupClassBll.ReportSpeak reportSpeak = reportSpeakHashMap.get(interactionId);
        if (reportSpeak == null) {
            reportSpeak = new BaseGroupClassBll.ReportSpeak();
            reportSpeakHashMap.put(interactionId, reportSpeak);
        }
        if (type == 1) {
            reportSpeak.typeVoice = 1;
        } else {
            reportSpeak.gestureType = params.getGestureType();
        }
        // Delay is random in [0, max) when "speakDelayMaxMs" is set. For "500" it is nextInt(500),
        // 0 to 499 ms; for "0" or a negative value it is 0; a non-number throws before assignment,
        // so it stays 0.
        int speakDelayMs = 0;
        String speakDelayMaxMs = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakDelayMaxMs");
        if (speakDelayMaxMs != null) {
            try {
                speakDelayMs = Integer.parseInt(speakDelayMaxMs);
                speakDelayMs = speakDelayMs > 0 ? new Random().nextInt(speakDelayMs) : 0;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        XesLog.dt(TAG, "reportSpeak:type=" + type + ",delay=" + speakDelayMs + "," + "post" +
                "=" + reportSpeak.post);
        // The first call for an interaction schedules the send; its params object is the one sent,
        // updated with the merged voice and gesture fields.
        if (reportSpeak.reportSpeakRunnable == null) {
            if (httpCallBack != null) {
                reportSpeak.httpCallBacks.add(httpCallBack);
            }
            reportSpeak.params = params;
            final BaseGroupClassBll.ReportSpeak finalReportSpeak = reportSpeak;
            reportSpeak.reportSpeakRunnable = new Runnable() {
                @Override
                public void run() {
                    ReportSpeakParams reportSpeakParams = finalReportSpeak.params;
                    String where = "reportSpeak1";
                    if (finalReportSpeak.typeVoice == 1) {
                        reportSpeakParams.setIsVoice(1);
                        // suc counts parts sent: a voice then a gesture call within the delay give
                        // one request with isVoice 1 and the gesture set, suc reaches 2 and the
                        // entry is dropped.
                        finalReportSpeak.suc++;
                        where += "_1";
                    }
                    if (finalReportSpeak.gestureType != 0) {
                        reportSpeakParams.setGestureType(finalReportSpeak.gestureType);
                        finalReportSpeak.suc++;
                        where += "_2";
                    }
                    // After this, further calls for the interaction no longer queue; they take the
                    // immediate-send branch.
                    finalReportSpeak.post = true;
                    if (finalReportSpeak.suc == 2) {
                        reportSpeakHashMap.remove(interactionId);
                    }
                    XesLog.dt(TAG, "reportSpeak:v=" +
                            reportSpeakParams.getIsVoice() + ",g=" + reportSpeakParams.getGestureType());
                    reportSpeakDelay(where, reportSpeakParams, eventType, new HttpCallBack() {
                        // Shares the entry's list, so callbacks queued before the send are all
                        // told of the result in order and then removed.
                        final ArrayList<HttpCallBack> httpCallBacks = finalReportSpeak.httpCallBacks;

                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            XesLog.dt(AudioSpeech3v3Bll.this.TAG, "reportSpeak:onPmSuccess=" +
                                    httpCallBacks.size() + ",json=" + responseEntity.getJsonObject());
                            while (httpCallBacks.size() > 0) {
                                HttpCallBack httpCallBack = httpCallBacks.get(0);
                                httpCallBack.onPmSuccess(responseEntity);
                                httpCallBacks.remove(0);
                            }
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            XesLog.dt(AudioSpeech3v3Bll.this.TAG, "reportSpeak:onPmError=" + httpCallBacks.size());
                            while (httpCallBacks.size() > 0) {
                                HttpCallBack httpCallBack = httpCallBacks.get(0);
                                httpCallBack.onPmError(responseEntity);
                                httpCallBacks.remove(0);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            XesLog.dt(AudioSpeech3v3Bll.this.TAG, "reportSpeak:onPmFailure=" + httpCallBacks.size());
                            while (httpCallBacks.size() > 0) {
                                HttpCallBack httpCallBack = httpCallBacks.get(0);
                                httpCallBack.onPmFailure(error, msg);
                                httpCallBacks.remove(0);
                            }
                        }
                    });
                }
            };
            AppMainHandler.postDelayed(reportSpeak.reportSpeakRunnable, speakDelayMs);
        } else {
            // Already sent: with fewer than two parts sent the entry is dropped here and this
            // call's own params go out at once, without delay.
            if (reportSpeak.post) {
                reportSpeakHashMap.remove(interactionId);
                reportSpeakDelay("reportSpeak2_" + type, params, eventType, httpCallBack);
            } else {
                // Still waiting for the delayed send; only the callback is queued, its type was
                // merged above.
                if (httpCallBack != null) {
                    reportSpeak.httpCallBacks.add(httpCallBack);
                }
            }
        }
    }

    /**
     * 上报发言信息
     */
    public void reportSpeakDelay(String where, final ReportSpeakParams params, final String eventType, final HttpCallBack httpCallBack) {
        XesLog.dt(TAG, "reportSpeakDelay:where=" + where + ",s=" + reportSpeakHashMap.size());
        // The endpoint comes from the "speakUrl" key of the module config.
        String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        mLiveHttpManager.sendJsonPost(url, params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // A response with no JSON body counts as neither success nor failure: nothing is
                // logged and no callback runs.
                boolean isSuccess = responseEntity != null && responseEntity.getJsonObject() != null;
                if (isSuccess) {
                    reportSpeakSno(params, true, eventType);
                    ReportSpeakEntity reportSpeakEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), ReportSpeakEntity.class);
                    // The caller's callback is told only of success; failure and error go to the
                    // log alone.
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    showAnimAndUpdate(reportSpeakEntity);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                reportSpeakSno(params, false, eventType);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                reportSpeakSno(params, false, eventType);
            }
        });
    }

    private void reportSpeakSno(ReportSpeakParams params, boolean isSuccess, String eventType) {
        // Reads PK and group ids from the share data for the log.
        if (params != null) {
            AudioSpeechLog.sno100_3(mDLLogger, params.getInteractionId(),
                    mDataStorage.getGroupClassShareData().getPkId(),
                    mDataStorage.getGroupClassShareData().getGroupId() + "", isSuccess);
        }
    }

    private void showAnimAndUpdate(ReportSpeakEntity entity) {
        // Only a positive energy value is passed on to the PK bridge.
        if (entity != null && entity.getEnergy() > 0) {
            PkBridge.onEnergyAdd(this.getClass(), 218, entity.getEnergy());
        }
    }

    public void liveMessageShow(int type) {
        // Called with 1 on open and 0 on close.
        MessageActionBridge.questionShow(this.getClass(), type);
    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom rtcRoom) {
        if (rtcRoom != null) {
            // Every room created for this interaction gets the group class strategy built from
            // current plan and course data.
            rtcRoom.setStrategy(mContext, new GroupClassStrategy(mLiveRoomProvider, mInitModuleJsonStr,
                    mDataStorage.getPlanInfo(), mDataStorage.getCourseInfo()));
        }
    }

    @Override
    protected void onJoinRtcRoom(int code) {
        // The join result code is not checked; the frame is made active and, if the room exists,
        // all group members' audio is enabled.
        GroupClassActionBridge.changeFrameActiveness(AudioSpeech3v3Bll.this.getClass(), false, false, true);
        if (mRtcRoom != null) {
            mRtcRoom.setActive(true);
            enableAllAudio();
            loggerToDebug.d("joinChannel:switchPlayer=" + switchPlayer);
            // Completes a switch requested by startSwitchAudio before the room existed.
            if (switchPlayer) {
                if (mSwitchPlayerAudioToRtc == null) {
                    mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
                }
                mSwitchPlayerAudioToRtc.start();
            }
        }
    }

    private void enableAllAudio() {
        if (mRtcRoom != null && mDataStorage != null) {
            // Enables every member id from the group info; with no group info nothing is enabled.
            if (mDataStorage.getGroupClassShareData().getGroupInfo() != null) {
                long[] allIds = mDataStorage.getGroupClassShareData().getGroupInfo().getAllIds();
                for (long id : allIds) {
                    mRtcRoom.enableAudioNetStream(id, true);
                }
            }
        }
    }

    /**
     * 监控：cpu+内存+帧率
     *
     * @param isStart        开始监控
     * @param collectiveView 统计帧率的view
     */
    public void monitor(boolean isStart, View collectiveView) {
        // Start and end use the same key "collectiveSpeech" so each end pairs with its start.
        isStartMonitor = isStart;
        if (isStart) {
            XesMonitor.startMonitor("collectiveSpeech", new XesMonitorConfig()
                    .addCpu()
                    .addMem()
                    .addFps(collectiveView));
        } else {
            XesMonitor.endMonitor("collectiveSpeech", new XesMonitorConfig()
                    .addCpu()
                    .addMem()
                    .addFps(collectiveView));
        }
    }

    private void startSwitchAudio(boolean start) {
        if (start) {
            // Only applies when LiveBussUtil reports a new-record main room; otherwise start does
            // nothing.
            if (LiveBussUtil.isNewRecordAndMain(pluginDriver.getLiveRoomProvider())) {
                if (mRtcRoom != null) {
                    if (mSwitchPlayerAudioToRtc == null) {
                        mSwitchPlayerAudioToRtc = new SwitchPlayerAudioToRtc(pluginDriver.getLiveRoomProvider(), mRtcRoom);
                    }
                    mSwitchPlayerAudioToRtc.start();
                } else {
                    // No room yet, so the switch waits for onJoinRtcRoom.
                    switchPlayer = true;
                }
            }
        } else {
            // Stopping also clears a pending switch so a later join does not start it.
            switchPlayer = false;
            if (mSwitchPlayerAudioToRtc != null) {
                mSwitchPlayerAudioToRtc.stop();
            }
        }
    }

    GroupClassDriver pluginDriver;

    public void showSpeechVolume(boolean open) {
        if (open) {
            if (voiceWave == null) {
                // Added under the key "speech_view" in the "ppt" region; it is created once and
                // reused until closed.
                voiceWave = new CollectiveSpeech1v6Pager(mContext, null, pluginDriver, this.mLiveRoomProvider);
                mLiveRoomProvider.addView(pluginDriver, voiceWave, "speech_view", new LiveViewRegion("ppt"));
            }
            if (voiceWave == null) {
                return;
            }
            voiceWave.startWithoutClose();
        } else {
            if (voiceWave != null) {
                voiceWave.setStart(false);
                mLiveRoomProvider.removeView(voiceWave);
            }
            // Dropped so the next open builds and adds a fresh view.
            voiceWave = null;
        }
    }

    @Override
    public void reportAudioVolumeOfSpeakerRtc(long uid, int totalVolume) {
        if (voiceWave != null) {
            // Scales volume by 30/255 with integer division, so 255 gives 30, 128 gives 15 and
            // anything under 9 gives 0.
            voiceWave.performVolume(totalVolume * 30 / 255);
        }
        // uid 0 or the parsed own id means the local user is speaking, which triggers the single
        // speak report.
        if (uid == 0 || uid == myStuId) {
            reportSpeak(mInteractId, GroupSpeechLog.EVENT_TYPE_GROUP_SPEECH);
        }
    }

    public void classEnd() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // mInteractId is read when the runnable runs, so it closes whatever interaction is
                // active then.
                closeVideoSpeech(mInteractId);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a pending switch so no join after destroy starts it, and removes any visible
        // permission popup.
        switchPlayer = false;
        dismissAudioPermissionPop();
    }
}
