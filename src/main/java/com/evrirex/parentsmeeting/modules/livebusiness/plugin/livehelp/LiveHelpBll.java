/*
 * Shows and maintains the live room's help panel and its entry button. The two observers
 * registered in the constructor listen on the plugin event bus: a player-opened notice in class
 * mode shows the help entry, a network notice forwards quality to the panel, and a help-view
 * notice builds the panel if none exists. Both observers post their work to the main handler, so
 * every access to mPager happens there. destroyView removes the panel so the next help notice
 * builds a fresh one, and onDestroy unregisters both observers but does not remove the panel.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp;

import android.content.Context;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.pluginaction.PluginActionData;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.livehelp.pager.LiveHelpPager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.mediacontroller.event.MediaControllerEventBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;

/**
 * 直播间帮助
 */
public class LiveHelpBll {
    protected ILiveRoomProvider mLiveRoomProvider;
    private LiveHelpPager mPager;
    private String mInitModuleJsonStr;
    private BaseLivePluginDriver mDriver;

    private Context mContext;

    private Observer playerObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            // The operation string picks the branch; other operations on the player channel are
            // ignored.
            if ("player_open_success".equals(data.getOperation())) {
                // 上课模式下显示帮助入口
                if (LiveBussUtil.isInClassMode(mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    // The show is posted to the main thread, and the runnable re-checks the
                    // provider and its storage because they are read again when it runs.
                    LiveMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mLiveRoomProvider != null && mLiveRoomProvider.getDataStorage() != null) {
                                MediaControllerEventBridge.liveHelpShow(getClass(), true);
                            }
                        }
                    });
                }
            } else if ("player_net_state_change".equals(data.getOperation())) {
                // The quality is read under a key equal to the operation name, with 0 as the
                // default; 0 falls in the panel's "quality <= 3" band, so a missing value shows as
                // smooth.
                int netQuality = data.optInt("player_net_state_change", 0);
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no panel open the update is dropped; a new panel reads the current
                        // state itself in createHelpPager.
                        if (mPager != null) {
                            mPager.updateNetState(netQuality);
                        }
                    }
                });
            }
        }
    };

    private Observer viewObserver = new Observer<PluginEventData>() {
        @Override
        public void onChanged(PluginEventData data) {
            if ("toggle_help_view".equals(data.getOperation())) {
                LiveMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The null check runs inside the posted runnable, so two queued help
                        // notices still build only one panel, because both run one after the other
                        // on the main thread.
                        if (mPager == null) {
                            mPager = createHelpPager();
                        }
                    }
                });
            }
        }
    };

    public LiveHelpBll(ILiveRoomProvider provider, String moduleStr, BaseLivePluginDriver driver) {
        mLiveRoomProvider = provider;
        mDriver = driver;
        mInitModuleJsonStr = moduleStr;
        mContext = mLiveRoomProvider.getWeakRefContext().get();
        initEvent();
    }

    void initEvent() {
        PluginEventBus.register(mDriver, "player_notice", playerObserver);
        PluginEventBus.register(mDriver, "live_help", viewObserver);
    }

    /**
     * Assigns mPager itself and also returns it. It adds the pager to the room over the full
     * region and then seeds its network state.
     */
    private LiveHelpPager createHelpPager() {
        if (mPager == null) {
            LiveHelpPager newPager = new LiveHelpPager(mContext, this);
            mPager = newPager;
            mLiveRoomProvider.addView(mDriver, newPager, "view", new LiveViewRegion("all"));

            // This asks the player for the current network state right away, so a new panel does
            // not wait for the next change notice to show a value.
            PluginActionData data = mLiveRoomProvider.doPluginAction(PluginActionData.obtainData("player_net_state_action"));
            if (data != null) {
                int netState = data.getInt("player_net_state_action");
                mPager.updateNetState(netState);
            }
        }
        return mPager;
    }

    /**
     * Called by the driver on a mode message and by the pager when it closes. Nulling mPager lets
     * the next help notice build a new panel.
     */
    public void destroyView() {
        if (mPager != null) {
            mLiveRoomProvider.removeView(mPager);
            mPager = null;
        }
    }

    public void onDestroy() {
        PluginEventBus.unregister("player_notice", playerObserver);
        PluginEventBus.unregister("live_help", viewObserver);
    }
}
