/*
 * Connects a live-room video quality plugin to the plugin event bus and passes its events on to a
 * VideoRateBll. The constructor builds the bll and a LiveNetCheckTip, subscribes to the
 * "media_control_bar", "player_notice" and "video_rate" channels, and registers itself as a plugin
 * action. onDestroy releases the bll and undoes those registrations. Bus events arrive in
 * onChanged and messages arrive in onMessage, and each is dispatched by key to the bll or the tip.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.driver;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.IPluginAction;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.LiveNetCheckTip;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.bll.VideoRateBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.videorate.event.VideoRateEventBridge;

/**
 * 直播视频清晰度, P: plugin
 *
 */
public class VideoRateDriver extends BaseLivePluginDriver implements Observer<PluginEventData>, IPluginAction {
    /**
     * Set in the constructor before initVideoRateBll runs, which hands it to the bll.
     */
    protected ILiveRoomProvider mILiveRoomProvider;
    protected VideoRateBll mVideoRateBll;
    protected LiveNetCheckTip mLiveNetCheckTip;

    public VideoRateDriver(ILiveRoomProvider iLiveRoomProvider, Bundle bundle) {
        super(iLiveRoomProvider, bundle);
        mILiveRoomProvider = iLiveRoomProvider;
        // initVideoRateBll is overridable and is called from this constructor, so a subclass
        // override runs before the subclass constructor body and can rely only on fields set
        // above.
        initVideoRateBll();
        PluginEventBus.register(this, "media_control_bar", this);
        PluginEventBus.register(this, "player_notice", this);
        PluginEventBus.register(this, "video_rate", this);
        // onDestroy unregisters by the string "video_rate", the same string getActionName returns.
        mILiveRoomProvider.registerPluginAction(this);
        MediaControllerEventBridge.selectFlowVisible(getClass(), true);
    }

    /**
     * The null check means the bll and tip are built only once, so a second call cannot replace
     * them. Both are assigned together here, which lets the bll null checks in onChanged also
     * guard the tip. showModeChange is called right after construction.
     */
    protected void initVideoRateBll() {
        if (mVideoRateBll == null) {
            mVideoRateBll = new VideoRateBll(this,mILiveRoomProvider);
            mLiveNetCheckTip = new LiveNetCheckTip();
            mVideoRateBll.setmLiveNetCheckTip(mLiveNetCheckTip);
            mVideoRateBll.showModeChange();
        }
    }

    @Override
    public void onDestroy() {
        // The bll is released first, then the action and the three channel subscriptions from the
        // constructor are removed.
        if (mVideoRateBll != null) {
            mVideoRateBll.onDestroy();
        }
        mLiveRoomProvider.unRegisterPluginAction("video_rate");
        PluginEventBus.unregister("media_control_bar", this);
        PluginEventBus.unregister("player_notice", this);
        PluginEventBus.unregister("video_rate", this);
    }

    @Override
    public void onMessage(String key, String msg) {
        // Only the "mode" key is handled, by running showModeChange again; any other key is
        // ignored.
        switch (key) {
            case "mode": {
                if (mVideoRateBll != null) {
                    mVideoRateBll.showModeChange();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operation = pluginEventData.getOperation();
        // Events without an operation are dropped here, because switching on a null String throws
        // a NullPointerException.
        if (operation == null) {
            return;
        }
        switch (operation) {
            case "video_rate_button_click":
                if (mVideoRateBll != null) {
                    mVideoRateBll.showModeChoice();
                }
                break;
            case "media_control_view_show_listener":
                if (mVideoRateBll != null) {
                    mVideoRateBll.onShow(pluginEventData.getBoolean("media_control_view_show_listener"));
                }
                break;
            case "player_open_success":
                if (mVideoRateBll != null) {
                    mVideoRateBll.onSwiftSuccess();
                }
                break;
            // A player error code and a player close notice both call onSwiftFail, while a
            // successful open calls onSwiftSuccess.
            case "player_error_code":
                if (mVideoRateBll != null) {
                    mVideoRateBll.onSwiftFail();
                }
                break;
            case "player_notice_close_start":
                if (mVideoRateBll != null) {
                    mVideoRateBll.onSwiftFail();
                }
                break;
            // Buffer start shows the network tip using the provider's context, and play resets the
            // tip's stuck count.
            case "player_notice_buffer_start":
                if (mVideoRateBll != null) {
                    mLiveNetCheckTip.showTips(mILiveRoomProvider.getWeakRefContext().get());
                }
                break;
            case "player_notice_play":
                if (mVideoRateBll != null) {
                    mLiveNetCheckTip.resetStuckCount();
                }
                break;
            // Events posted by VideoRateEventBridge.toVideoRateChange on the "video_rate" channel
            // land here. The mode int and tag string are read back under the same keys and passed
            // to changeMode.
            case VideoRateEventBridge.VIDEO_RATE_CHANGE:
                if (mVideoRateBll != null) {
                    mVideoRateBll.changeMode(pluginEventData.getInt(VideoRateEventBridge.VIDEO_RATE_MODE), pluginEventData.getString(VideoRateEventBridge.VIDEO_RATE_TAG));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getActionName() {
        return "video_rate";
    }

    /**
     * Returns the incoming data unchanged and processes no action.
     */
    @Override
    public PluginActionData onAction(PluginActionData data) {
        return data;
    }
}
