/*
 * Runs the group-class voice-answer interaction. start records the interaction id and calls
 * initRtcTeamServer. Each rtcRoomJoinOnSuccess rebuilds and attaches the pager on the main handler
 * and checks the mic permission. showCallback starts two silence detections on the student's own
 * stream, and the student's own speaking schedules a single speak report to the server. close
 * shows the result from that report, or a not-published payload if it failed. closeCallback and
 * onDestroy remove the pager and reset the shared flags isShow, reported and reportedSuccess.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.bll;

import android.app.Activity;
import android.text.TextUtils;

import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.http.GroupSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.speechinteraction.pager.GroupVoiceSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组队Plugin语音弹题业务
 */
public class GroupVoiceSpeechBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus,
        StudentQualityView> implements GroupSpeechAction {
    /**
     * Created in initPager and set back to null on teardown, so every user checks it for null
     * first.
     */
    private GroupVoiceSpeechPager mGroupVoiceSpeechPager;
    /**
     * Set true only by showCallback and false on teardown; reportSpeak returns without sending
     * unless it is true.
     */
    protected boolean isShow;
    /**
     * First silence threshold passed to startSilenceDetection; it shows the first tip.
     */
    private static final long silenceTime = 3000;
    /**
     * Second, later threshold: 3000 + 10000 = 13000, in the same units as silenceTime; it shows
     * the second tip.
     */
    private static final long silenceTime2 = silenceTime + 10000;

    /**
     * Passed to the pager constructor; start sets it to false when the call is a reconnect.
     */
    private boolean firstIn = true;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private ILiveLogger mILiveLogger;
    private boolean isPlayBack;
    private DLLoggerToDebug mDLLoggerToDebug;
    private GroupSpeechHttpManager mGroupSpeechHttpManager;
    /**
     * Own student id, or 0 when the user id does not parse. speakVolume compares stream ids
     * against it.
     */
    private int myStuId;

    /**
     * Plugin id handed to ResultViewBridge in close.
     */
    private static final int pluginId = 402;
    /**
     * Sent as the speak type in every speak report.
     */
    private static final int speechType = 3;
    /**
     * Response from the last speak report that returned a JSON body; close forwards its JSON as
     * the result.
     */
    private ResponseEntity mResponseEntity;
    private String mInteractId;
    /**
     * reported limits reportSpeak to one request per show cycle. reportedSuccess is set only when
     * that request returned JSON.
     */
    private boolean reported;
    private boolean reportedSuccess;
    private boolean is3v3Mode;

    /**
     * The playback flag and the student id are read once here and stay fixed for the life of this
     * object.
     */
    public GroupVoiceSpeechBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, String logHead) {
        super(baseLivePluginDriver, null, logHead, baseLivePluginDriver.getInitModuleJsonStr(), liveRoomProvider);
        mILiveRoomProvider = liveRoomProvider;
        mBaseLivePluginDriver = baseLivePluginDriver;
        mILiveLogger = liveRoomProvider.getDLLogger();
        isPlayBack = liveRoomProvider.getDataStorage().isPlayback();
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, GroupSpeechLog.TAG);
        mGroupSpeechHttpManager = new GroupSpeechHttpManager(mILiveRoomProvider.getHttpManager(), baseLivePluginDriver.getInitModuleJsonStr());
        myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);

    }

    @Override
    public void start(String interactId, boolean isReconnect, boolean isReplay) {
        // A repeated start with the same interaction id returns early, so a duplicate signal does
        // not init the team server again.
        if (TextUtils.equals(this.mInteractId, interactId)) {
            return;
        }
        this.mInteractId = interactId;
        firstIn = !isReconnect;
        initRtcTeamServer("voiceSpeech");
    }

    /**
     * Delegates to the base muteSelf for the student's own id.
     */
    @Override
    public void muteSelfAudio(boolean isMuted) {
        muteSelf(myStuId, isMuted, null);
    }

    /**
     * A mode change tears down the whole interaction the same way closeCallback does.
     */
    @Override
    public void onModeChange() {
        closeCallback();
    }

    @Override
    public void startPlayAudio() {

    }

    @Override
    public void submitUpload() {

    }

    @Override
    public void reRecordAudio() {

    }

    @Override
    public void stopRecord() {

    }

    @Override
    public void close() {
        // Uses the stored response only when the report succeeded and its body is JSON. In every
        // other case it falls to the bare not-published payload.
        if (mResponseEntity != null && mResponseEntity.getJsonObject() != null && reportedSuccess) {
            JSONObject jsonObject = (JSONObject) mResponseEntity.getJsonObject();
            boolean hasAnswer = false;
            boolean pub = false;
            // 已经上传了语音，展示上报结果
            ResultViewBridge.onResultData(getClass(), pluginId, ((JSONObject) mResponseEntity.getJsonObject()).toString(), pub, hasAnswer, false, mInteractId, false);
            GroupSpeechLog.receive(mDLLogger);
        } else {
            // Fallback payload, for example {"pub":false,"interactId":"<current id>"}.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pub", false);
                jsonObject.put("interactId", mInteractId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Local copy with the same value, 402, as the field.
            int pluginId = 402;
            ResultViewBridge.onIrcPub(this.getClass(), pluginId, jsonObject.toString(), 2, 0);
            GroupSpeechLog.receive(mDLLogger);
        }
        // The view is closed only after the result has been dispatched.
        if (mGroupVoiceSpeechPager != null) {
            mGroupVoiceSpeechPager.closeView();
        }
    }

    /**
     * Destroys the pager and the team server and resets the flags, so a later show can report
     * again. Then it asks the plugin driver to destroy this plugin, so this is the final step.
     */
    @Override
    public void closeCallback() {
        if (mGroupVoiceSpeechPager != null) {
            mGroupVoiceSpeechPager.OnDestroy();
            mILiveRoomProvider.removeView(mGroupVoiceSpeechPager);
            mGroupVoiceSpeechPager = null;
        }
        if (mTeamServer != null) {
            mTeamServer.destroy();
        }
        isShow = false;
        reported = false;
        reportedSuccess = false;
        mBaseLivePluginDriver.destroySelf();
    }

    @Override
    public void showCallback() {
        GroupSpeechLog.show(mDLLogger);
        // Turning isShow on here is what lets the speak reports scheduled from speakVolume
        // actually send.
        isShow = true;
        //静音检测
        if (mTeamServer != null) {
            mTeamServer.startSilenceDetection(myStuId, silenceTime, new SilenceListener() {
                @Override
                public void onDetection(final long time, boolean isSilence) {
                    if (isSilence) {
                        // The tip is posted through LiveMainHandler before it touches the pager.
                        // The pager may be gone by the time the post runs, hence the null check.
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mGroupVoiceSpeechPager != null) {
                                    mGroupVoiceSpeechPager.showTipAnim(mContext.getString(R.string.group_voice_tip_1));
                                }
                                mDLLoggerToDebug.d("silenceTip");
                            }
                        });
                    }
                }
            });
        }
        if (mTeamServer != null) {
            // A second detection on the same stream with the longer threshold shows the second
            // tip.
            mTeamServer.startSilenceDetection(myStuId, silenceTime2, new SilenceListener() {
                @Override
                public void onDetection(final long time, boolean isSilence) {
                    if (isSilence) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mGroupVoiceSpeechPager != null) {
                                    mGroupVoiceSpeechPager.showTipAnim(mContext.getString(R.string.group_voice_tip_2));
                                }
                                mDLLoggerToDebug.d("silenceTip2");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Runs the same permission check and mic command that initPager runs.
     */
    @Override
    public void changePermission() {
        checkPermission();
    }

    /**
     * Every successful join rebuilds the pager. initPager replaces any existing view rather than
     * adding a second one.
     */
    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom iRtcRoom, int successCount) {
        initPager();
    }

    @Override
    public void speakVolume(long streamId, int volume) {
        super.speakVolume(streamId, volume);
        // Stream id 0 or the student's own id counts as the student speaking.
        if (streamId == 0 || streamId == myStuId) {
            // Read into a local so the null check and the call use the same reference.
            GroupVoiceSpeechPager tmpGroupVoiceSpeechPager = mGroupVoiceSpeechPager;
            if (tmpGroupVoiceSpeechPager != null) {
                tmpGroupVoiceSpeechPager.setHasVoiceStatus();
            }
            // Each call schedules a report 2000 later. With ten volume callbacks, ten runs fire:
            // the first one while isShow is true sends, and the other nine return because reported
            // is already true. A run while isShow is false returns without setting reported, so a
            // later callback can still report.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportSpeak();
                }
            }, 2000);
        }
    }

    /**
     * 初始化主页面
     */
    private void initPager() {
        // Runs on the main handler because it creates and attaches views.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupVoiceSpeechPager != null) {
                    mGroupVoiceSpeechPager.OnDestroy();
                    mILiveRoomProvider.removeView(mGroupVoiceSpeechPager);
                    mGroupVoiceSpeechPager = null;
                }
                if (mGroupVoiceSpeechPager == null) {
                    mGroupVoiceSpeechPager = new GroupVoiceSpeechPager(mILiveRoomProvider, mBaseLivePluginDriver,
                            GroupVoiceSpeechBll.this, firstIn, isAudioOpen());
                }
                // Attached under the "live_video" region. The permission check follows so the mic
                // command comes after the view is in place.
                mILiveRoomProvider.addView(mBaseLivePluginDriver, mGroupVoiceSpeechPager, "group_voice_speech",
                        new LiveViewRegion("live_video"));
                checkPermission();
            }
        });
    }

    private boolean isAudioOpen() {
        // Defaults to true in playback or when there is no RTC status for the student's own id.
        // Otherwise it uses that status's audio flag.
        if (getUserRtcStatus(myStuId) != null && !isPlayBack) {
            return getUserRtcStatus(myStuId).isAudioOpen();
        } else {
            return true;
        }
    }

    private void checkPermission() {
        // Only a granted result acts, by sending the command from CommandUtils.getCommand(true,
        // true) through handleAllCommand. A denied result does nothing.
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean result) {
                if (result) {
                    if (mTeamServer != null) {
                        IRtcCommandState command = CommandUtils.getCommand(true, true);
                        mTeamServer.handleAllCommand(command);
                    }
                }
            }
        }, 202);
    }

    @Override
    public void onDestroy() {
        // Runs the base teardown first, then removes the pager and resets the flags. Unlike
        // closeCallback, it does not call destroySelf.
        super.onDestroy();
        if (mGroupVoiceSpeechPager != null) {
            mGroupVoiceSpeechPager.OnDestroy();
            mILiveRoomProvider.removeView(mGroupVoiceSpeechPager);
            mGroupVoiceSpeechPager = null;
        }
        isShow = false;
        reported = false;
        reportedSuccess = false;
    }

    @Override
    public void setReleaseGold(int multiple) {

    }

    private void reportSpeak() {
        if (!isShow) {
            return;
        }
        if (reported) {
            return;
        }
        // Set before the request goes out, so a failed request is not retried. reportedSuccess
        // then stays false, and close takes its fallback branch.
        reported = true;
        ReportSpeakParams reportSpeakParams = new ReportSpeakParams();
        // Any exception while building the params skips the remaining setters, but the request is
        // still sent with whatever was set.
        try {
            // Integer.parseInt throws on a non-numeric plan id, unlike tryParseInt on the next
            // lines.
            reportSpeakParams.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            CourseInfoProxy courseInfo = mILiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfo != null) {
                reportSpeakParams.setClassId(courseInfo.getClassId());
                reportSpeakParams.setTeamId(courseInfo.getTeamId());
                reportSpeakParams.setCourseId(courseInfo.getCourseId());
            }
            reportSpeakParams.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            reportSpeakParams.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            // Falls back to 0 when the user id does not parse, the same as myStuId.
            reportSpeakParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            reportSpeakParams.setInteractionId(mInteractId);
            reportSpeakParams.setIsPlayback(0);
            reportSpeakParams.setSpeakType(speechType);
            reportSpeakParams.setIsVoice(1);
            GroupClassShareData mGroupClassShareData = mDataStorage.getGroupClassShareData();
            if (mGroupClassShareData != null) {
                reportSpeakParams.setPkId(mGroupClassShareData.getPkId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GroupSpeechLog.submit(mDLLogger);
        // Only onPmSuccess is overridden here. The response is kept only when it carries a JSON
        // body.
        mGroupSpeechHttpManager.reportSpeak(reportSpeakParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    mResponseEntity = responseEntity;
                    reportedSuccess = true;
                }
            }
        });

    }

    @Override
    public void onResume() {
        // Refreshes the pager with the current audio state. It does nothing before the pager
        // exists or after teardown.
        if (mGroupVoiceSpeechPager != null) {
            mGroupVoiceSpeechPager.onResume(isAudioOpen());
        }
    }
}
