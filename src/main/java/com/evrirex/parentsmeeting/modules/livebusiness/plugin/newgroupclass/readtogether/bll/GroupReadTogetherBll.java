/*
 * Runs one read-together interaction in a group class and manages its views, network reports and
 * RTC media state. start stores the interaction's settings and derives two countdowns from the
 * publish time and the server clock. In playback it builds the pager at once; live, it calls
 * initRtcTeamServer and builds the pager in rtcRoomJoinOnSuccess, after which a permission check
 * opens the student's media and mutes remote audio. reportFinish and close drive the finish
 * report, the result request and the end views. closeCallback and onDestroy both tear down through
 * clearBllData, which shares mGroupReadTogetherPager, reported and mTeamServer with the other
 * paths.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.bll;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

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
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.question.QuestionActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.goldreward.RankingListResultEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.bll.BaseTeamGroupClassBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.weight.StudentQualityView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.entity.ReportReadTogetherParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.http.ReadTogetherHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.log.GroupReadTogetherLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.BaseGroupReadTogetherPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.GroupReadTogetherHasLeadPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.GroupReadTogetherPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.readtogether.pager.ReadTogetherFloatingButtonPager;
import com.evrirex.parentsmeeting.modules.livebusiness.util.PermissionChecker;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 共读
 */
public class GroupReadTogetherBll extends BaseTeamGroupClassBll<GroupClassUserRtcStatus, StudentQualityView> implements GroupReadTogetherAction {

    /**
     * Set in start to the inverse of the playback flag passed there, so it is false for a playback
     * start, and handed to every new pager.
     */
    private boolean firstIn = true;
    /**
     * Seconds left until the minimum read time ends, measured from the server's current time.
     * Example: minReadTime 2, pubTime 1000, server time 1030 gives 120 + 1000 - 1030 = 90. It goes
     * negative when the client joins after that point.
     */
    private long timerTime;
    /**
     * Seconds left until the whole reading duration ends, derived the same way as timerTime but
     * from duration.
     */
    private long totalTimerTime;
    private BaseGroupReadTogetherPager mGroupReadTogetherPager;
    private ReadTogetherFloatingButtonPager mReadTogetherFloatingButtonPager;
    /**
     * Minimum read time in minutes, used for timerTime and the read-over tip text.
     */
    private int minReadTime;
    /**
     * Total reading duration in minutes, used for totalTimerTime and the read-over tip text.
     */
    private int duration;
    /**
     * When non-empty, selects GroupReadTogetherHasLeadPager and the "all" view region; otherwise
     * the plain pager is placed in "live_video".
     */
    private String resourceId;
    protected int roundNum;
    /**
     * Current interaction id; start compares against it to drop repeated starts, and it is sent
     * with every report.
     */
    private String mInteractId;
    /**
     * Guards reportFinish against duplicate submissions and picks the close branch and the result
     * delay. It is reset on request failure or error, on a parameter exception, in clearBllData
     * and when initPager replaces an existing pager.
     */
    private boolean reported;
    /**
     * Set true only when a finish report returns a response with a JSON body.
     */
    private boolean reportedSuccess;
    private ILiveRoomProvider mILiveRoomProvider;
    private BaseLivePluginDriver mBaseLivePluginDriver;
    private boolean isPlayBack;
    private ILiveLogger mILiveLogger;
    private DLLoggerToDebug mDLLoggerToDebug;
    private ReadTogetherHttpManager mReadTogetherHttpManager;
    /**
     * Holds the last finish-report response that carried a JSON body.
     */
    private ResponseEntity mResponseEntity;
    /**
     * Student id used as the target of the RTC stream commands.
     */
    private int myStuId;

    public GroupReadTogetherBll(ILiveRoomProvider mILiveRoomProvider, BaseLivePluginDriver baseLivePluginDriver, boolean isPlayBack, String rtcBusinessTag) {
        super(baseLivePluginDriver, null, rtcBusinessTag, baseLivePluginDriver.getInitModuleJsonStr(), mILiveRoomProvider);
        this.mILiveRoomProvider = mILiveRoomProvider;
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        this.isPlayBack = isPlayBack;
        mILiveLogger = mILiveRoomProvider.getDLLogger();
        mDLLoggerToDebug = new DLLoggerToDebug(mILiveLogger, GroupReadTogetherLog.TAG);
        mReadTogetherHttpManager = new ReadTogetherHttpManager(mILiveRoomProvider.getHttpManager(), baseLivePluginDriver.getInitModuleJsonStr());
        // An id that cannot be parsed falls back to 0.
        this.myStuId = XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0);
    }

    private boolean is1v6(){
        // The result selects which group-read interact type RtcCmdUtil checks for configuration.
        return TextUtils.equals("1v6_main_class", rtcBusinessTag);
    }

    /**
     * interactId相同就不处理
     *
     * @param interactId
     * @param isPlayBack
     * @param pubTime
     * @param duration
     * @param minReadTime
     * @param resourceId
     */
    @Override
    public void start(String interactId, boolean isPlayBack, String pubTime, int duration, int minReadTime, int roundNum, String resourceId) {
        // A repeated start for the same interaction does nothing, so the pager is not rebuilt.
        // Because TextUtils.equals treats two nulls as equal, a null id before any start has run
        // is also ignored.
        if (TextUtils.equals(mInteractId, interactId)) {
            return;
        }
        this.mInteractId = interactId;
        this.roundNum = roundNum;
        // The playback parameter affects only firstIn; the branch below uses the isPlayBack field
        // set in the constructor.
        this.firstIn = !isPlayBack;
        this.duration = duration;
        this.minReadTime = minReadTime;
        this.resourceId = resourceId;
        mDLLoggerToDebug.d(mInteractId + "start-pubTime" + pubTime + "-duration-" + duration + "-minReadTime-" + minReadTime);
        mDLLoggerToDebug.d("start-ServeNowTime" + mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime());
        // An empty pubTime is treated as 0. A non-numeric pubTime makes Long.valueOf throw
        // NumberFormatException.
        timerTime = minReadTime * 60 + Long.valueOf(TextUtils.isEmpty(pubTime) ? "0" : pubTime) - mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        totalTimerTime = duration * 60 + Long.valueOf(TextUtils.isEmpty(pubTime) ? "0" : pubTime) - mILiveRoomProvider.getDataStorage().getRoomData().getServeNowTime();
        mDLLoggerToDebug.d("start-timerTime" + timerTime + "totalTimerTime" + totalTimerTime);
        // Playback has no RTC room, so the pager is built directly. Live, the pager waits for the
        // team server's room join.
        if (this.isPlayBack) {
            initPager();
        } else {
            initRtcTeamServer("readTogether");
        }
    }

    private void initPager() {
        // Posted to the main handler because it adds and removes views.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // An existing pager is closed and cleared first, so a new interaction gets a fresh
                // pager built with its own timers. mTeamServer is kept for the new interaction, and
                // reported is reset.
                if (mGroupReadTogetherPager != null) {
                    mGroupReadTogetherPager.closeEndH5();
                    mGroupReadTogetherPager.onDestroy();
                    mILiveRoomProvider.removeView(mGroupReadTogetherPager);
                    mGroupReadTogetherPager = null;
                    if (mReadTogetherFloatingButtonPager != null) {
                        mILiveRoomProvider.removeView(mReadTogetherFloatingButtonPager);
                        mReadTogetherFloatingButtonPager = null;
                    }
                    reported = false;
                }
                if (mGroupReadTogetherPager == null) {
                    // A resource id selects the pager with a lead resource. Both pagers get the
                    // 3v3 flag derived from rtcBusinessTag.
                    if (!TextUtils.isEmpty(resourceId)) {
                        mGroupReadTogetherPager = new GroupReadTogetherHasLeadPager(mILiveRoomProvider, mBaseLivePluginDriver, GroupReadTogetherBll.this, isPlayBack, firstIn, timerTime, totalTimerTime, mReadTogetherHttpManager, rtcBusinessTag.equals("3v3_main_class"), resourceId);
                    } else {
                        mGroupReadTogetherPager = new GroupReadTogetherPager(mILiveRoomProvider, mBaseLivePluginDriver, GroupReadTogetherBll.this, isPlayBack, firstIn, timerTime, totalTimerTime, rtcBusinessTag.equals("3v3_main_class"));
                    }
                }
                // Shows the minutes between the minimum read time and the full duration, for
                // example duration 5 and minReadTime 2 give "3".
                mGroupReadTogetherPager.setTvReadOverTipText(String.valueOf(duration - minReadTime));
                mGroupReadTogetherPager.setInteractionId(mInteractId);
                mGroupReadTogetherPager.setRoundNum(roundNum);
                mGroupReadTogetherPager.start();
                mDLLoggerToDebug.d("initPager-addView");
                // The view is added before the permission check, so the pager is visible whether
                // or not permission is granted.
                mILiveRoomProvider.addView(mBaseLivePluginDriver, mGroupReadTogetherPager, "group_read_together", new LiveViewRegion(TextUtils.isEmpty(resourceId) ? "live_video" : "all"));
                checkPermission();
            }
        });
    }

    /**
     * 检查麦克风和摄像头权限
     */
    private void checkPermission() {
        // mContext must be an Activity for this cast; 202 is passed through to the checker.
        PermissionChecker.getStatus((Activity) mContext, new PermissionChecker.OnPermissionFinish() {
            @Override
            public void onFinish(boolean hasPermission) {
                if (hasPermission) {
                    // Media is opened only in a live session whose team server still exists.
                    // clearBllData nulls mTeamServer, so a result that arrives after teardown
                    // sends nothing.
                    if (!isPlayBack && mTeamServer != null) {
                        // With the interact type configured, a single command 3 is sent; otherwise
                        // a command built with both flags true is handled. clearBllData reverses
                        // each branch with command 0 or by disabling both streams.
                        if (RtcCmdUtil.isConfig(RtcCmdUtil.getInteractTypeGroupRead(is1v6()))) {
                            mTeamServer.executeCommand(myStuId, 3);
                        } else {
                            IRtcCommandState rtcCommandState = CommandUtils.getCommand(myStuId, true, true);
                            mTeamServer.handleCommand(rtcCommandState);
                        }
                        // Remote audio stays muted while the student reads; clearBllData unmutes
                        // it.
                        setRemoteVolumeReduce(true);
                    }
                }
            }
        }, 202);
    }

    /**
     * 模式切换时关闭
     */
    @Override
    public void onModeChange() {
        // Tears down fully on a mode switch, including destroying the plugin driver.
        closeCallback();
    }


    /**
     * 上报阅读完成
     */
    @Override
    public void reportFinish() {
        if (reported) {
            return;
        }
        // Set before the request goes out, so a second call while the first is in flight is
        // dropped.
        reported = true;
        ReportReadTogetherParams params = new ReportReadTogetherParams();
        try {
            // Integer.parseInt throws on a non-numeric plan id. The catch resets reported, but the
            // request below is still sent with the fields set before the exception.
            params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            params.setInteractionId(mInteractId);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId(groupClassShareData.getPkId());
            }
            params.setIsPlayback(isPlayBack ? 1 : 0);
        } catch (Exception e) {
            reported = false;
            e.printStackTrace();
        }
        mReadTogetherHttpManager.reportFinish(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity entity) throws Exception {
                // A response without a JSON body leaves reported true, so no retry happens in that
                // case.
                if (entity != null && entity.getJsonObject() != null) {
                    mResponseEntity = entity;
                    reportedSuccess = true;
                    JSONObject jsonObject = (JSONObject) entity.getJsonObject();
                    if (mGroupReadTogetherPager != null) {
                        // Playback always shows a fixed praise text; live uses the server's tag.
                        // The audio URL and full JSON go to the pager.
                        mGroupReadTogetherPager.reportFinish(isPlayBack ? "读得真棒" : jsonObject.optString("tag"), jsonObject.optString("audioUrl"), jsonObject);
                    }
                    QuestionActionBridge.questionSubmitEvent(getClass(), "optionspeak_interact", mInteractId);
                    // The quality tip appears 2 seconds later. The pager is checked again because
                    // it may have been destroyed during the delay.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mGroupReadTogetherPager != null) {
                                mGroupReadTogetherPager.showQualityTipView(jsonObject.optString("tips"));
                            }
                        }
                    }, 2000);
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
                // Resetting lets a later reportFinish call retry after a transport failure.
                reported = false;
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                // Resetting lets a later reportFinish call retry after a server error response.
                reported = false;
            }
        });
    }

    /**
     * Builds the same parameters as reportFinish without the playback flag and asks for the
     * interaction result. On a response with a JSON body, the pager plays its end animation.
     * Called from close after a delay.
     */
    public void getResult() {
        ReportReadTogetherParams params = new ReportReadTogetherParams();
        try {
            params.setPlanId(Integer.parseInt(mILiveRoomProvider.getDataStorage().getPlanInfo().getId()));
            params.setBizId(mILiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
            params.setStuId(XesConvertUtils.tryParseInt(mILiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
            params.setInteractionId(mInteractId);
            GroupClassShareData groupClassShareData = mDataStorage.getGroupClassShareData();
            if (groupClassShareData != null) {
                params.setPkId(groupClassShareData.getPkId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mReadTogetherHttpManager.reportResult(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                if (responseEntity != null && responseEntity.getJsonObject() != null) {
                    JSONObject jsonObject = (JSONObject) responseEntity.getJsonObject();
                    if (mGroupReadTogetherPager != null) {
                        mGroupReadTogetherPager.showEndAnim(responseEntity);
                    }
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                super.onPmFailure(error, msg);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
            }
        });
    }


    /**
     * 关闭H5
     */
    @Override
    public void close(boolean isComplete) {
        mDLLoggerToDebug.d("close");
        if(AudioPlayerManager.get(mContext).getState() == 4){
            AudioPlayerManager.get(mContext).pause();
        }
        RankingListResultEventBridge.hideRankList(getClass());
        QuestionActionBridge.questionClassPKingPager(getClass(), true, mInteractId);
        // Playback shows a fixed end text. A complete close tears down at once; otherwise teardown
        // waits 1 second so the text stays visible.
        if (isPlayBack) {
            if (mGroupReadTogetherPager != null) {
                mGroupReadTogetherPager.showNoReportView("阅读结束");
            }
            if (isComplete) {
                closeCallback();
            } else {
                LiveMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeCallback();
                    }
                }, 1000);
            }
            QuestionActionBridge.questionCloseEvent(getClass(), "read_together", mInteractId, false, false);
        } else {
            // The unfinished tip lives as a JSON string under "unfinishedTag" in the module
            // config. That string holds an object whose "unfinishedTag" array has entries with tag
            // and audioUrl, and one entry is picked at random. An empty array makes nextInt(0)
            // throw; the catch then skips the tip, but the close event below still fires.
            if (!reported) {
                //未上报时随机展示未完成提示
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mGroupReadTogetherPager != null) {
                            try {
                                String unfinishedTagStr = new JSONObject(mBaseLivePluginDriver.getInitModuleJsonStr()).optString("unfinishedTag");
                                JSONObject otherUnfinishedTag = new JSONObject(unfinishedTagStr);
                                JSONArray otherarray = otherUnfinishedTag.optJSONArray("unfinishedTag");
                                if (otherarray != null) {
                                    JSONObject unfinishedTagJsonObject = otherarray.getJSONObject(new Random().nextInt(otherarray.length()));
                                    mGroupReadTogetherPager.showNoReportView(unfinishedTagJsonObject.optString("tag"));
                                    AudioPlayerManager.get(mContext).start(unfinishedTagJsonObject.optString("audioUrl"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        QuestionActionBridge.questionCloseEvent(getClass(), "read_together", mInteractId, false, false);
                    }
                });
            } else {
                QuestionActionBridge.questionCloseEvent(getClass(), "read_together", mInteractId, false, false);
            }
            // With no report, the result request waits 3 seconds so the unfinished tip and its
            // audio play first. reported is read when close runs, not when the delayed task runs.
            LiveMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getResult();
                }
            }, reported ? 0 : 3000);
        }
    }

    /**
     * 回调销毁
     */
    @Override
    public void closeCallback() {
        // Clears views and media, marks the group frame inactive, then destroys the plugin driver
        // itself.
        mDLLoggerToDebug.d("closeCallback");
        clearBllData();
        GroupClassActionBridge.changeFrameActiveness(getClass(), false, false, false);
        mBaseLivePluginDriver.destroySelf();
    }

    /**
     * Each step checks for null, so calling this from both closeCallback and onDestroy is
     * harmless.
     */
    private void clearBllData() {
        mDLLoggerToDebug.d("clearBllData");
        if (mGroupReadTogetherPager != null) {
            mGroupReadTogetherPager.onDestroy();
            mDLLoggerToDebug.d("clearBllData-removeView");
            mILiveRoomProvider.removeView(mGroupReadTogetherPager);
            mGroupReadTogetherPager = null;
        }
        if (mReadTogetherFloatingButtonPager != null) {
            mILiveRoomProvider.removeView(mReadTogetherFloatingButtonPager);
            mReadTogetherFloatingButtonPager = null;
        }
        if (mTeamServer != null) {
            // Mirrors checkPermission: command 0 in the configured case, otherwise both local
            // streams are disabled.
            if(RtcCmdUtil.isConfig(RtcCmdUtil.getInteractTypeGroupRead(is1v6()))) {
                mTeamServer.executeCommand(myStuId, 0);
            }else {
                mTeamServer.enableVideoNetStream(myStuId, false);
                mTeamServer.enableAudioNetStream(myStuId, false);
            }
            // Must run before mTeamServer is nulled, because setRemoteVolumeReduce does nothing
            // without a team server.
            setRemoteVolumeReduce(false);
            mTeamServer = null;
        }
        reported = false;
    }

    @Override
    public void rtcRoomJoinOnSuccess(IRtcRoom irtcRoom, int errorCode) {
        // The live path builds the pager only after the RTC room has been joined.
        initPager();
    }

    @Override
    public void viewOnResume() {
        if (mGroupReadTogetherPager != null) {
            mGroupReadTogetherPager.viewOnResume();
        }
    }

    @Override
    public void viewOnPause() {
        if (mGroupReadTogetherPager != null) {
            mGroupReadTogetherPager.viewOnPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mDLLoggerToDebug.d("onDestroy");
        // Releases the pager, the floating button and the RTC state after the base class's own
        // teardown.
        clearBllData();
    }

    @Override
    public void onResume() {
    }

    /**
     * 视频扩群视频
     *
     * @param showGroup
     */
    @Override
    public void expandGroup(boolean showGroup) {
        // Moves both the pager and the floating button when the group video is expanded or
        // collapsed.
        if (mGroupReadTogetherPager != null) {
            mGroupReadTogetherPager.moveView(showGroup);
        }
        if (mReadTogetherFloatingButtonPager != null) {
            mReadTogetherFloatingButtonPager.moveView(showGroup, rtcBusinessTag.equals("3v3_main_class"));
        }
    }

    /**
     * 提示气泡显示
     * @param show
     */
    @Override
    public void setTipsVisible(boolean show) {
        if (mGroupReadTogetherPager != null) {
            // INVISIBLE hides the tip bubble but keeps its layout space.
            mGroupReadTogetherPager.setQualityTipVisible(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * true mutes every remote audio stream and false restores them; there is no effect without a
     * team server.
     */
    public void setRemoteVolumeReduce(boolean isOpen) {
        if (mTeamServer != null) {
            mTeamServer.muteAllRemoteAudio(isOpen);
        }
    }

    @Override
    public void showFloatButton() {
        // Created once and bound to the pager current at that moment; initPager and clearBllData
        // remove it together with its pager.
        if (mReadTogetherFloatingButtonPager == null) {
            mReadTogetherFloatingButtonPager = new ReadTogetherFloatingButtonPager(mILiveRoomProvider, mGroupReadTogetherPager);
            mILiveRoomProvider.addView(mBaseLivePluginDriver, mReadTogetherFloatingButtonPager, "group_read_together_tip", new LiveViewRegion("ppt"));
        }
        mReadTogetherFloatingButtonPager.setVisibility(View.VISIBLE);
    }

}
