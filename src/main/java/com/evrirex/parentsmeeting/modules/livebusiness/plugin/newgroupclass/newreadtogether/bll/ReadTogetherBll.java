/*
 * Runs one read-together interaction inside a team group class. start records the interaction id,
 * timing and gold. A playback session then builds the pager at once, while a live one first sets
 * up an RTC team server and builds the pager in rtcRoomJoinOnSuccess. initPager, on the main
 * thread, replaces any old pager, silences the player, adds the view and, after permissions, opens
 * the student's own streams and mutes remote audio for live sessions. Completion is sent by
 * reportFinish (finish 1) or getResult (finish 0, then a result view), with `reported` guarding
 * against duplicate reports. closeCallback tears everything down and destroys the driver.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.bll;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.rtc.core.room.IRtcRoom;
import com.evrirex.base.live.rtc.data.GroupClassUserRtcStatus;
import com.evrirex.base.live.rtc.server.CommandUtils;
import com.evrirex.base.live.rtc.server.bean.IRtcCommandState;
import com.evrirex.base.live.rtc.util.RtcCmdUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.groupclass.GroupClassActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.resultview.ResultViewBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.achievement.event.AchieveEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.driver.ReadTogetherDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.entity.ReportReadTogetherParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.http.ReadTogetherHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.log.ReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.newreadtogether.pager.ReadTogetherPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview.entity.ResultDataEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

import org.json.JSONObject;

public class ReadTogetherBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, StudentQualityView> implements ReadTogetherAction {

    private ReadTogetherPager readTogetherPager;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private boolean isPlayBack;
    /**
     * True while a finish report is in flight or done. It is set before the request and cleared on
     * exception, HTTP failure or error, in clearBllData and when initPager replaces a pager.
     */
    private boolean reported;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mDLLoggerToDebug;
    private String resourceId;
    /**
     * Part of totalTimerTime already used, computed as totalTimerTime * timePercent in start.
     */
    private long timerTime;
    /**
     * Span computed in start as duration * 60 plus the passed serveNowTime minus the room's
     * current serve time.
     */
    private long totalTimerTime;
    /**
     * Passed to the pager. It is false when start is called with isReplay true.
     */
    private boolean firstIn = true;
    private ReadTogetherHttpManager mReadTogetherHttpManager;
    /**
     * Parsed from the user id, or 0 when it is not an integer. It serves as the RTC uid and the
     * report stuId.
     */
    private int myStuId;
    private String mInteractId;
    private int goldNum;
    /**
     * Registered for "closeResultView" in the constructor and unregistered in closeCallback.
     */
    private CloseResultViewObserver observer;

    /**
     * The driver's init module JSON string is passed both to the base class and to the HTTP
     * manager.
     */
    public ReadTogetherBll(ILiveRoomProvider iLiveRoomProvider, BaseLivePluginDriver readTogetherDriver, boolean isPlayBack, String logModuleTag) {
        super(readTogetherDriver, null, logModuleTag, readTogetherDriver.getInitModuleJsonStr(),iLiveRoomProvider);
        mILiveRoomProvider = iLiveRoomProvider;
        mBaseLivePluginDriver = readTogetherDriver;
        this.isPlayBack = isPlayBack;
        mILiveLogger = mILiveRoomProvider.getDLLogger();
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, ReadTogetherLog.TAG);
        mReadTogetherHttpManager = new ReadTogetherHttpManager(mILiveRoomProvider.getHttpManager(), readTogetherDriver.getInitModuleJsonStr());
        myStuId = XesConvertUtils.tryParseInt(iLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
        observer = new CloseResultViewObserver();
        PluginEventBus.register(readTogetherDriver, "closeResultView", observer);
    }

    /**
     * Only a ReadTogetherDriver counts as 1v6. This decides which interact-type config RtcCmdUtil
     * checks when streams are opened and closed.
     */
    private boolean is1v6() {
        return mBaseLivePluginDriver instanceof ReadTogetherDriver;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void start(String mInteractId, boolean isReplay, String serveNowTime, int duration, float timePercent, String resourceId, int goldNum) {
        if (TextUtils.equals(this.mInteractId, mInteractId)) {
            return;
        }
        this.mInteractId = mInteractId;
        firstIn = !isReplay;
        this.resourceId = resourceId;
        this.goldNum = goldNum;
        mDLLoggerToDebug.d(this.mInteractId+"start-pubTime"+serveNowTime+"-duration-"+duration+"-timePercent-"+timePercent);
        mDLLoggerToDebug.d("start-ServeNowTime"+mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime());
        // Example: duration 5, serveNowTime "1000" and room serve time 1100 give 300 + 1000 − 1100
        // = 200. With timePercent 0.25, timerTime is 50 and the pager's tip gets 150.
        totalTimerTime = duration * 60 + Long.valueOf(TextUtils.isEmpty(serveNowTime) ? "0" : serveNowTime) - mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        timerTime = (long) (totalTimerTime * timePercent);
        mDLLoggerToDebug.d("start-timerTime"+timerTime+"totalTimerTime"+totalTimerTime);
        // In a live session the pager is not built here. initRtcTeamServer leads to
        // rtcRoomJoinOnSuccess, which calls initPager, so mTeamServer exists by the time
        // checkPermission runs.
        if (isPlayBack) {
            initPager();
        } else {
            initRtcTeamServer("togetherRead");
        }
    }

    private void initPager() {
        // Posted to the main handler because it adds and removes views.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An earlier pager is torn down first and reported is reset. The current team
                // server is kept so checkPermission can open the streams.
                if (null != readTogetherPager) {
                    mILiveRoomProvider.removeView(readTogetherPager);
                    readTogetherPager.onDestroy();
                    readTogetherPager = null;
                    reported = false;
                }
                // With no resource id, any old pager is still torn down but no new one is built.
                if (TextUtils.isEmpty(resourceId)) {
                    return;
                }
                // Silences the player during the activity. closeCallback restores it to 100.
                PlayerActionBridge.setVolume(ReadTogetherBll.class, 0.0F);
                readTogetherPager = new ReadTogetherPager(mILiveRoomProvider, mBaseLivePluginDriver, ReadTogetherBll.this, resourceId, isPlayBack, timerTime, totalTimerTime);
                readTogetherPager.setFirstIn(firstIn);
                readTogetherPager.setMyStuId(myStuId);
                // Remaining time, totalTimerTime − timerTime (150 in the start example).
                readTogetherPager.setTvReadOverTipText(totalTimerTime - timerTime);
                readTogetherPager.setInteractionId(mInteractId);
                readTogetherPager.start();
                mDLLoggerToDebug.d("initPager-addView");
                mILiveRoomProvider.addView(
                        mBaseLivePluginDriver,
                        readTogetherPager,
                        "group_read_together", new LiveViewRegion("live_video"));

                // Runs after the view is added, so streams are opened only once the pager is on
                // screen.
                checkPermission();
            }
        });
    }

    /**
     * mContext must be an Activity because of the cast. Nothing happens unless every permission is
     * granted, a team server exists and the session is live. When the interact type is configured,
     * command 3 is sent for myStuId. Otherwise a command built by CommandUtils with both flags
     * true is handled. Either way, remote audio is then muted.
     */
    private void checkPermission() {
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean isAllGranted) {
                if (isAllGranted && null != mTeamServer) {
                    if (!isPlayBack) {
                        String interactTypeRead = RtcCmdUtil.getInteractTypeRead(is1v6());
                        if (RtcCmdUtil.isConfig(interactTypeRead)) {
                            mTeamServer.executeCommand(myStuId, 3);
                        } else {
                            IRtcCommandState command = CommandUtils.getCommand(myStuId, true, true);
                            mTeamServer.handleCommand(command);
                        }
                        setRemoteVolumeReduce(true);
                    }
                }
            }
        }, 202);
    }


    @Override
    public void onMediaControllerChange(boolean isShowing) {

    }

    @Override
    public void onModeChange() {
        // Ends the session directly without sending any report.
        closeCallback();
    }

    @Override
    public void getLeadReadMessage(Object leadMessageType, HttpCallBack callBack) {
        mReadTogetherHttpManager.getLeadReadMessage(leadMessageType, callBack);
    }

    @Override
    public void reportFinish() {
        if (reported) {
            return;
        }
        reported = true;
        ReportReadTogetherParams readTogetherParams = new ReportReadTogetherParams();
        try {
            readTogetherParams.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            readTogetherParams.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            readTogetherParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            readTogetherParams.setInteractionId(mInteractId);
            readTogetherParams.setCourseId(mILiveRoomProvider.getDataStorage().getCourseInfo().getCourseId());
            readTogetherParams.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            readTogetherParams.setBusinessType(26);
            readTogetherParams.setClassId(mDataStorage.getCourseInfo().getCourseId());
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();

            // pkId is sent only for live sessions that have group share data.
            if (!isPlayBack) {
                if (groupClassShareData != null) {
                    readTogetherParams.setPkId(groupClassShareData.getPkId());
                }
            }
            readTogetherParams.setIsPlayback(isPlayBack ? 1 : 0);
            readTogetherParams.setFinish(1);
            if (readTogetherPager != null) {
                // The finish report sends the pager's current page, while getResult sends the
                // highest page reached.
                readTogetherParams.setCurrentPage(readTogetherPager.getCurrentPage());
                readTogetherParams.setTotalPage(readTogetherPager.getTotalPage());
            }
            readTogetherParams.setGold(goldNum);
        } catch (Exception e) {
            reported = false;
            e.printStackTrace();
        }

        mReadTogetherHttpManager.reportFinish(readTogetherParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                // The "panel" field is parsed into ResultDataEntity, and gold is animated only
                // when it carries gold info.
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    ReadTogetherLog.receive(mILiveLogger);
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    String panel = jsonObject.optString("panel");
                    Gson gson = new Gson();
                    ResultDataEntity resultDataEntity = gson.fromJson(panel, ResultDataEntity.class);
                    if (null != resultDataEntity && null != resultDataEntity.getGoldInfo()) {
                        AchieveEventBridge.achieveGoldFly(ReadTogetherBll.class, 86, resultDataEntity.getGoldInfo().getGold(), false);
                    }
                    if (null != readTogetherPager) {
                        readTogetherPager.afterReportFinish(jsonObject);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                reported = false;
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                reported = false;
            }
        });

    }

    /**
     * Used when the session ends before a finish report. If a report was already made, it just
     * closes. Otherwise it reports finish 0. On success it hands the response to the result view
     * and leaves closing to the "closeResultView" event handled by the observer. On failure or
     * error it closes at once.
     */
    public void getResult() {
        if (reported) {
            closeCallback();
            return;
        }
        ReportReadTogetherParams readTogetherParams = new ReportReadTogetherParams();
        try {
            readTogetherParams.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            readTogetherParams.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            readTogetherParams.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            readTogetherParams.setCourseId(mILiveRoomProvider.getDataStorage().getCourseInfo().getCourseId());
            readTogetherParams.setStuCouId(mILiveRoomProvider.getDataStorage().getPlanInfo().getStuCouId());
            readTogetherParams.setInteractionId(mInteractId);
            readTogetherParams.setBusinessType(26);
            readTogetherParams.setClassId(mDataStorage.getCourseInfo().getCourseId());
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (!isPlayBack) {
                if (null != groupClassShareData) {
                    readTogetherParams.setPkId(groupClassShareData.getPkId());
                }
            }
            readTogetherParams.setIsPlayback(isPlayBack ? 1 : 0);
            readTogetherParams.setFinish(0);
            if (null != readTogetherPager) {
                readTogetherParams.setCurrentPage(readTogetherPager.getmaxCurrentPage());
                readTogetherParams.setTotalPage(readTogetherPager.getTotalPage());
            }
            readTogetherParams.setGold(goldNum);
        } catch (Exception e) {
            reported = false;
            e.printStackTrace();
        }

        mReadTogetherHttpManager.reportFinish(readTogetherParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    String panel = jsonObject.optString("panel");
                    Gson gson = new Gson();
                    ResultDataEntity resultDataEntity = gson.fromJson(panel, ResultDataEntity.class);
                    if (null != readTogetherPager) {
                        // Dismisses any pager dialog before the result view is shown.
                        readTogetherPager.cancelGoodLineDialog();
                    }
                    if (null != resultDataEntity && null != resultDataEntity.getGoldInfo()) {
                        AchieveEventBridge.achieveGoldFly(ReadTogetherBll.class, 86, resultDataEntity.getGoldInfo().getGold(), false);
                    }
                    ResultViewBridge.onResultData(getClass(), 86, jsonObject.toString(), false, false, true, false, mInteractId, false, "", "1");

                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                closeCallback();
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                closeCallback();
            }
        });
    }


    @Override
    public void close(boolean isDestroy) {
        mDLLoggerToDebug.d("close");
        // state 4: player is playing
        if (AudioPlayerManager.get(mContext).getState() == 4) {
            AudioPlayerManager.get(mContext).pause();
        }
        if (isPlayBack && isDestroy) {
            closeCallback();
        } else {
            if (!reported) {
                getResult();
            } else {
                closeCallback();
            }
        }
    }

    @Override
    public void closeCallback() {
        mDLLoggerToDebug.d("closeCallback");
        // Runs first so mTeamServer is still set and the streams can be closed before the driver
        // is destroyed at the end.
        clearBllData();
        PlayerActionBridge.setVolume(ReadTogetherBll.class, 100.0F);
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        PluginEventBus.unregister("closeResultView", observer);
        mBaseLivePluginDriver.destroySelf();
    }

    /**
     * Also called from onDestroy. Closing the streams mirrors checkPermission: command 0 when the
     * interact type is configured, otherwise video and audio for myStuId are disabled.
     */
    private void clearBllData() {
        mDLLoggerToDebug.d("clearBllData");
        if (null != readTogetherPager) {
            mILiveRoomProvider.removeView(readTogetherPager);
            readTogetherPager.onDestroy();
            mDLLoggerToDebug.d("clearBllData-removeView");
            readTogetherPager = null;
        }
        if (null != mTeamServer) {
            String interactTypeRead = RtcCmdUtil.getInteractTypeRead(is1v6());
            if (RtcCmdUtil.isConfig(interactTypeRead)) {
                mTeamServer.executeCommand(myStuId, 0);
            } else {
                mTeamServer.enableVideoNetStream(myStuId, false);
                mTeamServer.enableAudioNetStream(myStuId, false);
            }
            // Must come before mTeamServer is cleared, because setRemoteVolumeReduce does nothing
            // without a team server.
            setRemoteVolumeReduce(false);
            mTeamServer = null;
        }
        reported = false;
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom rtcRoom, int errorCode) {
        initPager();
    }

    @Override
    public void viewOnResume() {
        if (readTogetherPager != null) {
            readTogetherPager.viewOnResume();
        }
    }

    @Override
    public void viewOnPause() {
        if (readTogetherPager != null) {
            readTogetherPager.viewOnPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDLLoggerToDebug.d("onDestroy");
        clearBllData();
    }

    /**
     * Does nothing without a team server. true mutes all remote audio and false unmutes it.
     */
    public void setRemoteVolumeReduce(boolean set) {
        if (null != mTeamServer) {
            mTeamServer.muteAllRemoteAudio(set);
        }
    }


    /**
     * Handles the result view's "closeResultView" event. uniqueId "1" ends the session through
     * closeCallback, and any other value only resumes the pager's view.
     */
    private class CloseResultViewObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String goldUniqueId = pluginEventData.getString("uniqueId");
            if ("1".equals(goldUniqueId)) {
                closeCallback();
            } else {
                if (null != readTogetherPager) {
                    readTogetherPager.viewOnResume();
                }
            }
        }
    }
}
