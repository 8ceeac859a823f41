/*
 * Tracks how far the learner has got through playback and drives reward checks and the
 * back-navigation flag from that progress. The constructor reads a completion threshold from the
 * module config, builds the reward logic object and a back handler, then registers six observers
 * on the plugin event bus. Gesture, player and front-end events each work out a progress fraction,
 * which learnPercent compares with the threshold before passing the result to the back handler.
 * Program-finish and result-page-close events share the isProgramSubmit flag to decide when to ask
 * the reward logic for the finished-program reward. onDestroy unregisters the same six keys and
 * destroys the reward logic.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.driver;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.ILiveLogger;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.ProgramEncourageHandleBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.bll.ProgramEncourageBll;

import java.util.List;

public class ProgramEncourageDriver extends BaseLivePluginDriver {

    private static final int WHAT_QUERY = 2457;
    private final Context mContext;
    private final ILiveLogger dlLogger;

    /**
     * Fraction of playback treated as course completion, taken from the config value divided by
     * 100 and fixed at construction.
     */
    private final float finishCourseRate;
    private final ProgramEncourageBll programEncourageBll;

    /**
     * Duration recorded from the first gesture that reports one; it is sent with every
     * reward-status request, and stays 0 until such a gesture arrives.
     */
    private long initTotalDuration;
    /**
     * These two fields are written only by the gesture observer; the other observers compute
     * progress from local values of the same names that shadow them.
     */
    private long currentPosition;
    private long duration;

    private ProgramEncourageHandleBack encourageHandleBack;

    /**
     * 项目学习是否提交答案
     */
    private boolean isProgramSubmit;

    //region Observer
    private ProgramObserver programObserver;
    private GestureEvent gestureEvent;
    private PlayerEvent playerEvent;
    private PlayerNoticeEvent playerNoticeEvent;
    private CommonH5Observer commonH5Observer;
    private ResultPagerCloseObserver resultPagerCloseObserver;
    //endregion

    //region Handler
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
        }
    };
    //endregion

    public ProgramEncourageDriver(ILiveRoomProvider roomProvider, Bundle bundle) {
        // The order of steps matters: the context and logger must exist before the back handler is
        // built, and the reward logic must exist before the observers are registered, because they
        // call into it.
        super(roomProvider, bundle);
        mContext = roomProvider.getWeakRefContext().get();
        dlLogger = getDLLogger();

        // The config holds a whole-number percentage, so "80" gives 80 / 100 = 0.8; a missing or
        // non-numeric value parses to 0, giving a threshold of 0.0.
        String stringValue = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "finishCourseRate");
        int rate = XesConvertUtils.tryParseInt(stringValue, 0);
        finishCourseRate = rate * 1.0f / 100;

        programEncourageBll = new ProgramEncourageBll(this, roomProvider, mInitModuleJsonStr, mDLLoggerToDebug);
        initHandleBack();
        initEvent();
    }

    public ProgramEncourageBll getProgramEncourageBll() {
        return programEncourageBll;
    }

    public long getInitTotalDuration() {
        return initTotalDuration;
    }

    private void initHandleBack() {
        encourageHandleBack = new ProgramEncourageHandleBack(mContext, this, mLiveRoomProvider, dlLogger);
        encourageHandleBack.register();
    }

    private void initEvent() {

        programObserver = new ProgramObserver();
        gestureEvent = new GestureEvent();
        playerEvent = new PlayerEvent();
        playerNoticeEvent = new PlayerNoticeEvent();
        commonH5Observer = new CommonH5Observer();
        resultPagerCloseObserver = new ResultPagerCloseObserver();

        // Each key registered here is unregistered with the same key in onDestroy; a new observer
        // needs both lines.
        PluginEventBus.register(this, "ProgramEncourageevent_key", programObserver);
        PluginEventBus.register(this, "gesture", gestureEvent);
        PluginEventBus.register(this, "media_player", playerEvent);
        PluginEventBus.register(this, "player_notice", playerNoticeEvent);
        PluginEventBus.register(this, "commonH5", commonH5Observer);
        PluginEventBus.register(this, "result_pager_close", resultPagerCloseObserver);
    }

    /**
     * Requests the finished-program reward, passing the duration captured at first entry. It is
     * triggered from the finish-program event when forced, or later when the result page closes
     * after a submit.
     */
    private void requestProgramReward() {
        if (null != programEncourageBll) {
            programEncourageBll.getStuRewardStatus(initTotalDuration, ProgramEncourageBll.GetStuRewardType.PROGRAM_FINISHED);
        }
    }
    public void setProgramSubmit(boolean programSubmit) {
        isProgramSubmit = programSubmit;
    }

    public long getCurrentDuration() {
        return currentPosition;
    }

    @Override
    public void onMessage(String event, String data) {

    }

    private class ProgramObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            // A Java switch on a null String throws NullPointerException, so every event must
            // carry an operation.
            String operation = eventData.getOperation();
            switch (operation) {
                case "ProgramEncouragebox_state":
                    boolean show = eventData.getBoolean("ProgramEncouragebox_state_show");
                    if (null != programEncourageBll) {
                        programEncourageBll.setBoxViewState(show);
                    }
                    break;
                case "ProgramEncourageget_reward":

                    List<Integer> rewards = eventData.getIntList("ProgramEncouragereward_types_list");
                    if (null != rewards) {
                        mDLLoggerToDebug.d("ProgramEncourage", "ProgramObserver    前端领取奖励 rewards = " + rewards.toString());
                        if (null != programEncourageBll) {
                            programEncourageBll.updateStuRewardStatus(rewards);
                        }
                    } else {
                        mDLLoggerToDebug.d("ProgramEncourage", "ProgramObserver    前端领取奖励 rewards == null ");
                    }
                    break;
                case "ProgramEncourageoperation_finish_course_percent":
                    long currentPosition = eventData.getLong("ProgramEncouragekey_current_position");
                    long duration = eventData.getLong("ProgramEncouragekey_duration");

                    // Float division never throws: a duration of 0 gives NaN or Infinity, and
                    // percent < finishCourseRate is then false.
                    float percent = currentPosition * 1.0f / duration;
                    learnPercent(percent);
                    break;
                case "ProgramEncourageoperation_last_one_minute":

                    if (null != programEncourageBll) {
                        programEncourageBll.getStuRewardStatus(initTotalDuration, ProgramEncourageBll.GetStuRewardType.FINISH_COURSE);
                    }
                    break;
                case "ProgramEncourageoperation_finish_program":


                    // Recording the submit here lets the result-page-close observer request the
                    // reward later when no forced request is made now.
                    isProgramSubmit = true;
                    // 是否主动去服务端请求宝箱状态。
                    if (eventData.getBoolean("ProgramEncouragekey_force_request")) {
                        requestProgramReward();
                    }

                    break;

                default:
                    break;
            }
        }
    }

    private class GestureEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                // Zero position or duration values are ignored so the last non-zero values are
                // kept. Progress is computed from the stored fields, not from the event's raw
                // values.
                case "gesture_end":
                    long currentPosition = eventData.getLong("gesture_current_position");
                    if (currentPosition != 0) {
                        ProgramEncourageDriver.this.currentPosition = currentPosition;
                    }
                    long duration = eventData.getLong("gesture_duration");
                    if (duration != 0) {
                        ProgramEncourageDriver.this.duration = duration;
                    }

                    // This runs only while no duration has been captured. It uses the event's
                    // duration even when that is 0, so a zero duration leaves the field at 0 and
                    // the first-enter request is sent again on the next gesture.
                    if (initTotalDuration <= 0) {
                        initTotalDuration = duration;
                        programEncourageBll.getStuRewardStatus(initTotalDuration, ProgramEncourageBll.GetStuRewardType.FIRST_ENTER_ROOM);
                    }

                    // Example: with 300000 stored as the position and 600000 as the duration, the
                    // percent is 0.5. With no earlier non-zero duration the divisor is 0, so the
                    // result is NaN or Infinity.
                    float percent = ProgramEncourageDriver.this.currentPosition * 1.0f / ProgramEncourageDriver.this.duration;
                    XesLog.d("ProgramEncourageConst>111 GestureEvent  percent = " + percent, "currentPosition = " + currentPosition, "duration = " + duration);
                    learnPercent(percent);
                    break;
            }
        }
    }

    private class PlayerEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                // Progress is computed from the event values only; this observer does not update
                // the stored position or duration.
                case "player_action_up":


                    long currentPosition = eventData.getLong("player_change_progress");
                    long duration = eventData.getLong("player_duration");

                    float percent = currentPosition * 1.0f / duration;

                    XesLog.d("ProgramEncourageConst>111  PlayerEvent percent = " + percent, "currentPosition = " + currentPosition, "duration = " + duration);
                    learnPercent(percent);
                    break;

                // The play state reaches the reward logic from both the media_player and
                // player_notice channels, and the latest event from either one wins.
                case "player_play":

                    if (null != programEncourageBll) {
                        programEncourageBll.setPlayerPlayState(true);
                    }
                    break;
                case "player_pause":

                    if (null != programEncourageBll) {
                        programEncourageBll.setPlayerPlayState(false);

                    }
                    break;
                default:
                    break;
            }
        }
    }

    private class PlayerNoticeEvent implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                case "player_notice_play":

                    if (null != programEncourageBll) {
                        programEncourageBll.setPlayerPlayState(true);
                    }
                    break;
                case "player_notice_pause":

                    if (null != programEncourageBll) {
                        programEncourageBll.setPlayerPlayState(false);

                    }
                    break;
                default:
                    break;
            }
        }
    }



    private class CommonH5Observer implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            switch (operation) {
                case "commonH5_destroy":
                    break;
                // A completed H5 load calls togglePlayer(false, 0) on the reward logic, while
                // commonH5_destroy is matched but does nothing.
                case "commonH5_load_Complete":

                    if (null != programEncourageBll) {
                        programEncourageBll.togglePlayer(false, 0);
                    }
                    break;
            }
        }
    }

    private class ResultPagerCloseObserver implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData eventData) {
            String operation = eventData.getOperation();
            // The reward request needs all three conditions: the close operation, a true close
            // flag (false if absent), and a submit recorded earlier by setProgramSubmit or the
            // finish-program event.
            if ("result_close".equals(operation)) {
                if (eventData.optBoolean("close", false)) {
                    if (isProgramSubmit) {
                        requestProgramReward();
                    }
                }
            }
        }
    }

    /**
     * Passes true while progress is below the threshold. With a threshold of 0.8, a percent of 0.5
     * gives true and 0.9 gives false. With a threshold of 0.0, any non-negative percent gives
     * false.
     */
    private void setCanBack(float percent) {
        if (null != encourageHandleBack) {
            encourageHandleBack.canBack(percent < finishCourseRate);

        }
    }

    /**
     * Every progress source in this class funnels through here, so all of them affect the back
     * handler in the same way.
     */
    private void learnPercent(float percent) {
        setCanBack(percent);
    }

    private void queryFinishCourseState() {
        if (null != programEncourageBll) {
            programEncourageBll.getStuRewardStatus(initTotalDuration, new ProgramEncourageBll.IRewardStatus() {
                @Override
                public void hadReward(boolean isHad) {

                }

                @Override
                public void finishCourse(boolean finishCourse) {
                    if (finishCourse) {
                        mHandler.removeMessages(WHAT_QUERY);
                    } else {
                        mHandler.sendEmptyMessageDelayed(WHAT_QUERY, 60 * 1000);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the same key and observer pairs that initEvent registered, then destroys the
        // reward logic.
        PluginEventBus.unregister("ProgramEncourageevent_key", programObserver);
        PluginEventBus.unregister("gesture", gestureEvent);
        PluginEventBus.unregister("media_player", playerEvent);
        PluginEventBus.unregister("player_notice", playerNoticeEvent);
        PluginEventBus.unregister("commonH5", commonH5Observer);
        PluginEventBus.unregister("result_pager_close", resultPagerCloseObserver);

        if (null != programEncourageBll) {
            programEncourageBll.onDestroy();
        }
    }
}
