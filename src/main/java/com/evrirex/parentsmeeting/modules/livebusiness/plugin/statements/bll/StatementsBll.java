/*
 * Runs one simultaneous-speaking round in a group class. Joining the RTC room shows a start tip,
 * and when that tip page ends the main pager is shown. The first volume report for the local user
 * sends one speak report. Calling stop() tears down the team server, logs whether the user spoke,
 * sends the report if it has not gone yet, and shows either a result view or an end tip. The
 * isSendData flag is shared by these paths, and a single tip pager is created once and reused for
 * both the start and end tips.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.bll;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.listener.SilenceListener;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.http.StatementsHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.log.StatementsLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.view.StatementsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 同时发言
 */
public class StatementsBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, DebateFrameStudentView> implements StatementsInterface, TipsPagerListener {
    /**
     * The same provider is handed to the superclass as videoAction; here it supplies views, data
     * storage, the logger and the HTTP manager.
     */
    ILiveRoomProvider mLiveRoomProvider;
    StatementsPager statementsPager;
    TipsPager tipsPager;
    BaseLivePluginDriver baseLivePluginDriver;
    /**
     * Registered under "my_video_open" in the constructor and unregistered in stop(); only events
     * with type 2 are handled, and their mute flag is passed to the pager once it exists.
     */
    Observer<PluginEventData> observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            int type = pluginEventData.getInt("type");
            boolean mute = pluginEventData.getBoolean("mute");
            // type 2: audio state change
            if (2 == type) {
                if (statementsPager != null) {
                    statementsPager.onVoiceStatChange(mute);
                }
            }
        }
    };
    /**
     * Set true by the first local volume report; it picks isVoice 1 or 2 in the report, the Y/N
     * flag logged at stop, and whether stop shows a result view or a tip.
     */
    boolean isSendData;
    boolean mLocalInitTopic;
    String interactId;
    private boolean mIsPlayBack;

    /**
     * The team server is set up under the "statements" key before the user id is read, and the
     * event observer is registered last.
     */
    public StatementsBll(BaseLivePluginDriver baseLivePluginDriver, IGroupClassFrameView groupClassFrameView, String channelName, String token,
                         ILiveRoomProvider videoAction, boolean localInitTopic, boolean isPlayBack, String interactId) {
        super(baseLivePluginDriver, groupClassFrameView, channelName, token, videoAction);
        this.mLiveRoomProvider = videoAction;
        this.baseLivePluginDriver = baseLivePluginDriver;
        mLocalInitTopic = localInitTopic;
        this.mIsPlayBack = isPlayBack;
        this.interactId = interactId;
        initRtcTeamServer("statements");
        String id = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        // An empty id leaves myUserId at 0; a non-empty id is parsed with Integer.parseInt, so a
        // non-numeric id throws NumberFormatException out of the constructor.
        if (!TextUtils.isEmpty(id)) {
            myUserId = Integer.parseInt(id);
        }
        PluginEventBus.register(this.baseLivePluginDriver, "my_video_open", observer);
    }

    /**
     * Counts local speaking callbacks: the first shows one prompt, the second another, and from
     * the third on nothing is shown while the count keeps rising.
     */
    int silenceTipCount = 0;
    long myUserId;
    SilenceListener silenceListener = new SilenceListener() {

        @Override
        public void onDetection( long userId, boolean speaking) {
            // Callbacks for other users, or with speaking false, are ignored and do not change the
            // count.
            if (speaking && userId == myUserId) {
                if (silenceTipCount == 0) {
                    addTipsView("大声说出你的答案吧");
                } else if (silenceTipCount == 1) {
                    addTipsView("说错了也没关系勇敢尝试吧");
                }
                silenceTipCount++;
            }
        }
    };

    /**
     * Starts two detections for the local user with 3000 and 10000 as the first argument after the
     * id; both share one listener, so the prompts appear in callback order whichever detection
     * fires.
     */
    @Override
    public void onVoiceShow() {
        if (mTeamServer != null) {
            mTeamServer.startSilenceDetection(myUserId, 3000, silenceListener);
            mTeamServer.startSilenceDetection(myUserId, 10000, silenceListener);
        }
        StatementsLog.show(mLiveRoomProvider.getDLLogger(), interactId);
    }


    @Override
    public void onVoiceOpen() {
        if (mTeamServer != null) {
            // The "group_speech_1v6" config selects the command path: executeUserAction when set,
            // otherwise enableAudioNetStream with both flags true. Without a team server nothing
            // is opened.
            if (RtcCmdUtil.isConfig("group_speech_1v6")){
                mTeamServer.executeUserAction(myUserId, true);
                loggerToDebug.d("jjj onVoiceOpen new cmd ");
            }else {
                loggerToDebug.d("jjj onVoiceOpen old cmd ");
                mTeamServer.enableAudioNetStream(myUserId, true, true);
            }
        }

    }

    /**
     * viewType is not used; the uid is wrapped in a one-element list so only that student's frame
     * is refreshed.
     */
    @Override
    public void invalidate(ViewType viewType, long uid) {
        List<Long> uids = new ArrayList<Long>();
        uids.add(uid);
        GroupClassActionBridge.updateStudentFrame(StatementsPager.class, uids);
    }

    public boolean isSendData() {
        return isSendData;
    }

    @Override
    public void speakVolume(long uid, int volume) {
        // Only the first local report sends the speak report, because the flag is set before the
        // post and later reports skip it.
        if (uid == myUserId && !isSendData) {
            isSendData = true;
            sendDataPost();
        }
        // Every local report, including later ones, marks the pager as having voice.
        if (uid == myUserId) {
            if (statementsPager != null) {
                statementsPager.setHasVoiceStatus();
            }
        }
    }

    /**
     * 添加开始了
     */
    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int state) {
        loggerToDebug.d("group3v3", "onJoinRtcRoom ");
        // The group info read and the start view are done inside a runnable posted to
        // LiveMainHandler rather than directly in the join callback.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGroupsInfo = mGroupClassShareData.getGroupInfo();
                addStartView();
            }
        });
    }

    /**
     * Sends every user a command built by CommandUtils.getCommand(true, true), then makes the
     * frame inactive, publishes a "group_discussion" question event, shows the message question
     * with 1 and turns off the enlarged team speech view.
     */
    public void showPager(String pkId) {
        if (mTeamServer != null) {
            IRtcCommandState iRtcCommandState = CommandUtils.getCommand(true, true);
            mTeamServer.handleAllCommand(iRtcCommandState);
        }
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        QuestionActionBridge.questionPublishEvent(getClass(), "group_discussion", pkId, mLocalInitTopic);
        MessageActionBridge.questionShow(getClass(), 1);
        QualityBridge.enlargedTeamSpeechView(getClass(), false);
    }

    /**
     * The order matters: the team server is destroyed and the frame and views restored before
     * logging. The duration is now minus start, so a start 4000 ms earlier logs 4000.
     */
    public void stop(String pkId, long start, String winTeamUserId) {
        if (mTeamServer != null) {
            mTeamServer.destroy();
        }
        GroupClassActionBridge.changeFrameActiveness(getClass(), true, false, false);
        QuestionActionBridge.questionCloseEvent(getClass(), "group_discussion", pkId, false, mLocalInitTopic);
        QualityBridge.enlargedTeamSpeechView(getClass(), true);
        PluginEventBus.unregister("my_video_open", observer);
        if (isSendData) {
            StatementsLog.submit(mLiveRoomProvider.getDLLogger(), interactId, System.currentTimeMillis() - start, "Y");
        } else {
            StatementsLog.submit(mLiveRoomProvider.getDLLogger(), interactId, System.currentTimeMillis() - start, "N");
            // This post goes out with isVoice 2 and does not set isSendData, so the branches below
            // still treat the user as silent.
            sendDataPost();
        }
        removePager();
        // With class PK and speech, the result view opens with code 82. In every other case, PK
        // without speech or no PK at all, the end tip is shown.
        if (LiveBussUtil.hasClassPk(mLiveRoomProvider) && isSendData) {
            ResultViewBridge.onIrcPub(getClass(), 82, winTeamUserId, 2, 0);
        } else if (LiveBussUtil.hasClassPk(mLiveRoomProvider) && !isSendData) {
            addTipsView("发言结束了");
        } else if (!LiveBussUtil.hasClassPk(mLiveRoomProvider)) {
            addTipsView("发言结束了");
        }
    }

    /**
     * Only an attached pager is closed and removed; the object is kept, so addBodyView can add it
     * again.
     */
    private void removePager() {
        if (statementsPager != null && statementsPager.getParent() != null) {
            statementsPager.closeView();
            mLiveRoomProvider.removeView(statementsPager);
        }
    }

    private void addStartView() {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        // The tip pager is created once, tagged with PAGE_INIT only if this runs first. An
        // attached pager is detached first so the later addView does not add it twice.
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_INIT);
        } else if (tipsPager != null && tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.showIconTips("同时发言开始了", R.drawable.ic_livebasic_common_tips_voice);
        // Added under the "statements_view" key in the "live_video" region; the end of this page
        // leads onPageEnd to addBodyView.
        mLiveRoomProvider.addView(baseLivePluginDriver, tipsPager, "statements_view", liveViewRegion);
    }

    /**
     * 加载主页面
     */
    private void addBodyView() {
        // The audio state is read each time, but it reaches the pager only when the pager is first
        // created. A reused pager is detached and re-added without it.
        GroupClassUserRtcStatus statusbean = getUserRtcStatus(myUserId);
        int audioState = statusbean.getUserAudioState();
        if (statementsPager == null) {
            statementsPager = new StatementsPager(mLiveRoomProvider, baseLivePluginDriver, this, audioState);
        } else if (statementsPager != null && statementsPager.getParent() != null) {
            mLiveRoomProvider.removeView(statementsPager);
        }
        LiveViewRegion bodyViewRegion = new LiveViewRegion("live_video");
        mLiveRoomProvider.addView(baseLivePluginDriver, statementsPager, "statements_view", bodyViewRegion);
        // Asks the frame to refresh after the pager is attached.
        GroupClassActionBridge.updateFrame(getClass());
    }

    @Override
    public void onViewDestroy() {
        // Unlike removePager, this removes the pager without checking whether it is null or
        // attached, and without calling closeView.
        mLiveRoomProvider.removeView(statementsPager);
    }

    public void onResume() {
        if (statementsPager != null) {
            statementsPager.onResume();
        }
    }

    private void addTipsView(String tips) {
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");

        // Same flow as addStartView, but a newly created pager gets the PAGE_END tag and plain
        // text with false instead of an icon.
        if (tipsPager == null) {
            tipsPager = new TipsPager(mLiveRoomProvider, this, StatementsConfig.PAGE_END);
        } else if (tipsPager != null && tipsPager.getParent() != null) {
            mLiveRoomProvider.removeView(tipsPager);
        }
        tipsPager.showTips(tips, false);
        mLiveRoomProvider.addView(baseLivePluginDriver, tipsPager, "statements_view", liveViewRegion);
    }

    @Override
    public void onPageEnd(String page) {
        // After the start tip ends, the tip is detached and the main pager is shown. After the end
        // tip, it is only detached, and any other page value is ignored.
        if (StatementsConfig.PAGE_INIT.equals(page)) {
            if (tipsPager != null && tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
            }
            addBodyView();
        } else if (StatementsConfig.PAGE_END.equals(page)) {
            if (tipsPager != null && tipsPager.getParent() != null) {
                mLiveRoomProvider.removeView(tipsPager);
            }
        }
    }

    private void sendDataPost() {
        if (this.mLiveRoomProvider == null) {
            return;
        }
        StatementsHttpManager manager = new StatementsHttpManager(this.mLiveRoomProvider.getHttpManager());
        // The URL comes from the module config key "speakUrl", falling back to the constant when
        // that value is empty.
        String speakUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "speakUrl");
        if (TextUtils.isEmpty(speakUrl)) {
            speakUrl = StatementsConfig.STATEMENTS_SPEAK_URL;
        }
        ReportSpeakParams reportSpeakParams = new ReportSpeakParams();
        // If a step throws, for example a non-numeric plan id in parseInt, the exception is
        // printed and the report still goes out with the fields set before it. The student id
        // falls back to 0 through tryParseInt.
        try {
            reportSpeakParams.setPlanId(Integer.parseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            CourseInfoProxy courseInfoEntity = mLiveRoomProvider.getDataStorage().getCourseInfo();
            if (courseInfoEntity != null) {
                reportSpeakParams.setClassId(courseInfoEntity.getClassId());
                reportSpeakParams.setTeamId(courseInfoEntity.getTeamId());
                reportSpeakParams.setCourseId(courseInfoEntity.getCourseId());
            }
            reportSpeakParams.setStuCouId(mLiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            reportSpeakParams.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            reportSpeakParams.setStuId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            reportSpeakParams.setInteractionId(interactId);
            // playback is always sent as 0 and speakType as 1, whatever mIsPlayBack holds.
            reportSpeakParams.setIsPlayback(0);
            reportSpeakParams.setSpeakType(1);
            // isVoice is 1 when the local user has spoken and 2 when the report is sent from
            // stop() without speech.
            if (isSendData) {
                reportSpeakParams.setIsVoice(1);
            } else {
                reportSpeakParams.setIsVoice(2);
            }
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                reportSpeakParams.setPkId(groupClassShareData.getPkId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        manager.postSpeak(speakUrl, reportSpeakParams, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Only a response with a JSON body is parsed and forwarded as a result with code
                // 82 and this interactId; an empty response is dropped quietly.
                boolean isJsonObject = responseEntity != null && responseEntity.getJsonObject() != null;
                if (isJsonObject) {
                    manager.parseReportSpeak(responseEntity.getJsonObject().toString());
                    JSONObject data = (JSONObject) responseEntity.getJsonObject();
                    ResultViewBridge.onResultData(getClass(), 82, responseEntity.getJsonObject().toString(), true, false, true, StatementsBll.this.interactId, true);
                }
            }

            @Override
            public void onPmError(ResponseEntity errorMsgEntity) {
                super.onPmError(errorMsgEntity);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }
        });
    }
}
