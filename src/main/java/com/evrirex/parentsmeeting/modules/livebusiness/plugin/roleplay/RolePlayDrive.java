/*
 * Runs one role-play interaction at a time in the live room. onMessage opens it through
 * acceptOpenPager or ends it through closeCurPage. acceptOpenPager asks the repository for the
 * test, and the reply goes to showPager, which wraps RolePlayerPagerThree in a plugin view added
 * to the room. The page then calls back through the IRolePlayActionThree methods to upload
 * recordings, send scores and likes through RolePlayIRC, and submit the result. mInteractId is set
 * on open, cleared on close, and checked in the test callbacks, so a reply for a closed or
 * replaced interaction is dropped.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.EmptyLivePluginView;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.constant.RoleplayConstant;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.ITaskDataSource;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.RolePlayCheckLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.RolePlayTaskRepository;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.data.irc.RolePlayIRC;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayRequesEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.entity.RolePlayerEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.BusinessRolePlayerResponseParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.LiveBusinessRolePlayerHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.http.RolePlayHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.page.RolePlayerPagerThree;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.room.RTCRoomBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.roleplay.utils.Inject;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live role play. The teacher's role-play notice ({@link RolePlayCode#LIVE_BUSINESS_ROLE_PLAY}, or the
 * {@link RolePlayCode#TOPIC_KEY_WORD_T} topic, "pub" true) opens it: the test (roles and dialogue) is asked
 * for, the page ({@link RolePlayerPagerThree}) matches the roles and reads the dialogue line by line, the
 * student's lines are evaluated, and at the end the answer is submitted. "pub" false, a mode change or
 * closing the page ends it. Classmates' role-play messages ({@link RolePlayCode#LIVE_BUSINESS_ROLE_PLAY_SEND})
 * bring their likes and recordings. Playback opens it through {@link RolePlayBackDrive}.
 */
public class RolePlayDrive extends BaseLivePluginDriver implements IRolePlayActionThree {

    /**
     * Null when the driver is built through the two-argument constructor; when set, closeCurPage
     * calls its close on every call.
     */
    private final RolePlayBackDrive.ViewListener viewListener;
    private final RolePlayTaskRepository mRepository;
    private final BusinessRolePlayerResponseParser mParser;
    private final RolePlayIRC mRolePlayIRC;
    private final LiveBusinessRolePlayerHttpManager mHttpManager;
    /**
     * The page and its wrapper view exist only between showPager and closeCurPage;
     * receiveClassmate and closeCurPage check them for null before use.
     */
    private RolePlayerPagerThree mRolePlayerPager;
    private EmptyLivePluginView mPluginView;
    /**
     * The parsed test of the open role play; receiveClassmate updates its lines in place, and
     * requestNewArtsResult submits it.
     */
    private RolePlayerEntity mRolePlayerEntity;
    /**
     * Built anew on each open and not cleared on close; requestNewArtsResult adds the role and the
     * answer duration to it before submitting.
     */
    private RolePlayRequesEntity mRequesEntity;
    /**
     * Starts empty and is replaced whole by each divide-group message; likes sent through
     * toOtherDZ carry whichever group is current.
     */
    private RolePlayGroupsEntity mGroupsEntity = new RolePlayGroupsEntity();
    /**
     * Non-null from acceptOpenPager until closeCurPage; onMessage uses it to tell whether a role
     * play is open and whether a notice repeats the current one.
     */
    private String mInteractId;
    private boolean isPlayback;
    /**
     * Wall-clock milliseconds at open, turned into whole answer seconds on submit.
     */
    private long mOpenTime;

    public RolePlayDrive(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        this(liveRoomProvider, bundle, null);
    }

    public RolePlayDrive(ILiveRoomProvider liveRoomProvider, Bundle bundle, RolePlayBackDrive.ViewListener viewListener) {
        super(liveRoomProvider, bundle);
        this.viewListener = viewListener;
        Context context = liveRoomProvider.getWeakRefContext().get();
        mHttpManager = new LiveBusinessRolePlayerHttpManager(context, liveRoomProvider.getHttpManager());
        mParser = new BusinessRolePlayerResponseParser();
        // The repository is bound to the plan's stuCouId as read at construction time.
        mRepository = Inject.provideTasksRepository(context, mHttpManager, liveRoomProvider,
                liveRoomProvider.getDataStorage().getPlanInfo().getStuCouId(), mParser);
        mRolePlayIRC = new RolePlayIRC(liveRoomProvider, context);
    }

    /** The class type the role play runs in: 0 here, 3 in the 3v3 group class. */
    protected int getClass_Type() {
        // In this class it is read only by the open log in acceptOpenPager.
        return 0;
    }

    /** Whether the role play talks through the youwang RTC room (opened and closed with the page). */
    protected boolean isClass_youwang() {
        // When true, showPager calls ywRTCOpen before building the page, and release calls
        // ywRTCClose.
        return false;
    }

    protected void ywRTCOpen() {
    }

    protected void ywRTCClose() {
    }

    @Override
    public void onMessage(String key, String value) {
        try {
            // A value that is not a JSON object throws and ends in the catch below, where it is
            // only logged.
            JSONObject message = new JSONObject(value);
            switch (key) {
                case RolePlayCode.LIVE_BUSINESS_ROLE_PLAY:
                case RolePlayCode.TOPIC_KEY_WORD_T:
                case RolePlayCode.TOPIC_KEY_WORD_F: {
                    // the topic holds the notice under its own key; the notice code holds it as is
                    JSONObject data = message.optJSONObject(key) != null ? message.optJSONObject(key) : message;
                    // Sender and room mode are checked before the pub flag, so a refused sender
                    // can neither open nor close the role play.
                    if (!LiveBussUtil.noticePermissionCheck(mLiveRoomProvider.getDataStorage().getRoomData().getMode(), data.optString("from"))) {
                        mDLLoggerToDebug.d("rolePlay notice refused: from=" + data.optString("from"));
                        return;
                    }
                    if (data.optBoolean("pub")) {
                        // A notice repeating the open interactId is ignored. Example: with "a"
                        // open, a pub notice for "b" closes "a" and then opens "b", while another
                        // pub notice for "a" does nothing.
                        if (!TextUtils.equals(mInteractId, data.optString("interactId"))) {
                            if (mInteractId != null) {
                                closeCurPage();
                            }
                            // The live path: not playback, and this driver owns the view.
                            acceptOpenPager(data, data.optString("from"), false, this);
                        }
                    } else if (mInteractId != null) {
                        XesToastUtils.showToast("老师已结束作答");
                        closeCurPage();
                    }
                    break;
                }
                case RolePlayCode.LIVE_BUSINESS_ROLE_PLAY_DIVIDE_GROUP:
                    // optString falls back to the whole raw value when the message has no data
                    // field, so both shapes reach the parser.
                    mGroupsEntity = mParser.parseRoleGroup(message.optString("data", value));
                    break;
                case RolePlayCode.LIVE_BUSINESS_ROLE_PLAY_SEND:
                    receiveClassmate(message.optJSONObject("body"));
                    break;
                case RolePlayCode.LIVE_BUSINESS_ROLE_PLAY_MODE:
                    // A mode change closes whatever role play is open.
                    if (mInteractId != null) {
                        closeCurPage();
                    }
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            mDLLoggerToDebug.d("rolePlay message not parsed: " + key + " " + value);
        }
    }

    /** A classmate's role-play message: a like for the student, or a line he read and its recording. */
    private void receiveClassmate(JSONObject body) {
        // Classmate messages are dropped until showPager has built the page and stored the entity.
        if (body == null || mRolePlayerPager == null || mRolePlayerEntity == null) {
            return;
        }
        // The raw body is logged before its data is checked, so bodies without data still show in
        // the log.
        RolePlayCheckLog.recvCheckLog(mLiveRoomProvider.getDLLogger(), body.toString());
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            return;
        }
        // optInt gives 0 for a missing index, so such a message addresses the first line.
        int index = data.optInt("index");
        switch (data.optInt("type")) {
            case RolePlayIRC.Body.ROLE_PLAY_DZ:
                mRolePlayerPager.showDZ(data.optString("uid"));
                break;
            case RolePlayIRC.Body.ROLE_PLAY_SELF_READ_END:
            case RolePlayIRC.Body.ROLE_PLAY_AUDIO_UPLOAD_SUCCESS:
                // Out-of-range indexes are dropped: with five lines, index 5 or -1 changes
                // nothing.
                if (index >= 0 && index < mRolePlayerEntity.getLstRolePlayerMessage().size()) {
                    RolePlayerEntity.RolePlayerMessage message = mRolePlayerEntity.getLstRolePlayerMessage().get(index);
                    // Upload success carries the recording's URL in content; read-end carries the
                    // scores as a JSON string inside data.
                    if (data.optInt("type") == RolePlayIRC.Body.ROLE_PLAY_AUDIO_UPLOAD_SUCCESS) {
                        message.setWebVoiceUrl(data.optString("content"));
                    } else {
                        try {
                            // Missing score keys read as 0; an unparsable string leaves the line's
                            // scores as they were.
                            JSONObject score = new JSONObject(data.optString("data"));
                            message.setSpeechScore(score.optInt("totalScore"));
                            message.setFluency(score.optInt("fluency"));
                            message.setAccuracy(score.optInt("accuracy"));
                        } catch (JSONException e) {
                            mDLLoggerToDebug.d("classmate score not parsed: " + data);
                        }
                    }
                    // The row is refreshed for both types once the line is updated.
                    mRolePlayerPager.updateRolePlayList(message, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the role play the notice (or the playback's metadata properties) names: asks for its test, then
     * shows the page in {@code viewDriver}'s place.
     */
    public void acceptOpenPager(JSONObject data, String from, boolean isPlayback, BaseLivePluginDriver viewDriver) {
        // Stored on the field because the test callback reads the field, not this parameter, to
        // set the entity's isLive.
        this.isPlayback = isPlayback;
        // The id is set before the request goes out. While the test loads, a repeated notice is
        // therefore ignored, and closeCurPage can end an interaction that has no page yet.
        mInteractId = data.optString("interactId");
        mOpenTime = System.currentTimeMillis();
        mDLLoggerToDebug.d("rolePlay open: classType=" + getClass_Type() + " youwang=" + isClass_youwang() + " from=" + from);
        RoleplayAssessLog.start(mLiveRoomProvider.getDLLogger(), mInteractId, isPlayback ? "metadata" : "notice");
        QuestionActionBridge.questionPublishEvent(getClass(), RolePlayCode.TOPIC_KEY_WORD_T, mInteractId, false);
        // A fresh request per open. Notice fields missing from data become empty strings through
        // optString, while the ids come from the room's stored plan, course and user info.
        mRequesEntity = new RolePlayRequesEntity();
        mRequesEntity.setLiveHttpAction(mLiveRoomProvider.getHttpManager());
        mRequesEntity.setInteractionId(mInteractId);
        mRequesEntity.setCourseWareId(data.optString("coursewareId"));
        mRequesEntity.setPackageId(data.optString("packageId"));
        mRequesEntity.setPageIds(data.optString("pageIds"));
        mRequesEntity.setPointIds(data.optString("pointIds"));
        mRequesEntity.setIsPlayback(isPlayback ? "1" : "0");
        mRequesEntity.setBizId(String.valueOf(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId()));
        mRequesEntity.setLiveId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        mRequesEntity.setPlanTime(mLiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime());
        mRequesEntity.setClassId(String.valueOf(mLiveRoomProvider.getDataStorage().getCourseInfo().getClassId()));
        mRequesEntity.setTeamId(String.valueOf(mLiveRoomProvider.getDataStorage().getCourseInfo().getTeamId()));
        mRequesEntity.setStuId(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        mRequesEntity.setStuCouId(mLiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
        mRequesEntity.setIsForce("0");
        // Captured so each callback can compare the id it was sent for with the current one; after
        // a close or a newer open they differ and the reply is dropped.
        final String interactId = mInteractId;
        mRepository.getTaskDataAsyn(RolePlayHttpConfig.URL_ROLEPLAY_NEWARTS_TESTINFOS, mRequesEntity, new ITaskDataSource.CallBackLoad<RolePlayerEntity>() {
            // Empty: this request's reply arrives through getTestDataSuccess.
            @Override
            public void getDataSuccess(RolePlayerEntity entity) {
            }

            @Override
            public void getTestDataSuccess(Object t) {
                if (!TextUtils.equals(interactId, mInteractId)) {
                    return;
                }
                // The reply is cast to ResponseEntity and its JSON to JSONObject; the student's id
                // goes to the parser with it.
                RolePlayerEntity entity = mParser.parseRolePlayTest((JSONObject) ((ResponseEntity) t).getJsonObject(),
                        mLiveRoomProvider.getDataStorage().getUserInfo().getId());
                entity.setIsLive(RolePlayDrive.this.isPlayback ? 1 : 0);
                showPager(entity, viewDriver);
            }

            @Override
            public void getDataFail() {
                if (TextUtils.equals(interactId, mInteractId)) {
                    testFailed();
                }
            }

            @Override
            public void pmDataError() {
                if (TextUtils.equals(interactId, mInteractId)) {
                    testFailed();
                }
            }
        });
    }

    /**
     * Shows the failure toast and closes, which clears mInteractId and sends the close events for
     * the interaction.
     */
    private void testFailed() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        XesToastUtils.showToast(context.getString(R.string.fetch_roleplay_test_failure));
        closeCurPage();
    }

    private void showPager(RolePlayerEntity entity, BaseLivePluginDriver viewDriver) {
        // A test with no lines counts as a failure, so no page is built for it.
        if (entity.getLstRolePlayerMessage().isEmpty()) {
            testFailed();
            return;
        }
        mRolePlayerEntity = entity;
        // hasPartner is true when any role is played by someone who is neither the student nor a
        // robot, and the page gets its negation. Example: roles self, robot, robot give false, so
        // true is passed; self and a classmate give true, so false is passed.
        boolean hasPartner = false;
        for (RolePlayerEntity.RolePlayerHead head : entity.getLstRoleInfo()) {
            hasPartner |= !head.isSelfRole() && !head.isRobot();
        }
        if (isClass_youwang()) {
            ywRTCOpen();
        }
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        mRolePlayerPager = RolePlayerPagerThree.getInstance(context, this, mLiveRoomProvider, mInitModuleJsonStr,
                !hasPartner, RoleplayConstant.PINKSTYLE, new RoomBridge());
        mRolePlayerPager.setEntity(entity);
        mRolePlayerPager.setInteractId(mInteractId);
        // The page's root fills an EmptyLivePluginView, and that wrapper is what the room adds now
        // and removes in closeCurPage.
        mPluginView = new EmptyLivePluginView(context);
        mPluginView.addView(mRolePlayerPager.getRootView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mLiveRoomProvider.addView(viewDriver, mPluginView, "rolePlay", new LiveViewRegion("all"));
        RoleplayAssessLog.show(mLiveRoomProvider.getDLLogger(), mInteractId);
        // initData and matchSuccess run only after the view is in the room.
        mRolePlayerPager.initData();
        mRolePlayerPager.matchSuccess();
    }

    @Override
    public RolePlayerEntity getRoleEntry() {
        return mRolePlayerEntity;
    }

    @Override
    public RolePlayerPagerThree getRolePlayPager() {
        return mRolePlayerPager;
    }

    /** Called as the page goes: nothing of the driver's is held for it but the RTC room. */
    @Override
    public void release() {
        if (isClass_youwang()) {
            ywRTCClose();
        }
    }

    /** Takes the page away (its detaching ends its reading and evaluation) and forgets the role play. */
    @Override
    public void closeCurPage() {
        // The id is copied first because the fields are cleared before the close events, which
        // still need it.
        String interactId = mInteractId;
        if (mRolePlayerPager != null) {
            // Speech is stopped and the channel left before the view is removed.
            mRolePlayerPager.stopSpeech();
            mRolePlayerPager.leaveChannel();
        }
        if (mPluginView != null) {
            mLiveRoomProvider.removeView(mPluginView);
        }
        // Page, entity and id are cleared together; mRequesEntity and mGroupsEntity are kept.
        mPluginView = null;
        mRolePlayerPager = null;
        mRolePlayerEntity = null;
        mInteractId = null;
        // Close events go out only if something was open, so a repeated close sends none, but
        // viewListener is told on every call.
        if (interactId != null) {
            QuestionActionBridge.questionCloseEvent(getClass(), RolePlayCode.TOPIC_KEY_WORD_T, interactId, false, false);
            RoleplayAssessLog.closeShow(mLiveRoomProvider.getDLLogger(), interactId);
        }
        if (viewListener != null) {
            viewListener.close();
        }
    }

    @Override
    public void uploadFileToAliCloud(String filePath, RolePlayerEntity.RolePlayerMessage rolePlayerMessage, RolePlayerEntity rolePlayerEntity, int remainTime) {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        mRepository.uploadFileToAliCloud(context, mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                mLiveRoomProvider.getDataStorage().getUserInfo().getId(), filePath, rolePlayerMessage, rolePlayerEntity,
                remainTime, mRolePlayIRC);
    }

    /** The student's line is read: his classmates are told its score. */
    @Override
    public void selfReadEnd(int stars, int score, int fluency, int accuracy, int index, RolePlayerEntity rolePlayerEntity, int roleId) {
        // Ids are read from room data at call time; the role list and entity come from the page's
        // arguments, not from mRolePlayerEntity.
        mRolePlayIRC.sendReadOverIRCMessage(rolePlayerEntity.getLstRoleInfo(), mLiveRoomProvider.getDataStorage().getUserInfo().getId(),
                mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), stars, score, fluency, accuracy, index, rolePlayerEntity,
                RolePlayTaskRepository.ROLE_PLAY_CUSTOM_OPERATION);
    }

    @Override
    public void sendAudioToServer() {
        mRepository.sendAudioList(mLiveRoomProvider, true, mLiveRoomProvider.getHttpManager(), mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
    }

    /** A like for the classmate who read a line. */
    @Override
    public void toOtherDZ(int score, String roleId) {
        // mGroupsEntity is empty until a divide-group message arrives, so a like sent before then
        // carries a group whose member list is null.
        mRolePlayIRC.sendClickPraiseIRCMessage(score, roleId, mLiveRoomProvider.getDataStorage().getPlanInfo().getId(),
                mLiveRoomProvider.getDataStorage().getUserInfo().getId(), mGroupsEntity);
    }

    @Override
    public void cancelDZ() {
    }

    @Override
    public void reTry() {
        requestNewArtsResult();
    }

    @Override
    public void goToRobot() {
    }

    /** Submits the student's evaluated lines; the answer's gold and score are kept on the role play. */
    @Override
    public void requestNewArtsResult() {
        // Does nothing once closeCurPage has cleared the entity, or before any test has arrived.
        if (mRolePlayerEntity == null || mRequesEntity == null) {
            return;
        }
        final RolePlayerEntity entity = mRolePlayerEntity;
        // The role name comes from the head flagged as the student's. If several are flagged the
        // last one wins, and if none is flagged no role is set on this open's request.
        for (RolePlayerEntity.RolePlayerHead head : entity.getLstRoleInfo()) {
            if (head.isSelfRole()) {
                mRequesEntity.setRole(head.getRoleName());
            }
        }
        // Whole seconds since open, truncated: 95,400 ms gives 95.
        mRequesEntity.setAnswerTimeDuration((System.currentTimeMillis() - mOpenTime) / 1000);
        // Success marks the returned entity's result and sends the submit event; the other
        // callbacks do nothing.
        mRepository.getResultDataAsyn(RolePlayHttpConfig.URL_ROLEPLAY_NEWARTS_RESULT, entity, mRequesEntity,
                new ITaskDataSource.CallBackLoad<RolePlayerEntity>() {
                    @Override
                    public void getDataSuccess(RolePlayerEntity result) {
                        result.setResult(true);
                        QuestionActionBridge.questionSubmitEvent(RolePlayDrive.class, RolePlayCode.TOPIC_KEY_WORD_T, mRequesEntity.getInteractionId());
                    }

                    @Override
                    public void getTestDataSuccess(Object t) {
                    }

                    @Override
                    public void getDataFail() {
                    }

                    @Override
                    public void pmDataError() {
                    }
                });
    }

    /** Whether the student is in the role play's voice room (told to the room's audit side). */
    public void auditStatusChange(boolean inRoom) {
        // Here it only writes the state to the debug log.
        mDLLoggerToDebug.d("rolePlay auditStatusChange: " + inRoom);
    }

    @Override
    public void onDestroy() {
        // Closing on destroy removes the page and sends the close events if a role play is open.
        if (mInteractId != null) {
            closeCurPage();
        }
    }

    /**
     * The page's voice room. The role play is given no RTC token here, so the page reads with the robot and
     * this room has nothing to carry: it joins nothing and its type is none (0).
     */
    private static class RoomBridge implements RTCRoomBridge {
        @Override
        public void addRoom(String roomId) {
        }

        @Override
        public void leaveChannel() {
        }

        @Override
        public void closedQuestions() {
        }

        @Override
        public void openQuestion() {
        }

        @Override
        public void openVolume() {
        }

        @Override
        public void preGrouping(LiveBusinessRolePlayerHttpManager httpManager, RolePlayRequesEntity entity, CallBack callBack) {
            // Answers at once with pmDataError, so any grouping the page asks for fails without a
            // request.
            callBack.pmDataError();
        }

        @Override
        public int getRtcType() {
            return 0;
        }

        @Override
        public void selfSpeak() {
        }

        @Override
        public void robotSpeak() {
        }

        @Override
        public void startSpeech() {
        }

        @Override
        public void otherSpeak(String teamName) {
        }

        @Override
        public void rolePlayEnd(Context context, int module) {
        }
    }
}
