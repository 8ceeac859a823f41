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

/**
 * Runs the 3v3 order-speech flow in group classes.
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    private static final String TAG = "inOrder";

    Group3v3OrderSpeechBll.GroupClassEvent groupClassEvent;
    TimeOutRunnable timeOutRunnable;

    private Timer addPraiseTimer;

    /**
     * Every question event is forwarded, whatever its operation.
     */
    private class QuestionEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            Group3v3OrderSpeechBll.this.onQuestionEvent(eventData);
        }

    }

    private class MedalEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            // Only this operation is handled. Other medal events are ignored.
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
     * Fires when the approach page is not closed in time. url stays null unless setUrl was called.
     */
    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The flag is cleared first, so a later commonH5_destroy for the approach page cannot
            // start the speech flow a second time.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }


    private Group3v3OrderSpeechBll.GroupEnergyEvent groupEnergyEvent;

    private Group3v3OrderSpeechBll.GroupEnergyGold groupEnergyGoldEvent;

    private class GroupEnergyEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            // The student id is read from the "pluginId" key. The update is dropped when no pager
            // is showing.
            int stuid = eventData.getInt("pluginId");
            int newAddEnergy = eventData.getInt("newAddEnergy");
            if (orderSpeechPager != null) {
                orderSpeechPager.updateEnergy(stuid, newAddEnergy);
            }
        }

    }

    private class GroupEnergyGold implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            // Dispatches on the operation string. Unknown operations fall through with no effect.
            if ("updateEneryByIrc".equals(eventData.getOperation())) {
                Group3v3OrderSpeechBll.this.onUpdateEneryByIrc(eventData);
            } else if ("updateGoldByIrc".equals(eventData.getOperation())) {
                Group3v3OrderSpeechBll.this.onUpdateGoldByIrc(eventData);
            }else if("updateContinueNameByIrc".equals(eventData.getOperation())){
                String stuid= eventData.getString("stuIdStr");
                String type = eventData.getString("continueName");
                if (orderSpeechPager != null) {
                    // The student id arrives as a string and is converted to int before the title
                    // update.
                    orderSpeechPager.updateTitleByIrc(XesConvertUtils.parseInteger(stuid),type);
                }
            }


        }

    }

    /**
     * localStatus is compared with these values. They are not in flow order: 3 means off stage, 2
     * means one full speech is done.
     */
    private static final int STATUS_ONE = 1;//上台状态
    private static final int STATUS_THREE = 3;//下卧状况
    private static final int STATUS_TWO = 2;//已经完成一次完整语音后的状况

    protected GroupCamera groupCamera;

    AiRecMedalTipsPager aiRecMedalTipsPager;
    AudioPermissionPopupWindow audioStatePopupWindow;
    OrderSpeechTipsPager orderSpeechTipsView;
    TipsPopupWindow tipsPopupWindow;

    private String aiResult;
    private String aiText;
    private AIRecResultEntity mAiRecResultEntity;
    private File dir;
    private int extraGoldNum;
    private int goldNum;
    private JSONObject feedbackInfo;
    private boolean hasStartTimer;
    private String interactId;
    private int interactStatus;
    private String[] keyWords;
    private int speakingtime;
    private String tips;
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
    private int selectSpeechUid = 0;
    private int nextSpeechUpStuId = 0;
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
    private int multOnStageFlag = 0;

    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();

    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();

    /* 以上是语音抢答新增字段 1. */

    private Map<String, List<Integer>> pariseMap = new HashMap<>();

    private boolean orderSpeechStatus = false;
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
    private boolean isTakeTurns = false;

    /**
     * 开启关闭摄像头 激趣监听
     */

    Observer<PluginEventData> myVideoObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            // Mic or camera changes matter only while the student currently on stage is this user.
            if (curentOSStatusEntity != null && isMe(curentOSStatusEntity.getStuId())) {

                int type = eventData.getInt("type");
                boolean mute = eventData.getBoolean("mute");
                // Type 2 is the audio case. The mute tip is shown only when the local status is
                // not STATUS_THREE.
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
    private boolean hasJoinRoom = false;
    private int myPraiseNum = 0;

    private boolean moveTeacherHeader = false;
    private boolean showGroupSpeak = false;

    private boolean isMuteMode = false;

    private Observer<PluginEventData> resultViewCloseObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData eventData) {
            if ("result_close".equals(eventData.getOperation())) {
                boolean close = eventData.optBoolean("close", false);
                String interactId = eventData.optString("interactId", "");
                // Only a real close for the current interactId is handled, so a result page from
                // an earlier interaction cannot trigger medals or a new stage-up.
                if (close && !TextUtils.isEmpty(interactId) && interactId.equals(Group3v3OrderSpeechBll.this.interactId)) {//看完结果页关掉才取消弹窗
                    addLogToFile("resultViewCloseObserver --> result_close");
                    noticeResultViewClose = true;
                    // With supportAI set to 1, medals appear only after the AI result has come
                    // back. Otherwise the student is put on stage again unless locally off stage.
                    if (LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                        if (aiRecResultCallback) {
                            showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }
                    } else {
                        if (localStatus != STATUS_THREE) {
                            if (isCheckCloseAIRecResultView) {
                                if (checkCloseAIRecRunnable != null) {
                                    // The pending check-close runnable is cancelled before
                                    // startSpeechUp, so it cannot act on the new turn. The flag is
                                    // cleared only when a runnable exists.
                                    isCheckCloseAIRecResultView = false;
                                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                                }
                            }
                            // Reuses the student id and source saved from the last start request.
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
            if ("commonH5_destroy".equals(eventData.getOperation())) {
                String url = eventData.optString("commonH5_destroy_url", "");
                if (LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3").equals(url)) {
                    // A destroy event matters only while the timeout is pending. Removing the
                    // runnable makes startShowSpeechPagerFlowpath run once, from here, not again
                    // from the timer.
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
    private boolean startAIRec = false;
    private boolean aIRecTimeOut = false;
    private boolean isStopRec = false;

    /**
     * Starts true and is set true again when the matching result page closes.
     */
    private boolean noticeResultViewClose = true;
    private boolean aiRecResultCallback = false;
    private boolean isCheckCloseAIRecResultView = false;



    /**
     * 获取语音原始数据
     */
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didRenderAudioData(long uid, RTCEngine.RTCAudioData data) {
        }

        // Captured audio reaches the recognizer only while recognition is started, not stopped,
        // and a manager exists. Exceptions are swallowed so a bad buffer does not escape the RTC
        // callback.
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData data) {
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


    private boolean isMedalViewShowing = false;

    /**
     * Each delayed hide checks for null, since the popup may never have been created when it runs.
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
     * Set whenever the local praise list changes.
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    /**
     * Marks the timeout so a late recognizer result is dropped, then shows medals without a result
     * entity.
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
            addLogToFile("onBeginOfSpeech");
            isStopRec = false;
            // The listener is removed before it is added, so repeated onBeginOfSpeech calls never
            // register the audio callback twice.
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
        }

        @Override
        public void onResult(ResultOnlineEntity resultEntity) {
            addLogToFile("ResultOnlineEntity Status=" + resultEntity.getStatus() + " ,aIRecTimeOut=" + aIRecTimeOut
                    + " ,resultEntity=" + resultEntity.getCurString());
            // A status 0 result counts only before checkAiRecTimeOut fires. After the timeout the
            // medals have already been shown with a null entity, so a late result is ignored here.
            if (!aIRecTimeOut && resultEntity.getStatus() == 0) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                // The recognizer is cancelled, released and nulled, so didCapturedAuidoData stops
                // forwarding audio from now on.
                if (mSpeechManager != null) {
                    mSpeechManager.cancel();
                    mSpeechManager.release();
                    mSpeechManager = null;
                }
                String curString = resultEntity.getCurString();
                if (!TextUtils.isEmpty(curString)) {
                    // If parsing fails, aiResult and aiText keep their earlier values and are
                    // still passed on below.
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
                        e.printStackTrace();
                    }
                } else {
                    aiResult = "";
                    aiText = "";
                }
                getMedalResultDate(aiResult);
            } else if (resultEntity.getStatus() == -100) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                getMedalResultDate(aiResult);
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
        }
    };

    private AtomicBoolean hasDestroy = new AtomicBoolean(false);
    private boolean selectSpeechVolume = false;
    boolean isFirstRecIrc = true;
    boolean isRequestDownStage = false;
    private boolean isFirstVideoOpen = false;

    /**
     * 翻牌控件回调
     */
    private FlipCardPager.FlipCardListener flipCardListener = new FlipCardPager.FlipCardListener() {
        // Destroys the card view, detaches it only if attached, and nulls it, so a repeated close
        // does nothing.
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
     * Runs on the Timer thread, not the main thread, so the report is posted to the main handler.
     */
    private TimerTask addTask = new TimerTask() {
        @Override
        public void run() {
            if (random == null) {
                random = new Random();
            }
            // nextInt(3) gives 0 to 2, so addNum is 1 to 3. For example, a base of 10 gives 11 to
            // 13 praises.
            int addNum = random.nextInt(3) + 1;//随机出1-3的数字
            myPraiseNum = getOrderSpeechPraiseNum(false) + addNum;
            if (orderSpeechPager != null) {
                orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
            }
            boolean isHave = false;
            // The list lock guards the lookup and update of this student's entry against other
            // users of localPraiseLabelList.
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
                    // Stored as int and later matched against myStuId by getStuId, so ids must fit
                    // in an int.
                    localPraiseLabelEntity.setStuId((int) myStuId);
                    localPraiseLabelEntity.setPraiseNum(addNum);
                    localPraiseLabelEntity.setLabels(addRandomLabel(3));
                    // The same entity object goes into both lists, so later increments made
                    // through the local list also show in praiseLabelList.
                    praiseLabelList.add(localPraiseLabelEntity);
                    localPraiseLabelList.add(localPraiseLabelEntity);
                    praiseListChange.set(true);
                }
            }
            // Once the flag is true, later ticks do not post reportPraiseTask again.
            if (!isReportPraise.get()) {
                isReportPraise.set(true);
                getMainHandler().post(reportPraiseTask);
            }
        }
    };

}
