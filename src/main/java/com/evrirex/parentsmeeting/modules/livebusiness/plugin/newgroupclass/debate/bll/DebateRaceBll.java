/*
 * Runs the student side of a debate-race session in a group class, from loading the debate data to
 * the final result pages. The base RTC room join ends in rtcRoomJoinOnSuccess, which fetches the
 * debate information, maps the server step to the local debateScene string and builds the frame
 * pager and the view for that scene. After that, onMessage moves the session forward: each message
 * updates debateScene and the shared scene entity, sends RTC commands through mTeamServer, and
 * creates or removes the select, edit, interact and free-debate pagers. Two Handler timers on
 * LiveHandlerThread count down the current step and the whole free debate, and post their UI
 * updates to the main thread. Server reports go through DebateRaceHttpManager, and the common H5
 * pages open in a fixed order whose close events, seen by commonH5Observer, start the next stage.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.bll;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.core.user.UserRTCStatus;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.RoomRtcServer;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.check.XesCheckUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.module.videoplayer.media.RtcCutVideo;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceCreate;
import com.evrirex.parentsmeeting.module.videoplayer.media.SurfaceTextureView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateInformationRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateJudgeEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateLabelsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateRecoverStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebateResultRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.DebaterEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.RaceStatusChangeRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.ReportSpeakContentRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.DebaterInfoEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.RequestDebaterInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.RoleRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.entity.race.SelectorRoleRequestParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.enums.DebateScene;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.http.DebateRaceHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.CoreBusLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.log.DebateRaceLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceEditSpeakPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceFramePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceFreePager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceInteractPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.racepager.DebateRaceSelectPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.DebateRaceProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.team.GroupClassProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.DebateRaceFrameStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.debate.weight.SpeechPkProgressBar;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.IGroupClassFrameView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.PermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentDebateView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.IExtraFunction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.monitor.ui.MonitorWindowDebate;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.config.StatementsConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.statements.listener.TipsPagerListener;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveHandlerThread;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.TipsPager;
import com.evrirex.ui.widget.AnswerRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @param <T> : T extend GroupClassUserRtcStatus
 * @param <V> : V extend StudentView
 */
public class DebateRaceBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseDebateBll<GroupClassUserRtcStatus, DebateFrameStudentView> {

    /**
     * Log tag passed to loggerToDebug for every debug line written by this class.
     */
    public static final String TAG = "debateRace";
    /**
     * Main frame pager. It holds the debater tiles, the step and free-debate countdowns, the PK
     * vote bar and the teacher pager. createFramePager builds it once, and onDestroy removes its
     * view.
     */
    protected DebateRaceFramePager mGroupDebateFramePager;
    /**
     * Stage pager for the current speaker. createInteractPager builds it only when this field is
     * null, and removeInteractPager sets the field back to null, so each new stage starts from a
     * fresh pager.
     */
    private DebateRaceInteractPager mDebateInteractPager;
    /**
     * 环节记录，用于恢复环节使用   @DebateScene
     */
    @DebateScene
    private String debateScene;
    /**
     * 等待查看规则倒计时启动
     */
    private boolean isFirstWait;
    /**
     * Step-countdown handler on the LiveHandlerThread looper. startCountDownTime replaces it each
     * time it starts a countdown, and removePlayTime clears its pending ticks.
     */
    private Handler mChildHandler;
    /**
     * Seconds left on the step countdown. startCountDownTime reloads it from getRemainTime, the
     * handler thread decrements it, and updateShowPlayTime reads it on the main thread.
     */
    private long mCountDownTime = 90;
    /**
     * 辩题ID
     */
    private String mInteractionId = "";
    /**
     * 编辑发言时长
     */
    private int editSpeakTime = 120;
    /**
     * 单人发言时长
     */
    private int singlePersonDuration = 120;
    /**
     * 当前正在发言的 辩手id
     */
    private long currentSpeechUid = 0;
    /**
     * Wall-clock millis set by coreBusWaitLog. While it is still 0, coreBusDebateSuccessLog logs
     * nothing.
     */
    private long firstDebateTime;

    /**
     * Monitor window for the student's own tile. onUserClick rebuilds it on every click through
     * initMonitorComponent, and dismissPopupWindow hides it.
     */
    private MonitorWindowDebate monitorCtrlWindow;
    /**
     * Pager for choosing a side and an identity during select_scene. removeSelectPager destroys it
     * once debater info arrives.
     */
    protected DebateRaceSelectPager mDebateRaceSelectPager;
    /**
     * Last clip started by playLocationAudio. closeLocationAudio stops it before the next clip
     * plays.
     */
    private LiveSoundPool.SoundPlayTask soundResultTask;
    /**
     * Sound pool created on first use by playLocationAudio. onDestroy releases it and sets it back
     * to null.
     */
    private LiveSoundPool liveSoundPool;

    /**
     * Argument-editing pager for edit_speak_scene. reportSpeakContent reads the argument and its
     * length from it, so that method needs this field to be non-null.
     */
    private DebateRaceEditSpeakPager mDebateRaceEditSpeakPager;
    /**
     * Pager for applying to speak in free debate. It exists only while free-debate time remains.
     */
    private DebateRaceFreePager mGroupDebateFreePager;
    /**
     * Free-debate total countdown handler, created by startFreeTotalCountDownTime on the
     * LiveHandlerThread looper.
     */
    private Handler mFreeHandler;
    /**
     * Free-debate time left. getFreeDebateRemain writes it as freeDebateDuration minus the time
     * elapsed since free debate began, and the free handler decrements it once a second.
     */
    private long mFreeCountDownTime;
    /**
     * Built in the constructor from the shared HTTP manager and business tag. Every server report
     * and query in this class goes through it.
     */
    private final DebateRaceHttpManager mDebateRaceHttpManager;
    /**
     * Most recent tip pager. Each addStartView or addFreeDebateStartView call replaces this
     * reference, and each pager removes its own view when its page ends.
     */
    private TipsPager tipsPager;
    /**
     * Filled by initTextConfig. getAnswerRange returns this same list, so a later call clears the
     * list a caller already holds.
     */
    private ArrayList<AnswerRange> answerRangeList = new ArrayList<>();
    /**
     * Label definitions parsed from the "labels" config when the interact pager is built, and
     * passed into that pager.
     */
    private ArrayList<DebateLabelsEntity> labelsList;
    /**
     * True while select_scene is still in its side-choosing phase. setSelectRoleScene sets it,
     * selectCountDown clears it when that phase ends, and getRemainTime and getDurationTime use it
     * to pick the phase duration and start time.
     */
    private boolean isSelectRoleScene;
    /**
     * Makes sure the free-debate-ended hint plays at most once. showFreeEndHint sets it, and every
     * caller checks it first.
     */
    private boolean isShowFreeEndHint;
    /**
     * 是否显示分组染色H5
     */
    private boolean isShowDivideGroupH5;
    /**
     * 倒计时是否启动
     */
    private boolean isStartCountDownTime;
    /**
     * 自由辩论总时长
     */
    private int freeDebateDuration;
    /**
     * Debater JSON sent to the H5 pages as "debater". The first group-information response seeds
     * it with its two debater arrays, empty when missing. matchDebaterH5 later replaces it with
     * the whole debater-info response.
     */
    private JSONObject metaDebater;

    /**
     * SurfaceTextureView  surfaceMap  surfaceView 缓存
     */
    private HashMap<Long, SurfaceTextureView> surfaceMap = new HashMap<>();

    /**
     * Moves the session on when common H5 pages close. Closing splitGroups builds the scene view,
     * closing matchDebater opens argument editing, closing debateResult applies the result, and
     * closing debateEnd destroys the plugin.
     */
    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("commonH5_destroy".equals(pluginEventData.getOperation())) {
                String commonH5Tag = pluginEventData.getString("commonH5_destroy_tag");
                if ("splitGroups".equals(commonH5Tag)) {
                    coreBusLog("4");
                    // The frame pager and debate RTC room are only needed in scenes that join the
                    // room, so select, edit and student-summary scenes skip them here.
                    initSceneView();
                    if (isJoinChannelRoom()) {
                        createFramePager();
                        joinChannelRoom();
                    }
                } else if ("matchDebater".equals(commonH5Tag)) {
                    coreBusLog("8");
                    createEditSpeakPager();
                } else if ("debateResult".equals(commonH5Tag)) {
                    // Marks MVPs and winners on the tiles, then moves the teacher pager to the
                    // middle. Students with identity 1 then get the coin result panel with
                    // selfClose 4.
                    updateDebateResultData();
                    createTeacherPager("middle");
                    if (mDebateInformationEntity.getJudge().getIdentity() == 1) {
                        loadCoinResultPager(4);
                    }
                } else if ("debateEnd".equals(commonH5Tag)) {
                    // onDestroy runs before destroySelf so that timers, observers, views and RTC
                    // rooms are released while the driver still exists.
                    onDestroy();
                    mDriver.destroySelf();
                }
            } else if ("commonH5_load_Complete".equals(pluginEventData.getOperation())) {
                String commonH5Tag = pluginEventData.getString("commonH5_Complete_tag");
                if ("splitGroups".equals(commonH5Tag)) {
                    coreBusLog("3");
                } else if ("debateResult".equals(commonH5Tag)) {
                    coreBusLog("20");
                } else if ("debateEnd".equals(commonH5Tag)) {
                    coreBusLog("24");
                }
            }
        }
    };
    /**
     * Observer for "question_control". After a coin result opened with selfClose 1, it opens the
     * debate-end H5 when the result toast ends.
     */
    private DebateRaceBll<T, V>.QuestionResultEvent questionResultEvent;
    /**
     * Parsed form of the last getDebateResult response. updateDebateResultData and
     * loadCoinResultPager read it.
     */
    private DebateResultEntity debateResultEntity;
    /**
     * selfClose value from the last loadCoinResultPager call. QuestionResultEvent reads it, and
     * only the value 1 leads to the end H5 there.
     */
    private int selfClose;
    /**
     * Set when a coin result panel is shown with selfClose 3. A later resultScene message then
     * goes straight to the end H5 instead of asking for the result again.
     */
    private boolean isShowCoinResult = false;
    /**
     * Counts coin result panels shown, so each one gets a distinct key of the form
     * interactionId_count.
     */
    private int showResultTimes;

    public String getInteractionId() {
        return mInteractionId;
    }

    public long getCurrentSpeechUid() {
        return currentSpeechUid;
    }

    /**
     * On player open success, redraws the teacher speech student view on the main thread, as long
     * as the frame and teacher pagers exist.
     */
    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("player_open_success".equals(pluginEventData.getOperation())) {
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
     * Stores the per-session durations and flags, then registers the event observers. It ends by
     * joining the base RTC room, and that join's success callback is what loads the debate data.
     */
    public DebateRaceBll(BaseLivePluginDriver driver, IGroupClassFrameView view,
                         String pluginTag,
                         String businessTag,
                         ILiveRoomProvider mLiveRoomProvider,
                         boolean isShowDivideGroupH5,
                         String interactId,
                         int editSpeakTime,
                         int singlePersonDurationTime,
                         int freeDebateDuration) {
        super(driver, view, pluginTag, businessTag, mLiveRoomProvider);
        this.isShowDivideGroupH5 = isShowDivideGroupH5;
        this.mInteractionId = interactId;
        this.editSpeakTime = editSpeakTime;
        this.freeDebateDuration = freeDebateDuration;
        this.singlePersonDuration = singlePersonDurationTime;
        // The HTTP manager must exist before any request, so it is built before initRtcTeamServer
        // can lead to rtcRoomJoinOnSuccess.
        mDebateRaceHttpManager = new DebateRaceHttpManager(mLiveHttpManager, businessTag);
        loggerToDebug.d(TAG, "构造    create DebateRaceBll");
        // Marks the group-class frame as taken over by this plugin. onDestroy calls the same
        // bridge with false in the last argument.
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        // Observers are registered before the room join, so H5 and player events that arrive early
        // are not lost.
        initEvent();
        this.initRtcTeamServer("debate_race");
    }

    @Override
    protected void initRtcTeamServer(String plugin) {
        // Builds the team server only once. Adding this object as VM listener routes room
        // callbacks such as rtcRoomJoinOnSuccess, invalidate and speakVolume back into this class.
        if (mTeamServer == null) {
            GroupClassProvider provider = new GroupClassProvider(mDriver, mLiveRoomProvider.getModule(String.valueOf(getPlugin())), mLiveRoomProvider);
            mTeamServer = new RoomRtcServer(plugin, rtcBusinessTag, provider, mLiveRoomProvider, mDriver);
            mTeamServer.addVMListener(this);
            mTeamServer.joinRoom(false);
        }
    }

    /**
     * Registers the three observers on the plugin event bus. onDestroy unregisters the same three.
     */
    private void initEvent() {
        questionResultEvent = new QuestionResultEvent();
        PluginEventBus.register(mDriver, "player_notice", playerObserver);
        PluginEventBus.register(mDriver, "question_control", questionResultEvent);
        PluginEventBus.register(mDriver, "commonH5", commonH5Observer);
    }

    /**
     * Creates the free-debate apply pager once. Later calls do nothing until removeFreeDebatePager
     * clears the field.
     */
    private void createFreeDebatePager() {
        if (mGroupDebateFreePager == null) {
            mGroupDebateFreePager = new DebateRaceFreePager(mContext, this, mLiveRoomProvider, mDebateInformationEntity, mInitModuleJsonStr);
            mLiveRoomProvider.addView(mDriver, mGroupDebateFreePager, "free_debate", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Creates the select pager once and places it in the live_video region.
     */
    protected void createSelectDebatePager() {
        if (mDebateRaceSelectPager == null) {
            mDebateRaceSelectPager = new DebateRaceSelectPager(mContext, mDriver, mInitModuleJsonStr, mLiveRoomProvider, this, mDebateInformationEntity);
            mLiveRoomProvider.addView(mDriver, mDebateRaceSelectPager, "select_debate", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Creates the frame pager once. Both the group-information callback and the splitGroups close
     * call it, so the guard stops a second pager from being added.
     */
    protected void createFramePager() {
        if (mGroupDebateFramePager == null) {
            mGroupDebateFramePager = new DebateRaceFramePager(mContext, this, mLiveRoomProvider, mDriver, loggerToDebug, mDebateInformationEntity, mInitModuleJsonStr);
            mLiveRoomProvider.addView(mDriver, mGroupDebateFramePager, "debate_frame", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Creates the argument-editing pager once. It is reached from the matchDebater H5 close and
     * from initSceneView in edit_speak_scene.
     */
    public void createEditSpeakPager() {
        if (mDebateRaceEditSpeakPager == null) {
            mDebateRaceEditSpeakPager = new DebateRaceEditSpeakPager(mContext, mLiveRoomProvider, this, mDebateInformationEntity, loggerToDebug, mInitModuleJsonStr);
            mLiveRoomProvider.addView(mDriver, mDebateRaceEditSpeakPager, "edit_speak", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Builds the stage pager for a speaker. It parses the "labels" config array into label
     * entities and passes them in with the speaker's RTC status. If the config is not a valid JSON
     * array, the exception is printed and the pager gets whatever labels were added before the
     * failure.
     */
    private void createInteractPager(long stuId) {
        if (mDebateInteractPager == null) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
            String labelJson = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labels");
            labelsList = new ArrayList<>();
            try {
                JSONArray labelsArray = new JSONArray(labelJson);
                for (int i = 0; i < labelsArray.length(); i++) {
                    JSONObject label = (JSONObject) labelsArray.get(i);
                    String name = label.optString("name");

                    DebateLabelsEntity debateLabels = new DebateLabelsEntity();
                    debateLabels.setName(name);
                    debateLabels.setIcon(label.optString("icon"));
                    debateLabels.setId(label.optInt("id"));
                    debateLabels.setColor(label.optString("color"));

                    labelsList.add(debateLabels);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDebateInteractPager = new DebateRaceInteractPager(mContext, mDriver, mLiveRoomProvider, this,
                    mInitModuleJsonStr, userRtcStatus, mDataStorage, labelsList, loggerToDebug, mDebateInformationEntity);
            mLiveRoomProvider.addView(mDriver, mDebateInteractPager, "debate_interact", new LiveViewRegion("live_video"));
        }
    }

    /**
     * Entry point for IRC messages. It drops messages until the room data and debate information
     * are loaded, and it unwraps a payload nested under its own type key. Once result_scene is
     * reached, it ignores every later message. Otherwise it routes by type key and, for debate
     * steps, by the "step" field.
     */
    public void onMessage(String ircTypeKey, String message) {
        loggerToDebug.d(TAG, "ircTypeKey = " + ircTypeKey + " message =" + message);

        if (mDataStorage == null || mDebateInformationEntity == null) {
            loggerToDebug.d(TAG, "收到 onMessage 但是辩论数据为空 return   mDataStorage = " + mDataStorage +
                    "  mDebateInformationEntity = " + mDebateInformationEntity);
            return;
        }

        JSONObject json;
        try {
            json = new JSONObject(message);
            // Some messages wrap their body under a key equal to ircTypeKey. When that key is
            // absent, the top-level object is used as is.
            JSONObject tempJson = json.optJSONObject(ircTypeKey);
            if (tempJson != null) {
                json = tempJson;
            }
        } catch (Exception e) {
            loggerToDebug.d(TAG, " onMessage return Exception = " + e.getMessage());
            return;
        }

        // result_scene is terminal, so later step messages could not reopen stage pagers after the
        // result flow has started.
        if ("result_scene".equals(debateScene)) {
            loggerToDebug.d(TAG, "DebateScene.RESULT_SCENE 忽略后续irc消息");
            return;
        }

        if (json.optBoolean("local_init_topic")) {
            loggerToDebug.d(TAG, "onMessage topic 不处理  return ");
            return;
        }
        // Routing: 10173 syncs votes, audio/video, praise and labels. 10174 opens free-debate
        // applying, and 10175 puts the granted applicant on stage. debate_compete covers prepare
        // and result, and debate_compete_step_change covers the speaking steps.
        switch (ircTypeKey) {
            case "10173":// 业务状态同步
                businessSyncState(json);
                break;
            case "10174":// 自由辩论-申请发言
                DebateRaceLog.enterFreeDebate(mLiveRoomProvider.getDLLogger(), mInteractionId);
                freeDebateScene(json);
                break;
            case "10175":// 自由辩论申请通过
                interactScene(json, "freeDebateSpeakScene");
                break;
            case "debate_compete":
                String businessState = json.optString("step");
                switch (businessState) {
                    case "resultScene":
                        // debateScene is set before the off-stage report, so the report's
                        // getDurationTime takes the result_scene branch and measures from the
                        // scene start timestamp. That timestamp was last set by the student
                        // summary.
                        debateScene = "result_scene";
                        coreBusLog("23");
                        // 结辩结算环节退出打点
                        if (isShowCoinResult) {
                            // The coin result was already shown with selfClose 3, so only the end
                            // H5 remains.
                            debateEndH5("resultScene");
                        } else {
                            // Reports leaving the summary stage and then asks for the 1v1 result
                            // with selfClose 1. QuestionResultEvent opens the end H5 after that
                            // result's toast ends.
                            changeUserSpeakStatus("summaryOffStage", entity -> {
                                getDebateResult("compete1V1ResultType", 1);
                            });
                        }
                        break;
                    case "editSpeakScene":
                        // 辩题预备环节打点
                        DebateRaceLog.enterDebatePrepare(mLiveRoomProvider.getDLLogger(), mInteractionId);
                        debateScene = "edit_speak_scene";
                        // The prepare step's start time is stored before debater info is
                        // requested, so the edit countdown measures from the server's step start.
                        long stepStartTime = json.optLong("stepStartTime");
                        mDebateInformationEntity.getScene().setStartTimestamp(stepStartTime);
                        // On success this loads the matchDebater H5. Closing that H5 creates the
                        // edit pager, through commonH5Observer.
                        requestDebaterInfo();
                        break;
                }
                // Ends the summary_time speech log for any debate_compete message whose "pub" flag
                // is false or missing.
                if (!json.optBoolean("pub")) {
                    SpeechLogBridge.end(getClass(), mInteractionId,"L7_debate_competition","summary_time",currentSpeechUid);
                }
                break;
            case "debate_compete_step_change":
                // Routes the step values. The sequential wait, speak and evaluate steps share
                // interactScene, and the free-debate wait and the two summary steps each have
                // their own handler.
                String step = json.optString("step");
                switch (step) {
                    case "waitSpeakScene"://顺序发言-等待发言
                    case "speakScene"://顺序发言-发言
                    case "evaluateScene"://顺序发言-评价环节
                        interactScene(json, step);
                        break;
                    case "freeDebateWaitScene":// 自由辩论-等待发言
                        DebateRaceLog.enterFreeDebate(mLiveRoomProvider.getDLLogger(), mInteractionId);
                        freeDebateWaitScene(json);
                        break;
                    case "teacherSummaryScene"://教师总结陈词
                        teacherSummaryScene(json);
                        break;
                    case "studentSummaryScene"://学生总结陈词
                        // 结辩陈词环节打点
                        DebateRaceLog.enterSummary(mLiveRoomProvider.getDLLogger(), mInteractionId);
                        // summary_time is started before studentSummaryScene, which sets
                        // currentSpeechUid to myStuId, so the log start carries the previous
                        // speaker id.
                        SpeechLogBridge.start(getClass(), mInteractionId, "L7_debate_competition", "summary_time", currentSpeechUid);
                        studentSummaryScene(json);
                        break;
                }
                break;
        }
    }

    /**
     * Fetches this session's judge and debater lists for the prepare step. On success it replaces
     * both lists in the entity, then closes the select pager and opens the matchDebater H5. There
     * is no handling beyond the default on error.
     */
    public void requestDebaterInfo() {
        RequestDebaterInfoParams requestDebaterInfoParams = new RequestDebaterInfoParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        requestDebaterInfoParams.setBizId(planInfo.getBizId());
        requestDebaterInfoParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        requestDebaterInfoParams.setInteractionId(mInteractionId);
        requestDebaterInfoParams.setStuId(myStuId);
        requestDebaterInfoParams.setPkId(mGroupClassShareData.getPkId());
        mDebateRaceHttpManager.requestDebaterData(requestDebaterInfoParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The response is parsed twice: once as an entity for the model, and once as raw
                // JSON so the H5 gets the full payload.
                DebaterInfoEntity debaterInfo = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DebaterInfoEntity.class);
                mDebateInformationEntity.setJudge(debaterInfo.getJudge());
                mDebateInformationEntity.setPositiveDebaters(debaterInfo.getPositiveDebaters());
                mDebateInformationEntity.setNegativeDebaters(debaterInfo.getNegativeDebaters());
                // Adds the new debaters into the cached debater map, if getDebaterMap has already
                // built one.
                updateDebaterMap();
                removeSelectPager();
                coreBusLog("7");
                JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                // Replaces metaDebater with this response, so the H5 sees the newly matched
                // debaters.
                matchDebaterH5(jsonObject);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * 自由辩论等待中环节
     *
     * @param json
     */
    private void freeDebateWaitScene(JSONObject json) {
        // Nobody is on stage while waiting for free debate. The stage and teacher pagers are torn
        // down, all choose and ready flags are cleared, the step's RTC commands are applied, and
        // the teacher returns to the middle.
        debateScene = "free_debate_wait_scene";

        // 0 matches no debater, so the speaker checks in speakVolume and praise sync stop matching
        // anyone.
        currentSpeechUid = 0;
        removeInteractPager();
        removeTeacherPager();
        resetStudentStatus();
        JSONArray rtcCommand = json.optJSONArray("rtcCommand");
        ArrayList<IRtcCommandState> rtcCommandState = getCommandList(rtcCommand);
        sendRtcCommand(rtcCommandState);
        // createTeacherPager only acts if the frame pager exists.
        createTeacherPager("middle");
    }

    /**
     * 教师总结陈词
     *
     * @param json
     */
    private void teacherSummaryScene(JSONObject json) {
        // Closes everything left from free debate, including both timers and the support panel. It
        // then applies the step's RTC commands, stores them in the scene, and asks for the team
        // result.
        debateScene = "teacher_summary_scene";
        currentSpeechUid = 0;

        // The end-of-free-debate hint may not have played yet, for example if free time never
        // reached zero on this client. It plays here in that case.
        if (!isShowFreeEndHint) {
            showFreeEndHint();
        }
        removeInteractPager();
        removeFreeDebatePager();
        removeTeacherPager();
        hideFreeCountDownTime();
        hideSupportAvatar();
        JSONArray rtcCommand = json.optJSONArray("rtcCommand");
        // The commands are stored in the scene as well as sent, so later code that re-sends the
        // scene commands uses this step's set.
        mDebateInformationEntity.getScene().setRtcCommand(getCommandList(rtcCommand));
        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
        resetStudentStatus();
        coreBusLog("19");
        // competeResultType leads to the debateResult H5 on success. The selfClose value 2 is not
        // used on that path.
        getDebateResult("competeResultType", 2);
    }


    /**
     * 隐藏支持方面板
     */
    private void hideSupportAvatar() {
        // Needs the frame pager. It is reached only from teacherSummaryScene.
        mGroupDebateFramePager.hideSupportAvatar();
    }

    /**
     * 学生总结陈词
     *
     * @param json
     */
    private void studentSummaryScene(JSONObject json) {
        // In the student summary every student speaks at once. The debater tiles are hidden, the
        // debate RTC room is left, and the summary is started with this student as speaker.
        debateScene = "student_summary_scene";
        showDebaters(false);
        // 结辩环节退出老师端拉流
        removeTeacherPager();
        // Leaving the target room here matches isJoinChannelRoom, which keeps
        // student_summary_scene out of the debate room.
        destroyChannelRoom();

        // Stores the all-users command object, which startStudentSummarySpeech hands to
        // handleAllCommand.
        JSONObject rtcCommandAll = json.optJSONObject("rtcCommandAll");
        mDebateInformationEntity.getScene().setRtcCommandAll(getCommandAll(rtcCommandAll));

        long startTimestamp = json.optLong("startTimestamp");
        mDebateInformationEntity.getScene().setStartTimestamp(startTimestamp);

        // Each student is their own speaker in this scene, so stage-related checks match myStuId.
        currentSpeechUid = myStuId;
        // 打点
        coreBusLog("21");
        // Reports summaryOnStage, starts the mySpeakSec countdown from startTimestamp and builds
        // the stage pager.
        startStudentSummarySpeech(myStuId);
    }

    /**
     * 自由辩论
     *
     * @param json
     */
    private void freeDebateScene(JSONObject json) {
        // Handles the start of a free-debate apply round. It ignores other debates, moves this
        // student off stage if they were speaking, and records the round start. When applySpeaker
        // is "all", it also records the start of the whole free debate. It then shows the apply
        // pager and total countdown only while free time remains.
        String interactionId = json.optString("interactionId");
        if (!mInteractionId.equals(interactionId)) {
            return;
        }
        // If this student was the one speaking and had clicked on the stage pager, the server gets
        // a freeOffStage report with the elapsed voice time.
        if (currentSpeechUid == myStuId) {

            loggerToDebug.d(TAG, "freeDebateScene    mDebateInteractPager=" + mDebateInteractPager);

            if (mDebateInteractPager != null && mDebateInteractPager.isClick()) {
                // 当前正在发言 切换到回到台下操作
                changeUserSpeakStatus("freeOffStage", null);
            }
        }
        // applySpeaker "all" marks the start of the whole free debate and fixes the base for every
        // later remaining-time calculation.
        String applySpeaker = json.optString("applySpeaker");
        long timeStamp = json.optLong("timeStamp");// 当前时间戳
        JSONArray rtcCommand = json.optJSONArray("rtcCommand");
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        if ("all".equals(applySpeaker)) {
            scene.setFreeDebateStartTimestamp(timeStamp);
            removeTeacherPager();
            coreBusLog("17");
        }
        // Every apply round restarts the step clock, whether or not it began the free debate.
        scene.setStartTimestamp(timeStamp);
        scene.setApplySpeaker(applySpeaker);
        debateScene = "free_debate_scene";

        // The grab_time log for the previous speaker ends before currentSpeechUid is cleared, so
        // it still carries that speaker's id.
        SpeechLogBridge.end(getClass(), mInteractionId,"L7_debate_competition","grab_time",currentSpeechUid);
        currentSpeechUid = 0;
        // 根据新指令同步rtc状态，并重置学生状态
        ArrayList<IRtcCommandState> rtcCommandState = getCommandList(rtcCommand);
        // The new RTC commands come first. clearStatus and resetStudentStatus then drop the old
        // countdown, pager, popups and choose flags.
        sendRtcCommand(rtcCommandState);
        clearStatus();
        resetStudentStatus();
        removeInteractPager();
        createTeacherPager("right");
        // Remaining time is freeDebateDuration minus the time since free debate began. For
        // example, with a duration of 300, a start of 1000 and a server time of 1120, 180 remains
        // and the pager appears.
        long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
        long totalTime = serveNowTime - mDebateInformationEntity.getScene().getFreeDebateStartTimestamp();
        long times = freeDebateDuration - totalTime;
        // Once free time is spent, only the end hint is shown. No apply pager or total countdown
        // is started.
        if (times < 0) {
            if (!isShowFreeEndHint) {
                showFreeEndHint();
            }
        } else {
            createFreeDebatePager();
            startFreeTotalCountDownTime();
        }
    }

    /**
     * 获取自由辩论剩余时间
     *
     * @return 返回剩余时间s
     */
    private long getFreeDebateRemain() {
        // Also stores the result in mFreeCountDownTime as a side effect, and callers rely on that
        // field afterwards.
        long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
        long totalTime = serveNowTime - mDebateInformationEntity.getScene().getFreeDebateStartTimestamp();
        // The result is negative once the free debate has overrun. startFreeTotalCountDownTime and
        // initSceneView both check it.
        mFreeCountDownTime = freeDebateDuration - totalTime;
        return mFreeCountDownTime;
    }

    /**
     * 启动自由辩论总时间
     */
    private void startFreeTotalCountDownTime() {
        // Already-visible free countdown means a timer is running, so a second handler is not
        // started. This call needs mGroupDebateFramePager to be non-null.
        if (mGroupDebateFramePager.isShowFreeCountDownTIme()) {
            return;
        }
        // Reloads the field from server time, so a restored session resumes with the correct
        // remaining time.
        mFreeCountDownTime = getFreeDebateRemain();
        // When time is already spent, 0 is shown once and no handler is created.
        if (mFreeCountDownTime < 0) {
            mFreeCountDownTime = 0;
            updateFreeCountDownTime();
            return;
        }
        // Each tick schedules the next one, decrements the counter and posts the new value. The
        // timer stops on the first tick that finds the counter below 0. For example, starting from
        // 2 the ticks show 1, 0 and -1, and the fourth tick stops.
        mFreeHandler = new Handler(LiveHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The end action only closes the apply pager and plays the hint if the session is
                // still in free_debate_scene.
                if (mFreeCountDownTime < 0) {
                    removeFreeDebatePlayTime();
                    if ("free_debate_scene".equals(debateScene)) {
                        LiveMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                removeFreeDebatePager();
                                if (!isShowFreeEndHint) {
                                    showFreeEndHint();
                                }
                            }
                        });
                    }
                } else {
                    // The next tick is scheduled before the counter changes, so
                    // removeFreeDebatePlayTime can always cancel it.
                    mFreeHandler.sendEmptyMessageDelayed(1, 1000);
                    mFreeCountDownTime--;
                    updateFreeCountDownTime();
                }
            }
        };
        // The first tick comes one second after start, so the starting value stays on screen for
        // that second.
        mFreeHandler.sendEmptyMessageDelayed(1, 1000);
    }


    /**
     * Shows the end tip, plays the end sound and sets the flag that stops this hint from
     * repeating.
     */
    private void showFreeEndHint() {
        addStartView("自由辩论结束");
        playLocationAudio(R.raw.wxlive_quality_free_debate_end);
        isShowFreeEndHint = true;
    }


    /**
     * 顺序发言
     *
     * @param json
     */
    private void interactScene(JSONObject json, String step) {
        // Handles the sequential wait, speak and evaluate steps, and a granted free-debate
        // speaker. It sets the scene, skips repeated messages for the same speaker and start time
        // unless in speak_scene, then updates the scene and speaker and runs the stage logic for
        // that scene.
        String interactionId = json.optString("interactionId");
        if (!mInteractionId.equals(interactionId)) {
            // 过滤其他辩论执行数据
            return;
        }
        // debateScene is set first so the duplicate check below can see whether the new step is
        // speak_scene.
        optTempDebateScene(step);
        long startTimestamp = json.optLong("startTimestamp");
        int stuId = json.optInt("stuId");
        JSONArray rtcCommand = json.optJSONArray("rtcCommand");
        // The same speaker and the same start timestamp mean a repeated step message. Only
        // speak_scene goes on, so the speak stage is re-run.
        if (stuId == currentSpeechUid && startTimestamp == mDebateInformationEntity.getScene().getStartTimestamp()) {
            loggerToDebug.d(TAG, "interactScene 是同一个人上台 return   stuId = " + stuId + " startTimestamp = " + startTimestamp + " debateScene = " + debateScene);
            if (!TextUtils.equals(debateScene, "speak_scene")) {
                return;
            }
        }
        // Runs before currentSpeechUid changes. The speakScene and evaluateScene branches work on
        // the speaker from before this message.
        changeDebateScene(step, startTimestamp, rtcCommand);
        // From here the new stuId is the speaker for countdowns, praise matching and volume
        // display.
        currentSpeechUid = stuId;
        clearStatus();
        // On the first wait, the rule countdown runs and the edit pager shows the rules. When that
        // countdown ends, startCountDownTime joins the room and calls waitStartSpeech. Later waits
        // go straight to changeWaitSpeechScene.
        if ("wait_speak_scene".equals(debateScene)) {
            isFirstWait = json.optBoolean("isFirstWait");
            if (isFirstWait) {
                startCountDownTime();
                if (mDebateRaceEditSpeakPager != null) {
                    mDebateRaceEditSpeakPager.showRule();
                }
            } else {
                changeWaitSpeechScene(stuId);
            }
        } else if ("speak_scene".equals(debateScene)) {
            SpeechLogBridge.start(getClass(), mInteractionId,"L7_debate_competition","order_time",currentSpeechUid);
            changeSpeechScene(stuId);
        } else if ("evaluate_scene".equals(debateScene)) {
            SpeechLogBridge.end(getClass(), mInteractionId,"L7_debate_competition","order_time",currentSpeechUid);
            changeEvaluateScene();
        } else if ("free_debate_speak_scene".equals(debateScene)) {

            // For the free-debate speaker, the stage starts only when the welcome tip ends, inside
            // addFreeDebateStartView.
            addFreeDebateStartView(stuId);
        }
    }

    /***
     * 等待发言环节
     * @param stuId
     */
    private void changeWaitSpeechScene(long stuId) {
        // Flags are reset before the scene commands are re-sent. Only the waiting speaker is then
        // marked ready on the stage pager, and only if that pager already exists.
        resetStudentStatus();
        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
        if (mDebateInteractPager != null) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
            userRtcStatus.setReadySpeak(true);
            mDebateInteractPager.changeWaitSpeechScene(userRtcStatus);
        }
    }

    /***
     * 发言环节
     * @param stuId
     */
    private void changeSpeechScene(long stuId) {
        // Logs step 13 with the speaker id and the on-stage operator before any state changes.
        JSONObject object = new JSONObject();
        try {
            object.put("userId", stuId);
            object.put("operate", getOperate());
            coreBusLog("13", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Forces this student's camera and microphone on if they are speaking. It does nothing for
        // other speakers.
        forceOpen(stuId);
        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
        setStudentChooseStatus(stuId);
        if (stuId == myStuId) {
            changeUserSpeakStatus(getOperate(), null);
        }
        // Takes the speaker's cached video view off their frame tile. invalidateView only puts it
        // back in wait_speak_scene or once they stop being the speaker.
        DebateRaceFrameStudentView studentView = getStudentView(stuId);
        if (studentView != null) {
            SurfaceTextureView targetTextureView = obtainSurfaceView(stuId);
            if (targetTextureView != null) {
                studentView.removeVideoView(targetTextureView);
            }
        }
        // The countdown length comes from singlePersonDuration, measured from the scene start
        // timestamp.
        startCountDownTime();
        // The stage pager is made here if the wait step did not make one, so the changeSpeechScene
        // call on the next line has a pager.
        if (mDebateInteractPager == null) {
            createInteractPager(stuId);
            createTeacherPager("right");
        }
        // Called on the pager that exists at this point, whether changeWaitSpeechScene or
        // createInteractPager built it.
        mDebateInteractPager.changeSpeechScene();
        invalidateView(stuId);
    }

    /**
     * 必须音视频开启
     */
    private void forceOpen(long stuId) {
        // Only the local student's devices can be forced. Other ids return straight away.
        if (stuId != myStuId) {
            return;
        }
        // A video or audio state of 0 or -1 is changed to 1, and each change is reported with
        // syncSelfRtc. Type 1 is video and 2 is audio.
        GroupClassUserRtcStatus representUserStatus = getUserRtcStatus(stuId);
        if (representUserStatus.getUserVideoState() == 0
                || representUserStatus.getUserVideoState() == -1) {
            representUserStatus.setUserVideoState(1);
            syncSelfRtc(1);
        }

        if (representUserStatus.getUserAudioState() == 0
                || representUserStatus.getUserAudioState() == -1) {
            representUserStatus.setUserAudioState(1);
            syncSelfRtc(2);
        }
    }

    /**
     * 评价环节
     */
    private void changeEvaluateScene() {
        // The stage pager switches to evaluation if it exists. The sound, tip and countdown run in
        // either case.
        if (mDebateInteractPager != null) {
            mDebateInteractPager.changeEvaluateScene();
        }

        String tips;
        // The speaker hears a different sound and sees a different tip from everyone else.
        if (currentSpeechUid == myStuId) {
            playLocationAudio(R.raw.wxlive_quality_debate_sound_canvass);
            tips = "评价环节给自己拉拉票吧";
        } else {
            playLocationAudio(R.raw.wxlive_quality_debate_sound_evaluate);
            tips = " 开始评价环节";
        }
        addStartView(tips);
        startCountDownTime();
    }

    /**
     * 根据后端返回 进行 临时环节赋值
     *
     * @param step
     */
    private void optTempDebateScene(String step) {
        // Only the four interactScene steps are mapped here. Any other step leaves debateScene
        // unchanged.
        if ("waitSpeakScene".equals(step)) {
            //顺序发言-等待发言
            debateScene = "wait_speak_scene";
        } else if ("speakScene".equals(step)) {
            //顺序发言-发言
            debateScene = "speak_scene";
        } else if ("evaluateScene".equals(step)) {
            //顺序发言-评价环节
            debateScene = "evaluate_scene";
        } else if ("freeDebateSpeakScene".equals(step)) {
            //自由辩论-发言
            debateScene = "free_debate_speak_scene";
        }
    }

    /**
     * 根据后端返回 进行 环节赋值
     *
     * @param step
     */
    private void changeDebateScene(String step, long startTimestamp, JSONArray rtcCommand) {
        // Sets debateScene and the scene's data for the step, with side effects per step. The wait
        // step starts the debate log, the speak step clears the previous speaker's ready flag, and
        // the evaluate step reports this student off stage if they were speaking. startTimestamp
        // is stored last.
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        if ("waitSpeakScene".equals(step)) {
            //顺序发言-等待发言
            debateScene = "wait_speak_scene";
            DebateRaceLog.startDebate(mLiveRoomProvider.getDLLogger(), mInteractionId);
            scene.setRtcCommand(getCommandList(rtcCommand));
        } else if ("speakScene".equals(step)) {
            //顺序发言-发言
            debateScene = "speak_scene";
            // currentSpeechUid still holds the speaker from the wait step here, so that student's
            // ready flag is cleared.
            getUserRtcStatus(currentSpeechUid).setReadySpeak(false);
            scene.setRtcCommand(getCommandList(rtcCommand));
            // If the edit pager is still up when speaking starts, the wait-countdown end that
            // would have removed it has not run. initChannelRoom closes the pager and joins the
            // debate room.
            if (mDebateRaceEditSpeakPager != null) {
                loggerToDebug.d(TAG, "changeDebateScene   增加异常处理流程 ");
                initChannelRoom();
            }
        } else if ("evaluateScene".equals(step)) {
            //顺序发言-评价环节
            debateScene = "evaluate_scene";
            if (mDebateInteractPager != null) {
                // This report happens before the new start timestamp is stored at the end of this
                // method. getDurationTime therefore measures voice time from the speak step's
                // start.
                if (currentSpeechUid == myStuId && mDebateInteractPager.isClick()) {
                    // 当前正在发言 切换到回到台下操作
                    changeUserSpeakStatus("orderOffStage", null);
                    // The same duration is logged as both start and end time values for the
                    // speak-finish click.
                    String startTime = String.valueOf(getDurationTime());
                    DebateLog.clickSpeakFinish(mLiveRoomProvider.getDLLogger(), startTime, startTime, "0");
                }
            }
        } else if ("freeDebateSpeakScene".equals(step)) {
            //自由辩论-发言
            debateScene = "free_debate_speak_scene";
            scene.setRtcCommand(getCommandList(rtcCommand));
        }
        loggerToDebug.d(TAG, "changeDebateScene     debateScene = " + debateScene);
        // The new step start goes into the scene only after the off-stage duration above has been
        // measured.
        scene.setStartTimestamp(startTimestamp);
    }

    /**
     * Shows a short voice-icon tip in the live_video region. The one-element array lets the
     * listener reach the pager created in the same expression, and the pager removes itself on
     * page end if it is still attached.
     */
    private void addStartView(String tips) {
        LiveViewRegion region = new LiveViewRegion("live_video");
        final TipsPager[] shownPager = new TipsPager[1];
        tipsPager = new TipsPager(mLiveRoomProvider, new TipsPagerListener() {
            @Override
            public void onPageEnd(String s) {
                if (shownPager[0] != null && shownPager[0].getParent() != null) {
                    mLiveRoomProvider.removeView(shownPager[0]);
                }
            }
        }, StatementsConfig.PAGE_INIT);
        shownPager[0] = tipsPager;
        tipsPager.showIconTips(tips, R.drawable.ic_livebasic_common_tips_voice);
        mLiveRoomProvider.addView(mDriver, tipsPager, "statements_view", region);
    }

    /**
     * Starts the stage for a granted free-debate speaker. If the speaker is this student,
     * freeOnStage is reported at once. A welcome tip then shows the speaker's short name and icon,
     * and when the tip ends the speaker's video leaves their tile and startSpeech runs, unless the
     * scene has changed.
     */
    private void addFreeDebateStartView(long stuId) {
        // The on-stage report is sent here rather than in startSpeech, because startSpeech reports
        // only in speak_scene.
        if (stuId == myStuId) {
            if ("free_debate_speak_scene".equals(debateScene)) {
                changeUserSpeakStatus(getOperate(), null);
            }
        }

        // The tip is added even when the honor data is missing. In that case the tip gets no text,
        // and its page end still starts the speech.
        LiveViewRegion region = new LiveViewRegion("live_video");
        final TipsPager[] shownPager = new TipsPager[1];
        tipsPager = new TipsPager(mLiveRoomProvider, new TipsPagerListener() {
            @Override
            public void onPageEnd(String s) {
                // If another step has arrived before the tip ends, the delayed stage start is
                // skipped.
                if ("free_debate_speak_scene".equals(debateScene)) {
                    DebateRaceFrameStudentView studentView = getStudentView(stuId);
                    if (studentView != null) {
                        SurfaceTextureView targetTextureView = obtainSurfaceView(stuId);
                        if (targetTextureView != null) {
                            studentView.removeVideoView(targetTextureView);
                        }
                    }

                    // Inside the listener, this.getClass() gives the anonymous listener's class,
                    // which is what is passed to SpeechLogBridge here.
                    SpeechLogBridge.start(this.getClass(), mInteractionId,"L7_debate_competition","grab_time",currentSpeechUid);
                    startSpeech(stuId);
                }
                if (shownPager[0] != null && shownPager[0].getParent() != null) {
                    mLiveRoomProvider.removeView(shownPager[0]);
                }
            }
        }, StatementsConfig.PAGE_INIT);
        shownPager[0] = tipsPager;
        // getShortName keeps the tail of the student name for the welcome text.
        GroupHonorStudent studentHonor = getUserRtcStatus(stuId).getGroupHonorStudent();
        if (studentHonor != null) {
            String s = "欢迎" + getShortName(studentHonor.getStuName()) + "发言";
            tipsPager.showOnlineIconTip(s, studentHonor.getIconUrl(), true);
        }
        mLiveRoomProvider.addView(mDriver, tipsPager, "statements_view", region);
    }

    /**
     * Clears the state left from the previous step: the step countdown, the free-debate apply
     * pager and any open popups or dialogs.
     */
    private void clearStatus() {
        hideCountDownTime();
        removeFreeDebatePager();
        dismissPopupWindow();
    }

    /**
     * 隐藏倒计时
     */
    public void hideCountDownTime() {
        // Stops the step timer and resets isStartCountDownTime before hiding the display, so a
        // later startCountDownTime can start again.
        removePlayTime();
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.controlCountDownTime(false);
        }
    }

    /**
     * Stops both the step timer and the free-debate timer, then hides the free countdown.
     */
    public void hideFreeCountDownTime() {
        removePlayTime();
        removeFreeDebatePlayTime();
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.controlFreeCountDownTime(false);
        }
    }

    /**
     * 业务同步状态
     *
     * @param json
     */
    private void businessSyncState(JSONObject json) {
        // Applies a business sync broadcast, chosen by its "operator" value. A missing required
        // int throws JSONException, which is printed, and the rest of the message is skipped.
        try {
            switch (json.optString("operator")) {
                // role: updates the PK bar from the positive and negative vote counts.
                case "role":// 支持方票数同步
                    int positiveNum = json.getInt("positiveNum");
                    int negativeNum = json.getInt("negativeNum");
                    updateProgress(positiveNum, negativeNum);
                    break;
                case "av":// 音视频同步
                    // av: updates another student's video (type 1) or audio state from the server.
                    // Updates about this student are ignored, since the local state is the source
                    // for them.
                    JSONObject avSwitch = json.optJSONObject("aVSwitch");
                    long stuId = avSwitch.optInt("stuId");
                    if (stuId == myStuId) {
                        return;
                    }
                    int type = avSwitch.optInt("type");
                    int status = avSwitch.optInt("status");
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(stuId);
                    if (type == 1) {
                        RtcStateUtils.setUserVideoState(status, userRtcStatus);
                    } else {
                        RtcStateUtils.setUserAudioState(status, userRtcStatus);
                    }
                    invalidateView(stuId);
                    break;
                // praise: animates only when the praised student is the current speaker.
                case "praise":// 点赞
                    int praiseNum = json.getInt("praiseNum");
                    int toStuId = json.getInt("toStuId");
                    if (currentSpeechUid == toStuId) {
                        praiseAnim(praiseNum);
                    }
                    break;
                case "evaluate":// 评价
                    // evaluate: passes the label counts to the stage pager, if one exists.
                    JSONObject evaluate = json.optJSONObject("evaluate");
                    if (mDebateInteractPager != null) {
                        mDebateInteractPager.updateLabels(evaluate);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the new praise total on the speaker's debater entity and runs the stage animation.
     */
    public void praiseAnim(int praiseNum) {
        DebaterEntity debaterEntity = getDebater(currentSpeechUid);
        if (debaterEntity != null) {
            debaterEntity.setPraiseNum(praiseNum);
        }
        if (mDebateInteractPager != null) {
            mDebateInteractPager.runPraiseAnim(praiseNum);
        }
    }

    /**
     * Marks the given student as chosen on both sides and redraws only that student's tile. The
     * whole step needs the frame pager.
     */
    private void setStudentChooseStatus(long stuId) {
        if (mGroupDebateFramePager != null) {
            setChoose(mDebateInformationEntity.getPositiveDebaters(), stuId);
            setChoose(mDebateInformationEntity.getNegativeDebaters(), stuId);
            DebateRaceFrameStudentView studentView = getStudentView(stuId);
            if (studentView != null) {
                studentView.invalidate();
            }
        }
    }

    /**
     * Loads the full debate state after the room join, and drives startup from the response. It
     * sets the scene, reports the foreground state, joins the debate room where allowed, builds
     * the frame pager, then shows the split-group H5 or the scene view, and sets up the PK bar.
     * Errors are only logged.
     */
    private void getDebateGroupInformation() {
        DebateInformationRequestParams debateInformationRequestParams = new DebateInformationRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        debateInformationRequestParams.setBizId(planInfo.getBizId());
        debateInformationRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        debateInformationRequestParams.setInteractionId(mInteractionId);
        debateInformationRequestParams.setPkId(mGroupClassShareData.getPkId());
        debateInformationRequestParams.setGroupId(mGroupClassShareData.getGroupId());
        debateInformationRequestParams.setStuId(myStuId);
        // Reads the rival group id from the shared group info, so that info must be loaded before
        // this request.
        debateInformationRequestParams.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        mDebateRaceHttpManager.getDebateGroupInformation(debateInformationRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                loggerToDebug.d(TAG, "getDebateGroupInformation onPmSuccess json = " + json.toString());
                // Replaces the whole entity, including scene, judge and debater lists, with the
                // server's current state.
                mDebateInformationEntity = JsonUtil.jsonToObject(json.toString(), DebateInformationEntity.class);
                loggerToDebug.d(TAG, "getDebateInformationSuccess scene == " + mDebateInformationEntity.getScene().toString());
                loggerToDebug.d(TAG, "getDebateInformationSuccess judge == " + mDebateInformationEntity.getJudge().toString());

                // metaDebater is seeded only once. A later matchDebater response replaces it
                // entirely.
                if (metaDebater == null) {
                    metaDebater = new JSONObject();
                    JSONArray positiveDebaters = json.optJSONArray("positiveDebaters");
                    JSONArray negativeDebaters = json.optJSONArray("negativeDebaters");
                    if (positiveDebaters == null) {
                        positiveDebaters = new JSONArray();
                    }
                    if (negativeDebaters == null) {
                        negativeDebaters = new JSONArray();
                    }
                    metaDebater.put("positiveDebaters", positiveDebaters);
                    metaDebater.put("negativeDebaters", negativeDebaters);
                }

                // debateScene must be set before switchBackStage and isJoinChannelRoom run,
                // because both depend on it.
                initScene();
                // Reports the foreground state (7) once the scene is known. switchBackStage does
                // nothing for non-debaters.
                switchBackStage(false, 7);
                if (isJoinChannelRoom()) {
                    joinChannelRoom();
                }
                // The frame pager must exist before initSceneView and initFrameBar, which both
                // draw into it.
                createFramePager();
                // While the split-group H5 is showing, the scene view waits. commonH5Observer
                // builds it when that page closes.
                if (isShowDivideGroupH5) {
                    startDivideGroupH5();
                } else {
                    initSceneView();
                }
                initFrameBar();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                loggerToDebug.d(TAG, "getDebateGroupInformation  onPmError = " + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                loggerToDebug.d(TAG, "getDebateGroupInformation  onFailure  error  = " + error.getMessage() + "  msg = " + msg);
            }
        });
    }


    /**
     * 初始化顶部框
     */
    private void initFrameBar() {
        // Sets the PK bar title, the side texts and the vote split from the entity. In the two
        // summary scenes it shows the winner. Otherwise it shows the support panel for role 1 or
        // 2, and neither for any other role.
        if (mDebateInformationEntity == null || mDebateInformationEntity.getTopic() == null || mGroupDebateFramePager == null) {
            return;
        }

        String title = mDebateInformationEntity.getTopic().getName();
        String leftTxt = mDebateInformationEntity.getTopic().getPositivePoint().getName();
        String rightTxt = mDebateInformationEntity.getTopic().getNegativePoint().getName();

        mGroupDebateFramePager.setPkProgressBarTitle(title);
        mGroupDebateFramePager.setPkProgressBarLeftText(leftTxt);
        mGroupDebateFramePager.setPkProgressBarRightText(rightTxt);

        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        //初始化权重
        updateProgress(scene.getPositiveVoteNum(), scene.getNegativeVoteNum());

        // The summary scenes come after the vote, so the winner replaces the support panel.
        if ("teacher_summary_scene".equals(debateScene)
                ||
                "student_summary_scene".equals(debateScene)
        ) {
            setWinner(scene.getWinner());
        } else {
            DebateJudgeEntity judge = mDebateInformationEntity.getJudge();
            if (judge.getRole() == 1) {
                mGroupDebateFramePager.showSupportAvatar(true);
            } else if (judge.getRole() == 2) {
                mGroupDebateFramePager.showSupportAvatar(false);
            }
        }
    }

    /***
     *
     *初始化辩论页面
     * @param page 打开空白页标题
     * @param h5Tag 打开空白页H5
     */
    private void loadCommonH5(String page, String h5Tag) {
        // Opens the shared debate H5 at the given page. The page is passed in the URL query and in
        // urlparmas, and the tag identifies which page later closes. extraUrlArgs carries the
        // topic, debaters, result and labels built at this moment.
        loggerToDebug.d(TAG, "loadCommonH5   page = " + page + "   h5Tag = " + h5Tag);
        String h5WebUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuDebateH5");
        JSONObject object = new JSONObject();
        try {
            object.put("h5Url", h5WebUrl + "?page=" + page);
            object.put("level", 300);
            object.put("pub", true);
            object.put("interactId", mInteractionId);
            object.put("hideBack", true);
            object.put("ratio", 3);
            object.put("h5Tag", h5Tag);
            JSONObject objectpara = new JSONObject();
            objectpara.put("page", page);
            object.put("urlparmas", objectpara);

            object.put("extraUrlArgs", getH5MatchDebateExtraJSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), object);
    }

    /**
     *  分组染色H5
     */
    private void startDivideGroupH5() {
        // Shows the split-group page once. Clearing the flag stops a later call from showing it
        // again.
        loadCommonH5("debateStart", "splitGroups");
        isShowDivideGroupH5 = false;
    }

    /**
     * 匹配辩手H5
     */
    private void matchDebaterH5(JSONObject jsonObject) {
        // metaDebater is replaced before the page loads, so the extra args built inside
        // loadCommonH5 carry the new debaters.
        metaDebater = jsonObject;
        loadCommonH5("matchDebater", "matchDebater");
    }

    /**
     * 辩论结果H5
     */
    private void startDebateResultH5() {
        loadCommonH5("debateResult", "debateResult");
    }

    /**
     * method is only logged. Every caller opens the same debateEnd page.
     */
    private void debateEndH5(String method) {
        loggerToDebug.d(TAG, "debateEndH5    method = " + method);
        loadCommonH5("debateEnd", "debateEnd");
    }

    /**
     * cp 学生端状态  /  环节 / 数据 同步赋值
     */
    private void initScene() {
        // Maps the server's step name to the local scene string. An unknown step leaves
        // debateScene unchanged.
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        switch (scene.getStep()) {
            case "selectScene":// 选择辩手
                debateScene = "select_scene";
                break;
            case "editSpeakScene":// 辩题预备环节
                debateScene = "edit_speak_scene";
                break;
            case "waitSpeakScene":// 顺序发言-等待发言
                debateScene = "wait_speak_scene";
                break;
            case "speakScene":// 顺序发言-发言
                debateScene = "speak_scene";
                break;
            case "evaluateScene":// 顺序发言-评价环节
                debateScene = "evaluate_scene";
                break;
            case "freeDebateWaitScene":// 自由辩论-等待发言
                debateScene = "free_debate_wait_scene";
                break;
            case "freeDebateScene":// 自由辩论-申请发言
                debateScene = "free_debate_scene";
                break;
            case "freeDebateSpeakScene":// 自由辩论-发言
                debateScene = "free_debate_speak_scene";
                break;
            case "teacherSummaryScene":// 教师总结陈词
                debateScene = "teacher_summary_scene";
                break;
            case "studentSummaryScene":// 学生总结陈词
                debateScene = "student_summary_scene";
                break;
        }
        loggerToDebug.d(TAG, "initScene     debateScene = " + debateScene);

    }

    /**
     * During select_scene, a server time earlier than the identity phase start means the
     * side-choosing phase is still running.
     */
    public void setSelectRoleScene() {
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        long serveNowTime = mDataStorage.getRoomData().getServeNowTime();
        if (serveNowTime < scene.getIdentityStartTimestamp()) {
            isSelectRoleScene = true;
        }
    }

    /**
     * Re-opens or closes the order_time log when a session is restored in the speak or evaluate
     * scene.
     */
    private void buryOrderTime() {
        if ("speak_scene".equals(debateScene)) {
            // 顺序发言-发言环节打点
            SpeechLogBridge.start(getClass(), mInteractionId, "L7_debate_competition","order_time",currentSpeechUid);
        } else if ("evaluate_scene".equals(debateScene)) {
            // 顺序发言-评价环节打点
            SpeechLogBridge.end(getClass(), mInteractionId, "L7_debate_competition", "order_time",currentSpeechUid);
        }
    }

    /**
     * Rebuilds the UI for the current scene from the stored scene entity, after startup or after
     * the split-group H5 closes. Each scene restores its own pagers, RTC commands, teacher
     * position and timers.
     */
    private void initSceneView() {
        DebateRecoverStatusEntity scene = mDebateInformationEntity.getScene();
        if ("select_scene".equals(debateScene)) {
            // 选择环节
            setSelectRoleScene();
            createSelectDebatePager();
        } else if ("edit_speak_scene".equals(debateScene)) {
            // 辩题预备环节
            createEditSpeakPager();
        } else if ("wait_speak_scene".equals(debateScene)) {
            // 顺序发言-等待发言
            isFirstWait = scene.isFirstWait();
            // On a restored wait, the waiting speaker comes from the scene, and the first-wait
            // flag (set from the scene just above) decides whether the start sound and logs run.
            currentSpeechUid = scene.getStuId();
            waitStartSpeech(currentSpeechUid);
        } else if ("speak_scene".equals(debateScene) || "evaluate_scene".equals(debateScene)) {
            // 顺序发言 发言  评价环节
            currentSpeechUid = scene.getStuId();
            // The speech log is restored before startSpeech, so it uses the restored speaker id.
            buryOrderTime();
            startSpeech(currentSpeechUid);
        } else if ("free_debate_wait_scene".equals(debateScene)) {
            // 自由辩论等待发言
            sendRtcCommand(scene.getRtcCommand());
            createTeacherPager("middle");
        } else if ("free_debate_scene".equals(debateScene)) {
            // The timer call goes first because it refreshes mFreeCountDownTime, which the check
            // below reads. If a free countdown is already showing, the field keeps its older
            // value.
            startFreeTotalCountDownTime();
            sendRtcCommand(scene.getRtcCommand());
            createTeacherPager("right");
            // Only time remaining above 0 brings back the apply pager. For example, a remaining
            // time of 0 shows the countdown but no pager.
            if (mFreeCountDownTime > 0) {
                // 自由辩论申请发言
                createFreeDebatePager();
            }
        } else if ("free_debate_speak_scene".equals(debateScene)) {
            // 自由辩论发言
            currentSpeechUid = scene.getStuId();
            // Restoring a free-debate speaker replays the welcome tip, whose page end starts the
            // stage.
            addFreeDebateStartView(currentSpeechUid);
            createTeacherPager("right");
            startFreeTotalCountDownTime();
        } else if ("teacher_summary_scene".equals(debateScene)) {
            // 教师总结陈词
            sendRtcCommand(scene.getRtcCommand());
            createTeacherPager("middle");
        } else if ("student_summary_scene".equals(debateScene)) {
            // 学生总结陈词
            currentSpeechUid = myStuId;
            SpeechLogBridge.start(getClass(), mInteractionId,"L7_debate_competition","summary_time",currentSpeechUid);
            startStudentSummarySpeech(myStuId);
        }
    }

    public void createTeacherPager(String position) {
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.createTeacherPager(position);
        }
    }

    public void removeTeacherPager() {
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.removeTeacherPager();
        }
    }


    /**
     * Reports the audio state (type 2) as soon as the local user joins.
     */
    @Override
    public void localUserJoinedWithUid(long rtcStuId) {
        syncSelfRtc(2);
    }

    /**
     * Redraws a debater's tile and, if they are speaking, their stage view, on the main thread.
     * The id may be a student or RTC id, and getDebaterStuId maps it to a student id, where 0
     * means not a debater and nothing is drawn. The cached video view is put back on the tile only
     * in wait_speak_scene or when the student is not the speaker.
     */
    private void invalidateView(final long rtcStuId) {
        if (mDebateInformationEntity == null) {
            return;
        }
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Resolved on the main thread, so the debater lists read here are the ones current
                // when the post runs.
                long stuId = getDebaterStuId(rtcStuId);
                if (stuId == 0) {
                    return;
                }
                SurfaceTextureView view = obtainSurfaceView(stuId);
                // The stage view is redrawn even when the tile has no video view yet.
                if (stuId == currentSpeechUid) {
                    // 更新舞台状态
                    if (mDebateInteractPager != null) {
                        StudentQualityView studentQualityView = mDebateInteractPager.getSpeechStudentView(stuId);
                        if (studentQualityView != null) {
                            studentQualityView.invalidate();
                        }
                    }
                }
                DebateRaceFrameStudentView frameStudentView = getStudentView(stuId);
                if (frameStudentView != null) {
                    if (view == null) {
                        return;
                    }
                    // The view is reattached only if the tile holds a different one.
                    if (!view.equals(frameStudentView.getVideoView())) {
                        // The speaker's video stays off their tile during speak and evaluate, so
                        // the stage pager can show it. During the wait it goes back on the tile.
                        if ("wait_speak_scene".equals(debateScene) || currentSpeechUid != stuId) {
                            frameStudentView.setVideoView(view);
                        }
                    }
                    frameStudentView.invalidate();
                }
            }
        });
    }

    /**
     * Asks the team server for its renderer view for this id.
     */
    private SurfaceView obtainRendererView(long rtcStuId) {
        return mTeamServer.obtainRendererView(rtcStuId);
    }

    /**
     * Returns the cached texture view for a student, creating it on first use when the team server
     * has a renderer for that id. Otherwise it returns null and caches nothing. The own stream
     * uses id 0 and others use their RTC uid cast to int. The crop rectangle spans the full frame
     * (0 to 1) with no mirroring.
     */
    public SurfaceTextureView obtainSurfaceView(long stuId) {
        SurfaceTextureView tempView = surfaceMap.get(stuId);
        // The cache is keyed by student id and never emptied here, so each student keeps one view
        // for the life of this object.
        if (tempView == null) {
            SurfaceView renderView = obtainRendererView(stuId);
            SurfaceTextureView targetView = null;
            // The renderer is only checked for existence here. Its frames reach the texture view
            // through RtcCutVideo, using the id set below.
            if (renderView != null) {
                targetView = new SurfaceTextureView(mContext);
            } else {
                return null;
            }
            surfaceMap.put(stuId, targetView);
            RectF rectF = new RectF();
            rectF.left = 0;
            rectF.right = 1;
            rectF.top = 0;
            rectF.bottom = 1;
            LiveSurfaceCreate create = null;
            // The local stream is addressed as 0, other students by their RTC uid.
            if (stuId == myStuId) {
                create = new LiveSurfaceCreate(0, rectF, 0);
            } else {
                create = new LiveSurfaceCreate((int) getDebaterRtcUid(stuId), rectF, 0);
            }
            targetView.setSurfaceCreate(create);
            tempView = targetView;
        }
        return tempView;
    }

    /**
     * Surface callback that starts native video cropping for one id into the given rectangle. A
     * null surface stops the previous one, and a size change is forwarded while a surface is held.
     */
    public class LiveSurfaceCreate implements SurfaceCreate {
        Surface mSurface;
        int id;
        RectF rectF;
        int isMirror;

        public LiveSurfaceCreate(int id, RectF rectF, int isMirror) {
            this.id = id;
            this.rectF = rectF;
            this.isMirror = isMirror;
        }

        @Override
        public void onCreate(Surface surface) {
            // A non-null surface starts rendering. A null one after an earlier surface stops that
            // surface and forgets it.
            if (surface != null) {
                mSurface = surface;
                RtcCutVideo.getInstance().javastart(surface, rectF.left, rectF.top, rectF.right, rectF.bottom, id, isMirror);
            } else if (mSurface != null) {
                RtcCutVideo.getInstance().javastop(mSurface, id);
                mSurface = null;
            }
        }

        /**
         * Size changes are forwarded only while a surface is active.
         */
        @Override
        public void onSizeChanged(int width, int height) {
            if (mSurface != null) {
                RtcCutVideo.getInstance().javaChangeRtmp(mSurface, id, width, height);
            }
        }
    }

    /**
     * 获取环节剩余时长
     *
     * @return
     */
    public long getRemainTime() {
        // Gives the seconds left in the current step: its configured length minus the time already
        // used. The length comes from the ctrlSecond config, or from the constructor values for
        // the edit and speak scenes. Scenes not listed give a length of 0. For example,
        // evaluateSec 30 with 12 used returns 18.
        int remain = 0;
        // If ctrlSecond cannot be parsed, the exception is printed and the length stays 0, so the
        // result is 0 or less.
        String ctrlSecondJson = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "ctrlSecond");
        try {
            JSONObject ctrlSecond = new JSONObject(ctrlSecondJson);
            switch (debateScene) {
                case "select_scene":
                    //选择环节时长 ，走多个时长配置
                    remain = isSelectRoleScene() ? ctrlSecond.optInt("selectPointSec") : ctrlSecond.optInt("selectIdentityTime");
                    break;
                case "edit_speak_scene":
                    //辩题预备环节时长
                    remain = editSpeakTime;
                    break;
                case "wait_speak_scene":
                    //规则展示环节时长
                    remain = ctrlSecond.optInt("seeRuleSec");
                    break;
                case "evaluate_scene":
                    //评价环节时长
                    remain = ctrlSecond.optInt("evaluateSec");
                    break;
                case "free_debate_speak_scene":
                    //自由辩论发言者时长
                    remain = ctrlSecond.optInt("applySpeakTimeoutSec");
                    break;
                case "student_summary_scene":
                    //学生总结陈词时长
                    remain = ctrlSecond.optInt("mySpeakSec");
                    break;
                case "speak_scene":
                    remain = singlePersonDuration;
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A negative elapsed time counts as 0, so the full length is returned when the server time
        // is before the step start.
        long durationTime = getDurationTime();
        return remain - (durationTime >= 0 ? durationTime : 0);
    }

    /**
     * 获取环节使用时长
     *
     * @return
     */
    public long getDurationTime() {
        // Gives the time since the current phase began, measured against server time. Scenes not
        // listed, such as the free-debate and teacher-summary scenes, keep a start of 0, so the
        // raw server time is returned.
        long roomServeNow = 0;
        long scenePhaseTime = 0;
        long startTimestamp = 0;
        switch (debateScene) {
            case "select_scene":
                // In select_scene, the side phase or a role of 0 measures from the step start.
                // Otherwise the identity phase start is used, so the second select countdown
                // measures its own phase.
                if (mDebateInformationEntity.getJudge().getRole() == 0 || isSelectRoleScene()) {
                    startTimestamp = mDebateInformationEntity.getScene().getStartTimestamp();
                } else {
                    startTimestamp = mDebateInformationEntity.getScene().getIdentityStartTimestamp();
                }
                break;
            case "edit_speak_scene":
            case "speak_scene":
            case "evaluate_scene":
            case "free_debate_speak_scene":
            case "wait_speak_scene":
            case "student_summary_scene":
            case "result_scene":
                startTimestamp = mDebateInformationEntity.getScene().getStartTimestamp();
                break;
        }
        // Both timestamps are server values, so device clock differences do not affect the result.
        roomServeNow = mDataStorage.getRoomData().getServeNowTime();
        scenePhaseTime = roomServeNow - startTimestamp;
        return scenePhaseTime;
    }

    /**
     * 汇报发言内容
     *
     * @param isClick true 表明点击传送按钮
     */
    public void reportSpeakContent(boolean isClick) {
        // Submits the student's prepared argument, from a click or from the edit countdown ending.
        // It logs the argument, fill status, click flag and elapsed time, then posts the argument
        // with its length and identity. On success it marks the pager ready and saves the argument
        // as done in the judge entity. The edit pager must exist.
        final String conent = mDebateRaceEditSpeakPager.getArgument();
        String colorblind = mDebateRaceEditSpeakPager.isWrite();
        String startTime = String.valueOf(getDurationTime());
        DebateLog.clickReady(mLiveRoomProvider.getDLLogger(),conent, colorblind, isClick ? "1" : "0", startTime);
        ReportSpeakContentRequestParams reportSpeakContentRequestParams = new ReportSpeakContentRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        reportSpeakContentRequestParams.setBizId(planInfo.getBizId());
        reportSpeakContentRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        reportSpeakContentRequestParams.setInteractionId(mInteractionId);
        reportSpeakContentRequestParams.setPkId(mGroupClassShareData.getPkId());
        reportSpeakContentRequestParams.setStuId(myStuId);
        reportSpeakContentRequestParams.setStuArgument(conent);
        reportSpeakContentRequestParams.setStuArgumentNum(mDebateRaceEditSpeakPager.getArgumentSize());
        reportSpeakContentRequestParams.setIdentity(mDebateInformationEntity.getJudge().getIdentity());
        mDebateRaceHttpManager.reportSpeakContent(reportSpeakContentRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // Core-bus step 10 is only logged for a manual submit, not for an auto-submit.
                if (isClick){
                    coreBusLog("10");
                }
                readySuccess();
                mDebateInformationEntity.getJudge().setStuArgument(conent);
                mDebateInformationEntity.getJudge().setPrepareDone(true);
            }
        });
    }


    /**
     * 台上台下状态上报
     *
     * @param operator :orderOnStage    :orderOffStage
     */
    public void changeUserSpeakStatus(String operator, ReportSuccessListener reportSuccessListener) {
        // Reports moving on or off stage with the full class and group context. Off-stage
        // operators also carry voiceTime, the elapsed phase time from getDurationTime cast to int.
        // The listener runs only on success.
        RaceStatusChangeRequestParams raceStatusChangeRequestParams = new RaceStatusChangeRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        CourseInfoProxy course = mDataStorage.getCourseInfo();
        raceStatusChangeRequestParams.setBizId(planInfo.getBizId());
        raceStatusChangeRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        raceStatusChangeRequestParams.setInteractionId(mInteractionId);
        raceStatusChangeRequestParams.setClassId(course.getClassId());
        raceStatusChangeRequestParams.setPkId(mGroupClassShareData.getPkId());
        raceStatusChangeRequestParams.setGroupId(mGroupClassShareData.getGroupId());
        raceStatusChangeRequestParams.setCourseId(course.getCourseId());
        raceStatusChangeRequestParams.setRivalGroupId(mGroupClassShareData.getGroupInfo().getRival().getGroupId());
        raceStatusChangeRequestParams.setOperator(operator);
        raceStatusChangeRequestParams.setStuId(myStuId);
        raceStatusChangeRequestParams.setIdentity(mDebateInformationEntity.getJudge().getIdentity());
        // On-stage operators carry no voice time.
        if ("orderOffStage".equals(operator) || "freeOffStage".equals(operator) || "summaryOffStage".equals(operator)) {
            int voiceTime = (int) getDurationTime();
            raceStatusChangeRequestParams.setVoiceTime(voiceTime);
        }
        mDebateRaceHttpManager.userSpeakStatus(raceStatusChangeRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (reportSuccessListener != null) {
                    reportSuccessListener.reportSuccess(responseEntity);
                }
            }
        });
    }

    private void readySuccess() {
        if (mDebateRaceEditSpeakPager != null) {
            mDebateRaceEditSpeakPager.readySuccess();
        }
    }

    /**
     * 点赞
     *
     * @param praiseCount
     */
    public void reportPraiseNum(int praiseCount, ReportSuccessListener reportSuccessListener) {
        // Praise report for the current speaker. The count goes in the praise field only.
        reportRoleAndPraiseAndLabelAndStateData("reportPraise", 0, 0, praiseCount, null, null, reportSuccessListener);
    }

    /**
     * 角色上报
     *
     * @param role
     */
    public void reportRoleData(int role, ReportSuccessListener reportSuccessListener) {
        // Support-side report. On success the support panel switches: role 1 shows one side, any
        // other role the other.
        reportRoleAndPraiseAndLabelAndStateData("reportRole", 0, role, 0, null, null, reportSuccessListener);
    }

    /**
     * 音视频上报
     *
     * @param avSwitch
     */
    public void reportAudioVideoData(final RoleRequestParams.AVSwitch avSwitch, ReportSuccessListener reportSuccessListener) {
        // Only debaters report audio and video state. For anyone else this returns without a
        // request.
        DebaterEntity selfEntity = getDebater(myStuId);
        if (selfEntity == null) {
            return;
        }
        reportRoleAndPraiseAndLabelAndStateData("reportAV", 0, 0, 0, avSwitch, null, reportSuccessListener);
    }

    /**
     * 辩手打标
     *
     * @param evaluate
     */
    public void reportEvaluateData(Map<Integer, Integer> evaluate, ReportSuccessListener reportSuccessListener) {
        // Label counts for the current speaker.
        reportRoleAndPraiseAndLabelAndStateData("reportEvaluate", 0, 0, 0, null, evaluate, reportSuccessListener);
    }

    /**
     * Shared sender for role, praise, audio/video and evaluate reports on one endpoint. The
     * operator decides which single optional field is filled. The target is always the current
     * speaker, and status goes in the other-id field (every caller here passes 0).
     */
    private void reportRoleAndPraiseAndLabelAndStateData(String operator, int status, int role, int praiseCount, final RoleRequestParams.AVSwitch avSwitch, Map<Integer, Integer> evaluate, ReportSuccessListener reportSuccessListener) {
        RoleRequestParams roleRequestParams = new RoleRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        roleRequestParams.setBizId(planInfo.getBizId());
        roleRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        roleRequestParams.setInteractionId(mInteractionId);
        roleRequestParams.setPkId(mGroupClassShareData.getPkId());
        roleRequestParams.setStuId(myStuId);
        roleRequestParams.setToStuId(currentSpeechUid);
        roleRequestParams.setOperator(operator);
        roleRequestParams.setOtherId(status);
        if (operator.equals("reportRole")) {
            roleRequestParams.setRole(role);
        }
        if (operator.equals("reportPraise")) {
            roleRequestParams.setPraiseNum(praiseCount);
        }
        if (operator.equals("reportAV")) {
            roleRequestParams.setAvSwitch(avSwitch);
        }
        if (operator.equals("reportEvaluate")) {
            roleRequestParams.setEvaluate(evaluate);
        }
        mDebateRaceHttpManager.reportRoleAndPraiseAndLabelAndStateData(roleRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject responseObj = (JSONObject) responseEntity.getJsonObject();
                if (responseObj != null) {
                    loggerToDebug.d(TAG, "reportRoleAndPraiseAndLabelAndStateData 上报成功  responseEntity = " + responseObj.toString());
                }
                if (reportSuccessListener != null) {
                    reportSuccessListener.reportSuccess(responseEntity);
                }
                // The support panel only changes after a successful reportRole.
                if (mGroupDebateFramePager != null) {
                    if (TextUtils.equals(operator, "reportRole")) {
                        mGroupDebateFramePager.showSupportAvatar(role == 1 ? true : false);
                    }
                }
            }
        });
    }

    /**
     * 请求选择身份
     *
     * @param role
     * @param reportSuccessListener
     */
    public void reportSelectRoleData(int role, ReportSuccessListener reportSuccessListener) {
        // Submits the identity choice with the device state. Camera and mic each report 2 when the
        // device is missing, 3 when present but in state 0, and 1 otherwise. The listener is
        // called without a null check, so callers must pass one.
        SelectorRoleRequestParams requestSelectRoleParams = new SelectorRoleRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        requestSelectRoleParams.setBizId(planInfo.getBizId());
        requestSelectRoleParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        requestSelectRoleParams.setInteractionId(mInteractionId);
        requestSelectRoleParams.setPkId(mGroupClassShareData.getPkId());
        requestSelectRoleParams.setStuId(myStuId);
        requestSelectRoleParams.setIdentity(role);
        // Device state is read from this student's own RTC status at call time.
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        // 设备信息
        if (!userRtcStatus.hasCamera()) {
            requestSelectRoleParams.setCameraStatus(2);
        } else {
            if (userRtcStatus.getUserVideoState() == 0) {
                requestSelectRoleParams.setCameraStatus(3);
            } else {
                requestSelectRoleParams.setCameraStatus(1);
            }
        }

        // Same three-way mapping for the microphone as for the camera.
        if (!userRtcStatus.hasMic()) {
            requestSelectRoleParams.setMicStatus(2);
        } else {
            if (userRtcStatus.getUserAudioState() == 0) {
                requestSelectRoleParams.setMicStatus(3);
            } else {
                requestSelectRoleParams.setMicStatus(1);
            }
        }
        mDebateRaceHttpManager.reportSelectRoleData(requestSelectRoleParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                reportSuccessListener.reportSuccess(responseEntity);
            }
        });
    }

    /**
     * 启动倒计时  动画
     */
    public synchronized void startCountDownTime() {
        // Starts the step countdown from getRemainTime, unless the time is negative or a countdown
        // is already running. Each tick schedules the next tick, decrements and updates the
        // display. At 0 the end action runs on the main thread: edit auto-submits, the first wait
        // joins the room and starts the speaker wait, and select advances its phase. For example,
        // 3 shows 2, 1 and 0, and the fourth tick ends the countdown.
        mCountDownTime = getRemainTime();
        // A remaining time of exactly 0 still starts a countdown, whose first tick runs the end
        // action.
        if (mCountDownTime < 0 || isStartCountDownTime) {
            loggerToDebug.d(TAG, "startCountDownTime return  mCountDownTime = " + mCountDownTime + "  isStartCountDownTime = " + isStartCountDownTime);
            return;
        }
        // Marked running before the handler exists. removePlayTime resets this flag so the next
        // step can start.
        isStartCountDownTime = true;
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.controlCountDownTime(true);
        }

        // A new handler replaces the old one. Ticks still queued on the old one are only cleared
        // if removePlayTime ran first.
        mChildHandler = new Handler(LiveHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The end action hides the countdown first. That resets isStartCountDownTime, so
                // startCountDownTime can run again for the next phase.
                if (mCountDownTime == 0) {
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideCountDownTime();
                            if ("edit_speak_scene".equals(debateScene)) {
                                editCountDown();
                            } else if ("wait_speak_scene".equals(debateScene) && isFirstWait) {
                                // This is the first-wait path. The rule countdown has ended, so
                                // the edit pager closes, the debate room is joined, the frame
                                // debaters are set up and the first speaker waits.
                                loggerToDebug.d(TAG, "handleMessage 等待上台");
                                removeEditPager();
                                joinChannelRoom();
                                if (mGroupDebateFramePager != null) {
                                    mGroupDebateFramePager.initDebateData();
                                }
                                waitStartSpeech(currentSpeechUid);
                            } else if ("select_scene".equals(debateScene)) {
                                // Ends one of the two select phases. selectCountDown decides which
                                // one.
                                selectCountDown();
                            }
                        }
                    });
                } else if (mCountDownTime == 10) {
                    // With 10 seconds left in edit_speak_scene, the edit pager plays its
                    // animation. The countdown then continues as on any other tick.
                    if ("edit_speak_scene".equals(debateScene)) {
                        if (mDebateRaceEditSpeakPager != null) {
                            mDebateRaceEditSpeakPager.playAnim();
                        }
                    }
                    mChildHandler.sendEmptyMessageDelayed(1, 1000);
                    mCountDownTime--;
                    updateShowPlayTime();
                } else {
                    // The next tick is scheduled before the decrement, so removePlayTime can
                    // always cancel it.
                    mChildHandler.sendEmptyMessageDelayed(1, 1000);
                    mCountDownTime--;
                    updateShowPlayTime();
                }
            }
        };
        // First tick after one second, so the starting value stays visible for that second.
        mChildHandler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Runs when a select countdown ends. After the side phase it makes sure a side is set, shows
     * it, opens identity choice and restarts the countdown for the identity phase. After the
     * identity phase it locks the choice and announces the result: identity 0 submits identity 2
     * and becomes judge, identity 1 becomes a debater candidate, and any other value is announced
     * as judge.
     */
    private void selectCountDown() {
        DebateJudgeEntity judge = mDebateInformationEntity.getJudge();

        // Clearing the flag first makes getRemainTime and getDurationTime use the identity phase's
        // length and start when the countdown restarts.
        if (isSelectRoleScene()) {
            isSelectRoleScene = false;
            // With no side picked, reporting role 0 lets the server assign a side, which is read
            // back from the response's "role".
            if (judge.getRole() == 0) {
                // The countdown restarts only after the server answers, so the assigned role is
                // known before the identity phase.
                reportRoleData(0, new ReportSuccessListener() {
                    @Override
                    public void reportSuccess(ResponseEntity responseEntity) {
                        JSONObject json = (JSONObject) responseEntity.getJsonObject();
                        judge.setRole(json.optInt("role"));
                        addStartView(judge.getRole() == 1 ? "支持蓝队" : "支持黄队");
                        if (mDebateRaceSelectPager != null) {
                            mDebateRaceSelectPager.showSelectIdentity();
                        }
                        startCountDownTime();
                    }
                });
            } else {
                // A side was already picked, so the identity phase starts without a request.
                addStartView(judge.getRole() == 1 ? "支持蓝队" : "支持黄队");
                if (mDebateRaceSelectPager != null) {
                    mDebateRaceSelectPager.showSelectIdentity();
                }
                startCountDownTime();
            }
        } else {
            //自动选择身份
            if (mDebateRaceSelectPager != null) {
                // Stops further identity changes before the final identity is resolved.
                mDebateRaceSelectPager.forbidSelectIdentity();
                // A student who never chose an identity is submitted as identity 2 and gets the
                // judge message.
                if (judge.getIdentity() == 0) {
                    reportSelectRoleData(2, new ReportSuccessListener() {
                        @Override
                        public void reportSuccess(ResponseEntity responseEntity) {
                            mDebateRaceSelectPager.selectJudge();
                            playLocationAudio(R.raw.wxlive_quality_debate_congratulation_judge);
                            mDebateRaceSelectPager.showNoHandSpeakTripsPage("恭喜你成为评委", "");
                        }
                    });
                } else if (judge.getIdentity() == 1) {
                    // Identity 1 is told they are a debater candidate. No request is sent.
                    playLocationAudio(R.raw.wxlive_quality_debate_congratulation_debater);
                    mDebateRaceSelectPager.showNoHandSpeakTripsPage("恭喜你进入辩手候选", "");
                } else {
                    // Any other identity value gets the judge sound and message.
                    playLocationAudio(R.raw.wxlive_quality_debate_congratulation_judge);
                    mDebateRaceSelectPager.showNoHandSpeakTripsPage("恭喜你成为评委", "");
                }
            }
        }

    }

    /**
     * True during the side-choosing part of select_scene.
     */
    public boolean isSelectRoleScene() {
        return isSelectRoleScene;
    }

    /**
     * When the edit countdown ends and the argument was not submitted, it is submitted
     * automatically, with the click flag false.
     */
    private void editCountDown() {
        if (mDebateRaceEditSpeakPager != null) {
            boolean ready = mDebateRaceEditSpeakPager.isReady();
            if (!ready) {
                reportSpeakContent(false);
            }
        }
    }

    /**
     * Posts the current step countdown to the main thread. In free_debate_speak_scene the value
     * goes to the stage pager, and in all other scenes to the frame pager.
     */
    private void updateShowPlayTime() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("free_debate_speak_scene".equals(debateScene)) {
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

    /**
     * Posts the free-debate total time to the frame pager on the main thread.
     */
    private void updateFreeCountDownTime() {
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupDebateFramePager != null) {
                    mGroupDebateFramePager.setFreeCountDownTime((int) mFreeCountDownTime);
                }
            }
        });
    }

    /**
     * 移除定时器
     */
    public void removePlayTime() {
        // The running flag is reset only if a handler was ever created.
        if (mChildHandler != null) {
            isStartCountDownTime = false;
            mChildHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 移除自由辩论倒计时
     */
    public void removeFreeDebatePlayTime() {
        // Cancels every pending free-debate tick. The handler object is kept.
        if (mFreeHandler != null) {
            mFreeHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 操作  台上 台下
     *
     * @return
     */
    private String getOperate() {
        // Picks the on-stage operator for the scene: freeOnStage in free-debate speak,
        // summaryOnStage in student summary, and orderOnStage otherwise.
        String operate = "orderOnStage";
        if ("speak_scene".equals(debateScene)) {
            operate = "orderOnStage";
        } else if ("free_debate_speak_scene".equals(debateScene)) {
            operate = "freeOnStage";
        } else if ("student_summary_scene".equals(debateScene)) {
            operate = "summaryOnStage";
        } else {
            operate = "orderOnStage";
        }
        return operate;
    }


    /**
     * 辩论赛环节（等待发言）执行前置动作完毕 - 上台操作
     * <p>
     * 应该先创建互动区域讲话动画  移除等待上台的 之后开始倒计时
     */
    public void startSpeech(final long stuId) {
        // 0 means no speaker, for example a scene restored without a student id, so nothing is
        // started.
        if (stuId == 0) {
            return;
        }
        // Takes a speaker on stage. Devices are forced on for the local speaker, the scene's RTC
        // commands apply, and the tile is redrawn and marked chosen. In speak_scene the local
        // speaker reports on stage. Then the countdown, stage pager and right-side teacher pager
        // start.
        forceOpen(stuId);
        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
        invalidateView(stuId);
        setStudentChooseStatus(stuId);
        // Only speak_scene reports here. A free-debate speaker already reported in
        // addFreeDebateStartView.
        if (stuId == myStuId) {
            if ("speak_scene".equals(debateScene)) {
                changeUserSpeakStatus(getOperate(), null);
            }
        }
        // Starts the countdown, unless one is already running.
        startCountDownTime();
        createInteractPager(stuId);
        createTeacherPager("right");
    }

    /**
     * 辩论赛环节（学生总结陈词）执行前置动作完毕 - 上台操作
     *
     */
    public void startStudentSummarySpeech(final long stuId) {
        // The summary uses the all-users command set rather than the per-step list, so every
        // stream is set in one call.
        if (mTeamServer != null) {
            mTeamServer.handleAllCommand(mDebateInformationEntity.getScene().getRtcCommandAll());
        }
        invalidateView(stuId);
        // getOperate gives summaryOnStage here, since debateScene is student_summary_scene at this
        // point.
        changeUserSpeakStatus(getOperate(), null);
        startCountDownTime();
        createInteractPager(stuId);
        createTeacherPager("right");

        // 音效 文案播报
        playLocationAudio(R.raw.wxlive_quality_debate_summary);
        addStartView("请辩手和评委进行发言总结");
    }

    /**
     * 辩论赛环节（等待发言）执行前置动作完毕 - 等待上台操作
     * <p>
     * 应该先创建互动区域讲话动画  移除等待上台的 之后开始倒计时
     *
     */
    private void waitStartSpeech(long currentSpeechUid) {
        // The parameter shadows the field, so the assignment goes through this.
        this.currentSpeechUid = currentSpeechUid;
        // Logging and the start sound happen only on the first wait, not on later speaker changes.
        if (isFirstWait) {
            // 打点
            coreBusWaitLog();
        }
        // The scene's commands apply before the speaker is marked ready and the stage pager is
        // built.
        sendRtcCommand(mDebateInformationEntity.getScene().getRtcCommand());
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(currentSpeechUid);
        userRtcStatus.setReadySpeak(true);// 设置当前角色 状态为等待发言
        createInteractPager(currentSpeechUid);
        createTeacherPager("right");
        if (isFirstWait) {
            playLocationAudio(R.raw.wxlive_quality_debate_debate_race_start);
            addStartView("辩论赛开始");
        }
    }

    /**
     * Does nothing before the team server exists.
     */
    private void sendRtcCommand(ArrayList<IRtcCommandState> rtcCommandState) {
        if (mTeamServer != null) {
            mTeamServer.handleCommand(rtcCommandState);
        }
    }

    /**
     * Plain text built by the last initTextConfig call. Each call starts a new builder.
     */
    private StringBuilder allText;

    /**
     * Splits marked-up text into plain text and answer ranges at every '{' or '}'; other
     * characters, periods included, stay in allText. A piece that starts with "0|" or "1|" and is
     * longer than two characters loses that prefix, and its span in allText becomes an AnswerRange.
     * Example:
     * "a{0|bc}d" splits into "a", "0|bc" and "d". That gives allText "abcd" and one range from 1
     * to 3.
     */
    private void initTextConfig(String content) {
        // The shared range list is cleared, so ranges from an earlier call are lost.
        answerRangeList.clear();
        allText = new StringBuilder();
        Pattern pattern = Pattern.compile("[{}]");
        // Splitting on braces drops the braces themselves. Text outside a marked piece comes
        // through unchanged.
        String[] sp = pattern.split(content);
        int begin = 0;
        for (int i = 0; i < sp.length; i++) {
            String str = sp[i];
            // 以 "0|" 或 "1|" 开头的片段记为答案区间
            if (!TextUtils.isEmpty(str) && str.length() > 2 && (str.startsWith("0|") || str.startsWith("1|"))) {
                str = str.substring(2);
                answerRangeList.add(new AnswerRange(begin, begin + str.length()));
            }
            // begin advances by the stripped length, so every range indexes into allText and not
            // into the marked-up source.
            begin = begin + str.length();
            allText.append(str);
        }
    }

    /**
     * Parses the content again on every call and returns only the plain text.
     */
    public String getAllText(String content) {
        initTextConfig(content);
        return allText.toString();
    }

    /**
     * Parses the content again and returns the shared list, which the next parse clears.
     */
    public ArrayList<AnswerRange> getAnswerRange(String content) {
        initTextConfig(content);
        return answerRangeList;
    }

    /**
     * 获取学生view 自带model
     *
     * @param rtcStuId
     * @return
     */
    public DebateRaceFrameStudentView getStudentView(long rtcStuId) {
        // Returns null until the frame pager exists. Callers check for null.
        if (mGroupDebateFramePager != null) {
            return mGroupDebateFramePager.getStudentView(rtcStuId);
        }
        return null;
    }

    /**
     * Created on first playAudio. closeAudio releases it but keeps the reference.
     */
    private AudioPlayerManager audioPlayerManager;

    public void playAudio(String audioPath) {
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayerManager.get(mContext);
        }
        // The completion callback does nothing.
        audioPlayerManager.start(audioPath, new PlayerCallback() {
            @Override
            public void onCompletion(Object answer, AudioPlayerManager apManager) {
            }
        });
    }

    /**
     * Pauses, then releases the manager, if one was created.
     */
    public void closeAudio() {
        if (audioPlayerManager != null) {
            audioPlayerManager.pause();
            audioPlayerManager.release();
        }
    }

    public void playLocationAudio(int res) {
        // The previous clip stops first, so at most one local clip plays at a time through this
        // pool.
        closeLocationAudio();
        soundResultTask = new LiveSoundPool.SoundPlayTask(res, 1.0F, false);
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        LiveSoundPool.play(mContext, liveSoundPool, soundResultTask);
    }

    public void closeLocationAudio() {
        // Stops only when both a clip and a pool exist.
        if (soundResultTask != null && liveSoundPool != null) {
            liveSoundPool.stop(soundResultTask);
        }
    }

    /**
     * 发送指令 使得rtc流状态 同步
     *
     * @param viewType
     * @param stuId
     */
    @Override
    public void invalidate(ViewType viewType, long stuId) {
        //视频状态变化时打点
        if (ViewType.VIDEO.equals(viewType)) {
            // A video state change for another debater writes the duel-success log with the time
            // since the first wait.
            coreBusDebateSuccessLog(stuId);
        }
        // Every change redraws the affected tile.
        invalidateView(stuId);
    }

    /**
     * 展示音量
     *
     * @param rtcId
     * @param volume
     */
    @Override
    public void speakVolume(long rtcId, final int volume) {
        // rtcId is compared directly with the speaker's student id. Only a match sends the volume
        // to the stage view, on the main thread.
        if (rtcId == currentSpeechUid) {
            if (mDebateInteractPager != null) {
                final StudentQualityView studentQualityView = mDebateInteractPager.getSpeechStudentView(rtcId);
                if (studentQualityView != null) {
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            studentQualityView.reportAudioVolumeOfSpeaker(volume);
                        }
                    });
                }
            }
        }
    }

    /**
     * rtc房间加入成功后初始化
     *
     * @param roomId
     */
    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, final int roomId) {
        // Called once the base room is joined. Reading group info and fetching the debate state
        // happen on the main thread, because they build views.
        loggerToDebug.d(TAG, "rtcRoomJoinOnSuccess  roomId = " + roomId);
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Refreshes the group info before getDebateGroupInformation reads the rival group
                // id from it.
                mGroupsInfo = mGroupClassShareData.getGroupInfo();
                getDebateGroupInformation();
            }
        });
    }

    /**
     * Callback for report requests. Callers here invoke it only on success.
     */
    public interface ReportSuccessListener {
        void reportSuccess(ResponseEntity responseEntity);
    }


    /**
     * 上台倒计时 等待开启的打点
     */
    public void coreBusWaitLog() {
        // Logs step 11 for each other debater in the cached map, then starts the clock used by
        // coreBusDebateSuccessLog.
        for (Map.Entry<Long, DebaterEntity> entry : debaterMap.entrySet()) {
            if (entry.getKey() != myStuId) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", String.valueOf(entry.getKey()));
                    coreBusLog("11", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Wall-clock time, not server time. It is compared only with later
        // System.currentTimeMillis values.
        firstDebateTime = System.currentTimeMillis();
    }

    /**
     * 辩手对战成功打卡
     */
    public void coreBusDebateSuccessLog(long stuId) {
        // The id may be a student or RTC id. Unknown ids resolve to 0, which still passes the
        // check against myStuId.
        long targetStuId = getDebaterStuId(stuId);
        // Logs only after the first wait has set the clock, and only for other students.
        if (firstDebateTime != 0 && targetStuId != myStuId) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - firstDebateTime;
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", targetStuId);
                CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, "12", "debate_race",String.valueOf(duration),jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Core-bus log with just the step, under the debate_race tag.
     */
    public void coreBusLog(String step) {
        CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, step, "debate_race");
    }

    /**
     * Core-bus log that adds a JSON detail string, usually holding a userId.
     */
    private void coreBusLog(String step, String stuId) {
        CoreBusLog.coreBusLog(mLiveRoomProvider.getDLLogger(), mInteractionId, step, "debate_race",stuId);

    }

    /**
     * 权重
     *
     * @param positiveNum
     * @param negativeNum
     */
    public void updateProgress(int positiveNum, int negativeNum) {
        // Positive side share of all votes as an integer percent, with 50 when there are no votes.
        // For example, 3 and 1 give 3*100/4 = 75.
        int totalNum = positiveNum + negativeNum;
        int progress = 50;
        if (totalNum != 0) {
            progress = positiveNum * 100 / totalNum;
        }

        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.setPkProgressBarRate(progress, totalNum);
        }
    }

    /**
     * Clears the speaker view before removing the pager, then drops the reference so the next
     * stage builds a new pager.
     */
    public void removeInteractPager() {
        if (mDebateInteractPager != null) {
            mDebateInteractPager.removeSpeechView();
            loggerToDebug.d(TAG, "removeInteractPager   remove mDebateInteractPager");
            mLiveRoomProvider.removeView(mDebateInteractPager);
            mDebateInteractPager = null;
        }
    }

    /**
     * Removing the edit pager twice is harmless: the second call only logs.
     */
    public void removeEditPager() {
        if (mDebateRaceEditSpeakPager != null) {
            loggerToDebug.d(TAG, "removeEditPager   mLiveRoomProvider = " + mLiveRoomProvider);
            mLiveRoomProvider.removeView(mDebateRaceEditSpeakPager);
            mDebateRaceEditSpeakPager = null;
        } else {
            loggerToDebug.d(TAG, "removeEditPager   mDebateRaceEditSpeakPager == null");
        }
    }

    /**
     * Destroys the select pager, removes its view and drops the reference.
     */
    public void removeSelectPager() {
        if (mDebateRaceSelectPager != null) {
            mDebateRaceSelectPager.onDestroy();
            mLiveRoomProvider.removeView(mDebateRaceSelectPager);
            mDebateRaceSelectPager = null;
        }
    }

    /**
     * Destroys the apply pager, removes its view and drops the reference. It is called on every
     * step change through clearStatus.
     */
    public void removeFreeDebatePager() {
        if (mGroupDebateFreePager != null) {
            mGroupDebateFreePager.onDestroy();
            mLiveRoomProvider.removeView(mGroupDebateFreePager);
            mGroupDebateFreePager = null;
        }
    }

    /**
     * 辩论结果
     */
    private JSONObject debateResult;
    /**
     * Fetches the debate result for this student's identity and role, and keeps both a parsed
     * entity and the raw JSON. The team result (competeResultType) opens the debateResult H5. Any
     * other operator shows the coin panel with the given selfClose. Errors get only the default
     * handling.
     */
    public void getDebateResult(String operator, int selfClose) {
        DebateResultRequestParams debateResultRequestParams = new DebateResultRequestParams();
        PlanInfoProxy planInfo = mDataStorage.getPlanInfo();
        debateResultRequestParams.setBizId(planInfo.getBizId());
        debateResultRequestParams.setPlanId(XesConvertUtils.tryParseInt(planInfo.getId(), 0));
        debateResultRequestParams.setInteractionId(mInteractionId);
        debateResultRequestParams.setClassId(mDataStorage.getCourseInfo().getClassId());
        debateResultRequestParams.setPkId(mGroupClassShareData.getPkId());
        // Identity and role come from the judge entity at request time, so they must already be
        // final.
        debateResultRequestParams.setIdentity(mDebateInformationEntity.getJudge().getIdentity());
        debateResultRequestParams.setRole(mDebateInformationEntity.getJudge().getRole());
        debateResultRequestParams.setStuId(myStuId);
        debateResultRequestParams.setOperator(operator);
        mDebateRaceHttpManager.getDebateResult(debateResultRequestParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                debateResultEntity = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), DebateResultEntity.class);
                debateResult = (JSONObject) responseEntity.getJsonObject();
                // The raw result is saved before either page opens, so the H5 extra args can
                // include it.
                if ("competeResultType".equals(operator)) {
                    startDebateResultH5();
                } else {
                    loadCoinResultPager(selfClose);
                }
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }

    /**
     * 根据辩论结果更新辩手 MVP 状态、奖励图标及胜负方
     */
    private void updateDebateResultData() {
        // Applies the stored result to the tiles. The result map is keyed by student id strings,
        // and each known debater gets its MVP flag. MVPs and every debater on the winning role get
        // a reward image. The PK bar then shows the winner. It does nothing before a result has
        // loaded.
        if (debateResultEntity != null) {
            int winner = debateResultEntity.getWinner();
            LinkedTreeMap results = (LinkedTreeMap) debateResultEntity.getResult();
            Set keySet = results.keySet();
            for (Object key : keySet) {
                LinkedTreeMap linkedTreeMap = (LinkedTreeMap) results.get(key);
                // A key that is not a number parses as 0, which matches no debater.
                long stuId = XesConvertUtils.tryParseLong((String) key, 0);
                DebaterEntity debaterEntity = getDebater(stuId);
                if (debaterEntity != null) {
                    boolean isMvp = (boolean) linkedTreeMap.get("isMvpDebater");
                    debaterEntity.setMvp(isMvp);
                    // The winner value is compared with the debater's role, so one int names both
                    // the winning side and a role.
                    if (isMvp || debaterEntity.getRole() == winner) {
                        DebateRaceFrameStudentView studentView = getStudentView(stuId);
                        if (studentView != null) {
                            studentView.createRewardImage();
                        }
                    }

                }
            }

            setWinner(winner);
        }
    }

    /**
     * Maps the winner code to the PK bar state: 1 is left, 2 is right, 3 is a tie, anything else
     * shows nothing. Needs the frame pager.
     */
    private void setWinner(int winner) {
        SpeechPkProgressBar.ShowType type;
        if (winner == 1) {
            type = SpeechPkProgressBar.ShowType.LEFT_SUCCESS;
        } else if (winner == 2) {
            type = SpeechPkProgressBar.ShowType.RIGHT_SUCCESS;
        } else if (winner == 3) {
            type = SpeechPkProgressBar.ShowType.PING;
        } else {
            type = SpeechPkProgressBar.ShowType.NONE;
        }
        mGroupDebateFramePager.setPkProgressBarType(type);
    }

    /**
     * Asks the common H5 plugin to force-close the debate page tagged "result", with pub set to
     * false.
     */
    private void closeH5() {
        String h5WebUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "stuDebateH5");
        JSONObject object = new JSONObject();
        try {
            object.put("h5Url", h5WebUrl);
            object.put("pub", false);
            object.put("interactId", mInteractionId);
            // forceClose makes the H5 plugin close the page without its own close flow.
            object.put("forceClose", true);
            object.put("h5Tag", "result");
            JSONObject objectpara = new JSONObject();
            objectpara.put("page", "result");
            object.put("urlparmas", objectpara);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), object);
    }

    /**
     * Builds the extraUrlArgs for the H5: topic and points, the debater lists with an icons array,
     * the result or a zeroed placeholder, the configured labels, and three fixed debater labels
     * with ids 1 to 3. It returns an empty object when the debate information is not loaded, and a
     * JSON error stops the build but still returns what was added.
     */
    private JSONObject getH5MatchDebateExtraJSONObject() {
        JSONObject object = new JSONObject();

        try {
            if (mDebateInformationEntity != null) {
                String title = mDebateInformationEntity.getTopic().getName();
                String leftTxt = mDebateInformationEntity.getTopic().getPositivePoint().getName();
                String rightTxt = mDebateInformationEntity.getTopic().getNegativePoint().getName();
                object.put("topic", title);
                object.put("positivePoint", leftTxt);
                object.put("negativePoint", rightTxt);

                // Writes an "icons" array into metaDebater itself, so the stored debater JSON
                // changes too.
                if (metaDebater != null) {
                    JSONObject json = metaDebater;
                    JSONArray icons = json.optJSONArray("icons");
                    if (icons == null) {
                        json.put("icons", new JSONArray());
                    } else {
                        json.put("icons", icons);
                    }
                    object.put("debater", json);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("icons", new JSONArray());
                    json.put("positiveDebaters", new JSONArray());
                    json.put("negativeDebaters", new JSONArray());
                    object.put("debater", json);
                }


                // The student's icon is written into the stored result's personal section,
                // changing debateResult for every later page.
                if (debateResult != null) {
                    GroupClassUserRtcStatus status = getUserRtcStatus(myStuId);
                    GroupHonorStudent groupHonorStudent = status.getGroupHonorStudent();
                    if (groupHonorStudent != null) {
                        debateResult.getJSONObject("personalInfoamtion").put("icon", groupHonorStudent.getIconUrl());
                    }
                    object.put("result", debateResult);
                } else {
                    JSONObject json = new JSONObject();
                    json.put("duration", 0);
                    json.put("roleNums", new JSONObject());
                    json.put("winner", 0);
                    json.put("winStatus", 0);
                    json.put("result", new JSONObject());
                    object.put("result", json);
                }


                // The labels config is parsed again each time, so a change in that config reaches
                // the next page.
                String labelJson = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labels");
                JSONArray jsonArray = new JSONArray(labelJson);
                object.put("labels", jsonArray);

                JSONArray arrays = new JSONArray();
                JSONObject object1 = new JSONObject();
                object1.put("id", 1);
                object1.put("label", "开篇立论");
                arrays.put(object1);

                JSONObject object2 = new JSONObject();
                object2.put("id", 2);
                object2.put("label", "攻辩环节");
                arrays.put(object2);

                JSONObject object3 = new JSONObject();
                object3.put("id", 3);
                object3.put("label", "攻辩小结");
                arrays.put(object3);

                object.put("debaterLabels", arrays);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Opens the control UI for a tapped tile. A student's own tile opens the monitor window,
     * except on a StudentDebateView without a microphone. Any other student gets the item popup,
     * with the video option hidden on frame tiles outside the first wait. Tiles without honor data
     * do nothing.
     */
    public void onUserClick(GroupClassUserRtcStatus userRTCStatus, AbsStudentView rtcView) {
        if (userRTCStatus.getGroupHonorStudent() == null) {
            return;
        }
        // The own tile always gets a new monitor window, whose audio button visibility follows the
        // same scene rule as the video option below.
        if (userRTCStatus.getGroupHonorStudent().isMe()) {
            ImageView ivMonitor = null;
            if (rtcView instanceof DebateRaceFrameStudentView) {
                ivMonitor = ((DebateRaceFrameStudentView) rtcView).getIvMonitor();
            } else if (rtcView instanceof StudentDebateView) {
                ivMonitor = ((StudentDebateView) rtcView).getIvMonitor();
                // Without a microphone there is nothing to control on this tile, so no window
                // opens.
                if (userRTCStatus.hasMic() == false) {
                    return;
                }
            }
            initMonitorComponent(false, ivMonitor, userRTCStatus, rtcView);
            monitorCtrlWindow.setListeners(rtcView);
            monitorCtrlWindow.showCtrlWindow(rtcView);
        } else {
            // Video control is offered on non-frame views and during the first wait. On frame
            // tiles in later scenes it is hidden.
            boolean showVideo = true;
            if (!(rtcView instanceof DebateRaceFrameStudentView)) {
                showVideo = true;
            } else if ("wait_speak_scene".equals(debateScene) && isFirstWait) {
                showVideo = true;
            } else {
                showVideo = false;
            }
            showRtcItemPopupWindow(0, 0, userRTCStatus, rtcView, true, showVideo);
        }
    }

    @Override
    public void showRtcItemPopupWindow(int x, int y, GroupClassUserRtcStatus userRTCStatus, final AbsStudentView rtcView, boolean isShowAudio, boolean isShowVideo) {
        // Builds the item popup and places it next to the tile before the base class shows it. The
        // x and y passed in are replaced. On a frame tile the popup aligns left for role 1 and
        // right otherwise. On a StudentDebateView it sits halfway down the tile and is shifted
        // left to stay inside the anchor area.
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, mDataStorage, userRTCStatus, isShowVideo, isShowAudio);
        DebaterEntity debaterEntity = getDebater(userRTCStatus.getStuId());
        // The background follows the debater's role: role 1 uses the left-pointing style, any
        // other role the default, and non-debaters the default as well.
        if (rtcView instanceof DebateRaceFrameStudentView) {
            if (debaterEntity != null) {
                if (debaterEntity.getRole() == 1) {
                    popupWindow.setBackground(R.drawable.live_basics_debate_rtc_item_left_bg);
                } else {
                    popupWindow.setBackground(R.drawable.live_basics_debate_rtc_item_bg);
                }
            } else {
                popupWindow.setBackground(R.drawable.live_basics_debate_rtc_item_bg);
            }
            //出现在partnerView上面
            View parentView = ((DebateRaceFrameStudentView) rtcView).getView();
            int[] location = new int[2];
            parentView.getLocationInWindow(location);
            // For role 1 the popup's left edge aligns with the tile, and its bottom aligns with
            // the tile's bottom.
            if (debaterEntity != null && debaterEntity.getRole() == 1) {
                x = location[0];
                y = location[1] - popupWindow.getContentView().getMeasuredHeight() + parentView.getMeasuredHeight();
            } else {
                // Other roles shift the popup left by its width, then right by two tile widths.
                // For example, a tile at x 500 with width 100 and a popup 300 wide gives x = 500 -
                // 300 + 200 = 400.
                x = location[0] - popupWindow.getContentView().getMeasuredWidth() + parentView.getMeasuredWidth() * 2;
                y = location[1] - popupWindow.getContentView().getMeasuredHeight() + parentView.getMeasuredHeight();
            }
        } else if (rtcView instanceof StudentDebateView) {
            // StudentDebateView always uses the left-pointing background.
            popupWindow.setBackground(R.drawable.live_basics_debate_rtc_item_left_bg);
            int[] location = new int[2];
            View parentView = ((StudentDebateView) rtcView).getView();
            parentView.getLocationInWindow(location);
            x = location[0];
            // The popup's bottom lines up with the middle of the tile.
            y = location[1] - popupWindow.getContentView().getMeasuredHeight() + parentView.getMeasuredHeight() / 2;
            Rect anchorPointViewRect = mLiveRoomProvider.getAnchorPointViewRect("all");
            // If the anchor has a right edge and the popup would pass it, the popup is moved left
            // to end at that edge. For example, right 1000, x 850 and width 300 give x = 700.
            if (anchorPointViewRect.right > 0 && x + popupWindow.getContentView().getMeasuredWidth() > anchorPointViewRect.right) {
                x = anchorPointViewRect.right - popupWindow.getContentView().getMeasuredWidth();
            }
        }
        super.showRtcItemPopupWindow(x, y, userRTCStatus, rtcView, isShowAudio, isShowVideo);
    }

    /**
     * Reports this student's current video (type 1) or audio (any other type) state to the server.
     * reportAudioVideoData then skips students who are not debaters.
     */
    private void syncSelfRtc(int type) {
        RoleRequestParams.AVSwitch avSwitch1 = new RoleRequestParams.AVSwitch();
        avSwitch1.setStuId(myStuId);
        avSwitch1.setType(type);
        if (type == 1) {
            avSwitch1.setStatus(RtcStateUtils.getRtcVideoState(getUserRtcStatus(myStuId)));
        } else {
            avSwitch1.setStatus(RtcStateUtils.getRtcAudioState(getUserRtcStatus(myStuId)));
        }
        reportAudioVideoData(avSwitch1, null);
    }

    @Override
    public void muteSelf(int type, boolean mute, AbsStudentView rtcView) {
        // The base class changes the local stream before the state is reported.
        super.muteSelf(type, mute, rtcView);
        // Self-muting during the student summary is not sent to the server.
        if (!"student_summary_scene".equals(debateScene)) {
            syncSelfRtc(type);
        }
    }

    @Override
    public void muteOther(int type, boolean mute, UserRTCStatus userRTCStatus, AbsStudentView rtcView) {
        // The base class handles the shared mute first. Then, for debaters only, the local receive
        // stream is set through the RTC uid.
        super.muteOther(type, mute, userRTCStatus, rtcView);
        // Only debaters have an RTC uid in this room. Muting anyone else stops after the base
        // call.
        DebaterEntity debaterEntity = getDebater(userRTCStatus.getStuId());
        if (debaterEntity == null) {
            return;
        }
        // Stream control is addressed by RTC uid, not by student id.
        long rtcStuId = debaterEntity.getRtcStuId();
        if (mTeamServer != null) {
            // The debate_race_1v6 config selects the combined user-action call. Without it, video
            // (type 1) and audio each use their own net-stream call.
            if (RtcCmdUtil.isConfig("debate_race_1v6")) {// 新版本音视频音轨流控制
                mTeamServer.executeUserAction(rtcStuId, !mute, type == 1);
            } else {// 老版本音视频音轨流控制
                if (type == 1) {
                    mTeamServer.enableVideoNetStream(rtcStuId, !mute, true);
                } else {
                    mTeamServer.enableAudioNetStream(rtcStuId, !mute, true);
                }
            }
        }
    }

    public void test() {
        reportAudioVideoData(new RoleRequestParams.AVSwitch(), null);
    }

    /**
     * Clears the chosen and ready flags for every listed debater and redraws each tile. A null
     * list does nothing.
     */
    public void resetChoose(List<DebaterEntity> debaterEntities) {
        if (debaterEntities == null) {
            return;
        }
        for (DebaterEntity debaterEntity : debaterEntities) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(debaterEntity.getStuId());
            // The flags live on the shared RTC status objects, so every view reading them changes
            // after the redraw.
            userRtcStatus.setChoosed(false);
            userRtcStatus.setReadySpeak(false);
            invalidateView(debaterEntity.getStuId());
        }
    }

    /**
     * Marks only the matching debater as chosen and clears the flag on the others. It redraws
     * nothing, so the caller handles drawing.
     */
    public void setChoose(List<DebaterEntity> debaterEntities, long stuId) {
        if (debaterEntities == null) {
            return;
        }
        for (DebaterEntity debaterEntity : debaterEntities) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(debaterEntity.getStuId());
            // Compares with the student id only. An RTC id passed in would match no one.
            if (stuId == debaterEntity.getStuId()) {
                userRtcStatus.setChoosed(true);
            } else {
                userRtcStatus.setChoosed(false);
            }
        }
    }

    /**
     * Clears the chosen and ready flags on both sides and redraws their tiles.
     */
    private void resetStudentStatus() {
        resetChoose(mDebateInformationEntity.getPositiveDebaters());
        resetChoose(mDebateInformationEntity.getNegativeDebaters());
    }

    //是否加入rtc房间
    private boolean isJoinChannelRoom() {
        // The select, edit and student-summary scenes stay out of the debate RTC room. A null
        // scene counts as joining.
        return !"select_scene".equals(debateScene) &&
                !"edit_speak_scene".equals(debateScene) &&
                !"student_summary_scene".equals(debateScene);
    }

    /**
     * Joins the debate target room with every debater's RTC uid. Each debater's RTC status gets
     * its RTC uid, and a map from RTC uid to status is built. Source and destination tokens are
     * set only when this student is a debater with identity 1, so everyone else joins with empty
     * tokens.
     */
    private void joinChannelRoom() {
        DebaterEntity debaterEntity = getDebater(myStuId);
        String srcToken = "";
        String dstToken = "";
        DebateJudgeEntity judge = mDebateInformationEntity.getJudge();
        // A debater record alone is not enough: the tokens also require identity 1 in the judge
        // entity.
        if (debaterEntity != null && judge.getIdentity() == 1) {
            srcToken = debaterEntity.getSrcToken();
            dstToken = debaterEntity.getDstToken();
        }
        // The room token comes from the debate information, so this needs the group information to
        // be loaded.
        String roomToken = mDebateInformationEntity.getRoomToken();
        DebateRaceProvider debateRaceProvider = new DebateRaceProvider(roomToken);
        // The id array lists the positive side first, then the negative side.
        debateRaceProvider.setAllIds(getRtcStuId());
        HashMap<Long, GroupClassUserRtcStatus> rtcStuUserRtcStatus = new HashMap<>();
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        // Both debater lists must be non-null here.
        for (DebaterEntity positiveDebater : positiveDebaters) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(positiveDebater.getStuId());
            userRtcStatus.setRtcUid(positiveDebater.getRtcStuId());
            rtcStuUserRtcStatus.put(positiveDebater.getRtcStuId(), userRtcStatus);
        }

        for (DebaterEntity negativeDebater : negativeDebaters) {
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(negativeDebater.getStuId());
            userRtcStatus.setRtcUid(negativeDebater.getRtcStuId());
            rtcStuUserRtcStatus.put(negativeDebater.getRtcStuId(), userRtcStatus);
        }
        // The team server gets both the id list in the provider and the status map keyed by RTC
        // uid.
        mTeamServer.joinTargetRoom(srcToken, dstToken, debateRaceProvider, rtcStuUserRtcStatus);
    }

    /**
     * 展示辩手
     *
     * @param show 是否展示
     */
    private void showDebaters(boolean show) {
        // Shows or hides the debater tiles on the frame pager, if it exists.
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.showDebaters(show);
        }
    }

    /**
     * Shuts the plugin down: timers, audio, choose flags, event observers, the H5 page, every
     * pager view, the sound pool and the debate RTC room. The base class tears down first, and the
     * frame is marked inactive.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        // -1 matches no student, so speaker comparisons such as speakVolume and the praise check
        // stop matching once this runs.
        currentSpeechUid = -1;
        removePlayTime();
        removeFreeDebatePlayTime();
        closeLocationAudio();
        closeAudio();
        if (mDebateInformationEntity != null) {
            resetChoose(mDebateInformationEntity.getPositiveDebaters());
            resetChoose(mDebateInformationEntity.getNegativeDebaters());
        }

        // Observers are unregistered before closeH5, so the close it triggers is not handled by
        // commonH5Observer.
        PluginEventBus.unregister("question_control", questionResultEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("player_notice", playerObserver);
        // Force-closes the debate H5 with the "result" tag.
        closeH5();
        if (mGroupDebateFramePager != null) {
            mLiveRoomProvider.removeView(mGroupDebateFramePager);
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
        // The debate target room is left last, after the views that display its streams are gone.
        destroyChannelRoom();
    }

    /**
     * Leaves the debate target room. The base room kept by mTeamServer is not destroyed here.
     */
    public void destroyChannelRoom() {
        if (mTeamServer != null) {
            mTeamServer.destroyTargetRoom();
        }
    }

    /**
     * 获取辩手 rtcId
     *
     * @return
     */
    private long[] getRtcStuId() {
        // The array is sized from both lists and filled positive side first. For example, 2 and 3
        // debaters give 5 ids.
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        long[] rtcStuId = new long[positiveDebaters.size() + negativeDebaters.size()];

        ArrayList<Long> rtcStuIds = new ArrayList<>();
        for (DebaterEntity positiveDebater : positiveDebaters) {
            rtcStuIds.add(positiveDebater.getRtcStuId());
        }

        for (DebaterEntity negativeDebater : negativeDebaters) {
            rtcStuIds.add(negativeDebater.getRtcStuId());
        }

        for (int i = 0; i < rtcStuIds.size(); i++) {
            rtcStuId[i] = rtcStuIds.get(i);
        }
        return rtcStuId;
    }

    /**
     * Maps a student or RTC id to a debater's student id. The own id passes through unchanged, and
     * it returns 0 when data is missing or no debater matches. The positive side is searched
     * first.
     */
    public long getDebaterStuId(long rtcStuId) {
        if (mDebateInformationEntity == null) {
            return 0;
        }
        // The own id passes through even if this student is not a debater, so the own tile can
        // always be redrawn.
        if (rtcStuId == myStuId) {
            return rtcStuId;
        }
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        for (DebaterEntity positiveDebater : positiveDebaters) {
            if (rtcStuId == positiveDebater.getRtcStuId() || rtcStuId == positiveDebater.getStuId()) {
                return positiveDebater.getStuId();
            }
        }
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        for (DebaterEntity negativeDebater : negativeDebaters) {
            if (rtcStuId == negativeDebater.getRtcStuId() || rtcStuId == negativeDebater.getStuId()) {
                return negativeDebater.getStuId();
            }
        }
        // 0 tells callers that the id is not a debater.
        return 0;
    }

    /**
     * Maps a student or RTC id to the debater's RTC uid, searching the positive side first. It
     * returns 0 when there is no match or no data.
     */
    public long getDebaterRtcUid(long stuId) {
        if (mDebateInformationEntity == null) {
            return 0;
        }

        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        for (DebaterEntity positiveDebater : positiveDebaters) {
            if (stuId == positiveDebater.getRtcStuId() || stuId == positiveDebater.getStuId()) {
                return positiveDebater.getRtcStuId();
            }
        }
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        for (DebaterEntity negativeDebater : negativeDebaters) {
            if (stuId == negativeDebater.getRtcStuId() || stuId == negativeDebater.getStuId()) {
                return negativeDebater.getRtcStuId();
            }
        }
        return 0;
    }


    /**
     * The logged-in student's id, for pagers that need it.
     */
    public long getMyStuId() {
        return myStuId;
    }

    /**
     * 获取辩手实体
     *
     * @param rtcOrStuId
     * @return
     */
    public DebaterEntity getDebater(long rtcOrStuId) {
        // Rebuilds the map on every call and looks up by student id only, so an RTC id finds a
        // debater only if it equals a student id.
        return getDebaterMap().get(rtcOrStuId);
    }

    /**
     * Last map built by getDebaterMap. coreBusWaitLog iterates it, and updateDebaterMap adds to
     * it.
     */
    private HashMap<Long, DebaterEntity> debaterMap;

    private HashMap<Long, DebaterEntity> getDebaterMap() {
        // A new map each call, stored in the field. With no data loaded it stays empty.
        debaterMap = new HashMap<>();
        if (mDebateInformationEntity == null) {
            return debaterMap;
        }
        List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
        for (DebaterEntity positiveDebater : positiveDebaters) {
            debaterMap.put(positiveDebater.getStuId(), positiveDebater);
        }
        List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
        for (DebaterEntity negativeDebater : negativeDebaters) {
            debaterMap.put(negativeDebater.getStuId(), negativeDebater);
        }
        return debaterMap;
    }

    /**
     * Adds the current debaters into the existing map. Entries from earlier lists stay until the
     * next getDebaterMap. If the map was never built, nothing happens.
     */
    private void updateDebaterMap() {
        if (debaterMap != null) {
            List<DebaterEntity> positiveDebaters = mDebateInformationEntity.getPositiveDebaters();
            for (DebaterEntity positiveDebater : positiveDebaters) {
                debaterMap.put(positiveDebater.getStuId(), positiveDebater);
            }
            List<DebaterEntity> negativeDebaters = mDebateInformationEntity.getNegativeDebaters();
            for (DebaterEntity negativeDebater : negativeDebaters) {
                debaterMap.put(negativeDebater.getStuId(), negativeDebater);
            }
        }
    }

    /**
     * Current local scene string, read by the pagers.
     */
    public String getDebateScene() {
        return debateScene;
    }

    /**
     * Shows the coin result panel from the stored result. selfClose is saved for
     * QuestionResultEvent, and 3 also sets isShowCoinResult. If there is no result or panel, or
     * the JSON step fails, the debate-end H5 opens instead.
     */
    private void loadCoinResultPager(int selfClose) {
        this.selfClose = selfClose;
        loggerToDebug.d(TAG, "loadCoinResultPager:selfClose=" + selfClose + ",showResultTimes=" + showResultTimes);
        if (debateResultEntity != null && debateResultEntity.getPanel() != null) {
            if (selfClose == 3) {
                isShowCoinResult = true;
            }
            // Gson turns the panel object back into a JSON tree. A null or JSON-null tree counts
            // as no panel.
            JsonElement panel = new Gson().toJsonTree(debateResultEntity.getPanel());
            if (panel != null && panel != JsonNull.INSTANCE) {
                JsonObject panel1 = panel.getAsJsonObject();
                JSONObject data = new JSONObject();
                try {
                    data.put("panel", panel1.toString());
                    // Each panel gets a distinct key, interactionId followed by an underscore and
                    // the count of panels shown so far. For example, the first panel of a session
                    // ends in _0.
                    ResultViewBridge.onResultData(DebateRaceBll.class, 915, data.toString(), false, false, false,
                            mInteractionId + "_" + (showResultTimes++), false);
                } catch (JSONException e) {
                    e.printStackTrace();
                    debateEndH5("loadCoinResultPager1");
                }
            } else {
                debateEndH5("loadCoinResultPager2");
            }
        } else {
            // With no result or no panel, the flow goes straight to the end page.
            debateEndH5("loadCoinResultPager3");
        }
    }

    /**
     * 初始化监控组件
     *
     * @param isTeacher
     */
    private void initMonitorComponent(boolean isTeacher, ImageView ivMonitor, GroupClassUserRtcStatus userRtcStatus, AbsStudentView rtcView) {
        // Builds a new monitor window for this student's own tile. Without room data it logs an
        // error and builds nothing. The audio button is hidden on non-frame views and during the
        // first wait. Mute actions either show a confirm dialog first or apply straight away.
        if (mLiveRoomProvider.getDataStorage().getRoomData() == null) {
            loggerToDebug.e("debateRace initMonitorComponent RoomData is null", new LiveException("Group1v6ClassRTCPager"));
            return;
        }
        // A new window per call. The previous window is replaced without being hidden here.
        monitorCtrlWindow = new MonitorWindowDebate(mContext, loggerToDebug, isTeacher, mLiveRoomProvider, myStuId, ivMonitor, getDebater(myStuId));
        monitorCtrlWindow.initView();
        boolean hideAudio;
        // Same scene rule as the video option in onUserClick.
        if (!(rtcView instanceof DebateRaceFrameStudentView)) {
            hideAudio = true;
        } else if ("wait_speak_scene".equals(debateScene) && isFirstWait) {
            hideAudio = true;
        } else {
            hideAudio = false;
        }
        monitorCtrlWindow.hideAudioButton(hideAudio);
        // Connects the window's mute and permission actions back to this class's dialog, muteSelf
        // and permission check.
        monitorCtrlWindow.setExtraFunction(new IExtraFunction() {
            @Override
            public void showConfirmDialog(AbsStudentView absStudentView, boolean isMute, int type) {
                if (absStudentView == null || absStudentView.getUserRTCStatus() == null || mLiveRoomProvider == null || mLiveRoomProvider.getDataStorage() == null || mLiveRoomProvider.getDataStorage().getPlanInfo() == null) {
                    loggerToDebug.d(TAG, "showConfirmDialog -> sharePreKey construction failed!");
                    return;
                }
                // The preference key combines a fixed prefix, the student id, the plan id and 2,
                // so the mute tip is stored per student and per plan.
                String sharePreKey = String.format(Locale.getDefault(), "%s_%s_%s_%s", "mute_tips_key_", absStudentView.getUserRTCStatus().getStuId(), mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 2);
                // The confirm dialog appears only when muting and the stored preference is true,
                // which is the default. Its callback refreshes the window only if the user
                // confirms.
                if (ShareDataManager.getInstance().getBoolean(sharePreKey, true, 1)
                        && isMute) {
                    DebateRaceBll.this.showConfirmDialog(2, absStudentView, result -> {
                        if (result && monitorCtrlWindow != null) {
                            monitorCtrlWindow.updateUserAudioState();
                            monitorCtrlWindow.refreshCtrlWindowUI();
                        }
                    });
                } else {
                    monitorCtrlWindow.updateUserAudioState();
                    monitorCtrlWindow.refreshCtrlWindowUI();
                    muteSelf(absStudentView, isMute,type);
                }
            }

            @Override
            public void muteSelf(AbsStudentView absStudentView, boolean isMute, int type) {
                // Forwards to this class's muteSelf, which also syncs the state unless in student
                // summary.
                DebateRaceBll.this.muteSelf(type, isMute, absStudentView);
            }


            @Override
            public void muteSelfExcludeNetStream(AbsStudentView absStudentView, boolean isMute, int type) {
            }

            @Override
            public void checkPermissionTips() {
                // The permission check runs only while this plugin is active.
                if (DebateRaceBll.this.isActive()) {
                    DebateRaceBll.this.permissionCheck();
                }
            }
        });
    }


    /**
     * Keeps the end of a name that fits a width budget, scanning from the last character. A
     * character counts 2 if isChinese is true for it, and 1 otherwise. The budget is 4 while every
     * character seen counts 2, and 3 once any counts 1. For example, "Alice" keeps "ice" (1, 2, 3,
     * then 4 breaks), and three characters that each count 2 keep the last two.
     */
    protected String getShortName(String name) {
        StringBuilder builder = new StringBuilder();
        int totlength = name.length();
        int length = 0;
        // isEng stays true only while every character scanned counts 2. The first character that
        // counts 1 lowers the budget to 3 for the rest of the scan.
        boolean isEng = true;
        for (int i = totlength - 1; i >= 0; i--) {
            char c = name.charAt(i);
            if (XesCheckUtils.isChinese(c)) {
                length += 2;
            } else {
                length += 1;
                isEng = false;
            }
            int max = 3;
            if (isEng) {
                max = 4;
            }
            // The scan stops at the first character that would go over the budget, so only a
            // continuous tail is kept.
            if (length <= max) {
                builder.insert(0, c);
            } else {
                break;
            }
        }
        return builder.toString();
    }

    @Override
    public void dismissPopupWindow() {
        if (permissionPopupWindow != null) {
            permissionPopupWindow.forceDismiss();
        }
        if (confirmAlertDialog != null) {
            confirmAlertDialog.cancelDialog();
            // The dialog reference is dropped so a later mute starts a new confirm dialog.
            confirmAlertDialog = null;
        }
        if (monitorCtrlWindow != null) {
            monitorCtrlWindow.hideCtrlWindow();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 暂无麦克风权限时提示用户如何开启
     *
     * @param absStudentView
     * @param needCallBack
     */
    @Override
    public void checkPermissionTips(final View absStudentView, final boolean needCallBack) {
        // Shows the microphone permission tip next to this student's tile when audio is closed or
        // no microphone exists. It is placed halfway down the tile and cannot be dismissed, and
        // clicking it runs permissionCheck. When audio is open it does nothing.
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        // Audio counts as open only with a nonzero audio state and a microphone present.
        boolean isAudioOpen = (userRtcStatus.getUserAudioState() != 0 && userRtcStatus.hasMic());
        if (isAudioOpen) {
            return;
        }
        // Posting to the view waits until the view can be measured for placement. The view must be
        // a StudentDebateView, because of the cast inside.
        absStudentView.post(new Runnable() {
            @Override
            public void run() {
                View parentView = ((StudentDebateView) absStudentView).getView();
                if (permissionPopupWindow == null) {
                    permissionPopupWindow = new PermissionPopupWindow(mContext);
                }

                int[] location = new int[2];
                parentView.getLocationInWindow(location);
                permissionPopupWindow.initDataV3("麦克风");
                permissionPopupWindow.setBackground(R.drawable.live_basics_debate_rtc_item_left_bg);
                int x = location[0];
                int y = location[1] - permissionPopupWindow.getContentView().getMeasuredHeight() + parentView.getMeasuredHeight() / 2;
                // Shown over the Activity's decor view, so mContext must be an Activity.
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        permissionCheck();
                    }
                });
                // The tip stays up until permissionCheck or dismissPopupWindow closes it.
                permissionPopupWindow.enableDismiss(false);
            }
        });
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 honorEntities) {
        // After the base permission handling, this student's tile is redrawn to reflect any change
        // in device state.
        super.onCheckPermission(honorEntities);
        invalidateView(myStuId);
    }

    /***
     * 移除编辑页面并加入rtc房间，初始化辩论数据
     */
    private void initChannelRoom() {
        // The same three steps the first-wait countdown runs when it ends. This path is used when
        // a speak step arrives while the edit pager is still open.
        removeEditPager();
        joinChannelRoom();
        if (mGroupDebateFramePager != null) {
            mGroupDebateFramePager.initDebateData();
        }
    }

    /**
     * Reports status 6 when the app goes to the background.
     */
    public void onPause() {
        switchBackStage(true, 6);
    }

    /**
     * Reports status 7 when the app returns to the foreground.
     */
    public void onResume() {
        switchBackStage(false, 7);
    }

    public void testAnim() {
        mDebateInteractPager.showSelectViewpoint(true);
    }

    /***
     * 切换前后台状态
     * @param isBackStage 是否下背景
     * @param type 上报的状态值
     */
    private void switchBackStage(boolean isBackStage, int type) {
        // Only debaters in a scene that joins the debate room report the change. For them the
        // backstage flag is set and the status is sent as a video-type AV report.
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        DebaterEntity debaterEntity = getDebater(myStuId);
        boolean isJoinChannelRoom = isJoinChannelRoom();
        // Non-debaters have nothing to report, and reportAudioVideoData would return for them
        // anyway.
        if (debaterEntity == null) {
            return;
        }
        if (isJoinChannelRoom == false) {
            return;
        }
        // The local flag is set before the report, so tiles redrawn after this show the backstage
        // state.
        userRtcStatus.setBackstage(isBackStage);
        RoleRequestParams.AVSwitch avSwitch1 = new RoleRequestParams.AVSwitch();
        avSwitch1.setStuId(myStuId);
        avSwitch1.setType(1);
        // The type value (6 or 7) goes in the status field of a video-type switch.
        avSwitch1.setStatus(type);
        reportAudioVideoData(avSwitch1, null);
    }

    /**
     * Listens on question_control for the result toast ending.
     */
    private class QuestionResultEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("question_toast_end".equals(pluginEventData.getOperation())) {
                // Only a coin panel shown with selfClose 1, the 1v1 path after resultScene, moves
                // on to the end page here.
                if (selfClose == 1) {
                    debateEndH5("QuestionResultEvent");
                }
            }
        }
    }

}
