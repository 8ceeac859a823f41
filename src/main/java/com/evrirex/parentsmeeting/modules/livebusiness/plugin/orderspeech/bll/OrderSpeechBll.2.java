package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.garrora.speechonline.speechrecognizer.EvaluatorOnlineListener;
import com.garrora.speechonline.speechrecognizer.ResultOnlineEntity;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.AudioPermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.FlipCardPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.OpenCameraAwardPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.view.TipsPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.XesLocalSpeechRecProvider;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {
    private int internalServerMS = 2000;
    protected int grabVersion = 0;
    protected String interactId;
    private int selectSpeechUid = 0;
    protected int isPlayback = 0;
    protected BaseLivePluginDriver pluginDriver;
    private int myPraiseNum = 0;
    private int interactStatus;
    private int localStatus = 0;
    protected OrderSpeechPager orderSpeechPager;
    AudioPermissionPopupWindow audioStatePopupWindow;
    protected OrderSpeechHttp orderSpeechHttp;
    private int myVoiceTime = 0;
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    private List<PraiseLabelEntity> praiseLabelList = new ArrayList<>();
    protected DLLoggerToDebug mLogtf;
    protected Handler mHandler;
    private int supportAI = 0;
    /**
     * 是否支持PK环节
     */
    private boolean supportPK;
    /**
     * 是否是多人上台模式
     */
    private int multOnStageFlag;
    /**
     * 学生上台点击结束按钮
     */
    boolean finishSpeeechClick = false;
    /**
     * 是否上过讲台
     */
    private boolean hadSpokenOnStage;
    private String aiResult;
    private String aiText;
    private int cameraCloseTimes = 0;
    private boolean isFirstVideoOpen = false;
    private int extraGoldNum;
    FlipCardPager flipCardPager;
    private Random random;
    TipsPopupWindow tipsPopupWindow;
    private GroupClassUserRtcStatus lastUserRtcStatus;
    /**
     * 本地AI语音识别
     */
    private XesLocalSpeechRecProvider mSpeechManager;
    private boolean aIRecTimeOut = false;
    private boolean isStopRec = false;
    GroupClassEvent groupClassEvent;

    public OrderSpeechBll(BaseLivePluginDriver pluginDriver, String roomInitStr, String mrBussId, ILiveRoomProvider liveRoomProvider, String interactId) {
        super(pluginDriver, null, roomInitStr, mrBussId, liveRoomProvider);
        this.pluginDriver = pluginDriver;
        orderSpeechHttp = new OrderSpeechHttp(mLiveHttpManager, mrBussId);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "inOrder");
        mHandler = new Handler(Looper.getMainLooper());
        // Replaces the 2000 ms default with the configured report interval.
        internalServerMS = LivePluginConfigUtil.getIntValue(pluginDriver.getInitModuleJsonStr(), "internalServerMS");
        supportAI = LivePluginConfigUtil.getIntValue(mrBussId, "supportAI");
        grabVersion = LivePluginConfigUtil.getIntValue(mrBussId, "grabVersion");
        // PK is always enabled here, whatever the configuration says.
        supportPK = true;
        multOnStageFlag = LivePluginConfigUtil.getIntValue(mrBussId, "multOnStageFlag");
        PluginEventBus.register(pluginDriver, "group_frame_event", groupClassEvent = new GroupClassEvent());
        // Registered without the plugin driver, so this observer is not tied to the driver's
        // lifecycle.
        PluginEventBus.registerForEver("commonH5", commonH5Observer);
        PluginEventBus.register(pluginDriver, "my_video_open", myVideoObserver);//等待自己摄像头打开
        PluginEventBus.register(pluginDriver, "data_bus_key_group1v1", videoPlayerRenderObserver, true);
        PluginEventBus.register(pluginDriver, "result_pager_close", resultViewCloseObserver);
        PluginEventBus.register(pluginDriver, "player_notice", playerObserver);
        // Reset so the instance starts in the not-destroyed state.
        hasDestroy.set(false);
        mLogtf.addCommon("interactId", interactId);
        addLogToFile("create OrderSpeechBll");
    }

    private void showPermissionSettingPop(boolean isShowAudioStatePop) {
        // The pop is shown when explicitly requested, or when this user is the selected speaker
        // and interactStatus is 1 or 2.
        boolean isGoOnStage = false;
        if ((interactStatus == 1 || interactStatus == 2) && isMe(selectSpeechUid)) {
            isGoOnStage = true;
        }
        if (!isShowAudioStatePop && !isGoOnStage) {
            return;
        }
        GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(myStuId);
        if (orderSpeechPager != null) {
            orderSpeechPager.showPermissionSettingPop(userRtcStatus,
                    isShowAudioStatePop, new LivePermissionPopupWindow.OnPermissionSettingClickListener() {
                        @Override
                        public void onPermissionSettingClick(View view, LivePermissionPopupWindow.PermissionState state) {
                            switch (state) {
                                case VIDEO_AND_AUDIO_CLOSED: {
                                    //点击开启音频&视频
                                    muteAudio(false, orderSpeechPager.getSpeechStudentView());
                                    muteVideo(false, orderSpeechPager.getSpeechStudentView());
                                    break;
                                }
                                case VIDEO_CLOSED: {
                                    //点击开启视频
                                    muteVideo(false, orderSpeechPager.getSpeechStudentView());
                                    break;
                                }
                                case AUDIO_CLOSED: {
                                    //点击开启音频
                                    if (isMe(selectSpeechUid)) {
                                        muteAudio(false, orderSpeechPager.getSpeechStudentView());
                                    } else {
                                        userRtcStatus.setUserAudioState(1);
                                        syncGroupRtcState();
                                    }
                                    break;
                                }
                                // All three missing-permission states share one permission check.
                                case NO_AUDIO_PERMISSION:
                                case NO_VIDEO_PERMISSION:
                                case NO_VIDEO_AND_AUDIO_PERMISSION: {
                                    //未获取音视频权限
                                    permissionCheck();
                                    break;
                                }
                            }
                        }
                    });
        }
    }

    private boolean checkUserStatusChanged(GroupClassUserRtcStatus userRtcStatus) {
        boolean cameraChanged = true;
        boolean micChanged = true;
        if (lastUserRtcStatus != null) {
            cameraChanged = lastUserRtcStatus.hasCamera() == userRtcStatus.hasCamera();
            micChanged = lastUserRtcStatus.hasMic() == userRtcStatus.hasMic();
        }
        return cameraChanged || micChanged;
    }

    @Override
    public void onVideoMute(boolean mute, AbsStudentView view) {
        super.onVideoMute(mute, view);
        // Camera closes are counted only while this user is on stage.
        if (mute) {
            if (isMeOnStage()) {
                cameraCloseTimes++;
            }
        } else {
            // Only the first camera open on stage resets the counter. A later close followed by
            // reopening keeps the count above zero.
            if (isMeOnStage() && !isFirstVideoOpen) {
                cameraCloseTimes = 0;
                isFirstVideoOpen = true;
            }
        }
        showPermissionSettingPop(false);
    }

    /**
     * This user is the selected speaker and localStatus is 1 or 2.
     */
    private boolean isMeOnStage() {
        return (selectSpeechUid == myStuId) && (localStatus == 1 || localStatus == 2);
    }

    @Override
    public void onAudioMute(boolean mute, AbsStudentView view) {
        super.onAudioMute(mute, view);
        showPermissionSettingPop(false);
    }

    protected void showOpenCameraAwardPopFromResult() {
        // The award pop is shown only when the extra-gold conditions hold.
        if (!canGetExtraGold()) {
            return;
        }
        OpenCameraAwardPopupWindow openCameraAwardPopupWindow = new OpenCameraAwardPopupWindow(mContext);
        openCameraAwardPopupWindow.setShowType(2);
        openCameraAwardPopupWindow.initData(extraGoldNum);
        openCameraAwardPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        openCameraAwardPopupWindow.showAtLocation(mLiveRoomProvider.getRootView(), Gravity.CENTER, 0, 0);
    }

    private boolean canGetExtraGold() {
        // Extra gold needs a configured amount and having spoken on stage. Voice time must be at
        // least 4, since the check is strictly over 3. The camera must not have been closed since
        // it was first opened on stage.
        return extraGoldNum > 0 && hadSpokenOnStage && myVoiceTime > 3 && cameraCloseTimes <= 0;
    }

    private void sendDataToH5Page(String h5Url, JSONObject extraObject) {
        JSONObject object = new JSONObject();
        try {
            object.put("h5Url", h5Url);
            object.put("interactId", interactId);
            object.put("extraUrlArgs", extraObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.sendDataToH5(getClass(), object);
    }

    /**
     * Recreates the main-thread handler if it was cleared, so posted tasks always have a handler.
     */
    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    /**
     * Compared as strings against the user info id. Returns false when storage or user info is
     * absent.
     */
    private boolean isMe(int stuId) {
        if (mDataStorage == null || mDataStorage.getUserInfo() == null) {
            return false;
        }
        return String.valueOf(stuId).equals(mDataStorage.getUserInfo().getId());
    }

    /**
     * Returns 0 when the id is absent or empty. A non-numeric id makes Integer.valueOf throw.
     */
    private int getMyStuId() {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    private EvaluatorOnlineListener evaluatorOnlineListener = new EvaluatorOnlineListener() {

        @Override
        public void onBeginOfSpeech() {
            addLogToFile("onBeginOfSpeech");
            // Remove the listener before adding it, so repeated speech begins never register it
            // twice.
            isStopRec = false;
            mLiveRoomProvider.getRtcBridge().removeMediaAudioProcessListener(irtcMediaAudioProcess);
            mLiveRoomProvider.getRtcBridge().addMediaAudioProcessListener(irtcMediaAudioProcess);
        }

        @Override
        public void onResult(ResultOnlineEntity resultEntity) {
            addLogToFile("ResultOnlineEntity Status=" + resultEntity.getStatus() + " ," + "aIRecTimeOut=" + aIRecTimeOut + " ," + "resultEntity=" + resultEntity.getCurString());
            // Only a status 0 result that arrives before the timeout is accepted. Status -100
            // reuses the previous aiResult, and every other status is ignored.
            if (!aIRecTimeOut && resultEntity.getStatus() == 0) {
                // Stop the timeout first so checkAiRecTimeOut cannot also show medals for this
                // round.
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                if (mSpeechManager != null) {
                    mSpeechManager.cancel();
                    mSpeechManager.release();
                    mSpeechManager = null;
                }
                String data = resultEntity.getCurString();
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject jsonObject1 = jsonObject.optJSONObject("result");
                        if (jsonObject1 != null) {
                            aiResult = jsonObject1.toString();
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
                // No result is fetched after the student has clicked the finish button.
                if (!finishSpeeechClick) {
                    getMedalResultDate(aiResult);
                }
            } else if (resultEntity.getStatus() == -100) {
                getMainHandler().removeCallbacks(checkAiRecTimeOut);
                if (!finishSpeeechClick) {
                    getMedalResultDate(aiResult);
                }
            }
        }

        @Override
        public void onVolumeUpdate(int volume) {
        }
    };

    private FlipCardPager.FlipCardListener flipCardListener = new FlipCardPager.FlipCardListener() {
        @Override
        public void openCardView() {

        }

        @Override
        public void closeCardView() {
            // Destroy the pager and detach it only if it is attached. It is then nulled, so a
            // second close does nothing.
            if (flipCardPager != null) {
                flipCardPager.onDestory();
                if (flipCardPager.getParent() != null) {
                    mLiveRoomProvider.removeView(flipCardPager);
                }
                flipCardPager = null;
            }
        }
    };
    /**
     * Marks the recognition as timed out so a later status 0 result is ignored. It then shows
     * medals with no AI result.
     */
    private Runnable checkAiRecTimeOut = new Runnable() {
        @Override
        public void run() {
            aIRecTimeOut = true;
            addLogToFile("checkAiRecTimeOut");
            showMedalViews(null, myVoiceTime);
        }
    };
    /**
     * Each tick adds a random 1 to 3 praise, since nextInt(3) gives 0..2. For example, a base of
     * 10 from getOrderSpeechPraiseNum(false) with an increment of 2 shows 12.
     */
    private TimerTask addTask = new TimerTask() {
        @Override
        public void run() {
            if (random == null) {
                random = new Random();
            }
            int nextInt = random.nextInt(3) + 1;
            myPraiseNum = getOrderSpeechPraiseNum(false) + nextInt;
            if (orderSpeechPager != null) {
                orderSpeechPager.updataRececivePraiseNum(myPraiseNum);
            }
            // Both lists are shared with reportPraiseTask, so lookup and insert happen under one
            // lock.
            synchronized (localPraiseLabelList) {
                boolean isMeInList = false;
                if (localPraiseLabelList != null && localPraiseLabelList.size() > 0) {
                    for (PraiseLabelEntity entity : localPraiseLabelList) {
                        if (entity != null && entity.getStuId() == myStuId) {
                            isMeInList = true;
                            entity.setPraiseNum(entity.getPraiseNum() + nextInt);
                            praiseListChange.set(true);
                            break;
                        }
                    }
                }
                // The same new entity goes into both lists. Only localPraiseLabelList is sent in
                // reports.
                if (!isMeInList) {
                    PraiseLabelEntity entity = new PraiseLabelEntity();
                    entity.setStuId((int) myStuId);
                    entity.setPraiseNum(nextInt);
                    praiseLabelList.add(entity);
                    localPraiseLabelList.add(entity);
                    praiseListChange.set(true);
                }
            }
            // Start the report loop only once. It is posted to the main handler because this
            // TimerTask runs on a timer thread.
            if (!isReportPraise.get()) {
                isReportPraise.set(true);
                getMainHandler().post(reportPraiseTask);
            }
        }
    };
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
        public void run() {
            if (permissionPopupWindow != null) {
                permissionPopupWindow.forceDismiss();
            }
        }
    };
    private Runnable hideAudioStateDelay = new Runnable() {
        @Override
        public void run() {
            if (audioStatePopupWindow != null) {
                audioStatePopupWindow.forceDismiss();
            }
        }
    };
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);
    private AtomicBoolean isReportPraise = new AtomicBoolean(false);
    /**
     * Praise report loop on the main thread. It returns without rescheduling once the selected
     * speaker is not this user. Otherwise it reposts itself every internalServerMS. If the list is
     * empty or there is no http client, nothing is rescheduled and the loop ends.
     */
    private Runnable reportPraiseTask = new Runnable() {
        @Override
        public void run() {
            if (!isMe(selectSpeechUid)) {
                return;
            }
            // Clear the flag before sending, so praise added during the request is reported on the
            // next round.
            if (praiseListChange.get()) {
                praiseListChange.set(false);
                if (localPraiseLabelList.size() > 0 && orderSpeechHttp != null) {
                    JSONArray praiseLabelList = null;
                    synchronized (localPraiseLabelList) {
                        // Take a JSON copy while holding the lock, because addTask changes the
                        // same entities from the timer thread.
                        praiseLabelList = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                    }
                    if (praiseLabelList != null) {
                        int pkId = 0;
                        if (mGroupClassShareData != null) {
                            pkId = mGroupClassShareData.getPkId();
                        }
                        orderSpeechHttp.reportPraiseData(mDataStorage.getPlanInfo().getBizId(), mDataStorage.getPlanInfo().getId(), mDataStorage.getCourseInfo().getClassId(),
                                isPlayback, interactId, pkId, praiseLabelList, new HttpCallBack() {
                                    @Override
                                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                                        // Reschedule only after the response arrives, so at most
                                        // one report request is in flight. Success, failure and
                                        // error all keep the same interval.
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
                    } else {
                        getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
                    }
                }
            } else {
                getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
            }
        }
    };
    private AtomicBoolean hasDestroy = new AtomicBoolean(false);

    private void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder/", msg);
        }
    }


    private class GroupClassEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(final PluginEventData eventData) {
            switch (eventData.getOperation()) {
                case "update_student_view":
                    if (orderSpeechPager != null) {
                        orderSpeechPager.updateOrderSpeechView();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
