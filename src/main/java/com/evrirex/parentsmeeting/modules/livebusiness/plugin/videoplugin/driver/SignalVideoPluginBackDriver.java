/*
 * Drives the video plugin on the playback side by feeding a SignalVideoPluginBll from three
 * sources. The back-prefixed graffiti callbacks forward unsupported actions and courseware
 * switches. The playback provider's time callback forwards the play position and SEI timestamps.
 * 'player_notice' bus events map play, pause, complete, speed and mode changes onto the Bll. The
 * constructor builds the Bll and onDestroy releases it and sets the field to null, so every use
 * checks for null first.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.driver;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.PlayerTimeCallBack;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.lib.graffiti.WXWBAction;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.GraffitiMsgListenerMgr;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.canvastriplescreen.bean.CourseWareBean;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.ISignalVideoPluginProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.VideoPluginUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videoplugin.bll.SignalVideoPluginBll;

import java.util.List;

public class SignalVideoPluginBackDriver extends BaseLivePluginDriver implements PlayerTimeCallBack, ISignalVideoPluginProvider, Observer<PluginEventData> {

    /**
     * Owned by this driver and null after onDestroy.
     */
    private SignalVideoPluginBll mSignalVideoPluginBll;
    /**
     * Read from room data only at construction; 'player_change_mode' events pass their mode
     * straight to the Bll without updating this field.
     */
    private String mCurrentMode;
    /**
     * Overrides only the back-prefixed graffiti callbacks and hands each one to the Bll after the
     * default handling in super.
     */
    GraffitiMsgListenerMgr.OnGraffitiMessageListener mListener = new GraffitiMsgListenerMgr.OnGraffitiMessageListener() {

        @Override
        public void onBackBinaryMessage(List<WXWBAction> binaryMsgs) {
            super.onBackBinaryMessage(binaryMsgs);
            if (mSignalVideoPluginBll != null) {
                mSignalVideoPluginBll.onUnSupportActionList(binaryMsgs);
            }
        }

        @Override
        public void onBackSwitchCourseSuccess(CourseWareBean courseWareInfo) {
            super.onBackSwitchCourseSuccess(courseWareInfo);
            if (mSignalVideoPluginBll != null) {
                mSignalVideoPluginBll.switchCourseWare(courseWareInfo);
            }
        }
    };

    /**
     * The Bll is built and given its mode, plan id and volume before the graffiti listener, player
     * time callback and bus observer are registered. Events that arrive right after registration
     * therefore reach a ready Bll instead of being dropped by the null checks. The last
     * constructor argument is true here, while the live driver passes false.
     */
    public SignalVideoPluginBackDriver(ILiveRoomProvider liveRoomProvider, Bundle initModuleParams) {
        super(liveRoomProvider, initModuleParams);
        mCurrentMode = liveRoomProvider.getDataStorage().getRoomData().getMode();
        boolean useVideoPreCacheFlag = VideoPluginConfig.getUseVideoPreCacheFlag(mLiveRoomProvider.getWeakRefContext().get(), mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        mSignalVideoPluginBll = new SignalVideoPluginBll(mLiveRoomProvider.getWeakRefContext().get(), useVideoPreCacheFlag, this, true);
        mSignalVideoPluginBll.changeMode(mCurrentMode);
        mSignalVideoPluginBll.setPlanId(mLiveRoomProvider.getDataStorage().getPlanInfo().getId());
        mSignalVideoPluginBll.setVolume(VideoPluginUtils.getVideoVolume(mInitModuleJsonStr));
        GraffitiMsgListenerMgr.getInstance().addListener(mListener);
        mLiveRoomProvider.getPlaybackProvider().registerPlayerTimeCallback(this);
        // Subscribes this driver to 'player_notice' events, which onChanged dispatches by
        // operation.
        PluginEventBus.register(this, "player_notice", this);

    }

    /**
     * Room messages are ignored here; mode changes arrive instead through the 'player_change_mode'
     * bus event.
     */
    @Override
    public void onMessage(String type, String message) {

    }

    /**
     * The graffiti listener is removed before teardown, and the video is stopped and dismissed
     * before the Bll is destroyed. Clearing the field turns any later callback into a no-op.
     */
    @Override
    public void onDestroy() {
        GraffitiMsgListenerMgr.getInstance().removeListener(mListener);
        if (mSignalVideoPluginBll != null) {
            mSignalVideoPluginBll.dismissAndStop();
            mSignalVideoPluginBll.onDestroy();
            mSignalVideoPluginBll = null;
        }
    }

    /**
     * 显示View
     */
    @Override
    public void addView(BaseLivePluginView baseLivePluginView) {
        // A view that is already attached is detached first, so showing it again never adds a view
        // that still has a parent.
        if (baseLivePluginView.getParent() != null) {
            mLiveRoomProvider.removeView(baseLivePluginView);
        }
        // Placed at the view level configured for 'videoPlugin', inside the 'ppt' region.
        mLiveRoomProvider.addView(this, baseLivePluginView, mPluginConfData.getViewLevel("videoPlugin"), new LiveViewRegion("ppt"));
    }

    /**
     * 回收View
     */
    @Override
    public void removeView(BaseLivePluginView pluginView) {
        mLiveRoomProvider.removeView(pluginView);
    }

    @Override
    public void onChanged(PluginEventData t) {
        // Operations not listed below are ignored.
        String operation = t.getOperation();
        switch (operation) {
            case "player_notice_play":
                // Play and pause are relayed only while the plugin video is playing, and the
                // paused flag is updated together with the start or pause call. For example, a
                // 'player_notice_pause' arriving when no plugin video is playing does nothing.
                if (mSignalVideoPluginBll != null && mSignalVideoPluginBll.isVideoPlaying()) {
                    mSignalVideoPluginBll.setVideoPlayerPaused(false);
                    mSignalVideoPluginBll.startPlayer();
                }
                break;
            case "player_notice_pause":
                if (mSignalVideoPluginBll != null && mSignalVideoPluginBll.isVideoPlaying()) {
                    mSignalVideoPluginBll.setVideoPlayerPaused(true);
                    mSignalVideoPluginBll.pausePlayer();
                }
                break;
            case "player_notice_complete":
                // Completion stops and dismisses the plugin video whatever its current state.
                if (mSignalVideoPluginBll != null) {
                    mSignalVideoPluginBll.dismissAndStop();
                }
                break;
            case "player_notice_speed":
                if (mSignalVideoPluginBll != null) {
                    // The speed is read under the same key as the operation name and defaults to
                    // 1.0, so an event without a value plays at normal speed.
                    float optFloat = t.optFloat("player_notice_speed", 1.0f);
                    mSignalVideoPluginBll.setSpeed(optFloat);
                }
                break;
            case "player_change_mode":
                // There is no same-mode check here, unlike the live driver, so every such event
                // reaches the Bll.
                String mode = t.getString("player_mode");
                if (mSignalVideoPluginBll != null) {
                    mSignalVideoPluginBll.changeMode(mode);
                }
                break;
        }
    }

    @Override
    public void onSeekRangeOut() {
        // After the base handling of an out-of-range seek, this driver destroys itself.
        super.onSeekRangeOut();
        destroySelf();
    }

    @Override
    public void onPlaying(long l, long l1) {
        if (mSignalVideoPluginBll != null) {
            mSignalVideoPluginBll.onPlayerPositionChanged(l);
        }
    }

    @Override
    public void onSeiCurrent(long l) {
        if (mSignalVideoPluginBll != null) {
            mSignalVideoPluginBll.setSeiTimestamp(l);
        }
    }

    /**
     * Returns a constant 0 here, whereas the live driver returns the server's current time.
     */
    @Override
    public long getCurrentTimestamp() {
        return 0;
    }
}
