package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.TipsEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the order-speech flow. It sets up the speaker pager, reports a student leaving the stage,
 * and then shows the PK panel or falls back to medals.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {

    protected String interactId;
    protected JSONObject downStageData;
    private String tips;
    private TipsEntity tipsMap;
    private int interactStatus;
    protected OrderSpeechPager orderSpeechPager;

    /**
     * 选手的frameid（抢到发言权的人）
     */
    private int selectStuSource = 0;
    /**
     * 下台通知时选手的id
     */
    private int selectSpeechUid = 0;

    /**
     * 抢答 开场的接口下台后的第一次发言人
     */
    private int nextSpeechUpStuId = 0;

    /** 前一个发布发言者 */
    private int preSpeechUid = 0;
    protected int isPlayback = 0;

    /**
     * 抢答时说话计时
     */
    private long speakVoiceTime = 0;
    private int myVoiceTime = 0;
    protected boolean hasDownStageData = false;
    private boolean hadSpokenOnStage;

    private List<Integer> grabStuList = new ArrayList<>();
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    boolean localInitTopic = false;
    private int localStatus = 0;
    boolean finishSpeeechClick = false;
    private boolean moveTeacherHeader = false;
    private int cameraCloseTimes = 0;
    /**
     * v1 普通抢,v2 举手抢
     */
    protected int grabVersion = 0;
    protected boolean isTakeTurns = false;
    /**
     * 打开关闭声音，用于判断声音的时长
     */
    private boolean selectSpeechVolume = false;
    /** 上台选手的id是否超时 */
    boolean isCheckTimeOut = false;

    /**
     * 打开摄像头是不是第一次，
     */
    private boolean isFirstVideoOpen = false;
    private boolean startAIRec = false;
    private boolean isStopRec = false;
    /**
     * 是否已通知result view 关闭
     */
    private boolean noticeResultViewClose = false;
    /**
     * AIRec回调
     */
    private boolean aiRecResultCallback = false;
    /**
     * 是否触发成绩单退出
     */
    private boolean isCheckCloseAIRecResultView = false;
    private OrderSpeechBll<T, V>.CheckCloseAIRecRunnable checkCloseAIRecRunnable;

    protected BaseLivePluginDriver pluginDriver;
    // 语音识别管理类
    private XesLocalSpeechRecProvider mSpeechManager;
    private AIRecResultEntity mAiRecResultEntity;
    protected OrderSpeechHttp orderSpeechHttp;
    private int extraGoldNum;
    // 是否支持pk
    private boolean supportPK;
    // 是否支持ai打标
    private int supportAI;

    OSStatusEntity lastMyOSStatusEntity;
    int startSpeechStuId;
    int startSpeechStuSource;

    private void addSurfaceViewAndStartPraiseTask(boolean showWinTop) {
        // The first-speech-up log uses the speaker's frame source before the speaker's video is
        // attached and the praise task starts.
        if (showWinTop) {
            snoFirstSpeechUp(selectStuSource);
        }
        GroupClassUserRtcStatus stu = getUserRtcStatus(selectSpeechUid);
        orderSpeechPager.setUserRtcStatus(stu);

        orderSpeechPager.addSurfaceTextureView(interactStatus, true);
        setSpeechTimeAndStartPraiseTask();
    }

    private void reportSpeechDownStage(int stuId, int engineType, HttpCallBack httpCallBack, boolean notice) {
        // Only the student leaving the stage reports. For any other stuId, nothing at all happens.
        if (isMe(stuId)) {
            if (startAIRec) {
                if (mSpeechManager != null) {
                    addLogToFile("SpeechManager.stop()--------");
                    isStopRec = true;
                    // isStopRec is set and the 5 s recognition timeout is armed before the audio
                    // listener is removed and recognition stops. This way a result that never
                    // arrives is still handled.
                    getMainHandler().postDelayed(checkAiRecTimeOut, 5 * 1000);
                    mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                    mSpeechManager.stop();
                }
            }
            int praiseNum = getOrderSpeechPraiseNum(false);
            if (myVoiceTime == 0 && speakVoiceTime > 0) {
                // Speaking time in whole seconds since speakVoiceTime, computed only once per
                // stage; for example, a start 12,500 ms ago gives 12. Results outside 1 to 999 are
                // reported as 0.
                myVoiceTime = speakVoiceTime > 0 ? (int) ((System.currentTimeMillis() - speakVoiceTime) / 1000) : 0;
                if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                    myVoiceTime = 0;
                }
            }
            // pkId is 0 when no shared group data is present.
            int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
            if (lastMyOSStatusEntity != null) {
                // The step-down log is written only if a status entity for this user is known.
                OrderSpeechLog.sno100_4(mDLLogger, interactId, lastMyOSStatusEntity.getSource(), myVoiceTime, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
            }
            JSONArray labels = null;
            if (localPraiseLabelList != null) {
                // The labels are copied into a JSON array under the same lock that the success
                // path uses to clear them, so the request carries a snapshot that later clearing
                // cannot change.
                synchronized (localPraiseLabelList) {
                    labels = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                }
            }
            // The server gets 1 when extra gold can be earned and 2 otherwise.
            int clientPointAllowed = canGetExtraGold() ? 1 : 2;
            orderSpeechHttp.speechDownStage(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, myVoiceTime, praiseNum, clientPointAllowed, labels, notice, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                    if (httpCallBack != null) {
                        httpCallBack.onPmSuccess(responseEntity);
                    }
                    // After a finish-speech click the response is only stored for later use, and
                    // failures and errors return quietly, so no result view or medal is shown from
                    // here.
                    if (finishSpeeechClick) {
                        hasDownStageData = true;
                        downStageData = (JSONObject) responseEntity.getJsonObject();
                    } else {
                        // Praise labels are cleared only after a successful report outside the
                        // finish-click path, so the next stage starts with empty lists.
                        praiseLabelList.clear();
                        synchronized (localPraiseLabelList) {
                            localPraiseLabelList.clear();
                        }
                        if (responseEntity.getJsonObject() != null) {
                            JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                            int gold = 0;
                            String panel = "";
                            try {
                                // The panel is read before the gold. If "golds" is missing or
                                // empty, notifyGoldUpdate throws, gold stays 0, and the panel
                                // branch below still runs.
                                panel = jsonObject.optString("panel");
                                gold = notifyGoldUpdate(jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                                addLogToFile("panel is null");
                            }
                            // A JSON null panel comes back from optString as the text "null", so
                            // that text counts as no panel.
                            if (!TextUtils.isEmpty(panel) && !"null".equals(panel)) {
                                addLogToFile("panel is not null :" + panel);
                                // If a panel is present but PK is not supported, nothing is shown
                                // and the medal fallback is not used.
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
                        // The extra gold is added on the client before the achievement update, so
                        // the shown total includes it.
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

    private void noResultViewShowMedal() {
        // pk结果界面关闭或者没有展示，获奖展示
        addLogToFile("noResultViewShowMedal");
        noticeResultViewClose = true;
        // The 2500 ms delay applies only when PK or AI labelling is on. Otherwise only the
        // noticeResultViewClose flag changes.
        if (supportPK || supportAI == 1) {
            getMainHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // With AI labelling, medals appear only if recognition was started and its
                    // result has already arrived. Otherwise this tick does nothing.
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
                    // The list is meant to hold everyone except this user, so the first entry
                    // equal to this user's own is removed.
                    if (studentNovList.contains(students)) {
                        studentNovList.remove(students);
                    }
                    orderSpeechPager.setShowCutToView(true, students, studentNovList);
                }
            }
        } else {
            // The H5 transition runs only when the topic is not initialised locally and an
            // approachUrl is configured. Otherwise the method returns without showing anything.
            if (!localInitTopic) {
                String approachUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl");
                if (TextUtils.isEmpty(approachUrl)) {
                    return;
                }
                addLogToFile("showH5------");
                List<GroupHonorStudent> groupHonorStudents = new ArrayList<>();
                // Group info is fetched on demand. If it is still missing, the H5 page receives an
                // empty stuList.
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
                    // The extra gold tip is flagged only for a positive extraGoldNum.
                    responseJson.put("showExtraGoldTip", extraGoldNum > 0);
                    // In take-turns mode, the route fragment is swapped. For example,
                    // "page#/approach" becomes "page#/orderSpeakStart".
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
        // The native transition waits a fixed 3000 ms and then continues the pager flow, provided
        // the pager exists.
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
            // One TimeOutRunnable is reused, and each call replaces its URL with the latest
            // timeOutUrl.
            if (timeOutRunnable == null) {
                timeOutRunnable = new TimeOutRunnable();
            }
            timeOutRunnable.setUrl(timeOutUrl);
            // isCheckTimeOut stays true from posting until the runnable fires.
            isCheckTimeOut = true;
            getMainHandler().postDelayed(timeOutRunnable, timeOutTime);
        }
    }

    OrderSpeechBll<T, V>.TimeOutRunnable timeOutRunnable;

    private class TimeOutRunnable implements Runnable {

        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // When the H5 transition times out, the flag is cleared, the pager flow continues and
            // that H5 view is closed.
            isCheckTimeOut = false;
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    private void initSpeechPager(int stuId, int stuSource, boolean show) {
        addLogToFile("initSpeechPager------stuId=" + stuId);
        if (orderSpeechPager == null) {
            createSpeechPager();
        }
        if (orderSpeechPager != null) {
            // The pager is attached only once, while it has no parent. Attaching also moves the
            // teacher header up and hides the message and video areas.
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
        // The selected speaker is also recorded as the previous speaker.
        selectSpeechUid = stuId;
        selectStuSource = stuSource;
        preSpeechUid = stuId;
        // hadSpokenOnStage becomes true only when this user is the selected speaker.
        hadSpokenOnStage = stuId == myStuId;
        selectSpeechVolume = false;
        burySpeechLog(true);
        GroupClassUserRtcStatus status = getUserRtcStatus(selectSpeechUid);
        // cameraCloseTimes starts at 1 when the speaker's camera is already closed, and at 0
        // otherwise.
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

        // This user's medal from the group info is applied only when no result view close check is
        // pending.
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
                    // Other students' medals are always shown. This user's own medal is held back
                    // while the AI result view close check is pending.
                    if (!isMe(entity.getStuId()) || !isCheckCloseAIRecResultView) {
                        orderSpeechPager.showHeadMedalIcon(entity.getStuId(), true);
                        orderSpeechPager.updataHeadMedalIcon(entity.getStuId(), entity.getMedal().getMedalIcon());
                        orderSpeechPager.updateSpeechUserMedalUrl(entity.getStuId(), entity.getMedal().getMedalWithoutUrl());
                        // 保存
                        if (mGroupsInfo != null && mGroupsInfo.getGroupHonorStudent(entity.getStuId()) != null) {
                            // The medal is saved into the group info before the frame-wide medal
                            // refresh below runs.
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
        // This does nothing until the pager has been created, and it only changes visibility when
        // the pager is not already visible.
        if (orderSpeechPager != null) {
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            orderSpeechPager.showSpeechPersonView();
        }
    }
}
