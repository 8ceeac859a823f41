/*
 * Feeds user behaviour to a UserBPBll for profiling: every touch on the live activity and some
 * notices on the "interaction_notice" event bus are passed to it. The constructor creates the bll
 * and then registers a touch callback and a bus listener. onDestroy unregisters the listener,
 * marks the driver destroyed and releases the bll. After that the touch callback no longer reaches
 * any bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.driver;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.callback.LiveActivityCallback;
import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.LiveActivity;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.userbehaviorportrait.bll.UserBPBll;

public class UserBehaviorPortraitDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {
    /**
     * Set in the constructor, recreated on a touch if it is null and the driver is not destroyed,
     * and set back to null by onDestroy.
     */
    UserBPBll userBPBll;
    private boolean destroyed;

    public UserBehaviorPortraitDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        createUserBPBll();
        provider.addActivityCallback(new LiveActivityCallback() {
            @Override
            public boolean onActivityDispatchKeyEvent(KeyEvent event) {
                return false;
            }

            @Override
            public boolean onActivityDispatchTouchEvent(MotionEvent event) {
                // The static suspend flag is cleared on every touch, before the destroyed check,
                // so this still happens after onDestroy.
                LiveActivity.isSuspend = false;
                // After onDestroy no bll is created or used.
                if (destroyed) {
                    return false;
                }
                if (userBPBll == null) {
                    createUserBPBll();
                }
                userBPBll.dispatchTouchEvent(event);
                // Returning false never consumes the touch, so it still reaches the activity and
                // other callbacks.
                return false;
            }

            @Override
            public int getPriority() {
                return 100;
            }
        });
        PluginEventBus.register(this, "interaction_notice", this);
    }

    private void createUserBPBll() {
        // The null check lets the constructor and the touch callback both call this without
        // building a second bll.
        if (userBPBll == null) {
            userBPBll = new UserBPBll(this, mLiveRoomProvider);
        }
    }

    @Override
    public void onDestroy() {
        PluginEventBus.unregister("interaction_notice", this);
        // Setting this before the bll is released means a touch that arrives later returns at the
        // destroyed check instead of building a new bll.
        destroyed = true;
        if (userBPBll != null) {
            userBPBll.onDestroy();
            userBPBll = null;
        }
    }

    @Override
    public void onMessage(String key, String msg) {

    }

    @Override
    public void onChanged(PluginEventData pluginEventData) {
        // Notices with an action_type other than 1, and operations other than these two, are
        // ignored.
        switch (pluginEventData.getOperation()) {
            case "notice_operation":
                if (pluginEventData.getInt("action_type") == 1) {
                    userBPBll.onInteractionEvent(pluginEventData);
                }
                break;
            case "shotscreen_operation":
                if (pluginEventData.getInt("action_type") == 1) {
                    userBPBll.onScreenShotEvent(pluginEventData);
                }
                break;
        }
    }
}
