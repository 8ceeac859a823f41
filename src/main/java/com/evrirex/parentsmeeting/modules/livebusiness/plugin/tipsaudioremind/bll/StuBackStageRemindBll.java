/*
 * Plays a reminder audio clip for a student whose app is in the background, driven by a JSON
 * message passed to onRemind. onRemind reads the voice URL and interaction id, logs the start, and
 * calls playVoice. playVoice returns without playing when the app is in the foreground. Otherwise
 * it starts the shared audio player, logs the end once preparation begins, and destroys the owning
 * plugin driver when playback completes.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.bll;

import com.evrirex.base.live.framework.livelogger.DLLogger;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.tipsaudioremind.log.RemindTipsLog;

import org.json.JSONObject;

public class StuBackStageRemindBll {

    private BaseLivePluginDriver mBaseLivePluginDriver;
    private final DLLogger dlLogger;
    
    protected DLLoggerToDebug mDLLoggerToDebug;
    private String interactId;

    /**
     * Tags every debug log from this object with a common key, so reminder entries can be filtered
     * from the driver's other logs.
     */
    public StuBackStageRemindBll(BaseLivePluginDriver baseLivePluginDriver) {
        this.mBaseLivePluginDriver = baseLivePluginDriver;
        dlLogger = mBaseLivePluginDriver.getLiveRoomProvider().getDLLogger();
        mDLLoggerToDebug = baseLivePluginDriver.getDLLoggerToDebug();
        mDLLoggerToDebug.addCommon("key_log_to_debug", "value_stu_remind");
        mDLLoggerToDebug.d("StuBackStageRemindBll   构造");
    }

    /**
     * A null message does nothing. A missing voiceUrl or interactId becomes an empty string.
     * interactId is stored in a field so the player callback can log the end with the same id.
     */
    public void onRemind(final JSONObject message) {
        if (message != null) {
            // 播放提醒音频
            String voiceUrl = message.optString("voiceUrl");
            interactId = message.optString("interactId", "");
            RemindTipsLog.start(dlLogger, interactId);

            mDLLoggerToDebug.d("onRemind   voiceUrl" + voiceUrl);
            playVoice(voiceUrl);
        }
    }

    private static final String DEBUG_VOICE = "https://testmv.example/knowledge_material/audio/2023/02/22/16770593248477.mp3";

    private void playVoice(String voiceUrl) {

        // The foreground check comes before the player is touched, so no audio is played or
        // prepared while the app is in front.
        if (ActivityManager.getInstance().isFront()) {
            mDLLoggerToDebug.d("playVoice   在前台,不再播放提醒音频");
            return;
        }

        // The player comes from the application context rather than the driver, and its callbacks
        // refer back to this object's driver and interactId.
        AudioPlayerManager.get(ContextManager.getApplication()).start(voiceUrl, new PlayerCallback() {
            @Override
            public void onCompletion(Object dataSource, AudioPlayerManager mediaPlayer) {
                mDLLoggerToDebug.d("playVoice   onCompletion  dataSource = " + dataSource);
                // 任务完成  destroySelf
                mBaseLivePluginDriver.destroySelf();
                mDLLoggerToDebug.d("playVoice   onCompletion 插件销毁");
            }

            @Override
            public void onError(String errorStr, Object dataSource, AudioPlayerManager mediaPlayer) {
                super.onError(errorStr, dataSource, mediaPlayer);
                mDLLoggerToDebug.d("playVoice   onError msg = " + errorStr + " dataSource = " + dataSource);
            }

            @Override
            public void onPreparing(Object dataSource, AudioPlayerManager mediaPlayer) {
                super.onPreparing(dataSource, mediaPlayer);
                mDLLoggerToDebug.d("playVoice   onPreparing  dataSource = " + dataSource);
                // The end log is written when preparation starts, not when playback finishes.
                RemindTipsLog.end(dlLogger, interactId);
            }

        });
    }

}
