package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.PraiseLabelEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView> extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {
    ///组件是否初始化了
    boolean localInitTopic = false;
    private OrderSpeechHttp orderSpeechHttp;
    boolean startAction = false;
    boolean isShowResultH5View = false;
    OSStatusEntity myOSStatusEntity;
    protected InteractiveOrderSpeechPager orderSpeechPager;
    Group3v3OrderSpeechBll<T, V>.GroupClassEvent groupClassEvent;
    protected Handler mHandler;


    /**
     * 上报服务调用频率
     */
    private int internalServerMS = 2 * 1000;

    /**
     * 现在在台上发言的人stuId
     */
    private int selectSpeechUid = 0;

    private Group3v3OrderSpeechBll<T, V>.GroupEnergyEvent groupEnergyEvent;
    private Group3v3OrderSpeechBll<T, V>.QuestionEvent questionEvent;
    private Group3v3OrderSpeechBll<T, V>.ContinueEvent continueEvent;
    private Group3v3OrderSpeechBll<T, V>.MedalEvent medalEvent;
    private Group3v3OrderSpeechBll<T, V>.GroupEnergyGold groupEnergyGoldEvent;
    private DLLoggerToDebug mLogtf;
    private String interactId;
    private String[] keyWords;
    private int speakingtime;
    private int extraGoldNum;
    private int goldNum;
    private boolean distributeCard = false;
    private int isPlayback = 0;
    private int myVoiceTime = 0;
    private int multOnStageFlag = 0;//连麦发言
    private List<PraiseLabelEntity> localPraiseLabelList = new ArrayList<>();
    /**
     * 发言互动是否已开启
     */
    private boolean orderSpeechStatus = false;
    private boolean firstSpeechUp = false;
    /**
     * 课件是否在弹窗模式
     */
    private boolean speechPagerTran = false;
    /**
     * 0 没打开，1 打开了，2没上台发过言，已经关了，3 主播关了，
     */
    private int localStatus = 0;
    private String resultUrl;
    boolean isPackageIrc = false;
    boolean hasFaceSticker = false;
    /**
     * 轮流发言
     */
    private boolean isTakeTurns = false;
    /**
     * 开始讨论
     */
    private boolean showGroupSpeak = false;
    /**
     * 关闭摄像头次数
     */
    private int cameraCloseTimes = 0;
    /**
     * 只要说过话，第一次发言为true，之后都为true
     */
    private boolean hadSpokenOnStage = false;

    /**
     * The pager is created before the HTTP helper, and the event observers are registered last, so
     * callbacks find these fields set.
     */
    public Group3v3OrderSpeechBll(BaseLivePluginDriver driver, String businessId, String moduleJsonStr, ILiveRoomProvider liveRoomProvider, String interactiveId) {
        super(driver, null, businessId, moduleJsonStr, liveRoomProvider);
        createPager();
        orderSpeechHttp = new OrderSpeechHttp(mLiveHttpManager, moduleJsonStr);
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "inOrder");
        mHandler = new Handler(Looper.getMainLooper());
        // The report interval from the config replaces the 2 second default.
        internalServerMS = LivePluginConfigUtil.getIntValue(driver.getInitModuleJsonStr(), "internalServerMS");
        multOnStageFlag = LivePluginConfigUtil.getIntValue(moduleJsonStr, "multOnStageFlag");
        hasDestroy.set(false);
        resultUrl = LivePluginConfigUtil.getStringValue(moduleJsonStr, "resultUrl3v3");
        mLogtf.addCommon("interactId", interactiveId);
        addLogToFile("create OrderSpeechBll");
        initEvents();
    }

    @Override
    protected void initProperty() {
        super.initProperty();
        // Packaged IRC sending is on only when packageSendIRC is exactly "1".
        isPackageIrc = ("1".equals(LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "packageSendIRC")));
        hasFaceSticker = false;
    }

    private void initEvents() {
        groupEnergyEvent = new GroupEnergyEvent();
        PluginEventBus.register(mDriver, "energy_add", groupEnergyEvent);
        groupEnergyGoldEvent = new GroupEnergyGold();
        PluginEventBus.register(mDriver, "group_tcp_event", groupEnergyGoldEvent);
        questionEvent = new QuestionEvent();
        PluginEventBus.register(mDriver, "question_control", questionEvent);
        continueEvent = new ContinueEvent();
        PluginEventBus.register(mDriver, "result_continue", continueEvent);
        //绑定订阅者和，订阅事件
        medalEvent = new MedalEvent();
        PluginEventBus.register(mDriver, "quality_team_speech", medalEvent);
        groupClassEvent = new GroupClassEvent();
        PluginEventBus.register(mDriver, "group_frame_event", groupClassEvent);
        //课件H5
        PluginEventBus.register(mDriver, "commonH5", commonH5Observer);
        PluginEventBus.register(mDriver, "my_video_open", myVideoObserver);
        PluginEventBus.register(mDriver, "result_pager_close", resultViewCloseObserver);
    }


    /**
     * 接受irc消息，并更新
     *
     * @param data
     */
    protected void onUpdateEneryByIrc(PluginEventData data) {
        String interactionId = data.getString("interactionId");
        int stuid = data.getInt("stuid");
        int energyType = data.getInt("energyType");
        int incrEnergy = data.getInt("incrEnergy");
        int continueRights = data.getInt("continueRights");
        String continueName = data.getString("continueName");
        if (orderSpeechPager != null) {
            orderSpeechPager.updateEneryByIrc(stuid, incrEnergy, energyType);
            orderSpeechPager.updateTitleByIrc(stuid, continueName);
        }
    }

    /**
     * Routes IRC gold, energy and continue-name updates by operation. Unknown operations are
     * ignored.
     */
    private class GroupEnergyGold implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            if ("updateEneryByIrc".equals(data.getOperation())) {
                onUpdateEneryByIrc(data);
            } else if ("updateGoldByIrc".equals(data.getOperation())) {
                onUpdateGoldByIrc(data);
            } else if ("updateContinueNameByIrc".equals(data.getOperation())) {
                String stuIdStr = data.getString("stuIdStr");
                String continueName = data.getString("continueName");
                if (orderSpeechPager != null) {
                    // stuIdStr arrives as a string and is parsed to an int before the title is
                    // updated.
                    orderSpeechPager.updateTitleByIrc(XesConvertUtils.parseInteger(stuIdStr), continueName);
                }
            }
        }
    }

    /**
     * 正常情况下只有自己上台才会使用，避免多人上台，对所有人进行同步
     *
     * @param toStuIds
     */
    protected void synContinueNameState(String type, int continueRights, String continueName, long... toStuIds) {
        try {
            List<String> idList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject();
            org.json.JSONArray newRtcArray = new org.json.JSONArray();
            if (null != toStuIds && toStuIds.length > 0) {
                for (long stuId : toStuIds) {
                    if (stuId != 0) {
                        if (myStuId != stuId) {
                            newRtcArray.put(String.valueOf(stuId));
                            if (getUserRtcStatus(stuId) != null && getUserRtcStatus(stuId).getGroupHonorStudent() != null) {
                                idList.add(getUserRtcStatus(stuId).getGroupHonorStudent().getNickName() + "");
                            }
                        }
                    }
                }
            }
            if (idList.isEmpty()) {
                return;
            }
            jsonObject.put("type", type);
            JSONObject body = new JSONObject();
            body.put("continueRights", continueRights);
            body.put("continueName", continueName);
            body.put("stuId", String.valueOf(myStuId));
            jsonObject.put("body", body);
            String[] idArray = idList.toArray(new String[idList.size()]);
            XesLog.d("jjjjjjj ", getClass().getSimpleName(), " ids = " + Arrays.toString(idArray), " synContinueNameState jsonObject = " + jsonObject.toString());
            // The recipient array passed here is the list of nickname strings collected above.
            mLiveRoomProvider.getIrcControllerProvider().sendPeerMessage(idArray, jsonObject.toString(), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            XrsCrashReport.postCatchedException(e);
        }
    }

    private class GroupEnergyEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            int pluginId = data.getInt("pluginId");
            int newAddEnergy = data.getInt("newAddEnergy");
            if (orderSpeechPager != null) {
                orderSpeechPager.updateEnergy(pluginId, newAddEnergy);
            }
        }
    }

    private class QuestionEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            onQuestionEvent(data);
        }
    }


    private class MedalEvent implements Observer<PluginEventData> {
        @Override
        public void onChanged(PluginEventData data) {
            if ("quality_update_medal_option".equals(data.getOperation())) {
                updateMedalOption(data);
            }
        }
    }

    /**
     * update_all takes precedence. Otherwise one student's medals are updated, and a missing stuId
     * defaults to 0.
     */
    public void updateMedalOption(PluginEventData data) {
        boolean updateAll = data.optBoolean("update_all", false);
        if (updateAll) {
            if (orderSpeechPager != null) {
                orderSpeechPager.updateAllUserMedal();
            }
        } else {
            long stuId = data.optLong("stuId", 0);
            String medalUrl = data.optString("medal_url", "");
            String headMedalUrl = data.optString("head_medal_url", "");

            if (orderSpeechPager != null) {
                orderSpeechPager.updateHeadMedal(stuId, headMedalUrl);
                orderSpeechPager.updateMedal(stuId, medalUrl);
            }
        }
    }

    protected void onUpdateGoldByIrc(PluginEventData data) {
        int stuid = data.getInt("stuid");
        int incrGold = data.getInt("incrGold");
        updateGoldByIrc(stuid, incrGold);
    }

    /**
     * The pager is updated even when there are no group infos or the student is unknown. The
     * stored gold is changed only for a known student.
     */
    public void updateGoldByIrc(int stuid, int tcpgoldcount) {
        if (mGroupsInfo != null) {
            GroupHonorStudent studentInfo = mDataStorage.getGroupClassShareData().getStudentInfo(stuid);
            if (studentInfo != null) {
                loggerToDebug.d("updateGoldByIrc before stuId=" + stuid + ",currentGoldcount=" + studentInfo.getGold() + ",tcpgoldcount=" + tcpgoldcount);
                int currentGold = studentInfo.getGold();
                GoldLog.setGold(studentInfo, tcpgoldcount, "updateGoldByIrc");
            }
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.displayGoldByIrc(stuid, tcpgoldcount);
        }
    }

    protected void onQuestionEvent(PluginEventData data) {
        if ("question_public".equals(data.getOperation())) {
            loggerToDebug.d("QuestionEvent = " + data);
            hideAllPopWindow();
        }
    }

    /**
     * Posted to the main handler because it dismisses views. Both the pager's windows and this
     * class's popup are closed.
     */
    protected void hideAllPopWindow() {
        LiveMainHandler.post(() -> {
            if (null != orderSpeechPager) {
                orderSpeechPager.hideMonitorWindow();
                orderSpeechPager.dismissPopupWindow();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Extra gold needs all four conditions: extra gold is configured, the student spoke on stage,
     * voice time is above 3 (so 4 or more), and the camera was never closed. For example, a voice
     * time of 4 with one camera close gives no extra gold.
     */
    private boolean canGetExtraGold() {
        return extraGoldNum > 0 && hadSpokenOnStage && myVoiceTime > 3 && cameraCloseTimes == 0;
    }

    /**
     * Recreates the main-thread handler if it is null, so reposting the report task never hits a
     * null handler.
     */
    private Handler getMainHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }


    /**
     * 上报赞赏
     */
    private AtomicBoolean praiseListChange = new AtomicBoolean(false);

    /**
     * Polls every internalServerMS while this user is the one on stage. The task stops
     * rescheduling itself once isMe(selectSpeechUid) turns false, so leaving the stage ends the
     * loop.
     */
    private Runnable reportPraiseTask = new Runnable() {
        @Override
        public void run() {
            if (!isMe(selectSpeechUid)) {
                return;
            }
            // The flag is cleared before the request is sent, so praise labels added while the
            // request is in flight set it again and go out on the next round.
            if (praiseListChange.get()) {
                praiseListChange.set(false);
                if (localPraiseLabelList.size() > 0 && orderSpeechHttp != null) {
                    int pkId = 0;
                    if (mGroupClassShareData != null) {
                        pkId = mGroupClassShareData.getPkId();
                    }
                    JSONArray entityJSONArray = JSONArray.parseArray(JSON.toJSONString(localPraiseLabelList));
                    // When a request is made, the next round is posted only from its callbacks, on
                    // success, failure or error alike. This keeps at most one report in flight.
                    orderSpeechHttp.reportPraiseData(
                            mDataStorage.getPlanInfo().getBizId(),
                            Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                            mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId, entityJSONArray, new HttpCallBack() {
                                @Override
                                public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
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
                }
            } else {
                // Nothing changed since the last round, so only the timer is re-armed.
                getMainHandler().postDelayed(reportPraiseTask, internalServerMS);
            }
        }
    };


    /**
     * The id is compared as text against the user info id, so 0 matches only a user whose id is
     * "0". Without user info, this returns false.
     */
    private boolean isMe(int stuId) {
        if (mDataStorage != null && mDataStorage.getUserInfo() != null) {
            String userId = mDataStorage.getUserInfo().getId();
            String ids = String.valueOf(stuId);
            return ids.equals(userId);
        }
        return false;
    }

    /**
     * Returns 0 when there is no user id. A non-numeric id makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getMyStuId() {
        if (null != mDataStorage && null != mDataStorage.getUserInfo() && !TextUtils.isEmpty(mDataStorage.getUserInfo().getId())) {
            return Integer.valueOf(mDataStorage.getUserInfo().getId());
        }
        return 0;
    }

    private AtomicBoolean hasDestroy = new AtomicBoolean(false);

    /**
     * Writes to the plugin logger under the "inOrder" tag and, in debug builds, also to logcat.
     */
    private void addLogToFile(String msg) {
        if (mLogtf != null) {
            mLogtf.d(msg);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder" + "/", msg);
        }
    }

    private void addLogToFile(String msg, XeslogLevel warn) {
        if (mLogtf != null) {
            mLogtf.d(msg, warn);
        }
        if (AppConfig.DEBUG) {
            Log.e("inOrder" + "/", msg);
        }
    }

    /**
     * Dispatches the topic message for this speech type. The round fields below are refreshed on
     * every message, even when the open or closed state does not change.
     */
    public void onEventOrderSpeech(String ircTypeKey, JSONObject data, boolean showWhiteBoard, boolean isTakeTurns) {
        addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + data.toString() + " ,modeChange=" + showWhiteBoard);
        this.isTakeTurns = isTakeTurns;
        if (orderSpeechHttp != null) {
            orderSpeechHttp.setTakeTurns(isTakeTurns);
        }
        // Set when the message is local (local_init_topic) or the whiteboard mode changed.
        localInitTopic = data.optBoolean("local_init_topic") || showWhiteBoard;//本地发消息，组件是否初始化了
        JSONObject orderJson = data.optJSONObject(getSpeechType());
        if (null == orderJson) {
            return;
        }
        boolean pub = orderJson.optBoolean("pub");
        interactId = orderJson.optString("interactId");
        distributeCard = orderJson.optBoolean("distributeCard");
        speakingtime = orderJson.optInt("speakingtime");
        extraGoldNum = orderJson.optInt("extraGoldNum");
        goldNum = orderJson.optInt("goldNum");
        // keyWords is filled only once, from the first message that carries a non-empty list.
        // Later lists are ignored. An empty list leaves it null, so a later message can still fill
        // it.
        if (orderJson.has("keyWords") && keyWords == null) {
            org.json.JSONArray optJSONArray = orderJson.optJSONArray("keyWords");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                keyWords = new String[optJSONArray.length()];
                for (int i = 0; i < optJSONArray.length(); i++) {
                    keyWords[i] = optJSONArray.optString(i);
                }
            }
        }
        // In training mode the config is kept, but no open or close is acted on.
        if (isInTraningMode()) {
            return;
        }
        // Repeated messages with the same pub value are dropped, so open and close run only on a
        // real change.
        if (orderSpeechStatus == pub) {
            //状态未变化
            return;
        }
        // Opening resets the per-round state before the RTC team server is started. Without this,
        // values from the previous round would carry over.
        if (pub) {
            checkCameraAudioPermission();
            firstSpeechUp = true;
            speechPagerTran = true;
            orderSpeechStatus = true;
            localStatus = 0;
            showGroupSpeak = false;
            isShowResultH5View = false;
            // The team server and the log event type both follow isTakeTurns: turn speech or order
            // speech.
            initRtcTeamServer(isTakeTurns ? "3v3_turn_speech" : "3v3_order_speech");
            OrderSpeech3v3Log.sno100_1(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
        } else {
            if (myOSStatusEntity != null) {
                int status = myOSStatusEntity.getStatus();
                // localStatus 3 means the host closed it. The early-end note is only logged when
                // that is not the case and the student still had a status above 0.
                if (localStatus != 3) {
                    if (status > 0) {
                        addLogToFile("还没轮到自己上台发言，老师就提前结束互动了");
                    }
                }
            }
            SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
            OrderSpeech3v3Log.sno102_1(mDLLogger, interactId, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
            // selectSpeechUid 0 means nobody is on stage. Unless this user is the current speaker,
            // only the result page is fetched. The speaker first goes down from the stage.
            if (selectSpeechUid == 0 || !isMe(selectSpeechUid)) {
                getResultForH5Pager(ircTypeKey);
            } else {
                downStageAfterclose(orderJson, ircTypeKey);
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Requests permission codes 201 and 202. A denial only shows a toast, and the interaction goes
     * on.
     */
    private void checkCameraAudioPermission() {

        List<String> unPermission = new ArrayList<>();
        XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onDeny(String s, int i) {
                addLogToFile("onDeny permission=" + s);
                XesToastUtils.showToast("无法正常参与互动");
            }

            @Override
            public void onGuarantee(String s, int i) {
                if (unPermission.size() > 0) {
                    unPermission.remove(0);
                }
                // Once code 201 is granted, startAction is set and an RTC command for this student
                // is sent, but only if the team server already exists.
                if (unPermission.isEmpty() || XesPermission.checkPermissionHave(mContext, 201)) {
                    startAction = true;
                    if (mTeamServer != null) {
                        IRtcCommandState commandState = CommandUtils.getCommand(getMyStuId(), true, false);
                        mTeamServer.handleCommand(commandState);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }, 201, 202);
    }
}
