/*
 * Plugin driver that owns one PrivateChatBll. It creates the bll at construction with the
 * "SMALL_MANY_STAGE" module string and the initial module JSON, and forwards incoming messages to
 * it. onDestroy destroys and drops the bll, after which messages are ignored.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.privatechat.bll.PrivateChatBll;

public class PrivateChatDriver extends BaseLivePluginDriver {

    private PrivateChatBll privateChatBll;

    public PrivateChatDriver(ILiveRoomProvider liveRoomProvider, Bundle savedInstanceState) {
        super(liveRoomProvider, savedInstanceState);
        initBll(liveRoomProvider);
    }

    /**
     * The null check keeps a second call from replacing an existing instance.
     */
    private void initBll(ILiveRoomProvider liveRoomProvider) {
        if (privateChatBll == null) {
            privateChatBll = new PrivateChatBll(this, "SMALL_MANY_STAGE",
                    mInitModuleJsonStr, liveRoomProvider);
        }
    }

    @Override
    public void onDestroy() {
        if (privateChatBll != null) {
            privateChatBll.onDestroy();
            privateChatBll = null;
        }
    }

    @Override
    public void onMessage(String type, String content) {
        if (privateChatBll != null) {
            privateChatBll.onMessage(type, content);
        }
    }
}
