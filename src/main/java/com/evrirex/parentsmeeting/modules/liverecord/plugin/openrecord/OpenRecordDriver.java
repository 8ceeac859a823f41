/*
 * Runs the speak-out recording interaction during playback. A 213 message with a new interaction
 * id logs the start and reads the skip and record durations from module config. It then creates
 * the bll if needed, shows the recording pager, locks gestures and registers a player-time
 * callback. Playback moving off beginTime, a seek away from the start point, a section change or a
 * play notice each call destroySelf. onDestroy, posted to the main handler, unregisters the
 * callback and replays only if playback has not restarted. It then tears down the bll and unlocks
 * gestures.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.GestureEventBridge;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.bll.OpenRecordBll;
import com.evrirex.parentsmeeting.modules.liverecord.plugin.openrecord.log.OpenRecordLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRecordDriver extends BaseLivePluginDriver {
    OpenRecordBll openRecordBll;
    PlayerEvent playerEvent;
    /**
     * Id of the interaction being shown; a repeat message with the same id is ignored, and
     * onDestroy resets it to "".
     */
    String interactId;
    /**
     * Set true when playback restarts by itself; onDestroy calls replay only while this is false.
     */
    boolean isPlaying = false;
    /**
     * Second offset from the message, compared against the player position in whole seconds.
     */
    int beginTime = 0;
    public OpenRecordDriver(ILiveRoomProvider liveRoomProvider, Bundle initData) {
        super(liveRoomProvider, initData);
    }

    @Override
    public void onSeek(long time) {
        // Applies only while a start time is set and no end time is; mStartTime is in seconds, so
        // with mStartTime 120 only a seek to 120000 ms keeps the plugin alive.
        if (mStartTime > 0 && mEndTime == 0) {
            if (time != mStartTime * 1000) {
                onSeekRangeOut();
            }
        }
    }

    @Override
    public void onSeekRangeOut() {
        destroySelf();
    }

    @Override
    public void onMessage(String event, final String message) {
        // Only event 213 opens the pager; all other events fall through untouched.
        if (TextUtils.equals(event, String.valueOf(213))) {
            String interactionId = "";
            // On a parse failure interactionId stays "" and beginTime keeps its previous value.
            try {
                final JSONObject jsonObject = new JSONObject(message);
                beginTime = jsonObject.optInt("beginTime", 0);
                JSONObject optJSONObject = jsonObject.optJSONObject("properties");
                if (optJSONObject != null) {
                    interactionId = optJSONObject.optString("interactionId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Duplicate delivery of the same interaction is dropped before any UI or logging
            // happens.
            if (TextUtils.equals(interactId, interactionId)) {
                return;
            }
            interactId = interactionId;
            OpenRecordLog.sno100_1(mLiveRoomProvider.getDLLogger());
            if (openRecordBll == null) {
                openRecordBll = new OpenRecordBll(mLiveRoomProvider, this);
            }
            String jsonStr = getInitModuleJsonStr();
            // Integer.valueOf throws NumberFormatException if the config holds a non-numeric
            // value.
            int skipTime = Integer.valueOf(LivePluginConfigUtil.getStringValue(jsonStr, "skipTime", "0"));
            int recordTime = Integer.valueOf(LivePluginConfigUtil.getStringValue(jsonStr, "recordTime", "0"));
            // Zero or negative config falls back to 30 s skip and 60 s record time.
            if (skipTime <= 0) {
                skipTime = 30;
            }
            if (recordTime <= 0) {
                recordTime = 60;
            }
            openRecordBll.showRecordPager(interactionId, skipTime, recordTime);
            GestureEventBridge.lockGestureContrl(OpenRecordDriver.class, true);
            // The callback watches the position so the interaction ends once playback leaves
            // beginTime.
            mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(playerTimeCallBack);
            isPlaying = false;
        }
    }

    private void testView() {
        Button button = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button.setText("开口发言");
        button.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                PlayerActionBridge.pause(OpenRecordDriver.class);
                if (openRecordBll == null) {
                    openRecordBll = new OpenRecordBll(mLiveRoomProvider, OpenRecordDriver.this);
                }
                openRecordBll.showRecordPager("1111", 30, 30);
                GestureEventBridge.lockGestureContrl(OpenRecordDriver.class, true);
                isPlaying = false;
            }
        });
        mLiveRoomProvider.addTestButton(button);

        Button button11 = new Button(mLiveRoomProvider.getWeakRefContext().get());
        button11.setText("结束开口发言");
        button11.setOnClickListener(new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                onDestroy();
            }
        });
        mLiveRoomProvider.addTestButton(button11);
    }

    /**
     * Forwards resume to the bll only once the pager has been created.
     */
    @Override
    protected void onLifecycleResume(LifecycleOwner owner) {
        super.onLifecycleResume(owner);
        if (openRecordBll != null) {
            openRecordBll.onResume();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs on the main handler, so callers from player threads can trigger it.
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                beginTime = 0;
                interactId = "";
                mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(playerTimeCallBack);
                // Resumes the paused player unless playback already restarted on its own.
                if (!isPlaying) {
                    PlayerActionBridge.replay(OpenRecordDriver.class);
                }
                if (openRecordBll != null) {
                    openRecordBll.onDestroy();
                    openRecordBll = null;
                }
                GestureEventBridge.lockGestureContrl(OpenRecordDriver.class, false);
            }
        });
    }

    /**
     * Compares the position in whole seconds to beginTime: with beginTime 300, 300999 ms (300)
     * keeps the pager and 299500 ms (299) is tolerated as one second early. 301000 ms marks
     * isPlaying and destroys.
     */
    private PlayerTimeCallBack playerTimeCallBack = new PlayerTimeCallBack() {
        @Override
        public void onPlaying(long position, long duration) {
            long beginTime1 = beginTime;
            long position1 = position / 1000;
            if (beginTime1 != position1) {
                if (position1 == beginTime - 1) {
                    return;
                }
                isPlaying = true;
                destroySelf();
            }
        }

        @Override
        public void onSeiCurrent(long position) {

        }
    };

    /**
     * Any section change ends the current interaction.
     */
    @Override
    public void changeSections(int oldSection, String oldInteractionId, int newSection, String newInteractionId) {
        super.changeSections(oldSection, oldInteractionId, newSection, newInteractionId);
        destroySelf();
    }

    /**
     * Treats a "player_notice_play" operation like playback moving on: marks isPlaying so
     * onDestroy skips replay.
     */
    private class PlayerEvent implements Observer< PluginEventData > {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            if (TextUtils.equals(pluginEventData.getOperation(), "player_notice_play")) {
                isPlaying = true;
                destroySelf();
            }
        }
    }

}
