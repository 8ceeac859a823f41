/*
 * Bridges recorded-playback events to the reward logic. The constructor builds the logic through
 * the overridable createRecordBll, then subscribes to two plugin-bus topics and to playback time.
 * onChanged turns player-open, completion and refresh operations into logic calls, and each time
 * tick forwards the position as progress. onDestroy undoes every registration before tearing the
 * logic down, and the destroyed flag keeps late time ticks away from it.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.recordreward.bll.RecordRewardBll;

/**
 * 直播 奖励驱动
 */
public class RecordBackRewardDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    protected RecordRewardBll recordRewardBll;

    /**
     * volatile, so the write in onDestroy is seen by whichever thread delivers the time callbacks.
     */
    private volatile boolean destroyed;

    private PlayerTimeCallBack playerTimeCallBack;

    public RecordBackRewardDriver(ILiveRoomProvider context, Bundle data) {
        super(context, data);
        // Must come before the registrations so every handler finds the logic already built;
        // subclasses override it to substitute their own variant.
        createRecordBll();
        PluginEventBus.register(this, "player_notice", this);
        // The anonymous callback is kept in a field so onDestroy can unregister the same instance.
        context.getPlaybackProvider().registerPlayerTimeCallback(playerTimeCallBack = new PlayerTimeCallBack() {
            @Override
            public void onPlaying(long time, long timeLeft) {
                if (!destroyed && recordRewardBll != null) {
                    recordRewardBll.setProgress(time);
                }
            }

            @Override
            public void onSeiCurrent(long time) {

            }
        });
        PluginEventBus.register(this, "interaction_notice", this);
    }

    protected void createRecordBll() {
        recordRewardBll = new RecordRewardBll(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider.getHttpManager(), this, mLiveRoomProvider, false);
    }

    /**
     * Unregisters the time callback and both topics that the constructor registered, then destroys
     * the reward logic.
     */
    @Override
    public void onDestroy() {
        // Set before unregistering, so a time tick that races with teardown is dropped instead of
        // reaching a destroyed logic object.
        destroyed = true;
        mLiveRoomProvider.getPlaybackProvider().unRegisterPlayerTimeCallback(playerTimeCallBack);
        PluginEventBus.unregister("interaction_notice", this);
        PluginEventBus.unregister("player_notice", this);
        if (recordRewardBll != null) recordRewardBll.onDestory();
    }

    @Override
    public void onMessage(String topic, String message) {

    }

    long duration = 0l;

    @Override
    public void onChanged(PluginEventData eventData) {
        switch (eventData.getOperation()) {
            case "player_open_success":
                if (recordRewardBll != null) {
                    // After 200 ms, pauses playback and sets volume to 100 unless the logic
                    // reports isSign. The flag is read when the task runs, not when it is posted.
                    LiveMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!recordRewardBll.isSign) {
                                PlayerActionBridge.pause(RecordBackRewardDriver.class);
                                PlayerActionBridge.setVolume(RecordBackRewardDriver.class, 100);
                            }
                        }
                    }, 200);
                    // The delayed pause is scheduled even for a finished course; only
                    // onPlayOpenSuccess is skipped then.
                    boolean isFinish = mLiveRoomProvider.getDataStorage().getEnterConfig().isFinishCourse();
                    if (!isFinish) {
                        recordRewardBll.onPlayOpenSuccess();
                    }
                }
                break;
            case "player_notice_complete":
                if (recordRewardBll != null) {
                    // The empty tag marks the completion request, while the refresh operation
                    // below passes "refresh".
                    recordRewardBll.requestRewardPoints("");
                }
                break;
            case "notice_operation":
                String actionType = "action_type";
                String actionOption = "action_option";
                // Only action_type 0 together with action_option 1 triggers a refresh; any other
                // pair is ignored.
                if (eventData.getInt(actionType) == 0) {
                    int option = eventData.getInt(actionOption);
                    if (recordRewardBll != null && option == 1) {
                        recordRewardBll.requestRewardPoints("refresh");
                    }
                }
                break;
        }
    }
}
