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

/**
 * The base class is always bound to GroupClassUserRtcStatus and Student1v6View, whatever T and V
 * are.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {

    private static final String TAG = "inOrder";

    private int supportAI;

    protected LiveSoundPool liveSoundPool;
    private LiveSoundPool.SoundPlayTask soundGoldPlayTask;


    private SpeechOnlineParamEntity paramOnline;
    private XesLocalSpeechRecProvider mSpeechManager;
    private File dir;

    private SoundPoolHelper soundPoolHelper;
    private int internalServerMS = 2000;
    private int selectStuSource = 0;
    private int selectSpeechUid = 0;
    private Random random;
    private String tips;
    private int roundNum = 0;
    private int preSpeechUid = 0;
    protected JSONObject downStageData;
    private TipsEntity tipsMap;
    private String aiText;
    private int goldNum;
    private int extraGoldNum;
    private int grabFailGold;
    private int speakingtime;
    private String[] keyWords;
    private int nextSpeechUpStuId = 0;
    private List<Integer> broadcastIrcUsers = new ArrayList<>();
    private String topic;

    private Timer addPraiseTimer;
    private boolean hasStartTimer;
    private int interactStatus;
    private ViewModelListenerAdapter listener;
    protected boolean distributeCard = false;
    protected boolean isShowResultH5View = false;
    protected int isPlayback = 0;
    protected int grabVersion = 0;
    protected boolean isTakeTurns = false;


    protected OrderSpeechPager orderSpeechPager;
    OrderSpeechTopicPager orderSpeechTopicPager;
    OrderSpeechTipsPager orderSpeechTipsView;
    FlipCardPager flipCardPager;
    private JSONObject feedbackInfo;
    TipsPopupWindow tipsPopupWindow;
    AudioPermissionPopupWindow audioStatePopupWindow;

    private long speakVoiceTime = 0;
    /**
     * 用户持续发言时长
     */
    private int myVoiceTime = 0;
    private String resultUrl;

    private boolean isOpenVoice = true;
    OSStatusEntity myOSStatusEntity;
    OSStatusEntity curentOSStatusEntity;
    OSStatusEntity lastMyOSStatusEntity;//上一次自己的状态
    //是否存在后置的数据
    protected boolean hasDownStageData = false;

    //已经上台发言过
    private boolean hadSpokenOnStage;


    private GroupClassUserRtcStatus lastUserRtcStatus;

    private List<Integer> grabStuList = new ArrayList<>(); // 排麦列表
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();//所有的真实用户

    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private Map<String, List<Integer>> pariseMap = new HashMap<>();
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    protected String interactId;

    boolean localInitTopic = false;
    // 话题、同学们是否上台 状态
    private boolean orderSpeechStatus = false;
    //第一个同学上台
    private boolean firstSpeechUp = false;
    /**
     * 话题推流位移标识
     */
    private boolean speechPagerTran = false;
    private int localStatus = 0;
    //举手的id和source
    int startSpeechStuId;
    int startSpeechStuSource;
    private boolean hasJoinRoom = false;
    //点赞次数
    private int myPraiseNum = 0;

    //下台
    boolean finishSpeeechClick = false;
    //后置数据 后置移动
    private boolean moveTeacherHeader = false;
    private boolean showGroupSpeak = false;
    private int cameraCloseTimes = 0;
    /**
     * 首次上台标记
     */
    private boolean isFirstShowSpeechUp = false;

    private boolean isFirstOrderSpeechUp = false;

    private boolean hasShowResultPager = false;

    private int isSpeechStartUrlLoad = 0;


    private boolean isOpenOrderSpeech = false;
    private int multOnStageFlag = 0;
    private AIRecResultEntity mAiRecResultEntity;

    private String aiResult = null;

    AiRecMedalTipsPager aiRecMedalTipsPager;

    private Observer<PluginEventData> commonH5Observer = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if ("commonH5_destroy".equals(data.getOperation())) {
                String closePageUrl = data.optString("commonH5_destroy_url", "");
                // The closed page is matched against configured URLs. approachUrl continues the
                // speech flow, and personalityFeedback refreshes the medal.
                if (LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl").
                        equals(closePageUrl)) {
                    // When isCheckTimeOut is false the timeout has already fired and started the
                    // speech flow, so returning here keeps the flow from starting a second time.
                    if (isCheckTimeOut == false) {
                        return;
                    }
                    // The page closed before the timeout, so the pending runnable is removed;
                    // otherwise it would start the flow again and try to close the page.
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
                    // The frame medal is pushed only when localStatus is 3; the pager icon above
                    // does not depend on it.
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
                    // hasShowResultPager makes the "19" log be written at most once, even if the
                    // end page finishes loading again.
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
                    // If "time" is missing, optInt gives 0 and the refresh is posted with no
                    // delay.
                    int delayTime = jsonObject.optInt("time");
                    getMainHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pager and group info are checked again when the task runs,
                            // because they can change during the delay.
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
            if ("player_open_success".equals(operation)) {
                // The refresh goes through the main handler, so it runs after this callback
                // returns.
                getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // While showGroupSpeak is true the teacher view is left alone.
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
            // Teacher header changes are skipped while showGroupSpeak is true.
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
            if ("result_close".equals(pluginEventData.getOperation())) {
                boolean isResultViewClose = pluginEventData.optBoolean("close", false);
                String resultInteractId = pluginEventData.optString("interactId", "");
                // Close events from other interactions are ignored. The event must carry
                // close=true and a non-empty interactId equal to this one.
                if (isResultViewClose && !TextUtils.isEmpty(resultInteractId) && resultInteractId.equals(interactId)) {
                    addLogToFile("resultViewCloseObserver --> result_close");
                    // This records that the result view closed, even on the paths below that
                    // return or wait.
                    noticeResultViewClose = true;
                    // In AI mode, medals are shown only once the AI result has arrived; otherwise
                    // this event shows nothing.
                    if (supportAI == 1) {
                        if (aiRecResultCallback) {
                            showMedalViews(mAiRecResultEntity, myVoiceTime);
                        }
                    } else {
                        // When localStatus is 3, nothing further happens after the close is
                        // recorded.
                        if (localStatus == 3) {
                            return;
                        }
                        // The pending close check is cancelled first so it cannot act after the
                        // speech has already been started here.
                        if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                            isCheckCloseAIRecResultView = false;
                            getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                        }
                        // Uses the id and source saved when the hand was raised.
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
                    // Each value is applied only when it is non-empty. The icon is updated before
                    // it is shown, and the medal URL is handled separately.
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

            // Reacts only while this user is the current speaker; other users' mute events produce
            // no toast.
            if (curentOSStatusEntity != null && isMe(curentOSStatusEntity.getStuId())) {
                int type = pluginEventData.getInt("type");
                boolean isMute = pluginEventData.getBoolean("mute");
                // The toast appears only when type is 2 and mute is true.
                if (2 == type && isMute) {
                    XesToastUtils.showToast("\u7ec4\u5458\u542c\u4e0d\u5230\u53d1\u8a00\uff0c\u8bf7\u6253\u5f00\u9ea6\u514b\u98ce");
                }
            }
        }
    };

    /**
     * Fallback for when the approach page does not close in time. It starts the speech flow itself
     * and then closes the page at url, so setUrl must be called before the runnable is posted.
     */
    private class TimeOutRunnable implements Runnable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // The flag is cleared before the page is closed, so a commonH5_destroy event for this
            // page returns early in commonH5Observer instead of starting the flow again.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    TimeOutRunnable timeOutRunnable;
    private boolean selectSpeechVolume = false;
    boolean isShowAiRecResultView = false;
    boolean isFirstRecIrc = true;
    boolean isClickGraspMIc = false;
    long speakTime = 0;
    boolean isCheckTimeOut = false;
    private boolean isFirstVideoOpen = false;
    private boolean startAIRec = false;
    private boolean aIRecTimeOut = false;
    private boolean isStopRec = false;
    private boolean noticeResultViewClose = false;
    private boolean aiRecResultCallback = false;
    private boolean isCheckCloseAIRecResultView = false;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;

    /**
     * Capture callback that feeds recorded audio to the recognizer. isStopRec takes priority over
     * startAIRec, and nothing is sent while mSpeechManager is null.
     */
    private RTCEngine.IRTCMediaAudioProcess irtcMediaAudioProcess = new RTCEngine.IRTCMediaAudioProcess() {
        @Override
        public void didCapturedAuidoData(RTCEngine.RTCAudioData rtcAudioData) {
            // Any exception is printed and dropped, so one bad frame does not escape the capture
            // callback.
            try {
                if (isStopRec) {
                    return;
                }
                if (startAIRec && mSpeechManager != null) {
                    // Only bufferLength bytes are passed, so any unused tail of the buffer is not
                    // sent.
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


}
