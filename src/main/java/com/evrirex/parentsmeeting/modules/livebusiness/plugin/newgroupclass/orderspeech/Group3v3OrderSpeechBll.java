/*
 * Runs one 3v3 order-speech or take-turns interaction, from the opening message to the result page
 * and the plugin's own teardown. onEventOrderSpeech opens the interaction when the pub flag turns
 * true and closes it when it turns false. After the RTC room join, openOrderSpeech asks the server
 * for the current stage, and parseSpeechTeamInfo passes both that reply and later stage messages
 * to startOrderSpeech, which picks the speaker and runs speechUp, speechDown or the group-speaking
 * phase. While the local student is on stage, a Timer adds praise that reportPraiseTask uploads;
 * with supportAI, captured RTC audio feeds an online recognizer whose result becomes medals and a
 * flip card. Many flags, among them localStatus, selectSpeechUid, startAIRec and isCheckTimeOut,
 * are shared between these paths and with delayed runnables on the main handler, so the order in
 * which they are set matters.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.eaydu.omni.RTCEngine;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.AiRecMedalTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveSoundPool;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import java.util.Arrays;
import android.view.View;
import android.view.ViewGroup;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.OrderSpeechStudent3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.SurfaceView;
import android.widget.PopupWindow;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.rtc.data.RtcStateChange;
import com.evrirex.base.live.rtc.util.RtcStateUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OpenCameraAwardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import android.app.Activity;
import com.google.gson.reflect.TypeToken;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.LabelConfigEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OrderSpeechPermissionPopupWindow;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

/**
 * Runs the 3v3 order-speech flow in group classes.
 *
 * 三人拼班抢麦 & 按顺序发言
 *
 * 3v3 上台发言业务逻辑
 *
 * Drives the take-turns speech interaction for a 3v3 group class from incoming messages. All state
 * is read and written on the main handler, because every entry point posts there.
 *
 * 3v3 组队发言
 *
 * Business logic for 3v3 order speech: it runs online recognition, requests the medal result,
 * shows the medal and card animations and shares medals with the team.
 *
 * 抢麦插件
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    private static final String TAG = "inOrder";

    Group3v3OrderSpeechBll.GroupClassEvent groupClassEvent;
    /**
     * One reusable runnable for the transition-page timeout. checkCommonH5TimeOut posts it. The
     * commonH5 observer removes it when the approach page reports its own destroy while
     * isCheckTimeOut is still set.
     */
    TimeOutRunnable timeOutRunnable;

    /**
     * Timer that runs addTask every 3 seconds while the local student is speaking. It is cancelled
     * and cleared on a finish click, on speechDown for the local speaker, when the group phase
     * starts, and in onDestroy.
     */
    private Timer addPraiseTimer;

    /**
     * Forwards question_control events to onQuestionEvent, which closes this plugin's popups when
     * a question is published.
     */
    private class QuestionEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            Group3v3OrderSpeechBll.this.onQuestionEvent(eventData);
        }

    }

    /**
     * Reacts only to the quality_update_medal_option operation on the quality_team_speech channel.
     * updateMedalOption then refreshes one student's medals or all of them.
     */
    private class MedalEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            if ("quality_update_medal_option".equals(eventData.getOperation())) {
                Group3v3OrderSpeechBll.this.updateMedalOption(eventData);
            }
        }
    }

    private Group3v3OrderSpeechBll.QuestionEvent questionEvent;
    private Group3v3OrderSpeechBll.MedalEvent medalEvent;
    private ContinueEvent continueEvent;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;

    /**
     * Fires when the approach transition page has not reported its close within the timeout. It
     * starts the tips, welcome and countdown sequence itself and then force-closes the page at
     * url.
     */
    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Cleared first, so a commonH5_destroy for the same page that arrives late finds the
            // flag false and does not start the flow a second time.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }


    private Group3v3OrderSpeechBll.GroupEnergyEvent groupEnergyEvent;

    private Group3v3OrderSpeechBll.GroupEnergyGold groupEnergyGoldEvent;

    /**
     * Passes energy_add events to the pager. The student id is read from the pluginId key of the
     * event, and nothing is stored here.
     */
    private class GroupEnergyEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            int stuid = eventData.getInt("pluginId");
            int newAddEnergy = eventData.getInt("newAddEnergy");
            if (orderSpeechPager != null) {
                orderSpeechPager.updateEnergy(stuid, newAddEnergy);
            }
        }

    }

    /**
     * Dispatches group_tcp_event operations by name. Energy and gold updates go to their handlers.
     * A continue-name update sets the pager title of the student whose id arrives as a string,
     * which parseInteger converts.
     */
    private class GroupEnergyGold implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            if ("updateEneryByIrc".equals(eventData.getOperation())) {
                Group3v3OrderSpeechBll.this.onUpdateEneryByIrc(eventData);
            } else if ("updateGoldByIrc".equals(eventData.getOperation())) {
                Group3v3OrderSpeechBll.this.onUpdateGoldByIrc(eventData);
            }else if("updateContinueNameByIrc".equals(eventData.getOperation())){
                String stuid= eventData.getString("stuIdStr");
                String type = eventData.getString("continueName");
                if (orderSpeechPager != null) {
                    orderSpeechPager.updateTitleByIrc(XesConvertUtils.parseInteger(stuid),type);
                }
            }


        }

    }

    /**
     * localStatus copies the server's interactStatus, so these constants name the values it is
     * compared with. Most comparisons in this class use the literals 1, 2 and 3 directly; 0 means
     * no stage state has arrived since the interaction opened.
     */
    private static final int STATUS_ONE = 1;//上台状态
    private static final int STATUS_THREE = 3;//下卧状况
    private static final int STATUS_TWO = 2;//已经完成一次完整语音后的状况

    protected GroupCamera groupCamera;

    AiRecMedalTipsPager aiRecMedalTipsPager;
    AudioPermissionPopupWindow audioStatePopupWindow;
    OrderSpeechTipsPager orderSpeechTipsView;
    TipsPopupWindow tipsPopupWindow;

    /**
     * aiResult holds the result object of the last recognizer reply as a string and aiText holds
     * its text. getMedalResultDate sends both, and when both are empty it skips the request and
     * shows the medal view with no result.
     */
    private String aiResult;
    private String aiText;
    /**
     * Last medal reply parsed from the server. resultViewCloseObserver shows it again once the
     * result page closes, if the reply has already come back.
     */
    private AIRecResultEntity mAiRecResultEntity;
    private File dir;
    /**
     * extraGoldNum and goldNum come from each opening message. extraGoldNum is the camera bonus,
     * which is added only when canGetExtraGold holds; goldNum is passed to the medal view.
     */
    private int extraGoldNum;
    private int goldNum;
    private JSONObject feedbackInfo;
    /**
     * Records whether the local student was on stage when the speaking countdown last started.
     * onResume uses it to decide whether to show the permission settings pop again when
     * permissions are still missing.
     */
    private boolean hasStartTimer;
    private String interactId;
    private int interactStatus;
    private String[] keyWords;
    /**
     * Speaking time from the messages. setSpeechTimeAndStartPraiseTask shortens it by the time
     * already elapsed since the server's speech start, and then passes it to the pager's
     * countdown.
     */
    private int speakingtime;
    private String tips;
    /**
     * Last arguments given to startSpeechUp. The result_close observer passes them back so that
     * the same speaker's flow restarts without the 3-second change-over wait.
     */
    int startSpeechStuId;
    int startSpeechStuSource;

    protected InteractiveOrderSpeechPager orderSpeechPager;
    /**
     * 场景活动里面初始话流程
     */
    boolean localInitTopic = false;
    /**
     * (起初:在初始话流程中收到的knock_door)
     * 目前:在流程未使用中(开始流程IRC的第一条前一直等待着)
     * 上来就是true
     * 当收到开始第一条和IRC的时候变为false
     */
    boolean startAction = false;
    /**
     * 是否在录音中自己点击结束按钮
     */
    boolean finishSpeeechClick = false;
    /**
     * 判断h5页消失以后是否转场
     */
    boolean isShowResultH5View = false;
    /**
     * URL of the approach page that the group phase closes when its delayed step runs. It stays
     * empty when no transition page was opened in that phase.
     */
    String loadingUrl = "";
    /**
     * 判断打开聊天图片是不是关闭按钮将自己踢下台了
     */
    boolean isShowAiRecResultView = false;
    /**
     * 上台使用s的定时器
     */
    boolean isCheckTimeOut = false;


    /**
     * 语音识别sdk
     */
    private XesLocalSpeechRecProvider mSpeechManager;
    /**
     * 在线语音识别参数
     */
    private SpeechOnlineParamEntity paramOnline;
    /**
     * 内部初始化时间
     */
    private int internalServerMS = 2000;

    /* 1.以下是语音抢答新增字段 */
    private int selectStuSource = 0;
    /**
     * Student currently on stage, or 0 when there is none. initSpeechPager sets it, and speechDown
     * and canclePraiseTaskAndPopTips clear it. Most speaker checks, reports and RTC commands read
     * it.
     */
    private int selectSpeechUid = 0;
    /**
     * Student whose stuList status is 1. The pager uses it to show who goes next.
     */
    private int nextSpeechUpStuId = 0;
    /**
     * Previous speaker. It is set together with selectSpeechUid but not cleared on speech down, so
     * startSpeechUp can compare it with the new speaker to choose the 3-second wait.
     */
    private int preSpeechUid = 0;
    /**
     * 播放金币音效
     */
    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;
    /**
     * 是否在发牌阶段，避免学生快速录音时候发生连线
     */
    private boolean distributeCard = false;
    private int isPlayback = 0;
    /**
     * 语音识别开始时间
     */
    private long speakVoiceTime = 0;
    /**
     * (我的)发言的时长
     */
    private int myVoiceTime = 0;
    /**
     * 是否有语音抢答功能 0 有 1 没有
     */
    private boolean isOpenVoice = true;
    /**
     * 是否有直接讲功能 0 有 1 没有
     */
    private boolean isOpenOrderSpeech = false;
    /**
     * Read from moduleJsonStr. When it is 1, onCheckPermission switches the local mic state to on
     * at opening, provided permission 202 is held and the state is 0.
     */
    private int multOnStageFlag = 0;

    /**
     * Replaced as a whole by every non-empty stuList in parseSpeechTeamInfo. Speaker lookup,
     * praise display and medal refresh all read it, so it reflects the last stage message.
     */
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    /**
     * praiseLabelList merges the praise received from messages. localPraiseLabelList is the copy
     * that is summed and reported, and addTask also changes it, which is why addTask and
     * updataPraiseAndReport lock on it.
     */
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();

    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();

    /* 以上是语音抢答新增字段 1. */

    private Map<String, List<Integer>> pariseMap = new HashMap<>();

    /**
     * Last pub flag that took effect. onEventOrderSpeech ignores a message whose pub equals it,
     * and closeOrderSpeech resets it to false.
     */
    private boolean orderSpeechStatus = false;
    /**
     * True from opening until the first speaker's transition is shown, or until a recovery reply
     * clears it. speechUp and the group phase use it to play the approach page only once.
     */
    private boolean firstSpeechUp = false;

    /**
     * 记录转场状态
     */
    private boolean speechPagerTran = false;



    /**
     * 翻牌控件类
     */
    FlipCardPager flipCardPager;

    /**
     * 我的状态
     */
    OSStatusEntity myOSStatusEntity;
    /**
     * 上一人的状态
     */
    OSStatusEntity lastMyOSStatusEntity;

    /**
     * 当前上台的状态
     */
    OSStatusEntity curentOSStatusEntity;

    /**
     * 上一SourceUserStatus
     */
    private GroupClassUserRtcStatus lastUserRtcStatus;

    /**
     * 标记本地是否下台（加入get课卧）状态 1 2
     */
    private int localStatus = 0;

    boolean isPackageIrc = false;

    boolean hasFaceSticker = false;
    /**
     * Selects the take-turns variant. It sets the message key, the speak type sent to the server
     * (34 or 9), the log event type, the route of the approach page and whether a result page is
     * loaded.
     */
    private boolean isTakeTurns = false;

    /**
     * 开启关闭摄像头 激趣监听
     */

    Observer<PluginEventData> myVideoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            // The tip shows only when the current speaker is the local student, the event type is
            // 2 with mute set, and the group phase (localStatus 3) is not running.
            if (curentOSStatusEntity != null && isMe(curentOSStatusEntity.getStuId())) {

                int type = eventData.getInt("type");
                boolean mute = eventData.getBoolean("mute");
                if (2 == type) {
                    if (localStatus != STATUS_THREE && mute) {
                        if (orderSpeechPager != null) {
                            orderSpeechPager.showMuteMicTips();//音频关闭弹出气泡
                        }
                    }
                }
            }
        }
    };
    /**
     * Makes rtcRoomJoinOnSuccess open the interaction only on the first join, so a later rejoin
     * does not restart the stage flow.
     */
    private boolean hasJoinRoom = false;
    /**
     * Praise total shown for the local student. getOrderSpeechPraiseNum recomputes it from
     * localPraiseLabelList only when it is not positive or a reload is asked for, and addTask
     * raises it directly.
     */
    private int myPraiseNum = 0;

    private boolean moveTeacherHeader = false;
    private boolean showGroupSpeak = false;

    private boolean isMuteMode = false;

    private Observer<PluginEventData> resultViewCloseObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            // Acts only on result_close with close set for this interactId. With supportAI, the
            // medals are shown only if aiRecResultCallback says the medal reply has already
            // returned. Without supportAI, and outside the group phase, it cancels any pending
            // CheckCloseAIRecRunnable and restarts the last speaker's flow at once through
            // startSpeechUp with isRefresh.
            if ("result_close".equals(eventData.getOperation())) {
                boolean close = eventData.optBoolean("close", false);
                String interactId = eventData.optString("interactId", "");
                if (close && !TextUtils.isEmpty(interactId) && interactId.equals(Group3v3OrderSpeechBll.this.interactId)) {//看完结果页关掉才取消弹窗
                    addLogToFile("resultViewCloseObserver --> result_close");
                    noticeResultViewClose = true;
                    if (LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                        if (aiRecResultCallback) {
                            showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }
                    } else {
                        if (localStatus != STATUS_THREE) {
                            if (isCheckCloseAIRecResultView) {
                                if (checkCloseAIRecRunnable != null) {
                                    isCheckCloseAIRecResultView = false;
                                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                                }
                            }
                            // isRefresh true removes the 3-second change-over delay in
                            // startSpeechUp and bypasses the deferral to CheckCloseAIRecRunnable.
                            startSpeechUp(startSpeechStuId, startSpeechStuSource, true);
                        }
                    }
                }
            }
        }
    };

    /**
     * 每次上台记录不在对正的摄像头关闭次数
     */
    private int cameraCloseTimes = 0;
    /**
     * 用于记录上台以后还未发言的逻辑
     */
    private boolean hadSpokenOnStage = false;

    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            // A commonH5_destroy for the approach page ends the transition wait early. The pending
            // timeout runnable is removed and the tips, welcome and countdown sequence starts now
            // instead of after the timeout.
            if ("commonH5_destroy".equals(eventData.getOperation())) {
                String url = eventData.optString("commonH5_destroy_url", "");
                if (LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3").equals(url)) {
                    if (isCheckTimeOut) {
                        if (timeOutRunnable != null) {
                            getMainHandler().removeCallbacks(timeOutRunnable);
                        }
                        addLogToFile("commonH5  Observer close");
                        startShowSpeechPagerFlowpath();
                    }
                }
            } else if ("commonH5_load_Complete".equals(eventData.getOperation())) {
                String tag = eventData.getString("commonH5_Complete_tag");
                // When the order_speech_end result page or the NPS page finishes loading, any
                // medal animation still attached is closed and the permission pop is dismissed.
                if ("order_speech_end".equals(tag)) {
                    if (aiRecMedalTipsPager != null) {
                        if (aiRecMedalTipsPager.getParent() != null) {
                            aiRecMedalTipsPager.closeMedalViews();
                        }
                    }
                    dismissPermissionSettingPop();
                } else if ("COMMON_H5_TAG_NPS".equals(tag)) {
                    dismissPermissionSettingPop();
                }
            } else if ("commonH5_to_load".equals(eventData.getOperation())) {
                String h5Tag = eventData.getString("h5Tag");
                if ("order_speech_end".equals(h5Tag)) {
                }

            }

        }
    };
    /**
     * startAIRec is true from recognizer start until showMedalViews. It gates the audio feed, and
     * also the AI branches in startOrderSpeech and startSpeechUp.
     */
    private boolean startAIRec = false;
    /**
     * Set by checkAiRecTimeOut. From then on, every later recognizer result is ignored.
     */
    private boolean aIRecTimeOut = false;
    /**
     * Set when recording stops, so captured buffers stop going to the recognizer even before the
     * capture listener is removed. onBeginOfSpeech clears it again.
     */
    private boolean isStopRec = false;

    private boolean noticeResultViewClose = true;
    /**
     * True once the medal request, or the shortcut taken for an empty result, has finished.
     * resultViewCloseObserver checks it before showing the medals.
     */
    private boolean aiRecResultCallback = false;
    /**
     * True while a deferred CheckCloseAIRecRunnable is pending. While it is set, initSpeechPager
     * does not overwrite the local student's medal, and the result_close observer and the group
     * phase remove the runnable.
     */
    private boolean isCheckCloseAIRecResultView = false;



    /**
     * 获取语音原始数据
     */
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didRenderAudioData(long uid, RTCEngine.RTCAudioData data) {
        }

        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData data) {
            // Called for each captured microphone buffer while this listener is registered.
            // Buffers reach the recognizer only between recognizer start (startAIRec) and stop
            // (isStopRec). The catch keeps an exception in the transfer from propagating out of
            // the RTC callback.
            try {
                if(!isStopRec){
                    if (startAIRec) {
                        if(mSpeechManager != null){
                            mSpeechManager.transferData(data.buffer, data.bufferLength);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * True while the medal animation plays. The group phase then leaves the speech volume display
     * off, and the animation's end turns it on if the group phase is running.
     */
    private boolean isMedalViewShowing = false;

    /**
     * Delayed dismissals for the three tip popups. Each show path removes the pending dismissal
     * before posting a new one, so a popup that is shown again gets its full display time.
     */
    private Runnable hideTipsPopupWindowDelay = new Runnable() {
        @Override
        public void run() {
            if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
        }
    };
    private Runnable hidePermissionDelay = new Runnable() {
        @Override
        public void run() {//提示关闭权限
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };
    private Runnable hideAudioStateDelay = new Runnable() {
        @Override
        public void run() {//提示权限问题
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
        }
    };

    /**
     * Dirty flag. addTask and the praise merges set it when localPraiseLabelList changes, and
     * reportPraiseTask clears it when it uploads.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    /**
     * Guards the start of the report loop. It is set to true both when the loop starts and when a
     * turn ends, and is never reset to false, so the loop starts at most once per instance.
     */
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    /**
     * Posted with a 5-second delay when recording stops. If no usable recognizer result arrived by
     * then, it marks the timeout and shows the medal view with no AI result.
     */
    private Runnable checkAiRecTimeOut = new Runnable() {
        @Override
        public void run() {
            aIRecTimeOut = true;
            showMedalViews(null, myVoiceTime);
        }
    };

    /**
     * 在线语音识别回调
     */
    private EvaluatorOnlineListener evaluatorOnlineListener = new EvaluatorOnlineListener() {
        @Override
        public void onBeginOfSpeech() {
            // Removing before adding keeps the capture listener from being registered twice if the
            // recognizer begins again.
            addLogToFile("onBeginOfSpeech");
            isStopRec = false;
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
        }

        @Override
        public void onResult(ResultOnlineEntity resultEntity) {
            // On status 0 the timeout is cancelled, the recognizer is released, and its JSON is
            // split into aiResult (the result object, or empty) and aiText before the medal
            // request. On status -100 the medal request uses whatever aiResult already holds.
            // Other statuses, and any result after the timeout, are ignored.
            addLogToFile("ResultOnlineEntity Status=" + resultEntity.getStatus() + " ,aIRecTimeOut=" + aIRecTimeOut
                    + " ,resultEntity=" + resultEntity.getCurString());
            if (!aIRecTimeOut && resultEntity.getStatus() == 0) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                if (mSpeechManager != null) {
                    mSpeechManager.cancel();
                    mSpeechManager.release();
                    mSpeechManager = null;
                }
                String curString = resultEntity.getCurString();
                if (!TextUtils.isEmpty(curString)) {
                    try {
                        JSONObject jsonObject = new JSONObject(curString);
                        JSONObject result = jsonObject.optJSONObject("result");
                        if (result != null) {
                            aiResult = result.toString();
                        } else {
                            aiResult = "";
                        }
                        aiText = jsonObject.optString("text");
                    } catch (JSONException e) {
                        // On malformed JSON, aiResult and aiText keep their earlier values, and
                        // those values go to the medal request.
                        e.printStackTrace();
                    }
                } else {
                    aiResult = "";
                    aiText = "";
                }
                getMedalResultDate(aiResult);
            } else if (!aIRecTimeOut && resultEntity.getStatus() == -100) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                getMedalResultDate(aiResult);
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
        }
    };

    /**
     * Lets onDestroy release resources only once, even when it is called again, for example by
     * closeOrderSpeech.
     */
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    /**
     * Becomes true once the current speaker's volume goes above 30, and is reset when the speaker
     * changes. In take-turns mode, withoutAiResult reports true while it is still false.
     */
    private boolean selectSpeechVolume = false;
    /**
     * Makes the first stage message log whether the local student was selected, and at which
     * position; the log shows status + 1, so status 0 is logged as first.
     */
    boolean isFirstRecIrc = true;
    /**
     * Lets only the first successful down-stage reply grant honour or gold. Later replies still
     * show the panel, but they grant nothing.
     */
    boolean isRequestDownStage = false;
    /**
     * Tracks whether the speaker's camera has been seen open during this turn. muteSelf uses it to
     * reset cameraCloseTimes only on the first opening.
     */
    private boolean isFirstVideoOpen = false;

    /**
     * 翻牌控件回调
     */
    private FlipCardPager.FlipCardListener flipCardListener = new FlipCardPager.FlipCardListener() {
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

        @Override
        public void openCardView() {
        }
    };

    private Random random;
    /**
     * Fires on the Timer thread and posts its work to the main handler, where the lists and pager are used.
     */
    private TimerTask addTask = new TimerTask() {
        @Override
        public void run() {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
            // Adds 1 to 3 praise on each tick. myPraiseNum becomes the current total plus addNum;
            // for example a total of 5 with addNum 2 gives 7. The same addNum is added to the
            // local student's entry, or a new entry with up to three random labels is put into
            // both lists.
            if (random == null) {
                random = new Random();
            }
            int addNum = random.nextInt(3) + 1;//随机出1-3的数字
            myPraiseNum = getOrderSpeechPraiseNum(false) + addNum;
            if (orderSpeechPager != null) {
                orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
            }
            boolean isHave = false;
            synchronized (localPraiseLabelList) {
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    for (PraiseLabelEntity localPraiseLabelEntity : localPraiseLabelList) {
                        if (localPraiseLabelEntity != null && localPraiseLabelEntity.getStuId() == myStuId) {
                            isHave = true;
                            int myLocalPraise = localPraiseLabelEntity.getPraiseNum();
                            myLocalPraise = myLocalPraise + addNum;
                            localPraiseLabelEntity.setPraiseNum(myLocalPraise);
                            praiseListChange.set(true);
                            break;
                        }
                    }
                }
                if (!isHave) {
                    PraiseLabelEntity localPraiseLabelEntity = new PraiseLabelEntity();
                    localPraiseLabelEntity.setStuId((int) myStuId);
                    localPraiseLabelEntity.setPraiseNum(addNum);
                    localPraiseLabelEntity.setLabels(addRandomLabel(3));
                    praiseLabelList.add(localPraiseLabelEntity);
                    localPraiseLabelList.add(localPraiseLabelEntity);
                    praiseListChange.set(true);
                }
            }
            // The first change starts the report loop. After that, reportPraiseTask reschedules
            // itself, and the flag keeps this line from starting a second loop.
            if (!isReportPraise.get()) {
                isReportPraise.set(true);
                getMainHandler().post(reportPraiseTask);
            }
                }
            });
        }
    };
    private OrderSpeechHttp orderSpeechHttp;
    protected Handler mHandler;
    private DLLoggerToDebug mLogtf;
    private String resultUrl;

    /**
     * super runs first; createPager then adds the pager hidden, and the stage flow shows it later.
     * internalServerMS, the praise report interval, is replaced by whatever the init config
     * returns for that key, so the 2000 default only lasts until this line.
     */
    public Group3v3OrderSpeechBll(BaseLivePluginDriver driver, String businessId, String moduleJsonStr, ILiveRoomProvider liveRoomProvider, String interactiveId) {
        super(driver, null, businessId, moduleJsonStr, liveRoomProvider);
        createPager();
        orderSpeechHttp = new OrderSpeechHttp(mLiveHttpManager, moduleJsonStr);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "inOrder");
        mHandler = new Handler(Looper.getMainLooper());
        internalServerMS = LivePluginConfigUtil.getIntValue(driver.getInitModuleJsonStr(), "internalServerMS");
        multOnStageFlag = LivePluginConfigUtil.getIntValue(moduleJsonStr, "multOnStageFlag");
        hasDestroy.set(false);
        resultUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "resultUrl3v3");
        mLogtf.addCommon("interactId", interactiveId);
        addLogToFile("create OrderSpeechBll");
        initEvents();
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        isPackageIrc = ("1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC")));
        hasFaceSticker = false;
    }

    /**
     * Each register here has an unregister in onDestroy under the same channel name. A new
     * observer needs to be added in both places, or it outlives the plugin.
     */
    private void initEvents() {
        groupEnergyEvent = new GroupEnergyEvent();
        PluginEventBus.register(mDriver, "energy_add", groupEnergyEvent);
        groupEnergyGoldEvent = new GroupEnergyGold();
        PluginEventBus.register(mDriver, "group_tcp_event", groupEnergyGoldEvent);
        questionEvent = new QuestionEvent();
        PluginEventBus.register(mDriver, "question_control", questionEvent);
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);
        //绑定订阅者和，订阅事件
        medalEvent = new MedalEvent();
        PluginEventBus.register(mDriver, "quality_team_speech", medalEvent);
        groupClassEvent = new GroupClassEvent();
        PluginEventBus.register(mDriver, "group_frame_event", groupClassEvent);
        //课件H5
        PluginEventBus.register(mDriver, "commonH5", commonH5Observer);
        PluginEventBus.register(mDriver, "my_video_open", myVideoObserver);
        PluginEventBus.register(mDriver, "result_pager_close", resultViewCloseObserver);
    }


    /**
     * 接受irc消息，并更新
     *
     * @param data
     */
    protected void onUpdateEneryByIrc(PluginEventData data) {
        // Pushes the student's energy increment, energy type and continue title to the pager;
        // nothing is stored in this class.
        String interactionId = data.getString("interactionId");
        int stuid = data.getInt("stuid");
        int energyType = data.getInt("energyType");
        int incrEnergy = data.getInt("incrEnergy");
        int continueRights = data.getInt("continueRights");
        String continueName = data.getString("continueName");
        if (orderSpeechPager != null) {
            orderSpeechPager.updateEneryByIrc(stuid, incrEnergy, energyType);
            orderSpeechPager.updateTitleByIrc(stuid, continueName);
        }
    }

    /**
     * 正常情况下只有自己上台才会使用，避免多人上台，对所有人进行同步
     *
     * @param toStuIds
     */
    protected void synContinueNameState(String type, int continueRights, String continueName, long... toStuIds) {
        // Sends a peer message of the given type carrying the local student's continue rights and
        // name. Recipients are addressed by nickname, collected for each non-zero id other than
        // the local student that has RTC status and honour data. When no such nickname is found,
        // nothing is sent.
        try {
            List<String> idList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            org.json.JSONArray newRtcArray = new org.json.JSONArray();
            if (null != toStuIds && toStuIds.length > 0) {
                for (long stuId : toStuIds) {
                    if (stuId != 0) {
                        if (myStuId != stuId) {
                            newRtcArray.put(String.valueOf(stuId));
                            if (getUserRtcStatus(stuId) != null && getUserRtcStatus(stuId).getGroupHonorStudent() != null) {
                                idList.add(getUserRtcStatus(stuId).getGroupHonorStudent().getNickName() + "");
                            }
                        }
                    }
                }
            }
            if (idList.isEmpty()) {
                return;
            }
            jsonObject.put("type", type);
            JSONObject body = new JSONObject();
            body.put("continueRights", continueRights);
            body.put("continueName", continueName);
            body.put("stuId", String.valueOf(myStuId));
            jsonObject.put("body", body);
            String[] idArray = idList.toArray(new String[idList.size()]);
            XesLog.d("jjjjjjj ", getClass().getSimpleName(), " ids = " + Arrays.toString(idArray), " synContinueNameState jsonObject = " + jsonObject.toString());
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(idArray, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * update_all refreshes every student's medal in the pager. Otherwise only the given student's
     * medal and head medal are updated, with empty URLs when the keys are missing.
     */
    public void updateMedalOption(PluginEventData data) {
        boolean updateAll = data.optBoolean("update_all", false);
        if (updateAll) {
            if (orderSpeechPager != null) {
                orderSpeechPager.updateAllUserMedal();
            }
        } else {
            long stuId = data.optLong("stuId", 0);
            String medalUrl = data.optString("medal_url", "");
            String headMedalUrl = data.optString("head_medal_url", "");

            if (orderSpeechPager != null) {
                orderSpeechPager.updateHeadMedal(stuId, headMedalUrl);
                orderSpeechPager.updateMedal(stuId, medalUrl);
            }
        }
    }

    protected void onUpdateGoldByIrc(PluginEventData data) {
        int stuid = data.getInt("stuid");
        int incrGold = data.getInt("incrGold");
        updateGoldByIrc(stuid, incrGold);
    }

    /**
     * When group info is loaded, the count is passed to GoldLog.setGold for the student found in
     * the share data, and it is then shown in the pager. onUpdateGoldByIrc passes the message's
     * incrGold as the count.
     */
    public void updateGoldByIrc(int stuid, int tcpgoldcount) {
        if (mGroupsInfo != null) {
            GroupHonorStudent studentInfo = mDataStorage.getGroupClassShareData().getStudentInfo(stuid);
            if (studentInfo != null) {
                loggerToDebug.d("updateGoldByIrc before stuId=" + stuid + ",currentGoldcount=" + studentInfo.getGold() + ",tcpgoldcount=" + tcpgoldcount);
                int currentGold = studentInfo.getGold();
                GoldLog.setGold(studentInfo, tcpgoldcount, "updateGoldByIrc");
            }
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.displayGoldByIrc(stuid, tcpgoldcount);
        }
    }

    protected void onQuestionEvent(PluginEventData data) {
        // Only a published question closes the popups; other question operations are ignored here.
        if ("question_public".equals(data.getOperation())) {
            loggerToDebug.d("QuestionEvent = " + data);
            hideAllPopWindow();
        }
    }

    protected void hideAllPopWindow() {
        // Posted to the main thread because the event may arrive on another thread, and popups
        // must be dismissed on the UI thread.
        LiveMainHandler.post(() -> {
            if (null != orderSpeechPager) {
                orderSpeechPager.hideMonitorWindow();
                orderSpeechPager.dismissPopupWindow();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
    }

    private boolean canGetExtraGold() {
        // The bonus needs a configured amount, at least one turn on stage as the local student,
        // more than 3 whole seconds of speech and no camera closure counted. Example: extraGoldNum
        // 5, 4 seconds spoken, camera never closed gives true; 3 seconds gives false.
        return extraGoldNum > 0 && hadSpokenOnStage && myVoiceTime > 3 && cameraCloseTimes == 0;
    }

    private Handler getMainHandler() {
        // Created again on demand, so a caller still gets a main-thread handler if mHandler is
        // null.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    private Runnable reportPraiseTask = new Runnable() {
        @Override
        public void run() {
            // The loop stops once the local student is no longer the current speaker; nothing
            // posts it again after that.
            if (!isMe(selectSpeechUid)) {
                return;
            }
            // Only a changed list is uploaded, and the next run is scheduled from the HTTP
            // callback, so one request at a time is in flight. With no change it polls again after
            // internalServerMS. If the flag was set but the list is empty, no request is made and
            // the loop ends.
            if (praiseListChange.get()) {
                praiseListChange.set(false);
                if (localPraiseLabelList.size() > 0 && orderSpeechHttp != null) {
                    int pkId = 0;
                    if (mGroupClassShareData != null) {
                        pkId = mGroupClassShareData.getPkId();
                    }
                    JSONArray entityJSONArray = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                    orderSpeechHttp.reportPraiseData(
                            mDataStorage.getPlanInfo().getBizId(),
                            Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                            mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, entityJSONArray, new HttpCallBack() {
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
                }
            } else {
                getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
            }
        }
    };


    private boolean isMe(int stuId) {
        // Compares the id as a string with the logged-in user's id. It returns false when user
        // info is not loaded.
        if (mDataStorage != null && mDataStorage.getUserInfo() != null) {
            String userId = mDataStorage.getUserInfo().getId();
            String ids = String.valueOf(stuId);
            return ids.equals(userId);
        }
        return false;
    }

    private int getMyStuId() {
        // Returns 0 when there is no user info or the id is empty.
        if (null != mDataStorage && null != mDataStorage.getUserInfo() && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    private void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
        // Debug builds also write the message to logcat, under the tag inOrder/.
        if (AppConfig.DEBUG) {
            Log.e("inOrder" + "/", msg);
        }
    }

    private void addLogToFile(String msg, XeslogLevel warn) {
        if (mLogtf != null) {
            mLogtf.d(msg, warn);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder" + "/", msg);
        }
    }

    public void onEventOrderSpeech(String ircTypeKey, JSONObject data, boolean showWhiteBoard, boolean isTakeTurns) {
        addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + data.toString() + " ,modeChange=" + showWhiteBoard);
        this.isTakeTurns = isTakeTurns;
        if (orderSpeechHttp != null) {
            orderSpeechHttp.setTakeTurns(isTakeTurns);
        }
        // localInitTopic marks a locally built message or a mode change. It skips animations
        // later, and it makes the info request ask the server to recover the current state.
        localInitTopic = data.optBoolean("local_init_topic") || showWhiteBoard;//本地发消息，组件是否初始化了
        // The payload sits under order_speech or turn_speech, picked by the isTakeTurns value just
        // set. A message without that payload changes nothing more.
        JSONObject orderJson = data.optJSONObject(getSpeechType());
        if (null == orderJson) {
            return;
        }
        boolean pub = orderJson.optBoolean("pub");
        interactId = orderJson.optString("interactId");
        distributeCard = orderJson.optBoolean("distributeCard");
        speakingtime = orderJson.optInt("speakingtime");
        extraGoldNum = orderJson.optInt("extraGoldNum");
        goldNum = orderJson.optInt("goldNum");
        // keyWords is filled once, from the first message that carries a non-empty list, and is
        // kept for the whole interaction.
        if (orderJson.has("keyWords") && keyWords == null) {
            org.json.JSONArray optJSONArray = orderJson.optJSONArray("keyWords");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                keyWords = new String[optJSONArray.length()];
                for (int i = 0; i < optJSONArray.length(); i++) {
                    keyWords[i] = optJSONArray.optString(i);
                }
            }
        }
        // In training mode, the fields above are still read, but the interaction neither opens nor
        // closes.
        if (isInTraningMode()) {
            return;
        }
        // Only a change of pub acts, so a repeated open or close message is ignored.
        if (orderSpeechStatus == pub) {
            //状态未变化
            return;
        }
        if (pub) {
            // Opening resets the per-interaction state and starts the RTC team server. The stage
            // flow itself waits for rtcRoomJoinOnSuccess.
            checkCameraAudioPermission();
            firstSpeechUp = true;
            speechPagerTran = true;
            orderSpeechStatus = true;
            localStatus = 0;
            showGroupSpeak = false;
            isShowResultH5View = false;
            initRtcTeamServer(isTakeTurns ? "3v3_turn_speech" : "3v3_order_speech");
            OrderSpeech3v3Log.sno100_1(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
        } else {
            if (myOSStatusEntity != null) {
                int status = myOSStatusEntity.getStatus();
                if (localStatus != 3) {
                    if (status > 0) {
                        addLogToFile("还没轮到自己上台发言，老师就提前结束互动了");
                    }
                }
            }
            SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
            OrderSpeech3v3Log.sno102_1(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            // If the local student is not on stage, the result is fetched at once. Otherwise the
            // forced down-stage report goes first, and every outcome of that report then fetches
            // the result.
            if (selectSpeechUid == 0 || !isMe(selectSpeechUid)) {
                getResultForH5Pager(ircTypeKey);
            } else {
                downStageAfterclose(orderJson, ircTypeKey);
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    private void checkCameraAudioPermission() {

        List<String> unPermission = new ArrayList<>();
        XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onDeny(String s, int i) {
                addLogToFile("onDeny permission=" + s);
                XesToastUtils.showToast("无法正常参与互动");
            }

            @Override
            public void onGuarantee(String s, int i) {
                if (unPermission.size() > 0) {
                    unPermission.remove(0);
                }
                if (unPermission.isEmpty() || XesPermission.checkPermissionHave(mContext, 201)) {
                    startAction = true;
                    if (mTeamServer != null) {
                        IRtcCommandState commandState = CommandUtils.getCommand(getMyStuId(), true, false);
                        mTeamServer.handleCommand(commandState);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }, 201, 202);
    }

    /**
     * Reports the local student's forced down stage, then fetches the result on success, error and
     * failure alike, so the interaction always closes.
     */
    private void downStageAfterclose(JSONObject extraUrlArgs, String ircTypeKey) {
        reportSpeechDownStage(selectSpeechUid, 0, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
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
     * 关闭抢麦顺序发言
     */
    public void closeOrderSpeech(JSONObject extraUrlArgs, String ircTypeKey) {
        // Resets the interaction flags, releases everything through onDestroy and asks the driver
        // to destroy the plugin 1500 ms later.
        addLogToFile("closeOrderSpeech");
        firstSpeechUp = false;
        speechPagerTran = false;
        orderSpeechStatus = false;
        reportedSpeech = false;
        speakVoiceTime = 0L;
        lastMyOSStatusEntity = null;
        onDestroy();
        // Posted after onDestroy, because onDestroy clears every pending message on this handler
        // and would drop the request otherwise.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDriver != null) {
                    mDriver.destroySelf();
                }
            }
        }, 1500);
    }

    private void getResultForH5Pager(String ircTypeKey) {
        // On success, it shows the result page (except in take-turns mode) and closes. Failure and
        // error only close. With no data storage, it closes directly.
        if (mDataStorage != null) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            orderSpeechHttp.getResultData(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId,
                    new HttpCallBack() {
                        @Override
                        public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Set before the page opens, so a medal reply that arrives
                                    // late returns early in showMedalViews instead of animating
                                    // over the result page.
                                    isShowResultH5View = true;
                                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                                    showResultPage(jsonObject);
                                    closeOrderSpeech(null, ircTypeKey);
                                    // Posted through LiveMainHandler rather than mHandler, whose
                                    // queue is cleared by the closeOrderSpeech call just before.
                                    // The pop shows only if canGetExtraGold holds, and the close
                                    // count is then reset.
                                    LiveMainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOpenCameraAwardPop(extraGoldNum, 2);
                                            cameraCloseTimes = 0;
                                        }
                                    }, 2000);
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, true, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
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
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, false, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                                }
                            });
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, false, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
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

    private void showResultPage(JSONObject jsonObject) {
        // Take-turns mode has no result page; only the ordered variant loads resultUrl.
        if (!isTakeTurns) {
            loadShowH5View(resultUrl, true, jsonObject, "order_speech_end");
        }
    }

    private void loadShowH5View(String h5Url, boolean showBack, JSONObject extraUrlArgs, String h5Tag) {
        // Parameters for the common H5 plugin. The page is opened with pub true, tagged with h5Tag
        // for the load-complete events handled above, and given extraUrlArgs as its data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("h5Tag", h5Tag);
            jsonObject.put("pub", true);
            jsonObject.put("interactId", interactId);
            jsonObject.put("showBack", showBack);
            jsonObject.put("hideBack", !showBack);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("ratio", 2);
            jsonObject.put("showBackDialog", false);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
    }

    private void sendDataToH5Page(String h5TypeKey, JSONObject extraUrlArgs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Url", h5TypeKey);
            jsonObject.put("interactId", interactId);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.sendDataToH5(getClass(), jsonObject);
    }

    private void closeCommonH5View(String h5url) {
        // pub false with forceClose asks the common H5 plugin to close the page at h5url.
        addLogToFile("closeCommonH5View");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject.put("h5Url", h5url);
            jsonObject.put("pub", false);
            jsonObject.put("forceClose", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
    }

    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupHonorGroups) {
        super.onGetGroupHonourSuccess(groupHonorGroups);
        addLogToFile("onGetGroupHonourSuccess----");
        // After the honour data refreshes, the pager takes the new titles and group data and then
        // redraws.
        if (orderSpeechPager != null) {
            orderSpeechPager.updateStudentTitle(mGroupClassShareData);
            orderSpeechPager.updateData(groupHonorGroups);
            orderSpeechPager.updateView();
        }
    }

    @Override
    public void showRtcItemPopupWindow(int layoutId, int gravity, GroupClassUserRtcStatus userRtcStatus, final AbsStudentView studentView, boolean isDown, final boolean isMySelf) {
        // Centres the popup horizontally over the student's name view and puts its bottom at the
        // top of the name view. Example: name at x 300, width 80, popup width 200 gives x = 300 -
        // (100 - 40) = 240. For other view types, location stays at (0, 0).
        int msgX = 0;
        int msgY = 0;
        int[] location = new int[2];
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus, isDown, isMySelf);
        View contentView = studentView;
        if (studentView instanceof OrderSpeechStudent3v3View) {
            contentView = ((OrderSpeechStudent3v3View) studentView).getNameView();
            contentView.getLocationInWindow(location);
        }
        super.showRtcItemPopupWindow(msgX + location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - contentView.getWidth() / 2), msgY + location[1] - popupWindow.getContentView().getMeasuredHeight(), userRtcStatus, studentView, isDown, isMySelf);
    }

    @Override
    public void invalidate(ViewType viewType, long uid) {
        super.invalidate(viewType, uid);
        if (iGroupClassView != null) {
            iGroupClassView.updateStudentUI(uid);
        }
    }

    @Override
    public void remoteUserJoinWithUid(long uid) {
        if (iGroupClassView != null) {
            iGroupClassView.updateView();
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        addLogToFile("remoteFirstVideoRecvWithUid uid=" + uid);
    }

    @Override
    public void didOfflineOfUid(final long uid) {
        // The local student's own tile is not redrawn here, and the group camera is told about the
        // offline uid.
        if (iGroupClassView == null) {
            return;
        }
        final Student3v3View infoView = iGroupClassView.getStudentView(uid);
        if (infoView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uid != myStuId) {
                        infoView.invalidate();
                    }
                }
            });
        }
        if (groupCamera != null) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);
        // The first volume above 30 from the local student marks the start of speech for
        // myVoiceTime, unless the speech timing step has already set it. selectSpeechVolume
        // latches on the first volume above 30 from the current speaker.
        if (speakVoiceTime <= 0 && isMe((int) uid) && volume > 30) {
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
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int result) {
        super.rtcRoomJoinOnSuccess(room, result);
        // Only the first join opens the interaction, so an RTC rejoin does not restart the stage
        // flow.
        if (hasJoinRoom) {
            return;
        }
        hasJoinRoom = true;
        addLogToFile("onJoinRtcRoom----");
        openOrderSpeech(getSpeechType(), interactId, speakingtime, localInitTopic);
    }

    //speechType 发言类型，值为"order_speech"=正常发言，"turn_speech（轮到ta讲）"
    private String getSpeechType() {
        if (isTakeTurns) {
            return "turn_speech";
        } else {
            return "order_speech";
        }
    }

    @Override
    public void muteSelf(int type, boolean isDown, AbsStudentView studentView) {
        super.muteSelf(type, isDown, studentView);
        // Type 1 is treated as video here. Closing the camera while on stage counts against the
        // bonus. The first opening on stage clears the count, so a student who started with the
        // camera off can still earn the bonus. Other types are logged as mic changes.
        if (1 == type) {
            OrderSpeech3v3Log.reportVideoState(mDLLogger, interactId, !isDown);
            if (isDown) {
                if (isMeOnStage()) {
                    cameraCloseTimes++;
                }
            } else {
                if (isMeOnStage() && !isFirstVideoOpen) {
                    cameraCloseTimes = 0;
                    isFirstVideoOpen = true;
                }
            }
            showPermissionSettingPop(false);
            addLogToFile("muteSelf(VIDEO):cameraCloseTimes=" + cameraCloseTimes);
        } else {
            OrderSpeech3v3Log.reportMicState(mDLLogger, interactId, !isDown);
            showPermissionSettingPop(false);
            addLogToFile("muteSelf(AUDIO):cameraCloseTimes=" + cameraCloseTimes);
        }
    }

    private int getExtraGoldType() {
        // Sent with the down-stage report: 1 when the camera bonus is earned, 2 when it is not.
        return canGetExtraGold() ? 1 : 2;
    }

    protected GroupClassRTCPager createPager() {
        // Creates the pager once and adds it hidden. iGroupClassView and orderSpeechPager then
        // refer to the same object, and the listener below connects its buttons and countdown to
        // this class.
        if (iGroupClassView == null) {
            iGroupClassView = new InteractiveOrderSpeechPager(this, mContext, mDriver.getLiveRoomProvider(), mDriver, loggerToDebug,
                    mGroupClassShareData.getGroupInfo(), hasFaceSticker, distributeCard);
            mLiveRoomProvider.addView(mDriver, (InteractiveOrderSpeechPager) iGroupClassView, "frame_view", new LiveViewRegion("all"));
            ((InteractiveOrderSpeechPager) iGroupClassView).setSpeechPagerListener(new InteractiveOrderSpeechPager.SpeechPagerListener() {
                @Override
                public void onFinishSpeechClick(HttpCallBack httpCallBack) {
                    // The student ends the turn. The praise timer stops and a non-forced
                    // down-stage report is sent, with the pager's callback receiving its outcome.
                    // finishSpeeechClick keeps speechDown and the group phase from reporting the
                    // same turn again.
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
                    // The pager calls this when its countdown animation ends, and it starts the
                    // timing of the speaking turn.
                    if (orderSpeechPager != null) {
                        setSpeechTimeAndStartPraiseTask();
                    }
                }

                @Override
                public void onDidAudioMuted(final long uid, boolean muted) {
                    if (localStatus != 3) {
                        if (isMe(selectSpeechUid)) {
                            int muteAudioUid = selectSpeechUid;
                        }
                    }
                }

                @Override
                public void onGrapMicTip(final View view, boolean grap) {
                }

                @Override
                public void onMicEnable(boolean canEnable) {
                }

                @Override
                public boolean checkAudioPermission(final View view, int micEnable, int volume) {
                    // Returns false and shows the settings pop when the app lacks audio permission
                    // or the local mic is closed; the pager then does not go on.
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
                    if (!LivePermissionPopUtil.hasAudioPermission(mContext) || !userRtcStatus.isAudioOpen()) {
                        showPermissionSettingPop(true);
                        return false;
                    }
                    return true;
                }

                @Override
                public void showTipsOnUserHead(View view, String tips) {
                    showTipsWindowOnView(view, tips);
                }

                @Override
                public void finishSpeech(long uid) {
                    // With the order_speech_3v3 command config, the local student gets command 0
                    // and the others command 10. Otherwise every audio stream is turned off, while
                    // remote video stays on and the local video is turned off. The tile is then
                    // marked closed on the main thread.
                    if (mTeamServer != null) {
                        if (RtcCmdUtil.isConfig("order_speech_3v3")) {
                            if (uid == myStuId) {
                                mTeamServer.executeCommand(uid, 0);
                            } else {
                                mTeamServer.executeCommand(uid, 10);
                            }
                        } else {
                            mTeamServer.enableAudioNetStream(uid, false);
                            mTeamServer.enableVideoNetStream(uid, uid == myStuId ? false : true);
                        }
                    }
                    LiveMainHandler.post(() -> {
                        if (iGroupClassView != null) {
                            Student3v3View student3v3View = iGroupClassView.getStudentView(uid);
                            if (student3v3View != null) {
                                student3v3View.setUserStatus(getUserRtcStatus(uid));
                                student3v3View.setOpenAudio(false);
                                student3v3View.setOpenVideo(false);
                                student3v3View.invalidate();
                            }
                        }
                    });
                }

                @Override
                public boolean withoutAiResult() {
                    return isTakeTurns && !selectSpeechVolume;
                }
            });
            orderSpeechPager = (InteractiveOrderSpeechPager) iGroupClassView;
            orderSpeechPager.setVisibility(View.GONE);
            iGroupClassView.updateView();
            orderSpeechPager.updateStudentTitle(mGroupClassShareData);
        }
        return (InteractiveOrderSpeechPager) iGroupClassView;
    }

    @Override
    public void initAudioState(long uid) {
        // The teacher is skipped. In the group phase, one command for all users is sent. Otherwise
        // a command for uid is built from whether it is the speaker, plus one for the local
        // student when uid is someone else, and both go in a single handleCommand call.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        boolean openAudio = false;
        if (localStatus == 3 || selectSpeechUid == uid) {
            openAudio = true;
        }
        if (mTeamServer != null) {
            if (localStatus == 3) {
                IRtcCommandState command = CommandUtils.getCommand(true, true);
                mTeamServer.handleAllCommand(command);
            } else {
                List<IRtcCommandState> commands = new ArrayList<>();
                IRtcCommandState command = CommandUtils.getCommand(uid, openAudio, selectSpeechUid == uid ? true : openAudio);
                commands.add(command);
                if (myStuId != uid) {
                    IRtcCommandState myCommand = CommandUtils.getCommand(myStuId, true, localStatus == 3 || selectSpeechUid == myStuId ? true : false);
                    commands.add(myCommand);
                }
                mTeamServer.handleCommand(commands);
            }
        }
        final boolean finalOpenAudio = openAudio;
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                Student3v3View student3v3View = iGroupClassView.getStudentView(uid);
                if (student3v3View != null) {
                    student3v3View.setUserStatus(getUserRtcStatus(uid));
                    student3v3View.setOpenAudio(finalOpenAudio);
                    student3v3View.invalidate();
                }
            }
        });
    }

    protected SurfaceView obtainRendererView(long targetUid) {
        // Returns null for the local student when a group camera is present; every other uid gets
        // the team server's renderer view.
        if (myStuId == targetUid && groupCamera != null) {
            return null;
        }
        return mTeamServer.obtainRendererView(targetUid);
    }

    @Override
    public void initVideoState(final long uid) {
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        if (mTeamServer == null) {
            return;
        }
        // isSub is true in the group phase, or once startAction is set and uid is the local
        // student or the speaker. The tile is marked open only in the group phase or for the
        // speaker, and the renderer is replaced only when it has changed.
        boolean isSub = false;
        if ((localStatus == 3) || (startAction && (myStuId == uid))
                || (startAction && (selectSpeechUid == uid))) {
            isSub = true;
        }
        final boolean istAllOpenVideo = ((localStatus == 3) || (selectSpeechUid == uid));
        if (mTeamServer != null) {
            if(localStatus == 3){
                IRtcCommandState command = CommandUtils.getCommand(istAllOpenVideo, true);
                mTeamServer.handleAllCommand(command);
            }else{
                List<IRtcCommandState> stateList = new ArrayList<>();
                IRtcCommandState command = CommandUtils.getCommand(uid, isSub, (startAction && (selectSpeechUid == uid)) || isSub);
                stateList.add(command);
                if(myStuId!= uid){
                    IRtcCommandState myCommand = CommandUtils.getCommand(myStuId,true,(localStatus == 3) || (startAction && selectSpeechUid == myStuId));
                    stateList.add(myCommand);
                }
                mTeamServer.handleCommand(stateList);
            }
        }
        LiveMainHandler.post(() -> {
            if (iGroupClassView == null) {
                return;
            }
            Student3v3View studentView = iGroupClassView.getStudentView(uid);
            if (studentView != null) {
                if (mTeamServer != null) {
                    studentView.setUserStatus(getUserRtcStatus(uid));
                    studentView.setOpenVideo(istAllOpenVideo);
                    SurfaceView surfaceView = mTeamServer.obtainRendererView(uid);
                    if (surfaceView != null) {
                        if (!surfaceView.equals(studentView.getVideoView())) {
                            studentView.setVideoView(surfaceView);
                        }
                        // Keeps the video surface drawn above the pager window, so the speaker's
                        // video is not hidden behind other views.
                        surfaceView.setZOrderOnTop(true);
                        surfaceView.setZOrderMediaOverlay(true);
                        studentView.invalidate();
                    }
                }
            }
        });
    }

    /**
     * 本地学生自己是否在台上
     * @return
     */
    private boolean isMeOnStage() {
        // localStatus 3, the group phase, does not count as being on stage here, even when the
        // local student was the last speaker.
        return selectSpeechUid == myStuId && (localStatus == 1 || localStatus == 2);
    }
    /**
     * 显示获得能量豆豆奖励弹窗
     *
     * @param coin
     * @param showType
     */
    public void showOpenCameraAwardPop(int coin,int showType) {
        // Shows nothing unless canGetExtraGold holds; coin is the amount shown and showType is
        // passed on to the popup.
        if (!canGetExtraGold()) {
            return;
        }
        OpenCameraAwardPopupWindow openCameraAwardPop = new OpenCameraAwardPopupWindow(mContext);
        openCameraAwardPop.setShowType(showType);
        openCameraAwardPop.initData(coin);
        openCameraAwardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        openCameraAwardPop.showAtLocation(mLiveRoomProvider.getRootView(), Gravity.CENTER, 0, 0);
    }

    @Override
    public void syncMicState(int mark, int state, long... uids) {
        // Routes to the full sender with act 10150 and the type-2 state; the state value goes out
        // in the goldcount field.
        syncMicState(10150, TcpAudioStateChange.STATE_TYPE_2, state, "", true, uids);
    }

    @Override
    public void syncMicState(int act, int id, int type, String message, boolean isFullScream, long... uids) {
        syncMicState(act, id, type, isFullScream, uids);
    }

    protected void syncMicState(int act, int id, int type, boolean isFullScream, long... uids) {
        // Sends the local student's mic state to the teammates by nickname, plus the video state
        // when id is 2 and isFullScream is set. The message type is 10150 whatever act is. Nothing
        // is sent when no teammate nickname is found.
        try {
            List<String> studentNames = new ArrayList<>();
            JSONObject jsonBody = new JSONObject();
            org.json.JSONArray team_mate = new org.json.JSONArray();
            if (uids != null && uids.length > 0) {
                for (long uid : uids) {
                    if (uid != 0 && myStuId != uid) {
                        team_mate.put(String.valueOf(uid));
                        if (getUserRtcStatus(uid) != null && getUserRtcStatus(uid).getGroupHonorStudent() != null) {
                            studentNames.add("" + getUserRtcStatus(uid).getGroupHonorStudent().getNickName());
                        }
                    }
                }
            }
            if (studentNames.isEmpty()) {
                return;
            }
            jsonBody.put("team_mate", team_mate);
            jsonBody.put("live_id", mDataStorage.getPlanInfo().getId());
            JSONObject jsonData = new JSONObject();
            jsonData.put("id", String.valueOf(myStuId));
            jsonData.put("type", 2);
            jsonData.put("enable", RtcStateUtils.isAudioEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            if (id == 2 && isFullScream) {
                jsonData.put("videoEnable", RtcStateUtils.isVideoEnable(getUserRtcStatus(myStuId)) ? 1 : 0);
            }
            jsonData.put("goldcount", type);
            jsonBody.put("data", jsonData);
            // 发送消息
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", 10150);
            jsonObject.put("body", jsonBody);
            String[] names = new String[studentNames.size()];
            studentNames.toArray(names);
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(names, jsonObject.toString(), 1);
            log2File("sendTcpMessage : " + jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            log2File("sendTcpMessage : e = " + e.getMessage());
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    /**
     * 打开视频互动
     *
     * @param pluginId
     * @param interactId
     * @param type
     * @param muti_show
     */
    private void openOrderSpeech(String pluginId, String interactId, int type,boolean muti_show) {
        // Called once after the room join. It hides the frame video and the message area, marks
        // the business as interactive, syncs the permission state, schedules the stage info
        // request, and turns the local student's outgoing streams off when permission 201 is held.
        if (mGroupsInfo == null) {
            mGroupsInfo = getGroupInfo();
        }
        monitor(true,null);
        setFrameVideoAndMessageVisible(false);
        GroupClassActionBridge.businessInteractive(getClass(), true);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false,false,true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Set just before onCheckPermission, so that call may open the mic for multi-person
        // staging; onCheckPermission clears the flag itself.
        isOpenOrderSpeech = true;
        onCheckPermission(mGroupsInfo);
        getOrderSpeechInfo(interactId, muti_show);
        if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
            //多人上台
            if(RtcCmdUtil.isConfig("order_speech_3v3")){
                mTeamServer.executeCommand(getMyStuId(), 0);
            }else{
                mTeamServer.enableVideoNetStream(getMyStuId(), false);
                mTeamServer.enableAudioNetStream(getMyStuId(), false);
            }

        }
        if (iGroupClassView != null) {
            iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
            iGroupClassView.setAudioInteract(getClass().getSimpleName(), true);
        }
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 mGroupsInf) {
        // Copies the current state of permissions 201 and 202 into the local status. The group is
        // synced only when one of them changed or the mic was switched on.
        super.onCheckPermission(mGroupsInf);
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(myStuId);
        boolean isChangeState = myUserRtcStatus.hasCamera() != hasCamera || myUserRtcStatus.hasMic() != hasMic;
        myUserRtcStatus.setHasCamera(hasCamera);
        myUserRtcStatus.setHasMic(hasMic);
        boolean isOpenAudio = false;
        if (isOpenOrderSpeech) {
            isOpenOrderSpeech = false;
            //多人上台时开起自己的麦克风状态
            if(multOnStageFlag == 1 &&hasMic && myUserRtcStatus.getUserAudioState() == 0){
                myUserRtcStatus.setUserAudioState(1);
                isOpenAudio = true;
            }
        }
        if (isChangeState || isOpenAudio) {
            syncGroupRtcState();
        }
        this.mGroupsInfo = mGroupsInf;
    }

    public void showPermissionSettingPop(boolean needShow) {
        // Without needShow, the pop is shown only while the local student is on stage. A click
        // reopens whatever the reported state says is closed, or asks for permissions.
        if ((!needShow) && (!isMeOnStage())) {
            return;
        }
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(myStuId);
        if (orderSpeechPager != null) {
            orderSpeechPager.checkAndShowPermissionSettingPop(myUserRtcStatus, needShow,
                    new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
                        @Override
                        public void onPermissionSettingClick(View v, LivePermissionPopupWindow.PermissionState permissionState) {
                            switch (permissionState) {
                                case AUDIO_CLOSED:
                                    muteAudio(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                case NO_AUDIO_PERMISSION:
                                case NO_VIDEO_PERMISSION:
                                case NO_VIDEO_AND_AUDIO_PERMISSION:
                                    permissionCheck();
                                    break;
                                case VIDEO_CLOSED:
                                    muteVideo(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                case VIDEO_AND_AUDIO_CLOSED:
                                    muteAudio(false,orderSpeechPager.getSpeechStudentView());
                                    muteVideo(false,orderSpeechPager.getSpeechStudentView());
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }

    private boolean checkUserStatusChanged(GroupClassUserRtcStatus newStatus) {
        boolean isCameraSame = true;
        boolean isMicSame = true;
        if (lastUserRtcStatus != null) {
            isCameraSame = lastUserRtcStatus.hasCamera() == newStatus.hasCamera();
            isMicSame = lastUserRtcStatus.hasMic() == newStatus.hasMic();
        }
        return isCameraSame || isMicSame;
    }

    private void dismissPermissionSettingPop() {
        if (orderSpeechPager != null) {
            orderSpeechPager.dismissPermissionSettingPop();
        }
    }
    private GroupHonorGroups3v3 getGroupInfo() {
        if (mGroupsInfo == null && mDataStorage != null && mDataStorage.getGroupClassShareData() != null) {
            mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
        }
        return mGroupsInfo;
    }
    /**
     * 检测和提示mic的状态
     *
     * @param needShow
     * @param isBySpeech
     */
    private void checkMicStateAndShowTips(boolean needShow, boolean isBySpeech) {
        // A missing permission 202 takes precedence: the permission tip appears even if the mic
        // state is on. With the permission held but the mic state 0, the open-mic tip appears
        // unless needShow is true. Both tips are placed over the live_video area.
        boolean hasMic = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myUserRtcStatus = getUserRtcStatus(getMyStuId());
        if (myUserRtcStatus != null) {
            boolean isAutoOpenAudio = myUserRtcStatus.getUserAudioState() != 0;
            if (!hasMic) {
                //无麦克风权限
                Rect rcVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                checkAudioPermissionTips(null, rcVideo.left, rcVideo.right, false);
            } else if (!needShow && !isAutoOpenAudio) {
                //麦克风已关闭，提示手动打开
                Rect rcVideo = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                checkAudioCloseTips(null, rcVideo.left, rcVideo.right, isBySpeech, false);
            }
        }
    }


    /**
     * 请求接口获取上台信息
     * @param interactionId
     * @param localInitTopic
     */
    public void requestOrderSpeechInfo(String interactionId, boolean localInitTopic){
        GetOrderSpeechInfoParams getOrderSpeechInfoParams = getSpeechInfoParams( interactionId,localInitTopic);
        // The reply is used only for a recovery request (localInitTopic) whose isPush is false;
        // isPush counts as true when it is missing. firstSpeechUp is cleared so that the recovered
        // speaker skips the first-speaker transition.
        orderSpeechHttp.getOrderSpeechInfo(getOrderSpeechInfoParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                boolean isPush = jsonObject.optBoolean("isPush", true);
                //localInitTopic ==false 则不处理接口返回的信息
                if (localInitTopic && !isPush) {
                    addLogToFile("接口上报状态 isPush="+isPush+" ,localInitTopic="+localInitTopic);
                    firstSpeechUp = false;
                    parseSpeechTeamInfo("request",jsonObject);
                }
            }
        });
    }


    /**
     * 获取上台学生信息
     * @param interactionId
     * @param localInitTopic
     */
    public void getOrderSpeechInfo(String interactionId, boolean localInitTopic) {
        // A new interaction waits 1500 ms before asking, and a recovery asks at once.
        long delay = 1500;
        if(localInitTopic){
            delay=0;
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestOrderSpeechInfo(interactionId,localInitTopic);
            }
        },delay);


    }


    /**
     * 接口参数组装
     * @param interactionId
     * @param localInitTopic
     * @return
     */
    public GetOrderSpeechInfoParams getSpeechInfoParams(String interactionId, boolean localInitTopic) {
        GetOrderSpeechInfoParams getOrderSpeechInfoParams = new GetOrderSpeechInfoParams();
        // An exception while reading storage leaves the remaining fields unset, and the partly
        // filled params are still returned. Group statuses list the own group first, then the
        // rival.
        try {
            getOrderSpeechInfoParams.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0)); // 直播计划id

            getOrderSpeechInfoParams.setClassId(mDataStorage.getCourseInfo().getClassId()); // 班级id
            getOrderSpeechInfoParams.setCourseId(mDataStorage.getCourseInfo().getCourseId());// 主课id

            getOrderSpeechInfoParams.setStuCouId(TextUtils.isEmpty(mDataStorage.getPlanInfo().getStuCouId()) ? 0 : Integer.valueOf(mDataStorage.getPlanInfo().getStuCouId()));  // 学生课程id
            getOrderSpeechInfoParams.setRecover(localInitTopic);
            getOrderSpeechInfoParams.setBizId(mDataStorage.getPlanInfo().getBizId()); // 业务id
            getOrderSpeechInfoParams.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0)); // 学生id
            if(isTakeTurns){
                getOrderSpeechInfoParams.setSpeakType(34);
            }else{
                getOrderSpeechInfoParams.setSpeakType(9);
            }
            getOrderSpeechInfoParams.setInteractionId(interactionId);
            if (mGroupClassShareData != null) {
                getOrderSpeechInfoParams.setPkId(mGroupClassShareData.getPkId());
            }
            //获取各组学生状态信息
            List<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeans = new ArrayList<>();
            GroupHonorGroups3v3 groups = mGroupsInfo;
            if (groups != null) {
                GroupHonorInfo3v3 rival = groups.getRival();
                GroupHonorInfo3v3 selfGroupInfo = groups.getSelfGroup();
                speechStatusBeans.addAll(getSpeechStatusBeans(selfGroupInfo.getList(), selfGroupInfo.getGroupId()));
                speechStatusBeans.addAll(getSpeechStatusBeans(rival.getList(), rival.getGroupId()));
            }
            getOrderSpeechInfoParams.setGroups(speechStatusBeans);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return getOrderSpeechInfoParams;
    }

    private ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> getSpeechStatusBeans(List<GroupHonorStudent> groupHonorStudents, long groups_id) {
        // Builds one status entry per non-robot member. Camera and mic use 2 when the device lacks
        // them, 3 only for the local student who closed them, and otherwise 1. A member counts as
        // online once it has joined the channel.
        ArrayList<RollSpeechGroupsEntity.SpeechStatusBean> speechStatusBeans = new ArrayList<>();
        for (GroupHonorStudent honorStudent : groupHonorStudents) {
            RollSpeechGroupsEntity.SpeechStatusBean bean = new RollSpeechGroupsEntity.SpeechStatusBean();
            bean.setGroupId(groups_id);
            bean.setStuName(honorStudent.getStuName());
            bean.setStuId(honorStudent.getStuId());
            bean.setSort(honorStudent.getSort());
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(honorStudent.getStuId());
            // A robot is skipped; the other members are still reported.
            if (userRtcStatus.isRobot()) {
                continue;
            }
            if (!userRtcStatus.hasCamera()) { //摄像头状态： 1-可用、2-不可用、3-被自己手动关闭
                bean.setCameraStatus(2);
                if (userRtcStatus.getGroupHonorStudent().isMe()) {
                    addLogToFile("自己麦克风故障或无权限，可能不会被选中上台发言");
                }
            } else {
                if (userRtcStatus.getUserVideoState() == 0 && userRtcStatus.getGroupHonorStudent() != null && userRtcStatus.getGroupHonorStudent().isMe()) {
                    bean.setCameraStatus(3);
                    addLogToFile("自己麦克风被手动关闭了，可能不会被选中上台发言");
                } else {
                    bean.setCameraStatus(1);
                }
            }
            if (!userRtcStatus.hasMic()) { //麦克风状态： 1-可用、2-不可用、3-被自己手动关闭
                bean.setMicStatus(2);
            } else {
                if (userRtcStatus.getUserAudioState() == 0 && userRtcStatus.getGroupHonorStudent() != null
                        && userRtcStatus.getGroupHonorStudent().isMe()) {
                    bean.setMicStatus(3);
                } else {
                    bean.setMicStatus(1);
                }
            }
            bean.setOnlineStatus(userRtcStatus.isJoined() ? 1 : 2); //当前是否在线，进入过频道就算在线，1：在线，2：不在线。
            speechStatusBeans.add(bean);
        }
        return speechStatusBeans;
    }

    /**
     * 通过irc消息更新对方学生rtc状态
     * @param rtcStateChange
     */
    public void updataStudenRtcState(RtcStateChange rtcStateChange) {
        // Applies another student's state taken from a message. The local student's own state is
        // ignored, and an id that is not a number is dropped.
        if (rtcStateChange != null && rtcStateChange.data != null) {
            String id = rtcStateChange.data.id;
            long uid;
            try {
                if (mTeamServer == null) {
                    return;
                }
                uid = Long.parseLong(id);
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(uid);
                if (userRtcStatus == null) {
                    return;
                }
                if (!(userRtcStatus.getStuId() == myStuId)) {
                    RtcStateUtils.updateStateByIrc(rtcStateChange, userRtcStatus);
                    if (iGroupClassView != null) {
                        iGroupClassView.updateStudentUI(uid);
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void parseSpeechTeamInfo(final String ircTypeKey, final JSONObject message) {
        // Runs on the main handler. A 10162 message ends recovery mode. A message for another
        // interaction is dropped, but one without an interactionId is accepted. The praise list is
        // taken only from the request reply, and startOrderSpeech runs only when stuList is
        // non-empty.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    addLogToFile("收到上下台消息 ircTypeKey=" + ircTypeKey + " ,message=" + message.toString());
                    if ("10162".equals(ircTypeKey)) {
                        localInitTopic = false;
                    }
                    String iId = message.optString("interactionId");
                    if (!TextUtils.isEmpty(iId) && !iId.equals(interactId)) {
                        return;
                    }
                    speakingtime = message.optInt("speakTime");
                    interactStatus = message.optInt("interactStatus");
                    tips = message.optString("tips");
                    if (message.has("keyWords") && keyWords == null) {
                        org.json.JSONArray jsonArray = message.optJSONArray("keyWords");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            keyWords = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                keyWords[i] = jsonArray.optString(i);
                            }
                        }
                    }
                    if ("request".equals(ircTypeKey)) {
                        org.json.JSONArray praiseList = message.optJSONArray("praiseList");
                        if (praiseList != null && praiseList.length() > 0) {
                            praiseLabelList.clear();
                            for (int i = 0; i < praiseList.length(); i++) {
                                JSONObject object = (JSONObject) praiseList.get(i);
                                if (object != null) {
                                    PraiseLabelEntity praiseLabelEntity = GsonUtils.fromJson(object.toString(), PraiseLabelEntity.class);
                                    praiseLabelList.add(praiseLabelEntity);
                                }
                            }
                            localPraiseLabelList.clear();
                            localPraiseLabelList.addAll(praiseLabelList);
                        }
                    }
                    org.json.JSONArray jsonArray = message.optJSONArray("stuList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        speechUserStatuses.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = (JSONObject) jsonArray.get(i);
                            if (object != null) {
                                OSStatusEntity osStatusEntity = GsonUtils.fromJson(object.toString(), OSStatusEntity.class);
                                speechUserStatuses.add(osStatusEntity);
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

    private void startOrderSpeech(String ircTypeKey) {
        // Group phase, entered once when interactStatus changes to 3. Outside recovery, the
        // current speaker's turn is closed (report, praise stop, popups). After 6 s, or at once in
        // recovery, the pager is shown and the tips and mic check run.
        if (interactStatus == 3 && localStatus != interactStatus) {//开始同时发言
            addLogToFile("startOrderSpeech 开始同时发言了");
            SpeechLogBridge.start(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
            showGroupSpeak = true;
            localStatus = interactStatus;
            if (startAIRec) {
                // Detaching the capture listener ends the audio feed to the recognizer.
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            }
            if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                isCheckCloseAIRecResultView = false;
                getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
            }
            loadingUrl = "";
            isShowAiRecResultView = false;
            long delayMillis = 0;
            if (!localInitTopic && orderSpeechPager != null) {
                this.burySpeechLog(false);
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
                // In a live run the pager, tips and audio UI wait 6 s; in recovery they run with
                // no delay.
                delayMillis = 6000;
                if (firstSpeechUp) {
                    firstSpeechUp = false;
                    isCheckTimeOut = false;
                    loadingUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3");
                    showCutToAnimation(false);
                }
                // With AI support the local speaker's medal view will play, so showTipsPager is
                // skipped in the delayed step.
                if (isMe(selectSpeechUid) && LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                    isShowAiRecResultView = true;
                }
                orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, -1, -1, interactStatus, startAIRec);
                if (!finishSpeeechClick) {
                    reportSpeechDownStage(selectSpeechUid, -1, null, true);
                }
                canclePraiseTaskAndPopTips();
            }
            if (orderSpeechPager != null) {
                orderSpeechPager.updataAllUersPraiseNum(speechUserStatuses);
                orderSpeechPager.hideAllNextReadyTipView(speechUserStatuses);
                orderSpeechPager.setInteractStatus(localStatus);
            }
            updateAllUsersMedal();
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(loadingUrl)) {
                        closeCommonH5View(loadingUrl);
                    }
                    if (!isShowAiRecResultView) {
                        showTipsPager();
                    }
                    checkMicStateAndShowTips(false, true);
                    if (iGroupClassView != null) {
                        iGroupClassView.setActive(true);
                        if (!isMedalViewShowing) {
                            iGroupClassView.showSpeechVolume(true);
                        }
                        iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
                        iGroupClassView.setAudioInteract(getClass().getSimpleName(), true);

                        iGroupClassView.updateView();
                    }
                }
            }, delayMillis);
        } else {
            // The stuList is scanned: status 0 is the speaker and 1 is the next speaker, and the
            // local student's entry becomes myOSStatusEntity. If more than one entry has status 0,
            // the last one wins.
            addLogToFile("startOrderSpeech 开始查找上台人");
            //不是同时发言状态的时候才去找到当前上台是谁
            nextSpeechUpStuId = 0;
            int speechUpStuId = 0;
            int speechUpRole = 1;
            curentOSStatusEntity = null;
            myOSStatusEntity = null;
            for (OSStatusEntity entity : speechUserStatuses) {
                if (entity.getStatus() == 0) {//上台的状态
                    speechUpStuId = entity.getStuId();
                    speechUpRole = entity.getSource();
                    curentOSStatusEntity = entity;
                    addLogToFile("startCutdownTime localTime=" + mDataStorage.getRoomData().getServeNowTime() + " ,speechUpTime=" + curentOSStatusEntity.getSpeechTime() + " ,startOrderSpeech speakingtime=" + speakingtime);
                } else if (entity.getStatus() == 1) {//下一位上台
                    nextSpeechUpStuId = entity.getStuId();
                }
                if (isMe(entity.getStuId())) {
                    if (isFirstRecIrc) {
                        isFirstRecIrc = false;
                        if (entity.getStatus() < 0) {
                            addLogToFile("自己没被选中上台发言");
                        } else {
                            addLogToFile("自己被选中第 " + (entity.getStatus() + 1) + " 位上台发言");
                        }
                    }
                    myOSStatusEntity = entity;
                    if (entity.getStatus() == 0) {
                        lastMyOSStatusEntity = entity;
                        addLogToFile("收到自己上台发言的消息了");
                    }
                }
            }
            addLogToFile("startOrderSpeech 上台人ID ：speechUpStuId=" + speechUpStuId);
            // Only interactStatus 1 and 2 move the stage. A speaker id of 0 means nobody is on
            // stage, so the last speaker goes down. A repeated message with the same speaker is
            // ignored unless the pager is missing.
            if (interactStatus == 1 || interactStatus == 2) {
                localStatus = interactStatus;
                if (speechUpStuId > 0) {//上台
                    if (speechUpStuId != selectSpeechUid || orderSpeechPager == null) {//上台变化了或者是第一次
                        // A 10162 message starts a new turn's praise, so both praise lists are
                        // emptied before the speaker changes.
                        if ("10162".equals(ircTypeKey)) {
                            praiseLabelList.clear();
                            localPraiseLabelList.clear();
                        }
                        speechUp(speechUpStuId, speechUpRole);
                    }
                } else {//下台
                    if ("10162".equals(ircTypeKey)) {
                        praiseLabelList.clear();
                        localPraiseLabelList.clear();
                    }
                    speechDown(-1);
                }
            }
        }
    }

    private void speechUp(int speechUpStuId, int speechUpRole) {
        addLogToFile("speechUp");
        // The first speaker with source 1 gets the approach animation. The pager is prepared
        // hidden, the H5 transition loads, and the 6-second timeout or the page's close starts the
        // tips, welcome and countdown. The pager is forced visible after 2.5 s in any case. Every
        // other case closes the previous turn and starts the new one.
        if (firstSpeechUp && speechUpRole == 1) {//首次上台
            firstSpeechUp = false;
            initSpeechPager(speechUpStuId, speechUpRole, false);
            showCutToAnimation(false);
            checkCommonH5TimeOut(false, LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3"), 6000);
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderSpeechPager != null && orderSpeechPager.getVisibility() != View.VISIBLE) {
                        orderSpeechPager.setVisibility(View.VISIBLE);
                    }
                }
            }, 2500);
        } else {//上一位下台，新的上台
            speechDown(speechUpStuId);
            startSpeechUp(speechUpStuId, speechUpRole, false);
        }
    }

    /**
     * 记录发言方式
     */
    private void burySpeechLog(boolean isStart) {
        // Source 1 and source 2 are logged under order_time and grab_time; any other source logs
        // nothing.
        if (selectStuSource == 1) {//指定上台
            if (isStart) {
                SpeechLogBridge.start(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "order_time", selectSpeechUid);
            } else {
                SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "order_time", selectSpeechUid);
            }
        } else if (selectStuSource == 2) {//抢麦上台
            if (isStart) {
                SpeechLogBridge.start(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "grab_time", selectSpeechUid);
            } else {
                SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "grab_time", selectSpeechUid);
            }
        }
    }

    private void speechDown(int speechUpStuId) {
        // speechUpStuId is the next speaker, or -1 when nobody follows. For the local speaker, the
        // praise timer and report loop stop for good, because isReportPraise stays true. The turn
        // is reported unless the student already clicked finish.
        int selectRollUid = selectSpeechUid;
        addLogToFile("speechDown selectRollUid:" + selectRollUid);
        this.burySpeechLog(false);
        if (isMe(selectSpeechUid)) {
            if (addPraiseTimer != null) {
                addPraiseTimer.cancel();
                addPraiseTimer = null;
            }
            if (addTask != null) {
                addTask.cancel();
                addTask = null;
            }
            isReportPraise.set(true);
            praiseListChange.set(false);
            getMainHandler().removeCallbacks(reportPraiseTask);
        }
        // If the pager has been destroyed and nobody follows, it is created again and the frame
        // video and messages are hidden.
        if (orderSpeechPager == null && speechUpStuId == -1) {
            createPager();
            addLogToFile("addView orderSpeechPager");
            moveTeacherHeader = true;
            setFrameVideoAndMessageVisible(false);
        }
        if (orderSpeechPager != null) {
            for (OSStatusEntity entity : speechUserStatuses) {
                if (entity != null) {
                    if (entity.getPraiseNum() > 0 && entity.getStuId() != speechUpStuId) {
                        //更新其他学生的点赞数
                        orderSpeechPager.updateTeamViewPraise(entity.getStuId(), entity.getPraiseNum());
                    }
                }
                //勋章不在这里更新
            }
            orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, speechUpStuId, myOSStatusEntity.getStatus(), interactStatus, startAIRec);
        }
        if (!finishSpeeechClick) {
            reportSpeechDownStage(selectSpeechUid, speechUpStuId, null, true);
        }
        // Cleared before initVideoState and initAudioState, so the old speaker is no longer
        // treated as the speaker when their streams are reset.
        selectSpeechUid = 0;
        selectSpeechVolume = false;
        if (selectRollUid > 0) {
            initVideoState(selectRollUid);
            initAudioState(selectRollUid);
        }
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
    }

    /**
     * 显示上台提示，2秒后显示欢迎，再显示倒计时
     */
    private void startShowSpeechPagerFlowpath() {
        // Tips at once and the welcome at 2 s, both skipped in recovery. The countdown comes at
        // delayMillisWelcome + 2 s: 4 s in a live run with a speaker, 2 s otherwise.
        final long delayMillisWelcome = (localInitTopic || selectSpeechUid <= 0) ? 0 : 2000;
        final long delayMillisCutDown = delayMillisWelcome + 2000;
        if (!localInitTopic) {
            showSpeechTeamTips(selectSpeechUid);
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSpeechPagerWelcome();
                }
            }, 2000);
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSpeechPagerCutDown();
            }
        }, delayMillisCutDown);
    }

    private void startSpeechUp(final int stuId, final int stuSource, final boolean isRefresh) {
        addLogToFile("startSpeechUp------开始进入流程了");
        startSpeechStuId = stuId;
        startSpeechStuSource = stuSource;
        // A change of speaker waits 3 s. There is no wait when the pager is missing, when there is
        // no previous speaker, for the same speaker, or on a refresh. Example: preSpeechUid 11,
        // stuId 12, pager present gives 3000 ms.
        final long delayStartTime = (orderSpeechPager == null || preSpeechUid <= 0 || preSpeechUid == stuId || isRefresh) ? 0 : 3000;
        // If the local student was the previous speaker and recognition is still running, the new
        // turn is deferred to CheckCloseAIRecRunnable 8 s later. That runnable skips the welcome
        // and countdown.
        if (delayStartTime > 0 && isMe(preSpeechUid)) {
            if (startAIRec) {
                isCheckCloseAIRecResultView = true;
                checkCloseAIRecResultView(stuId, stuSource);
                return;
            }
        }
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initSpeechPager(stuId, stuSource, true);
                // In a live run the countdown follows the welcome by 2 s. In recovery there is no
                // welcome, and the countdown comes at once.
                final long delayMillisWelcome = !localInitTopic && stuId >= 0 ? 2000 : 0;
                if (!localInitTopic) {
                    showSpeechPagerWelcome();
                }
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSpeechPagerCutDown();
                    }
                }, delayMillisWelcome);
            }
        }, delayStartTime);
    }

    /** 加载录音 */
    private void initSpeechManager2() {
        // Empties the cache directory before each recognition, creates the recognizer on first use
        // and starts online recognition.
        if (dir == null) {
            dir = LiveCacheFile.geCacheFile(mContext, "orderSpeech");
        }
        // 删除旧的文件
        XesFileUtils.deleteDir(dir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (mSpeechManager == null) {
            mSpeechManager = new XesLocalSpeechRecProvider(mLiveRoomProvider);
        }
        startRecognizerOnlineNew();
    }
    /** 下台上报，自己下台时停止录音 */
    private void reportSpeechDownStage(final int fromStuId, int isinit, final HttpCallBack httpCallBack, final boolean force) {
        // Does nothing unless fromStuId is the local student. Stopping the recognizer arms the
        // 5-second checkAiRecTimeOut and detaches the capture listener, and the result then
        // arrives in onResult.
        if (isMe(fromStuId)) {
            if (startAIRec && mSpeechManager != null) {
                addLogToFile("SpeechManager.stop()--------");
                isStopRec = true;
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                getMainHandler().postDelayed(checkAiRecTimeOut, 5 * 1000);
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                mSpeechManager.stop();
            }
            int num = getOrderSpeechPraiseNum(false);
            // 保存语音时长
            myVoiceTime = speakVoiceTime > 0 ? (int) ((System.currentTimeMillis() - speakVoiceTime) / 1000) : 0;
            if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                myVoiceTime = 0;
            }
            int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
            if (!force) {
                OrderSpeech3v3Log.sno102_3(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            }
            JSONArray labels = null;
            if (localPraiseLabelList != null) {
                labels = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
            }
            int goldNum = getExtraGoldType();
            orderSpeechHttp.speechDownStage(mDataStorage.getPlanInfo().getBizId(),
                    Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                    isPlayback, interactId, pkId, myVoiceTime, num, goldNum, labels, force, new HttpCallBack(false) {
                // An honour entry with id 1 and a positive num is reported as an achievement and
                // takes the place of gold. Otherwise the first golds entry is reported, plus
                // extraGoldNum when canGetExtraGold holds; for example num 10 with a bonus of 5
                // earned gives 15. The return value is passed to syncGlobAndEnergy.
                private int notifyGoldUpdate(JSONObject jsonObject) throws JSONException {
                    int honourGive = 0;
                    boolean isHasMicHonor = false;
                    if (jsonObject.has("panel")) {
                        org.json.JSONArray honourJson = jsonObject.getJSONObject("panel").getJSONArray("honour");
                        if (honourJson != null && honourJson.length() > 0) {
                            for (int j = 0; j < honourJson.length(); j++) {
                                JSONObject honourItem = (JSONObject) honourJson.opt(j);
                                int id = honourItem.getInt("id");
                                if (id == 1) {
                                    int micNum = honourItem.getInt("num");
                                    if (micNum > 0) {
                                        isHasMicHonor = true;
                                        AchievementEntity achievementEntity = new AchievementEntity(micNum);
                                        AchieveEventBridge.achieveUpdate(getClass(), 400, achievementEntity);
                                        break;
                                    }
                                }
                            }
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));
                        }
                    }
                    if (!isHasMicHonor) {
                        if (jsonObject.has("golds")) {
                            org.json.JSONArray golds = (org.json.JSONArray) jsonObject.opt("golds");
                            if (golds != null && golds.length() > 0) {
                                JSONObject honourItem = golds.optJSONObject(0);
                                int num = honourItem.optInt("num");
                                honourGive = num;
                                if (canGetExtraGold()) {
                                    honourGive += extraGoldNum;
                                }
                                if (honourGive > 0) {
                                    AchievementEntity achievementEntity = new AchievementEntity(honourGive);
                                    AchieveEventBridge.achieveUpdate(getClass(), 400, achievementEntity);
                                }
                            }
                        }
                    }
                    return honourGive;
                }

                // Failure and error are only passed to the caller's callback, so no honour, panel
                // or praise clearing happens.
                public void onPmFailure(Throwable error, String msg) {
                    if (httpCallBack != null) {
                        httpCallBack.onPmFailure(error, msg);
                    }
                }

                public void onPmError(ResponseEntity responseEntity) {
                    if (httpCallBack != null) {
                        httpCallBack.onPmError(responseEntity);
                    }
                }

                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    /** 发言结束给发言同学发送点赞数量 */
                    if (orderSpeechPager != null) {
                        orderSpeechPager.sendTotalPraiseToOthres(myStuId, num);
                    }
                    praiseLabelList.clear();
                    localPraiseLabelList.clear();
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    int honourGive = 0;
                    if (!isRequestDownStage) { // 只处理一次下台上报的奖励
                        if (jsonObject != null) {
                            isRequestDownStage = true;
                            honourGive = notifyGoldUpdate(jsonObject);
                        }
                    }

                    // 发言结束展示结算面板
                    try {
                        String panel = jsonObject.optString("panel");
                        if (!TextUtils.isEmpty(panel) && !"null".equals(panel)) {
                            ResultViewBridge.onResultData(getClass(), 400,
                                    ((JSONObject) responseEntity.getJsonObject()).toString(), false, false, false,
                                    false, interactId, false, "");
                            MessageActionBridge.syncGlobAndEnergy(getClass(), mLiveRoomProvider, jsonObject.optInt("energy"), honourGive);
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    private void showCutToAnimation(final boolean isInit) {
        // Skipped in recovery or when approachUrl3v3 is empty. Both groups' students are sent, own
        // group first, each with an isMyself flag. Take-turns mode swaps the #/approach route for
        // #/orderSpeakStart.
        addLogToFile("showCutToAnimation localInitTopic=" + localInitTopic);
        if (!localInitTopic) {
            String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3");
            if (!TextUtils.isEmpty(url)) {
                addLogToFile("showH5------");
                List<GroupHonorStudent> temp = new ArrayList<>();
                if (mGroupsInfo == null) {
                    getGroupInfo();
                }
                if (mGroupsInfo != null) {
                    List<GroupHonorStudent> rivalList = mGroupsInfo.getRivalList();
                    List<GroupHonorStudent> selfList = mGroupsInfo.getSelfList();
                    if (selfList != null) {
                        temp.addAll(selfList);
                    }
                    if (rivalList != null) {
                        temp.addAll(rivalList);
                    }
                }
                try {
                    JSONObject teamPK = new JSONObject();
                    org.json.JSONArray stuList = new org.json.JSONArray();
                    teamPK.put("showExtraGoldTip", extraGoldNum > 0);
                    for (GroupHonorStudent groupHonorStudent : temp) {
                        JSONObject stu = new JSONObject();
                        stu.put("stuId", groupHonorStudent.getStuId());
                        stu.put("stuName", groupHonorStudent.getShowStuName());
                        stu.put("stuHead", groupHonorStudent.getIconUrl());
                        boolean isMe = isMe(groupHonorStudent.getStuId());
                        stu.put("isMyself", isMe ? 1 : 0);
                        stuList.put(stu);
                    }
                    teamPK.put("stuList", stuList);
                    if (isTakeTurns && !TextUtils.isEmpty(url) && url.contains("#/approach")) {
                        url = url.replace("#/approach", "#/orderSpeakStart");
                    }
                    loadShowH5View(url, false, teamPK, "order_speech_start");
                } catch (Exception e) {
                    e.printStackTrace();
                    addLogToFile( "loadShowH5View Exception:" + e.getMessage());
                }
            }
        }
    }

    private void checkCommonH5TimeOut(boolean showLocalView, final String url, long timeOut) {
        // With showLocalView, the flow starts after 3 s if the pager exists. Otherwise
        // TimeOutRunnable is armed for timeOut ms, and isCheckTimeOut lets the page's destroy
        // event start the flow sooner.
        addLogToFile( "检测转场动效时间 showLocalView:" + showLocalView);
        if (showLocalView) {
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderSpeechPager != null) {
                        startShowSpeechPagerFlowpath();
                    }
                }
            }, 3 * 1000);
        } else {
            if (timeOutRunnable == null) {
                timeOutRunnable = new TimeOutRunnable();
            }
            timeOutRunnable.setUrl(url);
            isCheckTimeOut = true;
            getMainHandler().postDelayed(timeOutRunnable, timeOut);
        }
    }

    private void initSpeechPager(int stuId, int stuSource, boolean show) {
        // Makes stuId the speaker and prepares the pager; show decides its visibility. Medals and
        // praise for the others come from speechUserStatuses, and each medal is also copied into
        // the group info.
        addLogToFile( "initSpeechPager------stuId=" + stuId);
        setFrameVideoAndMessageVisible(false);
        if (orderSpeechPager == null) {
            createPager();
        }
        if (orderSpeechPager == null) {
            return;
        }
        if (show) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
        } else {
            orderSpeechPager.setVisibility(View.GONE);
        }
        orderSpeechPager.setDistributeCard(distributeCard);
        orderSpeechPager.setInteractId(interactId);
        selectSpeechUid = stuId;
        selectStuSource = stuSource;
        preSpeechUid = stuId;
        // Set once the local student has been the selected speaker.
        hadSpokenOnStage = hadSpokenOnStage || stuId == myStuId;
        selectSpeechVolume = false;

        burySpeechLog(true);

        GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(selectSpeechUid);
        // A speaker who starts with the camera off counts as one closure until muteSelf sees the
        // first opening on stage.
        cameraCloseTimes = groupClassUserRtcStatus.isVideoOpen() ? 0 : 1;
        isFirstVideoOpen = groupClassUserRtcStatus.isVideoOpen();
        orderSpeechPager.setUserRtcStatus(groupClassUserRtcStatus);
        orderSpeechPager.setNextSpeechUid(selectSpeechUid, nextSpeechUpStuId);
        if (!isCheckCloseAIRecResultView) {
            if (orderSpeechPager != null && mGroupsInfo != null && mGroupsInfo.getGroupHonorStudent(myStuId) != null && mGroupsInfo.getGroupHonorStudent(myStuId).getMedal() != null) {
                MedalEntity medalEntity = mGroupsInfo.getGroupHonorStudent(myStuId).getMedal();
                if (!TextUtils.isEmpty(medalEntity.getMedalIcon())) {
                    orderSpeechPager.updateHeadMedal(myStuId, medalEntity.getMedalIcon());
                }
                if (!TextUtils.isEmpty(medalEntity.getMedalWithoutUrl())) {
                    orderSpeechPager.updateMedal(myStuId, medalEntity.getMedalWithoutUrl());
                }
            }
        }
        for (OSStatusEntity status : speechUserStatuses) {
            if (status == null) {
                continue;
            }

            if (isMe(status.getStuId())) {
                orderSpeechPager.updataSpeechInOrderStatus(status.getStatus());
            }

            // 更新其他同学的点赞数
            if (status.getPraiseNum() > 0 && status.getStuId() != selectSpeechUid) {
                orderSpeechPager.updateTeamViewPraise(status.getStuId(), status.getPraiseNum());
            }

            if (status.getMedal() != null) {
                // While a deferred turn is pending, the local student's medal is left as the last
                // AI result set it; other students are always updated.
                if (!isMe(status.getStuId())|| !isCheckCloseAIRecResultView ) {
                    orderSpeechPager.updateHeadMedal(status.getStuId(), status.getMedal().getMedalIcon());
                    orderSpeechPager.updateMedal(status.getStuId(), status.getMedal().getMedalWithoutUrl());
                    if (mGroupsInfo != null && mGroupsInfo.getGroupHonorStudent(status.getStuId()) != null) {
                        mGroupsInfo.getGroupHonorStudent(status.getStuId()).setMedal(status.getMedal());
                    }
                }
            }
        }
    }

    private void showSpeechTeamTips(long groupId) {
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            if (mGroupsInfo != null) {
                GroupHonorInfo3v3 groupHonorInfo3v3 = mGroupsInfo.getGroupInfo(groupId);
                if (groupHonorInfo3v3 != null) {
                    orderSpeechPager.showSpeechTeamTips(groupHonorInfo3v3.getGroupName(), groupHonorInfo3v3.getGroupNameIcon());
                }
            }
        }
    }

    /** 上台前显示欢迎页面 */
    private void showSpeechPagerWelcome() {
        addLogToFile( "showSpeechPagerWelcome");
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            orderSpeechPager.showSpeechPersonView();
        }
    }

    /** 显示上台倒计时 */
    private void showSpeechPagerCutDown() {
        addLogToFile( "showSpeechPagerCutDown 上台321倒计时");
        if (orderSpeechPager != null) {
            orderSpeechPager.setInteractStatus(localStatus);
            reportOnStage();
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            // If the permission grant has not set startAction yet, it is set here once permission
            // 201 is held, and the local student's first command is sent.
            if (!startAction) {
                if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
                    startAction = true;
                    IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
                    mTeamServer.handleCommand(command);
                }
            }
            // With a live speaker, the countdown animation runs and onCutDownFinish starts the
            // timing. In recovery, or with no speaker, the timing starts at once.
            if (!localInitTopic && selectSpeechUid > 0) {
                orderSpeechPager.showCutDownView();
                OrderSpeech3v3Log.sno100_2(mDLLogger, interactId, selectSpeechUid, 0, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            } else {
                /** 没有动效，直接展示状态视图 */
                setSpeechTimeAndStartPraiseTask();
                OrderSpeech3v3Log.sno100_2(mDLLogger, interactId, selectSpeechUid, 1, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            }
        }
    }

    /** 获取开始录音时间以及处理其他相关发言文案提示 */
    private void setSpeechTimeAndStartPraiseTask() {
        /** 记录真实的开始录音时间点 */
        speakVoiceTime = System.currentTimeMillis();
        // startAction is set before the RTC state calls, because initVideoState opens the
        // speaker's streams only when it is set.
        startAction = true;
        initVideoState(selectSpeechUid);
        initAudioState(selectSpeechUid);
        if (isMe(selectSpeechUid)) {
            if (LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                initSpeechManager2();
            }
        }
        /** 扣除上台后已经过去的时间 */
        if (curentOSStatusEntity != null) {
            long localTime = (mDataStorage.getRoomData().getServeNowTime());
            long speechUpTime = curentOSStatusEntity.getSpeechTime();
            // Example: server now 1000, speech time 995, speakingtime 30 gives a cut of 5 and a
            // new speakingtime of 25. A cut outside 1 to speakingtime - 1 leaves the time
            // unchanged.
            int cut = (int) (localTime - speechUpTime);
            if (cut > 0 && cut < speakingtime) {
                speakingtime = speakingtime - cut;
            }
            addLogToFile( "startCutdownTime localTime=" + mDataStorage.getRoomData().getServeNowTime() + " ,speechUpTime=" + speechUpTime + " ,cutdown speakingtime=" + speakingtime);
        }
        orderSpeechPager.setInteractStatus(localStatus);
        orderSpeechPager.startSpeechCutdownTime(speakingtime);
        hasStartTimer = isMeOnStage();
        for (OSStatusEntity status : speechUserStatuses) {
            if (status == null) {
                continue;
            }
            // The speaker's next-ready tip is hidden and the next student's tip is shown. The
            // praise timer starts only when the local student is the speaker.
            if (status.getStatus() == 0) {
                if (orderSpeechPager != null) {
                    orderSpeechPager.hideNextReadyTipView(status.getStuId());
                }
                if (isMe(status.getStuId())) { // 自己正在发言时才开始点赞任务
                    startAddRandomPraiseTask();
                }
            } else if (status.getStatus() == 1) {
                if (orderSpeechPager != null) {
                    orderSpeechPager.setNextReadyTipView(status.getStuId());
                }
            }
        }

        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPermissionSettingPop(false);
            }
        }, 350);
    }

    private void startRecognizerOnlineNew() {
        new File(dir, "speechbul" + System.currentTimeMillis() + ".mp3");
        // paramOnline is reused across turns. The VAD limits are set to -1, and keyWords are
        // passed when present. The turn flags are reset before the recognizer starts, and its
        // results arrive in evaluatorOnlineListener.
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setRecogType(6);
        paramOnline.setVad_max_sec("-1");
        paramOnline.setVad_pause_sec("-1");
        paramOnline.setVad_st_sil_sec("-1");
        if (keyWords != null && keyWords.length > 0) {
            paramOnline.setScience(keyWords);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("keyWords : ");
            for (String keyword : keyWords) {
                stringBuffer.append(keyword + "、");
            }
            addLogToFile(stringBuffer.toString());
        }
        paramOnline.setEnglish(false);
        paramOnline.setEventType("AIMateFeedback");
        paramOnline.setIsNeedRecord(1);
        startAIRec = true;
        aIRecTimeOut = false;
        aiRecResultCallback = false;
        noticeResultViewClose = true;
        mSpeechManager.startRecog(paramOnline, evaluatorOnlineListener);
    }

    private void showMedalViews(AIRecResultEntity aiRecResultEntity, int supportNum) {
        addLogToFile("showMedalViews voiceTime=" + supportNum + " ,isShowResultH5View=" + isShowResultH5View);
        // Ends the AI stage (startAIRec false) even when it shows nothing; once the result page is
        // up, it returns here. The sound is the medal sound when there are medals, else the half
        // sound for a positive voice time, else the miss sound.
        startAIRec = false;
        noticeResultViewClose = true;
        if (isShowResultH5View) {
            return;
        }
        isMedalViewShowing = true;
        if (orderSpeechPager != null) {
            orderSpeechPager.setMedalViewStatus(true);
        }
        if (aiRecMedalTipsPager == null) {
            aiRecMedalTipsPager = new AiRecMedalTipsPager(mContext, mLiveRoomProvider);
            aiRecMedalTipsPager.setAnimaListener(new AiRecMedalTipsPager.TransAnimaListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
                    // When the animation ends, the flip card plays only if its image has loaded
                    // and no result page is up. The local header medal is restored from the group
                    // info.
                    isMedalViewShowing = false;
                    if (null != orderSpeechPager) {
                        orderSpeechPager.setMedalViewStatus(isMedalViewShowing);
                    }
                    if (null != aiRecMedalTipsPager && null != aiRecMedalTipsPager.getParent()) {
                        mLiveRoomProvider.removeView(aiRecMedalTipsPager);
                    }
                    //播放flipCard动画条件：1，关闭了mh5view；2，flipCardPager不为空；3，flipCard（加载）动画ready。
                    if (!isShowResultH5View && flipCardPager != null) {
                        if (flipCardPager.isCardLoadReady()) {
                            if (flipCardPager.getParent() == null) {
                                mLiveRoomProvider.addView(mDriver, flipCardPager, "card_view", new LiveViewRegion("all"));
                            }
                            flipCardPager.startExtractCardAnimation();
                        } else {
                            addLogToFile("flipCardPager isCardLoadReady = false");
                            flipCardPager.onDestory();
                            flipCardPager = null;
                        }
                    }
                    if (orderSpeechPager != null && mGroupsInfo != null) {
                        //还原头部medal的状态
                        GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(myStuId);
                        if (groupHonorStudent != null) {
                            if (groupHonorStudent.getMedal() != null) {
                                orderSpeechPager.updateMedal(myStuId, groupHonorStudent.getMedal().getMedalWithoutUrl());
                                orderSpeechPager.updateHeadMedal(myStuId, groupHonorStudent.getMedal().getMedalIcon());
                                addLogToFile("delayShowSeat updataHeadMedalIcon:" + groupHonorStudent.getMedal().getMedalIcon());
                            }
                        }
                    }
                    //显示音浪
                    if (localStatus == 3 && iGroupClassView != null) {
                        iGroupClassView.showSpeechVolume(true);
                    }
                }

                @Override
                public void onShowSeatStart() {

                }

                @Override
                public void onShowSeatEnd() {

                }
            });
        }
        if (null == aiRecMedalTipsPager.getParent()) {
            mLiveRoomProvider.addView(mDriver, aiRecMedalTipsPager, "orderspeech_view", new LiveViewRegion("all"));
        }
        // When the reply has no tips, keyWords are used as the tips, and an empty entity is
        // created if there was no reply.
        if (keyWords != null) {
            if (aiRecResultEntity == null) {
                aiRecResultEntity = new AIRecResultEntity();
            }
            if (aiRecResultEntity.getTips() == null) {
                aiRecResultEntity.setTips(keyWords);
            }
        }
        if (orderSpeechPager != null) {
            aiRecMedalTipsPager.setHeadView(orderSpeechPager.getStudenHeadView(myStuId));
        }
        aiRecMedalTipsPager.showMedalViewsV2(aiRecResultEntity, supportNum, goldNum);
        //播放奖牌声音
        if (aiRecResultEntity != null && aiRecResultEntity.getMedals() != null && aiRecResultEntity.getMedals().length > 0) {
            playVoice(R.raw.livebusiness_orderspeech_result_right, 1, false);
        } else if (supportNum > 0) {
            playVoice(R.raw.livebusiness_orderspeech_result_half_right, 1, false);
        } else {
            playVoice(R.raw.livebusiness_orderspeech_result_miss, 1, false);
        }
    }

    private void checkCloseAIRecResultView(int id, int source) {
        // The runnable is reused. setIdAndSource replaces the target, and the turn starts 8000 ms
        // later unless result_close or the group phase removes it first.
        if (checkCloseAIRecRunnable == null) {
            checkCloseAIRecRunnable = new CheckCloseAIRecRunnable();
        }
        checkCloseAIRecRunnable.setIdAndSource(id, source);
        getMainHandler().postDelayed(checkCloseAIRecRunnable, 8000L);
    }

    /**
     * 请求服务端获取勋章结果
     *
     * @param filename 识别内容，与 aiText 都为空时直接显示结果
     */
    private void getMedalResultDate(final String filename) {
        addLogToFile("getMedalResultDate noticeResultViewClose=" + noticeResultViewClose);
        // aiRecResultCallback marks completion for resultViewCloseObserver. Medals are shown here
        // only when noticeResultViewClose allows it.
        if (TextUtils.isEmpty(filename) && TextUtils.isEmpty(aiText)) {
            aiRecResultCallback = true;
            if (noticeResultViewClose) {
                showMedalViews(null, myVoiceTime);
            }
            return;
        }
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        orderSpeechHttp.getMedalResult(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), interactId, pkId, myVoiceTime, filename, aiText, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                addLogToFile("getMedalResult responseEntity.toString = " + responseEntity.getJsonObject().toString());
                aiRecResultCallback = true;
                mAiRecResultEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AIRecResultEntity.class);
                feedbackInfo = (JSONObject) responseEntity.getJsonObject();

                // A card URL prepares the flip card, which plays after the medal animation, and
                // reports one card as an achievement.
                if (mAiRecResultEntity != null
                        && mAiRecResultEntity.getCardInfo() != null
                        && !TextUtils.isEmpty(mAiRecResultEntity.getCardInfo().getCardUrl())) {
                    if (flipCardPager == null) {
                        flipCardPager = new FlipCardPager(mContext, mLiveRoomProvider);
                        flipCardPager.setFlipCardListener(flipCardListener);
                    }
                    flipCardPager.setCardInfo(mAiRecResultEntity.getCardInfo().getCardUrl(), mAiRecResultEntity.getCardInfo().getCardLevel());
                    AchievementEntity entity = new AchievementEntity();
                    entity.setCardNum(1);
                    AchieveEventBridge.achieveUpdate(this.getClass(), 400, entity);
                }

                // The first medal becomes the local student's medal, and all medals are sent to
                // the team rooms.
                if (mAiRecResultEntity != null && mAiRecResultEntity.getMedals() != null && mAiRecResultEntity.getMedals().length > 0) {
                    if (noticeResultViewClose) {
                        showMedalViews(mAiRecResultEntity, myVoiceTime);
                    }
                    saveUserMedal(myStuId, mAiRecResultEntity.getMedals()[0], true);
                    //分享给组员
                    sendMedalToOthers(myStuId, mAiRecResultEntity.getMedals());
                } else {//显示普通页面
                    if (noticeResultViewClose) {
                        showMedalViews(mAiRecResultEntity, myVoiceTime);
                    }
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
     * 发送奖牌给组内其他人
     *
     * @param stuId
     * @param medalEntitys
     */
    public void sendMedalToOthers(long stuId, MedalEntity[] medalEntitys) {
        // Sent to the team IRC rooms as type 10176, with the same stuId and medals fields that
        // parseRecMedals reads. It does nothing if any room data is missing.
        try {
            JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(medalEntitys));
            JSONObject sendObject = new JSONObject();
            sendObject.put("type", String.valueOf(10176));
            sendObject.put("stuId", stuId);
            sendObject.put("medals", new org.json.JSONArray(jsonArray.toString()));
            String body = sendObject.toString();
            if (mLiveRoomProvider != null) {
                if (mLiveRoomProvider.getIrcControllerProvider() != null) {
                    if (mLiveRoomProvider.getDataStorage().getEnterConfig() != null) {
                        if (mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms() != null) {
                            mLiveRoomProvider.getIrcControllerProvider().sendMessage(mLiveRoomProvider.getDataStorage().getEnterConfig().getTeamIrcRooms(), body);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateAllUsersMedal() {
        // Copies every medal from the last stuList into the group info, then asks the frame to
        // refresh all medals; nothing happens before group info or a stuList exists.
        if (mGroupsInfo != null) {
            if (speechUserStatuses != null && speechUserStatuses.size() > 0) {
                for (OSStatusEntity statusEntity : speechUserStatuses) {
                    if (statusEntity.getMedal() != null) {
                        GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(statusEntity.getStuId());
                        if (groupHonorStudent != null) {
                            groupHonorStudent.setMedal(statusEntity.getMedal());
                        }
                    }
                }
                QualityBridge.updateFrameAllUserMedal(getClass());
            }
        }
    }

    private void saveUserMedal(long stuId, MedalEntity medalEntity, boolean updateFrame) {
        // A medal for the local student is also stored as the room medal; updateFrame pushes it to
        // the frame view as well.
        if (mGroupsInfo != null) {
            GroupHonorStudent groupHonorStudent = mGroupsInfo.getGroupHonorStudent(stuId);
            if (groupHonorStudent != null) {
                groupHonorStudent.setMedal(medalEntity);
                addLogToFile("GroupHonorStudent setMedal:" + medalEntity.getMedalIcon());
            }
        }
        if (isMe((int) stuId) && mLiveRoomProvider.getDataStorage() != null
                && mLiveRoomProvider.getDataStorage().getRoomData() != null) {
            mLiveRoomProvider.getDataStorage().getRoomData().setMedal(medalEntity);
        }
        if (updateFrame) {
            QualityBridge.updateFrameUserMedal(getClass(), stuId, medalEntity.getMedalWithoutUrl(), medalEntity.getMedalIcon());
        }
    }

    private void reportOnStage() {
        // Only the local speaker reports. Without permission 202, the source is sent as 3 instead
        // of selectStuSource. A failure is logged only outside recovery.
        if (isMe(selectSpeechUid)) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            int courseStuCouId = TextUtils.isEmpty(stuCouId) ? 0 : Integer.valueOf(stuCouId);
            int selectSource = 3;
            if (XesPermission.checkPermissionHave(mContext, 202)) {
                selectSource = selectStuSource;
            }
            orderSpeechHttp.reportSpeechStatus(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                    courseStuCouId, mDataStorage.getCourseInfo().getCourseId(), isPlayback, interactId, pkId, selectSource,
                    new HttpCallBack(false) {

                        @Override
                        public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                            OrderSpeech3v3Log.sno100_3(mDLLogger, interactId, 0, "0", true, isTakeTurns?OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH:OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            if(!localInitTopic) {
                                OrderSpeech3v3Log.sno100_3(mDLLogger, interactId, 0, "0", false, isTakeTurns?OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH:OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                            }
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            if(!localInitTopic) {
                                OrderSpeech3v3Log.sno100_3(mDLLogger, interactId, 0, "0", false, isTakeTurns?OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH:OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                            }
                        }
                    });
        }
    }

    private void startAddRandomPraiseTask() {
        // Shows the current total, then runs addTask every 3 s, starting after 3 s. A TimerTask
        // cannot be scheduled again once cancelled, and addTask is cleared on cancel, so the timer
        // starts at most once per instance.
        myPraiseNum = getOrderSpeechPraiseNum(false);
        if (orderSpeechPager != null && myPraiseNum > 0) {
            orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
        }
        if (addPraiseTimer == null && addTask != null) {
            addPraiseTimer = new Timer();
            addPraiseTimer.schedule(addTask, 3 * 1000, 3 * 1000);
        }
    }

    private List<PraiseLabelEntity.LabelEntity> addRandomLabel(int count) {
        // With more configured labels than count, a random start is picked and count consecutive
        // ids are taken, wrapping to 0. Example: 5 labels, count 3, start 4 gives indexes 4, 0, 1.
        // Otherwise every configured label is used. A missing or empty config gives an empty list.
        List<PraiseLabelEntity.LabelEntity> labelEntities = new ArrayList<>();
        String labelConfigfJson = LivePluginConfigUtil.getStringValue(this.mInitModuleJsonStr, "labelConf");
        if (!TextUtils.isEmpty(labelConfigfJson)) {
            List<LabelConfigEntity> labelConfigEntityList =
                    (List<LabelConfigEntity>) GsonUtils.fromJson(labelConfigfJson, new TypeToken<List<LabelConfigEntity>>() {
                    }.getType());
            if (labelConfigEntityList != null && labelConfigEntityList.size() > 0) {
                if (labelConfigEntityList.size() > count) {
                    Random rand = new Random();
                    int randomIndex = rand.nextInt(labelConfigEntityList.size());
                    int labelId = labelConfigEntityList.get(randomIndex).getId();
                    PraiseLabelEntity.LabelEntity labelEntity1 = new PraiseLabelEntity.LabelEntity();
                    labelEntity1.setId(labelId);
                    labelEntity1.setCount(1);
                    labelEntities.add(labelEntity1);
                    for (int i = 0; i < count - 1; i++) {
                        randomIndex++;
                        if (randomIndex > labelConfigEntityList.size() - 1) {
                            randomIndex = 0;
                        }
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(labelConfigEntityList.get(randomIndex).getId());
                        labelEntity.setCount(1);
                        labelEntities.add(labelEntity);
                    }
                } else {
                    for (int i = 0; i < labelConfigEntityList.size(); i++) {
                        PraiseLabelEntity.LabelEntity labelEntity = new PraiseLabelEntity.LabelEntity();
                        labelEntity.setId(labelConfigEntityList.get(i).getId());
                        labelEntity.setCount(1);
                        labelEntities.add(labelEntity);
                    }
                }
            }
        }
        return labelEntities;
    }

    /**
     * 抢麦获取已收到鲜花数
     */
    private int getOrderSpeechPraiseNum(boolean loadCache) {
        // Example: entries of 3 and 4 give 7. If the list is empty, myPraiseNum keeps its old
        // value.
        if (loadCache || myPraiseNum <= 0) {
            if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                myPraiseNum = 0;
                for (PraiseLabelEntity labelEntity : localPraiseLabelList) {
                    if (labelEntity != null) {
                        myPraiseNum += labelEntity.getPraiseNum();
                    }
                }
            }
        }
        return myPraiseNum;
    }

    private void showTipsWindowOnView(View finalView, String tips) {
        // Positioning is posted to the view, so it runs after layout. The tip is centred over the
        // view, with its bottom 10 dp inside it, and it hides after 3 s.
        if (finalView != null) {
            if (tipsPopupWindow == null) {
                tipsPopupWindow = new TipsPopupWindow(mContext);
            } else if (tipsPopupWindow != null) {
                tipsPopupWindow.forceDismiss();
            }
            finalView.post(new Runnable() {
                @Override
                public void run() {
                    int[] leftTop = new int[2];
                    finalView.getLocationInWindow(leftTop);
                    tipsPopupWindow.initData(tips);
                    int xLoc = leftTop[0] - (tipsPopupWindow.getContentView().getMeasuredWidth() / 2 - finalView.getWidth() / 2);
                    int yLoc = leftTop[1] - tipsPopupWindow.getContentView().getMeasuredHeight() + XesDensityUtils.dp2px(10);
                    tipsPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
                }
            });
            getMainHandler().removeCallbacks(hideTipsPopupWindowDelay);
            getMainHandler().postDelayed(hideTipsPopupWindowDelay, 3000);
        }
    }

    public boolean checkAudioPermissionTips(View finalView, int maxX, int livePadding, boolean needDismiss) {
        // Returns true when no tip is needed: training mode, or permission 202 held. Otherwise the
        // tip shows centred over the live video and false is returned. Example: left 100, right
        // 500, width 200 gives x 200. needDismiss calls enableDismiss(false) instead of arming the
        // 5-second hide.
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        boolean checkPermissionHave = XesPermission.checkPermissionHave(mContext, 202);
        if (checkPermissionHave) {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
            return true;
        }
        if (permissionPopupWindow == null) {
            permissionPopupWindow = new OrderSpeechPermissionPopupWindow(mContext);
        }
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                permissionPopupWindow.initData("麦克风");
                int xLoc = maxX - (permissionPopupWindow.getContentView().getMeasuredWidth() / 2 - (livePadding - maxX) / 2);
                int yLoc = videoRect.bottom - permissionPopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
                permissionPopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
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
        if (needDismiss) {
            permissionPopupWindow.enableDismiss(false);
        } else {
            getMainHandler().postDelayed(hidePermissionDelay, 5000);
        }
        return false;
    }

    public boolean checkAudioCloseTips(View finalView, int maxX, int livePadding, boolean disableAudioNetStream, boolean needDismiss) {
        // Tip for a closed mic (state 0). A tap sets the state to 1, opens the audio stream when
        // disableAudioNetStream is true, syncs the group, redraws the local tile and confirms with
        // a toast.
        if ("in-training".equals(mDataStorage.getRoomData().getMode())) {
            return true;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
        // audio state 0 means the microphone is closed
        boolean audioAccessSucc = userRtcStatus.getUserAudioState() != 0;
        if (audioAccessSucc) {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
            return true;
        }
        if (audioStatePopupWindow == null) {
            audioStatePopupWindow = new AudioPermissionPopupWindow(mContext);
        }
        Rect videoRect = mLiveRoomProvider.getAnchorPointViewRect("live_video");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                audioStatePopupWindow.initDataV2("麦克风已关闭，开启麦克风");
                audioStatePopupWindow.getContentView().setBackgroundResource(R.drawable.shape_white_corners_dp6_5);
                int xLoc = maxX - (audioStatePopupWindow.getContentView().getMeasuredWidth() / 2 - (livePadding - maxX) / 2);
                int yLoc = videoRect.bottom - audioStatePopupWindow.getContentView().getMeasuredHeight() - XesDensityUtils.dp2px(12);
                audioStatePopupWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.NO_GRAVITY, xLoc, yLoc);
                audioStatePopupWindow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (userRtcStatus != null) {
                            userRtcStatus.setUserAudioState(1);
                        }
                        if (disableAudioNetStream) {
                            if (mTeamServer != null) {
                                if (RtcCmdUtil.isConfig("order_speech_3v3")) {
                                    mTeamServer.executeUserAction(myStuId, disableAudioNetStream);
                                } else {
                                    mTeamServer.enableAudioNetStream(myStuId, disableAudioNetStream, true);
                                }
                            }
                        }
                        syncGroupRtcState();
                        if (iGroupClassView != null) {
                            iGroupClassView.updateStudentUI(myStuId);
                        }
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
        if (needDismiss) {
            audioStatePopupWindow.enableDismiss(false);
        } else {
            getMainHandler().postDelayed(hideAudioStateDelay, 5000);
        }
        return false;
    }

    public void parseRecMedals(String ircTypeKey, JSONObject message) {
        // Only the first medal counts. It updates the student's stage entry, the pager and the
        // group info.
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString());
            int stuId = message.optInt("stuId");
            org.json.JSONArray medals = message.optJSONArray("medals");
            if (medals != null && medals.length() > 0) {
                JSONObject medalObj = medals.getJSONObject(0);
                if (medalObj != null) {
                    MedalEntity newMedal = GsonUtils.fromJson(medalObj.toString(), MedalEntity.class);
                    if (newMedal != null) {
                        if (speechUserStatuses != null && speechUserStatuses.size() > 0) {
                            for (OSStatusEntity speechUserStatuse : speechUserStatuses) {
                                if (speechUserStatuse.getStuId() == stuId) {
                                    speechUserStatuse.setMedal(newMedal);
                                    break;
                                }
                            }
                        }
                        if (orderSpeechPager != null) {
                            orderSpeechPager.updateHeadMedal(stuId, newMedal.getMedalIcon());
                            orderSpeechPager.updateMedal(stuId, newMedal.getMedalWithoutUrl());
                        }
                        saveUserMedal(stuId, newMedal, true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void parseRececivePraiseLabel(String ircTypeKey, JSONObject message) {
        // Entries for the local student who is speaking update both the gift animation and the
        // heart display, then feed the report. For anyone else, only the first entry is handled,
        // and the method returns without reporting.
        try {
            addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString(), XeslogLevel.LEVEL_DEBUG);
            int stuId = message.optInt("stuId");
            int type = message.optInt("type");
            // type 4 only carries a praise count for the team view
            if (type == 4) {
                int praiseNum = message.optInt("praiseNum");
                if (orderSpeechPager != null) {
                    orderSpeechPager.updateTeamViewPraise(stuId, praiseNum);
                }
                return;
            }
            org.json.JSONArray praiseLabelArr = message.optJSONArray("praiseList");
            if (praiseLabelArr != null && praiseLabelArr.length() > 0) {
                for (int i = 0; i < praiseLabelArr.length(); i++) {
                    JSONObject praiseLabel = (JSONObject) praiseLabelArr.get(i);
                    if (praiseLabel != null) {
                        PraiseLabelEntity praiseLabelEntity = GsonUtils.fromJson(praiseLabel.toString(), PraiseLabelEntity.class);
                        if (isMe(stuId) && stuId == selectSpeechUid) {
                            updataPraiseLabelList(praiseLabelEntity, type, true);
                            updataPraiseLabelList(praiseLabelEntity);
                        } else {
                            updataPraiseLabelList(praiseLabelEntity, type, false);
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

    private void updataPraiseLabelList(PraiseLabelEntity praiseLabelEntity, int type, boolean needRefresh) {
        // Merges by student id into praiseLabelList. For types 1 and 2, a changed count, or a new
        // positive count, arms the gift animation. The animation plays only on stage (localStatus
        // 1 or 2) and drains that student's queued gift ids.
        boolean checkPraise = false;
        if (praiseLabelList.size() > 0) {
            boolean contains = false;
            for (PraiseLabelEntity labelEntity : praiseLabelList) {
                if (labelEntity.getStuId() == praiseLabelEntity.getStuId()) {
                    contains = true;
                    if ((type == 1 || type == 2) && labelEntity.getPraiseNum() != praiseLabelEntity.getPraiseNum()) {
                        checkPraise = true;
                    }
                    if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                        addLocalPraiseOrLabelInfo(labelEntity, praiseLabelEntity, type);
                    } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                        if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                            pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                        } else {
                            List<Integer> giftIds = new ArrayList<>();
                            giftIds.addAll(praiseLabelEntity.getGiftIds());
                            pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                        }
                    }
                    labelEntity.cloneEntity(praiseLabelEntity);
                    if (needRefresh) {
                        praiseListChange.set(true);
                    }
                    break;
                }
            }
            if (!contains) {
                if (type == 1 || type == 2) {
                    checkPraise = praiseLabelEntity.getPraiseNum() > 0;
                }
                praiseLabelList.add(praiseLabelEntity);
                if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                    addLocalPraiseOrLabelInfo(null, praiseLabelEntity, type);
                } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                    if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                    } else {
                        List<Integer> giftIds = new ArrayList<>();
                        giftIds.addAll(praiseLabelEntity.getGiftIds());
                        pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                    }
                }
                if (needRefresh) {
                    praiseListChange.set(true);
                }
            }
        } else {
            if (type == 1 || type == 2) {
                checkPraise = praiseLabelEntity.getPraiseNum() > 0;
            }
            praiseLabelList.add(praiseLabelEntity);
            if (type == 1 || (type == 2 && praiseLabelEntity.getGiftIds() == null)) {
                addLocalPraiseOrLabelInfo(null, praiseLabelEntity, type);
            } else if (type == 2 && praiseLabelEntity.getGiftIds() != null) {
                if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                    pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                } else {
                    List<Integer> giftIds = new ArrayList<>();
                    giftIds.addAll(praiseLabelEntity.getGiftIds());
                    pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
                }
            }
            if (needRefresh) {
                praiseListChange.set(true);
            }
        }
        if ((localStatus == 1 || localStatus == 2)
                && checkPraise && orderSpeechPager != null) {
            if (pariseMap.containsKey(String.valueOf(praiseLabelEntity.getStuId()))) {
                List<Integer> labelIds = new ArrayList<>();
                labelIds.addAll(pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())));
                pariseMap.get(String.valueOf(praiseLabelEntity.getStuId())).clear();
                orderSpeechPager.showHeadGiftLottie(praiseLabelEntity, labelIds);
            }
        }
    }

    private void addLocalPraiseOrLabelInfo(PraiseLabelEntity labelEntity, PraiseLabelEntity praiseLabelEntity, int type) {
        // For an existing entry, the incoming gift ids are appended to that student's queue, or
        // the queue is replaced by the single id 2 when none came. For a new entry, the queue is
        // replaced by the incoming ids or by 2.
        if (praiseLabelEntity != null) {
            if (labelEntity != null) {
                if (praiseLabelEntity.getGiftIds() != null && praiseLabelEntity.getGiftIds().size() > 0) {
                    if (pariseMap.containsKey(String.valueOf(labelEntity.getStuId()))) {
                        pariseMap.get(String.valueOf(labelEntity.getStuId())).addAll(praiseLabelEntity.getGiftIds());
                    } else {
                        List<Integer> giftIds = new ArrayList<>();
                        giftIds.addAll(praiseLabelEntity.getGiftIds());
                        pariseMap.put(String.valueOf(labelEntity.getStuId()), giftIds);
                    }
                } else {
                    List<Integer> giftIds = new ArrayList<>();
                    giftIds.add(2);
                    pariseMap.put(String.valueOf(labelEntity.getStuId()), giftIds);
                }
            } else {
                List<Integer> giftIds = new ArrayList<>();
                if (praiseLabelEntity.getGiftIds() != null) {
                    giftIds.addAll(praiseLabelEntity.getGiftIds());
                } else {
                    giftIds.add(2);
                }
                pariseMap.put(String.valueOf(praiseLabelEntity.getStuId()), giftIds);
            }
        }
    }

    private void updataPraiseLabelList(PraiseLabelEntity praiseLabelEntity) {
        // The same merge without gift handling. A changed count, or any new entry, shows the heart
        // word and marks the list for reporting.
        boolean checkPraise = false;
        if (praiseLabelList.size() > 0) {
            boolean contains = false;
            for (PraiseLabelEntity labelEntity : praiseLabelList) {
                if (labelEntity.getStuId() == praiseLabelEntity.getStuId()) {
                    contains = true;
                    if (labelEntity.getPraiseNum() != praiseLabelEntity.getPraiseNum()) {
                        checkPraise = true;
                    }
                    labelEntity.cloneEntity(praiseLabelEntity);
                    praiseListChange.set(true);
                    break;
                }
            }
            if (!contains) {
                checkPraise = true;
                praiseLabelList.add(praiseLabelEntity);
                praiseListChange.set(true);
            }
        } else {
            checkPraise = true;
            praiseLabelList.add(praiseLabelEntity);
            praiseListChange.set(true);
        }
        if (checkPraise && orderSpeechPager != null) {
            orderSpeechPager.showHeartHotWord(praiseLabelEntity.getStuId());
        }
    }

    private void updataPraiseAndReport() {
        // The copy is made under the lock that addTask uses. The displayed total is recomputed
        // from it, and the report loop starts if it has never run.
        synchronized (localPraiseLabelList) {
            localPraiseLabelList.clear();
            localPraiseLabelList.addAll(praiseLabelList);
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.updataRececivePraiseNum(getOrderSpeechPraiseNum(true));
        }
        if (!isReportPraise.get()) {
            isReportPraise.set(true);
            getMainHandler().post(reportPraiseTask);
        }
    }


    private void showTipsPager() {
        // Created once; its end callback detaches it, so each call adds it again before the tips
        // play.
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
                }
            });
        }
        orderSpeechTipsView.setTipsContent("大家一起发言吧");
        if (orderSpeechTipsView.getParent() == null) {
            mLiveRoomProvider.addView(mDriver, orderSpeechTipsView, "orderspeech_view", new LiveViewRegion("all"));

        }
        orderSpeechTipsView.showTips();
    }

    private void setFrameVideoAndMessageVisible(boolean visible) {
        addLogToFile("setFrameVideoAndMessageVisible visible=" + visible);
        // questionShow gets 0 when the frame is visible and 1 when it is hidden.
        MessageActionBridge.setVisible(getClass(), visible);
        MessageActionBridge.questionShow(getClass(),visible ? 0 : 1);
    }

    private void canclePraiseTaskAndPopTips() {
        // Ends the speaker's turn locally without a report. The timer, the report loop, the
        // speaker id and the popups are all cleared.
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
    }

    public void playVoice(int soundId, float v, boolean loop) {
        // The sound pool is created on first use, and the last task is kept so onDestroy can stop
        // it.
        if(liveSoundPool == null) {
            liveSoundPool = LiveSoundPool.createSoundPool();
        }
        soundGoldPlayTask = new LiveSoundPool.SoundPlayTask(soundId,v,loop);
        LiveSoundPool.play(ContextManager.getContext(), liveSoundPool, soundGoldPlayTask);
    }

    public void onResume() {
        // In class mode, this restores the group-phase view or the current speaker's streams. With
        // both permissions back, the tips close and the local status gets camera and mic.
        // Otherwise a student who was on stage at the countdown sees the settings pop again.
        if (LiveBussUtil.isInClassMode(mLiveRoomProvider)) {
            if (localStatus == 3) {
                if (iGroupClassView != null) {
                    iGroupClassView.setActive(true);
                    iGroupClassView.setVideoInteract(getClass().getSimpleName(), true);
                    iGroupClassView.setAudioInteract(getClass().getSimpleName(), true);
                    iGroupClassView.updateView();
                }
            } else if (curentOSStatusEntity != null) {
                initVideoState(curentOSStatusEntity.getStuId());
                initAudioState(curentOSStatusEntity.getStuId());
            }
        }
        if (groupCamera != null) {
            groupCamera.onResume();
        }
        boolean hasFirstPermission = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasSecondPermission = XesPermission.checkPermissionHave(mContext, 202);
        if (hasFirstPermission && hasSecondPermission && permissionPopupWindow != null
                && permissionPopupWindow.isShowing()) {
            permissionPopupWindow.forceDismiss();
        }
        if (LivePermissionPopUtil.hasCameraAndAudio(mContext)) {
            dismissPermissionSettingPop();
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
            if (userRtcStatus != null) {
                userRtcStatus.setHasCamera(true);
                userRtcStatus.setHasMic(true);
            }
            if (orderSpeechPager != null) {
                orderSpeechPager.invalidateMyStudentView();
            }
        } else if (hasStartTimer) {
            showPermissionSettingPop(false);
        }
    }

    @Override
    public void onDestroy() {
        // super runs on every call and the rest only once. Clearing mHandler drops every pending
        // step of the flow. isShowResultH5View makes a late medal reply show nothing.
        super.onDestroy();
        // only release resources once
        if (hasDestroy.get()) {
            return;
        }
        hasDestroy.set(true);
        isShowResultH5View = true;
        if (mTeamServer != null) {
            mTeamServer.destroy();
            mTeamServer = null;
        }
        dismissPermissionSettingPop();
        if (mHandler != null) {
            getMainHandler().removeCallbacksAndMessages(null);
        }
        setFrameVideoAndMessageVisible(true);
        PluginEventBus.unregister("group_frame_event", groupClassEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("my_video_open", myVideoObserver);
        PluginEventBus.unregister("energy_add", groupEnergyEvent);
        PluginEventBus.unregister("group_tcp_event", groupEnergyGoldEvent);
        PluginEventBus.unregister("question_control", questionEvent);
        PluginEventBus.unregister("result_continue", continueEvent);
        PluginEventBus.unregister("quality_team_speech", medalEvent);
        PluginEventBus.unregister("result_pager_close", resultViewCloseObserver);
        if (addPraiseTimer != null) {
            addPraiseTimer.cancel();
            addPraiseTimer = null;
        }
        if (addTask != null) {
            addTask.cancel();
            addTask = null;
        }
        if (mSpeechManager != null) {
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            mSpeechManager.cancel();
            mSpeechManager.release();
            mSpeechManager = null;
        }
        if (groupCamera != null) {
            groupCamera.destory();
            groupCamera = null;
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
                orderSpeechPager.onDestroy();
                if (orderSpeechPager != null && mLiveRoomProvider != null && orderSpeechPager.getParent() != null) {
                    addLogToFile("remove orderSpeechPager");
                    mLiveRoomProvider.removeView(orderSpeechPager);
                }
                orderSpeechPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechPager Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null && orderSpeechTipsView != null && orderSpeechTipsView.getParent() != null) {
                addLogToFile("remove orderSpeechTipsView");
                mLiveRoomProvider.removeView(orderSpeechTipsView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove orderSpeechTipsView Exception:" + e.getMessage());
        }
        try {
            if (mLiveRoomProvider != null && flipCardPager != null) {
                flipCardPager.onDestory();
                if (flipCardPager.getParent() != null) {
                    mLiveRoomProvider.removeView(flipCardPager);
                }
                flipCardPager = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            addLogToFile("remove flipCardPager Exception:" + e.getMessage());
        }
        GroupClassActionBridge.businessInteractive(getClass(), false);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        QuestionActionBridge.questionCloseEvent(getClass(), "experiment_interact", interactId, false, localInitTopic);
        QualityBridge.showFrameTeamSpeech(getClass(), true);
        QualityBridge.enlargedTeamSpeechView(getClass(), true);
    }

    /**
     * Starts the deferred speaker's turn directly, without welcome or countdown. The flag is
     * cleared only after initSpeechPager, so that call still leaves the local medal alone.
     */
    private class CheckCloseAIRecRunnable implements Runnable{
        private int stuId;
        private int stuSource;
        public void setIdAndSource(int id, int source){
            this.stuId = id;
            this.stuSource = source;
        }
        @Override
        public void run() {
            initSpeechPager(stuId, stuSource, true);
            if (orderSpeechPager != null) {
                if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                    orderSpeechPager.setVisibility(View.VISIBLE);
                }
                GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(selectSpeechUid);
                orderSpeechPager.setUserRtcStatus(userRtcStatus);
                setSpeechTimeAndStartPraiseTask();
            }
            isCheckCloseAIRecResultView = false;
        }
    }

    /**
     * Sets the local student's continue title in the RTC status, the pager and the group info. It
     * then sends it to every group id as type 10200, using the rights and name from the event.
     */
    private class ContinueEvent implements  Observer<PluginEventData>{

       @Override
       public void onChanged(PluginEventData pluginEventData) {
           switch (pluginEventData.getOperation()){
               case "result_continue":
                   String continueName = pluginEventData.getString("continueName");
                   int continueRights = pluginEventData.getInt("continueRights");
                   loggerToDebug.d("ContinueEvent:continueName="+continueName);
                   GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
                   if(userRtcStatus != null){
                       GroupHonorStudent groupHonorStudent = userRtcStatus.getGroupHonorStudent();
                       if(groupHonorStudent != null){
                           groupHonorStudent.setContinueName(continueName);
                       }
                   }

                   if(orderSpeechPager != null){
                       orderSpeechPager.updateTitleByIrc((int)myStuId, continueName);
                   }
                   GroupHonorStudent honorStudent = mGroupsInfo.getSelfInfo();
                   if(honorStudent != null){
                       long[] stuIdListStrs = mGroupsInfo.getAllIds();
                       honorStudent.setContinueName(continueName);
                       synContinueNameState("10200",continueRights , continueName , stuIdListStrs);
                   }
                   break;
               default:
                   break;
           }
       }
   }

    /**
     * Redraws the student views or sets the pager's expanded state; business_interactive and
     * expand_group both pass their boolean to the pager.
     */
    private class GroupClassEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            switch (data.getOperation()) {
                case "update_student_view":
                    if (iGroupClassView != null) {
                        iGroupClassView.updateView();
                    }
                    break;
                case "business_interactive":
                    boolean interactive = data.getBoolean("interactive");
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setExpand(interactive);
                        orderSpeechPager.toggleExpandState();
                    }
                    break;
                case "expand_group":
                    interactive = data.getBoolean("expand");
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setExpand(interactive);
                        orderSpeechPager.toggleExpandState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getPlugin() {
        return 101;
    }

    @Override
    public void localUserJoinedWithUid(long uid) {
    }

    @Override
    public void onAudioMute(boolean mute, AbsStudentView view) {
    }

    @Override
    public void onVideoMute(boolean mute, AbsStudentView view) {
    }

}
