/*
 * Runs the student side of a teacher-led voice or video link session in a live room. Topic
 * messages and teacher choose lists come in through onTopic and audioCallChoose. They decide
 * whether to request a token over HTTP in requestToken, join an RTC team server in startRTC and
 * initRtcTeamServer, or tear everything down in stopRTC. Shared flags tie these paths together:
 * audioCallOn, onMic, isFirstAccept, isFirstTopic and hasRaiseHand, plus the selectUids mic list,
 * the last token response and mTeamServer. mView.raiseHand(int) receives a UI state code at each
 * step. When the teacher's or counselor's first RTC video frame arrives, it is drawn in a header
 * view in place of the driver's playback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.strategy.DefaultStrategy;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.lib.xespermission.PermissionCallback;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.AudioCallTopic;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.RaiseHandRequestEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.RaiseHandStatisticsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.entity.StuStatusShowEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui.AudioCallView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.ui.RaiseHandCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util.AudioCallConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audiocall.util.AudioCallLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.audit.AuditHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videocall.pager.TeacherHeaderView;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SmallRightPointUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioCallBll extends BaseTeamGroupClassBll implements RaiseHandCallback {

    private final AudioCallDriver mDriver;
    private final DLLoggerToDebug mDebugLog;
    private final AudioCallLog mBusinessLog;
    private final ILiveRoomProvider mLiveRoomProvider;

    private final AudioCallView mView;

    /**
     * 是否开启音视频
     */
    private boolean audioCallOn;

    /**
     * Source tag of the current session; the permission callback in applyPermission compares
     * against it so a late result from another source does not request a token.
     */
    private String from;

    /**
     * Interaction id of the current session, passed to every business-log call and to the
     * raise-hand request.
     */
    private String interactId;

    /**
     * 是否申请了麦
     */
    private boolean hasRaiseHand;

    /**
     * 是否在麦上
     */
    private boolean onMic;

    /**
     * 是否接受过老师选择上下台
     */
    private boolean isFirstAccept = true;

    /**
     * Created lazily on the main thread in doRenderRemoteUI and reused afterwards;
     * removeSurfaceView detaches it.
     */
    private TeacherHeaderView mTeacherHeaderView;

    /**
     * 保存麦上id列表
     */
    private List<Long> selectUids;

    /**
     * Last successful raise-hand response; startRTC needs it non-null, and a null entity or empty
     * token makes audioCallChoose fetch a new one.
     */
    private RaiseHandStatisticsEntity raiseHandEntity;

    /**
     * 是否收到过老师上下台表态
     */
    private boolean hasReceiveRemote;

    /**
     * 是否开始话题
     */
    private boolean isStart;

    /**
     * 是否已显示过结束状态
     */
    private boolean isShowEndToast;

    /**
     * 是否提示过一次权限
     */
    private boolean permissionPrompt = false;

    /**
     * 切换视频/音频后,本地没有第一次发起话题状态
     */
    private boolean isFirstTopic = true;

    private int mSelfUid;

    /**
     * mView is final and built only here, so the primary-grade flag and right margin it was given
     * stay fixed for this instance's lifetime.
     */
    public AudioCallBll(AudioCallDriver driver, DLLoggerToDebug debugLog,
                        AudioCallLog businessLog, ILiveRoomProvider provider, String businessTag) {
        super(driver, null, "audio_call", businessTag, provider);
        selectUids = new ArrayList<>();
        mDriver = driver;
        mDebugLog = debugLog;
        mBusinessLog = businessLog;
        mLiveRoomProvider = driver.getLiveRoomProvider();
        mSelfUid = XesConvertUtils.stringToInt(mDataStorage.getUserInfo().getId());
        WeakReference<Context> weakRefContext = driver.getLiveRoomProvider().getWeakRefContext();
        int rightMargin = SmallRightPointUtil.getRightMargin(mLiveRoomProvider);
        mView = new AudioCallView(weakRefContext.get(), LiveBussUtil.isPrimary(mDriver.getLiveRoomProvider().getDataStorage()), rightMargin);
        mView.setRaiseHandCallback(this);
    }

    /**
     * isFirstTopic goes back to true so the next open topic runs the full start path in onTopic;
     * audioCallOff then acts only if a call is on.
     */
    public void onModeChange() {//切换模式时，上一个话题已经结束
        isFirstTopic = true;
        audioCallOff("", "", 0, "");
    }

    //直播开启,开启音视频课
    public void audioCallOn(String from, String interactId, int linkType, String source) {
        // Repeated open messages are ignored; a later call with a different interactId has no
        // effect until audioCallOff clears audioCallOn.
        if (audioCallOn) {
            return;
        }
        audioCallOn = true;
        this.from = from;
        this.interactId = interactId;
        // Detaching first keeps addView from adding the same view twice.
        if (mView.getParent() != null) {
            mLiveRoomProvider.removeView(mView);
        }
        mLiveRoomProvider.addView(mDriver, mView, "audio_chat", new LiveViewRegion("live_video"));
        removeSurfaceView();
        mBusinessLog.sno100_2(interactId, source);
        mView.switchMode(linkType);

        // The callback registered here requests a token itself once permissions are granted; if
        // both are already held, state 1 is shown at once.
        applyPermission(from);//申请权限
        if (hasPermission()) {
            mView.raiseHand(1);
        }

    }

    /**
     * 结束上麦，结束音视频课
     */
    public void audioCallOff(String from, String interactId, int linkType, String source) {
        if (!audioCallOn) {
            return;
        }
        audioCallOn = false;
        isStart = false;
        isFirstAccept = true;
        // RTC is stopped only after a successful join has set onMic.
        if (onMic) {
            stopRTC();
        }
        mView.raiseHand(7);
        mLiveRoomProvider.removeView(mView);
        mBusinessLog.sno102_2(interactId);
    }

    /**
     * @param linkType：      1：按顺序，2：自由，3：抢单
     * @param requestable：   是否可以申请 1申请表态/显示按钮，2不表态/隐藏按钮
     * @param finish：        是否是"全部结束"，此时不显示老师列表
     * @param isOrderMode：  在按顺序抢麦模式下有效，
     *                      true时表示学生老师选中，false同时显示
     * @param students：     学生信息
     */
    public void audioCallChoose(String from, String interactId, int linkType, boolean requestable,
                                boolean isOrderMode, boolean finish, List<StuStatusShowEntity> students) {

        mView.updateUsers(linkType, students);//更新老师列表
        // With a non-empty list, selectUids is rebuilt from the entries marked on mic and pushed
        // to any running team server, which then gets commands for those users plus the teacher.
        if (!students.isEmpty()) {
            selectUids.clear();
            for (StuStatusShowEntity entity : students) {
                if (entity.isOnMic()) {
                    selectUids.add(Long.valueOf(entity.getId()));
                }
            }
            setProviderUid(true);
            // isStart becomes true if any on-mic entry appears up to and including the student's
            // own entry, where the loop stops. On the first list that contains the student, state
            // 4 is shown and the method returns early, so that call requests no token.
            boolean contains = false;//当前学生是否在老师列表
            for (StuStatusShowEntity entity : students) {
                if (entity.isOnMic()) {
                    isStart = true;
                }
                if (entity.isMe()) {
                    contains = true;
                    if (isFirstAccept) {
                        isFirstAccept = false;
                        mView.raiseHand(4);
                        mBusinessLog.sno100_4(interactId);
                        return;
                    } else {
                        break;
                    }
                }
            }

            // If the student is missing from a non-empty list and is on mic, the link is stopped.
            // If the student was only accepted before, the state resets without RTC. Both cases
            // show state 6 and skip the request step.
            if (!contains && onMic) {//当前学生被下麦，回到初始状态
                stopRTC();
                isFirstAccept = true;
                mView.raiseHand(6);
                if (linkType == AudioCallConstants.MICRO_TYPE_GROUP) {//组件不在麦上，按按钮没有用
                    mBusinessLog.sno13_1(interactId);
                } else if (linkType == AudioCallConstants.MICRO_TYPE_ORDER) {
                    mBusinessLog.sno11_1(interactId);
                }
                return;
            } else if (!contains && !isFirstAccept) {
                isFirstAccept = true;
                mView.raiseHand(6);
                mBusinessLog.sno13_1(interactId);
                return;
            }

            // Reached when the student is listed, or is absent but was never accepted and is not
            // on mic. A cached token goes straight to startRTC; otherwise requestToken(true) joins
            // once the token arrives.
            if (requestable && !onMic) {
                if (linkType == AudioCallConstants.MICRO_TYPE_GROUP) {
                    mBusinessLog.sno8_2(interactId);
                } else if (linkType == AudioCallConstants.MICRO_TYPE_ORDER) {
                    if (!isOrderMode) {
                        mBusinessLog.sno8_1(interactId);
                    } else {
                        mBusinessLog.sno10_1(interactId);
                    }
                }
                if (raiseHandEntity == null || TextUtils.isEmpty(raiseHandEntity.getToken())) {//没有token
                    requestToken(true);
                } else {
                    startRTC();
                }
            }
        } else {//老师列表是空的
            if (finish && isStart) {//表示都下麦了
                isStart = false;
                mBusinessLog.sno15_1(interactId);//如果自己不在麦上，按顺序抢话筒，自己在列表下面，点击按钮
            } else if (onMic || !isFirstAccept) {//自由抢麦中，以前没有上过麦 老师下了学生下麦；第一次没有点申请，直接取消申请
                mBusinessLog.sno13_1(interactId);
            }
            if (onMic) {//学生正在上麦
                isFirstAccept = true;
                stopRTC();
                mView.raiseHand(6);
            }
            // In the on-mic case above isFirstAccept was just set true, so this block only runs
            // for a student accepted earlier who never joined, and state 6 is not shown twice.
            if (!isFirstAccept) {
                isFirstAccept = true;
                mView.raiseHand(6);
            }
        }
    }

    /**
     * Only the view's mode changes; the call flags and RTC state stay as they are.
     */
    public void switchMode(String from, String interactId, int type) {
        mView.switchMode(type);
    }

    /**
     * 老师上下台人数
     *
     * @param raiseHandNum:        申请人数
     * @param onMicNum：登台人数
     */
    public void raiseHandCount(int raiseHandNum, int onMicNum) {
        mView.updateRaiseNum(raiseHandNum, onMicNum);
    }


    /**
     * @param topic：话题
     */
    public void onTopic(AudioCallTopic topic) {
        // from is overwritten before any other check, so the permission callback then matches
        // against this topic's source.
        from = topic.from;
        if (topic.open) {
            // isFirstTopic is set true only by its initializer and by onModeChange, and it is
            // cleared at the end of every call. So only the first open topic after those starts a
            // session.
            if (isFirstTopic) {
                isShowEndToast = false;
                mBusinessLog.sno100_1(topic.interactId, "topic");
                MessageActionBridge.showMsgInChat(getClass(), "系统通知", "老师开启了语音连麦", 3);
                audioCallOn(topic.from, topic.interactId, topic.linkType, "topic");
                List<StuStatusShowEntity> datas = topic.data;
                mView.updateUsers(topic.linkType, datas);
                if (XesEmptyUtils.isNotEmpty(datas)) {
                    selectUids.clear();
                    for (StuStatusShowEntity entity : datas) {
                        if (entity.isOnMic()) {
                            selectUids.add(Long.valueOf(entity.getId()));
                        }
                        // If the snapshot already shows the student on mic, requestToken(true)
                        // joins after the token arrives. Otherwise the student is marked accepted
                        // with state 4.
                        if (entity.isMe()) {
                            if (entity.isOnMic()) {
                                requestToken(true);
                            } else {
                                isFirstAccept = false;
                                mView.raiseHand(4);
                            }
                        }
                    }
                }

            }
        } else if (!isFirstTopic) {//收到老师关闭话题消息，该话题未开始不处理
            audioCallOn = false;
            isFirstAccept = true;
            isStart = false;
            if (onMic) {
                stopRTC();
            }
            mBusinessLog.sno102_1(topic.interactId);
            if (!isShowEndToast) {
                isShowEndToast = true;
                mView.raiseHand(7);
            }
            mBusinessLog.sno102_2(topic.interactId);
            mLiveRoomProvider.removeView(mView);
        }

        isFirstTopic = false;
    }

    /**
     * stopRTC runs even when not on mic, so the driver's volume and playback are restored on every
     * destroy.
     */
    public void destroy() {
        mDriver.getLiveRoomProvider().removeView(mView);
        stopRTC();
    }

    //点击申请/取消按钮
    @Override
    public void onRaiseHand(boolean isRaise) {
        // Without permissions the user is prompted once, on the main thread. After that prompt,
        // further taps only disable the button and log a failed request.
        if (isRaise) {
            mDebugLog.d("用户点击举手按钮");
            if (hasPermission()) {
                requestToken(false);
            } else if (!permissionPrompt) {
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    permissionPrompt = true;
                    mView.setRaiseButtonEnable(true);
                    applyPermission(from);//未获得麦克风、摄像头权限
                });
            } else {
                mView.setRaiseButtonEnable(false);
                mBusinessLog.sno100_3(interactId, false);
            }
        } else {
            mDebugLog.d("用户取消举手");
            mBusinessLog.sno4_1(interactId);
            hasRaiseHand = false;
            //录播不取消
            if (!isRecordLive()) {
                mDriver.giveUpMicro(from, 7);
            }
            mView.raiseHand(3);
        }
    }

    /**
     * For recorded lessons no request is sent: the hand is marked raised, state 2 is shown, and
     * RTC is never started even when start is true. Otherwise the request is built from plan, user
     * and course data. start picks between joining on success and only recording the raised hand.
     */
    private void requestToken(boolean start) {
        if (isRecordLive()) {
            mBusinessLog.sno100_3(interactId, true);
            if (mView != null) {
                hasRaiseHand = true;
                mView.raiseHand(2);
            }
            return;
        }
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        PlanInfoProxy planInfoProxy = dataStorage.getPlanInfo();
        UserInfoProxy userInfoProxy = dataStorage.getUserInfo();
        CourseInfoProxy courseInfoProxy = dataStorage.getCourseInfo();
        String stuCouId = planInfoProxy.getId();
        String stuId = userInfoProxy.getPsim().getPsId();
        int courseId = courseInfoProxy.getCourseId();
        RaiseHandRequestEntity requestEntity = new RaiseHandRequestEntity(interactId,
                XesConvertUtils.stringToInt(stuCouId), planInfoProxy.getBizId(), stuId, courseId);

        mDriver.postDataForMicro(requestEntity, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                mBusinessLog.sno100_3(interactId, true);
                RaiseHandStatisticsEntity entity = new RaiseHandStatisticsEntity();
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // A missing or mistyped field stops parsing at that field. Earlier fields keep
                // their values, later ones stay unset, and the partial entity is still stored.
                try {
                    entity.setPlanLinkFlag(jsonObject.getBoolean("planLinkFlag"));
                    entity.setLinkNum(jsonObject.getInt("linkNum"));
                    entity.setApplyNum(jsonObject.getInt("applyNum"));
                    entity.setToken(jsonObject.getString("token"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                raiseHandEntity = entity;
                if (start) {//首次申请麦 申请成功直接连麦
                    startRTC();
                } else {//非首次上麦 只更新数据不连麦
                    // hasRaiseHand must be set before enableLastMileTest, which returns without
                    // reporting when it is false.
                    hasRaiseHand = true;
                    mView.raiseHand(2);
                    enableLastMileTest();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                // Both server errors and network failures show state 8 and leave raiseHandEntity
                // unchanged.
                super.onPmError(responseEntity);
                mBusinessLog.sno100_3(interactId, false);
                mView.raiseHand(8);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                mBusinessLog.sno100_3(interactId, false);
                mView.raiseHand(8);
            }
        });
    }

    /**
     * Does nothing until a token response exists. If a team server is already running,
     * initRtcTeamServer skips creation and only the mic list and commands are sent again.
     */
    private void startRTC() {
        if (raiseHandEntity == null) {
            return;
        }
        auditStatusChange(true);
        initRtcTeamServer("audio_call", raiseHandEntity.getToken());
        setProviderUid(true);
    }

    protected void initRtcTeamServer(String tag, String token) {
        if (mTeamServer == null) {
            AudioCallProvider audioCallProvider = new AudioCallProvider(token);
            // The boxed list is copied into a long[] for the provider; changes after the join
            // reach it through setProviderUid.
            long[] selectUidArray = new long[selectUids.size()];

            for (int i = 0; i < selectUids.size(); i++) {
                selectUidArray[i] = selectUids.get(i);
            }
            audioCallProvider.setUids(selectUidArray);

            mTeamServer = new TeamRtcServer(tag, rtcBusinessTag, audioCallProvider, mLiveRoomProvider, mDriver);
            mTeamServer.addVMListener(this);

            // 添加策略
            DefaultStrategy strategy = new DefaultStrategy(mDriver.getInitModuleJsonStr(),
                    mLiveRoomProvider.getDataStorage().getPlanInfo(),
                    mLiveRoomProvider.getDataStorage().getCourseInfo());
            mTeamServer.setupStrategy(mLiveRoomProvider.getWeakRefContext().get(), strategy);

            mTeamServer.joinRoom(false);
        }
    }

    /**
     * Does nothing without a team server or with an empty mic list, so an emptied list leaves the
     * provider's earlier uids in place. With pull, each listed uid gets a command and the
     * teacher's command is added before handleCommand.
     */
    private void setProviderUid(boolean pull) {
        if (mTeamServer != null && selectUids.size() > 0) {
            long[] selectUidArray = new long[selectUids.size()];

            for (int i = 0; i < selectUids.size(); i++) {
                selectUidArray[i] = selectUids.get(i);
            }

            ((AudioCallProvider) mTeamServer.getGroupProvider()).setUids(selectUidArray);

            if (pull) {
                List<IRtcCommandState> commands = new ArrayList<>();
                for (long id : selectUids) {
                    commands.add(CommandUtils.getCommand(id, false, true));
                }
                addTeacherCommand(commands, true, "setProviderUid");
                mTeamServer.handleCommand(commands);
            }
        }
    }

    /**
     * Class mode uses the teacher id, otherwise the counselor id. An id that cannot be parsed
     * becomes -1 and is still added as a command.
     */
    private void addTeacherCommand(List<IRtcCommandState> commands, boolean enableAudio, String method) {
        long id;
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            TeacherInfoProxy teacherInfo = mDataStorage.getTeacherInfo();
            id = XesConvertUtils.tryParseLong(teacherInfo.getId(), -1);
        } else {
            CounselorInfoProxy counselorInfo = mDataStorage.getCounselorInfo();
            id = XesConvertUtils.tryParseLong(counselorInfo.getId(), -1);
        }
        commands.add(CommandUtils.getCommand(id, false, enableAudio));
        mDebugLog.d("addTeacherCommand:id=" + id + ",enableAudio=" + enableAudio + ",method=" + method);
    }

    /**
     * Sets onMic, which the teardown paths check before calling stopRTC. The driver's volume drops
     * to 0 here and goes back to 100 in stopRTC.
     */
    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int i) {
        onMic = true;
        mView.raiseHand(5);//连麦成功
        mDriver.setVolume(0f, 0f, true);//传给通话模块
        if (mTeamServer != null) {
            List<IRtcCommandState> commands = new ArrayList<>();
            addTeacherCommand(commands, true, "rtcRoomJoinOnSuccess");
            mTeamServer.handleCommand(commands);
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        TeacherInfoProxy teacherInfo = dataStorage.getTeacherInfo();
        CounselorInfoProxy counselorInfo = dataStorage.getCounselorInfo();
        // Only the first video from the teacher or counselor switches from the driver's playback
        // to the RTC view. Ids are compared as strings, so stored ids must match
        // String.valueOf(uid) exactly.
        if (TextUtils.equals(teacherInfo.getId(), String.valueOf(uid))
                || TextUtils.equals(counselorInfo.getId(), String.valueOf(uid))) {
            mDriver.stopPlay();//关闭老师音视频播放
            doRenderRemoteUI(uid);//播放老师视频
        }
    }

    /**
     * 更新学生音量
     */
    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);
        mView.updateVolume(uid, volume);
    }

    /**
     * The apply and link counts from the last response are sent only while the hand is raised.
     */
    private void enableLastMileTest() {
        if (raiseHandEntity == null) {
            return;
        }

        if (hasRaiseHand) {
            mDriver.requestMicro(raiseHandEntity.getApplyNum(), raiseHandEntity.getLinkNum(),
                    2, from);
        }
    }

    /**
     * Steps run in this order: restore volume, stop recording, remove teacher video, clear onMic,
     * resume driver playback, then destroy and null the team server so initRtcTeamServer builds a
     * new one next time. The audit status is reset last. The null check lets it run when no join
     * ever happened.
     */
    private void stopRTC() {
        mDriver.setVolume(100f, 100f, false);
        mView.stopRecord();
        removeSurfaceView();//移除老师视频
        onMic = false;
        mDriver.rePlay(false);//恢复老师音视频播放
        if (mTeamServer != null) {
            mTeamServer.destroyRtcRoom();
            mTeamServer.destroy();
            mTeamServer = null;
        }
        auditStatusChange(false);
    }

    private void doRenderRemoteUI(long uid) {
        // mTeamServer is checked again on the main thread because stopRTC may have destroyed it
        // between the video callback and this runnable.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mTeamServer == null) {
                return;
            }
            Context context = mLiveRoomProvider.getWeakRefContext().get();
            if (mTeacherHeaderView == null) {
                mTeacherHeaderView = new TeacherHeaderView(context);
            }

            // The old surface is removed first so the header view holds only one renderer, and the
            // header is detached so addView below does not attach it twice.
            removeSurfaceView();

            SurfaceView surfaceView = mTeamServer.obtainRendererView(uid);
            if (surfaceView != null) {
                // Both z-order flags make the RTC surface draw above the live video surface in the
                // same region.
                surfaceView.setZOrderOnTop(true);
                surfaceView.setZOrderMediaOverlay(true);
                mTeacherHeaderView.addSurfaceView(surfaceView);
            }

            mLiveRoomProvider.addView(mDriver, mTeacherHeaderView, "teacher_view", new LiveViewRegion("live_video"));
        });
    }

    private void removeSurfaceView() {
        if (mTeacherHeaderView != null) {
            mTeacherHeaderView.removeSurfaceView();
            if (mTeacherHeaderView.getParent() != null) {
                mLiveRoomProvider.removeView(mTeacherHeaderView);
            }
        }
    }

    /**
     * The callback requests a token only if, when it finishes, both permissions are held, the call
     * is still on and from still matches the session that asked. Denials are not handled.
     */
    private void applyPermission(String from) {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onFinish() {
                if (hasPermission() && audioCallOn && TextUtils.equals(from, AudioCallBll.this.from)) {
                    requestToken(false);
                }
            }

            @Override
            public void onDeny(String permission, int position) {

            }

            @Override
            public void onGuarantee(String permission, int position) {

            }
        };
        XesPermission.checkPermissionUnPerList(context, callback, 202, 201);
    }

    /**
     * Both microphone and camera permission are required, even for an audio-only link type.
     */
    private boolean hasPermission() {
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        boolean audio = XesPermission.hasSelfPermission(context, "android.permission.RECORD_AUDIO");
        boolean video = XesPermission.hasSelfPermission(context, "android.permission.CAMERA");
        return audio && video;
    }

    /**
     * True only in class mode with the new-record-live flag; an exception from missing room or
     * plan data yields false.
     */
    private boolean isRecordLive() {
        boolean isRecordLive = false;
        try {
            boolean newRecordLive = mLiveRoomProvider.getDataStorage().getPlanInfo().isNewRecordLive();
            String mode = mLiveRoomProvider.getDataStorage().getRoomData().getMode();
            if (LiveBussUtil.isInClassMode(mode) && newRecordLive) {
                isRecordLive = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRecordLive;
    }

    /**
     * startRTC passes true, giving "camerataken", and stopRTC passes false, giving "rtcready".
     */
    protected void auditStatusChange(boolean status) {
        AuditHelper.getInstance(mLiveRoomProvider.getDataStorage()).auditStatusChange(status ? "camerataken" : "rtcready");
    }
}
