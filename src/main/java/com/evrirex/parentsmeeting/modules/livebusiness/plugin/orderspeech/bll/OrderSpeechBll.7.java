package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.text.TextUtils;
import android.view.View;
import com.garrora.speechonline.speechrecognizer.SpeechOnlineParamEntity;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.quality.QualityBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.AIRecResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.AiRecMedalTipsPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.LiveCacheFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters are declared but the superclass is fixed to GroupClassUserRtcStatus and
 * Student1v6View.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    /**
     * 智能点评奖杯界面
     */
    AiRecMedalTipsPager aiRecMedalTipsPager;
    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    OSStatusEntity curentOSStatusEntity;
    /**
     * 保存语音的目录
     */
    private File dir;
    /**
     * 刷卡动画
     */
    FlipCardPager flipCardPager;
    private int goldNum;
    private boolean hasStartTimer;
    protected String interactId;
    /**
     * 上台(抢答)状态
     */
    private int interactStatus;
    /**
     * 关键字
     */
    private String[] keyWords;
    /**
     * AI recorder
     */
    private XesLocalSpeechRecProvider mSpeechManager;
    protected OrderSpeechPager orderSpeechPager;
    /**
     * 语音录制配置参数
     */
    private SpeechOnlineParamEntity paramOnline;
    /**
     * 上台发言倒计时时长
     */
    private int speakingtime;
    int startSpeechStuId;
    int startSpeechStuSource;
    private int selectStuSource = 0;
    /**
     * 选中上台者
     */
    private int selectSpeechUid = 0;
    protected boolean isShowResultH5View = false;
    protected int isPlayback = 0;
    private List<OSStatusEntity> speechUserStatuses = new ArrayList<>();
    boolean localInitTopic = false;
    private int localStatus = 0;
    protected int grabVersion = 0;
    protected boolean isTakeTurns = false;
    private boolean startAIRec = false;
    private boolean aIRecTimeOut = false;
    private boolean noticeResultViewClose = false;
    private boolean aiRecResultCallback = false;
    private boolean isCheckCloseAIRecResultView = false;
    protected BaseLivePluginDriver pluginDriver;
    protected OrderSpeechHttp orderSpeechHttp;
    private int supportAI;
    /**
     * 是否支持PK
     */
    private boolean supportPK;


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
            // A selected speaker without a local topic first gets the 3-2-1 countdown. Otherwise
            // the speaking timer and praise task start at once.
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
        // True only while the local user is on stage.
        hasStartTimer = isMeOnStage();
        if (curentOSStatusEntity != null) {
            // Elapsed time since the stage-up time, on the server clock. Example: speakingtime 60
            // and 15 elapsed gives 45. An elapsed value of 0 or less, or of speakingtime or more,
            // leaves the field unchanged. The field itself is reduced, so every later call
            // subtracts from the shortened value.
            int speechUpCutdown = (int) (mDataStorage.getRoomData().getServeNowTime() - curentOSStatusEntity.getSpeechTime());
            if (speechUpCutdown > 0 && speechUpCutdown < speakingtime) {
                speakingtime = speakingtime - speechUpCutdown;
            }
            addLogToFile("startCutdownTime localTime=" + mDataStorage.getRoomData().getServeNowTime() + " ,speechUpTime="
                    + curentOSStatusEntity.getSpeechTime() + " ,cutdown speakingtime=" + speakingtime);
        }
        orderSpeechPager.startSpeechCutdownTime(speakingtime);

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
        // Only the selected local user reports going on stage.
        if (isMe(selectSpeechUid)) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }

            String stuCouId = mDataStorage.getPlanInfo().getStuCouId();
            int xStuCouId = 0;
            // An empty course id is sent as 0. Non-numeric text makes Integer.valueOf throw
            // NumberFormatException, and the report is not sent.
            if (!TextUtils.isEmpty(stuCouId)) {
                xStuCouId = Integer.valueOf(stuCouId);
            }

            // Without the permission checked here, the reported mic status is 3 instead of the
            // selection source.
            boolean auth = XesPermission.checkPermissionHave(mContext, 202);
            int micStatus = 3;
            if (auth) {
                micStatus = selectStuSource;
            }
            // The plan id is parsed with Integer.valueOf too, so it must be numeric.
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
                            // Failures are logged only when the topic was not started locally.
                            // Success is always logged.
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
        // Recordings from any earlier session are cleared on every start. mkdirs then ensures the
        // directory exists whatever deleteDir left.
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
        // The parameter entity is reused across sessions. Fields not set below keep their values
        // from the previous run.
        if (paramOnline == null) {
            paramOnline = new SpeechOnlineParamEntity();
        }
        paramOnline.setRecogType(6);
        paramOnline.setVad_max_sec("-1");
        paramOnline.setVad_pause_sec("-1");
        paramOnline.setVad_st_sil_sec("-1");

        // Keywords are passed to the recognizer and logged only when the array is non-empty.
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
        // Per-session flags are reset before recognition starts. noticeResultViewClose is set only
        // without PK, and showMedalViews clears it again.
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
        // Both flags are cleared before the H5 early return, so the session state resets even when
        // no medal view is shown.
        startAIRec = false;
        noticeResultViewClose = false;
        if (isShowResultH5View) {
            return;
        }
        // The pager and its listener are created once and reused. The listener reads the fields
        // when the animation ends, not when it was created.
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
                    // The medal view removes itself after its animation. The flip card follows
                    // only when its card has loaded. Otherwise the card is destroyed and nulled so
                    // it is not shown later.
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
                    // Runs only in grab version 1 with local status 2, no PK and a pending close
                    // check. It cancels that pending check and starts the next stage-up with the
                    // stored student id and source.
                    if (localStatus != 3 && grabVersion == 1 && localStatus == 2 && !supportPK && isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                        isCheckCloseAIRecResultView = false;
                        getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                        startSpeechUp(startSpeechStuId, startSpeechStuSource, true);
                    }
                }
            });
        }
        boolean isRight = false;
        // The result counts as right only when it has at least one medal.
        if (isAIRecResult != null && isAIRecResult.getMedals() != null && isAIRecResult.getMedals().length > 0) {
            isRight = true;
        }
        if (aiRecMedalTipsPager.getParent() == null) {
            mLiveRoomProvider.addView(pluginDriver, aiRecMedalTipsPager, "orderspeech_view", new LiveViewRegion("live_video"));
        }
        // When keywords exist, a missing result or missing tips falls back to the keywords, so the
        // pager still has tips to show.
        if (keyWords != null) {
            if (isAIRecResult == null) {
                isAIRecResult = new AIRecResultEntity();
            }
            if (isAIRecResult.getTips() == null) {
                isAIRecResult.setTips(keyWords);
            }
        }
        View view = null;
        if (isRight) {
            // Outside status 3, the medal flies to the local student's head view in the speech
            // pager. In status 3, the group plugin supplies the target box instead, and view stays
            // null.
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
                    // A missing action result is treated as an empty box, which takes the fallback
                    // below.
                    mygoldx = 0;
                    mygoldy = 0;
                    mygoldw = 0;
                    mygoldh = 0;
                }
                // All four values must be positive to be used. Otherwise the medal is written
                // straight to the frame with no fly animation target.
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
        // The sound follows the result: right when medals exist, half-right when some voice was
        // recorded, miss otherwise.
        if (isRight) {
            playVoice(R.raw.livebusiness_orderspeech_result_right, 1, false);
        } else if (voicetime > 0) {
            playVoice(R.raw.livebusiness_orderspeech_result_half_right, 1, false);
        } else {
            playVoice(R.raw.livebusiness_orderspeech_result_miss, 1, false);
        }
    }
}
