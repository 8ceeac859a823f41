package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.server.interfaces.ViewType;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.base.live.rtc.view.AbsStudentView;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.config.LCH5Config;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.event.CommonH5EventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.camera.GroupCamera;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.pager.GroupClassRTCPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.RtcItemPopupWindow;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.Student3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.log.OrderSpeech3v3Log;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.pager.InteractiveOrderSpeechPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.orderspeech.view.OrderSpeechStudent3v3View;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.entity.OSStatusEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.orderspeech.http.OrderSpeechHttp;
import com.evrirex.parentsmeeting.modules.livebusiness.pop.permission.LivePermissionPopUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三人拼班抢麦 & 按顺序发言
 */

public class Group3v3OrderSpeechBll<T extends GroupClassUserRtcStatus, V extends StudentView>
        extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, Student3v3View> {

    protected GroupCamera groupCamera;//摄像头视图
    protected InteractiveOrderSpeechPager orderSpeechPager;
    private int speakingtime;//要发言的时间
    private Timer addPraiseTimer;
    boolean localInitTopic = false;
    boolean finishSpeeechClick = false;
    boolean isShowResultH5View = false;
    private int selectSpeechUid = 0;
    OSStatusEntity lastMyOSStatusEntity;
    private boolean distributeCard = false;
    private int isPlayback = 0;
    private long speakVoiceTime = 0L;
    private boolean orderSpeechStatus = false;
    private boolean firstSpeechUp = false;
    private boolean speechPagerTran = false;
    private OrderSpeechHttp orderSpeechHttp;
    private String resultUrl;
    private String interactId;
    private int localStatus = 0;
    boolean hasFaceSticker = false;
    private boolean isTakeTurns = false;
    private int extraGoldNum;
    private boolean hasJoinRoom = false;
    private int cameraCloseTimes = 0;
    private boolean selectSpeechVolume = false;
    private boolean isFirstVideoOpen = false;

    private void downStageAfterclose(JSONObject extraUrlArgs, String ircTypeKey) {
        // Success, error and failure all go on to fetch the result. The session therefore closes
        // whatever the stage-down report returns.
        reportSpeechDownStage(selectSpeechUid, 0, new HttpCallBack(false) {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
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
     * 关闭抢麦顺序发言
     */
    public void closeOrderSpeech(JSONObject extraUrlArgs, String ircTypeKey) {
        // The flags are cleared before onDestroy, so the next session starts from a fresh state.
        addLogToFile("closeOrderSpeech");
        firstSpeechUp = false;
        speechPagerTran = false;
        orderSpeechStatus = false;
        reportedSpeech = false;
        speakVoiceTime = 0L;
        lastMyOSStatusEntity = null;
        onDestroy();
        // onDestroy runs at once, but the driver itself is destroyed only 1500 ms later, on the
        // main handler. The null check covers a driver that is already gone by then.
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDriver != null) {
                    mDriver.destroySelf();
                }
            }
        }, 1500);
    }

    private void getResultForH5Pager(String ircTypeKey) {
        // Without storage the plan and course ids cannot be read. The result request is skipped
        // and the session simply closes.
        if (mDataStorage != null) {
            int pkId = 0;
            // pkId stays 0 when there is no shared group data.
            if (mGroupClassShareData != null) {
                pkId = mGroupClassShareData.getPkId();
            }
            orderSpeechHttp.getResultData(mDataStorage.getPlanInfo().getBizId(), Integer.valueOf(mDataStorage.getPlanInfo().getId()), mDataStorage.getCourseInfo().getClassId(), isPlayback, interactId, pkId,
                    new HttpCallBack() {
                        @Override
                        public void onPmSuccess(final ResponseEntity responseEntity) throws Exception {
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The result page is shown before closeOrderSpeech tears the
                                    // session down.
                                    isShowResultH5View = true;
                                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                                    showResultPage(jsonObject);
                                    closeOrderSpeech(null, ircTypeKey);
                                    // The award pop comes 2000 ms later, after the delayed driver
                                    // destroy. cameraCloseTimes is cleared only after the pop, so
                                    // the count from this session is not carried into the next
                                    // one.
                                    LiveMainHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showOpenCameraAwardPop(extraGoldNum, 2);
                                            cameraCloseTimes = 0;
                                        }
                                    }, 2000);
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, true, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                                }
                            });
                        }

                        @Override
                        public void onPmFailure(Throwable error, String msg) {
                            super.onPmFailure(error, msg);
                            // On failure or error no result page is shown. The session closes and
                            // the outcome is logged as false.
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, false, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
                                }
                            });
                        }

                        @Override
                        public void onPmError(ResponseEntity responseEntity) {
                            super.onPmError(responseEntity);
                            getMainHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    closeOrderSpeech(null, ircTypeKey);
                                    OrderSpeech3v3Log.sno100_4(mDLLogger, interactId, false, isTakeTurns ? OrderSpeech3v3Log.EVENT_TYPE_3v3_TURN_SPEECH : OrderSpeech3v3Log.EVENT_TYPE_3v3_ORDER_SPEECH);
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

    private void showResultPage(JSONObject jsonObject) {
        // Only order speech shows a result page. Turn speech closes without one.
        if (!isTakeTurns) {
            loadShowH5View(resultUrl, true, jsonObject, "order_speech_end");
        }
    }

    /**
     * showBack and hideBack are always sent as opposites. A null extraUrlArgs leaves that key out,
     * because JSONObject.put removes a key whose value is null.
     */
    private void loadShowH5View(String h5Url, boolean showBack, JSONObject extraUrlArgs, String h5Tag) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject.put("h5Url", h5Url);
            jsonObject.put("h5Tag", h5Tag);
            jsonObject.put("pub", true);
            jsonObject.put("interactId", interactId);
            jsonObject.put("showBack", showBack);
            jsonObject.put("hideBack", !showBack);
            jsonObject.put("hideRefresh", true);
            jsonObject.put("ratio", 2);
            jsonObject.put("showBackDialog", false);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
    }

    private void sendDataToH5Page(String h5TypeKey, JSONObject extraUrlArgs) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Url", h5TypeKey);
            jsonObject.put("interactId", interactId);
            jsonObject.put("extraUrlArgs", extraUrlArgs);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.sendDataToH5(getClass(), jsonObject);
    }

    /**
     * Closing goes through the same loadCommonH5 call, with pub false and forceClose true.
     */
    private void closeCommonH5View(String h5url) {
        addLogToFile("closeCommonH5View");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("h5Type", LCH5Config.ORDER_SPEECH_H5);
            jsonObject.put("h5Url", h5url);
            jsonObject.put("pub", false);
            jsonObject.put("forceClose", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CommonH5EventBridge.loadCommonH5(getClass(), jsonObject);
    }

    @Override
    public void onGetGroupHonourSuccess(GroupHonorGroups3v3 groupHonorGroups) {
        super.onGetGroupHonourSuccess(groupHonorGroups);
        addLogToFile("onGetGroupHonourSuccess----");
        if (orderSpeechPager != null) {
            orderSpeechPager.updateStudentTitle(mGroupClassShareData);
            orderSpeechPager.updateData(groupHonorGroups);
            orderSpeechPager.updateView();
        }
    }

    @Override
    public void showRtcItemPopupWindow(int layoutId, int gravity, GroupClassUserRtcStatus userRtcStatus, final AbsStudentView studentView, boolean isDown, final boolean isMySelf) {
        // The popup is centred over the name view with its bottom edge on the view's top. For
        // example, a name view at x=300 and 100 wide with a popup 200 wide gives 300 - (100 - 50)
        // = 250. For other view types the location stays 0,0.
        int msgX = 0;
        int msgY = 0;
        int[] location = new int[2];
        popupWindow = new RtcItemPopupWindow(mContext, mLiveRoomProvider, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mDataStorage, userRtcStatus, isDown, isMySelf);
        View contentView = studentView;
        if (studentView instanceof OrderSpeechStudent3v3View) {
            contentView = ((OrderSpeechStudent3v3View) studentView).getNameView();
            contentView.getLocationInWindow(location);
        }
        super.showRtcItemPopupWindow(msgX + location[0] - (popupWindow.getContentView().getMeasuredWidth() / 2 - contentView.getWidth() / 2), msgY + location[1] - popupWindow.getContentView().getMeasuredHeight(), userRtcStatus, studentView, isDown, isMySelf);
    }

    @Override
    public void invalidate(ViewType viewType, long uid) {
        super.invalidate(viewType, uid);
        if (iGroupClassView != null) {
            iGroupClassView.updateStudentUI(uid);
        }
    }

    @Override
    public void remoteUserJoinWithUid(long uid) {
        if (iGroupClassView != null) {
            iGroupClassView.updateView();
        }
    }

    @Override
    public void remoteFirstVideoRecvWithUid(long uid) {
        addLogToFile("remoteFirstVideoRecvWithUid uid=" + uid);
    }

    @Override
    public void didOfflineOfUid(final long uid) {
        if (iGroupClassView == null) {
            return;
        }
        // The view update is posted to the main thread, and the local student's own view is never
        // invalidated here.
        final Student3v3View infoView = iGroupClassView.getStudentView(uid);
        if (infoView != null) {
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (uid != myStuId) {
                        infoView.invalidate();
                    }
                }
            });
        }
        // The camera view is told of the offline uid even when there is no student view for it.
        if (groupCamera != null) {
            groupCamera.didOfflineOfUid(uid);
        }
    }

    @Override
    public void speakVolume(long uid, int volume) {
        super.speakVolume(uid, volume);
        // This records the first moment the local student's volume goes over 30. closeOrderSpeech
        // resets it to 0.
        if (speakVoiceTime <= 0 && isMe((int) uid) && volume > 30) {
            speakVoiceTime = System.currentTimeMillis();
        }
        // Once the selected speaker goes over volume 30, selectSpeechVolume stays true here.
        // withoutAiResult reads it.
        if (!selectSpeechVolume) {
            selectSpeechVolume = selectSpeechUid == uid && volume > 30;
        }
        if (orderSpeechPager != null) {
            orderSpeechPager.reportAudioVolumeOfSpeaker(uid, volume);
        }
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom room, int result) {
        super.rtcRoomJoinOnSuccess(room, result);
        // Repeated join callbacks are ignored, so openOrderSpeech runs only once per instance.
        if (hasJoinRoom) {
            return;
        }
        hasJoinRoom = true;
        addLogToFile("onJoinRtcRoom----");
        openOrderSpeech(getSpeechType(), interactId, speakingtime, localInitTopic);
    }

    //speechType 发言类型，值为"order_speech"=正常发言，"turn_speech（轮到ta讲）"
    private String getSpeechType() {
        if (isTakeTurns) {
            return "turn_speech";
        } else {
            return "order_speech";
        }
    }

    @Override
    public void muteSelf(int type, boolean isDown, AbsStudentView studentView) {
        super.muteSelf(type, isDown, studentView);
        // Type 1 is handled as video and every other type as audio.
        if (1 == type) {
            OrderSpeech3v3Log.reportVideoState(mDLLogger, interactId, !isDown);
            // cameraCloseTimes counts how often the local student turns the camera off while on
            // stage.
            if (isDown) {
                if (isMeOnStage()) {
                    cameraCloseTimes++;
                }
            } else {
                // Only the first camera turn-on while on stage clears the count. Later turn-ons
                // leave it as it is.
                if (isMeOnStage() && !isFirstVideoOpen) {
                    cameraCloseTimes = 0;
                    isFirstVideoOpen = true;
                }
            }
            showPermissionSettingPop(false);
            addLogToFile("muteSelf(VIDEO):cameraCloseTimes=" + cameraCloseTimes);
        } else {
            OrderSpeech3v3Log.reportMicState(mDLLogger, interactId, !isDown);
            showPermissionSettingPop(false);
            addLogToFile("muteSelf(AUDIO):cameraCloseTimes=" + cameraCloseTimes);
        }
    }

    private int getExtraGoldType() {
        // 1 when the extra gold can be earned, otherwise 2.
        return canGetExtraGold() ? 1 : 2;
    }

    protected GroupClassRTCPager createPager() {
        // The pager is built only once. Later calls return the same instance.
        if (iGroupClassView == null) {
            iGroupClassView = new InteractiveOrderSpeechPager(this, mContext, mDriver.getLiveRoomProvider(), mDriver, loggerToDebug,
                    mGroupClassShareData.getGroupInfo(), hasFaceSticker, distributeCard);
            mLiveRoomProvider.addView(mDriver, (InteractiveOrderSpeechPager) iGroupClassView, "frame_view", new LiveViewRegion("all"));
            ((InteractiveOrderSpeechPager) iGroupClassView).setSpeechPagerListener(new InteractiveOrderSpeechPager.SpeechPagerListener() {
                @Override
                public void onFinishSpeechClick(HttpCallBack httpCallBack) {
                    // Finishing a speech cancels the praise timer and task before reporting
                    // stage-down, so no praise fires after the click.
                    dismissPermissionSettingPop();
                    finishSpeeechClick = true;
                    if (addPraiseTimer != null) {
                        addPraiseTimer.cancel();
                        addPraiseTimer = null;
                    }
                    if (addTask != null) {
                        addTask.cancel();
                        addTask = null;
                    }
                    addLogToFile("用户主动点击结束发言");
                    reportSpeechDownStage(selectSpeechUid, 0, httpCallBack, false);
                }

                @Override
                public void onCutDownFinish() {
                    if (orderSpeechPager != null) {
                        setSpeechTimeAndStartPraiseTask();
                    }
                }

                @Override
                public void onDidAudioMuted(final long uid, boolean muted) {
                    if (localStatus != 3) {
                        if (isMe(selectSpeechUid)) {
                            int muteAudioUid = selectSpeechUid;
                        }
                    }
                }

                @Override
                public void onGrapMicTip(final View view, boolean grap) {
                }

                @Override
                public void onMicEnable(boolean canEnable) {
                }

                @Override
                public boolean checkAudioPermission(final View view, int micEnable, int volume) {
                    GroupClassUserRtcStatus userRtcStatus = getUserRtcStatus(getMyStuId());
                    // The microphone is usable only when the system audio permission is granted
                    // and the local RTC audio is open. If either is missing, the settings pop is
                    // shown and false is returned.
                    if (!LivePermissionPopUtil.hasAudioPermission(mContext) || !userRtcStatus.isAudioOpen()) {
                        showPermissionSettingPop(true);
                        return false;
                    }
                    return true;
                }

                @Override
                public void showTipsOnUserHead(View view, String tips) {
                    showTipsWindowOnView(view, tips);
                }

                @Override
                public void finishSpeech(long uid) {
                    if (mTeamServer != null) {
                        // Under the "order_speech_3v3" config, a finished speech sends command 0
                        // for the local student and 10 for anyone else. Otherwise both streams are
                        // set directly: audio goes off for everyone, and video stays on for others
                        // but goes off for the local student.
                        if (RtcCmdUtil.isConfig("order_speech_3v3")) {
                            if (uid == myStuId) {
                                mTeamServer.executeCommand(uid, 0);
                            } else {
                                mTeamServer.executeCommand(uid, 10);
                            }
                        } else {
                            mTeamServer.enableAudioNetStream(uid, false);
                            mTeamServer.enableVideoNetStream(uid, uid == myStuId ? false : true);
                        }
                    }
                    // The view is refreshed on the main thread and shown with both audio and video
                    // off.
                    LiveMainHandler.post(() -> {
                        if (iGroupClassView != null) {
                            Student3v3View student3v3View = (Student3v3View) iGroupClassView.getStudentView(uid);
                            if (student3v3View != null) {
                                student3v3View.setUserStatus(getUserRtcStatus(uid));
                                student3v3View.setOpenAudio(false);
                                student3v3View.setOpenVideo(false);
                                student3v3View.invalidate();
                            }
                        }
                    });
                }

                @Override
                public boolean withoutAiResult() {
                    // True only in turn speech when the selected speaker never went over volume
                    // 30.
                    return isTakeTurns && !selectSpeechVolume;
                }
            });
            orderSpeechPager = (InteractiveOrderSpeechPager) iGroupClassView;
            // The pager stays hidden until the speech session shows it.
            orderSpeechPager.setVisibility(View.GONE);
            iGroupClassView.updateView();
            orderSpeechPager.updateStudentTitle(mGroupClassShareData);
        }
        return (InteractiveOrderSpeechPager) iGroupClassView;
    }

    @Override
    public void initAudioState(long uid) {
        // The teacher's uid is never touched here.
        if (TextUtils.equals(mDataStorage.getTeacherInfo().getId(), String.valueOf(uid))) {
            return;
        }
        boolean openAudio = false;
        // Status 3 opens audio for every student. In any other status only the selected speaker is
        // heard.
        if (localStatus == 3 || selectSpeechUid == uid) {
            openAudio = true;
        }
        if (mTeamServer != null) {
            // In status 3 a single command covers all users, not a per-uid list.
            if (localStatus == 3) {
                IRtcCommandState command = CommandUtils.getCommand(true, true);
                mTeamServer.handleAllCommand(command);
            } else {
                List<IRtcCommandState> commands = new ArrayList<>();
                // The video flag is on only for the selected speaker. Any other uid gets
                // openAudio, which is false in this branch.
                IRtcCommandState command = CommandUtils.getCommand(uid, openAudio, selectSpeechUid == uid ? true : openAudio);
                commands.add(command);
                if (myStuId != uid) {
                    // When the update is for another uid, the local student's own state is sent in
                    // the same batch. Its audio stays on, and its video is on only when the local
                    // student is the selected speaker.
                    IRtcCommandState myCommand = CommandUtils.getCommand(myStuId, true, localStatus == 3 || selectSpeechUid == myStuId ? true : false);
                    commands.add(myCommand);
                }
                mTeamServer.handleCommand(commands);
            }
        }
        final boolean finalOpenAudio = openAudio;
        LiveMainHandler.post(() -> {
            if (iGroupClassView != null) {
                Student3v3View student3v3View = (Student3v3View) iGroupClassView.getStudentView(uid);
                if (student3v3View != null) {
                    student3v3View.setUserStatus(getUserRtcStatus(uid));
                    student3v3View.setOpenAudio(finalOpenAudio);
                    student3v3View.invalidate();
                }
            }
        });
    }

}
