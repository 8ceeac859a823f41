/*
 * Runs the client side of a group-class speaking round: students are put on stage one at a time,
 * either in a server-chosen order or by grabbing the mic, then everyone speaks together, then
 * classmates rate the speaker. onEventOrderSpeech opens or closes a round from an IRC message. On
 * open it prepares the RTC team server, and the first rtcRoomJoinOnSuccess requests the team
 * state. parseSpeechTeamInfo feeds that state, and later IRC pushes, into startOrderSpeech, which
 * chooses speechUp, speechDown, speechEvaluate or the group-speak branch from interactStatus.
 * While the local student is on stage, a Timer adds random praise, a main-thread loop reports the
 * praise list, and, when supportAI is 1, captured audio goes to an online recognizer whose result
 * fetches medals. Closing reports the local speaker off stage if needed, loads the result H5 page,
 * calls onDestroy and destroys the plugin 1.5 s later.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.eaydu.omni.RTCEngine;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.ViewModelListenerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.AiRecMedalTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTopicPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import org.json.JSONObject;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OpenCameraAwardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONException;
import android.graphics.Rect;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.GroupClassFrameRtcObserver;
import java.util.Iterator;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import android.app.Activity;
import android.view.WindowManager;
import com.google.gson.reflect.TypeToken;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.OnUserClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import java.lang.reflect.Type;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechPermissionPopupWindow;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.utils.PicturePreDownloadUtil;

/**
 * The base class is always bound to GroupClassUserRtcStatus and Student1v6View, whatever T and V
 * are.
 *
 * Drives the order-speech and turn-speech interaction in a group class. It opens and closes the
 * interaction from IRC messages, forwards RTC callbacks to the pager, and ends by loading the
 * result page and destroying the plugin.
 *
 * Controls order and turn speech in group class: it requests the initial state, parses stage
 * messages and moves students on and off stage.
 *
 * 执行 抢麦 and 按序发言 的逻辑
 *
 * Drives the order-speech flow. It sets up the speaker pager, reports a student leaving the stage,
 * and then shows the PK panel or falls back to medals.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {

    private static final String TAG = "inOrder";

    /**
     * Read from the business config in the constructor. The value 1 turns on the recognizer and
     * medal path (initSpeechManager2, getMedalResultDate, showMedalViews); any other value skips
     * recording, and the result-close paths move straight on to the next speaker instead of
     * showing medals.
     */
    private int supportAI;

    protected LiveSoundPool liveSoundPool;
    /**
     * Last sound task started by playVoice; kept only so onDestroy can stop that sound before
     * releasing the pool.
     */
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;


    private SpeechOnlineParamEntity paramOnline;
    private XesLocalSpeechRecProvider mSpeechManager;
    private File dir;

    private SoundPoolHelper soundPoolHelper;
    /**
     * Delay in milliseconds between runs of reportPraiseTask. The 2000 default is overwritten in
     * the constructor by the value read from the module config.
     */
    private int internalServerMS = 2000;
    /**
     * Source of the current speaker, copied from OSStatusEntity.getSource() by initSpeechPager.
     * burySpeechLog tags 1 as order_time and 2 as grab_time, snoFirstSpeechUp logs its one-off
     * event only for 1, and reportOnStage sends it as the mic status when the permission with code
     * 202 is held.
     */
    private int selectStuSource = 0;
    /**
     * Id of the student on stage, 0 when nobody is. initSpeechPager sets it; speechDown and
     * hideOrderSpeechPager clear it. Most local-only branches compare it with the local user
     * through isMe, so keeping it accurate decides who reports praise, who records audio and who
     * reports going off stage.
     */
    private int selectSpeechUid = 0;
    private Random random;
    private String tips;
    private int roundNum = 0;
    /**
     * Id of the previous speaker, set alongside selectSpeechUid. startSpeechUp adds a 3 s gap when
     * a different student follows, and when this id is the local user it waits for the result view
     * before the next speaker appears.
     */
    private int preSpeechUid = 0;
    /**
     * Response of the off-stage report, saved only when the local student ended the turn with the
     * finish button; speechDown or the group-speak branch later reads its "panel" to choose
     * between the PK panel and the medal path.
     */
    protected JSONObject downStageData;
    private TipsEntity tipsMap;
    /**
     * Recognized text from the "text" field of the recognizer result; sent to getMedalResult
     * together with aiResult.
     */
    private String aiText;
    private int goldNum;
    private int extraGoldNum;
    private int grabFailGold;
    private int speakingtime;
    /**
     * Filled only from the first message that carries a non-empty keyWords array, because both
     * parsers check keyWords == null first. Passed to the recognizer as its science words and used
     * by showMedalViews as fallback tips.
     */
    private String[] keyWords;
    /**
     * Id of the entry with status 1 in the latest stuList, reset to 0 before each scan; the pager
     * receives it together with the current speaker.
     */
    private int nextSpeechUpStuId = 0;
    /**
     * Ids seen inside 10164 broadcasts. A 10127 praise message whose entry belongs to one of these
     * ids is dropped, so the same praise is not counted from both channels.
     */
    private List<Integer> broadcastIrcUsers = new ArrayList<>();
    private String topic;

    /**
     * Timer that runs addTask every 3 s; it is cancelled and nulled whenever the local student
     * leaves the stage, the group-speak phase starts, or the plugin is destroyed.
     */
    private Timer addPraiseTimer;
    /**
     * Set by setSpeechTimeAndStartPraiseTask to whether the local student is on stage; onResume
     * uses it to show the permission popup again when permissions are still missing.
     */
    private boolean hasStartTimer;
    /**
     * Phase sent by the server: 1 and 2 put one student on stage (2 is the phase in which grab
     * results are logged), 3 lets everyone speak, 4 is the rating phase. A positive
     * interactStatusV2 in the message replaces it.
     */
    private int interactStatus;
    private ViewModelListenerAdapter listener;
    /**
     * Read from the open message and passed to the pager constructor; nothing else in this class
     * reads it.
     */
    protected boolean distributeCard = false;
    /**
     * Set once the result H5 page is requested and again in onDestroy. showMedalViews returns
     * early while it is true, so medals and the flip card never appear over or after the result
     * page.
     */
    protected boolean isShowResultH5View = false;
    /**
     * Sent unchanged to every OrderSpeechHttp call; no code in this class assigns it.
     */
    protected int isPlayback = 0;
    /**
     * Read from the business config. With 0, startSpeechUp always takes the welcome and countdown
     * path; any other value skips that path outside phase 1, and only 1 in phase 2 shows the
     * grab-result view instead.
     */
    protected int grabVersion = 0;
    /**
     * Set by every onEventOrderSpeech call. It picks the "turn_speech" or "order_speech" message
     * key and log names, speak type 34 or 9, the approach route rewrite, and suppresses the result
     * H5 page at the end.
     */
    protected boolean isTakeTurns = false;


    /**
     * Main stage view. It is null while no round is shown: createSpeechPager builds it, and
     * hideOrderSpeechPager and onDestroy remove it and set it back to null. Many callbacks check
     * it for null because they can arrive after removal.
     */
    protected OrderSpeechPager orderSpeechPager;
    OrderSpeechTopicPager orderSpeechTopicPager;
    OrderSpeechTipsPager orderSpeechTipsView;
    FlipCardPager flipCardPager;
    private JSONObject feedbackInfo;
    TipsPopupWindow tipsPopupWindow;
    AudioPermissionPopupWindow audioStatePopupWindow;

    /**
     * Wall-clock time in milliseconds when the local volume first exceeded 30; reset to 0 by
     * closeOrderSpeech. speechEvaluate and reportSpeechDownStage turn the time since then into
     * myVoiceTime.
     */
    private long speakVoiceTime = 0;
    /**
     * 用户持续发言时长
     */
    private int myVoiceTime = 0;
    private String resultUrl;

    private boolean isOpenVoice = true;
    /**
     * Entry for the local student in the latest stuList, reset to null before each scan.
     */
    OSStatusEntity myOSStatusEntity;
    /**
     * Entry with status 0 in the latest stuList, that is the student on stage;
     * setSpeechTimeAndStartPraiseTask uses its speech time to shorten the countdown.
     */
    OSStatusEntity curentOSStatusEntity;
    OSStatusEntity lastMyOSStatusEntity;//上一次自己的状态
    //是否存在后置的数据
    protected boolean hasDownStageData = false;

    //已经上台发言过
    private boolean hadSpokenOnStage;


    /**
     * Only read by checkUserStatusChanged; no code in this class assigns it.
     */
    private GroupClassUserRtcStatus lastUserRtcStatus;

    /**
     * Ids from the message's grabStuList, replaced only when the message carries a non-empty
     * array, so a message without it keeps the previous list.
     */
    private List<Integer> grabStuList = new ArrayList<>(); // 排麦列表
    /**
     * Parsed stuList of the latest message; replaced only when the array is non-empty, and scanned
     * by startOrderSpeech, initSpeechPager, speechEvaluate, speechDown and
     * setSpeechTimeAndStartPraiseTask.
     */
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();//所有的真实用户

    /**
     * Working praise list merged from IRC messages by updataPraiseLabelList; localPraiseLabelList
     * is the copy that is summed, reported and turned into labels, and it is changed only while
     * holding its own monitor because addTask's main-thread post and the report loop share it.
     */
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    /**
     * Pending gift ids per student id, handed to the pager's gift animation and then cleared;
     * labelMap does the same for label ids during the rating phase.
     */
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    /**
     * Id of the current interaction. parseSpeechTeamInfo drops messages whose non-empty
     * interactionId differs, and the result-close observer acts only on events carrying this id.
     */
    protected String interactId;

    /**
     * True when the round is restored rather than freshly opened (local_init_topic in the message
     * or a mode change). It skips welcome animations, the start H5 page and the topic sound, and
     * removes most delays. A 10162 or 10180 message sets it back to false.
     */
    boolean localInitTopic = false;
    // 话题、同学们是否上台 状态
    private boolean orderSpeechStatus = false;
    //第一个同学上台
    private boolean firstSpeechUp = false;
    /**
     * 话题推流位移标识
     */
    private boolean speechPagerTran = false;
    /**
     * Last phase acted on, 0 right after opening. The group-speak branch and phase 4 run only when
     * the new interactStatus differs, so repeated messages do not replay them; 3 also means the
     * stage pager is gone and medals must go to the frame views.
     */
    private int localStatus = 0;
    //举手的id和source
    int startSpeechStuId;
    /**
     * Saved by startSpeechUp so the result-close observer, noResultViewShowMedal and the medal
     * animation can restart the same speaker with eventUp set to true.
     */
    int startSpeechStuSource;
    /**
     * rtcRoomJoinOnSuccess can fire more than once; this flag lets openOrderSpeech run only for
     * the first join of this instance.
     */
    private boolean hasJoinRoom = false;
    //点赞次数
    private int myPraiseNum = 0;

    //下台
    boolean finishSpeeechClick = false;
    //后置数据 后置移动
    private boolean moveTeacherHeader = false;
    private boolean showGroupSpeak = false;
    /**
     * Counts camera mutes while the local student is on stage, seeded by initSpeechPager from the
     * camera state. Any value above 0 makes canGetExtraGold false.
     */
    private int cameraCloseTimes = 0;
    /**
     * 首次上台标记
     */
    private boolean isFirstShowSpeechUp = false;

    private boolean isFirstOrderSpeechUp = false;

    private boolean hasShowResultPager = false;

    /**
     * 0 when no start page was requested, 1 after loadShowH5View asked for it, 2 after its
     * load-complete event arrived; startShowSpeechPagerFlowpath logs a distinct event when it runs
     * while the value is still 1.
     */
    private int isSpeechStartUrlLoad = 0;


    /**
     * One-shot flag set by openOrderSpeech and consumed by onCheckPermission, which then opens the
     * mic state when multOnStageFlag is 1.
     */
    private boolean isOpenOrderSpeech = false;
    private int multOnStageFlag = 0;
    /**
     * Medal lookup result from getMedalResultDate; the result-close observer and
     * noResultViewShowMedal show it once aiRecResultCallback is true.
     */
    private AIRecResultEntity mAiRecResultEntity;

    private String aiResult = null;

    AiRecMedalTipsPager aiRecMedalTipsPager;

    /**
     * Registered with registerForEver and removed in onDestroy. It handles three operations of the
     * shared H5 plugin: a page closing, a page finishing its load, and a delayed seat refresh.
     */
    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if ("commonH5_destroy".equals(data.getOperation())) {
                String closePageUrl = data.optString("commonH5_destroy_url", "");
                // Closing the start page ends the transition wait. The timeout runnable clears
                // isCheckTimeOut before it force-closes this page, so the close event it causes
                // returns here instead of starting the stage flow a second time.
                if (LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl").
                        equals(closePageUrl)) {
                    if (isCheckTimeOut == false) {
                        return;
                    }
                    if (timeOutRunnable != null) {
                        getMainHandler().removeCallbacks(timeOutRunnable);
                    }
                    addLogToFile("commonH5  Observer close");
                    startShowSpeechPagerFlowpath();
                } else if (LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "personalityFeedback").equals(closePageUrl)) {
                    if (null != orderSpeechPager && mGroupsInfo != null) {
                        GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                        if (groupHonorStudent != null && groupHonorStudent.getMedal() != null) {
                            orderSpeechPager.showHeadMedalIcon(myStuId, true);
                            orderSpeechPager.updataHeadMedalIcon(myStuId, groupHonorStudent.getMedal().getMedalIcon());
                            addLogToFile("commonH5_destroy updataHeadMedalIcon:" + groupHonorStudent.getMedal().getMedalIcon());
                        }
                    }
                    // Phase 3 has no stage pager, so the frame's student view receives the medal
                    // instead.
                    if (localStatus == 3 && mGroupsInfo != null) {
                        GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                        if (groupHonorStudent != null && groupHonorStudent.getMedal() != null) {
                            addLogToFile("commonH5_destroy updateFrameUserMedal:" + groupHonorStudent.getMedal().getMedalWithoutUrl());
                            QualityBridge.updateFrameUserMedal(getClass(), myStuId, groupHonorStudent.getMedal().getMedalWithoutUrl(), groupHonorStudent.getMedal().getMedalIcon());
                        }
                    }
                }
            } else if ("commonH5_load_Complete".equals(data.getOperation())) {
                String tag = data.getString("commonH5_Complete_tag");
                data.getString("commonH5_Complete_url");
                if ("order_speech_start".equals(tag)) {

                    //开始上台
                    isSpeechStartUrlLoad = 2;
                    OrderSpeechLog.coreBusLog(mDLLogger, "4", interactId, "", "0");
                } else if ("showMedals".equals(tag)) {
                    playVoice(R.raw.livebusiness_orderspeech_result_right, 1.0f, false);
                } else if ("order_speech_end".equals(tag)) {
                    //关闭麦克风选择框
                    dismissPermissionSettingPop();
                    // hasShowResultPager keeps the result log to one per round; closeOrderSpeech
                    // checks the same flag.
                    if (!hasShowResultPager) {
                        hasShowResultPager = true;
                        OrderSpeechLog.coreBusLog(mDLLogger, "19", interactId, "", "");
                    }
                } else if ("COMMON_H5_TAG_NPS".equals(tag)) {
                    //关闭麦克风选择框
                    dismissPermissionSettingPop();
                }
            } else if ("delayShowSeat".equals(data.getOperation())) {
                String json = data.getString("data");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // "time" is in milliseconds; optInt yields 0 when it is missing, so the
                    // refresh runs on the next main-loop turn. A parse error only prints the stack
                    // trace and skips the refresh.
                    int delayTime = jsonObject.optInt("time");
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addLogToFile("delayShowSeat localStatus:" + localStatus + " ,mGroupsInfo != null : " + (mGroupsInfo != null));
                            if (null != orderSpeechPager && mGroupsInfo != null) {
                                GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                                if (groupHonorStudent != null && groupHonorStudent.getMedal() != null) {
                                    orderSpeechPager.showHeadMedalIcon(myStuId, true);
                                    orderSpeechPager.updataHeadMedalIcon(myStuId, groupHonorStudent.getMedal().getMedalIcon());
                                    addLogToFile("delayShowSeat updataHeadMedalIcon:" + groupHonorStudent.getMedal().getMedalIcon());
                                }
                            }
                            if (localStatus == 3 && mGroupsInfo != null) {
                                GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                                if (groupHonorStudent != null && groupHonorStudent.getMedal() != null) {
                                    addLogToFile("delayShowSeat updateFrameUserMedal:" + groupHonorStudent.getMedal().getMedalWithoutUrl());
                                    QualityBridge.updateFrameUserMedal(getClass(), myStuId, groupHonorStudent.getMedal().getMedalWithoutUrl(), groupHonorStudent.getMedal().getMedalIcon());
                                }
                            }
                        }
                    }, delayTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };

    //播放器打开成功后刷新老师视图
    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            // Posted to the main handler because the player event can arrive on another thread;
            // skipped during group speak, when the pager has been removed.
            if ("player_open_success".equals(operation)) {
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (false == showGroupSpeak && orderSpeechPager != null) {
                            orderSpeechPager.invalidateTeacherView();
                        }
                    }
                });
            }
        }
    };

    /**
     * 收到隐藏老师视图的事件时，更新老师头像
     */
    private Observer<PluginEventData> videoPlayerRenderObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            String operation = data.getOperation();
            // While the stage pager is shown, the frame's teacher header stays hidden whenever the
            // 1v1 frame hides the teacher view.
            if ("group1v1_hide_teacher_view".equals(operation) && false == showGroupSpeak) {
                setFrameTeacherHeader(false);
            }
        }
    };

    /**
     * 结果页面关闭时，开始排麦
     */
    private Observer<PluginEventData> resultViewCloseObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            // Only a close event for this interactId counts. With supportAI 1 it shows medals only
            // if the lookup already finished; otherwise getMedalResultDate shows them later
            // because noticeResultViewClose is now true. Without AI it cancels the 8 s fallback
            // and brings the next speaker on at once.
            if ("result_close".equals(pluginEventData.getOperation())) {
                boolean isResultViewClose = pluginEventData.optBoolean("close", false);
                String resultInteractId = pluginEventData.optString("interactId", "");
                if (isResultViewClose && !TextUtils.isEmpty(resultInteractId) && resultInteractId.equals(interactId)) {
                    addLogToFile("resultViewCloseObserver --> result_close");
                    noticeResultViewClose = true;
                    if (supportAI == 1) {
                        if (aiRecResultCallback) {
                            showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }
                    } else {
                        // In the group-speak phase there is no next speaker to bring on.
                        if (localStatus == 3) {
                            return;
                        }
                        if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                            isCheckCloseAIRecResultView = false;
                            getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                        }
                        startSpeechUp(startSpeechStuId, startSpeechStuSource, true);
                    }
                }
            }
        }
    };

    /**
     * 成就数据返回，更新对应的的成就信息到方底头像
     */
    private Observer<PluginEventData> achievementEventObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if ("achieve_data".equals(pluginEventData.getOperation())) {
                String medalIcon = pluginEventData.optString("achieve_medal_icon", "");
                String medalNoUrl = pluginEventData.optString("achieve_medal_without_url", "");
                //更新头像的勋章icon
                if (orderSpeechPager != null) {
                    if (!TextUtils.isEmpty(medalIcon)) {
                        orderSpeechPager.updataHeadMedalIcon(myStuId, medalIcon);
                        orderSpeechPager.showHeadMedalIcon(myStuId, true);
                    }
                    if (!TextUtils.isEmpty(medalNoUrl)) {
                        orderSpeechPager.updateSpeechUserMedalUrl(myStuId, medalNoUrl);
                    }
                }

            }
        }
    };

    /* 自己发言时麦克风被静音，提示打开麦克风 */
    Observer<PluginEventData> myVideoObserver = new androidx.lifecycle.Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {

            // Only reacts while the student on stage is the local user; type 2 with mute set shows
            // the toast.
            if (curentOSStatusEntity != null && isMe(curentOSStatusEntity.getStuId())) {
                int type = pluginEventData.getInt("type");
                boolean isMute = pluginEventData.getBoolean("mute");
                if (2 == type && isMute) {
                    XesToastUtils.showToast("\u7ec4\u5458\u542c\u4e0d\u5230\u53d1\u8a00\uff0c\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce");
                }
            }
        }
    };

    /**
     * Fallback for the start H5 page: if it does not report closing within the timeout, this
     * runnable starts the stage flow itself and then force-closes the page whose url was stored by
     * checkCommonH5TimeOut.
     */
    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    TimeOutRunnable timeOutRunnable;
    private boolean selectSpeechVolume = false;
    boolean isShowAiRecResultView = false;
    /**
     * Makes the selection log for the local student appear only for the first stuList received.
     */
    boolean isFirstRecIrc = true;
    /**
     * Set when the pager reports a successful grab; only used to log that the grab was lost.
     */
    boolean isClickGraspMIc = false;
    /**
     * Start of the local student's continuous speech during group speak; 0 while silent, and -1
     * once the 2 s speech log was written, which stops further checks.
     */
    long speakTime = 0;
    /**
     * True while a start-page timeout is pending; see the close handling in commonH5Observer.
     */
    boolean isCheckTimeOut = false;
    /**
     * Lets onVideoMute reset cameraCloseTimes only on the first camera opening of a turn.
     */
    private boolean isFirstVideoOpen = false;
    /**
     * True from startRecognizerOnlineNew until showMedalViews runs; gates feeding audio to the
     * recognizer and triggers the recognizer stop and medal lookup in the off-stage paths.
     */
    private boolean startAIRec = false;
    /**
     * Set by checkAiRecTimeOut; a recognizer result arriving afterwards is ignored.
     */
    private boolean aIRecTimeOut = false;
    /**
     * Set when the recognizer is stopped, so audio frames still delivered before the listener is
     * removed are not forwarded.
     */
    private boolean isStopRec = false;
    /**
     * True when the PK result view has closed or was never shown, meaning medals may be displayed
     * as soon as the lookup returns; showMedalViews resets it.
     */
    private boolean noticeResultViewClose = false;
    /**
     * True once the medal lookup finished, successfully or not; the result-close paths use it to
     * decide whether to show medals right away.
     */
    private boolean aiRecResultCallback = false;
    /**
     * True while checkCloseAIRecRunnable is pending. The close paths cancel the runnable and clear
     * this before moving on, and initSpeechPager skips drawing the local medal while it is set.
     */
    private boolean isCheckCloseAIRecResultView = false;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;

    /**
     * Receives captured audio frames from the RTC bridge and forwards them to the recognizer
     * between onBeginOfSpeech and the stop in reportSpeechDownStage. Exceptions are caught and
     * printed so the capture callback keeps running.
     */
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
            try {
                if (isStopRec) {
                    return;
                }
                if (startAIRec && mSpeechManager != null) {
                    mSpeechManager.transferData(rtcAudioData.buffer, rtcAudioData.bufferLength);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public void didRenderAudioData(long l, RTCEngine.RTCAudioData rtcAudioData) {


        }
    };
    protected BaseLivePluginDriver pluginDriver;
    protected OrderSpeechHttp orderSpeechHttp;
    protected DLLoggerToDebug mLogtf;
    protected Handler mHandler;
    /**
     * 是否支持PK环节
     */
    private boolean supportPK;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    GroupClassEvent groupClassEvent;

    /**
     * Reads the module and business configs and registers the event observers. The observers tied
     * to pluginDriver and the forever commonH5 observer are all unregistered in onDestroy.
     */
    public OrderSpeechBll(BaseLivePluginDriver pluginDriver, String roomInitStr, String mrBussId, ILiveRoomProvider liveRoomProvider, String interactId) {
        super(pluginDriver, null, roomInitStr, mrBussId, liveRoomProvider);
        this.pluginDriver = pluginDriver;
        orderSpeechHttp = new OrderSpeechHttp(mLiveHttpManager, mrBussId);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "inOrder");
        mHandler = new Handler(Looper.getMainLooper());
        // Only this value comes from the module config; supportAI, grabVersion and multOnStageFlag
        // come from the business config string.
        internalServerMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalServerMS");
        supportAI = LivePluginConfigUtil.getIntValue(mrBussId, "supportAI");
        grabVersion = LivePluginConfigUtil.getIntValue(mrBussId, "grabVersion");
        // Fixed to true here, so each supportPK check in this class takes its PK branch unless a
        // subclass changes the field.
        supportPK = true;
        multOnStageFlag = LivePluginConfigUtil.getIntValue(mrBussId, "multOnStageFlag");
        PluginEventBus.register(pluginDriver, "group_frame_event", groupClassEvent = new GroupClassEvent());
        PluginEventBus.registerForEver("commonH5", commonH5Observer);
        PluginEventBus.register(pluginDriver, "my_video_open", myVideoObserver);//等待自己摄像头打开
        PluginEventBus.register(pluginDriver, "data_bus_key_group1v1", videoPlayerRenderObserver, true);
        PluginEventBus.register(pluginDriver, "result_pager_close", resultViewCloseObserver);
        PluginEventBus.register(pluginDriver, "player_notice", playerObserver);
        // Resets the once-only guard so onDestroy runs its teardown exactly once for this
        // instance.
        hasDestroy.set(false);
        mLogtf.addCommon("interactId", interactId);
        addLogToFile("create OrderSpeechBll");
    }

    /**
     * Shows the pager's permission and device-state popup when asked explicitly, or when the local
     * student is the speaker in phase 1 or 2. Each click state opens only what is closed; a closed
     * mic for a student who is not speaking only flips the local state and syncs it to the group,
     * and missing permissions go to permissionCheck.
     */
    private void showPermissionSettingPop(boolean isShowAudioStatePop) {
        boolean isGoOnStage = false;
        if ((interactStatus == 1 || interactStatus == 2) && isMe(selectSpeechUid)) {
            isGoOnStage = true;
        }
        if (!isShowAudioStatePop && !isGoOnStage) {
            return;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        if (orderSpeechPager != null) {
            orderSpeechPager.showPermissionSettingPop(userRtcStatus,
                    isShowAudioStatePop, new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
                        @Override
                        public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState state) {
                            switch (state) {
                                case VIDEO_AND_AUDIO_CLOSED: {
                                    //点击开启音频&视频
                                    muteAudio(false, orderSpeechPager.getSpeechStudentView());
                                    muteVideo(false, orderSpeechPager.getSpeechStudentView());
                                    break;
                                }
                                case VIDEO_CLOSED: {
                                    //点击开启视频
                                    muteVideo(false, orderSpeechPager.getSpeechStudentView());
                                    break;
                                }
                                case AUDIO_CLOSED: {
                                    //点击开启音频
                                    if (isMe(selectSpeechUid)) {
                                        muteAudio(false, orderSpeechPager.getSpeechStudentView());
                                    } else {
                                        userRtcStatus.setUserAudioState(1);
                                        syncGroupRtcState();
                                    }
                                    break;
                                }
                                case NO_AUDIO_PERMISSION:
                                case NO_VIDEO_PERMISSION:
                                case NO_VIDEO_AND_AUDIO_PERMISSION: {
                                    //未获取音视频权限
                                    permissionCheck();
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    private boolean checkUserStatusChanged(GroupClassUserRtcStatus userRtcStatus) {
        boolean cameraChanged = true;
        boolean micChanged = true;
        if (lastUserRtcStatus != null) {
            cameraChanged = lastUserRtcStatus.hasCamera() == userRtcStatus.hasCamera();
            micChanged = lastUserRtcStatus.hasMic() == userRtcStatus.hasMic();
        }
        return cameraChanged || micChanged;
    }

    /**
     * Counts camera mutes while the local student is on stage. The first unmute of the turn resets
     * the counter once: a student put on stage with the camera off gets 1 from initSpeechPager,
     * opening it drops that to 0, and any later mute raises it again and loses the extra gold.
     */
    @Override
    public void onVideoMute(boolean mute, AbsStudentView view) {
        super.onVideoMute(mute, view);
        if (mute) {
            if (isMeOnStage()) {
                cameraCloseTimes++;
            }
        } else {
            if (isMeOnStage() && !isFirstVideoOpen) {
                cameraCloseTimes = 0;
                isFirstVideoOpen = true;
            }
        }
        // Each mute change re-evaluates the popup, which only appears while the local student is
        // on stage.
        showPermissionSettingPop(false);
    }

    /**
     * On stage means selected as speaker during phase 1 or 2.
     */
    private boolean isMeOnStage() {
        return (selectSpeechUid == myStuId) && (localStatus == 1 || localStatus == 2);
    }

    @Override
    public void onAudioMute(boolean mute, AbsStudentView view) {
        super.onAudioMute(mute, view);
        showPermissionSettingPop(false);
    }

    /**
     * Runs 2 s after the result page is requested and shows the extra-gold popup only when
     * canGetExtraGold still holds.
     */
    protected void showOpenCameraAwardPopFromResult() {
        if (!canGetExtraGold()) {
            return;
        }
        OpenCameraAwardPopupWindow openCameraAwardPopupWindow = new OpenCameraAwardPopupWindow(mContext);
        openCameraAwardPopupWindow.setShowType(2);
        openCameraAwardPopupWindow.initData(extraGoldNum);
        openCameraAwardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        openCameraAwardPopupWindow.showAtLocation(mLiveRoomProvider.getRootView(), Gravity.CENTER, 0, 0);
    }

    /**
     * All four conditions must hold: for example extraGoldNum 5, the student spoke on stage,
     * myVoiceTime 4 s and no camera closing gives true, while myVoiceTime 3 gives false. The same
     * check decides clientPointAllowed (1 or 2) and the extra gold added in notifyGoldUpdate.
     */
    private boolean canGetExtraGold() {
        return extraGoldNum > 0 && hadSpokenOnStage && myVoiceTime > 3 && cameraCloseTimes <= 0;
    }

    private void sendDataToH5Page(String h5Url, JSONObject extraObject) {
        JSONObject object = new JSONObject();
        try {
            object.put("h5Url", h5Url);
            object.put("interactId", interactId);
            object.put("extraUrlArgs", extraObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.sendDataToH5(getClass(), object);
    }

    /**
     * Recreates the main-looper handler if it is missing, so every delayed step runs on the main
     * thread.
     */
    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Compares as strings with the stored user id; with no user info it returns false, so every
     * local-only branch is skipped.
     */
    private boolean isMe(int stuId) {
        if (mDataStorage == null || mDataStorage.getUserInfo() == null) {
            return false;
        }
        return String.valueOf(stuId).equals(mDataStorage.getUserInfo().getId());
    }

    /**
     * Returns 0 when there is no user id; used where this class needs the id from storage rather
     * than the inherited myStuId.
     */
    private int getMyStuId() {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    private EvaluatorOnlineListener evaluatorOnlineListener = new EvaluatorOnlineListener() {

        @Override
        public void onBeginOfSpeech() {
            // Removing before adding keeps exactly one audio listener registered even if the
            // recognizer reports a begin twice.
            addLogToFile("onBeginOfSpeech");
            isStopRec = false;
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
        }

        @Override
        public void onResult(ResultOnlineEntity resultEntity) {
            addLogToFile("ResultOnlineEntity Status=" + resultEntity.getStatus() + " ," + "aIRecTimeOut=" + aIRecTimeOut + " ," + "resultEntity=" + resultEntity.getCurString());
            // Status 0 before the timeout is handled as the final result: the timeout is
            // cancelled, the recognizer released, and the "result" object and "text" field parsed.
            // Once checkAiRecTimeOut has fired, a late status 0 matches neither branch and is
            // dropped.
            if (!aIRecTimeOut && resultEntity.getStatus() == 0) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                if (mSpeechManager != null) {
                    mSpeechManager.cancel();
                    mSpeechManager.release();
                    mSpeechManager = null;
                }
                String data = resultEntity.getCurString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {
                            aiResult = jsonObject1.toString();
                        } else {
                            aiResult = "";
                        }
                        aiText = jsonObject.optString("text");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    aiResult = "";
                    aiText = "";
                }
                // After a finish click the lookup waits for the server's off-stage push, where
                // speechDown or the group-speak branch calls getMedalResultDate.
                if (!finishSpeeechClick) {
                    getMedalResultDate(aiResult);
                }
            } else if (resultEntity.getStatus() == -100) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                if (!finishSpeeechClick) {
                    getMedalResultDate(aiResult);
                }
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
        }
    };

    private FlipCardPager.FlipCardListener flipCardListener = new FlipCardPager.FlipCardListener() {
        @Override
        public void openCardView() {

        }

        @Override
        public void closeCardView() {
            if (flipCardPager != null) {
                flipCardPager.onDestory();
                if (flipCardPager.getParent() != null) {
                    mLiveRoomProvider.removeView(flipCardPager);
                }
                flipCardPager = null;
            }
        }
    };
    /**
     * Posted 5 s after the recognizer is stopped; if no final result arrives first it shows medals
     * with no result, so only keyword tips and voice time appear.
     */
    private Runnable checkAiRecTimeOut = new Runnable() {
        @Override
        public void run() {
            aIRecTimeOut = true;
            addLogToFile("checkAiRecTimeOut");
            showMedalViews(null, myVoiceTime);
        }
    };
    /**
     * Runs on the Timer's thread every 3 s after a 3 s delay and posts its work to the main
     * thread. Each tick adds 1 to 3 to the local praise count and to the local entry in
     * localPraiseLabelList and marks the list changed; for example a count of 4 and a roll of 2
     * shows 6.
     */
    private TimerTask addTask = new TimerTask() {
        @Override
        public void run() {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
            // The task may have been cancelled and nulled between the post and this run.
            if (addTask == null) {
                return;
            }
            if (random == null) {
                random = new Random();
            }
            int nextInt = random.nextInt(3) + 1;
            myPraiseNum = getOrderSpeechPraiseNum(false) + nextInt;
            if (orderSpeechPager != null) {
                orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
            }
            synchronized (localPraiseLabelList) {
                boolean isMeInList = false;
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    for (PraiseLabelEntity entity : localPraiseLabelList) {
                        if (entity != null && entity.getStuId() == myStuId) {
                            isMeInList = true;
                            entity.setPraiseNum(entity.getPraiseNum() + nextInt);
                            praiseListChange.set(true);
                            break;
                        }
                    }
                }
                // Without an entry for the local student, one is created with the rolled count and
                // added to both lists so the report includes it.
                if (!isMeInList) {
                    PraiseLabelEntity entity = new PraiseLabelEntity();
                    entity.setStuId((int) myStuId);
                    entity.setPraiseNum(nextInt);
                    praiseLabelList.add(entity);
                    localPraiseLabelList.add(entity);
                    praiseListChange.set(true);
                }
            }
            // Start the report loop only once. It is posted to the main handler so it runs
            // after this tick.
            if (!isReportPraise.get()) {
                isReportPraise.set(true);
                getMainHandler().post(reportPraiseTask);
            }
                }
            });
        }
    };
    /**
     * Auto-hide for the head tips popup; showTipsWindowOnView reposts it each time.
     */
    private Runnable hideTipsPopupWindowDelay = new Runnable() {
        @Override
        public void run() {
            if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
        }
    };
    /**
     * Auto-hide for the permission popup, posted 5 s after it shows unless it must stay.
     */
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };
    private Runnable hideAudioStateDelay = new Runnable() {
        @Override
        public void run() {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
        }
    };
    /**
     * praiseListChange marks unsent praise changes. isReportPraise keeps a second report loop from
     * starting; the stop paths set it to true, which also blocks a restart until speechEvaluate
     * sets it back to false.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    /**
     * Report loop for the local speaker. It returns without rescheduling once someone else is on
     * stage, sends the snapshot only when it changed, and otherwise checks again after
     * internalServerMS. If a change is flagged but the list is empty, nothing is rescheduled and
     * the loop ends.
     */
    private Runnable reportPraiseTask = new Runnable() {
        @Override
        public void run() {
            if (!isMe(selectSpeechUid)) {
                return;
            }
            if (praiseListChange.get()) {
                praiseListChange.set(false);
                if (localPraiseLabelList.size() > 0 && orderSpeechHttp != null) {
                    JSONArray praiseLabelList = null;
                    synchronized (localPraiseLabelList) {
                        // Take a JSON copy while holding the lock, because the praise ticks and
                        // updataPraiseAndReport change the same entities.
                        praiseLabelList = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                    }
                    if (praiseLabelList != null) {
                        int pkId = 0;
                        if (mGroupClassShareData != null) {
                            pkId = mGroupClassShareData.getPkId();
                        }
                        // The next run is scheduled only after this request answers, whatever the
                        // outcome, so at most one report is in flight.
                        orderSpeechHttp.reportPraiseData(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                                isPlayback, interactId, pkId, praiseLabelList, new HttpCallBack() {
                                    @Override
                                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                        getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
                                    }

                                    @Override
                                    public void onPmFailure(Throwable error, String msg) {
                                        super.onPmFailure(error, msg);
                                        getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
                                    }

                                    @Override
                                    public void onPmError(ResponseEntity responseEntity) {
                                        super.onPmError(responseEntity);
                                        getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
                                    }
                                });
                    } else {
                        getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
                    }
                }
            } else {
                getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
            }
        }
    };
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);

    private void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder/", msg);
        }
    }


    private class GroupClassEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(final PluginEventData eventData) {
            // Refreshes the pager's student views when the frame announces a change; other
            // operations are ignored.
            switch (eventData.getOperation()) {
                case "update_student_view":
                    if (orderSpeechPager != null) {
                        orderSpeechPager.updateOrderSpeechView();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Adds every student with a positive id from both teams to the pager's team row. It reads the
     * group info from shared storage rather than from the argument.
     */
    @Override
    protected void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups3v) {
        super.onGetGroupHonourSuccess(groups3v);
        addLogToFile("onGetGroupHonourSuccess----");
        if (orderSpeechPager != null) {
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                List<GroupHonorStudent> selfList = groupClassShareData.getGroupInfo().getSelfList();
                List<GroupHonorStudent> rivalList = groupClassShareData.getGroupInfo().getRivalList();
                List<GroupHonorStudent> token = new ArrayList<>();
                token.addAll(selfList);
                token.addAll(rivalList);
                for (GroupHonorStudent student : token) {
                    if (student.getStuId() > 0) {
                        orderSpeechPager.addUserToTeamView(student.getStuId());
                    }
                }
            }
        }
    }


    /**
     * Entry point for the open and close messages. Round settings are copied from the nested
     * object named by getSpeechType before any check, so even an ignored repeat updates them;
     * training mode stops after that, and a pub value equal to the current state is ignored.
     */
    public void onEventOrderSpeech(String ircTypeKey, JSONObject message, boolean modeChange, boolean isTakeTurns) {
        addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString() + " ,modeChange=" + modeChange);
        this.isTakeTurns = isTakeTurns;
        OrderSpeechLog.setIsTakeTurn(isTakeTurns);
        if (orderSpeechHttp != null) {
            orderSpeechHttp.setTakeTurns(isTakeTurns);
        }
        localInitTopic = message.optBoolean("local_init_topic") || modeChange;
        JSONObject data = message.optJSONObject(getSpeechType());
        if (data != null) {
            boolean pub = data.optBoolean("pub");
            interactId = data.optString("interactId");
            distributeCard = data.optBoolean("distributeCard");
            speakingtime = data.optInt("speakingtime");
            roundNum = data.optInt("roundNum");
            extraGoldNum = data.optInt("extraGoldNum");
            goldNum = data.optInt("goldNum");
            if (data.has("keyWords") && keyWords == null) {
                org.json.JSONArray jsonArray = data.optJSONArray("keyWords");
                if (jsonArray != null && jsonArray.length() > 0) {
                    keyWords = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keyWords[i] = jsonArray.optString(i);
                    }
                }
            }
            if (isInTraningMode()) {
                return;
            }
            if (orderSpeechStatus == pub) {
                //避免重复打开同一个互动
                return;
            }
            // Opening resets the per-round flags and starts the RTC team server; the team state
            // itself is requested once rtcRoomJoinOnSuccess fires.
            if (pub) {
                // 开始发言
                ClassPkBridge.roundStart(getClass(), ircTypeKey, interactId, roundNum, localInitTopic);
                checkCameraAudioPermission();
                firstSpeechUp = true;
                speechPagerTran = true;
                orderSpeechStatus = true;
                localStatus = 0;
                showGroupSpeak = false;
                isSpeechStartUrlLoad = 0;
                isShowResultH5View = false;
                initFirstSpeechSnoFlag();
                // 初始化互动配置
                initRtcTeamServer(getSpeechType());
                if (isTakeTurns) {
                    OrderSpeechLog.sno100_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_TURN_SPEECH);
                } else {
                    OrderSpeechLog.sno100_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
            } else {
                if (myOSStatusEntity != null && localStatus != 3
                        && myOSStatusEntity.getStatus() > 0) {
                    addLogToFile("还没轮到自己上台发言，老师就提前结束互动了");
                }
                SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
                if (isTakeTurns) {
                    OrderSpeechLog.sno102_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_TURN_SPEECH);
                } else {
                    OrderSpeechLog.sno102_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
                OrderSpeechLog.coreBusLog(mDLLogger, "17", interactId, "", "");
                if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                    isCheckCloseAIRecResultView = false;
                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                }
                if (selectSpeechUid != 0 && isMe(selectSpeechUid)) {
                    downStageAfterclose(data, ircTypeKey);
                } else {
                    getResultForH5Pager(ircTypeKey);
                }

            }
        }
    }

    /**
     * Requests the permissions with codes 201 and 202 and, for each granted one, sends the RTC
     * command for the local student. unList starts empty and is never filled here, so every grant
     * callback passes the emptiness check.
     */
    private void checkCameraAudioPermission() {
        final List<String> unList = new ArrayList<>();
        XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onGuarantee(String permission, int requestCode) {
                if (unList.size() > 0) {
                    unList.remove(0);
                }
                if (unList.isEmpty() || XesPermission.checkPermissionHave(mContext, 201)) {
                    if (mTeamServer != null) {
                        IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
                        mTeamServer.handleCommand(command);
                    }
                }
            }

            @Override
            public void onDeny(String permission, int requestCode) {
                addLogToFile("onDeny permission=" + permission);
                XesToastUtils.showToast("无法正常参与互动");
            }

            @Override
            public void onFinish() {
            }
        }, 201, 202);
    }

    /**
     * Always proceeds to the result page, whether the off-stage report succeeded, failed or
     * errored.
     */
    private void downStageAfterclose(JSONObject data, String ircTypeKey) {
        reportSpeechDownStage(selectSpeechUid, 0, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                getResultForH5Pager(ircTypeKey);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                getResultForH5Pager(ircTypeKey);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                getResultForH5Pager(ircTypeKey);
            }
        }, true);
    }

    /**
     * Resets the round flags, tears everything down and destroys the plugin 1.5 s later. onDestroy
     * clears the main handler before this post is queued, so the destroySelf call is not removed
     * by that clear.
     */
    private void closeOrderSpeech(JSONObject data, String ircTypeKey) {
        addLogToFile("closeOrderSpeech");
        if (!hasShowResultPager) {
            hasShowResultPager = true;
            OrderSpeechLog.coreBusLog(mDLLogger, "19", interactId, "", "");
        }
        firstSpeechUp = false;
        speechPagerTran = false;
        orderSpeechStatus = false;
        reportedSpeech = false;
        speakVoiceTime = 0;
        lastMyOSStatusEntity = null;
        onDestroy();
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pluginDriver != null) {
                    pluginDriver.destroySelf();
                }
            }
        }, 1500);
    }

    /**
     * Every outcome ends in closeOrderSpeech on the main thread. Only success loads the result
     * page, and turn speech skips loading it but still logs the result step and schedules the
     * extra-gold popup.
     */
    private void getResultForH5Pager(String ircTypeKey) {
        if (mDataStorage != null) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            orderSpeechHttp.getResultData(mDataStorage.getPlanInfo().getBizId(),
                    Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                    mDataStorage.getCourseInfo().getClassId(),
                    isPlayback,
                    interactId,
                    pkId,
                    new HttpCallBack() {
                        @Override
                        public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //加载h5结果页
                                    isShowResultH5View = true;
                                    String resultUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "resultUrl");
                                    if (!isTakeTurns) {
                                        loadShowH5View(resultUrl, true, 2, (JSONObject) responseEntity.getJsonObject(), "order_speech_end");
                                    }
                                    OrderSpeechLog.sno102_3(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                                    LiveMainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOpenCameraAwardPopFromResult();
                                            // 重置摄像头关闭次数
                                            cameraCloseTimes = 0;
                                        }
                                    }, 2000);
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });

                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });

                        }

                        @Override
                        public void onPmError(final ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });
                        }
                    });
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    closeOrderSpeech(null, ircTypeKey);
                }
            });

        }

    }

    /**
     * Sends a load command to the shared H5 plugin with this interaction's id. The start page sets
     * isSpeechStartUrlLoad to 1, which the load-complete event raises to 2.
     */
    private void loadShowH5View(String resultUrl, boolean showBack, int ratio, JSONObject jsonObject, String tag) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject1.put("h5Tag", tag);
            jsonObject1.put("h5Url", resultUrl);
            jsonObject1.put("pub", true);
            jsonObject1.put("interactId", interactId);
            jsonObject1.put("showBack", showBack);
            jsonObject1.put("hideBack", !showBack);
            jsonObject1.put("hideRefresh", true);
            jsonObject1.put("ratio", ratio);
            jsonObject1.put("showBackDialog", false);
            jsonObject1.put("extraUrlArgs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject1);
        if ("order_speech_start".equals(tag)) {
            isSpeechStartUrlLoad = 1;
            OrderSpeechLog.coreBusLog(mDLLogger, "3", interactId, "", "");
        } else if ("order_speech_end".equals(tag)) {
            OrderSpeechLog.coreBusLog(mDLLogger, "18", interactId, "", "");
        }
    }

    /**
     * Force-closes the page at the given url through the shared H5 plugin; the resulting destroy
     * event reaches commonH5Observer.
     */
    private void closeCommonH5View(String resultUrl) {
        addLogToFile("closeCommonH5View");
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject1.put("h5Url", resultUrl);
            jsonObject1.put("pub", false);
            jsonObject1.put("forceClose", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject1);
    }

    /**
     * Same as the one-argument form but forwards a log level to the file logger.
     */
    private void addLogToFile(String content, XeslogLevel level) {
        if (mLogtf != null) {
            mLogtf.d(content, level);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder/", content);
        }
    }


    /**
     * RTC view callbacks only forward to the pager while it exists; before the pager is created
     * they are dropped.
     */
    @Override
    public void invalidate(ViewType viewType, long uid) {
        addLogToFile("invalidate uid=" + uid + " ,viewType=" + viewType);
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(viewType, uid);
        }
    }

    @Override
    public void localUserJoinedWithUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(ViewType.ALL, uid);
        }
    }

    @Override
    public void remoteUserJoinWithUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.remoteUserJoinWitnUid(uid);
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        addLogToFile("remoteFirstVideoRecvWithUid uid=" + uid);
        if (orderSpeechPager != null) {
            orderSpeechPager.remotefirstVideoRecvWithUid(uid);
        }
    }

    @Override
    public void didOfflineOfUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(ViewType.ALL, uid);
        }
    }


    /**
     * The first local volume above 30 stamps speakVoiceTime, which later becomes myVoiceTime.
     * selectSpeechVolume latches to true once the speaker is heard above 30; for example volumes
     * 10 and then 45 latch it at 45, and withoutAiResult then returns false for turn speech.
     */
    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);
        if (speakVoiceTime <= 0 && isMe((int) uid) && volume > 30) {
            // 用声音来判断上台
            speakVoiceTime = System.currentTimeMillis();
        }
        if (!selectSpeechVolume) {
            selectSpeechVolume = selectSpeechUid == uid && volume > 30;
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.reportAudioVolumeOfSpeaker(uid, volume);
        }
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int teamStuNum) {
        super.rtcRoomJoinOnSuccess(room, teamStuNum);
        if (hasJoinRoom) {
            return;
        }
        hasJoinRoom = true;
        addLogToFile("rtcRoomJoinOnSuccess----");
        // Uses the settings stored by onEventOrderSpeech, so that call must come before the room
        // join.
        openOrderSpeech(getSpeechType(), interactId, speakingtime, localInitTopic);
    }

    private String getSpeechType() {
        return isTakeTurns ? "turn_speech" : "order_speech";
    }

    /**
     * Order matters: group info is loaded first because onCheckPermission stores it and
     * getSpeechInfoParams lists both teams from it; isOpenOrderSpeech is set just before
     * onCheckPermission, which consumes it.
     */
    private void openOrderSpeech(final String speechType, final String interactId, final int speakingTime, final boolean localInitTopic) {
        if (mGroupsInfo == null) {
            getGroupInfo();
        }
        monitor(true, null);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        this.isOpenOrderSpeech = true;
        onCheckPermission(mGroupsInfo);
        getOrderSpeechInfo(interactId, localInitTopic);
        if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
            IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
            mTeamServer.handleCommand(command);
        }
    }

    /**
     * Writes the current permission state into the local RTC status and syncs to the group only
     * when something changed or the mic was switched on for the round. For example, with
     * multOnStageFlag 1, audio permission held and mic state 0, the state becomes 1 and a sync is
     * sent.
     */
    @Override
    public void onCheckPermission(GroupHonorGroups3v3 mGroupsInfo) {
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasAudio = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myRtcUser = getUserRtcStatus(myStuId);
        boolean audioCameraStateChanged = false;
        if (myRtcUser.hasCamera() != hasCamera || myRtcUser.hasMic() != hasAudio) {
            audioCameraStateChanged = true;
        }
        myRtcUser.setHasCamera(hasCamera);
        myRtcUser.setHasMic(hasAudio);
        boolean openOrderSpeech = false;
        if (isOpenOrderSpeech) {
            isOpenOrderSpeech = false;
            if (multOnStageFlag == 1 && hasAudio) {
                // 麦克风关闭时打开
                if (myRtcUser.getUserAudioState() == 0) {
                    openOrderSpeech = true;
                    myRtcUser.setUserAudioState(1);
                }
            }
        }
        if (audioCameraStateChanged || openOrderSpeech) {
            syncGroupRtcState();
        }
        // Stored last, after the status update; openOrderSpeech passes the field itself.
        this.mGroupsInfo = mGroupsInfo;

    }

    /**
     * Loads the group info from shared storage only when none is cached; it may still return null.
     */
    private GroupHonorGroups3v3 getGroupInfo() {
        if (mGroupsInfo == null) {
            if (mDataStorage != null && mDataStorage.getGroupClassShareData() != null) {
                mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
            }
        }
        return mGroupsInfo;
    }

    /**
     * @param isSpeechUp       是否上台
     * @param setAudioStream 是否设置音频流
     */
    private void checkMicStateAndShowTips(boolean isSpeechUp, boolean setAudioStream) {
        boolean hasAudio = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myRtcUser = getUserRtcStatus(getMyStuId());
        if (myRtcUser != null) {
            boolean userMicClose = myRtcUser.getUserAudioState() == 0;

            if (!hasAudio) {
                Rect live_video = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                Rect chat_keyboard = mLiveRoomProvider.getAnchorPointViewRect("chat_message");
                checkAudioPermissionTips(null, live_video.left, chat_keyboard.left, false);
            } else if (!isSpeechUp && userMicClose) {
                Rect live_video = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                Rect chat_keyboard = mLiveRoomProvider.getAnchorPointViewRect("chat_message");
                checkAudioCloseTips(null, live_video.left, chat_keyboard.left, setAudioStream, false);
            }
        }
    }

    /**
     * The topic is always kept. The team state in the response is parsed only when restoring a
     * round and the server reports isPush false; otherwise the stage state arrives through IRC
     * pushes.
     */
    public void requestOrderSpeechInfo(String interactId, boolean localInitTopic) {
        GetOrderSpeechInfoParams speechInfoParams = getSpeechInfoParams(interactId, localInitTopic);
        orderSpeechHttp.getOrderSpeechInfo(speechInfoParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                boolean isPush = jsonObject.optBoolean("isPush", true);
                topic = jsonObject.optString("topic");
                if (localInitTopic && !isPush) {

                    addLogToFile("接口上报状态 isPush=" + isPush + " ,localInitTopic=" + localInitTopic);

                    //本地开启轮转
                    firstSpeechUp = false;
                    parseSpeechTeamInfo("request", jsonObject);
                }

            }
        });
    }

    /**
     * A fresh open waits 1.5 s before requesting; a restored round requests at once.
     */
    public void getOrderSpeechInfo(String interactId, boolean localInitTopic) {
        long initDelay = 0;
        if (!localInitTopic) {
            initDelay = 1500;
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrderSpeechInfo(interactId, localInitTopic);
            }
        }, initDelay);
    }


    /**
     * Builds the request from storage and both teams' members. Any exception is printed and the
     * partly filled params are still returned.
     */
    public GetOrderSpeechInfoParams getSpeechInfoParams(String interactionId, boolean recover) {
        GetOrderSpeechInfoParams params = new GetOrderSpeechInfoParams();
        try {
            params.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            params.setClassId(mDataStorage.getCourseInfo().getClassId());
            params.setCourseId(mDataStorage.getCourseInfo().getCourseId());
            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            params.setStuCouId(TextUtils.isEmpty(stuCouId) ? 0 : Integer.valueOf(stuCouId).intValue());
            params.setRecover(recover);
            params.setBizId(mDataStorage.getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            if (isTakeTurns) {
                params.setSpeakType(34);
            } else {
                params.setSpeakType(9);
            }
            params.setInteractionId(interactionId);
            if (mGroupClassShareData != null) {
                params.setPkId(mGroupClassShareData.getPkId());
            }
            List<RollSpeechGroupsEntity.SpeechStatusBean> setGroups = new ArrayList<>();
            if (mGroupsInfo != null) {
                GroupHonorInfo3v3 rival = mGroupsInfo.getRival();
                setGroups.addAll(getSpeechStatusBeans(mGroupsInfo.getSelfGroup().getList()));
                setGroups.addAll(getSpeechStatusBeans(rival.getList()));

            }
            params.setGroups(setGroups);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 获取组员的状态
     */
    private ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> getSpeechStatusBeans(List<GroupHonorStudent> mGroupMemInfo) {

        ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeanList = new ArrayList<>();
        for (GroupHonorStudent groupMemDetails : mGroupMemInfo) {
            RollSpeechGroupsEntity.SpeechStatusBean speechStatusBean = new RollSpeechGroupsEntity.SpeechStatusBean();
            speechStatusBean.setStuName(groupMemDetails.getStuName());
            speechStatusBean.setStuId(groupMemDetails.getStuId());
            speechStatusBean.setSort(groupMemDetails.getSort());
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(groupMemDetails.getStuId());
            if (userRtcStatus.isRobot()) {
                continue;
            }
            if (!userRtcStatus.hasCamera()) {
                speechStatusBean.setCameraStatus(2);
            } else {
                if (userRtcStatus.getUserVideoState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    //摄像头状态 1 正常 2 异常 3 手动关闭
                    speechStatusBean.setCameraStatus(3);
                } else {
                    speechStatusBean.setCameraStatus(1);
                }
            }
            if (!userRtcStatus.hasMic()) {
                //硬件异常或无硬件权限时 麦克风状态返回为2
                speechStatusBean.setMicStatus(2);
                if (userRtcStatus.getGroupHonorStudent().isMe()) {
                    addLogToFile("自己麦克风故障或无权限，可能不会被选中上台发言");
                }
            } else {
                if (userRtcStatus.getUserAudioState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    //麦克风状态 1 正常 2 异常 3 手动关闭
                    speechStatusBean.setMicStatus(3);
                    addLogToFile("自己麦克风被手动关闭了，可能不会被选中上台发言");
                } else {
                    speechStatusBean.setMicStatus(1);
                }
            }
            if (groupMemDetails.getStuId() == myStuId) {
                speechStatusBean.setOnlineStatus(1);
            } else {
                //1 在线 ，2 不在线
                speechStatusBean.setOnlineStatus(userRtcStatus.isJoined() ? 1 : 2);
            }
            speechStatusBeanList.add(speechStatusBean);
        }
        return speechStatusBeanList;
    }


    /**
     * Posted to the main thread so all state changes happen there, in order with the handler's
     * delayed steps. Messages for another interaction are dropped, but a message without an
     * interactionId is accepted.
     */
    public void parseSpeechTeamInfo(String ircTypeKey, JSONObject messageBody) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    addLogToFile("收到上下台消息 ircTypeKey=" + ircTypeKey + " ,message=" + messageBody.toString());

                    if ("10162".equals(ircTypeKey) || "10180".equals(ircTypeKey)) {
                        localInitTopic = false;
                    }

                    String interact = messageBody.optString("interactionId");
                    if (!TextUtils.isEmpty(interact)) {
                        if (!interact.equals(interactId)) {
                            return;
                        }
                    }


                    speakingtime = messageBody.optInt("speakTime");
                    interactStatus = messageBody.optInt("interactStatus");

                    grabFailGold = messageBody.optInt("grabFailGold");

                    if (messageBody.has("interactStatusV2")) {
                        int statusV2 = messageBody.optInt("interactStatusV2");
                        if (statusV2 > 0) {
                            interactStatus = statusV2;
                        }
                    }

                    tips = messageBody.optString("tips");
                    if (messageBody.has("tipsMap") && messageBody.optJSONObject("tipsMap") != null) {
                        tipsMap = GsonUtils.fromJson(messageBody.optJSONObject("tipsMap").toString(), TipsEntity.class);
                    }
                    if (messageBody.has("keyWords") && keyWords == null) {
                        org.json.JSONArray keyWordsJsonArray = messageBody.optJSONArray("keyWords");
                        if (keyWordsJsonArray != null && keyWordsJsonArray.length() > 0) {
                            keyWords = new String[keyWordsJsonArray.length()];
                            for (int i = 0; i < keyWordsJsonArray.length(); i++) {
                                keyWords[i] = keyWordsJsonArray.optString(i);
                            }
                        }
                    }

                    // The praise list is taken only from the initial request or a 10180 message,
                    // and replaces both the working list and the snapshot.
                    if (messageBody.has("praiseList") && ("request".equals(ircTypeKey) || "10180".equals(ircTypeKey))) {
                        org.json.JSONArray jsonArray = messageBody.optJSONArray("praiseList");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            praiseLabelList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = (JSONObject) jsonArray.get(i);
                                if (object != null) {
                                    PraiseLabelEntity labelEntity = GsonUtils.fromJson(object.toString(), PraiseLabelEntity.class);
                                    praiseLabelList.add(labelEntity);
                                }
                            }
                            //缓存本次的课程标签列表
                            synchronized (localPraiseLabelList) {
                                localPraiseLabelList.clear();
                                localPraiseLabelList.addAll(praiseLabelList);
                            }
                        }
                    }
                    org.json.JSONArray grabStuJsonArray = messageBody.optJSONArray("grabStuList");
                    if (grabStuJsonArray != null && grabStuJsonArray.length() > 0) {
                        grabStuList.clear();
                        for (int i = 0; i < grabStuJsonArray.length(); i++) {
                            int stuId = (int) grabStuJsonArray.get(i);
                            grabStuList.add(stuId);
                        }

                    }

                    org.json.JSONArray stuJsonArray = messageBody.optJSONArray("stuList");
                    // Only a non-empty stuList triggers startOrderSpeech; the other fields above
                    // are updated either way.
                    if (stuJsonArray != null && stuJsonArray.length() > 0) {
                        speechUserStatuses.clear();
                        for (int i = 0; i < stuJsonArray.length(); i++) {
                            JSONObject object = (JSONObject) stuJsonArray.get(i);
                            if (object != null) {
                                OSStatusEntity osStatus = GsonUtils.fromJson(object.toString(), OSStatusEntity.class);
                                speechUserStatuses.add(osStatus);
                            }
                        }

                        startOrderSpeech(ircTypeKey);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    addLogToFile("parseSpeechTeamInfo Exception:" + e.getMessage());
                }


            }
        });
    }

    /**
     * 开始同时发言，抢麦发言等逻辑
     */
    private void startOrderSpeech(String ircTypeKey) {
        // The group-speak branch runs once per change into phase 3; a repeated phase 3 falls into
        // the else branch, rescans the list and matches no switch case.
        if ((3 == interactStatus && localStatus != interactStatus)) {
            addLogToFile("startOrderSpeech 开始同时发言了");
            if (localInitTopic) {
                snoFirstSpeechUp(1);
            }
            showGroupSpeak = true;
            localStatus = interactStatus;
            if (startAIRec) {
                //注销录音监听
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            }

            //清除AI多种报告状态
            if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                isCheckCloseAIRecResultView = false;
                getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
            }

            // A fresh round waits 3 s so the finish view stays visible before the pager is hidden;
            // a restored round hides it at once.
            long hidePraiseDelay = 0;
            isShowAiRecResultView = false;
            if (!localInitTopic && orderSpeechPager != null) {

                burySpeechLog(false);
                if (isMe(selectSpeechUid)) {
                    if (addPraiseTimer != null) {
                        addPraiseTimer.cancel();
                        addPraiseTimer = null;
                    }
                    if (addTask != null) {
                        addTask.cancel();
                        addTask = null;
                    }

                }
                hidePraiseDelay = 3000;
                orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, -1, -1, interactStatus, startAIRec, supportPK);
                if (isMe(selectSpeechUid) && supportAI == 1) {
                    isShowAiRecResultView = true;
                }
                // Without a finish click the off-stage report is sent now; after a click the saved
                // response decides between the PK panel and the medal path.
                if (!finishSpeeechClick) {
                    reportSpeechDownStage(selectSpeechUid, 0, null, true);
                } else if (hasDownStageData) {
                    if (downStageData != null) {
                        String panel = "";
                        try {
                            panel = downStageData.optString("panel");
                        } catch (Exception e) {
                            e.printStackTrace();
                            addLogToFile("panel is null");
                        }
                        if (TextUtils.isEmpty(panel) || "null".equals(panel)) {
                            noResultViewShowMedal();
                        } else {
                            addLogToFile("panel is not null :" + panel);
                            if (supportPK) {
                                ResultViewBridge.onResultData(getClass(), 400, downStageData.toString(), false, false, false, interactId, false);
                            }
                        }

                    } else {
                        noticeResultViewClose = true;
                    }
                    if (startAIRec) {
                        getMedalResultDate(aiResult);
                    }
                }
                finishSpeeechClick = false;
            }
            SpeechLogBridge.start(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
            updateAllUserMedal();

            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideOrderSpeechPager();
                    if (!isShowAiRecResultView) { //如果显示AI结果界面，不显示大家一起发言
                        showTipsPager("大家一起发言吧", 200, 2800);
                    }
                    enterTopicLogic();
                    QuestionActionBridge.questionPublishEvent(getClass(), "experiment_interact", interactId, localInitTopic);
                    QualityBridge.showFrameTeamSpeech(getClass(), false);
                    QualityBridge.enlargedTeamSpeechView(getClass(), false);
                }
            }, hidePraiseDelay);
            return;
        } else {
            // A 10162 message cancels the pending fallback and restores both speaker ids from the
            // previous on-stage entry, before the scan below clears it, so the following
            // speechDown or speechUp acts on that student.
            if (TextUtils.equals(ircTypeKey, "10162")) {
                //结束语音识别界面
                if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                    isCheckCloseAIRecResultView = false;
                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                    if (curentOSStatusEntity != null) {
                        preSpeechUid = curentOSStatusEntity.getStuId();
                        selectSpeechUid = curentOSStatusEntity.getStuId();
                    }
                }

            }
            addLogToFile("startOrderSpeech 开始查找上台人");
            nextSpeechUpStuId = 0;
            int speechUpStuId = 0;
            int uptype = 1;
            curentOSStatusEntity = null;
            myOSStatusEntity = null;
            // Status 0 marks the speaker (a later entry with 0 replaces an earlier one), status 1
            // the next one, and a negative status a student who was not selected; the local
            // student's entry is kept separately.
            for (OSStatusEntity osStatusEntity : speechUserStatuses) {
                if (osStatusEntity.getStatus() == 0) {
                    speechUpStuId = osStatusEntity.getStuId();
                    uptype = osStatusEntity.getSource();
                    curentOSStatusEntity = osStatusEntity;
                    long localTime = mDataStorage.getRoomData().getServeNowTime();
                    long speechUpTime = curentOSStatusEntity.getSpeechTime();
                    addLogToFile("startCutdownTime localTime=" + localTime + " ,speechUpTime=" + speechUpTime + " ,startOrderSpeech speakingtime=" + speakingtime);
                } else if (osStatusEntity.getStatus() == 1) {
                    nextSpeechUpStuId = osStatusEntity.getStuId();
                }

                if (isMe(osStatusEntity.getStuId())) {
                    if (isFirstRecIrc) {
                        isFirstRecIrc = false;
                        if (osStatusEntity.getStatus() < 0) {
                            addLogToFile("自己没被选中上台发言");
                        } else {
                            addLogToFile("自己被选中第 " + (osStatusEntity.getStatus() + 1) + " 位上台发言");
                        }
                    }

                    myOSStatusEntity = osStatusEntity;
                    if (osStatusEntity.getStatus() == 0) {
                        lastMyOSStatusEntity = osStatusEntity;
                        addLogToFile("收到自己上台发言的消息了");
                    }
                }
            }

            if (interactStatus == 2) {
                if (myOSStatusEntity != null) {
                    if (myOSStatusEntity.getStatus() == 0) {
                        addLogToFile("自己抢麦被选中上台发言");
                    } else if (isClickGraspMIc) {
                        addLogToFile("自己抢麦没被选中上台发言");
                    }
                }
            }

            addLogToFile("startOrderSpeech 上台人ID ：speechUpStuId=" + speechUpStuId + " ,interactStatus=" + interactStatus);

            switch (interactStatus) {
                case 1:
                case 2: {

                    localStatus = interactStatus;
                    // With nobody on stage, speechDown(-1) also creates and attaches the pager if
                    // it does not exist yet.
                    if (speechUpStuId <= 0) {
                        labelMap.clear();
                        if ("10162".equals(ircTypeKey)) {
                            // 增加用户标签，收到别人上台标签则清除
                            praiseLabelList.clear();
                            synchronized (localPraiseLabelList) {
                                localPraiseLabelList.clear();
                            }
                        }
                        speechDown(-1);

                    } else {
                        // A repeat message for the speaker already shown is ignored.
                        if (speechUpStuId == selectSpeechUid && orderSpeechPager != null) {
                            return;
                        }
                        labelMap.clear();
                        if ("10162".equals(ircTypeKey)) {
                            // 增加用户标签，收到别人上台标签则清除
                            praiseLabelList.clear();
                            synchronized (localPraiseLabelList) {
                                localPraiseLabelList.clear();
                            }
                        }
                        speechUp(speechUpStuId, uptype);
                    }
                    break;
                }
                // Phase 4 runs once per change and clears labelMap so the rating view is rebuilt
                // from the snapshot.
                case 4: {
                    if (localStatus != interactStatus) {
                        localStatus = interactStatus;
                        labelMap.clear();
                        speechEvaluate(speechUpStuId, uptype);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Mutes everyone and plays the topic sound on a fresh round. After 4 s it unmutes, shows the
     * topic and starts listening for 2 s of continuous local speech. The topic waits 4.2 s more on
     * a fresh round, 3.5 s when the AI result view shows, else 0, so a fresh round shows it 8.2 s
     * after the call.
     */
    private void enterTopicLogic() {
        if (!localInitTopic && !isShowAiRecResultView) {
            GroupClassActionBridge.muteAll(getClass(), true);
            playVoice(R.raw.livebusiness_orderspeech_topic, 1.0F, false);
        }
        getMainHandler().postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(topic)) {
                    long topicDelayTime = !localInitTopic && !isShowAiRecResultView ? 4200L
                            : isShowAiRecResultView ? 3500L : 0L;
                    getMainHandler().postDelayed(new Runnable() {
                        public void run() {
                            showTopicPager();
                        }
                    }, topicDelayTime);
                }
                listener = new ViewModelListenerAdapter() {
                    boolean remove = false;

                    @Override
                    public void speakVolume(long uid, int volume) {
                        // The listener stays registered only until the first 2 s run is logged;
                        // any silent sample restarts the run.
                        if (isMe((int) uid) && interactStatus == 3 && !remove && speakTime != -1L) {
                            if (volume > 0) {
                                if (speakTime == 0L) {
                                    speakTime = System.currentTimeMillis();
                                }
                                // 连续说话超过 2 秒后记录一次日志并停止监听
                                if (System.currentTimeMillis() - speakTime > 2000L) {
                                    OrderSpeechLog.speak(mDLLogger, interactId);
                                    speakTime = -1L;
                                    remove = true;
                                    getMainHandler().post(new Runnable() {
                                        public void run() {
                                            GroupClassFrameRtcObserver.remove(listener);
                                        }
                                    });
                                }
                            } else {
                                speakTime = 0L;
                            }
                        }
                    }
                };
                GroupClassFrameRtcObserver.add(listener);
                GroupClassActionBridge.muteAll(getClass(), false);
            }
        }, 4000L);
    }

    /**
     * Reuses the topic view and detaches it before adding it again, so it is never added twice.
     */
    private void showTopicPager() {
        OrderSpeechLog.showTopic(mDLLogger, interactId);
        LiveViewRegion region = new LiveViewRegion("ppt");
        if (orderSpeechTopicPager == null) {
            orderSpeechTopicPager = new OrderSpeechTopicPager(mContext, mLiveRoomProvider);
        } else if (orderSpeechTopicPager.getParent() != null) {
            mLiveRoomProvider.removeView(orderSpeechTopicPager);
        }
        orderSpeechTopicPager.setTipsContent(topic);
        mLiveRoomProvider.addView(pluginDriver, orderSpeechTopicPager, "orderspeech_view", region);
    }

    private void hideTopicPager() {
        if (orderSpeechTopicPager != null) {
            mLiveRoomProvider.removeView(orderSpeechTopicPager);
        }
    }

    /**
     * myVoiceTime is the whole seconds since speakVoiceTime, with values outside 1 to 999 replaced
     * by 0; for example a first loud frame 12.5 s earlier gives 12. A rating message that arrives
     * with no pager, as in a restored round, creates it first.
     */
    private void speechEvaluate(int stuId, int source) {
        if (isMe(stuId)) {
            myVoiceTime = (int) (speakVoiceTime > 0 ? (System.currentTimeMillis() - speakVoiceTime) / 1000 : 0);
            if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                myVoiceTime = 0;
            }
            addLogToFile("myVoiceTime = " + myVoiceTime + " ,speakVoiceTime = " + speakVoiceTime);
        }
        if (orderSpeechPager == null) {
            initSpeechPager(stuId, source, true);
            orderSpeechPager.addSurfaceTextureView(interactStatus,  true);
        }
        // Stops the random praise and the report loop for the speaker, then fills the rating view
        // with each student's praise count and the labels rebuilt from the snapshot.
        if (orderSpeechPager != null) {
            if (isMe(selectSpeechUid)) {
                if (addPraiseTimer != null) {
                    addPraiseTimer.cancel();
                    addPraiseTimer = null;
                }
                if (addTask != null) {
                    addTask.cancel();
                    addTask = null;
                }
                isReportPraise.set(false);
                praiseListChange.set(false);
                getMainHandler().removeCallbacks(reportPraiseTask);
            }
            if (isMe(selectSpeechUid)) {
                showTipsPager("等待同学评价", 150L, 1850L);
            } else {
                showTipsPager("评价一下吧", 150L, 1850L);
            }
            orderSpeechPager.showSpeechEvaluateView(selectSpeechUid, myOSStatusEntity.getStatus(), interactStatus, speakingtime);
            if (labelMap.size() <= 0) {
                getOrderSpeechLabelMap();
            }
            if (labelMap.size() > 0) {
                for (Map.Entry<String, List<Integer>> entry : labelMap.entrySet()) {
                    orderSpeechPager.setOldLabelInfo(entry.getKey(), entry.getValue());
                }
            }
            Iterator<OSStatusEntity> iterator = speechUserStatuses.iterator();
            while (iterator.hasNext()) {
                OSStatusEntity statusEntity = iterator.next();
                if (statusEntity != null && statusEntity.getPraiseNum() > 0) {
                    orderSpeechPager.updateTeamViewPraise(statusEntity.getStuId(), statusEntity.getPraiseNum());
                    if (statusEntity.getStuId() == selectSpeechUid) {
                        orderSpeechPager.updateSpeechUserReceivePraise(statusEntity.getPraiseNum());
                    }
                }
            }
        }
    }

    /**
     * The first speaker of a fresh round with source 1 goes through the H5 transition, with the
     * pager invisible until 2 s later and a 6 s timeout on the start page; every other case takes
     * the previous speaker off stage and then brings this one on.
     */
    private void speechUp(int stuId, int source) {
        addLogToFile("speechUp");
        if (firstSpeechUp && source == 1) {
            firstSpeechUp = false;
            initSpeechPager(stuId, source, false);
            showCutToAnimation(false);
            checkCommonH5TimeOut(false, LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl"), 6000L);
            getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    if (orderSpeechPager != null && orderSpeechPager.getVisibility() != View.VISIBLE) {
                        orderSpeechPager.setVisibility(View.VISIBLE);
                    }
                }
            }, 2000);

        } else {
            speechDown(stuId);
            startSpeechUp(stuId, source, false);
        }
    }

    /***
     * 上下抱行为日志
     * @param isLoad
     */
    private void burySpeechLog(boolean isLoad) {
        XesLog.d("SpeechLogBridge_", " burySpeechLog    selectStuSource = " + selectStuSource + "   isStart = " + isLoad);
        if (selectStuSource == 1) {
            String eventId = isTakeTurns ? "turn_speech" : "order_speech";
            if (isLoad) {
                SpeechLogBridge.start(this.getClass(), interactId, eventId, "order_time", selectSpeechUid);
            } else {
                SpeechLogBridge.end(this.getClass(), interactId, eventId, "order_time", selectSpeechUid);
            }
        } else if (selectStuSource == 2) {
            String eventId = isTakeTurns ? "turn_speech" : "order_speech";
            if (isLoad) {
                SpeechLogBridge.start(this.getClass(), interactId, eventId, "grab_time", selectSpeechUid);
            } else {
                SpeechLogBridge.end(this.getClass(), interactId, eventId, "grab_time", selectSpeechUid);
            }
        }
    }

    /**
     * speechState is -1 when nobody comes next, otherwise the incoming speaker's id, and is passed
     * to the pager's finish view. It stops the local praise work, reports or replays the off-stage
     * result, then clears the speaker and every popup.
     */
    private void speechDown(int speechState) {
        addLogToFile("speechDown selectRollUid:" + selectSpeechUid);
        burySpeechLog(false);
        if (isMe(selectSpeechUid)) {
            if (addPraiseTimer != null) {
                addPraiseTimer.cancel();
                addPraiseTimer = null;
            }
            if (addTask != null) {
                addTask.cancel();
                addTask = null;
            }
            // Setting the report flag to true keeps updataPraiseAndReport from restarting the loop
            // after the turn ends.
            isReportPraise.set(true);
            praiseListChange.set(false);
            getMainHandler().removeCallbacks(reportPraiseTask);
        }

        if (orderSpeechPager == null && speechState == -1) {
            createSpeechPager();
            addLogToFile("addView orderSpeechPager");
            mLiveRoomProvider.addView(this.pluginDriver, orderSpeechPager, "orderspeech_view", new LiveViewRegion("live_video"));
             moveTeacherHeader = true;
             orderSpeechPager.moveTeacherHeader();
            setFrameTeacherHeader(false);
            setFrameVideoAndMessageVisible(false);
        }

        if (orderSpeechPager != null) {
            Iterator<OSStatusEntity> iterator = speechUserStatuses.iterator();
            while (iterator.hasNext()) {
                OSStatusEntity statusEntity = iterator.next();
                if (statusEntity != null && statusEntity.getPraiseNum() > 0) {
                    orderSpeechPager.updateTeamViewPraise(statusEntity.getStuId(), statusEntity.getPraiseNum());
                }
            }
            orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, speechState, myOSStatusEntity.getStatus(), interactStatus, startAIRec, supportPK);
        }
        if (finishSpeeechClick == false) {
            reportSpeechDownStage(selectSpeechUid, speechState, null, true);
        } else if (hasDownStageData) {
            if (downStageData != null) {
                String panel = null;
                try {
                    panel = downStageData.optString("panel");
                } catch (Exception e) {
                    e.printStackTrace();
                    addLogToFile("panel is null");
                }
                if (TextUtils.isEmpty(panel) || "null".equals(panel)) {
                    noResultViewShowMedal();
                } else {
                    addLogToFile("panel is not null :" + panel);
                    if (supportPK) {
                        ResultViewBridge.onResultData(this.getClass(), 400, this.downStageData.toString(), false, false, false, interactId, false);
                    }
                }
            } else {
                noticeResultViewClose = true;
            }
            if (startAIRec) {
                getMedalResultDate(aiResult);
            }
        }
        selectSpeechUid = 0;
        selectSpeechVolume = false;
        finishSpeeechClick = false;
        hasDownStageData = false;
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (null != permissionPopupWindow && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        if (null != audioStatePopupWindow && audioStatePopupWindow.isShowing()) {
            audioStatePopupWindow.forceDismiss();
        }
        if (null != tipsPopupWindow && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
    }

    /**
     * A fresh round with a known speaker shows the welcome view and starts the countdown 2 s
     * later; otherwise the countdown starts at once.
     */
    private void startShowSpeechPagerFlowpath() {
        if (isSpeechStartUrlLoad == 1) {
            OrderSpeechLog.coreBusLog(mDLLogger, "4", interactId, "", "1");
        }
        long cutDownDelayTime = !localInitTopic && selectSpeechUid > 0 ? 2000L : 0L;
        if (!localInitTopic) {
            showSpeechPagerWelcome();
        }
        getMainHandler().postDelayed(new Runnable() {
            public void run() {
                showSpeechPagerCutDown();
            }
        }, cutDownDelayTime);
    }

    /**
     * eventUp is true when called after a result view closed. Changing to another speaker adds a 3
     * s gap. If the previous speaker was the local student and PK or AI is active, this defers to
     * checkCloseAIRecResultView and waits for the result view to close; for example speaker 101
     * (local) followed by 102 with PK waits for that close or the 8 s fallback.
     */
    private void startSpeechUp(int stuId, int source, boolean eventUp) {
        addLogToFile("startSpeechUp------开始进入流程了");
        startSpeechStuId = stuId;
        startSpeechStuSource = source;
        long delayTime = 0;
        if (orderSpeechPager != null && preSpeechUid > 0 && preSpeechUid != stuId && !eventUp) {
            delayTime = 3000L;
        }
        if (delayTime > 0) {
            if (isMe(preSpeechUid)) {
                if (supportPK || startAIRec) {
                    isCheckCloseAIRecResultView = true;
                    checkCloseAIRecResultView(stuId, source);
                    return;
                }
            }
        }
        // With a non-zero grabVersion outside phase 1, only grabVersion 1 in phase 2 shows the
        // grab-result view; every other combination returns without showing the speaker.
        if (grabVersion != 0 && localStatus != 1) {
            if (grabVersion == 1 && localStatus == 2) {
                boolean eventCheck = isMe(preSpeechUid);
                initSpeechPager(stuId, source, true);
                showGraspMicResultView(stuId, eventCheck, eventUp);
            }
            return;
        }

        getMainHandler().postDelayed(new Runnable() {
            public void run() {
                initSpeechPager(stuId, source, true);
                boolean addSurfaceView = false;
                if (!localInitTopic && stuId >= 0) {
                    addSurfaceView = true;
                }
                long cutDownDelayTime = addSurfaceView ? 2000L : 0;
                if (!localInitTopic) {
                    showSpeechPagerWelcome();
                }
                getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        showSpeechPagerCutDown();

                    }
                }, cutDownDelayTime);
            }
        }, delayTime);
    }

    /**
     * eventCheck is true when the local student was the previous speaker. With AI only it shows a
     * countdown for 3 s; with PK only, the grab result for 7 s; with both, neither, and the
     * speaker view starts at once.
     */
    private void showGraspMicResultView(int stuId, boolean eventCheck, boolean eventUp) {
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }

            long delayTime = 0;
            if (eventCheck && (supportPK || supportAI == 1)) {
                if (supportAI == 1 && !supportPK) {
                    orderSpeechPager.showCutDownView(false);
                    delayTime += 3000;
                } else if (supportPK && supportAI != 1) {
                    orderSpeechPager.showGraspMicResultView(stuId, grabStuList, grabFailGold, false);
                    delayTime += 7000;
                }
                getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        addSurfaceViewAndStartPraiseTask(true);
                    }
                }, delayTime);
                return;
            } else {
                // Otherwise a fresh round shows the grab result for 7 s; a student who grabbed but
                // was not chosen gets grabFailGold as an achievement, and the speaker's video is
                // attached after 5 s. A restored round attaches it in the delayed step below
                // instead.
                if (!localInitTopic) {
                    orderSpeechPager.showGraspMicResultView(stuId, grabStuList, grabFailGold, true);
                    delayTime += 7000;

                    if (!isMe(stuId) && containsId(grabStuList, getMyStuId()) && grabFailGold > 0) {
                        AchievementEntity entity = new AchievementEntity(grabFailGold);
                        AchieveEventBridge.achieveUpdate(this.getClass(), 400, entity);
                    }
                    getMainHandler().postDelayed(new Runnable() {
                        public void run() {
                            if (orderSpeechPager != null) {
                                reportOnStage();
                                GroupClassUserRtcStatus statusEntity = getUserRtcStatus(selectSpeechUid);
                                orderSpeechPager.setUserRtcStatus(statusEntity);
                                orderSpeechPager.addSurfaceTextureView(interactStatus,  true);
                            }
                        }
                    }, 5000);
                }
            }
            getMainHandler().postDelayed(new Runnable() {
                public void run() {
                    snoFirstSpeechUp(selectStuSource);
                    if (orderSpeechPager != null) {
                        if (!localInitTopic && selectSpeechUid > 0) {
                            OrderSpeechLog.sno100_2(mDLLogger, interactId, selectSpeechUid, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        }
                        if (localInitTopic) {
                            reportOnStage();
                            GroupClassUserRtcStatus statusEntity = getUserRtcStatus(selectSpeechUid);
                            orderSpeechPager.setUserRtcStatus(statusEntity);
                            orderSpeechPager.addSurfaceTextureView(interactStatus,  true);
                            setSpeechTimeAndStartPraiseTask();
                        }
                        if (isMe(selectSpeechUid) && supportAI == 1) {
                            initSpeechManager2();
                        }
                    }
                }
            }, delayTime);
        }
    }

    /**
     * Fallback for the case where the result view never reports closing: after 8 s, or 11 s in the
     * grab phase when both PK and AI are on, the runnable brings on the stored speaker itself.
     */
    private void checkCloseAIRecResultView(int stuId, int source) {
        long delayTime = 8000L;
        if (checkCloseAIRecRunnable == null) {
            checkCloseAIRecRunnable = new CheckCloseAIRecRunnable();
        }
        checkCloseAIRecRunnable.setIdAndSource(stuId, source);
        if (grabVersion == 1 && localStatus == 2) {
            if (supportPK && supportAI == 1) {
                delayTime += 3000;
            }
        }
        getMainHandler().postDelayed(checkCloseAIRecRunnable, delayTime);


    }

    /**
     * Attaches the speaker's video and starts the speaking countdown and praise; showWinTop also
     * logs the first stage appearance.
     */
    private void addSurfaceViewAndStartPraiseTask(boolean showWinTop) {
        if (showWinTop) {
            snoFirstSpeechUp(selectStuSource);
        }
        GroupClassUserRtcStatus stu = getUserRtcStatus(selectSpeechUid);
        orderSpeechPager.setUserRtcStatus(stu);

        orderSpeechPager.addSurfaceTextureView(interactStatus, true);
        setSpeechTimeAndStartPraiseTask();
    }

    /**
     * Acts only when stuId is the local student. It stops the recognizer with a 5 s result
     * timeout, computes myVoiceTime if not yet known, snapshots the labels and sends the off-stage
     * report. After a finish click the response is kept for later; otherwise lists are cleared and
     * the PK panel or the medal path follows.
     */
    private void reportSpeechDownStage(int stuId, int engineType, HttpCallBack httpCallBack, boolean notice) {
        if (isMe(stuId)) {
            if (startAIRec) {
                if (mSpeechManager != null) {
                    addLogToFile("SpeechManager.stop()--------");
                    isStopRec = true;
                    getMainHandler().postDelayed(checkAiRecTimeOut, 5 * 1000);
                    mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                    mSpeechManager.stop();
                }
            }
            int praiseNum = getOrderSpeechPraiseNum(false);
            // Same conversion as speechEvaluate, used when the turn ends before a rating phase has
            // computed it.
            if (myVoiceTime == 0 && speakVoiceTime > 0) {
                myVoiceTime = speakVoiceTime > 0 ? (int) ((System.currentTimeMillis() - speakVoiceTime) / 1000) : 0;
                if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                    myVoiceTime = 0;
                }
            }
            int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
            if (lastMyOSStatusEntity != null) {
                OrderSpeechLog.sno100_4(mDLLogger, interactId, lastMyOSStatusEntity.getSource(), myVoiceTime, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
            }
            JSONArray labels = null;
            if (localPraiseLabelList != null) {
                synchronized (localPraiseLabelList) {
                    labels = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                }
            }
            int clientPointAllowed = canGetExtraGold() ? 1 : 2;
            orderSpeechHttp.speechDownStage(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, myVoiceTime, praiseNum, clientPointAllowed, labels, notice, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    if (finishSpeeechClick) {
                        hasDownStageData = true;
                        downStageData = (JSONObject) responseEntity.getJsonObject();
                    } else {
                        praiseLabelList.clear();
                        synchronized (localPraiseLabelList) {
                            localPraiseLabelList.clear();
                        }
                        if (responseEntity.getJsonObject() != null) {
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            int gold = 0;
                            String panel = "";
                            try {
                                panel = jsonObject.optString("panel");
                                gold = notifyGoldUpdate(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                addLogToFile("panel is null");
                            }
                            if (!TextUtils.isEmpty(panel) && !"null".equals(panel)) {
                                addLogToFile("panel is not null :" + panel);
                                if (supportPK) {
                                    // 展示战况
                                    ResultViewBridge.onResultData(getClass(), 400, responseEntity.getJsonObject().toString(), false, false, false, false, interactId, false, "");
                                    MessageActionBridge.syncGlobAndEnergy(getClass(), mLiveRoomProvider, jsonObject.optInt("energy"), gold);
                                }
                            } else {
                                noResultViewShowMedal();
                            }
                        } else {
                            noResultViewShowMedal();
                        }
                    }
                }

                // 通知金币变更
                private int notifyGoldUpdate(JSONObject jsonObject) {
                    org.json.JSONArray goldArray = (org.json.JSONArray) jsonObject.opt("golds");
                    JSONObject jsonObject2 = goldArray.optJSONObject(0);
                    int gold = jsonObject2.optInt("num");
                    if (canGetExtraGold()) {
                        gold = gold + extraGoldNum;
                    }
                    AchieveEventBridge.achieveUpdate(getClass(), 400, new AchievementEntity(gold));
                    return gold;
                }

                /** 排除荣誉 */
                private void excludeHonour(ResponseEntity responseEntity, JSONObject responseObj) throws JSONException {
                    if (responseObj.has("panel")) {
                        JSONObject panelObj = responseObj.getJSONObject("panel");
                        org.json.JSONArray honourArray = panelObj.getJSONArray("honour");
                        if (honourArray != null && honourArray.length() > 0) {
                            int honourIndex = -1;// 荣誉列表中特殊荣誉所在的索引
                            for (int index = 0; index < honourArray.length(); index++) {
                                JSONObject honourObj = (JSONObject) honourArray.opt(index);
                                int honourId = honourObj.getInt("id");
                                if (honourId == 1) {// 特殊荣誉
                                    honourIndex = index;
                                    break;
                                }
                            }
                            if (honourIndex != -1) {
                                honourArray.remove(honourIndex);
                                panelObj.put("honour", honourArray);
                                responseEntity.setJsonObject(responseObj);
                            }
                        }
                    }
                }

                // Failures and errors fall back to the medal path unless the finish button was
                // used, where the later push handles it.
                @Override
                public void onPmFailure(Throwable error, String msg) {
                    if (httpCallBack != null) {
                        httpCallBack.onPmFailure(error, msg);
                    }
                    if (finishSpeeechClick) {
                        return;
                    }
                    noResultViewShowMedal();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    if (httpCallBack != null) {
                        httpCallBack.onPmError(responseEntity);
                    }
                    if (finishSpeeechClick) {
                        return;
                    }
                    noResultViewShowMedal();
                }
            });
        }
    }

    /**
     * Marks the result view as closed and, 2.5 s later, either shows the AI medals if their lookup
     * already returned or, without AI and outside group speak, brings the stored speaker on.
     */
    private void noResultViewShowMedal() {
        // pk结果界面关闭或者没有展示，获奖展示
        addLogToFile("noResultViewShowMedal");
        noticeResultViewClose = true;
        if (supportPK || supportAI == 1) {
            getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (supportAI == 1) {
                        // 打标上麦 同时判断是否回调了AIRec结果
                        if (startAIRec && aiRecResultCallback) {
                            showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }
                    } else if (localStatus != 3) {
                        // 取消等待中的成绩单关闭检测，继续上台流程
                        if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                            isCheckCloseAIRecResultView = false;
                            getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                        }
                        startSpeechUp(startSpeechStuId, startSpeechStuSource, true);
                    }
                }
            }, 2500);
        }
    }

    private void showCutToAnimation(boolean isHost) {
        addLogToFile("showCutToAnimation localInitTopic=" + localInitTopic);
        if (isHost) {
            if (orderSpeechPager != null) {
                GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
                if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                    GroupHonorStudent students = groupClassShareData.getStudentInfo(getMyStuId());
                    List<GroupHonorStudent> groupHonorStudentsSelf = groupClassShareData.getGroupInfo().getSelfList();
                    List<GroupHonorStudent> groupHonorStudentsRival = groupClassShareData.getGroupInfo().getRivalList();
                    List<GroupHonorStudent> studentNovList = new ArrayList<>();
                    studentNovList.addAll(groupHonorStudentsSelf);
                    studentNovList.addAll(groupHonorStudentsRival);
                    if (studentNovList.contains(students)) {
                        studentNovList.remove(students);
                    }
                    orderSpeechPager.setShowCutToView(true, students, studentNovList);
                }
            }
        } else {
            // Builds the student list of both teams for the start page and skips the page entirely
            // when no approach url is configured; turn speech rewrites the route to
            // #/orderSpeakStart.
            if (!localInitTopic) {
                String approachUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl");
                if (TextUtils.isEmpty(approachUrl)) {
                    return;
                }
                addLogToFile("showH5------");
                List<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
                if (mGroupsInfo == null) {
                    getGroupInfo();
                }
                if (mGroupsInfo != null) {
                    List<GroupHonorStudent> groupHonorStudentsEnemy = mGroupsInfo.getRivalList();
                    List<GroupHonorStudent> groupHonorStudentsMine = mGroupsInfo.getSelfList();
                    if (groupHonorStudentsMine != null) {
                        groupHonorStudents.addAll(groupHonorStudentsMine);
                    }
                    if (groupHonorStudentsEnemy != null) {
                        groupHonorStudents.addAll(groupHonorStudentsEnemy);
                    }
                }
                try {
                    JSONObject responseJson = new JSONObject();
                    org.json.JSONArray stuList = new org.json.JSONArray();
                    for (GroupHonorStudent groupHonorStudent : groupHonorStudents) {
                        JSONObject student = new JSONObject();
                        student.put("stuId", groupHonorStudent.getStuId());
                        student.put("stuName", groupHonorStudent.getShowStuName());
                        student.put("stuHead", groupHonorStudent.getIconUrl());
                        student.put("isMyself", isMe(groupHonorStudent.getStuId()) ? 1 : 0);
                        GroupUtils.addStudentInfo(groupHonorStudent, student);
                        stuList.put(student);
                    }
                    responseJson.put("stuList", stuList);
                    responseJson.put("showExtraGoldTip", extraGoldNum > 0);
                    if (isTakeTurns && !TextUtils.isEmpty(approachUrl) && approachUrl.contains("#/approach")) {
                        approachUrl = approachUrl.replace("#/approach", "#/orderSpeakStart");
                    }
                    loadShowH5View(approachUrl, false, 2, responseJson, "order_speech_start");
                } catch (Exception e) {
                    e.printStackTrace();
                    addLogToFile("loadShowH5View Exception:" + e.getMessage());

                }
            }
        }
    }

    /**
     * @param showLocalView true 原生转场，false h5转场
     * @param timeOutUrl    h5转场超时后要关闭的地址
     * @param timeOutTime   h5的超时时间
     * @description 检测动效时间
     */
    private void checkCommonH5TimeOut(boolean showLocalView, String timeOutUrl, long timeOutTime) {
        addLogToFile("检测转场动效时间 showLocalView:" + showLocalView);
        // The native transition starts the stage flow after a fixed 3 s; the H5 transition relies
        // on the page's close event, with timeOutRunnable as the fallback after timeOutTime.
        if (showLocalView) {
            getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (orderSpeechPager != null) {
                        startShowSpeechPagerFlowpath();
                    }
                }
            }, 3000);
        } else {
            if (timeOutRunnable == null) {
                timeOutRunnable = new TimeOutRunnable();
            }
            timeOutRunnable.setUrl(timeOutUrl);
            isCheckTimeOut = true;
            getMainHandler().postDelayed(timeOutRunnable, timeOutTime);
        }
    }

    /**
     * Attaches the pager once, hides the frame's video, message and teacher header, then records
     * the speaker. Camera state seeds cameraCloseTimes and isFirstVideoOpen, and every student's
     * status, praise, medal and hand-up mark is pushed to the pager.
     */
    private void initSpeechPager(int stuId, int stuSource, boolean show) {
        addLogToFile("initSpeechPager------stuId=" + stuId);
        if (orderSpeechPager == null) {
            createSpeechPager();
        }
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getParent() == null) {
                addLogToFile("addView orderSpeechPager");
                mLiveRoomProvider.addView(pluginDriver, orderSpeechPager, "orderspeech_view", new LiveViewRegion("live_video"));
                moveTeacherHeader = true;
                orderSpeechPager.moveTeacherHeader();

                // 顶置talk
                setFrameTeacherHeader(false);
                // 关闭msg，video
                setFrameVideoAndMessageVisible(false);
            }
        }
        if (orderSpeechPager != null) {

            if (show) {
                if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                    orderSpeechPager.setVisibility(View.VISIBLE);
                }
            } else {
                orderSpeechPager.setVisibility(View.INVISIBLE);
            }
        }
        selectSpeechUid = stuId;
        selectStuSource = stuSource;
        preSpeechUid = stuId;
        // Stays true for the rest of the round once the local student has been on stage, which
        // canGetExtraGold requires.
        hadSpokenOnStage = hadSpokenOnStage || stuId == myStuId;
        selectSpeechVolume = false;
        burySpeechLog(true);
        GroupClassUserRtcStatus status = getUserRtcStatus(selectSpeechUid);
        if (!status.isVideoOpen()) {
            cameraCloseTimes = 1;
        } else {
            cameraCloseTimes = 0;
        }
        isFirstVideoOpen = status.isVideoOpen();
        orderSpeechPager.setUserRtcStatus(status);
        orderSpeechPager.setNextSpeechUid(selectSpeechUid, nextSpeechUpStuId);
        orderSpeechPager.setSlikbagTips(tips);
        orderSpeechPager.setSlikbagTipsV2(tipsMap);

        // While a result-close wait is pending, the local medal is not drawn, so the old medal
        // does not appear before the new one.
        if (!isCheckCloseAIRecResultView && orderSpeechPager != null && mGroupsInfo != null) {
            if (mGroupsInfo.getGroupHonorStudent(myStuId) != null && mGroupsInfo.getGroupHonorStudent(myStuId).getMedal() != null) {
                MedalEntity medal = mGroupsInfo.getGroupHonorStudent(myStuId).getMedal();
                if (!TextUtils.isEmpty(medal.getMedalIcon())) {
                    orderSpeechPager.showHeadMedalIcon(myStuId, true);
                    orderSpeechPager.updataHeadMedalIcon(myStuId, medal.getMedalIcon());
                }
                if (!TextUtils.isEmpty(medal.getMedalWithoutUrl())) {
                    orderSpeechPager.updateSpeechUserMedalUrl(myStuId, medal.getMedalWithoutUrl());
                }
            }
        }

        for (OSStatusEntity entity : speechUserStatuses) {
            if (entity != null) {
                if (isMe(entity.getStuId())) {
                    // 答题状态
                    orderSpeechPager.setSpeechInOrderStatus(entity.getStatus(), localStatus, grabStuList);
                }

                // 初始化各自可获点赞数
                if (entity.getPraiseNum() > 0) {
                    orderSpeechPager.updateTeamViewPraise(entity.getStuId(), entity.getPraiseNum());
                }
                // 初始化勋章
                if (entity.getMedal() != null) {
                    // Medals from the list are also saved into the group info, so later frame
                    // refreshes show them.
                    if (!isMe(entity.getStuId()) || !isCheckCloseAIRecResultView) {
                        orderSpeechPager.showHeadMedalIcon(entity.getStuId(), true);
                        orderSpeechPager.updataHeadMedalIcon(entity.getStuId(), entity.getMedal().getMedalIcon());
                        orderSpeechPager.updateSpeechUserMedalUrl(entity.getStuId(), entity.getMedal().getMedalWithoutUrl());
                        // 保存
                        if (mGroupsInfo != null && mGroupsInfo.getGroupHonorStudent(entity.getStuId()) != null) {
                            mGroupsInfo.getGroupHonorStudent(entity.getStuId()).setMedal(entity.getMedal());
                        }
                    }
                }
            }
        }

        QualityBridge.updateFrameAllUserMedal(getClass());

        // 举手抢答，需要初始化举手
        if (grabVersion == 1) {
            for (Integer integer : grabStuList) {
                if (localStatus == 1) {
                    orderSpeechPager.showHideTeamViewHandUp(integer, true);
                } else if (localStatus == 2) {
                    orderSpeechPager.showHideTeamViewHandUp(integer, false);
                }
            }
        }
    }

    private void showSpeechPagerWelcome() {
        addLogToFile("showSpeechPagerWelcome");
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            orderSpeechPager.showSpeechPersonView();
        }
    }


    /**
     * 通知服务端准备就绪,开启倒计时
     */
    private void showSpeechPagerCutDown() {
        addLogToFile("showSpeechPagerCutDown 上台321倒计时");
        snoFirstSpeechUp(selectStuSource);
        if (null != orderSpeechPager) {
            //上台上报服务器接口
            reportOnStage();
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            if (!localInitTopic && selectSpeechUid > 0) {
                orderSpeechPager.showCutDownView(true);
                OrderSpeechLog.sno100_2(mDLLogger, interactId, selectSpeechUid, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH :
                        OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
            } else {
                setSpeechTimeAndStartPraiseTask();
            }
            GroupClassUserRtcStatus rtcStatus = getUserRtcStatus(selectSpeechUid);
            orderSpeechPager.setUserRtcStatus(rtcStatus);
            orderSpeechPager.addSurfaceTextureView(interactStatus, true);

            //上台并且有智能点评权限
            if (isMe(selectSpeechUid) && 1 == supportAI) {
                initSpeechManager2();
            }
        }
    }

    /**
     * 上台音视频后，鼓励
     * setSpeechTimeAndStartPraiseTask
     */
    private void setSpeechTimeAndStartPraiseTask() {
        if (isMeOnStage()) {
            if (!localInitTopic) {
                if (selectStuSource == 1) {
                    OrderSpeechLog.coreBusLog(mDLLogger, "13", interactId, "", "");
                } else {
                    OrderSpeechLog.coreBusLog(mDLLogger, "15", interactId, "", "");
                }
                if (orderSpeechPager != null) {
                    orderSpeechPager.setMeSpeechUpFlag(true, selectStuSource);
                }
            }
        }
        hasStartTimer = isMeOnStage();
        if (curentOSStatusEntity != null) {
            int speechUpCutdown = (int) (mDataStorage.getRoomData().getServeNowTime() - curentOSStatusEntity.getSpeechTime());
            if (speechUpCutdown > 0 && speechUpCutdown < speakingtime) {
                speakingtime = speakingtime - speechUpCutdown;
            }
            addLogToFile("startCutdownTime localTime=" + mDataStorage.getRoomData().getServeNowTime() + " ,speechUpTime="
                    + curentOSStatusEntity.getSpeechTime() + " ,cutdown speakingtime=" + speakingtime);
        }
        orderSpeechPager.startSpeechCutdownTime(speakingtime);

        // Checked 350 ms later so the popup reflects the speaker view just attached.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPermissionSettingPop(false);
            }
        }, 350L);

        //自己上台且状态为0时开启随机鼓励
        for (OSStatusEntity status : speechUserStatuses) {
            if (status != null) {
                if (isMe(status.getStuId())) {
                    if (status.getStatus() == 0) {
                        //延迟3秒后恢复按钮可点击
                        getMainHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (orderSpeechPager != null) {
                                    orderSpeechPager.setButtonClickState(true);
                                }
                            }
                        }, 3000);
                        startAddRandomPraiseTask();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 上台上报接口
     * reportOnStage
     */
    private void reportOnStage() {
        if (isMe(selectSpeechUid)) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }

            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            int xStuCouId = 0;
            if (!TextUtils.isEmpty(stuCouId)) {
                xStuCouId = Integer.valueOf(stuCouId);
            }

            boolean auth = XesPermission.checkPermissionHave(mContext, 202);
            int micStatus = 3;
            if (auth) {
                micStatus = selectStuSource;
            }
            orderSpeechHttp.reportSpeechStatus(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                    mDataStorage.getCourseInfo().getClassId(), xStuCouId, mDataStorage.getCourseInfo().getCourseId(), isPlayback, interactId, pkId, micStatus, new HttpCallBack(false) {
                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            OrderSpeechLog.sno100_3(mDLLogger, interactId, 0, "0", true, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH :
                                    OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            if (!localInitTopic) {
                                OrderSpeechLog.sno100_3(mDLLogger, interactId, 0, "0", false, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH :
                                        OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            if (!localInitTopic) {
                                OrderSpeechLog.sno100_3(mDLLogger, interactId, 0, "0", false, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH :
                                        OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                            }
                        }
                    });
        }
    }

    /**
     * 开启智能点评
     * initSpeechManager
     */
    private void initSpeechManager2() {
        if (dir == null) {
            dir = LiveCacheFile.geCacheFile(mContext, "orderSpeech");

        }
        XesFileUtils.deleteDir(dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (mSpeechManager == null) {
            mSpeechManager = new XesLocalSpeechRecProvider(mLiveRoomProvider);
        }
        startRecognizerOnlineNew();
    }

    /**
     * 开始智能点评
     * startRecognizerOnlineNew
     */
    private void startRecognizerOnlineNew() {
        new File(dir, "speechbul" + System.currentTimeMillis() + ".mp3");
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setRecogType(6);
        paramOnline.setVad_max_sec("-1");
        paramOnline.setVad_pause_sec("-1");
        paramOnline.setVad_st_sil_sec("-1");

        if (keyWords != null && keyWords.length > 0) {
            paramOnline.setScience(keyWords);
            StringBuffer keySb = new StringBuffer();
            keySb.append("keyWords : ");
            for (String word : keyWords) {
                keySb.append(word + "、");
            }
            addLogToFile(keySb.toString());
        }
        paramOnline.setEnglish(false);
        paramOnline.setEventType("AIMateFeedback");
        paramOnline.setIsNeedRecord(1);
        startAIRec = true;
        aIRecTimeOut = false;
        aiRecResultCallback = false;
        if (!supportPK) {
            noticeResultViewClose = true;
        }

        mSpeechManager.startRecog(paramOnline, evaluatorOnlineListener);
    }

    /**
     * 展示点评结果
     */
    private void showMedalViews(AIRecResultEntity isAIRecResult, int voicetime) {
        addLogToFile("showMedalViews voiceTime=" + voicetime);
        startAIRec = false;
        noticeResultViewClose = false;
        if (isShowResultH5View) {
            return;
        }
        if (aiRecMedalTipsPager == null) {
            aiRecMedalTipsPager = new AiRecMedalTipsPager(mContext, mLiveRoomProvider);
            aiRecMedalTipsPager.setAnimaListener(new AiRecMedalTipsPager.TransAnimaListener() {
                @Override
                public void onShowSeatStart() {
                }

                @Override
                public void onShowSeatEnd() {
                }

                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd() {
                    if (aiRecMedalTipsPager != null && aiRecMedalTipsPager.getParent() != null) {
                        mLiveRoomProvider.removeView(aiRecMedalTipsPager);
                    }
                    if (!isShowResultH5View) {
                        if (flipCardPager != null) {
                            if (flipCardPager.isCardLoadReady()) {
                                if (flipCardPager.getParent() == null) {
                                    mLiveRoomProvider.addView(pluginDriver, flipCardPager,
                                            "card_view", new LiveViewRegion("all"));
                                }
                                flipCardPager.startExtractCardAnimation();
                            } else {
                                addLogToFile("flipCardPager isCardLoadReady = false");
                                flipCardPager.onDestory();
                                flipCardPager = null;
                            }
                        }
                    }
                    if (orderSpeechPager != null && mGroupsInfo != null) {
                        GroupHonorStudent honorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                        if (honorStudent != null && honorStudent.getMedal() != null) {
                            orderSpeechPager.showHeadMedalIcon(myStuId, true);
                            orderSpeechPager.updataHeadMedalIcon(myStuId, honorStudent.getMedal().getMedalIcon());
                            addLogToFile("delayShowSeat updataHeadMedalIcon:" + honorStudent.getMedal().getMedalIcon());
                        }
                    }
                    if (localStatus == 3 && mGroupsInfo != null) {
                        GroupHonorStudent honorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                        if (honorStudent != null && honorStudent.getMedal() != null) {
                            addLogToFile("delayShowSeat updateFrameUserMedal:" + honorStudent.getMedal().getMedalWithoutUrl());
                            QualityBridge.updateFrameUserMedal(OrderSpeechBll.this.getClass(), myStuId,
                                    honorStudent.getMedal().getMedalWithoutUrl(), honorStudent.getMedal().getMedalIcon());
                        }
                    }
                    if (localStatus != 3 && grabVersion == 1 && localStatus == 2 && !supportPK && isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                        isCheckCloseAIRecResultView = false;
                        getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                        startSpeechUp(startSpeechStuId, startSpeechStuSource, true);
                    }
                }
            });
        }
        // A result counts as right only when it carries at least one medal.
        boolean isRight = false;
        if (isAIRecResult != null && isAIRecResult.getMedals() != null && isAIRecResult.getMedals().length > 0) {
            isRight = true;
        }
        if (aiRecMedalTipsPager.getParent() == null) {
            mLiveRoomProvider.addView(pluginDriver, aiRecMedalTipsPager, "orderspeech_view", new LiveViewRegion("live_video"));
        }
        // With keywords configured and no tips in the result, the keywords become the tips,
        // creating an empty result if needed.
        if (keyWords != null) {
            if (isAIRecResult == null) {
                isAIRecResult = new AIRecResultEntity();
            }
            if (isAIRecResult.getTips() == null) {
                isAIRecResult.setTips(keyWords);
            }
        }
        View view = null;
        // The medal flies to the local head view on the pager; in group speak the frame is asked
        // for the head's position and size, and when any of the four values is not positive the
        // frame medal is updated directly instead.
        if (isRight) {
            if (localStatus != 3 && orderSpeechPager != null && orderSpeechPager.getStudenHeadView(myStuId) != null) {
                view = orderSpeechPager.getStudenHeadView(myStuId);
            } else if (localStatus == 3) {
                PluginActionData actionData = PluginActionData.obtainData("group_action");
                actionData.setParamName("group_action_student_view");
                actionData.putString("key_student_id", String.valueOf(myStuId));
                PluginActionData actionData1 = mLiveRoomProvider.doPluginAction(actionData);
                int mygoldx;
                int mygoldy;
                int mygoldw;
                int mygoldh;
                if (actionData1 != null) {
                    mygoldx = actionData1.getInt("mygoldx");
                    mygoldy = actionData1.getInt("mygoldy");
                    mygoldw = actionData1.getInt("mygoldw");
                    mygoldh = actionData1.getInt("mygoldh");
                } else {
                    mygoldx = 0;
                    mygoldy = 0;
                    mygoldw = 0;
                    mygoldh = 0;
                }
                if (mygoldx > 0 && mygoldy > 0 && mygoldw > 0 && mygoldh > 0) {
                    aiRecMedalTipsPager.setHeadViewSize(mygoldx, mygoldy, mygoldw, mygoldh);
                } else if (mGroupsInfo != null) {
                    GroupHonorStudent honorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                    if (honorStudent != null && honorStudent.getMedal() != null) {
                        QualityBridge.updateFrameUserMedal(this.getClass(), myStuId,
                                honorStudent.getMedal().getMedalWithoutUrl(), honorStudent.getMedal().getMedalIcon());
                    }
                }
            }
            aiRecMedalTipsPager.setHeadView(view);
        }
        aiRecMedalTipsPager.showMedalViewsV2(isAIRecResult, voicetime, goldNum);
        // Sound choice: medals earned, otherwise some speech recorded, otherwise none.
        if (isRight) {
            playVoice(R.raw.livebusiness_orderspeech_result_right, 1, false);
        } else if (voicetime > 0) {
            playVoice(R.raw.livebusiness_orderspeech_result_half_right, 1, false);
        } else {
            playVoice(R.raw.livebusiness_orderspeech_result_miss, 1, false);
        }
    }

    /**
     * With no recognizer data at all, no request is made. Every outcome sets aiRecResultCallback
     * and shows medals at once only if the result view already closed; otherwise the result-close
     * paths show them later.
     */
    private void getMedalResultDate(String publicText) {
        addLogToFile("getMedalResultDate noticeResultViewClose=" + noticeResultViewClose);
        if (TextUtils.isEmpty(publicText) && TextUtils.isEmpty(aiText)) {
            aiRecResultCallback = true;
            if (noticeResultViewClose) {
                showMedalViews(null, myVoiceTime);
            }
            return;
        }
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        orderSpeechHttp.getMedalResult(mDataStorage.getPlanInfo().getBizId()
                , Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                interactId, pkId, myVoiceTime, publicText, aiText,
                new HttpCallBack(false) {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        addLogToFile("getMedalResult responseEntity.toString = " + responseEntity.getJsonObject().toString());
                        aiRecResultCallback = true;
                        mAiRecResultEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AIRecResultEntity.class);
                        feedbackInfo = (JSONObject) responseEntity.getJsonObject();
                        //判断是否有卡片
                        if (mAiRecResultEntity != null && mAiRecResultEntity.getCardInfo() != null && !TextUtils.isEmpty(mAiRecResultEntity.getCardInfo().getCardUrl())) {
                            if (flipCardPager == null) {
                                flipCardPager = new FlipCardPager(mContext, mLiveRoomProvider);
                                flipCardPager.setFlipCardListener(flipCardListener);
                            }
                            flipCardPager.setCardInfo(mAiRecResultEntity.getCardInfo().getCardUrl(), mAiRecResultEntity.getCardInfo().getCardLevel());
                            //成就，获得卡片奖励
                            AchievementEntity achievementEntity = new AchievementEntity();
                            achievementEntity.setCardNum(1);
                            AchieveEventBridge.achieveUpdate(getClass(), 400, achievementEntity);
                        }

                        if (mAiRecResultEntity != null && mAiRecResultEntity.getMedals() != null && mAiRecResultEntity.getMedals().length > 0) {
                            if (noticeResultViewClose)
                                showMedalViews(mAiRecResultEntity, myVoiceTime);
                            // The first medal is saved; the frame view is updated only outside
                            // group speak, and the full list goes to the team as an IRC message.
                            saveUserMedal(myStuId, mAiRecResultEntity.getMedals()[0], localStatus == 3 ? false : true);
                            sendMedalToOthers(myStuId, mAiRecResultEntity.getMedals());
                        } else {
                            if (noticeResultViewClose)
                                showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }

                    }

                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        super.onPmFailure(error, msg);
                        aiRecResultCallback = true;
                        if (noticeResultViewClose) {
                            showMedalViews(null, myVoiceTime);
                        }
                    }

                    @Override
                    public void onPmError(ResponseEntity responseEntity) {
                        super.onPmError(responseEntity);
                        aiRecResultCallback = true;
                        if (noticeResultViewClose) {
                            showMedalViews(null, myVoiceTime);
                        }
                    }
                });
    }

    /**
     * 发送勋章
     */
    public void sendMedalToOthers(long stuId, MedalEntity[] medals) {


        try {
            JSONArray jsonArray = JSONArray.parseArray(JSON.toJSONString(medals));
            JSONObject jobj = new JSONObject();
            jobj.put("type", String.valueOf(10176));
            jobj.put("stuId", stuId);
            jobj.put("medals", new org.json.JSONArray(jsonArray.toString()));
            String json = jobj.toString();
            if (null != mLiveRoomProvider && null != mLiveRoomProvider.getIrcControllerProvider() &&
                    null != mLiveRoomProvider.getDataStorage().getEnterConfig() && null !=
                    mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms()) {
                mLiveRoomProvider.getIrcControllerProvider().sendMessage(
                        mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 刷新全部学生勋章
     */
    private void updateAllUserMedal() {
        if (mGroupsInfo != null && speechUserStatuses != null && speechUserStatuses.size() > 0) {
            for (OSStatusEntity osStatusEntity : speechUserStatuses) {
                if (osStatusEntity.getMedal() != null) {
                    GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(osStatusEntity.getStuId());
                    if (groupHonorStudent != null) {
                        groupHonorStudent.setMedal(osStatusEntity.getMedal());
                    }
                }
            }
            QualityBridge.updateFrameAllUserMedal(getClass());
        }
    }

    /**
     * 保存用户勋章，更新ui
     *
     * @param stuId  学号
     * @param medal  勋章
     * @param update 是否更新
     */
    private void saveUserMedal(long stuId, MedalEntity medal, boolean update) {

        if (mGroupsInfo != null) {
            GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(stuId);
            if (groupHonorStudent != null) {
                groupHonorStudent.setMedal(medal);
                addLogToFile("GroupHonorStudent setMedal:" + medal.getMedalIcon());
            }

        }
        if (isMe((int) stuId) && mLiveRoomProvider.getDataStorage() != null
                && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
            mLiveRoomProvider.getDataStorage().getRoomData().setMedal(medal);
        }

        if (update) {
            QualityBridge.updateFrameUserMedal(getClass(), stuId, medal.getMedalWithoutUrl(), medal.getMedalIcon());
        }

    }

    /**
     * Protected so subclasses can build a different pager with the same arguments.
     */
    protected void createPager() {
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        orderSpeechPager = new OrderSpeechPager(mContext, mLiveRoomProvider, mLogtf, mTeamServer, pluginDriver, mInitModuleJsonStr, orderSpeechHttp,
                interactId, isPlayback, pkId, grabVersion, distributeCard, isTakeTurns);
    }

    /**
     * 创建抽选、抢讲view
     */
    private void createSpeechPager() {
        if (orderSpeechPager == null) {
            addLogToFile("createSpeechPager------");
            createPager();
            orderSpeechPager.setUserClick(new OnUserClickListener<GroupClassUserRtcStatus>() {
                @Override
                public void onUserClick(GroupClassUserRtcStatus status, AbsStudentView<GroupClassUserRtcStatus> itemView) {
                    if (status != null && itemView != null) {
                        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, mDataStorage, status, true, true);
                        final View finalView = itemView;
                        int[] location = new int[2];
                        itemView.getLocationInWindow(location);
                        int offsetX = (popupWindow.getContentView().getMeasuredWidth() / 2) - finalView.getWidth() / 2;
                        int offsetY = (finalView.getHeight() - popupWindow.getContentView().getMeasuredHeight()) / 2;
                        int x = location[0] - offsetX;
                        int y = location[1] + offsetY;
                        showRtcItemPopupWindow(x, y, status, (AbsStudentView<GroupClassUserRtcStatus>) finalView, true, true);
                    }
                }
            });
            orderSpeechPager.setSpeechPagerListener(new OrderSpeechPager.SpeechPagerListener() {

                @Override
                public void onGrapMicTip(View view, boolean status) {

                }

                @Override
                public void onClickGraspMicResult(boolean success, String errorMsg) {
                    if (success) {
                        isClickGraspMIc = true;
                    }
                }

                // The flag is set before the report so its response is stored for the later push
                // instead of being shown at once.
                @Override
                public void onFinishSpeechClick(HttpCallBack httpCallBack) {
                    dismissPermissionSettingPop();
                    finishSpeeechClick = true;
                    if (addPraiseTimer != null) {
                        addPraiseTimer.cancel();
                        addPraiseTimer = null;
                    }
                    if (addTask != null) {
                        addTask.cancel();
                        addTask = null;
                    }
                    addLogToFile("用户主动点击结束发言");
                    reportSpeechDownStage(selectSpeechUid, 0, httpCallBack, false);
                }

                @Override
                public void onCutDownFinish() {
                    if (orderSpeechPager != null) {
                        setSpeechTimeAndStartPraiseTask();
                    }
                }

                @Override
                public void showTipsOnUserHead(View view, String tip) {
                    showTipsWindowOnView(view, tip);
                }

                @Override
                public boolean withoutAiResult() {
                    // Turn speech counts as having no AI result when the speaker was never heard
                    // above volume 30.
                    return isTakeTurns && !selectSpeechVolume;
                }

                @Override
                public boolean checkAudioPermission(View view, int tagSpeechStatus, int speechPeriod) {
                    // Returns false and shows the permission popup when audio permission is
                    // missing or the local mic is closed.
                    GroupClassUserRtcStatus micUserStatus = getUserRtcStatus(getMyStuId());
                    if (!LivePermissionPopUtil.hasAudioPermission(mContext) || !micUserStatus.isAudioOpen()) {
                        showPermissionSettingPop(true);
                        return false;
                    }
                    return true;

                }

                @Override
                public void onMicEnable(boolean enable) {

                }
            });
        }
    }

    /**
     * 开始随机点赞计时任务
     */
    private void startAddRandomPraiseTask() {
        myPraiseNum = getOrderSpeechPraiseNum(false);

        if (orderSpeechPager != null && myPraiseNum > 0) {
            orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
        }

        if (addPraiseTimer == null) {
            addPraiseTimer = new Timer();
            if (addTask != null) {
                addPraiseTimer.schedule(addTask, 3000, 3000);
            }
        }
    }

    private List<PraiseLabelEntity.LabelEntity> addRandomLabel(int num) {
        List<PraiseLabelEntity.LabelEntity> labels = new ArrayList<>();
        String labelConf = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConf)) {
            Type type = new TypeToken<List<LabelConfigEntity>>() {
            }.getType();
            List<LabelConfigEntity> labelConfigList = GsonUtils.fromJson(labelConf, type);
            if (labelConfigList != null && labelConfigList.size() > 0) {
                if (labelConfigList.size() > num) {
                    Random random = new Random();
                    int index = random.nextInt(labelConfigList.size());

                    int firstId = labelConfigList.get(index).getId();
                    PraiseLabelEntity.LabelEntity firstLabel = new PraiseLabelEntity.LabelEntity();
                    firstLabel.setId(firstId);
                    firstLabel.setCount(1);
                    labels.add(firstLabel);
                    for (int n = 0; n < num - 1; n++) {
                        index++;
                        if (index > labelConfigList.size() - 1) {
                            index = 0;
                        }
                        int id = labelConfigList.get(index).getId();
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(id);
                        labelEntity.setCount(1);
                        labels.add(labelEntity);
                    }
                } else {
                    for (int i = 0; i < labelConfigList.size(); i++) {
                        int id = labelConfigList.get(i).getId();
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(id);
                        labelEntity.setCount(1);
                        labels.add(labelEntity);
                    }
                }
            }
        }
        return labels;
    }

    /**
     * 获取点赞数量
     */
    private int getOrderSpeechPraiseNum(boolean isLast) {
        if ((isLast || myPraiseNum <= 0) && localPraiseLabelList != null) {
            synchronized (localPraiseLabelList) {
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    myPraiseNum = 0;
                    for (int i = 0; i < localPraiseLabelList.size(); i++) {
                        PraiseLabelEntity labelEntity = localPraiseLabelList.get(i);
                        if (labelEntity != null) {
                            myPraiseNum += labelEntity.getPraiseNum();
                        }
                    }
                }
            }
        }
        return myPraiseNum;
    }

    /**
     * 获取标签id
     */
    private void getOrderSpeechLabelMap() {
        if (labelMap.size() <= 0) {
            synchronized (localPraiseLabelList) {
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    labelMap.clear();
                    for (PraiseLabelEntity praiseLabelEntity : localPraiseLabelList) {
                        if (praiseLabelEntity != null && praiseLabelEntity.getLabels() != null && praiseLabelEntity.getLabels().size() > 0) {
                            for (PraiseLabelEntity.LabelEntity labelEntity : praiseLabelEntity.getLabels()) {
                                if (labelEntity.getCount() > 0) {
                                    if (labelMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                                        List<Integer> labelIds = labelMap.get(String.valueOf(praiseLabelEntity.getStuId()));
                                        if (labelIds != null && !containsId(labelIds, labelEntity.getId())) {
                                            labelIds.add(labelEntity.getId());
                                        }
                                    } else {
                                        List<Integer> labelIds = new ArrayList<>();
                                        labelIds.add(labelEntity.getId());
                                        labelMap.put(String.valueOf(praiseLabelEntity.getStuId()), labelIds);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 展示提示框
     */
    private void showTipsWindowOnView(final View finalView, final String tips) {
        if (finalView != null) {
            if (tipsPopupWindow == null) {
                tipsPopupWindow = new TipsPopupWindow(mContext);
            } else {
                if (tipsPopupWindow != null) {
                    tipsPopupWindow.forceDismiss();
                }
            }
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    finalView.getLocationInWindow(location);
                    tipsPopupWindow.initData(tips);
                    int offsetX = (tipsPopupWindow.getContentView().getMeasuredWidth() / 2) - finalView.getWidth() / 2;
                    int x = location[0] - offsetX;
                    // Centres the popup horizontally on the view and places it above the view,
                    // overlapping by 10 dp.
                    int y = location[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(10.0F);
                    tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, x, y);
                }
            });
            getMainHandler().removeCallbacks(hideTipsPopupWindowDelay);
            getMainHandler().postDelayed(hideTipsPopupWindowDelay, 3000);
        }
    }

    /**
     * Returns true in training mode or with the permission with code 202 held, closing any popup.
     * Otherwise it shows the popup centred over the left to right span and returns false; for left
     * 100, right 300 and a popup 150 wide, x is 125. The popup stays open only when asked to, else
     * it hides after 5 s.
     */
    public boolean checkAudioPermissionTips(final View parentView, final int left, final int right, boolean showPopupWindowInfinity) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }

        if (XesPermission.checkPermissionHave(mContext, 202)) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            return true;
        } else {
            if (permissionPopupWindow == null) {
                permissionPopupWindow = new OrderSpeechPermissionPopupWindow(mContext);
            }
            final Rect viewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    permissionPopupWindow.initData("麦克风");
                    int x = left - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - (right - left) / 2);
                    int y = viewRect.bottom - permissionPopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12.0F);
                    permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
                    permissionPopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCheck();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            getMainHandler().removeCallbacks(hidePermissionDelay);
            if (showPopupWindowInfinity) {
                permissionPopupWindow.enableDismiss(false);
            } else {
                getMainHandler().postDelayed(hidePermissionDelay, 5 * 1000);
            }
        }
        return false;
    }

    /**
     * Returns true when the local mic state is open, closing any popup. Otherwise it shows a popup
     * whose click opens the mic state, enables the audio stream or syncs the group state,
     * refreshes the local frame view and closes itself.
     */
    public boolean checkAudioCloseTips(final View view, final int left, final int right, final boolean upNetFlow, boolean showPopupWindowInfinity) {
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        final GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
        boolean userAudioState = userRtcStatus.getUserAudioState() == 0 ? false : true;
        if (userAudioState) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }

            return true;
        } else {
            if (audioStatePopupWindow == null) {
                audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
            }
            final Rect viewRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    audioStatePopupWindow.initDataV2("麦克风已关闭，开启麦克风");
                    audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                    int x = left - (audioStatePopupWindow.getContentView().getMeasuredWidth() / 2 - (right - left) / 2);
                    int y = viewRect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12.0F);
                    audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), 0, x, y);
                    audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (userRtcStatus != null) {
                                userRtcStatus.setUserAudioState(1);
                            }
                            // Uses executeUserAction when the "order_speech_1v6" command config is
                            // set, otherwise enables the audio stream directly.
                            if (upNetFlow && mTeamServer != null) {
                                if (RtcCmdUtil.isConfig("order_speech_1v6")) {
                                    mTeamServer.executeUserAction(myStuId, upNetFlow);
                                } else {
                                    mTeamServer.enableAudioNetStream(myStuId, upNetFlow, true);
                                }
                            } else {
                                syncGroupRtcState();
                            }
                            List<Long> uids = new ArrayList<>();
                            uids.add(Long.valueOf(myStuId));
                            GroupClassActionBridge.updateStudentFrame(OrderSpeechBll.this.getClass(), uids);
                            getMainHandler().removeCallbacks(hideAudioStateDelay);
                            if (audioStatePopupWindow != null) {
                                audioStatePopupWindow.forceDismiss();
                            }
                            XesToastUtils.showToast("麦克风已开启");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            });
            getMainHandler().removeCallbacks(hideAudioStateDelay);
            if (showPopupWindowInfinity) {
                audioStatePopupWindow.enableDismiss(false);
            } else {
                getMainHandler().postDelayed(hideAudioStateDelay, 5 * 1000);
            }
            return false;
        }
    }

    /**
     * 接收点赞信息：这里只接收自己的点赞
     **/
    public void parseRececivePraiseLabel(String pluginHash, JSONObject praiseLabel) {
        try {
            addLogToFile("ircTypeKey=" + pluginHash + " ,message=" + praiseLabel.toString(), XeslogLevel.LEVEL_DEBUG);
            int stuId = praiseLabel.optInt("stuId");
            int type = praiseLabel.optInt("type");//1 鲜花数 2 礼物数 3 标签数
            if (pluginHash.equals("10164")) {
                if (type == 5) {
                    if (orderSpeechPager != null) {
                        orderSpeechPager.showTeamViewHotWord(stuId, "[举手]");
                    }
                } else {
                    parseBroadPraiseData(pluginHash, praiseLabel);
                }
            } else {
                if (type == 1) {//只接收鲜花数
                    if (isMe(stuId)) {
                        if (stuId != selectSpeechUid) {
                            return;
                        }
                        org.json.JSONArray praiseListOld = praiseLabel.optJSONArray("praiseList");
                        if (praiseListOld != null && praiseListOld.length() > 0) {
                            for (int i = 0; i < praiseListOld.length(); i++) {
                                JSONObject jsonObject = (JSONObject) praiseListOld.get(i);
                                if (jsonObject != null) {
                                    PraiseLabelEntity entity = GsonUtils.fromJson(jsonObject.toString(), PraiseLabelEntity.class);
                                    if (pluginHash.equals("10127")) {//单个人点赞，需要判断是否在广播中
                                        if (containsId(broadcastIrcUsers, entity.getStuId())) {
                                            return;
                                        }
                                    }
                                    updataPraiseLabelList(entity, type, true);
                                }
                            }
                            updataPraiseAndReport();
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析广播点赞数据
     **/
    private void parseBroadPraiseData(String pluginHash, JSONObject praiseLabel) {
        try {
            int stuId = praiseLabel.optInt("stuId");
            int type = praiseLabel.optInt("type");//1 鲜花数 2 礼物数 3 标签数
            org.json.JSONArray praiseListOld = praiseLabel.optJSONArray("praiseList");
            if (praiseListOld != null && praiseListOld.length() > 0) {
                for (int i = 0; i < praiseListOld.length(); i++) {
                    JSONObject jsonObject = (JSONObject) praiseListOld.get(i);
                    if (jsonObject != null) {
                        PraiseLabelEntity entity = GsonUtils.fromJson(jsonObject.toString(), PraiseLabelEntity.class);
                        if (pluginHash.equals("10164")) {//记录广播中出现过的学生，单人点赞时据此去重
                            if (!containsId(broadcastIrcUsers, entity.getStuId())) {
                                broadcastIrcUsers.add(entity.getStuId());
                            }
                        }
                        if (isMe(stuId)) {
                            if (stuId != selectSpeechUid) {
                                updataPraiseLabelList(entity, type, false);
                                return;
                            } else {
                                updataPraiseLabelList(entity, type, true);
                            }
                        } else {
                            updataPraiseLabelList(entity, type, false);
                            return;
                        }
                    }
                }
                updataPraiseAndReport();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新点赞数据
     **/
    private void updataPraiseLabelList(PraiseLabelEntity entity, int type, boolean needChange) {
        boolean isquery = false;
        boolean isChange = false;
        if (praiseLabelList.size() > 0) {
            for (PraiseLabelEntity praiseLabelEntity : praiseLabelList) {
                if (praiseLabelEntity.getStuId() == entity.getStuId()) {
                    isquery = true;
                    if (type == 1) {
                        if (praiseLabelEntity.getPraiseNum() != entity.getPraiseNum()) {
                            isChange = true;
                        }
                        addLocalPraiseOrLabelInfo(praiseLabelEntity, entity, type);
                    }
                    if (type == 2) {
                        if (praiseLabelEntity.getPraiseNum() != entity.getPraiseNum()) {
                            isChange = true;
                        }
                        if (entity.getGiftIds() != null) {
                            if (pariseMap.containsKey(String.valueOf(entity.getStuId()))) {
                                pariseMap.get(String.valueOf(entity.getStuId())).addAll(entity.getGiftIds());
                            } else {
                                List<Integer> itemList = new ArrayList<>();
                                itemList.addAll(entity.getGiftIds());
                                pariseMap.put(String.valueOf(entity.getStuId()), itemList);
                            }
                        }
                    }
                    if (type == 3) {
                        if (entity.getLabelIds() != null) {
                            if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
                                labelMap.get(String.valueOf(entity.getStuId())).addAll(entity.getLabelIds());
                            } else {
                                List<Integer> itemList = new ArrayList<>();
                                itemList.addAll(entity.getLabelIds());
                                labelMap.put(String.valueOf(entity.getStuId()), itemList);
                            }
                        }
                    }
                    // Overwrites the stored entry with the incoming one after the comparisons
                    // above have used the old values.
                    praiseLabelEntity.cloneEntity(entity);
                    if (needChange) {
                        praiseListChange.set(true);
                    }
                    break;
                }
            }


        }
        if (!isquery) {
            if (type == 1) {
                if (entity.getPraiseNum() > 0) {
                    isChange = true;
                }
            }
            if (type == 2) {
                if (entity.getPraiseNum() > 0) {
                    isChange = true;
                }
            }
            praiseLabelList.add(entity);
            if (type == 1) {
                addLocalPraiseOrLabelInfo(null, entity, type);
            }
            if (type == 2) {
                if (entity.getGiftIds() != null) {
                    if (pariseMap.containsKey(String.valueOf(entity.getStuId()))) {
                        pariseMap.get(String.valueOf(entity.getStuId())).addAll(entity.getGiftIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getGiftIds());
                        pariseMap.put(String.valueOf(entity.getStuId()), itemList);
                    }
                }
            }
            if (type == 3) {
                if (entity.getLabelIds() != null) {
                    if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
                        labelMap.get(String.valueOf(entity.getStuId())).addAll(entity.getLabelIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getLabelIds());
                        labelMap.put(String.valueOf(entity.getStuId()), itemList);
                    }
                }
            }
            if (needChange) {
                praiseListChange.set(true);
            }
        }

        boolean labelTrigger = false;
        if (labelMap.containsKey(String.valueOf(entity.getStuId()))) {
            if (labelMap.get(String.valueOf(entity.getStuId())) != null && labelMap.get(String.valueOf(entity.getStuId())).size() > 0) {
                labelTrigger = true;
            }
        }
        if (localStatus == 1 || localStatus == 2) {
            if (isChange) {
                if (orderSpeechPager != null && pariseMap.get(String.valueOf(entity.getStuId())) != null) {
                    List<Integer> itemList = new ArrayList<>();
                    itemList.addAll(pariseMap.get(String.valueOf(entity.getStuId())));
                    pariseMap.get(String.valueOf(entity.getStuId())).clear();
                    orderSpeechPager.showHeadGiftLottie(entity, itemList);
                }
            }
        }
        if (localStatus == 4) {
            if (labelTrigger) {
                if (orderSpeechPager != null) {
                    List<Integer> itemList = new ArrayList<>();
                    itemList.addAll(labelMap.get(String.valueOf(entity.getStuId())));
                    labelMap.get(String.valueOf(entity.getStuId())).clear();
                    orderSpeechPager.showHeadLabelLottie(entity, itemList);
                }
            }
        }
    }

    /**
     * 自己点赞信息叠加上报时的单个点赞信息
     **/
    private void addLocalPraiseOrLabelInfo(PraiseLabelEntity localEntity, PraiseLabelEntity entity, int type) {
        if (entity != null) {
            if (localEntity != null) {
                List<Integer> checkLabelChangeIds = checkLabelChange(localEntity, entity);
                if (checkLabelChangeIds.size() > 0) {
                    if (labelMap.containsKey(String.valueOf(localEntity.getStuId()))) {
                        labelMap.get(String.valueOf(localEntity.getStuId())).addAll(checkLabelChangeIds);
                    } else {
                        labelMap.put(String.valueOf(localEntity.getStuId()), checkLabelChangeIds);
                    }
                }
                if (entity.getGiftIds() != null && entity.getGiftIds().size() > 0) {
                    if (pariseMap.containsKey(String.valueOf(localEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(localEntity.getStuId())).addAll(entity.getGiftIds());
                    } else {
                        List<Integer> itemList = new ArrayList<>();
                        itemList.addAll(entity.getGiftIds());
                        pariseMap.put(String.valueOf(localEntity.getStuId()), itemList);
                    }
                } else {
                    // 没有礼物id时使用默认礼物
                    List<Integer> itemList = new ArrayList<>();
                    itemList.add(2);
                    pariseMap.put(String.valueOf(localEntity.getStuId()), itemList);
                }
            } else {
                List<Integer> labelIds = new ArrayList<>();
                if (entity.getLabels() != null) {
                    for (PraiseLabelEntity.LabelEntity labelEntity : entity.getLabels()) {
                        if (labelEntity.getCount() > 0) {
                            labelIds.add(labelEntity.getId());
                        }
                    }
                    labelMap.put(String.valueOf(entity.getStuId()), labelIds);
                }

                List<Integer> itemList = new ArrayList<>();
                if (entity.getGiftIds() != null) {
                    itemList.addAll(entity.getGiftIds());
                } else {
                    itemList.add(2);
                }
                pariseMap.put(String.valueOf(entity.getStuId()), itemList);
            }
        }
    }

    /**
     * 更新点赞和上报点赞
     **/
    private void updataPraiseAndReport() {
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
            localPraiseLabelList.addAll(praiseLabelList);
        }
        if (orderSpeechPager != null && (localStatus == 1 || localStatus == 2)) {
            orderSpeechPager.updataRececivePraiseNum(getOrderSpeechPraiseNum(true));
        }
        if (!isReportPraise.get()) {
            isReportPraise.set(true);
            getMainHandler().post(reportPraiseTask);
        }
    }

    /**
     * 检测标签变化，返回数量增加了的标签id
     */
    private List<Integer> checkLabelChange(PraiseLabelEntity localEntity, PraiseLabelEntity entity) {
        List<Integer> checkList = new ArrayList<>();
        if (localEntity != null && entity != null && localEntity.getLabels() != null && entity.getLabels() != null) {
            for (PraiseLabelEntity.LabelEntity remoteEntity : entity.getLabels()) {
                for (PraiseLabelEntity.LabelEntity localLabelEntity : localEntity.getLabels()) {
                    if (remoteEntity.getId() == localLabelEntity.getId()) {
                        if (remoteEntity.getCount() > localLabelEntity.getCount()) {
                            checkList.add(remoteEntity.getId());
                        }
                        break;
                    }
                }
            }
        }
        return checkList;
    }

    /**
     * Stores the first received medal on that student's list entry, draws it on the pager and
     * saves it without updating the frame.
     */
    public void parseRecMedals(String ircTypeKey, JSONObject jsonObject) {
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + jsonObject.toString());
            int stuId = jsonObject.optInt("stuId");
            org.json.JSONArray medals = jsonObject.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                JSONObject medalObjs = medals.getJSONObject(0);
                if (medalObjs != null) {
                    MedalEntity medalEntity = GsonUtils.fromJson(medalObjs.toString(), MedalEntity.class);
                    if (medalEntity != null) {
                        if (speechUserStatuses != null && speechUserStatuses.size() > 0) {
                            for (OSStatusEntity entity : speechUserStatuses) {
                                if (entity.getStuId() == stuId) {
                                    entity.setMedal(medalEntity);
                                    break;
                                }
                            }
                        }
                        if (orderSpeechPager != null) {
                            orderSpeechPager.showHeadMedalIcon((long) stuId, true);
                            orderSpeechPager.updataHeadMedalIcon((long) stuId, medalEntity.getMedalIcon());
                        }
                        saveUserMedal(stuId, medalEntity, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tips view detaches and nulls itself when its animation ends, so the next call builds a
     * fresh one.
     */
    private void showTipsPager(String content, long enterTime, long outTime) {
        if (orderSpeechTipsView == null) {
            orderSpeechTipsView = new OrderSpeechTipsPager(mContext, mLiveRoomProvider);
            orderSpeechTipsView.setAnimaListener(new OrderSpeechTipsPager.TransAnimaListener() {

                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    if (orderSpeechTipsView != null && orderSpeechTipsView.getParent() != null) {
                        mLiveRoomProvider.removeView(orderSpeechTipsView);
                    }
                    orderSpeechTipsView = null;
                }
            });
        }
        orderSpeechTipsView.setTipsContent(content);
        if (orderSpeechTipsView.getParent() == null) {
            mLiveRoomProvider.addView(pluginDriver, orderSpeechTipsView, "orderspeech_view", new LiveViewRegion("all"));
        }
        orderSpeechTipsView.showTipsV2(enterTime, outTime);
    }

    protected void setFrameVideoAndMessageVisible(boolean isVisible) {
        addLogToFile("setFrameVideoAndMessageVisible visible=" + isVisible);
        MessageActionBridge.setVisible(getClass(), isVisible);
        GroupClassActionBridge.setSelfVideoVisible(getClass(), isVisible);
    }

    protected void setFrameTeacherHeader(boolean visibility) {
        QualityBridge.showTeacherHeader(this.getClass(), visibility);
    }

    /**
     * Creates the sound pool on first use and keeps the last task so onDestroy can stop it.
     */
    public void playVoice(int soundId, float volume, boolean loop) {
        if (liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundId, volume, loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    /**
     * Ends the stage part: destroys the RTC team server, stops praise and reporting, clears the
     * speaker, closes popups, removes the pager and gives the frame back its video, messages and
     * teacher header.
     */
    private void hideOrderSpeechPager() {
        setFrameVideoAndMessageVisible(true);
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        selectSpeechUid = 0;
        selectSpeechVolume = false;
        finishSpeeechClick = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        if (audioStatePopupWindow != null && audioStatePopupWindow.isShowing()) {
            audioStatePopupWindow.forceDismiss();
        }
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
        isReportPraise.set(true);
        praiseListChange.set(false);
        getMainHandler().removeCallbacks(reportPraiseTask);
        try {
            if (orderSpeechPager != null) {
                orderSpeechPager.hideView();
                if (orderSpeechPager != null) {
                    if (mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                        addLogToFile("remove  orderSpeechPager");
                        mLiveRoomProvider.removeView(orderSpeechPager);
                        //log 日志 关闭互动（抢答 排麦）
                        OrderSpeechLog.sno102_2(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                    }
                }
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove  orderSpeechPager Exception:" + e.getMessage());
        }
        setFrameTeacherHeader(true);
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);

    }

    /**
     * @param list  抢麦id列表
     * @param stuId 学生id
     * @return 抢麦id列表中是否包含stuId
     */
    private boolean containsId(List<Integer> list, int stuId) {
        boolean contains = false;
        if (list != null) {
            synchronized (list) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Integer id = list.get(i);
                        if (id != null && id == stuId) {
                            contains = true;
                            break;
                        }
                    }
                }
            }
        }
        return contains;
    }

    /**
     * After returning from settings, once both permissions are granted the popups close and the
     * local status is marked as having camera and mic; otherwise the permission popup is shown
     * again if the speaking time had started.
     */
    public void onResume() {
        boolean microPermission = XesPermission.checkPermissionHave(mContext, 201);
        boolean cameraPermission = XesPermission.checkPermissionHave(mContext, 202);
        if (microPermission && cameraPermission) {
            if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
                permissionPopupWindow.forceDismiss();
            }
        }
        if (microPermission && cameraPermission) {
            dismissPermissionSettingPop();
            GroupClassUserRtcStatus myInfo = getUserRtcStatus(myStuId);
            if (myInfo != null) {
                myInfo.setHasCamera(true);
                myInfo.setHasMic(true);
            }
            if (orderSpeechPager != null) {
                orderSpeechPager.invalidateMyStudentView();
            }
        } else if(hasStartTimer){
            showPermissionSettingPop(false);
        }
    }

    private void dismissPermissionSettingPop() {
        if (orderSpeechPager != null) {
            orderSpeechPager.dismissPermissionSettingPop();
        }
    }

    /**
     * Re-arms the one-per-round logs at each open.
     */
    private void initFirstSpeechSnoFlag() {
        isFirstShowSpeechUp = true;
        isFirstOrderSpeechUp = true;
        hasShowResultPager = false;
    }

    /**
     * The first call of a round logs one event; the first call with source 1 logs another.
     */
    private void snoFirstSpeechUp(int status) {
        if (isFirstShowSpeechUp) {
            isFirstShowSpeechUp = false;
            //开始互动log
            OrderSpeechLog.coreBusLog(mDLLogger, "5", interactId, "", "");
        }
        if (isFirstOrderSpeechUp && status == 1) {
            isFirstOrderSpeechUp = false;
            //进公网互动log
            OrderSpeechLog.coreBusLog(mDLLogger, "6", interactId, "", "");
        }
    }


    /**
     * Runs its teardown once; isShowResultH5View is set first so pending medal displays do
     * nothing. Clearing the main handler drops every delayed step queued by this class, and all
     * observers, the recognizer, timers, sounds, popups and views are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hasDestroy.get()) {
            return;
        }
        hasDestroy.set(true);
        isShowResultH5View = true;
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        if (mHandler != null) {
            getMainHandler().removeCallbacksAndMessages(null);
        }
        dismissPermissionSettingPop();
        hideTopicPager();
        setFrameVideoAndMessageVisible(true);

        PicturePreDownloadUtil.clearPicture(mContext);
        PluginEventBus.unregister("group_frame_event", groupClassEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("my_video_open", myVideoObserver);
        PluginEventBus.unregister("data_bus_key_group1v1", videoPlayerRenderObserver);
        PluginEventBus.unregister("result_pager_close", resultViewCloseObserver);
        PluginEventBus.unregister("player_notice", playerObserver);

        if (mSpeechManager != null){
            mSpeechManager.cancel();
            mSpeechManager.release();
            mSpeechManager = null;
        }
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        if (liveSoundPool != null) {
            if (soundGoldPlayTask != null) {
                liveSoundPool.stop(soundGoldPlayTask);
            }
            liveSoundPool.release();
            liveSoundPool = null;
        }

        if (permissionPopupWindow != null && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }

        if (audioStatePopupWindow != null && audioStatePopupWindow.isShowing()) {
            audioStatePopupWindow.forceDismiss();
        }
        if (tipsPopupWindow != null && tipsPopupWindow.isShowing()) {
            tipsPopupWindow.forceDismiss();
        }
        isReportPraise.set(true);
        praiseListChange.set(false);
        try {
            if (orderSpeechPager != null) {
                orderSpeechPager.hideView();
                if (orderSpeechPager != null) {
                    if (mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                        addLogToFile("remove orderSpeechPager");
                        mLiveRoomProvider.removeView(orderSpeechPager);
                        //log 日志 关闭互动（抢答 排麦）
                        OrderSpeechLog.sno102_2(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                    }
                }
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechPager Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null) {
                if (orderSpeechTipsView != null) {
                    if (orderSpeechTipsView.getParent() != null) {
                        addLogToFile("remove orderSpeechTipsView");
                        mLiveRoomProvider.removeView(orderSpeechTipsView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechTipsView Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null) {
                if (flipCardPager != null) {
                    flipCardPager.onDestory();
                    if (flipCardPager.getParent() != null) {
                        mLiveRoomProvider.removeView(flipCardPager);
                    }
                    flipCardPager = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove flipCardPager Exception:" + e.getMessage());
        }
        setFrameTeacherHeader(true);
        GroupClassActionBridge.changeFrameActiveness(this.getClass(), false, false, false);
        QuestionActionBridge.questionCloseEvent(this.getClass(), "experiment_interact", interactId, false, localInitTopic);
        QualityBridge.showFrameTeamSpeech(OrderSpeechBll.this.getClass(),true);
        QualityBridge.enlargedTeamSpeechView(OrderSpeechBll.this.getClass(), true);
    }

    /**
     * Fallback that brings on the stored speaker if the result view never reported closing,
     * clearing its pending flag first so initSpeechPager draws the local medal again.
     */
    private class CheckCloseAIRecRunnable implements Runnable {
        private int stuId;
        private int stuSource;

        public void setIdAndSource(int stuId, int stuSource) {
            this.stuId = stuId;
            this.stuSource = stuSource;
        }

        @Override
        public void run() {
            isCheckCloseAIRecResultView = false;
            initSpeechPager(stuId, stuSource, true);
            if (orderSpeechPager != null) {
                if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                    orderSpeechPager.setVisibility(View.VISIBLE);
                }
                int time = 0;
                // In the grab phase, unless both PK and AI are on, it first shows a countdown or
                // the grab result for 3 s before attaching the speaker's video.
                if (grabVersion == 1 && localStatus == 2) {
                    if (!(supportPK && supportAI == 1)) {
                        if (supportAI == 1) {
                            orderSpeechPager.showCutDownView(false);
                            time = 3000;
                        } else if (supportPK) {
                            orderSpeechPager.showGraspMicResultView(stuId, grabStuList, grabFailGold, false);
                            time = 3000;
                        }
                    }
                }
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addSurfaceViewAndStartPraiseTask(false);
                    }
                }, time);
            }
        }
    }


}
