package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.text.TextUtils;
import android.view.View;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.listener.ViewModelListenerAdapter;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechTopicPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.quality4b3class.GroupClassFrameRtcObserver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONObject;

/**
 * 执行 抢麦 and 按序发言 的逻辑
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    /* 按学号  抢麦  其他值 */
    private int selectStuSource = 0;
    /**
     * 0 means no one is selected; speechDown resets it to 0.
     */
    private int selectSpeechUid = 0;
    private int preSpeechUid = 0;
    private int grabFailGold;
    /**
     * Millisecond timestamp of when speaking started; 0 means not set.
     */
    private long speakVoiceTime = 0;
    private int myVoiceTime = 0;
    protected String interactId;
    protected JSONObject downStageData;
    /* 抢麦学号或者按学号发言 */
    private List<Integer> grabStuList = new ArrayList<>();
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    private ViewModelListenerAdapter listener;
    private String topic;
    boolean localInitTopic = false;
    /* 是否第一次上台发言 */
    private boolean firstSpeechUp = false;
    private String aiResult;
    private int localStatus = 0;
    /* 准备了再点击完毕 */
    boolean finishSpeeechClick = false;
    private boolean moveTeacherHeader = false;
    private boolean supportPK;
    private int interactStatus;
    private int speakingtime;
    private int supportAI;
    private int isSpeechStartUrlLoad = 0;
    protected int grabVersion = 0;
    protected boolean isTakeTurns = false;
    protected boolean hasDownStageData = false;
    private boolean selectSpeechVolume = false;
    boolean isShowAiRecResultView = false;
    long speakTime = 0;
    private boolean startAIRec = false;
    private boolean noticeResultViewClose = false;
    private boolean isCheckCloseAIRecResultView = false;
    private Timer addPraiseTimer;
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    TipsPopupWindow tipsPopupWindow;
    protected OrderSpeechPager orderSpeechPager;
    OrderSpeechTopicPager orderSpeechTopicPager;
    OSStatusEntity myOSStatusEntity;
    int startSpeechStuId;
    int startSpeechStuSource;
    AudioPermissionPopupWindow audioStatePopupWindow;
    private OrderSpeechBll<T, V>.CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    protected BaseLivePluginDriver pluginDriver;

    private void enterTopicLogic() {
        if (!localInitTopic && !isShowAiRecResultView) {
            // All audio stays muted while the topic sound plays. The unmute at the end of the
            // delayed task runs even when this mute was skipped.
            GroupClassActionBridge.muteAll(getClass(), true);
            playVoice(R.raw.livebusiness_orderspeech_topic, 1.0F, false);
        }
        getMainHandler().postDelayed(new Runnable() {
            public void run() {
                if (!TextUtils.isEmpty(topic)) {
                    // The topic pager appears 4200 ms after this callback when the topic sound was
                    // just played, which is 8200 ms after entry. It waits 3500 ms while the AI
                    // result view is showing, and appears at once otherwise.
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
                        // speakTime of -1 means the speak log was already written. Together with
                        // remove, it blocks any further counting before the posted removal runs.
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
                                    // Removal is posted to the main handler instead of being done
                                    // inside the volume callback.
                                    getMainHandler().post(new Runnable() {
                                        public void run() {
                                            GroupClassFrameRtcObserver.remove(listener);
                                        }
                                    });
                                }
                            } else {
                                // A silent sample resets the streak, so the 2 seconds must be
                                // continuous nonzero volume.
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

    private void speechEvaluate(int stuId, int source) {
        if (isMe(stuId)) {
            // Whole seconds since speakVoiceTime, or 0 when it was never set. For example, 12500
            // ms elapsed gives 12.
            myVoiceTime = (int) (speakVoiceTime > 0 ? (System.currentTimeMillis() - speakVoiceTime) / 1000 : 0);
            // Non-positive results and results of 1000 seconds or more are stored as 0.
            if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                myVoiceTime = 0;
            }
            addLogToFile("myVoiceTime = " + myVoiceTime + " ,speakVoiceTime = " + speakVoiceTime);
        }
        // The pager is built on demand when evaluation starts before any speech pager exists.
        if (orderSpeechPager == null) {
            initSpeechPager(stuId, source, true);
            orderSpeechPager.addSurfaceTextureView(interactStatus,  true);
        }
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
            // myOSStatusEntity is read without a check, so it must be set before evaluation or
            // speech down runs.
            orderSpeechPager.showSpeechEvaluateView(selectSpeechUid, myOSStatusEntity.getStatus(), interactStatus, speakingtime);
            // Labels are fetched only while the map is empty; existing entries are replayed into
            // the pager.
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
                // Only students with at least one praise are pushed to the team view, and the
                // current speaker's count also updates the speaker view.
                if (statusEntity != null && statusEntity.getPraiseNum() > 0) {
                    orderSpeechPager.updateTeamViewPraise(statusEntity.getStuId(), statusEntity.getPraiseNum());
                    if (statusEntity.getStuId() == selectSpeechUid) {
                        orderSpeechPager.updateSpeechUserReceivePraise(statusEntity.getPraiseNum());
                    }
                }
            }
        }
    }

    private void speechUp(int stuId, int source) {
        addLogToFile("speechUp");
        // Only the first speech-up with source 1 plays the entry animation and shows the pager
        // after 2000 ms. Every other case takes the previous speaker down first.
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
        // Source 1 logs order time and source 2 logs grab time. Any other source logs nothing.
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
            // The speaker's praise tasks stop here with isReportPraise set to true. speechEvaluate
            // sets it to false instead.
            isReportPraise.set(true);
            praiseListChange.set(false);
            getMainHandler().removeCallbacks(reportPraiseTask);
        }

        // A speechState of -1 with no pager builds the pager in the live video region and moves
        // the teacher header into it.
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
        // If finish was not clicked, the down stage is reported now. Otherwise the stored
        // down-stage data decides the result view.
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
                // The literal text "null" is treated the same as a missing panel.
                if (TextUtils.isEmpty(panel) || "null".equals(panel)) {
                    noResultViewShowMedal();
                } else {
                    addLogToFile("panel is not null :" + panel);
                    if (supportPK) {
                        ResultViewBridge.onResultData(this.getClass(), 400, this.downStageData.toString(), false, false, false, interactId, false);
                    }
                }
            } else {
                // The down-stage flag was set but no data is present, so only a flag is recorded
                // for closing the result view.
                noticeResultViewClose = true;
            }
            if (startAIRec) {
                getMedalResultDate(aiResult);
            }
        }
        // Per-speaker state is cleared only after the report above, which still reads the old
        // selectSpeechUid.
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

    private void startShowSpeechPagerFlowpath() {
        if (isSpeechStartUrlLoad == 1) {
            OrderSpeechLog.coreBusLog(mDLLogger, "4", interactId, "", "1");
        }
        // Unlike startSpeechUp, the welcome delay here needs a selected speaker (id > 0), not just
        // id >= 0.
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

    private void startSpeechUp(int stuId, int source, boolean eventUp) {
        addLogToFile("startSpeechUp------开始进入流程了");
        startSpeechStuId = stuId;
        startSpeechStuSource = source;
        long delayTime = 0;
        // Switching from a different previous speaker waits 3000 ms, unless the change came from
        // an event.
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
        // Any nonzero grabVersion stops here unless localStatus is 1. Only grabVersion 1 with
        // localStatus 2 shows the grab result; other combinations do nothing.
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
                // A stuId of 0 still adds the 2000 ms welcome delay; only negative ids skip it.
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
                if (!localInitTopic) {
                    orderSpeechPager.showGraspMicResultView(stuId, grabStuList, grabFailGold, true);
                    delayTime += 7000;

                    if (!isMe(stuId) && containsId(grabStuList, getMyStuId()) && grabFailGold > 0) {
                        AchievementEntity entity = new AchievementEntity(grabFailGold);
                        AchieveEventBridge.achieveUpdate(this.getClass(), 400, entity);
                    }
                    // The 5000 ms surface attach comes before the 7000 ms result display ends, so
                    // the video is ready when the follow-up task runs.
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

    private void checkCloseAIRecResultView(int stuId, int source) {
        // The delay is 8000 ms, or 11000 ms for grabVersion 1 with localStatus 2 and both PK and
        // AI on.
        long delayTime = 8000L;
        // One runnable is reused, so the latest stuId and source overwrite earlier ones.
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

}
