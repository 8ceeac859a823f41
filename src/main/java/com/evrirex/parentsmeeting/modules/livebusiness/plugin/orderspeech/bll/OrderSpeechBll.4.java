package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;

import android.text.TextUtils;

import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.entity.GetOrderSpeechInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.rollspeech.entity.RollSpeechGroupsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controls order and turn speech in group class: it requests the initial state, parses stage
 * messages and moves students on and off stage.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    protected OrderSpeechHttp orderSpeechHttp;
    protected String interactId;
    /**
     * 上一个上下台的ID
     */
    private int selectSpeechUid = 0;
    /**
     * 下一个上台的同学
     */
    private int nextSpeechUpStuId = 0;
    /**
     * 记录上台的用户id
     */
    private int preSpeechUid = 0;

    /**
     * 最后一次的第一次上台发言
     */
    OSStatusEntity lastMyOSStatusEntity;
    /**
     * 最新的一次发言信息
     */
    OSStatusEntity myOSStatusEntity;
    /**
     * 当前上台的
     */
    OSStatusEntity curentOSStatusEntity;

    protected OrderSpeechPager orderSpeechPager;
    private String aiResult;

    private Timer addPraiseTimer;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    protected JSONObject downStageData;
    private int grabFailGold;
    private int interactStatus;
    private String[] keyWords;
    private int speakingtime;
    private String tips;
    private TipsEntity tipsMap;
    private String topic;
    protected boolean hasDownStageData = false;
    private List<Integer> grabStuList = new ArrayList<>();
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private Map<String, List<Integer>> labelMap = new HashMap<>();
    boolean localInitTopic = false;
    private boolean firstSpeechUp = false;
    private int localStatus = 0;
    boolean finishSpeeechClick = false;
    private boolean showGroupSpeak = false;
    protected boolean isTakeTurns = false;
    boolean isShowAiRecResultView = false;
    boolean isFirstRecIrc = true;
    boolean isClickGraspMIc = false;
    private boolean startAIRec = false;
    private boolean noticeResultViewClose = false;
    private boolean isCheckCloseAIRecResultView = false;
    private int supportAI;
    private boolean supportPK;

    /**
     * Fetches the current order-speech state. The result is used only for a local start that the
     * server reports as not pushed, and it is fed through parseSpeechTeamInfo with key "request".
     */
    public void requestOrderSpeechInfo(String interactId, boolean localInitTopic) {
        GetOrderSpeechInfoParams speechInfoParams = getSpeechInfoParams(interactId, localInitTopic);
        orderSpeechHttp.getOrderSpeechInfo(speechInfoParams, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                JSONObject jsonObject = new JSONObject(responseEntity.getJsonObject().toString());
                // isPush defaults to true when absent. So the response is parsed only when the
                // caller asked for a local start and the server explicitly returns isPush false.
                // topic is stored in every case.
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

    public void getOrderSpeechInfo(String interactId, boolean localInitTopic) {
        // A local start requests at once. Otherwise the request is sent 1500 ms later.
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


    public GetOrderSpeechInfoParams getSpeechInfoParams(String interactionId, boolean recover) {
        GetOrderSpeechInfoParams params = new GetOrderSpeechInfoParams();
        // Any exception stops filling the remaining fields, but the params are still returned with
        // whatever was set before it. A non-numeric stuCouId ends filling there.
        try {
            params.setPlanId(XesConvertUtils.tryParseInt(mDataStorage.getPlanInfo().getId(), 0));
            params.setClassId(mDataStorage.getCourseInfo().getClassId());
            params.setCourseId(mDataStorage.getCourseInfo().getCourseId());
            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            params.setStuCouId(TextUtils.isEmpty(stuCouId) ? 0 : Integer.valueOf(stuCouId).intValue());
            params.setRecover(recover);
            params.setBizId(mDataStorage.getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mDataStorage.getUserInfo().getId(), 0));
            // isTakeTurns selects the speakType sent to the server.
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
            // Each member's RTC status decides the camera, mic and online values reported to the
            // server.
            GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(groupMemDetails.getStuId());
            if (userRtcStatus.isRobot()) {
                break;
            }
            if (!userRtcStatus.hasCamera()) {
                speechStatusBean.setCameraStatus(2);
            } else {
                // Status 3 is given only to the own student whose video state is 0. Everyone else
                // with a camera gets 1.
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
            // The own student is always reported online, whatever its RTC join state.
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
     * Handles both the request response and push messages. It stores the speech settings and
     * lists, then decides who is on stage when a student list is present.
     */
    public void parseSpeechTeamInfo(String ircTypeKey, JSONObject messageBody) {
        // Parsing is posted to the main handler, so field updates and view calls run on the main
        // thread in arrival order.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    addLogToFile("收到上下台消息 ircTypeKey=" + ircTypeKey + " ,message=" + messageBody.toString());

                    // After either of these keys the topic no longer counts as locally started.
                    // This enables the finish and report path in startOrderSpeech, which is
                    // guarded by !localInitTopic.
                    if ("10162".equals(ircTypeKey) || "10180".equals(ircTypeKey)) {
                        localInitTopic = false;
                    }

                    // Messages for another interaction are dropped. A message without
                    // interactionId is always accepted.
                    String interact = messageBody.optString("interactionId");
                    if (!TextUtils.isEmpty(interact)) {
                        if (!interact.equals(interactId)) {
                            return;
                        }
                    }


                    speakingtime = messageBody.optInt("speakTime");
                    interactStatus = messageBody.optInt("interactStatus");

                    grabFailGold = messageBody.optInt("grabFailGold");

                    // interactStatusV2 replaces interactStatus only when it is positive. When it
                    // is 0 or absent, the older field's value stays.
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
                    // keyWords is filled once. After it is non-null, later messages cannot replace
                    // it. An empty array leaves it null, so a later message can still set it.
                    if (messageBody.has("keyWords") && keyWords == null) {
                        JSONArray keyWordsJsonArray = messageBody.optJSONArray("keyWords");
                        if (keyWordsJsonArray != null && keyWordsJsonArray.length() > 0) {
                            keyWords = new String[keyWordsJsonArray.length()];
                            for (int i = 0; i < keyWordsJsonArray.length(); i++) {
                                keyWords[i] = keyWordsJsonArray.optString(i);
                            }
                        }
                    }

                    // Praise labels are taken only from the request response or key "10180". A
                    // missing or empty array keeps the previous lists. Every write to
                    // localPraiseLabelList here holds its monitor.
                    if (messageBody.has("praiseList") && ("request".equals(ircTypeKey) || "10180".equals(ircTypeKey))) {
                        JSONArray jsonArray = messageBody.optJSONArray("praiseList");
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
                    // A missing or empty grabStuList keeps the previous list. Entries must be JSON
                    // integers, because the cast does not convert strings.
                    JSONArray grabStuJsonArray = messageBody.optJSONArray("grabStuList");
                    if (grabStuJsonArray != null && grabStuJsonArray.length() > 0) {
                        grabStuList.clear();
                        for (int i = 0; i < grabStuJsonArray.length(); i++) {
                            int stuId = (int) grabStuJsonArray.get(i);
                            grabStuList.add(stuId);
                        }

                    }

                    // startOrderSpeech runs only when stuList is non-empty. Otherwise the message
                    // only updates the stored fields.
                    JSONArray stuJsonArray = messageBody.optJSONArray("stuList");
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
        // The simultaneous-speech branch runs once per switch into status 3, because localStatus
        // is set to 3 just below. Repeated status-3 messages fall to the else branch, where no
        // case matches, so they only reset the current, next and own speaker fields.
        if ((3 == interactStatus && localStatus != interactStatus)) {
            addLogToFile("startOrderSpeech 开始同时发言了");
            if (localInitTopic) {
                snoFirstSpeechUp(1);
            }
            showGroupSpeak = true;
            localStatus = interactStatus;
            // The audio listener was added only when AI recognition started, so it is removed only
            // in that case.
            if (startAIRec) {
                //注销录音监听
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            }

            //清除AI多种报告状态
            if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                isCheckCloseAIRecResultView = false;
                getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
            }

            long hidePraiseDelay = 0;
            isShowAiRecResultView = false;
            // Everything up to finishSpeeechClick = false below is skipped for a locally started
            // topic or when no pager exists.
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
                // The pager is hidden 3000 ms later so the finish state set on it just below stays
                // visible. When the topic was started locally or there is no pager, the delay
                // stays 0.
                hidePraiseDelay = 3000;
                orderSpeechPager.finishSpeechUpdateView(selectSpeechUid, -1, -1, interactStatus, startAIRec, supportPK);
                if (isMe(selectSpeechUid) && supportAI == 1) {
                    isShowAiRecResultView = true;
                }
                // If the finish button was not clicked, the down-stage report is sent here. If it
                // was clicked, the stored down-stage data is used instead. An empty panel or the
                // literal string "null" shows medals without a result view. Missing data only sets
                // noticeResultViewClose.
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
                // Reset so the next finish counts as not clicked.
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
            if (TextUtils.equals(ircTypeKey, "10162")) {
                //结束语音识别界面
                if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                    isCheckCloseAIRecResultView = false;
                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                    // The speaker now on stage is treated as already selected, so a following
                    // message naming them again is ignored below.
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
            // Status 0 marks the current speaker and status 1 the next one. If several entries
            // have status 0, the last one wins. A negative status means not selected, and status +
            // 1 is the queue position: status 2 is logged as the third speaker.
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
                    // Own selection is logged only for the first message that contains this
                    // student.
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
                    // No entry has status 0, so nobody is on stage and the current speaker is
                    // taken down.
                    if (speechUpStuId <= 0) {
                        labelMap.clear();
                        // Labels are cleared only for key "10162". For other keys the previous
                        // labels stay.
                        if ("10162".equals(ircTypeKey)) {
                            // 增加用户标签，收到别人上台标签则清除
                            praiseLabelList.clear();
                            synchronized (localPraiseLabelList) {
                                localPraiseLabelList.clear();
                            }
                        }
                        speechDown(-1);

                    } else {
                        // A repeated message naming the speaker already in selectSpeechUid is
                        // ignored while a pager exists. speechUp is not run again, and labelMap
                        // and the praise lists are kept.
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
                case 4: {
                    // Evaluation runs once per switch into status 4. Repeated status-4 messages
                    // are ignored.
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
}
