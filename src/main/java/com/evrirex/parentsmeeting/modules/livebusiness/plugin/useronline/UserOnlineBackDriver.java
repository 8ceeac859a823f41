/*
 * Reports how long a user watches in playback. The constructor works out the current file, reads
 * the saved playback position, sends an enter report through UserOnlineBll and starts a ticker on
 * the main thread. Player notices from the event bus switch counting on and off and change the
 * speed, and onPlaying keeps the latest position. Each tick counts one unit while playing; when
 * the count reaches the configured interval, an online report with the position in seconds goes
 * out and the count starts again. Pause and resume suspend the bll, and onDestroy stops the
 * ticker.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.frameutils.string.XesStringUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.config.BusinessHttpConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.player.constants.PlayerConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.useronline.bll.UserOnlineBll;

public class UserOnlineBackDriver extends BaseLivePluginDriver implements PlayerTimeCallBack, Observer<PluginEventData> {
    /**
     * Number of ticks counted since the last online report, not a duration in seconds.
     */
    protected float mPlayVideoTime = 0;
    private int interval;
    private UserOnlineBll mOnlineBll;
    private long currentPosition;
    private float speed = 1.0f;
    /**
     * Starts true, so ticks are counted before the first play notice arrives.
     */
    private boolean isPlaying = true;
    protected Handler sendPlayVideoHandler = LiveMainHandler.createMainHandler();
    private DLLoggerToDebug mDLLoggerToDebug;

    public UserOnlineBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this, "player_notice", this);
        liveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        mDLLoggerToDebug = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "UserOnlineBackDriver");
        String sinterval = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_INTERVAL_KEY);
        // 60 is the fallback given to tryParseInt when the configured value is missing or cannot
        // be parsed.
        interval = XesConvertUtils.tryParseInt(sinterval, 60);
        String btrace_url = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.STUDENT_DURATION_KEY);
        String pushTracReloadUrl = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, BusinessHttpConfig.PUSH_RELOAD_KEY);
        String playbackVideoMode = liveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        EnterConfigProxy enterConfig = liveRoomProvider.getDataStorage().getEnterConfig();
        String mainId = enterConfig.getFileId();
        //课前的
        String beforeClassFileId = enterConfig.getBeforeClassFileId();
        //课后的
        String afterClassFileId = enterConfig.getAfterClassFileId();
        String fileId = "";
        // Mode "1" uses the main file, "2" the before-class file and "3" the after-class file; any
        // other mode leaves the id empty.
        if ("1".equals(playbackVideoMode)) {
            //直录模式，获取当前课程的播放器信息
            fileId = mainId;
        } else if ("2".equals(playbackVideoMode)) {
            //课前的视频是课上的信息
            fileId = beforeClassFileId;
        } else if ("3".equals(playbackVideoMode)) {
            //课后的视频是课上的信息
            fileId = afterClassFileId;
        }
        // An empty choice falls back to the main file id, so mode "2" with no before-class id
        // still uses mainId.
        fileId = XesStringUtils.isEmpty(fileId) ? mainId : fileId;
        String livePlanId = liveRoomProvider.getDataStorage().getPlanInfo().getId();
        // The key has the form prefix + fileId + "_" + planId + "_LiveBack.last", e.g. prefix +
        // "f1_p9_LiveBack.last".
        String key = PlayerConstants.SAVE_POSITION_PREFIX + fileId + "_" + livePlanId
                + "_LiveBack.last";
        ShareDataManager shareDataManager = ShareDataManager.getInstance();
        // Position is in milliseconds and is 0 when nothing was saved, so the enter report then
        // gives "0".
        long position = shareDataManager.getLong(key, 0, 1);
        mOnlineBll = new UserOnlineBll(liveRoomProvider.getWeakRefContext().get(), liveRoomProvider.getHttpManager(),
                btrace_url, pushTracReloadUrl, interval, liveRoomProvider.getDataStorage());
        // Milliseconds become whole seconds by integer division: 90500 gives "90".
        mOnlineBll.playbackSendUserEnter(getCurrentTeacherMode(), position / 1000 + "");
        // The first tick runs one second after construction; each tick then schedules the next.
        sendPlayVideoHandler.postDelayed(playbackTicker, 1000);
    }

    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (mOnlineBll != null) {
            mOnlineBll.setSuspend(false);
        }
    }

    @Override
    protected void onLifecyclePause(LifecycleOwner owner) {
        super.onLifecyclePause(owner);
        if (mOnlineBll != null) {
            mOnlineBll.setSuspend(true);
        }
    }

    @Override
    public void onDestroy() {
        if (sendPlayVideoHandler != null) {
            // Removing the pending ticker ends the self-rescheduling loop, so no more online
            // reports are sent.
            sendPlayVideoHandler.removeCallbacks(playbackTicker);
        }
    }

    /**
     * 通知java收到了sei的消息
     */
    @Override
    public void onSeiCurrent(long curTime) {
    }

    @Override
    public void onMessage(String key, String msg) {

    }

    /**
     * 时间更新回调 ， ms
     */
    @Override
    public void onPlaying(long current, long max) {
        // Keeps only the latest position in milliseconds; the ticker reads it at its next report.
        currentPosition = current;
    }

    Runnable playbackTicker = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                mPlayVideoTime += 1;
                // With interval 60, a report goes out on the 60th counted tick. Ticks are not
                // counted while paused, so paused time does not add to the count.
                if ((mPlayVideoTime >= interval) && (mOnlineBll != null)) {
                    mOnlineBll.playBackSendUserOnline(currentPosition / 1000 + "", getCurrentTeacherMode());
                    mPlayVideoTime = 0;
                }
            }
            // The delay shrinks as speed grows: speed 2.0 gives 500 ms, so 60 ticks take about 30
            // seconds of wall time but cover 60 seconds of video.
            long delayMillis = (long) (1000 / speed);
            sendPlayVideoHandler.postDelayed(playbackTicker, delayMillis);
        }
    };

    /**
     * Maps playback mode "1", "2" and "3" to 1, 3 and 4. Any other mode gives 0 when both before-
     * and after-class file ids are set, and 2 otherwise.
     */
    private int getCurrentTeacherMode() {
        String playbackVideoMode = mLiveRoomProvider.getDataStorage().getRoomData().getPlaybackVideoMode();
        if ("1".equals(playbackVideoMode)) {
            //直录模式
            return 1;
        } else if ("2".equals(playbackVideoMode)) {
            //课前
            return 3;
        } else if ("3".equals(playbackVideoMode)) {
            //课后
            return 4;
        }
        String beforeClassFileId = mLiveRoomProvider.getDataStorage().getEnterConfig().getBeforeClassFileId();
        String afterClassFileId = mLiveRoomProvider.getDataStorage().getEnterConfig().getAfterClassFileId();
        if (!XesStringUtils.isEmpty(beforeClassFileId) && !XesStringUtils.isEmpty(afterClassFileId)) {
            //双live id,但是目前在课上
            return 0;
        }
        //课上
        return 2;
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        switch (operation) {
            case "player_notice_play":
                if (!isPlaying) {
                    mDLLoggerToDebug.d("opt=player_notice_play");
                }
                isPlaying = true;
                break;
            case "player_notice_pause":
            case "player_notice_stop":
            case "player_notice_complete":
                if (isPlaying) {
                    mDLLoggerToDebug.d("opt=" + operation);
                }
                isPlaying = false;
                break;
            case "player_notice_speed":
                // A notice without the value resets speed to 1.0, which sets the ticker delay used
                // from the next tick.
                speed = pluginEventData.optFloat("player_notice_speed", 1.0f);
                break;
            default:
                break;
        }
    }
}
