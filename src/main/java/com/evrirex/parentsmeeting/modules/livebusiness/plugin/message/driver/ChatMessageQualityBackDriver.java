/*
 * Drives the playback chat panel for quality classes: it builds the message view, adds it to the
 * chat_message region and ties the list's visibility to the current mode. The constructor
 * subscribes it to the chat_message_provider channel, so other plugins can set the panel's top
 * offset or hide it through onChanged.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.driver;

import android.os.Bundle;
import android.view.View;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.BaseLiveBackMessageView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.message.backview.LiveBackMessageQualityView;

public class ChatMessageQualityBackDriver extends BaseChatMessageBackDriver {


    public ChatMessageQualityBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        PluginEventBus.register(this,"chat_message_provider",this);
    }

    @Override
    protected BaseLiveBackMessageView initView() {
        mMsgView = new LiveBackMessageQualityView(mLiveRoomProvider.getWeakRefContext().get());
        mLiveRoomProvider.addView(this,mMsgView,mPluginConfData.getViewLevel("message"),new LiveViewRegion("chat_message"));
        return mMsgView;
    }
    @Override
    protected boolean showHistoryMsg() {
        // History is shown only when the mode string is exactly "1"; any other value, including
        // null, gives false.
        return "1".equals(mCurrentMode);
    }
    @Override
    public void onModeChange(String mode) {
        // Runs the parent's handling first, then shows the message list only when mCurrentMode is
        // "1" and hides it otherwise; nothing happens before the view exists.
        super.onModeChange(mode);
        if(mMsgView != null){
            if("1".equals(mCurrentMode)) {
                mMsgView.showMsgList(true);
            }else {
                mMsgView.showMsgList(false);
            }
        }
    }


    @Override
    public void onChanged(PluginEventData data) {
        // Operations are first mapped to an action code; unknown operations stay at -1 and fall
        // through both switches without effect.
        int actionCode = -1;
        switch (data.getOperation()) {
            case "chat_addview":
                actionCode = 0;
                break;
            case "set_msg_visible":
                actionCode = 1;
                break;
            default:
        }
        switch (actionCode) {
            case 0:
                if(mMsgView != null){
                    mMsgView.setTopHeight(data.getInt("chat_addview"));
                }
                break;
            case 1:
                if(mMsgView != null){
                    // INVISIBLE rather than GONE keeps the panel's layout space while it is
                    // hidden.
                    mMsgView.setVisibility(data.getBoolean("key_msg_visible") ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }

    }
}
