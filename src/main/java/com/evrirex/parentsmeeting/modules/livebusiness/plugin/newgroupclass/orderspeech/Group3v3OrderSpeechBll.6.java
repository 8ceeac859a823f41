package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 3v3 组队发言
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView>
        extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    /** 当前发言的交互ID */
    private String interactId;
    /** 当前举手、发言状态 */
    OSStatusEntity curentOSStatusEntity;
    /** 我的语音时长 上台发言后就开始计时 */
    private int myVoiceTime = 0;
    /** 本地发言状态 */
    private int localStatus = 0;
    /** 本地语音识别 */
    private XesLocalSpeechRecProvider mSpeechManager;
    /** 发言页面 */
    protected InteractiveOrderSpeechPager orderSpeechPager;
    /** 是否使用本地转场（不加载转场H5） */
    boolean localInitTopic = false;
    /** 是否已开始上台动作 */
    boolean startAction = false;
    /** 是否正在检测转场超时 */
    boolean isCheckTimeOut = false;
    /** 转场H5超时处理 */
    TimeOutRunnable timeOutRunnable;
    private int extraGoldNum;
    /** 录音文件存放目录 */
    private File dir;
    /** 选中学生来源 */
    private int selectStuSource = 0;
    /** 当前选中发言学生ID */
    private int selectSpeechUid = 0;
    /** 下一个发言人ID */
    private int nextSpeechUpStuId = 0;
    /** 上一个发言人ID */
    private int preSpeechUid = 0;
    /** 是否派发卡片 */
    private boolean distributeCard = false;
    /** 是否已开始计时 */
    private boolean hasStartTimer;
    /** 是否是回放 */
    private int isPlayback = 0;
    /** 开始说话毫秒时间戳 */
    private long speakVoiceTime = 0;
    /** 发言时间 */
    private int speakingtime;
    /** 发言举手状态列表 */
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    /** 加油点赞标签 */
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    /** 用于保存点赞数据的集合 */
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private OrderSpeechHttp orderSpeechHttp;
    /** 是否是轮流发言 */
    private boolean isTakeTurns = false;
    /** 关闭摄像头次数 */
    private int cameraCloseTimes = 0;
    /** 上台后视频是否默认开启 */
    private boolean isFirstVideoOpen = false;
    /** 是否发言过 */
    private boolean hadSpokenOnStage = false;
    /** 是否开始AI识别 */
    private boolean startAIRec = false;
    /** 是否已停止AI识别 */
    private boolean isStopRec = false;
    /** 是否已关闭AI识别结果弹窗 */
    private boolean isCheckCloseAIRecResultView = false;
    /** AI识别结果超时，直接展示勋章 */
    private Runnable checkAiRecTimeOut = new Runnable() {
        @Override
        public void run() {
            // The flag is set before medals are shown with a null result, so later code can tell
            // this path apart from a real result.
            aIRecTimeOut = true;
            showMedalViews(null, myVoiceTime);
        }
    };
    private boolean selectSpeechVolume = false;
    /** 是否已处理过下台上报的结果 */
    boolean isRequestDownStage = false;

    /** 加载录音 */
    private void initSpeechManager2() {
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
        // Only the local student's own down-stage reports and stops recording. For anyone else
        // nothing happens and httpCallBack is never called.
        if (isMe(fromStuId)) {
            if (startAIRec && mSpeechManager != null) {
                addLogToFile("SpeechManager.stop()--------");
                isStopRec = true;
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                // Arms a 5 second fallback once recognition stops: if no result arrives,
                // checkAiRecTimeOut shows the medals without one. Any pending fallback is removed
                // first, so only one can be waiting.
                getMainHandler().postDelayed(checkAiRecTimeOut, 5 * 1000);
                mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
                mSpeechManager.stop();
            }
            int num = getOrderSpeechPraiseNum(false);
            // 保存语音时长
            myVoiceTime = speakVoiceTime > 0 ? (int) ((System.currentTimeMillis() - speakVoiceTime) / 1000) : 0;
            // Duration is whole seconds since speaking began, e.g. speakVoiceTime 12,400 ms ago
            // gives 12. A negative, zero or 1000+ second result, or a missing start time, is
            // reported as 0.
            if (myVoiceTime <= 0 || myVoiceTime >= 1000) {
                myVoiceTime = 0;
            }
            int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
            if (!force) {
                OrderSpeech3v3Log.sno102_3(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            }
            JSONArray labels = null;
            // Praise labels are sent as a JSON array, or null when the list is null.
            if (localPraiseLabelList != null) {
                labels = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
            }
            int goldNum = getExtraGoldType();
            orderSpeechHttp.speechDownStage(mDataStorage.getPlanInfo().getBizId(),
                    Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(),
                    isPlayback, interactId, pkId, myVoiceTime, num, goldNum, labels, force, new HttpCallBack(false) {
                // Returns the gold count to sync with energy, which is 0 when a mic honour was
                // given.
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
                            // The group honour refresh is sent whenever the honour array is
                            // non-empty, even if it holds no mic honour.
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));
                        }
                    }
                    // A mic honour (id 1, num > 0) wins. Gold from "golds" is reported only when
                    // there is none, with extraGoldNum added when canGetExtraGold() allows.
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

                // Order on success: the pager sends the praise total, both praise lists are
                // cleared, the caller is notified, then the reward and result panel follow. On
                // failure or error the lists are kept.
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
                    // The reward is applied only for the first down-stage response. The flag is
                    // set only when the body is non-null, so an empty response leaves the next one
                    // eligible.
                    if (!isRequestDownStage) { // 只处理一次下台上报的奖励
                        if (jsonObject != null) {
                            isRequestDownStage = true;
                            honourGive = notifyGoldUpdate(jsonObject);
                        }
                    }

                    // 发言结束展示结算面板
                    try {
                        String panel = jsonObject.optString("panel");
                        // The panel is shown only when present and not the literal text "null",
                        // which optString returns for a JSON null.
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

    /**
     * With localInitTopic set, or no "approachUrl3v3" configured, no transition H5 is loaded.
     */
    private void showCutToAnimation(final boolean isInit) {
        addLogToFile("showCutToAnimation localInitTopic=" + localInitTopic);
        if (!localInitTopic) {
            String url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "approachUrl3v3");
            if (!TextUtils.isEmpty(url)) {
                addLogToFile("showH5------");
                List<GroupHonorStudent> temp = new ArrayList<>();
                // A missing group info is fetched first. The list holds own-team students first,
                // then rivals, and stays empty if both are missing.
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
                    // The H5 shows the extra gold tip only when extraGoldNum is positive.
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
                    // Take-turns mode loads the "#/orderSpeakStart" route of the same page in
                    // place of "#/approach".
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

    /**
     * A local transition always waits a fixed 3 seconds before the speech pager flow. An H5
     * transition reuses one TimeOutRunnable, gives it the current url and waits timeOut.
     */
    private void checkCommonH5TimeOut(boolean showLocalView, final String url, long timeOut) {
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

    /**
     * 转场H5超时处理
     */
    private class TimeOutRunnable implements Runnable {
        // 需要关闭的H5地址
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // 结束超时检查
            isCheckTimeOut = false;
            // The pager flow starts before the H5 is closed, so the screen is not left empty
            // between them. isCheckTimeOut goes false only here.
            startShowSpeechPagerFlowpath();
            closeCommonH5View(url);
        }
    }

    private void initSpeechPager(int stuId, int stuSource, boolean show) {
        addLogToFile( "initSpeechPager------stuId=" + stuId);
        setFrameVideoAndMessageVisible(false);
        if (orderSpeechPager == null) {
            createPager();
        }
        // If pager creation failed, selection and status are left untouched.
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
        // Set only when the selected speaker is the local student.
        hadSpokenOnStage = stuId == myStuId;
        selectSpeechVolume = false;

        burySpeechLog(true);

        GroupClassUserRtcStatus groupClassUserRtcStatus = getUserRtcStatus(selectSpeechUid);
        // A camera already off when the turn starts counts as one close.
        cameraCloseTimes = groupClassUserRtcStatus.isVideoOpen() ? 0 : 1;
        isFirstVideoOpen = groupClassUserRtcStatus.isVideoOpen();
        orderSpeechPager.setUserRtcStatus(groupClassUserRtcStatus);
        orderSpeechPager.setNextSpeechUid(selectSpeechUid, nextSpeechUpStuId);
        // Once the recognition result view has been checked as closed, the stored medal is not
        // pushed back onto the local student's head.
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
                // The current speaker is skipped; only other students' praise counts are shown.
                orderSpeechPager.updateTeamViewPraise(status.getStuId(), status.getPraiseNum());
            }

            if (status.getMedal() != null) {
                // Medals from statuses always update other students. The local student is updated
                // only before the result view is checked as closed, and the group info copy is
                // kept in sync.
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
            // The on-stage report is sent before the countdown is shown and even without a
            // selected speaker.
            reportOnStage();
            if (orderSpeechPager.getVisibility() != View.VISIBLE) {
                orderSpeechPager.setVisibility(View.VISIBLE);
            }
            // The on-stage command is sent at most once per turn. startAction is set only when the
            // team server exists and the permission check passes, so a failed check lets a later
            // call try again.
            if (!startAction) {
                if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
                    startAction = true;
                    IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
                    mTeamServer.handleCommand(command);
                }
            }
            // The countdown animation runs only for an H5 transition with a selected speaker.
            // Otherwise speaking starts immediately, and the log records 0 or 1 to tell the paths
            // apart.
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
        // Setting startAction here also blocks the command when there is no countdown animation.
        startAction = true;
        initVideoState(selectSpeechUid);
        initAudioState(selectSpeechUid);
        if (isMe(selectSpeechUid)) {
            // Local recognition starts only on the student's own turn and only when the module
            // config sets supportAI to 1.
            if (LivePluginConfigUtil.getIntValue(mInitModuleJsonStr, "supportAI") == 1) {
                initSpeechManager2();
            }
        }
        /** 扣除上台后已经过去的时间 */
        if (curentOSStatusEntity != null) {
            long localTime = (mDataStorage.getRoomData().getServeNowTime());
            long speechUpTime = curentOSStatusEntity.getSpeechTime();
            int cut = (int) (localTime - speechUpTime);
            // Time already elapsed since going on stage is subtracted only when it falls between 0
            // and the full duration. For example, speakingtime 60 and cut 15 gives 45. Any other
            // gap keeps the full time.
            if (cut > 0 && cut < speakingtime) {
                speakingtime = speakingtime - cut;
            }
            addLogToFile( "startCutdownTime localTime=" + mDataStorage.getRoomData().getServeNowTime() + " ,speechUpTime=" + speechUpTime + " ,cutdown speakingtime=" + speakingtime);
        }
        orderSpeechPager.setInteractStatus(localStatus);
        orderSpeechPager.startSpeechCutdownTime(speakingtime);
        // The timer counts as started only when the local student is on stage.
        hasStartTimer = isMeOnStage();
        for (OSStatusEntity status : speechUserStatuses) {
            if (status == null) {
                continue;
            }
            // Status 0 hides that student's next-ready tip and starts the random praise task only
            // for the local student. Status 1 shows the tip.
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

        // The permission popup is posted 350 ms later, after the speaking view is set up.
        LiveMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showPermissionSettingPop(false);
            }
        }, 350);
    }

}
