package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.text.TextUtils;
import android.view.View;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the take-turns speech interaction for a 3v3 group class from incoming messages. All state
 * is read and written on the main handler, because every entry point posts there.
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {

    protected InteractiveOrderSpeechPager orderSpeechPager;
    boolean localInitTopic = false;
    boolean finishSpeeechClick = false;
    OSStatusEntity curentOSStatusEntity;
    OSStatusEntity myOSStatusEntity;
    OSStatusEntity lastMyOSStatusEntity;
    TipsPopupWindow tipsPopupWindow;
    AudioPermissionPopupWindow audioStatePopupWindow;
    private String interactId;
    private String tips;
    private String[] keyWords;
    private int interactStatus;
    private int speakingtime;
    String loadingUrl = "";
    boolean isShowAiRecResultView = false;
    boolean isCheckTimeOut = false;
    private int selectStuSource = 0;
    private int selectSpeechUid = 0;
    private int nextSpeechUpStuId = 0;
    private int preSpeechUid = 0;
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private boolean firstSpeechUp = false;
    private int localStatus = 0;
    private boolean isTakeTurns = false;
    private boolean moveTeacherHeader = false;
    private boolean showGroupSpeak = false;
    private boolean startAIRec = false;
    private boolean isCheckCloseAIRecResultView = false;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    private boolean isMedalViewShowing = false;
    private Timer addPraiseTimer;
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    private boolean selectSpeechVolume = false;
    int startSpeechStuId;
    int startSpeechStuSource;
    boolean isFirstRecIrc = true;

    /**
     * Runs on the main handler so that message parsing and the speech flow never interleave. A
     * missing or empty stuList leaves the current state unchanged and starts nothing.
     */
    public void parseSpeechTeamInfo(final String ircTypeKey, final JSONObject message) {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    addLogToFile("收到上下台消息 ircTypeKey=" + ircTypeKey + " ,message=" + message.toString());
                    // A "10162" message means the topic was not set up locally, so the welcome and
                    // tip steps run again for it.
                    if ("10162".equals(ircTypeKey)) {
                        localInitTopic = false;
                    }
                    String iId = message.optString("interactionId");
                    // Messages for another interaction are dropped. A message with no
                    // interactionId is still accepted.
                    if (!TextUtils.isEmpty(iId) && !iId.equals(interactId)) {
                        return;
                    }
                    speakingtime = message.optInt("speakTime");
                    interactStatus = message.optInt("interactStatus");
                    tips = message.optString("tips");
                    // Keywords are parsed only once per instance. Later messages never replace
                    // them, and an empty array leaves them null.
                    if (message.has("keyWords") && keyWords == null) {
                        JSONArray jsonArray = message.optJSONArray("keyWords");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            keyWords = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                keyWords[i] = jsonArray.optString(i);
                            }
                        }
                    }
                    // Only "request" messages carry praise labels. A non-empty list replaces both
                    // copies together, so the local list always starts equal to the received one.
                    if ("request".equals(ircTypeKey)) {
                        JSONArray praiseList = message.optJSONArray("praiseList");
                        if (praiseList != null && praiseList.length() > 0) {
                            praiseLabelList.clear();
                            for (int i = 0; i < praiseList.length(); i++) {
                                // get throws JSONException for a bad index; it is caught below
                                // together with the other JSON errors.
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
                    JSONArray jsonArray = message.optJSONArray("stuList");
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
        // The localStatus check means this branch runs once per switch to status 3. A repeated
        // status-3 message falls to the else branch, which only refreshes the entity fields, since
        // it acts only on status 1 or 2.
        if (interactStatus == 3 && localStatus != interactStatus) {//开始同时发言
            addLogToFile("startOrderSpeech 开始同时发言了");
            SpeechLogBridge.start(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
            showGroupSpeak = true;
            localStatus = interactStatus;
            if (startAIRec) {
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            }
            if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                isCheckCloseAIRecResultView = false;
                getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
            }
            loadingUrl = "";
            isShowAiRecResultView = false;
            long delayMillis = 0;
            // The current speaker is ended here only when the pager exists and the topic was not
            // set up locally. In that case the 6000 ms delay leaves room for the cut-to animation
            // before the pager is shown. Otherwise the runnable below runs at once.
            if (!localInitTopic && orderSpeechPager != null) {
                this.burySpeechLog(false);
                if (isMe(selectSpeechUid)) {
                    // The praise timers run only on the device of the speaker, so only that device
                    // cancels them.
                    if (addPraiseTimer != null) {
                        addPraiseTimer.cancel();
                        addPraiseTimer = null;
                    }
                    if (addTask != null) {
                        addTask.cancel();
                        addTask = null;
                    }
                }
                delayMillis = 6000;
                if (firstSpeechUp) {
                    firstSpeechUp = false;
                    isCheckTimeOut = false;
                    loadingUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3");
                    showCutToAnimation(false);
                }
                if (isMe(selectSpeechUid) && LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                    isShowAiRecResultView = true;
                }
                orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, -1, -1, interactStatus, startAIRec);
                // If the user already tapped finish, the down stage was reported then and is not
                // reported again.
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
            // The pager may be gone by the time this runs, so it is checked again.
            getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (orderSpeechPager != null) {
                        orderSpeechPager.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(loadingUrl)) {
                        closeCommonH5View(loadingUrl);
                    }
                    // When the AI result view is shown to this speaker, it takes the place of the
                    // tips pager.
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
                    // Only the first list received is logged for this user. A negative status
                    // means not chosen; status n means the (n+1)-th speaker.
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
            // Only statuses 1 and 2 move speakers up or down. Any other status just refreshes the
            // entities.
            if (interactStatus == 1 || interactStatus == 2) {
                localStatus = interactStatus;
                if (speechUpStuId > 0) {//上台
                    // A repeated message for the same speaker does not restart the flow. The flow
                    // runs only when the speaker changes or no pager exists yet.
                    if (speechUpStuId != selectSpeechUid || orderSpeechPager == null) {//上台变化了或者是第一次
                        // A "10162" round starts with empty praise labels.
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
        // The first speaker with source 1 builds the pager directly and plays the intro page, with
        // a 6000 ms timeout. The pager is forced visible after 2500 ms in case the intro did not
        // reveal it.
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
            // speechDown ends the log for the old speaker and zeroes selectSpeechUid, so it must
            // run before the new speaker's flow starts.
            speechDown(speechUpStuId);
            startSpeechUp(speechUpStuId, speechUpRole, false);
        }
    }

    /**
     * 记录发言方式
     */
    private void burySpeechLog(boolean isStart) {
        // Source 1 is an assigned speaker and source 2 a grab-mic speaker. Any other source logs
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
        // The id is kept because selectSpeechUid is cleared below. The video and audio state still
        // has to be reset for the speaker who left.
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
        // The pager is created here only when everyone is down (-1) and no pager exists yet.
        if (orderSpeechPager == null && speechUpStuId == -1) {
            createPager();
            addLogToFile("addView orderSpeechPager");
            moveTeacherHeader = true;
            setFrameVideoAndMessageVisible(false);
        }
        if (orderSpeechPager != null) {
            for (OSStatusEntity entity : speechUserStatuses) {
                if (entity != null) {
                    // The incoming speaker is skipped, because that speaker's praise view is
                    // handled by the speech-up flow.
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
        selectSpeechUid = 0;
        selectSpeechVolume = false;
        // 0 means no speaker was on stage, so there is no view to reset.
        if (selectRollUid > 0) {
            initVideoState(selectRollUid);
            initAudioState(selectRollUid);
        }
        // Reset so that the next speaker's down stage gets reported.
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
        // Example: not set up locally with speaker uid 5 gives tips at 0, welcome at 2000 and
        // countdown at 4000 ms. If the topic was set up locally, there are no tips or welcome, and
        // the countdown comes at 2000 ms.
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
        // The 3000 ms gap applies only when switching from a different earlier speaker on an
        // existing pager, and not on a refresh. A first speaker, the same speaker, or a refresh
        // starts at once.
        final long delayStartTime = (orderSpeechPager == null || preSpeechUid <= 0 || preSpeechUid == stuId || isRefresh) ? 0 : 3000;
        // If this user was the previous speaker with AI recognition running, control passes to the
        // AI result check with the new speaker's id and source, and nothing is scheduled here.
        // startSpeechStuId and startSpeechStuSource are already stored for that path.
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
                // Example: not set up locally with stuId 5 gives welcome at once and countdown
                // 2000 ms later. If the topic was set up locally, the countdown starts with no
                // welcome.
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
}
