/*
 * Runs a two-group 3v3 pointed-speech interaction, in which one student is picked to speak and
 * only that student's audio is received. Push messages reach onMessage by session code: an
 * "3v3_appointed_speech" message with pub true opens the interaction, and one with pub false tears
 * it down through onDestroy. After the RTC room is joined, getRollSpeechInfo asks the server for
 * the picked student, waiting for peers to sync first; session "10137" can also set the pick
 * directly. The pick is stored in selectRollUid and drives the selection animation, which ends by
 * enabling that student's network audio. If the student's view does not exist yet, the pick is
 * parked in selectAnimationUid and replayed once group data arrives.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.bll;

import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.thumbsup.ThumbsUpBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.AiFaceSupport;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.GroupClassFrameBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.driver.GroupClassDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.log.GroupSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.InteractivePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.GetSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.http.RollSpeechHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 两组点名发言
 */
public class Group3v3RollSpeechBll extends GroupClassFrameBll<GroupClassUserRtcStatus, Student3v3View> {

    /**
     * Number of full passes the rolling highlight has made over all student views. At 15 the roll
     * gives up with a toast, and from 3 on with a known pick the steps slow down so the roll can
     * stop.
     */
    private int rollAnimationCount = 0;
    /**
     * True while the rolling highlight loop runs; clearing it makes the next scheduled step clear
     * the highlight and stop rescheduling.
     */
    private boolean isStartRollAnimation;
    /**
     * Created lazily by getSoundPoolHelper and released and nulled in onDestroy.
     */
    private SoundPoolHelper soundPoolHelper;

    /**
     * 摄像头和美颜
     */
    boolean lastFullState;
    /**
     * Stays null unless initEvent creates it, so every use below checks for null first.
     */
    protected GroupCamera groupCamera;
    private ViewEvent viewEvent;
    private GroupClassDriver pluginDriver;
    private AchieveEvent achieveEvent;

    /**
     * Overwritten by every appointed-speech message, including the closing one; openInteractId
     * keeps the id from the opening message as a fallback when this one is empty.
     */
    private String interactId;
    private String openInteractId;
    /**
     * Uid whose selection animation could not play because no student view existed for it yet; 0
     * means nothing is pending.
     */
    private long selectAnimationUid;
    /**
     * Built once here from the live HTTP manager and the roll-speech URL passed to the
     * constructor.
     */
    private final RollSpeechHttpManager mRollSpeechHttpManager;

    private DLLoggerToDebug mLogtf;

    /**
     * The live room provider is taken from the driver; the separate provider argument is used only
     * for its logger. Setting iGroupClassView to this makes the class act as its own view
     * callback.
     */
    public Group3v3RollSpeechBll(GroupClassDriver pluginDriver, String stuCouId, String rollSpeechUrl, ILiveRoomProvider provider) {
        super(pluginDriver.getLiveRoomProvider(), pluginDriver, stuCouId, pluginDriver.getLiveRoomProvider().getHttpManager(), pluginDriver.getInitModuleJsonStr());
        this.pluginDriver = pluginDriver;
        this.iGroupClassView = this;
        this.mLogtf = new DLLoggerToDebug(provider.getDLLogger(), "group3v3");
        mRollSpeechHttpManager = new RollSpeechHttpManager(mLiveHttpManager, rollSpeechUrl);
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        // Cleared after the base defaults are applied, which gates the face-camera branch in
        // initEvent.
        hasFaceSticker = false;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Only in-class mode registers the frame view observer and may set up the camera; the
        // achievement observer below is registered in every mode.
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
                // 本地用户已加入频道
                UserRTCStatus userRtcStatus = mLiveRoomProvider.getRtcBridge().getUserStatus("", myStuId, GroupClassUserRtcStatus.class);
                if (userRtcStatus.isJoined()) {
                    groupCamera.localUserJoindWithUid(myStuId);
                }
            }

        }
        achieveEvent = new AchieveEvent();
        PluginEventBus.register(mDriver, "achieve", achieveEvent);
    }

    @Override
    public void onMessage(String session, String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            // Passed through to the question publish and close events so they know whether the
            // topic was initialised locally.
            boolean isLocalInitTopic = jsonObject.optBoolean("local_init_topic");
            if ("3v3_appointed_speech".equals(session)) {
                JSONObject object = jsonObject.optJSONObject("3v3_appointed_speech");
                if (object != null) {
                    boolean pub = object.optBoolean("pub");
                    interactId = object.optString("interactId");
                    int roundNum = object.optInt("roundNum");
                    // In training mode the message is dropped, but interactId has already been
                    // stored above.
                    if (isInTraningMode()) {
                        return;
                    }
                    // A pub value equal to the current state is a duplicate: a repeated open does
                    // not reopen, and a close while already closed does not tear down twice.
                    if (rollSpeechStatus == pub) {
                        return;
                    }
                    if (pub) {
                        // Kept so the end log and speech reports still have an id if a later
                        // message leaves interactId empty.
                        openInteractId = interactId;
                        rollSpeechStatus = true;
                        GroupSpeechLog.sno100_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_POINTED_SPEECH);
                        SpeechLogBridge.start(getClass(), interactId, "3v3_pointed_speech", "speak_type_none", selectRollUid);
                        openRollSpeech(session, interactId, roundNum, isLocalInitTopic);
                    } else {
                        // Closing resets the flags, closes the interaction, the frame activity and
                        // the question, logs the end, and finally tears the whole object down.
                        rollSpeechStatus = false;
                        reportedSpeech = false;

                        // Only the picked student's own client shows the result view.
                        if (selectRollUid == myStuId){
                            ResultViewBridge.onIrcPub(getClass(), 101, object.toString(), 2, 0);
                        }

                        GroupClassActionBridge.businessInteractive(getClass(), false);
                        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
                        QuestionActionBridge.questionCloseEvent(getClass(), session, interactId, false, isLocalInitTopic);
                        GroupSpeechLog.sno102_1(mDLLogger, interactId, GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH);
                        optBuryEnd();
                        onDestroy();
                    }
                }
            } else if ("10137".equals(session)) {
                // Session 10137 carries the picked student directly. The animation plays now, or
                // is parked until the view exists.
                setSelectUid(jsonObject.optLong("selectStuId"));
                showRollSpeechSelectAnimation(selectRollUid);
            } else if ("10150".equals(session)) {
                // Session 10150 is a peer RTC state broadcast of the same shape syncMicState
                // sends. The "body" string is parsed into RtcStateChange and its id is parsed as a
                // long; a non-numeric id is caught and the message is ignored.
                JSONObject jsonObject1 = new JSONObject(message);
                RtcStateChange stateChange = JsonUtil.getEntityFromJson(jsonObject1.optString("body"), RtcStateChange.class);
                if (stateChange != null && stateChange.data != null) {
                    try {
                        if (mRtcRoom == null) {
                            return;
                        }
                        long stuId = Long.parseLong(stateChange.data.id);
                        GroupClassUserRtcStatus userStatus = getUserRtcStatus(stuId);
                        // 自己的状态不在这里更新
                        if (userStatus != null && userStatus.getStuId() != myStuId) {
                            RtcStateUtils.updateStateByIrc(stateChange, userStatus);
                            if (iGroupClassView != null) {
                                iGroupClassView.updateStudentUI(stuId);
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else if ("128".equals(session)) {
                // Thumbs are sent only when the local student is the picked one.
                if (selectRollUid == myStuId) {
                    ThumbsUpBridge.sendCommonThumbs(getClass(), null);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is printed and the message is ignored.
            e.printStackTrace();
        }
    }

    private void optBuryEnd() {
        // Falls back to the opening id when the latest message carried none, so the end log pairs
        // with the start log.
        String tempId = TextUtils.isEmpty(interactId) ? openInteractId : interactId;
        SpeechLogBridge.end(getClass(), tempId, "3v3_pointed_speech", "speak_type_none", selectRollUid);
    }


    @Override
    public void syncMicState(int session, int type, boolean hasAgora, long... stuid) {
        // Ignores its own session argument and always routes through 10150 with state type 2.
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_2, type, hasAgora, stuid);
    }

    @Override
    protected void syncMicState(int route, int session, int type, boolean hasAgora, long... stuid) {
        // Builds a 10150 peer message carrying the local audio state. team_mate gets the id string
        // of every given student except 0 and the local one. The recipient list gets the nickname
        // of each of those who has group honor info. For example, stuid {0, self, 42} with 42
        // known gives team_mate ["42"] and one recipient.
        try {
            List<String> teamMateStuId = new ArrayList<>();
            JSONObject messageBody = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (stuid != null && stuid.length > 0) {
                for (int i = 0; i < stuid.length; i++) {
                    if (stuid[i] != 0 && myStuId != stuid[i]) {
                        jsonArray.put(String.valueOf(stuid[i]));
                        if (getUserRtcStatus(stuid[i]) != null && getUserRtcStatus(stuid[i]).getGroupHonorStudent() != null) {
                            teamMateStuId.add(getUserRtcStatus(stuid[i]).getGroupHonorStudent().getNickName() + "");
                        }
                    }
                }
            }
            // With no known recipients nothing is sent or logged.
            if (teamMateStuId.isEmpty()) {
                return;
            }
            messageBody.put("team_mate", jsonArray);
            messageBody.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", String.valueOf(myStuId));
            jsonObject.put("type", 2);
            // 1 when the local audio is enabled, else 0; the receiver reads it in
            // RtcStateUtils.updateStateByIrc.
            jsonObject.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            // 传视频状态
            if (session == 2 && hasAgora) {
                jsonObject.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            // The type argument is sent under the goldcount key.
            jsonObject.put("goldcount", type);
            messageBody.put("data", jsonObject);
            JSONObject jsonObjectIrc = new JSONObject();
            jsonObjectIrc.put("type", 10150);
            jsonObjectIrc.put("body", messageBody);

            String[] names = new String[teamMateStuId.size()];
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(teamMateStuId.toArray(names), jsonObjectIrc.toString(), 1);
            String info = "sendTcpMessage : " + messageBody.toString();
            log2File(info);
        } catch (JSONException ex) {
            ex.printStackTrace();
            String info = "sendTcpMessage : e = " + ex.getMessage();
            log2File(info);
        } catch (Exception e) {
            // Any other failure is reported to the crash report and not rethrown.
            XrsCrashReport.postCatchedException(e);
        }
    }

    @Override
    protected SurfaceView obtainRendererView(long stuId) {
        // When the face camera exists it renders the local user itself. Returning null makes
        // initVideoState keep the local view's current video view.
        if (myStuId == stuId && groupCamera != null) {
            return null;
        }
        return super.obtainRendererView(stuId);
    }

    /**
     * 弹出互动题 开启点名发言
     *
     * @param message          消息类型
     * @param interactId       互动id
     * @param roundNum         轮次
     * @param isLocalInitTopic 是否本地初始化的题目
     */
    private void openRollSpeech(String message, String interactId, int roundNum, boolean isLocalInitTopic) {
        // Marks a business interaction as active before publishing the question, so the frame
        // knows an interaction is running.
        GroupClassActionBridge.businessInteractive(getClass(), true);
        QuestionActionBridge.questionPublishEvent(getClass(), message, interactId, roundNum, isLocalInitTopic);
        if (mDataStorage != null && mDataStorage.getGroupClassShareData() != null) {
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            GroupSpeechLog.sno100_2(mDLLogger, interactId, groupClassShareData.getPkId(), groupClassShareData.getGroupId() + "", GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH);
        }
        // Paired with liveMessageShow(0) in onDestroy.
        liveMessageShow(1);
        // Closes any student item popup left from before the interaction opened.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Checks permissions against the current groups, then checks that group data is loaded.
        onCheckPermission(mGroupsInfo);
        checkGroupData();
    }

    /**
     * 恢复麦位选择动画
     */
    public void rollStudentAnimation() {
        // With a known pick the selection animation plays at once. Otherwise the roll starts at
        // position 0 with 166 ms steps, and the isStartRollAnimation guard keeps a second loop
        // from starting.
        if (selectRollUid != 0) {
            showRollSpeechSelectAnimation(selectRollUid);
        } else if (!isStartRollAnimation) {
            XesToastUtils.showToast("老师开启点名发言");
            selectRollUid = 0;
            rollAnimationCount = 0;
            isStartRollAnimation = true;
            setStudentChooseAnimation(iGroupClassView.getAllStudentView(), 0, 166);
        }
    }

    /**
     * 组分好了，补播待播放的选中动画
     */
    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 honorGroups) {
        super.onGetGroupHonourSuccess(honorGroups);
        // Replays only if the parked uid is still the current pick. For example, 10137 sets the
        // pick to 42 before any view exists, so 42 is parked; once groups load and view 42 exists,
        // it plays and the parked uid is cleared to 0.
        if (selectAnimationUid > 0 && selectRollUid == selectAnimationUid) {
            Student3v3View peopleItem = iGroupClassView.getStudentView(selectRollUid);
            if (peopleItem != null) {
                showRollSpeechSelectAnimation(selectRollUid);
            }
            mLogtf.d("onGetGroupHonourSuccess:peopleItem=" + peopleItem);
        }
    }

    /**
     * 播放被选中动画
     */
    public void showRollSpeechSelectAnimation(long selectId) {
        // A missing view parks the uid for onGetGroupHonourSuccess; a found view clears any parked
        // uid before playing.
        final Student3v3View peopleItem = iGroupClassView.getStudentView(selectId);
        if (peopleItem == null) {
            mLogtf.d("showRollSpeechSelectAnimation:uid=" + selectId + ",peopleItem=" + null);
            selectAnimationUid = selectId;
            return;
        }
        selectAnimationUid = 0;
        peopleItem.playRollSpeechSelectAnimation(new Student3v3View.AnimationEndListener() {
            @Override
            public void animationStart() {

            }

            @Override
            public void animationEnd() {
                // When the animation finishes, the view is marked chosen and shows open audio. The
                // speech volume is shown only on the picked student's own client.
                peopleItem.setChoose(true);
                peopleItem.setOpenAudio(true);
                if (selectId == myStuId) {
                    if (rtcPager != null) {
                        rtcPager.setShowSpeechVolume(true); // 音量的显示
                    }
                    if (iGroupClassView != null) {
                        iGroupClassView.showSpeechVolume(true);
                    }
                }
                // The tip differs for self, teammates and rivals.
                boolean isMyTeam = BusinessDataUtil.isMyTeamByUid(mGroupsInfo, selectId);
                peopleItem.showSpeechTip(selectId == myStuId, isMyTeam);

                // Starts receiving the picked student's audio; initAudioState keeps every other
                // student's audio off while the frame is active.
                mRtcRoom.enableAudioNetStream(selectId, true);
                // 上传日志 音频打开
                GroupSpeechLog.reportMicState(mLiveRoomProvider.getDLLogger(), interactId, GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH, true);
                peopleItem.invalidate();
                // The permission result is passed on only when the local student is picked.
                // rtcPager is cast to InteractivePager, the type createPager builds.
                boolean hasAudioPermission = LivePermissionPopUtil.hasAudioPermission(mContext);
                // 判断是否被点名发言
                if (rtcPager != null && selectRollUid == myStuId) {
                    ((InteractivePager) rtcPager).onCheckPermission(hasAudioPermission);
                }
            }
        });
    }

    public void getRollSpeechInfo(String interactId) {
        // Once a pick is known, nothing is requested again.
        if (selectRollUid != 0) {
            return;
        }
        // If some peer has not synced its RTC state, one retry is scheduled 6 seconds later. That
        // retry requests without checking the sync again.
        if (isAllAlreadySync()) {
            requestRollSpeechInfo(interactId);
        } else {
            LiveMainHandler.postDelayed(delayRunnable, 6000L);
        }
    }

    public boolean isAllAlreadySync() {
        // Returns false if any view holds a status with a nonzero id and honor info that is not
        // the local student and is not synced. Views without a status or honor info, and the local
        // student, never block it; an empty list gives true.
        boolean flag = true;
        List<Student3v3View> studentList = iGroupClassView.getAllStudentView();
        for (Student3v3View studentView : studentList) {
            GroupClassUserRtcStatus userStatus = studentView.getUserRTCStatus();
            if (userStatus != null
                    && userStatus.getStuId() != 0
                    && userStatus.getGroupHonorStudent() != null
                    && !userStatus.getGroupHonorStudent().isMe()
                    && !userStatus.isSyncStatus()
            ) {
                flag = false;
            }
        }
        return flag;
    }

    public void requestRollSpeechInfo(String interactId) {
        // The request lists both groups with each student's camera, mic and online state, so the
        // server can pick from the students who are able to speak.
        GetSpeechInfoParams params = getSpeechInfoParams(interactId);
        mRollSpeechHttpManager.getRollSpeechInfo(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject object = new JSONObject(responseEntity.getJsonObject().toString());
                // A missing stuId reads as 0, which leaves the pick unset and parks nothing.
                int stuId = object.optInt("stuId");
                setSelectUid(stuId);
                showRollSpeechSelectAnimation(selectRollUid);
            }
        });
    }

    public GetSpeechInfoParams getSpeechInfoParams(String interactId) {
        // Plan id and student id fall back to 0 if they are not numeric. Speak type 4 is sent as
        // is. Groups go in order: own group first, then the rival group.
        GetSpeechInfoParams params = new GetSpeechInfoParams();
        try {
            int planId = XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0);
            params.setPlanId(planId);
            params.setClassId(mDataStorage.getCourseInfo().getClassId());
            params.setBizId(mDataStorage.getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            params.setSpeakType(4);
            params.setInteractionId(interactId);
            params.setPkId(mGroupClassShareData.getPkId());
            List<RollSpeechGroupsEntity> groupsList = new ArrayList<>();

            GroupHonorInfo3v3 rivalGroup = mGroupsInfo.getRival();
            GroupHonorInfo3v3 myGroup = mGroupsInfo.getSelfGroup();
            RollSpeechGroupsEntity rollSpeechGroupsEntityMy = getSpeechStatusBeans(myGroup.getGroupId(), myGroup.getList());
            groupsList.add(rollSpeechGroupsEntityMy);
            RollSpeechGroupsEntity rollSpeechGroupsEntityStudent = getSpeechStatusBeans(rivalGroup.getGroupId(), rivalGroup.getList());
            groupsList.add(rollSpeechGroupsEntityStudent);
            params.setGroups(groupsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    private RollSpeechGroupsEntity getSpeechStatusBeans(long groupId, List<GroupHonorStudent> groupStudentList) {
        // Builds one group entry with a status bean per non-robot student; the bean made for a
        // robot is discarded.
        RollSpeechGroupsEntity rollSpeechGroupsEntity = new RollSpeechGroupsEntity();
        rollSpeechGroupsEntity.setGroupId(groupId);
        ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeans = new ArrayList<>();
        for (GroupHonorStudent groupHonorStudent : groupStudentList) {
            RollSpeechGroupsEntity.SpeechStatusBean bean = new RollSpeechGroupsEntity.SpeechStatusBean();
            bean.setStuName(groupHonorStudent.getStuName());
            bean.setStuId(groupHonorStudent.getStuId());

            // The status is looked up per student to read camera, mic and join state.
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(groupHonorStudent.getStuId());
            // Robots are skipped; the other students in the group are still reported.
            if (userRtcStatus.isRobot()) {
                continue;
            }
            if (userRtcStatus.hasCamera()) {
                // 1 可用 2 不可用 3 禁用
                if (userRtcStatus.getUserVideoState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    // Status 3 is reported only for the local student whose video state is 0.
                    // Other students with a camera report 1, since their switched-off state is not
                    // judged here.
                    bean.setCameraStatus(3);
                } else {
                    bean.setCameraStatus(1);
                }
            } else {
                bean.setCameraStatus(2);
            }

            if (userRtcStatus.hasMic()) {
                // Same rule as the camera: 3 only for the local student whose audio state is 0, 1
                // for other students with a mic, and 2 without one.
                if (userRtcStatus.getUserAudioState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    bean.setMicStatus(3);
                } else {
                    bean.setMicStatus(1);
                }
            } else {
                bean.setMicStatus(2);
            }
            // 1 when joined to the RTC channel, otherwise 2.
            bean.setOnlineStatus(userRtcStatus.isJoined() ? 1 : 2);
            speechStatusBeans.add(bean);
        }
        rollSpeechGroupsEntity.setList(speechStatusBeans);
        return rollSpeechGroupsEntity;
    }

    @Override
    public void showRtcItemPopupWindow(int marginLeft, int marginTop, GroupClassUserRtcStatus userRTCStatus, AbsStudentView studentView, boolean isActive, boolean isMyTeam) {

        // Stays {0, 0} unless the view is a Student3v3View, in which case the popup is anchored to
        // its name view's window position.
        int[] location = new int[2];
        // The picked student's popup is built with the selected flag set; the same flag is passed
        // to the base call below.
        if (userRTCStatus.getStuId() == selectRollUid) {
            popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRTCStatus, true, isMyTeam);
        } else {
            popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRTCStatus, false, isMyTeam);
        }
        View showBelowView = studentView;
        if (studentView instanceof Student3v3View) {
            Student3v3View studentView2 = (Student3v3View) studentView;
            showBelowView = studentView2.getNameView();
            showBelowView.getLocationInWindow(location);
        }
        // Centers the popup over the anchor and puts its bottom at the anchor's top. For example,
        // an anchor at x 200 and width 80 with a 160-wide popup gives x = 200 - (80 - 40) = 160.
        int x = location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - showBelowView.getWidth() / 2);
        int y = location[1] - popupWindow.getContentView().getMeasuredHeight();
        if (userRTCStatus.getStuId() == selectRollUid) {
            super.showRtcItemPopupWindow(x, y, userRTCStatus, studentView, true, isMyTeam);
        } else {
            super.showRtcItemPopupWindow(x, y, userRTCStatus, studentView, false, isMyTeam);
        }

    }

    @Override
    protected void onRtcRoomCreate(IRtcRoom room) {

    }

    @Override
    protected void onJoinRtcRoom(int code) {
        // Marks the frame active and hides the speech volume; the selection animation turns it
        // back on for the picked student.
        GroupClassActionBridge.changeFrameActiveness(getClass(), true, false, true);
        if (rtcPager != null) {
            rtcPager.setShowSpeechVolume(false);
        }
        if (iGroupClassView != null) {
            // Video interaction is switched on and audio interaction off, so students see each
            // other but hear only the pick.
            setInterceptOldPermissionTip(true);
            iGroupClassView.setActive(true);
            iGroupClassView.setVideoInteract(Group3v3RollSpeechBll.this.getClass().getSimpleName(), true);
            iGroupClassView.setAudioInteract(getClass().getSimpleName(), false);
        }
        // Asks for the pick only after joining, so the sync check can see peer states.
        getRollSpeechInfo(interactId);
        if (groupCamera != null) {
            // The face camera, if any, attaches to the joined room.
            groupCamera.onJoinRtcRoom(mRtcRoom, false);
        }
    }

    @Override
    protected void onGetRtcTokenSuccess() {
        super.onGetRtcTokenSuccess();
        if (groupCamera != null) {
            // Only the continue name reaches the camera; the rights value is only logged.
            GroupHonorStudent selfInfo = mGroupsInfo.getSelfInfo();
            if (selfInfo != null) {
                int rights = selfInfo.getContinueRights();
                String continueName = selfInfo.getContinueName();
                XesLog.dt("group3v3", "onGetGroupHonour:rights=" + rights + ",name=" + continueName);
                groupCamera.setContinueName(continueName);
            }
        }
    }

    @Override
    protected void getRtcTokenOnError() {

    }

    public void hideRollSpeechPager() {
        // Stops a running roll loop first.
        if (isStartRollAnimation()) {
            setStartRollAnimation(false);
            resetRollSpeech();
        }
        // Refreshes the picked student's view before resetRollSpeech clears the pick to 0, so the
        // right view is updated.
        iGroupClassView.updateStudentUI(selectRollUid);
        resetRollSpeech();
    }

    public void resetRollSpeech() {
        // Forces the permission popup closed, clears the pick and the pass count, and removes
        // every highlight.
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        setSelectUid(0);
        setRollAnimationCount(0);
        resetStudentChoose();
    }

    private class ViewEvent implements Observer<PluginEventData> {
        /**
         * Refreshes the student views when the frame posts "update_student_view".
         */
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("update_student_view".equals(pluginEventData.getOperation())) {
                updateView();
            }
        }
    }

    private class AchieveEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData eventData) {
            String opt = eventData.getOperation();
            if ("achieve_data".equals(opt)) {
                String medal = eventData.optString("achieve_medal_without_url", "");
                String headMedal = eventData.optString("achieve_medal_icon", "");
                updateMedal(myStuId, medal);
                updateHeadMedal(myStuId, headMedal);
            }
        }
    }

    @Override
    public void localUserJoindWithUidRtc(long uid) {
        // The base handles the join first, then the face camera, if any, is told.
        super.localUserJoindWithUidRtc(uid);
        if (groupCamera != null) {
            groupCamera.localUserJoindWithUid(uid);
        }
    }

    @Override
    public void didOfflineOfUidRtc(long uid) {
        super.didOfflineOfUidRtc(uid);
        if (groupCamera != null) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    @Override
    public void initAudioState(long stuId) {
        // The teacher's stream is left untouched here.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        // Network audio is toggled only when the room exists and the frame is active.
        if (mRtcRoom != null && isActive) {
            // 只接收被点名学生的音频
            mRtcRoom.enableAudioNetStream(stuId, selectRollUid == stuId);
            // 上传日志 音频状态
            GroupSpeechLog.reportMicState(mLiveRoomProvider.getDLLogger(), interactId, GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH, selectRollUid == stuId);
        }
        // The view update runs on the main thread; the open-audio icon follows the same rule as
        // the stream.
        LiveMainHandler.post(() -> {
            StudentView studentView = rtcPager.getStudentView(stuId);
            if (studentView != null) {
                studentView.setUserStatus(getUserRtcStatus(stuId));
                studentView.setOpenAudio( selectRollUid == stuId);
                studentView.invalidate();
            }
        });
    }

    @Override
    public void initVideoState(long stuId) {
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(stuId))) {
            return;
        }
        if (mRtcRoom != null && isActive) {
            // Unlike audio, video follows the shared video-interaction switch for every student.
            mRtcRoom.enableVideoNetStream(stuId, mVideoInteractOpen);
        }
        LiveMainHandler.post(() -> {
            StudentView studentView = rtcPager.getStudentView(stuId);
            loggerToDebug.d("Group3v3ThreeRTCPager initVideoState:uid=" + stuId + ",item=" + (studentView == null));
            if (studentView != null && mRtcRoom != null) {
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
                studentView.setUserStatus(userRtcStatus);
                studentView.setOpenVideo(true);
                loggerToDebug.d("Group3v3ThreeRTCPager initVideoState userRtcStatus ===" + userRtcStatus.toString());
                // 设置对应的视频流
                SurfaceView view = obtainRendererView(stuId);
                if (view != null && !view.equals(studentView.getVideoView())) {
                    studentView.setVideoView(view);
                }
                studentView.invalidate();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (groupCamera != null) {
            groupCamera.onPause();
        }
    }

    /**
     * A single retry of the pick request; onDestroy removes it so it cannot fire after teardown.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            requestRollSpeechInfo(interactId);
        }
    };

    /**
     * 抽取动画
     *
     * @param studentViewList 参与抽取的学生
     * @param currentPosition 当前选中位置
     * @param delay           到下一步的间隔
     */
    private void setStudentChooseAnimation(List<Student3v3View> studentViewList, int currentPosition, long delay) {
        // Each step highlights the view at currentPosition, plays a tick, and reschedules itself
        // after delay ms.
        if (studentViewList == null) {
            return;
        }
        boolean isEnd = false;
        // The loop stops when its flag is cleared, when the highlight lands on the pick during a
        // 300 ms step, or after 15 passes. With 6 views and the pick at index 4 known from the
        // start, three passes run at 166 ms. The wrap then sets 300 ms, and the fourth pass stops
        // at index 4. With no pick, 15 passes of 6 steps take about 90 × 166 ms ≈ 15 s before the
        // toast.
        long defDelay = 300L;
        for (int j = 0; j < studentViewList.size(); j++) {
            Student3v3View studentView = studentViewList.get(j);
            UserRTCStatus userRTCStatus = studentView.getUserRTCStatus();
            if (userRTCStatus != null) {
                if (currentPosition == j && userRTCStatus.getStuId() == selectRollUid && delay == defDelay) {
                    isEnd = true;
                }
                // The chosen flag on the status and the view, and the open-audio icon, all follow
                // the highlight.
                userRTCStatus.setChoosed(currentPosition == j);
            }
            studentView.setChoose(currentPosition == j);
            studentView.setOpenAudio(currentPosition == j);
        }
        SoundPoolHelper soundPoolHelper = getSoundPoolHelper();
        // The tick plays on every step, even the one that is about to stop.
        soundPoolHelper.playMusic(R.raw.live_business_1v6_roll, 1.0f, false);
        // 被动点名取消 取消动画
        if (!isStartRollAnimation) {
            resetStudentChoose();
            return;
        } else if (isEnd) {
            // 停在被点名的学生上
            soundPoolHelper.playMusic(R.raw.live_business_1v6_roll_select, 1.0f, false);
            showRollSpeechSelectAnimation(selectRollUid);
            isStartRollAnimation = false;
            return;
        } else if (currentPosition < studentViewList.size() - 1) {
            currentPosition++;
            // While no pick is known the pace stays at 166 ms; a pick that arrives mid-pass keeps
            // the current delay.
            if (selectRollUid == 0) {
                delay = 166L;
            }
        } else {
            // Reaching the end of the list counts one pass and wraps to the first view.
            rollAnimationCount++;
            if (rollAnimationCount >= 15) {
                resetStudentChoose();
                XesToastUtils.showToast("啊喔，系统开小差了…");
                rollAnimationCount = 0;
                return;
            }
            currentPosition = 0;
            // 已知被点名学生且转够圈数后放慢，以便停下
            if (selectRollUid != 0 && rollAnimationCount >= 3) {
                delay = defDelay;
            } else {
                delay = 166L;
            }
        }
        // The lambda needs final copies of the next position and delay.
        int finalCurrentPosition = currentPosition;
        long finalDelay = delay;
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                setStudentChooseAnimation(studentViewList, finalCurrentPosition, finalDelay);
            }
        }, delay);
    }

    public boolean isStartRollAnimation() {
        return isStartRollAnimation;
    }

    public void setStartRollAnimation(boolean startRollAnimation) {
        isStartRollAnimation = startRollAnimation;
    }

    public void setRollAnimationCount(int rollAnimationCount) {
        this.rollAnimationCount = rollAnimationCount;
    }

    /**
     * 0 means no student has been picked.
     */
    private long selectRollUid = 0;
    /**
     * Set once the local student is picked; nothing in this class sets it back to false.
     */
    private boolean isSpeak = false;

    public void setSelectUid(long selectUid) {
        this.selectRollUid = selectUid;
        // Only a pick of the local student sets isSpeak; clearing the pick leaves isSpeak as it
        // was.
        if (selectRollUid == myStuId) {
            isSpeak = true;
        }
    }


    public long getSelectRollUid() {
        return selectRollUid;
    }

    public void resetStudentChoose() {
        // Clears the chosen state on every status and view, but leaves the open-audio icons as
        // they are.
        List<Student3v3View> studentViewList = iGroupClassView.getAllStudentView();
        for (Student3v3View studentView : studentViewList) {
            UserRTCStatus userRTCStatus = studentView.getUserRTCStatus();
            if (userRTCStatus != null) {
                userRTCStatus.setChoosed(false);
            }
            studentView.setChoose(false);
        }
    }

    /**
     * Compared with each appointed-speech pub value to drop duplicate open and close messages.
     */
    private boolean rollSpeechStatus = false;

    public SoundPoolHelper getSoundPoolHelper() {
        if (soundPoolHelper == null) {
            soundPoolHelper = new SoundPoolHelper(mContext, 1, 3);
        }
        return soundPoolHelper;
    }


    @Override
    protected GroupClassRTCPager createPager() {
        // The pager is created and added to the full "all" region only once, and later calls reuse
        // it.
        if (rtcPager == null) {
            rtcPager = new InteractivePager(this, mContext, mLiveRoomProvider, mDriver, loggerToDebug, mGroupClassShareData.getGroupInfo(), hasFaceSticker);
            mLiveRoomProvider.addView(mDriver, rtcPager, "frame_view", new LiveViewRegion("all"));
        }
        return rtcPager;
    }

    @Override
    public void reportAudioVolumeOfSpeakerRtc(long uid, int totalVolume) {
        super.reportAudioVolumeOfSpeakerRtc(uid, totalVolume);
        // Uid 0 or the local id both refer to the local speaker. Speech is reported only while the
        // local student is the pick, with the opening id used as a fallback.
        if (uid == 0 || uid == myStuId) {
            if (selectRollUid == myStuId) {
                String interactIdTemp = interactId;
                if (TextUtils.isEmpty(interactId)) {
                    interactIdTemp = openInteractId;
                }
                reportSpeak(interactIdTemp, GroupSpeechLog.EVENT_TYPE_3v3_POINTED_SPEECH);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (groupCamera != null) {
            groupCamera.onResume();
        }
        if (rtcPager != null) {
            rtcPager.onResume();
        }

    }


    @Override
    public boolean isSpeak() {
        return isSpeak;
    }

    @Override
    protected void onEnergyAdd(ReportSpeakEntity entity) {
        // Forwards the energy from a speech report to the achievement fly-in animation.
        AchieveEventBridge.onEnergyFlyAdd(getClass(), 101, entity.getEnergy());
    }

    @Override
    public void onDestroy() {
        // Teardown order: unregister the observers, drop the pending retry, hide the message,
        // clear the pick and popups, restore the frame view, release the interactive bll, then
        // release the camera and sound pool. The camera and sound pool are nulled so the null
        // checks elsewhere skip them afterwards.
        super.onDestroy();
        PluginEventBus.unregister("group_frame_event", viewEvent);
        PluginEventBus.unregister("achieve", achieveEvent);
        LiveMainHandler.removeCallbacks(delayRunnable);
        liveMessageShow(0);
        hideRollSpeechPager();
        dismissPopupWindow();
        iGroupClassView.setActive(true);
        iGroupClassView.updateView();
        if (pluginDriver != null) {
            pluginDriver.destroyInteractiveBll();
        }
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
        }
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
            soundPoolHelper = null;
        }
    }

}
