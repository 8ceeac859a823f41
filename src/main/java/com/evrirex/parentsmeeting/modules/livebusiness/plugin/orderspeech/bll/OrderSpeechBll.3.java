package com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.bll;
import android.graphics.Rect;
import android.util.Log;
import com.evrirex.base.live.framework.enums.XeslogLevel;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.xespermission.XesPermission;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student1v6View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.log.OrderSpeechLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.pager.OrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.ClassPkBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.speechlog.bridge.SpeechLogBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveActivityPermissionCallback;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the order-speech and turn-speech interaction in a group class. It opens and closes the
 * interaction from IRC messages, forwards RTC callbacks to the pager, and ends by loading the
 * result page and destroying the plugin.
 */
public class OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView>
        extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student1v6View> {


    OSStatusEntity myOSStatusEntity;
    OSStatusEntity lastMyOSStatusEntity;
    protected OrderSpeechPager orderSpeechPager;
    protected String interactId;
    /**
     * 当前正在发言的选中学生uid
     */
    private int selectSpeechUid = 0;
    /**
     * 发牌
     */
    protected boolean distributeCard = false;
    /**
     * 发言时长
     */
    private int speakingtime;
    /**
     * 展示结果是否是webView
     */
    protected boolean isShowResultH5View = false;
    protected int isPlayback = 0;
    /**
     * 上台时间
     */
    private long speakVoiceTime = 0;

    private int roundNum = 0;
    private int extraGoldNum;
    private int goldNum;
    protected DLLoggerToDebug mLogtf;
    boolean localInitTopic = false;
    /**
     * 是否开始了发言
     */
    private boolean orderSpeechStatus = false;
    private boolean firstSpeechUp = false;
    private boolean speechPagerTran = false;
    private String[] keyWords;

    /**
     * 本地发言状态
     */
    private int localStatus = 0;
    private boolean hasJoinRoom = false;
    private boolean showGroupSpeak = false;
    /**
     * 摄像头关闭次数
     */
    private int cameraCloseTimes = 0;
    private boolean hasShowResultPager = false;
    /**
     * 是否已加载发言开始页
     */
    private int isSpeechStartUrlLoad = 0;

    protected BaseLivePluginDriver pluginDriver;
    protected OrderSpeechHttp orderSpeechHttp;

    /**
     * The self and rival lists are merged, and only students with a positive id are added to the
     * team view. Both lists must be non-null for addAll.
     */
    @Override
    protected void onGetGroupHonourSuccess(GroupHonorGroups3v3 groups3v) {
        super.onGetGroupHonourSuccess(groups3v);
        addLogToFile("onGetGroupHonourSuccess----");
        if (orderSpeechPager != null) {
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                List<GroupHonorStudent> selfList = groupClassShareData.getGroupInfo().getSelfList();
                List<GroupHonorStudent> rivalList = groupClassShareData.getGroupInfo().getRivalList();
                List<GroupHonorStudent> token = new ArrayList<>();
                token.addAll(selfList);
                token.addAll(rivalList);
                for (GroupHonorStudent student : token) {
                    if (student.getStuId() > 0) {
                        orderSpeechPager.addUserToTeamView(student.getStuId());
                    }
                }
            }
        }
    }


    public void onEventOrderSpeech(String ircTypeKey, JSONObject message, boolean modeChange, boolean isTakeTurns) {
        // message must be non-null, since toString is called on it before any check.
        addLogToFile("ircTypeKey=" + ircTypeKey + " ,message=" + message.toString() + " ,modeChange=" + modeChange);
        this.isTakeTurns = isTakeTurns;
        OrderSpeechLog.setIsTakeTurn(isTakeTurns);
        if (orderSpeechHttp != null) {
            orderSpeechHttp.setTakeTurns(isTakeTurns);
        }
        // This is also forced to true when the mode changes, not only when the message carries the
        // flag.
        localInitTopic = message.optBoolean("local_init_topic") || modeChange;
        // getSpeechType reads isTakeTurns, so it must be assigned above before this lookup picks
        // the "turn_speech" or "order_speech" block.
        JSONObject data = message.optJSONObject(getSpeechType());
        if (data != null) {
            boolean pub = data.optBoolean("pub");
            interactId = data.optString("interactId");
            distributeCard = data.optBoolean("distributeCard");
            speakingtime = data.optInt("speakingtime");
            roundNum = data.optInt("roundNum");
            extraGoldNum = data.optInt("extraGoldNum");
            goldNum = data.optInt("goldNum");
            // Keywords are taken from the first message that has a non-empty array and are not
            // replaced later. An empty array leaves keyWords null, so a later message can still
            // fill it.
            if (data.has("keyWords") && keyWords == null) {
                JSONArray jsonArray = data.optJSONArray("keyWords");
                if (jsonArray != null && jsonArray.length() > 0) {
                    keyWords = new String[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        keyWords[i] = jsonArray.optString(i);
                    }
                }
            }
            // In training mode the fields above are still updated, but nothing is opened or
            // closed.
            if (isInTraningMode()) {
                return;
            }
            // A repeated pub value is ignored, so a second start or end for the same state does
            // not re-run the branch below.
            if (orderSpeechStatus == pub) {
                //避免重复打开同一个互动
                return;
            }
            if (pub) {
                // 开始发言
                ClassPkBridge.roundStart(getClass(), ircTypeKey, interactId, roundNum, localInitTopic);
                checkCameraAudioPermission();
                firstSpeechUp = true;
                speechPagerTran = true;
                orderSpeechStatus = true;
                // These reset the per-interaction state so that a new start does not inherit it
                // from the previous round.
                localStatus = 0;
                showGroupSpeak = false;
                isSpeechStartUrlLoad = 0;
                isShowResultH5View = false;
                initFirstSpeechSnoFlag();
                // 初始化互动配置
                initRtcTeamServer(getSpeechType());
                if (isTakeTurns) {
                    OrderSpeechLog.sno100_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_TURN_SPEECH);
                } else {
                    OrderSpeechLog.sno100_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
            } else {
                // This only logs the case where the teacher ended before this student got on
                // stage. It changes nothing.
                if (myOSStatusEntity != null && localStatus != 3
                        && myOSStatusEntity.getStatus() > 0) {
                    addLogToFile("还没轮到自己上台发言，老师就提前结束互动了");
                }
                SpeechLogBridge.end(getClass(), interactId, isTakeTurns ? "turn_speech" : "order_speech", "summary_time", selectSpeechUid);
                if (isTakeTurns) {
                    OrderSpeechLog.sno102_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_TURN_SPEECH);
                } else {
                    OrderSpeechLog.sno102_1(mDLLogger, interactId, OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                }
                OrderSpeechLog.coreBusLog(mDLLogger, "17", interactId, "", "");
                if (isCheckCloseAIRecResultView && checkCloseAIRecRunnable != null) {
                    isCheckCloseAIRecResultView = false;
                    getMainHandler().removeCallbacks(checkCloseAIRecRunnable);
                }
                // If this student is the selected speaker, the down-stage report goes out first.
                // The result page follows whether that report succeeds, errors or fails.
                if (selectSpeechUid != 0 && isMe(selectSpeechUid)) {
                    downStageAfterclose(data, ircTypeKey);
                } else {
                    getResultForH5Pager(ircTypeKey);
                }

            }
        }
    }

    private int multOnStageFlag = 0;


    protected boolean isTakeTurns = false;

    private boolean selectSpeechVolume = false;

    /**
     * 201 is the camera permission code and 202 is the audio code, matching their use in
     * onCheckPermission.
     */
    private void checkCameraAudioPermission() {
        final List<String> unList = new ArrayList<>();
        XesPermission.checkPermissionUnPerList(mContext, new LiveActivityPermissionCallback() {
            @Override
            public void onGuarantee(String permission, int requestCode) {
                if (unList.size() > 0) {
                    unList.remove(0);
                }
                // When permission is granted, the own-student command is sent to the team server,
                // as openOrderSpeech does when permission is already held.
                if (unList.isEmpty() || XesPermission.checkPermissionHave(mContext, 201)) {
                    if (mTeamServer != null) {
                        IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
                        mTeamServer.handleCommand(command);
                    }
                }
            }

            @Override
            public void onDeny(String permission, int requestCode) {
                addLogToFile("onDeny permission=" + permission);
                XesToastUtils.showToast("无法正常参与互动");
            }

            @Override
            public void onFinish() {
            }
        }, 201, 202);
    }

    /**
     * All three callbacks call getResultForH5Pager, so the interaction always closes even when the
     * down-stage report fails.
     */
    private void downStageAfterclose(JSONObject data, String ircTypeKey) {
        reportSpeechDownStage(selectSpeechUid, 0, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                getResultForH5Pager(ircTypeKey);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                getResultForH5Pager(ircTypeKey);
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                getResultForH5Pager(ircTypeKey);
            }
        }, true);
    }

    /**
     * This resets the flags that gate a new start, so a later pub=true is not dropped as a
     * duplicate. Core log "19" is written at most once per instance. The driver destroys itself
     * 1500 ms after onDestroy.
     */
    private void closeOrderSpeech(JSONObject data, String ircTypeKey) {
        addLogToFile("closeOrderSpeech");
        if (!hasShowResultPager) {
            hasShowResultPager = true;
            OrderSpeechLog.coreBusLog(mDLLogger, "19", interactId, "", "");
        }
        firstSpeechUp = false;
        speechPagerTran = false;
        orderSpeechStatus = false;
        reportedSpeech = false;
        speakVoiceTime = 0;
        lastMyOSStatusEntity = null;
        onDestroy();
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pluginDriver != null) {
                    pluginDriver.destroySelf();
                }
            }
        }, 1500);
    }

    private boolean isOpenOrderSpeech = false;

    /**
     * Every path ends in closeOrderSpeech on the main handler, including HTTP error, failure and
     * missing data storage. pkId stays 0 when there is no group share data.
     */
    private void getResultForH5Pager(String ircTypeKey) {
        if (mDataStorage != null) {
            int pkId = 0;
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            // The plan id must be a numeric string, or Integer.valueOf throws before the request
            // is sent.
            orderSpeechHttp.getResultData(mDataStorage.getPlanInfo().getBizId(),
                    Integer.valueOf(mDataStorage.getPlanInfo().getId()),
                    mDataStorage.getCourseInfo().getClassId(),
                    isPlayback,
                    interactId,
                    pkId,
                    new HttpCallBack() {
                        @Override
                        public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //加载h5结果页
                                    isShowResultH5View = true;
                                    String resultUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "resultUrl");
                                    // Only order speech loads the H5 result page. Turn speech only
                                    // writes the sno102_3 log.
                                    if (!isTakeTurns) {
                                        loadShowH5View(resultUrl, true, 2, (JSONObject) responseEntity.getJsonObject(), "order_speech_end");
                                    }
                                    OrderSpeechLog.sno102_3(mDLLogger, interactId, isTakeTurns ? OrderSpeechLog.EVENT_TYPE_TURN_SPEECH : OrderSpeechLog.EVENT_TYPE_ORDER_SPEECH);
                                    // This runs 2000 ms later, after closeOrderSpeech below has
                                    // already run. The award pop reads cameraCloseTimes before it
                                    // is reset to 0.
                                    LiveMainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOpenCameraAwardPopFromResult();
                                            // 重置摄像头关闭次数
                                            cameraCloseTimes = 0;
                                        }
                                    }, 2000);
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });

                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });

                        }

                        @Override
                        public void onPmError(final ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                }
                            });
                        }
                    });
        } else {
            getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    closeOrderSpeech(null, ircTypeKey);
                }
            });

        }

    }

    /**
     * jsonObject is passed through as the page's extra URL arguments. The tag decides which core
     * log is written below.
     */
    private void loadShowH5View(String resultUrl, boolean showBack, int ratio, JSONObject jsonObject, String tag) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject1.put("h5Tag", tag);
            jsonObject1.put("h5Url", resultUrl);
            jsonObject1.put("pub", true);
            jsonObject1.put("interactId", interactId);
            jsonObject1.put("showBack", showBack);
            // hideBack is always the inverse of showBack.
            jsonObject1.put("hideBack", !showBack);
            jsonObject1.put("hideRefresh", true);
            jsonObject1.put("ratio", ratio);
            jsonObject1.put("showBackDialog", false);
            jsonObject1.put("extraUrlArgs", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject1);
        // Only the start page marks isSpeechStartUrlLoad. The end page writes core log "18".
        if ("order_speech_start".equals(tag)) {
            isSpeechStartUrlLoad = 1;
            OrderSpeechLog.coreBusLog(mDLLogger, "3", interactId, "", "");
        } else if ("order_speech_end".equals(tag)) {
            OrderSpeechLog.coreBusLog(mDLLogger, "18", interactId, "", "");
        }
    }

    /**
     * This closes the order-speech H5 by sending pub=false with forceClose set.
     */
    private void closeCommonH5View(String resultUrl) {
        addLogToFile("closeCommonH5View");
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject1.put("h5Url", resultUrl);
            jsonObject1.put("pub", false);
            jsonObject1.put("forceClose", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject1);
    }

    private void addLogToFile(String content, XeslogLevel level) {
        if (mLogtf != null) {
            mLogtf.d(content, level);
        }
        // Logcat output happens only in debug builds. The file log above depends only on mLogtf.
        if (AppConfig.DEBUG) {
            Log.e("inOrder/", content);
        }
    }


    @Override
    public void invalidate(ViewType viewType, long uid) {
        addLogToFile("invalidate uid=" + uid + " ,viewType=" + viewType);
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(viewType, uid);
        }
    }

    @Override
    public void localUserJoinedWithUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(ViewType.ALL, uid);
        }
    }

    @Override
    public void remoteUserJoinWithUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.remoteUserJoinWitnUid(uid);
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        addLogToFile("remoteFirstVideoRecvWithUid uid=" + uid);
        if (orderSpeechPager != null) {
            orderSpeechPager.remotefirstVideoRecvWithUid(uid);
        }
    }

    @Override
    public void didOfflineOfUid(long uid) {
        if (orderSpeechPager != null) {
            orderSpeechPager.invalidateSpeechStudentView(ViewType.ALL, uid);
        }
    }


    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);
        // speakVoiceTime records when this student's own volume first goes above 30. It is kept
        // until closeOrderSpeech resets it to 0.
        if (speakVoiceTime <= 0 && isMe((int) uid) && volume > 30) {
            // 用声音来判断上台
            speakVoiceTime = System.currentTimeMillis();
        }
        // Once the selected speaker is heard above 30, this flag stays true.
        if (!selectSpeechVolume) {
            selectSpeechVolume = selectSpeechUid == uid && volume > 30;
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.reportAudioVolumeOfSpeaker(uid, volume);
        }
    }

    private CheckCloseAIRecRunnable checkCloseAIRecRunnable;
    private boolean isCheckCloseAIRecResultView = false;

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int teamStuNum) {
        super.rtcRoomJoinOnSuccess(room, teamStuNum);
        // The interaction is opened only on the first successful join for this instance. Later
        // joins only run the base class handling.
        if (hasJoinRoom) {
            return;
        }
        hasJoinRoom = true;
        addLogToFile("rtcRoomJoinOnSuccess----");
        openOrderSpeech(getSpeechType(), interactId, speakingtime, localInitTopic);
    }

    /**
     * This key names both the JSON block read from the message and the interaction type passed to
     * initRtcTeamServer.
     */
    private String getSpeechType() {
        return isTakeTurns ? "turn_speech" : "order_speech";
    }

    /**
     * The interactId parameter shadows the field of the same name.
     */
    private void openOrderSpeech(final String speechType, final String interactId, final int speakingTime, final boolean localInitTopic) {
        if (mGroupsInfo == null) {
            getGroupInfo();
        }
        monitor(true, null);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, true);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // This must be set before onCheckPermission, which reads it to decide whether to open the
        // mic and clears it in the same call.
        this.isOpenOrderSpeech = true;
        onCheckPermission(mGroupsInfo);
        getOrderSpeechInfo(interactId, localInitTopic);
        if (mTeamServer != null && XesPermission.checkPermissionHave(mContext, 201)) {
            IRtcCommandState command = CommandUtils.getCommand(getMyStuId(), true, false);
            mTeamServer.handleCommand(command);
        }
    }

    @Override
    public void onCheckPermission(GroupHonorGroups3v3 mGroupsInfo) {
        boolean hasCamera = XesPermission.checkPermissionHave(mContext, 201);
        boolean hasAudio = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myRtcUser = getUserRtcStatus(myStuId);
        boolean audioCameraStateChanged = false;
        // getUserRtcStatus must return non-null for myStuId here. Unlike checkMicStateAndShowTips,
        // this method has no null check.
        if (myRtcUser.hasCamera() != hasCamera || myRtcUser.hasMic() != hasAudio) {
            audioCameraStateChanged = true;
        }
        myRtcUser.setHasCamera(hasCamera);
        myRtcUser.setHasMic(hasAudio);
        boolean openOrderSpeech = false;
        if (isOpenOrderSpeech) {
            isOpenOrderSpeech = false;
            // The mic is switched on only for the call that follows openOrderSpeech, only when
            // multOnStageFlag is 1 and audio permission is held, and only if the mic is currently
            // off (state 0).
            if (multOnStageFlag == 1 && hasAudio) {
                // 麦克风关闭时打开
                if (myRtcUser.getUserAudioState() == 0) {
                    openOrderSpeech = true;
                    myRtcUser.setUserAudioState(1);
                }
            }
        }
        // The group RTC state is synced only when the camera or mic permission changed or the mic
        // was switched on above.
        if (audioCameraStateChanged || openOrderSpeech) {
            syncGroupRtcState();
        }
        // The passed groups info replaces the stored one even when it is null.
        this.mGroupsInfo = mGroupsInfo;

    }

    /**
     * This fills mGroupsInfo lazily from the shared group data and returns null if none is
     * available yet.
     */
    private GroupHonorGroups3v3 getGroupInfo() {
        if (mGroupsInfo == null) {
            if (mDataStorage != null && mDataStorage.getGroupClassShareData() != null) {
                mGroupsInfo = mDataStorage.getGroupClassShareData().getGroupInfo();
            }
        }
        return mGroupsInfo;
    }

    /**
     * @param isSpeechUp       是否上台
     * @param setAudioStream 是否设置音频流
     */
    private void checkMicStateAndShowTips(boolean isSpeechUp, boolean setAudioStream) {
        boolean hasAudio = XesPermission.checkPermissionHave(mContext, 202);
        GroupClassUserRtcStatus myRtcUser = getUserRtcStatus(getMyStuId());
        if (myRtcUser != null) {
            boolean userMicClose = myRtcUser.getUserAudioState() == 0;

            if (!hasAudio) {
                Rect live_video = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                Rect chat_keyboard = mLiveRoomProvider.getAnchorPointViewRect("chat_message");
                checkAudioPermissionTips(null, live_video.left, chat_keyboard.left, false);
            } else if (!isSpeechUp && userMicClose) {
                Rect live_video = mLiveRoomProvider.getAnchorPointViewRect("live_video");
                Rect chat_keyboard = mLiveRoomProvider.getAnchorPointViewRect("chat_message");
                checkAudioCloseTips(null, live_video.left, chat_keyboard.left, setAudioStream, false);
            }
        }
    }
}
