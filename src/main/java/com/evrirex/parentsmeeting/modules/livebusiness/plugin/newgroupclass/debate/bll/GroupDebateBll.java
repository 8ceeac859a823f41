/*
 * Runs a group debate inside a live class. Once the RTC room is joined it fetches the debate data,
 * works out the local student's side and teammates, and then moves through the edit, speak,
 * evaluate, free-debate, free-debate-speak and result scenes as IRC messages arrive. Each scene
 * change calls clearStatus to tear down the previous pagers and countdown before new ones are
 * built. The shared fields debateScene and currentSpeechUid decide what the timers, shine syncs
 * and praise handlers do. While the local student speaks, a main-looper handler syncs shine
 * progress to peers and reports praise to the server; teacher or tutor interventions pause the
 * countdown and mute or restore the teacher stream.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.ILiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.interact.core.LiveType;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver.GroupDebate3V3Driver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver.GroupDebateDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.driver.GroupDebateNewModDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateArgumentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateGuideSpeakScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebatePointEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRecoverStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRobotEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateSyncEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateTopicEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.PraiseRemarkRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.SelectPointRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.UserSpeakStatusRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.http.GroupDebateHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.CoreBusLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.GroupDebateEditSpeakPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.GroupDebateFramePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.GroupDebateFreePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.pager.GroupDebateInteractPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;
import com.evrirex.ui.widget.AnswerRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组辩论，业务层
 */
public class GroupDebateBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, DebateFrameStudentView> implements ILiveType {

    public static final String TAG = "groupDebate";
    public static final String DEBUG_LOG = "jhbshine";
    /**
     * Message codes for mSyncHandler. They only need to differ from each other, because
     * resetShineState cancels every pending message of that handler at once with
     * removeCallbacksAndMessages(null).
     */
    private static final int WHAT_SYNC_PROGRESS_AND_REQUEST = 9830401;
    private static final int WHAT_SYNC_SHINE_STATE = 9830402;
    private static final int WHAT_FAKE_PRAISE = 9830403;
    private static final int WHAT_SYNC_REQUEST = 9830404;
    /**
     * 获得闪耀所需的发言时长（秒）
     */
    private final int shiningTime;
    /**
     * 发言互动页
     */
    GroupDebateInteractPager mDebateInteractPager;
    /**
     * The "result" object from the last successful result response. It stays null until
     * getDebateResult succeeds, and getH5ExtraJSONObject only adds the result block when it is
     * set.
     */
    JSONObject resultInnerEntity;
    /**
     * Filled by initDebateDatas from the role: roles 1 and -1 take the positive debaters as mine,
     * and roles 2 and -2 take the negative ones. These stay null until the debate information
     * arrives, so helpers such as clearAllPrepareAnimation and resetChoose check for null.
     */
    List<DebaterEntity> myDebaters = null;
    List<DebaterEntity> rivalDebaters = null;
    /**
     * My side's point and the rival's point, chosen by the same role switch. getDebatePointEntity
     * returns one of them depending on the speaker's team.
     */
    DebatePointEntity myTopicEntity = null;
    DebatePointEntity rivalTopicEntity = null;
    /**
     * Praise counts keyed by student id. recordPraiseCount adds to them and reportPraiseAndShine
     * uploads them. shineSendSyncMessage reseeds the map with the current speaker's total when the
     * local student starts a turn.
     */
    Map<Integer, Integer> praiseMap = new HashMap<>();
    /**
     * Repaints the speaker's view in the interact pager when the group frame sends
     * "update_student_view". It does nothing while no interact pager exists.
     */
    private final Observer<PluginEventData> frameChange = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if ("update_student_view".equals(data.getOperation())) {
                if (mDebateInteractPager != null) {
                    mDebateInteractPager.invalidateStudentView();
                }
            }
        }
    };
    /**
     * On "player_open_success" the teacher speech view is redrawn on the main thread, so it
     * repaints once the teacher stream is actually playing.
     */
    private Observer<PluginEventData> playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if ("player_open_success".equals(data.getOperation())) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGroupDebateFramePager != null && mGroupDebateFramePager.getTeacherSpeechPager() != null) {
                            mGroupDebateFramePager.getTeacherSpeechPager().getSpeechStudentView().invalidate();
                        }
                    }
                });
            }
        }
    };
    /**
     * 闪耀进度同步、点赞上报和假点赞的定时处理
     */
    private final Handler mSyncHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each looping case re-posts itself: the progress sync runs every 1000 ms and the
            // server report every 3000 ms. Fake praise is re-armed only through shineFakePraise.
            // All three stop when resetShineState clears the handler.
            switch (msg.what) {
                case WHAT_SYNC_PROGRESS_AND_REQUEST:
                    shineIrcSyncProgress();
                    mSyncHandler.sendEmptyMessageDelayed(WHAT_SYNC_PROGRESS_AND_REQUEST, 1000);
                    break;
                case WHAT_SYNC_REQUEST:
                    reportPraiseAndShine();
                    mSyncHandler.sendEmptyMessageDelayed(WHAT_SYNC_REQUEST, 3000);
                    break;
                case WHAT_FAKE_PRAISE:
                    // A fake praise is shown only if no real praise arrived since the last arm. A
                    // type "2" sync sets someStuPraise, and shineFakePraise clears it when arming.
                    // The fake praise adds one to the current speaker's total and one to
                    // praiseMap, so the next server report includes it.
                    if (!someStuPraise) {
                        shinePraisePagAnim("假点赞");
                        int currStuPraiseCount = getCurrStuPraiseNum() + 1;
                        shineSaveCurrStuPraiseData(currStuPraiseCount);
                        recordPraiseCount((int) currentSpeechUid, 1);
                    }
                    // Re-arms only while the local student is the shining speaker in the speak
                    // scene. Once the scene changes, the fake-praise loop ends without any
                    // explicit cancel.
                    shineFakePraise();
                    break;
            }
        }
    };
    /**
     * 收到点赞消息之前不要随机发点赞
     */
    private boolean someStuPraise = false;
    /**
     * 辩论数据
     */
    protected DebateInformationEntity mDebateInformationEntity;
    /**
     * 表示当前的辩论状态
     */
    @DebateScene
    protected String debateScene;
    /**
     * Filled by initTextConfig with the ranges, in the cleaned text, of segments that were wrapped
     * in braces and prefixed "0|" or "1|". getAllText and getAnswerRange share it, so each call
     * reparses and overwrites it.
     */
    private ArrayList<AnswerRange> answerRangeList = new ArrayList<>();
    private StringBuilder allText;
    /**
     * True while the local student's camera is off. countSpeakTime ignores volume while it is set,
     * so shine progress only grows with video on. resetShineState clears it at each turn.
     */
    private boolean muteVideo = false;
    private final Observer<PluginEventData> avChangeObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                // Only the local student's own video state is tracked. A newStatus of 0 is treated
                // as video off; any other value counts as on.
                case "videoStateChange":
                    int stuId = eventData.getInt("stuId");
                    int newStatus = eventData.getInt("newStatus");
                    if (stuId == myStuId) {
                        muteVideo = newStatus == 0;
                        XesLog.d(DEBUG_LOG, "stuId  = ", stuId, "用户视频状态 newStatus = ", newStatus, "muteVideo = ", muteVideo);
                    }
                    break;
            }
        }
    };
    /**
     * 上次说话的时间
     */
    private long lastSpeakTime = System.currentTimeMillis();
    /**
     * Makes the six-second silence reminder play at most once per speaking turn. resetShineState
     * clears it.
     */
    private boolean hasHintStu = false;
    /**
     * 闪耀进度 秒
     */
    private float shiningDuration = 0f;
    /**
     * Set once the local speaker reaches full shine. After that, countSpeakTime stops adding time
     * and shineIrcSyncProgress stops sending progress.
     */
    private boolean hasSyncShine = false;
    /**
     * The first flag tracks the main teacher (debate_enter_room) and the second the tutor (10166).
     * Each decides whether the other's exit restores or keeps muting the teacher stream.
     */
    private boolean isMainTeacherInvolving;
    private boolean isTutorInvolving;
    private LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundResultTask;
    /**
     * Wall-clock millis when another student began speaking. invalidate logs how long after this
     * that student's video became visible.
     */
    private long speechServeNowTime;
    /**
     * 是否显示分组h5
     */
    private boolean isShowDivideGroupH5;
    /**
     * 日志业务标识
     */
    private String snoBusinessTag;
    /**
     * Listens to the shared H5 container. When any H5 closes, the scene is built via initScene,
     * which is how the flow continues after the split-groups page. A "showTeacherVideo" action
     * from the result page reveals the teacher speech view. A completed load logs a core-bus code,
     * and pages other than split-groups also set snoTag to "3".
     */
    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            if ("commonH5_destroy".equals(eventData.getOperation())) {
                String h5Info = eventData.getString("commonH5_destroy_tag");
                if ("splitGroups".equals(h5Info)) {
                    coreBusLog("4");
                }
                // initScene needs mDebateInformationEntity, which is only present after
                // getDebateGroupInformation has succeeded.
                initScene();
            } else if ("commonH5_action".equals(eventData.getOperation())) {
                String dataJsonData = eventData.getString("commonH5_action_data");
                try {
                    // The action data is a JSON string; a malformed one is logged and ignored.
                    JSONObject jsonObject = new JSONObject(dataJsonData);
                    String action = jsonObject.optString("action");
                    if ("showTeacherVideo".equals(action)) {
                        resultH5loadComplete();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("commonH5_load_Complete".equals(eventData.getOperation())) {
                String h5Info = eventData.getString("commonH5_Complete_tag");
                if ("splitGroups".equals(h5Info)) {
                    coreBusLog("3");
                } else {
                    coreBusLog("14");
                    snoTag = "3";
                }
            }
        }
    };
    @Override
    protected int getPlugin() {
        // Returns 101 for 3v3 and 915 for 1v6. Any other live type, including NONE, also gets 915.
        if (liveType == LiveType.S_3v3) {
            return 101;
        } else if (liveType == LiveType.S_1V6) {
            return 915;
        }
        return 915;
    }

    /**
     * Built in the constructor from the base HTTP manager and the module JSON. All debate requests
     * in this class go through it.
     */
    private final GroupDebateHttpManager mGroupDebateHttpManager;
    /**
     * A negative role marks an auditor. changeUserSpeakStatus returns early for auditors, and
     * loadH5 sends isAuditor 1 for them.
     */
    private int role;//1、-1：正方；2、-2：反方；负值为旁听
    /**
     * Parsed from the config "labels" each time createInteractPager builds a pager.
     * getLabelsEntity returns null until then.
     */
    private ArrayList<DebateLabelsEntity> labelsList;
    /**
     * 音频播放
     */
    private AudioPlayerManager audioPlayerManager;
    /**
     * Seconds left on the running countdown. startCountDownTime seeds it from getRemainTime, and
     * the child handler decrements it once per tick.
     */
    private long mCountDownTime = 90;
    /**
     * A new handler is created for each countdown. removePlayTime clears its messages and resets
     * isStartCountDownTime so the next countdown can start.
     */
    private Handler mChildHandler;
    private boolean isStartCountDownTime;
    /**
     * Current interaction id. Scene messages 10163 and 10168 carrying a different id are dropped,
     * and a debate_interact message overwrites this value.
     */
    private String mInteractionId = "";
    /**
     * Evaluation labels received while the local student speaks, keyed by evaluator id.
     * reportPraiseRemark uploads them and clears the map on success.
     */
    private Map<Integer, List<Integer>> evaluateMap;
    /**
     * Both default to 120 seconds and are overwritten by constructor arguments. getRemainTime uses
     * them as the totals for the edit and speak scenes.
     */
    private int editSpeakTime = 2 * 60;//编辑状态时间
    private int singlePersonDuration = 2 * 60;//发言状态单人时间
    /**
     * The local student's entry in myDebaters, found in initDebateDatas. It is null when the
     * student is not on the roster.
     */
    private DebaterEntity myDebater;//我的发言信息
    protected GroupDebateFramePager mGroupDebateFramePager;
    private GroupDebateEditSpeakPager mGroupDebateEditSpeakPager;
    /**
     * Id of the student now speaking, set in startSpeech. The shine and praise helpers read that
     * debater's entity through it. It is 0 before anyone speaks and -1 after onDestroy.
     */
    private long currentSpeechUid = 0;
    private GroupDebateFreePager mGroupDebateFreePager;
    //直播类型
    protected LiveType liveType = LiveType.NONE;
    private QuestionResultEvent questionResultEvent;
    private DebateResultEntity debateResultEntity;
    /**
     * Built lazily by getRobotMap from the config "robotData" and keyed by the uid as a decimal
     * string.
     */
    private Map<String, DebateRobotEntity> robotMap;
    /**
     * Makes core-bus code "7" log only for the first interact-scene message.
     */
    private boolean isFirstInteractScene = true;
    /**
     * Exposed through getSnoTag. It is set to "0" through "3" at stages of the result and H5 flow
     * and cleared in onDestroy.
     */
    private String snoTag = "";
    private float testRadio = 0f;
    private TipsPager tipsPager;

    /**
     * Order matters here. The superclass must set up the driver, data storage and team-server
     * fields before getLiveType and initRtcTeamServer use them. liveType is fixed here, before any
     * pager is built with it. shiningTime is read from the config key "shiningTime" and is the
     * divisor for shine progress.
     */
    public GroupDebateBll(BaseLivePluginDriver context, IGroupClassFrameView mGroupClassFrameView, String liveId, String moduleJsonStr, ILiveRoomProvider roomProvider
            , boolean isShowDivideGroupH5, String mInteractionId, int editSpeakTime, int singlePersonDuration, String snoBusinessTag) {

        super(context, mGroupClassFrameView, liveId, moduleJsonStr, roomProvider);
        this.isShowDivideGroupH5 = isShowDivideGroupH5;
        this.mInteractionId = mInteractionId;
        this.editSpeakTime = editSpeakTime;
        this.singlePersonDuration = singlePersonDuration;
        this.snoBusinessTag = snoBusinessTag;
        mGroupDebateHttpManager = new GroupDebateHttpManager(mLiveHttpManager, moduleJsonStr);
        loggerToDebug.d(TAG, "create GroupDebateBll");
        getLiveType();
        initRtcTeamServer("group_debate");
        initEvent();
        testButton();
        shiningTime = XesConvertUtils.parseInteger(LivePluginConfigUtil.getStringValue(moduleJsonStr, "shiningTime"));
    }

    /**
     * 第一位正方辩手发言时，提示开摄像头可获得闪耀
     */
    private void shineFirstStuOnStage() {
        // Only the first positive debater, and only in the speak scene, gets the camera hint.
        // startSpeech calls this after setting currentSpeechUid, which the check depends on.
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        if (positiveDebaters != null
                && !positiveDebaters.isEmpty()
                && positiveDebaters.get(0).getStuId() == currentSpeechUid
                && debateScene.equals("speak_scene")) {
            showCanvassHint("开摄像头持续发言\n可获得闪耀特效", R.raw.group_debate_shine_stay_voice);
        }
    }

    /**
     * 6秒没说话提醒
     */
    private void shineNoSpeakInSixSecond() {
        // Plays the local reminder sound. speakVolume calls it once a silence reaches six seconds.
        playLocationAudio(R.raw.group_debate_speaktip);
    }

    @Override
    public LiveType getLiveType() {
        // The driver class decides the mode: both 1v6 driver classes map to S_1V6 and the 3v3
        // driver maps to S_3v3. Any other driver keeps the current value, which starts as NONE.
        if (mDriver instanceof GroupDebateNewModDriver || mDriver instanceof GroupDebateDriver) {
            liveType = LiveType.S_1V6;
        } else if (mDriver instanceof GroupDebate3V3Driver) {
            liveType = LiveType.S_3v3;
        }
        loggerToDebug.d(TAG, "直播类型 liveType " + liveType);
        return liveType;
    }

    /**
     * Four observers are registered on the driver's bus, but rtcStatusChange is registered
     * forever. onDestroy unregisters all five.
     */
    private void initEvent() {
        questionResultEvent = new QuestionResultEvent();
        PluginEventBus.register(mDriver, "player_notice", playerObserver);
        PluginEventBus.register(mDriver, "group_frame_event", frameChange);
        PluginEventBus.register(mDriver, "question_control", questionResultEvent);
        PluginEventBus.register(mDriver, "commonH5", commonH5Observer);
        PluginEventBus.registerForEver("rtcStatusChange", avChangeObserver);
    }

    /**
     * Built once per free-debate phase. removeFreeDebatePager destroys it and nulls the field, so
     * a later call builds a new one.
     */
    private void createFreeDebatePager() {
        if (mGroupDebateFreePager == null) {
            mGroupDebateFreePager = new GroupDebateFreePager(mContext, this, mLiveRoomProvider, mDebateInformationEntity, mInitModuleJsonStr, liveType);
            mLiveRoomProvider.addView(mDriver, mGroupDebateFreePager, "free_debate", new LiveViewRegion("live_video"));
        }
    }

    /**
     * The frame pager is created once and reused across scenes. clearStatus leaves it in place;
     * only onDestroy removes it.
     */
    protected void createFramePager() {
        if (mGroupDebateFramePager == null) {
            mGroupDebateFramePager = new GroupDebateFramePager(mContext, this, mLiveRoomProvider, mDriver, loggerToDebug,
                    mGroupsInfo, mDebateInformationEntity, mInitModuleJsonStr, liveType, debateScene);
            mLiveRoomProvider.addView(mDriver, mGroupDebateFramePager, "debate_frame", new LiveViewRegion("live_video"));
        }
    }

    /**
     * 编辑状态
     */
    public void createEditSpeakPager() {
        loggerToDebug.d(TAG, "createEditSpeakPager debateScene = " + debateScene);

        // Built only in the edit scene. A compere callback that fires after the scene has changed
        // adds nothing.
        if (mGroupDebateEditSpeakPager == null && debateScene.equals("edit_speak_scene")) {
            mGroupDebateEditSpeakPager = new GroupDebateEditSpeakPager(mContext, mLiveRoomProvider, this, mDebateInformationEntity, myTopicEntity, myDebater, loggerToDebug, liveType);
            mLiveRoomProvider.addView(mDriver, mGroupDebateEditSpeakPager, "edit_speak", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Asks the team server for the current speaker's renderer view. Returns null before anyone has
     * spoken or without a team server.
     */
    public View getRenderView() {
        if (mTeamServer != null && currentSpeechUid > 0) {
            return mTeamServer.obtainRendererView(currentSpeechUid);
        }
        return null;
    }

    /**
     * @param stuId
     */
    private void createInteractPager(long stuId) {
        // An existing pager is reused; clearStatus removes it between scenes, so each speaker or
        // evaluation gets a fresh one. The label list is rebuilt from the config "labels", an
        // array of objects with name, icon, id and color. A parse error keeps the entries read
        // before it.
        if (mDebateInteractPager == null) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
            String labels = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labels");
            labelsList = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(labels);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.optString("name");
                    DebateLabelsEntity entity = new DebateLabelsEntity();
                    entity.setName(name);
                    entity.setIcon(jsonObject.optString("icon"));
                    entity.setId(jsonObject.optInt("id"));
                    entity.setColor(jsonObject.optString("color"));
                    labelsList.add(entity);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDebateInteractPager = new GroupDebateInteractPager(mContext, mDriver, mLiveRoomProvider, this,
                    mInitModuleJsonStr, userRtcStatus, getDebatePointEntity(stuId), getDebaterEntity(stuId),
                    mDataStorage, labelsList, debateScene, loggerToDebug, liveType);
            mLiveRoomProvider.addView(mDriver, mDebateInteractPager, "debate_interact", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Width in pixels of the "live_video" anchor rect.
     */
    public int getVideoWidth() {
        Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        int width = anchorPointViewRect.right - anchorPointViewRect.left;
        return width;
    }

    /**
     * Returns my side's point when the student's honor info marks them as my team, otherwise the
     * rival's. A student without honor info counts as rival.
     */
    private DebatePointEntity getDebatePointEntity(long stuId) {
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
        boolean myTeam = userRtcStatus.getGroupHonorStudent() != null ? userRtcStatus.getGroupHonorStudent().isMyTeam() : false;
        return myTeam ? myTopicEntity : rivalTopicEntity;
    }

    /**
     * Searches only the list for the side found by team membership. Returns null if the id is not
     * in it.
     */
    private DebaterEntity getDebaterEntity(long stuId) {
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
        boolean myTeam = userRtcStatus.getGroupHonorStudent() != null ? userRtcStatus.getGroupHonorStudent().isMyTeam() : false;
        List<DebaterEntity> debaters = myTeam ? myDebaters : rivalDebaters;
        for (DebaterEntity debater : debaters) {
            if (debater.getStuId() == stuId) {
                return debater;
            }
        }
        return null;
    }

    /**
     * Entry point for IRC messages. Nothing is handled until both the data storage and the debate
     * information exist, which means until getDebateGroupInformation has succeeded. The payload
     * may be nested under the type key or be the whole message.
     */
    public void onMessage(String ircTypeKey, String message) {
        if (mDataStorage == null || mDebateInformationEntity == null) {
            loggerToDebug.d(TAG, "收到 onMessage 但是辩论数据为空 return");
            return;
        }
        JSONObject jsonObject;
        JSONObject body;
        try {
            jsonObject = new JSONObject(message);
            JSONObject object = jsonObject.optJSONObject(ircTypeKey);
            if (object == null) {
                object = jsonObject;
            }
            body = object;
        } catch (Exception e) {
            // Messages that are not valid JSON are dropped silently.
            return;
        }
        loggerToDebug.d(TAG, "ircTypeKey = " + ircTypeKey + " message =" + message);
        // Once the result scene is reached, every later message is ignored, whatever its type.
        if ("result_scene".equals(debateScene)) {
            loggerToDebug.d(TAG, "DebateScene.RESULT_SCENE 忽略后续irc消息");
            return;
        }

        switch (ircTypeKey) {
            case "10165"://同步个人状态
                businessSyncState(body);
                break;
            case "10168"://自由辩论
                freeDebateScene(body);
                break;
            case "10163"://互动状态
                interactScene(body);
                break;
            case "debate_interact":
                // The interaction id is taken from this message before the step is checked, so
                // later scene messages for that interaction pass the id filter.
                String interactId = body.optString("interactId");
                mInteractionId = interactId;
                String step = body.optString("step");
                // local_init_topic is read from the outer message rather than from body. When it
                // is true, a result step is ignored.
                boolean isLocalInitTopic = jsonObject.optBoolean("local_init_topic");
                if ("resultStep".equals(step) && !isLocalInitTopic) {
                    //更改状态为 辩论结果
                    removePlayTime();
                    // Entering the result scene stops the countdown and removes the edit and
                    // free-debate pagers. debateScene is then switched so onMessage ignores
                    // everything after, the interact pager is torn down, and the result is
                    // requested.
                    removeEditPager();
                    removeFreeDebatePager();
                    coreBusLog("13");
                    debateScene = "result_scene";
                    loggerToDebug.d(TAG, "debateScene = " + debateScene);
                    if (mDebateInteractPager != null) {
                        mDebateInteractPager.onDestroy();
                        mLiveRoomProvider.removeView(mDebateInteractPager);
                    }
                    getDebateResult();

                }
                break;
            case "debate_enter_room":
                if (!body.optBoolean("local_init_topic")) {
                    teacherInvolve(ircTypeKey, body);
                }
                break;
            case "10166":
                //只处理班主任的介入
                JSONObject teacherScene = body.optJSONObject("scene");
                if (teacherScene != null && String.valueOf(teacherScene.optInt("teacherId")).equals(mDataStorage.getCounselorInfo().getId())) {
                    teacherInvolve(ircTypeKey, body);
                }
                break;
        }
    }

    /**
     * 自由辩论状态
     *
     * @param body
     */
    private void freeDebateScene(JSONObject body) {
        // Messages for another interaction are ignored. The start time and applySpeaker are
        // written to the shared scene entity before clearStatus, so any timing computed later
        // measures from this timestamp.
        String interactionId = body.optString("interactionId");
        if (!mInteractionId.equals(interactionId)) {
            return;
        }
        coreBusLog("11");
        String applySpeaker = body.optString("applySpeaker");
        long timeStamp = body.optLong("timeStamp");
        boolean isFirstApplySpeakOperator = body.optBoolean("isFirstApplySpeakOperator");
        JSONArray rtcCommand = body.optJSONArray("rtcCommand");
        mDebateInformationEntity.getScene().setStartTimestamp(timeStamp);
        mDebateInformationEntity.getScene().setApplySpeaker(applySpeaker);
        debateScene = "free_debate_scene";
        // The RTC commands are applied before the previous scene's pagers are cleared.
        sendRtcCommand(getCommandList(rtcCommand));
        //清理上一状态的界面和计时
        clearStatus();
        //重置闪耀状态
        resetShineState();
        // Unmarks the last speaker's view and closes their grab_time speech log.
        setStudentChooseStatus(currentSpeechUid, false);
        SpeechLogBridge.end(getClass(), mInteractionId, "debate_competition", "grab_time", currentSpeechUid);
        // On the first free-debate entry, the compere prompt plays and the pager is created when
        // the prompt ends. Later entries create the pager directly.
        if (isFirstApplySpeakOperator) {//首次进入自由辩论，先展示主持提示
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.removeTask();
                mGroupDebateFramePager.compereShow("自由辩论时间请补充发言哦", R.raw.wxlive_quality_debate_free_debate,
                        new OnJumpListener() {
                            @Override
                            public void onJump() {
                                createFreeDebatePager();
                            }
                        });
            }
        } else {
            createFreeDebatePager();
        }
    }

    /**
     * 互动状态
     *
     * @param body
     */
    private void interactScene(JSONObject body) {
        // Scene type 1 means speak, 2 means evaluate and 3 means free-debate speak. A message
        // repeating the current speaker and the stored start time is a duplicate and returns
        // before any state changes.
        JSONObject scene = body.optJSONObject("scene");
        String interactionId = body.optString("interactionId");
        if (!mInteractionId.equals(interactionId)) {
            return;
        }
        if (isFirstInteractScene) {
            isFirstInteractScene = false;
            coreBusLog("7");
        }
        if (scene != null) {
            long startTimestamp = scene.optLong("startTimestamp");
            int currentStuId = scene.optInt("stuId");
            int nextStuId = scene.optInt("nextStuId");
            int type = scene.optInt("type");
            JSONArray rtcCommand = scene.optJSONArray("rtcCommand");
            if (currentStuId == currentSpeechUid && startTimestamp == mDebateInformationEntity.getScene().getStartTimestamp()) {
                return;
            }
            if (type == 1) {
                debateScene = "speak_scene";
            } else if (type == 2) {
                // When evaluation begins while the local student is still the speaker and the
                // interact pager's isClick is true, this client reports speak finished (operate 3)
                // itself and logs the elapsed seconds.
                if (mDebateInteractPager != null && currentStuId == myStuId && mDebateInteractPager.isClick()) {
                    changeUserSpeakStatus(3);
                    String numSpeak = String.valueOf(getDurationTime());
                    loggerToDebug.d(TAG, "changeUserSpeakStatus  speakFinish  isClick==false");
                    DebateLog.clickSpeakFinish(mLiveRoomProvider.getDLLogger(), numSpeak, numSpeak, "0");
                }
                debateScene = "evaluate_scene";


            } else if (type == 3) {
                debateScene = "free_debate_speak_scene";
            }
            loggerToDebug.d(TAG, "interactScene     debateScene = " + debateScene);
            // The new start time must be stored before clearStatus and any countdown, because
            // getDurationTime and getRemainTime read it.
            if (mDebateInformationEntity != null) {
                mDebateInformationEntity.getScene().setStartTimestamp(startTimestamp);
            }
            clearStatus();
            // Speak scene: the new speaker gets the prepare animation and the compere introduces
            // them. Only when the prompt finishes does the speech start, with this message's RTC
            // commands and canGuideSpeak false.
            if ("speak_scene".equals(debateScene)) {
                if (mGroupDebateFramePager != null) {
                    setStudentChooseStatus(currentSpeechUid, false);
                    playPrepareAnimation(currentStuId);
                    mGroupDebateFramePager.compereShow(getCompereHintText(currentStuId, nextStuId),
                            R.raw.wxlive_quality_debate_sound_speaker, new OnJumpListener() {
                                @Override
                                public void onJump() {
                                    clearPrepareAnimation(currentStuId);
                                    SpeechLogBridge.start(getClass(), mInteractionId, "debate_competition", "order_time", currentStuId);
                                    startSpeech(currentStuId, getCommandList(rtcCommand), false);
                                }
                            });
                }
            } else if ("evaluate_scene".equals(debateScene)) {
                // Evaluate scene: the order_time log ends and the guide-speak total is zeroed.
                // Shine state is reset, a new interact pager is built for the speaker, any earned
                // shine is shown, and the canvass hint and countdown start.
                SpeechLogBridge.end(getClass(), mInteractionId, "debate_competition", "order_time", currentStuId);
                if (mDebateInteractPager != null) {
                    mDebateInteractPager.changeEvaluateScene(debateScene);
                }
                if (mDebateInformationEntity != null) {
                    mDebateInformationEntity.getGuideSpeakScene().setTotalTime(0);
                }
                //重置闪耀状态
                resetShineState();
                // clearStatus has already removed the previous interact pager, so this builds a
                // new one in evaluate mode.
                createInteractPager(currentStuId);
                //将闪耀显示
                shineBoardAndStarPagAnim();
                //点赞数更新
                shineUpdatePraiseTotalCount();
                if (mGroupDebateFramePager != null) {
                    showCanvassHint(getCanvassHintText(currentStuId), getCanvassAudioRes(currentStuId));
                    startCountDownTime();
                }
            } else if ("free_debate_speak_scene".equals(debateScene)) {//自由辩论中的发言
                // Free-debate speak goes through the tips pager, whose end callback starts the
                // speech.
                addStartView(currentStuId, rtcCommand);
            }
        }
    }

    /**
     * Delegates to the frame pager and does nothing without one.
     */
    public void showCanvassHint(String canvassHintText, int canvassAudioRes) {
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.showCanvassHint(canvassHintText, canvassAudioRes);
        }
    }

    private void addStartView(final long currentStuId, JSONArray rtcCommand) {
        addStartView(currentStuId, getCommandList(rtcCommand));
    }

    /**
     * Shows a welcome tip and starts the speech when the tip ends, but only if the scene is still
     * free-debate speak. A scene change during the tip therefore drops it. The one-element array
     * lets the listener, created before the pager, remove that same pager. The tip text is only
     * set when honor info exists, yet the pager is added either way.
     */
    private void addStartView(final long uid, final ArrayList<IRtcCommandState> rtcCommand) {
        playPrepareAnimation(uid);
        // The local student reports operate 5 right away, before the tip finishes.
        if (uid == myStuId && "free_debate_speak_scene".equals(debateScene)) {
            changeUserSpeakStatus(getOperate());
        }
        LiveViewRegion liveViewRegion = new LiveViewRegion("live_video");
        final TipsPager[] shownPager = new TipsPager[1];
        TipsPagerListener tipsPagerListener = new TipsPagerListener() {
            @Override
            public void onPageEnd(String tag) {
                clearPrepareAnimation(uid);
                if ("free_debate_speak_scene".equals(debateScene)) {
                    SpeechLogBridge.start(getClass(), mInteractionId, "debate_competition", "grab_time", uid);
                    startSpeech(uid, rtcCommand, false);
                }
                if (shownPager[0] != null && shownPager[0].getParent() != null) {
                    mLiveRoomProvider.removeView(shownPager[0]);
                }
            }
        };

        tipsPager = new TipsPager(mLiveRoomProvider, tipsPagerListener, StatementsConfig.PAGE_INIT);
        shownPager[0] = tipsPager;
        String tips;
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(uid);
        GroupHonorStudent groupHonorStudent = userRtcStatus.getGroupHonorStudent();
        if (groupHonorStudent != null) {
            tips = "欢迎" + groupHonorStudent.getStuName() + "发言";
            tipsPager.showOnlineIconTip(tips, groupHonorStudent.getIconUrl(), true);
        }
        mLiveRoomProvider.addView(mDriver, tipsPager, "statements_view", liveViewRegion);
    }

    /**
     * 恢复正常状态
     */
    private void clearStatus() {
        // Called on every scene change. It stops the countdown, compere tasks and frame countdown,
        // clears prepare animations on both sides, and removes the interact, edit and free-debate
        // pagers while keeping the frame pager.
        loggerToDebug.d(TAG, "clearStatus" + "    debateScene = " + debateScene);
        //停止计时，清除准备动画，移除各状态页
        removePlayTime();
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.removeTask();
            mGroupDebateFramePager.controlCountDownTime(false);
        }
        clearAllPrepareAnimation(myDebaters);
        clearAllPrepareAnimation(rivalDebaters);
        removeInteractPager();
        removeEditPager();
        removeFreeDebatePager();
    }

    /**
     * 处理同步的个人状态（1 准备完成，2 点赞，3 评价标签，4 闪耀，5 总赞数）
     */
    private void businessSyncState(JSONObject body) {
        // Gson maps the 10165 body onto DebateSyncEntity; the fields used here sit in its nested
        // body, and nothing happens when that is missing. Student ids arrive as strings and are
        // parsed to int.
        DebateSyncEntity entity = new Gson().fromJson(body.toString(), DebateSyncEntity.class);
        DebateSyncEntity.DebateSyncBody data = entity.body;
        if (data != null) {
            int stuId = XesConvertUtils.parseInteger(data.getStuId());
            String type = data.getType();
            switch (type) {
                case "1":
                    if (mGroupDebateFramePager != null) {
                        mGroupDebateFramePager.showPlayCompleted(stuId);
                    }
                    break;
                case "3":
                    int argument = XesConvertUtils.parseInteger(data.getLabel());
                    // The label bubble is shown to everyone. Only the current speaker's client
                    // records the label for upload and adds it to its own label display.
                    showLabelPop(stuId, argument);
                    if (currentSpeechUid == myStuId) {
                        recordEvaluateLabel(stuId, argument);
                        if (mDebateInteractPager != null) {
                            mDebateInteractPager.updateLabels(argument);
                        }
                    }
                    break;
                case "2":
                    // Marks that a real praise arrived, so the pending fake praise is skipped.
                    // Example: the current speaker's total is 10 and count is 3, giving a stored
                    // total of 13, with 3 added to praiseMap under the sender's stuId.
                    someStuPraise = true;
                    int count = XesConvertUtils.tryParseInt(data.getCount(), 0);
                    int currStuPraiseNum = getCurrStuPraiseNum() + count;
                    shinePraisePagAnim("收到点赞");
                    shineSaveCurrStuPraiseData(currStuPraiseNum);
                    recordPraiseCount(stuId, count);
                    praiseAnim(count, stuId);
                    shineUpdatePraiseTotalCount();
                    loggerToDebug.d(TAG, "type:2 点赞 stuId = " + stuId + "  count = " + count + " currStuPraiseNum = " + currStuPraiseNum);
                    break;
                case "4":
                    // Progress reported by the speaker's client is stored on that debater's entity
                    // and redrawn through shineUpdateProgress(false). That redraw can play the
                    // animation but never triggers the local completion steps.
                    if (stuId == currentSpeechUid) {
                        int shiningDuration = XesConvertUtils.tryParseInt(data.getShiningDuration(), 0);
                        int shiningType = XesConvertUtils.tryParseInt(data.getShiningType(), 0);
                        shineSaveCurrStuData(shiningDuration, shiningType);
                        updatePraiseButtonImage();
                        shineUpdateProgress();
                        loggerToDebug.d(TAG, "type:4 闪耀 stuId = " + stuId + "  shiningDuration = " + shiningDuration + " shiningType = " + shiningType);
                    }
                    break;
                case "5":
                    // The total from the speaker's client overwrites the local count, so every
                    // viewer converges on the speaker's number.
                    if (stuId == currentSpeechUid) {
                        int totalCount = XesConvertUtils.tryParseInt(data.getTotalCount(), 0);
                        shineSaveCurrStuPraiseData(totalCount);
                        shineUpdatePraiseTotalCount();
                        loggerToDebug.d(TAG, "type:5 总赞数" + " stuId = " + stuId + "  totalCount = " + totalCount);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private long getRandomDelayTime() {
        // nextInt(3) yields 0, 1 or 2, so the delay is 7000, 8000 or 9000 ms.
        return (3 + new Random().nextInt(3) + 4) * 1000;
    }

    private void shineFakePraise() {
        // Arms the next fake praise only while the local student is the speaker, is shining, and
        // is still in the speak scene. Clearing someStuPraise means a real praise arriving before
        // the delay cancels this fake one.
        if (getCurrStuShiningType() == 1 && shineSyncStage() && currentSpeechUid == myStuId) {
            someStuPraise = false;
            mSyncHandler.sendEmptyMessageDelayed(WHAT_FAKE_PRAISE, getRandomDelayTime());
        }
    }

    private void updatePraiseButtonImage() {
        if (mDebateInteractPager != null) {
            // The pager picks the praise button image from the current speaker's shining type.
            mDebateInteractPager.updatePraiseButtonImage(getCurrStuShiningType());
        }
    }

    /**
     * 判断老师介入信息
     */
    private void initTeacherInvolve() {
        // Rebuilds intervention state after recovery, in the speak scene only, from the stored
        // guide-speak scene, where type 1 means a teacher is present. A teacher in my pk enlarges
        // the teacher view and disables the complete button; a tutor there also gets the stored
        // RTC commands and the view switch. The main teacher in another pk is muted and hidden.
        DebateGuideSpeakScene guideSpeakScene = mDebateInformationEntity.getGuideSpeakScene();
        if ("speak_scene".equals(debateScene)) {
            if (guideSpeakScene != null && guideSpeakScene.getType() == 1) {
                if (String.valueOf(guideSpeakScene.getTeacherId()).equals(mDataStorage.getTeacherInfo().getId())) {
                    isMainTeacherInvolving = true;
                }
                if (mGroupClassShareData.getPkId() == guideSpeakScene.getPkId()) {
                    if (mGroupDebateFramePager != null) {
                        String teacherName = getTeacherName(guideSpeakScene);
                        mGroupDebateFramePager.scaleTeacherView(1f, 1.2f, teacherName);
                    }
                    //老师和我在同一组
                    if (mDebateInteractPager != null) {
                        mDebateInteractPager.changeCompleteButtonStatus(false);
                    }
                    if (String.valueOf(guideSpeakScene.getTeacherId()).equals(mDataStorage.getCounselorInfo().getId())) {
                        //班主任介入了
                        isTutorInvolving = true;
                        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
                        if (mGroupDebateFramePager != null) {
                            mGroupDebateFramePager.changeTeacher(guideSpeakScene.getTeacherId());
                        }
                    }
                } else {
                    if (String.valueOf(guideSpeakScene.getTeacherId()).equals(mDataStorage.getTeacherInfo().getId())) {
                        shieldTeacher();
                    }
                }
            }
        }
    }

    /**
     * The counselor id maps to "班主任" and any other teacher id to "评委".
     */
    private String getTeacherName(DebateGuideSpeakScene guideSpeakScene) {
        String teacherName;
        if (String.valueOf(guideSpeakScene.getTeacherId()).equals(mDataStorage.getCounselorInfo().getId())) {
            teacherName = "班主任";
        } else {
            teacherName = "评委";
        }
        return teacherName;
    }

    //老师介入或退出：debate_enter_room 为主讲老师，10166 为班主任
    private void teacherInvolve(String ircTypeKey, JSONObject body) {
        if (mDebateInformationEntity == null) {
            return;
        }
        // debate_enter_room takes in or out from pub and the time from pubTime; 10166 treats
        // scene.type 1 as in and takes timeStamp and teacherId from the scene. Entering my pk
        // pauses the countdown. Leaving adds the elapsed time to the guide-speak total and
        // restarts it, so speaking time excludes the intervention.
        long timeStamp = 0l;
        int teacherId = 0;
        int pkId = body.optInt("pkId");
        boolean isInvolving = false;
        JSONObject scene = null;
        if ("debate_enter_room".equals(ircTypeKey)) {
            isInvolving = body.optBoolean("pub");
            timeStamp = XesConvertUtils.tryParseLong(body.optString("pubTime"), 0);
            isMainTeacherInvolving = isInvolving;
        } else {
            scene = body.optJSONObject("scene");
            if (scene != null) {
                isInvolving = scene.optInt("type") == 1;
                isTutorInvolving = isInvolving;
                timeStamp = scene.optLong("timeStamp");
                teacherId = scene.optInt("teacherId");
            }
        }
        DebateGuideSpeakScene guideSpeakScene = mDebateInformationEntity.getGuideSpeakScene();
        if (isInvolving) {

            if (mGroupClassShareData.getPkId() == pkId) {
                //老师介入我的界面
                guideSpeakScene.setTimeStamp(timeStamp);
                removePlayTime();
                if (mGroupDebateFramePager != null) {
                    String teacherName = "10166".equals(ircTypeKey) ? "班主任" : "评委";
                    mGroupDebateFramePager.scaleTeacherView(1f, 1.2f, teacherName);
                }
                // When the tutor joins, the main stream is muted unless the main teacher is
                // already marked as involved.
                if (!isMainTeacherInvolving) {
                    setTeacherVolume(0f);
                }
                if (mDebateInteractPager != null) {
                    mDebateInteractPager.changeCompleteButtonStatus(false);
                }
                if ("10166".equals(ircTypeKey)) {
                    try {
                        if (scene != null) {
                            sendRtcCommand(getCommandList(scene.getJSONArray("rtcCommand")));
                        }
                        if (mGroupDebateFramePager != null) {
                            mGroupDebateFramePager.changeTeacher(teacherId);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A main teacher going to another pk is muted and hidden unless the tutor is
                // present.
                if ("debate_enter_room".equals(ircTypeKey)) {
                    if (!isTutorInvolving) {
                        shieldTeacher();
                    }

                }
            }
        } else {
            if (mGroupClassShareData.getPkId() == pkId) {
                //老师退出我的界面
                int totalTime = (int) (timeStamp - guideSpeakScene.getTimeStamp());
                guideSpeakScene.setTotalTime(guideSpeakScene.getTotalTime() + totalTime);
                startCountDownTime();
                // The complete button comes back only in the speak scene.
                if ("speak_scene".equals(debateScene)) {
                    if (mDebateInteractPager != null) {
                        mDebateInteractPager.changeCompleteButtonStatus(true);
                    }
                }
                if (mGroupDebateFramePager != null) {
                    mGroupDebateFramePager.scaleTeacherView(1.2f, 1.0f, "评委");
                }
                if ("10166".equals(ircTypeKey) && scene != null) {
                    try {
                        sendRtcCommand(getCommandList(scene.getJSONArray("rtcCommand")));
                        if (mGroupDebateFramePager != null) {
                            // On tutor exit, if the main teacher is still marked involved, the
                            // teacher stays muted and hidden. Otherwise volume returns to 100 and
                            // the frame switches back to the main teacher's view.
                            if (isMainTeacherInvolving) {
                                shieldTeacher();
                            } else {
                                setTeacherVolume(100f);
                                mGroupDebateFramePager.changeTeacher(XesConvertUtils.tryParseInt(mDataStorage.getTeacherInfo().getId(), 0));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A main teacher leaving another pk restores the stream and view unless a tutor is
                // present.
                if ("debate_enter_room".equals(ircTypeKey)) {
                    if (!isTutorInvolving) {
                        setTeacherVolume(100f);
                        if (mGroupDebateFramePager != null) {
                            mGroupDebateFramePager.changeTeacher(XesConvertUtils.tryParseInt(mDataStorage.getTeacherInfo().getId(), 0));
                        }
                    }
                }
            }
        }
    }

    /**
     * Mutes the player and hides the teacher video in the frame pager.
     */
    private void shieldTeacher() {
        setTeacherVolume(0f);
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.handleTeacherVideo(false);
        }
    }

    private void setTeacherVolume(float volume) {
        // Goes through the player bridge: 0 mutes the teacher stream and 100 restores it.
        PlayerActionBridge.setVolume(GroupDebateBll.class, volume);
    }

    private void shineUpdatePraiseTotalCount() {
        if (mDebateInteractPager != null) {
            XesLog.d(DEBUG_LOG, "zzz  shineUpdatePraiseTotalCount 当前窗口展示的点赞数= " + getCurrStuPraiseNum());
            // Always shows the current speaker's total, never a per-message count.
            mDebateInteractPager.setPraiseNum(getCurrStuPraiseNum());
        }
    }

    public void praiseAnim(int count, int uid) {
        // While the current speaker shines, shinePraisePagAnim plays the praise effect instead, so
        // these window animations and sounds are skipped. The check uses the current speaker, not
        // uid.
        if (getCurrStuShiningType() == 1) {
            loggerToDebug.d(TAG, "praiseAnim stuId = " + uid + " 当前用户闪耀了,视频窗不播动画");
            return;
        }
        if (mDebateInteractPager != null) {
            mDebateInteractPager.runPraiseAnim(count);
        }
        DebateFrameStudentView studentView = getStudentView(uid);
        if (studentView != null) {
            studentView.playPraiseAnimation();
            playLocationAudio(R.raw.wxlive_quality_debate_like_interact_hot);
        }
    }

    /**
     * Appends the label to the list for that evaluator, creating the map and the list on first
     * use.
     */
    private void recordEvaluateLabel(int stuId, int argument) {
        if (evaluateMap == null) {
            evaluateMap = new HashMap<>();
        }
        List<Integer> integers = evaluateMap.get(stuId);
        if (integers != null) {
            integers.add(argument);
        } else {
            ArrayList<Integer> list = new ArrayList<>();
            list.add(argument);
            evaluateMap.put(stuId, list);
        }
    }

    /**
     * Example: the map holds {5: 2} and recordPraiseCount(5, 3) stores {5: 5}. The boxed value is
     * incremented and put back.
     */
    private void recordPraiseCount(int stuId, int count) {
        Integer integer = praiseMap.get(stuId);
        if (integer == null) {
            praiseMap.put(stuId, count);
        } else {
            integer += count;
            praiseMap.put(stuId, integer);
        }
    }

    /**
     * Choosing marks only this student across both sides and unmarks everyone else; unchoosing
     * clears just this one. Both do nothing without the frame pager.
     */
    private void setStudentChooseStatus(long stuId, boolean chooseStatus) {
        if (mGroupDebateFramePager != null) {
            if (chooseStatus) {
                setChoose(myDebaters, stuId);
                setChoose(rivalDebaters, stuId);
            } else {
                getUserRtcStatus(stuId).setChoosed(false);
            }
            //repaint
            DebateFrameStudentView studentView = getStudentView(stuId);
            if (studentView != null) {
                studentView.invalidate();
            }
        }
    }

    private String getCanvassHintText(long stuId) {
        // The speaker sees the canvass text and the others see the evaluate text.
        // getCanvassAudioRes pairs the matching sound.
        String hintText = "发言表现如何?\n评价一下吧";
        if (stuId == myStuId) {
            hintText = "正在对你的答辩进行\n评价哦!可以拉拉票";
        }
        return hintText;
    }

    private int getCanvassAudioRes(long stuId) {
        int audioRes = R.raw.wxlive_quality_debate_sound_evaluate;
        if (stuId == myStuId) {
            audioRes = R.raw.wxlive_quality_debate_sound_canvass;
        }
        return audioRes;
    }

    private String getCompereHintText(long currentStuId, long nextStuId) {
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(currentStuId);
        GroupClassUserRtcStatus nextStatus = getUserRtcStatus(nextStuId);
        // Stays empty when either student lacks honor info, so the compere shows no text.
        String hintText = "";
        if (userRtcStatus.getGroupHonorStudent() != null && nextStatus.getGroupHonorStudent() != null) {
            hintText = "接下来请" + userRtcStatus.getGroupHonorStudent().getStuName() + "同学发言,"
                    + nextStatus.getGroupHonorStudent().getStuName() + "同学准备";
        }
        return hintText;
    }

    /**
     * 获取辩论主界面数据
     */
    private void getDebateGroupInformation() {
        // Called from rtcRoomJoinOnSuccess after mGroupsInfo is set. The rival group id stays 0
        // when there is no group info or rival.
        DebateInformationRequestParams params = new DebateInformationRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setPkId(mGroupClassShareData.getPkId());
        params.setGroupId(mGroupClassShareData.getGroupId());
        long rivalGroupId = 0;
        if (mGroupsInfo != null) {
            GroupHonorInfo3v3 rival = mGroupsInfo.getRival();
            if (rival != null) {
                rivalGroupId = rival.getGroupId();
            }
        }
        loggerToDebug.d(TAG, "getDebateGroupInformation  rivalGroupId = " + rivalGroupId);
        params.setRivalGroupId(rivalGroupId);
        mGroupDebateHttpManager.getDebateGroupInformation(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // On success the response replaces any earlier debate data. Sides are derived, the
                // frame pager is built, and the scene starts now or once the split-groups H5
                // closes. Errors are left to the base callback.
                mDebateInformationEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DebateInformationEntity.class);
                loggerToDebug.d(TAG, "getDebateGroupInformationOnSuccess = " + mDebateInformationEntity.toString());
                initDebateDatas();
                createFramePager();
                if (isShowDivideGroupH5) {
                    startDivideGroupH5();
                } else {
                    initScene();
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * Opens the split-groups page of "stuDebateH5" with the shared extra arguments. When it
     * closes, commonH5Observer runs initScene.
     */
    private void startDivideGroupH5() {
        final String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuDebateH5");
        JSONObject bean = new JSONObject();
        try {
            bean.put("h5Url", url);
            bean.put("level", 300);
            bean.put("pub", true);
            bean.put("interactId", mInteractionId);
            bean.put("hideBack", true);
            bean.put("ratio", 3);
            bean.put("h5Tag", "splitGroups");
            JSONObject params = new JSONObject();
            params.put("page", "splitGroups");
            bean.put("urlparmas", params);
            JSONObject h5ExtraJson = getH5ExtraJSONObject();
            bean.put("extraUrlArgs", h5ExtraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), bean);

        // Cleared so the split-groups page is opened only once, even if the information is fetched
        // again.
        isShowDivideGroupH5 = false;
    }

    private void buryOrderTime(long stuId) {
        // The speak scene opens the order_time speech log and the evaluate scene closes it.
        if ("speak_scene".equals(debateScene)) {
            SpeechLogBridge.start(getClass(), mInteractionId, "debate_competition", "order_time", stuId);
        } else if ("evaluate_scene".equals(debateScene)) {
            SpeechLogBridge.end(getClass(), mInteractionId, "debate_competition", "order_time", stuId);
        }
    }

    /**
     * 初始化场景
     */
    private void initScene() {
        // Restores the scene from the server's snapshot: type and status become debateScene, then
        // that scene's views are rebuilt. Speak and evaluate both go through initSpeakScene, which
        // passes canGuideSpeak true so an ongoing intervention is respected.
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        changeDebateScene(scene.getType(), scene.getStatus());
        loggerToDebug.d(TAG, "debateScene = " + debateScene);
        if ("result_scene".equals(debateScene)) {
            getDebateResult();
        } else if ("edit_speak_scene".equals(debateScene)) {
            initEditScene();
        } else if ("speak_scene".equals(debateScene) || "evaluate_scene".equals(debateScene)) {
            buryOrderTime(scene.getStuId());
            initSpeakScene(scene);
        } else if ("free_debate_scene".equals(debateScene)) {
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.createTeacherPager("debate_speech");
                mGroupDebateFramePager.controlCompere(true);
            }
            createFreeDebatePager();
        } else if ("free_debate_speak_scene".equals(debateScene)) {
            addStartView(scene.getStuId(), scene.getRtcCommand());
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.createTeacherPager("debate_speech");
            }
        }
    }

    private void initEditScene() {
        int serveTime = mDebateInformationEntity.getInteractionStartTimestamp();
        //状态开始不足6秒时先展示主持提示
        if (mDataStorage.getRoomData().getServeNowTime() - serveTime < 6) {
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.compereShow("edit", "根据论题准备自己的发言稿吧", R.raw.wxlive_quality_debate_sound_prepare, new OnJumpListener() {
                    @Override
                    public void onJump() {
                        createEditSpeakPager();
                        mGroupDebateFramePager.controlCompere(false);
                    }
                });
            }
        } else {
            createEditSpeakPager();
        }
    }

    /**
     * @param scene
     */
    private void initSpeakScene(final DebateRecoverStatusEntity scene) {
        // Uses the same six-second rule as the edit scene, measured from the scene start
        // timestamp.
        final int currentStuId = scene.getStuId();
        final int nextStuId = scene.getNextStuId();
        long startTimestamp = scene.getStartTimestamp();
        //状态开始不足6秒时先展示主持提示，再开始发言
        if (mDataStorage.getRoomData().getServeNowTime() - startTimestamp < 6) {
            if (mGroupDebateFramePager != null) {
                playPrepareAnimation(currentStuId);
                mGroupDebateFramePager.compereShow(getCompereHintText(currentStuId, nextStuId),
                        R.raw.wxlive_quality_debate_sound_speaker, new OnJumpListener() {
                            @Override
                            public void onJump() {
                                clearPrepareAnimation(currentStuId);
                                startSpeech(currentStuId, scene.getRtcCommand(), true);
                                // initTeacherInvolve runs after startSpeech, so the interact pager
                                // it touches already exists.
                                initTeacherInvolve();
                            }
                        });
            }
        } else {
            startSpeech(currentStuId, scene.getRtcCommand(), true);
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.createTeacherPager("debate_speech");
            }
            initTeacherInvolve();
        }
    }

    private void changeDebateScene(int type, int status) {
        // Status 3 wins over any type. An unknown type leaves debateScene unchanged.
        if (status == 3) {//辩论结束
            debateScene = "result_scene";
        } else if (type == 0) {//编辑
            debateScene = "edit_speak_scene";
        } else if (type == 1) {//发言
            debateScene = "speak_scene";
        } else if (type == 2) {//评价
            debateScene = "evaluate_scene";
        } else if (type == 3) {//自由辩论
            debateScene = "free_debate_scene";
        } else if (type == 4) {//自由辩论中的发言
            debateScene = "free_debate_speak_scene";
        }
    }

    private void invalidateView(final long uid) {
        // Posted to the main thread. Refreshes the renderer, the speaker view if uid is the
        // speaker, the frame view, and the teacher view when uid is a teacher.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTeamServer != null) {
                    mTeamServer.obtainRendererView(uid);
                }
                if (uid == currentSpeechUid && mDebateInteractPager != null) {
                    StudentQualityView speechStudentView = mDebateInteractPager.getSpeechStudentView(uid);
                    if (speechStudentView != null) {
                        speechStudentView.invalidate();
                    }
                }
                DebateFrameStudentView studentView = getStudentView(uid);
                if (studentView != null) {
                    studentView.invalidate();
                }
                invalidateTeacher(uid);
            }
        });
    }

    private void invalidateTeacher(long stuId) {
        // Only the counselor or main teacher id redraws the teacher view.
        if (String.valueOf(stuId).equals(mDataStorage.getCounselorInfo().getId())
                || String.valueOf(stuId).equals(mDataStorage.getTeacherInfo().getId())) {
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.invalidateTeacherView();
            }
        }
    }

    private void invalidateView(final long uid, boolean hasVideo) {
        // Each view first re-reads its own RTC status, then redraws either the video UI or the
        // audio UI.
        if (uid == currentSpeechUid) {
            if (mDebateInteractPager != null) {
                StudentQualityView speechStudentView = mDebateInteractPager.getSpeechStudentView(uid);
                if (speechStudentView != null) {
                    speechStudentView.updateRTCVideoState(speechStudentView.getUserRTCStatus());
                    if (hasVideo) {
                        speechStudentView.invalidateVideoUI();
                    } else {
                        speechStudentView.invalidateAudioUI();
                    }
                }
            }

        }
        DebateFrameStudentView studentView = getStudentView(uid);
        if (studentView != null) {
            studentView.updateRTCVideoState(studentView.getUserRTCStatus());
            if (hasVideo) {
                studentView.invalidateVideoUI();
            } else {
                studentView.invalidateAudioUI();
            }
        }
        invalidateTeacher(uid);
    }

    /**
     * 剩余时间=总时间-已持续时间
     *
     * @return
     */
    public long getRemainTime() {
        // Example: speak scene, singlePersonDuration 120, scene started at 1000, now 1045, guide
        // total 10. The elapsed time is 35 and the result is 85. A negative elapsed time counts as
        // 0. Evaluate and free-debate speak read evaluateSec and applySpeakTimeoutSec from the
        // config "ctrlSecond". Other scenes use duration 0, so the result can be negative, and
        // startCountDownTime then stops.
        int duration = 0;
        int scene = -1;
        switch (debateScene) {
            case "edit_speak_scene":
                scene = 0;
                break;
            case "speak_scene":
                scene = 1;
                break;
            case "evaluate_scene":
                scene = 2;
                break;
            case "free_debate_speak_scene":
                scene = 3;
                break;
        }
        switch (scene) {
            case 0:
                duration = editSpeakTime;
                break;
            case 1:
                duration = singlePersonDuration;
                break;
            case 2:
                String ctrlSecond = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "ctrlSecond");
                try {
                    JSONObject jsonObject = new JSONObject(ctrlSecond);
                    duration = jsonObject.optInt("evaluateSec");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                //自由辩论中的发言
                String ctrlSec = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "ctrlSecond");
                try {
                    JSONObject jsonObject = new JSONObject(ctrlSec);
                    duration = jsonObject.optInt("applySpeakTimeoutSec");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        long durationTime = getDurationTime();
        if (durationTime < 0l) {
            durationTime = 0l;
        }
        long remainTime = duration - durationTime;
        return remainTime;
    }

    /**
     * 获取持续时间
     */
    public long getDurationTime() {
        // Edit measures from the interaction start; speak measures from the scene start minus the
        // intervention total; evaluate and free-debate speak measure from the scene start. Other
        // scenes leave the start at 0, so the result equals the serve time.
        int scene = -1;
        switch (debateScene) {
            case "edit_speak_scene":
                scene = 0;
                break;
            case "speak_scene":
                scene = 1;
                break;
            case "evaluate_scene":
                scene = 2;
                break;
            case "free_debate_speak_scene":
                scene = 3;
                break;
        }
        long startTime = 0l;
        long totalTime = 0;
        switch (scene) {
            case 0:
                startTime = mDebateInformationEntity.getInteractionStartTimestamp();
                totalTime = 0;
                break;
            case 1:
                DebateGuideSpeakScene guideSpeakScene = mDebateInformationEntity.getGuideSpeakScene();
                if (guideSpeakScene != null) {
                    totalTime = guideSpeakScene.getTotalTime();
                }
                startTime = mDebateInformationEntity.getScene().getStartTimestamp();
                break;
            case 3:
            case 2:
                startTime = mDebateInformationEntity.getScene().getStartTimestamp();
                totalTime = 0;
                break;
            default:
                break;
        }
        long durationTime = mDataStorage.getRoomData().getServeNowTime() - startTime - totalTime;
        return durationTime;
    }

    /**
     * 初始化辩论数据
     */
    private void initDebateDatas() {
        // The local debater is the first entry in myDebaters whose id matches the local student.
        role = mDebateInformationEntity.getRole();
        DebateTopicEntity topic = mDebateInformationEntity.getTopic();
        switch (role) {
            case -2:
            case 2://反方
                myDebaters = mDebateInformationEntity.getNegativeDebaters();
                rivalDebaters = mDebateInformationEntity.getPositiveDebaters();
                myTopicEntity = topic.getNegativePoint();
                rivalTopicEntity = topic.getPositivePoint();
                break;
            case -1:
            case 1://正方
                myDebaters = mDebateInformationEntity.getPositiveDebaters();
                rivalDebaters = mDebateInformationEntity.getNegativeDebaters();
                myTopicEntity = topic.getPositivePoint();
                rivalTopicEntity = topic.getNegativePoint();
                break;
        }
        for (DebaterEntity myDebater : myDebaters) {
            if (myDebater.getStuId() == myStuId) {
                this.myDebater = myDebater;
                break;
            }
        }
    }

    /**
     * 上报用户发言状态（1 准备完成，2 发言，3 发言结束，5 自由辩论发言）
     */
    public void changeUserSpeakStatus(final int operate) {
        // Auditors, with a negative role, never report. Operate 1 attaches the edited argument,
        // and 3 or 6 attach the elapsed seconds. A successful operate 1 stores the argument on my
        // debater and shows and syncs readiness.
        if (role < 0) {
            return;
        }
        UserSpeakStatusRequestParams params = new UserSpeakStatusRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        CourseInfoProxy courseInfo = mDataStorage.getCourseInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setClassId(courseInfo.getClassId());
        params.setPkId(mGroupClassShareData.getPkId());
        params.setGroupId(mGroupClassShareData.getGroupId());
        params.setCourseId(courseInfo.getCourseId());
        params.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        params.setOperate(operate);
        if (operate == 1) {
            if (mGroupDebateEditSpeakPager != null) {
                params.setStuArgument(mGroupDebateEditSpeakPager.getArgument());
                coreBusLog("5");
            }
        }
        if (operate == 3 || operate == 6) {
            params.setVoiceTime((int) getDurationTime());
        }
        mGroupDebateHttpManager.userSpeakStatus(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (operate == 1 && mGroupDebateEditSpeakPager != null && myDebater != null) {
                    coreBusLog("6");
                    myDebater.setStuArgument(mGroupDebateEditSpeakPager.getArgument());
                    readySuccess();
                }
            }
        });
    }

    /**
     * Marks the edit pager ready and tells the other students through a type "1" sync.
     */
    private void readySuccess() {
        if (mGroupDebateEditSpeakPager != null) {
            mGroupDebateEditSpeakPager.readySuccess();
        }
        syncAlreadyComplete();
    }

    /**
     * 同步已准备完成
     */
    public void syncAlreadyComplete() {
        // Sends to every id in the group; syncPersonState leaves out 0 and the local student.
        long[] allIds = getAllIds();
        JSONObject object = new JSONObject();
        try {
            object.put("type", "1");
            object.put("stuId", String.valueOf(myStuId));
            object.put("status", String.valueOf(1));
            syncPersonState(object, allIds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 同步个人状态
     *
     * @param ids
     */
    public void syncPersonState(JSONObject data, long... ids) {
        // Ids become nicknames from honor info; 0, the local student and ids without honor info
        // are skipped. Nothing is sent if no nickname is left. The data is wrapped as type
        // "10165", which each receiver's onMessage routes to businessSyncState.
        try {
            List<String> nicknames = new ArrayList<>();
            final JSONObject object = new JSONObject();
            if (ids != null && ids.length > 0) {
                for (long id : ids) {
                    if (id != 0 && myStuId != id) {
                        if (getUserRtcStatus(id) != null) {
                            if (getUserRtcStatus(id).getGroupHonorStudent() != null) {
                                nicknames.add("" + getUserRtcStatus(id).getGroupHonorStudent().getNickName());
                            }
                        }
                    }
                }
            }
            if (nicknames.isEmpty()) {
                return;
            }
            object.put("type", "10165");
            object.put("body", data);
            String[] nickname = nicknames.toArray(new String[nicknames.size()]);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(nickname, object.toString(), 1);
            log2File("sendTcpMessage : " + object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            // Any other exception is reported to the crash reporter instead of propagating.
            XrsCrashReport.postCatchedException(e);
        }
    }

    public long[] getAllIds() {
        // Needs mGroupsInfo, which rtcRoomJoinOnSuccess sets.
        return mGroupsInfo.getAllIds();
    }

    /**
     * 上传点赞以及闪耀进度
     */
    public void reportPraiseAndShine() {
        // Sent every 3000 ms while the local student speaks. praiseMap is left out when empty. On
        // success the speaker's total goes to peers as a type "5" sync. The map is not cleared
        // here; shineSendSyncMessage resets it only at the next turn.
        PraiseRemarkRequestParams params = new PraiseRemarkRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setPkId(mGroupClassShareData.getPkId());
        params.setGroupId(mGroupClassShareData.getGroupId());
        params.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        if (!praiseMap.isEmpty()) {
            params.setPraiseList(praiseMap);
        }
        params.setShiningType(getCurrStuShiningType());
        params.setShiningDuration(getCurrStuShiningDuration());
        mGroupDebateHttpManager.reportPraiseRemarkData(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                XesLog.d(DEBUG_LOG, "zzz 上传成功 praiseMap = " + praiseMap.toString());
                shineIrcSyncPraiseNum();
                shineUpdatePraiseTotalCount();
            }

            @Override
            public void onPmFailure(Throwable error, String errorMsg) {
                super.onPmFailure(error, errorMsg);
                XesLog.d(DEBUG_LOG, "zzz");
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                XesLog.d(DEBUG_LOG, "zzz");
            }
        });
    }

    /**
     * 上报评价标签
     */
    public void reportPraiseRemark() {
        // Nothing is sent when no label was recorded. The map is cleared only on success, so on
        // failure its labels stay for the next call.
        if (evaluateMap == null || evaluateMap.size() == 0) {
            return;
        }
        PraiseRemarkRequestParams params = new PraiseRemarkRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setPkId(mGroupClassShareData.getPkId());
        params.setGroupId(mGroupClassShareData.getGroupId());
        params.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        params.setEvaluateList(evaluateMap);
        mGroupDebateHttpManager.reportPraiseRemarkData(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                evaluateMap.clear();
            }
        });
    }

    /**
     * 开始倒计时，每秒减一
     */
    public synchronized void startCountDownTime() {
        // Seeds from getRemainTime and returns on a negative remainder or while a countdown is
        // already running. Each tick on the main looper reschedules, decrements and redraws until
        // the value is 0. At 0 in the edit scene, 3v3 reports the chosen side if no argument is
        // set yet, and 1v6 makes the student ready if they were not.
        mCountDownTime = getRemainTime();
        if (mCountDownTime < 0) {
            return;
        }
        if (isStartCountDownTime) {
            return;
        }
        isStartCountDownTime = true;
        mChildHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Reaching 0 ends the ticking. isStartCountDownTime stays set until
                // removePlayTime, which clearStatus calls at the next scene change.
                if (mCountDownTime == 0) {
                    if ("edit_speak_scene".equals(debateScene)) {
                        if (mGroupDebateFramePager != null) {
                            removePlayTime();
                            if (mGroupDebateFramePager != null) {
                                mGroupDebateFramePager.controlCountDownTime(false);
                            }
                            if (mGroupDebateEditSpeakPager != null) {
                                if (liveType == LiveType.S_3v3) {//3v3 上报选择的立场
                                    if (mDebateInformationEntity != null && mDebateInformationEntity.getScene().getArgumentId() == 0) {
                                        reportSelectPoint(mGroupDebateEditSpeakPager.getSelectRole());
                                    }
                                } else if (liveType == LiveType.S_1V6) {//1v6 未准备时自动准备完成
                                    if (!mGroupDebateEditSpeakPager.isReady()) {
                                        changeUserSpeakStatus(1);
                                        readySuccess();
                                        String argument = mGroupDebateEditSpeakPager.getArgument();
                                        String isWrite = mGroupDebateEditSpeakPager.isWrite();
                                        String numSpeak = String.valueOf(getDurationTime());
                                        DebateLog.clickReady(mLiveRoomProvider.getDLLogger(), argument, isWrite, "0", numSpeak);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Example: starting at 3, successive ticks show 2, 1 and 0; the fourth tick
                    // sees 0 and stops.
                    mChildHandler.sendEmptyMessageDelayed(1, 1000);
                    mCountDownTime--;
                    updateShowPlayTime();
                }
            }
        };
        mChildHandler.sendEmptyMessageDelayed(1, 1000);
    }

    private void updateShowPlayTime() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The edit scene shows the countdown on the frame pager; all other scenes show it
                // on the interact pager.
                if (!debateScene.equals("edit_speak_scene")) {
                    if (mDebateInteractPager != null) {
                        mDebateInteractPager.setCountDownTime((int) mCountDownTime);
                    }
                } else {
                    if (mGroupDebateFramePager != null) {
                        mGroupDebateFramePager.setCountDownTime((int) mCountDownTime);
                    }
                }
            }
        });
    }

    public void removePlayTime() {
        if (mChildHandler != null) {
            // Resetting the flag is what lets the next startCountDownTime run.
            isStartCountDownTime = false;
            mChildHandler.removeCallbacksAndMessages(null);
        }
    }

    private int getOperate() {
        // Returns 2 in the speak scene and 5 in free-debate speak; any other scene also gives 2.
        int operate = 2;
        if ("speak_scene".equals(debateScene)) {
            operate = 2;
        } else if ("free_debate_speak_scene".equals(debateScene)) {
            operate = 5;
        }
        return operate;
    }

    private int getCurrStuPraiseNum() {
        // Returns 0 when the current speaker is not in either debater list, for example before
        // anyone has spoken.
        DebaterEntity currStuEntity = getCurrStuEntity(currentSpeechUid);
        if (currStuEntity != null) {
            return currStuEntity.getPraiseNum();
        }
        return 0;
    }

    private int getCurrStuShiningDuration() {
        DebaterEntity currStuEntity = getCurrStuEntity(currentSpeechUid);
        if (currStuEntity != null) {
            return currStuEntity.getShiningDuration();
        }
        return 0;
    }

    private int getCurrStuShiningType() {
        // Shining type 1 means the current speaker has earned full shine; countSpeakTime and
        // remote type "4" syncs set it.
        DebaterEntity currStuEntity = getCurrStuEntity(currentSpeechUid);
        if (currStuEntity != null) {
            return currStuEntity.getShiningType();
        }
        return 0;
    }

    public DebateRobotEntity getRobotEntity(long uid) {
        // The robot map is keyed by the uid as a decimal string.
        return getRobotMap().get(String.valueOf(uid));
    }

    private void shineIrcSyncProgress() {
        // Sends a type "4" sync with the current duration and type. It only fires on the speaker's
        // own client in the speak scene, and no longer after hasSyncShine is set.
        if (hasSyncShine) {
            return;
        }
        if (currentSpeechUid == myStuId) {
            if (shineSyncStage()) {
                long[] allIds = getAllIds();
                JSONObject object = new JSONObject();
                try {
                    object.put("type", "4");
                    object.put("stuId", String.valueOf(currentSpeechUid));
                    object.put("shiningDuration", getCurrStuShiningDuration());
                    object.put("shiningType", getCurrStuShiningType());
                    syncPersonState(object, allIds);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void shineIrcSyncPraiseNum() {
        // Only the speaker's client publishes its total, so receivers overwrite their count with
        // it.
        if (currentSpeechUid == myStuId) {
            long[] allIds = getAllIds();
            JSONObject object = new JSONObject();
            try {
                object.put("type", "5");
                object.put("stuId", String.valueOf(currentSpeechUid));
                object.put("totalCount", getCurrStuPraiseNum());
                syncPersonState(object, allIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called at each speech start and scene change. Clearing mSyncHandler cancels the progress
     * sync, the reports and any fake praise. shiningDuration is reloaded from the speaker's stored
     * value, so counting continues from recovered progress.
     */
    public void resetShineState() {
        muteVideo = false;
        hasHintStu = false;
        hasSyncShine = false;
        mSyncHandler.removeCallbacksAndMessages(null);
        shiningDuration = getCurrStuShiningDuration();
        lastSpeakTime = System.currentTimeMillis();
        loggerToDebug.d(TAG, "resetShineState  debateScene = " + debateScene);
    }

    public List<DebaterEntity> getAllDebateList() {
        if (mDebateInformationEntity == null) {
            return new ArrayList<>();
        }
        // Returns a new list, positive debaters first, so callers may change it without touching
        // the entity.
        List<DebaterEntity> debaters = new ArrayList<>();
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        if (positiveDebaters != null) {
            debaters.addAll(positiveDebaters);
        }
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        if (negativeDebaters != null) {
            debaters.addAll(negativeDebaters);
        }
        return debaters;
    }

    private DebaterEntity getCurrStuEntity(long stuId) {
        List<DebaterEntity> allDebatersList = getAllDebateList();
        // Linear search over both sides; returns the first debater whose id matches.
        for (DebaterEntity debaterEntity : allDebatersList) {
            if (debaterEntity.getStuId() == stuId) {
                return debaterEntity;
            }
        }
        return null;
    }

    private void shineSetCurrStuData() {
        // In the speak scene the progress bar is redrawn, and in free-debate speak an already
        // earned shine is displayed. Both refresh the praise total and the button.
        if (shineSyncStage()) {
            shineUpdateProgress();
        } else if (shineShowStage()) {
            shineBoardAndStarPagAnim();
        }
        shineUpdatePraiseTotalCount();
        updatePraiseButtonImage();
    }

    private void shineBoardAndStarPagAnim() {
        if (mDebateInteractPager != null) {
            if (getCurrStuShiningType() == 1) {
                mDebateInteractPager.shinePagAnim();
            }
        }
    }

    public boolean shineSyncStage() {
        // Shine progress is counted and synced only in the speak scene; free-debate speak only
        // displays it.
        return debateScene.equals("speak_scene");//发言中
    }

    public boolean shineShowStage() {
        return debateScene.equals("free_debate_speak_scene");//自由辩论中的发言
    }

    private void shineSendSyncMessage() {
        // The loops run only on the speaker's own client. praiseMap starts from the speaker's
        // current total, and later recordPraiseCount calls add onto it.
        if (currentSpeechUid == myStuId) {
            if (shineSyncStage() || shineShowStage()) {
                //自己发言时定时同步闪耀进度并上报点赞
                praiseMap.clear();
                praiseMap.put((int) currentSpeechUid, getCurrStuPraiseNum());
                mSyncHandler.sendEmptyMessageDelayed(WHAT_SYNC_PROGRESS_AND_REQUEST, 1000);
                mSyncHandler.sendEmptyMessageDelayed(WHAT_SYNC_REQUEST, 3000);
            }
        }
    }

    /**
     * 开始发言
     *
     * @param stuId
     */
    public void startSpeech(long stuId, ArrayList<IRtcCommandState> rtcCommand, boolean canGuideSpeak) {
        // Order matters: currentSpeechUid is set before the shine reset and the hint, because both
        // read the current speaker's entity. For another student, core-bus code "8" is logged and
        // the start time kept for the video-delay log.
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.controlCompere(true);
        }
        invalidateView(stuId);
        currentSpeechUid = stuId;
        resetShineState();
        shineFirstStuOnStage();
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        if (currentSpeechUid > 0 && currentSpeechUid != myStuId) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", String.valueOf(currentSpeechUid));
                CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, "8", snoBusinessTag, jsonObject.toString());
                speechServeNowTime = System.currentTimeMillis();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ArrayList<IRtcCommandState> rtcCommandList = rtcCommand;
        sendRtcCommand(rtcCommandList);
        setStudentChooseStatus(stuId, true);
        if (stuId == myStuId) {
            // The local student reports operate 2 only in the speak scene.
            if ("speak_scene".equals(debateScene)) {
                changeUserSpeakStatus(getOperate());
            }
        }
        if ("evaluate_scene".equals(debateScene)) {
            if (mGroupDebateFramePager != null) {
                showCanvassHint(getCanvassHintText(currentSpeechUid), getCanvassAudioRes(currentSpeechUid));
            }
        }
        //计时器开始
        if (canGuideSpeak) {
            DebateGuideSpeakScene guideSpeakScene = mDebateInformationEntity.getGuideSpeakScene();
            if (guideSpeakScene.getType() == 1
                    && guideSpeakScene.getPkId() == mGroupClassShareData.getPkId()) {
                long remainTime = singlePersonDuration - (guideSpeakScene.getTimeStamp() - mDebateInformationEntity.getScene().getStartTimestamp() - guideSpeakScene.getTotalTime());
                if (mGroupDebateFramePager != null) {
                    mGroupDebateFramePager.setCountDownTime((int) remainTime);
                }
            } else {
                startCountDownTime();
            }
        } else {
            startCountDownTime();
        }
        //启动互动界面
        createInteractPager(stuId);
        //闪耀
        shineSetCurrStuData();
        //发送闪耀同步消息
        shineSendSyncMessage();
    }

    private void sendRtcCommand(ArrayList<IRtcCommandState> rtcCommandList) {
        // Does nothing until the team server exists.
        if (mTeamServer != null) {
            mTeamServer.handleCommand(rtcCommandList);
        }
    }

    /**
     * 文本不含 { } 标记且区间为空时，补一个空区间
     *
     * @param allText               全部文本
     * @param oldAnswerRangeEntitys 原区间列表
     * @return
     */
    public ArrayList<AnswerRange> optNoEmptyList(String allText, List<AnswerRange> oldAnswerRangeEntitys) {
        // Example: for "abc" with no braces and an empty list, one range (0, 0) is returned. Text
        // with braces, or a non-empty list, comes back as an unchanged copy. A null list gives an
        // empty list without reading the text.
        if (oldAnswerRangeEntitys == null) {
            return new ArrayList<>();
        }
        ArrayList<AnswerRange> answerRangeEntitys = new ArrayList<>(oldAnswerRangeEntitys);
        if (!allText.contains("{") && !allText.contains("}")) {
            if (answerRangeEntitys.isEmpty()) {
                answerRangeEntitys.add(new AnswerRange(0, 0));
            }
        }
        return answerRangeEntitys;
    }

    private void initTextConfig(String allText) {
        answerRangeList.clear();
        this.allText = new StringBuilder();
        String[] split = Pattern.compile("[{}]").split(allText);
        int index = 0;
        for (String text : split) {
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            if (text.length() > 2 && (text.startsWith("0|") || text.startsWith("1|"))) {
                text = text.substring(2);
                AnswerRange answerRangeEntity = new AnswerRange(index, index + text.length());
                answerRangeList.add(answerRangeEntity);
            }
            index += text.length();
            this.allText.append(text);
        }
    }

    public String getAllText(String allText) {
        initTextConfig(allText);
        return this.allText.toString();
    }

    public ArrayList<AnswerRange> getAnswerRange(String allText) {
        initTextConfig(allText);
        return answerRangeList;
    }

    public Map<String, DebateRobotEntity> getRobotMap() {
        // Parsed once. Gson reads the config into a generic map of maps, and each value is turned
        // into a JSONObject and then into a DebateRobotEntity.
        if (robotMap == null) {
            String robotData = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "robotData");
            robotMap = new HashMap<>();
            Gson gson = new Gson();
            Map<String, Object> dataMap = gson.fromJson(robotData, new HashMap<String, Object>().getClass());
            for (Map.Entry<String, Object> objectEntry : dataMap.entrySet()) {
                JSONObject jsonObject = new JSONObject((Map) objectEntry.getValue());
                DebateRobotEntity debateRobotEntity = JsonUtil.jsonToObject(String.valueOf(jsonObject), DebateRobotEntity.class);
                robotMap.put(objectEntry.getKey(), debateRobotEntity);
            }
        }
        return robotMap;
    }

    public DebateFrameStudentView getStudentView(long uid) {
        if (mGroupDebateFramePager != null) {
            // Returns null without the frame pager or when the student has no view there.
            return mGroupDebateFramePager.getStudentView(uid);
        }
        return null;
    }

    public void closeAudio() {
        if (audioPlayerManager != null) {
            // Pauses and releases the player; playAudio gets a manager again the next time it is
            // needed.
            audioPlayerManager.pause();
            audioPlayerManager.release();
        }
    }

    @Override
    public void onDestroy() {
        // Clears shine state and timers, and sets currentSpeechUid to -1 so no id matches. Teacher
        // volume goes back to 100, observers are unregistered, the result H5 is force-closed,
        // every pager is removed and the sound pool is released.
        super.onDestroy();
        snoTag = "";
        resetShineState();
        currentSpeechUid = -1;
        setTeacherVolume(100f);
        removePlayTime();
        closeAudio();
        closeLocationAudio();
        resetChoose(myDebaters);
        resetChoose(rivalDebaters);
        PluginEventBus.unregister("player_notice", playerObserver);
        PluginEventBus.unregister("group_frame_event", frameChange);
        PluginEventBus.unregister("question_control", questionResultEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("rtcStatusChange", avChangeObserver);
        closeH5();
        if (mGroupDebateFramePager != null) {
            mLiveRoomProvider.removeView(mGroupDebateFramePager);
            mGroupDebateFramePager.onDestroy();
        }
        removeEditPager();
        if (mDebateInteractPager != null) {
            mDebateInteractPager.onDestroy();
            mLiveRoomProvider.removeView(mDebateInteractPager);
        }
        removeFreeDebatePager();
        if (liveSoundPool != null) {
            liveSoundPool.release();
            liveSoundPool = null;
        }
    }

    public void playAudio(String audioUrl) {
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.get(mContext);
        }
        // The manager is fetched lazily; completion callbacks are ignored.
        audioPlayerManager.start(audioUrl, new PlayerCallback() {

            @Override
            public void onCompletion(Object id, AudioPlayerManager apm) {
            }
        });
    }

    public void playLocationAudio(int resID) {
        // Stops the previous local sound first, so only one plays at a time. The sound pool is
        // created on first use and released in onDestroy.
        closeLocationAudio();
        soundResultTask = new LiveSoundPool.SoundPlayTask(resID, 1.0f, false);
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        LiveSoundPool.play(mContext, liveSoundPool, soundResultTask);
    }

    public void closeLocationAudio() {
        if (soundResultTask != null) {
            if (liveSoundPool != null) {
                liveSoundPool.stop(soundResultTask);
            }
        }
    }

    @Override
    public void invalidate(ViewType viewType, final long uid) {
        // ALL refreshes everything for the uid. VIDEO for the current speaker logs code "9" with
        // the millis since speechServeNowTime, which startSpeech sets only when another student
        // starts speaking.
        if (ViewType.ALL.equals(viewType)) {
            invalidateView(uid);
        } else if (ViewType.VIDEO.equals(viewType)) {
            if (uid == currentSpeechUid) {
                long delayTime = System.currentTimeMillis() - speechServeNowTime;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", String.valueOf(uid));
                    CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, "9", snoBusinessTag, String.valueOf(delayTime), jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            invalidateView(uid, true);
        }
    }

    /**
     * 统计说话时长
     */
    private void countSpeakTime() {
        // Each positive-volume callback adds 0.3 seconds, so progress follows volume callbacks
        // rather than the clock. Example: with shiningTime 10, the 34th callback reaches 10.2,
        // which is capped at 10 with type 1. Counting stops with video off or once shine is
        // earned.
        if (muteVideo) {
            //关闭视频 不计算
            return;
        }
        if (hasSyncShine) {
            //获得了闪耀 不计算
            return;
        }
        shiningDuration = (float) (shiningDuration + 0.3);
        int shiningType = 0;
        if (shiningDuration >= shiningTime) {
            shiningDuration = shiningTime;
            shiningType = 1;
        }
        shineSaveCurrStuData(shiningDuration, shiningType);
        shineUpdateProgress(true);
    }

    private void shineSaveCurrStuData(float shiningDuration, int shiningType) {
        DebaterEntity currStuEntity = getCurrStuEntity(currentSpeechUid);
        if (currStuEntity != null) {
            // The entity stores the duration as a truncated int, so 4.9 is saved as 4. The
            // shiningDuration field keeps the fraction.
            currStuEntity.setShiningDuration((int) shiningDuration);
            currStuEntity.setShiningType(shiningType);
        }
    }

    private void shineSaveCurrStuPraiseData(int praiseCount) {
        DebaterEntity currStuEntity = getCurrStuEntity(currentSpeechUid);
        if (currStuEntity != null) {
            currStuEntity.setPraiseNum(praiseCount);
        }
    }

    private void shinePraisePagAnim(String tag) {
        if (mDebateInteractPager != null) {
            // The praise effect plays only for a shining speaker in a speaking scene; the tag is
            // only logged.
            if (getCurrStuShiningType() == 1) {
                if (debateScene.equals("speak_scene") || debateScene.equals("free_debate_speak_scene")) {
                    XesLog.d(DEBUG_LOG, "zzzz", "shinePraisePagAnim  tag = " + tag);
                    mDebateInteractPager.playPraisePag();
                }
            }
        }
    }

    private void shineUpdateProgress(boolean canShine) {
        // Example: a stored 6 with shiningTime 10 gives a ratio of 0.6 for the progress width. At
        // 1 or more the effect plays. With canShine, from local counting only, the final progress
        // is synced, one bonus praise is added, and fake praise starts after 1000 ms.
        float radio = getCurrStuShiningDuration() * 1.0f / shiningTime;
        if (mDebateInteractPager != null) {
            mDebateInteractPager.setProgressLayoutParams(radio, new OnBorderPagEnd() {
                @Override
                public void onEnd() {

                }
            });
        }
        if (radio >= 1) {
            loggerToDebug.d(TAG, "shineUpdateProgress  sync = " + canShine + " ");
            shinePraisePagAnim("第一次完成");
            if (canShine) {
                // This sync runs before hasSyncShine is set, since shineIrcSyncProgress returns
                // once the flag is true; that lets the shined state reach peers once.
                shineIrcSyncProgress();
                int currStuPraiseCount = getCurrStuPraiseNum() + 1;
                shineSaveCurrStuPraiseData(currStuPraiseCount);
                recordPraiseCount((int) currentSpeechUid, 1);
                //开始假点赞
                mSyncHandler.postDelayed(() -> shineFakePraise(), 1000);
                DebateLog.shine(mLiveRoomProvider.getDLLogger());
                hasSyncShine = true;
            }
        }
    }

    private void shineUpdateProgress() {
        shineUpdateProgress(false);
    }

    /**
     * 音量回调
     *
     * @param uid
     * @param volume
     */
    @Override
    public void speakVolume(final long uid, final int volume) {
        // Only the current speaker's volume matters, and only once the interact pager exists. On
        // the local speaker's client in the speak scene, positive volume counts toward shine and
        // resets the silence clock. Zero volume for 6000 ms triggers the reminder once.
        if (uid != currentSpeechUid) {
            return;
        }
        if (mDebateInteractPager == null) {
            return;
        }
        //统计发言时长
        if (shineSyncStage() && currentSpeechUid == myStuId) {
            if (volume > 0) {
                lastSpeakTime = System.currentTimeMillis();
                countSpeakTime();
            } else {
                long silenceTime = System.currentTimeMillis() - lastSpeakTime;
                if (silenceTime >= 6 * 1000 && !hasHintStu) {
                    //6秒没说话的语音提醒
                    shineNoSpeakInSixSecond();
                    hasHintStu = true;
                }
            }
        }
        final StudentQualityView studentQualityView = mDebateInteractPager.getSpeechStudentView(uid);
        if (studentQualityView != null) {
            // The volume meter update is posted to the main thread because the view is touched
            // from this callback.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    studentQualityView.reportAudioVolumeOfSpeaker(volume);
                }
            });
        }
    }

    /**
     * 进入房间
     *
     * @param rtcRoom
     */
    @Override
    public void rtcRoomJoinOnSuccess(final IRtcRoom rtcRoom, final int wartTime) {
        loggerToDebug.d(TAG, "onJoinRtcRoom ");
        // Posted to the main thread. Group info is copied from the shared data before the debate
        // information is fetched, which starts the whole scene flow.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGroupsInfo = mGroupClassShareData.getGroupInfo();
                getDebateGroupInformation();
            }
        });

    }

    /**
     * Used in 3v3 when the edit countdown ends. On success the argument id goes on my debater and
     * the scene, the student is marked prepared, readiness is synced, and the edit pager's text
     * and input are rebuilt.
     */
    public void reportSelectPoint(int selectRole) {
        SelectPointRequestParams params = new SelectPointRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setPkId(mGroupClassShareData.getPkId());
        params.setStuId(myStuId);
        params.setSelectRole(selectRole);
        mGroupDebateHttpManager.reportSelectPoint(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                coreBusLog("12");
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                int argumentId = jsonObject.optInt("argumentId");
                if (myDebater != null) {
                    myDebater.setArgumentId(argumentId);
                    myDebater.setPrepareDone(true);
                }
                syncAlreadyComplete();
                mDebateInformationEntity.getScene().setArgumentId(argumentId);
                if (mGroupDebateEditSpeakPager != null) {
                    mGroupDebateEditSpeakPager.initMTextView();
                    mGroupDebateEditSpeakPager.initEditView();
                }
            }

        });
    }

    public void coreBusLog(String snoTag) {
        // Logs a core-bus code together with the interaction id and business tag.
        CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, snoTag, snoBusinessTag);
    }

    public void removeInteractPager() {
        // Nulling the field lets createInteractPager build a new pager for the next speaker.
        if (mDebateInteractPager != null) {
            mDebateInteractPager.removeSpeechView();
            loggerToDebug.d(TAG, "remove mDebateInteractPager");
            mLiveRoomProvider.removeView(mDebateInteractPager);
            mDebateInteractPager = null;
        }
    }

    public void removeEditPager() {
        loggerToDebug.d(TAG, "removeEditPager" + "    debateScene = " + debateScene + "  mGroupDebateEditSpeakPager = " + mGroupDebateEditSpeakPager);
        // Nulls the field so createEditSpeakPager can build a new one in a later edit scene.
        if (mGroupDebateEditSpeakPager != null) {
            mLiveRoomProvider.removeView(mGroupDebateEditSpeakPager);
            loggerToDebug.d(TAG, "removeView mGroupDebateEditSpeakPager" + "  debateScene = " + debateScene);
            mGroupDebateEditSpeakPager = null;
        }
    }

    public void removeFreeDebatePager() {
        // Destroys before removing and nulls the field so the next free-debate phase starts fresh.
        if (mGroupDebateFreePager != null) {
            mGroupDebateFreePager.onDestroy();
            mLiveRoomProvider.removeView(mGroupDebateFreePager);
            mGroupDebateFreePager = null;
        }
    }

    /**
     * 辩论结果
     */
    public void getDebateResult() {
        // Frame activeness is switched off before the request. On success snoTag becomes "0" and
        // the inner result is kept for the H5 extras. A repeat result opens the H5 page at once;
        // otherwise the ending prompt plays and the result view opens with snoTag "1". Error or
        // failure logs code "14".
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        DebateResultRequestParams params = new DebateResultRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        params.setInteractionId(mInteractionId);
        params.setClassId(mDataStorage.getCourseInfo().getClassId());
        params.setPkId(mGroupClassShareData.getPkId());
        params.setGroupId(mGroupClassShareData.getGroupId());
        params.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        mGroupDebateHttpManager.getDebateResult(params, new HttpCallBack() {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                snoTag = "0";
                debateResultEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DebateResultEntity.class);
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                resultInnerEntity = ((JSONObject) responseEntity.getJsonObject()).optJSONObject("result");
                if (debateResultEntity.isRepeat()) {
                    loadH5();
                } else {
                    if (mGroupDebateFramePager != null) {
                        mGroupDebateFramePager.compereShow("辩论会结束", R.raw.wxlive_quality_debate_sound_finish, new OnJumpListener() {
                            @Override
                            public void onJump() {
                                if (debateResultEntity != null) {
                                    snoTag = "1";
                                    // Panel and result are turned into JSON text and placed as
                                    // strings in the data passed to ResultViewBridge.
                                    JsonObject panel = new Gson().toJsonTree(debateResultEntity.getPanel()).getAsJsonObject();
                                    JsonObject result = new Gson().toJsonTree(debateResultEntity.getResult()).getAsJsonObject();
                                    JSONObject resultData = new JSONObject();
                                    try {
                                        resultData.put("panel", panel.toString());
                                        resultData.put("result", result.toString());
                                        String s = resultData.toString();
                                        ResultViewBridge.onResultData(GroupDebateBll.class,
                                                250,
                                                s, false, false, false, mInteractionId, false);
                                        loggerToDebug.d(TAG, "open result view ");
                                        JSONObject statisticInfo = new JSONObject();
                                        statisticInfo.put("interactId", mInteractionId);
                                    } catch (JSONException e) {
                                        loggerToDebug.d(TAG, "open result view error===" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                coreBusLog("14");
            }

            @Override
            public void onPmFailure(Throwable error, String errorMsg) {
                super.onPmFailure(error, errorMsg);
                coreBusLog("14");
            }

        });
    }

    public void setSnoTag(String snoTag) {
        this.snoTag = snoTag;
    }

    public String getSnoTag() {
        return snoTag;
    }

    public void loadH5() {
        // Opens the result page of "stuDebateH5" with the shared extra arguments. isAuditor is 1
        // for a negative role and is left out without debate data. Called for a repeat result and
        // on question_toast_end.
        final String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuDebateH5");
        JSONObject h5Entity = new JSONObject();
        try {
            h5Entity.put("h5Url", url);
            h5Entity.put("level", 300);
            h5Entity.put("pub", true);
            h5Entity.put("interactId", mInteractionId);
            h5Entity.put("showBack", false);
            h5Entity.put("hideBack", true);
            h5Entity.put("ratio", 3);
            h5Entity.put("h5Tag", "group_debate_end");
            h5Entity.put("backgroundColor", "#000000");
            JSONObject params = new JSONObject();
            params.put("page", "result");
            h5Entity.put("urlparmas", params);
            if (mDebateInformationEntity != null) {
                h5Entity.put("isAuditor", mDebateInformationEntity.getRole() >= 0 ? 0 : 1);
            }
            JSONObject h5ExtraJson = getH5ExtraJSONObject();
            h5Entity.put("extraUrlArgs", h5ExtraJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loggerToDebug.d(TAG, "loadH5 = " + h5Entity.toString());
        CommonH5EventBridge.loadCommonH5(getClass(), h5Entity);
    }

    private void closeH5() {
        // Sends pub false with forceClose so the container closes the debate H5 during onDestroy.
        final String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuDebateH5");
        JSONObject h5Entity = new JSONObject();
        try {
            h5Entity.put("h5Url", url);
            h5Entity.put("pub", false);
            h5Entity.put("interactId", mInteractionId);
            h5Entity.put("forceClose", true);
            h5Entity.put("h5Tag", "result");
            JSONObject params = new JSONObject();
            params.put("page", "result");
            h5Entity.put("urlparmas", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), h5Entity);
    }

    /**
     * H5 页面需要的额外参数：结果、双方分组、辩题和标签
     */
    private JSONObject getH5ExtraJSONObject() {
        // The result block is added only after a result was fetched. Both groups are always added,
        // and the topic name when present. Labels come last, so a labels value that is not a JSON
        // array keeps the earlier fields.
        JSONObject obj_extra = new JSONObject();
        try {
            if (resultInnerEntity != null) {
                JSONObject arg = new JSONObject();
                arg.put("result", resultInnerEntity);
                arg.put("duration", debateResultEntity.getDuration());
                obj_extra.put("result", arg);
            }
            JSONObject arg = new JSONObject();
            arg.put("myGroup", groupJson(myTopicEntity, myDebaters));
            arg.put("rivalGroup", groupJson(rivalTopicEntity, rivalDebaters));
            obj_extra.put("group", arg);
            if (mDebateInformationEntity != null && mDebateInformationEntity.getTopic() != null) {
                obj_extra.put("debateName", mDebateInformationEntity.getTopic().getName());
            }
            String labels = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labels");
            obj_extra.put("labels", new JSONArray(labels));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj_extra;
    }

    /**
     * 一方的论点和成员信息
     *
     * @param topicEntity
     * @param debaters
     * @return
     */
    private JSONObject groupJson(DebatePointEntity topicEntity, List<DebaterEntity> debaters) {
        // Debaters without honor info are skipped. isMyself is 1 for the local student, and
        // GroupUtils adds further student fields to each item.
        JSONObject arg = new JSONObject();
        try {
            if (topicEntity != null) {
                arg.put("debateTopic", topicEntity.getName());
            }
            JSONArray teamMembers = new JSONArray();
            if (debaters != null) {
                for (DebaterEntity debaterEntity : debaters) {
                    GroupHonorStudent honorStudent = getUserRtcStatus(debaterEntity.getStuId()).getGroupHonorStudent();
                    if (honorStudent != null) {
                        JSONObject item = new JSONObject();
                        item.put("avatar", honorStudent.getIconUrl());
                        item.put("id", honorStudent.getStuId());
                        item.put("isMyself", honorStudent.getStuId() == myStuId ? 1 : 0);
                        item.put("name", honorStudent.getStuName());
                        item.put("sort", honorStudent.getSort());
                        GroupUtils.addStudentInfo(honorStudent, item);
                        teamMembers.put(item);
                    }
                }
            }
            arg.put("teamMembers", teamMembers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arg;
    }

    public void showLabelPop(long stuId, int argument) {
        DebateFrameStudentView studentView = getStudentView(stuId);
        // A student with no view in the frame gets the bubble from the frame pager; otherwise the
        // interact pager shows it. The label sound plays in both cases.
        if (studentView == null) {//画面中没有该学生时由框架页创建气泡
            if (mGroupDebateFramePager != null) {
                mGroupDebateFramePager.createAuditEvaluatePopupWindow(stuId, argument);
            }
        } else {
            if (mDebateInteractPager != null) {
                mDebateInteractPager.createEvaluatePopupWindow(stuId, argument);
            }
        }
        playLocationAudio(R.raw.wxlive_quality_debate_like_interact_label);
    }

    public DebateLabelsEntity getLabelsEntity(int argument) {
        // Returns null before the labels are loaded or for an unknown id.
        if (labelsList == null) {
            return null;
        }
        for (DebateLabelsEntity debateLabelsEntity : labelsList) {
            if (debateLabelsEntity.getId() == argument) {
                return debateLabelsEntity;
            }
        }
        return null;
    }

    /**
     * play prepare animation on student view
     */
    public void playPrepareAnimation(long stuId) {
        DebateFrameStudentView studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.playPrepareAnimation();
        }
    }

    /**
     * clear prepare
     */
    public void clearPrepareAnimation(long stuId) {
        DebateFrameStudentView studentView = getStudentView(stuId);
        if (studentView != null) {
            studentView.clearPrepareStatus();

        }
    }

    public void clearAllPrepareAnimation(List<DebaterEntity> list) {
        // A null list is ignored; each debater's prepare mark is cleared one by one.
        if (list == null) {
            return;
        }
        for (DebaterEntity debaterEntity : list) {
            clearPrepareAnimation(debaterEntity.getStuId());
        }
    }

    public void resultH5loadComplete() {
        // Shows the teacher speech view when the result H5 sends "showTeacherVideo".
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.showTeacherSpeech();
        }
    }

    /**
     * Run when a compere prompt finishes. Each scene puts its next step here, so that step waits
     * for the prompt.
     */
    public interface OnJumpListener {
        void onJump();
    }

    /**
     * Called when the border animation in the interact pager ends.
     */
    public interface OnBorderPagEnd {
        void onEnd();
    }

    /**
     * On "question_toast_end", sets snoTag to "2" and opens the result H5.
     */
    private class QuestionResultEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData data) {
            if ("question_toast_end".equals(data.getOperation())) {
                snoTag = "2";
                loadH5();
            }
        }
    }

    @Override
    public void showRtcItemPopupWindow(int x, int y, GroupClassUserRtcStatus userRtcStatus, AbsStudentView studentView, boolean isRTCView, boolean isMyTeamFirst) {
        // Centers the popup above the student view. Example: a view at (200, 500) with width 100
        // and an 80 by 40 popup gives x = 200 + 50 - 40 = 210 and y = 500 - 40 = 460.
        int[] location = new int[2];
        studentView.getLocationInWindow(location);
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus, isMyTeamFirst, isRTCView);
        super.showRtcItemPopupWindow(
                location[0] - popupWindow.getContentView().getMeasuredWidth() / 2 + studentView.getWidth() / 2,
                location[1] - popupWindow.getContentView().getMeasuredHeight(),
                userRtcStatus, studentView, isRTCView, isMyTeamFirst
        );

    }

    public void addPraiseNum() {
        // Forwards to the interact pager, which must exist when this is called.
        mDebateInteractPager.addPraiseNum();
    }

    private void testButton() {
    }

    public void test() {
        IRtcCommandState commandState = new IRtcCommandState();
        commandState.setStuId(59270l);
        commandState.setRtcSwitch(11);
        mTeamServer.handleCommand(commandState);
    }

    public void resetChoose(List<DebaterEntity> list) {
        if (list == null) {
            return;
        }
        for (DebaterEntity myDebater : list) {
            // Clears the chosen mark for every debater in the list; a null list is ignored.
            GroupClassUserRtcStatus userRTCStatus = getUserRtcStatus(myDebater.getStuId());
            userRTCStatus.setChoosed(false);
        }
    }

    public void setChoose(List<DebaterEntity> list, long stuId) {
        if (list == null) {
            return;
        }
        for (DebaterEntity myDebater : list) {
            // Example: for debaters 1, 2 and 3 with stuId 2, only 2 is marked chosen and 1 and 3
            // are cleared.
            GroupClassUserRtcStatus userRTCStatus = getUserRtcStatus(myDebater.getStuId());
            if (stuId == myDebater.getStuId()) {
                userRTCStatus.setChoosed(true);
            } else {
                userRTCStatus.setChoosed(false);
            }
        }
    }

    public DebateArgumentEntity getDebateArgument(int argumentId) {
        if (mDebateInformationEntity == null) {
            return null;
        }
        DebateTopicEntity topic = mDebateInformationEntity.getTopic();
        // The positive side's arguments are searched first, with the id as a string key. Returns
        // null when neither side has it or no debate data exists.
        Map<String, DebateArgumentEntity> positiveArgumentMap = topic.getPositivePoint().getArguments();
        if (positiveArgumentMap.containsKey(String.valueOf(argumentId))) {
            return positiveArgumentMap.get(String.valueOf(argumentId));
        } else {
            Map<String, DebateArgumentEntity> negativeArgumentMap = topic.getNegativePoint().getArguments();
            if (negativeArgumentMap.containsKey(String.valueOf(argumentId))) {
                return negativeArgumentMap.get(String.valueOf(argumentId));
            }
        }
        return null;
    }

}
