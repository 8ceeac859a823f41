/*
 * Swaps in a different message view for the quality playback chat driver. It inherits all event
 * registration, mode handling and history rules from its parent and overrides only how the view is
 * built.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageNewModQualityView;

public class ChatMessageNewModQualityBackDriver extends ChatMessageQualityBackDriver {

    public ChatMessageNewModQualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
    }
    @Override
    protected BaseLiveBackMessageView initView() {
        // The context comes from a weak reference, and the view is stored in mMsgView so that the
        // inherited mode and event handlers act on this view.
        mMsgView = new LiveBackMessageNewModQualityView(mLiveRoomProvider.getWeakRefContext().get());
        mLiveRoomProvider.addView(this,mMsgView,mPluginConfData.getViewLevel("message"), new LiveViewRegion("chat_message"));
        return mMsgView;
    }
}
