/*
 * Links the player event bus to the mark screenshot interface. Construction subscribes to player
 * notices for the owner's lifecycle, and startScreenShot asks the player for a frame tagged with
 * the module id. Each screenshot notice whose module id is 57 goes first to the optional
 * BigLiveObserver with its SEI time and position, then to the callback from initialize with the
 * file path alone. onDestroy removes the subscription.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.mark.bll.v2;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.player.PlayerActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.ywmark.v2.IMarkScreenShot;

public class BigLiveMarkScreenShot implements IMarkScreenShot {

    private Context mContext;
    private CallBack mCallBack;

    private int mLiveModuleId;

    public BigLiveMarkScreenShot(LifecycleOwner owner, int liveModuleId) {
        // The subscription starts in the constructor, so notices can arrive before initialize; the
        // null checks on both listeners cover that gap.
        PluginEventBus.register(owner, "player_notice", mPlayerNoticeObserver);
        mLiveModuleId = liveModuleId;
    }

    @Override
    public void initialize(Context context, CallBack callBack) {
        mCallBack = callBack;
        mContext = context;
    }

    @Override
    public void startScreenShot() {
        PlayerActionBridge.screenshot(BigLiveMarkScreenShot.class, mLiveModuleId,
                false);
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("player_notice", mPlayerNoticeObserver);
    }

    public interface BigLiveObserver {
        void screenShotSuccess(String filePath, long seiTime, long currentPosition);
    }

    private BigLiveObserver mObserver;

    public void setObserver(BigLiveObserver observer) {
        mObserver = observer;
    }

    /**
     * 接受截屏响应
     */
    private Observer<PluginEventData> mPlayerNoticeObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String action = pluginEventData.getOperation();
            switch (action) {
                case "player_notice_screenshot":
                    int liveModuleId = pluginEventData.getInt("player_notice_moduleid");
                    // Notices tagged with any other module id, and every other operation, are
                    // ignored.
                    if (liveModuleId == 57) {
                        String filePath = pluginEventData.getString("player_notice_screenshot");
                        long playerSEITime = pluginEventData.getLong("player_notice_seitime");
                        long currentPosition = pluginEventData.getLong("player_notice_currentposition");
                        // The observer runs before the callback, so a listener that stores
                        // position data has it before the callback's flow begins.
                        if (mObserver != null) {
                            mObserver.screenShotSuccess(filePath, playerSEITime, currentPosition);
                        }
                        if (mCallBack != null) {
                            mCallBack.screenShotSuccess(filePath);
                        }
                    }
                    break;
            }
        }
    };
}
