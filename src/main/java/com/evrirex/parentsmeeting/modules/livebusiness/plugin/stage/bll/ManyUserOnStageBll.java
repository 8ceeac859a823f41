/*
 * Drives the multi-user on-stage feature of a live class: it receives the list of users on stage,
 * keeps a shared RTC room and a stage view in step with it, and tracks who may speak and whose
 * video is banned. The constructor adds the stage view, creates an RTC server, registers
 * viewModelListener and joins the room. Until rtcRoomJoinOnSuccess fires, onUserStage only stores
 * its arguments, and the join callback then replays them. micphoneList, built by handleEnalbe,
 * decides whether audio streams are opened when users join, in the per-user views, and in the
 * student click handler. PlayTeacher and the teacher-view creation both feed teacher player
 * results into the stage view.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.bll;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.TeamRtcServer;
import com.evrirex.base.live.rtc.server.interfaces.ViewModelListener;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.GroupClassProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.RtcUserClick;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.primaryclass.bll.SmallClassRtcServer;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.StudentViewCreate;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.entity.StageUser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.log.ManyUserOnStageLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.view.ManyUserOnStageView;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.UserSurfaceView;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.EmptyRelePlugView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

/**
 * 多人同台
 */
public class ManyUserOnStageBll {
    /**
     * Log tag used by the listener and by PlayTeacher.
     */
    private String TAG = "ManyUserOnStageBll";
    /**
     * Interaction id of the latest stage update, passed to the speaking-time log.
     */
    private String interactId;
    /**
     * Whether the latest stage update is published; a false value tears down the stage view in
     * onUserStage.
     */
    private boolean pub;
    /** 全部上麦人员 */
    private ArrayList<StageUser> stageUserList;

    private BaseLivePluginDriver baseLivePluginDriver;
    private ILiveRoomProvider mLiveRoomProvider;
    private DataStorage mDataStorage;
    /**
     * Own student id, or -1 when the stored user id does not parse as an int; compared against
     * incoming uids to single out the local user.
     */
    private int myStuId;

    private ManyUserOnStageView manyUserOnStageView;
    private Context mContext;
    private TeamRtcServer mTeamServer;
    /** 是否已加入rtc房间 */
    private boolean isJoinRoom;
    private EmptyRelePlugView teacherView;
    /** 上一个人员列表 */
    private ArrayList<StageUser> lastArrayList = new ArrayList<>();
    /** 上一次上麦人数 */
    private int lastCount = 0;
    /** 上一个人员列表中是否包含老师 */
    private boolean lastContainsTeacher = false;
    /**
     * Uid of the teacher found in the latest stage list; if several users are teachers, the last
     * one after sorting wins.
     */
    private long teacherId;
    /** 是否已经更改了视频大小 */
    private boolean changeFrame = false;
    /**
     * Set by onDestory; join callbacks check it and return early once the room is torn down.
     */
    private boolean destory = false;
    /**
     * Whether the page is resumed; while false, stage users' audio is not opened and, outside the
     * s18Config path, is explicitly disabled.
     */
    private boolean isResume;
    /**
     * Uids other than our own whose video is banned, rebuilt on each handleBan call.
     */
    protected ArrayList<Long> videoMuteds = new ArrayList<>();
    private PlayTeacher playTeacher;
    /**
     * Order matters: the view must exist before RTC callbacks can touch it, and the listener is
     * added before joinRoom so that the join success and user-join callbacks are delivered to it.
     */
    public ManyUserOnStageBll(ILiveRoomProvider mLiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver) {
        this.mLiveRoomProvider = mLiveRoomProvider;
        this.baseLivePluginDriver = baseLivePluginDriver;
        this.mContext = mLiveRoomProvider.getWeakRefContext().get();
        this.mDataStorage = mLiveRoomProvider.getDataStorage();
        this.myStuId = XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), -1);
        addUserOnStageView();

        GroupClassProvider groupClassProvider = new GroupClassProvider(baseLivePluginDriver, mLiveRoomProvider.getModule(String.valueOf(801)), mLiveRoomProvider);
        // Cleared before joining so that onUserStage only records its arguments until
        // rtcRoomJoinOnSuccess sets it.
        isJoinRoom = false;
        mTeamServer = new SmallClassRtcServer("SMALL_MANY_STAGE", "1v6_main_class", groupClassProvider, mLiveRoomProvider, baseLivePluginDriver);
        mTeamServer.addVMListener(viewModelListener);
        mTeamServer.joinRoom(false);
        isResume = true;
        playTeacher = new PlayTeacher();
        // Listens for player_notice events so teacher playback success or failure can be shown on
        // the stage view.
        PluginEventBus.register(baseLivePluginDriver, "player_notice", playTeacher);
    }

    public void onResume() {
        isResume = true;
    }

    public void onPause() {
        isResume = false;
    }

    /**
     * Adds the stage view to the ppt region and gives it a factory that builds one
     * StudentQualityView per stage user.
     */
    private void addUserOnStageView() {
        manyUserOnStageView = new ManyUserOnStageView(mContext, mLiveRoomProvider, baseLivePluginDriver);
        mLiveRoomProvider.addView(baseLivePluginDriver, manyUserOnStageView, "users_view", new LiveViewRegion("ppt"));
        manyUserOnStageView.setStudentViewCreate(new LiveStudentViewCreate(mContext));
    }

    /**
     * Arguments are stored first so that the join-success callback can replay them later; before
     * the room is joined nothing else happens.
     */
    public void onUserStage(boolean pub, String interactId, ArrayList<StageUser> stageUserList) {
        this.pub = pub;
        this.interactId = interactId;
        this.stageUserList = stageUserList;
        if(!isJoinRoom){
            return;
        }
        // Attaches group honor data to each stage user whose uid is found in the group info, so
        // names and honors are available to the views.
        GroupHonorGroups3v3 groupInfo = mLiveRoomProvider.getDataStorage().getGroupClassShareData().getGroupInfo();
        if (groupInfo != null) {
            for (StageUser user : stageUserList) {
                GroupHonorStudent groupHonorStudent = groupInfo.getGroupHonorStudent(user.getUid());
                if (groupHonorStudent != null) {
                    user.setGroupHonorStudent(groupHonorStudent);
                }
            }
        }
        // A later published update recreates the stage view if an earlier empty or unpublished
        // update removed it.
        if (pub) {
            if (manyUserOnStageView == null) {
                addUserOnStageView();
            }
        }
        // Sorts ascending by level, so lower levels come first in the list handed to the view.
        Collections.sort(stageUserList, new Comparator<StageUser>() {
            @Override
            public int compare(StageUser o1, StageUser o2) {
                return o1.getLevel() - o2.getLevel();
            }
        });
        List<Object> videoInfoLists = new ArrayList<>();
        boolean atLeastOneTeacher = false;
        // For each current user this marks them as speaking and removes them from lastArrayList,
        // which afterwards holds only users who left the stage. Example: previous [A,B,C], new
        // [B,D] leaves lastArrayList = [A,C].
        for (int i = 0; i < stageUserList.size(); i++) {
            StageUser user = stageUserList.get(i);
            int compare = ((myStuId < user.getUid()) ? -1 : ((myStuId == user.getUid()) ? 0 : 1));
            if (user.isTeacher()) {
                atLeastOneTeacher = true;
                teacherId = user.getUid();
            }
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(user.getUid());
            if (userRtcStatus != null) {
                userRtcStatus.setSpeak(true);
            }
            videoInfoLists.add(CommandUtils.getCommand(user.getUid(), true, true));
            // Steps j back after a removal so the element shifted into slot j is still checked.
            for (int j = 0; j < lastArrayList.size(); j++) {
                StageUser lastUser = lastArrayList.get(j);
                if (lastUser.getUid() == user.getUid()) {
                    lastArrayList.remove(j);
                    j--;
                }
            }
        }
        // The teacher avatar is added only when a teacher first appears and removed only when the
        // teacher leaves, so repeated updates with the teacher still on stage do not add a second
        // view.
        if (!lastContainsTeacher&&atLeastOneTeacher) {
            //增加老师头像
            teacherView = new EmptyRelePlugView(mContext);
            ImageView imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.bg_livebusi_stage_teacher);
            teacherView.addView(imageView);
            mLiveRoomProvider.addView(baseLivePluginDriver, teacherView, "teacher_view", new LiveViewRegion("teacher_header"));
        } else if (lastContainsTeacher&&!atLeastOneTeacher) {
            //老师下麦
            mLiveRoomProvider.removeView(teacherView);
            teacherView = null;
        }
        lastContainsTeacher = atLeastOneTeacher;
        // Users who left the stage since the previous update are marked as no longer speaking.
        if (!lastArrayList.isEmpty()) {
            for (int j = 0; j < lastArrayList.size(); j++) {
                StageUser lastUser = lastArrayList.get(j);
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(lastUser.getUid());
                if (userRtcStatus != null) {
                    userRtcStatus.setSpeak(false);
                }
            }
        }
        // The frame layout change is requested only when the head count changes to a non-zero
        // value, e.g. 3 to 2. A drop to 0 does not request it; onDestory reverts it if it was ever
        // applied.
        int count = stageUserList.size();
        if (lastCount != count) {
            if (count != 0) {
                changeFrame = true;
                GroupClassActionBridge.changeFrameActiveness(getClass(), true, true, false);
            }
        }
        // Keeps this exact list object; the next call removes entries from it while diffing.
        lastArrayList = stageUserList;
        lastCount = count;
        if (manyUserOnStageView != null) {
            manyUserOnStageView.onUserStage(pub, stageUserList);
            // Reapplies the current microphone list so that newly created user views show the
            // right audio state.
            manyUserOnStageView.handleEnable(micphoneList);
        }
        // An unpublished or empty stage hides all status views and removes and drops the stage
        // view; a later published update rebuilds it.
        if (!pub || stageUserList.isEmpty()) {
            QualityBridge.showAllUserStageStatusView(getClass(),false);
            if (manyUserOnStageView != null) {
                if (manyUserOnStageView.getParent() != null) {
                    mLiveRoomProvider.removeView(manyUserOnStageView);
                }
                manyUserOnStageView = null;
            }
        }
    }

    /**
     * Public entry point that always processes the ban list.
     */
    public void handleBan(JSONArray ban) {
        handleBan(ban, 1);
    }

    /**
     * Video-ban handling runs only when isContinue is 1. allIds starts as an empty array, so a
     * missing group info still lets the update run; only a null from getAllIds skips it.
     */
    protected void handleBan(JSONArray ban, int isContinue) {
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        GroupHonorGroups3v3 groupInfo = dataStorage.getGroupClassShareData().getGroupInfo();
        long[] allIds = new long[]{};
        if(groupInfo!=null){
            allIds = groupInfo.getAllIds();
        }
        if (allIds != null && isContinue == 1) {
            // copyMutes starts as the previous ban set; every uid still banned is removed from it,
            // so it ends up holding uids whose ban was lifted. Example: old [5,7], ban [7,9] with
            // myStuId 9 gives videoMuteds [7], copyMutes [5], and both 7 and 5 are redrawn.
            ArrayList<Long> copyMutes = new ArrayList<>(videoMuteds);
            videoMuteds.clear();
            for (int i = 0; i < ban.length(); i++) {
                long uid = ban.optLong(i);
                if (uid != myStuId) {
                    videoMuteds.add(uid);
                    // uid is a primitive long, which has no remove(int) match, so it boxes to Long
                    // and removes by value rather than by index.
                    copyMutes.remove(uid);
                    if(manyUserOnStageView!=null) {
                        manyUserOnStageView.invalidate(ViewType.VIDEO, uid);
                    }
                }
            }
            for (int j = 0; j < copyMutes.size(); j++) {
                long uid = copyMutes.get(j);
                if(manyUserOnStageView!=null) {
                    manyUserOnStageView.invalidate(ViewType.VIDEO, uid);
                }
            }
        }
    }

    /**
     * Asks the group class frame to refresh the single given student.
     */
    public void updateStudentFrame(long stuId){
        List<Long> longList = new ArrayList<>();
        longList.add(stuId);
        GroupClassActionBridge.updateStudentFrame(getClass(), longList);
    }

    /** 上麦的人，老师操作 */
    protected ArrayList<Long> micphoneList = new ArrayList<>();

    /**
     * Rebuilds micphoneList from the enable array, then applies it to every member of the group.
     * It returns early, leaving the list unchanged, when the data storage, share data or group
     * info is missing.
     */
    public void handleEnalbe(JSONArray enable) {
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        if(dataStorage == null){
            return;
        }
        GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
        if(groupClassShareData == null){
            return;
        }
        GroupHonorGroups3v3 groupInfo = groupClassShareData.getGroupInfo();
        if(groupInfo == null){
            return;
        }
        long[] allIds = groupInfo.getAllIds();
        if (allIds != null) {
            micphoneList.clear();
            for (int i = 0; i < enable.length(); i++) {
                long uid = enable.optLong(i);
                micphoneList.add(uid);
            }
            // micphoneList is already updated here, so a later view creation still reads the new
            // list even without an RTC server.
            if (mTeamServer == null) {
                return;
            }
            for (int i = 0; i < allIds.length; i++) {
                long uid = allIds[i];
                boolean contains = micphoneList.contains(uid);
                // In the s18Config path only members in the list are sent a command, and only
                // while resumed, so members absent from the list get nothing. In the other path
                // each member's audio stream is set to on or off, and while paused all of them are
                // off.
                if (RtcCmdUtil.s18Config()) {
                    if (isResume) {
                        if (contains) {
                            //开麦
                            mTeamServer.executeCommand(uid, 5);
                        }
                    }
                } else {
                    mTeamServer.enableAudioNetStream(uid, isResume && contains);
                }
            }
            if (manyUserOnStageView != null) {
                manyUserOnStageView.handleEnable(micphoneList);
            }
        }
    }

    /**
     * Looks up a user's status through the RTC bridge with an empty room key; may return null,
     * which the callers check before use.
     */
    public synchronized GroupClassUserRtcStatus getUserRtcStatus(long stuId) {
        return mLiveRoomProvider.getRtcBridge().getUserStatus("", stuId, GroupClassUserRtcStatus.class);
    }

    /**
     * Sets the destroy flag first so that late join callbacks are ignored, then releases the RTC
     * server, the teacher avatar and the event observer. The frame change is reverted only if
     * onUserStage applied it.
     */
    public void onDestory() {
        destory = true;
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        if (teacherView != null) {
            mLiveRoomProvider.removeView(teacherView);
            teacherView = null;
        }
        if(playTeacher!=null){
            PluginEventBus.unregister("player_notice",playTeacher);
            playTeacher = null;
        }
        if (changeFrame) {
            changeFrame = false;
            GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        }
    }

    /**
     * Receives RTC room callbacks; these handlers read stageUserList, micphoneList and isResume
     * set by the public methods above.
     */
    private ViewModelListener viewModelListener = new ViewModelListener() {

        @Override
        public void invalidate(ViewType viewType, long uid) {
            // Posted to the main handler so that the view is touched there; redraws every aspect
            // of the user whatever viewType was reported.
            AppMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (manyUserOnStageView != null) {
                        manyUserOnStageView.invalidate(ViewType.ALL, uid);
                    }
                }
            });
        }

        @Override
        public void localUserJoinedWithUid(long uid) {
            if (destory) {
                return;
            }
            boolean stageUser = false;
            if (mTeamServer != null) {
                if (RtcCmdUtil.s18Config()) {
                    mTeamServer.executeCommand(uid, 10);
                } else {
                    mTeamServer.enableVideoNetStream(uid, true);
                }
            }
            if (stageUserList != null) {
                for (int i = 0; i < stageUserList.size(); i++) {
                    StageUser stageUser1 = stageUserList.get(i);
                    if (stageUser1.getUid() == uid) {
                        stageUser = true;
                        break;
                    }
                }
            }
            if (stageUser && mTeamServer != null) {
                boolean contains = micphoneList.contains(uid);
                if (RtcCmdUtil.s18Config()) {
                    if (isResume) {
                        if (contains) {
                            //开麦
                            mTeamServer.executeCommand(uid, 15);
                        }
                    }
                } else {
                    mTeamServer.enableAudioNetStream(uid, isResume && contains);
                }
            }
        }

        // Becomes true once the local user has spoken for more than 3 s in total; it is never
        // reset afterwards, so the speaking log is sent once.
        private boolean speakVolume;
        // Total milliseconds the local user has spent above the volume threshold, summed across
        // separate speaking bursts.
        private long speechTime;
        // Time of the last loud sample, or 0 after a quiet sample so that silent gaps are not
        // counted.
        private long lastSpeakTime = 0;

        @Override
        public void speakVolume(long uid, int volumeLevel) {
            if (uid == myStuId) {
                if (volumeLevel > 30) {
                    if (!speakVolume) {
                        if (lastSpeakTime == 0) {
                            lastSpeakTime = SystemClock.elapsedRealtime();
                        }
                        speechTime += (SystemClock.elapsedRealtime() - lastSpeakTime);
                        if (AppConfig.DEBUG) {
                            XesLog.dt(TAG, "speakVolume:speechTime=" + speechTime);
                        }
                        lastSpeakTime = SystemClock.elapsedRealtime();
                        if (speechTime > 3000) {
                            speakVolume = true;
                            ManyUserOnStageLog.sno_101_2(mLiveRoomProvider,interactId,myStuId);
                        }
                    }
                } else {
                    lastSpeakTime = 0;
                }
            }
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (manyUserOnStageView != null) {
                        manyUserOnStageView.reportAudioVolumeOfSpeaker(uid, volumeLevel);
                    }
                }
            });
        }

        @Override
        public void rtcRoomCreate(IRtcRoom rtcRoom) {

        }

        @Override
        public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int elapsed) {
            if (!isJoinRoom) {
                isJoinRoom = true;
                if (destory) {
                    return;
                }
                //进房成功后，重新处理上麦列表
                if (stageUserList != null) {
                    // Replays the stage update that arrived before the room was joined, now that
                    // stream commands can take effect.
                    onUserStage(pub, interactId, stageUserList);
                }
            }
        }

        @Override
        public void remoteUserJoinWithUid(long uid) {
            if (destory) {
                return;
            }
            boolean stageUser = false;
            if (stageUserList != null) {
                for (int i = 0; i < stageUserList.size(); i++) {
                    StageUser stageUser1 = stageUserList.get(i);
                    if (stageUser1.getUid() == uid) {
                        stageUser = true;
                        break;
                    }
                }
            }
            if (stageUser) {
                if (mTeamServer != null) {
                    if (RtcCmdUtil.s18Config()) {
                        mTeamServer.executeCommand(uid, 10);
                    } else {
                        mTeamServer.enableVideoNetStream(uid, true);
                    }
                }
                if (mTeamServer != null) {
                    boolean contains = micphoneList.contains(uid);
                    if (RtcCmdUtil.s18Config()) {
                        if (isResume) {
                            if (contains) {
                                //开麦
                                mTeamServer.executeCommand(uid, 15);
                            }
                        }
                    } else {
                        mTeamServer.enableAudioNetStream(uid, isResume && contains);
                    }
                }
            }
        }
    };
    /**
     * After a user's audio or video mute changes through a click, the group frame for that student
     * is refreshed.
     */
    private RtcUserClick.UserMuteStatelListener userMuteStatelListener = new RtcUserClick.UserMuteStatelListener() {
        @Override
        public void onMuteAudio(UserRTCStatus userRTCStatus, boolean b) {
            if (userRTCStatus != null) {
                updateStudentFrame(userRTCStatus.getStuId());
            }
        }

        @Override
        public void onMuteVideo(UserRTCStatus userRTCStatus, boolean b) {
            if (userRTCStatus != null) {
                updateStudentFrame(userRTCStatus.getStuId());
            }
        }
    };

    /**
     * Builds the view for one stage user; the stage view calls onCreate for each user it needs to
     * show.
     */
    private class LiveStudentViewCreate implements StudentViewCreate {
        LayoutInflater inflater;

        LiveStudentViewCreate(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public StudentQualityView onCreate(boolean isTeacher, Long uid, ViewGroup parent) {
            StudentQualityView teacherStateView = (StudentQualityView) inflater.inflate(R.layout.page_live_manyuser_stage_user, parent, false);
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(uid);
            if (isTeacher) {
                if (userRtcStatus != null && userRtcStatus.getGroupHonorStudent() == null) {
                    GroupHonorStudent honorStudent = new GroupHonorStudent("ManyUserOnStageBll:onCreate");
                    TeacherInfoProxy teacherInfo = mLiveRoomProvider.getDataStorage().getTeacherInfo();
                    honorStudent.setStuId(uid.intValue());
                    honorStudent.setStuName(teacherInfo.getName());
                    userRtcStatus.setGroupHonorStudent(honorStudent);
                }
                if (userRtcStatus != null) {
                    userRtcStatus.setJoined(true);
                    userRtcStatus.setVideoPrepared(true);
                }
                // Posted so that the player query runs on the main handler after the view has been
                // created.
                AppMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PluginActionData pluginActionData = PluginActionData.obtainData("player_notice");
                        pluginActionData.setParamName("is_player_teacher_succ");
                        PluginActionData doPluginAction = mLiveRoomProvider.doPluginAction(pluginActionData);
                        if(doPluginAction!=null){
                            if(!doPluginAction.getBoolean("is_success") && manyUserOnStageView != null){
                                manyUserOnStageView.playerTeacherFail(teacherId);
                            }
                        }
                    }
                });
            }
            teacherStateView.setDataStorage(mLiveRoomProvider.getDataStorage(), baseLivePluginDriver.getInitModuleJsonStr());
            teacherStateView.setUserStatus(userRtcStatus);
            teacherStateView.setOpenVideo(true);
            // Audio shows as open only for users in the teacher-controlled microphone list.
            teacherStateView.setOpenAudio(micphoneList.contains(uid));
            // Only students get a click handler; it blocks opening audio for anyone not in
            // micphoneList and sets that user's audio state and stream instead of calling the
            // default handler.
            if (!isTeacher) {
                RtcUserClick rtcUserClick = new RtcUserClick(mLiveRoomProvider) {
                    @Override
                    protected void enableAudioNetStream(long stuId, boolean open, boolean local) {
                        if (open && !micphoneList.contains(stuId)) {
                            getUserRtcStatus(stuId).setUserAudioState(1);
                            if (mTeamServer != null) {
                                //没有上麦
                                if (RtcCmdUtil.s18Config()) {
                                    mTeamServer.executeCommand(stuId, 0);
                                } else {
                                    mTeamServer.enableAudioNetStream(stuId, false, false);
                                }
                                // When the blocked user is ourselves, the microphone state is also
                                // synced through the server.
                                if (stuId == myStuId) {
                                    mTeamServer.syncMicState(2);
                                }
                            }
                            return;
                        }
                        super.enableAudioNetStream(stuId, open, local);
                    }
                };
                rtcUserClick.setTeamServer(mTeamServer);
                rtcUserClick.setUserMuteStatelListener(userMuteStatelListener);
                teacherStateView.setOnUserClickListener(rtcUserClick);
            }
            //自己、老师、其他学生分别使用不同的视频view
            teacherStateView.setVideoView(uid == myStuId
                    ? UserSurfaceView.getUserTextureView(mContext, 0L, "ManyUserOnStageBllMy")
                    : isTeacher
                    ? mLiveRoomProvider.getSurfaceTextureViewProxy("teacher_header", uid, 0, true).getSurfaceTextureView()
                    : UserSurfaceView.getUserTextureView(mContext, uid, "ManyUserOnStageBllOther"));
            // Shows the icon and the name, sets rtc_interact mode and starts the view unselected.
            teacherStateView.setIconViewShow();
            teacherStateView.showStudentName();
            teacherStateView.changeInteractMode("rtc_interact");
            teacherStateView.onChoose(false);
            return teacherStateView;
        }
    }

    /**
     * Passes teacher player results to the stage view only while a teacher is on stage and the
     * view exists; player_net_state_change events are ignored.
     */
    private class PlayTeacher implements Observer<PluginEventData>{
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if("player_net_state_change".equals(pluginEventData.getOperation())){

            }else{
                XesLog.dt(TAG,"onChanged:contains="+lastContainsTeacher+",opt="+pluginEventData.getOperation());

                if(lastContainsTeacher && manyUserOnStageView != null){
                    if("player_open_success".equals(pluginEventData.getOperation())){
                        manyUserOnStageView.playerOpenSuccess(teacherId);
                    }else if("player_teacher_fail".equals(pluginEventData.getOperation())){
                        manyUserOnStageView.playerTeacherFail(teacherId);
                    }
                }

            }
        }
    }
}
