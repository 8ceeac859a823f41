package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.util.GsonUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.entity.AchievementEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.AiRecMedalTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Business logic for 3v3 order speech: it runs online recognition, requests the medal result,
 * shows the medal and card animations and shares medals with the team.
 */
public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    protected InteractiveOrderSpeechPager orderSpeechPager;
    private XesLocalSpeechRecProvider mSpeechManager;
    private File dir;
    private SpeechOnlineParamEntity paramOnline;
    private String[] keyWords;
    private String interactId;
    boolean localInitTopic = false;
    boolean isShowResultH5View = false;
    /**
     * 上下台来源
     */
    private int selectStuSource = 0;
    private int selectSpeechUid = 0;
    private int isPlayback = 0;
    private int myVoiceTime = 0;
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    /**
     * 0 准备，1开始，2,发言结束，3未选中 4选中
     */
    private int localStatus = 0;
    private boolean isTakeTurns = false;
    private int goldNum;
    private int myPraiseNum = 0;
    private AIRecResultEntity mAiRecResultEntity;
    private boolean startAIRec = false;
    private boolean aIRecTimeOut = false;
    private boolean noticeResultViewClose = true;
    private boolean aiRecResultCallback = false;
    AiRecMedalTipsPager aiRecMedalTipsPager;
    FlipCardPager flipCardPager;
    private boolean isMedalViewShowing = false;
    private OrderSpeechHttp orderSpeechHttp;
    private JSONObject feedbackInfo;
    private String aiText;
    private Group3v3OrderSpeechBll<T, V>.CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    private Timer addPraiseTimer;

    private void startRecognizerOnlineNew() {
        new File(dir, "speechbul" + System.currentTimeMillis() + ".mp3");
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setRecogType(6);
        paramOnline.setVad_max_sec("-1");
        paramOnline.setVad_pause_sec("-1");
        paramOnline.setVad_st_sil_sec("-1");
        // Keywords are set only when present; paramOnline is reused across sessions, so it keeps
        // any earlier value when this is skipped.
        if (keyWords != null && keyWords.length > 0) {
            paramOnline.setScience(keyWords);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("keyWords : ");
            // Every keyword is followed by "、", the last one included, in the log line.
            for (String keyword : keyWords) {
                stringBuffer.append(keyword + "、");
            }
            addLogToFile(stringBuffer.toString());
        }
        paramOnline.setEnglish(false);
        paramOnline.setEventType("AIMateFeedback");
        paramOnline.setIsNeedRecord(1);
        // Per-session flags are reset before recognition starts, so a result arriving later is
        // judged against this session only.
        startAIRec = true;
        aIRecTimeOut = false;
        aiRecResultCallback = false;
        noticeResultViewClose = true;
        mSpeechManager.startRecog(paramOnline, evaluatorOnlineListener);
    }

    /**
     * Shows the medal result with its sound; supportNum is the speaking time passed by the
     * callers.
     */
    private void showMedalViews(AIRecResultEntity aiRecResultEntity, int supportNum) {
        addLogToFile("showMedalViews voiceTime=" + supportNum + " ,isShowResultH5View=" + isShowResultH5View);
        // These flags are cleared before the early return, so recognition is marked finished even
        // when the H5 result view blocks the medal view.
        startAIRec = false;
        noticeResultViewClose = true;
        if (isShowResultH5View) {
            return;
        }
        isMedalViewShowing = true;
        if (orderSpeechPager != null) {
            orderSpeechPager.setMedalViewStatus(true);
        }
        // The medal pager and its listener are created once and reused for later results.
        if (aiRecMedalTipsPager == null) {
            aiRecMedalTipsPager = new AiRecMedalTipsPager(mContext, mLiveRoomProvider);
            aiRecMedalTipsPager.setAnimaListener(new AiRecMedalTipsPager.TransAnimaListener() {
                @Override
                public void onAnimationStart() {

                }

                @Override
                public void onAnimationEnd() {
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
                            // A card whose animation is not loaded is dropped and nulled, so the
                            // next result with a card URL builds a fresh pager.
                            flipCardPager.onDestory();
                            flipCardPager = null;
                        }
                    }
                    // Puts the head medal back from the group honor data, which saveUserMedal
                    // keeps current.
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
        // It is added only when detached, so a reused pager is never attached twice.
        if (null == aiRecMedalTipsPager.getParent()) {
            mLiveRoomProvider.addView(mDriver, aiRecMedalTipsPager, "orderspeech_view", new LiveViewRegion("all"));
        }
        // When the response has no tips, the keywords stand in, and an empty entity is created if
        // none was given. Without keywords a null entity reaches the pager.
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

    /**
     * Schedules a delayed check on the AI result view for the given id and source.
     */
    private void checkCloseAIRecResultView(int id, int source) {
        if (checkCloseAIRecRunnable == null) {
            checkCloseAIRecRunnable = new CheckCloseAIRecRunnable();
        }
        checkCloseAIRecRunnable.setIdAndSource(id, source);
        // The same runnable instance is reused, so any earlier post still pending on the main
        // handler will also run, using the id and source set here; it fires after 8 seconds.
        getMainHandler().postDelayed(checkCloseAIRecRunnable, 8000L);
    }

    /**
     * 请求服务端获取勋章结果
     *
     * @param filename 识别内容，与 aiText 都为空时直接显示结果
     */
    private void getMedalResultDate(final String filename) {
        addLogToFile("getMedalResultDate noticeResultViewClose=" + noticeResultViewClose);
        // With neither a recording file nor recognized text there is nothing to judge, so no
        // request is made and the plain result is shown at once.
        if (TextUtils.isEmpty(filename) && TextUtils.isEmpty(aiText)) {
            // Every outcome path sets this flag, so the result counts as received whether the
            // request succeeds, errors or fails.
            aiRecResultCallback = true;
            // The medal view opens only while this flag is true; otherwise nothing is shown here,
            // and only a successful response keeps its entity in mAiRecResultEntity.
            if (noticeResultViewClose) {
                showMedalViews(null, myVoiceTime);
            }
            return;
        }
        // pkId falls back to 0 when no shared group data is set.
        int pkId = mGroupClassShareData != null ? mGroupClassShareData.getPkId() : 0;
        orderSpeechHttp.getMedalResult(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), interactId, pkId, myVoiceTime, filename, aiText, new HttpCallBack(false) {

            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                addLogToFile("getMedalResult responseEntity.toString = " + responseEntity.getJsonObject().toString());
                aiRecResultCallback = true;
                mAiRecResultEntity = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), AIRecResultEntity.class);
                feedbackInfo = (JSONObject) responseEntity.getJsonObject();

                // A card appears only when the response carries a non-empty card URL, and each
                // such card adds 1 to the achievement count.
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

                if (mAiRecResultEntity != null && mAiRecResultEntity.getMedals() != null && mAiRecResultEntity.getMedals().length > 0) {
                    if (noticeResultViewClose) {
                        showMedalViews(mAiRecResultEntity, myVoiceTime);
                    }
                    // Only the first medal is stored locally and pushed to the frame, while the
                    // full array goes to the teammates.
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
        try {
            // The medals are serialized with fastjson and then reparsed into an org.json array,
            // because the message object is org.json.
            JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(JSON.toJSONString(medalEntitys));
            JSONObject sendObject = new JSONObject();
            sendObject.put("type", String.valueOf(10176));
            sendObject.put("stuId", stuId);
            sendObject.put("medals", new org.json.JSONArray(jsonArray.toString()));
            String body = sendObject.toString();
            // The message is sent only when the provider, IRC controller, enter config and team
            // rooms all exist; otherwise it is dropped with no error.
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
        if (mGroupsInfo != null) {
            // The frame is refreshed only when there is at least one status; entries without a
            // medal leave the stored medal as it was.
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

    /**
     * medalEntity must not be null: its icon is read for the log and, when updateFrame is true,
     * for the frame update.
     */
    private void saveUserMedal(long stuId, MedalEntity medalEntity, boolean updateFrame) {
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
        // Only the selected speaker reports going on stage, so each stage change is reported once,
        // by that student.
        if (isMe(selectSpeechUid)) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            // An empty stuCouId is sent as 0.
            int courseStuCouId = TextUtils.isEmpty(stuCouId) ? 0 : Integer.valueOf(stuCouId);
            // The stored selection source is reported only when the permission check with code 202
            // passes; otherwise 3 is sent.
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
                            // A failed report is logged only when the topic was not initialized
                            // locally, while a success is always logged.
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

    /**
     * Shows this student's current praise count and starts the repeating praise task.
     */
    private void startAddRandomPraiseTask() {
        myPraiseNum = getOrderSpeechPraiseNum(false);
        // The received praise count is shown only when it is above 0.
        if (orderSpeechPager != null && myPraiseNum > 0) {
            orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
        }
        // A TimerTask can be scheduled only once, so the timer is created only while none exists;
        // with no task, no timer starts. It first fires after 3 seconds, then every 3 seconds, on
        // the timer's own thread.
        if (addPraiseTimer == null && addTask != null) {
            addPraiseTimer = new Timer();
            addPraiseTimer.schedule(addTask, 3 * 1000, 3 * 1000);
        }
    }

}
