/*
 * Plays a reminder audio clip when the live room sends a type 10210 message while the student has
 * left the room. onMessage parses the message as JSON and hands it to onRemind, which reads
 * voiceUrl and passes it to playVoice. playVoice skips playback if the lifecycle flag shows the
 * screen resumed or if the activity manager reports the app in front. Otherwise it starts the
 * application-wide audio player and destroys the plugin once the clip completes. onDestroy
 * releases that same shared player.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stubackremind;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.test.TestButton;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生挂机直播提醒
 */
@Deprecated
public class StuBackStageRemindDriver extends BaseLivePluginDriver {


    private final String voicePath = "http://m10.music.126.net/20230428111011/560212f29493ee3e613f0917c803db08/ymusic/7dbe/b17e/1937/9982bb924f5c3adc6f85679fcf221418.mp3";
    /**
     * True from resume until stop, and while it is true playVoice plays nothing. Pause leaves it
     * unchanged, so the flag only clears once the lifecycle reaches stop.
     */
    private boolean isResume;

    public StuBackStageRemindDriver(@NonNull ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        mDLLoggerToDebug.addCommon("key_log_to_debug", "value_stu_remind");
        mDLLoggerToDebug.d("StuBackStageRemind   构造");


        // Adds a test entry that sends a fixed 10210 payload through onRemind, which is the same
        // path a live message takes.
        addTestButton();
    }

    private void addTestButton() {
        new TestButton().add("挂机提醒", mLiveRoomProvider, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Fixed sample payload; onRemind reads only voiceUrl, so the other keys have
                    // no effect.
                    String json = "{\"type\":10210,\"interactId\":\"123456\",\"voiceUrl\":\"audiourl\",\"voiceLength\" : 10,\"avatar\":\"头像地址\",\"teacherIrcId\":\"老师ircid\"}";
                    JSONObject jsonObject = new JSONObject(json);
                    onRemind(jsonObject);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    @Override
    protected void onLifecycleResume(@NonNull LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        isResume = true;
    }

    @Override
    protected void onLifecyclePause(@NonNull LifecycleOwner owner) {
        super.onLifecyclePause(owner);
    }

    @Override
    protected void onLifecycleStop(@NonNull LifecycleOwner owner) {
        super.onLifecycleStop(owner);
        // Clearing here rather than in pause means a reminder can only play after the screen has
        // fully stopped.
        isResume = false;
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        mDLLoggerToDebug.d("ircTypeKey = " + ircTypeKey + " message = " + message);
        try {
            if ("10210".equals(ircTypeKey)) {
                onRemind(new JSONObject(message));
            } else if ("mode".equals(ircTypeKey)) {
                LiveBussUtil.isInClassMode(mLiveRoomProvider);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mDLLoggerToDebug.d("e = " + e.getMessage());
        }
    }

    private void onRemind(JSONObject object) {
        if (object != null) {

            // optString returns an empty string when the key is missing, and that empty value is
            // still passed to playVoice.
            String voiceUrl = object.optString("voiceUrl");
            mDLLoggerToDebug.d("onRemind   voiceUrl" + voiceUrl);
            playVoice(voiceUrl);

        }

    }


    public void playVoice(String path) {

        if (isResume) {
            mDLLoggerToDebug.d("playVoice   在前台,不再播放提醒音频");
            return;
        }
        // Covers the case where the lifecycle flag is false but the app as a whole is still
        // reported in front.
        boolean front = ActivityManager.getInstance().isFront();
        if (front) {
            mDLLoggerToDebug.d("playVoice   在前台,不再播放提醒音频");
            return;
        }
        // Same application-scoped instance that onDestroy releases.
        AudioPlayerManager playerManager = AudioPlayerManager.get(ContextManager.getApplication());
        playerManager.start(path, new PlayerCallback() {
            // Only a completed clip tears down the plugin; onError just logs, so the plugin stays
            // alive after a failed playback.
            @Override
            public void onCompletion(Object dataSource, AudioPlayerManager playerManager) {
                mDLLoggerToDebug.d("playVoice   onCompletion  dataSource = " + dataSource);
                //播放完毕注销插件
                destroySelf();
                mDLLoggerToDebug.d("playVoice   onCompletion 插件销毁");

            }

            @Override
            public void onError(String what, Object dataSource, AudioPlayerManager playerManager) {
                super.onError(what, dataSource, playerManager);
                mDLLoggerToDebug.d("playVoice   onError msg = " + what + " dataSource = " + dataSource);
            }


        });

    }

    @Override
    public void onDestroy() {
        //释放
        AudioPlayerManager playerManager = AudioPlayerManager.get(ContextManager.getApplication());
        playerManager.release();
    }


}
